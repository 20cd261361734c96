/*
 * Gathers the inputs of a network diagnosis: the active network, the Wi-Fi frequency, and the
 * lists of public and private targets to probe. create fills every field. The target lists come
 * from a DiagnoseConfigBean stored in AppPrefs under diagnose_config. The three built-in public
 * targets are used instead when that config is missing or its public list is empty.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.DiagnoseConfigBean;
import com.bytedance.topgo.bean.DiagnoseNetworkItem;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.List;

public final class DiagnoseSession {
    public NetworkInfo networkInfo;
    public int wifiFrequency;
    public ArrayList publicNetworks;
    public ArrayList privateNetworks;

    /**
     * Appends three fixed public targets with localized names and never clears the list, so call
     * it only on an empty list. Their URLs are settings (res/values/network.xml).
     */
    public static void addDefaultPublicNetworks(DiagnoseSession diagnoseSession) {
        String toutiaoName = TopGoApplication.appContext.getString(R.string.diagnose_toutiao);
        DiagnoseNetworkItem toutiaoItem = new DiagnoseNetworkItem();
        toutiaoItem.setName(toutiaoName);
        toutiaoItem.setUrl(TopGoApplication.appContext.getString(R.string.diagnose_probe_toutiao_url));
        diagnoseSession.publicNetworks.add(toutiaoItem);
        String baiduName = TopGoApplication.appContext.getString(R.string.diagnose_baidu);
        DiagnoseNetworkItem baiduItem = new DiagnoseNetworkItem();
        baiduItem.setName(baiduName);
        baiduItem.setUrl(TopGoApplication.appContext.getString(R.string.diagnose_probe_baidu_url));
        diagnoseSession.publicNetworks.add(baiduItem);
        String volcengineName = TopGoApplication.appContext.getString(R.string.diagnose_volcengine);
        DiagnoseNetworkItem volcengineItem = new DiagnoseNetworkItem();
        volcengineItem.setName(volcengineName);
        volcengineItem.setUrl(TopGoApplication.appContext.getString(R.string.diagnose_probe_volcengine_url));
        diagnoseSession.publicNetworks.add(volcengineItem);
    }

    public static DiagnoseSession create(Context context) {
        int i;
        DiagnoseSession diagnoseSession = new DiagnoseSession();
        diagnoseSession.publicNetworks = new ArrayList();
        diagnoseSession.privateNetworks = new ArrayList();
        diagnoseSession.networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        try {
            // The active network is read a second time here, inside the try, so the frequency is
            // based on its own reading.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            // Type 1 is ConnectivityManager.TYPE_WIFI; any other type, or no active network, gives
            // a frequency of -1.
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == 1) {
                i = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getFrequency();
            } else {
                i = -1;
            }
        } catch (Exception e) {
            Logger2.logError("g5", "failed to get wifi frequency", e);
            i = -1;
        }
        diagnoseSession.wifiFrequency = i;
        Object orDefault = AppPrefs.getInstance().getOrDefault("diagnose_config", null);
        // A missing key or a stored value of another type takes the else branch, which uses only
        // the defaults and leaves privateNetworks empty.
        if (orDefault instanceof DiagnoseConfigBean) {
            DiagnoseConfigBean diagnoseConfigBean = (DiagnoseConfigBean) orDefault;
            List publicNetworkList = diagnoseConfigBean.getPublicNetworkList();
            if (CoroutineRunner.isNotEmpty(publicNetworkList)) {
                diagnoseSession.publicNetworks.addAll(publicNetworkList);
            } else {
                addDefaultPublicNetworks(diagnoseSession);
            }
            List privateNetworkList = diagnoseConfigBean.getPrivateNetworkList();
            // Private targets are added only when the list is non-empty and the enable flag is
            // set; otherwise privateNetworks stays empty.
            if (CoroutineRunner.isNotEmpty(privateNetworkList) && diagnoseConfigBean.getPrivateNetworkEnable()) {
                diagnoseSession.privateNetworks.addAll(privateNetworkList);
            }
        } else {
            addDefaultPublicNetworks(diagnoseSession);
        }
        return diagnoseSession;
    }
}
