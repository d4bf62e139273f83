/*
 * Lays out a form for attaching a template to address prefixes: a template picker, an IPv4/IPv6
 * choice, and source and destination prefix fields for each family. The panel itself does not tie
 * the family choice to the fields, so enabling or filtering them is left to its users.
 */
package com.cisco.pdm.auth2;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class TemplatePrefixPanel extends JPanel {
	
	JComboBox templateCombo = new JComboBox();
    BoundedTextField sourceIpv4Prefix = new BoundedTextField();
    BoundedTextField destIpv4Prefix = new BoundedTextField();
    BoundedTextField sourceIpv6Prefix = new BoundedTextField();
    BoundedTextField destIpv6Prefix = new BoundedTextField();
    JRadioButton ipv4Button;
    JRadioButton ipv6Button;
    ButtonGroup addressFamilyGroup = new ButtonGroup();
	
    TemplatePrefixPanel() {
    	
    	sourceIpv4Prefix.setColumns(18);
    	destIpv4Prefix.setColumns(18);
    	// The IPv6 fields are wider; an IPv4 prefix with its length, a dotted quad plus /32, needs
    	// at most 18 characters.
    	sourceIpv6Prefix.setColumns(25);    	
    	destIpv6Prefix.setColumns(25);    	
    	ipv4Button = new JRadioButton("IPV4");
    	ipv6Button = new JRadioButton("IPV6");
    	addressFamilyGroup.add(ipv4Button);
    	// The group lets only one family button be selected at a time, and neither starts
    	// selected.
    	addressFamilyGroup.add(ipv6Button);
    	FormBuilder fb1 = new FormBuilder("pref, urgap, pref");
    	fb1.append(ipv4Button, ipv6Button);
    	FormBuilder fb = new FormBuilder("pref, lgap, pref ",this);
    	
    	fb.addLabeledRow("Template Name: ", templateCombo);
        fb.addFullRow(fb1.getPanel());
        fb.addLabeledRow("Source IPv4 prefix/length", sourceIpv4Prefix);
        fb.addLabeledRow("Destination IPv4 prefix/length", destIpv4Prefix);
        fb.addLabeledRow("Source IPv6 prefix/length", sourceIpv6Prefix);
        fb.addLabeledRow("Destination IPv6 prefix/length", destIpv6Prefix);
    }

}
