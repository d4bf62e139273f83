/*
 * Builds a route table row from one IPv6 route entry. The first letter of the route code picks a
 * route type, and some codes also fill extra with a short description.
 */
package com.cisco.pdm.monitor;

class Ipv6RouteRow extends RouteEntry2 {
	/**
	 * Passes its arguments to RouteEntry2 in a different order from its own parameters (metric
	 * before netmask).
	 */
	public Ipv6RouteRow(String code, String network, String netmask, String iface, String gateway, String metric, boolean tunneled, String expiration) {
		super(network, iface, gateway, metric, netmask, expiration);
		
		// Requires a non-empty code, since charAt(0) throws on an empty string. A letter not
		// listed below keeps the metric value that RouteEntry2 set. Example: "OE2" becomes
		// TYPE_OSPFV3 with extra "external type 2".
		switch (code.charAt(0)) {
			case 'C':
				this.metric = TYPE_CONNECTED;
				break;
			case 'L':
				this.metric = TYPE_LOCAL;
				break;
			case 'S':
				this.metric = TYPE_STATIC;
				// A static route is marked TUNNELED first; otherwise "::" with prefix length "0"
				// is marked DEFAULT.
				if (tunneled)
					this.extra = "TUNNELED";
				else if (network.equals("::") && netmask.equals("0"))
					this.extra = "DEFAULT";
				break;
			case 'O':
				this.metric = TYPE_OSPFV3;
				if (code.length() == 1)
					this.extra = "intra area";
				else if (code.length() > 1) {
					String subtype = code.substring(1);
					if      (subtype.equals("I"))  this.extra = "inter area";
					else if (subtype.equals("E1")) this.extra = "external type 1";
					else if (subtype.equals("E2")) this.extra = "external type 2";
					else if (subtype.equals("N1")) this.extra = "NSSA external type 1";
					else if (subtype.equals("N2")) this.extra = "NSSA external type 2";
				}
				break;
			case 'B':
				this.metric = TYPE_BGP;
				break;
		}
	}

	/**
	 * Every row passes, so no IPv6 route is filtered out.
	 */
	@Override
	public boolean matches() { return true; }
	
}
