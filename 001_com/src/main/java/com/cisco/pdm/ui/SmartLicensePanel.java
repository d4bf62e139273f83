/*
 * Drives a license settings page: it reads license status from the device, shows it in a
 * SmartLicenseForm, copies the form back into a LicenseSettings object, and sends one-shot
 * register, deregister and renew commands. Device calls run on worker threads, StatusFetchThread
 * for status and RegisterThread for commands, while a non-modal StatusDialog is shown. Each thread
 * hides the dialog, then either shows the error text or updates the display. Which rows are
 * visible depends on smartLicensingEnabled, read from the device when the panel is built, and on
 * featureOnly, which StatusFetchThread sets when registration status cannot be read. onOpen loads
 * licenseStatus into the form, isValid asks for confirmation on incomplete or disabling changes,
 * and onUpdate writes the form back.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.StatusDialog;
import com.cisco.applet.support.StringTranslationTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.LicenseInfo.LicenseFeature;
import com.cisco.pdm.pdmdata.LicenseSettings;
import com.cisco.pdm.pdmdata.ResponseParser;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class SmartLicensePanel extends PanelController implements ItemListener {

    /**
     * Throughput level keys; each maps to itself in its translation table, so the combo shows the
     * same text that is stored.
     */
    String LEVEL_100M = "100M";
    String LEVEL_1G = "1G";
    String LEVEL_2G = "2G";
    String TIER_STANDARD = "Standard";
    String TIER_PREMIUM = "Premium";
    
    /**
     * Holds the throughput levels and fills throughputCombo, while throughputModel holds the
     * feature tiers and fills featureTierCombo.
     */
    private StringTranslationTable tierModel = null;
    private StringTranslationTable throughputModel = null;
    SmartLicenseForm formPanel;
    /**
     * Set to true by StatusFetchThread when only the feature listing can be read;
     * setupLicenseOptions reads it to hide the registration rows.
     */
    boolean featureOnly = false;

    /**
     * Field initializers run after super() and before the constructor body, so the current device
     * must already be available when the panel is created.
     */
    private boolean smartLicensingEnabled = MainFrameController.currentDevice().isKnownModel();
    
    /**
     * Shared settings object: onOpen reads it, onUpdate and isValid write it, and
     * displayLicenseStatus stores the parsed status into it.
     */
    LicenseSettings licenseStatus = MainFrameController.currentDevice().getLogConfig();

    /**
     * Reads status from the device at construction only when smartLicensingEnabled is false.
     * Listeners are added last, after the combos are filled, so filling them never reaches
     * itemStateChanged or enables Apply.
     */
    public SmartLicensePanel(TabPage tabPage, ManagerApplet managerApplet) {
        super(tabPage, managerApplet);
        formPanel = new SmartLicenseForm();
        if (!smartLicensingEnabled) {
            refreshStatus();
        }
        setupLicenseOptions();
        registerItemListeners();
    }

    private void registerItemListeners() {
        formPanel.throughputCombo.addItemListener(this);
        formPanel.featureTierCombo.addItemListener(this);
        formPanel.smartLicenseCheck.addItemListener(this);
        formPanel.strongEncryptionCheck.addItemListener(this);
        formPanel.mobileSpCheck.addItemListener(this);
        
    }
    
    private void setupLicenseOptions() {
        tierModel = new StringTranslationTable();
        throughputModel = new StringTranslationTable();
        // Row 0 is "-- None --" in both tables, so selected index 0 means no choice, which isValid
        // relies on.
        tierModel.addEntries(new String[][] 
            {
                {"-- None --", "-- None --"},
                {LEVEL_100M, LEVEL_100M},
                {LEVEL_1G, LEVEL_1G},
                {LEVEL_2G, LEVEL_2G}
            });
            
        throughputModel.addEntries(new String[][] 
            {
                {"-- None --", "-- None --"},
                {TIER_STANDARD, TIER_STANDARD},
            });
        
        // featureOnly hides the throughput, tier and registration rows; otherwise the license mode
        // and state labels are hidden.
        if (featureOnly) {
            ExtendedFormBuilder.setRowVisible(formPanel.throughputCombo, false);
            ExtendedFormBuilder.setRowVisible(formPanel.registrationStatusLabel,false);
            ExtendedFormBuilder.setRowVisible(formPanel.registerButton, false);
            ExtendedFormBuilder.setRowVisible(formPanel.smartLicenseCheck, false);
            ExtendedFormBuilder.setRowVisible(formPanel.featureTierCombo, false);
        } else {
            ExtendedFormBuilder.setRowVisible(formPanel.licenseModeLabel, false);
            ExtendedFormBuilder.setRowVisible(formPanel.licenseStateLabel, false);
        }
        
        // Smart licensing hides the throughput and registration rows and binds the context field
        // to Apply. Without it, the throughput combo is filled and the context, encryption and
        // mobile rows are hidden.
        if (smartLicensingEnabled) {
            ExtendedFormBuilder.setRowVisible(formPanel.throughputCombo, false);
            ExtendedFormBuilder.setRowVisible(formPanel.registrationStatusLabel,false);
            ExtendedFormBuilder.setRowVisible(formPanel.registerButton, false);
            // Device feature 329 only changes the caption of the mobile checkbox.
            if (MainFrameController.currentDevice().isFeatureEnabled(329)) {
                formPanel.mobileSpCheck.setText("Enable Carrier");
            }
            formPanel.contextField.bindButton(this.getApplyButton());
        } else {
            tierModel.populateComboBox(formPanel.throughputCombo);
            ExtendedFormBuilder.setRowVisible(formPanel.contextField, false);
            ExtendedFormBuilder.setRowVisible(formPanel.strongEncryptionCheck, false);
            ExtendedFormBuilder.setRowVisible(formPanel.mobileSpCheck, false);
        }
        // The feature tier combo is filled in every case.
        throughputModel.populateComboBox(formPanel.featureTierCombo);
    }

    /**
     * onOpen installs this on registerButton when hasEc is false; the other three actions send
     * fixed commands through sendLicenseCommand.
     */
    private Action registerAction = new AbstractAction("Register") {

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            onRegister();
        }

    };

    private Action renewAuthAction = new AbstractAction("Renew Authorization") {

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            sendLicenseCommand("license smart renew auth");
        }

    };

    private Action unregisterAction = new AbstractAction("Unregister") {

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            sendLicenseCommand("license smart deregister");
        }

    };

    private Action renewIdAction = new AbstractAction("Renew ID Certificate") {

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            sendLicenseCommand("license smart renew ID");
        }

    };

    /**
     * Refreshes status, then shows the registration dialog, and builds the command from the
     * trimmed token only on OK. For example, token abc with force unchecked gives "license smart
     * register idtoken abc " with a trailing space.
     */
    private void onRegister() {
        SmartRegistrationPanel dialogPanel = new SmartRegistrationPanel();
        dialogPanel.resetForm();
        refreshStatus();
        int choice = FrameDialog
            .showPanelDialog(formPanel, "Smart License Registration", true, dialogPanel
                .getPanel(), "Register", "Cancel", "Help", dialogPanel, "smart_licensing_register");
        if (choice == FrameDialog.RESULT_OK) {
            dialogPanel.applyForm();
            String cmd =
                "license smart register" + " idtoken "
                    + dialogPanel.panel.idTokenField.getText().trim() + " "
                    + (dialogPanel.panel.forceCheckBox.isSelected() ? "force" : "");
            this.sendLicenseCommand(cmd);
        }
    }

    /**
     * Wraps cmd in a single ConfigSetting for the preview. When the preview_cli preference is on
     * and the user declines, nothing is sent. Otherwise the shared StatusDialog opens non-modal
     * with an indeterminate bar, and RegisterThread sends the command and closes the dialog.
     */
    private void sendLicenseCommand(String cmd) {
        Vector commandVec = new Vector();
        commandVec.addElement(new ConfigSetting(cmd, null, null));
        PreviewCliCommands previewDlg = new PreviewCliCommands(this
            .getContext(), MainFrameController.currentDevice(), commandVec, null, MainFrameController
            .getInstance2().getFrame());
        boolean result = true;
        if (UserPreferences.getBoolean("preview_cli")) {
            result = previewDlg.showPreview();
        }
		if (!result) {
			return;
		}
        StatusDialog statusDialog = StatusDialog.getInstance(MainFrameController
            .getInstance2().getFrame());
        statusDialog.getProgressBar().setIndeterminate(true);
        statusDialog.setStatusText("");
        statusDialog.setPhaseText("Please wait while "
            + AsdmDeviceUtils.getProductName()
            + " sets smart licensing data to the device.");
        statusDialog.setModal(false);
        RegisterThread initThread = new RegisterThread(statusDialog, cmd);
        // Started before setVisible, so the worker is already running when the dialog appears;
        // being non-modal, setVisible returns at once.
        initThread.start();
        statusDialog.setVisible(true);
    }
    
    /**
     * Sends one command and keeps the device reply in result; activationKey holds the full command
     * string from sendLicenseCommand.
     */
    class RegisterThread extends Thread {
        
        StatusDialog dialog = null;
        String activationKey;
        boolean fetched = false;
        String result = null;

        public RegisterThread(StatusDialog dialog, String activationKey) {
            this.dialog = dialog;
            this.activationKey = activationKey;
        }

        /**
         * Leaves result empty when the helper returns null and turns &lt; and &gt; back into angle
         * brackets. An interruption or any other exception replaces result with an ERROR line.
         */
        public void fetchActivationData() throws Exception {
            result = "";
            try {
                Vector cmds = new Vector();
                cmds.addElement(new ConfigSetting(null, activationKey, ResponseParser.DEFAULT_PARSER, null));
                String ks = MainFrameController.getConfigHelper().handleWithTimeout(activationKey);
                if (ks != null) {
                    result = ks;
                    result = result.replaceAll("&lt;", "<");
                    result = result.replaceAll("&gt;", ">");
                }
            } catch (InterruptedException ex1) {
                result = "ERROR: the activation key entered is probably not valid.";
            } catch (Exception ex) {
                ex.printStackTrace();
                result = "ERROR while getting data from device.\n";
            }
        }

        /**
         * Hides the dialog first. A result containing ERROR is shown as a message, any other
         * non-empty result refreshes status and disables the extra button, and an empty result
         * does nothing.
         */
        @Override
        public void run() {
            try {
                fetchActivationData();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
            dialog.setVisible(false);

            if (result != null && result.length() > 0) {
                if (result.indexOf("ERROR") != -1) {
                    StandardDialog2.showLevelOwned(this, result,
                        2);
                } else if (result.indexOf("WARNING") != -1 && result.indexOf("active after the next reload") != -1) {
                	SmartLicensePanel.this.refreshStatus();
                	getExtraButton().setEnabled(false);
                } else {
                	SmartLicensePanel.this.refreshStatus();
                	getExtraButton().setEnabled(false);
                }
            }
        }
    }

    /**
     * Parses the raw registration output once and pushes the parsed text into both licenseStatus
     * and the status label; mode and state come from the same LicenseInfo.
     */
    private void displayLicenseStatus(String regStatus) {
        LicenseInfo asalic = getLicenseInfo();
        String regInfo = asalic.parseRegistrationStatus(regStatus);
        this.licenseStatus.setLicenseStatus(regInfo);
        this.formPanel.registrationStatusLabel.setText(regInfo);
        this.formPanel.licenseModeLabel.setText(asalic.getLicenseMode());
        this.formPanel.licenseStateLabel.setText(asalic.getLicenseState());
    }

    @Override
    public Container createContent() {
        return formPanel;
    }
    
    /**
     * Shows the shared non-modal StatusDialog and reads status on a StatusFetchThread. The method
     * returns while the read is still running, so the labels and featureOnly change later.
     */
    public void refreshStatus() {
        StatusDialog statusDialog = StatusDialog.getInstance(MainFrameController
            .getInstance2().getFrame());
        statusDialog.getProgressBar().setIndeterminate(true);
        statusDialog.setStatusText("");
        statusDialog.setPhaseText("Please wait while "
                + AsdmDeviceUtils.getProductName()
                + " reads smart license status data from the device.");
        statusDialog.setModal(false);
		StatusFetchThread initThread = new StatusFetchThread(statusDialog);
		initThread.start();
        statusDialog.setVisible(true);
    }

    /**
     * Feature 304 selects the two-column headers; the full set adds a duration column.
     */
    private static final String[] FEATURE_HEADERS_FULL = { "License Feature",
        "License Value", "License Duration" };
    private static final String[] FEATURE_HEADERS_SHORT = { "License Feature",
            "License Value" };
    
    /**
     * Copies the feature list into a Vector that becomes the model's rows. getValueAt builds name,
     * value and duration for the row and picks by column index, so column 2 is the duration.
     */
    private static class FeatureTableModel extends VectorTableModel<LicenseFeature> {
        FeatureTableModel(ArrayList<LicenseFeature> features){
            super();
            Firewall fw = MainFrameController.currentDevice();
            if (fw.isFeatureEnabled(304)) {
                setColumnNames(FEATURE_HEADERS_SHORT);
            } else {
                setColumnNames(FEATURE_HEADERS_FULL);
            }
            Vector<LicenseFeature> v = new Vector<LicenseFeature>(features);
            setRows(v);
        }
        
        
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            LicenseFeature feature = getRowAt(rowIndex);
            Object[] values = { feature.getName(), feature.getValue(), feature.getDuration() };
            return values[columnIndex];
        }
    }

    /**
     * Fills every control from licenseStatus and the device's LicenseInfo. A null throughput or
     * tier selects "-- None --", and a context count of 0 leaves the field untouched.
     * registerButton gets the unregister action when hasEc is true and the register action
     * otherwise.
     */
    @Override
    public void onOpen() {
        this.formPanel.licenseTable.setModel(null);
        setLicenseFieldsEnabled(licenseStatus.isSmartLicensing());
        this.formPanel.smartLicenseCheck.setSelected(licenseStatus.isSmartLicensing());
        this.formPanel.throughputCombo.setSelectedItem(licenseStatus.getThroughputLevel() == null ? "-- None --" : tierModel.reverseLookup(licenseStatus.getThroughputLevel()));
        this.formPanel.featureTierCombo.setSelectedItem(licenseStatus.getFeatureTier() == null ? "-- None --" : throughputModel.reverseLookup(licenseStatus.getFeatureTier()));
        
        this.formPanel.licenseTable.setModel(new FeatureTableModel(getLicenseInfo().getFeatures()));
        if (licenseStatus.getContextCount() != 0) {
            this.formPanel.contextField.setIntValue(licenseStatus.getContextCount());
        }
        this.formPanel.strongEncryptionCheck.setSelected(licenseStatus.isStrongEncryption());
        this.formPanel.mobileSpCheck.setSelected(licenseStatus.isMobileSp());
        
        this.getExtraButton().setEnabled(false);
        if (licenseStatus.hasEc()) {
            this.formPanel.registerButton.setText("Unregister");
            this.formPanel.registerButton.setAction(unregisterAction);
        } else {
            this.formPanel.registerButton.setAction(registerAction);
        }
        this.formPanel.renewIdButton.setAction(renewIdAction);
        this.formPanel.renewAuthButton.setAction(renewAuthAction);
        this.getApplyButton().setVisible(true);
    }
    
    /**
     * Switches the five option rows together; the smart license checkbox itself stays enabled so
     * licensing can be turned back on.
     */
    private void setLicenseFieldsEnabled(boolean enabled) {
        ExtendedFormBuilder.setRowEnabled(formPanel.throughputCombo, enabled);
        ExtendedFormBuilder.setRowEnabled(formPanel.featureTierCombo, enabled);
        ExtendedFormBuilder.setRowEnabled(formPanel.contextField, enabled);
        ExtendedFormBuilder.setRowEnabled(formPanel.strongEncryptionCheck, enabled);
        ExtendedFormBuilder.setRowEnabled(formPanel.mobileSpCheck, enabled);
        formPanel.smartLicenseCheck.setEnabled(true);
    }
    
    /**
     * Without smart licensing, either combo still at index 0 ("-- None --") triggers a question,
     * and validation passes only on RESULT_OK. With smart licensing, an enabled context count that
     * is filled in (not -1) must lie within 1 to 248.
     */
    @Override
    public boolean isValid() {
        if (!this.smartLicensingEnabled && (formPanel.throughputCombo.getSelectedIndex()==0 || formPanel.featureTierCombo.getSelectedIndex()==0)) {
            return (FrameDialog.showOptionDialog(formPanel, "Incomplete Configuration",
                "The feature tier and throughput level must be set to complete the ASAv " +
                "smart license configuration." +
                "Would you like to continue?", 
                1,
                "Yes", "No", null, null, null) == FrameDialog.RESULT_OK);
        }
        if (this.smartLicensingEnabled) { 
            if (formPanel.contextField.isEnabled() && formPanel.contextField.getIntValue() != -1 &&
                !MessageDialogs.validateIntegerFieldWithDefault(formPanel, formPanel.contextField, 
                    1, 
                    248)) {
                return false;
            }
            // Unchecking smart licensing asks for confirmation. An answer of 1 then picks the
            // reload suffix: " noconfirm save-all" on a second 1, " noconfirm" otherwise. Any
            // other first answer re-checks the box and re-enables the fields. Both paths return
            // true.
            if (!formPanel.smartLicenseCheck.isSelected()) {
                int choice = FrameDialog.showOptionDialog(formPanel, "License Change Confirmation",
                    "This will disable the smart license and enable PAK license after reboot ASA. would you like to reboot ASA now?", 
                    1,
                    "Yes", "No", null, null, null);
                if (choice == 1) {
                    choice = FrameDialog.showOptionDialog(formPanel, "Unsaved Configuration",
                            "Any unsaved configuration will be saved before rebooting the device. Used only when disabling Smart Licensing." +
                            "Would you like to continue?", 
                            1,
                            "Yes", "No", null, null, null);
                    if (choice == 1) {
                        licenseStatus.setLicenseSuffix(" noconfirm save-all");
                    } else {
                        licenseStatus.setLicenseSuffix(" noconfirm");
                    }
                } else {
                    this.formPanel.smartLicenseCheck.setSelected(true);
                    setLicenseFieldsEnabled(true);
                }
                return true;
            }
        }
        return true;   
    }

    private static LicenseInfo getLicenseInfo() {
        return MainFrameController.currentDevice().getConfigRoot();
    }
 
    /**
     * Copies the form into licenseStatus. The combos store their translation keys, and an empty
     * context field (-1) is stored as 0, the value onOpen treats as unset.
     */
    @Override
    public void onUpdate() {
          
        licenseStatus.setThroughputLevel(tierModel.getSelectedComboKey(formPanel.throughputCombo));
        licenseStatus.setFeatureTier(throughputModel.getSelectedComboKey(formPanel.featureTierCombo));
        licenseStatus.setSmartLicensing(formPanel.smartLicenseCheck.isSelected());
        licenseStatus.setContextCount(formPanel.contextField.getIntValue() == -1 ? 0 : formPanel.contextField.getIntValue());
        licenseStatus.setStrongEncryption(formPanel.strongEncryptionCheck.isSelected());
        licenseStatus.setMobileSp(formPanel.mobileSpCheck.isSelected());
    }

    /**
     * Any change to a listened control enables Apply; only the smart license checkbox also toggles
     * the option rows.
     */
    @Override
    public void itemStateChanged(ItemEvent ie) {
        if (ie.getSource()==this.formPanel.smartLicenseCheck) {
            setLicenseFieldsEnabled(formPanel.smartLicenseCheck.isSelected());
        }
        this.getApplyButton().setEnabled(true);
    }
    
    /**
     * Reads registration status first; command belongs to this instance, so the switch to the
     * feature listing affects only this thread.
     */
    class StatusFetchThread extends Thread {
        
        StatusDialog dialog = null;
        String command = "show license registration";
        String output = null;

        public StatusFetchThread(StatusDialog dialog) {
            this.dialog = dialog;
        }

        public void fetchStatus() throws Exception {
            output = "";
            try {
                Vector cmds = new Vector();
                cmds.addElement(new ConfigSetting(null, command, ResponseParser.DEFAULT_PARSER, null));
                String ks = MainFrameController.getConfigHelper().handle(command);
                if (ks != null) {
                    output = ks;
                    output = output.replaceAll("&lt;", "<");
                    output = output.replaceAll("&gt;", ">");
                }
                // fall back to the feature listing when registration status is unavailable
                if (ks.trim().endsWith("failed") && ks.trim().contains("ERROR")) {
                    // The switch also sets featureOnly, the flag setupLicenseOptions reads.
                    command = "show license feature";                        
                    if (command.equalsIgnoreCase("show license feature")) {
                        featureOnly = true;
                    }
                    ks = MainFrameController.getConfigHelper().handle(command);
                    if (ks != null) {
                        output = ks;
                        output = output.replaceAll("&lt;", "<");
                        output = output.replaceAll("&gt;", ">");
                    }                        
                }
            } catch (Exception ex) {
                // Any failure, including one in the fallback read, replaces output with a line
                // containing Error, which run then shows as a message.
                ex.printStackTrace();
                output = "Error while getting data from device.\n";
            }
        }

        /**
         * Hides the dialog. Output containing ERROR or Error is shown as a message; other output
         * goes to displayLicenseStatus, and empty output changes nothing.
         */
        @Override
        public void run() {
            try {
                fetchStatus();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
            dialog.setVisible(false);

            if (output != null && output.length() > 0) {
                if (output.indexOf("ERROR") != -1 || output.indexOf("Error") != -1) {
                    StandardDialog2.showLevelOwned(this, output,
                        2);
                } else {
                    SmartLicensePanel.this.displayLicenseStatus(output);
                }
            }
        }
    }
}
