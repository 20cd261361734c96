/*
 * Shows up to three agreement rows, each with a checkbox image and HTML text, backed by
 * mAgreementList. setAgreementData fills the list, with a single required privacy item when the
 * server list is empty. It writes each item's text into the row at the same index, reveals rows
 * two and three as needed, attaches click listeners and redraws the checkboxes. agreeAllRequired
 * and isAllRequiredAgreed read and change the items' isAgreed flags, and refreshCheckboxes must
 * run after any such change so the images match the list. Link spans in the text are swapped for
 * UrlClickableSpan with custom link colouring.
 */
package com.bytedance.topgo.view

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.AgreementBean
import com.bytedance.topgo.bean.AgreementItemBean
import com.byteplus.sealsuite.R
import unnamed.AgreementClickListener
import unnamed.LayoutPrivacyCheckboxGroupBinding
import unnamed.ResultCallback
import unnamed.UrlClickableSpan

// 多个隐私政策checkbox
class PrivacyCheckboxGroupLayout : ConstraintLayout {
    private val binding: LayoutPrivacyCheckboxGroupBinding?
    @JvmField
    var cbClickListener: ResultCallback? = null
    /**
     * Its order defines the row mapping: index 0 is the first row, 1 the second and 2 the third.
     * Items past index 2 are kept but never shown.
     */
    var mAgreementList = ArrayList<AgreementItemBean>()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The inflated layout is added as a child here, and each required view is then looked up
        // in it; any missing ID throws a NullPointerException naming it.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_privacy_checkbox_group, this, false)
        addView(view)
        val cbPrivacy = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.cb_privacy)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cb_privacy))
        val cbPrivacy2 = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.cb_privacy2)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cb_privacy2))
        val cbPrivacy3 = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.cb_privacy3)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cb_privacy3))
        val layoutCheckbox1 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_checkbox1)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_checkbox1))
        val layoutCheckbox2 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_checkbox2)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_checkbox2))
        val layoutCheckbox3 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_checkbox3)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_checkbox3))
        val tvPrivacy = ViewBindings.findChildViewById<TextView>(view, R.id.tv_privacy)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_privacy))
        val tvPrivacy2 = ViewBindings.findChildViewById<TextView>(view, R.id.tv_privacy2)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_privacy2))
        val tvPrivacy3 = ViewBindings.findChildViewById<TextView>(view, R.id.tv_privacy3)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_privacy3))
        binding = LayoutPrivacyCheckboxGroupBinding(
            view as ConstraintLayout, cbPrivacy, cbPrivacy2, cbPrivacy3,
            layoutCheckbox1, layoutCheckbox2, layoutCheckbox3, tvPrivacy, tvPrivacy2, tvPrivacy3
        )
    }

    /**
     * 全选必选协议
     */
    fun agreeAllRequired() {
        // Only required items are changed; optional items keep their current state. The redraw
        // afterwards makes the checkboxes match.
        for (item in mAgreementList) {
            if (item.isRequired) {
                item.isAgreed = true
            }
        }
        refreshCheckboxes()
    }

    /**
     * 判断必选协议是否全选
     */
    fun isAllRequiredAgreed(): Boolean {
        // Returns true for an empty list or when no item is required. Example: items [required
        // agreed, optional not agreed] give true.
        for (item in mAgreementList) {
            if (item.isRequired && !item.isAgreed) {
                return false
            }
        }
        return true
    }

    /**
     * 获取对应协议的数据
     */
    fun getAgreementItem(index: Int): AgreementItemBean? {
        // Only indices 0 to 2 are accepted. Example: with two items, index 2 passes the range
        // check but getOrNull returns null, and index 5 is rejected outright.
        if (index in 0..2) {
            if (mAgreementList.isEmpty()) {
                return null
            }
            return mAgreementList.getOrNull(index)
        }
        return null
    }

    /**
     * 设置协议数据
     */
    fun setAgreementData(result: AgreementBean) {
        // Clearing first means each call replaces the previous items rather than adding to them.
        mAgreementList.clear()
        if (!result.agreementList.isNullOrEmpty()) {
            result.agreementList?.let {
                mAgreementList.addAll(it)
            }
        } else {
            // 兼容只有服务协议一个文本内容的情况
            mAgreementList.add(AgreementItemBean().apply {
                // The fallback item is marked required, so isAllRequiredAgreed stays false until
                // the user agrees to it.
                copy = TopGoApplication.instance.getString(R.string.privacy_protocol_label)
                isRequired = true
            })
        }

        // Row one is always visible. Rows two and three are made visible only when an item exists
        // for them, and an item with null copy leaves its text untouched.
        for (index in mAgreementList.indices) {
            val data = mAgreementList[index]
            when (index) {
                0 -> {
                    binding?.tvPrivacy?.let {
                        data.copy?.let { copy ->
                            setTextContent(it, copy)
                        }
                    }
                }
                1 -> {
                    binding?.layoutCheckbox2?.visibility = View.VISIBLE
                    binding?.tvPrivacy2?.let {
                        data.copy?.let { copy ->
                            setTextContent(it, copy)
                        }
                    }
                }
                2 -> {
                    binding?.layoutCheckbox3?.visibility = View.VISIBLE
                    binding?.tvPrivacy3?.let {
                        data.copy?.let { copy ->
                            setTextContent(it, copy)
                        }
                    }
                }
                else -> {

                }
            }
        }
        // All three rows get a listener regardless of the list size; the int passed is the row
        // index.
        binding?.layoutCheckbox1?.setOnClickListener(AgreementClickListener(this, 0));
        binding?.layoutCheckbox2?.setOnClickListener(AgreementClickListener(this, 1));
        binding?.layoutCheckbox3?.setOnClickListener(AgreementClickListener(this, 2));
        refreshCheckboxes()
    }

    fun refreshCheckboxes() {
        for (index in mAgreementList.indices) {
            val item = mAgreementList[index]
            // Example: an item with isAgreed true at index 1 sets the selected image on
            // cbPrivacy2; any other value of isAgreed shows the normal image.
            val image = if (item.isAgreed == true) R.drawable.ic_checkbox_selected else R.drawable.ic_checkbox_normal
            when (index) {
                0 -> binding?.cbPrivacy?.setImageResource(image)
                1 -> binding?.cbPrivacy2?.setImageResource(image)
                2 -> binding?.cbPrivacy3?.setImageResource(image)
                else -> {}
            }

        }
    }

    fun setOnCbClickListener(listener: ResultCallback) {
        cbClickListener = listener
    }

    /**
     * Parses content as HTML and enables link clicks. When the resulting text is Spannable, every
     * span is cleared and only link ranges get new spans, so other HTML styling such as bold is
     * dropped.
     */
    fun setTextContent(textView: TextView, content: String) {
        textView.text = Html.fromHtml(content)
        textView.movementMethod = LinkMovementMethod.getInstance()
        if (textView.text is Spannable) {
            val s = textView.text as Spannable
            val spans: Array<URLSpan> = s.getSpans(0, s.length, URLSpan::class.java)
            // The copy has the same characters as s, so span start and end offsets taken from s
            // are valid in ss.
            val ss = SpannableStringBuilder(s)
            ss.clearSpans()
            for (span in spans) {
                val start: Int = s.getSpanStart(span)
                val end: Int = s.getSpanEnd(span)
                // Each URLSpan is replaced by an UrlClickableSpan over the same range.
                ss.setSpan(UrlClickableSpan(this, span, 3), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // This span colours the link text with blue_base and turns off the underline that
                // link spans draw by default.
                ss.setSpan(object : UnderlineSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = TopGoApplication.instance.resources.getColor(R.color.blue_base)
                        ds.isUnderlineText = false
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            textView.setText(ss)
        }
    }
}
