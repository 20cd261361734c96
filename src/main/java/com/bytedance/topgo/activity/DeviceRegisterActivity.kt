/*
 * Drives the device trust registration screen. It lists the user's trusted devices and quota,
 * creates and installs a client certificate, and then proves to the server that this device holds
 * that certificate. Screen data comes from DeviceRegisterViewModel LiveData observed in
 * initViewModel, which routes config, device list, certificate info, trust results and untrust
 * results into the handlers here. Registration runs as a chain: performRegisterDevice gets or
 * reuses certificate info, performByodCertInfo builds a P12 bundle and opens the install guide,
 * the guide's result starts performCertCheck, and trustDevice sends a signed JWT through the view
 * model. The cert-config-success flag stored in BYODKV and the useDefaultCert field decide which
 * branch each step takes.
 */
package com.bytedance.topgo.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.security.KeyChain
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.adapter.ByodTrustedDevicesAdapter
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.BYODCertInfoBean
import com.bytedance.topgo.bean.BYODTrustResultBean
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.DeviceTrustedBean
import com.bytedance.topgo.bean.DeviceTrustedConfig
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.viewmodel.DeviceRegisterViewModel
import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityDeviceRegisterBinding
import unnamed.BaseViewModel
import unnamed.BYODKV
import unnamed.ByodStatusChangedEvent
import unnamed.CacheManager
import unnamed.DeviceUtils
import org.greenrobot.eventbus.EventBus
import unnamed.Logger2 as Logger
import unnamed.ActivityHelper
import unnamed.MainThreadExecutor as ThreadUtils
import wireguard.Wireguard
import com.byteplus.sealsuite.R

class DeviceRegisterActivity : BaseActivity() {
    /**
     * Source of all screen data. Its LiveData fields are observed in initViewModel, and it also
     * supplies the private key, the alias suffix, JWT signing and the trust calls.
     */
    private val mDeviceRegisterViewmodel by viewModels<DeviceRegisterViewModel>()
    /**
     * Stores the cert id and the cert-config-success flag. The flag decides whether registering
     * installs a certificate or only checks an installed one.
     */
    private val mBYODKV by lazy { BYODKV() }
    private val mAdapter: ByodTrustedDevicesAdapter = ByodTrustedDevicesAdapter()
    /**
     * Device id of the last unregister request, compared in onUnTrustResult with this device's id.
     * A later request overwrites it.
     */
    private var mCurrentUnRegisterDid = ""
    /**
     * True only while onUnTrustResult sets byodCertInfoData to null. The observer then skips
     * performByodCertInfo, which would otherwise toast a creation failure for the null value.
     */
    private var mClearingCertInfo = false

    /**
     * Retry from the failed-check dialog. Clearing the flag first makes performRegisterDevice take
     * the create/install branch instead of checking the same certificate again.
     */
    private fun doRetryRegisterDevice() {
        mBYODKV.setCertConfigSuccess(false)
        updateState()
        performRegisterDevice()
    }

    /**
     * Registered in onCreate. A RESULT_OK from the install guide starts the certificate check;
     * while the field is null, the launch call is skipped.
     */
    private var installCertLauncher: ActivityResultLauncher<Intent>? = null

    private lateinit var mBinding: ActivityDeviceRegisterBinding

    private fun initTitle() {
        mBinding.layoutTitlebar.tvRight.text = getString(R.string.device_register_device_quota)
        mBinding.layoutTitlebar.tvTitle.text = getString(R.string.device_register_title)

        mBinding.layoutTitlebar.btnBack.setOnClickListener {
            onBackClick()
        }

        mBinding.layoutTitlebar.tvRight.setOnClickListener {
            openQuotaPage()
        }
    }

    fun onBackClick() {
        onBackPressed()
    }

    /**
     * Passes the quota limits from the last loaded device bean to the quota request screen. Both
     * default to 0 when no list has loaded yet.
     */
    fun openQuotaPage() {
        val userMaxQuota = mDeviceRegisterViewmodel.trustedDeviceBean.value?.userMaxQuota ?: 0
        val applyMaxQuota = mDeviceRegisterViewmodel.trustedDeviceBean.value?.applyMaxQuota ?: 0

        Intent(this, BYODApplyQuotaActivity::class.java).apply {
            putExtra(BYODApplyQuotaActivity.EXTRA_USER_MAX_QUOTA, userMaxQuota)
            putExtra(BYODApplyQuotaActivity.EXTRA_APPLY_MAX_QUOTA, applyMaxQuota)
            startActivity(this)
        }
    }

