/*
 * Holds one entry of an about-style list: an action key, display text, an optional link and a
 * highlight flag. All four are mutable and stay null or false until set. The ACTION_ string
 * constants list the known action keys. The nested Companion exposes each constant through a
 * getter, so callers can read a key either as a static field or through the shared Companion
 * instance. No method checks that action matches one of the constants.
 */
package com.bytedance.topgo.bean;

public final class AboutItemBean {
  /**
   * Single shared instance; the private constructor means only this class can create a Companion.
   */
  public static final Companion Companion = new Companion();
  
  public static final String ACTION_APP = "about_app";
  
  public static final String ACTION_FEEDBACK = "about_feedback";
  
  public static final String ACTION_FILING = "about_filing";
  
  public static final String ACTION_LINK = "about_link";
  
  public static final String ACTION_OPEN_SOURCE = "about_open_source";
  
  public static final String ACTION_PRIVACY = "about_privacy";
  
  public static final String ACTION_PROTOCOL = "about_protocol";
  
  public static final String ACTION_SDK = "about_sdk";
  public static final String ACTION_UPDATE = "about_update";
  private String action = null;
  private String content = null;
  private boolean highLight = false;
  private String link = null;
  
  /**
   * Delegates with a null action and null content, so every field keeps its default: highLight
   * false and link null.
   */
  public AboutItemBean() {
    this(null, null);
  }
  
  public AboutItemBean(String action, String content) {
    this.action = action;
    this.content = content;
  }
  
  public final String getAction() {
    return this.action;
  }
  
  public final String getContent() {
    return this.content;
  }
  
  public final boolean getHighLight() {
    return this.highLight;
  }
  
  public final String getLink() {
    return this.link;
  }
  
  public final void setAction(String action) {
    this.action = action;
  }
  
  public final void setContent(String content) {
    this.content = content;
  }
  
  public final void setHighLight(boolean highLight) {
    this.highLight = highLight;
  }
  
  public final void setLink(String link) {
    this.link = link;
  }
  
  /**
   * Prints all four fields and writes null ones as the text null, e.g.
   * AboutItemBean(action=about_app, content=null, highLight=false, link=null).
   */
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("AboutItemBean(action=");
    stringBuilder.append(this.action);
    stringBuilder.append(", content=");
    stringBuilder.append(this.content);
    stringBuilder.append(", highLight=");
    stringBuilder.append(this.highLight);
    stringBuilder.append(", link=");
    stringBuilder.append(this.link);
    stringBuilder.append(')');
    return stringBuilder.toString();
  }
  
  /**
   * Each getter returns the matching outer constant, so Companion.getACTION_APP() and ACTION_APP
   * yield the same string.
   */
  public static final class Companion {
    private Companion() {}
    
    public final String getACTION_APP() {
      return AboutItemBean.ACTION_APP;
    }
    
    public final String getACTION_FEEDBACK() {
      return AboutItemBean.ACTION_FEEDBACK;
    }
    
    public final String getACTION_FILING() {
      return AboutItemBean.ACTION_FILING;
    }
    
    public final String getACTION_LINK() {
      return AboutItemBean.ACTION_LINK;
    }
    
    public final String getACTION_OPEN_SOURCE() {
      return AboutItemBean.ACTION_OPEN_SOURCE;
    }
    
    public final String getACTION_PRIVACY() {
      return AboutItemBean.ACTION_PRIVACY;
    }
    
    public final String getACTION_PROTOCOL() {
      return AboutItemBean.ACTION_PROTOCOL;
    }
    
    public final String getACTION_SDK() {
      return AboutItemBean.ACTION_SDK;
    }
    
    public final String getACTION_UPDATE() {
      return AboutItemBean.ACTION_UPDATE;
    }
  }
}
