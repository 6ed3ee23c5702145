/*
 * Holds one tag record as Gson maps it. Each field is filled from the JSON key named in its
 * @SerializedName, and beFromInfos carries a nested list of TagBeFromInfos. Gson builds the object
 * through the implicit no-argument constructor, so a key missing from the JSON keeps the initial
 * value written here, while an explicit JSON null sets a boxed field to null. equals and hashCode
 * both cover all twelve fields. toString prints one line per field and passes each value through
 * toIndentedString, so nested objects line up under their field name.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 标签
 */
public class Tag implements Serializable {
  /**
   * Kept fixed so Java serialization can read instances written by other builds of this class;
   * changing it makes previously serialized Tags fail with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 标签ID
   */
  @SerializedName("id")
  private String id = "";

  /**
   * 标签所属用户ID
   */
  @SerializedName("uid")
  private String uid = "";

  /**
   * 标签所属组织ID
   */
  @SerializedName("org_id")
  private String orgId = "";

  /**
   * 标签名称
   */
  @SerializedName("tag_name")
  private String tagName = "";

  /**
   * 点赞数
   */
  @SerializedName("praise_count")
  private Integer praiseCount = 0;

  /**
   * 标签介绍
   */
  @SerializedName("tag_introduction")
  private String tagIntroduction = "";

  /**
   * 是否禁止评论（1禁止）
   */
  @SerializedName("unalbe_comment")
  private Integer unalbeComment = 0;

  /**
   * 组织成员是否拥有该标签（1是）
   */
  @SerializedName("member_has_tag")
  private Integer memberHasTag = 0;

  /**
   * 下级组织是否拥有该标签（1是）
   */
  @SerializedName("lower_has_tag")
  private Integer lowerHasTag = 0;

  /**
   * 下级组织成员是否拥有该标签（1是）
   */
  @SerializedName("lower_member_has_tag")
  private Integer lowerMemberHasTag = 0;

  /**
   * 标签来源
   */
  @SerializedName("be_from_infos")
  private List<TagBeFromInfos> beFromInfos = null;

  /**
   * 创建时间
   */
  @SerializedName("ct")
  private Long ct = 0L;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public String getTagName() {
    return tagName;
  }

  public void setTagName(String tagName) {
    this.tagName = tagName;
  }

  /**
   * Starts at 0, but setPraiseCount(null) or a JSON null leaves it null, and unboxing that into an
   * int throws NullPointerException.
   */
  public Integer getPraiseCount() {
    return praiseCount;
  }

  public void setPraiseCount(Integer praiseCount) {
    this.praiseCount = praiseCount;
  }

  public String getTagIntroduction() {
    return tagIntroduction;
  }

  public void setTagIntroduction(String tagIntroduction) {
    this.tagIntroduction = tagIntroduction;
  }

  public Integer getUnalbeComment() {
    return unalbeComment;
  }

  public void setUnalbeComment(Integer unalbeComment) {
    this.unalbeComment = unalbeComment;
  }

  public Integer getMemberHasTag() {
    return memberHasTag;
  }

  public void setMemberHasTag(Integer memberHasTag) {
    this.memberHasTag = memberHasTag;
  }

  public Integer getLowerHasTag() {
    return lowerHasTag;
  }

  public void setLowerHasTag(Integer lowerHasTag) {
    this.lowerHasTag = lowerHasTag;
  }

  public Integer getLowerMemberHasTag() {
    return lowerMemberHasTag;
  }

  public void setLowerMemberHasTag(Integer lowerMemberHasTag) {
    this.lowerMemberHasTag = lowerMemberHasTag;
  }

  /**
   * Returns the stored list itself, which is null until set or read from JSON; editing it changes
   * this Tag, including its equals and hashCode results.
   */
  public List<TagBeFromInfos> getBeFromInfos() {
    return beFromInfos;
  }

  public void setBeFromInfos(List<TagBeFromInfos> beFromInfos) {
    this.beFromInfos = beFromInfos;
  }

  public Long getCt() {
    return ct;
  }

  public void setCt(Long ct) {
    this.ct = ct;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() instead of using instanceof means a subclass instance is never equal to
    // a plain Tag, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Tag other = (Tag) o;
    // Objects.equals treats two nulls as equal. beFromInfos is compared with List.equals, so the
    // same sources in a different order make two Tags unequal.
    return Objects.equals(this.id, other.id) &&
        Objects.equals(this.uid, other.uid) &&
        Objects.equals(this.orgId, other.orgId) &&
        Objects.equals(this.tagName, other.tagName) &&
        Objects.equals(this.praiseCount, other.praiseCount) &&
        Objects.equals(this.tagIntroduction, other.tagIntroduction) &&
        Objects.equals(this.unalbeComment, other.unalbeComment) &&
        Objects.equals(this.memberHasTag, other.memberHasTag) &&
        Objects.equals(this.lowerHasTag, other.lowerHasTag) &&
        Objects.equals(this.lowerMemberHasTag, other.lowerMemberHasTag) &&
        Objects.equals(this.beFromInfos, other.beFromInfos) &&
        Objects.equals(this.ct, other.ct);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal Tags get equal hashes. Every field is
    // mutable, so changing one after using the Tag as a HashSet element or HashMap key leaves it
    // filed under the old hash.
    return Objects.hash(id, uid, orgId, tagName, praiseCount, tagIntroduction, unalbeComment, memberHasTag, lowerHasTag, lowerMemberHasTag, beFromInfos, ct);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Tag {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    uid: ").append(toIndentedString(uid)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    tagName: ").append(toIndentedString(tagName)).append("\n");
    sb.append("    praiseCount: ").append(toIndentedString(praiseCount)).append("\n");
    sb.append("    tagIntroduction: ").append(toIndentedString(tagIntroduction)).append("\n");
    sb.append("    unalbeComment: ").append(toIndentedString(unalbeComment)).append("\n");
    sb.append("    memberHasTag: ").append(toIndentedString(memberHasTag)).append("\n");
    sb.append("    lowerHasTag: ").append(toIndentedString(lowerHasTag)).append("\n");
    sb.append("    lowerMemberHasTag: ").append(toIndentedString(lowerMemberHasTag)).append("\n");
    // With one TagBeFromInfos in an ArrayList, the list prints as "[class TagBeFromInfos {"
    // followed by its field lines. Those lines already start with four spaces and toIndentedString
    // adds four more, so they print at eight.
    sb.append("    beFromInfos: ").append(toIndentedString(beFromInfos)).append("\n");
    sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents every line after the first by four spaces, so nested objects print under
   * their field name.
   */
  private String toIndentedString(Object o) {
    // Returns the text "null" for an unset field, so the call below never dereferences null.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
