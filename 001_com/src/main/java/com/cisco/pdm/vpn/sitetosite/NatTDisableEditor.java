/*
 * Maps one checkbox to the crypto map entry's NAT-T disable flag: loading copies the entry's flag
 * into the box, saving copies the box's state back, and the box is the anchor component the row
 * reports.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Binds a checkbox to the NAT-T disable setting of the crypto map entry ("nat-t-disable").
 */
public class NatTDisableEditor extends CryptoMapRowBase {
  private JCheckBox natTBox;

  public NatTDisableEditor(JCheckBox natTBox, IpsecL2lProfile profile) {
    super(profile);
    this.natTBox = natTBox;
  }

  @Override
  public void saveToConnection(DynamicCryptoMapEntry entry) {
    entry.setDisableNat(natTBox.isSelected());
  }

  @Override
  public void loadFromConnection(DynamicCryptoMapEntry entry) {
    natTBox.setSelected(entry.getDisableNat());
  }

  @Override
  public String[] getKeywords() {
    // The nat-t-disable keyword under the map prefix, then the checkbox's label.
    return new String[] {getMapPrefix() + " nat-t-disable",
                         natTBox.getText()};
  }

  @Override
  protected JComponent getAnchor() {
    return natTBox;
  }
}
