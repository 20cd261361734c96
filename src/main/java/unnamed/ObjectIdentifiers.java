/*
 * Holds a root AlgorithmId. Through the initialized constant, initialize runs once, when the
 * interface is first initialized; it adds branches to the root and to a second identifier and
 * checks two dotted strings as OIDs.
 */
package unnamed;

public interface ObjectIdentifiers
{
	AlgorithmId ROOT = new AlgorithmId("1.3.6.1.4.1.8301.3.1.3.5.3.2");;
	
    

     /**
      * Declared after ROOT, so ROOT is already set when initialize runs.
      */
     boolean initialized = initialize();

    

	static boolean initialize()
    {
		
		LogUtilsBouncyCastleCopy.sendFour(ROOT, "1", "2", "3", "4");
		ROOT.branch("5");
        AlgorithmId loc = new AlgorithmId("1.3.6.1.4.1.8301.3.1.3.3");
            
		loc.branch("1");
        loc.branch("2");
        loc.branch("3");
        loc.branch("4");
		loc.branch("5");
           
		        ///1.3.6.1.4.1.8301.3.1.3.4.1
		char separator = "1.3.6.1.4.1.8301.3.1.3.4.1".charAt(1);
		boolean secondValid = false;
		boolean firstValid;
		char firstArc;
		// A string passes only if its second char is '.', its first is 0 to 2, and
		// isValidIdentifier accepts it from index 2. Otherwise an IllegalArgumentException is
		// thrown, and interface initialization fails.
		if (separator == '.' && (firstArc = "1.3.6.1.4.1.8301.3.1.3.4.1".charAt(0)) >= '0' && firstArc <= '2')
		{
			firstValid = OidSyntax.isValidIdentifier(2, "1.3.6.1.4.1.8301.3.1.3.4.1");
		}
		else
		{
			firstValid = false;
		}
		if (!firstValid)
		{
			throw new IllegalArgumentException("string 1.3.6.1.4.1.8301.3.1.3.4.1 not an OID");
		}
		if ("1.3.6.1.4.1.8301.3.1.3.4.2".charAt(1) == '.')
		{
			char secondArc = "1.3.6.1.4.1.8301.3.1.3.4.2".charAt(0);
			if (secondArc >= '0' && secondArc <= '2')
			{
				secondValid = OidSyntax.isValidIdentifier(2, "1.3.6.1.4.1.8301.3.1.3.4.2");
			}
		}
		if (!secondValid)
		{
			throw new IllegalArgumentException("string 1.3.6.1.4.1.8301.3.1.3.4.2 not an OID");
		}

        return true;
    }
}
