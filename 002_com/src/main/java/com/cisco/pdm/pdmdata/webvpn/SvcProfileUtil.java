/*
 * Static helpers that manage client profiles and installed client packages on the managed device,
 * using shared static maps that every caller sees. CLI commands are sent through FilePicker
 * objects, and the text from getSelectedFile is parsed line by line into profile types, always-on
 * states, group-policy-to-profile assignments and version lists. The version discovery chain is
 * refreshVersions, then the supports methods, then buildServiceTypes. refreshVersions fills the
 * list that the supports methods read, and buildServiceTypes uses those answers to decide which
 * profile types are offered. loadAlwaysOnProfiles and loadProfileMappings fill the maps that
 * getGroupPolicyMap, applyPendingProfiles and the .wso name mapping later read, so they must run
 * first. Flash files are read over HTTP into buffers that are also kept in fileCache.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.logging.TraceLog;
import com.cisco.plugin.ProfileEditorPlugin;
import com.cisco.pdm.anyconnect.profile.AsdmSchemaHelper;
import com.cisco.pdm.ui.FilePicker;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyContainer;
import com.cisco.pdm.ui.ManagerApplet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities to help SVC profile management.
 * 
 */
public class SvcProfileUtil {
	
    /**
     * File name that checkPluginBinary looks for under the binaries folder of a versioned cache
     * directory; the literal compared there has the same text.
     */
    public static final String PLUGIN_BINARY_NAME = "anyconnectprof.sgz";
    
    /**
     * Values stored per group policy in alwaysOnStates by loadAlwaysOnProfiles: 1 for an
     * "always-on-vpn profile-setting" line, 2 for "always-on-vpn disable" and 0 for "no
     * always-on-vpn"; isAlwaysOnEnabled treats only 1 as switching the flag off.
     */
    public static final int ALWAYS_ON_PROFILE_SETTING = 1;
    public static final int ALWAYS_ON_DISABLE = 2;
    public static final int ALWAYS_ON_OFF = 0;
    
    /**
     * Pieces of the three-command batch sent by listProfilePackages: enter the group's attributes,
     * enter the webvpn sub-mode, then ask for completions of the profiles value with a trailing
     * question mark.
     */
    static final String WEBVPN_CONTEXT = "webvpn";
    static final String GROUP_POLICY_PREFIX = "group-policy ";
    static final String SVC_PROFILES_COMMAND = "svc profiles value ?";
    static final String ANYCONNECT_PROFILES_COMMAND = "anyconnect profiles value ?";

    /**
     * Rows of [type, extension] returned by the plugin, fetched once and then reused; stays null
     * while the plugin is missing or throws, so the next caller asks again.
     */
    static String[][] serviceTypeExtensions = null;
    
    /**
     * Service type names from the plugin; once non-null, loadServiceTypes never queries the plugin
     * again.
     */
    static String[] supportedTypeNames = null;
    
    /**
     * Filled by loadAlwaysOnProfiles with the group policy name as key and one of the ALWAYS_ON
     * constants as value; cleared at the start of each successful reload.
     */
    public static HashMap<String, Integer> alwaysOnStates = new HashMap<String, Integer>();

    /**
     * Group policy name to a map of profile type to profile name, rebuilt by loadAlwaysOnProfiles
     * from profile lines that carry a "type" token.
     */
    public static HashMap<String, HashMap<String, String>> policyProfileTypes = new HashMap<String, HashMap<String,String>>(); 

    /**
     * Filled by loadProfileMappings: the key is a profile name from the second settings container
     * and the value is the matching entry from the first one, which lets .wso file names be turned
     * back into profile names.
     */
    public static HashMap<String, SvcProfileEntry> profilesByName = new HashMap<String, SvcProfileEntry>();
    /**
     * Profile name to the type token read from the CLI; applyPendingProfiles adds a queued profile
     * only when its name is a key here.
     */
    public static HashMap<String, String> profileFileTypes = new HashMap<String, String>();
    /**
     * Explicit on or off flag per profile name, written by setAlwaysOn and read by
     * isAlwaysOnEnabled.
     */
    public static HashMap<String, Boolean> alwaysOnFlags = new HashMap<String, Boolean>();

    /**
     * Target map that getProfileSets hands to loadAlwaysOnProfiles; it maps each profile name to
     * the set of group policies that list it.
     */
    public static HashMap<String, HashSet<String>> profilesByType = new HashMap<String, HashSet<String>>();
    
    /**
     * Manifest text keyed by the local cache directory path or by "cache:/stc/N"; once it holds
     * anything, parseManifests reads only from here and sends no more commands.
     */
    static HashMap<String, String>  manifestCache = new HashMap<String, String>();
    
    /**
     * Directory numbers found under cache:/stc/, cached by loadStcVersions and emptied by
     * clearVersionCache; writes lock on the vector itself.
     */
    static Vector<Integer>  stcVersions = new Vector<Integer>(); 
        
    /**
     * Set by parseManifests from the highest version found: true for 2.5 and above, false below
     * that or when nothing was found.
     */
    static boolean acVersionSupported = false;   
    
    /**
     * Version string at index 0 of parseManifests' descending list, or null when the list was
     * empty.
     */
    static String highestVersion = null;
    
    /**
     * Filled by loadProfileMappings with first-container profile names mapped to their matching
     * second-container entries.
     */
    public static HashMap<String, SvcProfileEntry> localProfiles = new HashMap<String, SvcProfileEntry>();

    /**
     * Text rebuilt on every parseManifests call; it is printed only when the top directory number
     * differs from selectedVersion.
     */
    static StringBuffer versionLog = new StringBuffer();
    /**
     * Directory number of the top package after parseManifests; -1 until then, and getDisplayNames
     * uses -1 to decide whether it must load versions first.
     */
    static int selectedVersion = -1;

    /**
     * Module identifier to the display name taken from manifest display-name elements; cleared at
     * the start of each parseManifests run.
     */
    static HashMap<String,String> displayNames = new HashMap<String, String>();

    /**
     * Profile names queued per group policy by addPendingProfile, consumed and then cleared by
     * applyPendingProfiles.
     */
    static HashMap<String, ArrayList<String>> pendingProfiles = new HashMap<String, ArrayList<String>>();
      
	// service types
	public static final String TYPE_USER = "user";
	public static final String TYPE_NAM = "nam";
	public static final String TYPE_WEBSECURITY = "websecurity";
	public static final String TYPE_TELEMETRY = "telemetry";
    public static final String TYPE_FEEDBACK = "feedback";
    public static final String TYPE_ISE_POSTURE = "iseposture";
    public static final String TYPE_AMP_ENABLER = "ampenabler";
    public static final String TYPE_NVM = "nvm";
    public static final String TYPE_UMBRELLA = "umbrella";
    /**
     * Returned by getInternalType when no display name matches; loadServiceTypes drops it when it
     * is the last name the plugin reports.
     */
    public static final String TYPE_UNKNOWN = "unknown";
    public static final String TYPE_VPN_MGMT = "vpn-mgmt";
	
	public static final String DISPLAY_AC_VPN_PROFILE = "AnyConnect VPN Profile";
	public static final String DISPLAY_NAM_PROFILE = "NAM Service Profile";
	public static final String DISPLAY_WEBSECURITY_PROFILE = "Web Security Service Profile";
	public static final String DISPLAY_TELEMETRY_PROFILE = "Telemetry Service Profile";
    public static final String DISPLAY_FEEDBACK_PROFILE = "Feedback Service Profile";
    public static final String DISPLAY_ISE_POSTURE_PROFILE = "ISE Posture Profile";
    public static final String DISPLAY_AMP_ENABLER_PROFILE = "AMP Enabler Service Profile";
    public static final String DISPLAY_NVM_PROFILE = "Network Visibility Service Profile";
    public static final String DISPLAY_UMBRELLA_PROFILE = "Umbrella Roaming Security Profile";
    /**
     * Returned by getDisplayType when an internal type has no row in the type map.
     */
    public static final String DISPLAY_DEFAULT = "Default";
    public static final String DISPLAY_MGMT_VPN_PROFILE = "AnyConnect Management VPN Profile";
	
	// schema definitions
	public static final String XSD_USER = "AnyConnectProfile.xsd";
	public static final String XSD_NAM = "configuration.xsd";
	public static final String XSD_WEBSECURITY = "WebSecurity.xsd";
	public static final String XSD_TELEMETRY = "telemetry.xsd";
    public static final String XSD_FEEDBACK = "feedback.xsd";
    public static final String XSD_ISE_POSTURE = "ISEPostureCFG.xsd";
    public static final String XSD_AMP_ENABLER = "FAProfile.xsd";
    public static final String XSD_NVM = "NVMProfile.xsd";
    public static final String XSD_MGMT_VPN = "AnyConnectConfiguration.xsd";
	
	 // root xml elements of the profiles
	public static final String ELEMENT_USER = "AnyConnectProfile";
	public static final String ELEMENT_NAM = "configuration";
	public static final String ELEMENT_WEBSECURITY = "WebSecurity";
	public static final String ELEMENT_TELEMETRY = "Telemetry";
    public static final String ELEMENT_FEEDBACK = "Feedback";
    public static final String ELEMENT_ISE_POSTURE = "cfg";
    public static final String ELEMENT_AMP_ENABLER = "FAProfile";
    public static final String ELEMENT_NVM = "NVMProfile";
    public static final String ELEMENT_MGMT_VPN = "AnyConnectConfiguration";
	
	// profile file extension
	public static final String WSO_SUFFIX = "wso";
	public static final String WSP_SUFFIX = "wsp";


	static ProfileEditorPlugin acInterface = null;
    
    /**
     * Maps the type attribute of a manifest package line to the operating system label stored in
     * the types vector; parseManifests uses "Unknown" for a missing or unmatched attribute.
     */
    static final String[][] osPackageTypes = {
    	{"exe", "Windows"},
    	{"script", "Linux"},
    	{"dmg", "MacOS"},
    	{"cab", "Win CE"}
    };
    
	/**
	 * Rows of [extension, type], the reverse column order of fileExtensionDefaults; getProfileType
	 * tests them in this order as substrings of the lowercased file name, and both .wsp and .wso
	 * map to the websecurity type.
	 */
	static String[][] defaultTypeExtensions = {
		{".nsp", TYPE_NAM},
		{".wsp", TYPE_WEBSECURITY},
		{".wso", TYPE_WEBSECURITY},
		{".tsp", TYPE_TELEMETRY},
		{".fsp", TYPE_FEEDBACK},
		{".isp", TYPE_ISE_POSTURE},
		{".asp", TYPE_AMP_ENABLER},
		{".nvmsp", TYPE_NVM},
		{".json", TYPE_UMBRELLA},
		{".vpnm", TYPE_VPN_MGMT},

	};
	
	
	/**
	 * Root element names that openProfileEditor looks for, wrapped in single quotes, in error text
	 * from the plugin; a hit replaces that text with the generic error message.
	 */
	public static final String[] knownElementNames = {
		ELEMENT_USER,
		ELEMENT_NAM,
		ELEMENT_WEBSECURITY,
		ELEMENT_TELEMETRY,
		ELEMENT_FEEDBACK,
		ELEMENT_ISE_POSTURE,
		ELEMENT_AMP_ENABLER,
		ELEMENT_NVM,
		ELEMENT_MGMT_VPN
	};

	
	/**
	 * Rows of [internal type, display name]; null until the first getTypeMap2 call, which may then
	 * replace it through loadServiceTypes.
	 */
	public static String[][] typeMap = null;
	
	/**
	 * Closing tag to profile type, used by getProfileType only when the file name matches none of
	 * the known extensions.
	 */
	private static HashMap<String, String> endTagTypes = null;
	
