package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

/**
 * List of static routes
 */
public class StaticRouteManager extends SortedCollection<Ipv6StaticRoute> {

	/**
	 * Constructor
	 * 
	 * @param parent - the parent to set for this object.
	 */
	public StaticRouteManager(Firewall parent) {
		super(parent);
	}

	/**
	 * Adds route
	 * 
	 * @param ifName is interface name
	 * @param gateway is gateway
	 * @param metric is metric
	 * @return the added route
	 */
	public Ipv6StaticRoute addRoute(String ifName, IpAddress gateway, int metric) {
		Ipv6StaticRoute route = new Ipv6StaticRoute(ifName, gateway, metric);
		return addRouteInternal(route);
	}

	/**
	 * Adds route
	 * 
	 * @param ifName is interface name
	 * @param entry is network entry
	 * @param gateway is gateway
	 * @param metric is metric
	 * @return the added route
	 */
	public Ipv6StaticRoute addRouteToNetwork(String ifName, NetworkObject entry, IpAddress gateway, int metric) {
		Ipv6StaticRoute route = new Ipv6StaticRoute(ifName, entry, gateway, metric);
		return addRouteInternal(route);
	}

	/**
	 * Adds default route
	 * 
	 * @param ifName is interface name
	 * @param gateway is gateway
	 * @return the added route
	 */
	public Ipv6StaticRoute addDefaultRoute(String ifName, IpAddress gateway) {
		Ipv6StaticRoute route = new Ipv6StaticRoute(ifName, gateway);
		return addRouteInternal(route);
	}

	/**
	 * Remove route
	 * 
	 * @param entry is the entry to remove
	 */
	public void removeRoute(Ipv6StaticRoute entry) {
		removeKey(entry.getObjectKey());
	}
	
	/**
	 * Validates a route against the existing ones, leaving out the route being replaced.
	 * 
	 * @return an error message, or null if the route is valid
	 */
	public String validateRoute(boolean isReplace, StaticRoute oldRoute, String interfaceValue, NetworkObject networkobj, IpAddress gateway, int distanceMetric, boolean tunneled) {
		// The checks run in order, and the first one that fails supplies the returned message.
		if (gateway.isUnspecified()) {
			return "Invalid gateway";
		}
		
		// Tunneled routes skip the address, distance and conflict checks; only one tunneled
		// route may exist, not counting the one being replaced.
		if (tunneled) {
			if (!isReplace || oldRoute != null) {
				for (Ipv6StaticRoute obj : getObjects()) {
					if (obj != oldRoute && obj.isTunneled()) {
						return "A default tunneled gateway already exists";
					}
				}
			}
			return null;
		}
		
		IpAddress addr = networkobj.getHost();
		Netmask mask = networkobj.getMask();
		// Rejects an unspecified address with prefix length 128, and any reserved address.
		if ((addr.isUnspecified() && mask.getPrefixLength() == 128) || addr.isMulticast()) {
			return "Invalid address/prefix length";
		}
		if (distanceMetric < 1 || distanceMetric > 255) {
			return "Distance must be an integer between 1 and 255";
		}
		
		// When replacing, the old route is left out of the conflict checks because it is about to
		// be removed; if it is not known, the checks are skipped.
		if (!isReplace || oldRoute != null) {
			int equalCostCount = 0;
			for (Ipv6StaticRoute obj : getObjects()) {
				if (obj == oldRoute) {
					continue;
				}
				// For a route to the same network: the same gateway is a duplicate at any
				// distance, a different distance is ignored, and at equal distance another
				// interface is a conflict.
				if (obj.getNetworkAddress().sameAddress(networkobj)) {
					if (obj.getGateway().sameAddress(gateway)) {
						return "Duplicate route not allowed";
					}
					if (obj.getDistanceMetric() != distanceMetric) {
						continue;
					}
					if (obj.getInterfaceName().equals(interfaceValue)) {
						equalCostCount++;
						// Up to two existing equal-cost routes on the same interface are allowed,
						// so the new one makes three; finding a third rejects it.
						if (equalCostCount > 2) {
							return "The maximum number of equal cost routes allowed is 3";
						}
					} else {
						return "Conflict with existing route";
					}
				}
			}
		}
		return null;
	}

	/**
	 * Replace route
	 * 
	 * @param entry is the entry to replace with
	 * @param oldEntry is the entry to be replaced
	 */
	public Ipv6StaticRoute replaceRoute(Ipv6StaticRoute entry, StaticRoute oldEntry) {
		boolean isReplace = false;
		// Only an old entry actually held in this list counts as a replace; otherwise the new
		// route is checked as a plain addition and the old one stays.
		if (oldEntry != null && this.containsKey(oldEntry.getObjectKey())) {
			isReplace = true;
		}
		if (validateRoute(isReplace, isReplace ? oldEntry : null, entry.getInterfaceName(), entry.getNetworkAddress(), entry.getGateway(), entry.getDistanceMetric(), entry.isTunneled()) == null) {
			if (isReplace) {
				// The old entry is removed only after validation passes, so a rejected route
				// leaves the list unchanged; the cast requires oldEntry to be an Ipv6StaticRoute.
				removeRoute((Ipv6StaticRoute)oldEntry);
			}
			return addRouteInternal(entry);
		}
		// Null means the route was rejected; the validation message is not passed back.
		return null;
	}

	/**
	 * Adds route
	 * 
	 * @param entry is entry
	 * @return the added route
	 */
	private Ipv6StaticRoute addRouteInternal(Ipv6StaticRoute entry) {
		addObject(entry);
		return entry;
	}

}
