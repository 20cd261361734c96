// Stand-in for the SwipeDelMenuLayout library's SwipeMenuLayout (a row whose trailing menu views show on a left swipe).
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A horizontal row: the first child is the content, the ones after it the menu. Swiping can be
 * turned off; the app scrolls it with scrollTo.
 */
public class SwipeMenuLayout extends LinearLayout {
    private boolean swipeEnable = true;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    /**
     * There is no touch handling, so swiping never opens the menu here, unlike the library's row.
     */
    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public SwipeMenuLayout setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            scrollTo(0, 0);
        }
        return this;
    }

    public void quickClose() {
        scrollTo(0, 0);
    }
}
