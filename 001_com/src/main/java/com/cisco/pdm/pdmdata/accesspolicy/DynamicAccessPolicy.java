package com.cisco.pdm.pdmdata.accesspolicy;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.grouppolicy.AnyConnectCustomAttribute;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.Mergeable;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomData;
import com.cisco.pdm.pdmdata.webvpn.objects.UrlListEntry;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class describes the Dynamic Access Policy record
 */
public class DynamicAccessPolicy extends ModelList implements Mergeable {
    // constants
    public static final String DEFAULT_POLICY_NAME = "DfltAccessPolicy";
    public static final int PRIORITY_MIN = 0;
    public static final int PRIORITY_MAX = Integer.MAX_VALUE;
    public static final int ZERO_VALUE = 0;
    public static final int NOT_FOUND_INDEX = -1;
    public static final String RECORD_KEYWORD = "dynamic-access-policy-record";
    public static final String NETWORK_ACL_KEYWORD = "network-acl";

    // action constants
    public static final String CONTINUE_ACTION = "continue";
    public static final String QUARANTINE_ACTION = "quarantine";
    public static final String TERMINATE_ACTION = "terminate";

    // keyword values
    public static final String ENABLE_VALUE = "enable";
    public static final String DISABLE_VALUE = "disable";
    public static final String AUTO_START_VALUE = "auto-start";
    public static final String EMPTY_TEXT = "";

    // other keywords
    public static final String PROFILE_SETTING_KEYWORD = "profile-setting";
    public static final String NONE_VALUE = "none";
    public static final String EMPTY_TEXT_2 = "";

    // AAA Criteria...
    public static final String MATCH_ANY = "match-any";
    public static final String MATCH_ALL = "match-all";
    public static final String MATCH_NONE = "match-none";
    public static final String MATCH_IGNORE = "match-ignore";
    public static final String ANY_MESSAGE = "User has ANY of the following AAA Attributes values... ";
    public static final String ALL_MESSAGE = "User has ALL of the following AAA Attributes values... ";
    public static final String NONE_MESSAGE = "User has NONE of the following AAA Attributes values... ";
    public static final String IGNORE_MESSAGE = "Ignore the following AAA Attributes values... ";
    public static final String AND_VALUE = "and";
    public static final String OR_VALUE = "or";
    // Default Device Type...
    public static final String RASCLIENT_PORTAL = "rasclient";
    public static final String WEB_PORTAL = "web-portal";
    public static final String BOTH_DEFAULT_PORTAL = "both-default-portal";
    public static final String BOTH_DEFAULT_CLIENT = "both-default-client";

    // web bookmarks attributes - list of AaaAttribute objects
    private KeyedCollection webBookmarks = null;
    // file share attributes - list of EndpointAttribute objects
    private KeyedCollection fileShares = null;
    // set of AnyConnectCustomAttribute objects
    private KeyedCollection<AnyConnectCustomAttribute> profileEntries = null;
    private String name = EMPTY_TEXT;
    private String description = EMPTY_TEXT;
    private int priority = 0;
    private String userMessage = EMPTY_TEXT;
    private String action = CONTINUE_ACTION;
    private String fileBrowsing = EMPTY_TEXT;
    private String fileEntry = EMPTY_TEXT;
    private String httpProxy = EMPTY_TEXT;
    private String mapi = EMPTY_TEXT;
    private String urlEntry = EMPTY_TEXT;
    private String portForwardName = EMPTY_TEXT;
    private Vector urlList = new Vector();
    private Vector portForwards = new Vector();
    private Vector networkAcls = new Vector();
    private Vector applAcls = new Vector();
    private String aaaOperator = AND_VALUE;
    private String aaaValue = EMPTY_TEXT;
    private String aaaMatchMode = MATCH_ALL;
    private String defaultPortal = EMPTY_TEXT;
    private String alwaysOnVpn = EMPTY_TEXT;
    // additional attributes
    public static final boolean DEFAULT_FLAG_01 = false;
    public static final boolean DEFAULT_FLAG_02 = true;
    public static final boolean DEFAULT_FLAG_03 = true;
    public static final boolean DEFAULT_FLAG_04 = true;
    public static final boolean DEFAULT_FLAG_05 = true;
    public static final boolean DEFAULT_FLAG_06 = false;
    public static final boolean DEFAULT_FLAG_07 = true;
    public static final boolean DEFAULT_FLAG_08 = true;
    public static final boolean DEFAULT_FLAG_09 = true;
    public static final boolean DEFAULT_FLAG_10 = true;
    public static final boolean DEFAULT_FLAG_11 = true;
    public static final boolean DEFAULT_FLAG_12 = true;
    public boolean sessionOnly = DEFAULT_FLAG_01;
    public boolean defaultAllowed = DEFAULT_FLAG_02;
    public boolean bookmarksEnabled = DEFAULT_FLAG_03;
    public boolean dataEnabled = DEFAULT_FLAG_04;
    public boolean groupEnabled = DEFAULT_FLAG_05;
    public boolean mappingEnabled = DEFAULT_FLAG_06;
    public boolean traceEnabled = DEFAULT_FLAG_07;
    public boolean sharingEnabled = DEFAULT_FLAG_08;
    public boolean mailEnabled = DEFAULT_FLAG_09;
    public boolean idleEnabled = DEFAULT_FLAG_10;
    public boolean verifyEnabled = DEFAULT_FLAG_11;
    public boolean auditEnabled = DEFAULT_FLAG_12;
    public boolean reportEnabled = DEFAULT_FLAG_12;

    /**
     * Constructs a Dynamic Access Policy record with the given name
     *
     * @param name A string containing the record name
     */
    public DynamicAccessPolicy(String name) {
        super();

        this.name = name;
        webBookmarks = new KeyedCollection(this);
        fileShares = new KeyedCollection(this);
        profileEntries = new KeyedCollection(this);
    }
    /**
     * With this constructor the name stays "".
     */
    public DynamicAccessPolicy() {
        super();
        webBookmarks = new KeyedCollection(this);
        fileShares = new KeyedCollection(this);
        profileEntries = new KeyedCollection(this);
    }

