/*
 * Edits the secondary prefill-username settings in a connection's web VPN attributes, writing the
 * SSL client fields when certificateMode is set and the clientless fields otherwise. Three
 * checkboxes and three radios reduce to a prefill flag, a hide flag, a PasswordMode and the
 * general use-primary-username flag. The common password is written only when USE_COMMON is
 * chosen. Item listeners keep the dependent controls enabled only while hide is checked and
 * prefill is enabled. They also keep the prompt radio usable only while the use-primary-username
 * box is clear. canProceed adds a check of the common password to the superclass checks.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.gui.swing.components.fields.LicensePanel;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroupWebvpn.PasswordMode;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

final class SecondaryPasswordPanel extends PrefillUsernameEditor {
   protected final JCheckBox usePrimaryUsername;
   protected final LicensePanel passwordField;
   protected final JLabel passwordLabel;
   protected final JRadioButton useCommonRadio;
   protected final JRadioButton usePrimaryRadio;
   protected final JRadioButton promptRadio;

   SecondaryPasswordPanel(JCheckBox prefillCheckBox, JCheckBox hideUsernameCheckBox, JCheckBox usePrimaryUsername, JLabel passwordLabel, JRadioButton promptRadio, JRadioButton usePrimaryRadio, JRadioButton useCommonRadio, LicensePanel passwordField, boolean certificateMode, ManagerApplet context) {
      super(prefillCheckBox, hideUsernameCheckBox, certificateMode, context);
      this.usePrimaryUsername = usePrimaryUsername;
      this.passwordField = passwordField;
      this.passwordLabel = passwordLabel;
      this.useCommonRadio = useCommonRadio;
      this.usePrimaryRadio = usePrimaryRadio;
      this.promptRadio = promptRadio;
      hideUsernameCheckBox.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e) {
            // 1 is ItemEvent.SELECTED: checking hide enables the options and clearing it disables
            // them, both still subject to prefill being enabled.
            SecondaryPasswordPanel.this.setAuthOptionsEnabled(e.getStateChange() == 1);
         }
      });
      usePrimaryUsername.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e) {
            // 2 is ItemEvent.DESELECTED, so the argument is true when use-primary-username is
            // cleared, which is the only time prompting is allowed.
            SecondaryPasswordPanel.this.updatePromptSelection(e.getStateChange() == 2);
         }
      });
      useCommonRadio.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e) {
            // The password field is editable only while the common-password radio is selected.
            SecondaryPasswordPanel.this.setPasswordFieldEnabled(e.getStateChange() == 1);
         }
      });
   }

   @Override
   public void saveToConnection(TunnelGroup connection) {
      WebvpnTunnelGroup attributes = connection.getWebvpnAttributes();
      boolean prefill = this.prefillCheckBox.isSelected();
      // hide counts only when prefill is on, and usePrimaryUsername only when hide is on, so
      // clearing prefill saves both as false whatever the boxes show.
      boolean hide = prefill && this.hideUsernameCheckBox.isSelected();
      boolean usePrimaryUsername = hide && this.usePrimaryUsername.isSelected();
      PasswordMode mode;
      // Example: with prefill and hide on, the common radio off and use-primary-username on, the
      // mode is USE_PRIMARY even if the prompt radio is selected. Without hide the mode is always
      // PROMPT.
      if (hide) {
         if (this.useCommonRadio.isSelected()) {
            mode = PasswordMode.USE_COMMON;
         } else if (!usePrimaryUsername && !this.usePrimaryRadio.isSelected()) {
            mode = PasswordMode.PROMPT;
         } else {
            mode = PasswordMode.USE_PRIMARY;
         }
      } else {
         mode = PasswordMode.PROMPT;
      }

      if (this.certificateMode) {
         attributes.setSslClient(prefill);
         attributes.setClientPasswordHide(hide);
         // Either the password mode or the common password is written, never both.
         if (mode != PasswordMode.USE_COMMON) {
            attributes.setSslClientPasswordMode(mode);
         } else {
            attributes.setClientPasswordChars(this.passwordField.getPassword(), this.passwordField.getPasswordId());
         }
      } else {
         attributes.setClientless(prefill);
         attributes.setClientlessHide(hide);
         if (mode != PasswordMode.USE_COMMON) {
            attributes.setClientlessPasswordMode(mode);
         } else {
            attributes.setClientlessPasswordChars(this.passwordField.getPassword(), this.passwordField.getPasswordId());
         }
      }

      // Written in both modes, to the general attributes rather than the web VPN ones.
      connection.getGeneralAttributes().setUsePrimaryUsername(usePrimaryUsername);
   }

   @Override
   public void loadFromConnection(TunnelGroup connection) {
      PasswordMode mode;
      int passwordID;
      String password;
      boolean hide;
      boolean prefill;
      WebvpnTunnelGroup attributes = connection.getWebvpnAttributes();
      if (this.certificateMode) {
         // The same two field sets as saveToConnection are read. The value from the length getter
         // is handed back to the field through setPasswordId.
         prefill = attributes.isClient();
         hide = attributes.isClientPasswordHide();
         mode = attributes.getSslClientPasswordMode();
         password = attributes.getSslClientPassword();
         passwordID = attributes.getSslClientPasswordLength();
      } else {
         prefill = attributes.getClientless();
         hide = attributes.isClientlessPasswordHide();
         mode = attributes.getClientlessPasswordMode();
         password = attributes.getClientlessPassword();
         passwordID = attributes.getClientlessPasswordLength();
      }

      // Setting the boxes fires their item listeners whenever the state changes, so the enabled
      // states of the dependent controls follow the loaded values.
      this.prefillCheckBox.setSelected(prefill);
      this.hideUsernameCheckBox.setSelected(hide);
      this.usePrimaryUsername.setSelected(connection.getGeneralAttributes().isUsePrimaryUsername());
      // Any mode other than USE_PRIMARY or USE_COMMON selects the prompt radio.
      switch (mode) {
         case USE_PRIMARY:
            this.usePrimaryRadio.setSelected(true);
            break;
         case USE_COMMON:
            this.useCommonRadio.setSelected(true);
            break;
         default:
            this.promptRadio.setSelected(true);
            break;
      }

      this.passwordField.setText(password);
      this.passwordField.setPasswordId(passwordID);
   }

   @Override
   public boolean canProceed(TunnelGroup connection) {
      if (!super.canProceed(connection)) {
         return false;
      } else {
         // Checked only while the field is enabled, that is, when the common password applies.
         if (this.passwordField.isEnabled()) {
            if (!InputValidator.validateInputFieldDefault(this, this.passwordField, 127)) {
               return false;
            }

            char[] chars = this.passwordField.getPassword();
            // Example: "5" is rejected, while "55" or "a" passes.
            if (chars.length == 1 && Character.isDigit(chars[0])) {
               InputValidator.showErrorAndFocus(this, this.passwordField, "The " + this.passwordField.getFieldName() + " cannot be a single digit.");
               return false;
            }
         }

         return true;
      }
   }

   @Override
   public String[] getSearchKeywords() {
      List accum = new ArrayList(Arrays.asList(super.getSearchKeywords()));
      accum.add("secondary-pre-fill-username");
      // The two password-source keywords are added only when the device passes the version check
      // for 4.
      if (WebvpnTunnelGroup.isVersionSupported(AsdmMainWindow.getFirePowerDevice(), 4)) {
         accum.add("use-primary-password");
         accum.add("use-common-password");
      }

      return (String[])accum.toArray(new String[accum.size()]);
   }

   @Override
   protected void updateHideEnabled(boolean enabled) {
      super.updateHideEnabled(enabled);
      // The options need both the enabled state passed in and a checked hide box.
      this.setAuthOptionsEnabled(enabled && this.hideUsernameCheckBox.isSelected());
   }

   private void setAuthOptionsEnabled(boolean enabled) {
      // Every option also needs prefill enabled, and the prompt radio needs use-primary-username
      // cleared as well.
      enabled = enabled && this.prefillCheckBox.isEnabled();
      this.usePrimaryUsername.setEnabled(enabled);
      this.passwordLabel.setEnabled(enabled);
      this.promptRadio.setEnabled(enabled && !this.usePrimaryUsername.isSelected());
      this.usePrimaryRadio.setEnabled(enabled);
      this.useCommonRadio.setEnabled(enabled);
      this.setPasswordFieldEnabled(enabled && this.useCommonRadio.isSelected());
   }

   private void setPasswordFieldEnabled(boolean enabled) {
      this.passwordField.setEnabled(enabled && this.prefillCheckBox.isEnabled());
   }

   // Prompting is only offered while the primary username is used; otherwise fall back to the primary password.
   private void updatePromptSelection(boolean usePrimaryUsernameSelected) {
      boolean enabled = usePrimaryUsernameSelected && this.prefillCheckBox.isEnabled();
      // If prompting becomes unavailable while its radio is selected, the selection moves to the
      // use-primary radio so a disabled radio is never left chosen.
      if (!enabled && this.promptRadio.isSelected()) {
         this.usePrimaryRadio.setSelected(true);
      }

      this.promptRadio.setEnabled(enabled);
   }
}
