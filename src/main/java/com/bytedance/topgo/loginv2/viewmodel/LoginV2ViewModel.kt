/*
 * Drives the login screens: each public method builds a JSON request body, calls the login or home
 * API, and publishes the result into one of the LiveData2 fields the UI observes. Most
 * single-request methods hand a suspend lambda plus a target LiveData2 to the inherited launch
 * helper, and the caller's optional errorCallback is passed through with it. getAllLoginConfig and
 * getLoginSettingAndPerformUnit instead run several requests in coroutines, optionally submit an
 * organization unit, and gather everything into one LoginAllConfigBean posted to loginAllConfig.
 * The stored "selected_unit" preference links the flows: it is read to choose which unit to submit
 * and rewritten after a successful submission.
 */
package com.bytedance.topgo.loginv2.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.CountryInfoListBean
import com.bytedance.topgo.bean.LoginAllConfigBean
import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean
import com.bytedance.topgo.bean.UnitDetailBean
import com.bytedance.topgo.bean.UnitGroupBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import com.bytedance.topgo.viewmodel.ThirdPartyLoginViewModel
import com.google.gson.reflect.TypeToken
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import unnamed.ApiService
import unnamed.ApiServiceFactory
import unnamed.AppPrefs
import unnamed.KeyValueStore
import unnamed.BaseViewModel
import unnamed.CacheManager
import unnamed.DeviceUtils
import unnamed.LiveData2
import unnamed.LoginApi
import unnamed.Logger2
import unnamed.Md5Util
import wireguard.Wireguard

class LoginV2ViewModel(application: Application) : BaseViewModel(application) {

	/**
	 * Both services are created lazily through the shared factory, so nothing is built until the
	 * first request that uses them.
	 */
	val api: LoginApi by lazy { ApiServiceFactory.instance.createService(LoginApi::class.java) }
	val homeApi: ApiService by lazy { ApiServiceFactory.instance.createService(ApiService::class.java) }
	val TAG = "LoginV2ViewModel"

	var mLoginSettingData: LiveData2<LoginSettingBean?> = LiveData2()
	var mLoginV2Result: LiveData2<LoginV2Result?> = LiveData2()
	var mCurrentAccount: String? = null //当前账号
	var mLoginPlatform: String? = null //当前登录平台
	var userInfo: LiveData2<UserInfo?> = LiveData2()
	var sendMobileCodeResult: LiveData2<CommonStringResultBean?> = LiveData2()
	var sendEmailCodeResult: LiveData2<CommonStringResultBean?> = LiveData2()
	var sendMfaCodeResult: LiveData2<CommonStringResultBean?> = LiveData2()
	/**
	 * Verification results are split per channel so each screen observes only its own outcome;
	 * verifyCode picks one of these by login type.
	 */
	var verifyMobileCodeResult: LiveData2<LoginV2Result?> = LiveData2()
	var verifyEmailCodeResult: LiveData2<LoginV2Result?> = LiveData2()
	var verifyOTPCodeResult: LiveData2<LoginV2Result?> = LiveData2()
	var verifyMfaCodeResult: LiveData2<LoginV2Result?> = LiveData2()
	var resetPasswordResult: LiveData2<LoginV2Result?> = LiveData2()
	var countryCodeList: LiveData2<CountryInfoListBean?> = LiveData2()
	var unitList: LiveData2<UnitGroupBean?> = LiveData2()
	var loginAllConfig: LiveData2<LoginAllConfigBean> = LiveData2()
	var unitSubmitResult: LiveData2<UnitDetailBean?> = LiveData2()
	var isCanSkip: Boolean = false
	val tenantConfigInfo: LiveData2<TenantConfigBean?> = LiveData2()//租户信息
	var skipResult: LiveData2<LoginV2Result?> = LiveData2()//跳过登录


	/**
	 * 获取国家代码区号
	 */
	fun getCountryCodes(errorCallback: ((Throwable) -> Unit)? = null) {
		// Country codes go straight into countryCodeList with needRefresh set, without the caching
		// options other requests pass.
		launch({ api.getCountryCodes() }, countryCodeList, errorCallback, needRefresh = true)
	}

	/**
	 * 获取登录方式
	 */
	fun getLoginSetting(errorCallback: ((Throwable) -> Unit)? = null) {
		// The anonymous TypeToken keeps the generic BaseResponse<LoginSettingBean> type at
		// runtime, so the cached JSON stored under the same "/api/login/setting" key can be parsed
		// back into the right class.
		val typeToken = object : TypeToken<BaseResponse<LoginSettingBean>>() {}
		launchWithCacheShowOne({ api.getLoginSetting() }, mLoginSettingData, errorCallback,
			needRefresh = true,
			cachePassword = "/api/login/setting",
			typeToken = typeToken.type,
			isShowCache = true)
	}


