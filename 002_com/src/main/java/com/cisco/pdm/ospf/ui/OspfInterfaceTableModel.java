/*
 * Table model listing the OSPF settings of each named device interface, one OspfInterface per row.
 * loadModel first adds a default OspfInterface for every named interface the model lacks, then
 * lets the superclass load the rows. getValueAt formats each column as text or a number.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.ospf2.OspfInterface;
import com.cisco.pdm.pdmdata.routing.OspfInterfaceList;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

class OspfInterfaceTableModel extends AbstractTableModel
{
    /**
     * Column indexes, in the same order as COLUMN_NAMES.
     */
    static final int COL_INTERFACE = 0;
    static final int COL_BROADCAST = 1;
    static final int COL_COST = 2;
    static final int COL_PRIORITY = 3;
	static final int COL_MTU_IGNORE = 4;
	static final int COL_DB_FILTER = 5;

    static final String[] COLUMN_NAMES =
    {
        "Interface",
        "Broadcast",
        "Cost",
        "Prority",
		"MTU Ignore",
		"Database Filter"
    };

    
    OspfInterfaceTableModel()
    {
        setColumnNames(COLUMN_NAMES);
        // Broadcast, MTU Ignore and Database Filter are the centered yes/no columns.
        setColumnStyle(1, CENTERED_STYLE);
		setColumnStyle(4, CENTERED_STYLE);
		setColumnStyle(5, CENTERED_STYLE);
    }


    @Override
    public void loadModel(ModelContainer model)
    {
        // Interfaces without a name are skipped; the cast below requires model to be an
        // OspfInterfaceList.
        FirewallInterface[] intfs = AsdmMainWindow.getFirePowerDevice().getInterfaces();;
        int number = intfs.length;
        for (int i = 0; i < number; i++)
        {
            String iface = intfs[i].getNameIf();
            if (iface != null)
            {
                // An existing entry is reused so its settings are kept; only a missing one gets a
                // new default object, and putInterface is called in both cases.
                OspfInterface ospfIf = (OspfInterface)model.get(iface);
                if (ospfIf == null)
                    ospfIf = new OspfInterface(iface);

                ((OspfInterfaceList)model).putInterface(ospfIf, false);
            }
        }

        super.loadModel(model);
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        OspfInterface iface = (OspfInterface)getRowObject(row);
        switch (col)
        {
            case COL_INTERFACE:
                return iface.getInterfaceName();
            case COL_BROADCAST:
                // Broadcast shows lowercase yes/no, while the two later flag columns show Yes/No.
                return iface.isBroadcast() ? "yes" : "no";
            case COL_COST:
                return iface.getCostText();
            case COL_PRIORITY:
                // Priority is returned as an Integer rather than as text.
                return new Integer(iface.getPriority());
            case COL_MTU_IGNORE:
                return iface.isMtuIgnore() ? "Yes" : "No";
			case COL_DB_FILTER:
				return iface.isDatabaseFilterAllOut() ? "Yes" : "No";
            default:
                return "";
        }
    }
}
