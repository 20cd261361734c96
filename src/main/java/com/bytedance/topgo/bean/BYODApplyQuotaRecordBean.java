package com.bytedance.topgo.bean;

import unnamed.Intrinsics;
import unnamed.JsonField;

/**
 * The String fields start as "" and the setters reject null, so they stay non-null unless the
 * parser stores null directly.
 */
public final class BYODApplyQuotaRecordBean {
  @JsonField("quota")
  private int quota;
  
  @JsonField("status")
  private String status = "";
  
  @JsonField("approval_time")
  private String approvalTime = "";
  
  @JsonField("content")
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
    // Throws on null so the non-null default keeps holding.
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
