/*
 * Keeps the MAC table aging time, a separate switch aging time and a keyed set of static MAC
 * entries, and writes the lines that change a base copy into this one. Each entry is keyed by a
 * StaticMacEntry built from an address and interface pair, so create, remove and contains all
 * match on that pair. generateDelta writes the aging time line, then the switch aging line, then
 * the entry lines from the superclass.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

/**
 * MAC learning command set.
 *
 */
public final class AgingTimeSetup extends KeyedCollection {

    /**
     * Starts at the lower bound; setAgingTime keeps it within 5 to 720 inclusive.
     */
    private int agingTime = 5; // valid range is [5,720]

    public static final int MIN_AGING_TIME = 5;
    public static final int MAX_AGING_TIME = 720;
    public static final String MAC_TABLE_KEY =
            "mac-address-table";
    /**
     * Zero means no switch aging time is set, and this field has no range check.
     */
    private int switchAgingTime;
    public static final int UNIT_VALUE = 1;

    public static final int DEFAULT_SERIAL_LIMIT = 956;
    public static final int DEFAULT_SERIAL_OFFSET = 330;

    public AgingTimeSetup( ConfigObject owner ) {
        super( owner );
    }
    public AgingTimeSetup() {
        super();
    }


    public int getAgingTime( ) {
        return agingTime;
    }

    public void setAgingTime( int time ) {
        // Out-of-range values such as 4 or 721 throw before anything changes, and an equal value
        // does not mark the object modified.
        if (!isInRange( time )) {
            throw new IllegalArgumentException();
        }
        if ( agingTime != time ) {
            agingTime = time;
            setModified();
        }
    }

    public int getSwitchAgingTime() {
        return switchAgingTime;
    }

    public void setSwitchAgingTime(int switchAgingTime) {
        if ( this.switchAgingTime != switchAgingTime ) {
            this.switchAgingTime = switchAgingTime;
            setModified();
        }
    }
    /**
     * Static helper, parses validity of value.
     */
    public static boolean isValidAgingTime( String value ) {
        int time;
        try {
            // Integer.parseInt takes no surrounding blanks, so " 10" is rejected; null also raises
            // NumberFormatException and so returns false.
            time = Integer.parseInt( value );
        } catch ( NumberFormatException e ) {
            return false;
        }
        return isInRange( time );
    }

    public static boolean isInRange(int value) {
        return ( value >= MIN_AGING_TIME && value <= MAX_AGING_TIME );
    }

    private String agingTimeCommand(int time) {
        return "mac-address-table aging-time " + time;
    }

    private String switchAgingTimeCommand(int time) {
        return "switch "+ "mac-address-table aging-time " + time;
    }

    // Static Address Entries delegate sub-container class

    public ConfigObject createEntry( String addr, String intrfc ) {
        // The entry is built from the pair and handed to add2, whose result is returned.
        return add2( new StaticMacEntry( addr, intrfc ) );
    }

    public void removeEntry( String addr, String intrfc ) {
        removeEntry( new StaticMacEntry( addr, intrfc ) );
    }

    public void removeEntry( StaticMacEntry leaf ) {
        if ( leaf != null ) {
            removeKey( leaf.getObjectKey() );
        }
    }

    @Override
    public void generateDelta( ConfigObject bot, Vector lines ) {
        // A backup collection is rejected as well as a null or wrongly typed base.
        if ( bot == null || !( bot instanceof AgingTimeSetup ) || isBackup()) {
            throw new IllegalArgumentException();
        }
        AgingTimeSetup top = ( AgingTimeSetup ) bot;
        // Only the new value is written; for example, base 5 and this 30 gives "mac-address-table
        // aging-time 30".
        if ( agingTime != top.agingTime ) {
            AsdmDeviceUtils.addComment(lines, agingTimeCommand(getAgingTime()));
        }
        // Zero here with a value on the base writes the no-form with the base's value; for
        // example, base 300 gives "no switch mac-address-table aging-time 300". In every other
        // case, any difference writes this side's value.
        if ((top.switchAgingTime != 0) && (this.switchAgingTime == 0)) {
            // no switch mac-address-table aging-time top.switchAgingTime
            AsdmDeviceUtils.addComment(lines, "no " + switchAgingTimeCommand(top.switchAgingTime));
        }
        else if ( this.switchAgingTime != top.switchAgingTime) {
            AsdmDeviceUtils.addComment(lines,switchAgingTimeCommand(this.switchAgingTime));
        }
        // Entry additions and removals come after the aging lines.
        super.generateDelta( bot, lines );
    }

    public boolean containsEntry( String addr, String intrfc ) {
        // A temporary entry is built only to compute the key that adding would use.
        return containsKey( new StaticMacEntry( addr, intrfc ).getObjectKey() );
    }
}
