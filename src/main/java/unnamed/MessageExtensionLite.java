/*
 * Protobuf lite extension description that validates its default instances at construction and
 * keeps the given default value.
 */
package unnamed;

import com.google.protobuf.WireFormat$FieldType;

public final class MessageExtensionLite extends ExtensionBase {
    public final Object defaultValue;

    public MessageExtensionLite(MessageDefaults containingTypeDefaultInstance, Object obj, MessageDefaults messageDefaultInstance, ExtensionDescriptor descriptor) {
        if (containingTypeDefaultInstance == null) {
            throw new IllegalArgumentException("Null containingTypeDefaultInstance");
        } else if (descriptor.fieldType != WireFormat$FieldType.MESSAGE || messageDefaultInstance != null) {
            this.defaultValue = obj;
        } else {
            throw new IllegalArgumentException("Null messageDefaultInstance");
        }
    }
}
