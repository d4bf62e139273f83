/*
 * Holds one sensor's whole editable configuration as a tree of component objects, most of them
 * built with this sensor as parent, next to a table that maps each component name to a holder for
 * its ConfigManager. After each holder gets its manager through setIdconf, parse() reads general
 * settings and every component from those managers, and saveChanges() stores a deep copy as the
 * backup sensor. Setters mark the tree modified. generateDelta() compares the working copy with
 * the backup, writes the differences into the managers and returns the edit-request documents that
 * changed. discardChanges() calls commit on every manager and hands back the backup as the new
 * working sensor.
 */
package com.cisco.idscommon.data;

import com.cisco.idscommon.config.BaseType;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.config2.ProcessState;
import com.cisco.idscommon.data.access.DeviceCollection;
import com.cisco.idscommon.data.access.DeviceConfig;
import com.cisco.idscommon.data.access.DeviceTypeMap;
import com.cisco.idscommon.data.access.MasterBlockingSensors;
import com.cisco.idscommon.data.access.NeverBlockCollection;
import com.cisco.idscommon.data.access.UserProfileCollection;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.config.NetworkAccessList;
import com.cisco.idscommon.data.config.NetworkSettings;
import com.cisco.idscommon.data.config.TrustedCertificates;
import com.cisco.idscommon.data.config.UserSshKeys;
import com.cisco.idscommon.data.eventaction.EventActionConfig;
import com.cisco.idscommon.data.eventaction.GeneralSettings;
import com.cisco.idscommon.data.eventaction.GlobalFilters;
import com.cisco.idscommon.data.eventaction.GlobalOverrides;
import com.cisco.idscommon.data.eventaction.TargetValueList;
import com.cisco.idscommon.data.interfaces.BypassModeConfig;
import com.cisco.idscommon.data.interfaces.InlineInterfaceConfig;
import com.cisco.idscommon.data.interfaces.InterfaceManager;
import com.cisco.idscommon.data.interfaces.InterfaceNotificationConfig;
import com.cisco.idscommon.data.interfaces.InterfaceSettings;
import com.cisco.idscommon.data.interfaces.IpLogging;
import com.cisco.idscommon.data.interfaces.IpLoggingConfig;
import com.cisco.idscommon.data.interfaces.PhysicalInterfaceConfig;
import com.cisco.idscommon.data.interfaces.VirtualSensorConfig2;
import com.cisco.idscommon.data.sigConfig.signature.SigCategories;
import com.cisco.idscommon.data.sigConfig.signature.SignatureConfig;
import com.cisco.idscommon.data.signature.SignatureObject;
import com.cisco.idscommon.data.signature.VariableList;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Document;

/**
 * Modified tracking and reference updates come from IDSObject. Each override below runs the
 * inherited step first, then forwards to its components.
 */
public class Sensor extends IDSObject
{
	private int                                              id;                 // used only for GC checks
	/**
	 * Shared by all instances. The constructor and clone() pre-increment it, so the first sensor
	 * gets 1 and its first copy gets 2.
	 */
	private static int                                       idCounter              = 0;
	/**
	 * Toggled only through setPrint. When true, construction, cloning and finalization each print
	 * one line carrying the id.
	 */
	private static boolean                                   printDebug             = false;

	/**
	 * These keys are paths looked up under the working root of the networkAccess manager by
	 * loadGeneralSettings, saveGeneralSettings and the validate methods.
	 */
	private static final String                              BLOCK_ENABLE_KEY       = "general/block-enable";
	private static final String                              LOG_ALL_BLOCK_EVENTS_KEY       = "general/log-all-block-events-and-errors";
	private static final String                              ENABLE_NVRAM_WRITE_KEY = "general/enable-nvram-write";
	private static final String                              ENABLE_ACL_LOGGING_KEY = "general/enable-acl-logging";
	private static final String                              ALLOW_SENSOR_BLOCK_KEY = "general/allow-sensor-block";
	private static final String                              BLOCK_MAX_ENTRIES_KEY  = "general/block-max-entries";
	private static final String                              MAX_INTERFACES_KEY     = "general/max-interfaces";
	/**
	 * Unlike the other keys, this item may be absent. Its presence is what sets
	 * rateLimitSupported.
	 */
	private static final String                              RATE_LIMIT_MAX_ENTRIES_KEY     = "general/rate-limit-max-entries";

	/**
	 * The snapshot made by saveChanges. It is null before the first save and after resetBackup;
	 * while it is null, generateDelta returns null and discardChanges throws.
	 */
	private Sensor                                           backupSensor;
	/**
	 * True only on a snapshot. A backup ignores saveChanges, returns null from generateDelta and
	 * returns null from discardChanges.
	 */
	private boolean                                          backup;

	// general settings
    private boolean                                          enableBlocking;
    /**
     * These general-settings fields are plain copies filled by loadGeneralSettings. Setters change
     * only the fields, and saveGeneralSettings writes back just those whose value differs from the
     * backup's.
     */
    private boolean                                          logAllBlockEventsAndErrors;
    private boolean                                          enableNVRAMWrite;
    private boolean                                          enableACLLogging;
    private boolean                                          blockSensorIP;
    private int                                              maximumBlockEntries;
    private int                                              maximumInterfaces;
    private int                                              maximumRateLimits;
    /**
     * Guards the three rate-limit accessors, which throw UnsupportedOperationException while this
     * is false.
     */
    private boolean                                          rateLimitSupported;
    private NeverBlockCollection                             neverBlockAddressList;
    private UserProfileCollection       deviceLoginProfileList;
    private DeviceCollection                                 blockingDeviceList;
    DeviceTypeMap                                            deviceTypeMap;

	// host configuration
	private NetworkSettings                                  network;
	private NetworkAccessList                                allowedHostList;
	private TrustedCertificates                              trustedHostList;
	private com.cisco.idscommon.data.access.MasterBlockingSensors       masterBlockingSensorList;
	private RemoteCopyConfig                                         autoUpdate;
	UserSshKeys                                              authorizedKeyList;
	com.cisco.idscommon.data.config.SshKnownHosts                                 knownHostKeyList;
	private com.cisco.idscommon.data.config.HostTimeSettings                      time;
	private com.cisco.idscommon.data.config.UserAccounts                          userList;

	// event rule settings
	private GlobalFilters                              eventActionFilterList        = null;
	private com.cisco.idscommon.data.eventaction.GlobalOverrides                            eventOverrideList            = null;
	private EventActionConfig                                eventActionTypes             = null;
	private com.cisco.idscommon.data.eventaction.TargetValueList                            eventRiskList                = null;
	private com.cisco.idscommon.data.signature.VariableList                                 eventUserVariableList        = null;
	private GeneralSettings                            eventRuleGeneralObject       = null;

