package com.cisco.pdm;

import com.cisco.common.time.TimeZones;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.cli.LogStream;
import com.cisco.pdm.cli.Messenger;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.SubCodes;
import com.cisco.pdm.pdmdata.policy.TlsProxySessions;
import com.cisco.pdm.ui.ProgressDialog;
import com.cisco.pdm.ui.MessageDialogs;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Queries a device over its command connection and parses the version,
 * hardware, context/firewall mode, cluster, module and file system
 * information it reports.
 */
public class DeviceChecker {
    
    private Session connection;

    public static final int asdmSessionsCode = SubCodes.SubCode.ASDM_SESSIONS.getCode();
    private String cipSerialNumber;
    private static final String unknownValue = "unknown";
    /**
     * Hardware suffix to be removed
     */
    public static String hardwareSuffix = "-K8";
    private String softwareVersion = unknownValue;
    private String imageFile;
    /**
     * Static, so shared by every instance and by getPlatformType. Codes set here: 1 PIX, 2 FWSM or
     * unrecognised, 3 ASA family, 4 WS-SVC-ASA-SM1, 5 N7K-S, 6 ISA, 7 1783-SAD.
     */
    private static int platformType = 0;
    private String hostname = null;
    private boolean initialized = false;
    private int asdmSessionCount = 0;
    private String asdmVersion;
    private static String cachedAsdmVersion;
    private String hardwareModel;
    private boolean multipleContextMode = false;
    private boolean transparentFirewall = false;
    private Logger log = Logger.getLogger("com.cisco.pdm.headless.startup");  // Initialising the logger.
    private boolean virtualFwAdmin = false;
    private boolean skipTimeZone = false;

    /**
     * A property key for reading "version.prop". Used by
     * {@link #readVersionProperty}.
     */
    public static final String ASDM_VERSION_KEY = "asdm.version";
    public static final String SOFTWARE_LABEL = "Software";
    public static final String MANAGER_LABEL = "Manager";
    public static final String VERSION_LABEL = "Version";
    public static final String UP_LABEL = " up ";
    public static final String SECONDS_UNIT = "sec";
    public static final String MINUTES_UNIT = "min";
    public static final String HOURS_UNIT = "hour";
    public static final String DAYS_UNIT = "day";
    public static final String YEARS_UNIT = "year";
    public static final String SERIAL_NUMBER_LABEL = "Serial Number:";
    public static final String FLASH_LABEL = "Flash";
    public static final String HARDWARE_LABEL = "Hardware:";
    public static final String EXT_LABEL = "Ext:";
    public static final String CIP_SERIAL_LABEL =
	    "CIP Serial Number (used for licensing):";
    public static final String CARD_TYPE_LABEL = "Card Type";
    public static final String MODEL_LABEL = "Model";
    public static final String SERIAL_NO_LABEL = "Serial No";
    public static final String HW_VERSION_LABEL = "Hw Version";
    public static final String FW_VERSION_LABEL = "Fw Version";
    public static final String SW_VERSION_LABEL = "Sw Version";
    public static final String MOD_STATUS_LABEL = "Mod Status";
    public static final String MOD_LABEL = "Mod";
    public static final String STATUS_LABEL = "Status";
    public static final String SSM_APP_NAME_LABEL = "SSM Application Name";
    public static final String SSM_APP_VERSION_LABEL = "SSM Application Version";
    public static final String SSC_APP_NAME_LABEL = "SSC Application Name";
    public static final String SSC_APP_VERSION_LABEL = "SSC Application Version";
    public static final String SSP_APP_NAME_LABEL = "SSP Application Name";
    public static final String SSP_APP_VERSION_LABEL = "SSP Application Version";
    public static final String SSCMP_APP_NAME_LABEL = "SS[CMP] Application Name";
    public static final String SSCMP_APP_VERSION_LABEL = "SS[CMP] Application Version";
    public static final String UNKNOWN_LABEL = "Unknown";
    private static final String ANY_TEXT_PATTERN = ".*";
    public static final String NUMBER_PATTERN = "[0-9]+";
    public static final String ALPHA_PATTERN =
	    "[a-zA-Z]+";
    public static final String NON_SPACE_PATTERN =
	    "[^\\s]+";
    public static final String FLASH_DISK0_PATTERN = "flash|disk0";
    public static final String DISK1_LABEL = "disk1";
    private static final String FLASH_DISK_PATTERN = FLASH_DISK0_PATTERN + "|"
	    + DISK1_LABEL;
    public static final String MOD_LINE_PATTERN = "^Mod" + ANY_TEXT_PATTERN;
    public static final String SEPARATOR_LINE_PATTERN = "^---"
	    + ANY_TEXT_PATTERN;
    public static final String MODULE_ROW_PATTERN = "^\\s*" + "[0-9a-z]+"
	    + ANY_TEXT_PATTERN;
    private static final long NO_VALUE = -1;
    private static final String PRIVILEGE_PREFIX = "Current privilege level : ";
    private static final Pattern PRIVILEGE_PATTERN = Pattern.compile(
	    "Current privilege level : " + "\\s*" +
	    "([0-9]+)", // group 1
	    Pattern.MULTILINE);
    /**
     * Hostname is group 1 and must start the line. Each unit is optional but must appear in the
     * order year, day, hour, min, sec. "\S*" accepts plural or short forms such as "days" or
     * "mins". Because of the "$", any other trailing text stops the match, and parseUptime then
     * records 0.
     */
    private static final Pattern UPTIME_PATTERN = Pattern.compile("^" + "(" + NON_SPACE_PATTERN + ")" + // group 1: hostname
	    "\\s+up" +
	    "(" + "\\s+" + "(" + NUMBER_PATTERN + ")" + // group 3: years
	    "\\s+" + YEARS_UNIT + "\\S*" + ")?" + // rest of year
	    "(" + "\\s+" + "(" + NUMBER_PATTERN + ")" + // group 5: days
	    "\\s+" + DAYS_UNIT + "\\S*" + ")?" + // rest of day
	    "(" + "\\s+" + "(" + NUMBER_PATTERN + ")" + // group 7: hours
	    "\\s+" + HOURS_UNIT + "\\S*" + ")?" + // rest of hour
	    "(" + "\\s+" + "(" + NUMBER_PATTERN + ")" + // group 9: minutes
	    "\\s+" + MINUTES_UNIT + "\\S*" + ")?" + // rest of min
	    "(" + "\\s+" + "(" + NUMBER_PATTERN + ")" + // group 11: seconds
	    "\\s+" + SECONDS_UNIT + "\\S*" + ")?" + // rest of sec
	    "\\s*$", // end
	    Pattern.CASE_INSENSITIVE);

    private static final Pattern CLUSTER_STATUS_PATTERN = Pattern.compile("Cluster " + "\\s*"
            + "(" + NON_SPACE_PATTERN + ")" // group 1:  mode
            + ": " + "\\s*"
            + "(" + ALPHA_PATTERN + ")");   // group 2: status

    private static final Pattern LOCAL_UNIT_PATTERN = Pattern.compile("This is \"" // begins
            + "(" + ANY_TEXT_PATTERN + ")" // group 1
            + "\" in state " + "(" + ALPHA_PATTERN + ')'); // group 2

    private static final Pattern PEER_UNIT_PATTERN = Pattern.compile("Unit \"" // begins
            + "(" + ANY_TEXT_PATTERN + ")" // group 1
            + "\" in state " + "(" + ALPHA_PATTERN + ')'); // group 2


    private static final Pattern LAST_JOIN_PATTERN = Pattern.compile("Last join : " // begins
            + "(" + ANY_TEXT_PATTERN + ")"); // group 1

    private static final String CHANGETO_SYSTEM_CMD = "changeto system";
    private static final String CLUSTER_INTERFACE_CMD = "show cluster interface-mode";
    private static final String CLUSTER_INFO_CMD = "show cluster info";
    private static final String VPN_MODE_CMD = "show run cluster | grep vpn-mode";
    private static final String AAA_CONFIG_CMD = "show run aaa";
    private static final String SHOW_VM_CMD = "show vm";
    private static final String TLS_PROXY_CMD = "tls-proxy maximum-sessions ?";
    public static final int DEFAULT_CODE = 0;

    private static final String MEMORY_PATTERN_TEXT = "^Total Memory:" + "\\s+" // begins
            + '(' + NUMBER_PATTERN // group 1
            + ')' + "\\sbytes\\s\\(" + '(' + NUMBER_PATTERN + ')' // group 2
            + "%\\)";

    private static final Pattern MEMORY_PATTERN = Pattern.compile(MEMORY_PATTERN_TEXT, Pattern.CASE_INSENSITIVE);

    private static final Pattern TILE_PATTERN = Pattern.compile("^Tile: " // begins
            + '(' + NON_SPACE_PATTERN // group 1
            + ')');

    private long uptimeMillis = NO_VALUE;
    private Vector<String> extEntries = null; // "Ext:" lines of show version
    private Vector<String> flashEntries = null; // "Flash" lines of show version
    private String serialNumber = null;
    private String rawHardware = null;
    private String moduleOutput = null;
    private Hashtable<String, Hashtable<String, String>> fileSystemTable;
    public static final int DISK0_INDEX = 0;
    public static final int DISK1_INDEX = 1;
    public static final int THIRD_INDEX = 2;
    public static final int PRIMARY_INDEX = 0;
    public static final int SECONDARY_INDEX = 1;
    private long[][] fileSystemSizes = {
        { // disk0/flash
            NO_VALUE, NO_VALUE
        }, // free, used
        { // disk1
            NO_VALUE, NO_VALUE
        } // free, used
    };
    private String[][] fileSystemNames = {
        { // disk0/flash
            null, null
        },
        { // disk1
            null, null
        }
    };
    private Hashtable<String, Hashtable<String, String>> modulesTable = null; // indexed first by slot then entry (status, serial, etc.)     
    private String rawVersionOutput = "";
    private boolean inConfigSection = false;
    private boolean firewallModeSeen = false;
    public static final String FIREWALL_MODE_LABEL = "Firewall mode:";
    public static final String SECURITY_CONTEXT_LABEL = "Security context mode:";
    private int privilegeLevel = -1;
    private String adminContext = "";
    private static int tlsProxyLimit;

