/*
 * Holds the device's whole logging configuration: global flags, buffer sizes, FTP upload target,
 * flash limits, and keyed collections of level and trap rate limits, per-destination class
 * settings, syslog hosts, log files and e-mail rate limits, plus a nested SyslogConfig. Setters
 * change a field only when the value differs and then call setModified. generateDelta compares
 * this object with a previous LoggingConfig and appends "logging ..." CLI lines for each
 * difference. clone and resetModified both walk every child collection and the nested options so
 * copies and modification state stay consistent. loadEventClasses and getFlashSize query the
 * connected device and cache the answers in this object.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * This object holds all of the logging configs + functionality.
 */
public class LoggingConfig extends ConfigObject {

    // logging mapping levels: 0 Emergencies, 1 Alerts, 2 Critical, 3 Errors,
    // 4 Warnings, 5 Notifications, 6 Informational, 7 Debugging
    public static final int DEFAULT_HISTORY_SIZE = 20;
    /**
     * Number of severity levels, matching the eight entries of LEVEL_NAMES and the LEVEL_* indexes
     * 0..7.
     */
    public static final int LEVEL_COUNT = 8;

    public static final String DISABLED_LEVEL = "Disabled";
    public static final String UNDEFINED_LEVEL = "Undefined";

    /**
     * Indexed by the LEVEL_* constants below; getLevelName returns these names lower-cased, e.g.
     * index 3 gives "errors".
     */
    public static final String[] LEVEL_NAMES = {
        "Emergencies",
        "Alerts",
        "Critical",
        "Errors",
        "Warnings",
        "Notifications",
        "Informational",
        "Debugging" };

    public static final int LEVEL_EMERGENCIES = 0;   // LOG_EMERG:     system is unusable
    public static final int LEVEL_ALERTS = 1;        // LOG_ALERT:     action must be taken immediately
    public static final int LEVEL_CRITICAL = 2;      // LOG_CRIT:      critical conditions
    public static final int LEVEL_ERRORS = 3;        // LOG_ERR:       error conditions
    public static final int LEVEL_WARNINGS = 4;      // LOG_WARNING:   warning conditions
    public static final int LEVEL_NOTIFICATIONS = 5; // LOG_NOTICE:    normal but significant condition
    public static final int LEVEL_INFORMATIONAL = 6; // LOG_INFO:      informational
    public static final int LEVEL_DEBUGGING = 7;     // LOG_DEBUG:     debug-level messages


    /**
     * Index 0 is skipped by addDefaultClassSettings, which starts at 1. The last index,
     * DESTINATION_COUNT-1 = 7, is "asdm", which isAsdmLoggingEnabled looks up.
     */
    public static final String[] DESTINATION_NAMES = {
        "Dummy",
        "buffered",
        "console",
        "monitor",
        "history",
        "trap",
        "mail",
        "asdm" };

    /**
     * Must equal the length of DESTINATION_NAMES, since loops and the asdm lookup index the array
     * with it.
     */
    public static final int DESTINATION_COUNT = 8;

    public static final String CTS_TAG = "cts";

    /**
     * Rows of {class name, description} built by loadEventClasses; stays null until that method
     * has run.
     */
    private String [][] showLoggingClasses;
    private boolean showLoggingLoaded=false;

    public static final String ALL_LABEL = "-- All --";
    public static final String ALL_EVENT_CLASSES_LABEL = "All Event Classes";
    public static final int MODE_DISABLED = 0;
    public static final int MODE_ENABLED = 1;
    /**
     * Compared against a LoggingSettings value type; isAsdmLoggingEnabled treats anything other
     * than MODE_DISABLED as on.
     */
    public static final int MODE_BUFFERED = 3;

    private int asdmBufferSize = 100;

    public static final int DEFAULT_BUFFER_SIZE = 4096;
    /**
     * Static and reassigned by every constructor, so the static validateBufferSize uses the limit
     * from the most recently built config. It is 52428800 (50 MiB) for version 9.3 and later,
     * otherwise 1048576 (1 MiB).
     */
    public static int maxBufferLimit;
    public static final int DEFAULT_ASDM_BUFFER_SIZE = 100;
    public static final int MAX_ASDM_BUFFER_SIZE = 512;
    public static final int MIN_FLASH_FREE = 4;
    public static final int NO_VALUE = 0;

