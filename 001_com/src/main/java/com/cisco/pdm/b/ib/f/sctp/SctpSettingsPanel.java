/*
 * Lists SCTP inspect maps under the "sctp" key and uses SctpInspectMapView as the editor for each
 * map.
 */
package com.cisco.pdm.b.ib.f.sctp;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;

public class SctpSettingsPanel
    extends ClassMapListPanel
{
    public SctpSettingsPanel(TabPage page, ManagerApplet controller)
    {
        super(page, controller, "sctp", "SCTP");
    }

    @Override
    protected InspectMapEditor createInspectMapEditor()
    {
        return new SctpInspectMapView(getContext());
    }
}
