/*
 * List panel for "netbios" inspect maps, labelled "NetBIOS", whose editor factory creates a
 * NetbiosInspectMap from the shared applet context.
 */
package com.cisco.pdm.b.ib.f.netbios;

import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

public class NetbiosInspectTab extends ClassMapListPanel {

  public NetbiosInspectTab(TabPage tabPage, ManagerApplet context) {
    super(tabPage, context, "netbios", "NetBIOS");
  }

  @Override
  protected InspectMapEditor createInspectMapEditor() {
    return new NetbiosInspectMap(getContext());
  }
}
