/*
 * Creates an SNMP map or edits the four deny-version flags of an existing one through an
 * SnmpMapPanel. setSnmpMap keeps the given map, saves a clone through backupMap for change
 * detection, and loads the view; a null map means add mode, which shows an editable name field
 * instead of the fixed name label and clears all four boxes. pdmValidate, in add mode, first
 * checks the name and creates the map, then copies the four check boxes into it. Edits are written
 * straight into the map that was passed in, not into a copy.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.gtpmap.SnmpMap;

import java.awt.Component;

public class SnmpMapEditor implements Labelled {
	public static final String SNMP_MAP_LABEL = "SNMP Map";
	public static final String ADD_TITLE = "Add SNMP Map";
	public static final String EDIT_TITLE = "Edit SNMP Map";

	private SnmpMapPanel view = new SnmpMapPanel();

	private SnmpMap snmpMap;
	private SnmpMap originalMap; // copy of map for change detection

	public SnmpMapPanel getView() {
			return view;
	}
	
	public SnmpMap getSnmpMap() {
	return snmpMap;
	}
	
	/**
	 * A null map means add mode, with no backup; otherwise the backup is a clone, so later writes
	 * to the live map cannot change it.
	 */
	public void backupMap(SnmpMap snmp) {    
			if (snmp == null) {
					originalMap = null; // add
			}
			else {
					originalMap = (SnmpMap) snmp.clone();
			}
	}

	/**
	 * Compares the live map with the backup taken when it was loaded; in add mode the backup is
	 * null, so the comparison is against null once pdmValidate has created the map.
	 */
	public boolean isChanged() {
			return !snmpMap.equals(originalMap);
	}

	/**
	 * The backup is taken before the view is loaded and before pdmValidate writes any flag, so
	 * isChanged sees every later edit.
	 */
	public void setSnmpMap(SnmpMap sMap) {
			snmpMap = sMap;
			backupMap(snmpMap);

			if (snmpMap == null) {
					view.hiddenLabel.setVisible(false);
					view.mapNameField.setVisible(true);
					view.mapNameField.setText("");
					view.v1Box.setState(false);
				view.v2Box.setState(false);
				view.v2cBox.setState(false);
				view.v3Box.setState(false);
			}
			else {
					view.mapNameField.setVisible(false);
				view.hiddenLabel.setVisible(true);
					view.hiddenLabel.setText(snmpMap.getMapName());
					view.v1Box.setState(snmpMap.getDenyVersion1());
				view.v2Box.setState(snmpMap.getDenyVersion2());
				view.v2cBox.setState(snmpMap.getDenyVersion2c());
				view.v3Box.setState(snmpMap.getDenyVersion3());
			}


	}

	/* begin Labelled implementation */

	public boolean pdmValidate() {
		// A null map means add mode: the name must pass the 63-character text check and must not
		// already exist among the device's SNMP maps. The map is created only after both checks
		// pass, so a failed attempt leaves it null and a later call runs the checks again.
		if (snmpMap == null) {
			String name = view.mapNameField.getTrimmedText();

			if (!FeatureFlags.validateTextInput((Object) view, (Component) view.mapNameField,
				  63))
					return false;
				if (AppContext.getDevice().getServiceConfig().getSnmpMaps().get(name) != null) {
					StringBuffer buf = new StringBuffer();
						buf.append("A SNMP Map by the name '");
						buf.append(name);
						buf.append("' already exists.");
						buf.append("\nPlease use a different value for SNMP Map Name.");
					FeatureFlags.showErrorAndFocus(view, view.mapNameField, buf.toString());
						return false;
				}
				snmpMap = new SnmpMap(name);
		}

		// Reached in both modes; in edit mode these calls change the caller's map directly.
		snmpMap.setDenyVersion1(view.v1Box.getState());
		snmpMap.setDenyVersion2(view.v2Box.getState());
		snmpMap.setDenyVersion2c(view.v2cBox.getState());
		snmpMap.setDenyVersion3(view.v3Box.getState());
		return true;
	}

	/**
	 * Edit mode changes the map only inside pdmValidate, so cancelling beforehand leaves it as it
	 * was.
	 */
	public boolean pdmCancel() {
			// no cleanup necessary
			return true;
	}

	public String pdmGetHelpURL() {
			return "ae_snmp_map";
	}

	/* end Labelled implementation */

}
