/*
 * Message base that keeps extension values in a FieldSet and reads them from the wire.
 * parseUnknownField looks each tag up in an ExtensionRegistry and either stores the value or skips
 * the field into the unknown-field builder. When built from a builder, the message takes over the
 * builder's set after freezing it.
 */
package proto;

import java.io.IOException;

public abstract class ExtendableMessage extends GeneratedMessageLite implements ExtendableMessageOrBuilder {

	final FieldSet extensions;

	protected ExtendableMessage() {
        extensions = FieldSet.newFieldSet();
	}

	protected ExtendableMessage(ExtendableBuilder extendablebuilder) {
        // Freezing the set and clearing copyOnWrite means the builder's next mergeFields copies,
        // instead of writing into the set this message now shares.
        extendablebuilder.fields.makeImmutable();
        extendablebuilder.copyOnWrite = false;
        extensions = extendablebuilder.fields;
	}

	protected final boolean isExtensionsInitialized() {
		return extensions.isInitialized();
	}

	@Override
	protected final boolean parseUnknownField(CodedInput codedinput, UnknownFieldSetBuilder unknownfieldsetbuilder, ExtensionRegistry extensionregistry,
			int tag) throws IOException {

        MessageLite msg = getDefaultInstanceForType();
		// Protobuf tag layout: the low three bits are the wire type and the rest is the field
		// number, so tag 26 is field 3 with wire type 2.
		int wireType = WireFormat.getTagWireType(tag);
		boolean unknown = false;
		boolean packed = false;

		ExtensionInfo info = extensionregistry.findExtensionByNumber(msg, WireFormat.getTagFieldNumber(tag));
		
		if (info != null) {
			// A wire type matching the type's normal encoding means one value. A repeated packable
			// field may also arrive packed as length-delimited. Any other mismatch is treated as
			// unknown.
			if (wireType == FieldSet.getWireFormatForFieldType(info.descriptor.type, false)) {
				unknown = false;
				packed = false;
			} else if (info.descriptor.repeated && info.descriptor.type.isPackable()
					&& wireType == FieldSet.getWireFormatForFieldType(info.descriptor.type, true)) {

                unknown = false;
                packed = true;

			} else {
				unknown = true;
			}

		} else {
			unknown = true;
		}

		if (unknown) {
			
			// Returns whatever skipField returns.
			return codedinput.skipField(tag, unknownfieldsetbuilder);

		} else if (packed) {
			
			// The varint is the packed payload length; pushLimit makes reads stop there, and
			// popLimit restores the returned old limit.
			int newLimit = codedinput.pushLimit(codedinput.readRawVarint32());
			
			if (info.descriptor.type == FieldType.ENUM) {
				
				while (codedinput.getBytesUntilLimit() > 0) {
					int number = codedinput.readEnum();
					EnumLite enumlite = info.descriptor.containingType.findValueByNumber(number);

					if (enumlite == null) {
						// Unrecognized enum value: the rest of the packed field is dropped.
						codedinput.skipRawBytes(codedinput.getBytesUntilLimit());
						break;
					}

                    extensions.addRepeatedField(info.descriptor, info.toFieldValue(enumlite));
				}

			} else {
				while (codedinput.getBytesUntilLimit() > 0) {
					Object value = FieldSet.readPrimitiveField(codedinput, info.descriptor.type);
                    extensions.addRepeatedField(info.descriptor, value);
				}
			}
			codedinput.popLimit(newLimit);
			
		} else {
			
			Object value = null;
			MessageLiteBuilder messagelitebuilder = null;
			
			switch (info.descriptor.type.getJavaType()) {
			case MESSAGE:
				// A singular message field that is already set is merged into rather than
				// replaced, so repeated occurrences combine; repeated fields start fresh from the
				// default instance.
				if (!info.descriptor.repeated) {
					MessageLite messagelite = (MessageLite) extensions.getField(info.descriptor);
					if (messagelite != null) {
						messagelitebuilder = messagelite.toBuilder();
					}
				}

				if (messagelitebuilder == null) {
					messagelitebuilder = info.defaultInstance.newBuilderForType();
				}

				// Groups end with an end-group tag carrying the field number, instead of a length
				// prefix.
				if (info.descriptor.type == FieldType.GROUP) {
					codedinput.readGroup(info.descriptor.number, messagelitebuilder, extensionregistry);
				} else {
					codedinput.readMessage(messagelitebuilder, extensionregistry);
				}

				value = messagelitebuilder.build();
				break;

			case ENUM:
				int number = codedinput.readEnum();
				value = info.descriptor.containingType.findValueByNumber(number);

				// An unrecognized enum number is kept as an unknown varint field (tag, then
				// value), and the extension is left unchanged.
				if (value == null) {
					unknownfieldsetbuilder.writeRawVarint32(tag);
					unknownfieldsetbuilder.writeRawVarint32(number);
					return true;
				}

				break;

			default:
				value = FieldSet.readPrimitiveField(codedinput, info.descriptor.type);
				break;
			}

			// toFieldValue stores enums as their Integer number; singular fields are overwritten
			// and repeated ones appended.
			if (info.descriptor.repeated) {
                extensions.addRepeatedField(info.descriptor, info.toFieldValue(value));
			} else {
                extensions.setField(info.descriptor, info.toFieldValue(value));
			}
		}

		// Every recognized field ends here with true.
		return true;
	}

	@Override
	protected final void makeImmutable() {
        extensions.makeImmutable();
	}
	
}
