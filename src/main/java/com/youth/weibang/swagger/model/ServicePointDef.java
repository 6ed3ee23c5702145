/*
 * A Gson-mapped record describing a service point: each field carries its JSON key in
 * @SerializedName, and Gson reads and writes the fields directly rather than through the
 * accessors. Every field has a JavaBean getter and setter plus a fluent method of the same name
 * that returns this, so values can be set one by one or chained. Strings start as "", lists as
 * empty mutable ArrayLists and numbers as 0, except spPos and actFirstImgUrls, which start null.
 * Equality and hashing use only spid, sid, myUid and orgId, so those four must stay non-null while
 * the object is compared or stored in a hash-based collection.
 */
package com.youth.weibang.swagger.model;

import com.example.weibang.swaggerclient.model.Pos;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable so instances can be passed through Java serialization; every field is
 * non-transient, so all of them take part, including the Pos and ActFirstImgUrlDef references.
 */
public class ServicePointDef implements Serializable {
    /**
     * Pinned to 1 so streams written by one build of this class can be read by another; changing
     * it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("spid")
    private String spid = "";

    /**
     * Second identity field; the "" default lets equals and hashCode dereference it without a null
     * check on a freshly built object.
     */
    @SerializedName("sid")
    private String sid = "";

    /**
     * Third identity field; its "" default serves equals and hashCode the same way.
     */
    @SerializedName("my_uid")
    private String myUid = "";

    @SerializedName("s_name")
    private String sName = "";

    /**
     * Starts as an empty mutable ArrayList so addCNameItem can append straight away without first
     * calling cName or setCName.
     */
    @SerializedName("c_name")
    private List<String> cName = new ArrayList();

    @SerializedName("sp_name")
    private String spName = "";

    @SerializedName("sp_introduction")
    private String spIntroduction = "";

    /**
     * spTopPicUrl and spTopPicLink are two independent lists; nothing in this class keeps their
     * sizes equal or pairs their elements by index.
     */
    @SerializedName("sp_top_pic_url")
    private List<String> spTopPicUrl = new ArrayList();

    @SerializedName("sp_top_pic_link")
    private List<String> spTopPicLink = new ArrayList();

    @SerializedName("sp_o_a_url")
    private String spOAUrl = "";

    @SerializedName("sp_b_a_url")
    private String spBAUrl = "";

    /**
     * Mutable empty default so addSpPhonesItem works on a new object.
     */
    @SerializedName("sp_phones")
    private List<String> spPhones = new ArrayList();

    /**
     * The Integer flag and count fields default to 0 and are boxed, so they become null only if a
     * caller or an explicit JSON null sets them that way; callers that unbox them must allow for
     * that.
     */
    @SerializedName("is_end")
    private Integer isEnd = Integer.valueOf(0);

    @SerializedName("is_show")
    private Integer isShow = Integer.valueOf(0);

    @SerializedName("v_count")
    private Integer vCount = Integer.valueOf(0);

    @SerializedName("call_count")
    private Integer callCount = Integer.valueOf(0);

    @SerializedName("cs_count")
    private Integer csCount = Integer.valueOf(0);

    @SerializedName("sa_count")
    private Integer saCount = Integer.valueOf(0);
    
    @SerializedName("sa_v_count")
    private Integer saVCount = Integer.valueOf(0);
    
    @SerializedName("distance")
    private Integer distance = Integer.valueOf(0);

    @SerializedName("search_text")
    private String searchText = "";

    @SerializedName("s_dtp")
    private Integer sDtp = 0;

    /**
     * The Long fields default to 0L; like the Integer fields they hold whatever Gson or a setter
     * stores, with no range checks.
     */
    @SerializedName("comment_need_verify_mt")
    private Long commentNeedVerifyMt = 0L;

    @SerializedName("s_mt")
    private Long sMt = 0L;

    @SerializedName("sc_mt")
    private Long scMt = 0L;

    @SerializedName("overwrite")
    private Integer overwrite = 0;

    @SerializedName("keepoutview")
    private Integer keepoutview = 0;

    @SerializedName("is_my_eulogized")
    private Integer isMyEulogized = Integer.valueOf(0);

    @SerializedName("collect_count")
    private Integer collectCount = Integer.valueOf(0);

    @SerializedName("del")
    private Integer del = Integer.valueOf(0);

