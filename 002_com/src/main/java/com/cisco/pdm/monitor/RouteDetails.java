/*
 * Holds seven public string fields, each starting as an empty string. The seven-argument
 * constructor assigns every field from its arguments, while the no-argument constructor leaves the
 * defaults in place.
 */
package com.cisco.pdm.monitor;

public class RouteDetails
{
    public RouteDetails() {
    }

    public RouteDetails(String name, String description, String type, String value, String extra, String status, String source) {
	this.name = name;
	this.description = description;
	this.type = type;
	this.extra = extra;
	this.value = value;
	this.extra = extra;
	this.status = status;
	this.source = source;
    }

    public String	name = "";
    public String	description = "";
    public String	type = "";
    public String	value = "";
    public String	extra = "";
    public String	status = "";
    public String	source = "";
};
