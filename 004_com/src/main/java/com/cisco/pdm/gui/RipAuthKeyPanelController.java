/*
 * Binds a RIP settings form to RipConfig objects for adding or editing the RIP action on one
 * interface. setKey fills the form from an existing RipConfig, or with defaults when given null,
 * and records add or edit mode. While the user edits, itemStateChanged enables or disables the
 * authentication panels to follow the version and authentication checkboxes. pdmValidate reads the
 * form into pendingKey, and applyPendingKey then copies it into currentKey, so setKey, pdmValidate
 * and applyPendingKey are expected to be called in that order.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.RipConfig;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

/** Contains user-interface logic for adding and editing rip auth key.
 */

class RipAuthKeyPanelController implements ItemListener, Labelled {

    /**
     * Mode recorded by setKey when it is given null, meaning a new entry.
     */
    public static final int MODE_ADD = 0;

    /**
     * Mode recorded by setKey when it is given an existing entry.
     */
    public static final int MODE_EDIT = 1;

    // ------------------------------------------------------------------
    // data fields - user interface objects
    // ------------------------------------------------------------------

    private RipConfigPanel form = null;

    // ------------------------------------------------------------------
    // other data fields
    // ------------------------------------------------------------------

    private RipConfig currentKey;

    /**
     * Set by pdmValidate to a new RipConfig on success and to null whenever validation fails.
     */
    private RipConfig pendingKey;
    
    /**
     * Holds MODE_ADD or MODE_EDIT; pdmValidate runs its duplicate-interface check only in
     * MODE_ADD.
     */
    private int mode;

    //------------------------------------------------------------------
    // constructor
    //------------------------------------------------------------------

    /**
     * Constructs a controller for the given auth key panel
     */
    public RipAuthKeyPanelController(RipConfigPanel f) {
        form = f;
        // These three checkboxes are the only sources itemStateChanged reacts to.
        form.enableAuthCheckbox.addItemListener(this);
        form.rip1Checkbox.addItemListener(this);
        form.rip2Checkbox.addItemListener(this);
    }

    // ------------------------------------------------------------------
    // Interface methods - ItemListener
    // ------------------------------------------------------------------

