// Stand-in for the system's service binding (the activity manager): a connection that is bound already is not told
// onServiceConnected again when it binds once more, as on a device (Robolectric's ContextImpl tells it on every call).
package shadows;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowBindOnce extends ShadowContextImpl {
    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        if (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(connection)) {
            return true;
        }
        return super.bindService(intent, connection, flags);
    }
}
