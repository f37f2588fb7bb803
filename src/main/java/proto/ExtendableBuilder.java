/*
 * Builder base that holds extension values in a copy-on-write FieldSet, starting from the shared
 * empty set. mergeFields copies before its first write; building an ExtendableMessage freezes the
 * set and resets copyOnWrite, so the next merge copies again. Cloning goes through
 * newBuilderInstance, which subclasses must override.
 */
package proto;

public abstract class ExtendableBuilder extends MessageBuilder implements ExtendableMessageOrBuilder {

	FieldSet fields = FieldSet.emptySet();
	/**
	 * True once fields is this builder's own mutable copy.
	 */
	boolean copyOnWrite;

	@Override
	public MessageBuilder cloneBuilder() {
		return newBuilderInstance();
	}

	@Override
	public Object clone() {
		return newBuilderInstance();
	}

	@Override
	public AbstractMessageLite cloneAsLite() {
		return newBuilderInstance();
	}

	protected ExtendableBuilder() {
	}

	protected final boolean isInitialized() {
		return fields.isInitialized();
	}

	public ExtendableBuilder newBuilderInstance() {
		throw new UnsupportedOperationException("This is supposed to be overridden by subclasses.");
	}

	protected final void mergeFields(ExtendableMessage extendablemessage) {
		if (!copyOnWrite) {
			fields = fields.copy();
			copyOnWrite = true;
		}
        fields.mergeFrom(extendablemessage.extensions);
	}
	
}
