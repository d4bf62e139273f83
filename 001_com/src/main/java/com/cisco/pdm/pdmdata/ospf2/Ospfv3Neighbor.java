package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;

import java.util.Stack;
import java.util.Vector;

/**
 * Definition of an OSPFv3 neighbor.
 *
 */
public final class Ospfv3Neighbor extends ConfigObject implements DeltaGenerator {
	/** Minimum poll interval. */
	public static final int MIN_POLL_INTERVAL = 0;

	/** Maximum poll interval. */
	public static final int MAX_POLL_INTERVAL = 65535;

	/** The minimum value for priority. */
	public static final int MIN_PRIORITY = 0;

	/** The maximum value for priority. */
	public static final int MAX_PRIORITY = 255;

	/**
	 * Given the IP address for an OSPFv3 neighbor, return the object key for
	 * an object describing the neighbor.
	 * @param address the neighbor address.
	 * @return the object key.
	 */
	public static String objectKeyOf(NetworkObject address) {
		// The key depends only on address.getHost(); a null address throws NullPointerException.
		return encodeHostBlock(address.getHost());
	}

	/** The neighbor IP address. */
	private NetworkObject neighborAddress;

	/** The poll interval; null if not specified. */
	private Integer pollInterval;

	/** The priority; null if not specified. */
	private Integer priority;

	/**
	 * Required constructor.
	 * @param host the neighbor's IP address.
	 */
	public Ospfv3Neighbor(NetworkObject host) {
		this.neighborAddress = host.duplicate();
	}

	/** Required copy constructor. */
	private Ospfv3Neighbor(Ospfv3Neighbor other) {
		neighborAddress = other.neighborAddress.duplicate();
		pollInterval = other.pollInterval;
		priority = other.priority;
	}

	@Override
	public Ospfv3Neighbor clone() {
		return new Ospfv3Neighbor(this);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		} else if (o instanceof Ospfv3Neighbor == false) {
			return false;
		}

		Ospfv3Neighbor on = (Ospfv3Neighbor) o;
		return bothEqual(neighborAddress, on.neighborAddress) &&
				bothEqual(pollInterval, on.pollInterval) &&
				bothEqual(priority, on.priority);
	}

	@Override
	public boolean keyEquals(Object o) {
		if (o == this) {
			return true;
		} else if (o instanceof Ospfv3Neighbor == false) {
			return false;
		}

		// Key equality compares only the address key, so two neighbors that differ only in
		// priority or poll interval still match here; equals compares all three fields.
		return bothEqual(getObjectKey(), ((Ospfv3Neighbor) o).getObjectKey());
	}

	@Override
	public String getObjectKey() {
		return objectKeyOf(neighborAddress);
	}

	@Override
	public AreaRangeSet getOwner() {
		return (AreaRangeSet) super.getOwner();
	}

	/**
	 * Return the router configuration for this object.
	 * @return the router configuration.
	 */
	public FirewallInterface getRouterConfig() {
		// Needs an owner; when getOwner() returns null this throws NullPointerException.
		return getOwner().getProcess();
	}

	/**
	 * Return the IP address for the neighbor.
	 * @return the IP address.
	 */
	public NetworkObject getNeighborAddress() {
		return neighborAddress;
	}

	/**
	 * Set the IP address for the neighbor.
	 * @param address the IP address.
	 */
	public void setNeighborAddress(NetworkObject address) {
		if (bothEqual(neighborAddress, address) == false) {
			// The old key is read before the address changes because the owner still holds the
			// entry under it and renameEntry needs both keys.
			String oldObjectKey = getObjectKey();

			neighborAddress = address.duplicate();

			AreaRangeSet owner = getOwner();
			// A detached neighbor has no owner to update; only the address changes.
			if (owner != null) {
				owner.renameEntry(oldObjectKey, this, getObjectKey());
			}

			setModified();
		}
	}

	/**
	 * Return the poll interval.
	 * @return the poll interval; null if not specified.
	 */
	public Integer getPollInterval() {
		return pollInterval;
	}

	/**
	 * Return whether this statement has the poll interval specified.
	 * @return true if the poll interval exists.
	 */
	public boolean hasPollInterval() {
		return pollInterval != null;
	}

	/**
	 * Set the poll interval.
	 * @param pollInterval the poll interval; null if not specified.
	 */
	public void setPollInterval(Integer pollInterval) {
		if (bothEqual(this.pollInterval, pollInterval) == false) {
			this.pollInterval = pollInterval;
			setModified();
		}
	}

	/**
	 * Return the priority.
	 * @return the priority; null if not specified.
	 */
	public Integer getPriority() {
		return priority;
	}

	/**
	 * Return whether this statement has the priority specified.
	 * @return true if the priority exists.
	 */
	public boolean hasPriority() {
		return priority != null;
	}

	/**
	 * Set the priority.
	 * @param priority the priority; null if not specified.
	 */
	public void setPriority(Integer priority) {
		if (bothEqual(this.priority, priority) == false) {
			this.priority = priority;
			setModified();
		}
	}

	/**
	 * Build the command for this neighbor.
	 * @return the command string.
	 */
	private String buildCommand() {
		// Build the command
		StringBuilder result = new StringBuilder();
		// Parts are always in this order: neighbor, then priority, then poll interval, each
		// omitted when null, e.g. "ipv6 ospf neighbor <addr> priority 1 poll-interval 120".
		result.append("ipv6 ospf");

		// Add the neighbor, then priority and poll interval (if specified)
		result.append(" neighbor ").append(neighborAddress);
		if (hasPriority()) {
			result.append(" priority ").append(priority);
		}
		if (hasPollInterval()) {
			result.append(" poll-interval ").append(pollInterval);
		}

		return result.toString();
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> collection) {
		// Set the mode command
		setModeCommand(getRouterConfig().getInterfaceCommand());

		// The delete negates the full current command, including priority and poll interval when
		// set.
		appendLine(collection, "no " + buildCommand());
	}

	@Override
	public void generateDelta(ConfigObject baseline,
	        Vector<ConfigSetting> collection) {
		// Undo lines go after all deltas; Stack is a Vector, so addAll copies them bottom to top,
		// in the order they were pushed.
		Stack<ConfigSetting> undo = new Stack<ConfigSetting>();

		// Add deltas
		generateDelta(baseline, undo, collection);

		// Add the undo commands
		collection.addAll(undo);
	}

	@Override
	public void generateDelta(ConfigObject baseline, Stack<ConfigSetting> undo,
			Vector<ConfigSetting> target) {
		// Set the mode command
		setModeCommand(getRouterConfig().getInterfaceCommand());

		// Add the stringDeltas to the target
		addNegatedStringDelta(target, undo, (baseline == null)
				? null : ((Ospfv3Neighbor) baseline).buildCommand(),
				buildCommand(), "{0}");
	}
}
