/*
 * Marker interface with no members, implemented by extendable messages and their builders.
 */
package proto;

public abstract interface ExtendableMessageOrBuilder extends MessageLiteOrBuilder {
	
}