    public String getObjectKey() {
        // The key joins the encoded priority and the encoded name, so a record with the same
        // priority and name gets the same key. Changing either one changes the key and hashCode. A
        // record held in a hash-based collection should therefore not have its priority or name
        // changed while it is there.
        return encodeInt( priority ) + encodeString( name );
    }

    /**
     * Get method for <code>priority</code> attribute
     * @return an int containing the value of <code>priority</code> attribute
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Set method for <code>priority</code> attribute
     * @param int containing the value of <code>priority</code> attribute
     */
    public void setPriority(int priority) {
        // Every set method calls setModified only when the value actually changes, so repeating
        // the same value marks nothing.
        if(this.priority != priority){
            this.priority = priority;
            setModified();
        }
    }
    /**
     * Get method for <code>name</code> attribute
     * @return a String containing the value of <code>name</code> attribute
     */
    public String getName() {
        return name;
    }

    /**
     * Set method for <code>name</code> attribute
     * @param a String containing the value of <code>name</code> attribute
     */
    public void setName(String name) {
        if(!bothEqual(this.name, name)){
            this.name = name;
            setModified();
        }
    }
    /**
     * Get method for <code>description</code> attribute
     * @return a String containing the value of <code>description</code> attribute
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set method for <code>description</code> attribute
     * @param a String containing the value of <code>description</code> attribute
     */
    public void setDescription(String description) {
        if(!bothEqual(this.description, description)){
            this.description = description;
            setModified();
        }
    }

    /**
     * Get method for <code>userMessage</code> attribute
     * @return a String containing the value of <code>userMessage</code> attribute
     */
    public String getUserMessage() {
        return userMessage;
    }

    /**
     * Set method for <code>userMessage</code> attribute
     * @param a String containing the value of <code>userMessage</code> attribute
     */
    public void setUserMessage(String userMessage) {
        if(!bothEqual(this.userMessage, userMessage)){
            this.userMessage = userMessage;
            setModified();
        }
    }

    /**
     * Get method for <code>portForwards</code> attribute
     * @return a Vector containing the value of <code>portForwards</code> attribute
     */
    public Vector getPortForwards() {
        // The internal vector is returned. Changing it directly bypasses setModified and the
        // duplicate check in addPortForward.
        return portForwards;
    }

    /**
     * Set method for <code>portForwards</code> attribute
     * @param a Vector containing the value of <code>portForwards</code> attribute
     */
    public void setPortForwards(Vector portForwards) {
        // The given vector is stored by reference. Later changes the caller makes to it alter this
        // record without calling setModified.
        if(!AsdmDeviceUtils.compareVectors(this.portForwards, portForwards, false)){
            this.portForwards = portForwards;
            setModified();
        }
    }

    public void clearPortForwards() {
        if (portForwards.size() != 0){
            portForwards.removeAllElements();
            setModified();
        }
    }

    public void addPortForward(String value) {
        // Duplicates are skipped, so adding an existing name neither grows the list nor marks the
        // record modified.
        if (!containsString(value, portForwards)){
            portForwards.addElement(value);
            setModified();
        }
    }

    /**
     * Entries are joined with commas and no spaces, for example [a, b] becomes "a,b". An empty
     * list gives "".
     */
    public String getPortForwardsText() {
        if (portForwards.size() == 0)
            return EMPTY_TEXT;
        String result = EMPTY_TEXT + (String) portForwards.elementAt(0);
        for (int i = 1; i < portForwards.size(); i++)
            result += "," + (String) portForwards.elementAt(i);
        return result;
    }

    /**
     * Get method for <code>networkAcls</code> attribute
     * @return a Vector containing the value of <code>networkAcls</code> attribute
     */
    public Vector getNetworkAcls() {
        return networkAcls;
    }

    /**
     * Set method for <code>networkAcls</code> attribute
     * @param a Vector containing the value of <code>networkAcls</code> attribute
     */
    public void setNetworkAcls(Vector networkAcls) {
        if(!AsdmDeviceUtils.compareVectors(this.networkAcls, networkAcls, false)){
            this.networkAcls = networkAcls;
            setModified();
        }
    }

    public void clearNetworkAcls() {
        if (networkAcls.size() != 0){
            networkAcls.removeAllElements();
            setModified();
        }
    }

    public void addNetworkAcl(String value) {
        if (!containsString(value, networkAcls)){
            networkAcls.addElement(value);
            setModified();
        }
    }

    /**
     * Get method for <code>applAcls</code> attribute
     * @return a Vector containing the value of <code>applAcls</code> attribute
     */
    public Vector getApplAcls() {
        return applAcls;
    }

    /**
     * Set method for <code>applAcls</code> attribute
     * @param a Vector containing the value of <code>applAcls</code> attribute
     */
    public void setApplAcls(Vector applAcls) {
        if(!AsdmDeviceUtils.compareVectors(this.applAcls, applAcls, false)){
            this.applAcls = applAcls;
            setModified();
        }
    }

    public void clearApplAcls() {
        if (applAcls.size() != 0){
            applAcls.removeAllElements();
            setModified();
        }
    }

    public void addApplAcl(String value) {
        if (!containsString(value, applAcls)){
            applAcls.addElement(value);
            setModified();
        }
    }

    /**
     * Get method for <code>urlList</code> attribute
     * @return a Vector containing the value of <code>urlList</code> attribute
     */
    public Vector getUrlList() {
        return urlList;
    }

    /**
     * Set method for <code>urlList</code> attribute
     * @param a Vector containing the value of <code>urlList</code> attribute
     */
    public void setUrlList(Vector urlList) {
        if(!AsdmDeviceUtils.compareVectors(this.urlList, urlList, false)){
            this.urlList = urlList;
            setModified();
        }
    }

    public void addUrl(String value) {
        if (!containsString(value, urlList)){
            urlList.addElement(value);
            setModified();
        }
    }

    public boolean isUrlListNone() {
        // Only a list holding exactly one entry equal to "none", ignoring case, counts as none.
        if ((urlList.size() == 1) &&
            ((String)urlList.elementAt(0)).equalsIgnoreCase(NONE_VALUE))
            return true;
        return false;
    }

