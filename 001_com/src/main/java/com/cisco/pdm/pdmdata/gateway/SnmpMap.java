/*
 * Holds one SNMP map: a name plus four flags, each of which, when true, denies one SNMP protocol
 * version; all start false, so every version is accepted. Each setter calls setModified only when
 * its flag actually changes. generateDelta compares this map with the previous one, or with the
 * all-false default when there is none. It either writes just the header line for a new map with
 * nothing denied, or enters the map's submode and hands each flag's old and new value to
 * addFlagDelta. generateDelete writes the negated header line outside any submode.
 */
package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Named protocol version filter. 
 * All protocol versions are accepted by default, and any of
 * them can be rejected by way of this class.<p>
 *
 * SNMP map syntax:<p>
 * <pre>snmp-map <i>name</i>
 *   deny version 1
 *   deny version 2
 *   deny version 2c
 *   deny version 3
 * </pre>
 */
public class SnmpMap extends ConfigObject {
    /** Maximum length of an object name. **/
    public static final int MAX_NAME_LENGTH = 63;
    
    /** Active name token. **/
    private String name;

    /** Deny flags. **/
    private boolean denyVersion1 = false;
    private boolean denyVersion2 = false;
    private boolean denyVersion2c = false;
    private boolean denyVersion3 = false;
    
    /**
     * These prefixes are joined with the name or a version token into every generated line; for
     * example, "snmp-map " plus a name of m1 gives "snmp-map m1".
     */
    private static String SNMP_MAP_PREFIX = "snmp-map ";
    private static String DENY_VERSION_PREFIX = "deny version ";
    private static String NO_PREFIX = "no ";
    
    /**
     * Each deny line is the shared prefix plus a version token, so DENY_VERSION2C_COMMAND reads
     * "deny version 2c".
     */
    private static String DENY_VERSION1_COMMAND = DENY_VERSION_PREFIX + "1";
    private static String DENY_VERSION2_COMMAND = DENY_VERSION_PREFIX + "2";
    private static String DENY_VERSION2C_COMMAND = DENY_VERSION_PREFIX + "2c";
    private static String DENY_VERSION3_COMMAND = DENY_VERSION_PREFIX + "3";
    
    /**
     * Build an empty config object.
     */
    public SnmpMap(String name) {
        this.name = name;
    }
    
    
    /** Access methods. **/
    public String getName() { return name; }
    
    /**
     * Comparing before assigning means that setting the current value again leaves the modified
     * state as it was; the other three setters follow the same pattern.
     */
    public void setDenyVersion1(boolean flag) {
        if (denyVersion1 != flag) {
            denyVersion1 = flag;
            setModified();
        }
    }
    
    public boolean isDenyVersion1() { return denyVersion1; }
    
    public void setDenyVersion2(boolean flag) {
        if (denyVersion2 != flag) {
            denyVersion2 = flag;
            setModified();
        }
    }
    
    public boolean isDenyVersion2() { return denyVersion2; }
    
    public void setDenyVersion2c(boolean flag) {
        if (denyVersion2c != flag) {
            denyVersion2c = flag;
            setModified();
        }
    }
    
    public boolean isDenyVersion2c() { return denyVersion2c; }
    
    public void setDenyVersion3(boolean flag) {
        if (denyVersion3 != flag) {
            denyVersion3 = flag;
            setModified();
        }
    }
    
    public boolean isDenyVersion3() { return denyVersion3; }
    
    
    /**
     * Get object name.
     */
    @Override
    public String getObjectKey() {
        return name;
    }
    
    
    /**
     * Generate no command.
     */
    @Override
    public void generateDelete(Vector results) {
        // The mode command is cleared so that the delete line is written outside the map's
        // submode.
        setModeCommand(null);
        appendLine(results, NO_PREFIX + SNMP_MAP_PREFIX + name);
    }
    
    
    /**
     * Generate configuration delta.
     */
    @Override
    public void generateDelta(ConfigObject obj, Vector results) {
        // A null previous object means the map is new; anything that is not an SnmpMap is
        // rejected.
        boolean origin = (obj != null);
        if (origin && !(obj instanceof SnmpMap)) {
            throw new IllegalArgumentException();
        }
        
        SnmpMap prev = (SnmpMap) obj;
        setResponseParser(ResponseParser.DEFAULT_PARSER);
        
        // A new map with no version denied needs only the header line, written with no mode
        // command.
        if (!origin &&
            !denyVersion1 &&
            !denyVersion2 &&
            !denyVersion2c &&
            !denyVersion3) {
            setModeCommand(null);
            addLine(results, SNMP_MAP_PREFIX + name);
        } else { // submode
            // Otherwise the flag lines go inside the map's submode. For a new map each old value
            // is false, the accept-all default, so a new map denying only 2c passes false and true
            // with "deny version 2c".
            setModeCommand(SNMP_MAP_PREFIX + name);
            addFlagDelta(results, origin ? prev.denyVersion1 : false, denyVersion1, DENY_VERSION1_COMMAND);
            addFlagDelta(results, origin ? prev.denyVersion2 : false, denyVersion2, DENY_VERSION2_COMMAND);
            addFlagDelta(results, origin ? prev.denyVersion2c : false, denyVersion2c, DENY_VERSION2C_COMMAND);
            addFlagDelta(results, origin ? prev.denyVersion3 : false, denyVersion3, DENY_VERSION3_COMMAND);
        }
    }
    
    
    /**
     * Equality check.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SnmpMap)) {
            return false;
        }
        SnmpMap tester = (SnmpMap) obj;
        return ((tester != null) &&
                    bothEqual(name, tester.name) &&
                    (denyVersion1 == tester.denyVersion1) &&
                    (denyVersion2 == tester.denyVersion2) &&
                    (denyVersion2c == tester.denyVersion2c) &&
                    (denyVersion3 == tester.denyVersion3));
    }
}
