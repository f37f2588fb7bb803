package proto;

import java.io.IOException;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;

/**
 * Reads the protobuf wire format, handing the decoding on to the library's stream.
 */
public final class CodedInput {

    private final CodedInputStream in;

    public CodedInput(byte[] data) {
        in = CodedInputStream.newInstance(data);
    }

    /**
     * Returns 0 at the end of the input or of the current limit.
     */
    public int readTag() throws IOException {
        return in.readTag();
    }

    public int readRawVarint32() throws IOException {
        return in.readRawVarint32();
    }

    public double readDouble() throws IOException {
        return in.readDouble();
    }

    public float readFloat() throws IOException {
        return in.readFloat();
    }

    public long readInt64() throws IOException {
        return in.readInt64();
    }

    public long readUInt64() throws IOException {
        return in.readUInt64();
    }

    public int readInt32() throws IOException {
        return in.readInt32();
    }

    public long readFixed64() throws IOException {
        return in.readFixed64();
    }

    public int readFixed32() throws IOException {
        return in.readFixed32();
    }

    public boolean readBool() throws IOException {
        return in.readBool();
    }

    public String readString() throws IOException {
        return in.readString();
    }

    public ByteString readBytes() throws IOException {
        return in.readBytes();
    }

    public int readUInt32() throws IOException {
        return in.readUInt32();
    }

    public int readEnum() throws IOException {
        return in.readEnum();
    }

    public int readSFixed32() throws IOException {
        return in.readSFixed32();
    }

    public long readSFixed64() throws IOException {
        return in.readSFixed64();
    }

    public int readSInt32() throws IOException {
        return in.readSInt32();
    }

    public long readSInt64() throws IOException {
        return in.readSInt64();
    }

    /**
     * Lets only the next byteLimit bytes be read and returns the limit it replaces.
     */
    public int pushLimit(int byteLimit) throws IOException {
        return in.pushLimit(byteLimit);
    }

    public void popLimit(int oldLimit) {
        in.popLimit(oldLimit);
    }

    public void skipRawBytes(int size) throws IOException {
        in.skipRawBytes(size);
    }

    public int getBytesUntilLimit() {
        return in.getBytesUntilLimit();
    }

    /**
     * Copies the field that starts with this tag into the builder. An end-group tag returns
     * false and is checked by readGroup: the library's own check knows only the groups it reads.
     */
    @SuppressWarnings("deprecation")
    public boolean skipField(int tag, UnknownFieldSetBuilder unknownFields) throws IOException {
        if (WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_END_GROUP) {
            return false;
        }
        return in.skipField(tag, unknownFields.output);
    }

    public void readMessage(MessageLiteBuilder builder, ExtensionRegistry registry) throws IOException {
        int oldLimit = pushLimit(readRawVarint32());
        builder.mergeFrom(this, registry);
        in.checkLastTagWas(0);
        popLimit(oldLimit);
    }

    /**
     * A group has no length: it ends at the end-group tag with its own field number.
     */
    public void readGroup(int fieldNumber, MessageLiteBuilder builder, ExtensionRegistry registry) throws IOException {
        builder.mergeFrom(this, registry);
        in.checkLastTagWas(WireFormat.makeTag(fieldNumber, WireFormat.WIRETYPE_END_GROUP));
    }
}
