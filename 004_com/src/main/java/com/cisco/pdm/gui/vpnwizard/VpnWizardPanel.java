/*
 * Renders the VPN wizard start page: an intro line, site-to-site and remote access descriptions
 * with icons, a note, and a launch button. Clicking the button runs launchWizard. It stops with a
 * message if the device's event log reports enabled or if pending changes are not settled.
 * Otherwise it opens a modal dialog holding a new VpnWizardFrame, which is handed to
 * VpnWizardPanel2. The ApplicablePanel methods hold no changes, and panelNeedsToBeApplied always
 * returns false.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.ApplicablePanel;
import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import symantec.itools.widgets.AlignedLabel;

public final class VpnWizardPanel extends Panel implements
    ApplicablePanel, ActionListener
{
    Label siteToSiteLabel = new Label("Site-to-Site VPN");
    ImagePanel siteToSiteIcon = new ImagePanel(PDMImages.newuscVPN);
    ImagePanel remoteAccessIcon = new ImagePanel(PDMImages.newuscVPNRemote);
    Label remoteAccessLabel = new Label("Remote Access VPN.");
    Label introLabel = new Label(
        "Use this wizard to configure site-to-site VPN tunnels " +
        " and remote access VPN tunnels.");
    Button launchButton = new Button("Launch VPN Wizard");
    AlignedLabel siteToSiteText = new AlignedLabel();
    AlignedLabel remoteAccessText = new AlignedLabel();
    Label blankLabel = new Label();
    AlignedLabel noteText = new AlignedLabel();
    ImagePanel infoIcon = new ImagePanel(PDMImages.informational16);

    public VpnWizardPanel()
    {
        try
        {
            // Any exception from building the components is printed and swallowed. The panel is
            // still constructed, possibly with only some children added.
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    //Component initialization
    public void initComponents()
        throws Exception
    {
        this.setLayout(null);
        // The platform name is read once here and built into both description texts.
        siteToSiteText.setText("Use this option to create a VPN tunnel " +
            "from this " + FirewallUtils.getPlatformName() +
           " to another VPN device.  To complete this " +
           "configuration, you need to know the IP address " +
           "of the peer device and the pre-shared key or the trustpoint " +
           "name configured on it.");
        siteToSiteText.setOption(0);
        siteToSiteText.setBounds(new Rectangle(53, 104, 290, 107));
        remoteAccessText.setBounds(new Rectangle(52, 242, 290, 66));
        remoteAccessText.setText("Use this option to configure a Remote " +
            "Access VPN tunnel to this " + FirewallUtils.getPlatformName() + ".  "
                + "To complete this configuration, you must know " +
           "the pre-shared key or the trustpoint name necessary "
           + "for this tunnel.");
        blankLabel.setFont(UiConstants.labelFont);
        blankLabel.setText("");
        blankLabel.setBounds(new Rectangle(413, 49, 109, 32));
        launchButton.setFont(UiConstants.labelFont);
        noteText.setText(
            "       Only new VPN configurations can be " +
            "created using this wizard.  To edit an existing configuration, " +
            "switch to the Feature mode and select VPN.");
        noteText.setBounds(new Rectangle(62, 345, 290, 66));
        infoIcon.setBounds(new Rectangle(32, 345, 20, 20));
        this.add(siteToSiteLabel);
        this.add(introLabel);
        this.add(siteToSiteIcon);
        this.add(remoteAccessIcon);
        this.add(remoteAccessLabel);
        this.add(blankLabel, null);
        this.add(launchButton);
        this.add(siteToSiteText, null);
        this.add(remoteAccessText, null);
        this.add(infoIcon, null);
        this.add(noteText, null);
        introLabel.setBounds(20, 20, 500, 20);
        siteToSiteLabel.setBounds(new Rectangle(32, 80, 300, 20));
        siteToSiteLabel.setFont(UiConstants.labelFont);
        siteToSiteIcon.setBounds(400, 90, 200, 100);
        remoteAccessLabel.setBounds(new Rectangle(32, 218, 300, 20));
        remoteAccessLabel.setFont(UiConstants.labelFont);
        remoteAccessIcon.setBounds(400, 238, 200, 100);
        launchButton.setBounds(new Rectangle(290, 420, 182, 25));
        // The panel listens to its own button. actionPerformed checks the event source, so only
        // this button triggers launchWizard.
        launchButton.addActionListener(this);
        this.setSize(771, 462);
    }

    public void actionPerformed(ActionEvent event)
    {
        if(event.getSource() == launchButton)
        {
            launchWizard();
        }
    }

    public void paint(Graphics g)
    {
        int w = getSize().width;
        int h = getSize().height;
        // Draws the watermark as a 400 by 400 square in the bottom-right corner. At the 771 by 462
        // size set above, it starts at (371, 62). A panel smaller than 400 gives negative offsets,
        // so part of the image falls outside.
        g.drawImage(PDMImages.newwatermarkVPN, w - 400, h-400, 400, 400, this);

    }

    /**
     * Left empty. Together with panelNeedsToBeApplied returning false, this page has no pending
     * changes of its own.
     */
    public void applyChanges()
    {

    }

    public void discardChanges()
    {

    }

    public String getHelpModule()
    {
        return "config_wizards_vpn_wizard";
    }

    public boolean panelNeedsToBeApplied()
    {
        return false;
    }

    public void showing()
    {

    }


    public void launchWizard()
    {
        AppContext.getMainInstance();
        // The device's eventLog flag is checked first. When it is enabled, the wizard is refused
        // with a type 2 message and nothing else runs.
        if(AppContext.getDevice().eventLog.getEnabled())
        {
            String msg = FirewallUtils.getProductName() +
                " has found that the Easy VPN Remote feature is enabled " +
                "on your firewall. VPN Wizard, which configures your " +
                "firewall as a VPN headend device, is disabled as a result.";

            PromptDialog.displayMessage(this, msg, 2);

            return;
        }

        AppContext mainInstance = AppContext.getMainInstance();
        AppContext.getMainInstance();
        // checkPendingChanges is given the message to show. A false result means unapplied changes
        // remain, so the wizard is not opened.
        boolean ok = mainInstance.checkPendingChanges(
            "There are changes to the configuration that have not been " +
            "applied to the device.  Please apply or discard the changes " +
            "before proceeding further.");

        if (!ok)
        {
            return;
        }

        // The dialog is owned by the CLI frame and is created modal.
        ModalDialog d = new ModalDialog( CliContext.getFrame(),
            "VPN Wizard", true);

        VpnWizardFrame f = new VpnWizardFrame();

        AppContext.getMainInstance();
        // VpnWizardPanel2 receives the frame, the device and the dialog; no reference to it is
        // kept here.
        new VpnWizardPanel2(f, AppContext.getDevice(), d);
        // The dialog takes the frame's size before the frame is added and shown.
        d.setSize(f.getSize());
        d.add(f);
        d.setVisible(true);
    }

    public String getCurrentPath()
    {
        return "";
    }
    public void autoBrowseTo(String path)
    {
        // Reports at once that auto-browsing to the given path is complete, without moving
        // anywhere on this page.
        DMBrowser.completedAutoBrowsing(path);
    }
    public void updateBrowser()
    {
        DMBrowser.updateBrowser();
    }
}
