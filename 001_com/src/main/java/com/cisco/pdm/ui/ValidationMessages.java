/*
 * Supplies the text shown to users when input fails validation or when an action needs
 * confirmation. Most of it is public static strings grouped by feature; a set of static helpers
 * wraps a caller-supplied field name into a full sentence. The helpers build on one another: both
 * numeric range helpers funnel into rangeMessage, and emptyWithDefault starts from cannotBeEmpty,
 * so a wording change in a base helper reaches every derived message. Many strings carry numbered
 * placeholders such as {0} that nothing here fills in, so callers must substitute them before
 * display. The closing enum and jumboFrameMessages pair small integer codes with the jumbo-frame
 * sentences defined just above them.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FileSystemNode;
import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.pdmdata.config.UrlFilterConfig;
import com.cisco.pdm.pdmdata.crypto2.LdapSettings;
import com.cisco.pdm.pdmdata.ospf.DefaultInformation;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribution;
import com.cisco.pdm.pdmdata.ospf.SummaryAddress;

/**
 * Holds the user-facing validation and warning text as static strings, plus a few helpers that
 * build messages around a field name. Fields that call AsdmDeviceUtils.getProductName(),
 * getFirewallType(), MainFrameController.currentDevice(), UrlFilterConfig, LoggingConfig, LdapSettings,
 * SummaryAddress, OspfRedistribution, DefaultInformation, FileSystemNode or MetricRegistry are
 * evaluated only once, top to bottom, when this class is first initialized. They keep those values
 * for as long as the class stays loaded and do not follow later changes, for example a switch to
 * another device. If any of those calls throws during that first use, initialization fails and
 * every later access to any member of this class fails too, including the plain literals. Fields
 * built only from literals are compile-time constants, and the compiler copies them into the
 * classes that use them. Editing their text therefore takes effect only after those classes are
 * recompiled.
 */
public final class ValidationMessages {

    /**
     * Nothing in this class ties these bounds, 1 to 100 here and 1 to 10 below, to the code that
     * enforces them. If an allowed range changes, the wording must be edited by hand to match.
     */
    public static final String icmpRateLimitRange = "ICMP unreachable message rate limit should " +
            "be between 1 and 100 inclusive.";
    public static final String icmpBurstSizeRange = "ICMP unreachable message burst size should " +
            "be between 1 and 10 inclusive.";

    /**
     * IP Address messages
     */
    public static final String invalidIpAddress = "The IP Address is not valid. ";
    /**
     * Like invalidIpAddress above, this text ends with a space, so a sentence the caller appends
     * directly does not run into it.
     */
    public static final String invalidIpv6Address = "The IP Address is not a valid IPv6 address. ";
    /**
     * The trailing space serves the same purpose as in the two IP address messages: it leaves room
     * for appended detail.
     */
    public static final String invalidNetmask = "The Netmask is not valid. ";

    /**
     * Builds a two-sentence message from a field label, the allowed maximum and how far the input
     * went over it. For example, ("Password", 16, 1) gives "The Password cannot contain more than
     * 16 characters.  Your input exceeded the limit by 1 character." The method computes nothing
     * itself, so the caller must pass the difference already worked out.
     */
    public static String charLimitExceeded(String name, int max, int excess) {

        // Only a count greater than 1 takes the plural; 1, 0 and negative values all take
        // "character.", so max 0 yields "more than 0 character.".
        String message = "The " + name + " cannot contain more than " +
                max + " character" + (max > 1 ? "s." : ".");
        // The two sentences are joined with two spaces, matching the double-space style used
        // throughout this class; excess is pluralised by the same greater-than-1 rule as max.
        message += "  Your input exceeded the limit by " +
                excess + " character" + (excess > 1 ? "s." : ".");

        return message;
    }

    /**
     * The name is inserted exactly as given, so the caller controls capitalisation. A null name
     * prints as the word "null", because string concatenation converts it that way. The same holds
     * for every helper below that takes a name.
     */
    public static String spacesNotAllowed(String name) {
        return "The " + name + " cannot contain spaces.";
    }

    /**
     * emptyWithDefault reuses this sentence as its first part, so changing the wording here
     * changes both messages.
     */
    public static String cannotBeEmpty(String name) {
        return "The " + name + " cannot be empty.";
    }

    /**
     * Only produces text; whether the input really holds just digits is decided by the caller
     * before it shows this.
     */
    public static String numbersOnly(String name) {
        return "The " + name + " can contain only numbers.";
    }

    /**
     * The wording names only lowercase a through f. Any case rule is left to whatever validator
     * shows the message.
     */
    public static String hexOnly(String name) {
        return "The " + name + " can contain only numbers and letters a through f.";
    }

    /**
     * Plain sentence helper with no checking; like its siblings, it always returns a new string
     * ending in a period.
     */
    public static String lettersAndNumbersOnly(String name) {
        return "The " + name + " can contain only letters and numbers.";
    }

    /**
     * Converts both int bounds to decimal text and delegates to rangeMessage. For example,
     * ("Port", 1, 65535) yields "The Port must be between 1 and 65535.", and a negative bound such
     * as -5 prints with its minus sign.
     */
    public static String rangeMessageInts(String name, int min, int max) {
        return rangeMessage(name, Integer.toString(min), Integer.toString(max));
    }

    /**
     * Same as rangeMessageInts, but the upper bound is a long, so values past the int range print
     * in full. slaIdRange below calls this during class initialization, which works because the
     * method reads only its parameters.
     */
    public static String rangeMessageLong(String name, int min, long max) {
        return rangeMessage(name, Integer.toString(min), Long.toString(max));
    }

    /**
     * Takes the bounds as strings so callers can pass preformatted or non-numeric limits. It does
     * not check that min is below max, so swapped arguments produce a message with the bounds
     * swapped.
     */
    public static String rangeMessage(String name, String min, String max) {
        return "The " + name + " must be between " + min + " and " + max + ".";
    }

    /**
     * Starts from the cannotBeEmpty sentence and optionally adds the default. For example,
     * ("Timeout", "5") returns "The Timeout cannot be empty.  The default value is 5." A null
     * defaultValue throws NullPointerException at the length() call.
     */
    public static String emptyWithDefault(String name, String defaultValue) {
        String message = cannotBeEmpty(name);
        // Only a defaultValue with at least one character adds the second sentence; otherwise the
        // result is exactly cannotBeEmpty(name).
        if (defaultValue.length() > 0)
            message += "  The default value is " + defaultValue + ".";

        return message;
    }

    /**
     * Assembles a fixed explanation of DNS name syntax after a first sentence naming the field.
     * The rules are only described here; nothing in this method checks a name against them.
     */
    public static String invalidDnsName(String name) {
        StringBuilder buf = new StringBuilder();

        // The newline after the first sentence puts the syntax rules on their own line when the
        // message is displayed.
        buf.append("The ").append(name).append(" is an invalid DNS name.\n");
        buf.append("A DNS name ");
        // The 255-character limit and the allowed characters are prose only; they must be kept in
        // step by hand with whatever validator rejects the name.
        buf.append("cannot exceed 255 characters.  It can contain only letters, ");
        buf.append("digits, and the characters '.' or '-'.  It can consist of ");
        buf.append("multiple sections, each separated by a '.'.  Each section must ");
        buf.append("start and end with a letter or digit.");

        return buf.toString();
    }

    /**
     * Does not list which characters are unsupported; callers needing that detail must add it
     * themselves.
     */
    public static String unsupportedCharacters(String name) {
        return "The " + name + " cannot contain unsupported characters.";
    }

    /**
     * Differs from the invalidIpAddress constant in that the field label comes from the caller
     * instead of being fixed.
     */
    public static String invalidIpAddressMessage(String name) {
        return "The " + name + " is an invalid IP address.";
    }

