/*
 * Two 65-column text fields labelled User and Group. An exception during layout is printed and
 * swallowed, leaving the panel with whatever was laid out before it.
 */
package com.cisco.pdm.b.ib.f.cloudwebsecurity;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JPanel;
import javax.swing.JTextField;

class UserGroupPanel extends JPanel {
	/**
	 * Package-visible, so UserAndGroupMatchCriteria reads and fills these fields directly.
	 */
	JTextField userField = new JTextField(65);
    JTextField groupField = new JTextField(65);
    
    public UserGroupPanel() {
    	try {
    		layoutFields();
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    private void layoutFields() throws Exception {
    	ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref", this);
        
        builder.appendLabelledLine("User:", userField);
        builder.appendLabelledLine("Group:", groupField);

	}
    
}
