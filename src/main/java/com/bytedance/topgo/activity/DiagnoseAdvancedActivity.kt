package com.bytedance.topgo.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bytedance.topgo.activity.adapter.NetworkDiagnoseAdvanceAdapter
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult
import com.bytedance.topgo.base.diagnose.UserSelfDiagnoseBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.viewmodel.FeedbackViewModel
import com.byteplus.sealsuite.R
import org.json.JSONArray
import unnamed.ActivityDiagnoseAdvancedBinding
import unnamed.BaseViewModel
import unnamed.DiagnoseCallback
import unnamed.ActivityHelper
import unnamed.CardDiagnoseTask
import unnamed.Logger2
import java.util.ArrayList
import java.util.Locale

/**
 * Screen that takes a URL, runs a two-item check on a worker thread through CardDiagnoseTask,
 * shows each item's result in a list, and then lets the user retry or send the collected records
 * as feedback.
 */
class DiagnoseAdvancedActivity : BaseActivity(), DiagnoseCallback {

    /**
     * Intent extra keys read in onCreate: the earlier diagnose output as JSON array text, a title,
     * and a serializable DiagnoseItemResult.
     */
    companion object {
        const val KEY_DIAGNOSE_RESULT = "diagnose_result"
        const val KEY_DIAGNOSE_TITLE = "diagnose_title"
        const val KEY_DIAGNOSE_BEAN = "diagnose_bean"
    }

    val TAG = "DiagnoseAdvancedActivity"
    private var diagnoseBean: DiagnoseItemResult? = null
    private var diagnoseResult: String? = null
    private var diagnoseTitle : String? = null
    private var diagnoseManager: CardDiagnoseTask? = null
    private var mAdapter: NetworkDiagnoseAdvanceAdapter? = null
    private lateinit var mBinding: ActivityDiagnoseAdvancedBinding
    private val mFeedbackViewmodel: FeedbackViewModel by viewModels()
    /**
     * Written in onDiagnoseEnd and passed as the first feedback argument; it starts true, so it
     * reads true until a run reports otherwise.
     */
    private var isDiagnoseSuccess: Boolean = true
    /**
     * Set once a run actually starts and cleared in onDiagnoseEnd; while it is true, both new
     * diagnoses and feedback requests return at once.
     */
    private var isDiagnosing: Boolean = false
    /**
     * Detail records from the last finished run; while it is null, resultArray.toString() in
     * performFeedback sends the text "null".
     */
    private var resultArray: JSONArray? = null

    /**
     * Placeholder rows in fixed order, DNS check then access check, shown before any result
     * arrives; handleItemComplete later hands each finished item to the adapter's setItem.
     */
    private fun buildEmptyResult(): List<DiagnoseItemResult> {
        val items = ArrayList<DiagnoseItemResult>()
        items.add(DiagnoseItemResult(DiagnoseCheckType.DNS_SELFCHECK))
        items.add(DiagnoseItemResult(DiagnoseCheckType.ACCESS_SELFCHECK))
        return items
    }

    override fun onDiagnoseStart() {
    }

    override fun onItemStart(type: DiagnoseCheckType?) {
    }

    /**
     * These callbacks come from the thread started in performDiagnose, so the adapter is only
     * touched inside runOnUiThread.
     */
    override fun onItemComplete(type: DiagnoseCheckType?, result: DiagnoseItemResult?) {
        runOnUiThread {
            handleItemComplete(result, this)
        }
    }

    override fun onDiagnoseEnd(
        result: DiagnoseItemResult?,
        array: JSONArray?,
        elapsed: Long,
        isSuccess: Boolean
    ) {
        // The flag and the array are set on the calling thread; only the success flag and the
        // button visibility are changed on the main thread.
        isDiagnosing = false
        resultArray = array
        Logger2.i("$TAG")
        array?.apply {
            for (i in 0 until length()) {
                // Each record is read in its own try, so one entry that fails to read does not
                // stop the rest from being logged.
                try {
                    val record = getJSONObject(i)
                    Logger2.v(TAG, "[+] onDiagnoseEnd $i=$record")
                } catch (e: Exception) {
                    Logger2.s(TAG, "onDiagnoseEnd print detail failed :", e)
                }
            }
        }
        runOnUiThread {
            Logger2.i("$TAG")
            isDiagnoseSuccess = isSuccess
            // Feedback and retry are made visible here, once a run has ended.
            mBinding.btnFeedback.visibility = View.VISIBLE
            mBinding.btnRetry.visibility = View.VISIBLE
        }
    }