    /**
     * The 0 to 128 range appears only in this text; code accepting a prefix length sets its own
     * limit.
     */
    public static final String invalidPrefixLength =
            "The prefix length is not valid, it must be an integer between 0 and 128.";
    /**
     * Together with ipConflictsBroadcastAddress, this covers the two reserved addresses of an
     * interface subnet that an entered host address may collide with.
     */
    public static final String ipConflictsNetworkAddress =
            "IP Address conflicts with interface network address.";
    public static final String ipConflictsBroadcastAddress =
            "IP Address conflicts with interface broadcast address.";
    public static final String invalidNetworkAddress = "The Network address is not valid.";
    /**
     * A fixed-text counterpart to rangeMessageInts("Port", 1, 65535); that helper would add "The "
     * in front and produce slightly different wording.
     */
    public static final String portRange = "Port should be between 1 and 65535.";
    public static final String addressMaskMismatch = "The address mask does not match the IP address." +
            " \nTo specify a host, use address mask 255.255.255.255. " +
            "To specify a network, for example 192.168.0.0/16, use address mask 255.255.0.0.";
    /**
     * Same guidance as addressMaskMismatch, but with two placeholders: {0} takes the mask field
     * label and {1} the address field label. Both must be substituted before display or the braces
     * show up literally.
     */
    public static final String maskMismatchTemplate = "The {0} does not match the {1}. \nTo specify a host," +
            " use address mask 255.255.255.255. " +
            "To specify a network, for example 192.168.0.0/16, use address mask 255.255.0.0.";
    public static final String addressMaskMismatchAllHosts = "The address mask does not match the " +
            "IP address. To specify all hosts on the designated interface, " +
            "use IP address 0.0.0.0 and address mask 0.0.0.0.";
    /**
     * Aimed at interface settings, where the all-ones mask leaves no room for a network, so the
     * text steers the user to whoever provided the addressing.
     */
    public static final String invalidSubnetMask255 =
            "255.255.255.255 is not a valid subnet mask for an interface. " +
            "The IP address and subnet mask are usually provided by your ISP or " +
            "network administrator. Please contact them for the correct values.";
    /**
     * Ends with a space so a further sentence can be concatenated directly after it.
     */
    public static final String unencryptedModeWarning = "Since no encryption key was entered, " +
            "the unencrypted mode will be used. ";
    /**
     * Calls getProductName() twice and getFirewallType() once, all during class initialization;
     * after that, the stored text no longer depends on those calls.
     */
    public static final String reconfigureMgmtIpWarning =
            "Reconfiguring the Management IP Address will result in invalidation of " +
            "the current " + AsdmDeviceUtils.getProductName() +
            " session to the " + AsdmDeviceUtils.getFirewallType() + ".  " +
            "You will need to restart " + AsdmDeviceUtils.getProductName() + ".\n" +
            "Do you want to continue?";
    /**
     * Same warning as reconfigureMgmtIpWarning, but it ends with the confirmation question instead
     * of the restart instruction, and it mentions the Finish button of a wizard step.
     */
    public static final String reconfigureMgmtIpAfterFinish =
            "Reconfiguring the Management IP Address will result in invalidation of " +
            "the current " + AsdmDeviceUtils.getProductName() + " session to the " +
            "" + AsdmDeviceUtils.getFirewallType() + " after clicking Finish.\n" +
            "Do you want to continue?";
    /**
     * Covers both disabling the interface and changing its address in one warning, since either
     * can cut the management session.
     */
    public static final String disableInterfaceWarning =
            "Disabling this interface and/or reconfiguring its IP address will result " +
            "in invalidation of the current " + AsdmDeviceUtils.getProductName() +
            " session to " +
            "the " + AsdmDeviceUtils.getFirewallType() +
            " after clicking Finish.\n" +
            "Do you want to continue?";
    /**
     * Follows the same pattern as the two warnings above; only the action named at the start
     * differs.
     */
    public static final String disableHttpServerWarning =
            "Disabling HTTP server will result in invalidation of the current " +
            AsdmDeviceUtils.getProductName() +
            " session to " +
            "the " + AsdmDeviceUtils.getFirewallType() +
            " after clicking Finish.\n" +
            "Do you want to continue?";
    /**
     * The leading "\n" before "Use the Back button" splits the message into a problem line and an
     * instruction line.
     */
    public static final String noInterfaceForAdminSessions =
            "Unable to add or edit an administrative session host or network " +
            "because no interface is configured.  " +
            "\nUse the Back button to go to the Interface Configuration step " +
            "and add the interfaces on which administrative session hosts or networks reside.";

    // Server Groups messages
    public static final String serverGroupExists = "Server group {0} already exists. ";
    /**
     * Server group name messages state the rules as fixed text (non-empty, no spaces, at most 16
     * characters). The checks that apply those rules live outside this class.
     */
    public static final String serverGroupNameEmpty = "Server Group Name cannot be empty.";
    public static final String serverGroupNameSpaces = "Server Group Name cannot contain spaces.";
    /**
     * The 16-character limit is written into the literal; it is not derived from any shared
     * constant.
     */
    public static final String serverGroupNameTooLong = "Server Group Name cannot contain more " +
            "than 16 characters.";
    /**
     * Primary and secondary host name messages share the same rule text and differ only in the
     * field label at the start.
     */
    public static final String primaryHostNameInvalid =
            "Host Name must start and end with a letter or digit, and have as interior characters" +
            " only letters, digits, or a hyphen.";
    public static final String secondaryHostNameInvalid =
            "Secondary Host Name must start and end with a letter or digit, and have as interior characters" +
            " only letters, digits, or a hyphen.";
    /**
     * Shown when both host names are present and equal; the comparison itself is done by the
     * caller.
     */
    public static final String hostNamesSame = "Primary Host Name and Secondary Host Name cannot" +
            " be the same.";
    /**
     * States a 63-character maximum for the secondary host name as a literal number.
     */
    public static final String secondaryHostnameTooLong = "Secondary Hostname exceeds the maximum allowed length of 63.";
    /**
     * Repeats the section rules of invalidDnsName in fixed form, without the 255-character limit
     * and without a caller-supplied label.
     */
    public static final String domainNameInvalid =
            "The Domain Name is not valid.\n" +
            "The Domain Name can contain only letters, digits, " +
            "and the characters '.' or '-'.  " +
            "It can consist of multiple sections, each separated by a '.'.  " +
            "Each section must start and end with a letter or digit.";
    /**
     * The escaped quotes make the default domain name appear in double quotes. The product name is
     * fetched at class initialization, so this message is not a compile-time constant.
     */
    public static final String domainNameEmpty =
            "The Domain Name is empty.  " + AsdmDeviceUtils.getProductName() +
            " will reset the default Domain Name to " +
            "\"" + "default.domain.invalid" + "\".";
    /**
     * Used when removing entries would empty the local database while authentication still depends
     * on it; localDbEmpty below is the milder case where no such use applies.
     */
    public static final String localDbEmptyInUse =
            "The local database is about to be emptied but is still being used for authentication.  Do you " +
            "want to continue?";
    public static final String localDbEmpty = "The local database is empty.  Do you want to continue?";
    /**
     * Placeholder {0} is the minimum and {1} the maximum number of characters, in that order.
     */
    public static final String usernameLengthRange = "The Username must contain between " +
            "{0} and {1} characters.";
    /**
     * Mixes a {0} placeholder for the user name with a product name resolved at class
     * initialization. The placeholder stays in the stored string until a caller substitutes it.
     */
    public static final String userAlreadyExists = "User {0} already exists in your " +
            "configuration.  From the VPN Wizard, you are only allowed to add new users.  To " +
            "maintain the existing user database, go to Configuration > " +
            "Remote Access VPN > AAA Setup > Local Users in the main " +
            AsdmDeviceUtils.getProductName() +
            " window and click the Manage " +
            "Users button.";
    /**
     * Telnet and Enable password messages come in parallel pairs so each dialog can report which
     * of the two passwords failed.
     */
    public static final String telnetPasswordEmpty = "New Telnet Password cannot be empty.";
    public static final String enablePasswordMismatch = "The Enable passwords do not match." +
            " Please reenter the passwords. ";
    public static final String telnetPasswordMismatch = "The Telnet passwords do not match." +
            " Please reenter the passwords. ";
    /**
     * The Enable password has both a lower bound (3) and an upper bound (16), while the Telnet
     * message at telnetPasswordTooLong states only an upper bound.
     */
    public static final String enablePasswordLength = "The Enable password must contain " +
            "between 3 and 16 characters.";
    public static final String telnetPasswordTooLong = "The Telnet password cannot contain " +
            "more than 16 characters.";
    /**
     * Refers to the device type fetched at class initialization; the comparison against the
     * current password happens elsewhere.
     */
    public static final String oldEnablePasswordMismatch = "The Old Enable Password does " +
            "not match the current Enable password on the " +
            AsdmDeviceUtils.getFirewallType() +
            ".  Please try again.";
    public static final String oldTelnetPasswordMismatch = "The Old Telnet Password does " +
            "not match the current Telnet password on the " +
            AsdmDeviceUtils.getFirewallType() +
            ".  Please try again.";
    /**
     * Phrased as a yes/no question, so callers can show it in a confirmation dialog rather than as
     * a plain error.
     */
    public static final String emptyEnablePasswordWarning =
            "The new Enable password is empty. This is a high security risk. Do you want to proceed?";
    // dialog messages
    public static final String securityLevelChangeWarning =
        "Changing the security level of an interface may cause " +
        "your " + AsdmDeviceUtils.getFirewallType() +
                " configuration to become invalid, causing the " +
        "" + AsdmDeviceUtils.getFirewallType() +
                " to drop legal traffic or allow illegal " +
        "traffic to pass through. " +
        "Do you still wish to proceed?";

