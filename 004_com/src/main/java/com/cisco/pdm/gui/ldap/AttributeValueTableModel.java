/*
 * Table model for the value maps of one attribute map. Each row is a NamedLimitedMap, shown as the
 * plain name taken from its key and as the text of its entries.
 */
package com.cisco.pdm.gui.ldap;

import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.pdmdata.collection.NamedLimitedMap;
import com.cisco.pdm.pdmdata.auth.LdapAttributeMap;

class AttributeValueTableModel extends DataTableModel {
    private static final int NAME_COLUMN = 0;
    private static final int VALUE_COLUMN = 1;

     AttributeValueTableModel() {
        setColumnNames(new String[] {"Custom Name", "Custom to Cisco Map Value"});
        setColumnClasses(new Class[] {stringType, multiLineTextType});
    }

    public Object getValueAt(int row, int column) {
        NamedLimitedMap entry = (NamedLimitedMap)getRow(row);
        String val = "";

        switch (column) {
            case NAME_COLUMN :
                // The stored key is reduced by extractKey, so the column shows the same plain name
                // the dialog's combo offers.
                val = entry.getKey();
                val = LdapAttributeMap.extractKey(val);
                break;

            case VALUE_COLUMN :
                val = entry.toString();
                break;
        }

        return val;
    }

}
