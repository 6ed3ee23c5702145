/*
 * Represents a response body holding an RtError and a ResDataGetJoinUserList payload, with Gson
 * mapping the JSON keys "error" and "data" onto them. Callers either chain error() and data(),
 * which return the same object, or use the void setters. Equality and hashing are built from both
 * fields, and toString shifts nested text right by four spaces via toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetJoinUserList
        implements Serializable {
    /**
     * Constant serialization version; altering it breaks reading back instances serialized before
     * the change.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("error")
    private RtError error = null;
    @SerializedName("data")
    private ResDataGetJoinUserList data = null;

    /**
     * Adds four spaces after each newline so multi-line field output nests under its label, e.g.
     * "x\ny" becomes "x\n    y"; null becomes the literal "null".
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Fluent variant of setData that returns this for chaining.
     */
    public ResBodyGetJoinUserList data(ResDataGetJoinUserList data) {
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
            // Exact class check means a subclass instance is never equal to this one, even with
            // identical fields.
            if (ResBodyGetJoinUserList.class == otherClass) {
                ResBodyGetJoinUserList other = (ResBodyGetJoinUserList) o;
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

    public ResBodyGetJoinUserList error(RtError error) {
        this.error = error;
        return this;
    }

    public ResDataGetJoinUserList getData() {
        return this.data;
    }

    public RtError getError() {
        return this.error;
    }

    /**
     * Built from the same two fields that equals compares, null-safe through Objects.hash.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.error, this.data});
    }

    public void setData(ResDataGetJoinUserList data) {
        this.data = data;
    }

    public void setError(RtError error) {
        this.error = error;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResBodyGetJoinUserList {\n");
        sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
        sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
