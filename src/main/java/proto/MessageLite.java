/*
 * Shared message operations: a default instance, an initialization check and two builder
 * factories.
 */
package proto;

public interface MessageLite extends MessageLiteOrBuilder {

    MessageLite getDefaultInstanceForType();

    boolean isInitialized();

    MessageLiteBuilder toBuilder();

    MessageLiteBuilder newBuilderForType();
}
