/*
 * Describes one field: its wire type and Java type, whether it is repeated, its ordering against
 * other descriptors, how to merge message values and how to unwrap lazily parsed ones.
 */
package proto;

public abstract interface FieldDescriptor extends Comparable<Object>
{
  public abstract FieldType getLiteType();
  
  public abstract boolean isRepeated();
  
  public abstract JavaType getLiteJavaType();
  
  public abstract MessageLiteBuilder mergeMessage(MessageLiteBuilder paramMessageLiteBuilder, MessageLite paramMessageLite);
  
  public abstract LazyField unwrapValue(LazyField paramLazyField);
}
