/*
 * Top-level helpers covering four areas: persisted settings, server host selection, network
 * interface reporting and resolving content URIs to file paths. Settings are read and written in
 * the MMKV store "setting_pfs", and host selection reads flags and URLs from AppPrefs global keys.
 * For network reporting, listNetCards first builds an interface-name-to-DNS map, then turns each
 * live interface into a NetCardBean through buildNetCard and joins the two by interface name. Path
 * resolution runs through resolveFilePath, which picks a strategy per document authority and
 * delegates row lookups to queryFilePath. When no path can be found for a download, it copies the
 * content into the app cache.
 */
package unnamed

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Log

import com.bytedance.topgo.activity.ScannerNativeActivity
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.wga.beans.NetCardBean
import com.tencent.mmkv.MMKV

import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.RandomAccessFile
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Collections
import java.util.Locale
import java.util.Properties

import kotlin.experimental.xor

import org.json.JSONObject
val DEFAULT_FLAGS: Int = 0

// Brand keywords per ROM vendor
val romHuawei = arrayOf("huawei")
val romVivo = arrayOf("vivo")
val romXiaomi = arrayOf("xiaomi")
val romOppo = arrayOf("oppo")
/**
 * Vendors with two entries list alternate brand strings, so passing the whole array as keywords to
 * containsAnyOf matches either spelling.
 */
val romLeeco = arrayOf("leeco", "letv")
val rom360 = arrayOf("360", "qiku")
val romZte = arrayOf("zte")
val romOneplus = arrayOf("oneplus")
val romNubia = arrayOf("nubia")
val romCoolpad = arrayOf("coolpad", "yulong")
val romLg = arrayOf("lg", "lge")
val romGoogle = arrayOf("google")
val romSamsung = arrayOf("samsung")
val romMeizu = arrayOf("meizu")
val romLenovo = arrayOf("lenovo")
val romSmartisan = arrayOf("smartisan")
val romHtc = arrayOf("htc")
val romSony = arrayOf("sony")
val romGionee = arrayOf("gionee", "amigo")
val romMotorola = arrayOf("motorola")

/**
 * Writes a boolean into the "setting_pfs" MMKV store that getVoiceSetting reads. Any exception is
 * logged and swallowed, so callers get no signal that the write failed.
 */
fun putVoiceSetting(key: String, voice: Boolean) {
    try {
        val mmkvWithID = MMKV.mmkvWithID("setting_pfs")
        mmkvWithID.encode(key, voice)
    } catch (e: Exception) {
        Logger2.logError("SettingPreference", "failed to set voice on", e)
    }
}

/**
 * Formats a count of seconds, zero-padding the seconds only once minutes are shown and never
 * rolling up into hours. For example, 45 gives "45s", 125 gives "2min05s" and 3725 gives
 * "62min05s". Negative input gives "".
 */
fun formatDuration(duration: Long): String {
    if (duration < 0) {
        return ""
    }

    val sec = duration % 60
    if (duration < 60) {
        return "${sec}s"
    }

    val min = duration / 60

    // The padded branch yields a String and the other yields the Long, so the type is Any. String
    // interpolation prints both the same way.
    val secString = if (sec in 0..9) "0$sec" else sec

    return "${min}min${secString}s"
}

/**
 * Always marks the bean as automatic with an empty dot list. A blank or empty node name is
 * replaced by the label "Auto".
 */
fun createLocationBean(nodeName: String): VpnLocationBean {
    val vpnLocation = VpnLocationBean()
    vpnLocation.name = if (StringUtils.isEmptyOrBlank(nodeName)) "Auto" else nodeName
    vpnLocation.isAuto = true
    vpnLocation.vpnDotBeans = ArrayList()
    return vpnLocation
}

/**
 * Builds a map from interface name to the distinct DNS server addresses of every network on that
 * interface. Networks that share an interface name are merged into one list. A null context, a
 * missing ConnectivityManager or a failure listing networks returns an empty map.
 */
