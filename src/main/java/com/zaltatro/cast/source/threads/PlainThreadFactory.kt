/*
 * Singleton ThreadFactory that wraps each runnable in a default-constructed Thread.
 */
package com.zaltatro.cast.source.threads

import java.util.concurrent.ThreadFactory

internal object PlainThreadFactory : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        return Thread(runnable)
    }
}
