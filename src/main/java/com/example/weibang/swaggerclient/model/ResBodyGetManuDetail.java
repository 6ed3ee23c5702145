/*
 * Carries one response body made of an RtError and a ResDataGetManuDetail payload, bound by Gson
 * to the JSON keys "error" and "data". Fields are set by Gson, by fluent methods that return this,
 * or by void setters. equals and hashCode are both derived from the two fields, and toString
 * renders nested objects with four-space indentation via toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetManuDetail
        implements Serializable {
    /**
     * Fixed serialization version; a change makes previously serialized objects unreadable.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("error")
    private RtError error = null;
    @SerializedName("data")
    private ResDataGetManuDetail data = null;

    /**
     * Turns each newline into a newline plus four spaces so nested output lines up under its field
     * label; null yields the text "null".
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Returns this after storing the payload so calls can chain, e.g. error(e).data(d).
     */
    public ResBodyGetManuDetail data(ResDataGetManuDetail data) {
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
            // Exact runtime class is required, so subclass instances never compare equal; fields
            // are then compared null-safely.
            if (ResBodyGetManuDetail.class == otherClass) {
                ResBodyGetManuDetail other = (ResBodyGetManuDetail) o;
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

    public ResBodyGetManuDetail error(RtError error) {
        this.error = error;
        return this;
    }

    public ResDataGetManuDetail getData() {
        return this.data;
    }

    public RtError getError() {
        return this.error;
    }

    /**
     * Uses the same fields as equals, so equality and hashing agree.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.error, this.data});
    }

    public void setData(ResDataGetManuDetail data) {
        this.data = data;
    }

    public void setError(RtError error) {
        this.error = error;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResBodyGetManuDetail {\n");
        sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
        sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
