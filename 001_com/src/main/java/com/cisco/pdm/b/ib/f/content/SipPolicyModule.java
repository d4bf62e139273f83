package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.classmap.ui.ClassMapPanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;

/**
 * Class map panel for SIP: the "sip" class maps, each edited in a SipTrafficClassPage (as
 * SipInspect does).
 */
public class SipPolicyModule extends ClassMapPanel
{
    public SipPolicyModule( TabPage tabPage, ManagerApplet owner )
    {
        super( tabPage, owner, "sip" );
    }

    @Override
    protected MatchCriteriaEditor createCriteriaEditor()
    {
        return new SipTrafficClassPage( getContext() );
    }

    @Override
    public String getMapDisplayName()
    {
        return "SIP";
    }
}
