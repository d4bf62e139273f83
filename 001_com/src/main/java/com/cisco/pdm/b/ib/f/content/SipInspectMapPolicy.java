package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;

/**
 * SIP inspect map dialog: its settings are the SipInspectionsPanel tabs; SIP maps use no
 * security levels, so both security controls are hidden (as for RTSP).
 */
public class SipInspectMapPolicy extends InspectMapEditor
{
    public SipInspectMapPolicy( ManagerApplet owner )
    {
        super( "sip", "SIP", owner );
        form.securityLevelPanel.setVisible( false );
        form.detailsButton.setVisible( false );
    }

    @Override
    public String getPage()
    {
        return "sip_inspect_map_view";
    }

    @Override
    public PanelCtrl createAdvancedController()
    {
        return new SipInspectionsPanel( getContext() );
    }

    @Override
    protected SecurityLevelEditor createController()
    {
        return null;
    }
}
