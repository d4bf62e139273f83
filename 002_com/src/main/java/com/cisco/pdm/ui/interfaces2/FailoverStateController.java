/*
 * Runs failover CLI commands against the device and shows their output in a read-only text area,
 * with buttons that switch roles, reset, reload the standby, toggle config sync, update cloud
 * routes and test cloud authentication. A button press in actionPerformed picks a command, asks
 * for confirmation before a role switch, sends the command on a background thread and opens a
 * progress dialog. getTaskInput maps the static commandMode to a command, and runTask runs a
 * command, closes that dialog and re-reads the unit's role. updateView copies the output into the
 * panel and, when feature 58 is enabled, parses it to relabel or compact the buttons. The static
 * commandMode and the immediate flag carry state from a button press to the next task run.
 */
package com.cisco.pdm.ui.interfaces2;

import com.cisco.pdm.ui.dialogs.Notifier;
import com.cisco.gui.framework.task.TaskController;
import com.cisco.gui.framework.task.TaskView;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.ConfigNode;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.DialogHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class FailoverStateController extends TaskController implements ActionListener {
    private FailoverStatePanel panel;
    private ManagerApplet configContext;
    /**
     * Static, so the mode set by a button press is shared by every instance. In getTaskInput, 1
     * selects the cloud route update, 2 selects the authentication test, and any other value
     * selects show failover.
     */
    static int commandMode = 0;
    /**
     * Output of the last task run. It is cleared to empty when no command was given or when
     * checkResponse rejects the response, and refreshButtons parses it.
     */
    private String outputText = "";
    private boolean isContextView = false;
    /**
     * Last role text read by parseFailoverState, empty until a state has been parsed. confirmRole
     * compares it case-insensitively with the requested role.
     */
    private String failoverRole = "";
    private final String SHOW_FAILOVER = "show failover";
    private final String FAILOVER_ACTIVE = "failover active";
    private final String NO_FAILOVER_ACTIVE = "no failover active";
    private final String FAILOVER_RESET = "failover reset";
    private final String FAILOVER_RELOAD_STANDBY = "failover reload-standby";
    private final String FAILOVER_SUSPEND_CONFIG_SYNC = "failover suspend-config-sync";
    private final String FAILOVER_CLOUD_UPDATE_ROUTES = "failover cloud update routes";
    private final String TEST_FAILOVER_CLOUD_AUTH = "test failover cloud authentication";
    private final String SHOW_FAILOVER_STATE = "show failover state";
    private final String ROLE_ACTIVE = "Active";
    private final String ROLE_STANDBY = "Standby";
    private final String SUSPEND_SYNC_LABEL = "Suspend Config Sync";
    private final String RESUME_SYNC_LABEL = "Resume Config Sync";
    /**
     * Set by parseHostRole when this host's line reports Standby. refreshButtons then compacts the
     * buttons instead of relabelling the sync button.
     */
    private boolean isStandby = false;
    /**
     * False only after a role-switch button, which makes the next runTask sleep before querying so
     * the device has time to change roles. runTask sets it back to true.
     */
    boolean immediate = true;
    FailoverProgressPanel progressPanel;
    /**
     * Wait used by runTask, in seconds: 8 for module-family devices and 4 otherwise, so a role
     * switch waits 8000 or 4000 ms.
     */
    int sleepSeconds = 4;
    boolean isModuleFamily;

    public FailoverStateController(boolean isContextView, ManagerApplet configContext) {
        super(new FailoverStatePanel());
        this.panel = (FailoverStatePanel)super.getView();
        this.configContext = configContext;
        this.isContextView = isContextView;
        this.isModuleFamily = AsdmMainWindow.getFirePowerDevice().isModuleFamily();
        this.sleepSeconds = this.isModuleFamily ? 8 : 4;
        // setupButtons reads this.panel and isContextView, so it must run after both are assigned.
        this.setupButtons();
    }

    private void setupButtons() {
        // Listeners are wired only at privilege level 15 when the model's isSupported() is false.
        // In every other case the buttons are hidden and never respond.
        if (AsdmMainWindow.privilegeLevel == 15 && !AsdmMainWindow.getMainWindow().getModel().isSupported()) {
            this.panel.makePrimaryButton.addActionListener(this);
            this.panel.makeSecondaryButton.addActionListener(this);
            this.panel.resetFailoverButton.addActionListener(this);
            this.panel.reloadSecondaryButton.addActionListener(this);
            this.panel.suspendSyncButton.addActionListener(this);
            this.panel.updateRouteButton.addActionListener(this);
            this.panel.testAuthButton.addActionListener(this);
            this.panel.failoverStatusButton.addActionListener(this);
        } else {
            this.setButtonsVisible(false);
        }

        this.panel.stateText.setEditable(false);
        // In multi-context mode the system view hides the buttons even if listeners were added;
        // only a context view keeps them.
        if (AsdmMainWindow.getFirePowerDevice().isMultiContext() && !this.isContextView) {
            this.setButtonsVisible(false);
        }

        // Without feature 58 the panel compacts its buttons up front, because updateView then
        // never calls refreshButtons.
        if (!AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(58)) {
            this.panel.compactButtons();
        }

    }

    @Override
    public TaskView getView() {
        return this.panel;
    }

    @Override
    public void reset() {
        // Clears the shown output before the base reset runs.
        this.panel.stateText.setText("");
        super.reset();
    }

    @Override
    public void runTask(Object command) throws Exception {
        // A null command skips the CLI call and leaves empty output, but the progress dialog is
        // still closed and the role is still re-read below.
        if ((String)command != null) {
            // give the device time to switch roles before querying it again
            if (!this.immediate) {
                try {
                    Thread.sleep((long)(this.sleepSeconds * 1000));
                } catch (InterruptedException ignored) {
                }
            }

            // Reset before running, so only the one task after a role switch is delayed.
            this.immediate = true;
            this.outputText = AsdmMainWindow.getCliRunner().runCommand((String)command);
            // A response that checkResponse rejects is discarded, so the panel shows nothing
            // rather than the returned text.
            if (!this.checkResponse((String)command, this.outputText)) {
                this.outputText = "";
            }
        } else {
            this.outputText = "";
        }

        // The dialog opened in actionPerformed is disposed here whatever the outcome, so it stays
        // up only until this task finishes.
        if (this.progressPanel != null && this.progressPanel.dialog != null) {
            this.progressPanel.dialog.dispose();
        }

        // Refreshes failoverRole with a separate quiet query, independent of the command just run.
        this.parseFailoverState();
    }

    @Override
    public Object getTaskInput() {
        // Example: after testAuthButton sets commandMode to 2, every later task runs the
        // authentication test until updateRouteButton or failoverStatusButton sets the mode again.
        if (commandMode == 1) {
            return "failover cloud update routes";
        } else {
            return commandMode == 2 ? "test failover cloud authentication" : "show failover";
        }
    }

    @Override
    public void updateView() {
        this.panel.stateText.setText(this.outputText);
        this.panel.stateText.setCaretPosition(0);
        // Button labels and layout follow the parsed output only when a device is present and
        // feature 58 is enabled on it.
        if (AsdmMainWindow.getFirePowerDevice() != null && AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(58)) {
            this.refreshButtons();
        }

    }

    private void refreshButtons() {
        // parseOutput updates isStandby and the config-sync flag from outputText before either is
        // read here.
        this.parseOutput();
        if (this.isStandby) {
            this.panel.compactButtons();
        } else if (this.getFailoverData().isConfigSyncActive()) {
            this.panel.suspendSyncButton.setText("Suspend Config Sync");
        } else {
            this.panel.suspendSyncButton.setText("Resume Config Sync");
        }

    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        String command = null;
        this.immediate = true;
        // Failover data for the enabled check comes from the firewall in a firewall context and
        // from the main window's old device otherwise.
        ConfigNode device = AsdmMainWindow.isFirewallContext() ? AsdmMainWindow.getFirePowerDevice() : AsdmMainWindow.getMainWindow().getOldDevice();
        // Only updateRouteButton is refused when failover is off, and a refused press also skips
        // super.actionPerformed. Every other button goes ahead.
        if (source != this.panel.getRootComponent() && !device.getFailoverData().isFailoverEnabled() && source == this.panel.updateRouteButton) {
            Notifier.logWarning(this, "Failover is currently not enabled. Command has been ignored", 2);
        } else {
            if (source == this.panel.makePrimaryButton) {
                // A role switch proceeds only when the confirmation returns 1. Any other answer
                // returns before any command, mode change or base handling.
                if (this.confirmRole("Active") != 1) {
                    return;
                }

                command = "failover active";
                // Marks the next task run to wait sleepSeconds before reading the state back.
                this.immediate = false;
            } else if (source == this.panel.makeSecondaryButton) {
                if (this.confirmRole("Standby") != 1) {
                    return;
                }

                command = "no failover active";
                this.immediate = false;
            } else if (source == this.panel.resetFailoverButton) {
                command = "failover reset";
            } else if (source == this.panel.reloadSecondaryButton) {
                command = "failover reload-standby";
            } else if (source == this.panel.suspendSyncButton) {
                // Chooses the suspend command or its "no" form from the context's current sync
                // flag.
                command = this.getSuspendCommand();
            } else if (source == this.panel.updateRouteButton) {
                command = "failover cloud update routes";
                // Also sets the static mode so that later task runs use this command; the next two
                // branches do the same.
                commandMode = 1;
            } else if (source == this.panel.testAuthButton) {
                command = "test failover cloud authentication";
                commandMode = 2;
            } else if (source == this.panel.failoverStatusButton) {
                command = "show failover";
                commandMode = 0;
            }

            // A source matching no button leaves command null, so nothing is sent and only the
            // base handler runs.
            if (command != null) {
                final String finalCommand = command;
                (new Thread() {
                    @Override
                    public void run() {
                        // Sent off the event thread so the progress dialog can be shown meanwhile.
                        // The current immediate flag is passed through, and a null or empty
                        // response is not checked.
                        String response = AsdmMainWindow.getCliRunner().runCommandWithOptions(null, finalCommand, true, null, null, FailoverStateController.this.immediate, false);
                        if (response != null && response.length() > 0) {
                            FailoverStateController.this.checkResponse(finalCommand, response);
                        }

                    }
                }).start();
                // The dialog opens after the thread starts and stays up until runTask disposes it.
                this.progressPanel = FailoverStateController.FailoverProgressPanel.showDialog();
            }

            // Reached for every press not refused above, including presses that sent no command.
            super.actionPerformed(event);
        }
    }

    private String getSuspendCommand() {
        // Reads the sync flag from the context's partition info, even in the system view.
        if (this.configContext.getPartitionInfo().getFailoverData().isConfigSyncActive()) {
            return "failover suspend-config-sync";
        } else {
            return "no failover suspend-config-sync";
        }
    }

    /**
     * Builds a confirmation text that depends on the current role and on whether failover is
     * enabled, and returns the dialog's answer; the caller treats 1 as consent.
     */
    private int confirmRole(String role) {
        String message = "";
        boolean failoverEnabled = false;
        // Failover enablement comes from the context's data in a context view and from the device
        // otherwise.
        failoverEnabled = this.isContextView ? this.configContext.getPartitionInfo().getFailoverData().isFailoverEnabled() : AsdmMainWindow.getFirePowerDevice().getFailoverData().isFailoverEnabled();
        // Example: with failoverRole "Standby", failover disabled and role "Active", the first two
        // tests fail and the current role is not "Active", so the text warning about the switch to
        // the Primary address is used.
        if (this.failoverRole.length() != 0 && this.failoverRole.equalsIgnoreCase(role)) {
            message = "This unit is currently in " + role.toLowerCase() + " state, do you still want to continue?";
        } else if (failoverEnabled) {
            message = "Are you sure you want to make this system be the " + role.toLowerCase() + " unit of the failover pair?";
        } else if (this.failoverRole.equals("Active")) {
            message = "The device will switch to the Secondary IP address for ASDM and will lose its connection on the Primary IP address of ASDM. If another device is already in (pseudo) Secondary mode while failover is off, then the IP addresses of both devices will conflict and all communication may be lost.\n\nAre you sure you want to make this system be the " + role.toLowerCase() + " unit of the failover pair?";
        } else {
            message = "The device will switch to the Primary IP address for ASDM and will lose its connection on the Secondary IP address of ASDM. If another device is already in Primary mode while failover is off, then the IP addresses of both devices will conflict and all communication may be lost.\n\nAre you sure you want to make this system be the " + role.toLowerCase() + " unit of the failover pair?";
        }

        return DialogHelper.showOptionDialog(Log.getMainFrame(), "Failover", message, 1, "OK", "Cancel", null, null, null);
    }

    /**
     * Covers all eight panel buttons together; setupButtons calls it only to hide them.
     */
    private void setButtonsVisible(boolean visible) {
        this.panel.makePrimaryButton.setVisible(visible);
        this.panel.makeSecondaryButton.setVisible(visible);
        this.panel.reloadSecondaryButton.setVisible(visible);
        this.panel.resetFailoverButton.setVisible(visible);
        this.panel.suspendSyncButton.setVisible(visible);
        this.panel.updateRouteButton.setVisible(visible);
        this.panel.testAuthButton.setVisible(visible);
        this.panel.failoverStatusButton.setVisible(visible);
    }

    // reads the current role from the "| role |" column of each line until the "Other" section starts
    private void parseFailoverState() {
        // A context view asks for "show failover state", and the system view asks for the full
        // "show failover".
        String output;
        if (this.isContextView) {
            output = AsdmMainWindow.getCliRunner().runQuietCommand("show failover state");
        } else {
            output = AsdmMainWindow.getCliRunner().runQuietCommand("show failover");
        }

        // Empty output leaves failoverRole unchanged.
        if (output.length() > 0) {
            int lineStart = 0;
            // Splits on newline characters. Text after the last newline, or output with no newline
            // at all, is never examined.
            int lineEnd = output.indexOf(10);
            String line = lineEnd != -1 ? output.substring(lineStart, lineEnd) : "";

            while (lineEnd != -1) {
                int barIndex = line.indexOf("|");
                if (barIndex != -1) {
                    // Example: for the line "x | Active |", the first bar is at 2 and the last at
                    // 11, so characters 4 up to 10 give "Active". Each later line with a bar
                    // overwrites the value, so the last such line read wins.
                    this.failoverRole = line.substring(barIndex + 2, line.lastIndexOf("|") - 1);
                }

                // This check comes after the extraction, so a line containing "Other" is still
                // read for a role before parsing stops.
                if (line.indexOf("Other") != -1) {
                    return;
                }

                lineStart = lineEnd + 1;
                lineEnd = output.indexOf(10, lineStart);
                if (lineEnd != -1) {
                    line = output.substring(lineStart, lineEnd);
                }
            }
        }

    }

    /**
     * Feeds every line of outputText to both parsers, so each flag reflects the last line that
     * matched it.
     */
    private void parseOutput() {
        if (null != this.outputText) {
            StringTokenizer tokenizer = new StringTokenizer(this.outputText, "\n");

            while(tokenizer.hasMoreTokens()) {
                String line = tokenizer.nextToken();
                this.parseConfigSync(line);
                this.parseHostRole(line);
            }
        }

    }

    private void parseConfigSync(String line) {
        // A "Config sync" line sets the flag true when "active" appears after its first character;
        // otherwise it sets it false when "suspended" appears. A line with neither word leaves the
        // flag unchanged, and "active" wins if both words appear.
        int syncIndex = line.indexOf("Config sync");
        FailoverData failoverData = this.getFailoverData();
        if (null != failoverData) {
            if (syncIndex >= 0) {
                if (line.indexOf("active") > 0) {
                    failoverData.setConfigSyncActive(true);
                } else if (line.indexOf("suspended") > 0) {
                    failoverData.setConfigSyncActive(false);
                }
            }
        } else {
            // Logged once per line when no failover data can be found.
            Log.logError("Invalid Fail over data object");
        }

    }

    private void parseHostRole(String line) {
        FailoverData failoverData = this.getFailoverData();
        if (null != failoverData) {
            // Only the line naming this unit's own side counts. Example: on the primary unit,
            // "This host: Primary - Active" clears isStandby and "This host: Primary - Standby"
            // sets it.
            String unit = failoverData.isPrimary() ? "Primary" : "Secondary";
            if (line.indexOf("This host: " + unit) >= 0) {
                if (line.indexOf("Active") > 0) {
                    this.isStandby = false;
                } else if (line.indexOf("Standby") > 0) {
                    this.isStandby = true;
                }
            }
        }

    }

    /**
     * Multi-context mode reads from the context's partition info and single mode from the device.
     * Returns null when that source is absent.
     */
    public FailoverData getFailoverData() {
        FailoverData failoverData = null;
        if (AsdmMainWindow.isMultiContextMode()) {
            SystemConfig partitionInfo = this.configContext.getPartitionInfo();
            if (null != partitionInfo) {
                failoverData = partitionInfo.getFailoverData();
            }
        } else {
            Firewall firewall = AsdmMainWindow.getFirePowerDevice();
            if (null != firewall) {
                failoverData = firewall.getFailoverData();
            }
        }

        return failoverData;
    }

    /**
     * Modeless wait dialog with an indeterminate bar, shown while a failover command runs.
     */
    static class FailoverProgressPanel extends JPanel {
        JProgressBar progressBar;
        JDialog dialog;
        JLabel messageLabel = new JLabel("  Please wait. If ASDM loses connection to ASA, exit and restart ASDM.");
        /**
         * Replaced on each showDialog call, so it refers only to the most recent dialog.
         */
        static FailoverProgressPanel instance;

        public FailoverProgressPanel() {
            super(new BorderLayout(15, 15));
            this.progressBar = new JProgressBar();
            this.progressBar.setIndeterminate(true);
            this.progressBar.setSize(300, 20);
            this.progressBar.setPreferredSize(new Dimension(350, 20));
            this.add(this.messageLabel, "North");
            this.add(this.progressBar, "Center");
        }

        /**
         * Creates a fresh panel and a non-modal dialog owned by the main frame on each call. Close
         * operation 2 disposes the window when it is closed, and the size and screen position are
         * fixed.
         */
        public static FailoverProgressPanel showDialog() {
            instance = new FailoverProgressPanel();
            instance.setOpaque(true);
            instance.dialog = new JDialog(Log.getMainFrame(), "Failover Action In Progress", false);
            instance.dialog.setDefaultCloseOperation(2);
            instance.dialog.setContentPane(instance);
            instance.dialog.setSize(450, 100);
            instance.dialog.setLocation(500, 400);
            instance.dialog.setVisible(true);
            return instance;
        }
    }
}
