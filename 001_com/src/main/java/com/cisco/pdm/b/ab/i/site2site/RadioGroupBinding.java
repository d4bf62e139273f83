/*
 * Binds two radio buttons, a label and a group combo box to a PfsSettingsPanel. The panel's map
 * entry and connection come from the wizard's protected networks and proposal.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.vpn.sitetosite.GroupComboBox;
import com.cisco.pdm.vpn.sitetosite.PfsSettingsPanel;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

class RadioGroupBinding extends CheckBoxPage {
	RadioGroupBinding(final Site2SiteContext wizard, JRadioButton firstRadio, JRadioButton secondRadio,
			JLabel label, GroupComboBox groupCombo) {
		super(wizard);
		// The anonymous subclass asks the wizard on every call instead of holding the values, so
		// later changes to the proposal or the protected networks are seen.
		primaryHandler = new PfsSettingsPanel(firstRadio, secondRadio, label, groupCombo, wizard.getContext()) {
			protected ExtendedAccessRule getMapEntry() {
				return wizard.getProtectedNetworks();
			}

			protected DynamicCryptoMapEntry getConnection() {
				return wizard.getProposal();
			}
		};
	}
}
