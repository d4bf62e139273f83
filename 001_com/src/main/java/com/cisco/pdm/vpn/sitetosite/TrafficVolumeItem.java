/*
 * Edits a crypto map entry's SA traffic volume in kilobytes together with an unlimited flag. While
 * unlimited is checked, the number is neither saved nor validated.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class TrafficVolumeItem extends CryptoMapRowBase {
  private JTextField volumeField;
  private JCheckBox unlimitedCheckBox;

  public TrafficVolumeItem(JTextField volumeField,
                           JCheckBox unlimitedCheckBox,
                           IpsecL2lProfile profile) {
    super(profile);
    this.volumeField = volumeField;
    this.unlimitedCheckBox = unlimitedCheckBox;
  }

  @Override
  public void saveToConnection(DynamicCryptoMapEntry entry) {
    // Choosing unlimited only sets the flag and leaves the previously stored volume in the entry.
    if(unlimitedCheckBox.isSelected())
      entry.setSaVolumeUnlimited(true);
    else {
      entry.setSaVolume(Integer.parseInt(volumeField.getText().trim()));
      entry.setSaVolumeUnlimited(false);
    }
  }

  @Override
  public void loadFromConnection(DynamicCryptoMapEntry entry) {
    if(entry.isSaVolumeUnlimited()) {
      unlimitedCheckBox.setSelected(true);
      volumeField.setEnabled(false);
    }
    else {
      // The finite case fills the text only, leaving the checkbox and the field's enabled state as
      // they were.
      volumeField.setText("" + entry.getSaVolume());
    }
  }

  @Override
  public String[] getKeywords() {
    return new String[] {getMapPrefix() +
                         " security-association lifetime kilobytes",
                         volumeField.getName(),
                         "Security Association Lifetime"};
  }

  @Override
  protected JComponent getAnchor() {
    return volumeField;
  }

  @Override
  protected boolean isConnectionValid(DynamicCryptoMapEntry entry) {
    if (!unlimitedCheckBox.isSelected()) {
      volumeField.setName("traffic volume");
      // Accepts 10 up to Integer.MAX_VALUE. A further argument comes from the device's SA lifetime
      // kilobytes value.
      return MessageDialogs.validateIntegerLimit(volumeField, volumeField, 10, Integer.MAX_VALUE, MainFrameController.currentDevice().getFeatureConfig().getSecurityAssociation().getLifetimeInKBytesValue());
    }
    return true;
  }
}
