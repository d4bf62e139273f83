/*
 * A webvpn collection of SvcImage entries with an enable flag for the client feature.
 * generateDelta writes the entry changes first and then the enable line, which is "anyconnect
 * enable" or "svc enable" depending on whether the firewall supports IKEv2. writeDelta fixes the
 * order of the entry changes: every removal comes before every addition.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class SvcEnableCollection extends ChildList<SvcImage> {
    static public final boolean DEFAULT_ENABLED = false;
    private boolean enabled = false;
    
    public SvcEnableCollection(ConfigObject parent) {
        super(parent);
        setResponseParser(ResponseParser.WEBVPN);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            setModified();
        }
    }
    
    public SvcImage addEntry(SvcImage imageEntry) {
    	add(imageEntry);
    	return imageEntry;
    }

    public boolean containsEntry(SvcImage entry) {
    	// Looks up by the entry's object key, so a different image with the same key also counts
    	// as contained.
    	return containsKey(entry.getObjectKey());
    }
    
    public boolean containsEntryKey(String key) {
        return containsKey(key);
    }
    
    public boolean hasName(String fileName) {
    	// A linear search by image name, separate from the key lookup that containsEntry uses.
    	for(SvcImage png: getEntries()) {
    		if (png.getImageName().equals(fileName))
    			return true;
    	}
    	return false;
    }
  
    @Override
    public int hashCode() {
        // A constant, which stays consistent with equals for any enabled flag and any set of
        // entries.
        return 0;
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof SvcEnableCollection))
            return false;
        SvcEnableCollection other = (SvcEnableCollection)o;
        boolean topEqual = enabled == other.isEnabled();
        return topEqual && super.equals(o);
    }

	@Override
    public void generateDelete(Vector vector) {
        // The disable line is written before the entries' own delete lines.
        appendLine(vector, "no " + getCommandName());
        super.generateDelete(vector);
    }
    
    @Override
    public void generateDelta(ConfigObject origObj, Vector vector) {
        if (origObj != null && !(origObj instanceof SvcEnableCollection))
            throw new IllegalArgumentException();
        setModeCommand("webvpn");
        SvcEnableCollection origCollection = (SvcEnableCollection)origObj;
        writeDelta(origObj, vector);
        String command = getCommandName();
        // For a new collection only an enabled state needs a line; for an existing one a line is
        // written only when the flag changed.
        if (origObj == null) {
            if (enabled)
                appendLine(vector, command);
        } else if (enabled != origCollection.isEnabled()) {
            if (isEnabled())
                addLine(vector, command);
            else
                addLine(vector, "no " + command);
        }
    }
    
	private void writeDelta(ConfigObject origObj, Vector vector) {
        if (origObj != null && !(origObj instanceof ChildList))
            throw new IllegalArgumentException();
        ChildList origCollection = (ChildList) origObj;
        Vector delRemovals = new Vector();
        Vector delAdditions = new Vector();
        
        // added or changed entries
        for (int i = 0; i < this.getChildCount(); i++) {
            ConfigObject currentVpnObj = getChild(i);
            // Entries are matched by object key, and a new or changed entry is written in full, as
            // if it were new.
            ConfigObject origVpnObj = origCollection == null ? null : origCollection.getByKey(currentVpnObj.getObjectKey());
            if (!bothEqual(currentVpnObj,origVpnObj)) {
            	currentVpnObj.generateDelta(null,delAdditions);
            }
        }
        
        for (int i = 0; origCollection != null && i < origCollection.getChildCount(); i++) {
            ConfigObject origVpnObj = origCollection.getChild(i);
            ConfigObject newVpnObj = getByKey(origVpnObj.getObjectKey());
            // An original entry is deleted when it is gone or changed, so a changed entry is both
            // deleted and added again.
            if (!bothEqual(origVpnObj,newVpnObj)) {
            	origVpnObj.generateDelete(delRemovals);
            }
        }

        // For an original {a, b} and a current {b changed, c}, the removals of a and b come first,
        // then the additions of b and c.
        vector.addAll(delRemovals);
        vector.addAll(delAdditions);
    }
    
    synchronized public Collection<SvcImage> getEntries() {
        // Returns the backing items collection itself, so callers see later changes.
        return items;
    }
    
    public SvcImage [] toEntryArray(SvcImage[]a) {
    	return items.toArray(a);
    }

	@Override
	public Iterator<SvcImage> iterator() {
		return getEntries().iterator();
	}

    private String getCommandName() {
    	boolean ikev2 = TunnelGroup.supportsFeature(getFirewall(), TunnelGroup.Feature.IKEV2);
        return ( ikev2 ?  "anyconnect enable" : "svc enable");
    }

    // The name other callers use for the number of images.
    public int getImageCount() { return size3(); }
}
