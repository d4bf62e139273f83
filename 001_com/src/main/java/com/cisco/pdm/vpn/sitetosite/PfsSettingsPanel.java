/*
 * Edits the perfect forward secrecy mode of a crypto map entry through RadioChoiceEditor. The base
 * class drives the radio buttons and group combo, while this class supplies only the pfs getter
 * and setter and its search keywords.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class PfsSettingsPanel extends RadioChoiceEditor {
	
	public PfsSettingsPanel(JRadioButton offButton, JRadioButton onButton, JLabel onLabel, GroupComboBox groupBox, ManagerApplet context) {
		super(offButton, onButton, onLabel, groupBox, context);
	}
	
	public PfsSettingsPanel(JRadioButton offButton, JRadioButton onButton, JLabel onLabel, GroupComboBox groupBox, IpsecL2lProfile profile) {
		super(offButton, onButton, onLabel, groupBox, profile);
	}

	@Override
	protected String readMode(DynamicCryptoMapEntry connection) {
		return connection.getPfs();
	}
	
	@Override
	protected void writeMode(DynamicCryptoMapEntry connection, String value) {
		connection.setPfs(value);
	}
	
	@Override
	public String[] getKeywords() {
		return new String[] {
				getMapPrefix() + " pfs",
				"Perfect Forward Securecy",
				"PFS" };
	}
	
        /**
         * After the base load, the combo's advanced groups follow the parent profile's TFC setting
         * when a parent is attached.
         */
        @Override
        public  void loadFromConnection(DynamicCryptoMapEntry connection){
            super.loadFromConnection(connection);
            if(parent != null){
                modeCombo.setAdvancedGroups(parent.isTfcEnabled());
            }
        }
}
