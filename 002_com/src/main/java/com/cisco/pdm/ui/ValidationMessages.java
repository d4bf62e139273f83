/*
 * Holds the user-facing validation errors, warnings and notices as public static String constants,
 * plus static helpers that build a message around a field label passed in by the caller. Most
 * constants are fixed text. Some also splice in names or limits taken from AsdmDeviceUtils, the
 * main window's device or several limit classes, and some contain {0} or {1} markers that callers
 * must fill in. The helpers keep no state and return a new String on each call; intRangeMessage
 * and longRangeMessage turn their numbers into text and pass them to rangeMessage, and
 * emptyWithDefaultMessage builds on emptyMessage. The JumboFrameMessage codes line up with
 * positions in the array returned by getJumboFrameWarnings.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.metrics.StatsRegistry;
import com.cisco.pdm.pdmdata.FileEntry;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.db.IgmpInterface;
import com.cisco.pdm.pdmdata.routing.OspfMetricLimits;
import com.cisco.pdm.pdmdata.routing.OspfMetricValueLimits;
import com.cisco.pdm.pdmdata.routing.OspfTagLimits;
import com.cisco.pdm.pdmdata.settings.LoggingLevels;
import com.cisco.pdm.pdmdata.settings.UrlFilterSettings;
import com.cisco.pdm.pdmdata.ca.LdapParameters;

/**
 * This class provides a central place to store the validation and warning
 * messages displayed to the user.
 */
public final class ValidationMessages
{
	/**
	 * Every field below is a static final String built once, when this class is first initialized.
	 * Values taken from AsdmDeviceUtils, the main window or the limit classes are read at that moment,
	 * so later changes to them do not reach these messages. If any of those calls throws during
	 * initialization, the class fails to initialize and every later use of it fails as well.
	 */
	public static final String icmpRateLimitError = "ICMP unreachable message rate limit should be between 1 and 100 inclusive.";
	/**
	 * The bounds in this and the other fixed range messages are literal text and are tied to no
	 * constant in this class. If an accepted range changes, the wording here has to be edited by
	 * hand to match.
	 */
	public static final String icmpBurstError = "ICMP unreachable message burst size should be between 1 and 10 inclusive.";
	/**
	 * The trailing space lets a caller append a further sentence directly, for example
	 * ipAddressError + "Please reenter it.", without adding a separator. Several other messages
	 * below end with a space in the same way.
	 */
	public static final String ipAddressError = "The IP Address is not valid. ";
	public static final String ipv6AddressError = "The IP Address is not a valid IPv6 address. ";
	public static final String netmaskError = "The Netmask is not valid. ";
	/**
	 * 0 to 128 covers every IPv6 prefix length, because an IPv6 address has 128 bits; /0 matches
	 * all addresses and /128 a single host.
	 */
	public static final String prefixLengthError = "The prefix length is not valid, it must be an integer between 0 and 128.";
	public static final String ipConflictNetworkError = "IP Address conflicts with interface network address.";
	public static final String ipConflictBroadcastError = "IP Address conflicts with interface broadcast address.";
    public static final String networkAddressError = "The Network address is not valid.";
    public static final String portRangeError = "Port should be between 1 and 65535.";
    
    public static final String addressMaskMismatchHostError = 
    	"The address mask does not match the IP address. \n" + 
    	"To specify a host, use address mask 255.255.255.255. " + 
    	"To specify a network, for example 192.168.0.0/16, use address mask 255.255.0.0.";
    
    /**
     * This class never fills {0} and {1}; the caller substitutes two field labels before display.
     * For example, "Netmask" for {0} and "Group IP address" for {1} make the first sentence read:
     * The Netmask does not match the Group IP address. Left unfilled, the braces reach the user as
     * typed.
     */
    public static final String addressMaskMismatchFormat =
    	"The {0} does not match the {1}. \n" +
    	"To specify a host, use address mask 255.255.255.255. " +
    	"To specify a network, for example 192.168.0.0/16, use address mask 255.255.0.0.";

    public static final String addressMaskMismatchAllHostsError =
 	   "The address mask does not match the IP address. " +
 	   "To specify all hosts on the designated interface, use IP address 0.0.0.0 and address mask 0.0.0.0.";

	public static final String invalidSubnetMaskError = "255.255.255.255 is not a valid subnet mask for an interface. The IP address and subnet mask are " +
	"usually provided by your ISP or network administrator. Please contact them for the correct values.";
	public static final String unencryptedModeWarning = "Since no encryption key was entered, " +
		"the unencrypted mode will be used. ";
	/**
	 * The application and device names are concatenated in when the class loads. If AsdmDeviceUtils
	 * returns different names later, this text and the other messages built the same way keep the
	 * first ones.
	 */
	public static final String managementIpReconfigureWarning =
		"Reconfiguring the Management IP Address will result in invalidation of the current " + AsdmDeviceUtils.getApplicationName() + " session to the " +
		AsdmDeviceUtils.getDeviceName() + ".  You will need to restart " + AsdmDeviceUtils.getApplicationName() + ".\n" +
		"Do you want to continue?";
	public static final String managementIpReconfigureFinishWarning =
		"Reconfiguring the Management IP Address will result in invalidation of the current " + AsdmDeviceUtils.getApplicationName() + " session to the " +
		AsdmDeviceUtils.getDeviceName() + " after clicking Finish.\n" +
		"Do you want to continue?";
	public static final String interfaceDisableReconfigureWarning =
		"Disabling this interface and/or reconfiguring its IP address will result in invalidation of the current " +
		AsdmDeviceUtils.getApplicationName() + " session to the " + AsdmDeviceUtils.getDeviceName() + " after clicking Finish.\n" + "Do you want to continue?";
	
	public static final String httpServerDisableWarning =
		"Disabling HTTP server will result in invalidation of the current " + 
		AsdmDeviceUtils.getApplicationName() + " session to the " + AsdmDeviceUtils.getDeviceName() + " after clicking Finish.\n" + 
		"Do you want to continue?";
	
	public static final String adminSessionNoInterfaceError = 	"Unable to add or edit an administrative session host " +
	"or network because no interface is configured.  \n" +	"Use the Back button to go to the Interface Configuration " +
	"step and add the interfaces on which administrative session hosts or networks reside.";
	
	/**
	 * {0} receives the name of the group that already exists. The trailing space allows a further
	 * sentence to be appended.
	 */
	public static final String serverGroupExistsError = "Server group {0} already exists. ";
	public static final String serverGroupNameEmptyError = "Server Group Name cannot be empty.";
	public static final String serverGroupNameSpacesError = "Server Group Name cannot contain spaces.";
	/**
	 * The limit of 16 appears only in this wording; no field in this class holds the number, so
	 * any check that enforces it keeps its own copy.
	 */
	public static final String serverGroupNameLengthError = "Server Group Name cannot contain more than 16 characters.";
	/**
	 * By this rule, a-b1 passes, while -ab and ab- fail because the first and last characters must
	 * be a letter or digit. The secondary-host message below states the same rule for the second
	 * name.
	 */
	public static final String hostNameError = 
        "Host Name must start and end with a letter or digit, and have " +
        "as interior characters only letters, digits, or a hyphen.";
	public static final String secondaryHostNameError = 
        "Secondary Host Name must start and end with a letter or digit, and have " +
        "as interior characters only letters, digits, or a hyphen.";
	public static final String primarySecondaryHostSameError = "Primary Host Name and Secondary Host Name cannot be the same.";
    /**
     * 63 is the longest single label a DNS name may have, which is the same cap the text applies
     * to the whole secondary hostname.
     */
    public static final String secondaryHostnameLengthError = "Secondary Hostname exceeds the maximum allowed length of 63.";

	/**
	 * Under the rule in this text, ab.c-d is accepted, ab..cd fails because one section is empty,
	 * and a_b.cd fails because of the underscore.
	 */
	public static final String domainNameError = 
		"The Domain Name is not valid.\n" +
		"The Domain Name can contain only letters, digits, and the characters " +
		"'.' or '-'.  It can consist of multiple sections, each separated by a '.'.  " +
		"Each section must start and end with a letter or digit.";
	
