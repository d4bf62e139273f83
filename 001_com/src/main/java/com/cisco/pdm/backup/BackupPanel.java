/*
 * Lays out a local-file row (text field plus Browse button) and one check box for each backup
 * item, 17 in all and each selected at start. The Browse button fills the text field from a save
 * dialog. The package-private check boxes and getZipPath are what the backup action reads when the
 * user confirms.
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The Backup Configurations form: the local zip file to write and one check box for each item
 * BackupManager.startBackup can save. BackupAction reads it when Backup is pressed.
 */
public class BackupPanel extends JPanel implements ActionListener {

    /**
     * Holds the text exactly as typed or chosen; no extension or trimming is applied here.
     */
    JTextField pathField = new JTextField(30);
    private JButton browseButton = new JButton("Browse Local...");

    /**
     * Every box starts selected, so an untouched form backs up all items. The declaration order
     * matches the array below and the argument order BackupAction passes to startBackup.
     */
    JCheckBox runningConfigCheck = new JCheckBox("Running Configuration", true);
    JCheckBox startupConfigCheck = new JCheckBox("Startup Configuration", true);
    JCheckBox framePolicyCheck = new JCheckBox("Frame Policy Table", true);
    JCheckBox customizationCheck = new JCheckBox("Customizations", true);
    JCheckBox pluginCheck = new JCheckBox("Plug-ins", true);
    JCheckBox urlListCheck = new JCheckBox("URL Lists", true);
    JCheckBox webContentCheck = new JCheckBox("Web Content", true);
    JCheckBox dapCheck = new JCheckBox("DAP Configuration", true);
    JCheckBox csdImageCheck = new JCheckBox("CSD Image", true);
    JCheckBox svcCheck = new JCheckBox("AnyConnect Images", true);
    JCheckBox anyConnectCustomizationCheck = new JCheckBox("AnyConnect Customizations", true);
    JCheckBox apcfCheck = new JCheckBox("APCF", true);
    JCheckBox certificateCheck = new JCheckBox("Identity Certificates", true);
    JCheckBox pacCheck = new JCheckBox("PAC Files", true);
    JCheckBox csdConfigCheck = new JCheckBox("CSD Configuration", true);
    JCheckBox prefillScriptCheck = new JCheckBox("Prefill Scripts", true);
    JCheckBox vpnKeysCheck = new JCheckBox("VPN Pre-shared Keys", true);

    public BackupPanel() {
        browseButton.addActionListener(this);
        // Five column specs give three usable columns (label, field, button) with gaps between
        // them.
        ExtendedFormBuilder layout = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref", this);
        layout.appendLineTriple(new JLabel("Local File:"), pathField, browseButton);
        // Only this array decides which boxes are shown and in what order, so a new item needs
        // both a field and an entry here.
        JCheckBox[] checks = {runningConfigCheck, startupConfigCheck, framePolicyCheck, customizationCheck,
                pluginCheck, urlListCheck, webContentCheck, dapCheck, csdImageCheck, svcCheck,
                anyConnectCustomizationCheck, apcfCheck, certificateCheck, pacCheck, csdConfigCheck,
                prefillScriptCheck, vpnKeysCheck};
        // Each check box gets its own row spanning three of the five columns.
        for (int i = 0; i < checks.length; i++) {
            layout.appendLineWithSpan(checks[i], 3);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The source is checked even though only the Browse button registers this listener.
        if (e.getSource() == browseButton) {
            JFileChooser chooser = MessageDialogs.getFileChooser();
            // On cancel, or when no file is selected, the path field keeps its earlier text.
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION
                    && chooser.getSelectedFile() != null) {
                pathField.setText(chooser.getSelectedFile().toString());
            }
        }
    }

    /**
     * Untrimmed; the caller trims and rejects a blank result.
     */
    public String getZipPath() {
        return pathField.getText();
    }
}
