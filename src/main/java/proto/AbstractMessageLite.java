/*
 * Builder base that implements nothing itself and leaves cloning, lite cloning and partial
 * building abstract.
 */
package proto;

/**
 * Base of the builders.
 */
public abstract class AbstractMessageLite implements MessageLiteBuilder {

    /**
     * Redeclaring clone makes it public and abstract for every builder subclass.
     */
    @Override
    public abstract Object clone();

    public abstract AbstractMessageLite cloneAsLite();

    public abstract MessageLite buildPartialLite();
}
