/*
 * Builds the navigation tree of group policy pages, where each tree item pairs a label with a page
 * that is handed this editor. General and Servers sit at the root, followed by an Advanced node.
 * Its AnyConnect and IPsec branches, and some of their pages, depend on checks of the current
 * device's features, mode and version. These checks are made once, while the tree is built.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.portal.GroupPolicyCustomizationPanel;
import com.cisco.pdm.b.ab.grouppolicy.widget.GroupPolicyEditor;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.tree.TreeItem;
import com.cisco.pdm.ui.db.tree.TreeItemNode;

public class GroupPolicyNavigator extends GroupPolicyEditor {

    public GroupPolicyNavigator(ManagerApplet applet) {
        super(applet);
    }

    @Override
    protected TreeItemNode buildTree() {
        TreeItemNode root = new TreeItemNode();

        TreeItemNode advancedNode;
        
        advancedNode = new TreeItemNode(new TreeItem("Advanced"));

        root.addItem(new TreeItem("General", new GeneralTab(this)));

        root.addItem(new TreeItem("Servers", new ServersPage(this)));

        root.add(advancedNode);

        advancedNode.addItem(new TreeItem("Split Tunneling", new SplitTunnelPanel(this)));

        advancedNode.addItem(new TreeItem("Browser Proxy", new BrowserProxyPanel(this)));
    
        TreeItemNode anyNode;
        // Feature 43 gates the whole AnyConnect branch; when it is off, none of that branch's
        // pages are created.
        if (MainFrameController.currentDevice().isFeatureEnabled(43)) {

            anyNode = new TreeItemNode(new TreeItem("AnyConnect Client",
                    new AdvancedServicesPanel(this)));
            advancedNode.add(anyNode);

            if (MainFrameController.currentDevice().isPhaseOne()) {
                anyNode.addItem(new TreeItem("Login Setting", new AdvancedSvcLoginPage(this)));
            }

            // The AnyConnect client firewall rules (public/private network) need version 8.3 or later.
            if (TunnelGroup.isAtLeastVersion83(MainFrameController.currentDevice())) {
                anyNode.addItem(new TreeItem("Client Firewall", new ClientFirewallEditor(this)));
            }

            anyNode.addItem(new TreeItem("Key Regeneration", new GroupPolicyRekeyPanel(this)));

            anyNode.addItem(new TreeItem("Dead Peer Detection", new DeadPeerDetectionPanel(this)));

            anyNode.addItem(new TreeItem("Customization", new GroupPolicyCustomizationPanel(this)));

            // Custom Attributes appears only when both feature 233 and phase-one mode hold.
            if (MainFrameController.currentDevice().isFeatureEnabled(233)
                    && MainFrameController.currentDevice().isPhaseOne()) {
                anyNode.addItem(new TreeItem("Custom Attributes", new CustomAttributesEditor(this)));
            }
        }

        TreeItemNode ipsecNode;
        
        // The IPsec node and its three pages are always constructed, but they can be reached from
        // the root only in phase-one mode.
        ipsecNode = new TreeItemNode(new TreeItem("IPsec(IKEv1) Client", new IpsecPage(this)));
        
        if(MainFrameController.currentDevice().isPhaseOne()) 
    	    advancedNode.add(ipsecNode);

        ipsecNode.addItem(new TreeItem("Client Access Rules", new ClientAccessRuleTab(this)));
        // This Client Firewall item is a separate page from the one with the same label under the
        // AnyConnect branch.
        ipsecNode.addItem(new TreeItem("Client Firewall", new ClientFirewallTab(this)));
        ipsecNode.addItem(new TreeItem("Hardware Client", new HardwareClientPage(this)));
        
        return root;

    }

}
