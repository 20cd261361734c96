/*
 * Wraps a delegate converter and, when encoding, can switch to a converter for the value's runtime
 * class instead of its declared type. Decoding always goes straight to the delegate.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class RuntimeTypeAdapter extends ValueConverter {
    public final AdapterRegistry gson;
    public final ValueConverter delegate;
    public final Type declaredType;

    public RuntimeTypeAdapter(AdapterRegistry registry, ValueConverter valueConverter, Type type) {
        this.gson = registry;
        this.delegate = valueConverter;
        this.declaredType = type;
    }

    @Override // unnamed.ValueConverter
    public final Object decode(JsonInput reader) {
        return this.delegate.decode(reader);
    }

    @Override // unnamed.ValueConverter
    public final void encode(JsonOutput writer, Object obj) {
        Type declaredType = this.declaredType;
        Type type = declaredType;
        // The runtime class is used only for a non-null value whose declared type is Object, a
        // type variable or a plain class. Other types, such as parameterized ones, keep the
        // declared type.
        if (obj != null && (type == Object.class || (type instanceof TypeVariable) || (type instanceof Class))) {
            type = obj.getClass();
        }
        ValueConverter valueConverter = this.delegate;
        // A new adapter is looked up only when the type changed, for example a value of class
        // ArrayList declared as Object.
        if (type != declaredType) {
            ValueConverter runtimeAdapter = this.gson.getAdapter(TypeToken.get(type));
            // A reflective adapter for the runtime class replaces the delegate only if the
            // delegate is reflective too, so a non-reflective delegate is kept over a reflective
            // runtime adapter.
            if (!(runtimeAdapter instanceof ReflectiveTypeAdapter) || (valueConverter instanceof ReflectiveTypeAdapter)) {
                valueConverter = runtimeAdapter;
            }
        }
        valueConverter.encode(writer, obj);
    }
}
