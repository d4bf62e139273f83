/*
 * Edits a tunnel group's IKE keepalive as one of three radio choices (Inherit, Custom or
 * Disabled), plus threshold and retry fields that are enabled only for Custom. readFromPolicy maps
 * the stored attributes to a button and seeds two saved strings. The Custom button's item listener
 * then moves text between the fields and those strings, so values typed under Custom survive
 * switching away and back. validatePolicy checks input only in the Custom case, and writeToPolicy
 * encodes Disabled as threshold -1, which readFromPolicy recognises on the way back.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.pdmdata.vpn2.IpsecTunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.StandardDialog;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Editor for the IKE keepalive settings of a tunnel group.
 */
public class IkeKeepalivePage extends AbstractComponentRowEditor {
    private JRadioButton inheritButton;
    private JRadioButton customButton;
    private JRadioButton disableButton;
    private JLabel thresholdLabel;
    private JLabel intervalLabel;
    private JLabel retryLabel;
    private JLabel retryUnitLabel;
    private JTextField thresholdField;
    private JTextField retryField;

    // Saved field values
    private String savedThreshold;
    private String savedRetry;

    public IkeKeepalivePage(JRadioButton inheritButton, JRadioButton customButton, JRadioButton disableButton,
                            JLabel thresholdLabel, JTextField thresholdField, JLabel intervalLabel,
                            JLabel retryLabel, JTextField retryField, JLabel retryUnitLabel,
                            ManagerApplet context) {
        super(context);

        this.inheritButton = inheritButton;
        this.customButton = customButton;
        this.disableButton = disableButton;
        this.thresholdLabel = thresholdLabel;
        this.retryLabel = retryLabel;
        this.thresholdField = thresholdField;
        this.retryField = retryField;
        this.intervalLabel = intervalLabel;
        this.retryUnitLabel = retryUnitLabel;

        // Only one of the three buttons can be selected
        ButtonGroup grp = new ButtonGroup();
        grp.add(inheritButton);
        grp.add(customButton);
        grp.add(disableButton);

        // Enable/disable fields
        customButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                // Selecting Custom restores the saved values into the enabled fields. Deselecting
                // it, which happens when another button is chosen, stores the field values and
                // then clears them.
                setCustomFieldsEnabled(event.getStateChange() == ItemEvent.SELECTED);
            }
        });

        addComponent(inheritButton);
        addComponent(customButton);
        addComponent(disableButton);
        addComponent(thresholdLabel);
        addComponent(retryLabel);
        addComponent(intervalLabel);
        addComponent(retryUnitLabel);
    }

    /**
     * @see AbstractComponentRowEditor#writeToPolicy(TunnelGroup)
     */
    @Override
    public void writeToPolicy(TunnelGroup policy) {
        // Inherit is written by calling disableKeepAlive, and readFromPolicy reads a disabled
        // keepalive back as Inherit.
        if (inheritButton.isSelected()) {
            policy.getIpsecAttributes().disableKeepAlive();
        } else {
            int threshold, retry;

            if (customButton.isSelected()) {
                // parseInt throws NumberFormatException on non-numeric or empty text;
                // validatePolicy checks these same two fields when Custom is selected.
                threshold = Integer.parseInt(thresholdField.getText().trim());
                retry = Integer.parseInt(retryField.getText().trim());
            } else {
                // Disabled
                threshold = -1;
                // The pair (-1, 2) marks Disabled: readFromPolicy treats an enabled keepalive with
                // threshold -1 as the Disabled choice, whatever its retry value.
                retry = 2;
            }

            policy.getIpsecAttributes().setKeepAlive(threshold, retry);
        }
    }

    /**
     * @see AbstractComponentRowEditor#readFromPolicy(TunnelGroup)
     */
    @Override
    public void readFromPolicy(TunnelGroup policy) {
        if (policy.getIpsecAttributes().isKeepAliveEnabled()) {
            if (policy.getIpsecAttributes().getKeepAliveThreshold() == -1) {
                // Disabled
                disableButton.setSelected(true);
            } else {
                // Custom
                customButton.setSelected(true);
                savedThreshold = "" + policy.getIpsecAttributes().getKeepAliveThreshold();
                savedRetry = "" + policy.getIpsecAttributes().getKeepAliveRetry();
            }
        } else {
            // Inherit
            inheritButton.setSelected(true);
        }

        // Defaults apply only while a saved value is still null: "10" when the policy's type code
        // is 1, otherwise "300", and "2" for retry.
        if (savedThreshold == null) {
            savedThreshold = (policy.getTypeCode() == 1)
                    ? "10" : "300";
        }

        if (savedRetry == null) {
            savedRetry = "2";
        }

        // Must run after the saved values are set. Selecting Custom above already fired the
        // listener with the old values, and no event fires at all if Custom was already selected.
        // This call therefore pushes the current values into the fields, or, for the other
        // choices, stores and clears them.
        setCustomFieldsEnabled(customButton.isSelected());
    }

    /**
     * @see AbstractComponentRowEditor#validatePolicy(TunnelGroup)
     */
    @Override
    public boolean validatePolicy(TunnelGroup policy) {
        if (!customButton.isSelected()) {
            return true;
        }

        // A field that fails to parse leaves -2 in place, and that number is passed to the
        // validator like any other value.
        int threshold = -2, retry = -2;

        try {
            retry = Integer.parseInt(retryField.getText().trim());
        } catch (Exception e2) {
        }

        try {
            threshold = Integer.parseInt(thresholdField.getText().trim());
        } catch (Exception e2) {
        }

        String msg = null;
        JTextField focusField = null;
        String fmt = "{0} must be within the range of {1} and {2}.";

        // Threshold is checked before retry, so when both are rejected only the threshold message
        // is shown and only the threshold field takes focus.
        if (IpsecTunnelGroup.validateThreshold(threshold) != 0) {
            focusField = thresholdField;
            // The field's component name is the label in the message. The quoted bounds are fixed
            // text, while the check itself lies in IpsecTunnelGroup.
            msg = MessageFormat.format(fmt, thresholdField.getName(), "10", "3600");
        } else if (IpsecTunnelGroup.validateRetry(retry) != 0) {
            focusField = retryField;
            retryField.selectAll();
            msg = MessageFormat.format(fmt, retryField.getName(), "2", "10");
        }

        if (msg != null) {
            focusField.requestFocus();
            focusField.selectAll();
            StandardDialog.showMessage(focusField, msg, 2);

            return false;
        } else {
            return true;
        }
    }

    /**
     * @see AbstractComponentRowEditor#getKeywords()
     */
    @Override
    public String[] getKeywords() {
        return new String[]{
                "isakmp keepalive threshold", "IKE Keepalive", "keepalive",
                "keep alive"
        };
    }

    /**
     * @see AbstractComponentRowEditor#getAnchor()
     */
    @Override
    protected JComponent getAnchor() {
        // Points to the control for the current choice: the threshold field for Custom, otherwise
        // the selected button, or null when no button is selected yet.
        if (customButton.isSelected()) {
            return thresholdField;
        } else if (inheritButton.isSelected()) {
            return inheritButton;
        } else if (disableButton.isSelected()) {
            return disableButton;
        } else {
            return null;
        }
    }

    /**
     * Enabling fills both fields from the saved strings. Disabling first stores their trimmed text
     * and then empties them, so the fields stay blank while Custom is off.
     */
    private void setCustomFieldsEnabled(boolean enabled) {
        Component[] fields = new Component[]{
                thresholdLabel, retryLabel, thresholdField, retryField,
                intervalLabel, retryUnitLabel
        };

        for (int i = 0; i < fields.length; i++) {
            fields[i].setEnabled(enabled);
        }

        if (enabled) {
            thresholdField.setText(savedThreshold);
            retryField.setText(savedRetry);
        } else {
            savedThreshold = thresholdField.getText().trim();
            savedRetry = retryField.getText().trim();
            thresholdField.setText("");
            retryField.setText("");
        }
    }
}
