/*
 * Wizard step that hosts a single HaWizardPanel built at construction, hides the controller's
 * Apply and Reset buttons when opened, and always reports itself valid with nothing to update.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;

public class EmbeddedPanelStep extends PanelController {
    HaWizardPanel contentPanel;
    
    /**
     * @param mainFrameController
     * @param context 
     * @param standby
     */
    public EmbeddedPanelStep(TabPage mainFrameController, ManagerApplet context, boolean standby) {
        super(mainFrameController, context);
        // The panel is created once here, so every createContent call returns this same instance.
        contentPanel = new HaWizardPanel(context, standby);        
    }

    /**
     * Empty.
     */
    @Override
    public void onUpdate() {
    }

    /** {@inheritDoc} */
    @Override
    public boolean isValid() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void onOpen() {
        // hides the apply and reset buttons
        getApplyButton().setVisible(false);
        getResetButton().setVisible(false);
    }

    /** {@inheritDoc} */
    @Override
    public Container createContent() {
        return contentPanel;   
    }
}
