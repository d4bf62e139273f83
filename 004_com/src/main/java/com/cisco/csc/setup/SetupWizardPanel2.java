/*
 * Launch page for the setup wizard: intro text, a description, a link label and a button, all
 * placed with absolute bounds. Pressing the button runs launchWizard, which stops if AppContext
 * reports unapplied changes. Otherwise it opens a modal dialog holding a new SetupWizardPanel,
 * wired to a SetupWizardPage for the current device. The ApplicablePanel methods mostly do
 * nothing, and panelNeedsToBeApplied always returns false. paint draws a watermark in the
 * bottom-right corner.
 */
package com.cisco.csc.setup;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.ApplicablePanel;
import com.cisco.pdm.gui.widgets.LinkLabel;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import symantec.itools.widgets.AlignedLabel;

public final class SetupWizardPanel2 extends Panel 
    implements ApplicablePanel, ActionListener {
    private Label introLabel =
        new Label("Click on the Launch Setup wizard button below to start " + 
                    "the wizard.");
    private Button launchButton = new Button("Launch Setup Wizard");   
    /**
     * Package-visible; this class sets only its font and bounds.
     */
    LinkLabel wizardUrlLink = new LinkLabel();

    private AlignedLabel descriptionText = new AlignedLabel(
                    "Setup wizard assists you in getting your CSC configured " +
                    "and running.  Use this wizard to activate features and " +
                    "configure IP address notification and password settings." +
                    "\n\n" +
                    "Activation codes are required to enable features on " +
                    "CSC.  If you have not received activation codes, you " +
                    "may use the following URL.");

    public SetupWizardPanel2() {
        try {
            initComponents();
         }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initComponents() throws Exception {
        // set the layout
        setLayout(null);
        // Fixed at 771 by 462 pixels, which paint uses to place the watermark.
        setSize(771, 462);

        introLabel.setBounds(20, 10, 500, 20);

        descriptionText.setBounds(20, 45, 480, 130);
        // This later call replaces the earlier bounds, so the text ends up 90 pixels high.
        descriptionText.setBounds(new Rectangle(20, 45, 480, 90));

        add(introLabel);
        add(descriptionText);
        
        // set link label bounds
        wizardUrlLink.setFont(new Font("Dialog", 1, 12));
        wizardUrlLink.setBounds(new Rectangle(21, 132, 200, 23));
    

        // set button bounds
        launchButton.setFont(UiConstants.labelFont);
        launchButton.setBounds(new Rectangle(201, 170, 182, 25));
        launchButton.addActionListener(this);
        
        add(wizardUrlLink);
        add(launchButton);
    }

    public void actionPerformed(ActionEvent event) {
        // Only the launch button is handled; other event sources are ignored.
        if (event.getSource() == launchButton) {
            launchWizard();
        } 
    }

/*
* Overridden to paint the watermark
    */

    public void paint(Graphics g) {
        // The 400 by 400 image is anchored at the bottom-right; at the default 771 by 462 it is
        // drawn from (371, 62).
        int width = getSize().width;
        int height= getSize().height;
        g.drawImage(PDMImages.newwatermarkVPN, width - 400, height - 400, 400, 400, this);
    }

/*
* ApplicablePanel interface
    */

    public void applyChanges() {
    }

    /**
     * Nothing to discard; the page holds no configuration state.
     */
    public void discardChanges() {
    }
    
    public String getHelpModule(){
        return "config_wizards_vpn_wizard";
    }
    
    /**
     * Always reports no pending changes.
     */
    public boolean panelNeedsToBeApplied() {
        return false;
    }

    public void showing() {
    }

    public void launchWizard() {
        AppContext ctx = AppContext.getMainInstance();
        AppContext.getMainInstance();
        // When checkPendingChanges returns false, the method returns without opening the wizard,
        // and the user sees the message passed in.
        if (!ctx.checkPendingChanges(
            "There are changes to the configuration that have not been " +
            "applied to the device.  Please apply or discard the "+
            "changes before proceeding further.")) {
            return;
        }
        ModalDialog dlg = new ModalDialog(CliContext.getFrame(), "CSC Setup Wizard",  true);
        SetupWizardPanel wiz = new SetupWizardPanel();
        AppContext.getMainInstance();
        // The SetupWizardPage is not kept here; it links the wizard panel, the device and the
        // dialog when it is built.
        new SetupWizardPage(wiz, 
                AppContext.getDevice(),
                dlg);
        // The dialog is sized to the wizard before the wizard is added, so the dialog matches the
        // wizard panel's size.
        dlg.setSize(wiz.getSize());
        dlg.add(wiz);
        dlg.setVisible(true);
    }
    public String getCurrentPath() {
        return "";
    }
    /**
     * Reports the path as done without navigating anywhere.
     */
    public void autoBrowseTo(String path) {
        DMBrowser.completedAutoBrowsing(path);
    }
    public void updateBrowser() {
        DMBrowser.updateBrowser();
    }
}
