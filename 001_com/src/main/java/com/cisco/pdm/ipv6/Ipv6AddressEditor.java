/*
 * Keeps an editable working list of IPv6 interface addresses behind the table of an
 * AddressTablePanel and drives its buttons. The constructor may copy the store's addresses into
 * that list, installs AddressTableModel, whose rows read straight from the list, and registers
 * itself for button, table-action and selection events. Add and Edit open an Ipv6AddressEditor2
 * dialog on the list, Delete removes a row, and selection changes toggle Edit and Delete. Before
 * saving, a caller runs validate, which checks each address against its pool when a pool is
 * required, and then applyTo, which writes the list into a target Ipv6InterfaceInfo.
 */
package com.cisco.pdm.ipv6;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LocalPoolCollection;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class Ipv6AddressEditor implements ActionListener, ListSelectionListener {
    private static final String ADDRESS_COLUMN = "Address";
    private static final String ASA_POOL_COLUMN = "ASA Cluster IP Pool";
    private static final String EUI64_COLUMN = "EUI64";
    /**
     * bindListeners picks one of these name sets according to addressOnly and the app mode. The
     * model looks up cells by column name, so the same lookups work whichever set is installed.
     */
    private static final String[] ALL_COLUMNS = {ADDRESS_COLUMN, ASA_POOL_COLUMN, EUI64_COLUMN};
    private static final String[] ASA_COLUMNS = {ADDRESS_COLUMN, ASA_POOL_COLUMN};
    private static final String[] EUI64_COLUMNS = {ADDRESS_COLUMN, EUI64_COLUMN};
    private static final String[] ADDRESS_ONLY_COLUMNS = {ADDRESS_COLUMN};

    /**
     * Working list shared by the table model, the edit dialog and applyTo. It is never null, and
     * table rows index it directly.
     */
    private final List<Ipv6InterfaceAddress> addresses = new ArrayList<Ipv6InterfaceAddress>();
    /**
     * When true, the list starts as copies of the store's addresses and applyTo merges into the
     * target. When false, the list starts empty and applyTo only appends.
     */
    private final boolean copyExisting;
    private final Firewall interfaceConfig;

    private boolean addressOnly;

    final AddressTablePanel panel;
    final AddressTableModel tableModel;
    final Ipv6InterfaceInfo addressStore;
    /**
     * Set through setPoolRequired and false at first. validate and the dialog's standby setting
     * only act on pool names while it is true.
     */
    private boolean poolRequired;

    public Ipv6AddressEditor(AddressTablePanel panel, Ipv6InterfaceInfo addressStore, boolean copyExisting,
                             Firewall interfaceConfig, boolean addressOnly) {
        this.panel = panel;
        this.addressStore = addressStore;
        this.copyExisting = copyExisting;
        this.interfaceConfig = interfaceConfig;
        this.addressOnly = addressOnly;
        this.poolRequired = false;
        // Order matters here. The list is filled before the model exists, and tableModel must be
        // assigned before bindListeners, which installs it on the table and sets its columns;
        // reversed, the table would be given a null model.
        copyAddresses();
        tableModel = new AddressTableModel();
        // Nothing is selected at first, so only Add is enabled.
        setButtonStates(true, false, false);
        bindListeners();
    }

    public void actionPerformed(ActionEvent event) {
        Object evtSource = event.getSource();
        // Sources are compared by identity against the panel's own widgets. An action fired by the
        // table itself opens the editor on the selected row, just like Edit.
        if (evtSource == panel.getAddButton()) {
            showEditDialog(false);
        } else if (evtSource == panel.getEditButton()) {
            showEditDialog(true);
        } else if (evtSource == panel.getDeleteButton()) {
            // Only the first selected row is removed, even when several are selected, and an empty
            // selection does nothing.
            int[] selectedRows = panel.getTable().getSelectedRows();
            if (selectedRows.length != 0) {
                addresses.remove(selectedRows[0]);
                // The model keeps no rows of its own, so a full data-changed event is needed for
                // the table to re-read the list.
                tableModel.fireTableDataChanged();
            }
        } else if (evtSource == panel.getTable()) {
            showEditDialog(true);
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        boolean selItems = false;
        int[] selectedRows = panel.getTable().getSelectedRows();
        if (selectedRows.length != 0) {
            selItems = true;
        }
        // Add stays enabled, while Edit and Delete follow whether any row is selected, so the Edit
        // button cannot reach showEditDialog with no row chosen.
        setButtonStates(true, selItems, selItems);
    }

    public boolean hasNoAddresses() {
        return addresses == null || addresses.isEmpty();
    }

    public void clearAddresses() {
        addresses.clear();
    }

    /**
     * Null entries are skipped, and no model event is fired here.
     */
    public void clearPoolNames() {
        for(Ipv6InterfaceAddress ipv6Address : addresses) {
            if (ipv6Address != null) {
                ipv6Address.setIpPoolName(null);
            }
        }
    }

    public void clearEui64Flags() {
        for(Ipv6InterfaceAddress ipv6Address : addresses) {
            if (ipv6Address != null) {
                ipv6Address.setEui64(false);
            }
        }
    }

    /**
     * Checks run only when AppState.isAnyMode() holds and poolRequired is set; otherwise this
     * returns true and changes nothing. Each address with a value needs a non-empty pool name that
     * exists in the current device's pool collection and passes isInPoolSubnet with its prefix.
     * The first failing address shows a message and returns false, leaving the list untouched.
     */
    public boolean validate() {
        if (AppState.isAnyMode() && poolRequired) {
            for(Ipv6InterfaceAddress ipv6Address : addresses) {
                if (ipv6Address != null && ipv6Address.getAddress() != null && MessageDialogs.isEmpty(ipv6Address.getIpPoolName())) {
                    String msg = "ASA Cluster IP Pool must be provided for IPV6 address " + ipv6Address.getAddress() + ".";
                    StandardDialog2.showMessage(panel, msg, 2);
                    return false;

                // Validate pool entry (containment and subnet).
                } else if(ipv6Address != null && ipv6Address.getAddress() != null) {
                    String poolName = ipv6Address.getIpPoolName();
                    LocalPoolCollection ipv6PoolList = MainFrameController.currentDevice().getNatPool();
                    if (!ipv6PoolList.containsKey(poolName)) {
                        StandardDialog2.showMessageNoParent(poolName + " is not a valid IPv6 pool name.", 2);
                        return false;
                    }

                    IpLocalPool ipv6Pool = ipv6PoolList.get3(poolName);
                    String ipv6AddrStr = ipv6Address.getAddress().toString();

                    if (!MessageDialogs.isInPoolSubnet(ipv6Pool,
                            ipv6AddrStr, ipv6Address.getPrefix().toString())) {
                        StandardDialog2.showMessageNoParent(ipv6AddrStr + " must be in the same subnet as pool " + poolName + " and be outside of the pool range.", 2);
                        return false;
                    }
                }
            }
            // If there is an IP pool then remove any selected EUI address values.
            clearEui64Flags();
        }

        return true;
    }

    /**
     * Worked example with copyExisting: the target holds A and B, and the list holds a modified A
     * and a new C. A is found and updated from the list entry, including its pool name; C has no
     * match and is added; B matches no key in the list and is removed; the result is true. When
     * nothing is added, modified or removed, the result is false.
     */
    public boolean applyTo(Ipv6InterfaceInfo addrInfo) {
        if (copyExisting) {
            boolean changed = false;
            for (Ipv6InterfaceAddress ipv6Address : addresses) {
                Ipv6InterfaceAddress existing = addrInfo.getAddress(ipv6Address);
                if (existing == null) {
                    addrInfo.addAddress(ipv6Address);
                    changed = true;
                } else if (ipv6Address.isModified()) {
                    existing.setFrom(ipv6Address);
                    // The pool name is also set explicitly after setFrom.
                    existing.setIpPoolName(ipv6Address.getIpPoolName());
                    changed = true;
                }
            }
            boolean found;
            // This second pass removes every target entry whose key matches nothing in the working
            // list. It goes through the iterator so the collection can be changed while walking
            // it.
            for (Iterator iterator = addrInfo.getAddresses().iterator(); iterator.hasNext(); ) {
                Ipv6InterfaceAddress ipv6Address2 = (Ipv6InterfaceAddress) iterator.next();
                found = false;
                for (Ipv6InterfaceAddress formAddress : addresses) {
                    if (!ipv6Address2.hasSameKey(formAddress)) {
                        continue;
                    }
                    found = true;
                    break;
                }
                if (!found) {
                    iterator.remove();
                    changed = true;
                }
            }
            return changed;
        } else {
            // Without copyExisting nothing is matched or removed. Every list entry is added to the
            // target, and true is returned even for an empty list.
            for (Ipv6InterfaceAddress ipv6Address : addresses) {
                addrInfo.addAddress(ipv6Address);
            }
            return true;
        }
    }

    private void bindListeners() {
        panel.getAddButton().addActionListener(this);
        panel.getDeleteButton().addActionListener(this);
        panel.getEditButton().addActionListener(this);
        panel.getTable().setFixedWidth(4);
        panel.getTable().setModel(tableModel);

        // Column choice: the address column alone when addressOnly; all three under isModeOne;
        // address and pool under isModeTwo; otherwise address and EUI64. The size of the chosen
        // set goes to setRowHeightAt before the names are installed.
        if (addressOnly) {
            tableModel.setRowHeightAt(ADDRESS_ONLY_COLUMNS.length);
            tableModel.setColumnNames(ADDRESS_ONLY_COLUMNS);
        } else if (AppState.isModeOne()) {
            tableModel.setRowHeightAt(ALL_COLUMNS.length);
            tableModel.setColumnNames(ALL_COLUMNS);
        } else if (AppState.isModeTwo()) {
            tableModel.setRowHeightAt(ASA_COLUMNS.length);
            tableModel.setColumnNames(ASA_COLUMNS);
        } else {
            tableModel.setRowHeightAt(EUI64_COLUMNS.length);
            tableModel.setColumnNames(EUI64_COLUMNS);
        }

        // In a read-only configuration Add and Delete are hidden and Edit becomes View, so only
        // the dialog for an existing row can still be opened.
        if (MainFrameController.getInstance2().getConfigModel().isReadOnly()) {
            panel.getAddButton().setVisible(false);
            panel.getDeleteButton().setVisible(false);
            panel.getEditButton().setText("View");
        }

        // The selection listener drives valueChanged, and the table's action listener routes table
        // actions to actionPerformed.
        panel.getTable().getSelectionModel().addListSelectionListener(this);
        panel.getTable().addActionListener(this);
    }

    /**
     * With useExisting true, the editor loads the first selected row, so a selection must exist;
     * with false it loads no address. The editor also receives the whole working list and the
     * address store. The table is refreshed only when the dialog ends with OK.
     */
    private void showEditDialog(boolean useExisting) {
        Ipv6AddressEditor2 addrEditor = new Ipv6AddressEditor2(interfaceConfig, addressOnly);
        // The standby setting is passed only when some mode is active and the editor is not
        // address-only.
        if (AppState.isAnyMode() && !addressOnly) {
            addrEditor.setStandbyEnabled(poolRequired);
        }
        addrEditor.load(useExisting ? addresses.get(panel.getTable().getSelectedRows()[0]) : null, useExisting, addresses, addressStore);
        if (ConfirmDialog.showOkCancelNoParent(useExisting ? "Edit IPv6 Address for Interface" : "Add IPv6 Address for Interface", addrEditor.getPanel(), addrEditor) == ConfirmDialog.RESULT_OK) {
            tableModel.fireTableDataChanged();
        }
    }

    public void setPoolRequired(boolean required) {
        poolRequired = required;
    }

    /**
     * When copyExisting is set, each stored address is added to the list as a new
     * Ipv6InterfaceAddress built from it. Otherwise the list stays empty.
     */
    private void copyAddresses() {
        if (copyExisting) {
            for (Ipv6InterfaceAddress ipv6Address : addressStore.getAddresses()) {
                addresses.add(new Ipv6InterfaceAddress(ipv6Address));
            }
        }

    }

    private void setButtonStates(boolean canAdd, boolean canEdit, boolean canDelete) {
        panel.getAddButton().setEnabled(canAdd);
        panel.getEditButton().setEnabled(canEdit);
        panel.getDeleteButton().setEnabled(canDelete);
    }

    /**
     * This restores the state set after construction, with Add on and Edit and Delete off.
     */
    public void resetButtonStates() {
        setButtonStates(true, false, false);
    }

    /**
     * Row data comes from the enclosing addresses list rather than the model's own vector. Column
     * names are read through the outer tableModel field, which is this same instance once the
     * constructor has run.
     */
    class AddressTableModel extends VectorTableModel<Ipv6InterfaceAddress> {

        /**
         * EUI64 reports Boolean so that column can show a check box, and every other column
         * reports String.
         */
        public Class<?> getColumnClass(int columnIndex) {
            if (tableModel.getColumnName(columnIndex).equalsIgnoreCase(EUI64_COLUMN)) {
                return Boolean.class;
            }

            return String.class;
        }

        public EditorContext getEditorContextAt(int row, int column) {
            if (tableModel.getColumnName(column).equalsIgnoreCase(EUI64_COLUMN)) {
                return BooleanCheckBoxCellEditor.CONTEXT;
            }

            return super.getEditorContextAt(row, column);
        }

        public int getRowCount() {
            return addresses.size();
        }

        /**
         * Rows past the end of the list and empty column names yield an empty string rather than
         * failing. The address column shows the address's toString, the pool column its pool name
         * (possibly null), and EUI64 a Boolean matching getColumnClass.
         */
        public Object getValueAt(int row, int column) {
            if(row < addresses.size()) {
                Ipv6InterfaceAddress ipv6Address = addresses.get(row);
                String colName = tableModel.getColumnName(column);
                if(MessageDialogs.isEmpty(colName)) return "";

                if (colName.equalsIgnoreCase(Ipv6AddressEditor.ADDRESS_COLUMN)) {
                    return ipv6Address.toString();
                } else if (colName.equalsIgnoreCase(ASA_POOL_COLUMN)) {
                    return ipv6Address.getIpPoolName();
                } else if (colName.equalsIgnoreCase(EUI64_COLUMN)) {
                    return new Boolean(ipv6Address.isEui64());
                }
            }

            return "";
        }
    }
}
