/*
 * Wraps a row that is already inflated; getRoot returns that same InfoLayout, and no child lookup
 * is done.
 */
package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.bytedance.topgo.view.InfoLayout;

/**
 * View binding of item_about (the row is one InfoLayout).
 */
public final class ItemAboutBinding implements ViewBinding {
    public final InfoLayout rootView;

    public ItemAboutBinding(InfoLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
