/*
 * Lays out the exit confirmation form at absolute bounds: a question icon, question and hint text
 * built around FirewallUtils.getProductName, a warning that account data stays cached in the
 * browser, an always-show checkbox, and Yes and No buttons. No listeners are attached here; the
 * buttons and checkbox are package fields.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Panel;

public class ExitConfirmPanel extends Panel {
  Button yesButton = new Button();
  symantec.itools.widgets.AlignedLabel questionLabel = new symantec.itools.widgets.AlignedLabel();
  Checkbox alwaysShowCheck = new Checkbox();
  symantec.itools.widgets.AlignedLabel warningText = new symantec.itools.widgets.AlignedLabel();
  Button noButton = new Button();
  ImagePanel icon = new ImagePanel();
  symantec.itools.widgets.AlignedLabel exitHintText = new symantec.itools.widgets.AlignedLabel();

  /**
   * If layoutComponents throws, the trace is printed and construction continues, so the icon image
   * is still set on a possibly partial form.
   */
  public ExitConfirmPanel() {

    try {
      layoutComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    icon.setImage(PDMImages.question32);
  }

  void layoutComponents() throws Exception {
    // A null layout is what lets each setBounds call below fix the component's position and size.
    setLayout(null);
    setSize(500, 248);

    yesButton.setLabel("Yes");
    add(yesButton);
    yesButton.setBounds(125, 201, 110, 26);

    questionLabel.setText("Are you sure you want to exit Cisco " +
                          FirewallUtils.getProductName() + "?");
    add(questionLabel);
    questionLabel.setBounds(78, 30, 400, 24);

    alwaysShowCheck.setLabel("Always display this dialog before exiting from " +
                            FirewallUtils.getProductName() + ".");
    add(alwaysShowCheck);
    alwaysShowCheck.setBounds(78, 150, 360, 28);

    warningText.setText("If you choose to exit, remember to close all browser windows since your account information is still cached by the browser "+
                        "and will remain in its memory until you close it.");
    add(warningText);
    // Only the warning text gets labelFont; the other labels keep their default font.
    warningText.setFont(UiConstants.labelFont);
    warningText.setBounds(78, 64, 400, 60);

    noButton.setLabel("No");
    add(noButton);
    noButton.setBounds(275, 201, 110, 26);

    add(icon);
    icon.setBounds(21, 52, 32, 32);

    exitHintText.setText("Click Yes to exit "+FirewallUtils.getProductName()+
                         " or No to continue using "+FirewallUtils.getProductName()+".");
    add(exitHintText);
    exitHintText.setBounds(78, 129, 400, 29);

  }
}
