/*
 * Runs an employee Wi‑Fi screen that gets a client certificate, installs it through the system
 * KeyChain prompt and then joins an enterprise SSID with it. Wi‑Fi settings come from an
 * activity-scoped view model, first from a cached copy and then from live updates. The settings
 * choose the SSID, and the view model's cert-status and apply-cert results go to handlers that
 * call back into this fragment. The usual path is: configure, then applyCert, then installCert,
 * then onActivityResult, then connectWifi, and finally WifiHelper.connect with the callbacks held
 * here. A single connectState, changed only by setConnectState, decides both the main button's
 * action and the whole look of the screen, and every UI method needs mBinding to be inflated
 * first.
 */
package com.bytedance.topgo.fragment

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.security.KeyChain
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.utils.wifi.WifiPeapConnErr
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.viewmodel.EmployeeWifiViewModel
import com.byteplus.sealsuite.R
import unnamed.AppPrefs
import unnamed.ActivityHelper
import unnamed.ApplyCertResultHandler
import unnamed.CacheManager
import unnamed.CertValidHandler
import unnamed.CertRequestPreferences
import unnamed.CoroutineBuilders
import unnamed.DeviceUtils
import unnamed.FragmentEmployeeWifiCertBinding
import unnamed.Logger2
import unnamed.Md5Util
import unnamed.ToastUtils
import unnamed.PermissionHelper
import unnamed.TopGoConstants
import unnamed.WifiCertDialogClickListener
import unnamed.WifiCertInfoStore
import unnamed.WifiConnectBaseFragment
import unnamed.WifiHelper

class EmployeeWifiCertFragment : WifiConnectBaseFragment() {
    /**
     * Steps of the screen: no certificate set up yet, certificate ready but not connected,
     * connection in progress, and connected to one of the listed SSIDs.
     */
    enum class CertConnectState {
        STEP_CSR_CONFIG_NO,
        STEP_CONNECT_NO,
        STEP_CONNECTING,
        STEP_CONNECTED
    }

