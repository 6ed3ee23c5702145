/*
 * Holds one response body with three parts: an RtError, a client command id string and a
 * ResDataGetLowerOrgUserPhone payload, mapped by Gson from "error", "client_cmd_id" and "data".
 * Each part has a chaining setter returning this and a void setter. equals and hashCode cover all
 * three fields, so a differing command id alone makes two bodies unequal. toString lists the three
 * fields in declaration order, indenting nested text through toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetLowerOrgUserPhone
        implements Serializable {
    /**
     * Pinned serialization version; changing it makes earlier serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("error")
    private RtError error = null;
    /**
     * Starts as the empty string rather than null, so when Gson reads JSON without "client_cmd_id"
     * the field stays "" and toString prints nothing after the label instead of "null".
     */
    @SerializedName("client_cmd_id")
    private String clientCmdId = "";
    @SerializedName("data")
    private ResDataGetLowerOrgUserPhone data = null;

    /**
     * Shifts each line after the first by four spaces so nested multi-line text sits under its
     * label; null prints as "null".
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Fluent setter; returns this so clientCmdId(id).data(d) chains.
     */
    public ResBodyGetLowerOrgUserPhone clientCmdId(String clientCmdId) {
        this.clientCmdId = clientCmdId;
        return this;
    }

    public ResBodyGetLowerOrgUserPhone data(ResDataGetLowerOrgUserPhone data) {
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
            if (ResBodyGetLowerOrgUserPhone.class == otherClass) {
                ResBodyGetLowerOrgUserPhone other = (ResBodyGetLowerOrgUserPhone) o;
                // All three fields must match; an empty clientCmdId and a null one count as
                // different.
                if ((!Objects.equals(this.error, other.error)) || (!Objects.equals(this.clientCmdId, other.clientCmdId)) || (!Objects.equals(this.data, other.data))) {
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

    public ResBodyGetLowerOrgUserPhone error(RtError error) {
        this.error = error;
        return this;
    }

    public String getClientCmdId() {
        return this.clientCmdId;
    }

    public ResDataGetLowerOrgUserPhone getData() {
        return this.data;
    }

    public RtError getError() {
        return this.error;
    }

    public int hashCode() {
        // Hashes the same three fields equals compares, keeping both methods consistent.
        return Objects.hash(new Object[]{this.error, this.clientCmdId, this.data});
    }

    public void setClientCmdId(String clientCmdId) {
        this.clientCmdId = clientCmdId;
    }

    public void setData(ResDataGetLowerOrgUserPhone data) {
        this.data = data;
    }

    public void setError(RtError error) {
        this.error = error;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResBodyGetLowerOrgUserPhone {\n");
        sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
        sb.append("    clientCmdId: ").append(toIndentedString(this.clientCmdId)).append("\n");
        sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
