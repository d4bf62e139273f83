/*
 * String attribute whose value stays "true"; truth is held by the operator, with EQ meaning true
 * and NE meaning false.
 */
package com.cisco.pdm.pdmdata.attribute;

public class BooleanAttribute extends StringAttribute
{
  public static final String TRUE_VALUE = "true";
  
  public BooleanAttribute (String category, String key)
  {
    super (category, key, false);
    this.value = TRUE_VALUE;
  }
  
  public boolean isTrue ()
  {
    return Operator.EQ.equals (operator);
  }
  
  public void setTrue (boolean b)
  {
    super.setOperator (b ? Operator.EQ : Operator.NE);
  }
  
  @Override
  public void setValue (Object val)
  {
    if (val != null)
    {
      // Only null or "true" is accepted, so the value cannot drift from the fixed one.
      if (! TRUE_VALUE.equals (val))
        throw new IllegalArgumentException ("Illegal value for BooleanAttribute");
    }
    super.setValue (val);
  }
  
};
