/*
 * Fills the LDAP attribute map that the LDAP command is currently editing, from map-name and
 * map-value lines. A map-name line adds one name pair. A map-value line adds a value pair to a
 * per-attribute sub-map, which is created the first time that attribute appears. Both keywords are
 * registered with the LDAP command, and execute tells them apart by the id in int slot 1.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.auth.LdapAttributeMap;
import com.cisco.pdm.pdmdata.collection.NamedLimitedMap;

public class LdapAttributeMapConfig extends CommandTree {
	private LdapCommand ldapConfig;
	
	private static final int subCmdAdd = 1;
	private static final int subCmdMapValue = 2;
	private static final int subCmdThree = 3;
	private static final int subCmdFour = 4;
	private static final int subCmdFive = 5;
	
	private static final int subCmdZero = 0;
	private static final int subCmdOne = 1;
	
	private static int counter = 0;
	private static final int attrMapName = counter++;
	private static final int groupMapName = counter++;
	private static final int groupMapValueParent = counter++;
	private static final int attrMapValue = counter++;
	private static final int groupMapValue = counter++;
	private static final int groupInner = counter++;
	private static final int groupOuter = counter++;
	/**
	 * Takes the counter without incrementing it, so rootNode is 7, one past groupOuter's 6, and it
	 * is still distinct.
	 */
	private static final int rootNode = counter;
	

	public LdapAttributeMapConfig(LdapCommand ldapConfig) {
		this.ldapConfig = ldapConfig;
		defineAttributes();
		registerMapKeys();
	}

	public Object execute(TokenReader tr) {
		LdapAttributeMap map = ldapConfig.getCurrentServer();
		
		switch (tr.getInt(subCmdOne))
		{
		case subCmdZero:
			 // For "map-name A B", A comes from string slot 2 and B from slot 3.
			 map.getMapNameAttr().put(tr.getString(2), tr.getString(3));
			
			break;
		case subCmdOne:
			// Sub-maps are looked up by a key built from the attribute name, so repeated map-value
			// lines for the same attribute add to one sub-map rather than creating duplicates.
			String newKey = LdapAttributeMap.buildMapValueKey(tr.getString(2));
			NamedLimitedMap mapValue = (NamedLimitedMap)map.getMapValueAttr().get(newKey);
			if (mapValue == null)
			{
				mapValue = new NamedLimitedMap(newKey);
				map.getMapValueAttr().add(mapValue);
			}
			mapValue.put(tr.getString(4), tr.getString(5));
			break;
		default:
			return "ldap attribute-map: unknown sub-command.";
		}
		
		return null;
	}

	private void registerMapKeys() {
		String[] keys = new String[] {
			"map-name", "map-value"
		};
		
		for (int i=0; i< keys.length; i++)
			ldapConfig.attachListener(keys[i], this);
	}

	/**
	 * Each map-value line passes through three else nodes that capture strings into slots 2, 4 and
	 * 5. A map-name line passes through two, which capture slots 2 and 3. The numbers passed as
	 * slots are the subCmd constants, not node ids.
	 */
	private void defineAttributes() {
		initRootNode(rootNode);
		
		addElseNode(groupOuter, rootNode, -1, subCmdFive, "");
		
		addElseNode(groupInner, groupOuter, -1, subCmdFour, "");
		addElseNode(groupMapValue, groupInner, -1, subCmdMapValue, "");
		
		addRangeHelpNode(attrMapValue, groupMapValue, -1, 1, subCmdAdd, "map-value", "");
		addElseNode(groupMapValueParent, rootNode, -1, subCmdThree, "");
		
		addElseNode(groupMapName, groupMapValueParent, -1, subCmdMapValue, "");
		
		addRangeHelpNode(attrMapName, groupMapName, attrMapValue, 1, subCmdZero, "map-name", "");

	}

}
