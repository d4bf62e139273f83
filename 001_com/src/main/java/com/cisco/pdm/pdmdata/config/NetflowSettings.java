/*
 * Holds the device's NetFlow export settings (template timeout rate, flow update interval,
 * flow-create delay, an enable flag and a repository of collector destinations) and turns
 * differences from another instance into flow-export command lines in generateDelta. Collectors
 * are a nested ConfigObject type whose key depends on device feature 113; addCollector and the
 * collector's validate both enforce the matching limit of five or two. A static list of
 * flow-export syslog IDs is loaded once from the device and links these settings to the current
 * device's logging configuration. Missing IDs get placeholder messages, and setSyslogMode enables
 * or disables those messages, or restores them from a snapshot taken by saveSyslogEntries.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.TypedRepository;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

/**
 * An object that models the Netflow Class
 *
 */
@JsonAutoDetect(
		fieldVisibility = Visibility.NONE,
		getterVisibility = Visibility.NONE,
		isGetterVisibility = Visibility.NONE,
		setterVisibility = Visibility.NONE)
public class NetflowSettings extends ConfigObject
{
	/**
	 * The update interval is in minutes and the delays are in seconds, so validate multiplies the
	 * interval by 60 before comparing it with the create delay.
	 */
	public static final int MIN_UPDATE_MARGIN_SECONDS = 5;
	public static final int MIN_TEMPLATE_TIMEOUT_RATE = 1;
	public static final int MAX_CREATE_DELAY_SECONDS = 180;
	/**
	 * NO_CREATE_DELAY (-1) means no create delay is set. It is the only accepted value below
	 * MIN_CREATE_DELAY_SECONDS, and generateDelta turns a change to it into a "no flow-export
	 * delay" line.
	 */
	public static final int NO_CREATE_DELAY = -1;
	public static final int MIN_CREATE_DELAY_SECONDS = 1;
	public static final int MAX_TEMPLATE_TIMEOUT_RATE = 3600;
	public static final int DEFAULT_TEMPLATE_TIMEOUT_RATE = 30;
	public static final int MIN_UPDATE_INTERVAL = 1;
	public static final int MAX_UPDATE_INTERVAL = 60;
	public static final int DEFAULT_UPDATE_INTERVAL = 1;
	/**
	 * Modes for setSyslogMode. DEFAULT restores saved messages, and the other two change the
	 * disabled flag on every listed message.
	 */
	public static final int SYSLOG_MODE_DEFAULT = 0;
	public static final int SYSLOG_MODE_FULL = 1;
	public static final int SYSLOG_MODE_REDUCED = 2;
	

	/**
	 * Static, so all instances share it. loadFlowExportSyslogIds fills it once, and an ERROR
	 * response line empties it.
	 */
	public static final Vector FLOW_EXPORT_SYSLOG_IDS = new Vector();
	
	@Min(value = MIN_TEMPLATE_TIMEOUT_RATE, message = "Invalid template timeout rate")
	@Max(value = MAX_TEMPLATE_TIMEOUT_RATE, message = "Invalid template timeout rate")
	@JsonProperty(value = "templateTimeoutRateInMinutes")
	private int templateTimeoutRate = DEFAULT_TEMPLATE_TIMEOUT_RATE;

	@Min(value = MIN_UPDATE_INTERVAL, message = "Invalid flow update interval")
	@Max(value = MAX_UPDATE_INTERVAL, message = "Invalid flow update interval")
	@JsonProperty(value = "flowUpdateIntervalInMinutes")
	private int flowUpdateInterval = DEFAULT_UPDATE_INTERVAL;

	private boolean flowExportEnabled = false;

	/**
	 * The annotations allow -1 to 180, and validate additionally rejects 0.
	 */
	@Min(value = NO_CREATE_DELAY, message = "Invalid flow create delay")
	@Max(value = MAX_CREATE_DELAY_SECONDS, message = "Invalid flow create delay")
	@JsonProperty(value = "flowCreateDelayInSeconds")
	private int flowCreateDelay = NO_CREATE_DELAY;
	
