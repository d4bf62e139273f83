/*
 * Holds one connection's endpoints, duration and byte count, and builds a summary string from them
 * whose content depends on a feature check of the current device. Auto-detection is off, so the
 * interface and flag fields, which lack @JsonProperty, are left out of JSON.
 */
package com.cisco.pdm.devicedata;

import com.cisco.pdm.rest.model.CollectionEntry;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

/*
 * Connection detail entry: protocol, source and destination endpoints, duration and bytes sent
 */
@JsonAutoDetect(
		fieldVisibility=JsonAutoDetect.Visibility.NONE, 
		getterVisibility=JsonAutoDetect.Visibility.NONE, 
		isGetterVisibility=JsonAutoDetect.Visibility.NONE,
		setterVisibility=JsonAutoDetect.Visibility.NONE)
public class ConnectionDetail implements CollectionEntry {

		@JsonProperty("protocol")
		public String protocol;
		
		public String sourceInterface;
		
		@JsonProperty("sourceSecurityTag")
		public String sourceSecurityTag;
		
		@JsonProperty("sourceIp")
		public String sourceIp;
		
		@JsonProperty("sourcePort")
		public String sourcePort;
		
		public String destinationInterface;
		
		@JsonProperty("destinationSecurityTag")
		public String destinationSecurityTag;
		
		@JsonProperty("destinationIp")
		public String destinationIp;
		
		@JsonProperty("destinationPort")
		public String destinationPort;
		
		@JsonProperty("duration")
		public String duration;
		
		@JsonProperty("bytesSent")
		public String bytesSent;
		
		public String connectionFlags;

		/**
		 * All fields start null until assigned.
		 */
		public ConnectionDetail() {
			
		}
		
		/**
		 * Joins the fields with no separator, so a null field appears as the text "null". The
		 * device feature is looked up on every call, and connectionFlags is never included.
		 */
		public String summarize() {
			// with feature 223 the summary also includes interfaces and security tags
			if (MainFrameController.currentDevice().isFeatureSupported(223)) {
				return protocol + sourceInterface + sourceSecurityTag + sourceIp + sourcePort + destinationInterface + destinationSecurityTag + destinationIp + destinationPort + duration + bytesSent;
			} else {
				return protocol + sourceIp + sourcePort + destinationIp + destinationPort + duration + bytesSent;
			}
		}
		
		@Override
		public String getKindForCollectionEntry() {			
			return "ConnectionDetails";
		}

}
