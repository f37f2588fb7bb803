package proto;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Extensions by the default instance of the message they extend and by field number.
 */
public final class ExtensionRegistry {

    private final Map<MessageLite, Map<Integer, ExtensionInfo>> extensions = new IdentityHashMap<>();

    public void add(MessageLite containingDefault, ExtensionInfo extension) {
        extensions.computeIfAbsent(containingDefault, k -> new HashMap<>()).put(extension.descriptor.number, extension);
    }

    /**
     * Returns null if no extension is registered under this number.
     */
    public ExtensionInfo findExtensionByNumber(MessageLite containingDefault, int number) {
        Map<Integer, ExtensionInfo> byNumber = extensions.get(containingDefault);
        return byNumber == null ? null : byNumber.get(number);
    }
}
