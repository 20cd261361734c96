package com.bytedance.fido_sdk

import android.util.Log
import unnamed.TextBuilders

/**
 * Log sink of the FIDO client; the host app may put its own logger in [logger]. Debug text is
 * built lazily, only when the message is written.
 */
object FidoLogger {
    interface Logger {
        fun d(tag: String, msg: () -> String)
        fun i(tag: String, msg: String)
        fun w(tag: String, msg: String, t: Throwable? = null)
        fun e(tag: String, msg: String, t: Throwable? = null)
    }

    object AndroidLogger : Logger {
        override fun d(tag: String, msg: () -> String) {
            Log.d(tag, msg())
        }

        override fun i(tag: String, msg: String) {
            Log.i(tag, msg)
        }

        override fun w(tag: String, msg: String, t: Throwable?) {
            Log.w(tag, msg, t)
        }

        override fun e(tag: String, msg: String, t: Throwable?) {
            Log.e(tag, msg, t)
        }
    }

    @JvmStatic
    var logger: Logger = AndroidLogger

    /** Logs a failure as "Type(message)" with its stack trace. */
    fun w(tag: String, t: Throwable) {
        logger.w(tag, TextBuilders.appendThrowableInfo(t, StringBuilder(), '(', ')'), t)
    }
}
