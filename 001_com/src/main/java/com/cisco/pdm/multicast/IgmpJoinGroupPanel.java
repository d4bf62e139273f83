/*
 * Lists IGMP join groups as (interface, group address) rows in a MulticastGroupTableModel, loaded
 * from the device's IGMP table on open. The add, edit and delete buttons and the table's row
 * action all go through actionPerformed. It opens a reused JoinGroupDialog for add or edit, or
 * removes the selected row, and then refreshes the buttons. Each saved add, edit or removal
 * enables Apply, while opening the page disables it. isValid offers to enable multicast routing
 * when it is off but never blocks.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IgmpJoinGroupPanel extends PanelController implements ActionListener, ListSelectionListener
{
    private JoinGroupPanel view = new JoinGroupPanel();

    /**
     * Panel shown inside the dialog; saveGroup reads the chosen interface and group address
     * straight from its fields.
     */
    private MulticastGroupPanel2 dialogPanel;

    private JoinGroupDialog dialog;

    private MulticastGroupTableModel tableModel;

    public static final IpAddress MULTICAST_BASE = new IpAddress("224.0.0.0");

    public static final IpAddress RESERVED_MULTICAST_BASE = new IpAddress("240.0.0.0");

    public static final IpAddress NON_LOCAL_MULTICAST_BASE = new IpAddress("224.0.1.0");

    public IgmpJoinGroupPanel(TabPage tabPage, ManagerApplet manager)
    {
        super(tabPage, manager);
        this.view.table.setColumnWidths(125, 173);
        this.view.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.tableModel = new MulticastGroupTableModel();
        this.view.table.setModel(this.tableModel);
        this.registerListeners();

        // When the manager reports the page as editable, add and delete are hidden, leaving the
        // edit button, relabelled View, as the only action button.
        if (manager.isEditable())
        {
            this.view.addButton.setVisible(false);
            this.view.editButton.setText("View");
            this.view.deleteButton.setVisible(false);
        }
    }

    protected void registerListeners()
    {
        this.view.addButton.addActionListener(this);
        this.view.editButton.addActionListener(this);
        this.view.deleteButton.addActionListener(this);
        this.view.table.addRowActionListener(this);
        this.view.table.getSelectionModel().addListSelectionListener(this);
    }

    public Container createContent()
    {
        return this.view;
    }

    protected KeyedCollection getGroupCollection()
    {
        return MainFrameController.currentDevice().getMulticastRouting().getPim().getIgmpTable();
    }

    /**
     * Reloads the rows from the model each time the page opens and selects the first row. Apply is
     * disabled because the freshly loaded table matches the model.
     */
    public void onOpen()
    {
        this.tableModel.loadGroups(this.getGroupCollection());
        if (this.view.table.getRowCount() > 0)
        {
            this.view.table.selectRow(0);
        }

        this.updateButtons();
        this.getApplyButton().setEnabled(false);
    }

    /**
     * Dispatches on the event source, then refreshes the buttons, since an add, edit or removal
     * can change the row count and the selection.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if (source == this.view.addButton)
        {
            this.addGroup(event);
        }
        // A row action on the table behaves like the edit button while it is enabled.
        else if (source == this.view.editButton || source == this.view.table && this.view.editButton.isEnabled())
        {
            this.editGroup(event);
        }
        else if (source == this.view.deleteButton)
        {
            this.removeGroup(event);
        }

        this.updateButtons();
    }

    private static boolean isMulticastEnabled()
    {
        return MainFrameController.currentDevice().getMulticastRouting().isMulticastEnabled();
    }

    private void addGroup(ActionEvent event)
    {
        this.showGroupDialog(0);
    }

    private void editGroup(ActionEvent event)
    {
        if (this.view.table.getSelectedRow() >= 0)
        {
            this.showGroupDialog(1);
        }

    }

    private void removeGroup(ActionEvent event)
    {
        if (this.view.table.getSelectedRow() >= 0)
        {
            this.removeSelectedGroup();
            this.getApplyButton().setEnabled(true);
        }

    }

    /**
     * Mode 0 adds and mode 1 edits the selected row. The dialog is built on first use and reused;
     * for edit it is seeded with the row's interface and address, for add with nulls. Changes are
     * saved only when the dialog returns OK and reports a change, so OK with no edits leaves Apply
     * as it was.
     */
    private void showGroupDialog(int mode)
    {
        if (this.dialog == null)
        {
            this.dialogPanel = new MulticastGroupPanel2();
            this.dialog = new JoinGroupDialog(this.dialogPanel);
        }

        String groupAddress = null;
        IgmpInterface igmpInterface = null;
        String title;
        if (mode == 1)
        {
            title = "Edit IGMP Join Group";
            int selectedRow = this.view.table.getSelectedRow();
            GroupMembership membership = (GroupMembership) this.tableModel.getRowAt(selectedRow);
            igmpInterface = membership.interfaceConfig;
            groupAddress = membership.groupAddress;
        }
        else
        {
            title = "Add IGMP Join Group";
        }

        this.dialog.setInitialValues(igmpInterface, groupAddress);
        if (FrameDialog.showDialog(title, this.dialogPanel, this.dialog) == FrameDialog.RESULT_OK && this.dialog.isChanged())
        {
            this.saveGroup();
            this.getApplyButton().setEnabled(true);
        }

    }

    /**
     * Looks up the IGMP interface named in the dialog's combo. In edit mode it replaces the
     * selected row; in add mode it appends after the last row. It then selects that row. The
     * choice follows the dialog's own mode, not the argument passed to showGroupDialog.
     */
    private void saveGroup()
    {
        int selectedRow = this.view.table.getSelectedRow();
        IgmpInterface igmpInterface = MainFrameController.currentDevice().getMulticastRouting().getPim().getIgmpTable().findIgmpInterfaceByName((String) this.dialogPanel.interfaceCombo.getSelectedItem());

        if (this.dialog.getMode() == 1)
        {
            this.tableModel.setRow(selectedRow, new GroupMembership(igmpInterface, this.dialogPanel.groupAddressField.getText()));
        }
        else if (this.dialog.getMode() == 0)
        {
            selectedRow = this.view.table.getRowCount();
            this.tableModel.insertRow(selectedRow, new GroupMembership(igmpInterface, this.dialogPanel.groupAddressField.getText()));
        }

        this.view.table.selectRow(selectedRow);
    }

    /**
     * Removes the selected row and selects a neighbour. With 4 rows, removing row 3 leaves 3;
     * since 3 + 1 exceeds 3, row 2 is selected. Removing row 1 keeps index 1 selected, which is
     * now the next row.
     */
    public void removeSelectedGroup()
    {
        int selectedRow = this.view.table.getSelectedRow();
        if (selectedRow >= 0)
        {
            this.tableModel.removeRow(selectedRow);
            if (this.view.table.getRowCount() > 0)
            {
                if (selectedRow + 1 > this.view.table.getRowCount())
                {
                    this.view.table.selectRow(selectedRow - 1);
                }
                else
                {
                    this.view.table.selectRow(selectedRow);
                }
            }

        }
    }

    public void valueChanged(ListSelectionEvent event)
    {
        this.updateButtons();
    }

    /**
     * Edit and delete are enabled only when the table has rows and one of them is selected.
     */
    public void updateButtons()
    {
        if (this.view.table.getRowCount() == 0)
        {
            this.view.deleteButton.setEnabled(false);
            this.view.editButton.setEnabled(false);
        }
        else if (this.view.table.getSelectedRow() != -1)
        {
            this.view.deleteButton.setEnabled(true);
            this.view.editButton.setEnabled(true);
        }
        else
        {
            this.view.deleteButton.setEnabled(false);
            this.view.editButton.setEnabled(false);
        }
    }

    public void onUpdate()
    {
    }

    /**
     * Offers to enable multicast routing when it is off, and returns true whatever the answer, so
     * this check never holds the page back.
     */
    public boolean isValid()
    {
        if (!isMulticastEnabled())
        {
            String message = "Multicast routing is not enabled on your " + AsdmDeviceUtils.getDeviceTypeName()
                    + ". Do you want to enable it now?";

            if (FrameDialog.showOptionDialog(DeviceContext.getParentFrame(),
                    "Warning",
                    message,
                    0,
                    "Yes",
                    "No",
                    null,
                    null,
                    null)
                == FrameDialog.RESULT_OK)
            {
                MainFrameController.currentDevice().getMulticastRouting().setMulticastEnabled(true);
            }
        }

        return true;
    }

}
