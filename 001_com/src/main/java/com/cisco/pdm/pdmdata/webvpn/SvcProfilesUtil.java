/*
 * Tracks remote-access client profiles by reading device command output and the client packages
 * cached under cache:/stc. It records which group policies use which profile files, and of which
 * service type. It also works out which client versions are present, and the display name, schema
 * and file extension of each service type. Device text comes back from FilePicker commands (show
 * run group-policy, dir, more) and is parsed line by line into static maps, so every caller shares
 * one set of results. The type tables start from built-in defaults and are replaced by what the
 * plugin interface reports the first time getTypeMap runs with a non-null interface. Some readers
 * depend on earlier calls: .wso names are translated only after refreshProfileMappings has filled
 * profilesByName, and flushPendingProfiles adds only files whose types loadProfileGroups has
 * recorded.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.anyconnect.AnyConnectInterface;
import com.cisco.assistant.AssistantLogger;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.FilePicker;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.anyconnect.profile.AsdmSchemaHelper;

import java.io.BufferedReader;
import java.io.File;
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
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds only static state and static methods, and the constructor is package-private. Locking is
 * partial: sortAcVersions and loadServiceTypes synchronize on the class, loadProfileGroups and
 * clearProfileGroups lock lastProfileGroups, and the version cache locks cachedVersions. The other
 * maps are read and written without a lock.
 */
public class SvcProfilesUtil {
	static final String USER_KEY = "user";
	static final boolean DEBUG_ENABLED = false;
	static final String[][] defaultTypeExtensions;
	public static final String[][] defaultTypeMap;
	/**
	 * Always-on modes stored per group in alwaysOnSettings: 1 for profile-setting, 2 for disable,
	 * and 0 for an explicit 'no always-on-vpn' line.
	 */
	public static final int profileSettingMode = 1;
	public static final int alwaysOnDisable = 2;
	public static final int alwaysOnNone = 0;
	
	static final String webVpnKeyword ="webvpn";
	static final String groupPolicyPrefix = "group-policy ";
	static final String svcProfilesValueCmd = "svc profiles value ?";	
	static final String anyConnectProfilesValueCmd = "anyconnect profiles value ?";		
	/**
	 * Rows from the plugin in the form [service type, extension]. They are fetched once and then
	 * reused by getFileExtensions and getFileExtension, and getFileExtension may prefix a dot to
	 * these extensions in place.
	 */
	static String[][] serviceTypeExtensions = null;
	/**
	 * Service type ids reported by the plugin. It stays null until a call succeeds, which is what
	 * lets loadServiceTypes try again.
	 */
	static String[] serviceTypes = null;
	/**
	 * Group name to always-on mode, rebuilt on each successful loadProfileGroups run.
	 */
	public static HashMap<String,Integer> alwaysOnSettings = new HashMap<String,Integer>();
	
	/**
	 * Group name to a map of service type to profile name, rebuilt by loadProfileGroups from
	 * profile lines that carry a 'type' token.
	 */
	public static HashMap<String,HashMap<String,String>> groupPolicyProfiles = new HashMap<String,HashMap<String,String>>();
	
	/**
	 * Remote profile name to its matching local entry. refreshProfileMappings fills it, and it is
	 * used to turn a .wso name back into the local profile name.
	 */
	public static HashMap<String,SvcProfileEntry> profilesByName = new HashMap<String,SvcProfileEntry>();
	
	/**
	 * Profile name to service type, as last read from the running config; flushPendingProfiles
	 * adds only files found here.
	 */
	public static HashMap<String,String> profileFileTypes = new HashMap<String,String>();
	
	/**
	 * Per-group flag written by setAlwaysOn; isAlwaysOnEnabled combines it with alwaysOnSettings.
	 */
	public static HashMap<String,Boolean> alwaysOnEnabled = new HashMap<String,Boolean>();
	
	/**
	 * Profile name to the set of groups that list it.
	 */
	public static HashMap<String,HashSet<String>> profileGroups = new HashMap<String,HashSet<String>>();
	
	/**
	 * Cache path, such as cache:/stc/3, to the text of its VPNManifest.xml. It is filled only
	 * while empty, so a package added later is seen as having no manifest until this map is
	 * cleared.
	 */
	static HashMap<String,String> manifestCache = new HashMap<String,String>();
	
	/**
	 * Package ids from the last successful directory listing; cleared by clearVersionCache.
	 */
	static Vector<Integer> cachedVersions = new Vector<Integer>();
	
	/**
	 * Set by sortAcVersions: true when the top version is 2.5 or higher.
	 */
	static boolean ac3OrLater = false;
	
	static String highestVersion=null;
	
	/**
	 * Local profile name to its matching remote entry, filled by refreshProfileMappings.
	 */
	public static HashMap<String,SvcProfileEntry> remoteProfiles = new HashMap<String,SvcProfileEntry>();
	static StringBuffer versionLog = new StringBuffer();
	/**
	 * Cache id of the highest sorted package. It stays -1 until sortAcVersions finds one, and
	 * getModuleDisplayNames uses -1 as its cue to list and sort.
	 */
	static int topVersionId=-1;
	static HashMap<String,String> moduleDisplayNames = new HashMap<String,String>();
	/**
	 * Group name to the profile file names queued by addPendingProfile until flushPendingProfiles
	 * writes them.
	 */
	static HashMap<String,ArrayList<String>> pendingGroupProfiles = new HashMap<String,ArrayList<String>>();
	/**
	 * Union of the profile-to-groups results across loadProfileGroups calls. putAll replaces a
	 * profile's set but never drops a profile until clearProfileGroups runs.
	 */
	static HashMap<String,HashSet<String>> lastProfileGroups = new HashMap<String,HashSet<String>>();
	public static final String pluginBinaryName = "anyconnectprof.sgz";

    public static final String USER_TYPE ="user";
    public static final String NAM_TYPE ="nam";
    public static final String WEBSECURITY_TYPE ="websecurity";
    public static final String TELEMETRY_TYPE ="telemetry";
    public static final String FEEDBACK_TYPE ="feedback";
    public static final String ISE_POSTURE_TYPE ="iseposture";
    public static final String AMP_ENABLER_TYPE ="ampenabler";
    public static final String NVM_TYPE ="nvm";
	public static final String UNKNOWN_TYPE = "unknown";

	public static final String ANYCONNECT_DISPLAY_NAME ="AnyConnect VPN Profile";
	public static final String NAM_DISPLAY_NAME ="NAM Service Profile";
	public static final String WEBSECURITY_DISPLAY_NAME ="Web Security Service Profile";
	public static final String TELEMETRY_DISPLAY_NAME ="Telemetry Service Profile";
	public static final String FEEDBACK_DISPLAY_NAME ="Feedback Service Profile";
	public static final String ISE_POSTURE_DISPLAY_NAME ="ISE Posture Profile";
	public static final String AMP_ENABLER_DISPLAY_NAME ="AMP Enabler Service Profile";
	public static final String NVM_DISPLAY_NAME ="Network Visibility Service Profile";
	public static final String DEFAULT_DISPLAY_NAME = "Default";

    public static final String ANYCONNECT_XSD = "AnyConnectProfile.xsd";
    public static final String CONFIGURATION_XSD = "configuration.xsd";
    public static final String WEBSECURITY_XSD = "WebSecurity.xsd";
    public static final String TELEMETRY_XSD = "telemetry.xsd";
    public static final String FEEDBACK_XSD = "feedback.xsd";
    public static final String ISE_POSTURE_XSD = "ISEPostureCFG.xsd";
    public static final String AMP_ENABLER_XSD = "FAProfile.xsd";
    public static final String NVM_XSD = "NVMProfile.xsd";
    
    public static final String ANYCONNECT_ROOT_TAG = "AnyConnectProfile";
    public static final String CONFIGURATION_ROOT_TAG = "configuration";
    public static final String WEBSECURITY_ROOT_TAG = "WebSecurity";
    public static final String TELEMETRY_ROOT_TAG = "Telemetry";
    public static final String FEEDBACK_ROOT_TAG = "Feedback";
    public static final String CFG_ROOT_TAG = "cfg";
    public static final String FAPROFILE_ROOT_TAG = "FAProfile";
    public static final String NVMPROFILE_ROOT_TAG = "NVMProfile";
    
    public static final String WSO_EXTENSION = "wso";
    public static final String WSP_EXTENSION = "wsp";

	
	/**
	 * Shared plugin interface. getTypeMap stores any non-null argument here, and getDisplayName
	 * and getInternalType read it back.
	 */
	static AnyConnectInterface acInterface = null;
	/**
	 * Each row maps the type attribute of a package's VPNCore line to an OS label.
	 */
	static final String[][] osByExtension = { { "exe", "Windows" }, {"script", "Linux"},{ "dmg", "MacOS" },{ "cab", "Win CE" }};
	/**
	 * Rows are [extension, service type], the reverse of defaultTypeExtensions; getProfileType
	 * matches file names against the first column.
	 */
	static String[][] defaultExtensions =  {{ ".nsp",  NAM_TYPE }, { ".wsp", WEBSECURITY_TYPE }, { ".wso",  WEBSECURITY_TYPE },{".tsp",TELEMETRY_TYPE},{".fsp", FEEDBACK_TYPE }, {".isp",ISE_POSTURE_TYPE},{".asp",AMP_ENABLER_TYPE},{".nvmsp",NVM_TYPE}};

	public static final String profileRootTags[] = {ANYCONNECT_ROOT_TAG,CONFIGURATION_ROOT_TAG, WEBSECURITY_ROOT_TAG,  TELEMETRY_ROOT_TAG, FEEDBACK_ROOT_TAG , CFG_ROOT_TAG,FAPROFILE_ROOT_TAG, NVMPROFILE_ROOT_TAG};
	/**
	 * Rows are [internal type, display name]. It is null until the first getTypeMap call and is
	 * never rebuilt after that.
	 */
	public static String[][] serviceTypeMap =  null;

	/**
	 * Closing root tag to service type, filled in the static block; getProfileType searches
	 * profile text for these tags.
	 */
	private static HashMap<String, String> typeByClosingTag=null;
	public static HashMap<String, String> typeDisplayNames = new HashMap<String,String>();
	public static HashMap<String, String> typeSchemas = new HashMap<String,String>();
	/**
	 * File name to contents, fetched by fetchFileImpl or stored by cacheFile. The buffers are held
	 * exactly as given, not copied.
	 */
	public static HashMap<String, StringBuffer> cachedFiles = new HashMap<String,StringBuffer>();
	
