/*
 * Edits the boundary filter for one multicast interface: a fixed interface, an Auto-RP removal
 * checkbox and an ordered table of (action, group address, netmask) rows held in a
 * FilterRuleTableModel. loadFilter fills the view from a BoundaryFilter and its AclEntryList. The
 * buttons and row actions open a reused entry dialog or remove rows, and saveFilter writes the
 * table back as a standard access list linked to the filter by name. updateButtons runs on each
 * selection change and keeps insert, edit and delete enabled only while a row is selected.
 * isActive, isCancelAllowed and getCaption answer the dialog that hosts this controller.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.AceEntry;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.multicast.BoundaryFilter;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Serves as its own listener for the buttons, table row actions and selection changes, and as the
 * ReorderableItems hooks of the hosting dialog.
 */
public class BoundaryFilterController implements ActionListener, ListSelectionListener, ReorderableItems
{
    public AutoRpBoundaryPanel view;
    private MulticastGroupEntryEditor filterDialog = null;
    private MulticastGroupEntryPanel filterDialogPanel = null;
    /**
     * Filter last loaded or saved; null when loadFilter received none, until saveFilter gets or
     * creates one.
     */
    private BoundaryFilter filterEntry = null;
    /**
     * Access list behind the rows; saveFilter replaces all of its entries at once.
     */
    private AclEntryList filterConfig = null;
    public int mode = 0;
    public static final int ACTION_ADD = 1;
    public static final int ACTION_INSERT = 2;
    public static final int ACTION_EDIT = 3;
    public static final int ACTION_REMOVE = 4;
    private FilterRuleTableModel tableModel;

    public BoundaryFilterController(AutoRpBoundaryPanel panel)
    {
        this.view = panel;

        this.view.boundaryTable.setColumnWidths(110, 83, 140, 110);
        // Sorting stays off because saveFilter writes entries in table row order, so the order
        // shown is the order of the access list.
        this.view.boundaryTable.setSortingEnabled(false);

        this.tableModel = new FilterRuleTableModel();
        this.view.boundaryTable.setModel(this.tableModel);

        this.populateInterfaces();
    }

    /**
     * Fills the combo with each device interface name and registers this controller's listeners;
     * it is called once, from the constructor, so the listeners are added only once.
     */
    private void populateInterfaces()
    {
        this.view.interfaceCombo.removeAllItems();
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();
        for (int i = 0; i < interfaces.length; i++)
        {
            this.view.interfaceCombo.addItem(interfaces[i].getNameIf());
        }

        // The combo is read-only, so the interface is whatever loadFilter selects.
        this.view.interfaceCombo.setEnabled(false);

        this.view.insertButton.addActionListener(this);
        this.view.addButton.addActionListener(this);
        this.view.editButton.addActionListener(this);
        this.view.deleteButton.addActionListener(this);
        this.view.boundaryTable.addRowActionListener(this);
        this.view.boundaryTable.getSelectionModel().addListSelectionListener(this);
    }

    public Container getComponent()
    {
        return this.view;
    }

    /**
     * When a filter is given, its own interface and Auto-RP flag are used and interfaceName is
     * ignored; otherwise interfaceName is selected and the checkbox cleared. A null config empties
     * the table. The first row is selected if any exist, and the buttons are then refreshed to
     * match.
     */
    public void loadFilter(String interfaceName, BoundaryFilter filter, AclEntryList config)
    {
        this.filterEntry = filter;
        this.filterConfig = config;

        if (null != this.filterEntry)
        {
            String selected = this.filterEntry.getInterface().getNameIf();
            this.view.interfaceCombo.setSelectedItem(selected);
            this.view.removeAutoRpCheckBox.setSelected(this.filterEntry.isAutoRp());
        }
        else
        {
            this.view.interfaceCombo.setSelectedItem(interfaceName);
            this.view.removeAutoRpCheckBox.setSelected(false);
        }

        if (config == null)
        {
            this.tableModel.clearRows();
        }
        else
        {
            this.tableModel.loadFilters(config);
        }

        if (this.view.boundaryTable.getRowCount() > 0)
        {
            this.view.boundaryTable.selectRow(0);
        }

        this.updateButtons();
    }

