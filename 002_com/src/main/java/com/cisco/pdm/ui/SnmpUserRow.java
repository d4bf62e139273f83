/*
 * Row of an expandable tree table showing SNMP users and groups. A row either wraps an SnmpUser,
 * whose children are added recursively only when it has write access, or carries a fixed heading
 * label that fills every column. getValueAt turns the wrapped user's fields into column text, and
 * indexOfChild finds where a new user falls among the children.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.settings.SnmpObjectKey;
import com.cisco.pdm.pdmdata.settings.SnmpUser;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.jidesoft.grid.DefaultExpandableRow;

@SuppressWarnings("serial")
public class SnmpUserRow extends DefaultExpandableRow {
	public static final int TYPE_ROOT=0;
	public static final int TYPE_USER=1;
	public static final int TYPE_GROUP=2;
	public static final int TYPE_FIELD=3;
	public static final int TYPE_ENTRY=4;
	public static final int TYPE_LIST=5;

	int type;
	String label;
	SnmpUser node;

	/**
	 * A row built from a node keeps type 0 and no label; a null node gives a row whose columns all
	 * read as empty strings.
	 */
	public SnmpUserRow(SnmpUser node)
	{
		this.node = node;

		if(null==node)return;
		
		// Children are built only under a node with write access; otherwise the row stays a leaf.
		if(node.isWriteAccess()==false)
			return;

		for(SnmpUser child : node.getChildObjects())
		{
			SnmpUserRow nchild = new SnmpUserRow(child);
			this.addChild(nchild);
		}
	}
	
	

	
	/**
	 * Only TYPE_USER and TYPE_GROUP get a label; other types leave both label and node null, so
	 * all columns read empty.
	 */
	public SnmpUserRow(int type)
	{
		this.type = type;

		switch (type)
		{
		case TYPE_USER: this.label = "SNMP User"; break;
		case TYPE_GROUP: this.label = "SNMP User Groups"; break;
		}
		
	}

	@Override
	public Object getValueAt(int column)
	{
		// A heading row returns its label for every column.
		if(label!=null)
			return label;

		int type = 0;
		if(node!=null)
			type = node.getFlags();


		// group rows only show their key in the first column
		if(type== 2)
		{
			switch (column)
			{
			case 0:
				return ((SnmpObjectKey)node).toString();
			default: return "";
			}
		}
		else
		{     			
			if(node!=null)
				switch (column)
				{
				case 0: 
					return node.getUserName();
				case 1: 
					return node.getGroupName();
				case 2:
					return node.isEncrypted()?"Yes":"No";					
				case 3:
					// Level 1 shows no authentication, and levels 2 and 3 name the auth algorithm;
					// algorithm codes other than 1, 2, 4, 5 and 6 give an empty cell.
					if(node.getSecurityLevel()==1)
						return  "No Authentication";					
					if(node.getSecurityLevel()==2||
							node.getSecurityLevel()==3)
					{
						if(node.getAuthAlgorithm()==1)
							return "MD5";
						else if(node.getAuthAlgorithm()==2)
							return "SHA";
						else if(node.getAuthAlgorithm()==4)
							return "SHA256";
						else if(node.getAuthAlgorithm()==5)
							return "SHA224";
						else if(node.getAuthAlgorithm()==6)
							return "SHA384";
						else
							return "";
					}
					else
						return "";
				case 4: 
					if(node.getPrivAlgorithm()==1)
						return "DES";
					else if(node.getPrivAlgorithm()==2)
						return "3DES";
					else if(node.getPrivAlgorithm()==3)
						return "AES";
					else
						return "";
				// The key size is shown only for privacy algorithm 3, the one column 4 labels AES.
				case 5: 
					if(node.getPrivAlgorithm()==3)
						return node.getPrivKeySize()+"";
					else
						return "";
				}
		}


		return "";
	}



	/**
	 * Returns the index of the first child whose key compareKeys ranks above the new node's key,
	 * or -1 when there are no children or none ranks above it; with child keys a, c, e and new key
	 * d the result is 2.
	 */
	public int indexOfChild(SnmpUser newNode)
	{
		if(_children==null)
			return -1;

		String key = newNode.getObjectKey();
		for(int i=0; i < _children.size(); i++)
		{
			SnmpUserRow child = (SnmpUserRow)_children.get(i);
			String childKey = child.node.getObjectKey();

			if(TypedKeyMap.compareKeys(childKey, key, -1)>0)
				return i;

		}

		return -1;
	}


	/**
	 * True only for heading rows built with TYPE_USER or TYPE_GROUP.
	 */
	public boolean hasLabel()
	{
		return label!=null;
	}
}
