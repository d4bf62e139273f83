/*
 * Builds the VPN Wizard's opening page: an intro line, a site-to-site section and a remote access
 * section, each with a bold label, a description and a picture, and a note with an informational
 * icon. Every part is placed with absolute bounds on a 771 by 462 panel. The two descriptions name
 * the device through FirewallUtils.getPlatformName(), so their wording is fixed when the panel is
 * built. VpnWizardLaunchPanel creates one of these and returns it as its view.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import javax.swing.JLabel;

import symantec.itools.widgets.AlignedLabel;

public class VpnWizardIntroPanel extends Panel
{
    Label siteToSiteLabel = new Label("Site-to-Site VPN");  //NOI18N
    /**
     * The images are loaded from PDMImages when the fields are initialised, which happens before
     * the constructor body runs.
     */
    ImagePanel siteToSiteImage = new ImagePanel(PDMImages.newuscVPN);
    ImagePanel remoteAccessImage = new ImagePanel(PDMImages.newuscVPNRemote);
    ImagePanel infoImage = new ImagePanel(PDMImages.informational16);
    Label remoteAccessLabel = new Label("Remote Access VPN."); //NOI18N
    JLabel introText = new JLabel("Use this wizard to configure site-to-site VPN tunnels " +
                " and remote access VPN tunnels."); //NOI18N
    AlignedLabel siteToSiteDescription = new AlignedLabel();
    AlignedLabel remoteAccessDescription = new AlignedLabel();
    /**
     * No text is assigned to this label here; only its font and bounds are set.
     */
    JLabel headerLabel = new JLabel(); //NOI18N
    AlignedLabel noteText = new AlignedLabel(); //NOI18N

    /**
     * An Exception thrown by jbInit is printed and not rethrown, so the panel can be returned
     * holding only the widgets added before the failure.
     */
    public VpnWizardIntroPanel()
    {
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        // With a null layout, every child, the Swing JLabels included, is placed only by the
        // bounds given in this method.
        setLayout( null );
        setSize( new Dimension( 771, 462 ) );
        siteToSiteDescription.setText("Use this option to create a VPN tunnel from this " +
              FirewallUtils.getPlatformName() + " to another VPN device.  To complete this configuration, you need to know the IP address of the peer device and the pre-shared key or the trustpoint name configured on it."); //NOI18N
        siteToSiteDescription.setBounds(new Rectangle(52, 75, 283, 93));
        remoteAccessDescription.setBounds(new Rectangle(52, 212, 290, 66));
        remoteAccessDescription.setText("Use this option to configure a Remote Access VPN tunnel " +
                    "to this " + FirewallUtils.getPlatformName() + ".  To complete this configuration, you must know the pre-shared key or the trustpoint name necessary for this tunnel."); //NOI18N

        headerLabel.setFont(UiConstants.labelFont);
        headerLabel.setBounds(new Rectangle(413, 49, 109, 32));
        noteText.setText("Only new VPN configurations can be created using this wizard.  To edit an existing configuration, switch to the Feature mode and select VPN."); //NOI18N
        noteText.setBounds(new Rectangle(43, 327, 290, 66));
        infoImage.setBounds(new Rectangle(21, 307, 20, 20));
        siteToSiteImage.setBounds( new Rectangle(348, 53, 200, 100));
        remoteAccessImage.setBounds( new Rectangle(356, 202, 198, 100));
        // AWT draws children added earlier above those added later, so any overlap follows this
        // add order.
        add( introText );
        // Calling add(component, null) passes no constraints, which under a null layout does the
        // same as add(component).
        this.add(headerLabel, null);
        add( siteToSiteLabel );
        this.add(siteToSiteDescription, null);
        add( remoteAccessLabel );
        this.add(remoteAccessDescription, null);
        this.add(infoImage, null);
        this.add(noteText, null);
        add( siteToSiteImage );
        add( remoteAccessImage );
        // Bounds can be set after the add because a null layout never recomputes them.
        introText.setBounds( 20, 20, 500, 20);
        siteToSiteLabel.setBounds( new Rectangle( 26, 57, 300, 20 ) );
        siteToSiteLabel.setFont(UiConstants.labelFont);
        remoteAccessLabel.setBounds( new Rectangle( 22, 183, 300, 20 ) );
        remoteAccessLabel.setFont(UiConstants.labelFont);
    }
}
