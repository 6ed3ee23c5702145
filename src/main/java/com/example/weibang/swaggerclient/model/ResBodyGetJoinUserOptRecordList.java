/*
 * Wraps one response body consisting of an RtError and a ResDataGetJoinUserOptRecordList payload,
 * which Gson fills from the JSON keys "error" and "data". Both fields start null and can be set
 * through chaining calls that return this or through void setters. equals requires the exact class
 * plus matching fields, hashCode uses the same fields, and toString formats nested objects with
 * toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetJoinUserOptRecordList
        implements Serializable {
    /**
     * Fixed serialization version; previously serialized objects become unreadable if this
     * changes.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("error")
    private RtError error = null;
    @SerializedName("data")
    private ResDataGetJoinUserOptRecordList data = null;

    /**
     * Replaces each newline with a newline plus four spaces so nested multi-line output indents
     * under its field name; a null argument yields "null".
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Stores the payload and returns this, so error(e).data(d) can build an instance in one
     * expression.
     */
    public ResBodyGetJoinUserOptRecordList data(ResDataGetJoinUserOptRecordList data) {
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
            // Uses class identity instead of instanceof, so no subclass instance counts as equal;
            // both fields must then match, nulls included.
            if (ResBodyGetJoinUserOptRecordList.class == otherClass) {
                ResBodyGetJoinUserOptRecordList other = (ResBodyGetJoinUserOptRecordList) o;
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

    public ResBodyGetJoinUserOptRecordList error(RtError error) {
        this.error = error;
        return this;
    }

    public ResDataGetJoinUserOptRecordList getData() {
        return this.data;
    }

    public RtError getError() {
        return this.error;
    }

    /**
     * Covers exactly the fields equals checks, so the two methods stay in agreement.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.error, this.data});
    }

    public void setData(ResDataGetJoinUserOptRecordList data) {
        this.data = data;
    }

    public void setError(RtError error) {
        this.error = error;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResBodyGetJoinUserOptRecordList {\n");
        sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
        sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
