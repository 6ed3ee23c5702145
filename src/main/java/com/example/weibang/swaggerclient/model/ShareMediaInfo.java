/*
 * Holds one shared message (activity, service point, vote, questionnaire, news and similar) as a
 * Gson-mapped value object. @SerializedName maps snake_case JSON keys such as type_desc and
 * creator_avatar_url to camelCase fields. Strings default to empty text and numbers default to 0.
 * The two lists and the two nested objects default to null, so a missing key leaves them null
 * rather than empty. equals, hashCode and toString each walk all nineteen fields, and they reach
 * into the nested values through those values' own methods.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 分享消息（活动、服务点、投票、问卷、新闻等）
 */
public class ShareMediaInfo implements Serializable {
  /**
   * Stream version for Java serialization. Serializing succeeds only when every non-null nested
   * value and list element is itself Serializable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 分享消息ID
   */
  @SerializedName("id")
  private String id = "";

  /**
   * 分享类型
   */
  @SerializedName("type")
  private Integer type = 0;

  /**
   * 类型描述
   */
  @SerializedName("type_desc")
  private String typeDesc = "";

  /**
   * 标题
   */
  @SerializedName("title")
  private String title = "";

  /**
   * 简要内容
   */
  @SerializedName("simple_content")
  private String simpleContent = "";

  /**
   * 头图
   */
  @SerializedName("top_pic_url")
  private String topPicUrl = "";

  /**
   * 宣传图片
   */
  @SerializedName("publicity_pic_urls")
  private List<String> publicityPicUrls = null;

  /**
   * 所属组织ID
   */
  @SerializedName("org_id")
  private String orgId = "";

  /**
   * 创建人ID
   */
  @SerializedName("creator_uid")
  private String creatorUid = "";

  /**
   * 创建人昵称
   */
  @SerializedName("creator_name")
  private String creatorName = "";

  /**
   * 创建人头像
   */
  @SerializedName("creator_avatar_url")
  private String creatorAvatarUrl = "";

  /**
   * 创建时间
   */
  @SerializedName("ct")
  private Long ct = 0L;

  /**
   * 是否过期（0未过期，1已过期）
   */
  @SerializedName("is_expired")
  private Integer isExpired = 0;

  /**
   * 地图上显示的图标类型
   */
  @SerializedName("show_type")
  private String showType = "";

  /**
   * 地图上显示的图标地址
   */
  @SerializedName("show_url")
  private String showUrl = "";

  /**
   * 是否设置了自己的位置（0否）
   */
  @SerializedName("whether_set_self_pos")
  private Integer whetherSetSelfPos = 0;

  /**
   * 服务点活动
   */
  @SerializedName("service_activity")
  private ServicePointActivity serviceActivity = null;

  /**
   * 详情链接
   */
  @SerializedName("url_detail")
  private UrlDetail urlDetail = null;

  /**
   * 分享到的标签
   */
  @SerializedName("share_to_tags")
  private List<ShareToTag> shareToTags = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * type is a bare Integer with typeDesc carried beside it. Nothing here checks that the two
   * agree, and either one can be changed alone.
   */
  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public String getTypeDesc() {
    return typeDesc;
  }