fun dnsServersByInterface(context: Context?): HashMap<String, MutableList<String>> {
    val result = HashMap<String, MutableList<String>>()
    if (context == null) return result
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        ?: return result
    val networks = try {
        cm.allNetworks
    } catch (error: Throwable) {
        Logger2.logError("sr", "failed to get all networks", error)
        return result
    } ?: return result
    for (network in networks) {
        // Errors are caught per network, so one bad network only drops its own DNS entries and the
        // loop goes on.
        try {
            val lp = cm.getLinkProperties(network) ?: continue
            val interfaceName = lp.interfaceName
            if (interfaceName == null) continue
            val dns = lp.dnsServers
            if (dns.isNullOrEmpty()) continue
            var ips = result[interfaceName]
            if (ips == null) {
                ips = ArrayList()
                result[interfaceName] = ips
            }
            for (addr in dns) {
                val ip = addr.hostAddress ?: continue
                // Keeps the list free of duplicates while preserving first-seen order across
                // networks.
                if (!ips.contains(ip)) {
                    ips.add(ip)
                }
            }
        } catch (error: Throwable) {
            Logger2.logError("sr", "failed to read dns for one network", error)
        }
    }
    return result
}

/**
 * Public mutable top-level cache that starts null, so readers must handle the unset case.
 */
var romInfo: RomInfo? = null

/**
 * Makes a deep copy by serialising and reparsing. If reparsing throws, the same instance is
 * returned, so the caller may end up sharing the original object.
 */
fun cloneJson(json: JSONObject?): JSONObject? {
    if (json == null) {
        return null
    }
    try {
        return JSONObject(json.toString())
    } catch (err: Exception) {
        return json
    }
}

/**
 * Lists interfaces that are up and not loopback, each with the DNS servers found for its name, or
 * an empty list when none are known. An exception during enumeration stops the loop, but the cards
 * collected so far are still returned.
 */
fun listNetCards(context: Context?): ArrayList<NetCardBean> {
    val list = ArrayList<NetCardBean>()
    try {
        val dnsByName = dnsServersByInterface(context)
        val it = NetworkInterface.getNetworkInterfaces()
        while (it.hasMoreElements()) {
            val networkInterface = it.nextElement()
            if (!networkInterface.isLoopback && networkInterface.isUp) {
                val bean = buildNetCard(networkInterface)
                bean.setDnsList(
                    dnsByName[bean.name] ?: Collections.emptyList()
                )
                list.add(bean)
            }
        }
    } catch (ex: Exception) {
        Logger2.logError("sr", "failed to get all cards info", ex)
    }
    return list
}

/**
 * Returns "" when the backup domain is disabled or empty. Otherwise it returns the parsed host,
 * which Uri gives as null when the stored string has no authority part, such as a bare host
 * without a scheme.
 */
fun getBackupHost(): String? {
    val backupDomain = getBackupDomain()
    return if (TextUtils.isEmpty(backupDomain)) "" else Uri.parse(backupDomain).host
}

/**
 * The backup URL is only used when the "activate_enable_backup_domain" flag is set.
 */
fun getBackupDomain(): String {
    if (!AppPrefs.getGlobalBoolean("activate_enable_backup_domain")) return ""
    return AppPrefs.getGlobalString("activate_backup_domain")
}

/**
 * Returns the URL stored under "activate_host".
 */
fun getActivateHostUrl(): String {
    if (!TextUtils.isEmpty("")) return ""
    return AppPrefs.getGlobalString("activate_host")
}

fun getActivateHost(): String? {
    val activateHostUri = getActivateHostUrl()
    return if (TextUtils.isEmpty(activateHostUri)) "" else Uri.parse(activateHostUri).host
}

/**
 * Same host extraction as getBackupHost, applied to whichever domain getCurrentDomain selects.
 */
fun getCurrentHost(): String? {
    val currentDomain = getCurrentDomain()
    return if (TextUtils.isEmpty(currentDomain)) "" else Uri.parse(currentDomain).host
}

/**
 * Picks the backup domain only when "use_backup_domain" is set and the backup is both enabled and
 * non-empty. Every other case falls back to the activation host URL.
 */
