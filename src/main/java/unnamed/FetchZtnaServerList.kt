package unnamed

import com.bytedance.topgo.bean.ZtnaServerListBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.source.ZtnaApi

// Requests the ZTNA server list with the parameters supplied by the diagnoser
internal suspend fun fetchZtnaServerList(diagnoser: TgwVpnDiagnoser): BaseResponse<ZtnaServerListBean> =
    (diagnoser.fallbackProvider() as ZtnaApi).getZtnaServerList(
        diagnoser.dnsParamProvider() as String,
        diagnoser.ipParamProvider() as String,
        diagnoser.ssidParamProvider() as String,
    )
