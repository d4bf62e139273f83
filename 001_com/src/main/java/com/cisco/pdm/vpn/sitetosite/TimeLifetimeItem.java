/*
 * Edits a crypto map entry's SA lifetime as hours, minutes and seconds in three text fields,
 * storing a single total in seconds. isConnectionValid checks each field's range and then the
 * total, which must lie between 120 seconds and Integer.MAX_VALUE.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class TimeLifetimeItem extends CryptoMapRowBase {
  private JTextField hoursField;
  private JTextField minutesField;
  private JTextField secondsField;

  public TimeLifetimeItem(JTextField hoursField,
                          JTextField minutesField,
                          JTextField secondsField,
                          IpsecL2lProfile profile) {
    super(profile);
    this.hoursField = hoursField;
    this.minutesField = minutesField;
    this.secondsField = secondsField;
    addComponent(this.hoursField);
    addComponent(this.minutesField);
    addComponent(this.secondsField);
  }

  @Override
  public void saveToConnection(DynamicCryptoMapEntry entry) {
    // Stores total seconds; for example, 8, 0 and 0 give 28800. The text is parsed without
    // trimming, so it must be digits of the kind isConnectionValid accepts.
    entry.setSaLifetime(Integer.parseInt(hoursField.getText())*
                        3600+
                        Integer.parseInt(minutesField.getText())*
                        60+
                        Integer.parseInt(secondsField.getText()));
  }

  @Override
  public void loadFromConnection(DynamicCryptoMapEntry entry) {
    // Splits the total back; for example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds.
    int tf = entry.getSaLifetime();
    int h = tf / 3600;
    int minute = (tf % 3600) / 60;
    int s = tf % 60;
    hoursField.setText("" + h);
    minutesField.setText("" + minute);
    secondsField.setText("" + s);
  }

  @Override
  public String[] getKeywords() {
    return new String[] { getMapPrefix() + " security-association lifetime seconds", "Time", "Security Association Lifetime" };
  }

  @Override
  protected JComponent getAnchor() {
    // The registered label is the one attached to the panel that holds the three fields.
    addComponent(findLabelFor((JComponent)hoursField.getParent()));
    return hoursField;
  }

  @Override
  protected boolean isConnectionValid(DynamicCryptoMapEntry entry) {
    hoursField.setName("value of hours");
    minutesField.setName("value of minutes");
    secondsField.setName("value of seconds");
    // Hours must be 0 to 596523, and minutes and seconds 0 to 59. The last argument is the
    // device's SA lifetime in seconds divided by 3600.
    if(! MessageDialogs.validateIntegerLimit(hoursField,
                                 hoursField, 0, 596523, MainFrameController.currentDevice().getFeatureConfig().getSecurityAssociation().getLifetimeInSeconds()/3600))
      return false;
    if(!MessageDialogs.validateInteger(minutesField,
                                  minutesField, 0, 59))
      return false;
    if(!MessageDialogs.validateInteger(secondsField,
                                  secondsField, 0, 59))
      return false;
    // The sum is done in long so it cannot wrap. 596523 hours, 59 minutes and 59 seconds give
    // 2147486399, above Integer.MAX_VALUE, so they are rejected. 0:1:59 is 119 seconds and falls
    // under the 120-second floor.
    long hours = 0;
    long minutes = 0;
    long seconds =0;
    try {
      hours = Integer.parseInt(hoursField.getText());
      minutes = Integer.parseInt(minutesField.getText());
      seconds = Integer.parseInt(secondsField.getText());
    }
    catch (NumberFormatException ex) {
      return false;
    }
    long lifetime= hours* 3600+minutes*60+seconds;
    if (lifetime>Integer.MAX_VALUE||lifetime<2*60) {
      StandardDialog2.showMessage(hoursField,
                                           "Security Association Lifetime must be between 2 minutes and 596523 hours.",
                                           2);
      secondsField.selectAll();
      secondsField.requestFocus();
      return false;
    }
    return true;
  }

}
