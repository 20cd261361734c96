/*
 * Parsed animation data: layers, precomps, images, fonts, characters, markers, bounds, and the
 * frame range with its rate. Warnings are collected in a set, so duplicates are stored once, and
 * each is also passed to LottieLog.reportMessageOnce.
 */
package unnamed;

import android.graphics.Rect;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class LottieComposition {
    public Rect bounds;
    public HashMap characters;
    public HashMap images;
    public ArrayList layers;
    public HashMap precomps;
    public SparseArrayCompat fonts;
    public float startFrame;
    public float endFrame;
    public float frameRate;
    public boolean hasDashPattern;
    public ArrayList markers;
    public final RegistryState registry = new RegistryState();
    public final HashSet warnings = new HashSet();
    public int dpiScale = 0;
    public LongSparseArray layerMap;

    public final void addWarning(String str) {
        LottieLog.reportMessageOnce(str);
        this.warnings.add(str);
    }

    public final float getDurationMs() {
        // The frame count divided by the frame rate gives seconds. The cast to long truncates to
        // whole milliseconds before the value is returned as a float. Example: frames 0 to 90 at
        // 30 fps gives 3000. A frame rate of 0 does not throw, because this is float division.
        return (long) ((this.endFrame - this.startFrame) / this.frameRate * 1000.0f);
    }

    public final TimelineMarker getMarker(String str) {
        int size = this.markers.size();
        for (int i = 0; i < size; i++) {
            TimelineMarker marker = (TimelineMarker) this.markers.get(i);
            String str2 = marker.name;
            // Names match ignoring case. A name ending in a carriage return also matches without
            // it, so the marker "Intro\r" is found by "intro". The first match is returned, or
            // null if there is none.
            if (str2.equalsIgnoreCase(str) || (str2.endsWith("\r") && str2.substring(0, str2.length() - 1).equalsIgnoreCase(str))) {
                return marker;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LottieComposition:\n");
        Iterator it = this.layers.iterator();
        while (it.hasNext()) {
            // Each layer describes itself with a tab prefix, one after another in list order.
            sb.append(((LayerModel) it.next()).describe("\t"));
        }
        return sb.toString();
    }
}