	/**
	 * The fallback name is quoted as literal text. This constant only announces the reset; it
	 * performs no reset itself.
	 */
	public static final String domainNameEmptyMessage = "The Domain Name is empty.  " +
        AsdmDeviceUtils.getApplicationName() +  " will reset the default Domain Name to \"" + "default.domain.invalid" + "\".";
	
	public static final String localDbEmptyingWarning = 
		"The local database is about to be emptied but is still being used for authentication.  " +
		"Do you want to continue?";
	public static final String localDbEmptyWarning = "The local database is empty.  Do you want to continue?";
    /**
     * {0} is the lower and {1} the upper length, in that order. For example, 4 and 64 give: The
     * Username must contain between 4 and 64 characters.
     */
    public static final String usernameLengthError = "The Username must contain between {0} and {1} characters.";
	
	/**
	 * {0} takes the user name that is already configured. The menu path is plain text in the
	 * literal and is not derived from the actual menu structure.
	 */
	public static final String userExistsError =
		"User {0} already exists in your configuration.  From the VPN Wizard, you are only allowed to add new users.  " +
		"To maintain the existing user database, go to Configuration > Remote Access VPN > AAA Setup > Local Users in the " +
		"main " + AsdmDeviceUtils.getApplicationName() + " window and click the Manage Users button.";
    public static final String telnetPasswordEmptyError = "New Telnet Password cannot be empty.";
	public static final String enablePasswordMismatchError = 
		"The Enable passwords do not match. Please reenter the passwords. ";
	public static final String telnetPasswordMismatchError = 
		"The Telnet passwords do not match. Please reenter the passwords. ";
	/**
	 * The Enable password has both a lower and an upper bound (3 and 16), while the Telnet message
	 * below states only the upper bound of 16.
	 */
	public static final String enablePasswordLengthError = 
		"The Enable password must contain between 3 and 16 characters.";
	public static final String telnetPasswordLengthError = 
		"The Telnet password cannot contain more than 16 characters.";
	/**
	 * Only the device name is spliced in here. The Telnet counterpart below is built the same way,
	 * so both take the same name from AsdmDeviceUtils.
	 */
	public static final String oldEnablePasswordMismatchError = 
		"The Old Enable Password does not match the current Enable password on the " +
		AsdmDeviceUtils.getDeviceName() + ".  Please try again.";
	public static final String oldTelnetPasswordMismatchError = 
		"The Old Telnet Password does not match the current Telnet password on the " +
		AsdmDeviceUtils.getDeviceName() + ".  Please try again.";
	public static final String emptyEnablePasswordWarning = "The new Enable password is empty. This is a high security risk. Do you want to proceed?";
	
	/**
	 * The device name is fetched twice, by two separate calls during class initialization, so both
	 * places show whatever those calls returned at that moment.
	 */
	public static final String securityLevelChangeWarning =
		"Changing the security level of an interface may cause your " + AsdmDeviceUtils.getDeviceName() + " configuration to become invalid," +
		" causing the " + AsdmDeviceUtils.getDeviceName() + " to drop legal traffic or allow illegal traffic" +
		" to pass through. Do you still wish to proceed?";
	
	public static final String defaultInterfaceRenameWarning =
		"Changing the names of the default outside or inside interface may cause " +
		"a variety of problems. Do you still wish to proceed?";

	public static final String multipleLogicalInterfacesWarning =
		"There are multiple logical interfaces configured on this hardware port. Changes " +
		"you are about to make will affect all those logical interfaces. Do you still wish to proceed?";
	
	public static final String ospfProcessMissingError = "Please enable an OSPF Process or select one from drop-down list.";
	public static final String ospfAreaMissingError = "Please create an OSPF Area or select one from drop-down list.";
	/**
	 * Only the upper bound comes from OspfTagLimits.getMaxTag(); the lower bound 0 is literal.
	 * Concatenation turns the returned value into its decimal text.
	 */
	public static final String ospfTagRangeError = "Tag must be in the range of 0 to " + OspfTagLimits.getMaxTag() + ".";
	/**
	 * As with the tag message, only the maximum is read, here from
	 * OspfMetricLimits.getMaxMetric(); the 0 is fixed text.
	 */
	public static final String ospfMetricRangeError = "Metric must be in the range of 0 to " + OspfMetricLimits.getMaxMetric() + ".";
	public static final String ospfMetricTypeRangeError = "Metric type must be in the range of 1 to 2.";
	public static final String redistributionExistsError = 
        "Redistribution has already been defined for the selected protocol. Please select another protocol.";
	public static final String ospfNotEnabledError = "OSPF is not enabled on this device. Please enable at least one OSPF Process in the Process Instances tab.";
	public static final String ospfNoAreaError = "No Area has been defined for OSPF process. To configure the Area properties and Area Networks for an OSPF Process, go to Configuration > Device Setup > Routing > OSPF > Setup and select the Area/Networks tab.";
	/**
	 * Ends with \n, as the default-metric message below does. The two can therefore be joined,
	 * ospfMetricValueRangeError + ospfDefaultMetricMessage, to show the range and the default on
	 * separate lines.
	 */
	public static final String ospfMetricValueRangeError = "The OSPF Metric Value must be between 0 and " + OspfMetricValueLimits.getMaxMetricValue() + ".\n";
	public static final String ospfDefaultMetricMessage = "The default OSPF Metric Value is 1.\n";
	
	/**
	 * 0 to 255 is the range of one unsigned byte.
	 */
	public static final String administrativeDistanceError = "Administrative Distance must be between 0 and 255.";

	public static final String destinationSourceSameInterfaceError = 
		"Destination interface cannot be the same as source interface."; 
	
	/**
	 * This initializer dereferences the object returned by AsdmMainWindow.getFirePowerDevice(), so
	 * that object must be non-null by the time this class is first initialized; otherwise a
	 * NullPointerException is thrown from the static initializer.
	 */
	public static final String multicastRoutingDisabledWarning = 
		"Multicast routing is not enabled on your " + AsdmMainWindow.getFirePowerDevice().getModelName() +  
		".  Do you want to enable it now?";
	
	public static final String entryExistsError = "The entry you are trying to create already exists.";
	
	/**
	 * {0} takes the interface name. The \n puts the second sentence on a new line.
	 */
	public static final String multicastInterfaceManagementWarning =
		"Interface {0} does not allow multicast data flow, because it is configured as a management interface. \n" +
		" Nevertheless, this configuration can be saved. Do you want to continue?";
	
	public static final String igmpQueryIntervalError = "Query Interval must be between 1 and 3600.";
	
	public static final String igmpResponseTimeError = "Response Time must be between 1 and 25.";

	public static final String igmpQueryTimeoutError = "Query Timeout must be between 60 and 300.";
	
	/**
	 * Only the upper bound is taken from the field IgmpInterface.sharedLimit; 0 is literal. A
	 * shared limit of 500, for example, would produce: Group Limit must be between 0 and 500.
	 */
	public static final String igmpGroupLimitError = 
		"Group Limit must be between 0 and " + IgmpInterface.sharedLimit + ".";
	public static final String igmpForwardInterfaceError = 
		"The IGMP Forward Interface must be different from the interface being configured."; 
	
	public static final String multicastGroupIpError = "Multicast Group IP Address is not valid.";
	public static final String multicastGroupRangeError = 
		"Multicast Group IP Address must be in the range of 224.x.x.x to 239.x.x.x.";
	
	public static final String igmpNotEnabledWarning = "IGMP is not enabled on the selected interface. Do you want to enable it now?";

	public static final String helloIntervalError = "Hello Interval must be between 1 and 3600";
	
	public static final String joinPruneIntervalError = "Join-Prune Interval must be between 10 and 600";
	
	/**
	 * 4294967295 is 2^32 − 1, which is above Integer.MAX_VALUE. A value at the top of this range
	 * therefore does not fit in a Java int.
	 */
	public static final String drPriorityError = "DR Priority must be between 0 and 4294967295. \nThe default value is 1.";
			