	// interface settings
	private InterfaceSettings                          interfaceConfigTypes;
	private PhysicalInterfaceConfig                    interfaceConfigList;
	private InlineInterfaceConfig                      interfacePairList;
	private InterfaceManager                           inlineVlanPairList;
	private BypassModeConfig                           bypassObject                 = null;
	private InterfaceNotificationConfig                notificationObject           = null;
	private com.cisco.idscommon.data.interfaces.IpLoggingConfig                             analysisEngineTypes;
	private IpLogging                                  engineGlobalParamObject      = null;
	private com.cisco.idscommon.data.interfaces.VirtualSensorConfig2                        virtualSensorList            = null;

	// signature definition
	private com.cisco.idscommon.data.signature.VariableList                                 sigUserVariableList          = null;
	private com.cisco.idscommon.data.sigConfig.ConfigContainer                              sigConfigCollection          = null;
	private com.cisco.idscommon.data.sigConfig.ConfigWriter                                 sigOtherCatHash              = null;
	private com.cisco.idscommon.data.signature.SignatureObject                              sigOtherObject               = null;

	// notifications config
	private NotificationConfig                         snmpConfigObject             = null;
	private TrapDestinationList                        snmpTrapDestinationsList     = null;

	/**
	 * When true, generateDelta skips the per-component deltas, and collectChangedDocuments resets
	 * every manager except userAccount to defaults before building requests. parse() clears it.
	 */
	private boolean                                          restoreDefaults;

	// idconf components keyed by name
	private Hashtable                                        idconfHashtable;
	
	// idconf component names
	public static final String                               NAC_IDCONF             = "networkAccess";
	public static final String                               SSH_KNOWN_HOSTS_IDCONF = "sshKnownHosts";
	public static final String                               TRUSTED_CERTS_IDCONF   = "trustedCertificates";
	public static final String                               WEBSERVER_IDCONF       = "webServer";
	public static final String                               AUTH_APP_IDCONF        = "authentication";
	public static final String                               USER_ACCT_IDCONF       = "userAccount";
	public static final String                               ANALYSIS_ENG_IDCONF    = "analysisEngine";
	public static final String                               IF_CONFIG_IDCONF       = "interface";
	public static final String                               NOTIFY_IDCONF          = "notification";
	public static final String                               EVENT_ACTION_IDCONF    = "eventActionRules";
	public static final String                               VIRTUAL_SENSOR_IDCONF  = "signatureDefinition";
	public static final String                               HOST_CONFIG_IDCONF     = "host";
	
	private static final String[] IDCONF_COMPONENT_NAMES = {
		NAC_IDCONF, SSH_KNOWN_HOSTS_IDCONF, TRUSTED_CERTS_IDCONF,
		WEBSERVER_IDCONF, AUTH_APP_IDCONF, USER_ACCT_IDCONF,
		ANALYSIS_ENG_IDCONF, IF_CONFIG_IDCONF, NOTIFY_IDCONF,
		EVENT_ACTION_IDCONF, VIRTUAL_SENSOR_IDCONF, HOST_CONFIG_IDCONF,
	};
	
	/**
	 * Set once by the constructor; no setter exists.
	 */
	private ConnectionSettings  connectionSettings;

	/*****************************************************************************************
	 * Public methods
	 *****************************************************************************************/
	/** Creates new Sensor */
	public Sensor(String host, Integer port, Boolean ssl) throws Exception
	{
		// The id is only used in the debug lines printed when printDebug is set.
		id = ++idCounter;
		if (printDebug)
			System.out.println("%GC: Sensor created ID: " + id);
		
		// The arguments are stored unchecked, so null host, port or ssl values are kept as given.
		connectionSettings = new ConnectionSettings(host, port, ssl);
		
		neverBlockAddressList          = new NeverBlockCollection(this);
		deviceLoginProfileList         = new UserProfileCollection(this);
		blockingDeviceList             = new DeviceCollection(this);
		deviceTypeMap                  = new DeviceTypeMap(this);
		// The holders are created with no ConfigManager. Each one must receive its manager through
		// setIdconf before parse(), because loadGeneralSettings calls getWorkingRoot on the
		// networkAccess manager.
		idconfHashtable                = new Hashtable();
		createIdconfComponents();
		network                        = new NetworkSettings(this);
		allowedHostList                = new NetworkAccessList(this);
		trustedHostList                = new TrustedCertificates(this);
		masterBlockingSensorList       = new MasterBlockingSensors(this);
		autoUpdate                     = new RemoteCopyConfig(this);
		authorizedKeyList              = new UserSshKeys(this);
		knownHostKeyList               = new com.cisco.idscommon.data.config.SshKnownHosts(this);
		time                           = new com.cisco.idscommon.data.config.HostTimeSettings(this);
		userList                       = new com.cisco.idscommon.data.config.UserAccounts(this);
		// Built with a null parent. parse() attaches this sensor only around the parse call; the
		// same applies to analysisEngineTypes and eventActionTypes.
		interfaceConfigTypes           = new InterfaceSettings(null);
		interfaceConfigList            = new PhysicalInterfaceConfig(this);
		interfacePairList              = new InlineInterfaceConfig(this);
		inlineVlanPairList             = new InterfaceManager(this);
		bypassObject                   = new BypassModeConfig(this);
		notificationObject             = new InterfaceNotificationConfig(this);
		analysisEngineTypes            = new IpLoggingConfig(null);
		engineGlobalParamObject        = new IpLogging(this);
		virtualSensorList              = new VirtualSensorConfig2(this);
		eventActionTypes               = new EventActionConfig(null);
		eventActionFilterList          = new GlobalFilters(this);
		eventOverrideList              = new GlobalOverrides(this);
		eventRiskList                  = new TargetValueList(this);
		eventUserVariableList          = new VariableList(this, Sensor.EVENT_ACTION_IDCONF);
		eventRuleGeneralObject         = new GeneralSettings(this);
		// Built with a null parent like the type holders, but parse() drives it through execute()
		// instead of parse().
		sigOtherCatHash                = new SigCategories(null,"idconf");
		sigUserVariableList            = new VariableList(this, Sensor.VIRTUAL_SENSOR_IDCONF);
		sigConfigCollection            = new SignatureConfig(this,"idconf");
		sigOtherObject                 = new SignatureObject(this);
		snmpConfigObject               = new NotificationConfig(this);
		snmpTrapDestinationsList       = new TrapDestinationList(this);
	}
	
	public void resetBackup()
	{
		this.backupSensor = null;
	}