    private boolean enabled = false;
    private boolean standby = false;
    private boolean debugTrace = false;
    private boolean emblem = false;
    private boolean flashBufferWrap = false;
    private boolean ftpBufferWrap = false;
    private int bufferSize = DEFAULT_BUFFER_SIZE;
    private String fromAddress;
    private boolean hostNames = true;
    private IpAddress ftpServer = null;
    private String ftpPath = "";
    private String ftpUsername = "";
    private String ftpPassword = "";
    private int ftpOption = 0;
    private boolean ftpServerSet = false;
    private int flashMaxAllocation = 1024;
    /**
     * Evaluated once at construction from the initial 1024, giving 3 * 1024 + 4 = 3076. Later
     * calls to setFlashMaxAllocation do not recompute it.
     */
    private int flashMinFree = 3 * flashMaxAllocation + 4; // 3076
    private KeyedCollection<RateLimit> levelEntries;
    private KeyedCollection<RateLimit> trapEntries;
    private KeyedCollection<LoggingSettings> classSettings;
    private KeyedCollection<LoggingClass> syslogHosts;
    private KeyedCollection<LoggingListConfig> logFiles;  //logging list
    private KeyedCollection<LoggingRecipient> rateLimits; // email rate limits
    public static int defaultFlashBuffer = 1 * 1024;
    private SyslogConfig loggingOptions;
    /**
     * Flash size in KB as read by getFlashSize; 0 means not yet read or the last read failed,
     * which makes the next call query the device again.
     */
    private long cachedFlashSize = 0;

    /**
     * Constructor
     */
    public LoggingConfig(ConfigObject parent) {
        super(parent);

        maxBufferLimit = Firewall.parseVersionFloat() >= 9.3f ? 1024 * 1024 * 50 : 1024 * 1024;

        // Each collection is created with this object as owner.
        levelEntries = new KeyedCollection<RateLimit>(this);
        trapEntries = new KeyedCollection<RateLimit>(this);
        classSettings = new KeyedCollection<LoggingSettings>(this);
        // classSettings must exist before the defaults are added, hence the ordering.
        addDefaultClassSettings();
        syslogHosts = new KeyedCollection<LoggingClass>(this);
        logFiles = new KeyedCollection<LoggingListConfig>(this);
        rateLimits = new KeyedCollection<LoggingRecipient>(this);
        fromAddress = new String();
        loggingOptions = new SyslogConfig(this);
        // Runs last so levelEntries is already constructed when the eight default entries are
        // added.
        this.addDefaultLevelEntries();
    } // LoggingConfig()
    
    /**
     * Sends "Logging class ?" and keeps each non-blank reply line other than the header and
     * "Command failed". A kept line is split at its first space into name and trimmed description,
     * e.g. "auth   User Authentication" becomes "auth" and "User Authentication". The TreeMap
     * sorts the rows by class name and collapses duplicate names to the last one read.
     */
    public void loadEventClasses() {
        String command = "Logging class ?";
        Object result = null;
        Map<String,String>logClasses = new TreeMap<String, String>();
        try
        {
            ExecReader is =  MainFrameController.getInstance2().getConnectionSettings().sendCommand(command);
            String cline;
            try
            {
                // A line without a space makes indexOf return -1, and the resulting substring
                // exception reaches the outer catch, so reading stops there.
                while ((cline = is.readLine()) != null)
                {
                    cline=cline.trim();
                    if(!cline.equals("") && !cline.equals("configure mode commands/options:")&& !cline.equals("Command failed"))
                        logClasses.put(cline.substring(0,cline.indexOf(" ")),cline.substring(cline.indexOf(" ")).trim());
                }
            }
            catch (IOException e0)
            {
            }
        }
        catch (MalformedURLException e1)
        {
            e1.printStackTrace();
        }
        catch (IOException e3)
        {
            e3.printStackTrace();
        }
        catch (Exception e4)
        {
            e4.printStackTrace();
        }
        // The table is built from whatever was read before any error, and the loaded flag is set
        // even when the map is empty.
        showLoggingClasses = new String[logClasses.size()][2];
        int row=0;
        String i;
        for (Map.Entry<String,?> entry : logClasses.entrySet()) {
            showLoggingClasses[row][0] = entry.getKey().toString();
            i = entry.getValue().toString();
            showLoggingClasses[row++][1] = i;
        }
        showLoggingLoaded = true;
    }
    
    public String [][] getShowLoggingClasses(){
        return showLoggingClasses;
    }
    
