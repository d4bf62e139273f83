/*
 * Swing tab that shows the device's activation keys and license features and sends activation-key
 * CLI commands to the device. Reading goes through readActivationData, which starts a
 * KeyReadThread running "show activation-key". Its output is either parsed into the current
 * device's LicenseInfo and drawn by refreshView, or, on the FWSM branch, split line by line into
 * the serialNumber, runningKey and flashKey fields. Writing goes through validateInput, an
 * optional CLI preview and a KeyUpdateThread; after a successful update that thread re-reads the
 * data and offers a reload or restart. Each thread is paired with a non-modal StatusDialog that is
 * shown after the thread starts and hidden by the thread itself.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.StatusDialog;
import com.cisco.applet.support.Utils;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Activation Keys tab in Device License Configuration dialog.
 */
public class ActivationKeyPanel extends PanelController implements DocumentListener, ActionListener {

    /**
     * Generated form holding every widget this controller reads and writes; it is created in the
     * constructor and returned by createContent.
     */
    private ActivationKeyPanel2 form = null;

    /**
     * Only a starting value: actionPerformed overwrites it with the prefix plus the text typed in
     * the new-key field before it is sent.
     */
    private String command = "activation-key " + "noconfirm ";
    /**
     * Filled only by the FWSM branch of parseActivationOutput, each with the text after the first
     * colon of the matching output line, or null when no such line exists.
     */
    String serialNumber = null;
    String runningKey = null;
    String flashKey = null;
    /**
     * Appended to every tuple-count warning in validateInput so the user sees the expected key
     * layout.
     */
    private String formatHint = "A valid 5 tuple activation key " + " has the following "
            + " format - 0xaaaaaaaa 0xaaaaaaaa 0xaaaaaaaa 0xaaaaaaaa 0xaaaaaaaa ." ;

    private String enterFiveTupleMessage =
        "Enter 4 or 5 tuple activation-key. ";
    private String enterFourTupleMessage =
        "Enter 4 tuple activation-key. ";
    /**
     * Built once when the panel is created; the product name is read from AsdmDeviceUtils at that
     * moment and not refreshed later.
     */
    private String asdmRestartMessage = "Activation key is successfully updated. "
        + com.cisco.pdm.pdmdata.AsdmDeviceUtils.getProductName() + " must be restarted to update the "
        + com.cisco.pdm.pdmdata.AsdmDeviceUtils.getProductName() + " features available in the license of the new activation key.\n"
        + "You can restart " + com.cisco.pdm.pdmdata.AsdmDeviceUtils.getProductName()  + " at a later time and continue"
        + " to work.\n" + "Do you want to restart "
        + com.cisco.pdm.pdmdata.AsdmDeviceUtils.getProductName()  + "?";
    private String reloadMessage = "Activation key is successfully updated. "
        + com.cisco.pdm.pdmdata.AsdmDeviceUtils.getFirewallType()
        + " must be reloaded, in order to activate features available in the"
        + " license of the new activation key.\n"
        + "You can reload the system" + " at a later time and continue "
        + "to work. \n" + "Do you want to reload the system?";
    /**
     * Read once when the panel is built. When true and the enable checkbox is cleared,
     * validateInput skips all key checks and updateKeyAction sends the "no activation-key"
     * variants instead of a key.
     */
    private boolean smartLicense =  MainFrameController.currentDevice().isKnownModel();

    @SuppressWarnings("deprecation")
    @Override
    public void actionPerformed(ActionEvent event) {
        if (!validateInput()) {
            return;
        }
        command = "activation-key " + "noconfirm " + form.newKeyField.getText();
        Vector cmds = new Vector();
        cmds.addElement(new ConfigSetting(command, null, null));
        PreviewCliCommands preview = new PreviewCliCommands(getContext(),
            MainFrameController.currentDevice(), cmds, null,
            MainFrameController.getInstance2().getFrame());
        // The preview dialog is shown only when the "preview_cli" preference is set; a false
        // result from it means the user cancelled, so nothing is sent.
        if (UserPreferences.getBoolean("preview_cli") && (preview.showPreview() == false)) {
            return;
        }
        StatusDialog statusbox = StatusDialog.getInstance(MainFrameController.getInstance2().getFrame());
        statusbox.getProgressBar().setIndeterminate(true);
        statusbox.setStatusText("");
        statusbox.setPhaseText("Please wait while " + com.cisco.pdm.pdmdata.AsdmDeviceUtils.getProductName()
                +            " sets activation-key data to the device.");
        // Non-modal so that setVisible below returns and the worker thread, already started, can
        // hide the dialog when it finishes.
        statusbox.setModal(false);
        KeyUpdateThread keyUpdateThread = new KeyUpdateThread(statusbox, command);
        keyUpdateThread.start();
        statusbox.setVisible(true);
    }

