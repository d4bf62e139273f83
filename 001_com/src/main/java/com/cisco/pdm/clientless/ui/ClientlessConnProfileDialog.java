/*
 * An editor dialog for adding or editing one clientless SSL VPN connection profile, built on
 * AbstractGroupEditor with the 'remote-access' string. It supplies its own title and a navigation
 * tree. The tree has a Basic page at the top level and an Advanced node whose child pages each
 * receive this dialog. The Advanced children appear in a fixed order.
 */
package com.cisco.pdm.clientless.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.tree.TreeItem;
import com.cisco.pdm.ui.db.tree.TreeItemNode;
import com.cisco.pdm.authentication.ui.AbstractGroupEditor;
import com.cisco.pdm.authentication.ui.AdvAuthenticationPage;
import com.cisco.pdm.authentication.ui.AdvAuthorizationPage;
import com.cisco.pdm.authentication.ui.AeConnAccountEditor;
import com.cisco.pdm.authentication.ui.ConnectionPolicyPage;
import com.cisco.pdm.authentication.ui.RemoteAccessCertGroup;
import com.cisco.pdm.authentication.ui.SecondaryAuthPanelController;

public class ClientlessConnProfileDialog extends AbstractGroupEditor {
    public ClientlessConnProfileDialog(final ManagerApplet applet) {
        super(applet, "remote-access");
    }

    @Override
    public String getTitle() {
        final TunnelGroup g = (TunnelGroup)this.getOriginal();
        // The modified flag picks the mode: false gives the Add title, and true gives the Edit
        // title with the original group's name. Only the Edit branch dereferences the original.
        return !this.modified ? "Add Clientless SSL VPN Connection Profile" : ("Edit Clientless SSL VPN Connection Profile: " + g.getGroupName());
    }

    @Override
    protected TreeItemNode createPanelModel() {
        final TreeItemNode root = new TreeItemNode();
        final TreeItemNode advanced = new TreeItemNode(new TreeItem("Advanced"));
        root.addItem(new TreeItem("Basic", new ClientlessBasicPage(this)));
        root.add(advanced);
        advanced.addItem(new TreeItem("General", new RemoteAccessCertGroup(this, "ae_ssl_conn_adv_general")));
        advanced.addItem(new TreeItem("Authentication", new AdvAuthenticationPage(this, false)));
        // Secondary Authentication is listed only when the device reports feature 0x008a; the
        // other pages are always added.
        if (MainFrameController.currentDevice().hasFeature(0x008a)) {
            advanced.addItem(new TreeItem("Secondary Authentication", new SecondaryAuthPanelController(this, false)));
        }
        advanced.addItem(new TreeItem("Authorization", new AdvAuthorizationPage(this, false)));

        advanced.addItem(new TreeItem("Accounting", new AeConnAccountEditor(this)));
        advanced.addItem(new TreeItem("NetBIOS Servers", new NameServersEditor(this)));
        advanced.addItem(new TreeItem("Clientless SSL VPN", new ConnectionPolicyPage (this, "ae_clientless_conn_adv_sslvpn", true)));
        return root;
    } // End method.createPanelModel().
} // End com.cisco.pdm.clientless.ui.ClientlessConnProfileDialog
