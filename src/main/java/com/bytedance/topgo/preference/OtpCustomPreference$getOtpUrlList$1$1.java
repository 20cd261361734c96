/*
 * Gives Gson the full generic type ArrayList<String>, which this subclass keeps despite type
 * erasure.
 */
package com.bytedance.topgo.preference;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class OtpCustomPreference$getOtpUrlList$1$1 extends TypeToken<ArrayList<String>> {
}