  public void setTypeDesc(String typeDesc) {
    this.typeDesc = typeDesc;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getSimpleContent() {
    return simpleContent;
  }

  public void setSimpleContent(String simpleContent) {
    this.simpleContent = simpleContent;
  }

  public String getTopPicUrl() {
    return topPicUrl;
  }

  public void setTopPicUrl(String topPicUrl) {
    this.topPicUrl = topPicUrl;
  }

  /**
   * Returns the same List reference that the setter stored, not a copy. Adding to it changes this
   * object's equals and hashCode results.
   */
  public List<String> getPublicityPicUrls() {
    return publicityPicUrls;
  }

  /**
   * Keeps the caller's list as given, so later changes the caller makes to that list show through
   * this object. Passing null brings back the unset state.
   */
  public void setPublicityPicUrls(List<String> publicityPicUrls) {
    this.publicityPicUrls = publicityPicUrls;
  }

  public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public String getCreatorUid() {
    return creatorUid;
  }

  public void setCreatorUid(String creatorUid) {
    this.creatorUid = creatorUid;
  }

  public String getCreatorName() {
    return creatorName;
  }

  public void setCreatorName(String creatorName) {
    this.creatorName = creatorName;
  }

  public String getCreatorAvatarUrl() {
    return creatorAvatarUrl;
  }

  public void setCreatorAvatarUrl(String creatorAvatarUrl) {
    this.creatorAvatarUrl = creatorAvatarUrl;
  }

  /**
   * Defaults to 0L when absent from JSON. Like the other boxed numbers, it can be made null
   * through the setter.
   */
  public Long getCt() {
    return ct;
  }

  public void setCt(Long ct) {
    this.ct = ct;
  }

  /**
   * Held as an Integer, so values outside the documented 0 and 1 are stored unchanged, and null is
   * possible after setIsExpired(null).
   */
  public Integer getIsExpired() {
    return isExpired;
  }

  public void setIsExpired(Integer isExpired) {
    this.isExpired = isExpired;
  }

  public String getShowType() {
    return showType;
  }

  public void setShowType(String showType) {
    this.showType = showType;
  }

  public String getShowUrl() {
    return showUrl;
  }

  public void setShowUrl(String showUrl) {
    this.showUrl = showUrl;
  }

  public Integer getWhetherSetSelfPos() {
    return whetherSetSelfPos;
  }

  public void setWhetherSetSelfPos(Integer whetherSetSelfPos) {
    this.whetherSetSelfPos = whetherSetSelfPos;
  }

  /**
   * Stays null unless JSON supplies service_activity or the setter is called. Callers must check
   * for null before reading it.
   */
  public ServicePointActivity getServiceActivity() {
    return serviceActivity;
  }

  public void setServiceActivity(ServicePointActivity serviceActivity) {
    this.serviceActivity = serviceActivity;
  }

  public UrlDetail getUrlDetail() {
    return urlDetail;
  }

  public void setUrlDetail(UrlDetail urlDetail) {
    this.urlDetail = urlDetail;
  }

  public List<ShareToTag> getShareToTags() {
    return shareToTags;
  }

  public void setShareToTags(List<ShareToTag> shareToTags) {
    this.shareToTags = shareToTags;
  }

  /**
   * Compares all nineteen fields. The lists are compared element by element in order, under the
   * List.equals contract, so the same tags in a different order are not equal. Nested objects and
   * elements decide equality through their own equals methods.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ShareMediaInfo other = (ShareMediaInfo) o;
    return Objects.equals(this.id, other.id) &&
        Objects.equals(this.type, other.type) &&
        Objects.equals(this.typeDesc, other.typeDesc) &&
        Objects.equals(this.title, other.title) &&
        Objects.equals(this.simpleContent, other.simpleContent) &&
        Objects.equals(this.topPicUrl, other.topPicUrl) &&
        Objects.equals(this.publicityPicUrls, other.publicityPicUrls) &&
        Objects.equals(this.orgId, other.orgId) &&
        Objects.equals(this.creatorUid, other.creatorUid) &&
        Objects.equals(this.creatorName, other.creatorName) &&
        Objects.equals(this.creatorAvatarUrl, other.creatorAvatarUrl) &&
        Objects.equals(this.ct, other.ct) &&
        Objects.equals(this.isExpired, other.isExpired) &&
        Objects.equals(this.showType, other.showType) &&
        Objects.equals(this.showUrl, other.showUrl) &&
        Objects.equals(this.whetherSetSelfPos, other.whetherSetSelfPos) &&
        Objects.equals(this.serviceActivity, other.serviceActivity) &&
        Objects.equals(this.urlDetail, other.urlDetail) &&
        Objects.equals(this.shareToTags, other.shareToTags);
  }

  @Override
  public int hashCode() {
    // Objects.hash packs the nineteen fields into a new array on each call, and it also hashes
    // every list element and nested object. Large share lists make this cost grow with their size.
    return Objects.hash(id, type, typeDesc, title, simpleContent, topPicUrl, publicityPicUrls, orgId, creatorUid, creatorName, creatorAvatarUrl, ct, isExpired, showType, showUrl, whetherSetSelfPos, serviceActivity, urlDetail, shareToTags);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ShareMediaInfo {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    typeDesc: ").append(toIndentedString(typeDesc)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    simpleContent: ").append(toIndentedString(simpleContent)).append("\n");
    sb.append("    topPicUrl: ").append(toIndentedString(topPicUrl)).append("\n");
    // A list is printed through its own toString. For an ArrayList holding a.png and b.png, that
    // gives [a.png, b.png]; an unset list prints null.
    sb.append("    publicityPicUrls: ").append(toIndentedString(publicityPicUrls)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    creatorUid: ").append(toIndentedString(creatorUid)).append("\n");
    sb.append("    creatorName: ").append(toIndentedString(creatorName)).append("\n");
    sb.append("    creatorAvatarUrl: ").append(toIndentedString(creatorAvatarUrl)).append("\n");
    sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
    sb.append("    isExpired: ").append(toIndentedString(isExpired)).append("\n");
    sb.append("    showType: ").append(toIndentedString(showType)).append("\n");
    sb.append("    showUrl: ").append(toIndentedString(showUrl)).append("\n");
    sb.append("    whetherSetSelfPos: ").append(toIndentedString(whetherSetSelfPos)).append("\n");
    // A nested object whose toString spans several lines gets four extra spaces after each
    // newline. Its fields therefore sit one level deeper than serviceActivity in the output.
    sb.append("    serviceActivity: ").append(toIndentedString(serviceActivity)).append("\n");
    sb.append("    urlDetail: ").append(toIndentedString(urlDetail)).append("\n");
    sb.append("    shareToTags: ").append(toIndentedString(shareToTags)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents every line after the first by four spaces, so nested objects print under
   * their field name.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
