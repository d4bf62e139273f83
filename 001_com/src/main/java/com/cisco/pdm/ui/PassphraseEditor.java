/*
 * Edits the device's master passphrase and the password encryption switch. onOpen picks the device
 * config, runs "show password encryption" to learn the stored passphrase hash, then fills the
 * checkboxes and password fields. isValid checks a requested change, adds warnings by encryption
 * state and the hash, which is null when unknown, empty when no passphrase exists and hex
 * otherwise, then checks the failover key; onUpdate writes the form back. deviceConfig is set only
 * in onOpen, so isValid, onUpdate and the item listener depend on onOpen having run first.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.EncryptionConfig;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.panel.InputValidator;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.widgets.EnterKeyButton;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public final class PassphraseEditor extends PanelController
   implements ItemListener, KeyListener
{
   /**
    * Multiline, dot-all and case-insensitive; finds a line starting with "Pass" that contains
    * "encrypt" and a later line containing "Master", "key" and "hash", capturing the word after
    * the first colon, the hash text before "(" and the word before "saved)". Only group 2 is used
    * below.
    */
   public final static Pattern ENCRYPTION_HASH_PATTERN = Pattern.compile(
      "^Pass.*encrypt.*:\\s+(\\w+)\\s*$.*^.*Master.*key.*hash.*:\\s*([ 0-9a-fnotsx]+)\\((\\w*)\\s*saved\\)\\s*$",
      Pattern.MULTILINE | Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
   /**
    * Matches one hex word at a time, skipping leading whitespace and an optional 0x prefix; group
    * 2 holds the digits alone.
    */
   public final static Pattern HEX_PATTERN =
      Pattern.compile("\\s*(0x)?([0-9a-f]+)", Pattern.CASE_INSENSITIVE);
   public final static String FAILOVER_KEY_REQUIRED_MSG =
      "A failover shared key must be entered to protect master " +
      "passphrase changes from being sent as plain text over the " +
      "failover command connection.";
   public final static String UNDETERMINED_HASH_MSG =
      "Did not determine if a master passphrase exists.  " +
      "A failover shared key would be needed to protect passphrase " +
      "changes from being sent as plain text over the failover command " +
      "connection.";

   /**
    * True selects the context's own config in onOpen and enables the multi-context note in
    * isValid, which casts deviceConfig to SystemConfig.
    */
   private boolean standalone;
   private MasterPassphrasePanel panel = null;
   /**
    * Order matters: setFieldsEnabled focuses index 0 (old passphrase) or index 1 (new passphrase).
    */
   private JComponent [] editableFields;
   private DeviceConfig deviceConfig;

   public PassphraseEditor(TabPage parent, ManagerApplet context,
      boolean standalone)
   {
      super(parent, context);
      this.standalone = standalone;
      if (standalone)
         setStandalone(true);

      panel = new MasterPassphrasePanel();
      editableFields = new JComponent [] { panel.oldPassphraseField,
         panel.newPassphraseField, panel.confirmPassphraseField,
         panel.oldPassphraseLabel, panel.newPassphraseLabel,
         panel.confirmPassphraseLabel };
      addListeners();
   }

   @Override
   public Container createContent() {
      return panel;
   }

   @Override
   public void onOpen() {
      deviceConfig = standalone ? getContext().getDeviceConfig() :
         MainFrameController.currentDevice();
      EncryptionConfig config = deviceConfig.getDnsConfig();

      // Return value ignored: when no hash is parsed, the config keeps whatever hash it already
      // held, possibly null.
      fetchEncryptionHash(config);
      panel.aesCheckBox.setSelected(config.isEncryptionEnabled());

      // Fields start disabled, then follow the checkbox selection below, which re-enables them
      // for a pending change.
      setFieldsEnabled(editableFields, config, false);
      // Checked when the config already holds a pending old or new passphrase, so an unapplied
      // change reopens ready to edit.
      panel.changePassphraseCheckBox.setSelected(config.hasOldPassphrase() ||
         config.hasNewPassphrase());
      setFieldsEnabled(editableFields, config,
         panel.changePassphraseCheckBox.isSelected());
      panel.oldPassphraseField.setText(config.getOldPassphrase());
      panel.newPassphraseField.setText(config.getNewPassphrase());
      // Filling confirmation with the new value lets a pending change pass the match checks again
      // without retyping.
      panel.confirmPassphraseField.setText(config.getNewPassphrase());
   }

   @Override
   public void onUpdate() {
      EncryptionConfig config = deviceConfig.getDnsConfig();

      config.setEncryptionEnabled(panel.aesCheckBox.isSelected());
      boolean changePassphrase = panel.changePassphraseCheckBox.isSelected();
      // When the change box is unchecked, both passphrases are stored as empty strings, clearing
      // any pending change.
      String old = "";
      String updated = "";
      if (changePassphrase) {
         old = new String(panel.oldPassphraseField.getPassword());
         updated = new String(panel.newPassphraseField.getPassword());
      }
      config.setOldPassphrase(old);
      config.setNewPassphrase(updated);
   }

   @Override
   public boolean isValid()
   {
      InputValidator validator = new InputValidator();

      boolean changingPassphrase = panel.changePassphraseCheckBox.isSelected();
      if (changingPassphrase) {
         if (!checkPassphraseChange(validator))
            return validator.show(true);
      }

      EncryptionConfig config = deviceConfig.getDnsConfig();
      char [] updated = panel.newPassphraseField.getPassword();
      if (panel.aesCheckBox.isSelected()) {
         // When changing, warns if the new passphrase is empty; otherwise warns only if the hash
         // is known and empty. Example: not changing with hash "" gives the first warning, with
         // hash null the second.
         if (changingPassphrase ? updated.length == 0 :
            config.getPassphraseHash() != null && config.getPassphraseHash().length() == 0)
         {
            validator.addWarningComponent(panel.aesCheckBox,
               "Since no master passphrase is in effect, no supported shared keys or passwords will be encrypted.");
         } else if (!changingPassphrase && config.getPassphraseHash() == null)
         {
            validator.addWarningComponent(panel.aesCheckBox,
               "Cannot determine if an existing master passphrase will encrypt " +
               "supported shared keys or passwords.");
         }
      } else {
         // Encryption off: a non-empty new passphrase, or when not changing a null or non-empty
         // hash, each get their own warning; an empty hash gets none.
         if (changingPassphrase) {
            if (updated.length > 0) {
               validator.addWarningComponent(panel.aesCheckBox,
               "Changing the master passphrase with encryption disabled " +
               "applies the new master passphrase to already-encrypted " +
               "supported shared keys and passwords, but does not enable " +
               "encryption for new changes to supported shared keys and " +
               "passwords.");
            }
         } else {
            if (config.getPassphraseHash() == null) {
               validator.addWarningComponent(panel.aesCheckBox,
               "Cannot determine if an existing master passphrase will no " +
               "longer encrypt supported shared keys and passwords after " +
               "encryption is disabled.");
            } else if (config.getPassphraseHash().length() > 0) {
               validator.addWarningComponent(panel.aesCheckBox,
               "Even with encryption disabled, the master passphrase " +
               "still encrypts already-encrypted supported shared keys and " +
               "passwords.");
            }
         }
      }
      if (changingPassphrase) {
         // Failover key rules apply only to a passphrase change; merely toggling encryption skips
         // them.
         if (!checkFailoverKey(validator))
            return validator.show(true);
      }
      if (standalone) {
         // Adds the note once, at the first context whose prefix is not unknown, and break
         // prevents duplicates.
         for (Iterator iter = ((SystemConfig) deviceConfig).getContexts().getObjects().iterator();
            iter.hasNext(); )
         {
            String prefix =
               ((ContextConfig) iter.next()).getPrefix();
            if (ContextConfig.isUnknownPrefix(prefix))
               continue;
            validator.addPlain("Some running configuration with changed " +
               "encrypted shared keys and passwords may not be directly " +
               "written to HTTP or HTTPS servers.  If a server copy of " +
               "configuration has encrypted shared keys and passwords, " +
               "then the copy should be changed separately.");
            break;
         }
      }

      return validator.show(true);
   }

   /**
    * Returns true at once when failover is off; fails only when the failover key is empty and a
    * new passphrase is typed.
    */
   public boolean checkFailoverKey(InputValidator validator) {
      FailoverData failoverConfig = deviceConfig.getRouteConfig();
      if (!failoverConfig.isFailoverEnabled())
         return true;

      String key = failoverConfig.getSecretKey();
      if (key.length() == 0 &&
         panel.newPassphraseField.getPassword().length > 0)
      {
         validator.addComponentError(panel.changePassphraseCheckBox,
            FAILOVER_KEY_REQUIRED_MSG + "\nVisit the failover " +
            "configuration panel to supply a failover shared key.");
         // Clearing the checkbox fires itemStateChanged, which disables the passphrase fields
         // along with the error.
         panel.changePassphraseCheckBox.setSelected(false);
         return false;
      }
      if (standalone) {
         validator.addPlain("Until the File menu item " +
            "\"Save All Running Configurations to Flash\" is run, " +
            "the effective master passphrase may not be synchronized " +
            "to decrypt supported, effective shared keys and passwords " +
            "in security context configurations if the device is reloaded.");
      }
      // A failover group count above zero is what triggers the Active/Active note.
      if (failoverConfig.getFailoverGroupCount() > 0) {
         validator.addPlain("The encrypted strings of supported shared " +
            "keys and passwords may not match even though their " +
            "underlying plain text does match between peers configured " +
            "for Active/Active failover.  The File menu item \"Save " +
            "Running Config to Standby Unit\" synchronizes the " +
            "encrypted strings of shared keys and passwords for " +
            "an active context.");
      }
      return true;
   }

   /**
    * Checks run in order and return false at the first error; warnings are added but do not stop
    * the checks.
    */
   private boolean checkPassphraseChange(InputValidator validator) {
      EncryptionConfig config = deviceConfig.getDnsConfig();

      String oldEncryptionHash = config.getPassphraseHash();
      char [] old = panel.oldPassphraseField.getPassword();
      if (oldEncryptionHash != null) {
         // With a known hash, the typed old passphrase is hashed and compared with the stored hash
         // rather than with plain text.
         if (!EncryptionConfig.isSamePassphrase(oldEncryptionHash,
            EncryptionConfig.hashPassphrase(old)))
         {
            validator.addErrorField(panel.oldPassphraseField,
               "The entered old master passphrase does not match the " +
               "existing passphrase.");
            return false;
         }
      } else {
         if (old.length > 0) {
            validator.addWarningField(panel.oldPassphraseField,
               "Cannot verify existing old master passphrase with entered " +
               "passphrase.");
         } else {
            validator.addWarningField(panel.oldPassphraseField,
               "Cannot verify an old master passphrase did not exist.");
         }
      }

      char [] updated = panel.newPassphraseField.getPassword();
      // Allowed lengths per the message are 0 or 8 to 128; for example a 5-character passphrase is
      // rejected here.
      if (!EncryptionConfig.isValidKeyLength(updated.length)) {
         validator.addErrorField(panel.newPassphraseField,
            "The new master passphrase length must either be zero " +
            "(0) or between 8 and 128" +
            " characters rather than " + updated.length +
            " characters.");
         return false;
      }
      String badChar = EncryptionConfig.describeCharError(updated);
      if (badChar != null) {
         validator.addErrorField(panel.newPassphraseField,
            "The new master passphrase contains a " + badChar +
            " character, which may not be used.");
         return false;
      }
      char [] confirmation = panel.confirmPassphraseField.getPassword();
      // Comparing lengths first keeps the loop below from indexing past the end of the
      // confirmation array.
      if (updated.length != confirmation.length) {
         validator.addErrorField(panel.confirmPassphraseField,
            "The lengths of the entered new master passphrase (" +
            updated.length + ") and the confirm master passphrase (" +
            confirmation.length + ") do not match.");
         return false;
      }
      for (int i = 0; i < updated.length; i++) {
         if (updated[i] != confirmation[i]) {
            validator.addErrorField(panel.confirmPassphraseField,
               "The entered new master passphrase and the confirm " +
               "master passphrase do not match at character " +
               (i + 1) + '.');
            return false;
         }
      }
      // Only a warning; a character that is hard to re-enter still allows the change.
      String badStringChar = EncryptionConfig.describeNonAsciiError(updated);
      if (badStringChar != null) {
         validator.addWarningField(panel.newPassphraseField, "A " +
            badStringChar + " character may not be easily re-entered " +
            "to change the " + "master passphrase without " +
            AsdmDeviceUtils.getProductName() + '.');
      }
      // Example: leaving old and new both empty passes the length check but fails here as the same
      // passphrase.
      if (samePassword(updated, old)) {
         validator.addErrorField(panel.newPassphraseField,
            "The old and new passphrases are the same.");
         return false;
      }
      return true;
   }

   /**
    * Compares element by element, returning false at the first length or character difference.
    */
   private static boolean samePassword(char [] one, char [] two) {
      if (one.length != two.length)
         return false;
      for (int i = 0; i < one.length; i++) {
         if (one[i] != two[i])
            return false;
      }
      return true;
   }

   private void addListeners() {
      panel.aesCheckBox.addItemListener(this);

      EnterKeyButton applyButton = getApplyButton();
      for (int i = 0; i < editableFields.length; i++) {
         // Only the password fields are bound to the apply button; the labels in the same array
         // are skipped.
         if (editableFields[i] instanceof MaskedPasswordField)
            ((MaskedPasswordField) editableFields[i]).bindButton(applyButton);
      }

      panel.changePassphraseCheckBox.addItemListener(this);
   }

   @Override
   public void itemStateChanged(ItemEvent itemEvent)
   {
      JCheckBox source = (JCheckBox) itemEvent.getSource();
      boolean isSelected = source.isSelected();
      EncryptionConfig config = deviceConfig.getDnsConfig();
      if (source == panel.changePassphraseCheckBox) {
         // The change checkbox's own listener is detached while the fields are updated and
         // reattached afterwards.
         panel.changePassphraseCheckBox.removeItemListener(this);
         setFieldsEnabled(editableFields, config, isSelected);
         panel.changePassphraseCheckBox.addItemListener(this);
         // Apply is enabled only when the change box is checked and at least one field already has
         // text; unchecking never enables it.
         if (isSelected &&
             (panel.oldPassphraseField.getPassword().length > 0
                 ||
                 panel.newPassphraseField.getPassword().length > 0
                 ||
                 panel.confirmPassphraseField.getPassword().length > 0))
         {
            getApplyButton().setEnabled(true);
         }
      } else if (source == panel.aesCheckBox) {
         // Apply is enabled only when the encryption box differs from the stored setting; toggling
         // it back does not disable apply again.
         if (isSelected != config.isEncryptionEnabled())
            getApplyButton().setEnabled(true);
      }
   }

   @Override
   public void keyPressed(KeyEvent keyevent)
   {
   }

   @Override
   public void keyTyped(KeyEvent keyevent)
   {
   }

   @Override
   public void keyReleased(KeyEvent keyevent)
   {
   }

   /**
    * Old-passphrase controls stay disabled when the hash says no passphrase exists and none is
    * pending, so focus then moves to the new passphrase field.
    */
   private void setFieldsEnabled(JComponent [] fields, EncryptionConfig config,
      boolean isEnabled)
   {
      boolean oldFieldsEnabled = isEnabled;
      if (isEnabled) {
         String oldEncryptionHash = config.getPassphraseHash();
         if (oldEncryptionHash != null &&
             oldEncryptionHash.length() == 0 &&
             !config.hasOldPassphrase())
         {
            oldFieldsEnabled = false;
         }
      }
      // Labels only get setEnabled, while password fields also get setEditable with the same flag.
      for (int i = 0; i < fields.length; i++) {
         boolean isOldField = fields[i] == panel.oldPassphraseField ||
             fields[i] == panel.oldPassphraseLabel;
         fields[i].setEnabled(isOldField ? oldFieldsEnabled : isEnabled);
         if (fields[i] instanceof MaskedPasswordField) {
            ((MaskedPasswordField) fields[i]).setEditable(isOldField ?
               oldFieldsEnabled : isEnabled);
         }
      }
      if (isEnabled)
         fields[oldFieldsEnabled ? 0 : 1].requestFocus();
   }

   public static boolean fetchEncryptionHash(EncryptionConfig config) {
      // Runs the show command through FilePicker and reads its text output back from
      // getSelectedFile.
      FilePicker command = new FilePicker("show password encryption");
      command.pickFile();
      String encryptionHash = parseEncryptionHash(config, command.getSelectedFile());
      // Returns false without touching the config when the output does not match, so the config's
      // earlier hash is kept.
      if (encryptionHash == null)
         return false;
      config.setPassphraseHash(encryptionHash);
      return true;
   }

   public static String parseEncryptionHash(EncryptionConfig config,
      String configuration)
   {
      Matcher matcher = ENCRYPTION_HASH_PATTERN.matcher(configuration);
      // find rather than matches, so the two lines may sit anywhere in the output, in that order.
      if (!matcher.find())
         return null;

      StringBuffer encryptionHash = new StringBuffer();
      // Hash text starting with N is treated as no passphrase and yields an empty string, unlike
      // null, which means the output was not understood.
      if (Character.toUpperCase(matcher.group(2).charAt(0)) != 'N') {
         matcher = HEX_PATTERN.matcher(matcher.group(2));
         while (matcher.find()) {
            String group = matcher.group(2);
            // Pad each hex word with leading zeros to eight digits.
            while (group.length() != 0 && group.length() < 8)
            {
               group = "0" + group;
            }
            // Example: "1a2b 0x3c" becomes "00001a2b0000003c"; words of eight or more digits are
            // appended unchanged.
            encryptionHash.append(group);
         }
      }

      String hash = encryptionHash.toString();
      // Trace output prints the raw command text; debug output prints only the parsed hash.
      if (DeviceContext.isDebugEnabled()) {
         if (DeviceContext.isTraceEnabled())
            System.out.print("show password encryption = " + configuration);
         System.out.println("password encryption hash=" + hash);
      }
      return hash;
   }
}
