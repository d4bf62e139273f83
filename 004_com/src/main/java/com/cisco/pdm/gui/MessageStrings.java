package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.ConfigItem2;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.pki.LdapSettings;
import com.cisco.pdm.pdmdata.config.TelnetTimeout;
import com.cisco.pdm.pdmdata.config.UrlFilterConfig;
import com.cisco.pdm.pdmdata.ospf.DefaultInformation;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribute;
import com.cisco.pdm.pdmdata.ospf.PrefixListEntry;
import com.cisco.pdm.pdmdata.ospf.SummaryAddress;

/**
 * Message and error strings of the PDM GUI, kept as static constants,
 * plus helpers that build field-specific messages.
 */
public class MessageStrings {

    /**
     * Counts above this value use the plural "characters".
     */
    public static final int minimumCount = 1;

    /**
     * withDefaultMessage uses this value's length as the threshold for showing a default. A
     * default no longer than it gets no suffix, so changing this text changes which defaults
     * appear.
     */
    public static final String blankValue = "";

    /**
     * Built only from literals, so this is a compile-time constant and gets copied into every
     * class that reads it. Changing the text requires recompiling those classes, not just this
     * one. The trailing space separates this sentence from any text appended after it.
     */
    public static final String invalidIpAddressMessage = "IP Address is not valid. ";

    public static final String invalidNetmaskMessage = "Netmask is not valid. ";

    public static final String invalidNetworkAddressMessage = "The Network address is not valid.";

    public static final String addressMaskMismatchMessage = "The address mask does not match the IP address. \n"
            + "To specify a host, use address mask 255.255.255.255. "
            + "To specify a network, for example 192.168.0.0/16, use address mask 255.255.0.0.";

    /**
     * This message template is used when an Address mask does not match
     * the address entered. Two arguments are required.
     * The {0} should be the mask field name and
     * the {1} should be the address field name.
     */
    public static final String maskMismatchTemplateMessage = "The {0} does not match the {1}. \n"
            + "To specify a host, use address mask 255.255.255.255. "
            + "To specify a network, for example 192.168.0.0/16, " + "use address mask 255.255.0.0.";

    public static final String addressMaskAllHostsMessage = "The address mask does not match the IP address. "
            + "To specify all hosts on the designated interface, "
            + "use IP address 0.0.0.0 and address mask 0.0.0.0.";

    public static final String broadcastMaskInvalidMessage = "255.255.255.255 is not a valid subnet mask for an interface. "
            + "The IP address and subnet mask are usually provided by your ISP or network administrator. "
            + "Please contact them for the correct values.";

    public static final String noEncryptionKeyMessage = "Since no encryption key was entered, the unencrypted mode will be used. ";

    public static final String outsideLowSecurityMessage = "The 'outside' interface has a low security level (0).";

    /**
     * The range 1 to 127 is literal text. Keep it in step with whatever limit the key field
     * enforces.
     */
    public static final String keyLengthMessage = "The Key needs to be between 1 and 127 characters in length.";

    /**
     * Suffix placed after the text naming the value that is checked.
     */
    public static final String notNumericFormatMessage = " not in the right numerical format.";

    /**
     * The warning message displayed when user attempts to reconfigure the Management IP Address
     */
    public static final String reconfigureManagementIpWarning = "Reconfiguring the Management IP Address results in the current " + FirewallUtils.getProductName() + " session to the " + FirewallUtils.getPlatformName() + " being invalidated.  This requires you to restart "
                + FirewallUtils.getProductName() + ".\nDo you want to continue?";

    /**
     * The warning message displayed when user attempts to reconfigure the Management IP Address
     */
    public static final String reconfigureManagementIpFinishWarning = "Reconfiguring the Management IP Address results in the current " + FirewallUtils.getProductName() + " session to the " + FirewallUtils.getPlatformName() + " being invalidated after clicking Finish.\nDo you want to continue?";

    /**
     * The warning message displayed when user attempts to disable the Management Interface or reconfigure its IP Address
     */
    public static final String disableInterfaceWarning = "Disabling this interface and/or reconfiguring the IP Address of this interface results in the current " + FirewallUtils.getProductName() + " session to the " + FirewallUtils.getPlatformName() + " being invalidated after clicking Finish in the wizard.\nDo you want to continue?";

    /**
     * The warning message displayed when user attempts to disable the HTTP server
     */
    public static final String disableHttpServerWarning = "Disabling HTTP server results in the current " + FirewallUtils.getProductName() + " session to the " + FirewallUtils.getPlatformName() + " being invalidated after clicking Finish.\nDo you want to continue?";

    /**
     * Contains an embedded line break followed by a blank line. The button name in the text must
     * match the wizard's Back button.
     */
    public static final String noInterfaceConfiguredMessage = "Unable to add or edit an administrative session host "
            + "or network because no interface is configured.  \n"
            + "Please click Back button to go to Interface Configuration page to first add the interface(s) on which "
            + "administrative session host(s) or network(s) reside.";

    public static final String aaaServerGroupInUseMessage = "You have AAA rules that are using this AAA server group. "
            + "Please remove all of these rules before removing this AAA server group.";

    public static final String aaaLastServerInUseMessage = "You have AAA rules that are using this AAA server group. "
            + "Please remove all of these rules before removing the last AAA server from this group.";

    /**
     * Lists the three reserved group names as literal text; LOCAL is also named in
     * localAaaGroupAuthOnlyMessage.
     */
    public static final String defaultAaaGroupDeleteMessage = "You are not allowed to delete the default AAA server "
            + "groups named TACACS+, RADIUS or LOCAL. ";

    public static final String duplicateServerGroupMessage = "You already have a server group of the same name. "
            + "Please enter a different name. ";

    public static final String zeroAddressServerMessage = "You cannot have an IP address of \"0.0.0.0\" for your server. ";

    public static final String serverGroupNameEmptyMessage = "Server Group Name cannot be empty.";

    public static final String serverGroupSpacesMessage = "Spaces are not allowed in the Server Group.";

    /**
     * The limit of 16 characters is literal text, separate from any check that enforces it.
     */
    public static final String serverGroupLengthMessage = "The Server Group must be no longer than 16 characters.";

    /**
     * Names the reserved group LOCAL, matching the list in defaultAaaGroupDeleteMessage.
     */
    public static final String localAaaGroupAuthOnlyMessage = "The AAA server group \"LOCAL\" can be used "
            + "for authentication only.";

    public static final String keySpacesMessage = "Spaces are not allowed in the key.";

    public static final String secureHttpNoAuthMessage = "You have 'Enable Secure HTTP' checked, but there is no HTTP "
            + "authentication configured in the AAA rules.  Therefore, this configuration will have no effect.";

    /**
     * The valid range is 1 to 128, and the text also says a disabled feature has no limit.
     */
    public static final String aaaProxyLimitMessage = "The AAA proxy limit must be a number between 1 and 128.  "
            + "If this feature is disabled, no limit is imposed.";

    /**
     * Ends in a question, so it is meant for a yes/no prompt rather than a plain error.
     */
    public static final String aaaPromptBlankMessage = "The prompt the user gets when he/she enters a session that "
            + "is authenticated by a AAA Server is blank. Do you want to continue?";

    public static final String aaaAcceptMessageBlank = "The message the user gets when he/she is accepted into a "
            + "session that is authenticated by a AAA Server is blank. Do you want to continue?";

    public static final String aaaRejectMessageBlank = "The message the user gets when he/she is rejected from a "
            + "session that is authenticated by a AAA Server is blank. Do you want to continue?";

    /**
     * Same sentence as hostNameFormatMessage apart from "name" versus "Name". Edit both together
     * so the wording stays the same.
     */
    public static final String hostNameRuleMessage = "Host name must start and end with a letter or digit, "
            + "and have as interior characters only letters, digits, or a hyphen.";

    public static final String hostNameFormatMessage = "Host Name must start and end with a letter or digit, "
            + "and have as interior characters only letters, digits, or a hyphen.";

    /**
     * Rule text for domain names: letters, digits, '.' and '-', with each dot-separated section
     * starting and ending with a letter or digit.
     */
    public static final String domainNameInvalidMessage = "The Domain Name is not valid.\n"
            + "The Domain Name can contain only letters, digits, and the characters '.' or '-'.  "
            + "It can consist of multiple sections, each separated by a '.'.  "
            + "Each section must start and end with a letter or digit.";

    /**
     * Not a compile-time constant because of the method call. It is built once, in declaration
     * order, when the class initializes, and callers read the stored value at run time. If
     * getProductName() throws here, the whole class fails to initialize. The quoted default domain
     * is fixed text and is not read from any setting.
     */
    public static final String domainNameBlankMessage = "The Domain Name is blank.  "
            + FirewallUtils.getProductName() + " will reset default Domain Name as \""
            + "default.domain.invalid" + "\".";

    public static final String localDatabaseEmptyMessage = "The local database is empty.  To configure user names "
            + "and passwords for this database, go to the Configuration > Properties > Device Administration > "
            + "User Accounts screen.";

    public static final String localDatabaseEmptyContinueMessage = "The local database is empty of user names and "
            + "passwords.  Do you want to continue?";

    public static final String localDatabaseInUseMessage = "The local database is about to be emptied but is still "
            + "being used for authentication.  Do you want to continue?";

    /**
     * Only levels 0 to 14 can have their passwords removed. Level 15 is named so the user knows
     * why 'enable_15' is refused.
     */
    public static final String enable15DeleteMessage = "Unable to delete the entry "
            + "'enable_15'.  Passwords can only be removed for levels 0 to 14.";

    /**
     * {0} is the minimum and {1} the maximum length. This class does not substitute them; the
     * caller fills both in.
     */
    public static final String usernameLengthMessage = "The Username should contain between {0} and {1} characters.";

    public static final String usernameCharsMessage = "The Username cannot contain space or '?' character(s).";

    public static final String usernameExistsMessage = "The Username already exists.";

    /**
     * {0} is the user name and is left for the caller to fill in. The product name is read once at
     * class initialization.
     */
    public static final String vpnUserExistsMessage = "User {0} already exists in your configuration.  "
            + "From the VPN Wizard, you are allowed to add new users only.  "
            + "To maintain the existing user database, go to Configuration > VPN > Remote Access > L2TP/PPTP Client "
            + "in the main " + FirewallUtils.getProductName()
            + " window " + "and click the Manage Users button.";