    /**
     * For example, [a, b] gives "value a,b", ["none"] gives "none", and an empty list gives "".
     */
    public String getUrlListText() {
        if (isUrlListNone())
            return NONE_VALUE;
        if (urlList.size() == 0)
            return EMPTY_TEXT;
        String result = "value " + (String) urlList.elementAt(0);
        for (int i = 1; i < urlList.size(); i++)
            result += "," + (String) urlList.elementAt(i);
        return result;
    }

    public void setUrlListNone() {
        // Any existing entries are dropped, and the single "none" entry replaces them.
        if (!isUrlListNone()){
            urlList.removeAllElements();
            urlList.add(NONE_VALUE);
            setModified();
        }
    }

    public boolean containsString(String value, Vector list) {
        // The match is case-sensitive, and value must not be null because equals is called on it.
        Enumeration enumeration = list.elements();
        while (enumeration.hasMoreElements())
            if (value.equals( enumeration.nextElement() ))
                return true;
        return false;
    }

    /**
     * Get method for <code>action</code> attribute
     * @return a String containing the value of <code>action</code> attribute
     */
    public String getAction() {
        return action;
    }

    /**
     * Set method for <code>action</code> attribute
     * @param a String containing the value of <code>action</code> attribute
     */
    public void setAction(String action) {
        if(!bothEqual(this.action, action)){
            this.action = action;
            setModified();
        }
    }

    /**
     * Get method for <code>portForwardName</code> attribute
     * @return a String containing the value of <code>portForwardName</code> attribute
     */
    public String getPortForwardName() {
        return portForwardName;
    }

    /**
     * Set method for <code>portForwardName</code> attribute
     * @param a String containing the value of <code>portForwardName</code> attribute
     */
    public void setPortForwardName(String portForwardName) {
        if(!bothEqual(this.portForwardName, portForwardName)){
            this.portForwardName = portForwardName;
            setModified();
        }
    }

    /**
     * Get method for <code>urlEntry</code> attribute
     * @return a String containing the value of <code>urlEntry</code> attribute
     */
    public String getUrlEntry() {
        return urlEntry;
    }

    /**
     * Set method for <code>urlEntry</code> attribute
     * @param a String containing the value of <code>urlEntry</code> attribute
     */
    public void setUrlEntry(String urlEntry) {
        if(!bothEqual(this.urlEntry, urlEntry)){
            this.urlEntry = urlEntry;
            setModified();
        }
    }

    /**
     * Get method for <code>mapi</code> attribute
     * @return a String containing the value of <code>mapi</code> attribute
     */
    public String getMapi() {
        return mapi;
    }

    /**
     * Set method for <code>mapi</code> attribute
     * @param a String containing the value of <code>mapi</code> attribute
     */
    public void setMapi(String mapi) {
        if(!bothEqual(this.mapi, mapi)){
            this.mapi = mapi;
            setModified();
        }
    }

    /**
     * Get method for <code>httpProxy</code> attribute
     * @return a String containing the value of <code>httpProxy</code> attribute
     */
    public String getHttpProxy() {
        return httpProxy;
    }

    /**
     * Set method for <code>httpProxy</code> attribute
     * @param a String containing the value of <code>httpProxy</code> attribute
     */
    public void setHttpProxy(String httpProxy) {
        if(!bothEqual(this.httpProxy, httpProxy)){
            this.httpProxy = httpProxy;
            setModified();
        }
    }

    /**
     * Get method for <code>fileEntry</code> attribute
     * @return a String containing the value of <code>fileEntry</code> attribute
     */
    public String getFileEntry() {
        return fileEntry;
    }

    /**
     * Set method for <code>fileEntry</code> attribute
     * @param a String containing the value of <code>fileEntry</code> attribute
     */
    public void setFileEntry(String fileEntry) {
        if(!bothEqual(this.fileEntry, fileEntry)){
            this.fileEntry = fileEntry;
            setModified();
        }
    }

    /**
     * Get method for <code>fileBrowsing</code> attribute
     * @return a String containing the value of <code>fileBrowsing</code> attribute
     */
    public String getFileBrowsing() {
        return fileBrowsing;
    }

    /**
     * Set method for <code>fileBrowsing</code> attribute
     * @param a String containing the value of <code>fileBrowsing</code> attribute
     */
    public void setFileBrowsing(String fileBrowsing) {
        if(!bothEqual(this.fileBrowsing, fileBrowsing)){
            this.fileBrowsing = fileBrowsing;
            setModified();
        }
    }

    /**
     * Get method for <code>defaultPortal</code> attribute
     * @return a String containing the value of <code>defaultPortal</code> attribute
     */
    public String getDefaultPortal() {
        return defaultPortal;
    }

    /**
     * Set method for <code>defaultPortal</code> attribute
     * @param a String containing the value of <code>defaultPortal</code> attribute
     */
    public void setDefaultPortal(String defaultPortal) {
        if(!bothEqual(this.defaultPortal, defaultPortal)){
            this.defaultPortal = defaultPortal;
            setModified();
        }
    }

    /**
     * Get method for <code>alwaysOnVpn</code> attribute
     * @return a String containing the value of <code>alwaysOnVpn</code> attribute
     */
    public String getAlwaysOnVpn() {
        return alwaysOnVpn;
    }

    /**
     * Set method for <code>alwaysOnVpn</code> attribute
     * @param a String containing the value of <code>alwaysOnVpn</code> attribute
     */
    public void setAlwaysOnVpn(String alwaysOnVpn) {
        if(!bothEqual(this.alwaysOnVpn, alwaysOnVpn)){
            this.alwaysOnVpn = alwaysOnVpn;
            setModified();
        }
    }

    /**
     * Only priority and name feed the hash. equals requires both of them to match, so equal
     * records always have equal hash codes.
     */
    public int hashCode(){
        return getObjectKey().hashCode();
    }