    /**
     * Fixed text; unlike securityLevelChangeWarning just above, it names no device type.
     */
    public static final String renameDefaultInterfaceWarning =
        "Changing the names of the default outside or inside interface may cause " +
        "a variety of problems. " +
        "Do you still wish to proceed?";

    /**
     * Meant for the case where one hardware port carries several logical interfaces, so an edit
     * spreads to all of them.
     */
    public static final String multipleLogicalInterfacesWarning =
        "There are multiple logical interfaces configured on this hardware port. " +
        "Changes you are about to make will affect all those logical interfaces. " +
        "Do you still wish to proceed?";

    // OSPF Properties messages
    public static final String ospfProcessRequired = "Please enable an OSPF Process or select one from drop-down list.";
    /**
     * Paired with ospfProcessRequired: both ask the user to create or pick an item from a
     * drop-down list before continuing.
     */
    public static final String ospfAreaRequired = "Please create an OSPF Area or select one from drop-down list.";
    /**
     * The upper bound comes from SummaryAddress.getMaxTag() when this class is first initialized;
     * only the lower bound 0 is written here.
     */
    public static final String tagRangeMessage = "Tag must be in the range of 0 to " + SummaryAddress.getMaxTag() + ".";
    /**
     * The upper bound is taken once from OspfRedistribution.maxMetricValue(), so the message shows
     * whatever that returned at first initialization.
     */
    public static final String metricRangeMessage = "Metric must be in the range of 0 to " + OspfRedistribution.maxMetricValue() + ".";
    /**
     * Only two metric types are valid, so the range text is fixed at 1 to 2.
     */
    public static final String metricTypeRange = "Metric type must be in the range of 1 to 2.";
    public static final String redistributionExists =
            "Redistribution has already been defined for the selected protocol. Please select another protocol.";
    public static final String ospfNotEnabled = "OSPF is not enabled on this device. Please enable at least " +
                        "one OSPF Process in the Process Instances tab.";
    /**
     * Gives the menu path to the screen where areas are defined, so the user knows where to go
     * next.
     */
    public static final String ospfNoArea = "No Area has been defined for OSPF process. " +
            "To configure the Area properties and Area Networks for an OSPF Process, " +
            "go to Configuration > Device Setup > Routing > OSPF > Setup and select " +
            "the Area/Networks tab.";
    /**
     * Ends with a newline, so any text a caller appends, such as defaultOspfMetric, starts on its
     * own line. The upper bound comes from DefaultInformation.getMaxMetric().
     */
    public static final String ospfMetricRange = "The OSPF Metric Value must be between 0 and " +
            DefaultInformation.getMaxMetric() + ".\n";
    /**
     * Also ends with a newline, which keeps it stackable after ospfMetricRange or other
     * newline-terminated messages.
     */
    public static final String defaultOspfMetric = "The default OSPF Metric Value is 1.\n";
    /**
     * The 0 to 255 administrative distance range is fixed text here.
     */
    public static final String adminDistanceRange = "Administrative Distance must be between 0 and 255.";

    /**
     * Applies wherever a source and a destination interface are both chosen and must differ.
     */
    public static final String destSameAsSourceInterface =
        "Destination interface cannot be the same as source interface.";

    /**
     * Multicast messages
     */
    public static final String multicastNotEnabled =
            "Multicast routing is not enabled on your " + MainFrameController.currentDevice().getModelName() +
            ".  Do you want to enable it now?";
    /**
     * Generic duplicate-entry text, with no placeholder naming the entry.
     */
    public static final String entryAlreadyExists =
            "The entry you are trying to create already exists.";
    /**
     * {0} is the interface name. The embedded "\n" separates the explanation from the confirmation
     * question.
     */
    public static final String interfaceMulticastMgmtWarning =
        "Interface {0} does not allow multicast data flow, because it is " +
        "configured as a management interface. \n" +
        " Nevertheless, this configuration can be saved. Do you want to continue?";
    /**
     * IGMP range messages state each bound as a literal: query interval 1 to 3600, response time 1
     * to 25, query timeout 60 to 300, group limit 0 to 500.
     */
    public static final String igmpQueryIntervalRange =
            "Query Interval must be between 1 and 3600.";
    public static final String igmpResponseTimeRange =
            "Response Time must be between 1 and 25.";
    public static final String igmpQueryTimeoutRange =
            "Query Timeout must be between 60 and 300.";
    public static final String igmpGroupLimitRange =
            "Group Limit must be between 0 and 500.";
    /**
     * Shown when the forward interface chosen equals the interface being edited.
     */
    public static final String igmpForwardInterfaceSame =
        "The IGMP Forward Interface must be different from the interface being configured.";
    public static final String multicastGroupInvalid =
        "Multicast Group IP Address is not valid.";
    /**
     * The range is written as first-octet bounds, 224 to 239, with the remaining octets shown as
     * x.
     */
    public static final String multicastGroupRange224 =
        "Multicast Group IP Address must be in the range of 224.x.x.x to 239.x.x.x.";
    public static final String igmpNotEnabled = "IGMP is not enabled on the selected interface. Do you want " +
                "to enable it now?";
    /**
     * The PIM timing messages below state their bounds as literals; Hello is 1 to 3600 and
     * Join-Prune is 10 to 600.
     */
    public static final String helloIntervalRange =
            "Hello Interval must be between 1 and 3600";
    public static final String joinPruneIntervalRange =
            "Join-Prune Interval must be between 10 and 600";
    /**
     * The newline puts the default value on a second line beneath the allowed range.
     */
    public static final String drPriorityRange =
            "DR Priority must be between 0 and 4294967295. \nThe default value is 1.";
    public static final String multicastGroupRequired =
            "To configure the selected option, at least one Multicast Group entry must be specified.";
    /**
     * Combines an invalid-address statement with the rule. multicastGroupZeroOrRange below states
     * the same rule without the leading "is not valid" sentence.
     */
    public static final String multicastGroupInvalidOrZero =
            "Multicast Group IP Address is not valid. It must either be 0.0.0.0 or in the " +
            "range of 224.x.x.x to 239.x.x.x.";
    public static final String multicastGroupZeroOrRange =
            "Multicast Group IP Address must either be 0.0.0.0 or in the " +
            "range of 224.x.x.x to 239.x.x.x.";
    public static final String groupNetmaskMismatch =
        "Netmask does not match the Group IP address. \n" +
        "To specify a host, use netmask 255.255.255.255. " +
        "To specify a network, for example 224.5.0.0/16, use netmask 255.255.0.0.";
    /**
     * The inverse of multicastGroupRange224: here the address must fall outside 224 to 239.
     */
    public static final String sourceIpInMulticastRange =
        "Source IP address must be outside of " +
        "the multicast IP address range, 224.x.x.x to 239.x.x.x.";

    /**
     * Telnet and SSH
     */
    public static final String telnetIdleRange =
            "The Telnet idle time must be between 1 and 1440 minutes.";
    /**
     * SSH idle time allows 1 to 60 minutes, a narrower range than the 1 to 1440 given for Telnet
     * above.
     */
    public static final String sshIdleRange =
            "The SSH idle time must be between 1 and 60 minutes.";

    /**
     * ARP
     */
    public static final String arpTimeoutRange =
            "The arp timeout must be between 60 and 4294967 seconds.";

    /**
     * Ends with a space so follow-on text can be appended directly.
     */
    public static final String dynamicEntryTimeoutRange =
            "The Dynamic Entry Timeout must be between 5 and 720 minutes. ";

