package com.cisco.pdm.multicast;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;

import javax.swing.JButton;
import javax.swing.table.TableModel;

/**
 * controls the tables.
 */
class PimTablePanel extends AbstractEntryController {
    /**
     * construct the form.
     * @param panel parent panel
     * @param app the application
     * @param enableButton button passed on as the save button
     */
    PimTablePanel(SharedTreePanel panel, ManagerApplet app, JButton enableButton) {
        // The shared-tree panel's table and its four buttons go to the base controller, which
        // manages their enabled state from here on.
        super(new ActionButtonSet(panel.groupTable,
                                  panel.addButton,
                                  panel.insertButton,
                                  panel.editButton,
                                  panel.deleteButton), app);
        // Column widths are in the table's column order.
        panel.groupTable.setColumnWidths(98, 160, 140);
        // Sorting is off, so rows stay in model order.
        panel.groupTable.setSortingEnabled(false);

        // The caller's enable button is registered as this controller's save button.
        setSaveButton(enableButton);

        // Editable applications hide Insert and install no context menu. Only the non-editable
        // case installs one.
        if (app.isEditable()) {
            panel.insertButton.setVisible(false);
        } else {
            this.installPopupMenu(new TableContextMenu(this));
        }
    }

    /**
     * construct the form.
     * @param panel parent panel
     * @param app the application
     */
    PimTablePanel(RendezvousPointPanel panel, ManagerApplet app) {
        super(new ActionButtonSet(panel.groupTable,
                                  panel.addButton,
                                  panel.insertButton,
                                  panel.editButton,
                                  panel.deleteButton), app);
        panel.groupTable.setColumnWidths(105, 170, 140);
        panel.groupTable.setSortingEnabled(false);
        // The rendezvous-point form always installs the context menu and leaves Insert visible.
        this.installPopupMenu(new TableContextMenu(this));
    }

    /**
     * update view
     * @param object Object to display
     */
    @Override
    protected void bindEntry(Object object) {
        ((AclEntryTableModel) tableModel).setAcl((AclEntryList) object);
    }

    /**
     * create the TableModel
     * @return TableModel
     */
    @Override
    protected VectorTableModel createTableModel() {
        // bindEntry casts tableModel to AclEntryTableModel, so this factory must keep returning
        // that type.
        return new AclEntryTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        return new MulticastGroupEditor();
    }

    /**
     * Enables or disables the table; a disabled table is cleared.
     * @param state true to enable
     */
    void setTableEnabled2(boolean state) {
        view.getTable().setEnabled(state);
        // Disabling the table also passes null to setAcl. The instanceof check skips this step for
        // any other model type.
        if (!state) {
            TableModel model = view.getTable().getModel();
            if (model instanceof AclEntryTableModel) {
                ((AclEntryTableModel) model).setAcl(null);
            }
        }
        // Action states are refreshed afterwards so the buttons follow the table's new state.
        super.updateActionStates();
    }
}
