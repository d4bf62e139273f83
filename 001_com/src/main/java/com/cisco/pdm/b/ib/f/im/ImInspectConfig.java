/*
 * Security-level editor for the "im" map type that supplies no options and reports itself as not
 * customizable.
 */
package com.cisco.pdm.b.ib.f.im;

import com.cisco.pdm.classmap.ui.SecurityLevelEditor;
import com.cisco.pdm.ui.ManagerApplet;

public class ImInspectConfig extends SecurityLevelEditor {

  public ImInspectConfig(boolean isDefaultPolicy, ManagerApplet context) {
    super("im", isDefaultPolicy, false, context);
  }

  @Override
  public String[] getOptions() {
    return null;
  }

  @Override
  public boolean isCustomizable() {
    return false;
  }

}
