/*
 * A stateless singleton function that returns null each time it is invoked.
 */
package unnamed

object NullProvider : () -> Nothing? {

    override fun invoke(): Nothing? = null
}
