/*
 * Wraps one response body made of an RtError, a client command id string and a MyShareMediaStatus
 * payload, which Gson maps from "error", "client_cmd_id" and "data". Each field can be set by a
 * chaining method that returns this or by a void setter. equals and hashCode both cover all three
 * fields, so bodies differing only in command id are unequal. toString prints the fields in
 * declaration order with nested text indented by toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetMyShareMediaStatus
        implements Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized objects fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("error")
    private RtError error = null;
    /**
     * Defaults to the empty string, not null, so JSON lacking "client_cmd_id" leaves "" in place
     * and toString shows an empty value rather than "null".
     */
    @SerializedName("client_cmd_id")
    private String clientCmdId = "";
    @SerializedName("data")
    private MyShareMediaStatus data = null;

    /**
     * Pads each line after the first with four spaces so nested output sits under its label; null
     * yields "null".
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Fluent setter returning this, e.g. clientCmdId(id).data(d).
     */
    public ResBodyGetMyShareMediaStatus clientCmdId(String clientCmdId) {
        this.clientCmdId = clientCmdId;
        return this;
    }

    public ResBodyGetMyShareMediaStatus data(MyShareMediaStatus data) {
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
            if (ResBodyGetMyShareMediaStatus.class == otherClass) {
                ResBodyGetMyShareMediaStatus other = (ResBodyGetMyShareMediaStatus) o;
                // Every field must match; "" and null are treated as different command ids.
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

    public ResBodyGetMyShareMediaStatus error(RtError error) {
        this.error = error;
        return this;
    }

    public String getClientCmdId() {
        return this.clientCmdId;
    }

    public MyShareMediaStatus getData() {
        return this.data;
    }

    public RtError getError() {
        return this.error;
    }

    public int hashCode() {
        // Computed from the same three fields equals checks, so equality and hashing agree.
        return Objects.hash(new Object[]{this.error, this.clientCmdId, this.data});
    }

    public void setClientCmdId(String clientCmdId) {
        this.clientCmdId = clientCmdId;
    }

    public void setData(MyShareMediaStatus data) {
        this.data = data;
    }

    public void setError(RtError error) {
        this.error = error;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResBodyGetMyShareMediaStatus {\n");
        sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
        sb.append("    clientCmdId: ").append(toIndentedString(this.clientCmdId)).append("\n");
        sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
