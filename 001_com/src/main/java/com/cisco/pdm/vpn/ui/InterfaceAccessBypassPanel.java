package com.cisco.pdm.vpn.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The page FlagCheckboxPanel shows: the bypass check box (sysopt connection flag 0x4) and the note
 * the connection-profile pages show beside the same box.
 */
class InterfaceAccessBypassPanel extends JPanel {
    JCheckBox bypassCheckBox = new JCheckBox("Bypass interface access lists for inbound VPN sessions");

    InterfaceAccessBypassPanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default", this);
        builder.appendLine(bypassCheckBox);
        builder.appendLine(new JLabel("Access lists from group policy and user policy always apply to the traffic."));
    }
}
