/*
 * Lets the user set up authentication for five access paths (privileged mode, HTTP, serial, SSH
 * and Telnet): whether each is on, which server group it uses and whether LOCAL acts as its
 * standby. The results go into the device's AAA authentication settings. onOpen fills every group
 * combo from the device's server groups and copies the saved per-slot state into the widgets, with
 * listeners detached during the refresh. itemStateChanged keeps each standby box consistent while
 * the user edits and enables Apply. isValid blocks choices that would lock users out and asks for
 * confirmation, onUpdate copies the widgets back, and applyChanges may close the application after
 * an HTTP authentication change.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.config.AaaSettings;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.config.EnablePassword;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class AaaServerGroupsPanel extends PanelController implements ItemListener {
    public AaaServerGroupsPanel(TabPage owner, ManagerApplet root) {
        super(owner, root);
    }
    @Override
    public Container createContent() {
        return panel;
    }

    @Override
    public void onOpen() {
        // Listeners come off before repopulating so that the removeAllItems, addItem and
        // setSelected calls below never reach itemStateChanged and enable Apply; addListeners at
        // the end puts them back.
        removeListeners();

        SystemSettings settings = MainFrameController.currentDevice().getExtraSettings();
        AaaSettings aaaSettings = settings.getAaaSettings();
        AuthServerGroups authServerGroups = settings.getAuthServerGroups();
        AaaServerGroup[] serverGroups = authServerGroups.toArray();
        
        // Slots 0 to 4 match the five entries of groupCombos, enableChecks and
        // localFallbackChecks, and every combo gets the same list: all server groups except those
        // whose protocol is http-form.
        for (int i = 0; i <= 4; i++) {
            groupCombos[i].removeAllItems();
            for (int j = 0; j < serverGroups.length; j++) {
                if (!(serverGroups[j].getProtocol().equals("http-form")))
                    groupCombos[i].addItem(serverGroups[j].getGroupName());
            }
        }
        
        for (int i = 0; i <= 4; i++) {
            String currentGroup = aaaSettings.getAuthentication().getServerGroup(i);
            // A null saved group means authentication is off for that slot, so the combo is
            // disabled and the enable box cleared.
            groupCombos[i].setEnabled(currentGroup != null);
            enableChecks[i].setSelected(currentGroup != null);
            // Standby can be changed only for an enabled slot whose saved group is not LOCAL; a
            // slot saved with LOCAL gets a disabled standby box, and a slot saved with any other
            // group gets an enabled one.
            localFallbackChecks[i].setEnabled(groupCombos[i].isEnabled() && currentGroup != null?!currentGroup.equals("LOCAL"):false);
            localFallbackChecks[i].setSelected(aaaSettings.getAuthentication().isStandby(i));
            if (currentGroup != null) {
                // If the saved name is not among the listed groups, a non-editable JComboBox
                // ignores setSelectedItem and the selection stays where it was.
                groupCombos[i].setSelectedItem(currentGroup);
            }
        }
        addListeners();
    }

    @Override
    public void onUpdate() {
        SystemSettings settings = MainFrameController.currentDevice().getExtraSettings();
        AaaSettings aaaSettings = settings.getAaaSettings();
        for (int i = 0; i <= 4; i++) {                
            // A cleared enable box stores null as the group, which onOpen reads back as
            // authentication off; the standby flag is saved as shown either way.
            String groupName = enableChecks[i].isSelected()?(String)groupCombos[i].getSelectedItem():null;
            aaaSettings.getAuthentication().setServerGroup(i, groupName);
            aaaSettings.getAuthentication().setStandby(i, localFallbackChecks[i].isSelected());
        }
    }

    @Override
    public boolean isValid() {
        // errorIndex stays -1 unless a slot fails one of the two checks below; the loop breaks on
        // the first failure, so that slot and its message are the ones reported.
        int errorIndex = -1;
        String message = null;
        AuthServerGroups authServerGroups = MainFrameController.currentDevice().getExtraSettings().getAuthServerGroups();
        boolean localUserExist = MainFrameController.currentDevice().getExtraSettings().getUserRegistry().hasNonGroups();
        String groupNames = null;
        int authIndex = 0;
        for (int i = 0; i < groupCombos.length; i++) {
            // Only slots with an enabled combo are checked, and onOpen and itemStateChanged keep
            // that enabled state equal to the enable box.
            if (groupCombos[i].isEnabled()) {
                String groupName = (String)groupCombos[i].getSelectedItem();
                AaaServerGroup serverGroup = authServerGroups.findByName(groupName);
                boolean useLocalFallback = localFallbackChecks[i].isSelected();
                message = "Server Group " + groupName +" cannot be used. ";
                // A LOCAL group, or any slot with standby ticked, needs at least one local user;
                // when there are none, the wording depends on which of the two caused the failure.
                if (("LOCAL".equals(serverGroup.getProtocol()) || useLocalFallback) && !localUserExist) {
                    String reason = "Users will not be able to access this device, because LOCAL database is empty.\n";
                    if (useLocalFallback) {
                        message = "Server Group LOCAL cannot be used as standby. " + reason;
                        message += "Add LOCAL users in Configuration > Device Management "+
                                   "> Users/AAA > User Accounts before continuing.\n";
                    } else {
                        message += reason;
                        message += "Select a different server group or add LOCAL users in Configuration > Device Management "+
                                   "> Users/AAA > User Accounts before continuing.\n"; 
                    }
                    errorIndex = i;
                    break;
                }
                // A non-LOCAL group with zero servers is rejected as well; this check runs only
                // after the slot has passed the LOCAL check.
                if (serverGroup.getServerCount() == 0 && !"LOCAL".equals(serverGroup.getProtocol())) {
                    message += "Users will not be able to access this device, "+
                               "because the server group is empty.\n";
                    message += "Select a different server group "+
                               " or add a server to the server group \"" + groupName +"\"" +
                               " in Configuration > Device Management"+
                               " > Users/AAA > AAA Server Groups before continuing.\n"; 
                    errorIndex = i;
                    break;
                }
                // Builds a quoted, comma-separated list; slots using groups A and then B give "A",
                // "B".
                groupNames = groupNames==null?"\""+groupName+"\"":groupNames + ", \"" + groupName+"\"";
                // Becomes 1 once any enabled slot has no saved group yet, and stays 1.
                authIndex = (authIndex != 0 || MainFrameController.currentDevice().getExtraSettings().getAaaSettings().getAuthentication().getServerGroup(i)==null)
                            ?1:0;
            }
        }
        // Focus moves to the failing slot's combo.
        if (errorIndex != -1) {
            StandardDialog2.showLevelMessage(panel, message, JOptionPane.WARNING_MESSAGE);
            groupCombos[errorIndex].requestFocus();
            return false;
        }
        // Confirmation is asked only when at least one slot passed, no listed name contains LOCAL
        // anywhere in it, and some enabled slot had no saved group; turning on SSH with a server
        // group for the first time asks, while re-saving an unchanged setup does not.
        if (groupNames != null && groupNames.indexOf("LOCAL") < 0 && authIndex != 0) {
            message = "If servers for the server group(s): "+ " " + groupNames + " are not setup properly, ";
            message += "users many not be able to access " +
                        "the device and execute commands. \n" +
                        "Are  you sure all the servers are setup correctly?";
            // Option type 1 with Yes and No buttons; only a returned 1 lets validation go on.
            int response = FrameDialog.showOptionDialog(panel,
                                "AAA Configuration Confirmation",
                                message,
                                1,
                                "Yes", "No",
                                null, null, null);
            if (response != 1) {
                return false;
            }
        }
        // This prompt appears only when HTTP authentication is ticked, the user context is an
        // EnablePassword, getDcUrl starts with the tested prefix and authIndex marks a newly
        // enabled slot; declining moves focus to the HTTP checkbox.
        if (panel.httpConnCheckBox.isSelected()) {
            if ((DeviceContext.getUserContext() instanceof EnablePassword)
                && DeviceContext.getDcUrl().startsWith("1.4.1")) {
            if (authIndex != 0
                && FrameDialog.showOptionDialog(panel,
                                "HTTP/ASDM Authentication Confirmation",
                                "Due to a bug, 4755765, in JDK 1.4.1, ASDM has to be shut down after " +
                                "HTTP/ASDM authentication is turned on.\n " +
                                "You can restart ASDM afterwards to continue your operation.\n\n" +
                                "Do you still want to continue?",
                                1, "Yes", "No", null, null, null) != FrameDialog.RESULT_OK) {
                    panel.httpConnCheckBox.requestFocus();
                    return false;
                }
            }
        }
        return true;
    }
    
    @Override
    public boolean applyChanges() {
        // The exit runs only after the superclass reports success and under the same conditions as
        // the prompt in isValid, but without its authIndex test.
        boolean result = super.applyChanges();
        if (result) {
            if (panel.httpConnCheckBox.isSelected()) {
                if (((DeviceContext.getUserContext() instanceof EnablePassword)
                    && DeviceContext.getDcUrl().startsWith("1.4.1"))) {
                    MainFrameController.instance.exitApplication();
                }
            }
        }    
        return result;
    }
        
    @Override
    public void itemStateChanged(ItemEvent e) {
        // One handler serves all fifteen registered widgets and tells them apart by type and by
        // identity lookup in the arrays.
        Object source = e.getSource();
    
        SystemSettings settings = MainFrameController.currentDevice().getExtraSettings();
        if (source instanceof JCheckBox) {    
            JCheckBox serviceCheckBox = (JCheckBox)source;   
            // Standby checkboxes also arrive here; they are not in enableChecks, so they give -1
            // and only enable Apply below.
            int authIndex = indexOfEnableCheck(serviceCheckBox);
            if (authIndex != -1) {
                groupCombos[authIndex].setEnabled(serviceCheckBox.isSelected());                
                localFallbackChecks[authIndex].setEnabled(groupCombos[authIndex].isEnabled()?
                    !groupCombos[authIndex].getSelectedItem().equals("LOCAL"):false);
                // Turning a slot off clears its standby box; turning it on with a non-LOCAL group
                // selected ticks standby.
                if (!serviceCheckBox.isSelected())
                    localFallbackChecks[authIndex].setSelected(false);
                else if (!groupCombos[authIndex].getSelectedItem().equals("LOCAL")) {
                    localFallbackChecks[authIndex].setSelected(true);
                }
            }
        }
        if (source instanceof JComboBox) {
            JComboBox groupCombo = (JComboBox)source;
            int authIndex = indexOfGroupCombo(groupCombo);
            String serverGroup = (String)groupCombo.getSelectedItem();
            // A null selection, as in an empty combo, leaves the standby box untouched.
            if (null != serverGroup) {
                localFallbackChecks[authIndex].setEnabled(!serverGroup.equals("LOCAL"));
                // Selecting the slot's saved group again restores its saved standby flag; any
                // other group turns standby on unless that group is LOCAL.
                if (serverGroup.equals(settings.getAaaSettings()
                                 .getAuthentication().getServerGroup(authIndex)))
                    localFallbackChecks[authIndex].setSelected(
                        settings.getAaaSettings().getAuthentication().isStandby(authIndex));
                else
                    localFallbackChecks[authIndex].setSelected(!serverGroup.equals("LOCAL"));
            }
        }
        // Any item change, including a standby toggle, enables Apply.
        getApplyButton().setEnabled(true);
    }
    private void addListeners() {
        for (int i = 0; i < enableChecks.length; i++) {
            enableChecks[i].addItemListener(this);
            localFallbackChecks[i].addItemListener(this);
            groupCombos[i].addItemListener(this);
        }
    }
    private void removeListeners() {
        for (int i = 0; i < enableChecks.length; i++) {
            enableChecks[i].removeItemListener(this);
            localFallbackChecks[i].removeItemListener(this);
            groupCombos[i].removeItemListener(this);
        }
    }
    private int indexOfEnableCheck(JCheckBox check) {
        for (int i = 0; i < enableChecks.length; i++) {
            if (check == enableChecks[i]) 
                return i;
        } 
        return -1;
    }
    private int indexOfGroupCombo(JComboBox combo) {
        for (int i = 0; i < enableChecks.length; i++) {
            if (combo == groupCombos[i])
                return i;
        }
        return -1;
    }
    /**
     * panel must be created before the arrays below because their initializers read its widgets,
     * and field initializers run in textual order.
     */
    private AuthenticationPanel panel = new AuthenticationPanel();
    /**
     * Index i here and in the two arrays that follow is the same access path, and it is also the
     * slot index passed to getServerGroup, setServerGroup, isStandby and setStandby.
     */
    private JComboBox[] groupCombos = {panel.privServerGroupCombo, 
                                       panel.httpServerGroupCombo, 
                                       panel.serialServerGroupCombo,
                                       panel.sshServerGroupCombo, 
                                       panel.telnetServerGroupCombo};
    private JCheckBox[] enableChecks = {panel.enablePrivCheckBox,
                                        panel.httpConnCheckBox,
                                        panel.serialCheckBox,
                                        panel.sshCheckBox,
                                        panel.telnetCheckBox};
    private JCheckBox[] localFallbackChecks = {panel.privLocalFallbackCheckBox,
                                        panel.httpLocalFallbackCheckBox,
                                        panel.serialLocalFallbackCheckBox,
                                        panel.sshLocalFallbackCheckBox,
                                        panel.telnetLocalFallbackCheckBox};       
}
