/*
 * Holds Gson-parsed agreement settings and derives id arrays and a joined link string from the
 * item lists. There are two item lists. getAgreementList and setAgreementList work with
 * sealSuiteAgreementList. The key helpers, the link helper and safeGetAgreementItem read only
 * agreementList, and each of them returns null when that list is null or empty. Callers must
 * therefore handle null rather than an empty array or string.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CollectionUtils;

public final class AgreementBean {
  @SerializedName("agreement_list")
  private List<AgreementItemBean> agreementList;
  
  @SerializedName("enable")
  private boolean enable;
  
  @SerializedName("privacy_policy")
  private String privacyPolicy;
  
  @SerializedName("sealsuite_agreement_list")
  private List<AgreementItemBean> sealSuiteAgreementList;
  
  @SerializedName("user_agreement")
  private String userAgreement;
  
  // The SealSuite list takes precedence when present.
  public final List<AgreementItemBean> getAgreementList() {
    // Falls back to agreementList only when the other list is null; an empty
    // sealSuiteAgreementList is still returned as is.
    List<AgreementItemBean> list = this.sealSuiteAgreementList;
    if (list == null)
      list = this.agreementList; 
    return list;
  }
  
  /**
   * Collects the ids of items that are agreed or required, in list order; e.g. items {id 1 agreed,
   * id 2 required, id 3 neither} give [1, 2]. Duplicate ids are kept.
   */
  public final int[] getAllAgreedProtocolKeys() {
    if (this.agreementList == null || this.agreementList.isEmpty())
      return null; 
    List<Integer> list = new ArrayList();
    List<AgreementItemBean> items = this.agreementList;
    if (items != null) {
      Iterator<AgreementItemBean> iterator = items.iterator();
      while (iterator.hasNext()) {
        AgreementItemBean agreementItemBean = iterator.next();
        if (agreementItemBean.isAgreed()) {
          list.add(Integer.valueOf(agreementItemBean.getId()));
          continue;
        } 
        // A required item counts even when its isAgreed flag is false.
        if (agreementItemBean.isRequired())
          list.add(Integer.valueOf(agreementItemBean.getId())); 
      } 
    } 
    return CollectionUtils.toIntArray(list);
  }
  
  /**
   * Returns every item's id in list order, whatever its agreed or required state; e.g. three items
   * with ids 4, 7, 4 give [4, 7, 4].
   */
  public final int[] getAllProtocolKeys() {
    if (this.agreementList == null || this.agreementList.isEmpty())
      return null; 
    List<Integer> list = new ArrayList();
    List<AgreementItemBean> items = this.agreementList;
    if (items != null) {
      Iterator<AgreementItemBean> iterator = items.iterator();
      while (iterator.hasNext()) {
        AgreementItemBean agreementItemBean = iterator.next();
        list.add(Integer.valueOf(agreementItemBean.getId()));
      } 
    } 
    return CollectionUtils.toIntArray(list);
  }
  
  public final String getAllProtocolLink() {
    if (this.agreementList == null || this.agreementList.isEmpty())
      return null; 
    List<String> list = new ArrayList();
    List<AgreementItemBean> items = this.agreementList;
    Intrinsics.checkNotNull(items);
    Iterator<AgreementItemBean> iterator = items.iterator();
    while (iterator.hasNext()) {
      String link = ((AgreementItemBean)iterator.next()).getLink();
      if (link != null)
        list.add(link); 
    } 
    // Skips null links and joins the rest with '、' as the separator, e.g. links a and b give a、b.
    return CollectionUtils.joinToString(list, "、", null, 62);
  }
  
  public final boolean getEnable() {
    return this.enable;
  }
  
  public final String getPrivacyPolicy() {
    return this.privacyPolicy;
  }
  
  public final String getUserAgreement() {
    return this.userAgreement;
  }
  
  /**
   * Returns the item at index in agreementList. It returns null instead of throwing when the index
   * is negative or at least the size, or when the list is null or empty.
   */
  public final AgreementItemBean safeGetAgreementItem(int index) {
    if (this.agreementList != null && !this.agreementList.isEmpty()) {
      List<AgreementItemBean> list = this.agreementList;
      return (list != null && index >= 0 && index < list.size()) ? this.agreementList.get(index) : null;
    } 
    return null;
  }
  
  /**
   * Stores into sealSuiteAgreementList, which getAgreementList then prefers; agreementList stays
   * unchanged, and it is what the key and link helpers and safeGetAgreementItem read.
   */
  public final void setAgreementList(List<AgreementItemBean> sealSuiteAgreementList) {
    this.sealSuiteAgreementList = sealSuiteAgreementList;
  }
  
  public final void setEnable(boolean enable) {
    this.enable = enable;
  }
  
  public final void setPrivacyPolicy(String privacyPolicy) {
    this.privacyPolicy = privacyPolicy;
  }
  
  public final void setUserAgreement(String userAgreement) {
    this.userAgreement = userAgreement;
  }
}
