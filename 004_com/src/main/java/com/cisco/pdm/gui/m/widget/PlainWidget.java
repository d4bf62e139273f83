/*
 * A FilteredTextField subclass that adds only a no-argument constructor.
 */
package com.cisco.pdm.gui.m.widget;

import com.cisco.dmcommon.gui.widgets.textfield.FilteredTextField;

public class PlainWidget extends FilteredTextField {

  public PlainWidget() {
    super();
  }
}
