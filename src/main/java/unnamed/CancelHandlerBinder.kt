package unnamed

// Builds a cancellation handler that releases the given owner
class CancelHandlerBinder(private val holder: OwnerHolder) :
    (JobHandle?, Any?, Any?) -> ((Throwable?) -> Unit) {

    /**
     * Only owner is used, while instance and argument are ignored.
     */
    override fun invoke(instance: JobHandle?, owner: Any?, argument: Any?): (Throwable?) -> Unit {
        return OwnerCancelHandler(holder, owner)
    }
}
