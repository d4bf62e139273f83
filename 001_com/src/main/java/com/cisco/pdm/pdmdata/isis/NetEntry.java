/*
 * Represents one "net" line of the router section, keyed by its net string. Delete writes "no net
 * ..." and delta rewrites the line when the net differs, both under the mode command of the router
 * reached through the owning NetEntryList, so an entry must belong to such a list first.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class NetEntry extends ConfigObject {
    private String net;

    @Override
    public NetEntryList getOwner() {
        return (NetEntryList) super.getOwner();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> vector) {
        setModeCommand(getOwner().getRouter().getCommand());
        appendLine(vector,"no " + buildNetCommand());
    }

    @Override
    public void generateDelta(ConfigObject configObject, Vector<ConfigSetting> vector) {
        if (bothEqual(this, configObject)) {
            return;
        }
        setModeCommand(getOwner().getRouter().getCommand());
        appendLine(vector, buildNetCommand());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof NetEntry))
            return false;
        NetEntry other = (NetEntry) obj;
        // Equality and the key both rest on net alone, so entries with different owners still
        // compare equal when their nets match.
        return bothEqual(net, other.net);
    }

    @Override
    public String getObjectKey() {
        return net;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        if (!bothEqual(net, this.net)) {
            this.net = net;
            setModified();
        }
    }

    private String buildNetCommand() {
        // A null net gives the text "net null", since string concatenation prints null that way.
        return "net " + net;
    }
}
