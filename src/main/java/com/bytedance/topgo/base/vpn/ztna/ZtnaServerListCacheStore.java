package com.bytedance.topgo.base.vpn.ztna;

import com.bytedance.topgo.bean.ZtnaServerListBean;

/**
 * Persistence contract for a single cached server list: load it, replace it, or clear it.
 */
public interface ZtnaServerListCacheStore {
    ZtnaServerListBean loadServerList();

    void saveServerList(ZtnaServerListBean ztnaServerListBean);

    void clearServerList();
}
