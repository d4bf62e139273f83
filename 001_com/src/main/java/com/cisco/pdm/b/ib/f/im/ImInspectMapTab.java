/*
 * Class-map tab for the "im" type whose criteria editor is an ImInspectMapEditor. It keeps a
 * display-name constant but reports an empty map display name to the superclass.
 */
package com.cisco.pdm.b.ib.f.im;

import com.cisco.pdm.classmap.ui.ClassMapPanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

public class ImInspectMapTab extends ClassMapPanel {
  public static final String DISPLAY_NAME = "Instant Messaging (IM)";

  public ImInspectMapTab(TabPage tabPage, ManagerApplet context) {
    super(tabPage, context, "im");
  }

  @Override
  protected MatchCriteriaEditor createCriteriaEditor() {
    return new ImInspectMapEditor(getContext());
  }

  @Override
  public String getMapDisplayName() {
    return "";
  }
}
