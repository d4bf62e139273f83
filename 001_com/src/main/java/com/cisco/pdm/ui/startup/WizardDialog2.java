/*
 * Builds the modal Startup Wizard window: a WizardPanel with a set size and watermark is driven by
 * a StartupWizard navigator, and a listener on the panel disposes the window once the navigator
 * reports it is finished.
 */
package com.cisco.pdm.ui.startup;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.interfaces2.StartupWizard;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.wizard.WizardPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;

/**
 * The modal Startup Wizard window: a WizardPanel driven by interfaces2.StartupWizard. The window
 * closes once the wizard reports it is finished (after Finish, or Cancel confirmed with Exit).
 */
public class WizardDialog2 extends TitledDialog {

    private final StartupWizard navigator;

    public WizardDialog2(Frame parent, ManagerApplet context) {
        super(parent, "Startup Wizard", true);

        WizardPanel wizardPanel = new WizardPanel();
        wizardPanel.setWizardSize(new Dimension(880, 520));
        wizardPanel.setImage(ImageResources.watermarkStartupIcon.getImage());

        navigator = new StartupWizard(wizardPanel, context, false);

        wizardPanel.buildLayout(true);
        wizardPanel.setNavigator(navigator);
        // The panel starts at page index 0 only after its layout is built and its navigator is
        // set.
        wizardPanel.start(0);
        wizardPanel.setBorder(BorderFactory.createEmptyBorder());
        wizardPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Every action event from the panel reaches this listener, but the window closes
                // only when the navigator says the wizard is finished.
                if (navigator.isFinished()) {
                    dispose();
                }
            }
        });

        getContentPane().add(wizardPanel);
        // Packing after the panel is added sizes the window to it, and the centring over the
        // parent then uses that size.
        pack();
        setLocationRelativeTo(parent);
    }
}
