/*
 * Maps one checkbox to the crypto map entry's reverse route flag: loading sets the box from the
 * entry, saving writes the box's state back, and the box serves as the row's anchor component.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Binds a checkbox to the reverse route injection setting of the crypto map entry ("reverse-route").
 */
public class ReverseRouteEditor extends CryptoMapRowBase {
  private JCheckBox reverseRouteBox;

  public ReverseRouteEditor(JCheckBox reverseRouteBox, IpsecL2lProfile profile) {
    super(profile);
    this.reverseRouteBox = reverseRouteBox;
  }

  @Override
  public void saveToConnection(DynamicCryptoMapEntry entry) {
    entry.setEnableReverseRoute(reverseRouteBox.isSelected());
  }

  @Override
  public void loadFromConnection(DynamicCryptoMapEntry entry) {
    reverseRouteBox.setSelected(entry.getEnableReverseRoute());
  }

  @Override
  public String[] getKeywords() {
    // The reverse-route keyword under the map prefix, followed by the checkbox's label.
    return new String[] {getMapPrefix() + " reverse-route",
                         reverseRouteBox.getText()};
  }

  @Override
  protected JComponent getAnchor() {
    return reverseRouteBox;
  }
}
