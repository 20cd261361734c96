/*
 * OkHttp interceptor. After each call returns, it copies the response's Date header into
 * Md5Util.serverDate and the local receipt time into serverDateReceivedAt. A missing or
 * unparseable Date header leaves both unchanged.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ServerTimeInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Response response = chain.proceed(chain.request());
        Date dateHeader = response.headers().getDate("date");
        if (dateHeader != null) {
            Md5Util.serverDate = dateHeader.getTime();
            Md5Util.serverDateReceivedAt = System.currentTimeMillis();
            Logger2.i("GlobalServerTimeStorage");
        }
        return response;
    }

}
