/*
 * Bundles many unrelated small jobs into one Runnable: taskId picks the branch in run, and owner
 * and subject are untyped references that each branch casts to its own types. The branches deliver
 * a queued EventBus post, probe a discovered cast service and mark it offline after repeated
 * failures, persist a service map to preferences, flush pending report queues, adjust views and
 * text watchers, show a date-format error, resume a continuation, and run an event loop's task
 * batch. Each taskId must be paired with an owner and subject of matching types, or the casts
 * throw ClassCastException.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.PreferenceUtils;
import com.zaltatro.cast.common.api.ICastSource;
import com.zaltatro.cast.common.source.ServiceInfo;
import com.zaltatro.cast.common.utils.DLNAOptionUtils;
import com.zaltatro.cast.common.utils.GsonUtils;
import com.google.android.material.R;
import com.google.android.material.datepicker.DateFormatTextWatcher;
import com.google.android.material.textfield.TextInputLayout;
import com.ss.cast.discovery.mdns.NsdService;

import java.text.DateFormat;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Date;
import java.util.LinkedList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 10 falls to the default text-watcher
     * removal.
     */
    public final int taskId;

    public final Object owner;

    /**
     * Not final because the batching branch replaces it with the next task before redispatching
     * this runnable.
     */
    public Object subject;

    public TaskRunnable(int i, Object owner, Object subject) {
        this.taskId = i;
        this.owner = owner;
        this.subject = subject;
    }

    // Drains the three pending queues; queued events are handed to the reporter.
    private final void flushPending() {
        // Each queue is copied and cleared under its own lock, so reporting runs outside the lock
        // and entries added meanwhile wait for the next flush. Any Throwable ends the flush
        // silently, and entries already taken from a queue are not restored.
        try {
            AbstractCollection events;
            synchronized (((PendingEventQueue) this.owner).pendingEvents) {
                events = new LinkedList<>(((PendingEventQueue) this.owner).pendingEvents);
                ((PendingEventQueue) this.owner).pendingEvents.clear();
            }
            for (PendingEvent event : (AbstractCollection<PendingEvent>) events) {
                PendingEventQueue queue = (PendingEventQueue) this.owner;
                EventReporter2 reporter = (EventReporter2) this.subject;
                queue.getClass();
                // Null events and events with a null or empty name are dropped without being
                // reported.
                if (event != null && !TextUtils.isEmpty(event.name)) {
                    JSONObject category = event.category;
                    JSONObject metric = event.metric;
                    reporter.report(event.name, category, metric, event.extra, event.options);
                }
            }
            AbstractCollection params;
            synchronized (((PendingEventQueue) this.owner).pendingParams) {
                params = new LinkedList<>(((PendingEventQueue) this.owner).pendingParams);
                ((PendingEventQueue) this.owner).pendingParams.clear();
            }
            for (Object param : params) {
                // Entries of this queue cannot be handled; any non-null one aborts the flush.
                if (param != null) {
                    throw new ClassCastException();
                }
                ((PendingEventQueue) this.owner).getClass();
            }
            AbstractCollection callbacks;
            synchronized (((PendingEventQueue) this.owner).pendingCallbacks) {
                callbacks = new LinkedList<>(((PendingEventQueue) this.owner).pendingCallbacks);
                ((PendingEventQueue) this.owner).pendingCallbacks.clear();
            }
            for (PendingCallback callback : (AbstractCollection<PendingCallback>) callbacks) {
                ((PendingEventQueue) this.owner).getClass();
            }
        } catch (Throwable unused) {
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0:
                // Each run consumes one queued post. An empty queue throws instead of returning
                // quietly.
                PendingPost pendingPost = ((MultiRoleHolder) this.subject).pollNode();
                if (pendingPost != null) {
                    ((EventBus) this.owner).invokeSubscriber(pendingPost);
                    return;
                }
                throw new IllegalStateException("No pending post available");
            case 1:
                // Detection is skipped when no cast source is set, the service is null or does not
                // support detection, or the detector is not started.
                if (((ServiceDetector) this.owner).castSource == null || ((ServiceInfo) this.subject) == null || !((ServiceInfo) this.subject).isSupportDetect() || !((ServiceDetector) this.owner).started) {
                    ((ServiceDetector) this.owner).logger.w("BDLinkServiceDetector", "detectService isStart: " + ((ServiceDetector) this.owner).started + ", nsdService: " + ((ServiceInfo) this.subject));
                    return;
                }
                ServiceInfo currentPlayServiceInfo = ((ServiceDetector) this.owner).castSource.getCurrentPlayServiceInfo();
                // The service currently being played, matching in name, ip and port, is not
                // probed.
                if (currentPlayServiceInfo != null && TextUtils.equals(((ServiceInfo) this.subject).name, currentPlayServiceInfo.name) && TextUtils.equals(((ServiceInfo) this.subject).ip, currentPlayServiceInfo.ip) && ((ServiceInfo) this.subject).port == currentPlayServiceInfo.port) {
                    ((ServiceDetector) this.owner).logger.i("BDLinkServiceDetector", "currentService same with nsdService, currentService: " + currentPlayServiceInfo + ", serviceInfo: " + ((ServiceInfo) this.subject));
                    return;
                }
                // Probes by ping when the service supports it, otherwise by fetching sink device
                // info. Either success resets the fail count to 0.
                if (((ServiceInfo) this.subject).isSupportPing()) {
                    ((ServiceDetector) this.owner).logger.i("BDLinkServiceDetector", "use ping detect");
                    if (((ServiceDetector) this.owner).castSource.ping(((ServiceInfo) this.subject).ip, ((ServiceInfo) this.subject).port)) {
                        ((ServiceDetector) this.owner).logger.i("BDLinkServiceDetector", "detect success, name:" + ((ServiceInfo) this.subject).name + ", ip:" + ((ServiceInfo) this.subject).ip);
                        ((ServiceInfo) this.subject).setDetectFailCount(0);
                        return;
                    }
                } else {
                    ((ServiceDetector) this.owner).logger.i("BDLinkServiceDetector", "use getDeviceInfo detect");
                    if (((ServiceDetector) this.owner).castSource.getSinkDeviceInfo(((ServiceInfo) this.subject).ip, ((ServiceInfo) this.subject).port) != null) {
                        ((ServiceDetector) this.owner).logger.i("BDLinkServiceDetector", "detect success, name:" + ((ServiceInfo) this.subject).name + ", ip:" + ((ServiceInfo) this.subject).ip);
                        ((ServiceInfo) this.subject).setDetectFailCount(0);
                        return;
                    }
                }
                ((ServiceInfo) this.subject).setDetectFailCount(((ServiceInfo) this.subject).getDetectFailCount() + 1);
                ((ServiceDetector) this.owner).logger.i("BDLinkServiceDetector", "detect fail, name:" + ((ServiceInfo) this.subject).name + ", ip:" + ((ServiceInfo) this.subject) + ", detectFailCount:" + ((ServiceInfo) this.subject).getDetectFailCount());
                // Failures are counted per service. The first and second post a DelayedTask
                // wrapping this runnable to the handler 1000 ms later; the third brings the count
                // to 3 and takes the offline path below.
                if (((ServiceInfo) this.subject).getDetectFailCount() < 3) {
                    ((ServiceDetector) this.owner).handler.postDelayed(new DelayedTask(this, 3), 1000L);
                    return;
                }
                DiskCacheWriteListener diskCacheWriteListener = ((ServiceDetector) this.owner).listener;
                ServiceInfo serviceInfo = (ServiceInfo) this.subject;
                DiscoveryCallbacks discoveryCallbacks = diskCacheWriteListener.callbacks;
                NsdClient nsdClient = discoveryCallbacks.nsdClient;
                // The labeled block lets a missing nsdHelper skip the map removal while the cast
                // source is still notified afterwards. With mDNS search disabled, the map is also
                // left untouched.
                offline:
                {
                    if (!DLNAOptionUtils.isEnableMdnsSearch(nsdClient.context)) {
                        nsdClient.logger.d("NsdClient", "onDeviceOffline, isEnableMdnsSearch is false");
                    } else {
                        // Only the helper check and event tracking run under the client's lock;
                        // the serviceMap lookup and removal happen after it is released.
                        synchronized (nsdClient) {
                            if (nsdClient.nsdHelper == null) {
                                nsdClient.logger.w("NsdClient", "onDeviceOffline, mNsdHelper is null");
                                break offline;
                            } else {
                                nsdClient.castContext.getSourceMonitor().trackBrowseEvent("nsdmanager", "Nsd_Service_Offline", serviceInfo.toString());
                            }
                        }
                        NsdService nsdService = (NsdService) nsdClient.serviceMap.get(serviceInfo.name);
                        nsdClient.serviceMap.remove(serviceInfo.name);
                        nsdClient.logger.i("NsdClient", "onDeviceOffline:" + serviceInfo + "offlineService " + nsdService + ", size:" + nsdClient.serviceMap.size());
                        nsdClient.notifyServiceOffline(nsdService);
                    }
                }
                discoveryCallbacks.deviceListener.getClass();
                // The cast source, if set, hears about the offline device whether or not the mDNS
                // map was changed.
                ICastSource iCastSource = discoveryCallbacks.castSourceHolder.castSource;
                if (iCastSource == null) {
                    return;
                }
                iCastSource.onSsdpDeviceOffline(serviceInfo);
                return;
            case 2:
                BDLinkDiskCacheHelper bDLinkDiskCacheHelper = (BDLinkDiskCacheHelper) this.owner;
                bDLinkDiskCacheHelper.getClass();
                ServiceInfo serviceInfo2 = (ServiceInfo) this.subject;
                // The key joins ip, port and name with underscores, so a service written again
                // with the same triple replaces its old entry.
                String cacheKey = serviceInfo2.ip + "_" + serviceInfo2.port + "_" + serviceInfo2.name;
                AbstractMap serviceMap = bDLinkDiskCacheHelper.serviceMap;
                serviceMap.put(cacheKey, serviceInfo2);
                // The whole map is serialized on every write, not just the new entry.
                String json = GsonUtils.toJsonIgnoreException(serviceMap);
                bDLinkDiskCacheHelper.logger.i("BDLinkServiceDiskCacheHelper", "writeCacheInner size: " + serviceMap.size() + ", serviceMap: " + json);
                Context context = bDLinkDiskCacheHelper.context;
                // Without a context, the map changes in memory but nothing is persisted. A missing
                // castContext stores the data under an empty project id.
                if (context != null) {
                    ContextManager.CastContext castContext = bDLinkDiskCacheHelper.castContext;
                    PreferenceUtils.setBDLinkServiceInfo(context, castContext == null ? "" : castContext.getProjectId(), json);
                    return;
                }
                return;
            case 3:
                ((View) this.subject).setLayoutParams((ViewGroup.LayoutParams) this.owner);
                return;
            case 4:
                flushPending();
                return;
            // Detaches the text watcher held by the owner's delegate; case 8 and the default do
            // the same for other delegate types.
            case 5:
                ((EditText) this.subject).removeTextChangedListener(((SuffixController) ((Foreground) this.owner).delegate).textWatcher);
                return;
            case 6:
                DateFormatTextWatcher watcher = (DateFormatTextWatcher) this.owner;
                TextInputLayout textInputLayout = watcher.textInputLayout;
                DateFormat dateFormat = watcher.dateFormat;
                // Builds a three-line error: the invalid-format message, a usage line with the
                // rejected input, and an example showing today's date in the watcher's own format.
                // The watcher is then told through onInvalidDate.
                Context context2 = textInputLayout.getContext();
                String string = context2.getString(R.string.mtrl_picker_invalid_format);
                String string2 = context2.getString(R.string.mtrl_picker_invalid_format_use);
                String string3 = context2.getString(R.string.mtrl_picker_invalid_format_example);
                String input = (String) this.subject;
                textInputLayout.setError(string + "\n" + String.format(string2, input) + "\n" + String.format(string3, dateFormat.format(new Date(CalendarProvider.getTodayCalendar().getTimeInMillis()))));
                watcher.onInvalidDate();
                return;
            case 7:
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) this.subject;
                // Popup visibility is read fresh from the view, applied to the dropdown owner, and
                // then cached on it.
                boolean isPopupShowing = autoCompleteTextView.isPopupShowing();
                DropdownListener dropdownListener = (DropdownListener) this.owner;
                ((DropdownOwner) dropdownListener.dropdownOwner).applyPopupState(isPopupShowing);
                ((DropdownOwner) dropdownListener.dropdownOwner).popupShowing = isPopupShowing;
                return;
            case 8:
                ((AutoCompleteTextView) this.subject).removeTextChangedListener(((DropdownOwner) ((Foreground) this.owner).delegate).textWatcher);
                return;
            case 9:
                ((CancellableContinuation2) this.subject).resumeUndispatched((DefaultDispatcher) this.owner);
                return;
            case 10:
                // Runs queued tasks in a batch; after 16 tasks the loop yields back to the dispatcher if it asks for that.
                int i = 0;
                while (true) {
                    try {
                        ((Runnable) this.subject).run();
                    } catch (Throwable throwable) {
                        // A failing task goes to the coroutine exception handler with an empty
                        // context, and the batch moves on to the next task.
                        CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, throwable);
                    }
                    EventLoop eventLoop = (EventLoop) this.owner;
                    Runnable next = eventLoop.nextTask();
                    if (next == null) {
                        return;
                    }
                    // Keeps the fetched task in subject so that, if this runnable is redispatched,
                    // it starts with that task.
                    this.subject = next;
                    i++;
                    // i counts tasks fetched after the first, so 16 tasks have run when it reaches
                    // 16. It is never reset, so beyond that point the dispatcher is asked after
                    // every task until it wants a dispatch.
                    if (i < 16) {
                        continue;
                    } else {
                        CoroutineDispatcher coroutineDispatcher = eventLoop.dispatcher;
                        if (coroutineDispatcher.isDispatchNeeded(eventLoop)) {
                            coroutineDispatcher.dispatch(eventLoop, this);
                            return;
                        }
                    }
                }
            default:
                ((EditText) this.subject).removeTextChangedListener(((DropdownState) ((Foreground) this.owner).delegate).textWatcher);
                return;
        }
    }

    /**
     * Sets the same fields as the first constructor, with subject before owner in the parameter
     * list.
     */
    public TaskRunnable(Object subject, Object owner, int i, boolean z) {
        this.taskId = i;
        this.subject = subject;
        this.owner = owner;
    }

    /**
     * Prepares the EventBus branch: taskId 0, with a fresh MultiRoleHolder as the post queue that
     * case 0 polls.
     */
    public TaskRunnable(EventBus eventBus) {
        this.taskId = 0;
        this.owner = eventBus;
        this.subject = new MultiRoleHolder(3, false);
    }
}
