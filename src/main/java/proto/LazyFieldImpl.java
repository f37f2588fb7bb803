/*
 * Package-visible holder for one LazyField, read back through getValue.
 */
package proto;

final class LazyFieldImpl implements LazyField {

    LazyField value;

    LazyField getValue() {
        return value;
    }
}
