/*
 * Builds a form for changing two passwords, the privileged mode password and the Telnet password,
 * each in its own bordered section. Each section has a checkbox and old, new and confirm fields
 * masked with '*'. No listeners or checks are attached here. The Telnet checkbox label is first
 * set as a template containing {0} and is then filled in by the constructor.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.FirewallUtils;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;

public final class PasswordChangePanel extends Panel {

  AlignedLabel descriptionLabel = new AlignedLabel();
  BorderedPanel enablePanel = new BorderedPanel();
  Checkbox  enableCheckbox = new Checkbox();
  PairWidget oldEnableField = new PairWidget();
  PairWidget newEnableField = new PairWidget();
  PairWidget confirmEnableField = new PairWidget();
  Label oldEnableLabel = new Label();
  Label newEnableLabel = new Label();
  Label confirmEnableLabel = new Label();

  BorderedPanel telnetPanel = new BorderedPanel();
  Checkbox telnetCheckbox = new Checkbox();
  PairWidget oldTelnetField = new PairWidget();
  PairWidget newTelnetField = new PairWidget();
  PairWidget confirmTelnetField = new PairWidget();
  Label oldTelnetLabel = new Label();
  Label newTelnetLabel = new Label();
  Label confirmTelnetLabel = new Label();

  public PasswordChangePanel() {
    try {
      buildLayout();
      // Must run after buildLayout, which sets the template label with {0}; reversing the order
      // would overwrite the filled-in text with the raw template.
      telnetCheckbox.setLabel(FeatureFlags.formatMessage(telnetCheckbox.getLabel()));
      // Both this line and the one above sit in the same try block, so an exception in buildLayout
      // skips them and leaves the template label and an empty description.
      descriptionLabel.setText("Change the privileged mode and Telnet passwords.");
    } catch (Exception e) { e.printStackTrace(); }
  }

  void buildLayout() throws Exception {
    setLayout(null);
    setSize(580,380);
    enablePanel.setTitle("Enable Password");
    enablePanel.setOption(0);
    enablePanel.setLayout(null);
    add(enablePanel);
    // The enable section covers y 25 to 200 and the Telnet section covers y 200 to 375, stacked
    // inside the 380-pixel panel.
    enablePanel.setBounds(12,25,550,175);
    // The product name is read once, when the layout is built.
    enableCheckbox.setLabel("Change the privileged mode password.  This " +
    			    "is also the password to log into " +
    			    FirewallUtils.getProductName() + ".");
    enablePanel.add(enableCheckbox);
    // A y of -5 lifts the checkbox onto the section's border line.
    enableCheckbox.setBounds(5,-5,520,30);
    // Each password field echoes '*'. Fields sit at x 250 and labels at x 70, on rows at y 30, 65
    // and 100 in both sections.
    oldEnableField.setEchoChar('*');
    enablePanel.add(oldEnableField);
    oldEnableField.setBounds(250,30,180,28);
    newEnableField.setEchoChar('*');
    enablePanel.add(newEnableField);
    newEnableField.setBounds(250,65,180,28);
    confirmEnableField.setEchoChar('*');
    enablePanel.add(confirmEnableField);
    confirmEnableField.setBounds(250,100,180,28);
    oldEnableLabel.setText("Old Password:");
    enablePanel.add(oldEnableLabel);
    oldEnableLabel.setBounds(70,30,100,30);
    newEnableLabel.setText("New Password:");
    enablePanel.add(newEnableLabel);
    newEnableLabel.setBounds(70,65,100,30);
    confirmEnableLabel.setText("Confirm New Password:");
    enablePanel.add(confirmEnableLabel);
    confirmEnableLabel.setBounds(70,100,170,30);
    telnetPanel.setTitle("Telnet Password");
    telnetPanel.setOption(0);
    telnetPanel.setLayout(null);
    add(telnetPanel);
    telnetPanel.setBounds(12,200,550,175);
    telnetCheckbox.setLabel("Change the password to access the {0} " + 
			    "console. ");
    telnetPanel.add(telnetCheckbox);
    telnetCheckbox.setBounds(5,-5,310,30);
    oldTelnetField.setEchoChar('*');
    telnetPanel.add(oldTelnetField);
    oldTelnetField.setBounds(250,30,180,28);
    newTelnetField.setEchoChar('*');
    telnetPanel.add(newTelnetField);
    newTelnetField.setBounds(250,65,180,28);
    confirmTelnetField.setEchoChar('*');
    telnetPanel.add(confirmTelnetField);
    confirmTelnetField.setBounds(250,100,180,28);
    oldTelnetLabel.setText("Old Password:");
    telnetPanel.add(oldTelnetLabel);
    oldTelnetLabel.setBounds(70,30,100,30);
    newTelnetLabel.setText("New Password:");
    telnetPanel.add(newTelnetLabel);
    newTelnetLabel.setBounds(70,65,100,30);
    confirmTelnetLabel.setText("Confirm New Password:");
    telnetPanel.add(confirmTelnetLabel);
    confirmTelnetLabel.setBounds(70,100,170,30);
    // Added last and placed at y 0 to 20, above the enable section, which starts at y 25.
    add(descriptionLabel);
    descriptionLabel.setBounds(15,0,500,20);
  }

}
