/*
 * Activates the app against a corporate host and then routes to the right login screen. The user
 * enters or scans a code, ActivateViewModel matches it, and a confirmation dialog stores the
 * returned host settings in global preferences. The login configuration then decides whether the
 * unit picker, the V2 login or the old login page opens next. A bundled raw JSON resource, a
 * deep-link URI or the scanner result can each prefill the code field. Verifying is blocked until
 * privacy consent is stored, and every response arrives through LiveData observers registered in
 * initViewModel.
 */
package com.bytedance.topgo.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.byteplus.sealsuite.R
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.ActivateInfoBean
import com.bytedance.topgo.bean.LoginAllConfigBean
import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.bean.UnitGroupBean
import com.bytedance.topgo.loginv2.activity.LoginChooseUnitActivity
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.bytedance.topgo.richtext.span.MySpan
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.viewmodel.ActivateViewModel
import java.io.BufferedReader
import java.io.InputStreamReader
import org.json.JSONObject
import unnamed.ActivityActivateBinding
import unnamed.BaseViewModel
import unnamed.DialogListener
import unnamed.DisplayUtils
import unnamed.AppPrefs
import unnamed.KeyValueStore
import unnamed.LayoutAdjustListener
import unnamed.LayoutAdjuster
import unnamed.Logger2
import unnamed.LogUtils
import unnamed.SpanEditorParser
import unnamed.ToastUtils

class ActivateActivity : BaseActivity() {

    /**
     * Assigned in onCreate. Any method touching the code field before that point would throw.
     */
    private lateinit var mBinding: ActivityActivateBinding
    private val mViewModel: ActivateViewModel by viewModels()
    private val mLoginV2ViewModel: LoginV2ViewModel by viewModels()
    private val TAG = "ActivateActivity"
    /**
     * Set from the corp code at verify time. Used as both name and domain when the view model
     * reports a local host match.
     */
    private var mActivateHost: String? = null
    /**
     * Holds the part before the first slash of the entered code, or stays empty when there is no
     * slash. An empty value sends performLoginConfig down the default-unit branch.
     */
    private var mCurrentUnitCode = ""
    private var mCurrentCorpCode = ""

    /**
     * Wires the four LiveData results to their handlers: match result, privacy text, local host
     * match and login config. Each later step of activation is triggered from one of these
     * callbacks rather than called directly.
     */
    override fun initViewModel(): BaseViewModel {
        mViewModel.pingResult.observe(this) { activateInfoBean -> handleActivateInfo(activateInfoBean as ActivateInfoBean) }
        mViewModel.userPrivacy.observe(this) { this.onPrivacyTextChanged(it as String?) }
        mViewModel.activateHostSuccess.observe(this) { this.onActivateHostResult(it) }
        mLoginV2ViewModel.loginAllConfig.observe(this) {
            performLoginConfig(
                it
            )
        }
        return mViewModel
    }

    /**
     * Read on every access, so a consent accepted during this session is seen by the next verify
     * click.
     */
    private val privacyStatus: Boolean
        get() = AppPrefs.getGlobalBoolean("privacy_status")


    /**
     * The spinner stays up until the loginAllConfig observer fires performLoginConfig, which then
     * opens another activity.
     */
    internal fun goLogin() {
        showLoadingDialog()
        mLoginV2ViewModel.getLoginSettingAndPerformUnit(mCurrentUnitCode)
    }

    /**
     * Shown as a confirm dialog first. The double-click guard stops a second scanner from being
     * launched by a quick repeat tap.
     */
    private fun goScan() {
        if (isFastDoubleClick()) {
            return
        }
        startActivityForResult(Intent(this, ScannerNativeActivity::class.java), REQUEST_CODE_SCAN)
    }

    private fun handleActivateInfo(activateInfoBean: ActivateInfoBean) {
        showActivateCorpSuccessDialog(activateInfoBean)
    }

    /**
     * Also clears the loading dialog that onCreate shows while the privacy text loads. An empty
     * text leaves the user with no consent dialog.
     */
    private fun onPrivacyTextChanged(str: String?) {
        hideLoadingDialog()
        if (!TextUtils.isEmpty(str)) {
            showPrivacyConfirmDialog(this, str, getString(R.string.privacy_notice))
        }
    }

