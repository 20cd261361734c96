/*
 * Handler bound to a given Looper. For message code 1 it briefly takes the service's lock, and it
 * passes every message on to the default handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ServiceMessageHandler extends Handler {
	public final Service2 service;

	public ServiceMessageHandler(Service2 service, Looper looper) {
		super(looper);
		this.service = service;
	}


	@Override
	public final void handleMessage(Message message) {
		if(message.what == 1) {
			Object lock = this.service.lock;
			synchronized(lock) {
				this.service.getClass();
			}
		}

		super.handleMessage(message);
	}
}
