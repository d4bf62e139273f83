package com.cisco.pdm.backup;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.MaskedPasswordField;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog body asking for the passphrase that encodes the certificates of a backup (the same
 * passphrase is asked again when they are restored, by restore's PassphrasePanel). OK (isActive)
 * passes when the two fields match and hold no blank or double quote (restore's CertificateImport
 * refuses such a passphrase); an empty passphrase is allowed (BackupManager then uses a default).
 * BackupManager reads the accepted value from confirmField.
 */
public class CertPassphrasePanel extends JPanel implements Captioned {
   public static final String PASSPHRASE_LABEL = "Certificate Passphrase";
   public static final String CONFIRM_PASSPHRASE_LABEL = "Confirm Certificate Passphrase";

   WrappingLabel instructions = new WrappingLabel("<html>" +
           "Enter a passphrase to encode the certificates in the backup file. The same passphrase " +
           "is needed to restore the certificates from the backup. It is used only for encoding " +
           "and decoding the certificates." +
           "</html>");

   MaskedPasswordField passwordField = new MaskedPasswordField(PASSPHRASE_LABEL);
   MaskedPasswordField confirmField = new MaskedPasswordField(CONFIRM_PASSPHRASE_LABEL);
   JLabel passwordLabel = new JLabel(PASSPHRASE_LABEL + ':');
   JLabel confirmLabel = new JLabel(CONFIRM_PASSPHRASE_LABEL + ':');

   public CertPassphrasePanel() {
      super();
      try {
         buildLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   void buildLayout() throws Exception {
      passwordField.setName(PASSPHRASE_LABEL);
      confirmField.setName(CONFIRM_PASSPHRASE_LABEL);
      passwordLabel.setLabelFor(passwordField);
      confirmLabel.setLabelFor(confirmField);

      ExtendedFormBuilder layout = new ExtendedFormBuilder("default, lgap, default:grow", this, true);
      layout.appendLine(instructions);
      layout.appendLabelLine("");

      ExtendedFormBuilder detailBuilder = new ExtendedFormBuilder("indent, default, lgap, pref:grow");
      layout.appendLineWithSpan(detailBuilder.getPanel(), 3);
      detailBuilder.indent(1);
      detailBuilder.appendLinePair(passwordLabel, passwordField);
      detailBuilder.appendLinePair(confirmLabel, confirmField);
   }

   @Override
   public boolean isActive() {
      String password = new String(passwordField.getPassword());
      String verify = new String(confirmField.getPassword());
      if (password.indexOf(' ') >= 0 || password.indexOf('"') >= 0) {
         MessageDialogs.showErrorAndFocus(this, passwordField,
               "The passphrase may not contain blanks or double quotes.");
         return false;
      }
      if (!password.equals(verify)) {
         MessageDialogs.showErrorAndFocus(this, confirmField,
               "The entered passphrase and the confirm passphrase do not match.");
         return false;
      }
      return true;
   }

   @Override
   public boolean isCancelAllowed() {
      return true;
   }

   @Override
   public String getCaption() {
      return "";
   }
}
