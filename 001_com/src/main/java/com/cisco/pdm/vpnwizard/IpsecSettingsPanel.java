/*
 * Builds the optional IPsec settings page at a fixed 528 by 432 with absolute positions. It holds
 * a NAT explanation, an InterfaceNetworksPanel for exempt networks, a split tunneling checkbox,
 * and a PFS checkbox with a Diffie-Hellman group row under it. The controls are package-private so
 * IpsecSettingsController can read them and fill the group combo, which this class leaves empty.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.WrappingCheckBox;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IpsecSettingsPanel extends JPanel {
//---------------------------------
//  Constructor
    public IpsecSettingsPanel(ManagerApplet applet) {
        // The networks panel must exist before initLayout adds it. Adding a null component throws,
        // and the exception would be printed with the layout left unfinished.
        exemptNetworks = new InterfaceNetworksPanel(applet);
        
        try  {
            initLayout();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    //--------------------------------
    //  Layout Code
    private void initLayout() throws Exception {
        this.setLayout(null);
        this.setSize(new Dimension(528, 432));
        this.setPreferredSize(this.getSize());
        
        titleLabel.setText( "  IPsec Settings (Optional)");
        this.add(titleLabel);
        titleLabel.setBackground( new Color(64,128,128));
        titleLabel.setForeground( Color.white);
        titleLabel.setFont( UiConstants.BOLD_FONT);
        titleLabel.setOpaque( true);
        titleLabel.setBounds( new Rectangle(2, 0, 526, 24));
        
        natText.setText("Network Address Translation (NAT) is used to hide the internal network from outside users.  You can make exceptions to NAT to expose the entire or part of the internal network to authenticated remote users protected by VPN.\n\nTo expose the entire network behind the most secure interface to remote VPN users without NAT, leave the " +
                "Exempt Networks field blank.");
        this.add(natText);
        natText.setBounds(20, 40, 489, 100);

        this.add(exemptNetworks);
        exemptNetworks.setBounds(20, 140, 489, 190);
        
        this.add(splitTunnelText);
        splitTunnelText.setBounds(20, 340, 485, 40);
        splitTunnelText.setText("Enable split tunneling to let remote users have simultaneous encrypted access to the resources defined above, and unencrypted access to the internet.");
        // Top vertical text position lines the checkbox up with the first line of its wrapped
        // caption.
        splitTunnelText.setVerticalTextPosition(AbstractButton.TOP);

        pfsCheckBox.setText("Enable Perfect Forwarding Secrecy (PFS)");
        pfsCheckBox.setBounds(20, 380, 300, 25);

        dhLabel.setText("Diffie-Hellman Group:");
        // The DH row is indented to x 40, under the PFS checkbox at x 20, and ends at y 430, just
        // inside the panel's 432 height.
        dhLabel.setBounds(40, 405, 140, 25);
        dhGroupCombo.setBounds(170, 405, 80, 25);

        this.add(pfsCheckBox);
        this.add(dhGroupCombo);
        this.add(dhLabel);

        natText.setText(MessageDialogs.formatWithProductName(natText.getRawText()));
    }
    
    /**
     * Refreshes only the exempt networks list; the checkboxes and the group selection keep their
     * state.
     */
    public void reset() {
        exemptNetworks.refresh();
    }

    //--------------------------------
    //  Other Instance fields
    // Controls
    JLabel titleLabel = new JLabel();
    WrappingLabel natText = new WrappingLabel();
    InterfaceNetworksPanel exemptNetworks;
    WrappingCheckBox splitTunnelText = new WrappingCheckBox();
    JCheckBox pfsCheckBox = new JCheckBox();
    JLabel dhLabel = new JLabel();
    JComboBox dhGroupCombo = new JComboBox();    
}
