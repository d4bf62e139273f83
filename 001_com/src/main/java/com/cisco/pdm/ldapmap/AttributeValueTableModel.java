/*
 * Table model with one LimitedStringMap per row. Column 0 passes the map's keyword through
 * parseAttributeKey, the same parser AttributeValueEditor uses to select the combo entry in edit
 * mode. Column 1 shows the map's own string form.
 */
package com.cisco.pdm.ldapmap;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.aaa.LdapAttributeMap;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;

class AttributeValueTableModel extends BoundTableModel {
    
    private static final int nameColumn = 0;
    private static final int valueColumn = 1;
    
    AttributeValueTableModel() {
        super();
        setColumnNames("LDAP Attribute Name",
                " Mapping of LDAP Attribute Value to Cisco Attribute Value");
        // nameColumnClass and valueColumnClass are inherited from BoundTableModel.
        setColumnClasses(nameColumnClass, valueColumnClass);
    }

    @Override
    public Object getValueAt(final int row, final int column) {
        final LimitedStringMap valueMap =
                (LimitedStringMap) getRowAt(row);

        switch (column) {

            case nameColumn:
                return LdapAttributeMap.parseAttributeKey(valueMap.getKeyword());
               
            case valueColumn:
                return valueMap.toString();
                
            default: 
                // Any other column index gives an empty string rather than null.
                return "";
                
        }
    }
}