    private fun initView() {
        // The adapter hands back its item untyped, and the cast assumes every item is a
        // TrustedDeviceBean.
        mAdapter.setOnUnRegisterListener {
            onDeviceUnTrustClick(it as DeviceTrustedBean.TrustedDeviceBean)
        }

        mBinding.rvDevices.layoutManager = LinearLayoutManager(this)
        mBinding.rvDevices.adapter = mAdapter

        mBinding.btnRegister.setOnClickListener {
            onRegisterClick()
        }

        mBinding.btnCertCheck.setOnClickListener {
            onCertCheckClick()
        }

        mBinding.tvPrivacy.setOnClickListener {
            onPrivacyClick()
        }

        mBinding.tvRemoveCertHelp.setOnClickListener {
            onRemoveCertGuideClick()
        }
    }

    fun onRegisterClick() {
        performRegisterDevice()
    }

    fun onCertCheckClick() {
        performCertCheck()
    }

    fun onPrivacyClick() {
        // Uses the server-configured privacy page URL. A null or empty value falls back to the
        // bundled asset page.
        var url =
            mDeviceRegisterViewmodel.trustedDeviceConfig.value?.dynamicText?.privacyStatement?.content
        if (url.isNullOrEmpty()) {
            // 兜底url
            url = "file:///android_asset/byod-privacy-statement-android/index.html"
        }
        openLocalHtml(url, getString(R.string.byod_device_register_privacy))
    }

    fun onRemoveCertGuideClick() {
        // Uses the server-configured guide URL, falling back to the bundled asset page when it is
        // empty.
        var url =
            mDeviceRegisterViewmodel.trustedDeviceConfig.value?.dynamicText?.rmCertGuide?.content
        if (url.isNullOrEmpty()) {
            // 兜底url
            url = "file:///android_asset/byod-remove-certificate-android/index.html"
        }
        openLocalHtml(url, getString(R.string.byod_device_register_remove_cert_help))
    }

    /**
     * A device without an id cannot be untrusted, so the tap is ignored.
     */
    fun onDeviceUnTrustClick(device: DeviceTrustedBean.TrustedDeviceBean) {
        device.did?.let {
            showUnTrustDeviceDialog(it)
        }
    }

    /**
     * Applies a new trust config: it caches the config, sets the notice text and the quota link,
     * then refreshes the register button through updateState.
     */
    fun performTrustedConfig(trustedDeviceConfig: DeviceTrustedConfig) {
        Logger.info(
            TAG,
            "performTrustedConfig $trustedDeviceConfig, " +
                    "quotaApproval=${trustedDeviceConfig.dynamicText?.quotaApproval?.content}"
        )
        CacheManager.getInstance().put(
            trustedDeviceConfig,
            "device_trusted_config"
        )

        Logger.info(
            TAG,
            "performTrustedConfig $trustedDeviceConfig, " +
                    "bottomNotice=${trustedDeviceConfig.dynamicText?.bottomNotice}"
        )
        val bottomNotice = trustedDeviceConfig.dynamicText?.bottomNotice
        // A notice whose content is null leaves the previous text in place; only a missing notice
        // clears the text.
        if (bottomNotice != null) {
            bottomNotice.content?.let { tips ->
                mBinding.tvDesc.text = tips
            }
        } else {
            mBinding.tvDesc.text = ""
        }

        // The quota link in the title bar is shown only when the config carries a quotaApproval
        // entry.
        if (trustedDeviceConfig.dynamicText?.quotaApproval == null) {
            mBinding.layoutTitlebar.tvRight.visibility = View.GONE
        } else {
            mBinding.layoutTitlebar.tvRight.visibility = View.VISIBLE
        }

        updateState()
    }

