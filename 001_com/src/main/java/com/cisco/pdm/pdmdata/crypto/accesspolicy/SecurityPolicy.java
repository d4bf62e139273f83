package com.cisco.pdm.pdmdata.crypto.accesspolicy;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * The security policy defaults VpnSystemOption holds as one of its members. No caller reads or
 * sets a value of it, so it holds none and writes no commands.
 */
public class SecurityPolicy extends ConfigObject {

    public SecurityPolicy(ConfigObject owner) {
        super(owner);
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> lines) {
    }

    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> lines) {
    }
}
