/*
 * Builds the Diameter inspect map dialog, whose advanced part is a DiameterMatchCriterionPanel of
 * match criteria. No security-level controller is created, so the buttons for that form are
 * hidden.
 */
package com.cisco.pdm.avp.rule.editor;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;

/**
 * Diameter inspect map dialog (policy/ui/InspectionEditorFactory). Like the SCTP map it has only
 * match criteria and no security-level form.
 */
public class DiameterInspectMapView
    extends InspectMapEditor
{
    public DiameterInspectMapView(ManagerApplet controller)
    {
        super("diameter", "Diameter", controller);
        // Hidden because createController returns null, so there is no security-level form for
        // these buttons to open.
        this.form.securityLevelButton.setVisible(false);
        this.form.detailsButton.setVisible(false);
    }

    @Override
    public PanelCtrl createAdvancedController()
    {
        return new DiameterMatchCriterionPanel(getContext());
    }

    @Override
    protected SecurityLevelEditor createController()
    {
        // Null means there is no security-level editor for Diameter maps.
        return null;
    }

    @Override
    public String getPage() {
        return "diameter_inspect_map";
    }
}
