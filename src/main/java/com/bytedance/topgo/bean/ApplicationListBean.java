/*
 * Holds two Gson-parsed LabInfoBean lists, applications and navigations, each null when its key is
 * absent. It is Serializable, and serializing it works only if LabInfoBean and the list type are
 * serializable too.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;


public final class ApplicationListBean implements Serializable {
  @SerializedName("applications")
  private List<LabInfoBean> applications;
  
  @SerializedName("navigations")
  private List<LabInfoBean> navigations;
  
  public final List<LabInfoBean> getApplications() {
    return this.applications;
  }
  
  public final List<LabInfoBean> getNavigations() {
    return this.navigations;
  }
  
  public final void setApplications(List<LabInfoBean> applications) {
    this.applications = applications;
  }
  
  public final void setNavigations(List<LabInfoBean> navigations) {
    this.navigations = navigations;
  }
}
