/*
 * Declares three Retrofit suspend GETs that answer BaseResponse-wrapped beans; only getAgreement
 * takes an argument.
 */
package unnamed

import com.bytedance.topgo.bean.AgreementBean
import com.bytedance.topgo.bean.ApmConfigBean
import com.bytedance.topgo.network.BaseResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Settings of the company server read before sign-in (ApiServiceFactory): the agreements to show
 * or sign (AgreementViewmodel) and the APM config (ApmViewModel). The paths are not in the tree;
 * they are named after the calls.
 */
interface MainApiService {
    /**
     * The Boolean becomes the query is_volc=true or is_volc=false.
     */
    @GET("/api/agreement")
    suspend fun getAgreement(@Query("is_volc") isVolc: Boolean): BaseResponse<AgreementBean>

    /**
     * Answers the same AgreementBean type as getAgreement, without the is_volc flag.
     */
    @GET("/api/agreement/sign")
    suspend fun getSignAgreementList(): BaseResponse<AgreementBean>

    @GET("/api/apm/config")
    suspend fun getApmConfig(): BaseResponse<ApmConfigBean>
}
