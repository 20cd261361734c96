/*
 * Collects app-wide logging, event reporting and a few process and device helpers into one
 * singleton. Log calls prefix the tag as "<tag> " and write a line with a level word through
 * FileUtils' log writer; errors, and w calls, also go to logcat. Event reports are filtered by
 * isEnabled and, for VPN phase events, by apmSampled, both set in setReportConfig. Each event that
 * passes becomes a JSON object queued on an IO coroutine. The process-name lookups cache their
 * result in cmdlineProcessName or processName, so the /proc or ActivityManager read repeats only
 * while the cache is null or empty.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewAnimationUtils

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeTestState
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeUiModel
import com.bytedance.topgo.bean.FlagResultListBean

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Objects

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job

import org.json.JSONObject
import com.google.gson.internal.`$Gson$Preconditions`

object Logger2 {
    /**
     * Master switch for reportEvent and reportEventWithDimensions; while false, both return before
     * building anything. Only setReportConfig assigns it here.
     */
    var isEnabled: Boolean = false

    /**
     * True when this device's hash bucket falls under the sample percentage; while false, the four
     * VPN phase events are dropped and other events still pass.
     */
    var apmSampled: Boolean = false

    /**
     * Cache for readCmdlineProcessName; null and "" both count as not yet read.
     */
    var cmdlineProcessName: String? = null

    @JvmField
    var cpuHardware: String? = null

    @Volatile
    var featureFlags: FlagResultListBean? = null

    /**
     * Cache for getProcessName, with the same empty-means-unset rule as cmdlineProcessName.
     */
    var processName: String? = null


    /**
     * Keeps a chosen node id only while it names a visible node in the list; an unknown or hidden
     * id falls back to "auto", and "auto" passes straight through. With duplicate stableIds the
     * first match decides, so ("n1", [n1 hidden]) gives "auto".
     */
    fun resolveVisibleNodeId(nodeId: String, list: List<ZtnaNodeUiModel>): String {
        if (nodeId == "auto") {
            return "auto"
        }
        val model = list.find { node ->
            node.stableId == nodeId
        }
        return if (model != null && model.visible) {
            nodeId
        } else {
            "auto"
        }
    }

    /**
     * Sizes the result by argument count: none gives the shared empty set, one gives an immutable
     * singleton, more give a LinkedHashSet in first-occurrence order. For example ("a", "b", "a")
     * yields [a, b].
     */
    fun setOfElements(vararg elements: Any?): Set<Any?> {
        return if (elements.size != 0) {
            if (elements.size != 1) {
                val setCreate = LinkedHashSet<Any?>(CoroutineBuilders.setCapacity(elements.size))
                val length = elements.size
                var index = 0
                while (index < length) {
                    val element = elements[index]
                    setCreate.add(element)
                    index++
                }
                setCreate
            } else {
                Collections.singleton(elements[0])
            }
        } else {
            emptySet()
        }
    }

    fun shouldOpenInBrowser(url: String?): Boolean {
        logInfo(
            "HomeFeatureFlagStore",
            TextBuilders.buildThreeStrings("shouldOpenBySystemBrowser url: ", url, ", isWebOpenByBrowser: ")
                .append(hasWebOpenByBrowser())
                .toString()
        )
        return hasWebOpenByBrowser() && url != null && !url.isBlank() && (url.startsWith(
            "http://",
            true
        ) || url.startsWith("https://", true))
    }

    /**
     * Attaches exception to e as suppressed unless both are the same object, which addSuppressed
     * rejects (kotlin's Throwable.addSuppressed).
     */
    fun addSuppressedException(e: Throwable, exception: Throwable) {
        if (e !== exception) {
            e.addSuppressed(exception)
        }
    }

    /**
     * Builds the prefix used for every file line and logcat tag in this object from "<", the tag
     * and "> ".
     */
    @JvmStatic
    fun formatTag(tag: String): String {
        return TextBuilders.concatThree("<", tag, "> ")
    }

    /**
     * Returns the segment after the first colon of the first /proc/cpuinfo line containing
     * "Hardware", with its leading space kept. It returns null when no such line exists or when an
     * IOException is thrown, which logError records.
     */
    fun getCpuHardware(): String? {
        try {
            val bufReader = BufferedReader(FileReader("/proc/cpuinfo"))
            while (true) {
                val readLine = bufReader.readLine() ?: break
                if (readLine.contains("Hardware")) {
                    val strArr = readLine.split(":")
                    return strArr[1]
                }
            }
            bufReader.close()
        } catch (e: IOException) {
            Logger2.logError("DeviceUtils", "getCpuName error", e)
        }
        return null
    }

    /**
     * /proc/<pid>/cmdline holds the arguments separated by NUL bytes, so reading until read()
     * returns 0 or -1 yields only the first one, the process name. ISO-8859-1 maps each byte to
     * exactly one char.
     */
    fun readCmdlineProcessName(): String? {
        val cached = Logger2.cmdlineProcessName
        if (!TextUtils.isEmpty(cached)) {
            return cached
        }
        var str: String? = null
        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = BufferedReader(
                InputStreamReader(
                    FileInputStream(
                        "/proc/" + Process.myPid() + "/cmdline"
                    ), "iso-8859-1"
                )
            )
            val stringBuilder = StringBuilder()
            while (true) {
                val read = bufferedReader.read()
                if (read <= 0) {
                    break
                }
                stringBuilder.append(read.toChar())
            }
            str = stringBuilder.toString()
        } catch (throwable: Throwable) {
            if (bufferedReader == null) {
                Logger2.cmdlineProcessName = str
                return str
            }
        }
        try {
            bufferedReader?.close()
        } catch (exception: Exception) {
        }
        // A null result is stored too, but the empty check above treats it as unset, so the next
        // call reads again.
        Logger2.cmdlineProcessName = str
        return str
    }

    /**
     * Tries ActivityManager first, matching this pid among the running app processes. If there is
     * no match, or any exception (including a null list) is thrown, it falls back to the same
     * cmdline read as readCmdlineProcessName. The result is cached in processName instead of
     * cmdlineProcessName.
     */
    fun getProcessName(context: Context): String? {
        val name = Logger2.processName
        if (!(name == null || name.length == 0)) {
            return name
        }
        try {
            val myPid = Process.myPid()
            val runningAppProcesses =
                (context.getSystemService("activity") as ActivityManager).runningAppProcesses
            var i = 0
            while (i < runningAppProcesses.size) {
                if (runningAppProcesses[i].pid == myPid) {
                    val str = runningAppProcesses[i].processName
                    Logger2.processName = str
                    return str
                }
                i++
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        var string: String? = null
        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = BufferedReader(
                InputStreamReader(
                    FileInputStream(
                        "/proc/" + Process.myPid() + "/cmdline"
                    ), "iso-8859-1"
                )
            )
            val stringBuilder = StringBuilder()
            while (true) {
                val read = bufferedReader.read()
                if (read <= 0) {
                    break
                }
                stringBuilder.append(read.toChar())
            }
            string = stringBuilder.toString()
        } catch (throwable: Throwable) {
            if (bufferedReader == null) {
                Logger2.processName = string
                return string
            }
        }
        try {
            bufferedReader?.close()
        } catch (exception: Exception) {
        }
        Logger2.processName = string
        return string
    }

    /**
     * Derives a fixed 0..99 bucket from the MD5 of the device id. The device counts as sampled
     * when bucket < samplePercent, so 0 samples nobody and 100 samples everyone. Bucket 37 is
     * sampled at 50 but not at 20. Reporting state is updated even when enabled is false; upload
     * work starts only when it is true.
     */
    fun setReportConfig(intervalSeconds: Int, batchThreshold: Int, samplePercent: Int, enabled: Boolean) {
        val deviceID: String =
            DeviceUtils.getDeviceId(TopGoApplication.instance.getApplicationContext())
        val instance = MessageDigest.getInstance("MD5")
        val bytes: ByteArray = deviceID.toByteArray(Charsets.UTF_8)

        var toHexString: String =
            ByteArrayUtils.toHexString(instance.digest(bytes))
        // Stable per-device bucket in 0..99 used for sampling.
        val hashValue: BigInteger = BigInteger(toHexString, 16)
            .mod(
                BigInteger("100")
            )

        val sampled = hashValue.toLong() < samplePercent.toLong()
        apmSampled = sampled
        isEnabled = enabled

        if (enabled) {
            // The hex string is no longer needed, so the variable now holds the log tag.
            toHexString = "ApmEventCacheStore"
            logInfo(toHexString, "init")

            // Both settings are stored before any task starts, so the tasks see the new values.
            EventCacheUploader.uploadIntervalSeconds = intervalSeconds
            EventCacheUploader.uploadBatchThreshold = batchThreshold
            logInfo(toHexString, "startWriteService")

            EventCacheUploader.executor.execute(WriteTask(0))

            CoroutineBuilders.launch(
                GlobalScope,
                Dispatchers.IO,
                block = { clearLogsCoroutine() }
            )

            val interval = EventCacheUploader.uploadIntervalSeconds
            // Seconds are converted to milliseconds in Long arithmetic, so 30 becomes a delay of
            // 30000; an interval of 0 or less schedules nothing.
            if (interval > 0) {
                MainThreadExecutor.postDelayed(WriteTask(1), interval * 1000L)
            }
        }
    }

    /**
     * These four names are the only events subject to apmSampled.
     */
    fun isVpnPhaseEvent(eventName: String): Boolean {
        return eventName == "vpn_connection_phase"
                || eventName == "vpn_disconnect_phase"
                || eventName == "vpn_disconnect_timeout"
                || eventName == "vpn_connection_timeout"
    }

    /** Forgets the signed-in user's feature flags (at logout). */
    @JvmStatic
    fun reset() {
        featureFlags = null
    }

    /**
     * True as soon as one result bean has isWebOpenByBrowser set; null flags, a null result list
     * or an empty list give false. find stops at the first match, so each bean up to and including
     * that match is logged.
     */
    fun hasWebOpenByBrowser(): Boolean {
        val flags = Logger2.featureFlags
        return flags?.results?.takeIf { results ->
            results.isNotEmpty()
        }?.let { list ->
            val flagResultBean = list.find { bean ->
                logInfo(
                    "HomeFeatureFlagStore",
                    "isWebOpenByBrowser " + bean + ": " + bean.isWebOpenByBrowser
                )
                bean.isWebOpenByBrowser
            }
            flagResultBean != null
        } ?: false

    }


    /**
     * Writes an "error" line and then the stack trace to the file writer, and always sends the
     * message and throwable to logcat. Exceptions while writing the file are printed and
     * swallowed, so the logcat line is still emitted.
     */
    @JvmStatic
    fun logError(tag: String, msg: String, e: Throwable?) {
        var logMsg = Logger2.formatTag(tag) + msg
        FileUtils.dateFormat
        if (logMsg != null) {
            try {
                val mLogWriter = FileUtils.openLogWriter(logMsg)
                if (mLogWriter != null) {
                    mLogWriter.println(
                        FileUtils.formatLine(
                            "error",
                            logMsg
                        )
                    )
                    mLogWriter.flush()
                }
                if (e != null) {
                    e.printStackTrace(mLogWriter)
                    mLogWriter!!.flush()
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        Log.e("v5snake-java-E", Logger2.formatTag(tag) + msg, e)
    }

    /**
     * Drops the event when reporting is off, or when it is a VPN phase event on an unsampled
     * device. The dimension map is turned into JSON text by the application's Gson and then parsed
     * into a JSONObject. The timestamp is taken on the caller's thread, so it records the call
     * time rather than the time of queueing.
     */
    @JvmStatic
    fun reportEventWithDimensions(
        name: String,
        dimension: Map<*, *>,
        metric: JSONObject?
    ) {
        if (!Logger2.isEnabled) {
            return
        }
        if (Logger2.isVpnPhaseEvent(name) && !Logger2.apmSampled) {
            return
        }
        val dimension2 = dimension.toString()
        val metric2 = Objects.toString(metric)
        val tag = Logger2.formatTag("ApmEventUtils")
        val dimensionJson = TopGoApplication.getGson().toJson(dimension)
        val event = JSONObject()
        event.put("event_name", name)
        event.put("event_time", System.currentTimeMillis())
        event.put("dimension", JSONObject(dimensionJson))
        if (metric != null) {
            event.put("metric", metric)
        }
        // GlobalScope ties the queueing to no lifecycle, so it runs even after the caller is gone.
        CoroutineBuilders.launch(
            GlobalScope,
            Dispatchers.IO,
            block = { queueMessageCoroutine(event) }
        )
    }

    /**
     * Same gating and event shape as reportEventWithDimensions, but the dimension JSONObject is
     * placed into the event without conversion.
     */
    @JvmStatic
    fun reportEvent(
        name: String,
        dimension: JSONObject,
        metric: JSONObject?
    ) {
        if (!Logger2.isEnabled) {
            return
        }
        if (Logger2.isVpnPhaseEvent(name) && !Logger2.apmSampled) {
            return
        }
        val dimension2 = dimension.toString()
        val metric2 = Objects.toString(metric)
        val tag = Logger2.formatTag("ApmEventUtils")
        val event = JSONObject()
        event.put("event_name", name)
        event.put("event_time", System.currentTimeMillis())
        event.put("dimension", dimension)
        if (metric != null) {
            event.put("metric", metric)
        }
        CoroutineBuilders.launch(
            GlobalScope,
            Dispatchers.IO,
            block = { queueMessageCoroutine(event) }
        )
    }

    /**
     * File only, at level "info"; nothing reaches logcat from this method.
     */
    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        var logMsg = Logger2.formatTag(tag) + msg
        FileUtils.dateFormat
        if (logMsg != null) {
            try {
                val mLogWriter = FileUtils.openLogWriter(logMsg)
                if (mLogWriter != null) {
                    mLogWriter.println(
                        FileUtils.formatLine(
                            "info",
                            logMsg
                        )
                    )
                    mLogWriter.flush()
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        Logger2.formatTag(tag)
    }

    /** reportEventWithDimensions / reportEvent under the name other callers use. */
    @JvmStatic
    fun event(name: String, dimension: Map<*, *>, metric: JSONObject?) = reportEventWithDimensions(name, dimension, metric)

    @JvmStatic
    fun event(name: String, dimension: JSONObject, metric: JSONObject?) = reportEvent(name, dimension, metric)

    /** Whether system push was set up in this process (LoginActivity sets it up once). */
    class PushInitState {
        @JvmField
        var initialized: Boolean = false
    }

    /**
     * One shared instance for the process; its flag starts false.
     */
    @JvmField
    val pushState = PushInitState()

    /** APM init handler trace (tag only). */
    @JvmStatic
    fun initHandler(tag: String) {
        formatTag(tag)
    }

    /** A JSON text to the log file, message first. */
    @JvmStatic
    fun jsonInfo(msg: String?, tag: String) = logInfo(tag, msg.toString())

    // Log facade: e/error/s go to the log file and logcat, i/info(tag, msg) and w/warn to the log
    // file, v/d/verbose/debug/log to logcat only. The one-argument forms are the tag-only traces
    // the code keeps; they log nothing.
    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String?, t: Throwable? = null) = logError(tag, msg.toString(), t)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String?, exception: Throwable? = null) = logError(tag, msg.toString(), exception)

    @JvmStatic
    fun s(tag: String, msg: String?, t: Throwable?) = logError(tag, msg.toString(), t)

    /**
     * msg.toString() on a null message logs the text "null" instead of failing; the other facade
     * methods do the same.
     */
    @JvmStatic
    fun i(tag: String, msg: String?) = logInfo(tag, msg.toString())

    @JvmStatic
    fun info(tag: String, msg: String?) = logInfo(tag, msg.toString())

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String?, t: Throwable? = null) {
        // The file line has no throwable, while the logcat line carries it.
        logWarn(tag, msg.toString())
        Log.w(formatTag(tag), msg, t)
    }

    @JvmStatic
    fun warn(tag: String, msg: String?) = logWarn(tag, msg.toString())

    @JvmStatic
    fun v(tag: String, msg: String?) {
        Log.v(formatTag(tag), msg.toString())
    }

    @JvmStatic
    fun verbose(tag: String, msg: String?) = v(tag, msg)

    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(formatTag(tag), msg.toString())
    }

    @JvmStatic
    fun debug(tag: String, msg: String?) = d(tag, msg)

    @JvmStatic
    fun log(tag: String, msg: String?) = d(tag, msg)

    @JvmStatic
    fun i(tag: String) {
        formatTag(tag)
    }

    @JvmStatic
    fun info(tag: String) {
        formatTag(tag)
    }

    @JvmStatic
    fun logInfo(tag: String) {
        formatTag(tag)
    }

    @JvmStatic
    fun trace(tag: String) {
        formatTag(tag)
    }

    @JvmStatic
    fun logDebug(tag: String) {
        formatTag(tag)
    }

    @JvmStatic
    fun logTag(tag: String) {
        formatTag(tag)
    }

    @JvmStatic
    fun debug(tag: String) {
        formatTag(tag)
    }

    /** Logs the builder's text followed by value (logcat). */
    @JvmStatic
    fun appendAndLog(sb: StringBuilder, value: Any?, tag: String) {
        // append changes the caller's builder, which keeps the value afterwards.
        v(tag, sb.append(value).toString())
    }

    /** Logs msg followed by id (logcat). */
    @JvmStatic
    fun log(id: Int, msg: String, tag: String) {
        v(tag, msg + id)
    }

    /**
     * Same path as logInfo at level "warn"; file only.
     */
    @JvmStatic
    fun logWarn(tag: String, msg: String) {
        var logMsg = Logger2.formatTag(tag) + msg
        FileUtils.dateFormat
        if (logMsg != null) {
            try {
                val mLogWriter = FileUtils.openLogWriter(logMsg)
                if (mLogWriter != null) {
                    mLogWriter.println(
                        FileUtils.formatLine(
                            "warn",
                            logMsg
                        )
                    )
                    mLogWriter.flush()
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        Logger2.formatTag(tag)
    }

    /**
     * Builds the union in order, with the first set's elements first and later duplicates dropped.
     * For example {1, 2} and {2, 3} give [1, 2, 3]. The capacity is sized for the combined count.
     */
    fun plusSets(set: Set<*>, elements: Set<*>): LinkedHashSet<Any?> {
        val linkedHashSetMapCapacity = LinkedHashSet<Any?>(CoroutineBuilders.setCapacity(set.size + elements.size))
        linkedHashSetMapCapacity.addAll(set)
        linkedHashSetMapCapacity.addAll(elements)
        return linkedHashSetMapCapacity
    }

    /**
     * Collapses the test states into 0 for success, 1 for not yet finished and 2 for failure. The
     * when has no else branch, so a new enum constant stops compilation until it is mapped here.
     */
    fun toTestStateCode(state: ZtnaNodeTestState): Int {
        return when (state) {
            ZtnaNodeTestState.SUCCESS -> 0
            ZtnaNodeTestState.NOT_TESTED, ZtnaNodeTestState.TESTING -> 1
            ZtnaNodeTestState.TIMEOUT, ZtnaNodeTestState.FAILED -> 2
        }
    }


}
