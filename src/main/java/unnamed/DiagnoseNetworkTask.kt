package unnamed

import com.bytedance.topgo.bean.DiagnoseNetworkItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.net.URL

suspend fun diagnosePrivateNetwork(
    environment: DiagnoseSession,
    guestWifiRepository: GuestWifiRepository,
    diagnoseClient: OkHttpClient?
): List<DiagnoseNetworkItem> {
    return withContext(Dispatchers.IO) {
        (environment.privateNetworks as List<DiagnoseNetworkItem>).map {
            // An item without a url keeps its own host for a DNS-only result; a malformed url
            // throws here.
            it.url?.let { url -> it.host = URL(url).host }
            // Diagnoses run concurrently; results keep input order, and one failure fails the
            // whole list.
            async {
                GuestWifiRepository.diagnoseNetworkItem(guestWifiRepository, diagnoseClient!!, it!!)
            }
        }.awaitAll()
    }
}
