/*
 * Hosts the VPN wizard in a WizardPanel sized 850 by 510 with an image. Page navigation is handed
 * to a VpnWizard built for the current device.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.wizard.WizardPanel;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.TitledDialog;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class VpnWizard2 extends WizardPanel
{
    protected JLabel headerLabel;
    private ManagerApplet context;
    private boolean optionFlag;
    
    public VpnWizard2(final TitledDialog titledDialog, final ManagerApplet managerApplet) {
        // Passes false for the option flag.
        this(titledDialog, managerApplet, false);
    }
    
    public VpnWizard2(final TitledDialog titledDialog, final ManagerApplet context, final boolean optionFlag) {
        this.context = context;
        this.optionFlag = optionFlag;
        this.initWizard(titledDialog);
    }
    
    public void initWizard(final TitledDialog titledDialog) {
        this.setWizardSize(new Dimension(850, 510));
        this.setImage(ImageResources.loadImage("vpnWizard.gif"));
        // The sequence is created before buildLayout and installed as navigator after it. start(0)
        // runs last, once both are in place, and opens page index 0.
        final VpnWizard wizardSequence = new VpnWizard(this, MainFrameController.currentDevice(), titledDialog, this.context, this.optionFlag);
        this.buildLayout(true);
        this.setNavigator(wizardSequence);
        this.start(0);
        this.setBorder(BorderFactory.createEmptyBorder());
    }
}
