/*
 * Models one named dcerpc-map configuration object and turns the differences between it and an
 * earlier copy into device command lines. Each setter marks the object modified only when the
 * value really changes. equals and isEndpointMapperEqual decide what counts as a change.
 * generateDelta either adds the bare creation line for a new map that holds only defaults, or sets
 * the map's mode command and emits a pinhole timeout delta followed by the endpoint-mapper delta.
 */
package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class DcerpcMap extends ConfigObject {
    private String name;

    /**
     * Pinhole timeout a fresh map starts with. generateDelta compares its string form, so a new
     * map whose timeout prints the same needs no timeout line.
     */
    public static final TimeoutDuration DEFAULT_VERSION =
	new TimeoutDuration(0, 2, 0);

    public static final TimeoutDuration MINIMUM_VERSION =
        new TimeoutDuration(0, 0, 1);

    public static final TimeoutDuration LEGACY_VERSION =
	new TimeoutDuration(1193, 0, 0);

    private TimeoutDuration pinholeTimeout = DEFAULT_VERSION;

    private boolean epmServiceOnly = false;

    private boolean lookupOperation = false;

    /**
     * Null means no lookup timeout was set; generateEndpointMapperDelta then leaves out the
     * timeout clause, just as it does for a ZERO duration.
     */
    private TimeoutDuration lookupTimeout = null;

    /** DcerpcMap constructor (pass the name) **/
    public DcerpcMap(String mapName) {
        this.name = mapName;
    }

    /**
     * getName:
     */
    public String getName() {
        return name;
    }

    /**
     * Get object key, used by KeyedCollection
     */
    public String getObjectKey() {
        return name;
    }

    // ---------------------------------------------------------------------------------------------
    // generateDelete, generateDelta each one overrides the public methods of ConfigObject
    // ---------------------------------------------------------------------------------------------

    /**
     * generateDelete:
     */
    public void generateDelete(Vector v) {
        // Clears any mode command left over from an earlier generateDelta before the removal line
        // is appended.
        setModeCommand(null);
        appendLine(v, "no dcerpc-map " + name);
    }

    /**
     * generateDelta:
     */
    public void generateDelta(ConfigObject obj, Vector v) {
        // A null old copy means the map is new; any other type that is not a DcerpcMap is
        // rejected.
        if (obj != null && !(obj instanceof DcerpcMap)) {
            throw new IllegalArgumentException();
        }
        DcerpcMap old = (DcerpcMap) obj;

        // a new map with only default settings needs just the creation line
        if (old == null &&
                DEFAULT_VERSION.toString().equals(pinholeTimeout.toString()) &&
                !epmServiceOnly && !lookupOperation) {
            addLine(v, "dcerpc-map " + name);
        } else {
            // For a new map the old pinhole value is taken as DEFAULT_VERSION, so the timeout line
            // appears only when the value differs from that default.
            setModeCommand("dcerpc-map " + name);
            addStringDeltaPlain(v,
                    old != null ? old.pinholeTimeout.toString() : DEFAULT_VERSION.toString(),
                    pinholeTimeout.toString(),
                    "timeout pinhole {0}",
                    null);

	    // Runs after the pinhole delta, so endpoint-mapper lines follow it under the same mode
	    // command.
	    generateEndpointMapperDelta(old, v);	
        }
    }

    /*
     * Endpoint mapper command is fairly simple.
     */
    protected void generateEndpointMapperDelta(DcerpcMap old, Vector v) {
	// Nothing is emitted when the endpoint-mapper settings match the old copy, or when a new map
	// has both flags off.
	if ((old != null && isEndpointMapperEqual(old)) ||
		(old == null && !epmServiceOnly && !lookupOperation)) {
	    return;	
	}

	String cmd = "endpoint-mapper";
	// With at least one flag on, a single line carries every enabled option. For example, both
	// flags on with a non-zero lookup timeout T gives "endpoint-mapper epm-service-only
	// lookup-operation timeout T".
	if (epmServiceOnly || lookupOperation) {
	    if (epmServiceOnly) {
		cmd += " epm-service-only";
	    }

	    if (lookupOperation) {
		cmd += " lookup-operation";
		// The timeout clause is added only together with lookup-operation, and never when the
		// timeout is null or equal to ZERO.
		if (lookupTimeout != null  && !lookupTimeout.sameAs(TimeoutDuration.ZERO)) {
		    cmd += " timeout " + lookupTimeout;
		}
	    }

	    addLine(v, cmd);
	    return;
	}

	//turn off
	addLine(v, "no " + cmd);
    }

    /**
     * setPinholeTimeout:
     */
    public void setPinholeTimeout(TimeoutDuration pinholeTimeout) {
        // Compared with sameAs, so setting an equal duration does not mark the map modified.
        if (!this.pinholeTimeout.sameAs(pinholeTimeout)) {
            this.pinholeTimeout = pinholeTimeout;
            setModified();
        }
    }

    /**
     * getPinholeTimeout:
     */
    public TimeoutDuration getPinholeTimeout() {
        return pinholeTimeout;
    }

    /**
     * setEpmServiceOnly
     */
    public void setEpmServiceOnly(boolean epmServiceOnly) {
	if (this.epmServiceOnly != epmServiceOnly) {
	    this.epmServiceOnly = epmServiceOnly;
	    setModified();
	}
    }

    /**
     * isEpmServiceOnly
     */
    public boolean isEpmServiceOnly() {
	return epmServiceOnly;
    }


    /**
     * setLookupOperation
     */
    public void setLookupOperation(boolean lookupOperation) {
	if (this.lookupOperation != lookupOperation) {
	    this.lookupOperation = lookupOperation;
	    setModified();
	}
    }

    /**
     * isLookupOperation
     */
    public boolean isLookupOperation() {
	return lookupOperation;
    }

    /**
     * setLookupTimeout
     */
    public void setLookupTimeout(TimeoutDuration lookupTimeout) {
	// lookupTimeout may be null, so the comparison goes through bothEqual rather than sameAs.
	if (!bothEqual(this.lookupTimeout, lookupTimeout)) {
	    this.lookupTimeout = lookupTimeout;
	    setModified();
	}
    }

    /**
     * getLookupTimeout
     */
    public TimeoutDuration getLookupTimeout() {
	return lookupTimeout;
    }


    /**
     * Equal when the base object, the pinhole timeout and the endpoint-mapper settings all match;
     * the name is not compared in this method.
     */
    public boolean equals(Object obj) {
        if ((obj == null) || !(obj instanceof DcerpcMap)) {
            return false;
        }

        DcerpcMap map = (DcerpcMap) obj;
        return super.equals(map) &&
            bothEqual(pinholeTimeout, map.pinholeTimeout) &&
	    isEndpointMapperEqual(map)
        ;
    }

    /**
     * The lookup timeout counts only while lookupOperation is on. Maps that differ only in an
     * unused timeout compare equal and produce no endpoint-mapper line.
     */
    protected boolean isEndpointMapperEqual(DcerpcMap that) {
	return this.epmServiceOnly == that.epmServiceOnly &&
	    this.lookupOperation == that.lookupOperation &&
	    ((!this.lookupOperation) || bothEqual(this.lookupTimeout, that.lookupTimeout));

    }
}