    public AclEntryList getFilterConfig()
    {
        return this.filterConfig;
    }

    public BoundaryFilter getFilterEntry()
    {
        return this.filterEntry;
    }

    /**
     * Gets or creates the device's boundary filter for the selected interface, finds its access
     * list by the stored boundary name, and rewrites that list's entries from the table rows in
     * order.
     */
    public void saveFilter()
    {
        String selectedItem = (String) this.view.interfaceCombo.getSelectedItem();
        String name = "";
        Object value = null;
        this.filterEntry = MainFrameController.currentDevice().getMulticastRouting().getNamedEntries().getOrCreate(MainFrameController.currentDevice().getInterfaceByName(selectedItem).getDisplayName());

        String boundaryName = this.filterEntry.getBoundaryName();
        // With an empty boundary name no lookup happens, so filterConfig keeps whatever loadFilter
        // stored.
        if (boundaryName.compareTo("") != 0)
        {
            this.filterConfig = MainFrameController.currentDevice().getAccessListManager().findObject(boundaryName);
        }

        // If no list has been found yet, a new standard access list is created under a generated
        // name, and that name is stored on the filter to link the two.
        if (this.filterConfig == null)
        {
            String aclName = MainFrameController.currentDevice().getFailover().generateName(524288, this.filterEntry.getInterface().getNameIf(), false);
            this.filterConfig = MainFrameController.currentDevice().getAccessListManager().createObject(aclName, AccessListManager.TYPE_STANDARD);

            this.filterEntry.setBoundaryName(this.filterConfig.getName());
        }
        filterEntry.setAutoRp(this.view.removeAutoRpCheckBox.isSelected());

        // Clearing first leaves the list holding exactly the current table rows, with nothing kept
        // from before.
        this.filterConfig.clear();

        for (int i = 0; i < this.view.boundaryTable.getRowCount(); i++)
        {
            StringTriple row = (StringTriple) this.view.boundaryTable.getRowModel().getRowAt(i);
            AceEntry aceEntry = MulticastRoutingConfig.createAclEntry(filterConfig, row.first, row.second, row.third);
            this.filterConfig.add(aceEntry);

        }

        // With no rows the filter drops its link by name, while the now empty list object is left
        // as it is.
        if (this.view.boundaryTable.getRowCount() == 0)
        {
            this.filterEntry.setBoundaryName("");
        }

    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        // A row action on the table behaves like the edit button while it is enabled.
        if (source == this.view.editButton
                || source == this.view.boundaryTable && this.view.editButton.isEnabled())
        {
            this.showEntryDialog(ACTION_EDIT);
        }
        else if (source == this.view.addButton)
        {
            this.showEntryDialog(ACTION_ADD);
        }
        else if (source == this.view.deleteButton)
        {
            this.removeEntry();
        }
        else if (source == this.view.insertButton)
        {
            this.showEntryDialog(ACTION_INSERT);
        }
    }

