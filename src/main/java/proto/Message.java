/*
 * Extends MessageLite with getDefaultInstance, typed as Message.
 */
package proto;

public interface Message extends MessageLite {

    Message getDefaultInstance();
}
