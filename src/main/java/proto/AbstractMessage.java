/*
 * Empty abstract base that only ties its subclasses to Message.
 */
package proto;

public abstract class AbstractMessage implements Message {
}
