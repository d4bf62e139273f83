/*
 * Shows a form with old, new and retyped password fields and a button that changes the current
 * user's password on the device. Pressing the button runs isInputValid, asks for confirmation,
 * then sends one change-password command built from the old and new fields through
 * MainFrameController. The reply is searched for "ERROR": on error its lines are cleaned by
 * formatErrorText and shown, otherwise a success note is shown and all three fields are cleared.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.panel.ControlledPanel;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Panel that lets the user change his own password.
 */
public class ChangePasswordPanel extends ControlledPanel
    implements ActionListener{

   /**
    * The three password fields and the button are package-private; only the button gets a
    * listener, added by addListeners at the end of the constructor.
    */
   MaskedPasswordField  oldPasswordField  = new MaskedPasswordField();
   MaskedPasswordField  newPasswordField = new MaskedPasswordField();
   MaskedPasswordField  retypePasswordField = new MaskedPasswordField();
   JButton changeButton = new JButton("Make Change");

   private DeviceConfig user;

   /**
    * Creates a new instance of ChangePasswordPanel
    * @param tp controlling {@link TabPage}
    * @param cntx current {@link ManagerApplet context}
    * @param ch {@code true} to use the device configuration of the context
    */
   public ChangePasswordPanel(final TabPage tp,
                              final ManagerApplet cntx,
                              final boolean ch) {
      super(tp, cntx);
      // The ch flag picks the configuration source: the context's device configuration when true,
      // otherwise MainFrameController's current device.
      user = (ch ? getContext().getDeviceConfig() : MainFrameController.currentDevice());
      // Four columns (label, gap, field, filler); the two heading labels span all four.
      ExtendedFormBuilder efb =
          new ExtendedFormBuilder("pref, lgap, pref, filler", this, true);
      efb.appendLabel(FormValidator.
          formatWithProductName("Change my own user password"),
          4);
      efb.appendParagraphGap();
      efb.appendLabel(FormValidator.
          formatWithProductName(
          "Specify my old and new password."),
          4);
      efb.appendParagraphGap();
      efb.appendLabelledLine("Old Password:", oldPasswordField);
      efb.appendLabelledLine("New Password:", newPasswordField);
      efb.appendLabelledLine("Retype New Password:", retypePasswordField);
      efb.appendParagraphGap();
      efb.appendLabelledLine("", changeButton);
      getController().setStandalone(MainFrameController.isContextMode());
      addListeners();
   }

   /**
    * Set listeners on action buttons.
    */
   public void addListeners() {
     changeButton.addActionListener(this);
   }

   @Override public void onOpen() {

   }

   @Override public void onUpdate() {
   }

   /**
    * Hides the primary and secondary buttons.
    */
   @Override public void onClose() {
     super.getPrimaryButton().setVisible(false);
     super.getSecondaryButton().setVisible(false);
   }

  /**
   * Splits the device reply on newlines (StringTokenizer skips empty lines), trims each line,
   * strips a leading "ERROR:" and ends every kept line with a newline. For "  ERROR: Invalid
   * password\n\n" the result is " Invalid password\n"; the space after the colon stays because
   * substring(6) removes only the six prefix characters.
   */
  private StringBuffer formatErrorText(final String errMsg) {
    StringBuffer errText = new StringBuffer();
    StringTokenizer tokenizer = new StringTokenizer(errMsg, "\n");
    while (tokenizer.hasMoreTokens()) {
      String text = tokenizer.nextToken().trim();
      if (text.startsWith("ERROR:")) {
        errText.append(text.substring(6) + "\n");
      } else {
        errText.append(text + "\n");
      }
    }
    return errText;
  }

  /**
   * Respond to button action.
   * @param e event
   */
  @Override public void actionPerformed(final ActionEvent e) {
     // Validation shows its own message and returns false, so a failed check ends here with no
     // confirmation dialog.
     if (isInputValid()) {
       int answer = JOptionPane.
           showConfirmDialog(this,
                   "Are you sure you want to change your password?",
                   "Change Your Password",
                   JOptionPane.YES_NO_OPTION);
       // JOptionPane.YES_OPTION and OK_OPTION share the value 0, so this matches the Yes button of
       // the YES_NO dialog; No or closing the dialog sends nothing.
       if (answer == JOptionPane.OK_OPTION) {
          // Both passwords go into one command line, with two spaces before new-password: for old
          // "a1" and new "b2" it reads "change-password old-password a1  new-password b2".
          String con = "change-password old-password " +
                  String.copyValueOf(oldPasswordField.getPassword()) +
                  "  new-password " +
                  String.copyValueOf(newPasswordField.getPassword());
         // The device's ignore-errors flag is captured before the command so the error and
         // exception paths can put it back.
         boolean oldIgnoreError =  MainFrameController.currentDevice().
             isIgnoreErrors();
           try {
             String result = MainFrameController.runSingleCommand(con, false);

             // Any "ERROR" anywhere in the reply counts as failure; the fields keep their contents
             // so the user can correct them and retry.
             if (result.indexOf("ERROR") >= 0) {
               MainFrameController.currentDevice().
                   setIgnoreErrors(oldIgnoreError);
               StandardDialog2.showMessage(this,
                       formatErrorText(result).toString(),
                       2);
             } else {
                StandardDialog2.showMessage(this,
                        "Your password has been changed. Remember to press 'Save' to " +
                        "make new password permanent. Then exit and restart ASDM.",
                        0);

                newPasswordField.setText("");
                retypePasswordField.setText("");
                oldPasswordField.setText("");
             }
           } catch (Exception ex) {
             // A thrown exception gets the same flag restore as an error reply, with the exception
             // message shown instead of the device output.
             MainFrameController.currentDevice().
                 setIgnoreErrors(oldIgnoreError);
             StandardDialog2.showMessage(this,
                     "Unable to change password: " + ex.getMessage(),
                     2);
           }
       }
     }
   }

  /**
   * @return validity of data.
   */
   @Override
   public boolean isInputValid() {
     // The mismatch check comes first, so when the passwords differ and the old one is also empty
     // only the mismatch message appears.
     if (!Arrays.equals(newPasswordField.getPassword(), retypePasswordField.getPassword())) {
       StandardDialog2.showMessage(this, "New Password and Retyped New " +
               "Password do not match.", 2);
                return false;
     }
     char[] oldPasswordChar = oldPasswordField.getPassword();
     if (oldPasswordChar.length == 0) {
       StandardDialog2.showMessage(this, "Old Password can not be empty.",
               2);
       return false;
     }
     return true;
   }

}