    /**
     * This is the same as calling {@link #DeviceChecker(Session, boolean)}
     * with <code>skipTimeZone=false</code>.
     *
     * @param conn <code>Session</code> object used by this class.
     * @throws CliException declared for the device access.
     * @throws IOException declared for the communication to the firewall.
     */
    public DeviceChecker(Session conn)
	    throws CliException,
	    IOException {
	this(conn, false);
    }

    /**
     * Creates a device checker that uses the given connection.
     *
     * @param conn the Connection object to use
     * @param skipTimeZone If {@code true}, <code>setDefault(TimeZone)</code>
     * would be skipped during initialization.
     *
     * @throws CliException declared for the device access
     * @throws IOException declared for the communication to the firewall
     */
    public DeviceChecker(Session conn, boolean skipTimeZone)
	    throws
	    CliException,
	    IOException {
	connection = conn;
	this.skipTimeZone = skipTimeZone;
	extEntries = new Vector<String>();
	flashEntries = new Vector<String>();
    }
    /**
     * Order matters to the read loop in initialize. Curpriv and asdm session lines come before
     * "show firewall", which stops the session count. "show mode" must set multipleContextMode
     * before the changeto/admin-context lines arrive, or they go unparsed.
     */
    private final String[] showVersionCmds = {
        "show version",
        "show curpriv",
        "perfmon interval 10",
        "show asdm sessions",
        "show firewall",
        "show mode",
        CHANGETO_SYSTEM_CMD,
        "show admin-context"
    };
     
     private static final String FXOS_MODE_LABEL ="Mode is currently set to" ;
     private boolean applianceMode = false;

    /**
     * Initialize device.
     *
     * @throws CliException when the privilege level of the user is
     * below 2
     * @throws IOException when the communication to the device fails
     */
    public void initialize() throws
	     CliException,
	    IOException {

	int numTries = 0;
	Messenger m = null;
	String tmpConfText = "";

	log.error("CLI-PASSTHROUGH-DEBUG Inside doInitialProcessing:");
	System.out.println("CLI-PASSTHROUGH-DEBUG Inside doInitialProcessing:");

	try {
	    numTries = connection.getMaxProtocolVersion();

	    // Only FileNotFoundException is retried. Each retry lowers the connection's own retry
	    // count, and at zero the exception is rethrown. Other IOExceptions leave initialize at
	    // once.
	    while (true) {
		try {
		    m = connection.sendCommand(showVersionCmds);
		    log.error("CLI-PASSTHROUGH-DEBUG Inside doInitialProcessing messenger: "+m);
		    System.out.println("CLI-PASSTHROUGH-DEBUG Inside doInitialProcessing messenger: "+m);
		    break;
		} catch (FileNotFoundException e) {
		    // retry while tries are left
		    if (numTries > 0) {
			numTries--;
			connection.setProtocolVersion(numTries);
		    } else {
			throw e;
		    }
		}
	    }

	    m.waitForReply();

	} catch (CliException d) {

	    // On failed authorization, defaults are filled in and the object is marked initialized,
	    // without any output being parsed.
	    hostname = Log.getDefaultHostname();
	    softwareVersion = Firewall.getDefaultSoftwareVersion();
	    platformType = Firewall.getDefaultPlatformType();

	    initialized = true;
	    if (m != null) {
		m.close();
	    }

	    MessageDialogs.showMessage("Error", "Problem ocuured while launching device manager due to Command authorization failed."
		    + "", 2);

	    //debug
	    log.error("CLI-PASSTHROUGH-DEBUG Inside doInitialProcessing messenger: " + d.getMessage());
	    d.printStackTrace();

	    return;

	}

	initialized = true;

	String str;
	// Until a line starting with "Configuration" is seen (that line included), all output is show
	// version text. After it, lines are sorted into session headers, session rows or mode lines.
	while (true) {
	    try {
		str = m.readLine();
	    } catch (IOException e) {
		break;
	    }
	    if (str == null) {
		break;
	    }

	    if ((str.startsWith(FIREWALL_MODE_LABEL)) || (str.startsWith(SECURITY_CONTEXT_LABEL))) {
		firewallModeSeen = true;
		log.debug("CLI-PASSTHROUGH-DEBUG Inside doInitialProcessing beginFirewallMode: " + firewallModeSeen);

	    }
	    //show version
	    if (!inConfigSection) {
		rawVersionOutput = rawVersionOutput + str + '\n';
	    } else if (inConfigSection && isSessionHeader(str)) {
		// Only these header lines reach tmpConfText, and parsePrivilegeLevel reads the level from
		// them after the loop.
		Log.sessionText = Log.sessionText + str + '\n';
		tmpConfText = tmpConfText + (str + '\n');
	    } //show asdm sessions	    
	    else if (inConfigSection && !firewallModeSeen && isNumeric(str)) {
		// Each line whose first token is an integer counts as one ASDM session, until the first
		// "Firewall mode:" or "Security context mode:" line.
		asdmSessionCount++;
	    } else {
		//show mode
		int modeIndex = str.indexOf(SECURITY_CONTEXT_LABEL);
		if (modeIndex >= 0) // is multicontext mode
		{
		    // Skips one character after the label and compares the rest ignoring case. Any value
		    // but "multiple" leaves single mode.
		    if (str.substring(modeIndex + SECURITY_CONTEXT_LABEL.length() + 1, str.length()).trim().equalsIgnoreCase("multiple")) {
			multipleContextMode = true;
		    }
		    Log.info("Multiple firewall mode = " + multipleContextMode);
		} //show firewall
		else if ((modeIndex = str.indexOf(FIREWALL_MODE_LABEL)) >= 0) {
		    parseFirewallMode(str);
		} else if (multipleContextMode) //show admin-context
		{
		    // Every other line reaching here in multiple mode goes to parseAdminContext, so the
		    // last such line decides virtualFwAdmin.
		    parseAdminContext(str);
		}
	    }

	    if (str.startsWith("Configuration")) {
		inConfigSection = true;
	    }
	}

	try {
	    m.close();
	} catch (IOException e1) {
	    e1.printStackTrace();
	}

	//get software version
	parseShowVersion(rawVersionOutput);
	//get privilege level
	parsePrivilegeLevel(tmpConfText);

	// A level of -1 (no curpriv line found) is let through; only levels 0 and 1 are refused.
	if (getPrivilegeLevel() == 0 || getPrivilegeLevel() == 1) {
	    throw new CliException("You are unable to access ASDM with privilege level "
		    + getPrivilegeLevel() + ".  A minimum of privilege level 2 is required to access ASDM.");
	}

	Log.showVersionText = rawVersionOutput; //saving the show version to Log for later
	Log.info("# of existing asdm sessions = " + asdmSessionCount);

	// Modules are only queried when the model is not already known and the platform is not 2.
	// Connection and privilege failures are ignored so initialization continues.
	if (Firewall.isKnownModel(getHardwareModel()) || platformType == 2) {
	    // hardware model is known from the regular cli scan,
	    // no need to load the modules
	} else {
	    try {
		loadModules();
	    } catch (ConnectException ce) {
	    } catch (CliException pe) {
	    }
	}

	// The file system table is the module table on platform 3 and null on every other platform.
	fileSystemTable = (platformType == 3)
		? modulesTable : null;

	//check the cluster interface-mode to display the rxBps
	loadClusterDetails();

	// Remember the local time zone, then switch the default to UTC.
	if (!skipTimeZone) {
	    // Must be read before setDefault below, or the saved original would already be UTC.
	    TimeZones.setOriginalDefault(TimeZone.getDefault());
	    TimeZone tz = new SimpleTimeZone(0, "UTC");
	    TimeZone.setDefault(tz);
	}

	// read admin-context
	if (multipleContextMode && adminContext.length() == 0) {
	    // Only queried when show admin-context gave no name during the read loop.
	    readAdminContextName();
	}
	// Load TlsProxy limit
	loadTlsProxyLimit();

	//Fxos mode loading
	if (Firewall.lookupNamedModelId(getHardwareModel()) != -1) {
	    // Named models ask the device for FXOS mode. Family and series models below are set to
	    // appliance mode without asking.
	    detectFxosMode();
	    loadTimeZones();
	}
	if ((Firewall.lookupFamilyModelId(getHardwareModel()) != -1)|| (Firewall.lookupSeriesModelId(getHardwareModel()) != -1)) {
	    applianceMode = true;
            Log.setApplianceMode(applianceMode);
	    loadTimeZones();
	}
    }
    
    /**
     * Reads the FXOS mode and records whether the device runs in appliance mode.
     */
private void detectFxosMode() {
        
        try 
        {
            Object fxosMessenger=null;
            String fxosModeCmd[] = new String[1];
            fxosModeCmd[0]="show fxos mode";
             
            Messenger messenger = connection.sendCommand(fxosModeCmd);
            try {
            messenger.waitForReply();
            
             String st;
            while ((st =messenger.readLine()) != null)
            {
                 
                  if (st.startsWith(FXOS_MODE_LABEL)) 
                  {
                    int modeIndex = st.indexOf(FXOS_MODE_LABEL);
                    // Skips one character after the label. Only "appliance", in any case, counts
                    // as appliance mode; any other value clears it.
                    if (st.substring(modeIndex + FXOS_MODE_LABEL.length() + 1, st.length()).trim().equalsIgnoreCase("appliance")) 
                    {
                       applianceMode = true;
                       Log.info("Detected FXOS mode as Appliance");
                    }
                    else
                    {
                        applianceMode = false;
                        Log.info("Detected FXOS mode as Non Appliance");
                    }
                    Log.setApplianceMode(applianceMode);
                 
                  } 
                 
            }
         
            } finally {
                Session.closeQuietly(messenger);
            }
        }
        catch (CliException d)
        {
            log.debug("No Privilege Exception::"+d.getMessage());
        }
        catch (Exception e) 
        { 
             e.printStackTrace();
	     log.debug("Exception::"+e.getMessage());
        }
}
    
