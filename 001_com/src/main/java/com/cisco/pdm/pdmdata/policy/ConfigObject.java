/*
 * Abstract base for policy actions that each render as one command line: toCommand gives the text,
 * and the object key, toString and fallback action data reuse it. Jackson output carries display,
 * actionType and actionData, and the last two are chosen by testing the concrete subclass in turn.
 * generateDelta compares with the peer through equals: no peer adds the command, an unequal peer
 * is removed by its own generateDelete before the new command, and an equal peer emits nothing.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Vector;

public abstract class ConfigObject extends com.cisco.pdm.pdmdata.model.ConfigObject {
    public abstract String toCommand();

    @JsonProperty("display")
    public abstract String getDisplay();

    public String getObjectKey() {
        return toCommand();
    }

    /**
     * Subclasses not listed here, such as PermitRule or PoliceRule, give "Unknown".
     */
    @JsonProperty(value = "actionType", required = true)
    public String getActionType() {
        if (this instanceof InspectProtocol)
            return "inspect";
        else if (this instanceof ConnectionDefaults || this instanceof ConnectionLimits || this instanceof ConnectionTimeouts
                || this instanceof DecrementTtl || this instanceof TcpStateBypass || this instanceof FlowOffloadRule)
            return "connections";
        else
            return "Unknown";
    }

    @JsonProperty(value = "actionData", required = true)
    public HashMap<String, Object> getActionData() {
        // Returns the ConnectionDefaults field itself, so edits to the returned map reach that
        // object.
        if (this instanceof ConnectionDefaults) {
            ConnectionDefaults connDef = (ConnectionDefaults) this;
            return connDef.defaults;
        } else {
            HashMap<String, Object> data = new HashMap<String, Object>();
            if (this instanceof ConnectionLimits) {
                // Limits and timeouts put the whole object under one key, so it is serialized as
                // the value.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("maxConnections", (ConnectionLimits) this);
                return map;
            } else if (this instanceof ConnectionTimeouts) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("tcpTimeout", (ConnectionTimeouts) this);
                return map;
            } else if (this instanceof DecrementTtl) {
                DecrementTtl ttl = (DecrementTtl) this;
                ttl.addToMap(data);
                return data;
            } else if (this instanceof TcpStateBypass) {
                TcpStateBypass bypass = (TcpStateBypass) this;
                bypass.addToMap(data);
                return data;
            } else if (this instanceof InspectProtocol) {
                InspectProtocol insp = (InspectProtocol) this;
                insp.putProtocol(data);
                return data;
            } else if (this instanceof FlowOffloadRule) {
                FlowOffloadRule flowOffloadrule = (FlowOffloadRule) this;
                flowOffloadrule.fillActionData(data);
                return data;
            } else {
                data.put("data", toCommand());
                return data;
            }
        }
    }

    /**
     * For example "inspect ftp" is simple but "inspect ftp strict" is not; dns is simple only
     * without an inspect map name, and h323 always is.
     */
    public boolean isSimpleInspect() {
        if (!(this instanceof InspectProtocol))
            return false;
        String data = toCommand();
        // Splitting on single spaces turns repeated spaces into empty tokens, which raise the
        // count.
        String tokens[] = data.trim().split(" ");
        if (tokens.length < 2 || !tokens[0].equals("inspect"))
            return false;
        if (tokens[1].equals("dns")) {
            InspectProtocol ip = (InspectProtocol) this;
            if (ip.getInspectMapName() == null || ip.getInspectMapName().isEmpty())
                return true;
            else
                return false;
        } else if (tokens[1].equals("h323")) {
            return true;
        }
        return (tokens.length == 2);
    }

    public String toString() {
        return toCommand();
    }

    public void enterMode(String mode) {
        setModeCommand(mode);
    }

    public void generateDelta(com.cisco.pdm.pdmdata.model.ConfigObject peer, Vector<ConfigSetting> commands) {
        if (peer != null && !(peer instanceof ConfigObject))
            throw new IllegalArgumentException();
        if (peer == null) {
            appendLine(commands, toCommand());
        } else if (!equals(peer)) {
            peer.generateDelete(commands);
            appendLine(commands, toCommand());
        }
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> commands) {
        appendLine(commands, "no " + toCommand());
    }
}
