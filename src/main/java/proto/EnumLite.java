/*
 * Lets an enum constant report its int number through getNumber.
 */
package proto;

public interface EnumLite {

    int getNumber();
}
