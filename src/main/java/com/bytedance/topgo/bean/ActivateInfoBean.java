package com.bytedance.topgo.bean;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * Serializable, so renaming or removing a field changes what earlier serialized forms can restore.
 */
public class ActivateInfoBean implements Serializable {
  @JsonField("backup_domain")
  public String backupDomain;
  
  @JsonField("self_signed_cert")
  public String cert;
  
  @JsonField("domain")
  public String domain;
  
  @JsonField("enable_backup_domain")
  public boolean enableBackupDomain;
  
  @JsonField("enable_self_signed")
  public boolean enableSelfSigned;
  
  @JsonField("name")
  public String name;
  
  @JsonField("enable_spa")
  public boolean spaEnable;
  
  @JsonField("spa_port")
  public String spaPort;
}
