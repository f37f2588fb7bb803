package proto;

import java.io.IOException;

public interface MessageLiteBuilder {

    MessageLite build();

    /**
     * Reads fields until the input ends, its limit is reached or an end-group tag is read.
     */
    MessageLiteBuilder mergeFrom(CodedInput input, ExtensionRegistry registry) throws IOException;
}