    /**
     * Sends the key in the selected table row with the "activate" suffix; setupActions enables
     * this only when a row is selected and its status is not Active.
     */
    private Action activateAction = new AbstractAction("Activate") {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            runActivationCommand("activation-key " + "noconfirm " + getSelectedKey() + " activate");
        }
    };

    /**
     * Mirror of activateAction with the "deactivate" suffix, enabled only for a selected row whose
     * status is Active.
     */
    private Action deactivateAction = new AbstractAction("Deactivate") {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            runActivationCommand("activation-key " + "noconfirm " + getSelectedKey() + " deactivate");
        }
    };

    private Action showDetailsAction = new AbstractAction("Show license details") {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            showSelectedKeyDetails();
        }
    };

    /**
     * Linked to the failover notice; shows the fallback feature list instead of the list for one
     * key.
     */
    private Action showEntitledAction = new AbstractAction("Show license details") {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            showEntitledDetails();
        }
    };

    /**
     * Installed as the tab's extra button in onClose. It validates first and then takes one of two
     * routes depending on smartLicense and the enable checkbox.
     */
    private Action updateKeyAction = new AbstractAction("Update Activation Key") {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            if (!validateInput()) {
                return;
            }
            if (smartLicense && !form.enableCheckBox.isSelected()) {
                // Two nested confirmations. Declining the first re-checks the box and enables the
                // key widgets again, so the panel returns to key entry. Accepting it sends either
                // the "save-all" variant or the plain "no activation-key noconfirm", depending on
                // the second answer.
                if (FrameDialog.showOptionDialog(form, "License Change Confirmation",
                        "This will disable the PAK license and enable smart license after reboot ASA. would you like to reboot ASA now?",
                        1, "Yes", "No", null, null, null) == FrameDialog.RESULT_OK) {
                    if (FrameDialog.showOptionDialog(form, "Unsaved Configuration",
                            "Before reboot ASA, would you like to save the configuration?",
                            1, "Yes", "No", null, null, null) == FrameDialog.RESULT_OK) {
                        runActivationCommand("no activation-key noconfirm save-all");
                    } else {
                        runActivationCommand("no activation-key noconfirm");
                    }

                } else {
                    form.enableCheckBox.setSelected(true);
                    setConfigEnabled(true);
                }
            } else {
                runActivationCommand("activation-key " + "noconfirm " + form.newKeyField.getText());
            }
        }
    };

    private Action showPermanentAction = new AbstractAction("Show license details") {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            showPermanentDetails();
        }
    };

    /**
     * Bound to the enable checkbox only on known models, where the box is visible; it toggles the
     * key field row and both activate/deactivate buttons together.
     */
    private Action enableConfigAction = new AbstractAction("Enable Activation key configuration") {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            setConfigEnabled(form .enableCheckBox.isSelected());
        }
    };

    /**
     * Captured at construction; refreshView reads its serialNumber for the second serial field.
     */
    private Firewall deviceState = MainFrameController.currentDevice();

    /**
     * Background worker that sends one activation-key command, then hides its status dialog and
     * reacts to the device reply. Results are told apart by substrings: "ERROR", or "WARNING"
     * together with "active after the next reload", or anything else.
     */
    class KeyUpdateThread extends Thread {

        StatusDialog dialog = null;

        String command;

        /**
         * Not read or written anywhere in this class.
         */
        boolean finished = false;

        String result = null;

        public KeyUpdateThread(StatusDialog box, String newCmd) {
            dialog = box;
            command = newCmd;
        }

        /**
         * Leaves result as "" when the helper returns null, so run() then does nothing. An
         * InterruptedException from the timed call, or any other exception, turns result into a
         * message containing "ERROR", which run() shows as a warning.
         */
        public void fetchData() throws Exception {
            result = "";
            try {
                Vector cmds = new Vector();
                ConfigSetting cSetting = new ConfigSetting(null, command,
                        ResponseParser.DEFAULT_PARSER, null);
                cmds.addElement(cSetting);
                String outputStr = MainFrameController.getConfigHelper().handleWithTimeout(command);
                if (outputStr != null) {
                    result = outputStr;
                    // The reply text carries HTML-escaped angle brackets; they are converted back
                    // before the text is shown or searched.
                    result = result.replaceAll("&lt;", "<");
                    result = result.replaceAll("&gt;", ">");
                }
            } catch (InterruptedException interruptEx) {
                result = "ERROR: the activation key entered is probably not valid.";
            } catch (Exception ex) {
                ex.printStackTrace();
                result = "ERROR while getting data from device.\n";
            }
        }

        public void run() {
            try {
                // fetchData catches its own exceptions, so this outer catch only matters if
                // something escapes those handlers.
                fetchData();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dialog.setVisible(false);
            // An empty reply shows nothing and leaves the fields as they are.
            if (result != null && result.length() > 0) {
                // The error branch keeps the typed key and selects it so the user can correct it
                // in place.
                if (result.indexOf("ERROR") != -1) {
                    StandardDialog2.showMessage(this, result, JOptionPane.WARNING_MESSAGE);
                    form.newKeyField.selectAll();
                } else if (result.indexOf("WARNING") != -1
                           && result.indexOf("active after the next reload") != -1) {

                    // Update the tables to reflect the newly added keys.
                    readActivationData();
                    // The note label tells the user the new key becomes active only after reload;
                    // the else branch hides it.
                    form.noteLabel.setVisible(true);
                    form.newKeyField.setText("");
                    getExtraButton().setEnabled(false);
                    int response = FrameDialog.showOptionDialog(form, "System Reload Confirmation",
                        reloadMessage, 1, "Yes", "No", null, null, null );
                    // Only a dialog result of 1 leads to the reload panel; any other answer leaves
                    // the system running.
                    if (response == 1) {
                        reloadSystem();
                    }
               } else {

                     // Update the tables to reflect the newly added keys.
                    readActivationData();
                    form.noteLabel.setVisible(false);
                    form.newKeyField.setText("");
                    getExtraButton().setEnabled(false);
                   int response = FrameDialog.showOptionDialog(form, "ASDM Restart Confirmation",
                       asdmRestartMessage, 1, "Yes", "No", null, null, null );
                   // A result of 1 prepares a restart and asks the main frame to close; other
                   // answers keep the session open.
                   if (response == 1) {
                       MainFrameController mainFrameCtrl = MainFrameController.getInstance2();
                       mainFrameCtrl.prepareRestart();
                       mainFrameCtrl.confirmClose();
                   }
                }
           }
        }

        /**
         * Pauses the shared poller while the reload scheduling dialog is open and resumes it once
         * the dialog returns, so polling does not run during the reload choice.
         */
        public void reloadSystem() {
            ReloadSchedulePanel reloadSchedulePanel = new ReloadSchedulePanel();
            ReloadPanel reloadPanel = new ReloadPanel(reloadSchedulePanel);
            Poller.peekInstance().requestPause();
            FrameDialog.showPanelDialog(DeviceContext.sessionLabel(), "System Reload", true,
                    reloadSchedulePanel, "Close", null, "Help", reloadPanel, "system_reload");
            Poller.peekInstance().resume();
            return;
        }
    }

    /**
     * Shared send path for the activate, deactivate and update actions: an optional preview, then
     * a KeyUpdateThread with a non-modal status box. The thread is started before setVisible so
     * that it can hide the box when it is done.
     */
    private void runActivationCommand(String cmd) {
        Vector cmds = new Vector();
        cmds.addElement(new ConfigSetting(cmd, null, null));
        PreviewCliCommands preview = new PreviewCliCommands(getContext(),
            MainFrameController.currentDevice(), cmds, null,
            MainFrameController.getInstance2().getFrame());
        if (UserPreferences.getBoolean("preview_cli") && (preview.showPreview() == false)) {
            return;
        }
        StatusDialog statusbox = StatusDialog.getInstance(MainFrameController.getInstance2().getFrame());
        statusbox.getProgressBar().setIndeterminate(true);
        statusbox.setStatusText("");
        statusbox.setPhaseText("Please wait while " + com.cisco.pdm.pdmdata.AsdmDeviceUtils.getProductName()
                + " sets activation-key data to the device.");
        statusbox.setModal(false);
        KeyUpdateThread keyUpdateThread = new KeyUpdateThread(statusbox, cmd);
        keyUpdateThread.start();
        statusbox.setVisible(true);
    }

    /**
     * Wires the form. The serial fields are read-only, and typing in the new-key field drives the
     * extra button through the DocumentListener methods. The enable checkbox row is shown and
     * bound only on known models; otherwise it is hidden.
     */
    public ActivationKeyPanel(TabPage parent, ManagerApplet context) {
        super(parent, context);
        form = new ActivationKeyPanel2();
        form.serialField.setEditable(false);
        form.cipSerialField.setEditable(false);
        form.newKeyField.getDocument().addDocumentListener(this);

        form.failoverNotice.setLinkAction(showEntitledAction);
        if (MainFrameController.currentDevice().isKnownModel()) {
            form.enableCheckBox.setSelected(true);
            form.enableCheckBox.setAction(enableConfigAction);
            // Applies the checkbox's initial checked state, so the key widgets start enabled.
            setConfigEnabled(form .enableCheckBox.isSelected());
        } else {
            ExtendedFormBuilder.setRowVisible(form.enableCheckBox, false);
        }
        setupActions();
    }

    /**
     * Binds the buttons and the popup to the actions and starts them disabled. From then on the
     * table selection listener is the only thing here that enables activate, deactivate and
     * show-details.
     */
    private void setupActions() {
        form.activateButton.setAction(activateAction);
        form.deactivateButton.setAction(deactivateAction);
        form.showDetailsButton.setAction(showDetailsAction);
        form.timeBasedList.setPopupAction(showDetailsAction);
        form.detailsButton.setAction(showPermanentAction);

        activateAction.setEnabled(false);
        deactivateAction.setEnabled(false);
        showDetailsAction.setEnabled(false);

        form.timeBasedList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent arg0) {
                // getSelectedRow returns -1 with no selection. In that case all row-dependent
                // actions stay disabled, which keeps getSelectedKey and showSelectedKeyDetails
                // from being called without a row.
                int i = form.timeBasedList.getSelectedRow();
                boolean selected = i != -1;
                showDetailsAction.setEnabled(selected);
                if (!selected) {
                    activateAction.setEnabled(false);
                    deactivateAction.setEnabled(false);
                } else {
                    // Column 1 holds the status text from ActivationKeyTableModel, so a row is
                    // treated as active only when that text equals ACTIVE_STATUS exactly.
                    boolean active = ActivationKeyTableModel.ACTIVE_STATUS.equals(form.timeBasedList.getModel().getValueAt(i, 1).toString());
                    activateAction.setEnabled(!active);
                    deactivateAction.setEnabled(active);
                }
            }
        });
    }

    /**
     * Returns the key text in column 0 of the selected row; it relies on a row being selected,
     * which the action enabling in setupActions ensures.
     */
    private String getSelectedKey() {
        int i = form.timeBasedList.getSelectedRow();
        return form.timeBasedList.getModel().getValueAt(i, 0).toString();
    }

    /**
     * All license data comes from the current device's config root, so every view in this panel
     * reads the same shared LicenseInfo that parseActivationOutput fills.
     */
    private static LicenseInfo getLicenseInfo() {
        return MainFrameController.currentDevice().getConfigRoot();
    }

    private void showSelectedKeyDetails() {
        int i = form.timeBasedList.getSelectedRow();
        String key = form.timeBasedList.getModel().getValueAt(i, 0).toString();
        // Looks up the features of the section named by the key string shown in the table.
        ArrayList<LicenseInfo.LicenseFeature> licenseFeatures = getLicenseInfo().getSectionFeatures(key);
        showDetailsDialog("License details for activation key: " + key, licenseFeatures);
    }

    private void showEntitledDetails() {
        showDetailsDialog("Entitled license details for this device", getLicenseInfo().getFallbackFeatures());
    }

    private void showPermanentDetails() {
        showDetailsDialog("License details of the permanent activation key", getLicenseInfo().getPermanentFeatures());
    }

    private void showDetailsDialog(String title, ArrayList<LicenseInfo.LicenseFeature> licenseFeatures) {
        JOptionPane.showMessageDialog(form, new LicenseDetailsPane(licenseFeatures), title, JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public Container createContent() {
        return form;
    }

    /**
     * Two output formats are handled. On version types three and four, LicenseInfo parses the
     * whole reply and refreshView redraws everything. On FWSM devices, the lines are scanned here
     * for the serial, running and flash key lines, and only the four labels are set.
     */
    private void parseActivationOutput(String result) {
        if (Firewall.isVersionTypeThree() || Firewall.isVersionTypeFour()) {
            // typical output:
            //   Serial Number: <serial number>
            //   Permanent Flash Activation Key: <five hex tuples>
            //   Running Permanent Activation Key: <five hex tuples>
            //   Running Time-based Key: <five hex tuples> : <n>
            getLicenseInfo().parse(result);
            refreshView();
        } else if (Firewall.isFwsmType()) {
            String str = result;
            // Reset first so that a line missing from this reply leaves its field null rather than
            // carrying over the value from an earlier read.
            serialNumber = null;
            runningKey = null;
            flashKey = null;

            // This message appears in output only when pending upgrade
            // activation key is active and will be effective after reload
            form.noteLabel.setVisible(false);

            StringTokenizer st = new StringTokenizer(str, "\n");
            while (st.hasMoreTokens()) {
                String activationKeyLine = st.nextToken();
                if (activationKeyLine.indexOf("Serial") != -1) {
                    serialNumber = activationKeyLine;
                }
                // Both capitalisations are matched. A "Running Activation Key is not valid" line
                // is skipped, so runningKey stays null in that case.
                if ((activationKeyLine.indexOf("Running activation") != -1)
                    || (activationKeyLine.indexOf("Running Activation") != -1)) {

                    // in case the key is not valid this is the output
                    // Running Activation Key is not valid, using default settings:
                    if (activationKeyLine.indexOf("not valid") == -1) {
                        runningKey = activationKeyLine;
                    }
                }
                if ((activationKeyLine.indexOf("Flash activation") != -1)
                    || (activationKeyLine.indexOf("Flash Activation") != -1)) {
                    flashKey = activationKeyLine;
                }
                // Shows the pending-key note only when some line mentions taking effect after the
                // next reload; otherwise it stays hidden from the reset above.
                if (activationKeyLine.indexOf("effect after the next reload") != -1) {
                    form.noteLabel.setVisible(true);
                }
            }

            // When the reply says the flash key is the same, the flash value is copied from the
            // running key line, so both labels show the same text.
            if (str.indexOf("flash activation key is the SAME") != -1) {
                    flashKey = runningKey;
            }

            // Strip off the sentence
            if (serialNumber != null) {
                // Keeps only what follows the first colon. For example, "Serial Number: 12345"
                // becomes "12345". A line with no colon gives index -1, so the whole line is kept
                // after trimming.
                int index = serialNumber.indexOf(":");
                serialNumber = serialNumber.substring(index + 1).trim();
            }
            if (runningKey != null) {
                int index = runningKey.indexOf(":");
                runningKey = runningKey.substring(index + 1).trim();
            }
            if (flashKey != null) {
                int index = flashKey.indexOf(":");
                flashKey = flashKey.substring(index + 1).trim();
            }

            form.cipSerialField.setText("");
            form.serialField.setText(serialNumber);
            form.keyLabel.setText(runningKey);
            form.previousKeyLabel.setText(flashKey);
        }
    }

    /**
     * Redraws every field, list and label from the shared LicenseInfo. It hides the details button
     * when there are no permanent features, and it compares the running and flash key texts to
     * decide whether a pending key is shown.
     */
    private void refreshView() {
        LicenseInfo license = getLicenseInfo();
        form.serialField.setText(license.getSerialNumber());
        form.cipSerialField.setText(deviceState.serialNumber);
        form.keyLabel.setText(license.getRunningKey());
        form.previousKeyLabel.setText(license.getFlashKey());
        form.detailsButton.setVisible(license.getPermanentFeatures() != null);


        populateFeatures();
        populateKeyTable();

        // Compares the label texts just set, so two null keys would be read through the labels'
        // own getText results.
        boolean keysAreSame = form.keyLabel.getText().equals(form.previousKeyLabel.getText());

        form.noteLabel.setVisible(!keysAreSame);
        ExtendedFormBuilder.setRowVisible(form.previousKeyLabel, !keysAreSame);
        // if running key has no text - showing message that no permanent key is installed
        if (keysAreSame) {
            form.permanentKeyLabel.setText("Permanent Activation Key:");
            // In Java this pattern is a union class: any character other than '0', 'x' or
            // whitespace, or a literal '.' or '*'. find() fails only when the running key holds
            // none of these, and then the label is replaced with the no-permanent-license text.
            Pattern p = Pattern.compile("[[^0x\\s].*]");
            Matcher matcher = p.matcher(license.getRunningKey());
            if (matcher.find() == false) {
                form.keyLabel.setText("No permanent license installed");
            }
        } else {
            form.permanentKeyLabel.setText("Last installed key (will use upon reload):");
        }

        // This compares references, not contents: the notice shows whenever the fallback list and
        // the effective list are different objects.
        form.failoverNotice.setVisible(license.getFallbackFeatures() != license.getFeatures());
    }

    /**
     * Skips everything for phase-two devices that are not standalone. Otherwise it reads from the
     * device only when no serial number has been parsed yet, and reuses the cached LicenseInfo on
     * later openings. The key field and extra button are reset on every opening.
     */
    @Override
    public void onOpen() {
        if (MainFrameController.currentDevice().isPhaseTwo()
            && !isStandalone()) {
            return;
        }
        if (getLicenseInfo().getSerialNumber() == null) {
            readActivationData();
        } else {
            refreshView();
        }
        form.newKeyField.setText("");
        getExtraButton().setEnabled(false);
    }

    private void populateFeatures() {
        form.effectiveLicenseList.setModel(new LicenseFeatureModel(getLicenseInfo().getFeatures()));
    }

    /**
     * A new model is built on each refresh, so the table selection is lost and the selection
     * listener disables the row-dependent actions again.
     */
    private void populateKeyTable() {
        form.timeBasedList.setModel(new ActivationKeyTableModel(getLicenseInfo()));
    }

    /**
     * Read-only three-column view over a feature list, used both for the effective license list
     * and inside LicenseDetailsPane.
     */
    private static class LicenseFeatureModel extends VectorTableModel<LicenseInfo.LicenseFeature> {

        LicenseFeatureModel(ArrayList<LicenseInfo.LicenseFeature> features) {
            setColumnNames("License Feature", "License Value", "License Duration");
            setRows(new Vector<LicenseInfo.LicenseFeature>(features));
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            LicenseInfo.LicenseFeature feature = getRowAt(rowIndex);

            // The column index picks from name, value and duration in that order; an index above 2
            // would throw.
            Object[] rowValues = {feature.getName(), feature.getValue(), feature.getDuration()};
            return rowValues[columnIndex];
        }
    }

    /**
     * Each row is only a section name (a key string). The status column is computed on every call
     * from LicenseInfo.isSectionEnabled, so it follows the license object rather than a stored
     * copy.
     */
    private static class ActivationKeyTableModel extends VectorTableModel<String> {

        private LicenseInfo license;

        static final String ACTIVE_STATUS = "Active";
        static final String INACTIVE_STATUS = "Inactive";

        ActivationKeyTableModel(LicenseInfo info) {
            setColumnNames("License Activation Key", "Status");
            license = info;
            // With no section names the model keeps its column names and has no rows.
            if (info.getSectionNames() == null) {
                return;
            }
            Vector rows = new Vector();
            for (String key : info.getSectionNames()) {
                rows.add(key);
            }
            setRows(rows);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            String key = getRowAt(rowIndex);
            if (columnIndex == 0) {
                return key;
            }

            return license.isSectionEnabled(key) ? ACTIVE_STATUS : INACTIVE_STATUS;
        }
    }

    @Override
    public void onUpdate() {
    }

    /**
     * Enables or disables the new-key row and both activate/deactivate buttons together.
     * showDetails is not affected, so details stay reachable while configuration is off.
     */
    private void setConfigEnabled(boolean enabled) {
        ExtendedFormBuilder.setRowEnabled(form.newKeyField, enabled);
        form.activateButton.setEnabled(enabled);
        form.deactivateButton.setEnabled(enabled);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Returns true without checks when smart licensing is selected and configuration is off.
     * Otherwise it shows one warning and returns false at the first failure: empty text, a wrong
     * tuple count, a tuple that is not hex, or a key that matches one already installed.
     */
    public boolean validateInput() {
        if (smartLicense && !form.enableCheckBox.isSelected()) {
            return true;
        }
        boolean valid = true;
        String str1 = null;
        String str2 = null;
        String newKey = form.newKeyField.getText();
        String newCommand = newKey;
        if (newKey.length() == 0 ) {
            StandardDialog2.showMessage(this, enterFiveTupleMessage + formatHint,
                JOptionPane.WARNING_MESSAGE);
            valid = false;
        } else {
            StringTokenizer newTokens = new StringTokenizer(newKey);
            // FWSM-family devices need exactly four tokens and all others four or five. For
            // example, "0x1 0x2 0x3" fails everywhere, while a five-tuple key passes only on
            // devices outside that family.
            if (MainFrameController.currentDevice().isFwsmFamily()
                && ((newTokens.countTokens() < 4) || (newTokens.countTokens() > 4))) {
                    StandardDialog2.showMessage(this, enterFourTupleMessage + formatHint,
                        JOptionPane.WARNING_MESSAGE);
                    valid = false;
            }else if (newTokens.countTokens() < 4  || (newTokens.countTokens() > 5)) {
                StandardDialog2.showMessage(this, enterFiveTupleMessage + formatHint,
                    JOptionPane.WARNING_MESSAGE);
                valid = false;
            } else {
                String newToken;
                while (newTokens.hasMoreTokens()) {
                    newToken = newTokens.nextToken();
                    // Strips every "0x" or "0X" from the token before the hex test, so "0x1A2B" is
                    // checked as "1A2B", and "0xZZ" fails with "ZZ" named in the warning.
                    newToken = newToken.replaceAll("0x", "");
                    newToken = newToken.replaceAll("0X", "");
                    if (!Utils.isHexString(newToken)) {
                        StandardDialog2.showMessage(this, newToken
                            + " tuple has invalid non hex value.", JOptionPane.WARNING_MESSAGE);
                        valid = false;
                        break;
                    }
                }

                if (valid) {
                    str1 = "";
                    if (str1 != null) {
                        str1 = str1.replaceAll("0x", "");
                        str1 = str1.replaceAll("0X", "");
                    }
                    str2 = "";
                    if (str2 != null) {
                        str2 = str2.replaceAll("0x", "");
                        str2 = str2.replaceAll("0X", "");
                    }
                    // Gives the typed key with all 0x prefixes removed; this form is what
                    // isKeyInstalled compares.
                    String n = newCommand.replaceAll("0x", "");
                    n = n.replaceAll("0X", "");
                    if (str2.trim().equals(str1.trim()) && str2.trim().equals(n.trim())) {
                        StandardDialog2.showMessage(this, newKey
                            + " is same the Running and Flash activation key.",
                            JOptionPane.WARNING_MESSAGE);
                        valid = false;
                   } else if (isKeyInstalled(n)) {
                        StandardDialog2.showMessage(this, newKey + " is already installed.",
                            JOptionPane.WARNING_MESSAGE);
                        valid = false;
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Collapses runs of spaces and trims, then compares case-insensitively with the running key
     * and every section name, each with "0x" removed. For example, "AB  CD" becomes "AB CD" and
     * matches an installed "0xab 0xcd".
     */
    private boolean isKeyInstalled(String key) {
        key = key.replaceAll(" +", " ").trim();
        if (key.equalsIgnoreCase(getLicenseInfo().getRunningKey().replaceAll("0x", "").trim())) {
            return true;
        }

        for (String section : getLicenseInfo().getSectionNames()) {
            if (key.equalsIgnoreCase(section.replaceAll("0x", ""))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Background worker that runs one show command, hides its status dialog, and then either shows
     * an error or hands the text to parseActivationOutput.
     */
    class KeyReadThread extends Thread {

        StatusDialog dialog = null;

        String command = "show activation-key";

        String result = null;

        public KeyReadThread(StatusDialog box) {
            dialog = box;
            // Devices that pass the firmware check get the " detail" form of the command; others
            // get the plain show command.
            if (LicenseInfo.isFirmwareAtLeast83Alt(MainFrameController.currentDevice())) {
                command += " detail";
            }
        }

        public void fetchData() throws Exception {
            result = "";
            try {
                new Vector().addElement(new ConfigSetting(null, command, ResponseParser.DEFAULT_PARSER, null));
                // Unlike the update thread, this call has no timeout; any exception becomes a
                // message that run() recognises by the word "Error".
                String outputStr = MainFrameController.getConfigHelper().handle(command);
                if (outputStr != null) {
                    result = outputStr;
                    result = result.replaceAll("&lt;", "<");
                    result = result.replaceAll("&gt;", ">");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                result = "Error while getting data from device.\n";
            }
        }

        @Override
        public void run() {
            try {
                fetchData();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Hidden on the event thread, after readActivationData has shown it.
            javax.swing.SwingUtilities.invokeLater(() -> dialog.setVisible(false));
            if (result != null && result.length() > 0) {
                // Both capitalisations are checked because fetchData's own failure text uses
                // "Error" while device replies may use "ERROR".
                if (result.indexOf("ERROR") != -1
                    || result.indexOf("Error") != -1) {
                    StandardDialog2.showMessage(this, result, JOptionPane.WARNING_MESSAGE);
                    // On error, the running-key label shows "Error" and no parsing takes place, so
                    // the other fields keep their previous values.
                    form.keyLabel.setText("Error");
                } else {
                    parseActivationOutput(result);
                }
            }
            return;
        }
    }

    /**
     * Puts the update action on the shared extra button only when the context is editable, and
     * hides Apply and Reset, because changes here are sent by the worker threads rather than
     * through those buttons.
     */
    @Override
    public void onClose() {
        if (getContext().isEditable()) {
            getExtraButton().setVisible(true);
            getExtraButton().setAction(updateKeyAction);
        }
        getApplyButton().setVisible(false);
        getResetButton().setVisible(false);
    }

    /**
     * Called from onOpen on the first read and from KeyUpdateThread after a successful update. The
     * thread starts before the non-modal box is shown, and the thread hides the box when its reply
     * arrives.
     */
    public void readActivationData() {
        StatusDialog statusbox = StatusDialog.getInstance(MainFrameController.getInstance2().getFrame());
        statusbox.getProgressBar().setIndeterminate(true);
        statusbox.setStatusText("");
        statusbox.setPhaseText("Please wait while " + com.cisco.pdm.pdmdata.AsdmDeviceUtils.getProductName()
            + " reads activation-key data from the device.");
        statusbox.setModal(false);
        KeyReadThread readThread = new KeyReadThread(statusbox);
        readThread.start();
        statusbox.setVisible(true);
    }

    @Override
    public void changedUpdate(DocumentEvent arg0) {
    }

    /**
     * Typing only ever enables the extra button here. It is disabled again in onOpen and after a
     * successful update, not when the field becomes empty.
     */
    @Override
    public void insertUpdate(DocumentEvent arg0) {
        if (arg0.getDocument() == form.newKeyField.getDocument()) {
            if (form.newKeyField.getText().trim().length() > 0) {
               getExtraButton().setEnabled(true);
            }
        }
    }

    @Override
    public void removeUpdate(DocumentEvent arg0) {
        // Same rule as insertUpdate: after a deletion the button is enabled if non-blank text
        // remains, and a field cleared to blank leaves the button as it was.
        if (arg0.getDocument() == form.newKeyField.getDocument()) {
            if (form.newKeyField.getText().trim().length() > 0) {
               getExtraButton().setEnabled(true);
            }
        }
    }

    /**
     * Scrollable 600 by 400 table of features, used as the message body of the details dialogs.
     */
    private static class LicenseDetailsPane extends JScrollPane {

        private EnhancedTable table= new EnhancedTable();

        LicenseDetailsPane(ArrayList<LicenseInfo.LicenseFeature> licenseFeatures) {
            setViewportView(table);
            setPreferredSize(new Dimension(600, 400));

            table.setModel(new LicenseFeatureModel(licenseFeatures));
        }
    }
}
