/*
 * Models a static crypto map as a named list of entries plus an owned set of interface names. Each
 * CryptoMapStaticEntry may name a dynamic map, and getEntryNames, getDynamicCryptoMaps, findEntry
 * and removeEntry all work through that name. Delta generation emits the inherited entry lines
 * before the interface-set lines. The JSON getters turn stored names into model objects through
 * the device currently open in MainFrameController.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.rest.codec.ContentCodec;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

/**
Represents a Crypto Map.
*/
public class CryptoMap extends DynamicCryptoMap {
	protected LimitedStringSet interfaceNames;

	public CryptoMap(String name) {
		super(name);
		// The set is owned by this map and gets a command prefix built from the map name.
		interfaceNames = new LimitedStringSet(this, "crypto map " + name + " interface ");
	}
		
	public Object clone() {
		CryptoMap newmap = (CryptoMap)super.clone();
		// The interface set is cloned on its own and re-owned, so the copy's interfaces do not
		// point back to this map.
		newmap.interfaceNames = (LimitedStringSet)interfaceNames.clone();
		newmap.interfaceNames.setOwner(newmap);
		return newmap;
	}
	
    public boolean isDynamic() {
        return false;
    }

    public boolean isStatic() {
        return true;
    }

    /**
     * Collects the non-empty dynamic-map names that static entries refer to; entries naming the
     * same dynamic map collapse into one element.
     */
    public Set getEntryNames() {
        Set retval = new HashSet();
        for(int i=0;i<getCount();i++) {
            if(getEntry(i) instanceof CryptoMapStaticEntry) {
                String name = ((CryptoMapStaticEntry)getEntry(i)).getDynamicMapName();
                if(!isEmptyString(name))
                    retval.add(name);
            }
        }
        return retval;
    }
    
	public boolean equals(Object obj) {
		if(obj == this) return true;
		if(!(obj instanceof CryptoMap))
			return false;
		CryptoMap other = (CryptoMap)obj;
		return (bothEqual(interfaceNames, other.interfaceNames) && super.equals(obj));
	}

	public void generateDelta(ConfigObject previous, Stack stack, Vector lines) {
		CryptoMap prev;
		// With no previous map, a fresh CryptoMap gives the interface set its baseline; any other
		// config type is rejected.
		if(previous == null) {
			prev = new CryptoMap("");
		} else if (previous instanceof CryptoMap) {
			prev = (CryptoMap)previous;
		} else {
			throw new IllegalArgumentException();
		}
		// Entry lines are generated against the original previous, which may be null, before the
		// interface lines are appended.
		super.generateDelta(previous, stack, lines);
		interfaceNames.generateDelta(prev.interfaceNames, lines);

	}
		
	public LimitedStringSet getInterfaceNames() {
		return interfaceNames;
	}

	@JsonProperty(value="interfaces", required=true)
	@ContentCodec(kind=ObjectType.INTERFACE)
	public HashSet<ConfigObject> getInterfaces() {
		HashSet<ConfigObject> retval = new HashSet<>();
		// Names resolve against the currently selected device, so the result depends on which
		// firewall is open when serialization runs.
		Firewall fw = MainFrameController.currentDevice();
		
		for(String name : (Iterable<String>)interfaceNames) {
			retval.add(fw.findInterface(name));
		}
		return retval;
	}

	@JsonProperty(value="dynamicCryptoMaps", required=true)
	@ContentCodec(kind=ObjectType.VPN_CRYPTO_MAP)
	public HashSet<ConfigObject> getDynamicCryptoMaps() {
		HashSet<ConfigObject> retval = new HashSet<>();

		for(int i=0; i < getCount(); i++) {
			if(getEntry(i) instanceof CryptoMapStaticEntry) {
				String name = ((CryptoMapStaticEntry)getEntry(i)).getDynamicMapName();
				if(!isEmptyString(name))
				retval.add(((CryptoMapStaticEntry)getEntry(i)).findDynamicMap(name));
			}
		}

		return retval;
	}

    
	/**
	 * Every entry is cast to CryptoMapStaticEntry, so the list must hold only static entries. The
	 * scan stops at the first entry whose sequence equals seq. If none matches and create is true,
	 * a new entry named after this map is appended; otherwise null is returned.
	 */
	public DynamicCryptoMapEntry findOrCreateBySequence(int seq, boolean create) {		
		CryptoMapStaticEntry entry = null;
		for(int i=0; (i < getCount() && entry == null);i++) {
			CryptoMapStaticEntry temp = (CryptoMapStaticEntry)getEntry(i);
			if(temp.getSequence2() == seq)
				entry = temp;
		}
		
		if(entry == null && create) {
			entry = new CryptoMapStaticEntry(name, seq);
			addEntry(entry);
		}
		return entry;
	}

	public void generateDelete(Vector lines) {
		addLine(lines, "clear configure crypto map " + name);
	}		

	public CryptoMapStaticEntry findEntry(String name) {
		for(int i=0; i < getCount(); i++) {
			AccessEntry tmp = getEntry(i);
			if(tmp instanceof CryptoMapStaticEntry) {
				CryptoMapStaticEntry entry = (CryptoMapStaticEntry)tmp;
				if(name.equals(entry.getDynamicMapName()))
					return entry;
			}
		}
		return null;
	}

	/**
	 * Deletes only the first entry naming the dynamic map, and leaves any later ones in place.
	 */
	public void removeEntry(String dynamicMapName) {
		for(int i=0; i < getCount(); i++) {
			if(dynamicMapName.equals(((CryptoMapStaticEntry)getEntry(i)).getDynamicMapName())) {
				deleteEntry(i);
				break;
			}
		}
	}
}
