/*
 * Represents an IPv4 static route, built on StaticRoute, for JSON exchange and CLI generation.
 * Constructors pass interface, gateway, distance and network to the superclass; the tunneled
 * variant forces distance 255 and accepts only the default route. The Jackson factory create sets
 * the tracking and SLA monitor options. toCliCommand renders the route command, and generateDelete
 * and generateDelta emit the commands that remove an old route and add this one.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

/**
 * IPv4 static route.
 */
public class StaticRoute2 extends StaticRoute {

	public StaticRoute2() {
		super();
	}

	public StaticRoute2(NetworkObject network, String gateway, com.cisco.pdm.pdmdata.nat.InterfaceObject interface1, int distance) {
		super(interface1, gateway, distance, network);
	}

	public StaticRoute2(NetworkObject network, String gateway, com.cisco.pdm.pdmdata.nat.InterfaceObject interface1, int distance, int track) {
		super(interface1, gateway, distance, network, track);
	}

	public StaticRoute2(NetworkObject network, String gateway, com.cisco.pdm.pdmdata.nat.InterfaceObject interface1, int distance, boolean tunneled) {
		super(interface1, gateway, tunneled ? 255 : distance, network, tunneled);
		if (tunneled && !(network.getAddress().isAddress("0.0.0.0") && network.getNetmask().isAddress("0.0.0.0"))) {
			throw new IllegalArgumentException("The tunneled attribute must be used with the default route.");
		}
	}

	/**
	 * @see com.cisco.pdm.pdmdata.StaticRoute#isIpv6()
	 */
	@Override
	public boolean isIpv6() {
		return false;
	}

	/**
	 * @see com.cisco.pdm.pdmdata.StaticRoute#getKind()
	 */
	@Override
	public ObjectKind getKind() {
		return ObjectKind.ROUTING_IPV4;
	}

	/**
	 * Get a value for slaMonitorOptions data member.
	 *
	 * @return a value for slaMonitorOptions
	 */
	@JsonProperty("slamonitorSettings")
	public SlaMonitor getSlaMonitorSettings() {
		return getSlaMonitorOptions();
	}

	/**
	 * Get a value for trackOptions data member.
	 *
	 * @return a value for trackOptions
	 */
	@JsonProperty("trackSettings")
	public TrackSettings getTrackSettings2() {
		return getTrack();
	}

	/**
	 * Get a value for tracked data member.
	 *
	 * @return a value for tracked
	 */
	@JsonProperty("tracked")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Object getTracked() {
		return getTrackedForJson();
	}

	/**
	 * In failover state, tracked and slamonitorSettings are rejected. trackSettings is applied
	 * only when slamonitorSettings is present. Any RuntimeException from the setters is rethrown
	 * as a JsonMappingException, so Jackson reports it as a mapping error.
	 */
	@JsonCreator
	public static StaticRoute2 create(
	// @formatter:off
			@JsonProperty("tracked") final Boolean tracked, @JsonProperty("trackSettings") final TrackSettings trackOptions,
			@JsonProperty("slamonitorSettings") final SlaMonitor slaMonitor)
	// @formatter:on
			throws JsonMappingException {
		StaticRoute2 sr = new StaticRoute2();
		try {
			if (AsdmMainWindow.getFirePowerDevice().isFailoverState()) {
				if (tracked != null) {
					throw new JsonMappingException("'tracked' is not applicable for transparent mode");
				}
				if (slaMonitor != null) {
					throw new JsonMappingException("'slamonitorSettings' is not applicable for transparent mode");
				}
			}
			if (tracked != null) {
				sr.setTracked(tracked);
			}
			if (slaMonitor != null) {
				sr.setSlaMonitor(slaMonitor);
				if (trackOptions != null) {
					sr.setTrackSettings(trackOptions);
				}
			}
		} catch (RuntimeException e) {
			throw new JsonMappingException(e.getMessage());
		}
		return sr;
	}

	public String toCliCommand() {
		StringBuffer buf = new StringBuffer("route ");
		buf.append(getInterfaceName());
		buf.append(" ");
		buf.append(getNetworkAddress().toString());
		buf.append(" ");
		buf.append(getNetworkMask().toString());
		buf.append(" ");
		buf.append(getGateway());
		buf.append(" ");
		if (isTunneled()) {
			buf.append(" tunneled");
		} else {
			buf.append(getDistanceMetric());
			if (isTracked()) {
				buf.append(" ");
				buf.append(" track ");
				buf.append(getTrackId());
			}
		}
		return buf.toString();
	}

	public String toConfigLine() {
		return toCliCommand();
	}

	@Override
	public void generateDelete(Vector cmds) {
		// Deletes the route by prefixing its full command with no.
		addLine(cmds, "no " + toCliCommand());
	}

	@Override
	public void generateDelta(AbstractDMObject parent, Vector cmds) {
		// parent is the previous version of the route: null means a new route, equals(parent) true
		// means no commands, and otherwise the old route's delete is emitted before the new line.
		if (parent != null && !(parent instanceof StaticRoute)) {
			throw new IllegalArgumentException();
		}
		if (parent != null && equals(parent)) {
			return;
		}
		if (parent != null) {
			parent.generateDelete(cmds);
		}
		addLine(cmds, toCliCommand());
	}

}