	SvcProfilesUtil(){}
	
	//the newer service types are only offered when the installed AnyConnect supports them
	public static String[][] buildDefaultTypeMap(){
		List list = new ArrayList();
		list.add(new String[]{USER_TYPE, ANYCONNECT_DISPLAY_NAME});
		list.add(new String[]{NAM_TYPE, NAM_DISPLAY_NAME});
		list.add(new String[]{WEBSECURITY_TYPE, WEBSECURITY_DISPLAY_NAME});
		list.add(new String[]{TELEMETRY_TYPE, TELEMETRY_DISPLAY_NAME});
		list.add(new String[]{FEEDBACK_TYPE, FEEDBACK_DISPLAY_NAME});
		// Each check calls getHighestAcVersion, which sends device commands unless a version is
		// already cached. An empty version, or one with fewer than three dot parts, leaves out all
		// three newer types.
		if(isVersionAtLeast3_2(getHighestAcVersion())){
			list.add(new String[]{ISE_POSTURE_TYPE, ISE_POSTURE_DISPLAY_NAME});
		}
		if(isVersionAtLeast4_1(getHighestAcVersion())){
			list.add(new String[]{AMP_ENABLER_TYPE, AMP_ENABLER_DISPLAY_NAME});
		}
		if(isVersionAtLeast4_2(getHighestAcVersion())){
			list.add(new String[]{NVM_TYPE, NVM_DISPLAY_NAME});
		}
		// toArray yields an Object[]; copyOf with String[][].class turns it into a real String[][]
		// so callers can index rows.
		Object[] entries = list.toArray();
		return Arrays.copyOf(entries, entries.length, String[][].class);
	}
	
