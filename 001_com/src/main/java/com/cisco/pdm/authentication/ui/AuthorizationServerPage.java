/*
 * Keeps a combo of authorization server groups and a fallback checkbox in step with a tunnel
 * group's general attributes. reloadServerGroups fills the combo from the current device's AAA
 * server groups. readFromPolicy copies the group's settings into the controls, and writeToPolicy
 * copies them back by adding, changing or removing the server-group entry. Choosing in the combo
 * enables the checkbox unless the none item is chosen. The refresh button calls
 * AaaServerGroupsPanel.selectGroupKey, rebuilds the list and restores the selection.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.vpn2.AuthorizationServerGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.aaa.ui2.AaaServerGroupsPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class AuthorizationServerPage extends AbstractComponentRowEditor {
    /**
     * Always the first combo item, so index 0 means "no authorization server group";
     * updateFallbackEnabled and writeToPolicy both depend on that position.
     */
    static final String NONE_ITEM = "-- None --";

    private JComboBox authServerCombo;
    private JButton refreshButton;
    private JCheckBox fallbackCheckBox;

    public AuthorizationServerPage(JComboBox authServerCombo,
            JButton refreshButton,
            JCheckBox fallbackCheckBox,
            ManagerApplet pdmMainWindow) {
        super(pdmMainWindow);
        this.authServerCombo = authServerCombo;
        this.refreshButton = refreshButton;
        this.fallbackCheckBox = fallbackCheckBox;
        this.refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addServerGroup();
            }
        });

        // Any combo action, including those raised by programmatic selection, reloading or
        // clearing, re-evaluates whether the checkbox may be used.
        this.authServerCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateFallbackEnabled();
            }
        });

        // Fills the combo before the controls are registered, so the combo already holds NONE_ITEM
        // and the device's groups when readFromPolicy first runs.
        reloadServerGroups();
        addComponent(this.authServerCombo);
        addComponent(this.refreshButton);
        addComponent(this.fallbackCheckBox);
    }

    public void readFromPolicy(TunnelGroup group) {
        TunnelGroupConfig general = group.getGeneralAttributes();
        fallbackCheckBox.setSelected(general.isAuthorizationRequired());
        // This uses the selection as it was before the reselection below. That reselection fires
        // the combo's action listener, which runs updateFallbackEnabled again and clears the box
        // when the none item ends up selected.
        fallbackCheckBox.setEnabled(!NONE_ITEM.equals(authServerCombo.getSelectedItem()));
        AuthorizationServerGroup serverGroup = general.getCertificateMaps().getByKey("");
        // No entry means no server group, so the combo shows NONE_ITEM at index 0.
        if (serverGroup == null) {
            authServerCombo.setSelectedIndex(0);
        } else {
            authServerCombo.setSelectedItem(serverGroup.getServerType());
        }
    }

    public void writeToPolicy(TunnelGroup group) {
        TunnelGroupConfig general = group.getGeneralAttributes();
        // A disabled combo leaves the policy untouched, including the authorization-required flag.
        if (authServerCombo.isEnabled()) {
            String name;
            // Index 0 is NONE_ITEM, so it maps to null, meaning "no server group".
            if (authServerCombo.getSelectedIndex() == 0) name = null;
            else name = (String)authServerCombo.getSelectedItem();
            AuthorizationServerGroup serverGroup = general.getCertificateMaps().getByKey("");
            // Four cases. An existing entry with none chosen is removed, and an existing entry
            // with a name is renamed in place. With no entry, a chosen name adds a new one. None
            // chosen and no entry changes nothing.
            if (serverGroup != null) {
                if (name == null) {
                    general.getCertificateMaps().removeObject(serverGroup);
                } else {
                    serverGroup.setServerType(name);
                }
            } else if (name != null) {
                serverGroup = new AuthorizationServerGroup(null);
                serverGroup.setServerType(name);
                general.getCertificateMaps().addEntry(serverGroup);
            }
            // Written whenever the combo is enabled, even when the server-group entry was just
            // removed.
            general.setAuthorizationRequired(fallbackCheckBox.isSelected());
        }
    }

    public void reloadServerGroups() {
        AaaServerGroup[] groups = MainFrameController.currentDevice().getConfiguration().getAuthServerGroups().toArray();
        // Clearing drops the current selection, so callers that need it back, such as
        // addServerGroup, must save it first.
        authServerCombo.removeAllItems();
        authServerCombo.addItem(NONE_ITEM);
        for (int i = 0; i < groups.length; i++) {
            String name = groups[i].getName();
            String protocol = groups[i].getProtocol();
            // Only groups with the protocol LOCAL, radius or ldap are offered; groups with any
            // other protocol are left out of the list.
            if (protocol.equals("LOCAL") ||
                    protocol.equals("radius") ||
                    protocol.equals("ldap")) {
                authServerCombo.addItem(name);
            }
        }
    }

    public String[] getKeywords() {
        return new String[] { "authorization-server-group", authServerCombo.getName() };
    }

    protected JComponent getAnchor() {
        return authServerCombo;
    }

    //------------------------------------------------------------------------------

    private void updateFallbackEnabled() {
        String selected = (String)authServerCombo.getSelectedItem();
        // The selection is null while the list is empty, for instance during removeAllItems in
        // reloadServerGroups, and there is nothing to evaluate then.
        if (selected == null) return;
        boolean enabled = !NONE_ITEM.equals(selected);
        // Choosing the none item also clears the fallback box, so a disabled box never stays
        // checked.
        if (!enabled) {
            fallbackCheckBox.setSelected(false);
        }
        fallbackCheckBox.setEnabled(enabled);
    }

    private void addServerGroup() {
        // Read before the reload below, because the reload clears the selection.
        String currentGroupName = authServerCombo.getSelectedItem().toString();
        String newGroupName = AaaServerGroupsPanel.selectGroupKey(getContext(), currentGroupName);
        // Reloading replaces all items and loses the selection, so a newly chosen group, or else
        // the previous one, is reselected afterwards together with the fallback setting.
        boolean fallback = fallbackCheckBox.isSelected();
        reloadServerGroups();
        if (newGroupName != null) {
            authServerCombo.setSelectedItem(newGroupName);
        } else {
            authServerCombo.setSelectedItem(currentGroupName);
        }
        // The saved fallback value is restored only when a real group ended up selected. If
        // neither name is in the reloaded list, the selection stays where the reload left it.
        if (!NONE_ITEM.equals(authServerCombo.getSelectedItem())) {
            fallbackCheckBox.setSelected(fallback);
        }
    }

}
