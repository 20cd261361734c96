/*
 * Forwards service-info cache writes from the discovery callbacks to the owner's disk cache
 * helper. It logs the call and posts a TaskRunnable of kind 2, carrying the helper and the service
 * info, to the helper's handler, so the write runs on that handler's thread instead of the
 * caller's.
 */
package unnamed;

import com.zaltatro.cast.common.api.IWriteCacheListener;
import com.zaltatro.cast.common.source.ServiceInfo;

public final class DiskCacheWriteListener implements IWriteCacheListener {
    public final DiscoveryCallbacks owner;

    public DiskCacheWriteListener(DiscoveryCallbacks discoveryCallbacks) {
        this.owner = discoveryCallbacks;
    }

    @Override // com.zaltatro.cast.common.api.IWriteCacheListener
    public void writeCache(ServiceInfo serviceInfo) {
        BDLinkDiskCacheHelper bDLinkDiskCacheHelper = this.owner.diskCacheHelper;
        bDLinkDiskCacheHelper.logger.i("BDLinkServiceDiskCacheHelper", "writeCache");
        bDLinkDiskCacheHelper.handler.post(new TaskRunnable(2, bDLinkDiskCacheHelper, serviceInfo));
    }
}