    /**
     * Collects the time zone names offered by "clock timezone ?".
     */
private void loadTimeZones() {        
        try 
        {
            Object fimezoneMessenger=null;
            String timezoneCmd = "clock timezone ?";
             
            String clockTimezoneCmd[] ; 
                                                        
            // In multiple context mode the query must run from the system context.
            if(multipleContextMode)
            {
                clockTimezoneCmd = new String[]{CHANGETO_SYSTEM_CMD , timezoneCmd};
            }
            else 
            {
               clockTimezoneCmd = new String[]{timezoneCmd};
            }
             
            Messenger messenger  = connection.sendCommand(clockTimezoneCmd);
            try {
            messenger.waitForReply();
            
	    String dataLine;
	    while ((dataLine = messenger.readLine()) != null) 
            {
                if(!dataLine.isEmpty() //Ignore empty lines
                  // skip the help header line
		  && !dataLine.startsWith("configure mode commands/options"))
                {
		    // Names are added to the shared TimeZones list on every call.
		    TimeZones.zoneNames.add(dataLine.trim());
                }
	     } 
             
            } finally {
                Session.closeQuietly(messenger);
            }
        } catch (CliException d) {
            log.debug("No Privilege Exception::"+d.getMessage());
        }
        catch (Exception e) { 
            e.printStackTrace();
	     log.debug("Exception::"+e.getMessage());
        }
     
    }

    /**
     * Read name of the primary admin-context from "show context" output.
     */
    private void readAdminContextName() {
	String line;
	Messenger m = null;
	try {
	    m = connection.sendCommand("show context");

	    if ((line = m.readLine()) != null
		    && line.startsWith("Context Name")) {
		if ((line = m.readLine()) != null) {
		    // The name is taken from the second character up to the first space after it. For
		    // example, "*admin  x" gives "admin". i >= 2 keeps an empty name out.
		    int i = line.indexOf(' ', 1);
		    if (i >= 2) {
			adminContext = line.substring(1, i);
		    }
		}
	    }

	} catch (Exception ignored) {
	} finally {
	    Session.closeQuietly(m);
	}
    }

    /**
     * Load asdm banner message.
     *
     * @return banner message, or null if it could not be opened
     */
    public String readBanner() {

	Messenger m = null;
	LogStream resultStream = null;
	String banner = "";

	try {
	    resultStream = connection.openReader("asdm_banner");
	} catch (IOException e) {
	    // Null means the stream could not be opened; a banner with no lines gives "".
	    return null;
	}

	String str;
	while (true) {
	    try {
		str = resultStream.readLine();
	    } catch (IOException e) {
		break;
	    }
	    if (str == null) {
		break;
	    }

	    banner = banner + str + '\n';
	}

	try {
	    resultStream.close();
	} catch (IOException e1) {
	    e1.printStackTrace();
	}

	return banner;
    }

    /**
     * Returns the module table on ASA devices, otherwise null.
     */
    public Hashtable<String, Hashtable<String, String>> getFileSystemTable() {
	return (fileSystemTable);
    }

    /**
     * Loads module information. Output of the "show module" command is saved as
     * moduleOutput and parsed using the parseModules method.
     *
     * @throws CliException thrown when show module failed
     * authorization for the user
     */
    public void loadModules()
	    throws
	    CliException, ConnectException {
	String str = null;
	// Reset before each parse, so a module type is reported only if this output names one.
	AsdmDeviceUtils.setContextType(0);

	final String[] cmd = {
	    "show module"
	};
	Messenger m = null;
	StringBuffer outputBuffer = new StringBuffer();
	try {
	    m = this.connection.sendCommand(cmd);
	    m.waitForReply();
	} catch (ConnectException ce) {
	    throw ce;
	} catch (IOException e) {
	    e.printStackTrace();
	    return;
	}
	try {
	    while ((str = m.readLine()) != null) {
		outputBuffer.append(str + "\n");
	    }
	} catch (ConnectException ce) {
	    throw ce;
	} catch (IOException e) {
	}
	moduleOutput = outputBuffer.toString();
	try {
	    m.close();
	} catch (ConnectException ce) {
	    throw ce;
	} catch (IOException e) {
	    e.printStackTrace();
	}

	parseModules(moduleOutput);
    }

    private boolean isVersion9OrLater(){
        if ((platformType == 3) &&
            (Firewall.parseAndCompareVersion(softwareVersion, 9, 0, 0) >= 0))
        {
            return true;
        }
        return false;
    }

    /**
     * This method will try to determine and load cluster mode and cluster
     * status.
     */
    public void loadClusterDetails() {
        loadClusterInterfaceMode();
        loadClusterStatus(); // needs to be invoked after loadClusterInterfaceMode
        loadVpnMode(); // needs to be invoked after loadClusterInterfaceMode
        // Must run after loadClusterStatus, which sets the cluster-member flag this call checks
        // first.
        loadClusterMemory(DEFAULT_CODE);
    }

    /**
     * This method will try to determine and load the cluster interface mode.
     * First the version of this device is checked, only version 9 or later do
     * have cluster. If it is qualified, first run to set device in 'system'
     * mode if multiple context is enable, then issue 'show cluster
     * interface-mode' command to determine the cluster interface mode.
     */
    private void loadClusterInterfaceMode() {
	// The information about Cluster was added from 9.0 version
	// and hence check whether 9.0 or above
        if (!isVersion9OrLater()) {
            AppState.setClusterInterfaceMode(-1);
            return;
        }
	String str;
	Messenger m = null;
	// try changeto system and show cluster
	final String[] cmds = multipleContextMode
		? new String[]{
		    CHANGETO_SYSTEM_CMD,
		    CLUSTER_INTERFACE_CMD
		}
		: new String[]{
		    CLUSTER_INTERFACE_CMD
		};
	try {
	    m = connection.sendCommand(cmds);
	} catch (IOException ce) {
	    ce.printStackTrace();
	    return;
	}
	try {
	    while ((str = m.readLine()) != null) {
		// A blank line, an error, the echoed command or "Command not valid" ends parsing with -1.
		// Otherwise the last matching line wins: 0 no cluster, 1 spanned, 2 individual.
		if ("".equals(str)
			|| str.startsWith("ERROR:")
			|| str.startsWith(CLUSTER_INTERFACE_CMD)
			|| str.startsWith("Command not valid")) {
		    AppState.setClusterInterfaceMode(-1);
		    return;
		}
		if (str.indexOf("no cluster") >= 0) {
		    AppState.setClusterInterfaceMode(0);
		} else if (str.indexOf("interface-mode spanned") >= 0) {
		    AppState.setClusterInterfaceMode(1);
		} else if (str.indexOf("interface-mode individual") >= 0) {
		    AppState.setClusterInterfaceMode(2);
		}
	    }
	} catch (IOException ce) {
	    return;
	} finally {
	    Session.closeQuietly(m);
	}
    }

    private void loadVpnMode() {
        // The information about Cluster was added from 9.0 version
        // and hence check whether 9.0 or above
	if (!isVersion9OrLater()) {
            AppState.setVpnDistributed(false);
            return;
        }
        String str;
        Messenger m = null;
        // try changeto system and show cluster
        final String[] cmds = multipleContextMode
            ? new String[] {CHANGETO_SYSTEM_CMD, VPN_MODE_CMD}
            : new String[] {VPN_MODE_CMD};
        try {m = connection.sendCommand(cmds);} catch (IOException ce) {ce.printStackTrace();}
        try {
            while ((str = m.readLine()) != null) {
                if ("".equals(str) || str.startsWith("ERROR:") || str.startsWith("Command not valid")) {
                    AppState.setVpnDistributed(false);
                    return;
                }
                // Every non-blank line sets the flag again, so the last line read decides.
                if (str.contains("vpn-mode distributed")) {
                    AppState.setVpnDistributed(true);
                }
                else 
                {
                    AppState.setVpnDistributed(false);
                }
            }
        } catch (IOException ce) {return;}
        finally {Session.closeQuietly(m);}
    }

