/*
 * Table model for AAA attribute rows: setData turns a keyed collection into row objects, and
 * getValueAt renders each row as a name plus its operation and value. Entries named
 * "cisco.memberof" are removed from the collection itself instead of being shown.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.accesspolicy.AaaAttribute;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

import java.util.Vector;

class AaaAttributeTableModel extends BoundTableModel 
{
    public static final int COLUMN_ATTRIBUTE = 0;
    public static final int COLUMN_VALUE = 1; 

    private KeyedCollection source;

    AaaAttributeTableModel(KeyedCollection source) 
    {
        super();
        setColumnNames ("AAA Attribute", " Operation/Value");
        this.source = source;
    }

    @Override
    public void setData(KeyedCollection newData) 
    {
        entries = newData;
        Vector attributes = new Vector();

        KeyedCollection.CollectionEnumerator e = newData.getKeyEnumeration();

        while (e.hasMoreElements()) 
        {
            // Each key is looked up in the collection again, so every key must map to an
            // AaaAttribute.
            AaaAttribute att = (AaaAttribute) newData.get3(e.nextElement().toString());

            if (att.getAttributeName().equals("cisco.memberof")) 
            {
                // Removing through the enumerator changes newData, the same collection that was
                // just stored in entries.
                e.removeCurrent();
            } 
            
            else 
            {
                attributes.addElement(att);
            }

        }

        setRows (attributes);
    }

    @Override
    public Object getValueAt (int rowIndex, int colIndex) 
    {
        AaaAttribute attribute = (AaaAttribute)getRowAt(rowIndex);

        switch (colIndex) 
        {
            case COLUMN_ATTRIBUTE:
                return attribute.getAttributeName();
            
            case COLUMN_VALUE:
                // Pads with three spaces on each side, e.g. operation "=" and value "admins" give
                // "   =   admins".
                return "   " + attribute.getOperation() + "   " + attribute.getValue();
        }
                
        return "";
    }

    @Override
    public void insertRow(int index, Object o) 
    {
        super.insertRow (index, o);
    }
}
