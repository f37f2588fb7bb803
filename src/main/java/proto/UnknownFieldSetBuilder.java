/*
 * Writes raw varints into a byte buffer and wraps the flushed bytes as an UnknownFieldSet.
 */
package proto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.google.protobuf.CodedOutputStream;

public final class UnknownFieldSetBuilder {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final CodedOutputStream output = CodedOutputStream.newInstance(bytes);

    public void writeRawVarint32(int value) throws IOException {
        output.writeUInt32NoTag(value);
    }

    public UnknownFieldSet build() throws IOException {
        // The coded stream buffers its writes, and flushing first puts them all into the array.
        output.flush();
        return new UnknownFieldSet(bytes.toByteArray());
    }
}
