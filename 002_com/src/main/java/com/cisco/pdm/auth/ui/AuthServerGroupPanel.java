/*
 * Binds a server-group combo, a manage-groups button and a local-fallback check box, all passed in
 * by the caller, to a tunnel group's authentication server-group setting. The combo is filled from
 * the device's AAA server groups. Load selects the stored group and sets the check box, and save
 * writes the combo selection plus a LOCAL fallback when the box is checked. Each combo change runs
 * onServerGroupChanged, which enables the box only for groups that can fall back. It also keeps
 * the box's last state in previousLocalState so that state can be restored.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.AuthenticationServerGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.aaa.AaaGroupUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class AuthServerGroupPanel
  extends BaseEditor
{
  static final String LOCAL_VALUE = "LOCAL";
  protected final JComboBox serverGroupCombo;
  protected final JButton manageGroupsButton;
  protected final JCheckBox localOnlyCheckBox;
  /**
   * Check-box state saved when a non-selectable group disables the box, and put back when a
   * selectable group is chosen again.
   */
  private boolean previousLocalState = false;
  

  public AuthServerGroupPanel(JComboBox paramJComboBox, JButton paramJButton, JCheckBox paramJCheckBox, ManagerApplet paramConfigContext)
  {
    super(paramConfigContext);
    this.serverGroupCombo = paramJComboBox;
    this.manageGroupsButton = paramJButton;
    this.localOnlyCheckBox = paramJCheckBox;
    
    // Runs before the combo listener is attached, so filling the combo here does not call
    // onServerGroupChanged.
    reloadGroups();
    
    paramJComboBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent paramAnonymousActionEvent) {
        AuthServerGroupPanel.this.onServerGroupChanged();
      }
    });
    this.manageGroupsButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent paramAnonymousActionEvent) {
        AuthServerGroupPanel.this.onManageGroupsClicked();
      }
    });
    addRelatedComponent(this.serverGroupCombo);
    addRelatedComponent(this.manageGroupsButton);
    addRelatedComponent(this.localOnlyCheckBox);
  }
  
  public void loadGroupSetting(AuthenticationServerGroup paramAuthenticationServerGroup) {
    if (paramAuthenticationServerGroup != null) {
      String str = paramAuthenticationServerGroup.getServerGroup();
      this.serverGroupCombo.setSelectedItem(str);
      // For LOCAL the box is only disabled; its checked state and previousLocalState stay
      // unchanged.
      if (str.equals("LOCAL")) {
        this.localOnlyCheckBox.setEnabled(false);
      } else {
        this.localOnlyCheckBox.setSelected(paramAuthenticationServerGroup.getFallbackGroup() != null);
        this.previousLocalState = this.localOnlyCheckBox.isSelected();
      }
    }
    else {
      this.localOnlyCheckBox.setEnabled(false);
      this.serverGroupCombo.setSelectedItem("LOCAL");
    }
    
    // Applies the enable rule to whatever group ended up selected.
    onServerGroupChanged();
  }
  
  @Override
  public void loadFromConnection(TunnelGroup paramTunnelGroup)
  {
    loadGroupSetting((AuthenticationServerGroup)paramTunnelGroup.getGeneralAttributes().getServerGroups().get(""));
  }
  
  public void saveGroupSetting(AuthenticationServerGroup paramAuthenticationServerGroup) {
    // The fallback is LOCAL when the box is checked and null otherwise.
    paramAuthenticationServerGroup.setServerGroups((String)this.serverGroupCombo.getSelectedItem(), this.localOnlyCheckBox.isSelected() ? "LOCAL" : null);
  }
  
  @Override
  public void saveToConnection(TunnelGroup paramTunnelGroup)
  {
    saveGroupSetting((AuthenticationServerGroup)paramTunnelGroup.getGeneralAttributes().getServerGroups().get(""));
  }
  
  protected void onServerGroupChanged() {
    String str = (String)this.serverGroupCombo.getSelectedItem();
    if (str == null) {
      return;
    }
    // Example: with the box checked on a selectable group, picking LOCAL stores true in
    // previousLocalState and clears and disables the box. Picking a selectable group again finds
    // the box unchecked, so it restores true and enables the box.
    boolean bool = isSelectableGroup(str);
    
    // A selectable group with the box already checked keeps its current state untouched.
    if ((bool) && (this.localOnlyCheckBox.isSelected()))
    {
      return;
    }
    
    if (bool) {
      this.localOnlyCheckBox.setSelected(this.previousLocalState);
    } else {
      this.previousLocalState = this.localOnlyCheckBox.isSelected();
      this.localOnlyCheckBox.setSelected(false);
    }
    this.localOnlyCheckBox.setEnabled(bool);
  }
  
  public static boolean isSelectableGroup(String paramString)
  {
    // The two fixed names are rejected first, so findServerGroup is only called for other names;
    // groups whose protocol is sdi are excluded as well.
    return (!"-- None --".equals(paramString)) && (!"LOCAL".equals(paramString)) && (!AsdmMainWindow.getFirePowerDevice().getConfig().getAaaServers().findServerGroup(paramString).getProtocol().equals("sdi"));
  }
  
  public void reloadGroups()
  {
    AaaServerGroup[] arrayOfAaaServerGroup = AsdmMainWindow.getFirePowerDevice().getConfig().getAaaServers().getServerGroups();
    // Clears before adding, so each call rebuilds the list in the order of the device's group
    // array.
    this.serverGroupCombo.removeAllItems();
    String str;
    for (int i = 0; i < arrayOfAaaServerGroup.length; i++) {
      str = arrayOfAaaServerGroup[i].getGroupTag();
      this.serverGroupCombo.addItem(str);
    }
  }
  
  @Override
  public String[] getKeywords()
  {
    return new String[] { "authentication-server-group", this.serverGroupCombo.getName() };
  }
  
  @Override
  protected JComponent getPrimaryComponent()
  {
    return this.serverGroupCombo;
  }
  
  /**
   * The selection is read before reloadGroups clears the combo. If the editor returns null, the
   * earlier selection is chosen again.
   */
  private void onManageGroupsClicked() {
    // Read before reloadGroups clears the combo, so a null selection at this point would fail on
    // toString.
    String str1 = this.serverGroupCombo.getSelectedItem().toString();
    String str2 = AaaGroupUtils.editServerGroups(getContext(), str1);
    reloadGroups();
    this.serverGroupCombo.setSelectedItem(str2 != null ? str2 : str1);
  }
}
