/*
 * Presents the trusted certificate pool as a table of certificates with policy controls, and
 * translates between the SSL-check controls and the pool configuration's numeric mode. onOpen
 * reloads the table, fetching certificates from the device unless a delete is pending, then sets
 * the checkbox and radio buttons from the stored mode; onUpdate writes the mode back from those
 * controls. Toolbar actions open the import, export, policy-edit and details dialogs, or clear the
 * pool and reset the policy, then refresh and enable Apply where state changes. Configuration is
 * always reached through the current device's pool config, fetched again on each call.
 */
package com.cisco.pdm.trustpool.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.trustpool.TrustPoolConfig;
import com.cisco.pdm.pdmdata.trustpool.TrustPoolPolicy;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.cert.ui.CertificateDetailsPanel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Panel displays trusted certificate pool policy
 */
public class TrustPoolPolicyPanel extends BaseTablePane {

    /**
     * These strings are the display names of the actions built in registerActions.
     */
    private static final String EDIT_TITLE = "Edit Trusted Certificate Pool Policy";
    private static final String SSL_CHECK_LABEL = "Enable SSL server certificate check";
    private static final String ALLOW_PROCEED_LABEL = "allow user to proceed to https site";
    private static final String DISCONNECT_LABEL = "disconnect user from https site";
    private static final String CERT_DETAILS_LABEL = "Certificate Details";
    private static final String IMPORT_BUNDLE_LABEL = "Import Bundle";
    private static final String EXPORT_POOL_LABEL = "Export Pool";
    private static final String EDIT_POLICY_LABEL = "Edit Policy";
    private static final String CLEAR_POOL_LABEL = "Clear Pool";
    private static final String RESET_POLICY_LABEL = "Reset Policy";

    /**
     * The TrustpoolPanel holding the checkbox, the radio buttons and the toolbar buttons that this
     * class selects and enables.
     */
    private TrustpoolPanel panel;
    private BundleImportDialog importer = null;
    private TrustpoolExporter exporter = null;
    private TrustpoolPolicyController policyEditor = null;

    /**
     * Constructor
     * @param tabPage parent page
     * @param applet applet context
     */
    public TrustPoolPolicyPanel(TabPage tabPage, ManagerApplet applet) {
        super(tabPage, applet, new TrustpoolPanel());
        // panel is the content returned by createContent, cast to TrustpoolPanel; every method
        // that touches the controls goes through it.
        this.panel = (TrustpoolPanel) createContent();
        this.importer = new BundleImportDialog(applet);
        this.exporter = new TrustpoolExporter(applet);
        this.policyEditor = new TrustpoolPolicyController(applet);
        
        // The table is populated last, after the dialog helpers exist.
        super.refreshTable();
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new CertTableModel();
    }

    @Override
    protected TrustpointRegistry getModelData() {
        // The returned registry is the type CertTableModel.setData casts its data to.
        Firewall fwConfig = MainFrameController.currentDevice();
        TrustPoolConfig poolConfig = fwConfig.getPoolConfig();
        return poolConfig.getCertificates();
    }

    /**
     * Maps a stored mode onto the controls: 1 turns SSL check on with disconnect, 2 turns SSL
     * check on with proceed, and any other value, such as 0, turns SSL check off, selects proceed
     * and disables the failure controls. onUpdate performs the reverse mapping, so a mode of 2
     * survives an open followed by an update unchanged.
     */
    public void applyPolicyMode(int mode) {
        switch (mode) {
        case 1:
            setButtonsEnabled(true);
            panel.sslCheckBox.setSelected(true);
            panel.proceedButton.setSelected(false);
            panel.disconnectButton.setSelected(true);
            break;
        case 2:
            setButtonsEnabled(true);
            panel.sslCheckBox.setSelected(true);
            panel.proceedButton.setSelected(true);
            panel.disconnectButton.setSelected(false);
            break;
        default:
            panel.sslCheckBox.setSelected(false);
            panel.proceedButton.setSelected(true);
            panel.disconnectButton.setSelected(false);
            setButtonsEnabled(false);
        }
    }

