/*
 * Holds one named SNMP map's four deny-version flags and turns them into configuration command
 * text. Each setter stores its flag and calls propagateModified only when the value actually
 * changes. diffAgainst compares the flags with a previous SnmpMap, or with all flags false when
 * there is none, and passes each pair to compareBooleans under the 'snmp-map <name>' object name.
 * collectChanges instead adds the 'no snmp-map <name>' removal command.
 */
package com.cisco.pdm.pdmdata.gtpmap;

import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class SnmpMap extends ValidatorBase {
    public static final int FLAG_MASK = 0x3F;

    private String mapName;
    private boolean denyVersion1 = false;
    private boolean denyVersion2 = false;
    private boolean denyVersion2c = false;
    private boolean denyVersion3 = false;

    private static String snmpMapPrefix = "snmp-map ";
    private static String denyVersionPrefix = "deny version ";
    private static String noPrefix = "no ";

    private static String denyVersion1Command = denyVersionPrefix + "1";
    private static String denyVersion2Command = denyVersionPrefix + "2";
    private static String denyVersion2cCommand = denyVersionPrefix + "2c";
    private static String denyVersion3Command = denyVersionPrefix + "3";

    public SnmpMap(String name) {
        super();
        this.mapName = name;
    }

    public String getMapName() {
        return mapName;
    }

    /**
     * Only a real change calls propagateModified, so setting the value the flag already holds
     * reports nothing; the other three setters follow the same rule.
     */
    public void setDenyVersion1(boolean deny) {
        if (this.denyVersion1 != deny) {
            this.denyVersion1 = deny;
            propagateModified();
        }
    }

    public boolean getDenyVersion1() {
        return this.denyVersion1;
    }

    public void setDenyVersion2(boolean deny) {
        if (this.denyVersion2 != deny) {
            this.denyVersion2 = deny;
            propagateModified();
        }
    }

    public boolean getDenyVersion2() {
        return this.denyVersion2;
    }

    public void setDenyVersion2c(boolean deny) {
        if (this.denyVersion2c != deny) {
            this.denyVersion2c = deny;
            propagateModified();
        }
    }

    public boolean getDenyVersion2c() {
        return this.denyVersion2c;
    }

    public void setDenyVersion3(boolean deny) {
        if (this.denyVersion3 != deny) {
            this.denyVersion3 = deny;
            propagateModified();
        }
    }

    public boolean getDenyVersion3() {
        return this.denyVersion3;
    }

    /**
     * The map name is the key under which the map is stored and looked up.
     */
    public String getObjectKey() {
        return this.mapName;
    }

    public void collectChanges(Vector allChanges) {
        // Clearing the object name makes the removal command stand on its own rather than sit
        // under the 'snmp-map <name>' name that diffAgainst sets.
        setObjectName(null);
        addNewMessage(allChanges, noPrefix + snmpMapPrefix + mapName);
    }

    public void diffAgainst(ValidatorBase base, Vector allChanges) {
        // A null base means the map is new; a base of any other type is rejected with
        // IllegalArgumentException.
        boolean oldExists = (base != null);
        if (oldExists && !(base instanceof SnmpMap))
            throw new IllegalArgumentException();

        // With a null base this cast gives null, and every read of previous below is guarded by
        // oldExists.
        SnmpMap previous = (SnmpMap) base;

        setOrigin(OutputFilter.NEW_FILTER_LONG);
        if (!oldExists && !denyVersion1 && !denyVersion2 && !denyVersion2c && !denyVersion3) {
          // a new map without any denied version only needs the map command itself
          setObjectName(null);
          addMessage(allChanges, snmpMapPrefix + mapName);
        } else {
          // A missing previous map counts as all flags false; e.g. a new map with only
          // denyVersion3 set compares false with true for 'deny version 3' and false with false
          // for the other three commands.
          setObjectName(snmpMapPrefix + mapName);

          compareBooleans(allChanges,
            (oldExists ? previous.denyVersion1 : false), 
            this.denyVersion1,
            denyVersion1Command);
          compareBooleans(allChanges, 
            (oldExists ? previous.denyVersion2 : false),
            this.denyVersion2,
            denyVersion2Command);
          compareBooleans(allChanges, 
            (oldExists ? previous.denyVersion2c : false),
            this.denyVersion2c,
            denyVersion2cCommand);    
          compareBooleans(allChanges, 
            (oldExists ? previous.denyVersion3 : false),
            this.denyVersion3, 
            denyVersion3Command);
        }
    }

    /**
     * Only the four flags are compared, so two maps with different names but the same flags are
     * equal.
     */
    public boolean equals(Object value) {
        if (!(value instanceof SnmpMap)) {
            return false;
        }
        SnmpMap other = (SnmpMap)value;
        if (this.denyVersion1 == other.denyVersion1
                && this.denyVersion2 == other.denyVersion2
                && this.denyVersion2c == other.denyVersion2c
                && this.denyVersion3 == other.denyVersion3)
            return true;
        else
            return false;
    }

}
