/*
 * Builds the interface constant algorithmOid once, when the interface is initialized. Two lists of
 * dotted strings are checked first, and then an AlgorithmId for a last identifier is made and
 * returned.
 */
package unnamed;

public interface ObjectIdentifiers2 {
    static AlgorithmId createAlgorithmOid() {
        // These identifiers are only checked for a valid form
        for (String oid : new String[]{"1.3.14.3.2.2", "1.3.14.3.2.3", "1.3.14.3.2.4", "1.3.14.3.2.6",
                "1.3.14.3.2.7", "1.3.14.3.2.8", "1.3.14.3.2.9", "1.3.14.3.2.17"}) {
            // A string passes when its first character is 0, 1 or 2, its second character is a
            // dot, and OidUtil accepts the rest from index 2.
            boolean valid = oid.charAt(1) == '.' && oid.charAt(0) >= '0' && oid.charAt(0) <= '2'
                    && OidUtil.isValidBranch(2, oid);
            if (!valid) {
                throw new IllegalArgumentException(TextUtil.concat("string ", oid, " not an OID"));
            }
        }
        // Built and then discarded; the result is not kept.
        new AlgorithmId("1.3.14.3.2.26");
        for (String oid : new String[]{"1.3.14.3.2.27", "1.3.14.3.2.29"}) {
            boolean valid = oid.charAt(1) == '.' && oid.charAt(0) >= '0' && oid.charAt(0) <= '2'
                    && OidUtil.isValidBranch(2, oid);
            if (!valid) {
                throw new IllegalArgumentException(TextUtil.concat("string ", oid, " not an OID"));
            }
        }
        return new AlgorithmId("1.3.14.7.2.1.1");
    }

    /**
     * A failed check throws during interface initialization, which shows up as
     * ExceptionInInitializerError on first use.
     */
    AlgorithmId algorithmOid = createAlgorithmOid();
}
