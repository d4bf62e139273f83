/*
 * A tab controller that lists every entry of every PIM interface's neighbor-filter access list as
 * one table row and edits them through a modal dialog. onOpen reads the interface table from the
 * current device and the table model flattens it into EntryRow objects. The buttons open
 * EntryEditor in a FrameDialog, and on OK the model's insertRow, setRow or removeRow first
 * rewrites the matching access list through applyChange, creating or unbinding the list as needed,
 * then updates its row vector. The Apply button is then enabled so the changed device data can be
 * sent.
 */
package com.cisco.pdm.multicast;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.AceEntry;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;
import com.cisco.pdm.pdmdata.multicast.PimInterface;
import com.cisco.pdm.pdmdata.multicast.PimInterfaceTable;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * NeighborFilter configuration panel
 *
 */

public class NeighborFilterPanel extends PanelController implements ActionListener,ListSelectionListener
{
public NeighborFilterPanel2 panel;

/**
 * Created together with entryForm on the first dialog and reused for every later one, so each
 * dialog reloads the form through loadEntry.
 */
private EntryEditor entryEditor = null;
private NeighborFilterEntryForm entryForm = null;


public int selectedRow = 0;

/**
 * These codes select the dialog title and branch in showEntryDialog and the access-list operation
 * in applyChange. ACTION_DELETE is used only by applyChange.
 */
public static final int ACTION_ADD = 1;
public static final int ACTION_EDIT = 2;
public static final int ACTION_INSERT = 3;
public static final int ACTION_DELETE = 4;



private NeighborFilterTableModel tableModel;

/**
 * Cached by loadInterfaceConfigs during onOpen. Adds and inserts in showEntryDialog call add2 on
 * it, so onOpen must run before any dialog.
 */
private PimInterfaceTable interfaceConfigs;


public NeighborFilterPanel(TabPage page, ManagerApplet manager)
    {
    super(page, manager);
    this.panel=new NeighborFilterPanel2();
    //set column widths
    panel.table.setColumnWidths(110,83,140,110);
    // Sorting stays off so the view row returned by getSelectedRow is also the model row, which
    // the model uses to decide where the filter goes in the access list.
    panel.table.setSortingEnabled(false);

    tableModel = new NeighborFilterTableModel();
    panel.table.setModel(tableModel);

    addListeners();

    // When isEditable() returns true, the modifying buttons are hidden and Edit becomes View, so
    // only the dialog can be opened.
    if (manager.isEditable()) {
        panel.insertButton.setVisible(false);
        panel.addButton.setVisible(false);
        panel.editButton.setText("View");
        panel.deleteButton.setVisible(false);
    }
}



private void addListeners()
    {
    panel.insertButton.addActionListener(this);
    panel.addButton.addActionListener(this);
    panel.editButton.addActionListener(this);
    panel.deleteButton.addActionListener(this);
    // A table action is treated as Edit only while the Edit button is enabled, that is, while a
    // row is selected.
    panel.table.addActionListener(this);
    panel.table.getSelectionModel().addListSelectionListener(this);
    }


@Override
public Container createContent()
    {
    return panel;
    }



protected PimInterfaceTable loadInterfaceConfigs()
    {
    interfaceConfigs = MainFrameController.currentDevice()
    .getMulticastRouting()
    .getInterfaces()
    .getInterfaceTable();

    return interfaceConfigs;
    }


@Override
public  void onOpen()
    {
    // The rows are rebuilt from the device on every open, discarding earlier rows. The model is
    // set again so the table refreshes.
    tableModel.loadFilters(loadInterfaceConfigs());
    panel.table.setModel(tableModel);
    if (panel.table.getRowCount() > 0)
    {
        panel.table.scrollToRow(0);
    }
    updateButtons();
    }


/**
 * Insert, Edit and Delete are enabled exactly when a row is selected. Add is never touched here
 * and stays usable.
 */
private void updateButtons()
    {
    if (panel.table.getSelectedRow() >= 0) {
        panel.insertButton.setEnabled(true);
        panel.editButton.setEnabled(true);
        panel.deleteButton.setEnabled(true);
    } else {
        panel.insertButton.setEnabled(false);
        panel.editButton.setEnabled(false);
        panel.deleteButton.setEnabled(false);
    }
}

@Override
public boolean isValid() {return true;}

@Override
public void onUpdate() {}


@Override
public void actionPerformed(ActionEvent evt)
    {
    Object source = evt.getSource();
    if ( (source == panel.editButton) ||
        ((source == panel.table) && panel.editButton.isEnabled()) )
        {
        showEntryDialog(ACTION_EDIT);
        }
    else if (source == panel.addButton)
        {
        showEntryDialog(ACTION_ADD);
        }
    else if (source == panel.insertButton)
        {
        showEntryDialog(ACTION_INSERT);
        }
    else if (source == panel.deleteButton)
        {
        deleteSelectedEntry();
        }
    }

@Override
public void valueChanged(ListSelectionEvent evt)
    {
    updateButtons();
    }


private void deleteSelectedEntry()
    {
    // The local variable shadows the selectedRow field.
    int selectedRow = panel.table.getSelectedRow();
    if (selectedRow >= 0)
    {
    tableModel.removeRow(selectedRow);
    if (panel.table.getRowCount() > 0)
        {
        // If the last row was deleted, the view moves up one row. For example, with 3 rows,
        // deleting row 2 leaves a count of 2, and since 2 equals the count it scrolls to row 1.
        // Otherwise it stays at the same index, which now holds the next entry.
        panel.table.scrollToRow( (selectedRow == panel.table.getRowCount())
                      ? (selectedRow-1)
                     : selectedRow);
        }
    }
    updateButtons();
    // Apply is enabled even when no row was selected and nothing changed.
    getApplyButton().setEnabled(true);
}

private void showEntryDialog(int action)
    {
    if (entryEditor == null)
    {
    entryForm = new NeighborFilterEntryForm();
    entryEditor = new EntryEditor(entryForm);
    }
    com.cisco.pdm.pdmdata.multicast.PimInterface interfaceConfig = null;
    AceEntry filter = null;

    int index = 0;

    String title;

    switch (action)
    {
    case ACTION_ADD:
        title = "Add Neighbour Filter Entry";
        break;
    case ACTION_EDIT:
        title = "Edit Neighbour Filter Entry";
        break;
    default:
        title = "Insert Neighbour Filter Entry";
        break;
    }

    // get the index of filter in table
    index = panel.table.getSelectedRow();
    if (index >= 0)
    {
    EntryRow obj = (EntryRow) tableModel.getRowAt(index);
    interfaceConfig = obj.config;
    filter = obj.filter;
    }


    // Add passes no interface, so the interface combo is enabled; Insert passes the row's
    // interface but no filter, giving blank fields on a locked interface; Edit passes both.
    entryEditor.loadEntry((action == ACTION_ADD) ? null : interfaceConfig,
                          (action == ACTION_EDIT) ? filter : null);
    if (FrameDialog.showDialog( title,
                               entryForm, entryEditor)
    == FrameDialog.RESULT_OK)
    {
    if (entryEditor.isChanged())
    {
        AceEntry newFilter = entryEditor.getFilter();
        com.cisco.pdm.pdmdata.multicast.PimInterface newinterfaceConfig = entryEditor.getInterfaceConfig();
        switch (action)
        {
        case ACTION_INSERT:
        // The new row goes at the selected index and the old row moves down, so the model places
        // the filter before the selected row's filter in the interface's access list.
        tableModel.insertRow(index, new EntryRow(newinterfaceConfig, newFilter));
        interfaceConfigs.add2(newinterfaceConfig);
        break;

        case ACTION_ADD:
        // Using the row count as the index makes the model take its append path. For example, with
        // 4 rows the new row lands at 4.
        index = panel.table.getRowCount();
        tableModel.insertRow(index, new EntryRow(newinterfaceConfig, newFilter));
        interfaceConfigs.add2(newinterfaceConfig);
        break;

        case ACTION_EDIT:
        tableModel.setRow(index, new EntryRow(newinterfaceConfig, newFilter));
        break;
        }
        getApplyButton().setEnabled(true);

    }
    panel.table.scrollToRow(index);
    // This recomputes Apply from the device's modified flag and overrides the unconditional enable
    // above.
    getApplyButton().setEnabled(MainFrameController.currentDevice().isModified());
    }
}


/**
 * Provides table model for neighbor filter entries.
 *
 */


static class NeighborFilterTableModel extends VectorTableModel
{
/**
 * Action reads aclDetail[0], and Network and Netmask read aclDetail[columnIndex-1], which is [1]
 * and [2].
 */
public static final int COLUMN_INTERFACE = 0;
public static final int COLUMN_ACTION        = 1;
public static final int COLUMN_NETWORK = 2;
public static final int COLUMN_NETMASK = 3;


NeighborFilterTableModel()
    {
    setColumnNames("Interface", "Action", "Network Address", "Netmask");
    setColumnClass(COLUMN_ACTION, textClass);
    setColumnClass(COLUMN_NETWORK, addressClass);
    setColumnClass(COLUMN_NETMASK,addressClass);
    }

/**
 * Interfaces with a null nameif or an empty filter name produce no rows, as do names with no
 * matching access list. For every other interface, each slot from 0 to getMaxSize()-1 becomes a
 * row, so the rows are grouped by interface in enumeration order.
 */
void loadFilters(PimInterfaceTable interfaceConfigs)
        {
        String aclName;
        AclEntryList aclEntry = null;
        PimInterface interfaceConfig;
        rows.clear();
        AceEntry entry = null;
        aclName = "";

            // Collect the entries of each interface's neighbor filter
        for (Enumeration e = interfaceConfigs.getValueEnumeration(); e.hasMoreElements(); )
            {
            interfaceConfig = (PimInterface) e.nextElement();
            if (interfaceConfig.getInterfaceInfo().getNameIf() != null)
            {
                aclName = interfaceConfig.getNeighborFilter();
                if (aclName.compareTo("") != 0)
                {
                aclEntry = MainFrameController.currentDevice().getAccessListManager().findObject(aclName);
                if (aclEntry != null)
                    {
                    for (int i = 0; i < aclEntry.getMaxSize(); i++)
                        {
                        entry = aclEntry.get(i);
                        rows.addElement(new EntryRow(interfaceConfig, entry));
                        }
                     }
            
                }
            }
            }
        }

@Override
public void insertRow(int rowIndex, Object row)
    {
    EntryRow eRow = (EntryRow) row;
    // At or past the end the filter is appended to its access list. Otherwise it goes before the
    // filter of the row currently at rowIndex, which must still be read before super.insertRow
    // shifts it.
    if (rowIndex >= getRowCount())
    {
    applyChange(ACTION_ADD, eRow, null);
    }
    else
    {
    applyChange(ACTION_INSERT, eRow, (EntryRow) getRowAt(rowIndex));
    }
    super.insertRow(rowIndex, row);
    }

