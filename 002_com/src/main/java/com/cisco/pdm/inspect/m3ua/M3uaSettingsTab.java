/*
 * Binds the M3UA settings panel to an M3uaConfig. setData copies the config into the panel, and
 * reset writes every panel value back into the config. hasChanges works as a validation gate: it
 * refuses some variant changes while point codes exist and then checks both timeouts. setData must
 * run with a non-null config before reset or hasChanges, because both read the config field.
 */
package com.cisco.pdm.inspect.m3ua;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.m3ua.M3uaConfig;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.ui.MessageDialogs;

import java.util.List;

import javax.swing.JComponent;

class M3uaSettingsTab implements EditorPage {
	
	M3uaSettingsPanel panel; 
	M3uaConfig config;
	OpcRangePanel helper;

	M3uaSettingsTab() {
		panel = new M3uaSettingsPanel();
		helper = new OpcRangePanel();
	}

	@Override
	public void reset() {

		// Copies all seven panel values into the config; the variant is stored as the string form
		// of the selected item.
		config.setVariant(panel.ss7Variant.getSelectedItem().toString());
		config.setEndpointTimeout(panel.endpointTimeout.getTime());
		config.setSessionTimeout(panel.sessionTimeout.getTime());
		config.setStrictAspState(panel.aspCheck.isSelected());
		config.setDupuValidation(panel.dupuCheck.isSelected());
		config.setErrorValidation(panel.errorCheck.isSelected());
		config.setNotifyValidation(panel.notifyCheck.isSelected());
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public boolean hasChanges() {
		
		// Point codes already stored on the config; a listed variant change is refused while this
		// list is non-empty.
		List codes = config.getPointCodes();
		boolean changed = false;
		boolean ansi_to_itu = false;
		boolean ansi_to_japan = false;
		boolean china_to_japan = false;
		boolean china_to_itu = false;
		boolean japan_to_itu = false;
		boolean itu_to_japan = false;
		
		// Only six switches are flagged: ANSI to ITU or JAPAN, JAPAN to ITU, CHINA to JAPAN or
		// ITU, and ITU to JAPAN. Others, such as ITU to ANSI or any switch to CHINA, pass this
		// check.
		if (config.getVariant().equals("ANSI") && panel.ss7Variant.getSelectedItem().equals("ITU")) {
			 ansi_to_itu = true;
		} 
		
		if (config.getVariant().equals("ANSI") && panel.ss7Variant.getSelectedItem().equals("JAPAN")) {
			 ansi_to_japan = true;
		} 
		
		if (config.getVariant().equals("JAPAN") && panel.ss7Variant.getSelectedItem().equals("ITU")) {
			 japan_to_itu = true;
		} 
		
		if (config.getVariant().equals("CHINA") && panel.ss7Variant.getSelectedItem().equals("JAPAN")) {
			 china_to_japan = true;
		} 
		
		if (config.getVariant().equals("CHINA") && panel.ss7Variant.getSelectedItem().equals("ITU")) {
			china_to_itu = true;
		} 
		if (config.getVariant().equals("ITU") && panel.ss7Variant.getSelectedItem().equals("JAPAN")) {
			itu_to_japan = true;
		} 
		if (ansi_to_itu || ansi_to_japan || china_to_japan || china_to_itu || japan_to_itu || itu_to_japan) {
			changed = true;
		} else {
			changed = false;
		}
		// With stored codes and a flagged switch, a message is shown, the chooser is reset to the
		// stored variant and false is returned before any timeout check. Example: stored ANSI,
		// selected ITU and one point code result in the message and the selection returning to
		// ANSI.
		if(!codes.isEmpty() && changed) {
			MessageDialogs.showMessage(this, "OPC/DPC ranges under Inspections tab are based on the selected SS7 variant. Please" +
                    " delete all the OPC/DPC related configurations before changing the variant", 2);
			panel.ss7Variant.setSelectedItem(config.getVariant());
	        return false;
		} 
		// The session timeout is checked before the endpoint timeout, and the first invalid one
		// ends validation.
		if (!panel.sessionTimeout.validateInput()) {
	        return false;
	    }
	    if (!panel.endpointTimeout.validateInput()) {
	        return false;
	    }		
		return true;
	}

	@Override
	public void setData(InspectPolicyMap c) {
		if (c == null) {
			return;
		}
		this.config = (M3uaConfig) c;
		// Every control is refilled from the config, overwriting any edits made in the panel.
		panel.ss7Variant.setSelectedItem(config.getVariant());
		panel.endpointTimeout.setTimeValue(config.getEndpointTimeout());
		panel.sessionTimeout.setTimeValue(config
				.getSessionTimeout());
		panel.aspCheck.setSelected(config.isStrictAspState());
		panel.dupuCheck.setSelected(config.isDupuValidation());
		panel.errorCheck.setSelected(config.isErrorValidation());
		panel.notifyCheck.setSelected(config.isNotifyValidation());
	}

	public String getHelpText() {
		return "";
	}

}
