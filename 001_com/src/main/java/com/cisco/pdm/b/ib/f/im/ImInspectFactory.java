/*
 * List panel for "im" inspect maps, labelled "IM", whose editor factory hands the superclass an
 * ImInspectMapView2 built on the shared applet context whenever one is requested.
 */
package com.cisco.pdm.b.ib.f.im;

import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

public class ImInspectFactory extends ClassMapListPanel {

  public ImInspectFactory(TabPage tabPage, ManagerApplet context) {
    super(tabPage, context, "im", "IM");
  }

  @Override
  protected InspectMapEditor createInspectMapEditor() {
    return new ImInspectMapView2(getContext());
  }
}