	public Object clone()
	{
		// Every component copied here is cloned and then re-parented with setParent2, so edits
		// made through the copy go to its own objects and not to the original's. The copy also
		// gets a fresh id. saveChanges runs updateReferences on the result right after this.
		Sensor newInstance = (Sensor) super.clone();
		newInstance.id = ++idCounter;
		if (printDebug)
			System.out.println("%GC: Sensor cloned ID: " + newInstance.id);

		newInstance.neverBlockAddressList = (NeverBlockCollection) this.neverBlockAddressList.clone();
		newInstance.neverBlockAddressList.setParent2(newInstance);
		newInstance.deviceLoginProfileList = (UserProfileCollection) this.deviceLoginProfileList.clone();
		newInstance.deviceLoginProfileList.setParent2(newInstance);
		newInstance.blockingDeviceList = (DeviceCollection) this.blockingDeviceList.clone();
		newInstance.blockingDeviceList.setParent2(newInstance);
		newInstance.network = (NetworkSettings) this.network.clone();
		newInstance.network.setParent2(newInstance);
		newInstance.allowedHostList = (NetworkAccessList) this.allowedHostList.clone();
		newInstance.allowedHostList.setParent2(newInstance);
		newInstance.trustedHostList = (TrustedCertificates) this.trustedHostList.clone();
		newInstance.trustedHostList.setParent2(newInstance);
		newInstance.masterBlockingSensorList = (MasterBlockingSensors) this.masterBlockingSensorList.clone();
		newInstance.masterBlockingSensorList.setParent2(newInstance);
		newInstance.autoUpdate = (RemoteCopyConfig) this.autoUpdate.clone();
		newInstance.autoUpdate.setParent2(newInstance);
		newInstance.authorizedKeyList = (UserSshKeys) this.authorizedKeyList.clone();
		newInstance.authorizedKeyList.setParent2(newInstance);
		newInstance.knownHostKeyList = (com.cisco.idscommon.data.config.SshKnownHosts) this.knownHostKeyList.clone();
		newInstance.knownHostKeyList.setParent2(newInstance);
		newInstance.time = (com.cisco.idscommon.data.config.HostTimeSettings) this.time.clone();
		newInstance.time.setParent2(newInstance);
		newInstance.userList = (com.cisco.idscommon.data.config.UserAccounts) this.userList.clone();
		newInstance.userList.setParent2(newInstance);
		newInstance.interfaceConfigList = (PhysicalInterfaceConfig) this.interfaceConfigList.clone();
		newInstance.interfaceConfigList.setParent2(newInstance);
		newInstance.interfacePairList = (InlineInterfaceConfig) this.interfacePairList.clone();
		newInstance.interfacePairList.setParent2(newInstance);
		newInstance.inlineVlanPairList = (InterfaceManager) this.inlineVlanPairList.clone();
		newInstance.inlineVlanPairList.setParent2(newInstance);
		newInstance.bypassObject = (BypassModeConfig) this.bypassObject.clone();
		newInstance.bypassObject.setParent2(newInstance);
		newInstance.notificationObject = (InterfaceNotificationConfig) this.notificationObject.clone();
		newInstance.notificationObject.setParent2(newInstance);
		newInstance.engineGlobalParamObject = (IpLogging) this.engineGlobalParamObject.clone();
		newInstance.engineGlobalParamObject.setParent2(newInstance);
		newInstance.virtualSensorList = (VirtualSensorConfig2) this.virtualSensorList.clone();
		newInstance.virtualSensorList.setParent2(newInstance);
		newInstance.eventActionFilterList = (GlobalFilters) this.eventActionFilterList.clone();
		newInstance.eventActionFilterList.setParent2(newInstance);
		newInstance.eventOverrideList = (GlobalOverrides) this.eventOverrideList.clone();
		newInstance.eventOverrideList.setParent2(newInstance);
		newInstance.eventRiskList = (com.cisco.idscommon.data.eventaction.TargetValueList) this.eventRiskList.clone();
		newInstance.eventRiskList.setParent2(newInstance);
		newInstance.eventUserVariableList = (VariableList) this.eventUserVariableList.clone();
		newInstance.eventUserVariableList.setParent2(newInstance);
		newInstance.eventRuleGeneralObject = (GeneralSettings) this.eventRuleGeneralObject.clone();
		newInstance.eventRuleGeneralObject.setParent2(newInstance);
		newInstance.sigUserVariableList = (VariableList) this.sigUserVariableList.clone();
		newInstance.sigUserVariableList.setParent2(newInstance);
		newInstance.sigConfigCollection = (SignatureConfig) this.sigConfigCollection.clone();
		newInstance.sigConfigCollection.setParent2(newInstance);
		newInstance.sigOtherObject = (SignatureObject) this.sigOtherObject.clone();
		newInstance.sigOtherObject.setParent2(newInstance);
		newInstance.snmpConfigObject = (NotificationConfig) this.snmpConfigObject.clone();
		newInstance.snmpConfigObject.setParent2(newInstance);
		newInstance.snmpTrapDestinationsList = (TrapDestinationList) this.snmpTrapDestinationsList.clone();
		newInstance.snmpTrapDestinationsList.setParent2(newInstance);
		
		return newInstance;
	}

	/**
	 * Only adds the debug line. The superclass finalizer still runs first.
	 */
	public void finalize() throws Throwable
	{
		super.finalize();
		if (printDebug)
			System.out.println("%GC: Sensor destroyed ID: " + id);
	}

	public boolean isBackup()
	{
		return backup;
	}

	public void updateReferences()
	{
		// Forwards to the same components that clone() copies, in the same order.
		super.updateReferences();

		this.neverBlockAddressList.updateReferences();
		this.deviceLoginProfileList.updateReferences();
		this.blockingDeviceList.updateReferences();
		this.network.updateReferences();
		this.allowedHostList.updateReferences();
		this.trustedHostList.updateReferences();
		this.masterBlockingSensorList.updateReferences();
		this.autoUpdate.updateReferences();
		this.authorizedKeyList.updateReferences();
		this.knownHostKeyList.updateReferences();
		this.time.updateReferences();
		this.userList.updateReferences();
		this.interfaceConfigList.updateReferences();
		this.interfacePairList.updateReferences();
		this.inlineVlanPairList.updateReferences();
		this.bypassObject.updateReferences();
		this.notificationObject.updateReferences();
		this.engineGlobalParamObject.updateReferences();
		this.virtualSensorList.updateReferences();
		this.eventActionFilterList.updateReferences();
		this.eventOverrideList.updateReferences();
		this.eventRiskList.updateReferences();
		this.eventUserVariableList.updateReferences();
		this.eventRuleGeneralObject.updateReferences();
		this.sigUserVariableList.updateReferences();
		this.sigConfigCollection.updateReferences();
		this.sigOtherObject.updateReferences();
		this.snmpConfigObject.updateReferences();
		this.snmpTrapDestinationsList.updateReferences();
	}

