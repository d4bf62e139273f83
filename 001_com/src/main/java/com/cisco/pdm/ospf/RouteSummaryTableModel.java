/*
 * Table model that flattens the area ranges of every OSPF process in ospfConfig into rows,
 * gathered in process order, then area order, then range order. getValueAt maps five columns to
 * values. attachItem and detachItem add or remove a range in the area that owns it, located by the
 * range's getAreaNumber as process id and its getAreaString as area id.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.AreaRange;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.Vector;

class RouteSummaryTableModel extends AbstractOspfTableModel {
	static final int COL_PROCESS		= 0;
	static final int COL_AREA			= 1;
	static final int COL_ADDRESS		= 2;
	static final int COL_MASK			= 3;
	static final int COL_ADVERTISE		= 4;

	RouteSummaryTableModel() {
		super();
		setColumnNames("OSPF Process",
		               "Area ID",
		               "IP Address",
		               "Network Mask",
		               "Advertise");
		// Only the process, area and advertise columns are given explicit column classes here.
		setColumnClass(COL_PROCESS, defaultClass);
		setColumnClass(COL_AREA, itemClass);
		setColumnClass(COL_ADVERTISE, defaultClass);
	}

	@Override
	public void setData(KeyedCollection kc) {
		// The base class receives the collection first; the rows are then rebuilt from scratch on
		// every call.
		super.setData(kc);
		Vector vector = new Vector();
		Enumeration procs = ospfConfig.getValueEnumeration();
		while (procs.hasMoreElements()) {
			AreaConfig[] areas = ((OspfProcess) procs.nextElement()).getInterfaces();
			for (int k=0; k<areas.length; k++) {
				AreaRange[] ranges = areas[k].getRanges();
				for (int j=0; j<ranges.length; j++) {
					vector.addElement(ranges[j]);
				}
			}
		}
		setRows(vector);
	}

	@Override
	public Object getValueAt(int row, int col) {
		AreaRange range = (AreaRange) getRowAt(row);
		switch (col) {
			case COL_PROCESS :
				// The process column shows the range's getAreaNumber value, the same value
				// findArea uses to look up the process.
				return new Integer(range.getAreaNumber());
			case COL_AREA :
				return range.getAreaString();
			case COL_ADDRESS :
				// Address and mask are returned as parsed IpAddress and NetworkMask objects rather
				// than the stored strings.
				return new IpAddress(range.getNetwork());
			case COL_MASK :
				return new NetworkMask(range.getNetmask());
			case COL_ADVERTISE :
				// The boolean is shown as the text Yes or No.
				return range.isAdvertise() ? "Yes" : "No";
			default :
				return "";
		}
	}

	@Override
	public void attachItem(Object item) {
		// The range is stored in its owning area; the process and area must already exist for
		// findArea to return them.
		findArea((AreaRange) item).addRange((AreaRange) item);
	}

	@Override
	public void detachItem(Object item) {
		AreaRange range = (AreaRange) item;
		findArea(range).removeRange(range);
	}

	private AreaConfig findArea(AreaRange range) {
		return ospfConfig.getProcess(range.getAreaNumber()).getInterface(range.getAreaString());
	}
}
