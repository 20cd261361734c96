/*
 * Carries the address, organization and identity fields for a certificate request, together with a
 * tenant, a SCEP flag and an RSA key length. Gson maps them to JSON keys, and the class can also
 * pass through Java serialization. The private fields are reached only through the getters and
 * setters. toString prints every field in declaration order.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public final class WifiCertRequestInfoBean implements Serializable {
  /**
   * Fixed serialization id; changing it makes previously serialized instances fail to deserialize
   * with InvalidClassException.
   */
  private static final long serialVersionUID = -8026523552030101647L;

  public static final Companion Companion = new Companion(null);

  @SerializedName("country")
  private String country;
  @SerializedName("city")
  private String city;
  /**
   * The Java name is camelCase while the JSON key stays street_address; only the annotation
   * decides the wire name.
   */
  @SerializedName("street_address")
  private String streetAddress;
  @SerializedName("department")
  private String department;
  @SerializedName("state")
  private String state;
  @SerializedName("organization")
  private String organization;
  @SerializedName("email")
  private String email;
  @SerializedName("user_id")
  private String user_id;
  @SerializedName("common_name")
  private String commonName;
  @SerializedName("tenant")
  private String tenant;
  /**
   * A missing using_scep key leaves this false.
   */
  @SerializedName("using_scep")
  private boolean usingScep;

  /**
   * 2048 is kept when rsa_key_length is absent, since Gson uses the implicit no-argument
   * constructor; a sent value, even 0, replaces it.
   */
  @SerializedName("rsa_key_length")
  private int rsaKeyLength = 2048;

  public final String getCity() {
    return city;
  }
  public final String getCommonName() {
    return commonName;
  }
  public final String getCountry() {
    return country;
  }
  public final String getDepartment() {
    return department;
  }
  public final String getEmail() {
    return email;
  }
  public final String getOrganization() {
    return organization;
  }
  public final int getRsaKeyLength() {
    return rsaKeyLength;
  }
  public final String getState() {
    return state;
  }
  public final String getStreetAddress() {
    return streetAddress;
  }
  public final String getTenant() {
    return tenant;
  }
  public final String getUser_id() {
    return user_id;
  }
  public final boolean getUsingScep() {
    return usingScep;
  }
  public final void setCity(String city) {
    this.city = city;
  }
  public final void setCommonName(String commonName) {
    this.commonName = commonName;
  }
  public final void setCountry(String country) {
    this.country = country;
  }
  public final void setDepartment(String department) {
    this.department = department;
  }
  public final void setEmail(String email) {
    this.email = email;
  }
  public final void setOrganization(String organization) {
    this.organization = organization;
  }
  /**
   * Stores any int unchecked, so 0 or a negative length passes through unchanged.
   */
  public final void setRsaKeyLength(int rsaKeyLength) {
    this.rsaKeyLength = rsaKeyLength;
  }
  public final void setState(String state) {
    this.state = state;
  }
  public final void setStreetAddress(String streetAddress) {
    this.streetAddress = streetAddress;
  }
  public final void setTenant(String tenant) {
    this.tenant = tenant;
  }
  public final void setUser_id(String user_id) {
    this.user_id = user_id;
  }
  public final void setUsingScep(boolean usingScep) {
    this.usingScep = usingScep;
  }
  @Override
  public String toString() {
    // Null fields print as "null", and email and user_id appear in full in the output.
    return (new StringBuilder()).append("WifiCertRequestInfoBean(country=").append(country).append(", city=").append(city).append(", streetAddress=").append(streetAddress).append(", department=").append(department).append(", state=").append(state).append(", organization=").append(organization).append(", email=").append(email).append(", user_id=").append(user_id).append(", commonName=").append(commonName).append(", tenant=").append(tenant).append(", usingScep=").append(usingScep).append(", rsaKeyLength=").append(rsaKeyLength).append(')').toString();
  }

  /**
   * Holds no state or methods. The public constructor ignores its marker and delegates to the
   * private one, and the static field passes null.
   */
  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {}

  }
}