	public static final String multicastGroupRequiredError = 
		"To configure the selected option, at least one Multicast Group entry must be specified.";
	
	public static final String multicastGroupZeroOrRangeError =	"Multicast Group IP Address is not valid. " +
		"It must either be 0.0.0.0 or in the range of 224.x.x.x to 239.x.x.x.";
	
	public static final String multicastGroupRangeStrictError =	"Multicast Group IP Address must either be 0.0.0.0 " +
		"or in the range of 224.x.x.x to 239.x.x.x.";
  
    public static final String groupNetmaskMismatchError = 
    	"Netmask does not match the Group IP address. \n" + 
    	"To specify a host, use netmask 255.255.255.255. " + 
    	"To specify a network, for example 224.5.0.0/16, use netmask 255.255.0.0.";
		
    public static final String sourceIpMulticastRangeError =
    	"Source IP address must be outside of the multicast IP address range, 224.x.x.x to 239.x.x.x.";
    
	/**
	 * 1440 minutes is one day, while the SSH bound below, 60 minutes, is one hour. The
	 * dynamic-entry bound of 720 minutes further down is twelve hours.
	 */
	public static final String telnetIdleTimeError = "The Telnet idle time must be between 1 and 1440 minutes.";
	public static final String sshIdleTimeError = "The SSH idle time must be between 1 and 60 minutes.";
	public static final String arpTimeoutError = "The arp timeout must be between 60 and 4294967 seconds.";
	public static final String rateLimitError = "The rate limit must be between 10 and 32768 packets per second. ";
    public static final String dynamicEntryTimeoutError = "The Dynamic Entry Timeout must be between 5 and 720 minutes. ";
	public static final String primaryServerEmptyError = "Primary Server IP Address cannot be empty.";
	public static final String primaryServerIpError = "Primary Server IP Address is not valid.";
	public static final String secondaryServerIpError = "Secondary Server IP Address is not valid.";
	public static final String primarySecondaryServerSameError =
			"The Primary and Secondary server IP addresses cannot be the same.";
	
	public static final String httpMapNameEmptyError = "HTTP Map Name cannot be empty.";
    public static final String httpMapExistsError = "HTTP Map {0} already exists.";
	public static final String httpMapNameSpacesError = "HTTP Map Name cannot contain spaces.";
	public static final String httpMapNameLengthError = "HTTP Map Name cannot contain more than 63 characters.";
	public static final String contentTypeActionError = "Select an action for Content-type Verification.";
	public static final String maxUriLengthEmptyError = "Maximum bytes for Maximum URI Length inspection cannot be empty.";
	/**
	 * 65535 is the largest unsigned 16-bit value, the bound shared by the URI, header and minimum
	 * body length texts that follow.
	 */
	public static final String maxUriLengthRangeError = "Maximum bytes for Maximum URI Length inspection must be in the range of 1 to 65535.";
	public static final String uriLengthActionError = "Select an action for URI Length inspection.";
	public static final String requestHeaderLengthError = "Request bytes for Maximum Header Length inspection must be in the range of 1 to 65535.";
	public static final String responseHeaderLengthError = "Response bytes for Maximum Header Length inspection must be in the range of 1 to 65535.";
	public static final String headerLengthRequiredError = "Either or both of Request bytes and Response bytes have to be specified for Maximum Header Length inspection.";
	public static final String headerLengthActionError = "Select an action for Maximum Header Length inspection.";
	public static final String bodyLengthMinError = "Minimum bytes for Body Length inspection must be in the range of 1 to 65535.";
	public static final String bodyLengthMaxError = "Maximum bytes for Body Length inspection must be in the range of 1 to 50000000.";
	public static final String bodyLengthRequiredError = "Either or both of Minimum bytes and Maximum bytes have to be specified for Body Length inspection.";
	/**
	 * Ordering is checked apart from the two ranges. For example, Minimum 500 and Maximum 100 each
	 * lie inside their own ranges, yet they still break this rule.
	 */
	public static final String bodyLengthMaxLessThanMinError = "Maximum bytes for Body Length inspection cannot be less than Minimum bytes.";
	public static final String bodyLengthActionError = "Select an action for Body Length inspection.";
	public static final String ftpMapNameEmptyError = "FTP Map Name cannot be empty.";
    public static final String ftpMapExistsError = "FTP Map {0} already exists.";
	public static final String ftpMapNameSpacesError = "FTP Map Name cannot contain spaces.";
	public static final String ftpMapNameLengthError = "FTP Map Name cannot contain more than 63 characters.";
	
	public static final String regexExistsError = "Regular Expression {0} already exists.";

	/**
	 * The wording forbids any name that begins with either prefix. For example, _defaultx and
	 * _internal1 are refused, not only the two bare prefixes.
	 */
	public static final String reservedNamePrefixError = "Name cannot start with \"_default\" or \"_internal\". These prefixes are reserved for internal use.";
	public static final String classMapNameInUseError = "Class map name already in use.";
	public static final String nameEmptyError = "Name cannot be empty.";
	public static final String nameLengthError = "Name cannot contain more than 40 characters.";
	public static final String nameSpacesError = "Name cannot contain spaces.";
	public static final String valueEmptyError = "Value cannot be empty.";
	public static final String valueLengthError = "Value cannot contain more than 98 characters.";
	public static final String descriptionLengthError = "Description cannot contain more than 200 characters.";
	public static final String regexLengthError = "Regular Expression cannot contain more than 98 characters.";
	
	public static final String anyCharNegateError = "Any Character selection cannot be negated.";
	/**
	 * {0} takes the character that needs escaping. The Java escape \\ yields a single backslash,
	 * so the user sees (\) in the text.
	 */
	public static final String escapeCharError = "{0} needs to be preceded by the escape character(\\)";
	/**
	 * Two hex digits reach at most ff, which is 255, and the three-octal-digit limit below reaches
	 * 377, also 255. So both limits cap an escaped character at one byte value.
	 */
	public static final String hexCharCountError = "No more than two hexadecimal characters can be entered.";
	public static final String octalCharCountError = "No more than three octal characters can be entered.";
	public static final String invalidCharError = "Invalid character entered.";
	public static final String repeatCountPromptError = "Enter the number of times you want to repeat the selected pattern.";
	public static final String repeatQuantifierMaxError = "Repeat quantifier cannot be greater than 127.";
	public static final String singleCharError = "Only one character can be entered.";
	public static final String specialCharError = "The entered character is a special character. Use the Special Character option to specify it.";
	/**
	 * This caret text speaks of a snippet; the next one speaks of the whole regular expression and
	 * adds advice on where to insert. Both end in a question, so a yes or no answer decides
	 * whether the insertion goes ahead.
	 */
	public static final String caretSnippetWarning = "The special character ^ should appear as the first character in the snippet if it is not preceded by an escape character. \n" +
			"Are you sure you want to insert this snippet?";
	public static final String caretRegexSnippetWarning = "The special character ^ should appear as the first character in the regular expression if it is not preceded by an escape character. It is recommended that you insert this snippet at the start of the existing Regular Expression or append it as an alternate.\n" +
	"Are you sure you want to insert this snippet?";
	/**
	 * {0} takes the snippet that was built but not yet added. The \n starts the question on its
	 * own line.
	 */
	public static final String buildSnippetWarning = "The build snippet {0} has not been added to the regular expression. \n" +
			"Would you like to add the snippet?";
	/**
	 * Has the same text as regexLengthError but is a separate constant, so editing one leaves the
	 * other unchanged.
	 */
	public static final String regexSizeError = "Regular Expression cannot contain more than 98 characters.";
	public static final String testStringLengthError = "Test String cannot contain more than 198 characters.";
	public static final String occurrenceZeroError = "The number of occurrences cannot be 0.";
	/**
	 * Extends occurrenceZeroError with a pointer to the any-number option. Both forbid a count of
	 * 0.
	 */
	public static final String occurrenceZeroAnyError = "The number of occurrences cannot be 0. Use the 'Any number of times' option instead.";
	