    @SerializedName("s_del")
    private Integer sDel = Integer.valueOf(0);

    @SerializedName("ct")
    private Long ct = 0L;

    @SerializedName("mt")
    private Long mt = 0L;

    @SerializedName("eulogize_count")
    private Integer eulogizeCount = Integer.valueOf(0);

    @SerializedName("comment_need_verify")
    private Integer commentNeedVerify = Integer.valueOf(0);

    @SerializedName("is_comment_close")
    private Integer isCommentClose = Integer.valueOf(0);

    @SerializedName("anonymous_status")
    private Integer anonymousStatus = Integer.valueOf(0);

    @SerializedName("is_comment_not_display")
    private Integer isCommentNotDisplay = Integer.valueOf(0);

    @SerializedName("ready_verify_comments_count")
    private Integer readyVerifyCommentsCount = Integer.valueOf(0);

    @SerializedName("is_sys_create")
    private Integer isSysCreate = Integer.valueOf(0);

    @SerializedName("share_introduction")
    private String shareIntroduction = "";
    
    @SerializedName("whether_can_share")
    private Integer whetherCanShare = 0;
    
    /**
     * Defaults to 1, unlike the neighbouring flags that default to 0, so a payload that omits
     * whether_show_visit_count leaves this field at 1.
     */
    @SerializedName("whether_show_visit_count")
    private Integer whetherShowVisitCount = 1;
    
    /**
     * Fourth and last identity field used by equals and hashCode.
     */
    @SerializedName("org_id")
    private String orgId = "";
    
    @SerializedName("industry_id")
    private String industryId = "";
    
    @SerializedName("org_name")
    private String orgName = "";
    
    @SerializedName("org_avatar_url")
    private String orgAvatarUrl = "";
    
    /**
     * Starts null rather than with an empty value, so getSpPos returns null until a payload or
     * caller supplies a position.
     */
    @SerializedName("sp_pos")
    private Pos spPos = null;
    
    /**
     * Starts null and has no add-item helper, so a list must be assigned through
     * setActFirstImgUrls or actFirstImgUrls before elements can be added.
     */
    @SerializedName("act_first_img_urls")
    private List<ActFirstImgUrlDef> actFirstImgUrls = null;
    
    @SerializedName("show_type")
    private String showType = "";

    /**
     * Gson builds objects through this no-argument constructor, so the field initializers run
     * first and any key missing from the JSON keeps its default.
     */
    public ServicePointDef() {
    
    }
    
    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public String getSName() {
        return sName;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }

    /**
     * Returns the live list, not a copy, so adding or removing elements through the result changes
     * this object.
     */
    public List<String> getCName() {
        return cName;
    }

    /**
     * Stores the caller's list reference as-is; passing null makes a later addCNameItem throw
     * NullPointerException, and passing an unmodifiable list makes it throw
     * UnsupportedOperationException.
     */
    public void setCName(List<String> cName) {
        this.cName = cName;
    }

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public String getSpIntroduction() {
        return spIntroduction;
    }

    public void setSpIntroduction(String spIntroduction) {
        this.spIntroduction = spIntroduction;
    }

    /**
     * Live list reference, as with getCName.
     */
    public List<String> getSpTopPicUrl() {
        return spTopPicUrl;
    }

    public void setSpTopPicUrl(List<String> spTopPicUrl) {
        this.spTopPicUrl = spTopPicUrl;
    }

    public List<String> getSpTopPicLink() {
        return spTopPicLink;
    }

    public void setSpTopPicLink(List<String> spTopPicLink) {
        this.spTopPicLink = spTopPicLink;
    }

    public String getSpOAUrl() {
        return spOAUrl;
    }

    public void setSpOAUrl(String spOAUrl) {
        this.spOAUrl = spOAUrl;
    }

    public String getSpBAUrl() {
        return spBAUrl;
    }

    public void setSpBAUrl(String spBAUrl) {
        this.spBAUrl = spBAUrl;
    }

    /**
     * Live list reference; changes through it show up in this object.
     */
    public List<String> getSpPhones() {
        return spPhones;
    }

    public void setSpPhones(List<String> spPhones) {
        this.spPhones = spPhones;
    }

