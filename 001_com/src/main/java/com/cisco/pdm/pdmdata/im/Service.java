/*
 * Matches im traffic on the service key, keeping the service string in InspectMatch and in a local
 * field.
 */
package com.cisco.pdm.pdmdata.im;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * Match class service
 */
public class Service extends InspectMatch {
	private static final String serviceKey = "service";

	/**
	 * Pretty name
	 */
	public static final String serviceTitle = "Service";

	private String service = "";

	public Service(String service, boolean calledFromCreate) {
		super("im", serviceKey, service, calledFromCreate);
		setResponseParser(ResponseParser.defaultParser);
		this.service = service;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof Service)) {
			return false;
		}
		Service svc = (Service) o;
		// Differing service strings make the objects unequal without consulting InspectMatch.
		if (!service.equals(svc.service)) {
			return false;
		} else {
			return super.equals(svc);
		}
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String getMatchType() {
		return serviceTitle;
	}

	@Override
	public int getSequenceNumber() {
		return 1;
	}
}
