package unnamed;

import com.bytedance.topgo.activity.AlarmPhoneNumActivity;
import com.bytedance.topgo.bean.AlarmNumberListBean;
import kotlin.jvm.functions.Function1;

public final class AlarmPhoneNumCallback implements Function1 {
    // 0 forwards the result, any other value the error
    public final int callbackType;
    public final AlarmPhoneNumActivity activity;

    public AlarmPhoneNumCallback(AlarmPhoneNumActivity alarmPhoneNumActivity, int i) {
        this.callbackType = i;
        this.activity = alarmPhoneNumActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.callbackType) {
            case 0:
                return AlarmPhoneNumActivity.onAlarmNumberChanged(this.activity, (AlarmNumberListBean) obj);
            default:
                return AlarmPhoneNumActivity.onRefreshAlarmNumError(this.activity, (Throwable) obj);
        }
    }
}
