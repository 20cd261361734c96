/*
 * Holds two schema singletons: a full one, loaded by reflection when that class is on the
 * classpath, and a lite one that is always created.
 */
package unnamed;

public abstract class SchemaHolder {
    public static final InstanceSchema fullSchema;
    public static final InstanceSchema liteSchema;

    static {
        InstanceSchema schema = null;
        try {
            schema = (InstanceSchema) Class.forName("com.google.protobuf.NewInstanceSchemaFull").getDeclaredConstructor().newInstance();
        } catch (Exception unused) {
        }
        fullSchema = schema;
        liteSchema = new InstanceSchema();
    }
}
