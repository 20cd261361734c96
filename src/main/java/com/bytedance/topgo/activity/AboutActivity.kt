/*
 * Shows an About screen as a list of rows, routes row taps to handlers, and runs the in-app update
 * check, download and install. onCreate registers with EventBus, sets LiveData observers on three
 * view models, builds the first rows, then starts the update check, the agreement fetch and the
 * feature-flag fetch. Each result reaches an observer after onCreate, because LiveData only
 * delivers once the activity is started; the observer then changes the shared mAboutList and
 * resubmits it to the adapter. An update check the user started opens an upgrade dialog. That
 * dialog enqueues a background download, and EventBus events from it move the progress dialog and
 * finally launch the APK installer.
 */
package com.bytedance.topgo.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.JobIntentService
import androidx.viewbinding.ViewBindings
import com.byteplus.sealsuite.R
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.adapter.AboutAdapter
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.AboutItemBean
import com.bytedance.topgo.bean.AgreementBean
import com.bytedance.topgo.bean.FlagResultListBean
import com.bytedance.topgo.bean.VpnSettingBean
import com.bytedance.topgo.service.UpgradeVersionService
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.viewmodel.AboutViewModel
import com.bytedance.topgo.viewmodel.AgreementViewmodel
import com.bytedance.topgo.viewmodel.HomeViewModel
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityAboutBinding
import unnamed.ActivityHelper
import unnamed.ApkInstaller
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.DeepLinkRouter
import unnamed.DeviceUtils
import unnamed.DisplayUtils
import unnamed.LoadingDialog
import unnamed.LoadingDialogBuilder
import unnamed.Logger2
import unnamed.MainThreadExecutor
import unnamed.TextHolder
import unnamed.ToastUtils
import unnamed.UpgradeFailedEvent
import unnamed.UploadProgressEvent
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AboutActivity : BaseActivity() {

    val TAG = AboutActivity::class.java.simpleName
    private lateinit var binding: ActivityAboutBinding
    /**
     * Set only by a user tap on the update row, so the automatic check from onCreate highlights
     * that row without opening a dialog.
     */
    private var showUpgrade = false
    /**
     * Kept after the first install attempt so onActivityResult can call install() again on the
     * same installer.
     */
    private var mInstallUtil: ApkInstaller? = null
    /**
     * Created anew by each showProgressDialog call; progress, failure and install events act on
     * the latest one.
     */
    private var mProgressDialog: LoadingDialog? = null
    private var mAdapter: AboutAdapter? = null
    private val mViewModel: AboutViewModel by viewModels()
    private val mAgreementViewmodel: AgreementViewmodel by viewModels()
    /**
     * Becomes true at most once, when a feature flag asks to hide feedback;
     * performFlagResultConfig checks it so the removal runs only once.
     */
    private var isHiddenFeedback = false

    private val mHomeViewModel: HomeViewModel by viewModels()

    /**
     * One mutable list shared by initData, the agreement, flag and update observers; each change
     * is pushed to the adapter by submitList or notifyDataSetChanged.
     */
    private var mAboutList: ArrayList<AboutItemBean>? = null

    /**
     * AgreementActivity receives the page title and the agreement body as the "title" and
     * "content" extras.
     */
    private fun goAgreementPage(title: String, content: String){
        startActivity(Intent(this, AgreementActivity::class.java).apply {
            putExtra("title", title)
            putExtra("content", content)
        })
    }

    /**
     * Builds the adapter and the first rows: the update row, then the feedback row unless hidden,
     * then the source-code row. Agreement rows are appended later by performAgreementInfo.
     */
    private fun initData() {
        mAboutList = ArrayList()
        val updateItem = AboutItemBean(
            AboutItemBean.ACTION_UPDATE,
            getString(R.string.about_item_update)
        )
        val feedbackItem = AboutItemBean(
            AboutItemBean.ACTION_FEEDBACK,
            getString(R.string.about_item_feedback)
        )
        val sdkItem = AboutItemBean(
            AboutItemBean.ACTION_SDK,
            getString(R.string.about_item_sdk)
        )
        val openSourceItem = AboutItemBean(
            AboutItemBean.ACTION_APP,
            getString(R.string.about_item_app)
        )
        val soureCodeItem = AboutItemBean(
            AboutItemBean.ACTION_OPEN_SOURCE,
            getString(R.string.about_item_open_source)
        )

        mAdapter = AboutAdapter().apply {
            setOnItemClickListener { item ->
                performItemClick(item as AboutItemBean)
            }
        }
        mAboutList?.apply {
            add(updateItem)
            if (!isHiddenFeedback){
                // The feedback row is left out when the stored activation code, lowercased, equals
                // one of three fixed codes, so the comparison ignores case.
                if (AppPrefs.getGlobalString("activate_code")!!.lowercase() !in arrayOf("bytedance", "douyin", "tiktok")) {
                    add(feedbackItem)
                }
            }
            add(soureCodeItem)
            // The adapter gets the same list instance that the observers later change.
            mAdapter?.submitList(this)
        }

        binding.listAbout.adapter = mAdapter

    }

    /**
     * Shows the progress dialog, builds an "upgrade" intent that carries the whole settings result
     * as "extra1", and hands it to UpgradeVersionService. The service reports back through the
     * EventBus events handled below.
     */
    private fun installApk(result: VpnSettingBean) {
        val intent = try {
            // The dialog is shown before the work is queued, so it already exists when the first
            // progress event arrives.
            showProgressDialog()
            Intent(this, UpgradeVersionService::class.java).apply {
                action = "upgrade"
                putExtra("extra1", result)
            }
        } catch (e: Exception) {
            Logger2.error(logTag, "[-] failed to open upgrade", e)
            return
        }
        try {
            // JobIntentService needs one job ID (here 1000) for all work queued to the same
            // service class.
            JobIntentService.enqueueWork(
                this,
                UpgradeVersionService::class.java,
                1000,
                intent
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Observers are registered here, before the requests in onCreate are sent, so no result goes
     * unobserved. mViewModel is returned as the screen's main view model.
     */
    override fun initViewModel(): BaseViewModel  {
        mViewModel.settingInfo.observe(this) {
            performUpdate(it)
        }
        mAgreementViewmodel.agreementInfo.observe(this) {
            performAgreementInfo(it)
        }
        mHomeViewModel.flagResultBean.observe(this) {
            performFlagResultConfig(it)
        }
        return mViewModel
    }

    private fun onAppItemClick() {
        val url = getString(R.string.about_app_url)
        DeepLinkRouter.handleLink(this, url, getString(R.string.about_item_app))
    }

    private fun onFeedBackItemClick() {
        startActivity(Intent(this, FeedbackActivity::class.java))
    }

    private fun onFilingItemClick() {
        val url = getString(R.string.about_icp_url)
        DeepLinkRouter.routeLink(this, url)
    }

    /**
     * Rows built from agreement anchors carry their own link. A row whose link is null does
     * nothing when tapped.
     */
    private fun onLinkItemClick(item: AboutItemBean) {
        item.link?.let {
            DeepLinkRouter.handleLink(context, it, item.content)
        }
    }

    private fun onOpenSourceItemClick() {
        val url = getString(R.string.about_opensource_url)
        DeepLinkRouter.routeLink(this, url)
    }

    /**
     * Shows the server's privacy text inside the app only when agreement info has loaded, is
     * enabled and has a non-empty policy. In every other case, including before the fetch
     * finishes, it opens the privacy URL from resources.
     */
    private fun onPrivacyItemClick() {
        val infoResult = mAgreementViewmodel.agreementInfo.value
        if (infoResult != null) {
            if (infoResult.enable && !infoResult.privacyPolicy.isNullOrEmpty()) {
                goAgreementPage(getString(R.string.about_item_privacy), infoResult.privacyPolicy!!)
            } else {
                val url = getString(R.string.about_privacy_url)
                DeepLinkRouter.handleLink(this, url, getString(R.string.about_item_privacy))
            }
        } else {
            val url = getString(R.string.about_privacy_url)
            DeepLinkRouter.handleLink(this, url, getString(R.string.about_item_privacy))
        }
    }

    /**
     * Uses the same rule as the privacy row, but with the user agreement text and the protocol
     * URL.
     */
    private fun onProtocolItemClick() {
        val infoResult = mAgreementViewmodel.agreementInfo.value
        if (infoResult != null) {
            if (infoResult.enable && !infoResult.userAgreement.isNullOrEmpty()) {
                goAgreementPage(getString(R.string.about_item_protocol), infoResult.userAgreement!!)
            } else {
                val url = getString(R.string.about_protocol_url)
                DeepLinkRouter.handleLink(this, url, getString(R.string.about_item_protocol))
            }
        } else {
            val url = getString(R.string.about_protocol_url)
            DeepLinkRouter.handleLink(this, url, getString(R.string.about_item_protocol))
        }
    }

    private fun onSDKItemClick() {
        val url = getString(R.string.about_sdk_url)
        DeepLinkRouter.handleLink(this, url, getString(R.string.about_item_sdk))
    }

    /**
     * Marks the check as user-started, so performUpdate shows either the upgrade dialog or an
     * "already newest" toast.
     */
    private fun onUpdateItemClick() {
        showUpgrade = true
        mViewModel.checkUpdate()
    }

    /**
     * Creates the installer with the downloaded file path and the text for the unknown-source
     * install prompt, then starts the install. Any exception is logged with the path and not
     * thrown on.
     */
    private fun openAPKFile(activity: Activity, filePath: String) {
        Logger2.info(logTag)
        try {
            mInstallUtil = ApkInstaller(
                activity,
                filePath,
                TopGoApplication.context.getString(R.string.unknown_source_apk_install_text),
                activity.getString(R.string.unknown_source_apk_install_button)
            )
            mInstallUtil?.install()
        } catch (ex: Exception) {
            Logger2.error(logTag, "[-] failed to install apk = $filePath", ex)
        }
    }

    /**
     * Appends agreement rows to the list. With no agreement list (null info or an empty list), it
     * adds the default privacy and protocol rows. Otherwise each entry's link HTML becomes one
     * link row per anchor.
     */
    private fun performAgreementInfo(info: AgreementBean?) {

        if (info?.agreementList.isNullOrEmpty()) {
            val privacyItem = AboutItemBean(
                AboutItemBean.ACTION_PRIVACY,
                getString(R.string.about_item_privacy)
            )
            val protocolItem = AboutItemBean(
                AboutItemBean.ACTION_PROTOCOL,
                getString(R.string.about_item_protocol)
            )
            mAboutList?.add(privacyItem)
            mAboutList?.add(protocolItem)
        }
        info?.agreementList?.let { agreementList ->
            agreementList.forEach {
                // Each entry is parsed inside its own try, so a bad entry is logged and the others
                // are still processed.
                try {

                    // Group 1 takes everything between "<a" and ">", and group 2 takes the anchor
                    // text. For example, <a href="u">《Terms》</a> gives group 1 href="u" and group
                    // 2 《Terms》.
                    val pattern =
                        Pattern.compile("<a\\s*(?<href>.*?)>(?<label>.*?)</a>")
                    Logger2.verbose(TAG, "link=${it.link}")
                    val matcher = it.link?.let { link -> pattern.matcher(link) }
                    // find() is repeated, so a link string holding several anchors gives one row
                    // for each.
                    while (matcher != null && matcher.find()) {
                        val link = matcher.group(1)
                        val label = matcher.group(2)
                        if (link != null && label != null) {
                            // Strips a leading 《, a trailing 》 and surrounding quotes, so 《Terms》
                            // becomes Terms.
                            val noSpecialLabel = label.trimStart('《').trimEnd('》').trim('"')
                            val item = AboutItemBean(
                                AboutItemBean.ACTION_LINK,
                                noSpecialLabel
                            )
                            // Turns href="u" into u by removing the href=" prefix and the closing
                            // quote; any other attribute text stays in the link.
                            item.link = link.replace("href=\"", "").trimEnd('"')
                            mAboutList?.add(item)
                        }
                        Logger2.verbose(TAG, "agreement item link=$link")
                        Logger2.verbose(TAG, "agreement item label=$label")
                    }
                } catch (exception: Throwable) {
                    Logger2.error(TAG, "agreement parse error ", exception)
                }
            }
            Logger2.verbose(TAG, "about list =$mAboutList")
            // Resubmits only when an agreement list was present; the default-row branch above adds
            // rows without calling submitList.
            mAboutList?.let { mAdapter?.submitList(it) }
        }
    }

    /**
     * Scans every flag result; the first one whose pair is (true, true) hides feedback and removes
     * the feedback row from the current list.
     */
    internal fun performFlagResultConfig(flagResultListBean: FlagResultListBean?) {
        flagResultListBean?.results?.let { listBeans ->
            for (bean in listBeans) {
                val (first, second) = bean.isFeedbackFlagAndHidden()
                if (first && second && !isHiddenFeedback) {
                    isHiddenFeedback = true
                    // Only the feedback row is removed, so agreement rows already appended stay.
                    mAboutList?.removeAll { it.action == AboutItemBean.ACTION_FEEDBACK }
                    mAboutList?.let { mAdapter?.submitList(it) }
                }
            }
        }
    }

    /**
     * Dispatches on the row's action constant. An action with no branch here does nothing when
     * tapped.
     */
    private fun performItemClick(item: AboutItemBean) {
        when (item.action) {
            AboutItemBean.ACTION_PRIVACY -> onPrivacyItemClick()
            AboutItemBean.ACTION_PROTOCOL -> onProtocolItemClick()
            AboutItemBean.ACTION_UPDATE -> onUpdateItemClick()
            AboutItemBean.ACTION_FEEDBACK -> onFeedBackItemClick()
            AboutItemBean.ACTION_SDK -> onSDKItemClick()
            AboutItemBean.ACTION_APP -> onAppItemClick()
            AboutItemBean.ACTION_LINK -> onLinkItemClick(item)
            AboutItemBean.ACTION_FILING -> onFilingItemClick()
            AboutItemBean.ACTION_OPEN_SOURCE -> onOpenSourceItemClick()
        }
    }

    /**
     * Highlights the update row whenever the result reports an update. Only for a user-started
     * check does it then show the upgrade dialog or a toast saying the app is newest.
     */
    private fun performUpdate(result: VpnSettingBean) {
        val item = mAboutList?.firstOrNull {
            it.action == AboutItemBean.ACTION_UPDATE
        }
        val infoResult = result.update
        item?.highLight = result.isUpdate()
        // A full refresh is needed because highLight is changed on an existing item in place,
        // which submitList would not detect.
        mAdapter?.notifyDataSetChanged()
        if (showUpgrade) {
            if (infoResult.isUpdate) {
                val message = infoResult.info
                val title = getString(R.string.upgrade_title)
                val positive = getString(R.string.upgrade_confirm)
                // A required upgrade gets no cancel button, and the dialog's cancelable flag is
                // false as well.
                val negative = if (!infoResult.mustUpgrade) {
                    getString(R.string.upgrade_cancel)
                } else null
                AlertDialogs.showCommonConfirmDialog(this, message, 2, title, positive, negative, !infoResult.mustUpgrade, false,
                    { _, _ ->
                        // the upgrade requires a version string
                        infoResult.versionStr!!
                        installApk(result)
                    }
                ) { dialog, _ -> dialog.cancel() }
            } else {
                ToastUtils.show(R.string.about_update_newest)
            }
        }
    }

    /**
     * Forwards the service's progress value to the current progress dialog, if one exists.
     */
    private fun performUploadProgress(progress: Int) {
        mProgressDialog?.setProgress(progress)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 2018 makes the kept installer try the install again.
        if (requestCode == 2018) {
            mInstallUtil?.install()
        }
    }

    /**
     * Order matters: the binding is inflated before setContentView, EventBus is registered before
     * any upgrade can be queued, and observers are set before the three requests start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            ActivityAboutBinding.inflate(LayoutInflater.from(this))
        EventBus.getDefault().register(this)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        setContentView(binding.root)
        setToolbar(getString(R.string.about_toolbar_title), false)

        initViewModel()

        val appName = getString(R.string.app_name)
        binding.tvApp.text = "$appName v${DeviceUtils.getVersionName(this)}"
        binding.ivAppIcon.isLongClickable = true
        // A long press on the app icon opens the debug info dialog and consumes the event.
        binding.ivAppIcon.setOnLongClickListener {
            showDebugInfo()
            return@setOnLongClickListener true
        }
        initData()
        mViewModel.checkUpdate()
        // The trailing lambda calls performAgreementInfo(null), which appends the default privacy
        // and protocol rows.
        mAgreementViewmodel.getAgreement(true) {
            performAgreementInfo(null)
        }
        mHomeViewModel.getFeatureFlagConfig()
    }

    /**
     * Unregisters the registration made in onCreate, so EventBus stops delivering events to this
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault()
            .unregister(this)
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun onInstallApk(event: TextHolder) {
        // With priority 1 and cancellation, subscribers of lower priority never get this event.
        // EventBus allows cancelling only from a POSTING-mode handler.
        EventBus.getDefault().cancelEventDelivery(event)
        Logger2.info(logTag)
        // POSTING runs on the poster's thread, so dialog and installer work is moved to the UI
        // thread. event.text holds the downloaded APK path.
        MainThreadExecutor.runOnUiThread {
            mProgressDialog?.dismiss()
            openAPKFile(this, event.text!!)
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun onUpgradeFail(event: UpgradeFailedEvent) {
        // Ends the download UI by dismissing the dialog; the dismiss listener shows its toast here
        // as well.
        EventBus.getDefault().cancelEventDelivery(event)
        Logger2.info(logTag)
        MainThreadExecutor.runOnUiThread {
            mProgressDialog?.dismiss()
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun onUpgradeProgress(event: UploadProgressEvent) {
        // The event's progress value is applied on the UI thread through performUploadProgress.
        EventBus.getDefault().cancelEventDelivery(event)
        Logger2.info(logTag)
        MainThreadExecutor.runOnUiThread {
            performUploadProgress(event.progress)
        }
    }

    /**
     * The dialog can be cancelled by the user. Any dismissal, whether by the user, a failure event
     * or the install event, shows the download-started toast.
     */
    private fun showProgressDialog() {
        mProgressDialog = LoadingDialogBuilder(this).apply {
            cancelable = true
        }.build()
        mProgressDialog?.setOnDismissListener {
            ToastUtils.show(R.string.upgrade_download_start)
        }
        mProgressDialog?.show()
    }

    /**
     * Inflates a one-text dialog, checks that its four required views exist, fills it with account
     * and device details, and lets a long press copy that text.
     */
    private fun showDebugInfo() {
        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.dialog_single_text, null, false)
        // every view of the dialog layout is required
        val btnClose = ViewBindings.findChildViewById<Button>(dialogView, R.id.btn_close)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.btn_close))
        val tvDebugInfo = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_debugInfo)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv_debugInfo))
        ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_title)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv_title))
        ViewBindings.findChildViewById<View>(dialogView, R.id.v_line)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.v_line))

        val username = AppPrefs.getUserString("ur_full", null)
        var corpcode = AppPrefs.getGlobalString("activate_code")
        // An empty activation code falls back to the stored activation name.
        if (TextUtils.isEmpty(corpcode)) {
            corpcode = AppPrefs.getGlobalString("activate_name")
        }
        val did = DeviceUtils.getDeviceId(this)

        // trimIndent removes the shared leading indent, so each detail sits on its own unindented
        // line.
        val debugInfo = """
            ${getString(R.string.debug_username, username)}
            ${getString(R.string.debug_version, DeviceUtils.getVersionName(this))}
            Build Number: 2442
            ${getString(R.string.debug_corpcode, corpcode)}
            ${getString(R.string.debug_os_version, Build.VERSION.SDK)}
            ${getString(R.string.debug_did, did)}
            """.trimIndent()

        tvDebugInfo.text = debugInfo
        // The long press copies the same text that is shown as plain clipboard text, then confirms
        // with a toast.
        tvDebugInfo.setOnLongClickListener {
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, debugInfo))
            ToastUtils.show(R.string.about_debug_clipped)
            return@setOnLongClickListener true
        }

        val dialog = AlertDialog.Builder(this, R.style.AlertDialog).setView(dialogView as ConstraintLayout).create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        // Size and background are set after show(). The width is 270 dp converted to pixels for
        // this display, and the height wraps the content.
        dialog.window!!.setLayout(DisplayUtils.dp2px(TopGoApplication.context, 270F), ViewGroup.LayoutParams.WRAP_CONTENT)
        // The transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        btnClose.setOnClickListener {
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * Used by the install, upgrade and event logs; agreement parsing logs under the instance
         * TAG, which holds the same simple class name.
         */
        private val logTag = AboutActivity::class.java.simpleName
    }
}
