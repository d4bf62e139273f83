/*
 * Inspect-map editor for the "netbios" type that hides the security-level and details buttons and
 * offers only the advanced settings page from NetbiosSettingsEditor.
 */
package com.cisco.pdm.b.ib.f.netbios;

import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;
import com.cisco.pdm.ui.ManagerApplet;

public class NetbiosInspectMap extends InspectMapEditor {

  public NetbiosInspectMap(ManagerApplet context) {
    super("netbios", "NetBIOS", context);
    form.securityLevelButton.setVisible(false);
    form.detailsButton.setVisible(false);
  }

  @Override
  public PanelCtrl createAdvancedController() {
    return new NetbiosSettingsEditor();
  }

  @Override
  protected SecurityLevelEditor createController() {
    return null;
  }

  @Override
  public String getPage() {
    return "netbios_inspect_map_edit";
  }
}