	public void resetModified()
	{
		// saveChanges calls this on both the working sensor and its new backup, so both start with
		// no pending change.
		super.resetModified();

		this.neverBlockAddressList.resetModified();
		this.deviceLoginProfileList.resetModified();
		this.blockingDeviceList.resetModified();
		this.network.resetModified();
		this.allowedHostList.resetModified();
		this.trustedHostList.resetModified();
		this.masterBlockingSensorList.resetModified();
		this.autoUpdate.resetModified();
		this.authorizedKeyList.resetModified();
		this.knownHostKeyList.resetModified();
		this.time.resetModified();
		this.userList.resetModified();
		this.interfaceConfigList.resetModified();
		this.interfacePairList.resetModified();
		this.inlineVlanPairList.resetModified();
		this.bypassObject.resetModified();
		this.notificationObject.resetModified();
		this.engineGlobalParamObject.resetModified();
		this.virtualSensorList.resetModified();
		this.eventActionFilterList.resetModified();
		this.eventOverrideList.resetModified();
		this.eventRiskList.resetModified();
		this.eventUserVariableList.resetModified();
		this.eventRuleGeneralObject.resetModified();
		this.sigUserVariableList.resetModified();
		this.sigConfigCollection.resetModified();
		this.sigOtherObject.resetModified();
		this.snmpConfigObject.resetModified();
		this.snmpTrapDestinationsList.resetModified();
	}

	/**
	 * Parse the entire sensor configuration
	 */
	public void parse() throws Exception
	{
		// Cleared first so that a fresh load never carries a pending restore-defaults request.
		restoreDefaults = false;

		// General settings are read before any component parses.
		this.loadGeneralSettings();
		this.neverBlockAddressList.parse();
		this.deviceLoginProfileList.parse();
		this.blockingDeviceList.parse();
		this.deviceTypeMap.parse();
		this.network.parse();
		this.allowedHostList.parse();
		this.trustedHostList.parse();
		this.masterBlockingSensorList.parse();
		this.autoUpdate.parse();
		this.authorizedKeyList.parse();
		this.knownHostKeyList.parse();
		this.time.parse();
		this.userList.parse();
		// The parent is set only for the parse call and reset to null right after, so these
		// holders stay detached between loads.
		this.interfaceConfigTypes.setParent2(this);
		this.interfaceConfigTypes.parse();
		this.interfaceConfigTypes.setParent2(null);
		this.interfaceConfigList.parse();
		this.interfacePairList.parse();
		this.inlineVlanPairList.parse();
		this.bypassObject.parse();
		this.notificationObject.parse();
		this.analysisEngineTypes.setParent2(this);
		this.analysisEngineTypes.parse();
		this.analysisEngineTypes.setParent2(null);
		this.engineGlobalParamObject.parse();
		this.virtualSensorList.parse();
		this.eventActionTypes.setParent2(this);
		this.eventActionTypes.parse();
		this.eventActionTypes.setParent2(null);
		this.eventActionFilterList.parse();
		this.eventOverrideList.parse();
		this.eventRiskList.parse();
		this.eventUserVariableList.parse();
		this.eventRuleGeneralObject.parse();
		// The category hash is refreshed with execute() at this point, just before the
		// signature-definition variables and config are parsed.
		this.sigOtherCatHash.execute();
		this.sigUserVariableList.parse();
		this.sigConfigCollection.parse();
		this.sigOtherObject.parse();
		this.snmpConfigObject.parse();
		this.snmpTrapDestinationsList.parse();
	}

	/**
	 * Deltas for a sensor are produced only by the no-argument generateDelta. Both of these
	 * overloads always throw.
	 */
	public void generateDelete()
	{
		throw new IllegalArgumentException();
	}

	public void generateDelta(IDSObject previous)
	{
		throw new IllegalArgumentException();
	}

	public Vector generateDelta() throws Exception
	{
        // A backup, or a sensor with no snapshot to compare against, has nothing to send. Null
        // signals that no request is needed.
        if ( isBackup()
            || (backupSensor == null))
		{
			return null;
		}

		// Setters that store an unchanged value do not mark the sensor modified, so in that case
		// no documents are built.
		if (!this.isModified())
		{
			return null;
		}

		// When restoring defaults, comparisons with the backup are skipped because
		// collectChangedDocuments resets the managers instead. Otherwise each listed component is
		// handed its counterpart from the backup.
		if (!restoreDefaults)
		{
			// Runs before the component deltas, and also produces the notification-config delta.
			this.saveGeneralSettings();
			this.neverBlockAddressList.generateDelta(this.backupSensor.neverBlockAddressList);
	        this.deviceLoginProfileList.generateDelta(this.backupSensor.deviceLoginProfileList);
			this.blockingDeviceList.generateDelta(this.backupSensor.blockingDeviceList);
			this.network.generateDelta(this.backupSensor.network);
			this.allowedHostList.generateDelta(this.backupSensor.allowedHostList);
			this.trustedHostList.generateDelta(this.backupSensor.trustedHostList);
			this.masterBlockingSensorList.generateDelta(this.backupSensor.masterBlockingSensorList);
			this.autoUpdate.generateDelta(this.backupSensor.autoUpdate);
			this.authorizedKeyList.generateDelta(this.backupSensor.authorizedKeyList);
			this.knownHostKeyList.generateDelta(this.backupSensor.knownHostKeyList);
			this.time.generateDelta(this.backupSensor.time);
			this.userList.generateDelta(this.backupSensor.userList);
			this.snmpTrapDestinationsList.generateDelta(this.backupSensor.snmpTrapDestinationsList);
		}

		// Only documents that a manager actually builds are returned; see collectChangedDocuments.
		return this.collectChangedDocuments();
	}

