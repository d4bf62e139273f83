/*
 * A check-box wizard page for an optional extra interface, stored as the model's secondary policy,
 * or as null when the box is cleared. On construction it preselects the interface named inside,
 * falling back to the combo's highest-security interface. onEnter restores the box and combo from
 * the model and onLeave writes them back. Validation goes to the base class only while the box is
 * checked.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.vpn.sitetosite.CryptoMapInterfaceItem;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

import javax.swing.JCheckBox;

public class InsideInterfaceStep
        extends CheckBoxPage {

  private InterfaceComboBox interfaceCombo;
  private JCheckBox enableCheckBox;

  public InsideInterfaceStep(WizardDataModel wizard,
          JCheckBox enableCheckBox,
          InterfaceComboBox interfaceCombo) {
    super(wizard);
    this.interfaceCombo = interfaceCombo;
    this.enableCheckBox = enableCheckBox;
    primaryHandler = new CryptoMapInterfaceItem(interfaceCombo, wizard.getContext());
    selectInsideInterface();
  }

  protected void selectInsideInterface() {
    // The local named secondary holds the model's primary policy, which this step must not
    // preselect.
    FirewallInterface secondary = ((WizardDataModel) model).getPrimaryPolicy();
    FirewallInterface spec = interfaceCombo.findByName("inside");
    if (spec == null) {
      spec = interfaceCombo.getMaxSecurityInterface();
    }

    // This is an identity comparison: if the candidate is the same object as the primary policy,
    // the combo keeps its current selection.
    if (spec != null && spec != secondary) {
      interfaceCombo.setSelectedItem(spec);
    }
  }

  @Override
  public void onLeave() {
    if (enableCheckBox.isSelected()) {
      ((WizardDataModel) model).setSecondaryPolicy(interfaceCombo.getSelectedInterface());
    } else {
      ((WizardDataModel) model).setSecondaryPolicy(null);
    }

  }

  @Override
  public void onEnter() {
    enableCheckBox.setSelected(((WizardDataModel) model).getSecondaryPolicy() != null);
    // The box is checked only when a secondary policy exists, so the combo is restored only in
    // that case.
    if (enableCheckBox.isSelected()
            && ((WizardDataModel) model).getSecondaryPolicy() != null) {
      interfaceCombo.setSelectedItem(((WizardDataModel) model).getSecondaryPolicy());
    }
  }

  @Override
  public boolean isValid() {
    if (enableCheckBox.isSelected()) {
      return super.isValid();
    }
    return true;
  }
}