    /**
     * Renders the device list. A null bean, a null list and an empty list all show the empty
     * layout. The adapter is updated only when a list exists, so in the null cases it keeps its
     * old rows behind the empty layout.
     */
    fun performTrustedDevice(deviceBean: DeviceTrustedBean?) {
        Logger.info(TAG, "trustedDeviceBean=$deviceBean")

        deviceBean?.let {
            mBinding.tvDeviceLimit.text = getString(R.string.device_register_limit, it.userMaxQuota)

            it.trustedDevice?.let { devices ->
                if (devices.isEmpty()) {
                    showEmptyLayout()
                } else {
                    mBinding.layoutEmpty.visibility = View.GONE
                    mBinding.rvDevices.visibility = View.VISIBLE
                }
                Logger.info(TAG, "trustedDevice size=${devices.size}")
                mAdapter.updateData(devices)
            } ?: run {
                showEmptyLayout()
            }
        } ?: run {
            showEmptyLayout()
        }
    }

    /**
     * Called by the view model when loading the device list fails. It re-renders from whatever
     * device bean is already held, which shows the empty layout if there is none.
     */
    fun onLoadDataError(e: Throwable) {
        hideLoadingDialog()
        updateTrustedDeviceList()
    }

    /**
     * byodCertInfoData
     */
    fun performByodCertInfo(byodCertInfoBean: BYODCertInfoBean?) {
        // Reached from the byodCertInfoData observer and from performRegisterDevice. It closes the
        // loading dialog opened before createCert.
        hideLoadingDialog()

        byodCertInfoBean ?: run {
            showToast(getString(R.string.byod_device_register_create_cert_failed))
            return
        }

        val rootCertStr: String? = byodCertInfoBean.rootCert
        val certChainStr: String? = byodCertInfoBean.certChain

        // The cert id is stored before the bundle is checked, so trustDeviceInternal can send it
        // later. A storage failure is only logged.
        byodCertInfoBean.certId?.let {
            try {
                mBYODKV.prefs
                    .putString("key_cert_id", it)
                    .apply()
            } catch (e: Exception) {
                Logger.error("BYODKV", "failed to saveCertId, certId = $it", e)
            }
        }

        // Without a root cert or a chain, nothing is installed and no message is shown.
        if (rootCertStr.isNullOrEmpty() || certChainStr.isNullOrEmpty()) {
            // 根证书或证书链为空，直接返回
            return
        }

        // The P12 is built from the view model's private key and the server's chain. Any exception
        // becomes null, so it takes the same empty-result path below.
        val privateKey = mDeviceRegisterViewmodel.privateKey
        val resultStr = try {
            Wireguard.generateWifiP12Cert4BYOD(
                privateKey, byodCertInfoBean.certChain
            )
        } catch (e: Exception) {
            Logger.error(TAG, "downloadAndSaveCert failed to generateWifiP12Cert", e)
            null
        }
        if (TextUtils.isEmpty(resultStr)) {
            Logger.error(TAG, "downloadAndSaveCert resultStr is empty", null)
            showToast(getString(R.string.byod_device_register_create_cert_failed))
            return
        }

        //获取返回的数据
        val resultArr =
            resultStr!!.split("\\|".toRegex()).toTypedArray()
        // The native result is a pipe-separated record that must have exactly seven fields.
        // Kotlin's split keeps empty fields, so "a||||||" still counts as seven. Only field 0, the
        // base64 P12, is used.
        if (resultArr.size != 7) {
            showToast(getString(R.string.byod_device_register_create_cert_failed))
            Logger.error(TAG, "resultArr length=" + resultArr.size, null)
            return
        }
        val p12Base64 = resultArr[0]

        // The guide page receives this activity's title and, under data_cert, the P12. Its result
        // comes back to installCertLauncher.
        val intent = Intent(this, DeviceRegisterLocalHtmlActivity::class.java)
        intent.putExtra("title", title)

        var webUrl =
            mDeviceRegisterViewmodel.trustedDeviceConfig.value?.dynamicText?.registerGuide?.content
        // Uses the server-provided guide URL, with the bundled asset as the fallback when it is
        // empty.
        if (webUrl.isNullOrEmpty()) {
            // 兜底 html
            webUrl =
                "file:///android_asset/byod-device-register-guide-android/index.html"
        }
        intent.putExtra("url", webUrl)
        intent.putExtra("data_cert", p12Base64)
        installCertLauncher?.launch(intent)
    }

