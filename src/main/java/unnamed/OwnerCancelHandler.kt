package unnamed

// Releases the owner in the holder when invoked on cancellation
class OwnerCancelHandler(private val holder: OwnerHolder, private val owner: Any?) : (Throwable?) -> Unit {

    /**
     * The cause is ignored, so the owner is released for any cause, null included.
     */
    override fun invoke(t: Throwable?) {
        holder.release(owner)
    }
}
