/*
 * Keeps at most one loading dialog per fragment, created on the first show and dropped on hide.
 */
package unnamed

import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: a loading dialog over the fragment's activity.
 */
abstract class BaseFragment : Fragment() {
    private var mProgressDialog: LoadingDialog? = null

    fun showProgressDialog() {
        val activity = activity
        if (!activity.isAlive()) {
            return
        }
        if (mProgressDialog == null) {
            mProgressDialog = LoadingDialog(activity!!)
        }
        mProgressDialog?.show()
    }

    fun hideProgressDialog() {
        if (mProgressDialog?.isShowing == true) {
            mProgressDialog?.dismiss()
        }
        // The reference is cleared even when the dialog was not showing, so the next show builds a
        // new dialog for the current activity.
        mProgressDialog = null
    }

    /** Puts back what closing the page does to its default (pages that change it override this). */
    open fun updateDismissActionToDefault() {
    }
}