	/**
	 * Stays null when the no-argument constructor is used; only the parent constructor creates the
	 * repository.
	 */
	private TypedRepository collectors;

	/**
	 * Becomes true once applyUndefinedObjects has added placeholder messages.
	 */
	private boolean defined = false;
	
	private int syslogMode = SYSLOG_MODE_DEFAULT;
	
	private boolean redundantSyslogDisabled = false;
	
	/**
	 * Used as the JSON getter. It reads the disabled state of the first loaded syslog ID from the
	 * current device's logging options and caches it. If no IDs are loaded, it returns the last
	 * cached or set value unchanged.
	 */
	@JsonProperty(value = "disableRedundantSyslogMessages")
	public boolean computeRedundantSyslogDisabled() {
		SyslogConfig syslogConfig = 
			MainFrameController.currentDevice().getConfiguration().getLoggingConfig().getLoggingOptions();
		
		/* Grab the first one */
		if(FLOW_EXPORT_SYSLOG_IDS.size() > 0) {
			String fid = FLOW_EXPORT_SYSLOG_IDS.get(0).toString();
			if(syslogConfig.getMessage(fid).isDisabled()) {
				redundantSyslogDisabled = true;
			} else {
				redundantSyslogDisabled = false;
			}
		}
		return redundantSyslogDisabled;
	}

	public boolean isRedundantSyslogDisabled() {
		return redundantSyslogDisabled;
	}
	
	@JsonProperty(value = "disableRedundantSyslogMessages")
	public void setRedundantSyslogDisabled(boolean redundantSyslogDisabled) {
		this.redundantSyslogDisabled = redundantSyslogDisabled;
	}

	public int getSyslogMode() {
		return syslogMode;
	}

	/**
	 * Holds clones of the logging messages taken by saveSyslogEntries, so later edits to the live
	 * messages do not change the snapshot.
	 */
	private Vector savedSyslogEntries = new Vector();

	/**
	 * A single export destination, made of an interface name, a host and a port. The interface is
	 * kept as a name and resolved on demand.
	 */
	public static class NetflowCollector extends ConfigObject {
		
		/**
		 * Looks the interface up by name on the current device at each call, so the JSON value
		 * follows the device's current interface set.
		 */
		@JsonProperty(value = "interface")
		@Codec(kind=ObjectType.INTERFACE)
		public ConfigObject getInterface() {
			return MainFrameController.currentDevice().findInterface(interfaceName);
		}
		
		private String interfaceName;
					
		@JsonProperty(value = "host")
		private String host;

		@JsonProperty(value = "port")
		private int port;

		/**
		 * JSON construction receives an interface object, casts it to FirewallInterface and keeps
		 * only its nameIf.
		 */
		@JsonCreator
		public NetflowCollector(
				@JsonProperty(value = "interface") ConfigObject intf,
				@JsonProperty(value = "host") String host,
				@JsonProperty(value = "port") int port
		) {
			this(((FirewallInterface)intf).getNameIf(), host, port);
		}

		public NetflowCollector(String interfaceName, String host, int port) {
			this.interfaceName = interfaceName;
			this.host = host;
			this.port = port;
		}

		public NetflowCollector(
				ConfigObject parent, String interfaceName, String host, int port) {
			super(parent);
			this.interfaceName = interfaceName;
			this.host = host;
			this.port = port;
		}

		/**
		 * Compares all three fields whatever the key mode, so two collectors with the same host
		 * can share a host-only key yet still be unequal.
		 */
		@Override
		public boolean equals(Object object) {
			boolean isEqual = true;

			if ((object == null) ||
					(!(object instanceof NetflowSettings.NetflowCollector)))
				isEqual = false;
			else {
				NetflowCollector other = (NetflowCollector) object;
				isEqual = interfaceName.equals(other.interfaceName) &&
						host.equals(other.host) && port == other.port;
			}
			return isEqual;
		}

