/*
 * Provides two shared extension schemas: a lite one built directly, and a full one created once,
 * by reflection, when the class is first initialized.
 */
package unnamed;

public abstract class ExtensionSchemas {
    public static final ExtensionSchema lite = new ExtensionSchema();
    // null when the full protobuf runtime cannot be loaded
    public static final ExtensionSchema full;

    static {
        ExtensionSchema schema = null;
        try {
            // Reflection avoids a compile-time link to the full runtime class. Any exception, such
            // as a missing class, a missing no-arg constructor or a failed cast, is swallowed.
            schema = (ExtensionSchema) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
        }
        full = schema;
    }
}
