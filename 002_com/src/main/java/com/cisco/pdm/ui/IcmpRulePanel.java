/*
 * Lays out the input fields for an ICMP rule: type, interface and action choices, an address
 * picker with an "Any Address" option, and a mask field. The constructor builds the context-bound
 * address picker first, because initLayout sizes and places it. A layout failure is only printed,
 * which leaves the panel partly built. The components are package-private fields, so other code in
 * the package can fill and read them.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.widget.InputField;
import com.cisco.gui.swing.widget.FieldLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.service.ui.field.AddressField2;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IcmpRulePanel extends JPanel
{
    JComboBox icmpTypeCombo = new JComboBox();
    JComboBox interfaceCombo = new JComboBox();
    AddressField2 addressPicker = null;
    JCheckBox anyAddressCheck = new JCheckBox("Any Address");
    InputField maskField = new InputField();
    JComboBox actionCombo = new JComboBox();
    JLabel ipLabel = new JLabel("IP Address:");
    FieldLabel maskLabel = new FieldLabel("Mask:");

    public IcmpRulePanel(ManagerApplet context)
    {
        addressPicker = new AddressField2(context);
        try
        {
            initLayout();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void initLayout() throws Exception
    {
        addressPicker.setFieldColumns(25);
        // The 25 by 20 preferred sizes are set before the builder adds the components.
        icmpTypeCombo.setPreferredSize(new Dimension(25, 20));
        interfaceCombo.setPreferredSize(new Dimension(25, 20));
        maskField.setPreferredSize(new Dimension(25, 20));
        actionCombo.setPreferredSize(new Dimension(25, 20));

        // The spec declares three pref columns separated by lgap gaps, then a filler. The address
        // row uses all three columns, for the label, the picker and the checkbox.
        FormBuilder layout = new FormBuilder("pref, lgap, pref, lgap, pref, filler", this, false);
        layout.appendLabeled("ICMP Type:", icmpTypeCombo);
        layout.appendLabeled("Interface:", interfaceCombo);
        layout.appendLabeled("Action:", actionCombo);
        layout.appendRow(ipLabel, addressPicker, anyAddressCheck);
        // The mask label is kept as a field rather than built from text, so code holding the panel
        // can reach it.
        layout.appendLabelPair(maskLabel, maskField);
    }
}
