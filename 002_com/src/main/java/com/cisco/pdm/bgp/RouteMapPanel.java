package com.cisco.pdm.bgp;

import com.cisco.gui.swing.components.NetmaskField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.service.ui.field.AddressField;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The panel for setting up a network address and its route map.
 *
 */
final class RouteMapPanel extends JPanel
{

	/**
	 * The address field of this dialog.
	 */
	final AddressField addressField = new AddressField();

	/**
	 * The netmask field of this dialog.
	 */
	final NetmaskField netmaskField;

	/**
	 * The route map field of this dialog.
	 */
	final JComboBox routeMapCombo;

	/**
	 * The manage button for the route map field of this dialog.
	 */
	final JButton manageButton;

	/**
	 * Always created, but placed on the form only for non-IPv4 panels when the feature check below
	 * passes.
	 */
	final JTextField prefixNameField;

	/**
	 * Creates the RouteMapPanel.
	 */
	RouteMapPanel(boolean isIPV4)
	{
		FormBuilder fb;

		addressField.setColumns(15);
		netmaskField = new NetmaskField();




		addressField.setAddressType(2);

		routeMapCombo = new JComboBox();
		manageButton = new JButton("Manage...");
		prefixNameField = new JTextField();
        prefixNameField.setColumns(15);
		// Puts the route map combo and its manage button on one row, with the combo taking the
		// default width.
		FormBuilder fb2
		        = new FormBuilder("default, rgap, pref");
		fb2.appendPair(routeMapCombo, manageButton);

		fb = new FormBuilder("pref, lgap, default", this);
		// IPv4 uses separate address and netmask rows. Otherwise a single field takes the address
		// with its mask, and netmaskField is created but never added.
		if(isIPV4)
		{
		    fb.appendLabeled("Address:", InputValidator.wrapInPanel(addressField));
		    fb.appendLabeled("Netmask:", InputValidator.wrapInPanel(netmaskField));		    
		}
		else
		{
			if(!isIPV4 && Firewall.getInstance().isFeatureEnabled(331))
			{
					 fb.appendLabeled("Prefix Name:", InputValidator.wrapInPanel(prefixNameField));
			}
			fb.appendLabeled("IPv6 address/mask:", InputValidator.wrapInPanel(addressField));
		}
		// The route map row comes last in both layouts.
		fb.appendLabeled("Route Map:", fb2.getPanel());
	}



}
