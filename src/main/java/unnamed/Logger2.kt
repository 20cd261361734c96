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
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed

import org.json.JSONObject
import com.google.gson.internal.`$Gson$Preconditions`

object Logger2 {
    var apmEnabled: Boolean = false

    var apmSampled: Boolean = false

    var cmdlineProcessName: String? = null

    var cpuHardware: String? = null

    val EMPTY_TYPE_ARRAY: Array<Type> = arrayOf()

    /**
     * Volatile so that a replacement made on one thread is seen by hasWebOpenByBrowser on other
     * threads.
     */
    @Volatile
    var featureFlags: FlagResultListBean? = null

    var processName: String? = null

    var sharedStore: ReflectedMethods? = null

    val undefinedMarker: Marker = Marker("UNDEFINED", 3)

    val reusableClaimedMarker: Marker = Marker("REUSABLE_CLAIMED", 3)

    val emptyHolder: ReflectedMethods = ReflectedMethods(null, null, null)

    val signalHolder = SignalHolder()


    /**
     * "auto" passes through, and an id that is missing from list or not visible also falls back to
     * "auto".
     */
    fun resolveVisibleNodeId(s: String, list: List<ZtnaNodeUiModel>): String {
        if (s == "auto") {
            return "auto"
        }
        val model = list.find { node ->
            node.stableId == s
        }
        return if (model != null && model.visible) {
            s
        } else {
            "auto"
        }
    }

    /**
     * Resumes continuation with result. It dispatches when the dispatcher requires it and
     * otherwise runs inline on this thread's event loop. A continuation that is not a
     * DispatchedContinuation is resumed directly.
     */
    fun resumeDispatched(
        continuation: Continuation<Any?>,
        result: Result<Any?>
    ) {
        val dispatched = continuation as? DispatchedContinuation
            ?: run {
                continuation.resumeWith(result)
                return
            }
        val throwable = result.exceptionOrNull()
        val state: Any? = if (throwable == null) {
            result.getOrNull()
        } else {
            // A failure is carried as CompletedExceptionally so the dispatched task can rebuild
            // the Result.
            CompletedExceptionally(throwable, false)
        }
        val delegate = dispatched.continuation
        val context = delegate.context
        val dispatcher = dispatched.dispatcher
        if (dispatcher.isDispatchNeeded(context)) {
            dispatched.state = state
            // State and mode are stored before dispatch so they are in place whenever the task
            // runs.
            dispatched.resumeMode = 1
            dispatcher.dispatch(delegate.context, dispatched)
            return
        }

        val eventLoop = EventLoopHolder.currentEventLoop()
        // An unconfined loop is already running on this thread: queue the resumption instead of nesting it.
        if (eventLoop.useCount >= 4294967296L) {
            dispatched.state = state
            dispatched.resumeMode = 1
            eventLoop.dispatchUnconfined(dispatched)
            return
        }
        // Each increment is paired with exactly one decrement: either at the end, or in the inner
        // catch before rethrowing from handleFatalException.
        eventLoop.incrementUseCount(true)
        try {
            // A cancelled Job takes precedence over the supplied result, and the continuation is
            // resumed with the cancellation exception instead.
            val cancellationException =
                delegate.context[Job]?.takeIf { job ->
                    !job.isActive
                }?.getCancellationException()
            if (cancellationException != null) {
                dispatched.cancelCompletion(state, cancellationException)
                dispatched.resumeWith(Result.failure(cancellationException))
            } else {
                val countOrElement = dispatched.countOrElement
                val context2 = delegate.context
                val updateThreadContext = initThreadContext(context2, countOrElement)

                // An undispatched completion is needed only when the context has thread context
                // elements.
                val undispatched = if (updateThreadContext !== noThreadElements) {
                    DisplayUtils.updateUndispatchedCompletion(delegate, context2, updateThreadContext)
                } else null

                try {
                    delegate.resumeWith(result)
                } finally {
                    // Restoring is skipped only when an undispatched completion exists and
                    // removeThreadLocalValue returns false.
                    if (undispatched == null || undispatched.removeThreadLocalValue()) {
                        restoreThreadContext(context2, updateThreadContext)
                    }
                }
            }
            // Drains resumptions queued on this loop while the use count is still held.
            while (eventLoop.processUnconfinedEvent()) Unit
        } catch (throwable2: Throwable) {
            try {
                dispatched.handleFatalException(throwable2, null)
            } catch (throwable3: Throwable) {
                eventLoop.decrementUseCount(true)
                throw throwable3
            }
        }
        eventLoop.decrementUseCount(true)
    }