    public static final String passwordCharsMessage = "The password cannot contain space or '?' character(s).";

    public static final String telnetPasswordConfigMessage = "The Telnet password must have been set in the "
            + "configuration file to be changed in " + FirewallUtils.getProductName() + ". ";

    public static final String enablePasswordConfigMessage = "The Enable password must have been set in the "
            + "configuration file and unencrypted "
            + "to be changed in " + FirewallUtils.getProductName() + ". ";

    public static final String passwordFieldsEmptyMessage = "Please enter a password in the New Password and the "
            + "Confirm New Password fields. ";

    public static final String enablePasswordMismatchMessage = "The Enable passwords do not match. "
            + "Please reenter the passwords. ";

    public static final String telnetPasswordMismatchMessage = "The Telnet passwords do not match. "
            + "Please reenter the passwords. ";

    public static final String passwordLengthRangeMessage = "The password should have no less 3 characters and no more "
            + "than 32 characters. "
            + "Please enter the password again.";

    /**
     * The cap of 16 characters is literal text.
     */
    public static final String passwordMaxLengthMessage = "The password should have no more than 16 characters. "
            + "Please enter the password again.";

    public static final String oldEnablePasswordMismatchMessage = "The Old Enable Password does not match the "
            + "current Enable password on the " + FirewallUtils.getPlatformName()
            + ".  Please try again.";

    /**
     * The product name appears twice, and both are read at class initialization.
     */
    public static final String enablePasswordUnreachableMessage = FirewallUtils.getProductName()
            + " is unable to contact the " + FirewallUtils.getPlatformName()
            + " to obtain the old Enable password.  Please close all browser windows and restart " + FirewallUtils.getProductName() + ".";

    public static final String oldTelnetPasswordMismatchMessage = "The Old Telnet Password does not match the current "
            + "Telnet password on the " + FirewallUtils.getPlatformName()
            + ".  Please try again.";

    /**
     * Mirrors enablePasswordUnreachableMessage word for word, except it says Telnet instead of
     * Enable.
     */
    public static final String telnetPasswordUnreachableMessage = FirewallUtils.getProductName()
            + " is unable to contact the " + FirewallUtils.getPlatformName()
            + " to obtain the old Telnet password.  Please close all browser windows and restart " + FirewallUtils.getProductName() + ".";

    public static final String blankPasswordRiskMessage = "The new password is blank. "
            + "This is a high security risk. Do you want to proceed?";

    /**
     * 0 is the lowest level, the value outsideLowSecurityMessage calls low, and 100 is the
     * highest.
     */
    public static final String securityLevelRangeMessage = "The security level must be between 0 and 100.";

    /**
     * Warning message shown when the security level of an interface is changed.
     */
    public static final String securityLevelChangeWarning = "Changing an interface's security level may cause your "
            + FirewallUtils.getPlatformName()
            + " configuration to become invalid, causing the "
            + FirewallUtils.getPlatformName()
            + " to drop legal traffic or allow illegal traffic to pass through. "
            + "Do you still wish to proceed?";

    /**
     * Warning message shown when the name of the default outside or inside interface is changed.
     */
    public static final String outsideInsideRenameWarning = "Changing the names of the default outside or inside "
            + "interface may cause a variety of problems. Do you still wish to proceed?";

    /**
     * Warning message displayed when multiple logical interfaces are configured on a single hardware port
     * and the user is attempting to edit an interface property that will affect all logical interfaces.
     */
    public static final String multipleLogicalInterfacesWarning = "There are multiple logical interfaces configured "
            + "on this hardware port. Changes you are about to make will affect all those logical interfaces. "
            + "Do you still wish to proceed?";

    /**
     * Expects the network in address/prefix-length form.
     */
    public static final String filteredNetworkInvalidMessage = "Please enter a valid IP Address/length "
            + "for the Filtered Network.";

    /**
     * The upper bound comes from PrefixListEntry.getMaxSeq(), read once at class initialization. A
     * later change in that value does not reach this text.
     */
    public static final String sequenceNumberRangeMessage = "Sequence Number must be between 1 and "
            + PrefixListEntry.MAX_SEQUENCE;

    /**
     * The text states three rules: every length is above 0, the mask length is below both range
     * ends, and lower ≤ upper. Example: a /16 network with lower 24 and upper 28 passes. Lower 28
     * with upper 24 fails, and so does a mask length of 24 with lower 24.
     */
    public static final String maskLengthRangeMessage = "The Mask length in the Filtered Network, Lower Range and "
            + "Upper Range must have integer values "
            + "greater than 0. The Mask length must be less than the Lower Range and the Upper Range. "
            + "Also, the Lower Range must be less than or equal to the Upper Range. ";

    public static final String ospfProcessSelectMessage = "Please enable an OSPF Process or select one from drop-down "
            + "list.";

    public static final String ospfAreaSelectMessage = "Please create an OSPF Area or select one from drop-down list.";

    /**
     * The maximum tag comes from SummaryAddress.getMaxTag() and is fixed when this class
     * initializes.
     */
    public static final String ospfTagRangeMessage = "Tag must be in the range of 0 to "
            + SummaryAddress.getMaxTag() + ".";

    /**
     * The maximum metric comes from DefaultInformation.getMaxMetric() at class initialization.
     * ospfMetricValueMessage uses the same source.
     */
    public static final String ospfMetricRangeMessage = "Metric must be in the range of 0 to "
            + DefaultInformation.getMaxMetric() + ".";

    /**
     * Uses OspfRedistribute.getMaxMetric(), not the DefaultInformation bound, so the two metric
     * messages can show different maxima.
     */
    public static final String ospfRedistributeMetricMessage = "Metric must be in the range of 0 to "
            + OspfRedistribute.getMaxMetric() + ".";

    /**
     * Only metric types 1 and 2 are accepted.
     */
    public static final String metricTypeRangeMessage = "Metric type must be in the range of 1 to 2.";

    public static final String redistributionExistsMessage = "Redistribution has already been defined for the "
            + "selected protocol. Please select another protocol.";

    public static final String ospfNotEnabledMessage = "OSPF is not enabled on this device. "
            + "Please enable at least one OSPF Process from 'OSPF Setup'.";

    /**
     * Adds to ospfNotEnabledMessage that an interface must be non-broadcast before static
     * neighbors can be added.
     */
    public static final String ospfNotEnabledBroadcastMessage = "OSPF is not enabled on this device. "
            + "Please enable at least one OSPF Process from 'OSPF Setup'. "
            + "By default the ethernet interfaces are set to broadcast. "
            + "Interface with OSPF enabled must be set to non-broadcast before adding any static neighbors.";

    public static final String ospfNotEnabledInstancesMessage = "OSPF is not enabled on this device. "
            + "Please enable at least one OSPF Process from 'Process Instances'.";

    public static final String ospfNoAreaMessage = "No Area has been defined for OSPF process. "
            + "Configure the Area properties and Area Networks for OSPF Process from 'OSPF Setup'.";

    /**
     * Same bound source as ospfMetricRangeMessage. The trailing line break lets
     * defaultOspfMetricMessage follow on its own line.
     */
    public static final String ospfMetricValueMessage = "The OSPF Metric Value must be between 0 and "
            + DefaultInformation.getMaxMetric() + ".\n";

    /**
     * Ends with a line break so it can be joined after ospfMetricValueMessage.
     */
    public static final String defaultOspfMetricMessage = "The default OSPF Metric Value is 1.\n";

    /**
     * The range 0 to 255 fits in one unsigned byte.
     */
    public static final String adminDistanceRangeMessage = "Administrative Distance should be between 0 and 255.";

    public static final String destinationSourceSameMessage = "Destination interface can not be same as source "
            + "interface.";

    /**
     * The range is 0 to 2000, so zero groups is allowed.
     */
    public static final String maxGroupsRangeMessage = "Max Groups must be in the range of 0 to 2000.";

    public static final String multicastInterfaceEnabledMessage = "The interface should be enabled before editing the "
            + "multicast properties. "
            + "Please enable the interface from the interface panel.";

    public static final String multicastNotEnabledIgmpMessage = "Multicast is not enabled on your "
            + FirewallUtils.getPlatformName() + ". "
            + "Enable multicast from the 'Multicast' Panel and "
            + "then edit the IGMP Protocol properties.";

    public static final String multicastNotEnabledAccessGroupMessage = "Multicast is not enabled on your "
            + FirewallUtils.getPlatformName() + ". "
            + "Enable multicast from the 'Multilticast' Panel and "
            + "then add the IGMP Access Group.";

    public static final String multicastNotEnabledJoinGroupMessage = "Multicast is not enabled on your "
            + FirewallUtils.getPlatformName() + ". "
            + "Enable multicast from the 'Multilticast' Panel and "
            + "then add the IGMP Join Group.";

    /**
     * AppContext.getDevice() is called while this class initializes. A device must be available
     * the first time any member of MessageStrings is touched. If the call returns null, class
     * initialization fails, and every later access to this class throws NoClassDefFoundError. The
     * device type name is captured once, so a device change afterwards does not update this text.
     */
    public static final String multicastRoutingNotEnabledMessage = "Multicast routing is not enabled on your "
            + AppContext.getDevice().getPlatformName() + ".  Do you want to enable it now?";

    public static final String entryAlreadyExistsMessage =
            "The entry you are trying to create already exists.";

    /**
     * {0} is the interface name. The text says the configuration can still be saved, so the prompt
     * lets the user go on.
     */
    public static final String multicastManagementInterfaceMessage = "Interface {0} does not allow "
            + "multicast data flow because it is configured as management interface. \n "
            + "However this configuration can be saved. Do you want to continue?";

    /**
     * The default of 125 lies inside 1 to 3600.
     */
    public static final String igmpQueryIntervalMessage = "Query Interval should be between 1 and 3600. \n"
            + "The default value is 125.";

    /**
     * The default of 10 lies inside 1 to 12.
     */
    public static final String igmpResponseTimeMessage = "Response Time should be between 1 and 12. \n"
            + "The default value is 10.";

    public static final String igmpQueryTimeoutMessage = "Query Timeout should be between 60 and 300. \n"
            + "The default value is 255.";

    /**
     * The default of 500 equals the upper bound.
     */
    public static final String igmpGroupLimitMessage = "Group Limit should be between 1 and 500. \n"
            + "The default value is 500.";

