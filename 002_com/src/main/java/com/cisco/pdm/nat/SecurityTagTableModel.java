/*
 * Table model over named entries that shows each entry in two columns and takes its rows from a
 * filtered pool. setEntries drops duplicates and excluded entries, then installs the result as the
 * rows. getValueAt returns the entry object for every column except column 1, which gets the
 * entry's name as text.
 */
package com.cisco.pdm.nat;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.NamedEntry;
import com.cisco.pdm.pdmdata.nat.WildcardMatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Table model listing security tags with their names.
 */
class SecurityTagTableModel extends EntryTableModel<NamedEntry> {
	
    protected WildcardMatcher tagManager = null;
    
    Vector<NamedEntry> tags = null;

    SecurityTagTableModel(String prefix) {
        setColumnNames("Security Name", "Security Tag");
    }

    public Class<?> getRendererClass(int col) {
    	return AddressRef.class;
    }
    
    @Override
    public Object getValueAt(int row, int col) {
        NamedEntry entry = getEntryAt(row);
        if(col == 0) {
            return entry;
        } else if(col == 1) {
        	// A new String is built from the name characters on each call.
        	return new String(entry.getNameChars());
        } else {
            return entry;
        }
    }

	public void setEntries(Firewall config, List<NamedEntry> pool, List<AddressRef> exclude) {
		// filter out duplicates and the "exclude" entries
		Vector<NamedEntry> eligible = new Vector<NamedEntry>();
		if(exclude == null)
			exclude = new ArrayList<AddressRef>();
		// Duplicates are found with contains, which compares by equals, and the first occurrence
		// in pool order is kept. For example, pool [A, B, A, C] with exclude [C] gives [A, B]. A
		// null exclude counts as empty, but pool must not be null.
		for(NamedEntry tag : pool) {
			if(!eligible.contains(tag) && !exclude.contains(tag))
				eligible.add(tag);
		}
        if(eligible.size() < 0)		// won't happen
        	return;
        setRows(eligible);
		// tags holds the same filtered Vector that was passed to setRows.
		tags = eligible;
	}
}