    fun resumeContinuation(
        continuation: Continuation<Any?>,
        result: Result<Any?>
    ) {
        resumeDispatched(continuation, result)
    }


    /**
     * No arguments give emptySet and one gives a singleton. More give a LinkedHashSet in
     * first-seen order, so ("a","b","a") gives [a, b].
     */
    fun setOfElements(vararg os: Any?): Set<Any?> {
        return if (os.size != 0) {
            if (os.size != 1) {
                val setCreate = LinkedHashSet<Any?>(CoroutineBuilders.setCapacity(os.size))
                val length = os.size
                var b = 0
                while (b < length) {
                    val os2 = os[b]
                    setCreate.add(os2)
                    b++
                }
                setCreate
            } else {
                Collections.singleton(os[0])
            }
        } else {
            emptySet()
        }
    }

    fun shouldOpenInBrowser(s: String?): Boolean {
        logInfo(
            "HomeFeatureFlagStore",
            TextBuilders.buildThreeStrings("shouldOpenBySystemBrowser url: ", s, ", isWebOpenByBrowser: ")
                .append(hasWebOpenByBrowser())
                .toString()
        )
        return hasWebOpenByBrowser() && s != null && !s.isBlank() && (s.startsWith(
            "http://",
            true
        ) || s.startsWith("https://", true))
    }

    fun typeName(type: Type): String {
        return when {
            type is Class<*> -> {
                type.name
            }

            else -> {
                type.toString()
            }
        }
    }


    /**
     * Attaches exception to e as suppressed unless both are the same object, which addSuppressed
     * rejects. Below API 19 the reflected method is used, and when that method is unavailable the
     * exception is dropped. An unknown sdkInt takes the direct call.
     */
    fun addSuppressedException(e: Throwable, exception: Throwable) {
        if (e !== exception) {
            val sdkInt = AndroidVersion.sdkInt
            if (sdkInt != null && sdkInt < 19) {
                val method = Throwables.addSuppressedMethod
                if (method != null) {
                    method.invoke(e, exception)
                }
            } else {
                e.addSuppressed(exception)
            }
        }
    }

    /**
     * Suspends until every Deferred completes. An empty list returns an empty list at once without
     * suspending.
     */
    suspend fun awaitAll(list: ArrayList<Deferred<Any?>>): Any? {
        if (list.isEmpty()) {
            return emptyList<Any>()
        }
        return suspendCoroutineUninterceptedOrReturn lambda@{
            val deferreds = list.toTypedArray()
            val completion = CompositeCompletion(deferreds)

            val cancellable = CancellableContinuation2(1, Md5Util.intercepted(it)).also {
                it.initCancellability()
            }

            val length = deferreds.size
            val children =
                arrayOfNulls<AwaitChild>(length)
            var b = 0
            while (b < length) {
                val deferred = deferreds[b]
                // Each Deferred is started, so lazy ones run too, and each gets its own AwaitChild
                // completion handler.
                deferred.start()

                val child = AwaitChild(completion, cancellable).also {
                    it.handle = deferred.invokeOnCompletion(false, true, it)
                }

                children[b] = child
                b++
            }
            // The disposer is attached only after every child exists, because it takes the full
            // array.
            val disposer = ChildDisposer(children)

            var i = 0
            while (i < length) {
                val obj = children[i]
                AwaitChild.disposerUpdater.set(obj, disposer)
                i++
            }

            // If the continuation's state is no longer a ConnectionState, the handlers are
            // disposed right away. Otherwise they are disposed when it is cancelled.
            if (CancellableContinuation2.stateUpdater.get(cancellable) !is ConnectionState) {
                disposer.dispose()
            } else {
                cancellable.disposeOnCancellation(disposer)
            }
            // This is either the awaited value or the suspension marker of
            // suspendCoroutineUninterceptedOrReturn.
            val o = cancellable.result
            return@lambda o
        }
    }