    /**
     * Set in onCreateView, so any method touching it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: FragmentEmployeeWifiCertBinding
    /**
     * Both callbacks are built once with this fragment and reused for every connect and disconnect
     * call.
     */
    val connectCallback = EmployeeWifiConnectCallback(this)
    val stateListener = EmployeeWifiDisconnectCallback(this)
    @JvmField
    var wifiConnector: WifiHelper? = null
    @JvmField
    var backupSsid: String? = null
    /**
     * Filled in asynchronously once the Lottie asset loads, and the connecting animation plays
     * only after that.
     */
    var lottieComposition: LottieComposition? = null
    /**
     * When true, refreshWifiState does nothing and the screen offers to reconfigure.
     * onConfigButtonClicked clears it after asking for a renewed certificate.
     */
    var certExpired = false
    var certApplying = false
    /**
     * Stops a second install prompt from opening. It is cleared when the prompt returns or fails
     * to start.
     */
    var certInstalling = false
    /**
     * Scoped to the host activity, so the same view model instance survives this fragment being
     * recreated.
     */
    val viewModelDelegate: Lazy<EmployeeWifiViewModel> = activityViewModels()
    val certStore: CertRequestPreferences by lazy {
        CertRequestPreferences()
    }
    val userInfoProvider = lazy {
        WifiCertInfoStore()
    }
    /**
     * Only setConnectState writes it, so the button action and the UI cannot drift apart.
     */
    var connectState: CertConnectState = CertConnectState.STEP_CSR_CONFIG_NO
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (wifiConnector == null) {
            wifiConnector = activity?.let { WifiHelper(it, it.lifecycleScope) }
        }
        (mBinding.titlebar.root.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            ActivityHelper.getStatusBarHeight(TopGoApplication.getInstance())
        mBinding.titlebar.tvTitle.text = getString(R.string.employee_wifi_title)
        mBinding.titlebar.tvTitleleft.setOnClickListener {
            activity?.finish()
        }
        mBinding.titlebar.ivTitleRight.visibility = View.GONE
        // Loaded in the background. Until the listener runs, STEP_CONNECTING shows no animation.
        LottieCompositionFactory.fromAsset(activity, "wifi_cert_config_anim.json")
            .addListener {
                lottieComposition = it
            }
        mBinding.btnConfig.setOnButtonClicked {
            // "Configure" (no certificate yet) applies for one first; "Connect" (or "Retry") connects once location is
            // allowed; "Disconnect" disconnects the shown SSID.
            when (connectState) {
                CertConnectState.STEP_CSR_CONFIG_NO -> onConfigButtonClicked()
                CertConnectState.STEP_CONNECT_NO -> requestLocationPermission(CacheManager(this, 20))
                else -> wifiConnector?.disconnect(mBinding.tvWifiName.text.toString(), stateListener)
            }
        }
        mBinding.tvManualHelp.setOnClickListener {
            connectWifi(mBinding.tvWifiName.text.toString())
        }
        mBinding.tvHelpTips.setOnClickListener {
            showPermissionDeniedDialog()
        }
        mBinding.layoutConfigFailedHelp.setOnClickListener {
            onConfigButtonClicked()
        }


        certStore.isReady()

        // Expiry checks run only when a certificate was issued before, meaning a stored device id
        // exists.
        if (!TextUtils.isEmpty(this.certStore.did)) {
            // A certificate issued for a different device id is treated like an expired one, so
            // the user is asked to reconfigure.
            if (userInfoProvider.value.isDidChange) {
                Logger2.debug(TAG, "cert did is not right")
                val tips = getString(R.string.wifi_cert_info_wrong)
                mBinding.tvTips.text = tips
                certExpired = true
                setConnectState(CertConnectState.STEP_CSR_CONFIG_NO)
            }
            val notAfterTime = certStore.notAfterTime

            Logger2.debug(TAG, "notAfterTime = $notAfterTime")
            // notAfterTime is in seconds, so it is multiplied by 1000 before comparing. For
            // example, a certificate ending 10 days from now leaves 864,000,000 ms. If that is
            // above CERT_EXPIRE_SOON_MILLIS, the server status is checked; otherwise the
            // certificate counts as expiring soon. A missing or empty value also leads to the
            // status check, and a non-numeric one throws from toLong.
            if (notAfterTime == null || TextUtils.isEmpty(notAfterTime)
                || notAfterTime.toLong()
                    .let { (it * 1000) - System.currentTimeMillis() > TopGoConstants.CERT_EXPIRE_SOON_MILLIS }) {
                getWifiViewModel().getCertStatus {
                }
            } else {
                val tips = getString(R.string.wifi_cert_expire_soon)
                mBinding.tvTips.text = tips
                certExpired = true
                setConnectState(CertConnectState.STEP_CSR_CONFIG_NO)
            }
        }
        // Works out the first state from the current connection and the stored certificate, before
        // any settings are applied.
        refreshWifiState()
        // Applies the cached settings right away, so the SSID shows before the view model's
        // LiveData sends anything.
        getWifiSettingBean()?.let {
            applySettings(it)
        }

        getWifiViewModel().getWifiSetting().observe(viewLifecycleOwner) {
            it ?: return@observe
            applySettings(it)
        }

        getWifiViewModel().getCertStatus().observe(viewLifecycleOwner) {
            it ?: return@observe
            // The handler gets this fragment and decides how to update its state from the status
            // result.
            CertValidHandler(this).invoke(it)
        }

        getWifiViewModel().getApplyCertResult().observe(viewLifecycleOwner) {
            it ?: return@observe
            // Results of applyCert land here. The handler gets this fragment so it can move on to
            // installing the certificate.
            ApplyCertResultHandler(this).invoke(it)
        }
        Logger2.debug(TAG, "current conn state = $connectState")
    }

