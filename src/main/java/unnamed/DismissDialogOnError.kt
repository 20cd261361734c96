/*
 * Untyped error callback that casts its argument to Throwable and dismisses the LoadingDialog held
 * in dialogRef, if one is set.
 */
package unnamed

import kotlin.jvm.internal.Ref

class DismissDialogOnError(val dialogRef: Ref.ObjectRef<*>) : Function1<Any?, Any> {
    override fun invoke(error: Any?): Any {
        invoke((error as Throwable))
        return Unit
    }

    public fun invoke(th: Throwable) {
        (dialogRef.element as LoadingDialog?)?.dismiss()
    }
}
