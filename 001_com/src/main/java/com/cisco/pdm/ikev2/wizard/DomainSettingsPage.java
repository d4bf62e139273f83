/*
 * Provides a CheckBoxPage built without a check box, whose primary handler is a ProfileNameField
 * bound to the inherited-value label.
 */
package com.cisco.pdm.ikev2.wizard;

import com.cisco.pdm.vpn.wizard.CheckBoxPage;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

import javax.swing.JTextField;

public class DomainSettingsPage extends CheckBoxPage {

    public DomainSettingsPage(
            WizardDataModel model, final JTextField inheritedLabel) 
    {
        super(model);
        primaryHandler = new ProfileNameField(inheritedLabel, model.getContext());
    }
}
