/*
 * Models one failover cloud route-table entry with an optional subscription id, and writes the CLI
 * lines that create, change or remove it. The object key is the route table alone, while equality
 * compares both fields. generateDelta uses that equality to decide whether anything needs to be
 * written.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class FailoverCloudRoute extends ConfigObject {
	
	private String routeTable = "";
	private String subscriptionId = "";

	public FailoverCloudRoute() {
		super();
	}
	
	public FailoverCloudRoute(ConfigObject allColumns) {
		super(allColumns);
	}
	
	public FailoverCloudRoute(String routeTable, String subscriptionId) {
		// Null arguments are rejected, so this constructor never leaves a field null. The
		// no-argument constructor keeps both fields as empty strings.
		if(routeTable == null || subscriptionId == null) {
			throw new IllegalArgumentException();
		}
		this.routeTable = routeTable;
		this.subscriptionId = subscriptionId;
	}

	public String getRouteTable() {
		return routeTable;
	}
	
	public String getSubscriptionId() {
		return subscriptionId;
	}

	@Override
	public String getObjectKey() {
		return routeTable;
	}

	@Override
	public boolean equals(Object o) {
		if(o == null || !(o instanceof FailoverCloudRoute)) {
			return false;
		}
		FailoverCloudRoute fcr = (FailoverCloudRoute) o;
		return routeTable.equals(fcr.routeTable) && subscriptionId.equals(fcr.subscriptionId);
	}
	
	@Override
	public void generateDelete(Vector output) {
		addLine(output, "no failover cloud route-table " + routeTable);
	}

	@Override
	public void generateDelta(ConfigObject old, Vector output) {
		// Any old object that is neither null nor a FailoverCloudRoute is rejected.
		if(old == null || old instanceof FailoverCloudRoute) {
    		;
    	} else {
    		throw new IllegalArgumentException();
    	}
		setResponseParser(ResponseParser.DEFAULT); 
		if(old == null) {
			addLine(output, "failover cloud route-table " + routeTable);
			// For a new entry, the subscription line is written only when an id is present.
			if(subscriptionId != null && !subscriptionId.isEmpty()) {
				addLine(output, "subscription-id " + subscriptionId);
			}
		}else{
			// For example, if the old entry is ("rt1", "") and this one is ("rt1", "s2"), the
			// output is "failover cloud route-table rt1" followed by "subscription-id s2". If this
			// id were empty, "no subscription-id " would be written instead, and identical pairs
			// produce no lines at all.
			if(!equals(old)){
				addLine(output, "failover cloud route-table " + routeTable);
				if(!subscriptionId.isEmpty()) {
					addLine(output, "subscription-id " + subscriptionId);
				}else {
					addLine(output, "no subscription-id ");
				}					
				
			}		
		}
		
	}
	
}
