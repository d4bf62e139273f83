/*
 * Shared public static constants: key names for counters, summaries and licence data, JSP page
 * names, protocol and feature labels, threat type names, licence display text and a few numeric
 * limits. No instance is needed, since callers read every member by class name.
 */
package com.cisco.monitor.common;

/**
 * App specific constants
 */
public class AppConstants {
    
	/**
	 * Key names for count periods and the detection summary. String equals is case-sensitive, so a
	 * key spelled any other way will not match these.
	 */
	public final static String todayCount = "TodayCount";
	public final static String sevenDayCount = "SevenDayCount";
	public final static String thirtyDayCount = "ThirtyDayCount";
	public final static String lastIntervalCount = "LastIntervalCount";
	public final static String detectionSummary =  "DetectionSummary";
	
    public final static String nameKey = "name";
    public final static String statusKey = "status";
    public final static String procMsgCounter = "ProcMsgCounter";
    /**
     * Bare JSP file names with no leading path, so a caller must add whatever base path it needs.
     */
    public final static String asdmLoginRouterPage = "asdmLoginRouter.jsp";
    public final static String monitoringLinkPage = "monitoringlink.jsp";
    public final static String secLogLinkPage = "secloglink.jsp";
    public final static String alternateEntryPage = "alternateEntry.jsp";
    
    /**
     * Unlike the final constants around them, the protocol, feature-name, protocolConfig and
     * direction fields from here through outgoing are not final. An assignment anywhere changes
     * the value that every later reader sees.
     */
    public static String smtpProtocol = "SMTP";
    public static String pop3Protocol = "POP3";
    public static String httpProtocol = "HTTP";
    public static String ftpProtocol = "FTP";
    
    public static String urlFilteringName = "URL Filtering";
    public static String urlBlockingName = "URL Blocking";
    public static String fileBlockingName = "File Blocking";
    public static String scanningName = "Scanning";
    public static String contentFilteringName = "Content Filtering";
    public static String contentName = "Content";
    public static String antiSpamName = "Anti-spam";
        
    /**
     * Threat type names, all upper case.
     */
    public final static String spamType = "SPAM";
    public final static String virusType = "VIRUS";
    public final static String spywareType = "SPYWARE";
    
    public static String protocolConfig = "ProtocolConfig";
    public static String incoming = "Incoming";
    public static String outgoing = "Outgoing";

    public final static String level1Tag = "Level1Tag";
    public final static String level2Tag = "Level2Tag";
    public final static String level3Tag = "Level3Tag";
	public final static String csc = "CSC";
    public final static String  contentSecurityAndControl = "Content Security and Control";
    /**
     * fileBlockTag and fileBlockFeature both hold fileBlock; scanningTag, scanningFeature and
     * scanningKey all hold scanning; antispamFeature and antispamTag both hold antispam. A test on
     * the value alone cannot tell these members apart.
     */
    public final static String fileBlockTag = "fileBlock";
    public final static String scanningTag = "scanning";
    //Features
    public final static String fileBlockFeature = "fileBlock";
	public final static String scanningFeature = "scanning";
	public final static String urlBlockFeature = "urlBlock";
	public final static String urlFilterGlobal = "urlFilterGlobal";
	public final static String urlFilterCategory = "urlFilterCat";
	public final static String incomingScan = "incomingscan";
	public final static String outgoingScan = "outgoingscan";
	public final static String contentFilterIncoming = "contentFilterIncoming";
	public final static String contentFilterOutgoing = "contentFilterOutgoing";
	public final static String antispamFeature = "antispam";
	public final static String scanningKey = "scanning";
	public final static String contentFilter = "contentFilter";
	public final static String antispamTag = "antispam";
	
	/**
	 * Two parameters joined by an ampersand in URL query-string form, with no leading question
	 * mark.
	 */
	public final static String scheduledUpdateParams = "param1=update&param2=scheduled";
	public final static String email = "Email";
	public final static String mail = "Mail";
	public final static String url = "url";
	public final static String web = "Web";
	
	public final static String licenseInfo = "LicenseInfo";
	public final static String baseLicense = "Base License";
	public final static String plusLicense = "Plus License";
	public final static String licenseNodeInfo = "LicenseNodeInfo";
	/**
	 * Feature lists already wrapped in parentheses, so they can be appended straight after the
	 * matching licence name.
	 */
	public final static String baseLicenseFeatures = "(Anti-Virus, Anti-Spyware, File-Blocking)";
	public final static String plusLicenseFeatures = "(Anti-Spam,  Anti-Phishing, Content Filtering, URL Blocking & Filtering)";
	public final static String virusEngineUpdates = "VirusEngineAndPatternUpdates";
	
	/**
	 * Charset name in the form the standard Java charset lookups accept.
	 */
	public final static String utf8Charset = "UTF-8";
	public final static String expires = "Expires";
	public final static String expired = "Expired";
	public final static String gracePeriod = "grace period";
	public final static String timeStampTag = "TimeStampTag";
	public final static String noneValue = "None";
	public final static int maxBandwidth = 125000;
	/**
	 * 60 seconds times 1000 milliseconds.
	 */
	public final static int oneMinuteMillis = 60000;
	public final static String licenseUrl = "www.vendor.example/go/license";
}
