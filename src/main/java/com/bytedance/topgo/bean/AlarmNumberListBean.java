package com.bytedance.topgo.bean;

import java.util.List;

import unnamed.JsonField;

/**
 * contacts stays null if the field is missing, so callers must check for null.
 */
public final class AlarmNumberListBean {
  @JsonField("contacts")
  private List<AlarmNumberBean> contacts;
  
  public final List<AlarmNumberBean> getContacts() {
    return this.contacts;
  }
  
  public final void setContacts(List<AlarmNumberBean> contacts) {
    this.contacts = contacts;
  }
}
