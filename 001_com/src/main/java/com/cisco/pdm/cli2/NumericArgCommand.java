/*
 * A number-range action that puts the parsed value into one argument slot as a long. The parsing
 * and range checks come from NumberRangeAction; this class only supplies the decimal radix and the
 * store step. Every constructor passes its arguments straight to the matching superclass
 * constructor.
 */
package com.cisco.pdm.cli2;

/**
 * <p>Subclass of NumberRangeAction that just stores the value at a given
 * argument index in the CommandArgs.</p>
 *
 */
public class NumericArgCommand extends NumberRangeAction {

  public NumericArgCommand(int slot, long min, long max, String helpText) {
    super(slot, min, max, helpText);
  }

  public NumericArgCommand(int slot, long min, long max) {
    super(slot, min, max);
  }

  public NumericArgCommand(int slot, String keyword, long max, String helpText) {
    super(slot, keyword, max, helpText);
  }

  public NumericArgCommand(int slot, long max, String keyword, String helpText) {
    super(slot, max, keyword, helpText);
  }

  public NumericArgCommand(int slot, String keyword, String show, String helpText) {
    super(slot, keyword, show, helpText);
  }

  @Override
  protected void store(CommandArgs cargs, long value) {
    // A negative slot means the number is checked but not kept. The token is consumed either way,
    // so parsing moves on past it.
    if (slot >= 0) cargs.setLong(slot, value);
    cargs.advanceNext();
  }

  @Override
  protected int radix() { return 10; }
}