    // AAA Server Groups
    public static final String primaryServerEmpty = "Primary Server IP Address cannot be empty.";
    /**
     * The AAA server messages mirror the DNS server ones further down: empty, invalid and
     * duplicate checks are each reported separately.
     */
    public static final String primaryServerInvalid = "Primary Server IP Address is not valid.";
    public static final String secondaryServerInvalid = "Secondary Server IP Address is not valid.";
    /**
     * Shown when both server addresses are given and equal; the comparison happens in the caller.
     */
    public static final String primarySecondaryServerSame = "The Primary and Secondary server IP" +
            " addresses cannot be the same.";

    // HTTP Map messages
    public static final String httpMapNameEmpty = "HTTP Map Name cannot be empty.";
    /**
     * {0} is the HTTP map name that already exists.
     */
    public static final String httpMapExists = "HTTP Map {0} already exists.";
    public static final String httpMapNameSpaces = "HTTP Map Name cannot contain spaces.";
    /**
     * HTTP map, FTP map and several other name messages use the same 63-character limit, each
     * written as its own literal.
     */
    public static final String httpMapNameTooLong = "HTTP Map Name cannot contain more than 63 characters.";
    public static final String contentTypeActionRequired = "Select an action for Content-type Verification.";
    public static final String maxUriLengthEmpty = "Maximum bytes for Maximum URI Length inspection cannot be empty.";
    /**
     * Several HTTP inspection limits share the 1 to 65535 range, each written separately in its
     * own message.
     */
    public static final String maxUriLengthRange = "Maximum bytes for Maximum URI Length inspection must be" +
            " in the range of 1 to 65535.";
    public static final String uriLengthActionRequired = "Select an action for URI Length inspection.";
    public static final String requestHeaderLengthRange = "Request bytes for Maximum Header Length inspection" +
            " must be in the range of 1 to 65535.";
    public static final String responseHeaderLengthRange = "Response bytes for Maximum Header Length inspection" +
            " must be in the range of 1 to 65535.";
    /**
     * Used when neither header length field is filled in; at least one must be present for this
     * inspection.
     */
    public static final String headerLengthEitherRequired = "Either or both of Request bytes and Response bytes" +
            " have to be specified for Maximum Header Length inspection.";
    public static final String headerLengthActionRequired = "Select an action for Maximum Header Length inspection.";
    public static final String minBodyLengthRange = "Minimum bytes for Body Length inspection must be in " +
            "the range of 1 to 65535.";
    /**
     * The maximum body length has a much larger upper bound than the minimum body length above,
     * and both are literal text.
     */
    public static final String maxBodyLengthRange = "Maximum bytes for Body Length inspection must be in " +
            "the range of 1 to 50000000.";
    /**
     * Same either-or rule as headerLengthEitherRequired, applied to the minimum and maximum body
     * length fields.
     */
    public static final String bodyLengthEitherRequired = "Either or both of Minimum bytes and Maximum bytes " +
            "have to be specified for Body Length inspection.";
    /**
     * Ordering rule between the two body length fields; the comparison itself happens in the
     * caller.
     */
    public static final String maxBodyLessThanMin = "Maximum bytes for Body Length inspection cannot be less than " +
            "Minimum bytes.";
    public static final String bodyLengthActionRequired = "Select an action for Body Length inspection.";

    // FTP Map messages
    public static final String ftpMapNameEmpty = "FTP Map Name cannot be empty.";
    /**
     * {0} is the FTP map name that already exists.
     */
    public static final String ftpMapExists = "FTP Map {0} already exists.";
    public static final String ftpMapNameSpaces = "FTP Map Name cannot contain spaces.";
    public static final String ftpMapNameTooLong = "FTP Map Name cannot contain more than 63 characters.";

    // Regular Expression and Class Map messages
    public static final String regexExists = "Regular Expression {0} already exists.";
    /**
     * The escaped quotes show both reserved prefixes in double quotes.
     */
    public static final String nameReservedPrefix = "Name cannot start with \"_default\" or \"_internal\". " +
            "These prefixes are reserved for internal use.";
    /**
     * The generic name and value messages that follow carry no field label, so they fit any dialog
     * with a single name or value field.
     */
    public static final String classMapNameInUse = "Class map name already in use.";
    public static final String nameEmpty = "Name cannot be empty.";
    /**
     * Limits such as 40 and 98 are literals in the text and must be kept in step by hand with the
     * matching validators.
     */
    public static final String nameTooLong40 = "Name cannot contain more than 40 characters.";
    public static final String nameSpaces = "Name cannot contain spaces.";
    public static final String valueEmpty = "Value cannot be empty.";
    public static final String valueTooLong98 = "Value cannot contain more than 98 characters.";
    public static final String descriptionTooLong = "Description cannot contain more than 200 characters.";
    /**
     * Same text as regexLengthLimit. Equal string literals are one interned String, so the two
     * fields are identical even by ==.
     */
    public static final String regexTooLong98 = "Regular Expression cannot contain more than 98 characters.";
    public static final String anyCharNegated = "Any Character selection cannot be negated.";
    /**
     * {0} is the character that needs escaping. The Java "\\" in the source yields a single
     * backslash inside the parentheses.
     */
    public static final String escapeCharRequired = "{0} needs to be preceded by the escape character(\\)";
    /**
     * The hex and octal escape messages cap input at two and three digits respectively.
     */
    public static final String hexCharsLimit = "No more than two hexadecimal characters can be entered.";
    public static final String octalCharsLimit = "No more than three octal characters can be entered.";
    public static final String invalidCharacter = "Invalid character entered.";
    public static final String repeatQuantifierEmpty = "Enter the number of times you want to repeat the " +
            "selected pattern.";
    /**
     * The 127 cap on repeat counts is a literal in the text.
     */
    public static final String repeatQuantifierMax = "Repeat quantifier cannot be greater than 127.";
    public static final String oneCharOnly = "Only one character can be entered.";
    public static final String specialCharacterUse = "The entered character is a special character. " +
            "Use the Special Character option to specify it.";
    /**
     * The snippet and full-expression variants differ only in scope; the second adds advice on
     * where to insert the snippet.
     */
    public static final String caretFirstSnippetWarning = "The special character ^ should appear as the first " +
            "character in the snippet if it is not preceded by an escape character. \nAre you sure you want to " +
            "insert this snippet?";
    public static final String caretFirstRegexWarning = "The special character ^ should appear as the first " +
            "character in the regular expression if it is not preceded by an escape character. It is recommended " +
            "that you insert this snippet at the start of the existing Regular Expression or append it as " +
            "an alternate.\nAre you sure you want to insert this snippet?";
    /**
     * {0} is the snippet text. The newline separates the notice from the yes/no question.
     */
    public static final String buildSnippetNotAdded =
            "The build snippet {0} has not been added to the regular expression. \nWould you " +
                    "like to add the snippet?";
    /**
     * Duplicates regexTooLong98 character for character; either field yields the same message.
     */
    public static final String regexLengthLimit = "Regular Expression cannot contain more than " +
            "98 characters.";
    /**
     * The 198-character limit on test strings is independent of the 98-character regular
     * expression limit.
     */
    public static final String testStringTooLong = "Test String cannot contain more than 198 characters.";
    public static final String occurrencesZero = "The number of occurrences cannot be 0.";
    /**
     * An extended form of occurrencesZero that also points to the option to use instead.
     */
    public static final String occurrencesZeroAnyTimes = "The number of occurrences cannot be 0. " +
            "Use the 'Any number of times' option instead.";

    // SNMP Server groups
    public static final String snmpFunctionRequired = "An SNMP Server Poll/Trap function must be specified.";
    /**
     * Phrased as a question, so it suits a confirmation dialog.
     */
    public static final String snmpTrapNonInsideWarning = "Sending SNMP traps to a non-inside interface may " +
            "be insecure. Do you want to continue?";
    public static final String duplicateInterfaceIp = "An entry for this interface and IP address combination " +
            "already exists.";
    /**
     * The two syslog trap messages cover opposite mismatches between the trap switch and the
     * level. The second one starts with a leading space, which shows if it is displayed alone.
     */
    public static final String syslogTrapsEnabledLevelDisabled = "You have enabled syslog traps, but the level" +
            " is disabled. No messages will be sent based on this configuration. Do you want to continue?";
    public static final String syslogTrapsDisabledLevelSet = " You have disabled syslog traps, but a level" +
            " is specified. No messages will be sent based on this configuration. Do you want to continue?";
    /**
     * Lower and upper bounds for segment size are 48 and 65535 bytes, written as literals.
     */
    public static final String tcpSegmentSizeRange = "TCP segment size must be between 48 and 65535 bytes.";
    /**
     * The paired min/max messages let each field report the conflict from its own side when the
     * user edits either one.
     */
    public static final String maxTcpSegmentBelowMin = "The maximum TCP segment size cannot be less than " +
            "the minimum segment size.";
    public static final String minTcpSegmentAboveMax = "The minimum TCP segment size cannot be greater than " +
            "the maximum segment size.";

