/*
 * Builds JSON request bodies for MFA code requests and checks the responses. buildMfaRequestBody
 * always sends the scene and code type and adds the code fields only when a code is given.
 * isSuccess accepts a response only when its code is 0 and its data's result equals "success".
 */
package unnamed;

import com.bytedance.topgo.bean.MfaCodeResultBean;
import com.bytedance.topgo.network.BaseResponse;

import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class MfaRequestHelper {

    public static final Set MFA_CODE_TYPES = SetsKt.setOf(new String[]{"otp", "mobile", "email"});

    public static RequestBody buildMfaRequestBody(String str, String str2, String str3) {
        // Only the type is checked for null; a null scene is passed to the builder as it is.
        Intrinsics.checkNotNullParameter(str2, "type");
        JsonBodyBuilder bodyBuilder = new JsonBodyBuilder();
        bodyBuilder.put("mfa_scene", str);
        bodyBuilder.put("code_type", str2);
        // A null code leaves the action and code fields out of the body.
        if (str3 != null) {
            bodyBuilder.put("action", str);
            bodyBuilder.put("code", str3);
        }
        // The body is sent as UTF-8 JSON text built from the builder's toString().
        RequestBody create = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyBuilder.toString());
        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        return create;
    }

    public static boolean isSuccess(BaseResponse response) {
        if (response.code == 0) {
            MfaCodeResultBean mfaCodeResultBean = (MfaCodeResultBean) response.data;
            // A null data object gives null here, which is not equal to "success", so the result
            // is false.
            if (Intrinsics.areEqual(mfaCodeResultBean != null ? mfaCodeResultBean.result : null, "success")) {
                return true;
            }
        }
        return false;
    }
}
