/*
 * Works out the running Java major version once, when the class loads, from the java.version
 * system property, and stores it in javaMajorVersion.
 */
package unnamed;

public abstract class JavaVersion {
    public static final int javaMajorVersion;

    static {
        int i;
        String property = System.getProperty("java.version");
        try {
            String[] split = property.split("[._]");
            int parseInt = Integer.parseInt(split[0]);
            // A leading "1" means the old form, so the second part is used: "1.8.0_292" gives 8,
            // while "17.0.2" gives 17.
            i = (parseInt != 1 || split.length <= 1) ? parseInt : Integer.parseInt(split[1]);
        } catch (NumberFormatException unused) {
            i = -1;
        }
        if (i == -1) {
            try {
                StringBuilder sb = new StringBuilder();
                for (int i2 = 0; i2 < property.length(); i2++) {
                    char charAt = property.charAt(i2);
                    if (!Character.isDigit(charAt)) {
                        break;
                    }
                    sb.append(charAt);
                }
                i = Integer.parseInt(sb.toString());
            } catch (NumberFormatException unused2) {
            }
        }
        javaMajorVersion = i == -1 ? 6 : i;
    }
}
