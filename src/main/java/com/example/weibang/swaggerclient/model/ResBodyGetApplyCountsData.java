/*
 * Holds six nullable Integer counts, each bound to a JSON key of the same name through Gson's
 * SerializedName: allApplyCount, waitCount, processInCount, refuseCount, completeCount and
 * cancelCount. Every count has a chaining method that returns this, a void setter and a getter;
 * these are ordered alphabetically rather than by field. equals and hashCode compare and hash all
 * six counts in declaration order, and toString prints them in that order. The class keeps no rule
 * linking the counts, so callers must not assume they add up to allApplyCount.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetApplyCountsData
  implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Boxed Integer rather than int, so null marks a count that was never set and stays distinct
   * from zero; the same holds for the five counts below.
   */
  @SerializedName("allApplyCount")
  private Integer allApplyCount = null;

  @SerializedName("waitCount")
  private Integer waitCount = null;

  @SerializedName("processInCount")
  private Integer processInCount = null;

  @SerializedName("refuseCount")
  private Integer refuseCount = null;

  @SerializedName("completeCount")
  private Integer completeCount = null;

  @SerializedName("cancelCount")
  private Integer cancelCount = null;

  private String toIndentedString(Object o)
  {
    if (o == null)
      return "null";
    // Integer values contain no newlines, so for this class it only turns null into the text null;
    // the replacement matters only for values that print on several lines.
    return o.toString().replace("\n", "\n    ");
  }

  public ResBodyGetApplyCountsData allApplyCount(Integer allApplyCount)
  {
    this.allApplyCount = allApplyCount;
    return this;
  }

  public ResBodyGetApplyCountsData cancelCount(Integer cancelCount)
  {
    this.cancelCount = cancelCount;
    return this;
  }

  public ResBodyGetApplyCountsData completeCount(Integer completeCount)
  {
    this.completeCount = completeCount;
    return this;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (o == null || ResBodyGetApplyCountsData.class != o.getClass())
      return false;
    ResBodyGetApplyCountsData other = (ResBodyGetApplyCountsData)o;
    // Compares all six counts null-safely in declaration order; one count that is null on one side
    // and 0 on the other makes the objects unequal.
    return Objects.equals(this.allApplyCount, other.allApplyCount) && Objects.equals(this.waitCount, other.waitCount) && Objects.equals(this.processInCount, other.processInCount) && Objects.equals(this.refuseCount, other.refuseCount) && Objects.equals(this.completeCount, other.completeCount) && Objects.equals(this.cancelCount, other.cancelCount);
  }

  public Integer getAllApplyCount()
  {
    return this.allApplyCount;
  }

  public Integer getCancelCount()
  {
    return this.cancelCount;
  }

  public Integer getCompleteCount()
  {
    return this.completeCount;
  }

  public Integer getProcessInCount()
  {
    return this.processInCount;
  }

  public Integer getRefuseCount()
  {
    return this.refuseCount;
  }

  public Integer getWaitCount()
  {
    return this.waitCount;
  }

  @Override
  public int hashCode()
  {
    // Hashes the same six counts in the same order equals uses, so equal objects share a hash;
    // changing any count changes the hash.
    return Objects.hash(new Object[] { this.allApplyCount, this.waitCount, this.processInCount, this.refuseCount, this.completeCount, this.cancelCount });
  }

  public ResBodyGetApplyCountsData processInCount(Integer processInCount)
  {
    this.processInCount = processInCount;
    return this;
  }

  public ResBodyGetApplyCountsData refuseCount(Integer refuseCount)
  {
    this.refuseCount = refuseCount;
    return this;
  }

  public void setAllApplyCount(Integer allApplyCount)
  {
    this.allApplyCount = allApplyCount;
  }

  public void setCancelCount(Integer cancelCount)
  {
    this.cancelCount = cancelCount;
  }

  public void setCompleteCount(Integer completeCount)
  {
    this.completeCount = completeCount;
  }

  public void setProcessInCount(Integer processInCount)
  {
    this.processInCount = processInCount;
  }

  public void setRefuseCount(Integer refuseCount)
  {
    this.refuseCount = refuseCount;
  }

  public void setWaitCount(Integer waitCount)
  {
    // Stores the value as given; no setter here rejects null or negative numbers.
    this.waitCount = waitCount;
  }

  @Override
  public String toString()
  {
    // Prints one labelled line per count in declaration order; unset counts show as null, for
    // example "    waitCount: null".
    StringBuilder sb = new StringBuilder();
    sb.append("class ResBodyGetApplyCountsData {\n");
    sb.append("    allApplyCount: ").append(toIndentedString(this.allApplyCount)).append("\n");
    sb.append("    waitCount: ").append(toIndentedString(this.waitCount)).append("\n");
    sb.append("    processInCount: ").append(toIndentedString(this.processInCount)).append("\n");
    sb.append("    refuseCount: ").append(toIndentedString(this.refuseCount)).append("\n");
    sb.append("    completeCount: ").append(toIndentedString(this.completeCount)).append("\n");
    sb.append("    cancelCount: ").append(toIndentedString(this.cancelCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Chaining counterpart of setWaitCount: it returns this so all six counts can be set in one
   * expression.
   */
  public ResBodyGetApplyCountsData waitCount(Integer waitCount)
  {
    this.waitCount = waitCount;
    return this;
  }
}
