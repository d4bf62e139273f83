/*
 * Keeps one checkbox in step with the validate-ICMP-errors setting of a crypto map entry, loading
 * the stored Boolean into the box and saving the box state back.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class IcmpErrorsItem extends CryptoMapRowBase {
  private JCheckBox validateIcmpBox;

  public IcmpErrorsItem(JCheckBox validateIcmpBox, IpsecL2lProfile profile) {
    super(profile);
    this.validateIcmpBox = validateIcmpBox;
  }

  @Override
  public void saveToConnection(DynamicCryptoMapEntry entry) {
    entry.getValidateIcmpErrorsSetting().setValue(validateIcmpBox.isSelected());
  }

  @Override
  public void loadFromConnection(DynamicCryptoMapEntry entry) {
    validateIcmpBox.setSelected(
        entry.getValidateIcmpErrorsSetting().getValue().booleanValue());
  }

  @Override
  public String[] getKeywords() {
    // The first keyword is the command text built from getMapPrefix(); the second is the
    // checkbox's own label text.
    return new String[] {getMapPrefix() + " validate-icmp-errors",
                         validateIcmpBox.getText()};
  }

  @Override
  protected JComponent getAnchor() {
    return validateIcmpBox;
  }
}