    @Override
    public void onOpen() {
        TrustPoolConfig poolConfig = MainFrameController.currentDevice().getPoolConfig();
        if (poolConfig == null) {
            return;
        }

        // In bulk mode with a delete pending, only the base refresh runs and no device retrieval
        // happens. Otherwise refreshKeepingModified runs, and it still skips retrieval if a delete
        // is pending.
        if (poolConfig.getCertificates().getBulkMode() && poolConfig.isDeleteRequested()) {
            refreshBase();
        } else {
            refreshKeepingModified();
        }

        // The mode is applied after the refresh because setButtonsEnabled reads the table's row
        // count.
        applyPolicyMode(poolConfig.getMode());
    }

    private void refreshBase() {
        // Calls the superclass onOpen directly; calling this class's onOpen here would recurse.
        super.onOpen();
    }
    
    private void refreshKeepingModified() {
        Firewall fwConfig = MainFrameController.currentDevice();
        // The modified flag is captured before retrieval and refresh and cleared again afterwards
        // if it was clear before, so a configuration that was unmodified before the reload stays
        // unmodified after it.
        boolean wasModified = fwConfig.isModified();
        if (!fwConfig.getPoolConfig().isDeleteRequested()) {
            TrustpoolCommands.retrieveCertificates();
        }
        refreshBase();
        if (!wasModified) {
            fwConfig.resetModified();
        }
    }

    
    /**
     * Bind actions to buttons.
     * @param toolbar panel
     */
    @Override
    protected void registerActions(ToolbarButtons toolbar) {
        // Each action below is registered and then bound to a control on the toolbar. The toolbar
        // is cast to TrustpoolPanel, so it must be one.
        super.registerActions(toolbar);

        // SSL checkbox
        AbstractAction sslCheckAction = new AbstractAction(SSL_CHECK_LABEL) {
            @Override
            public void actionPerformed(ActionEvent e) {
                toggleSslCheck();
            }
        };
        registerAction(sslCheckAction);
        ((TrustpoolPanel) toolbar).sslCheckBox.setAction(sslCheckAction);

        // allow user to proceed with tunnel radio button
        AbstractAction proceedAction = new AbstractAction(ALLOW_PROCEED_LABEL) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The radio buttons only enable Apply; onUpdate writes the chosen option to the
                // pool config later.
                getApplyButton().setEnabled(true);
            }
        };
        registerAction(proceedAction);
        ((TrustpoolPanel) toolbar).proceedButton.setAction(proceedAction);

        // disconnect user with tunnel radio button
        AbstractAction disconnectAction = new AbstractAction(DISCONNECT_LABEL) {
            @Override
            public void actionPerformed(ActionEvent e) {
                getApplyButton().setEnabled(true);
            }
        };
        registerAction(disconnectAction);
        ((TrustpoolPanel) toolbar).disconnectButton.setAction(disconnectAction);

        // Import certificate bundle button
        AbstractAction importPoolAction = new AbstractAction(IMPORT_BUNDLE_LABEL) {
            @Override
            public void actionPerformed(ActionEvent e) {
                importBundle();
            }
        };
        registerAction(importPoolAction);
        ((TrustpoolPanel) toolbar).importButton.setAction(importPoolAction);

        // Export pool and certificate details buttons
        AbstractAction exportPoolAction = new AbstractAction(EXPORT_POOL_LABEL) {
            @Override
            public void actionPerformed(ActionEvent e) {
                exportPool();
            }
        };

        AbstractAction certDetailsAction = new AbstractAction(CERT_DETAILS_LABEL) {
            @Override
            public void actionPerformed(ActionEvent e) {
                showCertificateDetails();
            }
        };
        // updateActionStates also passes CERT_DETAILS_LABEL to getAction, so the name given to
        // this action must stay that same string.
        registerAction(certDetailsAction);
        ((TrustpoolPanel) toolbar).detailsButton.setAction(certDetailsAction);
        
        // Export certificate pool button
        registerAction(exportPoolAction);
        ((TrustpoolPanel) toolbar).exportButton.setAction(exportPoolAction);
        
        // Edit policy button
        AbstractAction editPolicyAction = new AbstractAction(EDIT_POLICY_LABEL) {
            @Override
            public void actionPerformed(ActionEvent e) {
                onEditPolicy();
            }
        };
        registerAction(editPolicyAction);
        ((TrustpoolPanel) toolbar).editPolicyButton.setAction(editPolicyAction);
        
        // Clear pool button
        AbstractAction clearPoolAction = new AbstractAction(CLEAR_POOL_LABEL) {
            @Override
            public void actionPerformed(ActionEvent e) {
                confirmClearPool();
            }
        };
        registerAction(clearPoolAction);
        ((TrustpoolPanel) toolbar).clearButton.setAction(clearPoolAction);
        
        // Reset policy button
        AbstractAction resetPolicyAction = new AbstractAction(RESET_POLICY_LABEL) {
            @Override
            public void actionPerformed(ActionEvent e) {
                confirmResetPolicy();
            }
        };
        registerAction(resetPolicyAction);
        ((TrustpoolPanel) toolbar).resetPolicyButton.setAction(resetPolicyAction);
    }

    /**
     * The failure label and radio buttons follow the flag. The export, details, delete, clear and
     * reset buttons follow only whether the table has rows, so they stay enabled with SSL check
     * off while certificates exist.
     */
    public void setButtonsEnabled(boolean enabled) {
        panel.failureLabel.setEnabled(enabled);
        panel.proceedButton.setEnabled(enabled);
        panel.disconnectButton.setEnabled(enabled);

        boolean empty = (table.getRowCount() <= 0);
        panel.exportButton.setEnabled(!empty);
        panel.detailsButton.setEnabled(!empty);
        panel.deleteButton.setEnabled(!empty);
        panel.clearButton.setEnabled(!empty);
        panel.resetPolicyButton.setEnabled(!empty);
    }

    /**
     * Handles the state of the table enabled buttons depending on
     * the value of the SSL check box.
     */
    public void toggleSslCheck() {
        // Reads the checkbox after Swing has already toggled it, then marks the page as changed.
        setButtonsEnabled(panel.sslCheckBox.isSelected());
        getApplyButton().setEnabled(true);
    }

    /**
     * Imports new trustpool certificates bundle.
     */
    public void importBundle() {
        // prepare runs before the dialog is shown. Only an OK result triggers onOpen, which
        // reloads the table and reapplies the mode.
        importer.prepare();
        int status = FrameDialog.showResultMessage(this.panel, "Import Bundle",
                                    true, importer.getForm(),
                                    "Import Bundle", "Cancel", "Help",
                                    importer, importer.getCaption());
        if (status == FrameDialog.RESULT_OK) {
            onOpen();
        }
    }

    /**
     * Exports trustpool certificates.
     */
    public void exportPool() {
        // cleanup resets the exporter before each showing; the dialog's result is not used.
        exporter.cleanup();
        FrameDialog.showResultMessage(this.panel, "Export Pool", true,
                            exporter.getPanel(), EXPORT_POOL_LABEL, "Cancel",
                            "Help", this.exporter, exporter.getCaption());
    }
    
    /**
     * Edit the pool policy.
     */
    public void onEditPolicy() {
        Firewall fwConfig = MainFrameController.currentDevice();
        TrustPoolConfig poolConfig = fwConfig.getPoolConfig();
        TrustPoolPolicy policy = poolConfig.getPolicy();
        // The editor receives the pool config's current policy. Apply is enabled only when the
        // dialog ends with OK and the editor reports a change.
        this.policyEditor.setCertificate(policy);
        int status = FrameDialog.showHelpResult(EDIT_TITLE,
                this.policyEditor.getPolicyPanel(), this.policyEditor,
                this.policyEditor.getCaption());
        if (status == FrameDialog.RESULT_OK) {
            if (this.policyEditor.isModified()) {
                getApplyButton().setEnabled(true);
            }
        }
    }

    public void deleteAllCertificates() {
        Firewall fwConfig = MainFrameController.currentDevice();
        TrustPoolConfig poolConfig = fwConfig.getPoolConfig();
        // Works on the pool config only; callers refresh the table through onOpen afterwards.
        poolConfig.deleteAll();
    }

    /**
     * Deletes all trustpool certificates.
     */
    public void confirmClearPool() {
        int result = FrameDialog.showOptionDialog(
                this.panel, "Clear Pool Confirmation",
                "You are about to remove all trusted certificates from the pool. Do you want to continue?",
                1, "Yes", "No", null, null, null);
        // On Yes, the pool is cleared, onOpen reloads the table without device retrieval because a
        // delete is now pending, and Apply is enabled.
        if (result == FrameDialog.RESULT_OK) {
            deleteAllCertificates();
            onOpen();
            getApplyButton().setEnabled(true);
        }
    }

    public void resetPolicyData() {
        Firewall fwConfig = MainFrameController.currentDevice();
        TrustPoolConfig poolConfig = fwConfig.getPoolConfig();
        poolConfig.resetPolicy();
    }

    /**
     * Reset trustpool policy to default values.
     */
    public void confirmResetPolicy() {
        int result = FrameDialog.showOptionDialog(
                this.panel, "Reset Pool Policy",
                "You are about to reset the pool policy to its default values. Do you want to continue?",
                1, "Yes", "No", null, null, null);
        if (result == FrameDialog.RESULT_OK) {
            // onOpen after the reset also reapplies the controls from the pool config's mode.
            resetPolicyData();
            onOpen();
            getApplyButton().setEnabled(true);
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    protected void updateActionStates() {
        // Details and Delete are enabled only while a row is selected; getSelectedRow returns -1
        // when none is.
        boolean valid = table.getSelectedRow() != -1;
        setActionEnabled(getAction(CERT_DETAILS_LABEL), valid);
        setActionEnabled(getAction("Delete"), valid);
    }

    /**
     * Handles the Edit action on one row.
     */
    @Override
    protected void editSelected() {
        // Editing a row shows its certificate details.
        showCertificateDetails();
    }

    /**
     * Shows details for the currently selected certificate.
     */
    public void showCertificateDetails() {
        // Needs a selected row; nothing is shown when none is selected.
        if (table.getSelectedRow() == -1) {
            return;
        }
        CertificateEnrollment cert = (CertificateEnrollment) table.getBoundModel()
                .getRowAt(table.getSelectedRow());
        // A certificate whose isModifiedSuppressed is false gets the apply prompt instead of
        // details. On OK, changes are applied, and if applyChanges succeeds the table is reloaded
        // keeping the modified flag. The method returns in every case, so details appear only on a
        // later request.
        if (!cert.isModifiedSuppressed()) {
            int result = JOptionPane
                    .showConfirmDialog(
                            container,
                            "The details of the certificate can only be obtained after the changes are applied.\nDo you want to apply changes now?",
                            "Apply Changes", JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.INFORMATION_MESSAGE);
            if (result == JOptionPane.OK_OPTION) {
                if (applyChanges()) {
                    refreshKeepingModified();
                }
            }
            return;
        }
        CertificateDetailsPanel.showDetails(cert, true);
    }

    /**
     * Sets the modified flag.
     */
    @Override
    protected void updateSaveButton() {
        super.updateSaveButton();
        // Any save-state update re-enables the failure controls and toolbar buttons regardless of
        // the SSL checkbox, and flags the pool config as modified.
        setButtonsEnabled(true);
        Firewall fwConfig = MainFrameController.currentDevice();
        TrustPoolConfig poolConfig = fwConfig.getPoolConfig();
        poolConfig.setModified();
    }

    /**
     * Update the selected mode.
     */
    @Override
    public void onUpdate() {
        Firewall fwConfig = MainFrameController.currentDevice();
        TrustPoolConfig poolConfig = fwConfig.getPoolConfig();
        // Reverse of applyPolicyMode: SSL check with proceed stores 2, SSL check with disconnect
        // stores 1, and no SSL check stores 0. If SSL check is on but neither radio button is
        // selected, the stored mode is left as it was.
        if (panel.sslCheckBox.isSelected()) {
            if (panel.proceedButton.isSelected()) {
                poolConfig.setMode(2);
            } else if (panel.disconnectButton.isSelected()) {
                poolConfig.setMode(1);
            }
        } else {
            poolConfig.setMode(0);
        }
    }

    public String getHelpKey() {
        return "ca_trustpool";
    }
}
