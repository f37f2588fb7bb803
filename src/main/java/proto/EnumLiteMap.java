package proto;

public interface EnumLiteMap {

    /**
     * Returns null for a number the enum does not know.
     */
    EnumLite findValueByNumber(int number);
}
