/*
 * Wizard panel for the SSL VPN wizard. setupWizard() sizes it to 880 by 520, sets its image,
 * creates an SslVpnWizard navigator for the current device, builds the layout, attaches the
 * navigator and starts at page 0. The no-argument constructor only runs the empty initLayout(), so
 * setupWizard() must be called before that instance is used.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.wizard.WizardPanel;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class WizardDialog2 extends WizardPanel {
    protected JLabel messageLabel;

    public WizardDialog2() {
        try {
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public WizardDialog2(TitledDialog dialog, ManagerApplet context) {
        setupWizard(dialog, context);
    }

    public void setupWizard(TitledDialog dialog, ManagerApplet context) {
        setWizardSize(new Dimension(880, 520));

        setImage(ImageResources.sslVpnWizardImage);

        // The navigator is given this panel, the dialog and the context, then attached after
        // buildLayout and before start(0).
        SslVpnWizard nav = new SslVpnWizard(this, MainFrameController.getCurrentDevice(), dialog, context);

        buildLayout(true);
        setNavigator(nav);
        start(0);
        setBorder(BorderFactory.createEmptyBorder());
    }

    private void initLayout() throws Exception {
    }
}
