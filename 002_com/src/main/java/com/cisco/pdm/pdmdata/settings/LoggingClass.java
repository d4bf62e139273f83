package com.cisco.pdm.pdmdata.settings;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Event logging class
 * For example, the command "logging class auth console warnings"
 *   includes ClassName="auth" with Level="warnings" and "console".
 */
public class LoggingClass extends com.cisco.pdm.pdmdata.model.AbstractDMObject {
    String className;
    /**
     * Keys are destination names. Each Integer value indexes LoggingLevels.LEVEL_NAMES.
     */
    Hashtable levels; // level values are Integer class objects

	/**
	 * A class name is required, so the no-argument form always fails.
	 */
	public LoggingClass() {
    	throw new IllegalArgumentException();
	}
	
    public LoggingClass(String className) {
        this.className = className;
        levels = new Hashtable();
    }
    
    /**
     * Return the event class name.
     * @return the class name
     */
    public String getClassName()
    {
        return className;
    }

    /**
     * Store the class logging level by destination.
	 * @param name the destination name
	 * @param level logging level
     */
    public void putLevel(String name, int level)
    {
    	// Only a new or different level marks the class modified. Storing the same level again
    	// does not.
    	if ((levels.get(name) == null) ||
            (! levels.get(name).equals(new Integer(level)))) {
    		levels.put(name, new Integer(level));
    		setModified();
    	}
    }

    /**
     * Remove the destination and associated level from the class list.
    * @param name the destination name
     */
    public void removeLevel(String name)
    {
        // Removing an absent destination leaves the modified flag untouched.
        if (levels.remove(name) != null){
            setModified();
        }
    }

    /**
     * Return a hashtable containing the level for each destination.
     * @return hashtable of levels keyed by destination name
     */
    public Hashtable getLevels()
    {
        // Returns the live table, so edits made through it skip setModified.
        return levels;
    }
    
    @Override
    public String getObjectKey() {
        return className;
    }
    
    /**
     * Compare 2 logging classes.
     * Two logging classes are equivalent when both their class names and level values
     * are the same.
     * @param obj the object to be compared
     * @return true if the two objects are same
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof LoggingClass)) {
            return false;
        }
            
        LoggingClass lc = (LoggingClass)obj;
    	if (!className.equals(lc.className)) {
            return false;
        }
    	
        if (!equalsNullable(levels, lc.levels)){
            return false;
        }
        
        return true;
    }

    /**
     * Clear logging class modified flag.
     */    
    public void resetModified()
    {
        super.resetModified();
    }


    /**
     * Create a copy of logging class
     */
    public Object clone()
    {
        LoggingClass lc = (LoggingClass)super.clone();
        // Copies the table so that puts and removes on the clone leave this class's levels alone.
        lc.levels = (Hashtable)levels.clone();
        return (Object)lc;
    }

    /**
     * Delete from the firewall
     */    
    public void generateDelete(Vector<com.cisco.pdm.pdmdata.CliCommand> commands){
        addLine(commands, "no logging class " + className);
    }

    /**
     * Update the firewall configurations with changes
     */    
    public void generateDelta(com.cisco.pdm.pdmdata.model.AbstractDMObject crouton, Vector<com.cisco.pdm.pdmdata.CliCommand> commands)
    {
        if ((crouton != null) && !(crouton instanceof LoggingClass))
            throw new IllegalArgumentException();

        // The base only passes the type check. The line always lists every current destination,
        // e.g. "logging class auth console warnings".
        String result = new String("");
        Enumeration e = levels.keys();
        // Destinations appear in Hashtable enumeration order, not insertion order.
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            // A level outside the range of LEVEL_NAMES throws ArrayIndexOutOfBoundsException.
            String levelName = LoggingLevels.LEVEL_NAMES[((Integer)levels.get(key)).intValue()];
            result += " " + key + " " + levelName;
        }

        addLineDelta(commands, "logging class " + className + " " + result);

    }

    /**
     * Return true if the levels differ from those of the given base
     */    
    protected boolean detectChanges(com.cisco.pdm.pdmdata.model.AbstractDMObject base) {
        // A null or non-LoggingClass base always counts as changed. Only the levels are compared,
        // not the class name.
        if (!(base instanceof LoggingClass)) {
            return true;
        }
        
        LoggingClass baseClass = (LoggingClass) base;
        if (!equalsNullable(levels, baseClass.levels)) {
            return true;
        }
        
        return false;
    }
}
