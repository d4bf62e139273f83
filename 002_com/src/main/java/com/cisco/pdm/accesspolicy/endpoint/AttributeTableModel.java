/*
 * Supplies the three display columns for rows of endpoint attributes whose category holds a policy
 * label and the real category joined by a tilde, in the form the attribute remover prepares.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class AttributeTableModel extends BoundTableModel
{
    public static final int COLUMN_POLICY = 0;
    public static final int COLUMN_ENDPOINT = 1;
    public static final int COLUMN_VALUE = 2;
    private KeyedCollection avAsFwAttributes;

    AttributeTableModel(KeyedCollection attribs) {
        setColumnNames("Policy Name", "Endpoint ID", "Name/Operation/Value");

        setColumnClass(2, MULTI_LINE);
        this.avAsFwAttributes = attribs;
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        Object value = "";
        EndpointAttribute attr = (EndpointAttribute)getRowAt(row);
        String attr_org = attr.getCategory();
        // Splitting policyA~av gives policyA for column 0 and av for column 1. A row labelled with
        // a single space shows a blank policy cell.
        String[] attr_ = attr_org.split("~");
        switch (col) {
        case '\000':
            value = attr_[0];
            break;
        // Non-core categories have the endpoint ID appended, so av with ID X1 shows as av.X1.
        case '\001':
            if (attr.isCoreCategory())
                value = attr_[1];
            else
                value = attr_[1] + "." + attr.getEndpointId();
            break;
        case '\002':
            value = attr.toPlainText();
        }
        return value;
    }

    @Override
    public void setRow(int row, Object val)
    {
        super.setRow(row, val);
    }
}
