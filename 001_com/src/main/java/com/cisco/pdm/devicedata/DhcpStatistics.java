/*
 * Holds DHCP message totals, per-type message counts and named counters as a config object of kind
 * DHCP_STATISTICS. Only @JsonProperty members are serialized. It has no object key and adds
 * nothing to the delta or delete lists, so it yields no configuration.
 */
package com.cisco.pdm.devicedata;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Vector;

@JsonAutoDetect(
		fieldVisibility=JsonAutoDetect.Visibility.NONE, 
		getterVisibility=JsonAutoDetect.Visibility.NONE, 
		isGetterVisibility=JsonAutoDetect.Visibility.NONE,
		setterVisibility=JsonAutoDetect.Visibility.NONE)
public class DhcpStatistics extends ConfigObject {

	/**
	 * One row of message statistics; the count and the direction are kept as text.
	 */
	public static class DhcpMessage  {

		@JsonProperty("messageType")
		public String messageType;

		@JsonProperty("count")
		public String count;

		@JsonProperty("direction")
		public String direction;
	}

	public static class DhcpCounter  {

		@JsonProperty("counter")
		public String counter;

		@JsonProperty("value")
		public String value;
	}
	
	/**
	 * The totals default to 0, and the lists stay null until assigned.
	 */
	@JsonProperty("totalSentMsgs")
	public int totalSentMessages;
	
	@JsonProperty("totalReceivedMsgs")
	public int totalReceivedMessages;
	
	@JsonProperty("messages")
	public List<DhcpMessage> messages;
	
	@JsonProperty("counters")
	public List<DhcpCounter> counters;
	
	
	@Override
	public ObjectType getKind() {
		return ObjectType.DHCP_STATISTICS;
	}

	@Override
	public String getObjectKey() {
		return null;
	}

	@Override
	public void generateDelta(ConfigObject old, Vector<ConfigSetting> delta) {
		
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> delete) {
		
	}

}
