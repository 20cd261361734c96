/*
 * Walks the system's network interfaces once and turns each kept interface into a NetCardBean,
 * with formatMac rendering the hardware address. Any failure during the walk is logged, and the
 * cards built up to that point are returned.
 */
package unnamed

import com.bytedance.wga.beans.NetCardBean
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.NetworkInterface

/**
 * The network interfaces of this device for the device report: name, MAC, state, addresses.
 * includeLoopback keeps the loopback interface; onlyWithMac keeps only interfaces with a MAC.
 */
object NetCardUtil {
    @JvmStatic
    fun getNetCards(includeLoopback: Boolean, onlyWithMac: Boolean): List<NetCardBean> {
        val cards = ArrayList<NetCardBean>()
        try {
            // When there is no interface enumeration at all, the result is an empty list rather
            // than null.
            val nifs = NetworkInterface.getNetworkInterfaces() ?: return cards
            for (nif in nifs.toList()) {
                if (!includeLoopback && nif.isLoopback) continue
                val mac = nif.hardwareAddress
                if (onlyWithMac && (mac == null || mac.isEmpty())) continue
                val card = NetCardBean()
                card.name = nif.name
                card.displayName = nif.displayName ?: nif.name
                card.mtu = nif.mtu
                card.mac = if (mac == null || mac.isEmpty()) null else formatMac(mac)
                card.isUp = nif.isUp
                // Interfaces whose name starts with tun count as virtual even when the system does
                // not flag them.
                card.isVirtual = nif.isVirtual || nif.name.startsWith("tun")
                val v6 = ArrayList<String>()
                for (address in nif.inetAddresses.toList()) {
                    // Only the first IPv4 address is kept and later ones are dropped, while every
                    // IPv6 address is collected.
                    if (address is Inet4Address && card.ipV4 == null) {
                        card.ipV4 = address.hostAddress
                    } else if (address is Inet6Address) {
                        // The scope suffix after % is cut, so fe80::1%wlan0 becomes fe80::1.
                        v6.add(address.hostAddress.substringBefore('%'))
                    }
                }
                card.ipV6List = if (v6.isEmpty()) null else v6
                cards.add(card)
            }
        } catch (e: Exception) {
            Logger2.logError("NetCardUtil", "failed to getNetCards", e)
        }
        return cards
    }

    /** aa:bb:cc:dd:ee:ff, "" for no address. */
    @JvmStatic
    fun formatMac(mac: ByteArray?): String {
        if (mac == null) return ""
        // Each byte becomes two lower-case hex digits; %x formats a Byte as unsigned, so -1 gives
        // ff and 10 gives 0a.
        return mac.joinToString(":") { String.format("%02x", it) }
    }
}
