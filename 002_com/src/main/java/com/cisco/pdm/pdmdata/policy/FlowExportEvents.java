/*
 * Models one flow-export event rule: an event type, stored as an index into EVENT_TYPES, and the
 * list of NetflowCollector destinations it sends to. toCommand renders the CLI line, getDisplay
 * renders a readable sentence, and getObjectKey supplies the key that hashCode also uses. Adding
 * or removing a destination marks the object modified. clone copies the destination list so the
 * copy can change it on its own.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.config.NetflowSettings;
import com.cisco.pdm.pdmdata.config.NetflowSettings.NetflowCollector;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FlowExportEvents extends ConfigObject {

    public static final int ALL = 0;
    public static final int FLOW_CREATE = 1;
    public static final int FLOW_DENIED = 2;
    public static final int FLOW_UPDATE = 3;
    public static final int FLOW_TEARDOWN = 4;
    
    /**
     * Indexed by the constants above, so ALL through FLOW_TEARDOWN (0 to 4) are the only event
     * types that toCommand and getObjectKey can render.
     */
    public static final String[] EVENT_TYPES = {"all", "flow-create", "flow-denied", "flow-update", "flow-teardown"};
    
    private int eventType;
    private List<NetflowCollector> destinations;
    /**
     * Optional key set through setKey; while it is null, getObjectKey derives a key from the event
     * type.
     */
    private String objectKey = null;
    
    public FlowExportEvents() {
        eventType = ALL;
        destinations = new ArrayList<NetflowCollector>();
    }
    
    @Override
    public String toCommand() {
        // For FLOW_DENIED this starts "flow-export event-type flow-denied destination ", and each
        // destination then adds its toString() text and a trailing space.
        String rv = "flow-export event-type " + EVENT_TYPES[eventType] + " destination ";
        for (NetflowCollector dest: destinations)
            rv += dest.toString() + " ";
        return rv;
    }
    
    @Override
    public void addLine(Vector<ConfigSetting> v, String s) {
    	// Wraps the line in a ConfigSetting under this object's cliMode with the default response
    	// filter, then appends it to v.
    	ConfigSetting cmd = new ConfigSetting(cliMode, s, ResponseParser.DEFAULT_FILTER, null);
    	v.addElement(cmd);
    }
 
	@Override
	public String getDisplay() {
        String rv = "Send ";
        switch (eventType) {
            case ALL:
                rv += "all flow";
                break;
            case FLOW_CREATE:
                rv += "flow created";
                break;
            case FLOW_DENIED:
                rv += "flow denied";
                break;
            case FLOW_TEARDOWN:
                rv += "flow torn down";
                break;
            case FLOW_UPDATE:
                rv += "flow updated";
                break;
        }
        rv += " events to ";
        NetflowSettings.NetflowCollector dest;
        // Joins destinations with ", " and puts no separator after the last one; with an empty
        // list the text ends at "events to ".
        for (int i=0; i<destinations.size(); i++) {
            dest = destinations.get(i);
            rv += dest.toString();
            if (i < destinations.size() - 1)
                rv += ", ";
        }
		
		return rv;
	}
    
    public void setKey(String key) {
        objectKey = key;
    }
    
	/**
	 * Returns the key value used for container comparisons.
	 * 
	 * @return String the composite key name.
	 */
	@Override
	public String getObjectKey() {
        // A key set through setKey wins; otherwise the key is "netflow " plus the event name, e.g.
        // "netflow flow-create".
        if (objectKey != null)
            return objectKey;
		return "netflow " + EVENT_TYPES[eventType];
	}

	/**
	 * Compares this object with the passed in flow export events.
	 * 
	 * @param Object imo - the flow export events to compare this object to.
	 * @return boolean true if the objects are equal
	 */
	@Override
	public boolean equals(Object imo) {

		if (!(imo instanceof FlowExportEvents))
			return false;
		FlowExportEvents client = (FlowExportEvents) imo;
		
		// Besides super.equals, this requires the same event type and destinations that match
		// through bothEqual.
		return super.equals(imo) && 
            eventType == client.eventType &&
            bothEqual(destinations, client.destinations);
	}
	
	/**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Follows getObjectKey, so a key set through setKey changes the hash.
        return getObjectKey().hashCode();
    }

    public void addDestination(NetflowCollector dest) {
        // Duplicates are not checked, so the same collector can be added twice and still marks the
        // object modified.
        destinations.add(dest);
        setModified();
    }
    
    public void removeDestination(NetflowCollector dest) {
        // Only a destination that is actually present is removed and marks the object modified.
        if (destinations.contains(dest)) {
            destinations.remove(dest);
            setModified();
        }
    }

    public List<NetflowCollector> getDestinations() {
        // Returns the live list; changes made through it do not call setModified.
        return destinations;
    }
    
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
    
    @Override
    public Object clone() {
        final FlowExportEvents rv = (FlowExportEvents) super.clone();
        // A new list, so adding or removing destinations on the copy leaves this object's list
        // alone; the collector objects themselves are shared.
        rv.destinations = new ArrayList<NetflowCollector>(destinations);
        return rv;
    }
    
}
