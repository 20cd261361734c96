/*
 * Callback bound to an EmployeeWifiCertFragment for a certificate-apply result code: it always
 * stops the config button's loading, and installs the certificate only when the code is 0 and an
 * application is in progress.
 */
package unnamed

import com.bytedance.topgo.fragment.EmployeeWifiCertFragment
import kotlin.jvm.internal.FunctionReferenceImpl

class ApplyCertResultHandler(target: Any?) : FunctionReferenceImpl(1, target, EmployeeWifiCertFragment::class.java, "performApplyCertResult", "performApplyCertResult(I)V", 0), (Int) -> Any? {
    override fun invoke(code: Int) {
        (receiver as EmployeeWifiCertFragment).run {
            mBinding.btnConfig.hideLoading()
            if (code != 0 || !certApplying) return@run
            installCert()
        }
    }
}