    /**
     * Opens the entry dialog for add, insert or edit and applies the result to the table. The
     * dialog and its panel are built on first use and then reused. Any unknown action code falls
     * through to the insert case.
     */
    private void showEntryDialog(int action)
    {
        if (this.filterDialog == null)
        {
            this.filterDialogPanel = new MulticastGroupEntryPanel();
            this.filterDialog = new MulticastGroupEntryEditor(this.filterDialogPanel);
        }

        String first = null;
        String second = null;
        String third = null;
        String title;
        switch (action)
        {
            case ACTION_ADD:
            {
                title = "Add Neighbour Filter Entry";

                break;
            }

            case ACTION_EDIT:
            {
                title = "Edit Neighbour Filter Entry";

                break;
            }

            default:
            case ACTION_INSERT:
            {
                title = "Insert Neighbour Filter Entry";

                break;
            }

        }
        int selectedRow = this.view.boundaryTable.getSelectedRow();
        if (selectedRow >= 0)
        {
            StringTriple row = (StringTriple) this.tableModel.getRowAt(selectedRow);
            first = row.first;
            second = row.second;
            third = row.third;
        }

        // Only edit prefills the dialog. The row is passed as group address, netmask, action,
        // which is the order populate takes, while the triple stores the action first.
        if (action == ACTION_EDIT)
        {
            this.filterDialog.populate(this.tableModel, second, third, first);
        }
        else
        {
            this.filterDialog.populate(this.tableModel, null, null, null);
        }

        if (FrameDialog.showDialog(title, this.filterDialogPanel, this.filterDialog) == FrameDialog.RESULT_OK)
        {
            String newSecond = this.filterDialog.getGroupAddress();
            String newThird = this.filterDialog.getNetmask();
            String newFirst = this.filterDialog.getAction();
            switch (action)
            {
                case ACTION_ADD:
                {
                    // Add appends: with 3 rows, the new row goes in at index 3.
                    selectedRow = this.view.boundaryTable.getRowCount();
                    this.tableModel.insertRow(selectedRow, new StringTriple(newFirst, newSecond, newThird));

                    break;
                }

                case ACTION_INSERT:
                {
                    // Insert places the new row at the selected index and pushes the selected row
                    // and those after it down; the insert button is enabled only while a row is
                    // selected.
                    this.tableModel.insertRow(selectedRow, new StringTriple(newFirst, newSecond, newThird));

                    break;
                }

                case ACTION_EDIT:
                {
                    selectedRow = this.view.boundaryTable.getSelectedRow();
                    this.tableModel.setRow(selectedRow, new StringTriple(newFirst, newSecond, newThird));

                    break;
                }

            }

            // Selects the new or changed row so it stays the current one.
            this.view.boundaryTable.selectRow(selectedRow);
        }

    }

    /**
     * Removes the selected row and keeps a selection. With 3 rows, removing row 2 leaves 2 rows; 2
     * equals the count, so row 1 is selected. Removing row 0 of 3 selects the new row 0.
     */
    private void removeEntry()
    {
        int selectedRow = this.view.boundaryTable.getSelectedRow();
        if (selectedRow >= 0)
        {
            this.tableModel.removeRow(selectedRow);
            if (this.view.boundaryTable.getRowCount() > 0)
            {
                this.view.boundaryTable.selectRow(selectedRow == this.view.boundaryTable.getRowCount()
                        ? selectedRow - 1
                        : selectedRow);
            }

        }

        this.updateButtons();
    }

    private void updateButtons()
    {
        if (this.view.boundaryTable.getSelectedRow() >= 0)
        {
            this.view.insertButton.setEnabled(true);
            this.view.editButton.setEnabled(true);
            this.view.deleteButton.setEnabled(true);
        }
        else
        {
            this.view.insertButton.setEnabled(false);
            this.view.editButton.setEnabled(false);
            this.view.deleteButton.setEnabled(false);
        }
    }

    public void valueChanged(ListSelectionEvent event)
    {
        this.updateButtons();
    }

    /**
     * Keeps the dialog open when Auto-RP removal is checked and the table is empty; every other
     * state passes.
     */
    public boolean isActive()
    {
        if (view.boundaryTable.getRowCount() == 0 && view.removeAutoRpCheckBox.isSelected())
        {
            StandardDialog2.showMessage(this, "Auto-RP option can not be enabled without any boundary filters. Please add atleast one boundary filter", 2);

            return false;
        }
        return true;
    }

    public boolean isCancelAllowed()
    {
        return true;
    }

    public String getCaption()
    {
        return "edit_boundary_filter";
    }
}
