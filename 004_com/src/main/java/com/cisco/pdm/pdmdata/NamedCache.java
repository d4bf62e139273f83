/*
 * A validated hash collection keyed by name, whose getOrCreate returns the TimeRange stored under
 * a name.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

public class NamedCache extends HashCollection {

    public NamedCache (ValidatorBase validator) {
	super(validator);
    }

    public TimeRange getOrCreate(String name) {
	Object o = null;
	TimeRange t;
	// On the first request for a name, a new TimeRange linked to this cache is stored; later calls
	// return that same instance.
	if ((t = (TimeRange) get(name)) == null) {
	    t = new TimeRange(this, name);
	    put(name, t);
	}
	return t;
    }

}
