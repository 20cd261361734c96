/*
 * Handles an androidx Observer callback for one of two fragments, picked by the type code given at
 * construction. Type 0 treats the value as a further page of log entries for AccountLogFragment:
 * it appends the page to the fragment's list and sets the load-more footer state. Any other type
 * treats the value as the result string of a mobile-number change in AccountMobileChangeFragment.
 * It stops the button's loading state and, on "success", stores the new number and navigates to
 * the account home. Each branch casts the fragment without a check, so the fragment passed in must
 * match the type.
 */
package unnamed;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.LogListBean;
import com.bytedance.topgo.fragment.AccountLogFragment;
import com.bytedance.topgo.fragment.AccountMobileChangeFragment;
import com.bytedance.topgo.view.LoadingButton;
import com.byteplus.sealsuite.R;

public final class FragmentResultObserver implements Observer {
    public final int type;
    public final Fragment fragment;

    public FragmentResultObserver(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean hasMore = true;
        switch (this.type) {
            case 0:
                LogListBean logListBean = (LogListBean) obj;
                AccountLogFragment accountLogFragment = (AccountLogFragment) this.fragment;
                accountLogFragment.getClass();
                // Paging stops when the page is null or empty, or when the count already held is
                // at least the total count in the new page; e.g. holding 20 when the page reports
                // 20 skips the append and sets state 3.
                if (logListBean.items == null || logListBean.items.size() == 0 || accountLogFragment.logListBean.count >= logListBean.count) {
                    hasMore = false;
                }
                if (hasMore) {
                    accountLogFragment.logListBean.items.addAll(logListBean.items);
                    // The count is reset to the local list size after appending, so the next page
                    // is compared against what is actually held.
                    accountLogFragment.logListBean.count = accountLogFragment.logListBean.items.size();
                    // State 2 is set after a page is appended and more may follow; state 3 below
                    // is set once nothing was added.
                    accountLogFragment.loadMoreWrapper.setLoadState(2);
                    return;
                }
                accountLogFragment.loadMoreWrapper.setLoadState(3);
                return;
            default:
                String result = (String) obj;
                AccountMobileChangeFragment mobileChangeFragment = (AccountMobileChangeFragment) this.fragment;
                ((LoadingButton) mobileChangeFragment.binding.accountBtnNext).hideLoading();
                // Any other result, including null or empty, only hides the loading indicator and
                // leaves the user on this screen.
                if (!TextUtils.isEmpty(result) && result.equals("success")) {
                    // The new number is the user's from now on (the account home page shows the view model's).
                    AppPrefs.putIfValid("ur_mobile", mobileChangeFragment.mobile);
                    mobileChangeFragment.viewModel.userInfo.mobile = mobileChangeFragment.mobile;
                    ToastUtils.showIconToast(TopGoApplication.instance.getString(R.string.account_modify_success));
                    mobileChangeFragment.navController.navigate(R.id.action_mobileChangeFragment_to_accountHomeFragment);
                }
                return;
        }
    }
}
