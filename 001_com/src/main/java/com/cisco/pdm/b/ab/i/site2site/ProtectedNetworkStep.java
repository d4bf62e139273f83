/*
 * A check-box wizard page whose primary handler is a TrustPointEditor built from the given
 * key-type combo and button. The editor is kept in a field for getNetworkField.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.ui.db.KeyTypeComboBox;
import com.cisco.pdm.authentication.ui.TrustPointEditor;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

import javax.swing.JButton;

class ProtectedNetworkStep
        extends CheckBoxPage {

  private TrustPointEditor networkObject;

  ProtectedNetworkStep(WizardDataModel wizard, KeyTypeComboBox checker, JButton editor) {
    super(wizard);
    primaryHandler = createNetworkField(checker, editor);
  }

  /**
   * This is called from the constructor, so an override runs before any subclass field
   * initializers.
   */
  protected TrustPointEditor createNetworkField(KeyTypeComboBox checker, JButton editor) {
    networkObject = new TrustPointEditor(checker, editor, ((WizardDataModel) model).getContext());
    return networkObject;
  }

  public TrustPointEditor getNetworkField() {
    return networkObject;
  }
}
