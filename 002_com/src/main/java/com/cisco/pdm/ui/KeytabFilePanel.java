/*
 * Lays out a form with a file name field and a Browse button on one row, then a password field and
 * a confirm-password field, all inside an inner panel that fills this one.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.widgets.text.PasswordField;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class KeytabFilePanel extends JPanel {

   JButton browseButton = new JButton("Browse...");
   final PasswordField passwordField = new PasswordField(); 
   final PasswordField confirmPasswordField = new PasswordField(); 
   JTextField filenameField = new JTextField();
   JPanel panel = new JPanel();

   public KeytabFilePanel() {
      try {
         // Any exception from building the layout is printed and swallowed, so construction still
         // succeeds with whatever components were already placed.
         buildLayout();
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   void buildLayout() throws Exception {
      FormBuilder mainBuilder = new FormBuilder("pref:grow", this, true);
      FormBuilder builder = new FormBuilder(
            "pref, lgap, 150dlu, urgap, pref, lgap, pref, filler", panel);
      builder.addFieldWithButton("Filename:", filenameField, browseButton);
      builder.addField("Password:", passwordField);
      builder.addField("Confirm Password:", confirmPasswordField);
      mainBuilder.addComponent(panel, 2);
      mainBuilder.build();
   }
}
