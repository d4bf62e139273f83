/*
 * Holds a sensor module's network and setup settings (addresses, DNS, proxies, time, NTP,
 * auto-upgrade, permitted hosts, correlation level and monitored interface) and turns differences
 * against a target object into CLI commands. sessionCommand wraps every command in a session for
 * the module number that AsdmDeviceUtils reports. generateDelta collects commands in three groups
 * and follows each non-empty group with its own apply-config command. While suppressDelta or
 * eulaNeeded is set, only the address, DNS and proxy setup lines and a possible EULA acceptance
 * are queued, and nothing is applied. PermitRule entries in the permitted-host list add their own
 * permit lines to the setup group.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.common.net.IpAddress;
import com.cisco.common.net.Netmask;
import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ObjectList;

import java.util.Vector;

public class SensorNetworkConfig extends AbstractDMObject {
	public static final String AUTO_UPGRADE_CMD = "autoupgrade cisco";
	public static final String HOST_IP_CMD = "host ip";
	public static final String DNS_SERVER_CMD = "dns primary-server";
	public static final String HTTP_PROXY_CMD = "http-proxy";
	public static final String NTP_UNAUTHENTICATED_CMD = "ntp unauthenticated";
	public static final String TIME_ZONE_CMD = "time-zone";
	public static final String SUMMER_TIME_CMD = "summertime recurring";
	public static final String VIRTUAL_SENSOR_CMD = "virtual-sensor";
	public static final String NETWORK_PARTICIPATION_CMD = "network-participation";
	public static final String HOST_PERMIT_CMD = "host permit";
	public static final String VIRTUAL_SENSOR_KEY = "virtual-sensor";
	public static final String UNSUPPORTED_STATE = "unsupported";
	public static final String LOCKED_STATE = "locked";
	public static final String EXPIRED_STATE = "expired";
	public static final String ACTIVE_STATE = "active";
	public static final String REMOTE_STATE = "remote";
	/**
	 * sessionCommand fills in the module number and then the command.
	 */
	private static final String SESSION_FORMAT = "session %s %s";
	public static final String GET_CONFIG_CMD = "do get-config";
	public static final String CHECK_PASSWORD_CMD = "do check-password-status";
	public static final String RESET_CONFIG_CMD = "do reset-config";
	/**
	 * The trailing space lets callers append a keyword directly, giving "do setup host ...";
	 * APPLY_CONFIG_CMD works the same way.
	 */
	public static final String SETUP_CMD = "do setup ";
	public static final String APPLY_CONFIG_CMD = "do apply-config ";
	public static final String PASSWORD_CMD = "do password";
	public static final String GET_EULA_CMD = "do get-eula";
	public static final String GET_EULA_STATUS_CMD = "do get-eula-status";
	public static final String ACCEPT_EULA_CMD = "do accept-eula";
	/**
	 * moduleCommand fills in the module number and the command; the sw- form is chosen for
	 * software modules.
	 */
	private static final String HW_MODULE_FORMAT = "hw-module module %s %s";
	private static final String SW_MODULE_FORMAT = "sw-module module %s %s";
	public static final String PASSWORD_RESET_CMD = "password-reset noconfirm";
	public static final String HOST_KEYWORD = "host";
	public static final String GLOBAL_CORRELATION_KEYWORD = "global-correlation";
	public static final String ANALYSIS_ENGINE_KEYWORD = "analysis-engine";
	public static final String VIRTUAL_SENSOR_NAME = "vs0";
	public static final String GIGABIT_ETH_1_NAME = "GigabitEthernet0/1";
	public static final String GIGABIT_ETH_0_NAME = "GigabitEthernet0/0";
	public static final String PORT_CHANNEL_NAME = "PortChannel0/0";

	/**
	 * These values go into interfaceType. INTERFACE_GIG1 is 0, so a new object with no interface
	 * set resolves to GigabitEthernet0/1.
	 */
	public static final int INTERFACE_GIG1 = 0;
	public static final int INTERFACE_GIG0 = 1;
	public static final int INTERFACE_PORT_CHANNEL = 2;

	/**
	 * Levels kept in correlationLevel and turned into text by correlationName.
	 */
	public static final int CORRELATION_OFF = 0;
	public static final int CORRELATION_PARTIAL = 1;
	public static final int CORRELATION_FULL = 2;
	boolean proxyEnabled = false;
	boolean ntpEnabled = false;

	/**
	 * Text fields start as empty strings rather than null, so the concatenations in generateDelta
	 * do not print "null" for unset values.
	 */
	private String ipAddress = "";
	private String ipMask = "";
	private String ipGateway = "";
	private String ipv6Address = "";
	private String ipv6Gateway = "";
	/**
	 * proxyHost and proxyPort feed the setup proxy command, which is queued even while deltas are
	 * suppressed. httpProxyHost and httpProxyPort feed the http-proxy command, which is not queued
	 * then.
	 */
	private String proxyHost = "";
	private String proxyPort = "";
	private ObjectList<PermitRule> permittedHosts = new ObjectList<>();
	private boolean autoUpgrade;
	private String upgradeServer = "";
	private String upgradePassword = "";
	private String upgradeUser = "";
	private String httpProxyHost = "";
	private String httpProxyPort = "";
	private String dnsServer = "";
	/**
	 * Starts as the EXPIRED_STATE text.
	 */
	private String licenseStatus = "expired";
	private String password = "";
	private String ntpServer = "";
	private String timeZone = "";
	private String summerTime = "";
	private boolean virtualSensorDisabled;
	private int interfaceType;
	private boolean usePortChannel = false;
	/**
	 * Stays at -1 until an index is assigned.
	 */
	private int sensorIndex = -1;
	private int correlationLevel;
	private int timeZoneOffset;
	private int summerTimeOffset;
	/**
	 * suppressDelta or eulaNeeded each limit generateDelta to the address, DNS and proxy lines and
	 * hold back every apply-config command. eulaAccepted only matters when eulaNeeded is also set.
	 */
	private boolean suppressDelta = false;
	private boolean eulaNeeded = false;
	private boolean eulaAccepted = false;

	public void setSuppressDelta(boolean suppress) {
		this.suppressDelta = suppress;
	}

	public void setEulaNeeded(boolean needed) {
		this.eulaNeeded = needed;
	}

	public void setEulaAccepted(boolean accepted) {
		this.eulaAccepted = accepted;
	}

	public int getSensorIndex() {
		return this.sensorIndex;
	}
	public void setSensorIndex(int sensorIndex) {
		this.sensorIndex = sensorIndex;
	}
	public String getIpAddress() {
		return this.ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getIpMask() {
		return this.ipMask;
	}
	public void setIpMask(String ipMask) {
		this.ipMask = ipMask;
	}
	public String getIpGateway() {
		return this.ipGateway;
	}
	public void setIpGateway(String ipGateway) {
		this.ipGateway = ipGateway;
	}
	public String getIpv6Address() {
		return this.ipv6Address;
	}
	public void setIpv6Address(String ipv6Address) {
		this.ipv6Address = ipv6Address;
	}
	public String getIpv6Gateway() {
		return this.ipv6Gateway;
	}
	public void setIpv6Gateway(String ipv6Gateway) {
		this.ipv6Gateway = ipv6Gateway;
	}
	public String getProxyHost() {
		return this.proxyHost;
	}
	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}
	public String getProxyPort() {
		return this.proxyPort;
	}
	public void setProxyPort(String proxyPort) {
		this.proxyPort = proxyPort;
	}
	public boolean isAutoUpgrade() {
		return this.autoUpgrade;
	}
	public void setAutoUpgrade(boolean autoUpgrade) {
		this.autoUpgrade = autoUpgrade;
	}
	public String getUpgradeServer() {
		return this.upgradeServer;
	}
	public void setUpgradeServer(String upgradeServer) {
		this.upgradeServer = upgradeServer;
	}
	public String getUpgradePassword() {
		return this.upgradePassword;
	}
	public void setUpgradePassword(String upgradePassword) {
		this.upgradePassword = upgradePassword;
	}
	public String getUpgradeUser() {
		return this.upgradeUser;
	}
	public void setUpgradeUser(String upgradeUser) {
		this.upgradeUser = upgradeUser;
	}
	public String getNtpServer() {
		return this.ntpServer;
	}
	public void setNtpServer(String ntpServer) {
		this.ntpServer = ntpServer;
	}
	public String getLicenseStatus() {
		return this.licenseStatus;
	}
	public void setLicenseStatus(String licenseStatus) {
		this.licenseStatus = licenseStatus;
	}
	public String getHttpProxyHost() {
		return this.httpProxyHost;
	}
	public void setHttpProxyHost(String httpProxyHost) {
		this.httpProxyHost = httpProxyHost;
	}
	public String getHttpProxyPort() {
		return this.httpProxyPort;
	}
	public void setHttpProxyPort(String httpProxyPort) {
		this.httpProxyPort = httpProxyPort;
	}
	public String getDnsServer() {
		return this.dnsServer;
	}
	public void setDnsServer(String dnsServer) {
		this.dnsServer = dnsServer;
	}
	/**
	 * Not stored here; it is read from AsdmDeviceUtils on each call.
	 */
	public String getUserName() {
		return AsdmDeviceUtils.getUserName();
	}
	public String getPassword() {
		return this.password;
	}
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Deleting this object queues no commands.
	 */
	@Override
	public void generateDelete(Vector<CliCommand> commands) {
	}

	/**
	 * Compares each value of target with the same value of this object. target must be a
	 * SensorNetworkConfig, or the cast throws ClassCastException. Related values are joined into
	 * one string so they are compared, and sent, as a unit.
	 */
	@Override
	public void generateDelta(AbstractDMObject target, Vector<CliCommand> commands) {
		setResponseParser(LineFilter.DEFAULT_PARSER);
		SensorNetworkConfig targetConfig = (SensorNetworkConfig)target;
		// The password command carries this object's password through AsdmDeviceUtils.encode. It is
		// queued only outside suppressed and EULA mode.
		String changePasswordCmd = sessionCommand("do password " + AsdmDeviceUtils.getUserName() + " " + AsdmDeviceUtils.encode(this.password));
		if ((!suppressDelta) && (!eulaNeeded)) {
			addValueDeltaSimple(commands, targetConfig.password, this.password, changePasswordCmd);
		}

		// Three separate groups let each one be followed by its matching apply-config keyword:
		// host, global-correlation and analysis-engine.
		Vector setupCommands = new Vector();

		Vector globalCorrelationCommands = new Vector();

		Vector virtualSensorCommands = new Vector();

		// The acceptance goes first in the setup group and is sent only while the EULA is pending
		// and has been accepted.
		if ((eulaNeeded) && (eulaAccepted)) {
			addLineDelta(setupCommands, sessionCommand("do accept-eula"));
		}

		// Address and gateway are joined as "address,gateway", so a change to either one reissues
		// the single host ipv6 line.
		String targetIpv6 = targetConfig.ipv6Address + "," + targetConfig.ipv6Gateway;
		String sourceIpv6 = this.ipv6Address + "," + this.ipv6Gateway;
		String setupSession = sessionCommand("do setup ");
		addValueDeltaSimple(	setupCommands, 
								targetIpv6, 
								sourceIpv6, 
								setupSession + HOST_KEYWORD + " ipv6 {0}");

		// IPv4 values become "address/prefix,gateway", with Netmask turning the dotted mask into a
		// prefix length.
		String targetIp = targetConfig.ipAddress + "/" + new Netmask(targetConfig.ipMask).getPrefixLength() + "," + targetConfig.ipGateway;
		String sourceIp = this.ipAddress + "/" + new Netmask(this.ipMask).getPrefixLength() + "," + this.ipGateway;
		addValueDeltaSimple(setupCommands, 
							targetIp, 
							sourceIp, 
							setupSession + HOST_KEYWORD + " ip {0}");

		addValueDeltaSimple(setupCommands, 
							targetConfig.getDnsServer(), 
							getDnsServer(), 
							setupSession + HOST_KEYWORD + " dns {0}");

		// Host and port are joined as "host:port"; with both unset this is ":".
		String targetProxy = targetConfig.getProxyHost() + ":" + targetConfig.getProxyPort();
		String sourceProxy = getProxyHost() + ":" + getProxyPort();
		addValueDeltaSimple(setupCommands, 
							targetProxy, 
							sourceProxy, 
							setupSession + HOST_KEYWORD + " proxy {0}");

		// Everything from here down to the virtual-sensor line is skipped while deltas are
		// suppressed or the EULA is pending.
		if ((!suppressDelta) && (!eulaNeeded)) {
			// Unlike addValueDeltaSimple, this call gets two templates: the setting form and its
			// "no" form.
			addStringDeltaSimple(	setupCommands, 
									targetConfig.getHttpProxyHost() + " " + targetConfig.getHttpProxyPort(), 
									getHttpProxyHost() + " " + getHttpProxyPort(), 
									setupSession + HOST_KEYWORD + " " + HTTP_PROXY_CMD + " {0}", 
									setupSession + HOST_KEYWORD + " no " + HTTP_PROXY_CMD);

			addStringDeltaSimple(	setupCommands, 
									targetConfig.getDnsServer(), 
									getDnsServer(), 
									setupSession + HOST_KEYWORD + " " + DNS_SERVER_CMD + " {0}", 
									setupSession + HOST_KEYWORD + " no dns");

			// Zone name and offset are compared as one value; zone "UTC" with offset 0 gives "UTC
			// 0".
			String targetTime = targetConfig.getTimeZone() + " " + targetConfig.getTimeZoneOffset();
			String sourceTime = getTimeZone() + " " + getTimeZoneOffset();
			addValueDeltaSimple(	setupCommands, 
									targetTime, 
									sourceTime, 
									setupSession + HOST_KEYWORD + " " + TIME_ZONE_CMD + " {0}");

			targetTime = targetConfig.getSummerTime() + " " + targetConfig.getSummerTimeOffset();
			sourceTime = getSummerTime() + " " + getSummerTimeOffset();
			addValueDeltaSimple(	setupCommands, 
									targetTime, 
									sourceTime, 
									setupSession + HOST_KEYWORD + " " + SUMMER_TIME_CMD + " {0}");

			addStringDeltaSimple(	setupCommands, 
									targetConfig.getNtpServer(), 
									getNtpServer(), 
									setupSession + HOST_KEYWORD + " " + NTP_UNAUTHENTICATED_CMD + " {0}", 
									setupSession + HOST_KEYWORD + " no ntp");

			// The branch follows this object's flag. When it is set, the flag, server, encoded
			// password and user are compared together, and the template uses only elements 1 to 3.
			// When it is clear, only the flag is compared and the "no autoupgrade" form is used.
			if (isAutoUpgrade()) {
				String[] targetUpgrade = {Boolean.toString(targetConfig.isAutoUpgrade()), 
										  targetConfig.upgradeServer, 
										  AsdmDeviceUtils.encode(targetConfig.upgradePassword), 
										  targetConfig.upgradeUser};

				String[] sourceUpgrade = {Boolean.toString(isAutoUpgrade()), 
										  getUpgradeServer(), 
										  AsdmDeviceUtils.encode(getUpgradePassword()), 
										  getUpgradeUser()};

				addArrayDeltaDefault(setupCommands, 
									 targetUpgrade, 
									 sourceUpgrade, 
									 setupSession + HOST_KEYWORD + " " + AUTO_UPGRADE_CMD + " {1} {2} {3}");
			} else {
				String[] targetAutoUpgrade = {Boolean.toString(targetConfig.isAutoUpgrade())};
				String[] sourceAutoUpgrade = {Boolean.toString(isAutoUpgrade())};
				addArrayDeltaDefault(	setupCommands, 
										targetAutoUpgrade, 
										sourceAutoUpgrade, 
										setupSession + HOST_KEYWORD + " no " + AUTO_UPGRADE_CMD);
			}

			// Permit rules join the setup group, so the apply-config host command applies them.
			this.permittedHosts.generateDelta(targetConfig.permittedHosts, setupCommands);

			// Levels are compared by name, so an out-of-range level on either side reads as "off".
			addValueDeltaSimple(	globalCorrelationCommands, 
									targetConfig.correlationName(targetConfig.getCorrelationLevel()), 
									correlationName(this.correlationLevel),
									setupSession + GLOBAL_CORRELATION_KEYWORD + " " + NETWORK_PARTICIPATION_CMD + " {0}");

			// Runs only when the virtual sensor is enabled and the interface type resolves to a
			// name. The line binds vs0 to that interface, ending in "physical-interface
			// GigabitEthernet0/1" for the default type.
			if ((!this.virtualSensorDisabled) && (getPhysicalInterface() != null)) {
				addLineDelta(virtualSensorCommands, 
								setupSession + ANALYSIS_ENGINE_KEYWORD + " " + VIRTUAL_SENSOR_CMD + " " + VIRTUAL_SENSOR_NAME + " physical-interface " + getPhysicalInterface());
			}
		}

		// Each apply command is added right after its own group, so the lines it applies come
		// before it in the queue.
		String applySession = sessionCommand("do apply-config ");
		// Setup lines are queued whenever there are any, even in suppressed or EULA mode; only the
		// apply command is held back then.
		if (!setupCommands.isEmpty()) {
			AsdmDeviceUtils.addCommands(commands, setupCommands);
			if ((!suppressDelta) && (!eulaNeeded)) {
				commands.add(new CliCommand(applySession + HOST_KEYWORD, LineFilter.DEFAULT_PARSER, null));
			}
		}
		if ((!suppressDelta) && (!eulaNeeded)) {
			if (!globalCorrelationCommands.isEmpty()) {
				AsdmDeviceUtils.addCommands(commands, globalCorrelationCommands);
				commands.add(new CliCommand(applySession + GLOBAL_CORRELATION_KEYWORD, LineFilter.DEFAULT_PARSER, null));
			}
			if (!virtualSensorCommands.isEmpty()) {
				AsdmDeviceUtils.addCommands(commands, virtualSensorCommands);
				commands.add(new CliCommand(applySession + ANALYSIS_ENGINE_KEYWORD, LineFilter.DEFAULT_PARSER, null));
			}
		}
	}

	public int getCorrelationLevel() {
		return this.correlationLevel;
	}
	public void setCorrelationLevel(int correlationLevel) {
		this.correlationLevel = correlationLevel;
	}
	public String getTimeZone() {
		return this.timeZone;
	}
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * The permit-rule list is replaced by ObjectList's clone of it rather than the reference left
	 * in place by super.clone.
	 */
	@Override
	public Object clone() {
		SensorNetworkConfig copy = (SensorNetworkConfig)super.clone();
		copy.permittedHosts = ((ObjectList)copy.permittedHosts.clone());
		return copy;
	}

	/**
	 * Any level other than 0, 1 or 2 also gives "off".
	 */
	public static String correlationName(int level)
	{
		switch (level)
		{
		case CORRELATION_OFF: 
			return "off";
		case CORRELATION_PARTIAL: 
			return "partial";
		case CORRELATION_FULL: 
			return "full";
		}
		return "off";
	}
	public ObjectList<PermitRule> getPermittedHosts() {
		return this.permittedHosts;
	}
	public void setPermittedHosts(ObjectList<PermitRule> permittedHosts) {
		this.permittedHosts = permittedHosts;
	}
	public int getTimeZoneOffset() {
		return this.timeZoneOffset;
	}
	public void setTimeZoneOffset(int timeZoneOffset) {
		this.timeZoneOffset = timeZoneOffset;
	}
	public String getSummerTime() {
		return this.summerTime;
	}
	public void setSummerTime(String summerTime) {
		this.summerTime = summerTime;
	}
	public int getSummerTimeOffset() {
		return this.summerTimeOffset;
	}
	public void setSummerTimeOffset(int summerTimeOffset) {
		this.summerTimeOffset = summerTimeOffset;
	}
	public boolean isVirtualSensorDisabled() {
		return this.virtualSensorDisabled;
	}
	public void setVirtualSensorDisabled(boolean virtualSensorDisabled) {
		this.virtualSensorDisabled = virtualSensorDisabled;
	}
	public int getInterfaceType() {
		return this.interfaceType;
	}
	public void setInterfaceType(int interfaceType) {
		this.interfaceType = interfaceType;
	}
	public boolean isUsePortChannel() {
		return this.usePortChannel;
	}
	public void setUsePortChannel(boolean usePortChannel) {
		this.usePortChannel = usePortChannel;
	}
	/**
	 * PortChannel0/0 is chosen for INTERFACE_PORT_CHANNEL, and also for INTERFACE_GIG1 when
	 * usePortChannel is set. Any unknown type returns null, which keeps the virtual-sensor line
	 * out of generateDelta.
	 */
	private String getPhysicalInterface() {
		if ((this.interfaceType == INTERFACE_PORT_CHANNEL) || ((this.interfaceType == INTERFACE_GIG1) && (isUsePortChannel()))) {
			return PORT_CHANNEL_NAME;
		}
		if (this.interfaceType == INTERFACE_GIG1) {
			return GIGABIT_ETH_1_NAME;
		}
		if (this.interfaceType == INTERFACE_GIG0) {
			return GIGABIT_ETH_0_NAME;
		}
		return null;
	}
	/**
	 * For module number 1 and "do setup ", the result is "session 1 do setup ".
	 */
	public static String sessionCommand(String command)
	{
		String cmd = String.format(SESSION_FORMAT, new Object[] { AsdmDeviceUtils.getModuleNumber(), command });
		return cmd;
	}

	/**
	 * Works like sessionCommand but picks the sw-module or hw-module form from
	 * AsdmDeviceUtils.isSoftwareModule.
	 */
	public static String moduleCommand(String command)
	{
		if (AsdmDeviceUtils.isSoftwareModule()) {
			return String.format(SW_MODULE_FORMAT, new Object[] { AsdmDeviceUtils.getModuleNumber(), command });
		}
		return String.format(HW_MODULE_FORMAT, new Object[] { AsdmDeviceUtils.getModuleNumber(), command });
	}

	/**
	 * One permitted host network, stored as an address and a mask; its object key packs both into
	 * a single long.
	 */
	public static class PermitRule extends AbstractDMObject {
		private IpAddress network;
		private Netmask mask;
		private static final String SEPARATOR = "/";

		public PermitRule(IpAddress network, Netmask mask) {
			this.network = network;
			this.mask = mask;
		}

		public PermitRule(String cidrNetwork) {
			this.network = null;
			this.mask = null;
			int index = cidrNetwork.indexOf("/");

			if ((index > 0) && (index < cidrNetwork.length() - 1))
				try {
					String n = cidrNetwork.substring(0, index);
					this.network = new IpAddress(n);

					int maskBits = Integer.parseInt(cidrNetwork.substring(index + 1));
					String dotMask = Netmask.maskFromPrefix(maskBits);
					this.mask = new Netmask(dotMask);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		/**
		 * Takes the mask in dotted form. On failure the trace is printed and the fields keep
		 * whatever was set before the error.
		 */
		public PermitRule(String network, String mask) {
			this.network = null;
			this.mask = null;
			try {
				this.network = new IpAddress(network);
				IpAddress m = new IpAddress(mask);
				this.mask = new Netmask(m);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Two rules are equal when both network and mask compare equal through
		 * ObjectComparator.areEqual.
		 */
		@Override
		public boolean equals(Object o) {
			if ((o == null) || (!(o instanceof PermitRule)))
				return false;
			PermitRule peer = (PermitRule)o;
			return (ObjectComparator.areEqual(this.network, peer.network)) && (ObjectComparator.areEqual(this.mask, peer.mask));
		}

		/**
		 * Sum of the hash codes of the non-null fields; a null field adds 0.
		 */
		@Override
		public int hashCode() {
			int code = 0;

			if (this.network != null)
				code += this.network.hashCode();
			if (this.mask != null)
				code += this.mask.hashCode();
			return code;
		}

		// Network in the upper 32 bits, mask in the lower 32 bits
		@Override
		public String getObjectKey() {
			// Both fields must be non-null here. Shifting the mask left and then unsigned-right by
			// 32 zero-extends it, so a negative toInt value cannot set the upper half where the
			// network sits. The long is returned as decimal text.
			return String.valueOf(((long) this.network.toInt() << 32 | (long) this.mask.toInt() << 32 >>> 32));
		}

		public IpAddress getNetwork() {
			return this.network;
		}
		public Netmask getMask() {
			return this.mask;
		}

		/**
		 * Removing a rule queues no command.
		 */
		@Override
		public void generateDelete(Vector<CliCommand> commands)
		{
		}

		/**
		 * Acts only when no target rule is passed. It then queues "session <module> do setup host
		 * permit <network>/<prefix>"; a rule with a matching target queues nothing.
		 */
		@Override
		public void generateDelta(AbstractDMObject target, Vector<CliCommand> commands) {
			if ((PermitRule)target == null) {
				setResponseParser(LineFilter.DEFAULT_PARSER);

				String key = this.network + "/" + this.mask.getPrefixLength();
				addValueDeltaSimple(commands, 
									null, 
									key,
									sessionCommand("do setup ") + HOST_KEYWORD + " permit " + key);
			}
		}
	}
}
