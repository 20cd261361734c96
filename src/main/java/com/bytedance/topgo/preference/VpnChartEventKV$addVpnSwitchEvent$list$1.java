/*
 * Gives Gson the full generic type ArrayList<VpnRecoveryLog>, which this subclass keeps despite
 * type erasure.
 */
package com.bytedance.topgo.preference;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import unnamed.VpnRecoveryLog;

public final class VpnChartEventKV$addVpnSwitchEvent$list$1 extends TypeToken<ArrayList<VpnRecoveryLog>> {
}
