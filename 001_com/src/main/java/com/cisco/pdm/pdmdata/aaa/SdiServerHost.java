package com.cisco.pdm.pdmdata.aaa;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/** SDI server host: it holds no settings beyond those every server host has. */
public class SdiServerHost extends AaaServerHost {

    public SdiServerHost(String host, String iface) {
        super(host, AuthServerGroups.SDI_TYPE, iface);
    }

    @Override
    protected void generateProtocolDelta(ConfigObject old, Vector<ConfigSetting> commandSettings) {
        // No SDI-only setting is held, so the common host lines are all there is.
    }

    @Override
    protected AaaServerHost createServer(String host, String iface) {
        return new SdiServerHost(host, iface);
    }
}
