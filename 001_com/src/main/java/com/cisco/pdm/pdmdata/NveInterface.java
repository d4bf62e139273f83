/*
 * Holds the settings for "nve 1" (VXLAN port, encapsulation flag, source interface, peer IP and
 * default multicast group) and turns the difference from an earlier copy into command lines. Each
 * setter stores a new value and calls setModified only when it differs from the current one.
 * generateDelta emits the port line at top level, then either removes the whole nve 1 block or
 * enters its mode, writes removals before additions, and leaves the mode at the end.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

/**
 * NveInterface
 */
public class NveInterface extends ConfigObject {
    public static int DEFAULT_VXLAN_PORT = 4789;
    public static int MIN_VXLAN_PORT = 1024;
    public static int MAX_VXLAN_PORT = 65535;

    /**
     * 0 means unset; the getter then reports 4789.
     */
    private int vxlanPort;
    private boolean encapsulation;
    public String sourceInterface;
    private String peerIp;
    private String defaultMcastGroup;
    
    public NveInterface(ConfigObject origin) {
        super(origin);
    }

    public int getVxlanPort() {
        return (vxlanPort == 0) ? DEFAULT_VXLAN_PORT : vxlanPort;
    }

    public void setVxlanPort(int vxlanPort) {
        if (vxlanPort != this.vxlanPort) {
            this.vxlanPort = vxlanPort;
            this.setModified();
        }
    }

    public boolean isEncapsulation() {
        return encapsulation;
    }

    public void setEncapsulation(boolean encapsulation) {
        if (this.encapsulation != encapsulation) {
            this.encapsulation = encapsulation;
            this.setModified();
        }
    }

    public String getSourceInterface() {
        return sourceInterface;
    }

    public void setSourceInterface(String sourceInterface) {
        if (!bothEqual(this.sourceInterface, sourceInterface)) {
            this.sourceInterface = sourceInterface;
            this.setModified();
        }
    }

    public String getPeerIp() {
        return peerIp;
    }

    public void setPeerIp(String peerIp) {
        if (!bothEqual(this.peerIp, peerIp)) {
            this.peerIp = peerIp;
            this.setModified();
        }
    }

    public String getDefaultMcastGroup() {
        return defaultMcastGroup;
    }

    public void setDefaultMcastGroup(String defaultMcastGroup) {
        if (!bothEqual(this.defaultMcastGroup, defaultMcastGroup)) {
            this.defaultMcastGroup = defaultMcastGroup;
            this.setModified();
        }
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> inputSettings) {
    }

    @Override
    public void generateDelta(ConfigObject obj, Vector<ConfigSetting> inputSettings) {
        // obj may be null, meaning nothing existed before; otherwise it must be an NveInterface.
        NveInterface prevNve = (NveInterface) obj;

        // vxlan port
        if (((MainFrameController.currentDevice().supportsVxlan()) &&
                MainFrameController.getInstance().isSystemFrame()) ||
                MainFrameController.currentDevice().supportsVxlanPort()) {
            //handle the case that no vxlan-port command, and cli won't change the value
        	int oldPort = (prevNve == null || prevNve.vxlanPort == 0) ? NveInterface.DEFAULT_VXLAN_PORT : prevNve.vxlanPort;
            // Only runs on devices supporting VXLAN in the system frame, or supporting the port
            // setting. A missing or zero old port is compared as "4789", and a zero new port is
            // passed as null.
            addStringDeltaSimple(inputSettings, oldPort == 0? null: ("" + oldPort),
                vxlanPort == 0? null: ("" + vxlanPort), "vxlan port {0}");
        }

        // Turning encapsulation off removes the whole nve 1 block with a single line and skips
        // every other setting.
        if (prevNve != null && prevNve.encapsulation && !encapsulation) {
            addLine(inputSettings, "no nve 1");
        } else {
            setModeCommand("nve 1");

            //====== encapsulation vxlan ======
            if (prevNve != null && (this.encapsulation != prevNve.encapsulation) || prevNve == null && this.encapsulation) {
                appendLine(inputSettings, this.encapsulation ? "encapsulation vxlan" : "no encapsulation vxlan");
            }

            //====== default-mcast-group ======
            String oldMcastGroup = prevNve == null ? null : prevNve.defaultMcastGroup;
            // Removal lines for the multicast group and peer come before the source interface and
            // before any new values.
            if (oldMcastGroup != null && this.defaultMcastGroup == null) {
                appendLine(inputSettings, "no default-mcast-group " + oldMcastGroup);
            }

            //====== peer ip ======
            String oldPeerIp = prevNve == null ? null : prevNve.peerIp;
            if (oldPeerIp != null && this.peerIp == null) {
                appendLine(inputSettings, "no peer ip " + oldPeerIp);
            }

            //====== source-interface Loopback0 ======
            {
                String prevSrcIntf = prevNve == null? null: prevNve.sourceInterface;
                String newSrcIntf = sourceInterface == null? null: sourceInterface;
                addStringDeltaSimple(inputSettings, prevSrcIntf, newSrcIntf, "source-interface {0}");
            }

            // Compares references, so the new group line is appended whenever the field is set and
            // is not the same String object as the old value.
            if (oldMcastGroup != this.defaultMcastGroup) {
                if (this.defaultMcastGroup != null) {
                    appendLine(inputSettings, "default-mcast-group " + this.defaultMcastGroup);
                }
            }

            if (oldPeerIp != this.peerIp) {
                if (this.peerIp != null) {
                    appendLine(inputSettings, "peer ip " + this.peerIp);
                }
            }
        }

        // Turn off the nve mode
        setModeCommand(null);
    }
}
