/*
 * Edits a connection profile's name through a text field. The name is copied in on load, and the
 * trimmed text is written back on save unless the owning panel is read-only. canProceed rejects a
 * name that is empty, longer than 65 characters or already used. It also rejects the reserved
 * DefaultRAGroup on devices that have default groups and a license level of at least 1, showing
 * the first failure and returning focus to the field.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class ProfileNameEditor
  extends BaseEditor
{
  protected JTextField nameField;
  protected AbstractObjectPanel profileContext;
  
  /**
   * profileContext is set after the chained constructor, so it stays null when the ManagerApplet
   * constructor is used. Then isReadOnly is false and duplicates are checked against the device's
   * tunnel groups.
   */
  public ProfileNameEditor(JTextField paramJTextField, AbstractObjectPanel paramAbstractObjectPanel)
  {
    this(paramJTextField, paramAbstractObjectPanel.getConfigContext());
    this.profileContext = paramAbstractObjectPanel;
  }
  
  public ProfileNameEditor(JTextField paramJTextField, ManagerApplet paramConfigContext) {
    super(paramConfigContext);
    this.nameField = paramJTextField;
  }
  
  @Override
  public void loadFromConnection(TunnelGroup paramTunnelGroup)
  {
    this.nameField.setText(paramTunnelGroup.getName());
    if (isReadOnly()) {
      this.nameField.setEditable(false);
    }
  }
  
  @Override
  public void saveToConnection(TunnelGroup paramTunnelGroup)
  {
    if (!isReadOnly()) {
      paramTunnelGroup.setName(this.nameField.getText().trim());
    }
  }
  
  @Override
  public boolean canProceed(TunnelGroup paramTunnelGroup)
  {
    if (isReadOnly()) {
      return true;
    }
    String str1 = this.nameField.getText().trim();
    // The field's component name labels the messages and is also the editor's only keyword.
    String str2 = this.nameField.getName();
    String str3 = null;
    // Checked on the trimmed text, so '   ' counts as empty; 65 characters pass and 66 fail.
    if (str1.length() == 0) {
      str3 = str2 + " field cannot be empty.";
    } else if (str1.length() > 65) {
      str3 = str2 + " field cannot contain more than " + 65 + " characters";
    } else if (isDuplicateName(str1)) {
      str3 = "The specified connection profile already exists, please enter a different name.";
    } else if ((str1.equals("DefaultRAGroup")) && (AsdmMainWindow.getFirePowerDevice().hasDefaultGroups()) && (AsdmMainWindow.getFirePowerDevice().getLicenseLevel() >= 1))
    {
      str3 = "The name DefaultRAGroup is a default group name used by the system and cannot be used.";
    }
    if (str3 != null) {
      MessageDialogs.showMessage(this.nameField, str3, 2);
      // Selecting the text and refocusing lets the user retype the name straight away.
      this.nameField.selectAll();
      this.nameField.requestFocus();
      return false;
    }
    return true;
  }
  
  protected boolean isReadOnly() {
    return (this.profileContext != null) && (this.profileContext.isReadOnly());
  }
  
  @Override
  public String[] getKeywords()
  {
    return new String[] { this.nameField.getName() };
  }
  
  @Override
  protected JComponent getPrimaryComponent()
  {
    return this.nameField;
  }
  
  /**
   * Looks in the owning panel's current object when one is set, otherwise in the device's tunnel
   * groups. The caller passes the already trimmed name as the key.
   */
  private boolean isDuplicateName(String paramString) {
    if (this.profileContext != null) {
      return this.profileContext.getCurrentObject().containsKey(paramString);
    }
    return AsdmMainWindow.getFirePowerDevice().getVpnConfig().getTunnelGroups().containsKey(paramString);
  }
}
