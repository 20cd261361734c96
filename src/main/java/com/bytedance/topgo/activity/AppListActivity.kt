/*
 * Displays an app list passed in through the launching intent: after window setup and layout
 * inflation, the serialized "app_list" extra is pushed into the view model for observers to
 * render.
 */
package com.bytedance.topgo.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.byteplus.sealsuite.R
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.ApplicationListBean
import com.bytedance.topgo.viewmodel.HomeAppsViewModel
import unnamed.Logger2
import unnamed.ActivityHelper

class AppListActivity : BaseActivity() {
    private val mViewModel: HomeAppsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)
        setContentView(R.layout.activity_applist_home)
        try {
            // A failure reading the extra is only logged; a missing extra, or one that is not an
            // ApplicationListBean, leaves the list unset.
            val bean = intent.getSerializableExtra("app_list")
            if (bean is ApplicationListBean) {
                mViewModel.recommendAppList.value = bean
            }
        } catch (e: Exception) {
            Logger2.error("AppListActivity", "applist error", e)
        }
    }
}
