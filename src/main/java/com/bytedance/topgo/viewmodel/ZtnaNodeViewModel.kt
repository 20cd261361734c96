/*
 * Keeps the ZTNA node list for the UI. The constructor starts the physical network provider and
 * publishes any cached nodes. refreshNodes fetches fresh nodes on the IO dispatcher and passes a
 * non-empty result to speedTest, which publishes the tested list. Every path that changes the list
 * writes currentNodes and ztnaNodeList together, and errors reach ztnaNodeError only when a
 * refresh returns no nodes. Reading and saving the selected node go straight through the
 * repository.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeRepository
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeSpeedTester
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeTestState
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeUiModel
import com.bytedance.topgo.base.vpn.ztna.ZtnaSelectedNode
import com.bytedance.topgo.base.vpn.ztna.net.PhysicalNetworkProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseViewModel
import unnamed.LiveData2
import kotlinx.coroutines.Dispatchers

/**
 * ZTNA 节点 ViewModel。
 *
 * 负责节点列表刷新、节点选择持久化和测速。
 */
class ZtnaNodeViewModel(application: Application) : BaseViewModel(application) {
    /**
     * 节点列表变化通知。
     */
    val ztnaNodeList = LiveData2<List<ZtnaNodeUiModel>>()
    /**
     * Set only when a refresh fails and also returns no nodes; when an error comes with nodes, the
     * error is dropped and the nodes are tested.
     */
    val ztnaNodeError = LiveData2<Any>()
    private val repository = ZtnaNodeRepository()
    private val speedTester = ZtnaNodeSpeedTester()
    /**
     * The list last published to ztnaNodeList, and the default input of speedTest.
     */
    var currentNodes: List<ZtnaNodeUiModel> = emptyList()
        private set

    init {
        PhysicalNetworkProvider.start(application)
        currentNodes = repository.getCachedNodes()
        // An empty cache leaves ztnaNodeList unset, so observers get no value rather than an empty
        // list.
        if (currentNodes.isNotEmpty()) {
            ztnaNodeList.value = currentNodes
        }
    }

    /**
     * 刷新节点列表。
     *
     * 优先展示缓存节点，随后刷新节点列表，结果非空时对所有节点测速。
     */
    fun refreshNodes() {
        viewModelScope.launch {
            // Null when nothing is cached; it decides whether speedTest first publishes the
            // interim TESTING list.
            val cachedNodes = currentNodes.takeIf { it.isNotEmpty() }
            cachedNodes?.let { ztnaNodeList.value = it }
            // Only the repository call runs on IO; the LiveData writes that follow run back on
            // viewModelScope's dispatcher.
            val result = withContext(Dispatchers.IO) { repository.refreshNodes() }
            if (result.error != null && result.nodes.isEmpty()) {
                ztnaNodeError.value = result.error
                return@launch
            }
            // An empty result with no error is published as an empty list, and no test runs.
            if (result.nodes.isEmpty()) {
                currentNodes = result.nodes
                ztnaNodeList.value = result.nodes
                return@launch
            }
            // With cached nodes on screen, the TESTING state is skipped so the old list stays
            // visible until results arrive; with no cache it is shown first.
            speedTest(result.nodes, publishTestingState = cachedNodes == null)
        }
    }

    /**
     * 获取上次选中的节点。
     */
    fun getSelectedNode(): ZtnaSelectedNode? = repository.getSelectedNode()

    /** The node last chosen, the auto entry when none was (the VPN setting page reads it so). */
    val selectedNode: ZtnaSelectedNode
        /**
         * JvmName avoids a JVM clash, because this getter would otherwise compile to the same
         * getSelectedNode() as the function above.
         */
        @JvmName("getSelectedNodeOrAuto") get() = getSelectedNode() ?: ZtnaSelectedNode.AUTO

    /**
     * 保存用户选择的节点。
     */
    fun saveSelectedNode(node: ZtnaNodeUiModel) {
        repository.saveSelectedNode(node)
    }

    /**
     * 对节点列表测速，非自动节点先标记为测试中。
     *
     * 入参/出参：默认测试 [currentNodes]；更新 [ztnaNodeList]，不返回具体数据。
     */
    fun speedTest(nodes: List<ZtnaNodeUiModel> = currentNodes, publishTestingState: Boolean = true) {
        if (nodes.isEmpty()) {
            return
        }
        viewModelScope.launch {
            // Auto entries keep their state; every other node is copied with TESTING, and the
            // input list is left as it is.
            val testingNodes = nodes.map {
                if (it.isAuto) it else it.copy(testState = ZtnaNodeTestState.TESTING)
            }
            if (publishTestingState) {
                currentNodes = testingNodes
                ztnaNodeList.value = testingNodes
            }
            // The tested list replaces both currentNodes and the published value, whether or not
            // the TESTING list was shown.
            val testedNodes = speedTester.test(testingNodes)
            currentNodes = testedNodes
            ztnaNodeList.value = testedNodes
        }
    }
}
