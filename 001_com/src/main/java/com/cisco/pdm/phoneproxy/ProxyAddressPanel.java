/*
 * Builds a Swing form with a private address and port, a choice of address translation, a public
 * address and port, and a secure or non-secure mode. The constructor does all the work and adds no
 * listeners, so the panel reacts to nothing by itself. The widgets stay in package-visible fields.
 * Two button groups make each radio pair exclusive. The layout is nested: a sub-form holding the
 * private address and port rows spans the outer form, and separators then open the translation and
 * security sections.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ProxyAddressPanel extends JPanel {
	ServiceEditor privateAddressField;
	JTextField privatePortField = new JTextField(5);
	ServiceEditor publicAddressField;
	JTextField publicPortField = new JTextField( 5 );
	JLabel portLabel = new JLabel( "Port:" );
	JLabel portRangeLabel = new JLabel( "(5000 - 6000)" );
	JRadioButton translateAddressOnlyButton = new JRadioButton( "Translate address only" );
	JRadioButton translateAddressAndPortButton = new JRadioButton( "Translate address and port" );
	JRadioButton secureButton = new JRadioButton("Secure");
	JRadioButton nonSecureButton = new JRadioButton("Non-secure");


	/**
	 * Passes a null applet, so both ServiceEditor instances are built without one.
	 */
	public ProxyAddressPanel() {
		this(null);
	}
	
	public ProxyAddressPanel(ManagerApplet applet) {
		//
		//At most one of the buttons can be selected at a time
		//
		ButtonGroup group = new ButtonGroup();
		// With these two in one group, selecting one translation type clears the other.
		group.add(translateAddressOnlyButton);
		group.add(translateAddressAndPortButton);
		
		
		// Group the radio buttons for the security.
		ButtonGroup securityGroup = new ButtonGroup();
		securityGroup.add(secureButton);
		securityGroup.add(nonSecureButton);
		
		// Component names tell apart two port fields that are otherwise built the same way.
		privatePortField.setName( "Private Port");
		publicPortField.setName( "Public Port");
		
		// Both address editors get the same length limit and the same allowed-flags value, so they
		// accept the same kinds of input.
		privateAddressField = new ServiceEditor(applet);
		privateAddressField.setMaxLength(15);
		privateAddressField.setAllowedFlags( 2101362 );
		
		publicAddressField = new ServiceEditor(applet);
		publicAddressField.setMaxLength(15);
		publicAddressField.setAllowedFlags( 2101362 );
		
		//
		//Build form
		//
		ExtendedFormBuilder subForm = new ExtendedFormBuilder("pref, lgap, max(130;pref), urgap, pref, lgap, pref, lgap, pref, filler");
		subForm.append("Private Address:",		 privateAddressField );
		// A new range label is created here because the portRangeLabel field is used in the public
		// port row, and a Swing component can have only one parent.
		subForm.appendLabelledLinePair("Port:", privatePortField, new JLabel ("(5000 - 6000)"));
		
		// The main form lays out directly into this panel. Unindent and indent bracket the
		// sub-form row, so only that row is placed at the outer level.
		ExtendedFormBuilder form = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, lgap, pref, filler", this, true);
		form.unindent();
		form.appendLineWithSpan( subForm.getPanel(), 11);
		form.indent();

		form.appendSeparator("Address Translation");
		
		// The two translation radios share one row inside a small sub-form, which then spans the
		// main form's columns next to its label.
		ExtendedFormBuilder radioSubForm = new ExtendedFormBuilder("pref, rgap, pref, filler");
		radioSubForm.appendLinePair(translateAddressOnlyButton,translateAddressAndPortButton);
		form.appendLabelledLineWithSpan("Translation Type:", radioSubForm.getPanel(), 8);
		
		form.append("Public Address:",	publicAddressField );
		form.appendLineTriple(portLabel, publicPortField, portRangeLabel );		
		form.appendSeparator("Security Mode");
		// The security radios are laid out as a pair in the same way and added as one labelled
		// line.
		ExtendedFormBuilder securitySubForm = new ExtendedFormBuilder("pref, rgap, pref");
		securitySubForm.appendLinePair(secureButton, nonSecureButton);
		form.appendLabelledLine("Security Mode:", securitySubForm.getPanel());
	}

}
