package proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Extension values by descriptor, in field number order. A repeated field holds a List.
 */
final class FieldSet {

    private static final FieldSet EMPTY = new FieldSet();

    static {
        EMPTY.makeImmutable();
    }

    private final TreeMap<FieldDescriptor, Object> fields = new TreeMap<>();
    private boolean immutable;

    private FieldSet() {
    }

    /**
     * The shared empty set. It is immutable, so a builder copies it before its first write.
     */
    static FieldSet emptySet() {
        return EMPTY;
    }

    static FieldSet newFieldSet() {
        return new FieldSet();
    }

    /**
     * A mutable copy. Repeated lists are copied, so appending to the copy leaves this set alone.
     */
    FieldSet copy() {
        FieldSet copy = new FieldSet();
        for (Map.Entry<FieldDescriptor, Object> entry : fields.entrySet()) {
            Object value = entry.getValue();
            copy.fields.put(entry.getKey(), entry.getKey().isRepeated() ? new ArrayList<>((List<?>) value) : value);
        }
        return copy;
    }

    /**
     * Singular messages are merged into the value already present, repeated values are appended
     * and any other value replaces the present one.
     */
    void mergeFrom(FieldSet other) {
        for (Map.Entry<FieldDescriptor, Object> entry : other.fields.entrySet()) {
            FieldDescriptor descriptor = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof LazyField) {
                value = descriptor.unwrapValue((LazyField) value);
            }
            Object present = fields.get(descriptor);
            if (descriptor.isRepeated()) {
                for (Object item : (List<?>) value) {
                    addRepeatedField(descriptor, item);
                }
            } else if (descriptor.getLiteJavaType() == JavaType.MESSAGE && present != null) {
                setField(descriptor, descriptor.mergeMessage(((MessageLite) present).toBuilder(), (MessageLite) value).build());
            } else {
                setField(descriptor, value);
            }
        }
    }

    void makeImmutable() {
        immutable = true;
    }

    /**
     * True when every message value is initialized. A value that is not a message yet (a lazy
     * one) is not looked into.
     */
    boolean isInitialized() {
        for (Map.Entry<FieldDescriptor, Object> entry : fields.entrySet()) {
            if (entry.getKey().getLiteJavaType() != JavaType.MESSAGE) {
                continue;
            }
            List<?> values = entry.getKey().isRepeated() ? (List<?>) entry.getValue() : Collections.singletonList(entry.getValue());
            for (Object value : values) {
                if (value instanceof MessageLite && !((MessageLite) value).isInitialized()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns null if the field is not set.
     */
    Object getField(FieldDescriptor descriptor) {
        return fields.get(descriptor);
    }

    void setField(FieldDescriptor descriptor, Object value) {
        checkMutable();
        fields.put(descriptor, value);
    }

    @SuppressWarnings("unchecked")
    void addRepeatedField(FieldDescriptor descriptor, Object value) {
        checkMutable();
        List<Object> values = (List<Object>) fields.get(descriptor);
        if (values == null) {
            values = new ArrayList<>();
            fields.put(descriptor, values);
        }
        values.add(value);
    }

    private void checkMutable() {
        if (immutable) {
            throw new UnsupportedOperationException("This field set is immutable.");
        }
    }

    /**
     * A packed field is always length-delimited; an unpacked one has its type's own wire type.
     */
    static int getWireFormatForFieldType(FieldType type, boolean packed) {
        return packed ? WireFormat.WIRETYPE_LENGTH_DELIMITED : type.getWireType();
    }

    /**
     * Reads one scalar value. Enums, messages and groups need more than a read and are refused.
     */
    static Object readPrimitiveField(CodedInput input, FieldType type) throws IOException {
        switch (type) {
        case DOUBLE:
            return input.readDouble();
        case FLOAT:
            return input.readFloat();
        case INT64:
            return input.readInt64();
        case UINT64:
            return input.readUInt64();
        case INT32:
            return input.readInt32();
        case FIXED64:
            return input.readFixed64();
        case FIXED32:
            return input.readFixed32();
        case BOOL:
            return input.readBool();
        case STRING:
            return input.readString();
        case BYTES:
            return input.readBytes();
        case UINT32:
            return input.readUInt32();
        case SFIXED32:
            return input.readSFixed32();
        case SFIXED64:
            return input.readSFixed64();
        case SINT32:
            return input.readSInt32();
        case SINT64:
            return input.readSInt64();
        default:
            throw new IllegalArgumentException("Cannot read a " + type + " as a primitive.");
        }
    }
}