    public static final String igmpForwardInterfaceMessage = "The IGMP Forward Interface should be different from "
            + "the interface being configured.";

    public static final String multicastGroupAddressInvalidMessage = "Multicast Group IP Address is not valid. "
            + "It must be in the range of 224.x.x.x to 239.x.x.x.";

    /**
     * Same multicast range as multicastGroupAddressInvalidMessage, worded as a requirement only.
     */
    public static final String multicastGroupAddressRangeMessage = "Multicast Group Address must be in the range of "
            + "224.x.x.x to 239.x.x.x.";

    public static final String igmpNotEnabledMessage = "IGMP is not enabled on the selected interface. "
            + "Do you want to enable it now?";

    /**
     * The default of 30 lies inside 1 to 3600.
     */
    public static final String pimHelloIntervalMessage = "Hello Interval should be between 1 and 3600. \n"
            + "The default value is 30.";

    /**
     * The default of 60 lies inside 10 to 600.
     */
    public static final String pimJoinPruneIntervalMessage = "Join-Prune Interval should be between 10 and 600. \n"
            + "The default value is 60.";

    /**
     * The upper bound 4294967295 equals 2^32 − 1 and does not fit in an int. A check against this
     * range needs long arithmetic. The stated default of 1 lies inside the range.
     */
    public static final String pimDrPriorityMessage = "DR Priority should be between 0 and 4294967295. \n"
            + "The default value is 1.";

    public static final String multicastGroupEntryRequiredMessage = "To configure the selected option at least one "
            + "Multicast Group entry must be specified.";

    public static final String multicastGroupZeroOrRangeInvalidMessage = "Multicast Group IP Address is not valid. "
            + "It must either be 0.0.0.0 or in the range of 224.x.x.x to 239.x.x.x.";

    /**
     * Same rule as multicastGroupZeroOrRangeInvalidMessage without the "not valid" lead-in.
     */
    public static final String multicastGroupZeroOrRangeMessage = "Multicast Group IP Address must either be 0.0.0.0 "
            + "or in the range of 224.x.x.x to 239.x.x.x.";

    public static final String multicastNetmaskGroupMessage = "Netmask does not match the Group IP address. \n"
            + "To specify a host, use netmask 255.255.255.255. "
            + "To specify a network, for example 224.5.0.0/16, use netmask 255.255.0.0.";

    /**
     * A source must fall outside the 224–239 multicast block.
     */
    public static final String multicastSourceRangeMessage = "Source IP address must be outside of the multicast "
            + "IP address range, "
            + "224.x.x.x to 239.x.x.x.";

    /**
     * The upper bound comes from TelnetTimeout.getMaxTimeout(), read once at class initialization.
     * The SSH limit in sshIdleTimeMessage is a fixed 60.
     */
    public static final String telnetIdleTimeMessage = "The Telnet idle time must be between 1 and "
            + TelnetTimeout.getMaxTimeout() + " minutes.";

    public static final String sshIdleTimeMessage = "The SSH idle time must be between 1 and 60 minutes.";

    public static final String arpTimeoutMessage = "The arp timeout must be between 60 and 4294967 seconds.";

    /**
     * Warning message shown when the "shutdown" option of an interface is enabled.
     */
    public static final String shutdownInterfaceWarning = "No traffic will be allowed through a shutdown interface."
            + "  Also, no configuration changes will be reflected in the " + FirewallUtils.getProductName()
            + " Interfaces panel for shutdown interfaces.  Do you want to continue?";

    /**
     * The range is 5 to 720 minutes, which is 5 minutes to 12 hours.
     */
    public static final String macAgingTimeoutMessage = "The mac address dynamic entry aging timeout must be "
            + "between 5 and 720 minutes. ";

    /**
     * The poll time is bounded at 3 to 15 seconds.
     */
    public static final String failoverPollTimeMessage = "The Failover Poll Time must be between 3 and 15 seconds.";

    /**
     * auto and 1000auto are the two speed settings excluded for failover.
     */
    public static final String failoverSpeedMessage = "The interface speed setting must be other than auto or 1000auto "
            + "to be used for failover.";

    public static final String statefulFailoverSpeedMessage = "The speed setting for the stateful failover interface "
            + "must be 100full or more. ";

    /**
     * Ends with a colon because the names of the offending interfaces are expected to follow.
     */
    public static final String failoverInterfaceSpeedMessage = "For failover to work, an interface speed setting must "
            + "be other than auto or 1000auto.  "
            + "Please fix the settings of the following interface(s) before enabling failover:";

    /**
     * Warning message shown when failover is about to be disabled.
     */
    public static final String disableFailoverWarning = "If you disable failover, you will lose all of the settings "
            + "on this screen.  Do you want to continue?";

    public static final String disableStatefulFailoverMessage = "Disabling stateful failover will also turn off HTTP "
            + "replication. ";

    public static final String primarySmtpPromptMessage = "Please enter the IP Address of Primary SMTP server";

    public static final String primarySmtpInvalidMessage = "Primary SMTP Server IP Address is not valid. ";

    public static final String secondarySmtpInvalidMessage = "Secondary SMTP Server IP Address is not valid. ";

    /**
     * The text allows the secondary server to be left blank.
     */
    public static final String sameSmtpServersMessage = "The Primary and Secondary server IP addresses are same.  "
            + "Please enter a different IP address for the secondary server or leave it blank.";

    public static final String httpMapNameEmptyMessage = "HTTP Map Name cannot be empty.";

    public static final String httpMapExistsMessage = "HTTP Map {0} already exists.";

    public static final String httpMapNameSpacesMessage = "HTTP Map Name cannot contain spaces.";

    /**
     * Same 63-character cap as ftpMapLengthMessage.
     */
    public static final String httpMapNameLengthMessage = "HTTP Map Name cannot contain more than 63 characters.";

    public static final String contentTypeActionMessage = "Select an action for Content-type Verification.";

    public static final String maxUriLengthEmptyMessage = "Maximum bytes for Maximum URI Length inspection "
            + "cannot be empty.";

    /**
     * 65535 is the largest unsigned 16-bit value.
     */
    public static final String maxUriLengthRangeMessage = "Maximum bytes for Maximum URI Length inspection "
            + "must be in the range of 1 to 65535.";

    public static final String uriLengthActionMessage = "Select an action for URI Length inspection.";

    public static final String maxHeaderRequestRangeMessage = "Request bytes for Maximum Header Length inspection "
            + "must be in the range of 1 to 65535.";

    public static final String maxHeaderResponseRangeMessage = "Response bytes for Maximum Header Length inspection "
            + "must be in the range of 1 to 65535.";

    public static final String maxHeaderEitherMessage = "Either or both of Request bytes and Response bytes have to be "
            + "specified for Maximum Header Length inspection.";

    public static final String maxHeaderActionMessage = "Select an action for Maximum Header Length inspection.";

    public static final String bodyMinRangeMessage = "Minimum bytes for Body Length inspection must be in the range "
            + "of 1 to 65535.";

    /**
     * The upper bound of 50000000 is far above the 65535 used for the minimum, but it still fits
     * in an int.
     */
    public static final String bodyMaxRangeMessage = "Maximum bytes for Body Length inspection must be in the range "
            + "of 1 to 50000000.";

    public static final String bodyEitherMessage = "Either or both of Minimum bytes and Maximum bytes have to be "
            + "specified for Body Length inspection.";

    /**
     * The rule is maximum ≥ minimum, so equal values pass.
     */
    public static final String bodyMaxLessThanMinMessage = "Maximum bytes for Body Length inspection cannot be less "
            + "than Minimum bytes.";

    public static final String bodyActionMessage = "Select an action for Body Length inspection.";

    public static final String ftpMapNameEmptyMessage = "FTP Map Name cannot be empty.";

    public static final String ftpMapExistsMessage = "FTP Map {0} already exists.";

    public static final String ftpMapSpacesMessage = "FTP Map Name cannot contain spaces.";

    public static final String ftpMapLengthMessage = "FTP Map Name cannot contain more than 63 characters.";

    public static final String snmpPollTrapMessage = "An SNMP Server Poll/Trap function must be specified.";

    public static final String snmpNonInsideWarning = "Sending SNMP traps to a non-inside interface may be insecure. "
            + "Do you want to continue?";

    public static final String hostIpDuplicateMessage = "Another host has the same IP address on the same interface. "
            + "Please make another selection. ";

    public static final String syslogTrapsLevelDisabledMessage = "You have \"Enable syslog traps\" enabled, "
            + "but the level is disabled. "
            + "No messages will be sent based on this configuration. Do you want to continue?";

    public static final String syslogTrapsDisabledLevelMessage = " You have \"Enable syslog traps\" disabled, "
            + "but a level is specified. "
            + "No messages will be sent based on this configuration. Do you want to continue?";

    /**
     * The range is 48 to 65535 bytes, with 65535 as the 16-bit ceiling.
     */
    public static final String tcpSegmentSizeRangeMessage = "TCP segment size must be between 48 and 65535 bytes.";

    /**
     * Counterpart of minTcpSegmentGreaterMessage; pick by which field the user just changed.
     */
    public static final String maxTcpSegmentLessMessage = "The maximum TCP segment size specified is less than the minimum segment size.  "
            + "Please specify a maximum TCP segment size which is greater than the miminum segment size.";

    /**
     * Counterpart of maxTcpSegmentLessMessage for an edit to the minimum field.
     */
    public static final String minTcpSegmentGreaterMessage = "The minimum TCP segment size specified is greater than the "
            + "maximum segment size.  "
            + "Please specify a minimum TCP segment size which is less than the maximum segment size.";

    public static final String noUrlServerMessage = "No URL Server has been defined."
            + "Please configure an URL Server before enabling this feature.";

    public static final String urlBufferingMessage = "URL Buffering is enabled."
            + "Please disable this feature before removing the last URL server.";

    public static final String longUrlRemoveLastServerMessage = "The Long URL feature is enabled."
            + "Please disable this feature before removing the last URL server.";

    public static final String urlVendorSwitchWarning = "Switching between URL vendors will drop all the previously "
            + "specified URL servers. Do you want to continue?";

    public static final String urlVendorSwitchRulesMessage = "You have URL filter rules in your current configuration. "
            + "Please remove all of these rules before switching between URL vendors. "
            + "Switching between URL vendors will drop all the previously specified URL servers.";

