/*
 * Binds the object selector combo to a group policy's VPN filter, or to its IPv6 VPN filter when
 * mode is 1024, which the boolean constructor picks for showServiceObjects true.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Binds ObjectSelectorBinding to a Setting in an
 * AttributeList.
 */

public class ComboSelectorBinding extends ObjectSelectorBinding {

    public ComboSelectorBinding(JCheckBox baseCheckBox, JComboBox objectName, JButton actionButton, ManagerApplet context) {
        this(baseCheckBox, objectName, actionButton, context, false);
    }

    public ComboSelectorBinding(JCheckBox baseCheckBox, JComboBox objectName, JButton actionButton, ManagerApplet context, boolean showServiceObjects) {
        super(baseCheckBox, objectName, actionButton, context, showServiceObjects);
    }

    protected Setting selectState(Object parts) {
        // mode is still 0 while the superclass constructor reads the default policy, so that first
        // read takes getVpnFilter.
        if (mode == 1024)
            return getPolicyOf(parts).getIpv6VpnFilter();
        return getPolicyOf(parts).getVpnFilter();
    }

}
