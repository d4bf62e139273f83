/*
 * Binds an inherit box and a combo box to a policy's split tunnel policy, or to its IPv6 split
 * tunnel policy when alternateSource is set. The combo holds the three raw values, and a
 * MappedListCellRenderer wrapped around the combo's own renderer displays them with the readable
 * labels from tunnelLabels.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractComboBinding;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.MappedListCellRenderer;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Editor for combobox which maps names of tunnel policy properties.
 * 
 */
public class TunnelPolicyComboEditor extends AbstractComboBinding {
    
    /**
     * Shared by every instance; its keys must match the items added in reloadItems for the labels
     * to appear.
     */
    private static Map tunnelLabels = new HashMap();
    private boolean alternateSource;
    
    static {
        tunnelLabels.put("tunnelall", "Tunnel All Networks");
        tunnelLabels.put("tunnelspecified", "Tunnel Network List Below");
        tunnelLabels.put("excludespecified", "Exclude Network List Below");
    }

    /**
     * Select state as usual but use map renderer.
     */
    public TunnelPolicyComboEditor(
            JCheckBox checkBox,
            JComboBox combo,
            ManagerApplet context,
            boolean alternateSource) {
        
        super(checkBox, combo, context);
        combo.setRenderer(new MappedListCellRenderer(
                combo.getRenderer(), tunnelLabels));
        // Fixed at construction; the three-argument constructor passes false.
        this.alternateSource = alternateSource;
    }
    
    public TunnelPolicyComboEditor(
            JCheckBox checkBox,
            JComboBox combo,
            ManagerApplet context) {
        
        this(checkBox, combo, context, false);
    }

    @Override
    protected Setting selectState(Object policy) {
        
        if (alternateSource) {
            return ((GroupPolicy)policy).getRequiredAttributes().getClientAttributes().getIpv6SplitTunnelPolicy();
        } else {
            return ((GroupPolicy)policy).getRequiredAttributes().getClientAttributes().getSplitTunnelPolicy();
        }
    }

    @Override
    protected void reloadItems() {
        // These raw values are what the combo holds; the renderer maps each one to its label.
        comboBox.addItem("tunnelall");
        comboBox.addItem("tunnelspecified");
        comboBox.addItem("excludespecified");
    }
}
