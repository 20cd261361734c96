// Stands in for the cast SDK's log sink interface (com.zaltatro.cast.common.api.ILogger): the app hands one to the SDK config.
package com.zaltatro.cast.common.api;

public interface ILogger {
    void onVerbose(String tag, String msg);

    void onDebug(String tag, String msg);

    void onInfo(String tag, String msg);

    void onWarn(String tag, String msg);

    void onError(String tag, String msg);

    void onError(String tag, String msg, Throwable tr);
}
