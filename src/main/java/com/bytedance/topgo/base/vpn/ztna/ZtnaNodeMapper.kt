/*
 * Turns server beans into UI node models for a node list, always putting a synthetic "auto" entry
 * first and keeping only beans whose visible flag is 1. Each model gets a trimmed address, the
 * first IP that address resolves to, a port that falls back to 443, and a display name chosen by
 * locale. Resolving a host tries the physical network first and then the system resolver, and
 * keeps only IP literals from either. The ids "auto" and "server:<id>" let a saved selected node
 * be matched back to the model built from a server bean.
 */
package com.bytedance.topgo.base.vpn.ztna

import com.bytedance.topgo.base.vpn.ztna.net.PhysicalNetworkProvider
import com.bytedance.topgo.bean.ZtnaServerItemBean
import java.net.InetAddress
import java.util.Locale

object ZtnaNodeMapper {

    private val IPV4_REGEX = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.|$)){4}$")

    fun toUiModels(
        servers: List<ZtnaServerItemBean>,
        resolver: (String) -> List<String> = ::resolveAddressByDefault,
    ): List<ZtnaNodeUiModel> {
        // Index 0 is always the auto node; hidden servers are dropped and the rest keep their
        // input order.
        return ArrayList<ZtnaNodeUiModel>().apply {
            add(autoNode())
            servers.filter { isVisible(it) }
                .forEach { add(toUiModel(it, resolver)) }
        }
    }

    fun toUiModel(
        server: ZtnaServerItemBean,
        resolver: (String) -> List<String> = ::resolveAddressByDefault,
    ): ZtnaNodeUiModel {
        val normalizedAddress = server.address.trim()
        // With the default resolver this lookup runs on the calling thread and can wait on DNS.
        val resolvedAddress = resolveFirstAddress(normalizedAddress, resolver)
        return ZtnaNodeUiModel(
            stableId = stableIdOf(server),
            serverId = server.id,
            displayName = buildDisplayName(server),
            address = normalizedAddress,
            resolvedAddressIp = resolvedAddress,
            internalIp = server.internalIp,
            port = server.port.takeIf { it > 0 } ?: 443,
            visible = isVisible(server),
            delayMs = 0L,
            testState = ZtnaNodeTestState.NOT_TESTED,
            raw = server,
        )
    }

    fun autoNode(): ZtnaNodeUiModel {
        // The id "auto" equals what stableIdOf returns for an auto selection, and the empty
        // address means this node resolves to nothing.
        return ZtnaNodeUiModel(
            stableId = "auto",
            serverId = 0,
            displayName = "Auto",
            address = "",
            resolvedAddressIp = "",
            internalIp = "",
            port = 443,
            visible = true,
            delayMs = 0L,
            testState = ZtnaNodeTestState.NOT_TESTED,
            raw = ZtnaServerItemBean(),
        )
    }

    fun stableIdOf(server: ZtnaServerItemBean): String {
        return "server:${server.id}"
    }

    fun stableIdOf(selectedNode: ZtnaSelectedNode): String {
        // Mirrors the server overload so a selection maps to the same id, e.g. serverId 12 gives
        // "server:12".
        return if (selectedNode.isAuto) "auto" else "server:${selectedNode.serverId}"
    }

    fun resolveAddressIfNeeded(
        address: String,
        physicalResolver: (String) -> List<String> = ::resolveAddressByPhysicalNetwork,
        systemResolver: (String) -> List<String> = ::resolveAddressBySystem,
    ): List<String> {
        val normalizedAddress = address.trim()
        if (normalizedAddress.isEmpty()) {
            return emptyList()
        }

        // IP literals skip lookup and come back as a one-element list.
        if (isIpAddress(normalizedAddress)) {
            return listOf(normalizedAddress)
        }

        // Prefer the physical network's resolver, fall back to the system one.
        val physicalResolvedIps = resolveIps(normalizedAddress, physicalResolver)
        if (physicalResolvedIps.isNotEmpty()) {
            return physicalResolvedIps
        }

        return resolveIps(normalizedAddress, systemResolver)
    }

    fun isVisible(server: ZtnaServerItemBean): Boolean {
        return server.visible == 1
    }

    private fun resolveFirstAddress(
        host: String,
        resolver: (String) -> List<String>,
    ): String {
        // Returns "" for an empty host or when the resolver finds nothing, and returns IP literals
        // unchanged.
        if (host.isEmpty()) {
            return ""
        }
        if (isIpAddress(host)) {
            return host
        }
        return resolver(host).firstOrNull().orEmpty()
    }

    fun buildDisplayName(server: ZtnaServerItemBean, locale: Locale = Locale.getDefault()): String {
        // Falls back in order to the localized name, the non-blank untrimmed address, the
        // non-blank internal IP, and finally "Auto".
        return resolveI18nName(server, locale)
            ?: server.address.takeUnless { it.isBlank() }
            ?: server.internalIp.takeUnless { it.isBlank() }
            ?: "Auto"
    }

    private fun resolveI18nName(server: ZtnaServerItemBean, locale: Locale): String? {
        val i18n = server.nameI18n ?: return null
        // Only the language is compared, so zh-TW uses zhCN and en-GB uses enUS, and any other
        // language uses defaultName; a blank choice also falls back to defaultName.
        val selectedName = when (locale.language) {
            Locale.CHINESE.language -> i18n.zhCN
            Locale.ENGLISH.language -> i18n.enUS
            else -> i18n.defaultName
        }.takeUnless { it.isBlank() }
        return selectedName
            ?: i18n.defaultName.takeUnless { it.isBlank() }
    }

    private fun isIpAddress(address: String): Boolean {
        // Any string containing a colon counts as an IP, which covers IPv6 literals such as "::1".
        return address.matches(IPV4_REGEX) || address.contains(":")
    }

    private fun resolveIps(
        host: String,
        resolver: (String) -> List<String>,
    ): List<String> {
        // A throwing resolver yields an empty list, which makes resolveAddressIfNeeded fall
        // through to the system resolver; blank and non-IP entries are dropped.
        return runCatching { resolver(host) }
            .getOrElse { emptyList() }
            .map(String::trim)
            .filter { it.isNotBlank() && isIpAddress(it) }
    }

    private fun resolveAddressByPhysicalNetwork(address: String): List<String> {
        // Without a current physical network this returns empty, so resolution moves on to the
        // system resolver.
        val physicalNetwork = PhysicalNetworkProvider.current() ?: return emptyList()
        return physicalNetwork.getAllByName(address)
            .mapNotNull { it.hostAddress }
    }

    private fun resolveAddressBySystem(address: String): List<String> {
        return InetAddress.getAllByName(address).mapNotNull { it.hostAddress }
    }

    private fun resolveAddressByDefault(address: String): List<String> {
        return resolveAddressIfNeeded(address)
    }
}