		@Override
		public int hashCode() {
			return ("DestinationObject" + getObjectKey()).hashCode();
		}

		/**
		 * A null target becomes three empty strings, so every field counts as changed and the
		 * whole "flow-export destination" line is produced for a new collector.
		 */
		@Override
		public void generateDelta(ConfigObject target, Vector list) {
			if(target != null && !(target instanceof NetflowCollector)) {
				throw new IllegalArgumentException();
			}
			NetflowCollector otherCollector = (NetflowCollector)target;
			String[] oldObj = {
					otherCollector == null
					? "" : otherCollector.interfaceName,
					otherCollector == null
					? "" : otherCollector.host,
					otherCollector == null
					? "" : new Integer(otherCollector.port).toString()};
			String[] newObj = {
					interfaceName, host, new Integer(port).toString()};
			addArrayDelta(list, oldObj, newObj,
					"flow-export destination {0} {1} {2}", null, true);
		}

		@Override
		public void generateDelete(Vector list) {
			addLine(list, "no " + "flow-export destination" + " " + 
					interfaceName + " " + host + " " + port);
		}

		/* Accessors */
		public String getInterfaceName() {
			return interfaceName;
		}

		public String getHost() {
			return host;
		}

		public int getPort() {
			return port;
		}

		/**
		 * With feature 113 the key is just the host, so one collector per host is allowed.
		 * Otherwise host "collA" on interface "inside", port 2055 gives the key "collA inside
		 * 2055".
		 */
		@Override
		public String getObjectKey() {
			if (getFirewall().isFeatureSupported(113))
				return host;
			return host + " " + interfaceName + " " + port;
		}

		@Override
		public String toString() {
			return host;
		}
		
		/**
		 * The count and duplicate checks are skipped when sourceMethod is "EDIT" (any case), since
		 * an edited collector is already in the repository. The address, port and interface checks
		 * always run, and all failures are collected before the method returns.
		 */
		public boolean validate(ErrorResponse errorResponse, String sourceMethod) 
		{
			boolean isInvalid = false;
			
			if (!"EDIT".equalsIgnoreCase(sourceMethod)) {
				TypedRepository collectors = MainFrameController.currentDevice()
						.getConfiguration().getNetflowSettings().getCollectors();
				
				// Counts the current device's collector repository against the limit addCollector
				// applies, and compares the new collector's key with its keys. This collector has
				// no owner yet, so the device is asked through the repository.
				boolean hostKey = collectors.getFirewall().isFeatureSupported(113);
				// Uses the same limit as addCollector: 5 with feature 113, otherwise 2. A
				// repository already at the limit rejects the new collector.
				if (collectors.getCount() == (hostKey ? 5 : 2)) {
					errorResponse.addMessage("Error",
							"Reached maximum collector count",
							"collector limit", null);
					isInvalid = true;
				}
				
				// Rebuilds the key the way getObjectKey does, because this collector has no owner
				// whose firewall could be asked.
				if (collectors.containsKey(hostKey ? host : host + " " + interfaceName + " " + port)) {
					errorResponse.addMessage("Error", "Collector exists",
							"collector exists", null);
					isInvalid = true;
				}
			}
			
			// validate IP
			
			if(AsdmDeviceUtils.validateIpAddress(getHost(), false) != null){
				errorResponse.addMessage("Error", "Invalid IP", "host", null);
				isInvalid = true;
			}
			
			// validate port
			
			if(getPort() < 1 || getPort() > 65535){
				errorResponse.addMessage("Error", "Invalid UDP port", "port", null);
				isInvalid = true;
			}
			
			// Validate interface
			
			if (getInterfaceName().isEmpty()){
				errorResponse.addMessage("Error", "Invalid interface", "interface", null);
				isInvalid = true;
			}
			
			if(isInvalid){
				return false;
			}
			
			return true;
		}
		
		@Override
		public ObjectType getKind() {
			return ObjectType.NETFLOW_COLLECTOR;
		}		
	} 

	/* Constructors */
	public NetflowSettings() {
	}

