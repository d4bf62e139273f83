/*
 * Numeric selection attribute that stores INTEGER values or, when hex is set, HEX values.
 */
package com.cisco.pdm.pdmdata.attribute;

public class IntegerAttribute extends SelectionAttribute
{
  IntegerAttribute(String category, String key)
  {
    this(category, key, false);
  }

  IntegerAttribute(String category, String key, boolean hex)
  {
    super(category, key, hex ? ValueType.HEX : ValueType.INTEGER);
  }

  @Override
  public void setValue(Object value)
  {
    // Null is allowed and any Number subclass passes; anything else throws.
    if (value != null && !(value instanceof Number))
      throw new IllegalArgumentException(
                                         "Illegal type of value for IntegerAttribute");
    super.setValue(value);
  }

}
