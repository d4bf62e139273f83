/*
 * Table model with Interface and Address columns over InterfaceAddressEntry rows held in a
 * PolicyObjectStore. loadAddresses must run first: it records the store and refills the row list
 * from it. After that, deleteEntry and insertEntry change both the table rows and that store, so
 * the two stay in step.
 */
package com.cisco.pdm.trafficmatch;

import java.util.Enumeration;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.policy.InterfaceAddressEntry;
import com.cisco.pdm.pdmdata.policy.PolicyObjectStore;

class InterfaceAddressTableModel extends EntryTableModel
{
    static final int INTERFACE_COLUMN = 0;
    static final int ADDRESS_COLUMN = 1;

    private PolicyObjectStore addressData;

    InterfaceAddressTableModel() {
	setColumnNames("Interface", "Address");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
	InterfaceAddressEntry entry =
	    (InterfaceAddressEntry)getEntryAt(rowIndex);

	switch(columnIndex) {
	case INTERFACE_COLUMN:
	    return entry.getInterfaceName();

	case ADDRESS_COLUMN:
	    return entry.getAddress().toString();

	default:
	    // Any column index other than the two defined shows as an empty string.
	    return "";
	}
    }

    void loadAddresses(PolicyObjectStore newData) {
	this.addressData = newData;
	entries.clear();
	Enumeration enumeration = addressData.valueEnumeration();
	while(enumeration.hasMoreElements()) {
	    InterfaceAddressEntry entry = (InterfaceAddressEntry)
		enumeration.nextElement();
	    entries.addElement(entry);
	}
    }

    @Override
    public void deleteEntry(int row) {
	// The entry is removed from the store before the row is deleted, while getEntryAt can still
	// find it by row.
	addressData.removeItem((InterfaceAddressEntry)getEntryAt(row));
	super.deleteEntry(row);
    }

    @Override
    public void insertEntry(int row ,Object object) {
	super.insertEntry(row,object);
	addressData.addEntry((InterfaceAddressEntry)object);
    }

    public PolicyObjectStore getAddressData() { return addressData; }
}
