/*
 * Holds one shared VariantHandler, built with argument 1, as DEFAULT_VALUE.
 */
package unnamed;

public abstract class VpnNodeServiceFactory {
	public static final VariantHandler DEFAULT_VALUE = new VariantHandler(1);
}