fun getCurrentDomain(): String {
    if (AppPrefs.getGlobalBoolean("use_backup_domain")) {
        val backupDomain = getBackupDomain()
        return if (!TextUtils.isEmpty(backupDomain)) {
            backupDomain
        } else getActivateHostUrl()
    }
    return getActivateHostUrl()
}

/**
 * Reads the "_data" column of the first matching row. It returns "" when there is no row or any
 * exception occurs, including a null activity, since the !! sits inside the try. The cursor is
 * closed in every path.
 */
fun queryFilePath(activity: ScannerNativeActivity?, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
    var filePath: String?
    val data = "_data"
    var cursor: Cursor? = null
    val projection = arrayOf(data)
    try {
        cursor = activity!!.contentResolver.query(uri, projection, selection, selectionArgs, null)
        if (cursor != null && cursor.moveToFirst()) {
            val columnIndex = cursor.getColumnIndexOrThrow(data)
            filePath = cursor.getString(columnIndex)
            return filePath
        }
        filePath = ""
    } catch (e: Exception) {
        e.printStackTrace()
        filePath = ""
    } finally {
        cursor?.close()
    }
    return filePath
}

/**
 * Maps a URI to a local path according to its kind. For external-storage documents it builds the
 * path under the primary storage root. Download documents are tried by raw path, then by numeric
 * ID under two download content URIs, and finally by copying into the cache. Media documents are
 * looked up in the matching MediaStore table. Plain content URIs are queried and file URIs return
 * their path. Anything unmatched gives null.
 */
fun resolveFilePath(activity: ScannerNativeActivity, uri: Uri?): String? {
    var filePath: String? = null
    if (DocumentsContract.isDocumentUri(activity, uri)) {
        if ("com.android.externalstorage.documents" == uri!!.authority) {
            val docId = DocumentsContract.getDocumentId(uri)
            val split = docId.split(":")
            val type = split[0]

            // Only the "primary" volume is handled. Other volume types leave this branch and reach
            // the final return null.
            if ("primary".equals(type, ignoreCase = true)) {
                return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            }
        } else if ("com.android.providers.downloads.documents" == uri.authority) {
            val id = DocumentsContract.getDocumentId(uri)
            // IDs of the form "raw:/some/path" already carry the absolute path after the
            // four-character prefix.
            if (id != null && id.startsWith("raw:")) {
                return id.substring(4)
            }
            val contentUriPrefixesToTry = arrayOf(
                "content://downloads/public_downloads",
                "content://downloads/my_downloads"
            )
            for (contentUriPrefix in contentUriPrefixesToTry) {
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse(contentUriPrefix),
                    id?.toLongOrNull() ?: continue
                )
                try {
                    val path = queryFilePath(activity, contentUri, null, null)
                    if (!path.isNullOrEmpty()) {
                        return path
                    }
                } catch (e: Exception) {
                }
            }

            var fileName: String? = null
            // Without a MIME type, the name is taken from the "_data" path, or else from the text
            // after the last '/' of the URI. With a type, it comes from
            // OpenableColumns.DISPLAY_NAME.
            if (activity.contentResolver.getType(uri) == null) {
                val realnamePath = queryFilePath(activity, uri, null, null)?.takeIf { it.isNotEmpty() }
                if (realnamePath != null) {
                    fileName = File(realnamePath).name
                } else {
                    val uri_path = uri.toString()
                    if (uri_path != null) {
                        val index = uri_path.lastIndexOf('/')
                        fileName = uri_path.substring(index + 1)
                    }
                }
            } else {
                val returnCursor = activity.contentResolver.query(uri, null, null, null, null)
                if (returnCursor != null) {
                    val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    returnCursor.moveToFirst()
                    fileName = returnCursor.getString(nameIndex)
                    returnCursor.close()
                }
            }

            // File(it).name keeps only the last path segment, so a name like "a/b.txt" becomes
            // "b.txt". Names that are empty, "." or ".." are discarded, which leaves fileName null
            // and skips the copy.
            fileName = fileName?.let { File(it).name }?.takeIf { it.isNotEmpty() && it != "." && it != ".." }

            val cacheDir = activity.cacheDir
            val documents = File(cacheDir, "documents")
            if (!documents.exists()) {
                documents.mkdirs()
            }

            var file: File? = null
            if (fileName != null) {
                file = File(documents, fileName)

                if (file.exists()) {
                    // Builds a free name by inserting a counter before the extension. For example,
                    // if "report.pdf" exists, it tries "report(1).pdf", then "report(2).pdf", and
                    // so on. A leading dot, as in ".env", is treated as part of the name rather
                    // than the extension.
                    val lastDot = fileName.lastIndexOf('.')

                    var name = fileName
                    var extension = ""
                    if (lastDot > 0) {
                        name = fileName.substring(0, lastDot)
                        extension = fileName.substring(lastDot)
                    }

                    var index = 0
                    while (file!!.exists()) {
                        index++
                        fileName = "$name($index)$extension"
                        file = File(documents, fileName)
                    }
                }

                try {
                    // If createNewFile returns false or throws, file becomes null, nothing is
                    // copied and the method returns null.
                    if (!file.createNewFile()) {
                        file = null
                    }
                } catch (e: IOException) {
                    file = null
                }

            }
            if (file != null) {
                filePath = file.absolutePath

                var inputStream: InputStream? = null
                var outputStream: OutputStream? = null
                try {
                    inputStream = activity.contentResolver.openInputStream(uri)
                    outputStream = BufferedOutputStream(FileOutputStream(filePath!!, false))

                    // Copies the stream into the cache file in 1024-byte chunks, truncating the
                    // file first (append = false).
                    val buf = ByteArray(1024)
                    var len = inputStream!!.read(buf)
                    while (len != -1) {
                        outputStream.write(buf, 0, len)
                        len = inputStream.read(buf)
                    }

                    inputStream.close()
                    outputStream.close()

                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    try {
                        inputStream?.close()
                        outputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }

            }

            return filePath
        } else if ("com.android.providers.media.documents" == uri.authority) {

            val docId = DocumentsContract.getDocumentId(uri)
            val split = docId.split(":")
            val type = split[0]

            var contentUri: Uri? = null
            if ("image" == type) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else if ("video" == type) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            } else if ("audio" == type) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }

            // The media ID after the colon is matched against _ID in the table chosen by the type
            // prefix.
            return queryFilePath(activity, contentUri, MediaStore.Images.Media._ID + "=?", arrayOf(split[1]))
        }
    } else if ("content".equals(uri!!.scheme, ignoreCase = true)) {
        return queryFilePath(activity, uri, null, null)
    } else if ("file".equals(uri.scheme, ignoreCase = true)) {
        return uri.path
    }
    return null
}

