package unnamed

/**
 * Whether the string is an IPv4 or IPv6 address literal (no name lookup).
 */
fun String.isIpAddress(): Boolean =
    IpUtils.isIpv4Address(this) || IpUtils.isIpv6StdAddress(this) || IpUtils.isIpv6CompressedAddress(this)
