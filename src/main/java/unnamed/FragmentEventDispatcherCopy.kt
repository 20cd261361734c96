package unnamed

import android.os.Bundle
import android.view.View
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat

// FragmentEventDispatcher's InputConnectionCompat.OnCommitContentListener role: a copy of the
// androidx.core lambda InputConnectionCompat builds for a view. Out of the build (copy of androidx.core).
class FragmentEventDispatcherCopy(
    @JvmField val target: Any?,
    @JvmField val type: Int
) : InputConnectionCompat.OnCommitContentListener {

    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        return InputConnectionCompat.a(
            target as View,
            inputContentInfo,
            flags,
            opts
        )
    }

}