    // URL Filtering server messages
    public static final String noUrlServer =
            "No URL Server has been defined. Please configure an URL Server before enabling this feature.";
    /**
     * The URL server messages below each block a removal or change while a dependent feature or
     * rule still needs a server.
     */
    public static final String urlBufferingEnabled = "URL Buffering is enabled. Please disable this feature before " +
            "removing the last URL server.";
    public static final String longUrlEnabledNoServer =
            "The Long URL feature is enabled.Please disable this feature before removing the last URL server.";
    /**
     * A plain confirmation shown when no URL filter rules exist; urlRulesVendorSwitch replaces it
     * when rules are present.
     */
    public static final String urlVendorSwitchWarning =
            "Switching between URL vendors will drop all the previously specified URL servers. Do you want to " +
            "continue?";
    public static final String urlRulesVendorSwitch =
            "You have URL filter rules in your current configuration. Please remove all of these rules before " +
            "switching between URL vendors. Switching between URL vendors will drop all the previously " +
            "specified URL servers.";
    public static final String urlRulesRemoveLastServer =
            "You have URL filter rules in your current configuration. Please remove all of these rules before " +
            "removing the last URL server.";
    public static final String urlRulesEditFirstServer =
            "You have URL filter rules in your current configuration. Please remove all of these rules before " +
            "editing the first URL server.";
    public static final String urlRulesInsertBeforeFirst =
            "You have URL filter rules in your current configuration. Please remove all of these rules " +
            "prior to inserting a new URL server before the first URL server.";
    /**
     * Unlike its neighbours, it asks the user to apply pending additions rather than remove rules.
     */
    public static final String urlRulesRemoveFirstServer =
            "You have URL filter rules in your current configuration. Please apply your changes to add " +
            "new URL servers before removing the first URL server.";
    /**
     * Both bounds come from UrlFilterConfig method calls made once at class initialization.
     */
    public static final String timeoutRange = "The timeout value must be between " + UrlFilterConfig.getMinTimeout() +
            " and " + UrlFilterConfig.getMaxTimeout() + " seconds.";
    /**
     * If minCustomValue and maxCustomValue are compile-time constant fields, this whole string is
     * a constant and is inlined like the literals. Otherwise it is fixed at class initialization.
     */
    public static final String tcpConnectionsRange = "The TCP connections value must be between " + UrlFilterConfig.minCustomValue +
            " and " + UrlFilterConfig.maxCustomValue + ".";
    public static final String longUrlMemoryTooSmall = "The Memory Allocated for Long URL must be greater than the " +
            "Maximum Long URL Size.";
    /**
     * The second sentence warns that a port change applies to every server of that vendor at once.
     */
    public static final String smartFilterPortChange = "You have URL filter rules in your current configuration. " +
            "Please remove all of these rules before changing the Secure Computing SmartFilter port. " +
            "Changing the port will reset the ports on all Secure Computing SmartFilter servers.";
    /**
     * {0} is inserted before "servers" in both UDP messages; one applies when adding servers and
     * the other when enabling the Long URL feature.
     */
    public static final String longUrlUdpAdd = "Long URL feature is not supported with UDP servers. Disable the " +
            "Long URL feature in the Advanced screen before adding {0} servers with UDP protocol.";
    public static final String longUrlUdpEnable = "Long URL feature is not supported with UDP servers. Remove" +
            " {0} servers that use UDP protocol before enabling the Long URL feature.";

    /**
     * Ends with a trailing space after the question, like several other syslog messages here.
     */
    public static final String syslogNonInsideWarning = "Sending syslogs to a non-inside interface may be " +
            "insecure. Do you want to continue? ";
    /**
     * The TCP and UDP port rules each allow one fixed port plus the range 1025 to 65535; they
     * differ only in that fixed port.
     */
    public static final String tcpSyslogPortRange = "The port number for TCP must be " +
            "either 1470 or between 1025 and 65535. ";
    public static final String udpSyslogPortRange = "The port number for UDP must be " +
            "either 514 or between 1025 and 65535. ";
    /**
     * Trailing space allows appending detail, such as the rejected value.
     */
    public static final String syslogIdNumeric = "Syslog ID must be a valid number. ";

    // Apply/Refresh messages
    public static final String unappliedChangesWarning =
            "There were changes made to the configuration on the panel you are leaving that " +
    		"have not yet been applied to the " + AsdmDeviceUtils.getFirewallType() +
            ". Please apply or discard these changes before proceeding further.";

    // HTTP server messages
    public static final String disableHttpWarning =
            "Disabling the HTTP server in this firewall or context will prevent " +
            "anyone from accessing the firewall or context directly using " +
            AsdmDeviceUtils.getProductName() + ".\n" +
            "Do you want to continue?";
    /**
     * Warns that removing an HTTP entry may cut the running session; the product name is resolved
     * at class initialization.
     */
    public static final String deleteHttpEntryWarning =
            "Deleting this HTTP entry may cause the current " + AsdmDeviceUtils.getProductName() +
            " session to be disconnected.\n" +
            "Do you want to continue?";

    // VPN password verification
    public static final String passwordsMismatch = "The passwords do not match.  Please reenter the passwords.";

    // VPN warnings
    public static final String aesDhGroupRecommendation = "Due to the large key sizes provided by AES, it is " +
            "recommended to use Diffie-Hellman group 5 in IKE negotiation.";

    // New Syslog mesages
    public static final String loggingDisabledWarning =
        "Logging is disabled.  Syslog message settings will not take affect " +
        "unless logging is enabled.";
    /**
     * Asks before a table refresh throws away unapplied syslog message edits.
     */
    public static final String syslogChangesDiscard =
        "The changes you made to syslog messages which weren't applied will be discarded " +
        "when updating the table view.  Do you want to continue?";
    /**
     * The forbidden characters are listed literally. The escaped double quote makes a bare "
     * appear in the displayed list.
     */
    public static final String userDefinedIdRules =
        "User-Defined ID must contain 1 to 20 characters and must not include spaces, " +
        "&, ', \", <, >, or ?.";
    /**
     * This message and deviceIdEmblemConflict describe one conflict from opposite sides: the first
     * when the special format is turned on, the second when the device ID is turned on.
     */
    public static final String emblemDeviceIdConflict =
        "You have enabled the Cisco EMBLEM format, but the device ID for syslog messages " +
        "is also enabled.  The device ID will not be included in any EMBLEM formatted " +
        "syslog message.\n" +
        "To view Syslog device ID settings, go to Configuration > Device Management > " +
        "Logging > Syslog Setup and click Advanced.";
    public static final String deviceIdEmblemConflict =
        "You have enabled the device ID for syslog messages, but the Cisco EMBLEM " +
        "format has been enabled for one or more syslog servers.  The device ID " +
        "will not be included in any EMBLEM formatted syslog message.\n" +
        "To view Syslog server EMBLEM settings, go to Configuration > Device Management " +
        "> Logging > Syslog Servers.";
    /**
     * The lower bound 4096 is literal, and the upper bound is LoggingConfig.maxBufferLimit. That
     * field's declaration decides whether the string is inlined as a constant or set at class
     * initialization.
     */
    public static final String bufferSizeRange =
        "Buffer Size must be in the range of 4096 to " +
        LoggingConfig.maxBufferLimit + ".";
    /**
     * Because a String comes first, the ints 100 and 512 are appended as digits, not added
     * together, giving "range of 100 to 512".
     */
    public static final String loggingQueueSizeRange =
        AsdmDeviceUtils.getProductName() + " Logging Queue Size must be in the " +
        "range of " + 100 + " to " +
        512 + ".";
    /**
     * Same idea as passwordsMismatch and passwordEntriesMismatch, in different wording.
     */
    public static final String enteredPasswordsMismatch = "Entered passwords do not match.";
    /**
     * {0} is the upper bound in both flash size messages; the lower bounds 4 and 0 are literal.
     */
    public static final String maxFlashSizeRange =
        "Maximum flash size must be in the range of 4 to {0}.";
    public static final String minFreeFlashRange =
        "Minimum free flash size must be in the range of 0 to {0}.";

