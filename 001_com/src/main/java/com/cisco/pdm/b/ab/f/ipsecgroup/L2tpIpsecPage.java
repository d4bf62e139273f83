/*
 * Configures the authentication server group for L2TP over IPsec. It passes the panel's combo,
 * manage button and two checkboxes to CheckedComboFieldEditor, which holds all the behaviour.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.pdm.authentication.ui.CheckedComboFieldEditor;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Editor for the authentication server group of L2TP over IPsec.
 */
class L2tpIpsecPage extends CheckedComboFieldEditor {

    /**
     * Creates a new L2tpIpsecPage instance.
     */
    L2tpIpsecPage(JComboBox serverGroupCombo, JButton manageServerGroupButton,
                  JCheckBox l2tpOverIpsecCheck, JCheckBox useLocalFallbackCheck,
                  boolean createFallbackByDefault, ManagerApplet context) {
        // The first string depends on the device that is current at construction: "ikev1" when it
        // supports the IKEv2 feature, otherwise "ipsec". The other constants go to the base class
        // unchanged.
        super(serverGroupCombo, manageServerGroupButton, TunnelGroup
                .supportsFeature(MainFrameController.currentDevice(),
                        TunnelGroup.Feature.IKEV2) ? "ikev1" : "ipsec",
                "l2tp-ipsec", l2tpOverIpsecCheck, useLocalFallbackCheck,
                createFallbackByDefault, 2, context);
    }
}