    public boolean isShowLoggingLoaded(){
        return showLoggingLoaded;
    }
    
    /**
     * Creates seven entries, keyed "buffered" through "asdm", so every real destination has
     * settings before any configuration is read.
     */
    private void addDefaultClassSettings(){
        for (int i=1;i<LoggingConfig.DESTINATION_COUNT;i++)
        {
            classSettings.put2(LoggingConfig.DESTINATION_NAMES[i],
                    new LoggingSettings(LoggingConfig.DESTINATION_NAMES[i]));
        }
    }
    
    /**
     * Return the asdm-buffer-size                                                                                                                                 
     */
    public int getAsdmBufferSize() {
        return asdmBufferSize;
    } // getAsdmBufferSize()

    public String getLevelName(int level) {
        // -1 maps to "", and any other value must be 0..7 to index LEVEL_NAMES.
        if( level==-1) {
            return "";
        }
        return LEVEL_NAMES[level].toLowerCase();
    }

    /**
     * Set the asdm-buffer-size                                                                                                                                 
     */
    public void setAsdmBufferSize(int bufferSize) {
        if( asdmBufferSize != bufferSize ) {
            asdmBufferSize = bufferSize;
            setModified();
        }
    } // setAsdmBufferSize()

    public boolean isHostNames() {
        return hostNames;
    }

    public void setHostNames(boolean hostNames) {
        if( this.hostNames != hostNames ) {
            this.hostNames = hostNames;
            setModified();
        }
    } // setHostNames()

    /**
     * Set the logging enabled                                                                                                                     
     */
    public void setEnabled(boolean enabled) {
        if( this.enabled != enabled ) {
            this.enabled = enabled;
            setModified();
        }
    } // setEnabled()

    /**
     * Return the logging enabled flag                                                                         
     */
    public boolean isEnabled() {
        return enabled;
    } // isEnabled()

    /**
     * Set the standby                                                                                 
     */
    public void setStandby(boolean standby) {
        if( this.standby != standby ) {
            this.standby = standby;
            setModified();
        }
    } // setStandby()

    /**
     * Return the standby flag                                                                         
     */
    public boolean isStandby() {
        return standby;
    } // isStandby()

    /**
     * Set the debug trace                                                                                 
     */
    public void setDebugTrace(boolean debugTrace) {
        if( this.debugTrace != debugTrace ) {
            this.debugTrace = debugTrace;
            setModified();
        }
    } // setDebugTrace()

    /**
     * Return the debug trace flag
     */
    public boolean isDebugTrace() {
        return debugTrace;
    } // isDebugTrace();

    /**
     * Set logging-emblem enabled/disabled
     */
    public void setEmblem(boolean emblem) {
        if( this.emblem!=emblem) {
            this.emblem=emblem;
            setModified();
        }
    }

    public boolean isEmblem() {
        return emblem;
    }

    /**
     * Set the flash-bufferwrap bit                                                                                 
     */
    public void setFlashBufferWrap(boolean flashBufferWrap) {
        if( this.flashBufferWrap != flashBufferWrap ) {
            this.flashBufferWrap = flashBufferWrap;
            setModified();
        }
    } // setFlashBufferWrap()

    /**
     * Return the flash-bufferwrap flag
     */
    public boolean isFlashBufferWrap() {
        return flashBufferWrap;
    } // isFlashBufferWrap();

    /**
     * Set the ftp-bufferwrap bit                                                                                 
     */
    public void setFtpBufferWrap(boolean ftpBufferWrap) {
        if( this.ftpBufferWrap != ftpBufferWrap ) {
            this.ftpBufferWrap = ftpBufferWrap;
            setModified();
        }
    } // setFtpBufferWrap()

    /**
     * Return the ftp-bufferwrap flag
     */
    public boolean isFtpBufferWrap() {
        return ftpBufferWrap;
    } // isFtpBufferWrap();

    /**
     * Set the log-buffer size                                                                                        
     */
    public void setBufferSize(int bufferSize) {
        if (this.bufferSize != bufferSize) {
            this.bufferSize = bufferSize;
            setModified();
        }
    } // setBufferSize()

    /**
     * Return the log-buffer size.
     */
    public int getBufferSize() {
        return bufferSize;
    } // getBufferSize();

