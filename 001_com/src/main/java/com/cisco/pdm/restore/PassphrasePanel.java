/*
 * Swing panel with two masked fields where the user types a certificate passphrase and then
 * repeats it. RestoreManager.askPassphrase shows it in a confirmation dialog and afterward reads
 * the confirm field. The layout is built once in the constructor: an outer form holds the
 * instructions and a blank line, and a nested, indented two-column form holds the label and field
 * pairs.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.pdmdata.EncryptionConfig;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.MaskedPasswordField;
import com.jgoodies.forms.util.DefaultUnitConverter;
import com.jgoodies.forms.util.UnitConverter;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog body for the certificate passphrase and its confirmation. isActive checks the input, and
 * isCancelAllowed and getCaption return fixed values.
 */
public class PassphrasePanel extends JPanel implements Captioned {
   private static UnitConverter unitConverter = DefaultUnitConverter.getInstance();

   WrappingLabel instructions = new WrappingLabel("<html>" +
           "Enter the passphrase to decode certificates in backup file. The is the same passphrase that was used during certifcate backup." +
           "This passphrase is only used for encoding and decoding of certificates." +
           "</html>");

   public static final String PASSPHRASE_LABEL = "Certificate Passphrase";
   public static final String CONFIRM_PASSPHRASE_LABEL = "Confirm Certficate Passphrase";

   /**
    * buildLayout also gives each field a component name equal to these label constants.
    */
   MaskedPasswordField passwordField = new MaskedPasswordField(PASSPHRASE_LABEL);
   MaskedPasswordField confirmField = new MaskedPasswordField(CONFIRM_PASSPHRASE_LABEL);
   JLabel passwordLabel = new JLabel(PASSPHRASE_LABEL + ':');
   JLabel confirmLabel = new JLabel(CONFIRM_PASSPHRASE_LABEL + ':');

   public PassphrasePanel() {
      super();

      // A layout failure is only printed, so construction still succeeds with a panel that may be
      // partly built.
      try {
         buildLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   void buildLayout() throws Exception {
      passwordField.setName(PASSPHRASE_LABEL);
      confirmField.setName(CONFIRM_PASSPHRASE_LABEL);

      // connect labels and fields
      passwordLabel.setLabelFor(passwordField);
      confirmLabel.setLabelFor(confirmField);

      // setup main layout
      ExtendedFormBuilder layout = new ExtendedFormBuilder("default, lgap, default:grow", this, true);
      layout.appendLine(instructions);
      layout.appendLabelLine("");

      ExtendedFormBuilder detailBuilder = new ExtendedFormBuilder("indent, default, lgap, pref:grow");
      // The nested panel is placed in the outer form, spanning its 3 columns, before any rows are
      // appended to it.
      layout.appendLineWithSpan(detailBuilder.getPanel(), 3);
      detailBuilder.indent(1);
      detailBuilder.appendLinePair(passwordLabel, passwordField);
      detailBuilder.appendLinePair(confirmLabel, confirmField);
   }

   /**
    * Validates the entry and returns false after showing an error focused on the offending field.
    * The checks run in order: a non-ASCII character in the first field (the confirm field is not
    * checked for this), then unequal lengths, then the first differing position, reported 1-based.
    * For example, "abc" against "abd" reports character 3. Two empty fields pass.
    */
   @Override
   public boolean isActive() {
      char [] password = passwordField.getPassword();
      // A null result means every character is acceptable; otherwise the returned description is
      // inserted into the error message.
      String s = EncryptionConfig.describeNonAsciiError(password);

      if (s != null) {
         MessageDialogs.showErrorAndFocus(this, passwordField,
               "The passphrase contains a " + s + " character, which may not be used.");
         return false;
      } else {
         char [] verify = confirmField.getPassword();

         // The lengths are compared first so that the loop below can index verify with i without
         // running past its end.
         if (password.length != verify.length) {

            MessageDialogs.showErrorAndFocus(
                  this, confirmField,
                  "The lengths of the entered passphrase (" + password.length + ") and " +
                  "the confirm master passphrase (" + verify.length + ") do not match.");
            return false;

         }
         for (int i = 0; i < password.length; ++i) {
            if (password[i] != verify[i]) {
               MessageDialogs.showErrorAndFocus(this, confirmField,
                     "The entered passphrase and the confirm passphrase do not match at " +
                     "character " + (i+1) + ".");

               // there's no point in iterating through the end, since mis-matched lengths
               // were already tracked above
               return false;
            }
         }
      }
      return true;
   }

   /**
    * Cancel is always permitted, and the caption is empty, so the title comes from the surrounding
    * dialog.
    */
   @Override
   public boolean isCancelAllowed() {
      return true;
   }

   @Override
   public String getCaption() {
      return "";
   }
}
