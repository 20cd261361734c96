/*
 * Keeps VPN chart events in an MMKV store named "vpn_delay_event" as JSON text written with the
 * app's Gson instance. The delay-event queue is loaded into memory once, in the constructor, and
 * written back as a whole by saveDelayQueue. Switch events are not kept in memory: every add
 * reads, extends and rewrites the stored JSON list, and every read parses it into a new list.
 */
package unnamed;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.preference.VpnChartEventKV$addVpnSwitchEvent$list$1;
import com.bytedance.topgo.preference.VpnChartEventKV$getAllVpnSwitchEvent$value$1;
import com.bytedance.topgo.preference.VpnChartEventKV$loadQueue$list$1;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.LinkedList;

public final class VpnChartEventKv {
    public final MMKV store;
    public final LinkedList<VpnDelayEvent> delayEventQueue;

    public VpnChartEventKv() {
        this.store = MMKV.mmkvWithID("vpn_delay_event");
        this.delayEventQueue = new LinkedList();

        // restore the persisted delay event queue
        String value = this.store.decodeString("delay_event_queue", "");
        // With nothing stored, or on a parse error that is only logged, the queue starts empty.
        if (value != null && value.length() > 0) {
            try {
                Object parsed = TopGoApplication.getGson().fromJson(value, (new VpnChartEventKV$loadQueue$list$1()).getType());
                this.delayEventQueue.addAll((LinkedList) parsed);
            } catch (Exception e) {
                Logger2.logError("VpnChartEventKV", "loadQueue error", e);
            }

        }
    }

    public final void addSwitchEvent(VpnRecoveryLog event) {
        Logger2.logInfo("VpnChartEventKV", "addVpnSwitchEvent event = " + TopGoApplication.getGson().toJson(event));

        // Read-modify-write of the whole stored list; each call reparses and rewrites every event.
        String value = this.store.decodeString("switch_event_queue", "");
        if (value != null && value.length() != 0) {
            try {
                Object parsed = TopGoApplication.getGson().fromJson(value, (new VpnChartEventKV$addVpnSwitchEvent$list$1()).getType());
                ArrayList events = (ArrayList) parsed;
                events.add(event);
                this.store.encode("switch_event_queue", TopGoApplication.getGson().toJson(events));
            } catch (Exception e) {
                Logger2.logError("VpnChartEventKV", "addVpnSwitchEvent error", e);
            }
        } else {
            // First event: a one-element list is stored.
            ArrayList events = new ArrayList();
            events.add(event);
            this.store.encode("switch_event_queue", TopGoApplication.getGson().toJson(events));
        }

    }

    public final ArrayList getAllSwitchEvents() {
        String value = this.store.decodeString("switch_event_queue", "");
        // A new list is returned on each call, empty when nothing is stored or parsing fails.
        ArrayList events = new ArrayList();
        if (value != null && value.length() > 0) {
            try {
                Object parsed = TopGoApplication.getGson().fromJson(value, (new VpnChartEventKV$getAllVpnSwitchEvent$value$1()).getType());
                events.addAll((ArrayList) parsed);
            } catch (Exception e) {
                Logger2.logError("VpnChartEventKV", "getAllVpnSwitchEvent error", e);
            }
        }

        return events;
    }

    public final void saveDelayQueue() {
        try {
            // Overwrites the stored queue with the current in-memory contents.
            String value = TopGoApplication.getGson().toJson(this.delayEventQueue);
            this.store.encode("delay_event_queue", value);
        } catch (Exception e) {
            Logger2.logError("VpnChartEventKV", "saveQueue error", e);
        }

    }
}