    /**
     * A local match has no server-provided details. The bean therefore reuses the typed host as
     * name and domain and disables self-signed certificates, so confirming stores no certificate.
     */
    private fun onActivateHostResult(localActivate: Boolean) {
        hideLoadingDialog()
        if (localActivate) {
            val activateInfoBean = ActivateInfoBean()
            activateInfoBean.name = mActivateHost
            activateInfoBean.domain = activateInfoBean.name
            activateInfoBean.enableSelfSigned = false
            activateInfoBean.cert = null
            showActivateCorpSuccessDialog(activateInfoBean)
        }
    }

    /**
     * Compares against a timestamp kept in the companion object, so it is shared by all instances.
     * The timestamp is updated even when a tap is rejected. Example: taps at 5000 ms and 5800 ms
     * give 800 ≤ 1000, so the second is reported as fast and rapid tapping keeps being blocked.
     */
    private fun isFastDoubleClick(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val isFast = currentTimeMillis - lastClickTime <= 1000L
        lastClickTime = currentTimeMillis
        return isFast
    }

    /**
     * Rejecting consent closes the activation screen entirely.
     */
    private fun onPrivacyRejectClick(alertDialog: AlertDialog) {
        finish()
        alertDialog.dismiss()
    }

    private fun jumpOldLoginPage() {
        startActivity(Intent(this@ActivateActivity, LoginActivity::class.java))
        finish()
    }

    /**
     * Cancelling the scan prompt only closes the dialog and keeps the user on this screen.
     */
    private fun onScanDialogCancel(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
    }

    /**
     * Stores consent only. The user must tap verify again to start matching.
     */
    private fun onPrivacyAcceptClick(alertDialog: AlertDialog) {
        KeyValueStore.open(4, "Global").put("privacy_status", true)
        alertDialog.dismiss()
    }

    private fun onVerifyClick(view: View) {
        verifyHost(view)
    }

    private fun onScanClick(view: View) {
        showScanDialog(view)
    }

    /**
     * Decides the next screen after activation. If unit selection applies and a unit code was
     * typed but its submission failed, the unit picker opens. If no unit code was typed and
     * useDefaultUnit is exactly false, it also opens and need_select_unit is flagged. Otherwise a
     * login-setting error leads to the old login page, and success goes on to performLoginSetting.
     * A null config leaves the user here with the loading dialog still shown.
     */
    internal fun performLoginConfig(loginAllConfigBean: LoginAllConfigBean?) {
        Logger2.verbose(TAG, "performLoginConfig :" + TopGoApplication.getGson().toJson(loginAllConfigBean))
        if (loginAllConfigBean != null) {
            val loginSettingInfo = loginAllConfigBean.loginSettingInfo
            if (loginSettingInfo != null) {
                val loginVersion = loginSettingInfo.loginVersion
                AppPrefs.putGlobalString("login_version", loginVersion)
            }
            val unitGroupBean = loginAllConfigBean.unitSettingInfo
            // A null unitSelectType still differs from the NONE constant, so it enters this
            // branch.
            if (unitGroupBean != null && UnitGroupBean.UNIT_SELECT_TYPE_NONE != unitGroupBean.unitSelectType) {
                if (!TextUtils.isEmpty(mCurrentUnitCode)) {
                    if (!loginAllConfigBean.unitCodeSubmitSuccess) {
                        val intent = Intent(this, LoginChooseUnitActivity::class.java)
                        intent.putExtra("unit_info", unitGroupBean)
                        startActivity(intent)
                        finish()
                        return
                    }
                } else if (unitGroupBean.useDefaultUnit == false) {
                    KeyValueStore.open(4, "Global").put("need_select_unit", true)
                    val intent2 = Intent(this@ActivateActivity, LoginChooseUnitActivity::class.java)
                    intent2.putExtra("unit_info", unitGroupBean)
                    startActivity(intent2)
                    finish()
                    return
                }
            }
            if (loginAllConfigBean.loginSettingError == null) {
                performLoginSetting(loginAllConfigBean.loginSettingInfo)
            } else {
                jumpOldLoginPage()
            }
        }
    }

