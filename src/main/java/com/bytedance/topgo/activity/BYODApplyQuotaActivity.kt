/*
 * Lets the user pick a new quota between their current maximum and an upper limit, give a reason,
 * and submit it, while showing a preview of the approval chain. onCreate reads both limits from
 * the launching Intent, builds the spinner choices and starts the preview fetch. initViewModel
 * feeds the view model's result and preview LiveData back into the activity. A spinner pick
 * updates mCurrentSelectedQuota, and the apply button is enabled only while that value differs
 * from the current maximum. The preview is drawn in code as a vertical timeline of nodes, with
 * each node's approver chips wrapped by the nested ApprovalUsersFlowLayout.
 */
package com.bytedance.topgo.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.adapter.ByodQuotaSpinnerAdapter
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.BYODApprovalPreviewBean
import com.bytedance.topgo.bean.BYODApprovalPreviewUiModel
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.viewmodel.BYODApplyQuotaViewModel

import com.byteplus.sealsuite.R

import kotlin.math.max

import unnamed.ActivityBYODApplyQuotaBinding
import unnamed.AlertViewModelFactory
import unnamed.BaseViewModel
import unnamed.DisplayUtils
import unnamed.Logger2
import unnamed.SpinnerListener as OnSpinnerEventsListener
import unnamed.ActivityHelper as TracerouteUtil

class BYODApplyQuotaActivity : BaseActivity() {
    companion object {
        private val TAG = "BYODApplyQuotaActivity"
        /**
         * Intent extra key for the user's current maximum; onCreate reads it with a default of 0
         * when absent.
         */
        val EXTRA_USER_MAX_QUOTA = "extra_user_max_quota"
        /**
         * Intent extra key for the highest quota the spinner offers; also 0 when absent.
         */
        val EXTRA_APPLY_MAX_QUOTA = "extra_apply_max_quota"
    }

    private lateinit var mBinding: ActivityBYODApplyQuotaBinding
    private var mUserMaxQuota = 0
    /**
     * Starts equal to mUserMaxQuota, so nothing is submittable until the user picks a different
     * value.
     */
    private var mCurrentSelectedQuota = 0
    private var mApplyMaxQuota = 0

    /**
     * Scoped to this activity and built through AlertViewModelFactory; its LiveData is observed in
     * initViewModel.
     */
    private val mBYODApplyQuotaViewmodel by viewModels<BYODApplyQuotaViewModel> { AlertViewModelFactory(this) }

    private fun initTitle() {
        mBinding.layoutTitlebar.tvRight.text = getString(R.string.byod_apply_quota_record2)
        mBinding.layoutTitlebar.tvTitle.text = getString(R.string.device_register_amount_apply)
        mBinding.layoutTitlebar.ivBack.setOnClickListener(::onBackButtonClick)
        mBinding.layoutTitlebar.tvRight.setOnClickListener(::onRecordsButtonClick)
    }

    private fun onBackButtonClick(v: View) {
        onBackPressed()
    }

    private fun onRecordsButtonClick(v: View) {
        startActivity(Intent(this, BYODApplyQuotaRecordsActivity::class.java))
    }

    /**
     * Only a result of exactly "success" shows the toast and closes the screen; any other result
     * leaves the screen open and shows nothing from here.
     */
    fun onApplyQuotaResult(bean: CommonStringResultBean) {
        if ("success" == bean.result) {
            showToast(getString(R.string.byod_apply_quota_success))
            finish()
        }
    }

    fun onApprovalPreviewLoaded(bean: BYODApprovalPreviewBean) {
        val uiModel = BYODApprovalPreviewUiModel.Companion.from(bean)
        renderApprovalPreview(uiModel)
    }

    private fun onApplyButtonClick(v: View) {
        performApplyQuota()
    }

    /**
     * The reason is trimmed first, so a whitespace-only reason counts as empty and never reaches
     * createApproval.
     */
    private fun performApplyQuota() {
        val reason = mBinding.etApplyReason.text.toString().trim()
        if (TextUtils.isEmpty(reason)) {
            // reason 为空
            showToast(getString(R.string.byod_apply_quota_empty_reason))
            return
        }

        mBYODApplyQuotaViewmodel.createApproval(mCurrentSelectedQuota, reason)
    }

