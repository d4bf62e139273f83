/*
 * Binds a trust point combo box to the tunnel group's IKEv2 local trust point. readFromPolicy
 * selects the stored name in the combo, and writeToPolicy stores the selected name back, or null
 * when the combo is disabled.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.KeyTypeComboBox;
import com.cisco.pdm.authentication.ui.TrustPointEditor;

import javax.swing.JButton;

public class ConnectionStateRow
		extends TrustPointEditor
{
public ConnectionStateRow(final KeyTypeComboBox trustCombo,
                          final JButton refreshButton,
                          final ManagerApplet context)
{

		super(trustCombo, refreshButton, context);
}

@Override
public void writeToPolicy(final TunnelGroup tunnelGroup)
{
		// A disabled combo clears the stored trust point instead of writing whatever name the
		// combo still shows.
		if (!trustPointCombo.isEnabled()) {
				tunnelGroup.getIpsecAttributes().setIkev2LocalTrustPoint(null);
				return;
		}

		final String selectedName = trustPointCombo.getSelectedName();
		tunnelGroup.getIpsecAttributes().setIkev2LocalTrustPoint(selectedName);
}

@Override
public void readFromPolicy(final TunnelGroup tunnelGroup)
{
		final String originalName = tunnelGroup.getIpsecAttributes().getIkev2LocalTrustPoint();
		trustPointCombo.selectByName(originalName);
}

}
