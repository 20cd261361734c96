/*
 * Builds ZtnaFetchResult values in two ways. From a server BaseResponse, a null message or action
 * is replaced with an empty string. For a network failure, data is null and action is empty.
 */
package com.bytedance.topgo.base.vpn.ztna;

import com.bytedance.topgo.network.BaseResponse;

import kotlin.jvm.internal.Intrinsics;

public final class ZtnaFetchResultKt {
    public static final <T> ZtnaFetchResult<T> networkErrorFetchResult(int code, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // The final true marks a network error; toFetchResult passes false here.
        return new ZtnaFetchResult<>(null, code, message, "", true);
    }

    public static final <T> ZtnaFetchResult<T> toFetchResult(BaseResponse<T> baseResponse) {
        Intrinsics.checkNotNullParameter(baseResponse, "resp");
        T data = baseResponse.data;
        int code = baseResponse.code;
        String str = baseResponse.message;
        if (str == null) {
            str = "";
        }
        String message = str;
        String action = baseResponse.action;
        return new ZtnaFetchResult<>(data, code, message, action == null ? "" : action, false);
    }
}
