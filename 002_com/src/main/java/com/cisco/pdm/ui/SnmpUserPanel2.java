/*
 * Builds the form for an SNMP user: group and user name, password type, authentication algorithm
 * with password and retype, encryption algorithm with password and retype, and AES key size. Which
 * algorithm buttons appear and which join their button groups depends on the device. With feature
 * 500 it offers the SHA family and drops MD5 and DES, a version from 9.14 to 9.15 adds SHA256 to
 * MD5 and SHA, and other devices get MD5 and SHA. Only widgets and layout are set up here; no
 * values are read or stored.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.text.LicensePanel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SnmpUserPanel2 extends JPanel 
{
   JLabel groupNameLabel = new JLabel("Group Name:");
   BoundedTextField usernameField = new BoundedTextField();
   JComboBox groupNameCombo = new JComboBox();
   JLabel passwordTypeLabel = new JLabel("Password Type:");   
   JRadioButton encryptedRadio = new JRadioButton("Encrypted");
   JRadioButton clearTextRadio = new JRadioButton("Clear Text");
   ButtonGroup passwordTypeGroup = new ButtonGroup();
   
   JLabel authAlgorithmLabel = new JLabel("Authentication Algorithm:");
   JRadioButton md5Radio = new JRadioButton("MD5");
   JRadioButton shaRadio = new JRadioButton("SHA");
   JRadioButton sha256Radio = new JRadioButton("SHA256");
   JRadioButton sha224Radio = new JRadioButton("SHA224");
   JRadioButton sha384Radio = new JRadioButton("SHA384");
   ButtonGroup authAlgorithmGroup = new ButtonGroup();
   
   JLabel authPasswordLabel = new JLabel("Authentication Password:");
   JLabel retypeAuthPasswordLabel = new JLabel("Retype Authentication Password:");
   JLabel clearTextNoteLabel = new JLabel("(Only required for clear text password)");
   LicensePanel authPasswordField = new LicensePanel();
   LicensePanel retypeAuthPasswordField = new LicensePanel();
   
   JLabel encryptionAlgorithmLabel = new JLabel("Encryption Algorithm:");
   JLabel encryptionNoteLabel = new JLabel("(Only required for clear text password)");
   JRadioButton desRadio = new JRadioButton("DES");
   JRadioButton tripleDesRadio = new JRadioButton("3DES");
   JRadioButton aesRadio = new JRadioButton("AES");
   ButtonGroup encryptionGroup = new ButtonGroup();

   JLabel aesSizeLabel = new JLabel("AES Size:");
   JComboBox aesSizeCombo = new JComboBox();
   JLabel encryptionPasswordLabel = new JLabel("Encryption Password:");
   JLabel retypeEncryptionPasswordLabel = new JLabel("Retype Encryption Password:");
   LicensePanel encryptionPasswordField = new LicensePanel();
   LicensePanel retypeEncryptionPasswordField = new LicensePanel();
   /**
    * Holds the echo character authPasswordField has when the layout is built.
    */
   char echoChar;

   public SnmpUserPanel2()
   {
      try
      {
         buildLayout();
      } catch (Exception e)
      {
         // Layout errors are printed and swallowed.
         e.printStackTrace();
      }
   }
   
   void buildLayout() throws Exception
   {
      groupNameCombo.setPreferredSize(new Dimension(20,20));
      usernameField.setColumns(20);
      authPasswordField.setColumns(20);
      retypeAuthPasswordField.setColumns(20);
      echoChar = authPasswordField.getEchoChar();
      passwordTypeGroup.add(encryptedRadio);
      passwordTypeGroup.add(clearTextRadio);

      // Group membership here and the buttons placed in builder2 below come from the same
      // three-way test, so the two must change together or a shown button would not be exclusive
      // with the others.
      if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(500))
      {
         authAlgorithmGroup.add(shaRadio);
         authAlgorithmGroup.add(sha224Radio);
         authAlgorithmGroup.add(sha256Radio);
         authAlgorithmGroup.add(sha384Radio);
         // In this branch MD5 is left out of the group and unselected, and no SHA button is
         // selected by default.
         md5Radio.setSelected(false);
      }
      else if (AsdmMainWindow.getFirePowerDevice().compareVersionFloat(9.14f, 0, 0) >= 0
            && AsdmMainWindow.getFirePowerDevice().compareVersionFloat(9.15f, 0, 0) <= 0)
      {
         // Taken when compareVersionFloat gives at least 0 against 9.14 and at most 0 against
         // 9.15; otherwise the MD5 and SHA pair below is used.
         md5Radio.setSelected(true);
         authAlgorithmGroup.add(md5Radio);
         authAlgorithmGroup.add(shaRadio);
         authAlgorithmGroup.add(sha256Radio);
      }
      else
      {
         md5Radio.setSelected(true);
         authAlgorithmGroup.add(md5Radio);
         authAlgorithmGroup.add(shaRadio);
      }
      // DES is offered only when feature 500 is off; 3DES and AES are always grouped.
      if (!AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(500))
         encryptionGroup.add(desRadio);
      encryptionGroup.add(tripleDesRadio);
      encryptionGroup.add(aesRadio);
      aesSizeCombo.setPreferredSize(new Dimension(20,20));
      aesSizeCombo.addItem("128");
      aesSizeCombo.addItem("192");
      aesSizeCombo.addItem("256");
      // mainBuilder holds two nested forms: the name row and the grid for passwords and
      // algorithms.
      FormBuilder mainBuilder = new FormBuilder("indent,default:grow", this, true);
      FormBuilder builder = new FormBuilder("pref, lgap, pref,lgap,pref,lgap,pref,lgap,pref:grow,filler");
      FormBuilder builder2 = new FormBuilder("pref, lgap, pref,lgap,pref,lgap,pref:grow,filler");
      FormBuilder namePanel = new FormBuilder("pref, lgap, pref,filler");
      namePanel.append(groupNameLabel);
      namePanel.add(groupNameCombo);
      namePanel.addLabeled("Username:", usernameField);
      mainBuilder.add(namePanel.getPanel(), 2);
      builder.nextRow();
      builder.append(passwordTypeLabel);
      builder.addPair(encryptedRadio, clearTextRadio);
      
      builder.nextRow();
      builder.append(authAlgorithmLabel);
      // Mirrors the group setup above: four SHA buttons, MD5 with SHA and SHA256, or MD5 with SHA.
      if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(500))
         builder2.addQuad(shaRadio, sha224Radio, sha256Radio, sha384Radio);
      else if (AsdmMainWindow.getFirePowerDevice().compareVersionFloat(9.14f, 0, 0) >= 0
            && AsdmMainWindow.getFirePowerDevice().compareVersionFloat(9.15f, 0, 0) <= 0)
         builder2.addTriple(md5Radio, shaRadio, sha256Radio);
      else
         builder2.addPair(md5Radio,shaRadio);        
      builder.add(builder2.getPanel(), 5);

      
      builder.append(authPasswordLabel);
      builder.add(authPasswordField, 4);

      builder.append(retypeAuthPasswordLabel);
      // The retype field is followed by a note that applies only to clear text passwords; the
      // encryption fields below repeat this pattern.
      builder.append(retypeAuthPasswordField, 3);
      builder.add(clearTextNoteLabel);
      
      builder.nextRow();
      builder.append(encryptionAlgorithmLabel);
      // Same feature test as the DES grouping above, so DES is laid out only when it is in the
      // group.
      if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(500))
         builder.addPair(tripleDesRadio,aesRadio);
      else
         builder.addTriple(desRadio, tripleDesRadio, aesRadio);
      builder.append(encryptionPasswordLabel);
      builder.add(encryptionPasswordField, 4);
      
      builder.append(retypeEncryptionPasswordLabel);
      builder.append(retypeEncryptionPasswordField, 3);
      builder.add(encryptionNoteLabel);

      builder.append(aesSizeLabel);
      builder.add(aesSizeCombo, 4);
      builder.nextRow();
      builder.nextRow();
      builder.nextRow();
      mainBuilder.add(builder.getPanel(), 2);
   }
}