    @Override
    public void setRow(int rowIndex, Object row)
    {
    // The old row is passed before super.setRow overwrites it, since applyChange needs the old
    // filter to compare and replace.
    applyChange(ACTION_EDIT, (EntryRow) row, (EntryRow) getRowAt(rowIndex));
    super.setRow(rowIndex, row);
    }

    @Override
    public void removeRow(int rowIndex)
    {
    // The access list is changed before the row leaves the vector.
    applyChange(ACTION_DELETE, (EntryRow) getRowAt(rowIndex), null);
    super.removeRow(rowIndex);
    }

@Override
public Object getValueAt(int rowIndex, int columnIndex)
    {
    EntryRow row = (EntryRow) getRowAt(rowIndex);
    // The strings are rebuilt on every cell request. Index 0 is the action, 1 the address and 2
    // the mask.
    String aclDetail[] = MulticastRoutingConfig.aclToStrings(row.filter);
    switch (columnIndex)
    {
    case COLUMN_INTERFACE:
        return row.config.getInterfaceInfo().getNameIf();
    case COLUMN_ACTION:
        return aclDetail[0];
    case COLUMN_NETWORK:
    case COLUMN_NETMASK:
        return aclDetail[columnIndex-1];
    }
    return "";
    }

// applies a row change to the neighbor filter ACL of the row's interface
private void applyChange(int action, EntryRow row, EntryRow old)
    {
        // The access list is looked up by the interface's filter name and stays null when that
        // name is empty. The delete and edit branches dereference it, which relies on an existing
        // row always belonging to a bound list.
        Firewall currentDevice = MainFrameController.currentDevice();
        AceEntry oldFilter = null;
        PimInterface interfaceConfig = row.config;
        AceEntry filter = row.filter;
        String aclName = "";
        AclEntryList acl = null;
    
        if (old != null)    oldFilter = old.filter;
    
        aclName = interfaceConfig.getNeighborFilter();
            if (aclName.compareTo("") != 0)
            {
                acl = currentDevice.getAccessListManager().findObject(aclName);
            }

        // Once the last entry is gone, the interface's filter name is cleared. loadFilters then
        // skips it, and a later add creates a new list instead of reusing the empty one.
        if (action == ACTION_DELETE)
        {
        acl.remove(filter);
        if (acl.getMaxSize() == 0)
        {
        interfaceConfig.setNeighborFilter("");
        }
        }
        else if (action == ACTION_EDIT)
        {
       
            // Only the action, address and mask strings are compared. An identical triple leaves
            // the list untouched; otherwise the new filter replaces the old one, which is then
            // removed.
            String newAclDetail[] = MulticastRoutingConfig.aclToStrings(filter);
            String oldAclDetail[] = MulticastRoutingConfig.aclToStrings(oldFilter);
            if (  
            (newAclDetail[0].equals(oldAclDetail[0]))
            &&  (newAclDetail[1].equals(oldAclDetail[1]))
            &&     (newAclDetail[2].equals(oldAclDetail[2]))
            )
             return;
            else
            {
            acl.replace(filter,oldFilter);
            acl.remove(oldFilter);
            }
        }
        else if ((action == ACTION_ADD) || (action == ACTION_INSERT))
        {

        // An interface without a bound list gets a new standard list. Its name is generated from
        // the interface's nameif and made unique by the manager, then bound to the interface
        // before the filter is added, so Insert on such an interface also just adds.
        if (acl != null)
        {
        if (action == ACTION_ADD) {
            acl.add(filter);
        } else {
            acl.insertBefore(filter,oldFilter);
        }
        }
        else
        { // Create ACL
        String newName = currentDevice.getFailover().generateName(524288,
                                             interfaceConfig.getInterfaceInfo().getNameIf(),
                                             false);
        acl = currentDevice.getAccessListManager().createUniqueObject(
            newName, AccessListManager.TYPE_STANDARD);
            interfaceConfig.setNeighborFilter(acl.getName());
            acl.add(filter);
        }
        }
    }
}

/**
 * Dialog editor for NeighborFilter config
 *
 */


static class EntryEditor implements ReorderableItems
{
/**
 * The form is shared with the panel, which shows the same instance in the dialog.
 */
private NeighborFilterEntryForm form = null;

/**
 * interfaceConfig starts as the row's interface, but isActive replaces it with the one chosen in
 * the combo. filter is built by isActive, and originalFilter is the entry being edited, or null
 * for Add and Insert.
 */
PimInterface interfaceConfig = null;
AceEntry originalFilter = null;
AceEntry filter = null;

public EntryEditor(NeighborFilterEntryForm form)
    {
    this.form = form;
    }

public PimInterface getInterfaceConfig() {return interfaceConfig;}
public AceEntry getFilter() {return filter;}

public boolean isChanged()
    {
        // A null originalFilter, as in Add and Insert, always counts as a change. For Edit the
        // result depends on AceEntry.equals with the filter built in isActive.
        return (originalFilter == null) || !originalFilter.equals(filter);
    }

// required for form verification
@Override
public boolean isActive()
    {
    // Checks run in order and stop at the first failure: a non-blank, parseable IP; a non-blank,
    // parseable netmask; the IP matching the mask; no duplicate entry; the management-interface
    // warning; then the PIM-enabled prompt. interfaceConfig and filter are already replaced before
    // the duplicate check, even if false is returned later.
    String action;
    String interfaceName;
    AclEntryList acl = null;
    String netmask = form.netmaskField.getText().trim();
    String ipval =  form.ipAddressField.getText().trim();
    if (ipval.length() == 0)
    {
        StandardDialog2.showMessage(this, "The IP Address is not valid. ", 2);
        form.ipAddressField.selectAll();
        form.ipAddressField.requestFocus();
        return false;
    }
    try{
        new com.cisco.pdm.pdmdata.acl.IpAddress(ipval);
    } catch (NumberFormatException nfe) {
        StandardDialog2.showMessage(this, "The IP Address is not valid. ", 2);
        form.ipAddressField.selectAll();
        form.ipAddressField.requestFocus();
        return false;
    }

    if (netmask.length() == 0)
    {
        StandardDialog2.showMessage(this, "The Netmask is not valid. ", 2);
        form.netmaskField.requestFocus();
        return false;
    }
    
    try{
        new Netmask(netmask);
        } catch (NumberFormatException nfe) {
        StandardDialog2.showMessage(this, "The Netmask is not valid. ", 2);
        form.netmaskField.requestFocus();
        return false;
    }
    
    
    boolean isValid = IpAddress.isInSubnet(ipval, netmask);
    if (!isValid) {
        StandardDialog2.showMessage(this,"Netmask does not match the Group IP address. " +
                                    "\n" + "To specify a host, use netmask " +
                                    "255.255.255.255. To specify a network, for " +
                                    "example 224.5.0.0/16, use netmask 255.255.0.0.", 2);
        form.netmaskField.requestFocus();
        return false;
    }
    action = (String) form.actionCombo.getSelectedItem();

    interfaceName = (String) form.interfaceCombo.getSelectedItem();

    // The interface is looked up by the name shown in the combo, which loadEntry filled from the
    // device's active units.
    interfaceConfig = MainFrameController.currentDevice().getMulticastRouting()
            .getInterfaces()
            .getInterfaceTable()
            .findPimInterfaceByShortName(interfaceName);

    acl = null;

    String aclName = interfaceConfig.getNeighborFilter();


    if (aclName.compareTo("") != 0)
    {
    acl = MainFrameController.currentDevice().getAccessListManager().findObject(aclName);
        }


    // The filter is built whether or not the interface already has a list; acl is null when it has
    // none, and then no duplicate check is possible.
    filter = MulticastRoutingConfig.createAclEntry(acl, ipval, netmask, action);

    // Reject an entry that already exists in the filter
    if (null != acl)
    {

            for (int i = 0, cnt = acl.getMaxSize(); i < cnt; i++)
            {
            // The entry under edit is skipped by identity, so saving it unchanged is not reported
            // as a duplicate of itself.
            if (acl.get(i) == originalFilter) continue;
            String aclDetail[] = MulticastRoutingConfig.aclToStrings(acl.get(i));
            // The stored action is trimmed, but the address and mask must match the typed text
            // exactly.
            if (aclDetail[0].trim().equals(action) &&
                    aclDetail[1].equals(ipval) &&
                    aclDetail[2].equals(netmask) )
                    {
                StandardDialog2.showMessage(this, "The entry you are trying to create already exists.", 2);
                return false;
                }
            }
        }

        // Warn about management interfaces
        if (interfaceConfig.getInterfaceInfo().isManagementOnly())
        {
            String mess = MessageFormat.format("Interface {0} does not allow multicast data flow, because " +
                "it is configured as a management interface. \n Nevertheless, " +
                "this configuration can be saved. " +
                "Do you want to continue?",
                new String[] { interfaceConfig.getInterfaceInfo().getNameIf() } );
            if (FrameDialog.showOptionDialog(DeviceContext.sessionLabel(),
                                             "Warning", mess,
                                             0, "Yes", "No", null,
                                             null, null) != FrameDialog.RESULT_OK)
            return false;
        }

        // Declining to enable PIM does not cancel; the entry is still accepted with PIM left
        // disabled.
        if (!interfaceConfig.isEnabled())
        {
            if (FrameDialog.showOptionDialog(DeviceContext.sessionLabel(),
                                             "Warning",
                                             "PIM is not enabled on the selected interface. " +
                                             "Do you want to enable it now?",
                                             1, "Yes", "No", null,
                                             null, null) == FrameDialog.RESULT_OK)
            interfaceConfig.setEnabled(true);
        }
    return true;
    }

@Override
public boolean isCancelAllowed() {return true;}

@Override
public String getCaption() {return "aei_pim_neighbor-filter_entry";}


// Initialize the form from the given entry, interfaceConfig may be null
public void loadEntry(PimInterface interfaceConfig_, AceEntry filter_)
    {
    
    String interfaceName = null;
    String action;
    String netmask;
    String ipval;
    // The given interface is kept only until isActive overwrites it from the combo.
    interfaceConfig = interfaceConfig_;
    originalFilter = filter_;
    // Initialize combo boxes
    if(null != interfaceConfig_) {
    interfaceName = interfaceConfig_.getInterfaceInfo().getNameIf();
        }

    // The combo is refilled from the device's active units on every load. With no given interface,
    // index 0 is selected, which JComboBox rejects if the list is empty.
    form.interfaceCombo.removeAllItems();

    // Set interface names 
    FirewallInterface[] interfaces = MainFrameController.currentDevice().getActiveUnits();

    for(int i=0;i<interfaces.length;i++)
    {
        form.interfaceCombo.addItem(interfaces[i].getNameIf());    
    }

    if(null == interfaceName) {
        form.interfaceCombo.setSelectedIndex(0);
        } else {
        form.interfaceCombo.setSelectedItem(interfaceName);
        }
    
    // Initialize fields
    if(null != filter_)
    {
   
    // The action string is trimmed so it matches the plain "permit" or "deny" items in the action
    // combo.
    String aclDetail[] = MulticastRoutingConfig.aclToStrings(filter_);
    netmask = aclDetail[2];
       
    ipval = aclDetail[1];
   
    action = aclDetail[0].trim();

    form.netmaskField.setText(netmask);
    form.ipAddressField.setText(ipval);
    form.actionCombo.setSelectedItem(action);
    } else {
    // A new entry defaults to the first netmask choice, "permit" and an empty address.
    form.netmaskField.setSelectedIndex(0);
    form.actionCombo.setSelectedIndex(0);
    form.ipAddressField.setText("");
    }

    // The interface can be chosen only for Add. Edit and Insert keep the row's interface, so
    // applyChange works within that interface's list.
    if(null == interfaceConfig_) {
    form.interfaceCombo.setEnabled(true);
    } else {
    form.interfaceCombo.setEnabled(false);
    }
}
}


/**
 * Table row pairing a PIM interface with one entry of its neighbor filter.
 *
 */

static class EntryRow
{
/**
 * The row holds the same interface and entry objects it is given, so applyChange edits the device
 * data through them.
 */
public EntryRow(PimInterface config, AceEntry filter)
    {
    this.config = config;
    this.filter = filter;
    }

PimInterface config;
AceEntry filter;
}
}

