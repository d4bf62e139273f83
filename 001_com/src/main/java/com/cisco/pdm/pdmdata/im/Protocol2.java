/*
 * Matches im traffic on the protocol key, holding the protocol string both in InspectMatch and in
 * a local field that getMatchValue returns.
 */
package com.cisco.pdm.pdmdata.im;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * Match class protocol
 */
public class Protocol2 extends InspectMatch {
	private static final String protocolKey = "protocol";

	/**
	 * Pretty name
	 */
	public static final String protocolTitle = "Protocol";

	private String protocol;

	public Protocol2(String protocol, boolean calledFromCreate) {
		super("im", protocolKey, protocol, calledFromCreate);
		setResponseParser(ResponseParser.defaultParser);
		this.protocol = protocol;
	}

	public void setProtocol(String protocol) {
		// This is a reference comparison: only a different String object updates the field, marks
		// the object modified and resets the inherited match value.
		if (this.protocol != protocol) {
			this.protocol = protocol;
			setModified();
			setMatchValue(protocol);
		}
	}

	public String getProtocol() {
		return this.protocol;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof Protocol2)) {
			return false;
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String getMatchType() {
		return protocolTitle;
	}

	@Override
	public Object getMatchValue() {
		// Reads the local field, which setProtocol keeps equal to the inherited value.
		return protocol;
	}

	@Override
	public int getSequenceNumber() {
		return 0;
	}
}
