/*
 * Builds a form for the private and public media termination addresses and the port range. It
 * stacks a wrapping help text, one row per MTA with its address field and subnet label, and a Port
 * Settings section holding a nested two-field form, then wraps the whole layout with the private
 * MTA icon.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.TypedTextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.wizard.control.TextField;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Configure the public and private MTAs and ports.
 * 
 */
public class MtaAddressPanel extends JPanel
{
	/**
	 * Shown at full width above the fields; the \n and \t characters lay the criteria out as an
	 * indented list.
	 */
	private static final String HELP_TEXT = 
		"Configure Media Termination Addresses (MTA).  A media termination address must be " +
		"an unused IP address that meets the following criteria:\n" +
		"\n" +
		"\t- It must be a publically routable address other than the IP address of the interface.\n" +
		"\t- It must be within the same subnet as the interface IP address.\n" +
		"\t- It cannot overlap with existing static NAT pools or NAT rules.\n" +
		"\t- It cannot be the same as a Cisco Unified CM's or a TFTP server's IP address.";
		
	
	JLabel panel;
	
	/**
	 * The {0} in these label texts is not filled in by this class.
	 */
	JLabel privateLabel = new JLabel("Private ({0}) MTA:");
	JLabel publicLabel = new JLabel("Public ({0}) MTA:");
	JLabel privateSubnetLabel = new JLabel("(subnet {0})");
	JLabel publicSubnetLabel = new JLabel("(subnet {0})");

	JTextField privateMtaField = new JTextField(15);
	JTextField publicMtaField = new JTextField(15);
	
	TypedTextField minPortField = new TypedTextField(50);
	TextField maxPortField = new TextField(50);

    public MtaAddressPanel()
    {
    	panel = null;

    	privateMtaField.setName("Private MTA");
    	publicMtaField.setName("Public MTA");
		
		minPortField.setColumns(5);
		maxPortField.setColumns(5);

		// Six columns, namely label, gap, field, gap, subnet label and filler; the help text and
		// port section span all six.
		ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, filler", this);

		b.appendLineWithSpan(new WrappingLabel(HELP_TEXT), 6);
		b.appendParagraphGap();
		
		b.appendLineTriple(privateLabel, privateMtaField, privateSubnetLabel);
		b.appendLineTriple(publicLabel, publicMtaField, publicSubnetLabel);
	
		ExtendedFormBuilder b2 = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, filler", true);
		b2.append("Minimum Port:", minPortField);
		b2.appendLabelledLine("Maximum Port:", maxPortField);
		
		b.appendSeparator("Port Settings");
		b.appendLineWithSpan(b2.getPanel(), 6);
		
	    // panel holds the icon-wrapped result; it is null only until this line runs.
	    panel = WizardPage.addIconLabel(b, ImageResources.ucwizPpMtaPrivateIcon, true);
	}
}