    /**
     * Only isV1Login leads to LoginV2Activity. A false flag and a null setting both fall back to
     * the old login page, and every path finishes this activity.
     */
    private fun performLoginSetting(loginSettingBean: LoginSettingBean?) {
        if (loginSettingBean != null) {
            val loginVersion = loginSettingBean.loginVersion
            AppPrefs.putGlobalString("login_version", loginVersion)
            if (loginSettingBean.isV1Login) {
                startActivity(
                    Intent(
                        this,
                        LoginV2Activity::class.java
                    )
                )
                finish()
                return
            }
            jumpOldLoginPage()
            return
        }
        jumpOldLoginPage()
    }

    /**
     * Reads the bundled corpcode JSON line by line and concatenates the lines without separators.
     * Both keys must exist, because getString throws on a missing key. If oem_code is missing, the
     * exception fires before oemCode or the text field is set, and it is only printed.
     */
    private fun performRawCorpCode() {
        try {
            val inputStreamReader = InputStreamReader(
                TopGoApplication.instance
                    .resources
                    .openRawResource(R.raw.corpcode)
            )
            val bufferedReader = BufferedReader(inputStreamReader)
            val stringBuilder = StringBuilder()
            while (true) {
                val readLine = bufferedReader.readLine() ?: break
                stringBuilder.append(readLine)
            }
            // The reader is not closed on any path here.
            val jsonObject = JSONObject(stringBuilder.toString())
            val string = jsonObject.getString("corp_code")
            val code = jsonObject.getString("oem_code")
            mViewModel.oemCode = code
            // An empty corp_code leaves the field untouched, but oemCode is still assigned from
            // oem_code.
            if (!TextUtils.isEmpty(string)) {
                mBinding.etActivate.setText(string)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Handles deep links from both onCreate and onNewIntent. Any URI whose full string contains
     * "activate" anywhere qualifies, and its "code" query parameter prefills the field. Opaque
     * URIs make getQueryParameter throw, and that exception is swallowed.
     */
    private fun performScheme(intent: Intent?) {
        if (intent != null) {
            try {
                val data = intent.data
                if (data != null) {
                    Logger2.verbose(TAG, "performScheme url = $data")
                    if (data.toString().contains("activate")) {
                        val stringParam = data.getQueryParameter("code")
                        if (!TextUtils.isEmpty(stringParam)) {
                            mBinding.etActivate.setText(stringParam)
                        }
                    }
                }
            } catch (ignored: Exception) {
            }

        }
    }

    /**
     * On confirm it saves host, name, typed corp code, backup domain, SPA flags and certificate
     * data to global preferences, then starts goLogin. Cancel and outside taps only close the
     * dialog, so nothing is stored.
     */
    private fun showActivateCorpSuccessDialog(activateInfoBean: ActivateInfoBean) {
        val message = getString(R.string.alert_register_msg, activateInfoBean.name)
        val confirmText = getString(R.string.alert_register_confirm)
        val dialogListener = object : DialogListener() {
            override fun onConfirm(v: View) {
                ToastUtils.showShort(R.string.activate_success)
                AppPrefs.putGlobalString("activate_host", activateInfoBean.domain)
                AppPrefs.putGlobalString("activate_name", activateInfoBean.name)
                AppPrefs.putGlobalString("activate_code", mCurrentCorpCode)
                AppPrefs.putGlobalString("activate_backup_domain", activateInfoBean.backupDomain)
                KeyValueStore.open(
                    4,
                    "Global"
                ).put(
                    "activate_enable_backup_domain", activateInfoBean.enableBackupDomain
                )
                // A non-numeric port such as "8a" is logged and skipped, and the remaining
                // settings are still saved.
                if (!TextUtils.isEmpty(activateInfoBean.spaPort))
                    try {
                        AppPrefs.putGlobalInt(
                            Integer.parseInt(activateInfoBean.spaPort),
                            "activate_spa_port"
                        )
                    } catch (e: Exception) {
                        Logger2.error("ActivateActivity", "format spa port error", e)
                    }

                KeyValueStore.open(
                    4,
                    "Global"
                ).put("activate_spa_enable", activateInfoBean.spaEnable)
                // The full chain is saved first. The leaf copy starts at the first BEGIN
                // CERTIFICATE marker. Without a marker, indexOf returns -1 and substring throws,
                // so only the chain is kept.
                if (activateInfoBean.enableSelfSigned && !TextUtils.isEmpty(activateInfoBean.cert)) {
                    try {
                        AppPrefs.putGlobalString("self_signed_cert_chain", activateInfoBean.cert)
                        var cert = activateInfoBean.cert
                        cert = cert!!.substring(cert.indexOf("-----BEGIN CERTIFICATE-----"))
                        AppPrefs.putGlobalString("self_signed_cert", cert)
                    } catch (e: Exception) {
                        Logger2.error("ActivateActivity", e.message, e)
                    }

                }
                goLogin()
            }

            override fun onCancel(v: View) {}

            override fun onDismiss(dialog: DialogInterface) {}
        }
        val dialogView = (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.dialog_confirm,
            null
        )
        val tvDesp = dialogView.findViewById<TextView>(R.id.tv_desp)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        tvDesp.text = message
        // An empty confirm text hides the title instead of showing a blank one.
        if (TextUtils.isEmpty(confirmText)) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.text = confirmText
        }
        val builder = AlertDialog.Builder(this, R.style.AlertDialog)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
        // Applied after show(), when the dialog window exists, so the 270 dp width takes effect.
        alertDialog.window!!.setLayout(DisplayUtils.dpToPx(this, 270f), ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val btnOk = dialogView.findViewById<Button>(R.id.btn_positive)
        // Both buttons are looked up with a null check, so a layout missing either one still shows
        // the dialog.
        if (btnOk != null) {
            btnOk.setOnClickListener { v -> dialogListener.onConfirm(v); alertDialog.dismiss() }
        }
        val btnCancel = dialogView.findViewById<Button>(R.id.btn_negative)
        if (btnCancel != null) {
            btnCancel.setOnClickListener { v -> dialogListener.onCancel(v); alertDialog.dismiss() }
        }
    }

    private fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            hideLoadingDialog()
        }
    }

    private fun showScanDialog(view: View) {
        AlertDialogs.showCommonConfirmDialog(
            this,
            getString(R.string.activate_scan_dialog_desc),
            4,
            null,
            TopGoApplication.instance.getString(R.string.activate_scan_dialog_confirm),
            TopGoApplication.instance.getString(R.string.dialog_cancel),
            false,
            false,
            { dialog, i -> onScanDialogConfirm(dialog, i) },
            { dialog, i -> onScanDialogCancel(dialog, i) }
        )
    }

    /**
     * Dismisses the prompt after launching the scanner. If the double-click guard rejects the tap,
     * the prompt still closes and no scan starts.
     */
    fun onScanDialogConfirm(dialog: DialogInterface, i: Int) {
        goScan()
        dialog.dismiss()
    }

    /**
     * Works in three stages depending on consent and whether the privacy text is loaded. With
     * consent, the trimmed input is split at its first slash into unit code and corp code before
     * matching. Without consent, the cached privacy text is shown if present, and otherwise it is
     * requested again.
     */
    private fun verifyHost(view: View) {
        if (privacyStatus) {
            val trim = mBinding.etActivate.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(trim)) {
                var str = trim
                // The http-to-https rewrite happens before the slash split, so a URL's slashes
                // also take part in the split.
                if (str.startsWith("http://")) {
                    str = str.replaceFirst("http://", "https://")
                }
                // Example: "u1/c1" gives unit "u1" and corp "c1". Plain "c1" leaves the unit code
                // as it was from any earlier attempt.
                if (str.contains("/")) {
                    mCurrentCorpCode = str.substringAfter("/", str)
                    mCurrentUnitCode = str.substringBefore("/", "")
                } else {
                    mCurrentCorpCode = str
                }
                LogUtils.appendAndLog(
                    StringBuilder("activate mCurrentCorpCode = ").append(mCurrentCorpCode)
                        .append(", mCurrentCorpCode="), mCurrentUnitCode, TAG
                )
                mActivateHost = mCurrentCorpCode
                // The result comes back through pingResult or activateHostSuccess, observed in
                // initViewModel.
                mViewModel.match(mCurrentCorpCode, false, true)
            } else {
                ToastUtils.showShort(R.string.activate_empty)
            }
        } else if (!TextUtils.isEmpty(mViewModel.userPrivacy.value as String?)) {
            showPrivacyConfirmDialog(
                this,
                mViewModel.userPrivacy.value as String,
                getString(R.string.privacy_notice)
            )
        } else {
            mViewModel.loadUserPrivacy()
        }
    }


