package unnamed;

import android.text.TextUtils;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.WifiCertRequestInfoBean;
import com.tencent.mmkv.MMKV;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reads certificate request fields from the MMKV store "wifi_cert_info", opened with a
 * device-derived crypt key.
 */
public final class WifiCertInfoStore {
    public final MMKV store;

    public WifiCertInfoStore() {
        TopGoApplication topGoApplication = TopGoApplication.app;
        // The same crypt key must be used wherever this store is written, or its values cannot be
        // read back.
        this.store = MMKV.mmkvWithID("wifi_cert_info", 1, DeviceUtils.getCryptKey(topGoApplication));
    }

    /**
     * Never returns null. On an empty store or an error, the bean keeps its defaults or only the
     * fields read so far.
     */
    public final WifiCertRequestInfoBean loadCertInfo() {
        MMKV mmkv = this.store;
        WifiCertRequestInfoBean wifiCertRequestInfoBean = new WifiCertRequestInfoBean();
        try {
            String[] keys = mmkv.allKeys();
            if (keys != null) {
                for (String str2 : keys) {
                    String str = mmkv.decodeString(str2);
                    // Empty keys or values are skipped, and unknown keys are ignored. A duplicate
                    // field keeps the last value iterated.
                    if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str)) {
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
            // Errors are only logged. Loading continues with a partly filled bean.
            Logger2.logError("WifiCertInfoPreference", "[-] failed to save saveCertInfo", e);
        }
        return wifiCertRequestInfoBean;
    }
}
