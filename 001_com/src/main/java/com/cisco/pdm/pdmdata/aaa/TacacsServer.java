/*
 * Holds a TACACS+ server host whose only extra state is its own map of SDI prompt messages. equals
 * compares those maps after the common host check. generateProtocolDelta leaves the command lines
 * to the map.
 */
package com.cisco.pdm.pdmdata.aaa;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;

import java.util.Vector;

/** TACACS+ server host. */
public class TacacsServer extends AaaServerHost {
    private LimitedStringMap messages;

    public TacacsServer(String group, String host) {
        super(group, AuthServerGroups.TACACS_TYPE, host);
        // Every host starts with the full default prompt set, so two new hosts compare equal on
        // their messages.
        messages = new SdiPromptMessages();
    }

    @Override
    public boolean equals(Object other) {
        if (!super.equals(other)) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof TacacsServer)) {
            return false;
        }
        final TacacsServer o = (TacacsServer)other;
        return (bothEqual(o.messages, this.messages));
    }

    @Override
    protected AaaServerHost createServer(String group, String name) {
        return new TacacsServer(group, name);
    }

    @Override
    protected void generateProtocolDelta(ConfigObject deps, Vector<ConfigSetting> settings) {
        // deps must be another TacacsServer; otherwise IllegalArgumentException is thrown before
        // any message is compared.
        if (!(deps instanceof TacacsServer)) {
            throw new IllegalArgumentException();
        }
        final TacacsServer rm = (TacacsServer)deps;

        // On every call the map's mode command is set to this server's description before the
        // delta, so the lines it generates use that description as their mode.
        messages.setModeCommand(this.getServerDescription());
        messages.generateDelta(rm.messages, settings);
    }

    /**
     * Returns the live map, not a copy; edits made through it become part of the next delta.
     */
    public LimitedStringMap getMessages() {
        return messages;
    }
}
