/*
 * Wraps a Gson-parsed approval_list of BYODApplyQuotaRecordBean together with a total count. The
 * list is null when its key is absent, and total is stored as sent without being compared with the
 * list's size.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public final class BYODApplyQuotaRecordListBean {
  @SerializedName("approval_list")
  private List<BYODApplyQuotaRecordBean> approvalList;
  
  @SerializedName("total")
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
