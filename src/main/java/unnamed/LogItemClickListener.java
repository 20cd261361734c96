/*
 * Click listener for account log rows that navigates with the fragment's NavController, carrying
 * the clicked entry in a Bundle.
 */
package unnamed;

import android.os.Bundle;

import com.bytedance.topgo.activity.adapter.AccountLogAdapter;
import com.bytedance.topgo.bean.LogListBean;
import com.bytedance.topgo.fragment.AccountLogFragment;
import com.byteplus.sealsuite.R;

/**
 * Opens the detail page of a clicked account log entry (passed as "logItem").
 */
public final class LogItemClickListener extends AccountLogAdapter.OnItemClickedListener {
    public final AccountLogFragment fragment;

    public LogItemClickListener(AccountLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(LogListBean.LogItem logItem) {
        Bundle bundle = new Bundle();
        // The entry is passed as a Serializable, so LogItem must implement Serializable for this
        // line to compile.
        bundle.putSerializable("logItem", logItem);
        fragment.navController.navigate(R.id.logDetailFragment, bundle);
    }
}