    override fun onSsidSelected(ssid: WifiSettingBean.EmployeeSetting.SSID?) {
        // Also updates the base-class selection that connectWifi reads for the hidden-SSID flag.
        // The progress dialog is closed even when ssid is null.
        selectedSsid = ssid
        if(ssid != null) {
            mBinding.tvWifiName.text = ssid.getName()
            wifiConnector?.let {
                // If the device is already on the chosen network, it goes straight to connected so
                // the button offers to disconnect.
                if(CoroutineBuilders.isConnected(it.wifiManager, it.connectivityManager, ssid.getName())) {
                    setConnectState(CertConnectState.STEP_CONNECTED)
                } else {
                    setConnectState(CertConnectState.STEP_CONNECT_NO)
                }
            } ?: setConnectState(CertConnectState.STEP_CONNECT_NO)
        }
        hideProgressDialog()
    }

    fun connectCurrentSsid() {
        // A missing location permission is handled by the caller; this only checks that the
        // location service is switched on.
        if (!DeviceUtils.isLocationEnabled(requireContext())) {
            showLocationRequestDialog()
            return
        }
        val selectedSsid = mBinding.tvWifiName.text.toString()
        connectWifi(selectedSsid)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the KeyChain install prompt started in installCert uses this request code.
        if (requestCode == REQUEST_CODE_INSTALL_CERT) {
            certInstalling = false
            if (resultCode == Activity.RESULT_OK) {
                //install cert OK, try to connect WIFI.
                certStore.setInstalled(true)

                setConnectState(CertConnectState.STEP_CONNECT_NO)
                if (PermissionHelper.hasPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    connectCurrentSsid()
                } else {
                    showPermissionDeniedDialog()
                }
            } else {
                Logger2.error(
                    TAG,
                    "failed to install wifi cert, user cancel",
                    null
                )
                // If the user cancels, the screen goes back to configure, and the dialog's first
                // action runs the configure flow again.
                setConnectState(CertConnectState.STEP_CSR_CONFIG_NO)
                AlertDialogs.buildCommonConfirmDialog(context,
                    getString(R.string.employee_wifi_cert_install_failed),
                    2,
                    "",
                    TopGoApplication.getInstance().getString(R.string.employee_wifi_one_click),
                    TopGoApplication.getInstance().getString(R.string.dialog_cancel),
                    false,
                    true,
                    0,
                    0,
                    { _, _ ->
                        onConfigButtonClicked()
                    },

                    { _, _ ->

                    })
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentEmployeeWifiCertBinding.inflate(LayoutInflater.from(activity))
        return mBinding.root
    }

    override fun onStart() {
        super.onStart()
        // Checks again every time the fragment starts, so a connection change made while it was
        // hidden shows up on screen.
        refreshWifiState()
    }

    fun getWifiViewModel(): EmployeeWifiViewModel {
        return viewModelDelegate.value
    }

    /**
     * The guards run in order: no stored PKCS#12, Base64 that fails to decode, null data, then an
     * install already in progress. Each one returns quietly without setting certInstalling.
     */
    fun installCert() {
        val pkcs12 = certStore.pk12
        if (TextUtils.isEmpty(pkcs12)) return
        val data: ByteArray?
        try {
            data = Base64.decode(pkcs12, Base64.DEFAULT)
        } catch (e: Exception) {
            Logger2.error(TAG, "failed to base64 decode pk12", e)
            return
        }
        if (data == null) {
            Logger2.error(TAG, "wifi cert install cert is null", null)
            return
        }
        if (certInstalling) {
            Logger2.debug(TAG, "wifi cert is install ing")
            return
        }
        try {
            certInstalling = true
            // put into intent to bring up the prompt
            val installIntent = KeyChain.createInstallIntent()
            // "PKCS12" and "name" are the extras the KeyChain install intent reads: the
            // certificate bundle and the name it is suggested under.
            installIntent.putExtra("PKCS12", data)
            installIntent.putExtra("name",
                Md5Util.encodeName(AppPrefs.getGlobalString("activate_code")!!))
            startActivityForResult(installIntent, REQUEST_CODE_INSTALL_CERT)
        } catch (e: Exception) {
            certInstalling = false
            Logger2.error(TAG, "failed to parse pk12", e)
        }
    }

    fun refreshWifiState() {
        // While expired, the tips and reconfigure state set in onViewCreated must not be
        // overwritten.
        if (certExpired) return
        val currentWifi = wifiConnector?.getCurrentSsid()
        Logger2.debug(TAG, "current wifi = $currentWifi")
        val ssidList = WifiConnectBaseFragment.getSsidList()
        var connected = false
        // Picks the first listed SSID the device is already connected to and selects it. The loop
        // stops at the first match, so order in the list decides ties.
        ssidList?.let { ssidList ->
            for (ssid in ssidList) {
                val connector = wifiConnector
                if (connector != null &&
                    CoroutineBuilders.isConnected(connector.wifiManager, connector.connectivityManager, ssid.getName())) {
                    selectedSsid = ssid
                    mBinding.tvWifiName.text = ssid.getName()
                    setConnectState(CertConnectState.STEP_CONNECTED)
                    connected = true
                    break
                }
            }
        }

        if (connected) {
            return
        }
        // If not connected, the state depends only on whether the stored certificate is ready.
        if (!certStore.isReady()) {
            setConnectState(CertConnectState.STEP_CSR_CONFIG_NO)
        } else {
            setConnectState(CertConnectState.STEP_CONNECT_NO)
        }
    }

    fun applySettings(wifiSettingBean: WifiSettingBean) {
        // Cached under this key, presumably for getWifiSettingBean to read back on the next start.
        AppPrefs.getInstance().cacheObject(wifiSettingBean, "guest_wifi_setting")
        //check if employee tier expired
        val expired = if (wifiSettingBean.getEmployeeSetting()?.getStatus() == -1) {
            wifiSettingBean.getEmployeeSetting()?.getEnable() != true
        } else {
            wifiSettingBean.getEmployeeSetting()?.getStatus() != 0
        }
        if (expired) {
            ToastUtils.showToast(R.string.license_employee_expired_tips)
            activity?.finish()
            return
        }

        wifiSettingBean.getEmployeeSetting()?.let { employeeSetting ->
            // The certificate fields (and this device's address) the next CSR is made of.
            getWifiViewModel().saveCsrInfo(employeeSetting)

            // If the first auth type is not eap-tls, the title is replaced. If eap-tls comes first
            // and more types follow, a link appears that makes the SSID selectable.
            employeeSetting.getSupportAuthTypes()?.apply {
                if(size > 0 ) {
                   val authStr = get(0)
                   if (authStr != "eap-tls") {
                        mBinding.titlebar.tvTitle.text = getString(R.string.wifi_cert_conn)
                    }
                    if (size > 1 && authStr == "eap-tls")  {
                        mBinding.tvConnPwd.visibility = View.VISIBLE
                        mBinding.tvConnPwd.setOnClickListener {
                            setSsidArrowVisible(true)
                        }
                     }
                }
            }

            backupSsid = employeeSetting.getBackupSsid()
            val currentSsidList = WifiConnectBaseFragment.getSsidList()
            // With no SSID to connect to, the button is disabled and the rest of the setup is
            // skipped.
            if (null == currentSsidList) {
                mBinding.btnConfig.isEnabled = false
                return
            } else if (currentSsidList.isEmpty()) {
                mBinding.btnConfig.isEnabled = false
                return
            }
            mBinding.tvWifiName.apply {
                visibility = View.VISIBLE
            }
            // A choice already made (for example from onSsidSelected) is kept, and only an empty
            // selection falls back to the first SSID.
            if (selectedSsid == null) {
                selectedSsid = currentSsidList[0]
            }
            // ssidName always follows the first list entry, whatever SSID is selected.
            ssidName = currentSsidList[0].getName()

            selectedSsid?.let {
                mBinding.tvWifiName.text = it.getName()
                refreshWifiState()
            }

            // The SSID picker is offered only when there is a real choice, meaning more than one
            // network.
            if (currentSsidList.size > 1) {
                setSsidArrowVisible(true)
                mBinding.tvWifiName.setOnClickListener {
                    showSsidBottomSheet()
                }
            }
        }
    }

    fun setSsidArrowVisible(visible: Boolean) {
        mBinding.tvWifiName.isClickable = visible
        // A drawable id of 0 means no drawable, so hiding the arrow keeps only the Wi‑Fi icon on
        // the left.
        val rightDrawable = if (visible) R.drawable.ic_arr_down_tri_white else 0
        mBinding.tvWifiName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wifi_white, 0, rightDrawable, 0)
    }

    fun setConnectState(state: CertConnectState) {
        Logger2.debug(TAG, "setConnectState state = $state")
        connectState = state
        // Hides the tips and help first, so each branch only needs to show what it uses. Tips
        // reappear only in the expired configure state.
        mBinding.tvTips.visibility = View.GONE
        mBinding.tvHelp.visibility = View.GONE
        when (connectState) {
            CertConnectState.STEP_CSR_CONFIG_NO -> {
                resetAnimation()
                if (certExpired) {
                    mBinding.tvTips.visibility = View.VISIBLE
                    mBinding.btnConfig.setText(getString(R.string.wifi_cert_reconfig))
                } else {
                    mBinding.btnConfig.setText(getString(R.string.wifi_cert_config))
                }
                mBinding.ivBg.setImageResource(R.drawable.bg_wifi_gray)
                mBinding.ivStatus.visibility = View.VISIBLE
                mBinding.ivStatus.setImageResource(R.drawable.ic_cert_config_gray)
                mBinding.tvStatus.text = getString(R.string.wifi_cert_not_config)
                mBinding.tvConfigDesc.text = getString(R.string.wifi_cert_config_desc)
                mBinding.btnConfig.setBackgroundResource(R.drawable.bg_blue_blueborder_conner2)
                mBinding.btnConfig.setTextColor(resources.getColor(R.color.white))
                mBinding.layoutConfigFailedHelp.visibility = View.VISIBLE
                mBinding.tvHelp.visibility = View.VISIBLE
                mBinding.tvReconfig.visibility = View.GONE
            }

            CertConnectState.STEP_CONNECT_NO -> {
                resetAnimation()
                // Without fine-location permission or with location switched off, the button
                // becomes a retry. Its press then goes through the permission request in the click
                // handler.
                if (!PermissionHelper.hasPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) || !DeviceUtils.isLocationEnabled(requireContext())
                ) {
                    //no location permission or location disabled
                    mBinding.ivBg.setImageResource(R.drawable.bg_wifi_blue)
                    mBinding.ivStatus.visibility = View.VISIBLE
                    mBinding.ivStatus.setImageResource(R.drawable.ic_wifi_cert_state_connect)
                    mBinding.tvStatus.text = getString(R.string.wifi_state_not_connect)
                    mBinding.tvConfigDesc.text = getString(R.string.wifi_state_not_connect_desc)
                    mBinding.btnConfig.setText(getString(R.string.wifi_btn_retry))
                    mBinding.btnConfig.setBackgroundResource(R.drawable.bg_f6f8fa_corner8)
                    mBinding.btnConfig.setTextColor(resources.getColor(R.color.text_color_41464F))
                } else {
                    mBinding.ivBg.setImageResource(R.drawable.bg_wifi_gray)
                    mBinding.ivStatus.visibility = View.VISIBLE
                    mBinding.ivStatus.setImageResource(R.drawable.ic_wifi_cert_state_connect)
                    mBinding.tvStatus.text = getString(R.string.wifi_cert_not_connect)
                    mBinding.tvConfigDesc.text = getString(R.string.wifi_cert_connect_desc)
                    mBinding.btnConfig.setText(getString(R.string.wifi_cert_connect))
                    mBinding.btnConfig.setBackgroundResource(R.drawable.bg_blue_blueborder_conner2)
                    mBinding.btnConfig.setTextColor(resources.getColor(R.color.white))
                }
                mBinding.layoutConfigFailedHelp.visibility = View.GONE
                mBinding.tvReconfig.visibility = View.VISIBLE
                // Brings back the SSID arrow that connectWifi hid, but only when there are several
                // networks to choose from.
                WifiConnectBaseFragment.getSsidList()?.also {
                    if (it.size > 1) {
                        setSsidArrowVisible(true)
                    }
                }
            }

            CertConnectState.STEP_CONNECTING -> {
                // Any running animation and its listeners are cleared before the new composition
                // plays, so an earlier run cannot fire callbacks. If the composition has not
                // loaded yet, only the text and background change.
                lottieComposition?.let {
                    mBinding.ivStatus.visibility = View.INVISIBLE
                    mBinding.animationView.cancelAnimation()
                    mBinding.animationView.removeAllAnimatorListeners()
                    mBinding.animationView.progress = 0f
                    mBinding.animationView.setComposition(it)
                    mBinding.animationView.playAnimation()
                    // Set after playAnimation, so the animation keeps looping until resetAnimation
                    // is called when the state leaves connecting.
                    mBinding.animationView.repeatCount = ValueAnimator.INFINITE
                    mBinding.animationView.visibility = View.VISIBLE
                }
                mBinding.ivBg.setImageResource(R.drawable.bg_wifi_blue)
                mBinding.tvStatus.text = getString(R.string.wifi_cert_connecting)
                mBinding.tvConfigDesc.text = ""
                mBinding.btnConfig.setText(getString(R.string.employee_wifi_disconnect))
                mBinding.btnConfig.setBackgroundResource(R.drawable.bg_f6f8fa_corner8)
                mBinding.btnConfig.setTextColor(resources.getColor(R.color.text_color_333c47))
                mBinding.layoutConfigFailedHelp.visibility = View.GONE
                mBinding.tvReconfig.visibility = View.GONE
            }

            CertConnectState.STEP_CONNECTED -> {
                resetAnimation()
                mBinding.ivBg.setImageResource(R.drawable.bg_wifi_blue)
                mBinding.ivStatus.visibility = View.VISIBLE
                mBinding.ivStatus.setImageResource(R.drawable.ic_wifi_cert_connected)
                mBinding.tvStatus.text = getString(R.string.employee_wifi_connected)
                mBinding.tvConfigDesc.text = ""

                mBinding.btnConfig.setText(getString(R.string.employee_wifi_disconnect))
                mBinding.btnConfig.setBackgroundResource(R.drawable.bg_f6f8fa_corner8)
                mBinding.btnConfig.setTextColor(resources.getColor(R.color.text_color_333c47))
                mBinding.layoutConfigFailedHelp.visibility = View.GONE
                mBinding.tvReconfig.visibility = View.GONE
            }
        }
    }

