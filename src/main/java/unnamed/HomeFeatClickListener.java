/*
 * Click handler for a home feature list row, bound to one view holder and one action type when it
 * is created. Each click goes to one of two holder methods.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.activity.adapter.HomeFeatAdapter;

public final class HomeFeatClickListener implements View.OnClickListener {

  public final HomeFeatAdapter.HomeFeatViewHolder holder;
  public final HomeFeatAdapter adapter;
  public final int actionType;

  public HomeFeatClickListener(
      HomeFeatAdapter.HomeFeatViewHolder holder, HomeFeatAdapter adapter, int actionType) {
    this.holder = holder;
    this.adapter = adapter;
    this.actionType = actionType;
  }

  @Override
  public final void onClick(View v) {
    // Action type 0 resets the password. Any other value, not just 1, copies the link.
    if (actionType == 0) {
      holder.onResetPwdClick();
    } else {
      holder.onCopyLinkClick();
    }
  }
}