    /**
     * A null model or an empty node list hides the section; otherwise old rows are removed first,
     * so a later emission replaces the timeline instead of appending to it.
     */
    private fun renderApprovalPreview(uiModel: BYODApprovalPreviewUiModel?) {
        val nodes = uiModel?.nodes.orEmpty()
        if (nodes.isEmpty()) {
            mBinding.layoutApprovalPreview.visibility = View.GONE
            return
        }
        mBinding.layoutApprovalPreview.visibility = View.VISIBLE
        mBinding.layoutApprovalPreviewNodes.removeAllViews()
        // The first and last flags hide the line above the first dot and below the last one; with
        // three nodes, index 0 gets isFirst and index 2 gets isLast, while a single node gets both
        // and shows a bare dot.
        nodes.forEachIndexed { index, node ->
            mBinding.layoutApprovalPreviewNodes.addView(
                createApprovalNodeView(
                    node = node,
                    isFirst = index == 0,
                    isLast = index == nodes.lastIndex
                )
            )
        }
    }

    private fun createApprovalNodeView(
        node: BYODApprovalPreviewUiModel.Node,
        isFirst: Boolean,
        isLast: Boolean
    ): View {
        // Each row is a fixed 24dp timeline column stretched to the row's height, plus a content
        // column that takes the remaining width through weight 1.
        return LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            // The 52dp minimum keeps a node without users tall enough for the connecting line to
            // reach the next dot.
            minimumHeight = dp(52f)
            addView(
                createTimelineView(isFirst, isLast),
                LinearLayout.LayoutParams(dp(24f), ViewGroup.LayoutParams.MATCH_PARENT)
            )
            addView(
                createNodeContentView(node),
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            )
        }
    }

    private fun createNodeContentView(node: BYODApprovalPreviewUiModel.Node): View {
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Bottom padding spaces the nodes apart, and the timeline line, which fills the row
            // height, runs through that gap.
            setPadding(0, 0, 0, dp(16f))
            addView(createNodeTitleView(node))
            // Nodes without users get only the title line.
            if (node.users.isNotEmpty()) {
                addView(createUsersView(node.users))
            }
        }
    }

    private fun createNodeTitleView(node: BYODApprovalPreviewUiModel.Node): TextView {
        return TextView(this).apply {
            text = getString(node.titleResId)
            setTextColor(ContextCompat.getColor(context, R.color.text_color_0c0d0e))
            textSize = 13f
        }
    }

    private fun createUsersView(users: List<BYODApprovalPreviewUiModel.User>): View {
        return ApprovalUsersFlowLayout(this).apply {
            users.forEach { user ->
                addView(
                    createUserView(user),
                    ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(24f)).apply {
                        topMargin = dp(8f)
                        rightMargin = dp(12f)
                    }
                )
            }
        }
    }

    private fun createUserView(user: BYODApprovalPreviewUiModel.User): View {
        return LinearLayout(this).apply {
            background = createRoundRectDrawable(
                color = ContextCompat.getColor(context, R.color.byod_approval_preview_user_chip_bg),
                radius = dp(40f).toFloat()
            )
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayout.HORIZONTAL
            setPadding(dp(3f), 0, dp(12f), 0)
            val avatarView = ImageView(context)
            addView(avatarView, LinearLayout.LayoutParams(dp(18f), dp(18f)))
            // Glide is tied to the activity's lifecycle; the same placeholder shows while loading
            // and on failure, and the image is cropped to a circle.
            Glide.with(this@BYODApplyQuotaActivity)
                .load(user.avatar)
                .placeholder(R.drawable.ic_avatar_placeholder)
                .error(R.drawable.ic_avatar_placeholder)
                .circleCrop()
                .into(avatarView)
            addView(
                TextView(context).apply {
                    // A blank name falls back to the generic unknown-user string.
                    text = user.name.takeUnless { it.isBlank() }
                        ?: getString(R.string.byod_approval_preview_user_unknown)
                    ellipsize = TextUtils.TruncateAt.END
                    maxLines = 1
                    // One line, end ellipsis and a 72dp cap keep a long name from widening its
                    // chip.
                    maxWidth = dp(72f)
                    setTextColor(ContextCompat.getColor(context, R.color.byod_approval_preview_user_name))
                    textSize = 13f
                },
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    leftMargin = dp(6f)
                }
            )
        }
    }

    private fun createTimelineView(
        isFirst: Boolean,
        isLast: Boolean
    ): View {
        // Geometry in dp: the top segment spans 0 to 6, the dot spans 6 to 12, and the bottom
        // segment starts at 12 and runs to the bottom of the row.
        val dotSize = dp(6f)
        val lineStartTopHeight = dp(6f)
        val lineWidth = dp(1f)
        return FrameLayout(this).apply {
            // The top segment is hidden on the first node.
            addView(
                createTimelineLineView(isFirst),
                FrameLayout.LayoutParams(lineWidth, lineStartTopHeight).apply {
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                }
            )
            addView(
                View(context).apply {
                    background = createCircleDrawable(
                        color = ContextCompat.getColor(context, R.color.byod_approval_preview_timeline_dot)
                    )
                },
                FrameLayout.LayoutParams(dotSize, dotSize).apply {
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                    topMargin = lineStartTopHeight
                }
            )
            // The bottom segment is hidden on the last node; its MATCH_PARENT height combined with
            // a 12dp top margin makes it run from below the dot to the row's end.
            addView(
                createTimelineLineView(isLast),
                FrameLayout.LayoutParams(lineWidth, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                    topMargin = lineStartTopHeight + dotSize
                }
            )
        }
    }

    /**
     * The flag means hidden, so callers can pass isFirst or isLast directly.
     */
    private fun createTimelineLineView(invisible: Boolean): View {
        return View(this).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.line_color2))
            visibility = if (invisible) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
    }

    private fun createRoundRectDrawable(color: Int, radius: Float): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(color)
        }
    }

    private fun createCircleDrawable(color: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
    }

    /**
     * Converts through DisplayUtils.dp2px using this activity as the context.
     */
    private fun dp(value: Float): Int {
        return DisplayUtils.dp2px(this, value)
    }

    /**
     * Places children left to right and starts a new line when the next child would pass the
     * available width; GONE children are skipped in both passes.
     */
    class ApprovalUsersFlowLayout(context: Context) : ViewGroup(context) {

        private inline fun forEachVisibleChild(action: (child: View) -> Unit) {
            for (index in 0 until childCount) {
                getChildAt(index).takeIf {
                    it.visibility != View.GONE
                }?.let(action)
            }
        }

        /**
         * This and the overrides below make every child carry MarginLayoutParams, which onMeasure
         * and onLayout cast to without checking.
         */
        override fun generateDefaultLayoutParams(): LayoutParams {
            return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }

        override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
            return MarginLayoutParams(context, attrs)
        }

        override fun generateLayoutParams(layoutParams: LayoutParams): LayoutParams {
            return MarginLayoutParams(layoutParams)
        }

        override fun checkLayoutParams(p: LayoutParams?): Boolean {
            return p is MarginLayoutParams
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            // With an unspecified width there is no limit, so all children stay on one line.
            val maxContentWidth = if (widthMode == MeasureSpec.UNSPECIFIED) {
                Int.MAX_VALUE
            } else {
                widthSize - paddingLeft - paddingRight
            }
            var maxLineWidth = 0
            var lineWidth = 0
            var lineHeight = 0
            var totalHeight = paddingTop + paddingBottom

            forEachVisibleChild { child ->
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
                val params = child.layoutParams as MarginLayoutParams
                val childWidth = child.measuredWidth + params.leftMargin + params.rightMargin
                val childHeight = child.measuredHeight + params.topMargin + params.bottomMargin
                // The lineWidth > 0 guard keeps the first child of a line in place even when it
                // alone is too wide, so no empty line is ever produced. For example, with 200px of
                // content width and three chips 90px wide including margins, the first two fill
                // 180px, and the third would reach 270px, so it wraps; the width is then 180 and
                // the height is two line heights.
                if (lineWidth > 0 && lineWidth + childWidth > maxContentWidth) {
                    maxLineWidth = max(maxLineWidth, lineWidth)
                    totalHeight += lineHeight
                    lineWidth = childWidth
                    lineHeight = childHeight
                } else {
                    lineWidth += childWidth
                    lineHeight = max(lineHeight, childHeight)
                }
            }

            // The loop closes a line only when the next one starts, so the last line is added
            // here.
            maxLineWidth = max(maxLineWidth, lineWidth)
            totalHeight += lineHeight
            // resolveSize keeps the wanted size within the parent's constraints.
            setMeasuredDimension(
                resolveSize(maxLineWidth + paddingLeft + paddingRight, widthMeasureSpec),
                resolveSize(totalHeight, heightMeasureSpec)
            )
        }

        /**
         * Repeats the wrap decisions of onMeasure from measured sizes, so children land on the
         * lines that were counted. The right edge is r - l - paddingRight in local coordinates,
         * compared against cursorX, which already includes paddingLeft.
         */
        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            val maxContentWidth = r - l - paddingRight
            var cursorX = paddingLeft
            var cursorY = paddingTop
            var lineHeight = 0

            forEachVisibleChild { child ->
                val params = child.layoutParams as MarginLayoutParams
                val childWidth = child.measuredWidth + params.leftMargin + params.rightMargin
                val childHeight = child.measuredHeight + params.topMargin + params.bottomMargin
                // The same guard as in onMeasure: a child at the start of a line never wraps.
                if (cursorX > paddingLeft && cursorX + childWidth > maxContentWidth) {
                    cursorX = paddingLeft
                    cursorY += lineHeight
                    lineHeight = 0
                }
                // The margins shift the child inside its slot, while the cursor advances by the
                // full slot width including margins.
                val childLeft = cursorX + params.leftMargin
                val childTop = cursorY + params.topMargin
                child.layout(
                    childLeft,
                    childTop,
                    childLeft + child.measuredWidth,
                    childTop + child.measuredHeight
                )
                cursorX += childWidth
                lineHeight = max(lineHeight, childHeight)
            }
        }
    }

    /**
     * The observers are bound to this activity's lifecycle, and the view model is returned to the
     * base class.
     */
    override fun initViewModel(): BaseViewModel {
        mBYODApplyQuotaViewmodel.applyQuotaResult.observe(this) {
            onApplyQuotaResult(it)
        }
        mBYODApplyQuotaViewmodel.approvalPreview.observe(this) {
            onApprovalPreviewLoaded(it)
        }
        return mBYODApplyQuotaViewmodel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityBYODApplyQuotaBinding.inflate(LayoutInflater.from(this))
        TracerouteUtil.prepareWindow(this)
        TracerouteUtil.applyWindowFlags(this, 112)
        TracerouteUtil.applyWindowStyle(this)
        setContentView(mBinding.root)

        // Missing extras become 0, which yields a single-choice spinner.
        mUserMaxQuota = intent.getIntExtra(EXTRA_USER_MAX_QUOTA, 0)
        mApplyMaxQuota = intent.getIntExtra(EXTRA_APPLY_MAX_QUOTA, 0)
        // Because the selection starts at the current maximum, updateApplyBtnStatus disables the
        // button on first show.
        mCurrentSelectedQuota = mUserMaxQuota

        initTitle()
        updateSpinner()
        updateApplyBtnStatus()
        mBinding.btnApply.setOnClickListener(::onApplyButtonClick)

        // Hidden until the preview data arrives and has nodes.
        mBinding.layoutApprovalPreview.visibility = View.GONE
        // The preview section appears only once approvalPreview emits at least one node.
        mBYODApplyQuotaViewmodel.fetchApprovalPreview()
    }

    private fun updateApplyBtnStatus() {
        mBinding.btnApply.isEnabled = mUserMaxQuota != mCurrentSelectedQuota
    }

    private fun updateSpinner() {
        Logger2.v(TAG,"mUserMaxQuota = $mUserMaxQuota, mApplyMaxQuota = $mApplyMaxQuota")
        // Inclusive range size, e.g. current 3 and limit 5 give [3, 4, 5]; when the limit is 3 or
        // lower, the list holds only 3.
        val size = mApplyMaxQuota- mUserMaxQuota + 1
        val quotaList = mutableListOf<Int>()
        if (size <= 0) {
            quotaList.add(mUserMaxQuota)
        } else {
            for (index in 0 until size) {
                quotaList.add(mUserMaxQuota + index)
            }
        }

        // The adapter receives the current maximum and the choices, and currentQuota marks the
        // present selection.
        val adapter = ByodQuotaSpinnerAdapter(mUserMaxQuota, quotaList)
        adapter.currentQuota = mCurrentSelectedQuota
        mBinding.spinnerApply.setPopupBackgroundResource(R.drawable.bg_white_radius8)
        mBinding.spinnerApply.adapter = adapter
        // The dropdown opens 40dp below the spinner, converted with the application context.
        val dropDownOffset = DisplayUtils.dp2px(TopGoApplication.appContext, 40f)
        mBinding.spinnerApply.dropDownVerticalOffset = dropDownOffset
        // listOpen is flipped and the adapter notified, so its rows redraw whenever the popup
        // opens or closes.
        mBinding.spinnerApply.setSpinnerEventsListener(object : OnSpinnerEventsListener {
            override fun onSpinnerOpened() {
                adapter.listOpen = true
                adapter.notifyDataSetChanged()
            }

            override fun onSpinnerClosed() {
                adapter.listOpen = false
                adapter.notifyDataSetChanged()
            }
        })
        mBinding.spinnerApply.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position indexes quotaList, the same list given to the adapter; choosing
                // index 0, the current maximum, disables the button again.
                mCurrentSelectedQuota = quotaList[position]
                Logger2.v(TAG,"selected quota = $mCurrentSelectedQuota")
                updateApplyBtnStatus()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

    }
}