	public static final String snmpPollTrapFunctionError = "An SNMP Server Poll/Trap function must be specified.";
	public static final String snmpTrapInsecureWarning = "Sending SNMP traps to a non-inside interface may be insecure. Do you want to continue?";
	public static final String snmpEntryExistsError = "An entry for this interface and IP address combination already exists.";

	public static final String syslogTrapEnabledLevelDisabledWarning =
		"You have enabled syslog traps, but the level is disabled. No messages will be sent based on this configuration. " +
		"Do you want to continue?";
	public static final String syslogTrapDisabledLevelWarning =
		" You have disabled syslog traps, but a level is specified. No messages will be sent based on this configuration. " +
		"Do you want to continue?";
	
	/**
	 * The two ordering texts below state one rule, minimum ≤ maximum, from each side. With a
	 * minimum of 1000 and a maximum of 500, both sizes are inside 48–65535, yet the pair still
	 * breaks the rule.
	 */
	public static final String tcpSegmentSizeError = "TCP segment size must be between 48 and 65535 bytes.";
	public static final String tcpMaxSegmentLessThanMinError = 
		"The maximum TCP segment size cannot be less than the minimum segment size.";
	public static final String tcpMinSegmentGreaterError = 
		"The minimum TCP segment size cannot be greater than the maximum segment size.";
	
	public static final String urlServerMissingError = 
		"No URL Server has been defined. Please configure an URL Server before enabling this feature.";
	
	public static final String urlBufferingEnabledError = 
		"URL Buffering is enabled. Please disable this feature before removing the last URL server.";

	
	public static final String longUrlEnabledError = "The Long URL feature is enabled." +
	"Please disable this feature before removing the last URL server.";
	
	public static final String urlVendorSwitchWarning =
		"Switching between URL vendors will drop all the previously specified URL servers. Do you want to continue?";
	
	/**
	 * This and the following URL-server texts each state one precondition on existing URL filter
	 * rules: removing the last server, editing the first, inserting before the first, or switching
	 * vendors.
	 */
	public static final String urlVendorSwitchRulesError =
		"You have URL filter rules in your current configuration. Please remove all of these rules " +
		"before switching between URL vendors. Switching between URL vendors will drop all the previously specified URL servers.";
	
	public static final String urlServerRemoveRulesError =
		"You have URL filter rules in your current configuration. " +
		"Please remove all of these rules before removing the last URL server.";
	
	public static final String urlServerEditRulesError =
		"You have URL filter rules in your current configuration. " +
		"Please remove all of these rules before editing the first URL server.";
	
	public static final String urlServerInsertRulesError =
		"You have URL filter rules in your current configuration. " +
		"Please remove all of these rules prior to inserting a new URL server before the first URL server.";
	
	public static final String urlServerRemoveFirstRulesError =
		"You have URL filter rules in your current configuration. " +
		"Please apply your changes to add new URL servers before removing the first URL server.";
	
	/**
	 * Both bounds come from UrlFilterSettings getters, while the TCP-connection text below reads
	 * two static fields directly. In each case the numbers become decimal text by concatenation.
	 */
	public static final String urlTimeoutRangeError =
		"The timeout value must be between " + UrlFilterSettings.getMinTimeout() + " and " + UrlFilterSettings.getMaxTimeout() + " seconds.";
	
	public static final String urlTcpConnectionsRangeError =
		"The TCP connections value must be between " + UrlFilterSettings.minTcpConnections  + " and " + UrlFilterSettings.maxTcpConnections  + ".";
		
	
	/**
	 * The wording requires strictly greater, so allocated memory equal to the maximum long URL
	 * size still violates it.
	 */
	public static final String longUrlMemoryError = "The Memory Allocated for Long URL must be greater than the Maximum Long URL Size.";
	
	public static final String smartFilterPortRulesError =
		"You have URL filter rules in your current configuration. " +
		"Please remove all of these rules before changing the Secure Computing SmartFilter port. " +
		"Changing the port will reset the ports on all Secure Computing SmartFilter servers.";

	/**
	 * {0} takes the server type named in both long-URL texts. This one asks to disable the feature
	 * first; the next asks to remove the UDP servers first.
	 */
	public static final String longUrlUdpAddError = 
		"Long URL feature is not supported with UDP servers. " +
		"Disable the Long URL feature in the Advanced screen before adding {0} servers with UDP protocol.";

	public static final String longUrlUdpEnableError = 
		"Long URL feature is not supported with UDP servers. " +
		"Remove {0} servers that use UDP protocol before enabling the Long URL feature.";
	
	public static final String syslogNonInsideWarning = 
		"Sending syslogs to a non-inside interface may be insecure. Do you want to continue? ";
	
	/**
	 * Each protocol allows one fixed port plus 1025–65535. So 1024 is refused for both, 1470 is
	 * accepted only for TCP, and 514 only for UDP.
	 */
	public static final String tcpPortRangeError = 
		"The port number for TCP must be either 1470 or between 1025 and 65535. ";

	public static final String udpPortRangeError = 
		"The port number for UDP must be either 514 or between 1025 and 65535. ";

	public static final String syslogIdError = "Syslog ID must be a valid number. ";
	
	/**
	 * Only the device name is spliced in. The text asks the user to apply or discard changes
	 * before going further.
	 */
	public static final String unappliedChangesWarning =
		"There were changes made to the configuration on the panel you are leaving that have not yet been applied " +
		"to the " + AsdmDeviceUtils.getDeviceName() + ". Please apply or discard these changes before proceeding further.";
	
	public static final String httpServerDisableContextWarning =
		"Disabling the HTTP server in this firewall or context will prevent anyone from accessing the firewall or " +
		"context directly using " + AsdmDeviceUtils.getApplicationName() + ".\nDo you want to continue?";
	
	public static final String httpEntryDeleteWarning = 
		"Deleting this HTTP entry may cause the current " + AsdmDeviceUtils.getApplicationName() + " session to be disconnected.\nDo you want to continue?";
	
	public static final String passwordMismatchError = "The passwords do not match.  Please reenter the passwords.";
	
	public static final String aesDhGroupWarning =
		"Due to the large key sizes provided by AES, it is recommended to use Diffie-Hellman group 5 in IKE negotiation.";
	
	public static final String loggingDisabledWarning =
		"Logging is disabled.  Syslog message settings will not take affect unless logging is enabled.";
	
	public static final String syslogChangesDiscardWarning =
		"The changes you made to syslog messages which weren't applied will be discarded when updating the table view.  " +
		"Do you want to continue?";

	/**
	 * The Java escape \" puts a plain double quote into the list of forbidden characters. The
	 * length bound of 1 to 20 is literal.
	 */
	public static final String userDefinedIdError =
		"User-Defined ID must contain 1 to 20 characters and must not " +
		"include spaces, &, ', \", <, >, or ?.";

	/**
	 * This warning and the next describe one conflict from opposite sides: a format enabled on
	 * servers versus the device ID enabled in setup. Each ends with the menu path to the other
	 * side's settings.
	 */
	public static final String emblemDeviceIdConflictWarning =
		"You have enabled the Acme EMBLEM format, but the device ID for syslog messages is also enabled.  " +
		"The device ID will not be included in any EMBLEM formatted syslog message.\n" +
		"To view Syslog device ID settings, go to Configuration > Device Management > Logging > Syslog Setup and click Advanced.";
	
	public static final String deviceIdEmblemConflictWarning =
		"You have enabled the device ID for syslog messages, but the Acme EMBLEM format has been enabled for one or more " +
		"syslog servers.  The device ID will not be included in any EMBLEM formatted syslog message.\n" +
		"To view Syslog server EMBLEM settings, go to Configuration > Device Management > Logging > Syslog Servers.";

