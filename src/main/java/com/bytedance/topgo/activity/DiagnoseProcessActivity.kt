/*
 * Runs a step-by-step network diagnosis screen and lets the user stop it, rerun it by pulling
 * down, send feedback or leave. A CardDiagnoseTask runs as a Runnable on its own thread and
 * reports through the DiagnoseCallback methods here. Those callbacks record the first failure and
 * the latest result, and post list and summary updates to the UI thread. The worker thread starts
 * only after a VpnManager is available, either in handleVpnStatus or in startDiagnose on refresh.
 * onStart and onStop toggle the task's paused flag, and onDestroy detaches and cancels the task.
 */
package com.bytedance.topgo.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.RemoteException
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.topgo.activity.adapter.NetworkDiagnoseAdapter
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult
import com.bytedance.topgo.base.diagnose.DiagnoseResultType
import com.bytedance.topgo.base.vpn.UnifiedVpnRouter
import com.bytedance.topgo.base.vpn.VpnCommunicate
import com.bytedance.topgo.base.vpn.VpnManager
import com.bytedance.topgo.bean.DiagnoseConfigBean
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.viewmodel.FeedbackViewModel
import com.byteplus.sealsuite.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnMultiListener
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.json.JSONArray
import unnamed.ActivityDiagnoseProcessBinding
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.CardDiagnoseTask
import unnamed.DiagnoseProcessCallbacks
import unnamed.DiagnoseCallback
import unnamed.Logger2
import unnamed.ToastUtils

class DiagnoseProcessActivity : BaseActivity(), DiagnoseCallback, View.OnClickListener {
    private lateinit var mBinding: ActivityDiagnoseProcessBinding

    private var diagnoseThread: Thread? = null
    private var mVpnCommunicate: VpnCommunicate? = null
    private var mContext: Context? = null
    private var vibrator: Vibrator? = null
    private val mFeedbackViewmodel by viewModels<FeedbackViewModel>()
    private var resultArray: JSONArray? = null
    /**
     * Set once the pull-down header reaches full extent so the vibration fires a single time per
     * pull; cleared when the header returns to zero.
     */
    private var flag: Boolean = false
    private val suggestionBuilder = StringBuilder()
    /**
     * First failed item reported, or a later fallback; supplies the feedback title and the extra
     * passed to DiagnoseAdvancedActivity.
     */
    private var diagnoseItemResult: DiagnoseItemResult? = null
    /**
     * Most recent item result of any outcome, used by diagnoseEnd when no item failed.
     */
    private var diagnoseItemTemp: DiagnoseItemResult? = null
    /**
     * Once true, the feedback button only shows a toast and never sends again.
     */
    private var alreadyFeedbackSuccess: Boolean = false
    private var isDiagnoseSuccess: Boolean = true
    private var diagnoseManager: CardDiagnoseTask? = null
    private var adapter: NetworkDiagnoseAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityDiagnoseProcessBinding.inflate(LayoutInflater.from(this))
        mContext = context
        setContentView(mBinding.root)
        initWindow(false, true, false, false)
        val llToolbar = findViewById<View>(R.id.toolbarWarpperLl)
        val toolBarBack = findViewById<ImageView>(R.id.toolbar_rl_back)
        toolBarBack.setColorFilter(Color.WHITE)
        val toolBarText = findViewById<TextView>(R.id.toolbar_tv_id)
        toolBarText.setTextColor(Color.parseColor("#FFFFFFFF"))
        llToolbar.setBackgroundColor(Color.parseColor("#FF008CFE"))
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        mBinding.stopButton.setOnClickListener(this)
        mBinding.feedbackButton.setOnClickListener(this)
        mBinding.exitButton.setOnClickListener(this)
        // The task is created and its items prepared here, but no thread is started;
        // handleVpnStatus starts it when it is given a VpnManager.
        diagnoseManager = CardDiagnoseTask(applicationContext, this@DiagnoseProcessActivity)
        diagnoseManager!!.prepareItems(null, null)

