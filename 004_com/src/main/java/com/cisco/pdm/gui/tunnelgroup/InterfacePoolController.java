/*
 * Drives the interface-to-address-pool editor: an interface combo, a pool combo, Add and Remove
 * buttons, and a table of PoolEntry rows backed by AddressPoolTableModel. load installs a fresh
 * model from the tunnel group's address pool container and then refreshes the pool combo and the
 * buttons. Selecting an interface rebuilds the pool combo from the device's IP pool set, minus the
 * names that interface's AddressPool already reports. Add moves a pool from the combo into the
 * table; Remove returns it to the combo when its interface is the one shown. Button enablement
 * follows the table selection and whether any pool is left to add.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.tunnelgroup.AddressPool;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup2;
import com.cisco.pdm.pdmdata.vpn.IpLocalPool;
import com.cisco.pdm.pdmdata.vpn.IpPoolSet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class InterfacePoolController extends ComboBoxBinder implements ActionListener, ItemListener, ListSelectionListener
{
    private DMTable table;
    private JButton addButton, removeButton;
    private JComboBox interfaceCombo;
    private JComboBox poolCombo;

    InterfacePoolController(InterfacePoolPanel panel)
    {
        this.table = panel.table;
        this.addButton = panel.addButton;
        this.removeButton = panel.removeButton;
        this.interfaceCombo = panel.interfaceCombo;
        this.poolCombo = panel.poolCombo;
        populateComboBox(interfaceCombo);
        panel.table.setProxyEnabled(false);
        // Listeners are attached after the interface combo is populated, so item events from
        // populating it never reach refreshPoolsForInterface, which casts the table model, before
        // load has installed an AddressPoolTableModel.
        registerListeners();
    }

    public void load(TunnelGroup2 tunnelGroup)
    {
        AddressPoolTableModel model = new AddressPoolTableModel();
        model.setAddressPools(tunnelGroup.getAddressPoolContainer());
        table.setModel(model);
        // Null events are fine here because both handlers ignore their argument.
        itemStateChanged(null);
        valueChanged(null);
    }

    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == addButton)
            addEntry();
        else if ((event.getSource() == removeButton) || (event.getSource() == table))
            removeEntry();
        // Buttons are re-evaluated after every action, whether it added, removed or did nothing.
        updateButtons();
    }

    public void itemStateChanged(ItemEvent event)
    {
        refreshPoolsForInterface();
    }

    public void valueChanged(ListSelectionEvent event)
    {
        updateButtons();
    }

    private void populatePoolCombo()
    {
        // These pools are device-wide; an empty set adds nothing, which leaves the Add button
        // disabled.
        IpPoolSet poolSet = AppContext.getDevice().stripGroup().getIpPoolSet();
        if (poolSet.size() > 0)
        {
            Enumeration enumeration = poolSet.valueEnumerator();
            while (enumeration.hasMoreElements())
            {
                IpLocalPool pool = (IpLocalPool)enumeration.nextElement();
                poolCombo.addItem(pool.getPoolName());
            }
        }
    }

    private void updateButtons()
    {
        int itemCount = poolCombo.getItemCount();
        int selectedRow = table.getSelectedRow();
        // Remove needs a selected row, and Add needs at least one pool left in the combo.
        removeButton.setEnabled(selectedRow >= 0);
        addButton.setEnabled(itemCount > 0);
    }

    private void registerListeners()
    {
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        table.addActionListener(this);
        table.getSelectionModel().addListSelectionListener(this);
        interfaceCombo.addItemListener(this);
    }

    private void addEntry()
    {
        TypedCollection pools = ((AddressPoolTableModel)table.getDMModel()).getAddressPools();
        String interfaceName = (String)interfaceCombo.getSelectedItem();
        String poolName = (String)poolCombo.getSelectedItem();
        // A null addressPool means the interface has no entries yet, so the add goes ahead without
        // validation.
        AddressPool addressPool = (AddressPool)pools.get(interfaceName);
        if (addressPool != null)
        {
            int validation = addressPool.validatePoolName(poolName);
            String message = null;
            // Result codes 100 (duplicate) and 101 (over six per interface) block the add; any
            // other code allows it.
            switch (validation)
            {
                case 100:
                    message = "The entry is already in the table.";
                    break;
                case 101:
                    message = "Each interface cannot have more than 6 entries.";
                    break;
            }
            if (message != null)
            {
                PromptDialog.displayMessage(table, message, 2);
                interfaceCombo.requestFocus();
                return;
            }
        }
        PoolEntry entry = new PoolEntry(interfaceName, poolName);
        int row = findInsertionRow(interfaceName);
        table.getDMModel().insertRow(row, entry);
        table.selectRow(row);
        // Taking the pool out of the combo stops the same pool from being added twice for this
        // interface.
        poolCombo.removeItem(poolName);

    }

    /**
     * Returns the index just after the contiguous block of rows for interfaceName, or rowCount if
     * the interface is absent or its block ends the table. For rows [eth0, eth0, eth1], inserting
     * eth0 gives 2 and inserting eth2 gives 3.
     */
    private int findInsertionRow(String interfaceName)
    {
        int rowCount = table.getRowCount();
        boolean found = false;
        for (int i = 0; i < table.getRowCount(); i++)
        {
            PoolEntry entry = (PoolEntry)table.getDMModel().getRow(i);
            if (found == true)
            {
                if (!interfaceName.equals(entry.interfaceName))
                    return i;
            }
            else
                found = interfaceName.equals(entry.interfaceName);
        }
        return rowCount;
    }

    private void removeEntry()
    {
        // Assumes a row is selected, which is the only case in which the Remove button is enabled.
        int selectedRow = table.getSelectedRow();
        PoolEntry entry = (PoolEntry)table.getDMModel().getRow(selectedRow);
        table.getDMModel().removeRow(selectedRow);
        // After removing the last row, the selection moves back one; for 3 rows with row 2
        // removed, selectedRow becomes 1. If the table is now empty, selectedRow becomes -1 and
        // nothing is selected.
        if (selectedRow == table.getRowCount())
            selectedRow--;
        if (selectedRow >= 0)
            table.selectRow(selectedRow);
        // The pool goes back into the combo only when its interface is the one currently shown;
        // otherwise the next interface change rebuilds the list anyway.
        if (entry.interfaceName.equals(interfaceCombo.getSelectedItem()))
        {
            poolCombo.addItem(entry.poolName);
            poolCombo.setSelectedItem(entry.poolName);
            poolCombo.requestFocus();
        }
    }

    private void refreshPoolsForInterface()
    {
        TypedCollection pools = ((AddressPoolTableModel)table.getDMModel()).getAddressPools();
        // The combo is rebuilt from scratch on every refresh, so items added or removed earlier
        // never accumulate.
        poolCombo.removeAllItems();
        populatePoolCombo();
        AddressPool addressPool = (AddressPool)pools.get((String)interfaceCombo.getSelectedItem());
        // With no AddressPool for the interface, or null names, the full device pool list stays.
        String poolNames = addressPool == null ? "" : addressPool.getPoolNames();
        if (poolNames == null)
            poolNames = "";
        // Pool names are space-separated; a failed removal of a name is ignored.
        StringTokenizer tokenizer = new StringTokenizer(poolNames, " ");
        while (tokenizer.hasMoreTokens())
        {
            try
            {
                poolCombo.removeItem(tokenizer.nextToken());
            }
            catch (Exception e){}
        }
        updateButtons();
    }
}
