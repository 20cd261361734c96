/*
 * Carries a certificate status code, a status message and a CSR string that Gson reads from JSON,
 * exposed through plain getters and setters.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public final class WifiCertStatusBean implements Serializable {
  private static final long serialVersionUID = 4430728673057576782L;

  public static final Companion Companion = new Companion(null);

  /**
   * Reads as 0 when the status key is missing.
   */
  @SerializedName("status")
  private int status;
  @SerializedName("status_msg")
  private String status_msg;
  @SerializedName("csr")
  private String csr;

  public final String getCsr() {
    return csr;
  }
  public final int getStatus() {
    return status;
  }
  public final String getStatus_msg() {
    return status_msg;
  }
  public final void setCsr(String csr) {
    this.csr = csr;
  }
  public final void setStatus(int status) {
    this.status = status;
  }
  public final void setStatus_msg(String status_msg) {
    this.status_msg = status_msg;
  }
  @Override
  public String toString() {
    // Leaves out csr, so this string shows only status and status_msg.
    return (new StringBuilder()).append("WifiCertStatusBean{status=").append(status).append(", status_msg='").append(status_msg).append('\'').append('}').toString();
  }

  /**
   * Companion with no members; the marker constructor ignores its argument and delegates to the
   * private one.
   */
  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {}

  }
}
