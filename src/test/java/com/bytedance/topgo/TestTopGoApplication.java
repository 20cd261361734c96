package com.bytedance.topgo;

import keystore.AndroidKeyStoreProvider;
import unnamed.AppPrefs;

/** The application of the Robolectric runs (Robolectric takes Test + the manifest's name): registers the keystore stand-in and starts with an empty process cache. */
public class TestTopGoApplication extends TopGoApplication {
    @Override
    public void onCreate() {
        AndroidKeyStoreProvider.install();
        // Each run is a new process: the process-wide cache starts empty.
        AppPrefs.instance = null;
        super.onCreate();
    }
}
