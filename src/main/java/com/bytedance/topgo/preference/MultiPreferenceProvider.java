/*
 * Builds the content provider authority from the app's package name plus a fixed suffix.
 */
package com.bytedance.topgo.preference;

import com.bytedance.wga.utils.mpreference.PreferencesProvider;

public class MultiPreferenceProvider extends PreferencesProvider {
    @Override
    public final String getAuthorities() {
        return getContext().getPackageName() + ".multipreferenceprovider";
    }
}
