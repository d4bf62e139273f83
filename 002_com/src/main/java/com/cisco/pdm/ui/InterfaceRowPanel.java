/*
 * Three-row form for one interface entry: a name combo, an IP address field and a MAC address text
 * field, each paired with a label.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.service.ui.field.AddressField2;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

class InterfaceRowPanel extends JPanel
{
    final JComboBox interfaceCombo = new JComboBox();
    final AddressField2 ipField;
    final JTextField macField = new JTextField();

    InterfaceRowPanel(ManagerApplet context)
    {	ipField = new AddressField2(context);
    	ipField.setFieldColumns(15);
    	
        ExtendedFormBuilder layout = new ExtendedFormBuilder("pref, lgap, pref:grow", this);

        layout.appendField("Interface Name:", interfaceCombo);
        layout.appendField("IP Address:", ipField);
        layout.appendField("MAC Address:", macField);
    }
}