    /**
     * Rewraps JDK reflection types into this file's implementations. Array classes become generic
     * arrays of their canonical component, so String[][] becomes a generic array of a generic
     * array of String. Other Classes and unknown kinds are returned unchanged.
     */
    fun canonicalizeType(type: Type): Type {
        if (type is Class<*>) {
            return if (type.isArray) {
                GenericArrayTypeImpl(
                    Logger2.canonicalizeType(type.componentType)
                )
            } else {
                type
            }
        } else if (type is ParameterizedType) {
            val parameterizedType = type as ParameterizedType
            return ParameterizedTypeImpl(
                parameterizedType.ownerType,
                parameterizedType.rawType,
                parameterizedType.actualTypeArguments
            )
        }
        return if (type is GenericArrayType) {
            val genericArrayType = type as GenericArrayType
            GenericArrayTypeImpl(genericArrayType.genericComponentType)
        } else if (type is WildcardType) {
            val wildcardType = type as WildcardType
            WildcardTypeImpl(wildcardType.upperBounds, wildcardType.lowerBounds)
        } else {
            type
        }
    }

    /**
     * Rejects primitive classes such as int.class; every other Type passes.
     */
    fun checkNotPrimitive(type: Type) {
        `$Gson$Preconditions`.checkArgument(type !is Class<*> || !(type).isPrimitive)
    }

    /**
     * target must be a View that already carries a RevealInfo, whose radius becomes the starting
     * radius of the reveal. The centre is truncated to whole pixels, and both animations run
     * together.
     */
    fun createRevealAnimator(target: RevealTarget, centerX: Float, centerY: Float, endRadius: Float): AnimatorSet {
        val translationX = ObjectAnimator.ofObject<RevealTarget, RevealInfo>(
            target,
            RevealProperty.property,
            PointEvaluator.instance,
            *arrayOf(
                RevealInfo(centerX, centerY, endRadius)
            )
        )
        val revealInfo = target.revealInfo
            ?: throw IllegalStateException("Caller must set a non-null RevealInfo before calling this.")

        val radius = revealInfo.radius
        val circularReveal =
            ViewAnimationUtils.createCircularReveal(target as View, centerX.toInt(), centerY.toInt(), radius, endRadius)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(translationX, circularReveal)
        return animatorSet
    }

    /**
     * Throws the Job's cancellation exception once the Job is inactive. A context without a Job
     * never throws.
     */
    fun ensureActive(context: CoroutineContext) {
        context[Job]?.takeIf {
            !it.isActive
        }?.let {
            throw it.getCancellationException()
        }
    }

    /**
     * Null-safe equals, in which two nulls are equal.
     */
    fun typesEqual(type: Type?, type1: Type?): Boolean {
        return type === type1 || type != null && type == type1
    }

    /**
     * Compares structurally across different Type implementations. Type arguments and wildcard
     * bounds are compared with Arrays.equals, that is, with each element's own equals. A Class
     * never equals a GenericArrayType, and unknown kinds are unequal unless they are the same
     * object.
     */
    fun isEqualType(type: Type?, type1: Type?): Boolean {
        if (type === type1) {
            return true
        }
        if (type is Class<*>) {
            return type == type1
        }
        if (type is ParameterizedType) {
            (type1 as? ParameterizedType)?.let { other ->
                if (!Logger2.typesEqual(type.ownerType, other.ownerType) || type.rawType != other.rawType) {
                    return false
                }
                return Arrays.equals(type.actualTypeArguments, other.actualTypeArguments)
            }
        } else {
            if (type is GenericArrayType) {
                return if (type1 is GenericArrayType) {
                    Logger2.isEqualType(
                        type.genericComponentType,
                        type1.genericComponentType
                    )
                } else false
            }
            if (type is WildcardType) {
                return if (type1 is WildcardType) {
                    Arrays.equals(type.upperBounds, type1.upperBounds) &&
                        Arrays.equals(type.lowerBounds, type1.lowerBounds)
                } else false
            }
            if (type is TypeVariable<*>) {
                (type1 as? TypeVariable<*>)?.let { other ->
                    return type.genericDeclaration === other.genericDeclaration && type.name == other.name
                } ?: return false
            }
        }
        return false
    }

    @JvmStatic
    fun formatTag(s: String): String {
        return TextBuilders.concatThree("<", s, "> ")
    }

