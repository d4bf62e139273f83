/*
 * Models one AnyConnect custom-data entry, keyed by a type and a name and carrying a set of string
 * values, and turns it into CLI lines. Setters call setModified only when bothEqual reports a
 * difference, and the value helpers read and change the held set in place. generateDelta checks
 * the entry against a previous copy. It writes one "anyconnect-custom-data" line per value for a
 * new entry. When no old value was removed, it writes only the added values. When any old value is
 * gone, it deletes the entry and rebuilds it in full.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class AnyConnectCustomData extends ConfigObject {
	public static final int DEFAULT_CODE = 421;
	
	private String type;
	private String name;
	/**
	 * The constructor and setValues store the given set by reference, so addValue and removeValue
	 * change the caller's set. After the no-argument constructor it is null, and every value
	 * method throws NullPointerException until setValues is called.
	 */
	private Set<String> list;

	public AnyConnectCustomData() {
	}
	
	public AnyConnectCustomData(String type, String name, Set<String> list) {
		this.type = type;
		this.name = name;
		this.list = list;
	}
	
	public void setType(String type) {
		if (!bothEqual(this.type, type)) {
			this.type = type;
			setModified();
		}
	}

	public String getType() {
		return this.type;
	}

	public void setName(String name) {
		if (!bothEqual(this.name, name)) {
			this.name = name;
			setModified();
		}
	}

	public String getName() {
		return this.name;
	}

	public void setValues(Set<String> list) {
		if (!bothEqual(this.list, list)) {
			this.list = list;
			setModified();
		}
	}

	public Set<String> getValues() {
		return this.list;
	}
	
	/**
	 * Walks the set in its iteration order and returns the element at position idx. With values
	 * {x, y}, idx 1 gives y, while idx 2 or a negative idx gives null.
	 */
	public String getValue(int idx) {
	    int i=0;
	    for(Iterator<String> iter = list.iterator(); iter.hasNext(); ) {
	        String value = iter.next();
	        if( idx == i )
	            return value;
	        i++;
	    } // for
	    return null;
	} // getValue
	
	/**
	 * i starts at -1 and goes up before each comparison, so the first element reports 0. A null
	 * argument throws, because value.equals is called on it.
	 */
	public int indexOfValue(String value) {
        int i=-1;
	    for(Iterator<String> iter = list.iterator(); iter.hasNext(); ) {
	        i++;
	        if( value.equals(iter.next()))
	            return i;
	    } // for
	    return -1;
	} // indexOfValue

	
	public void addValue(String value) {
	    if( !list.contains(value)) {
	        list.add(value);
	        setModified();
	    } // if
	} // addValue
	
    public void removeValue(String value) {
        if( list.contains(value)) {
            list.remove(value);
            setModified();
        } // if
    } // removeValue
    
	/**
	 * Adds user-defined list to command list
	 * @param cmdList
	 */
	private void addValueCommands(Vector<ConfigSetting> cmdList) {
		String base = "anyconnect-custom-data " + type + ' ' + name + ' ';
        for(Iterator<String> iter = list.iterator(); iter.hasNext(); ) {
            String value = iter.next();
            appendLine( cmdList, base + value );
        } // for
	}
		

	@Override
	public String getObjectKey() {
		return (type + name);
	}

	@Override
	public String toString() {
		return getObjectKey();
	}
	
	public int hashCode() {
		return getObjectKey().hashCode();
	}


	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;

		AnyConnectCustomData tmp = (AnyConnectCustomData) obj;
		return (bothEqual(this.type, tmp.type) && bothEqual(this.name, tmp.name) && bothEqual(
				this.list, tmp.list));
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> cmdList) {
		String base = "no anyconnect-custom-data " + type + ' ' + name;
		appendLine(cmdList, base);
	}

	@Override
	public void generateDelta(ConfigObject previousData, Vector<ConfigSetting> cmdList) {
		if(previousData != null ) {
		    if( !(previousData instanceof AnyConnectCustomData))
			    throw new IllegalArgumentException();
            if( equals(previousData))
                return; // No changes
	        AnyConnectCustomData old = (AnyConnectCustomData) previousData;
	        
    	    // Removed values can't be dropped by adding lines, so the whole entry is rebuilt. With
    	    // old {a, b} and new {a}, it writes "no anyconnect-custom-data T N" and then
    	    // "anyconnect-custom-data T N a".
    	    if( hasMissingValues(old) || isDifferentFrom(old)) { // Missing values, delete old and create new
                generateDelete(cmdList);
                addValueCommands(cmdList);
            } // if
        	else {
        	    // With old {a, b} and new {a, b, c}, this writes only the line for c.
        	    appendNewValueCommands(old, cmdList);
    	    } // else
		} // if
	    else {
	        addValueCommands(cmdList);
	    } // if
	} // generateDelta
	
	/**
	 * True when the previous entry holds any value that this one lacks.
	 */
	private boolean hasMissingValues(AnyConnectCustomData o) {
	    for(Iterator<String> iter = o.list.iterator(); iter.hasNext(); ) {
	        String value = iter.next();
	        if( indexOfValue(value) == -1 )
	            return true;
	    } // for
	    return false;
	} // hasMissingValues
	
    private boolean isDifferentFrom(AnyConnectCustomData o) {
        if( hasMissingValues(o))
            return true;
        return false;
    }
	
	private void appendNewValueCommands(AnyConnectCustomData old, Vector<ConfigSetting> cmdList) {
	    for(Iterator<String> iter = list.iterator(); iter.hasNext(); ) {
	        String value = iter.next();
	        if( old.indexOfValue(value) == -1 ) {
	            String cmd = "anyconnect-custom-data " + type + ' ' + name + ' ' + value;
	            appendLine( cmdList, cmd );
	        } // if
	    } // for
	} // appendNewValueCommands
	
} // class AnyConnectCustomData
