/*
 * Drives the screen-casting flow for a phone that mirrors its screen to a receiver found by a
 * typed cast code. Credentials read from preferences build one shared cast source in CastSession,
 * and a code of four or more characters is parsed into a ServiceInfo that fills in the device
 * name. The confirm button then pings the receiver's mirror port, connects, and asks the user for
 * screen-capture consent. onActivityResult passes the granted MediaProjection to the mirror
 * controller and starts mirroring. A listener installed by initCastConfig refreshes the UI and an
 * elapsed-time counter on start, stop and error. Audio and notification permission prompts are
 * chained so that they run one after the other.
 */
package com.bytedance.topgo.activity

import android.Manifest
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.zaltatro.cast.common.ContextManager
import com.zaltatro.cast.common.Dispatcher
import com.zaltatro.cast.common.MD5
import com.zaltatro.cast.common.NetworkMonitor
import com.zaltatro.cast.common.api.MirrorInfo
import com.zaltatro.cast.common.config.Config
import com.zaltatro.cast.common.pin.QRPinEventTrack
import com.zaltatro.cast.common.source.ServiceInfo
import com.zaltatro.cast.mediacommon.utils.Logger
import com.byteplus.sealsuite.R
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.base.cast.CastSourceManager.VolumeChangeReceiver
import com.bytedance.topgo.bean.CastConfigBean
import com.bytedance.topgo.service.ProjectionService
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.view.VerticalSeekBar
import com.bytedance.topgo.viewmodel.CastViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress
import java.net.Socket
import java.util.UUID
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.ByteLinkMirrorListener
import unnamed.CastEventListener
import unnamed.CastInitTask
import unnamed.CastListenerAdapter
import unnamed.CastLogAdapter
import unnamed.CastSession
import unnamed.CastSourceBinding
import unnamed.CastSourceHolder
import unnamed.CastSourceImpl
import unnamed.NoOpClickListener
import unnamed.CommonUtils
import pub.devrel.easypermissions.EasyPermissions
import unnamed.DeepLinkRouter
import unnamed.DeviceUtils
import unnamed.DisplayUtils
import unnamed.DomainHelper
import unnamed.Logger2 as LogUtils
import unnamed.MainThreadExecutor
import unnamed.MirrorControllerTask
import unnamed.MirrorStateListener
import unnamed.NotificationChannelHelper
import pub.devrel.easypermissions.AfterPermissionGranted
import unnamed.ParseFailureTask
import unnamed.ParseResultForwarder
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks
import unnamed.PermissionHelper
import unnamed.PermissionPrefs
import pub.devrel.easypermissions.EasyPermissions.RationaleCallbacks as PermissionRationaleCallback
import pub.devrel.easypermissions.helper.PermissionHelper as PermissionRequester
import unnamed.PinParseTask
import unnamed.QRPinAdapter
import unnamed.RemoteConfigAdapter
import unnamed.SafeDialog
import unnamed.ServerListenerImpl
import unnamed.ApiHelpers
import unnamed.StringUtils
import unnamed.ToolbarBinding
import unnamed.ActivityHelper
import unnamed.UsbMirrorListener
import unnamed.VirtualDisplayManager

class CastSourceActivity : BaseActivity(), PermissionCallbacks, PermissionRationaleCallback {
    /**
     * Assigned once in onCreate before setContentView; every other method reads views through it,
     * so none of them may run before onCreate.
     */
    private lateinit var mBinding: CastSourceBinding
    /**
     * Created per successful connect in onConnectDeviceResult and released on stop, on error and
     * on refused capture; onActivityResult reads its MediaProjection.
     */
    var mVirtualDisplayManager: VirtualDisplayManager? = null
    val TAG: String = "CastSourceActivity"
    /**
     * Volume applied to the cast when mirroring starts and RECORD_AUDIO is granted; without that
     * permission the start volume is 0.
     */
    private val DEFAULT_CAST_VOLUME: Int = 20
    /**
     * Taken from the application context when the activity is constructed; used to mute and
     * restore STREAM_MUSIC around a mirror session.
     */
    private val mAudioManager: AudioManager = TopGoApplication.instance.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Current cast volume; stays 0 until consent is granted in onActivityResult, and afterwards
     * follows the volume dialog's seek bar.
     */
    private var mCurrentCastVolume: Int = 0
    private var mAccessId: String? = null
    private var mAccessKey: String? = null

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so posted updateTime runs can touch views.
     */
    private var mHandler: Handler = Handler()
    private var mirrorFailedDialog: SafeDialog? = null
    /**
     * Makes the notification check run at most once per activity instance, whichever permission
     * path reaches it first.
     */
    private var notificationPermissionChecked = false

