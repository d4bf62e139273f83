/*
 * Edit dialog for IP-options inspect maps: it hides the security-level and details toggles and
 * supplies IpOptionsMapController as its advanced panel, with no security-level controller.
 */
package com.cisco.pdm.ipoptions.ui;

import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;
import com.cisco.pdm.ui.ManagerApplet;

public class IpOptionsMapEditor extends InspectMapEditor {

    public IpOptionsMapEditor(ManagerApplet context) {
        super("ip-options","IP-Options",context);
        form.securityLevelButton.setVisible(false);
        form.detailsButton.setVisible(false);
    }

    @Override
    public PanelCtrl createAdvancedController() {
        return new IpOptionsMapController();
    }

    @Override
    protected SecurityLevelEditor createController() {
        return null;
    }

    @Override
    public String getPage() {
        // Help page key for this editor.
        return "ip_options_inspect_map_edit";
    }

}
