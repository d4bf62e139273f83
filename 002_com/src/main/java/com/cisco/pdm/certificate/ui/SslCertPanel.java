/*
 * Lays out an SSL certificate form with an interface selector and a primary certificate combo,
 * plus a load balancing certificate combo when requested. The no-argument constructor asks for
 * load balancing.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.db.InterfaceComboBox;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * SslCertPanel allows users to choose interface and corresponding id
 * certificate/load balancing certificate
 */

public class SslCertPanel extends JPanel
{
	WrappedLabel descriptionPanel = new WrappedLabel(
			"Specify a certificate to be used for SSL authentication on the interface.");
	InterfaceComboBox interfaceSelector = new InterfaceComboBox();
	JComboBox primaryCertCombo = new JComboBox();
	JComboBox loadBalancingCombo = new JComboBox();

	public SslCertPanel()
	{
		this(true);
	}

	public SslCertPanel(boolean loadBalancing)
	{
		// With load balancing, the description is replaced with text that also mentions VPN load
		// balancing; otherwise the initial text stays.
		if (loadBalancing)
			descriptionPanel
					.setText("Specify enrolled certificates to be used for SSL authentication and VPN load balancing on the interface.");
		FormBuilder fp = new FormBuilder("pref, lgap, pref:grow", this);
		// The description spans all three columns: label, gap and growing field.
		fp.appendSpanned(descriptionPanel, 3);
		fp.nextLine();		
		fp.appendLabeled("Interface:", interfaceSelector);		
		fp.appendLabeled("Primary Enrolled Certificate:", primaryCertCombo);
		// Without load balancing, loadBalancingCombo is still created but is not placed in the
		// form.
		if (loadBalancing)
		{
			fp.appendLabeled("Load Balancing Enrolled Certificate:", loadBalancingCombo);
		}

	}
}
