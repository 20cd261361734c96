/*
 * When invoked, it atomically sets the holder's owner to null through the shared field updater,
 * then calls release(null) on that holder.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class ClearOwnerLambda(private val owner: OwnerHolder,
    private val delegate: ContinuationDelegate
) : Function1<Throwable?, Unit> {

    override fun invoke(cause: Throwable?) {
        val updater: AtomicReferenceFieldUpdater<*, *> = OwnerHolder.ownerUpdater
        OwnerHolder.ownerUpdater.set(owner, null)
        owner.release(null)
    }
}
