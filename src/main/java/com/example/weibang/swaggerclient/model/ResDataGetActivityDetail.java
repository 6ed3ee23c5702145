/*
 * Pairs an activity with the user's sign-up record, taken from the activity and joinUser JSON
 * keys. Both start as null and stay null when never set, and equals, hashCode and toString defer
 * to the nested objects' own methods for every non-null field.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 活动详情
 */
public class ResDataGetActivityDetail implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 活动
   */
  @SerializedName("activity")
  private Activity activity = null;

  /**
   * 我的报名信息
   */
  @SerializedName("joinUser")
  private ActivitySignUser joinUser = null;

  public Activity getActivity() {
    return activity;
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  public ActivitySignUser getJoinUser() {
    return joinUser;
  }

  public void setJoinUser(ActivitySignUser joinUser) {
    this.joinUser = joinUser;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetActivityDetail other = (ResDataGetActivityDetail) o;
    // Delegates to Activity.equals and ActivitySignUser.equals, so how deep this comparison goes
    // is whatever those classes define.
    return Objects.equals(this.activity, other.activity) &&
        Objects.equals(this.joinUser, other.joinUser);
  }

  @Override
  public int hashCode() {
    return Objects.hash(activity, joinUser);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetActivityDetail {\n");
    // toIndentedString shifts each later line of the nested activity's text by four spaces, so its
    // fields print one level deeper than this class's own.
    sb.append("    activity: ").append(toIndentedString(activity)).append("\n");
    sb.append("    joinUser: ").append(toIndentedString(joinUser)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents every line after the first by four spaces, so nested objects print under
   * their field name.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