    public boolean equals(Object object){
        if (object == null || !(object instanceof DynamicAccessPolicy))
        return false;
        DynamicAccessPolicy other = (DynamicAccessPolicy)object;
        if (!bothEqual(name, other.name)) return false;
        if (priority != other.priority) return false;
        if (!bothEqual(description, other.description)) return false;
        if (!bothEqual(userMessage, other.userMessage)) return false;
        if (!bothEqual(action, other.action)) return false;
        if (!bothEqual(webBookmarks, other.webBookmarks)) return false;
        if (!bothEqual(fileShares, other.fileShares)) return false;
        if (!bothEqual(profileEntries, other.profileEntries)) return false;
        if (!bothEqual(aaaOperator, other.aaaOperator)) return false;
        if (!bothEqual(aaaValue, other.aaaValue)) return false;
        if(!bothEqual(aaaMatchMode, other.aaaMatchMode)) return false;
        if (!bothEqual(fileBrowsing, other.fileBrowsing)) return false;
        if (!bothEqual(fileEntry, other.fileEntry)) return false;
        if (!bothEqual(httpProxy, other.httpProxy)) return false;
        if (!bothEqual(mapi, other.mapi)) return false;
        if (!bothEqual(urlEntry, other.urlEntry)) return false;
        if (!bothEqual(portForwardName, other.portForwardName)) return false;
        if (!AsdmDeviceUtils.compareVectors(urlList, other.urlList, false))
            return false;
        if (!AsdmDeviceUtils.compareVectors(portForwards, other.portForwards, false))
            return false;
        if (!AsdmDeviceUtils.compareVectors(networkAcls, other.networkAcls, false))
            return false;
        if (!AsdmDeviceUtils.compareVectors(applAcls, other.applAcls, false))
            return false;
        if (!bothEqual(defaultPortal, other.defaultPortal)) return false;
        if (!bothEqual(alwaysOnVpn, other.alwaysOnVpn)) return false;
        if (mailEnabled  != other.mailEnabled ) return false;
        if (sessionOnly  != other.sessionOnly ) return false;
        if (defaultAllowed  != other.defaultAllowed ) return false;
        if (bookmarksEnabled  != other.bookmarksEnabled ) return false;
        if (dataEnabled  != other.dataEnabled ) return false;
        if (sharingEnabled  != other.sharingEnabled ) return false;
        if (traceEnabled  != other.traceEnabled ) return false;
        if (idleEnabled  != other.idleEnabled ) return false;
        if (verifyEnabled  != other.verifyEnabled ) return false;
        if (groupEnabled  != other.groupEnabled ) return false;
        if (mappingEnabled  != other.mappingEnabled ) return false;
        if (auditEnabled  != other.auditEnabled ) return false;
        if (reportEnabled  != other.reportEnabled ) return false;
        return true;
    }

    /**
     * Get method for <code>aaaOperator</code> attribute
     * @return a String containing the value of <code>aaaOperator </code> attribute
     */
    public String getAaaOperator() {
        return aaaOperator ;
    }

    /**
     * Assign method for <code>aaaOperator</code> attribute
     * @param a string containing the new value for <code>aaaOperator</code> attribute
     */
    public void assignAaaOperator(String aaaOperator){
        // The assign variants store the value without calling setModified, so the change is not
        // flagged as modified.
        if(!bothEqual(this.aaaOperator, aaaOperator)){
            this.aaaOperator = aaaOperator;
        }
    }

    /**
     * Set method for <code>aaaOperator</code> attribute
     * @param a string containing the new value for <code>aaaOperator</code> attribute
     */
    public void setAaaOperator(String aaaOperator){
        if(!bothEqual(this.aaaOperator, aaaOperator)){
            this.aaaOperator = aaaOperator;
            setModified();
        }
    }

    /**
     * Get method for <code>aaaValue</code> attribute
     * @return a String containing the value of <code>aaaValue</code> attribute
     */
    public String getAaaValue() {
        return aaaValue;
    }

    /**
     * Assign method for <code>aaaValue</code> attribute
     * @param a string containing the new value for <code>aaaValue</code> attribute
     */
    public void assignAaaValue(String aaaValue){
        if(!bothEqual(this.aaaValue, aaaValue)){
            this.aaaValue = aaaValue;
        }
    }

    /**
     * Set method for <code>aaaValue</code> attribute
     * @param a string containing the new value for <code>aaaValue</code> attribute
     */
    public void setAaaValue(String aaaValue){
        if(!bothEqual(this.aaaValue, aaaValue)){
            this.aaaValue = aaaValue;
            setModified();
        }
    }

    /**
     * Get method for <code>aaaMatchMode</code> attribute
     * @return a String containing the value of <code>aaaMatchMode</code> attribute
     */
    public String getAaaMatchMode(){
        return aaaMatchMode;
    }

    /**
     * Set method for <code>sessionOnly</code> attribute
     * @param boolean containing the new value for <code>sessionOnly</code> attribute
     */
    public void assignSessionOnly(boolean sessionOnly){
        if(this.sessionOnly != sessionOnly){
            this.sessionOnly = sessionOnly;
        }
    }

    /**
     * Set method for <code>sessionOnly</code> attribute
     * @param boolean containing the new value for <code>sessionOnly</code> attribute
     */
    public void setSessionOnly(boolean sessionOnly){
        if(this.sessionOnly != sessionOnly){
            this.sessionOnly = sessionOnly;
            setModified();
        }
    }

    /**
     * Set method for <code>defaultAllowed</code> attribute
     * @param boolean containing the new value for <code>defaultAllowed</code> attribute
     */
    public void assignDefaultAllowed(boolean defaultAllowed){
        if(this.defaultAllowed != defaultAllowed){
            this.defaultAllowed = defaultAllowed;
        }
    }

    /**
     * Set method for <code>defaultAllowed</code> attribute
     * @param boolean containing the new value for <code>defaultAllowed</code> attribute
     */
    public void setDefaultAllowed(boolean defaultAllowed){
        if(this.defaultAllowed != defaultAllowed){
            this.defaultAllowed = defaultAllowed;
            setModified();
        }
    }

    /**
     * Set method for <code>bookmarksEnabled</code> attribute
     * @param boolean containing the new value for <code>bookmarksEnabled</code> attribute
     */
    public void assignBookmarksEnabled(boolean bookmarksEnabled){
        if(this.bookmarksEnabled != bookmarksEnabled){
            this.bookmarksEnabled = bookmarksEnabled;
        }
    }

