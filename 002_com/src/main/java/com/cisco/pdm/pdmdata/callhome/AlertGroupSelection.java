package com.cisco.pdm.pdmdata.callhome;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;

import java.util.Vector;

/**
 * This class represents the set of selected alert groups of the
 * alert-group command. Strings are mapped to Alert groups, and the
 * "all" keyword selects or unselects every alert group.
 */
class AlertGroupSelection extends LimitedStringSet
{
    /**
     * Constructs the set with all alert groups selected.
     */
    AlertGroupSelection()
    {
        super("alert-group");
        // Starts with every alert group selected.
        for (Alert alert : Alert.values()) {
            add(alert);
        }
    }
    
    /**
     * Overridden to map strings to Alert groups.
     * If the parameter is "all", then it adds all the values to the set and returns <tt>true</tt>.
     */
    public boolean add(Object o)
    {
        // "all" expands into every Alert. Other strings are mapped through Alert.fromString before
        // storing, so the set holds Alert values.
        if ("all".equals(o)) {
            for (Alert alt : Alert.values()) {
                this.add(alt);
            }
            return true;
        }
        if (o instanceof String) {
            o = Alert.fromString((String)o);
        }
        return super.add(o);
    }

    /**
     * Overridden to map strings to Alert groups.
     * If the parameter is "all", then it removes all the values from the set.
     */
    public boolean remove(Object o)
    {
        if ("all".equals(o)) {
            // "all" empties the set.
            this.clear();
            return true;
        }
        if (o instanceof String) {
            o = Alert.fromString((String)o);
        }
        return super.remove(o);
    }

    /**
     * This ensures that when called, the current set of selected alert groups
     * is resolved. If the set is empty, it gives the appropriate command to
     * unselect all. If the set is full, then it gives the appropriate
     * command to select all. Anything else, it calls onto the super to
     * generate the normal delta.
     */
    public void generateDelta(ConfigObject prev, Vector v)
    {
        if (this.equals(prev)) {
            return;
        }
        // Empty and full sets each collapse to a single "all" command. For example, with every
        // group selected the output is "alert-group all".
        if (this.isEmpty()) {
            addLine(v, "no " + attribute + " all");
        } else if (this.size() == Alert.values().length) {
            addLine(v, attribute + " all");
        } else {
            super.generateDelta(prev, v);
        }
    }
}
