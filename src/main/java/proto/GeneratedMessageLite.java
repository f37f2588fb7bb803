/*
 * Base for generated lite messages. By default unknown fields are skipped into an unknown-field
 * builder, which ExtendableMessage overrides to read extensions; makeImmutable is an empty hook.
 */
package proto;

import java.io.IOException;
import java.io.Serializable;

public abstract class GeneratedMessageLite extends AbstractMessage implements Serializable {

	protected GeneratedMessageLite() {
	}

	/**
	 * The byte argument is ignored.
	 */
	protected GeneratedMessageLite(byte c) {
	}

	@Override
	public Message getDefaultInstance() {
		// Must be overridden; calling the base version throws.
		throw new UnsupportedOperationException("This is supposed to be overridden by subclasses.");
	}

	protected boolean parseUnknownField(CodedInput codedinput, UnknownFieldSetBuilder unknownfieldsetbuilder, ExtensionRegistry extensionregistry, int tag) throws IOException {
		return codedinput.skipField(tag, unknownfieldsetbuilder);
	}

	protected void makeImmutable() {
	}
	
}
