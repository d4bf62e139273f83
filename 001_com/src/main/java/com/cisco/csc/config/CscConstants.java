package com.cisco.csc.config;

/**
 * A class to hold all external constants used
 */
public class CscConstants {

  // Constants used for the detection count table names
  public static final String todayCount = "TodayCount";
  public static final String sevenDayCount = "SevenDayCount";
  public static final String thirtyDayCount = "ThirtyDayCount";
  public static final String lastIntervalCount = "LastIntervalCount";

  // This is the constants for the tag for the detection summary
  public static final String detectionSummary = "DetectionSummary";

  // These are the general name and status keys
  public static final String nameKey = "name";
  public static final String statusKey = "status";

  // The string used to identify a processed message
  public static final String processedMessageCounter = "ProcMsgCounter";

  // This is the name for the monitoring link jsp page
  public static final String monitoringLinkPage = "monitoringlink.jsp";
  public static final String secLogLinkPage = "secloglink.jsp";
  public static final String alternateEntryPage = "alternateEntry.jsp";

  // These are the strings that represent the protocol names
  public static String smtpProtocol = "SMTP";
  public static String pop3Protocol = "POP3";
  public static String httpProtocol = "HTTP";
  public static String ftpProtocol = "FTP";

  // These are the strings that represent the service names
  public static String urlFilteringFeature = "URL Filtering";
  public static String urlBlockingFeature = "URL Blocking";
  public static String fileBlockingFeature = "File Blocking";
  public static String scanningFeature = "Scanning";
  public static String contentFilteringFeature = "Content Filtering";
  public static String contentFeature = "Content";
  public static String antiSpamFeature = "Anti-spam";
  public static String nrsFeature = "NRS";
  public static String emailReputationFeature = "Email Reputation";
  public static String globalApprovedListFeature = "Global Approved List";
  public static String dcsFeature = "DCS";
  public static String damageCleanupServicesFeature = "Damage Cleanup Services";
  public static String malwareFeature = "Malware";
  public static final String spamThreatType = "SPAM";
  public static final String virusThreatType = "VIRUS";
  public static final String spywareThreatType = "SPYWARE";
  public static final String webReputationFeature = "Web Reputation";

  // These are the strings used to parse the configuration file
  public static String protocolConfigTag = "ProtocolConfig";
  public static String incomingDirection = "Incoming";
  public static String outgoingDirection = "Outgoing";

  // These are the page level tags and the product names
  public static final String level1Tag = "Level1Tag";
  public static final String level2Tag = "Level2Tag";
  public static final String level3Tag = "Level3Tag";
  public static final String cscProductName = "CSC";
  public static final String contentSecurityAndControlName = "Content Security and Control";

  // The current list of keys for each security and control menu choice
  public static final String fileBlockKey = "fileBlock";
  public static final String scanningKey = "scanning";

  // The current list of tags use to keep saved information
  public static final String fileBlockTag = "fileBlock";
  public static final String scanningTag = "scanning";

  // The next set of constants holds the keys for each of the different protocol services
  public static final String urlBlockKey = "urlBlock";
  public static final String urlFilterGlobalKey = "urlFilterGlobal";
  public static final String urlFilterCategoryKey = "urlFilterCat";
  public static final String webReputationKey = "wr";
  public static final String incomingScanKey = "incomingscan";
  public static final String outgoingScanKey = "outgoingscan";
  public static final String contentFilterIncomingKey = "contentFilterIncoming";
  public static final String contentFilterOutgoingKey = "contentFilterOutgoing";
  public static final String antiSpamKey = "antispam";
  public static final String globalWhitelistKey = "globalwhitelist";

  // The next set of constants holds the keys for each of the different feature services
  public static final String scanningName = "scanning";
  public static final String contentFilterKey = "contentFilter";
  public static final String antiSpamTag = "antispam";
  public static final String globalWhitelistTag = "globalwhitelist";

  // This holds the constant for the scheduled update query
  public static final String scheduledUpdateQuery = "param1=update&param2=scheduled";

  // This holds the strings postfix to each of the threat/status strings
  public static final String emailLabel = "Email";
  public static final String mailLabel = "Mail";
  public static final String urlLabel = "url";
  public static final String webLabel = "Web";

  // This holds the strings used for the license information
  public static final String licenseInfoTag = "LicenseInfo";
  public static final String baseLicenseName = "Base License";
  public static final String plusLicenseName = "Plus License";
  public static final String licenseNodeInfoTag = "LicenseNodeInfo";
  public static final String antiVirusSpywareFileBlockingDescription = "(Anti-Virus, Anti-Spyware, File-Blocking)";
  public static final String antiSpamDescription = "(Anti-Spam,  Anti-Phishing, Content Filtering, URL Blocking & Filtering{0})";
  public static final String virusEngineAndPatternUpdatesTag = "VirusEngineAndPatternUpdates";

  // This holds the character encoding
  public static final String utf8Charset = "UTF-8";

  //These are the tags used for the expiration information
  public static final String expiresTag = "Expires";
  public static final String expiredTag = "Expired";
  public static final String gracePeriodTag = "grace period";
  public static final String timeStampTag = "TimeStampTag";

  // The key word for none
  public static final String noneValue = "None";

  // The maximum buffer size in bytes
  public static final int maxBufferBytes = 125000;

  // The connection timeout in milliseconds
  public static final int timeoutMillis = 60000;

  // This is the URL string for licensing information
  public static final String licenseUrl = "www.vendor.example/go/license";

  // This is the default version number
  public static final int defaultVersion = 1;

  // The next constants hold the field length limits and the maximum hostname length
  public static final int maxFieldLength = 64;
  public static final int minFieldLength = 1;
  public static final int maxHostnameLength = 255;

  // These are the pattern string used to validate hostnames and domains.
  public static final String hostLabelPattern = "^[A-Za-z0-9]+\\-*$|^[A-Za-z0-9]+(\\-*[A-Za-z0-9])+\\-*$";
  public static final String hostnamePattern = "^([0-9a-zA-Z][0-9a-zA-Z\\-]*\\.)*([0-9a-zA-Z]+)$";

}