    //agentOrEmail
    public static final String emailEmpty = "E-mail address cannot be empty.";
    /**
     * Integer.toString(127) is a method call, so this string is not a compile-time constant,
     * unlike its literal-only neighbours. It is set when the class initializes and is not copied
     * into other classes.
     */
    public static final String emailLengthLimit = "E-mail address length must not exceed " +
    		Integer.toString(127) + " characters.";
    public static final String emailExists = "Specified e-mail address already exists.";
    /**
     * The blank line created by "\n\n" sets the question apart; the question itself starts with a
     * leading space.
     */
    public static final String severityBelowErrorsWarning =
            "Setting the severity to a level below Errors will result in a large number of " +
    		"syslogs being sent to the e-mail queue.  This might overwhelm the e-mail queue, " +
    		"resulting in messages being dropped.\n\n" +
    		" Do you want to continue?";

    // Syslog EMail recipients
    public static final String destEmailInvalid = "Destination E-Mail Address is invalid.";
    /**
     * {0} is the duplicate destination address.
     */
    public static final String destEmailExists = "Destination E-Mail Address {0} already exists.";
    public static final String sourceEmailInvalid = "Source E-Mail Address is invalid.";
    /**
     * The limit of five addresses appears only in this text.
     */
    public static final String maxEmailAddresses = "No more than 5 e-mail addresses can be specified.";
    /**
     * {0} is the event list name; the message blocks deletion while the list still serves as a
     * filter.
     */
    public static final String eventListInUse =
        "Event List {0} is used as a filter to a logging destination and cannot be deleted.";
    public static final String eventListNeedsFilter = "Event list must contain at least one filter.";
    public static final String eventListExists = "Event list {0} already exists.";
    /**
     * Phrased as a question, since the caller can offer to replace the existing filter's severity.
     */
    public static final String eventClassFilterExists =
        "Event list filter with the selected event class already exists.  Do you want to replace the " +
        "severity level of that filter?";
    public static final String eventClassSeverityFilterExists =
        "Event list filter with the selected event class and severity already exists.";
    /**
     * {0} is the rejected message ID. messageIdStringInvalid below covers a malformed range string
     * instead.
     */
    public static final String messageIdInvalid = "Message ID {0} is not a valid Syslog ID.";
    /**
     * The example 101001-101010 shows the hyphen form expected for a range of IDs.
     */
    public static final String messageIdStringInvalid =
        "Message ID string is invalid.  Use hyphen to specify a range of syslog IDs, for example, 101001-101010.";
    public static final String messageIdRangeOverlap = "Message ID range overlaps an existing entry.";
    /**
     * Rules out names that match or prefix a severity name, presumably so they are not confused
     * with a severity; the check is done elsewhere.
     */
    public static final String eventListNameConflict =
        "Event list name cannot be the same as a syslog severity or be a leading substring of a syslog severity.";
    public static final String eventListNameNumeric = "Event list name must start with a non-numeric character.";

    // Select File messages
    public static final String fileNameEmpty = "File Name cannot be empty.";

    /**
     * Gives the menu path where sending syslogs as SNMP traps can be turned on.
     */
    public static final String syslogSnmpNotEnabled =
        "You have set the filter for syslogs to be sent as SNMP traps, but sending syslogs as " +
        "SNMP traps has not been enabled. To enable it, go to Configuration > Device Management > " +
        "Management Access > SNMP.";
    public static final String eventListSelectRequired =
        "An event list must be selected. A new event list can be added by clicking on the New button.";

    // CLI Commands Preview
    public static final String cliCommandsPreview =
        "The following CLI commands are generated based on the changes you made in " +
        AsdmDeviceUtils.getProductName() + ".  To send the commands to the " +
        AsdmDeviceUtils.getFirewallType() + ", click Send.  " +
        "To not send the commands and continue making changes in " + AsdmDeviceUtils.getProductName() + ", " +
        "click Cancel.";
    /**
     * The bracketed tags list the four result labels a reader will see next to each sent command.
     */
    public static final String cliMessagesHeader =
        AsdmDeviceUtils.getProductName() + " received messages below when one or more of the " +
        "commands below were sent to the " + AsdmDeviceUtils.getFirewallType() + ". " +
        "[OK] means success, [ERROR] means failure, [INFO] means information and [WARNING] means warning message received. ";
    /**
     * Embedded "\n" breaks split the text into short lines, so the dialog does not have to wrap
     * it.
     */
    public static final String cliNoMemory = "Sorry, your system does not have enough memory for " +
        AsdmDeviceUtils.getProductName() + " to show \n" +
        "the CLI commands that it is going to send to the " + AsdmDeviceUtils.getFirewallType() +
        ". \n" +
        "You may still choose Send below to send the \n" +
        "commands.\n";

    /**
     * The 256 limit on named interfaces is literal text.
     */
    public static final String namedInterfacesLimit = "You cannot have more than 256 named " +
        "interfaces in your system.";
    /**
     * Shown when the context has no named interface to choose from.
     */
    public static final String noNamedInterface = "No named interface available in the context. " +
        " Please make sure that at least one interface is allocated and named in this context.";

    // DNS messages
    public static final String dnsTimeoutRange = "The Timeout must be between 1 and 30";
    /**
     * DNS timeout and retries messages end without a period, unlike most others here.
     */
    public static final String dnsRetriesRange = "The Retries must be between 0 and 10";
    /**
     * This and maxSecondaryDns state separate caps: six servers in total versus five secondary
     * servers.
     */
    public static final String maxDnsServers = "More than 6 DNS Servers are not allowed.";
    public static final String dnsServerExists = "The server being added already exists.";
    public static final String dnsLookupDisabled = "DNS Lookup is not enabled on any of the interfaces. " +
            "DNS server can be configured only if DNS Lookup is enabled on at least one interface.";
    /**
     * The primary DNS messages separate the empty case from the invalid-address case, so each gets
     * its own text.
     */
    public static final String primaryDnsEmpty = "Primary DNS server cannot be empty.";
    public static final String primaryDnsInvalid = "IP Address of Primary DNS server is not valid.";
    public static final String dnsServerInvalid = "DNS server IP Address not valid.";
    public static final String dnsServerPresent = "DNS server IP Address is already present.";
    public static final String maxSecondaryDns = "A maximum of 5 secondary DNS servers are allowed.";

    // Images table messages
    public static final String imageExistsInBootConfig = "Image {0} already exists in the boot system configuration.";
    /**
     * {0} is the image file name in both image messages.
     */
    public static final String imageNotInFlash = "Image file {0} does not exist in flash.";
    /**
     * The forbidden characters come from FileSystemNode.getForbiddenChars() at class
     * initialization and are appended right after the two spaces that follow the colon.
     */
    public static final String filenameInvalidChars =
            "A filename cannot contain any of the following characters:  " +
            FileSystemNode.getForbiddenChars();

    // Identical matching criterion message
    public static final String identicalMatchCriterion = "An identical matching criterion for this rule " +
            "already exists.";
    /**
     * Asks for a value, unlike identicalMatchCriterion above, which rejects a duplicate.
     */
    public static final String matchCriterionRequired = "Please enter a value for this matching criterion.";

    // AAA Rule messages
    public static final String valueTooLong255 = "Value cannot contain more than 255 characters.";
    /**
     * Same check as enteredPasswordsMismatch, with different wording.
     */
    public static final String passwordEntriesMismatch = "Password entries do not match.";

    // SecurityTab messages
    public static final String passwordSpaces = "Password cannot contain spaces.";
    /**
     * The passphrase messages cover empty, spaces, quotes and mismatch as separate texts for each
     * check.
     */
    public static final String passphraseEmpty = "Passphrase cannot be empty.";
    public static final String passphraseSpaces = "Passphrase cannot contain spaces.";
    public static final String passphraseQuotes = "Passphrase cannot contain quotes.";
    public static final String passphraseFieldsMismatch = "Passphrase fields do not match.";
    /**
     * Same text as nameEmpty. As equal literals they are the same interned String.
     */
    public static final String objectNameEmpty = "Name cannot be empty.";
    public static final String objectNameSpaces = "Name cannot contain spaces.";
    /**
     * The 127-character limit for object names is literal text.
     */
    public static final String objectNameTooLong127 = "Name cannot contain more than 127 characters.";
    public static final String sshKeyPairReserved = "The name you have entered is reserved for system-generated SSH key pair.";
    /**
     * {0} is the key pair name. The two "reserved" messages around it name which built-in key pair
     * the entered name clashes with.
     */
    public static final String keyPairExists = "Key pair {0} already exists.";
    public static final String rsaKeyPairReserved = "The name you have entered is reserved for the default RSA key pair.";
    public static final String defaultKeyPairExists = "Default key pair already exists.";