    /**
     * The only items that send state change event are checkboxes
     */
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        // The details panel follows the enable checkbox only; whether the outer auth panel is
        // enabled is left unchanged.
        if (source == form.enableAuthCheckbox) {
            FeatureFlags.setContainerEnabled(form.authDetailsPanel, form.enableAuthCheckbox
                    .getState());
        } else if (source == form.rip2Checkbox) {
            // Choosing RIP version 2 re-enables the auth panel, then re-applies the details panel
            // state so it still matches the enable checkbox.
            FeatureFlags.setContainerEnabled(form.authPanel, true);
            FeatureFlags.setContainerEnabled(form.authDetailsPanel, form.enableAuthCheckbox
                        .getState());
        } else if (source == form.rip1Checkbox) {
            // Version 1 disables the whole auth panel, which also covers the details panel inside
            // it.
            FeatureFlags.setContainerEnabled(form.authPanel, false);
        }
    }

    // ------------------------------------------------------------------
    // other methods
    // ------------------------------------------------------------------

    public RipConfig applyPendingKey() {
        // If the last pdmValidate failed, pendingKey is null and the committed key becomes null
        // too.
        currentKey = pendingKey;
        return currentKey;
    }

    public void setKey(RipConfig authKey) {
        currentKey = authKey;
        
        // The list is cleared before it is refilled, so repeated calls do not add duplicate
        // entries.
        form.interfaceChoice.removeAll();
        FirewallUtils.populateChoiceAll(AppContext.getDevice(), form.interfaceChoice);

        // A null key starts add mode with defaults: broadcast, RIP version 1, authentication off,
        // MD5 preselected and empty key fields.
        if (currentKey == null) {
            mode = MODE_ADD;
            form.interfaceChoice.setEnabled(true);
            form.routeGroup.setSelectedCheckbox(form.broadcastCheckbox);
            form.versionGroup.setSelectedCheckbox(form.rip1Checkbox);
            form.enableAuthCheckbox.setEnabled(true);
            form.enableAuthCheckbox.setState(false);
            form.authGroup.setSelectedCheckbox(form.md5Checkbox);
            form.keyField.setText("");
            form.keyIdField.setText("");
            FeatureFlags.setContainerEnabled(form.authPanel, false);
        } else {
            mode = MODE_EDIT;
            form.interfaceChoice.select(currentKey.getName());
            // In edit mode the interface is locked, since the entry is identified by its interface
            // name.
            form.interfaceChoice.setEnabled(false);
            // 1: broadcast default route, 2: passive RIP, otherwise both
            if (currentKey.getMode() == 1) {
                form.routeGroup.setSelectedCheckbox(form.broadcastCheckbox);
            } else if (currentKey.getMode() == 2) {
                form.routeGroup.setSelectedCheckbox(form.passiveRipCheckbox);
            } else {
                form.routeGroup.setSelectedCheckbox(form.broadcastAndPassiveCheckbox);
            }
            // Version 1 has no authentication, so the enable checkbox is disabled and cleared and
            // the key fields are emptied.
            if (currentKey.getVersion() == 1) {
                form.versionGroup.setSelectedCheckbox(form.rip1Checkbox);
                form.authGroup.setSelectedCheckbox(form.md5Checkbox);
                form.enableAuthCheckbox.setEnabled(false);
                form.enableAuthCheckbox.setState(false);
                form.keyField.setText("");
                form.keyIdField.setText("");
                FeatureFlags.setContainerEnabled(form.authPanel, false);
            } else {
                form.versionGroup.setSelectedCheckbox(form.rip2Checkbox);
                FeatureFlags.setContainerEnabled(form.authPanel, true);
                // 0: no authentication, 2: MD5, otherwise clear text
                if (currentKey.getAuthType() != 0) {
                    form.enableAuthCheckbox.setState(true);
                    FeatureFlags.setContainerEnabled(form.authDetailsPanel, true);
                    if (currentKey.getAuthType() == 2) {
                        form.authGroup.setSelectedCheckbox(form.md5Checkbox);
                    } else {
                        form.authGroup.setSelectedCheckbox(form.clearTextCheckbox);
                    }
                    form.keyField.setText(currentKey.getAuthKey());
                    // Concatenating with "" turns the numeric key id into text for the field.
                    form.keyIdField.setText("" + currentKey.getKeyId());
                } else {
                    form.enableAuthCheckbox.setState(false);
                    FeatureFlags.setContainerEnabled(form.authDetailsPanel, false);
                    form.authGroup.setSelectedCheckbox(form.md5Checkbox);
                    form.keyField.setText("");
                    form.keyIdField.setText("");
                }
            }
        }
    }

    public int getMode() {
        return mode;
    }

    public boolean hasPendingChanges() {
        // In add mode currentKey is null, so this is always true; in edit mode the answer depends
        // on RipConfig.equals against the validated key.
        return (currentKey == null) || (!currentKey.equals(pendingKey));
    }

    // ------------------------------------------------------------------
    // Interface methods - Labelled
    // ------------------------------------------------------------------

    /* (non-Javadoc)
     * @see com.cisco.pdm.gui.widgets.Labelled#pdmValidate()
     */
    public boolean pdmValidate() {
    	String iface = form.interfaceChoice.getSelectedItem();
        int routeMode;
        int version, type = 0, keyId = 0;
        String authStr = null;
    	
       // Uses the same codes that setKey reads: broadcast gives 1, passive RIP gives 2 and the
       // combined option gives 3.
       if (form.broadcastCheckbox.getState()) {
            routeMode = 1;
        } else if (form.passiveRipCheckbox.getState()) {
            routeMode = 2;
        } else {
            routeMode = 3;
        }
        if (form.rip1Checkbox.getState()) {
            version = 1;
        } else {
            version = 2;
        }
        
    	// A new entry is refused when the device's object cache already has a key equal to the
    	// chosen interface name.
    	if (mode == MODE_ADD){
    		if (AppContext.getDevice().getObjectCache().containsKey(iface)) {
			    // An action already exists for this interface.
			    PromptDialog
			            .displayMessage(
			                    this,
			                    "An action already exists for this interface.  To add another action Edit the existing entry for the interface and change the action to BCast default route & Passive RIP.",
			                    JOptionPane.WARNING_MESSAGE);
			    this.pendingKey = null;
			    return false;
			}
    	}

        // Authentication fields are read only for version 2 with authentication enabled; otherwise
        // type stays 0, authStr stays null and keyId stays 0.
        if (version == 2 && form.enableAuthCheckbox.getState()) {
            if (form.md5Checkbox.getState()) {
                type = 2;
            } else {
                type = 1;
            }
            authStr = form.keyField.getText().trim();
            keyId = 0;
            // A blank key id field leaves keyId at 0; text that does not parse prints a stack
            // trace and also leaves keyId at 0, so RipConfig.validate alone decides whether that
            // is acceptable.
            if (form.keyIdField.getText().trim().length() > 0) {
                try {
                    keyId = Integer.parseInt(form.keyIdField.getText().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Any return code other than the two errors checked below counts as success.
        int ret = RipConfig.validate(version, type, authStr, keyId);
        if (ret == RipConfig.ERROR_EMPTY_NAME) {
            PromptDialog.displayMessage(this, "Key cannot be empty.",
                    JOptionPane.WARNING_MESSAGE);
            this.pendingKey = null;
            return false;
        } else if (ret == RipConfig.ERROR_INVALID_KEY_ID) {
            PromptDialog.displayMessage(
                    this,
                    "Key ID must be in the range of "
                            + RipConfig.MIN_KEY_ID + "to "
                            + RipConfig.MAX_KEY_ID + ".",
                            JOptionPane.WARNING_MESSAGE);
            this.pendingKey = null;
            return false;
        } else {
            // The new key combines the selected interface, route mode and version with the
            // authentication values, which stay at their defaults when authentication was not
            // read.
            pendingKey =
                    new RipConfig(iface, routeMode, version, type, authStr,
                            keyId);
            return true;
        }        
    }

    public boolean pdmCancel() {
        // on cancel, set currentKey to null - don't have to restore
        // original values
        currentKey = null;
        return true;
    }

    public String pdmGetHelpURL() {
        // Help topic identifier returned to the Labelled caller.
        return "ae_rip_config";
    }  
}
