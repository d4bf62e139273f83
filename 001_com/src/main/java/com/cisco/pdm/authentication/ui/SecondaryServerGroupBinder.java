/*
 * Variant of ServerGroupBinder for the secondary authentication server group. Its combo starts
 * with a "-- None --" entry and leaves out SDI groups. It adds a checkbox, saved as the
 * use-primary-username option, that is cleared and disabled when None is chosen. The checkbox's
 * last state is remembered so it can be restored when a real group is picked again. Reads and
 * writes go to the secondary group entry stored under the empty key, with None mapped to a null
 * group name in both directions. The superclass constructor calls the overridden reloadGroups, so
 * the None entry is present from the start.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.vpn2.SecondaryAuthServerGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Specialization of ServerGroupBinder
 */

final class SecondaryServerGroupBinder extends ServerGroupBinder {

    /**
     * State of the second checkbox saved when None was picked, restored when a group is chosen
     * again.
     */
    private boolean lastSecondaryChecked;
    private final JCheckBox inheritCheckBox;

    SecondaryServerGroupBinder(JComboBox serverGroupCombo, JButton manageButton, JCheckBox enableCheckBox,
            JCheckBox inheritCheckBox, ManagerApplet applet) {
        super(serverGroupCombo, manageButton, enableCheckBox, applet);
        this.inheritCheckBox = inheritCheckBox;
        // Runs alongside the superclass listener that updates the local-fallback checkbox.
        serverGroupCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                String group = (String) serverGroupCombo.getSelectedItem();
                if (group == null)
                    return;
                boolean enabled = !"-- None --".equals(group);
                // The checkbox changes only when moving to None, or to a group while it is
                // unchecked. From "G1" with it checked, picking None saves true, clears and
                // disables it; picking "G2" afterwards restores true and enables it.
                if (!enabled || !inheritCheckBox.isSelected()) {
                    if (enabled)
                        inheritCheckBox.setSelected(lastSecondaryChecked);
                    else {
                        lastSecondaryChecked = inheritCheckBox.isSelected();
                        inheritCheckBox.setSelected(false);
                    }
                    inheritCheckBox.setEnabled(enabled);
                }
            }
        });

        addComponent(inheritCheckBox);
    }

    public void loadSecondary(SecondaryAuthServerGroup g) {
        String group = g.getGroupName();
        // A null group name selects None and disables both checkboxes; their checked states are
        // not changed here.
        if (group == null) {
            serverGroupCombo.setSelectedItem("-- None --");
            enableCheckBox.setEnabled(false);
            inheritCheckBox.setEnabled(false);
        } else {
            serverGroupCombo.setSelectedItem(group);
            // The local-fallback checkbox is enabled only for a remote group, as defined by
            // isRemoteGroup.
            enableCheckBox.setEnabled(isRemoteGroup(group));
            enableCheckBox.setSelected(g.isUseLocal());
            inheritCheckBox.setSelected(g.isUsePrimaryUsername());
        }
    }

    @Override
    public void readFromPolicy(TunnelGroup policy) {
        // Uses the secondary group entry stored under the empty key; the same entry is written
        // back in writeToPolicy.
        SecondaryAuthServerGroup secondaryAsg = policy.getGeneralAttributes()
                .getSecondaryAuthServerGroups().get3("");
        loadSecondary(secondaryAsg);
    }

    public void saveSecondary(SecondaryAuthServerGroup g) {
        String group = (String) serverGroupCombo.getSelectedItem();
        // Maps the None entry back to a null group name, mirroring loadSecondary.
        if (group.equals("-- None --"))
            group = null;
        // Group name, local fallback and primary-username choice are stored in a single call.
        g.setGroupOptions(group, enableCheckBox.isSelected(), inheritCheckBox.isSelected());
    }

    @Override
    public void writeToPolicy(TunnelGroup policy) {
        SecondaryAuthServerGroup secondaryAsg = policy.getGeneralAttributes()
                .getSecondaryAuthServerGroups().get3("");
        saveSecondary(secondaryAsg);
    }

    @Override
    public void reloadGroups() {
        // The selection is kept before the combo is emptied, so it can be reselected once the list
        // is rebuilt.
        Object selection = serverGroupCombo.getSelectedItem();
        AaaServerGroup[] groups = MainFrameController.currentDevice().getConfiguration().getAuthServerGroups()
                .toArray();
        serverGroupCombo.removeAllItems();
        serverGroupCombo.addItem("-- None --");
        for (int i = 0; i < groups.length; i++) {
            AaaServerGroup asg = groups[i];
            // A group whose protocol is "sdi" is never offered here, unlike in the superclass
            // list.
            if (asg.getProtocol().equals("sdi"))
                continue; // cannot use SDI as a secondary group
            serverGroupCombo.addItem(asg.getServerGroupName());
        }
        if (selection != null)
            serverGroupCombo.setSelectedItem(selection);

    }

    // --- Searchable2 ---

    @Override
    public String[] getKeywords() {
        return new String[] { "secondary-authentication-server-group", serverGroupCombo.getName() };
    }

}
