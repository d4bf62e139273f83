/*
 * Edits a single IS-IS Network Entity Title entry for a table editor. initialize records the mode
 * and, in edit mode, loads the existing entry's NET into the panel field and keeps that entry as
 * the original. reset builds the resulting NetEntry from the field, getEditedValue returns it, and
 * isModified3 compares it with the original.
 */
package com.cisco.pdm.isis;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.isis.NetEntry;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.Component;

public class IsisNetEditor implements EditableItem {

    /**
     * Stays null until reset runs, so getEditedValue returns null before then.
     */
    private NetEntry entity;
    /**
     * Assigned only in edit mode and left unchanged in any other mode.
     */
    private NetEntry originalEntity;
    private int mode;
    private final NetTitlePanel panel = new NetTitlePanel();

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        // The caption is returned as a fixed key string.
        return "ae_isis_net";
    }

    @Override
    public String getTitle() {
        // mode 2 is the edit mode
        return (mode == 2 ? "Edit" : "Add")
	       + " Network Entity Title (NET)";
    }

    @Override
    public Component getComponent2() {
        return panel;
    }

    @Override
    public void initialize(int mode, Object value, Object extra) {
        // The mode is kept so that getTitle and reset can tell editing apart from adding after
        // initialize returns.
        this.mode = mode;
        if (mode == 2) {
	    final NetEntry netEntry = (NetEntry) value;
	    panel.netField.setText(netEntry.getNet());
	    originalEntity = netEntry;
        }
    }

    @Override
    public void reset() {
        // Each call builds a new entry from the trimmed field text and, outside edit mode, appends
        // it to the current device's NET list.
        entity = new NetEntry();
        entity.setNet(panel.netField.getText().trim());
        if (mode != 2) {
            MainFrameController.currentDevice().getRouterIsis().getNetEntries().addNetEntry(entity);
        }
    }

    @Override
    public Object getEditedValue() {
        return entity;
    }

    @Override
    public boolean isModified3() {
        // Compares the entry built by the last reset with the entry given to initialize in edit
        // mode.
        return !Validator2.areEqual(entity, originalEntity);
    }

}

