/*
 * Table model for the list of attribute maps. Each row is an LdapAttributeMap, shown as its map
 * name and as the text of its name-mapping collection.
 */
package com.cisco.pdm.gui.ldap;

import java.util.Enumeration;

import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.NamedLimitedMap;
import com.cisco.pdm.pdmdata.auth.LdapAttributeMap;

class AttributeMapTableModel extends DataTableModel {
    private static final int NAME_COLUMN = 0;
    private static final int MAP_NAME_COLUMN = 1;

     AttributeMapTableModel() {
        setColumnNames(new String[] {"Name", "Attribute Map Name"});
        setColumnClasses(new Class[] {stringType, multiLineTextType});
    }

    /**
     * Any column other than the two named ones yields an empty string.
     */
    public Object getValueAt(int row, int column) {
        LdapAttributeMap entry = (LdapAttributeMap)getRow(row);
        String val = "";

        switch (column) {
            case NAME_COLUMN :
                val = entry.getMapName();
                break;

            case MAP_NAME_COLUMN :
                val = entry.getMapNameAttr().toString();
                break;
        }

        return val;
    }

    /**
     * Builds a multi-line summary of value maps. Each entry contributes its key reduced by
     * extractKey, a colon, and then its text with every line put on its own row after a dot and a
     * tab. For example, text of two lines x and y under name A gives A:, .<tab>x and .<tab>y.
     */
    static String describeMap(HashCollection map) {
        String description = "";
        Enumeration objEnum = map.valueEnumerator();

        while (objEnum.hasMoreElements()) {
            NamedLimitedMap obj = (NamedLimitedMap)objEnum.nextElement();
            String name = LdapAttributeMap.extractKey(obj.getKey());
            String elements = obj.toString().replaceAll("\n", "\n.\t");
            String line = name + ":\n.\t" + elements + '\n';
            description += line;
        }

        // trim drops the final newline, and an empty collection yields an empty string.
        return description.trim();
    }

}