    /**
     * Looks for a certificate installed under the default alias, built from NAME_BYOD_CERT_PREFIX
     * plus the view model's suffix. If one is found it is used directly; otherwise the system
     * certificate picker opens.
     */
    fun performCertCheck() {
        Logger.info(TAG, "performCertCheck")
        mDeviceRegisterViewmodel.viewModelScope.launch {
            // KeyChain lookups may block and must not run on the main thread, hence the IO
            // dispatcher. Any failure yields null and leads to the picker.
            val privateKeyAndCert = withContext(Dispatchers.IO) {
                try {
                    val certName =
                        NAME_BYOD_CERT_PREFIX + mDeviceRegisterViewmodel.getCertCNSuffix(true)
                    Logger.info(TAG, "choosePrivateKeyAlias certName: $certName")
                    val privateKey = KeyChain.getPrivateKey(this@DeviceRegisterActivity, certName)
                    val certChain =
                        KeyChain.getCertificateChain(this@DeviceRegisterActivity, certName)
                    Pair(privateKey, certChain)
                } catch (e: Exception) {
                    Logger.error(TAG, "choosePrivateKeyAlias failed", e)
                    null
                }
            }

            // useDefaultCert becomes true only when the alias lookup returns both a key and a
            // chain. A later server rejection then reopens the picker instead of failing outright.
            if (privateKeyAndCert?.first != null && privateKeyAndCert.second != null) {
                withContext(Dispatchers.Main) {
                    useDefaultCert = true
                    trustDevice(privateKeyAndCert.first, privateKeyAndCert.second)
                }
            } else {
                useDefaultCert = false
                Logger.info(TAG, "choosePrivateKeyAlias privateKeyAndCert is null")
                withContext(Dispatchers.Main) {
                    showSystemChooseCertDialog()
                }
            }
        }
    }

    /**
     * Failure callback for the view model's trust request and for exceptions in
     * trustDeviceInternal.
     */
    private fun onCertCheckFailed() {
        hideLoadingDialog()
        showCertCheckFailedDialog()
    }

    /**
     * Register button action. It does nothing unless the config says the device needs trust; a
     * missing config counts as not needed. When the flag is set, the installed certificate is
     * checked.
     */
    private fun performRegisterDevice() {
        val registerDeviceConfig = mDeviceRegisterViewmodel.trustedDeviceConfig.value

        if (registerDeviceConfig?.needTrusted ?: false) {
            val certConfigSucc = try {
                mBYODKV.prefs.getBoolean("key_cert_config_success", false)
            } catch (e: Exception) {
                Logger.error("BYODKV", "failed to get cert config success", e)
                false
            }

            if (certConfigSucc) {
                // 开始证书校验
                performCertCheck()
            } else {
                val byodCertInfoBean =
                    mDeviceRegisterViewmodel.byodCertInfoData.value
                // An empty cert id means no certificate was issued yet, so the server is asked to
                // create one. Its answer arrives through the byodCertInfoData observer. Otherwise
                // the stored cert info is installed again.
                if (byodCertInfoBean?.certId.isNullOrEmpty()) {
                    // 开始创建证书
                    showLoadingDialog(false)
                    mDeviceRegisterViewmodel.createCert()
                } else {
                    performByodCertInfo(byodCertInfoBean)
                }
            }
        }
    }

    /**
     * Handles the server's verdict on the JWT. A null response or a non-zero code reopens the
     * picker when the default-alias certificate was used; otherwise it shows the failed dialog.
     */
    fun performTrustDeviceResult(response: BaseResponse<BYODTrustResultBean?>?) {
        Logger.info(
            TAG,
            "performTrustDeviceResult $response, useDefaultCert=$useDefaultCert"
        )

        hideLoadingDialog()

        if (response == null || response.code != 0) {
            if (useDefaultCert) {
                //尝试立即重新选择证书
                showSystemChooseCertDialog()
                return
            }
            showCertCheckFailedDialog()
            return
        }

        // On success, listeners are notified, the button and notice are hidden, and the config and
        // list reload. The reloaded config runs updateState again.
        EventBus.getDefault().post(ByodStatusChangedEvent())

        mBinding.btnRegister.visibility = View.GONE
        mBinding.tvDesc.visibility = View.GONE

        // 注册成功，重新拉配置、设备列表接口
        loadData()

        // The remove-certificate guide dialog appears only when the result reports a redundant
        // certificate; null data skips it.
        response.data?.let {
            if (!it.hasRedundantCert) {
                return
            }
            // 冗余证书移除指导框
            showRemoveCertDialog()
        }
    }