	/**
	 * Creates the collector repository owned by this object; it is limited to NetflowCollector
	 * entries.
	 */
	public NetflowSettings(ConfigObject parent) {
		super(parent);
		collectors = new TypedRepository(this, NetflowCollector.class);
	}
	
	public boolean validate(ErrorResponse errorResponse, String sourceMethod) 
	{
		boolean isInvalid = false;
		
		int flowCreateDelay = getFlowCreateDelay();
		// NO_CREATE_DELAY is the one value below MIN_CREATE_DELAY_SECONDS that is accepted.
		if(flowCreateDelay != NO_CREATE_DELAY && flowCreateDelay < MIN_CREATE_DELAY_SECONDS) {
			errorResponse.addMessage("Error", "Invalid flow create delay", "flowCreateDelayInSeconds", null);
			isInvalid = true;
		}
		// For example, an interval of 1 minute with a delay of 56 gives 60 - 56 = 4, which is
		// below the 5-second margin and rejected, while a delay of 55 passes. NO_CREATE_DELAY
		// gives 60 + 1 and always passes for intervals of 1 minute or more.
		if(getFlowUpdateInterval() * 60 - flowCreateDelay < MIN_UPDATE_MARGIN_SECONDS) {
			errorResponse.addMessage("Error", 
					"The update interval should be at least "
					+ MIN_UPDATE_MARGIN_SECONDS + " seconds longer than the flow creation delay interval",
					"mismatch in flow update and flow create interval",
					null);
			isInvalid = true;
		}
		
		if(isInvalid){
			return false;
		}
		
		return true;
	}

	/* Mutators */
	@Override
	public void generateDelete(Vector list) { }

	/**
	 * Commands come in this order: enable flag, template timeout rate, refresh interval, create
	 * delay, then collectors. The two numeric values are compared as decimal strings.
	 */
	@Override
	public void generateDelta(ConfigObject target, Vector list) 
	{
		if(target != null && !(target instanceof NetflowSettings)) {
			throw new IllegalArgumentException();
		}
		
		NetflowSettings otherSettings = (NetflowSettings)target;
		
        addFlagDelta(list, otherSettings.flowExportEnabled,
				flowExportEnabled, "flow-export enable");
        addStringDeltaSimple(list, new Integer(otherSettings.templateTimeoutRate).toString(),
        		new Integer(templateTimeoutRate).toString(), "flow-export template timeout-rate {0}");
        setResponseParser(ResponseParser.STANDARD);
        addStringDeltaSimple(list, new Integer(otherSettings.flowUpdateInterval).toString(),
        		new Integer(flowUpdateInterval).toString(), "flow-export active refresh-interval {0}");
        setResponseParser(ResponseParser.STANDARD);

        // Only three cases produce output. Clearing a set delay emits "no" with the old value,
        // setting a new or different delay emits the new value, and an unchanged or still-unset
        // delay emits nothing.
        if (flowCreateDelay == NO_CREATE_DELAY 
				&& otherSettings.flowCreateDelay != NO_CREATE_DELAY)
        	addLine(list, "no flow-export delay flow-create " 
        			+ otherSettings.flowCreateDelay);
        else if (flowCreateDelay != NO_CREATE_DELAY 
				&& flowCreateDelay != otherSettings.flowCreateDelay)
        	addLine(list, "flow-export delay flow-create " 
        			+ flowCreateDelay);
        	
        collectors.generateDelta(((NetflowSettings)target).collectors, list);
	}

	public void setFlowExportEnabled(boolean flowExportEnabled) {	
		if (this.flowExportEnabled != flowExportEnabled) {
			this.flowExportEnabled = flowExportEnabled;
			setModified();
		}
	}

	/* Accessors */
	public boolean isFlowExportEnabled() {
		return flowExportEnabled;
	}

