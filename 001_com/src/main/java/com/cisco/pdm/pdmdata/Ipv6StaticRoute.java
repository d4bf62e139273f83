package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

/**
 * Ipv6StaticRoute represents an Ipv6 static route.
 */

@JsonIgnoreProperties({ "slaMonitorSettings", "trackSettings", "tracked" })
public class Ipv6StaticRoute extends StaticRoute {
	public Ipv6StaticRoute() {
	}

	public Ipv6StaticRoute(String nifName, NetworkObject dest, IpAddress gateway,
			int distance) {
		// Distances of 1 or less, including 0 and negatives, become 1.
		super(gateway, nifName, distance > 1 ? distance : 1, dest);
	}

	public Ipv6StaticRoute(String nifName, IpAddress gateway) {
		// A default route to any IPv6 destination with distance 255.
		super(gateway, nifName, 255, NetworkObject.ANY_IPV6, true);
	}

	public Ipv6StaticRoute(String nifName, IpAddress gateway, int distance) {
		super(gateway, nifName, distance > 1 ? distance : 1, NetworkObject.ANY_IPV6);
	}

	@Override
	public boolean isIpv6() {
		return true;
	}

	@Override
	public ObjectType getKind() {
		return ObjectType.ROUTING_IPV6;
	}

	private String buildCommand() {
		StringBuilder sb = new StringBuilder("ipv6 route ");
		// E.g. "ipv6 route outside 2001:db8::/32 fe80::1 1".
		sb.append(getInterfaceName()+" "+getNetworkIp()+"/"+getNetworkMask()+" "+getGateway()+" ");
		if (isTunneled()) {
			sb.append("tunneled");
		} else if (!getInterfaceName().equals("Null0")) { 
			sb.append(getDistanceMetric());
		}
		return sb.toString();
	}

	@Override
	public void generateDelete(Vector deltas) {
		String command = buildCommand();
		addCommand(deltas, "no " + command);
	}

	@Override
	public void generateDelta(ConfigObject original, Vector deltas) {
		if(original != null) {
			if (!(original instanceof Ipv6StaticRoute))
				throw new IllegalArgumentException();

			Ipv6StaticRoute old = (Ipv6StaticRoute) original;
			if (equals(old))
				return;
			else
				old.generateDelete(deltas);
		}

		String command = buildCommand();
		addCommand(deltas, command);
	}

	
	/**
	 * Creates a Ipv6StaticRoute object with the specified type.
	 * 
	 * @param type              Type, currently ignored.
	 * @param objectId          Id, currently ignored.
	 * @param value             Value, currently ignored.
	 * @param name              Name, currently ignored.
	 * @param tracked           Tracked, must not be set.
	 * @param trackingSettings  Track settings, must not be set.
	 * @param slaMonitorSettings  SLA monitor settings, must not be set.
	 * @return the created route.
	 * @throws JsonMappingException if the object can not be created.
	 */
	@JsonCreator
	public static Ipv6StaticRoute fromJson(@JsonProperty("type") String type, 
			@JsonProperty("objectId") String objectId,
			@JsonProperty("value") String value, 
			@JsonProperty("name") String name, 
			@JsonProperty("tracked") Boolean tracked,
			@JsonProperty("trackSettings") Object trackingSettings, 
			@JsonProperty("slamonitorSettings") Object slaMonitorSettings)
					throws JsonMappingException {
		// Only the tracking and SLA parameters are checked; the rest are ignored. isIpv6 is always
		// true here.
		try {
			Ipv6StaticRoute createdRoute = new Ipv6StaticRoute();
			boolean trackEnabled = (tracked != null && tracked);
			if (createdRoute.isIpv6() && (trackEnabled || trackingSettings != null || slaMonitorSettings != null)) {
				throw new JsonMappingException("Track setting and SLA monitor are not supported for IPv6.");
			}
			return createdRoute;
		} catch (RuntimeException e) {
			throw new JsonMappingException(e.getMessage());
		}
	}

}
