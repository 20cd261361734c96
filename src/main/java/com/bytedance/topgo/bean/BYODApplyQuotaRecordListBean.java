package com.bytedance.topgo.bean;

import java.util.List;

import unnamed.JsonField;

/**
 * total comes from the server and may differ from approvalList.size(), for example when results
 * come in pages.
 */
public final class BYODApplyQuotaRecordListBean {
  @JsonField("approval_list")
  private List<BYODApplyQuotaRecordBean> approvalList;
  
  @JsonField("total")
  private int total;
  
  public final List<BYODApplyQuotaRecordBean> getApprovalList() {
    return this.approvalList;
  }
  
  public final int getTotal() {
    return this.total;
  }
  
  public final void setApprovalList(List<BYODApplyQuotaRecordBean> approvalList) {
    this.approvalList = approvalList;
  }
  
  public final void setTotal(int total) {
    this.total = total;
  }
}
