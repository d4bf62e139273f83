/*
 * An InputField subclass whose constructors pass their length, maximum-length or name arguments
 * unchanged to the matching superclass constructor.
 */
package com.cisco.pdm.gui.m.widget;

import com.cisco.dmcommon.gui.widgets.textfield.InputField;

public class PairWidget extends InputField {
  public PairWidget(int length, int maxLen) {
    super(length, maxLen);
  }

  public PairWidget(int maxLen) {
    super(maxLen);
  }

  public PairWidget() {
    super();
  }

  public PairWidget(String name, String maxName) {
    super(name, maxName);
  }
}
