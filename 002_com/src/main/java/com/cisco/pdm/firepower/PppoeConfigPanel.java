/*
 * Builds the PPPoE outside-interface wizard page. It has a header and a note naming the product, a
 * group name, a username and a password with confirmation, and a three-way choice of
 * authentication method. An IP address section either obtains the address through PPPoE or takes a
 * fixed address and mask, followed by a default-route check box. The constructor lays everything
 * out once and then fills the product name into the note. Two ButtonGroups make the authentication
 * buttons and the IP mode buttons exclusive within each set.
 */
package com.cisco.pdm.firepower;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.gui.swing.components.NetmaskField;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.text.LicensePanel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;
import com.jidesoft.utils.SystemInfo;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public final class PppoeConfigPanel extends JPanel implements
		ContextAware {
	
	/*****************************************************************
	 * PPPoE Config tab Construction Area
	 *****************************************************************/

	public PppoeConfigPanel() {
		// Layout and product-name formatting share one try block, so an exception during layout
		// skips the formatting and is only printed.
		try {
	         buildLayout();
	         // Fills the {0} in the note's message text with the product name; this runs after the
	         // label is already in the form, so the visible text is updated in place.
	         pppoeInfoText.setText(InputValidator.formatWithProductName(pppoeInfoText.getMessageText()));
			      	}
		catch (Exception e) { 
			 e.printStackTrace();
			}
	}

	void buildLayout() throws Exception {
		// max(54dlu;pref) makes the label column at least 54 dlu wide, or wider if a label needs
		// it, so the fields to its right start at the same place.
		FormBuilder builder = new FormBuilder(
				"margin, indent, max(54dlu;pref), lgap, pref, lgap, default:grow", this, true);

		builder.appendParagraphGap();
		builder.appendLine(titleLabel, 9);
		if (SystemInfo.isWindows()) builder.appendRelatedGap();
		builder.finishRow();
		builder.appendLine(pppoeInfoText, 7);
		// This indent is not undone, so every row below it stays indented; the IP section later
		// adds a second level for its address fields.
		builder.indent(1);

		groupNameLabel.setLabelFor(groupNameField);
		builder.append(groupNameLabel, 2);
		builder.appendFill(groupNameField);
		builder.appendSectionGap();

		builder.appendSectionTitle("User Authentication", 1);
		

		userNameLabel.setLabelFor(userNameField);
		builder.append(userNameLabel, 2);
		builder.appendLine(userNameField, 3);
		
		passwordLabel.setLabelFor(passwordField);
		builder.append(passwordLabel, 2);
		builder.appendLine(passwordField, 3);
		
		confirmPasswordLabel.setLabelFor(confirmPasswordField);
		builder.append(confirmPasswordLabel, 2);
		builder.appendLine(confirmPasswordField, 3);
		
		builder.appendSectionGap();

		builder.appendSectionTitle("Authentication Method", 1);
		
		// A nested builder pairs the method label with authMethodPanel, whose grid and buttons are
		// set up just after.
		FormBuilder panelBuilder = new FormBuilder("pref, lgap, pref");
		panelBuilder.appendPair(authMethodLabel, authMethodPanel);

		// One row of three cells, one per button; each button is added to the panel for display
		// and to authMethodGroup for exclusivity. None is selected here, so the page starts with
		// no method chosen.
		authMethodPanel.setLayout(new GridLayout(1, 3));
		authMethodPanel.add(papButton);
		authMethodGroup.add(papButton);
		authMethodPanel.add(chapButton);
		authMethodGroup.add(chapButton);
		authMethodPanel.add(mschapButton);
		authMethodGroup.add(mschapButton);
		
		builder.appendLine(panelBuilder.getPanel(), 6);
		

		builder.appendSectionGap();

		builder.appendSectionTitle("IP Address", 1);
		
		builder.appendLine(this.obtainIpButton, 4);
		// Both IP mode buttons join ipModeGroup so only one can be on; obtaining the address
		// through PPPoE is selected as the default just below.
		ipModeGroup.add(this.obtainIpButton);
		
		builder.appendLine(this.specifyIpButton, 4);
		ipModeGroup.add(this.specifyIpButton);
		
		this.obtainIpButton.setSelected(true);
		
		// Indents only the address and mask pair under the specify option; unindent then returns
		// to the earlier level before the default-route check box.
		builder.indent(1);
		this.ipAddressLabel.setLabelFor(this.ipAddressField);
		builder.appendPair(this.ipAddressLabel, this.ipAddressField);
		
		this.subnetMaskLabel.setLabelFor(this.subnetMaskField);
		builder.appendPair(this.subnetMaskLabel, this.subnetMaskField);
		
		this.subnetMaskField.prepare();
    	this.subnetMaskField.refresh();

		builder.unindent(1);
		
		builder.appendLine(defaultRouteCheck, 4);
	}

	
	JLabel groupNameLabel = new JLabel ("Group Name:");
	JTextField groupNameField = new JTextField();
	JLabel titleLabel= WizardLabels.createHeaderLabel("Outside Interface Configuration - PPPoE");
	WrappedLabel pppoeInfoText = new WrappedLabel("The {0} will be a PPPoE client on the outside interface.  Specify PPPoE client credentials.");
	
	TitledPanel authenticationPanel = new TitledPanel();
	JLabel userNameLabel = new JLabel("PPPoE Username:");
	JTextField userNameField = new JTextField();
	JLabel passwordLabel = new JLabel("PPPoE Password:");
	LicensePanel passwordField = new LicensePanel();
	JLabel confirmPasswordLabel = new JLabel("Confirm Password:");
	LicensePanel confirmPasswordField = new LicensePanel();
	TitledPanel authMethodPanel = new TitledPanel();
	
	/*****************************************************************
	 * IP Address Configuration Panel ("IP Address & Subnet Mask")
	 *****************************************************************/
	
	TitledPanel ipSpacer = new TitledPanel();
	Border etchedBorder = BorderFactory.createEtchedBorder(Color.white,
	           new Color(148, 145, 140));
	Border titledBorder = new TitledBorder(etchedBorder, "IP Address");
	

	JRadioButton obtainIpButton = new JRadioButton("Obtain IP Address using PPPoE");
	JRadioButton specifyIpButton = new JRadioButton("Specify an IP Address");
	ButtonGroup ipModeGroup = new ButtonGroup();
	JCheckBox defaultRouteCheck = new JCheckBox("Obtain default route using PPPoE");
	JLabel ipAddressLabel = new JLabel ("IP Address:");
	JLabel subnetMaskLabel = new JLabel ("Subnet Mask:");
	NetmaskField subnetMaskField = new NetmaskField();
	JTextField ipAddressField = new JTextField();

	
	/*****************************************************************
	 * Authentication Method panel
	 *****************************************************************/
	JLabel authMethodLabel = new JLabel("PPPoE Authentication Method:");
	ButtonGroup authMethodGroup = new ButtonGroup();
	JRadioButton papButton = new JRadioButton("PAP");
	JRadioButton chapButton = new JRadioButton("CHAP");
	JRadioButton mschapButton = new JRadioButton("MSCHAP");
	
	
	
	/**
	 * Set by setContext and returned by getContext; the layout never reads it.
	 */
	private ManagerApplet context;

    @Override
    public void setContext(ManagerApplet ctx) { 
    	this.context = ctx; 
    }
    
    @Override
    public ManagerApplet getContext() { 
    	return context; 
    }
}
