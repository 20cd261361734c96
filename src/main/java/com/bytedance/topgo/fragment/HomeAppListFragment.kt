/*
 * Builds the home screen's full app list from three LiveData sources on a view model shared with
 * the host activity: the app groups, all apps and the recommended apps. Each change to any of them
 * calls updateAppGroups, which rebuilds the whole list from the latest values of all three. The
 * list puts a header row first, then a recommended-apps group if there is one, then each named
 * group that has apps, and last a default group for ungrouped apps. The header's search click
 * opens a search page in PushContainerActivity.
 */
package com.bytedance.topgo.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.PushContainerActivity
import com.bytedance.topgo.activity.adapter.HomeAppGroupAdapter
import com.bytedance.topgo.bean.AppGroupBean
import com.bytedance.topgo.bean.ApplicationListBean
import com.bytedance.topgo.bean.LabInfoBean
import com.bytedance.topgo.utils.Extras
import com.bytedance.topgo.utils.PushAction
import com.bytedance.topgo.viewmodel.HomeAppsViewModel
import com.byteplus.sealsuite.R
import unnamed.BaseFragment
import unnamed.FragmentAppListBinding
import unnamed.LayoutTitlebarBinding
import unnamed.ActivityHelper

class HomeAppListFragment : BaseFragment() {

    private lateinit var mBinding: FragmentAppListBinding

    private val viewModelLazy: Lazy<HomeAppsViewModel>

    private var adapter: HomeAppGroupAdapter? = null

    init {
        // Uses the activity's ViewModelStore, so this fragment gets the same HomeAppsViewModel
        // instance as any other fragment of the same activity.
        viewModelLazy = createViewModelLazy(HomeAppsViewModel::class, { requireActivity().viewModelStore },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory })
    }

    val viewModel: HomeAppsViewModel
        get() = viewModelLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_app_list, null, false)
        // id of the first required child view that is missing
        var missingId = R.id.layout_titlebar
        val titlebar = ViewBindings.findChildViewById<View>(view, R.id.layout_titlebar)
        if (titlebar != null) {
            val titlebarBinding = LayoutTitlebarBinding.bind(titlebar)
            val rvApps = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_apps)
            if (rvApps != null) {
                mBinding = FragmentAppListBinding(view as ConstraintLayout, titlebarBinding, rvApps)
                return view
            }
            missingId = R.id.rv_apps
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each observer rebuilds from the current appList value, so whichever source arrives last
        // still produces a complete list.
        viewModel.appGroupList.observe(this@HomeAppListFragment) {
            updateAppGroups(viewModel.appList.value)
        }

        viewModel.appList.observe(this@HomeAppListFragment) {
            updateAppGroups(it)
        }

        viewModel.recommendAppList.observe(this@HomeAppListFragment) {
            updateAppGroups(viewModel.appList.value)
        }

        (mBinding.layoutTitlebar.rootView.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            ActivityHelper.getStatusBarHeight(TopGoApplication.instance)
        mBinding.layoutTitlebar.tvTitle.text = getString(R.string.home_all_apps)
        mBinding.layoutTitlebar.ivBack.setOnClickListener {
            activity?.onBackPressed()
        }
        // Draws any app list already cached in the shared view model at once, before the fresh
        // requests below finish.
        val appList = viewModel.appList.value
        if (appList != null) {
            updateAppGroups(appList)
        }
        // The dialog is hidden by the recommended-apps callback or by the next updateAppGroups
        // call, whichever comes first.
        showProgressDialog()
        viewModel.getRecommendApps {
            hideProgressDialog()
        }
        // the groups and all apps the list is made of (HomeAppListProvider kinds 1 and 2 load the same)
        viewModel.getAppGroups()
        viewModel.getAllApp()
    }

    fun updateAppGroups(appListBean: ApplicationListBean?) {
        hideProgressDialog()

        // With no app list yet, this returns early, after the dialog has already been hidden.
        val datas = appListBean?.applications ?: return
        val groups = viewModel.appGroupList.value?.items ?: arrayListOf()
        val labAppsMap = hashMapOf<Int, ArrayList<LabInfoBean>>()

        // 添加常用应用
        val commonAppsGroup: AppGroupBean? = viewModel.recommendAppList.value?.applications?.let {
            if (it.isNotEmpty()) {
                AppGroupBean().apply {
                    name = getString(R.string.home_common_app_title)
                    items = ArrayList<LabInfoBean>().apply {
                        addAll(it)
                    }
                }
            } else {
                null
            }
        }

        // 添加默认应用组
        val defaultAppGroup = AppGroupBean().apply {
            name = getString(R.string.apps_group_default)
            items = arrayListOf()
        }

        // 将普通app也加入到分组集合中
        for (group in groups) {
            labAppsMap[group.id] = arrayListOf()
        }
        for (app in datas) {
            // Group ID 0 and IDs with no known group both count as ungrouped. For example, an app
            // with groupId 7 and no group 7 goes to the default group, unless it is pinned, in
            // which case it is left out.
            if (labAppsMap.contains(app.groupId) && app.groupId != 0) {
                labAppsMap[app.groupId]?.add(app)
            } else {
                if (!app.pin) {
                    (defaultAppGroup.items as ArrayList<LabInfoBean>).add(app)
                }
            }
        }
        // 去掉应用列表为空的组
        val it = groups.iterator()
        while (it.hasNext()) {
            val next = it.next()
            val appList = labAppsMap[next.id]
            if (appList == null || appList.isEmpty()) {
                it.remove()
            } else {
                next.items = appList
            }
        }

        // 添加标题
        val titleGroup = AppGroupBean().apply {
            isHeader = true
        }
        // The header goes in first, so the recommended group can then take index 1. For example,
        // groups [A, B] with B empty become [header, recommended, A, default].
        groups.add(0, titleGroup)

        // 添加常用应用
        commonAppsGroup?.let { groups.add(1, it) }

        // 添加再最后
        if (!defaultAppGroup.items.isNullOrEmpty()) {
            groups.add(defaultAppGroup)
        }

        // Each rebuild makes a new adapter rather than resubmitting to the old one.
        adapter = HomeAppGroupAdapter().apply {
            submitList(groups)
        }
        // 跳转到搜索页
        adapter?.setOnSearchClickListener {
            // Before starting the search page, resets the dismiss action to the default; the
            // extras ask for the search page type with no home page.
            updateDismissActionToDefault()
            val pushContainerActivity = Intent(activity, PushContainerActivity::class.java)
            pushContainerActivity.putExtra(Extras.KEY_EXTRA_PAGE_TYPE, PushAction.ACTION_SEARCH)
            pushContainerActivity.putExtra(Extras.KEY_EXTRA_NEED_HOME, false)
            activity?.startActivity(pushContainerActivity)
        }

        mBinding.rvApps.adapter = adapter
    }
}
