/*
 * Java value kinds that each FieldType constant maps its values onto.
 */
package proto;

public enum JavaType {
    INT, LONG, FLOAT, DOUBLE, BOOLEAN, STRING, BYTE_STRING, ENUM, MESSAGE
}