    /**
     * This method will try to determine if this device using clustering
     * feature. To determine, run 'show cluster info' command to get cluster
     * status and member list.
     */
    public void loadClusterStatus() {
	// The information about Cluster was added from 9.0 version
	// and hence check whether 9.0 or above
	if (!isVersion9OrLater()) {
	    AppState.setClusterEnabled(false);
	    AppState.setClusterMembers(null);
	    AppState.setMasterUnit(null);
	    return;
	}
	String str;
	Messenger m = null;

	Log.info("doClusterProcessing");
	// try changeto system and show cluster
	final String[] cmds = multipleContextMode
		? new String[]{
		    CHANGETO_SYSTEM_CMD,
		    CLUSTER_INFO_CMD
		}
		: new String[]{
		    CLUSTER_INFO_CMD
		};
	try {
	    m = connection.sendCommand(cmds);
	} catch (IOException ce) {
	    ce.printStackTrace();
	}

	Vector<String> memberList = new Vector<String>();

	// Last processed peer unit.
	String lastPeer = null;

	try {
	    while ((str = m.readLine()) != null) {
		if ("".equals(str)
			|| str.startsWith("Clustering is not")
			|| str.startsWith(CLUSTER_INFO_CMD)
			|| str.startsWith("Command not valid")) {
		    AppState.setClusterEnabled(false);
		    // A null list is what setClusterMembers receives at the end when clustering is off or
		    // the command fails.
		    memberList = null;
		    break;
		}
		Matcher m2;
		if ((m2 = CLUSTER_STATUS_PATTERN.matcher(str)).find()) {
		    Log.info("Detected clustering is " + m2.group(1));
		    AppState.setClusterName(m2.group(1));
		    continue;
		}

		if ((m2 = LOCAL_UNIT_PATTERN.matcher(str)).find()) {

		    memberList.add(m2.group(1));
		    AppState.setLocalUnit(m2.group(1));
		    // Kept so a later "Last join" line is tied to the unit described just before it.
		    lastPeer = m2.group(1);

		    if ("MASTER".equals(m2.group(2))) {
			AppState.setMasterUnit(m2.group(1));

			// Role and clusterRole are set only on the change to master. The enabled and member
			// flags are set every time.
			if (!AppState.isMaster()) {
			    AppState.setMaster(true);
			    AppState.setClusterEnabled(true);
			    AppState.clusterRole = 1;
			}
			AppState.setClusterEnabled(true);
			AppState.clusterMember = true;

		    } else if ("SLAVE".equals(m2.group(2))) {
			if (AppState.isClusterMember() && AppState.isMaster()) {
			    Log.info("Detected: master unit changed role to slave.");
			}
			AppState.setMaster(false);
			AppState.setClusterEnabled(true);
			AppState.clusterMember = true;

		    } else {
			AppState.clusterMember = false;
		    }

		    continue;
		}

		if ((m2 = PEER_UNIT_PATTERN.matcher(str)).find()) {
		    memberList.add(m2.group(1));
		    lastPeer = m2.group(1);
		    if ("MASTER".equals(m2.group(2))) {
			AppState.setMasterUnit(m2.group(1));
			Log.info("Set other device as Master " + m2.group(1));
			AppState.setMaster(false);
		    }
		    continue;
		}

		if ((m2 = LAST_JOIN_PATTERN.matcher(str)).find()) {
		    AppState.setLastJoin(lastPeer, m2.group(1));
		}
	    }
	} catch (IOException ce) {
	} finally {
	    Session.closeQuietly(m);
	}
	AppState.setClusterMembers(memberList);
    }

    /**
     * Tells whether the named unit is reported as MASTER or SLAVE by
     * 'show cluster info'.
     *
     * @param unitName name of the cluster unit
     *
     * @return true if the unit is in one of these states else false
     */
    public boolean isUnitInState(String unitName) {

	Messenger m = null;
	String str;

	try {
	    m = connection.sendCommand(multipleContextMode
		    ? new String[]{
			CHANGETO_SYSTEM_CMD,
			CLUSTER_INFO_CMD
		    }
		    : new String[]{CLUSTER_INFO_CMD});
	} catch (IOException e) {
	    e.printStackTrace();
	    return false;
	}

	try {
	    while ((str = m.readLine()) != null) {
		if ("".equals(str)
			|| str.startsWith("Clustering is not")
			|| str.startsWith(CLUSTER_INFO_CMD)) {
		    break;
		}

		String unitPref = "\"" + unitName + "\" in state ";
		if (str.indexOf(unitPref) > 0) {
		    String state = str.substring(str.indexOf(unitPref) + unitPref.length()).trim();
		    if (state != null && !"".equals(state)
			    && "SLAVE".equals(state) || "MASTER".equals(state)) {
			return true;
		    }
		}
	    }
	} catch (IOException ce) {
	    return false;
	} finally {
	    Session.closeQuietly(m);
	}

	return false;
    }

    /**
     * Reads the cluster memory usage of the device, either of the cluster or
     * of the blade.
     *
     * @param unitMode 0 (DEFAULT_CODE) queries the cluster memory, any other
     * value queries the blade memory
     */
    public void loadClusterMemory(int unitMode) {
        // Only a cluster member is queried; otherwise the unit memory map is set to null.
        if (!AppState.isClusterMember()) {
	    AppState.setUnitMemory(null);
	    return;
	}

        final String memoryCmd = unitMode == DEFAULT_CODE ? "show cluster memory" : "show cluster blade memory";
        final String unitType = unitMode == DEFAULT_CODE ? "(LOCAL)" : "(Parent)";
        final String usageSumTag = "Usage Summary In " + (unitMode == DEFAULT_CODE ? "Cluster:" : "Blade:");
        // "(LOCAL)"/"(Parent)" acts here as an optional regex group, so the parentheses themselves
        // are taken in by the non-space run. The match covers text such as "unit-1(LOCAL):****" or
        // "unit-1:****".
        final Pattern unitPattern = Pattern.compile(NON_SPACE_PATTERN + unitType + '?' + ':' + "[*]+",
        Pattern.CASE_INSENSITIVE);

        HashMap<String, Long> unitMemory = new HashMap<String, Long>();
        Messenger m = null;
        try {m = connection.sendCommand(multipleContextMode ? new String[] {CHANGETO_SYSTEM_CMD, memoryCmd} : new String[] {memoryCmd});}
        catch (IOException ce) {ce.printStackTrace(); return;}
        String str;
        while (true) {
            try {
                str = m.readLine();
                if (str == null) break;

                if (str.startsWith("Clustering is not")
		      || str.startsWith(memoryCmd)
		      || str.startsWith("Command not valid")) {
	            Session.closeQuietly(m);
	            AppState.setUnitMemory(null);
	            return;
	        }

                if (str.startsWith(usageSumTag)) {
                   // readMemoryValue reads further lines from the same reply, up to and including
                   // the next "Total Memory" line, so those lines are not seen by this loop.
                   if (unitMode == DEFAULT_CODE) AppState.setClusterMemory(readMemoryValue(m));
                   else AppState.setBladeMemory(readMemoryValue(m));
                continue;
                }
                final Matcher m2 = unitPattern.matcher(str);
                if (m2.find()) {
                    final String crntUnit = m2.group(0);
                    // The unit name ends at the literal "(LOCAL)"/"(Parent)" if present, else at
                    // ":*". For example, "unit-1(LOCAL):****" gives "unit-1".
                    final int pos = crntUnit.indexOf(unitType) >= 0 ? crntUnit.indexOf(unitType) : crntUnit.indexOf(":*");
                    final String unit = crntUnit.substring(0, pos); // name of current unit
                    unitMemory.put(unit, readMemoryValue(m));
	        }
            } catch (IOException ce) {break;}
        }
        Session.closeQuietly(m);
        if (unitMode == DEFAULT_CODE) {AppState.setUnitMemory(unitMemory);}
        else {AppState.setBladeUnitMemory(unitMemory);}
    }

    private long readMemoryValue(Messenger messenger) {
	long memValue = NO_VALUE;

	String str;
	Matcher m2;
	while (true) {
	    try {
		str = messenger.readLine();
		if (str == null) {
		    break;
		}
		// The whole line must match. For example, "Total Memory: 4096 bytes (12%)" yields 4096;
		// the percentage is not used. NO_VALUE is returned if the reply ends first.
		if ((m2 = MEMORY_PATTERN.matcher(str)).matches()) {
		    memValue = new Long(m2.group(1));
		    break;
		}
	    } catch (IOException ce) {
		break;
	    }
	}
	return memValue;
    }
    final public String[] fileSystemCmd = {
	"show file system"
    };

    /**
     * Loads file system information.
     *
     * @throws CliException thrown when show file system failed
     * authorization for the user
     */
    public void loadFileSystem()
	    throws
	    CliException, ConnectException {
	String str = null;

	Messenger m = null;
	StringBuffer outputBuffer = new StringBuffer();
	try {
	    m = this.connection.sendCommand(fileSystemCmd);
	    m.waitForReply();
	} catch (ConnectException e) {
	    throw e;
	} catch (IOException e) {
	    e.printStackTrace();
	    return;
	}
	try {
	    while ((str = m.readLine()) != null) {
		outputBuffer.append(str + "\n");
	    }
	} catch (ConnectException e) {
	    throw e;
	} catch (IOException e) {
	}
	str = "";

	String fileSystemOutput = outputBuffer.toString();
	try {
	    m.close();
	} catch (ConnectException e) {
	    throw e;
	} catch (IOException e) {
	    e.printStackTrace();
	}
	parseFileSystem(fileSystemOutput);
    }

    public boolean isNumeric(String str) {

	// Only the first space-separated token decides: "12 admin" is numeric, "admin 12" is not, and
	// an empty or all-blank line is not.
	StringTokenizer t = new StringTokenizer(str, " ");
	while (t.hasMoreTokens()) {

	    String str1 = t.nextToken();

	    if (str1 != null) {
		try {
		    Integer.parseInt(str1);
		} catch (NumberFormatException nfe) {
		    return false;
		}
		return true;
	    }
	}

	return false;
    }

    public boolean isSessionHeader(String str) {

	if (str.startsWith("Username") || str.startsWith("Current privilege")
		|| str.startsWith("Current Mode")) {
	    return true;
	}

	return false;
    }

    /**
     * Parses the cached show version output again.
     */
    public void reparseVersion() {
	if (rawVersionOutput != null) {
	    parseShowVersion(rawVersionOutput);
	}
    }