    /**
     * Set the ftp-server
     */
    public void setFtpServer(IpAddress ftpServer) {
        // Counts as a change when there is no current server, or when the new one is not the same
        // address. ftpServerSet is then kept in step with whether the new server is null.
        if( null==this.ftpServer || !this.ftpServer.isSameAddress(ftpServer) ) {
            if (null==ftpServer) {
                this.ftpServerSet = false;
            } else {
                this.ftpServerSet = true;
            }
            this.ftpServer = ftpServer;
            setModified();
        }
    } // setFtpServer()

    /**
     * Return the ftp-server
     */
    public IpAddress getFtpServer() {
        return ftpServer;
    } // getFtpServer();

    /**
     * Set the ftpServerSet flag
     */
    public void setFtpServerSet(boolean ftpServerSet) {
        if( this.ftpServerSet != ftpServerSet ) {
            this.ftpServerSet = ftpServerSet;
            setModified();
        }
    } // setFtpServerSet()

    /**
     * Return the ftpServerSet flag
     */
    public boolean isFtpServerSet() {
        return ftpServerSet;
    } // isFtpServerSet();

    /**
     * Set the ftp-server path/directory
     */
    public void setFtpPath(String ftpPath) {
        // The FTP string fields start as "" so these equals calls have a non-null receiver.
        if( !this.ftpPath.equals(ftpPath) ) {
            this.ftpPath = ftpPath;
            setModified();
        }
    } // setFtpPath()

    /**
     * Return the ftp-server path/directory
     */
    public String getFtpPath() {
        return ftpPath;
    } // getFtpPath();

    /**
     * Set the ftp-server username
     */
    public void setFtpUsername(String ftpUsername) {
        if( !this.ftpUsername.equals(ftpUsername) ) {
            this.ftpUsername = ftpUsername;
            setModified();
        }
    } // setFtpUsername()

    /**
     * Return the ftp-server username
     */
    public String getFtpUsername() {
        return ftpUsername;
    } // getFtpUsername();

    /**
     * Set the ftp-server password
     */
    public void setFtpPassword(String ftpPassword) {
        if( !this.ftpPassword.equals(ftpPassword) ) {
            this.ftpPassword = ftpPassword;
            setModified();
        }
    } // setFtpPassword()

    /**
     * Return the ftp-server password
     */
    public String getFtpPassword() {
        return ftpPassword;
    } // getFtpPassword();

    /**
     * Return the ftp option
     */
    public int getFtpOption() {
        return ftpOption;
    }
    
     public void setFtpOption(int option) {
         if( ftpOption != option) {
            ftpOption = option;
            setModified();
         }
    }

    /**
     * Set the flash-maximum-allocation (KB)
     */
    public void setFlashMaxAllocation(int maxAllocation) {
        if( this.flashMaxAllocation != maxAllocation ) {
            this.flashMaxAllocation = maxAllocation;
            setModified();
        }
    } // setFlashMaxAllocation()

    /**
     * Return the flash maximum allocation (KB)
     */
    public int getFlashMaxAllocation() {
        return flashMaxAllocation;
    } // getFlashMaxAllocation();

    /**
     * Set the flash-minimum-free (KB).
     */
    public void setFlashMinFree(int minFree) {
        if( this.flashMinFree != minFree ) {
            this.flashMinFree = minFree;
            setModified();
        }
    } // setFlashMinFree()

    /**
     * Return the flash-minimum free (KB)
     */
    public int getFlashMinFree() {
        return flashMinFree;
    } // getFlashMinFree();

    /**
     * Returns the Syslogs to send destination.
     */
    public KeyedCollection<LoggingClass> getSyslogHosts() {
        return syslogHosts;
    } // getSyslogHosts();

    public KeyedCollection<LoggingSettings> getClassSettings() {
        return classSettings;
    }

    public KeyedCollection<LoggingListConfig> getLogFiles() {
        return logFiles;
    }
    
    /**
     * allows user to set from address for Email Host Mapping                                               
     */
    public void setFromAddress(String address) {
        if ( !objectsEqual(fromAddress,address)) {
            this.fromAddress=address;
            setModified();
        }
    }

    public String getFromAddress() {
        return fromAddress;
    }

    /**
     * allows user to set/modify the email rate limit                                               
     */
    public void setRateLimit(String address, int limit) {
        // Keys are lower-cased, so addresses differing only in case share one entry. Updating an
        // existing entry changes its level and keeps the address spelling it was created with.
        String key = address.toLowerCase();
        if (rateLimits.containsKey(key)) {
           rateLimits.get3(key).setLevel(limit);
        } else {
            LoggingRecipient temp = new LoggingRecipient(address, limit);
            rateLimits.put2(key, temp);
        }
    }

