/*
 * Binds a combo box, a Manage button and a check box to the authorization server group of a
 * connection profile. The combo always holds the None entry at index 0, followed by the tags of
 * the AAA server groups whose protocol is LOCAL, radius or ldap. The chosen group is stored as an
 * AuthorizationServerGroup in the general attributes' certificate maps, found by the empty name.
 * Index 0 means no group. The authorization-required check box can be used only while a real group
 * is selected, which the combo listener and onGroupChanged enforce.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.vpn2.AuthorizationServerGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.aaa.AaaUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
* Editor for the authorization server group of a connection profile.
*
*/
public class AuthorizationGroupPanel extends BaseEditor {

  /**
   * The sentinel entry that reloadGroups always puts at index 0. Selecting it means no
   * authorization group.
   */
  static final String NONE_ITEM = "-- None --";

  private JComboBox groupCombo;
  private JButton manageGroupButton;
  private JCheckBox enableCheckBox;

  /**
 * Class constructor: action listeners are added and the combo box is loaded with
 * AAA server group tag names.
 */
  public AuthorizationGroupPanel(JComboBox groupCombo, JButton manageGroupButton, JCheckBox enableCheckBox,
                                 ManagerApplet ctx) {
    super(ctx);
    this.groupCombo = groupCombo;
    this.manageGroupButton = manageGroupButton;
    this.enableCheckBox = enableCheckBox;

    this.manageGroupButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        onManageGroups();
      }
    });

    // Every combo action runs onGroupChanged, so the check box state follows the selection.
    this.groupCombo.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        onGroupChanged();
      }
    });
    // The combo is filled here, so it already has entries before any connection is loaded.
    reloadGroups();

    addRelatedComponent(this.groupCombo);
    addRelatedComponent(this.manageGroupButton);
    addRelatedComponent(this.enableCheckBox);
  }

  @Override
  public void loadFromConnection(TunnelGroup tg) {
    TunnelGroupConfig group = tg.getGeneralAttributes();

    enableCheckBox.setSelected(group.isAuthorizationRequired());
    // The enable state comes from the combo's current selection. The combo listener updates it
    // again when the selection changes.
    enableCheckBox.setEnabled(!NONE_ITEM.equals(groupCombo.getSelectedItem()));

    // The authorization entry is the one stored under the empty name in the certificate maps.
    AuthorizationServerGroup serverGroup =
      (AuthorizationServerGroup) group.getCertificateMaps().getByName("");
    if (serverGroup == null) {
      // No stored entry selects index 0, which is the None item.
      groupCombo.setSelectedIndex(0);
    }
    else {
      groupCombo.setSelectedItem(serverGroup.getServerType());
    }
  }

  @Override
  public void saveToConnection(TunnelGroup tg) {
    TunnelGroupConfig group = tg.getGeneralAttributes();

    // A disabled combo saves nothing, and that includes the authorization-required flag.
    if (!groupCombo.isEnabled()) return;

    String name;
    if (groupCombo.getSelectedIndex() == 0) {
      name = null;
    }
    else {
      name = (String) groupCombo.getSelectedItem();
    }

    AuthorizationServerGroup old =
      (AuthorizationServerGroup) group.getCertificateMaps().getByName("");

    // There are four cases: an existing entry with None is removed, an existing entry with a group
    // has its server type replaced, no entry with a group adds a new one, and no entry with None
    // changes nothing.
    if (old != null) {
      if (name == null) {
        group.getCertificateMaps().remove(old);
      }
      else {
        old.setServerType(name);
      }
    }
    else {
      if (name != null) {
        AuthorizationServerGroup g = new AuthorizationServerGroup(null);
        g.setServerType(name);

        group.getCertificateMaps().add2(g);
      }
    }
    group.setAuthorizationRequired(enableCheckBox.isSelected());
  }

  /**
   * Clears and refills the combo, so the previous selection is lost and must be restored by the
   * caller (see onManageGroups).
   */
  public void reloadGroups() {
    AaaServerGroup[] groups =AsdmMainWindow.getFirePowerDevice().getDataModel().getVpnConfig().getAaaServerGroups();
    groupCombo.removeAllItems();

    //Add the None entry here
    groupCombo.addItem(NONE_ITEM);

    for (int i = 0; i < groups.length; i++) {
      String group = groups[i].getGroupTag();

      String serverType = groups[i].getProtocol();
      // The protocol match is exact and case-sensitive. A group whose protocol is, for example,
      // "RADIUS" is left out.
      if (serverType.equals("LOCAL") || serverType.equals("radius") || serverType.equals("ldap"))
        groupCombo.addItem(group);
    }
  }

  @Override
  public String[] getKeywords() {
    return new String[] {
        "authorization-server-group",
        groupCombo.getName()
     };
  }

  /**
 * @return the server group combo box, which receives the focus.
 */
  @Override
  protected JComponent getFocusField() {
    return groupCombo;
  }

  /**
   * The item can be null while the combo is being emptied in reloadGroups, so that case is
   * skipped.
   */
  private void onGroupChanged() {
    String item = (String) groupCombo.getSelectedItem();
    if (item == null) return;

    boolean enabled = !NONE_ITEM.equals(item);
    // Choosing None clears the authorization-required flag as well as disabling it.
    if (!enabled) enableCheckBox.setSelected(false);

    enableCheckBox.setEnabled(enabled);
  }

   private void onManageGroups() {

    String selected = groupCombo.getSelectedItem().toString();

    String result = AaaUtil.editGroup(getContext(), selected);

    // Reloading reselects None. If the editor returns null, the previous selection and the
    // authorization-required state are restored.
    boolean required = enableCheckBox.isSelected();
    reloadGroups();
    groupCombo.setSelectedItem(result != null ? result : selected);
    // The old required state is restored only if the restored selection leaves the check box
    // enabled.
    if (result == null) enableCheckBox.setSelected(required && enableCheckBox.isEnabled());
  }
}
