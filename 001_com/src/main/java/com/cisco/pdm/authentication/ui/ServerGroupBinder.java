/*
 * Binds a server group combo, a Manage button and a local-fallback checkbox to the tunnel group's
 * authentication server group stored under the empty key. The constructor fills the combo from the
 * current device's AAA server groups and wires both listeners. updateEnabledState enables the
 * checkbox only for a remote group, meaning one that is not None, not LOCAL and not SDI, and
 * remembers its checked state when it is forced off. saveTo writes the combo's group plus "LOCAL"
 * as the server name when the checkbox is on. The Manage button opens the AAA server group dialog,
 * then reloads the list and selects the group it returns.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.vpn2.AuthenticationServerGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.aaa.ui2.AaaServerGroupsPanel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class ServerGroupBinder extends AbstractComponentRowEditor {
    static final String LOCAL_GROUP_NAME = "LOCAL";

    protected final JComboBox serverGroupCombo;
    protected final JButton manageButton;
    protected final JCheckBox enableCheckBox;
    /**
     * Checkbox state saved when a non-remote group forced it off, restored when a remote group is
     * picked again.
     */
    private boolean lastChecked = false;

    public ServerGroupBinder(JComboBox serverGroupCombo, JButton manageButton, JCheckBox enableCheckBox,
            ManagerApplet applet) {
        super(applet);
        this.serverGroupCombo = serverGroupCombo;
        this.manageButton = manageButton;
        this.enableCheckBox = enableCheckBox;
        // Runs inside the constructor, so an override in a subclass runs before that subclass's
        // own fields are assigned.
        reloadGroups();
        serverGroupCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateEnabledState();
            }
        });
        manageButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                openManageDialog();
            }
        });
        addComponent(serverGroupCombo);
        addComponent(manageButton);
        addComponent(enableCheckBox);
    }

    public void loadFrom(AuthenticationServerGroup g) {
        if (g != null) {
            String serverType = g.getServerType();
            serverGroupCombo.setSelectedItem(serverType);
            // For LOCAL the checkbox is only disabled; its checked state is left as it was.
            if (serverType.equals(LOCAL_GROUP_NAME))
                enableCheckBox.setEnabled(false);
            else {
                // The checkbox is on exactly when the stored group has a server name.
                enableCheckBox.setSelected(g.getServerName() != null);
                lastChecked = enableCheckBox.isSelected();
            }
        } else {
            // A missing group is shown as LOCAL with the checkbox disabled.
            enableCheckBox.setEnabled(false);
            serverGroupCombo.setSelectedItem(LOCAL_GROUP_NAME);
        }
        // Run again here, because the enabled state must match the group just selected.
        updateEnabledState();
    }

    @Override
    public void readFromPolicy(TunnelGroup policy) {
        AuthenticationServerGroup asg = policy.getGeneralAttributes()
                .getAuthServerGroups().get3("");
        loadFrom(asg);
    }

    public void saveTo(AuthenticationServerGroup g) {
        // A group "G1" with the box checked is saved as ("G1", "LOCAL"); unchecked, it is saved as
        // ("G1", null).
        g.setServerTypeAndName((String) serverGroupCombo.getSelectedItem(), enableCheckBox.isSelected() ? "LOCAL" : null);
    }

    @Override
    public void writeToPolicy(TunnelGroup policy) {
        AuthenticationServerGroup asg = policy.getGeneralAttributes()
                .getAuthServerGroups().get3("");
        saveTo(asg);
    }

    protected void updateEnabledState() {
        String group = (String) serverGroupCombo.getSelectedItem();
        if (group == null)
            return;
        boolean enabled = isRemoteGroup(group);
        // From a remote group with the box checked, picking LOCAL saves true, clears and disables
        // it. Picking a remote group then restores true and enables it. Switching between two
        // remote groups while it is checked changes nothing.
        if (!enabled || !enableCheckBox.isSelected()) {
            if (enabled)
                enableCheckBox.setSelected(lastChecked);
            else {
                lastChecked = enableCheckBox.isSelected();
                enableCheckBox.setSelected(false);
            }
            enableCheckBox.setEnabled(enabled);
        }
    }

    /**
     * The name checks come first and short-circuit, so None and LOCAL never reach the lookup by
     * name in the device configuration.
     */
    public static boolean isRemoteGroup(String name) {
        return !"-- None --".equals(name) && !LOCAL_GROUP_NAME.equals(name)
                && !MainFrameController.currentDevice().getConfiguration().getAuthServerGroups()
                        .findByName(name).getProtocol().equals("sdi");
    }

    public void reloadGroups() {
        AaaServerGroup[] groups = MainFrameController.currentDevice().getConfiguration().getAuthServerGroups()
                .toArray();
        // The previous selection is not restored here; openManageDialog reselects the group it
        // gets back.
        serverGroupCombo.removeAllItems();
        for (int i = 0; i < groups.length; i++) {
            String groupName = groups[i].getServerGroupName();
            serverGroupCombo.addItem(groupName);
        }
    }

    // --- Searchable2 ---

    @Override
    public String[] getKeywords() {
        return new String[] { "authentication-server-group", serverGroupCombo.getName() };
    }

    @Override
    protected JComponent getAnchor() {
        return serverGroupCombo;
    }

    private void openManageDialog() {
        // Find out the set value.
        String val = serverGroupCombo.getSelectedItem().toString();
        // A null result leaves the combo as reloadGroups left it.
        String selection = AaaServerGroupsPanel.selectGroupKey(getContext(), val);
        reloadGroups();
        if (selection != null) {
            serverGroupCombo.setSelectedItem(selection);
        }
    }
}
