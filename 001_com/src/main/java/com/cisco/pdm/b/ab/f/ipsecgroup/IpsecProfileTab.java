/*
 * Builds the tree of pages for the dialog that adds or edits one IPsec remote access connection
 * profile. The tree has Basic at the top level, and under Advanced it has General, Client
 * Addressing, Authentication, Authorization, Accounting and an IPsec node. createPanelModel reads
 * ikeVersion at the moment it runs. Only the exact value "ikev1" adds the PPP page and, under
 * IPsec, the IKE Authentication Mode and Client Software Update pages. A later setIkeVersion
 * affects only trees built after it.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.pdm.authentication.ui.AbstractGroupEditor;
import com.cisco.pdm.authentication.ui.AdvAuthenticationPage;
import com.cisco.pdm.authentication.ui.AdvAuthorizationPage;
import com.cisco.pdm.authentication.ui.AeConnAccountEditor;
import com.cisco.pdm.authentication.ui.ClientAddressingTab;
import com.cisco.pdm.authentication.ui.RemoteAccessCertGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.db.tree.TreeItem;
import com.cisco.pdm.ui.db.tree.TreeItemNode;

public class IpsecProfileTab extends AbstractGroupEditor {

    /**
     * Defaults to "ikev1". The comparison in createPanelModel is exact and case-sensitive, so any
     * other value leaves out the three IKEv1 pages.
     */
    private String ikeVersion = "ikev1";

    public IpsecProfileTab(ManagerApplet context) {
        super(context, "remote-access");
    }

    public IpsecProfileTab(ManagerApplet context, String _ikeVersion) {
        this(context);
        ikeVersion = _ikeVersion;
    }

    @Override
    public String getTitle() {
        TunnelGroup profile = (TunnelGroup) getOriginal();
        // The title text is picked by the inherited modified flag; the edit form appends the
        // original profile's group name.
        return !modified ? "Add IPsec Remote Access Connection Profile" : "Edit IPsec Remote Access Connection Profile: "
                + profile.getGroupName();
    }

    public void setIkeVersion(String _ikeVersion) {
        ikeVersion = _ikeVersion;
    }

    public String getIkeVersion() {
        return ikeVersion;
    }

    @Override
    protected TreeItemNode createPanelModel() {
        TreeItemNode topNode = new TreeItemNode();

        TreeItemNode advanced = new TreeItemNode(new TreeItem("Advanced"));
        TreeItemNode ipsec = new TreeItemNode(new TreeItem("IPsec", new IpsecRaTab(this)));

        topNode.addItem(new TreeItem("Basic", new IpsecConnectionTab(this)));
        topNode.add(advanced);
        advanced.addItem(new TreeItem("General", new RemoteAccessCertGroup(this, true,
                "ae_ra_connections_advanced_general")));
        advanced.addItem(new TreeItem("Client Addressing", new ClientAddressingTab(this)));
        advanced.addItem(new TreeItem("Authentication", new AdvAuthenticationPage(this, true)));
        advanced.addItem(new TreeItem("Authorization", new AdvAuthorizationPage(this, true)));
        advanced.addItem(new TreeItem("Accounting", new AeConnAccountEditor(this)));
        advanced.add(ipsec);

        // PPP is added to Advanced after the IPsec node, so it appears below IPsec; the other two
        // pages go inside IPsec.
        if (ikeVersion.equals("ikev1")) {
            advanced.addItem(new TreeItem("PPP", new PppTab(this)));
            ipsec.addItem(new TreeItem("IKE Authentication Mode", new IkeAuthTab(this)));
            ipsec.addItem(new TreeItem("Client Software Update", new ClientSoftwarePage(this)));
        }

        return topNode;
    }

}
