package unnamed;

import com.bytedance.topgo.activity.AlarmPhoneNumActivity;
import com.bytedance.topgo.bean.AlarmNumberListBean;
import kotlin.Unit;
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
                this.activity.performAlarmNumber((AlarmNumberListBean) obj);
                return Unit.INSTANCE;
            default:
                // A failed refresh fills the page as for an empty response.
                this.activity.performAlarmNumber(null);
                return Unit.INSTANCE;
        }
    }
}
