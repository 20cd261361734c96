// Stands in for the cast SDK's configuration (com.zaltatro.cast.common.config.Config) and its Builder.
package com.zaltatro.cast.common.config;

import com.zaltatro.cast.common.api.ILogger;

public class Config {
    public String appId;
    public String deviceId;
    public String projectId;
    public String localProtocols;
    public ILogger logger;
    public boolean debug;
    public INetWorkAdapter remoteConfigNetWorkAdapter;
    public INetWorkAdapter qrPinNetWorkAdapter;

    public static class Builder {
        private final Config config = new Config();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder setProjectId(String projectId) {
            config.projectId = projectId;
            return this;
        }

        public Builder setLocalProtocols(String protocols) {
            config.localProtocols = protocols;
            return this;
        }

        public Builder setLogger(ILogger logger) {
            config.logger = logger;
            return this;
        }

        public Builder enableDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setRemoteConfigNetWorkAdapter(INetWorkAdapter adapter) {
            config.remoteConfigNetWorkAdapter = adapter;
            return this;
        }

        public Builder setQRPinNetWorkAdapter(INetWorkAdapter adapter) {
            config.qrPinNetWorkAdapter = adapter;
            return this;
        }

        public Config build() {
            return config;
        }
    }
}
