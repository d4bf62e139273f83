package com.cisco.pdm.b.ipsec.passthru;

import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Editor for the IPsec Pass Thru inspect map, offering a basic
 * (security level) view and an advanced parameter view.
 */
public class IpsecPassThruMapEditor extends InspectMapEditor {
    
    /**
     * The basic view passes false here, while the list panel's summary passes true.
     */
    @Override
    protected SecurityLevelEditor createController() {
        return new IpsecPassThruSummary(false, getContext());
    }
    @Override
    public PanelCtrl createAdvancedController() {
        return new IpsecPassThruEditor();
    }
    
    public IpsecPassThruMapEditor(ManagerApplet srvc) {
        super("ipsec-pass-thru", "IPsec Pass Thru", srvc);
    }
    
    /**
     * Returns the help page id of the active view.
     */
    @Override
    public String getPage() {
        // The help page follows the mode toggle, so switching views changes which page opens.
        return form.securityLevelButton.isSelected() ?
        "ipsec_inspect_map_basic" : "ipsec_inspect_map_view";
    }
}
