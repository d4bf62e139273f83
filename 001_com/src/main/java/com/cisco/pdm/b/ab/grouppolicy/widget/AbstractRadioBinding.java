/*
 * Ties a table of list entries, driven by add, delete, reorder and optional browse and rename
 * buttons, to an entry-group Setting. The outer binding forwards the base check box state to
 * buttonArray and shows the setting's item list on load when it is not inherited. On save it
 * writes the table's current list back only while the base box is clear. ButtonArrayBinding
 * empties the table and disables its buttons when turned off, keeping the last shown list to bring
 * back when turned on.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.webvpn.WebvpnEntryGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.MoveableTablePane;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

/**
 * Abstract binding from a table with action buttons to an
 * entry list setting.
 */

public abstract class AbstractRadioBinding extends AbstractCheckBoxBinding {

    /**
     * Not assigned in this class; onCheckChanged, loadState and saveState all use it, so a
     * subclass must set it before they run.
     */
    protected MoveableTablePane buttonArray;

    public AbstractRadioBinding(JCheckBox baseCheckBox, ManagerApplet context) {
        super(baseCheckBox, context);
    }

    protected void onCheckChanged(boolean state) {
        buttonArray.setTableEnabled(!state);
    }

    protected void loadState(Setting x) {
        super.loadState(x);

        if (!x.isInherited()) {
            // The Setting must be a WebvpnEntryGroup, since it is cast without a check.
            buttonArray.showEntry(((WebvpnEntryGroup) x).getItemList());
        }
    }

    protected void saveState(Setting x) {
        super.saveState(x);
        if (!baseCheckBox.isSelected()) {
            ((WebvpnEntryGroup) x).setItemList((ChildList) buttonArray.getCurrentEntry());
        }
    }

    public abstract static class ButtonArrayBinding extends MoveableTablePane {

        private AbstractButton[] buttons;


        /**
         * List shown again when the table is re-enabled; starts empty, so enabling before any
         * disable shows an empty table.
         */
        private ChildList savedValue = new ChildList();

        public ButtonArrayBinding(EnhancedTable table,
                                  AbstractButton addButton,
                                  AbstractButton deleteButton,
                                  AbstractButton reorderButton,
                                  ManagerApplet context) {
            super(new ActionButtonSet(table, addButton, deleteButton, reorderButton), context);
            buttons = new AbstractButton[3];
            buttons[0] = addButton;
            buttons[1] = deleteButton;
            buttons[2] = reorderButton;
        }

        public ButtonArrayBinding(EnhancedTable table,
                                  AbstractButton addButton,
                                  AbstractButton deleteButton,
                                  AbstractButton reorderButton,
                                  AbstractButton browseButton,
                                  AbstractButton renameButton,
                                  ManagerApplet context) {
            super(new ActionButtonSet(table, addButton, deleteButton, reorderButton, browseButton, renameButton), context);
            buttons = new AbstractButton[5];
            buttons[0] = addButton;
            buttons[1] = deleteButton;
            buttons[2] = reorderButton;
            buttons[3] = browseButton;
            buttons[4] = renameButton;
        }

        public void setTableEnabled(boolean x) {
            super.setTableEnabled(x);

            if (!x) {
                for (int i = 0; i < buttons.length; i++) {
                    buttons[i].setEnabled(false);
                }

                if (currentEntry != null) {
                    // Only a non-null current entry replaces the saved list, so a table that
                    // showed nothing keeps the earlier list.
                    savedValue = (ChildList) currentEntry;
                }
                showEntry(new ChildList());
            } else {
                showEntry(savedValue);
            }
        }
    }

}
