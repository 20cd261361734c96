/*
 * Describes one agreement entry parsed by Gson, with an id, copy text, a link and whether the
 * agreement is required.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;


public final class AgreementItemBean {
  @SerializedName("copy")
  private String copy;
  
  @SerializedName("id")
  private int id;
  
  /**
   * Not annotated, so only a JSON key spelled isAgreed would fill it; otherwise it is set through
   * setAgreed and read by AgreementBean.getAllAgreedProtocolKeys.
   */
  private boolean isAgreed;
  
  @SerializedName("is_required")
  private boolean isRequired;
  
  @SerializedName("link")
  private String link;
  
  public final String getCopy() {
    return this.copy;
  }
  
  public final int getId() {
    return this.id;
  }
  
  public final String getLink() {
    return this.link;
  }
  
  public final boolean isAgreed() {
    return this.isAgreed;
  }
  
  public final boolean isRequired() {
    return this.isRequired;
  }
  
  public final void setAgreed(boolean isAgreed) {
    this.isAgreed = isAgreed;
  }
  
  public final void setCopy(String copy) {
    this.copy = copy;
  }
  
  public final void setId(int id) {
    this.id = id;
  }
  
  public final void setLink(String link) {
    this.link = link;
  }
  
  public final void setRequired(boolean isRequired) {
    this.isRequired = isRequired;
  }
}
