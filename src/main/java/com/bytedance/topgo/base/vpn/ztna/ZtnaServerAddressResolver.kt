/*
 * Resolves the hostname of each ZTNA server entry to an IP address and writes the result back into
 * the same bean. resolveInPlace starts one IO coroutine per server, and each one calls
 * resolveAddress. Those calls share a semaphore that allows four lookups at once and three atomic
 * counters that feed a single summary event after every call has finished. The companion builds a
 * default resolver that looks hosts up through the current physical network and logs events
 * verbosely.
 */
package com.bytedance.topgo.base.vpn.ztna

import com.bytedance.topgo.base.vpn.ztna.net.PhysicalNetworkProvider
import com.bytedance.topgo.bean.ZtnaServerListBean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import unnamed.Logger2
import unnamed.isIpAddress

class ZtnaServerAddressResolver(
    private val lookupHost: (String) -> List<String>,
    private val logEvent: ((String) -> Unit)? = null,
) {
    companion object {
        private const val TAG = "ZtnaServerAddressResolver"
        private const val MAX_DNS_CONCURRENCY = 4

        /**
         * Returns an empty list when there is no physical network or the lookup throws, and
         * resolveAddress then counts the host as a failed domain.
         */
        private fun lookupByPhysicalNetwork(host: String): List<String> {
            val network = PhysicalNetworkProvider.current()
            if (network == null) {
                Logger2.error(TAG, " (ztna) [ZTNA] resolve server address failed, physical network null, host=$host", null)
                return emptyList()
            }
            return try {
                network.getAllByName(host).mapNotNull { it.hostAddress }
            } catch (e: Exception) {
                Logger2.error(TAG, " (ztna) [ZTNA] resolve server address failed, host=$host", e)
                emptyList()
            }
        }

        fun physicalNetworkResolver(): ZtnaServerAddressResolver {
            return ZtnaServerAddressResolver(::lookupByPhysicalNetwork) { msg ->
                logResolveEvent(msg)
            }
        }

        /** The physical-network resolver's event hook: each event is logged verbosely. */
        @JvmStatic
        fun logResolveEvent(msg: String) {
            Logger2.verbose(TAG, " (ztna) $msg")
        }
    }

    private suspend fun resolveAddress(
        host: String,
        dnsSemaphore: Semaphore,
        domainCount: AtomicInteger,
        failedDomainCount: AtomicInteger,
        resolvedIpCount: AtomicInteger,
    ): String {
        val trimmedHost = host.trim()
        // Blank addresses and IP literals come back trimmed, with no lookup and no counter change.
        if (trimmedHost.isBlank() || trimmedHost.isIpAddress()) return trimmedHost

        // Only real hostnames reach this point, so domainCount equals resolvedIpCount plus
        // failedDomainCount.
        domainCount.incrementAndGet()
        // The semaphore caps how many DNS lookups run at the same time.
        val resolved = dnsSemaphore.withPermit {
            runCatching { lookupHost(trimmedHost) }.getOrDefault(emptyList())
                .map { it.trim() }
                .filter { it.isNotBlank() && it.isIpAddress() }
        }
        val resolvedIp = resolved.firstOrNull()
        if (resolvedIp == null) {
            failedDomainCount.incrementAndGet()
            logEvent?.invoke("[ZTNA] resolve server address result, host=$trimmedHost, resolvedIp=null")
            // On failure the trimmed hostname is returned in place of an IP.
            return trimmedHost
        }
        resolvedIpCount.incrementAndGet()
        logEvent?.invoke("[ZTNA] resolve server address result, host=$trimmedHost, resolvedIp=$resolvedIp")
        return resolvedIp
    }

    suspend fun resolveInPlace(bean: ZtnaServerListBean): ZtnaServerListBean = coroutineScope {
        val dnsSemaphore = Semaphore(MAX_DNS_CONCURRENCY)
        val resolvedIpCount = AtomicInteger(0)
        val failedDomainCount = AtomicInteger(0)
        val domainCount = AtomicInteger(0)

        // Addresses are assigned only after awaitAll, on the calling coroutine, so the IO workers
        // never change a server themselves.
        bean.ztnaServers.map { server ->
            async(Dispatchers.IO) {
                server to resolveAddress(server.address, dnsSemaphore, domainCount, failedDomainCount, resolvedIpCount)
            }
        }.awaitAll().forEach { (server, address) ->
            server.address = address
        }

        logEvent?.invoke(
            "[ZTNA] resolve server address done, serverCount=${bean.ztnaServers.size}, " +
                "domainCount=${domainCount.get()}, resolvedIpCount=${resolvedIpCount.get()}, " +
                "failedDomainCount=${failedDomainCount.get()}"
        )
        // The returned bean is the same instance whose server addresses were just overwritten.
        bean
    }
}
