// Stands in for the cast SDK's network hook (the app hands the SDK adapters that reach the company server).
package com.zaltatro.cast.common.config;

public interface INetWorkAdapter {
    /** POSTs body (JSON) to path under the adapter's address and returns the response text. */
    String post(String path, String body) throws Exception;
}
