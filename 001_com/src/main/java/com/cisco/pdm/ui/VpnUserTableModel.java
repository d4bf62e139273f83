/*
 * Shows one SNMP v3 user per row in six columns: group name, user name, whether the password is
 * encrypted, and text for the authentication, privacy algorithm and AES key size codes.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.config.SnmpV3User;

class VpnUserTableModel extends BoundTableModel {
    private static final int COL_GROUP_NAME = 0;
    private static final int COL_USERNAME = 1;
    private static final int COL_PASSWORD = 2;
    private static final int COL_AUTHENTICATION = 3;
    private static final int COL_ENCRYPTION = 4;
    private static final int COL_AES_SIZE = 5;

    VpnUserTableModel() {
        super();
        this.setColumnNames(new String[] { "Group Name", "Username", "Encrypted Password", "Authentication", "Encryption Algorithm", "AES Size" });
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        SnmpV3User user = (SnmpV3User)getRowAt(rowIndex);

        switch (columnIndex) {
            case COL_GROUP_NAME:
                return user.getGroupName();

            case COL_USERNAME:
                return user.getUserName();

            case COL_PASSWORD:
                // The password column shows only the encrypted flag as Yes or No, never the
                // password itself.
                if(user.isEncrypted())
                    return "Yes";
                else
                    return "No";

            case COL_AUTHENTICATION:
                // Security level 1 shows "No Authentication"; levels 2 and 3 map auth type 1 to
                // MD5 and 2 to SHA, so level 3 with auth type 2 gives "SHA", and any other
                // combination gives an empty string.
                if(user.getSecurityLevel() == 1)
                    return "No Authentication";
                else if(user.getSecurityLevel() == 2 || 
                        user.getSecurityLevel() == 3) {
                    if(user.getAuthType() == 1)
                        return "MD5";
                    else if(user.getAuthType() == 2)
						return "SHA";
                }

                return "";

            case COL_ENCRYPTION:
                // Privacy types 1, 2 and 3 map to DES, 3DES and AES; any other value leaves the
                // cell empty.
                if(user.getPrivType() == 1)
                    return "DES";
                else if(user.getPrivType() == 2)
                    return "3DES";
                else if(user.getPrivType() == 3)
                    return "AES";

                return "";

            case COL_AES_SIZE:
                // Key bits are shown only for AES, so privacy type 3 with 256 bits shows "256" and
                // the other types show nothing.
                if(user.getPrivType() == 3)
                    return user.getPrivKeyBits() + "";
                else
                    return "";

            // Column indexes outside 0 to 5 show an empty string.
            default:
                return "";

        }
    }
}
