/*
 * Binds a tunnel group's accounting server group to a supplied combo box. The combo is refilled
 * from the current device's RADIUS and TACACS+ server groups behind a leading "-- None --" entry;
 * readFromPolicy selects the stored name, writeToPolicy stores the selection or null, and the
 * manage button opens the server group dialog, then refills and reselects.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.aaa.ui2.AaaServerGroupsPanel;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;

class ServerGroupPanel extends AbstractComponentRowEditor {
    /**
     * Always the first combo item, so index 0 stands for no group.
     */
    static final String NONE_ITEM = "-- None --";

    static final String LOCAL_GROUP = "LOCAL";

    private JComboBox serverGroupCombo;

    private JButton manageButton;

    public ServerGroupPanel(JComboBox serverGroupCombo, JButton manageButton,
            ManagerApplet context) {
        super(context);

        this.serverGroupCombo = serverGroupCombo;
        this.manageButton = manageButton;

        // Items are loaded before any readFromPolicy call so the stored name can be selected.
        reloadServerGroups();

        this.manageButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onManageServerGroups();
            }
        });
    }

    @Override
    public void readFromPolicy(TunnelGroup policy) {
        String accelServerGroup = policy.getGeneralAttributes().getAccountingServerGroup();
        // No stored group maps to the None entry.
        if (accelServerGroup == null) {
            serverGroupCombo.setSelectedItem(NONE_ITEM);
        } else {
            serverGroupCombo.setSelectedItem(accelServerGroup);
        }
    }

    @Override
    public void writeToPolicy(TunnelGroup policy) {
        String serverGroup = null;
        // Index 0 is NONE_ITEM, so selecting it writes null.
        if (serverGroupCombo.getSelectedIndex() != 0) {
            serverGroup = (String) serverGroupCombo.getSelectedItem();
        }
        policy.getGeneralAttributes().setAccountingServerGroup(serverGroup);
    }

    public void reloadServerGroups() {
        AaaServerGroup[] groups = MainFrameController.currentDevice()
                .getConfiguration().getAuthServerGroups().toArray();

        serverGroupCombo.removeAllItems();
        serverGroupCombo.addItem(NONE_ITEM);

        for (int i = 0; i < groups.length; i++) {
            String groupName = groups[i].getName();
            String protocol = groups[i].getProtocol();
            // Only radius and tacacs+ groups are offered; each group's protocol must be non-null.
            if (protocol.equals("radius")
                    || protocol.equals("tacacs+")) {
                serverGroupCombo.addItem(groupName);
            }
        }
    }

    @Override
    public String[] getKeywords() {
        String[] keywords = { "accounting-server-group",
                serverGroupCombo.getName() };
        return keywords;
    }

    @Override
    public void activate() {
        serverGroupCombo.requestFocus();
    }

    private void onManageServerGroups() {

        // Needs a current selection; its text is passed to the dialog as the starting choice.
        String prevSelectedGroup = serverGroupCombo.getSelectedItem()
                .toString();

        // bring up server groups dialog
        String selectedGroup = AaaServerGroupsPanel.selectGroupKey(
                getContext(), prevSelectedGroup);

        // Reloading picks up groups added or removed in the dialog; the dialog's result is then
        // selected when not null.
        reloadServerGroups();

        if (selectedGroup != null) {
            serverGroupCombo.setSelectedItem(selectedGroup);
        }
    }

}