    /**
     * remove an email rate limit
     */
    public void removeRateLimit(String address) {
        // Lower-cases the same way as setRateLimit so removal finds the entry stored there.
        String key = address.toLowerCase();
        rateLimits.remove2(key);
    }

    public KeyedCollection<LoggingRecipient> getRateLimits() {
        return rateLimits;
    }

    /**
     * Each interface has one LoggingClass holding per-host levels; it is created on the first host
     * for that interface.
     */
    public void setSyslogHost(String ifName,String host,int lvl) {
        if (syslogHosts.containsKey(ifName)){
            LoggingClass i = syslogHosts.get3(ifName);
            i.setLevel(host, lvl);
        }
        else {
        LoggingClass temp = new LoggingClass(ifName);
        temp.setLevel(host, lvl);
        syslogHosts.put2(ifName, temp);
        }
        setModified();
    }

    /**
     * Drops the interface entry once its last host is removed, so empty LoggingClass objects do
     * not linger. Marks the config modified even when the interface was not present.
     */
    public void removeSyslogHost(String ifName,String host ) {
        if (syslogHosts.containsKey(ifName)){
            LoggingClass i = syslogHosts.get3(ifName);
            i.removeLevel(host);
            if (i.getLevels().isEmpty())
            {
                syslogHosts.remove2(ifName);
            }
        }
        setModified();
    }

    public void removeLogFile(String ifName ) {
        // remove2 returns null when nothing was removed, so only a real removal marks the config
        // modified.
        if (logFiles.remove2(ifName) != null){
            setModified();
        }
    }
    
    /**
     * Returns true when any class setting with value type 2 has a string value exactly equal,
     * case-sensitively, to helpName.
     */
    public boolean isEventClassEnabled(String helpName)
    {
        Enumeration it = classSettings.getValueEnumeration();
        
        while (it.hasMoreElements())
        {
            LoggingSettings compareObject = (LoggingSettings) it.nextElement(); 
            if ((compareObject.getValueType() == 2))
            {
                if ((compareObject.getStringValue().compareTo(helpName)) == 0)
                    return true;
            }
        }
        return false;
    }
    /**
     * Stores or replaces the entry under ifName.
     */
    public void addClassSetting(String ifName,LoggingSettings newObject) {
        classSettings.put2(ifName, newObject);
    }

    /**
     * Updates the string value of an existing entry or creates a new one keyed by ifName.
     */
    public void setClassSettingValue(String ifName,String type) {
        if (classSettings.containsKey(ifName)){
            LoggingSettings i = classSettings.get3(ifName);
            i.setStringValueAlt(type);
        }
        else {
            LoggingSettings temp = new LoggingSettings(ifName, type);
            classSettings.put2(ifName, temp);
        }
        setModified();
    }

    /**
     * Same pattern as setClassSettingValue, but for the level index.
     */
    public void setClassSettingLevel(String ifName,int level) {
        if (classSettings.containsKey(ifName)){
            LoggingSettings i = classSettings.get3(ifName);
            i.setLevelIndex(level);
        }
        else {
            LoggingSettings temp = new LoggingSettings(ifName, level);
            classSettings.put2(ifName, temp);
        }
        setModified();
    }

    /**
     * Add the default level entries
     */
    private void addDefaultLevelEntries() {
        // One "level" entry per severity name from "Emergencies" to "Debugging", giving eight in
        // all; their keys come from RateLimit.getObjectKey.
        addLevelEntry(new RateLimit("level", null, LoggingConfig.LEVEL_NAMES[0], null));
        addLevelEntry(new RateLimit("level", null, LoggingConfig.LEVEL_NAMES[1], null));
        addLevelEntry(new RateLimit("level", null, LoggingConfig.LEVEL_NAMES[2], null));
        addLevelEntry(new RateLimit("level", null, LoggingConfig.LEVEL_NAMES[3], null));
        addLevelEntry(new RateLimit("level", null, LoggingConfig.LEVEL_NAMES[4], null));
        addLevelEntry(new RateLimit("level", null, LoggingConfig.LEVEL_NAMES[5], null));
        addLevelEntry(new RateLimit("level", null, LoggingConfig.LEVEL_NAMES[6], null));
        addLevelEntry(new RateLimit("level", null, LoggingConfig.LEVEL_NAMES[7], null));

    } // addDefaultLevelEntries()