    /**
     * Set method for <code>bookmarksEnabled</code> attribute
     * @param boolean containing the new value for <code>bookmarksEnabled</code> attribute
     */
    public void setBookmarksEnabled(boolean bookmarksEnabled){
        if(this.bookmarksEnabled != bookmarksEnabled){
            this.bookmarksEnabled = bookmarksEnabled;
            setModified();
        }
    }

    /**
     * Set method for <code>dataEnabled</code> attribute
     * @param boolean containing the new value for <code>dataEnabled</code> attribute
     */
    public void assignDataEnabled(boolean dataEnabled){
        if(this.dataEnabled != dataEnabled){
            this.dataEnabled = dataEnabled;
        }
    }

    /**
     * Set method for <code>dataEnabled</code> attribute
     * @param boolean containing the new value for <code>dataEnabled</code> attribute
     */
    public void setDataEnabled(boolean dataEnabled){
        if(this.dataEnabled != dataEnabled){
            this.dataEnabled = dataEnabled;
            setModified();
        }
    }

    /**
     * Set method for <code>mailEnabled</code> attribute
     * @param boolean containing the new value for <code>mailEnabled</code> attribute
     */
    public void assignMailEnabled(boolean mailEnabled){
        if(this.mailEnabled != mailEnabled){
            this.mailEnabled = mailEnabled;
        }
    }

    /**
     * Set method for <code>mailEnabled</code> attribute
     * @param boolean containing the new value for <code>mailEnabled</code> attribute
     */
    public void setMailEnabled(boolean mailEnabled){
        if(this.mailEnabled != mailEnabled){
            this.mailEnabled = mailEnabled;
            setModified();
        }
    }

    /**
     * Set method for <code>groupEnabled</code> attribute
     * @param boolean containing the new value for <code>groupEnabled</code> attribute
     */
    public void assignGroupEnabled(boolean groupEnabled){
        if(this.groupEnabled != groupEnabled){
            this.groupEnabled = groupEnabled;
        }
    }

    /**
     * Set method for <code>groupEnabled</code> attribute
     * @param boolean containing the new value for <code>groupEnabled</code> attribute
     */
    public void setGroupEnabled(boolean groupEnabled){
        if(this.groupEnabled != groupEnabled){
            this.groupEnabled = groupEnabled;
            setModified();
        }
    }

    /**
     * Set method for <code>mappingEnabled</code> attribute
     * @param boolean containing the new value for <code>mappingEnabled</code> attribute
     */
    public void assignMappingEnabled(boolean mappingEnabled){
        if(this.mappingEnabled != mappingEnabled){
            this.mappingEnabled = mappingEnabled;
        }
    }

    /**
     * Set method for <code>mappingEnabled</code> attribute
     * @param boolean containing the new value for <code>mappingEnabled</code> attribute
     */
    public void setMappingEnabled(boolean mappingEnabled){
        if(this.mappingEnabled != mappingEnabled){
            this.mappingEnabled = mappingEnabled;
            setModified();
        }
    }

    /**
     * Set method for <code>sharingEnabled</code> attribute
     * @param boolean containing the new value for <code>sharingEnabled</code> attribute
     */
    public void assignSharingEnabled(boolean sharingEnabled){
        if(this.sharingEnabled != sharingEnabled){
            this.sharingEnabled = sharingEnabled;
        }
    }

    /**
     * Set method for <code>sharingEnabled</code> attribute
     * @param boolean containing the new value for <code>sharingEnabled</code> attribute
     */
    public void setSharingEnabled(boolean sharingEnabled){
        if(this.sharingEnabled != sharingEnabled){
            this.sharingEnabled = sharingEnabled;
            setModified();
        }
    }

    /**
     * Set method for <code>idleEnabled</code> attribute
     * @param boolean containing the new value for <code>idleEnabled</code> attribute
     */
    public void assignIdleEnabled(boolean idleEnabled){
        if(this.idleEnabled != idleEnabled){
            this.idleEnabled = idleEnabled;
        }
    }

    /**
     * Set method for <code>idleEnabled</code> attribute
     * @param boolean containing the new value for <code>idleEnabled</code> attribute
     */
    public void setIdleEnabled(boolean idleEnabled){
        if(this.idleEnabled != idleEnabled){
            this.idleEnabled = idleEnabled;
            setModified();
        }
    }

    /**
     * Set method for <code>verifyEnabled</code> attribute
     * @param boolean containing the new value for <code>verifyEnabled</code> attribute
     */
    public void assignVerifyEnabled(boolean verifyEnabled){
        if(this.verifyEnabled != verifyEnabled){
            this.verifyEnabled = verifyEnabled;
        }
    }

    /**
     * Set method for <code>verifyEnabled</code> attribute
     * @param boolean containing the new value for <code>verifyEnabled</code> attribute
     */
    public void setVerifyEnabled(boolean verifyEnabled){
        if(this.verifyEnabled != verifyEnabled){
            this.verifyEnabled = verifyEnabled;
            setModified();
        }
    }

    /**
     * Set method for <code>traceEnabled</code> attribute
     * @param boolean containing the new value for <code>traceEnabled</code> attribute
     */
    public void assignTraceEnabled(boolean traceEnabled){
        if(this.traceEnabled != traceEnabled){
            this.traceEnabled = traceEnabled;
        }
    }

    /**
     * Set method for <code>traceEnabled</code> attribute
     * @param boolean containing the new value for <code>traceEnabled</code> attribute
     */
    public void setTraceEnabled(boolean traceEnabled){
        if(this.traceEnabled != traceEnabled){
            this.traceEnabled = traceEnabled;
            setModified();
        }
    }

    /**
     * Assign method for <code>aaaMatchMode</code> attribute
     * @param a string containing the new value for <code>aaaMatchMode</code> attribute
     */
    public void assignAaaMatchMode(String aaaMatchMode){
		// Null or empty input is ignored, so the current mode (match-all by default) is kept.
		if (aaaMatchMode == null || aaaMatchMode.length() == 0)
            return;
		else if(!bothEqual(this.aaaMatchMode, aaaMatchMode))
            this.aaaMatchMode = aaaMatchMode;
	}

