/*
 * Binds one row of the login account-type spinner. The row text is the adapter's item at a
 * position, and the icon comes from matching the adapter's source entry at that same position
 * against three account-type keys.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.byteplus.sealsuite.R;

public final class AccountTypeViewHolder {
    public final LoginV2AccountSpinnerAdapter adapter;
    public final TextView accountTypeText;
    public final ImageView accountTypeIcon;

    /**
     * Either view lookup gives null when view is null, and bind() then skips that part of the row.
     */
    public AccountTypeViewHolder(LoginV2AccountSpinnerAdapter loginAccountSpinnerAdapter, View view) {
        this.adapter = loginAccountSpinnerAdapter;
        this.accountTypeText = view != null ? (TextView) view.findViewById(R.id.tv_account_type) : null;
        this.accountTypeIcon = view != null ? (ImageView) view.findViewById(R.id.iv_account_type) : null;
    }

    public final void bind(int i) {
        LoginV2AccountSpinnerAdapter loginAccountSpinnerAdapter = this.adapter;
        TextView textView = this.accountTypeText;
        if (textView != null) {
            textView.setText(loginAccountSpinnerAdapter.getItem(i));
        }
        ImageView imageView = this.accountTypeIcon;
        if (imageView != null) {
            // The source list and the item list are read at the same index, so both must keep the
            // same order. Any key other than userid, email or mobile passes resource 0 to
            // setImageResource.
            String str = (String) loginAccountSpinnerAdapter.getSource().get(i);
            int iconRes;
            switch (str) {
                case "userid":
                    iconRes = R.drawable.ic_login_v2_student_id;
                    break;
                case "email":
                    iconRes = R.drawable.ic_login_v2_email;
                    break;
                case "mobile":
                    iconRes = R.drawable.ic_login_v2_phone;
                    break;
                default:
                    iconRes = 0;
                    break;
            }
            imageView.setImageResource(iconRes);
        }
    }
}
