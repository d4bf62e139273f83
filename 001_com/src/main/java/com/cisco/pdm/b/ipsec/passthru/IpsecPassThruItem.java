/*
 * Lists IPsec Pass Thru inspect maps, opening an IpsecPassThruMapEditor to edit entries.
 */
package com.cisco.pdm.b.ipsec.passthru;

import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * List panel for the IPsec Pass Thru inspect maps.
 */
public class IpsecPassThruItem extends ClassMapListPanel {
    
    @Override
    protected InspectMapEditor createInspectMapEditor() {
        return new IpsecPassThruMapEditor(getContext());
    }
    
    public IpsecPassThruItem(TabPage tp, ManagerApplet ctx) {
        // The summary is built with its first argument true, whereas the map editor builds its
        // summary with false.
        super( tp, ctx, "ipsec-pass-thru", "IPsec Pass Thru", new IpsecPassThruSummary(true, ctx));
    }
}
