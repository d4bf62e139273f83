package com.cisco.pdm.pdmdata.alertsubscription;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;

import java.util.Vector;

/**
 * The list of known alert groups. This list supports the special "all" name to
 * add or clear all alert groups at once.
 */
class AlertGroupSet extends LimitedStringSet {

    {
        // add values for initial state of empty/all
        AlertGroup[] values = AlertGroup.values();
        // The instance initializer runs after the superclass constructor, so the set starts out
        // holding every alert group.
        for (AlertGroup group : values) {
            add(group);
        }
    }

    /**
     * Create a new string set.
     */
    AlertGroupSet() {
        super("alert-group");
    }

    @Override
    public boolean add(Object obj) {
        // "all" adds every group and always returns true.
        if ("all".equals(obj)) {
            // add all values
            AlertGroup[] values = AlertGroup.values();
            for (AlertGroup group : values) {
                add(group);
            }
            return true;
        }

        if (obj instanceof String) {
            // Strings are converted to AlertGroup values so the set holds only enum entries,
            // whichever form the caller passes.
            obj = AlertGroup.fromString((String) obj);
        }

        return super.add(obj);
    }

    @Override
    public boolean remove(Object obj) {
        if ("all".equals(obj)) {
            // remove everything
            clear();
            return true;
        }

        if (obj instanceof String) {
            obj = AlertGroup.fromString((String) obj);
        }

        return super.remove(obj);
    }

    @Override
    public void generateDelta(ConfigObject original, Vector settings) {
        if (equals(original)) {
            return;
        }

        // An empty set gives "no alert-group all", a set holding every group gives "alert-group
        // all", and anything else falls back to per-group lines.
        if (isEmpty()) {
            addLine(settings, "no " + keyword + " all");
        } else if (size() == AlertGroup.values().length) {
            addLine(settings, keyword + " all");
        } else {
            super.generateDelta(original, settings);
        }
    }
}
