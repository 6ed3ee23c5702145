/*
 * Holds one response body pairing an RtError with a ResDataGetJoinUserCounts payload, which Gson
 * maps from the JSON keys "error" and "data". Values come in through Gson, through the chaining
 * methods error() and data(), or through the void setters. equals and hashCode both read exactly
 * these two fields, so equality and hashing agree. toString nests each field's own text via
 * toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetJoinUserCounts
        implements Serializable {
    /**
     * Fixed stream version for Java serialization; if it changes, objects serialized under the old
     * value fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("error")
    private RtError error = null;
    @SerializedName("data")
    private ResDataGetJoinUserCounts data = null;

    /**
     * Pads each line after the first by four spaces so a multi-line nested toString sits under its
     * label, e.g. "a {\n  b\n}" becomes "a {\n      b\n    }"; a null field prints as the text
     * "null" instead of throwing.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Returns this so setup chains in one expression, e.g. new
     * ResBodyGetJoinUserCounts().error(e).data(d).
     */
    public ResBodyGetJoinUserCounts data(ResDataGetJoinUserCounts data) {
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
            // Compares exact runtime classes rather than using instanceof, so an instance of any
            // subclass is never equal to an instance of this class.
            if (ResBodyGetJoinUserCounts.class == otherClass) {
                ResBodyGetJoinUserCounts other = (ResBodyGetJoinUserCounts) o;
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

    public ResBodyGetJoinUserCounts error(RtError error) {
        this.error = error;
        return this;
    }

    public ResDataGetJoinUserCounts getData() {
        return this.data;
    }

    public RtError getError() {
        return this.error;
    }

    public int hashCode() {
        return Objects.hash(new Object[]{this.error, this.data});
    }

    public void setData(ResDataGetJoinUserCounts data) {
        this.data = data;
    }

    public void setError(RtError error) {
        this.error = error;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResBodyGetJoinUserCounts {\n");
        sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
        sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
