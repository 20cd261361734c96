package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.topgo.base.BaseActivity;
import com.bytedance.topgo.base.diagnose.CheckNetStatusItem;
import com.bytedance.topgo.base.diagnose.CheckProxyItem;
import com.bytedance.topgo.base.diagnose.CheckPublicNetworkItem;
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType;
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult;
import com.bytedance.topgo.base.diagnose.DiagnoseResultType;
import com.bytedance.topgo.base.diagnose.IItemResult;
import com.bytedance.topgo.base.diagnose.SelfCheckAccessItem;
import com.bytedance.topgo.base.diagnose.SelfCheckDnsItem;
import com.bytedance.topgo.base.diagnose.UserSelfDiagnoseBean;
import com.bytedance.topgo.base.vpn.VpnManager;
import com.bytedance.topgo.bean.DiagnoseConfigBean;
import com.bytedance.topgo.bean.DiagnoseNetworkItem;
import com.bytedance.topgo.bean.VpnInfoBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the prepared checks in list order on the calling thread, reports progress through the
 * activity as a DiagnoseCallback, and collects per-check entries into results.
 */
public final class CardDiagnoseTask implements Runnable {
    public final Context context;
    public BaseActivity activity;
    public boolean cancelled;
    public boolean paused;
    public long delay;
    public int failCount;
    public final ArrayList<DiagnoseCheck> items;
    public final Object lock;
    public JSONArray results;
    public VpnManager vpnManager;
    public VpnInfoBean vpnInfo;
    /**
     * Static, so it is shared by all tasks. Each new task resets it to true, and only a failing
     * private network check clears it.
     */
    public static boolean privateNetworkReachable;

    public CardDiagnoseTask(Context context, DiagnoseCallback callback) {
        this.items = new ArrayList<>();
        this.lock = new Object();
        this.results = new JSONArray();
        // -1 means no delay was measured. Only a public network or self-access result replaces it.
        this.delay = -1;
        this.failCount = 0;

        this.context = context;
        // The callback must be a BaseActivity, or the constructor throws ClassCastException.
        activity = (BaseActivity) callback;
        cancelled = false;
        paused = false;
        privateNetworkReachable = true;
    }

