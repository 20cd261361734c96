/*
 * Represents a named group of LabInfoBean items for a list display. Only id and name carry
 * SerializedName keys. items, showAll and isHeader are normally filled through their setters.
 * toString prints all five fields and prints the items list through the list's own toString.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public final class AppGroupBean {
  @SerializedName("id")
  private int id;
  
  /**
   * Not annotated, so Gson fills it only from a JSON key spelled isHeader; otherwise it stays
   * false until setHeader is called, and items and showAll work the same way.
   */
  private boolean isHeader;
  
  private List<LabInfoBean> items;
  
  @SerializedName("name")
  private String name;
  
  private boolean showAll;
  
  public final int getId() {
    return this.id;
  }
  
  public final List<LabInfoBean> getItems() {
    return this.items;
  }
  
  public final String getName() {
    return this.name;
  }
  
  public final boolean getShowAll() {
    return this.showAll;
  }
  
  public final boolean isHeader() {
    return this.isHeader;
  }
  
  public final void setHeader(boolean isHeader) {
    this.isHeader = isHeader;
  }
  
  public final void setId(int id) {
    this.id = id;
  }
  
  public final void setItems(List<LabInfoBean> items) {
    this.items = items;
  }
  
  public final void setName(String name) {
    this.name = name;
  }
  
  public final void setShowAll(boolean showAll) {
    this.showAll = showAll;
  }
  
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("AppGroupBean(id=");
    stringBuilder.append(this.id);
    stringBuilder.append(", name=");
    stringBuilder.append(this.name);
    stringBuilder.append(", items=");
    stringBuilder.append(this.items);
    stringBuilder.append(", showAll=");
    stringBuilder.append(this.showAll);
    stringBuilder.append(", isHeader=");
    stringBuilder.append(this.isHeader);
    stringBuilder.append(')');
    return stringBuilder.toString();
  }
}
