/*
 * Invoked with the cancellation cause; it removes the runnable from the dialog's content view, if
 * one exists.
 */
package unnamed

/**
 * 协程被 cancel 时移除回调
 */
class RemoveCallbacksOnCancel(val view: BaseDialogView, val runnable: Runnable) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        view.contentView?.removeCallbacks(runnable)
    }
}
