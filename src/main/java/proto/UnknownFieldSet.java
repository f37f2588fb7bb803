package proto;

/**
 * The fields a message did not recognise, kept as their wire bytes.
 */
public final class UnknownFieldSet {

    public static final UnknownFieldSet EMPTY = new UnknownFieldSet(new byte[0]);

    private final byte[] bytes;

    UnknownFieldSet(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] toByteArray() {
        return bytes;
    }
}
