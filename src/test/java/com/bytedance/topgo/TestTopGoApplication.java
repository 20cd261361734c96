package com.bytedance.topgo;

import keystore.AndroidKeyStoreProvider;

/** The application of the Robolectric runs (Robolectric takes Test + the manifest's name): registers the keystore stand-in first. */
public class TestTopGoApplication extends TopGoApplication {
    @Override
    public void onCreate() {
        AndroidKeyStoreProvider.install();
        super.onCreate();
    }
}
