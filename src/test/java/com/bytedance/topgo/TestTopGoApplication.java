package com.bytedance.topgo;

import com.bytedance.topgo.base.vpn.ztna.ZtnaSettingManager;
import keystore.AndroidKeyStoreProvider;
import org.greenrobot.eventbus.EventBus;
import unnamed.AppPrefs;

/** The application of the Robolectric runs (Robolectric takes Test + the manifest's name): registers the keystore stand-in and starts as a new process. */
public class TestTopGoApplication extends TopGoApplication {
    @Override
    public void onCreate() {
        AndroidKeyStoreProvider.install();
        // Each run is a new process: the process-wide cache and the ZTNA setting manager start empty, and no screen of
        // an earlier run is still subscribed to the default EventBus.
        AppPrefs.instance = null;
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field ztna = ZtnaSettingManager.class.getDeclaredField("instance");
            ztna.setAccessible(true);
            ztna.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