    /**
     * Calls commit() on each component's ConfigManager and then re-parses sigOtherObject. A
     * failing component does not stop the others. The first exception is printed and not
     * rethrown.
     */
    public void discardIdconfChanges()
    {
        // Keeps only the first exception. The hashtable gives no fixed order, so which component
        // counts as first can vary from run to run.
        Exception failure = null;
        for (  Enumeration en = this.idconfHashtable.elements(); en.hasMoreElements();  )
        {
            ComponentIdconf component = (ComponentIdconf)en.nextElement();
            try
            {
                component.getIdconf().commit();
            }
            catch (Exception e)
            {
                if (failure == null)
                    failure = e;
            }
        }

        try
        {
            // Re-parsed after the commits, so it reads whatever state the managers are in once
            // commit has run on each.
            this.sigOtherObject.parse();
        }
        catch (Exception e)
        {
            if (failure == null)
                failure = e;
        }

        if (failure != null)
        {
            System.out.println("Cannot discard the changes in Idconf.\n" + failure.getMessage());
        }
    }       
        
    
	public Sensor discardChanges()
	{
		// A backup never replaces itself.
		if (backup)
			return null;

		// An unmodified sensor is returned as is, and its managers are not touched.
		if (!isModified())
			return this;

        // Runs before the backup check, so the managers are committed even when the call then
        // throws for lack of a backup.
        this.discardIdconfChanges();
        
		// Without a snapshot there is nothing to return to.
		if (backupSensor == null)
			throw new IllegalArgumentException();

		// The backup is promoted to working sensor. saveChanges gives it a fresh backup of its
		// own, so callers must swap their reference to the returned object. For example, A with
		// backup B returns B, and B's backupSensor is then a new copy of B.
		backupSensor.backup = false;
		backupSensor.saveChanges();
		return backupSensor;
	}

	public void saveChanges()
	{
		if (isBackup())
			return;

		// Clearing the field first means the old snapshot is no longer reachable from this sensor
		// while the new copy is built.
		backupSensor = null;
		backupSensor = (Sensor)this.clone();
		// updateReferences runs on the copy right after cloning, before it is flagged.
		backupSensor.updateReferences();
		// Only the copy is flagged; this sensor's flag is unchanged.
		backupSensor.backup = true;
		// Both sides are cleared so that the next isModified() reflects edits made after this
		// save.
		resetModified();
		backupSensor.resetModified();
	}

	private void createIdconfComponents()
	{
		// Creates one holder per entry in IDCONF_COMPONENT_NAMES, so the table holds twelve
		// entries keyed by those names.
		for (int index = 0; index < IDCONF_COMPONENT_NAMES.length; index++) 
		{
			ComponentIdconf component = new ComponentIdconf(IDCONF_COMPONENT_NAMES[index]);
			// Only the holder named "host" is marked as host.
			component.setHost(IDCONF_COMPONENT_NAMES[index].equals(HOST_CONFIG_IDCONF));
			this.putComponentIdconf(IDCONF_COMPONENT_NAMES[index], component);
		}
	}
	
	/** Loads the general settings from NAC_IDCONF */
	private void loadGeneralSettings()
	{
		ConfigManager nacIdconf = this.getComponentIdconf(NAC_IDCONF);

		// Case-insensitive, so "TRUE" becomes true and any other text, "yes" included, becomes
		// false. A missing item for any of the first seven keys ends in a NullPointerException.
		enableBlocking = ((VariableItem) (nacIdconf.getWorkingRoot().findItem(BLOCK_ENABLE_KEY))).getValue().equalsIgnoreCase("true");
		logAllBlockEventsAndErrors = ((VariableItem) (nacIdconf.getWorkingRoot().findItem(LOG_ALL_BLOCK_EVENTS_KEY))).getValue().equalsIgnoreCase("true");
		enableNVRAMWrite = ((VariableItem) (nacIdconf.getWorkingRoot().findItem(ENABLE_NVRAM_WRITE_KEY))).getValue().equalsIgnoreCase("true");
		enableACLLogging = ((VariableItem) (nacIdconf.getWorkingRoot().findItem(ENABLE_ACL_LOGGING_KEY))).getValue().equalsIgnoreCase("true");
		blockSensorIP = ((VariableItem) (nacIdconf.getWorkingRoot().findItem(ALLOW_SENSOR_BLOCK_KEY))).getValue().equalsIgnoreCase("true");
		// Integer.parseInt throws NumberFormatException if the stored text is not a decimal
		// integer.
		maximumBlockEntries = Integer.parseInt(((VariableItem) (nacIdconf.getWorkingRoot().findItem(BLOCK_MAX_ENTRIES_KEY))).getValue());
		maximumInterfaces = Integer.parseInt(((VariableItem) (nacIdconf.getWorkingRoot().findItem(MAX_INTERFACES_KEY))).getValue());

		// The rate-limit item is the one optional key. When it is absent, maximumRateLimits keeps
		// whatever value it held before.
		VariableItem tempItem = (VariableItem) (nacIdconf.getWorkingRoot().findItem(RATE_LIMIT_MAX_ENTRIES_KEY));
		if (tempItem != null)
		{
			maximumRateLimits = Integer.parseInt(tempItem.getValue());
			rateLimitSupported = true;
		}
		else
		{
			rateLimitSupported = false;
		}
	}

	/**
	 * Writes changed general settings into the NAC_IDCONF instance and
	 * generates the delta of the SNMP configuration.
	 */
	private void saveGeneralSettings() throws Exception
	{
		// Reads backupSensor fields throughout, so a backup must exist. generateDelta checks this
		// before calling.
		ConfigManager nacIdconf = this.getComponentIdconf(NAC_IDCONF);

		// Only values that differ from the backup are written. For example, a maximum of 250
		// blocks against a backup of 100 stores the text "250", while equal values leave the item
		// untouched.
		if (enableBlocking != backupSensor.enableBlocking)
			((VariableItem) (nacIdconf.getWorkingRoot().findItem(BLOCK_ENABLE_KEY))).setValue(enableBlocking ? "true" : "false");

		if (logAllBlockEventsAndErrors != backupSensor.logAllBlockEventsAndErrors)
			((VariableItem) (nacIdconf.getWorkingRoot().findItem(LOG_ALL_BLOCK_EVENTS_KEY))).setValue(logAllBlockEventsAndErrors ? "true" : "false");

		if (enableNVRAMWrite != backupSensor.enableNVRAMWrite)
			((VariableItem) (nacIdconf.getWorkingRoot().findItem(ENABLE_NVRAM_WRITE_KEY))).setValue(enableNVRAMWrite ? "true" : "false");

		if (enableACLLogging != backupSensor.enableACLLogging)
			((VariableItem) (nacIdconf.getWorkingRoot().findItem(ENABLE_ACL_LOGGING_KEY))).setValue(enableACLLogging ? "true" : "false");

		if (blockSensorIP != backupSensor.blockSensorIP)
			((VariableItem) (nacIdconf.getWorkingRoot().findItem(ALLOW_SENSOR_BLOCK_KEY))).setValue(blockSensorIP ? "true" : "false");

		if (maximumBlockEntries != backupSensor.maximumBlockEntries)
			((VariableItem) (nacIdconf.getWorkingRoot().findItem(BLOCK_MAX_ENTRIES_KEY))).setValue(Integer.toString(maximumBlockEntries));

		if (maximumInterfaces != backupSensor.maximumInterfaces)
			((VariableItem) (nacIdconf.getWorkingRoot().findItem(MAX_INTERFACES_KEY))).setValue(Integer.toString(maximumInterfaces));

		// When rate limiting is unsupported the item may not exist, so it is neither compared nor
		// written.
		if (rateLimitSupported)
		{
			if (maximumRateLimits != backupSensor.maximumRateLimits)
				((VariableItem) (nacIdconf.getWorkingRoot().findItem(RATE_LIMIT_MAX_ENTRIES_KEY))).setValue(Integer.toString(maximumRateLimits));
		}
		
        // The notification-config delta is generated only when equals reports a difference from
        // the backup's object.
        if (!this.snmpConfigObject.equals(backupSensor.snmpConfigObject))
            this.snmpConfigObject.generateDelta(backupSensor.snmpConfigObject);
	}