    private fun showCertCheckFailedDialog() {
        Logger.info(TAG, "showCertCheckFailedDialog")
        // Retry clears the flag and restarts registration from certificate creation. Cancel only
        // closes the loading dialog.
        AlertDialogs.showCommonConfirmDialog(
            this,
            getString(R.string.byod_cert_check_failed_desc), 4,
            getString(R.string.byod_cert_check_failed),
            TopGoApplication.instance.getString(R.string.byod_cert_retry_register),
            TopGoApplication.instance.getString(R.string.dialog_cancel),
            true,
            false,
            { dialog: DialogInterface, _: Int ->
                dialog.cancel()
                doRetryRegisterDevice()
            },
            { dialog: DialogInterface, _: Int ->
                dialog.cancel()
                hideLoadingDialog()
            }
        )
    }

    private fun showEmptyLayout() {
        mBinding.layoutEmpty.visibility = View.VISIBLE
        mBinding.rvDevices.visibility = View.GONE
    }

    /**
     * 老证书处理
     */
    private fun showRemoveCertDialog() {
        // The positive button opens the remove-certificate guide, using the server URL or the
        // bundled fallback. The other button just closes the dialog.
        AlertDialogs.showCommonConfirmDialog(
            this,
            getString(R.string.byod_remove_cert_dialog_desc),
            4,
            getString(R.string.byod_remove_cert_dialog_title),
            TopGoApplication.instance.getString(R.string.byod_device_register_remove_cert_help),
            TopGoApplication.instance.getString(R.string.alert_btn),
            true,
            false,
            { dialog, _ ->
                dialog.cancel()

                var url =
                    mDeviceRegisterViewmodel.trustedDeviceConfig.value?.dynamicText?.rmCertGuide?.content
                if (url.isNullOrEmpty()) {
                    // 兜底url
                    url = "file:///android_asset/byod-remove-certificate-android/index.html"
                }
                openLocalHtml(url, getString(R.string.byod_device_register_remove_cert_help))
            },
            { dialog, _ -> dialog.cancel() }
        )
    }

    /**
     * Both calls are asynchronous. Results come back through the trustedDeviceConfig and
     * trustedDeviceBean observers, and a device list failure comes back through onLoadDataError.
     */
    private fun loadData() {
        mDeviceRegisterViewmodel.getTrustedDeviceConfig()
        mDeviceRegisterViewmodel.getTrustedDevice(this::onLoadDataError)
    }

    private var isShowCertInstall = false

