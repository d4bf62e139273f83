/*
 * Builds a form that asks for a filename with a Browse button, a password and its confirmation. It
 * only lays out fields, so browse handling and checking that the two passwords match are left to
 * the code that uses it.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.common.swing.widgets.text.PasswordField;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FilePasswordPanel extends JPanel
{
   JButton browseButton = new JButton("Browse...");
   final PasswordField passwordField = new PasswordField();
   final PasswordField confirmPasswordField = new PasswordField();
   JTextField filenameField = new JTextField();
   JPanel panel = new JPanel();

   public FilePasswordPanel()
   {
      try
      {
         buildLayout();
      }
      catch (Exception exc)
      {
         exc.printStackTrace();
      }
   }

   void buildLayout() throws Exception
   {
      ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref:grow", this, true);

      // The filename field takes the 150dlu column and Browse the column after it; both password
      // rows use the same label and field columns.
      ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder("pref, lgap, 150dlu, urgap, pref, lgap, pref, filler",
            panel);
      panelBuilder.appendLabelledLinePair("Filename:", filenameField, browseButton);
      panelBuilder.appendLabelledLine("Password:", passwordField);
      panelBuilder.appendLabelledLine("Confirm Password:", confirmPasswordField);

      mainBuilder.appendLineWithSpan(panel, 2);
      mainBuilder.appendParagraphGap();
   }
}