	/**
	 * The lower bound 4096 is literal, and the upper bound is read from
	 * LoggingLevels.maxBufferSize.
	 */
	public static final String bufferSizeRangeError = "Buffer Size must be in the range of 4096 to " + LoggingLevels.maxBufferSize + ".";
	
	/**
	 * The bounds 100 and 512 are int literals joined into the text. With an application name N,
	 * the result reads: N Logging Queue Size must be in the range of 100 to 512.
	 */
	public static final String loggingQueueSizeRangeError =
		AsdmDeviceUtils.getApplicationName() + " Logging Queue Size must be in the range of " + 100 + " to " +
        512 + ".";
	
	public static final String enteredPasswordsMismatchError = "Entered passwords do not match.";
	
	/**
	 * Unlike bufferSizeRangeError, the upper bound here is a {0} placeholder, so the caller
	 * supplies the current flash size each time; the lower bound 4 is literal.
	 */
	public static final String maxFlashSizeError = 
		"Maximum flash size must be in the range of 4 to {0}.";
	
	public static final String minFreeFlashSizeError = 
		"Minimum free flash size must be in the range of 0 to {0}.";	
	
	public static final String emailEmptyError = "E-mail address cannot be empty.";
	/**
	 * Integer.toString(127) yields "127", so the text reads: E-mail address length must not exceed
	 * 127 characters.
	 */
	public static final String emailLengthError = "E-mail address length must not exceed " +
		Integer.toString(127) + " characters.";
	public static final String emailExistsError = "Specified e-mail address already exists.";
	
	/**
	 * The \n\n leaves a blank line between the explanation and the question.
	 */
	public static final String severityEmailQueueWarning =
		"Setting the severity to a level below Errors will result in a large number of syslogs " +
		"being sent to the e-mail queue.  This might overwhelm the e-mail queue, resulting in " +
		"messages being dropped.\n\n Do you want to continue?";
	
	public static final String destinationEmailInvalidError = "Destination E-Mail Address is invalid.";
    public static final String destinationEmailExistsError = "Destination E-Mail Address {0} already exists.";
	public static final String sourceEmailInvalidError = "Source E-Mail Address is invalid.";
	public static final String emailCountError = "No more than 5 e-mail addresses can be specified.";
	
	public static final String eventListInUseError = 
		"Event List {0} is used as a filter to a logging destination and cannot be deleted.";
	public static final String eventListFilterRequiredError = "Event list must contain at least one filter.";
	public static final String eventListExistsError = "Event list {0} already exists.";
	public static final String eventClassFilterExistsWarning = 
		"Event list filter with the selected event class already exists.  Do you want to replace the severity level of that filter?";
	public static final String eventClassSeverityFilterExistsError = "Event list filter with the selected event class and severity already exists.";
	public static final String syslogIdInvalidError = "Message ID {0} is not a valid Syslog ID.";
	/**
	 * The hyphen separates the first and last ID of a range, as in the example the text gives. The
	 * overlap text below covers a range that intersects one already listed.
	 */
	public static final String messageIdStringError = "Message ID string is invalid.  Use hyphen to specify a range of syslog IDs, for example, 101001-101010.";
	public static final String messageIdRangeOverlapError = "Message ID range overlaps an existing entry.";
	/**
	 * A name made of the first letters of a severity name, for example crit for critical, is
	 * refused as well as the full name.
	 */
	public static final String eventListNameSeverityError = "Event list name cannot be the same as a syslog severity or be a leading substring of a syslog severity.";
	/**
	 * By this rule, 1abc is refused while abc1 is allowed, because only the first character must
	 * be non-numeric.
	 */
	public static final String eventListNameNumericError = "Event list name must start with a non-numeric character.";
	
	public static final String fileNameEmptyError = "File Name cannot be empty.";	
	
	public static final String syslogSnmpTrapNotEnabledWarning =
		"You have set the filter for syslogs to be sent as SNMP traps, but sending syslogs as SNMP traps has not been enabled. " +
		"To enable it, go to Configuration > Device Management > Management Access > SNMP.";

	public static final String eventListSelectError = "An event list must be selected. A new event list can be added by clicking on the New button.";
	
	public static final String cliCommandsPreviewMessage = 
		"The following CLI commands are generated based on the changes you made in " + AsdmDeviceUtils.getApplicationName() + ".  " +
		"To send the commands to the " + AsdmDeviceUtils.getDeviceName() + ", click Send.  To not send the commands and continue " +
		"making changes in " + AsdmDeviceUtils.getApplicationName() + ", click Cancel.";

	/**
	 * The four bracketed tags are explained in the text itself, so the results area can show them
	 * as they arrive.
	 */
	public static final String cliResultsMessage =
		AsdmDeviceUtils.getApplicationName() + " received messages below when one or more of the commands below were sent to the " + AsdmDeviceUtils.getDeviceName() + ". " +
		"[OK] means success, [ERROR] means failure, [INFO] means information and [WARNING] means warning message received. ";

	public static final String insufficientMemoryCliMessage =
		"Sorry, your system does not have enough memory for " + AsdmDeviceUtils.getApplicationName() + " to show \n" +
		"the CLI commands that it is going to send to the " + AsdmDeviceUtils.getDeviceName() + ". \n" +
		"You may still choose Send below to send the \ncommands.\n";
	
	public static final String namedInterfaceLimitError = "You cannot have more than 256 named interfaces in your system.";
    public static final String namedInterfaceMissingError =
		"No named interface available in the context.  Please make sure that at least one " +
		"interface is allocated and named in this context.";

	public static final String timeoutRangeError =
		"The Timeout must be between 1 and 30";
	
	public static final String retriesRangeError =
		"The Retries must be between 0 and 10";

	
	public static final String dnsServerLimitError = "More than 6 DNS Servers are not allowed.";
	public static final String dnsServerExistsError = "The server being added already exists.";
	public static final String dnsLookupDisabledError =
		"DNS Lookup is not enabled on any of the interfaces. " +
		"DNS server can be configured only if DNS Lookup is enabled on at least one interface.";
    public static final String primaryDnsEmptyError = "Primary DNS server cannot be empty.";
    public static final String primaryDnsIpError = "IP Address of Primary DNS server is not valid.";
    public static final String dnsIpInvalidError = "DNS server IP Address not valid.";
    public static final String dnsIpPresentError = "DNS server IP Address is already present.";
	public static final String secondaryDnsLimitError = "A maximum of 5 secondary DNS servers are allowed.";

	public static final String imageExistsError = "Image {0} already exists in the boot system configuration.";
	public static final String imageFileMissingError = "Image file {0} does not exist in flash.";
	/**
	 * The forbidden characters are whatever FileEntry.getInvalidFileNameChars() returned during
	 * initialization, appended after two spaces.
	 */
	public static final String filenameCharsError = "A filename cannot contain any of the following characters:  " + FileEntry.getInvalidFileNameChars();
	
	public static final String matchCriterionExistsError =
		"An identical matching criterion for this rule already exists.";
	public static final String matchCriterionValueRequiredError = "Please enter a value for this matching criterion.";
	public static final String matchValueLengthError = "Value cannot contain more than 255 characters.";

	public static final String passwordEntriesMismatchError = "Password entries do not match.";
	public static final String passwordSpacesError = "Password cannot contain spaces.";
	public static final String passphraseEmptyError = "Passphrase cannot be empty.";
	public static final String passphraseSpacesError = "Passphrase cannot contain spaces.";
	public static final String passphraseQuotesError = "Passphrase cannot contain quotes.";
	public static final String passphraseMismatchError = "Passphrase fields do not match.";

	/**
	 * Same text as nameEmptyError but a separate constant. The key-name length limit two lines
	 * down is 127, not the 40 used by nameLengthError.
	 */
	public static final String keyNameEmptyError = "Name cannot be empty.";
	public static final String keyNameSpacesError = "Name cannot contain spaces.";
	public static final String keyNameLengthError = "Name cannot contain more than 127 characters.";
	public static final String reservedSshKeyNameError =
		"The name you have entered is reserved for system-generated SSH key pair.";
	public static final String keyPairExistsError = "Key pair {0} already exists.";
	public static final String reservedRsaKeyNameError =
		"The name you have entered is reserved for the default RSA key pair.";
	public static final String defaultKeyPairExistsError = "Default key pair already exists.";

