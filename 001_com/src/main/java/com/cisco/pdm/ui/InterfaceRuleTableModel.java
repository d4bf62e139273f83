/*
 * Maps each row of the bound model to six display columns and works out the mode text from the
 * row's IPS action.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.policy.IpsSettings;

/**
 * IPS rule table of ListPanelController: one PolicyTableRow per row (the columns of the 002
 * RuleTableModel).
 */
class InterfaceRuleTableModel extends BoundTableModel
{
    /**
     * These indexes must follow the header order given to the superclass constructor, since
     * getValueAt switches on them.
     */
    static final int COL_INTERFACE = 0;
    static final int COL_SOURCE = 1;
    static final int COL_DESTINATION = 2;
    static final int COL_SERVICE = 3;
    static final int COL_MODE = 4;
    static final int COL_VIRTUAL_SENSOR = 5;

    InterfaceRuleTableModel()
    {
        super("Interface", "Source", "Destination", "Service", "Mode", "Virtual Sensor");
    }

    public Object getValueAt(int row, int col)
    {
        PolicyTableRow data = (PolicyTableRow)getRowAt(row);
        switch (col)
        {
        case COL_INTERFACE:
            return data.getDisplayName();
        case COL_SOURCE:
            return data.getSourceAddress();
        case COL_DESTINATION:
            return data.getDestinationAddress();
        case COL_SERVICE:
            return data.getServiceName();
        case COL_MODE:
            // Only the PROMISCUOUS action shows Promiscuous; any other action value shows Inline.
            return data.getQueryResult().getIpsAction().getAction() == IpsSettings.PROMISCUOUS ? "Promiscuous" : "Inline";
        case COL_VIRTUAL_SENSOR:
            return data.getValue();
        }
        // A column index outside 0 to 5 yields an empty string instead of an exception.
        return "";
    }
}