	/**
	 * Type to display name and type to schema file, seeded in the static block and extended by
	 * loadServiceTypes with whatever the plugin reports; the umbrella type gets a display name but
	 * no schema here.
	 */
	public static HashMap<String, String>  typeDisplayNames = new HashMap<String, String>();
	public static HashMap<String, String> typeSchemas = new  HashMap<String, String>();
    /**
     * Buffers keyed by file name; readFlashFile looks up the name as given but stores under the
     * name with its first colon removed, so "disk0:/a.xml" is stored as "disk0/a.xml".
     */
    public static HashMap<String, StringBuffer> fileCache = new HashMap<String, StringBuffer>();	
    
    /**
     * Output of "show run group-policy" filtered to attribute and profile lines; getGroupPolicyMap
     * runs the command only while this is null, and setRunConfig can replace it or set it back to
     * null.
     */
    public static String runConfig = null;
    
    /**
     * Profile name to the group policies that use it; loadAlwaysOnProfiles merges into it with
     * putAll, so names missing from a later reload stay until clearProfileGroups.
     */
    static HashMap<String, HashSet<String>> profileGroups = new HashMap<String, HashSet<String>>();
    /**
     * Starts as the empty string rather than null, so getCurrentVersion returns "" without
     * querying anything until clearCurrentVersion sets it to null.
     */
    static String currentVersion = "";
    /**
     * Non-null while a "dir cache:/stc/" command is running; loadStcVersions returns early instead
     * of starting a second one.
     */
    static FilePicker pendingDirCommand = null;
    /**
     * Replaced by each refreshVersions call and sorted ascending there, so the last element is the
     * highest; the supports methods and isVersion3OrLater read it directly.
     */
    static List<Version> versions = new ArrayList<Version>();
	
    static {
		endTagTypes = new HashMap<String, String>();
		
		endTagTypes.put("</" + ELEMENT_USER + ">", TYPE_USER);
		endTagTypes.put("</" + ELEMENT_NAM + ">", TYPE_NAM);
		endTagTypes.put("</" + ELEMENT_WEBSECURITY + ">", TYPE_WEBSECURITY);
		endTagTypes.put("</" + ELEMENT_TELEMETRY + ">", TYPE_TELEMETRY);
	    endTagTypes.put("</" + ELEMENT_FEEDBACK + ">", TYPE_FEEDBACK);
	    endTagTypes.put("</" + ELEMENT_ISE_POSTURE + ">", TYPE_ISE_POSTURE);
	    endTagTypes.put("</" + ELEMENT_AMP_ENABLER + ">", TYPE_AMP_ENABLER);
	    endTagTypes.put("</" + ELEMENT_NVM + ">", TYPE_NVM);
	    // The management VPN type is recognized by a generic "</Profile>" closing tag;
	    // "</AnyConnectProfile>" does not contain it, because the slash must come right before
	    // "Profile".
	    endTagTypes.put("</" + "Profile" + ">", TYPE_VPN_MGMT);
	    
	    
	    typeDisplayNames.put(TYPE_USER, DISPLAY_AC_VPN_PROFILE);
	    typeDisplayNames.put(TYPE_NAM, DISPLAY_NAM_PROFILE);
	    typeDisplayNames.put(TYPE_WEBSECURITY, DISPLAY_WEBSECURITY_PROFILE);
	    typeDisplayNames.put(TYPE_TELEMETRY, DISPLAY_TELEMETRY_PROFILE);
	    typeDisplayNames.put(TYPE_FEEDBACK, DISPLAY_FEEDBACK_PROFILE);
	    typeDisplayNames.put(TYPE_ISE_POSTURE, DISPLAY_ISE_POSTURE_PROFILE);
	    typeDisplayNames.put(TYPE_AMP_ENABLER, DISPLAY_AMP_ENABLER_PROFILE);
	    typeDisplayNames.put(TYPE_NVM, DISPLAY_NVM_PROFILE);
	    typeDisplayNames.put(TYPE_UMBRELLA, DISPLAY_UMBRELLA_PROFILE);
	    typeDisplayNames.put(TYPE_VPN_MGMT, DISPLAY_MGMT_VPN_PROFILE);

	    
	    typeSchemas.put(TYPE_USER, XSD_USER);
	    typeSchemas.put(TYPE_NAM, XSD_NAM);
	    typeSchemas.put(TYPE_WEBSECURITY, XSD_WEBSECURITY);
	    typeSchemas.put(TYPE_TELEMETRY, XSD_TELEMETRY);
	    typeSchemas.put(TYPE_FEEDBACK, XSD_FEEDBACK);
	    typeSchemas.put(TYPE_ISE_POSTURE, XSD_ISE_POSTURE);
	    typeSchemas.put(TYPE_AMP_ENABLER, XSD_AMP_ENABLER);
	    typeSchemas.put(TYPE_NVM, XSD_NVM);
	    typeSchemas.put(TYPE_VPN_MGMT, XSD_MGMT_VPN);

	}
	/**
	 * Result of getProfileType when neither an extension nor a closing tag matches.
	 */
	final static String DEFAULT_TYPE = TYPE_USER;
	final static boolean VERBOSE = false;
	/**
	 * Rows of [type, extension], the reverse column order of defaultTypeExtensions.
	 */
	final static String[][] fileExtensionDefaults =
	{
		{TYPE_USER, ".xml"},
		{TYPE_NAM, ".nsp"},
		{TYPE_WEBSECURITY, ".wsp"},
		{TYPE_TELEMETRY, ".tsp"},
	    {TYPE_FEEDBACK, ".fsp"},
	    {TYPE_ISE_POSTURE, ".isp"},
	    {TYPE_AMP_ENABLER, ".asp"},
	    {TYPE_NVM, ".nvmsp"},
		{TYPE_UMBRELLA, ".json"},
		{TYPE_VPN_MGMT, ".vpnm"},
	};
	
	/*
	 * The base service types are always listed; the others only when an
	 * installed AnyConnect version supports them.
	 */
	public static String[][] buildServiceTypes() {
		// The five base types are added unconditionally; each optional type is added only when its
		// supports method finds a loaded version high enough.
		List list = new ArrayList();
		
        list.add(new String[] {TYPE_USER, DISPLAY_AC_VPN_PROFILE});
        list.add(new String[] {TYPE_NAM, DISPLAY_NAM_PROFILE});
        list.add(new String[] {TYPE_WEBSECURITY, DISPLAY_WEBSECURITY_PROFILE});
        list.add(new String[] {TYPE_TELEMETRY, DISPLAY_TELEMETRY_PROFILE});
        list.add(new String[] {TYPE_FEEDBACK, DISPLAY_FEEDBACK_PROFILE});
        // The version string passed in is not read by the supports methods; they scan the static
        // versions list, so their answers depend on refreshVersions having run.
        if(SvcProfileUtil.supportsIsePosture(SvcProfileUtil.getCurrentVersion())) {
            list.add(new String[] {TYPE_ISE_POSTURE, DISPLAY_ISE_POSTURE_PROFILE});
        }
        if(SvcProfileUtil.supportsAmpEnabler(SvcProfileUtil.getCurrentVersion())) {
            list.add(new String[] {TYPE_AMP_ENABLER, DISPLAY_AMP_ENABLER_PROFILE});
        }
        if(SvcProfileUtil.supportsNvm(SvcProfileUtil.getCurrentVersion())) {
            list.add(new String[] {TYPE_NVM, DISPLAY_NVM_PROFILE});
        }
        if(SvcProfileUtil.supportsUmbrella(SvcProfileUtil.getCurrentVersion())) {
            list.add(new String[] {TYPE_UMBRELLA, DISPLAY_UMBRELLA_PROFILE});
        }
        if(SvcProfileUtil.supportsManagementVpn(SvcProfileUtil.getCurrentVersion())) {
            list.add(new String[] {TYPE_VPN_MGMT, DISPLAY_MGMT_VPN_PROFILE});
        }
        
        Object[] array = list.toArray();
         
        // list.toArray returns an Object[] that cannot be cast to String[][]; copyOf with
        // String[][].class builds a correctly typed array holding the same row arrays.
        return Arrays.copyOf(array, array.length, String[][].class);
	}

	/**
	 * Static fields run in order, so versions is already an empty list and currentVersion is ""
	 * here; getCurrentVersion therefore returns at once, no supports check passes, and only the
	 * five base types are built at class load.
	 */
	public static String[][] defaultServiceTypes = buildServiceTypes();

	SvcProfileUtil() {
	}	
	
	/**
	 * Rebuilds the type list once versions has been loaded, so optional types appear; the new
	 * array also replaces defaultServiceTypes, but typeMap keeps its earlier value.
	 */
	public static String[][] refreshServiceTypes() {
	    defaultServiceTypes = buildServiceTypes();
	    
	    return defaultServiceTypes;
	}
	
	public static void clearCurrentVersion() {
        // Makes the next getCurrentVersion call run refreshVersions again instead of returning the
        // cached string.
        currentVersion = null;
    }
	
	 /**
	  * Asks the plugin for a list of entries from a fixed address and prints the result; it
	  * returns an empty array, never null, when the plugin is null, returns null or throws.
	  */
	 public static String[] fetchWebSecurityTowers(
	            ProfileEditorPlugin acIntf)
	    {
	           String[] towers = null;
	            
	            if (acIntf != null) {
	                try {
	                    // call API to fetch towers
	                    towers = acIntf.fetchFromUrl("http://203.0.113.10/websecurity-config-v2ip.xml");
	                    if (towers != null) {
	                        System.out.println("getWebSecurityTowersFromUrl size:" + towers.length);
	                        for (String tower: towers) {
	                            System.out.print("  " + tower);
	                        }
	                        System.out.println();
	                    } else {
	                        System.out.println("getWebSecurityTowersFromUrl null");
	                        towers = new String[0];
	                    }
	                } catch (Throwable ex) {
	                    ex.printStackTrace();
	                    towers = new String[0];
	                }
	            } else {
	                towers = new String[0];
	            }
	            
	            return towers;
	    }

	
	/**
	 * Turns the plugin's [type, extension] rows into [extension, type] rows and adds a leading dot
	 * where one is missing, so a plugin row {"nam","nsp"} becomes {".nsp","nam"}; the local
	 * typeMap hides the static field of the same name.
	 */
	public static String[][] loadFileExtensions(ProfileEditorPlugin acInterface) {
		
		String[][] typeMap = null;
		
		if (acInterface != null) {
			if (serviceTypeExtensions == null) {
				
				try {
					serviceTypeExtensions =  acInterface.getServiceTypeExtensions();
				} catch (Throwable th) {
					
					System.out.println("AC plugin does not have getServiceTypeExtensions() API");
					// On failure serviceTypeExtensions stays null, so the plugin is asked again on
					// the next call.
					typeMap = defaultTypeExtensions;
					return typeMap;
				}
			}
				
				// A null or empty table from the plugin leaves typeMap null, and the defaults are
				// returned below.
				if (serviceTypeExtensions != null && serviceTypeExtensions.length > 0) {
					
					typeMap = new String[serviceTypeExtensions.length][2];
					System.out.print("File extension from manifest file: ");
					for (int i = 0; i < serviceTypeExtensions.length; i++) {
						typeMap[i][1] = serviceTypeExtensions[i][0];
						System.out.print(" " + serviceTypeExtensions[i][1]);
						if (!serviceTypeExtensions[i][1].startsWith(".")) {
						    typeMap[i][0] = "." + serviceTypeExtensions[i][1];
						} else {
						    typeMap[i][0] = serviceTypeExtensions[i][1];
						}
					}
					System.out.println();
				}
		}
		
		if (typeMap == null) {
			typeMap = defaultTypeExtensions;
		}
		
		return typeMap;
	}
	
	public static HashMap<String, String> getEndTagTypes()
	{
		return endTagTypes;
	}
	
