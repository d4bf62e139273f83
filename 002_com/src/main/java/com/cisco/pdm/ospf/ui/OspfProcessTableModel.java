/*
 * Table model that flattens the areas of every OSPF process into one list of rows. Each OspfArea
 * is shown as process, area ID, type, networks, authentication, options and cost. loadModel lets
 * the superclass fill pdmTable and then replaces the rows with the areas. addEntry and removeEntry
 * route an area to its process by process ID, and static helpers build the display text, including
 * multi-line cells.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.routing.OspfArea;
import com.cisco.pdm.pdmdata.routing.OspfNetwork;
import com.cisco.pdm.pdmdata.routing.OspfProcess;

import java.util.Enumeration;
import java.util.Vector;

class OspfProcessTableModel extends OspfEditableTable
{
    /**
     * Column indexes matching the order of the names set in the constructor.
     */
    static final int COL_PROCESS = 0;
    static final int COL_AREA_ID = 1;
    static final int COL_AREA_TYPE = 2;
    static final int COL_NETWORKS = 3;
	static final int COL_AUTHENTICATION = 4;
    static final int COL_OPTIONS = 5;
    static final int COL_COST = 6;

    OspfProcessTableModel()
    {
        setColumnNames(new String[]
        {
            "OSPF Process",
            "Area ID",
            "Area Type",
            "Networks",
            "Authentication",
            "Options",
            "Cost"
        });
        setColumnStyle(0, CENTERED_STYLE);
        setColumnStyle(1, ENTRY_CLASS);
        setColumnStyle(2, CENTERED_STYLE);
        // Networks and Options use multi-line style because networksText and optionsText put one
        // item per line.
        setColumnStyle(3, MULTI_LINE_STYLE);
        setColumnStyle(5, MULTI_LINE_STYLE);
    }

    @Override
    public void loadModel(KeyedCollection model)
    {
        // super.loadModel runs first so pdmTable is filled before it is walked.
        super.loadModel(model);
        Vector areas = new Vector();
        // Rows follow process enumeration order, then area order within each process; for example,
        // process 1 with areas 0 and 1 and process 2 with area 0 give three rows.
        for (Enumeration e = pdmTable.valueEnumeration(); e.hasMoreElements(); )
        {
            OspfProcess ospfProcess = (OspfProcess)e.nextElement();
            OspfArea[] entries = ospfProcess.getAreas();
            for (int i = 0; i < entries.length; i++)
                areas.addElement(entries[i]);
        }

        super.setRows(areas);
    }

    @Override
    public void addEntry(Object obj)
    {
        OspfArea ospfArea = (OspfArea)obj;
        // The area's process ID must name a process already in pdmTable; the area is added to that
        // process, not directly to the row list.
        pdmTable.getProcess(ospfArea.getProcessId()).addArea(ospfArea);
    }

    @Override
    public void removeEntry(Object obj)
    {
        OspfArea ospfArea = (OspfArea)obj;
        pdmTable.getProcess(ospfArea.getProcessId()).removeArea(ospfArea);
    }


    @Override
    public Object getValueAt(int row, int col)
    {
        OspfArea entry = (OspfArea)getRowObject(row);
        switch (col)
        {
            case COL_PROCESS:
                return new Integer(entry.getProcessId());
            case COL_AREA_ID:
                return entry.getAreaId();
            case COL_AREA_TYPE:
                return areaTypeName(entry);
            case COL_NETWORKS:
                return networksText(entry.getNetworks());
			case COL_AUTHENTICATION:
				return authTypeName(entry.getAuthType());
            case COL_OPTIONS:
                return optionsText(entry);
            case COL_COST:
                return new Integer(entry.getCost());
            default:
                return "";
        }
    }


    private static String areaTypeName(OspfArea entry)
    {
        // NSSA is tested before stub, so an area flagged as both is shown as NSSA.
        String text = "Normal";
        if (entry.isNssa())
            text = "NSSA";
        else if (entry.isStub())
            text = "Stub";
        return text;
    }

    private static String optionsText(OspfArea entry)
    {
        // A stub area gets one summary line, an NSSA area three or four lines, and any other area
        // an empty string. For example, an NSSA with default info originate, metric 10 and type 2
        // ends with "metric value = 10 type = 2".
        String text = "";
        if (entry.isStub())
        {
            text += "summary = ";
            text += (entry.isNoSummary()) ? "no" : "yes";
            text += "\n";
        }
        else if (entry.isNssa())
        {
            text += "redistribution = ";
            text += (entry.isNoRedistribution()) ? "no" : "yes";
            text += "\n";
            text += "summary = ";
            text += (entry.isNoSummary()) ? "no" : "yes";
            text += "\n";
            text += "default info = ";
            text += (entry.isDefaultInfoOriginate()) ? "yes" : "no";
            text += "\n";
            if (entry.isDefaultInfoOriginate())
            {
                text += "metric value = ";
                text += entry.getDefaultMetric();
                text += " type = ";
                text += entry.getDefaultMetricType();
                text += "\n";
            }
        }

        return text;
    }

    private static String networksText(OspfNetwork[] nets)
    {
        // One line per network in the form address / netmask; an empty array gives an empty cell.
        String text = "";
        for (int i = 0; i < nets.length; i++)
        {
            OspfNetwork m = nets[i];
            text += m.getAddress().toString() + " / " + m.getNetmask() + "\n";
        }

        return text;
    }

	// Auth types: 1 = password, 2 = MD5, 3 = none
	private static String authTypeName(int authType)
	{
	// Any code other than 1, 2 or 3, such as 0, yields an empty cell.
	String nameSt = "";
		if(authType == 2)
			nameSt = "MD5";
		else if(authType == 3)
			nameSt = "None";
		else if(authType == 1)
			nameSt = "Password";
		return nameSt;
	}
}
