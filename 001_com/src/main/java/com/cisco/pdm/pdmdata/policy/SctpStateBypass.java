/*
 * Holds an on/off flag for the sctp bypass advanced connection option. The key is a fixed command
 * text, so every instance has the same key. toCommand and toString return the same fixed text
 * whatever the flag holds, and addParameters exports the flag into a settings map.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.ipcalc.net.MessageCodes;

import java.util.HashMap;
import java.util.Vector;

public class SctpStateBypass extends ConfigObject implements MessageCodes {
    private boolean sctpStateBypass = false;

    public SctpStateBypass(boolean sctpStateBypass) {
        this.sctpStateBypass = sctpStateBypass;
    }

    @Override
    public String getObjectKey() {
        return sctpBypassCommand();
    }

    public static String sctpBypassCommand() {
        return "set connection advanced-options sctp-bypass";
    }

    public void setSctpStateBypass(boolean sctpStateBypass) {
        // The map is marked modified on every call, even when the value is unchanged.
        this.sctpStateBypass = sctpStateBypass;
        setModified();
    }

    public boolean getSctpStateBypass() {
        return sctpStateBypass;
    }

    @Override
    public String toCommand() {
        String command = new String();
        command = "set connection advanced-options sctp-state-bypass";
        return command;
    }

    @Override
    public String getDisplay() {
        String displayString = new String();
        displayString = "Enable Tcp State Bypass";
        return displayString;
    }

    @Override
    public boolean equals(Object obj) {
        // The cast runs only after super.equals returns true, because && short-circuits.
        return super.equals(obj) && (sctpStateBypass == ((SctpStateBypass) obj).sctpStateBypass);
    }

    @Override
    public String toString() {
        return toCommand();
    }

    @Override
    public void dispatch(int msgCode, String info, Vector results) {
    }

    public void addParameters(HashMap<String, Object> config) {
        // The flag is stored as a boxed Boolean under "skipTCPStateTracking".
        config.put("skipTCPStateTracking", getSctpStateBypass());
    }

}
