package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * The static crypto map entry's IKE negotiation (phase1-mode) row: main mode, or aggressive mode
 * with the Diffie-Hellman group from the combo.
 */
public class IkeModeSelector extends RadioChoiceEditor {

	public IkeModeSelector(JRadioButton mainButton, JRadioButton aggressiveButton, JLabel groupLabel, GroupComboBox groupBox, IpsecL2lProfile profile) {
		super(mainButton, aggressiveButton, groupLabel, groupBox, profile);
	}

	@Override
	protected String readMode(DynamicCryptoMapEntry connection) {
		// main mode reports no group
		return (connection instanceof CryptoMapStaticEntry)
				? ((CryptoMapStaticEntry) connection).getIkeNegotiationGroup() : null;
	}

	@Override
	protected void writeMode(DynamicCryptoMapEntry connection, String value) {
		if (connection instanceof CryptoMapStaticEntry) {
			((CryptoMapStaticEntry) connection).setIkeNegotiation(value == null
					? CryptoMapStaticEntry.PHASE1_MODE_MAIN : CryptoMapStaticEntry.PHASE1_MODE_AGGRESSIVE, value);
		}
	}

	@Override
	public String[] getKeywords() {
		return new String[] { getMapPrefix() + " phase1-mode", onButton.getText() };
	}
}
