/*
 * Lays out a form for turning on reversible encryption of stored shared keys and passwords and for
 * changing the master passphrase. Two HTML wrapping labels explain the options; an AES checkbox
 * sits under the first, and a change checkbox plus old, new and confirm passphrase fields sit
 * under a "Passphrase" separator. Each field is named with a public label constant and each JLabel
 * is tied to its field. A fixed-width spacer at the bottom sets the panel's width. No listeners or
 * checks are attached here; the controls are package-private fields for other code to read.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.jgoodies.forms.util.DefaultUnitConverter;
import com.jgoodies.forms.util.UnitConverter;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MasterPassphrasePanel extends JPanel {
  /** 
   * Utility which converts between pixels and device-independent units.
   */
  private static UnitConverter unitConverter = 
    DefaultUnitConverter.getInstance();
  
  WrappingLabel encryptionDescription = new WrappingLabel(
      "<html>Enable reversible encryption of supported shared keys and " +
      "passwords.  Encryption protects supported shared keys and passwords " +
      "in the configuration, particularly from viewing while sent insecurely, " +
      "such as with Telnet.<p>" +
      "<p>Encryption occurs when the feature is enabled and the device has " +
      "a master passphrase.  Disabling encryption does not return already " +
      "encrypted shared keys and passwords to plain text.  Only&nbsp;future " +
      "changes to shared keys and passwords will be in plain text.</html>");
  
  JCheckBox aesCheckBox = new JCheckBox(
     "<html>Enable Advanced Encryption Standard (AES) password encryption");
  
  WrappingLabel passphraseDescription = new WrappingLabel(
      "<html>Enter the old master passphrase, if any, and a new master " +
      "passphrase (<nobr>8-128</nobr> characters) to reversibly encrypt " +
      "shared keys and passwords.  If master passphrase encryption is " +
      "enabled, encrypts or re-encrypts all supported shared keys and " +
      "passwords.<p>" +
      "<p>To disable encryption and decrypt supported shared keys and " +
      "passwords, enter the old master passphrase and leave the new " +
      "passphrase empty.</html>");

  /**
   * Each constant serves both as the field's constructor argument and as its component name set in
   * initLayout, so code can look a field up by this text.
   */
  public static final String OLD_PASSPHRASE_LABEL = "Old master passphrase";
  public static final String NEW_PASSPHRASE_LABEL = "New master passphrase";
  public static final String CONFIRM_PASSPHRASE_LABEL = 
    "Confirm master passphrase";
  
  JCheckBox changePassphraseCheckBox = new JCheckBox(
      "<html>Change the encryption master passphrase");
  MaskedPasswordField oldPassphraseField = new MaskedPasswordField(
      OLD_PASSPHRASE_LABEL);
  MaskedPasswordField newPassphraseField = new MaskedPasswordField(
      NEW_PASSPHRASE_LABEL);
  MaskedPasswordField confirmPassphraseField = new MaskedPasswordField(
      CONFIRM_PASSPHRASE_LABEL);
  JLabel oldPassphraseLabel = new JLabel("Old master passphrase:");
  JLabel newPassphraseLabel = new JLabel("New master passphrase:");
  JLabel confirmPassphraseLabel = new JLabel("Confirm master passphrase:");
  
  /**
   * Minimum size 0 by 0, preferred width 295 horizontal dialog units converted to pixels with
   * encryptionDescription's font, preferred height 1 pixel, no maximum. As a field initializer it
   * runs before the constructor body, so it exists when initLayout appends it.
   */
  private JComponent spacer = new Box.Filler(new Dimension(0, 0),
      new Dimension(unitConverter.dialogUnitXAsPixel(295, 
      encryptionDescription), 1), null); 
  
  /**
   * Errors from initLayout are printed, not thrown, so construction always returns.
   */
  public MasterPassphrasePanel() {
    try {
      initLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void initLayout() throws Exception {
    oldPassphraseField.setName(OLD_PASSPHRASE_LABEL);
    newPassphraseField.setName(NEW_PASSPHRASE_LABEL);
    confirmPassphraseField.setName(CONFIRM_PASSPHRASE_LABEL);
    // setLabelFor ties each label to its field for accessibility and label mnemonics.
    oldPassphraseLabel.setLabelFor(oldPassphraseField);
    newPassphraseLabel.setLabelFor(newPassphraseField);
    confirmPassphraseLabel.setLabelFor(confirmPassphraseField);
    
    ExtendedFormBuilder efb = new ExtendedFormBuilder(
        "default, lgap, default:grow", this, true);
    efb.appendLine(encryptionDescription);
    efb.appendLine(aesCheckBox);
    efb.appendSeparator("Passphrase");
    efb.appendLine(passphraseDescription);
    efb.appendLine(changePassphraseCheckBox);
    
    {
      // The nested builder's panel is added to the outer form before its rows exist; the rows
      // still show because the same panel object receives them afterwards.
      ExtendedFormBuilder te = new ExtendedFormBuilder(
         "indent, default, lgap, pref:grow");
      efb.appendLineWithSpan(te.getPanel(), 3);
      
      te.indent(1);
      te.appendLinePair(oldPassphraseLabel, oldPassphraseField);
      te.appendLinePair(newPassphraseLabel, newPassphraseField);
      te.appendLinePair(confirmPassphraseLabel, confirmPassphraseField);
    }
    
    // Appended last, so its preferred width sets the minimum width of the whole form.
    efb.appendLine(spacer);
  }
}
