/*
 * A BoundedTextField subclass with an empty constructor and one that passes a name.
 */
package com.cisco.pdm.gui.m.widget;

import com.cisco.dmcommon.gui.widgets.textfield.BoundedTextField;

public class StringWidget extends BoundedTextField {

  public StringWidget() {
  }

  public StringWidget(String name) {
    super(name);
  }
}
