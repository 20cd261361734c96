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
            // A malformed url throws here.
            it.host = URL(it.url).host
            // Diagnoses run concurrently; results keep input order, and one failure fails the
            // whole list.
            async {
                GuestWifiRepository.diagnoseNetworkItem(guestWifiRepository, diagnoseClient!!, it!!)
            }
        }.awaitAll()
    }
}
