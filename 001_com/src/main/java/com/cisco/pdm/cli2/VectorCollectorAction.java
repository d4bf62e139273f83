package com.cisco.pdm.cli2;

import java.util.Vector;

/**
 * Appends one argument to the Vector in slot listIndex, creating that Vector on first use so
 * repeated matches build one list. It never advances the input.
 */
public class VectorCollectorAction implements CommandFilter {
  //
  // Data about how to store data in a Collector
  //

  int valueKind;
  int argIndex;
  int listIndex;

  public VectorCollectorAction(int valueKind, int argIndex, int listIndex) {
    this.valueKind  = valueKind;
    this.argIndex   = argIndex;
    this.listIndex  = listIndex;
  }

  //
  // Collect items from the input stream
  //

  @Override
  public boolean matches(CommandArgs ca) {

    //
    // Make a new Vector if we need it. We always need it unless it has already been made.
    //

    Vector v = (Vector)ca.getAny(listIndex);
    if (v == null) {
      v = new Vector<>();
      ca.setAny(listIndex, v);
    }

    //
    // Add another element to the Vector: 0 int, 1 string, 2 object, 3 any.
    //

    switch (valueKind) {
    // Kinds: 0 int, 1 string, 2 object, 3 any. Any other kind adds nothing but still matches.
    case 0:
      v.addElement(new Integer(ca.getInt(argIndex)));
      break;
    case 1:
      v.addElement(ca.getString(argIndex));
      break;
    case 2:
      v.addElement(ca.getObject(argIndex));
      break;
    case 3:
      v.addElement(ca.getAny(argIndex));
      break;
    }

    //
    // Always match.
    //

    return true;
  }
}
