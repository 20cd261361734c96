/*
 * Thread-visible settings for uploading monitoring data: collect endpoints, pending requests,
 * timestamps and two escalating interval ladders. escalateUploadInterval and escalateBatchInterval
 * each move their level up toward a ceiling, clear firstRun and record the current time in
 * lastBatchTime. getBackoffMillis maps a retry level to a fixed delay.
 */
package unnamed;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class MonitorUploadConfig {
    public final AtomicLong lastBatchTime;
    public final ConcurrentHashMap pendingRequests;
    public final AtomicLong lastUploadTime;
    public volatile int batchIntervalMs;
    public volatile int uploadIntervalMs;
    public volatile int batchLevel;
    public volatile int retryLevel;
    public volatile int uploadLevel;
    public volatile boolean active = true;
    public volatile boolean enabled;
    public volatile boolean firstRun;
    public LinkedList collectUrls;

    /**
     * Delays of 2, 5, 10 and 30 minutes and 1 hour, indexed by retry level minus one.
     */
    public static final long[] BACKOFF_INTERVALS;

    static {
        BACKOFF_INTERVALS = new long[]{2 * 60 * 1000L, 5 * 60 * 1000L, 10 * 60 * 1000L, 30 * 60 * 1000L, 1 * 60 * 60 * 1000L};
    }

    public MonitorUploadConfig() {
        uploadLevel = 0;
        firstRun = true;
        lastUploadTime = new AtomicLong();
        pendingRequests = new ConcurrentHashMap();
        lastBatchTime = new AtomicLong(0);
    }

    public static long getBackoffMillis(int retryLevel) {
        int index = retryLevel - 1;

        // A level of 0 or below gives no delay, and levels past the table reuse its last entry;
        // for example, level 3 gives 10 minutes and level 9 gives 1 hour.
        return index < 0 ? 0 : index >= BACKOFF_INTERVALS.length ? BACKOFF_INTERVALS[BACKOFF_INTERVALS.length - 1] : BACKOFF_INTERVALS[index];
    }

    public void setCollectHosts(List list) {
        // Takes effect only while the stored list is empty and the input is not, so later calls
        // keep the first set of hosts.
        if (!DisplayUtils.isEmpty(list) && DisplayUtils.isEmpty(collectUrls)) {
            LinkedList hostsList = new LinkedList();

            for (Object host : list) {
                try {
                    // Only the host of each URL is kept, so any scheme, port or path in the input
                    // is replaced with HTTPS and the batch collect path; malformed entries are
                    // skipped.
                    String batchUrl = "https://" + new URL((String) host).getHost() + "/monitor/collect/batch/";
                    hostsList.add(batchUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }

            this.collectUrls = hostsList;
        }
    }

    public void escalateUploadInterval() {
        // Levels 0 to 3 each move up one step, to 30, 60, 120 and 240 seconds; any higher level
        // settles at level 5 with 300 seconds.
        if (this.uploadLevel == 0) {
            this.uploadLevel = 1;
            this.uploadIntervalMs = 30000;
        } else if (this.uploadLevel == 1) {
            this.uploadLevel = 2;
            this.uploadIntervalMs = 60000;
        } else if (this.uploadLevel == 2) {
            this.uploadLevel = 3;
            this.uploadIntervalMs = 120000;
        } else if (this.uploadLevel == 3) {
            this.uploadLevel = 4;
            this.uploadIntervalMs = 240000;
        } else {
            this.uploadLevel = 5;
            this.uploadIntervalMs = 300000;
        }

        Context context = EventReporter.appContext;
        this.firstRun = false;
        this.lastBatchTime.set(System.currentTimeMillis());
    }

    public void escalateBatchInterval() {
        // Steps to 5, 15 and then 30 minutes, and stays at 30 minutes from level 4 onward.
        if (this.batchLevel == 0) {
            this.batchLevel = 1;
            this.batchIntervalMs = 300000;
        } else if (this.batchLevel == 1) {
            this.batchLevel = 2;
            this.batchIntervalMs = 900000;
        } else if (this.batchLevel == 2) {
            this.batchLevel = 3;
            this.batchIntervalMs = 1800000;
        } else {
            this.batchLevel = 4;
            this.batchIntervalMs = 1800000;
        }

        Context context = EventReporter.appContext;
        this.firstRun = false;
        this.lastBatchTime.set(System.currentTimeMillis());
    }
}
