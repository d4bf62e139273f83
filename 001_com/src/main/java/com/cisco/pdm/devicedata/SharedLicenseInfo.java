/*
 * Models shared license status for JSON output: the backup license server, the network-wide
 * utilization and a list of clients. Each of these carries a LicenseMessages record, which groups
 * per-message-type transmitted, received and error counts and also holds its own top-level value
 * per type. All values are plain text, and nothing here parses or computes them.
 */
package com.cisco.pdm.devicedata;

import com.cisco.pdm.rest.model.CollectionEntry;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/*
 *
 * Abstraction of a shared license information
 *
 */
@JsonAutoDetect(
		fieldVisibility=JsonAutoDetect.Visibility.NONE,
		getterVisibility=JsonAutoDetect.Visibility.NONE,
		isGetterVisibility=JsonAutoDetect.Visibility.NONE,
		setterVisibility=JsonAutoDetect.Visibility.NONE)
public class SharedLicenseInfo implements CollectionEntry {

	/**
	 * The three per-direction classes share the same eight message-type fields: display, hello,
	 * sync, update, registration, get, release and transfer.
	 */
	public static class ErrorMessages {

		@JsonProperty("display")
		public String display;

		@JsonProperty("hello")
		public String hello;

		@JsonProperty("sync")
		public String sync;

		@JsonProperty("update")
		public String update;

		@JsonProperty("registration")
		public String registration;

		@JsonProperty("get")
		public String get;

		@JsonProperty("release")
		public String release;

		@JsonProperty("transfer")
		public String transfer;
	}

	public static class ReceivedMessages {

		@JsonProperty("display")
		public String display;

		@JsonProperty("hello")
		public String hello;

		@JsonProperty("sync")
		public String sync;

		@JsonProperty("update")
		public String update;

		@JsonProperty("registration")
		public String registration;

		@JsonProperty("get")
		public String get;

		@JsonProperty("release")
		public String release;

		@JsonProperty("transfer")
		public String transfer;
	}

	public static class TransmittedMessages {

		@JsonProperty("display")
		public String display;

		@JsonProperty("hello")
		public String hello;

		@JsonProperty("sync")
		public String sync;

		@JsonProperty("update")
		public String update;

		@JsonProperty("registration")
		public String registration;

		@JsonProperty("get")
		public String get;

		@JsonProperty("release")
		public String release;

		@JsonProperty("transfer")
		public String transfer;
	}

	public static class LicenseMessages {

		/**
		 * The three groups are created together with the record, so they are non-null unless
		 * replaced; only their fields start null.
		 */
		@JsonProperty("transmitted")
		public TransmittedMessages transmitted = new TransmittedMessages();

		@JsonProperty("received")
		public ReceivedMessages received = new ReceivedMessages();

		@JsonProperty("error")
		public ErrorMessages error = new ErrorMessages();

		/**
		 * These eight values sit at the record's own level, beside the three groups.
		 */
		@JsonProperty("display")
		public String display;

		@JsonProperty("hello")
		public String hello;

		@JsonProperty("sync")
		public String sync;

		@JsonProperty("update")
		public String update;

		@JsonProperty("registration")
		public String registration;

		@JsonProperty("get")
		public String get;

		@JsonProperty("release")
		public String release;

		@JsonProperty("transfer")
		public String transfer;
	}

	public static class BackupLicenseServer  {

		@JsonProperty("deviceId")
		public String deviceId;

		@JsonProperty("address")
		public String address;

		/**
		 * Registration states are kept as text, not as booleans.
		 */
		@JsonProperty("registered")
		public String registered;

		@JsonProperty("haPeerId")
		public String haPeerId;

		@JsonProperty("haPeerRegistered")
		public String haPeerRegistered;

		/**
		 * Each server, utilization and client record holds its own LicenseMessages, which is null
		 * until set, unlike the groups inside it.
		 */
		@JsonProperty("messages")
		public LicenseMessages messages;
	}

	public static class SharedLicenseUtilization  {

		@JsonProperty("vpnType")
		public String vpnType;

		/**
		 * The JSON key is "totalFornetwork" exactly as written, and readers of the output must
		 * match it.
		 */
		@JsonProperty("totalFornetwork")
		public String totalForNetwork;

		@JsonProperty("available")
		public String available;

		@JsonProperty("utilized")
		public String utilized;

		@JsonProperty("thisDevicePlatformLimit")
		public String thisDevicePlatformLimit;

		@JsonProperty("currentUsage")
		public String currentUsage;

		@JsonProperty("highUsage")
		public String highUsage;

		@JsonProperty("messages")
		public LicenseMessages messages;
	}

	/**
	 * One license client, identified by hostname and device id, with its usage figures.
	 */
	public static class LicenseClient  {

		@JsonProperty("hostname")
		public String hostname;

		@JsonProperty("deviceId")
		public String deviceId;

		@JsonProperty("vpnType")
		public String vpnType;

		@JsonProperty("currentUsage")
		public String currentUsage;

		@JsonProperty("highUsage")
		public String highUsage;

		@JsonProperty("messages")
		public LicenseMessages messages;
	}

	/**
	 * All three members start null until assigned; clientInfo may hold any number of clients.
	 */
	@JsonProperty("backupLicenseServer")
	public BackupLicenseServer backupLicenseServer;

	@JsonProperty("sharedLicenseUtilization")
	public SharedLicenseUtilization sharedLicenseUtilization;

	@JsonProperty("clientInfo")
	public List<LicenseClient> clientInfo;
	
	@Override
    public String getKindForCollectionEntry() {
    return "SharedLicenseDetails";
    }

}
