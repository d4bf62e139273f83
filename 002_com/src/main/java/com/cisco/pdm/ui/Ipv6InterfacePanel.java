/*
 * Lays out one row: an interface name combo with a "Use IPv6 Address" check box after it.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class Ipv6InterfacePanel extends JPanel {
	// Member attributes
    JCheckBox ipv6CheckBox = new JCheckBox();
    JComboBox<String>  interfaceNameCombo = new JComboBox<>(); 
    
    public Ipv6InterfacePanel(){
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    void buildLayout() throws Exception {
        
        ipv6CheckBox.setText("Use IPv6 Address");        
        FormBuilder fb = new FormBuilder("pref, filler, pref,urgap,pref", this, true);        
        // The leading spaces in the label text push "Interface Name:" to the right.
        fb.appendLabeledPair("                 Interface Name:", interfaceNameCombo, ipv6CheckBox);

    }
}