	/**
	 * Tells the server which skip action the user chose; the result lands in skipResult.
	 */
	fun skip(action: String, errorCallback: ((Throwable) -> Unit)? = null){
		val jsonObject = JSONObject()
		try {

			jsonObject.put("action", action)
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		launch({
			api.skip(jsonObject.toString().createJsonRequestBody())
		}, skipResult, errorCallback, needRefresh = true, needCache = true)
	}

	/**
	 * 发送验证码
	 */
	fun sendCode(loginScene: String,
	             accountType: String,
	             loginType: String,
	             account: String,
	             errorCallback: ((Throwable) -> Unit)? = null) {
		val jsonObject = JSONObject()
		try {
			jsonObject.put("login_scene", loginScene)//登录场景key
			jsonObject.put("account_type", accountType)//账号类型
			jsonObject.put("login_type", loginType)//验证类型
			jsonObject.put("account", account)//账号
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		// The target LiveData2 depends on loginType: "email" goes to sendEmailCodeResult, and
		// every other value, including "mobile" and "otp", goes to sendMobileCodeResult.
		launch({
			api.sendCode(jsonObject.toString().createJsonRequestBody())
		}, if ("email" == loginType) sendEmailCodeResult else sendMobileCodeResult, errorCallback, needCache = true)
	}


	/**
	 * 发送Mfa安全验证码
	 */
	fun sendMfaCode(loginScene: String,
	                mfaType: String,
	                account: String,
	                errorCallback: ((Throwable) -> Unit)? = null) {
		val jsonObject = JSONObject()
		try {
			jsonObject.put("login_scene", loginScene)//登录场景key
			jsonObject.put("mfa_type", mfaType)//类型
			jsonObject.put("account", account)//账号
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		launch({
			api.sendMfaCode(jsonObject.toString().createJsonRequestBody())
		}, sendMfaCodeResult, errorCallback, needCache = true)
	}

	/**
	 * 校验验证码
	 */
	fun verifyCode(loginScene: String,
	               accountType: String,
	               loginType: String,
	               account: String,
	               code: String,
	               errorCallback: ((Throwable) -> Unit)? = null) {
		val jsonObject = JSONObject()
		try {
			jsonObject.put("login_scene", loginScene)//登录场景key
			jsonObject.put("account_type", accountType)//账号类型
			jsonObject.put("login_type", loginType)//验证类型:email,otp,mobile
			jsonObject.put("account", account)//账号
			jsonObject.put("code", code)//验证码
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		// Routing is by the same loginType string sent in the body; an unrecognized type such as
		// "sms" falls back to verifyMobileCodeResult rather than failing.
		launch({
			api.verifyCode(jsonObject.toString().createJsonRequestBody())
		}, when (loginType) {
			"email" -> verifyEmailCodeResult
			"otp" -> verifyOTPCodeResult
			"mobile" -> verifyMobileCodeResult
			else -> verifyMobileCodeResult
		}, errorCallback, needCache = true)
	}

	/**
	 * Verifies a second-factor step; the body carries only the fields that were supplied, so one
	 * call can check a code, a password, or both.
	 */
	fun verifyMfaCode(loginScene: String,
	                  mfaType: String,
	                  account: String,
	                  code: String?,
	                  password: String? = null,
	                  errorCallback: ((Throwable) -> Unit)? = null) {
		val jsonObject = JSONObject()
		try {
			jsonObject.put("login_scene", loginScene)//登录场景key
			jsonObject.put("mfa_type", mfaType)//验证类型
			jsonObject.put("account", account)//账号
			// A null code leaves the "code" key out of the body entirely instead of sending a JSON
			// null.
			code?.let {
				jsonObject.put("code", code)//验证码
			}

			// The password is only added when given, and it passes through
			// Wireguard.encryptByAesCbc before it enters the body, as in loginByPwd and
			// resetPassword.
			password?.let {
				jsonObject.put("password",
					Wireguard.encryptByAesCbc(Wireguard.generateFixedString(),
						password))//加密后的密码
			}
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		launch({
			api.verifyMfaCode(jsonObject.toString().createJsonRequestBody())
		}, verifyMfaCodeResult, errorCallback, needCache = true)
	}

	/**
	 * 密码登录
	 */
	fun loginByPwd(loginScene: String,
	               accountType: String,
	               account: String,
	               password: String,
	               errorCallback: ((Throwable) -> Unit)? = null) {
		// Unlike the other builders, these puts are not wrapped in try/catch, so any JSONException
		// or encryption exception reaches the caller before a request starts.
		val jsonObject = JSONObject()
		jsonObject.put("login_scene", loginScene)
		jsonObject.put("account_type", accountType)
		jsonObject.put("account", account)
		jsonObject.put("password",
			Wireguard.encryptByAesCbc(Wireguard.generateFixedString(),
				password))//加密后的密码
		// The login result is published to mLoginV2Result, the same field the password-login
		// screen observes.
		launch({
			api.loginByPwd(jsonObject.toString().createJsonRequestBody())
		}, mLoginV2Result, errorCallback = errorCallback, needCache = true)
	}

	/**
	 * 重置密码
	 */
	fun resetPassword(loginScene: String, password: String, errorCallback: ((Throwable) -> Unit)? = null) {
		val jsonObject = JSONObject()
		// Encryption runs before and outside the try block, so only the JSON puts are guarded.
		val encryptPwd = Wireguard.encryptByAesCbc(Wireguard.generateFixedString(), password)
		try {
			jsonObject.put("login_scene", loginScene)
			jsonObject.put("password", encryptPwd)
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		launch({
			api.resetPassword(jsonObject.toString().createJsonRequestBody())
		}, resetPasswordResult, errorCallback = errorCallback, needCache = true)
	}


	/**
	 * Uses homeApi rather than the login API and passes no error callback.
	 */
	fun getTenantConfig() {
		launch({ homeApi.getTenantConfig() }, tenantConfigInfo)
	}


	/**
	 * 获取组织显示
	 */
	fun getUnitList(errorCallback: ((Throwable) -> Unit)? = null) {
		// needRefresh is false here, unlike the country-code and login-setting requests.
		launch({ api.getUnitList() }, unitList, errorCallback = errorCallback, needRefresh = false)
	}


	/**
	 * 获取全部登录配置
	 */
	fun getAllLoginConfig(thirdPartyLoginViewModel: ThirdPartyLoginViewModel) {
		// Loading is shown before the coroutine starts; dismissLoading runs after loginAllConfig
		// is posted, on both the success and error paths.
		showLoading()
		viewModelScope.launch {
			var thirdPartyResultResponse: BaseResponse<List<ThirdPartyLoginInfoBean>>? = null
			val loginAllConfigBean = LoginAllConfigBean()
			//获取组织显示列表，并且提交用户选中的 部门-组织
			val deferred = async(Dispatchers.IO) {
				try {
					api.getUnitList()
				} catch (e: Throwable) {
					Logger2.error(TAG, "launch request error", e)
					null
				}
			}
			//读取本地已选中的 部门-组织单元
			var unitSelectType: String? = null
			// A unit code is only submitted when the server's select type is set and not
			// UNIT_SELECT_TYPE_NONE.
			var unitCode: String? = null
			// Read before awaiting the unit list so the saved choice can take priority over the
			// server default.
			val selectedUnitInfo = AppPrefs.getGlobalString("selected_unit")
			// The unit list is awaited before the login-setting and third-party requests are
			// started, so the unit submission finishes first and those two requests only run after
			// it.
			val unitSettingResponse = deferred.await()
			val unitSettingInfo = unitSettingResponse?.data
			loginAllConfigBean.unitSettingInfo = unitSettingInfo
			unitSelectType = unitSettingInfo?.unitSelectType
			if (!unitSelectType.isNullOrEmpty() && UnitGroupBean.UNIT_SELECT_TYPE_NONE != unitSelectType) {
				// Precedence example: with a saved unit JSON, its unitUnionId is used even if the
				// server offers a default; if that JSON fails to parse, unitCode stays null and
				// nothing is submitted, with no fallback to the default.
				if (!TextUtils.isEmpty(selectedUnitInfo)) {
					try {
						unitCode =
							TopGoApplication.getGson().fromJson(selectedUnitInfo,
								UnitDetailBean::class.java)?.unitUnionId
					} catch (e: Exception) {
						Logger2.error(TAG, "format selectUnitInfo error", e)
					}
				} else {
					// With no saved unit, the default is used only when useDefaultUnit is true and
					// defaultUnitDetail is present.
					if (unitSettingInfo?.useDefaultUnit == true && unitSettingInfo?.defaultUnitDetail != null) {
						unitCode = unitSettingInfo?.defaultUnitDetail?.unitUnionId
					}
				}
				if (unitCode != null) {
					val jsonObject = JSONObject()
					try {
						jsonObject.put("unit_select_type", unitSelectType)
						jsonObject.put("unit_code", unitCode)
					} catch (e: JSONException) {
						e.printStackTrace()
					}
					// A failed submission is logged and treated as null, so the rest of the config
					// still loads.
					val submitSelectedUnitResponse = try {
						withContext(Dispatchers.IO) {
							val createJsonRequestBody = jsonObject.toString().createJsonRequestBody()
							api.submitUnit(createJsonRequestBody)
						}
					} catch (e: Throwable) {
						Logger2.error(TAG, "submitSelectedUnit error", e)
						null
					}
					// The preference is overwritten only when the server returns code 0 and a
					// non-null unitUnionId, keeping the previous choice on any failure.
					if (submitSelectedUnitResponse != null && submitSelectedUnitResponse.code == 0 &&
						submitSelectedUnitResponse.data?.unitUnionId != null
					) {
						AppPrefs
							.putGlobalString("selected_unit",
								TopGoApplication.getGson()
									.toJson(submitSelectedUnitResponse.data))
					}
				}
			}

			//获取login setting
			val key = "/api/login/setting"
			// The cache key is the MD5 of the setting path joined with the device id, lowercased
			// with Locale.ROOT so device-locale case rules cannot change the hex string.
			val shareCachePs = Md5Util.getStringMd5("${key}${DeviceUtils.getDeviceId(
				TopGoApplication.appContext)}").lowercase(
				Locale.ROOT)

			// The login-setting and third-party requests run in parallel on the IO dispatcher;
			// each catch logs the exception and records it in its own error field of the shared
			// bean.
			val deferred2 = async(Dispatchers.IO) {
				val type = object : TypeToken<BaseResponse<LoginSettingBean>>() {}.type
				try {
					api.getLoginSetting()
				} catch (e: Throwable) {
					Logger2.error(TAG, "launch request error", e)
					loginAllConfigBean.loginSettingError = e
					null
				}
			}

			//获取第三方登录方式
			val deferred3 = async(Dispatchers.IO) {
				try {
					thirdPartyLoginViewModel.getThirdPartyLoginInfoSuspend()
				} catch (e: Throwable) {
					Logger2.error(TAG, "launch request error", e)
					loginAllConfigBean.thirdPartyLoginInfoError = e
					null
				}
			}

			// Both awaits finish before the bean is filled, so the posted value always holds both
			// outcomes at once.
			val loginSettingResponse = deferred2.await()
			thirdPartyResultResponse = deferred3.await()

			if (loginSettingResponse != null) {
				// Only a successful response (code 0) is written to the cache; any other code
				// becomes an ActionError carrying the server's code, message, action and logout
				// reason.
				if (loginSettingResponse.code == 0) {
					(CacheManager.getHolder().instance as CacheManager?)?.saveCache(
						loginSettingResponse,
						shareCachePs)
					loginAllConfigBean.loginSettingInfo = loginSettingResponse.data
				} else {
					loginAllConfigBean.loginSettingError = ActionError(loginSettingResponse.code,
						loginSettingResponse.message,
						loginSettingResponse.action,
						loginSettingResponse.logoutReason)
				}
			}

			// A null response means the exception was already recorded in thirdPartyLoginInfoError
			// inside the async block, so nothing more is set here.
			if (thirdPartyResultResponse != null) {
				if (thirdPartyResultResponse.code == 0) {
					loginAllConfigBean.thirdPartyLoginInfo =
						thirdPartyResultResponse.data
				} else {
					loginAllConfigBean.thirdPartyLoginInfoError =
						ActionError(
						thirdPartyResultResponse.code,
						thirdPartyResultResponse.message,
						thirdPartyResultResponse.action,
						thirdPartyResultResponse.logoutReason
					)
				}
			}
			// postValue is used because the bean is published from a coroutine, with a single post
			// per call.
			loginAllConfig.postValue(loginAllConfigBean)
			dismissLoading()
		}
	}

	/**
	 * Reloads unit and login settings together, then submits the given unitCode if the unit
	 * setting calls for a selection; a null or empty unitCode skips the submission.
	 */
	fun getLoginSettingAndPerformUnit(unitCode: String? = null) {
		viewModelScope.launch {
			val loginAllConfigBean = LoginAllConfigBean()
			// Unlike getAllLoginConfig, the unit list and login setting are requested in parallel
			// here, because the unit to submit comes from the caller rather than from stored
			// preferences.
			val deferred = async(Dispatchers.IO) {
				try {
					api.getUnitList()
				} catch (e: Throwable) {
					Logger2.error(TAG, "launch request error", e)
					null
				}
			}

			val deferred2 = async(Dispatchers.IO) {
				try {
					api.getLoginSetting()
				} catch (e: Throwable) {
					Logger2.error(TAG, "launch request error", e)
					loginAllConfigBean.loginSettingError = e
					null
				}
			}

			val unitSettingResponse = deferred.await()
			val loginSettingResponse = deferred2.await()

			// A failed unit request leaves unitSettingInfo null, which in turn skips the
			// submission below.
			loginAllConfigBean.unitSettingInfo = unitSettingResponse?.data

			if (loginSettingResponse != null) {
				if (loginSettingResponse.code == 0) {

					loginAllConfigBean.loginSettingInfo = loginSettingResponse.data

				} else {
					loginAllConfigBean.loginSettingError = ActionError(
						loginSettingResponse.code,
						loginSettingResponse.message,
						loginSettingResponse.action,
						loginSettingResponse.logoutReason)
				}
			}

			// The submission only happens after both requests finish, so the select type comes
			// from the fresh unit setting.
			val selectType = loginAllConfigBean.unitSettingInfo?.unitSelectType
			if (!selectType.isNullOrEmpty() && UnitGroupBean.UNIT_SELECT_TYPE_NONE != selectType) {
				if (!TextUtils.isEmpty(unitCode)) {
					val jsonObject = JSONObject()
					try {
						jsonObject.put("unit_select_type", selectType)
						jsonObject.put("unit_code", unitCode)
					} catch (e: JSONException) {
						e.printStackTrace()
					}
					val submitSelectedUnitResponse = try {
						withContext(Dispatchers.IO) {
							val createJsonRequestBody = jsonObject.toString().createJsonRequestBody()
							api.submitUnit(createJsonRequestBody)
						}
					} catch (e: Throwable) {
						Logger2.error(TAG, "submitSelectedUnit error", e)
						null
					}
					// On success the bean reports unitCodeSubmitSuccess, the choice is saved as
					// "selected_unit", and the need_select_unit flag in the "Global" store is
					// cleared; on failure none of these change.
					if (submitSelectedUnitResponse != null && submitSelectedUnitResponse.code == 0
						&& submitSelectedUnitResponse.data?.unitUnionId != null) {
						loginAllConfigBean.unitCodeSubmitSuccess = true
						AppPrefs
							.putGlobalString("selected_unit",
								TopGoApplication.getGson()
									.toJson(submitSelectedUnitResponse.data)
							)// 保存选中的组织

						//重置需要选择组织标志位
						KeyValueStore.open(4, "Global")
							.putBoolean("need_select_unit",
								false
							)
					}
				}
			}
			loginAllConfig.postValue(loginAllConfigBean)
			dismissLoading()
		}
	}


	/**
	 * 切换组织
	 */
	fun submitUnit(selectType: String, unitCode: String, forceRefresh: Boolean = true, errorCallback: ((Throwable) -> Unit)? = null) {
		val jsonObject = JSONObject()
		try {
			jsonObject.put("unit_select_type", selectType)
			jsonObject.put("unit_code", unitCode)
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		// forceRefresh is passed through as needRefresh, and this is the only request here that
		// also asks launch to show a loading state.
		launch({ api.submitUnit(jsonObject.toString().createJsonRequestBody()) }, unitSubmitResult, errorCallback = errorCallback, needRefresh = forceRefresh, needCache = true, needShowLoading = true)
	}

	/**
	 * The user profile comes from homeApi and is published to userInfo.
	 */
	fun getUserInfo(errorCallback: ((Throwable) -> Unit)? = null) {
		launch({ homeApi.getUserInfo() }, userInfo, errorCallback = errorCallback)
	}

	/**
	 * A read-only view of mCurrentAccount, the account used during the security-verification flow.
	 */
	val currentSecAccount: String?
		get() {
			return mCurrentAccount
		}


	//存储当前安全验证身份的 邮箱或手机信息
	var mCurrentSecEmail: String? = null
	/**
	 * Set by the screens alongside mCurrentSecEmail; this class only stores them and never reads
	 * or clears them.
	 */
	var mCurrentSecMobile: String? = null
}
