/*
 * Base step that builds a PreSharedKeyEditor around a masked password field and installs it as the
 * CheckBoxPage's primary handler.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.authentication.ui.PreSharedKeyEditor;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;
import com.cisco.pdm.vpn.wizard.WizardDataModel;
import com.cisco.swing.field.MaskedPasswordField;

/**
 * This is an extended step for the Site to Site wizard
 */
class TrafficStepBase extends CheckBoxPage {

    private PreSharedKeyEditor trafficPanel;

    TrafficStepBase(WizardDataModel wizard, MaskedPasswordField pasField) {
        super(wizard);
        // createTrafficPanel is overridable and runs during construction, so an override executes
        // before its own class's field initializers.
        primaryHandler = createTrafficPanel(pasField);
    }

    protected PreSharedKeyEditor createTrafficPanel(MaskedPasswordField pasField) {
        // The field is set only by this base factory.
        trafficPanel = new PreSharedKeyEditor(pasField, ((WizardDataModel)callback).getContext());
        return trafficPanel;
    }

    /**
     * @return the trafficPanel
     */
    public PreSharedKeyEditor getTrafficPanel() {
        return trafficPanel;
    }

}
