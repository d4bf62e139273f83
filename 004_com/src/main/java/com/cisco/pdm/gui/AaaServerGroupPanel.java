/*
 * Edits which AAA server group, if any, authenticates each of five access paths, and whether each
 * path uses a standby fallback, as a ChangeApplier around an AuthenticationPanel view. The three
 * arrays below hold the enable checkbox, group choice and standby checkbox for one path at the
 * same index. That index is also the one passed to getServerGroup, setServerGroup, isStandby and
 * setStandby on the device's authentication settings. prepare loads the widgets from the device
 * configuration, itemStateChanged keeps them consistent while the user edits, isBusy checks the
 * edited values and asks for confirmations, and reset writes them back.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AuthManager;
import com.cisco.pdm.pdmdata.config.AaaSettings;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.SystemConfig;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class AaaServerGroupPanel extends ChangeApplier implements ItemListener {
    private AuthenticationPanel panel = new AuthenticationPanel();
    /**
     * Index order is admin, HTTP, serial, SSH, telnet in all three arrays. The arrays must keep
     * the same length and order, because loops index them together and some loops are bounded by
     * enableChecks.length or by the literal 4.
     */
    private Choice[] serverGroupChoices = {
        panel.adminServerGroupChoice,
        panel.httpServerGroupChoice,
        panel.serialServerGroupChoice,
        panel.sshServerGroupChoice,
        panel.telnetServerGroupChoice
    };
    /**
     * Index 0 pairs the plain enableCheckbox with the admin group choice and the admin fallback
     * checkbox.
     */
    private Checkbox[] enableChecks = {
        panel.enableCheckbox,
        panel.httpCheckbox,
        panel.serialCheckbox,
        panel.sshCheckbox,
        panel.telnetCheckbox
    };
    private Checkbox[] standbyChecks = {
        panel.adminFallbackCheckbox,
        panel.httpFallbackCheckbox,
        panel.serialFallbackCheckbox,
        panel.sshFallbackCheckbox,
        panel.telnetFallbackCheckbox
    };

    public AaaServerGroupPanel(BasePanel2 parent) {
       super(parent);
       // The arrays are already filled at this point, because field initializers run before the
       // constructor body, so every widget gets its listener.
       addListeners();
    }

    public Panel getView() { return panel; }

    /**
     * Rebuilds every choice from the current server groups, then sets each path's widgets from the
     * saved authentication settings. It assumes exactly five paths, which matches the array
     * length.
     */
    public void prepare() {
	SystemConfig systemConfig =
                        AppContext.getDevice().getReferences();
        AaaSettings aaa = systemConfig.getAaaSettings();
        AaaServerGroup[] groups = systemConfig.getAuthManager().getServers();
	for(int i=0; i<=4; i++) {
	    serverGroupChoices[i].removeAll();
	    for(int n=0; n<groups.length; n++) {
		// As on the newer authentication page, http-form groups are the ones not supported.
		if (!groups[n].getProtocol().equals("http-form"))
		    serverGroupChoices[i].addItem(groups[n].getServerGroup());
	    }
	}
	// A null group name means the path has no server group, so its choice and enable checkbox
	// start off.
	for(int i=0; i<=4; i++) {
	    String serverGroupName =
                                aaa.getAuthentication().getServerGroup(i);
	    serverGroupChoices[i].setEnabled(serverGroupName != null);
	    enableChecks[i].setState(serverGroupName != null);
            // The condition parses as (choice enabled and name not null) ? !LOCAL : false, so
            // standby is editable only for a configured group that is not LOCAL. For example,
            // "LOCAL" gives false, "RADIUS1" gives true and null gives false.
            standbyChecks[i].setEnabled(
                        serverGroupChoices[i].isEnabled() && serverGroupName != null ?
                        !serverGroupName.equals("LOCAL") : false);
	    // The standby state is loaded from the saved settings even when the checkbox has just been
	    // disabled.
	    standbyChecks[i].setState(
				aaa.getAuthentication().isStandby(i));
	    if (serverGroupName != null)
		serverGroupChoices[i].select(serverGroupName);
	}
    }

    /**
     * Writes every path back. An unchecked enable box stores null as the group, which prepare
     * reads as disabled, and the standby state is stored as shown whether or not its checkbox is
     * enabled.
     */
    public void reset() {
        AaaSettings aaa =
                AppContext.getDevice().getReferences().getAaaSettings();
        for(int i=0; i<=4; i++) {
            String serverGroupName = enableChecks[i].getState() ?
                        serverGroupChoices[i].getSelectedItem() : null;
            aaa.getAuthentication().setServerGroup(i, serverGroupName);
            aaa.getAuthentication().setStandby(
                        i, standbyChecks[i].getState());
        }
    }

    /**
     * Stops at the first enabled path whose group cannot work, or when the user declines a
     * confirmation, and returns false in those cases; otherwise returns true. It reads the
     * widgets, and uses the saved settings only to detect newly enabled paths.
     */
    public boolean isBusy() {
        // Check all enabled server groups
        AuthManager authManager =
         AppContext.getDevice().getReferences().getAuthManager();
        // True when the local user database has at least one user; both LOCAL groups and standby
        // fallback depend on this.
        boolean isOneMode = AppContext.getDevice().getReferences().
                                        getUserAccounts().hasLocalUsers();
        int i;
        AaaServerGroup aaaServerGroup;
        String serverGroupName;

        String enabledGroups = null;
        boolean changed = false;
        String errorString = null;
        // i is declared outside the loop, so after a break it still points at the failing path. A
        // full pass leaves i equal to the array length.
        for(i=0; i<serverGroupChoices.length; i++) {
            if (serverGroupChoices[i].isEnabled()) {
                serverGroupName = serverGroupChoices[i].getSelectedItem();
                aaaServerGroup = authManager.findServer(serverGroupName);
                boolean standby = standbyChecks[i].getState();
                String LOCALErrorString =
                            "Users will not be able to access this device, because LOCAL database is empty.\n";
                String errorStringSuffix;
                String s = "Server Group \"" +
                        serverGroupName +
                        "\" cannot be used. ";

                // A checked standby box and a LOCAL-protocol group both fail when there are no
                // local users. Standby is tested first, so its message names LOCAL as the standby
                // rather than the selected group.
                if (("LOCAL".equals(aaaServerGroup.getProtocol()) ||
                        standby) && !isOneMode) {
                    if (standby) {
                        errorStringSuffix =
                                "Add LOCAL users in Configuration > Properties > Device Administration > User Accounts  before continuing.\n";
                        s = "Server Group \"LOCAL\" cannot be used as standby. ";
                    } else {
                        errorStringSuffix =
                                "Select a different Server Group or add LOCAL users in Configuration > Properties > Device Administration > User Accounts  before continuing.\n";
                    }
                    errorString = s + LOCALErrorString + errorStringSuffix;
                    break;
                }
                 // If no servers exist in the groups then unless
                 // the protocol is local, whine
                //
                else if (aaaServerGroup.size() == 0 &&
                         !"LOCAL".equals(aaaServerGroup.getProtocol())) {
                    errorString =
                        s +
                        "Users will not be able to access this device, because the server group is empty.\n" +
                        "Select a different Server Group  or add a server to the server group \"" +
                        serverGroupName +
                        "\" in Configuration > Properties > AAA Setup > " +
                        " AAA Servers " +
                        " before continuing.\n";
                    break;
                }

                // Builds a quoted, comma-separated list for the confirmation text. For example,
                // paths on RAD and then TAC give "RAD", "TAC" with the quotes included.
                enabledGroups = enabledGroups == null ?
                    "\"" + serverGroupName + "\"" :
                        enabledGroups + ", " + "\"" + serverGroupName + "\"";


                // changed becomes true only when some enabled path has no saved group, meaning it
                // is being newly enabled. Switching an already enabled path to another group
                // leaves changed false.
                changed = changed || AppContext.
                        getDevice().
                        getReferences().
                        getAaaSettings().
                        getAuthentication().getServerGroup(i) == null;

            }
        }
        // If i is below the length, a break happened and errorString holds the message for path i,
        // so focus returns to that path's choice.
        if (i < serverGroupChoices.length) {
            PromptDialog.displayMessage(panel,
                 errorString, 2);
             serverGroupChoices[i].requestFocus();
            return false;
        }
        else if (enabledGroups != null && enabledGroups.indexOf("LOCAL") < 0 && changed) {
            String message =
                    "If servers for the server group(s): " +
                   " " +
                   enabledGroups +
                   " are not setup properly, " +
                   "users many not be able to access " +
                   "the device and execute commands. \n" +
                   "Are  you sure all the servers are setup correctly?";
            int button = com.cisco.pdm.gui.widgets.FrameDialog.
                                    showLevelMessageWithButtons(panel,
                                    "AAA Configuration Confirmation",
                                    message, 1,
                                    "Yes", "No",
                                    null, null,null);

            // Any result other than 1 from the Yes/No dialog cancels the apply.
            if (button != 1)
                return false;
        }
        // This applies only when HTTP authentication is checked, the current CLI session is an
        // EnablePassword, and the runtime version string starts with 1.4.1. The warning appears
        // only when changed is set, whereas isValid exits in this case whether or not anything
        // changed.
        if (panel.httpCheckbox.getState() && CliContext.getUserSession() instanceof EnablePassword) {
            if (CliContext.getJavaVersionString().startsWith("1.4.1") && changed) {
                String message = "Due to a bug, 4755765, in JDK 1.4.1, ASDM has to be shut down after HTTP/ASDM authentication is turned on.\n" +
                                 " You can restart ASDM afterwards to continue your operation.\n\n" +
                                 "Do you still want to continue?";
                int button = com.cisco.pdm.gui.widgets.FrameDialog.
                    showLevelMessageWithButtons(panel,
                    "HTTP/ASDM Authentication Confirmation",
                    message, 1,
                    "Yes", "No",
                    null, null,null);

                if (button != 1) {
                    panel.httpCheckbox.requestFocus();
                    return false;
                }
            }
        }

    return true;
    }

    /**
     * Once the superclass check passes, exits the whole application in the same HTTP,
     * EnablePassword and 1.4.1 case that isBusy warns about.
     */
    public boolean isValid() {

     boolean ok = super.isValid();
     if (ok && panel.httpCheckbox.getState() && CliContext.getUserSession() instanceof EnablePassword) {
        if (CliContext.getJavaVersionString().startsWith("1.4.1")) {
         AppContext.instance.exitApplication();   // because of this bug.
        }
     }
     return ok;
    }

    /**
     * Toggling an enable box enables its choice, and turns standby on for a non-LOCAL group or off
     * when the path is disabled. Picking a group restores the saved standby state if it is the
     * saved group, and otherwise defaults standby to on unless the group is LOCAL. indexOfCheckbox
     * does not find standby checkboxes, so toggling one only enables the primary button.
     */
    public void itemStateChanged(ItemEvent event) {
        Object source = event.getSource();
        SystemConfig systemConfig =
                        AppContext.getDevice().getReferences();
        int index;
        if (source instanceof Checkbox) {
            Checkbox checkbox = (Checkbox) source;
            if ((index = indexOfCheckbox(checkbox)) != -1) {
                serverGroupChoices[index].setEnabled(checkbox.getState());
                standbyChecks[index].setEnabled(
                        serverGroupChoices[index].isEnabled() &&
                        !serverGroupChoices[index].getSelectedItem()
                            .equals("LOCAL"));
                if (!checkbox.getState())
                    standbyChecks[index].setState(false);
                else if (!serverGroupChoices[index].getSelectedItem().equals("LOCAL"))
                    standbyChecks[index].setState(true);
            }
        }
        if (source instanceof Choice) {
            Choice choice = (Choice) source;
            index = indexOfChoice(choice);
            String choiceValue = choice.getSelectedItem();
            standbyChecks[index].setEnabled(!choiceValue
                        .equals("LOCAL"));
            if (choiceValue.equals(systemConfig.getAaaSettings()
                        .getAuthentication().getServerGroup(index)))
                standbyChecks[index].setState(systemConfig.getAaaSettings()
                        .getAuthentication().isStandby(index));
            else
                standbyChecks[index].setState(!choiceValue
                        .equals("LOCAL"));

        }
        // Every item event, standby toggles included, marks the page as having changes to apply.
        getPrimaryButton().setEnabled(true);
    }

    /**
     * Registers this object on all fifteen widgets. The loop is bounded by enableChecks.length, so
     * the three arrays must have equal lengths.
     */
    private void addListeners() {
        for(int i=0; i<(enableChecks.length); i++) {
            enableChecks[i].addItemListener(this);
            standbyChecks[i].addItemListener(this);
            serverGroupChoices[i].addItemListener(this);
        }
    }

    /**
     * Matches by identity against the enable checkboxes only, so a standby checkbox returns -1.
     */
    private int indexOfCheckbox(Checkbox checkbox) {
        for(int i=0; i<(enableChecks.length); i++) {
            if (checkbox == enableChecks[i])
                return i;
        }
        return -1;
    }

    private int indexOfChoice(Choice choice) {
        // Bounded by enableChecks.length, which equals the length of the choice array.
        for(int i=0; i<(enableChecks.length); i++) {
            if (choice == serverGroupChoices[i])
                return i;
        }
        return -1;
    }
}
