/*
 * Screen for choosing the VPN mode (split, full or proxy) and the node used in that mode, plus the
 * export node used by the split and full lists. onCreateView binds the views by hand, and
 * onViewCreated then copies the saved nodes into the home view model, wires the title bar and mode
 * tabs, starts the observers and starts loading. updateModeView is the single renderer. It shows
 * the ZTNA list for PROXY and a VpnNodeAdapter list for FULL or SPLIT, creating each adapter once
 * and reusing it across tab switches. The export list is requested from the fastest cloud node, so
 * selectCloudNode must run before loadVpnExports, and updateExports can then open a bottom sheet.
 */
package com.bytedance.topgo.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.adapter.VpnExportAdapter
import com.bytedance.topgo.activity.adapter.VpnNodeAdapter
import com.bytedance.topgo.activity.adapter.ZtnaNodeAdapter
import com.bytedance.topgo.base.vpn.UnifiedVpnRouter
import com.bytedance.topgo.base.vpn.VpnLocationCacheManager
import com.bytedance.topgo.base.vpn.VpnLocationPingManager
import com.bytedance.topgo.base.vpn.VpnUtils
import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeMapper
import com.bytedance.topgo.bean.VpnExportInfoBean
import com.bytedance.topgo.bean.VpnExportListInfoBean
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.view.DrawableCenterTextView
import com.bytedance.topgo.viewmodel.HomeViewModel
import com.bytedance.topgo.viewmodel.VpnLocationViewModel
import com.bytedance.topgo.viewmodel.ZtnaNodeViewModel
import com.byteplus.sealsuite.R
import com.tencent.mmkv.MMKV

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AccountLoginBinding
import unnamed.ActionClickListener
import unnamed.ActivityHelper
import unnamed.BaseFragment
import unnamed.CollectionUtils
import unnamed.DialogDismissClickListener
import unnamed.DisplayUtils
import unnamed.ViewBindingHolder as LayoutErrorBinding
import unnamed.LayoutTitlebarBinding
import unnamed.FunctionObserver
import unnamed.Logger2
import unnamed.MainThreadExecutor
import unnamed.VpnLocationCallback as NodeSelectListener
import unnamed.SortComparator
import unnamed.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import unnamed.VpnLocationLoadFailedEvent
import unnamed.VpnModeClickListener
import unnamed.VpnPreferences
import unnamed.VpnSettingClickListener
import unnamed.VpnSettingHandler
import unnamed.VpnSortComparator
import unnamed.ZtnaNodeSortKey

@Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
class VpnSettingFragment : BaseFragment() {
    @JvmField val tag: String = "VpnSettingFragment"
    /**
     * Assigned only in onCreateView once every required child view is found; touching it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: AccountLoginBinding
    /**
     * activityViewModels returns the instance scoped to the host activity, so these view models
     * are shared with other fragments of that activity.
     */
    val homeViewModel: HomeViewModel by activityViewModels()
    val vpnLocationViewModel: VpnLocationViewModel by activityViewModels()
    /**
     * The three adapters are created lazily in updateModeView and kept, so switching tabs back
     * reuses the same adapter and its selection.
     */
    var splitAdapter: VpnNodeAdapter? = null
    var fullAdapter: VpnNodeAdapter? = null
    var ztnaAdapter: ZtnaNodeAdapter? = null
    /**
     * Export picked for the split and full lists; it is chosen in updateExports and cleared there
     * when the server returns no exports.
     */
    var selectedExport: VpnExportInfoBean? = null
    /**
     * Set by loadVpnExports and consumed once by the next updateExports, which then opens the
     * export bottom sheet.
     */
    var pendingExportSheet: Boolean = false
    /** Set while the OK button's change of mode/node is applied (cleared by its result, DayWheelListener). */
    var pendingFlag: Boolean = false

    val ztnaNodeViewModel: ZtnaNodeViewModel by activityViewModels()

