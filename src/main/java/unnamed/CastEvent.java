/*
 * Record of a cast event holding a service, type, what and extra codes and a message, which
 * toString joins into one line.
 */
package unnamed;

import com.zaltatro.cast.common.source.ServiceInfo;

public final class CastEvent {
    public final ServiceInfo serviceInfo;
    public final int type;
    public final int what;
    public final int extra;
    public final String message;

    public CastEvent(int i, ServiceInfo serviceInfo2, int i2, int i3, String str) {
        type = i;
        serviceInfo = serviceInfo2;
        what = i2;
        extra = i3;
        message = str;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        ServiceInfo serviceInfo2 = serviceInfo;
        // A null service prints as an empty prefix, so the text then begins with ", type="; a null
        // message prints as null.
        return sb.append(serviceInfo2 == null ? "" : serviceInfo2.toString()).append(", type=").append(type).append(", what=").append(what).append(", extra=").append(extra).append(", msg=").append(message).toString();
    }
}
