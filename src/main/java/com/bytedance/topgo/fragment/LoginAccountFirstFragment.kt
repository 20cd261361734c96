/*
 * Drives the first account-login page: it builds the list of available login methods from the
 * server's login settings and the third-party provider list, shows the first method as the main
 * login and the rest as a grid, and starts the chosen provider's flow. State lives in
 * activity-scoped view models (LoginViewModel, ThirdPartyLoginViewModel, SpaViewModel and the
 * inherited agreementViewModel), so values already loaded are applied at once in onViewCreated,
 * before the observers are attached. handleLoginSetting either hands over to LoginV2Activity or
 * fetches the provider list. updateLoginAuthOrders merges that list with the settings into
 * allAuthList and switches the visible layout. The provider launchers first require the privacy
 * items to be agreed, then find their provider entry by loginViewModel.mLoginPlatform; results
 * come back through view-model callbacks, a deep-link Uri in handleLoginCallback, or a
 * DdAuthResult event in onDingtalkCallback.
 */
package com.bytedance.topgo.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.SplashActivity
import com.bytedance.topgo.activity.adapter.LoginAuthAdapter
import com.bytedance.topgo.activity.common.CommonWebviewActivity
import com.bytedance.topgo.bean.AgreementBean
import com.bytedance.topgo.bean.AgreementItemBean
import com.bytedance.topgo.bean.LoginAuthOrder
import com.bytedance.topgo.bean.LoginSettingBean
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean
import com.bytedance.topgo.bean.protobuf.KnockBean
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.bytedance.topgo.view.PrivacyCheckboxGroupLayout
import com.bytedance.topgo.viewmodel.LoginViewModel
import com.bytedance.topgo.viewmodel.SpaViewModel
import com.bytedance.topgo.viewmodel.ThirdPartyLoginViewModel
import com.bytedance.topgo.widget.NoScrollGirdLayoutManger
import com.byteplus.sealsuite.R
import com.tencent.wework.api.IWWAPI
import com.tencent.wework.api.WWAPIFactory
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppPrefs
import unnamed.CoroutineRunner
import unnamed.DeviceUtils
import unnamed.DdAuthResult
import unnamed.DisplayUtils
import unnamed.FragmentLoginFirstPageBinding
import unnamed.KeyValueStore
import unnamed.FunctionObserver
import unnamed.Logger2
import unnamed.LoginAccountFirstObserver
import unnamed.LoginFragmentClickListener
import unnamed.LoginAuthObserver
import unnamed.AuthOrderComparator
import unnamed.LoginResultCallback
import unnamed.DeepLinkRouter
import unnamed.ActivityHelper
import unnamed.ToastUtils
import org.greenrobot.eventbus.EventBus

class LoginAccountFirstFragment : LoginBaseAccountFragment() {

    val TAG = "LoginAccountFirstFragment"

    /**
     * Scoped to the activity, so other fragments of the same activity share this view model and
     * the settings it already holds.
     */
    override val loginViewModel: LoginViewModel by activityViewModels()
    val thirdPartyLoginViewModel: ThirdPartyLoginViewModel by activityViewModels()
    private val spaViewModel: SpaViewModel by activityViewModels()

    lateinit var mBinding: FragmentLoginFirstPageBinding
    /**
     * Created in loginByDingtalk for the appid of the matching provider entry, and replaced on
     * each call.
     */
    var ddShareApi: IDDShareApi? = null
    /**
     * Created in onViewCreated and released in onDestroyView, so its lifetime follows the view,
     * not the fragment.
     */
    var wwApi: IWWAPI? = null
    /**
     * Points to whichever privacy checkbox group is on screen: the account layout when the main
     * login is feilian, ldap or radius, and the third-party layout otherwise; isPrivacyChecked and
     * showPrivacyWarning read it.
     */
    var privacyLayout: PrivacyCheckboxGroupLayout? = null

    /**
     * Auth entries shown below the first one
     */
    val moreAuthOrders = ArrayList<LoginAuthOrder>()

