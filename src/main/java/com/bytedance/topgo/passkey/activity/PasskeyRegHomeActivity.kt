/*
 * Hosts passkey registration. onCreate prepares the window, inflates a LinearLayout root that must
 * contain the passkey_nav_host fragment container, stores the binding and shows the layout.
 * initViewModel hands the base class the activity-scoped PasskeyViewmodel.
 */
package com.bytedance.topgo.passkey.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.passkey.viewmodel.PasskeyViewmodel
import com.byteplus.sealsuite.R
import unnamed.ActivityHelper
import unnamed.ActivityPasskeyRegHomeBinding
import unnamed.BaseViewModel

class PasskeyRegHomeActivity :BaseActivity(){

    private val mPasskeyViewmodel : PasskeyViewmodel by viewModels()
    private lateinit var binding : ActivityPasskeyRegHomeBinding

    override fun initViewModel(): BaseViewModel {
        return mPasskeyViewmodel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The three window helpers run before setContentView, in this order.
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        val view = LayoutInflater.from(this).inflate(R.layout.activity_passkey_reg_home, null, false)
        // Only the fragment container is checked for presence; the binding is built from the root
        // alone.
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.passkey_nav_host) == null) {
            val resourceName = view.resources.getResourceName(R.id.passkey_nav_host)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val layout = view as LinearLayout
        binding = ActivityPasskeyRegHomeBinding(layout)
        setContentView(layout)
    }
}
