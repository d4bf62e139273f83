package com.cisco.pdm.cli2;

//
// Verify input is within a certain range and return the value entered.
//

public abstract class NumberRangeAction implements CommandFilter {
  /**
   * A negative slot means the number is range-checked but not stored.
   */
  protected int slot;
  protected long minValue;
  protected long maxValue;
  protected String minSpec;
  protected String maxSpec;
  protected String helpText;

  /**
   * Radix is used both for the input token and for parsing minSpec/maxSpec as slot indexes. In
   * radix 16, a spec of "10" reads slot 16.
   */
  protected abstract int radix();

  //
  // Construct a Range object. Slot indicates where the return value for any
  // match goes.
  //

  public NumberRangeAction(int slot, int minValue, int maxValue, String helpText) {
    this.slot = slot;
    // int bounds are widened as unsigned, so -1 becomes 4294967295 rather than a negative limit.
    this.minValue = unsigned(minValue);
    this.maxValue = unsigned(maxValue);
    this.helpText = helpText;
  }

  //
  // Construct a Range object. Slot indicates where the return value for any
  // match goes.
  //

  public NumberRangeAction(int slot, long minValue, long maxValue, String helpText) {
    this.slot = slot;
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.helpText = helpText;
  }

  public NumberRangeAction(int slot, int minValue, int maxValue) {
    this.slot = slot;
    this.minValue = unsigned(minValue);
    this.maxValue = unsigned(maxValue);
  }

  //
  // Construct a Range object. Slot indicates where the return value for any
  // match goes.
  //

  public NumberRangeAction(int slot, long minValue, long maxValue) {
    this.slot = slot;
    this.minValue = minValue;
    this.maxValue = maxValue;
  }

  //
  // Construct a Range object with a deferred-value minValue and a fixed-value
  // maxValue. Slot indicates where the return value for any match goes.
  //

  public NumberRangeAction(int slot, String minValue, int maxValue, String helpText) {
    // minSpec names the int slot whose value becomes the lower bound at match time.
    this.slot = slot;
    this.minSpec = minValue;
    this.maxValue = unsigned(maxValue);
    this.helpText  = helpText;
  }

  //
  // Construct a Range object with a deferred-value minValue and a
  // fixed-value maxValue. Slot indicates where the return value for
  // any match goes.
  //

  public NumberRangeAction(int slot, String minValue, long maxValue,
    String helpText) {
    this.slot = slot;
    this.minSpec = minValue;
    this.maxValue = maxValue;
    this.helpText  = helpText;
  }

  //
  // Construct a Range object with a fixed-value minValue and a deferred-value
  // maxValue. Slot indicates where the return value for any match goes.
  //

  public NumberRangeAction(int slot, int minValue, String maxValue,
    String helpText) {
    this.slot = slot;
    this.minValue = unsigned(minValue);
    this.maxSpec = maxValue;
    this.helpText = helpText;
  }

  //
  // Construct a Range object with a fixed-value minValue and a deferred-value
  // maxValue. Slot indicates where the return value for any match goes.
  //

  public NumberRangeAction(int slot, long minValue, String maxValue,
    String helpText) {
    this.slot = slot;
    this.minValue = minValue;
    this.maxSpec = maxValue;
    this.helpText = helpText;
  }

  //
  // Construct a Range object with a deferred-value minValue and a deferred-value
  // maxValue. Slot indicates where the return value for any match goes.
  //

  public NumberRangeAction(int slot, String minValue, String maxValue,
    String helpText) {
    this.slot = slot;
    this.minSpec = minValue;
    this.maxSpec = maxValue;
    this.helpText = helpText;
  }

  //
  // Convert an unsigned int to a long
  //

  public static long unsigned(int value) {
    // Example: unsigned(-1) = 0xFFFFFFFF = 4294967295, and unsigned(300) = 300.
    return (0xFFFFFFFFL & value);
  }

  //
  // Store a value into a CommandArg.
  //

  protected void store(CommandArgs ca, long value) {

    //
    // Store the value if the slot makes sense. Moves the
    // current pointer ahead either way.
    //

    if (slot >= 0) {
      ca.setIntFromLong(slot, value);
    }
    // The token is consumed whether or not the value was stored.
    ca.advanceNext();
  }

  //
  // Verify the range.
  //

  @Override
  public boolean matches(CommandArgs ca) {

    //
    // Get the next token and convert it to a number.
    //

    long value = 0L;
    String valueValue = ca.getNextToken();
    if (valueValue == null)
      return false;
    try {
      int radix = radix();
      // Only a lowercase "0x" prefix is removed, and only in radix 16. A leading sign is accepted
      // by parseLong, and with int bounds the minimum is at least 0, so negative input fails the
      // range check.
      if (radix == 16 && valueValue.startsWith("0x")) {
        valueValue = valueValue.substring(2, valueValue.length());
      }
      value = java.lang.Long.parseLong(valueValue, radix);
    } catch (NumberFormatException e) {
      return false;
    }

    //
    // Process the min and max spec: if the user specified one this indicates
    // a deferred value.
    //

    if (minSpec != null) {
        // Deferred bounds overwrite the fields on each match and are read as unsigned.
        minValue = unsigned(ca.getInt(Integer.parseInt(minSpec, radix())));
    }
    if (maxSpec != null) {
        maxValue = unsigned(ca.getInt(Integer.parseInt(maxSpec, radix())));
    }

    //
    // Perform range check
    //

    if (value < minValue || value > maxValue) {
      return false;
    }

    //
    // Store the value.
    //

    store(ca, value);

    return true;
  }
}
