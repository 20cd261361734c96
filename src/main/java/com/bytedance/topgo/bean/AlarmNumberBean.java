/*
 * Holds one contact entry parsed by Gson: a key, a display name, contact data from the vcf_data
 * field and an integer version. The version defaults to 0 and the strings to null when their keys
 * are absent from the JSON.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;


public final class AlarmNumberBean {
  @SerializedName("key")
  private String key;
  
  @SerializedName("name")
  private String name;
  
  @SerializedName("vcf_data")
  private String vcfData;
  
  @SerializedName("version")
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
