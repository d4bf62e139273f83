package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.pdm.pdmdata.accesspolicy.AaaAttribute;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

import java.util.Vector;

/**
 * Model for displaying AAA attributes
 *
 */
class AttributeTableModel2 extends AbstractTableModel {
    public static final int KEY_COLUMN = 0;
    public static final int VALUE_COLUMN = 1;

    private KeyedCollection policyData = null;

    /**
     * Constructor
     */
    AttributeTableModel2(KeyedCollection policyData) {
        super();
        // The column order must match KEY_COLUMN and VALUE_COLUMN.
        setColumnNames("AAA Attribute", " Operation/Value");
        this.policyData = policyData;
    } // end of constructor

    /**
     * Initializes the content instance.
     * @param content Container holding all the model information for this
     *  table.
     */
    @Override
    public void loadEntries(KeyedCollection content) {

        // Set the model container into this
        KeyedCollection.ResettableEnumeration enum2;
        String keyStr;
        this.container = content;

        Vector entries = new Vector();

        enum2 = content.getKeyEnumeration();

        while (enum2.hasMoreElements()) {
            keyStr = enum2.nextElement().toString();
            // Every value in the container must be an AaaAttribute, otherwise this cast throws
            // ClassCastException.
            AaaAttribute aaaAttr = (AaaAttribute)content.get(keyStr);
            // Remove cisco.memberof instead of listing it
            if (aaaAttr.getAttributeName().equals("cisco.memberof")) {
                enum2.removeCurrent();
            } else {
                entries.addElement(aaaAttr);
            }
        } // end of while (enum2.hasMoreElements())

        // Rows follow the container's key enumeration order, without cisco.memberof.
        setEntries(entries);
    } // end of loadEntries()


    /**
     * Gets the value at the specified row and col.
     */
    @Override
    public Object getValueAt(int row, int col) {
        final AaaAttribute entry = (AaaAttribute)getEntry(row);
        switch (col) {
            case KEY_COLUMN:
                return entry.getAttributeName();
            case VALUE_COLUMN:
                // Operation and value are each padded with three spaces, so '=' and 'admin' show
                // as '   =   admin'.
                return "   "+entry.getOperation()+"   "+entry.getValue();
            default:
                // Any other column index shows an empty string.
                return "";
        }
    }

    /**
     * Set the value at the specified row
     */
    @Override
    public void setValueAt(int row, Object val) {
        super.setValueAt(row,val);
    }

}
