/*
 * Matches one command token as an IP address, written either numerically or as a name known to the
 * config's route table support, and stores it in a fixed value slot of the TokenReader.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NameRegistry;

public class ObjectArgument implements ArgMatcher {
    String name;
    int index;

    public ObjectArgument(int index, String name) {
        this.index = index;
        this.name = name;
    }

    /**
     * Numeric parsing is tried first, and a NumberFormatException switches to name lookup. The
     * token is consumed only on success, so a false result leaves the reader where it was.
     */
    public boolean matches(TokenReader val) {
        String taddr = val.peekToken();
        if (taddr == null) {
            return false;
        }

        IpAddress addr = null;
        try {
            addr = new IpAddress(taddr);
        } catch (NumberFormatException e) {
            // not a numeric address, so look the token up as a named object
            if (NameRegistry.validateHostname(taddr) != null) {
                // A non-null result from validateHostname rejects the token before any lookup is
                // made.
                return false;
            }
            addr = val.getConfig().routeTableSupport.getObject(taddr);
            if (addr == null) {
                return false;
            }
        }

        storeObject(val, addr);
        return true;
    }

    void storeObject(TokenReader val, IpAddress addr) {
        val.setValue(index, addr);
        val.advanceToken();
    }
}
