/*
 * Builds the first wizard form: four mutually exclusive proxy-function radio buttons under two
 * headings, each followed by an indented wrapping help label, plus a side icon label. The widgets
 * are package-private fields so that SelectFunctionPage can hide rows for unsupported features,
 * read the selected radio on apply, and swap the icon when the choice changes. All the work
 * happens in the constructor.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.icon.ImageResources;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FunctionSelectionPanel extends JPanel {
	ExtendedFormBuilder formBuilder = null;
	JRadioButton phoneProxyRadio = new JRadioButton("Phone Proxy");
	JRadioButton mobilityProxyRadio = new JRadioButton("Cisco Mobility Advantage Proxy");
	JRadioButton presenceProxyRadio = new JRadioButton("Cisco Presence Federation Proxy");
	JRadioButton imeProxyRadio = new JRadioButton("Cisco Intercompany Media Engine Proxy");
	/**
	 * Only these two help labels are fields, because SelectFunctionPage hides them together with
	 * their radios; the other two help labels are created inline and not referenced again.
	 */
	WrappingLabel remoteAccessHelp = new WrappingLabel("Enables secure communication of remote IP phones with Cisco Unified Communications Manager");
	WrappingLabel businessHelp = new WrappingLabel("Enables business-to-business calls through the Internet instead of the public switched telephone network");
	JLabel iconLabel = null;

	public FunctionSelectionPanel() {
		ButtonGroup group = new ButtonGroup();
		group.add(phoneProxyRadio);
		group.add(mobilityProxyRadio);
		group.add(imeProxyRadio);
		group.add(presenceProxyRadio);
	    // The group lets only one radio be selected at a time; phone proxy starts selected, and
	    // SelectFunctionPage moves the selection when that row is hidden.
	    phoneProxyRadio.setSelected(true);

		formBuilder = new ExtendedFormBuilder("indent, indent, filler", this, true);

		formBuilder.unindent();
		formBuilder.appendLabel("Use this wizard to configure a proxy on the ASA for remote access or business-to-business communication:", 4);
		formBuilder.indent();
		formBuilder.appendSeparator("Business Function");
		formBuilder.appendLabelLine("");
		formBuilder.appendLabel("Remote Access:", 3);

		formBuilder.indent();
		formBuilder.appendLineWithSpan(phoneProxyRadio, 2);
		formBuilder.indent();
		formBuilder.appendLine(remoteAccessHelp);
		formBuilder.unindent();
		formBuilder.appendLineWithSpan(mobilityProxyRadio, 2);
		formBuilder.indent();
		formBuilder.appendLine(new WrappingLabel("Enables secure connectivity between Cisco Unified Mobile Communicator and Cisco Mobility Advantage server"));
		// Steps back two levels, one for the help-text indent and one for the radio indent, so the
		// next heading lines up with the Remote Access heading.
		formBuilder.unindent(2);

		formBuilder.appendLabel("Business-to-Business:", 3);
		formBuilder.indent();
		formBuilder.appendLineWithSpan(presenceProxyRadio, 2);
		formBuilder.indent();
		formBuilder.appendLine(new WrappingLabel("Enables communication between a Cisco Unified Presence server and a Microsoft OCS or LCS, or a Cisco Unified Presence server in different enterprise domains"));
		formBuilder.unindent();
		formBuilder.appendLineWithSpan(imeProxyRadio, 2);
		formBuilder.indent();
		// This help label sits under the fourth radio and is hidden with it by SelectFunctionPage.
		formBuilder.appendLine(businessHelp);

	    // The returned label is kept so the icon can be replaced to match the selected radio.
	    iconLabel = WizardPage.addIconLabel(
	        formBuilder,
	        ImageResources.ucwizPpIcon,
	        true
	    );
	}
}
