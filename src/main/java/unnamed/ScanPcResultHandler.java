/*
 * Handles the outcomes of a scan-to-log-in-on-PC flow for one result activity, with type choosing
 * which outcome an instance handles. Errors and failed responses show an error layout, and user
 * info is handed to the activity. An auth-result response either finishes verification or ends the
 * polling job. A successful start response launches that polling job once, guarded by
 * isInLoopCheck, so the activity's loopJob and flag are state shared across instances.
 */
package unnamed;

import androidx.lifecycle.ViewModelKt;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.CommonStringResultBean;
import com.bytedance.topgo.bean.LoginV2Result;
import com.bytedance.topgo.bean.UserInfo;
import com.bytedance.topgo.loginv2.activity.LoginV2ScanPCResultActivity;
import com.bytedance.topgo.network.BaseResponse;
import com.bytedance.topgo.network.error.ActionError;
import com.byteplus.sealsuite.R;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;
import kotlin.Unit;

public final class ScanPcResultHandler implements Function1 {
    /**
     * 0 handles a Throwable, 1 a UserInfo, 2 an auth-result response, and any other value a start
     * response.
     */
    public final int type;
    public final LoginV2ScanPCResultActivity activity;

    public ScanPcResultHandler(LoginV2ScanPCResultActivity loginV2ScanPCResultActivity, int i) {
        this.type = i;
        this.activity = loginV2ScanPCResultActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int i = this.type;
        LoginV2ScanPCResultActivity activity = this.activity;
        switch (i) {
            case 0:
                Throwable it = (Throwable) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                // Only an ActionError carrying this exact error code gets the corp-code-mismatch
                // message. Every other failure, including other ActionErrors, gets the generic
                // scan-failed text.
                if (!(it instanceof ActionError) || 10110024 != ((ActionError) it).errorCode) {
                    String string = activity.getString(R.string.login_v2_scan_pc_failed);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    activity.showErrorLayout(string);
                } else {
                    String string2 = activity.getString(R.string.login_v2_scan_pc_corp_code_not_match);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    activity.showErrorLayout(string2);
                }
                return unit;
            case 1:
                UserInfo userInfo = (UserInfo) obj;
                // The user info is passed on as given, including null.
                activity.performUserInfo(userInfo);
                return unit;
            case 2:
                BaseResponse baseResponse = (BaseResponse) obj;
                // A null response is ignored: no message is shown and the polling job keeps
                // running.
                if (baseResponse != null) {
                    Logger2.logInfo("LoginV2ScanPCResultActivity", "performAuthResultV2 result=" + TopGoApplication.getGson().toJson(baseResponse));
                    if (baseResponse.code == 0) {
                        LoginV2Result loginV2Result = (LoginV2Result) baseResponse.data;
                        if (loginV2Result != null) {
                            // "ensure" goes to verification without cancelling the polling job, so
                            // polling continues; every other result cancels the job first.
                            if ("ensure".equals(loginV2Result.getResult())) {
                                activity.performVerifyResult("", loginV2Result);
                            } else {
                                Job deferred = activity.loopJob;
                                if (deferred != null) {
                                    deferred.cancel((CancellationException) null);
                                }
                                if ("success".equals(loginV2Result.getResult())) {
                                    Logger2.logInfo("LoginV2ScanPCResultActivity", "performAuthResultV2 success finish");
                                    activity.performVerifyResult("", loginV2Result);
                                } else {
                                    // Any result other than success or ensure is shown as a
                                    // failure naming the app.
                                    String string3 = activity.getString(R.string.login_v2_scan_pc_failed_tips, activity.getString(R.string.app_name));
                                    Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                                    activity.showErrorLayout(string3);
                                }
                            }
                        }
                    } else {
                        // A non-zero code shows the failure message and also stops polling.
                        String string4 = activity.getString(R.string.login_v2_scan_pc_failed_tips, activity.getString(R.string.app_name));
                        Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                        activity.showErrorLayout(string4);
                        Job deferred2 = activity.loopJob;
                        if (deferred2 != null) {
                            deferred2.cancel((CancellationException) null);
                        }
                    }
                }
                return unit;
            default:
                CommonStringResultBean commonStringResultBean = (CommonStringResultBean) obj;
                // A null bean counts as not success and shows the generic failure.
                if ("success".equals(commonStringResultBean != null ? commonStringResultBean.result : null)) {
                    LogUtils.appendAndLog(new StringBuilder("startLoopCheck isInLoopCheck="), String.valueOf(activity.isInLoopCheck), "LoginV2ScanPCResultActivity");
                    // The flag makes a repeated success a no-op; it is only set here and never
                    // cleared in this handler.
                    if (!activity.isInLoopCheck) {
                        activity.isInLoopCheck = true;
                        // Any job left from earlier is cancelled before the new one replaces it,
                        // so at most one polling job is referenced at a time.
                        if (activity.loopJob != null) {
                            Logger2.logInfo("LoginV2ScanPCResultActivity", "cancel loop in start");
                            Job deferred3 = activity.loopJob;
                            if (deferred3 != null) {
                                deferred3.cancel((CancellationException) null);
                            }
                        }
                        // The job runs in the scan view model's scope, so it is also cancelled
                        // when that view model is cleared.
                        activity.loopJob = BuildersKt.launch(ViewModelKt.getViewModelScope(activity.getScanViewModel()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScanPcResultTimeoutCheck(activity, null));
                    }
                } else {
                    String string5 = activity.getString(R.string.login_v2_scan_pc_failed);
                    Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                    activity.showErrorLayout(string5);
                }
                return unit;
        }
    }
}