	/**
	 * File name wins over content: a name such as "Corp.NSP" lowercases to "corp.nsp" and returns
	 * nam at once; the xml text is searched only when no extension appears anywhere in the name,
	 * and fileName must not be null.
	 */
	public static String getProfileType(
			String xml, 
			String fileName, 
			ManagerApplet cc)
	{
		String ret = DEFAULT_TYPE;
		
		for (int i = 0; i < defaultTypeExtensions.length; i++) {
			int match = fileName.toLowerCase().indexOf(defaultTypeExtensions[i][0]);
			if (match >= 0) {
				ret = defaultTypeExtensions[i][1];
				return ret;
			}
		}
		
		// HashMap iteration order is unspecified, so when the text holds several known closing
		// tags, which type wins is not fixed; the first one found ends the search.
		for (String endTag : endTagTypes.keySet()) {
			int maxPos = xml.lastIndexOf(endTag);
			if ( maxPos > -1) {
				ret = endTagTypes.get(endTag);
				if (Log.isVerbose()) System.out.println(
						"getTypeBaseOnXML profile type match " + endTag + "->" + ret);
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * The first call sets typeMap to defaultServiceTypes and, with a plugin, lets loadServiceTypes
	 * replace it; later calls return the cached table whatever plugin is passed, only updating
	 * acInterface.
	 */
	public static String[][] getTypeMap2(ProfileEditorPlugin plugin) {
		if (plugin != null) {
			acInterface = plugin;
		}
		
		if (typeMap == null) {
		    typeMap = defaultServiceTypes;
			if (plugin == null) {
				System.out.println("SVCProfilesUtil getTypeMap() use default");
			} else {
			    loadServiceTypes(plugin);
			}
		}
		return typeMap;
	}

    public static void setAcInterface(ProfileEditorPlugin acInterface) {
        SvcProfileUtil.acInterface = acInterface;
    }

    public static ProfileEditorPlugin getAcInterface() {
        return acInterface;
    }

	/**
	 * Linear scan of column 0 of the current type map; the display name is column 1.
	 */
	public static String getDisplayType(String strInternal) {
		String[][] typeMap = getTypeMap2(acInterface);
		for (int i = 0; i < typeMap.length; i++) {
			if (typeMap[i][0].equals(strInternal)) {
				return typeMap[i][1];
			}
		}
		return DISPLAY_DEFAULT;
	}

	/**
	 * Reverse lookup on column 1; the buffer collects every row only so the table can be printed
	 * when nothing matches.
	 */
	public static String getInternalType(String strDisplay) {
		if (acInterface == null) {
			System.out.println("mapDisplayTypeToInternal ACintf null");
		} 
		String[][] typeMap = getTypeMap2(acInterface);
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < typeMap.length; i++) {
			buf.append("   Type map entry: " + typeMap[i][0] + "-" + typeMap[i][1] +"\n");
			if (typeMap[i][1].equals(strDisplay)) {
				return typeMap[i][0];
			}
		}
		System.out.println("mapDisplayTypeToInternal fails to match " + strDisplay + " for typeMap size " + typeMap.length);
		System.out.println(buf.toString());
		return TYPE_UNKNOWN;
	}
	

	/**
	 * Run a CLI show command. Returns null for empty or failed output, and on an exception.
	 */
	protected static String runShowCommand(String strShowCommand) {
	    
	    // remember the privilege state so it can be restored afterwards
	    boolean bWasInPrivilegedMode = MainFrameController.currentDevice().getPrivilegeState();
	    
	    // The privilege state read before the command is put back after it, so the command's mode
	    // changes do not stick on the device object.
	    try {
            FilePicker cmdLogin = new FilePicker(strShowCommand);
            cmdLogin.pickFile();
            String strResult = cmdLogin.getSelectedFile();
            // Output that is empty, starts with "No" or contains "%Error" counts as failure and
            // yields null; any other text is returned unchanged.
            if (strResult.equalsIgnoreCase("") || strResult.startsWith("No")  ||
                -1 != strResult.indexOf("%Error") ){
                MainFrameController.currentDevice().setPrivilegeState(bWasInPrivilegedMode);
                return null;
            } else {
                MainFrameController.currentDevice().setPrivilegeState(bWasInPrivilegedMode);
                return strResult;
            }
	    } catch (Exception cex) {
	        return null;
	    }
	}
	
    /**
     * Run a set of CLI commands. Returns null on an exception.
     */
    protected static String runShowCommands(Vector<String> commands) {
        // remember the privilege state so it can be restored afterwards
        boolean bWasInPrivilegedMode = MainFrameController.currentDevice().getPrivilegeState();
        
        try {
            // The whole batch is sent together; unlike runShowCommand, the output is returned
            // without any error checks, so callers must filter error lines themselves.
            FilePicker cmdLogin = new FilePicker(commands);
            cmdLogin.pickFile();
            String strResult = cmdLogin.getSelectedFile();
            MainFrameController.currentDevice().setPrivilegeState(bWasInPrivilegedMode);
            return strResult;
        } catch (Exception cex) {
        }
        return null;
    }

    /**
     * Strip the quotes around a group policy or user name.
     */
    static String unquote(String strName) 
    {
        // Returns the text between the first and last double quote without trimming, so "\"Sales
        // Team\" " gives Sales Team; a name without quotes is only trimmed, and a closing quote is
        // expected when an opening one exists.
        String ret = "";
        
        final String QUOTE = "\"";
        
        int firstQuotePos = strName.indexOf(QUOTE);
        if (firstQuotePos < 0) {
            return strName.trim();
        }
        
        ret = strName.substring(firstQuotePos + 1, strName.lastIndexOf(QUOTE));
        return ret;
    }

	/**
	 * Enabled only when the flag is TRUE and the stored state is absent or anything but
	 * ALWAYS_ON_PROFILE_SETTING: flag true with state 2 gives true, flag true with state 1 gives
	 * false, and no flag gives false.
	 */
	public static boolean isAlwaysOnEnabled(String profileName) {
		boolean ret = false;
		Boolean set = alwaysOnFlags.get(profileName);
		if (set != null) {
			if (set.booleanValue() == true) {
				Integer state = (Integer)alwaysOnStates.get(profileName);
				if (state == null)
					ret = true;
				else if (state.intValue() != ALWAYS_ON_PROFILE_SETTING) {
					ret = true; 
				}
			}
		}
		
		return ret;
	}
	
	public static void setAlwaysOn(String profileName, boolean bOn) {
		alwaysOnFlags.put(profileName, new Boolean(bOn));
	}
	
	/**
	 * List the profile package names in the output of the CLI of "svc profiles value ?"
	 */
	public static ArrayList listProfilePackages(String profileName) {
	    // Sends the batch described at the constants above and treats each output line as one
	    // package name, skipping only the header line and "Command failed" lines.
	    ArrayList profileLists = new ArrayList();
	    Vector commands = new Vector();

	    commands.add(GROUP_POLICY_PREFIX + " " + quoteIfSpaced(profileName) + " " + "attributes");
	    commands.add(WEBVPN_CONTEXT);
	    // The keyword form of the profiles command depends on what usesAnyConnectKeyword reports
	    // for the current device.
	    if (SvcProfileEntry.usesAnyConnectKeyword(MainFrameController.currentDevice())) {
	        commands.add(ANYCONNECT_PROFILES_COMMAND);
	    }else{
	        commands.add(SVC_PROFILES_COMMAND);
	    }
	    
	    // execute the compound commands
	    
	    String strResults = runShowCommands(commands);
	    // A failed batch yields an empty list, never null.
	    if (strResults == null) {
	    	return profileLists;
	    }
	    
	    StringTokenizer tk = new StringTokenizer(strResults, "\n");
	    String strLine;
	    try {
	        while(tk.hasMoreTokens()) {
	            strLine = tk.nextToken();
	            if (strLine.indexOf("Available configured profile packages:") != -1) {
	                continue;
	            } else if (strLine.indexOf("Command failed") != -1) {
	                continue;
	            }
	            // Lines are trimmed before they are stored, so a whitespace-only line becomes an
	            // empty entry.
	            String strProfileName = strLine.trim();
	            profileLists.add(strProfileName);
	        }
	    } catch (Exception ex) { 
	        ex.printStackTrace();
	    }
	    
	    
	    return profileLists;
	}

	
	public static KeyedCollection<GroupPolicy> getProfileRepository()
	{
	    return MainFrameController.currentDevice().getModelRoot().getGroupPolicies();
	}
	
	/**
	 * Lists the setting values of an internal group policy, comma separated.
	 */
	public static String describeGroupPolicies(GroupPolicy policy)
	{
	    // External policies give "", inherited settings give "-- Inherited --", and otherwise the
	    // values are joined by commas in set order; replace also turns spaces inside a value into
	    // commas, so "x y" becomes "x,y".
	    if (!policy.isInternal()) {
	        return "";
	    }
	    
	    String strResult = "";
	    GroupPolicyAttributes ga = policy.getRequiredAttributes()
	                                    .getAttributes();

        if (ga.getSettings().isInherited()) {
            return "-- Inherited --";
        }
        
        Set values = ga.getSettings().getValues();

        Iterator iter = values.iterator();
        while (iter.hasNext()) {
            strResult += iter.next() + " ";
        }
	    
	    
	    return strResult.trim().replace(' ', ',');
	}
	
	/**
	 * Locks the same monitor as loadAlwaysOnProfiles, so a clear cannot land in the middle of a
	 * merge.
	 */
	public static void clearProfileGroups()
	{
		synchronized (profileGroups) {
			profileGroups.clear();
		}
	}
	
	/**
	 * Parses one CLI listing: an "attributes" header sets the current group, profile lines record
	 * name, type and group, and always-on lines set that group's state; for example "group-policy
	 * Sales attributes", "anyconnect profiles value corp type user", "always-on-vpn
	 * profile-setting" gives corp to user, Sales[user] = corp, corp to {Sales}, Sales to 1 and a
	 * count of 1. The device is queried only in mode 15 with a writable config; otherwise it
	 * returns 0 and leaves the maps untouched.
	 */
	public static int loadAlwaysOnProfiles(HashMap<String, HashSet<String>> profileTypeToGruopSet) {
		
		// only query the device in connection mode 15 with write access
		if (MainFrameController.getInstance().getConnectionSettings().getMode() != 15 ||
				MainFrameController.getInstance().getConfigModel().isReadOnly())
			return 0;
		
		int nProfileCount = 0;
		
		synchronized (profileGroups) {
			// one command looks for profiles and always-on settings
			String strGroupName = null;

			final String COMMAND = "show run group-policy | include attributes|profiles|always";
			final String GROUP_POLICY_PREFIX = "group-policy ";
			
			String strResults = runShowCommand(COMMAND);

			if (strResults == null) {
				return nProfileCount;
			}
			
			StringTokenizer tk = new StringTokenizer(strResults, "\n");

			// The maps are cleared only after a non-null command result, so a failed command keeps
			// the previous contents.
			profileTypeToGruopSet.clear();
			alwaysOnStates.clear();
			policyProfileTypes.clear();
			profileFileTypes.clear();
			try {
			    String strProfileName;
			    String strLine;
			    
			    while(tk.hasMoreTokens()) {
			        strLine = tk.nextToken().trim();
	
			        if (strLine.startsWith(GROUP_POLICY_PREFIX)) {
			            if (strLine.endsWith("attributes")) {
			                strGroupName = unquote(strLine.substring(GROUP_POLICY_PREFIX.length(), 
			                        strLine.length() - "attributes".length()));
			                // create a map for a new group
			                policyProfileTypes.put(strGroupName, new HashMap<String, String>());
			            } else {
			                // A group-policy line that is not an attributes header clears the
			                // current group, so profile lines that follow are recorded under a
			                // null group.
			                strGroupName = null;
			            }
			        } else if (strLine.startsWith("svc profiles value") || 
			        		strLine.startsWith("anyconnect profiles value")) {
		                // The first three tokens are the keywords and the fourth is the profile
		                // name; a line cut short throws, and the outer catch then ends the loop
		                // while keeping what was gathered, which is still merged below.
		                StringTokenizer lineTk = new StringTokenizer(strLine, " ");
			            // discard the leading "svc profiles value"
			            lineTk.nextToken();
	                    lineTk.nextToken();
	                    lineTk.nextToken();

	                    
		                strProfileName = lineTk.nextToken();
		                
		                if (lineTk.hasMoreElements()) {
		                    // this is a type line
		                    if (lineTk.nextToken().equals("type")) {
		                        if (lineTk.hasMoreElements()) {
		                            // Mapping a .wso name back to its profile name relies on
		                            // profilesByName, which only loadProfileMappings fills.
		                            if (strProfileName.endsWith(".wso")) {
		                                // map a .wso file back to its profile name
		                                SvcProfileEntry profile = profilesByName.get(strProfileName);
		                                if (profile != null) {
		                                    strProfileName = profile.getProfileName();
		                                }
		                            }
		                            String strProfileType = lineTk.nextToken();
		                            profileFileTypes.put(strProfileName, strProfileType);
		                            // update the policy to profile map
		                            HashMap<String, String> profileNameToTypeMap = 
		                                policyProfileTypes.get(strGroupName);
		                            if (profileNameToTypeMap == null) {
		                                profileNameToTypeMap = new HashMap<String, String>();
		                                policyProfileTypes.put(strGroupName, profileNameToTypeMap);
		                            }
		                            // Keyed by type, so a second profile of the same type in one
		                            // group replaces the first.
		                            profileNameToTypeMap.put(strProfileType, strProfileName);
		                        }
		                    }
		                }
		                
			            // Despite the parameter name, the key is the profile name; a profile line
			            // seen before any header adds null to its group set.
			            HashSet groupSet = profileTypeToGruopSet.get(strProfileName);
			            if (groupSet == null) {
			                groupSet = new HashSet();
			                profileTypeToGruopSet.put(strProfileName, groupSet);
			            }
			            groupSet.add(strGroupName);
			            nProfileCount++;
	
			        } else if (strLine.startsWith("always-on-vpn")) {
			            // record the always-on setting
			            StringTokenizer lineTk = new StringTokenizer(strLine, " ");
			            lineTk.nextToken(); // discard the leading "always-on-vpn"
			            // Only "profile-setting" and "disable" are recorded; any other word after
			            // always-on-vpn leaves the group's state as it was.
			            String strState = lineTk.nextToken();
			            
			            if (strState.equals("profile-setting")) {
			                alwaysOnStates.put(strGroupName, new Integer(ALWAYS_ON_PROFILE_SETTING));
			            } else if (strState.equals("disable")) {
			                alwaysOnStates.put(strGroupName, new Integer(ALWAYS_ON_DISABLE));
			            }
			        } else if (strLine.startsWith("no always-on-vpn")) {
			            // no always on VPN configured
			            alwaysOnStates.put(strGroupName, new Integer(ALWAYS_ON_OFF));
			        }
			                
			    }
			} catch (Exception ex) { 
			    ex.printStackTrace();
			}
			
			profileGroups.putAll(profileTypeToGruopSet);
		} // synchronized(profileGroups)
		
	    return nProfileCount;
	}
	
    /**
     * Names without spaces are only trimmed, even if they contain quotes; names with spaces are
     * wrapped in quotes with inner quotes backslash-escaped, so Sales "East" Team becomes "Sales
     * \"East\" Team".
     */
    public static String quoteIfSpaced(String strGroup) {
        if (strGroup == null) {
            return null;
        }
        
        strGroup = strGroup.trim();
        
        if (strGroup.indexOf(' ') == -1) {
        	// no spaces, no quote
        	return strGroup;
        }
        
        // quote the name if it contains spaces
        final String QUOTE = "\"";
        String strQuoted = QUOTE;
        
        // escape embedded quotes
        for (int i = 0; i < strGroup.length(); i++) {
            char c = strGroup.charAt(i);
            if (c == '"')
            	strQuoted += '\\';
            strQuoted += c;
        }
        
        strQuoted += '"';
        
        return strQuoted;	
    }
    

    /**
     * Populate lists of the schema, style sheet, xml and certificate files
     * found in the AnyConnect cache.
     */
    public static void listCacheFiles(ArrayList<String> fileNames, 
                                                    ArrayList<String> filePaths, 
                                                    int dirLevel) {
        
        // Local mode lists the cache folder directly, and the extension test there is
        // case-sensitive; the device branch lowercases names before testing.
        if (MainFrameController.currentDevice().isLocalFileSystem()) {
            File cacheDir = new File(Log.getCacheDirectory());
            File[] fileList = cacheDir.listFiles();
            for (File file: fileList) {
                String strFileName = file.getName();
                if (strFileName.endsWith(".xsd") ||
                    strFileName.endsWith(".xsl") ||    
                    strFileName.endsWith(".xml") ||
                    strFileName.endsWith(".der")) {
                    fileNames.add(strFileName);
                    filePaths.add(file.getParent() + '/' + strFileName);
                }
            }
        } else {
            // A positive dirLevel narrows the listing to one version directory, so 3 gives "dir
            // /recursive cache:/stc/3".
            String strListCommand = "dir /recursive cache:/stc";
            if (dirLevel > 0) {
                strListCommand += "/" + dirLevel;
            }
            
            FilePicker dirCommand = new FilePicker(strListCommand);
            dirCommand.pickFile();
            
            String strListOfFiles =  dirCommand.getSelectedFile();
            
            if ((strListOfFiles == null) || (strListOfFiles.length() == 0))
            {
                return;
            }
            
            if (filePaths == null) {
                filePaths = new ArrayList<String>();
            }
            String strDirectory;
            if (strListOfFiles.indexOf("No such file") == -1) // does STC cache exist?
            {
                StringTokenizer strttotal = new StringTokenizer(strListOfFiles, "\n");
                String strLine;
                String strToken;
                strDirectory = null;
                while (strttotal.hasMoreTokens())
                {
                    strLine = strttotal.nextToken();
                    strToken = new String();
                    // Each "Directory of" header sets the folder used to build the path of every
                    // file entry listed after it.
                    if (strLine.startsWith("Directory of ")) {
                        strDirectory = strLine.substring("Directory of ".length()).trim();
                        continue;
                    }
                    StringTokenizer stn = new StringTokenizer(strLine, " ");
    
                    // Only 8-token lines are treated as entries; the second token is the
                    // permission string, and '-' marks a regular file. Tokens three to seven are
                    // skipped, the eighth is the name, and names containing spaces give another
                    // count and are skipped.
                    if (stn.countTokens() == 8) {
                        strToken = stn.nextToken();
                        strToken = stn.nextToken();
                        if (strToken.charAt(0) == '-')
                        {
                            //	Get fileName
                            strToken = stn.nextToken();
                            strToken = stn.nextToken();
                            strToken = stn.nextToken();
                            strToken = stn.nextToken();
                            strToken = stn.nextToken();
                            String strFileName = stn.nextToken().trim();
                            String strFileNameLowerCase = strFileName.toLowerCase();
    
                            if (strFileNameLowerCase.endsWith(".xsd") ||
                                strFileNameLowerCase.endsWith(".xsl") ||    
                                strFileNameLowerCase.endsWith(".xml") ||
                                strFileNameLowerCase.endsWith(".der")) {
                                
                                fileNames.add(strFileName);
                                filePaths.add(strDirectory + '/' + strFileName);
                            }
                        }
                    } // file entry
                } // while tokens
            } // if file exists
        }
    
    }
	
	/**
	 * Stays false until parseManifests has run and found a version of 2.5 or above.
	 */
	public static boolean isVersionSupported() 
	{
		return acVersionSupported;
	}
	

	
	/***
	 * Returns the clean flash directory path
	 */
	public static String getFlashDirectory()
	{
		// Captures the text after "Directory of" starting at its first word character, so
		// "Directory of disk0:/" gives "disk0:/"; when several headers appear, the last one wins.
		Pattern paternDir = Pattern.compile(
		"^Directory of *\\s*(\\w.*)", Pattern.MULTILINE);
		
		String dir = null;
		FilePicker dirCommand = new FilePicker("dir flash:");
		dirCommand.pickFile();
		
		String strListOfFiles =  dirCommand.getSelectedFile();
		
		// Empty output or output containing "No such file" makes the method return null.
		if ((strListOfFiles == null) || (strListOfFiles.length() == 0))
		{
		    return dir;
		}
		
		Matcher match = null;
		String strDirectory = null;
		if (strListOfFiles.indexOf("No such file") == -1) // does flash cache exist?
		{
			StringTokenizer strttotal = new StringTokenizer(strListOfFiles, "\n");
			String strLine;
		    while (strttotal.hasMoreTokens())
			{
				strLine = strttotal.nextToken();
				if (strLine.trim().startsWith("Directory of"))
				{
					match = paternDir.matcher(strLine);
					if (match.find())
					{
						strDirectory = match.group(1).trim();
						System.out.println(strDirectory);
					}
				}
			}
		}    
	    
		dir = strDirectory;
		return dir;
	}
	
	

    public static List refreshVersions() 
	{
        // A new list replaces the old one at once, so the supports methods see an empty or partial
        // list while this runs.
        versions = new ArrayList<Version>();
        
        KeyValueMap stcFiles = MainFrameController.currentDevice().getWebVpnConfig().getKeyValueMap();
		
        Iterator fileNames = stcFiles.getImages().iterator(); 
      
		// check to see if any files were found
		while (fileNames.hasNext()) 
		{
			String strFileName = ((SvcImage)fileNames.next()).getImageName();
			
			FilePicker dirCommand = new FilePicker("show file information " +strFileName);
			dirCommand.pickFile();
			
			String strListOfFiles =  dirCommand.getSelectedFile();
			
			// An empty reply for any image returns null at once, leaving versions as the new,
			// partly filled and unsorted list.
			if ((strListOfFiles == null) || (strListOfFiles.length() == 0))
			{
			    return null;
			}
			
			if (strListOfFiles.indexOf("No such file") == -1) // does STC cache exist?
			{
			    
				StringTokenizer strttotal = new StringTokenizer(strListOfFiles, "\n");
				String strLine;
			    while (strttotal.hasMoreTokens())
				{
					strLine = strttotal.nextToken();
					// A line starting with the marker text is followed by the version line, which
					// is read by taking the next token.
					if (strLine.trim().startsWith("CISCO STC"))
					{
						strLine = strttotal.nextToken();
						StringTokenizer versionTokens = null;

		                
						// Version parts may be separated by commas or dots; "4,7,04043" and
						// "4.7.04043" both give 4, 7 and 4043, since parseInt drops leading zeros.
						if ( strLine.contains(",")) {
						    versionTokens = new StringTokenizer(strLine, ",");	
						}
						else {
						    versionTokens = new StringTokenizer(strLine, ".");
						}
						
						Version version = new Version(
							Integer.parseInt(versionTokens.nextToken().trim()),
							Integer.parseInt(versionTokens.nextToken().trim()),
							Integer.parseInt(versionTokens.nextToken().trim())
						);
						
						version.setFileName(strFileName);
						
						
						// Duplicates by major, minor and patch are skipped, so each Version keeps
						// the file name of the first image that reported it.
						if (!hasVersion(versions, version)) {
						    versions.add(version);
						}
					}
				}
			}
		}
		
		// Ascending order on major, then minor, then patch; getCurrentVersion relies on the
		// highest version being the last element.
		Collections.sort(		
			versions,
			new Comparator()
		    {
				@Override
				public int compare(Object o1, Object o2) 
		        {
					Version v1 = (Version)o1;
					Version v2 = (Version)o2;
					
					int ret = 0;
					ret = v1.major - v2.major;
					if (0 != ret) {
						return ret;
					}
					
					ret = v1.minor - v2.minor;
					if (0 != ret) {
						return ret;
					}
					
					ret = v1.patch - v2.patch;
					if (0 != ret) {
						return ret;
					}
					
					return 0;
		        }
		    }
		);		
		
		return versions;
	}
	
	
	/**
	 * The first vector holds cache directory numbers; the next three are cleared and filled in
	 * parallel in descending version order with directory numbers, version strings and OS labels.
	 * A null output argument is replaced by a local vector, so those results are lost and only the
	 * static state changes. It returns selectedVersion.
	 */
	public static synchronized int parseManifests(Vector<Integer> stcVersions, 
												  Vector<Integer> sortedByOsVersion,
                                                  Vector<String> sortedVersions, 
                                                  Vector<String> types) {
	    
	    Vector<String> elements = new Vector<String>();
	    displayNames.clear();

	    if (sortedByOsVersion == null) {
	    	sortedByOsVersion = new Vector<Integer>();
	    } else {
	    	sortedByOsVersion.clear();
	    }
	    
	    if (sortedVersions == null) {
	    	sortedVersions = new Vector<String>();
	    } else {
	    	sortedVersions.clear();
	    }
	    
	    if (types == null) {
	    	types = new Vector<String>();
	    } else {
	    	types.clear();
	    }
        
        String strManifestContent;
        // The first call fetches manifests and fills manifestCache; later calls read only the
        // cache, so a manifest changed on the device is not seen until the cache is cleared.
        if (manifestCache.isEmpty()) {
        	// populate cache
        	if (MainFrameController.currentDevice().isLocalFileSystem()) {
        		strManifestContent = null;
        		StringBuilder build = new StringBuilder();
        		for (int i = 0; i < stcVersions.size(); i++) {
        			String cacheDir = Log.getCacheDirectory() ;
        	
        			try {
        				// Local mode reads VPNManifest.xml from the cache directory for each
        				// listed version, and stores the text under that directory path.
        				BufferedReader in = new BufferedReader(new FileReader(new File(cacheDir + "/VPNManifest.xml")));
        				try {
            
        				String str;
        				String strLine;
        				while ((str = in.readLine()) != null) {
        					strLine = str + "\n";
        					build.append(strLine + "\n");
        				}
        				System.out.println(build.toString());
        				elements.addElement(build.toString());
        				manifestCache.put(cacheDir, build.toString());
        				} finally {
        					in.close();
        				}
        			} catch (FileNotFoundException e) {
	           
        			} catch (IOException e) {
        				
        			}
        		}
        	} else {
        		for (int i = 0; i < stcVersions.size(); i++) {
        	
        			// Device mode reads each directory's manifest with "more"; an empty reply, or
        			// one containing "error" in any case, is skipped, so that directory adds no
        			// element.
        			String manifestKey = "cache:/stc/" + stcVersions.get(i);
        			FilePicker catCommand = new FilePicker("more cache:/stc/" + stcVersions.get(i) + "/VPNManifest.xml");
        	        catCommand.pickFile();
        			strManifestContent = catCommand.getSelectedFile();
        			if ((strManifestContent == null) || (strManifestContent.length() == 0) || strManifestContent.toLowerCase().indexOf("error") != -1)
        			{
        				continue;
        			}
        			elements.addElement(strManifestContent);
        			manifestCache.put(manifestKey, strManifestContent);
        		}
        	}
        } else {
        	if (MainFrameController.currentDevice().isLocalFileSystem()) {
        		for (int i = 0; i < stcVersions.size(); i++) {
        			String cacheDir = Log.getCacheDirectory();
                    
        			// A key missing from the cache adds an empty string, which yields no lines and
        			// no versions.
        			strManifestContent = manifestCache.get(cacheDir);
        			if (strManifestContent == null) {
        				strManifestContent = "";
        			}
       
        			elements.addElement(strManifestContent); 
        		}
        	} else {
        		for (int i = 0; i < stcVersions.size(); i++) {
            	
        			String manifestKey = "cache:/stc/" + stcVersions.get(i);
                    
        			strManifestContent = (String)manifestCache.get(manifestKey);
        			if (strManifestContent == null) {
        				strManifestContent = "";
        			}
       
        			elements.addElement(strManifestContent); 
        		}
        	}

        }
   
        // parse elements and pull version information
        for (int i = 0; i < elements.size(); i++) {
        
        	String strLine = new String();
        	String strToken = new String();
        	String curModule = null;
        	strManifestContent = ((String)elements.get(i)).toString();
        
        	StringTokenizer strttotal = new StringTokenizer(strManifestContent, "\n");

        	while (strttotal.hasMoreTokens())
        	{
        		strLine = strttotal.nextToken();
        		int pos;
	        
            	// The text inside the first pair of double quotes on a line that mentions VPNCore
            	// is taken as the version string; this test comes before the module test, so such
            	// a line is never read as a module line.
            	if(strLine.indexOf("VPNCore") != -1)
            	{
            		StringTokenizer stn = new StringTokenizer(strLine, "\"");
                
            		strToken = stn.nextToken();
                
            		String strVersionLine = stn.nextToken();
            		int index = -1;
                
            		// Insertion into a descending list: the new version goes before the first
            		// entry it is strictly higher than, so equal versions keep arrival order.
            		// Inserting "4.5.0" into ["4.7.1","4.2.0"] finds index 1 and gives
            		// ["4.7.1","4.5.0","4.2.0"].
            		for (int j = 0 ; j < sortedVersions.size(); j++) {
            			int comparison = compareVersions(strVersionLine, sortedVersions.get(j));
                  	
            			if (comparison > 0) {
            				index = j;
            				break;
            			}
            		}
 
            		if (index >= 0) {
            			sortedByOsVersion.add(index, stcVersions.get(i));
            			sortedVersions.add(index, strVersionLine);
            		} else {
            		    sortedByOsVersion.add(stcVersions.get(i));
            		    sortedVersions.add(strVersionLine);
            		}
          	
                	String strTemp = "Unknown";
                	// not every package has a type
                	if ((pos = strLine.indexOf("type=\"")) != -1) {

                		StringTokenizer strTk = new StringTokenizer(
                				strLine.substring(pos + "type=\"".length()), "\"");
                		String strPackageType = strTk.nextToken();
                       
                		for (int k = 0; k < osPackageTypes.length; k++) {
                			if (strPackageType.equals(osPackageTypes[k][0])) {
                				strTemp = osPackageTypes[k][1];
                				break;
                			}
                		}
                		
                	}
              
                	if (index >= 0) {
                		types.add(index, strTemp);
                	} else {
                	    types.add(strTemp);
                	}
            	} else if ((pos = strLine.indexOf("module=")) >= 0) {
            		// a new module
            		int end = strLine.indexOf('\"', pos + "module=".length() + 1);
            		curModule =  strLine.substring(pos + "module=".length() + 1, end);
            	} else if (curModule != null && (pos = strLine.indexOf("<display-name>")) >= 0) {
            		// description for currentModule
            		int end = strLine.indexOf("</display-name>");
            		String strDisplayName = strLine.substring(pos + "<display-name>".length(), end);
            		displayNames.put(curModule, strDisplayName);
            		curModule = null;
            	}
          
          
        	} // while tokens in a xml
       
        } // for each xml
        
        // The log is rebuilt from scratch on every call.
        if (versionLog.length() > 0) {
            versionLog.delete(0, versionLog.length());
        }
        
        if ( sortedVersions.size() > 0) {
        	// check whether a Windows package shares the top version
        	boolean bSame = false;
        	String previous = "";
        	int pos_windows = -1;
        	try {
        		for (int k = 0; k < sortedVersions.size(); k++) {
        			if (((String)types.get(k)).equals("Windows") && (previous.length() == 0 || sortedVersions.get(k).equals(previous))) {
        				pos_windows = k;
        			}
        			if (previous.length() == 0) {
        				previous = (String)sortedVersions.get(k);
        			} else {
        				if (!sortedVersions.get(k).equals(previous)) {
        					break;
        				} else {
        					bSame = true;
        				}
        			}
        		}
        		if (bSame && pos_windows != 0 && pos_windows != -1) {
        			// put Windows package on top
    				System.out.println("Put Windows package on top");
        			types.set(pos_windows, types.get(0));
        			types.set(0, "Windows");
        			
        			Integer nTmp = sortedByOsVersion.get(0);
        			sortedByOsVersion.set(0, sortedByOsVersion.get(pos_windows));	
        			sortedByOsVersion.set(pos_windows, nTmp);
        		}
        	} catch (Exception exs) {}
        }
        
        versionLog.append("AnyConnect versions sorted in descending order:\n");
        for (int nn = 0; nn < sortedByOsVersion.size(); nn++) {
            String strVersion = sortedVersions.get(nn);
            versionLog.append("At cache:/stc/" + ((Integer) sortedByOsVersion.get(nn)).intValue() 
                    + " - version " + strVersion + " for " + types.elementAt(nn) + "\n");
        }

        // see if the highest version supports additional profile types
        highestVersion = null;
        // Supported means 2.5 or above: "2.4.1" gives false, while "2.5.0" and "3.0.0" give true;
        // the top version string must have at least major and minor parts.
        if (sortedVersions.size() > 0) {
            highestVersion = (String) sortedVersions.get(0);
            StringTokenizer verTk = new StringTokenizer((String) sortedVersions.get(0), ".");
            String strMajor = verTk.nextToken();
            String strMinor = verTk.nextToken();
            int major = Integer.parseInt(strMajor);
            int minor = Integer.parseInt(strMinor);
            if ((major < 3) && (!((major == 2) && (minor >= 5)))) {
                acVersionSupported = false;
            } else {
                acVersionSupported = true;
            }
            // only print the log when version is changed
            if (selectedVersion != ((Integer) sortedByOsVersion.get(0)).intValue()) {
            	System.out.println(versionLog);
                selectedVersion = ((Integer) sortedByOsVersion.get(0)).intValue();
            }
        } else {
            acVersionSupported = false;
        }
		
		return selectedVersion;
	}

	public static String getHighestVersion() {
		
		return highestVersion;
	}
	/**
	 * The argument is not read; the result is true when any loaded version is 2.5 or above, since
	 * major 2 counts only from minor 5 and any major of 3 or more always counts.
	 */
	public static boolean hasNewVersion(String version) {
		
		boolean ret = false;
			
		
		for (Version v : versions) 
		{
			if ((v.getMajor() < 3) && (!((v.getMajor() == 2) && (v.getMinor() >= 5)))) 
			{
				continue;
			}
			else
			{
				ret = true;
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns an empty map when the connection is not mode 15 or the config is read-only, and null
	 * when loading throws. Otherwise it returns the shared map itself, loading versions and
	 * manifests only while selectedVersion is still -1.
	 */
	public static HashMap<String, String> getDisplayNames() {
		
	    if (MainFrameController.getInstance().getConnectionSettings().getMode() != 15 ||
	        MainFrameController.getInstance().getConfigModel().isReadOnly()) {
	        return new HashMap<String, String>();
	    }

		if (selectedVersion == -1) {
			Vector foundVersions = new Vector();
			
			try {
    			loadStcVersions(foundVersions);
    
    			if (foundVersions.size() > 0) {
    		        parseManifests(foundVersions, 
    					new Vector<Integer>(), 
    					new Vector<String>(), 
    					new Vector<String>());
    			}
			} catch (Throwable ex) {
			    ex.printStackTrace();
				return null;
        	}
		}
		
		return displayNames;
	}
	
    /**
     * Check if there is any installed image.
     * 
     */
	public static boolean hasInstalledVersions() {
	    // True when at least one image is configured; unlike hasStcVersions, this does not check
	    // the map for null.
	    KeyValueMap stcFiles = MainFrameController.currentDevice().getWebVpnConfig().getKeyValueMap();
	    
	    return (stcFiles.size() > 0);
	}


    /**
     * After this, the next loadStcVersions call on a remote device sends the dir command again.
     */
    public static void clearVersionCache() {
        synchronized (stcVersions) {
            stcVersions.removeAllElements();
        }
    }
    
    /**
     * Check if any AnyConnect image is configured.
     */
	public static boolean hasStcVersions() {
	    KeyValueMap stcFiles = MainFrameController.currentDevice().getWebVpnConfig().getKeyValueMap();
	    
	    return stcFiles != null && stcFiles.size() != 0;
	}
	
	/**
	 * Fetch the AnyConnect versions installed in dir cache:/stc/ into the given vector.
	 * This is a blocking call.
	 */
	public static void loadStcVersions(Vector<Integer> ret)
	{
	    
		// With no images configured, ret is returned untouched, not cleared.
		if (!hasStcVersions()) {
			return;
		}
		
		ret.removeAllElements();

        if (MainFrameController.currentDevice().isLocalFileSystem()) {
            // Local mode uses the cache folder's own name as the single version number, so a cache
            // folder named "2" gives [2]; a folder name that is not numeric throws.
            ret.addElement(Integer.parseInt(new File(Log.getCacheDirectory()).getName()));
            synchronized (stcVersions) {
                stcVersions.addAll(ret);
            }
            return;
        } 

        // A remote device with cached directory numbers returns a copy of them and sends no
        // command.
        if (!stcVersions.isEmpty()) {
            ret.addAll(stcVersions);
            return;
        }
        
	    // While another listing is in progress, ret has already been cleared and is returned
	    // empty.
	    if (pendingDirCommand != null) {
	        // one pending operation
	        return;
	    }
	    
	    pendingDirCommand = new FilePicker("dir cache:/stc/");
		String strPackages = null;
		try {
			pendingDirCommand.pickFile();
			strPackages = pendingDirCommand.getSelectedFile();
			pendingDirCommand = null;
		} catch (Throwable ex) {
			pendingDirCommand = null;
		}

		
		if ((strPackages == null) || (strPackages.length() == 0))
		{
			return;
		}
     
		// Output containing "error" in any case is ignored completely, so ret stays empty and the
		// cache is not filled.
		if (strPackages.toLowerCase().indexOf("error") == -1)
		{
			StringTokenizer strttotal = new StringTokenizer(strPackages, "\n");
			String strLine;
			while (strttotal.hasMoreTokens())
			{
				strLine = strttotal.nextToken();
				String strToken = new String();
				StringTokenizer stn = new StringTokenizer(strLine);
				
				// Among 8-token lines, a permission token starting with 'd' marks a directory, and
				// the eighth token is parsed as its number; a directory such as "tmp" is logged
				// and skipped.
				if (stn.countTokens() == 8)
				{
					strToken = stn.nextToken();
					strToken = stn.nextToken();
					
					if (strToken.charAt(0) == 'd') 
					{
						strToken = stn.nextToken();
						strToken = stn.nextToken();
						strToken = stn.nextToken();
						strToken = stn.nextToken();
						strToken = stn.nextToken();
						strToken = stn.nextToken();
						try
						{
							ret.addElement(new Integer(strToken));
						}
						catch(NumberFormatException ex)
						{
							Log.logMessage(ex.getMessage());
						}
					}
				}
			}
			synchronized (stcVersions) {
                stcVersions.addAll(ret);
            }
		}
	}
	
	// Check whether the plugin binary exists in the given cache directory
	public static boolean checkPluginBinary(int selectedVersion){
		
		String strManifestFile = "cache:/stc/" + selectedVersion + "/binaries/" + PLUGIN_BINARY_NAME;
		FilePicker dirCommand = new FilePicker("dir " + strManifestFile);
		
		boolean ret = false;
		
		dirCommand.pickFile();
		String strPackages =  dirCommand.getSelectedFile();
		
		if ((strPackages == null) || (strPackages.length() == 0))
		{
			return ret;
		}
		
		if (strPackages.indexOf("No such file") == -1)
		{
			StringTokenizer strttotal = new StringTokenizer(strPackages, "\n");
			String strLine;
			while (strttotal.hasMoreTokens())
			{
				strLine = strttotal.nextToken();
				String strToken = new String();
				StringTokenizer stn = new StringTokenizer(strLine);
				
				if (stn.countTokens() == 8)
				{
					strToken = stn.nextToken();
					strToken = stn.nextToken();
					if (strToken.charAt(0) == '-')
					{
						strToken = stn.nextToken();
						strToken = stn.nextToken();
						strToken = stn.nextToken();
						strToken = stn.nextToken();
						strToken = stn.nextToken();
						strToken = stn.nextToken();
						
						if (strToken.equals("anyconnectprof.sgz"))
						{
							System.out.println("checkAnyConnectPluginBinary: plugin found at "
									 + strManifestFile);
							
							return true;
						}
					}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Missing or empty input counts as "0.0.0", and missing parts stay 0, so "4.7" equals "4.7.0".
	 * Parts are compared as numbers, so ("4.10.0", "4.9.5") returns 1 because 10 is greater than
	 * 9.
	 */
	public static int compareVersions(String strVer1, String strVer2){
		if (strVer1 == null || strVer1.length() == 0) {
			strVer1 = "0.0.0";
		}
		
		if (strVer2 == null || strVer2.length() == 0) {
			strVer2 = "0.0.0";
		}
		
		StringTokenizer strttotal = new StringTokenizer(strVer1, ".");
		
		int[] vc1 = {0,0,0};
		int[] vc2 = {0,0,0};
		
		int i = 0;
		while(strttotal.hasMoreElements())
		{
			vc1[i++] = Integer.parseInt((String)strttotal.nextToken());
		}
		strttotal = new StringTokenizer(strVer2, ".");
		
		i = 0;
		while(strttotal.hasMoreElements())
		{
			vc2[i++] = Integer.parseInt((String)strttotal.nextToken());
		}
		// 1 if the first version is higher, -1 if it is lower
		for(i = 0; i < vc1.length; i ++) {
			if (vc1[i] > vc2[i]) {
				return 1;
			} else if (vc1[i] < vc2[i]) {
				return -1;
			}
		}
		return 0;
		
		
	}
    
    /**
     * Equality on major, minor and patch only; the file name is ignored.
     */
    private static boolean hasVersion(List<Version> list, Version version) {
        for (Version v : list) {
            if (v.major == version.major && v.minor == version.minor && v.patch == version.patch) {
                return true;
            }
        }
        return false;
    }

    public static void setRunConfig(String config) {
        runConfig = config; 
    }

    /**
     * Returns a type-to-profile-name map for one group, for example {user=corp}. It returns null
     * when the run-config command fails or the group's header text is not found. Parsing starts at
     * the header and stops at the next attributes header for another group once the target has
     * been seen.
     */
    public static HashMap<String, String> getGroupPolicyMap(String strGroup) {
        HashMap<String, String> ret = new HashMap<String, String>();
        
        if ( runConfig == null) {
            runConfig = runShowCommand("show run group-policy | include attributes|profiles");
        }
        
        if (runConfig == null) return null;

        final String GROUP_PREFIX = "group-policy ";
        // The header is built with quoteIfSpaced so it matches how the device prints names with
        // spaces; the lines read back are then compared after unquote.
        String header = GROUP_PREFIX + quoteIfSpaced(strGroup) + " " + "attributes";
        int startPos = runConfig.indexOf(header);
        
        if (startPos < 0) return null;
        
        StringTokenizer strttotal = new StringTokenizer(runConfig.substring(startPos), "\n");
        
        String strLine;
        String strGroupName = null;
        
        try {
            while(strttotal.hasMoreTokens()) {
                strLine = strttotal.nextToken().trim();

                if (strLine.startsWith("group-policy")) {
                    if (strLine.endsWith("attributes")) {
                        String strTmp = unquote(strLine.substring(GROUP_PREFIX.length(), 
                                strLine.length() - "attributes".length()));
                        
                        if (strTmp.equals(strGroup)) {
                            strGroupName = strTmp;
                        } else if (strGroupName != null) {
                            // reach next group
                            break;
                        }
                    } else {
                        // A group-policy line that is not an attributes header ends the current
                        // group, so the profile lines after it are ignored.
                        strGroupName = null;
                    }
                } else if (strLine.startsWith("svc profiles value") || 
                        strLine.startsWith("anyconnect profiles value")) {
                    if (strGroupName != null) {
                        // this is a profile under the group
                        StringTokenizer lineTk = new StringTokenizer(strLine, " ");
                        // discard the leading "svc profiles value"
                        lineTk.nextToken();
                        lineTk.nextToken();
                        lineTk.nextToken();
 
                        
                        String strProfileName = lineTk.nextToken();
                        
                        if (lineTk.hasMoreElements()) {
                            // this is a type line
                            if (lineTk.nextToken().equals("type")) {
                                if (lineTk.hasMoreElements()) {
                                    // As in loadAlwaysOnProfiles, a .wso name is mapped back
                                    // through profilesByName, which loadProfileMappings must have
                                    // filled.
                                    if (strProfileName.endsWith(".wso")) {
                                        SvcProfileEntry profile = profilesByName.get(strProfileName);
                                        if (profile != null) {
                                            strProfileName = profile.getProfileName();
                                        }
                                    }
                                    String strType = lineTk.nextToken();
                                    ret.put(strType, strProfileName);
                                }
                            }
                        }
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return ret;
    }
    
    /**
     * Each line is appended with "\n"; on any failure the text read so far is returned, possibly
     * empty, never null.
     */
    public static StringBuffer readLocalFile(String strLocalFileName) {
        StringBuffer strContent = new StringBuffer();
        BufferedReader in = null;
        try {
            in =  new BufferedReader(new FileReader(strLocalFileName));
            String str;
            while ((str = in.readLine()) != null) {
                strContent.append(str + "\n");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try { in.close(); } catch (Exception ex) {}
            }
        }
        
        return strContent;
    }
    
	/**
	 * Runs only while supportedTypeNames is null: it builds typeMap rows [type, description or the
	 * type name itself] and records display names and schemas. For ["user","nam","unknown"], count
	 * becomes 2 and the last name is dropped. A null reply leaves supportedTypeNames null so a
	 * later call retries. An empty array makes the index -1 throw, which lands in the
	 * single-user-type fallback below.
	 */
	public static synchronized String[] loadServiceTypes(ProfileEditorPlugin acInterface) {
		if (acInterface != null && supportedTypeNames == null) {
			// try querying the available service types
			try {
				supportedTypeNames = acInterface.getAvailableServiceTypes();
				if (supportedTypeNames != null) {
					// truncate the "unknown" type
					int count = supportedTypeNames.length;
					if (supportedTypeNames[count - 1].equalsIgnoreCase(TYPE_UNKNOWN)) {
						count--;
					}
					typeMap = new String[count][2];
					for (int i = 0; i < count; i++) {
						// A failure for one type still keeps its row, using the type name as the
						// display name.
						try {
							String strDescription = acInterface.getServiceTypeDescription(supportedTypeNames[i]);
							typeMap[i][0] = supportedTypeNames[i];
							if (strDescription == null || strDescription.trim().length() == 0) {
								typeMap[i][1] = supportedTypeNames[i];
							} else {
								typeMap[i][1] = strDescription;	
							}
							typeDisplayNames.put(typeMap[i][0], typeMap[i][1]);
							typeSchemas.put(typeMap[i][0], 
									acInterface.getServiceTypeSchema(typeMap[i][0]));
							System.out.println("getServiceTypesFromPlugin " + typeMap[i][0] + " - " 
									+ typeMap[i][1] + " " + typeSchemas.get(typeMap[i][0]));
						} catch (Throwable thx) {
							// eat the exception and display error message
							typeMap[i][0] = supportedTypeNames[i];
							if (typeMap[i][1] == null) {
								typeMap[i][1] = supportedTypeNames[i];
							}
							System.out.println("Exception calling getServiceTypeDescription() from plugin\n"
									+ thx);					
						}
					}
				} else {
					System.out.println("getServiceTypesFromPlugin invoke getAvailableServiceTypes get null");
				}
			} catch (Throwable th) {
				// call to getAvailableServiceTypes() failed, use default service type
				supportedTypeNames = new String[1];
				supportedTypeNames[0] = TYPE_USER;
				typeMap = new String[1][2];
				typeMap[0][0] = TYPE_USER;
				typeMap[0][1] = DISPLAY_AC_VPN_PROFILE;
				typeDisplayNames.put(TYPE_USER, DISPLAY_AC_VPN_PROFILE);
				typeSchemas.put(TYPE_USER, XSD_USER);
			}
		}

		return supportedTypeNames;
	}

    /**
     * The result starts as ".xml" and becomes the extension of the first row whose type matches
     * and whose extension is non-null, with a leading dot ensured: with no plugin, "nam" gives
     * ".nsp" and "foo" gives ".xml". If the first plugin fetch throws, ".xml" is returned at once.
     */
    public static String getFileExtension(String internalType, ProfileEditorPlugin plugin) {
        
        System.out.println("getFileExtenstion " + internalType + " ACintf " + plugin);
        
        String strResult = ".xml";
        String[][] typeMap = new String[][] {
            {TYPE_USER, ".xml"},
            {TYPE_NAM, ".nsp"},
            {TYPE_WEBSECURITY, ".wsp"},
            {TYPE_TELEMETRY, ".tsp"},
            {TYPE_FEEDBACK, ".fsp"},
            {TYPE_ISE_POSTURE, ".isp"},
            {TYPE_AMP_ENABLER, ".asp"},
            {TYPE_NVM, ".nvmsp"},
            {TYPE_UMBRELLA, ".json"},
            {TYPE_VPN_MGMT, ".vpnm"}
            
        }; 

        if (plugin != null) {
            if (serviceTypeExtensions == null) {
                // first time, request the extension map

                try {
                    serviceTypeExtensions =  plugin.getServiceTypeExtensions();
                    if (serviceTypeExtensions != null && serviceTypeExtensions.length > 0) {
                        // typeMap now refers to the cached plugin table, so adding the dot changes
                        // the cached rows in place; loadFileExtensions also accepts extensions
                        // with or without a dot.
                        typeMap = serviceTypeExtensions;
                        System.out.print("File extension from manifest file: ");
                        for (int i = 0; i < typeMap.length; i++) {
                            System.out.print(typeMap[i][0] + "-" + typeMap[i][1] + ";");
                            if (!typeMap[i][1].startsWith(".")) {
                                typeMap[i][1] = "." + typeMap[i][1];
                            }
                        }
                        System.out.println();
                    }
                } catch (Throwable th) {
                    System.out.println("AC plugin does not have getServiceTypeExtensions() API");
                    return strResult;
                }
            }
        }
        
        if (serviceTypeExtensions != null && serviceTypeExtensions.length > 0) {
            typeMap = serviceTypeExtensions;
        }

        // check with the map provided by AC plugin
        for (int i = 0; i < typeMap.length; i++) {
            if (internalType.equals(typeMap[i][0])) {
                if (typeMap[i][1] != null) {
                    strResult = typeMap[i][1];
                    break;
                }
            }
        }

        // check default typemap
        if (strResult == null) {
            for (int i = 0; i < fileExtensionDefaults.length; i++) {
                if (internalType.equals(fileExtensionDefaults[i][0])) {
                    strResult = fileExtensionDefaults[i][1];
                    break;
                }
            }
        } 
        
        if (strResult == null) {
            // assume XML
            strResult = ".xml";
        } else {
            // The dot is ensured again because a plugin table cached elsewhere may hold an
            // extension without one.
            if (!strResult.startsWith(".")) {
                strResult = "." + strResult;
            }   
        }
 
        return strResult;
    }

    
    /**
     * Link the profiles of both containers that describe the same profile
     * and return the first container.
     */
    public static KeyedCollection loadProfileMappings() 
    {
        // For each profile in the second container, the first matching entry in the first
        // container takes its derived name and file. Both lookup maps are cleared and then
        // refilled in opposite directions, and the first container is returned.
        KeyedCollection oldProfiles = MainFrameController.currentDevice()
        .getWebVpnConfig().getFirstSettings();
        
        KeyedCollection newProfiles = MainFrameController.currentDevice()
            .getWebVpnConfig().getSecondSettings();
        
        localProfiles.clear();
        profilesByName.clear();
        
        // for loop to search the remote map, and update the local
        Enumeration eps = newProfiles.getValueEnumeration();
        while (eps.hasMoreElements()) {
            SvcProfileEntry profile2 = (SvcProfileEntry) eps.nextElement();
            Enumeration eop = oldProfiles.getValueEnumeration();
            while (eop.hasMoreElements()) {
                SvcProfileEntry profile1 = (SvcProfileEntry) eop.nextElement();
                if (profile1.isSameProfile(profile2)) {

                    profile1.setDerivedName(profile2.getProfileName());
                    profile1.setProfileFile(profile2.getProfileFile());
                    localProfiles.put(profile1.getProfileName(), profile2);
                    profilesByName.put(profile2.getProfileName(), profile1);
                    break;
                }
            }
        }

        return oldProfiles;
    }

    public static boolean hasProfileWithType(String fileName) {
        // Rebuilds the mappings as a side effect and then compares profile file names
        // case-insensitively.
        ModelContainer<SvcProfileEntry> oldProfiles = loadProfileMappings();
        
        for (SvcProfileEntry profile: oldProfiles) {
            if (profile.getProfileFile().equalsIgnoreCase(fileName)) {
                return true;
            }
        }

        return false;
    }
	
	/**
	 * Replaces the last extension with .wso, or appends it when there is none: "a.xml" gives
	 * "a.wso", "a" gives "a.wso", a name already ending in .wso is returned unchanged, and null
	 * gives "".
	 */
	public static String addWsoSuffix(String fileName) {
		if (fileName != null) {
			if (fileName.endsWith("." + WSO_SUFFIX)) {
				return fileName;
			} else {
				int pos = fileName.lastIndexOf('.');
				if (pos < 0) {
					fileName += "." + WSO_SUFFIX;
				} else {
					fileName = fileName.substring(0, pos) +  "." + WSO_SUFFIX;
				}
				
				return fileName;
			}
		} else {
			return "";
		}
	}
	
	/**
	 * The suffix test is case-sensitive, so "a.wso" gives "a" but "a.WSO" is returned unchanged;
	 * null gives "".
	 */
	public static String stripWsoSuffix(String fileName) {
		if (fileName != null) {
			if (fileName.endsWith("." + WSO_SUFFIX)) {
				return fileName.substring(0, fileName.length()
						- 1 - WSO_SUFFIX.length()
				);
			} else {
				return fileName;
			}
		} else {
			return "";
		}
	}

	
	/**
	 * The map holds the buffer object itself, so later edits by the caller show up in the cache.
	 */
	public static void cacheFile(String strFileName, StringBuffer buf) {
		fileCache.put(strFileName, buf);
	}
	
	public static void evictCachedFile(String strFileName) {
		fileCache.remove(strFileName);
	}
	
	public static void clearFileCache() {
		fileCache.clear();
	}

	
	/**
	 * With no buffer, success only means the file could be opened over HTTP; no content is kept.
	 */
	public static boolean readFlashFile(String strFileName)
    {
        return readFlashFile(strFileName, null, false);
    }
	
	public static boolean readFlashFileCached(String strFileName, StringBuffer buf)
    {
        return readFlashFile(strFileName, buf, true);
    }
	
    /**
     * A cache hit copies the cached text into buf. Otherwise the URL is the flash base URL plus
     * the file name with its first colon removed, with only the last path segment URL-encoded. For
     * example "disk0:/p d/a b.xml" becomes "disk0/p d/" + "a+b.xml", since URLEncoder turns spaces
     * into plus signs. The return value is true whenever a response stream was opened.
     */
    public static boolean readFlashFile(String strFileName, StringBuffer buf, boolean isCached)
    {
        System.out.println("readFileOnFlash " + strFileName + " buffer " + (buf != null) +
        		" useCache " + isCached);

        if (isCached) {
            StringBuffer strContent = fileCache.get(strFileName);
            // The cache is used only when a buffer is supplied; with buf null, the file is fetched
            // again.
            if (strContent != null && buf != null) {
                buf.delete(0, buf.length());
                buf.append(strContent);
                
                return true;
            }
        }
        
        String strURL = MainFrameController.currentDevice().getFlashAccess().getBaseUrl();
        
        if (!strURL.endsWith("/")) {
            strURL = strURL + "/";
        }
        Log.logMessage("SVCProfileUtil:readFileOnFlash strURL " + strURL);
        
        URL url;

        // form the canonical name first
        String strCanonicalFileName = strFileName.replaceFirst(":", "");
        
        String strFullName = strCanonicalFileName; 

        // URL encode only the part after the path
        int pathEndIndex = strCanonicalFileName.lastIndexOf('/');
        
        if (pathEndIndex >= 0) {
            try {
                String strEncoded = strCanonicalFileName.substring(pathEndIndex + 1);
                
                // When compareVersion with these arguments is not negative and the file system is
                // local, a context query is added: "?context=system" in system view, otherwise the
                // active context name.
                if (MainFrameController.currentDevice().compareVersion(9.6f, 2, 0) >= 0 && MainFrameController.currentDevice().isLocalFileSystem()) {
                    StringBuilder sb = new StringBuilder("?context=");

                    if (MainFrameController.getInstance().isSystemView()) {
                        sb.append("system");
                    } else if (!MainFrameController.getInstance().getActiveContext().isEmpty()) {
                        sb.append(MainFrameController.getInstance().getActiveContext());
                    } else {
                        // With no active context, the "?context=" prefix is removed so no query is
                        // appended.
                        sb.setLength(0);
                    }

                    url = new URL(strURL + strCanonicalFileName.substring(0, pathEndIndex) + '/' +
                            URLEncoder.encode(strEncoded, "UTF-8") + sb.toString());
                }
                else {
                    url = new URL(strURL + strCanonicalFileName.substring(0, pathEndIndex) + '/' +
                            URLEncoder.encode(strEncoded, "UTF-8"));
                }
            } catch (Exception marlformedex) {
                return false;
            }
        } else {
            try {
                strFullName = URLEncoder.encode(strCanonicalFileName, "UTF-8");
                url = new URL(strURL + strFullName);
            } catch (Exception ex) {
                return false;
            }
        }
    
        HttpURLConnection conn;
        InputStream inStream = null;
        BufferedReader ins = null;
        FileOutputStream destStream = null;

        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setAllowUserInteraction(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            if (Log.getAuthHeader() != null) {
                conn.setRequestProperty("Authorization", Log.getAuthHeader());
            }

            // HttpURLConnection throws IOException for error responses, so a missing file or
            // refused login ends in the catch below and returns false.
            inStream = conn.getInputStream();

            // return if input stream is null
            if (inStream == null) {
                TraceLog.log("Connection failed while reading " + url);
                System.out.println("Connection failed while reading " + url);
                return false;
            }

            if (buf != null) {
                destStream = null;

                buf.delete(0, buf.length());
                ins = new BufferedReader(new InputStreamReader(inStream));
                String strLine;
                while ((strLine = ins.readLine()) != null) {
                    buf.append(strLine + "\n");
                }

                // Write the file content into the cache
                fileCache.put(strCanonicalFileName, buf);
            }

            return true;
        } catch (IOException ex) {
            return false;
        } finally {
            // Remember to close the input stream
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception notused) {
                }
            }
            if (destStream != null) {
                try {
                    destStream.close();
                } catch (Exception notused) {
                }
            }
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception notused) {
                }
            }
        }
    }

    /**
     * In read-only or non-mode-15 sessions, it sends no commands and returns the number of
     * configured images. Otherwise it returns the number of cache directories found, after parsing
     * their manifests into the three vectors.
     */
    public static int loadVersionsAndManifests
	(Vector<Integer> stcVersions,  Vector<String> sortedVersions, Vector<String> types)
    {
        if (MainFrameController.getInstance().getConnectionSettings().getMode() != 15 ||
            MainFrameController.getInstance().getConfigModel().isReadOnly()) {
            return MainFrameController.currentDevice().getWebVpnConfig().getKeyValueMap().size();
        }

        Vector versions = new Vector();
        
        loadStcVersions(versions);
        
        int count = versions.size();
        if(stcVersions == null){
        	stcVersions = new Vector <Integer>();
        }
        if(sortedVersions == null){
        	sortedVersions = new Vector <String>();
        }
        if(types == null){
        	types = new Vector <String>();
        }
        if (versions.size() > 0) {
        	parseManifests(versions, 
        			stcVersions, 
        			sortedVersions, 
        			types);
        }

        return count;
    }

    /**
     * A non-null cached value, including the initial "", is returned as is. Otherwise
     * refreshVersions runs and its highest entry is cached. Local devices return that after a
     * second refresh; read-only sessions return the highest version parsed from image file names;
     * other sessions return the top entry of the manifest list and cache it.
     */
    public static String getCurrentVersion() {

        if (currentVersion != null) {
        	return currentVersion;
        }

        refreshVersions();
        if (versions.isEmpty()) {
            return "";
        }
        
        currentVersion = versions.get(versions.size() - 1).toString();
        
    	if (MainFrameController.currentDevice().isLocalFileSystem())
        {
            refreshVersions();
            currentVersion = versions.get(versions.size() - 1).toString();
            
    		return currentVersion;
        }
        
        if (MainFrameController.getInstance().getConnectionSettings().getMode() != 15 ||
            MainFrameController.getInstance().getConfigModel().isReadOnly()) {
            
            // read-only: take the versions from the image file names
            ArrayList<String> versions = listAvailableVersions();
            
            if (versions.size() == 0) {
                return "";
            }

            // return highest version
            String highestVer = (String) versions.get(0);
            for (int i = 1; i < versions.size(); i++) {
                // A result of at least 1 means strictly higher, so on a tie the earlier file
                // name's version is kept.
                if (SvcProfileUtil.compareVersions((String) versions.get(i), highestVer) >= 1) { 
                    highestVer = (String) versions.get(i); 
                }
            }
            // currentVersion already holds the refreshed highest version from above, so later
            // calls return that instead of this file-name value.
            System.out.println("getHighestACVersion read-only user " + highestVer);

            return highestVer;
        }
        
        
        Vector files = new Vector();
        Vector versions = new Vector();
        
        // The second vector receives version strings in descending order, so index 0 is the
        // highest manifest version.
        loadVersionsAndManifests(files, versions, new Vector());
        if (versions.size() > 0) {
            return currentVersion = (String) versions.get(0);
        }

        return "";
    }
	
    /**
     * Open a profile editor window. This is called when the edit button is pressed.
     * return an error message in case of any failure.
     */
    public static String openProfileEditor(
            ProfileEditorPlugin acInterface, 
            String strFileName, 
            String strServiceType) {
        
        Log.logMessage("SVCProfileUtils  openProfileEditor() " + strFileName);
        
        String strError = "\nThe profile editor for " 
                        + getDisplayType(strServiceType)
                        + " is not available. Press OK to close.\n"
                        + "Please contact the AnyConnect team to get the latest AnyConnect package.";
        // Any loaded version with a major of 3 or more allows every type; otherwise nam,
        // websecurity and telemetry are refused with the message in the final else, while types
        // such as user can still be opened.
        boolean bIsVersion3 = isVersion3OrLater();
        if (bIsVersion3 || (!strServiceType.equals("nam") && !strServiceType.equals("websecurity") && !strServiceType.equals("telemetry"))) {
            try {
                // two plugin API's exist, openTypedProfile() or openAnyConnectProfile()
                String strXMLError = null;
                
                // do file validation here for WebSecurity and Telemetry
                
                if (strServiceType.equals(TYPE_WEBSECURITY) ||
                		strServiceType.equals(TYPE_TELEMETRY)) {
                	// Websecurity and telemetry files are downloaded to a temporary file and
                	// validated first; a failed or throwing check returns the generic error, and a
                	// null download skips the check.
                	AsdmSchemaHelper helper = new AsdmSchemaHelper();
                	File file = helper.downloadToTempFile(strFileName);
                    if (file != null) {
                        try {
                            boolean isGoodFile = acInterface.validateProfile(file.getAbsolutePath());
                            
                            if (!isGoodFile) {
                                return strError;
                            }
                            
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                            return strError;
                        }
                    }
                }		
                
                // Version 3 packages open any type by name; older ones open only the user type,
                // and other types get an upgrade message.
                if (bIsVersion3) {
                    strXMLError = acInterface.openTypedProfile(strFileName,  strServiceType);
                } else if (strServiceType.equals(TYPE_USER)) {
                    strXMLError = acInterface.openAnyConnectProfile(strFileName);
                } else {
                    return "ASDM is unable to open this profile type. Please upgrade to the new AnyConnect version 3 or later.";
                }
                
                System.out.println("openProfilePath " + strServiceType + " " + strFileName);
                System.out.println(" xmlError " + strXMLError);
                
                if (strXMLError != null) {
                    // open or load fails
                    String strLocalError = strXMLError.trim();
                    // A null result means success. An error ending in NullPointerException, or
                    // naming a known root element in single quotes after position 0, is replaced
                    // by the generic message; any other error text is returned as is.
                    if (strLocalError.endsWith("NullPointerException")) {
                        strXMLError = strError;
                    } else {
                        // parse the error from AC native code
                        for (int i=0; i < knownElementNames.length; i++) {
                            if (strLocalError.indexOf("'" + knownElementNames[i] + "'") > 0) {
                                strXMLError = strError;
                            }
                        }
                    }
                }
                
                return strXMLError;
                
            } catch (Throwable ex) {
                ex.printStackTrace();
                return strError;
            }
        } else {
            strError = "ASDM: Profile with this usage can only be edited with AnyConnect version 3.0 and later";
            return strError;
        }
    }

	/**
	 * Each image file name is split on '-', and the first part that starts with a digit and has a
	 * dot after its first character is taken, so "client-win-4.7.04056-k9.pkg" gives "4.7.04056".
	 * An exception ends the scan and keeps what was found.
	 */
	public static ArrayList<String> listAvailableVersions() {
	    KeyValueMap stcFiles = MainFrameController.currentDevice().getWebVpnConfig().getKeyValueMap();
	    ArrayList<String> listVersions = new ArrayList<String>();
        if (stcFiles != null) {
            Iterator iter = stcFiles.iterator();
            try {
                while (iter.hasNext()) {
                    String fileName = ((SvcImage) iter.next()).getImageName();
                    StringTokenizer tk = new StringTokenizer(fileName, "-");
                    while (tk.hasMoreTokens()) {
                        String part = tk.nextToken();
                        if (Character.isDigit(part.charAt(0)) && part.indexOf('.') > 0) {
                            // found a version
                            listVersions.add(part);
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }

        return listVersions;
    }
    
    /**
     * Like the other supports methods, this reads only the static versions list, so it returns
     * false until refreshVersions has filled it.
     */
    public static boolean supportsIsePosture(String version) {
        
        boolean ret = false;
            
        for (Version v : versions) 
        {
            // True if any loaded version is at least 3.2. The argument is
            // not read.
            if (v.getMajor() > 3 || (v.getMajor() == 3 && v.getMinor() >= 2)) 
            {
                ret = true;
            }
        }
        
        return ret;
    }

    public static boolean supportsAmpEnabler(String version) {
        
        boolean ret = false;
            
        for (Version v : versions) 
        {
            // Same test for at least 4.1.
            if (v.getMajor() > 4 || (v.getMajor() == 4 && v.getMinor() >= 1)) 
            {
                ret = true;
            }
        }
        
        return ret;
    }

    /**
     * With loaded versions 3.1.0 and 4.2.5, this returns true, as does the 4.1 check, while the
     * 4.3 and 4.7 checks return false.
     */
    public static boolean supportsNvm(String version) {
        
        boolean ret = false;
            
        for (Version v : versions) 
        {
            // Same test for at least 4.2.
            if (v.getMajor() > 4 || (v.getMajor() == 4 && v.getMinor() >= 2)) 
            {
                ret = true;
            }
        }
        
        return ret;
    }

    public static boolean supportsUmbrella(String version) {
        
        boolean ret = false;
            
        for (Version v : versions) 
        {
            // Same test for at least 4.3.
            if (v.getMajor() > 4 || (v.getMajor() == 4 && v.getMinor() >= 3)) 
            {
                ret = true;
            }
        }
        
        return ret;
    }
    public static boolean supportsManagementVpn(String version) {
        
        boolean ret = false;
            
        for (Version v : versions) 
        {
            // Same test for at least 4.7.
            if (v.getMajor() > 4 || (v.getMajor() == 4 && v.getMinor() >= 7)) 
            {
                ret = true;
            }
        }
        
        return ret;
    }

    
	/**
	 * True when any loaded version has a major number of 3 or more; false while versions is empty.
	 */
	public static boolean isVersion3OrLater() {
		boolean ret = false;
			
		for (Version v : versions) {
			if (v.getMajor() >= 3) {
				ret = true;
			}
		}
		
		return ret;
	}
    
    /**
     * Plain holder for one parsed version; the comparator and hasVersion read its fields directly.
     * toString prints no padding, so Version(4, 7, 4056) gives "4.7.4056" and leading zeros from
     * the device text are lost.
     */
    public static class Version
    {
    	int major;
    	int minor;
    	int patch;
    	String fileName;
    	
		public Version(int major, int minor, int patch)
		{
			super();
			this.major = major;
			this.minor = minor;
			this.patch = patch;
		}
		
		public int getMajor()
		{
			return major;
		}
		
		public void setMajor(int major)
		{
			this.major = major;
		}
		
		public int getMinor()
		{
			return minor;
		}
		
		public void setMinor(int minor)
		{
			this.minor = minor;
		}
		
		public int getPatch()
		{
			return patch;
		}
		
		public void setPatch(int patch)
		{
			this.patch = patch;
		}
    	
		@Override
		public String toString()
		{
			return "" + major + "." + minor + "." + patch;
		}

		public String getFileName() {
			return fileName;
		}

		/**
		 * Holds the name of the first image that reported this version.
		 */
		public void setFileName(String fileName) {
			this.fileName = fileName;
		}
    }
    
    /**
     * Names are appended without a duplicate check, so queuing the same profile twice adds it
     * twice.
     */
    public  static void addPendingProfile(String policyName, String profileName) {
        ArrayList<String> profiles = pendingProfiles.get(policyName);
        if (profiles == null) {
            profiles = new ArrayList<String>();
            pendingProfiles.put(policyName, profiles);
        }
        profiles.add(profileName);
        
    }
    
    /**
     * Each queued profile is added to the group's internal policy only when profileFileTypes knows
     * its name. Queue {Sales: [corp, old]} with only corp known adds corp alone. A profile list
     * left explicit but empty is switched back to inherited, and the queue is cleared afterwards.
     */
    public static void applyPendingProfiles() {
        Iterator groupNames = pendingProfiles.keySet().iterator();
        GroupPolicyContainer groups = MainFrameController.currentDevice().getModelRoot().getGroupPolicies();
        while (groupNames.hasNext()) {
            String groupName = (String) groupNames.next();
            GroupPolicyAttributes attr = groups.get(groupName).getInternalAttributes().getAttributes();
            Iterator profiles = pendingProfiles.get(groupName).iterator();
            WebVpnPolicy policy = attr.getWebVpnPolicy();
            // The response parser is set on both the policy and its attributes before their values
            // change.
            policy.setResponseParser(ResponseParser.RESPONSE_PARSER);
            attr.setResponseParser(ResponseParser.RESPONSE_PARSER);
            
            while (profiles.hasNext()) {
                String profileName = (String) profiles.next();
                if (profileFileTypes.containsKey(profileName)) {
                    // right policy/profile mapping
                    policy.getRekeyGroup().addValue(profileName);
                }
            }
            
            if (!policy.getRekeyGroup().isInherited() && policy.getRekeyGroup().getItems().isEmpty()) {
                policy.getRekeyGroup().setInherited(true);
            }
        }
       
        pendingProfiles.clear();
    }
    
    public static HashMap<String, HashSet<String>> getProfileSets() {
        // Reloads from the device on each call when the session allows it; otherwise the map keeps
        // its previous contents.
        loadAlwaysOnProfiles(profilesByType);
        return profilesByType;
    }

    /**
     * Returns the shared map itself, so callers see later reloads and any changes they make affect
     * every other user.
     */
    public static HashMap<String, HashMap<String, String>> getPolicyProfileTypes() {
        return policyProfileTypes;
    }
    
    public static HashMap<String, SvcProfileEntry> getLocalProfiles() {
        return localProfiles;
    }
 }
