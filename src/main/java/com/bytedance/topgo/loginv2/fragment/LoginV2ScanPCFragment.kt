/*
 * Builds a login screen with a logo, a title and a next button. onCreateView inflates the layout
 * and checks for all three views, keeping only the button and title in mBinding, and throws a
 * NullPointerException naming the first view it cannot find. onViewCreated records "mobile_auth"
 * as the platform in the activity-scoped view model, then sets the title text with one coloured
 * part and wires the button's click listener. mBinding is assigned only in onCreateView, so
 * onViewCreated depends on that call having run first.
 */
package com.bytedance.topgo.loginv2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.bytedance.topgo.view.LoadingButton
import com.byteplus.sealsuite.R
import unnamed.FragmentLoginV2ScanPcBinding
import unnamed.RouteClickListener
import unnamed.SpanEditorParser

class LoginV2ScanPCFragment : LoginV2BaseFragment(){
    private lateinit var mBinding: FragmentLoginV2ScanPcBinding
    private val viewModelDelegate by activityViewModels<LoginV2ViewModel>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_login_v2_scan_pc, null, false)
        // Views are bound one by one; the id of the first missing view is reported
        var missingId = R.id.iv_logo
        // The logo is only required to exist; it is not kept in the binding.
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_logo) != null) {
            missingId = R.id.login_btn_next
            val nextButton = ViewBindings.findChildViewById<LoadingButton>(view, R.id.login_btn_next)
            if (nextButton != null) {
                missingId = R.id.tv_title
                val title = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                if (title != null) {
                    val layout = view as ConstraintLayout
                    mBinding = FragmentLoginV2ScanPcBinding(14, layout, nextButton, title)
                    return layout
                }
            }
        }
        // If the logo and button exist but the title is missing, missingId is tv_title, and that
        // resource name appears in the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModelDelegate.mLoginPlatform = "mobile_auth"
        // The description string has the app name formatted into it before spans are added.
        val description = SpanEditorParser.create(getString(R.string.login_v2_scan_pc_desc, getString(R.string.app_name)))
        // Asks for a blue_base colour span on the login_v2_scan_pc_desc_item text; applyTo then
        // writes the styled result into the title.
        description.addColorSpan(resources.getColor(R.color.blue_base), getString(R.string.login_v2_scan_pc_desc_item))
        description.applyTo(mBinding.tvTitle as TextView)
        (mBinding.loginBtnNext as LoadingButton).setOnButtonClicked(RouteClickListener(this, 27))
    }
}
