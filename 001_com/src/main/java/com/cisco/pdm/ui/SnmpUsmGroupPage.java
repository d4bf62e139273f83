/*
 * Add/edit controller for an SNMP USM group, used through EditableItem. initialize records the
 * mode and original group and, in edit mode 2, fills and locks the name. isActive rejects empty
 * names, reserved names and duplicates, and builds the candidate group. reset creates a group from
 * the form and adds it to the device's keyed collection. getEditedValue and isModified3 then
 * report that group.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.SnmpGroup;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;

public class SnmpUsmGroupPage implements EditableItem {
  private static final String TITLE = "SNMP USM Group";
  private static final String ADD_TITLE = "Add SNMP USM Group";
  private static final String EDIT_TITLE = "Edit SNMP USM Group";

  private SnmpGroupPanel groupPanel = new SnmpGroupPanel();

  private int mode;

  private SnmpGroup newGroup;
  private SnmpGroup originalGroup;

  /**
   * Fetched once in initPanel; both isActive's duplicate-key check and reset's add2 use it.
   */
  private KeyedCollection<SnmpGroup> groupTable;

  public SnmpUsmGroupPage() {
    initPanel();
  }

  private void initPanel() {
    groupTable = MainFrameController.currentDevice().getExtraSettings()
        .getSnmpSettings().getUsers();
    groupPanel.setPreferredSize(new Dimension(300, 150));
  }

  @Override
  public boolean isActive() {
    // The name is not trimmed, so a name made only of spaces passes the empty check.
    String groupName = groupPanel.groupNameField.getText();
    if (groupName.length() == 0) {
      StandardDialog2.showMessage(this,
          "USM group name cannot be empty.", 2);
      return false;
    }

    String secLevel = (String) groupPanel.securityLevelBox
        .getSelectedItem();
    // Reserved USM names cannot be used for a new group
    if (groupName.equals("Authentication_Only")
        || groupName.equals("No_Authentication_No_Encryption")
        || groupName.equals("Authentication&Encryption")) {
      StandardDialog2.showMessage(this, buildExistingUsmNamesMessage(), 2);
      return false;
    } else {
      // The name scan runs only in add mode and compares getGroupName exactly against each group
      // in the device's users collection.
      if (mode == 0) {
        Enumeration ge = MainFrameController.currentDevice().getExtraSettings()
            .getSnmpSettings().getUsers().elements();

        while (ge.hasMoreElements()) {
          SnmpGroup group = (SnmpGroup) ge.nextElement();
          if (group.getGroupName().equals(groupName)) {
            StandardDialog2.showMessage(this,
            "SNMP USM group name already exist",2);
            return false;
          }
        }
      }
      // The key check also applies in edit mode. A key that is already present is rejected unless
      // it equals the original group's key, so editing group g under its own key passes.
      newGroup = new SnmpGroup(groupName, secLevel);
      if (groupTable.containsKey(newGroup.getObjectKey())
          && !(mode == 2 && originalGroup != null
              && newGroup.getObjectKey().equals(originalGroup.getObjectKey()))) {
        StandardDialog2.showMessage(this,
            "SNMP USM group name already exist", 2);
        // Cleared so a rejected candidate is not returned by getEditedValue.
        newGroup = null;
        return false;
      }

    }

    return true;
  }

  /**
   * Builds an HTML message for the dialog that lists the reserved USM names with their security
   * levels, in a bordered table.
   */
  public static String buildExistingUsmNamesMessage() {
    StringBuffer sb = new StringBuffer("<html>");
    sb.append("<p><b>");
    sb.append("ASDM already configure with the following list of USM names");
    sb.append("</b></p><br>");
    sb.append("<table border=1>");
    sb.append("<tr><td><b>USM Name</b></td><td><b>Security Level</b></td></tr>");
    sb.append("<tr><td>&lt;<em>Authentication&Encryption</em>&gt; </td><td><em>priv</em> = authPriv.</td></tr>");
    sb.append("<tr><td>&lt;<em>Authentication_Only</em>&gt; </td><td><em>auth</em> = authNoPriv.</td></tr>");
    sb.append("<tr><td valign=top>&lt;<em>No_Authentication</em>&gt;/&lt;<em>No_Encryption</em>&gt; </td><td><em>noauth</em> = noAuthNoPriv.<br>");
    sb.append("</td></tr>");
    sb.append("</table>");
    return sb.toString();
  }

  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return null;
  }

  @Override
  public String getTitle() {
    return mode != 2 ? ADD_TITLE : EDIT_TITLE;
  }

  @Override
  public Component getComponent2() {
    return groupPanel;
  }

  @Override
  public void initialize(int mode, Object origObject, Object arg2) {

    this.mode = mode;
    // isModified3 treats a null original group as a change; outside mode 2 the form fields are
    // left as they were.
    originalGroup = (SnmpGroup) origObject;

    if (mode == 2) {
      groupPanel.groupNameField.setText(originalGroup.getGroupName());
      groupPanel.groupNameField.setEnabled(false);
      groupPanel.securityLevelBox.setSelectedItem(originalGroup
          .getSecurityLevel());
    }
  }

  @Override
  public void reset() {
    String groupName = groupPanel.groupNameField.getText();
    String secLevel = (String) groupPanel.securityLevelBox
        .getSelectedItem();
    newGroup = new SnmpGroup(groupName, secLevel);
    // reset both builds the group and adds it to groupTable, so the collection already holds it
    // when the caller reads getEditedValue.
    groupTable.add2(newGroup);
  }

  @Override
  public Object getEditedValue() {
    return newGroup;
  }

  @Override
  public boolean isModified3() {
    // True when there is no original; otherwise SnmpGroup.equals compares it with the group last
    // built in isActive or reset.
    return originalGroup == null || !originalGroup.equals(newGroup);
  }
}
