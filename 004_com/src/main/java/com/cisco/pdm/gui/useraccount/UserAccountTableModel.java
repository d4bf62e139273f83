/*
 * Supplies rows of LocalUser objects to the user account table. It has four columns when
 * LocalUserPanel.isLocalDbEnabled() is true at construction, and two otherwise. getValueAt casts
 * the row to LocalUser and picks a value by column: the username, a privilege label, or, for the
 * two VPN columns, N/A for enable passwords, the inherit text when the setting is inherited, or
 * else the setting's own string.
 */
package com.cisco.pdm.gui.useraccount;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes;

class UserAccountTableModel extends DataTableModel {

    private static final String NOT_APPLICABLE_TEXT= "N/A";
    private static final String INHERIT_POLICY_TEXT= "-- Inherit Group Policy --";

    private static final int COL_USERNAME= 0;
    private static final int COL_PRIVILEGE= 1;
    private static final int COL_GROUP_POLICY= 2;
    private static final int COL_GROUP_LOCK= 3;


    UserAccountTableModel() {
        if (LocalUserPanel.isLocalDbEnabled()) {
            setColumnNames(new String[] {"User Name","Privilege (Level)","VPN Group Policy","VPN Group Lock"});
        } else {
            setColumnNames(new String[] {"User Name","Privilege (Level)"});
        }
        // userPriviledgeType is not declared here, so it comes from DataTableModel; it sets the
        // class reported for the privilege column.
        setColumnClass(COL_PRIVILEGE,userPriviledgeType);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        LocalUser user= (LocalUser)getRows().get(rowIndex);
        
        switch(columnIndex) {
            case COL_USERNAME:
                return user.getUsername();
            case COL_PRIVILEGE:
                return FeatureFlags.getPrivilegeLabel(user.getPrivilegeLevel());
            case COL_GROUP_POLICY:
                // enable passwords have no group policy
                return (user instanceof EnablePassword)?NOT_APPLICABLE_TEXT:(user.getAttributes().getPasswordPolicy().isInherited())?INHERIT_POLICY_TEXT:user.getAttributes().getPasswordPolicy().getString();
            case COL_GROUP_LOCK:
                // enable passwords have no group lock
                if (user instanceof EnablePassword) {
                    return NOT_APPLICABLE_TEXT;
                } else {
                    GroupPolicyAttributes attr= user.getAttributes().getTunnelGroupPolicy();
                    return (attr.getGroupLock().isInherited())?INHERIT_POLICY_TEXT:attr.getGroupLock().getString();
                }
        }
        // Any column index other than the four handled ones yields an empty string.
        return "";
    }
}
