/*
 * Shows an editable, reorderable table whose rows come from a ChildList, with "Move Up" and "Move
 * Down" offered in a right-click menu. loadSelection pulls the container configuration from the
 * current device and passes it to showEntry. The base MoveableTablePane drives the bindEntry,
 * createEntryController and createTableModel hooks overridden here.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.config.ContainerConfig;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.MoveableTablePane;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableStoreModel;

import javax.swing.JPopupMenu;

class OrderedListPanel extends MoveableTablePane {

    public OrderedListPanel(final ActionButtonSet button, ManagerApplet serverModel) {
        super(button, serverModel);
        // The Move Up and Move Down actions are looked up by name from the base pane, so those
        // names must match the ones it registers.
        final JPopupMenu contextMenu = new TableContextMenu(this);
        contextMenu.add(getAction("Move Up"));
        contextMenu.add(getAction("Move Down"));
        installPopupMenu(contextMenu);
    }

    private ChildList selectedItem;

    @Override
    protected void bindEntry(final Object entry) {
        // A null entry is replaced by a fresh empty ChildList, so the table model always loads a
        // non-null store and shows no rows.
        if (entry != null) {
            selectedItem = (ChildList) entry;
        }
        else {
            selectedItem = new ChildList();
        }

        ((TableStoreModel) tableModel).loadStore(selectedItem);
    }

    @Override
    protected EditableItem createEntryController() {
        return null != selectedItem ? createEditor((ContainerConfig) selectedItem) : createEditor(null);
    }

    private static EditableItem createEditor(final ContainerConfig value) {
        return new AutoUpdateServerPanel();
    }

    @Override
    protected VectorTableModel createTableModel() {
        return new CertificateServerTableModel();
    }

    /**
     * This overwrites selectedItem before showEntry, so later editor creation sees the device's
     * current container config.
     */
    public void loadSelection() {
        selectedItem = MainFrameController.currentDevice().getExtraSettings().getContainerConfig();
        showEntry(selectedItem);
    }

}
