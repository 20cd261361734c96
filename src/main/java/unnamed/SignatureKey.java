package unnamed;

/**
 * Marker interface; adds nothing beyond BaseKey.
 */
public interface SignatureKey extends BaseKey {}