	public static final String crlSelfSignedError = 
		"CRL cannot be requested for a certificate that is configured for a self-signed certificate.";	
	public static final String crlCaOnlyError =	"CRL can be requested only for the CA certificate.";
	public static final String crlReceivedMessage =
		"CRL for the certificate {0} has been successfully received. \n" +
		"CRL information can be viewed in Monitoring > Properties > CRL.";
	/**
	 * Ends with \n so a detail sentence, such as crlParamsError, ldapDefaultsError or one of the
	 * DNS texts below after its {0} is filled, can be appended on the next line.
	 */
	public static final String crlRetrieveFailError = "Unable to retrieve or verify CRL. \n";
	public static final String crlParamsError = 
		"Make sure that the CRL retrieval parameters are configured properly for " + 
		"the certificate {0}.";
	public static final String ldapDefaultsError =
		"LDAP Default parameters have not been set for the certificate {0}.";	
	public static final String crlDnsCaError = 
		"Make sure that DNS is configured properly and that the host table has " +
		"a mapping for the CRL distribution point that the CA certificate {0} refers to.";
	public static final String crlDnsStaticUrlError = 
		"Make sure that DNS is configured properly and that the host table has " +
		"a mapping for the servers of the static URLs configured for the certificate {0}.";	
	public static final String serverUrlHostnameError = "Server URL must contain a hostname.";
	public static final String serverUrlEmptyError = "Server URL cannot be empty";
	public static final String interfaceNameEmptyError = "Interface Name cannot be empty.";
	public static final String cacheTimeEmptyError = "Cache Time cannot be empty.";
	public static final String cacheRefreshRangeError = 
		"Cache Refresh Time must be in the range of 1 to 1440 minutes.";
	public static final String retryPeriodEmptyError = "Retry Period cannot be empty.";
	public static final String retryPeriodRangeError =	
		"Retry Period must be in the range of 1 to 60 minutes.";	
	public static final String retryCountEmptyError = "Retry Count cannot be empty.";
	public static final String autoEnrollEmptyError = "Auto Enroll Lifetime Percentage cannot be empty.";
	public static final String retryCountRangeError =
		"Retry Count must be in the range of 0 to 100.";	
	/**
	 * Together with autoEnrollDigitsError: two digits reach at most 99, the top of this range,
	 * while 100 breaks both the digit limit and the range.
	 */
	public static final String autoEnrollRangeError =
		"Auto Enroll Lifetime Percentage must be in the range of 10 to 99.";	
	public static final String autoEnrollDigitsError =
		"Auto Enroll Lifetime Percentage cannot contain more than two digits.";	
	public static final String caCertRequiredError = "Please select CA certificate.";
	public static final String sharedSecretLengthError = "Shared secret key length should not more than 64 characters.";
	public static final String enrollSecretOrCertError = 
		"Please provide either shared sceret key or signing certificate to enroll.";	
	
	public static final String attributeValueEmptyError = "Value cannot be empty.";
	public static final String valueCommasError = "Value cannot contain commas.";	
	/**
	 * The placeholders are in reversed order: {1} is the attribute and {0} the length. For
	 * example, arguments 64 and CN give: Value for attribute CN cannot contain more than 64
	 * characters.
	 */
	public static final String attributeLengthError = "Value for attribute {1} cannot contain more than {0} characters.";
	public static final String attributeCMessage = "Attribute C must contain {0} characters.";
	public static final String crlPolicyRequiredError = "Please select at least one CRL retrieval policy.";	
	public static final String urlHostOrIpError = "URL must contain a hostname or IP address.";
	public static final String staticUrlLimitError = "No more than five static URLs can be configured.";
	/**
	 * This and passwordRequiredError state that name and password go together: a name with a blank
	 * password gives passwordRequiredError, and a password with a blank name gives this message.
	 */
	public static final String passwordNameRequiredError = "Name cannot be empty when Password is specified.";	
	/**
	 * The upper bound is read from LdapParameters.maxNameLength, and the password limit below from
	 * LdapParameters.maxPasswordLength.
	 */
	public static final String authNameLengthError = 
		"Name cannot contain more than " +  LdapParameters.maxNameLength + " characters.";
	public static final String nameQuotesError = "Name cannot contain quotes.";
	public static final String passwordRequiredError = "Password cannot be empty when Name is specified.";
	public static final String authPasswordLengthError = 
		"Password cannot contain more than " +	LdapParameters.maxPasswordLength + " characters.";
	public static final String defaultServerSpacesError = "Default Server cannot contain spaces.";
	public static final String defaultPortEmptyError = "Default Port cannot be empty.";
	public static final String defaultPortRangeError = "Default Port must be in the range of 0 to 65535.";
	public static final String enrollmentUrlHostnameError = "Enrollment URL must contain a hostname.";
	public static final String protocolRequiredError = "Please select protocol.";
	public static final String identityCertLostWarning =
		"The identity certificate will be lost on changing the key pair configuration.\n" +
		"Do you want to continue?";
	public static final String selfSignedLostWarning =
		"The self-signed certificates will be lost on changing the key pair configuration.\n" +
		"Do you want to continue?";
	public static final String certExportNotEnrolledError =
		"The selected certificate cannot be exported because it has not been enrolled.";
	public static final String enrollmentUrlMissingError =
		"The enrollment URL is not specified for the selected certificate. \n" +
		"Use the Edit button to do so.";
	public static final String certReenrollWarning =
		"The selected certificate is already enrolled. \n" +
		"If it is successfully enrolled again, the current certificates will be replaced with new ones.\n" +
		"Do you want to continue?";
	public static final String enrollmentRequestSentMessage =
		"Enrollment request has been sent to the Certificate Authority.\n" +
		"To check the enrollment status, click on the refresh button.";
	public static final String enrollmentDeniedError = "The certificate enrollment request was denied by CA.";
	public static final String enrollmentSucceededMessage = "Enrollment succeeded.";
	public static final String certManualEnrollError =
		"You cannot import this certificate, because it has not been configured for manual enrollment.";
	public static final String certDetailsApplyMessage =
		"The details of the certificate can only be obtained after the changes are applied.\n" +
		"Do you want to apply changes now?";	
	/**
	 * The source-file texts that follow cover the checks in order of file access: the file must
	 * exist locally, be readable, and not be empty.
	 */
	public static final String certImportFileRequiredError = "Please select a file to import the certificate.";
	public static final String sourceFileMissingError = "Specified source file does not exist on local computer.";
	public static final String sourceFileReadPermError = "Specified source file does not have read permission.";
	public static final String sourceFileEmptyError = "Specified source file is empty.";
	public static final String certTextEmptyError = "Certificate Text cannot be empty.";

	public static final String flashFileRequiredError = "Please select a file from flash.";
	public static final String urlEmptyError = "The URL cannot be empty.";
    public static final String urlValidError = "Please type a valid URL. ";
    public static final String flashSourceMissingError = "Specified source file does not exist on flash file system.";

