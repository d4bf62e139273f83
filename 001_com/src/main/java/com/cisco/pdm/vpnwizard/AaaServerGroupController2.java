/*
 * Drives the authentication choice on an AaaAuthPanel. A pair of toggle buttons picks local or
 * server-group authentication, and a combo lists the device's server groups plus any groups
 * created during this wizard run. The constructor registers this object on both toggles and the
 * New button. It also builds one AaaServerGroupPanel and AaaServerGroupController pair that every
 * dialog reuses. Groups saved from those dialogs collect in addedServers, which goes to the dialog
 * controller on each reset or load and is returned by getAddedServers. validateSelection checks
 * the chosen group and may open the same dialog so a server can be added.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class AaaServerGroupController2 implements ActionListener, ItemListener
{
    private AaaAuthPanel panel;
    private AaaServerGroupPanel groupDialogPanel;
    private AaaServerGroupController serverGroupModel;
    /**
     * Groups saved through the dialogs in this run. Nothing here clears it, so every
     * loadServerGroups call adds these names to the combo again.
     */
    private Vector addedServers;
    
    public AaaServerGroupController2(final AaaAuthPanel panel) {
        this.panel = panel;
        this.addedServers = new Vector();
        panel.localAuthButton.addItemListener(this);
        panel.aaaAuthButton.addItemListener(this);
        panel.newGroupButton.addActionListener(this);
        this.groupDialogPanel = new AaaServerGroupPanel();
        this.serverGroupModel = new AaaServerGroupController(this.groupDialogPanel);
    }
    
    /**
     * Refills the combo before disabling it and the New button, so the list is already current if
     * the user later switches to server-group authentication.
     */
    public void selectLocalAuth(final String selectedItem) {
        this.loadServerGroups();
        this.panel.localAuthButton.setSelected(true);
        this.panel.aaaGroupCombo.setEnabled(false);
        this.panel.newGroupButton.setEnabled(false);
    }
    
    void loadServerGroups() {
        // Cleared first so repeated calls don't leave duplicate entries.
        this.panel.aaaGroupCombo.removeAllItems();
        final AaaServerGroup[] groups = MainFrameController.currentDevice().getConfiguration().getAuthServerGroups().toArray();
        for (int i = 0; i < groups.length; ++i) {
            final String name = groups[i].getName();
            // The group named LOCAL is left out because local authentication has its own button.
            if (!name.equals("LOCAL")) {
                this.panel.aaaGroupCombo.addItem(name);
            }
        }
        // groups created in this wizard are not yet part of the device configuration
        for (int j = 0; j < this.addedServers.size(); ++j) {
            this.panel.aaaGroupCombo.addItem(((AaaServerGroup)this.addedServers.elementAt(j)).getName());
        }
    }
    
    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {
        // A null event is ignored. For a real event, the combo and New button are enabled only
        // while the local button is unselected. Both toggles notify this listener, and each call
        // recomputes from the same button, so the order of events doesn't matter.
        if (itemEvent != null) {
            final boolean selected = this.panel.localAuthButton.isSelected();
            this.panel.aaaGroupCombo.setEnabled(!selected);
            this.panel.newGroupButton.setEnabled(!selected);
        }
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // Only the New button is registered for actions, so this runs only for it. The shared
        // dialog controller is reset with the groups already added before it is shown again.
        this.serverGroupModel.resetForNew(this.addedServers);
        // Only an OK result with a non-null group changes the combo. The new name is added and
        // selected even when isSaved is false, but only saved groups are recorded in addedServers.
        if (FrameDialog.showPanelDialog(this.panel, "New Authentication Server Group", true, this.groupDialogPanel, "OK", "Cancel", "Help", this.serverGroupModel, "vpn_wiz_new_authentication_server_group") == FrameDialog.RESULT_OK && this.serverGroupModel.getServerGroup() != null) {
            if (this.serverGroupModel.isSaved()) {
                this.addedServers.addElement(this.serverGroupModel.getServerGroup());
            }
            this.panel.aaaGroupCombo.addItem(this.serverGroupModel.getServerGroup().getName());
            this.panel.aaaGroupCombo.setSelectedItem(this.serverGroupModel.getServerGroup().getName());
        }
    }
    
    /**
     * Returns true in three cases: local authentication is chosen, the selected name is not a
     * group in the device configuration (such as a group created in this wizard), or the device
     * group has at least one server. A device group with zero servers prompts the user to add one.
     * In that case true comes back only after OK in the add dialog.
     */
    public boolean validateSelection() {
        if (this.isLocalSelected()) {
            return true;
        }
        if (this.getSelectedServerGroup() == null) {
            StandardDialog2.showMessage(this.panel, "No AAA server group is selected. To add a new server group press the New button.", 2);
            return false;
        }
        final AaaServerGroup serverGroup = MainFrameController.currentDevice().getConfiguration().getAuthServerGroups().findByName(this.getSelectedServerGroup());
        if (serverGroup == null) {
            return true;
        }
        if (serverGroup.getServerCount() == 0) {
            final int dialog = FrameDialog.showOptionDialog(this.panel, "Error", "No authentication server is defined for the server group " + serverGroup.getName() + ".  " + "You can either add a server now, or exit this wizard and configure the " + this.getSelectedServerGroup() + " AAA server group by going to Configuration > Device Management > Users/AAA > AAA ServerGroups in the main " + AsdmDeviceUtils.getProductName() + " window.", 2, "Add Server Now", "Cancel", null, null, null);
            if (dialog == FrameDialog.RESULT_OK) {
                // The shared dialog is loaded with the existing group instead of reset, so the
                // user edits that group rather than creating a new one.
                this.serverGroupModel.loadServerGroup(serverGroup, this.addedServers);
                if (FrameDialog.showPanelDialog(DeviceContext.getMainFrame(), "Add Authentication Server", true, this.groupDialogPanel, "OK", "Cancel", "Help", this.serverGroupModel, "VPN_Wizard/vw_aaa.htm") == FrameDialog.RESULT_OK) {
                    if (this.serverGroupModel.isSaved()) {
                        this.addedServers.addElement(this.serverGroupModel.getServerGroup());
                    }
                    this.panel.aaaGroupCombo.setSelectedItem(this.serverGroupModel.getServerGroup().getName());
                    return true;
                }
                return false;
            }
            else {
                if (dialog == FrameDialog.RESULT_CANCEL) {
                    return false;
                }
                return false;
            }
        }
        else {
            return true;
        }
    }
    
    /**
     * Null and empty selections are both treated as no selection and return null.
     */
    public String getSelectedServerGroup() {
        final String s = (String)this.panel.aaaGroupCombo.getSelectedItem();
        if (s != null && s.length() > 0) {
            return s;
        }
        return null;
    }
    
    public Vector getAddedServers() {
        return this.addedServers;
    }
    
    /**
     * Reflects only the last dialog run, because one dialog controller is reused for every dialog.
     */
    public boolean isNewServerAdded() {
        return this.serverGroupModel.isSaved();
    }
    
    public boolean isLocalSelected() {
        return this.panel.localAuthButton.isSelected();
    }
}
