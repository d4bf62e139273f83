/*
 * The SCTP inspect-map editor. It hides the security-level and details buttons, has no
 * security-level controller, and edits match criteria through SctpMatchCriterionPanel.
 */
package com.cisco.pdm.b.ib.f.sctp;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;

public class SctpInspectMapView
    extends InspectMapEditor
{
    public SctpInspectMapView(ManagerApplet controller)
    {
        super("sctp", "SCTP", controller);
        this.form.securityLevelButton.setVisible(false);
        this.form.detailsButton.setVisible(false);
    }

    @Override
    public PanelCtrl createAdvancedController()
    {
        return new SctpMatchCriterionPanel(getContext());
    }

    @Override
    protected SecurityLevelEditor createController()
    {
        // No security-level editor exists here, which goes with the hidden security-level button.
        return null;
    }

    @Override
    public String getPage() {
        return "sctp_inspect_map_view";
    }
}
