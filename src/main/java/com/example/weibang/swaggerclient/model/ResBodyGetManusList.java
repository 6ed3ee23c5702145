/*
 * Represents a response body whose payload type is ResDataGetManuList, alongside an RtError, with
 * Gson mapping the JSON keys "error" and "data". Values are set either by chaining error() and
 * data(), which return this, or by the void setters. equals and hashCode share the same two
 * fields, and toString nests each field's text through toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetManusList
        implements Serializable {
    /**
     * Constant stream version for Java serialization; altering it breaks reading earlier
     * serialized instances.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("error")
    private RtError error = null;
    @SerializedName("data")
    private ResDataGetManuList data = null;

    /**
     * Indents every continuation line by four spaces, e.g. "p\nq" becomes "p\n    q", so nested
     * objects print under their label; null becomes "null".
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Chaining form of setData that returns this.
     */
    public ResBodyGetManusList data(ResDataGetManuList data) {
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
            // Compares exact classes, so even a subclass with equal fields never matches.
            if (ResBodyGetManusList.class == otherClass) {
                ResBodyGetManusList other = (ResBodyGetManusList) o;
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

    public ResBodyGetManusList error(RtError error) {
        this.error = error;
        return this;
    }

    public ResDataGetManuList getData() {
        return this.data;
    }

    public RtError getError() {
        return this.error;
    }

    /**
     * Built from the two fields equals checks, null-safe via Objects.hash.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.error, this.data});
    }

    public void setData(ResDataGetManuList data) {
        this.data = data;
    }

    public void setError(RtError error) {
        this.error = error;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResBodyGetManusList {\n");
        sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
        sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
