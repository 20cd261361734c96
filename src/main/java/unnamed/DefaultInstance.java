/*
 * Holds the single shared instance of a VpnMfaFailureBase subtype that adds no members.
 */
package unnamed;

public final class DefaultInstance extends VpnMfaFailureBase {
    public static final DefaultInstance INSTANCE = new DefaultInstance();
}
