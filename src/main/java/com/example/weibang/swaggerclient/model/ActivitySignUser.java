/*
 * Represents one user's sign-up to an activity: identity, organization, check-in and review state,
 * reminder lists and filled-in answers, mapped to JSON by Gson and Java-serializable. Scalar
 * fields start at fixed defaults of empty strings, 0 or 0L, except checkInStatus and
 * examineStatus, which start at 1; the four lists start null. Every field has a getter, a setter
 * and a fluent method returning this. Each of the four lists also has an add method that creates
 * the list on first use. equals, hashCode and toString all walk the same twenty-three fields in
 * declaration order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 加入活动用户字段
 */
public class ActivitySignUser implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized sign-ups fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 活动参与用户主键id(报名id)
     */
    @SerializedName("joinUserId")
    private String joinUserId = "";

    /**
     * 报名用户id
     */
    @SerializedName("userId")
    private String userId = "";

    /**
     * 活动id
     */
    @SerializedName("activityId")
    private String activityId = "";

    /**
     * 是否平台用户
     */
    @SerializedName("isWBUser")
    private Integer isWBUser = 0;

    /**
     * 是否机构用户
     */
    @SerializedName("isOrgUser")
    private Integer isOrgUser = 0;

    /**
     * 是否临时用户
     */
    @SerializedName("isTempUser")
    private Integer isTempUser = 0;

    /**
     * Serialized under the key isOnlyCheckIn and, like the other Integer flags, starts at 0. It
     * takes part in equals, hashCode and toString like every other field.
     */
    @SerializedName("isOnlyCheckIn")
    private Integer isOnlyCheckIn = 0;

    /**
     * 用户可更改签到状态次数
     */
    @SerializedName("changeCheckInStatusTime")
    private Integer changeCheckInStatusTime = 0;

    /**
     * 是否参与
     */
    @SerializedName("isCheckIn")
    private Integer isCheckIn = 0;

    /**
     * 选择签到状态
     */
    @SerializedName("checkInStatus")
    private Integer checkInStatus = 1;

    /**
     * 审核状态
     */
    @SerializedName("examineStatus")
    private Integer examineStatus = 1;

    /**
     * 放场日列表
     */
    @SerializedName("refuseDate")
    private List<Long> refuseDate = null;

    /**
     * 报名等信息短信提醒列表
     */
    @SerializedName("smsContents")
    private List<ActivitySignUserSmsContentItem> smsContents = null;

    /**
     * 报名等信息消息提醒列表
     */
    @SerializedName("notifyContents")
    private List<ActivitySignUserNotifyContentItem> notifyContents = null;

    /**
     * 签到时间
     */
    @SerializedName("checkInTime")
    private Long checkInTime = 0L;

    /**
     * 机构id
     */
    @SerializedName("orgId")
    private String orgId = "";

    /**
     * 机构名称
     */
    @SerializedName("orgName")
    private String orgName = "";

    /**
     * 机构备注
     */
    @SerializedName("orgRemark")
    private String orgRemark = "";

    /**
     * 用户昵称
     */
    @SerializedName("userNickName")
    private String userNickName = "";

    /**
     * 用户手机
     */
    @SerializedName("userPhone")
    private String userPhone = "";

    /**
     * 用户性别
     */
    @SerializedName("userSex")
    private Integer userSex = 0;

    /**
     * 创建时间
     */
    @SerializedName("createTime")
    private Long createTime = 0L;

    /**
     * 填写信息内容
     */
    @SerializedName("userInputs")
    private List<JoinUserUserInputs> userInputs = null;

    /**
     * Lists print through their own toString, for example "[a, b]", with any newline inside an
     * element indented. A null list prints "null" while an empty one prints "[]", so an unset list
     * and an empty one read differently.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Gson fills these fields by reflection, not through these methods, so any check added here
     * would not run on JSON input.
     */
    public ActivitySignUser activityId(String activityId) {
        this.activityId = activityId;
        return this;
    }

    /**
     * Creates the list lazily on the first add, so a user with no reminders keeps a null list.
     * After notifyContents(list) or setNotifyContents(list), the item goes into the caller's own
     * list, which throws UnsupportedOperationException if that list cannot grow.
     */
    public ActivitySignUser addNotifyContentsItem(ActivitySignUserNotifyContentItem notifyContentsItem) {
        if (this.notifyContents == null) {
            this.notifyContents = new ArrayList<ActivitySignUserNotifyContentItem>();
        }
        this.notifyContents.add(notifyContentsItem);
        return this;
    }

    /**
     * Dates are appended in call order and duplicates are kept, so adding 5L twice leaves [5, 5].
     */
    public ActivitySignUser addRefuseDateItem(Long refuseDateItem) {
        if (this.refuseDate == null) {
            this.refuseDate = new ArrayList<Long>();
        }
        this.refuseDate.add(refuseDateItem);
        return this;
    }

    /**
     * Like the other add methods it returns this, so several items can be chained onto one
     * instance.
     */
    public ActivitySignUser addSmsContentsItem(ActivitySignUserSmsContentItem smsContentsItem) {
        if (this.smsContents == null) {
            this.smsContents = new ArrayList<ActivitySignUserSmsContentItem>();
        }
        this.smsContents.add(smsContentsItem);
        return this;
    }

    /**
     * A null argument is stored as a null element, since ArrayList accepts null.
     */
    public ActivitySignUser addUserInputsItem(JoinUserUserInputs userInputsItem) {
        if (this.userInputs == null) {
            this.userInputs = new ArrayList<JoinUserUserInputs>();
        }
        this.userInputs.add(userInputsItem);
        return this;
    }

    /**
     * Stores the count as given; no range check is made, so negative or null values are kept.
     */
    public ActivitySignUser changeCheckInStatusTime(Integer changeCheckInStatusTime) {
        this.changeCheckInStatusTime = changeCheckInStatusTime;
        return this;
    }

    /**
     * Setting a value here replaces the default of 1; the class never restores defaults on its
     * own.
     */
    public ActivitySignUser checkInStatus(Integer checkInStatus) {
        this.checkInStatus = checkInStatus;
        return this;
    }

    /**
     * checkInTime and createTime are Long, so values beyond the int range fit without overflow.
     */
    public ActivitySignUser checkInTime(Long checkInTime) {
        this.checkInTime = checkInTime;
        return this;
    }

    public ActivitySignUser createTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means a subclass instance never equals an ActivitySignUser, even with
        // identical fields.
        if (o == null || ActivitySignUser.class != o.getClass()) {
            return false;
        }
        ActivitySignUser activitySignUser = (ActivitySignUser) o;
        // Lists are compared by content and order, so refuseDate [1, 2] and [2, 1] differ, and a
        // null list differs from an empty one.
        return Objects.equals(this.joinUserId, activitySignUser.joinUserId) &&
                Objects.equals(this.userId, activitySignUser.userId) &&
                Objects.equals(this.activityId, activitySignUser.activityId) &&
                Objects.equals(this.isWBUser, activitySignUser.isWBUser) &&
                Objects.equals(this.isOrgUser, activitySignUser.isOrgUser) &&
                Objects.equals(this.isTempUser, activitySignUser.isTempUser) &&
                Objects.equals(this.isOnlyCheckIn, activitySignUser.isOnlyCheckIn) &&
                Objects.equals(this.changeCheckInStatusTime, activitySignUser.changeCheckInStatusTime) &&
                Objects.equals(this.isCheckIn, activitySignUser.isCheckIn) &&
                Objects.equals(this.checkInStatus, activitySignUser.checkInStatus) &&
                Objects.equals(this.examineStatus, activitySignUser.examineStatus) &&
                Objects.equals(this.refuseDate, activitySignUser.refuseDate) &&
                Objects.equals(this.smsContents, activitySignUser.smsContents) &&
                Objects.equals(this.notifyContents, activitySignUser.notifyContents) &&
                Objects.equals(this.checkInTime, activitySignUser.checkInTime) &&
                Objects.equals(this.orgId, activitySignUser.orgId) &&
                Objects.equals(this.orgName, activitySignUser.orgName) &&
                Objects.equals(this.orgRemark, activitySignUser.orgRemark) &&
                Objects.equals(this.userNickName, activitySignUser.userNickName) &&
                Objects.equals(this.userPhone, activitySignUser.userPhone) &&
                Objects.equals(this.userSex, activitySignUser.userSex) &&
                Objects.equals(this.createTime, activitySignUser.createTime) &&
                Objects.equals(this.userInputs, activitySignUser.userInputs);
    }

    public ActivitySignUser examineStatus(Integer examineStatus) {
        this.examineStatus = examineStatus;
        return this;
    }

    /**
     * 活动id
     *
     * @return activityId
     **/
    public String getActivityId() {
        return activityId;
    }

    /**
     * 用户可更改签到状态次数
     *
     * @return changeCheckInStatusTime
     **/
    public Integer getChangeCheckInStatusTime() {
        return changeCheckInStatusTime;
    }

    /**
     * 选择签到状态
     *
     * @return checkInStatus
     **/
    public Integer getCheckInStatus() {
        return checkInStatus;
    }

    /**
     * 签到时间
     *
     * @return checkInTime
     **/
    public Long getCheckInTime() {
        // Returns 0L until set, and this class cannot tell that default apart from a real 0
        // timestamp.
        return checkInTime;
    }

    /**
     * 创建时间
     *
     * @return createTime
     **/
    public Long getCreateTime() {
        return createTime;
    }

    /**
     * 审核状态
     *
     * @return examineStatus
     **/
    public Integer getExamineStatus() {
        return examineStatus;
    }

    /**
     * 是否参与
     *
     * @return isCheckIn
     **/
    public Integer getIsCheckIn() {
        return isCheckIn;
    }

    /**
     * @return isOnlyCheckIn
     **/
    public Integer getIsOnlyCheckIn() {
        return isOnlyCheckIn;
    }

    /**
     * 是否机构用户
     *
     * @return isOrgUser
     **/
    public Integer getIsOrgUser() {
        return isOrgUser;
    }

    /**
     * 是否临时用户
     *
     * @return isTempUser
     **/
    public Integer getIsTempUser() {
        return isTempUser;
    }

    /**
     * 是否平台用户
     *
     * @return isWBUser
     **/
    public Integer getIsWBUser() {
        return isWBUser;
    }

    /**
     * 活动参与用户主键id(报名id)
     *
     * @return joinUserId
     **/
    public String getJoinUserId() {
        return joinUserId;
    }

    /**
     * 报名等信息消息提醒列表
     *
     * @return notifyContents
     **/
    public List<ActivitySignUserNotifyContentItem> getNotifyContents() {
        // Returns the stored list itself, so adding to the returned list changes this object and
        // its equals and hashCode results.
        return notifyContents;
    }

    /**
     * 机构id
     *
     * @return orgId
     **/
    public String getOrgId() {
        return orgId;
    }

    /**
     * 机构名称
     *
     * @return orgName
     **/
    public String getOrgName() {
        return orgName;
    }

    /**
     * 机构备注
     *
     * @return orgRemark
     **/
    public String getOrgRemark() {
        return orgRemark;
    }

    /**
     * 放场日列表
     *
     * @return refuseDate
     **/
    public List<Long> getRefuseDate() {
        // May return null when no date was ever added or set, so callers must check before
        // iterating.
        return refuseDate;
    }

    /**
     * 报名等信息短信提醒列表
     *
     * @return smsContents
     **/
    public List<ActivitySignUserSmsContentItem> getSmsContents() {
        return smsContents;
    }

    /**
     * 报名用户id
     *
     * @return userId
     **/
    public String getUserId() {
        return userId;
    }

    /**
     * 填写信息内容
     *
     * @return userInputs
     **/
    public List<JoinUserUserInputs> getUserInputs() {
        // Like the other list getters, it gives null until the first add or set and hands back the
        // live list.
        return userInputs;
    }

    /**
     * 用户昵称
     *
     * @return userNickName
     **/
    public String getUserNickName() {
        return userNickName;
    }

    /**
     * 用户手机
     *
     * @return userPhone
     **/
    public String getUserPhone() {
        return userPhone;
    }

    /**
     * 用户性别
     *
     * @return userSex
     **/
    public Integer getUserSex() {
        return userSex;
    }

    @Override
    public int hashCode() {
        // Hashes the same twenty-three fields that equals compares. Because list contents feed the
        // hash, changing a list after using this object as a HashSet element or HashMap key leaves
        // it filed under its old hash.
        return Objects.hash(joinUserId, userId, activityId, isWBUser, isOrgUser, isTempUser, isOnlyCheckIn, changeCheckInStatusTime, isCheckIn, checkInStatus, examineStatus, refuseDate, smsContents, notifyContents, checkInTime, orgId, orgName, orgRemark, userNickName, userPhone, userSex, createTime, userInputs);
    }

    /**
     * Despite the is prefix, this sets the field and returns this rather than reading a boolean.
     */
    public ActivitySignUser isCheckIn(Integer isCheckIn) {
        this.isCheckIn = isCheckIn;
        return this;
    }

    public ActivitySignUser isOnlyCheckIn(Integer isOnlyCheckIn) {
        this.isOnlyCheckIn = isOnlyCheckIn;
        return this;
    }

    public ActivitySignUser isOrgUser(Integer isOrgUser) {
        this.isOrgUser = isOrgUser;
        return this;
    }

    public ActivitySignUser isTempUser(Integer isTempUser) {
        this.isTempUser = isTempUser;
        return this;
    }

    public ActivitySignUser isWBUser(Integer isWBUser) {
        this.isWBUser = isWBUser;
        return this;
    }

    public ActivitySignUser joinUserId(String joinUserId) {
        this.joinUserId = joinUserId;
        return this;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up here and the
     * reverse.
     */
    public ActivitySignUser notifyContents(List<ActivitySignUserNotifyContentItem> notifyContents) {
        this.notifyContents = notifyContents;
        return this;
    }

    public ActivitySignUser orgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public ActivitySignUser orgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public ActivitySignUser orgRemark(String orgRemark) {
        this.orgRemark = orgRemark;
        return this;
    }

    /**
     * Passing null resets the list, so the next addRefuseDateItem starts a fresh one.
     */
    public ActivitySignUser refuseDate(List<Long> refuseDate) {
        this.refuseDate = refuseDate;
        return this;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setChangeCheckInStatusTime(Integer changeCheckInStatusTime) {
        this.changeCheckInStatusTime = changeCheckInStatusTime;
    }

    public void setCheckInStatus(Integer checkInStatus) {
        this.checkInStatus = checkInStatus;
    }

    public void setCheckInTime(Long checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setExamineStatus(Integer examineStatus) {
        this.examineStatus = examineStatus;
    }

    public void setIsCheckIn(Integer isCheckIn) {
        this.isCheckIn = isCheckIn;
    }

    public void setIsOnlyCheckIn(Integer isOnlyCheckIn) {
        this.isOnlyCheckIn = isOnlyCheckIn;
    }

    public void setIsOrgUser(Integer isOrgUser) {
        this.isOrgUser = isOrgUser;
    }

    public void setIsTempUser(Integer isTempUser) {
        this.isTempUser = isTempUser;
    }

    public void setIsWBUser(Integer isWBUser) {
        this.isWBUser = isWBUser;
    }

    public void setJoinUserId(String joinUserId) {
        this.joinUserId = joinUserId;
    }

    /**
     * Same reference semantics as the fluent notifyContents method.
     */
    public void setNotifyContents(List<ActivitySignUserNotifyContentItem> notifyContents) {
        this.notifyContents = notifyContents;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgRemark(String orgRemark) {
        this.orgRemark = orgRemark;
    }

    public void setRefuseDate(List<Long> refuseDate) {
        this.refuseDate = refuseDate;
    }

    public void setSmsContents(List<ActivitySignUserSmsContentItem> smsContents) {
        this.smsContents = smsContents;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Passing an empty list instead of null changes the equals and toString results, since an
     * empty list and null compare unequal.
     */
    public void setUserInputs(List<JoinUserUserInputs> userInputs) {
        this.userInputs = userInputs;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserSex(Integer userSex) {
        this.userSex = userSex;
    }

    /**
     * Replaces rather than merges: items added earlier through addSmsContentsItem are dropped
     * along with the old list.
     */
    public ActivitySignUser smsContents(List<ActivitySignUserSmsContentItem> smsContents) {
        this.smsContents = smsContents;
        return this;
    }

    /**
     * Prints one field per line in declaration order; list fields show their elements through each
     * element's own toString, with any later lines indented four spaces.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ActivitySignUser {\n");

        sb.append("    joinUserId: ").append(toIndentedString(joinUserId)).append("\n");
        sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
        sb.append("    activityId: ").append(toIndentedString(activityId)).append("\n");
        sb.append("    isWBUser: ").append(toIndentedString(isWBUser)).append("\n");
        sb.append("    isOrgUser: ").append(toIndentedString(isOrgUser)).append("\n");
        sb.append("    isTempUser: ").append(toIndentedString(isTempUser)).append("\n");
        sb.append("    isOnlyCheckIn: ").append(toIndentedString(isOnlyCheckIn)).append("\n");
        sb.append("    changeCheckInStatusTime: ").append(toIndentedString(changeCheckInStatusTime)).append("\n");
        sb.append("    isCheckIn: ").append(toIndentedString(isCheckIn)).append("\n");
        sb.append("    checkInStatus: ").append(toIndentedString(checkInStatus)).append("\n");
        sb.append("    examineStatus: ").append(toIndentedString(examineStatus)).append("\n");
        // An unset list prints "refuseDate: null", an empty one "refuseDate: []".
        sb.append("    refuseDate: ").append(toIndentedString(refuseDate)).append("\n");
        sb.append("    smsContents: ").append(toIndentedString(smsContents)).append("\n");
        sb.append("    notifyContents: ").append(toIndentedString(notifyContents)).append("\n");
        sb.append("    checkInTime: ").append(toIndentedString(checkInTime)).append("\n");
        sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
        sb.append("    orgName: ").append(toIndentedString(orgName)).append("\n");
        sb.append("    orgRemark: ").append(toIndentedString(orgRemark)).append("\n");
        sb.append("    userNickName: ").append(toIndentedString(userNickName)).append("\n");
        sb.append("    userPhone: ").append(toIndentedString(userPhone)).append("\n");
        sb.append("    userSex: ").append(toIndentedString(userSex)).append("\n");
        sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
        sb.append("    userInputs: ").append(toIndentedString(userInputs)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Fluent setters chain on one instance: new
     * ActivitySignUser().userId("u").activityId("a").isCheckIn(1) sets those three fields and
     * leaves every other at its default.
     */
    public ActivitySignUser userId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Like the other list fluent methods it keeps the given list itself, so addUserInputsItem
     * later appends into it.
     */
    public ActivitySignUser userInputs(List<JoinUserUserInputs> userInputs) {
        this.userInputs = userInputs;
        return this;
    }

    public ActivitySignUser userNickName(String userNickName) {
        this.userNickName = userNickName;
        return this;
    }

    public ActivitySignUser userPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }

    /**
     * No check limits the value; any Integer, including null, is stored.
     */
    public ActivitySignUser userSex(Integer userSex) {
        this.userSex = userSex;
        return this;
    }
}
