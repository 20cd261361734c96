/*
 * Holds the result of a certificate apply request: a status code, a message, a certificate id and
 * device and user ids. Gson fills it from JSON, and it can also pass through Java serialization.
 * Fields are private and reached through plain getters and setters, and toString prints all five.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public final class WifiCertApplyStatusBean implements Serializable {
  /**
   * Fixed serialization id; changing it makes previously serialized instances fail to deserialize
   * with InvalidClassException.
   */
  private static final long serialVersionUID = -4264441248665083366L;

  public static final Companion Companion = new Companion(null);
  /**
   * A missing apply_status key also leaves the field at 0, so an absent status reads the same as
   * STATUS_CODE_REQUESTING.
   */
  public static final int STATUS_CODE_REQUESTING = 0;
  public static final int STATUS_CODE_SUCCESS = 1;

  @SerializedName("apply_status")
  private int apply_status;
  @SerializedName("apply_msg")
  private String apply_msg;
  @SerializedName("cert_id")
  private int cert_id;
  @SerializedName("device_id")
  private String device_id;
  @SerializedName("user_id")
  private String user_id;

  public final String getApply_msg() {
    return apply_msg;
  }
  public final int getApply_status() {
    return apply_status;
  }
  public final int getCert_id() {
    return cert_id;
  }
  public final String getDevice_id() {
    return device_id;
  }
  public final String getUser_id() {
    return user_id;
  }
  public final void setApply_msg(String apply_msg) {
    this.apply_msg = apply_msg;
  }
  public final void setApply_status(int apply_status) {
    this.apply_status = apply_status;
  }
  public final void setCert_id(int cert_id) {
    this.cert_id = cert_id;
  }
  public final void setDevice_id(String device_id) {
    this.device_id = device_id;
  }
  public final void setUser_id(String user_id) {
    this.user_id = user_id;
  }
  @Override
  public String toString() {
    return (new StringBuilder()).append("WifiCertApplyStatusBean{apply_msg='").append(apply_msg).append('\'').append(", apply_status=").append(apply_status).append(", cert_id=").append(cert_id).append(", device_id='").append(device_id).append('\'').append(", user_id='").append(user_id).append('\'').append('}').toString();
  }

  /**
   * Holds no state or methods. The public constructor ignores its DefaultConstructorMarker
   * argument and delegates to the private one, and the static field creates an instance by passing
   * null.
   */
  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {}

  }
}
