/*
 * Holds an SDI authentication server host: AaaServerHost supplies the settings every server host
 * has, and this type adds a REST key and a URL path. Both start empty, and the setters turn null
 * into "" and mark the host modified only on a real change. generateProtocolDelta writes a
 * "rest-key" and a "rest-path" line from the previous host's values and this host's. createServer
 * builds another host of this type.
 */
package com.cisco.pdm.pdmdata.aaa;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/** SDI server host: beyond the settings every server host has, it holds the REST key and URL path. */
public class SdiServerHost extends AaaServerHost {
    private String restKey = "";
    private String restPath = "";

    public SdiServerHost(String host, String iface) {
        super(host, AuthServerGroups.SDI_TYPE, iface);
    }

    @Override
    public boolean equals(Object obj) {
        // The base comparison runs first, so it must pass even when obj is this same object,
        // before the identity test is reached.
        if (!super.equals(obj)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SdiServerHost)) {
            return false;
        }
        SdiServerHost that = (SdiServerHost) obj;
        return bothEqual(that.restKey, restKey)
            && bothEqual(that.restPath, restPath);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    protected void generateProtocolDelta(ConfigObject old, Vector<ConfigSetting> commandSettings) {
        // old must be an SdiServerHost; another type throws ClassCastException, and null throws
        // NullPointerException at the first getter call.
        SdiServerHost prev = (SdiServerHost) old;
        addStringDeltaSimple(commandSettings, prev.getRestKey(), getRestKey(), "rest-key {0}");
        addStringDeltaSimple(commandSettings, prev.getRestPath(), getRestPath(), "rest-path {0}");
    }

    public String getRestKey() {
        return restKey;
    }

    public void setRestKey(String restKey) {
        if (restKey == null) {
            restKey = "";
        }
        if (!restKey.equals(this.restKey)) {
            this.restKey = restKey;
            setModified();
        }
    }

    public String getRestPath() {
        return restPath;
    }

    public void setRestPath(String restPath) {
        if (restPath == null) {
            restPath = "";
        }
        if (!restPath.equals(this.restPath)) {
            this.restPath = restPath;
            setModified();
        }
    }

    @Override
    protected AaaServerHost createServer(String host, String iface) {
        return new SdiServerHost(host, iface);
    }
}