    /**
     * A null config gives false; otherwise the lookup is by the config's object key, not by
     * identity.
     */
    public boolean hasLevelEntry(RateLimit config) {
        if (config == null) return false;
        return levelEntries.containsKey(config.getObjectKey());
    }

    public boolean hasTrapEntry(RateLimit config) {
        if (config == null) return false;
        return trapEntries.containsKey(config.getObjectKey());
    }

    public void addLevelEntry(RateLimit config) {
        levelEntries.add2(config);
    }

    public void addTrapEntry(RateLimit config) {
        trapEntries.add2(config);
    }

    /**
     * Removal is by key, so any RateLimit with the same key removes the stored one; config must
     * not be null.
     */
    public void removeLevelEntry(RateLimit config) {
        levelEntries.remove2(config.getObjectKey());
    }

    public void removeTrapEntry(RateLimit config) {
        trapEntries.remove2(config.getObjectKey());
    }

    public boolean hasLevelEntryKey(String key) {
        return levelEntries.containsKey(key);    	
    }

    /**
     * Return the level entries
     */
    public KeyedCollection<RateLimit> getLevelEntries() {
        return levelEntries;
    } // getLevelEntries();

    public KeyedCollection getTrapEntries() {
        return trapEntries;
    } // getTrapEntries();

    /** <ul>
     * <li>Function returns the hashCode of the object.
     */
    public int hashCode() {
        // Every LoggingConfig hashes the same, which trivially keeps equal objects with equal hash
        // codes whatever fields equals compares.
        return "logging class".hashCode();
    } // hashCode()

    /** <ul>
     * <li>Function determines if this object is the same as passed object.
     */
    public boolean equals(Object obj) {
        // Compares every scalar setting, the FTP target, and each child collection and the
        // options. ftpServerSet, cachedFlashSize and the loaded class table take no part.
        if( null == obj || !(obj instanceof LoggingConfig) ) {
            return false;
        }
        LoggingConfig config = (LoggingConfig)obj;

        if( asdmBufferSize != config.asdmBufferSize ) {
            return false;
        }
        if( enabled != config.enabled ) {
            return false;
        }
        if( hostNames != config.hostNames ) {
            return false;
        }
        if( standby != config.standby ) {
            return false;
        }
        if( debugTrace != config.debugTrace ) {
            return false;
        }
        if( emblem != config.emblem ) {
            return false;
        }
        if( flashBufferWrap != config.flashBufferWrap ) {
            return false;
        }
        if( ftpBufferWrap != config.ftpBufferWrap ) {
            return false;
        }
        if( bufferSize != config.bufferSize ) {
            return false;
        }
        if( !fromAddress.equals(config.fromAddress) ) return false;
        // Two null servers are equal and one null server is unequal; two non-null servers are
        // compared by address.
        if(null == ftpServer||null == config.ftpServer) {
            if (ftpServer!=config.ftpServer) {
                return false;
            }
         } else if (!ftpServer.isSameAddress(config.ftpServer)) {
            return false;
        }

        if( !ftpPath.equals(config.ftpPath) ) return false;
        if( !ftpUsername.equals(config.ftpUsername) ) return false;
        if( !ftpPassword.equals(config.ftpPassword) ) return false;
        if( ftpOption != config.ftpOption ) {
            return false;
        }
        if( flashMaxAllocation != config.flashMaxAllocation ) {
            return false;
        }
        if( flashMinFree != config.flashMinFree ) {
            return false;
        }
        if( !objectsEqual(levelEntries,config.levelEntries) ) {
            return false;
        }
        if( !objectsEqual(trapEntries,config.trapEntries)) {
            return false;
        }
        if( !objectsEqual(classSettings,config.classSettings) ) {
            return false;
        }
        if( !objectsEqual(syslogHosts,config.syslogHosts) ) {
            return false;
        }
        if( !objectsEqual(logFiles,config.logFiles) ) {
            return false;
        }
        if( !objectsEqual(rateLimits,config.rateLimits) ) {
            return false;
        }
        if( !objectsEqual(loggingOptions,config.loggingOptions) ) {
            return false;
        }

        return true;
    } // equals()

    /**
     * Get logging options
     */
    public SyslogConfig getLoggingOptions()
    {
        return loggingOptions;
    } // getLoggingOptions

