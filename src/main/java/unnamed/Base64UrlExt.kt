package unnamed

import android.util.Base64

/**
 * Base64URL without padding (the JWT encoding the device registration signs), under the name its
 * callers reach it on DisplayUtils.
 */
fun DisplayUtils.encodeBase64Url(bytes: ByteArray): String =
    Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
