/*
 * Gives Gson the full generic type LinkedList<VpnDelayEvent>, which this subclass keeps despite
 * type erasure.
 */
package com.bytedance.topgo.preference;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

import unnamed.VpnDelayEvent;

public final class VpnChartEventKV$loadQueue$list$1 extends TypeToken<LinkedList<VpnDelayEvent>> {
}
