/*
 * Represents one response body holding an RtError, a client command id string and a
 * ResDataGetOauth2AuthorizedStatusList payload, filled by Gson from the JSON keys "error",
 * "client_cmd_id" and "data". Callers can instead chain clientCmdId(), error() and data(), each
 * returning this, or use the void setters. equals and hashCode are both built from all three
 * fields, so a changed command id alone breaks equality. toString lists the fields in declaration
 * order, indenting nested multi-line text by four spaces.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetOauth2AuthorizedStatusList
        implements Serializable {
    /**
     * Fixed serialization version; any change makes earlier serialized instances fail with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("error")
    private RtError error = null;
    /**
     * Starts as the empty string instead of null, so a JSON body without "client_cmd_id" leaves ""
     * here and toString prints an empty value rather than "null".
     */
    @SerializedName("client_cmd_id")
    private String clientCmdId = "";
    @SerializedName("data")
    private ResDataGetOauth2AuthorizedStatusList data = null;

    /**
     * Inserts four spaces after each newline so nested multi-line output lines up beneath its
     * field label; a null argument returns the literal "null".
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Fluent setter that returns this, e.g. clientCmdId(id).error(e).data(d).
     */
    public ResBodyGetOauth2AuthorizedStatusList clientCmdId(String clientCmdId) {
        this.clientCmdId = clientCmdId;
        return this;
    }

    public ResBodyGetOauth2AuthorizedStatusList data(ResDataGetOauth2AuthorizedStatusList data) {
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
            // Exact class match rather than instanceof, so subclass instances never compare equal.
            if (ResBodyGetOauth2AuthorizedStatusList.class == otherClass) {
                ResBodyGetOauth2AuthorizedStatusList other = (ResBodyGetOauth2AuthorizedStatusList) o;
                // All three fields must match under Objects.equals; "" and null count as different
                // ids.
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

    public ResBodyGetOauth2AuthorizedStatusList error(RtError error) {
        this.error = error;
        return this;
    }

    public String getClientCmdId() {
        return this.clientCmdId;
    }

    public ResDataGetOauth2AuthorizedStatusList getData() {
        return this.data;
    }

    public RtError getError() {
        return this.error;
    }

    public int hashCode() {
        // Uses the same three fields as equals, so equal field values yield equal hashes.
        return Objects.hash(new Object[]{this.error, this.clientCmdId, this.data});
    }

    public void setClientCmdId(String clientCmdId) {
        this.clientCmdId = clientCmdId;
    }

    public void setData(ResDataGetOauth2AuthorizedStatusList data) {
        this.data = data;
    }

    public void setError(RtError error) {
        this.error = error;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResBodyGetOauth2AuthorizedStatusList {\n");
        sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
        sb.append("    clientCmdId: ").append(toIndentedString(this.clientCmdId)).append("\n");
        sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
