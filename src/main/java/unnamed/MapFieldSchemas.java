package unnamed;

public abstract class MapFieldSchemas {

  public static final MapSchema FULL_SCHEMA = loadSchemaForFullRuntime();
  public static final MapSchema LITE_SCHEMA = new MapSchema();

  // Returns null when the full protobuf runtime is not available
  private static MapSchema loadSchemaForFullRuntime() {
    try {
      // Loaded by reflection so that no compile-time dependency is needed. Any failure leaves
      // FULL_SCHEMA null.
      Class<?> clazz = Class.forName("com.google.protobuf.MapFieldSchemaFull");
      return (MapSchema) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      return null;
    }
  }
}
