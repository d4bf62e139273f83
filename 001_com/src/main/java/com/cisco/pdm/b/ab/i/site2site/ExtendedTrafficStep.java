/*
 * Swaps the base step's pre-shared key editor for a PassphraseEditor by overriding the factory
 * method the base constructor calls.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.authentication.ui.PreSharedKeyEditor;
import com.cisco.pdm.vpn.sitetosite.PassphraseEditor;
import com.cisco.pdm.vpn.wizard.WizardDataModel;
import com.cisco.swing.field.MaskedPasswordField;

/**
 * This is an extended step for the Site to Site wizard
 */
class ExtendedTrafficStep extends TrafficStepBase {

    /**
     * Declared with no initializer on purpose: the base constructor assigns it through
     * createTrafficPanel, and an initializer would run afterwards and overwrite it.
     */
    private PassphraseEditor trafficPanel2;

    ExtendedTrafficStep(WizardDataModel wizard, MaskedPasswordField pasField) {
        super(wizard, pasField);
    }

    @Override
    protected PreSharedKeyEditor createTrafficPanel(MaskedPasswordField pasField) {

        trafficPanel2 = new PassphraseEditor(pasField, ((WizardDataModel)callback).getContext());
        return trafficPanel2;
        
    }

    /**
     * @return the trafficPanel
     */
    @Override
    public PassphraseEditor getTrafficPanel() {
        return trafficPanel2;
    }
}
