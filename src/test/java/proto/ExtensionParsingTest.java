/*
 * Exercises the project's extension parsing and merging with a minimal extendable message. Msg and
 * Builder play the part of generated code. Nine extensions of different field types are each
 * registered on Msg.DEFAULT in REGISTRY while the class initializes. Each test writes fields with
 * protobuf's CodedOutputStream through bytes, parses them with parse, and reads the values back by
 * extension; the last test also merges two parsed messages through a Builder.
 */
package proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

import com.google.protobuf.CodedOutputStream;

public class ExtensionParsingTest {

    /** An extendable message as generated code writes one. */
    static final class Msg extends ExtendableMessage {
        static final Msg DEFAULT = new Msg();
        /**
         * Set only by the parsing constructor; a Msg built from a Builder leaves it null.
         */
        UnknownFieldSet unknown;

        Msg() {
        }

        Msg(Builder builder) {
            super(builder);
        }

        Msg(CodedInput input, ExtensionRegistry registry) throws IOException {
            UnknownFieldSetBuilder fields = new UnknownFieldSetBuilder();
            int tag;
            // Reads until readTag gives 0 at end of input or parseUnknownField answers false.
            // Every tag goes through that call, which files registered extensions and keeps the
            // rest in fields.
            while ((tag = input.readTag()) != 0 && parseUnknownField(input, fields, registry, tag)) {
            }
            unknown = fields.build();
            makeImmutable();
        }

        /**
         * Values come back boxed, as an Integer, Double, String, list or nested Msg, so callers
         * compare objects.
         */
        Object get(ExtensionInfo extension) {
            return extensions.getField(extension.descriptor);
        }

        public Msg getDefaultInstanceForType() {
            return DEFAULT;
        }

        public boolean isInitialized() {
            return isExtensionsInitialized();
        }

        public Builder toBuilder() {
            return new Builder().mergeFrom(this);
        }

        public Builder newBuilderForType() {
            return new Builder();
        }
    }

    static final class Builder extends ExtendableBuilder {
        public Builder mergeFrom(GeneratedMessageLite other) {
            mergeFields((Msg) other);
            return this;
        }

        public Builder mergeFrom(CodedInput input, ExtensionRegistry registry) throws IOException {
            // Parses into a whole new Msg first and then merges that message, so input is never
            // merged field by field.
            return mergeFrom(new Msg(input, registry));
        }

        public Msg buildPartial() {
            return new Msg(this);
        }

        public Msg build() {
            return buildPartial();
        }
    }

    /** An enum that knows the numbers 1 and 2. */
    static final EnumLiteMap COLOR_VALUES = number -> number == 1 || number == 2 ? () -> number : null;
    /**
     * Declared above the extensions because static fields initialize in order and extension() adds
     * to it; placed below them, it would still be null when extension() runs.
     */
    static final ExtensionRegistry REGISTRY = new ExtensionRegistry();
    static final ExtensionInfo INT = extension(1, FieldType.INT32, false);
    static final ExtensionInfo DOUBLE = extension(2, FieldType.DOUBLE, false);
    static final ExtensionInfo TEXT = extension(3, FieldType.STRING, false);
    static final ExtensionInfo FIXED = extension(4, FieldType.FIXED32, false);
    static final ExtensionInfo SINTS = extension(5, FieldType.SINT32, true);
    static final ExtensionInfo COLORS = extension(6, FieldType.ENUM, true);
    static final ExtensionInfo COLOR = extension(7, FieldType.ENUM, false);
    static final ExtensionInfo NESTED = extension(8, FieldType.MESSAGE, false);
    static final ExtensionInfo GROUP = extension(9, FieldType.GROUP, false);

    static ExtensionInfo extension(int number, FieldType type, boolean repeated) {
        FieldDescriptorImpl descriptor = new FieldDescriptorImpl();
        descriptor.number = number;
        descriptor.type = type;
        descriptor.repeated = repeated;
        descriptor.containingType = COLOR_VALUES;
        ExtensionInfo extension = new ExtensionInfo();
        extension.descriptor = descriptor;
        extension.defaultInstance = Msg.DEFAULT;
        // Registering on Msg.DEFAULT under the descriptor's number lets parsing with REGISTRY find
        // the extension; field 99 has no entry and stays unknown.
        REGISTRY.add(Msg.DEFAULT, extension);
        return extension;
    }

    interface Writes {
        void to(CodedOutputStream out) throws IOException;
    }