    /**
     * Parse output of show version to set the values for software version,
     * platform type, firewall hardware model, etc...
     *
     * @param basic is the string value including device status data.
     */
    public void parseShowVersion(String basic) {
	String str;

	String family = "";

	boolean foundHardware = false;

	int index = -1;
	boolean foundUptime = true;
	// read software version number
	StringTokenizer t = new StringTokenizer(basic, "\n");
	AppState.setFxosDevice(false);
	while (t.hasMoreTokens()) {

	    str = t.nextToken();

	    if (str == null) {
		break;
	    }

	    if (str.trim().startsWith("System image file is")) {
		// Keeps the text after the first "/" and drops the last character. For example, `System
		// image file is "disk0:/asa.bin"` gives `asa.bin`.
		imageFile = str.trim().substring(str.trim().indexOf("/") + 1, str.trim().length() - 1);
	    }

	    // Once a version and a nonzero platform are known, lines feed the detail parsers below.
	    // Before that, the first "Version" line found sets both. platformType is static, so a
	    // value left by an earlier instance takes effect here too.
	    if (!softwareVersion.matches(unknownValue) && platformType != 0) {
		if (str.indexOf(VERSION_LABEL) > 0) {
		    String temp = str.substring(str.indexOf(VERSION_LABEL) + VERSION_LABEL.length()).trim();

		    if (str.indexOf(MANAGER_LABEL) > -1) {
			if (Log.isManagedMode()) {
			    asdmVersion = readVersionProperty(ASDM_VERSION_KEY);
			} else {
			    asdmVersion = temp;
			}
			// The text before "Device Manager Version" serves as the family when no Hardware: line
			// is found; see below.
			family = str.substring(0, str.indexOf("Device Manager Version"));
		    } else if (platformType == 2) {
			index = -1;
			if ((index = temp.indexOf(" ")) >= 0) {
			    softwareVersion = temp.substring(0, index);
			} else {
			    softwareVersion = temp;
			}
		    }
		}
		if (str.indexOf(CIP_SERIAL_LABEL) != -1) {
                    cipSerialNumber = str.substring(str.indexOf(CIP_SERIAL_LABEL)
                            + CIP_SERIAL_LABEL.length());
                }

		Matcher m2;
		if ((m2 = TILE_PATTERN.matcher(str)).find()) {
		    Log.info("Detected tile is " + m2.group(1));
		    AppState.setParentTile("Parent".equals(m2.group(1)));
		    continue;
		}

		// get uptime
		if (str.indexOf(UP_LABEL) > 0 && foundUptime) {
		    // Only the first line containing " up " is treated as uptime.
		    parseUptime(str);
		    foundUptime = false;
		    continue;
		}

		// get Serial Number
		if (str.indexOf(SERIAL_NUMBER_LABEL) > -1) {
		    parseSerialNumber(str);
		    continue;
		}
		// get flash
		if (str.indexOf(FLASH_LABEL) > -1) {
		    // Duplicates are skipped because reparsing adds to the same vectors.
		    if (!flashEntries.contains(str)) {
			flashEntries.add(str);
		    }
		    continue;
		}

		//get hardware
		if (str.indexOf(HARDWARE_LABEL) > -1) {
		    hardwareModel = parseHardware(str);
		    foundHardware = true;
		    continue;
		}

		// get Ext
		if (str.indexOf(EXT_LABEL) > -1 && !extEntries.contains(str)) {
		    extEntries.add(str);
		}
		continue;
	    }

	    // software version and platform type
	    index = -1;
	    // Takes the word after "Version ". For example, "... Adaptive Security Appliance Software
	    // Version 9.8(2)20" gives "9.8(2)20" and platform 3.
	    if ((index = str.indexOf(VERSION_LABEL)) >= 0) {
		String temp = str.substring(index + VERSION_LABEL.length() + 1, str.length());
		index = -1;

		if ((index = temp.indexOf(" ")) >= 0) {
		    softwareVersion = temp.substring(0, index);
		} else {
		    softwareVersion = temp;
		}
		if (str.indexOf("PIX") >= 0) {
		    platformType = 1;
		    continue;
		}
		if (str.indexOf("WS-SVC-ASA-SM1") >= 0) {
		    platformType = 4;
		    Log.info("Bennu hardware detected.");
		    continue;
		}
		if (str.toLowerCase().indexOf("Adaptive Security Appliance".toLowerCase()) >= 0) {
		    platformType = 3;
		    continue;
		}
		if (str.indexOf("FWSM") >= 0) {
		    platformType = 2;
		}
	    }
	}

	Log.info("Device platform = " + platformType + " Version =" + softwareVersion);

	// Used only when show version had no Hardware: line.
	if (!foundHardware && !softwareVersion.matches(unknownValue)) {
	    if (family.startsWith("PIX")) {
		hardwareModel = "PIX";
		platformType = 1;
	    } else if (family.startsWith("FWSM")) {
		hardwareModel = "WS-SVC-FWM-1";
		platformType = 2;
	    } else if (family.startsWith("ASA")) {
		hardwareModel = "ASA";
		platformType = 3;
	    } else if (family.startsWith("ISA")) {
		hardwareModel = "ISA";
		platformType = 6;
	    } else if (family.startsWith("1783-SAD")) {
		hardwareModel = "1783-SAD";
		platformType = 7;
	    }
	}

	// After parsing, asdmVersion is never null, but it may be empty; getAsdmVersion reloads when
	// it is empty.
	if (asdmVersion == null) {
	    asdmVersion = "";
	}

	if (softwareVersion == unknownValue || platformType == 0
		|| hostname == null) {
	} else {
	}
    }

    private void parseAdminContext(String str) {
	String adminLabel = "Admin:";

	log.debug("CLI-PASSTHROUGH-DEBUG Inside parseChangetoAndShowAdminContextCLIs text is: " + str);

	// Each line handed here resets virtualFwAdmin. An "Admin:" line takes the second
	// space-separated token as the context name.
	if (str.indexOf("Command authorization failed") >= 0) {
	    virtualFwAdmin = false;
	    log.debug("CLI-PASSTHROUGH-DEBUG Inside parseChangetoAndShowAdminContextCLIs virtualFWAdmin: " + virtualFwAdmin);
	    Log.info("Virtual fw admin, but not enough privilege.");
	} else if (str.indexOf(adminLabel) >= 0) {
	    log.debug("CLI-PASSTHROUGH-DEBUG Inside parseChangetoAndShowAdminContextCLIs ADMIN_STR virtualFWAdmin: " + virtualFwAdmin);
	    StringTokenizer t = new StringTokenizer(str, " ");
	    if (t.hasMoreTokens()) {
		t.nextToken();
		String temp = t.nextToken();

		if (temp != null) {
		    adminContext = (temp.trim());
		}
	    }
	    virtualFwAdmin = true;
	    Log.info("Virtual fw admin with enough privilege," + "  admin-context=" + adminContext);
	} else {
	    // Any other line in multiple context mode counts as a customer-context user.
	    virtualFwAdmin = false;
	    log.debug("CLI-PASSTHROUGH-DEBUG Inside parseChangetoAndShowAdminContextCLIs Customer context user virtualFWAdmin: " + virtualFwAdmin);
	    Log.info("Customer context user.");
	}
    }

    public boolean isMultipleContextMode() {
	return multipleContextMode;
    }

    public boolean isVirtualFwAdmin() {
	return virtualFwAdmin;
    }

    public boolean isTransparentMode() {
	return transparentFirewall;
    }

