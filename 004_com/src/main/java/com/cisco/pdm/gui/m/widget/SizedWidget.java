/*
 * An IntegerField subclass whose three constructors pass their arguments unchanged to the matching
 * IntegerField constructors.
 */
package com.cisco.pdm.gui.m.widget;

import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;

public class SizedWidget extends IntegerField {
  public SizedWidget(int length, int max) {
    super(length, max);
  }

  public SizedWidget(int limit) {
    super(limit);
  }

  public SizedWidget() {
    super();
  }
}
