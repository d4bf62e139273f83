/*
 * Class-map manager for SIP that plugs SIP-specific names and the SIP match-criteria editor into
 * ClassMapManagePanel.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Concrete implementation of class-maps manager for SIP module.
 */
public class SipInspect extends ClassMapManagePanel {

    public SipInspect(ManagerApplet context) {
        super(context);
    }

    @Override
    protected MatchCriteriaEditor createEditPanel() {
        // Each call builds a new SipTrafficClassPage with the same applet context.
        return new SipTrafficClassPage(getContext());
    }

    @Override
    public String getMapDisplayName() {
        return "SIP";
    }

    @Override
    public String getMapTypeKey() {
        // The same "sip" key that SipRequestMethodPanel reports as its class-map type.
        return "sip";
    }

    @Override
    public String getCaption() {
        // Returns null, so no caption is supplied.
        return null;
    }
}