    public boolean loadFirewallMode(Session conn) {
	Messenger m = null;
	try {
	    m = conn.sendCommand("show firewall");

	} catch (IOException e) {
	    e.printStackTrace();
	    return transparentFirewall;
	}

	try {
	    m.waitForReply();
	    // Only the first reply line is examined.
	    String str = m.readLine();
	    if (str != null) {
		parseFirewallMode(str);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}

	try {
	    m.close();
	} catch (Exception e) {
	}

	return transparentFirewall;
    }

    private void parseFirewallMode(String str) {
	log.debug("CLI-PASSTHROUGH-DEBUG Inside parseFirewallMode str: " + str);
	int modeIndex = str.indexOf(FIREWALL_MODE_LABEL);
	String mode = str.substring(modeIndex + FIREWALL_MODE_LABEL.length() + 1,
		str.length()).trim();

	if (mode.toUpperCase().equals("TRANSPARENT")) {
	    transparentFirewall = true;
	    Log.info("Detected Firewall mode as Transparent");
	} else if (mode.toUpperCase().equals("ROUTER")) {
	    transparentFirewall = false;
	    Log.info("Detected Firewall mode as Router");
	}
	// Transparent maps to MODE_FAILOVER and everything else to MODE_NORMAL. A value other than
	// transparent or router keeps the previous flag.
	Log.setFirewallMode(transparentFirewall ? Firewall.MODE_FAILOVER : Firewall.MODE_NORMAL);
    }

    public String getAdminContext() {
	return (adminContext);
    }

    public float getSoftwareVersionNumber() {
	if (softwareVersion == null || softwareVersion.equals(unknownValue)) {
	    return -1.0f;
	}

	float ver = 0.0f;

	try {
	    // For example, "9.8(2)20" gives 9.8. A version without "(" fails here, and 0.0 is
	    // returned.
	    ver = new Float(softwareVersion.substring(0, softwareVersion.indexOf('(')));
	} catch (Exception e) {
	    System.err.println("Firewall Software Version: " + softwareVersion);
	    e.printStackTrace();
	}

	return (ver);
    }

    public int getBuildNumber() {
	try {
	    // "9.8(2)20" gives build 2. Anything unparsable gives 0.
	    return (Integer.parseInt(softwareVersion.substring(
		    softwareVersion.indexOf('(') + 1,
		    softwareVersion.indexOf(')'))));
	} catch (Exception e) {
	    return (0);
	}
    }

    public int getRebuildNumber() {
	try {
	    // "9.8(2)20" gives rebuild 20. "9.8(2)" leaves an empty string, which gives 0.
	    return (Integer.parseInt(softwareVersion.substring(
		    softwareVersion.indexOf(')') + 1)));
	} catch (Exception e) {
	    return (0);
	}
    }

    public int getMajorVersion() {
	int majorVer = 0;
	try {
	    majorVer = Integer.valueOf(softwareVersion.substring(0, softwareVersion.indexOf('.')));
	} catch (Exception e) {
	}
	return majorVer;
    }

    public int getMinorVersion() {
	int minorVer = 0;
	try {
	    minorVer = Integer.valueOf(softwareVersion.substring(softwareVersion.indexOf('.') + 1, softwareVersion.indexOf('(')));
	} catch (Exception e) {
	}
	return minorVer;
    }

    /**
     * Compare the Software Version of the Current Device with the version passed
     * as a parameter.
     *
     * @param ver float Value of Major and submajor version
     * @param build build number
     * @param rebuild rebuild number for the target version
     * @return the result of {@link #compareVersionParts}
     */
    public int compareVersion(float ver, int build, int rebuild) {
	// The float goes through its string form, which cannot keep a trailing zero. So 9.10f becomes
	// "9.1" and is compared as minor 1, while 9.2f gives major 9, minor 2.
	String tempVer = String.valueOf(ver);
	int major = 0;
	int minor = 0;
	try {
	    if (tempVer.contains(".")) {
		String[] versionPrts = tempVer.split("\\.");
		major = Integer.parseInt(versionPrts[0]);
		minor = Integer.parseInt(versionPrts[1]);
	    } else {
		major = Integer.parseInt(tempVer);
	    }
	} catch (Exception e) {
	    Log.info("Error While getting Major and subMajor Version: " + ver);
	    e.printStackTrace();
	}
	return compareVersionParts(
		getMajorVersion(),
		getMinorVersion(),
		getBuildNumber(),
		getRebuildNumber(),
		major,
		minor,
		build,
		rebuild,
		false);

    }

    /**
     * Compare against the current device's running version.
     *
     * @param curMajor the major version of the current device
     * @param curMinor the minor version of the current device
     * @param curBuild the build number of the current device
     * @param curRebuild the rebuild number of the current device
     * @param tgtMajor the major version being compared against the current
     * device
     * @param tgtMinor the minor version being compared against the current
     * device
     * @param tgtBuild the build number being compared against the current device
     * @param tgtRegular the rebuild number being compared against the current
     * device
     * @param sameCheckOnly when this flag is true, the rebuild numbers are not
     * compared
     *
     * @return an integer as follow: 0: the same version/build/rebuild; 1/-1:
     * the current major version is greater/less than other; 4/-4: the current
     * minor version is greater/less than other; 2: the current build is an
     * engineering build, greater than other, or one build below other with a
     * rebuild between 50 and 149; -2: the current build is less than other;
     * 3/-3: the current version differs from other only by a greater/lesser
     * rebuild
     */
    public int compareVersionParts(int curMajor, int curMinor, int curBuild, int curRebuild,
	    int tgtMajor, int tgtMinor, int tgtBuild, int tgtRegular,
	    boolean sameCheckOnly) {

	// Return codes: 1/-1 major, 4/-4 minor, 2/-2 build, 3/-3 rebuild, 0 equal. Callers testing ">=
	// 0" treat any newer major, minor or build as compatible.
	if (curMajor > tgtMajor) {
	    return 1;
	} else if (curMajor < tgtMajor) {
	    return -1;
	} else if (curMinor > tgtMinor) {
	    return 4;
	} else if (curMinor < tgtMinor) {
	    return -4;
	} else if (curBuild >= 0x60) // 0x60 = 96
	{
	    // A build of 96 or more wins once major and minor are equal, whatever the target build and
	    // rebuild.
	    return 2; // eng'g build
	} else if (curBuild > tgtBuild) // e.g. 7.1(1) > 7.0(8)
	{
	    return 2;
	} else if (curBuild < tgtBuild) {
	    // 0x32..0x95 is rebuild 50..149. For example, a current 7.1(14)60 against a target
	    // 7.1(15)0 returns 2, not -2.
	    if (curBuild == tgtBuild - 1 && (curRebuild >= 0x32 && curRebuild <= 0x95)) {
		// e.g. 7.1(14)xx >= 7.2(1)
		return 2;
	    } // do not allow any other to older or newer
	    else {
		return -2;
	    }
	} else {
	    if (sameCheckOnly) {
		return 0;
	    } else if (curRebuild > tgtRegular) {
		return 3;
	    } else if (curRebuild < tgtRegular) {
		return -3;
	    } else {
		return 0;
	    }
	}
    }

    /**
     * Return any trailing letter in the given arg.
     *
     * @param str a String obj to be checked
     * @return the letter if it is the last char of the arg. Otherwise, null.
     */
    public static String extractTrailingLetter(String str) {
	if (str == null || str.equals("")) {
	    return null;
	}
	char c = str.charAt(str.length() - 1);
	if (Character.isLetter(c)) {
	    StringBuffer buf = new StringBuffer();
	    buf.append(c);
	    return buf.toString();
	}
	return null;
    }

    /**
     * Returns the first three characters of the ASDM version.
     */
    public String getVersionPrefix() {
	if (asdmVersion == null) {
	    return null;
	}

	String majorVer = null;
	// For example, "7.23(1)" gives "7.2".
	if (asdmVersion.length() >= 3) {
	    majorVer = asdmVersion.substring(0, 3);
	} else {
	    majorVer = asdmVersion;
	}
	return (majorVer);
    }

    /**
     * Returns type of platform this device is running on.
     *
     * @return the platform type code
     */
    public static int getPlatformType() {
	return (platformType);
    }

    public boolean isInitialized() {
	return (initialized);
    }

    public String getHostname() {
	return (hostname);
    }

    /**
     * Returns version of software this device is running.
     *
     * @return version number
     */
    public String getSoftwareVersion() {
	return (softwareVersion);
    }

    public int getAsdmSessionCount() {
	return (asdmSessionCount);
    }

    public String getImageFile() {
	return (imageFile);
    }

    public String getAsdmVersion()
	    throws CliException, IOException {
	// Empty counts as missing, so an empty version triggers a fresh load on every call.
	if (asdmVersion == null || asdmVersion.equals("")) {
	    loadVersionInfo();
	}
	return (asdmVersion);
    }

    public String getCipSerialNumber() {
	return (cipSerialNumber);
    }

    final public String[] versionCmd = {
	"show version"
    };

    public String fetchVersion(boolean forceActiveQuery)
	    throws CliException, IOException {

	// If we already have the data, return it
	if (!forceActiveQuery && Log.showVersionText != null) {
	    return Log.showVersionText;
	}

	Messenger m = null;
	String str = null;
	StringBuilder outputBuilder = new StringBuilder();

	String[] cmd = {
	    "show-version"
	};
	// Managed mode sends "show-version"; otherwise "show version" is sent.
	if (!Log.isManagedMode()) {
	    cmd = versionCmd;
	}
	m = this.connection.sendCommand(cmd);

	m.waitForReply();
	while (true) {
	    try {
		str = m.readLine();
	    } catch (ConnectException e) {
		throw e;
	    } catch (IOException e) {
		break;
	    }
	    if (str == null) {
		break;
	    }
	    outputBuilder.append(str + "\n");
	}
	try {
	    m.close();
	} catch (ConnectException e) {
	    throw e;
	} catch (IOException e) {
	    e.printStackTrace();
	}
	rawVersionOutput = outputBuilder.toString();

	return rawVersionOutput;
    }

    public String fetchVmInfo()
	    throws CliException, ConnectException {
	String str = null;

	Messenger m = null;
	StringBuffer outputBuffer = new StringBuffer();
	try {
	    m = connection.sendCommand(SHOW_VM_CMD);
	    m.waitForReply();
	} catch (ConnectException e) {
	    throw e;
	} catch (IOException e) {
	    return null;
	}
	try {
	    while ((str = m.readLine()) != null) {
		outputBuffer.append(str + "\n");
	    }
	} catch (ConnectException e) {
	    throw e;
	} catch (IOException e) {
	}
	// This also sets moduleOutput, so a later getModules(false) finds output present and does not
	// send "show module".
	moduleOutput = outputBuffer.toString();
	try {
	    m.close();
	} catch (ConnectException e) {
	    throw e;
	} catch (IOException e) {
	    e.printStackTrace();
	}
	return outputBuffer.toString();
    }

    public String resolveAsdmVersion() {
	// Cache the current version if no session is set and nothing is cached yet
	if (Log.getSession() == null && cachedAsdmVersion == null) {
	    cachedAsdmVersion = asdmVersion;
	}

	return (readVersionProperty(ASDM_VERSION_KEY));
    }

    private void loadVersionInfo()
	    throws CliException, IOException
    {

	String str = "";

	// Reuses the text already read by initialize when available. initialize then runs only if it
	// has not run yet.
	if (rawVersionOutput != null && !rawVersionOutput.equals("")) {
	    Log.info("Using the cached output for 'show version'.");
	    str = rawVersionOutput;
	} else {
	    str = fetchVersion(true);
	}

	parseShowVersion(str);

	// check asdm version
	// [!] Executed after parseShowVersion so hw model is known
	if (hardwareModel != null) {
	    asdmVersion = resolveAsdmVersion();
	}
	if (!initialized) {
	    initialize();
	}
    }

    public static String readVersionProperty(final String key) {
	// The cache is shared by all instances and holds one value, whatever key is asked for. A
	// missing resource or key caches "".
	if (cachedAsdmVersion != null) {
	    return (cachedAsdmVersion);
	}

	try {
	    InputStream st = DeviceChecker.class.getResourceAsStream("/version.prop");
	    if (st != null) {
		try {
		    Properties prop = new Properties();
		    prop.load(st);
		    cachedAsdmVersion = prop.getProperty(key);
		} finally {
		    st.close();
		}
	    }
	    if (cachedAsdmVersion == null) {
		cachedAsdmVersion = "";
	    }
	} catch (Exception e) { // do not throw NPE etc
	    e.printStackTrace();
	}

	return (cachedAsdmVersion);
    }

    private String parseHardware(String str) {
	int index = -1;
	int end = -1;

        index = str.indexOf(HARDWARE_LABEL);
        /**
         * Cut the model at the first comma, e.g. Hardware:   C9K-ASA,  C9K, 8 GE
         */
        if(str.indexOf(",") != -1)
        {
            end = str.indexOf(",");
        }
        else
        {
            end = str.length();
        }
	str = str.substring(index + HARDWARE_LABEL.length(), end).trim();
	rawHardware = str;
	// rawHardware keeps the text cut at the first comma. The returned model may drop the hardware
	// suffix and turn dashes into spaces.
	AsdmDeviceUtils.knownModel = 0;
	
	if (str.startsWith("PIX")) {
	    str = str.replace('-', ' ');
	    platformType = 1;
	} else if (str.indexOf("WS-SVC-ASA-SM1") != -1) {// Bennu
	    str = str.replace('-', ' ');
	    platformType = 4;
	} else if (Firewall.isKnownModel(str)) // hw model known 
        {
	    platformType = 3;
	    AsdmDeviceUtils.knownModel = 1;
        } else if (str.startsWith("ASA")) {
            // For example, "ASA5520-K8" becomes "ASA5520". Known models, tested above, keep their
            // original form.
            if(str.endsWith(hardwareSuffix)) {
	        str = str.substring(0, str.length() - hardwareSuffix.length());
            }
	    str = str.replace('-', ' ');
	    platformType = 3;
        } else if (str.startsWith("N7K-S")) {
            platformType = 5;
        } else if (str.startsWith("ASAv")) {
            platformType = 3;
        } else if (str.startsWith("ISA")) {
            platformType = 3;
        } else if (str.startsWith("1783-SAD")) {
            platformType = 3;
        } else if (Firewall.lookupNamedModelId(str) != -1) {
            platformType = 3;
        } else if (Firewall.lookupFamilyModelId(str) != -1) {
            platformType = 3;
        } else if (Firewall.lookupSeriesModelId(str) != -1) {
            platformType = 3;
	} else {
	    // Anything unrecognised is treated as platform 2.
	    str = str.replace('-', ' ');
	    platformType = 2;
	}

	return str;
    }

    public String getHardwareModel()
	    throws CliException, IOException {
	if (hardwareModel == null) {
	    loadVersionInfo();
	}
	if (hardwareModel == null) {
	    return ("ASA");
	}
	return (hardwareModel);
    }

    public String getSerialNumber() {
	return (serialNumber);
    }

    public Vector<String> getExtEntries() {
	return (extEntries);
    }

    public long getUptimeMillis() {
	return (uptimeMillis);
    }

    public Vector<String> getFlashEntries() {
	return (flashEntries);
    }

    private void parseUptime(final String line) {
	final Matcher m = UPTIME_PATTERN.matcher(line);
	if (!m.find()) {
	    uptimeMillis = 0;
	    System.err.println("Check failed to match show version up: "
		    + line);
	} else {
	    hostname = m.group(1);
	    Log.info("hostname = " + hostname);
	    final String str1 = m.group(3);
	    final int years = str1 == null ? 0 : Integer.parseInt(str1);

	    final String str2 = m.group(5);
	    final int days = str2 == null ? 0 : Integer.parseInt(str2);

	    final String str3 = m.group(7);
	    final int hours = str3 == null ? 0 : Integer.parseInt(str3);

	    final String str4 = m.group(9);
	    final int minutes = str4 == null ? 0 : Integer.parseInt(str4);

	    final String str5 = m.group(11);
	    final int seconds = str5 == null ? 0 : Integer.parseInt(str5);

	    // Every product carries a long literal, so nothing overflows int; one year alone is
	    // 31,536,000,000 ms. A year counts as 365 days. For example, "up 2 days 3 hours 4 mins"
	    // gives 172,800,000 + 10,800,000 + 240,000 = 183,840,000 ms.
	    uptimeMillis =
		    seconds * 1000L
		    + minutes * 60L * 1000L
		    + hours * 60L * 60L * 1000L
		    + days * 24L * 60L * 60L * 1000L
		    + years * 365L * 24L * 60L * 60L * 1000L;
	}
    }

    private void parseSerialNumber(final String line) {
	serialNumber = line.substring(line.indexOf(":") + 1).trim();
	// Keeps only the leading digits when they are followed by a parenthesised note. For example,
	// "12345 (x)" becomes "12345".
	if (serialNumber.trim().matches("[0-9]+\\s+\\(+.*")) {
	    serialNumber = serialNumber.trim().split("\\s+")[0].trim();
	}
    }

    public String getRawHardware() {
	return (rawHardware);
    }

    public String getModuleOutput() {
	return moduleOutput;
    }

    private void parseFileSystem(String in) {
	StringTokenizer st = new StringTokenizer(in, "\n");
	long blockSize = NO_VALUE;
	long free = NO_VALUE;
	long used = NO_VALUE;
	String token;
	int itemIndex = 0;
	int diskIndex = 0;

	while (st.hasMoreElements()) {
	    token = st.nextToken();
	    if (token.matches(ANY_TEXT_PATTERN + "(" + FLASH_DISK_PATTERN + ")"
		    + ANY_TEXT_PATTERN)) {
		// Columns split on runs of spaces; entries[0] is the leading token, or "" when the line
		// starts with spaces. For example, "*  123456  7890  disk  rw  disk0: flash:" gives size
		// 123456, free 7890, primary name "disk", secondary name "disk0: flash:", and used 115566.
		String[] entries = token.split(" +");
		itemIndex = 1;
		blockSize = NO_VALUE;
		free = NO_VALUE;
		used = NO_VALUE;

		if (!token.matches(ANY_TEXT_PATTERN + "(" + FLASH_DISK0_PATTERN + ")"
			+ ANY_TEXT_PATTERN) && token.matches(ANY_TEXT_PATTERN + DISK1_LABEL + ANY_TEXT_PATTERN)) {
		    // A line naming disk1 but neither flash nor disk0 goes to slot 1. diskIndex carries
		    // over to the following lines.
		    diskIndex = 1;
		}

		if (entries[itemIndex].trim().matches(NUMBER_PATTERN)) {
		    blockSize = Long.parseLong(entries[itemIndex++].trim());
		}
		if (entries[itemIndex].trim().matches(NUMBER_PATTERN)) {
		    free = Long.parseLong(entries[itemIndex++].trim());
		}

		fileSystemNames[diskIndex][PRIMARY_INDEX] = entries[itemIndex++].trim();

		itemIndex++;
		if (itemIndex + 2 == entries.length) // the last item consists of two words
		{
		    fileSystemNames[diskIndex][SECONDARY_INDEX] = entries[itemIndex].trim() + " " + entries[itemIndex + 1].trim();
		} else {
		    fileSystemNames[diskIndex][SECONDARY_INDEX] = entries[itemIndex].trim();
		}

		// Used stays NO_VALUE when the size column is absent. Sizes are stored as {free, used}.
		if (blockSize != NO_VALUE) {
		    used = blockSize - free;
		}

		fileSystemSizes[diskIndex][PRIMARY_INDEX] = free;
		fileSystemSizes[diskIndex][SECONDARY_INDEX] = used;
	    }
	}
    }

    public long[] getFileSystemSizes(int diskIndex, boolean active)
	    throws CliException, ConnectException {
	if (active) {
	    loadFileSystem();
	}
	// Only indexes 0 and 1 are held. Null is also returned when both values are still NO_VALUE,
	// meaning nothing was parsed.
	if (diskIndex != DISK0_INDEX && diskIndex != DISK1_INDEX) {
	    return null;
	}
	if (fileSystemSizes[diskIndex][PRIMARY_INDEX] == NO_VALUE
		&& fileSystemSizes[diskIndex][SECONDARY_INDEX] == NO_VALUE) {
	    return null;
	}
	return fileSystemSizes[diskIndex];
    }

    public String[] getFileSystemNames(int diskIndex, boolean active)
	    throws CliException, ConnectException {
	if (active) {
	    loadFileSystem();
	}
	if (diskIndex != DISK0_INDEX && diskIndex != DISK1_INDEX) {
	    return null;
	}
	if (fileSystemSizes[diskIndex][PRIMARY_INDEX] == NO_VALUE
		&& fileSystemSizes[diskIndex][SECONDARY_INDEX] == NO_VALUE) {
	    return null;
	}
	return fileSystemNames[diskIndex];
    }

    private void parseModules(String in) {
	if (in == null) {
	    return;
	}
	StringTokenizer st = new StringTokenizer(in, "\n");
	String token;
	String mod = null;
	String dashes = null;
	// The table is cleared on each parse, so it holds only the latest "show module" output.
	if (modulesTable == null) {
	    modulesTable = new Hashtable<String, Hashtable<String, String>>();
	} else {
	    modulesTable.clear();
	}

	while (st.hasMoreElements()) {
	    token = st.nextToken();
	    if (token.matches(MOD_LINE_PATTERN)) {
		mod = token;
		dashes = null;
	    } else if (token.matches(SEPARATOR_LINE_PATTERN)) {
		dashes = token;
	    } else if (token.matches(MODULE_ROW_PATTERN) && mod != null) {
		Hashtable<String, String> moduleEntries = null;
		String slotString = extractField(MOD_LABEL, mod, dashes, token).trim();
		// Rows whose slot is neither all digits nor all letters are skipped.
		if (!slotString.matches(NUMBER_PATTERN) && !slotString.matches(ALPHA_PATTERN)) {
		    continue;
		}

		moduleEntries = modulesTable.get(slotString);
		if (moduleEntries == null) {
		    moduleEntries = new Hashtable<String, String>();
		    modulesTable.put(slotString, moduleEntries);
		}

		if (mod.matches(".*" + CARD_TYPE_LABEL + ".*")) {
		    moduleEntries.put(CARD_TYPE_LABEL, extractField(CARD_TYPE_LABEL, mod, dashes, token).trim());
		}
		if (mod.matches(".*" + MODEL_LABEL + ".*")) {
		    moduleEntries.put(MODEL_LABEL, extractField(MODEL_LABEL, mod, dashes, token).trim());
		}
		if (mod.matches(".*" + SERIAL_NO_LABEL + ".*")) {
		    moduleEntries.put(SERIAL_NO_LABEL, extractField(SERIAL_NO_LABEL, mod, dashes, token).trim());
		}
		if (mod.matches(".*" + HW_VERSION_LABEL + ".*")) {
		    moduleEntries.put(HW_VERSION_LABEL, extractField(HW_VERSION_LABEL, mod, dashes, token).trim());
		}
		if (mod.matches(".*" + SW_VERSION_LABEL + ".*")) {
		    moduleEntries.put(SW_VERSION_LABEL, extractField(SW_VERSION_LABEL, mod, dashes, token).trim());
		}
		if (mod.matches(".*" + FW_VERSION_LABEL + ".*")) {
		    moduleEntries.put(FW_VERSION_LABEL, extractField(FW_VERSION_LABEL, mod, dashes, token).trim());
		}
		// Only a header that starts with "Mod Status" fills the status entry.
		if (mod.matches(MOD_STATUS_LABEL + ".*")) {
		    moduleEntries.put(STATUS_LABEL, extractField(STATUS_LABEL, mod, dashes, token).trim());
		}
		// module application table: name, status and version
		if (mod.matches(MOD_LABEL + ".*" + SSCMP_APP_NAME_LABEL + ".*" + STATUS_LABEL
			+ ".*" + SSCMP_APP_VERSION_LABEL + ".*")) {
		    // In the test above, "[CMP]" is a regex character class, so this branch handles SSM,
		    // SSC or SSP application tables alike.
		    String modIdPos = extractField(MOD_LABEL, mod, dashes, token).trim();
		    String sppName = null;

		    if (mod.contains(SSM_APP_NAME_LABEL)) {
			sppName = extractField(SSM_APP_NAME_LABEL, mod, dashes, token).trim();
		    } else if (mod.contains(SSC_APP_NAME_LABEL)) {
			sppName = extractField(SSC_APP_NAME_LABEL, mod, dashes, token).trim();
		    } else if (mod.contains(SSP_APP_NAME_LABEL)) {
			sppName = extractField(SSP_APP_NAME_LABEL, mod, dashes, token).trim();
		    }

		    if (sppName != null) {
			// An application named "Unknown" skips the module type, status and version updates for
			// that row.
			if (sppName.equalsIgnoreCase(UNKNOWN_LABEL)) {
			    continue;
			}
			AsdmDeviceUtils.setModuleName(modIdPos);
			if (sppName.indexOf("CSC") != -1) {
			    AsdmDeviceUtils.setContextType(1);
			} else if (sppName.indexOf("IPS") != -1) {
			    AsdmDeviceUtils.setContextType(2);
			} else if (sppName.indexOf("SSM-4GE") != -1) {
			    AsdmDeviceUtils.setContextType(3);
			} else if (sppName.indexOf("ASA CX") != -1) {
			    AsdmDeviceUtils.setContextType(4);
			} else if (sppName.indexOf("CX Security Module") != -1) {
			    AsdmDeviceUtils.setContextType(4);
			} else if (sppName.indexOf("Falcon Security Module") != -1) {
			    AsdmDeviceUtils.setContextType(4);
			} else if (sppName.indexOf("ASA FirePOWER") != -1 || sppName.indexOf("ASA SFR") != -1) {
			    // FirePOWER sets type 5 only while needsFirePowerCheck is true.
			    if (needsFirePowerCheck()) {
				AsdmDeviceUtils.setContextType(5);
			    }
			}
		    }
		    sppName = null;
		    //get module status
		    sppName = extractField(STATUS_LABEL, mod, dashes, token).trim();
		    AsdmDeviceUtils.setAdminUser(sppName);

		    //get module version
		    sppName = null;
		    if (mod.contains(SSM_APP_VERSION_LABEL)) {
			sppName = extractField(SSM_APP_VERSION_LABEL, mod, dashes, token).trim();
		    } else if (mod.contains(SSC_APP_VERSION_LABEL)) {
			sppName = extractField(SSC_APP_VERSION_LABEL, mod, dashes, token).trim();
		    } else if (mod.contains(SSP_APP_VERSION_LABEL)) {
			sppName = extractField(SSP_APP_VERSION_LABEL, mod, dashes, token).trim();
		    }
		    AsdmDeviceUtils.setAdminPassword(sppName);
		}
	    }
	}
    }

    /**
     * Extracts the column of a module row that starts below the given label.
     *
     * @param label the column label
     * @param line the header line holding the labels
     * @param sepLine the separator line below the header
     * @param moduleLine the module row
     * @return the column text, or an empty string if the row is too short
     */
    private static String extractField(String label, String line, String sepLine, String moduleLine) {
	String ret = null;
	int labelPos = line.indexOf(label);

	// We are now looking for the first blank space after the label position
	// from the separator line.
	int blankSpacePos = sepLine.indexOf(" ", labelPos);
	// If the blankSpacePos doesn't exist, we extract everything to the end
	// of the Module Row.
	if (blankSpacePos != -1) {
	    // The column starts at the label's position in the header and ends at the first space at
	    // or after that position in the dash line. With the label at 5 and a gap at 15, row
	    // characters 5 to 14 are returned.
	    ret = moduleLine.substring(labelPos, blankSpacePos);
	} else {
	    try {
		ret = moduleLine.substring(labelPos);
	    } catch (IndexOutOfBoundsException e) {
		ret = "";
	    }
	}

	return ret;
    }

    public Hashtable<String, Hashtable<String, String>> getModules(boolean forceReload)
	    throws ConnectException, CliException {
	// The table is built from "show module" only when no output is stored yet or a reload is
	// forced.
	if (moduleOutput == null || forceReload) {
	    loadModules();
	}
	return (modulesTable);
    }

    public void parsePrivilegeLevel(String str) {
	if (str == null) {
	    return;
	}

	Matcher m2 = PRIVILEGE_PATTERN.matcher(str);
	// Only the first match is used. Without one, the previous level, initially -1, is kept.
	if (m2.find()) {
	    privilegeLevel = Integer.parseInt(m2.group(1));
	    return;
	}
    }

    /**
     * Returns the privilege level of the current user on this device. The
     * information comes from the query result this class made for version
     * initially.
     *
     * @return privilegeLevel
     */
    public int getPrivilegeLevel() {
	return (privilegeLevel);
    }
    final public String[] privilegeCmd = {
	"show curpriv"
    };

    public int loadPrivilegeLevel(Session conn) {

	String str = conn.executeQuietly(privilegeCmd);

	// Text that does not start with a session header is not parsed, and the old level is returned.
	if (str != null && isSessionHeader(str)) {
	    parsePrivilegeLevel(str);
	}
	return getPrivilegeLevel();
    }

    public static boolean checkDiskSpace(String diskStr, long sizeFile, Session conn, ProgressDialog pd)
	    throws CliException,
	    IOException {

	int disk = 0;
	// Any name other than "disk0" is checked as disk1.
	if (diskStr.equals("disk0")) {
	    disk = 0;
	} else {
	    disk = 1;
	}

	DeviceChecker checker = new DeviceChecker(conn);
	long[] availableSize = checker.getFileSystemSizes(disk, true);
	// Compared against free space, index 0. Unknown sizes (null) let the upload go ahead.
	if (availableSize != null && sizeFile > availableSize[0]) {
	    MessageDialogs.showDialog(Log.getMainFrame(),
		    "Error occurred in uploading the file from local computer: \n" + "Not enough space on device.", 3);
	    pd.setVisible(false);
	    return false;
	}

	return true;
    }

    private boolean needsFirePowerCheck() {
	boolean needsCompatibleCheck = true;

	ArrayList<String> evenNums = new ArrayList<String>();
	evenNums.add("ASA5506");
	evenNums.add("ASA5506H");
	evenNums.add("ASA5506W");
	evenNums.add("ASA5512");
	// Exact string match on hardwareModel. The rebuild is ignored here, so any of these models at
	// 9.10 or later needs no check.
	if (evenNums.contains(hardwareModel) && compareVersionParts(
		getMajorVersion(),
		getMinorVersion(),
		getBuildNumber(),
		getRebuildNumber(),
		9,
		10,
		0,
		0,
		true) >= 0) {
	    needsCompatibleCheck = false;
	}

	return needsCompatibleCheck;
    }

    public boolean isAaaHttpConsoleEnabled() {
	String str;
	Messenger m = null;
	try {
	    m = connection.sendCommand(AAA_CONFIG_CMD);
	} catch (IOException e) {
	    e.printStackTrace();
	    return false;
	}
	try {
	    while ((str = m.readLine()) != null) {
		// avoid processing the command errors
		if (str.startsWith("ERROR:")
			|| str.startsWith("Command not valid")) {
		    return false;
		}
		if (str.contains("aaa authentication http console")) {
		    return true;
		}
	    }
	} catch (IOException ce) {
	    return false;
	} finally {
	    Session.closeQuietly(m);
	}
	return false;
    }

	public void loadTlsProxyLimit() {
		// The limit is static, so it is queried once per JVM. A failed or empty reply leaves it 0,
		// and it is asked again on the next call.
		if(tlsProxyLimit == 0) {
			String str;
			Messenger m = null;
			try {
				m = connection.sendCommand(TLS_PROXY_CMD);
			} catch (IOException ce) {
				ce.printStackTrace();
			}
			try {
				while ((str = m.readLine()) != null) {
					if (str.startsWith("ERROR:")
							|| str.startsWith(TLS_PROXY_CMD)
							|| str.startsWith("Command not valid")) {
						return;
					}
					if (str.contains("Maximum number of sessions")) {
						// Takes the text between the first "-" and the first ">". For example,
						// "<1-1000>" gives 1000.
						tlsProxyLimit = Integer.parseInt(str.substring(str.indexOf("-") + 1, str.indexOf(">")));
						TlsProxySessions.setMaxSessionsOverride(tlsProxyLimit);
						return;
					}
				}
			} catch (IOException ce) {
				return;
			} finally {
				Session.closeQuietly(m);
			}
		}
	}
}
