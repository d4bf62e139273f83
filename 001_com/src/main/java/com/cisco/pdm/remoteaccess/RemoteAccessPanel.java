package com.cisco.pdm.remoteaccess;

import com.cisco.assistant.ui.AssistantManager;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Remote Access VPN overview page. Its three buttons open the matching
 * ASDM Assistant configuration tasks.
 */
public class RemoteAccessPanel extends RemoteAccessBasePanel
        implements ActionListener {
    private final static String introText = "<h1><i>What Is Remote Access VPN?</i></h1>" +
            "<a href='http://www.vendor.example/en/US/prod/collateral/vpndevc/ps6032/ps6094/ps6120/at_a_glance_c45-526803_v12.pdf'>Remote Access VPN</a> provides secure, customizable " +
            "connections to corporate networks and applications to users at home or on the road." +
            "<br>" +
            "<p>" +
            "The <a href='hdi://vpn'>ASDM Assistant</a> guides you step by step through the configuration of the three types of Remote Access VPN."+
            "</p>" +
            "<br>" +
            "<br>";

    /**
     * Kept as fields rather than locals because actionPerformed identifies the clicked button by
     * reference against these three.
     */
    private JButton clientlessButton;
    private JButton anyConnectButton;
    private JButton ipsecButton;

    public RemoteAccessPanel(TabPage tabPage, ManagerApplet manager) {
        super(tabPage, manager);
        setLayout(new BorderLayout());
        add(createContent2(), BorderLayout.CENTER);
    }
        
    private Component createContent2() {
        // Queried only while the page is built in the constructor, so a later change of device
        // does not relabel the button.
        boolean ikev2Supported = TunnelGroup.supportsFeature(
                MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2);
        
        JPanel contentPanel = new JPanel();
        HyperlinkLabel intro = new HyperlinkLabel(introText);        
        intro.setLinkListener(createLinkListener(intro));

        clientlessButton = new JButton("Clientless SSL VPN Remote Access (using Web Browser)", new ImageIcon(ImageResources.webVpnImage));
        clientlessButton.setToolTipText("<html>The encrypted tunnel is established with a web browser running on the user's PC.<br>" +
                                        "The remote user accesses the corporate network or applications using a web browser.</html>");
        clientlessButton.setHorizontalAlignment(JButton.LEFT);
        clientlessButton.addActionListener(this);

        // Only the caption and tooltip wording differ between the branches. Both use the same icon
        // and, below, the same listener, so a click opens the same configuration task either way.
        if (ikev2Supported) {
            anyConnectButton = new JButton("SSL or IPsec(IKEv2) VPN Remote Access (using Acme AnyConnect Client)", new ImageIcon(ImageResources.webServerImage));
            anyConnectButton.setToolTipText("<html>The VPN tunnel is established by the Acme AnyConnect VPN Client running on the user's PC.<br>" +
                                            "Once the network tunnel is established, the remote user can access the corporate network in<br>" +
                                            "the same way as being on-site.");
        } else {
            anyConnectButton = new JButton("SSL VPN Remote Access (using Acme AnyConnect Client)", new ImageIcon(ImageResources.webServerImage));
            anyConnectButton.setToolTipText("<html>The SSL VPN tunnel is established by the Acme AnyConnect VPN Client running on the user's PC.<br>" +
                                            "Once the network tunnel is established, the remote user can access the corporate network in<br>" +
                                            "the same way as being on-site.");
        }
        anyConnectButton.setHorizontalAlignment(JButton.LEFT);
        anyConnectButton.addActionListener(this);

        ipsecButton = new JButton("IPsec(IKEv1) VPN Remote Access (using Acme VPN Client)", new ImageIcon(ImageResources.tunnelGroupImage));
        ipsecButton.setToolTipText("<html>The IPsec(IKEv1) VPN tunnel is established by the Acme VPN Client running on the user's PC.<br>" +
                                   "Once the network tunnel is established, the remote user can access the corporate<br>" +
                                   "network in the same way as being on-site.");
        ipsecButton.setHorizontalAlignment(JButton.LEFT);
        ipsecButton.addActionListener(this);

        // The layout string declares three columns. The intro is appended spanning two of them,
        // and each button then goes on its own line in the order clientless, client, IPsec.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, pref:grow", contentPanel);
        builder.indent();
        builder.appendLineWithSpan(intro, 2);
        builder.appendLine(clientlessButton);
        builder.appendLine(anyConnectButton);
        builder.appendLine(ipsecButton);
        // The whole form sits in a scroll pane, so the content can scroll when the panel is
        // smaller than the form.
        return new JScrollPane(contentPanel);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Stays null for an unrecognized source, so with assertions disabled such an event opens
        // nothing.
        String contextId = null;
        Component cmp = (Component)e.getSource();
        if (cmp == clientlessButton) {
        	contextId = "task/CONFIGURE_CLIENTLESS_SSL_VPN";
        } else if (cmp == anyConnectButton) {
        	contextId = "task/CONFIGURE_ANYCONNECT_SSL_VPN";
        } else if (cmp == ipsecButton) {
        	contextId = "task/CONFIGURE_IPSEC_VPN";
        } else {
            // Fires only when assertions are enabled, and reports the unexpected component.
            assert false : cmp;
        }
        if (contextId != null) {
        	AssistantManager.showLink(
        			contextId,
        			MainFrameController.getInstance().getConfigModel());
        }
    }
}