    override fun showPermissionDeniedDialog() {
        AlertDialogs.buildCommonConfirmDialog(activity,
            getString(R.string.wifi_permission_denied_desc),
            4,
            getString(R.string.wifi_permission_title),
            getString(R.string.wifi_permission_agree),
            getString(R.string.wifi_permission_reject),
            true,
            true,
            0,
            0,
            WifiCertDialogClickListener(this, 2),
            { _, _ ->

            })
    }

    fun resetAnimation() {
        mBinding.animationView.cancelAnimation()
        mBinding.animationView.removeAllAnimatorListeners()
        mBinding.animationView.progress = 0f
        mBinding.animationView.visibility = View.GONE
    }

    fun onConfigButtonClicked() {
        Logger2.debug(TAG, "wifiCertConfig isCertExpired = $certExpired")
        // An expired certificate is renewed with applyCert(true). The flag is cleared at once, so
        // later refreshes run normally again while the request is pending.
        if (certExpired) {
            certApplying = true
            mBinding.btnConfig.showLoading()
            getWifiViewModel().applyCert(true)

            certExpired = false
        } else {
            // Without a stored bundle, a new certificate is requested. With one, it is only
            // installed, so no new request is made.
            if (TextUtils.isEmpty(certStore.pk12)) {
                certApplying = true
                mBinding.btnConfig.showLoading()
                getWifiViewModel().applyCert(false)
            } else {
                installCert()
            }
        }
    }

