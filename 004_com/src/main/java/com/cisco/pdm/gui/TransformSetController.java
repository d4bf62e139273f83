/*
 * Backs an IpsecPropertiesPanel dialog for adding a new transform set or editing an existing one.
 * The constructor fills the encryption and authentication choices, then either loads the existing
 * set and makes its name read-only, or leaves the name editable for a new set. pdmValidate checks
 * the inputs and decides whether anything differs from the loaded set. Only then does it create or
 * update the TransformSet, and isChanged reports that decision afterwards.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.vpn.TransformSet;

public class TransformSetController implements Labelled {
    IpsecPropertiesPanel dialog;
    TransformSet originalSet = null;
    /**
     * Set by pdmValidate, and false until it has run.
     */
    boolean changed;

    public TransformSetController(IpsecPropertiesPanel dialog, TransformSet originalSet) {
        this.dialog = dialog;
        // The choices must be populated before populateFields, because that method selects items
        // by index.
        FeatureFlags.populateRuleTypeChoice(dialog.espEncryptionChoice,
                                                                  true);
        FeatureFlags.populateSecondaryChoice(dialog.espAuthChoice, true);

        if (originalSet != null) {
            this.originalSet = originalSet;
            populateFields(originalSet);
            this.dialog.nameField.setEditable(false);
        }
        else {
            this.originalSet = null;
            this.dialog.nameField.setEditable(true);
        }
    }

    void populateFields(TransformSet transformSet) {
        dialog.nameField.setText(transformSet.getName());
        // Mode 0 is tunnel and any other value is transport, matching the 0 or 1 that pdmValidate
        // stores.
        if (transformSet.getMode() == 0) {
            dialog.tunnelCheckbox.setState(true);
        }
        else {
            dialog.transportCheckbox.setState(true);
        }
        // Encryption and hash are stored as choice indexes, so they depend on the item order that
        // FeatureFlags sets up.
        dialog.espEncryptionChoice.select(transformSet.getEspEncryption());
        dialog.espAuthChoice.select(transformSet.getEspHash());
    }

    public boolean isChanged() { return changed; }

    private boolean isDifferentFrom(int mode, int encryption,
            int authentication) {
        // A new set always counts as different, so for a new set pdmValidate always runs the name
        // checks and creates the set.
        if (originalSet == null) {
            return true;
        }
        return originalSet.getMode() != mode ||
                originalSet.getEspHash() != authentication ||
                originalSet.getEspEncryption() != encryption;
    }

    public boolean pdmValidate() {
        int mode = dialog.tunnelCheckbox.getState() ? 0 : 1;
        int encryption = dialog.espEncryptionChoice.getSelectedIndex();
        int authentication = dialog.espAuthChoice.getSelectedIndex();
        // Index 0 of the encryption choice is rejected, with a prompt asking for an algorithm.
        if (encryption == 0) {
            PromptDialog.displayMessage(dialog,
                               "Please also specify an ESP encryption algorithm.",
                               2);
            return false;
        }

        // The IPsec configuration can refuse the chosen encryption index with a message, which is
        // shown and stops validation.
        String errorMsg = AppContext.
                getDevice().
                getDeviceConfig().getIpsecConfig().
                licenseError(encryption);
        if (errorMsg != null ) {
            PromptDialog.displayMessage(dialog,
                               errorMsg,
                               2);
            return false;
        }
        changed = isDifferentFrom(mode, encryption, authentication);

        // An unchanged edit returns true without touching the stored set.
        if (!changed)
            return true;

        TransformSet transformSet;

        if (originalSet == null) {
            // New names are trimmed and must be non-empty, contain no space and be at most 64
            // characters. For example, "my set" fails on the space, and a 65-character name fails
            // on length.
            String name = dialog.nameField.getText().trim();
            if (name.equals(""))
            {
                PromptDialog.displayMessage(dialog,
                               "Please specify a Set Name.",
                               2);
                return false;
            }
            if (name.indexOf(' ') != -1) {
                PromptDialog.displayMessage(dialog,
                               "The Set Name cannot contain spaces.",
                               2);
                return false;
            }
            if (name.length() > 64) {
                PromptDialog.displayMessage(dialog,
                        "The Set Name length cannot exceed 64" +
                        "characters",
                               2);
                return false;
            }
            // Duplicate names are looked up in the getNatConfig entry list, and new sets are added
            // to the same list.
            if (AppContext.getDevice().getDeviceConfig()
                        .getNatConfig().findEntry(name) != null) {
                PromptDialog.displayMessage(dialog, "The transform set " + name +
                                   " already exists. Please use another Set Name.",
                                   2);
                return false;
            }
            transformSet = new TransformSet(name);
            // The new set is added before its mode, hash and encryption are set below, all within
            // this call. An existing set is changed in place.
            AppContext.getDevice().getDeviceConfig().getNatConfig()
                        .addEntry(transformSet);
        }
        else {
            transformSet = originalSet;
        }

        transformSet.setMode(mode);
        transformSet.setEspHash(authentication);
        transformSet.setEspEncryption(encryption);

        return true;
    }

    public boolean pdmCancel() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.gui.widgets.Labelled#pdmGetHelpURL()
     */
    public String pdmGetHelpURL() {
        return null;
    }
}
