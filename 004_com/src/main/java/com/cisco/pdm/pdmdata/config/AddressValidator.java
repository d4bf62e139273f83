package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.TokenComparator;

/**
 * Collection of DhcpOption entries, keyed by option number.
 */
public class AddressValidator extends TokenComparator {

    /** The entry value is ASCII text.
     */
    public final static int TYPE_ASCII = 0;

    /** The entry value is hexadecimal.
     */
    public final static int TYPE_HEX = 1;

    /** The entry value is an IP address.
     */
    public final static int TYPE_IP = 2;

    /**
     * Displayable names for the parameter types.
     */
    public final static String[] TYPE_NAMES = {"ascii", "hex", "ip"};

    /**
     * The description contains a space.
     */
    public final static int ERROR_CONTAINS_SPACE = 1001;

    /**
     * Keys are compared as integers, so "9" sorts before "10". A non-numeric string throws
     * NumberFormatException, and a non-string throws IllegalArgumentException.
     */
    protected boolean isLessOrEqual(Object x, Object y) {
        if (x instanceof String && y instanceof String) {
            int c1 = Integer.parseInt((String)x);
            int c2 = Integer.parseInt((String)y);
            return c1 <= c2;
        }

        throw new IllegalArgumentException();
    }

    /** Adds a new range entry that has only a command number
     *  and command name.
     */
    public void addSimpleEntry( int type, int cmdnum, String cmdname) {
        addRangeEntry( type, cmdnum, cmdname, null);
    }

    /** Adds a new range entry that has a command number, command
     *  name and range.
     */
    public void addRangeEntry(int type, int cmdnum, 
        String cmdname, String range) {

        DhcpOption entry = DhcpOption.create( type, cmdnum, cmdname, range);
        add(entry);
    }

    /**
     * Remove an entry from the collection.
     */
    public void removeEntry(int optnum) {
        // A placeholder entry is built only to get the key for optnum. Its type, name and range
        // are dummies.
        DhcpOption dummy = DhcpOption.create(TYPE_ASCII, optnum, "dummy", "dummy");
        super.remove2( dummy.getObjectKey());

    }

    /**
     * Get an entry from the collection.
     */
    public DhcpOption getEntry( int optnum) {
        DhcpOption dummy = DhcpOption.create(TYPE_ASCII, optnum, "dummy", "dummy");
        DhcpOption result = (DhcpOption)get( dummy.getObjectKey());
        return result;
    }

    /** Performs validation on an entry description string.
     *  @param descr - incoming string to be checked
     *  @return 0 if the description is legal, otherwise an error code.
     */
    public static int validateDescription(String descr) {
        // Missing or empty text gives 2.
        if (descr == null || descr.equals(""))
            return 2;

        if (descr.indexOf(" ") != -1)
            return ERROR_CONTAINS_SPACE;

        return 0;
    }

    /** Performs simple validation on a hexadecimal value.
     *  @param port - hexadecimal string to be validated
     *  @return 0 if the value is legal, otherwise an error code.
     */
    public static int validateHexPort(String port) {
        if (port == null || port.equals(""))
            return 2;

        //convert value to an integer from the string
        try {
            // For example, "ffff" (65535) is accepted and "10000" (65536) gives 1. "-1" parses to
            // -1 and also gives 1. Non-hex text gives 3.
            long value = Long.parseLong( port, 16);  //hex base

            if (value < 0 || value > 0xffff)
                return 1;
        }
        catch (NumberFormatException ex) {
            ex.printStackTrace();
            return 3;
        }

        return 0;
    }


    /** Performs validation on a required IP address value string.
     *  @param value - incoming string to be checked
     *  @return 0 if the value is legal, otherwise an error code.
     */
    public static int validateValue(String value) {
        return checkIpAddressRequired( value);
    }
}