        setToolbar(getString(R.string.diagnose_label), false)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mBinding.recycleView.layoutManager = layoutManager
        startLoadingAnimation(mBinding.diagnoseCircle)
        mBinding.stopButton.visibility = View.VISIBLE
        mBinding.tvDiagnoseTips.visibility = View.VISIBLE
        mBinding.llDiagnoseResult.visibility = View.GONE
        // Placeholder rows come from the saved diagnose config, so the list shows every enabled
        // check before any result arrives.
        adapter = if (mContext != null) NetworkDiagnoseAdapter(mContext!!, buildEmptyResult()) else null
        mBinding.recycleView.adapter = adapter
        mVpnCommunicate = VpnCommunicate(this, DiagnoseProcessCallbacks(this))
        mVpnCommunicate!!.bindVpnService()
        mBinding.swipeLayout.setOnRefreshListener(DiagnoseProcessCallbacks(this))
    }

    override fun onDestroy() {
        // Unbinding comes first so no further VPN callbacks reach a torn-down activity; any
        // exception is only printed so the remaining cleanup still runs.
        try {
            mVpnCommunicate?.unbindVpnService()
            mVpnCommunicate = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Clearing before the interrupt sets cancelled and drops the activity and VPN references
        // on the task, in case the thread keeps running briefly.
        clearDiagnose()
        if (diagnoseThread?.isAlive == true) {
            diagnoseThread?.interrupt()
            diagnoseThread = null
        }
        vibrator?.cancel()
        super.onDestroy()
    }

    override fun onDiagnoseStart() {

    }

    override fun onItemStart(checkType: DiagnoseCheckType) {
        try {
            // Blocks the calling thread for 800 ms before each item. An interrupt from the stop
            // button or onDestroy ends the sleep early and is only printed.
            Thread.sleep(800)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * May run off the UI thread, so list updates go through runOnUiThread, while the summary
     * fields are written directly on the calling thread.
     */
    override fun onItemComplete(checkType: DiagnoseCheckType, result: DiagnoseItemResult) {
        Logger2.i(logTag)
        runOnUiThread { handleItemComplete(result, this) }
        // Only the first failure's suggestion and result are kept. For example, with failures on
        // items two and four, both fields hold item two's data.
        if (result.result == DiagnoseResultType.ITEM_FAIL) {
            if (suggestionBuilder.isEmpty()) {
                suggestionBuilder.append(result.suggest)
            }
            if (diagnoseItemResult == null) {
                diagnoseItemResult = result
            }
        }
        diagnoseItemTemp = result
    }

    /**
     * Stores the full result array for feedback and logs each entry. Entries that are not JSON
     * objects are logged as failures and skipped.
     */
    override fun onDiagnoseEnd(result: DiagnoseItemResult?, resultArray: JSONArray, elapsedMs: Long, success: Boolean) {
        this.resultArray = resultArray
        Logger2.i(logTag)
        for (i in 0 until resultArray.length()) {
            try {
                val jsonObject = resultArray.getJSONObject(i)
                Logger2.v(logTag,"[+] onDiagnoseEnd ${i}=${jsonObject}")
            } catch (e: Exception) {
                Logger2.s(logTag,"onDiagnoseEnd print detail failed :", e)
            }
        }
        runOnUiThread {
            Logger2.i(logTag)
            isDiagnoseSuccess = success
            diagnoseEnd(elapsedMs)
            // diagnoseEnd has already fallen back to the last item result, so this assignment only
            // takes effect when no item result was ever reported.
            if (diagnoseItemResult == null) {
                diagnoseItemResult = result
            }
        }
    }

    /**
     * Detaches the task by clearing its items, marking it cancelled and nulling its activity and
     * VPN manager, then drops the reference so the next run creates a fresh task.
     */
    private fun clearDiagnose() {
        diagnoseManager?.let {
            it.items.clear()
            it.cancelled = true
            it.activity = null
            it.vpnManager = null
        }
        diagnoseManager = null
    }

    /**
     * Attached only after a run ends and removed on restart, so pull feedback exists only while
     * results are shown.
     */
    private val swipeListener: OnMultiListener = object : OnMultiListener {

        override fun onHeaderMoving(header: RefreshHeader, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
            // The pattern has no delay and 50 ms of vibration, and -1 means it does not repeat.
            if (percent.toDouble() == 1.0 && !flag) {
                vibrator?.vibrate(longArrayOf(0L, 50L), -1)
                flag = true
                mBinding.refreshText.setText(R.string.network_diagnose_dashboard_refresh)
            }
            if (percent.toDouble() == 0.0) {
                flag = false
                mBinding.refreshText.setText(R.string.security_check_refresh_text)
            }
        }

        override fun onHeaderReleased(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {

        }

        override fun onHeaderStartAnimator(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {

        }

        override fun onHeaderFinish(header: RefreshHeader, success: Boolean) {

        }

        override fun onFooterMoving(footer: RefreshFooter, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {

        }

        override fun onFooterReleased(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {

        }

        override fun onFooterStartAnimator(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {

        }

        override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {

        }

        override fun onRefresh(refreshLayout: RefreshLayout) {

        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {

        }

        override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

        }
    }

    /**
     * Switches the screen from running to result mode and picks the summary from the task's fail
     * count. With failCount 2 it shows the danger icon, a feedback label and the total-result text
     * formatted with 2. With 0 it shows the good-network text and a continue label. A missing task
     * counts as 0.
     */
    private fun diagnoseEnd(elapsedMs: Long) {
        if (diagnoseItemResult == null) {
            diagnoseItemResult = diagnoseItemTemp
        }
        stopLoadingAnimation(mBinding.diagnoseCircle)
        mBinding.swipeLayout.setEnableRefresh(true)
        mBinding.stopButton.visibility = View.GONE
        mBinding.tvDiagnoseTips.visibility = View.GONE
        mBinding.llDiagnoseResult.visibility = View.VISIBLE
        mBinding.feedbackButton.visibility = View.VISIBLE
        mBinding.exitButton.visibility = View.VISIBLE
        mBinding.feedbackButton.setBackgroundResource(R.drawable.bg_blue_blueborder_conner2)
        mBinding.feedbackButton.setTextColor(resources.getColor(R.color.white))
        mBinding.refreshText.setText(R.string.security_check_refresh_text)
        // Enables the pull-to-rerun gesture feedback now that a run has ended.
        mBinding.swipeLayout.setOnMultiListener(swipeListener)
        val failCount = diagnoseManager?.failCount ?: 0
        val resultText: String
        if (failCount > 0) {
            mBinding.diagnoseResultIcon.setImageResource(R.drawable.ic_diagnose_wifi_danger)
            mBinding.feedbackButton.setText(R.string.diagnose_feedback)
            resultText = getString(R.string.diagnose_total_result, failCount)
        } else {
            resultText = getString(R.string.diagnose_network_result_good)
            mBinding.feedbackButton.setText(R.string.diagnose_continue)
        }
        mBinding.tvDiagnoseResult.text = resultText
    }

    //<editor-fold desc="startLoadingAnimation">
    private fun startLoadingAnimation(view: ImageView) {
        val operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_360_diagnose_process)
        if (operatingAnim != null) {
            // Setting the animation and then starting it makes the rotation run at once; a null
            // load leaves the view static.
            view.setAnimation(operatingAnim)
            view.startAnimation(operatingAnim)
        }
    }
    //</editor-fold>

    //<editor-fold desc="stopLoadingAnimation">
    private fun stopLoadingAnimation(view: ImageView) {
        // Clearing the animation leaves the circle at rest.
        view.clearAnimation()
    }
    //</editor-fold>

    override fun onStart() {
        super.onStart()
        // Clears the pause and wakes every thread waiting on the task's lock, so a worker that
        // waits there while paused can continue.
        diagnoseManager?.let { manager ->
            manager.paused = false
            synchronized(manager.lock) {
                (manager.lock as java.lang.Object).notifyAll()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Only sets the flag; the worker checks it itself, and onStart must later notify the lock
        // to resume it.
        diagnoseManager?.paused = true
    }

    companion object {
        private val logTag = "DiagnoseProcessActivity"

        @JvmStatic
        fun handleItemComplete(result: DiagnoseItemResult, activity: DiagnoseProcessActivity) {
            Logger2.i(logTag)
            result.isChecked = true
            activity.adapter?.setItem(result)
            activity.adapter?.notifyDataSetChanged()
        }

        @JvmStatic
        fun handleFeedbackResponse(activity: DiagnoseProcessActivity, response: BaseResponse<String>?) {
            // Routes the feedback result observed in initViewModel back into the activity's
            // private handler.
            activity.perfomResult(response)
        }

        @JvmStatic
        fun handleRefreshFinish(activity: DiagnoseProcessActivity, refreshLayout: RefreshLayout) {
            // Restart only once a previous diagnose thread has finished
            if (activity.diagnoseThread?.isAlive != false) {
                refreshLayout.finishRefresh(100)
            } else {
                refreshLayout.finishRefresh(300)
                activity.mBinding.refreshText.setText(R.string.security_check_dashboard_loading)
                activity.mBinding.stopButton.visibility = View.VISIBLE
                activity.mBinding.tvDiagnoseTips.visibility = View.VISIBLE
                activity.mBinding.llDiagnoseResult.visibility = View.GONE
                activity.mBinding.diagnoseResultIcon.setImageResource(R.drawable.ic_diagnose_wifi_normal)
                // This resets the current task, but startDiagnose replaces that task with a new
                // one.
                activity.diagnoseManager?.cancelled = false
                activity.adapter?.isInterrupted = false
                activity.mBinding.feedbackButton.visibility = View.GONE
                activity.mBinding.exitButton.visibility = View.GONE
                activity.mBinding.swipeLayout.setOnMultiListener(null)
                activity.flag = false
                // Cleared so the next run's first failure becomes the feedback subject instead of
                // the previous run's.
                activity.diagnoseItemResult = null
                activity.startDiagnose()
            }
        }

        @JvmStatic
        fun handleVpnStatus(activity: DiagnoseProcessActivity, vpnManager: VpnManager?) {
            // Returns without starting anything on a null manager. The thread is given the manager
            // held by mVpnCommunicate, not the parameter, which is only used for the status
            // fallback.
            vpnManager ?: return
            val vpnStatus = activity.getUnifiedVpnStatus(vpnManager)
            // With no task, for example after clearDiagnose, no thread starts and diagnoseThread
            // becomes null.
            activity.diagnoseThread = activity.diagnoseManager?.let {
                val manager = activity.mVpnCommunicate?.vpnManager
                it.vpnInfo = vpnStatus
                it.vpnManager = manager
                val thread = Thread(it)
                thread.start()
                thread
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_stop -> {
                // Cancel before interrupting so that a worker woken from a sleep or wait sees it
                // is cancelled.
                diagnoseManager?.cancelled = true
                try {
                    diagnoseThread?.interrupt()
                } catch (e: Exception) {
                    Logger2.s(logTag,"interrupt diagnose", e)
                }
                // Takes whatever results the task has gathered so far; these partial results
                // become the data sent as feedback.
                val resultJsonArray = diagnoseManager?.results
                this.resultArray = resultJsonArray
                if (resultJsonArray != null) {
                    for (i in 0 until resultJsonArray.length()) {
                        try {
                            val jsonObject = resultJsonArray.getJSONObject(i)
                            Logger2.v(logTag,"[+] onDiagnoseEnd ${i}=${jsonObject}")
                        } catch (e: Exception) {
                            Logger2.s(logTag,"onDiagnoseEnd print detail failed :", e)
                        }
                    }
                }
                adapter?.isInterrupted = true
                adapter?.notifyDataSetChanged()
                // Ends the run with the task's delay value as the elapsed time. Nothing ends the
                // screen when no task exists.
                diagnoseManager?.let { diagnoseEnd(it.delay) }
            }
            R.id.btn_diagnose_feedback -> {
                if (alreadyFeedbackSuccess) {
                    ToastUtils.show(R.string.feedback_already_success_tips)
                    return
                }
                val failCount = diagnoseManager?.failCount ?: 0
                // Uses the first failure's message when one was recorded, otherwise a generic
                // success title. A recorded result whose msg is null gives a null title.
                val title = if (diagnoseItemResult != null && diagnoseItemResult!!.result != DiagnoseResultType.ITEM_SUCCESS) {
                    diagnoseItemResult?.msg
                } else {
                    getString(R.string.diagnose_result_yes)
                }
                // With failures, it sends feedback and shows a loading dialog that perfomResult
                // hides. Without failures, it opens the advanced diagnosis screen. In both cases
                // "" + resultArray becomes the text "null" when no array was stored.
                if (failCount > 0) {
                    showLoadingDialog()
                    mFeedbackViewmodel.feedback(isDiagnoseSuccess, title, "" + this.resultArray, 1, "diagnose", "")
                } else {
                    val intent = Intent(this, DiagnoseAdvancedActivity::class.java)
                    intent.putExtra("diagnose_result", "" + this.resultArray)
                    intent.putExtra("diagnose_bean", this.diagnoseItemResult)
                    intent.putExtra("diagnose_title", title)
                    this.startActivity(intent)
                }
            }
            R.id.btn_diagnose_exit -> {
                val intent = Intent(this, MainActivity::class.java)
                // CLEAR_TOP brings an existing MainActivity forward and finishes the activities
                // above it, this one included.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                this.startActivity(intent)
            }
        }
    }

    //<editor-fold desc="buildEmptyResult">
    private fun buildEmptyResult(): List<DiagnoseItemResult> = AppPrefs.getInstance().getOrDefault("diagnose_config", null).takeIf { it != null }?.let { diagnoseConfig ->
        ArrayList<DiagnoseItemResult>().apply {
            if (diagnoseConfig is DiagnoseConfigBean) {
                if (diagnoseConfig.connectionEnable) {
                    add(DiagnoseItemResult(DiagnoseCheckType.NET_CHECK))
                }
                if (diagnoseConfig.proxyEnable) {
                    add(DiagnoseItemResult(DiagnoseCheckType.PROXY_CHECK))
                }
                if (diagnoseConfig.vpnEnable) {
                    add(DiagnoseItemResult(DiagnoseCheckType.VPN_CHECK))
                }
                if (diagnoseConfig.publicNetworkEnable) {
                    add(DiagnoseItemResult(DiagnoseCheckType.PUBLIC_NETWORK_CHECK))
                }
                // The private-network row needs both the flag and at least one configured entry.
                if (diagnoseConfig.privateNetworkList.isNotEmpty() && diagnoseConfig.privateNetworkEnable) {
                    add(DiagnoseItemResult(DiagnoseCheckType.PRIVATE_NETWORK_CHECK))
                }
            }
        }
    } ?: ArrayList()
    //</editor-fold>

    private fun getUnifiedVpnStatus(vpnManager: VpnManager): VpnInfoBean? = try {
        UnifiedVpnRouter.getInstance(true, true).currentStatus
    } catch (e: Exception) {
        Logger2.s(logTag, "failed to get unified vpn status", e)
        try {
            vpnManager.vpnStatus
        } catch (ex: RemoteException) {
            Logger2.s(logTag, "failed to get vpnStaus", ex)
            null
        }
    }

    private fun perfomResult(baseResponse : BaseResponse<String>?)
    {
        hideLoadingDialog()
        // Only code 0 counts as success. A null response or any other code leaves the button
        // enabled for another try, though the dialog is still hidden.
        if (baseResponse?.code == 0) {
            alreadyFeedbackSuccess = true
            val textAlre = getString(R.string.feedback_already_success)
            mBinding.feedbackButton.text = textAlre
        }
    }

    private fun startDiagnose() {
        (mVpnCommunicate?:return).vpnManager?.let { vpnManager ->
            if (adapter == null) {
                adapter = if (mContext != null)  NetworkDiagnoseAdapter(mContext!!, buildEmptyResult()) else null
                mBinding.recycleView.adapter = adapter
            } else {
                adapter?.setItem(buildEmptyResult())
                adapter?.notifyDataSetChanged()
            }
            startLoadingAnimation(mBinding.diagnoseCircle)
            suggestionBuilder.delete(0, suggestionBuilder.length)
            // The status is read before clearDiagnose so that detaching the old task does not
            // affect the lookup.
            val vpnStatus = getUnifiedVpnStatus(vpnManager)
            clearDiagnose()
            // A fresh task is used for each run because clearDiagnose clears the old task's items
            // and leaves it cancelled.
            diagnoseManager = CardDiagnoseTask(applicationContext, this)
            diagnoseManager!!.prepareItems(null, null)
            diagnoseManager!!.vpnInfo = vpnStatus
            diagnoseManager!!.vpnManager = vpnManager
            diagnoseThread = Thread(diagnoseManager)
            diagnoseThread!!.start()
        }
    }

    override fun initViewModel(): BaseViewModel = mFeedbackViewmodel.apply {
        // Observing with the activity as owner delivers feedback results only while it is at least
        // started.
        result.observe(this@DiagnoseProcessActivity, Observer { handleFeedbackResponse(this@DiagnoseProcessActivity, it) })
    }
}