    /**
     * Returns the text between the first and second colon of the first /proc/cpuinfo line
     * containing "Hardware", untrimmed: "Hardware\t: X" gives " X". Returns null when no line
     * matches or on IOException.
     */
    fun readCpuHardware(): String? {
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
     * Returns the process name from /proc/<pid>/cmdline, cached in cmdlineProcessName. A null or
     * empty cache counts as missing, so a failed read is retried on the next call.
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
                // cmdline is NUL-separated, so stopping at the first 0 keeps only the first
                // argument; -1 means end of file. ISO-8859-1 maps each byte to exactly one char.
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
        Logger2.cmdlineProcessName = str
        return str
    }

    /**
     * Works like readCmdlineProcessName but first looks up this pid through ActivityManager. It
     * caches in processName, which is separate from cmdlineProcessName.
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
     * Finds the generic form in which subclass, with generic form type, extends or implements
     * supertype. For example, class A implements Comparable<A> gives Comparable<A>. The result may
     * still hold variables of intermediate classes. Returns type when the classes are equal, and
     * the raw supertype when no path is found.
     */
    fun resolveSupertype(type: Type?, subclass: Class<*>, supertype: Class<*>): Type? {
        var subclass = subclass
        var mSuperclass: Type?
        if (supertype == subclass) {
            mSuperclass = type
        } else {
            if (supertype.isInterface) {
                val interfaces = subclass.interfaces
                val length = interfaces.size
                var index = 0
                while (index < length) {
                    val mInterface = interfaces[index]
                    if (mInterface == supertype) {
                        return subclass.genericInterfaces[index]
                    }
                    // Only the first interface leading to supertype is followed.
                    if (supertype.isAssignableFrom(mInterface)) {
                        return Logger2.resolveSupertype(
                            subclass.genericInterfaces[index], interfaces[index], supertype
                        )
                    }
                    index++
                }
            }
            if (!subclass.isInterface) {
                while (subclass != Any::class.java) {
                    val mSuperclass2 = subclass.superclass
                    if (mSuperclass2 == supertype) {
                        return subclass.genericSuperclass
                    }
                    if (supertype.isAssignableFrom(mSuperclass2)) {
                        return Logger2.resolveSupertype(
                            subclass.genericSuperclass,
                            mSuperclass2 as Class<*>,
                            supertype
                        )
                    }
                    subclass = mSuperclass2 as Class<*>
                }
            }
            mSuperclass = supertype
        }
        return mSuperclass
    }

    /**
     * Erases a Type to its Class: List<String> gives List, and a generic array of List<String>
     * gives List[] via an empty array instance. A type variable gives Object, and a wildcard gives
     * its first upper bound.
     */
    fun toRawClass(type: Type?): Class<*> {
        return when (type) {
            is Class<*> -> {
                type
            }

            is ParameterizedType -> {
                val rawType = type.rawType
                `$Gson$Preconditions`.checkArgument(rawType is Class<*>)
                rawType as Class<*>
            }

            is GenericArrayType -> {
                java.lang.reflect.Array.newInstance(
                    toRawClass(type.genericComponentType),
                    0
                ).javaClass
            }

            is TypeVariable<*> -> {
                Any::class.java
            }

            is WildcardType -> {
                toRawClass(type.upperBounds[0])
            }

            else -> {
                val className = if (type == null) "null" else type.javaClass.name
                throw IllegalArgumentException(
                    "Expected a Class, ParameterizedType, or GenericArrayType, but <$type> is of type $className"
                )
            }
        }
    }

