/*
 * Shows the diagnose entry screen with a white-on-blue toolbar and starts a diagnose config
 * request as soon as the screen is created. The observer registered in initViewModel caches each
 * non-null config in AppPrefs under "diagnose_config". The start button reads only that cache. It
 * shows a toast when the cache is empty or reports everything disabled; otherwise it replaces this
 * screen with DiagnoseProcessActivity. Because the request is asynchronous, a tap before the first
 * result arrives sees whatever an earlier run cached, or null.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.DiagnoseConfigBean
import com.bytedance.topgo.viewmodel.DiagnoseConfigViewModel
import com.byteplus.sealsuite.R
import com.byteplus.sealsuite.databinding.ActivityDiagnoseEntryBinding
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.ToastUtils

class DiagnoseEntryActivity : BaseActivity() {

    private val mDiagnoseConfigViewModel: DiagnoseConfigViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityDiagnoseEntryBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initWindow(false, true, false, false)
        setToolbar(getString(R.string.diagnose_label), false)
        val toolbar = findViewById<View>(R.id.toolbarWarpperLl)
        findViewById<ImageView>(R.id.toolbar_rl_back).apply {
            setColorFilter(Color.WHITE)
        }
        findViewById<TextView>(R.id.toolbar_tv_id).apply {
            setTextColor(Color.parseColor("#FFFFFFFF"))
        }
        toolbar.setBackgroundColor(Color.parseColor("#FF008CFE"))
        // The result is not returned here; it reaches performDiagnoseConfig through the observer
        // set up in initViewModel.
        mDiagnoseConfigViewModel.getDiagnoseConfig()
        binding.btnDiagnoseStart.setOnClickListener { goDiagnose() }
    }

    private fun goDiagnose() {
        // The cache is read, not the view model, so a value stored by a previous session counts
        // until a new one replaces it.
        val configBean = AppPrefs.getInstance().getOrDefault("diagnose_config", null)
        when {
            configBean == null -> ToastUtils.showToast(R.string.diagnose_all_disabled_tips)
            // A cached object of any other type fails this check and falls through to the else
            // branch, so diagnosis starts.
            configBean is DiagnoseConfigBean && configBean.isAllDisabled() ->
                ToastUtils.showToast(R.string.diagnose_all_disabled_tips)

            else -> {
                // Finishing first keeps the entry screen out of the back stack, so going back from
                // the process screen does not return here.
                finish()
                startActivity(Intent(this@DiagnoseEntryActivity, DiagnoseProcessActivity::class.java))
            }
        }
    }

    override fun initViewModel(): BaseViewModel {
        mDiagnoseConfigViewModel.diagnoseConfgData.observe(this) {
            performDiagnoseConfig(it)
        }
        return mDiagnoseConfigViewModel
    }

    private fun performDiagnoseConfig(bean: DiagnoseConfigBean?) {
        // Null results are skipped, so the previously cached config stays in effect.
        bean?.let {
            AppPrefs.getInstance().cacheObject(it, "diagnose_config")
        }
    }
}
