/*
 * Lists the "sip" class maps under the display name SIP and opens each one in a
 * SipInspectMapPolicy built with the page's context.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;

/**
 * The SIP inspect maps; each map is edited in a SipInspectMapPolicy.
 */
public class SipInspectPolicy extends ClassMapListPanel
{
    public SipInspectPolicy( TabPage tabPage, ManagerApplet owner )
    {
        super( tabPage, owner, "sip", "SIP" );
    }

    @Override
    protected InspectMapEditor createInspectMapEditor()
    {
        return new SipInspectMapPolicy( getContext() );
    }
}
