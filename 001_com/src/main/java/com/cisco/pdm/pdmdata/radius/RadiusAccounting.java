/*
 * Models the RADIUS accounting inspection policy map: two flags, a user timeout, a list of
 * validated attribute numbers from 1 to 191 and a registry of host keys. Setters mark the map
 * modified only when a value actually changes. generateDeltaExtras compares against a previous
 * map, or against defaults when there is none, and writes the command lines for each difference,
 * leaving host keys to the registry. Levels 0 to 2 map to three shared static instances that
 * lookupPolicyMap returns, and -2 stands for the default level.
 */
package com.cisco.pdm.pdmdata.radius;

import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Inspection policy-map for RADIUS accounting: response and GPRS flags,
 * user timeout, validated attributes and server host keys.
 */
public class RadiusAccounting extends InspectPolicyMap {
	public static final String MAP_TYPE = "radius-accounting";
    public static final int MIN_ATTRIBUTE = 1;
    public static final int MAX_ATTRIBUTE = 191;
	public static final TimeoutDuration MAX_TIMEOUT = new TimeoutDuration(1193,0,0);
	public static final TimeoutDuration ZERO_TIMEOUT = new TimeoutDuration(0,0,1);
	public static final TimeoutDuration DEFAULT_TIMEOUT = new TimeoutDuration(1,0,0);

	private boolean sendResponse = false;
	private boolean enableGprs = false;
	private Vector<Integer> attributes = null;
	private HostRegistry users = null;
	private TimeoutDuration timeout = DEFAULT_TIMEOUT;
	
	/**
	 * Built with the level-checking constructor and named after their level number; the same
	 * object is returned on every lookup of that level.
	 */
	private static final RadiusAccounting LEVEL_HIGH =
            new RadiusAccounting(Integer.toString(2), 2);
	private static final RadiusAccounting LEVEL_MEDIUM =
            new RadiusAccounting(Integer.toString(1), 1);
	private static final RadiusAccounting LEVEL_LOW =
            new RadiusAccounting(Integer.toString(0), 0);