    fun connectWifi(selectedSsid: String) {
        mBinding.tvWifiName.text = selectedSsid
        // The SSID cannot be changed while connecting. The arrow returns when the state goes back
        // to not connected.
        setSsidArrowVisible(false)
        setConnectState(CertConnectState.STEP_CONNECTING)
        val rootCert = certStore.rootCert
        val pfxCert = certStore.pk12
        // The EAP identity is the email from the stored certificate info, or its common name when
        // the email is empty.
        val identity: String? = if (TextUtils.isEmpty(userInfoProvider.value.loadCertInfo().email)) userInfoProvider.value.loadCertInfo().commonName
        else userInfoProvider.value.loadCertInfo().email
        // All four values must be present. Otherwise the attempt is dropped, a toast is shown and
        // the state returns to not connected.
        if (selectedSsid.isNotEmpty() && !identity.isNullOrEmpty() && !rootCert.isNullOrEmpty() && !pfxCert.isNullOrEmpty()) {
            wifiConnector?.let {
                val trustedServers = WifiConnectBaseFragment.getGuestWifiSetting()?.getTrustedServerNames()
                // Settings without a certificate domain pass an empty string, not null.
                val certDomain = getWifiSettingBean()?.getEmployeeSetting()?.getCertDomainName() ?: ""
                val trustedAltName = WifiConnectBaseFragment.getGuestWifiSetting()?.getTrustedRootCaNames()
                it.connect(
                    selectedSsid,
                    identity,
                    "",
                    rootCert,
                    pfxCert,
                    true,
                    connectCallback,
                    trustedServers,
                    certDomain,
                    this.selectedSsid?.isHide() == true,
                    trustedAltName
                )
            }
        } else {
            ToastUtils.showToast(R.string.connectedFail)
            // the client certificate holds the private key, so only its absence is logged
            Logger2.debug(
                TAG,
                " wifi cert connect failed ssid=$selectedSsid identity=$identity cacert=$rootCert pfxcert=${if (pfxCert.isNullOrEmpty()) pfxCert else "***"}"
            )
            setConnectState(CertConnectState.STEP_CONNECT_NO)
        }
    }

