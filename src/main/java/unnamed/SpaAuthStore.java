/*
 * Persists an auth code in the MMKV store with ID "spa" under key_spa_auth_code; null codes are
 * rejected.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import kotlin.jvm.internal.Intrinsics;

public final class SpaAuthStore {
    public final MMKV store = MMKV.mmkvWithID("spa");

    public final void saveAuthCode(String authCode) {
        Intrinsics.checkNotNullParameter(authCode, "authCode");
        this.store.encode("key_spa_auth_code", authCode);
    }
}
