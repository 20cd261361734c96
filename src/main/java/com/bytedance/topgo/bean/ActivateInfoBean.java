/*
 * Carries activation settings that Gson reads from JSON keys such as domain, backup_domain,
 * spa_port and self_signed_cert into public fields; when a key is absent, booleans stay false and
 * strings stay null.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class ActivateInfoBean implements Serializable {
  @SerializedName("backup_domain")
  public String backupDomain;
  
  @SerializedName("self_signed_cert")
  public String cert;
  
  @SerializedName("domain")
  public String domain;
  
  @SerializedName("enable_backup_domain")
  public boolean enableBackupDomain;
  
  @SerializedName("enable_self_signed")
  public boolean enableSelfSigned;
  
  @SerializedName("name")
  public String name;
  
  @SerializedName("enable_spa")
  public boolean spaEnable;
  
  @SerializedName("spa_port")
  public String spaPort;
}
