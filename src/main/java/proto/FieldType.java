/*
 * Names each wire field kind together with the Java type its values take and the wire type it is
 * written with. FieldSet reads that wire type when it picks a field's wire format, and isPackable
 * is worked out from the wire type alone.
 */
package proto;

public enum FieldType {
    DOUBLE(JavaType.DOUBLE, WireFormat.WIRETYPE_FIXED64),
    FLOAT(JavaType.FLOAT, WireFormat.WIRETYPE_FIXED32),
    /**
     * INT64, UINT64, FIXED64, SFIXED64 and SINT64 all hold a LONG and differ only in how they are
     * encoded on the wire.
     */
    INT64(JavaType.LONG, WireFormat.WIRETYPE_VARINT),
    UINT64(JavaType.LONG, WireFormat.WIRETYPE_VARINT),
    INT32(JavaType.INT, WireFormat.WIRETYPE_VARINT),
    FIXED64(JavaType.LONG, WireFormat.WIRETYPE_FIXED64),
    FIXED32(JavaType.INT, WireFormat.WIRETYPE_FIXED32),
    BOOL(JavaType.BOOLEAN, WireFormat.WIRETYPE_VARINT),
    STRING(JavaType.STRING, WireFormat.WIRETYPE_LENGTH_DELIMITED),
    /**
     * GROUP is the only kind with the start-group wire type. It holds a MESSAGE just as MESSAGE
     * does, which is length-delimited instead.
     */
    GROUP(JavaType.MESSAGE, WireFormat.WIRETYPE_START_GROUP),
    MESSAGE(JavaType.MESSAGE, WireFormat.WIRETYPE_LENGTH_DELIMITED),
    BYTES(JavaType.BYTE_STRING, WireFormat.WIRETYPE_LENGTH_DELIMITED),
    UINT32(JavaType.INT, WireFormat.WIRETYPE_VARINT),
    ENUM(JavaType.ENUM, WireFormat.WIRETYPE_VARINT),
    SFIXED32(JavaType.INT, WireFormat.WIRETYPE_FIXED32),
    SFIXED64(JavaType.LONG, WireFormat.WIRETYPE_FIXED64),
    SINT32(JavaType.INT, WireFormat.WIRETYPE_VARINT),
    SINT64(JavaType.LONG, WireFormat.WIRETYPE_VARINT);

    private final JavaType javaType;
    private final int wireType;

    FieldType(JavaType javaType, int wireType) {
        this.javaType = javaType;
        this.wireType = wireType;
    }

    public JavaType getJavaType() {
        return javaType;
    }

    public int getWireType() {
        return wireType;
    }

    /**
     * Only scalars of fixed width or varints can be packed; length-delimited and group values
     * cannot.
     */
    public boolean isPackable() {
        // For example, ENUM (varint) and FIXED32 pass, while STRING, BYTES, MESSAGE and GROUP
        // fail.
        return wireType != WireFormat.WIRETYPE_LENGTH_DELIMITED && wireType != WireFormat.WIRETYPE_START_GROUP;
    }
}
