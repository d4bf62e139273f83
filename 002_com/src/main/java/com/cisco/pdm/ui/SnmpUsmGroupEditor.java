/*
 * An editor page for one SNMP USM group, used for adding or editing as set through setup. The host
 * calls setup, then validateInput, then commit. validateInput checks the name in the group panel
 * and builds a candidate entry. commit rebuilds the entry from the panel and adds it to the
 * device's USM group collection, which is read once at construction. getResult returns the last
 * entry built, and isModified compares it with the target given to setup.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.settings.GroupEntry;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;

public class SnmpUsmGroupEditor implements ConfigPage
{
    private static final String USM_GROUP_TITLE    = "SNMP USM Group";
    private static final String ADD_GROUP_TITLE    = "Add SNMP USM Group";
    private static final String EDIT_GROUP_TITLE   = "Edit SNMP USM Group";
    /**
     * Supplies the name field and the security level box that validation, setup and commit read.
     */
    private GroupSecurityPanel usmPanel    = new GroupSecurityPanel();
    /**
     * Set only by setup, and 0 and 2 are the values tested.
     */
    private int                mode;
    private GroupEntry         newGroup;
    private GroupEntry         originalGroup;
    /**
     * The device collection that commit adds to and validateInput searches for the candidate's
     * key.
     */
    private KeyedCollection<GroupEntry> usmGroupTable;

    public SnmpUsmGroupEditor()
    {
        initialize();
    }

    private void initialize()
    {
        usmGroupTable = AsdmMainWindow.getFirePowerDevice().getAttributes().getSnmpConfig().getUsmGroups();
        usmPanel.setPreferredSize(new Dimension(300,150));
    }

    @Override
    public boolean validateInput()
    {
        // The name is used untrimmed, so the empty check and the 32-character limit both count
        // leading and trailing spaces.
        String groupName = usmPanel.groupNameField.getText();
        if (groupName.length() == 0)
        {
            MessageDialogs.showMessage(this,
                    "USM group name cannot be empty.",
                    2);
            return false;
        }
        // Only spaces inside the name fail here, because trim drops the outer ones first: " a"
        // passes this check while "a b" fails.
        if(groupName.trim().contains(" ")){
               MessageDialogs.showMessage( this,
                    "Group Name should not Contain Spaces.", 2 );
                     return false;
        }
        // A name of exactly 32 characters passes, and 33 fails.
        if (groupName.length() > 32)
        {
            MessageDialogs.showMessage(this,
                    "USM group name cannot be more than 32 characters.",
                    2);
            return false;
        }

        String levelName = (String) usmPanel.securityBox.getSelectedItem();

        // These exact names are reserved, and a match shows the table from
        // buildExistingGroupsHtml. The comparison is case-sensitive.
        if ((groupName.equals("Authentication_Only"))||
                (groupName.equals("No_Authentication_No_Encryption"))||
                (groupName.equals("Authentication&Encryption")))
        {
            MessageDialogs.showMessage(this,
                    buildExistingGroupsHtml(),
                    2);
            return false;
        }

        // Mode 0 is adding a new group.
        if (mode == 0)
        {
            // Compares the name directly against every existing group, separately from the key
            // lookup below.
            Enumeration e = AsdmMainWindow.getFirePowerDevice().getAttributes().getSnmpConfig().getUsmGroups().valueEnumeration();
            while (e.hasMoreElements())
            {
                GroupEntry gp = (GroupEntry) e.nextElement();
                if (gp.getGroupName().equals(groupName))
                {
                    MessageDialogs.showMessage(this,
                            "SNMP USM group name already exist",
                            2);
                    return false;
                }
            }
        }

        // The candidate is kept in newGroup on success and cleared again on a key match. This
        // lookup runs in every mode.
        newGroup = new GroupEntry(groupName, levelName);
        if (usmGroupTable.containsKey(newGroup.getObjectKey()))
        {
            MessageDialogs.showMessage(this,
                    "SNMP USM group name already exist",
                    2);
            newGroup = null;
            return false;
        }

        return true;
    }

    public static String buildExistingGroupsHtml()
    {
        // Builds an HTML message: a heading, then a table with a header row and three rows listing
        // the reserved names and their security levels. The angle brackets around the names are
        // written as entities so they display as text.
        StringBuffer buff = new StringBuffer("<html>");

        buff.append("<p><b>");
        buff.append("ASDM already configure with the following list of USM names");
        buff.append("</b></p><br>");
        buff.append("<table border=1>");
        buff.append("<tr><td><b>USM Name</b></td><td><b>Security Level</b></td></tr>");
        buff.append("<tr><td>&lt;<em>Authentication&Encryption</em>&gt; </td><td><em>priv</em> = authPriv.</td></tr>");
        buff.append("<tr><td>&lt;<em>Authentication_Only</em>&gt; </td><td><em>auth</em> = authNoPriv.</td></tr>");
        buff.append("<tr><td valign=top>&lt;<em>No_Authentication</em>&gt;/&lt;<em>No_Encryption</em>&gt; </td><td><em>noauth</em> = noAuthNoPriv.<br>");
        buff.append("</td></tr>");
        buff.append("</table>");

        return buff.toString();
    }

    @Override
    public boolean isResizable()
    {
        return true;
    }

    @Override
    public String getHelpTopic()
    {
        return null;
    }

    // Mode 2 is editing an existing group.
    @Override
    public String getTitle()
    {
        // Any mode other than 2, including the default 0 before setup, shows the add title.
        return mode != 2
                ? ADD_GROUP_TITLE
                : EDIT_GROUP_TITLE;
    }

    @Override
    public Component getComponent()
    {
        return usmPanel;
    }

    @Override
    public void setup(int _mode, Object target, Object selection)
    {
        mode = _mode;
        // The target is cast to GroupEntry, and in edit mode it must be non-null because its name
        // and level fill the panel.
        originalGroup = (GroupEntry)target;
        if (mode == 2)
        {
            usmPanel.groupNameField.setText(originalGroup.getGroupName());
            // The name is locked while editing, so only the security level can change.
            usmPanel.groupNameField.setEnabled(false);
            usmPanel.securityBox.setSelectedItem(originalGroup.getSecurityLevel());
        }
    }

    @Override
    public void commit()
    {
        String groupName = usmPanel.groupNameField.getText();
        String levelName = (String) usmPanel.securityBox.getSelectedItem();
        // Rebuilds the entry from the current panel values instead of reusing the one from
        // validateInput.
        newGroup = new GroupEntry(groupName, levelName);

        // add3 puts the entry into the collection obtained in initialize.
        usmGroupTable.add3(newGroup);
    }

    @Override
    public Object getResult()
    {
        return newGroup;
    }

    @Override
    public boolean isModified()
    {
        // True whenever there was no target; otherwise true unless the built entry equals the
        // original under GroupEntry.equals.
        return originalGroup == null || !originalGroup.equals(newGroup);
    }
}
