/*
 * Swing form with two text fields for a default user and group and three mutually exclusive
 * protocol choices: None, HTTP and HTTPS. The constructor lays everything out once. The fields are
 * package-visible, so other classes read and set them directly.
 */
package com.cisco.pdm.b.ib.f.cloudwebsecurity;

import com.cisco.pdm.ui.FormValidator;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DefaultUserGroupPanel extends JPanel {
	JTextField defaultUserField = new JTextField(25);
    JTextField defaultGroupField = new JTextField(25);
    
    JRadioButton noneButton = new JRadioButton("None");
    JRadioButton httpButton = new JRadioButton("HTTP");
    JRadioButton httpsButton = new JRadioButton("HTTPS");
    
    public DefaultUserGroupPanel() {
        buildLayout();
    }

	private void buildLayout() {
    	ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this);
    	
    	// The left sub-form holds the two labelled text fields under their separators. Its
    	// "Protocol" separator heads the radio buttons, which sit in the right sub-form appended
    	// after it.
    	ExtendedFormBuilder left = new ExtendedFormBuilder("default, lgap, default, filler", true);
    	
    	left.appendParagraphGap();
    	left.appendSeparator("Default User and Group", 1);
    	left.appendLabelledLine("    Default User:", FormValidator.wrap(defaultUserField));
    	left.appendLabelledLine("    Default Group:", FormValidator.wrap(defaultGroupField));
    	left.appendParagraphGap();
    	left.appendSeparator("Protocol", 1);
    	
    	builder.appendLine(left.getPanel());
    	
    	ExtendedFormBuilder right = new ExtendedFormBuilder("margin, default, lgap, default, lgap, default, lgap, default, filler", true);
    	
    	right.indent();
    	right.append("Port: ", FormValidator.wrap(noneButton));
    	right.appendLinePair(FormValidator.wrap(httpButton), FormValidator.wrap(httpsButton));
    	
    	builder.appendLine(right.getPanel());
    	
    	// Grouping the buttons means selecting one clears the others. Because None is selected up
    	// front, exactly one choice is set from the start.
    	ButtonGroup group = new ButtonGroup();
    	group.add(noneButton);
    	group.add(httpButton);
    	group.add(httpsButton);
    	
    	// Default option selected
    	noneButton.setSelected(true);
    }
}
