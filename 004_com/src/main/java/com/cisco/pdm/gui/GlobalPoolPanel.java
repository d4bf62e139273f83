/*
 * Shows and edits a firewall configuration's global address pools as a three-column table of
 * interface, pool ID and address text, working on per-interface copies of each interface's NAT
 * rule set. The constructor copies those rule sets, fills the table and wires the dialog's add,
 * edit and delete buttons. Add and edit open a modal PoolItemEditor, whose validation builds a
 * GlobalPoolEntry and stores it in the matching copy, after which the table is rebuilt and the
 * entry reselected. Delete removes the selected entry and rebuilds the table. The live
 * configuration changes only when pdmValidate merges every copy back, while pdmCancel just clears
 * the modified flag.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.GlobalPoolEntry;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.PoolGroup;
import com.cisco.pdm.pdmdata.RuleSet;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Checkbox;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;

public class GlobalPoolPanel implements ActionListener, ItemListener, Labelled {
    /**
     * The dialog's pool list, which the constructor takes over as this panel's table.
     */
    SimpleWidget table;
    FirewallConfig device;
    GlobalPoolsPanel dialog;
    /**
     * Set by any saved add or edit and by any delete, and cleared by pdmCancel.
     */
    boolean modified;
    /**
     * Maps an interface name to the detached copy of that interface's NAT rule set that all edits
     * in this panel act on.
     */
    Hashtable poolsByInterface = new Hashtable();

    public static String[] columnNames = {"Interface", "Pool ID", "IP Address(es)"};
    public static String[] columnWidths = {"100", "70", "260"};

    /**
     * copyPools must run before refreshTable, because refreshTable looks up each interface's copy
     * by name and reads it without a null check.
     */
    public GlobalPoolPanel(FirewallConfig device, GlobalPoolsPanel dialog) {
        this.device = device;
        this.dialog = dialog;
        this.table = dialog.poolList;

        this.table.setHeaders(columnNames);
        this.table.setColumnNames(columnWidths);
        this.table.setShowGrid(true);
        // If the alignment change is vetoed, the exception is dropped and the table keeps its
        // default alignment.
        try {
            this.table.setColumnAlignments(new String[]{"Left", "Right", "Left"});
        } catch (PropertyVetoException e) {
        }
        this.table.addItemListener(this);
        this.table.forwardButtonEvents(dialog.editButton);
        this.dialog.addButton.addActionListener(this);
        this.dialog.editButton.addActionListener(this);
        this.dialog.deleteButton.addActionListener(this);

        copyPools();
        refreshTable();
        try {
            // Sorting is turned off because refreshTable writes rows by position and the delete
            // path reselects a row by its index.
            table.setAllowSorting(false);
        } catch (Exception e) {
        }
    }

    private void copyPools() {
        // The named interfaces, as refreshTable lists them: the copies are kept by name.
        Interface[] ifs = device.getActiveInterfaces();
        for (int i = 0; i < ifs.length; i++) {
            Interface tmp = ifs[i];
            // Each copy is cloned, its parent link is cleared and its modified state is reset, so
            // edits stay off the live rule set until pdmValidate merges them.
            RuleSet pools = (RuleSet) tmp.getNatConfig().clone();
            pools.setParent2(null);
            pools.resetModified();
            poolsByInterface.put(tmp.getNameIf(), pools);
        }
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Writes one row per pool entry, grouped by interface and then by pool, plus one placeholder
     * row for each interface that has no entries. For example, with "outside" holding pool 1 with
     * two entries and "inside" holding none, rows 0 and 1 are outside/1/entry text and row 2 is
     * inside with blank pool and address cells.
     */
    public void refreshTable() {
        Interface[] ifs = device.getActiveInterfaces();

        this.table.selectRows(0, this.table.getRowCount());

        int row = 0;
        for (int i = 0; i < ifs.length; i++) {
            Interface tmp = ifs[i];
            RuleSet poolsForInterface = (RuleSet) poolsByInterface.get(tmp.getNameIf());
            int rows = 0;
            Enumeration poolIds = poolsForInterface.keyEnumerator();

            while (poolIds.hasMoreElements()) {
                PoolGroup pool = (PoolGroup) poolsForInterface.get((String) poolIds.nextElement());
                Enumeration entryKey = pool.keyEnumerator();

                int spanRows = 0;
                while (entryKey.hasMoreElements()) {
                    GlobalPoolEntry entry = (GlobalPoolEntry) pool.get((String) entryKey.nextElement());
                    // The entry object is stored as the value of column 2, and getSelectedItem and
                    // selectItem read it back from there.
                    table.setCell(row + rows + spanRows, 2, entry.toString(), entry);
                    table.setCell(row + rows + spanRows, 1, (Object) String.valueOf(pool.getIndex()));
                    table.setCell(row + rows + spanRows, 0, (Object) tmp.getNameIf());
                    spanRows++;
                }
                // rows totals the entries of every pool on this interface, while spanRows counts
                // only those of the current pool.
                rows += spanRows;
            }
            // An interface with no entries still gets a row, so it can be selected and then
            // preselected in the Add dialog.
            if (rows == 0) {
                table.setCell(row, 0, (Object) tmp.getNameIf());
                table.setCell(row, 1, (Object) "");
                table.setCell(row, 2, (Object) "");
                row++;
            } else {
                row += rows;
            }
        }
        table.repaint();
    }

    /**
     * Returns the selected row's entry, or the interface named in column 0 when that row's column
     * 2 holds no value, or null when nothing is selected.
     */
    Object getSelectedItem() {
        int row = this.table.getSelectedRow();
        if (row == -1) {
            return null;
        }
        Object rc = this.table.cellValue(row, 2);
        if (rc == null) {
            String ifName = this.table.cellText(row, 0);
            rc = device.findInterfaceByNameliteral(ifName);
        }
        return rc;
    }

    /**
     * Finds the first row whose entry has the same pat type and is equal to newPool. If no row
     * matches, the selection is left unchanged.
     */
    void selectItem(GlobalPoolEntry newPool) {
        int idx = -1;
        int rows = this.table.rowCount();
        for (int row = 0; row < rows; row++) {
            GlobalPoolEntry pool = (GlobalPoolEntry) this.table.cellValue(row, 2);
            if (pool != null && pool.getPatType() == newPool.getPatType() && pool.equals(newPool)) {
                idx = row;
                break;
            }
        }
        if (idx >= 0) {
            selectRow(idx);
        }
    }

    void selectRow(int row) {
        this.table.scrollTo(row);
        this.table.addRowToSelection(row);
        // Called directly so the Edit and Delete buttons follow a selection made in code, not only
        // one made by the user.
        itemStateChanged(null);
    }

    public void itemStateChanged(ItemEvent e) {
        Object o = getSelectedItem();
        // Edit and Delete are enabled only for rows that hold a pool entry, not for the
        // placeholder row of an empty interface.
        if (o != null && (o instanceof GlobalPoolEntry)) {
            this.dialog.editButton.setEnabled(true);
            this.dialog.deleteButton.setEnabled(true);
        } else {
            this.dialog.editButton.setEnabled(false);
            this.dialog.deleteButton.setEnabled(false);
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        if (o == this.dialog.addButton || o == this.dialog.editButton) {
            PatPoolPanel body_panel = new PatPoolPanel();
            // The current selection preselects the interface and, for an entry, its pool ID. Only
            // the Edit button passes editing as true, so Add never replaces the selected entry.
            PoolItemEditor pe = new PoolItemEditor(body_panel, getSelectedItem(), o == this.dialog.editButton);
            String title = "Edit Global Pool Item";
            if (o == this.dialog.addButton) {
                title = "Add Global Pool Item";
            }
            FrameDialog.showDialogNoHelp(this.dialog, title,
                    true, body_panel, "OK", "Cancel", "Help",
                    pe);
            // isSaved is true only when buildItem actually stored an entry. An edit that changes
            // nothing leaves the table as it is.
            if (pe.isSaved()) {
                this.modified = true;
                refreshTable();
                selectItem(pe.getItem());
            }
        } else if (o == this.dialog.deleteButton) {
            GlobalPoolEntry gp = (GlobalPoolEntry) getSelectedItem();
            if (gp == null) {
                return;
            }
            // The row index is read before the refresh, so the selection can be restored near the
            // deleted entry.
            int row = this.table.getSelectedRow();
            gp.getInterface().removeEntry(gp);
            this.modified = true;
            refreshTable();
            int rows = this.table.rowCount();
            // Reselects the same index when the shortened table still reaches it, otherwise the
            // last row.
            if (rows > row) {
                selectRow(row);
            } else {
                selectRow(rows - 1);
            }
        }
    }

    /**
     * Merges each active interface's edited copy into that interface's live NAT config, and always
     * accepts.
     */
    public boolean pdmValidate() {
        Interface[] ifs = this.device.getActiveInterfaces();
        for (int i = 0; i < ifs.length; i++) {
            Interface interf = ifs[i];
            RuleSet pools = (RuleSet) this.poolsByInterface.get(interf.getNameIf());
            interf.getNatConfig().mergeFrom(pools);
        }
        return true;
    }

    public boolean pdmCancel() {
        this.modified = false;
        return true;
    }

    public String pdmGetHelpURL() {
        return "manage_global_address_pools";
    }

    /**
     * Backs the add/edit form for a single pool entry. It records the original field values when
     * editing, enables fields by the selected PAT mode, and on validation parses the form and
     * stores the result in the panel's copies through buildItem.
     */
    class PoolItemEditor implements Labelled, ItemListener {
        PatPoolPanel dialog;
        GlobalPoolEntry item;
        boolean saved;
        private String startIp;
        private String endIp;
        private String networkMask;
        private Checkbox origMode;

        PoolItemEditor(PatPoolPanel dialog, Object value, boolean editing) {
            this.dialog = dialog;
            // The interface choice is filled before any select call below, so that the selection
            // can find the interface name.
            FirewallUtils.populateChoiceAll(device, this.dialog.interfaceChoice);
            this.dialog.rangeCheckbox.addItemListener(this);
            this.dialog.patCheckbox.addItemListener(this);
            this.dialog.patInterfaceCheckbox.addItemListener(this);
            if (value != null) {
                if (value instanceof GlobalPoolEntry) {
                    GlobalPoolEntry val = (GlobalPoolEntry) value;
                    // The pool ID field is filled from getPatType, which is also the value
                    // selectItem matches on.
                    this.dialog.poolIdField.setText(String.valueOf(val.getPatType()));
                    this.dialog.interfaceChoice.select(val.getInterface().getOwner().getNameIf());
                    if (editing) {
                        // item is kept only when editing. When adding with an entry selected, its
                        // interface and pool ID are used as defaults but a new entry is created.
                        this.item = val;
                        loadItem(val);
                    }
                } else {
                    Interface interf = (Interface) value;
                    this.dialog.interfaceChoice.select(interf.getNameIf());
                }
            }
        }

        boolean isSaved() {
            return this.saved;
        }

        GlobalPoolEntry getItem() {
            return this.item;
        }

        public void loadItem(GlobalPoolEntry pool) {
            // The interface and pool ID are locked while editing, so buildItem's removal of the
            // old entry always acts on the same pool group.
            dialog.interfaceChoice.setEnabled(false);
            dialog.poolIdField.setEnabled(false);
            dialog.poolIdField.setEditable(false);
            // Picks one of three modes: interface PAT, a single PAT address (the start equals the
            // end), or an address range. The mode and the original field texts are recorded for
            // hasChanges.
            if (pool.isInterfacePat()) {
                dialog.patModeGroup.setSelectedCheckbox(this.origMode = dialog.patInterfaceCheckbox);
            } else {
                if (pool.getStartAddress().equalsAddress(pool.getEndAddress())) {
                    dialog.patModeGroup.setSelectedCheckbox(this.origMode = dialog.patCheckbox);
                    this.startIp = pool.getStartAddress().toString();
                    dialog.rangeStartField.setText(this.startIp);

                    if (pool.getNetmask() != null) {
                        this.networkMask = pool.getNetmask().toString();
                        dialog.networkMaskField.setText(this.networkMask);
                    } else {
                        // A missing netmask is recorded as an empty string, so that it matches an
                        // empty trimmed mask field in hasChanges.
                        this.networkMask = "";
                    }
                } else {
                    dialog.patModeGroup.setSelectedCheckbox(this.origMode = dialog.rangeCheckbox);
                    this.startIp = pool.getStartAddress().toString();
                    dialog.rangeStartField.setText(this.startIp);
                    this.endIp = pool.getEndAddress().toString();
                    dialog.rangeEndField.setText(this.endIp);
                    if (pool.getNetmask() != null) {
                        this.networkMask = pool.getNetmask().toString();
                        dialog.networkMaskField.setText(this.networkMask);
                    } else {
                        this.networkMask = "";
                    }
                }
            }
            // Called directly to enable the fields that match the loaded mode.
            itemStateChanged(null);
        }

        /**
         * Reports a change when the mode differs from the loaded one, or when a trimmed field that
         * the loaded mode uses differs as text from its recorded value. Interface PAT has no
         * fields, so it counts as unchanged once the mode matches.
         */
        boolean hasChanges() {
            Checkbox selectedCheckbox = dialog.patModeGroup.getSelectedCheckbox();
            if (this.origMode != selectedCheckbox) {
                return true;
            }
            if (this.origMode == dialog.patInterfaceCheckbox) {
                return false;
            }
            if (this.origMode == dialog.patCheckbox) {
                // In single-address mode endIp is never recorded, so only the start and the mask
                // are compared.
                return !this.startIp.equals(dialog.rangeStartField.getText().trim()) ||
                        !this.networkMask.equals(dialog.networkMaskField.getText().trim());
            }
            // range mode
            return !this.startIp.equals(dialog.rangeStartField.getText().trim()) ||
                    !this.endIp.equals(dialog.rangeEndField.getText().trim()) ||
                    !this.networkMask.equals(dialog.networkMaskField.getText().trim());
        }

        /**
         * Range mode enables every address field. Single PAT disables only the end field.
         * Interface PAT disables all address and mask fields.
         */
        public void itemStateChanged(ItemEvent e) {
            Checkbox selectedCheckbox = dialog.patModeGroup.getSelectedCheckbox();
            if (selectedCheckbox == dialog.rangeCheckbox) {
                dialog.networkMaskLabel.setEnabled(true);
                dialog.rangeStartField.setEnabled(true);
                dialog.rangeStartField.setEditable(true);
                dialog.rangeEndField.setEnabled(true);
                dialog.rangeEndField.setEditable(true);
                dialog.ipAddressLabel.setEnabled(true);
                dialog.networkMaskField.setEnabled(true);
                dialog.networkMaskField.setEditable(true);
            } else if (selectedCheckbox == dialog.patCheckbox) {
                dialog.networkMaskLabel.setEnabled(true);
                dialog.rangeStartField.setEnabled(true);
                dialog.rangeStartField.setEditable(true);
                dialog.rangeEndField.setEnabled(false);
                dialog.rangeEndField.setEditable(false);
                dialog.ipAddressLabel.setEnabled(true);
                dialog.networkMaskField.setEnabled(true);
                dialog.networkMaskField.setEditable(true);
            } else {
                dialog.networkMaskLabel.setEnabled(false);
                dialog.rangeStartField.setEnabled(false);
                dialog.rangeStartField.setEditable(false);
                dialog.rangeEndField.setEnabled(false);
                dialog.rangeEndField.setEditable(false);
                dialog.ipAddressLabel.setEnabled(false);
                dialog.networkMaskField.setEnabled(false);
                dialog.networkMaskField.setEditable(false);
            }
        }

        public boolean pdmValidate() {
            // An unchanged edit is accepted at once, without calling buildItem, so saved stays
            // false and the table is not rebuilt.
            if (this.item != null && !hasChanges()) {
                return true;
            }

            // validate
            Interface interf = device.findInterfaceByNameliteral(this.dialog.interfaceChoice.getSelectedItem());
            int poolId = 0;
            boolean forInterface = false;
            IpAddress p1 = null;
            IpAddress p2 = null;
            SubnetMask mask = null;

            try {
                // Any parse failure, including values above Integer.MAX_VALUE, leaves poolId at 0.
                // Zero and negative IDs are then rejected by the check below.
                poolId = Integer.parseInt(this.dialog.poolIdField.getText().trim());
            } catch (Throwable t) {
                // intentionaly ignored
            }
            if (poolId <= 0) {
                PromptDialog.displayMessage(dialog,
                        "The Global Pool ID must be a positive number less than 2,147,483,648.",
                        2);
                return false;
            }
            Checkbox selectedCheckbox = this.dialog.patModeGroup.getSelectedCheckbox();
            if (selectedCheckbox == this.dialog.rangeCheckbox) {
                try {
                    p1 = new IpAddress(this.dialog.rangeStartField.getText().trim());
                } catch (NumberFormatException e) {
                    PromptDialog.displayMessage(dialog,
                            "Cannot interpret the IP address: " + this.dialog.rangeStartField.getText().trim(),
                            2);
                    return false;
                }
                try {
                    p2 = new IpAddress(this.dialog.rangeEndField.getText().trim());
                } catch (NumberFormatException e) {
                    PromptDialog.displayMessage(dialog,
                            "Cannot interpret the IP address: " + this.dialog.rangeEndField.getText().trim(),
                            2);
                    return false;
                }

                String mask_str = this.dialog.networkMaskField.getText().trim();
                // An empty mask means no mask. A non-empty mask must pass isValidMask, and a
                // constructor failure is reported the same way.
                if (mask_str != null && !mask_str.equals("") && !SubnetMask.isValidMask(mask_str)) {
                    PromptDialog.displayMessage(dialog,
                            "Cannot interpret the address mask: " + this.dialog.networkMaskField.getText().trim(),
                            2);
                    return false;
                }
                try {
                    if (mask_str != null && !mask_str.equals("")) {
                        mask = new SubnetMask(mask_str);
                    }
                } catch (NumberFormatException e) {
                    PromptDialog.displayMessage(dialog,
                            "Cannot interpret the address mask: " + this.dialog.networkMaskField.getText().trim(),
                            2);
                    return false;
                }
                // A range whose start or end equals IpAddress.ANY is rejected.
                if (p1.equalsAddress(IpAddress.ANY) || p2.equalsAddress(IpAddress.ANY)) {
                    PromptDialog.displayMessage(dialog,
                            "Cannot interpret the specified address range.",
                            2);
                    return false;
                }
                // max 65536 addresses allowed
                long numAddr = p1.countTo(p2);
                // countTo gives the size of the range, and any range larger than 65536 addresses
                // is refused.
                if (numAddr > 65536) {
                    PromptDialog.displayMessage(dialog,
                            "Number of IP addresses in the Global IP Address Pool exceeds the limit (65536). " +
                                    "Change the starting or ending IP to decrease the number of IP addresses in the Global IP Address Pool.",
                            2);
                    return false;
                }
                // This message is shown with level 0 and is not followed by a return, so
                // validation carries on.
                if (GlobalPoolEntry.matchesInterface(p1, interf) || GlobalPoolEntry.matchesInterface(p2, interf)) {
                    PromptDialog.displayMessage(this.dialog, "Starting or Ending Global IP addresses overlaps with broadcast address.", 0);
                }
                // A mask equal to SubnetMask.ZERO is treated the same as no mask.
                if (mask != null && mask.equalsMask(SubnetMask.ZERO)) {
                    mask = null;
                }

                if (mask != null && ((p1.getIntValue() & mask.getIntValue()) != (p2.getIntValue() & mask.getIntValue()))) {
                    PromptDialog.displayMessage(this.dialog, "The specified starting and ending IP addresses are on different subnets.", 0);
                }
            } else if (selectedCheckbox == this.dialog.patCheckbox) {
                try {
                    p1 = new IpAddress(this.dialog.rangeStartField.getText().trim());
                } catch (NumberFormatException e) {
                    PromptDialog.displayMessage(dialog,
                            "Cannot interpret the IP address: " + this.dialog.rangeStartField.getText().trim(),
                            2);
                    return false;
                }
                String mask_str = this.dialog.networkMaskField.getText().trim();
                if (mask_str != null && !mask_str.equals("") && !SubnetMask.isValidMask(mask_str)) {
                    PromptDialog.displayMessage(dialog,
                            "Cannot interpret the address mask: " + this.dialog.networkMaskField.getText().trim(),
                            2);
                    return false;
                }
                try {
                    if (mask_str != null && !mask_str.equals("")) {
                        mask = new SubnetMask(mask_str);
                    }
                } catch (NumberFormatException e) {
                    PromptDialog.displayMessage(dialog,
                            "Cannot interpret the address mask: " + this.dialog.networkMaskField.getText().trim(),
                            2);
                    return false;
                }
                // In single-address mode only the start field is read, and it must not equal
                // IpAddress.ANY.
                if (p1.equalsAddress(IpAddress.ANY)) {
                    PromptDialog.displayMessage(dialog,
                            "Please specify an IP address.",
                            2);
                    return false;
                }
                if (GlobalPoolEntry.matchesInterface(p1, interf)) {
                    PromptDialog.displayMessage(this.dialog, "Global IP addresses overlaps with broadcast address.", 0);
                }
            } else { // interface PAT
                // Interface PAT leaves p1 and p2 null, and buildItem takes the interface's own
                // address.
                forInterface = true;
            }
            try {
                // Overlap errors from buildItem arrive as IllegalArgumentException, and their
                // message is shown to the user.
                this.item = buildItem(interf, poolId, forInterface, p1, p2, mask, this.item);
            } catch (IllegalArgumentException e) {
                PromptDialog.displayMessage(dialog, e.getMessage(), 2);
                return false;
            }
            return true;
        }

        /**
         * Builds the new entry, returns the unchanged item when it is equal, refuses overlaps, and
         * otherwise replaces the old entry in its pool group. It returns the entry that validation
         * then stores as item.
         */
        private GlobalPoolEntry buildItem(Interface interf, int poolId, boolean forInterface,
                                          IpAddress p1, IpAddress p2, SubnetMask mask, GlobalPoolEntry item) throws IllegalArgumentException {
            if (forInterface) {
                // Interface PAT uses the interface's address as both the start and the end.
                p1 = p2 = interf.ipAddress;
            }
            // a single address uses the start address as the end address
            if (p2 == null) {
                p2 = p1;
            }
            RuleSet pools = (RuleSet) poolsByInterface.get(interf.getNameIf());
            // The pool group is fetched or created before the overlap check. That is why
            // notifyIfEmpty is called on it before each rejection.
            PoolGroup pg = pools.getOrCreateRule(poolId);

            GlobalPoolEntry t2 = new GlobalPoolEntry(poolId, p1, p2, mask, forInterface);

            // An edit that yields an equal entry keeps the original object and does not set saved.
            if (item != null && item.equals(t2)) {
                return item;
            }
            GlobalPoolEntry match = pools.findMatch(t2, forInterface);

            // A match that is the entry being edited is ignored, so an edited entry may overlap
            // its own old value.
            if (match != null && match != item) {

                // A match whose getPatType is -2 is reported as an overlap with the interface's
                // own address.
                if (match.getPatType() == -2) {
                    pg.notifyIfEmpty();
                    throw new IllegalArgumentException(
                            "Global pool item " + t2 + " overlaps with the ip address of interface " +
                                    interf.getNameIf() + " " + interf.ipAddress + ".");
                }
                // match is some other pool item
                pg.notifyIfEmpty();
                throw new IllegalArgumentException("Global pool item " + t2 + " overlaps with another item " + match);
            }
            if (item != null) {
                // The old entry is removed from the same group that receives the new one. This is
                // the same group because the pool ID and interface are locked while editing.
                pg.removeObject(item);
            }
            pg.findOrAdd(t2);
            // Only this path sets saved, and the panel checks it to rebuild and reselect.
            this.saved = true;
            return t2;
        }

        public boolean pdmCancel() {
            return true;
        }

        public String pdmGetHelpURL() {
            return "ae_global_pool_item";
        }
    }

}