    private val mCastViewModel by viewModels<CastViewModel>()
    /**
     * Holds the "never ask again" flags for the audio and notification prompts across launches.
     */
    private val mPermissionSp: PermissionPrefs by lazy { PermissionPrefs() }
    /**
     * Only RECORD_AUDIO is checked and requested; screen capture consent goes through
     * MediaProjection, not through this list.
     */
    private val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)

    private fun getAccessId(): String? {
        return CommonUtils.getString("access_id", null)
    }

    private fun getAccessKey(): String? {
        return CommonUtils.getString("access_key", null)
    }

    /**
     * Returns true only when every entry in permissions is granted; an empty list would yield
     * true.
     */
    private fun hasPermission(): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Builds the shared cast source at most once per credential pair, then installs a mirror-state
     * listener that drives this activity's UI. Nothing is built when either credential is null,
     * yet the listener is still replaced on every call, so the newest activity instance receives
     * the callbacks.
     */
    private fun initCastConfig() {
        val accessId = getAccessId()
        if (accessId != null) {
            val accessKey = getAccessKey()
            if (accessKey != null) {
                // Credentials changed: drop the current cast source so it is rebuilt with the new ones
                if (CastSession.accessId != accessId || CastSession.accessKey != accessKey) {
                    CastSession.accessId = accessId
                    CastSession.accessKey = accessKey
                    CastSession.releaseSource()
                }
                // A holder left from an earlier call with the same credentials is reused as is; a
                // credential change has just released it, so it is rebuilt here.
                if (CastSession.castHolder == null) {
                    val holder = CastSourceHolder()
                    ServiceInfo()
                    val uuid = UUID.randomUUID().toString()
                    // A random UUID gives each built source its own context name, such as
                    // "source_" followed by 36 characters, which keys the logger, monitor and
                    // event tracker fetched next.
                    val castContext = ContextManager.CastContext(StringUtils.concat("source_", uuid))
                    holder.castContext = castContext
                    ContextManager.getLogger(castContext)
                    holder.monitor = ContextManager.getMonitor(castContext)
                    holder.eventTrack = ContextManager.getTeaEventTrack(castContext)
                    holder.eventTrack.isSource = true
                    Dispatcher.enableCompatibleConfig("source")
                    val source = CastSourceImpl(castContext)
                    holder.source = source
                    CastSession.castHolder = holder
                    source.setOption(10094, false)
                    // The remote-config and QR pin network adapters both receive the current
                    // credentials, so a source built with old ones keeps using them until the
                    // credential check above releases it.
                    val config = Config.Builder().setAppId("YOUR_APP_ID").setDeviceId(DeviceUtils.getDeviceId(TopGoApplication.instance))
                        .setProjectId("YOUR_PROJECT_ID").setLocalProtocols("ByteLink")
                        .setLogger(CastLogAdapter.instance).enableDebug(false)
                        .setRemoteConfigNetWorkAdapter(RemoteConfigAdapter(DomainHelper.getBaseUrl() + "/api/emgr/byte_cast/config", accessId, accessKey))
                        .setQRPinNetWorkAdapter(QRPinAdapter(DomainHelper.getBaseUrl(), accessId, accessKey)).build()
                    // Initialisation runs on the cast thread, while the listener wiring below runs
                    // straight away on the calling thread; the order of the two is not enforced by
                    // this code.
                    CastSession.castHolder?.let { castHolder ->
                        val applicationContext = TopGoApplication.instance.applicationContext
                        val callback = CastListenerAdapter(14)
                        val startTime = System.currentTimeMillis()
                        Dispatcher.getInstance()
                            .runOnByteCastThread(CastInitTask(castHolder, config, applicationContext, startTime, callback))
                    }
                    // Routes server events from the source, its mirror controller and the
                    // controller's vast cast source to the shared server listener held in
                    // CastSession.
                    CastSession.castHolder?.let { castHolder ->
                        val listener = CastSession.serverListener
                        val castSource = castHolder.source
                        castSource.serverListener = listener
                        val controller = castSource.mirrorController
                        controller.serverListener = listener
                        controller.vastCastSource?.setServerListener(ServerListenerImpl(controller))
                    }
                    // Mirror events from the USB and link sources go through adapters wrapping the
                    // controller, so that one controller sees events from both.
                    CastSession.castHolder?.let { castHolder ->
                        castHolder.source.mirrorController?.let { controller ->
                            controller.mirrorListener = CastEventListener(15)
                            controller.usbSource?.setMirrorListener(UsbMirrorListener(controller))
                            controller.byteLinkSource?.setMirrorListener(ByteLinkMirrorListener(controller))
                        }
                    }
                }
            }
        }
        // Installed whatever the credentials are, so that a mirror already running from an earlier
        // screen still updates this screen.
        CastSession.mirrorStateListener =
            object : MirrorStateListener {
                // Starts the one-second timer loop; updateTime keeps re-posting itself until the
                // handler callbacks are removed.
                override fun onStart(type: Int) {
                    hideLoadingDialog()
                    updateMirrorState()
                    mHandler.postDelayed({ updateTime() },  1000.toLong())
                }

                // The virtual display is released before the UI refresh, and updateMirrorState
                // then restores music volume and clears the timer.
                override fun onStop(type: Int) {
                    mVirtualDisplayManager?.release()
                    hideLoadingDialog()
                    updateMirrorState()
                }

                // The error code picks the dialog text: USER_REJECT and NO_VALID_HOST have their
                // own messages and any other code is shown as a number; a null code shows no
                // dialog.
                override fun onError(serviceInfo: ServiceInfo?, errCode: Int?, desc: String?) {
                    hideLoadingDialog()
                    mVirtualDisplayManager?.release()
                    updateMirrorState()
                    errCode?.let { showMirrorFailedDialog(it) }
                }
            }
    }

    /**
     * The toolbar's top margin is set to the status bar height so that the title bar sits below
     * it. The view held as backView shows the cast title, and a tap on titleView goes back.
     */
    private fun initTitle() {
        val params: ConstraintLayout.LayoutParams = (mBinding.toolbar.rootView as ConstraintLayout).getLayoutParams() as ConstraintLayout.LayoutParams
        params.topMargin = ActivityHelper.getStatusBarHeight(TopGoApplication.instance)
        (mBinding.toolbar.backView as TextView).setText(getString(R.string.cast_title))
        mBinding.toolbar.titleView.setOnClickListener(View.OnClickListener { v: View? -> onBackPressed() })
    }

    /**
     * Returns true as soon as one permission has shouldShowRequestPermissionRationale false, which
     * the platform reports both when the permission was never asked and after "don't ask again".
     */
    private fun isSomePermissionPermanentlyDenied(): Boolean {
        val permissionList = permissions.toList()
        val requester = PermissionRequester.newInstance(this)
        for (permission in permissionList) {
            if (!requester.shouldShowRequestPermissionRationale(permission)) {
                return true
            }
        }
        return false
    }

    /**
     * Keeps the value in the field and hands it to AppPrefs.putIfValid; initCastConfig does not
     * read the field but re-reads credentials through getAccessId.
     */
    private fun setMAccessId(accessId: String?) {
        mAccessId = accessId
        AppPrefs.putIfValid("access_id", accessId)
    }

    private fun setMAccessKey(accessKey: String?) {
        mAccessKey = accessKey
        AppPrefs.putIfValid("access_key", accessKey)
    }

    /**
     * Runs for each value the view model publishes, so fresh credentials from the server rebuild
     * the cast source when they differ from the ones in CastSession.
     */
    fun performCastConfig(castConfigBean: CastConfigBean) {
        setMAccessId(castConfigBean.accessId)
        setMAccessKey(castConfigBean.accessKey)
        initCastConfig()
    }

    /**
     * Resolves a cast code to a receiver asynchronously; the result reaches onParseCastCodeResult
     * through the forwarder built around onParsed. A parse already in flight makes the call return
     * without touching the UI.
     */
    private fun parseCastCode(content: String) {
        CommonUtils.logWithValue("parse castCode=", content, TAG)
        if (CastSession.isParsing) {
            LogUtils.info(TAG, "parse isParsing ")
            return
        }
        // Missing credentials trigger a config refetch, but parsing still goes on with whatever
        // holder exists; with no holder the code is reported as not found.
        val exception =
            getAccessId().isNullOrEmpty() || getAccessKey().isNullOrEmpty()
        if (exception) {
            mCastViewModel.getCastConfig(true, true)
        }
        // Shows the searching indicator and hides both the old device name and the old error
        // before the result arrives.
        mBinding.layoutFinding.setVisibility(View.VISIBLE)
        mBinding.tvLocation.setVisibility(View.GONE)
        mBinding.tvFindErr.setVisibility(View.GONE)
        // Every exit below that reports a result goes through this lambda, so the UI always leaves
        // the searching state on success or failure.
        val onParsed = { info: ServiceInfo? -> this.onParseCastCodeResult(info) }
        LogUtils.info("CastSourceManager", "parse castCode=" + content)
        if (CastSession.isParsing) {
            StringUtils.logWithBoolean(StringBuilder("parse isParsing="), CastSession.isParsing, "CastSourceManager")
            return
        }
        // Without a built holder there is nothing to parse with; the code is reported as not found
        // at once and isParsing stays false.
        val holder = CastSession.castHolder
        if (holder == null) {
            onParsed(null)
            return
        }
        // The code is recorded before parsing, so performCastNumInput can tell that the same code
        // has already been resolved once serviceInfo is set.
        CastSession.castCode = content
        CastSession.isParsing = true
        // Any receiver from an earlier code is disconnected and forgotten, so a new code never
        // mirrors to the old device.
        val connectedInfo = CastSession.serviceInfo
        if (connectedInfo != null) {
            holder.source.disConnect(connectedInfo)
            CastSession.serviceInfo = null
        }
        // A source that is not initialised, or has no pin parser yet, reports failure on the main
        // thread instead of parsing.
        CastSession.castHolder?.let { castHolder ->
            val parseListener = ParseResultForwarder(onParsed, 6)
            val castSource = castHolder.source
            // For an empty code only an error is logged and no result is delivered.
            if (!TextUtils.isEmpty(content)) {
                if (castSource.initialized && castSource.pinParser != null) {
                    QRPinEventTrack.trackParseLinkInfo(castSource.castContext, content, "1", "0")
                    castSource.parseListener = parseListener
                    Dispatcher.getInstance().enqueue(PinParseTask(castSource, content, parseListener, 2))
                    return
                }
                Dispatcher.getInstance().runOnMainThread(ParseFailureTask(parseListener, 0))
                return
            }
            castSource.logger.e("ByteCastSourceImpl",
                "parsePingToServiceInfo TextUtils.isEmpty(content) || null == serviceInfoParseListener")
        }
    }

    /**
     * Runs for each parse result. A found device shows its name and enables the confirm button,
     * while null marks the input red and shows the error. The input is made focusable again in
     * both cases because performCastNumInput locked it while parsing.
     */
    private fun onParseCastCodeResult(info: ServiceInfo?) {
        mBinding.layoutFinding.setVisibility(View.GONE)
        if (info != null) {
            mBinding.tvLocation.setText(info.name)
            mBinding.tvLocation.setVisibility(View.VISIBLE)
            mBinding.btnConfirm.setEnabled(true)
        } else {
            mBinding.etCastNum.setBackgroundResource(R.drawable.bg_input_error)
            mBinding.tvFindErr.setVisibility(View.VISIBLE)
        }
        mBinding.etCastNum.setFocusable(true)
        mBinding.etCastNum.setFocusableInTouchMode(true)
    }

    /**
     * Runs after every edit. An empty field does nothing, one to three characters reset the found
     * device, and four or more start a parse. For example, typing "1234" parses, while deleting
     * back to "123" clears CastSession.castCode and disables the confirm button.
     */
    private fun performCastNumInput(s: Editable) {
        if (mBinding.etCastNum.getText().length > 0) {
            val content: String = mBinding.etCastNum.getText().toString()
            if (content.length >= 4) {
                // Skip parsing again when this code already resolved to a device
                if (!(content == CastSession.castCode && CastSession.serviceInfo != null)) {
                    // Input is locked so the code cannot change while it is resolving;
                    // onParseCastCodeResult unlocks it.
                    mBinding.etCastNum.setFocusable(false)
                    mBinding.etCastNum.setFocusableInTouchMode(false)
                    parseCastCode(content)
                }
            } else {
                CastSession.castCode = null
                mBinding.btnConfirm.setEnabled(false)
                mBinding.tvLocation.setVisibility(View.GONE)
                mBinding.tvFindErr.setVisibility(View.GONE)
                mBinding.etCastNum.setBackgroundResource(R.drawable.bg_gray_corner)
            }
        }
    }

    /**
     * Shows at most one failure dialog at a time; a second error while one is visible is dropped.
     * An unmatched code such as 500 is shown through cast_mirror_error with 500 filled in.
     */
    private fun showMirrorFailedDialog(errCode: Int) {
        if (mirrorFailedDialog != null && mirrorFailedDialog!!.isShowing) {
            return
        }
        var message: String
        if (errCode == USER_REJECT) {
            message = getString(R.string.cast_capture_reject_tips)
        } else if (errCode == NO_VALID_HOST) {
            message = getString(R.string.cast_mirror_failed_tips)
        } else {
            message = getString(R.string.cast_mirror_error, errCode)
        }

        mirrorFailedDialog = AlertDialogs.buildCommonConfirmDialog(
            this, message,
            4, getString(R.string.cast_mirror_failed),
            getString(R.string.dialog_btn_known),
            null, true, true, 0, getResources().getColor(R.color.blue_base),
            { dlg: DialogInterface, which: Int -> this.onMirrorFailedDialogDismiss(dlg, which) }, null
        )
    }

    private fun onMirrorFailedDialogDismiss(dialog: DialogInterface, which: Int) {
        mirrorFailedDialog?.dismiss()
    }

    /**
     * Offers to open the notification settings; the checkbox result is passed as neverAsk, and a
     * true value stops later prompts.
     */
    private fun showNotificationPermissionDialog() {
        AlertDialogs.showConfirmWithCheckbox(this,
            getString(R.string.cast_permission_notification_desc),
            getString(R.string.cast_permission_notification_title),
            getString(R.string.mfa_push_permission_open),
            getString(R.string.wifi_permission_reject),
            getString(R.string.cast_permission_refuse_tips),
            { dlg: DialogInterface, which: Int -> this.onNotificationPermissionDialogConfirm(dlg, which) },
            { neverAsk -> this.onNotificationPermissionResult(neverAsk as Boolean) })
    }

    private fun onNotificationPermissionDialogConfirm(dialog: DialogInterface, which: Int) {
        DeepLinkRouter.openNotificationSettings(this)
    }

    /**
     * Only a true value is stored, so unticking the box later never clears an earlier "never ask".
     */
    private fun onNotificationPermissionResult(neverAsk: Boolean) {
        if (neverAsk) {
            mPermissionSp.prefs.putBoolean("notification_permission_never_ask", neverAsk)
        }
        LogUtils.info(TAG, "notification permission never ask = " + neverAsk)
    }

    private fun onPermissionDeniedDialogConfirm(dialog: DialogInterface, which: Int) {
        PermissionHelper.openAppSettings(this)
    }

    /**
     * Runs when the settings dialog after a denial closes, by either button, so the notification
     * check follows the audio flow.
     */
    fun onPermissionDeniedDialogDismiss(dialog: DialogInterface?) {
        checkNotificationPermission()
    }

    /**
     * Plain prompt used when DisplayUtils.isPermissionDialogRequired is true; confirming makes the
     * system request and cancelling moves on to the notification check.
     */
    private fun showRequestPermissionDialog() {
        AlertDialogs.showCommonConfirmDialog(
            this, getString(R.string.cast_permission_desc),
            4, getString(R.string.cast_permission_title),
            getString(R.string.mfa_push_permission_open),
            getString(R.string.wifi_permission_reject),
            true, true,
            { dlg: DialogInterface, which: Int -> this.onRequestPermissionDialogConfirm(dlg, which) },
            { dlg: DialogInterface, which: Int -> this.onRequestPermissionDialogCancel(dlg, which) }
        )
    }

    private fun onRequestPermissionDialogConfirm(dialog: DialogInterface, which: Int) {
        val rationale: String = getString(R.string.cast_permission_desc)
        EasyPermissions.requestPermissions(this, rationale, PERMISSION_REQUEST_CODE, *permissions)
    }

    private fun onRequestPermissionDialogCancel(dialog: DialogInterface, which: Int) {
        checkNotificationPermission()
    }

    /**
     * Prompt with a "don't ask again" checkbox, used when the plain dialog is not required; the
     * checkbox result goes to onAudioPermissionResult.
     */
    private fun showRequestPermissionWithCbDialog() {
        AlertDialogs.showConfirmWithCheckbox(this,
            getString(R.string.cast_permission_desc),
            getString(R.string.cast_permission_title),
            getString(R.string.mfa_push_permission_open),
            getString(R.string.wifi_permission_reject),
            getString(R.string.cast_permission_refuse_tips),
            { dlg: DialogInterface, which: Int -> this.onAudioPermissionDialogConfirm(dlg, which) },
            { neverAsk -> this.onAudioPermissionResult(neverAsk as Boolean) })
    }

    private fun onAudioPermissionDialogConfirm(dialog: DialogInterface, which: Int) {
        val rationale: String = getString(R.string.cast_permission_desc)
        EasyPermissions.requestPermissions(this, rationale, PERMISSION_REQUEST_CODE, *permissions)
    }

    /**
     * Goes to the notification check right away; a true neverAsk keeps checkPermission from
     * showing this prompt again.
     */
    private fun onAudioPermissionResult(neverAsk: Boolean) {
        checkNotificationPermission()
        if (neverAsk) {
            mPermissionSp.prefs.putBoolean("audio_permission_never_ask", neverAsk)
        }
        LogUtils.info(TAG, "audio permission never ask = " + neverAsk)
    }

    /**
     * Only a confirm button is given, so the only action the dialog offers is stopping.
     */
    private fun showStopMirrorConfirmDialog() {
        AlertDialogs.buildCommonConfirmDialog(
            this, getString(R.string.cast_stop_mirror_desc),
            4, getString(R.string.cast_stop_mirror_title),
            getString(R.string.cast_stop), null,
            true, true, 0, getResources().getColor(R.color.blue_base),
            { dlg: DialogInterface, which: Int -> this.onStopMirrorDialogConfirm(dlg, which) }, null
        )
    }

    private fun onStopMirrorDialogConfirm(dialog: DialogInterface, which: Int) {
        stopMirror()
    }

    /**
     * CastSession stops the mirror before the virtual display is released; the listener's onStop
     * then refreshes the UI.
     */
    private fun stopMirror() {
        hideLoadingDialog()
        CastSession.stopMirror()
        mVirtualDisplayManager?.release()
    }

    /**
     * Needs a parsed receiver and does nothing without one. It shows a loading dialog, tests the
     * receiver's mirror port off the main thread, then connects on the main thread, and the
     * connect result reaches onConnectDeviceResult.
     */
    private fun tryStartMirror() {
        val serviceInfo: ServiceInfo? = CastSession.serviceInfo
        LogUtils.info(TAG, "tryStartMirror mServiceInfo = " + serviceInfo)
        if (serviceInfo == null) return
        showLoadingDialog()
        // Bound to the activity's lifecycle, so leaving the screen cancels the ping and the
        // connect step.
        this.lifecycleScope.launch {
            // Check that the receiver's mirror port is reachable before connecting
            val isPingSuccess = withContext(Dispatchers.IO) {
                // The connect call waits at most 2000 ms; a timeout or refusal lands in the catch
                // and counts as failure.
                val socket = Socket()
                try {
                    socket.connect(
                        InetSocketAddress(
                            serviceInfo.ip,
                            serviceInfo.portMirror
                        ), 2000
                    )
                    socket.isConnected
                } catch (e: Exception) {
                    LogUtils.error(TAG, "tryStartMirror ping failed, mServiceInfo = $serviceInfo ", e)
                    false
                } finally {
                    // The socket is used only to probe reachability, so it is closed whether or
                    // not the connect worked.
                    socket.close()
                }
            }

            LogUtils.info(
                TAG,
                "tryStartMirror ping result = $isPingSuccess, mServiceInfo = $serviceInfo"
            )
            // A failed probe ends the loading state and shows the NO_VALID_HOST message; no
            // connect is attempted.
            withContext(Dispatchers.Main) {
                if (!isPingSuccess) {
                    hideLoadingDialog()
                    showMirrorFailedDialog(NO_VALID_HOST)
                } else {
                    LogUtils.info("CastSourceManager", "connectDevice " + CastSession.serviceInfo)
                    CastSession.mirrorRequested = true
                    // The callback keeps the ServiceInfo that was probed, so onConnectDeviceResult
                    // logs and acts on that device even if CastSession.serviceInfo changes later.
                    CastSession.connectCallback = { succ: Boolean ->
                        this@CastSourceActivity.onConnectDeviceResult(this@CastSourceActivity, serviceInfo, succ)
                    }
                    val holder = CastSession.castHolder
                    if (holder != null) {
                        holder.source.connect(CastSession.serviceInfo)
                    }
                }
            }
        }
    }

    /**
     * Only a successful connect does anything here. A failed connect returns without closing the
     * loading dialog or showing a message.
     */
    private fun onConnectDeviceResult(activity: CastSourceActivity, info: ServiceInfo, result: Boolean) {
        LogUtils.info(activity.TAG, "tryStartMirror connectDevice result = " + result + ", mServiceInfo = " + info)
        // The setup is posted to the main thread because the connect callback may arrive on
        // another thread and the work below starts a service and an activity.
        if (result) {
            MainThreadExecutor.post {
                val applicationContext = TopGoApplication.instance.applicationContext
                val manager = VirtualDisplayManager()
                manager.context = applicationContext
                val sdkInt = Build.VERSION.SDK_INT
                manager.projectionManager =
                    applicationContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                try {
                    LogUtils.info("VirtualDisplayManager", "start ProjectionService")
                    val intent = Intent(applicationContext, ProjectionService::class.java)
                    // From API 26 a service meant to run in the foreground has to be started with
                    // startForegroundService; older releases use startService.
                    if (sdkInt >= 26) {
                        ApiHelpers.startForegroundService(applicationContext, intent)
                    } else {
                        applicationContext.startService(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.e("VirtualDisplayManager", "startService ProjectionService ERORR " + e)
                }
                // The manager is stored before the consent screen opens, since onActivityResult
                // reads its projection manager to turn the result into a MediaProjection.
                activity.mVirtualDisplayManager = manager
                activity.mVirtualDisplayManager?.let { displayManager ->
                    LogUtils.info("VirtualDisplayManager", "requestRecordFromMediaProjection")
                    // Opens the system screen-capture consent screen; its answer comes back in
                    // onActivityResult under REQUEST_RECORD_CODE.
                    activity.startActivityForResult(
                        displayManager.projectionManager.createScreenCaptureIntent(),
                        REQUEST_RECORD_CODE
                    )
                }
            }
        }
    }

    /**
     * Rebuilds the screen from CastSession.mirroring: while mirroring it shows the stop button,
     * the timer and the volume control and locks the input; otherwise it resets them and restores
     * music volume.
     */
    private fun updateMirrorState() {
        mBinding.btnConfirm.setEnabled(true)
        if (CastSession.mirroring) {
            mBinding.btnConfirm.setBackgroundResource(R.drawable.bg_red_conner)
            mBinding.btnConfirm.setText(getString(R.string.cast_stop))
            mBinding.tvTime.setVisibility(View.VISIBLE)
            mBinding.tvStatus.setText(getString(R.string.cast_on_mirror))
            mBinding.etCastNum.setFocusableInTouchMode(false)
            mBinding.etCastNum.setFocusable(false)
            mBinding.btnConfirm.setEnabled(true)
            mBinding.tvVolumeAdjust.setVisibility(View.VISIBLE)
            mBinding.tvVolumeAdjustDesc.setVisibility(View.VISIBLE)
        } else {
            // Music volume is restored only if a saved level exists and the stream is still at 0.
            // For example, a saved 7 with a current 0 becomes 7, but if the user raised it to 3
            // during the cast it stays at 3.
            val tempVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            LogUtils.info(TAG, CommonUtils.newBuilderWithInt(tempVolume, "currentMusicVolume = ", " mLastMusicVolume=")
                .append(CastSession.lastMusicVolume).toString())
            val mMute = CastSession.lastMusicVolume
            if (mMute != null && tempVolume == 0) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mMute, AudioManager.FLAG_VIBRATE)
            }
            CastSession.lastMusicVolume = null
            mBinding.btnConfirm.setBackgroundResource(R.drawable.bg_blue_blueborder_conner2)
            mBinding.btnConfirm.setText(getString(R.string.cast_start))
            mBinding.tvTime.setText("00:00:00")
            mBinding.tvTime.setVisibility(View.INVISIBLE)
            mBinding.tvStatus.setText(getString(R.string.cast_input_tips))
            mBinding.etCastNum.setFocusableInTouchMode(true)
            mBinding.etCastNum.setFocusable(true)
            // Stops the timer loop that updateTime keeps re-posting.
            mHandler.removeCallbacksAndMessages(null)
            // Clearing the field fires the text watcher with empty text, and performCastNumInput
            // ignores empty text, so CastSession.castCode is not cleared by this.
            mBinding.etCastNum.setText("")
            mBinding.tvLocation.setVisibility(View.GONE)
            mBinding.btnConfirm.setEnabled(false)
            mBinding.tvVolumeAdjust.setVisibility(View.GONE)
            mBinding.tvVolumeAdjustDesc.setVisibility(View.GONE)
        }
    }

    /**
     * Refills the screen from CastSession so that a device and code found earlier show up again
     * when the activity is recreated.
     */
    private fun updateServiceInfo() {
        val info: ServiceInfo? = CastSession.serviceInfo
        val castCode: String? = CastSession.castCode
        if (info != null) {
            mBinding.tvLocation.setText(info.name)
            mBinding.tvLocation.setVisibility(View.VISIBLE)
            mBinding.btnConfirm.setEnabled(true)
        }
        if (!TextUtils.isEmpty(castCode)) {
            mBinding.etCastNum.setText(castCode)
        }
    }

    /**
     * Formats elapsed mirror time as hh:mm:ss only while mirroring with a visible window and a
     * start time set. If HOUR_MILLIS and MINUTE_MILLIS hold an hour and a minute in milliseconds,
     * 3,725,000 ms gives 1 h, 125,000 ms left, 2 min and 5 s, shown as 01:02:05.
     */
    private fun updateTime() {
        val visibility: Int = window.getDecorView().getVisibility()
        if (CastSession.mirroring &&
            (visibility == View.VISIBLE && CastSession.mirrorStartTime > 0)) {
            val durationMillis: Long = System.currentTimeMillis() - CastSession.mirrorStartTime
            val hour: Long = durationMillis / DeviceUtils.HOUR_MILLIS
            val rest: Long = durationMillis - DeviceUtils.HOUR_MILLIS * hour
            val min: Long = rest / DeviceUtils.MINUTE_MILLIS
            val sec: Long = (rest - DeviceUtils.MINUTE_MILLIS * min) / 1000
            val h: Any = if (hour < 10) StringUtils.prefixWith(hour.toInt(), "0") else hour
            val m: Any = if (min < 10) StringUtils.prefixWith(min.toInt(), "0") else min
            val s: Any = if (sec < 10) StringUtils.prefixWith(sec.toInt(), "0") else sec
            val text = "$h:$m:$s"
            mBinding.tvTime.setText(text)
        }
        // Re-posted on every run whether or not the text changed, so the loop only ends through
        // removeCallbacksAndMessages in onPause or updateMirrorState.
        mHandler.postDelayed({ this.updateTime() },  1000.toLong())
    }

    /**
     * Prompts for notifications once per activity instance, when they are off for the app or for
     * the channel, unless the user chose never to be asked.
     */
    fun checkNotificationPermission() {
        if (!notificationPermissionChecked) {
            notificationPermissionChecked = true
            val notificationEnabled: Boolean = NotificationManagerCompat.from(TopGoApplication.instance).areNotificationsEnabled()
            val notificationChannelEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val nm: NotificationManager? =
                    TopGoApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                if (nm != null) {
                    // Looks up the channel that createNotificationChannel registers under the
                    // package name; a missing channel counts as enabled and only importance NONE
                    // counts as off.
                    val notificationChannel: NotificationChannel? = nm.getNotificationChannel(packageName)
                    notificationChannel == null || notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE
                } else {
                    true
                }
            } else {
                true
            }
            val notificationPermissionNeverAsk = mPermissionSp.prefs.getBoolean("notification_permission_never_ask", false)
            StringUtils.logWithBoolean(StringBuilder("notificationEnabled = ").append(notificationEnabled)
                .append(" notificationChannelEnabled = ").append(notificationChannelEnabled)
                .append(" notificationPermissionNeverAsk = "), notificationPermissionNeverAsk, TAG)
            if ((!notificationEnabled || !notificationChannelEnabled) && !notificationPermissionNeverAsk) {
                showNotificationPermissionDialog()
            }
        }
    }


    /**
     * EasyPermissions calls this again after every requested permission is granted, and then the
     * first branch goes on to the notification check.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    fun checkPermission() {
        if (hasPermission()) {
            checkNotificationPermission()
        } else {
            // Chooses the plain dialog when DisplayUtils.isPermissionDialogRequired is true and
            // otherwise the checkbox dialog; a stored "never ask" skips straight to notifications.
            if (DisplayUtils.isPermissionDialogRequired()) {
                showRequestPermissionDialog()
            } else {
                val audioPermissionNeverAsk: Boolean = mPermissionSp.prefs.getBoolean("audio_permission_never_ask", false)
                LogUtils.info(TAG, "audioPermissionNeverAsk = " + audioPermissionNeverAsk)
                if (!audioPermissionNeverAsk) {
                    showRequestPermissionWithCbDialog()
                } else {
                    checkNotificationPermission()
                }
            }
        }
    }

    /**
     * From API 26 it registers a channel whose ID and name are both the package name, with lights
     * and vibration turned on.
     */
    fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper.ensureAvailable()
            val notificationChannel: NotificationChannel =
                NotificationChannelHelper.createChannel(packageName, packageName)
            NotificationChannelHelper.enableLights(notificationChannel)
            NotificationChannelHelper.enableVibration(notificationChannel)
            val service = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            service.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Subscribed for the activity's lifecycle; each config fetched by getCastConfig is applied
     * through performCastConfig.
     */
    override fun initViewModel(): BaseViewModel {
        mCastViewModel.castConfigBean.observe(this) { castConfigBean: CastConfigBean -> performCastConfig(castConfigBean) }
        return mCastViewModel
    }

    /**
     * Saves the current music volume in CastSession before muting, so updateMirrorState can
     * restore it when mirroring ends.
     */
    fun muteMusic() {
        val lastMusicVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        CommonUtils.logWithInt(lastMusicVolume, "muteMusic lastMusicVolume = ", TAG)
        CastSession.lastMusicVolume = lastMusicVolume
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_VIBRATE)
    }

    /**
     * Handles only the screen-capture consent result. On consent it hands the projection to every
     * mirror source, sets up the mirror parameters, starts mirroring, mutes music and starts
     * watching volume; on refusal it resets the session and shows the rejection dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.info(TAG, "onActivityResult:resultCode=" + resultCode + ",data=" + data + " requestCode=" + requestCode)
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_RECORD_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A consent result with no data leaves the manager's projection as it was, and
                    // no mirror starts if that projection is null.
                    mVirtualDisplayManager?.let { manager ->
                        LogUtils.info("VirtualDisplayManager", "setupMediaProjection")
                        manager.mediaProjection = manager.projectionManager?.getMediaProjection(resultCode, data)
                    }
                }

                // Without a projection nothing is started and the loading dialog stays on screen.
                val mediaProjection = mVirtualDisplayManager?.mediaProjection
                if (null != mediaProjection) {
                    // Audio goes to the cast only when RECORD_AUDIO is granted; otherwise the
                    // starting cast volume is 0.
                    mCurrentCastVolume = if (hasPermission()) DEFAULT_CAST_VOLUME else 0
                    // The projection goes to the link, vast cast and USB sources alike, so
                    // whichever one mirrors can capture the screen.
                    CastSession.castHolder?.let { castHolder ->
                        castHolder.source.mirrorController?.let { controller ->
                            controller.byteLinkSource?.setMediaProjection(mediaProjection)
                            controller.vastCastSource?.setMediaProjection(mediaProjection)
                            controller.usbSource?.setMediaProjection(mediaProjection)
                        }
                    }
                    LogUtils.info("CastSourceManager", "tryStartMirror")
                    // Both the target device and the mirror parameters are capped at 30 fps; the
                    // other numeric levels are passed as they stand.
                    if (CastSession.serviceInfo != null) {
                        val mirrorInfo = MirrorInfo()
                        mirrorInfo.setVirtualDisplayFlag(2)
                        mirrorInfo.setVirtualDisplayName("xxx-v-display")
                        val targetInfo = CastSession.serviceInfo
                        if (targetInfo != null) {
                            targetInfo.fps = 30
                        }
                        mirrorInfo.setServiceInfo(targetInfo)
                        mirrorInfo.setAudioSource(1)
                        mirrorInfo.setAutoBitrate(true)
                        mirrorInfo.setBitRateLevel(5)
                        mirrorInfo.setFps(30)
                        mirrorInfo.setVideoSrc(0)
                        mirrorInfo.setCameraId(0)
                        mirrorInfo.setResolutionLevel(3)
                        LogUtils.info("CastSourceManager", "setMirrorInfo " + mirrorInfo)
                        CastSession.castHolder?.let { castHolder ->
                            castHolder.source.mirrorController?.let { controller ->
                                controller.mirrorInfo = mirrorInfo
                                controller.vastCastSource?.setMirrorInfo(mirrorInfo)
                                controller.usbSource?.setMirrorInfo(mirrorInfo)
                            }
                        }
                    }
                    // Flags the mirror as requested before it is started through the controller
                    // below.
                    CastSession.mirrorRequested = true
                    CastSession.castHolder?.let { castHolder ->
                        castHolder.source.mirrorController?.let { controller ->
                            controller.logger.i("MirrorController", "startMirror mirrorInfo:" + controller.mirrorInfo + ", gitInfo:1.cf73076")
                            if (TextUtils.equals("UsbSource", "ByteLink")) {
                                if (controller.usbSource != null) {
                                    controller.mirrorStartTime = System.currentTimeMillis()
                                    controller.usbSource.startMirror(controller.mirrorInfo)
                                    controller.eventTrack?.trackSourceMirrorEvent("ByteLink", "start", null)
                                }
                            } else {
                                // Mirroring starts only when the controller holds mirror info with
                                // a target device; otherwise nothing is started here, although
                                // muting and volume setup still run.
                                val currentMirrorInfo = controller.mirrorInfo
                                if (currentMirrorInfo != null && currentMirrorInfo.serviceInfo != null) {
                                    val mirrorTarget = controller.mirrorInfo.serviceInfo
                                    // A target with no connect ID gets one: "byteCast_" followed
                                    // by the MD5 hex of its IP joined to the current millis, so
                                    // each session is told apart. The ID is stored both in the
                                    // monitor and on the target.
                                    if (mirrorTarget != null && TextUtils.isEmpty(mirrorTarget.connectID)) {
                                        controller.monitor.sourceConnectID = "byteCast_" +
                                            MD5.hexdigest("${mirrorTarget.ip}${System.currentTimeMillis()}")
                                        mirrorTarget.connectID = controller.monitor.sourceConnectID
                                    }
                                    controller.logger.d("MirrorController", "initConnectID: " + controller.monitor.sourceConnectID)
                                    // The start time is set before the mirror begins; the
                                    // controller's start time is what the timer and the listener
                                    // flow depend on.
                                    controller.mirrorStartTime = System.currentTimeMillis()
                                    controller.eventTrack?.trackSourceMirrorEvent("ByteLink", "start", null)
                                    if (TextUtils.equals("VastCast", "ByteLink")) {
                                        controller.vastCastSource?.startRecorder()
                                    } else {
                                        // Records the receiver's IP with the network monitor, but
                                        // only when it is non-empty.
                                        if (!TextUtils.isEmpty(controller.mirrorInfo.serviceInfo.ip)) {
                                            NetworkMonitor.setConnectionIpAdd(controller.mirrorInfo.serviceInfo.ip)
                                        }
                                        controller.monitor.sendByteCastSourceEvent("bytecast_start_mirror", "", controller.mirrorInfo.toString(), "")
                                        // A receiver that offers neither ByteLink nor RtcLink can
                                        // mirror only over WIFIP2P and only with a P2P source;
                                        // anything else is logged as an invalid protocol.
                                        if (!controller.mirrorInfo.serviceInfo.protocols.contains("ByteLink")
                                            && !controller.mirrorInfo.serviceInfo.protocols.contains("RtcLink")) {
                                            if (controller.mirrorInfo.serviceInfo.protocols.contains("WIFIP2P") && controller.p2pSource != null) {
                                                Dispatcher.getInstance().enqueue(MirrorControllerTask(controller, 0))
                                            } else {
                                                controller.logger.e("MirrorController",
                                                    "startMirror invalid protocol type:" + controller.mirrorInfo.serviceInfo)
                                            }
                                        } else {
                                            controller.byteLinkSource.startMirror(controller.mirrorInfo)
                                        }
                                        // Only one periodic check task runs under the "ByteLink"
                                        // key; a live one is kept and not scheduled again, and it
                                        // repeats every controller.checkInterval.
                                        if (!Dispatcher.getInstance().taskIsAlive("ByteLink")) {
                                            Dispatcher.getInstance().schedule("ByteLink", MirrorControllerTask(controller, 1), controller.checkInterval)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Music is muted after mirroring starts; updateMirrorState restores it when
                    // mirroring stops.
                    muteMusic()
                    try {
                        // A receiver left from an earlier session is unregistered first, so only
                        // one volume receiver is ever registered.
                        if (CastSession.volumeReceiver != null) {
                            CastSession.unregisterVolumeReceiver()
                        }
                        CastSession.volumeReceiver = VolumeChangeReceiver()
                        val intentFilter = IntentFilter()
                        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION")
                        // Registered on the application context, so volume changes are still seen
                        // after this activity is gone.
                        TopGoApplication.instance.registerReceiver(CastSession.volumeReceiver, intentFilter)
                    } catch (throwable: Throwable) {
                        LogUtils.error("CastSourceManager", "registerVolumeChangeReceiver err", throwable)
                    }
                    // Applies the starting cast volume chosen above: 20, or 0 without
                    // RECORD_AUDIO.
                    CastSession.applyVolume(mCurrentCastVolume)
                }
            } else {
                // Any result other than RESULT_OK counts as a refused capture: the session is
                // reset, the display released and the USER_REJECT message shown.
                hideLoadingDialog()
                CastSession.resetState()
                mVirtualDisplayManager?.release()
                updateMirrorState()
                showMirrorFailedDialog(USER_REJECT)
            }
        }
    }

    /**
     * The layout is inflated and checked by hand. Then window setup, title, notification channel
     * and the permission chain run, the cast source is built if stored credentials exist, a fresh
     * config is requested, the UI is restored from CastSession, and finally the listeners are
     * wired.
     */
    override fun onCreate(savedInstanceStae: Bundle?) {
        super.onCreate(savedInstanceStae)
        val binding: View = LayoutInflater.from(this).inflate(R.layout.activity_cast_source, null, false)

        // Fails the same way a generated view binding does when a required view is absent
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + binding.getResources().getResourceName(id))

        // Each required view is looked up, and a missing one throws with its resource name; views
        // that are only checked and not kept still make inflation fail if absent.
        val btnConfirm: Button = ViewBindings.findChildViewById<Button>(binding, R.id.btn_confirm) ?: missingView(R.id.btn_confirm)
        val etCastNum: EditText = ViewBindings.findChildViewById<EditText>(binding, R.id.et_cast_num) ?: missingView(R.id.et_cast_num)
        ViewBindings.findChildViewById<ImageView>(binding, R.id.iv_bg) ?: missingView(R.id.iv_bg)
        ViewBindings.findChildViewById<AppCompatImageView>(binding, R.id.iv_logo) ?: missingView(R.id.iv_logo)
        ViewBindings.findChildViewById<ConstraintLayout>(binding, R.id.layout_card) ?: missingView(R.id.layout_card)
        val layoutFinding: LinearLayout = ViewBindings.findChildViewById<LinearLayout>(binding, R.id.layout_finding) ?: missingView(R.id.layout_finding)
        val titleLayout: View = ViewBindings.findChildViewById<View>(binding, R.id.layout_titlebar) ?: missingView(R.id.layout_titlebar)
        val toolbar: ToolbarBinding = ToolbarBinding.bindTitleLayout(titleLayout)
        ViewBindings.findChildViewById<ProgressBar>(binding, R.id.pb_loading) ?: missingView(R.id.pb_loading)
        ViewBindings.findChildViewById<AppCompatTextView>(binding, R.id.tv_cast) ?: missingView(R.id.tv_cast)
        ViewBindings.findChildViewById<TextView>(binding, R.id.tv_find) ?: missingView(R.id.tv_find)
        val tvFindErr: TextView = ViewBindings.findChildViewById<TextView>(binding, R.id.tv_find_err) ?: missingView(R.id.tv_find_err)
        val tvLocation: TextView = ViewBindings.findChildViewById<TextView>(binding, R.id.tv_location) ?: missingView(R.id.tv_location)
        ViewBindings.findChildViewById<TextView>(binding, R.id.tv_message_des) ?: missingView(R.id.tv_message_des)
        val tvStatus: TextView = ViewBindings.findChildViewById<TextView>(binding, R.id.tv_status) ?: missingView(R.id.tv_status)
        val tvTime: TextView = ViewBindings.findChildViewById<TextView>(binding, R.id.tv_time) ?: missingView(R.id.tv_time)
        val tvVolumeAdjust: TextView = ViewBindings.findChildViewById<TextView>(binding, R.id.tv_volume_adjust) ?: missingView(R.id.tv_volume_adjust)
        val tvVolumeAdjustDesc: TextView = ViewBindings.findChildViewById<TextView>(binding, R.id.tv_volume_adjust_desc) ?: missingView(R.id.tv_volume_adjust_desc)

        // The inflated root must be a ConstraintLayout, or this cast throws.
        mBinding = CastSourceBinding(binding as ConstraintLayout, btnConfirm, etCastNum, layoutFinding, toolbar, tvFindErr,
            tvLocation, tvStatus, tvTime, tvVolumeAdjust, tvVolumeAdjustDesc)

        // These window calls come before setContentView; the flag value 112 is passed as it
        // stands.
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        setContentView(mBinding.root)
        initTitle()
        createNotificationChannel()
        // Starts the chain that runs from the audio prompt to the notification prompt.
        checkPermission()
        // Builds the source at once from stored credentials; with none stored, the config request
        // below supplies them through the observer.
        if (getAccessId() != null && getAccessId()!!.length > 0 && getAccessKey() != null && getAccessKey()!!.length > 0) {
            initCastConfig()
        }
        // Always asks for a fresh config, so the server's credentials replace stale stored ones
        // through performCastConfig.
        mCastViewModel.getCastConfig(true, true)
        // Runs before the text watcher is added, so clearing and refilling the input here does not
        // start a parse.
        updateMirrorState()
        updateServiceInfo()
        // Each edit goes to performCastNumInput, which parses once four or more characters are
        // entered.
        mBinding.etCastNum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                performCastNumInput(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // While not mirroring, a press starts the mirror, except that when
        // DisplayUtils.isPermissionDialogRequired is true and RECORD_AUDIO is missing it asks for
        // audio first. While mirroring, a press asks whether to stop.
        mBinding.btnConfirm.setOnClickListener(View.OnClickListener { v: View? ->
            if (!CastSession.mirroring) {
                if (DisplayUtils.isPermissionDialogRequired()) {
                    if (hasPermission()) {
                        tryStartMirror()
                    } else {
                        showRequestPermissionDialog()
                    }
                } else {
                    tryStartMirror()
                }
            } else {
                showStopMirrorConfirmDialog()
            }
        })

        // Volume can only be changed when RECORD_AUDIO is granted; otherwise the permission dialog
        // shows.
        mBinding.tvVolumeAdjust.setOnClickListener(View.OnClickListener { v: View? ->
            if (!hasPermission()) {
                showRequestPermissionDialog()
            } else {
                showAdjustVolumeDialog()
            }
        })
        // Called last, after all listeners and the UI are in place.
        CastSession.init(null)
    }

    /**
     * A running mirror keeps its CastSession state after the activity is gone; otherwise the
     * session is reset.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.info(TAG, "onDestroy")
        if (!CastSession.mirroring) {
            CastSession.resetState()
        }
    }

    /**
     * Stops the timer loop while the screen is hidden; onResume starts it again if mirroring.
     */
    override fun onPause() {
        super.onPause()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * If any denied permission reports no rationale, which happens after "don't ask again", a
     * dialog offers the app settings. Otherwise the flow goes on to the notification check.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        LogUtils.info(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size)
        val requester = PermissionRequester.newInstance(this)
        for (perm in perms) {
            if (!requester.shouldShowRequestPermissionRationale(perm)) {
                showPermissionDeniedDialog()
                return
            }
        }
        checkNotificationPermission()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        LogUtils.info(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size)
    }

    override fun onRationaleAccepted(requestCode: Int) {
        CommonUtils.logWithInt(requestCode, "onRationaleAccepted:", TAG)
    }

    override fun onRationaleDenied(requestCode: Int) {
        CommonUtils.logWithInt(requestCode, "onRationaleDenied:", TAG)
    }

    /**
     * Passes the result on to EasyPermissions, which calls onPermissionsGranted,
     * onPermissionsDenied and the annotated checkPermission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Restarts the timer loop that onPause stopped, but only while mirroring.
     */
    override fun onResume() {
        super.onResume()
        if (CastSession.mirroring) {
            mHandler.postDelayed({ this.updateTime() },  1000.toLong())
        }
    }

    /**
     * Opens a vertical slider set to the current cast volume; every movement is applied to the
     * cast at once, and tapping the dialog content closes it.
     */
    fun showAdjustVolumeDialog() {
        val mLayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val controlView: View = mLayoutInflater.inflate(R.layout.dialog_volume_adjust, null)
        val seekBar: VerticalSeekBar = controlView.findViewById<VerticalSeekBar>(R.id.seek_buoy)

        // The slider starts at mCurrentCastVolume, so it shows 0 until consent sets 20 or 0.
        seekBar.progress = mCurrentCastVolume
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Updates the field before applying it, so the next dialog opens at the last
                // chosen level.
                mCurrentCastVolume = progress
                CastSession.applyVolume(mCurrentCastVolume)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        val adjustVolumeDialog = Dialog(this, R.style.custom_dialog)
        adjustVolumeDialog.setContentView(controlView)
        adjustVolumeDialog.setCanceledOnTouchOutside(true)
        adjustVolumeDialog.getWindow()!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        adjustVolumeDialog.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
        adjustVolumeDialog.show()
        controlView.setOnClickListener(View.OnClickListener { v: View? -> adjustVolumeDialog.dismiss() })
    }

    /**
     * Offers the app settings after a permanent denial; closing it by either button leads on to
     * the notification check through its dismiss listener.
     */
    fun showPermissionDeniedDialog() {
        val permissionDeniedDialog: SafeDialog = AlertDialogs.buildCommonConfirmDialog(
            this, getString(R.string.cast_permission_denied_desc),
            4, getString(R.string.cast_permission_denied_title),
            getString(R.string.authorize_permission_button_text_set),
            getString(R.string.alert_negative_btn),
            true, true, 0, 0,
            { dlg: DialogInterface, which: Int -> onPermissionDeniedDialogConfirm(dlg, which) }, NoOpClickListener(22)
        )
        permissionDeniedDialog.setOnDismissListener { dialog: DialogInterface? -> onPermissionDeniedDialogDismiss(dialog) }
    }

    companion object {
        /**
         * Request codes shared with EasyPermissions and with the screen-capture consent intent.
         */
        private const val PERMISSION_REQUEST_CODE = 100
        private const val REQUEST_RECORD_CODE = 1001
        /**
         * Error codes compared with the listener's errCode in showMirrorFailedDialog;
         * NO_VALID_HOST is also passed when the ping fails and USER_REJECT when capture is
         * refused.
         */
        private const val NO_VALID_HOST = 10020012
        private const val USER_REJECT = 21510001
    }
}
