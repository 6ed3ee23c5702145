/*
 * Holds an API error: a numeric code, a server-side message, a notify type chosen from five fixed
 * values, and the title, text and button label meant for display. Gson maps each field and each
 * enum constant through its SerializedName, so a JSON string such as toastShort becomes a
 * NotifyTypeEnum constant. The class only stores these values; deciding success from the code and
 * showing display_message according to the notify type happen wherever an instance is read.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 接口返回的错误信息：code 为 200 或 0 表示成功；notify_type 决定客户端如何显示 display_message
 * （silence 不显示，toastShort/toastLong 提示，popup/modelPopup 弹框）。
 */
public class RtError implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Each constant carries its JSON spelling twice: the SerializedName drives Gson, and the value
   * field backs getValue and toString, so the two strings must change together.
   */
  public enum NotifyTypeEnum {
    @SerializedName("silence")
    SILENCE("silence"),

    @SerializedName("toastShort")
    TOASTSHORT("toastShort"),

    @SerializedName("toastLong")
    TOASTLONG("toastLong"),

    @SerializedName("popup")
    POPUP("popup"),

    @SerializedName("modelPopup")
    MODELPOPUP("modelPopup");

    private String value;

    NotifyTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      // Returns the wire spelling, so TOASTSHORT prints as toastShort, and RtError.toString shows
      // that spelling rather than the constant name.
      return String.valueOf(value);
    }
  }

  /**
   * 错误码，200 或 0 表示成功
   */
  @SerializedName("code")
  private Integer code = 0;

  /**
   * 服务器端的错误说明
   */
  @SerializedName("message")
  private String message = "";

  /**
   * 客户端显示方式
   */
  @SerializedName("notify_type")
  private NotifyTypeEnum notifyType = null;

  /**
   * 弹框标题
   */
  @SerializedName("display_title")
  private String displayTitle = "";

  /**
   * 显示给用户的内容
   */
  @SerializedName("display_message")
  private String displayMessage = "";

  /**
   * 弹框按钮文字
   */
  @SerializedName("display_button")
  private String displayButton = "";

  public Integer getCode() {
    return code;
  }

  /**
   * The code starts at 0, which the rule in the class doc places in the success range, so an
   * instance whose code was never set reads as success.
   */
  public void setCode(Integer code) {
    this.code = code;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public NotifyTypeEnum getNotifyType() {
    return notifyType;
  }

  /**
   * Null is allowed and is the starting value, so a response without notify_type leaves this field
   * null and readers must handle that case.
   */
  public void setNotifyType(NotifyTypeEnum notifyType) {
    this.notifyType = notifyType;
  }

  public String getDisplayTitle() {
    return displayTitle;
  }

  public void setDisplayTitle(String displayTitle) {
    this.displayTitle = displayTitle;
  }

  public String getDisplayMessage() {
    return displayMessage;
  }

  public void setDisplayMessage(String displayMessage) {
    this.displayMessage = displayMessage;
  }

  public String getDisplayButton() {
    return displayButton;
  }

  public void setDisplayButton(String displayButton) {
    this.displayButton = displayButton;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RtError other = (RtError) o;
    return Objects.equals(this.code, other.code) &&
        Objects.equals(this.message, other.message) &&
        Objects.equals(this.notifyType, other.notifyType) &&
        Objects.equals(this.displayTitle, other.displayTitle) &&
        Objects.equals(this.displayMessage, other.displayMessage) &&
        Objects.equals(this.displayButton, other.displayButton);
  }

  @Override
  public int hashCode() {
    // Enum hashCode is an identity hash, so with a non-null notifyType the result can differ
    // between JVM runs; it is stable within one process but should not be stored.
    return Objects.hash(code, message, notifyType, displayTitle, displayMessage, displayButton);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RtError {\n");
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    notifyType: ").append(toIndentedString(notifyType)).append("\n");
    sb.append("    displayTitle: ").append(toIndentedString(displayTitle)).append("\n");
    sb.append("    displayMessage: ").append(toIndentedString(displayMessage)).append("\n");
    sb.append("    displayButton: ").append(toIndentedString(displayButton)).append("\n");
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
    // Example: a nested two-line text of a and b comes back as a, a line break, four spaces and b;
    // only the lines after the first are shifted.
    return o.toString().replace("\n", "\n    ");
  }
}
