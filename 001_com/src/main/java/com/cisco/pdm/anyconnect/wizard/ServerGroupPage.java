/*
 * A check-box page whose primary handler binds the server combo box through ServerGroupBinder. The
 * New button opens a dialog for a new authentication server group. When the dialog ends with OK
 * and a saved group, the group is added to the device's server groups and its name is added to the
 * combo and selected.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.vpnwizard.AaaServerGroupController;
import com.cisco.pdm.vpnwizard.AaaServerGroupPanel;
import com.cisco.pdm.authentication.ui.ServerGroupBinder;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;
import com.cisco.pdm.vpn.wizard.WizardDataModel;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class ServerGroupPage extends CheckBoxPage {
    private AbstractAction newAction = new AbstractAction("New...") {
        @Override
        public void actionPerformed(ActionEvent _unused_) {
            openNewServerGroupDialog();
        }
    };
    private JComboBox serverCombo;

    public ServerGroupPage(WizardDataModel profile, JComboBox serverCombo, JButton newButton) {
        super(profile);
        // The button and check box made here are placed in no container, so the combo is the only
        // visible part of the binding.
        primaryHandler = new ServerGroupBinder(serverCombo, new JButton() /* dummy */,
                                                            new JCheckBox() /* dummy */, profile.getContext());
        this.serverCombo = serverCombo;
        newButton.setAction(newAction);
    }

    protected void openNewServerGroupDialog() {
        AaaServerGroupPanel panel = new AaaServerGroupPanel();
        AaaServerGroupController controller = new AaaServerGroupController(panel);
        // An empty Vector gives the new-group form an empty list to start from.
        controller.resetForNew(new Vector());
        int returnCode = FrameDialog.showResultMessage(serverCombo.getParent(),
                "New Authentication Server Group", true,
                panel, "OK", "Cancel", "Help", controller, "vpn_wiz_new_authentication_server_group");
        // All three must hold; Cancel, a null group or an unsaved controller leave the
        // configuration and the combo unchanged.
        if (returnCode == FrameDialog.RESULT_OK && controller.getServerGroup() != null && controller.isSaved()) {
            AaaServerGroup group = controller.getServerGroup();
            MainFrameController.currentDevice().getConfiguration().getAuthServerGroups().addExistingServer(group);
            // The name is added before being selected, so selecting it always finds a matching
            // item.
            serverCombo.addItem(group.getName());
            serverCombo.setSelectedItem(group.getName());
        }
    }
}
