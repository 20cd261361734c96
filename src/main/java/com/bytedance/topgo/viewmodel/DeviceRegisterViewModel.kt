/*
 * Drives BYOD device registration and trust: it builds a certificate signing request through the
 * Wireguard native library, sends it to the server, and publishes each server result to a
 * LiveData2 holder that the UI observes. createCert is the main path: it generates the CSR on the
 * IO dispatcher, splits the result into the csr and privateKey fields, posts the CSR, and then
 * posts the returned certificate info. The remaining requests for the trusted-device list, trust
 * config, trust and untrust each send one request and write one holder. Crypto helpers sign ES256
 * JWTs in the raw R||S form, derive an RSA public key from a private key and format a public key
 * as PEM.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import android.text.TextUtils
import android.util.Base64
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.BYODCertInfoBean
import com.bytedance.topgo.bean.BYODTrustResultBean
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.DeviceTrustedBean
import com.bytedance.topgo.bean.DeviceTrustedConfig
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import org.json.JSONObject
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.interfaces.RSAPrivateCrtKey
import java.security.spec.RSAPrivateCrtKeySpec
import java.security.spec.RSAPublicKeySpec
import java.util.UUID
import java.util.regex.Pattern
import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.CacheHandler as DeviceApi
import unnamed.DeviceUtils
import unnamed.DisplayUtils
import unnamed.encodeBase64Url
import unnamed.JsonBodyBuilder as JsonBuilder
import unnamed.LiveData2
import unnamed.LogUtils
import unnamed.Logger2
import wireguard.Wireguard

class DeviceRegisterViewModel(application: Application) : BaseViewModel(application) {
	val TAG = "DeviceRegisterViewModel"
	/**
	 * createCert sets both fields together, and only when the generated string splits into exactly
	 * two non-empty parts.
	 */
	var csr: String? = null
	var privateKey: String? = null

	/**
	 * The service is created on first use, not when the view model is built.
	 */
	val api: DeviceApi by lazy {
		ApiServiceFactory.createService(DeviceApi::class.java)
	}

	var trustedDeviceBean = LiveData2<DeviceTrustedBean>()
	var trustedDeviceConfig = LiveData2<DeviceTrustedConfig>()
	var trustDeviceResult = LiveData2<BaseResponse<BYODTrustResultBean?>>()
	var unTrustDeviceResult = LiveData2<CommonStringResultBean>()
	var byodCertInfoData = LiveData2<BYODCertInfoBean>()

	private val PEM_PUBLIC_KEY_HEADER = "-----BEGIN PUBLIC KEY-----"
	private val PEM_PUBLIC_KEY_FOOTER = "-----END PUBLIC KEY-----"

	// 从 ASN.1 DER 签名中提取 R 和 S，并补零为 64 字节
	private fun extractRandSFromASN1DER(signature: ByteArray): ByteArray {
		// Walks a DER SEQUENCE holding INTEGER r and INTEGER s. For example, the bytes 30 45 02 21
		// 00 followed by 32 bytes of r, then 02 20 and 32 bytes of s, give a 33-byte r. fixLength
		// drops its leading 0x00, so the result is 32 + 32 = 64 bytes.
		var idx = 0
		// SEQUENCE 0x30
		if (signature[idx++].toInt() != 0x30)
			throw IllegalArgumentException("Invalid signature format")
		// 长度（长格式时跳过后续长度字节）
		if ((signature[idx].toInt() and 0x80) == 0x80)
			// In long form, the low seven bits count the length bytes that follow. Those bytes are
			// skipped, and the idx++ below then steps past the first length byte.
			idx += signature[idx].toInt() and 0x7F
		idx++
		// INTEGER 0x02
		if (signature[idx++].toInt() != 0x02)
			throw IllegalArgumentException("Invalid signature format")
		var rLen = signature[idx++].toInt()
		if ((rLen and 0x80) == 0x80) {
			var n = rLen and 0x7F
			rLen = 0
			// Builds the long-form length as a big-endian value. For example, 0x82 0x01 0x00 gives
			// 256.
			for (i in 0 until n) rLen = (rLen shl 8) or (signature[idx++].toInt() and 0xFF)
		}
		val r = ByteArray(rLen)
		System.arraycopy(signature, idx, r, 0, rLen)
		idx += rLen
		// INTEGER 0x02
		if (signature[idx++].toInt() != 0x02)
			throw IllegalArgumentException("Invalid signature format")
		var sLen = signature[idx++].toInt()
		if ((sLen and 0x80) == 0x80) {
			var n = sLen and 0x7F
			sLen = 0
			for (i in 0 until n) sLen = (sLen shl 8) or (signature[idx++].toInt() and 0xFF)
		}
		val s = ByteArray(sLen)
		System.arraycopy(signature, idx, s, 0, sLen)
		// 补零到 32 字节
		val r64 = fixLength(r, 32)
		val s64 = fixLength(s, 32)
		return r64 + s64
	}

	// 去掉前导零后右对齐，补零到指定长度
	private fun fixLength(bytes: ByteArray, len: Int): ByteArray {
		// Skips leading zero bytes, then right-aligns the remaining bytes in a zero-filled array
		// of len bytes. For example, [00, 01, 02] with len 4 gives [00, 00, 01, 02]. If more than
		// len bytes remain, only the last len are kept.
		val out = ByteArray(len)
		var i = 0
		while (i < bytes.size && bytes[i].toInt() == 0) i++
		val realLen = bytes.size - i
		val copyLen = minOf(realLen, len)
		System.arraycopy(bytes, i + realLen - copyLen, out, len - copyLen, copyLen)
		return out
	}

	private fun splitStringByLength(input: String, length: Int): String {
		// The greedy pattern cuts the input into chunks of up to length characters. A
		// 130-character string with length 64 gives lines of 64, 64 and 2 characters. An empty
		// input returns an empty string.
		val pattern = Pattern.compile(".{1,$length}")
		val matcher = pattern.matcher(input)
		val result = StringBuilder()
		while (matcher.find()) {
			result.append(matcher.group())
			result.append("\n")
		}
		if (result.isNotEmpty()) {
			result.deleteCharAt(result.length - 1) // 去除最后一行多余换行符
		}
		return result.toString()
	}

	fun convertPublicKeyToPem(publicKey: PublicKey): String? {
		// Encodes the key's encoded bytes as unwrapped Base64, splits them into 64-character lines
		// and adds the PEM header and footer. Returns null if any step throws.
		return try {
			val encoded = Base64.encodeToString(publicKey.encoded, Base64.NO_WRAP)
			val b = splitStringByLength(encoded, 64)
			"$PEM_PUBLIC_KEY_HEADER\n${b}\n$PEM_PUBLIC_KEY_FOOTER"
		} catch (e: Exception) {
			e.printStackTrace()
			null
		}
	}

	fun createCert() {
		// Only CSR generation runs on the IO dispatcher; the rest runs in viewModelScope. Every
		// failure path posts null to byodCertInfoData so observers can react.
		viewModelScope.launch {
			val csrStr = withContext(Dispatchers.IO) {
				generateCSR()
			}
			if (csrStr == null || csrStr.isEmpty()) {
				Logger2.e(TAG, "createCert csr empty", null)
				byodCertInfoData.postValue(null)
				return@launch
			}

			// The pipe is escaped because split takes a regex. The expected form is "csr|key":
			// "A|B" gives two parts and is accepted, while "A|B|C" gives three and is rejected.
			val certArr = csrStr.split("\\|".toRegex()).toTypedArray()
			if (certArr.size == 2 && !TextUtils.isEmpty(certArr[0]) && !TextUtils.isEmpty(certArr[1])) {
				csr = certArr[0]
				privateKey = certArr[1]
			} else {
				Logger2.e(TAG, "certArr size = ${certArr.size}", null)
				byodCertInfoData.postValue(null)
			}

			// The else branch above does not return, so this check decides whether the request
			// goes ahead using whatever csr the field currently holds.
			if (csr == null) {
				Logger2.e(TAG, "failed to create csr", null)
				byodCertInfoData.postValue(null)
				return@launch
			}

			val jb = JsonBuilder()
			jb.put("csr", csr)
			Logger2.i(TAG)
			val requestBody: RequestBody = createJsonRequestBody(jb.toString())

			// A thrown request is reported on Main and leaves resp null, so the null branch below
			// posts null.
			var resp: BaseResponse<BYODCertInfoBean?>? = null
			try {
				resp = api.createCert(requestBody)
			} catch (e: Throwable) {
				Logger2.e(TAG, "create cert launch request error", e)
				withContext(Dispatchers.Main) {
					handleNetworkError(e, null, true)
				}
			}
			if (resp == null) {
				Logger2.e(TAG, "create cert result null", null)
				byodCertInfoData.postValue(null)
				return@launch
			}
			// A non-zero code is reported as an ActionError, but resp.data is still posted
			// afterwards.
			if (resp.code != 0) {
				withContext(Dispatchers.Main) {
					handleNetworkError(ActionError(resp.code, resp.message, resp.action))
				}
			}
			byodCertInfoData.postValue(resp.data)
			return@launch
		}
	}

	/**
	 * The subject serial is "APPD-MO-" plus the CN suffix. For example, the stored email "a.b@x"
	 * gives "APPD-MO-a.b". Returns null if the native call throws.
	 */
	fun generateCSR(): String? {
		var serialNo = "APPD-MO-"
		serialNo += getCertCNSuffix(false)
		val orgName = "Security"
		val orgUnit = "Corporate IT"
		var csr: String? = null
		try {
			val deviceId: String = DeviceUtils.getDeviceId(TopGoApplication.instance.applicationContext)
			csr = Wireguard.createCSR4BYOD(serialNo, orgName, orgUnit, deviceId)
		} catch (e: Exception) {
			Logger2.e(TAG, "failed to createCSR4BYOD", e)
		}
		return csr
	}

	/**
	 * SHA256withECDSA returns a DER signature, but a JWS ES256 signature is the raw R||S
	 * concatenation. The conversion below pads each half to 32 bytes, which matches P-256 keys.
	 */
	fun generateJWT(sub: String, privateKey: PrivateKey): String {
		val header = JSONObject().apply {
			put("alg", "ES256")
			put("typ", "JWT")
		}

		val payload = JSONObject().apply {
			// jti：去掉短横线的 UUID 字符串
			put("jti", UUID.randomUUID().toString().replace("-", ""))
			put("sub", sub)
			// did：设备ID
			put("did", DeviceUtils.getDeviceId(TopGoApplication.instance.applicationContext))
		}

		// Base64URL 编码
		val headerJson = header.toString()
		val headerEncoded = DisplayUtils.encodeBase64Url(headerJson.toByteArray(Charsets.UTF_8))
		val payloadJson = payload.toString()
		val payloadEncoded = DisplayUtils.encodeBase64Url(payloadJson.toByteArray(Charsets.UTF_8))

		val signingInput = "$headerEncoded.$payloadEncoded"
		val signature = Signature.getInstance("SHA256withECDSA").run {
			initSign(privateKey)
			update(signingInput.toByteArray(Charsets.UTF_8))
			sign()
		}

		// 转换为 R||S 64字节
		val rawSignature = extractRandSFromASN1DER(signature)
		val signatureEncoded = DisplayUtils.encodeBase64Url(rawSignature)

		Logger2.v(TAG, "generateJWT success, jti=${payload.optString("jti")}")

		return "$headerEncoded.$payloadEncoded.$signatureEncoded"
	}

	/**
	 * Uses the email prefix when one is stored. Otherwise it falls back to the stored "user_id",
	 * and to an empty string when neither exists.
	 */
	fun getCertCNSuffix(replaceSpecialStr: Boolean = false): String {
		val userEmail = getUserEmailPrefix(replaceSpecialStr)
		Logger2.v(TAG, "userEmailPrefix=$userEmail")
		if (!TextUtils.isEmpty(userEmail)) {
			return userEmail
		} else {
			val userId = LogUtils.queryStrings("user_id", null)
			return userId ?: ""
		}
	}

	/**
	 * Only the modulus and public exponent are needed for an RSA public key. A CRT key supplies
	 * them directly. Any other key goes through getKeySpec, and if that throws, the catch returns
	 * null.
	 */
	fun getPublicKeyFromPrivateKey(privateKey: PrivateKey): PublicKey? {
		return try {
			val keyFactory = KeyFactory.getInstance("RSA")
			val spec = if (privateKey is RSAPrivateCrtKey) {
				RSAPrivateCrtKeySpec(
					privateKey.modulus,
					privateKey.publicExponent,
					privateKey.privateExponent,
					privateKey.primeP,
					privateKey.primeQ,
					privateKey.primeExponentP,
					privateKey.primeExponentQ,
					privateKey.crtCoefficient
				)
			} else {
				keyFactory.getKeySpec(privateKey, RSAPrivateCrtKeySpec::class.java)
			}
			val pubKeySpec = RSAPublicKeySpec(spec.modulus, spec.publicExponent)
			keyFactory.generatePublic(pubKeySpec)
		} catch (e: Exception) {
			e.printStackTrace()
			null
		}
	}

	/**
	 * Passes the request lambda and target holder to the base class launch helper. The callback's
	 * parameter is a Throwable.
	 */
	fun getTrustedDevice(callback: ((Throwable) -> Unit)? = null) {
		launch(
			api = { api.getTrustedDeviceList() },
			dataSource = trustedDeviceBean,
			callback = callback,
			showErrorAlert = true,
		)
	}

	/**
	 * This request is the one that passes showLoadMask = true.
	 */
	fun getTrustedDeviceConfig(showErrorAlert: Boolean = true) {
		launch(
			api = { api.getTrustedCheck() },
			dataSource = trustedDeviceConfig,
			showErrorAlert = showErrorAlert,
			showLoadMask = true,
		)
	}

	/**
	 * substringBefore returns the whole string when there is no "@". With replaceSpecialStr set,
	 * "John.Doe+x@corp" becomes "John-Doe-x".
	 */
	fun getUserEmailPrefix(replaceSpecialStr: Boolean = false): String {
		val email = LogUtils.queryStrings("ur_email", null)
		Logger2.i(TAG)
		var localPart = ""
		if (email != null) {
			// 获取@前面的前缀部分
			localPart = email.substringBefore("@", email)
		}
		if (!TextUtils.isEmpty(localPart) && replaceSpecialStr) {
			// 替换所有非数字和字母为短横线
			localPart = localPart.replace("[^a-zA-Z0-9]".toRegex(), "-")
			// 去掉开头和结尾的短横线 [-]
			var start = 0
			var end = localPart.length - 1
			val trimChar = charArrayOf('-')
			var startFound = false
			// 先找到第一个不在trimChar中的字符，再从结尾往前找
			while (start <= end) {
				// The loop first moves start forward past dashes, then moves end back past dashes.
				// "-ab-" gives start 1 and end 2, so the result is "ab". "---" pushes start to 3
				// with end 2, so the result is empty.
				val inTrim = trimChar.contains(localPart[if (!startFound) start else end])
				if (!startFound) {
					if (!inTrim) startFound = true
					else start++
				} else {
					if (!inTrim) break
					end--
				}
			}
			// 截取
			localPart = localPart.substring(start, end + 1)
		}
		return localPart
	}

	/**
	 * The body is {"code": authCode, "cert_id": certId}. The target holder is typed to the whole
	 * BaseResponse rather than to its data alone.
	 */
	fun trustDevice(authCode: String, certId: String, callback: (() -> Unit)? = null) {
		val bodyJson = JSONObject().apply {
			put("code", authCode)
			put("cert_id", certId)
		}
		launchT(
			api = {
				val requestBody = createJsonRequestBody(bodyJson.toString())
				api.trustDevice(requestBody)
			},
			dataSource = trustDeviceResult,
			callback = callback,
			showErrorAlert = true,
		)
	}

	/**
	 * The device is identified only by its did in the JSON body.
	 */
	fun unTrustDevice(did: String) {
		val bodyJson = JSONObject().apply {
			put("did", did)
		}
		launch(
			api = {
				val requestBody = createJsonRequestBody(bodyJson.toString())
				api.untrustDevice(requestBody)
			},
			dataSource = unTrustDeviceResult,
			showErrorAlert = true,
		)
	}
}
