/*
 * Carries one response body with an RtError, a client command id string and a MyUserDetail
 * payload, bound by Gson to the JSON keys "error", "client_cmd_id" and "data". Each field has a
 * fluent method returning this and a void setter. equals and hashCode both use all three fields,
 * so bodies that differ only in command id are unequal, and toString indents nested text through
 * toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetMyUserDetail
        implements Serializable {
    /**
     * Pinned stream version; changing it breaks deserializing earlier serialized instances.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("error")
    private RtError error = null;
    /**
     * Initialized to "" rather than null, so it stays empty when the JSON omits "client_cmd_id",
     * and toString then prints an empty value instead of "null".
     */
    @SerializedName("client_cmd_id")
    private String clientCmdId = "";
    @SerializedName("data")
    private MyUserDetail data = null;

    /**
     * Turns each newline into a newline plus four spaces, e.g. "m\nn" becomes "m\n    n", so
     * nested objects indent under their label; null prints "null".
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Returns this after setting the id so calls chain.
     */
    public ResBodyGetMyUserDetail clientCmdId(String clientCmdId) {
        this.clientCmdId = clientCmdId;
        return this;
    }

    public ResBodyGetMyUserDetail data(MyUserDetail data) {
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
            if (ResBodyGetMyUserDetail.class == otherClass) {
                ResBodyGetMyUserDetail other = (ResBodyGetMyUserDetail) o;
                // All three fields must match; an empty id is not equal to a null one.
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

    public ResBodyGetMyUserDetail error(RtError error) {
        this.error = error;
        return this;
    }

    public String getClientCmdId() {
        return this.clientCmdId;
    }

    public MyUserDetail getData() {
        return this.data;
    }

    public RtError getError() {
        return this.error;
    }

    public int hashCode() {
        // Hashes the three fields equals compares, keeping both methods in step.
        return Objects.hash(new Object[]{this.error, this.clientCmdId, this.data});
    }

    public void setClientCmdId(String clientCmdId) {
        this.clientCmdId = clientCmdId;
    }

    public void setData(MyUserDetail data) {
        this.data = data;
    }

    public void setError(RtError error) {
        this.error = error;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResBodyGetMyUserDetail {\n");
        sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
        sb.append("    clientCmdId: ").append(toIndentedString(this.clientCmdId)).append("\n");
        sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