	/**
	 * Only integer parsing is checked here. For example, "abc" becomes an
	 * IllegalArgumentException, while an out-of-range number is accepted and left to validation.
	 */
	public void setTemplateTimeoutRateFromString(String ts)
	throws IllegalArgumentException {
		try {
			setTemplateTimeoutRate(Integer.parseInt(ts));
		} catch (NumberFormatException nfe) {
			throw new IllegalArgumentException("Template timeout " +
					"rate must be an integer.");
		}
	}

	public void setTemplateTimeoutRate(int ttr) {
		if (templateTimeoutRate != ttr) {
			templateTimeoutRate = ttr;
			setModified();
		}
	}

	public int getTemplateTimeoutRate() {
		return templateTimeoutRate;
	}

	public void setFlowUpdateIntervalFromString(String fui)
	throws IllegalArgumentException {
		try {
			setFlowUpdateInterval(Integer.parseInt(fui));
		} catch (NumberFormatException nfe) {
			throw new IllegalArgumentException("Update interval value must " +
					"be an integer.");
		}
	}

	public void setFlowUpdateInterval(int fui) {
		if (flowUpdateInterval != fui) {
			flowUpdateInterval = fui;
			setModified();
		}
	}

	public int getFlowUpdateInterval() {
		return flowUpdateInterval;
	}

	public void setFlowCreateDelay(int delay) 
	{
		if(flowCreateDelay != delay) 
		{
			flowCreateDelay = delay;
			setModified();
		}
	}

	public int getFlowCreateDelay() 
	{
		return flowCreateDelay;
	}

	public TypedRepository getCollectors() {
		return collectors;
	}

	/**
	 * The limit is 5 collectors with feature 113, otherwise 2. The check uses ==, so the add that
	 * would go past the limit is refused with an exception.
	 */
	public void addCollector(NetflowCollector collector) {
		int maxEntries = getFirewall().isFeatureSupported(113) ? 5 : 2;

		if (collectors.getCount() == maxEntries)
			throw new IllegalArgumentException("Cannot have more than "
					+ "two collector destinations.");
		collectors.addObject(collector);
	}
	
	/**
	 * Adds a placeholder "Undefined" message for each loaded syslog ID that is missing from the
	 * current device's logging messages.
	 */
	public void applyUndefinedObjects() {
		FlaggedObject messages = MainFrameController.currentDevice()
				.getConfiguration().getLoggingConfig().getLoggingOptions().getMessages();
		boolean mod = messages.isModified();
		ModelObject owner = messages.getOwner();
		// The messages collection is detached from its owner while placeholders are added, and its
		// owner is set back afterwards.
		messages.setOwner(null);
		for(int i = 0; i < FLOW_EXPORT_SYSLOG_IDS.size(); i++)
		{
			String fid = FLOW_EXPORT_SYSLOG_IDS.get(i).toString();
			if(!messages.containsKey(fid)) {
				SyslogMessage undefMsg = new SyslogMessage(fid, "Undefined");
				messages.addObject(undefMsg);
			}
		}
		MainFrameController.currentDevice().syncLoggingMessages();
		// If the messages were unmodified before, the flag is reset so that adding placeholders
		// alone does not mark them changed.
		if (!mod)
			messages.resetModified();
		messages.setOwner(owner);
		
		defined = true;
	}
	
