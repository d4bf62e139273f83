/*
 * Holds a LISP inspect policy map with an allowed EID string and a validation key string, both
 * empty at first. The setters flag the map modified only when a value changes. generateDeltaExtras
 * turns the difference from a previous map into command lines. Lookup by code always returns one
 * shared instance with an empty name.
 */
package com.cisco.pdm.pdmdata.lisp;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class LispMatch extends InspectPolicyMap {

    public static final String TYPE = "lisp";
    /**
     * This one object is returned by every lookupPolicyMap call, so any change made to it is seen
     * by every caller.
     */
    private static LispMatch DEFAULT = new LispMatch("");
    public static final int DEFAULT_CODE = 0;
    public static final int MAX_CODE = 8;


    private String eid = "";
    private String key = "";

    public LispMatch(String cmdName) {
        super( TYPE, cmdName);
    }

    public String getEid() {
        return eid;
    }
    public void setEid(String eid) {
        if (!bothEqual(this.eid, eid)) {
            this.eid = eid;
            setModified();
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        if (!bothEqual(this.key, key)) {
            this.key = key;
            setModified();
        }
    }

    public static InspectPolicyMap lookupPolicyMap(int code) {
        return DEFAULT;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof LispMatch)) return false;
        LispMatch entry = (LispMatch) obj;
        // Compares the EID and key strings first, then the base fields.
        return eid.equals(entry.eid) && key.equals(entry.key) && super.equals(obj);
    }

    @Override
    public void generateDeltaExtras(ConfigObject po, Vector v) {
        // The previous object must be a LispMatch or null, otherwise an IllegalArgumentException
        // is thrown. With null, the old values count as empty strings, so a new map with eid "e1"
        // is compared against "" for its allowed-eid line.
        if (po != null && !(po instanceof LispMatch)) throw new IllegalArgumentException();
        LispMatch prev = (LispMatch) po;
        addStringDeltaSimple(v, (prev != null) ? prev.eid : "", eid, "allowed-eid {0}");
        // Unlike the EID line, the key template passes its placeholder through wrapHiddenValue
        // before the delta is built.
        addStringDeltaSimple(v, (prev != null) ? prev.key : "", key, "validate-key " + AsdmDeviceUtils.wrapHiddenValue("{0}"));
    }

}
