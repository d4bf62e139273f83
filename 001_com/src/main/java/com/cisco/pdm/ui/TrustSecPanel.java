/*
 * Controls the TrustSec settings page: it loads an SxpConfig from the current firewall into an
 * SxpPanel form, validates the form and writes edits back. The peers table is wrapped in a
 * FilterableTableModel whose five column filters all delegate to the rowFilter chosen in the peers
 * filter panel. A RADIUS server-group combo decides whether the refresh and PAC-import buttons are
 * enabled. Refresh sends one command to the device on a WorkerTask behind a status dialog. Some
 * fields are written straight into the config by listeners, the others only in onUpdate.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.StatusDialog;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.SxpConfig;
import com.cisco.pdm.aaa.ui2.AaaServerGroupsPanel;
import com.cisco.pdm.aaa.ui2.AaaServerTest;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.AbstractTableRowFilter;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.TableUtils;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public final class TrustSecPanel extends PanelController {

    /**
     * Encryption type codes offered in the source combo; onOpen uses the numbers 0 and 8 for the
     * same choice.
     */
    public static final String TYPE_PLAIN = "0";
    public static final String TYPE_ENCRYPTED = "8";

    /**
     * Compared by reference with == and !=, which works because this same constant instance is the
     * one added to the combo.
     */
    private static final String NONE_SELECTED_LABEL = "--None Selected--";

    private final Firewall firewall = MainFrameController.currentDevice();

    private final SxpPanel form;

    private final PacImportPanel pacPanel;

    /**
     * Shared config object that listeners, onOpen and onUpdate all read or write directly.
     */
    private final SxpConfig trustSecConfig;

    private final EnhancedTable table;

    /**
     * Null until the peers filter panel fires; filtering is switched on only while it is non-null.
     */
    private RowFilter rowFilter;

    private final FilterableTableModel filterableModel;

    /**
     * Guards onOpen so that its listeners are registered only once.
     */
    private boolean listenersAdded;

    public TrustSecPanel(TabPage tabPage, ManagerApplet applet) {
        super(tabPage, applet);
        form = new SxpPanel(applet);
        trustSecConfig = firewall.getMachineState();
        pacPanel = new PacImportPanel();
        // Checkbox changes are written into the config immediately, not in onUpdate.
        form.enableSxpCheckBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                trustSecConfig.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
            }

        });

        table = form.sxpPeersPanel.peersTable;
        table.setColumnSortable(1, true);
        // Wraps the table's model so rows can be hidden; each filter below handles one column, 0
        // to 4, by asking rowFilter.
        filterableModel = new FilterableTableModel(table.getModel());
        filterableModel.addFilter(0, new AbstractTableRowFilter<Object>() {

            @Override
            public boolean isValueFiltered(Object pValue) {
                return rowFilter.acceptsPeerIp(pValue);
            }

        });
        filterableModel.addFilter(1, new AbstractTableRowFilter<Object>() {

            @Override
            public boolean isValueFiltered(Object pValue) {
                return rowFilter.acceptsPassword(pValue);
            }

        });
        filterableModel.addFilter(2, new AbstractTableRowFilter<Object>() {

            @Override
            public boolean isValueFiltered(Object pValue) {
                return rowFilter.acceptsMode(pValue);
            }

        });
        filterableModel.addFilter(3, new AbstractTableRowFilter<Object>() {

            @Override
            public boolean isValueFiltered(Object pValue) {
                return rowFilter.acceptsEndpoint(pValue);
            }

        });
        filterableModel.addFilter(4, new AbstractTableRowFilter<Object>() {

            @Override
            public boolean isValueFiltered(Object pValue) {
                return rowFilter.acceptsParticipantRole(pValue);
            }

        });
        // The table now shows the filtered model, so view rows can differ from the underlying
        // model rows.
        table.setModel(filterableModel);
        form.peersPanel.setActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // A null filter switches filtering off; after the change, the selected row is
                // scrolled into view.
                rowFilter = form.peersPanel.getFilter();
                filterableModel.setFiltersApplied(rowFilter != null);
                TableUtils.ensureRowSelectionVisible(table);
            }
        });

        form.serverGroupCombo.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(final ItemEvent e) {

                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Refresh and PAC import stay disabled while the placeholder entry is
                    // selected.
                    form.refreshButton.setEnabled(e.getItem() != NONE_SELECTED_LABEL);
                    form.importPacButton.setEnabled(e.getItem() != NONE_SELECTED_LABEL);
                }
            }

        });

        form.manageButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                pickRadiusServer();
            }
        });

        form.refreshButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                requestEnvironmentRefresh();
            }
        });

        form.importPacButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                importPac();
            }
        });

        // Edits in these text fields are tied to the Apply button.
        form.defaultPasswordField.bindButton(getApplyButton());
        form.confirmPasswordField.bindButton(getApplyButton());
        form.defaultSourceField.bindButton(getApplyButton());
        form.retryTimerField.bindButton(getApplyButton());
        form.reconcileTimerField.bindButton(getApplyButton());

        enableOnCompletion();

    }

    @Override
    public void onOpen2() {

        ;
    }

    @Override
    public Container createContent() {
        return form;
    }

    /**
     * Rebuilds the combo from the device's server groups: the placeholder first, then each group
     * whose protocol is radius in any letter case, such as RADIUS.
     */
    public void loadRadiusServers() {
        AaaServerGroup[] aaaServerGroups =
                MainFrameController.currentDevice().getExtraSettings().getAaaServerGroups().toArray();
        form.serverGroupCombo.removeAllItems();
        form.serverGroupCombo.addItem(NONE_SELECTED_LABEL);
        for (int i = 0; i < aaaServerGroups.length; i++) {

            if (aaaServerGroups[i].getProtocol().equalsIgnoreCase("radius")) {
                String group = aaaServerGroups[i].getName();
                form.serverGroupCombo.addItem(group);
            }
        }
    }

    private void pickRadiusServer() {
        String initialServerGroup = form.serverGroupCombo.getSelectedItem().toString();
        // Opens a group selection starting from the current item, then reloads the combo from the
        // device's groups before reselecting the returned name. A returned placeholder instance
        // leaves whatever the reload selected.
        String value = AaaServerGroupsPanel.selectGroupKey(getContext(), initialServerGroup);
        loadRadiusServers();

        if (value != NONE_SELECTED_LABEL)
            form.serverGroupCombo.setSelectedItem(value);

    }

    private void requestEnvironmentRefresh() {

        // Refresh is refused while the config has unapplied edits.
        if (trustSecConfig.isModified()) {
            MessageDialog.showLevelOwned(form, "The changes made for TrustSec are not yet applied to the device, you can refresh the environment data after applying the changes.", 2);
            return;
        }

        // When the controller reports being out of sync, a confirmation is shown, and a result of
        // 0 stops the refresh.
        if ((MainFrameController.isOutOfSync())
                && ((0 == ConfirmDialog.showOptionResultFull(form,
                                "Refresh Needed",
                                AaaServerTest.refreshWarning,
                                1,
                                "Proceed",
                                "Cancel",
                                null,
                                null,
                                null)))) {
            return;
        }

        // A single command with the default parser, sent as a one-element list.
        final String cmd = "cts refresh environment-data";
        final Vector commands = new Vector();
        commands.add(new ConfigSetting(cmd, ResponseParser.DEFAULT_PARSER, null));

        // Indeterminate progress with no status text while the task runs.
        final StatusDialog dialog = StatusDialog.getInstance(form);
        dialog.getProgressBar().setIndeterminate(true);
        dialog.setStatusText(null);

        dialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is refreshing the TrustSec environment data.");

        // doWork runs the upload on the worker. onComplete hides the status dialog and reports
        // success or failure depending only on whether an exception was reported; cancellation is
        // not handled separately.
        WorkerTask.start(new WorkerCallback() {

            @Override
            public void doWork(Object input) throws Exception {

                MainFrameController.currentDevice().getDatabase().uploadFiles(commands, null).buildResults();
            }

            @Override
            public void onComplete(final boolean exceptionReported, final boolean cancelled) {

                dialog.setVisible(false);

                if (!exceptionReported) {
                    final StringBuilder builder = new StringBuilder();
                    builder.append("Requested ASA to refresh environment data");

                    builder.append(".\n\n");
                    StandardDialog2.showMessage(form,
                            builder.toString(),
                            0);
                } else {
                    StandardDialog2.showMessage(form,
                            "Failed to request ASA to refresh environment data.",
                            1);
                }
            }

        });
        // Shown after the task has started; onComplete hides it again.
        dialog.setVisible(true);

    }

    private void importPac() {
        // pacPanel supplies both the form and the caption, and is also passed to the dialog
        // itself.
        FrameDialog.showDialog(form, "Import PAC", true, pacPanel.getForm(),
                "Import", "Cancel", "Help",
                pacPanel, pacPanel.getCaption());
    }

    /**
     * Copies every stored value into the form. A null source IP becomes an empty field, and both
     * password fields get encryption type 0 when isDefaultEnabled is true, otherwise 8.
     */
    @Override
    public void onOpen() {

        form.enableSxpCheckBox.setSelected(trustSecConfig.isEnabled());
        form.sxpPeersPanel.loadPeers(trustSecConfig.getPeerGroups());
        form.sgtMapPanel.setSgtMaps(trustSecConfig.getPeerSettings());
        form.defaultSourceField.setText(trustSecConfig.getDefaultSourceIp() == null ? "" : trustSecConfig.getDefaultSourceIp().toString());
        form.defaultPasswordField.setText(trustSecConfig.getPassword());
        form.defaultPasswordField.setEncryptionType(trustSecConfig.isDefaultEnabled() ? 0 : 8);
        form.confirmPasswordField.setText(trustSecConfig.getPassword());
        form.confirmPasswordField.setEncryptionType(trustSecConfig.isDefaultEnabled() ? 0 : 8);

        // The source combo is rebuilt on every open with the two type codes, and its selection
        // follows the same isDefaultEnabled test.
        form.sourceCombo.removeAllItems();
        form.sourceCombo.addItem(TYPE_PLAIN);
        form.sourceCombo.addItem(TYPE_ENCRYPTED);
        if (trustSecConfig.isDefaultEnabled())
            form.sourceCombo.setSelectedItem(TYPE_PLAIN);
        else
            form.sourceCombo.setSelectedItem(TYPE_ENCRYPTED);

        form.retryTimerField.setIntValue(trustSecConfig.getRetryPeriod());
        form.reconcileTimerField.setIntValue(trustSecConfig.getReconciliationPeriod());
        // Server groups are reloaded before the stored group is selected; a null stored group
        // leaves whatever the reload selected.
        loadRadiusServers();
        String selectedServerGroup = trustSecConfig.getServerGroup();
        if (selectedServerGroup != null) {
            form.serverGroupCombo.setSelectedItem(selectedServerGroup);
        }

        // The listeners below are added only on the first open, after the fields are filled, so
        // that first load does not run them.
        if (listenersAdded)
            return;
        listenersAdded = true;

        // Writes the enabled state into the config, as the constructor's listener on the same
        // checkbox also does.
        form.enableSxpCheckBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                trustSecConfig.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
            }
        });

        form.serverGroupCombo.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(final ItemEvent e) {

                // The placeholder is stored as null; any other entry is stored as its name.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    if (e.getItem() == NONE_SELECTED_LABEL)
                        trustSecConfig.setServerGroup(null);
                    else
                        trustSecConfig.setServerGroup((String) e.getItem());
                }
            }
        });

    }

    @Override
    public void onUpdate() {

        // The trimmed password and source IP are stored, and an empty source field clears the IP
        // to null.
        trustSecConfig.setPassword(form.defaultPasswordField.getTrimmedText());
        String sourceIpStr = form.defaultSourceField.getTrimmedText();
        if (!sourceIpStr.equals(""))
            trustSecConfig.setDefaultSourceIp(new IpAddress(sourceIpStr));
        else
            trustSecConfig.setDefaultSourceIp(null);
        // Integer.valueOf throws NumberFormatException on text that is not a number, so these
        // lines rely on the timer checks in isValid having passed.
        trustSecConfig.setRetryPeriod(Integer.valueOf(form.retryTimerField.getTrimmedText()));
        trustSecConfig.setReconciliationPeriod(Integer.valueOf(form.reconcileTimerField.getTrimmedText()));

    }

    /**
     * Checks the fields in order and stops at the first failure, showing its message and focusing
     * the field: source IP, password length, matching confirmation, retry timer, then reconcile
     * timer.
     */
    @Override
    public boolean isValid() {
        String errorMessage = SxpConfig.validateSourceIp(form.defaultSourceField.getTrimmedText());
        if (errorMessage != null) {
            FormValidator.showErrorAndFocus(form, form.defaultSourceField, errorMessage);
            return false;
        }
        if (!(SxpConfig.isValidLength(form.defaultPasswordField.getTrimmedText(),
                form.sourceCombo.getSelectedIndex()))) {
            // The reported limit depends on the combo index: index 0, the plain type, reports up
            // to 162 characters, and any other index reports up to 80.
            if (form.sourceCombo.getSelectedIndex() == 0) {
                FormValidator.showErrorAndFocus(form, form.defaultPasswordField, "Password must be up to 162 characters");
                return false;
            } else {
                FormValidator.showErrorAndFocus(form, form.defaultPasswordField, "Password must be up to 80 characters");
                return false;
            }
        }
        // Both passwords are compared after trimming.
        if (!(form.defaultPasswordField.getTrimmedText().equals(form.confirmPasswordField.getTrimmedText()))) {
            FormValidator.showErrorAndFocus(form, form.defaultPasswordField, "Confirm Password must be the same as Default Password");
            return false;
        }
        // Per their messages, the retry timer accepts 0 to 64000 while the reconcile timer must be
        // 1 to 64000.
        if (!SxpConfig.isValidPortString(form.retryTimerField.getTrimmedText())) {
            FormValidator.showErrorAndFocus(form, form.retryTimerField, "Retry Timer  must be between 0 and 64000 seconds.");
            return false;
        }
        if (!SxpConfig.isPositivePortString(form.reconcileTimerField.getTrimmedText())) {
            FormValidator.showErrorAndFocus(form, form.reconcileTimerField, "Reconcile Timer  must be between 1 and 64000 seconds.");
            return false;
        }
        return true;

    }
}
