/*
 * Class-map list panel for "radius-accounting" maps, whose editor is a RadiusAccountingPanel built
 * with this panel's context.
 */
package com.cisco.pdm.radius;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;

public class RadiusAccountingNode extends ClassMapListPanel
{
  public RadiusAccountingNode(final TabPage parentTabPane, ManagerApplet context) {
    super(parentTabPane, context, "radius-accounting", "Radius Accounting", null);
  }

  /**
   * A new editor is created on each call.
   */
  protected InspectMapEditor createInspectMapEditor() {
    return new RadiusAccountingPanel(getContext());
  }
}
