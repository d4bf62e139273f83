/*
 * Editor for an MGCP map: a name, a command queue size, and a table of the map's queue rows.
 * initialize picks the mode and loads a working map, isActive validates the form, reset writes the
 * fields into that working map, and getEditedValue returns it. isModified3 compares the working
 * map with the map as loaded. The class also serves as an EditorPage, where setData opens it in
 * the gateways-and-call-agents mode.
 */
package com.cisco.pdm.b.ib.f.mgcpmap;

import com.cisco.pdm.pdmdata.gateway.MgcpMap;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.mgcp.MgcpMatch;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;

public class MgcpMapEditor implements EditableItem, EditorPage {
    /**
     * In this mode, initialize takes an MgcpMatch and edits its command queue, isActive accepts
     * without validating, and reset stores the result back into that MgcpMatch.
     */
    public final static int MODE_GATEWAYS_AND_CALL_AGENTS = 10;
    private MgcpMapEditPanel panel;
    // 0 = add, 2 = edit, MODE_GATEWAYS_AND_CALL_AGENTS = gateways and call agents
    private int mode;
    private MgcpMap original;
    private MgcpMap working;
    private MgcpMapEditorPage controller;
    MgcpMatch parentMap;

    public MgcpMapEditor(ManagerApplet a) {
        panel = new MgcpMapEditPanel();

        ActionButtonSet buttonSet = new ActionButtonSet(panel.getTable(),
                panel.getAddButton(), panel.getEditButton(), panel.getDeleteButton());

        controller = new MgcpMapEditorPage(buttonSet, a);

        // Sets widths for the table's three columns, left to right, with sorting kept off.
        panel.getTable().setColumnWidths(80, 135, 135);
        panel.getTable().setSortingEnabled(false);

        if (!MainFrameController.currentDevice().isMapPanelSupported())
            panel.mapPanel.setVisible(false);
    }

    @Override
    public void initialize(int modeArg, Object arg, Object policyType) {
        mode = modeArg;

        MgcpMap map;

        if (mode == MODE_GATEWAYS_AND_CALL_AGENTS) {
            parentMap = (MgcpMatch) arg;
            map = ((MgcpMatch) arg).getCommandQueue();
        } else
            map = (MgcpMap) arg;

        // Add mode starts from a new MgcpMap with a queue size of 200 and an editable name. Every
        // other mode edits a clone of the given map and keeps the given map as original for
        // isModified3.
        if (mode == 0) {
            working = new MgcpMap();
            panel.nameField.setText("");
            panel.queueSizeField.setText(String.valueOf(200));
            panel.nameField.setEditable(true);
            panel.nameField.setEnabled(true);
            panel.nameField.requestFocus();
        }
        else {
            original = map;
            working = (MgcpMap) map.clone();
            working.setOwner(null);
            panel.nameField.setText(map.getMapName());
            panel.queueSizeField.setText(String.valueOf(map.getCommandQueueSize()));
            panel.nameField.setEditable(false);
            panel.nameField.setEnabled(false);
            panel.queueSizeField.requestFocus();
        }

        // The table model and the controller are bound to the working map.
        controller.setModel(working.getQueue());
        controller.setMap(working);

    }

    @Override
    public boolean isActive() {
        if (mode == MODE_GATEWAYS_AND_CALL_AGENTS)
            return true;

        String name = null;

        // The name is checked in every mode except edit: at most 63 characters, and not already
        // used by a map on the current device. With "m1" already present, adding "m1" again fails
        // here.
        if (mode != 2) {
            if (!FormValidator.validateInputFieldMaxLength(panel, panel.nameField, 63))
                return false;

            name = panel.nameField.getTrimmedText();
            if (MainFrameController.currentDevice().getMgcpMaps().containsName(name)) {
                FormValidator.showErrorAndFocus(panel, panel.nameField, "MGCP Map " + name + " already exists.");
                return false;
            }
        }

        // The queue size is validated as an integer from 1 to Integer.MAX_VALUE by
        // validateIntegerFieldWithDefault.
        if (!FormValidator.validateIntegerFieldWithDefault(panel, panel.queueSizeField, 1, Integer.MAX_VALUE))
            return false;

        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_mgcp_map";
    }

    @Override
    public String getTitle() {
        if (mode == MODE_GATEWAYS_AND_CALL_AGENTS)
            return "Gateways and Call Agents";
        return (mode == 2 ? "Edit MGCP Map" : "Add MGCP Map");
    }

    @Override
    public Component getComponent2() {
        return panel;
    }

    @Override
    public void reset() {

        // In gateways mode, the working map replaces the parent MgcpMatch's command queue, and the
        // name and queue-size fields are not read.
        if (mode == MODE_GATEWAYS_AND_CALL_AGENTS) {
            parentMap.setCommandQueue((MgcpMap)getEditedValue());
        } else {
            if (mode == 0) {
                String name = panel.nameField.getTrimmedText();
                working.setMapName(name);
            }
            // Long.parseLong throws NumberFormatException on text that is not a number, so reset
            // relies on isActive having accepted this field.
            working.setCommandQueueSize(Long.parseLong(panel.queueSizeField.getTrimmedText()));
        }
    }

    @Override
    public Object getEditedValue() {
        return working;
    }

    @Override
    public boolean isModified3() {
        // initialize does not set original in add mode, so the short-circuit on mode == 0 keeps
        // equals from being called on it.
        return ((mode == 0) || !original.equals(working));
    }

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public boolean hasChanges() {
		return true;
	}

	@Override
	public void setData(InspectPolicyMap currentMap) {
		// The InspectPolicyMap is passed as arg and is cast to MgcpMatch inside initialize.
		initialize(MODE_GATEWAYS_AND_CALL_AGENTS, currentMap, null);
	}

	public void attachButton(JButton saveButton) {
		controller.setSaveButton(saveButton);
	}
}
