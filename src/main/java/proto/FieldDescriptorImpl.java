package proto;

/**
 * Concrete extension descriptor: field number, wire type, repeated flag, and the enum map used to
 * resolve enum numbers.
 */
final class FieldDescriptorImpl implements FieldDescriptor {
	
    EnumLiteMap containingType;
    int number;
    FieldType type;
    boolean repeated;

	@Override
	public final int compareTo(Object other) {
		// Orders by field number, so 3 against 5 gives -2; the other object must also be a
		// FieldDescriptorImpl or the cast throws.
		return number - ((FieldDescriptorImpl) other).number;
	}

	@Override
	public final FieldType getLiteType() {
        return type;
	}

	@Override
	public final JavaType getLiteJavaType() {
		return type.getJavaType();
	}

	@Override
	public final boolean isRepeated() {
        return repeated;
	}

	@Override
	public final MessageLiteBuilder mergeMessage(MessageLiteBuilder messagelitebuilder, MessageLite messagelite) {
		// Both casts require a MessageBuilder and a GeneratedMessageLite, or they throw.
		return ((MessageBuilder) messagelitebuilder).mergeFrom((GeneratedMessageLite) messagelite);
	}

	@Override
	public final LazyField unwrapValue(LazyField lazyfield) {
		return ((LazyFieldImpl) lazyfield).getValue();
	}
	
}
