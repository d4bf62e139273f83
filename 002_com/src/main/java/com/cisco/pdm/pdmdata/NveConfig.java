/*
 * Holds the VXLAN NVE settings (UDP port, encapsulation flag, source interface, peer IP and
 * multicast group) and turns differences from a previous copy into CLI commands. Setters mark the
 * object modified only when the value changes. The delta emits the vxlan port line only on capable
 * devices. It then either removes "nve 1" when encapsulation was switched off, or emits
 * per-setting lines under the "nve 1" mode, which is cleared at the end.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.Vector;

/**
 * Network virtualization endpoint (NVE).
 *              
 */
public class NveConfig extends AbstractDMObject
{
	/**
	 * A port field of 0 means unset and reads as this value; the field is public and not final.
	 */
	public static int defaultPort  = 4789;
	public static int minPort  = 1024;
	public static int maxPort  = 65535;
	
	private int port;	
	private boolean encapsulationEnabled;
	public String sourceInterface;	
	private String peerIp;	
	private String mcastGroup;

	public NveConfig(AbstractDMObject owner) {
		super(owner);
	}

	public int getPort() {
		// A stored 0 reads back as 4789; any other value is returned as stored.
		return port == 0 ? defaultPort : port;
	}

	public void setPort(int port) {
		if (port != this.port) {
			this.port = port;
			setModified();
		}
	}

	public boolean isEncapsulationEnabled() {
		return encapsulationEnabled;
	}

	public void setEncapsulationEnabled(boolean enabled) {
		if (this.encapsulationEnabled != enabled) {
			this.encapsulationEnabled = enabled;
			setModified();
		}
	}

	public String getSourceInterface() {
		return sourceInterface;
	}

	public void setSourceInterface(String sourceInterface) {
		if (!equalsNullable(this.sourceInterface, sourceInterface)) {
			this.sourceInterface = sourceInterface;
			setModified();
		}
	}

	public String getPeerIp() {
		return peerIp;
	}

	public void setPeerIp(String peerIp) {
		if (!equalsNullable(this.peerIp, peerIp)) {
			this.peerIp = peerIp;
			setModified();
		}
	}

	public String getMcastGroup() {
		return mcastGroup;
	}

	public void setMcastGroup(String mcastGroup) {
		if (!equalsNullable(this.mcastGroup, mcastGroup)) {
			this.mcastGroup = mcastGroup;
			setModified();
		}
	}

	@Override
	public void generateDelete(Vector<CliCommand> commands) {
		// no delete commands are generated for this object

	}

	@Override
	public void generateDelta(AbstractDMObject prevNveConfig, Vector<CliCommand> commands) {

		// The cast has no type check, so a previous object of another type throws
		// ClassCastException.
		NveConfig prev = (NveConfig)prevNveConfig;

		// make required device checks here...
		boolean enabled = (AsdmMainWindow.getFirePowerDevice().isVxlanCapable() && 
				AsdmMainWindow.getMainWindow().isVxlanPortSupported()) ||
				(AsdmMainWindow.getFirePowerDevice().isVxlanPortCapable());
		// Port lines need either VXLAN support on both the device and the main window, or the
		// device's separate port capability.
		if (enabled) {
			// An unset or missing previous port compares as 4789, so prevPort is never 0 after this
			// line. The current port is still passed as null when 0.
			int prevPort = prev == null || prev.port == 0 ? defaultPort : prev.port;
			addValueDeltaSimple(commands, prevPort == 0 ? null : "" + prevPort,
					port == 0 ? null : "" + port, "vxlan port {0}");
		}

		// nve config parameters are not dependent on one another ; just enter diffs
		// except for encaps.
		if (prev != null && prev.encapsulationEnabled && !encapsulationEnabled) {
			// encapsulation was turned off, remove the whole nve
			addLineDelta(commands, "no nve 1");
		} else {

			// The following addLine calls fall under "nve 1" until the mode is cleared below.
			setModeCommand("nve 1");

			// Encapsulation is emitted when it changed, or on a first configuration only when it
			// is enabled.
			if ((prev != null && encapsulationEnabled != prev.encapsulationEnabled) || (prev == null && encapsulationEnabled)) {
				addLine(commands, encapsulationEnabled ? "encapsulation vxlan" : "no encapsulation vxlan");
			}

			String prevMcastGroup = prev == null ? null : prev.mcastGroup ;
			if (prevMcastGroup != null && mcastGroup == null) {
				addLine(commands, "no default-mcast-group " + prevMcastGroup);
			}
			String prevPeerIp = prev == null ? null : prev.peerIp ;
			if (prevPeerIp != null && peerIp == null) {
				addLine(commands, "no peer ip " + prevPeerIp);
			}
			String prevSourceInt = prev == null ? null : prev.sourceInterface;
			addValueDeltaSimple(commands, prevSourceInt == null ? null : prevSourceInt,
					sourceInterface == null ? null : sourceInterface, "source-interface {0}");
			if (prevMcastGroup != mcastGroup && mcastGroup != null) {
				addLine(commands, "default-mcast-group " + mcastGroup);					
			}
			if (prevPeerIp != peerIp && peerIp != null) {
				addLine(commands, "peer ip " + peerIp);					
			}


		}
		// Cleared so later commands from this object are not placed under "nve 1".
		setModeCommand(null);
	}

}