/**
 * Looks up a system property through a chain of fallbacks. It tries the getprop command first,
 * then /system/build.prop, then reflection on SystemProperties. If the value is still empty or
 * equals "unknown", it uses Build.DISPLAY in lowercase, and finally the literal "unknown". An
 * empty key skips straight to the Build.DISPLAY step.
 */
fun getSystemProperty(key: String): String {
    var value: String? = ""
    var prop: String?
    if (!TextUtils.isEmpty(key)) {

        var input: BufferedReader? = null
        try {
            val p = Runtime.getRuntime().exec("getprop $key")
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            var line = input.readLine()
            if (line == null) line = ""
            value = line
        } catch (e: IOException) {
        } finally {
            if (input != null) {
                try {
                    input.close()
                } catch (e: IOException) {
                }

            }
        }

        if (TextUtils.isEmpty(value)) {
            prop = ""
            try {
                val p = Properties()
                p.load(FileInputStream(File(Environment.getRootDirectory(), "build.prop")))
                prop = p.getProperty(key, "")
            } catch (ex: Exception) {
            }

            // Reflection is only tried below API 28, and only when build.prop gave nothing. From
            // API 28 on, the empty build.prop result is kept and the later fallbacks apply.
            if (!TextUtils.isEmpty(prop) || Build.VERSION.SDK_INT >= 28) {
                value = prop
            } else {
                try {
                    val clz = Class.forName("android.os.SystemProperties")
                    val method = clz.getMethod("get", String::class.java, String::class.java)
                    prop = method.invoke(clz, key, "") as String
                    value = prop
                } catch (e: Exception) {
                }
            }
        }
    }
    // This runs even for an empty key, and also when an earlier step returned the literal
    // "unknown".
    if (TextUtils.isEmpty(value) || value == "unknown") {
        try {
            prop = Build.DISPLAY
            value = if (!TextUtils.isEmpty(prop)) {
                prop!!.lowercase(Locale.getDefault())
            } else {
                prop
            }
        } catch (e: Throwable) {
        }
    }
    if (TextUtils.isEmpty(value)) {
        value = "unknown"
    }
    return value!!
}



