package com.bytedance.topgo.bean;

import unnamed.JsonField;

/**
 * One contact entry; version is an int that defaults to 0 when the field is absent.
 */
public final class AlarmNumberBean {
  @JsonField("key")
  private String key;
  
  @JsonField("name")
  private String name;
  
  @JsonField("vcf_data")
  private String vcfData;
  
  @JsonField("version")
  private int version;
  
  public final String getKey() {
    return this.key;
  }
  
  public final String getName() {
    return this.name;
  }
  
  public final String getVcfData() {
    return this.vcfData;
  }
  
  public final int getVersion() {
    return this.version;
  }
  
  public final void setKey(String key) {
    this.key = key;
  }
  
  public final void setName(String name) {
    this.name = name;
  }
  
  public final void setVcfData(String vcfData) {
    this.vcfData = vcfData;
  }
  
  public final void setVersion(int version) {
    this.version = version;
  }
}
