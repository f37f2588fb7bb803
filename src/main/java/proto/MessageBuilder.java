/*
 * Base builder that holds unknown fields, starting from UnknownFieldSet.EMPTY. clone and
 * cloneAsLite both route to cloneBuilder, which subclasses must override, and buildPartialLite
 * forwards to the subclass's buildPartial.
 */
package proto;

public abstract class MessageBuilder extends AbstractMessageLite {

	private UnknownFieldSet unknownFields;
	
	@Override
	public Object clone() {
		return cloneBuilder();
	}

	public MessageBuilder cloneBuilder() {
		throw new UnsupportedOperationException("This is supposed to be overridden by subclasses.");
	}

	@Override
	public AbstractMessageLite cloneAsLite() {
		return cloneBuilder();
	}

	@Override
	public MessageLite buildPartialLite() {
		return buildPartial();
	}

	public abstract MessageBuilder mergeFrom(GeneratedMessageLite generatedmessagelite);

	protected MessageBuilder() {
        unknownFields = UnknownFieldSet.EMPTY;
	}

	public abstract GeneratedMessageLite buildPartial();

	public final UnknownFieldSet getUnknownFields() {
		return unknownFields;
	}

	/**
	 * Stores the given set as it is and returns this for chaining.
	 */
	public final MessageBuilder setUnknownFields(UnknownFieldSet unknownfieldset) {
		unknownFields = unknownfieldset;
		return this;
	}
	
}
