/*
 * Edits the source and destination address match of one extended access entry inside a service
 * policy rule tab. refresh takes the entry from the row editor's selected row when there is one.
 * setRule loads that entry into the address panel. validate rejects an entry that duplicates a
 * different entry of the class map's access list. save writes the panel's entry to the row editor,
 * appends it as a new list entry, or copies it into the existing rule.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.nat.RuleEntryRow2;
import com.cisco.pdm.ui.MessageDialogs;

import javax.swing.JComponent;

public class AddressMatchTab extends PolicyTabBase {

    private AddressPanel addressPanel;
    /**
     * Entry being edited. Null means the panel describes a new entry, which changes both the
     * duplicate check and the save branch.
     */
    private ExtendedAce rule;

    public AddressMatchTab(ManagerApplet rootPanel) {
        super(rootPanel);
        title = "Traffic Match - Source and Destination Address";
        helpId = "arwiz_source_and_destination_address";
        order = 1;
        addressPanel = new AddressPanel(rootPanel);
    }

    @Override
    public JComponent getComponent() {
        return addressPanel;
    }

    @Override
    public void refresh() {
        super.refresh();

        // Only a selected row of type RuleEntryRow2 supplies an entry; any other row, or no row at
        // all, leaves the panel without a rule.
        if (rowEditor != null && rowEditor.getSelectedRow() != null) {
            AbstractTableModel rowKey = rowEditor.getSelectedRow();
            if (rowKey instanceof RuleEntryRow2)
                setRule(((RuleEntryRow2) rowKey).getAce());
            else
                setRule(null);
        } else {
            setRule(null);
        }
    }

    public void setRule(ExtendedAce rule) {
        this.rule = rule;
        addressPanel.load(null, 1, rule);
        // Clearing comes after load, so the fields are reset whenever there is no entry to show.
        if (rule == null) {
            addressPanel.clearFields();
        }
    }

    @Override
    public boolean validate() {
        ExtendedAce ace = (ExtendedAce) addressPanel.getEntry();
        if (ace == null)
            return false;

        // make sure we don't create same entry
        AccessList accessList = policy.getClassMap().getAccessList();
        if (accessList != null) {
            ExtendedAce other = accessList.findEntry(ace);
            // findEntry may return the rule itself when the rule is unchanged, and that match is
            // allowed; only a different entry counts as a duplicate.
            if (other != null && other != rule) {
                MessageDialogs.showMessage(addressPanel, "The Service Policy Rule you are trying to create already exists.", 2);
                return false;
            }
        }
        return true;
    }

    @Override
    public void save() {
        ExtendedAce ace = (ExtendedAce) addressPanel.getEntry();

        // A row editor takes precedence: the entry goes to it, and neither the access list nor
        // modified is touched.
        if (rowEditor != null) {
            rowEditor.setEntry(ace);
        } else if (rule == null) {
            AccessList accessList = policy.getClassMap().getAccessList();
            if (accessList != null) {
                accessList.appendEntry(ace);
            }
            modified = true;
        } else {
            rule.copyFrom(ace);
            // modified is read back from the rule after the copy rather than forced to true as in
            // the new-entry branch.
            modified = rule.isModified();
        }
    }

    @Override
    public void reset() {
        // Clears the row editor's entry when a row editor is present.
        if (rowEditor != null)
            rowEditor.setEntry(null);
    }


}