    /**
     * Offers e to every ServiceLoader handler, then to the current thread's uncaught exception
     * handler. A handler that throws ExceptionSuccessfullyProcessed ends processing, and the
     * thread handler is then not called.
     */
    fun handleCoroutineException(context: CoroutineContext, e: Throwable) {
        for (handler in ServiceLoaderHolder.services) {
            try {
                handler.handleUncaught(e)
            } catch (th: ExceptionSuccessfullyProcessed) {
                return
            } catch (e2: Throwable) {
                var e3: Throwable
                // A handler that rethrows e itself passes e on unwrapped. Any other failure is
                // wrapped with e attached as suppressed, and the remaining handlers still run.
                if (e === e2) {
                    e3 = e
                } else {
                    e3 = RuntimeException("Exception while trying to handle coroutine exception", e2)
                    Logger2.addSuppressedException(e3, e)
                }
                val currentThread = Thread.currentThread()
                currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, e3)
            }
        }
        try {
            // The context is attached for diagnostics. A failure here must not stop delivery of e.
            Logger2.addSuppressedException(e, DiagnosticCoroutineContextException(context))
        } catch (unused: Throwable) {
        }
        val currentThread = Thread.currentThread()
        currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, e)
    }

    fun initApmStore(intervalSeconds: Int, batchThreshold: Int, samplePercent: Int, enabled: Boolean) {
        val deviceID: String =
            DeviceUtils.getDeviceId(TopGoApplication.instance.getApplicationContext())
        val instance = MessageDigest.getInstance("MD5")
        val bytes: ByteArray = deviceID.toByteArray(Charsets.UTF_8)

        var toHexString: String =
            ByteArrayUtils.toHexString(instance.digest(bytes), "", ActionDispatcher(0))
        // Stable per-device bucket in 0..99 used for sampling.
        val hashValue: BigInteger = BigInteger(toHexString, 16)
            .mod(
                BigInteger("100")
            )

        // A device is sampled when its bucket is below samplePercent. For example, 10 selects
        // buckets 0..9, about one device in ten, and always the same devices. A value of 0 samples
        // none; 100 or more samples all.
        val sampled = hashValue.toLong() < samplePercent.toLong()
        // Both flags are recorded even when enabled is false, so reportApmEvent always sees the
        // latest values.
        apmSampled = sampled
        apmEnabled = enabled

        if (enabled) {
            toHexString = "ApmEventCacheStore"
            logInfo(toHexString, "init")

            EventCacheUploader.uploadIntervalSeconds = intervalSeconds
            EventCacheUploader.uploadBatchThreshold = batchThreshold
            logInfo(toHexString, "startWriteService")

            EventCacheUploader.executor.execute(WriteTask(0))

            CoroutineBuilders.launch(
                GlobalScope,
                Dispatchers.IO,
                block = ClearLogsCoroutine(null)
            )

            val interval = EventCacheUploader.uploadIntervalSeconds
            if (interval > 0) {
                // Seconds become milliseconds: 30 posts WriteTask(1) after 30000 ms. Zero or a
                // negative value skips it.
                MainThreadExecutor.postDelayed(WriteTask(1), interval * 1000L)
            }
        }
    }

    fun isVpnPhaseEvent(s: String): Boolean {
        return s == "vpn_connection_phase"
                || s == "vpn_disconnect_phase"
                || s == "vpn_disconnect_timeout"
                || s == "vpn_connection_timeout"
    }

    /**
     * True when any flag result has isWebOpenByBrowser set. Null flags or empty results give
     * false. Each inspected bean is logged up to the first match.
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
     * Writes to the log file and to logcat. File failures are printed and swallowed, and logcat
     * output happens either way.
     */
    @JvmStatic
    fun logError(s: String, s1: String, e: Throwable?) {
        var logMsg = Logger2.formatTag(s) + s1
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
        Log.e("v5snake-java-E", Logger2.formatTag(s) + s1, e)
    }

    fun reportApmEvent(
        name: String,
        dimension: Map<*, *>,
        metric: JSONObject?
    ) {
        if (!Logger2.apmEnabled) {
            return
        }
        // VPN phase events are dropped on devices outside the sample. Other events are kept
        // whenever APM is enabled.
        if (Logger2.isVpnPhaseEvent(name) && !Logger2.apmSampled) {
            return
        }
        val dimension2 = dimension.toString()
        val metric2 = Objects.toString(metric)
        val tag = Logger2.formatTag("ApmEventUtils")
        // The map goes through Gson to JSON text and is parsed back, so its values end up as JSON
        // types.
        val dimensionJson = TopGoApplication.getGson().toJson(dimension)
        val event = JSONObject()
        event.put("event_name", name)
        // event_time is taken at the call, not when the coroutine saves the event.
        event.put("event_time", System.currentTimeMillis())
        event.put("dimension", JSONObject(dimensionJson))
        if (metric != null) {
            event.put("metric", metric)
        }
        CoroutineBuilders.launch(
            GlobalScope,
            Dispatchers.IO,
            block = SaveEventCoroutine(event, null)
        )
    }

    fun reportApmEventJson(
        name: String,
        dimension: JSONObject,
        metric: JSONObject?
    ) {
        if (!Logger2.apmEnabled) {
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
            block = SaveJsonEventCoroutine(event, null)
        )
    }

    /**
     * Writes to the log file only. Failures are printed and swallowed.
     */
    @JvmStatic
    fun logInfo(s: String, s1: String) {
        var logMsg = Logger2.formatTag(s) + s1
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
        Logger2.formatTag(s)
    }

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

    @JvmStatic
    fun i(tag: String, msg: String?) = logInfo(tag, msg.toString())

    @JvmStatic
    fun info(tag: String, msg: String?) = logInfo(tag, msg.toString())

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String?, t: Throwable? = null) {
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
        v(tag, sb.append(value).toString())
    }

    /** Logs msg followed by id (logcat). */
    @JvmStatic
    fun log(id: Int, msg: String, tag: String) {
        v(tag, msg + id)
    }

    @JvmStatic
    fun logWarn(s: String, s1: String) {
        var logMsg = Logger2.formatTag(s) + s1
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
        Logger2.formatTag(s)
    }

    /**
     * Keeps set's order, then appends the elements not already present: {a,b} plus {b,c} gives
     * [a,b,c].
     */
    fun plusSets(set: Set<*>, elements: Set<*>): LinkedHashSet<Any?> {
        val linkedHashSetMapCapacity = LinkedHashSet<Any?>(CoroutineBuilders.setCapacity(set.size + elements.size))
        linkedHashSetMapCapacity.addAll(set)
        linkedHashSetMapCapacity.addAll(elements)
        return linkedHashSetMapCapacity
    }

    /**
     * The when is exhaustive, so a new ZtnaNodeTestState constant must be mapped here before this
     * compiles.
     */
    fun toTestStateCode(state: ZtnaNodeTestState): Int {
        return when (state) {
            ZtnaNodeTestState.SUCCESS -> 0
            ZtnaNodeTestState.NOT_TESTED, ZtnaNodeTestState.TESTING -> 1
            ZtnaNodeTestState.TIMEOUT, ZtnaNodeTestState.FAILED -> 2
        }
    }

    /**
     * Replaces type variables in toResolve with the arguments that type, whose raw class is
     * rawType, supplies. Arrays, parameterized types and wildcards are rebuilt only when something
     * inside them changed. visitedTypeVariables caches each resolved variable and breaks cycles
     * such as T extends Comparable<T>.
     */
    fun resolveTypeVariable(
        type: Type?,
        rawType: Class<*>,
        toResolve: Type?,
        visitedTypeVariables: HashMap<TypeVariable<*>, Type?>
    ): Type? {
        var genericComponentType: Type? = toResolve
        var variable: TypeVariable<*>? = null
        while (true) {
            if (genericComponentType is TypeVariable<*>) {
                val typeVariable: TypeVariable<*> = genericComponentType
                val cached = visitedTypeVariables[typeVariable]
                if (cached != null) {
                    // Reaching the in-progress marker means a cycle, so the variable is returned
                    // unresolved rather than recursing forever.
                    return if (cached === Void.TYPE) {
                        genericComponentType
                    } else cached
                }
                // Void.TYPE marks a variable whose resolution is in progress.
                visitedTypeVariables[typeVariable] = Void.TYPE
                if (variable == null) {
                    variable = typeVariable
                }
                val classOrNull = typeVariable.genericDeclaration as? Class<*>
                genericComponentType = typeVariable
                // A variable declared by a method or constructor has no Class declaration and
                // stays as it is.
                if (classOrNull != null) {
                    val resolveSupertype = Logger2.resolveSupertype(type, rawType, classOrNull)
                    if (resolveSupertype is ParameterizedType) {
                        val typeParameters = classOrNull.typeParameters
                        val length = typeParameters.size
                        var i = 0
                        while (true) {
                            if (i >= length) {
                                throw NoSuchElementException()
                            }
                            if (typeVariable == typeParameters[i]) {
                                genericComponentType = resolveSupertype.actualTypeArguments[i]
                                break
                            }
                            i++
                        }
                    }
                }
                // When a variable resolves to a different type the loop runs again, so T mapped to
                // another variable U is resolved in turn. An unchanged variable ends the loop.
                if (genericComponentType !== typeVariable) {
                    continue
                }
            } else if (genericComponentType is Class<*> && genericComponentType.isArray) {
                val classType: Class<*> = genericComponentType
                val componentType = classType.componentType
                val resolved =
                    Logger2.resolveTypeVariable(
                        type, rawType, componentType, visitedTypeVariables
                    )
                // The original array Class is kept when its component did not change, so untouched
                // input comes back identical.
                genericComponentType = if (Logger2.typesEqual(
                        componentType,
                        resolved
                    )
                ) classType else GenericArrayTypeImpl(resolved)
            } else if (genericComponentType is GenericArrayType) {
                val genericArrayType = genericComponentType
                val genericComponentType2 = genericArrayType.genericComponentType
                val resolve = Logger2.resolveTypeVariable(
                    type, rawType, genericComponentType2, visitedTypeVariables
                )
                if (!Logger2.typesEqual(genericComponentType2, resolve)) {
                    genericComponentType = GenericArrayTypeImpl(resolve)
                }
            } else if (genericComponentType is ParameterizedType) {
                val parameterizedType = genericComponentType
                val ownerType = parameterizedType.ownerType
                val resolvedOwner =
                    Logger2.resolveTypeVariable(
                        type, rawType, ownerType, visitedTypeVariables
                    )
                var changed = !Logger2.typesEqual(resolvedOwner, ownerType)
                @Suppress("UNCHECKED_CAST")
                var actualTypeArguments: Array<Type?> = parameterizedType.actualTypeArguments as Array<Type?>
                val length = actualTypeArguments.size
                for (i in 0 until length) {
                    val resolvedArgument = Logger2.resolveTypeVariable(
                        type, rawType, actualTypeArguments[i], visitedTypeVariables
                    )
                    if (!Logger2.typesEqual(resolvedArgument, actualTypeArguments[i])) {
                        // The arguments are cloned on the first change only, so the array read
                        // from parameterizedType is never written.
                        if (!changed) {
                            actualTypeArguments = actualTypeArguments.clone()
                            changed = true
                        }
                        actualTypeArguments[i] = resolvedArgument
                    }
                }
                if (changed) {
                    genericComponentType = ParameterizedTypeImpl(
                        resolvedOwner,
                        parameterizedType.rawType,
                        actualTypeArguments
                    )
                }
            } else if (genericComponentType is WildcardType) {
                val wildcardType = genericComponentType
                val lowerBounds = wildcardType.lowerBounds
                val upperBounds = wildcardType.upperBounds
                // Only wildcards with a single bound are rewritten. A resolved lower bound X
                // yields "? super X" with Object as its upper bound, and a resolved wildcard
                // contributes its own bounds.
                if (lowerBounds.size == 1) {
                    val resolve2 = Logger2.resolveTypeVariable(
                        type, rawType, lowerBounds[0], visitedTypeVariables
                    )
                    if (resolve2 !== lowerBounds[0]) {
                        val bounds: Array<out Type?> =
                            if (resolve2 is WildcardType) resolve2.lowerBounds else arrayOf<Type?>(resolve2)
                        genericComponentType = WildcardTypeImpl(
                            arrayOf<Type>(Any::class.java),
                            bounds
                        )
                    }
                } else if (upperBounds.size == 1) {
                    val upperBound = upperBounds[0]
                    val resolve3 = Logger2.resolveTypeVariable(
                        type, rawType, upperBound, visitedTypeVariables
                    )
                    if (resolve3 !== upperBounds[0]) {
                        val bounds: Array<out Type?> =
                            if (resolve3 is WildcardType) resolve3.upperBounds else arrayOf<Type?>(resolve3)
                        genericComponentType = WildcardTypeImpl(bounds, Logger2.EMPTY_TYPE_ARRAY)
                    }
                }
            }
            break
        }
        // The result is stored for the first variable met, replacing its in-progress marker, so
        // later lookups reuse it.
        if (variable != null) {
            visitedTypeVariables[variable] = genericComponentType
        }
        return genericComponentType
    }


}
