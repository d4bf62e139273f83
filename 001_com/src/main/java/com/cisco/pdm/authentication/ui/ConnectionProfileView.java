/*
 * Defines what the connection-profile screen must expose: a profile table, a drop-down check box
 * and the inherited toolbar buttons. It also holds constants shared by every implementation: intro
 * text with an HTML link to a certificate-to-profile map page, a confirmation message shown before
 * the bypass option is turned off, and a single bypass panel.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * View for configuring the SSL VPN connection profile.
 */
public interface ConnectionProfileView extends ToolbarButtons
{
	public EnhancedTable getProfileTable();
	public JCheckBox getDropDownCheckBox();

	public static final String anyConnectMapLink = "<a href='Context!Configuration!Remote Access VPN!!Advanced!Certificate to AnyConnect and Clientless SSL VPN Connection Profile Maps'>here</a>";
	public static final String ipsecMapLink = "<a href='Context!Configuration!Remote Access VPN!!Network (Client) Access!Advanced!IPsec!Certificate to Connection Profile Maps'>here</a>";
	public static final String mapIntroPlain = "Connection profile (tunnel group) specifies how user is authenticated and other parameters. " +
			"You can configure the mapping from certificate to connection profile ";
	/**
	 * Each intro is the plain sentence with its link anchor and a full stop appended, so it reads
	 * "...connection profile here." with "here" as the link.
	 */
	public static final String mapIntroAnyConnect = mapIntroPlain + anyConnectMapLink + ".";
	public static final String mapIntroIpsec = mapIntroPlain + ipsecMapLink + ".";
	public static final String disableTrafficWarning =
		"Disabling this option could disrupt traffic flowing through the IPSec/SSL VPN connections. " + 
		"To avoid service disruption, make sure that the VPN traffic is explicitly allowed on all " + 
		"required interfaces.\nWould you like to continue?";	
	/**
	 * As an interface constant, this one panel is created when the interface is initialized and is
	 * shared by every user of ConnectionProfileView, and a Swing component can sit in only one
	 * container at a time.
	 */
	public static final BypassAccessListPanel bypassPanel = new BypassAccessListPanel();
	static class BypassAccessListPanel extends JPanel
	{
		JCheckBox bypassCheckBox = new JCheckBox("Bypass interface access lists for inbound VPN sessions");;
		final String accessListNote = "Access lists from group policy and user policy" .concat(" ").concat("always apply to the traffic.");
		
		BypassAccessListPanel()
		{
			ExtendedFormBuilder epb = new ExtendedFormBuilder("pref");
			epb.appendLine(bypassCheckBox);
			// The inner builder's panel holds the check box and is added to this panel as the
			// first line, with the note label as the second line below it.
			ExtendedFormBuilder optionsCol = new ExtendedFormBuilder("default", this);
			optionsCol.appendLine(epb.getPanel());
			optionsCol.appendLine(new JLabel(accessListNote));
		}
		
		public JCheckBox getBypassCheckBox()
		{
			return this.bypassCheckBox;
		}
	}
}
