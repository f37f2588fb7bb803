package proto;

/**
 * Pairs an extension's descriptor with its default message instance.
 */
public final class ExtensionInfo
{
  FieldDescriptorImpl descriptor;
  MessageLite defaultInstance;
  
  final Object toFieldValue(Object value)
  {
    // Enums become their numbers; for example, a value numbered 2 is stored as Integer 2.
    if (descriptor.type.getJavaType() == JavaType.ENUM) {
      return Integer.valueOf(((EnumLite)value).getNumber());
    }
    
    return value;
  }
}