    /**
     * Set method for <code>aaaMatchMode</code> attribute
     * @param a string containing the new value for <code>aaaMatchMode</code> attribute
     */
    public void setAaaMatchMode(String aaaMatchMode){
        // Unlike assignAaaMatchMode, any value, null included, is stored and flagged as modified.
        if(!bothEqual(this.aaaMatchMode, aaaMatchMode))
        {
            this.aaaMatchMode = aaaMatchMode;
            setModified();
        }
    }

    /**
     * Set method for <code>auditEnabled</code> attribute
     * @param a boolean containing the new value for <code>auditEnabled</code> attribute
     */
    public void setAuditEnabled(boolean auditEnabled){
        if(this.auditEnabled != auditEnabled)
        {
            this.auditEnabled = auditEnabled;
            setModified();
        }
    }

    /**
     * Set method for <code>reportEnabled</code> attribute
     * @param a boolean containing the new value for <code>reportEnabled</code> attribute
     */
    public void setReportEnabled(boolean reportEnabled){
        if(this.reportEnabled != reportEnabled)
        {
            this.reportEnabled = reportEnabled;
            setModified();
        }
    }

    /**
     * Method that returns a string that contains the record name
     * @return a String containing the record name
     */
    public String toString() {
        return name;
    }

    /**
     * Returns a deep copy of the object.
     *
     * @return deep copy of the object
     */
    public Object clone() {
        // Each keyed collection is cloned and given the copy as its owner, so changes to the copy
        // report to the copy. The four vectors are rebuilt so the lists are independent, while
        // their String elements are shared.
        DynamicAccessPolicy copy = (DynamicAccessPolicy) super.clone();
        copy.webBookmarks = (KeyedCollection)webBookmarks.clone();
        copy.webBookmarks.setOwner(copy);
        copy.profileEntries = (KeyedCollection)profileEntries.clone();
        copy.profileEntries.setOwner(copy);
        copy.fileShares = (KeyedCollection)fileShares.clone();
        copy.fileShares.setOwner(copy);
        copy.urlList = new Vector();
        for (int i = 0; i < urlList.size(); i++){
            copy.urlList.addElement(urlList.elementAt(i));
        }
        copy.portForwards = new Vector();
        for (int i = 0; i < portForwards.size(); i++){
            copy.portForwards.addElement(portForwards.elementAt(i));
        }
        copy.networkAcls = new Vector();
        for (int i = 0; i < networkAcls.size(); i++){
            copy.networkAcls.addElement(networkAcls.elementAt(i));
        }
        copy.applAcls = new Vector();
        for (int i = 0; i < applAcls.size(); i++){
            copy.applAcls.addElement(applAcls.elementAt(i));
        }
        return copy;
    }

    /**
     * Update all references for objects accessible from this object, so that their
     * references are not the old object (the one that was cloned) but the new one.
     */
    public void updateReferences() {
        // The child collections are updated as well, so none of them keeps pointing at the record
        // this one was cloned from.
        super.updateReferences();
        webBookmarks.updateReferences();
        fileShares.updateReferences();
        profileEntries.updateReferences();
    }

    /**
     * Reset flags for all attributes that were modified, so that they are represented
     * as valid (unchanged).
     */
    public void resetModified() {
        // The child collections are reset as well, so no pending change inside them survives.
        super.resetModified();
        webBookmarks.resetModified();
        fileShares.resetModified();
        profileEntries.resetModified();
    }