    public static final String n2h2HttpsFtpRulesMessage = "You have HTTPS and/or FTP filter rules defined in "
            + "Configuration > Security Policy > Filter Rules.  "
            + "HTTPS and FTP filtering is not supported with N2H2 servers. "
            + "Please remove these rules before adding N2H2 servers.";

    public static final String urlRemoveLastRulesMessage = "You have URL filter rules in your current configuration. "
            + "Please remove all of these rules before removing the last URL server.";

    public static final String urlEditFirstRulesMessage = "You have URL filter rules in your current configuration. "
            + "Please remove all of these rules before editing the first URL server.";

    public static final String urlInsertFirstRulesMessage = "You have URL filter rules in your current configuration. "
            + "Please remove all of these rules before inserting a new URL server before the first URL server.";

    public static final String urlRemoveFirstRulesMessage = "You have URL filter rules in your current configuration. "
            + "Please apply your changes to add new URL servers before removing the first URL server.";

    public static final String urlTypeChangeMessage = "By changing the URL server type you have deleted all the "
            + "previously configured URL servers. You have URL filter rules in your configuration "
            + "which require a URL server to be defined.  "
            + "Please define a URL server for the selected URL type or remove all the filter rules before "
            + "deleting all the URL servers.";

    /**
     * Both bounds come from UrlFilterConfig getters and are fixed when this class initializes.
     */
    public static final String urlTimeoutRangeMessage = "The timeout value should be between "
            + UrlFilterConfig.getMinTimeout() + " and " + UrlFilterConfig.getMaxTimeout() + " seconds.";

    /**
     * Reads UrlFilterConfig.minCustomValue and maxCustomValue. Unless they are compile-time
     * constants, this starts UrlFilterConfig's initialization first.
     */
    public static final String urlTcpConnectionsRangeMessage = "The TCP connections value should be between "
            + UrlFilterConfig.minCustomValue + " and "
            + UrlFilterConfig.maxCustomValue + " connections.";

    public static final String urlCacheSizeRangeMessage = "The cache size should be between 1 and 128.";

    /**
     * The range is 1 to 128. The 1-to-16 variant exists as a separate constant for the smaller
     * limit.
     */
    public static final String urlBlocksRange128Message = "The number of blocks should be between 1 and 128.";

    public static final String urlBlocksRange16Message = "The number of blocks should be between 1 and 16.";

    public static final String urlDuplicateIpMessage = "You cannot configure two URL servers with the same IP address.";

    public static final String longUrlMaxSizeRangeMessage = "The Maximum Long URL Size should be between 2 and 4.";

    /**
     * The range is 2 to 10240. The 512 variant exists as a separate constant for the smaller
     * limit.
     */
    public static final String longUrlMemoryRange10240Message = "The Memory Allocated for Long URL Size should be "
            + "between 2 and 10240.";

    public static final String longUrlMemoryRange512Message = "The Memory Allocated for Long URL Size should be "
            + "between 2 and 512.";

    /**
     * Memory must be strictly greater than the maximum size, so equal values fail.
     */
    public static final String longUrlMemoryGreaterMessage = "The Memory Allocated for Long URL should be greater "
            + "than the Maximum Long URL Size.";

    public static final String longUrlN2h2Message = "The Long URL feature is not supported with N2H2 servers. "
            + "Please disable the Long URL feature in the advanced screen before adding N2H2 servers.";

    public static final String longUrlN2h2SwitchMessage = "The Long URL feature is not supported with N2H2 servers. "
            + "Please switch to Websense before enabling the Long URL feature.";

    public static final String n2h2PortChangeRulesMessage = "You have URL filter rules in your current configuration. "
            + "Please remove all of these rules before changing the N2H2 port. "
            + "Changing the port will reset the port on all N2H2 servers.";

    public static final String longUrlUdpWebsenseMessage = "The Long URL feature is not supported with UDP servers. "
            + "Please disable the Long URL feature in the advanced screen before adding Websense servers with "
            + "UDP protocol.";

    public static final String longUrlUdpRemoveMessage = "The Long URL feature is not supported with UDP servers. "
            + "Please remove the Websense server using UDP protocol before enabling the Long URL feature.";

    public static final String serverValidAddressMessage = "Server should have a valid IP Address or hostname that "
            + "has been defined.";

    public static final String pathRequiredMessage = "Please enter a value for the Path.";

    /**
     * The path must begin with '/', so "/" itself meets this rule.
     */
    public static final String pathFirstSlashMessage = "The first character in the Path field must be '/'.";

    public static final String userNameRequiredMessage = "Please enter a value for the User Name.";

    public static final String timeoutPeriodRangeMessage = "Timeout Period should be between 1 and 35791.";

    /**
     * Ports 1 to 65535, so 0 is excluded.
     */
    public static final String portRangeMessage = "Port should be between 1 and 65535.";

    public static final String pollPeriodRangeMessage = "Poll Period should be between 1 and 35791.";

    public static final String retryPeriodRangeMessage = "Retry Period should be between 1 and 35791.";

    /**
     * 4294967295 is 2^32 − 1, above Integer.MAX_VALUE (2147483647). A value checked against this
     * range must be parsed as a long or wider, not as an int.
     */
    public static final String retryCountRangeMessage = "Retry Count should be between 0 and 4294967295.";

    /**
     * The 5 in this text must match the value the retry period is actually set to when Retry Count
     * is 0.
     */
    public static final String retryPeriodResetMessage = "The Retry Period will be reset back to 5 because "
            + "the Retry Count is 0.";

    public static final String autoUpdateDeviceIdMessage = "Please enter the User Input for the Auto Update Device ID.";

    /**
     * Ends in a question with a trailing space, like the other confirmation prompts.
     */
    public static final String syslogNonInsideWarning =
            "Sending syslogs to a non-inside interface may be insecure. Do you want to continue? ";

    public static final String bufferSizeMinMessage = "The buffer size must be at least 0. ";

    /**
     * The text describes one port, 1470, as allowed outside the 1025–65535 band. Every other value
     * from 1 to 1024 is excluded. Example: 1470 and 1025 fit, and 1024 does not.
     */
    public static final String tcpPortRangeMessage = "The port number for TCP must be either 1470 or "
            + "between 1025 and 65535. ";

    /**
     * Same shape as the TCP rule, but the single allowed port below 1025 is 514. Example: 514 and
     * 1025 fit, while 1470 and 1024 do not.
     */
    public static final String udpPortRangeMessage = "The port number for UDP must be either 514 or "
            + "between 1025 and 65535. ";

    public static final String loggingQueueMinMessage = "The logging queue buffer size must be at least 1. "
            + "Setting the value to zero indicates unlimited messages are permitted to be queued before processed.";

    public static final String syslogIdNumberMessage = "Syslog ID must be a valid number. ";

    /**
     * The platform name is read once at class initialization.
     */
    public static final String unappliedChangesMessage = "There were changes made to the configuration on the panel you are leaving that have not yet been applied to the "
            + FirewallUtils.getPlatformName()
            + ". Please apply or discard these changes before proceeding further.";

    /**
     * The warning message displayed when user attempts to disable the HTTP server
     */
    public static final String disableHttpSessionMessage = "Disabling the HTTP server will cause the current "
            + FirewallUtils.getProductName()
            + " session to be disconnected after clicking Finish.  It will also prevent anyone from "
            + "accessing the firewall or context directly using " + FirewallUtils.getProductName()
            + ".\nDo you want "
            + "to continue?";

    /**
     * The warning message displayed when user attempts to remove all the items from the list of allowed
     * hosts/networks for HTTP access
     */
    public static final String removeHttpEntriesMessage = "Removing all relevant HTTP entries will cause the current "
            + FirewallUtils.getProductName() + " session to be disconnected after clicking Finish."
            + "\nDo you want to continue?";

    /**
     * The warning message displayed when user attempts to disable the HTTP server in a firewall or context
     */
    public static final String disableHttpAccessMessage = "Disabling the HTTP server in this firewall or context will "
            + "prevent anyone from "
            + "accessing the firewall or context directly using " + FirewallUtils.getProductName()
            + ".\nDo you want "
            + "to continue?";

    /**
     * The warning message displayed when user attempts to delete an HTTP entry
     */
    public static final String deleteHttpEntryMessage = "Deleting this HTTP entry may cause the current "
            + FirewallUtils.getProductName() + " session to be disconnected.\nDo you want to continue?";

    /**
     * Message text warning user that rule was not created due to some input errors.
     */
    public static final String noRuleCreatedMessage = "No rule was created.";

    /**
     * Message text warning user that the rule being created already exists; followed by the rule number.
     */
    public static final String ruleExistsMessage = "The rule you are trying to create already exists or is covered by another rule. Please see rule number ";

    /**
     * Suffix appended after the rule number of the existing rule.
     */
    public static final String ruleGroupSuffixMessage = " in the corresponding rule group.";

    /**
     * Message text warning user that rule cannot be inserted above/below
     * the selected rule because the incoming/outgoing interface in the newly created rule is different than
     * the incoming/outgoing interface in the selected rule.
     */
    public static final String ruleInterfaceGroupingMessage = "rules on "
            + FirewallUtils.getPlatformName()
            + " are grouped by and applied to the incoming (source) or "
            + "outgoing (destination) interface. The new rule you specified has a different "
            + "incoming/outgoing interface than the rule you selected as the "
            + "reference point before or after which the new rule is to be inserted.";

    /**
     * Warning text to be shown in case AuthenticationRule source is edited.
     */
    public static final String authRuleSourceWarning = "This rule enables authentication for host(s)/network(s) which "
            + "you also used in other authorization rule(s). "
            + "Without proper authentication, packets that match authorization rule will be dropped by "
            + FirewallUtils.getPlatformName() + ". Do you really want to modify the source of this authentication rule?";

    /**
     * Warning message that is to be shown when adding/editing a rule with both source interface
     * and destination interface being same.
     */
    public static final String sameInterfaceRuleMessage = "A rule cannot use the same interface as both the source "
            + "and the destination.  Please select a different interface for either the source or the destination.";

    /**
     * sameInterfaceRuleMessage extended with a hint on VPN peers
     */
    public static final String sameInterfaceVpnRuleMessage = sameInterfaceRuleMessage
            + "\nYou can enable communication between VPN peers connected to the same interface by"
            + " enabling checkbox in Configuration > VPN > General > VPN System Options.";

