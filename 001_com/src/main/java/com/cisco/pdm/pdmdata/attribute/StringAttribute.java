/*
 * Selection attribute for text values, case-sensitive or caseless, that only allows the EQ and NE
 * operators.
 */
package com.cisco.pdm.pdmdata.attribute;

import org.jdom.Element;

public class StringAttribute extends SelectionAttribute
{
  StringAttribute(String category)
  {
    super(category);
  }

  StringAttribute(String category, String key)
  {
    super(category, key);
  }

  StringAttribute(String category, String key, boolean hasCase)
  {
    super(category, key, hasCase ? ValueType.STRING : ValueType.CASELESS);
  }
  
  StringAttribute (Element el)
  {
    super (el);
  }
  
  @Override
  public void setOperator(Operator operator)
  {
    // Any other operator throws IllegalArgumentException; a null operator makes the enum switch
    // throw NullPointerException.
    switch(operator)
    {
    case EQ:
    case NE:
      super.setOperator(operator);
      break;
    default: throw new IllegalArgumentException("Illegal operator");
    }
  }

}
