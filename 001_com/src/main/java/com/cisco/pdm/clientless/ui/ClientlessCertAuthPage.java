/*
 * A table page listing webvpn connection profiles, built on VpnAccessPanel with an extra checkbox
 * bound to the VPN config's internal-password setting. onOpen copies the setting into the
 * checkbox, ticking the box enables Apply, and onUpdate writes the value back. Rows are edited
 * through a new ClientlessConnProfileDialog for each edit.
 */
package com.cisco.pdm.clientless.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.authentication.ui.UsernamePrefillLoader;
import com.cisco.pdm.authentication.ui.VpnAccessPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class ClientlessCertAuthPage extends VpnAccessPanel {
    /**
     * Field initializers run after the super constructor returns, so container is already the
     * ConnectionProfilePanel passed to super.
     */
    private JCheckBox certUsernameCheckBox = ((ConnectionProfilePanel)container).internalPasswordCheckBox;

    public ClientlessCertAuthPage(TabPage tabPage, ManagerApplet mgr) {
        super(tabPage, mgr, new ConnectionProfilePanel(), true);

        this.certUsernameCheckBox.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent e) {
                    ClientlessCertAuthPage.this.getApplyButton().setEnabled(true);
            }
        });
    }


    @Override
    public void onOpen() {
        super.onOpen();
        this.certUsernameCheckBox.setSelected(this.getVpnConfig().getInternalPasswordEnabled());
    }


    @Override
    public void onUpdate() {
        super.onUpdate();
        this.getVpnConfig().setInternalPasswordEnabled(this.certUsernameCheckBox.isSelected());
    }


    @Override
    protected BoundTableModel createBoundModel() {
        return new ClientlessWebvpnTab(this.getTable());
    }


    @Override
    protected EditableItem createEntryController() {
        return new ClientlessConnProfileDialog(this.getContext());
    }


    @Override
    public void onCancel() {
        try {
            // Reloading the username-prefill data on cancel is best effort: a failure is logged at
            // level 2 and printed, and super.onCancel still runs.
            UsernamePrefillLoader.getInstance().load();
        }
        catch(Exception e) {
            DeviceContext.log("Unable to parse username from certifcate XML file during ResetException "+e, 2);
            e.printStackTrace();
        }
        super.onCancel();
    }


    /**
     * Passes the fixed string 'webvpn' to ConnectionProfileTableModel as the type of the rows.
     */
    private static class ClientlessWebvpnTab extends ConnectionProfileTableModel {
        ClientlessWebvpnTab(EnhancedTable table) {
            super(table, "webvpn");
        }
    }

}
