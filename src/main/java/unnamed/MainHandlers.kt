/*
 * Creates a main-thread Handler whose messages are asynchronous where the platform allows it, and
 * wraps one for the main looper in a dispatcher when the object initializes.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlers {

    /**
     * Any Throwable while the handler or dispatcher is built leaves this null instead of failing
     * the object's initialization, so readers must handle null.
     */
    private val mainHandlerDispatcher: DefaultDispatcher? = run {
        try {
            DefaultDispatcher(createMainHandler(Looper.getMainLooper()), false)
        } catch (e: Throwable) {
            null
        }
    }

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * API 28 and later call Handler.createAsync through reflection. Older versions try the
     * three-argument constructor with async set to true, and fall back to a plain synchronous
     * Handler when that constructor is absent.
     */
    fun createMainHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(
                    null,
                    looper
                ) as Handler
        } else {
            try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                ).newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }

    }

}
