/*
 * Edits an IP-options inspection map as two lists: options whose action is DROP go in the drop
 * table, and all others go in the allow table, where a checkbox column marks CLEAR. loadConfig
 * splits the stored options into the two tables. The buttons, or an action event from a table,
 * move the selected row from one table to the top of the other. applyChanges rebuilds an action
 * for each option name from both tables and writes a copied option list back to the config only
 * when it finds a differing action. loadConfig must run before applyChanges, because applyChanges
 * reads the config field that loadConfig sets.
 */
package com.cisco.pdm.inspect.ipoptions;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.k.c.ipoptions.IpOptions;
import com.cisco.pdm.pdmdata.policy.inspect.ipoptions.IpOption;
import com.cisco.pdm.ui.trafficmatch.inspect.common.InspectEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IpOptionsEditor implements InspectEditor, ActionListener, ListSelectionListener {
    private final IpOptionsPanel panel;
    /**
     * Holds the map passed to loadConfig, cast to IpOptions, and is null until then; applyChanges
     * reads its option list both to build the result and to store it.
     */
    private IpOptions config;    
    /**
     * The drop list has only a name column, while the allow list adds a boolean column for
     * clearing the option.
     */
    private IpOptionsTableModel dropModel = new IpOptionsTableModel("Drop", null);
    private IpOptionsTableModel allowModel = new IpOptionsTableModel("Allow", "Clear Option");

    /**
     * Wires both tables and both buttons to this object, so button clicks and table action events
     * share actionPerformed and any selection change refreshes the buttons. Sorting is turned off
     * so rows keep insertion order, with moved entries at the top.
     */
    IpOptionsEditor() {
        panel = new IpOptionsPanel();
        panel.allowTable.setModel(allowModel);
        panel.allowTable.addActionListener(this);
        panel.allowTable.getSelectionModel().addListSelectionListener(this);
        
        panel.dropTable.setModel(dropModel);
        panel.dropTable.addActionListener(this);
        panel.dropTable.getSelectionModel().addListSelectionListener(this);
        
        panel.allowButton.addActionListener(this);
        panel.dropButton.addActionListener(this);
        panel.dropTable.setSortingEnabled(false);
        panel.allowTable.setSortingEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // An action from the drop table behaves like the Allow button, and an action from the
        // allow table behaves like the Drop button, so either way the selected row crosses to the
        // other table.
        if (ev.getSource() ==  panel.allowButton || ev.getSource() == panel.dropTable) {
        	moveDropToAllow();
        } else if (ev.getSource() ==  panel.dropButton || ev.getSource() == panel.allowTable) {
        	moveAllowToDrop();
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent ev) {
    	updateButtons();
    }
    
    @SuppressWarnings("unchecked")
	private void moveDropToAllow() {
    	// With no selected row there is nothing to move.
    	int selectedRow = panel.dropTable.getSelectedRow();
        if (selectedRow == -1) {
        	return;
        }
        
        Object entry = panel.dropTable.getEntryModel().getRowEntry(selectedRow);
        panel.dropTable.getEntryModel().removeRowEntry(selectedRow);
        
        // After removal, the row that took the removed row's place is selected; if the removed row
        // was last, size equals its old index, so the new last row is chosen instead. Example:
        // with 3 rows, removing row 2 leaves size 2, which equals 2, so row 1 is selected.
        int size = panel.dropTable.getRowCount();
        if (size > 0) {
            if (size == selectedRow) {
            	panel.dropTable.selectRow(selectedRow - 1);
            } else {
            	panel.dropTable.selectRow(selectedRow);
            }
        }
        
        // The moved entry goes to index 0 of the allow table, and the buttons are refreshed
        // because both tables' row counts changed.
        panel.allowTable.getEntryModel().insertRowEntry(0, entry);
        updateButtons();
    }
    
    @SuppressWarnings("unchecked")
	private void moveAllowToDrop() {
    	// Mirrors moveDropToAllow with the two tables swapped.
    	int selectedRow = panel.allowTable.getSelectedRow();
        if (selectedRow == -1) {
        	return;
        }
        
        Object entry = panel.allowTable.getEntryModel().getRowEntry(selectedRow);
        panel.allowTable.getEntryModel().removeRowEntry(selectedRow);
        
        int size = panel.allowTable.getRowCount();
        if (size > 0) {
            if (size == selectedRow) {
            	panel.allowTable.selectRow(selectedRow - 1);
            } else {
            	panel.allowTable.selectRow(selectedRow);
            }
        }
        
        panel.dropTable.getEntryModel().insertRowEntry(0, entry);
        updateButtons();
    }
    
    /**
     * Each button is enabled only when the table it moves rows out of has rows and a selected row.
     */
    private void updateButtons() {
    	panel.allowButton.setEnabled(panel.dropTable.getModel().getRowCount() > 0
                && panel.dropTable.getSelectedRow() != -1);
    	panel.dropButton.setEnabled(panel.allowTable.getModel().getRowCount() > 0
                && panel.allowTable.getSelectedRow() != -1);
    }
    
    @Override
    public void loadConfig(InspectPolicyMap c) {
        // Throws ClassCastException if a map of another type is passed.
        config = (IpOptions)c;
        String defValue = null;
        Vector<IpOption> drop = new Vector<IpOption>();
        Vector<IpOption> allow = new Vector<IpOption>();
        
        // Each stored option is copied into a new IpOption, so table edits leave the config alone
        // until applyChanges. Any action other than exactly DROP, including null, lands in the
        // allow table.
        for (IpOption option: config.getOptions()) {
            defValue = null;
            
            if ("DROP".equals(option.getAction())) {
                drop.add(new IpOption(option.getName(), option.getAction()));
            } else {
                allow.add(new IpOption(option.getName(), option.getAction()));
            }
        }
        
        panel.allowTable.getEntryModel().setRowEntries(allow);
        panel.dropTable.getEntryModel().setRowEntries(drop);
    }
    
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
	public void applyChanges() {
        Vector<IpOption> newOptions = new Vector<IpOption>();
        String opt;
        
        // Names come from column 0 of the underlying model, and every drop-table row becomes DROP.
        for (int i = 0; i < panel.dropTable.getRowCount(); i++) {
            opt = (String)panel.dropTable.getEntryModel().getActualModel().getValueAt(i, 0);
            newOptions.add(new IpOption(opt, "DROP"));
        }
        
        for (int i = 0; i < panel.allowTable.getRowCount(); i++) {
            opt = (String)panel.allowTable.getEntryModel().getActualModel().getValueAt(i, 0);
            // Column 1 is the clear checkbox: checked becomes CLEAR and unchecked becomes ALLOW.
            boolean clear = ((Boolean)panel.allowTable.getEntryModel().getActualModel().getValueAt(i, 1)).booleanValue();

            newOptions.add(new IpOption(opt, clear
                    ? "CLEAR"
                    : "ALLOW"));
        }

        // Indexes the new options by name; if a name appears twice, the later entry wins, so an
        // allow-table row overrides a drop-table row with the same name.
        Map<String, IpOption> optionsLookup = new Hashtable<String, IpOption>();
        
        for (IpOption option: newOptions) {
            optionsLookup.put(option.getName(), option);
        }

        // Copy the stored options and apply the actions chosen in the tables.
        Vector<IpOption> options = new Vector<IpOption>(config.getOptions().size());
        boolean modified = false;
        
        // Walks the stored options in their original order, so the written list keeps that order,
        // and looks up each stored name among the table results.
        for (IpOption option: config.getOptions()) {
            IpOption newOption = (IpOption) optionsLookup.get(option.getName());
            option = new IpOption(option.getName(), option.getAction());
            options.add(option);
            
            if (option.getAction() != newOption.getAction()) {
                option.setAction(newOption.getAction());
                modified = true;
            }
        }
        
        // The config is left untouched when no action changed.
        if (modified) {
            config.setOptions(options);        	
        }
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }
}