    /**
     * The alternative message
     */
    public static final String accessListAlternativeMessage = " An alternative would be to convert your configuration "
            + "to use the \"access-list\" and \"access-group\" commands. "
            + "Please refer to your " + FirewallUtils.getPlatformName()
            + " Configuration Guide for details on how to use these alternative commands.";

    /**
     * The IPSec Tunnel Policy Message
     */
    public static final String ipsecTunnelPolicyMessage = " It is required to have at least one IPSec rule using a tunnel "
            + "policy. Applying an unused tunnel policy to an interface would "
            + "cause the " + FirewallUtils.getPlatformName()
            + " to drop non-IPSec packets "
            + "arriving on that interface.";

    /**
     * Username prompt
     */
    public static final String usernamePromptMessage = "Please enter a username.";

    /**
     * Password prompt
     */
    public static final String passwordPromptMessage = "Please enter a password.";

    /**
     * Passwords don't match
     */
    public static final String passwordsNoMatchMessage = "The passwords do not match.  Please reenter your passwords.";

    /**
     * Advising to use group 5 in IKE negotiations that involve AES
     */
    public static final String dhGroup5Message = "Due to the large key sizes provided by AES, it's recommended to "
            + "use Diffie-Hellman group 5 in IKE negotiation.";

    /**
     * The alternative message
     */
    public static final String accessListAlternativeShortMessage = "An alternative would be to convert your "
            + "configuration to use the \"access-list\" commands. "
            + "Please refer to your " + FirewallUtils.getPlatformName()
            + " Configuration Guide for details on how to use "
            + "these alternative commands.";

    /**
     * The MPPE Encryption Strength License warning message
     */
    public static final String mppeLicenseMessage = "Please note that your " + FirewallUtils.getPlatformName()
            + " does not "
            + "have VPN-3DES license which is required for 128 bits MPPE encryption. "
            + "Please select either 40 bits or auto with MPPE encryption.";

    /**
     * Warning text to be shown in case AuthenticationRule
     * is being deleted for Source which is in use elsewhere.
     */
    public static final String authRuleDeleteWarning = "This rule enables authentication for host(s)/network(s) which are "
            + "used in other authorization rule(s). Without proper authentication, packets that match "
            + "authorization rule will be dropped by the " + FirewallUtils.getPlatformName()
            + ". Do you really "
            + "want to delete this authentication rule?";

    /**
     * Warning text to be shown if logging is disabled
     */
    public static final String loggingDisabledMessage = "Logging is disabled.  Syslog message settings will not take "
            + "affect unless logging is enabled.";

    /**
     * Warning text about discarding unapplied changes to syslog messages.
     */
    public static final String syslogDiscardWarning = "The changes you made to syslog messages which weren't applied "
            + "will be discarded when updating the table view.  Do you want to "
            + "continue?";

    /**
     * Limits the name to 1 to 20 characters and lists the excluded characters: space, &, ', ", <,
     * > and ?.
     */
    public static final String stringNameRuleMessage = "A String name must contain 1 to 20 characters and must not "
            + "include spaces, &, ', \", <, >, or ?.";

    /**
     * The EMBLEM vs. DeviceId message
     */
    public static final String emblemDeviceIdMessage = "You have enabled the Acme EMBLEM format, but the device "
            + "ID for syslog messages is also enabled.  "
            + "The device ID will not be included in any EMBLEM formatted syslog message.\n"
            + "To view Syslog device ID settings, click the 'Advanced...' button in the "
            + "Configuration > Properties > Logging > " + "Syslog Setup screen.";

    /**
     * The DeviceId vs. EMBLEM message
     */
    public static final String deviceIdEmblemMessage = "You have enabled the device ID for syslog messages, "
            + "but the Acme EMBLEM format has been enabled for one or more syslog servers.  "
            + "The device ID will not be included in any EMBLEM formatted syslog message.\n"
            + "To view Syslog server EMBLEM settings, go to the "
            + "Configuration > Properties > Logging > " + "Syslog Servers screen.";

    /**
     * Buffer Size range warning message text
     */
    public static final String bufferSizeRangeMessage = "Buffer Size must be in the range of 4096 to 1048576.";

    /**
     * Logging queue size range warning text
     */
    public static final String loggingQueueSizeRangeMessage = FirewallUtils.getProductName()
            + " Logging Queue Size must be in " + "the range of " + 100 + " to "
            + 512 + ".";

    /**
     * {0} is the minimum and {1} the maximum character count; the caller supplies both.
     */
    public static final String pathCharsRangeMessage = "Number of characters for Path should be in the range of {0} "
            + "and {1}.";

    public static final String ipAddressInvalidMessage = "IP Address is invalid.";

    public static final String enteredPasswordsMismatchMessage = "Entered passwords do not match.";

    /**
     * Same placeholder order as pathCharsRangeMessage: {0} is the minimum, {1} the maximum.
     */
    public static final String usernameCharsRangeMessage = "Number of characters for Username should be in the range "
            + "of {0} and {1}.";

    public static final String usernameEmptyMessage = "Username cannot be empty.";

    /**
     * {0} and {1} are the minimum and maximum password lengths, filled in by the caller.
     */
    public static final String passwordCharsRangeMessage = "Number of characters for Password should be in the range "
            + "of {0} and {1}.";

    public static final String passwordEmptyMessage = "Password cannot be empty.";

    public static final String passwordSpacesMessage = "Password cannot contain any spaces.";

    public static final String pathSpacesMessage = "Path cannot contain any spaces.";

    public static final String usernameSpacesMessage = "Username cannot contain any spaces.";

    /**
     * {0} is the upper bound; the lower bound 4 is literal.
     */
    public static final String maxFlashSizeRangeMessage = "Maximum flash size must be be in the range of 4 to {0}.";

    /**
     * {0} is the upper bound; zero free space is allowed.
     */
    public static final String minFreeFlashRangeMessage = "Minimum free flash size must be in the range of 0 to {0}.";

    public static final String emailEmptyMessage = "E-mail address cannot be empty.";

    /**
     * Integer.toString(127) is a method call, so this string is assembled at class initialization
     * rather than folded at compile time. The resulting text reads "must not exceed 127
     * characters."
     */
    public static final String emailLengthMessage = "E-mail address length must not exceed "
            + Integer.toString(127) + " characters.";

    public static final String emailExistsMessage = "Specified e-mail address already exists.";

    /**
     * The warning message to show when a severity is set too low
     */
    public static final String severityEmailWarning = "Setting the severity to a level below Errors will result in a "
            + "large number of syslogs being sent to the e-mail queue.  "
            + "This might overwhelm the e-mail queue, resulting in messages being dropped."
            + "\n\n Do you want to continue?";

    public static final String destEmailInvalidMessage = "Destination E-Mail Address is invalid.";

    public static final String destEmailExistsMessage = "Destination E-Mail Address {0} already exists.";

    public static final String sourceEmailInvalidMessage = "Source E-Mail Address is invalid.";

    public static final String emailMaxCountMessage = "No more than 5 e-mail addresses can be specified.";

    public static final String eventListDeleteMessage = "Event List {0} is used as a filter to a logging destination "
            + "and cannot be deleted.";

    public static final String eventListChangeMessage = "Event List {0} is used as a filter to a logging destination "
            + "and cannot be changed.";

    public static final String eventListFilterRequiredMessage = "Event list must contain at least one filter.";

    public static final String eventListNameEmptyMessage = "Event list name cannot be empty.";

    public static final String eventListExistsMessage = "Event list {0} already exists.";

    public static final String eventListFilterReplaceMessage = "Event list filter with the selected event class "
            + "already exists.  Do you want to replace the severity level of that filter?";

    public static final String eventListFilterExistsMessage = "Event list filter with the selected event class "
            + "and severity already exists.";

    public static final String messageIdInvalidMessage = "Message ID {0} is not a valid Syslog ID.";

    public static final String messageIdFormatMessage = "Message ID string is invalid.  "
            + "Use hyphen to specify a range of syslog IDs, for example, 101001-101010.";

    public static final String messageIdOverlapMessage = "Message ID range overlaps an existing entry.";

    public static final String eventListNameSeverityMessage = "Event list name cannot be the same as a syslog severity "
            + "or be a leading substring of a syslog severity.";

    public static final String eventListNameNumericMessage = "Event list name must start with a non-numeric character.";

    public static final String fileNameEmptyMessage = "File Name cannot be empty.";

    public static final String eventClassSeverityExistsMessage = "Selected event class and severity combination "
            + "already exists in the list.";

    /**
     * Message shown when a filter is set for syslogs sent as SNMP traps
     * while sending them as SNMP traps is not enabled
     */
    public static final String snmpTrapFilterMessage = "You have set the filter for syslogs to be sent as SNMP traps, "
            + "but sending syslogs as SNMP traps has not been enabled. "
            + "Please enable sending syslogs as SNMP traps at "
            + "Configuration > Properties > Device Administration > "
            + "SNMP.";

    /**
     * Message for selecting eventlist from list while adding destination
     */
    public static final String eventListSelectMessage = "An event list must be selected. A new event list can be added "
            + "by clicking on the New button.";

    /**
     * The CLI Commands Generated Message text
     */
    public static final String cliCommandsGeneratedMessage = "The following CLI commands are generated based on the "
            + "changes you made in " + FirewallUtils.getProductName() + ".  To send the commands to the "
            + FirewallUtils.getPlatformName()
            + ", click Send.  To not send the commands and continue making changes in "
            + FirewallUtils.getProductName() + ", click Cancel.";

    /**
     * The CLI Commands Cancel Message text
     */
    public static final String cancelCommandsMessage = "You have cancelled sending certain commands to "
            + FirewallUtils.getPlatformName() + ". "
            + "This will limit "
            + FirewallUtils.getProductName()
            + " functionality.  "
            + "Now you will be NOT be able to access the configuration view in the GUI.  \n\n "
            + "Please click the \"Refresh\" button and complete the configuration changes, "
            + "to enable full PDM functionality.";

    /**
     * The Command results will be shown when commands are sent via cli interface
     */
    public static final String commandResultsMessage = FirewallUtils.getProductName()
            + " received message(s) below when one or more of the commands below were sent to the "
            + FirewallUtils.getPlatformName()
            + ". [OK] means success, [ERROR] means failure, [INFO] means information "
            + "and [WARNING] means warning message received. ";

