/*
 * Inspect-map editor for RADIUS accounting that hides the security-level and details buttons,
 * supplies RadiusParametersPanel as its advanced controller, and has no security-level controller.
 */
package com.cisco.pdm.radius;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;
import com.cisco.timezone.HelpManager;

public class RadiusAccountingPanel extends InspectMapEditor {

  public RadiusAccountingPanel(ManagerApplet context) {
    super("radius-accounting", "Radius-Accounting", context);

    form.securityLevelButton.setVisible(false);
    form.detailsButton.setVisible(false);
  }

  public PanelCtrl createAdvancedController() {
    return new RadiusParametersPanel(getContext());
  }

  protected SecurityLevelEditor createController() {
    return null;
  }

  /**
   * The help page comes from the advanced controller when it provides one; otherwise it is the
   * empty string.
   */
  public String getPage() {
    String page = "";
    if (advancedController != null) {
      if (advancedController instanceof HelpManager.HelpPageProvider) {
        page = ((HelpManager.HelpPageProvider) advancedController).getPage();
      }
    }

    return page;
  }

}
