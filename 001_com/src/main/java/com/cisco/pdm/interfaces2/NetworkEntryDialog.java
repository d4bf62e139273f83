package com.cisco.pdm.interfaces2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form of one allowed-host entry (NetworkEntryController): an IP address and its subnet mask.
 */
public class NetworkEntryDialog extends JPanel {
    JTextField addressField = new JTextField(15);
    SubnetMaskComboBox maskField = new SubnetMaskComboBox();

    public NetworkEntryDialog() {
        ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, default:grow", this);
        b.appendLabelledLine("IP Address:", addressField);
        b.appendLabelledLine("Subnet Mask:", maskField);
    }
}
