/*
 * Relays IMirrorListener callbacks to the owning MirrorSourceController's castListener, and
 * connect and disconnect also to its stateListener. Every handler reads these fields from the
 * owner at call time and skips any that are null, so listeners can be attached or removed between
 * calls. Start, stop and error also report tracking events through the owner's teaEventTrack when
 * it is set, and startTimeMillis records when mirroring began.
 */
package unnamed;

import com.zaltatro.cast.common.TeaEventTrack;
import com.zaltatro.cast.common.api.MirrorInfo;
import com.zaltatro.cast.common.source.IMirrorListener;
import com.zaltatro.cast.common.source.ServiceInfo;
import com.zaltatro.cast.common.source.Statistics;

public final class MirrorEventForwarder implements IMirrorListener {
    public final MirrorSourceController owner;
    /**
     * Null until the first onStart that finds a castListener; afterwards holds the wall-clock time
     * of the latest such start.
     */
    public Long startTimeMillis;

    public MirrorEventForwarder(MirrorSourceController owner) {
        this.owner = owner;
    }

    @Override
    public final void onConnect(ServiceInfo serviceInfo, int i) {
        BaseEdgeTreatment baseEdgeTreatment = this.owner.castListener;
        if (baseEdgeTreatment != null) {
            BaseEdgeTreatmentDefaults.onConnect(baseEdgeTreatment, serviceInfo, i);
        }
        JsonOptions jsonOptions = this.owner.stateListener;
        if (jsonOptions != null) {
            jsonOptions.onConnect(serviceInfo, i);
        }
    }

    @Override
    public final void onDisconnect(ServiceInfo serviceInfo, int i, int i2) {
        BaseEdgeTreatment baseEdgeTreatment = this.owner.castListener;
        if (baseEdgeTreatment != null) {
            BaseEdgeTreatmentDefaults.onDisconnect(baseEdgeTreatment, serviceInfo, i, i2);
        }
        JsonOptions jsonOptions = this.owner.stateListener;
        if (jsonOptions != null) {
            jsonOptions.onDisconnect(serviceInfo, i, i2);
        }
    }

    @Override
    public final void onError(int i, int i2, int i3, String str) {
        MirrorInfo mirrorInfo = this.owner.mirrorInfo;
        // Reduces the four-argument error to the three-argument form: the service comes from the
        // owner's mirrorInfo, or is null when none is set, the code is i3, and i and i2 are
        // dropped.
        onError(mirrorInfo == null ? null : mirrorInfo.getServiceInfo(), i3, str);
    }

    @Override
    public final void onInfo(int i, int i2, int i3, String str) {
        BaseEdgeTreatment baseEdgeTreatment = this.owner.castListener;
        if (baseEdgeTreatment != null) {
            // The first argument is always passed as 3, whatever value arrived in i; onStart and
            // onStop do the same.
            baseEdgeTreatment.onInfo(3, i2, i3, str);
        }
    }

    @Override
    public final boolean onInvite(String str, int i) {
        BaseEdgeTreatment baseEdgeTreatment = this.owner.castListener;
        if (baseEdgeTreatment != null) {
            baseEdgeTreatment.onInvite(str, i);
            // False is returned whether or not a listener took the invitation.
            return false;
        }
        return false;
    }

    @Override
    public final void onMirrorModeChange(int i) {
        BaseEdgeTreatment baseEdgeTreatment = this.owner.castListener;
        if (baseEdgeTreatment != null) {
            baseEdgeTreatment.onMirrorModeChange(i);
        }
    }

    @Override
    public final void onStart(int i) {
        BaseEdgeTreatment baseEdgeTreatment = this.owner.castListener;
        if (baseEdgeTreatment != null) {
            baseEdgeTreatment.onStart(3);
            // The start time and the success event are recorded only when a castListener exists;
            // with none, onStart does nothing at all.
            this.startTimeMillis = Long.valueOf(System.currentTimeMillis());
            BaseEdgeTreatment baseEdgeTreatment2 = this.owner.castListener;
            if (baseEdgeTreatment2 != null) {
                TeaEventTrack teaEventTrack = this.owner.teaEventTrack;
                if (teaEventTrack != null) {
                    teaEventTrack.trackSourceMirrorEvent("ByteLink", "success", this.owner.mirrorEventInfo);
                }
            }
        }
    }

    @Override
    public final boolean onStartMirrorAuthorization() {
        return false;
    }

    @Override
    public final void onStatistics(Statistics statistics) {
        BaseEdgeTreatment baseEdgeTreatment = this.owner.castListener;
        if (baseEdgeTreatment != null) {
            baseEdgeTreatment.onStatistics(statistics);
        }
    }

    @Override
    public final void onStop(int i) {
        BaseEdgeTreatment baseEdgeTreatment = this.owner.castListener;
        if (baseEdgeTreatment != null) {
            baseEdgeTreatment.onStop(3);
        }
        TeaEventTrack teaEventTrack = this.owner.teaEventTrack;
        if (teaEventTrack != null) {
            // The cast-time event config is given this forwarder, which carries startTimeMillis;
            // that field is null unless an earlier onStart found a listener.
            teaEventTrack.trackSourceEvent(TeaEventTrack.BYTECASTSDK_INDICATOR_CAST_TIME, new CastTimeEventConfig(this));
        }
    }

    @Override
    public final void onError(ServiceInfo serviceInfo, int i, String str) {
        BaseEdgeTreatment baseEdgeTreatment = this.owner.castListener;
        if (baseEdgeTreatment != null) {
            baseEdgeTreatment.onError(serviceInfo, i, str);
        }
        TeaEventTrack teaEventTrack = this.owner.teaEventTrack;
        if (teaEventTrack != null) {
            // The protocol event is built from the same message and code that were passed to the
            // listener.
            teaEventTrack.trackSourceEvent(TeaEventTrack.BYTECASTSDK_INDICATOR_PLAY_PROTOCOL, new MirrorErrorEventConfig(this, str, i));
        }
    }
}
