/*
 * A check-box wizard page whose primary handler is a ProfileNameField wrapped around the given
 * text field, using the wizard's context.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.pdm.ikev2.wizard.ProfileNameField;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

import javax.swing.JTextField;

public class AuthServerStep extends CheckBoxPage {
  public AuthServerStep(WizardDataModel wizard, JTextField combo) {
    super(wizard);
    primaryHandler = new ProfileNameField(combo, wizard.getContext());
  }
}
