/*
 * Pings a list of IP addresses in parallel. For each address it keeps the average round-trip time
 * and the packet-loss percentage, both parsed from the output of the system ping command. pingIps
 * starts one PingThread per address and blocks until they all finish or the time limit passes.
 * Each thread writes into ttsMap and packageLossMap under one lock shared by all instances, and
 * the getters read those maps afterwards.
 */
package com.bytedance.topgo.base.diagnose;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.Logger2;

public class PingIpsUtil implements Serializable {
    private static final int execute_count = 5;
    private List<PingThread> threadList = new ArrayList();
    private List<String> ips = new ArrayList();
    private String logTag = "PingIpsUtil";
    private Map<String, String> ttsMap = new HashMap();
    /**
     * Static lock object: every PingIpsUtil instance synchronizes its map writes on this same
     * object.
     */
    private static final PingIpsUtil mutexObject = new PingIpsUtil(new ArrayList());
    private Map<String, String> packageLossMap = new HashMap();

    public class PingThread extends Thread implements Serializable {
        private String ip;

        public PingThread(String str) {
            this.ip = str;
        }

        /**
         * Stores a loss string such as "0%" under this thread's address.
         */
        public final void savePackageLoss(String percentStr) {
            synchronized (PingIpsUtil.mutexObject) {
                PingIpsUtil.this.packageLossMap.put(this.ip, percentStr);
            }
        }

        @Override
        public void run() {
            BufferedReader bufferedReader = null;
            ArrayList<String> lines = new ArrayList<>();
            Process process = null;
            try {
                // Runs ping with 5 requests of 64-byte payload. stderr is merged into stdout, so
                // error text arrives as ordinary lines; it matches neither pattern below.
                ProcessBuilder processBuilder = new ProcessBuilder(new String[]{"ping", "-c", String.valueOf(5), "-s", "64", this.ip});
                processBuilder.redirectErrorStream(true);
                process = processBuilder.start();
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    } else {
                        lines.add(line);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The process is destroyed and the reader closed either way, and any lines read
                // before an exception are still parsed.
                if (process != null) {
                    try {
                        process.destroy();
                    } catch (Exception ignored) {
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            for (String line : lines) {
                if (line != null) {
                    String lowerCase = line.toLowerCase();
                    // For "rtt min/avg/max/mdev = 10.1/20.2/30.3/4.4 ms", splitting on "=" gives
                    // two parts, and the right part splits on "/" into four. Index 1 then yields
                    // "20.2ms". A line of any other shape is ignored.
                    if (lowerCase.contains("min/avg/max/mdev")) {
                        Logger2.i(PingIpsUtil.this.logTag);
                        String[] split = line.split("=");
                        if (split.length != 2 || split[1].split("/").length != 4) {
                        } else {
                            synchronized (PingIpsUtil.mutexObject) {
                                PingIpsUtil.this.ttsMap.put(this.ip, split[1].split("/")[1] + "ms");
                            }
                        }
                    } else if (lowerCase.contains("packet loss")) {
                        Logger2.i(PingIpsUtil.this.logTag);
                        // For "5 packets transmitted, 5 received, 0% packet loss, time 4005ms",
                        // the text before "packet loss" is cut from after its last comma through
                        // its last "%", giving "0%". The line is skipped when that comma does not
                        // come before the "%". It is also skipped when nothing follows "packet
                        // loss", because split then drops the empty trailing part and returns one
                        // piece.
                        String[] split2 = line.split("packet loss");
                        if (split2.length != 2 || split2[0].lastIndexOf(",") >= split2[0].lastIndexOf("%")) {
                            continue;
                        }
                        String str = split2[0];
                        savePackageLoss(str.substring(str.lastIndexOf(",") + 1, split2[0].lastIndexOf("%") + 1).trim());
                    }
                }
            }
        }
    }

    public String getLossPackageByIp(String str) {
        return this.packageLossMap.get(str);
    }

    public List<String> getIps() {
        return this.ips;
    }

    /**
     * Polls every 100 ms until no thread is alive or 12000 ms have passed since the threads were
     * started.
     */
    public void pingIps() {
        for (String str : this.ips) {
            PingThread pingThread = new PingThread(str);
            pingThread.start();
            this.threadList.add(pingThread);
        }
        long currentTimeMillis = System.currentTimeMillis();
        boolean allFinished = true;
        while (true) {
            if (System.currentTimeMillis() - currentTimeMillis < 12000) {
                // allFinished is reset on each pass and cleared at the first live thread found.
                Iterator<PingThread> it = this.threadList.iterator();
                allFinished = true;
                while (true) {
                    if (it.hasNext()) {
                        if (it.next().isAlive()) {
                            allFinished = false;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (!allFinished) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException ignored) {
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        // On timeout, still-running threads are interrupted and the caller waits 2 s more. Results
        // written in that window are kept, and the method returns without checking again.
        if (!allFinished) {
            for (PingThread pingThread2 : this.threadList) {
                if (pingThread2.isAlive()) {
                    try {
                        pingThread2.interrupt();
                    } catch (Exception ignored) {
                    }
                }
            }
            try {
                Thread.sleep(2000L);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Copies the given addresses into its own list, so later changes to the argument do not change
     * which IPs are pinged.
     */
    public PingIpsUtil(List<String> list) {
        this.ips.addAll(list);
    }

    /**
     * Returns an average such as "20.2ms", or null when no summary line was parsed for that
     * address.
     */
    public String getTtsByIp(String str) {
        return this.ttsMap.get(str);
    }
}