	/**
	 * Gathers up all the changed configuration edit requests in Idconf and
	 * returns them in a vector. It only collects those that have changed.
	 */
	private Vector collectChangedDocuments() throws Exception
	{
		// Capacity is one slot per component name, so twelve.
		Vector result = new Vector(IDCONF_COMPONENT_NAMES.length);

		// Each holder's manager must be set; getIdconf returns the field as is.
		for (Enumeration en = idconfHashtable.elements(); en.hasMoreElements();)
		{
			ComponentIdconf component = (ComponentIdconf) en.nextElement();
			ConfigManager idconf = component.getIdconf();
			
			// If this is a request to restore defaults then
			if (restoreDefaults)
			{
				// Skip the user account component
				if (component.getName().equals(USER_ACCT_IDCONF))
					continue;
				else
					idconf.resetToDefaults();
			}

			// A null result means the manager has nothing to send, and then the holder keeps its
			// previous document and restore flag.
			Document doc = idconf.buildEditRequest();
			if (doc != null)
			{
				result.add(doc);
				
				// The holder records the document it sent and whether it was built as a defaults
				// restore.
				component.setRestoreFlag(restoreDefaults);
				component.setDocument(doc);
			}
		}

		// An empty result becomes null, so callers test for null rather than for size zero.
		return (result.size() > 0 ? result : null);
	}

	public ConfigManager getComponentIdconf(String componentName)
	{
		// Returns null both for an unknown name and for a holder whose manager was never set.
		ComponentIdconf value = (ComponentIdconf) idconfHashtable.get(componentName);
		return (value != null ? value.idconf : null);
	}

	private void putComponentIdconf(String key, ComponentIdconf value)
	{
		idconfHashtable.put(key, value);
	}
	
	public void setComponentTLSChanged(String componentName, int tlsChangeState)
	{
		// An unknown name throws IllegalArgumentException. An out-of-range state is rejected by
		// setTlsChangeState.
		ComponentIdconf component = (ComponentIdconf) idconfHashtable.get(componentName);
		if (component != null)
			component.setTlsChangeState(tlsChangeState);
		else
			throw new IllegalArgumentException();
	}
	
	public Hashtable getIdconfHashtable()
	{
		// Returns the sensor's own table, not a copy, so changes made by callers affect this
		// sensor.
		return idconfHashtable;
	}

	/*****************************************************************************************
	 * Properties accessors
	 *****************************************************************************************/
	public boolean isEnableBlocking()
	{
		return enableBlocking;
	}

	public void setEnableBlocking(boolean value)
	{
		// Only a real change calls propagateModified, so storing the current value leaves
		// isModified as it was. Every setter below follows the same pattern.
		if (enableBlocking != value)
		{
			enableBlocking = value;
			propagateModified();
		}
	}

	public boolean isLogAllBlockEventsAndErrors()
	{
		return logAllBlockEventsAndErrors;
	}

	public void setLogAllBlockEventsAndErrors(boolean value)
	{
		if (logAllBlockEventsAndErrors != value)
		{
			logAllBlockEventsAndErrors = value;
			propagateModified();
		}
	}

	public boolean isEnableNVRAMWrite()
	{
		return enableNVRAMWrite;
	}

	public void setEnableNVRAMWrite(boolean value)
	{
		if (enableNVRAMWrite != value)
		{
			enableNVRAMWrite = value;
			propagateModified();
		}
	}

	public boolean isEnableACLLogging()
	{
		return enableACLLogging;
	}

	public void setEnableACLLogging(boolean value)
	{
		if (enableACLLogging != value)
		{
			enableACLLogging = value;
			propagateModified();
		}
	}

	public boolean isBlockSensorIP()
	{
		return blockSensorIP;
	}

	public void setBlockSensorIP(boolean value)
	{
		if (blockSensorIP != value)
		{
			blockSensorIP = value;
			propagateModified();
		}
	}

	public int getMaximumBlockEntries()
	{
		return maximumBlockEntries;
	}

	public void setMaximumBlockEntries(int value)
	{
		if (maximumBlockEntries != value)
		{
			maximumBlockEntries = value;
			propagateModified();
		}
	}

	public String validateMaximumBlockEntries(int value)
	{
		// Checks the candidate against the item's own type rules without storing it. The result is
		// null when valid; otherwise it is the messages joined by validateExceptionToString.
		Vector exceptions = ((VariableItem) getComponentIdconf(NAC_IDCONF).getWorkingRoot().findItem(BLOCK_MAX_ENTRIES_KEY)).validateValue(Integer.toString(value));
		return (exceptions.size() != 0 ? Sensor.validateExceptionToString(exceptions) : null);
	}

	public int getMaximumInterfaces()
	{
		return maximumInterfaces;
	}

	public void setMaximumInterfaces(int value)
	{
		if (maximumInterfaces != value)
		{
			maximumInterfaces = value;
			propagateModified();
		}
	}

	public String validateMaximumInterfaces(int value)
	{
		Vector exceptions = ((VariableItem) getComponentIdconf(NAC_IDCONF).getWorkingRoot().findItem(MAX_INTERFACES_KEY)).validateValue(Integer.toString(value));
		return (exceptions.size() != 0 ? Sensor.validateExceptionToString(exceptions) : null);
	}

	public int getMaximumRateLimits()
	{
		// Callers must check isRateLimitSupported first; the setter and the validator throw the
		// same way.
		if ( rateLimitSupported == false )
			throw new UnsupportedOperationException();

		return maximumRateLimits;
	}

	public void setMaximumRateLimits(int value)
	{
		if ( rateLimitSupported == false )
			throw new UnsupportedOperationException();

		if (maximumRateLimits != value)
		{
			maximumRateLimits = value;
			propagateModified();
		}
	}
	
	public boolean isRateLimitSupported()
	{
		return rateLimitSupported;
	}

