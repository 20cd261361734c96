/*
 * Describes an installed app by name, package, version, icon drawable and system flag, and
 * supports Android Parcel transfer, Java serialization and sorting. equals and hashCode use only
 * packageName and version, so two beans with the same package and version are equal even when
 * their names or icons differ. Parcelling writes and reads the fields in a fixed order: appName,
 * packageName, version, then one system byte.
 */
package com.bytedance.topgo.bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class AppInfoBean implements Comparable<AppInfoBean>, Parcelable, Serializable {
  /**
   * Android needs this CREATOR for Parcelable types; it rebuilds each bean through the Parcel
   * constructor.
   */
  public static final Parcelable.Creator<AppInfoBean> CREATOR = new Parcelable.Creator<AppInfoBean>() {
      public AppInfoBean createFromParcel(Parcel parcel) {
        return new AppInfoBean(parcel);
      }
      
      public AppInfoBean[] newArray(int size) {
        return new AppInfoBean[size];
      }
    };
  
  private String appName;
  
  private Drawable drawable;
  
  private boolean isSystem;
  
  private String packageName;
  
  private String version;
  
  /**
   * Reads in the same order writeToParcel writes. drawable is not restored and stays null, and any
   * nonzero byte means a system app.
   */
  public AppInfoBean(Parcel parcel) {
    this.appName = parcel.readString();
    this.packageName = parcel.readString();
    this.version = parcel.readString();
    boolean systemApp = true;
    if (parcel.readByte() == 0)
      systemApp = false; 
    this.isSystem = systemApp;
  }
  
  public AppInfoBean(String appName, String packageName, String version, Drawable drawable, boolean isSystem) {
    this.appName = appName;
    this.packageName = packageName;
    this.version = version;
    this.drawable = drawable;
    this.isSystem = isSystem;
  }
  
  /**
   * Requires non-null packageName and version on this bean; a null in either one throws
   * NullPointerException.
   */
  public boolean equals(Object object) {
    if (this == object)
      return true; 
    if (object != null && getClass() == object.getClass()) {
      AppInfoBean bean = (AppInfoBean) object;
      if (!this.packageName.equals(bean.packageName))
        return false; 
      return this.version.equals(bean.version);
    } 
    return false;
  }
  
  public String getAppName() {
    return this.appName;
  }
  
  public Drawable getDrawable() {
    return this.drawable;
  }
  
  public String getPackageName() {
    return this.packageName;
  }
  
  public String getVersion() {
    return this.version;
  }
  
  /**
   * Combines the same two fields that equals compares, as packageName hash × 31 + version hash, so
   * equal beans get equal hashes.
   */
  public int hashCode() {
    return this.packageName.hashCode() * 31 + this.version.hashCode();
  }
  
  /**
   * Prints the package name under the label appFileDirAbsolutePath and leaves isSystem out.
   */
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("AppInfoBean{appName='");
    stringBuilder.append(this.appName);
    stringBuilder.append('\'');
    stringBuilder.append(", appFileDirAbsolutePath='");
    stringBuilder.append(this.packageName);
    stringBuilder.append('\'');
    stringBuilder.append(", version='");
    stringBuilder.append(this.version);
    stringBuilder.append('\'');
    stringBuilder.append(", drawable=");
    stringBuilder.append(this.drawable);
    stringBuilder.append('}');
    return stringBuilder.toString();
  }
  
  // The drawable is not parcelled.
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.appName);
    parcel.writeString(this.packageName);
    parcel.writeString(this.version);
    parcel.writeByte((byte) (this.isSystem ? 1 : 0));
  }
  
  // User apps sort before system apps, then by name.
  public int compareTo(@NonNull AppInfoBean other) {
    boolean isSystem = this.isSystem;
    // Returns 1 when only this bean is a system app and -1 when only the other is. Otherwise it
    // compares names with String.compareTo, which is case-sensitive and throws if this appName is
    // null.
    return (isSystem != other.isSystem) ? (isSystem ? 1 : -1) : getAppName().compareTo(other.getAppName());
  }
  
  /**
   * Returns 0 because the parcel holds no file descriptors.
   */
  public int describeContents() {
    return 0;
  }
}
