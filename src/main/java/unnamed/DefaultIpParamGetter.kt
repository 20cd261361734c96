/*
 * Returns the device IP address, or the gateway address if the IP is blank, or null if both are
 * blank.
 */
package unnamed

object DefaultIpParamGetter : () -> String? {
    override fun invoke(): String? {
        val ip = NetworkUtils.getIpAddress().takeIf { !it.isBlank() }
        if (ip != null) return ip
        val gateway = NetworkUtils.getGatewayAddress().takeIf { !it.isBlank() }
        return gateway
    }
}
