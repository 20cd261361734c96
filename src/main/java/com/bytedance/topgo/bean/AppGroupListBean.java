/*
 * Holds a Gson-parsed page of app groups: a count and an ArrayList of AppGroupBean. count is
 * stored as sent and never compared with the list's size.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;


public final class AppGroupListBean {
  @SerializedName("count")
  private int count;
  
  @SerializedName("items")
  private ArrayList<AppGroupBean> items;
  
  public final int getCount() {
    return this.count;
  }
  
  public final ArrayList<AppGroupBean> getItems() {
    return this.items;
  }
  
  public final void setCount(int count) {
    this.count = count;
  }
  
  public final void setItems(ArrayList<AppGroupBean> items) {
    this.items = items;
  }
}