    public Integer getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(Integer isEnd) {
        this.isEnd = isEnd;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public Integer getVCount() {
        return vCount;
    }

    public void setVCount(Integer vCount) {
        this.vCount = vCount;
    }

    public Integer getCallCount() {
        return callCount;
    }

    public void setCallCount(Integer callCount) {
        this.callCount = callCount;
    }

    public Integer getCsCount() {
        return csCount;
    }

    public void setCsCount(Integer csCount) {
        this.csCount = csCount;
    }

    public Integer getSaCount() {
        return saCount;
    }

    public void setSaCount(Integer saCount) {
        this.saCount = saCount;
    }
    
    public Integer getSaVCount() {
		return saVCount;
	}

	public void setSaVCount(Integer saVCount) {
		this.saVCount = saVCount;
	}

	public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public Integer getSDtp() {
        return sDtp;
    }

    public void setSDtp(Integer sDtp) {
        this.sDtp = sDtp;
    }

    public Long getCommentNeedVerifyMt() {
        return commentNeedVerifyMt;
    }

    public void setCommentNeedVerifyMt(Long commentNeedVerifyMt) {
        this.commentNeedVerifyMt = commentNeedVerifyMt;
    }

    public Long getSMt() {
        return sMt;
    }

    public void setSMt(Long sMt) {
        this.sMt = sMt;
    }

    public Long getScMt() {
        return scMt;
    }

    public void setScMt(Long scMt) {
        this.scMt = scMt;
    }

    public Integer getOverwrite() {
        return overwrite;
    }

    public void setOverwrite(Integer overwrite) {
        this.overwrite = overwrite;
    }

    public Integer getKeepoutview() {
        return keepoutview;
    }

    public void setKeepoutview(Integer keepoutview) {
        this.keepoutview = keepoutview;
    }

    public Integer getIsMyEulogized() {
        return isMyEulogized;
    }

    public void setIsMyEulogized(Integer isMyEulogized) {
        this.isMyEulogized = isMyEulogized;
    }

    public Integer getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(Integer collectCount) {
        this.collectCount = collectCount;
    }

    public Integer getDel() {
        return del;
    }

    public void setDel(Integer del) {
        this.del = del;
    }

    public Integer getSDel() {
        return sDel;
    }

    public void setSDel(Integer sDel) {
        this.sDel = sDel;
    }

    public Long getCt() {
        return ct;
    }

    public void setCt(Long ct) {
        this.ct = ct;
    }

    public Long getMt() {
        return mt;
    }

    public void setMt(Long mt) {
        this.mt = mt;
    }

    public Integer getEulogizeCount() {
        return eulogizeCount;
    }

    public void setEulogizeCount(Integer eulogizeCount) {
        this.eulogizeCount = eulogizeCount;
    }

    public Integer getCommentNeedVerify() {
        return commentNeedVerify;
    }

    public void setCommentNeedVerify(Integer commentNeedVerify) {
        this.commentNeedVerify = commentNeedVerify;
    }

    public Integer getIsCommentClose() {
        return isCommentClose;
    }

    public void setIsCommentClose(Integer isCommentClose) {
        this.isCommentClose = isCommentClose;
    }

    public Integer getAnonymousStatus() {
        return anonymousStatus;
    }

    public void setAnonymousStatus(Integer anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
    }

    public Integer getIsCommentNotDisplay() {
        return isCommentNotDisplay;
    }

    public void setIsCommentNotDisplay(Integer isCommentNotDisplay) {
        this.isCommentNotDisplay = isCommentNotDisplay;
    }

    public Integer getReadyVerifyCommentsCount() {
        return readyVerifyCommentsCount;
    }

    public void setReadyVerifyCommentsCount(Integer readyVerifyCommentsCount) {
        this.readyVerifyCommentsCount = readyVerifyCommentsCount;
    }

    public Integer getIsSysCreate() {
        return isSysCreate;
    }

    public void setIsSysCreate(Integer isSysCreate) {
        this.isSysCreate = isSysCreate;
    }

    public String getShareIntroduction() {
        return shareIntroduction;
    }

    public void setShareIntroduction(String shareIntroduction) {
        this.shareIntroduction = shareIntroduction;
    }
    
    public Integer getWhetherCanShare() {
		return whetherCanShare;
	}

	public void setWhetherCanShare(Integer whetherCanShare) {
		this.whetherCanShare = whetherCanShare;
	}

	public Integer getWhetherShowVisitCount() {
		return whetherShowVisitCount;
	}

	public void setWhetherShowVisitCount(Integer whetherShowVisitCount) {
		this.whetherShowVisitCount = whetherShowVisitCount;
	}


	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getIndustryId() {
		return industryId;
	}

	public void setIndustryId(String industryId) {
		this.industryId = industryId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgAvatarUrl() {
		return orgAvatarUrl;
	}

	public void setOrgAvatarUrl(String orgAvatarUrl) {
		this.orgAvatarUrl = orgAvatarUrl;
	}

	/**
	 * May return null, since spPos has no non-null default.
	 */
	public Pos getSpPos() {
        return spPos;
    }

    public void setSpPos(Pos spPos) {
        this.spPos = spPos;
    }

	/**
	 * May return null unless a list has been assigned.
	 */
	public List<ActFirstImgUrlDef> getActFirstImgUrls() {
		return actFirstImgUrls;
	}

	public void setActFirstImgUrls(List<ActFirstImgUrlDef> actFirstImgUrls) {
		this.actFirstImgUrls = actFirstImgUrls;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	/**
	 * Two instances are equal when their spid, sid, myUid and orgId strings match, whatever the
	 * other fields hold; for example, two objects with the same four ids but different spName
	 * values compare equal.
	 */
	@Override
    public boolean equals(Object o) {
        // Same reference short-circuits before any field access.
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false without dereferencing.
        if (!(o instanceof ServicePointDef)) return false;

        ServicePointDef that = (ServicePointDef) o;

        // Calls equals on this object's value, so a null spid here throws NullPointerException,
        // while a null spid on the other object only yields false; the same holds for the three
        // comparisons below.
        if (!getSpid().equals(that.getSpid())) return false;
        if (!getSid().equals(that.getSid())) return false;
        if (!getMyUid().equals(that.getMyUid()))
            return false;
        return getOrgId().equals(that.getOrgId());
    }

    /**
     * Mixes the same four fields that equals compares, so equal objects always get equal hashes.
     */
    @Override
    public int hashCode() {
        // Combines the ids with the usual 31 multiplier; for spid "a", sid "b", myUid "c", orgId
        // "d" the steps are 97, 31*97+98=3105, 31*3105+99=96354, 31*96354+100=2987074.
        int result = getSpid().hashCode();
        result = 31 * result + getSid().hashCode();
        // Changing any of the four ids after the object is put into a HashSet or used as a HashMap
        // key changes this value, so the entry can no longer be found.
        result = 31 * result + getMyUid().hashCode();
        result = 31 * result + getOrgId().hashCode();
        return result;
    }


    /**
     * Set spid
     */
    public ServicePointDef spid(String spid) {
        // Assigns the field exactly as the setter does, but returning this lets calls chain, e.g.
        // new ServicePointDef().spid("a").sid("b").
        this.spid = spid;
        return this;
    }


    /**
     * Set sid
     */
    public ServicePointDef sid(String sid) {
        // Changes an identity field, so equals and hashCode results change with it.
        this.sid = sid;
        return this;
    }


    /**
     * Set myUid
     */
    public ServicePointDef myUid(String myUid) {
        // Identity field as well; avoid calling this on an object already stored in a hash-based
        // collection.
        this.myUid = myUid;
        return this;
    }


    /**
     * Set sName
     */
    public ServicePointDef sName(String sName) {
        this.sName = sName;
        return this;
    }


    /**
     * Set cName
     */
    public ServicePointDef cName(List<String> cName) {
        // Replaces the list reference rather than copying elements, so later changes to the
        // caller's list appear here.
        this.cName = cName;
        return this;
    }

    public ServicePointDef addCNameItem(String cNameItem) {
        // Appends to whatever list cName currently holds; a null list throws NullPointerException
        // and an unmodifiable one throws UnsupportedOperationException.
        this.cName.add(cNameItem);
        return this;
    }


    /**
     * Set spName
     */
    public ServicePointDef spName(String spName) {
        this.spName = spName;
        return this;
    }


    /**
     * Set spIntroduction
     */
    public ServicePointDef spIntroduction(String spIntroduction) {
        this.spIntroduction = spIntroduction;
        return this;
    }


    /**
     * Set spTopPicUrl
     */
    public ServicePointDef spTopPicUrl(List<String> spTopPicUrl) {
        // Stores the reference, replacing the default list that addSpTopPicUrlItem would otherwise
        // append to.
        this.spTopPicUrl = spTopPicUrl;
        return this;
    }

    public ServicePointDef addSpTopPicUrlItem(String spTopPicUrlItem) {
        // Appends only to spTopPicUrl; the matching entry in spTopPicLink, if any, has to be added
        // separately.
        this.spTopPicUrl.add(spTopPicUrlItem);
        return this;
    }


    /**
     * Set spTopPicLink
     */
    public ServicePointDef spTopPicLink(List<String> spTopPicLink) {
        this.spTopPicLink = spTopPicLink;
        return this;
    }

    public ServicePointDef addSpTopPicLinkItem(String spTopPicLinkItem) {
        // Appends only to spTopPicLink; the two picture lists are not kept in step.
        this.spTopPicLink.add(spTopPicLinkItem);
        return this;
    }


    /**
     * Set spOAUrl
     */
    public ServicePointDef spOAUrl(String spOAUrl) {
        this.spOAUrl = spOAUrl;
        return this;
    }


    /**
     * Set spBAUrl
     */
    public ServicePointDef spBAUrl(String spBAUrl) {
        this.spBAUrl = spBAUrl;
        return this;
    }


    /**
     * Set spPhones
     */
    public ServicePointDef spPhones(List<String> spPhones) {
        // Replaces the list reference; a null here makes addSpPhonesItem throw.
        this.spPhones = spPhones;
        return this;
    }

    public ServicePointDef addSpPhonesItem(String spPhonesItem) {
        // Appends to the current phone list, with the same null and unmodifiable-list limits as
        // addCNameItem.
        this.spPhones.add(spPhonesItem);
        return this;
    }


    /**
     * Set isEnd
     */
    public ServicePointDef isEnd(Integer isEnd) {
        // The fluent Integer setters store the boxed value unchanged, so passing null overwrites
        // the 0 default with null.
        this.isEnd = isEnd;
        return this;
    }


    /**
     * Set isShow
     */
    public ServicePointDef isShow(Integer isShow) {
        this.isShow = isShow;
        return this;
    }


    /**
     * Set vCount
     */
    public ServicePointDef vCount(Integer vCount) {
        this.vCount = vCount;
        return this;
    }


    /**
     * Set callCount
     */
    public ServicePointDef callCount(Integer callCount) {
        this.callCount = callCount;
        return this;
    }


    /**
     * Set csCount
     */
    public ServicePointDef csCount(Integer csCount) {
        this.csCount = csCount;
        return this;
    }


    /**
     * Set saCount
     */
    public ServicePointDef saCount(Integer saCount) {
        this.saCount = saCount;
        return this;
    }


    /**
     * Set saVCount
     */
    public ServicePointDef saVCount(Integer saVCount) {
        this.saVCount = saVCount;
        return this;
    }

    /**
     * Set distance
     */
    public ServicePointDef distance(Integer distance) {
        // distance is stored as given; nothing here computes or validates it.
        this.distance = distance;
        return this;
    }


    /**
     * Set searchText
     */
    public ServicePointDef searchText(String searchText) {
        this.searchText = searchText;
        return this;
    }


    /**
     * Set sDtp
     */
    public ServicePointDef sDtp(Integer sDtp) {
        // Same effect as setSDtp, just chainable.
        this.sDtp = sDtp;
        return this;
    }


    /**
     * Set commentNeedVerifyMt
     */
    public ServicePointDef commentNeedVerifyMt(Long commentNeedVerifyMt) {
        this.commentNeedVerifyMt = commentNeedVerifyMt;
        return this;
    }


    /**
     * Set sMt
     */
    public ServicePointDef sMt(Long sMt) {
        this.sMt = sMt;
        return this;
    }


    /**
     * Set scMt
     */
    public ServicePointDef scMt(Long scMt) {
        this.scMt = scMt;
        return this;
    }


    /**
     * Set overwrite
     */
    public ServicePointDef overwrite(Integer overwrite) {
        this.overwrite = overwrite;
        return this;
    }


    /**
     * Set keepoutview
     */
    public ServicePointDef keepoutview(Integer keepoutview) {
        this.keepoutview = keepoutview;
        return this;
    }


    /**
     * Set isMyEulogized
     */
    public ServicePointDef isMyEulogized(Integer isMyEulogized) {
        this.isMyEulogized = isMyEulogized;
        return this;
    }


    /**
     * Set collectCount
     */
    public ServicePointDef collectCount(Integer collectCount) {
        this.collectCount = collectCount;
        return this;
    }


    /**
     * Set del
     */
    public ServicePointDef del(Integer del) {
        this.del = del;
        return this;
    }


    /**
     * Set sDel
     */
    public ServicePointDef sDel(Integer sDel) {
        this.sDel = sDel;
        return this;
    }


    /**
     * Set ct
     */
    public ServicePointDef ct(Long ct) {
        // Long fluent setters store the value as given, null included.
        this.ct = ct;
        return this;
    }


    /**
     * Set mt
     */
    public ServicePointDef mt(Long mt) {
        this.mt = mt;
        return this;
    }


    /**
     * Set eulogizeCount
     */
    public ServicePointDef eulogizeCount(Integer eulogizeCount) {
        this.eulogizeCount = eulogizeCount;
        return this;
    }


    /**
     * Set commentNeedVerify
     */
    public ServicePointDef commentNeedVerify(Integer commentNeedVerify) {
        this.commentNeedVerify = commentNeedVerify;
        return this;
    }


    /**
     * Set isCommentClose
     */
    public ServicePointDef isCommentClose(Integer isCommentClose) {
        this.isCommentClose = isCommentClose;
        return this;
    }


    /**
     * Set anonymousStatus
     */
    public ServicePointDef anonymousStatus(Integer anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
        return this;
    }


    /**
     * Set isCommentNotDisplay
     */
    public ServicePointDef isCommentNotDisplay(Integer isCommentNotDisplay) {
        this.isCommentNotDisplay = isCommentNotDisplay;
        return this;
    }


    /**
     * Set readyVerifyCommentsCount
     */
    public ServicePointDef readyVerifyCommentsCount(Integer readyVerifyCommentsCount) {
        this.readyVerifyCommentsCount = readyVerifyCommentsCount;
        return this;
    }


    /**
     * Set isSysCreate
     */
    public ServicePointDef isSysCreate(Integer isSysCreate) {
        this.isSysCreate = isSysCreate;
        return this;
    }


    /**
     * Set shareIntroduction
     */
    public ServicePointDef shareIntroduction(String shareIntroduction) {
        this.shareIntroduction = shareIntroduction;
        return this;
    }
    
    /**Set industryId*/
    public ServicePointDef industryId(String industryId) {
    	// Chainable counterpart of setIndustryId; industryId plays no part in equality.
    	this.industryId = industryId;
    	return this;
    }
    
    /**
     * Set whetherCanShare
     */
    public ServicePointDef whetherCanShare(Integer whetherCanShare) {
        this.whetherCanShare = whetherCanShare;
        return this;
    }
    
    /**
     * Set whetherShowVisitCount
     */
    public ServicePointDef whetherShowVisitCount(Integer whetherShowVisitCount) {
        // Overwrites the default of 1 that a new object starts with.
        this.whetherShowVisitCount = whetherShowVisitCount;
        return this;
    }
    
    /**Set orgId*/
    public ServicePointDef orgId(String orgId) {
    	// orgId is an identity field, so this changes the results of equals and hashCode.
    	this.orgId = orgId;
    	return this;
    }
    
    
    /**Set orgName*/
    public ServicePointDef orgName(String orgName) {
    	this.orgName = orgName;
    	return this;
    }
    
    /**Set orgAvatarUrl*/
    public ServicePointDef orgAvatarUrl(String orgAvatarUrl) {
    	this.orgAvatarUrl = orgAvatarUrl;
    	return this;
    }
    
    
    /**Set spPos*/
    public ServicePointDef spPos(Pos spPos) {
    	// Accepts null, which restores the field's initial state.
    	this.spPos = spPos;
    	return this;
    }
    
    /**
     * Set actFirstImgUrls
     */
    public ServicePointDef actFirstImgUrls(List<ActFirstImgUrlDef> actFirstImgUrls) {
        // Only way besides the setter to give this field a list; no add-item helper exists for it.
        this.actFirstImgUrls = actFirstImgUrls;
        return this;
    }

    /**
     * Set showType
     */
    public ServicePointDef showType(String showType) {
        // Final fluent setter; like the rest, it returns this so it can end a chain.
        this.showType = showType;
        return this;
    }
}