	public String validateMaximumRateLimits(int value)
	{
		if ( rateLimitSupported == false )
			throw new UnsupportedOperationException();

		Vector exceptions = ((VariableItem) getComponentIdconf(NAC_IDCONF).getWorkingRoot().findItem(RATE_LIMIT_MAX_ENTRIES_KEY)).validateValue(Integer.toString(value));
		return (exceptions.size() != 0 ? Sensor.validateExceptionToString(exceptions) : null);
	}

	public int getInterfacesCount()
	{
		int count = 0;

		// Counts one for each device of TYPE_MAX, and the size2() of its VLAN or interface block
		// for the other two types. Any other type adds nothing. For example, one MAX device, a
		// VLAN device with 3 entries and an interface device with 2 give 1 + 3 + 2 = 6.
		for (Enumeration en = blockingDeviceList.elements(); en.hasMoreElements();)
		{
			DeviceConfig userDevice = (DeviceConfig) en.nextElement();
			if (userDevice.getType() == DeviceConfig.TYPE_MAX)
				count += 1;
			else if (userDevice.getType() == DeviceConfig.TYPE_VLANS)
				count += userDevice.getVlanBlock().size2();
			else if (userDevice.getType() == DeviceConfig.TYPE_INTERFACES)
				count += userDevice.getInterfaceBlock().size2();
		}

		return count;
	}

	public int getDeviceCount()
	{
		return blockingDeviceList.size2();
	}

	public NeverBlockCollection getNeverBlockAddressList()
	{
		return neverBlockAddressList;
	}

	public UserProfileCollection getDeviceLoginProfileList()
	{
		return deviceLoginProfileList;
	}

	public DeviceCollection getBlockingDeviceList()
	{
		return blockingDeviceList;
	}

	public DeviceTypeMap getDeviceTypeMap()
	{
		return deviceTypeMap;
	}

	public NetworkSettings getNetwork()
	{
		return network;
	}

	public NetworkAccessList getAllowedHostList()
	{
		return allowedHostList;
	}

	public TrustedCertificates getTrustedHostList()
	{
		return trustedHostList;
	}

	public MasterBlockingSensors getMasterBlockingSensorList()
	{
		return masterBlockingSensorList;
	}

	public RemoteCopyConfig getAutoUpdate()
	{
		return autoUpdate;
	}

	public UserSshKeys getAuthorizedKeyList()
	{
		return authorizedKeyList;
	}

	public com.cisco.idscommon.data.config.SshKnownHosts getKnownHostKeyList()
	{
		return knownHostKeyList;
	}

	public com.cisco.idscommon.data.config.HostTimeSettings getTime()
	{
		return time;
	}

	public com.cisco.idscommon.data.config.UserAccounts getUserList()
	{
		return userList;
	}

	public com.cisco.idscommon.data.eventaction.GlobalOverrides getEventOverrideList()
	{
		return eventOverrideList;
	}

	public com.cisco.idscommon.data.eventaction.TargetValueList getEventRiskList()
	{
		return eventRiskList;
	}

	public GlobalFilters getEventActionFilterList()
	{
		return eventActionFilterList;
	}

    public com.cisco.idscommon.data.eventaction.EventActionConfig getEventActionTypes()
    {
		return eventActionTypes;
	}

	public com.cisco.idscommon.data.signature.VariableList getEventUserVariableList()
	{
		return eventUserVariableList;
	}

	public GeneralSettings getEventRuleGeneralObject()
	{
		return eventRuleGeneralObject;
	}

    
    public ConnectionSettings getConnectionSettings()
	{
		return connectionSettings;
	}

	public InterfaceSettings getInterfaceConfigTypes()
	{
		return interfaceConfigTypes;
	}

	public PhysicalInterfaceConfig getInterfaceConfigList()
	{
		return interfaceConfigList;
	}

	public InlineInterfaceConfig getInterfacePairList()
	{
		return interfacePairList;
	}

	public InterfaceManager getInlineVlanPairList()
	{
		return inlineVlanPairList;
	}

    public BypassModeConfig getBypassObject()
    {
		return bypassObject;
	}

	public InterfaceNotificationConfig getNotificationObject()
	{
		return notificationObject;
	}

	public IpLoggingConfig getAnalysisEngineTypes()
	{
		return analysisEngineTypes;
	}

    public IpLogging getEngineGlobalParamObject()
    {
		return engineGlobalParamObject;
	}

	public VirtualSensorConfig2 getVirtualSensorList()
	{
		return virtualSensorList;
	}

	public com.cisco.idscommon.data.signature.VariableList getSigUserVariableList()
	{
		return sigUserVariableList;
	}

	public com.cisco.idscommon.data.sigConfig.ConfigContainer getSigConfigCollection()
	{
		return sigConfigCollection;
	}

	public com.cisco.idscommon.data.sigConfig.ConfigWriter getSigOtherCatHash()
	{
		return sigOtherCatHash;
	}

	public SignatureObject getSigOtherObject() {
		return sigOtherObject;
	}

	public void setSigOtherObject(SignatureObject sigOtherObject) {
		this.sigOtherObject = sigOtherObject;
		// The new object's propagateModified marks the change. setSnmpConfigObject below does the
		// same.
		this.sigOtherObject.propagateModified();
	}


	public NotificationConfig getSnmpConfigObject() {
		return snmpConfigObject;
	}

	public void setSnmpConfigObject(NotificationConfig snmpConfigObject) {
		this.snmpConfigObject = snmpConfigObject;
		this.snmpConfigObject.propagateModified();
	}

	public TrapDestinationList getSnmpTrapDestinationsList()
	{
		return snmpTrapDestinationsList;
	}

	public boolean isRestoreDefaults()
	{
		return restoreDefaults;
	}

	public void setRestoreDefaults(boolean value)
	{
		// Only a real change marks the sensor modified. After that, generateDelta resets the
		// managers to defaults instead of sending deltas.
		if (restoreDefaults != value)
		{
			restoreDefaults = value;
			propagateModified();
		}
	}

	public boolean isConnectionLossExpected()
	{
		// True when defaults are being restored, when the host IP differs from the backup's, or
		// when TLS was switched on or off. A backup must exist, because its network settings are
		// read.
		return ( restoreDefaults
				 || !network.getHostIp().sameAddress(backupSensor.network.getHostIp())
				 || network.isTlsEnabled() != backupSensor.network.isTlsEnabled() );
	}

	/** Converts errors from ConfigManagers to a single concatenated string */
	public static String validateExceptionToString(Vector exceptions)
	{
		String ret = "";
		// Each message is followed by a newline, so ["a", "b"] gives "a\nb\n", and an empty vector
		// gives "".
		for (int ii = 0; ii < exceptions.size(); ii++)
			ret += ((com.cisco.idscommon.config.ValidationException) exceptions.get(ii)).getMessage() + "\n";
		return ret;
	}

