/*
 * Dialog-side wizard container for the module setup wizard. It picks a taller size when the
 * version check reports 6.6 or later, then creates a SetupWizardPanel. That panel's constructor
 * adds each page to this wizard, and only after that are the layout built, the panel installed as
 * navigator and the wizard started at its first page.
 */
package com.cisco.config.ui;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.TrendMicroManager;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.wizard.WizardPanel;

import java.awt.Dimension;

import javax.swing.BorderFactory;

public class SetupWizardDialog extends WizardPanel {
    public SetupWizardDialog(TitledDialog dialog, ManagerApplet context) {
        initialize(dialog, context);
    }

    /**
     * The navigator is created before buildLayout and start because its constructor calls addPage
     * on this wizard to register the pages.
     */
    public void initialize(TitledDialog dialog, ManagerApplet context) {
        if (TrendMicroManager.getInstance(MainFrameController.getInstance2().getConfigModel())
                             .isVersion66OrLater()) {
            // Versions 6.6 and later get 69 extra pixels of height (595 against 526).
            setWizardSize(new Dimension(688, 595));
        } else {
            setWizardSize(new Dimension(688, 526));
        }

        setImage(ImageResources.trendSetupWizardIcon.getImage());

        SetupWizardPanel panel =
                new SetupWizardPanel(this, MainFrameController.currentDevice(), dialog, context);

        buildLayout(true);
        setNavigator(panel);
        start(0);
        setBorder(BorderFactory.createEmptyBorder());
    }
}
