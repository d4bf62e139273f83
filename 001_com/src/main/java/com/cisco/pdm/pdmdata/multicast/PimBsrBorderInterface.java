/*
 * Represents one interface's PIM BSR border setting, keyed by interface name, and emits the "pim
 * bsr-border" line or its negation under that interface's mode. The name is reached only through
 * private read and write helpers, and setBsrBorder marks the object modified only on a real
 * change.
 */
package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class PimBsrBorderInterface extends ConfigObject {
    private String interfaceName;
    private boolean bsrBorder;

    public PimBsrBorderInterface(ConfigObject owner) {
        super(owner);
    }

    public PimBsrBorderInterface() {
    }

    public PimBsrBorderInterface(String interfaceName, boolean bsrBorder) {
        this.interfaceName = interfaceName;
        this.bsrBorder = bsrBorder;
    }

    public String getInterfaceName() {
        return readInterfaceName();
    }

    public void setInterfaceName(String newInterfaceName) {
        writeInterfaceName(newInterfaceName);
    }

    public boolean isBsrBorder() {
        return bsrBorder;
    }

    public void setBsrBorder(boolean bsrBorder) {
        if (this.bsrBorder != bsrBorder) {
            this.bsrBorder = bsrBorder;
            setModified();
        }
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> commands) {
    }

    @Override
    public void generateDelta(ConfigObject cfg, Vector<ConfigSetting> commands) {
        // A non-null original of another type is ignored, and nothing is emitted for it.
        if (null == cfg || cfg instanceof PimBsrBorderInterface) {
            PimBsrBorderInterface origCfg;
            if (null == cfg) {
                // A fresh default object stands in for a missing original, and its flag is false,
                // so a new interface's bsrBorder setting is compared against false.
                origCfg = new PimBsrBorderInterface();
            } else {
                origCfg = (PimBsrBorderInterface) cfg;
            }

            // The mode command and parser are set before addFlagDelta, so the generated line
            // belongs to this interface's mode.
            setModeCommand("interface " + getInterfaceName(),
                    ResponseParser.INTERFACE_MODE);
            setResponseParser(ResponseParser.INTERFACE_MODE);
            addFlagDelta(commands, origCfg.bsrBorder, bsrBorder, "pim bsr-border");
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj || !(obj instanceof PimBsrBorderInterface)) {
            return false;
        }

        PimBsrBorderInterface other = (PimBsrBorderInterface) obj;
        // Equality compares only the interface name and the border flag.
        return getInterfaceName().equals(other.getInterfaceName()) && isBsrBorder() == other.isBsrBorder();
    }

    @Override
    public String getObjectKey() {
        return getInterfaceName();
    }

    private String readInterfaceName() {
        return interfaceName;
    }

    private void writeInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }
}