    /**
     * Displayed when the system does not have enough memory to show the CLI preview.
     */
    public static final String cliMemoryMessage = "Sorry, your system does not have enough memory for "
            + FirewallUtils.getProductName() + " to show \n" + "the CLI commands that it is going to send to the "
            + FirewallUtils.getPlatformName()
            + ". \n" + "You may still choose Send below to send the \n"
                + "commands.\n";

    /**
     * The translation rule required error message
     */
    public static final String translationRuleMessage = "A translation rule which will allow such traffic to traverse "
            + "the " + FirewallUtils.getPlatformName()
            + " no longer exists.\n"
            + "When an object group is used in a rule, "
            + FirewallUtils.getProductName()
            + " must verify "
            + "that each member of the group has a corresponding translation rule.  If verification fails for "
            + "any single member of the group, the rule validation fails.\n"
            + "Unless the error is corrected before proceeding, the above rule will be displayed as NULL in the "
            + "rule table, indicating that the rule remains configured but has no or partial "
            + "effect on traffic.\n" + "Do you still want to proceed?";

    /**
     * The Implicit Rule modification will not allowed error
     */
    public static final String implicitRuleMessage = "You cannot edit, delete or copy an implicit rule. "
            + "The " + FirewallUtils.getPlatformName()
            + " implicitly permits traffic from a higher security "
            + "interface to a lower security interface given that address translation rule(s) are defined for "
            + "the traffic. " + "You can deny traffic by explicitly creating access rule(s) to do so.";

    /**
     * The Interactive Auth requirement warning
     */
    public static final String interactiveAuthMessage = FirewallUtils.getPlatformName()
            + " does not support interactive "
            + "authentication for the rules that are applied to traffic other than Telnet, FTP, HTTP and HTTPS. "
            + " Use the Help button to learn more about AAA authentication.";

    /**
     * The service group authentication rule warning
     */
    public static final String serviceGroupAuthMessage = FirewallUtils.getProductName()
            + " does not support configuration "
            + "of authentication rules that use service group.  Please use the "
            + FirewallUtils.getPlatformName()
            + " command line interface to add or edit such rules.";

    /**
     * A literal limit of 100 named interfaces, kept as a constant separate from the limit of 2
     * below.
     */
    public static final String namedInterfaces100Message = "You cannot have more than 100 named interfaces in your system.";

    /**
     * A literal limit of 2 named interfaces.
     */
    public static final String namedInterfaces2Message = "You cannot have more than 2 named interfaces in your system.";

    /**
     * Message text to inform user that sharing of access rules for different directions is not supported
     */
    public static final String sharedAccessRulesMessage = FirewallUtils.getProductName()
            + " does not support "
            + "sharing of access rules for different traffic directions.";

    /**
     * The 100-character limit applies per line, so longer descriptions are split across lines.
     */
    public static final String descriptionLengthMessage = "You cannot have more than 100 chars in one line of "
            + "description.  However you can break the description into multiple lines.";

    /**
     * The no named interface message
     */
    public static final String noNamedInterfaceMessage = "No named interface available in the context.  "
            + "Please make sure that at least one interface is allocated and named in this context.";

    /**
     * The Max TCP Connects configuraion message
     */
    public static final String maxTcpConnectionsMessage = "Maximum TCP Connections must be in the range of 0 to 65535.";

    /**
     * The Max UDP Connects configuraion message
     */
    public static final String maxUdpConnectionsMessage = "Maximum UDP Connections must be in the range of 0 to 65535.";

    /**
     * Maximum Embryonic Connections Message
     */
    public static final String maxEmbryonicMessage = "Maximum Embryonic Connections must be in the range of 0 to 65535.";

    /**
     * The zero mask connection setting message
     */
    public static final String zeroMaskMessage = "A mask of 0.0.0.0 is not valid for a host or network connection "
            + "setting.";

    /**
     * If default already exists message
     */
    public static final String hostConnectionExistsMessage = "Connection settings for this host or network has already "
            + "been configured.";

    /**
     * The timeout period warning message
     */
    public static final String timeoutRangeMessage = "The Timeout should be between 1 and 30";

    /**
     * The retries period warning message
     */
    public static final String retriesRangeMessage = "The Retries should be between 0 and 10";

    /**
     * The maximum number of servers message
     */
    public static final String dnsServersMaxMessage = "More than 6 DNS Servers are not allowed.";

    /**
     * The server already exists when adding a new DNS server
     */
    public static final String dnsServerExistsMessage = "The server being added already exists.";

    /**
     * Warning dialog message to ask user to enable DNS Lookup on one of the interface and then add a DNS server.
     */
    public static final String dnsLookupDisabledMessage = "DNS Lookup is not enabled on any of the interfaces. "
            + "DNS server can be configured only if DNS Lookup is enabled on at least one interface.";

    /**
     * Warning shown when no interface would be left with DNS Lookup enabled
     */
    public static final String dnsLookupWarning = "This action will leave no interface with DNS Lookup enabled. If this "
            + "setting is saved any DNS servers configured will be removed. Do you want to continue?";

    /**
     * Error message for an invalid TFTP server address
     */
    public static final String tftpServerInvalidMessage = "The IP address of the TFTP server is not valid.";

    /**
     * Error message for beginning of image path
     */
    public static final String imagePathInvalidMessage = "The image path is not valid.\n"
            + " The image path must be in the format  'IPAddress/filepath' .  For example: 1.0.0.1/image1.";

    /**
     * Message when trying to add an iamge that already exists
     */
    public static final String bootImageExistsMessage = "Image {0} already exists in the boot system configuration.";

    /**
     * Message for trying to remove a nonexistant file
     */
    public static final String imageFileMissingMessage = "Image file {0} does not exist in flash.";

    /**
     * The error message that displays the invalid charaters for filename
     */
    public static final String filenameCharsMessage = "A filename cannot contain any of the following characters:  "
            + ConfigItem2.getInvalidChars();

    /**
     * Message when trying to add a matching criterion that is non-unique.
     */
    public static final String matchingCriterionExistsMessage = "An identical matching criterion for this rule "
            + "already exists.";

    /**
     * Message when trying to add a value for a matching criterion
     */
    public static final String matchingCriterionRequiredMessage = "Please enter a value for this matching criterion.";

    /**
     * Message when value exceeds 255 characters
     */
    public static final String valueLengthMessage = "Value cannot contain more than 255 characters.";

    /**
     * The error message for mismatch password entries
     */
    public static final String passwordEntriesMismatchMessage = "Password entries do not match.";

    /**
     * The error message for password having spaces
     */
    public static final String passwordSpacesNoMessage = "Password cannot contain spaces.";

    /**
     * Passphrase cannot be empty.
     */
    public static final String passphraseEmptyMessage = "Passphrase cannot be empty.";

    /**
     * Passphrase cannot contain spaces.
     */
    public static final String passphraseSpacesMessage = "Passphrase cannot contain spaces.";

    /**
     * Passphrase cannot contain quotes.
     */
    public static final String passphraseQuotesMessage = "Passphrase cannot contain quotes.";

    /**
     * Passphrase and Verify passphrase do not match.
     */
    public static final String passphraseFieldsMismatchMessage = "Passphrase fields do not match.";

    /**
     * Router certificates will be deleted while deleting the key pair
     */
    public static final String routerCertDeleteWarning = "All router certificates issued using this key pair "
            + "will also be deleted. This action is irreversible.\n" + "Do you want to continue?";

    /**
     * Name cannot be empty.
     */
    public static final String nameEmptyMessage = "Name cannot be empty.";

    /**
     * Name cannot contain spaces.
     */
    public static final String nameSpacesMessage = "Name cannot contain spaces.";

    /**
     * Name cannot contain more than 127 characters.
     */
    public static final String nameLengthMessage = "Name cannot contain more than 127 characters.";

    /**
     * The name you have entered is reserved for system generated SSH key pair. Please enter some other name.
     */
    public static final String sshKeyPairReservedMessage = "The name you have entered is reserved for system "
            + "generated SSH key pair. Please enter some other name.";

    /**
     * Keypair .. already exists.
     */
    public static final String keypairExistsMessage = "Keypair {0} already exists.";

    /**
     * The name you have entered is reserved for the default RSA key pair. Please enter some other name.
     */
    public static final String rsaKeyPairReservedMessage = "The name you have entered is reserved for the default "
            + "RSA key pair. Please enter some other name.";

    /**
     * The default RSA keypair already exists.
     */
    public static final String defaultRsaExistsMessage = "The default RSA keypair already exists.";

    /**
     * The key pair <Default-RSA-Key> is the default key pair.\nDefault key pair must be of the type RSA.
     */
    public static final String defaultKeyPairTypeMessage = "The key pair <Default-RSA-Key> is the default key pair.\n"
            + "Default key pair must be of the type RSA.";

    /**
     * DSA key pair generation could take a long time.\nAre you sure you want to go ahead with this?
     */
    public static final String dsaGenerationWarning = "DSA key pair generation could take a long time.\n"
            + "Are you sure you want to go ahead with this?";

    /**
     * CRL cannot be requested for a trustpoint that is configured for a self-signed certificate.
     */
    public static final String crlSelfSignedMessage = "CRL cannot be requested for a trustpoint that is configured for "
            + "a self-signed certificate.";

    /**
     * CRL can be requested only if the trustpoint is authenticated.
     */
    public static final String crlAuthenticatedMessage = "CRL can be requested only if the trustpoint is authenticated.";

    /**
     * CRL for the trustpoint ... has been successfully received., CRL information can be viewed in Monitoring >
     * Properties > CRL.
     */
    public static final String crlReceivedMessage = "CRL for the trustpoint {0} has been successfully received. \n"
            + "CRL information can be viewed in Monitoring > Properties > CRL.";

    /**
     * Unable to retrieve CRL. Make sure that the CRL retrieval parameters are configured properly for
     * the trustpoint ..
     */
    public static final String crlRetrieveParamsMessage = "Unable to retrieve CRL. Make sure that the CRL retrieval "
            + "parameters are configured properly for the trustpoint {0}.";

    /**
     * Unable to retrieve CRL. LDAP Default parameters have not been set for the trustpoint ..
     */
    public static final String crlLdapDefaultMessage = "Unable to retrieve CRL. LDAP Default parameters have not been "
            + "set for the trustpoint {0}.";

