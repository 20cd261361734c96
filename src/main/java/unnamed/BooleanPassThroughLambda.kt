/*
 * Fold step returning the accumulated Boolean unchanged for every element.
 */
package unnamed

object BooleanPassThroughLambda : Function2<Boolean, CoroutineElement, Boolean> {
    override fun invoke(acc: Boolean, element: CoroutineElement): Boolean = acc
}
