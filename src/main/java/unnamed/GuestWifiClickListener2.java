/*
 * Click handler for a guest Wi-Fi record that copies text to the clipboard and then shows a
 * success toast. Action 0 copies the account and action 1 the password. Any other action copies a
 * formatted string built from the Wi-Fi name, account and password.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.bean.GuestWifiRecordBean;
import com.bytedance.topgo.bean.WifiSettingBean;
import com.bytedance.topgo.fragment.GuestWifiNoInfoFragment;
import com.bytedance.topgo.viewmodel.GuestWifiViewModel;
import com.byteplus.sealsuite.R;

public final class GuestWifiClickListener2 implements View.OnClickListener {
   public final int action;
   public final GuestWifiRecordBean record;
   public final GuestWifiNoInfoFragment fragment;

   public GuestWifiClickListener2(GuestWifiRecordBean record, GuestWifiNoInfoFragment fragment, int action) {
      super();
      this.action = action;
      this.record = record;
      this.fragment = fragment;
   }


   @Override
   public final void onClick(View view) {
      GuestWifiRecordBean record = this.record;
      GuestWifiNoInfoFragment fragment = this.fragment;
      switch(this.action) {
      case 0:
         ClipboardUtils.copyText(record.getAccount());
         ToastUtils.showSuccessToast(0, fragment.getString(R.string.guest_wifi_account_copy_success));
         break;
      case 1:
         ClipboardUtils.copyText(record.getPassword());
         ToastUtils.showSuccessToast(0, fragment.getString(R.string.guest_wifi_password_copy_success));
         break;
      default:
         // Reads the Wi-Fi name from the view model's current setting. If the setting or its guest
         // part is absent, name stays null and goes into the format string as null.
         Object value = ((GuestWifiViewModel)fragment.getViewModel()).getWifiSetting().getValue();
         String name = null;

         WifiSettingBean setting;
         if(value != null) {
            setting = (WifiSettingBean)value;
            value = setting.getGuestSetting();
            if(value != null) {
               name = ((WifiSettingBean.GuestSetting)value).getWifiName();
            }
         }

         ClipboardUtils.copyText(fragment.getString(R.string.guest_wifi_account_pwd_text, name, record.getAccount(), record.getPassword()));
         ToastUtils.showSuccessToast(0, fragment.getString(R.string.guest_wifi_account_pwd_copy_success));
      }

   }

   /**
    * The two-argument form fixes the action at 2, which takes the combined copy branch.
    */
   public GuestWifiClickListener2(GuestWifiNoInfoFragment fragment, GuestWifiRecordBean record) {
      this.action = 2;
      this.fragment = fragment;
      this.record = record;
   }
}
