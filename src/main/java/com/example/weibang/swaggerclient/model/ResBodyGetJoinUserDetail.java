/*
 * Carries one response body made of an RtError and a ResDataGetJoinUserDetail payload, bound by
 * Gson to the JSON keys "error" and "data". Fields are filled by Gson, by the fluent
 * error()/data() calls, or by the plain setters. equals and hashCode draw on the same two fields
 * and handle nulls, and toString indents nested output through toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetJoinUserDetail
        implements Serializable {
    /**
     * Pinned serialization version; changing it stops earlier serialized copies from being read
     * back.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("error")
    private RtError error = null;
    @SerializedName("data")
    private ResDataGetJoinUserDetail data = null;

    /**
     * Indents every continuation line by four spaces so a nested object's multi-line text lines up
     * under its field label; null is printed as "null".
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Sets the payload and hands back this, letting calls such as error(e).data(d) chain.
     */
    public ResBodyGetJoinUserDetail data(ResDataGetJoinUserDetail data) {
        this.data = data;
        return this;
    }

    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class otherClass = o.getClass();
            // Requires the very same class, so subclasses never compare equal; fields are then
            // checked with Objects.equals, where two nulls count as equal.
            if (ResBodyGetJoinUserDetail.class == otherClass) {
                ResBodyGetJoinUserDetail other = (ResBodyGetJoinUserDetail) o;
                if ((!Objects.equals(this.error, other.error)) || (!Objects.equals(this.data, other.data))) {
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    public ResBodyGetJoinUserDetail error(RtError error) {
        this.error = error;
        return this;
    }

    public ResDataGetJoinUserDetail getData() {
        return this.data;
    }

    public RtError getError() {
        return this.error;
    }

    /**
     * Hashes exactly the fields equals compares, keeping the two methods consistent.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.error, this.data});
    }

    public void setData(ResDataGetJoinUserDetail data) {
        this.data = data;
    }

    public void setError(RtError error) {
        this.error = error;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResBodyGetJoinUserDetail {\n");
        sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
        sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
