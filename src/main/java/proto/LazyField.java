package proto;

/**
 * A field value held in a form that is only resolved when asked for.
 */
public interface LazyField {
}
