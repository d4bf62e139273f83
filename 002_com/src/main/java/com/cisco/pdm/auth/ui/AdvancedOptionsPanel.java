/*
 * Lays out the advanced connection profile options as rows of one form: SCEP, realm and group
 * stripping, the group delimiter, password management and assigned-IP translation. Some rows are
 * added only when the device or the caller supports them. The controls are package-level fields,
 * so this class only builds the layout and keeps dependent controls enabled or disabled in step
 * with the check boxes that govern them.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.widgets.InterfaceSelector;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class AdvancedOptionsPanel extends JPanel
{
  JCheckBox enableScepCheck = new JCheckBox("Enable Simple Certificate Enrollment Protocol (SCEP) for this Connection Profile");
  JCheckBox stripRealmCheck = new JCheckBox("Strip the realm from username before passing it on to the AAA Server");
  JCheckBox stripGroupCheck = new JCheckBox("Strip the group from username before passing it on to the AAA Server");
  JComboBox groupDelimiterCombo = new JComboBox();
  JCheckBox overrideDisabledCheck = new JCheckBox("Override account-disabled indication from AAA Server");
  JCheckBox passwordMgmtCheck = new JCheckBox("Enable password management");
  JRadioButton notifyOnExpiryRadio = new JRadioButton("Notify user on the day password expires");
  JRadioButton notifyUserRadio = new JRadioButton("Notify user");
  JTextField daysField = new JTextField(3);
  JLabel daysLabel = new JLabel("days prior to password expiration");
  JCheckBox addressTranslationCheck = new JCheckBox("Enable the address translation on interface");
  InterfaceSelector translationPanel = new InterfaceSelector();

  AdvancedOptionsPanel(boolean addressTranslationSupported) {
    FormBuilder builder = new FormBuilder("pref", this, true);

    // The SCEP row is added only when the device passes capability check 204. The check box exists
    // either way.
    if (AsdmMainWindow.getFirePowerDevice().supports(204)) {
      builder.appendRow(enableScepCheck);
    }
    builder.appendRow(stripRealmCheck);
    builder.appendRow(stripGroupCheck);
    builder.appendRow(createGroupDelimiterPanel());

    builder.appendSeparator("Password Management");
    builder.appendRow(passwordMgmtCheck);
    builder.appendRow(createPasswordPanel());
    // The account-disabled override row is added only when the device lacks capability 322. The
    // listener below drives the check box in both cases.
    if (!AsdmMainWindow.getFirePowerDevice().supports(322))
    {
      builder.appendRow(overrideDisabledCheck);
    }

    // The translation section needs both the caller's flag and NAT_ASSIGNED_IP_2_PUBLIC_IP
    // support. Otherwise createAddressTranslationPanel never runs, and its listener is never
    // attached.
    if ((addressTranslationSupported) && 
      (TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(), 
      TunnelGroup.TunnelGroupFeature.NAT_ASSIGNED_IP_2_PUBLIC_IP))) {
      builder.appendSeparator("Translate Assigned IP Address to Public IP Address");

      builder.appendRow(createAddressTranslationPanel());
    }

    // The override starts disabled and follows password management. Selecting password management
    // (state 1, ItemEvent.SELECTED) enables the override; clearing it disables and unchecks the
    // override.
    overrideDisabledCheck.setEnabled(false);
    passwordMgmtCheck.addItemListener(new ItemListener() { @Override public void itemStateChanged(ItemEvent e) {
        boolean en = 1 == e.getStateChange();
        AdvancedOptionsPanel.this.overrideDisabledCheck.setEnabled(en);
        if (!en)
          AdvancedOptionsPanel.this.overrideDisabledCheck.setSelected(false);
      } });
  }

  private JPanel createGroupDelimiterPanel()
  {
    FormBuilder builder = new FormBuilder("pref, filler");

    FormBuilder sub = new FormBuilder("pref, lgap, pref, filler");
    JLabel gdLabel = new JLabel("Group Delimiter:");
    sub.appendPair(gdLabel, groupDelimiterCombo);
    builder.appendRow(sub.getPanel());

    WrappedLabel attrLabel = new WrappedLabel("Important: group delimiter is a global parameter. Changing it here affects all other remote connection profiles.");
    builder.appendSpan(attrLabel, 2);

    // On a restricted device only the two labels are greyed; the delimiter combo keeps its own
    // enabled state.
    if (AsdmMainWindow.getFirePowerDevice().isRestricted()) {
      attrLabel.setEnabled(false);
      gdLabel.setEnabled(false);
    }

    return builder.getPanel();
  }

  private JPanel createPasswordPanel() {
    // The indent column places the expiry options under the password management box. The notify
    // radio, the day count and its label share one row, and the on-expiry radio spans five
    // columns.
    FormBuilder builder = new FormBuilder("indent, pref, lgap, pref, lgap, pref", true);
    builder.startRow();
    builder.append(notifyUserRadio);
    builder.append(daysField);
    builder.append(daysLabel);
    builder.appendSpan(notifyOnExpiryRadio, 5);
    return builder.getPanel();
  }

  private JPanel createAddressTranslationPanel()
  {
    FormBuilder builder = new FormBuilder("pref, rgap, pref, filler");
    builder.appendSpan(new WrappedLabel("If you would like to make the client IP address that appears on the inside network to match the IP address of the source device, please enable this address translation."), 4);
    builder.appendPair(addressTranslationCheck, translationPanel);

    addressTranslationCheck.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent evt) {
        // The interface selector is usable only while the translation box is selected. It starts
        // disabled to match the unchecked box.
        AdvancedOptionsPanel.this.translationPanel.setEnabled(evt.getStateChange() == 1);
      } } );
    translationPanel.setEnabled(false);
    return builder.getPanel();
  }
}
