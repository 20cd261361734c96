package com.bytedance.topgo.bean;

import java.util.ArrayList;

import unnamed.JsonField;

/**
 * count is taken from the server as given and is not checked against items.size().
 */
public final class AppGroupListBean {
  @JsonField("count")
  private int count;
  
  @JsonField("items")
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
