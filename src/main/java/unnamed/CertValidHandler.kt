/*
 * Handles a Wi-Fi certificate status check on an EmployeeWifiCertFragment. Status 0 leaves the
 * screen unchanged. Any other status marks the certificate as expired and moves the connect state
 * back to the no-CSR-config step. Statuses 1 and 2 also set their own tip text first.
 */
package unnamed

import com.bytedance.topgo.bean.WifiCertStatusBean
import com.bytedance.topgo.fragment.EmployeeWifiCertFragment
import com.bytedance.topgo.view.DrawableCenterTextView
import com.byteplus.sealsuite.R
import kotlin.jvm.internal.FunctionReferenceImpl

class CertValidHandler(target: Any?) : FunctionReferenceImpl(1, target, EmployeeWifiCertFragment::class.java, "performCertValid", "performCertValid(Lcom/bytedance/topgo/bean/WifiCertStatusBean;)V", 0), (WifiCertStatusBean) -> Any? {
    override fun invoke(res: WifiCertStatusBean) {
        (receiver as EmployeeWifiCertFragment).run {
            Logger2.logInfo("EmployeeWifiCertFragment", "wifi cert is valid " + res.status)
            if (res.status == 0) return@run
            when (res.status) {
                1 -> {
                    (mBinding.certTipsText as DrawableCenterTextView).setText(getString(R.string.wifi_cert_expired_tips))
                }
                2 -> {
                    (mBinding.certTipsText as DrawableCenterTextView).setText(getString(R.string.wifi_cert_info_wrong))
                }
            }
            // Statuses other than 0, 1 and 2 still reach this line, so they flag the certificate
            // as expired without changing the tip text.
            certExpired = true
            setConnectState(EmployeeWifiCertFragment.CertConnectState.STEP_CSR_CONFIG_NO)
        }
    }
}
