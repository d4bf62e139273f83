/*
 * Editor dialog for AnyConnect connection profiles, created on the inherited group editor with the
 * "remote-access" type. Its page tree has a Basic page at the root and an Advanced node whose
 * sub-pages each get this editor as parent. The window title switches between add and edit wording
 * using the inherited modified flag and the original tunnel group.
 */
package com.cisco.pdm.anyconnect.grouppolicy;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.authentication.ui.AdvAuthenticationPage;
import com.cisco.pdm.authentication.ui.AdvAuthorizationPage;
import com.cisco.pdm.authentication.ui.ConnectionPolicyPage;
import com.cisco.pdm.authentication.ui.AbstractGroupEditor;
import com.cisco.pdm.authentication.ui.ClientAddressingTab;
import com.cisco.pdm.authentication.ui.RemoteAccessCertGroup;
import com.cisco.pdm.authentication.ui.AeConnAccountEditor;
import com.cisco.pdm.authentication.ui.SecondaryAuthPanelController;
import com.cisco.pdm.ui.db.tree.TreeItem;
import com.cisco.pdm.ui.db.tree.TreeItemNode;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;

public class ConnectionProfilePage extends AbstractGroupEditor {

  public ConnectionProfilePage(ManagerApplet applet) {
    super(applet, "remote-access");
  }

  @Override
  public String getTitle() {
    TunnelGroup tunnel = (TunnelGroup)getOriginal();
    // modified false gives the Add title; true gives the Edit title with the original tunnel
    // group's name, so getOriginal must return a TunnelGroup here.
    return !modified ? "Add AnyConnect Connection Profile" : "Edit AnyConnect Connection Profile: " + tunnel.getGroupName();
  }

  @Override
  protected TreeItemNode createPanelModel() {
    // Basic is added before the Advanced node, and children appear in the order added, which sets
    // the navigation order of the pages.
    TreeItemNode root = new TreeItemNode();
    TreeItemNode advanced = new TreeItemNode(new TreeItem("Advanced"));
    root.addItem(new TreeItem("Basic", new BasicPage(this)));
    root.add(advanced);
    advanced.addItem(new TreeItem("General", new RemoteAccessCertGroup(this, true, "cfg_conn_general")));
    advanced.addItem(new TreeItem("Client Addressing", new ClientAddressingTab(this, true)));
    advanced.addItem(new TreeItem("Authentication", new AdvAuthenticationPage(this, true)));
    // The Secondary Authentication page is added only when the current device has feature 138,
    // placed between Authentication and Authorization.
    if (MainFrameController.currentDevice().hasFeature(138)) {
      advanced.addItem(new TreeItem("Secondary Authentication", new SecondaryAuthPanelController(this, true)));
    }
    advanced.addItem(new TreeItem("Authorization", new AdvAuthorizationPage(this, true)));
    advanced.addItem(new TreeItem("Accounting", new AeConnAccountEditor(this)));
    advanced.addItem(new TreeItem("Group Alias/Group URL", new ConnectionPolicyPage(this, "ae_conn_adv_sslvpn", false)));
    return root;
  }
}
