/*
 * Shows a feedback form in which the user picks a problem category from a two-column grid, types a
 * message and submits both through FeedbackViewModel. onCreate inflates the binding, wires the
 * submit button and grid, fills the categories and registers a keyboard layout listener.
 * initViewModel subscribes to the view model's result. Submitting shows a loading dialog, and the
 * result observer hides it, closing the screen once a non-null response arrives. While the
 * keyboard is visible, the companion callback scrolls the input field into view.
 */
package com.bytedance.topgo.activity

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.byteplus.sealsuite.R
import com.bytedance.topgo.activity.adapter.FeedbackProblemAdapter
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.FeedbackProblemBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.viewmodel.FeedbackViewModel
import unnamed.ActivityFeedbackBinding
import unnamed.BaseViewModel
import unnamed.KeyboardLayoutListener

class FeedbackActivity : BaseActivity(), View.OnClickListener {
    private val mViewModel by viewModels<FeedbackViewModel>()
    private lateinit var mBinding: ActivityFeedbackBinding
    private var mAdapter: FeedbackProblemAdapter? = null

    override fun initViewModel(): BaseViewModel {
        // The observer is tied to this activity's lifecycle, so results only reach perfomResult
        // while the activity is active.
        mViewModel.result.observe(this) {
            perfomResult(it)
        }
        return mViewModel
    }

    override fun onClick(v: View) {
        // Trimming drops leading and trailing characters at or below space, so a message of only
        // blanks or newlines counts as empty.
        val input = mBinding.feedbackContent.text?.toString()?.trim { it <= ' ' }

        if (input == null || input.isEmpty()) {
            showToast(getString(R.string.feedback_empty))
        } else {
            showToast(getString(R.string.feedback_backend))
            showLoadingDialog()
            // If there is no adapter or no selected item, the category falls back to 2, the first
            // entry's type.
            val category = (mAdapter?.selectedItem?.type) ?: 2
            mViewModel.feedback(true, null, null, category,"feedback", input)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mBinding must be assigned here, before onClick or the keyboard callback read it, or the
        // lateinit access would throw.
        mBinding = ActivityFeedbackBinding.bind(LayoutInflater.from(this).inflate(R.layout.activity_feedback, null, false))
        setContentView(mBinding.root)
        initWindow(false, true, false, true)
        setToolbar(getString(R.string.slidingmenu_feedback), false)
        mBinding.submitButton.setOnClickListener(this)
        mBinding.layoutProblem.layoutManager = GridLayoutManager(this, 2)
        initData()
        initKeyBoardListener()
    }

    private fun initData() {
        val list = mutableListOf<FeedbackProblemBean>().apply {
            // The type numbers here are what onClick sends as the category; only type 2 is given
            // true as a third argument.
            add(FeedbackProblemBean(2, getString(R.string.feedback_type_optimiz), true))
            add(FeedbackProblemBean(3, getString(R.string.feedback_type_vpn_error)))
            add(FeedbackProblemBean(4, getString(R.string.feedback_type_address_not_access)))
            add(FeedbackProblemBean(5, getString(R.string.feedback_type_net_other_problem)))
            add(FeedbackProblemBean(6, getString(R.string.feedback_type_other)))
        }
        mAdapter = FeedbackProblemAdapter(list)
        mBinding.layoutProblem.adapter = mAdapter
    }

    private fun initKeyBoardListener() {
        val callback = { keyboardHeight: Int, isVisible: Boolean ->
            onKeyboardVisibilityChanged(this, keyboardHeight, isVisible)
        }
        val rootView = window.decorView
        val r = Rect()
        rootView.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardLayoutListener(
                this,
                rootView,
                r,
                callback,
            )
        )
    }

    fun perfomResult(responseBean: BaseResponse<String>?) {
        // The dialog is hidden on every result, null included; a null response leaves the user on
        // the form to try again.
        hideLoadingDialog()
        if (responseBean != null) {
            finish()
        }
    }

    companion object {
        // Scrolls the input field into view while the soft keyboard is shown
        fun onKeyboardVisibilityChanged(activity: FeedbackActivity, keyboardHeight: Int, isVisible: Boolean) {
            if (isVisible) {
                // This is the field's top in its parent's coordinates; when the keyboard hides
                // nothing is scrolled back.
                val offset = activity.mBinding.feedbackContent.top
                activity.mBinding.layoutScroll.scrollTo(0, offset)
            }
        }
    }
}
