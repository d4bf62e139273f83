/*
 * Loads and saves the trustpoint and send-chain flag of a static crypto map entry through a
 * certificate combo and a checkbox. On load, the trustpoint name becomes the identity certificate
 * it enrolled; on save, that certificate becomes a trustpoint name again. Neither direction
 * touches an entry that is not a CryptoMapStaticEntry.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.ui.MainFrameController;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * The static crypto map entry's device certificate row: the identity certificate combo ("-- None --"
 * first) and the send-CA-chain checkbox ("crypto map <map> <seq> set trustpoint <name> [chain]").
 * The usage 255 is the one EasyVpnRemotePanel passes for the same combo.
 */
public class TrustPointEditor extends CryptoMapRowBase {
	private JComboBox certificateCombo;
	private JCheckBox chainCheckBox;

	public TrustPointEditor(JComboBox certificateCombo, JCheckBox chainCheckBox, IpsecL2lProfile profile) {
		super(profile);
		this.certificateCombo = certificateCombo;
		this.chainCheckBox = chainCheckBox;
	}

	@Override
	public void loadFromConnection(DynamicCryptoMapEntry connection) {
		// The combo is refilled on every load, before the type check, so it lists the current
		// identity certificates even for a dynamic entry.
		CertTrustPoints.fillIdentityCombo(255, certificateCombo);
		if (!(connection instanceof CryptoMapStaticEntry))
			return;
		CryptoMapStaticEntry entry = (CryptoMapStaticEntry) connection;
		String name = entry.getTrustpoint();
		// A missing name, an unknown trustpoint or one with no identity entry all end in "-- None
		// --".
		Trustpoint anchor = (name == null) ? null
				: (Trustpoint) MainFrameController.currentDevice().getTrustpointRegistry().getTrustpoint(name);
		CertificateEnrollment ce = (anchor == null) ? null : CertTrustPoints.getIdentityEntry(anchor);
		if (ce != null) {
			certificateCombo.setSelectedItem(ce);
		} else {
			certificateCombo.setSelectedItem("-- None --");
		}
		chainCheckBox.setSelected(entry.isSendCertificateChain());
	}

	@Override
	public void saveToConnection(DynamicCryptoMapEntry connection) {
		if (!(connection instanceof CryptoMapStaticEntry))
			return;
		Object selected = certificateCombo.getSelectedItem();
		String name = null;
		// Any other selection, such as the "-- None --" string, leaves the name null; the chain
		// flag is still written with it.
		if (selected instanceof CertificateEnrollment) {
			name = CertTrustPoints.findBestTrustpoint((CertificateEnrollment) selected, 255).getTrustpointName();
		}
		((CryptoMapStaticEntry) connection).setTrustpointWithChain(name, chainCheckBox.isSelected());
	}

	@Override
	public String[] getKeywords() {
		return new String[] { getMapPrefix() + " trustpoint", chainCheckBox.getText() };
	}

	@Override
	protected JComponent getAnchor() {
		return certificateCombo;
	}
}
