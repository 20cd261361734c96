/*
 * Compares two sign-in methods by their order field alone.
 */
package unnamed

import com.bytedance.topgo.bean.LoginAuthOrder

/**
 * Orders the sign-in methods by their position in the server's login_orders (LoginV2Activity,
 * LoginAccountFirstFragment); the kind of the call site is kept but does not change the order.
 */
class AuthOrderComparator(private val kind: Int) : Comparator<LoginAuthOrder> {
    /**
     * Sorts in ascending order: with orders 1 and 3, the order-1 method comes first. Equal orders
     * compare as 0.
     */
    override fun compare(a: LoginAuthOrder, b: LoginAuthOrder): Int = a.order.compareTo(b.order)
}
