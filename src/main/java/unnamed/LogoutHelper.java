/*
 * Logs the user out of the app in one pass on the calling thread, then sends them to the login
 * screen. The steps run in order: optional guest Wi-Fi credential removal, logger and preference
 * reset, HTTP cache flush, optional web data wipe, VPN shutdown, VPN location cache clear,
 * deletion of pulled OTP entries, a widget broadcast, and finally the login start and activity
 * finish. Most risky steps sit in their own try blocks, so a failure is logged and the rest of the
 * logout still runs. A null activity makes the whole call a no-op.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.BaseActivity;
import com.bytedance.topgo.base.otp.AccountDb;
import com.bytedance.topgo.base.vpn.UnifiedVpnRouter;
import com.bytedance.topgo.base.vpn.VpnLocationCacheManager;
import com.bytedance.topgo.base.vpn.WgaVpnService;
import com.bytedance.topgo.bean.LogoutReason;
import com.bytedance.topgo.bean.WifiSettingBean;
import com.bytedance.topgo.widget.CorpLinkAppWidgetProvider;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.List;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class LogoutHelper {
  public static void logout2(FragmentActivity activity, LogoutReason logoutReason) {
    if (activity == null) {
      return;
    }
    String msg = null;
    if (!TextUtils.isEmpty(msg)) {
      ToastUtils.showToast(0, msg);
    }
    // A missing entry or a value of another type is treated the same as no setting, so the Wi-Fi
    // cleanup is skipped.
    Object obj = AppPrefs.getInstance().getOrDefault("guest_wifi_setting", null);
    if (!(obj instanceof WifiSettingBean)) {
      obj = null;
    }
    WifiSettingBean wifiSettingBean = (WifiSettingBean) obj;
    if (wifiSettingBean != null && wifiSettingBean.getRemoveCredentialOnLogout()) {
      // Each encrypted store is cleared in its own try, so failing to clear the first still lets
      // the second be cleared.
      MMKV certInfo =
          MMKV.mmkvWithID("wifi_cert_info", 1, DeviceUtils.getCryptKey(TopGoApplication.appContext));
      try {
        certInfo.clearAll();
        certInfo.apply();
      } catch (Exception e) {
        Logger2.e("WifiCertInfoPreference", "failed to clear", e);
      }
      MMKV certRequest =
          MMKV.mmkvWithID("bytedance_corp_cert", 1, DeviceUtils.getCryptKey(TopGoApplication.appContext));
      try {
        certRequest.clearAll();
        certRequest.apply();
      } catch (Exception e) {
        Logger2.e("WifiCertRequestPreference", "failed to clear", e);
      }
      WifiSettingBean.EmployeeSetting employeeSetting =
          wifiSettingBean.getEmployeeSetting();
      if (employeeSetting != null) {
        List<WifiSettingBean.EmployeeSetting.SSID> ssidList =
            employeeSetting.getSsidList();
        if (ssidList != null) {
          // One helper is reused for every listed SSID. Names that are null are skipped, and a
          // failure on one SSID is logged without stopping the others.
          WifiHelper wifiHelper =
              new WifiHelper(activity, LifecycleOwnerKt.getLifecycleScope(activity));
          for (WifiSettingBean.EmployeeSetting.SSID ssid : ssidList) {
            try {
              String name = ssid.getName();
              if (name != null) {
                wifiHelper.disconnectAndRemove(name, null);
              }
            } catch (Exception e) {
              Logger2.e(BaseActivity.logTag, "disconnect by logout ssid is " + ssid.getName(),
                  e);
            }
          }
        }
      }
    }
    Logger2.reset();
    AppPrefs.getInstance().clearUserData();
    OkHttpClient cacheManager = SharedHttpClient.client;
    if (cacheManager != null) {
      Cache cache = cacheManager.cache();
      if (cache != null) {
        try {
          // Flush only writes pending cache data to disk. An IOException is printed and logout
          // goes on.
          cache.flush();
        } catch (IOException e2) {
          e2.printStackTrace();
        }
      }
    }
    // Without a reason there is no logging and no web data wipe.
    if (logoutReason != null) {
      String str = BaseActivity.logTag;
      Logger2.i(str, "logout reason = " + logoutReason);
      // Only reasons that need a CAS logout wipe web cookies, the activity's cache directory and
      // web storage.
      if (logoutReason.isNeedLogoutCas()) {
        Logger2.i(str, "logout clear webview cookie");
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        FileUtils.deleteDir(activity.getCacheDir());
        WebStorage.getInstance().deleteAllData();
      }
    }
    try {
      // The router logout and the STOP intent share one try, so if the router throws, the STOP
      // intent is not sent. The explicit stopService below still runs in its own try.
      UnifiedVpnRouter.Companion.getInstance(true, true).logout();
      Intent intent = new Intent(activity, WgaVpnService.class);
      intent.putExtra("action", "com.example.android.toyvpn.STOP");
      activity.startService(intent);
    } catch (Exception e3) {
      Logger2.e(BaseActivity.logTag, "logout execption occer 1", e3);
    }
    try {
      activity.stopService(new Intent(activity, WgaVpnService.class));
    } catch (Exception e4) {
      Logger2.e(BaseActivity.logTag, "logout execption occer 2", e4);
    }
    VpnLocationCacheManager.INSTANCE.clear();
    try {
      // The company OTP (the pulled one) goes with the session.
      AccountDb mCoroutine = CoroutineBuilders.otpDatabase();
      // A failure here is only logged, so the remaining logout steps still run.
      mCoroutine.deleteByPullState(1);
    } catch (Exception e5) {
      Logger2.e(BaseActivity.logTag, "[-] failed to delete otp", e5);
    }
    Intent intent = new Intent(activity, CorpLinkAppWidgetProvider.class);
    // Tells the home-screen widget that OTP is now off.
    intent.putExtra("key_is_otp_on", false);
    activity.sendBroadcast(intent);
    // The login screen is started before this activity finishes, as the last two steps.
    DeepLinkRouter.INSTANCE.startLoginActivity(activity, true, false);
    activity.finish();
  }
}
