package com.bytedance.fido_sdk.api

// Passes the UP type through only while the flag is set, otherwise null
private suspend fun upFlow(type: USBAuthApi.UpType, isUp: Boolean): USBAuthApi.UpType? {
    // Already covered above.
    return if (isUp) {
        type
    } else {
        null
    }
}
