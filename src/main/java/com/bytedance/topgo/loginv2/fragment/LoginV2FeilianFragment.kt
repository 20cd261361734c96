/*
 * Shows a login screen with one tab per login method, each paged in a ViewPager2 whose swiping is
 * turned off so only the tabs switch pages. onCreateView inflates the layout and keeps the root,
 * tab layout and pager in a holder. onViewCreated then reads the login settings from the
 * activity-scoped view model. It defaults the method list to password, keeps only password, mobile
 * and email, and then builds the adapter and tabs from that list in the required order.
 * onDestroyView detaches the adapter, and applyTabTitleStyle restyles a tab title as bold or
 * normal.
 */
package com.bytedance.topgo.loginv2.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.fragment.LoginBaseAccountFragment
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.byteplus.sealsuite.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import unnamed.DayWheelListener
import unnamed.FeilianTabListener
import unnamed.FragmentActivityProvider
import unnamed.Logger2
import unnamed.LoginTypePagerAdapter
import unnamed.TabsBinder
import unnamed.ViewBindingHolder

class LoginV2FeilianFragment : LoginBaseAccountFragment() {
    private val tag = "LoginV2FeilianFragment"
    private lateinit var mBinding: ViewBindingHolder
    /**
     * Scoped to the host activity, so mLoginPlatform and mLoginSettingData are shared with any
     * fragment in that activity that asks for LoginV2ViewModel.
     */
    private val viewModel by activityViewModels<LoginV2ViewModel>(factoryProducer = FragmentActivityProvider(this, 12) as () -> ViewModelProvider.Factory)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflates through the activity's context with no parent attached, so container layout
        // params are not applied here.
        val rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_login_v2_feilian, null, false)
        // missingId always holds the ID currently being looked up, so the exception names the
        // first view that is absent; if tab_login exists but vp_login does not, the message names
        // vp_login.
        var missingId = R.id.tab_login
        val tabLogin = ViewBindings.findChildViewById<TabLayout>(rootView, R.id.tab_login)
        if (tabLogin != null) {
            missingId = R.id.vp_login
            val vpLogin = ViewBindings.findChildViewById<ViewPager2>(rootView, R.id.vp_login)
            if (vpLogin != null) {
                // The cast relies on the layout's root element being a ConstraintLayout.
                val root = rootView as ConstraintLayout
                mBinding = ViewBindingHolder(13, root, tabLogin, vpLogin)
                return root
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // The pager adapter uses this fragment's child manager and view lifecycle, so it is
        // detached when the view goes.
        super.onDestroyView()
        (mBinding.tertiary as ViewPager2).adapter = null
        Logger2.logInfo(tag, "onDestroyView")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger2.logInfo(tag, "onViewCreated")
        // Set before the settings check, so the platform is recorded even when the method returns
        // early below.
        viewModel.mLoginPlatform = "feilian"
        (mBinding.tertiary as ViewPager2).isUserInputEnabled = false
        val loginSettingBean: LoginSettingBean? = viewModel.mLoginSettingData.value
        // With no settings loaded, the pager gets no adapter and the tab layout stays empty.
        if (loginSettingBean == null) {
            return
        }
        Logger2.logInfo(tag, "loginVerifyType = " + loginSettingBean.loginVerifyType)
        // Only a null or empty list is replaced; for example, ["sso"] is kept here, then filtered
        // below to an empty list, which gives zero pages and a visible empty tab bar.
        if (loginSettingBean.loginVerifyType == null || loginSettingBean.loginVerifyType.isEmpty()) {
            loginSettingBean.loginVerifyType = ArrayList<String>()
            loginSettingBean.loginVerifyType.add("password")
        }

        loginSettingBean.loginVerifyType?.also {
            if (true == it.isEmpty().not()) {
                // Removes entries in place through the iterator, so the bean held by the view
                // model is changed too; ["password", "sso", "email"] becomes ["password",
                // "email"], giving two pages in that order.
                val iterator = loginSettingBean.loginVerifyType.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (!next.equals("password")
                        && !next.equals("mobile")
                        && !next.equals("email")
                    ) {
                        iterator.remove()
                    }
                }

                // The adapter is null if the fragment has no activity; otherwise its pages live in
                // the child fragment manager and follow the view's lifecycle.
                val adapter = activity?.let {
                    LoginTypePagerAdapter(
                        childFragmentManager,
                        viewLifecycleOwner.lifecycle,
                        loginSettingBean.loginVerifyType
                    )
                }
                (mBinding.tertiary as ViewPager2).adapter = adapter

                // attach() needs the pager's adapter already set, so it must come after the
                // adapter assignment. The mediator links tabs and pages; TabsBinder titles the tabs.
                TabLayoutMediator(mBinding.secondary as TabLayout, mBinding.tertiary as ViewPager2) { _, _ -> }.attach()
                // Runs after attach() and receives the same adapter that the pager holds, plus a
                // listener built with this fragment and the filtered settings.
                TabsBinder(mBinding.secondary as TabLayout, mBinding.tertiary as ViewPager2, DayWheelListener(11, this, loginSettingBean))
                    .also { it.adapter = (mBinding.tertiary as ViewPager2).adapter }.populateTabs()

                // when only one login type, hide login type select tab.
                if (loginSettingBean.loginVerifyType.size == 1) {
                    (mBinding.secondary as TabLayout).visibility = View.GONE
                }
                // Added only after the tabs have been populated.
                val tabSelectedListener = FeilianTabListener()
                (mBinding.secondary as TabLayout).addOnTabSelectedListener(tabSelectedListener)
            }
        }
    }

    companion object {
        /**
         * Does nothing if tab or tab.text is null. Otherwise it trims the text's string form of leading and
         * trailing chars up to ' ', covers all of it with a bold or normal StyleSpan, and passes
         * it to setText. For example, " Email " becomes "Email" with a span over 0–5.
         */
        @JvmStatic
        fun applyTabTitleStyle(tab: TabLayout.Tab?, isSelected: Boolean) {
            if (tab == null || tab.text == null) return
            val text = tab.text.toString()
            val trimmed = text.trim { it <= ' ' }
            val spannable = SpannableString(trimmed)
            if (isSelected) {
                // SPAN_INCLUSIVE_EXCLUSIVE extends the style to text inserted at the start but not
                // at the end.
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    trimmed.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            } else {
                spannable.setSpan(
                    StyleSpan(Typeface.NORMAL),
                    0,
                    trimmed.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            tab.setText(spannable)
        }
    }
}
