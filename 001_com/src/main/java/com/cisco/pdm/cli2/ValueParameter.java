/*
 * Behaves as NumberRangeAction, with every constructor passed straight through; the one override
 * makes radix() return 16, so text the base class parses with radix() is read as base 16, for
 * example "ff" as 255.
 */
package com.cisco.pdm.cli2;

// Numeric parameter read in hexadecimal.
public class ValueParameter
  extends NumberRangeAction
{
  public ValueParameter(int index, int low, int high, String description)
  {
    super(index, low, high, description);
  }
  
  public ValueParameter(int index, int low, int high) {
    super(index, low, high);
  }
  
  public ValueParameter(int index, String lowText, int high, String description) {
    super(index, lowText, high, description);
  }
  
  public ValueParameter(int index, int low, String highText, String description) {
    super(index, low, highText, description);
  }
  
  public ValueParameter(int index, String lowText, String highText, String description) {
    super(index, lowText, highText, description);
  }
  
  @Override
  protected int radix() {
    return 16;
  }
}
