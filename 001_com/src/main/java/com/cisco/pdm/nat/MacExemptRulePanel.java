/*
 * Dialog body for adding, inserting or editing one MAC exempt entry. populate fills the action,
 * address and mask fields and records the edit mode plus the neighbouring row. isActive then
 * checks the two MAC fields and writes the result into the device's single aaa_mac_exempt list on
 * the failover policy, creating that list when it is absent. Combo index 0 (MAC_EXEMPT) means
 * permit and index 1 means deny. The MAC address is stored as the entry's source and the mask as
 * its destination.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.acl.AaaMacExempt;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.AccessRuleList;
import com.cisco.pdm.pdmdata.acl.MacAclEntry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.policyview.ConfigListCellRenderer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.Beans;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MacExemptRulePanel
        extends JPanel implements ReorderableItems {
    JLabel actionLabel = new JLabel();
    JComboBox actionCombo = new JComboBox();
    JLabel macAddressLabel = new JLabel();
    JTextField macAddressField = new JTextField();
    JLabel macMaskLabel = new JLabel();
    JTextField macMaskField = new JTextField();
    GridBagLayout layout = new GridBagLayout();

    /**
     * Edit mode passed to populate: 4 means edit in place, and 3 or 9 insert after previousEntry,
     * while other modes insert before it.
     */
    int ruleType;
    /**
     * Set only in mode 4; a non-null value makes isActive update this rule instead of adding a new
     * one.
     */
    RuleRow editedEntry = null;
    /**
     * Row next to which a new entry is placed; if it is null or not found in the list, the entry
     * is appended.
     */
    RuleRow previousEntry = null;

    public MacExemptRulePanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Items and the renderer are added only at run time, so the GUI builder sees an empty
        // combo.
        if (!Beans.isDesignTime()) {
            actionCombo.setRenderer(ConfigListCellRenderer.instance);

            actionCombo.addItem(RuleType.MAC_EXEMPT);
            actionCombo.addItem(RuleType.NO_MAC_EXEMPT);
        }
    }

    private void initComponents()
            throws Exception {
        actionLabel.setText("Action:");
        macAddressLabel.setText("MAC Address:");
        macMaskLabel.setText("MAC Mask:");
        setLayout(layout);
        add(actionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 12, 8, 4), 0, 0));
        add(actionCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 8), 0, 0));
        add(macAddressLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 12, 8, 4), 0, 0));
        add(macAddressField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 8), 0, 0));
        add(macMaskLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 4), 0, 0));
        add(macMaskField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 8), 0, 0));
    }

    /**
     * editedEntry is stored only for mode 4, but its values fill the fields in any mode. This lets
     * another mode open prefilled from an existing row while still creating a new entry.
     */
    public void populate(int ruleType, RuleRow editedEntry, RuleRow previousEntry) {
        this.ruleType = ruleType;
        if (ruleType == 4) {
            this.editedEntry = editedEntry;
        }
        this.previousEntry = previousEntry;

        // Populate fields with an existing rule
        if (editedEntry != null) {
            MacAclEntry rule = editedEntry.rule;

            // Set selected index of the Action combo
            actionCombo.setSelectedIndex(rule.isPermit() ? 0 : 1);

            // Set the text of the MAC Address and MAC Mask fields
            macAddressField.setText(rule.getSource().toString());
            // The mask is read from the rule's destination, matching how isActive writes it.
            macMaskField.setText(rule.getDestination().toString());
        }
        else {
            //Set the macMask default to ffff.ffff.ffff
            macMaskField.setText("ffff.ffff.ffff");
        }
    }

    /** Validate the fields and write their values to the rule fields. */
    @Override
    public boolean isActive() {
        // Check that macAddress is specified conforms to the format
        String macAddressText = macAddressField.getText().trim();
        // Both fields must be non-empty and must parse as MacAddress; the first failure focuses
        // the bad field and rejects the dialog, before anything is written.
        MacAddress macAddress;
        if (macAddressText.length() == 0) {
            MessageDialogs.showErrorAndFocus(this, macAddressField,
                    "MAC Address cannot be empty.");
            return false;
        }
        try {
            macAddress = new MacAddress(macAddressText);
        }
        catch (NumberFormatException ex) {
            MessageDialogs.showErrorAndFocus(this, macAddressField,
                    "MAC Address is invalid.  Please enter MAC Address in the format of nnnn.nnnn.nnnn.");
            return false;
        }

        // Check that macMask is specified conforms to the format
        String maskText = macMaskField.getText().trim();
        MacAddress mask;
        if (maskText.length() == 0) {
            MessageDialogs.showErrorAndFocus(this, macMaskField,
                    "MAC Mask cannot be empty.");
            return false;
        }

        try {
            mask = new MacAddress(maskText);
        }
        catch (NumberFormatException ex) {
            MessageDialogs.showErrorAndFocus(this, macMaskField,
                    "MAC Mask is invalid.  Please enter MAC Mask in the format of nnnn.nnnn.nnnn.");
            return false;
        }
        boolean permit = (actionCombo.getSelectedIndex() == 0);

        MacAclEntry newEntry = new MacAclEntry(permit, macAddress, mask);

        // Check for the existence of a 'aaa_mac_exempt' rule
        // Only an error if not editing the aaa_mac_exempt rule 
        Firewall config = MainFrameController.currentDevice();
        AccessPolicy policy = config.getFailover();
        // Looks up the one aaa_mac_exempt rule (type 1024) on the failover policy; null means the
        // device has none yet.
        AaaMacExempt aaaExempt = (AaaMacExempt) policy.findRule(1024, "");
        AccessRuleList accessList = null;
        if (aaaExempt != null) {
            accessList = aaaExempt.getMac();
            MacAclEntry existing = accessList.findItem(newEntry);
            // An identical entry is a duplicate unless it is the very rule being edited. For
            // example, re-saving an edited rule without changes matches itself and is allowed.
            if (existing == null || (editedEntry != null && existing == editedEntry.rule)) {
                // just insert it
            }
            else {
                // complain
                JOptionPane.showMessageDialog(this,
                        "The " + RuleType.nameFor(1024) + " rule you are trying to create already exists.",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        if (aaaExempt == null) {
            // With no rule yet, a new list holding only this entry is created and attached.
            // previousEntry and editedEntry play no part on this path.
            AccessRuleList newList = config.getMacLists().createItem("aaa_mac_exempt");
            newList.addItem(newEntry);
            policy.attachRule(new AaaMacExempt(newList));
        }
        else {
            if (editedEntry == null) {
                int index = -1;
                if (previousEntry != null) {
                    // The new entry is placed relative to previousEntry. For example, if
                    // previousEntry is at index 2, modes 3 and 9 insert at 3 (after it), while
                    // other modes insert at 2 (before it).
                    index = accessList.indexOfItem(previousEntry.rule);
                    if (index != -1) {
                        switch (ruleType) {
                            case 3:
                            case 9:
                                ++index;
                                break;
                        }
                    }
                }
                if (index == -1) {
                    accessList.addItem(newEntry);
                }
                else {
                    accessList.insertItem(index, newEntry);
                }
            }
            else {
                // Editing changes the existing rule object in place, so any list holding it keeps
                // its position.
                MacAclEntry rule = editedEntry.rule;
                rule.setPermit(permit);
                rule.setSource(macAddress);
                rule.setDestination(mask);
            }
        }

        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "add_mac_exempt_rule";
    }
}