    // Crypto Certificate Map messages
    public static final String crlSelfSignedNotAllowed = "CRL cannot be requested for a certificate that is " +
            "configured for a self-signed certificate.";
    /**
     * The CRL messages separate request restrictions, success, failure and follow-up hints into
     * distinct texts.
     */
    public static final String crlCaOnly = "CRL can be requested only for the CA certificate.";
    public static final String crlReceived =
            "CRL for the certificate {0} has been successfully received. \n" +
            "CRL information can be viewed in Monitoring > Properties > CRL.";
    /**
     * Ends with a newline, so a detail message such as crlRetrievalParams can be appended to start
     * on its own line.
     */
    public static final String crlRetrieveFailed =
            "Unable to retrieve or verify CRL. \n";
    public static final String crlRetrievalParams =
            "Make sure that the CRL retrieval parameters are configured properly for the certificate {0}.";
    /**
     * {0} is the certificate name, as in the surrounding CRL messages.
     */
    public static final String ldapDefaultsNotSet =
            "LDAP Default parameters have not been set for the certificate {0}.";
    public static final String crlDnsHostCaCert =
            "Make sure that DNS is configured properly and that the host table has a mapping for the CRL " +
            "distribution point that the CA certificate {0} refers to.";
    public static final String crlDnsStaticUrls =
            "Make sure that DNS is configured properly and that the host table has a mapping for the " +
                    "servers of the static URLs configured for the certificate {0}.";
    public static final String cacheTimeEmpty = "Cache Time cannot be empty.";
    /**
     * The cache, retry period and retry count messages split empty and out-of-range cases, with
     * bounds written as literals.
     */
    public static final String cacheRefreshRange = "Cache Refresh Time must be in the range of 1 to 1440 minutes.";
    public static final String retryPeriodEmpty = "Retry Period cannot be empty.";
    public static final String retryPeriodRange = "Retry Period must be in the range of 1 to 60 minutes.";
    public static final String retryCountEmpty = "Retry Count cannot be empty.";
    public static final String retryCountRange = "Retry Count must be in the range of 0 to 100.";

    // DN configuration messages
    public static final String genericValueEmpty = "Value cannot be empty.";
    public static final String valueNoCommas = "Value cannot contain commas.";
    /**
     * The placeholders are numbered out of reading order: {1} is the attribute name and {0} the
     * character limit, so arguments go limit first, then attribute.
     */
    public static final String attributeValueTooLong = "Value for attribute {1} cannot contain more than {0} characters.";
    /**
     * {0} is the exact number of characters required for attribute C.
     */
    public static final String attributeCLength = "Attribute C must contain {0} characters.";
    public static final String crlPolicyRequired = "Please select at least one CRL retrieval policy.";
    public static final String urlHostRequired = "URL must contain a hostname or IP address.";
    /**
     * The cap of five static URLs is literal text.
     */
    public static final String staticUrlsLimit = "No more than five static URLs can be configured.";

    // LDAP panel messages
    public static final String nameRequiredWithPassword = "Name cannot be empty when Password is specified.";
    /**
     * The limit is read from LdapSettings.MAX_HOSTNAME_LENGTH. If that field is a constant, the
     * message is inlined; otherwise it is fixed at class initialization.
     */
    public static final String nameMaxLength = "Name cannot contain more than " + LdapSettings.MAX_HOSTNAME_LENGTH +
            " characters.";
    public static final String nameNoQuotes = "Name cannot contain quotes.";
    public static final String passwordRequiredWithName = "Password cannot be empty when Name is specified.";
    /**
     * The limit comes from LdapSettings.MAX_DN_LENGTH, under the same rule about constants as
     * nameMaxLength.
     */
    public static final String passwordMaxLength = "Password cannot contain more than " + LdapSettings.MAX_DN_LENGTH +
            " characters.";
    public static final String defaultServerSpaces = "Default Server cannot contain spaces.";
    public static final String defaultPortEmpty = "Default Port cannot be empty.";
    /**
     * Default Port allows 0 to 65535, a wider range than portRange, which starts at 1.
     */
    public static final String defaultPortRange = "Default Port must be in the range of 0 to 65535.";

    // Enroll with trustpoint messages
    public static final String enrollmentUrlHostname = "Enrollment URL must contain a hostname.";
    /**
     * Both key-pair warnings say existing certificates are lost when the key pair configuration
     * changes; they differ only in which certificates.
     */
    public static final String identityCertLostWarning = "The identity certificate will be lost on changing the " +
            "key pair configuration.\nDo you want to continue?";
    public static final String selfSignedLostWarning = "The self-signed certificates will be lost on changing the " +
            "key pair configuration.\nDo you want to continue?";
    public static final String certNotEnrolledExport = "The selected certificate cannot be exported because " +
            "it has not been enrolled.";
    public static final String enrollmentUrlNotSpecified = "The enrollment URL is not specified for the " +
            "selected certificate. \nUse the Edit button to do so.";
    /**
     * Two newlines split the warning into status, consequence and question lines.
     */
    public static final String certAlreadyEnrolledWarning = "The selected certificate is already enrolled. \n" +
            "If it is successfully enrolled again, the current certificates will be replaced with new ones.\n" +
            "Do you want to continue?";
    /**
     * Tells the user to refresh to see the enrollment result, since the request is sent first and
     * the status comes later.
     */
    public static final String enrollmentRequestSent = "Enrollment request has been sent to the Certificate Authority.\n" +
            "To check the enrollment status, click on the refresh button.";
    public static final String enrollmentDeniedByCa = "The certificate enrollment request was denied by CA.";
    public static final String enrollmentSucceeded = "Enrollment succeeded.";
    /**
     * Import is refused unless the certificate was set up for manual enrollment.
     */
    public static final String manualEnrollmentImport = "You cannot import this certificate, because it " +
            "has not been configured for manual enrollment.";
    /**
     * A yes/no question, so the caller can offer to apply pending changes right away.
     */
    public static final String certDetailsAfterApply = "The details of the certificate can only be obtained " +
            "after the changes are applied.\nDo you want to apply changes now?";

    // Import certificate messages
    public static final String selectLocalFile = "Please select a file from the local computer";
    /**
     * The local file messages cover missing, unreadable and empty files as separate cases.
     */
    public static final String localSourceMissing = "Specified source file does not exist on local computer.";
    public static final String localSourceNoReadPermission = "Specified source file does not have read permission.";
    public static final String localSourceEmpty = "Specified source file is empty.";
    public static final String certTextEmpty = "Certificate Text cannot be empty.";

    // Crypto Issuer Id messages
    public static final String selectFlashFile = "Please select a file from flash.";
    /**
     * typeValidUrl ends with a space so detail can be appended.
     */
    public static final String urlEmpty = "The URL cannot be empty.";
    public static final String typeValidUrl = "Please type a valid URL. ";

    // Flash File System messages
    public static final String flashSourceMissing = "Specified source file does not exist on flash file system.";

    // Time Range messages
    public static final String timeRangeNameEmpty = "Time Range Name cannot be empty.";
    /**
     * Time range name messages follow the same empty, spaces and too-long pattern as other names;
     * here the limit is the {0} placeholder.
     */
    public static final String timeRangeNameSpaces = "Time Range Name cannot contain spaces.";
    public static final String timeRangeNameTooLong = "Time Range Name cannot contain more than {0} characters.";
    /**
     * {0} is the existing time range name.
     */
    public static final String timeRangeExists = "Time range {0} already exists.";
    public static final String startBeforeEnd = "Start Time must be before End Time.";
    /**
     * The start and end DST messages cover times skipped when clocks move forward.
     */
    public static final String startTimeDst = "Start Time does not exist due to Daylight Saving Time settings.";
    public static final String endTimeDst = "End Time does not exist due to Daylight Saving Time settings.";
    public static final String dailyStartBeforeEnd = "Daily Start Time must be before Daily End Time.";
    public static final String weeklyStartBeforeEnd = "Weekly start time must be before weekly end time.";
    /**
     * Shown for a recurring range with no weekday selected.
     */
    public static final String dayOfWeekRequired = "You must select at least one day of the week.";
    public static final String recurringRangeExists = "This recurring time range already exists.";

