/*
 * Represents one "switchport monitor <interface> <direction>" line keyed by interface name.
 * toString builds the command, which generateDelta emits as it is and generateDelete prefixes with
 * "no". Setters compare with bothEqual and mark the object modified only on a real change.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * switchport monitor <VLAN interface> {tx|rx|both}
 *
 */
public class SwitchportMonitor extends ConfigObject {

    // Monitored interface
    private String interfaceName;

    // Direction
    private String direction;

    public static String BOTH = "both";

    /**
     * Direction defaults to both; interfaceName stays null until it is set.
     */
    public SwitchportMonitor() {
        this.direction = SwitchportMonitor.BOTH;
    }

    public SwitchportMonitor(String interfaceName, String dir) {
        this.interfaceName = interfaceName;
        this.direction = dir;
    }

    public SwitchportMonitor(SwitchportMonitor that) {

        this.interfaceName = that.interfaceName;
        this.direction = that.direction;

    }

    @Override
    public String getObjectKey() {
        return interfaceName;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("switchport monitor ");
        sb.append(interfaceName);
        // Example: interface Vlan10 with direction rx gives "switchport monitor Vlan10 rx".
        sb.append(" " + direction);

        return sb.toString();
    }

    /**
     * return the interface name.
     *
     * @return interface name.
     */
    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        if (!bothEqual(this.interfaceName, interfaceName)) {
            this.interfaceName = interfaceName;
            setModified();
        }
    }

    public String getDirection() {
        return direction;
    }

    /**
     * "tx" maps to "Ingress" and "rx" to "Egress"; any other value, "both" included, maps to
     * "Both".
     */
    public String getDirectionLabel() {
        if (direction.equals("tx")) {
            return "Ingress";
        } else if (direction.equals("rx")) {
            return "Egress";
        } else {
            return "Both";
        }
    }

    public void setDirection(String direction) {
        if (!bothEqual(this.direction, direction)) {
            this.direction = direction;
            setModified();
        }
    }

    @Override
    public boolean equals(Object oThat) {
        SwitchportMonitor pm;

        // The fields are compared only after super.equals has accepted oThat.
        if (!super.equals(oThat))
            return false;

        pm = (SwitchportMonitor) oThat;

        // Compare command attributes
        return bothEqual(pm.interfaceName, interfaceName) && bothEqual(pm.direction, direction);
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> output) {
        addLine(output, "no " + toString());
    }

    @Override
    public void generateDelta(ConfigObject oldObj, Vector<ConfigSetting> out) {
        // Ignores oldObj and always emits the full current command line.
        addLine(out, toString());
    }

}
