/*
 * Gson-mapped payload of five string fields, each bound to the JSON key of the same name and each
 * starting as an empty string rather than null. Every field has a getter, a setter and a fluent
 * setter returning this for chaining. The equals, hashCode and toString methods read all five
 * fields in the same order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResDataGetLowerOrgUserPhone implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Because Gson fills an object built by the implicit no-argument constructor, a key missing
     * from the JSON reads back as an empty string, while an explicit JSON null replaces the
     * default with null.
     */
    @SerializedName("fromUid")
    private String fromUid = "";

    @SerializedName("enterOrgId")
    private String enterOrgId = "";

    @SerializedName("lowerOrgId")
    private String lowerOrgId = "";

    @SerializedName("toUid")
    private String toUid = "";

    @SerializedName("toPhone")
    private String toPhone = "";

    /**
    * 当前操作用户id
    * @return fromUid
    **/
    public String getFromUid() {
        return fromUid;
    }
    /**
     * Stores any value, including null, which then prints as null and compares equal only to
     * another null.
     */
    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }
    /**
     * Returns this so fields chain, e.g. new
     * ResDataGetLowerOrgUserPhone().fromUid("u1").toUid("u2") sets both on one object and leaves
     * the other three empty.
     */
    public ResDataGetLowerOrgUserPhone fromUid(String fromUid) {
        this.fromUid = fromUid;
        return this;
    }

    /**
    * 当前操作用户所属组织id
    * @return enterOrgId
    **/
    public String getEnterOrgId() {
        return enterOrgId;
    }
    public void setEnterOrgId(String enterOrgId) {
        this.enterOrgId = enterOrgId;
    }
    public ResDataGetLowerOrgUserPhone enterOrgId(String enterOrgId) {
        this.enterOrgId = enterOrgId;
        return this;
    }

    /**
    * 当前操作用户所在查询目标下级组织id
    * @return lowerOrgId
    **/
    public String getLowerOrgId() {
        return lowerOrgId;
    }
    public void setLowerOrgId(String lowerOrgId) {
        this.lowerOrgId = lowerOrgId;
    }
    public ResDataGetLowerOrgUserPhone lowerOrgId(String lowerOrgId) {
        this.lowerOrgId = lowerOrgId;
        return this;
    }

    /**
    * 下级组织用户id
    * @return toUid
    **/
    public String getToUid() {
        return toUid;
    }
    public void setToUid(String toUid) {
        this.toUid = toUid;
    }
    public ResDataGetLowerOrgUserPhone toUid(String toUid) {
        this.toUid = toUid;
        return this;
    }

    /**
    * 下级组织用户手机号码
    * @return toPhone
    **/
    public String getToPhone() {
        return toPhone;
    }
    public void setToPhone(String toPhone) {
        this.toPhone = toPhone;
    }
    public ResDataGetLowerOrgUserPhone toPhone(String toPhone) {
        this.toPhone = toPhone;
        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact runtime classes, so a subclass instance is never equal to this type.
        if (o == null || ResDataGetLowerOrgUserPhone.class != o.getClass()) {
            return false;
        }
        ResDataGetLowerOrgUserPhone resDataGetLowerOrgUserPhone = (ResDataGetLowerOrgUserPhone) o;
        // Strings compare by content through Objects.equals, so an empty string and null count as
        // different values.
        return Objects.equals(this.fromUid, resDataGetLowerOrgUserPhone.fromUid) &&
        Objects.equals(this.enterOrgId, resDataGetLowerOrgUserPhone.enterOrgId) &&
        Objects.equals(this.lowerOrgId, resDataGetLowerOrgUserPhone.lowerOrgId) &&
        Objects.equals(this.toUid, resDataGetLowerOrgUserPhone.toUid) &&
        Objects.equals(this.toPhone, resDataGetLowerOrgUserPhone.toPhone);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals, so two objects that compare equal share a hash.
        return Objects.hash(fromUid, enterOrgId, lowerOrgId, toUid, toPhone);
    }


    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResDataGetLowerOrgUserPhone {\n");
        
        // An empty field prints nothing after the colon, as "fromUid: ", while a null one prints
        // "fromUid: null".
        sb.append("    fromUid: ").append(toIndentedString(fromUid)).append("\n");
        sb.append("    enterOrgId: ").append(toIndentedString(enterOrgId)).append("\n");
        sb.append("    lowerOrgId: ").append(toIndentedString(lowerOrgId)).append("\n");
        sb.append("    toUid: ").append(toIndentedString(toUid)).append("\n");
        sb.append("    toPhone: ").append(toIndentedString(toPhone)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Inserts four spaces after each newline; a value without newlines comes back unchanged.
        return o.toString().replace("\n", "\n    ");
    }

}
