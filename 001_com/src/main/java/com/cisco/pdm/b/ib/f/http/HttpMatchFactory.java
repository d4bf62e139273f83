package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * HTTP inspect map list with a default security level editor; maps open in HttpInspectionPolicy.
 */
public class HttpMatchFactory extends ClassMapListPanel {

  public HttpMatchFactory(TabPage tabPage, ManagerApplet applet) {
    super(tabPage, applet, "http", "HTTP", new HttpPolicyEditor(true, applet));
  }

  @Override
  protected InspectMapEditor createInspectMapEditor() {
    return new HttpInspectionPolicy(getContext());
  }
}