    static byte[] bytes(Writes writes) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        writes.to(out);
        // CodedOutputStream buffers its output, so without flush the array could miss the last
        // bytes.
        out.flush();
        return bytes.toByteArray();
    }

    static Msg parse(Writes writes) throws IOException {
        return new Msg(new CodedInput(bytes(writes)), REGISTRY);
    }

    @Test
    public void readsEachWireTypeAndPackedValues() throws IOException {
        Msg msg = parse(out -> {
            out.writeInt32(1, -7);
            out.writeDouble(2, 2.5);
            out.writeString(3, "text");
            // A length-delimited field 5 holding bare zigzag values is the packed form; -1 and 300
            // come back as a two-item list.
            out.writeByteArray(5, bytes(p -> { p.writeSInt32NoTag(-1); p.writeSInt32NoTag(300); }));
            // An unknown number drops the rest of the packed enums, not the fields after them.
            out.writeByteArray(6, bytes(p -> { p.writeEnumNoTag(2); p.writeEnumNoTag(9); p.writeEnumNoTag(1); }));
            // Written last, so reading 40 shows the parser is back in step after the packed enums.
            out.writeFixed32(4, 40);
        });

        assertEquals(-7, msg.get(INT));
        assertEquals(2.5, msg.get(DOUBLE));
        assertEquals("text", msg.get(TEXT));
        assertEquals(40, msg.get(FIXED));
        assertEquals(Arrays.asList(-1, 300), msg.get(SINTS));
        // Only 2 is kept: 9 is outside COLOR_VALUES, and the 1 written after it is lost.
        assertEquals(Arrays.asList(2), msg.get(COLORS));
    }

    @Test
    public void keepsUnknownEnumAndUnregisteredField() throws IOException {
        Msg msg = parse(out -> {
            // A non-repeated enum field appears twice: 2 is known and kept, while 9 is not and
            // goes to the unknown fields along with field 99.
            out.writeEnum(7, 2);
            out.writeEnum(7, 9);
            out.writeString(99, "skipped");
        });

        assertEquals(2, msg.get(COLOR));
        byte[] unknown = bytes(out -> { out.writeEnum(7, 9); out.writeString(99, "skipped"); });
        // The unknown set re-serializes to the same bytes as writing those two fields in their
        // original order.
        assertArrayEquals(unknown, msg.unknown.toByteArray());
    }

    @Test
    public void mergesANestedMessageAndAGroupSeenTwice() throws IOException {
        Msg msg = parse(out -> {
            // Two occurrences of the singular message field 8 merge, so the result holds INT from
            // the first and TEXT from the second.
            out.writeByteArray(8, bytes(p -> p.writeInt32(1, 1)));
            out.writeByteArray(8, bytes(p -> p.writeString(3, "b")));
            // Start and end group tags with number 9 frame each group, and the two groups merge
            // the same way.
            out.writeTag(9, WireFormat.WIRETYPE_START_GROUP);
            out.writeInt32(1, 2);
            out.writeTag(9, WireFormat.WIRETYPE_END_GROUP);
            out.writeTag(9, WireFormat.WIRETYPE_START_GROUP);
            out.writeString(3, "c");
            out.writeTag(9, WireFormat.WIRETYPE_END_GROUP);
        });

        Msg nested = (Msg) msg.get(NESTED);
        assertEquals(1, nested.get(INT));
        assertEquals("b", nested.get(TEXT));
        Msg group = (Msg) msg.get(GROUP);
        assertEquals(2, group.get(INT));
        assertEquals("c", group.get(TEXT));
    }

    @Test
    public void mergeFieldsLeavesBuiltMessageUnchanged() throws IOException {
        Msg first = parse(out -> {
            out.writeInt32(1, 1);
            out.writeSInt32(5, 1);
            out.writeByteArray(8, bytes(p -> p.writeInt32(1, 1)));
        });
        Msg second = parse(out -> {
            out.writeInt32(1, 2);
            out.writeSInt32(5, 2);
            out.writeByteArray(8, bytes(p -> p.writeString(3, "b")));
        });
        // The first build must not share state with the builder: after second is merged, built
        // still shows 1 and [1].
        Builder builder = new Builder().mergeFrom(first);
        Msg built = builder.build();
        Msg merged = builder.mergeFrom(second).build();

        // A singular field takes the later value, a repeated field appends, and a message field
        // merges both sides.
        assertEquals(2, merged.get(INT));
        assertEquals(Arrays.asList(1, 2), merged.get(SINTS));
        Msg nested = (Msg) merged.get(NESTED);
        assertEquals(1, nested.get(INT));
        assertEquals("b", nested.get(TEXT));
        assertEquals(1, built.get(INT));
        assertEquals(Arrays.asList(1), built.get(SINTS));
    }
}