    /**
     * Generate delta between old version of object and its current state.
     *
     * @param other if not null, generate delta against this object (it presents old version of this object)
     * @param lines collection of command strings representing the detected delta (see addLine() method)
     */
    public void generateDelta(ConfigObject other, Vector lines) {
        // Set once the webvpn sub-mode has been entered, so that two exit lines are written at the
        // end instead of one.
        boolean isInStand = false;
        DynamicAccessPolicy otherprofile = (DynamicAccessPolicy)other;
        DynamicAccessPolicy standby;
        // When there is no previous version, the delta is taken against a blank record named "",
        // so every value that differs from the field defaults is emitted as an addition.
        if(other != null)
            standby = (DynamicAccessPolicy)other;
        else
            standby = new DynamicAccessPolicy("");
        // A new record emits its own record command as a changed value. For an existing record
        // that command is only set as the mode command, so the lines that follow are produced
        // under it.
        if(other == null)
            addStringDeltaSimple(lines,
                standby.name, name, RECORD_KEYWORD + " " + quoteIfSpaced(name));
        else
            setModeCommand(RECORD_KEYWORD + " " + quoteIfSpaced(name));
        // Priority is compared as text, for example 10 becomes "10".
        addStringDeltaSimple(lines,
            standby.priority + EMPTY_TEXT, priority + EMPTY_TEXT, "priority {0}");
        // Text containing a space is wrapped in double quotes before comparing. For example, "a b"
        // becomes "\"a b\"", while "ab" and "" stay as they are. Both sides are rendered the same
        // way, so a change is detected on the quoted form.
        addStringDeltaSimple(lines,
            (standby.description.length() != 0 && standby.description.indexOf(" ") != -1) ? "\"" + standby.description + "\""  : standby.description,
            (description.length() != 0 && description.indexOf(" ") != -1) ? "\"" + description + "\""  : description,
            "description {0}");
        addStringDeltaSimple(lines,
            (standby.userMessage.length() != 0 && standby.userMessage.indexOf(" ") != -1) ? "\"" + standby.userMessage + "\""  : standby.userMessage,
            (userMessage.length() != 0 && userMessage.indexOf(" ") != -1) ? "\"" + userMessage + "\""  : userMessage,
            "user-message {0}");
        addStringDeltaSimple(lines,
            standby.action, action, "action {0}");
        // compare network acls
        compareNetworkAcls(standby, lines);
		//compare profiles
        compareProfiles(standby, lines);
		// enter the webvpn sub-mode when any webvpn attribute changed
        if (!bothEqual(standby.fileBrowsing, fileBrowsing) ||
            !bothEqual(standby.fileEntry, fileEntry)       ||
            !bothEqual(standby.httpProxy, httpProxy)       ||
            !bothEqual(standby.mapi, mapi)                 ||
            !bothEqual(standby.urlEntry, urlEntry)         ||
            !bothEqual(standby.portForwardName, portForwardName) ||
            !bothEqual(standby.defaultPortal, defaultPortal) ||
            !bothEqual(standby.alwaysOnVpn, alwaysOnVpn) ||
            !bothEqual(standby.getPortForwardsText(), getPortForwardsText()) ||
            !AsdmDeviceUtils.compareVectors(standby.applAcls, applAcls, false) ||
            !AsdmDeviceUtils.compareVectors(standby.urlList, urlList, false)){
            // The mode command is cleared and the record line is added explicitly, so the webvpn
            // sub-mode is entered beneath this record. isInStand remembers that one more exit is
            // then needed.
            setModeCommand(EMPTY_TEXT);
            addLine(lines, RECORD_KEYWORD + " " + quoteIfSpaced(name));
            setModeCommand("webvpn");
            isInStand = true;
        }
        addStringDeltaSimple(lines,
            standby.fileBrowsing, fileBrowsing, "file-browsing {0}");
        addStringDeltaSimple(lines,
            standby.fileEntry, fileEntry, "file-entry  {0}");
        addStringDeltaSimple(lines,
            standby.httpProxy, httpProxy, "http-proxy {0}");
        addStringDeltaSimple(lines,
            standby.mapi, mapi, "mapi  {0}");
        addStringDeltaSimple(lines,
            standby.urlEntry, urlEntry, "url-entry {0}");
        // The port-forward name and the joined list go out as one line. For example, name "pf"
        // with the list [a, b] fills the template as "port-forward pf a,b".
        addPairDeltaSimple(lines,
            standby.portForwardName, portForwardName,
            standby.getPortForwardsText(), getPortForwardsText(), "port-forward {0} {1}");
        // The whole svc line comes from defaultPortal. When both sides map to "", the two values
        // match and no line is expected.
        addStringDeltaSimple(lines,
            standby.getSvcCommand(), getSvcCommand(), "{0}");
		//compare appl-acls
        compareApplAcls(standby, lines);
        // The url-list line is considered only when the list contents differ, not merely when the
        // rendered text differs.
        if (!AsdmDeviceUtils.compareVectors(standby.urlList, urlList, false))
            addStringDeltaSimple(lines,
                standby.getUrlListText(), getUrlListText(), "url-list {0}");
        addStringDeltaSimple(lines,
            standby.alwaysOnVpn, alwaysOnVpn, "always-on-vpn {0}");
        // Exit lines are written only when the route config asks for them. Two exits are written
        // after the webvpn sub-mode (sub-mode, then record) and one otherwise.
        if(MainFrameController.currentDevice().getRouteConfig().isExitRequired()){
            if(isInStand)
                appendLine(lines, "exit");
            appendLine(lines, "exit");
        }
        // The base class delta is generated last, so its lines follow the exits above.
        super.generateDelta(other, lines);
    }

    /**
     * Build delta for network-acl values
     *
     * @param other Previous version of the network acl
     * @param lines Commands for changing old data to new data
     */
    public void compareNetworkAcls(DynamicAccessPolicy other, Vector lines) {
		// not same, so process them by deleting old values and setting new ones
        if (!AsdmDeviceUtils.compareVectors(other.networkAcls, networkAcls, false)) {
            // remove values no longer used
            for (int i = 0; i < other.networkAcls.size(); i++)
                if (!networkAcls.contains(other.networkAcls.elementAt(i)))
                    addLine(lines, "no " + NETWORK_ACL_KEYWORD + " " + (String) other.networkAcls.elementAt(i));
            // add values now in list, but not before
            for (int i = 0; i < networkAcls.size(); i++)
                if (!other.networkAcls.contains(networkAcls.elementAt(i)))
                    addLine(lines, NETWORK_ACL_KEYWORD + " " + (String) networkAcls.elementAt(i));
        }
    }
    /**
     * Build delta for appl-acls values
     *
     * @param other Previous version of the appl acl
     * @param lines Commands for changing old data to new data
     */
    public void compareApplAcls(DynamicAccessPolicy other, Vector lines) {
		// not same, so process them by deleting old values and setting new ones
        if (!AsdmDeviceUtils.compareVectors(other.applAcls, applAcls, false)) {
            // remove values no longer used
            for (int i = 0; i < other.applAcls.size(); i++)
                if (!applAcls.contains(other.applAcls.elementAt(i)))
                    addLine(lines, "no " + "appl-acl" + " " + (String) other.applAcls.elementAt(i));
            // add values now in list, but not before
            for (int i = 0; i < applAcls.size(); i++)
                if (!other.applAcls.contains(applAcls.elementAt(i)))
                    addLine(lines, "appl-acl" + " " + (String) applAcls.elementAt(i));
        }
    }
    /**
     * Build delta for profiles values
     *
     * @param other Previous version of the profiles
     * @param lines Commands for changing old data to new data
     */
    public void compareProfiles(DynamicAccessPolicy other, Vector lines) {
        // Both collections get this record's command as their mode command, so lines produced from
        // either side of the profile delta fall under this record.
        profileEntries.setModeCommand(RECORD_KEYWORD + " " + quoteIfSpaced(name));
		other.profileEntries.setModeCommand(RECORD_KEYWORD + " " + quoteIfSpaced(name));
        profileEntries.generateDelta(other.profileEntries, lines);
    }
    /**
     * Generate delete for this object.
     *
     * @param lines collection of command strings representing the detected delta (see addLine() method)
     */
    public void generateDelete(Vector lines) {
        // The whole record is removed with a single clear command. The name is quoted by
        // quoteIfSpaced so that names with spaces stay one token.
        appendLine(lines, "clear config " + RECORD_KEYWORD + " " + quoteIfSpaced(name));
    }

