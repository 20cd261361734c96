/*
 * Reads a JSON object into a new instance made by the constructor supplier, and writes an object's
 * fields back out as JSON. Both directions are driven by the boundFields map from JSON name to
 * BoundField. Each BoundField says whether its field is read, is written, or has its own adapter,
 * and fields are read and set by reflection.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Type adapter that reflects over the fields of a class.
 */
public final class ReflectiveTypeAdapter extends ValueConverter
{
    public final ValueSupplier constructor;
    /**
     * Keyed by JSON name; its insertion order sets the order in which fields are written.
     */
    public final LinkedHashMap boundFields;

    @Override
    public final Object decode(JsonTokenReader reader) {
        if ((reader).peek() == JsonToken.NULL) {
            (reader).nextNull();
            return null;
        } else {
            // The instance exists before any name is read, so an empty object {} yields an
            // instance holding only the values the constructor set.
            Object instance = (Object)this.constructor.construct();

            try {
                (reader).beginObject();

                while((reader).hasNext()) {
                    String name = (reader).nextName();
                    BoundField boundField = (BoundField)this.boundFields.get(name);
                    // A repeated name is set again, so the last value wins; a null for a primitive
                    // field is dropped, so the field keeps its default.
                    if (boundField != null && boundField.deserialized) {
                        Object value = boundField.typeAdapter.decode(reader);
                        if (value == null && boundField.isPrimitive) {
                            continue;
                        }

                        Field field = boundField.field;
                        field.set(instance, value);
                    } else {
                        // unknown or non-deserialized field: skip its value
                        (reader).skipValue();
                    }
                }
            } catch (IllegalStateException e) {
                // IllegalStateException from the reader surfaces as JsonSyntaxException, and
                // IllegalAccessException as AssertionError.
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }

            (reader).endObject();
            return instance;
        }
    }

    @Override
    public final void encode(JsonTokenWriter writer, Object value) {
        if (value == null) {
            (writer).nullValue();
        } else {
            (writer).beginObject();

            try {
                Iterator iterator = this.boundFields.values().iterator();

                RuntimeTypeAdapter runtimeTypeAdapter;
                while(iterator.hasNext()) {
                    BoundField boundedField = (BoundField)iterator.next();
                    boolean wrote = boundedField.serialized;
                    if (wrote) {
                        Field field = boundedField.field;

                        // A field that holds the object itself is skipped together with its name,
                        // which avoids endless recursion on direct self-reference.
                        if (field.get(value) != value) {
                            (writer).name(boundedField.name);
                            Object obj = field.get(value);
                            boolean hasJsonAdapter = boundedField.hasJsonAdapter;
                            ValueConverter adapter = boundedField.typeAdapter;
                            // Without an explicit adapter, the field's adapter is wrapped in a
                            // RuntimeTypeAdapter along with the field's declared type.
                            if (!hasJsonAdapter) {

                                Type fieldType = boundedField.fieldType.getType();
                                JsonMapper gson = boundedField.gson;
                                runtimeTypeAdapter = new RuntimeTypeAdapter(gson, adapter, fieldType);
                                adapter = runtimeTypeAdapter;
                            }
                            // finally write object
                            adapter.encode(writer, obj);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }

            (writer).endObject();
        }
    }

    public ReflectiveTypeAdapter(ValueSupplier constructor, LinkedHashMap boundFields) {
        this.constructor = constructor;
        this.boundFields = boundFields;
    }
}