    /**
     * Unable to retrieve CRL. Make sure that DNS is configured properly and that the host table has a mapping
     * for the CRL distribution point that the CA certificate of the trustpoint ... refers to.
     */
    public static final String crlDnsMessage = "Unable to retrieve CRL. Make sure that DNS is configured properly and "
            + "that the host table has a mapping for the CRL distribution point that the CA certificate of the trustpoint "
            + "{0} refers to.";

    /**
     * Unable to retrieve CRL. Make sure that DNS is configured properly and that the host table has a mapping
     * for the servers of the static URLs configured for the trustpoint ..
     */
    public static final String crlStaticUrlDnsMessage = "Unable to retrieve CRL. Make sure that DNS is configured "
            + "properly and that the host table has a mapping for the servers of the static URLs configured for the "
            + "trustpoint {0}.";

    /**
     * The certificates of the trustpoint will also be deleted.
     */
    public static final String trustpointCertsDeleteWarning = "All the certificates of this trustpoint will also "
            + "be deleted.\n" + "Do you want to continue?";

    /**
     * Trustpoint Name cannot be empty.
     */
    public static final String trustpointNameEmptyMessage = "Trustpoint Name cannot be empty.";

    /**
     * Trustpoint Name cannot contain spaces.
     */
    public static final String trustpointNameSpacesMessage = "Trustpoint Name cannot contain spaces.";

    /**
     * Trustpoint Name cannot contain more than 127 characters.
     */
    public static final String trustpointNameLengthMessage = "Trustpoint Name cannot contain more than 127 characters.";

    /**
     * The trustpoint ... already exists.
     */
    public static final String trustpointExistsMessage = "The trustpoint {0} already exists.";

    /**
     * Generation of self-signed certificate cannot be changed for this trustpoint.
     */
    public static final String selfSignedChangeMessage = "Generation of self-signed certificate configuration cannot be "
            + "changed for this trustpoint.\n"
            + "It already has a self-signed certificate associated with it.";

    /**
     * .This trustpoint cannot be configured for a self-signed certificate generation.
     */
    public static final String selfSignedConfigureMessage = "This trustpoint cannot be configured for a self-signed "
            + "certificate generation.\n" + "It is already authenticated with a Certificate Authority.";

    /**
     * Cache Time cannot be empty.
     */
    public static final String cacheTimeEmptyMessage = "Cache Time cannot be empty.";

    /**
     * Cache Refresh Time must be in the range of 1 to 1440 minutes.
     */
    public static final String cacheRefreshRangeMessage = "Cache Refresh Time must be in the range of 1 to 1440 minutes.";

    /**
     * Retry Period cannot be empty.
     */
    public static final String retryPeriodEmptyMessage = "Retry Period cannot be empty.";

    /**
     * Retry Period must be in the range of 1 to 60 minutes.
     */
    public static final String retryPeriodRange60Message = "Retry Period must be in the range of 1 to 60 minutes.";

    /**
     * Retry Count cannot be empty.
     */
    public static final String retryCountEmptyMessage = "Retry Count cannot be empty.";

    /**
     * Retry Count must be in the range of 0 to 100.
     */
    public static final String retryCountRange100Message = "Retry Count must be in the range of 0 to 100.";

    /**
     * FQDN cannot contain more than 64 characters.
     */
    public static final String fqdnLengthMessage = "FQDN cannot contain more than 64 characters.";

    /**
     * .Please specify some value for FQDN.
     */
    public static final String fqdnRequiredMessage = "Please specify some value for FQDN.";

    /**
     * E-mail cannot contain more than 64 characters.
     */
    public static final String emailLength64Message = "E-mail cannot contain more than 64 characters.";

    /**
     * Value cannot be empty.
     */
    public static final String valueEmptyMessage = "Value cannot be empty.";

    /**
     * Value cannot contain commas.
     */
    public static final String valueCommasMessage = "Value cannot contain commas.";

    /**
     * {0} is the character limit and {1} the attribute name.
     */
    public static final String valueLengthAttributeMessage = "Value cannot contain more than {0} characters for "
            + "attribute, {1}.";

    /**
     * Please select at least one CRL retrieval policy.
     */
    public static final String crlPolicyRequiredMessage = "Please select at least one CRL retrieval policy.";

    /**
     * URL must contain a hostname or IP address.
     */
    public static final String urlHostnameMessage = "URL must contain a hostname or IP address.";

    /**
     * No more than five static URLs can be configured.
     */
    public static final String staticUrlLimitMessage = "No more than five static URLs can be configured.";

    /**
     * Name cannot be empty when Password is specified.
     */
    public static final String nameRequiredWithPasswordMessage = "Name cannot be empty when Password is specified.";

    /**
     * Name cannot contain more than ... characters.
     */
    public static final String nameLengthLimitMessage = "Name cannot contain more than "
            + LdapSettings.MAX_QUOTED_LENGTH + " characters.";

    /**
     * Name cannot contain quotes.
     */
    public static final String nameQuotesMessage = "Name cannot contain quotes.";

    /**
     * Password cannot be empty when Name is specified.
     */
    public static final String passwordRequiredWithNameMessage = "Password cannot be empty when Name is specified.";

    /**
     * Password cannot contain more than ... characters.
     */
    public static final String passwordLengthLimitMessage = "Password cannot contain more than "
            + LdapSettings.MAX_NOSPACE_LENGTH + " characters.";

    /**
     * Default Server cannot contain spaces.
     */
    public static final String defaultServerSpacesMessage = "Default Server cannot contain spaces.";

    /**
     * Default Port cannot be empty.
     */
    public static final String defaultPortEmptyMessage = "Default Port cannot be empty.";

    /**
     * Default Port must be in the range of 0 to 65535.
     */
    public static final String defaultPortRangeMessage = "Default Port must be in the range of 0 to 65535.";

    /**
     * Configuration of this trustpoint cannot be used to validate user certificates issued by the CA corresponding
     * to it, because another trustpoint is already configured to do so.
     */
    public static final String trustpointValidateMessage = "Configuration of this trustpoint cannot be used to validate "
            + "user certificates issued by the CA corresponding to it, because another trustpoint is already configured "
            + "to do so.";

    /**
     * Enrollment URL must contain a hostname.
     */
    public static final String enrollmentUrlHostnameMessage = "Enrollment URL must contain a hostname.";

    /**
     * The identity certificates of this trustpoint will be lost on changing the key pair configuration.\nDo you
     * want to continue?
     */
    public static final String identityCertsLostWarning = "The identity certificates of this trustpoint will be lost "
            + "on changing the key pair configuration.\n" + "Do you want to continue?";

    /**
     * The self signed certificates of this trustpoint will be lost on changing the key pair configuration.\nDo
     * you want to continue?
     */
    public static final String selfSignedCertsLostWarning = "The self signed certificates of this trustpoint will be "
            + "lost on changing the key pair configuration.\n" + "Do you want to continue?";

    /**
     * The Trustpoint ... already exists.
     */
    public static final String trustpointExistsBraceMessage = "Trustpoint {0} already exists.";

    /**
     * The corresponding key pair will be stored with the name as entered for trustpoint.\nA key pair by name
     * ... already exists. Please enter some other name.
     */
    public static final String keyPairNameExistsMessage = "The corresponding key pair will be stored with the name as "
            + "entered for trustpoint.\n" + "A key pair by name {0} already exists. "
            + "Please enter some other name.";

    /**
     * The selected trustpoint cannot be exported because it has not been enrolled.
     */
    public static final String trustpointNotEnrolledMessage = "The selected trustpoint cannot be exported because it has "
            + "not been enrolled.";

    /**
     * The trustpoint cannot be authenticated. It has been configured to generate a self-signed certificate.
     */
    public static final String trustpointSelfSignedMessage = "The trustpoint cannot be authenticated. "
            + "It has been configured to generate a self-signed certificate.";

    /**
     * The trustpoint has already been authenticated. \nYou must delete the existing CA certificate before authenticating
     * the trustpoint again.\nGo to Configuration > Properties > Certificate > Manage Certificates to do so.
     */
    public static final String trustpointAuthenticatedMessage = "The trustpoint has already been authenticated. "
            + "\nYou must delete the existing CA certificate before authenticating the trustpoint again.\n"
            + "Go to Configuration > Properties > Certificate > Manage Certificates to do so.";

    /**
     * The enrollment URL is not specified for the selected trustpoint. \nUse the Edit button to do so.
     */
    public static final String enrollmentUrlMissingMessage = "The enrollment URL is not specified for the selected "
            + "trustpoint. \nUse the Edit button to do so.";

    /**
     * If specified, Fingerprint must be in hexadecimal format.
     */
    public static final String fingerprintHexMessage = "If specified, Fingerprint must be in hexadecimal format.";

    /**
     * The trustpoint has to be authenticated before enrollment.
     */
    public static final String trustpointAuthBeforeEnrollMessage = "The trustpoint has to be authenticated before "
            + "enrollment.";

    /**
     * No key pair has been configured for the selected trustpoint. Enrollment cannot proceed without a key pair.\nDo
     * you want the default key pair to be generated and used here?
     */
    public static final String keyPairRequiredMessage = "No key pair has been configured for the selected trustpoint. "
            + "Enrollment cannot proceed without a key pair.\n" + "Do you want the default key pair to be generated "
            + "and used here?";

    /**
     * The selected trustpoint is already enrolled. \nIf it is successfully enrolled again, the current certificates
     * will be replaced with the new ones.\nDo you want to continue?
     */
    public static final String trustpointReEnrollMessage = "The selected trustpoint is already enrolled. \n"
            + "If it is successfully enrolled again, the current certificates will be replaced with the new ones."
            + "\nDo you want to continue?";

    /**
     * Using this certificate for VPN authentication may cause connection problems as the FQDN configuration
     * of the selected trustpoint differs from the system FQDN. \nDo you want to continue?
     */
    public static final String vpnFqdnMismatchWarning = "Using this certificate for VPN authentication may cause "
            + "connection problems as the FQDN configuration of the selected trustpoint differs from the system FQDN. "
            + "\nDo you want to continue?";

    /**
     * Enrollment request has been sent to the Certificate Authority.\nTo check the enrollment status, go to Configuration
     * > Properties > Certificate > Manage Certificates.
     */
    public static final String enrollmentSentMessage = "Enrollment request has been sent to the Certificate Authority."
            + "\nTo check the enrollment status, go to Configuration > Properties > Certificate > Manage Certificates.";