	/**
	 * Asks the plugin for tower entries from a fixed URL and prints them. A null interface, a null
	 * answer or any Throwable all give an empty array.
	 */
	public static String[] fetchWebSecurityTowers(AnyConnectInterface acInterface){
		
		if(acInterface!=null){
			
		
			try
			{
				String[] towers = acInterface.getWebSecurityTowersFromUrl("http://203.0.113.10/websecurity-config-v2ip.xml");
				if(towers!=null){
					System.out.println("getWebSecurityTowersFromUrl size:"+towers.length);
					for(String tower : towers ) System.out.print("  "+tower);
					System.out.println();
					return towers;
				}else{
					System.out.println("getWebSecurityTowersFromUrl null");
				}
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
		
		return new String[0];
	}
	
	public static String[][] getFileExtensions(AnyConnectInterface acInterface){
		
		// Returns rows of [extension, type] in the same layout as defaultExtensions. The plugin is
		// asked only while serviceTypeExtensions is null. A missing plugin call, or a null or
		// empty answer, returns the defaults instead.
		String[][] typeMaps = null;;
		
		if(acInterface!=null &&  serviceTypeExtensions == null){
				
			try
			{	serviceTypeExtensions = acInterface.getServiceTypeExtensions();
			
			}
			catch (Throwable t){
				System.out.println("AC plugin does not have getServiceTypeExtensions() API");
				return defaultExtensions;
			}
		}
			
			if(serviceTypeExtensions!=null && serviceTypeExtensions.length>0){
				String[][] tempMap = new String[serviceTypeExtensions.length][2];
				System.out.print("File extension from manifest file: ");
				for(int index=0; index < serviceTypeExtensions.length; index++){
					// The columns are swapped: the type goes to column 1, and the extension goes
					// to column 0 with a dot added if missing. So the plugin row {nam, nsp}
					// becomes {.nsp, nam}.
					tempMap[index][1] = serviceTypeExtensions[index][0];
					System.out.print(" "+serviceTypeExtensions[index][1]);
					if(!serviceTypeExtensions[index][1].startsWith(".")) {
						
						tempMap[index][0] = "."+serviceTypeExtensions[index][1];
					}else{
						tempMap[index][0] = serviceTypeExtensions[index][1];
					}
					
				}
				System.out.println();
				return tempMap;
			}
		
		return defaultExtensions;
		
	}

	public static HashMap<String, String>  getClosingTagTypes(){
		return typeByClosingTag;
	}

	public static String getProfileType(String xmlText,String fileName, ManagerApplet device){
		// The file name wins over the content. The first defaultExtensions entry whose extension
		// occurs anywhere in the lower-cased name decides, so both 'corp.nsp' and 'corp.nsp.bak'
		// give nam. Otherwise the first closing tag found in the text sets the type, taken in
		// HashMap order, and with no match the result is user.
		String typeResult = USER_TYPE;
		for(int index=0; index < defaultExtensions.length; index++){
			if(fileName.toLowerCase().indexOf(defaultExtensions[index][0])>=0){
				return defaultExtensions[index][1];
			}
		}
		for(String key : typeByClosingTag.keySet()){
			if(xmlText.lastIndexOf(key) > -1) {
				typeResult = typeByClosingTag.get(key);
				if(DeviceContext.isDebugEnabled())
					System.out.println("getTypeBaseOnXML profile type match "+key+"->"+typeResult);
				break;
			}
		}
		return typeResult;
	}

	public static String[][] getTypeMap(AnyConnectInterface acInterface){
		
		// Builds the type table at most once. serviceTypeMap is first set to the defaults, then
		// loadServiceTypes may replace it with what the plugin reports. Because the null check
		// guards the whole block, a first call with a null interface keeps the defaults for the
		// life of the class.
		String[][] typeMap = null;
		
		if(acInterface!=null) SvcProfilesUtil.acInterface = acInterface;
		
		if(serviceTypeMap==null){
			serviceTypeMap = defaultTypeMap;
			if(acInterface==null){
				System.out.println("SVCProfilesUtil getTypeMap() use default");
			}else{
				loadServiceTypes(acInterface);
			}
		}

		typeMap = serviceTypeMap;
		
		return typeMap;
		
	}
	
	public static void setAcInterface(AnyConnectInterface intf){
		acInterface = intf;
	}
	
	public static AnyConnectInterface  getAcInterface(){
		return acInterface;
	}
	
	public static String getDisplayName(String internalType){	
		// Linear search of column 0; a type with no match gives "Default". The call may trigger
		// getTypeMap's one-time load.
		String[][] typeMap = getTypeMap(acInterface);
		for(int index=0; index< typeMap.length; index++){
			if(typeMap[index][0].equals(internalType)) return typeMap[index][1];
		}
		return DEFAULT_DISPLAY_NAME;
	}
	
	public static String getInternalType(String displayType){	
		
		if(acInterface==null){
			System.out.println("mapDisplayTypeToInternal ACintf null");
		}		
		
		// Reverse lookup of column 1 against the display name. When nothing matches, the whole
		// table is printed and "unknown" is returned.
		String[][] typeMap = getTypeMap(acInterface);
		StringBuffer s = new StringBuffer();
		for(int index=0; index< typeMap.length; index++){
			s.append("   Type map entry: "+typeMap[index][0]+"-"+typeMap[index][1]+"\n");
			if(typeMap[index][1].equals(displayType)) return typeMap[index][0];			
		}
		System.out.println("mapDisplayTypeToInternal fails to match "+displayType+" for typeMap size "+typeMap.length);
		System.out.println(s.toString());
		return UNKNOWN_TYPE;
		
	}
	
	
	protected static String runShowCommand(String cmd){
		
		// Runs one device command through FilePicker and returns its text. The current device's
		// include-item flag is read first and written back before returning on the normal paths.
		boolean isIncludeItemEnabled = MainFrameController.currentDevice().isIncludeItemEnabled();
		String result = "";
		
		try{
			FilePicker command = new FilePicker(cmd);
			command.pickFile();
			result = command.getSelectedFile();
			// An empty output, output starting with "No", or output containing "%Error" all give
			// null, and so does an exception.
			if (result.equalsIgnoreCase("") || result.startsWith("No") || -1 != result.indexOf("%Error")) {
				MainFrameController.currentDevice().setIncludeItemEnabled(isIncludeItemEnabled);
				return null;
			}
			MainFrameController.currentDevice().setIncludeItemEnabled(isIncludeItemEnabled);
		}
		catch(Exception ex){
			return null;
		}
		
		return result;
		
	}
	
	protected static String runCommands(Vector<String> commands){
		
		// Sends several commands as one batch, in order, so later lines run in the mode that
		// earlier lines set. getProfileNamesForGroup relies on this to enter the group's attribute
		// mode and then webvpn mode before its query.
		boolean isIncludeItemEnabled = MainFrameController.currentDevice().isIncludeItemEnabled();
		String result = "";
		
		try{
			FilePicker command = new FilePicker(commands);
			command.pickFile();
			result = command.getSelectedFile();
			MainFrameController.currentDevice().setIncludeItemEnabled(isIncludeItemEnabled);
		}
		catch(Exception ex){
			// As in runShowCommand, failure here gives null. The include-item flag is restored
			// only on success.
			return null;
		}
		
		return result;
		
	}
	
	static String stripQuotes(String localName){
		// Returns the text between the first and last double quote, or the trimmed input when
		// there is no quote. For example, ' "Sales Team" ' gives 'Sales Team'.
		String groupName = "";
		int quoteIndex = localName.indexOf("\"");
		if(quoteIndex < 0){
			groupName = localName.trim();
		}else{
			groupName = localName.substring(quoteIndex+1,localName.lastIndexOf("\""));
		}		
		return groupName;
	}
	
	public static boolean isAlwaysOnEnabled(String groupName){
		// True only when setAlwaysOn stored true and the mode is not profile-setting. With the
		// flag true, mode 2 gives true, mode 0 or no mode gives true, and mode 1 gives false. A
		// missing or false flag gives false whatever the mode.
		boolean result = false;
		
		Boolean enabled = alwaysOnEnabled.get(groupName);
		if(enabled!=null && enabled.booleanValue() == true){
			Integer mode = alwaysOnSettings.get(groupName);
			if(mode==null || mode.intValue() == alwaysOnNone){
				result = true;
			}else if(mode!=null && mode.intValue() != profileSettingMode){
				result = true;
			}
		}
		return result;
	}
	
	public static void setAlwaysOn(String groupName, boolean alwaysOn){
		alwaysOnEnabled.put(groupName, new Boolean(alwaysOn));
	}
	
	public static ArrayList getProfileNamesForGroup(String groupName){
		ArrayList profilesList = new ArrayList();
		
		// Asks for the profile names available to the group by entering its attributes and webvpn
		// modes and requesting help on the profiles command. The keyword depends on whether the
		// current device accepts the anyconnect form.
		Vector commands = new Vector();
		commands.add(groupPolicyPrefix +" "+ quoteIfNeeded(groupName) + " attributes");
		commands.add(webVpnKeyword);
		String showCommand = anyConnectProfilesValueCmd;
		if(SvcProfileEntry.usesAnyConnectKeyword(com.cisco.pdm.ui.MainFrameController.currentDevice())){
			showCommand = anyConnectProfilesValueCmd;
		}else{
			showCommand = svcProfilesValueCmd;
		}
		commands.add(showCommand);
				
		String result = runCommands(commands);
		
		if( result==null) return profilesList;
		
		StringTokenizer tokenizer = new StringTokenizer(result,"\n");
		try{
			while(tokenizer.hasMoreTokens()){
				// Header and failure lines are skipped. For any other line, the token after it is
				// taken, trimmed, as a profile name; if no token follows, the exception is caught
				// and the names gathered so far are returned.
				String name = tokenizer.nextToken();
				if(name.indexOf("Available configured profile packages:")!=-1 ||
						name.indexOf("Command failed") != -1){
					continue;
				}
				name = tokenizer.nextToken().trim();
				profilesList.add(name);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return profilesList;
		
	}
	
	public static KeyedCollection<GroupPolicy> getDeviceProfiles(){
		// Returns the current device's group-policy collection from its command registry.
		return MainFrameController.currentDevice().getCommandRegistry().getGroupPolicies();
	}


	public static String getProfileGroupsText(GroupPolicy item){
		
		// Describes a group's tunnel protocols. Non-internal policies give an empty string, and an
		// inherited value gives a marker. Otherwise the protocols are joined by commas in set
		// order, so ssl-client and ikev2 give 'ssl-client,ikev2'.
		if(item.isInternal() == false) return "";
		
		GroupPolicyAttributes attr = item.getRequiredAttributes().getGeneralAttributes();
		if(attr.getTunnelProtocols().isInherited()){
			return "-- Inherited --";
		}
		
		Set set = attr.getTunnelProtocols().getCopy();
		String text="";
		Iterator iter = set.iterator();
		while(iter.hasNext()){
			text += iter.next()+" ";
		}
		// Every space becomes a comma, including any space inside a protocol value.
		return text.trim().replace(' ', ',');
	}
	
	public static void clearProfileGroups(){
		// Takes the same lock as loadProfileGroups, so a clear never interleaves with a merge.
		synchronized(lastProfileGroups){
			lastProfileGroups.clear();
		}
	}
	/** 
	 * loads key/value pairs of profile(key) & group
	 * @return The total number of profiles found
	 */	
	public static int loadProfileGroups( HashMap<String,HashSet<String>> profileGroups){
		
		// Runs only at privilege 15 with a writable config; otherwise it returns 0 and the maps
		// keep their old content. The count is of profile lines, so a profile listed by three
		// groups adds 3. The profileGroups parameter hides the static field of the same name.
		if(MainFrameController.getInstance().getDeviceSession().getPrivilegeLevel() != 15 
				|| MainFrameController.getInstance().getConfigModel().isReadOnly()){
			return 0;
		}
		
		int count = 0;
		synchronized(lastProfileGroups){
		
		String result = runShowCommand("show run group-policy | include attributes|profiles|always");

		// A null result returns before any map is cleared, so a failed command leaves the previous
		// data in place.
		if( result==null) return count;
		
		StringTokenizer tokenizer = new StringTokenizer(result,"\n");
		// The argument map and three shared maps are emptied together, so they always describe the
		// same command output.
		profileGroups.clear();
		alwaysOnSettings.clear();
		groupPolicyProfiles.clear();
		profileFileTypes.clear();
		try{
			String groupName = null;
			while(tokenizer.hasMoreTokens()){
				String line = tokenizer.nextToken();
				line = line.trim();
				// A 'group-policy X attributes' header starts a new current group. Any other
				// group-policy line sets it to null, so the lines that follow are recorded against
				// a null group.
				if(line.startsWith(groupPolicyPrefix) ){
					if(line.endsWith("attributes")){
						// Strips the prefix and the trailing word, then the quotes: 'group-policy
						// "Sales Team" attributes' gives Sales Team.
						groupName = line.substring(groupPolicyPrefix.length(),line.length()-"attributes".length());
						groupName = stripQuotes(groupName);
						groupPolicyProfiles.put(groupName, new HashMap<String,String>());
					}else{
						groupName=null;
					}
					continue;
				}
				if(line.startsWith("svc profiles value") || line.startsWith("anyconnect profiles value")){
					
					

					// The line 'anyconnect profiles value corp type user' splits into anyconnect,
					// profiles, value, corp, type, user. The first three tokens are skipped and
					// the fourth is the profile name.
					StringTokenizer profTkns = new StringTokenizer(line, " ");
					profTkns.nextToken();
					profTkns.nextToken();
					profTkns.nextToken();
					String profileName = profTkns.nextToken();
					if(profTkns.hasMoreElements() && profTkns.nextToken().equals("type")){
						
						if(profTkns.hasMoreElements()) {
							// A .wso name is replaced by the local profile name from
							// profilesByName, so refreshProfileMappings must run first for the
							// translation to happen.
							if(profileName.endsWith("."+WSO_EXTENSION)){
								SvcProfileEntry prof = profilesByName.get(profileName);
								if(prof!=null){
									profileName = prof.getProfileName();
								}
							}
							String fileType = profTkns.nextToken();
							profileFileTypes.put(profileName, fileType);
							HashMap<String,String> typeProfile =  groupPolicyProfiles.get(groupName);
							if(typeProfile==null){
								typeProfile = new HashMap<String,String>();
								groupPolicyProfiles.put(groupName, typeProfile);
							}
							typeProfile.put(fileType, profileName);
							
						}
					}
					
					// Every profile line, typed or not, records the current group against the
					// profile name and counts once.
					HashSet<String> groups = profileGroups.get(profileName);
					if(groups==null){
						groups  = new HashSet<String>();
						profileGroups.put(profileName, groups);
					}
					groups.add(groupName);
					count++;
					
					
					continue;
				}
				

				//set up the always on settings 1 - profile-setting, 2 - disable, 0 - no always-on-vpn
				if(line.startsWith("always-on-vpn")){

					// Only profile-setting and disable are stored; any other word after
					// always-on-vpn leaves the group's mode unchanged.
					StringTokenizer mode = new StringTokenizer(line," ");
					mode.nextToken(); //consume the 1st token
					String alwaysOnMode = mode.nextToken();
					if(alwaysOnMode.equals("profile-setting")){
						alwaysOnSettings.put(groupName, new Integer(profileSettingMode));
					}else if(alwaysOnMode.equals("disable")){
						alwaysOnSettings.put(groupName, new Integer(alwaysOnDisable));
					}
					continue;

				}

				// A trimmed 'no always-on-vpn' line does not start with 'always-on-vpn', so it
				// reaches this branch and stores mode 0.
				if(line.startsWith("no always-on-vpn")){
					alwaysOnSettings.put(groupName, new Integer(alwaysOnNone));
					continue;
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// The new results are merged into lastProfileGroups while the lock is still held.
		lastProfileGroups.putAll(profileGroups);
		}
		return count;

	}
	
	public static String quoteIfNeeded(String name)
	{
		// Wraps the trimmed name in double quotes only when it contains a space, escaping inner
		// quotes with a backslash: Sales "A" Team becomes "Sales \"A\" Team". A name without
		// spaces is returned trimmed and unquoted, and null stays null.
		if (name == null) return null;
		name = name.trim();
		if (name.indexOf(' ') == -1) return name;
		String quotedName = "\"";
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);
			if (ch == '"')  quotedName += '\\';
			quotedName += ch;
		}
		return quotedName + '"';
	}
	
	public  static void listCacheFiles(ArrayList<String> acProfileNames,ArrayList<String> acFileNames, int limit){

		// Lists files under cache:/stc, or under cache:/stc/<limit> when limit is positive. Each
		// schema, stylesheet, XML or .der file is added twice: the bare name to acProfileNames,
		// and the directory plus name to acFileNames. acProfileNames must not be null.
		String subfolderName = "cache:/stc";	
		String command = "dir /recursive "+subfolderName ;
		if(limit > 0)  command+= "/"+limit;
		
		FilePicker dirCommand = new FilePicker(command);
		dirCommand.pickFile();
		String result = dirCommand.getSelectedFile();
		
		if(result==null || result.length()==0){
			return;
		}
		
		acFileNames = (acFileNames==null) ? new ArrayList<String>() : acFileNames;
		
		if(result.indexOf("No such file")!=-1){
			return;
		}
		StringTokenizer tokenizer = new StringTokenizer(result,"\n");
		String directoryName = null;
		while(tokenizer.hasMoreTokens()){
			String line = tokenizer.nextToken();
			String fileName = new String();
			// A 'Directory of' line sets the directory prefix used for the entries that follow it.
			if(line.startsWith("Directory of ")){
				directoryName = line.substring("Directory of ".length()).trim();
				continue;
			}
			StringTokenizer aToken = new StringTokenizer(line," ");
			
			// Only lines that split into exactly eight space-separated tokens count. A first
			// character of '-' in the second token marks a plain file, and the eighth token is its
			// name. Lines of any other shape are skipped, including entries whose names contain
			// spaces.
			if( aToken.countTokens() == 8){
				aToken.nextToken();
				char typ = aToken.nextToken().charAt(0);
				if( typ== '-' ){	
					aToken.nextToken(); aToken.nextToken(); aToken.nextToken();
					aToken.nextToken();	
					aToken.nextToken();
					fileName = aToken.nextToken().trim();
				}else{
					continue;
				}
				
				String fileNameLC = fileName.toLowerCase();
				if( fileNameLC.endsWith(".xsd") || fileNameLC.endsWith(".xsl") || fileNameLC.endsWith(".xml") || fileNameLC.endsWith(".der")){
					acProfileNames.add(fileName);
					acFileNames.add(directoryName+'/'+fileName);
				}
			}
		}
	}
	
	public static boolean isAc3OrLater(){
		return ac3OrLater;
	}
	
	/**
	 * Sorts the cached AnyConnect packages by version, highest first
	 * @return the cache id of the highest version
	 */
	public static synchronized int sortAcVersions(Vector<Integer> sourceIdVector, Vector<Integer> targetIdVector, Vector<String> targetVersionVector,  Vector<String> targetTypeVector){

		//loop to fetch manifest files from cache dir
		Vector sourceVec = new Vector();
		

		// Reads each package's manifest, sorts the packages by VPNCore version with the highest
		// first, and fills the three target vectors in parallel: id, version and OS label at the
		// same index. It also rebuilds moduleDisplayNames and sets highestVersion and ac3OrLater.
		// A null target vector is replaced by a local one, so only the shared fields carry results
		// back. The return value is topVersionId, which keeps its earlier value when no version is
		// found.
		moduleDisplayNames.clear();
		
		if(targetIdVector == null){
			targetIdVector = new Vector<Integer>();
		}else{
			targetIdVector.clear();
		}
		
		if(targetVersionVector == null){
			targetVersionVector = new Vector<String>();
		}else{
			targetVersionVector.clear();
		}

		if(targetTypeVector == null){
			targetTypeVector = new Vector<String>();
		}else{
			targetTypeVector.clear();
		}

		// Manifests are fetched with 'more' only when the cache is empty, and a missing, empty or
		// error reply skips that id. Once the cache holds anything, later calls read only from it,
		// and an id with no entry contributes no version.
		if( manifestCache.isEmpty() ){
			for(int i=0; i < sourceIdVector.size(); i++) {
				FilePicker list = null;
				String path = "cache:/stc/"+sourceIdVector.get(i);
				list= new FilePicker("more cache:/stc/"+sourceIdVector.get(i)+"/VPNManifest.xml");
				list.pickFile();
				String vpnManifestFile = list.getSelectedFile();
				if(vpnManifestFile==null || vpnManifestFile.length()==0){
					continue;
				}
				if(vpnManifestFile.toLowerCase().indexOf("error")!=-1){
					continue;
				}
				sourceVec.addElement(vpnManifestFile);
				manifestCache.put(path,vpnManifestFile);
				
			}
		}else{
			for(int i=0; i < sourceIdVector.size(); i++) {
				String path = "cache:/stc/"+sourceIdVector.get(i);
				String manifest = manifestCache.get(path);
				if(manifest==null){
					manifest = "";
				}
				sourceVec.addElement(manifest);
			}
		}

			for (int i = 0; i < sourceVec.size(); i++) {
				String str = new String();
				String line = new String();
				str = ((String) (sourceVec.get(i))).toString();
				StringTokenizer tokenizer = new StringTokenizer(str, "\n");
				String moduleName = null;
				while(tokenizer.hasMoreTokens()){
					line = tokenizer.nextToken();
					
					// On a VPNCore line, the package version is the text between the first pair of
					// double quotes.
					if ((line.indexOf("VPNCore") != -1)) {
						StringTokenizer sepToken = new StringTokenizer(line, "\"");
						sepToken.nextToken();
						String curVersion = sepToken.nextToken();
						// keep the versions in descending order
						int smallestVersionPos = -1;
						// Insertion keeps the order descending: the new version goes before the
						// first entry it exceeds. With [4.2.0, 3.1.0] and 4.0.1, it is lower than
						// 4.2.0 and higher than 3.1.0, so it lands at index 1. An equal version
						// goes after the existing ones.
						for (int j = 0; j < targetVersionVector.size(); j++) {
							if (compareVersions(curVersion,String.valueOf(targetVersionVector.get(j))) > 0) {
								smallestVersionPos = j;
								break;
							}
						}
						// The id and the version go in at the same index, and the type below uses
						// that index too, which keeps the three vectors aligned.
						if (smallestVersionPos >= 0) {
							targetIdVector.add(smallestVersionPos,sourceIdVector.get(i));
							targetVersionVector.add(smallestVersionPos,curVersion);
						} else {
							targetIdVector.add(sourceIdVector.get(i));
							targetVersionVector.add(curVersion);
						}

						// determine the OS type
						String type = "Unknown";
						int typeIdx = -1;
						String typeToken = "type=\"";
						// The OS comes from the type attribute further along the same line, mapped
						// through osByExtension, so type="dmg" gives MacOS. An unlisted or missing
						// type leaves Unknown.
						if ((typeIdx = line.indexOf(typeToken)) != -1) {
							line = line.substring(typeIdx+typeToken.length());
							sepToken = new StringTokenizer(line, "\"");
							String typeName = sepToken.nextToken();
							for (int j = 0; j < SvcProfilesUtil.osByExtension.length; j++) {
								if (typeName.equals(SvcProfilesUtil.osByExtension[j][0])) {
									type = SvcProfilesUtil.osByExtension[j][1];
									break;
								}
							}
						}
						if (smallestVersionPos >= 0) {
							targetTypeVector.add(smallestVersionPos, type);
						} else {
							targetTypeVector.add(type);
						}
						continue;
					}
					
					// A module="name" attribute starts a module, and the next line with a
					// display-name element supplies its label. With module="abc", the name is read
					// from just after the opening quote up to the next quote, giving abc.
					int moduleTagIndex = line.indexOf("module=");
					if( moduleTagIndex >= 0){
						int endOfColon = line.indexOf('"',moduleTagIndex+"module=".length()+1);
						moduleName = line.substring(moduleTagIndex+"module=".length()+1,endOfColon);
					}else if(moduleName!=null){
						int displayTagIdx = -1;
						String openTag = "<display-name>";
						String closeTag = "</display-name>";
						displayTagIdx = line.indexOf(openTag);
						if(displayTagIdx >= 0){
							int endOfColon = line.indexOf(closeTag);
							String moduleDisplayName = line.substring(displayTagIdx+openTag.length(),endOfColon);
							moduleDisplayNames.put(moduleName, moduleDisplayName);
							
							// Clearing the name means only the first display-name after each
							// module line is used.
							moduleName = null;
						}
					}
					
				}

			}
			if (versionLog.length() > 0)
				versionLog.delete(0, versionLog.length());

			String prevVersion = "";
			boolean versionsTheSame = false;
			int windowsPos = -1;
			try {
				// put the Windows package first when the top versions are the same
				for (int i = 0; i < targetVersionVector.size(); i++) {
					// The scan covers only the leading run of equal versions and stops at the
					// first different one. windowsPos ends at the last Windows entry within that
					// run.
					if (targetTypeVector.get(i).equals("Windows") && (prevVersion.length() == 0 || targetVersionVector.get(i).equals(prevVersion)))
						windowsPos = i;
					if (prevVersion.length() == 0) {
						prevVersion = String.valueOf(targetVersionVector.get(i));
					} else {
						if (targetVersionVector.get(i).equals(prevVersion)) {
							versionsTheSame = true;
						} else {
							break;
						}
					}
				}
				if (versionsTheSame) {
					// The swap happens only when at least two top entries share a version and the
					// Windows entry is not already first. Ids and types are exchanged; the
					// versions need no change because they are equal.
					if (windowsPos != 0 && windowsPos != -1) {
						System.out.println("Put Windows package on top");
						String prevType = targetTypeVector.get(windowsPos);
						targetTypeVector.set(windowsPos, targetTypeVector.get(0));
						targetTypeVector.set(0, prevType);
						Integer prevId = targetIdVector.get(0);
						targetIdVector.set(0, targetIdVector.get(windowsPos));
						targetIdVector.set(windowsPos, prevId);
					}
				}

			} catch (Exception e) {
			}

			versionLog.append("AnyConnect versions sorted in descending order:\n"); 
			for (int i = 0; i < targetIdVector.size(); i++) {
				String version = String.valueOf(targetVersionVector.get(i));

				versionLog.append("At cache:/stc/"+targetIdVector.get(i).intValue()+" - version " + version + " for " + targetTypeVector.elementAt(i) + "\n");

			}
			highestVersion = null;
			// highestVersion becomes the top version string. ac3OrLater needs at least two numeric
			// dot parts: 2.5.0 and 3.0.1 give true, 2.4.9 gives false.
			if(targetVersionVector.size()>0){
				highestVersion = String.valueOf(targetVersionVector.get(0));
				StringTokenizer tkn = new StringTokenizer(String.valueOf(targetVersionVector.get(0)),".");
				String major = tkn.nextToken();
				String minor = tkn.nextToken();
				int mj = Integer.parseInt(major);
				int mn = Integer.parseInt(minor);
				if(mj >= 3 || (mj == 2 && mn >= 5)){
					ac3OrLater = true;
				}else{
					ac3OrLater = false;
				}
				
				// The sorted list is printed only when the top package id changes, so repeated
				// calls stay quiet.
				if(topVersionId!=targetIdVector.get(0)){
					System.out.println(versionLog);
					topVersionId = targetIdVector.get(0);
				}
			}else{
				ac3OrLater = false;
			}

		return topVersionId;
	}

	
	public static String getCachedHighestVersion(){
		return highestVersion;
	}
	
	public static boolean isVersion3OrLater(String version){
		
		// True for major 3 or higher, or for 2.5 and higher. At least two parts are needed and any
		// parse failure gives false: '2.5' gives true, '2.4.9' gives false, and '3' gives false.
		if(version==null) return false;
		
		boolean result = false;
		StringTokenizer tokenizer = new StringTokenizer(version,".");
		if(tokenizer.countTokens() < 2){
			return false;
		}
		
		try{
			String major = tokenizer.nextToken();
			String minor = tokenizer.nextToken();
			int mj = Integer.parseInt(major);
			int mn = Integer.parseInt(minor);
			if(mj >= 3 || (mj == 2 && mn >= 5)){
				 return true;
			}
		}catch(Exception e){}
        
		
		return result;
	}
	/**
	 * Returns the module display names read from the AnyConnect manifests
	 */
	public static HashMap<String,String> getModuleDisplayNames(){
		
		// Non-admin or read-only sessions get a new empty map. When no package has been sorted yet
		// (topVersionId is -1), the cache is listed and sorted first, which fills
		// moduleDisplayNames; any Throwable there gives null. Otherwise the shared map itself is
		// returned.
		if(MainFrameController.getInstance().getDeviceSession().getPrivilegeLevel() != 15 
				|| MainFrameController.getInstance().getConfigModel().isReadOnly()){
			return new HashMap<String,String>();
		}

		if (topVersionId==-1)
		{
			Vector cacheIdVector = new Vector();
			try
			{
				listCacheVersions(cacheIdVector);
				if (cacheIdVector.size() > 0)
				{
					Vector<Integer> targetIdVector = new Vector<Integer>();
					Vector<String> targetVersionVector = new Vector<String>();
					Vector<String> targetTypeVector = new Vector<String>();
					sortAcVersions(cacheIdVector, targetIdVector, targetVersionVector, targetTypeVector);
				}
				
			}
			catch (Throwable d)
			{
				d.printStackTrace();
				return null;
			}
		}
		return moduleDisplayNames;
		
	}
	
	public static boolean  hasAnyConnectPackages(){
		
		boolean result = false;
		// True when the current device's getHostScanPolicy() collection reports at least one
		// image.
		SvcEnableCollection accols = com.cisco.pdm.ui.MainFrameController.currentDevice().getSvcModel().getHostScanPolicy();
		result = ( accols.getImageCount() > 0) ? true : false;
		
		return result;
		
	}
	
	public static void clearVersionCache(){
		synchronized(cachedVersions){
			cachedVersions.removeAllElements();
		}
	}
	/** 
	 * Method determines that Package Manager is available
	 * 
	 * @return boolean
	 */
	public static boolean isPackageMgrAvailable()
	{
		// The same image-count test, but also false when the collection is null. listCacheVersions
		// goes ahead only when this is true.
		SvcEnableCollection accols = MainFrameController.currentDevice().getSvcModel().getHostScanPolicy();
		boolean result = (accols != null) && (accols.getImageCount() != 0);

		return (result);
	}
	
	/**
	 * Set while a dir command is in flight; listCacheVersions returns early while it is non-null.
	 */
	static FilePicker pendingDirCommand =  null;
	
	/**
	 * Method lists the AnyConnect package ids cached under cache:/stc/
	 * 
	 * @param versionVector
	 */
	public static void listCacheVersions(Vector<Integer> versionVector){
		
		// Fills versionVector with the numeric package directory names under cache:/stc. The
		// vector is emptied first, so any early return after this leaves it empty. A non-empty
		// cachedVersions answers without sending a device command.
		if( !isPackageMgrAvailable()) return;
		
		String subfolderName = "";	
		versionVector.removeAllElements();
		if( !cachedVersions.isEmpty()){
			versionVector.addAll(cachedVersions);
			return;
		}
		
		// When another listing is already running, this call returns with the vector empty instead
		// of sending a second command.
		if( pendingDirCommand != null) return;
		
		pendingDirCommand = new FilePicker("dir cache:/stc/"+subfolderName);
		
		String result = null;
		
		try{
		pendingDirCommand.pickFile();
		
		result = pendingDirCommand.getSelectedFile();		
		pendingDirCommand = null;
		
		}catch(Throwable t){
			// The guard is cleared on failure as well; otherwise later calls would never list
			// again.
			pendingDirCommand = null;
		}
		
		// Empty, null or error replies are not cached, so the next call tries again.
		if(result==null || result.length()==0){
			return;
		}
		if(result.toLowerCase().indexOf("error")!=-1){
			return;
		}
		StringTokenizer tokenizer = new StringTokenizer(result,"\n");
		while(tokenizer.hasMoreTokens()){
			String line = tokenizer.nextToken();
			String fileName = new String();
			StringTokenizer aToken = new StringTokenizer(line);
			
			// As in listCacheFiles, eight-token lines are listing entries, but here 'd' marks a
			// directory. Only names that parse as integers become ids: a directory named 12 gives
			// 12, while one named tmp is logged and skipped.
			if( aToken.countTokens() == 8){
				aToken.nextToken();
				char typ = aToken.nextToken().charAt(0);
				if( typ== 'd' ){	
					aToken.nextToken(); 
					aToken.nextToken(); 
					aToken.nextToken(); 
					aToken.nextToken();	
					aToken.nextToken();
					fileName = aToken.nextToken();
				}else{
					continue;
				}
				
				try{
					versionVector.addElement(new Integer(fileName));
				}catch(NumberFormatException ne){
					DeviceContext.logError(ne.getMessage());
				}
				
			}
		}
		// Results are stored so that later calls reuse them until clearVersionCache.
		synchronized(cachedVersions){
			cachedVersions.addAll(versionVector);
		}
	}
	/** 
	 * Method determines whether or not AnyConnect plugin exists in the anyconnectprof.sgz
	 * under given version
	 * 
	 * @param version
	 * @return boolean
	 */
	public static boolean checkPluginBinary(int version)
	{
		
		// Lists cache:/stc/<version>/binaries/ for the plugin archive. It returns true only if a
		// plain-file entry's eighth token equals pluginBinaryName; no reply, 'No such file' or no
		// match all give false.
		String pathName = "cache:/stc/" +version+"/binaries/"+pluginBinaryName;
		
		FilePicker list = new FilePicker("dir "+pathName);
		list.pickFile();
		String result = list.getSelectedFile();
		
		if(result==null || result.length()==0){		
			return false;
		}
		
		if(result.indexOf("No such file")!=-1){ 
			return false;
		}
		StringTokenizer tokenizer = new StringTokenizer(result,"\n");
		while(tokenizer.hasMoreTokens()){
			String line = tokenizer.nextToken();
			String fileName = new String();
			StringTokenizer aToken = new StringTokenizer(line);
			
			if( aToken.countTokens() == 8){
				aToken.nextToken();
				char typ = aToken.nextToken().charAt(0);
				if( typ== '-' ){	
					aToken.nextToken(); 
					aToken.nextToken(); 
					aToken.nextToken(); 
					aToken.nextToken();	
					aToken.nextToken();
					fileName = aToken.nextToken();
				}else{
					continue;
				}
				
				if( fileName.equals(pluginBinaryName)) {
					System.out.println("checkAnyConnectPluginBinary: plugin found at "+pathName);
					return true;
				}
			}
		}
		return false;
		
	}
	/** 
	 * Method compares versions version1 to version2
	 * Values returned: 0(equal), -1(version1 < version2), 1(version1 > version2)
	 * 
	 * @param version1
	 * @param version2
	 * @return int
	 */
	public static int compareVersions(String version1, String version2){
		
		// Null or empty versions count as 0.0.0. Each version is split on dots into up to three
		// ints, with missing parts left at 0, and the parts are compared left to right. For 4.10
		// against 4.9.5 that is [4,10,0] against [4,9,5], so the result is 1. A part that is not
		// an int, or a fourth part, throws.
		if(version1==null || version1.length()==0){
			version1 = "0.0.0";
		}
		if(version2==null || version2.length()==0){
			version2 = "0.0.0";
		}
		
		int returnVal = 0;
		StringTokenizer sepToken = new StringTokenizer(version1,".");
		int iCVersion[] = {0,0,0};
		int idx = 0;
		while(sepToken.hasMoreElements()){
			String verStr = sepToken.nextToken();
			iCVersion[idx] = Integer.parseInt(verStr);
			idx++;
		}

		StringTokenizer sepToken2 = new StringTokenizer(version2,".");
		int jCVersion[] = {0,0,0};
		idx = 0;
		while(sepToken2.hasMoreElements()){
			String verStr = sepToken2.nextToken();
			jCVersion[idx] = Integer.parseInt(verStr);
			idx++;
		}
		for(int i=0; i < iCVersion.length; i++){
			if(iCVersion[i] > jCVersion[i]){
				return 1;
			}else if(iCVersion[i] < jCVersion[i]){
				return -1;
			}
		}

		return returnVal;
	}
	
	/**
	 * Cached 'show run group-policy' text used by getGroupProfiles. setGroupPolicyConfig replaces
	 * it, and a null value makes the next getGroupProfiles call fetch it again.
	 */
	public static String groupPolicyConfig = null;
	
	public static void setGroupPolicyConfig(String cfg){
		groupPolicyConfig = cfg;
	}
	public static HashMap<String,String> getGroupProfiles(String groupName){
		// Returns service type to profile name for one group, read from groupPolicyConfig. Null
		// means no config could be read or the group's attributes header is absent. An empty map
		// means the group lists no typed profiles.
		HashMap<String,String> profileMap = new HashMap<String,String>();
		if(groupPolicyConfig==null)
			groupPolicyConfig = runShowCommand("show run group-policy | include attributes|profiles");
		if( groupPolicyConfig==null) return null;
		// The search text is built with quoteIfNeeded so it matches how the config prints names
		// that contain spaces.
		int beginPos = groupPolicyConfig.indexOf(groupPolicyPrefix+ quoteIfNeeded(groupName)+" attributes");
		if(beginPos < 0) return null;
		
		StringTokenizer tokenizer = new StringTokenizer(groupPolicyConfig.substring(beginPos),"\n");
		try{
			String localName = null;
			while(tokenizer.hasMoreTokens()){
				String line = tokenizer.nextToken().trim();
				// Parsing starts at this group's header, and the first attributes header for
				// another group ends it and returns what was found. A group-policy line that is
				// not an attributes header clears localName, so the profile lines under it are
				// skipped.
				if(line.startsWith("group-policy")){

					if(line.endsWith("attributes")){
						String policyName = line.substring(groupPolicyPrefix.length(),line.length()-"attributes".length());
						policyName = stripQuotes(policyName);
						if(policyName.equals(groupName)){
							localName = policyName;
							continue;
						}else{
							if(localName!=null){
								//finish when device moves on to the next group-policy
								return profileMap;
							}
						}
					}else{
						localName=null;
					}
					continue;
				}
				
				if(line.startsWith("svc profiles value") || line.startsWith("anyconnect profiles value")){
					if(localName==null) continue;
					StringTokenizer profTkns = new StringTokenizer(line, " ");
					profTkns.nextToken();
					profTkns.nextToken();
					profTkns.nextToken();
					String profileName = profTkns.nextToken();
					if(profTkns.hasMoreElements() && profTkns.nextToken().equals("type")){
						
						if(profTkns.hasMoreElements()) {
							String type = profTkns.nextToken();
							// As in loadProfileGroups, a .wso name is mapped back to the local
							// name when profilesByName has an entry for it.
							if(profileName.endsWith("."+WSO_EXTENSION)){
								SvcProfileEntry prof = profilesByName.get(profileName);
								if(prof!=null){
									profileName = prof.getProfileName();
								}
							}
							profileMap.put(type, profileName);
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return profileMap;
	
	}
	
	public static StringBuffer readFileToBuffer(String fileName){
		// Reads a local text file line by line and ends every line with \n, whatever the original
		// line endings. On failure the stack trace is printed and whatever was read so far is
		// returned.
		StringBuffer result = new StringBuffer();
		BufferedReader in = null;
		
		try{
			in = new BufferedReader(new FileReader(fileName));
			String line = null;
			while((line=in.readLine())!=null){
				result.append(line+"\n");
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(in!=null) in.close();
			}catch(Exception e){};
		}
		
		return result;
	}
	
	public static synchronized String[]  loadServiceTypes(AnyConnectInterface acInterface){

		// Queries the plugin only while serviceTypes is null, so the work runs once after the
		// first success. For each type it builds a serviceTypeMap row and refreshes
		// typeDisplayNames and typeSchemas. An empty display name falls back to the type id.
		if(acInterface!=null && serviceTypes == null){
			try
			{
				serviceTypes = acInterface.getAvailableServiceTypes();
				if(serviceTypes!=null){
					int len = serviceTypes.length;
					//skip a trailing "unknown" type
					if( serviceTypes[serviceTypes.length-1].equalsIgnoreCase(UNKNOWN_TYPE)){
						len--;
					}
					
					// The new table replaces the defaults that getTypeMap installed just before
					// this call.
					serviceTypeMap =  new String[len][2];
					for(int index=0; index < len ; index++){
						try{
							String displayName = acInterface.getServiceTypeDescription(serviceTypes[index]);
							serviceTypeMap[index][0] = serviceTypes[index];
							if(displayName==null || displayName.trim().length()==0){
								serviceTypeMap[index][1] = serviceTypes[index];
							}else{
								serviceTypeMap[index][1] = displayName;
							}
							typeDisplayNames.put(serviceTypeMap[index][0], serviceTypeMap[index][1]);
							typeSchemas.put(serviceTypeMap[index][0], acInterface.getSupportedSchema(serviceTypeMap[index][0]));
							
							System.out.println("getServiceTypesFromPlugin "+serviceTypeMap[index][0]+" - "+serviceTypeMap[index][1]+" "+typeSchemas.get(serviceTypeMap[index][0]));
							
						}catch(Throwable t){
							serviceTypeMap[index][0] = serviceTypes[index];
							if(serviceTypeMap[index][1]==null){
								serviceTypeMap[index][1] = serviceTypes[index];
							}
							System.out.println("Exception calling getServiceTypeDescription() from plugin\n"+t);
						}
						
					}
					
				}else{
					System.out.println("getServiceTypesFromPlugin invoke getAvailableServiceTypes get null");
				}
			}catch(Throwable t){
				// When the plugin calls fail outright, only the user type is offered, with the
				// built-in schema.
				serviceTypes = new String[1];
				serviceTypes[0] = USER_TYPE;
				serviceTypeMap = new String[1][2];
				serviceTypeMap[0][0] = USER_TYPE;
				serviceTypeMap[0][1] = ANYCONNECT_DISPLAY_NAME;	
				typeDisplayNames.put(USER_TYPE, ANYCONNECT_DISPLAY_NAME );
				typeSchemas.put(USER_TYPE, ANYCONNECT_XSD );
			}			
		}
		return serviceTypes;
	}
	
	
	//returns the string extension such as ".nsp" for given service type / ie "nam";
	public static String getFileExtension(String type, AnyConnectInterface acInterface){
		// Returns the extension for a service type, with a leading dot, so nam gives .nsp. The
		// built-in table is used until the plugin reports its own rows; after that only the plugin
		// rows are searched, and a type not among them gives .xml. If the plugin lacks the call,
		// .xml is returned at once.
		System.out.println("getFileExtenstion "+type+" ACintf "+acInterface);
		String extension = ".xml";
		String[][] typeMaps = {{USER_TYPE,".xml"},{ NAM_TYPE, ".nsp"}, { WEBSECURITY_TYPE, ".wsp"}, { TELEMETRY_TYPE, ".tsp"}, { FEEDBACK_TYPE, ".fsp"}, {ISE_POSTURE_TYPE,".isp"}, {AMP_ENABLER_TYPE,".asp"}, {NVM_TYPE,".nvmsp"}};
		if(acInterface!=null && serviceTypeExtensions == null){
			//try to read this from the manifest
			try
			{	
				serviceTypeExtensions = acInterface.getServiceTypeExtensions();
				if(serviceTypeExtensions!=null && serviceTypeExtensions.length>0){
					// typeMaps now refers to the shared serviceTypeExtensions array, so the dot
					// added below changes that shared data as well.
					typeMaps = serviceTypeExtensions;
					System.out.print("File extension from manifest file: ");
					for(int i=0; i < typeMaps.length; i++){
						System.out.print(typeMaps[i][0]+"-"+typeMaps[i][1]+";");
						if(!typeMaps[i][1].startsWith(".")) {
							typeMaps[i][1] = "."+typeMaps[i][1];
						}
					}
					System.out.println();
				}
			}
			catch (Throwable t)
			{
				System.out.println("AC plugin does not have getServiceTypeExtensions() API");
				return extension;
			}
		}
		
		// Plugin rows replace the built-in table whenever they exist, including rows that
		// getFileExtensions fetched earlier.
		if( serviceTypeExtensions != null &&  serviceTypeExtensions.length > 0) typeMaps = serviceTypeExtensions;
		
		for(int index=0; index < typeMaps.length ; index++){
			
			// A row with a null extension is passed over and the search goes on to later rows.
			if( type.equals(typeMaps[index][0]) && typeMaps[index][1]!=null){
				extension =  typeMaps[index][1];
				break;
			}
						
		}
		if(extension==null){			
			//try defaults
			for(int index=0; index < defaultTypeExtensions.length; index++){
				if( type.equals(defaultTypeExtensions[index][0]) ){
					extension =  defaultTypeExtensions[index][1];
					break;
				}
			}
		}
		if(extension==null){
			extension = ".xml";
		}else if(!extension.startsWith(".")){
			extension = "."+extension;
		}
		
		return extension;
	}

	public static KeyedCollection refreshProfileMappings(){
		// Pairs each getSecondSettings() entry with the first getFirstSettings() entry that
		// isSameProfile accepts, and copies the remote name and file onto that local entry as
		// derived values. It rebuilds remoteProfiles (local name to remote entry) and
		// profilesByName (remote name to local entry). Remote entries without a match are left
		// out, and the first-settings collection is returned.
		KeyedCollection profiles =  MainFrameController.currentDevice().getSvcModel().getFirstSettings();
		KeyedCollection ndptiProfiles =  MainFrameController.currentDevice().getSvcModel().getSecondSettings();
		remoteProfiles.clear();
		profilesByName.clear();
		
		for(Enumeration<SvcProfileEntry> en2 = (Enumeration<SvcProfileEntry>)ndptiProfiles.getValueEnumeration(); en2.hasMoreElements(); ){
			SvcProfileEntry remoteProf = en2.nextElement();
			for(Enumeration<SvcProfileEntry> en1 = (Enumeration<SvcProfileEntry>)profiles.getValueEnumeration(); en1.hasMoreElements(); ){
				SvcProfileEntry localProf =  en1.nextElement();
				if(localProf.isSameProfile(remoteProf)){
					localProf.setDerivedName(remoteProf.getProfileName());
					localProf.setDerivedFile(remoteProf.getProfileFile());
					remoteProfiles.put(localProf.getProfileName(),remoteProf);
					profilesByName.put(remoteProf.getProfileName(),localProf);
					break;
				}
			}
		}
		return profiles;
		
	}
	
	public static boolean hasProfileOfType(String type){
		// Refreshes the mappings as a side effect, then compares each entry's getProfileFile()
		// value with type, ignoring case.
		KeyedCollection<SvcProfileEntry> profiles =  refreshProfileMappings();
		for(SvcProfileEntry entry : profiles){
			if(entry.getProfileFile().equalsIgnoreCase(type)){
				return true;
			}
		}
		return false;
	}

	public static String  toWsoName(String originalFile){
		// Swaps the last extension for .wso: 'ws.wsp' gives 'ws.wso' and 'ws' gives 'ws.wso'. A
		// .wso name is returned as is, and null gives an empty string.
		String wsoName = "";
		if(originalFile!=null){
			if(originalFile.endsWith("."+WSO_EXTENSION)){
				wsoName = originalFile;
			}else{
				int extIdx = originalFile.lastIndexOf('.');
				if(extIdx < 0){
					wsoName = originalFile+"."+WSO_EXTENSION;
				}else{
					wsoName = originalFile.substring(0,extIdx)+"."+WSO_EXTENSION;
				}
			}
		}
		
		return 	wsoName;
	}
	
	public static String  fromWsoName(String wsoFile){
		// Drops a trailing .wso, so 'ws.wso' gives 'ws'. Other names pass through unchanged and
		// null gives an empty string.
		String wsoName = "";
		if(wsoFile!=null){
			if(wsoFile.endsWith("."+WSO_EXTENSION) ){
				wsoName = wsoFile.substring(0,wsoFile.length()-(WSO_EXTENSION.length()+1));
			}else{
				wsoName = wsoFile;
			}				
		}
		return 	wsoName;
	}

	public static void cacheFile(String fileName, StringBuffer contents){
		// The buffer is stored as given, so later changes to it show up in fetchFileInto results.
		cachedFiles.put(fileName,contents);
	}
	
	public static void uncacheFile(String fileName){
		cachedFiles.remove(fileName);
	}
	
	public static void clearFileCache(){
		cachedFiles.clear();
	}
	
	public static boolean fetchFile(String fileName){
			// Requests the file without reading it into a buffer or the cache; true means the
			// connection opened.
			return fetchFileImpl(fileName,null,false);
	}
	
	public static boolean fetchFileInto(String fileName, StringBuffer content){
		// Fills content from the cache when possible, otherwise from the device, and caches what
		// was downloaded.
		return fetchFileImpl(fileName,content,true);
	}
	
	public static boolean fetchFileImpl(String fileName, StringBuffer content, boolean readIntoBuf){

		// Only the buffered path consults the cache, and only when content is non-null.
		if(readIntoBuf){
			StringBuffer cachedFile = cachedFiles.get(fileName);
			if(cachedFile != null && content != null){
				content.delete(0, content.length());
				content.append(cachedFile);
				return true;
			}
		}
		
		// The URL is the device database base URL (with a trailing slash ensured), plus the file
		// path with its first colon removed and its last segment URL-encoded. So 'disk0:/prof/my
		// file.xml' becomes the base followed by 'disk0/prof/my+file.xml'.
		String destDirFromDevice = MainFrameController.currentDevice().getDatabase().getBaseUrl();
		
		if(!destDirFromDevice.endsWith("/")){
			destDirFromDevice+="/";
		}
		// From here on fileName is the colon-less form, which is also the key the downloaded
		// content is cached under.
		fileName = fileName.replaceFirst(":","");
	
		
		String httpTarget = fileName;
		
		String fileNameNoLeadingSlash = fileName;
		
		int dirIdx = fileName.lastIndexOf('/');
		if( dirIdx >= 0){
			try{
				String destinationFileName = fileName.substring(dirIdx+1);
				httpTarget = destDirFromDevice+fileName.substring(0,dirIdx)+'/'+URLEncoder.encode(fileName.substring(dirIdx+1), "UTF-8") ;
			}catch(Exception e){
				return false;
			}
		}else{
			try{
				httpTarget = destDirFromDevice + URLEncoder.encode(fileName, "UTF-8");
			}catch(Exception e){
				return false;
			}
		}
		
		InputStream is = null;
		BufferedReader in = null;
		FileOutputStream fout = null;

		
		String line="";
		try { 
			URL url = new URL(httpTarget);
			HttpURLConnection con =(HttpURLConnection)url.openConnection();       
			
	        con.setDoOutput(true);

	        con.setDoInput(true); 

	        con.setAllowUserInteraction(true);

	        con.setUseCaches(false);

	        con.setRequestMethod("GET");
	        // The request carries a basic-auth header whenever DeviceContext has one.
	        if(DeviceContext.getBasicAuthHeader() != null){
				con.setRequestProperty("Authorization", DeviceContext.getBasicAuthHeader());
			}
	        is = con.getInputStream();
			if(is==null ){
				AssistantLogger.log("Connection failed while reading "+httpTarget);
				System.out.println("Connection failed while reading "+httpTarget);
				return false;
			}
			
			if(content != null){
			
				content.delete(0, content.length());
				in = new BufferedReader( new InputStreamReader(is));
				while((line = in.readLine()) != null)
				{
					content.append(line+"\n");
				}
				// The caller's own buffer object is what goes into the cache.
				cachedFiles.put(fileName, content);
			}
				
		} catch (IOException hme) { 
			// IOExceptions, including HTTP error statuses raised by getInputStream, give false.
			// Other exceptions propagate.
			return false;
		}finally{
			if(is!=null){ 
				try{
					is.close();
				}catch(Exception e){}
			}
			if(fout!=null){
				try{
					fout.close();
				}catch(Exception e){}
			}
			if(in!=null){
				try{
					in.close();
				}catch(Exception e){}
			}
		}
		
		return true;
	}
	
	public static int countVersions(Vector<Integer> cacheIdVector,Vector<String> versionVector,Vector<String> osTypeVector){
		
		// For non-admin or read-only sessions, returns the host-scan policy's image count without
		// touching the cache. Otherwise it lists the cache directories, sorts them into the given
		// vectors when any exist, and returns the directory count. That count can exceed the
		// number of sorted entries when some directories have no readable manifest.
		if(MainFrameController.getInstance().getDeviceSession().getPrivilegeLevel() != 15 
				|| MainFrameController.getInstance().getConfigModel().isReadOnly()){
			return MainFrameController.currentDevice().getSvcModel().getHostScanPolicy().getImageCount();
		}
		

		
		Vector verCacheIdVec = new Vector<Integer>();

		listCacheVersions(verCacheIdVec);
		
		int set = verCacheIdVec.size();
		if(cacheIdVector==null){
			cacheIdVector = new Vector<Integer>();
		}
		if(versionVector==null){
			versionVector = new Vector<String>();
		}
		if(osTypeVector==null){
			osTypeVector = new Vector<String>();
		}
		
		if(verCacheIdVec.size()>0){
			sortAcVersions(verCacheIdVec,cacheIdVector, versionVector,  osTypeVector);
		}
		
		return set;
		
	}
	
	
	/**
	 * Highest version found on the admin path of getHighestAcVersion; once set, it is returned
	 * without sending further device commands.
	 */
	static String cachedHighestVersion = null;
	
	
	public static String getHighestAcVersion(){
		// Non-admin sessions scan the installed image names on every call and cache nothing. The
		// admin path caches the first sorted version. An empty string means no version was found.
		if(cachedHighestVersion!=null) return cachedHighestVersion;
		
		if(MainFrameController.getInstance().getDeviceSession().getPrivilegeLevel() != 15 
				|| MainFrameController.getInstance().getConfigModel().isReadOnly()){

			ArrayList<String> pkgVersions = readInstalledVersions();
			if(pkgVersions.size()==0) return "";
			String highest = pkgVersions.get(0);
			for(int i=1; i < pkgVersions.size(); i++){
				// compareVersions returns at most 1, so >=1 means strictly higher, and an equal
				// version keeps the earlier one.
				if(compareVersions(pkgVersions.get(i),highest)>=1){
					highest = pkgVersions.get(i);
				}
			}
			System.out.println("getHighestACVersion read-only user "+highest);
			return highest;

		}else{
			Vector<Integer> ids =  new Vector<Integer>();
			Vector<String> versions = new Vector<String>();
			
			countVersions(ids, versions, new Vector<String>());
			if(versions.size()>0){
			return cachedHighestVersion = versions.get(0);
			}else{
				return "";
			}
		}
		
	}
	
	public static String openProfileEditor(AnyConnectInterface acInterface, String profileName, String type) {
		// Opens a profile in the plugin editor and always returns a string: either the plugin's
		// reply or a message saying why it could not open. With an older installed client, nam,
		// websecurity and telemetry are refused, and so is any type other than user.
		Object editor = null;

		String errorStr = 
				"\nThe profile editor for "+getDisplayName(type)+" is not available. Press OK to close.\n"+
				"Please contact the AnyConnect team to get the latest AnyConnect package.";

		String result = errorStr;

		boolean is3OrLater = isAc3OrLaterInstalled();

		if(!is3OrLater && (type.equals(NAM_TYPE) || type.equals(WEBSECURITY_TYPE) || type.equals(TELEMETRY_TYPE) )){
			result = "ASDM: Profile with this usage can only be edited with AnyConnect version 3.0 and later";
			return result;
		}

		try
		{
			int AC3_mandatory_Profile_type = 1;
			// AC3_mandatory_Profile_type is fixed at 1, so this check depends only on the type.
			// For websecurity and telemetry the schema is downloaded and must pass
			// isSchemaSupported; a null file skips the check.
			if((type.equals(WEBSECURITY_TYPE) ||  type.equals(TELEMETRY_TYPE)) && AC3_mandatory_Profile_type==1)
			{   
				try{
					File xsdFile = new AsdmSchemaHelper().downloadToTempFile(profileName);
					if(xsdFile!=null){
						if(acInterface.isSchemaSupported(xsdFile.getAbsolutePath())){
						}else{
							return errorStr;
						}
					}
				}catch(Throwable t){
					t.printStackTrace();
					return errorStr;
				}
			}
			if(is3OrLater){
				result = acInterface.openProfileOfType(profileName,type);
			}else if(!type.equals(USER_TYPE)){
				return "ASDM is unable to open this profile type. Please upgrade to the new AnyConnect version 3 or later.";
			}else{
				result = acInterface.openProfile(profileName);
			}
			System.out.println("openProfilePath " + type + " " + profileName);
			// A reply that ends in NullPointerException, or that quotes any profile root tag name
			// after its first character, is replaced by errorStr.
			if(result!=null){
				String trimmed = result.trim();
				if(trimmed.endsWith("NullPointerException")){
					return errorStr; 
				}

				for(int i=0; i< profileRootTags.length; i++){
					if(trimmed.indexOf("'"+profileRootTags[i]+"'")>0){
						result = errorStr ; 
					}
				}                              
			}
			return result;
		}catch(Throwable t)
		{
			// Any Throwable from the plugin ends in errorStr.
			t.printStackTrace();
		}


		return errorStr;
	}
	
	public static ArrayList<String> readInstalledVersions(){
		// Collects one version per installed image by splitting its name on '-' and taking the
		// first token that starts with a digit and has a dot after that digit. For example,
		// 'client-win-4.2.01035-k9.pkg' gives 4.2.01035. Any exception stops the scan but keeps
		// the versions already found.
		SvcEnableCollection acImages = com.cisco.pdm.ui.MainFrameController.currentDevice().getSvcModel().getHostScanPolicy();
		ArrayList<String> versions = new ArrayList<String>();
		if(acImages != null)
        {
			Iterator iter = acImages.iterator();
			try{
        		while(iter.hasNext()){
        			SvcImage currImage = (SvcImage)iter.next();
        			String imageName = currImage.getImageName();
        			StringTokenizer tokenizer = new StringTokenizer(imageName,"-");
        			while(tokenizer.hasMoreTokens()){
        				String token = tokenizer.nextToken();
        				if((Character.isDigit(token.charAt(0)) && token.indexOf('.')>0) ){
        					versions.add(token);
        					break;
        				}
        			}
        		}
			}catch(java.lang.Exception e){};
        }
		
		return versions;
		
	}
	/**
	 * Method to check if the given version is AnyConnect 3.2 or later
	 */
	public static boolean isVersionAtLeast3_2(String majorMinorVer)
	{
		// At least three dot parts are needed: '3.2.0' and '4.0.1' give true, while '3.2' gives
		// false because of the part count. Only the major and minor parts are compared, and a
		// parse failure gives false.
		boolean result = false;
		
		if(majorMinorVer==null) return false;
		
		StringTokenizer tokenizer = new StringTokenizer(majorMinorVer,".");
		
		if(tokenizer.countTokens() < 3){
			return false;
		}
		
		try{
			String major = tokenizer.nextToken();
			String minor = tokenizer.nextToken();
			int mj = Integer.parseInt(major);
			int mn = Integer.parseInt(minor);
			if(mj > 3 || mj == 3 && mn >= 2){
			 return true;
			}
		}catch(Exception e){}


		return result;
		
	}

		/**
	 * Method to check if the given version is AnyConnect 4.1 or later
	 */
	public static boolean isVersionAtLeast4_1(String majorMinorVer)
	{
		// Same rules as isVersionAtLeast3_2 with a threshold of 4.1: '4.1.0' and '5.0.0' give
		// true, '4.0.9' gives false.
		boolean result = false;
		
		if(majorMinorVer==null) return false;
		
		StringTokenizer tokenizer = new StringTokenizer(majorMinorVer,".");
		
		if(tokenizer.countTokens() < 3){
			return false;
		}
		
		try{
			String major = tokenizer.nextToken();
			String minor = tokenizer.nextToken();
			int mj = Integer.parseInt(major);
			int mn = Integer.parseInt(minor);
			if(mj > 4 || mj == 4 && mn >= 1){
			 return true;
			}
		}catch(Exception e){}


		return result;
		
	}

			/**
	 * Method to check if the given version is AnyConnect 4.2 or later
	 */
	public static boolean isVersionAtLeast4_2(String majorMinorVer)
	{
		// Same rules with a threshold of 4.2: '4.2.0' gives true, '4.1.5' gives false.
		boolean result = false;
		
		if(majorMinorVer==null) return false;
		
		StringTokenizer tokenizer = new StringTokenizer(majorMinorVer,".");
		
		if(tokenizer.countTokens() < 3){
			return false;
		}
		
		try{
			String major = tokenizer.nextToken();
			String minor = tokenizer.nextToken();
			int mj = Integer.parseInt(major);
			int mn = Integer.parseInt(minor);
			if(mj > 4 || mj == 4 && mn >= 2){
			 return true;
			}
		}catch(Exception e){}


		return result;
		
	}

	
	public static boolean isAc3OrLaterInstalled(){
		
		// Non-admin or read-only sessions check image names instead. The result is true if any
		// token starting with a digit has a first dot part of 3 or more, so
		// 'client-linux-3.1.05152-k9.pkg' gives true. A parse failure ends the scan with the
		// result so far.
		if(MainFrameController.getInstance().getDeviceSession().getPrivilegeLevel() != 15 
				|| MainFrameController.getInstance().getConfigModel().isReadOnly()){

			boolean result = false;
			SvcEnableCollection acImages = com.cisco.pdm.ui.MainFrameController.currentDevice().getSvcModel().getHostScanPolicy();
			if(acImages != null)
	        {
				Iterator iter = acImages.iterator();
				try{
	        		while(iter.hasNext()){
	        			SvcImage currImage = (SvcImage)iter.next();
	        			String imageName = currImage.getImageName();
	        			StringTokenizer tokenizer = new StringTokenizer(imageName,"-");
	        			while(tokenizer.hasMoreTokens()){
	        				String token = tokenizer.nextToken();
	        				if(Character.isDigit(token.charAt(0))){
	        					StringTokenizer vtkns = new StringTokenizer(token,".");
	        					if(vtkns.hasMoreTokens() && Integer.parseInt(vtkns.nextToken()) >= 3){
	        						result = true;
	        					}
	        				}
	        			}
	        		}
				}catch(java.lang.Exception e){};
	        }
			
			System.out.println("SVCProfilesUtil.isACVersion3OrLaterInstalled non-admin user, result "+result);

			return result;

		
		}else{
			// The admin path lists and sorts the cache only so that highestVersion gets set, then
			// tests its major number. A missing or empty version gives false.
			Vector verCacheIdVec = new Vector<Integer>();

			listCacheVersions(verCacheIdVec);

			Vector cacheIdVector = new Vector<Integer>();
			Vector versionVector = new Vector<String>();
			Vector osTypeVector = new Vector<String>();

			sortAcVersions(verCacheIdVec,cacheIdVector, versionVector,  osTypeVector);



			if(highestVersion==null|| (highestVersion!=null && highestVersion.length()==0)){
				return false;
			}else{
				StringTokenizer tkns = new StringTokenizer(highestVersion,".");
				try{
					int major = Integer.parseInt(tkns.nextToken());
					if(major < 3){
						return false;
					}else{
						return true;
					}
				}catch(Exception e){
					System.out.println("isACVersion3OrLaterInstalled bad version:"+highestVersion);
				}

			}
			return false;
		}
		
	}
	public static void addPendingProfile(String groupName, String fileName){
		
		// Queues a profile file for a group; nothing reaches the group policy until
		// flushPendingProfiles runs.
		ArrayList<String>  fileNames = pendingGroupProfiles.get(groupName);
		if(fileNames==null){
			fileNames = new ArrayList<String>();
			pendingGroupProfiles.put(groupName, fileNames);
		}
		
		fileNames.add(fileName);
		
	}
	
	public static void flushPendingProfiles(){
		// For each queued group, looks up its policy on the current device and sets the default
		// response parser on its tunnel and general attributes. It then adds every queued file
		// whose type is known in profileFileTypes; files without a known type are dropped. The
		// queue is emptied at the end.
		Iterator<String> iter = pendingGroupProfiles.keySet().iterator();
		GroupPolicyList list = MainFrameController.currentDevice().getCommandRegistry().getGroupPolicies();
		
		while(iter.hasNext()){
			String groupName = iter.next();
			GroupPolicy policy = list.getGroupPolicy(groupName);
			GroupPolicyAttributes groupPolicyAttrs = policy.getRequiredAttributes().getGeneralAttributes();
			WebVpnPolicy policyVpn = groupPolicyAttrs.getTunnelConfig();
			policyVpn.setResponseParser(ResponseParser.defaultParser);
			groupPolicyAttrs.setResponseParser(ResponseParser.defaultParser);
			ArrayList<String> files = pendingGroupProfiles.get(groupName);
			for(String fileName : files){
				if(profileFileTypes.containsKey(fileName)){
					policyVpn.getSvcSettings().addNamedEntry(fileName, profileFileTypes.get(fileName));
				}
			}
			//set inheritance on SVC Profiles if the list resolves to empty
			if(!policyVpn.getSvcSettings().isInherited() && policyVpn.getSvcSettings().getCollection().isEmpty()){
				policyVpn.getSvcSettings().inherit();
			}

		}		
		pendingGroupProfiles.clear();
	}
	
	public static HashMap<String,HashSet<String>> getProfileGroups(){
		// Runs the device query on every call, so each call reloads the shared map.
		loadProfileGroups(profileGroups);
		return profileGroups;
	}

	public static HashMap<String,HashMap<String,String>> getGroupPolicyProfiles(){
		// Returns the data from the last loadProfileGroups run without reloading it.
		return groupPolicyProfiles;
	}

	public static HashMap<String,SvcProfileEntry> getRemoteProfiles(){
		return remoteProfiles;
	}

	static {
		// Runs after every field initializer above because it comes last in the class.
		// buildDefaultTypeMap at its end calls getHighestAcVersion, which reads those fields and
		// dereferences MainFrameController's session, so the class must first be used while a
		// session exists.
		typeByClosingTag = new HashMap<String,String>();
		typeByClosingTag.put("</AnyConnectProfile>", USER_TYPE);
		typeByClosingTag.put("</configuration>", NAM_TYPE);
		typeByClosingTag.put("</WebSecurity>", WEBSECURITY_TYPE);
		typeByClosingTag.put("</Telemetry>", TELEMETRY_TYPE);
		typeByClosingTag.put("</Feedback>", FEEDBACK_TYPE);
		typeByClosingTag.put("</cfg>", ISE_POSTURE_TYPE);
		typeByClosingTag.put("</FAProfile>", AMP_ENABLER_TYPE);
		typeByClosingTag.put("</NVMProfile>", NVM_TYPE);
		typeDisplayNames.put(USER_TYPE, ANYCONNECT_DISPLAY_NAME);
		typeDisplayNames.put(NAM_TYPE, NAM_DISPLAY_NAME);
		typeDisplayNames.put(WEBSECURITY_TYPE, WEBSECURITY_DISPLAY_NAME);
		typeDisplayNames.put(TELEMETRY_TYPE, TELEMETRY_DISPLAY_NAME);
		typeDisplayNames.put(FEEDBACK_TYPE, FEEDBACK_DISPLAY_NAME);
		typeDisplayNames.put(ISE_POSTURE_TYPE, ISE_POSTURE_DISPLAY_NAME);
		typeDisplayNames.put(AMP_ENABLER_TYPE, AMP_ENABLER_DISPLAY_NAME);
		typeDisplayNames.put(NVM_TYPE, NVM_DISPLAY_NAME);
		typeSchemas.put(USER_TYPE, ANYCONNECT_XSD);
		typeSchemas.put(NAM_TYPE, CONFIGURATION_XSD);
		typeSchemas.put(WEBSECURITY_TYPE, WEBSECURITY_XSD);
		typeSchemas.put(TELEMETRY_TYPE, TELEMETRY_XSD);
		typeSchemas.put(FEEDBACK_TYPE, FEEDBACK_XSD);
		typeSchemas.put(ISE_POSTURE_TYPE, ISE_POSTURE_XSD);
		typeSchemas.put(AMP_ENABLER_TYPE, AMP_ENABLER_XSD);
		typeSchemas.put(NVM_TYPE, NVM_XSD);
		// Rows are [type, extension]; getFileExtension falls back to this layout.
		defaultTypeExtensions = new String[][]{{USER_TYPE,".xml"},{NAM_TYPE,".nsp"},{WEBSECURITY_TYPE,".wsp"},{TELEMETRY_TYPE,".tsp"},
				{FEEDBACK_TYPE,".fsp"},{ISE_POSTURE_TYPE,".isp"},{AMP_ENABLER_TYPE,".asp"},{NVM_TYPE,".nvmsp"}};
		defaultTypeMap = buildDefaultTypeMap();
	}

}
