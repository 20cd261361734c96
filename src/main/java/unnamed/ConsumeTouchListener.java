/*
 * Touch listener that returns true for every event, so the view consumes them all. The type value
 * never changes the result.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** Consumes every touch event it receives. */
public final class ConsumeTouchListener implements View.OnTouchListener {
    public final int type;

    public ConsumeTouchListener(int type) {
        super();
        this.type = type;
    }


    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean consumed = true;
        switch(this.type) {
        case 0:
            break;
        default:
            consumed = true;
        }

        return consumed;
    }
}
