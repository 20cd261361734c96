// Stand-in for the WeCom (WeWork) SDK: the API object the legacy sign-in page creates and releases.
package com.tencent.wework.api;

public interface IWWAPI {
    void unregisterApp();

    void detach();
}
