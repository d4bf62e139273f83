/*
 * A set of smart-tunnel options in webvpn mode whose capacity equals the number of
 * SmartTunnelOption values. contains, add and remove accept either the enum or its text form; they
 * turn text into the enum first and reject any other type.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.LimitedStringSet;

public class SmartTunnelOptions extends LimitedStringSet {

    SmartTunnelOptions() {
        super("smart-tunnel",SmartTunnelOption.values().length);
        setModeCommand("webvpn");
    }

    @Override
    public boolean contains(Object o) {
        // Text that matches no option becomes null before it reaches the base set.
        if(o instanceof String)
            o = SmartTunnelOption.fromString((String)o);
        else if(!(o instanceof SmartTunnelOption))
            throw new IllegalArgumentException("Wrong object type");
        return super.contains(o);
    }

    @Override
    public boolean add(Object o) {
        if (o instanceof String)
            o = SmartTunnelOption.fromString((String) o);
        else if (!(o instanceof SmartTunnelOption))
            throw new IllegalArgumentException("Wrong object type");
        return super.add(o);
    }

    @Override
    public boolean remove(Object o) {
        if (o instanceof String)
            o = SmartTunnelOption.fromString((String) o);
        else if (!(o instanceof SmartTunnelOption))
            throw new IllegalArgumentException("Wrong object type");
        return super.remove(o);
    }

    public enum SmartTunnelOption {
        NO_CLIPBOARD, NO_PRINT_ACCESS, NO_PRINT_SCREEN;

        @Override
        public String toString() {
            // Turns NO_PRINT_SCREEN into "no-print-screen", the exact text that fromString
            // matches.
            return super.toString().toLowerCase().replace('_','-');
        }

        /**
         * Returns null for text that matches no option, including text that differs only in case.
         */
        public static SmartTunnelOption fromString(String s) {
            for(SmartTunnelOption pop: values()) {
                if(pop.toString().equals(s))
                    return pop;
            }
            return null;
        }
    }
}
