package unnamed;

public abstract class OidConstants extends Asn1Object {
    /**
     * Assigned once in the static block below; these two strings become AlgorithmId objects and
     * get no inline check here.
     */
    public static final AlgorithmId SUBJECT_ALTERNATIVE_NAME;
    public static final AlgorithmId ISSUER_ALTERNATIVE_NAME;

    // Each OID string must start with an arc 0-2 followed by '.' and pass validation
    static {
        if (!("2.5.29.9".charAt(1) == '.' && "2.5.29.9".charAt(0) >= '0' && "2.5.29.9".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.9"))) {
            throw new IllegalArgumentException("string 2.5.29.9 not an OID");
        }
        // Each check reads charAt(1), so a new entry shorter than two characters would throw
        // StringIndexOutOfBoundsException instead of the IllegalArgumentException.
        if (!("2.5.29.14".charAt(1) == '.' && "2.5.29.14".charAt(0) >= '0' && "2.5.29.14".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.14"))) {
            throw new IllegalArgumentException("string 2.5.29.14 not an OID");
        }
        if (!("2.5.29.15".charAt(1) == '.' && "2.5.29.15".charAt(0) >= '0' && "2.5.29.15".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.15"))) {
            // This message is built from three pieces through TextBuilders.concatThree rather than
            // written as one literal like most of the others.
            throw new IllegalArgumentException(TextBuilders.concatThree("string ", "2.5.29.15", " not an OID"));
        }
        if (!("2.5.29.16".charAt(1) == '.' && "2.5.29.16".charAt(0) >= '0' && "2.5.29.16".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.16"))) {
            throw new IllegalArgumentException("string 2.5.29.16 not an OID");
        }
        // The assignments sit between checks, but any throw anywhere in this block fails the whole
        // class initialization, so neither field can be reached after a failed check.
        SUBJECT_ALTERNATIVE_NAME = new AlgorithmId("2.5.29.17");
        ISSUER_ALTERNATIVE_NAME = new AlgorithmId("2.5.29.18");
        if (!("2.5.29.19".charAt(1) == '.' && "2.5.29.19".charAt(0) >= '0' && "2.5.29.19".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.19"))) {
            throw new IllegalArgumentException(TextBuilders.concatThree("string ", "2.5.29.19", " not an OID"));
        }
        if (!("2.5.29.20".charAt(1) == '.' && "2.5.29.20".charAt(0) >= '0' && "2.5.29.20".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.20"))) {
            throw new IllegalArgumentException("string 2.5.29.20 not an OID");
        }
        if (!("2.5.29.21".charAt(1) == '.' && "2.5.29.21".charAt(0) >= '0' && "2.5.29.21".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.21"))) {
            throw new IllegalArgumentException("string 2.5.29.21 not an OID");
        }
        if (!("2.5.29.23".charAt(1) == '.' && "2.5.29.23".charAt(0) >= '0' && "2.5.29.23".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.23"))) {
            throw new IllegalArgumentException("string 2.5.29.23 not an OID");
        }
        if (!("2.5.29.24".charAt(1) == '.' && "2.5.29.24".charAt(0) >= '0' && "2.5.29.24".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.24"))) {
            throw new IllegalArgumentException("string 2.5.29.24 not an OID");
        }
        if (!("2.5.29.27".charAt(1) == '.' && "2.5.29.27".charAt(0) >= '0' && "2.5.29.27".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.27"))) {
            throw new IllegalArgumentException("string 2.5.29.27 not an OID");
        }
        // A new string added to the list needs its own full condition and message in this block;
        // nothing loops over the strings.
        if (!("2.5.29.28".charAt(1) == '.' && "2.5.29.28".charAt(0) >= '0' && "2.5.29.28".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.28"))) {
            throw new IllegalArgumentException("string 2.5.29.28 not an OID");
        }
        if (!("2.5.29.29".charAt(1) == '.' && "2.5.29.29".charAt(0) >= '0' && "2.5.29.29".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.29"))) {
            throw new IllegalArgumentException("string 2.5.29.29 not an OID");
        }
        if (!("2.5.29.30".charAt(1) == '.' && "2.5.29.30".charAt(0) >= '0' && "2.5.29.30".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.30"))) {
            throw new IllegalArgumentException("string 2.5.29.30 not an OID");
        }
        if (!("2.5.29.31".charAt(1) == '.' && "2.5.29.31".charAt(0) >= '0' && "2.5.29.31".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.31"))) {
            throw new IllegalArgumentException("string 2.5.29.31 not an OID");
        }
        if (!("2.5.29.32".charAt(1) == '.' && "2.5.29.32".charAt(0) >= '0' && "2.5.29.32".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.32"))) {
            throw new IllegalArgumentException("string 2.5.29.32 not an OID");
        }
        if (!("2.5.29.33".charAt(1) == '.' && "2.5.29.33".charAt(0) >= '0' && "2.5.29.33".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.33"))) {
            throw new IllegalArgumentException("string 2.5.29.33 not an OID");
        }
        if (!("2.5.29.35".charAt(1) == '.' && "2.5.29.35".charAt(0) >= '0' && "2.5.29.35".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.35"))) {
            throw new IllegalArgumentException("string 2.5.29.35 not an OID");
        }
        if (!("2.5.29.36".charAt(1) == '.' && "2.5.29.36".charAt(0) >= '0' && "2.5.29.36".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.36"))) {
            throw new IllegalArgumentException("string 2.5.29.36 not an OID");
        }
        if (!("2.5.29.37".charAt(1) == '.' && "2.5.29.37".charAt(0) >= '0' && "2.5.29.37".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.37"))) {
            throw new IllegalArgumentException("string 2.5.29.37 not an OID");
        }
        if (!("2.5.29.46".charAt(1) == '.' && "2.5.29.46".charAt(0) >= '0' && "2.5.29.46".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.46"))) {
            throw new IllegalArgumentException("string 2.5.29.46 not an OID");
        }
        if (!("2.5.29.54".charAt(1) == '.' && "2.5.29.54".charAt(0) >= '0' && "2.5.29.54".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.54"))) {
            throw new IllegalArgumentException("string 2.5.29.54 not an OID");
        }
        // The 1.3.6.1.5.5.7 strings start with arc 1, still inside '0'..'2', and have '.' at index
        // 1, so they pass the inline prefix test just as the 2.5.29 strings do.
        if (!("1.3.6.1.5.5.7.1.1".charAt(1) == '.' && "1.3.6.1.5.5.7.1.1".charAt(0) >= '0'
                && "1.3.6.1.5.5.7.1.1".charAt(0) <= '2' && OidValidator.isValidOid(2, "1.3.6.1.5.5.7.1.1"))) {
            throw new IllegalArgumentException("string 1.3.6.1.5.5.7.1.1 not an OID");
        }
        if (!("1.3.6.1.5.5.7.1.11".charAt(1) == '.' && "1.3.6.1.5.5.7.1.11".charAt(0) >= '0'
                && "1.3.6.1.5.5.7.1.11".charAt(0) <= '2' && OidValidator.isValidOid(2, "1.3.6.1.5.5.7.1.11"))) {
            throw new IllegalArgumentException("string 1.3.6.1.5.5.7.1.11 not an OID");
        }
        if (!("1.3.6.1.5.5.7.1.12".charAt(1) == '.' && "1.3.6.1.5.5.7.1.12".charAt(0) >= '0'
                && "1.3.6.1.5.5.7.1.12".charAt(0) <= '2' && OidValidator.isValidOid(2, "1.3.6.1.5.5.7.1.12"))) {
            throw new IllegalArgumentException("string 1.3.6.1.5.5.7.1.12 not an OID");
        }
        if (!("1.3.6.1.5.5.7.1.2".charAt(1) == '.' && "1.3.6.1.5.5.7.1.2".charAt(0) >= '0'
                && "1.3.6.1.5.5.7.1.2".charAt(0) <= '2' && OidValidator.isValidOid(2, "1.3.6.1.5.5.7.1.2"))) {
            throw new IllegalArgumentException("string 1.3.6.1.5.5.7.1.2 not an OID");
        }
        if (!("1.3.6.1.5.5.7.1.3".charAt(1) == '.' && "1.3.6.1.5.5.7.1.3".charAt(0) >= '0'
                && "1.3.6.1.5.5.7.1.3".charAt(0) <= '2' && OidValidator.isValidOid(2, "1.3.6.1.5.5.7.1.3"))) {
            throw new IllegalArgumentException("string 1.3.6.1.5.5.7.1.3 not an OID");
        }
        if (!("1.3.6.1.5.5.7.1.4".charAt(1) == '.' && "1.3.6.1.5.5.7.1.4".charAt(0) >= '0'
                && "1.3.6.1.5.5.7.1.4".charAt(0) <= '2' && OidValidator.isValidOid(2, "1.3.6.1.5.5.7.1.4"))) {
            throw new IllegalArgumentException("string 1.3.6.1.5.5.7.1.4 not an OID");
        }
        if (!("2.5.29.56".charAt(1) == '.' && "2.5.29.56".charAt(0) >= '0' && "2.5.29.56".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.56"))) {
            throw new IllegalArgumentException("string 2.5.29.56 not an OID");
        }
        if (!("2.5.29.55".charAt(1) == '.' && "2.5.29.55".charAt(0) >= '0' && "2.5.29.55".charAt(0) <= '2'
                && OidValidator.isValidOid(2, "2.5.29.55"))) {
            throw new IllegalArgumentException("string 2.5.29.55 not an OID");
        }
    }
}
