package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.SnmpUserList;
import com.cisco.pdm.pdmdata.config.SnmpV3User;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.jidesoft.grid.DefaultExpandableRow;

/**
 * Tree row that is either a fixed label row (label set, user null) or a row for one SnmpV3User.
 */
public class SnmpUserRow extends DefaultExpandableRow {

	/**
	 * To represent the SNMP user
	 */
	public static final int TYPE_USER = 1;
	
	/**
	 * Column for GroupName or (User) Name column based on the type of the rowCol
	 */
	public static final int COL_NAME = 0;
	
	/**
	 * Type representing the SNMP user group
	 */
	public static final int TYPE_USER_GROUP = 2;
	
	/**
	 * column representing the authentication
	 */
	public static final int COL_AUTHENTICATION = 3;
	
	/**
	 * column representing the encryption
	 */
	public static final int COL_ENCRYPTION = 4;
	
	/**
	 * column representing the AES size
	 */
	public static final int COL_AES_SIZE = 5;
	
	/**
	 * Text to be displayed on the row if this is either user or group node
	 */
	String label;
	
	/**
	 * type of the node
	 */
	int type;
	
	/**
	 * User
	 */
	SnmpV3User user;
	
	public SnmpUserRow(SnmpV3User user) {
		this.user = user;
		// Child rows are built recursively, one per child of a user whose hasFlagTwo is true.
		if(user.hasFlagTwo()) {
			for (SnmpV3User u : user.getChildren()) {
				addChild(new SnmpUserRow(u));
			  
			}
		
		}
			 
	}

	/**
	 * Constructor of a label row
	 * @param type
	 */
	public SnmpUserRow(int type) {
		this.type = type;
		
		// Only TYPE_USER and TYPE_USER_GROUP get a label text.
		switch(type) {
		case TYPE_USER:
			this.label = "SNMP User";
			break;
		case TYPE_USER_GROUP:
			this.label = "SNMP User Groups";
			break;
		}
		
	}
	
	@Override
	public Object getValueAt(int columnName) {
		// Label rows show their label in every column.
		if(label != null)
			return label;
		
		SnmpV3User user = this.user;
		// A user with flags 2 is cast to SnmpUserList and shows its toString in the name column
		// only.
		if(user.getFlags() == 2) {
			if(columnName == COL_NAME)
				return ((SnmpUserList)user).toString();
			return "";
		}
        
        
        switch (columnName) {
            case COL_NAME:
                return user.getUserName();

            // Columns 1 (group name) and 2 (encrypted yes/no) are matched by literal index, not by
            // constant.
            case 1:
                return user.getGroupName();

            case COL_AUTHENTICATION:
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

            case 2:
                if(user.isEncrypted())
                    return "Yes";
                else
                    return "No";

            case COL_AES_SIZE:
                if(user.getPrivType() == 3)
                    return user.getPrivKeyBits() + "";
                else
                    return "";

            case COL_ENCRYPTION:
                if(user.getPrivType() == 1)
                    return "DES";
                else if(user.getPrivType() == 2)
                    return "3DES";
                else if(user.getPrivType() == 3)
                    return "AES";

                return "";

            default:
                return "";

        }
    }
    
    /**
     * Returns the index of the first child whose object key sorts after the given user's key.
     * Returns -1 when there are no children or no child sorts after it.
     */
    public int indexOfUser(SnmpV3User user) {
		if(_children == null)
			return -1;
		
		String snmpUserIpPort = user.getObjectKey();
		
		for (int i=0; i < _children.size();i++) {
			SnmpUserRow row = (SnmpUserRow) _children.get(i);
			// First child whose key sorts after the given user's key
			String rowIpPortKey = row.user.getObjectKey();
			if (SortedCollection.compareTokens(rowIpPortKey,snmpUserIpPort, -1) > 0) {
				return i;
			}
		}
		return -1;

    }

	public boolean hasLabel2() {
		return this.label != null;
	}

}