	public static final String timeRangeNameEmptyError = "Time Range Name cannot be empty.";	
	public static final String timeRangeNameSpacesError = "Time Range Name cannot contain spaces.";	
	public static final String timeRangeNameLengthError = "Time Range Name cannot contain more than {0} characters.";
	public static final String timeRangeExistsError = "Time range {0} already exists.";
	public static final String startBeforeEndError = "Start Time must be before End Time.";
	/**
	 * A start time that falls in the hour skipped when clocks move forward does not exist on that
	 * date. The End Time text below covers the same case for the end.
	 */
	public static final String startTimeDstError =
			"Start Time does not exist due to Daylight Saving Time settings.";
	public static final String endTimeDstError =
			"End Time does not exist due to Daylight Saving Time settings.";
	public static final String dailyTimeOrderError = "Daily Start Time must be before Daily End Time.";
	public static final String weeklyTimeOrderError = "Weekly start time must be before weekly end time.";
	public static final String dayOfWeekRequiredError = "You must select at least one day of the week.";
	public static final String recurringRangeExistsError = "This recurring time range already exists.";
	public static final String logoutPrivilegeError = 
		"You do not have the necessary privileges to logout sessions.";
	public static final String macLearnDisableWarning =
		"No valid static MAC Address assigned for this interface.  " +	
		"Disabling MAC Learn may disconnect "+ AsdmDeviceUtils.getApplicationName() + " from device, " +
		"if this interface is used to connect to " + AsdmDeviceUtils.getApplicationName() + ".";
	/**
	 * The 60 seconds is a literal in the text and is not linked to any timeout value in this
	 * class.
	 */
	public static final String deviceNoResponseMessage =
		AsdmDeviceUtils.getApplicationName() + " did not get a response from the " + AsdmDeviceUtils.getDeviceName() + " " +
		"in the last " + 60 + " seconds. " +
		"Please check the configuration and your connection and then try again by clicking Refresh.";
	public static final String trackIdRangeError = "Track ID must be between 1 and 500.";
	/**
	 * longRangeMessage only uses its arguments, so calling it during static initialization does
	 * not depend on field order. The result is: The SLA ID must be between 1 and 2147483647.
	 * 2147483647 equals Integer.MAX_VALUE.
	 */
	public static final String slaIdRangeError = 
		longRangeMessage("SLA ID", 1, 2147483647L);
	public static final String trackIpError = "Invalid track IP address. ";
    public static final String metricRangeError =
        "Metric must be an integer between 1 and 255";
        
    public static final String tunnelConnectivityWarning =
    		"If " + AsdmDeviceUtils.getApplicationName() + 
    		" is connected to the device via Tunnel, this action will cause " +
    		AsdmDeviceUtils.getApplicationName() + " to loose connectivity to the device.\n" +
    		" Do you want to continue ?";

    public static final String commandPrivilegeError =
    		"You do not have sufficient privileges to execute commands required to load " + AsdmDeviceUtils.getApplicationName() +
    		". Please contact your System Administrator.";
    
    /**
     * Two runtime values are spliced in: the installed RAM reported by the main window's device
     * and the text from StatsRegistry.getIndexString(). Each is followed by " MB", and \n\t puts
     * each on its own indented line.
     */
    public static final String memoryRequirementWarning = "This ASA does not meet the minimum memory requirements needed to run this image. Please install additional memory or downgrade to ASA version 8.2 or earlier. Here are the details of the memory, \n\t Installed RAM: " +
    		AsdmMainWindow.getFirePowerDevice().getInstalledRam() + " MB \n\t Required RAM: " + StatsRegistry.getIndexString() + " MB \n" +
    		"Continuing to run without a memory upgrade is unsupported, and critical system features will not function properly.";
    
    /**
     * These jumbo-frame texts begin with \n or spaces so they can be joined in sequence. For
     * example, interfaceMtuWarning + asdmDocsMessage keeps the documentation hint on the same
     * line, while rebootDeviceMessage then starts a new one.
     */
    public static final String interfaceMtuWarning = "\n Interface MTU should be increased to avoid fragmenting jumbo frames during transmit.";
    
    public static final String jumboTcpMssWarning = "\nTo fully utilize jumbo frames, be sure to also increase the TCP maximum segment size (MSS)  in Configuration > Firewall > Advanced > TCP Options";
    
    public static final String asdmDocsMessage = " See the ASDM documentation for more information.";
    
    /**
     * The device name is spliced in here, while the failover and cluster texts below keep their
     * wording fixed.
     */
    public static final String rebootDeviceMessage = "\nYou must reboot the " + AsdmDeviceUtils.getDeviceName() + " for this setting to take effect.";
    
    public static final String rebootFailoverMessage = "\nYou must reboot this ASA and its failover peer for this setting to take effect.";
    
    public static final String jumboMemoryReservedMessage = "  During the reboot, additional memory will be allocated and reserved for jumbo frame support.";
    
    public static final String jumboMtuReservationMessage = " Setting at least one interface's MTU greater than 1500 enables jumbo frame reservation.\n";
    
    public static final String clusterRebootMessage = "\nAll other units in the cluster should be rebooted as well.";
    
    /**
     * The throughput and connection figures are literal text in the warning; nothing in this class
     * enforces them.
     */
    public static final String asavDegradedWarning = "There is no active ASAv platform license installed." +
    												 " The ASAv is running in degraded mode. Through-the-box firewall traffic will be rate limited to 100 Kbps and a connection limit of 100 connections will be imposed.";
    public static final String asavResourceWarning = "An active ASAv license platform is installed and has not expired.  However, one of the VM processor resource usage measurements exceeds the value allowed by the installed license for the permitted amount of time.";
    
    /**
     * As with drPriorityError, 4294967295 is 2^32 − 1, so a numeric payload id at the top of the
     * range does not fit in a Java int. A name, the text says, is an accepted alternative.
     */
    public static final String sctpMinPayloadError = "SCTP Minimum payload pid must be between 0 and 4294967295 or a well known payload pid name, e.g. bicc, calcap, etc.";

    public static final String sctpMaxPayloadError = "SCTP Maximum payload pid must be between 0 and 4294967295 or a well known payload pid name, e.g. bicc, calcap, etc.";
    
    public static final String usernameEmptyError = "Username cannot be empty.";
    /**
     * These texts say "less than {0}", which is strict by its wording. With {0} = 64, a value of
     * exactly 64 characters would already be covered by the message.
     */
    public static final String usernameLengthLimitError = "Username should be less than {0} characters.";
    public static final String passwordEmptyError = "Password cannot be empty.";
    public static final String passwordLengthError = "Password should be less than {0} characters.";	
	public static final String urlLengthError = "URL should be less than {0} characters.";	
	public static final String enrollInterfaceRequiredError =
			"You must specify an enrollment interface for this CA before you can authenticate it.";	
	public static final String keyIdLengthError = "Key ID should be less than {0} characters.";
	public static final String keyIdEmptyError = "Key ID cannot be empty.";
	public static final String keyIdSpacesError = "Invalid input detected. Key ID cannot contain spaces.";
	public static final String emailIdLengthError = "E-Mail ID should be less than {0} characters.";
	/**
	 * {0} takes the rejected address as entered.
	 */
	public static final String illegalMailError = "Illegal mail address {0}";
	public static final String emailIdEmptyError = "E-Mail ID cannot be empty.";
	public static final String emailIdSpacesError = "Invalid input detected. E-Mail ID cannot contain spaces.";
    
    /**
     * Inside emptyWithDefaultMessage, the String parameter of the same name shadows this int, so
     * that method never reads this field.
     */
    public static final int defaultValue = 1;
    
    /**
     * Identifies interface MTU states and the jumbo frame warning messages.
     */
    public static enum JumboFrameMessage
    {
    	/**
    	 * These three codes, 0 to 2, reuse the same numbers as the first three
    	 * JUMBO_FRAME_WARNING_MESSAGE constants. For example, INTF_EDIT and
    	 * JUMBO_FRAME_WARNING_MESSAGE_TCP_CONFIG both return 2, so a code alone does not identify
    	 * a constant.
    	 */
    	INTF_MTU_LESS_EQUAL_1500(0),
    	INTF_MTU_ATLEAST_GREATERTHAN_1500(1),
    	INTF_EDIT(2),

 	    /**
 	     * The eight warning codes run 0 to 7, matching the eight positions of the array from
 	     * getJumboFrameWarnings, so a code can serve as an index into it. For example, code 4
 	     * selects rebootFailoverMessage.
 	     */
 	    JUMBO_FRAME_WARNING_MESSAGE_MTU_LESS_EQUAL_1500(0),
 	    JUMBO_FRAME_WARNING_MESSAGE_SET_TCPMSS(1),
 	    JUMBO_FRAME_WARNING_MESSAGE_TCP_CONFIG(2),
 	    JUMBO_FRAME_WARNING_MESSAGE_ASA_REBOOT(3),
 	    JUMBO_FRAME_WARNING_MESSAGE_FAILOVER(4),
 	    JUMBO_FRAME_WARNING_MESSAGE_ADD_MEMORY(5),
 	    JUMBO_FRAME_WARNING_MESSAGE_EDIT_MTU(6),
 	    JUMBO_FRAME_WARNING_MESSAGE_CLUSTER_UNIT(7);
 	    