    private fun openLocalHtml(url: String, title: String?) {
        val intent = Intent(this, LocalHtmlActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    private fun showSystemChooseCertDialog() {
        // Resetting useDefaultCert first means a failure with the picked certificate shows the
        // failed dialog rather than reopening the picker, so the user is not looped through it.
        useDefaultCert = false
        Logger.info(TAG, "showSystemChooseCertDialog")
        // The picker lists only certificates whose issuer matches one of the two CA names. No key
        // type, host or preselected alias is passed. A cancelled pick gives a null alias, which
        // shows the failed dialog on the UI thread.
        KeyChain.choosePrivateKeyAlias(
            this,
            { alias ->
                val privateKey: PrivateKey?
                if (alias == null) {
                    Logger.info(TAG, "showSystemChooseCertDialog choosePrivateKeyAlias null")
                    ThreadUtils.runOnUiThread { showCertCheckFailedDialog() }
                    return@choosePrivateKeyAlias
                }
                try {
                    Logger.info(
                        TAG,
                        "showSystemChooseCertDialog choosePrivateKeyAlias alias: $alias"
                    )
                    // The chosen alias's key and chain go to trustDevice, which moves the work to
                    // the UI thread itself.
                    privateKey = KeyChain.getPrivateKey(this, alias)
                    val certChain = KeyChain.getCertificateChain(this, alias)

                    trustDevice(privateKey, certChain)
                } catch (e: Exception) {
                    Logger.error(TAG, "showSystemChooseCertDialog choosePrivateKeyAlias failed", e)
                }
            },
            null,
            parseIssuerPrincipals(
                arrayOf(
                    "CN=Trusted-Device-ICA-SealSuite",
                    "CN=Trusted-Device-ICA-SealSuite-Test"
                )
            ),
            null,
            -1,
            null
        )
    }

    private fun showUnTrustDeviceDialog(did: String) {
        AlertDialogs.showCommonConfirmDialog(
            this,
            getString(R.string.byod_unregister_device_desc),
            4,
            getString(R.string.byod_unregister_device),
            TopGoApplication.instance.getString(R.string.account_mfa_confirm),
            TopGoApplication.instance.getString(R.string.byod_unregister_device_dialog_cancel),
            true,
            false,
            { dialog, _ ->
                dialog.cancel()
                tryUnRegisterDevice(did)
            },
            { dialog, _ ->
                dialog.cancel()
            })
    }


    /**
     * 是否使用了按默认名称找到的证书
     */
    private var useDefaultCert = false

    private fun trustDevice(certKey: PrivateKey?, certChain: Array<out X509Certificate>?) {
        // Callers may be on a background thread, such as the KeyChain callback, so the work is
        // posted to the UI thread, where dialogs are shown.
        ThreadUtils.runOnUiThread { trustDeviceInternal(certKey, certChain) }
    }

    private fun trustDeviceInternal(
        certKey: PrivateKey?, certChain: Array<out X509Certificate>?,
    ) {
        // The leaf certificate's serial number in lowercase hex and the private key are signed
        // into a JWT, which is sent with the stored cert id. A missing key or an empty chain falls
        // back like a server rejection.
        try {
            if (certKey == null || certChain.isNullOrEmpty()) {
                hideLoadingDialog()
                if (useDefaultCert) {
                    showSystemChooseCertDialog()
                    return
                }
                showCertCheckFailedDialog()
                return
            }

            // certChain[0] is taken as the leaf certificate; for example, a serial number of 4096
            // becomes "1000".
            val cert = certChain[0]
            val signature = cert.serialNumber
            val serialNumber = signature.toString(16).lowercase()
            Logger.info(TAG, "Certificate SN: $serialNumber")
            var jwt = mDeviceRegisterViewmodel.generateJWT(
                serialNumber, certKey
            )

            // A missing or unreadable cert id is sent as an empty string.
            var certId = try {
                mBYODKV.prefs.getString("key_cert_id", null)
            } catch (e: Exception) {
                Logger.error("BYODKV", "failed to get certId", e)
                null
            }
            // The lambda handles request errors only; a server answer arrives through
            // trustDeviceResult.
            mDeviceRegisterViewmodel.trustDevice(jwt, certId ?: "") {
                onCertCheckFailed()
            }
        } catch (e: Exception) {
            onCertCheckFailed()
            Logger.error(TAG, "trustDevice failed", e)
        }
    }

    private fun tryUnRegisterDevice(did: String) {
        // Remembers the id so onUnTrustResult can tell whether this device itself was removed.
        mCurrentUnRegisterDid = did
        mDeviceRegisterViewmodel.unTrustDevice(did)
    }

    fun onUnTrustResult(you: CommonStringResultBean) {
        // Only a "success" result for this device's own id clears local state. Every result,
        // success or not, reloads the config and the list.
        if ("success" == you.result) {
            if (DeviceUtils.getDeviceId(TopGoApplication.instance.applicationContext) == mCurrentUnRegisterDid) {
                // 解绑的是当前设备，清除本地证书信息
                mClearingCertInfo = true
                mDeviceRegisterViewmodel.byodCertInfoData.value = null
                mClearingCertInfo = false

                EventBus.getDefault().post(ByodStatusChangedEvent())

                // With the flag cleared, the next registration starts again from certificate
                // creation.
                mBYODKV.setCertConfigSuccess(false)
            }
        }

        loadData()
    }

    /**
     * 更新状态
     */
    fun updateState() {
        // Shows the register button only when trust is needed. Its label and the notice depend on
        // the stored flag: for example, flag true gives the cert-check label and a visible notice.
        if (mDeviceRegisterViewmodel.trustedDeviceConfig.value?.needTrusted == true) {
            mBinding.btnRegister.visibility = View.VISIBLE

            val certConfigSucc = try {
                mBYODKV.prefs
                    .getBoolean("key_cert_config_success", false)
            } catch (e: Exception) {
                Logger.error("BYODKV", "failed to get cert config success", e)
                false
            }
            // 按钮状态
            if (certConfigSucc) {
                mBinding.tvDesc.visibility = View.VISIBLE
                mBinding.btnRegister.text = getString(R.string.device_register_cert_check)
            } else {
                mBinding.tvDesc.visibility = View.GONE
                mBinding.btnRegister.text = getString(R.string.device_register_button)
            }
        } else {
            mBinding.btnRegister.visibility = View.GONE
            mBinding.tvDesc.visibility = View.GONE
        }
    }

    private fun updateTrustedDeviceList() {
        // Re-renders from the current LiveData value without making a new request.
        performTrustedDevice(mDeviceRegisterViewmodel.trustedDeviceBean.value)
    }

    override fun initViewModel(): BaseViewModel {
        // Wires each LiveData to its handler with this activity as the lifecycle owner. The config
        // observer assumes non-null values.
        mDeviceRegisterViewmodel.trustedDeviceConfig.observe(
            this, { this.performTrustedConfig(it!!) })
        mDeviceRegisterViewmodel.trustedDeviceBean.observe(
            this,
            { this.performTrustedDevice(it) })

        mDeviceRegisterViewmodel.byodCertInfoData.observe(
            this,
            { if (!mClearingCertInfo) this.performByodCertInfo(it) })

        mDeviceRegisterViewmodel.trustDeviceResult.observe(
            this,
            { this.performTrustDeviceResult(it) })

        mDeviceRegisterViewmodel.unTrustDeviceResult.observe(this, { this.onUnTrustResult(it) })

        return mDeviceRegisterViewmodel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result path for FLAG_CONFIG_REQUEST_CODE. Unlike installCertLauncher, it sets the
        // cert-config-success flag before checking. A non-OK result is only logged.
        if (requestCode == FLAG_CONFIG_REQUEST_CODE) {
            isShowCertInstall = false
            if (resultCode == RESULT_OK) {
                mBYODKV.setCertConfigSuccess(true)
                updateState()
                showLoadingDialog()
                performCertCheck()
            } else {
                Logger.error("EmployeeWifiCertFragment", "failed to install byod cert, user cancel", null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before setContentView and before any listener setup in initTitle
        // and initView.
        mBinding = ActivityDeviceRegisterBinding.inflate(LayoutInflater.from(this))
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        setContentView(mBinding.root)
        // Registered during onCreate, before the activity starts, as the Activity Result API
        // requires.
        installCertLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == RESULT_OK) {
                    // On RESULT_OK from the guide, the button is refreshed and the installed
                    // certificate is checked at once.
                    updateState()
                    showLoadingDialog()
                    performCertCheck()
                }
            }

        initTitle()
        initView()

        // Initial load; the results render through the view model observers.
        loadData()
    }

    /**
     * Turns issuer DN strings into X500Principals for the picker filter. Null or empty input gives
     * null, malformed DNs are logged and skipped, and if none parse the result is null. For
     * example, two valid names give a two-element array.
     */
    fun parseIssuerPrincipals(issuerDNs: Array<out String?>?): Array<Principal?>? {
        if (issuerDNs == null || issuerDNs.isEmpty()) return null

        var principals: MutableList<Principal?>? = ArrayList()
        for (dn in issuerDNs) {
            var principal: X500Principal? = null
            try {
                principal = X500Principal(dn)
            } catch (e: IllegalArgumentException) {
                Logger.error(TAG, "Invalid issuer DN '$dn': ${e.message}", e)
            }
            if (principal != null) {
                principals!!.add(principal)
            }
        }

        if (principals!!.isEmpty()) principals = null

        return if (principals != null) principals.toTypedArray<Principal?>() else null
    }

    companion object {
        private const val TAG = "DeviceRegisterActivity"

        /**
         * Request code matched in onActivityResult.
         */
        const val FLAG_CONFIG_REQUEST_CODE = 101


        /**
         * Prefix of the default KeyChain alias searched in performCertCheck; the view model
         * supplies the rest.
         */
        const val NAME_BYOD_CERT_PREFIX = "APPD-MO-"
    }
}