    // TELNET/SSH user override messages
    public static final String logoutPrivilegeMissing = "You do not have the necessary " +
            "privileges to logout sessions.";

    // Disable MAC learn message
    public static final String macLearnDisableWarning = "No valid static MAC Address assigned for " +
    		"this interface.  Disabling MAC Learn may disconnect " +
            AsdmDeviceUtils.getProductName() + " from device, if this " +
            "interface is used to connect to " + AsdmDeviceUtils.getProductName() + ".";

    // Management session
    public static final String managementNoResponseWarning =
            AsdmDeviceUtils.getProductName() + " did not get a response from the " + AsdmDeviceUtils.getFirewallType() +
                    " in the last " + 60 + " seconds." +
                " Please check the configuration and your connection and then " +
                "try again by clicking Refresh.";

    // Tracked Static Route
    public static final String trackIdRange = "Track ID must be between 1 and 500.";
    /**
     * Evaluated once at class initialization through rangeMessageLong. Integer.MAX_VALUE widens to
     * long, so the text reads "The SLA ID must be between 1 and 2147483647."
     */
    public static final String slaIdRange = rangeMessageLong("SLA ID", 1, Integer.MAX_VALUE);
    /**
     * Ends with a space for appended detail, like invalidIpAddress.
     */
    public static final String invalidTrackIp = "Invalid track IP address. ";
    /**
     * Ends without a period; the range 1 to 255 is literal.
     */
    public static final String metricIntegerRange = "Metric must be an integer between 1 and 255";

    /**
     * Calls getProductName() twice at class initialization; the question ends with a space before
     * the question mark.
     */
    public static final String tunnelConnectivityWarning = "If " + AsdmDeviceUtils.getProductName() +
            " is connected to the device via Tunnel, " +
            "this action will cause " + AsdmDeviceUtils.getProductName() + " to loose connectivity " +
            "to the device.\n Do you want to continue ?";

    /**
     * Also built at class initialization, so it names the product as it was when the class first
     * loaded.
     */
    public static final String insufficientPrivilegesLoad =
            "You do not have sufficient privileges to execute commands " +
            "required to load " + AsdmDeviceUtils.getProductName() + ". Please contact your System Administrator.";

    // Low memory warning
    public static final String lowMemoryWarning =
        "This ASA does not meet the minimum memory requirements needed to run this image. " +
        "Please install additional memory or downgrade to ASA version 8.2 or earlier. " +
        "Here are the details of the memory, \n\t Installed RAM: " +
        MainFrameController.currentDevice().getMemoryMegabytes() + " MB \n" +
        "\t Required RAM: " + MetricRegistry.getUptimeString() + " MB \n" +
        "Continuing to run without a memory upgrade is unsupported, " +
        "and critical system features will not function properly.";

    //JumboFrame messages
    public static final String interfaceMtuWarning =
        "\n Interface MTU should be increased to avoid fragmenting jumbo frames during transmit.";
    /**
     * The jumbo-frame fragments start with "\n" or a space so they can be joined one after another
     * into a single message; jumboFrameMessages lists them in a fixed order.
     */
    public static final String tcpMssJumboWarning = "\nTo fully utilize jumbo frames, be sure to also increase the TCP maximum segment size (MSS)  in Configuration > " +
                                                       "Firewall > Advanced > TCP Options";
    /**
     * Starts with a space so it can follow the preceding fragment on the same line.
     */
    public static final String asdmDocsSuffix = " See the ASDM documentation for more information.";
    /**
     * The only fragment in jumboFrameMessages that calls a method (getFirewallType()), so it is
     * the only one not inlined as a constant.
     */
    public static final String rebootDeviceSetting = "\nYou must reboot the " + AsdmDeviceUtils.getFirewallType() + " for this setting to take effect.";
    public static final String rebootFailoverSetting = "\nYou must reboot this ASA and its failover peer for this setting to take effect.";
    /**
     * The two leading spaces follow the double-space sentence joining used elsewhere in this
     * class.
     */
    public static final String jumboMemoryReserved = "  During the reboot, additional memory will be allocated and reserved for jumbo frame support.";
    /**
     * Begins with a space and ends with a newline, so it sits mid-line and pushes whatever follows
     * onto a new line.
     */
    public static final String jumboReservationNote = " Setting at least one interface's MTU greater than 1500 enables jumbo frame reservation.\n";
    public static final String clusterRebootNote = "\nAll other units in the cluster should be rebooted as well.";
    /**
     * Both license messages are literal text with any numbers written into the wording.
     */
    public static final String asavDegradedWarning = "There is no active ASAv platform license installed. The ASAv is running in degraded mode. Through-the-box firewall traffic will be rate limited to 100 Kbps and a connection limit of 100 connections will be imposed.";
    public static final String asavResourceWarning = "An active ASAv license platform is installed and has not expired.  However, one of the VM processor resource usage measurements exceeds the value allowed by the installed license for the permitted amount of time.";

    // SCTP inspection
    public static final String sctpMinPayloadPid = "SCTP Minimum payload pid must be between 0 and 4294967295 " +
            "or a well known payload pid name, e.g. bicc, calcap, etc.";
    /**
     * Same wording as the minimum-pid message except for Minimum/Maximum.
     */
    public static final String sctpMaxPayloadPid = "SCTP Maximum payload pid must be between 0 and 4294967295 " +
            "or a well known payload pid name, e.g. bicc, calcap, etc.";

    /**
     * An int compile-time constant, so code that reads it gets the value 1 copied in at compile
     * time.
     */
    public static final int defaultCount = 1;

    /**
     * JumboFrame Warning Messages
     */
    public static enum MtuWarningType {
        /**
         * Codes are not unique across the enum: the INTF_ group uses 0 to 2, and the JUMBO_FRAME_
         * group starts again at 0. INTF_MTU_LESS_EQUAL_1500 and
         * JUMBO_FRAME_WARNING_MESSAGE_MTU_LESS_EQUAL_1500 both return 0, so getValue() alone
         * cannot tell them apart.
         */
        INTF_MTU_LESS_EQUAL_1500(0), INTF_MTU_ATLEAST_GREATERTHAN_1500(1),
        INTF_EDIT(2),JUMBO_FRAME_WARNING_MESSAGE_MTU_LESS_EQUAL_1500(0),
        /**
         * The JUMBO_FRAME_ codes 0 to 7 match the positions in jumboFrameMessages(). For example,
         * JUMBO_FRAME_WARNING_MESSAGE_FAILOVER has value 4, and element 4 of that array is
         * rebootFailoverSetting.
         */
        JUMBO_FRAME_WARNING_MESSAGE_SET_TCPMSS(1), JUMBO_FRAME_WARNING_MESSAGE_TCP_CONFIG(2),
        JUMBO_FRAME_WARNING_MESSAGE_ASA_REBOOT(3), JUMBO_FRAME_WARNING_MESSAGE_FAILOVER(4),
        JUMBO_FRAME_WARNING_MESSAGE_ADD_MEMORY(5), JUMBO_FRAME_WARNING_MESSAGE_EDIT_MTU(6),
        JUMBO_FRAME_WARNING_MESSAGE_CLUSTER_UNIT(7);

        /**
         * Set once by the constructor; no code shown reassigns it.
         */
        private int value;

        /**
         * Enum constructors are implicitly private, so the values are fixed to the numbers listed
         * in the constant declarations.
         */
        MtuWarningType(int value) {
            this.value = value;
        }

        /**
         * Returns the numeric code, not the ordinal. Because codes repeat across the two groups,
         * compare the enum constants themselves when identity matters.
         */
        public int getValue() {
            return value;
        }

    }

    /**
     * Returns a new array on each call, so a caller that modifies its copy does not affect others.
     * Element order must stay aligned with the JUMBO_FRAME_ codes in MtuWarningType.
     */
    public static String[] jumboFrameMessages() {
        // The order is MTU, TCP MSS, documentation suffix, device reboot, failover reboot, memory
        // reservation, jumbo reservation note and cluster note, matching codes 0 through 7.
        return new String[]{interfaceMtuWarning, tcpMssJumboWarning, asdmDocsSuffix,
                rebootDeviceSetting, rebootFailoverSetting, jumboMemoryReserved,
                jumboReservationNote, clusterRebootNote};
    }

}
