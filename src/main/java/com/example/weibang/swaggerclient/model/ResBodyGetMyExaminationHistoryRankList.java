/*
 * Holds one response body pairing an RtError with a ResDataGetMyExaminationHistoryRankList
 * payload, deserialized by Gson from the JSON keys "error" and "data". Both fields default to null
 * until Gson, the chaining methods or the setters fill them. equals demands the exact class and
 * matching fields, and hashCode is computed from the same fields. toString prints both fields,
 * with nested text indented four spaces by toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetMyExaminationHistoryRankList
        implements Serializable {
    /**
     * Pinned serialization version; earlier serialized copies cannot be read back if it changes.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("error")
    private RtError error = null;
    @SerializedName("data")
    private ResDataGetMyExaminationHistoryRankList data = null;

    /**
     * Adds four spaces after each newline so a nested multi-line toString aligns under its field
     * label; a null field prints as "null" instead of throwing.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Stores the payload and returns this so construction can chain, e.g. new
     * ResBodyGetMyExaminationHistoryRankList().error(e).data(d).
     */
    public ResBodyGetMyExaminationHistoryRankList data(ResDataGetMyExaminationHistoryRankList data) {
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
            // Class identity rather than instanceof, so no subclass instance is ever equal to this
            // one.
            if (ResBodyGetMyExaminationHistoryRankList.class == otherClass) {
                ResBodyGetMyExaminationHistoryRankList other = (ResBodyGetMyExaminationHistoryRankList) o;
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

    public ResBodyGetMyExaminationHistoryRankList error(RtError error) {
        this.error = error;
        return this;
    }

    public ResDataGetMyExaminationHistoryRankList getData() {
        return this.data;
    }

    public RtError getError() {
        return this.error;
    }

    /**
     * Hashes exactly the fields equals compares, keeping the two consistent.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.error, this.data});
    }

    public void setData(ResDataGetMyExaminationHistoryRankList data) {
        this.data = data;
    }

    public void setError(RtError error) {
        this.error = error;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResBodyGetMyExaminationHistoryRankList {\n");
        sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
        sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
