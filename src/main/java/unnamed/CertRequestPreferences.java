/*
 * Stores the state of a certificate request as strings and booleans in one MMKV store, opened per
 * instance with an encryption key that DeviceUtils provides for the application context. Each
 * getter reads a fixed key assigned in the constructor. The wrapped string getters return null,
 * and the wrapped boolean getter returns false, both when the key is absent and when the read
 * throws; the failure is logged under the class tag. Savers write and apply one key per call, so a
 * request made of several values is written key by key.
 */
package unnamed;

import android.text.TextUtils;

import com.bytedance.topgo.TopGoApplication;
import com.tencent.mmkv.MMKV;

public final class CertRequestPreferences {
    public final String configSuccessKey;
    public final String connectSuccessKey;
    public final String createSuccessKey;
    public final String logTag;
    /**
     * The store is opened during field initialisation, before the constructor body runs, so an
     * exception from opening it or from fetching the key leaves the constructor instead of being
     * logged. Every instance opens the same store id, so all instances see one set of values.
     */
    public final MMKV mmkv = MMKV.mmkvWithID("bytedance_corp_cert", 1, DeviceUtils.getMmkvCryptKey(TopGoApplication.context));
    public final String csrKey;
    public final String privateKeyKey;
    public final String createTimeKey;
    public final String certIdKey;
    public final String rootCertKey;
    public final String pk12Key;
    public final String serialNumberKey;
    public final String akiKey;
    public final String notBeforeTimeKey;
    public final String notAfterTimeKey;
    public final String emailKey;

    public CertRequestPreferences() {
        this.logTag = "WifiCertRequestPreference";
        this.csrKey = "key_cert_csr";
        this.privateKeyKey = "key_cert_privatekey";
        this.createTimeKey = "key_cert_create_time";
        this.certIdKey = "key_cert_id";
        this.rootCertKey = "key_root_cert";
        this.pk12Key = "key_cert_pk12";
        this.serialNumberKey = "key_cert_serial_number";
        this.akiKey = "key_cert_aki";
        this.notBeforeTimeKey = "key_not_before_time";
        this.notAfterTimeKey = "key_not_after_time";
        this.configSuccessKey = "key_cert_config_success";
        this.connectSuccessKey = "key_cert_connect_success";
        this.createSuccessKey = "key_cert_create_success";
        this.emailKey = "key_cert_email";
    }

    /**
     * A missing key and a failed read both give null, and the read error is only logged, so
     * callers cannot tell the two apart.
     */
    public final String getCertId() {
        try {
            return this.mmkv.getString(this.certIdKey, null);
        } catch (Exception e) {
            Logger2.error(this.logTag, "failed to get cert id", e);
            return null;
        }
    }

    public final String getCsr() {
        try {
            return this.mmkv.getString(this.csrKey, null);
        } catch (Exception e) {
            Logger2.error(this.logTag, "failed to get csr", e);
            return null;
        }
    }

    public final String getPk12() {
        try {
            return this.mmkv.getString(this.pk12Key, null);
        } catch (Exception e) {
            Logger2.error(this.logTag, "failed to get pk12", e);
            return null;
        }
    }

    /**
     * This is false both when the flag was never set and when the read fails.
     */
    public final boolean isCertConfigSuccess() {
        try {
            return this.mmkv.getBoolean(this.configSuccessKey, false);
        } catch (Exception e) {
            Logger2.error(this.logTag, "failed to get cert config success", e);
            return false;
        }
    }

    /**
     * A failed write is only logged, so the caller gets no sign that the flag was not saved.
     */
    public final void setConfigSuccess(boolean z) {
        try {
            this.mmkv.putBoolean(this.configSuccessKey, z).apply();
        } catch (Exception e) {
            Logger2.error(this.logTag, "failed to save isConfigSuccess = " + z, e);
        }
    }

    /**
     * This is the shared string read behind the later getters, with the same null-on-absent and
     * null-on-error contract as getCertId; the key itself goes into the log message.
     */
    private String read(String key) {
        try {
            return this.mmkv.getString(key, null);
        } catch (Exception e) {
            Logger2.error(this.logTag, "failed to get " + key, e);
            return null;
        }
    }

    /**
     * This is the shared string write: it puts and applies one key and logs and swallows any
     * exception, so every save method built on it returns normally even when nothing was stored.
     */
    private void save(String key, String value) {
        try {
            this.mmkv.putString(key, value).apply();
        } catch (Exception e) {
            Logger2.error(this.logTag, "failed to save " + key, e);
        }
    }

    public final String getPrivateKey() {
        return read(this.privateKeyKey);
    }

    public final String getRootCert() {
        return read(this.rootCertKey);
    }

    public final String getNotAfterTime() {
        return read(this.notAfterTimeKey);
    }

    public final String getEmail() {
        return read(this.emailKey);
    }

    /** The id the issued certificate is known by on the server; empty while no certificate was downloaded. */
    public final String getDid() {
        // This returns the same value as getCertId, read from the key that saveCsrCertId writes.
        return getCertId();
    }

    /** A certificate (PKCS#12) is stored and can be installed. */
    public final boolean isReady() {
        // TextUtils.isEmpty treats both null and "" as absent, so a stored empty string counts as
        // not ready, and so does a failed read.
        return !TextUtils.isEmpty(getPk12());
    }

    /**
     * An exception from this read is not caught here; a missing key reads as false.
     */
    public final boolean getConnectSuccess() {
        return this.mmkv.getBoolean(this.connectSuccessKey, false);
    }

    /** The last certificate request was created on the server. */
    public final boolean getCertValid() {
        // This reads createSuccessKey, the same flag that saveCertValid writes; it is false when
        // never written.
        return this.mmkv.getBoolean(this.createSuccessKey, false);
    }

    public final void saveCertValid(boolean valid) {
        this.mmkv.putBoolean(this.createSuccessKey, valid).apply();
    }

    public final void setInstalled(boolean installed) {
        // This flag uses a literal key with no matching field and no getter in this class; clean
        // removes it along with everything else.
        this.mmkv.putBoolean("key_cert_installed", installed).apply();
    }

    public final void saveCsr(String csr) {
        save(this.csrKey, csr);
    }

    public final void savePrivateKey(String privateKey) {
        save(this.privateKeyKey, privateKey);
    }

    public final void deletePrivateKey() {
        // Only the private key entry is removed; the CSR, certificates and flags stay stored.
        this.mmkv.removeValueForKey(this.privateKeyKey);
    }

    public final void saveCreateTime(String seconds) {
        save(this.createTimeKey, seconds);
    }

    public final void saveCsrCertId(String certId) {
        // This writes the key that getCertId and getDid read back.
        save(this.certIdKey, certId);
    }

    public final void saveRootCert(String rootCert) {
        save(this.rootCertKey, rootCert);
    }

    public final void savePk12(String pk12) {
        save(this.pk12Key, pk12);
    }

    public final void saveSerialNumber(String serialNumber) {
        save(this.serialNumberKey, serialNumber);
    }

    public final void saveAki(String aki) {
        save(this.akiKey, aki);
    }

    public final void saveNotBeforeTime(String seconds) {
        save(this.notBeforeTimeKey, seconds);
    }

    public final void saveNotAfterTime(String seconds) {
        save(this.notAfterTimeKey, seconds);
    }

    public final void saveEmail(String email) {
        save(this.emailKey, email);
    }

    /** Forgets the whole certificate request (a forced new request starts from nothing). */
    public final void clean() {
        // clearAll empties the whole store, so the installed and success flags go as well as the
        // request strings. Every instance shares the store id, so all instances see the wipe.
        this.mmkv.clearAll();
    }
}
