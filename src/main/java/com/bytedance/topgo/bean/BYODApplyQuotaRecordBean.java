/*
 * Holds one quota request record parsed by Gson: an integer quota plus status, approval time and
 * content strings. The strings start as empty text rather than null. Each string setter rejects
 * null through Intrinsics.checkNotNullParameter and throws before the field changes. Gson writes
 * the fields directly, so an explicit JSON null can still leave a string null.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;


public final class BYODApplyQuotaRecordBean {
  @SerializedName("quota")
  private int quota;
  
  @SerializedName("status")
  private String status = "";
  
  @SerializedName("approval_time")
  private String approvalTime = "";
  
  @SerializedName("content")
  private String content = "";
  
  public final String getApprovalTime() {
    return this.approvalTime;
  }
  
  public final String getContent() {
    return this.content;
  }
  
  public final int getQuota() {
    return this.quota;
  }
  
  public final String getStatus() {
    return this.status;
  }
  
  public final void setApprovalTime(String approvalTime) {
    Intrinsics.checkNotNullParameter(approvalTime, "<set-?>");
    this.approvalTime = approvalTime;
  }
  
  public final void setContent(String content) {
    Intrinsics.checkNotNullParameter(content, "<set-?>");
    this.content = content;
  }
  
  public final void setQuota(int quota) {
    this.quota = quota;
  }
  
  public final void setStatus(String status) {
    Intrinsics.checkNotNullParameter(status, "<set-?>");
    this.status = status;
  }
}
