/*
 * RADIUS variant of AaaServerDialog, showing a RadiusPanel in the dialog. The constructor fills
 * the retry-interval and ACL netmask combos. setEntry copies a server's ports, retry interval,
 * key, common password and netmask mode into the fields. pdmValidate checks the base fields and
 * then these. applyChanges writes them back onto editedServer, and createServer makes new hosts
 * RadiusServer instances so the casts here hold.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AaaServerHost;
import com.cisco.pdm.pdmdata.auth.RadiusServer;

class RadiusServerPanel extends AaaServerDialog {

    /**
     * Pairs each display label with its stored value, for example "Standard" with "standard";
     * populateComboBox, selectComboItem and getComboValue convert between the two.
     */
    public static final TranslationTable modeNames =
            new TranslationTable(
                    new String[][]{{"-- Detect Automatically --", "auto-detect"}, {"Standard", "standard"}, {"Wildcard", "wildcard"}});

    RadiusServerPanel(
            final AaaServerGroup serverGroup) {
        super(serverGroup, new RadiusPanel());
        RadiusPanel panel = (RadiusPanel) dialogPanel;
        populateSecondsBox(panel.retryCombo);
        modeNames.populateComboBox(panel.aclCombo);
    }

    @Override
    public boolean pdmValidate() {
        if (!super.pdmValidate()) {
            return false;
        }

        RadiusPanel panel = (RadiusPanel) dialogPanel;
        if (!FeatureFlags.validateTextInput(panel, panel.authPortField, 1645)) {
            return false;
        }
        if (!FeatureFlags.validateTextInput(panel, panel.acctPortField, 1646)) {
            return false;
        }
        if (!FeatureFlags.validateTextInput(panel, panel.keyField, 128, 5)) {
            return false;
        }
        if (!FeatureFlags.validateTextInput(panel, panel.passwordField, 128, 5)) {
            return false;
        }
        // An empty key passes validation; the user only gets a warning about the unencrypted mode.
        if (panel.keyField.getText().trim().length() == 0) {
            PromptDialog.displayMessage(
                    panel,
                    "Since no encryption key was entered, the unencrypted mode will be used. ",
                    1);
        }
        return true;
    }

    @Override
    public void applyChanges() {
        super.applyChanges();

        RadiusPanel panel = (RadiusPanel) dialogPanel;
        // The local variable shadows the inherited field, cast to RadiusServer for the setters
        // below.
        RadiusServer editedServer = (RadiusServer) this.editedServer;
        editedServer.setAuthenticationPort(Integer.parseInt(panel.authPortField.getText()));
        editedServer.setAccountingPort(Integer.parseInt(panel.acctPortField.getText()));
        editedServer.setRetryInterval(selectedSeconds(panel.retryCombo));
        editedServer.setSharedKey(panel.keyField.getText().trim());
        editedServer.setRadiusCommonPassword(panel.passwordField.getText().trim());
        editedServer.setAclNetmaskConvert(modeNames.getComboValue(panel.aclCombo));
    }

    @Override
    public void setEntry(
            final Object entry) {
        super.setEntry(entry);
        RadiusPanel panel = (RadiusPanel) dialogPanel;

        RadiusServer original;
        // With no original server, the values shown come from a newly built RadiusServer's
        // defaults.
        if (this.originalServer != null) {
            original = (RadiusServer) this.originalServer;
        } else {
            original = new RadiusServer("1.1.1.1", "dummy");
        }

        panel.authPortField.setText("" + original.getAuthenticationPort());
        panel.acctPortField.setText("" + original.getAccountingPort());
        // The stored interval is turned into the combo's label form by secondsLabel, the reverse
        // of selectedSeconds used in applyChanges.
        panel.retryCombo.setSelectedItem(secondsLabel(original.getRetryInterval()));
        panel.keyField.setText(original.getSharedKey());
        panel.passwordField.setText(original.getRadiusCommonPassword());
        modeNames.selectComboItem(panel.aclCombo, original.getAclNetmaskConvert());
    }

    @Override
    protected AaaServerHost createServer(
            final String host,
            final String group) {
        // New hosts are RadiusServer instances, which the RadiusServer casts in applyChanges and
        // setEntry rely on.
        return new RadiusServer(host, group);
    }
}
