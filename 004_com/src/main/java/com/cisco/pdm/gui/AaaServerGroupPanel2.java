/*
 * Edits command authorization: which AAA server group authorizes commands, and whether the LOCAL
 * database is the standby. prepare fills the controls from the device's AaaSettings. If the
 * privilege table is not populated yet, prepare submits a WorkerThread: onResult fetches the
 * running config on that worker, and onStateChanged loads the text into the table and re-enables
 * the privilege buttons. reset writes the controls back to AaaSettings. isBusy checks the chosen
 * group before changes go through and may open the predefined privilege dialog, while item and
 * action events keep enabled states and the primary button in step.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AuthManager;
import com.cisco.pdm.pdmdata.config.AaaSettings;
import com.cisco.pdm.pdmdata.config.PrivilegeTable;
import com.cisco.pdm.pdmdata.config.SystemConfig;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

/**
 * Panel for the AAA server group settings.
 */
public class AaaServerGroupPanel2 extends ChangeApplier
        implements ResultListener, ItemListener, ActionListener {

    /**
     * View holding the checkboxes, group choice and buttons; registerListeners attaches this
     * object to them, so it must exist before that call.
     */
    AuthorizationPanel panel;
    /**
     * Set when the user confirmed the predefined privilege dialog; while true,
     * canRestorePredefined returns false, so isBusy does not offer that dialog again.
     */
    private boolean predefinedRestored;
    /**
     * Worker submitted by prepare when the privilege table is unpopulated; isBusy calls
     * dispatchRun on it whenever it is set.
     */
    private WorkerThread pendingTask = null;

    /**
     * Written by onResult on the worker and read by onStateChanged once the worker finishes; it
     * starts as an empty string.
     */
    private String savedState = "";

    public AaaServerGroupPanel2(BasePanel2 host) {
        super(host);

        panel = new AuthorizationPanel();
        registerListeners();
    }

    private void registerListeners() {
        panel.enableBox.addItemListener(this);
        panel.localFallbackBox.addItemListener(this);

        panel.advancedButton.addActionListener(this);
        panel.restorePrivilegesButton.addActionListener(this);

        panel.serverGroupChoice.addItemListener(this);
    }


    public Panel getView() {
        return panel;
    }


    /**
     * Copies the controls into the device's authorization settings: the command server group
     * becomes null when the enable box is unchecked, otherwise the selected item, and the standby
     * flag follows the fallback box.
     */
    public void reset() {
        AaaSettings aaa = AppContext.getDevice().getReferences().getAaaSettings();
        String serverGroup = panel.enableBox.getState() ? panel.serverGroupChoice.getSelectedItem() : null;
        aaa.getAuthorization().setCommandServerGroup(serverGroup);
        aaa.getAuthorization().setLocalStandBy(panel.localFallbackBox.getState());
    }


    public void prepare() {
        SystemConfig sc = AppContext.getDevice().getReferences();
        AaaSettings aaa = sc.getAaaSettings();
        AaaServerGroup[] groups = sc.getAuthManager().getServers();

        // Cleared before refilling so repeated prepare calls do not duplicate entries.
        panel.serverGroupChoice.removeAll();
        for (int i = 0; i < groups.length; i++) {
            // Only groups whose protocol the authorization settings accept are offered.
            if (aaa.getAuthorization().isSupportedServerType(groups[i].getProtocol())) {
                panel.serverGroupChoice.addItem(groups[i].getServerGroup());
            }
        }
        String group = aaa.getAuthorization().getCommandServerGroup();
        panel.serverGroupChoice.setEnabled(group != null);
        panel.enableBox.setState(group != null);
        // Falling back to LOCAL makes no sense when the group is LOCAL itself, and there is
        // nothing to fall back from when no group is set, so the box is disabled in both cases.
        panel.localFallbackBox.setEnabled((group != null) ? !group.equals("LOCAL") : false);
        panel.localFallbackBox.setState(aaa.getAuthorization().isLocalStandBy());
        if (group != null) {
            panel.serverGroupChoice.select(group);
        }

        // Both privilege buttons stay disabled until the worker finishes; onStateChanged then
        // gives them the same states as the else branch below.
        if (!sc.getPrivilegeTable().isPopulated()) {
            FeatureFlags.setWaitCursor(false);
            panel.advancedButton.setEnabled(false);
            panel.restorePrivilegesButton.setEnabled(false);
            pendingTask = WorkerThread.submit(this, sc);
        }
        else {
            panel.advancedButton.setEnabled(group != null);
            // Restoring is offered only while no privilege profile has been applied.
            panel.restorePrivilegesButton.setEnabled(group != null && !sc.getPrivilegeTable().isProfileApplied());
        }
    }


    public void onResult(Object source) throws Exception {
        PrivilegeTable privs = ((SystemConfig)source).getPrivilegeTable();
        savedState = privs.fetchRunningConfig(true);
    }


    /**
     * busy is true when the worker starts, which resets the table's populated flag. When it ends
     * without cancellation, the fetched text is loaded (a null result is skipped) and the buttons
     * are enabled from the saved group. A canceled run leaves both buttons disabled.
     */
    public void onStateChanged(boolean busy, boolean canceled) {
        FeatureFlags.setWaitCursor(true);
        SystemConfig sc = AppContext.getDevice().getReferences();
        if (busy) {
            sc.getPrivilegeTable().resetPopulated();
        }
        else if (!canceled) {
            if (savedState != null) {
                sc.getPrivilegeTable().populateData(savedState);
            }
            String group = sc.getAaaSettings().getAuthorization().getCommandServerGroup();
            panel.advancedButton.setEnabled(group != null);
            panel.restorePrivilegesButton.setEnabled(group != null && !sc.getPrivilegeTable().isProfileApplied());
        }
    }


    /**
     * The predefined restore is offered only while authorization is checked, no profile is applied
     * and the user has not already confirmed it.
     */
    private boolean canRestorePredefined() {
        return panel.enableBox.getState() && !AppContext.getDevice().getReferences().getPrivilegeTable().isProfileApplied() && !predefinedRestored;
    }



    /**
     * Returns true when changes may proceed: either the group choice is disabled (authorization
     * off), or the selected group passes the checks and any confirmation gets OK. Returns false
     * after a warning or a "No" answer.
     */
    public boolean isBusy() {
        boolean b=false;
        
        AuthManager authMgr = AppContext.getDevice().getReferences().getAuthManager();
        boolean oneMode = AppContext.getDevice().getReferences().getUserAccounts().hasLocalUsers();
        // Read from the saved settings, not the controls: true when authorization was off before
        // this edit, so the confirmation and the predefined dialog appear only when it is being
        // switched on.
        boolean wasDisabled = (AppContext.getDevice().getReferences().getAaaSettings().getAuthorization().getCommandServerGroup() == null);

        if (pendingTask != null) {
            pendingTask.dispatchRun();
        }

        // A disabled choice means authorization is off and there is nothing to check.
        if (!(panel.serverGroupChoice.isEnabled())) {
            b = true;
        }
        else {
                String selectedServerGroup="";
                String selectedLocal="";
                AaaServerGroup sg = null;
                
                
            if ((!b)) {
                selectedServerGroup = panel.serverGroupChoice.getSelectedItem();
                sg = authMgr.findServer(selectedServerGroup);
                    String msg = null;
                    String errMsg = null;
                    selectedLocal = null;
                    boolean local = panel.localFallbackBox.getState();
                    // True when there are no local users and either the group's protocol is LOCAL
                    // or LOCAL fallback is checked. For example, with no local users and fallback
                    // checked, the message names LOCAL as an unusable standby.
                    boolean usersAreEmpty = !oneMode && ("LOCAL".equals(sg.getProtocol()) || local);
                    errMsg = "Server Group \"" + selectedServerGroup + "\" cannot be used. ";
                    if (usersAreEmpty) {
                        String text = "Users will not be able to access this device, because LOCAL database is empty.\n";
                        String hint;
                        if (local) {                         
                             hint = "Add LOCAL users in Configuration > Properties > Device Administration > User Accounts  before continuing.\n";
                             errMsg = "Server Group \"LOCAL\" cannot be used as standby. ";
                        }
                             else 
                                 hint = "Select a different Server Group or add LOCAL users in Configuration > Properties > Device Administration > User Accounts  before continuing.\n";
                             
                            msg = errMsg + text + hint;
                        }
                    // Runs after the check above and overwrites msg, so the empty-group message
                    // wins when both apply.
                    if (sg.size() == 0 && !"LOCAL".equals(sg.getProtocol())) {
                            String text = "Users will not be able to access this device, because the server group is empty.\n";
                            msg = errMsg + text
                              + "Select a different Server Group  or add a server to the server group \"" + selectedServerGroup + "\" in Configuration > Properties > AAA Setup > " +
                            		" AAA Servers " + " before continuing.\n";

                    }

                // errMsg is reused as the quoted group list for the confirmation text;
                // selectedLocal was set to null above, so the list is just the quoted group name.
                errMsg = "";
                if (selectedLocal == null) {
                    errMsg = "\"" + selectedServerGroup + "\"";
                } else {
                    errMsg = selectedLocal + ", \"" + selectedServerGroup + "\"";       
                }
                
                // A warning returns false and puts focus back on the group choice.
                if (msg != null) {
                    PromptDialog.displayMessage(panel, msg, JOptionPane.WARNING_MESSAGE);
                    panel.serverGroupChoice.requestFocus();
                    b = false;
                } else {
                    b = true;
                }

                // Confirmation is asked only after the checks pass, when the group name does not
                // contain LOCAL, and when authorization was off before; any answer other than OK
                // makes the result false.
                if (b && errMsg.indexOf("LOCAL")<0 && wasDisabled) {
                    msg = "If servers for the server group(s):  " + errMsg + 
                    " are not setup properly, " +
                    "users many not be able to access " + 
                    "the device and execute commands. \n" +
                    "Are  you sure all the servers are setup correctly?";
                    int answer = FrameDialog.showLevelMessageWithButtons(panel,
                            "AAA Configuration Confirmation", msg, 1, "Yes", "No", null, null, null);

                    b = (answer == FrameDialog.RESULT_OK);
                }
            }

            // After a passed check on a newly enabled setup, the predefined restore dialog is
            // opened once.
            if (b && canRestorePredefined() && wasDisabled) {
                showPredefinedPrivilegeSetup();
            }
        }
        return b;
    }


    /**
     * Only the advanced and restore buttons have this listener, so any source other than the
     * advanced button is the restore button.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == panel.advancedButton) {
            showCommandPrivilegeSetup();
        }
        else {
            showPredefinedPrivilegeSetup();
        }
    }


    public void itemStateChanged(ItemEvent e) {
        Object o = e.getSource();
        SystemConfig sc = AppContext.getDevice().getReferences();
        if (o == panel.enableBox) {
            panel.serverGroupChoice.setEnabled(panel.enableBox.getState());
            // Fallback is enabled only while the choice is enabled and the selected group is not
            // LOCAL.
            panel.localFallbackBox.setEnabled(panel.serverGroupChoice.isEnabled() && !panel.serverGroupChoice.getSelectedItem().equals("LOCAL"));
            // Unchecking authorization calls copyStandbyDataReverse when the privilege table is
            // modified, and clears the fallback box.
            if (!panel.enableBox.getState()) {
                if (sc.getPrivilegeTable().isModified()) {
                    AppContext.getDevice().copyStandbyDataReverse();
                }
                panel.localFallbackBox.setState(false);
            }
            panel.advancedButton.setEnabled(panel.enableBox.getState());
            panel.restorePrivilegesButton.setEnabled(panel.enableBox.getState() && !sc.getPrivilegeTable().isProfileApplied());
        }
        if (o == panel.serverGroupChoice) {
            String server_group = panel.serverGroupChoice.getSelectedItem();
            panel.localFallbackBox.setEnabled(!server_group.equals("LOCAL"));
            // Reselecting the saved group restores its saved fallback; any other group gets
            // fallback on unless it is LOCAL.
            if (server_group.equals(sc.getAaaSettings().getAuthorization().getCommandServerGroup())) {
                panel.localFallbackBox.setState(sc.getAaaSettings().getAuthorization().isLocalStandBy());
            }
            else {
                panel.localFallbackBox.setState(!server_group.equals("LOCAL"));
            }
        }
        // Every item change enables the primary button.
        getPrimaryButton().setEnabled(true);
    }


    private void showCommandPrivilegeSetup() {
        String title = "Command Privilege Setup";
        CommandPrivilegesPage page = new CommandPrivilegesPage(AppContext.getDevice().getReferences().getPrivilegeTable());
        int answer = FrameDialog.showDefaultDialog(panel,
                                                   title,
                                                   page.getControls(),
                                                   page);
        PrivilegeTable table = AppContext.getDevice().getReferences().getPrivilegeTable();
        // This only turns the primary button on, never off: it becomes enabled when the dialog
        // ended with OK and the table is modified.
        if (!getPrimaryButton().isEnabled()) {
            getPrimaryButton().setEnabled(answer == FrameDialog.RESULT_OK && table.isModified());
        }
        if (table.isModified()) {
            panel.restorePrivilegesButton.setEnabled(!table.isProfileApplied());
        }
    }


    /**
     * The local variable panel hides the field of that name, so the field is reached as this.panel
     * below.
     */
    private void showPredefinedPrivilegeSetup() {
        String title = "Predefined User Account Command Privilege Setup";
        PrivilegeTable table = AppContext.getDevice().getReferences().getPrivilegeTable();
        DataTablePanel panel = new DataTablePanel(table);
        int answer = FrameDialog.showDialog(CliContext.getFrame(),
                                            title,
                                            true,
                                            panel.getPanel(),
                                            "Yes",
                                            "No",
                                            "Help",
                                            panel,
                                            "restore_predefined_user_account_privileges");

        if (!getPrimaryButton().isEnabled()) {
            getPrimaryButton().setEnabled(answer == FrameDialog.RESULT_OK && table.isModified());
        }
        // After confirmation the restore button is disabled and predefinedRestored is set; any
        // other answer re-enables the button.
        this.panel.restorePrivilegesButton.setEnabled(answer != FrameDialog.RESULT_OK);
        predefinedRestored = (answer == FrameDialog.RESULT_OK);
    }
}
