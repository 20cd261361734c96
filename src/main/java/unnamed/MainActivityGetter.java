/*
 * Supplies a ViewModelProvider.Factory for the MainActivity, choosing a static factory method by
 * kind: kinds 0 to 4 pick deviceViewModelFactory, miCasViewModelFactory,
 * guestWifiViewModelFactory, employeeWifiViewModelFactory and agreementViewModelFactory in that
 * order, and any other kind picks viewModelFactory. Since kind is final, one instance always uses
 * the same method.
 */
package unnamed;

import com.bytedance.topgo.activity.MainActivity;
import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.functions.Function0;

public final class MainActivityGetter implements Function0<ViewModelProvider.Factory>
{
    public final int kind;
    public final MainActivity activity;

    public MainActivityGetter(MainActivity mainActivity, int kind)
    {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final ViewModelProvider.Factory invoke()
    {
        switch (this.kind)
        {
            case 0:
                return MainActivity.deviceViewModelFactory(this.activity);
            case 1:
                return MainActivity.miCasViewModelFactory(this.activity);
            case 2:
                return MainActivity.guestWifiViewModelFactory(this.activity);
            case 3:
                return MainActivity.employeeWifiViewModelFactory(this.activity);
            case 4:
                return MainActivity.agreementViewModelFactory(this.activity);
            default:
                return MainActivity.viewModelFactory(this.activity);
        }
    }
}