	/** Converts a validation error thrown by a Typedef's validate() into a string. */
	public static String validateTypedef(BaseType td, String value)
	{
		String error = null;
		try
		{
			// Only a ValidationException is turned into text. The result is null when the value
			// passes, and any other exception propagates to the caller.
			td.validate(value);
		}
		catch (com.cisco.idscommon.config.ValidationException ex)
		{
			error = ex.getMessage();
		}
		return error;
	}

	public boolean isRebootRequired()
	{
		for (Enumeration en = idconfHashtable.elements(); en.hasMoreElements();)
		{
			ComponentIdconf comp = (ComponentIdconf)en.nextElement();
			// True as soon as any component reports REQUIRED. isRebootInProgress applies the same
			// scan to IN_PROGRESS.
			if (comp.getResponseStatus().equals(com.cisco.idscommon.config2.ProcessState.REQUIRED))
				return true;
		}
		return false;
	}

	public boolean isRebootInProgress()
	{
		for (Enumeration en = idconfHashtable.elements(); en.hasMoreElements();)
		{
			ComponentIdconf comp = (ComponentIdconf)en.nextElement();
			if (comp.getResponseStatus().equals(com.cisco.idscommon.config2.ProcessState.IN_PROGRESS))
				return true;
		}
		return false;
	}

	public void resetResponseInfo()
	{
		for (Enumeration en = idconfHashtable.elements(); en.hasMoreElements();)
		{
			ComponentIdconf comp = (ComponentIdconf)en.nextElement();
			// Clearing status and warnings before a new round means the reboot checks and the
			// warning text reflect only responses received after this call.
			comp.setResponseStatus(com.cisco.idscommon.config2.ProcessState.NO_VALUE);
			comp.setWarningMessage(null);
		}
	}

	/** Concatenates the warning messages of all components; null when there are none. */
	public String getNonBenignWarningMessages()
	{
		String msg = "";
		for (Enumeration en = idconfHashtable.elements(); en.hasMoreElements();)
		{
			ComponentIdconf comp = (ComponentIdconf)en.nextElement();
			if (comp.getWarningMessage() != null)
				msg += comp.getWarningMessage();
		}
		// Messages are joined with no separator, in the table's enumeration order.
		return (msg.length() == 0 ? null : msg);
	}

	public static void setPrint(boolean value)
	{
		printDebug = value;
	}

	public static class ComponentIdconf
	{
		/**
		 * One holder per component name. It pairs the name with its ConfigManager and with the
		 * state of the latest request: restore flag, document, response status, warning, TLS
		 * change and listener. Its constructor is private, so holders are created only inside
		 * Sensor.
		 */
		private String                       name;
		private ConfigManager                idconf;
		private boolean                      restoreFlag;
		private boolean                      host;
		/**
		 * The three allowed TLS change states. STATE_TLS_NONE (-1) is the initial value.
		 */
		public static final int              STATE_TLS_NONE     = -1;
		public static final int              STATE_TLS_OFF      = 0;
		public static final int              STATE_TLS_ON       = 1;
		private int                          tlsChangeState     = STATE_TLS_NONE;
		/**
		 * Starts at NO_VALUE, the same value resetResponseInfo restores.
		 */
		private String                       responseStatus     = ProcessState.NO_VALUE;
		private String                       warningMessage;
		private Document                     document;
		private ConfigNode                   listener;

		private ComponentIdconf(String name)
		{
			// A holder always has a name, because the table is keyed by it.
			if (name == null)
				throw new NullPointerException();
			
			this.name = name;
		}

		//USE SYNCHRONIZED WITH THE OBJECT IF USED IN MULTITHREADING ENVIRONMENT
		public String getName()
		{
			return name;
		}

		//USE SYNCHRONIZED WITH THE OBJECT IF USED IN MULTITHREADING ENVIRONMENT
		public ConfigManager getIdconf()
		{
			return idconf;
		}

		//USE SYNCHRONIZED WITH THE OBJECT IF USED IN MULTITHREADING ENVIRONMENT
		public void setIdconf(ConfigManager idconf)
		{
			// Null is rejected, so once a manager is set it can be replaced but never cleared.
			if (idconf == null)
				throw new NullPointerException();
			
			this.idconf = idconf;
		}

		//USE SYNCHRONIZED WITH THE OBJECT IF USED IN MULTITHREADING ENVIRONMENT
		public boolean isRestoreFlag()
		{
			return restoreFlag;
		}

		//USE SYNCHRONIZED WITH THE OBJECT IF USED IN MULTITHREADING ENVIRONMENT
		public void setRestoreFlag(boolean isRestore)
		{
			this.restoreFlag = isRestore;
		}

		//USE SYNCHRONIZED WITH THE OBJECT IF USED IN MULTITHREADING ENVIRONMENT
		public boolean isHost()
		{
			return host;
		}

		//USE SYNCHRONIZED WITH THE OBJECT IF USED IN MULTITHREADING ENVIRONMENT
		public void setHost(boolean host)
		{
			this.host = host;
		}

		public int getTlsChangeState()
		{
			return tlsChangeState;
		}

		public void setTlsChangeState(int tlsChangeState)
		{
			// Accepts only -1, 0 or 1. For example, 2 throws IllegalArgumentException and leaves
			// the stored state unchanged.
			if ( !( ( tlsChangeState == STATE_TLS_NONE ) || ( tlsChangeState == STATE_TLS_OFF ) || (tlsChangeState == STATE_TLS_ON) ) )
				throw new IllegalArgumentException();

			this.tlsChangeState = tlsChangeState;
		}

		public String getResponseStatus()
		{
			return responseStatus;
		}

		public void setResponseStatus(String responseStatus)
		{
			this.responseStatus = responseStatus;
		}

		public String getWarningMessage()
		{
			return warningMessage;
		}

		public void setWarningMessage(String warningMessage)
		{
			this.warningMessage = warningMessage;
		}

		public Document getDocument()
		{
			return document;
		}

		public void setDocument(Document doc)
		{
			this.document = doc;
		}

		public ConfigNode getListener()
		{
			return listener;
		}

		public void setListener(ConfigNode listener)
		{
			this.listener = listener;
		}
	}
    
	public static class ConnectionSettings
	{
		/**
		 * Fixed at construction with no setters. The constructor is private, so only Sensor
		 * creates instances, and null values are kept as given.
		 */
		private String  host;
		private Integer port;
		private Boolean ssl;
		
		private ConnectionSettings(String host, Integer port, Boolean ssl)
		{
			this.host = host;
			this.port = port;
			this.ssl = ssl;
		}

		public String getHost()
		{
			return host;
		}

		public Integer getPort()
		{
			return port;
		}

		public Boolean isSsl()
		{
			return ssl;
		}
	}
}
