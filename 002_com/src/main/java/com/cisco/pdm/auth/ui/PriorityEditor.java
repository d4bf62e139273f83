/*
 * Edits the priority number of a connection profile and checks it against the sequence numbers of
 * the crypto map on the interface chosen in a combo. Once built, the field is editable only while
 * 65535 is already taken in that map; otherwise it is locked at 65535, and the combo listener
 * reapplies this rule on each selection change. When the profile helper reports read-only, the
 * field shows the stored priority, and both validation and writing are skipped.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMap;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.authentication.ui.AbstractGroupEditor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;

public class PriorityEditor extends AbstractComponentRowEditor {

    protected JTextField priorityField;
    protected JComboBox cryptoMapCombo;
    protected AbstractGroupEditor profileHelper;

    public PriorityEditor(JTextField priorityField, JComboBox cryptoMapCombo,
                          ManagerApplet provider) {
        super(provider);
        this.priorityField = priorityField;
        this.cryptoMapCombo = cryptoMapCombo;
        // Example: the map holds sequence 65535, so the user must type a value; otherwise the
        // field shows 65535 and cannot be changed.
        if (isPriorityUsed(65535)) {
            priorityField.setEditable(true);
        } else {
            priorityField.setEditable(false);
            priorityField.setText(String.valueOf(65535));
        }
        if (cryptoMapCombo != null) cryptoMapCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                System.out.println(isPriorityUsed(65535));
                if (isPriorityUsed(65535)) {
                    priorityField.setEditable(true);
                } else {
                    priorityField.setEditable(false);
                    priorityField.setText(String.valueOf(65535));
                }
            }
        });

    }

    /**
     * No combo is passed, so isPriorityUsed is always false, and the field starts locked at 65535.
     */
    public PriorityEditor(JTextField priorityField, AbstractGroupEditor profileHelper) {
        this(priorityField, null, profileHelper.getContext2());
        this.profileHelper = profileHelper;
    }

    public void readFromPolicy(TunnelGroup connection) {
        // The stored priority is loaded only in read-only mode; otherwise the field keeps the
        // value set by the constructor or the listener.
        if (isEditingDisabled()) {
            priorityField.setText(String.valueOf(connection.getGeneralAttributes().getPriority().getIntValue()));
            priorityField.setEditable(false);
        }
    }

    public void writeToPolicy(TunnelGroup connection) {
        if (!isEditingDisabled()) {
            String priorityString = priorityField.getText().trim();
            // parseInt throws NumberFormatException on non-numeric text, so validatePolicy should
            // pass before this runs.
            connection.getGeneralAttributes().getPriority().setIntValue(Integer.parseInt(priorityString));
        }
    }

    public boolean validatePolicy(TunnelGroup connection) {
        if (isEditingDisabled()) {
            return true;
        }
        return validatePriority();
    }

    public boolean validatePriority() {
        String message = null;
        int priority;
        try {
            priority = Integer.parseInt(priorityField.getText());
        } catch (NumberFormatException e) {
            // Non-numeric text becomes -1, so it falls into the range message below.
            priority = -1;
        }
        if (priority < 1 || priority > 65535) {
            message = "The value of priority must be between 1 and 65535";
        }

        // This check runs even when the value is out of range, and its message replaces the range
        // message.
        if (isPriorityUsed(priority)) {
            message = "Priority number is already used in the crypto map. Please enter a different value.";
        }

        if (message != null) {
            MessageDialogs.showMessage(priorityField, message, 2);
            priorityField.selectAll();
            priorityField.requestFocus();
            return false;
        }
        return true;
    }

    private boolean isPriorityUsed(int priority) {
        if (cryptoMapCombo == null) {
            return false;
        }
        FirewallInterface fi = (FirewallInterface) cryptoMapCombo.getSelectedItem();
        CryptoMapList2 cryptoMapStore = MainFrameController.currentDevice().
            getFailover().getPolicyContext();
        // The map name comes from the selected interface's name, and findMapByName then returns
        // the map itself; with no map bound, nothing counts as used.
        DynamicCryptoMap container = cryptoMapStore.findMapByName(cryptoMapStore.getInterfaceMapValue
            (fi.getNameIf(), false));

        boolean value = (container == null) ? false : container.findBySequence(priority) != null ? true : false;
        return value;
    }

    protected boolean isEditingDisabled() {
        // Only the second constructor sets profileHelper, so an editor built with a combo is never
        // read-only.
        return profileHelper != null && profileHelper.isReadOnly();
    }

    public String[] getKeywords() {
        return new String[]{priorityField.getName()};
    }

    @Override protected JComponent getAnchor() {
        return priorityField;
    }

}
