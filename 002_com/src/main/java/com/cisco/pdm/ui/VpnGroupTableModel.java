/*
 * Table model rendering SnmpV3User rows as six text columns: the two names, whether the password
 * is encrypted, authentication type, encryption algorithm and AES key size. Numeric codes from the
 * user object are mapped to display strings, and any unmapped code becomes an empty string.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.SnmpV3User;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

class VpnGroupTableModel extends AbstractTableModel {


    private static final int GROUP_NAME_COLUMN = 0;
    private static final int USERNAME_COLUMN = 1;
    private static final int ENCRYPTED_PASSWORD_COLUMN = 2;
    private static final int AUTHENTICATION_COLUMN = 3;
	private static final int ENCRYPTION_ALGORITHM_COLUMN = 4;
    private static final int AES_SIZE_COLUMN = 5;
    
    VpnGroupTableModel()
    {
    	String [] columns = {"Group Name", "Username", "Encrypted Password", "Authentication", "Encryption Algorithm", "AES Size"};
    	setColumnNames(columns);
    }
    
    @Override
    public Object getValueAt(int row, int column) {
    	SnmpV3User snmpUser = (SnmpV3User) getRowAt(row);
        switch(column) {
            case GROUP_NAME_COLUMN:
                return snmpUser.getUserName();
            case USERNAME_COLUMN:
            	return snmpUser.getGroupName();
            case ENCRYPTED_PASSWORD_COLUMN:
            	// The boolean flag is shown as Yes or No.
            	if (snmpUser.isEncrypted()) {
                    return "Yes";
                } else {
                    return "No";
                }
            case AUTHENTICATION_COLUMN:
            	// Level 1 shows No Authentication; levels 2 and 3 map authType 1, 2 and 4 to MD5,
            	// SHA and SHA256. Any other combination, such as level 2 with authType 3, falls
            	// through to the empty string.
            	if (snmpUser.getSecurityLevel() == 1) {
            		return "No Authentication";
            	} else if (snmpUser.getSecurityLevel() == 2 
            				|| snmpUser.getSecurityLevel() == 3) {
            		if (snmpUser.getAuthType() == 1) {
            			return "MD5";
            		} else if (snmpUser.getAuthType() == 2) {
            			return "SHA";
            		} else if (snmpUser.getAuthType() == 4) {
            			return "SHA256";
            		}
            	}
            	return "";
            case ENCRYPTION_ALGORITHM_COLUMN:
            	// privType 1, 2 and 3 map to DES, 3DES and AES; other values show nothing.
            	if (snmpUser.getPrivType() == 1) {
            		return "DES";
            	} else if (snmpUser.getPrivType() == 2) {
            		return "3DES";
            	} else if (snmpUser.getPrivType() == 3) {
            		return "AES";
            	}
            	return "";
            case AES_SIZE_COLUMN:
            	// Key size is shown only for AES (privType 3), converted by string concatenation,
            	// so a bits value of 256 appears as "256".
            	if (snmpUser.getPrivType() == 3) {
                    return snmpUser.getPrivKeyBits() + "";
                } else {
                    return "";
                }
            	
            default:
            	return "";
        }
    }
}
