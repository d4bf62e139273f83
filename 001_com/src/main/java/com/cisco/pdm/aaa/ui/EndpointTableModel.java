/*
 * Table model for endpoint attribute rows held by the BoundTableModel base; getValueAt builds each
 * row's ID label and defers the value column to the attribute's own plain-text form.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

/**
 * Each row is an EndpointAttribute. Column 0 shows the endpoint ID and column 1 its plain-text
 * form.
 */
public class EndpointTableModel extends BoundTableModel 
{
    public static final int COLUMN_ID = 0;
    public static final int COLUMN_VALUE = 1; 

    private KeyedCollection source;

    public EndpointTableModel(KeyedCollection source) 
    {
        super();
        setColumnNames("Endpoint ID", "Name/Operation/Value");
        // Marks the value column with the base class's textClass as its column class.
        setColumnClass(COLUMN_VALUE, textClass);
        this.source = source;
    }

    @Override
    public Object getValueAt(int rowIndex, int colIndex) 
    {
        EndpointAttribute epas = (EndpointAttribute) getRowAt(rowIndex);
        
        switch (colIndex) 
        {
            case COLUMN_ID:
                // Core categories show the category alone; any other joins the category and
                // endpoint ID with a dot, e.g. category "file" with ID "3" gives "file.3".
                if (epas.isCoreCategory())
                {
                    return epas.getCategory();
                }
                
                else
                {
                    return (epas.getCategory() + "." + epas.getEndpointId());
                }
                
            case COLUMN_VALUE:
                return epas.toPlainText();
        }
        // Any other column index gives an empty string.
        return "";
    }

    @Override
    public void insertRow(int index, Object o) 
    {
        super.insertRow (index, o);
    }
}
