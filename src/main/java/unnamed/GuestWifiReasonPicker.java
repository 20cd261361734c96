/*
 * Dialog that lets the user choose a guest Wi-Fi visit reason from a wheel of six localized
 * strings. The constructor fills the list from application string resources; createContentView
 * inflates the layout, checks each required child view, binds them into a CodeLoginBinding, then
 * wires the wheel and the cancel and OK buttons to listeners that hold this dialog. The wheel
 * adapter wraps the same list, so its order is the order shown.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.TopGoApplication;
import com.byteplus.sealsuite.R;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;

public final class GuestWifiReasonPicker extends BaseDialogView {
   public DateSelectionListener reasonListener;
   public final String tag = "GuestWifiReasonPickerView";
   /**
    * Order matters: index 0 is the meeting reason, and the wheel opens on it.
    */
   public final ArrayList reasons;
   public CodeLoginBinding mBinding;

   public GuestWifiReasonPicker(PickerParams params) {
      super((FragmentActivity)params.activity);
      this.reasons = new ArrayList();
      // Strings come through the application singleton, so TopGoApplication.instance must be set
      // before a picker is built.
      String reason = TopGoApplication.instance.getString(R.string.guest_wifi_reason_meeting);
      this.reasons.add(reason);
      reason = TopGoApplication.instance.getString(R.string.guest_wifi_reason_interview);
      this.reasons.add(reason);
      reason = TopGoApplication.instance.getString(R.string.guest_wifi_reason_customer);
      this.reasons.add(reason);
      reason = TopGoApplication.instance.getString(R.string.guest_wifi_reason_friends);
      this.reasons.add(reason);
      reason = TopGoApplication.instance.getString(R.string.guest_wifi_reason_fix);
      this.reasons.add(reason);
      reason = TopGoApplication.instance.getString(R.string.guest_wifi_reason_other);
      this.reasons.add(reason);
   }

   @Override
   public final ConstraintLayout createContentView() {
      View root = LayoutInflater.from(this.activity).inflate(R.layout.layout_guest_wifi_reason_picker, null, false);
      // id reported when a required view is missing from the layout
      int missingId = R.id.tv_cancel;
      // Each successful lookup advances missingId to the next view, so on failure it names the
      // first view not found; for example, if tv_ok is absent the message names tv_ok.
      TextView cancel = (TextView)ViewBindings.findChildViewById(root, R.id.tv_cancel);
      if (cancel != null) {
         missingId = R.id.tv_ok;
         TextView ok = (TextView)ViewBindings.findChildViewById(root, R.id.tv_ok);
         if (ok != null) {
            missingId = R.id.tv_title;
            // The title is only checked for presence, not kept in the binding.
            if ((TextView)ViewBindings.findChildViewById(root, R.id.tv_title) != null) {
               missingId = R.id.w_reason;
               WheelView reasonWheel = (WheelView)ViewBindings.findChildViewById(root, R.id.w_reason);
               if (reasonWheel != null) {
                  this.mBinding = new CodeLoginBinding((ConstraintLayout)root, cancel, ok, reasonWheel, 11);
                  // A non-cyclic wheel stops at the first and last reasons instead of wrapping
                  // around.
                  reasonWheel.setAdapter(new ReasonWheelAdapter(this.reasons, 1));
                  ((WheelView)this.mBinding.reason).setCyclic(false);
                  ((WheelView)this.mBinding.reason).setCurrentItem(0);
                  ItemSelectedListener selectedListener = new ItemSelectedListener(this, 9);
                  ((WheelView)this.mBinding.reason).setOnItemSelectedListener(selectedListener);
                  // Cancel and OK get separate listener instances, told apart by the second
                  // argument.
                  ReasonClickListener clickListener = new ReasonClickListener(this, 0);
                  ((TextView)this.mBinding.cancel).setOnClickListener(clickListener);
                  clickListener = new ReasonClickListener(this, 1);
                  ((TextView)this.mBinding.ok).setOnClickListener(clickListener);
                  ConstraintLayout layout = (ConstraintLayout)this.mBinding.rootView;
                  return layout;
               }
            }
         }
      }

      // getResourceName returns the full package:type/name form of the missing id.
      String resourceName = root.getResources().getResourceName(missingId);
      String prefix = "Missing required view with ID: ";
      resourceName = prefix.concat(resourceName);
      // Thrown as NullPointerException, the same form generated view binding code uses for a
      // missing view.
      NullPointerException exception = new NullPointerException(resourceName);
      throw exception;
   }

}