    companion object {
        private const val TAG = "EmployeeWifiCertFragment"
        private const val REQUEST_CODE_INSTALL_CERT = 101

        @JvmStatic
        fun showConnectError(fragment: EmployeeWifiCertFragment, error: WifiPeapConnErr) {
            // An old saved network setup and hidden SSIDs each get their own dialog, and in those
            // cases the general failure dialog is not shown.
            if(error == WifiPeapConnErr.ERR_OLD_CONFIG_EXIST){
                fragment.showOldConfigExistDialog()
                return
            }
            val isHidden = fragment.selectedSsid?.isHide() ?: false
            if (isHidden) {
                fragment.showHiddenSsidErrorDialog()
                return
            }
            // Shows the specific error as a toast, then a dialog. Its first handler reinstalls the
            // stored certificate, and its second runs the configure flow again.
            ToastUtils.showToast(0, fragment.getErrorMessage(error))
            AlertDialogs.buildCommonConfirmDialog(fragment.activity,
                fragment.getString(R.string.wifi_connect_fail_msg),
                4,
                fragment.getString(R.string.connectedFail),
                fragment.getString(R.string.home_vpn_connect_failed_dialog_action2),
                fragment.getString(R.string.wifi_cert_retry),
                true,
                false,
                fragment.resources.getColor(R.color.text_title_black),
                fragment.resources.getColor(R.color.blue_base),
                { _, _ ->
                    fragment.installCert()
                },
                { _, _ ->
                    fragment.onConfigButtonClicked()
                })



        }
    }
}
