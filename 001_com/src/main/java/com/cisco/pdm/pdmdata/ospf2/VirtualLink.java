package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;

import java.util.Stack;
import java.util.Vector;

/**
 * Definition of a virtual link.
 *
 */
public final class VirtualLink extends ConfigObject implements DeltaGenerator {
	/** Minimum transmit delay. */
	public static final int MIN_TRANSMIT_DELAY = 1;

	/** Maximum transmit delay. */
	public static final int MAX_TRANSMIT_DELAY = 8192;

	/** The default value for the dead interval. */
	public static final int DEFAULT_DEAD_INTERVAL = 40;

	/** The minimum value for retransmit interval. */
	public static final int MIN_RETRANSMIT_INTERVAL = 1;

	/** The maximum value for retransmit interval. */
	public static final int MAX_RETRANSMIT_INTERVAL = 8192;

	/** The default value for the hello interval. */
	public static final int DEFAULT_HELLO_INTERVAL = 10;

	/** The minimum value for hello interval. */
	public static final int MIN_HELLO_INTERVAL = 1;

	/** The maximum value for hello interval. */
	public static final int MAX_HELLO_INTERVAL = 8192;

	/** The default value for retransmit interval. */
	public static final int DEFAULT_RETRANSMIT_INTERVAL = 5;

	/** The minimum value for dead interval. */
	public static final int MIN_DEAD_INTERVAL = 1;

	/** The maximum value for dead interval. */
	public static final int MAX_DEAD_INTERVAL = 8192;

	/** Minimum TTL hops. */
	public static final int MIN_TTL_HOPS = 1;

	/** Minimum TTL Security hops. */
	public static final int MIN_TTL_SECURITY_HOPS = 1;

	/** Maximum TTL Security hops. */
	public static final int MAX_TTL_SECURITY_HOPS = 254;

	/** The area-wide authentication settings. */
	private final AreaAuthentication authentication;

	/** True if authentication is enabled. */
	private boolean authEnabled;

	/** The dead interval. */
	private int deadInterval;

	/** The hello interval. */
	private int helloInterval;

	/** The neighbor network address. */
	private final NetworkObject neighborId;

	/** The retransmit interval. */
	private int retransmitInterval;

	/** The transmit delay. */
	private int transmitDelay;

	/** TTL Security hops; null if not specified. */
	private Integer ttlSecurityHops;

	/**
	 * Required constructor.
	 * @param neighborId the neighbor network address.
	 */
	public VirtualLink(NetworkObject neighborId) {
		// Save parameters
		this.neighborId = neighborId;

		// Create values
		authentication = new AreaAuthentication(this);
		// Defaults: dead interval 40, hello interval 10, retransmit interval 5, transmit delay 1
		// (the minimum).
		deadInterval = DEFAULT_DEAD_INTERVAL;
		helloInterval = DEFAULT_HELLO_INTERVAL;
		retransmitInterval = DEFAULT_RETRANSMIT_INTERVAL;
		transmitDelay = MIN_TRANSMIT_DELAY;
	}

	/** The copy constructor. */
	private VirtualLink(VirtualLink other) {
		// Copy immutable fields
		neighborId = other.neighborId;

		// Copy the rest
		authentication = new AreaAuthentication(this, other.authentication);
		// neighborId is shared with the source. The authentication object is built from the
		// source's settings, with this link passed in.
		authEnabled = other.authEnabled;
		deadInterval = other.deadInterval;
		helloInterval = other.helloInterval;
		retransmitInterval = other.retransmitInterval;
		transmitDelay = other.transmitDelay;
		ttlSecurityHops = other.ttlSecurityHops;
	}

	@Override
	public VirtualLink clone() {
		return new VirtualLink(this);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		} else if (o instanceof VirtualLink == false) {
			return false;
		}