    /**
     * Clones the object
     */
    public Object clone() {
        // super.clone() shares the collection references, so each collection is rebuilt from this
        // one's contents with the clone c as owner.
        LoggingConfig c = (LoggingConfig)super.clone();
        c.levelEntries = new KeyedCollection<RateLimit>(c,levelEntries);
        c.trapEntries = new KeyedCollection<RateLimit>(c,trapEntries);
        c.classSettings = new KeyedCollection<LoggingSettings>(c,classSettings);
        c.syslogHosts = new KeyedCollection<LoggingClass>(c,syslogHosts);
        c.logFiles = new KeyedCollection<LoggingListConfig>(c,logFiles);
        c.rateLimits = new KeyedCollection<LoggingRecipient>(c,rateLimits);

        // The cloned options are re-owned to c so they belong to the copy, not to this object.
        c.loggingOptions = (SyslogConfig)loggingOptions.clone();
        c.loggingOptions.setOwner(c);
        if( null!=ftpServer) c.ftpServer = (IpAddress)ftpServer.clone();

        return c;
    } // clone()

    /**
     * Emits nothing: there is no single command that removes the logging configuration as a whole.
     */
    public void generateDelete(Vector<ConfigSetting> commands) {
        return;
    }

    /**
     * Clears modification state on this object, every child collection and the options, so the
     * next delta starts from a clean baseline.
     */
    public void resetModified() {
        super.resetModified();
        levelEntries.resetModified();
        trapEntries.resetModified();
        classSettings.resetModified();
        syslogHosts.resetModified();
        logFiles.resetModified();
        rateLimits.resetModified();
        loggingOptions.resetModified();
    } // resetModified()


    /**
     * Expects the previous LoggingConfig; old's fields are read directly, so a null obj cannot
     * proceed past the first delta line.
     */
    public void generateDelta(ConfigObject obj,Vector<ConfigSetting> commands) {
        if( obj!=null && !(obj instanceof LoggingConfig) ) {
            throw new IllegalArgumentException();
        }
        LoggingConfig old=(LoggingConfig)obj;

        addFlagDelta(commands,old.enabled,enabled,"logging enable");
        addFlagDelta(commands,old.hostNames,hostNames,"logging names");
        addFlagDelta(commands,old.standby,standby,"logging standby");
        addFlagDelta(commands,old.debugTrace,debugTrace,"logging debug-trace");
        addFlagDelta(commands,old.emblem,emblem,"logging emblem");
        addFlagDelta(commands,old.flashBufferWrap,flashBufferWrap,"logging flash-bufferwrap");
        addFlagDelta(commands,old.ftpBufferWrap,ftpBufferWrap,"logging ftp-bufferwrap");

        // Numeric values are compared and emitted as strings through the {0} template, e.g. a
        // buffer size changing to 8192 gives "logging buffer-size 8192".
        addStringDeltaSimple(commands,Integer.toString(old.bufferSize),Integer.toString(bufferSize),
                             "logging buffer-size {0}");
        addStringDeltaSimple(commands,Integer.toString(old.asdmBufferSize),Integer.toString(asdmBufferSize),
                             "logging asdm-buffer-size {0}");
        addStringDeltaSimple(commands, old.fromAddress, fromAddress, "logging from-address {0}");

        // Commands are appended in this order, so the emitted lines for levels, traps, hosts,
        // files, class settings and rate limits follow it.
        levelEntries.generateDelta(old.levelEntries,commands);
        trapEntries.generateDelta(old.trapEntries,commands);
        syslogHosts.generateDelta(old.syslogHosts,commands);
        logFiles.generateDelta(old.logFiles,commands);
        classSettings.generateDelta(old.classSettings,commands);
        rateLimits.generateDelta(old.rateLimits,commands);
        // The options are diffed only when they carry a modification mark.
        if( loggingOptions.isModified() ) {
            loggingOptions.generateDelta(old.loggingOptions, commands);
        }
        // Emits the full ftp-server line when a server is set, ftpServerSet is true, and the
        // address, path, username or password differ. The option appears only when non-zero, e.g.
        // server A, path "/logs", user "u", option 2, password "p" gives "logging ftp-server A
        // /logs u 2 p".
        if ( ((null!=ftpServer && !ftpServer.isSameAddress(old.ftpServer)) || !ftpPath.equals(old.ftpPath) ||
                !ftpUsername.equals(old.ftpUsername) || !ftpPassword.equals(old.ftpPassword)) && isFtpServerSet() && null!=ftpServer ) {

            addLine(commands,"logging ftp-server " + ftpServer.toString() + " " + ftpPath + " " + ftpUsername + " " +
                    (ftpOption != 0 ? ftpOption + " " : "") + ftpPassword);
        } else if( isModified() && ftpServer==null && old.ftpServerSet && null!=old.ftpServer ) {
            // When the server has been cleared, the old line is repeated with "no " so the device
            // drops exactly that entry.
            addLine(commands,"no logging ftp-server " + old.ftpServer.toString() + " " + old.ftpPath + " " + old.ftpUsername + " " +
                    (old.ftpOption != 0 ? old.ftpOption + " " : "") + old.ftpPassword);
        }

        
        // Only the flash commands below are emitted while this parser is set; it is restored
        // straight after them.
        setResponseParser(ResponseParser.LEARNING_FILTER);// set the response-parser for the flash commands                        
        // Both the max-allocation and min-free old/new pairs are passed, so the allocation line is
        // decided with the min-free values in view.
        addPairDeltaSimple(commands,Integer.toString(old.flashMaxAllocation),Integer.toString(flashMaxAllocation),
                           Integer.toString(old.flashMinFree),Integer.toString(flashMinFree),
                           "logging flash-maximum-allocation {0}");
        addStringDeltaSimple(commands,Integer.toString(old.flashMinFree),Integer.toString(flashMinFree),
                "logging flash-minimum-free {0}");

        setDefaultResponseParser(); // now set back the default response-parser

        return;
    } // generateDelta()

