/*
 * Two environments, TEST and ONLINE, with no data or behaviour.
 */
package com.bytedance.topgo.network;

public enum EnvironmentConfig$Environment {
    TEST,
    ONLINE;

    private EnvironmentConfig$Environment() {
    }
}
