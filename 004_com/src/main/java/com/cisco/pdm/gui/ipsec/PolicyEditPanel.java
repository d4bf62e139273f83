/*
 * Builds the fixed-position AWT form that the IKE policy dialog edits: priority, encryption, hash,
 * authentication, D-H group and a lifetime with unit. It also has a pair of grouped checkboxes
 * that choose between timed and unlimited lifetime. Its controls are package-private so
 * IkePolicyPanel can fill, read, move and enable them directly.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.pdm.gui.AppContext;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class PolicyEditPanel extends Panel
{
  TextField priorityField = new TextField();
  Choice encryptionChoice = new Choice();
  Choice hashChoice = new Choice();
  Choice authChoice = new Choice();
  Choice dhGroupChoice = new Choice();
  TextField lifetimeField = new TextField();
  Choice lifetimeUnitChoice = new Choice();

  Label priorityLabel = new Label();
  Label encryptionLabel = new Label();
  Label hashLabel = new Label();
  Label dhGroupLabel = new Label();
  Label lifetimeLabel = new Label();
  Label authLabel = new Label();
  CheckboxGroup authGroup = new CheckboxGroup();
  Checkbox timedCheckbox = new Checkbox();
  Checkbox unlimitedCheckbox = new Checkbox();

  /**
   * Layout failures are printed rather than thrown, so a partially built panel is still returned.
   */
  public PolicyEditPanel()
  {
    try
      {
        initialize();
      }
    catch(Exception e)
      {
        e.printStackTrace();
      }
  }

  /**
   * Uses a null layout, so every control's position comes only from the setBounds values below,
   * which IkePolicyPanel.layoutDialog reads and changes.
   */
  private void initialize() throws Exception
  {
    this.setLayout(null);
    this.setSize(new Dimension(490, 175));
    this.setLayout(null);
    priorityField.setBounds(new Rectangle(95, 25, 100, 28));
    encryptionChoice.addItem("des");
    encryptionChoice.addItem("3des");
    try
      {
        encryptionChoice.select(0);
      }
    catch(IllegalArgumentException ex)
    {}
    encryptionChoice.setBounds(new Rectangle(95, 63, 100, 28));
    hashChoice.addItem("sha");
    hashChoice.addItem("md5");
    try
    {
        hashChoice.select(0);
    }
    catch(IllegalArgumentException ex)
    {}  
    hashChoice.setBounds(new Rectangle(95, 106, 100, 28));
    authChoice.addItem("pre-share");
    authChoice.addItem("rsa-sig");
    authChoice.addItem("dsa-sig");
    try
    {
        authChoice.select(0);
    }
    catch(IllegalArgumentException ex)
    {}  
    authChoice.setBounds(new Rectangle(312, 26, 84, 28));
    // Kept as digit strings because the listener parses the selected item with Integer.parseInt.
    dhGroupChoice.addItem("1");
    dhGroupChoice.addItem("2");
    dhGroupChoice.addItem("5");
    dhGroupChoice.addItem("7");
    try
    {
        dhGroupChoice.select(0);
    }
    catch(IllegalArgumentException ex)
    {}
    dhGroupChoice.setBounds(new Rectangle(312, 64, 36, 28));
    // The default of 86400 is read in the first unit listed, seconds, since nothing else is
    // selected in the unit choice.
    lifetimeField.setText("86400");
    lifetimeField.setBounds(new Rectangle(331, 127, 58, 28));
    // The order of these items sets the indices 0 to 3 that pdmValidate switches on.
    lifetimeUnitChoice.addItem("seconds");
    lifetimeUnitChoice.addItem("minutes");
    lifetimeUnitChoice.addItem("hours");
    lifetimeUnitChoice.addItem("days");
    priorityLabel.setText("Priority:");
    priorityLabel.setBounds(new Rectangle(16, 25, 72, 28));
    encryptionLabel.setText("Encryption:");
    encryptionLabel.setBounds(new Rectangle(16, 63, 72, 28));
    hashLabel.setText("Hash:");
    hashLabel.setBounds(new Rectangle(16, 106, 72, 28));
    dhGroupLabel.setText("D-H Group:");
    dhGroupLabel.setBounds(new Rectangle(223, 63, 64, 28));
    lifetimeLabel.setText("Lifetime:");
    lifetimeLabel.setBounds(new Rectangle(226, 111, 67, 19));
    // Both boxes join one CheckboxGroup, so selecting one deselects the other and they act as a
    // timed or unlimited choice.
    timedCheckbox.setCheckboxGroup(authGroup);
    timedCheckbox.setBounds(new Rectangle(307, 127, 19, 23));
    unlimitedCheckbox.setCheckboxGroup(authGroup);
    unlimitedCheckbox.setLabel("  Unlimited");
    unlimitedCheckbox.setBounds(new Rectangle(307, 103, 82, 23));
    lifetimeUnitChoice.setBounds(new Rectangle(394, 129, 72, 22));
    this.add(encryptionChoice);
    this.add(priorityField);
    this.add(encryptionLabel);
    this.add(priorityLabel);
    this.add(hashLabel);
    this.add(hashChoice);
    this.add(authLabel);
    this.add(dhGroupLabel);
    this.add(lifetimeLabel);
    this.add(unlimitedCheckbox);
    this.add(lifetimeField);
    this.add(authChoice);
    this.add(dhGroupChoice);
    this.add(timedCheckbox);
    this.add(lifetimeUnitChoice);
    
    authLabel.setText("Authentication:");
    authLabel.setBounds(new Rectangle(223, 25, 82, 28));
    // Timed starts selected, so a new policy has the lifetime field enabled by default.
    authGroup.setSelectedCheckbox(timedCheckbox);

    // AES ciphers are offered only when the device supports them
    if (AppContext.getDevice().supportsFeature(25)) 
    {
    	encryptionChoice.addItem("aes-128");
    	encryptionChoice.addItem("aes-192");
    	encryptionChoice.addItem("aes-256");
    }
  }
}
