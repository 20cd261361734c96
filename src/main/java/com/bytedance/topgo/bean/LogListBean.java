/*
 * Holds a page of log records read by Gson from count and items. Each LogItem gives module, IP
 * address, user agent, message text and creation time.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;


public class LogListBean implements Serializable {
    /**
     * Initializers give count 0 and an empty list. These values remain when the JSON lacks those
     * keys, because the no-argument constructor runs first.
     */
    @SerializedName("count")
    public int count = 0;
    @SerializedName("items")
    public List<LogItem> items = new ArrayList<>();

    public static class LogItem implements Serializable {
        @SerializedName("module")
        public String module;
        //ip地址
        @SerializedName("ip")
        public String ip_address;
        //创建日志的时候的 user-agent
        @SerializedName("user_agent")
        public String user_agent;
        //日志内容
        @SerializedName("message")
        public String messages;

        @SerializedName("created_at")
        public String created_at;

        /**
         * Still mapped from device_model, os and app_version even though marked deprecated.
         * Several Java names differ from their keys, such as operating_system for os and messages
         * for message.
         */
        @Deprecated
        @SerializedName("device_model")
        public String device_model;

        @Deprecated
        @SerializedName("os")
        public String operating_system;

        @Deprecated
        @SerializedName("app_version")
        public String app_version;

    }
}
