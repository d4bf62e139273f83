/*
 * Carries one route's fields as plain public strings, with no behavior.
 */
package com.cisco.pdm.monitor;

class RouteDetails {
	public String type;
	public String protocol;
	public String interfaceName;
	public String destination;
	public String status;
	public String gateway;
	public String name;
	public String mask;
    public String metric;
}
