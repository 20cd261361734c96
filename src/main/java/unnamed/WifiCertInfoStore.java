/*
 * Keeps the fields of a WifiCertRequestInfoBean, plus a did-change flag, in a dedicated encrypted
 * MMKV instance with one key per field. save writes each non-null field under its own key, and
 * loadCertInfo walks every stored key to rebuild a bean, so both methods must use the same key
 * strings. Storage errors in either method are logged and not rethrown.
 */
package unnamed;

import android.text.TextUtils;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.WifiCertRequestInfoBean;
import com.tencent.mmkv.MMKV;
import kotlin.jvm.internal.Intrinsics;

public final class WifiCertInfoStore {
    public final MMKV store;

    public WifiCertInfoStore() {
        TopGoApplication topGoApplication = TopGoApplication.app;
        // The third argument is the MMKV crypt key from getCryptKey, so the store is encrypted
        // with that key and can only be read with the same key.
        this.store = MMKV.mmkvWithID("wifi_cert_info", 1, DeviceUtils.getCryptKey(topGoApplication));
    }

    public final WifiCertRequestInfoBean loadCertInfo() {
        MMKV mmkv = this.store;
        WifiCertRequestInfoBean wifiCertRequestInfoBean = new WifiCertRequestInfoBean();
        try {
            // A null key array, like an empty store, yields a bean with no fields set.
            String[] keys = mmkv.allKeys();
            if (keys != null) {
                for (String str2 : keys) {
                    String str = mmkv.decodeString(str2);
                    // Entries with an empty key or an empty value are skipped, so an empty string
                    // written by save reads back as unset.
                    if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str)) {
                        // Keys that match none of the names below, such as key_did_change, leave
                        // the bean untouched.
                        if (Intrinsics.areEqual(str2, "key_street_address")) {
                            wifiCertRequestInfoBean.setStreetAddress(str);
                        } else if (Intrinsics.areEqual(str2, "key_ci_country")) {
                            wifiCertRequestInfoBean.setCountry(str);
                        } else if (Intrinsics.areEqual(str2, "key_ci_city")) {
                            wifiCertRequestInfoBean.setCity(str);
                        } else if (Intrinsics.areEqual(str2, "key_ci_department")) {
                            wifiCertRequestInfoBean.setDepartment(str);
                        } else if (Intrinsics.areEqual(str2, "key_ci_state")) {
                            wifiCertRequestInfoBean.setState(str);
                        } else if (Intrinsics.areEqual(str2, "key_ci_organization")) {
                            wifiCertRequestInfoBean.setOrganization(str);
                        } else if (Intrinsics.areEqual(str2, "key_ci_email")) {
                            wifiCertRequestInfoBean.setEmail(str);
                        } else if (Intrinsics.areEqual(str2, "key_ci_user_id")) {
                            wifiCertRequestInfoBean.setUser_id(str);
                        } else if (Intrinsics.areEqual(str2, "key_common_name")) {
                            wifiCertRequestInfoBean.setCommonName(str);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // If reading fails partway, the bean is returned with the fields read so far.
            Logger2.logError("WifiCertInfoPreference", "[-] failed to save saveCertInfo", e);
        }
        return wifiCertRequestInfoBean;
    }

    /** Whether the address the certificate was requested for has changed since (the certificate no longer fits). */
    public final boolean isDidChange() {
        // Returns false when the flag was never written.
        return this.store.decodeBool("key_did_change", false);
    }

    public final void setDidChange(boolean changed) {
        this.store.encode("key_did_change", changed);
    }

    /** Stores the fields loadCertInfo reads back, under the same keys; null fields are left out. */
    public final void save(WifiCertRequestInfoBean bean) {
        MMKV mmkv = this.store;
        try {
            putIfSet(mmkv, "key_street_address", bean.getStreetAddress());
            putIfSet(mmkv, "key_ci_country", bean.getCountry());
            putIfSet(mmkv, "key_ci_city", bean.getCity());
            putIfSet(mmkv, "key_ci_department", bean.getDepartment());
            putIfSet(mmkv, "key_ci_state", bean.getState());
            putIfSet(mmkv, "key_ci_organization", bean.getOrganization());
            putIfSet(mmkv, "key_ci_email", bean.getEmail());
            putIfSet(mmkv, "key_ci_user_id", bean.getUser_id());
            putIfSet(mmkv, "key_common_name", bean.getCommonName());
        } catch (Exception e) {
            // An exception stops the remaining writes; fields already written stay stored.
            Logger2.logError("WifiCertInfoPreference", "[-] failed to save saveCertInfo", e);
        }
    }

    private static void putIfSet(MMKV mmkv, String key, String value) {
        // A null field is not written and nothing is removed, so a value stored earlier under that
        // key survives and loadCertInfo still reads it back.
        if (value != null) {
            mmkv.encode(key, value);
        }
    }
}
