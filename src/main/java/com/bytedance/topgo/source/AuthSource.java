/*
 * Fetches account-related settings and lists from the server. Each method pairs a relative URL
 * with the matching Gson type token and the Retrofit call, then hands all three to
 * CommonUtils.request along with the caller's callback.
 */
package com.bytedance.topgo.source;

import java.lang.reflect.Type;

import unnamed.AccountApi;
import unnamed.ApiServiceFactory;
import unnamed.CommonUtils;
import unnamed.DataSource2;
import unnamed.DomainHelper;
import unnamed.QrMatrixWriter;

public final class AuthSource extends DomainHelper {

    /**
     * Created once per AuthSource instance from the shared service factory.
     */
    public final AccountApi api = ApiServiceFactory.instance.createService(AccountApi.class);

    public final void getVpnSetting(DataSource2 callback) {
        String url = "/api/setting";
        Type type = new AccountRepository$3().getType();
        CommonUtils.request(url, type, this.api.getSetting(), callback);
    }

    public final void getVpnLocationList(DataSource2 callback) {
        String url = "/api/vpn/list";
        Type type = new AccountRepository$2().getType();
        CommonUtils.request(url, type, this.api.getVpnList(), callback);
    }

    public final void getLabList(DataSource2 callback) {
        String url = "/api/lab";
        Type type = new AccountRepository$4().getType();
        CommonUtils.request(url, type, this.api.getLabList(), callback);
    }

    /**
     * Takes a QrMatrixWriter as the callback instead of DataSource2; WorkService passes one built
     * with argument 22.
     */
    public final void getSecurityConfigList(QrMatrixWriter callback) {
        String url = "/api/security/config";
        Type type = new AccountRepository$6().getType();
        CommonUtils.request(url, type, this.api.getSecurityConfig(), callback);
    }
}
