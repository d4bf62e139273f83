/*
 * Shows the filter entries of all EIGRP processes in one three-column table: AS number, direction,
 * and the text of the access list that the entry names. setData flattens the interface entries of
 * every process in the collection into a single row list. addEntry and removeEntry send each
 * change to the process whose id equals the entry's AS number. The rule column is rebuilt on each
 * read by looking up the access list in the current device's access list manager.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.AceEntry;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.eigrp.EigrpDefaultInfo;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Enumeration;
import java.util.Vector;

class AllRulesTableModel extends EigrpTableModelBase {
	/**
	 * Column indexes shared by the constructor's column classes and the switch in getValueAt.
	 */
	static final int COL_AS = 0;
	static final int COL_DIRECTION = 1;
	static final int COL_FILTER_RULES = 2;
	
	static final String ALL_GROUPS_LABEL = "--All Groups--";
	
	AllRulesTableModel() {
		super();
		setColumnNames("AS", "Direction", "Filter Rules");
		setColumnClass(COL_AS, asColumnType);
		setColumnClass(COL_DIRECTION, directionColumnType);
		setColumnClass(COL_FILTER_RULES, rulesColumnType);
	}
	
	/**
	 * Finds the owning process by the entry's AS number; the row list is not rebuilt here, setData
	 * does that.
	 */
	public void removeEntry(Object obj) {
		EigrpDefaultInfo eigrpInfo= (EigrpDefaultInfo) obj;
		process.getByProcessId(eigrpInfo.getAsNumber()).removeInterface(eigrpInfo);
	}
	
	public void addEntry(Object obj) {
		EigrpDefaultInfo eigrpInfo= (EigrpDefaultInfo) obj;
		process.getByProcessId(eigrpInfo.getAsNumber()).addInterface(eigrpInfo);
	}
	
	public void setData(KeyedCollection proc) {
		super.setData(proc);
		
		// Rows follow the process enumeration order and, within a process, the order of its
		// interface array.
		Vector ifaces = new Vector();
		Enumeration e = process.getValueEnumeration();
		while (e.hasMoreElements()) {
			EigrpProcess aProc = (EigrpProcess) e.nextElement();
			EigrpDefaultInfo[] defArray = aProc.getInterfaceArray();
			for (int i = 0; i < defArray.length; i++) {
				ifaces.addElement(defArray[i]);
			}
		}
		super.setRows(ifaces);
	}
	
	public Object getValueAt(int row, int col) {
		EigrpDefaultInfo dInfo = (EigrpDefaultInfo) getRowAt(row);
		
		switch (col) {
			case COL_AS:
				// Concatenation turns the number into text, e.g. AS 100 becomes "100".
				return dInfo.getAsNumber() + "";
			case COL_DIRECTION:
				return dInfo.getDirection();
			case COL_FILTER_RULES:
				return buildFilterText(dInfo);
		}
		
		return "";
	}
	
	/**
	 * Yields "" when the entry names no access list or the name is not found; otherwise one
	 * "\n"-ended line per entry, holding its first three fields, each followed by three spaces.
	 */
	private String buildFilterText(EigrpDefaultInfo dInfo) {
		
		//get the acl name from the process
		//get the acl from the ace table corresponding to this name
		//get the strings from the above acl entry and add it to filter rules string
		String filterRules ="";
		if (!dInfo.getAccessList().equals("")){	
			filterRules="";
			String aclListName = dInfo.getAccessList();
			AccessListManager aclManager = MainFrameController.currentDevice().getAccessListManager();
			AclEntryList aclList=(AclEntryList)aclManager.findObject(aclListName);
			if (aclList != null ){
				Enumeration aclEntries = aclList.elements4();
				while(aclEntries.hasMoreElements()){
					AceEntry aceEntry = (AceEntry)aclEntries.nextElement();
					String aceList  [] = MulticastRoutingConfig.aclToStrings(aceEntry);
					filterRules += (aceList[0] + "   " +  aceList[1] + "   ");
					filterRules += (aceList[2] + "   "); 
					filterRules+=("\n"); //puts the ace entries in seperate rows
				}//while
			}
		}
		return filterRules;
	}
}
