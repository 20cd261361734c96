/*
 * Tracks whether any activity of the app is visible by counting activities that are started but
 * not yet stopped, and reacts on every stop. The count goes up in onActivityStarted and down in
 * onActivityStopped, and isInForeground reads it as "count above zero". After each stop, if the
 * WebSocket feature is enabled, the shared WebSocketManager is told to reconnect when an activity
 * is still visible, or to stop reconnecting and close its connections when none is. The other
 * lifecycle callbacks only write a trace.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.bytedance.topgo.TopGoApplication;

/**
 * 一些前后台切换监听
 */

public abstract class BaseTopGoApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities between onStart and onStop; it is a plain int, updated from the
     * lifecycle callbacks.
     */
    public int activityCount;

    //是否在前台显示
    public final boolean isInForeground() {
        boolean inForeground = activityCount > 0;
        Logger2.trace("an1");
        return inForeground;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger2.trace("an1");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        activityCount++;
        Logger2.trace("an1");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Logger2.trace("an1");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Logger2.trace("an1");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Android starts the incoming activity before stopping the outgoing one, so moving from A
        // to B gives 1, then 2, then back to 1, and the app stays in the foreground.
        activityCount--;
        Logger2.trace("an1");

        // Read after the decrement, so when the last visible activity stops the count is 0 and the
        // background branch runs.
        boolean inForeground = isInForeground();
        WebSocketManagerCompanion companion = WebSocketManager.Companion;
        if (inForeground) {
            //still in foreground
            if (TopGoApplication.instance.webSocketEnabled) {
                // Both branches act only while TopGoApplication.instance.webSocketEnabled is true;
                // when it is false a stop changes nothing but the count.
                companion.getInstance().reconnect();
                return;
            }
        } else if (TopGoApplication.instance.webSocketEnabled) {
            //moved to background: stop reconnecting and close the connections
            WebSocketManager manager = companion.getInstance();
            Logger2.trace("WebSocketManager");
            // Both flags are cleared before closeAllConnect is called.
            manager.shouldReconnect = false;
            manager.isConnected = false;
            manager.closeAllConnect();
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger2.trace("an1");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Logger2.trace("an1");
    }
}
