/*
 * Builds the general preferences form: a column of warning and behaviour check boxes, a
 * communications section with a minimum send timeout, a logging section whose level combo is tied
 * to an enable check box, and a sniffer path chooser. The constructor lays out the form and then
 * registers the panel as a listener. The browse button then fills the path field, and the license
 * and logging check boxes enable or disable their dependent controls. applyPreferences validates
 * the timeout field, pushes the chosen log level to DeviceContext and returns true.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.panel.InputValidator;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.swing.field.TypedTextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.DMChoice;
import com.cisco.ui.widgets.WrappingLabel;
import com.jidesoft.utils.SystemInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GeneralPreferencesPanel extends JPanel
    implements ActionListener, ItemListener
{
    /**
     * Shown above the sniffer path field; initComponents appends defaultPathNote only when
     * SystemInfo reports Windows.
     */
    private static final String snifferHelpText =
        "Specify the path to your network sniffer application " +
        "(such as Ethereal/Wireshark) which will be used " +
        "by the Packet Capture Wizard to display the captured packets.";
    private static final String defaultPathNote =
        "  If no path is specified, the default application for .pcap files will be used.";
    public static final String minConfigTimeoutText =
        "Minimum configuration sending timeout";

    // log level stored when console logging is switched off
    private int previousLogLevel = 0;

    JCheckBox warnOutOfSyncBox = new JCheckBox();
    JCheckBox readOnlyMessageBox = new JCheckBox();
    final JCheckBox slaveUnitMessageBox = new JCheckBox();
    JCheckBox confirmExitBox = new JCheckBox();
    JCheckBox easyVpnBox = new JCheckBox();
    JCheckBox screenReaderBox = new JCheckBox();
    JCheckBox insufficientMemoryBox = new JCheckBox();
    JCheckBox asavLicenseBox = new JCheckBox();
    JCheckBox licenseExpirationBox = new JCheckBox();
    JCheckBox firepowerSyncBox = new JCheckBox();
    JCheckBox enableLoggingBox = new JCheckBox();
    DMChoice logLevelCombo = new DMChoice();

    JLabel warningLabel = new JLabel("Display warning");
    /**
     * Reset to three columns in initComponents; it and the labels on either side of it are enabled
     * or disabled together with licenseExpirationBox.
     */
    TypedTextField licenseDaysField = new TypedTextField(1);
    JLabel daysLabel = new JLabel("days before expiration");

    JCheckBox previewCommandsBox = new JCheckBox();
    JCheckBox batchDeliveryBox = new JCheckBox();
    TypedTextField minConfigTimeoutField = new TypedTextField(1);
    JLabel secondsLabel = new JLabel("second(s) (default {0})");

    WrappingLabel snifferHelpArea = new WrappingLabel();
    JTextField snifferPathField = new JTextField();
    JButton browseButton = new JButton("Browse...");
    JPanel placeholderPanel = new JPanel();

    ExtendedFormBuilder formBuilder;

    /**
     * Listeners are added only after initComponents, so its setSelected(true) on enableLoggingBox
     * fires no itemStateChanged; the combo's enabled state is set directly there instead. An
     * exception during layout is printed and swallowed, and the listeners are still attached.
     */
    public GeneralPreferencesPanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        browseButton.addActionListener(this);
        licenseExpirationBox.addItemListener(this);
        firepowerSyncBox.addItemListener(this);
        logLevelCombo.addItemListener(this);
        enableLoggingBox.addItemListener(this);
    }

    void initComponents()
        throws Exception
    {
        // set checkbox labels
        warnOutOfSyncBox.setText(
            "Warn that configuration in " + AsdmDeviceUtils.getProductName() +
            " is out of sync with the configuration on the " + AsdmDeviceUtils.getFirewallType());
        readOnlyMessageBox.setText(
            "Show configuration restriction message to read-only user");
        slaveUnitMessageBox.setText(
            "Show configuration restriction message on a slave unit in an ASA cluster");
        confirmExitBox.setText(
            "Confirm before exiting " + AsdmDeviceUtils.getProductName());

        insufficientMemoryBox.setText(
            String.format("Warn of insufficient %s memory when ASDM loads",
                AsdmDeviceUtils.getFirewallType()));
        easyVpnBox.setText("Warn that Easy VPN is enabled when visiting VPN Section");
        licenseExpirationBox.setText(
            "Warn of upcoming license expiration when ASDM loads");
        firepowerSyncBox.setText(
                "Warn when manually exporting/importing the ASA FirePower configuration to failover units is required");

        // Without connection info the FirePower box is hidden, but it is still appended to the
        // layout below.
        if (!DeviceContext.isConnectionInfoSet()) {
            firepowerSyncBox.setVisible(false);
        }

        licenseDaysField.setColumns(3);
        asavLicenseBox.setText(
            "Warn when ASAv doesn't have a valid license or is overprovisioned");
        enableLoggingBox.setText("Enable logging to the ASDM Java console");

        // build level combo
        logLevelCombo.addItem(1);
        logLevelCombo.addItem(2);
        logLevelCombo.addItem(3);
        logLevelCombo.addItem(4);

        // previousLogLevel is 0 and nothing in this class reassigns it, so a current level of 0
        // counts as logging off: the box stays unchecked and the disabled combo shows 2. Any other
        // level, say 3, checks the box and selects 3.
        int existLevel = DeviceContext.getLogLevel();
        if (existLevel == previousLogLevel) {
            logLevelCombo.setEnabled(false);
            logLevelCombo.setSelectedItem(2);
        } else {
            enableLoggingBox.setSelected(true);
            logLevelCombo.setSelectedItem(existLevel);
        }

        screenReaderBox.setText("Enable screen reader support (requires ASDM restart)");
        previewCommandsBox.setText(
            "Preview commands before sending them to the device");
        batchDeliveryBox.setText("Enable cumulative (batch) CLI delivery");
        minConfigTimeoutField.setColumns(5);

        if (SystemInfo.isWindows()) {
            snifferHelpArea.setText(snifferHelpText + defaultPathNote);
        } else {
            snifferHelpArea.setText(snifferHelpText);
        }

        // Prefilled from the captureAnalyzerExecutable preference.
        snifferPathField.setText(UserPreferences.getValue("captureAnalyzerExecutable"));
        snifferPathField.setColumns(30);

        // Layout the components
        formBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref, filler", this, true);

        formBuilder.appendLineWithSpan(warnOutOfSyncBox, 7);
        formBuilder.appendLineWithSpan(readOnlyMessageBox, 7);
        formBuilder.appendLineWithSpan(slaveUnitMessageBox, 7);
        formBuilder.appendLineWithSpan(confirmExitBox, 7);
        formBuilder.appendLineWithSpan(easyVpnBox, 7);
        formBuilder.appendLineWithSpan(screenReaderBox, 7);
        formBuilder.appendLineWithSpan(insufficientMemoryBox, 7);
        formBuilder.appendLineWithSpan(asavLicenseBox, 7);
        formBuilder.appendLineWithSpan(licenseExpirationBox, 7);
        formBuilder.appendLineWithSpan(firepowerSyncBox, 7);

        formBuilder.indent();
        {
            formBuilder.appendLineTriple(warningLabel, licenseDaysField, daysLabel);
        }
        formBuilder.unindent();

        formBuilder.appendSeparator("Communications");

        formBuilder.appendLineWithSpan(previewCommandsBox, 7);
        formBuilder.appendLineWithSpan(batchDeliveryBox, 7);

        // The timeout field and its label are built in a nested form so they fill one full-width
        // row; the trailing label shows the preference's default min_config_timeout value.
        ExtendedFormBuilder timeoutBuilder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref");
        timeoutBuilder.append("Minimum Configuration Sending Timeout:", minConfigTimeoutField);
        timeoutBuilder.appendLabelLine("seconds (default " +
            UserPreferences.getDefaultValue("min_config_timeout") + ")");

        formBuilder.appendLineWithSpan(timeoutBuilder.getPanel(), 7);

        formBuilder.appendSeparator("Logging");

        formBuilder.appendLineWithSpan(enableLoggingBox, 7);

        formBuilder.indent();

        ExtendedFormBuilder loggingBuilder;
        loggingBuilder = new ExtendedFormBuilder("pref, lgap, 25dlu");
        loggingBuilder.appendLabelledLine("Logging Level:", logLevelCombo);
        formBuilder.appendLineWithSpan(loggingBuilder.getPanel(), 5);

        formBuilder.unindent();

        formBuilder.appendSeparator("Packet Capture Wizard");

        formBuilder.appendLineWithSpan(snifferHelpArea, 7);
        ExtendedFormBuilder snifferBuilder = new ExtendedFormBuilder("pref, lgap, default:grow, rgap, pref");
        snifferBuilder.appendLabelledLinePair("Network Sniffer Application:",
            snifferPathField, browseButton);
        formBuilder.appendLineWithSpan(snifferBuilder.getPanel(), 7);

        formBuilder.setDefaultDialogBorder();
    }

    /**
     * Only the browse button is handled: an approved chooser replaces the path field with the
     * selected file's path, and a cancelled or closed one leaves the field unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == browseButton) {
            JFileChooser fileChooser = MessageDialogs.getFileChooser();
            int ok = fileChooser.showDialog(browseButton, "Select");
            if (ok == JFileChooser.APPROVE_OPTION) {
                File selectedFile = fileChooser.getSelectedFile();
                snifferPathField.setText(selectedFile.getPath());
            }
        }
    }

    /**
     * Enables or disables the prompt label, the day count field and the trailing label as one
     * unit.
     */
    private void setLicenseWarningEnabled(boolean on) {
        warningLabel.setEnabled(on);
        licenseDaysField.setEnabled(on);
        daysLabel.setEnabled(on);
    }

    public boolean applyPreferences(InputValidator validator) {
        // Checks the timeout field against the range 1 to 2147483, passing the min_config_timeout
        // default as the fallback; the method returns true whatever the validator finds.
        validator.validateRange(minConfigTimeoutField, 1, 2147483,
            UserPreferences.getDefaultInt("min_config_timeout"));

        // With logging unchecked, previousLogLevel (0) is written back. With it checked, the combo
        // entry's text is parsed and written only when it differs from the current level: with
        // level 3 set and 2 chosen, setLogLevel(2) runs; with 3 chosen, nothing is called.
        if (!enableLoggingBox.isSelected()) {
            DeviceContext.setLogLevel(previousLogLevel);
        } else if (DeviceContext.getLogLevel() !=
            Integer.parseInt(logLevelCombo.getSelectedItem().toString())){
            DeviceContext.setLogLevel(
                Integer.parseInt(logLevelCombo.getSelectedItem().toString()));
        }

        return true;
    }

    /**
     * Keeps dependent controls in step with their check boxes; events from any other registered
     * source match neither branch.
     */
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();

        if (source == licenseExpirationBox) {
            setLicenseWarningEnabled(licenseExpirationBox.isSelected());
        } else if (source == enableLoggingBox) {
            logLevelCombo.setEnabled(enableLoggingBox.isSelected());
        }
    }
}