    /**
     * Overwritten in onViewCreated from the home view model, and setupModeSwitch may drop it to
     * the first supported mode.
     */
    var currentProtocol: FinalVpnProtocol = FinalVpnProtocol.SPLIT

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the root's layout params from XML are not applied here; the
        // fragment container supplies them when it attaches the view.
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_vpn_setting, null, false)
        // 依次查找必需的子控件，缺失时抛出带资源名的异常
        var missingId = R.id.layout_error
        val layoutError = ViewBindings.findChildViewById<View>(view, R.id.layout_error)
        if (layoutError != null) {
            val errorBinding = LayoutErrorBinding.bindRetryLayout(layoutError)
            missingId = R.id.layout_mode
            val layoutMode = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_mode)
            if (layoutMode != null) {
                missingId = R.id.layout_titlebar
                val layoutTitlebar = ViewBindings.findChildViewById<View>(view, R.id.layout_titlebar)
                if (layoutTitlebar != null) {
                    val titlebarBinding = LayoutTitlebarBinding.bind(layoutTitlebar)
                    missingId = R.id.list_vpn_node
                    val listVpnNode = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list_vpn_node)
                    if (listVpnNode != null) {
                        missingId = R.id.tv_curent_mode
                        val tvCurrentMode = ViewBindings.findChildViewById<TextView>(view, R.id.tv_curent_mode)
                        if (tvCurrentMode != null) {
                            missingId = R.id.tv_full
                            val tvFull = ViewBindings.findChildViewById<DrawableCenterTextView>(view, R.id.tv_full)
                            if (tvFull != null) {
                                missingId = R.id.tv_proxy
                                val tvProxy = ViewBindings.findChildViewById<DrawableCenterTextView>(view, R.id.tv_proxy)
                                if (tvProxy != null) {
                                    missingId = R.id.tv_split
                                    val tvSplit = ViewBindings.findChildViewById<DrawableCenterTextView>(view, R.id.tv_split)
                                    if (tvSplit != null) {
                                        val root = view as ConstraintLayout
                                        mBinding = AccountLoginBinding(
                                            root, errorBinding, layoutMode, titlebarBinding, listVpnNode,
                                            tvCurrentMode, tvFull, tvProxy, tvSplit, 5
                                        )
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, if tv_proxy is absent, missingId
        // is R.id.tv_proxy and its resource name goes into the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the register call in onViewCreated; registering the same subscriber twice makes
        // EventBus throw, so every recreated view must be matched by an unregister.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 页面初始化时同步一次当前协议
        currentProtocol = homeViewModel.currentVpnMode
        // 将已保存的节点名写入 SPLIT 模式
        val homeCurrentNode = if (activity != null) VpnPreferences.getNode() else "Auto"
        homeViewModel.setNodeForMode(FinalVpnProtocol.SPLIT, homeCurrentNode)
        // 同步 ZTNA 已选节点到 PROXY 模式
        homeViewModel.setNodeForMode(FinalVpnProtocol.PROXY, ztnaNodeViewModel.selectedNode.nodeName)
        // The title bar's top margin below is set to the status bar height, which pushes the title
        // below the status bar.
        ActivityHelper.setupWindow(activity)
        
        EventBus.getDefault().register(this)
        
        val layoutParams = (mBinding.layoutTitlebar as LayoutTitlebarBinding).container.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = ActivityHelper.getStatusBarHeight(TopGoApplication.instance)
        (mBinding.layoutTitlebar as LayoutTitlebarBinding).titleText.text = getString(R.string.home_vpn_setting_title)
        (mBinding.layoutTitlebar as LayoutTitlebarBinding).okButton.text = getString(R.string.home_vpn_setting_ok)
        (mBinding.layoutTitlebar as LayoutTitlebarBinding).okButton.apply {
            setOnClickListener(VpnSettingClickListener(this@VpnSettingFragment, 0))
        }

        (mBinding.layoutTitlebar as LayoutTitlebarBinding).backButton.apply {
            setOnClickListener(VpnSettingClickListener(this@VpnSettingFragment, 1))
        }

        // Order matters: selectCloudNode stores mCloudNodeBean, which loadVpnExports reads
        // straight after; passing false means no progress dialog and no bottom sheet.
        setupModeSwitch()
        val cloudBeans = VpnLocationCacheManager.getNetworkVpnLocBeans()
        selectCloudNode(cloudBeans)

        loadVpnExports(false)
        ((mBinding.layoutError as LayoutErrorBinding).secondary as Button).setOnClickListener(
            VpnSettingClickListener(this@VpnSettingFragment, 2)
        )

        ((mBinding.layoutError as LayoutErrorBinding).tertiary as TextView).setOnClickListener(
            VpnSettingClickListener(this@VpnSettingFragment, 3)
        )

        // 观察节点列表数据
        vpnLocationViewModel.vpnLocationList.observe(this, FunctionObserver(4, VpnSettingHandler(this, 1)))

        // 已有导出节点数据时先刷新一次
        val exportListInfo = vpnLocationViewModel.vpnExports.value as VpnExportListInfoBean?
        if (exportListInfo != null) {
            // Applies an export list the view model already holds, so selectedExport and the
            // adapters built by setupModeSwitch are set before any new response arrives.
            val exports = exportListInfo.exports
            if (exports != null) {
                updateExports(exports)
            }
        }

        // 观察导出节点数据
        vpnLocationViewModel.vpnExports.observe(this, FunctionObserver(4, VpnSettingHandler(this, 2)))

        // 观察 ZTNA 节点列表及错误
        ztnaNodeViewModel.ztnaNodeList.observe(this, FunctionObserver(4, VpnSettingHandler(this, 3)))
        ztnaNodeViewModel.ztnaNodeError.observe(this, FunctionObserver(4, VpnSettingHandler(this, 4)))

        // Starts the network loads; their results come back through the observers registered
        // above.
        loadVpnData()
    }

    /**
     * 根据支持的 VPN 模式，设置模式切换标签的可见性、选中状态和点击监听器
     */
    fun setupModeSwitch() {
        // The list of supported modes drives the fallback below, the tab visibility and the click
        // listeners.
        val endpoints = UnifiedVpnRouter.getInstance(true, true).supportVpnMode
        // 当前协议不在支持列表中时，降级到第一个可用模式
        if (endpoints.isNotEmpty() && !endpoints.contains(currentProtocol)) {
            currentProtocol = endpoints.first()
        }
        filterLocations(VpnInfoBean.VpnMode.SPLIT)
        filterLocations(VpnInfoBean.VpnMode.FULL)

        // With zero or one supported mode the tab row and the mode label are hidden, but the node
        // list for currentProtocol is still rendered.
        if (endpoints.size <= 1) {
            (mBinding.tvCurrentMode as TextView).visibility = View.GONE
            (mBinding.layoutMode as ConstraintLayout).visibility = View.GONE
            updateModeView(currentProtocol)
            return
        }

        (mBinding.tvCurrentMode as TextView).visibility = View.VISIBLE
        (mBinding.layoutMode as ConstraintLayout).visibility = View.VISIBLE
        // The tabs are updated before the listeners are attached, so the first render reflects
        // currentProtocol.
        updateModeTabs(currentProtocol, endpoints)
        (mBinding.tvSplit as DrawableCenterTextView).setOnClickListener(
            VpnModeClickListener(this@VpnSettingFragment, endpoints, 0)
        )
        (mBinding.tvFull as DrawableCenterTextView).setOnClickListener(
            VpnModeClickListener(this@VpnSettingFragment, endpoints, 1)
        )
        (mBinding.tvProxy as DrawableCenterTextView).setOnClickListener(
            VpnModeClickListener(this@VpnSettingFragment, endpoints, 2)
        )
    }

    /**
     * 更新模式标签的选中状态、背景和可见性
     * @param selectedEndpoint 当前选中的模式端点
     * @param endpoints 可用的模式端点列表
     */
    fun updateModeTabs(
        selectedEndpoint: FinalVpnProtocol,
        endpoints: List<FinalVpnProtocol>
    ) {
        // At most one of these three flags is true, so at most one tab ends up highlighted.
        val isFullSelected = selectedEndpoint == FinalVpnProtocol.FULL
        val isSplitSelected = selectedEndpoint == FinalVpnProtocol.SPLIT
        val isProxySelected = selectedEndpoint == FinalVpnProtocol.PROXY

        // 控制可见性
        (mBinding.tvFull as DrawableCenterTextView).visibility = if (endpoints.contains(FinalVpnProtocol.FULL)) View.VISIBLE else View.GONE
        (mBinding.tvSplit as DrawableCenterTextView).visibility = if (endpoints.contains(FinalVpnProtocol.SPLIT)) View.VISIBLE else View.GONE
        (mBinding.tvProxy as DrawableCenterTextView).visibility = if (endpoints.contains(FinalVpnProtocol.PROXY)) View.VISIBLE else View.GONE

        // 设置选中状态
        (mBinding.tvFull as DrawableCenterTextView).isSelected = isFullSelected
        (mBinding.tvSplit as DrawableCenterTextView).isSelected = isSplitSelected
        (mBinding.tvProxy as DrawableCenterTextView).isSelected = isProxySelected

        // 设置背景
        (mBinding.tvFull as DrawableCenterTextView).background = if (isFullSelected) resources.getDrawable(R.drawable.bg_white_radius4) else null
        (mBinding.tvSplit as DrawableCenterTextView).background = if (isSplitSelected) resources.getDrawable(R.drawable.bg_white_radius4) else null
        (mBinding.tvProxy as DrawableCenterTextView).background = if (isProxySelected) resources.getDrawable(R.drawable.bg_white_radius4) else null

        // 设置图标
        (mBinding.tvFull as DrawableCenterTextView).setCompoundDrawables(
            getResizedDrawable(
            if (isFullSelected) {
                R.drawable.home_body_fp_vpn_mode_full_selected
            } else {
                R.drawable.home_body_fp_vpn_mode_full_not_selected
            }), null, null, null
        )
        (mBinding.tvSplit as DrawableCenterTextView).setCompoundDrawables(
            getResizedDrawable(
            if (isSplitSelected) {
                R.drawable.home_body_fp_vpn_mode_split_selected
            } else {
                R.drawable.home_body_fp_vpn_mode_split_not_selected
            }), null, null, null
        )
        (mBinding.tvProxy as DrawableCenterTextView).setCompoundDrawables(
            getResizedDrawable(
            if (isProxySelected) {
                R.drawable.ic_vpn_mode_tgw_selected2
            } else {
                R.drawable.ic_vpn_mode_tgw_normal
            }), null, null, null
        )

        // 更新节点列表内容
        updateModeView(selectedEndpoint)
    }

    /**
     * 根据选中的模式更新 RecyclerView 的节点列表及适配器
     */
    fun updateModeView(selectedEndpoint: FinalVpnProtocol) {
        // PROXY 模式：渲染 ZTNA 节点列表
        if (selectedEndpoint == FinalVpnProtocol.PROXY) {
            ((mBinding.layoutError as LayoutErrorBinding).primary as LinearLayout).visibility = View.GONE
            (mBinding.listVpnNode as RecyclerView).visibility = View.VISIBLE
            // The ZTNA branch never shows the error layout, even when the node list is empty,
            // because an auto node is always present.
            val ztnaNodes = ztnaNodeViewModel.currentNodes
            val hasAuto = ztnaNodes.any { it.isAuto }
            // 服务端没有下发 auto 节点时，在顶部补一个
            val finalNodes = if (hasAuto) ztnaNodes else listOf(ZtnaNodeMapper.autoNode()) + ztnaNodes
            val bucketNodes = finalNodes.sortedWith(SortComparator(ZtnaNodeSortKey(8), 4))
            val selectedNode = ztnaNodeViewModel.selectedNode
            // 已选节点在列表中解析为 auto 时，持久化 auto 节点
            if (!selectedNode.isAuto &&
                Logger2.resolveVisibleNodeId(ZtnaNodeMapper.stableIdOf(selectedNode), bucketNodes) == "auto"
            ) {
                ztnaNodeViewModel.saveSelectedNode(ZtnaNodeMapper.autoNode())
            }
            // The adapter's current id is preferred over the saved node, so a choice the user made
            // in the list survives later refreshes of the node data.
            val savedId = ztnaAdapter?.currentStableId ?: ZtnaNodeMapper.stableIdOf(selectedNode)
            if (ztnaAdapter == null) {
                ztnaAdapter = ZtnaNodeAdapter()
            }
            // The id is resolved against the sorted list, so the highlight always lands on a node
            // that is actually listed.
            ztnaAdapter?.currentStableId = Logger2.resolveVisibleNodeId(savedId, bucketNodes)
            ztnaAdapter?.submitList(bucketNodes)
            (mBinding.listVpnNode as RecyclerView).adapter = ztnaAdapter
            return
        }

        // 兜底：如果缓存为空，显示错误提示
        if (CollectionUtils.isNullOrEmpty(VpnLocationCacheManager.vpnLocBeans)) {
            ((mBinding.layoutError as LayoutErrorBinding).primary as LinearLayout).visibility = View.VISIBLE
            (mBinding.listVpnNode as RecyclerView).visibility = View.GONE
            return
        }

        ((mBinding.layoutError as LayoutErrorBinding).primary as LinearLayout).visibility = View.GONE
        (mBinding.listVpnNode as RecyclerView).visibility = View.VISIBLE

        if (selectedEndpoint == FinalVpnProtocol.FULL) {
            // 处理 FULL 模式
            val hasVpnNode = VpnUtils.isHasVpnNode(homeViewModel.currentWireGuardNode, VpnInfoBean.VpnMode.FULL)

            // The export, the current node and the listener are set only when the adapter is first
            // built; later export changes reach it through updateExports.
            if (fullAdapter == null) {
                fullAdapter = VpnNodeAdapter()
                fullAdapter?.updateVpnExport(selectedExport, false, hasExports = !(vpnLocationViewModel.vpnExports.value as VpnExportListInfoBean?)?.exports.isNullOrEmpty())
                fullAdapter?.currentNode = (
                    if (hasVpnNode) {
                        homeViewModel.currentWireGuardNode
                    } else {
                        "Auto"
                    }
                )
                fullAdapter?.setOnSelectExportListener(NodeSelectListener(this, 0))
            }

            // The toast appears only when both the current mode and the target mode are WireGuard
            // and the current node lacks support for FULL.
            if (homeViewModel.currentVpnMode.isWireGuard &&
                selectedEndpoint.isWireGuard &&
                !hasVpnNode
            ) {
                ToastUtils.showToastResource(R.string.vpn_err_not_support_full)
            }
            // The list is filtered and optionally sorted on each render, so a change to the sort
            // setting shows up the next time a tab is picked.
            fullAdapter?.submitList(sortedLocations(VpnInfoBean.VpnMode.FULL))
            (mBinding.listVpnNode as RecyclerView).adapter = fullAdapter
        } else {
            // 处理 SPLIT 模式
            val hasVpnNode = VpnUtils.isHasVpnNode(homeViewModel.currentWireGuardNode, VpnInfoBean.VpnMode.SPLIT)

            if (splitAdapter == null) {
                splitAdapter = VpnNodeAdapter()
                splitAdapter?.updateVpnExport(selectedExport, false, hasExports = !(vpnLocationViewModel.vpnExports.value as VpnExportListInfoBean?)?.exports.isNullOrEmpty())
                splitAdapter?.currentNode = (
                    if (hasVpnNode) {
                        homeViewModel.currentWireGuardNode
                    } else {
                        "Auto"
                    }
                )
                splitAdapter?.setOnSelectExportListener(NodeSelectListener(this, 1))
            }

            // Same check as the FULL branch, but here the target is fixed to SPLIT rather than
            // read from selectedEndpoint.
            if (homeViewModel.currentVpnMode.isWireGuard &&
                FinalVpnProtocol.SPLIT.isWireGuard &&
                !hasVpnNode
            ) {
                ToastUtils.showToastResource(R.string.vpn_err_not_support_split)
            }
            splitAdapter?.submitList(sortedLocations(VpnInfoBean.VpnMode.SPLIT))
            (mBinding.listVpnNode as RecyclerView).adapter = splitAdapter
        }
    }

    /**
     * 从候选列表中选出延迟最低的云节点（测速失败按 2000ms 计）
     */
    fun selectCloudNode(locations: List<VpnLocationBean>?) {
        // A null list leaves mCloudNodeBean as it was; a list with no cloud nodes sets it to null.
        if (locations != null) {
            val cloudNodes = ArrayList<VpnLocationBean>()
            for (bean in locations) {
                if (bean.isCloudNode) {
                    cloudNodes.add(bean)
                }
            }
            var fastest: VpnLocationBean? = null
            for (candidate in cloudNodes) {
                // Only the first dot of each cloud node is considered, so each cloud node needs at
                // least one dot.
                val dot = candidate.vpnDotBeans[0]
                // Example: cloud A passes with delay 120 and cloud B fails, so B counts as 2000
                // and A wins; ties keep the earlier node because the comparison is strict.
                val candidateDelay = if (dot.testOk) dot.delay else 2000L
                val fastestDot = fastest?.vpnDotBeans?.get(0)
                val fastestDelay = if (fastestDot != null) {
                    if (fastestDot.testOk) fastestDot.delay else 2000L
                } else {
                    // With no current best, the first candidate always wins against
                    // Long.MAX_VALUE.
                    Long.MAX_VALUE
                }
                if (candidateDelay < fastestDelay) {
                    fastest = candidate
                }
            }
            vpnLocationViewModel.mCloudNodeBean = fastest
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVpnLocationLoadFailed(vpnLocationLoadFailedEvent: VpnLocationLoadFailedEvent) {
    }

    /**
     * 加载 VPN 节点列表；支持 PROXY 模式时同时刷新 ZTNA 节点
     */
    fun loadVpnData() {
        // Node results arrive through the vpnLocationList observer; this handler receives only
        // failures.
        vpnLocationViewModel.getServerLocations(failed = VpnSettingHandler(this, 5) as (Throwable) -> Unit)
        // PROXY 模式需要独立拉取 ZTNA 节点列表
        val endpoints = UnifiedVpnRouter.getInstance(true, true).supportVpnMode
        // ZTNA nodes are fetched only when the router reports PROXY as supported; their results go
        // to the ztnaNodeList and ztnaNodeError observers.
        if (endpoints.contains(FinalVpnProtocol.PROXY)) {
            ztnaNodeViewModel.refreshNodes()
        }
    }

    /**
     * 从网络加载 VPN 的导出节点列表
     * @param showSheet 是否在获取后显示节点切换弹窗
     */
    fun loadVpnExports(showSheet: Boolean) {
        // 以已选中的云节点为请求目标，没有可用云节点时直接返回
        val cloudBean = vpnLocationViewModel.mCloudNodeBean?.takeIf {
            val dots = it.vpnDotBeans
            // Returning early leaves pendingExportSheet unchanged and shows no dialog when there
            // is no cloud node with a dot.
            dots != null && dots.isNotEmpty()
        } ?: return
        // Set before the request is sent, so updateExports sees it when the response reaches the
        // observer.
        pendingExportSheet = showSheet
        if (showSheet) showProgressDialog()
        // The request targets the API address and port of the fastest cloud node's first dot.
        val cloudDotNode = cloudBean.vpnDotBeans[0]
        vpnLocationViewModel.getVpnExports(
            cloudDotNode.apiIp,
            cloudDotNode.apiPort,
            VpnSettingHandler(this, 0) as (Throwable) -> Unit
        )
    }

    /**
     * 根据返回的导出信息列表更新 UI 和弹窗
     * @param vpnExports 从网络获取的导出节点列表
     */
    fun updateExports(vpnExports: List<VpnExportInfoBean>?) {
        // flag becomes the adapters' hasExports value: true only for a non-empty list.
        var flag = false
        // A saved id of 0 is treated as no saved choice, and the export marked as default is used.
        val defaultExport = VpnPreferences.getExportId()
        var defaultExportBean: VpnExportInfoBean? = null

        if (!vpnExports.isNullOrEmpty()) {
            flag = true

            // Example: saved id 7 with ids [3, 7] picks 7; saved id 9 not in the list falls back
            // to the default-flagged export, or null when none is flagged.
            defaultExportBean = vpnExports.firstOrNull { output ->
                output.default
            }

            // An existing selection is kept across refreshes; it is not checked against the new
            // list.
            if (selectedExport == null) {
                selectedExport = if (defaultExport != 0) {
                    vpnExports.firstOrNull { output ->
                        output.id == defaultExport
                    }?: defaultExportBean
                }else{
                    defaultExportBean
                }
            }
        } else {
            //清空默认
            selectedExport = null
        }
        // Either adapter may still be null if its mode was never rendered; it then takes the
        // export when updateModeView creates it.
        splitAdapter?.updateVpnExport(selectedExport, hasExports = flag)
        fullAdapter?.updateVpnExport(selectedExport, hasExports = flag)

        // The flag is cleared first, so one request opens at most one sheet.
        if (pendingExportSheet) {
            pendingExportSheet = false
            if (!vpnExports.isNullOrEmpty()) {

                // 加载 BottomSheet 的布局
                val bottomSheetView = LayoutInflater.from(activity).inflate(
                    R.layout.layout_bottom_sheet_vpn_export,
                    null,
                    false
                )

                // 手动查找视图，缺失时抛出带资源名的异常
                var missingId = R.id.iv_close
                val btnClose = ViewBindings.findChildViewById<ImageView>(bottomSheetView, R.id.iv_close)
                if (btnClose != null) {
                    missingId = R.id.rv_nodes
                    val rvNodes = ViewBindings.findChildViewById<RecyclerView>(bottomSheetView, R.id.rv_nodes)
                    if (rvNodes != null) {
                        missingId = R.id.tv_right
                        val btnConfirm = ViewBindings.findChildViewById<TextView>(bottomSheetView, R.id.tv_right)
                        if (btnConfirm != null) {
                            missingId = R.id.tv_title
                            if (ViewBindings.findChildViewById<TextView>(bottomSheetView, R.id.tv_title) != null) {
                                missingId = R.id.v_line
                                if (ViewBindings.findChildViewById<View>(bottomSheetView, R.id.v_line) != null) {
                                    // 重新获取 rootView 用于设置 contentView
                                    val rootView = bottomSheetView as ConstraintLayout

                                    // The reference lets the close and confirm listeners dismiss a
                                    // dialog that is only created after they are attached; it is
                                    // filled in at the end.
                                    val dialogRef = Ref.ObjectRef<BottomSheetDialog?>()
                                    btnClose.setOnClickListener(DialogDismissClickListener(dialogRef, 2))

                                    // The sheet's adapter starts from the current selectedExport,
                                    // so the active export is pre-marked.
                                    val adapter = VpnExportAdapter(vpnExports, selectedExport)
                                    rvNodes.layoutManager = LinearLayoutManager(activity)
                                    rvNodes.adapter = adapter

                                    btnConfirm.setOnClickListener(ActionClickListener(2, this, adapter, dialogRef))

                                    var dialog: BottomSheetDialog? = null
                                    val hostActivity = activity
                                    // Without an activity no dialog is shown, and the reference
                                    // stays null for the listeners.
                                    if (hostActivity != null) {
                                        dialog = BottomSheetDialog(hostActivity, R.style.CustomBottomSheetDialog)
                                        dialog.setCanceledOnTouchOutside(true)
                                        dialog.setCancelable(true)
                                        dialog.setContentView(rootView)
                                        dialog.show()
                                    }
                                    dialogRef.element = dialog
                                    return
                                }
                            }
                        }
                    }
                }
                // Same missing-view reporting as onCreateView, here for the sheet layout.
                throw NullPointerException(
                    "Missing required view with ID: " + bottomSheetView.resources.getResourceName(missingId)
                )
            } else {
                // The sheet was requested but the server returned no exports, so a hint is shown
                // instead.
                ToastUtils.showToastResource(R.string.vpn_export_none_tips)
            }
        }
    }

    /**
     * 获取调整大小后的 Drawable
     * @param id drawable 资源 ID
     * @return 调整大小后的 Drawable
     */
    /** The progress dialog while the nodes load and are pinged (the ping's callback comes off the main thread). */
    fun setLoading(loading: Boolean) {
        // Routed through the main thread because the caller may run on another thread and dialog
        // calls must run on the UI thread.
        MainThreadExecutor.runOnMain { if (loading) showProgressDialog() else hideProgressDialog() }
    }

    /** The pinged node list came back: the list of the selected mode is shown again from the cache, on the main thread. */
    fun updateLocBeans(locBeans: List<VpnLocationBean>?) {
        // The passed list is not read here; updateModeView reloads from the cache and the ping
        // manager. The isAdded check skips the update after the fragment is detached.
        MainThreadExecutor.runOnMain { if (isAdded) updateModeView(currentProtocol) }
    }

    fun getResizedDrawable(@DrawableRes id: Int): Drawable {
        // Every tab icon is drawn as a square 24 dp wide, converted to pixels for the current
        // screen.
        val dsize: Int = DisplayUtils.dpToPx(activity, 24)
        val drawable = this.resources.getDrawable(id)
        drawable.setBounds(0, 0, dsize, dsize)
        return drawable
    }

    companion object {
        /**
         * Uses the ping result only when delay stabilisation is on and a non-empty result exists;
         * otherwise it returns the cached list for the mode unchanged.
         */
        fun filterLocations(mode: VpnInfoBean.VpnMode): List<VpnLocationBean>? {
            if (!VpnLocationPingManager.delayStableEnable) {
                return VpnLocationCacheManager.getShowVpnLocBeans(mode)
            } else {
                val vpnPingResult = VpnLocationPingManager.currentUsePingResult
                if (vpnPingResult != null && vpnPingResult.isNotEmpty()) {
                    val res: MutableList<VpnLocationBean> = ArrayList()
                    var isFoundCloudNode = false
                    for (bean in vpnPingResult) {
                        // The "Auto" entry is always kept, whatever the mode.
                        if ("Auto" == bean.name) {
                            res.add(bean)
                        } else {
                            val vpnDotBeans = bean.vpnDotBeans
                            // Non-Auto entries with no dots are dropped; the first dot decides
                            // mode support and the node type.
                            if (CollectionUtils.isNotNullOrEmpty(vpnDotBeans)) {
                                val vpnDotBean: VpnLocationBean.VpnDotBean = vpnDotBeans[0]
                                val isFullSupport =
                                    mode == VpnInfoBean.VpnMode.FULL && vpnDotBean.supportFull()
                                val isSplitSupport =
                                    mode == VpnInfoBean.VpnMode.SPLIT && vpnDotBean.supportSplit()
                                // Example for FULL with [Auto, cloud1, cloud2, edge], where both
                                // clouds support full and edge supports only split: the result is
                                // [Auto, cloud1].
                                if ("cloud" == vpnDotBean.type) {
                                    //列表中最多展示一条云节点
                                    if (isFullSupport) {
                                        if (!isFoundCloudNode) {
                                            res.add(bean)
                                            isFoundCloudNode = true
                                        }
                                    } else if (isSplitSupport) {
                                        if (!isFoundCloudNode) {
                                            res.add(bean)
                                            isFoundCloudNode = true
                                        }
                                    }
                                } else {
                                    if (isFullSupport) {
                                        res.add(bean)
                                    } else if (isSplitSupport) res.add(bean)
                                }
                            }
                        }
                    }
                    return res
                } else {
                    return VpnLocationCacheManager.getShowVpnLocBeans(mode)
                }
            }
        }

        fun sortedLocations(mode: VpnInfoBean.VpnMode): List<VpnLocationBean>? {
            val lst: List<VpnLocationBean>? = filterLocations(mode)
            // The list is copied before sorting so the cached list keeps its order; sort mode 1
            // from MMKV applies VpnSortComparator, and any other value keeps the filtered order.
            if (lst != null && !lst.isEmpty()) {
                val sortedList: MutableList<VpnLocationBean> = ArrayList<VpnLocationBean>()
                sortedList.addAll(lst)
                val sortMode = MMKV.mmkvWithID("vpn_selected").decodeInt("vpn_list_sort_by", 0)
                if (sortMode == 1) sortedList.sortWith(VpnSortComparator(8))
                return sortedList
            }
            // A null or empty list is returned as it came from filterLocations.
            return lst
        }
    }

}
