package proto;

/**
 * Marker shared by messages and their builders.
 */
public interface MessageLiteOrBuilder {
}