    /**
     * With a bean that has a non-empty url and a non-null array, the list is replaced by two
     * self-access checks. Results become that same array, so entries added later also land in the
     * caller's array. Otherwise, checks enabled in the stored config are appended without clearing
     * the list, and four placeholder entries are appended on every call.
     */
    public final void prepareItems(UserSelfDiagnoseBean userSelfDiagnoseBean, JSONArray array) {
        ArrayList<DiagnoseCheck> list = this.items;
        if (userSelfDiagnoseBean != null && !TextUtils.isEmpty(userSelfDiagnoseBean.getUrl()) && array != null) {
            boolean isAdvanceStage = false;
            this.results = array;

            try {
                for (int i = 0; i < this.results.length(); ++i) {
                    // A non-object element makes optJSONObject return null. The resulting
                    // exception is swallowed below, so no "advance" entry is added in that case.
                    if ("advance".equals(this.results.optJSONObject(i).optString("type"))) {
                        isAdvanceStage = true;
                        break;
                    }
                }

                // Append an "advance" entry only if the results do not carry one yet
                if (!isAdvanceStage) {
                    JSONObject advanceObj = new JSONObject();
                    advanceObj.put("type", "advance");
                    advanceObj.put("success", false);
                    JSONObject infoObj = new JSONObject();
                    advanceObj.put("info", infoObj);
                    infoObj.put("url", userSelfDiagnoseBean.getUrl());
                    infoObj.put("problem_desc", userSelfDiagnoseBean.getContent());
                    this.results.put(advanceObj);
                }
            } catch (Exception ignored) {
            }

            list.clear();
            SelfCheckDnsItem accessCheckItem = new SelfCheckDnsItem(userSelfDiagnoseBean);
            list.add(accessCheckItem);
            list.add(new SelfCheckAccessItem(userSelfDiagnoseBean));
        } else {
            // A missing config, or one of another type, adds no checks, but the placeholders below
            // are still appended.
            Object config = AppPrefs.getInstance().getOrDefault("diagnose_config", (Object) null);
            if (config instanceof DiagnoseConfigBean) {
                DiagnoseConfigBean configBean = (DiagnoseConfigBean) config;
                if (configBean.getConnectionEnable()) {
                    list.add(new CheckNetStatusItem());
                }

                if (configBean.getProxyEnable()) {
                    list.add(new CheckProxyItem());
                }

                if (configBean.getVpnEnable()) {
                    list.add(new VpnTgwDiagnoseItem());
                }

                if (configBean.getPublicNetworkEnable()) {
                    list.add(new PublicNetworkCheck());
                }

                // The private network check needs both a non-empty host list and the enable flag.
                if (CoroutineRunner.isNotEmpty(configBean.getPrivateNetworkList()) && configBean.getPrivateNetworkEnable()) {
                    list.add(new GuestWifiRepository());
                }
            }

            // Every placeholder starts as failed.
            JSONObject networkObj = new JSONObject();
            JSONObject proxyObj = new JSONObject();
            JSONObject vpnObj = new JSONObject();
            JSONObject apiObj = new JSONObject();

            try {
                networkObj.put("type", "network");
                networkObj.put("success", false);
                proxyObj.put("type", "proxy");
                proxyObj.put("success", false);
                vpnObj.put("type", "vpn");
                vpnObj.put("success", false);
                apiObj.put("type", "api");
                apiObj.put("success", false);
                this.results.put(networkObj);
                this.results.put(proxyObj);
                this.results.put(vpnObj);
                this.results.put(apiObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void run() {
        try {
            ((DiagnoseCallback) this.activity).onDiagnoseStart();
            // One session is shared by all checks in this run.
            DiagnoseSession session = DiagnoseSession.create(this.context);
            boolean success = true;
            DiagnoseItemResult result = null;
            IItemResult prevItem = null;
            Iterator iterator = this.items.iterator();

            while (true) {
                if (iterator.hasNext()) {
                    DiagnoseCheck item = (DiagnoseCheck) iterator.next();
                    ((DiagnoseCallback) this.activity).onItemStart(item.getCheckType());
                    if (this.cancelled) {
                        break;
                    }

                    // Block here while the diagnosis is paused
                    while (this.paused) {
                        synchronized (this.lock) {
                            try {
                                this.lock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    result = item.diagnose(this.context, session, this.vpnInfo, this.vpnManager);
                    // Rechecked after the potentially long check so that no result is reported
                    // after a cancel.
                    if (this.cancelled) {
                        break;
                    }

                    prevItem = result.getInfo();
                    if (prevItem != null) {
                        prevItem.collectionInfo(this.context, result, this.results);
                    }
                    ((DiagnoseCallback) this.activity).onItemComplete(item.getCheckType(), result);
                    if (this.cancelled) {
                        break;
                    }

                    // Fail counts add up from every completed check, including passing ones.
                    this.failCount += result.failCount;
                    // A failure marks the whole run unsuccessful and skips any delay update, but
                    // the remaining checks still run.
                    if (result.getResult() == DiagnoseResultType.ITEM_FAIL) {
                        if (result.getType() == DiagnoseCheckType.PRIVATE_NETWORK_CHECK) {
                            privateNetworkReachable = false;
                        }

                        success = false;
                        continue;
                    }

                    if ((prevItem instanceof CheckPublicNetworkItem.DiagnoseResultPublicNetwork)) {
                        List<DiagnoseNetworkItem> host = ((CheckPublicNetworkItem.DiagnoseResultPublicNetwork) prevItem).getResultList();
                        if (CoroutineRunner.isNotEmpty(host)) {
                            long total = 0L;

                            // Average delay over all checked public hosts
                            for (DiagnoseNetworkItem in : host) {
                                total += in.getDelay();
                            }

                            // Integer division truncates. For example, delays of 10 and 15 average
                            // to 12.
                            this.delay = total / host.size();
                        }
                        continue;
                    }

                    // A later check that yields a delay overwrites an earlier one.
                    if ((prevItem instanceof SelfCheckAccessItem.DiagnoseResultSelfAccess)) {
                        this.delay = ((SelfCheckAccessItem.DiagnoseResultSelfAccess) prevItem).getDelay();
                    }
                    continue;
                }
                break;
            }

            // Receives the last check's result, which is null if the list was empty. Not called
            // after a cancel.
            if (!this.cancelled) {
                ((DiagnoseCallback) this.activity).onDiagnoseEnd(result, this.results, this.delay, success);
            }
        } catch (Exception exception) {
            // Any exception, including one thrown by a callback, ends the run without
            // onDiagnoseEnd.
            Logger2.logError("uu", "diagnose exception or is interrupted", exception);
        }

    }
}
