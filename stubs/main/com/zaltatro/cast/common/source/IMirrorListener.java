// Stands in for the cast SDK's mirror listener (com.zaltatro.cast.common.source.IMirrorListener); every callback has an empty default.
package com.zaltatro.cast.common.source;

public interface IMirrorListener {
    default void onConnect(ServiceInfo serviceInfo, int extra) {
    }

    default void onDisconnect(ServiceInfo serviceInfo, int what, int extra) {
    }

    default void onError(int what, int arg1, int arg2, String msg) {
    }

    default void onInfo(int what, int arg1, int arg2, String msg) {
    }

    default boolean onInvite(String from, int type) {
        return false;
    }

    default void onMirrorModeChange(int mode) {
    }

    default void onStart(int type) {
    }

    default boolean onStartMirrorAuthorization() {
        return true;
    }

    default void onStatistics(Statistics statistics) {
    }

    default void onStop(int type) {
    }

    default void onError(ServiceInfo serviceInfo, int what, String msg) {
    }
}
