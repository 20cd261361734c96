/*
 * Shows a web page from the intent's url in a WebView and, when that page navigates to a corplink
 * link containing byod/install_cert, passes a base64 PKCS#12 certificate from the intent to the
 * system KeyChain installer. onCreate builds the layout and installs CustomWebViewClient, and
 * initViewOnCreate reads the extras and loads the page. isShowCertInstall stops a second installer
 * from opening while one is showing. onActivityResult clears that flag and, on success, records
 * the install in ByodKV, returns RESULT_OK and finishes.
 */
package com.bytedance.topgo.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.security.KeyChain
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import com.byteplus.sealsuite.R
import com.bytedance.topgo.base.BaseWebViewWrapperActivity
import com.bytedance.topgo.viewmodel.DeviceRegisterViewModel
import unnamed.AlertViewModelFactory
import unnamed.BYODKV as ByodKV
import unnamed.Logger2

class DeviceRegisterLocalHtmlActivity : BaseWebViewWrapperActivity() {

    private var title: String? = null
    private var url: String? = null
    /**
     * Base64 PKCS#12 text from the DATA_P12_CERT extra; when it is absent, goInstallCert passes an
     * empty string instead.
     */
    private var mP12Cert: String? = null

    private val mDeviceRegisterViewmodel: DeviceRegisterViewModel by viewModels { AlertViewModelFactory(this) }

    /**
     * True from launching the installer until its result arrives or the launch throws, so repeated
     * link taps are ignored.
     */
    private var isShowCertInstall = false
    private val mBYODKV by lazy { ByodKV() }


    override fun initViewOnCreate() {
        if (intent != null) {
            url = intent.getStringExtra("url")
            title = intent.getStringExtra("title")
            mP12Cert = intent.getStringExtra(DATA_P12_CERT)
            Logger2.v(TAG, "url=${url}, title=${title}")

            // Both url and title are required; if either is missing, control falls through to
            // setLoadUrlFail.
            if (url != null && title != null) {
                setToolbar(title!!, false)
                setLoadUrlAllHide()
                loadHtmlUrl(url)
                return
            }
        }

        setLoadUrlFail()
    }

    fun loadHtmlUrl(url: String?) {
        mLoadUrl = url
        if (mLoadUrl == null) {
            onUrlInvalidError(mLoadUrl)
            Logger2.s(TAG, "[-] loadUrl url invalid=$mLoadUrl", null)
            return
        }

        mWebView.loadUrl(mLoadUrl!!)
    }

    inner class CustomWebViewClient : WebViewClient() {

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Logger2.v(TAG, "onPageFinished: url=${url}")
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Logger2.v(TAG, "onPageStarted: url=${url}")
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Logger2.v(TAG, "shouldOverrideUrlLoading: url=${url}")
            if (url != null) {
                if (url.startsWith("corplink://") &&
                    url.contains("byod/install_cert")) {
                    goInstallCert()
                    return true
                }
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

    }

    private fun goInstallCert() {
        installCert(mP12Cert ?: "")
    }

    private fun installCert(pk12: String) {
        // Malformed base64 makes decode throw; the error is logged and nothing is installed.
        val cert = try {
            Base64.decode(pk12, Base64.DEFAULT)
        } catch (e: Exception) {
            Logger2.s(TAG, "failed to base64 decode pk12", e)
            return
        }
        if (cert == null) {
            Logger2.s(TAG, "byod cert install cert is null", null)
            return
        }

        if (isShowCertInstall) {
            Logger2.v(TAG, "byod cert is install ing")
            return
        }

        try {
            // The flag is set before the intent is built so the catch block can reset it if
            // building or launching fails.
            isShowCertInstall = true
            val certCNSuffix = mDeviceRegisterViewmodel.getCertCNSuffix(true)
            val intent = KeyChain.createInstallIntent()
            intent.putExtra("PKCS12", cert)
            // A view model suffix of abc gives the alias APPD-MO-abc. "PKCS12" and "name" are the
            // KeyChain install-intent extra keys for the certificate bytes and its suggested name.
            val alias = "APPD-MO-${certCNSuffix}"
            Logger2.v(TAG, "install cert name:${alias}")
            intent.putExtra("name", alias)
            // Request code 101 is matched in onActivityResult.
            startActivityForResult(intent, 101)
        } catch (e: Exception) {
            isShowCertInstall = false
            Logger2.s("EmployeeWifiCertFragment", "failed to parse pk12", e)
            return
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            // Any result for 101, including cancel, clears the flag so the user can tap the link
            // again.
            isShowCertInstall = false
            if (resultCode == Activity.RESULT_OK) {
                // save to kv
                mBYODKV.setCertInstalled(true)
		setResult(Activity.RESULT_OK)
                finish()
            } else {
                Logger2.s("EmployeeWifiCertFragment", "failed to install byod cert, user cancel", null)
            }
        }
    }


    override fun shouldInterceptUrlLoading(view: WebView?, url: String?): Boolean {
	// Returns false for every URL; the corplink handling lives in CustomWebViewClient.
	return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_webview)
        initWindow(false, true, false, true)

        findViewById<View>(R.id.toolbar_more).visibility = View.GONE
        onCreateInit(savedInstanceState)

        // Replaces any client set earlier so the install_cert link is intercepted.
        mWebView.webViewClient = CustomWebViewClient()

    }

    companion object {
        const val TAG = "LocalHtmlActivity"

        const val DATA_P12_CERT = "data_cert"

    }

}
