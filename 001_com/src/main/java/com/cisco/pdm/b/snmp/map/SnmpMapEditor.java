/*
 * Edits one SNMP map: the name plus one deny flag per SNMP version. initialize must run first; it
 * records the mode, keeps a clone for change detection and fills the panel. isActive validates the
 * name only when adding, and reset then either builds a new SnmpMap from the panel or updates the
 * existing one in place. getEditedValue returns whichever map results.
 */
package com.cisco.pdm.b.snmp.map;

import com.cisco.pdm.pdmdata.gateway.SnmpMap;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

/**
 * SNMP Version Map dialog page.
 */
public class SnmpMapEditor implements EditableItem {
    public static final String TITLE = "SNMP Map";
    public static final String ADD_TITLE = "Add SNMP Map";
    public static final String EDIT_TITLE = "Edit SNMP Map";

    /**
     * Created once in the constructor and reused for every initialize call.
     */
    private SnmpVersionPanel panel;
    private SnmpMap map;
    /**
     * Snapshot taken at initialize; isModified3 compares the edited map against it.
     */
    private SnmpMap originalMap;
    /**
     * Read by getTitle, isActive and reset; any value other than 2 is treated as adding a map.
     */
    private int mode;

    public SnmpMapEditor() { panel = new SnmpVersionPanel(); }

    @Override
    public Object getEditedValue() { return map; }
    @Override
    public String getTitle() {
        // mode 2 is edit mode
        return (mode == 2) ? EDIT_TITLE : ADD_TITLE;
    }
    @Override
    public Component getComponent2() { return panel; }

    private void copyOriginal(SnmpMap map) {
        if (map == null) {
            originalMap = null;
        } else {
            originalMap = (SnmpMap)map.clone();
        }
    }

    @Override
    public boolean isModified3() {
        // With no map yet, as when adding before reset has run, nothing counts as modified.
        if (map == null) { return false; }
        return !map.equals(originalMap);
    }

    @Override
    public void initialize(int mode, Object editedValue, Object context) {
        // Stored first because later calls depend on it.
        this.mode = mode;
        map = (SnmpMap) editedValue;
        copyOriginal(map);
        if (map == null) {
            // A blank name and all versions allowed is the starting state for a new map.
            panel.nameField.setText("");

            panel.snmpV1Box.setSelected(false);
            panel.snmpV2Box.setSelected(false);
            panel.snmpV2cBox.setSelected(false);
            panel.snmpV3Box.setSelected(false);
        } else {
            // The name cannot change when editing, because reset only updates the deny flags of an
            // existing map and never renames it.
            panel.nameField.setEnabled(mode != 2);
            panel.nameField.setText(map.getName());
            panel.snmpV1Box.setSelected(map.isDenyVersion1());
            panel.snmpV2Box.setSelected(map.isDenyVersion2());
            panel.snmpV2cBox.setSelected(map.isDenyVersion2c());
            panel.snmpV3Box.setSelected(map.isDenyVersion3());
        }
    }

    @Override
    public boolean isActive() {
        // Name checks only apply when adding; an edited map keeps its already unique name.
        if (mode != 2) {
            String name = panel.nameField.getTrimmedText();

            // map names are limited to 63 characters
            if (!MessageDialogs.validateInputFieldMaxLength(
                    panel, panel.nameField, 63)) {
                return false;
            }

            // Names are looked up trimmed in the current device's SNMP maps, so a name that
            // matches an existing map after trimming is rejected.
            if (MainFrameController.currentDevice().getSnmpMaps().get3(name) != null) {
                String msg = "A SNMP Map by the name '" + name + "' " +
                             "already exists.\n" +
                             "Please use a different value for SNMP Map Name.";
                MessageDialogs.showErrorAndFocus(panel, panel.nameField, msg);
                return false;
            }
        }
        return true;
    }

    @Override
    public void reset() {
        String name = panel.nameField.getText().trim();
        // Adding creates a fresh map from the trimmed name; editing keeps the map passed to
        // initialize and changes it in place, so that map must be non-null in edit mode.
        if (mode != 2) { map = new SnmpMap(name); }
        // Each checked box sets the matching deny flag, so checked means that version is
        // disallowed.
        map.setDenyVersion1(panel.snmpV1Box.isSelected());
        map.setDenyVersion2(panel.snmpV2Box.isSelected());
        map.setDenyVersion2c(panel.snmpV2cBox.isSelected());
        map.setDenyVersion3(panel.snmpV3Box.isSelected());
    }

    @Override
    public boolean isCancelAllowed() { return true; }

    @Override
    public String getCaption() { return "ae_snmp_map"; }
}