    override fun initViewModel(): BaseViewModel {
        // LiveData delivers only while this activity is at least started; each value goes on to
        // perfomResult.
        mFeedbackViewmodel.result.observe(this, Observer {
            handleFeedbackResponse(this, it)
        })
        return mFeedbackViewmodel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is created first because setContentView below needs its root view.
        mBinding = ActivityDiagnoseAdvancedBinding.inflate(LayoutInflater.from(this))
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        setContentView(mBinding.root)
        initWindow(false, true, false, true)
        setToolbar(getString(R.string.diagnose_advanced), false)

        mBinding.btnFeedback.setOnClickListener { handleFeedbackClick(this, it) }
        mBinding.btnRetry.setOnClickListener { handleRetryClick(this, it) }
        mBinding.tvDiagnose.setOnClickListener { handleDiagnoseClick(this, it) }
        intent?.apply {
            // performDiagnose parses this value with JSONArray, so callers must pass JSON array
            // text under KEY_DIAGNOSE_RESULT.
            diagnoseResult = getStringExtra(KEY_DIAGNOSE_RESULT)
            diagnoseTitle = getStringExtra(KEY_DIAGNOSE_TITLE)
            diagnoseBean = getSerializableExtra(KEY_DIAGNOSE_BEAN) as DiagnoseItemResult?
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the task's items, marks it cancelled and drops its reference to this screen
        // before the field is nulled.
        diagnoseManager?.let {
            it.items.clear()
            it.cancelled = true
            it.activity = null
        }
        diagnoseManager = null
    }

    private fun performDiagnose() {
        if (isDiagnosing) {
            return
        }
        var url = mBinding.etUrl.text.toString().trim { it <= ' ' }
        Logger2.i("$TAG")
        Logger2.i("$TAG")
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.diagnose_selfcheck_content_empty))
            return
        }
        mBinding.rvResult.visibility = View.VISIBLE
        mBinding.tvResultLabel.visibility = View.VISIBLE

        if (!url.lowercase(Locale.ROOT).startsWith("http") && !url.lowercase(Locale.ROOT).startsWith("ftp")) {
            url = "http://$url"
        }
        // This is set only after the empty check, so rejected input does not block later attempts.
        isDiagnosing = true
        val items = buildEmptyResult()
        // The adapter is created on the first run; later runs submit a fresh placeholder list,
        // which replaces the previous results.
        if (mAdapter == null) {
            mAdapter = NetworkDiagnoseAdvanceAdapter().apply {
                submitList(items)
            }
            mBinding.rvResult.adapter = mAdapter
        } else {
            mAdapter?.submitList(items)
        }
        val userSelfDiagnoseBean = UserSelfDiagnoseBean().apply {
            setUrl(url)
        }
        //开始自诊断
        if (diagnoseManager == null) {
            // One task object is reused across retries; each run prepares its items again and
            // starts a new Thread on it.
            diagnoseManager = CardDiagnoseTask(applicationContext, this@DiagnoseAdvancedActivity)
        }
        diagnoseManager?.prepareItems(userSelfDiagnoseBean, JSONArray(diagnoseResult))
        Thread(diagnoseManager).start()
    }

    private fun performFeedback() {
        if (isDiagnosing) {
            return
        }
        showLoadingDialog()
        // Sends the success flag, the title, the serialized records and the fixed values 1,
        // "diagnose" and an empty string; the reply comes back through the observer set in
        // initViewModel.
        mFeedbackViewmodel.feedback(isDiagnoseSuccess, diagnoseTitle, resultArray.toString(), 1, "diagnose", "")
    }

    private fun performRetry() {
        performDiagnose()
    }

    fun handleItemComplete(result: DiagnoseItemResult?, activity: DiagnoseAdvancedActivity) {
        result?.apply {
            // The item is marked checked before it is handed to the adapter, and every row is then
            // redrawn.
            isChecked = true
        }
        Logger2.i("$TAG")
        mAdapter?.setItem(result)
        mAdapter?.notifyDataSetChanged()
    }

    private fun handleFeedbackResponse(activity: DiagnoseAdvancedActivity, response: BaseResponse<String>?) {
        activity.perfomResult(response)
    }

    fun perfomResult(response: BaseResponse<String>?) {
        hideLoadingDialog()
        // Any non-null response, whatever it holds, closes this screen and opens MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP; a null response only hides the loading dialog.
        response?.apply {
            finish()
            val intent = Intent(this@DiagnoseAdvancedActivity, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            val activity = this@DiagnoseAdvancedActivity;
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            activity.startActivity(intent)
        }
    }

    private fun handleRetryClick(activity: DiagnoseAdvancedActivity, it: View?) {
         activity.performRetry()
    }

    private fun handleFeedbackClick(activity: DiagnoseAdvancedActivity, it: View?) {
        activity.performFeedback()
    }

    private fun handleDiagnoseClick(activity: DiagnoseAdvancedActivity, it: View?) {
        activity.performDiagnose()
    }
}