    /**
     * The certificate enrollment request was denied by CA.
     */
    public static final String enrollmentDeniedMessage = "The certificate enrollment request was denied by CA.";

    /**
     * Enrollment succeeded.
     */
    public static final String enrollmentSucceededMessage = "Enrollment succeeded.";

    /**
     * You cannot import a certificate for the selected trustpoint because it has not been configured for manual
     * enrollment.
     */
    public static final String manualEnrollmentMessage = "You cannot import a certificate for the selected trustpoint "
            + "because it has not been configured for manual enrollment.";

    /**
     * There is no CA certificate associated with the selected trustpoint. The imported certificates may not be
     * usable.\nDo you want to continue?
     */
    public static final String noCaCertMessage = "There is no CA certificate associated with the selected trustpoint. "
            + "The imported certificates may not be usable.\n" + "Do you want to continue?";

    /**
     * The details of the certificate can only be obtained after the changes are applied.\nDo you want to apply
     * changes now?
     */
    public static final String changesApplyDetailsMessage = "The details of the certificate can only be obtained "
            + "after the changes are applied.\n" + "Do you want to apply changes now?";

    /**
     * The changes have not been applied yet. Do you want to apply changes now?
     */
    public static final String changesNotAppliedMessage = "The changes have not been applied yet. "
            + "Do you want to apply changes now?";

    /**
     * The enrollment request for this certificate is still pending.\nDo you want to cancel the enrollment request?
     */
    public static final String enrollmentCancelMessage = "The enrollment request for this certificate is still "
            + "pending.\n" + "Do you want to cancel the enrollment request?";

    /**
     * The selected RA certificate cannot be deleted because the corresponding enrollment is still in progress.
     */
    public static final String raCertDeleteMessage = "The selected RA certificate cannot be deleted because the "
            + "corresponding enrollment is still in progress.";

    /**
     * Serial Number cannot be empty.
     */
    public static final String serialNumberEmptyMessage = "Serial Number cannot be empty.";

    /**
     * Serial Number must be in hexadecimal format.
     */
    public static final String serialNumberHexMessage = "Serial Number must be in hexadecimal format.";

    /**
     * Certificate Text must be in hexadecimal format.
     */
    public static final String certTextHexMessage = "Certificate Text must be in hexadecimal format.";

    /**
     * Please select a file from the local computer.
     */
    public static final String localFileSelectMessage = "Please select a file from the local computer.";

    /**
     * Please select a local source file with .txt extension
     */
    public static final String txtExtensionMessage = "Please select a local source file with .txt extension";

    /**
     * Specified source file does not exist in local computer.
     */
    public static final String sourceFileMissingMessage = "Specified source file does not exist in local computer.";

    /**
     * Specified source file does not have read permission.
     */
    public static final String sourceFileReadMessage = "Specified source file does not have read permission.";

    /**
     * Specified source file does not contain hexadecimal data.
     */
    public static final String sourceFileHexMessage = "Specified source file does not contain hexadecimal data.";

    /**
     * Specified source file is empty.
     */
    public static final String sourceFileEmptyMessage = "Specified source file is empty.";

    /**
     * Certificate Text cannot be empty.
     */
    public static final String certTextEmptyMessage = "Certificate Text cannot be empty.";

    /**
     * Time Range Name cannot be empty.
     */
    public static final String timeRangeNameEmptyMessage = "Time Range Name cannot be empty.";

    /**
     * Time Range Name cannot contain spaces.
     */
    public static final String timeRangeNameSpacesMessage = "Time Range Name cannot contain spaces.";

    /**
     * Time Range Name must be no longer than ... characters.
     */
    public static final String timeRangeNameLengthMessage = "Time Range Name must be no longer than {0} characters.";

    /**
     * Time range ... already exists.
     */
    public static final String timeRangeExistsMessage = "Time range {0} already exists.";

    /**
     * Time Range ... is in use and cannot be deleted.
     */
    public static final String timeRangeInUseMessage = "Time Range {0} is in use and cannot be deleted.";

    /**
     * Start Time must be before End Time.
     */
    public static final String startBeforeEndMessage = "Start Time must be before End Time.";

    /**
     * Start Time does not exist due to Daylight Saving Time settings.
     */
    public static final String startTimeDstMessage = "Start Time does not exist due to Daylight Saving Time settings.";

    /**
     * End Time does not exist due to Daylight Saving Time settings.
     */
    public static final String endTimeDstMessage = "End Time does not exist due to Daylight Saving Time settings.";

    /**
     * Daily Start Time must be before Daily End Time.
     */
    public static final String dailyTimeOrderMessage = "Daily Start Time must be before Daily End Time.";

    /**
     * Weekly start time must be before weekly end time.
     */
    public static final String weeklyTimeOrderMessage = "Weekly start time must be before weekly end time.";

    /**
     * You must select at least one day of the week.
     */
    public static final String dayOfWeekRequiredMessage = "You must select at least one day of the week.";

    /**
     * The recurring time range already exists.
     */
    public static final String recurringRangeExistsMessage = "The recurring time range already exists.";

    /**
     * Please enter a number between 0and 100 for Retry Count.
     */
    public static final String retryCountNumberMessage = "Please enter a number between 0and 100 for Retry Count.";

    /**
     * Please enter a number between 1and 60 for Retry Interval.
     */
    public static final String retryIntervalNumberMessage = "Please enter a number between 1and 60 for Retry Interval.";

    /**
     * Please enter a number between 512and 2048 for Key Modulus Size.
     */
    public static final String keyModulusRangeMessage = "Please enter a number between 512and 2048 for Key Modulus Size.";

    public static final String logoutPrivilegeMessage = "You do not have the necessary privileges to logout sessions.";

    /**
     * Message for disabling the macLearn option
     */
    public static final String macLearnDisableMessage = "No valid static MAC Address assigned for this interface.  "
            + "Disabling MAC Learn may disconnect "
            + FirewallUtils.getProductName()
            + " from device, if this interface is used to connect to " + FirewallUtils.getProductName() + ".";

    /**
     * Message shown when feature requries browser
     */
    public static final String appletOnlyMessage = "You are running "
            + FirewallUtils.getProductName()
            + " as an application.  This feature is only "
            + "available when running " + FirewallUtils.getProductName() + " as an applet.";

    /**
     * The error message that gets printed when the device response times out.
     */
    public static final String deviceResponseTimeoutMessage = FirewallUtils.getProductName()
            + " did not get a response "
            + "from the " + FirewallUtils.getPlatformName() + " in the last " + 60
            + " seconds." + " Please check the configuration and your connection and then "
            + "try again by clicking the Refresh icon.";

    /**
     * Builds a length-limit message with singular or plural "character" chosen separately for the
     * limit and the excess. A count goes plural only when it is above minimumCount. So 0, 1 and
     * negative counts all read "character.". Example: ("Name", 16, 3) gives "The Name cannot
     * contain more than 16 characters.  Your input exceeded the limit by 3 characters.". ("Name",
     * 16, 1) ends in "by 1 character.".
     */
    public static String formatMaxLengthMessage(String fieldName, int maxLength, int excess) {
        // The parentheses around each conditional are required. String + binds tighter than >, so
        // without them the left side would become a String compared with an int, which does not
        // compile.
        return "The " + fieldName + " cannot contain more than " + maxLength + " character"
                + (maxLength > minimumCount ? "s." : ".") + "  Your input exceeded the limit by " + excess
                + " character" + (excess > minimumCount ? "s." : ".");
    }

    /**
     * fieldName follows "The ", so pass the bare label without an article. A null fieldName prints
     * as "null", following Java string concatenation. Example: ("key") gives "The key cannot
     * contain spaces.".
     */
    public static String spacesNotAllowedMessage(String fieldName) {
        return "The " + fieldName + " cannot contain spaces.";
    }

    /**
     * fieldName follows "The " and precedes "cannot be empty."; pass the label without an article.
     * withDefaultMessage builds on this sentence.
     */
    public static String cannotBeEmptyMessage(String fieldName) {
        return "The " + fieldName + " cannot be empty.";
    }

    /**
     * Example: ("Port") gives "The Port must contain only numeric characters.". A null name prints
     * as "null".
     */
    public static String numericOnlyMessage(String fieldName) {
        return "The " + fieldName + " must contain only numeric characters.";
    }

    /**
     * min and max are passed as strings, so the caller decides their formatting. This lets bounds
     * beyond int range, such as 4294967295, appear exactly. The order of min and max is not
     * checked. Example: ("port", "1", "65535") gives "The port must be between 1 and 65535.".
     */
    public static String rangeMessage(String fieldName, String min, String max) {
        return "The " + fieldName + " must be between " + min + " and " + max + ".";
    }

    /**
     * Starts from the same "cannot be empty" sentence as cannotBeEmptyMessage, so both stay worded
     * alike. It then appends the default when one is given. Example: ("Port", "514") gives "The
     * Port cannot be empty.  The default value is 514.".
     */
    public static String withDefaultMessage(String fieldName, String defaultValue) {
        // Reusing cannotBeEmptyMessage means a change to that wording also changes this message.
        String message = cannotBeEmptyMessage(fieldName);
        // defaultValue must not be null: length() on null throws NullPointerException. The suffix
        // is added only when the default is longer than blankValue. A default made only of spaces
        // counts as present and is shown as is.
        if (defaultValue.length() > blankValue.length()) {
            // The two spaces before "The default value" match the double-space sentence break used
            // in the other messages.
            message = message + "  The default value is " + defaultValue + ".";
        }
        // Returns either the bare empty-field sentence or that sentence plus the default, never
        // the default alone.
        return message;
    }

    /**
     * Only text is produced here. The limits it states are 255 characters for the whole name and
     * 63 per element. Elements must start with a letter and end with a letter or digit, and this
     * method checks none of that.
     */
    public static String invalidDnsNameMessage(String fieldName) {
        return "The " + fieldName + " is an invalid DNS name.\n" + "A DNS name cannot exceed 255 characters.  " +
                "Each of its " + "elements cannot exceed 63 characters, must start with a letter, end with a "
                + "letter or digit, and contain only " + "letters, digits, and hyphens.";
    }

    /**
     * fieldName follows "The " and the sentence always calls the value an IP address, whatever the
     * field holds.
     */
    public static String invalidAddressFormatMessage(String fieldName) {
        return "The " + fieldName + " is an invalid IP address.";
    }
}