/**
 * Prefers a non-empty "vpn_domain" value from LogUtils.queryStrings and otherwise uses
 * VpnPreferences.getDomain(). The chosen value is logged before it is returned.
 */
fun getVpnDomain(): String {
    var domain = LogUtils.queryStrings("vpn_domain", "")
    if (!TextUtils.isEmpty(domain)) {
    } else {
        domain = VpnPreferences.getDomain()
    }
    LogUtils.logConcatPair("vpndomain = ", domain, "TopGoHost")
    return domain
}

/**
 * Returns -1 when "vpn_status" has never been stored in "setting_pfs".
 */
fun getVpnStatus(): Int {
    return MMKV.mmkvWithID("setting_pfs")!!.decodeInt("vpn_status", -1)
}

/**
 * Returns true as soon as any keyword is a substring of either string, and false when no keywords
 * are given. Matching is case-sensitive, so the lowercase brand arrays above only match lowercase
 * input.
 */
fun containsAnyOf(first: String, second: String, vararg keywords: String): Boolean {
    for (keyword in keywords) {
        if (first.contains(keyword) || second.contains(keyword)) {
            return true
        }
    }
    return false
}

fun isVpnEnabled(): Boolean {
    return getVoiceSetting("is_vpn_enable", false)
}

/**
 * Copies an interface's identity, MTU, flags and addresses into a NetCardBean. If an interface has
 * several IPv4 addresses, only the last one enumerated is kept.
 */
@Throws(SocketException::class)
fun buildNetCard(networkInterface: NetworkInterface): NetCardBean {
    val name = networkInterface.name
    val displayName = networkInterface.displayName
    val mtu = networkInterface.mtu
    var ipV4: String? = null
    val ipV6List = ArrayList<String>()
    if (null != networkInterface.inetAddresses) {
        val ipIt = networkInterface.inetAddresses
        while (ipIt.hasMoreElements()) {
            val temp = ipIt.nextElement()
            when (temp) {
                is Inet4Address -> ipV4 = temp.hostAddress
                else -> {
                    var ipV6: String? = temp.getHostAddress()
                    if (null != ipV6) {
                        // Drops the zone suffix of scoped IPv6 addresses. For example,
                        // "fe80::1%wlan0" is stored as "fe80::1".
                        if (ipV6.contains("%")) {
                            val nameSpl: Array<String> = ipV6.split("%").toTypedArray()
                            if (nameSpl.size > 0) {
                                ipV6 = nameSpl[0]
                                ipV6List.add(ipV6)
                            }
                        } else {
                            ipV6List.add(ipV6)
                        }
                    }
                }
            }
        }
    }

    val bean = NetCardBean()
    bean.setName(name)
    bean.setDisplayName(displayName)
    bean.setMtu(mtu)
    bean.setIpV6List(ipV6List)
    bean.setIpV4(ipV4)
    bean.setVirtual(networkInterface.isVirtual)
    bean.setUp(networkInterface.isUp)
    return bean
}

/**
 * Reads from the same "setting_pfs" store that putVoiceSetting writes, returning def when the key
 * is absent.
 */
fun getVoiceSetting(key: String, def: Boolean): Boolean {
    return try {
        val mmkvWithID = MMKV.mmkvWithID("setting_pfs")
        mmkvWithID.decodeBool(key, def)
    } catch (e: Exception) {
        Logger2.logError("SettingPreference", "failed to get voice on", e)
        true
    }
}