    @Override
    public Object clone() {
        // The attribute vector and host registry are copied, and the registry is pointed at the
        // copy as its owner, so the two maps can be changed separately.
        RadiusAccounting result = (RadiusAccounting) super.clone();
        result.attributes = (Vector<Integer>) attributes.clone();
        result.users = (HostRegistry) users.clone();
        result.users.setOwner(result);
        result.timeout.clone();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof RadiusAccounting))
            return false;
        boolean result = true;
        RadiusAccounting otherRadius = (RadiusAccounting) other;
        result &= super.equals(otherRadius);
        result &= otherRadius.sendResponse == sendResponse;
        result &= otherRadius.enableGprs == enableGprs;
        result &= bothEqual(attributes, otherRadius.attributes);
        result &= bothEqual(users, otherRadius.users);
        // The timeout is compared with sameAs, and only when every earlier test has already
        // passed.
        result = result && timeout.sameAs(otherRadius.timeout);
        return result;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result += attributes.hashCode() + users.hashCode() + (timeout!=null?timeout.hashCode():0);
        return result;
    }

    @Override
    public void updateReferences() {
        super.updateReferences();
        users.updateReferences();
    }

    @Override
    public void resetModified() {
        super.resetModified();
        users.resetModified();
    }
    
    @Override
    public void generateDeltaExtras(ConfigObject prev, Vector changes) {
    	String savedmodecommand = new String();
    	RadiusAccounting prevrad = (RadiusAccounting) prev;
    	
    	// With no previous map, the flags are compared with false and the timeout with the
    	// default, so only non-default values produce lines.
    	addFlagDelta(changes, prevrad!=null?prevrad.sendResponse:false, sendResponse, "send response");
    	addFlagDelta(changes, prevrad!=null?prevrad.enableGprs:false, enableGprs, "enable gprs");
    	addStringDeltaSimple(changes, prevrad!=null?prevrad.timeout.toString():""+DEFAULT_TIMEOUT.toString(), timeout.toString(), "timeout users {0}");
    	
    	// Attributes new to this map give "validate-attribute N"; the loop below gives "no
    	// validate-attribute N" for dropped ones, e.g. [1, 5] becoming [5, 30] gives
    	// "validate-attribute 30" and "no validate-attribute 1".
    	for (Enumeration e = attributes.elements();e.hasMoreElements();) {
    		Integer val = (Integer) e.nextElement();
    		if ((prevrad==null) || !(prevrad.attributes.contains(val)))
    			addLine(changes, "validate-attribute "+val.toString());
    	}
		if (prevrad!=null) {
			for (Enumeration e = prevrad.attributes.elements();e.hasMoreElements();) {
				Integer val = (Integer) e.nextElement();
				if (!attributes.contains(val))
					addLine(changes, "no validate-attribute "+val.toString());
			}
		}

    	// The host keys are compared under this map's mode command
    	if (prevrad!=null) {
    		savedmodecommand = prevrad.getModeCommand();
    		// The previous registry's removal lines are produced under this map's mode command,
    		// and the saved value is restored afterwards so the previous map is left as it was.
    		prevrad.setModeCommand(getModeCommand());
    	}
    	users.generateDelta(prevrad!=null?prevrad.users:null, changes);
    	if (prevrad!=null)
    		prevrad.setModeCommand(savedmodecommand);
    }

    @Override
    public void setModeCommand(String modeCommand) {
     super.setModeCommand(modeCommand);
     
     if (users != null) {
       // Each host key gets the same mode command, so its lines are emitted under this map.
       Enumeration e = users.getValueEnumeration();
       while (e.hasMoreElements()) {
      	 ((ConfigObject) e.nextElement()).setModeCommand(modeCommand);
       }
     }
    }   

	@Override
	public int getDefaultAction() {
		return 0;
	}
	
    @Override
    public void applyAction(int level) {
		// -2 selects the default level
		if (level==-2)
			level = getDefaultActionCode();
		switch(level) {
		case 0:
		case 1:
		case 2:
			break;
		default:
		  throw new IllegalArgumentException("Invalid level.");
		}
	}
	
    public static InspectPolicyMap lookupPolicyMap(int level) {
		// -2 selects the default level
		if (level==-2)
			level = getDefaultActionCode();
		InspectPolicyMap result;
		// The level is a direct index: 0 is low, 1 medium, 2 high.
		switch(level) {
		case 0:
			result = LEVEL_LOW;
			break;
		case 1:
			result = LEVEL_MEDIUM;
			break;
		case 2:
			result = LEVEL_HIGH;
			break;
		default:
		  throw new IllegalArgumentException("Invalid level.");
		}
		return result;
	}
    
	public RadiusAccounting(String name) {
		super(MAP_TYPE, name);
		attributes = new Vector<Integer>();
		users = new HostRegistry(this);
	}

	public RadiusAccounting(String name, int appLevel) {
		super(MAP_TYPE, name);

        // An invalid level throws here, before the attribute list and registry are created.
        applyAction(appLevel);
		
		attributes = new Vector<Integer>();
		users = new HostRegistry(this);
	}

	public TimeoutDuration getTimeout() {
		return timeout;
	}

	public void setTimeout(TimeoutDuration timeout) {
		if (!bothEqual(this.timeout, timeout)) {
			this.timeout = timeout;
			setModified();
		}
	}

	public boolean getSendResponse() {
		return sendResponse;
	}
	
	public void setSendResponse(boolean sendResponse) {
		if (this.sendResponse != sendResponse) {
			this.sendResponse = sendResponse;
			setModified();
		}
	}
	
	public boolean getEnableGprs() {
		return enableGprs;
	}
	
	public void setEnableGprs(boolean enableGprs) {
		if (this.enableGprs != enableGprs) {
			this.enableGprs = enableGprs;
			setModified();
		}
	}
	
	public void addAttribute(int val) {
		// Values outside 1 to 191 and duplicates are ignored without any error or modified mark.
		if (val < 1 || val > MAX_ATTRIBUTE)
			return;
		Integer valObj = new Integer(val);
		if (attributes.contains(valObj))
			return;
		attributes.add(valObj);
		setModified();
		return;
	}
	
	public void removeAttribute(int val) {
		Integer valObj = new Integer(val);
		// Vector.remove(Object) matches by equals, so any Integer of that value is removed; the
		// map is marked modified only when one was present.
		if (attributes.remove(valObj)) {
			setModified();
		}
	}
	
	public HostRegistry getUsers() {
		// Returns the live registry, so callers' changes go straight into this map.
		return users;
	}

	public Vector getAttributes() {
		return attributes;
	}
}
