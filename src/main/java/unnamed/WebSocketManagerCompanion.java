/*
 * getInstance checks WebSocketManager.instance without the lock, then again inside it. Threads
 * racing on the first call therefore build only one manager, and later calls skip locking
 * entirely.
 */
package unnamed;

/**
 * WebSocketManager's companion: hands out the one manager, created under WebSocketManager.LOCK.
 */
public final class WebSocketManagerCompanion {
    public final WebSocketManager getInstance() {
        WebSocketManager manager = WebSocketManager.instance;
        if (manager == null) {
            synchronized (WebSocketManager.LOCK) {
                manager = WebSocketManager.instance;
                if (manager == null) {
                    manager = new WebSocketManager();
                    WebSocketManager.instance = manager;
                }
            }
        }
        return manager;
    }
}
