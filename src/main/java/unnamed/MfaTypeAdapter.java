/*
 * RecyclerView adapter that lists MFA type keys. onCreateViewHolder inflates the row layout and
 * checks that both required child views exist. onBindViewHolder stores the key on the holder,
 * shows a localized label looked up from the key, and hides the divider on the last row. The key
 * list is held by reference, so changes the caller makes to it show up in getItemCount.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.TopGoApplication;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;

public final class MfaTypeAdapter extends RecyclerView.Adapter {

    public FragmentEventDispatcher dispatcher;
    public final ArrayList mfaTypes;

    public MfaTypeAdapter(ArrayList arrayList) {
        this.mfaTypes = arrayList;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.mfaTypes.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        String string;
        String mfaType = (String) this.mfaTypes.get(i);
        MfaTypeViewHolder holder = (MfaTypeViewHolder) viewHolder;
        holder.mfaType = mfaType;
        // Keys not listed below get an empty label rather than an error.
        switch (mfaType) {
            case "mobile":
                string = TopGoApplication.instance.getString(R.string.account_mobile_sms);
                break;
            case "passkey":
                string = TopGoApplication.instance.getString(R.string.login_auth_passkey);
                break;
            case "otp":
                string = TopGoApplication.instance.getString(R.string.login_type_otp_msg);
                break;
            case "email":
                string = TopGoApplication.instance.getString(R.string.login_v2_email_code);
                break;
            case "password":
                string = TopGoApplication.instance.getString(R.string.wifi_password);
                break;
            default:
                string = "";
                break;
        }
        ViewBindingTuple binding = holder.binding;
        ((TextView) binding.second).setText(string);
        // the last item hides its divider line
        if (holder.getAdapterPosition() == holder.adapter.mfaTypes.size() - 1) {
            ((View) binding.third).setVisibility(8);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View inflate = LogUtils.inflateView(parent, R.layout.item_login_v2_mfa_type, parent, false);
        // missingId records which child lookup failed, so the exception can name it. It starts as
        // tv_mfa_type and switches to v_line once the text view is found.
        int missingId = R.id.tv_mfa_type;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_mfa_type);
        if (textView != null) {
            missingId = R.id.v_line;
            View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.v_line);
            if (findChildViewById != null) {
                // The binding holds code 21, the root ConstraintLayout, the label and the divider.
                // onBindViewHolder reads second as the label and third as the divider.
                return new MfaTypeViewHolder(this, new ViewBindingTuple(21, (ConstraintLayout) inflate, textView, findChildViewById));
            }
        }
        // Reached only when a required child is absent; the message ends with the resource name of
        // missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }
}
