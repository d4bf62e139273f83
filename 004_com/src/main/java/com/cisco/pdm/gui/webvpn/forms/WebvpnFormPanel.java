/*
 * Hosts the WebVPN tabbed page for a group policy or a local user and creates six tab pages that
 * edit one WebVpnPolicy taken from the parent's attributes. Form type 1 hides the check hint label
 * and is also passed to each tab. The static helpers bind Swing controls to inheritable settings.
 * Each bind drops earlier inherit listeners, sets the inherit box, adds a new LinkedFieldListener
 * or CheckBoxGroupListener, and then shows either the value or a blank disabled control.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class WebvpnFormPanel extends TabbedPageController implements
    TabbedPageController.TabPage {
  private WebVpnPanel form;

  private static final String EMPTY_TEXT = "";
  static final int WIDE_OFFSET = 95;
  static final int ROW_OFFSET = 19;

  /**
   * Define the entry point to the WebVPN forms class
   */
  public WebvpnFormPanel(TabbedPageController parent, int formType) {
    // All inherited controller fields are assigned before buildTabs runs as the last step.
    form = new WebVpnPanel();
    attributes = parent.getAttributes();
    container = form;
    tabPane = form.settingsTabs;
    ready = true;
    // tabs inside the WebVPN page
    pages = new TabPage[] {new FunctionsTab(this, formType),
        new ContentFilteringTab(this, formType), new HomepageController(this, formType),
        new PortForwardingTab(this, formType),
        new GroupPolicyOtherTab(this, formType), new SslVpnClientTab(this, formType)};
    if (formType == 1) {
      form.checkHintLabel.setVisible(false);
    }
    buildTabs();
  }

  public String getHelpURL() {
    return pdmGetHelpURL();
  }

  public void afterApply() {}

  public Component getComponent() {
    return form;
  }

  static void bindCheckBoxGroup(FunctionEntry[] rows, Setting.SetSetting attrib, JCheckBox inherit) {
    boolean validInfo = true;
    Set inheritedObjs = new HashSet();
    // An inherited set disables and clears every row. Otherwise each row is enabled and is checked
    // when its key is in a copy of the set.
    boolean bInherited = attrib.isInherited();
    if (bInherited) {
      validInfo = false;
    }
    // Old listeners are dropped before setSelected and the new one is added after it, so the
    // programmatic change triggers neither.
    dropInheritListeners(inherit);
    inherit.setSelected(bInherited);
    inherit.addItemListener(new CheckBoxGroupListener(rows));
    if (!bInherited) {
      inheritedObjs = attrib.getCopy();
    }
    for (int i = 0; i < rows.length; i++) {
      setEnabledAndChecked(rows[i].checkBox, validInfo, inheritedObjs
          .contains(rows[i].key));
    }
  }

  /**
   * Each refresh binds the inherit box again, so the listeners an earlier bind added are dropped.
   */
  static void dropInheritListeners(JCheckBox check) {
    ItemListener[] listeners = check.getItemListeners();
    for (int i = 0; i < listeners.length; i++) {
      // Only these two listener types are removed, and any other item listeners on the box stay.
      if (listeners[i] instanceof LinkedFieldListener || listeners[i] instanceof CheckBoxGroupListener) {
        check.removeItemListener(listeners[i]);
      }
    }
  }

  protected static void setEnabledAndChecked(JCheckBox box, boolean enabled, boolean checked) {
    box.setEnabled(enabled);
    // A disabled box always ends up unchecked, e.g. (false, true) leaves it cleared.
    box.setSelected(enabled && checked);
  }

  static void bindComboWithInherit(JComboBox box, Setting.StringSetting attrib,
      JCheckBox check, JButton optionalToggle) {
    boolean bInherited = attrib.isInherited();
    dropInheritListeners(check);
    check.setSelected(bInherited);
    check.addItemListener(new LinkedFieldListener(box, optionalToggle));
    String savedValue = valueOrNull(attrib);
    setComboValue(box, bInherited, savedValue);
    // optionalToggle is dereferenced here, so callers must pass a button.
    optionalToggle.setEnabled(!bInherited);
  }

  static void setComboValue(JComboBox combo, boolean bInherited, String val) {
    // While inherited, the combo shows an empty entry that is appended and selected. Enabling
    // removes the entry, so a null value then selects index 0, which must exist.
    setComboEnabled(combo, !bInherited);
    if (!bInherited) {
      if (val == null) {
        combo.setSelectedIndex(0);
      } else {
        combo.setSelectedItem(val);
      }
    }
  }

  static void setComboEnabled(JComboBox combo, boolean yn) {
    combo.setEnabled(yn);
    if (!yn) {
      combo.addItem(EMPTY_TEXT);
      combo.setSelectedItem(EMPTY_TEXT);
    } else {
      try {
        combo.removeItem(EMPTY_TEXT);
      } catch (IllegalArgumentException e) {
        // ignore
      }
    }
  }

  static void bindTextWithInherit(JTextComponent field, Setting.StringSetting attrib,
      String savedValue, JCheckBox check) {
    boolean bInherited = attrib.isInherited();
    dropInheritListeners(check);
    check.setSelected(bInherited);
    // When inherited, the listener keeps the caller's savedValue to restore when inherit is
    // cleared. Otherwise it captures the field's current trimmed text.
    if (bInherited) {
      check.addItemListener(new LinkedFieldListener(field, savedValue));
    } else {
      check.addItemListener(new LinkedFieldListener(field));

    }
    // The parameter is then reused for the setting's own value, which is null when inherited.
    savedValue = valueOrNull(attrib);
    setTextInherited(field, bInherited, savedValue);
  }

  static void bindLabeledField(JLabel label, JTextField field,
      Setting.IntSetting numAttrib, String lastField, JCheckBox check) {
    boolean bInherited = numAttrib.isInherited();
    dropInheritListeners(check);
    check.setSelected(bInherited);
    if (bInherited) {
      // When inherited, lastField is the text restored once inherit is cleared.
      check.addItemListener(new LinkedFieldListener(label, field, lastField));
    } else {
      check.addItemListener(new LinkedFieldListener(label, field));
    }
    setLabelTextInherited(label, field, bInherited, numberValueOrNull(numAttrib));
  }

  static void setTextInherited(JTextComponent field, boolean bInherited, String fieldValue) {
    field.setEnabled(!bInherited);
    field.setEditable(!bInherited);
    // Inherited fields are disabled, read-only and blank, and the value is shown only when the
    // field is not inherited.
    if (bInherited) {
      field.setText(EMPTY_TEXT);
    } else {
      field.setText(fieldValue);
    }
  }

  static void setLabelTextInherited(
      JLabel label, JTextComponent field, boolean bInherited, String fieldValue) {
    label.setEnabled(!bInherited);
    setTextInherited(field, bInherited, fieldValue);
  }

  static String valueOrNull(Setting.StringSetting attrib) {
    if (attrib.isInherited()) {
      return null;
    } else {
      return attrib.getString();
    }
  }

  /**
   * Returns the integer as text, e.g. 30 gives "30", or null when inherited.
   */
  static String numberValueOrNull(Setting.IntSetting attrib) {
    if (attrib.isInherited()) {
      return null;
    } else {
      return String.valueOf(attrib.getInt());
    }
  }

  /**
   * obtains WebVpnPolicy instance depending upon if
   * setting a GroupPolicy or UserAccount
   * 
   * @return the subject WebVpnPolicy instance
   */
  WebVpnPolicy getSettings() {
    WebVpnPolicy wp = null;

    // Group policies are read through their required general attributes. Any other attributes
    // object is cast to LocalUser, so other types throw ClassCastException.
    if (attributes instanceof GroupPolicy) {
      wp = ((GroupPolicy) attributes).getRequiredAttributes().getGeneralAttributes()
          .getTunnelConfig();
    } else { // user account
      wp = ((LocalUser) attributes).getAttributes().getTunnelGroupPolicy().getTunnelConfig();
    }
    return wp;
  }
}
