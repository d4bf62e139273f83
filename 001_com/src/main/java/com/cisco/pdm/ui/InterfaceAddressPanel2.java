/*
 * Builds a three-row labelled form with an interface combo box, an IP address editor fifteen
 * columns wide and a MAC address text field. The fields are package-visible, so enclosing code
 * fills and reads them directly.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

class InterfaceAddressPanel2 extends JPanel
{
    final JComboBox interfaceCombo;
    final ServiceEditor ipField;
    final JTextField macField;
    
    InterfaceAddressPanel2(final ManagerApplet applet) {
        interfaceCombo = new JComboBox();
        macField = new JTextField();
        ipField = new ServiceEditor(applet);
        ipField.setColumns(15);
        final ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow", this);
        builder.appendLabelledLine("Interface Name:", interfaceCombo);
        builder.appendLabelledLine("IP Address:", ipField);
        builder.appendLabelledLine("MAC Address:", macField);
    }
}