		VirtualLink ov = (VirtualLink) o;
		return (authEnabled == ov.authEnabled) &&
				bothEqual(authentication, ov.authentication) &&
				(deadInterval == ov.deadInterval) &&
				(helloInterval == ov.helloInterval) &&
				(retransmitInterval == ov.retransmitInterval) &&
				bothEqual(neighborId, ov.neighborId) &&
				(transmitDelay == ov.transmitDelay) &&
				bothEqual(ttlSecurityHops, ov.ttlSecurityHops);
	}

	@Override
	public boolean keyEquals(Object o) {
		if (o == this) {
			return true;
		} else if (o instanceof VirtualLink == false) {
			return false;
		}

		return bothEqual(getObjectKey(), ((VirtualLink) o).getObjectKey());
	}

	@Override
	public String getObjectKey() {
		// The key depends only on the neighbor's host.
		return objectKeyOf(neighborId);
	}

	/**
	 * Return  the object key for a VirtualLink with a given neighbor network
	 * address.
	 * @param neighborId the neighbor network address.
	 * @return the object key.
	 */
	public static String objectKeyOf(NetworkObject neighborId) {
		return encodeHostBlock(neighborId.getHost());
	}

	@Override
	public SummaryAddressSet getOwner() {
		return (SummaryAddressSet) super.getOwner();
	}

	@Override
	public void resetModified() {
		super.resetModified();
		// Also resets the nested authentication settings, which are held in a separate object.
		authentication.resetModified();
	}

	/**
	 * Return the owning area.
	 * @return the area.
	 */
	public OspfArea getArea() {
		return getOwner().getArea();
	}

	/**
	 * Return the owning area name.
	 * @return the area name.
	 */
	public String getAreaName() {
		return getArea().getAreaId();
	}

	/**
	 * Return the owning process.
	 * @return the process.
	 */
	public Ospfv3Process getProcess() {
		return getOwner().getOspfProcess();
	}

	/**
	 * Return the owning process' ID.
	 * @return the process ID.
	 */
	public int getProcessId() {
		return getProcess().getProcessId();
	}

	/**
	 * Return whether authentication is enabled.
	 * @return true if authentication is enabled.
	 */
	public boolean isAuthEnabled() {
		return authEnabled;
	}

	/**
	 * Enable or disable authentication.
	 * @param enabled set to true to enable authentication.
	 */
	public void setAuthEnabled(boolean enabled) {
		if (authEnabled != enabled) {
			authEnabled = enabled;
			// Disabling clears the authentication settings, and enabling again does not bring them
			// back.
			if (enabled == false) {
				authentication.clear();
			}
			setModified();
		}
	}

	/**
	 * Return the area authentication settings.
	 * @return the authentication settings.
	 */
	public AreaAuthentication getAuthentication() {
		return authentication;
	}

	/**
	 * Return the dead interval.
	 * @return the dead interval.
	 */
	public int getDeadInterval() {
		return deadInterval;
	}

	/**
	 * Set the dead interval.
	 * @param deadInterval the new dead interval.
	 */
	public void setDeadInterval(int deadInterval) {
		if (this.deadInterval != deadInterval) {
			this.deadInterval = deadInterval;
			setModified();
		}
	}

	/**
	 * Return the hello interval.
	 * @return the hello interval.
	 */
	public int getHelloInterval() {
		return helloInterval;
	}

	/**
	 * Set the hello interval.
	 * @param helloInterval the new hello interval.
	 */
	public void setHelloInterval(int helloInterval) {
		if (this.helloInterval != helloInterval) {
			this.helloInterval = helloInterval;
			setModified();
		}
	}

	/**
	 * Return the retransmit interval.
	 * @return the retransmit interval.
	 */
	public int getRetransmitInterval() {
		return retransmitInterval;
	}

	/**
	 * Set the retransmit interval.
	 * @param retransmitInterval the new retransmit interval.
	 */
	public void setRetransmitInterval(int retransmitInterval) {
		if (this.retransmitInterval != retransmitInterval) {
			this.retransmitInterval = retransmitInterval;
			setModified();
		}
	}

	/**
	 * Return the neighbor network address.
	 * @return the neighbor network address.
	 */
	public NetworkObject getNeighborId() {
		return neighborId;
	}

	/**
	 * Return the neighbor's ID as a string.
	 * @return the neighbor's ID.
	 */
	public String getNeighborIdString() {
		// Only the host part of the neighbor address appears in commands.
		return neighborId.getHost().toString();
	}

	/**
	 * Return the transmit delay.
	 * @return the transmit delay.
	 */
	public int getTransmitDelay() {
		return transmitDelay;
	}

	/**
	 * Set the transmit delay.
	 * @param transmitDelay the new transmit delay.
	 */
	public void setTransmitDelay(int transmitDelay) {
		if (this.transmitDelay != transmitDelay) {
			this.transmitDelay = transmitDelay;
			setModified();
		}
	}

	/**
	 * Return the number of TTL security hops.
	 * @return the number of hops; null if not specified.
	 */
	public Integer getTtlSecurityHops() {
		return ttlSecurityHops;
	}

	/**
	 * Return whether this statement has the number of TTL security hops
	 * specified.
	 * @return true if the number of TTL security hops exists.
	 */
	public boolean hasTtlSecurityHops() {
		return ttlSecurityHops != null;
	}

	/**
	 * Set the number of TTL security hops.
	 * @param hops the number of hops; null if not specified.
	 */
	public void setTtlSecurityHops(Integer hops) {
		if (bothEqual(ttlSecurityHops, hops) == false) {
			ttlSecurityHops = hops;
			setModified();
		}
	}

	/**
	 * Build the virtual link prefix for a command.
	 * @return the prefix.
	 */
	private String buildVirtualLinkPrefix() {
		// The prefix is the area command followed by " virtual-link " and the neighbor host.
		StringBuilder result = new StringBuilder(getArea().getAreaCommand());
		result.append(" virtual-link ").append(getNeighborIdString());

		return result.toString();
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> collection) {
		// Set the mode command
		setModeCommand(getArea().getModeCommandString());

		// Negating the prefix removes the whole virtual link with all its settings.
		appendLine(collection, "no " + buildVirtualLinkPrefix());
	}

	@Override
	public void generateDelta(ConfigObject baseline,
	        Vector<ConfigSetting> collection) {
		Stack<ConfigSetting> undo = new Stack<ConfigSetting>();

		// Add deltas
		generateDelta(baseline, undo, collection);

		// Add the undo commands
		collection.addAll(undo);
	}

	/**
	 * Compare another object's virtual link definition to this one, and
	 * generate the delta between the them and the deletion commands for the
	 * baseline's values.
	 * @param baseline the object to compare to this object.
	 * @param undo the generated deletion commands.
	 * @param target receives the delta commands.  It may not be null.
	 */
	@Override
	public void generateDelta(ConfigObject baseline, Stack<ConfigSetting> undo,
			Vector<ConfigSetting> target) {
		// Short-circuit if the two objects are equal
		if (bothEqual(this, baseline) == true) {
			// Equal objects produce nothing, not even a mode command.
			return;
		}

		// Set the mode command
		setModeCommand(getArea().getModeCommandString());

		boolean doAddAuthentication = false;
		boolean doAddTtlSecurity = false;

		// Do differences if there's a baseline
		VirtualLink ov = (VirtualLink) baseline;
		if (ov != null) {
			// Do authentication differences
			if (bothEqual(ov.authentication, authentication) == false) {
				// Remove the old authentication setting
				if (ov.authEnabled) {
					// The old SPI setting is removed only if the baseline had authentication
					// enabled.
					StringBuilder deleteCommand = new StringBuilder();
					deleteCommand.append("no ").append(buildVirtualLinkPrefix());
					deleteCommand.append(' ').append(ov.authentication.spiCommand());
					appendLine(undo, deleteCommand.toString());
				}

				// Add the new setting
				if (authEnabled == true) {
					// The new authentication is written only while it is enabled.
					doAddAuthentication = true;
				}
			}

			// Do TTL security differences
			if (bothEqual(ov.ttlSecurityHops, ttlSecurityHops) == false) {
				// TTL security is now unspecified, so the old setting is removed.
				if (hasTtlSecurityHops() == false) {
					// Remove the old setting
					StringBuilder deleteCommand = new StringBuilder();
					deleteCommand.append("no ").append(buildVirtualLinkPrefix());
					deleteCommand.append(" ttl-security");
					appendLine(undo, deleteCommand.toString());
				} else {
					doAddTtlSecurity = true;
				}
			}
		}

		// Build the command
		StringBuilder cmd = new StringBuilder();

		// Add the retransmit interval (if different)
		if ((ov == null) || (ov.retransmitInterval != retransmitInterval)) {
			// With no baseline all four timers are written, even at their defaults. Example for a
			// new link: "<prefix> retransmit-interval 5 transmit-delay 1 hello-interval 10
			// dead-interval 40". With a baseline only the changed timers are written.
			cmd.append(" retransmit-interval ").append(retransmitInterval);
		}

		// Add the transmit delay (if different)
		if ((ov == null) || (ov.transmitDelay != transmitDelay)) {
			cmd.append(" transmit-delay ").append(transmitDelay);
		}

		// Add the hello interval (if different)
		if ((ov == null) || (ov.helloInterval != helloInterval)) {
			cmd.append(" hello-interval ").append(helloInterval);
		}

		// Add the dead interval (if different)
		if ((ov == null) || (ov.deadInterval != deadInterval)) {
			cmd.append(" dead-interval ").append(deadInterval);
		}

		// Add authentication (if enabled)
		if ((doAddAuthentication == true) ||
				((ov == null) && (authEnabled == true))) {
			cmd.append(' ').append(authentication.authenticationCommand());
		}

		// Add TTL security (if specified)
		if (doAddTtlSecurity == true || (ov == null && hasTtlSecurityHops() == true)) {
			cmd.append(" ttl-security hops ").append(ttlSecurityHops);
		}

		// Determine whether anything is being set
		if (cmd.length() != 0) {
			// Prepend the part that's common to all settings
			cmd.insert(0, buildVirtualLinkPrefix());

			// Add the final setting
			appendLine(target, cmd.toString());
		}
	}
}
