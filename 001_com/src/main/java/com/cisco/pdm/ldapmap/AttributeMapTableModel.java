/*
 * Table model with one LdapAttributeMap per row: column 0 shows the map's name and column 1 shows
 * the string form of its name-attribute mapping. LdapAttributeMapPanel uses it for its list of
 * maps.
 */
package com.cisco.pdm.ldapmap;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.aaa.LdapAttributeMap;

class AttributeMapTableModel extends BoundTableModel {
    
    private static final int nameColumn = 0;
    private static final int valueColumn = 1;
    
    AttributeMapTableModel() {
        super();
        setColumnNames("Map Name", 
                " Mapping of LDAP Attribute Name to Cisco Attribute Name");
        // nameColumnClass and valueColumnClass are inherited from BoundTableModel.
        setColumnClasses(nameColumnClass, valueColumnClass);
    }

    @Override
    public Object getValueAt(final int row, final int column) {
        final LdapAttributeMap attributeMap = 
                (LdapAttributeMap) getRowAt(row);

        switch (column) {

            case nameColumn:
                return attributeMap.getName();
                
            case valueColumn:
                // The cell text is whatever toString returns for the map name attribute object.
                return attributeMap.getMapNameAttribute().toString();
                
            // Any other column index gives an empty string rather than null.
            default: 
                return "";
                
        }
    }
}