    /**
     * Only a successful scan carrying the activate_url extra fills the field. The field gets that
     * URL's "code" parameter, which is null if absent and clears the field.
     */
    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        if (i2 == RESULT_OK) {
            if (i == REQUEST_CODE_SCAN && intent != null && intent.hasExtra(ARG_ACTIVATE_URL)) {
                mBinding.etActivate.setText(
                    Uri.parse(intent.getStringExtra(ARG_ACTIVATE_URL)).getQueryParameter("code")
                )
            }
        }
    }

    /**
     * Sets up the UI before any input source runs, so the raw resource and the deep link can both
     * write the field. The deep link runs last and wins when both supply a code.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        mBinding = ActivityActivateBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        initWindow(false, true, false, true)
        mBinding.btnVerify.setOnClickListener { this.onVerifyClick(it) }
        performRawCorpCode()
        val scanText = getString(R.string.activate_scan)
        val drawable = ContextCompat.getDrawable(this,R.drawable.ic_activate_scan)
        // Bounds must be set before the drawable is used as an image span, or it draws with zero
        // size.
        drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val richText = SpanEditorParser.create(
            getString(
                R.string.activate_desc,
                getString(R.string.app_name),
                getString(R.string.app_name)
            )
        )
        // The "#" placeholder is replaced by the scan icon. The scan text then becomes a blue
        // clickable span that opens the scan prompt.
        richText.append("#", drawable, MySpan.SpanType.Image)
        richText.addClickableSpan(resources.getColor(R.color.blue_base), { view -> onScanClick(view) }, scanText)
        richText.applyTo(mBinding.tvDesc)
        // Deferred to the first layout pass so tvDesc has a measured height.
        mBinding.etActivate.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed at once so the adjuster is created only once, even though layout passes
                // repeat.
                mBinding.etActivate.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Example: a 120 px description plus 28 dp at density 3 (84 px) gives an offset of
                // 204 px.
                val offset = mBinding.tvDesc.height + DisplayUtils.dpToPx(
                    applicationContext, 28f)
                val activity: AppCompatActivity = this@ActivateActivity
                val adjuster = LayoutAdjuster()
                adjuster.enabled = true
                adjuster.offset = offset
                // Watch the root of the content frame so the layout can follow the keyboard
                val childAt = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
                adjuster.contentView = childAt
                // The adjuster is only attached when the content child and its layout params
                // exist. Otherwise it is built and dropped.
                if (childAt != null && childAt.viewTreeObserver != null && childAt.layoutParams != null) {
                    childAt.viewTreeObserver.addOnGlobalLayoutListener(
                        LayoutAdjustListener(
                            adjuster
                        )
                    )
                    // The cast assumes the child sits directly in the content FrameLayout.
                    adjuster.layoutParams = childAt.layoutParams as FrameLayout.LayoutParams
                }
            }

        })
        // Without stored consent, the privacy text is fetched and a spinner shown.
        // onPrivacyTextChanged later hides the spinner and shows the consent dialog.
        if (!privacyStatus) {
            mViewModel.loadUserPrivacy()
            showLoadingDialog()
        }
        performScheme(intent)
    }

    /**
     * Lets a deep link reaching the running activity refill the code field without recreating the
     * screen.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        performScheme(intent)
    }

    /**
     * The second string is the notice title. Accepting stores consent and rejecting finishes this
     * activity.
     */
    fun showPrivacyConfirmDialog(
        context: Context?,
        str: String?,
        str2: String?
    ) {
        AlertDialogs.buildTwoButtonDialog(
            context,
            str,
            str2,
            TopGoApplication.instance.getString(R.string.privacy_positive),
            TopGoApplication.instance.getString(R.string.privacy_negative),
            { alertDialog -> onPrivacyAcceptClick(alertDialog as AlertDialog) }, { alertDialog -> onPrivacyRejectClick(alertDialog as AlertDialog) })
    }

    companion object {
        /**
         * Extra key the scanner activity is expected to fill with the scanned URL.
         * onActivityResult reads it back here.
         */
        const val ARG_ACTIVATE_URL = "activate_url"
        private const val REQUEST_CODE_SCAN = 1
        /**
         * Lives in the companion object, so the one-second double-click window spans every
         * instance of this screen.
         */
        private var lastClickTime: Long = 0
    }
}
