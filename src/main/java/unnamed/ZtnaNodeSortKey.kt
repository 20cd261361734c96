/*
 * rank maps auto to -1, a node that answered to its delayMs, and any other node to Long.MAX_VALUE.
 * invoke compares the two ranks and returns the Int boxed, giving the order auto, 30 ms, 80 ms,
 * then failed or untested nodes.
 */
package unnamed

import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeTestState
import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeUiModel

/**
 * Order of the ZTNA nodes on the VPN setting page (SortComparator(this, 4)): the auto entry
 * first, then the nodes that answered by delay, then the rest in their order. kind 8 is the one
 * the page makes.
 */
class ZtnaNodeSortKey(@JvmField val kind: Int) : (Any?, Any?) -> Any? {
    private fun rank(node: ZtnaNodeUiModel): Long = when {
        node.isAuto -> -1L
        node.testState == ZtnaNodeTestState.SUCCESS -> node.delayMs
        else -> Long.MAX_VALUE
    }

    override fun invoke(a: Any?, b: Any?): Any? =
        rank(a as ZtnaNodeUiModel).compareTo(rank(b as ZtnaNodeUiModel))
}
