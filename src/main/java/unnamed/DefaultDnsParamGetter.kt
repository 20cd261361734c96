/*
 * Returns the local DNS servers as one comma-separated string without blank entries, such as ["a",
 * " ", "b"] giving "a,b", and returns null when nothing remains.
 */
package unnamed

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.net.LocalDnsSelector

object DefaultDnsParamGetter : () -> String? {
    override fun invoke(): String? {
        val ctx = TopGoApplication.instance.applicationContext
        val dnsList = LocalDnsSelector.selectDnsList(ctx)
        val filtered = dnsList.filter { !it.isBlank() }
        val result = filtered.joinToString(",")
        return if (result.isBlank()) null else result
    }
}