    /**
     * Validate the buffer size
     */
    public static int validateBufferSize(String valueStr) {
        // Accepts 4096..maxBufferLimit, so it depends on a LoggingConfig having been constructed
        // first to set the limit.
        return validateMinMaxValue(valueStr, DEFAULT_BUFFER_SIZE, maxBufferLimit);
    } // validateBufferSize()

    public static int validateAsdmBufferSize(String valueStr) {
        return validateMinMaxValue(valueStr, DEFAULT_ASDM_BUFFER_SIZE, MAX_ASDM_BUFFER_SIZE);
    } // validateAsdmBufferSize()

    /**
     * Runs "dir" once and takes the text before the first space on the line containing "bytes
     * total" as the byte count, then converts to KB. For example, "31932416 bytes total" gives
     * 31184. If no such line exists or parsing fails, the error is printed, the cache stays 0 and
     * 0 is returned.
     */
    public long getFlashSize(CommandExecutor dialog) {
        if( cachedFlashSize!=0 ) return cachedFlashSize;
        String results = dialog.handle("dir");
        StringTokenizer tokens = new StringTokenizer(results,"\n");
        String line = null;
        while( tokens.hasMoreTokens() ) {
            line = tokens.nextToken();
            if( line.indexOf("bytes total")!=-1 ) {
                line = line.substring(0,line.indexOf(' '));
                break;
            }
        }

        try {
            cachedFlashSize = (Long.parseLong(line) / 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedFlashSize;
    } // getFlashSize()

    /**
     * Checks to make sure Max Allocation is in the expected range
     */
    public int validateFlashMaxAllocation(String valueStr,CommandExecutor dialog) {
        // Refreshes cachedFlashSize first, so the upper bound is the flash size in KB and the
        // lower bound is 4.
        getFlashSize(dialog);
        return validateMinMaxValue(valueStr, MIN_FLASH_FREE, cachedFlashSize);
    } // validateFlashMaxAllocation();

    /**
     * Checks to make sure min free is in the expected range
     */
    public int validateFlashMinFree(String valueStr,CommandExecutor dialog) {
        getFlashSize(dialog);
        // Same as validateFlashMaxAllocation but with a lower bound of 0.
        return validateMinMaxValue(valueStr, NO_VALUE, cachedFlashSize);
    } // validateFlashMinFree();

    /**
     * returns true logging asdm is enabled
     */
    public boolean isAsdmLoggingEnabled() {
        // True only when the "asdm" destination's settings are not MODE_DISABLED and logging is
        // globally enabled.
        return LoggingConfig.this.getClassSettings().get3(LoggingConfig.DESTINATION_NAMES[LoggingConfig.DESTINATION_COUNT-1]).getValueType() != LoggingConfig.MODE_DISABLED && LoggingConfig.this.isEnabled();
    } // isAsdmLoggingEnabled()
    
}
