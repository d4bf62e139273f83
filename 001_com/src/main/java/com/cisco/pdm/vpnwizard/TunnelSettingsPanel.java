/*
 * Builds the tunnel settings page with GridBagLayout: a title bar, a description, a peer IP row,
 * an authentication panel, and a titled Tunnel Group box holding a note and the group name field.
 * The shared strings are public so controllers can switch the page between remote access and
 * site-to-site wording, as PeerSettingsController does with PEER_TITLE, SITE_TO_SITE_HINT and
 * PSK_NOTE. The siteToSite flag only decides which of the two authentication panels is added; both
 * are always created.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.TextOrLabelPanel;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class TunnelSettingsPanel extends JPanel {

    public static final String SITE_TO_SITE_HINT =
        "Configure the IP address of the peer device, authentication method and the tunnel group for this site-to-site tunnel.";
    
    /**
     * The {0} is left in the text for formatWithProductName, which the description passes through
     * at the end of initLayout.
     */
    public static final String REMOTE_ACCESS_HINT =
        "The {0} allows you to group remote access tunnel users based on common connection parameters and client attributes configured in the subsequent screens.  " +
        "Configure authentication method and tunnel group for this remote connection.  " +
        "Use the same tunnel group name for the device and the remote client.";
    
    public static final String PEER_TITLE = "  Remote Site Peer";
    public static final String AUTH_TITLE = "  VPN Client Authentication Method and Tunnel Group Name";
    
    public static final String PSK_NOTE = "For site-to-site connections with pre-shared key authentication, the tunnel group name must be the same as " +
        "either the peer IP address or the peer hostname, whichever is used as the peer's identity.";
    public static final String L2TP_NOTE = "For VPN clients using L2TP over IPsec with pre-shared key authentication, DefaultRAGroup tunnel group must be used.";
    
    //---------------------------------
//  Constructor
    public TunnelSettingsPanel( boolean showInlineHelp) {
        // The one-argument form always builds the remote access layout.
        this(false, showInlineHelp);
    }
    
    public TunnelSettingsPanel(boolean siteToSite, boolean showInlineHelp) {
        // Exceptions from initLayout are discarded without any output, so a failure leaves a
        // partly built page with no trace.
        try  {
            initLayout(siteToSite, showInlineHelp);
        } catch(Exception ex) {
        }
    }

    private void initLayout(boolean siteToSite, boolean showInlineHelp) throws Exception {
        // Both panels are created whatever the flag says. peerPanel is needed in every case
        // because the label alignment at the end reads its layout.
        peerPanel = new AuthMethodPanel(showInlineHelp);
        localAuthPanel = new AuthenticationPanel();
        this.setLayout(layout);
        this.setSize(new Dimension(528, 486));
        titleLabel.setText(AUTH_TITLE);
        pskNote.setText(PSK_NOTE);
        titleLabel.setBackground(new Color(64,128,128));
        titleLabel.setForeground( Color.white);
        titleLabel.setFont( UiConstants.BOLD_FONT);
        titleLabel.setOpaque(true);
        // Bounds set here are replaced once GridBagLayout lays out the page; the title's size
        // comes from its constraints below.
        titleLabel.setBounds( new Rectangle(2, 0, 526, 24));
        description.setText(REMOTE_ACCESS_HINT);
        tunnelGroupLabel.setText("Tunnel Group Name:");
        peerIpLabel.setText("Peer IP Address:");
        tunnelGroupField.setName("Tunnel Group Name");
        groupPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(
            Color.white, new Color(148, 145, 140)), "Tunnel Group"));
        groupPanel.setLayout(groupLayout);
        peerIpField.setColumns(15);
        // Pinning the minimum to the 15-column preferred size keeps GridBagLayout from shrinking
        // the field to its minimum when the page is narrower than preferred.
        peerIpField.setMinimumSize(peerIpField.getPreferredSize());
        
        // Add order does not matter here, because position comes from each constraints object. The
        // title spans two columns with 10 extra pixels of internal height.
        add( titleLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                                                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 0, 0), 0, 10));
        groupPanel.add( pskNote, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                                                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                       new Insets(0, 10, 10, 10), 0, 0));
        // Inside the group box, the note fills row 0 across both columns and the label sits at
        // column 0, row 1. The field takes column 1, spanning two rows, with horizontal weight so
        // it absorbs extra width.
        groupPanel.add( tunnelGroupField, new GridBagConstraints(1, 1, 1, 2, 1.0, 0.0,
                                                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                       new Insets(0, 10, 5, 10), 0, 0));
        groupPanel.add( tunnelGroupLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                       new Insets(0, 10, 5, 0), 0, 0));
        this.add( description, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                new Insets(10, 20, 0, 20), 0, 0));
        
        this.add( peerIpLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                       new Insets(10, 20, 0, 0), 0, 0));
        // Site-to-site pages show localAuthPanel and all others show peerPanel, both in row 3
        // spanning both columns.
        this.add( siteToSite ? localAuthPanel : peerPanel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                                new Insets( 10, 20, 0, 20), 0, 0));
        // A weighty of 1.0 gives the group box all extra vertical space, so the rows above stay
        // packed at the top.
        this.add( groupPanel, new GridBagConstraints(0, 4, 2, 1, 0.0, 1.0,
                                                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                       new Insets(5, 20, 0, 20), 0, 0));
        this.add( peerIpField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                       new Insets(10, 10, 0, 35), 0, 0));
        description.setText(MessageDialogs.formatWithProductName(description.getRawText()));
        
        // line up the tunnel group label with the peer panel's labels
        int left = peerPanel.gridLayout.getConstraints( peerPanel.certNameLabel).insets.left;
        // For example, a certificate label with a preferred width of 120 and a 20-pixel left inset
        // gives 130. The 10 removed matches the tunnel group label's own left inset in groupPanel.
        int labelWidth = peerPanel.certNameLabel.getPreferredSize().width + left - 10;
        tunnelGroupLabel.setMinimumSize( new Dimension( labelWidth, tunnelGroupLabel.getPreferredSize().height));
    }

    //--------------------------------
    //  Other Instance fields
    // Controls
    JLabel titleLabel = new JLabel();
    WrappingLabel description = new WrappingLabel();
    JLabel tunnelGroupLabel = new JLabel();
    TextOrLabelPanel tunnelGroupField = new TextOrLabelPanel();
    AuthMethodPanel peerPanel;
    AuthenticationPanel localAuthPanel;
    WrappingLabel pskNote = new WrappingLabel();
    GridBagLayout layout = new GridBagLayout();
    JLabel peerIpLabel = new JLabel();
    JTextField peerIpField = new JTextField();
    JPanel groupPanel = new JPanel();
    GridBagLayout groupLayout = new GridBagLayout();
}