	/**
	 * Runs its query only while the static ID list is empty, so later calls return at once. A null
	 * response leaves the list empty.
	 */
	public void loadFlowExportSyslogIds() {
		if(FLOW_EXPORT_SYSLOG_IDS.size() > 0) {
			return;
		}
		
		String resp;
		try {
			resp = MainFrameController.getConfigHelper().handle(
					"show logging flow-export-syslogs");
			if(resp == null)
				return;
			StringTokenizer st = new StringTokenizer(resp, "\n");	

			try {
				while(st.hasMoreTokens()) {
					String tok = st.nextToken();
					// An ERROR line aborts parsing; the catch below then empties the list so a
					// later call can try again.
					if(tok.startsWith("ERROR"))
						throw new IllegalArgumentException();
					// Header lines starting with "Syslog ID" are skipped, and the first
					// whitespace-separated token of every other line is taken as an ID.
					if (tok != null && !tok.startsWith("Syslog ID")) {
						StringTokenizer st2 = new StringTokenizer(tok);
						if (st2.hasMoreTokens())
							FLOW_EXPORT_SYSLOG_IDS.add(st2.nextToken());
					}
				}
				MainFrameController.currentDevice().getConfiguration().getNetflowSettings().
					applyUndefinedObjects();
			} catch(IllegalArgumentException iae) {
				FLOW_EXPORT_SYSLOG_IDS.clear();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isDefined() {
		return defined;
	}
	
	/* 
	 * Save all standing syslog entries in the configuration
	 */
	
	public void saveSyslogEntries()
	{
		// Clears the earlier snapshot first, then stores a clone of the current message for each
		// loaded ID, in the same order as the ID list.
		savedSyslogEntries.clear();
		
		SyslogConfig syslogConfig = 
			getFirewall().getConfiguration().getLoggingConfig().getLoggingOptions();		
		
		for(int i = 0; i < FLOW_EXPORT_SYSLOG_IDS.size(); i++) {
			SyslogMessage msg = syslogConfig.getMessage(
					FLOW_EXPORT_SYSLOG_IDS.get(i).toString());
			savedSyslogEntries.add(msg.clone());
		}
	}
	
	/* Restore standing syslog entries */
	
	private void restoreSyslogEntries() {
		// Adds clones rather than the stored objects, so the snapshot stays unchanged and can be
		// restored again.
		if(savedSyslogEntries.isEmpty())
			return;
		FlaggedObject syslogMessages = getFirewall().getConfiguration().getLoggingConfig().
				getLoggingOptions().getMessages();
		for(int i = 0; i < savedSyslogEntries.size(); i++) {
			syslogMessages.addObject(
					(SyslogMessage)((SyslogMessage)savedSyslogEntries.get(i)).clone());
		}	
	}
	
	public void clearSavedSyslogEntries() {
		savedSyslogEntries.clear();
	}
	
	/**
	 * Does nothing if the mode is unchanged. Moving to DEFAULT restores the saved messages; any
	 * other mode sets every listed message's disabled flag and marks the logging options modified.
	 */
	public void setSyslogMode(int syslogMode)
	{
		if(this.syslogMode == syslogMode)
			return;
		
		if(syslogMode == SYSLOG_MODE_DEFAULT) {
			restoreSyslogEntries();
		} else {
			// SYSLOG_MODE_REDUCED sets disabled to false; any other non-default mode, such as
			// SYSLOG_MODE_FULL, sets it to true.
			boolean disabled = (syslogMode != SYSLOG_MODE_REDUCED);
			SyslogConfig syslogConfig = 
				MainFrameController.currentDevice().getConfiguration().getLoggingConfig().getLoggingOptions();
			for(int i = 0; i < FLOW_EXPORT_SYSLOG_IDS.size(); i++)
			{
				SyslogMessage msg = syslogConfig.getMessage(
						FLOW_EXPORT_SYSLOG_IDS.get(i).toString());
				msg.setDisabled(disabled);
			}
			syslogConfig.setModified();
		}
		
		this.syslogMode = syslogMode;
	}

	/* Derived */
	@Override
	public Object clone() {
		// The collector repository is cloned and re-owned by the copy, so the two objects do not
		// share one collector list. The null check covers instances built without a parent.
		NetflowSettings clone = (NetflowSettings)super.clone();
		if(collectors != null) {
			clone.collectors = (TypedRepository)collectors.clone();
			clone.collectors.setOwner(clone);
		}
		return clone;
	}

	@Override
	public void updateReferences() {
		super.updateReferences();
		collectors.updateReferences();
	}
	
	@Override
	public void resetModified() {
		super.resetModified();
		collectors.resetModified();
	}
	
	@Override
	public ObjectType getKind() {
		return ObjectType.NETFLOW;
	}	
	
	@Override
	public String getDMObjectKeyForRestApi() {
		return null;
	}
};
