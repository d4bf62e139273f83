/*
 * Shows the output of "show wccp" commands in a text area, built from a service-group box and a
 * display-mode box. itemStateChanged rebuilds the command string whenever either box changes and
 * runs it. Hash mode is the exception: it waits for destination and source addresses and ports and
 * a press of Refresh. runCommand first calls validateInputs, which turns those fields into
 * filterArgs, and getCommand appends them. doWork stores the CLI reply in output and updateView
 * copies it into the view, while updateControls keeps the hash fields enabled only for a specific
 * group in Hash mode.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.panels.MonitorController;
import com.cisco.common.util.OptionMap;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.UiFonts;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class WccpPanel extends MonitorController implements ItemListener {
    private static final String WCCP_PREFIX = "show wccp ";
    public static final String ALL_SERVICE_GROUPS = "--All Service Groups--";
    private static final String HASH_METHOD = "Hash";
    private static final String EMPTY = "";
    private static final String HASH_HINT = " Please provide the hash infomation and click Refresh at the bottom.";
    /**
     * Holds the group and display-mode part of the command. The hash arguments are kept apart in
     * filterArgs so getCommand can add them.
     */
    private String command = "show wccp ";

    private String filterArgs = "";

    private HashSettingsPanel view = (HashSettingsPanel)super.getView();
    private String output = "";
    /**
     * The CLI value of the chosen display mode. It is set by display-mode events and read when the
     * group changes.
     */
    private String selectedOption;
    public static final OptionMap OPTIONS = new OptionMap(new String[][] {
            { "Detail", "detail" }, { "View", "view" }, { "Service", "service" }, { "Hash", "hash" }, { "Buckets", "buckets" }
    });

    public WccpPanel() {
        super(new HashSettingsPanel());
        initListeners();
    }

    /**
     * The listeners are added before the first item, so adding "-- None --" to the empty
     * display-mode box, which selects it, already reaches itemStateChanged.
     */
    private void initListeners() {
        this.view.serviceGroupBox.addItemListener(this);
        this.view.displayModeBox.addItemListener(this);
        this.view.displayModeBox.addItem("-- None --");
        OPTIONS.fillComboBox(this.view.displayModeBox);
        this.view.outputArea.setFont(UiFonts.OUTPUT_FONT);
    }

    @Override
    public void reloadData() {
        AsdmMainWindow.getMainWindow().showBusy(null);
        Enumeration serviceGroups = AsdmMainWindow.getFirePowerDevice().getWccpConfig().getServiceGroups();

        this.view.serviceGroupBox.removeAllItems();
        this.view.serviceGroupBox.addItem("--All Service Groups--");

        // Configured service groups are listed only when Log.getMode() is not 3. Otherwise the box
        // holds just the all-groups entry.
        if (Log.getMode() != 3) {
            while (serviceGroups.hasMoreElements()) {
                this.view.serviceGroupBox.addItem((String)serviceGroups.nextElement());
            }
        }
        updateControls();
        super.reloadData();
    }

    @Override
    protected synchronized void runCommand() {
        // Invalid hash input stops the run after validateInputs has shown its message.
        if (!validateInputs()) {
            return;
        }
        super.runCommand();
    }

    @Override
    public void doWork(Object param) throws Exception {
        String cliCommand = (String)param;

        if (!AsdmMainWindow.getMainWindow().isMonitoringView()) {
            Log.debug("WCCPMonitorCtrl:doWork:!view");
            return;
        }
        // A reply that fails checkOutput is replaced by an empty string, so the view shows nothing
        // instead of that reply.
        this.output = AsdmMainWindow.getCliRunner().execute(cliCommand);
        if (!checkOutput(cliCommand, this.output))
            this.output = "";
    }

    @Override
    public Object getCommand() {
        if (this.filterArgs.length() == 0) {
            return this.command;
        }
        return this.command + this.filterArgs;
    }

    @Override
    public void updateView() {
        this.view.outputArea.setText(this.output);
        // Resets the caret so the text area shows the start of the output.
        this.view.outputArea.setCaretPosition(0);
    }

    public boolean validateInputs() {
        // Outside Hash mode no extra arguments are needed, so any old hash arguments are dropped.
        if (!"Hash".equals(this.view.displayModeBox.getSelectedItem())) {
            this.filterArgs = "";
            return true;
        }
        String destIp = this.view.destIpField.getText().trim();
        String destPort = this.view.destPortField.getText().trim();
        String sourceIp = this.view.sourceIpField.getText().trim();
        String sourcePort = this.view.sourcePortField.getText().trim();

        // Checks run in field order and stop at the first bad field, which gets focus. filterArgs
        // is rewritten only once all four pass.
        if (!IpAddress.isValidAddress(destIp)) {
            MessageDialogs.showMessage(this.view, "Error", "The IP Address is not valid. ", 2);

            this.view.destIpField.requestFocus();
            return false;
        }

        if (!InputValidator.validateIntField(this.view, this.view.destPortField, 0)) {
            return false;
        }
        if (!IpAddress.isValidAddress(sourceIp)) {
            MessageDialogs.showMessage(this.view, "Error", "The IP Address is not valid. ", 2);

            this.view.sourceIpField.requestFocus();
            return false;
        }

        if (!InputValidator.validateIntField(this.view, this.view.sourcePortField, 0)) {
            return false;
        }
        this.filterArgs = (" " + destIp + " " + sourceIp + " " + destPort + " " + sourcePort);
        return true;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        Object source = event.getSource();
        int stateChange = event.getStateChange();
        // Any selection change discards the hash arguments, so a new group or mode never runs with
        // old addresses and ports.
        this.filterArgs = "";
        // 1 is ItemEvent.SELECTED, so deselection events only reset filterArgs.
        if (stateChange == 1) {
            String selectedGroup;
            if (source == this.view.serviceGroupBox) {
                selectedGroup = (String)this.view.serviceGroupBox.getSelectedItem();
                // With group "90" and display option "detail", this yields "show wccp 90 detail".
                // The all-groups entry gives a bare "show wccp ".
                this.command = (selectedGroup.equals("--All Service Groups--") ? "show wccp " : "show wccp " + selectedGroup);

                if (!this.selectedOption.equals("-- None --"))
                    this.command = (this.command + " " + this.selectedOption);
                // Changing the group in Hash mode shows the hint instead of running, since
                // filterArgs has just been cleared.
                if (this.view.displayModeBox.getSelectedItem().equals("Hash"))
                    this.view.outputArea.setText(" Please provide the hash infomation and click Refresh at the bottom.");
                else
                    super.runCommand();
            }
            if (source == this.view.displayModeBox) {
                this.selectedOption = OPTIONS.getSelectedValue(this.view.displayModeBox);
                selectedGroup = (String)this.view.serviceGroupBox.getSelectedItem();
                if (selectedGroup == null)
                    selectedGroup = "";
                // A display mode of "-- None --" drops the option, and for all groups it drops the
                // group too. Otherwise the command is "show wccp ", the group, a space and the
                // option value.
                this.command = (this.selectedOption.equals("-- None --") ? "--All Service Groups--".equals(selectedGroup) ? "show wccp " : "show wccp " + selectedGroup : "show wccp " + selectedGroup + " " + this.selectedOption);

                // The hash view needs user input before the command can run
                if (this.view.displayModeBox.getSelectedItem().equals("Hash")) {
                    this.view.outputArea.setText("");
                    this.view.outputArea.setText(" Please provide the hash infomation and click Refresh at the bottom.");
                } else {
                    super.runCommand();
                }
            }
            updateControls();
        }
    }

    /**
     * When the all-groups entry is selected, the display mode is disabled and forced back to "--
     * None --".
     */
    private void updateControls() {
        boolean allGroups = ("--All Service Groups--".equals(this.view.serviceGroupBox.getSelectedItem()));
        this.view.displayModeBox.setEnabled(!allGroups);
        this.view.displayModeLabel.setEnabled(!allGroups);
        if ((allGroups) && (!this.view.displayModeBox.getSelectedItem().equals("-- None --"))) {
            this.view.displayModeBox.setSelectedItem("-- None --");
        }
        boolean hashEnabled = (this.view.displayModeBox.getSelectedItem().equals("Hash")) && (!allGroups);
        InputValidator.setContainerEnabled(this.view.hashSettingsPanel, hashEnabled);
        // Clearing the four hash fields whenever hashing is off means a later switch to Hash mode
        // starts from empty input.
        if (!hashEnabled) {
            this.view.destIpField.setText("");
            this.view.destPortField.setText("");
            this.view.sourceIpField.setText("");
            this.view.sourcePortField.setText("");
        }
    }
}
