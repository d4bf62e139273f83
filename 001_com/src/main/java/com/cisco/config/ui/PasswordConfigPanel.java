/*
 * Builds a form with old, new and confirm password fields masked by '*', a description and an
 * optional title bar. Package-private getters, setters and a key-listener hook let another class
 * read and fill the fields. The title stays hidden until setTitleVisible(true) is called.
 */
package com.cisco.config.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.UiConstants;

import java.awt.Color;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PasswordConfigPanel
   extends JPanel
{
   private JLabel titleLabel = new JLabel();
   private WrappingLabel descriptionLabel = new WrappingLabel();
   MaskedPasswordField oldPasswordField = new MaskedPasswordField();
   MaskedPasswordField confirmPasswordField = new MaskedPasswordField();
   MaskedPasswordField newPasswordField = new MaskedPasswordField();

   public PasswordConfigPanel()
   {
      try
      {
         initUi();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private void initUi()
      throws Exception
   {
      titleLabel.setText(" Password Configuration");
      titleLabel.setForeground(Color.white);
      titleLabel.setFont(UiConstants.DEFAULT_FONT);
      titleLabel.setForeground(Color.white);
      titleLabel.setBackground(new Color(64, 128, 128));
      titleLabel.setVisible(false);
      // Opaque is needed for the teal background to paint behind the white text.
      titleLabel.setOpaque(true);

      descriptionLabel.setText(
         "Enter the current password, new password and confirm the password.");
      // Reads back the text just set and replaces it with the result of formatWithProductName, so
      // the displayed string may differ from the literal above.
      descriptionLabel.setText(
         MessageDialogs.formatWithProductName(descriptionLabel.getText()));

      oldPasswordField.setText("");
      oldPasswordField.setEchoChar('*');
      newPasswordField.setEchoChar('*');
      newPasswordField.setText("");
      confirmPasswordField.setText("");
      confirmPasswordField.setEchoChar('*');

      // The title spans both columns of the outer form before indent() is called, so only the
      // lines after it are indented.
      ExtendedFormBuilder topBuilder =
         new ExtendedFormBuilder("indent, default:grow", this);
      topBuilder.appendLineWithSpan(titleLabel, 2);
      topBuilder.indent();
      topBuilder.appendLabelLine("");
      topBuilder.appendLine(descriptionLabel);
      topBuilder.appendParagraphGap();

      // The fields sit in a nested form whose third column takes the larger of 200 and its
      // preferred width; this form is then added as one line of the outer form.
      ExtendedFormBuilder fieldBuilder =
         new ExtendedFormBuilder("pref, 30px, max(200;pref), rgap, pref");
      fieldBuilder.appendLabelledLine("Old Password:", oldPasswordField);
      fieldBuilder.appendLabelledLine("New Password:", newPasswordField);
      fieldBuilder.appendLabelledLine("Confirm New Password:",
                                      confirmPasswordField);
      topBuilder.appendLine(fieldBuilder.getPanel());
   }

   public void setTitleVisible(boolean isVisible)
   {
      titleLabel.setVisible(isVisible);
   }

   String getOldPassword()
   {
      char[] oldPassword = oldPasswordField.getPassword();
      // Trimming drops leading and trailing whitespace, so "  abc " comes back as "abc" and an
      // all-space entry as an empty string; the other two getters work the same way.
      return new String(oldPassword).trim();
   }

   String getNewPassword()
   {
      char[] newPasswordValue = newPasswordField.getPassword();
      return new String(newPasswordValue).trim();
   }

   String getConfirmPassword()
   {
      char[] confirmPasswordValue =
         confirmPasswordField.getPassword();
      return new String(confirmPasswordValue).trim();
   }

   void setOldPassword(String password)
   {
      oldPasswordField.setText(password);
   }

   void setNewPassword(String password)
   {
      newPasswordField.setText(password);
   }

   void setConfirmPassword(String password)
   {
      confirmPasswordField.setText(password);
   }

   void addPasswordKeyListener(KeyListener listener)
   {
      // One listener instance goes on all three fields, so it hears key events from whichever
      // field has focus.
      oldPasswordField.addKeyListener(listener);
      newPasswordField.addKeyListener(listener);
      confirmPasswordField.addKeyListener(listener);
   }
}
