/*
 * Lists Diameter inspect maps under the "diameter" key and opens each one in a
 * DiameterInspectMapView built with this panel's context.
 */
package com.cisco.pdm.avp.rule.editor;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;

/**
 * Lists Diameter inspect maps and opens them in the Diameter view.
 */
public class DiameterInspectMapEditor
    extends ClassMapListPanel
{
    public DiameterInspectMapEditor(TabPage page, ManagerApplet controller)
    {
        super(page, controller, "diameter", "Diameter");
    }

    @Override
    protected InspectMapEditor createInspectMapEditor()
    {
        return new DiameterInspectMapView(getContext());
    }
}