    // support for collection web-bookmarks attributes
    public void addWebBookmark(AaaAttribute bookmark) {
        // Entries are stored under their own object key.
        webBookmarks.put(bookmark.getObjectKey(), bookmark);
    }
    // support for collection of attributes relative to profiles
    public void addProfileEntry(AnyConnectCustomAttribute entry) {
        profileEntries.put(entry.getObjectKey(), entry);
    }
	public void removeProfileEntry(AnyConnectCustomAttribute entry) {
        profileEntries.remove(entry.getObjectKey());
    }
    public KeyedCollection getWebBookmarks() { return webBookmarks; }
    public KeyedCollection<AnyConnectCustomAttribute> getProfileEntries() { return profileEntries; }
	/**
	 * The given collection is stored as is. No owner is set and nothing is flagged modified.
	 */
	public void setProfileEntries(KeyedCollection<AnyConnectCustomAttribute> entries) { this.profileEntries = entries; }
    public void setWebBookmarks(KeyedCollection bookmarks) {
        this.webBookmarks=bookmarks;
    }

    // support for collection of file share attributes
    public void addFileShare(EndpointAttribute share) {
        fileShares.put(share.getObjectKey(), share);
    }
    public KeyedCollection getFileShares() { return fileShares; }
    public void setFileShares(KeyedCollection shares) {
        this.fileShares=shares;
    }

    /**
     * Get svc command string
     */
    public String getSvcCommand() {
        // Each known portal value maps to one fixed svc line. Any other value, including "", gives
        // "".
        if (RASCLIENT_PORTAL.equals(defaultPortal))
            return "svc ask none default svc";
        if (WEB_PORTAL.equals(defaultPortal))
            return "svc ask none default webvpn";
        if (BOTH_DEFAULT_PORTAL.equals(defaultPortal))
            return "svc ask enable default webvpn";
        if (BOTH_DEFAULT_CLIENT.equals(defaultPortal))
            return "svc ask enable default svc";
        return EMPTY_TEXT;
    }

    public void dispatch(int op, String объект, Vector v) {
        boolean matched = false;
        // An Assignment naming this record is added to v when the name is found in the list
        // checked for op. For op 2, both the network and application ACL lists are checked. Other
        // op values match nothing here.
        switch (op) {
        case 15:
            if (portForwards.contains(объект))
                matched = true;
            break;
        case 16:
            if (urlList.contains(объект))
                matched = true;
            break;
        case 2:
            if (networkAcls.contains(объект))
                matched = true;
            else if (applAcls.contains(объект))
                matched = true;
            break;
        }
        if (matched) {
            Assignment a = new Assignment();
            a.update(this, "Dynamic Access Policy - " + getName());
            v.add(a);
        }
        // The base class dispatch always runs, whether or not this record matched.
        super.dispatch(op, объект, v);
    }

    //#################################################################
    //#
    //#   This code handles Mergeable support
    //#
    //#################################################################
    //#
    private Vector selectList(ConfigObject o) {
        Vector list = null;
        // Any other object type gives null, and callers must handle that.
        if (o instanceof UrlListEntry)
            list = urlList;
        else if (o instanceof AccessList)
            list = applAcls;
        return list;
    }
    public void addTo(ConfigObject m) {
        // Objects outside isMerged are ignored. Membership uses the toString text, and a name is
        // added only if absent, so the list stays free of duplicates.
        if (!isMerged(m))
            return;
        Vector list = selectList(m);
        if (list == null)
            return;
        String s = m.toString();
        if (!list.contains(s)){
            list.add(s);
            setModified();
        }
    }
    public void removeFrom(ConfigObject m) {
        if (!isMerged(m))
            return;
        Vector list = selectList(m);
        if (list == null)
            return;
        String s = m.toString();
        if (list.contains(s)){
            list.remove(s);
            setModified();
        }
    }
    public boolean canMerge(ConfigObject m) {
        boolean found = false;
        Vector list = selectList(m);
        String s = m.toString();
        // Url-list entries and access lists are matched by their toString text against the stored
        // names.
        if (list != null) {
           found = list.contains(s);
        }else if(m instanceof AnyConnectCustomData){
			// A custom data object matches an entry when its text equals the entry's key name
			// directly followed by its value. For example, key name "k" with value "v" matches the
			// text "kv".
			for(AnyConnectCustomAttribute ca: profileEntries){
				if(((AnyConnectCustomData) m).toString().equals(ca.getKeyName()+ca.getValue())){
					found = true;
					break;
				}
			}
		}
        return found;
    }
    public boolean isMerged(ConfigObject m) {
        // Access lists count here only when their type is TYPE_NETWORK.
        return m instanceof AnyConnectCustomData || m instanceof UrlListEntry ||
               (m instanceof AccessList && ((AccessList) m).size() == AccessListManager.TYPE_NETWORK);
    }
    public String getMergeKey() { return "Dynamic Access Policy"; }

    //#################################################################
    //#
    //#   This code handles Version of FW code support
    //#
    //#################################################################
    //#
    public static boolean isSupportedVersion(Firewall config) {
        // Three accepted ranges, checked per compareVersion: 8.2 from (0, 207) on; 8.1 from (2,
        // 14) up to, but not including, 8.2; and 8.0 from (4, 24) up to, but not including, 8.1.
        // Anything else, including earlier builds within those lines, returns false.
        if (config.compareVersion(8.2f, 0, 207) >= 0)
            return true;
		else if(config.compareVersion(8.1f, 2, 14) >= 0 && config.compareVersion(8.2f, 0, 0) < 0)
			return true;
		else if(config.compareVersion(8.0f, 4, 24) >= 0 && config.compareVersion(8.1f, 0, 0) < 0)
			return true;
        return false;
    }

    /**
     * Method to take a string and double quote it if it contains spaces.
     */
    protected static String quoteIfSpaced(String value) {
        // A null value gives null. Otherwise the value is trimmed first. Only a space character
        // triggers quoting, so a tab does not. Inner double quotes are escaped with a backslash,
        // for example my "x" y becomes "my \"x\" y".
        if (value == null) return null;
        String trimmed = value.trim();
        if (trimmed.indexOf(' ') == -1) return trimmed;
        String result = "\"";
        for (int i = 0; i < trimmed.length(); i++) {
            char ch = trimmed.charAt(i);
            if (ch == '"')
                result += '\\';
            result += ch;
        }
        result += '"';
        return result;
    }
}
