/*
 * Lays out a form for choosing the authentication, authorization and accounting server groups and
 * the default group policy. It also holds an Authorization Settings group that selects how the DN
 * is turned into a username. The constructor calls layoutComponents once, which positions every
 * widget with absolute bounds in a 580 by 380 null-layout panel. The Choice lists start empty, and
 * no listeners are attached in this class.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.LinkWrappingLabel;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class AuthSettingsPanel extends Panel {
	LinkWrappingLabel infoLabel = new LinkWrappingLabel();
	Label authServerLabel = new Label();
	Choice authServerChoice = new Choice();
	Label authzServerLabel = new Label();
	Choice authzServerChoice = new Choice();
	Label acctServerLabel = new Label();
	Choice acctServerChoice  = new Choice();
	Label policyLabel = new Label();
	Choice policyChoice = new Choice();
	Checkbox authzRequiredCheckbox = new Checkbox();
	BeanPanel authSettingsGroup = new BeanPanel();
	Checkbox entireDnCheckbox = new Checkbox();
	Checkbox dnFieldsCheckbox = new Checkbox();
	/**
	 * Makes the two DN check boxes behave as radio buttons; no box is preselected in this class.
	 */
	CheckboxGroup dnCheckboxGroup = new CheckboxGroup();
	Label primaryDnLabel = new Label();
	Choice primaryDnChoice = new Choice();
	Label secondaryDnLabel = new Label();
	Choice secondaryDnChoice = new Choice();

    public AuthSettingsPanel() {
	try  {
	    layoutComponents();
	} catch (Exception e) {
	    // Layout errors are printed and swallowed, so construction never fails because of them.
	    e.printStackTrace();
	}
    }

    private void layoutComponents() throws Exception {
	setLayout(null);
	setSize(580, 380);

	// The href values are '!'-separated paths rather than web addresses; what a click on them does
	// depends on LinkWrappingLabel.
	infoLabel.setText("Select the <a href='Context!Configuration!Properties!AAA Setup!AAA Server Groups'>AAA server groups</a> and default <a href='Context!Configuration!VPN!General!Group Policy'>group policy</a> for WebVPN.");
	infoLabel.setBounds(new Rectangle(10, 10, 560, 28));

	authServerLabel.setText("Authentication Server Group:");
	// Rows step by 38 pixels (48, 86, then 162 and 200 after the check box row at 116), and each
	// Choice sits at x=197, 2 pixels below its label.
	authServerLabel.setBounds(new Rectangle(10, 48, 175, 28));

	authServerChoice.setBounds(new Rectangle(197, 50, 200, 28));

	authzServerLabel.setBounds(new Rectangle(10, 86, 175, 28));
	authzServerLabel.setText("Authorization Server Group:");
	authzServerChoice.setBounds(new Rectangle(197, 88, 200, 28));

	authzRequiredCheckbox.setLabel("Users must exist in the authorization database to connect");
	// Indented to x=35 so it reads as part of the authorization row above it.
	authzRequiredCheckbox.setBounds(new Rectangle(35, 116, 400, 28));

	acctServerLabel.setText("Accounting Server Group:");
	acctServerLabel.setBounds(new Rectangle(10, 162, 175, 28));
	acctServerChoice.setBounds(new Rectangle(197, 164, 200, 28));

	policyLabel.setBounds(new Rectangle(10, 200, 175, 28));
	policyLabel.setText("Default Group Policy:");
	policyChoice.setBounds(new Rectangle(197, 202, 200, 28));

	authSettingsGroup.setTitle("Authorization Settings");
	authSettingsGroup.setOption(0);
	authSettingsGroup.setMode(4);
	authSettingsGroup.setBounds(new Rectangle(10, 237, 560, 175));
	// The content panel gets its own null layout so the DN widgets below can use absolute bounds
	// relative to it, starting at (10, 10).
	authSettingsGroup.getContentPanel().setLayout(null);
	entireDnCheckbox.setLabel("Use the entire DN as the username");
	entireDnCheckbox.setBounds(new Rectangle(10, 10, 300, 28));
	entireDnCheckbox.setCheckboxGroup(dnCheckboxGroup);

	dnFieldsCheckbox.setLabel("Specify individual DN fields as the username:");
	dnFieldsCheckbox.setBounds(new Rectangle(10, 48, 300, 28));
	dnFieldsCheckbox.setCheckboxGroup(dnCheckboxGroup);

	primaryDnLabel.setText("Primary DN Field:");
	// The field labels are indented to x=20, under the second check box whose choices they belong
	// to.
	primaryDnLabel.setBounds(new Rectangle(20, 86, 125, 28));
	primaryDnChoice.setBounds(new Rectangle(186, 86, 200, 28));

	secondaryDnLabel.setText("Secondary DN Field:");
	secondaryDnLabel.setBounds(new Rectangle(20, 124, 125, 28));


	secondaryDnChoice.setBounds(new Rectangle(186, 124, 200, 28));
	authSettingsGroup.getContentPanel().add(entireDnCheckbox, null);

	authSettingsGroup.getContentPanel().add(dnFieldsCheckbox, null);
	authSettingsGroup.getContentPanel().add(primaryDnLabel, null);
	authSettingsGroup.getContentPanel().add(primaryDnChoice, null);
	authSettingsGroup.getContentPanel().add(secondaryDnLabel, null);
	authSettingsGroup.getContentPanel().add(secondaryDnChoice, null);
	this.add(infoLabel, null);
	this.add(authServerLabel, null);
	this.add(authServerChoice, null);
	this.add(authzServerLabel, null);
	this.add(authzServerChoice, null);
	this.add(authzRequiredCheckbox, null);
	this.add(acctServerLabel, null);
	this.add(acctServerChoice, null);
	this.add(policyLabel, null);
	this.add(policyChoice, null);
	this.add(authSettingsGroup, null);
    }

} // AuthSettingsPanel