    	/**
    	 * Set once by the constructor for each constant. No other code in the enum assigns it.
    	 */
    	private int code;
    	JumboFrameMessage(int code)
    	{
    		this.code = code;
    	}
    	/**
    	 * Returns the number given in the constant's declaration, not its ordinal.
    	 * JUMBO_FRAME_WARNING_MESSAGE_SET_TCPMSS has ordinal 4 but code 1.
    	 */
    	public int getCode()
    	{
    		return code;
    	}
    }
    
    /**
     * List of all the warnings related to jumbo-frames.
     */
    public static String[] getJumboFrameWarnings()
    {
    	// A new array is built on each call, so a caller may reorder or overwrite its slots
    	// without affecting other callers. The order must stay in step with the JumboFrameMessage
    	// warning codes 0 to 7.
    	return new String[]{interfaceMtuWarning, jumboTcpMssWarning, asdmDocsMessage, rebootDeviceMessage, rebootFailoverMessage, jumboMemoryReservedMessage, jumboMtuReservationMessage, clusterRebootMessage};
    }
	
	/**
	 * Creates an error message that indicates that an input to be validated cannot
	 * contain more than a certain number of characters and indicates by how many
	 * characters the limit was exceeded.  The label should not include the
	 * terminating colon; trailing spaces are allowed.
	 *
	 * @param label A String identifying the field about which the message is to be
	 * displayed.
	 * @param maxLength The integer number of characters allowed.
	 * @param excessLength The number of characters in the current input that exceed the limit.
	 * @return String containing the message.
	 */
	public static String characterLimitMessage(String label, int maxLength, int excessLength) {
		// Pluralization tests greater than 1, so 0 and negative counts take the singular. For
		// example, ("Name", 1, 3) gives: The Name cannot contain more than 1 character.  Your
		// input exceeded the limit by 3 characters.
		return "The " + label + " cannot contain more than " + maxLength + " character" +
			(maxLength > 1 ? "s." : ".") + "  " +
			"Your input exceeded the limit by " + excessLength + " character" +
			(excessLength > 1 ? "s." : ".");
	}
	
	/**
	 * Creates an error message that indicates that an input to be validated should not
	 * contain spaces.
	 *
	 * @param label A String identifying the field to which the message applies.
	 * @return String containing the message.
	 */
	public static String noSpacesMessage(String label) {
		// Like the other label helpers, the label is inserted after "The " without trimming or
		// changing its case. A null label prints as the word null through string concatenation.
		return "The " + label + " cannot contain spaces.";
	}
	
	/**
	 * Creates an error message that indicates that the input to a field cannot be empty.
	 *
	 * @param label A String identifying the field to which the message applies.
	 * @return String containing the message.
	 */
	public static String emptyMessage(String label) {
		return "The " + label + " cannot be empty.";
	}
	
	/**
	 * Creates an error message that indicates that an input can only contain numbers.
	 *
	 * @param label A String identifying the field to which the message applies.
	 * @return String containing the message.
	 */
	public static String numbersOnlyMessage(String label) {
		return "The " + label + " can contain only numbers.";
	}
	
	/**
	 * Creates an error message that indicates that an input can only contain the
	 * hexadecimal characters, numbers and the letters A through F.
	 *
	 * @param label A String identifying the field to which the message applies.
	 * @return String containing the message.
	 */
	public static String hexCharsMessage(String label) {
		// "a through f" lists the hex letters in lower case, while the method's own doc names them
		// in upper case; the check this message pairs with decides which case is accepted.
		return "The " + label + " can contain only numbers and letters a through f";
	}
	
	/**
	 * Creates an error message that indicates that an input can only contain
	 * alphabetic and numeric characters.
	 *
	 * @param label A String identifying the field to which the message applies.
	 * @return String containing the message.
	 */
	public static String alphanumericMessage(String label) {
		return "The " + label + " can contain only letters and numbers.";
	}
	
	/**
	 * @param label A String identifying the field to which the message applies.  This
	 * String is used to identify the field in the generated message.
	 * @param minimum The minimum acceptable value of the field.
	 * @param maximum The maximum acceptable value of the field.
	 * @return A new message String indicating that the field's value should be between the
	 * specified minimum and maximum values.
	 */
	public static String intRangeMessage(String label, int minimum, int maximum) {
		// For example, ("Port", 1, 65535) gives: The Port must be between 1 and 65535.
		return rangeMessage(label, Integer.toString(minimum), Integer.toString(maximum));
	}
	
	/**
	 * @param label A String identifying the field to which the message applies.  This
	 * String is used to identify the field in the generated message.
	 * @param minimum The minimum acceptable value of the field.
	 * @param maximum The maximum acceptable value of the field.
	 * @return A new message String indicating that the field's value should be between the
	 * specified minimum and maximum values.
	 */
	public static String longRangeMessage(String label, int minimum, long maximum) {
		// Only the maximum is a long, so an upper bound beyond Integer.MAX_VALUE can be shown,
		// while the minimum stays an int.
		return rangeMessage(label, Integer.toString(minimum), Long.toString(maximum));
	}
	
	/**
	 * Takes the bounds as ready-made text and does not compare them. A caller can pass
	 * preformatted values, and reversed bounds are printed as given.
	 */
	public static String rangeMessage(String label, String minimum, String maximum) {
		return "The " + label + " must be between " + minimum + " and " +
			maximum + ".";
	}
	
	/**
	 * @param label A String identifying the field to which the message applies.  This
	 * String is used to identify the field in the generated message.
	 * @param defaultValue The default value to include in the message
	 * @return String containing the message.
	 */
	public static String emptyWithDefaultMessage(String label, String defaultValue) {
		// Starts from the plain empty-field text and only appends the default sentence when there
		// is one.
		String message = emptyMessage(label);
		
		// An empty defaultValue adds nothing; a null one throws NullPointerException from
		// length(). For example, ("Port", "443") gives: The Port cannot be empty.  The default
		// value is 443.
		if (defaultValue.length() > 0)
			message += "  The default value is " + defaultValue + ".";
		
		return message;
	}
	
	/**
	 * @param label A String identifying the field to which the message applies.  This
	 * String is used to identify the field in the generated message.
	 * @return A new message indicating that the user's DNS name contains invalid characters
	 * and explaining what characters are allowed.
	 */
	public static String invalidDnsNameMessage(String label) {
		// Only the label varies. The 255-character limit and the section rules are fixed wording
		// and are not checked here.
		return "The " + label + " is an invalid DNS name.\n" +
			"A DNS name cannot exceed 255 characters.  It can contain only letters, " +
			"digits, and the characters '.' or '-'.  It can consist of multiple sections, " +
				"each separated by a '.'.  " + "Each section must start and end with a letter or digit.";
	}
	
	/**
	 * @param label A String identifying the field to which the message applies.  This
	 * String is used to identify the field in the generated message.
	 * @return A new message indicating that the user's input contains characters that are
	 * not supported by the field.
	 */
	public static String unsupportedCharsMessage(String label) {
		// Which characters count as unsupported is left to the caller's check; the message names
		// none.
		return "The " + label + " cannot contain unsupported characters.";
	}
	
	/**
	 * Creates a message to tell the user that an input value is not a valid IP address.
	 *
	 * @param label Identifies the field whose contents is not valid.
	 * @return String containing the message.
	 */
	public static String invalidIpMessage(String label) {
		// The text says "IP address" without naming a family, so the same message serves IPv4 and
		// IPv6 fields alike.
		return "The " + label + " is an invalid IP address.";
	}
}
