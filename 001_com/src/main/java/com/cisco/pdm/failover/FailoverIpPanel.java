/*
 * A form row set for one failover interface: an interface combo with a caller-given label, a
 * logical name, active and standby address editors built from the wizard's model, and a subnet
 * mask field.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.NetmaskPrefixLabel;
import com.cisco.ui.widgets.SwitchableTextPanel;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel to change IP addresses
 */
public class FailoverIpPanel extends JPanel {

	JComboBox interfaceBox = new JComboBox();
    JTextField logicalName = new TextField();
    ServiceEditor activeIp, standbyIp;
    NetmaskPrefixLabel subnetMaskLabel = new NetmaskPrefixLabel("Subnet Mask:");
    SwitchableTextPanel subnetMaskField = new SwitchableTextPanel();
    ExtendedFormBuilder layout;

    /**
     * The string becomes the label for the interface combo, for example "State Interface:" when
     * StatefulFailoverPanel builds it.
     */
    public FailoverIpPanel(HaScalabilityWizard wizard, String string) {
        activeIp   = new ServiceEditor(wizard.getModel());
        standbyIp  = new ServiceEditor(wizard.getModel());
        subnetMaskField.reset();
        subnetMaskField.clear();
        subnetMaskField.setText("255.255.255.0");
        layout = new ExtendedFormBuilder("pref, lgap, pref", this);
        layout.appendLabelledLine(string, interfaceBox);
        layout.appendLabelledLine("Logical Name:", logicalName);
        layout.appendLabelledLine("Active IP Address:", activeIp);
        layout.appendLabelledLine("Standby IP Address:", standbyIp);
        layout.appendLinePair(subnetMaskLabel, subnetMaskField);
    }
}
