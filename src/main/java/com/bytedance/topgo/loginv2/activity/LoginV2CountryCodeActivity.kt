/*
 * Shows a searchable list of country codes. onCreate inflates the layout and checks the required
 * child views one by one, throwing if any is missing. It then builds the binding, sets up the
 * window and content, and wires the list adapter, the search box watcher and the back button.
 * Last, it asks the view model to load the codes, passing a callback that takes a Throwable.
 * initViewModel observes the view model's countryCodeList for the life of this activity.
 * showErrorLayout reveals the retry layout and needs onCreate to have set mBinding first.
 */
package com.bytedance.topgo.loginv2.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.byteplus.sealsuite.R
import com.bytedance.topgo.bean.CountryInfoItemBean
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import unnamed.ActivityHelper
import unnamed.AdapterItemListener
import unnamed.BaseViewModel
import unnamed.CallbackDispatcher
import unnamed.CountryCodeAdapter
import unnamed.CountryCodeBinding
import unnamed.CountryCodeResultHandler
import unnamed.FunctionObserver
import unnamed.SwitchingTextWatcher
import unnamed.ViewBindingHolder
import unnamed.CountryCodeClickListener

class LoginV2CountryCodeActivity : BaseActivity() {
    val TAG = "LoginV2CountryCodeActivity"

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Uses the default factory, so this LoginV2ViewModel lives in this activity's own store and is
     * not shared with other login screens.
     */
    val viewModelLazy = ViewModelLazy(
        LoginV2ViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )
    lateinit var mBinding: CountryCodeBinding
    var countryCodes: ArrayList<CountryInfoItemBean> = ArrayList()
    val adapter = CountryCodeAdapter()
    /**
     * A second adapter of the same type; the two are told apart by the 0 or 1 given to their click
     * listeners.
     */
    val searchAdapter = CountryCodeAdapter()

    override fun initViewModel(): BaseViewModel {
        // Both this line and the return read the same lazy value, so the observed and returned
        // view model are one instance.
        viewModelLazy.value.countryCodeList.observe(this, FunctionObserver(3, CountryCodeResultHandler(this)))
        return viewModelLazy.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.activity_login_v2_country_code, null, false)
        // Id of the child view being looked up, reported if it is missing
        var missingId = R.id.et_search
        // Each nested check sets missingId before its lookup. If, say, rv_country_code is absent,
        // the chain stops with missingId equal to R.id.rv_country_code, and the exception names
        // that resource.
        val etSearch = ViewBindings.findChildViewById<EditText>(view, R.id.et_search)
        if (etSearch != null) {
            missingId = R.id.layout_error
            val errorView = ViewBindings.findChildViewById<View>(view, R.id.layout_error)
            if (errorView != null) {
                val errorBinding = ViewBindingHolder.bindRetryLayout(errorView)
                missingId = R.id.rv_country_code
                val rvCountryCode = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_country_code)
                if (rvCountryCode != null) {
                    missingId = R.id.toolbar_back_btn
                    val backButton = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.toolbar_back_btn)
                    if (backButton != null) {
                        missingId = R.id.tv_title
                        // The title view must exist but is not kept in the binding.
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_title) != null) {
                            mBinding = CountryCodeBinding(view as ConstraintLayout, etSearch, errorBinding, rvCountryCode, backButton, 0)
                            // Window setup runs before setContentView.
                            ActivityHelper.prepareWindow(this)
                            ActivityHelper.applyWindowFlags(this, 112)
                            ActivityHelper.applyWindowStyle(this)
                            setContentView(mBinding.root as ConstraintLayout)
                            (mBinding.rvCountryCode as RecyclerView).adapter = adapter
                            adapter.itemClickListener = AdapterItemListener(this, 0)
                            searchAdapter.itemClickListener = AdapterItemListener(this, 1)
                            (mBinding.etSearch as EditText).addTextChangedListener(SwitchingTextWatcher(this, 4))
                            (mBinding.toolbarBackButton as AppCompatImageView).setOnClickListener(CountryCodeClickListener(this, 0))
                            // The cast lets the dispatcher be passed where a (Throwable) -> Unit
                            // callback is expected.
                            viewModelLazy.value.getCountryCodes(CallbackDispatcher(this, 12) as (Throwable) -> Unit)
                            // Returning here skips the throw, which runs only when some lookup
                            // returned null.
                            return
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Reading the lateinit mBinding before onCreate assigns it throws
     * UninitializedPropertyAccessException. Each call sets a new retry listener in place of the
     * old one.
     */
    fun showErrorLayout() {
        ((mBinding.layoutError as ViewBindingHolder).primary as LinearLayout).visibility = View.VISIBLE
        ((mBinding.layoutError as ViewBindingHolder).tertiary as TextView).visibility = View.GONE
        ((mBinding.layoutError as ViewBindingHolder).secondary as Button).setOnClickListener(CountryCodeClickListener(this, 1))
    }
}
