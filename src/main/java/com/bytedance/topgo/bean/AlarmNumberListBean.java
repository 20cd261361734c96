/*
 * Wraps the contacts array of a Gson-parsed response as a list of AlarmNumberBean; the list is
 * null when the key is absent.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public final class AlarmNumberListBean {
  @SerializedName("contacts")
  private List<AlarmNumberBean> contacts;
  
  public final List<AlarmNumberBean> getContacts() {
    return this.contacts;
  }
  
  public final void setContacts(List<AlarmNumberBean> contacts) {
    this.contacts = contacts;
  }
}