    /**
     * All auth entries, the first one is the main login
     */
    val allAuthList = ArrayList<LoginAuthOrder>()

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        // Inflates with no parent, and the binding is rebuilt each time the view is recreated.
        mBinding =
            FragmentLoginFirstPageBinding.bind(LayoutInflater.from(activity).inflate(R.layout.fragment_login_first_page, null, false))
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // Paired with the createWWAPI call in onViewCreated, so each new view gets a fresh API
            // object.
            wwApi?.unregisterApp()
            wwApi?.detach()
        } catch (e: Exception) {
        }
        // EventBus rejects registering the same subscriber twice, so this must stay paired with
        // the register call in onViewCreated.
        EventBus.getDefault().unregister(this)
    }

    var loginAuthAdapter: LoginAuthAdapter? = null

    /**
     * Delivered on the main thread, so the toasts and the progress dialog can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDingtalkCallback(event: DdAuthResult) {
        val errCode = event.errCode
        // errCode 0 means the code is exchanged through loginByCode and the progress dialog stays
        // up; -2 shows the cancelled toast; any other value, for example -1, shows the failed
        // toast. Both of the last two hide the dialog that loginByDingtalk showed.
        if (errCode == 0) {
            val code = event.code
            val state = event.state
            Logger2.info(TAG)
            showProgressDialog()
            thirdPartyLoginViewModel.loginByCode("dingtalk", code, state, LoginResultCallback(this, 3))
        } else if (-2 == errCode) {
            ToastUtils.showToast(getString(R.string.login_auth_canceled))
            hideProgressDialog()
        } else {
            hideProgressDialog()
            ToastUtils.showToast(getString(R.string.login_auth_failed))
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Reset on every view creation; the launchers below look up their provider entry by this
        // value.
        loginViewModel.mLoginPlatform = "feilian"

        EventBus.getDefault().register(this)
        wwApi = WWAPIFactory.createWWAPI(activity)

        // The dialog stays up until updateLoginAuthOrders hides it, once the provider list has
        // been turned into the login layout.
        showProgressDialog()
        loginViewModel.getLoginSetting()
        privacyLayout = mBinding.layoutPrivacyFeilian
        loginAuthAdapter = LoginAuthAdapter()
        loginAuthAdapter!!.setOnItemClickListener(LoginAuthObserver(this, 0))
        mBinding.listAuthType.setAdapter(loginAuthAdapter)
        mBinding.btnThirdLogin.setOnClickListener(LoginFragmentClickListener(this, 1))
        mBinding.loginBtnNext.setOnButtonClicked(LoginFragmentClickListener(this, 2))

        val hintLabel = getString(R.string.login_account_input_hint, "")
        mBinding.etLoginAccount.hint = hintLabel

        // Values cached in the activity-scoped view models are applied now, so a recreated view
        // shows its login methods without waiting for a new fetch.
        val third = thirdPartyLoginViewModel.thirdLoginInfo.value
        if (third != null) {
            updateLoginAuthOrders(third)
        }

        val loginSetting = loginViewModel.mLoginSettingData.value as LoginSettingBean?
        if (loginSetting != null) {
            handleLoginSetting(loginSetting)
        }

        /**
         * 隐私协议相关
         */
        mBinding.layoutPrivacyFeilian.setOnCbClickListener(LoginAuthObserver(this, 1))
        mBinding.layoutPrivacyThird.setOnCbClickListener(LoginAuthObserver(this, 2))

        val tips =
            if (TextUtils.isEmpty("")) View.VISIBLE else View.GONE
        mBinding.tvThirdTips.visibility = tips
        mBinding.tvThirdTips.setOnClickListener(LoginFragmentClickListener(this, 3))

        agreementViewModel.getAgreement(errorCallback = LoginAccountFirstObserver(this, 13))

        mBinding.toolbarRlBack.setOnClickListener(LoginFragmentClickListener(this, 0))

        val hl = getString(R.string.login_feilian_label, getString(R.string.app_name))
        mBinding.tvChangeCorp.text = hl

        // With no agreement loaded yet, updateAgreement(null) installs the single default required
        // item, so the checkbox group is never empty.
        if (agreementViewModel.mCurrentAgreementBean == null) {
            updateAgreement(null)
        } else {
            agreementViewModel.mCurrentAgreementBean?.let {
                privacyLayout?.setAgreementData(it)
            }
        }

        // Each observer is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed and does not pile up on recreation.
        loginViewModel.lookUp.observe(viewLifecycleOwner, FunctionObserver(8, LoginAccountFirstObserver(this, 0)))
        thirdPartyLoginViewModel.thirdLoginInfo.observe(viewLifecycleOwner, FunctionObserver(8, LoginAccountFirstObserver(this, 2)))
        thirdPartyLoginViewModel.larkTokenInfo2.observe(viewLifecycleOwner, FunctionObserver(8, LoginAccountFirstObserver(this, 3)))
        thirdPartyLoginViewModel.authResult.observe(viewLifecycleOwner, FunctionObserver(8, LoginAccountFirstObserver(this, 4)))
        thirdPartyLoginViewModel.authResultV2.observe(viewLifecycleOwner, FunctionObserver(8, LoginAccountFirstObserver(this, 5)))
        loginViewModel.userInfo.observe(viewLifecycleOwner, FunctionObserver(8, LoginAccountFirstObserver(this, 6)))
        loginViewModel.mAuthToken.observe(viewLifecycleOwner, FunctionObserver(8, LoginAccountFirstObserver(this, 7)))
        loginViewModel.mLoginSettingData.observe(viewLifecycleOwner, FunctionObserver(8, LoginAccountFirstObserver(this, 8)))
        loginViewModel.mLoginErr404.observe(viewLifecycleOwner, FunctionObserver(8, LoginAccountFirstObserver(this, 9)))

        thirdPartyLoginViewModel.customTokenInfo.observe(viewLifecycleOwner, FunctionObserver(8, LoginAccountFirstObserver(this, 10)))

        // The back button's visibility depends on the latest SpaViewModel response, if one exists.
        val scoutResp = spaViewModel.mCurrentKnockDetectResp.value
        if (scoutResp != null) {
            updateKnockVisibility(scoutResp)
        }
        agreementViewModel.agreementInfo.observe(viewLifecycleOwner, FunctionObserver(8, LoginAccountFirstObserver(this, 1)))
    }

    /**
     * Builds the agreement to show. An empty or missing list becomes one required item with the
     * default privacy label. Ticks the user already gave carry over by id: if the old list has id
     * 5 agreed and the new list also has id 5, the new item starts agreed. The result is stored in
     * the view model, cached under "agreement_info", and pushed to both checkbox groups.
     */
    fun updateAgreement(bean: AgreementBean?) {
        val agreementBean = bean ?: AgreementBean()
        val agreementList = agreementBean.agreementList
        if (agreementList == null || agreementList.isEmpty()) {
            val defaultList = ArrayList<AgreementItemBean>()
            val defaultItem = AgreementItemBean()
            defaultItem.copy = TopGoApplication.instance.getString(R.string.privacy_protocol_label)
            defaultItem.isRequired = true
            defaultList.add(defaultItem)
            agreementBean.agreementList = defaultList
        }
        // Runs before mCurrentAgreementBean is replaced, because the old bean is the only source
        // of the earlier isAgreed values.
        if (agreementViewModel.mCurrentAgreementBean != null) {
            agreementViewModel.mCurrentAgreementBean?.agreementList?.let { oldList ->
                agreementBean.agreementList?.let { newList ->
                    oldList.forEach { old ->
                        newList.forEach { new ->
                            if (old.id == new.id) {
                                new.isAgreed = old.isAgreed
                            }
                        }
                    }
                }
            }
        }
        // From here on the two checkbox groups and the cached copy hold the same bean.
        agreementViewModel.mCurrentAgreementBean = agreementBean
        AppPrefs.getInstance().cacheObject(agreementViewModel.mCurrentAgreementBean, "agreement_info")
        mBinding.layoutPrivacyFeilian.setAgreementData(agreementBean)
        mBinding.layoutPrivacyThird.setAgreementData(agreementBean)
    }

    /**
     * The back toolbar shows only when code is 0, data is present and data.enable is true. In
     * every other case it is INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    fun updateKnockVisibility(resp: KnockBean.response) {
        if ((resp.code == 0) && (resp.data != null) && resp.data!!.enable) {
            mBinding.toolbarRlBack.visibility = View.VISIBLE
        } else {
            mBinding.toolbarRlBack.visibility = View.INVISIBLE
        }
    }

    /**
     * Rebuilds allAuthList. It adds one entry per provider that has an alias, keyed by aliasKey
     * when present, otherwise by alias, with order Int.MAX_VALUE. It then applies
     * settings.loginOrders and drops entries that are not listed or not supported. The first
     * remaining entry becomes the main login, and the rest go to moreAuthOrders. With no settings
     * loaded, only the provider entries are collected and the screen is left unchanged.
     */
    fun updateLoginAuthOrders(authInfoList: List<ThirdPartyLoginInfoBean>?) {
        hideProgressDialog()
        val loginSetting = loginViewModel.mLoginSettingData.value as LoginSettingBean?
        val allAuthList = this.allAuthList
        allAuthList.clear()
        // A provider with a null alias is skipped. The dingtalk appid is stored in DeviceUtils
        // while the list is read, before any filtering.
        if (authInfoList != null && !authInfoList.isEmpty()) {
            for (info in authInfoList) {
                val alias = info.alias
                if (alias != null) {
                    val authOrder = LoginAuthOrder(Int.MAX_VALUE, info.aliasKey ?: alias, info, "", 0, alias)
                    allAuthList.add(authOrder)
                    if (alias == "dingtalk") {
                        DeviceUtils.ddAppId = info.appid
                    }
                }
            }
        }
        if (loginSetting != null) {
            // Example: providers lark (no aliasKey) and dingtalk (aliasKey "dd1"), loginOrders
            // ["ldap","lark"], enableLdap true. ldap is added with order 0 and lark gets order 1.
            // The "dd1" entry is then removed because it is not in loginOrders, which leaves ldap
            // and lark for AuthOrderComparator(3).
            if (!CoroutineRunner.isEmpty(loginSetting.loginOrders)) {
                var pos = 0
                val pl = loginSetting.loginOrders.size
                while (pos < pl) {
                    val targetAuth = loginSetting.loginOrders[pos]
                    // feilian and ldap are added only when their enable flag is set. Otherwise the
                    // name is matched against an entry's auth key, and the matched entry takes
                    // this position as its order. A name that matches nothing adds nothing.
                    if ("feilian" == targetAuth && loginSetting.enableCorplink) {
                        allAuthList.add(LoginAuthOrder(pos, "feilian", null, alias = "feilian"))
                    } else if ("ldap" == targetAuth && loginSetting.enableLdap) {
                        allAuthList.add(LoginAuthOrder(pos, "ldap", null, alias = "ldap"))
                    } else {
                        for (authOrder in allAuthList) {
                            if (targetAuth == authOrder.auth) {
                                authOrder.order = pos
                                break
                            }
                        }
                    }
                    pos++
                }

                var it = allAuthList.iterator()
                while (it.hasNext()) {
                    val authOrder = it.next()

                    // filter not in white list
                    val auth = authOrder.auth
                    var isInWhiteList = false
                    // Entries are kept only if their auth key appears in loginOrders, so a
                    // provider listed under its aliasKey must be named by that key in the
                    // settings.
                    if (loginSetting.loginOrders != null && !loginSetting.loginOrders!!.isEmpty()) {
                        for (login in loginSetting.loginOrders!!) {
                            if (auth == login) {
                                isInWhiteList = true
                                break
                            }
                        }
                        if (!isInWhiteList) {
                            it.remove()
                            continue
                        }
                    }

                    // custom login settings are always kept
                    if (authOrder.authInfo != null && authOrder.authInfo!!.isCustom) {
                        continue
                    }

                    // filter not in supported list
                    val alias = authOrder.alias
                    var isSupported = false
                    if (alias == "feilian"
                        || alias == "ldap"
                        || alias == "lark"
                        || alias == "dingtalk"
                        || alias == "weixin"
                        || alias == "aad"
                        || alias == "authing"
                        || alias == "larksuite"
                        || alias == "okta"
                        || alias == "radius"
                    ) {
                        isSupported = true
                    }
                    if (!isSupported) {
                        // not supported, remove
                        it.remove()
                    }
                }
                // The list's first element after sorting becomes the main login that is read
                // further down.
                allAuthList.sortWith(AuthOrderComparator(3))
            } else {
                // if no login order info, use ldap and/or feilian
                if (loginSetting.enableLdap) {
                    allAuthList.add(0, LoginAuthOrder(0, "ldap", null, alias = "ldap"))
                    if (loginSetting.enableCorplink) {
                        allAuthList.add(0, LoginAuthOrder(0, "feilian", null, alias = "feilian"))
                    }
                } else {
                    allAuthList.add(0, LoginAuthOrder(0, "feilian", null, alias = "feilian"))
                }
            }
            Logger2.debug(TAG, "mAllAuthList = $allAuthList")
            if (allAuthList.size > 0) {
                val firstAuth = allAuthList[0].alias
                val loginInfoBean = allAuthList[0].authInfo
                // The view model keeps the main login entry for use outside this method.
                loginViewModel.mQuickLoginAuthOrder = allAuthList[0]
                // These three base methods show the account input with the feilian privacy group.
                // Every other alias shows a single third-party button with the third-party privacy
                // group.
                if (firstAuth == "feilian" || firstAuth == "ldap" || firstAuth == "radius") {
                    // base auth: feilian, ldap, radius
                    privacyLayout = mBinding.layoutPrivacyFeilian
                    mBinding.layoutLoginFeilian.visibility = View.VISIBLE
                    mBinding.layoutTopThirdLogin.visibility = View.GONE
                    if ("feilian" == firstAuth) {
                        val loginSetting = loginViewModel.mLoginSettingData.value as LoginSettingBean?
                        var hintLabel = ""
                        var hintTitle: String?
                        if (loginSetting != null) {
                            val loginSettings = loginSetting.loginAccount
                            if (loginSettings != null) {
                                // The hint joins one label per configured account type, in
                                // settings order. For example, with ["userid","email"], no custom
                                // userid name, and labels "id" and "email", it becomes "id/email".
                                // The label line then shows "Id/email". Unknown types and null
                                // items are ignored.
                                for (loginItem in loginSettings) {
                                    if (loginItem != null) {
                                        when (loginItem) {
                                            "userid" -> hintLabel += (if (TextUtils.isEmpty((loginViewModel.mLoginSettingData.value as LoginSettingBean?)?.loginUserIdName)) getString(R.string.login_auth_userid) else (loginViewModel.mLoginSettingData.value as LoginSettingBean?)?.loginUserIdName) + "/"
                                            "email" -> hintLabel = StringBuilder(hintLabel).append(getString(R.string.login_account_email)).append('/').toString()
                                            "mobile" -> hintLabel = StringBuilder(hintLabel).append(getString(R.string.login_account_phone)).append('/').toString()
                                        }
                                    }
                                }
                                // Only the trailing separator is removed; an empty list of account
                                // types leaves an empty label.
                                hintLabel = hintLabel.removeSuffix("/")
                            }
                        }
                        val accountHint = getString(R.string.login_account_input_hint, hintLabel)
                        mBinding.etLoginAccount.hint = accountHint
                        // Only the first character is upper-cased, using Locale.ROOT; a label of a
                        // single character is left as it is.
                        if (hintLabel.length > 1) {
                            hintLabel = hintLabel.substring(0, 1).uppercase(Locale.ROOT) + hintLabel.substring(1, hintLabel.length)
                        }
                        mBinding.tvLabel.text = hintLabel
                        hintTitle = getString(R.string.login_title_welcome)
                        mBinding.tvTitle.text = hintTitle
                    } else if ("ldap" == firstAuth) {
                        // A missing or empty custom LDAP name falls back to the built-in LDAP
                        // label, and that name fills the hint, the label and the title.
                        val ldapName =
                            if (loginViewModel.loginSetting?.loginLdapName == null || loginViewModel.loginSetting?.loginLdapName!!.isEmpty()) getString(
                                R.string.login_auth_ldap
                            ) else loginViewModel.loginSetting?.loginLdapName
                        val ldapHint = getString(R.string.login_hint_ldap, ldapName)
                        val hintLabel = getString(R.string.login_account_input_hint, ldapHint)
                        mBinding.etLoginAccount.hint = hintLabel
                        val ldapTitle = getString(R.string.login_label_ldap, ldapName)
                        mBinding.tvLabel.text = ldapTitle
                        mBinding.tvTitle.text = getString(R.string.login_title_ldap, ldapName)
                    } else if ("radius" == firstAuth) {
                        val ldapName = getString(R.string.login_auth_radius)
                        val radiusHint = getString(R.string.login_hint_ldap, ldapName)
                        val hintLabel = getString(R.string.login_account_input_hint, radiusHint)
                        mBinding.etLoginAccount.hint = hintLabel
                        mBinding.tvLabel.text = getString(R.string.wifi_guest_account)
                        mBinding.tvTitle.text = getString(R.string.login_title_ldap, ldapName)
                    }
                } else {
                    // quick login
                    privacyLayout = mBinding.layoutPrivacyThird
                    mBinding.layoutLoginFeilian.visibility = View.GONE
                    mBinding.layoutTopThirdLogin.visibility = View.VISIBLE
                    // A provider's fullTitle takes precedence. Otherwise the button text comes
                    // from the alias, and an alias with no matching string, for example a custom
                    // one, gets the generic quick-login text.
                    val authingTitle = loginInfoBean?.fullTitle
                    if (loginInfoBean != null && authingTitle != null) {
                        mBinding.btnThirdLogin.text = authingTitle
                    } else {
                        var hintStr = 0
                        when (firstAuth) {
                            "lark" -> hintStr = R.string.login_quick_lark
                            "larksuite" -> hintStr = R.string.login_quick_larksuite
                            "weixin" -> hintStr = R.string.login_quick_weichat
                            "dingtalk" -> hintStr = R.string.login_quick_dingtalk
                            "aad" -> hintStr = R.string.login_quick_aad
                            "authing" -> hintStr = R.string.login_quick_authing
                            "okta" -> hintStr = R.string.login_quick_okta
                        }
                        if (0 == hintStr) {
                            mBinding.btnThirdLogin.text = getString(R.string.login_v2_quick_login_btn)
                        } else {
                            mBinding.btnThirdLogin.text = getString(hintStr)
                        }
                    }
                }
                // Everything after the first entry becomes the secondary list. With one entry it
                // stays empty.
                moreAuthOrders.clear()
                val loginingList = moreAuthOrders
                for (i in 1 until allAuthList.size) {
                    loginingList.add(allAuthList[i])
                }
                Logger2.debug(TAG, "more auth list = $loginingList")
                val isPad = ActivityHelper.isTablet(activity)
                // The secondary grid is filled and resized only on tablets; on other devices
                // layoutThirdLogin and the adapter keep whatever they held before.
                if (isPad) {
                    if (loginingList.size > 0) {
                        mBinding.layoutThirdLogin.visibility = View.VISIBLE
                        // Columns equal the entry count, capped at 5, and side margins are 78dp
                        // below 3 entries and 24dp otherwise. So 2 entries give 2 columns with
                        // 78dp margins, and 7 entries give 5 columns with 24dp margins.
                        val spanSize = if (loginingList.size < 5) loginingList.size else 5
                        val ctx = context
                        val lp = if (ctx != null) NoScrollGirdLayoutManger(ctx, spanSize) else null
                        mBinding.listAuthType.layoutManager = lp
                        if (loginAuthAdapter != null) {
                            loginAuthAdapter!!.updateCustomLdapName(loginViewModel.loginSetting?.loginLdapName)
                        }
                        loginAuthAdapter?.submitList(loginingList)
                        // notifyDataSetChanged follows submitList because the same moreAuthOrders
                        // instance is submitted again after being changed in place.
                        loginAuthAdapter?.notifyDataSetChanged()
                        val paddingDp = if (loginingList.size < 3) 78 else 24
                        val params = mBinding.listAuthType.layoutParams as ConstraintLayout.LayoutParams
                        params.leftMargin = DisplayUtils.dpToPx(activity, paddingDp)
                        params.rightMargin = DisplayUtils.dpToPx(activity, paddingDp)
                    } else {
                        mBinding.layoutThirdLogin.visibility = View.GONE
                    }
                }
            }
        }
    }

    fun isPrivacyChecked(): Boolean {
        // Returns true when no privacy group is set; otherwise the answer comes from the group
        // currently referenced by privacyLayout.
        return if (privacyLayout != null) {
            privacyLayout?.isAllRequiredAgreed() ?: true
        } else true
    }

    fun showPrivacyWarning() {
        if (privacyLayout != null) {
            showPrivacyDialog(privacyLayout!!)
        }
    }

    /**
     * Opens the page in the in-app web view activity, using fixed extras (no cookie, renew set,
     * not from splash).
     */
    fun openWebview(url: String, title: String) {
        val intent = Intent(activity, CommonWebviewActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        intent.putExtra("from_splash", false)
        intent.putExtra("use_cookie", false)
        intent.putExtra("renew", true)
        startActivity(intent)
    }

    fun handleLoginSetting(data: LoginSettingBean?) {
        // Only an explicit isV1Login of true hands over to LoginV2Activity and finishes this
        // activity. A null bean or any other value goes on to fetch the third-party provider list.
        if (data != null && true == data.isV1Login) {
            activity?.let {
                val intent = Intent(it, LoginV2Activity::class.java)
                it.startActivity(intent)
                it.finish()
            }
        } else {
            // get third party login info first
            thirdPartyLoginViewModel.getThirdPartyLoginInfo(LoginAccountFirstObserver(this, 12))
        }
    }

    /**
     * Two deep-link shapes are handled. A URI containing "login/callback" (case-sensitive) needs
     * alias_key, code and state, and goes to checkThirdTokenV2. Any other URI needs a token
     * parameter and goes to checkThirdToken. If a required parameter is empty, the main activity
     * is opened instead of logging in.
     */
    fun handleLoginCallback(bundle: Uri) {
        try {
            val callbackUrl = bundle.toString()
            val isAlias = callbackUrl.contains("login/callback", false)
            if (isAlias) {
                val alias = bundle.getQueryParameter("alias_key")
                val code = bundle.getQueryParameter("code")
                val state = bundle.getQueryParameter("state")
                if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(code) || TextUtils.isEmpty(state)) {
                    activity?.let { SplashActivity.startMainActivity(it) }
                    return
                }
                showProgressDialog()
                // The non-null assertions hold because the TextUtils.isEmpty check above returned
                // early for null or empty values.
                thirdPartyLoginViewModel.checkThirdTokenV2(alias!!, code!!, state!!, LoginResultCallback(this, 0))
            } else {
                val oneTimeToken = bundle.getQueryParameter("token")
                if (TextUtils.isEmpty(oneTimeToken)) {
                    activity?.let { SplashActivity.startMainActivity(it) }
                    return
                }
                Logger2.info(TAG)
                showProgressDialog()
                thirdPartyLoginViewModel.checkThirdToken(oneTimeToken!!, LoginResultCallback(this, 1))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Gated by the privacy check like the provider launchers, and shows the progress dialog until
     * the refresh callback runs.
     */
    fun refreshThirdPartyLogin() {
        if (!isPrivacyChecked()) {
            showPrivacyWarning()
            return
        }
        showProgressDialog()
        thirdPartyLoginViewModel.refreshThirdPartyLoginInfo(LoginAccountFirstObserver(this, 11))
    }

    /**
     * Rebuilds the login layout from loginData, looks up the provider matching mLoginPlatform in
     * that same list, and opens its loginUrl in an external app.
     */
    fun loginByFeishu(pkce: String?, loginData: List<ThirdPartyLoginInfoBean>?) {
        if (!isPrivacyChecked()) {
            showPrivacyWarning()
            return
        }
        // Runs before the lookup, so the layout matches the list the login URL is taken from.
        updateLoginAuthOrders(loginData)
        val feishuLoginData =
            if (loginViewModel.mLoginPlatform != null) findLoginInfoByAlias(loginViewModel.mLoginPlatform!!, loginData) else null
        if (feishuLoginData != null) {
            val feishuLoginUrl = feishuLoginData.loginUrl
            if (feishuLoginUrl != null) {
                Logger2.debug(TAG, "feishuLogin url = $feishuLoginUrl")
                // The verifier is stored before the browser is launched. If there is no matching
                // entry or it has no loginUrl, nothing is stored or opened.
                KeyValueStore.getInstance().put("login_code_verifier", pkce, false)
                activity?.let {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(feishuLoginUrl))
                    try {
                        // The URL is opened only if some installed activity can handle it; if none
                        // can, nothing happens and no message is shown.
                        if (intent.resolveActivity(it.packageManager) != null) {
                            it.startActivity(intent)
                        }
                    } catch (e: Exception) {
                        Logger2.error("RouterManager", "openByActionView failed to start any Activity", e)
                    }
                }
            }
        }
    }

    fun loginByDingtalk() {
        Logger2.debug(TAG, "dingTalkLogin mLoginPlatform=" + loginViewModel.mLoginPlatform)
        if (!isPrivacyChecked()) {
            showPrivacyWarning()
            return
        }
        val ddLoginData =
            if (loginViewModel.mLoginPlatform != null) findLoginInfoByAlias(loginViewModel.mLoginPlatform!!, thirdPartyLoginViewModel.thirdLoginInfo.value) else null
        if (ddLoginData != null) {
            val scope = ddLoginData.scope
            val state = ddLoginData.state
            val appId = ddLoginData.appid
            // scope, state and appid must all be present, otherwise nothing happens. The appid is
            // stored in DeviceUtils and used to create the share API for this request.
            if (scope != null && state != null && appId != null) {
                DeviceUtils.ddAppId = appId
                ddShareApi = DDShareApiFactory.createDDShareApi(activity, appId, true)
                if (ddShareApi != null) {
                    val req = SendAuth.Req()
                    req.scope = scope
                    req.state = state
                    // A missing app shows a toast and returns before any progress dialog is shown.
                    if (!ddShareApi!!.isDDAppInstalled) {
                        ToastUtils.showToastRes(R.string.login_dingtalk_not_install)
                        return
                    }
                    val supportVersion = req.supportVersion
                    // When the request needs a newer API level than the installed app supports, a
                    // fixed-text toast is shown and nothing is sent.
                    if (supportVersion > ddShareApi!!.ddSupportAPI) {
                        ToastUtils.showToastWithType(0, "钉钉版本过低，不支持登录授权")
                    } else {
                        // The dialog is shown before sendReq; onDingtalkCallback hides it on
                        // cancel or failure.
                        showProgressDialog()
                        ddShareApi!!.sendReq(req)
                    }
                }
            }
        }
    }

    /**
     * Same lookup as the other launchers, but the loginUrl opens inside the in-app web view with
     * the weixin title.
     */
    fun openWeixinLogin() {
        if (!isPrivacyChecked()) {
            showPrivacyWarning()
            return
        }
        val weixinLoginData = if (loginViewModel.mLoginPlatform != null) {
            findLoginInfoByAlias(loginViewModel.mLoginPlatform!!, thirdPartyLoginViewModel.thirdLoginInfo.value)
        } else {
            null
        }
        if (weixinLoginData != null) {
            val wxLoginUrl = weixinLoginData.loginUrl
            if (wxLoginUrl != null) {
                val wxLoginTitle = getString(R.string.login_auth_weixin)
                openWebview(wxLoginUrl, wxLoginTitle)
            }
        }
    }

    /**
     * Same as openWeixinLogin except for the title taken from the authing string.
     */
    fun openAuthingLogin() {
        if (!isPrivacyChecked()) {
            showPrivacyWarning()
            return
        }
        val authingLoginData = if (loginViewModel.mLoginPlatform != null) {
            findLoginInfoByAlias(
                loginViewModel.mLoginPlatform!!,
                thirdPartyLoginViewModel.thirdLoginInfo.value
            )
        } else {
            null
        }
        if (authingLoginData != null) {
            val loginUrl = authingLoginData.loginUrl
            if (loginUrl != null) {
                val title = getString(R.string.login_auth_authing)
                openWebview(loginUrl, title)
            }
        }
    }

    /**
     * Opens the matching provider's loginUrl outside the app through DeepLinkRouter; an entry with
     * no loginUrl is ignored.
     */
    fun openQuickLoginInBrowser() {
        if (!isPrivacyChecked()) {
            showPrivacyWarning()
            return
        }
        val loginInfo = if (loginViewModel.mLoginPlatform != null) {
            findLoginInfoByAlias(loginViewModel.mLoginPlatform!!, thirdPartyLoginViewModel.thirdLoginInfo.value)
        } else {
            null
        }
        if (loginInfo != null) {
            val loginUrl = loginInfo.loginUrl
            if (loginUrl != null) {
                activity?.let { DeepLinkRouter.openByActionView(it, loginUrl) }
            }
        }
    }

    /**
     * Same lookup and DeepLinkRouter launch as openQuickLoginInBrowser.
     */
    fun openLoginInBrowser() {
        if (!isPrivacyChecked()) {
            showPrivacyWarning()
            return
        }
        val loginInfo = if (loginViewModel.mLoginPlatform != null) {
            findLoginInfoByAlias(loginViewModel.mLoginPlatform!!, thirdPartyLoginViewModel.thirdLoginInfo.value)
        } else {
            null
        }
        if (loginInfo != null) {
            val loginUrl = loginInfo.loginUrl
            if (loginUrl != null) {
                activity?.let { DeepLinkRouter.openByActionView(it, loginUrl) }
            }
        }
    }

    companion object {
        @JvmStatic
        fun findLoginInfoByAlias(
            alias: String,
            loginDataList: List<ThirdPartyLoginInfoBean>?
        ): ThirdPartyLoginInfoBean? {
            var tp: ThirdPartyLoginInfoBean?
            if (loginDataList != null) {
                for (loginInfo in loginDataList) {
                    tp = loginInfo
                    if (if (TextUtils.isEmpty(loginInfo.aliasKey)) tp.alias == alias else tp.aliasKey == alias) {
                        return tp
                    }
                }
            }
            return null
        }
    }

    /**
     * The signed-in user's info: a user who still has the start password goes to the set-password
     * page first; everyone else is signed in.
     */
    fun handleUserInfo(info: UserInfo?) {
        // A null info is treated like false here, so it goes to signIn(null).
        if (info?.useStartPassword == true) {
            findNavController().navigate(R.id.action_firstAccountFragment_to_loginInitPwdFragment)
        } else {
            signIn(info)
        }
    }
}
