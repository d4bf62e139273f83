/*
 * Turns the text of a firewall's license report into LicenseFeature entries and answers license
 * questions from them. parse() is the entry point: it reads the serial number and the running and
 * flash activation keys, then records each time-based activation key's features in sections
 * (active keys first, then inactive), and last calls parseLicenseOutput(), which builds the main,
 * fallback and permanent feature lists and reads the platform license state and the entitlement. A
 * parser picked per line splits each feature line into name, value and duration. Most queries run
 * findFeatureByName, a case-insensitive regex search over the main list's names, and read the
 * value as a flag, a count or text. Because that search iterates the main list, a parse that found
 * a feature block must come before any query. The class also holds failover, version, product and
 * capability fields that callers set directly; setProductName derives a product type from them and
 * getLimit reads RULE_TABLE.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.crypto.LicenseSummary;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.StatusBar;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Instances are mutable and can be reparsed: parseLicenseOutput resets the three feature lists and
 * parse replaces sections, but userContext, once set, stays true, and the caller-set fields below
 * are never touched by parsing.
 */
public class LicenseInfo
{
    /**
     * With every kind of auto-detection turned off, Jackson reads and writes only the three
     * annotated fields, under the names name, value and duration; the derived getters such as
     * getDurationDays are not serialized.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    public static class LicenseFeature
    {
        @JsonProperty(value = "name")
        private String name;
        @JsonProperty(value = "value")
        private String value;
        @JsonProperty(value = "duration")
        private String duration;

        /**
         * Leaves all three fields null; Jackson needs a no-argument constructor to build an
         * instance before it fills the annotated fields.
         */
        public LicenseFeature()
        {
        }

        /**
         * Entries built by the line parsers always have a non-null value, because the value group
         * is required in every pattern; duration is null when nothing follows the value on the
         * line.
         */
        public LicenseFeature(String name, String value, String duration)
        {
            this.name = name;
            this.value = value;
            this.duration = duration;
        }

        public String getName()
        {
            return this.name;
        }

        public String getValue()
        {
            return this.value;
        }

        public String getDuration()
        {
            return this.duration;
        }

        /**
         * Takes the first run of digits in the duration text, so a duration of "expires in 30
         * days" gives 30. A duration of "perpetual", or a null duration, gives Integer.MIN_VALUE,
         * which getFeaturesUpTo skips because it is negative.
         */
        public int getDurationDays()
        {
            return parseNumber(this.duration);
        }

        public String describe()
        {
            //check if enabled/disabled
            String describeString = this.toString();
            // An "Enabled" or "Disabled" value (any case) is dropped from the text. For example,
            // name DES with value Enabled and duration perpetual gives "DES (expires in
            // perpetual)", while toString gives "DES: Enabled (expires in perpetual)". A null
            // duration prints as "null".
            if(getValue().equalsIgnoreCase("enabled") || getValue().equalsIgnoreCase("disabled"))
            {
                String statusString = "%s (expires in %s)";
                describeString = String.format(statusString, getName(), getDuration());
            }

            return describeString;
        }

        @Override
        public String toString()
        {
            String format = "%s: %s (expires in %s)";
            return String.format(format, getName(), getValue(), getDuration());
        }
    }

    public boolean isUserContext()
    {
        return userContext;
    }

    public LicenseSummary getPlatform()
    {
        return platform;
    }

    public void setPlatform(LicenseSummary platform)
    {
        this.platform = platform;
    }

    /**
     * One time-based activation key's block: enabled is true when the block came from the
     * active-key pass of parseTimebasedKeys, false when it came from the inactive pass.
     */
    private static class LicenseSection
    {
        boolean enabled;
        ArrayList<LicenseFeature> features;

        LicenseSection(boolean enabled, ArrayList<LicenseFeature> features)
        {
            this.enabled = enabled;
            this.features = features;
        }
    }

    /**
     * Name given to the entry that parseFeatureBlock builds from the "This platform has a ...
     * license." sentence; that entry does not come from a "name: value" line.
     */
    public static final String DEVICE_LICENSE = "Device license";

    /**
     * The names below are used as regular expressions by findFeatureByName: they are compiled
     * case-insensitively and matched with find(), so a plain name matches any feature name that
     * contains it, and the first such entry in list order wins.
     */
    public static final String MAX_PHYSICAL_INTERFACES = "Maximum Physical Interfaces";
    public static final String MAX_VLANS = "Maximum VLANs";
    public static final String INSIDE_HOSTS = "Inside Hosts";
    /**
     * Anchored at both ends, so only a feature named exactly "Failover" (any case) matches, not a
     * longer name that merely starts with it.
     */
    public static final String FAILOVER = "^Failover$";
    public static final String DES = "DES";
    public static final String THREEDES_AES = "3DES-AES";
    public static final String SECURITY_CONTEXTS = "Security Contexts";
    public static final String GTP_GPRS = "GTP/GPRS";
    public static final String CARRIER = "Carrier";
    public static final String CUT_THROUGH_PROXY = "Cut-through Proxy";
    public static final String SERVICE_ACCELERATION = "Service Acceleration";
    public static final String MAX_INTERFACES = "Maximum Interfaces";
    public static final String LICENSED_CORES = "Licensed Cores";
    public static final String GUARDS = "Guards";
    public static final String URL_FILTERING = "URL Filtering";
    /**
     * Any of the three prefixes followed by " Peers" matches, so SSL VPN and AnyConnect Premium
     * peer counts are read through the same lookup.
     */
    public static final String SSL_VPN_PEERS_PATTERN = "(SSL VPN|WebVPN|AnyConnect Premium) Peers";
    /**
     * Anchored at the start so that "Other VPN Peers" or a "Shared ... Peers" entry does not
     * match; an optional "Total " or "Active " prefix is allowed.
     */
    public static final String TOTAL_VPN_PEERS_PATTERN = "^(Total |Active )?VPN Peers";
    public static final String MULTI_SITE_LICENSE_PATTERN = "(Multi-site SSL VPN|Shared License)";
    public static final String MULTI_SITE_PEERS_PATTERN = "(Multi-site SSL VPN|Shared SSL VPN|Shared AnyConnect Premium) Peers";
    public static final String THROUGHPUT = "Throughput";
    public static final String DUAL_ISPS = "Dual ISPs";
    public static final String VLAN_TRUNK_PORTS = "VLAN Trunk Ports";

    public static final String ANYCONNECT_MOBILE = "AnyConnect.*Mobile";
    public static final String ANYCONNECT_PHONE = "(AnyConnect|linksys).*Phone";

    public static final String ANYCONNECT_ESSENTIALS = "AnyConnect Essentials";

    public static final String ANYCONNECT_PREMIUM_PEERS = "AnyConnect Premium Peers";
    public static final String OTHER_VPN_PEERS = "Other VPN Peers";
    public static final String ADVANCED_ENDPOINT_ASSESSMENT = "Advanced Endpoint Assessment";

    public static final String UC_PHONE_PROXY_SESSIONS = "UC Phone Proxy Sessions";
    public static final String UC_PROXY_SESSIONS = "UC Proxy Sessions";
    public static final String BOTNET_TRAFFIC_FILTER = "Botnet Traffic Filter";
    public static final String INTERCOMPANY_MEDIA_ENGINE = "Intercompany Media Engine";

    /**
     * The ^ anchor keeps "Maximum VLANs" from matching; only a name that starts with VLANs does.
     */
    public static final String VLANS = "^VLANs";
    public static final String CLUSTER = "Cluster";
    public static final String IPS_MODULE = "IPS Module";

    public static final String CLUSTER_MEMBERS = "Cluster Members";

    public static final String ASAV_PLATFORM_LICENSE_STATE = "ASAv Platform License State";

    public static final String[] COMPLIANCE_STATES = {"Compliant", "Unlicensed", "Not Compliant"};
    
    /**
     * Returned by getMaxVlans for a user context that has no VLAN or interface limit entry.
     */
    public static final int UNLIMITED_INTERFACES = 65535;
    
    /**
     * These parsers keep no state, so one shared instance of each serves every line and every
     * LicenseInfo.
     */
    static LicenseParser BASIC_PARSER = new BasicLicenseParser();
    static LicenseParser PAREN_PARSER = new ParenLicenseParser();
    static LicenseParser DMZ_PARSER = new DmzLicenseParser();

    private interface LicenseParser
    {
        public LicenseFeature parse(String line);
    }

    private static class LicenseParserFactory
    {
        /**
         * Rows are tried in order and the first regex found in the line picks the parser; a line
         * matching neither row gets BASIC_PARSER.
         */
        static Object[][] PARSERS = {
                {MAX_INTERFACES, PAREN_PARSER},
                {VLANS, DMZ_PARSER},
        };

        static LicenseParser selectParser(String line)
        {
            // selects a parser based on if the specified string matches a Pattern in PARSERS.
            // If a Pattern is matched, the corresponding parser is returned.
            // Otherwise, the BASIC_PARSER is returned (without regard to the supplied line).
            for (Object[] parserInfo : PARSERS) {
                String re = (String) parserInfo[0];
                // Unlike feature lookups, this match is case-sensitive and is compiled again on
                // each call.
                Matcher m = Pattern.compile(re).matcher(line);
                if (m.find()) {
                    return (LicenseParser) parserInfo[1];
                }
            }
            return BASIC_PARSER;
        }
    }

    private static class BasicLicenseParser implements LicenseParser
    {
        /**
         * The greedy first group takes everything up to the last colon that can still be followed
         * by a value. For example, "Failover : Active/Active perpetual" gives name "Failover",
         * value "Active/Active" and duration "perpetual". A line with no colon, such as a blank
         * line, does not match.
         */
        final static String BASIC_PATTERN = "(.*): *(\\S+) *(\\S.*)?$";

        @Override
        public LicenseFeature parse(String line)
        {
            return parseWith(line, BASIC_PATTERN);
        }

        /**
         * Returns null when the pattern does not match, and callers then drop the line. Only the
         * name is trimmed; the value holds no spaces and the duration starts at a non-space
         * character.
         */
        public LicenseFeature parseWith(String line, String pattern)
        {
            LicenseFeature feature = null;
            Matcher m = Pattern.compile(pattern).matcher(line);
            if (m.find()) {
                String name = m.group(1).trim();
                String value = m.group(2);
                String duration = m.group(3);
                feature = new LicenseFeature(name, value, duration);
            }
            return feature;
        }
    }

    private static class ParenLicenseParser extends BasicLicenseParser
    {
        @Override
        public LicenseFeature parse(String line)
        {
            // A line without a parenthesis needs no special handling and goes through the basic
            // split.
            if (line.indexOf('(') == -1) {
                return super.parse(line);
            }
            // The value must be all digits and the parenthesised remark is discarded. For example,
            // "Maximum Interfaces : 8 (1 DMZ) perpetual" gives value "8" and duration "perpetual".
            // A non-numeric value before a parenthesis makes this pattern fail, so the line yields
            // null and is left out.
            final String pattern = "(.*): *(\\d+) *\\(.+\\) *(\\S.*)?$";
            return parseWith(line, pattern);
        }
    }

    private static class DmzLicenseParser extends BasicLicenseParser
    {
        @Override
        public LicenseFeature parse(String line)
        {
            if (line.indexOf("DMZ") == -1) {
                return super.parse(line);
            }
            // Keeps the DMZ wording in the value so that hasDmzVlan and getVlanLimit can read it.
            // For example, "VLANs : 3, DMZ Restricted perpetual" gives value "3, DMZ Restricted"
            // and duration "perpetual".
            final String pattern = "(.*): *(\\d+,? *DMZ \\S+) *(\\S.*)?$";
            return parseWith(line, pattern);
        }
    }

    public static final String DUAL_ISPS_LABEL = DUAL_ISPS;
    public static final String VLAN_TRUNK_PORTS_LABEL = VLAN_TRUNK_PORTS;
    /**
     * Unlike VLANS, this is the plain label without the regex anchor.
     */
    public static final String VLANS_LABEL = "VLANs";
    public static final String INSIDE_HOSTS_LABEL = "Inside Hosts";
    public static final String ANYCONNECT_FOR_PREFIX = "AnyConnect for ";
    private static final String BACKPLANE_PORTS_KEY = "10GE Backplane Ports";
    private static final String BACKPLANE_PORTS_2 = "2";
    private static final String BACKPLANE_PORTS_4 = "4";

    public LicenseInfo()
    {
    }

    /**
     * The counter starts at 0, so the types get 0 through 7 in declaration order: UNRESTRICTED 0,
     * RESTRICTED 1, BASE 2, SECURITY_PLUS 3, VPN_PLUS 4, PREMIUM 5, ACTIVE_ACTIVE 6,
     * ACTIVE_STANDBY 7. Because UNRESTRICTED is 0, the 0 that getLicenseType returns for a missing
     * license is the same value.
     */
    private static int TYPE_COUNTER = 0;
    public static int UNRESTRICTED = TYPE_COUNTER++;
    public static int RESTRICTED = TYPE_COUNTER++;
    public static int BASE = TYPE_COUNTER++;
    public static int SECURITY_PLUS = TYPE_COUNTER++;
    public static int VPN_PLUS = TYPE_COUNTER++;
    public static int PREMIUM = TYPE_COUNTER++;
    public static int ACTIVE_ACTIVE = TYPE_COUNTER++;
    public static int ACTIVE_STANDBY = TYPE_COUNTER++;
    /**
     * The array position is the enforce-mode index passed to StatusBar.updateEntitlementIcon; for
     * example "Authorized" is 3 and "Eval period" is 6.
     */
    private static final String[] ACTIVATION_STATES = { "Invalid", "init", "Waiting", "Authorized","Out of compliance", "Overage", "Eval period", "Eval-expired", "Grace period", "Grace-expired", "Disabled"};
    
    private static final Pattern ACTIVE_TIMEBASED_PATTERN = Pattern.compile("^Active Timebased Activation Key:",
            Pattern.CASE_INSENSITIVE);

    private static final Pattern INACTIVE_TIMEBASED_PATTERN = Pattern.compile("^Inactive Timebased Activation Key:",
            Pattern.CASE_INSENSITIVE);

    /**
     * A line that starts with 0x opens one activation key's section; group 1 is the whole line,
     * which becomes the section key.
     */
    private static final Pattern HEX_VALUE_PATTERN = Pattern.compile("^(0x.+)$");
    
    /**
     * The main list that every lookup searches: the platform feature block, or the
     * failover-cluster block when that block has entries.
     */
    private ArrayList<LicenseFeature> features;

    /**
     * Always the last "Licensed features for this" block. findFeatureByPattern searches it, after
     * the main list, only for the cluster-member lookup.
     */
    private ArrayList<LicenseFeature> fallbackFeatures;
    private ArrayList<LicenseFeature> permanentFeatures;

    /**
     * Section key (the hex line) to that key's features, in the order the keys appear in the
     * output; it stays null until parse() runs.
     */
    private Map<String, LicenseSection> sections;

    /**
     * Arrays.binarySearch needs this array sorted; with one element that holds trivially, but any
     * entries added must keep it sorted.
     */
    private static final String[] CLUSTER_MEMBERS_KEYS = new String[] {
        CLUSTER_MEMBERS,
    };

    private String serialNumber;
    private String runningKey;
    private String flashKey;
    private String asavPlatformState;
    /**
     * Filled only by parseRegistrationStatus, and left null when the registration text has no
     * matching line.
     */
    String licenseMode;
    String licenseState;
    
    private String entitlement;
    private int enforceModeIndex;
    
    /**
     * True only when the registration status text is "Completed." (any case).
     */
    boolean registered;
    
    // flag indicating whether show version is responding for user context
    // (this doesn't mean user context only)
    private boolean userContext = false;

    /**
     * Starts as an empty summary; setPlatform replaces it and no parsing touches it.
     */
    private LicenseSummary platform = new LicenseSummary();

    public String getSerialNumber()
    {
        return this.serialNumber;
    }

    public String getLicenseMode()
    {
        return this.licenseMode;
    }

    public String getLicenseState()
    {
        return this.licenseState;
    }

    public String getRunningKey()
    {
        return this.runningKey;
    }

    public String getFlashKey()
    {
        return this.flashKey;
    }


    /** The VLANs entry reads "Unlimited". */
    public boolean isUnlimited()
    {
        // The value text is used, so an entry such as "Unlimited" counts even though getVlanLimit
        // cannot read a number from it.
        LicenseFeature feature = findFeatureByName(VLANS);
        return (feature != null) && (feature.getValue().indexOf("Unlimited") != -1);
    }

    public boolean hasDmzVlan()
    {
        LicenseFeature feature = findFeatureByName(VLANS);
        // True only when the VLANs value kept its DMZ wording, which happens when DmzLicenseParser
        // parsed that line.
        return (feature != null) && (feature.getValue().indexOf("DMZ") != -1) ;
    }

    public boolean hasDualIsps()
    {
        return hasFeature(DUAL_ISPS);
    }

    public int getVlanTrunkPorts()
    {
        return getFeatureCount(VLAN_TRUNK_PORTS);
    }

    public int getVlanCountWithDual()
    {
        // A licensed dual-ISP feature adds one VLAN; for example, a limit of 3 with Dual ISPs
        // gives 4.
        int numVlans = getVlanLimit();
        return hasDualIsps() ? numVlans + 1 : numVlans;
    }

    public int getFailoverCount()
    {
        return isFailoverEnabled() ? 1 : 0;
    }

    public boolean isFailoverEnabled()
    {
        LicenseFeature feature = findFeatureByName(FAILOVER);
        // The prefix test is case-sensitive, so a value such as "Active/Active" or "Enabled"
        // counts, while "Disabled" does not.
        return ((feature != null) && (feature.getValue().startsWith("Enabled") || feature.getValue().startsWith("Active"))) ;
    }

    public String getFailoverText()
    {
        return getFeatureText(FAILOVER);
    }

    public boolean hasDes()
    {
        // The lookup finds names that contain "DES" in any case, so a 3DES-AES entry listed before
        // a DES entry is the one found.
        return hasFeature(DES);
    }

    public boolean has3DesAes()
    {
        return hasFeature(THREEDES_AES);
    }

    public boolean hasAdvancedCrypto()
    {
        return has3DesAes();
    }

    public boolean hasCutThroughProxy()
    {
        return hasFeature(CUT_THROUGH_PROXY);
    }

    public boolean hasGuards()
    {
        return hasFeature(GUARDS);
    }

    public int getUrlFilteringCount()
    {
        // A present, not-disabled URL Filtering entry counts as 1, whatever its value says.
        return hasFeature(URL_FILTERING) ? 1 : 0;
    }

    public String getInsideHosts()
    {
        return getFeatureText(INSIDE_HOSTS);
    }

    public String getVpnPeers()
    {
        return getFeatureText(TOTAL_VPN_PEERS_PATTERN);
    }

    public int getVlanLimit()
    {
        // With no VLANs entry, or a value with no digits such as "Unlimited", the limit defaults
        // to 3; otherwise the first number in the value is used, so "3, DMZ Restricted" gives 3.
        LicenseFeature feature = findFeatureByName(VLANS);
        if (feature == null) {
            return 3;
        } else {
            String description = feature.getValue();
            Matcher m = Pattern.compile("(\\d+)").matcher(description);
            if (m.find()) {
                return Integer.parseInt(m.group(1));
            } else {
                return 3;
            }
        }
    }

    public String getSslVpnPeers()
    {
        return getFeatureText(SSL_VPN_PEERS_PATTERN);
    }

    public int getMaxPeers()
    {
        int maxpeers;
        // When a shared or multi-site peer count is present, the larger of it and the SSL VPN
        // count wins, for example shared 250 and SSL 50 give 250. Otherwise maxShared is 0, so the
        // result is the total VPN peer count, or 0 when that entry is missing or not a number.
        int maxShared = getFeatureCount(MULTI_SITE_PEERS_PATTERN);
        int max = getFeatureCount(SSL_VPN_PEERS_PATTERN);
        if (maxShared != 0)
            maxpeers = Math.max(maxShared, max);
        else {
            max = getFeatureCount(TOTAL_VPN_PEERS_PATTERN);
            maxpeers = Math.max(maxShared, max);
        }
        return maxpeers;
    }

    public boolean hasSharedLicenseEntry() 
    {
        // True whenever the entry exists, even when its value is "Disabled"; isSharedLicense also
        // requires that it not be disabled.
        return findFeatureByName(MULTI_SITE_LICENSE_PATTERN) != null;
    }
    
    public boolean isSharedLicense()
    {
        return hasFeature(MULTI_SITE_LICENSE_PATTERN);
    }

    public String getSharedSslVpnPeers()
    {
        return getFeatureText(MULTI_SITE_PEERS_PATTERN);
    }

    public String getThroughput()
    {
        return getFeatureText(THROUGHPUT);
    }

    public int getMaxInterfaces()
    {
        return getFeatureCount(MAX_INTERFACES);
    }

    public String getMaxPhysicalInterfaces()
    {
        return getFeatureText(MAX_PHYSICAL_INTERFACES);
    }

    public int getMaxVlans()
    {
        // An explicit Maximum VLANs entry wins over Maximum Interfaces. The value is parsed as a
        // whole integer, unlike getVlanLimit, which takes the first number inside the text.
        LicenseFeature vlanFeature = findFeatureByName(MAX_VLANS);
        if (vlanFeature == null)
            vlanFeature = findFeatureByName(MAX_INTERFACES);

        if (vlanFeature != null)
            return Integer.parseInt(vlanFeature.getValue());
        // With neither entry present, a user context is treated as unlimited (65535) and anything
        // else falls back to the VLANs-based limit, which defaults to 3.
        if (userContext)
            return UNLIMITED_INTERFACES;
        else
            return getVlanLimit();
    }

    public int getSecurityContexts()
    {
        return getFeatureCount(SECURITY_CONTEXTS);
    }
    
    public int getLicensedCores()
    {
        return getFeatureCount(LICENSED_CORES);
    }

    public String getDeviceLicense()
    {
        return getFeatureText(DEVICE_LICENSE);
    }

    public int getLicenseType()
    {
        // getFeatureText returns "" rather than null for a missing entry, so a missing device
        // license finds no keyword and falls through to UNRESTRICTED.
        String licenseType = getDeviceLicense();
        if (licenseType == null)
            return 0;

        licenseType = licenseType.trim().toLowerCase();
        int type = UNRESTRICTED;

        // The checks run in this order, and the first keyword found decides. "unrestricted" has to
        // be tested before "restricted" because it contains that word. For example, "Security
        // Plus" gives SECURITY_PLUS and "Unrestricted" gives UNRESTRICTED.
        if (licenseType.indexOf("base") != -1) {
            type = BASE;
        } else if (licenseType.indexOf("vpn plus") != -1) {
            type = VPN_PLUS;
        } else if (licenseType.indexOf("security plus") != -1) {
            type = SECURITY_PLUS;
        } else if (licenseType.indexOf("premium") != -1) {
            type = PREMIUM;
        } else if (licenseType.indexOf("unrestricted") != -1) {
            type = UNRESTRICTED;
        } else if (licenseType.indexOf("restricted") != -1) {
            type = RESTRICTED;
        } else if (licenseType.indexOf("Active/Active".toLowerCase()) != -1) {
            type = ACTIVE_ACTIVE;
        } else if (licenseType.indexOf("Active/Standby".toLowerCase()) != -1) {
            type = ACTIVE_STANDBY;
        }

        return type;
    } 

    public String getAsavPlatformState()
    {
        return this.asavPlatformState;
    }
    
    public boolean hasCarrierLicense()
    {
        // The two literals are the same text as the GTP_GPRS and CARRIER constants; either entry,
        // when present and not disabled, counts.
        return hasFeature("GTP/GPRS") || hasFeature("Carrier");
    }

    public boolean isActiveActive()
    {
        LicenseFeature feature = findFeatureByName(FAILOVER);
        // Unlike isFailoverEnabled, this is a case-insensitive search anywhere in the value.
        boolean foundActiveActive = ((feature != null) && (feature.getValue().toLowerCase().indexOf("Active/Active".toLowerCase()) != -1)) ;
        return foundActiveActive;
    }

    public boolean isActiveStandby()
    {
        LicenseFeature feature = findFeatureByName(FAILOVER);
        boolean ret = (feature != null && (feature).getValue().toLowerCase().indexOf("Active/Standby".toLowerCase()) != -1) ;
        return ret;
    }

    public boolean isNonBaseLicense()
    {
        // Only a base license on a Firewall.KIND_B model counts as base; any other license type,
        // or any other model, makes this true.
        return (getLicenseType() != BASE || Firewall.getInstance().getModelId() != Firewall.KIND_B);
    }

    public String getVlans()
    {
        return getFeatureText(VLANS);
    }

    public boolean hasAnyConnectMobile()
    {
        return hasFeature(ANYCONNECT_MOBILE);        
    }

    public boolean hasAnyConnectPhone()
    {
        return hasFeature(ANYCONNECT_PHONE);
    }

    public boolean hasAnyConnectEssentialsEntry() 
    {
        return findFeatureByName(ANYCONNECT_ESSENTIALS) != null;
    }

    public boolean hasAnyConnectEssentials()
    {
        return hasFeature(ANYCONNECT_ESSENTIALS);
    }

    public int getAnyConnectPeers()
    {
        // Reports whichever of the two peer counts is larger; a missing or non-numeric entry
        // counts as 0.
        int apc = getFeatureCount(ANYCONNECT_ESSENTIALS);
        int pc = getFeatureCount(ANYCONNECT_PREMIUM_PEERS);
        return Math.max(apc, pc);
    }

    public int getAnyConnectPremiumPeers()
    {
        return getFeatureCount(ANYCONNECT_PREMIUM_PEERS);
    }

    public int getAnyConnectEssentialsPeers()
    {
        return getFeatureCount(ANYCONNECT_ESSENTIALS);
    }

    public int getOtherVpnPeers()
    {
        return getFeatureCount(OTHER_VPN_PEERS);
    }

    public boolean hasAdvancedEndpointAssessment()
    {
        return hasFeature(ADVANCED_ENDPOINT_ASSESSMENT);
    }

    public int getFeatureValue(String name)
    {
        // Returns the entry's duration in days (through getDurationDays), not its value;
        // Integer.MIN_VALUE means either that no entry exists or that its duration holds no
        // digits.
        LicenseFeature feature = findFeatureByName(name);
        if (feature == null) {
            return Integer.MIN_VALUE;
        }
        return feature.getDurationDays();
    }

    public static int parseNumber(String value)
    {
        if (value == null) {
            return Integer.MIN_VALUE;
        } else {
            // Only the first run of digits is read, so "expires in 30 days" gives 30 and "1, 2"
            // gives 1.
            Matcher m = Pattern.compile("(\\d+)").matcher(value);
            if (!m.find()) {
                return Integer.MIN_VALUE;
            } else {
                return Integer.parseInt(m.group(1));
            }
        }
    }

    public int getClusterMembers()
    {
        // "Cluster Members" is the one pattern that findFeatureByPattern also looks up in
        // fallbackFeatures, so this count can come from the platform block even when the failover
        // block became the main list.
        return getFeatureCount(CLUSTER_MEMBERS);
    }

    public String getUcProxySessions()
    {
        return getFeatureText(UC_PROXY_SESSIONS);
    }

    public boolean hasUcProxySessions()
    {
        // True only for a numeric count above zero; a non-numeric value counts as 0.
        return getFeatureCount(UC_PROXY_SESSIONS) > 0;
    }

    public String getUcPhoneProxySessions()
    {
        return getFeatureText(UC_PHONE_PROXY_SESSIONS);
    }

    public boolean hasIntercompanyMediaEngine()
    {
        return hasFeature(INTERCOMPANY_MEDIA_ENGINE);
    }

    public boolean hasServiceAcceleration()
    {
        return hasFeature(SERVICE_ACCELERATION);
    }

    public boolean hasBotnetTrafficFilter()
    {
        return hasFeature(BOTNET_TRAFFIC_FILTER);
    }
    
    public boolean hasCluster()
    {
        // The lookup is a substring match, so a "Cluster Members" entry also satisfies this check
        // when it comes before any plain Cluster entry.
        return hasFeature(CLUSTER);
    }

    public boolean hasIpsModule()
    {
        return hasFeature(IPS_MODULE);
    }
    
    public static boolean isFirmwareAtLeast83(Firewall config)
    {
        // compareVersion returns a non-negative value when the firmware is at or above 8.3.0.
        return config.compareVersion(8.3f, 0, 0) >= 0;
    }

    /**
     * Performs the same comparison as isFirmwareAtLeast83.
     */
    public static boolean isFirmwareAtLeast83Alt(Firewall config)
    {
        return config.compareVersion(8.3f, 0, 0) >= 0;
    }

    public boolean hasFeature(String name)
    {
        LicenseFeature feature = findFeatureByName(name);
        // Present and not exactly "Disabled" in any case; any other value, even "0", counts as
        // having the feature.
        return (feature != null) && !("Disabled".equalsIgnoreCase(feature.getValue()));
    } 

    public int getFeatureCount(String name)
    {
        try {
            LicenseFeature feature = findFeatureByName(name);
            // A value that is not a plain integer, such as "Unlimited", makes parseInt throw, and
            // the catch turns that into 0, the same result as a missing entry.
            return (feature == null) ? 0 : Integer.parseInt(feature.getValue());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public String getFeatureText(String name)
    {
        LicenseFeature feature = findFeatureByName(name);
        // An empty string, not null, stands for a missing entry, so callers can compare or display
        // the result without a null check.
        return (feature == null) ? "" : feature.getValue();
    }

    public void parseLicenseOutput(String licenseOutput)
    {
        Pattern pk_feature_start = Pattern.compile("^Licensed features for this");
        Pattern pk_failover_start = Pattern.compile("^Failover cluster licensed features for this");
        Pattern pk_perm_start = Pattern.compile("^Licensed permanent key features for this");
        Pattern pk_user_start = Pattern.compile("^Licensed features for this user context");
        Pattern pk_asav_state = Pattern.compile("^ASAv Platform License State: +(\\S+)", Pattern.CASE_INSENSITIVE);
        Pattern pk_entitlement = Pattern.compile("^Active entitlement: +(\\S+), enforce mode: +(\\S+.+)$", Pattern.CASE_INSENSITIVE);
        
        // Cleared before scanning, so a report with no "Licensed features for this" block leaves
        // features null, and lookups cannot run on it.
        features = null;
        fallbackFeatures = null;
        permanentFeatures = null;
        // 3 is the index of "Authorized" in ACTIVATION_STATES, the same scale the entitlement line
        // below feeds to the icon, so the icon shows authorized when entitlement is not required.
        if (!DeviceContext.isEntitlementRequired()) 
        {
            StatusBar.updateEntitlementIcon(3);
        }
        // Lines are trimmed one at a time in the loop. parseFeatureBlock gets the untrimmed array
        // and tests its starting line itself.
        String[] lines = licenseOutput.split("\n");

        for (int i = 0; i < lines.length; i++) {
            String currentLine = lines[i].trim();

            // A user-context header also matches pk_feature_start below, so the block under it
            // becomes the main and fallback lists as well. The flag is never cleared here.
            Matcher m = pk_user_start.matcher(currentLine);
            if (m.find()) {
            	if (!userContext) 
            	{
            	}
                userContext = true;
            }

            m = pk_feature_start.matcher(currentLine);
            if (m.find()) {
                // When several feature headers appear, the last one wins. A failover block that
                // appears earlier in the output is replaced by a later platform block, so the
                // order of the output decides which list is main.
                features = parseFeatureBlock(pk_feature_start, lines, i);
                // The "Licensed features for this platform" gets fallen back on
                // in certain circumstances
                fallbackFeatures = features;
            }
            
            // A failover block replaces the main list only when it holds at least one parsed
            // entry; fallbackFeatures keeps pointing at the platform block.
            m = pk_failover_start.matcher(currentLine);
            if (m.find()) {
                ArrayList<LicenseFeature> failoverFeatures = parseFeatureBlock(pk_failover_start, lines, i);
                if (failoverFeatures != null && !failoverFeatures.isEmpty()) {
                	// The "Failover cluster..." section should only be used if there 
                	// are entries that exist and those entries aren't empty
                	features = failoverFeatures;
                }
            }

            // Only a non-empty permanent block is stored; otherwise permanentFeatures stays null
            // from the reset above.
            m = pk_perm_start.matcher(currentLine);
            if (m.find()) {
                ArrayList<LicenseFeature> permFeatures = parseFeatureBlock(pk_perm_start, lines, i);
                // Only set permanentFeatures if we actually found some
                if (permFeatures != null && !permFeatures.isEmpty()) {
                	permanentFeatures = permFeatures;
                }
            }

            // Group 1 is the first word after the label, for example "Authorized" from "ASAv
            // Platform License State: Authorized".
            m = pk_asav_state.matcher(currentLine);
            if (m.find()) {
                this.asavPlatformState = m.group(1);
            }
            
            m = pk_entitlement.matcher(currentLine);
            if (m.find()) {
                this.entitlement = m.group(1);
                // The mode text must equal a state name exactly, including case. For example,
                // "Active entitlement: basic, enforce mode: Authorized" stores "basic" and index
                // 3; an unknown mode gives -1, which is still passed to the status bar.
                this.enforceModeIndex = Arrays.asList(ACTIVATION_STATES).indexOf(m.group(2).toString());
                StatusBar.updateEntitlementIcon(this.enforceModeIndex);
            }
        }

        // Strong encryption (VPN-3DES) licensed is "enabled", as the older generation's summary sets it.
        enabled = features != null && has3DesAes();

        // The flag can be left over from an earlier parse, so this message can appear even when
        // this output had no user-context header.
        if (userContext) {
            DeviceContext.log("'show version' runs on user context");
        }
    }

    /**
     * Reads one block that starts at the header line at offset. Lines up to the first blank line
     * are feature lines, and the block also ends at a "Serial Number:" or flash-key line. After
     * the first blank line, only the next line is examined, for the device license sentence.
     */
    private static ArrayList<LicenseFeature> parseFeatureBlock(Pattern pattern, String[] lines, int offset)
    {
        Pattern ASAV_PAT = Pattern.compile("^This platform has an? (ASA ?\\S+ )?(.+) license\\.", Pattern.CASE_INSENSITIVE);
        Pattern ASA_PAT_EXPIRE = Pattern.compile("^This platform has a time-based license that will (expire in \\d+.*)\\.",
                Pattern.CASE_INSENSITIVE);

        Pattern ASA_ENDFEATURES = Pattern.compile("^Serial Number:", Pattern.CASE_INSENSITIVE);
        Pattern FLASH_PAT = Pattern.compile("^The flash permanent activation key", Pattern.CASE_INSENSITIVE);

        // The caller passes the index of the line whose trimmed text matched, but this test runs
        // on the raw line.
        if (!pattern.matcher(lines[offset]).find()) {
            throw new IllegalArgumentException("Starting line does not contain token");
        }
        offset++;

        ArrayList<LicenseFeature> features = new ArrayList<LicenseFeature>();

        LicenseFeature feature;
        String featureLine;
        Matcher m;
        // Turns true at the first blank line; from then on the next line is treated as the device
        // statement, not as a feature.
        boolean firstDevice = false;

        for (int i = offset; i < lines.length; i++) {
            featureLine = lines[i].trim();
            if (featureLine.isEmpty() && (firstDevice == false)) {
                firstDevice = true;
            } else if (firstDevice) {
                // For example, "This platform has a Base license." gives "Base"; the optional
                // group removes a leading model name ending in a space.
                m = ASAV_PAT.matcher(featureLine);
                if (m.find()) // Match is on the ASAv device statement
                {
                    String asavDeviceLicense = m.group(2);
                    String deviceLicenseExpire = null;

                    // The device entry is added only when another line follows the statement. An
                    // expiry sentence such as "... time-based license that will expire in 30
                    // days." supplies "expire in 30 days"; otherwise its duration is null. Index 0
                    // puts the device license first.
                    if ((i + 1) < lines.length) // check if next line expires
                    {
                        m = ASA_PAT_EXPIRE.matcher(lines[i + 1]);
                        if (m.find()) {
                            deviceLicenseExpire = m.group(1);
                        }
                        features.add(0, new LicenseFeature(DEVICE_LICENSE, asavDeviceLicense, deviceLicenseExpire));
                    }

                    return features;
                }
                // Any other line after the blank, including a second blank line, ends the block
                // without a device entry.
                break;

            } else {
                // Either end marker returns the features collected so far, without a device entry.
                Matcher m1 = ASA_ENDFEATURES.matcher(featureLine);
                if (m1.find()) {
                    return features;
                }
                m1 = FLASH_PAT.matcher(featureLine);
                if (m1.find()) {
                    return features;
                }
                // selectParser never returns null, so the null check never fails. A line the
                // parser cannot split, for example one with no colon, yields null and is skipped.
                LicenseParser parser = LicenseParserFactory.selectParser(featureLine);
                if (parser != null) {
                    feature = parser.parse(featureLine);
                    if (feature != null) {
                        features.add(feature);
                    }
                }
            }
        }
        return features;
    }

    /**
     * Consumes tokens up to and including the first match, so a later call on the same tokenizer
     * starts after that line; returns null and leaves the tokenizer empty when nothing matches.
     */
    private static String findFirstGroup(StringTokenizer tokens, Pattern regex)
    {
        while (tokens.hasMoreTokens()) {
            String line = tokens.nextToken();
            Matcher m = regex.matcher(line);
            if (m.find()) {
                return m.group(1);
            }
        }

        return null;
    }

    public void parse(String licenseOutput)
    {
        // StringTokenizer treats each character of "\n+" as a delimiter, so lines are split at
        // newlines and also at any plus sign, and empty lines disappear.
        StringTokenizer tok = new StringTokenizer(licenseOutput, "\n+");
        Pattern pk_serial = Pattern.compile("^Serial Number: +(\\S+)$", Pattern.CASE_INSENSITIVE);
        Pattern pk_live = Pattern.compile("^Running .*Activation Key: +(\\S+.+)$", Pattern.CASE_INSENSITIVE);
        Pattern pk_flash = Pattern.compile("^Flash .*Activation Key: +(\\S+.+)$", Pattern.CASE_INSENSITIVE);

        // The three searches share one tokenizer and run in order: the running key is searched for
        // only after the serial line, and the flash key only after the running key. If the serial
        // number is missing, the tokenizer is already used up and both keys come back null.
        this.serialNumber = findFirstGroup(tok, pk_serial);
        this.runningKey = findFirstGroup(tok, pk_live);
        this.flashKey = findFirstGroup(tok, pk_flash);
        // When no flash key line follows, the running key stands in, so both keys are equal.
        if (this.flashKey == null) {
            this.flashKey = this.runningKey;
        }
        
        // A LinkedHashMap keeps the section keys in the order they appear in the output, which
        // getSectionNames and getEnabledKeys return.
        this.sections = new LinkedHashMap<String, LicenseSection>();

        // The active pass runs before the inactive one, so active sections come first in the map;
        // each pass scans the whole output with its own tokenizer.
        parseTimebasedKeys(licenseOutput, true);
        parseTimebasedKeys(licenseOutput, false);
        // This runs last; the sections must exist before parseLicenseOutput, which reads only the
        // feature blocks and does not touch them.
        parseLicenseOutput(licenseOutput);
    }

    public String parseRegistrationStatus(String st)
    {
        StringTokenizer tok = new StringTokenizer(st, "\n+");
        Pattern pk_status = Pattern.compile("^*Registration Status: +(\\S+.*)", Pattern.CASE_INSENSITIVE);

        String status = findFirstGroup(tok, pk_status);
        // Only the exact status text "Completed." (any case) sets registered; a missing status
        // line makes it false.
        registered = "Completed.".equalsIgnoreCase(status);


        if (st.trim().indexOf("License mode:") != -1)
        {
            // Group 1 is the mode. The pattern also needs whitespace and at least one more word
            // character after it, and because \s can match a newline, that text may come from the
            // following line.
            Pattern pk_mode = Pattern.compile("^License mode *:\\s*(\\w.*)\\s.*(\\w.*)", Pattern.MULTILINE);
            Matcher m = pk_mode.matcher(st);
            if (m.find())
            {
                this.licenseMode = m.group(1).trim();
            }
        }
        
        if (st.trim().indexOf("License state:") != -1)
        {
            // MULTILINE lets ^ match at the start of any line, so the state line need not be the
            // first line.
            Pattern pk_mode = Pattern.compile("^License state *:\\s*(\\w.*)", Pattern.MULTILINE);
            Matcher m = pk_mode.matcher(st);
            if (m.find())
            {
                this.licenseState = m.group(1).trim();
            }
        }

        return status;
    }

    /**
     * Finds the first header line for the requested kind and then hands each following 0x line to
     * parseKeySection; only the first header is used, because of the break after the loop.
     */
    private void parseTimebasedKeys(String licenseOutput, boolean active)
    {
        StringTokenizer tok = new StringTokenizer(licenseOutput, "\n+");
        Pattern pk_timebased = active ? ACTIVE_TIMEBASED_PATTERN : INACTIVE_TIMEBASED_PATTERN;
        Matcher m;
        String line;
        while (tok.hasMoreTokens()) {
            m = pk_timebased.matcher(tok.nextToken());
            if (!m.find()) {
                continue;
            }

            // Non-hex lines between the header and the first key are skipped one by one; after
            // that, the hex line that parseKeySection returns becomes the start of the next
            // section.
            line = null;
            while (tok.hasMoreElements()) {
                if (line == null) {
                    line = tok.nextToken();
                }
                m = HEX_VALUE_PATTERN.matcher(line);
                if (m.find()) {
                    // A null result means the input is used up or an inactive header ended the
                    // list, so the pass stops.
                    line = parseKeySection(m.group(1).trim(), active, tok);
                    if (line == null) {
                        break;
                    }
                } else {
                    line = null;
                }
            }

            // Stops after the first matching header, so a second header of the same kind is
            // ignored.
            break;
        }
    }

    /**
     * Collects feature lines for one key until the next 0x line, an inactive header, or the end of
     * input. Returns that next 0x line, so the caller can start the following section without
     * reading ahead again.
     */
    private String parseKeySection(String hexValue, boolean active, StringTokenizer tok)
    {
        // the line starting the next key section, or null if there is none
        String nextKeyLine = null;
        String line = null;
        Matcher m = null;
        ArrayList<LicenseFeature> features = new ArrayList<LicenseFeature>();

        while (tok.hasMoreTokens()) {
            line = tok.nextToken();
            m = HEX_VALUE_PATTERN.matcher(line);
            if (m.find()) {
                nextKeyLine = line;
                break;
            }

            // In the active pass this header ends the active keys. Its line is consumed here, so
            // the active pass ends there, and the inactive pass finds the header with its own
            // tokenizer.
            m = INACTIVE_TIMEBASED_PATTERN.matcher(line);
            if (m.find()) {
                break;
            }

            LicenseParser parser = LicenseParserFactory.selectParser(line);
            if (parser != null) {
                LicenseFeature feature = parser.parse(line);
                if (feature != null) {
                    features.add(feature);
                }
            }
        }

        // A repeated hex value replaces the earlier section's contents but keeps its first
        // position in the map, since re-inserting a key does not reorder a LinkedHashMap.
        sections.put(hexValue, new LicenseSection(active, features));
        return nextKeyLine;
    }

    public LicenseFeature findFeatureByPattern(Pattern p)
    {
        // The main list is iterated, so features must be non-null; that holds only after a parse
        // that found a "Licensed features for this" block.
        if (p == null) {
            return null;
        }

        // first check the main license section
        for (LicenseFeature feature : features) {
            Matcher m = p.matcher(feature.getName());
            if (m.find()) {
                return feature;
            }
        }

        // for some keys, fallbackFeatures is searched
        // as a lower priority features list
        if (Arrays.binarySearch(CLUSTER_MEMBERS_KEYS, p.toString()) >= 0) {
            // Reached only when the pattern text is exactly "Cluster Members" (the
            // getClusterMembers lookup); then the platform block is searched after the main list.
            for (LicenseFeature feature : fallbackFeatures) {
                Matcher m = p.matcher(feature.getName());
                if (m.find()) {
                    return feature;
                }
            }
        }

        return null;
    }
    
    public LicenseFeature findFeatureByName(String regex)
    {
        // Every name is compiled as a case-insensitive regex on each call, so the anchors and
        // alternations in the constants keep their regex meaning.
        return findFeatureByPattern(Pattern.compile(regex, Pattern.CASE_INSENSITIVE));
    }

    public ArrayList<LicenseFeature> getFeatures()
    {
        return features;
    }

    public ArrayList<LicenseFeature> getFallbackFeatures()
    {
        return fallbackFeatures;
    }
    
    public ArrayList<LicenseFeature> getPermanentFeatures()
    {
        return permanentFeatures;
    }

    public String[] getSectionNames()
    {
        // Null, rather than an empty array, means parse() has not run; an empty array means it ran
        // and found no time-based keys.
        if (sections == null) {
            return null;
        }

        String[] names = new String[sections.size()];
        
        int i = 0;
        for (String name : sections.keySet()) {
            names[i++] = name;
        }

        return names;
    }

    public boolean isSectionEnabled(String name)
    {
        // The name must be one of getSectionNames(); any other name finds no section.
        return sections.get(name).enabled;
    }

    public ArrayList<LicenseFeature> getSectionFeatures(String name)
    {
        // Returns the stored list itself, so changes by a caller show up in later calls.
        return sections.get(name).features;
    }

    /** The timebased activation keys parse found enabled, in the order listed (hex key values). */
    public List<String> getEnabledKeys()
    {
        // Keeps map order, so active keys appear in the order the output lists them; an empty list
        // means either no parse yet or no active keys.
        List<String> keys = new ArrayList<String>();
        if (sections != null) {
            for (Map.Entry<String, LicenseSection> e : sections.entrySet()) {
                if (e.getValue().enabled) {
                    keys.add(e.getKey());
                }
            }
        }
        return keys;
    }

    /** Whether "show activation-key detail" may be asked for; nothing tells that yet (false). */
    public static boolean supportsActivationKeyDetail(Firewall firewall)
    {
        return false;
    }

    public String getCarrierKey()
    {
        LicenseFeature feature = findFeatureByName(GTP_GPRS);
        // Returns one of the two constant names, not a value from the entry; the test is whether a
        // GTP/GPRS entry exists at all, even a disabled one.
        return (feature == null) ? CARRIER : GTP_GPRS;
    }

    public List<LicenseFeature> getFeaturesUpTo(int maxDays)
    {
        ArrayList<LicenseFeature> list = new ArrayList<LicenseFeature>();
        for (LicenseFeature feature : features) {
            // Entries with no digits in their duration get Integer.MIN_VALUE and fail the duration
            // >= 0 test, so they are left out. For example, with maxDays 30, "expires in 12 days"
            // is kept and "perpetual" is dropped.
            int duration = feature.getDurationDays();
            if (duration >= 0 && duration <= maxDays) {
                list.add(feature);
            }
        }
        return list;
    }

    public boolean hasAnyConnectPremium()
    {
        // All four entries must be present and not disabled; missing any one makes this false.
        return hasFeature(ANYCONNECT_PREMIUM_PEERS) &&
                hasAnyConnectMobile() &&
                hasAnyConnectPhone() &&
                hasAdvancedEndpointAssessment();
    }

    // 10GE Backplane Ports
    public String getBackplanePorts()
    {
        return getFeatureText(BACKPLANE_PORTS_KEY);
    }

    public boolean isBackplane2()
    {
        // The value must be exactly "2", or exactly "4" in isBackplane4; a missing entry gives ""
        // and both checks are false.
        return BACKPLANE_PORTS_2.equals(getBackplanePorts());
    }

    public boolean isBackplane4()
    {
        return BACKPLANE_PORTS_4.equals(getBackplanePorts());
    }

	public String getEntitlement() {
		return entitlement;
	}

	public void setEntitlement(String entitlement) {
		this.entitlement = entitlement;
	}

	public int getEnforceModeIndex() {
		return enforceModeIndex;
	}

	public void setEnforceModeIndex(int enforceModeIndex) {
		this.enforceModeIndex = enforceModeIndex;
	}

    

    // The names other callers use for the VLAN limit ("You cannot have more than N VLANs").
    public int getMaxVlanCount() { return getMaxVlans(); }
    /**
     * Has the same meaning as getMaxVlans; it is not read from the Maximum Interfaces count alone.
     */
    public int getInterfaceLimit() { return getMaxVlans(); }

    // Capability predicates the device model (Firewall.isFeatureEnabled and friends) asks.
    // Where the license output carries the feature they read it; the rest are plain flags that
    // nothing parses yet (false: a feature the license doesn't show stays off).
    /** The license kind: the device license type (getLicenseType()). */
    public int getKind() { return getLicenseType(); }
    /** The standard license is the base one. */
    public static final int KIND_STANDARD = BASE;
    /** A kind getLicenseType() never gives. */
    public static final int KIND_UNSUPPORTED = -1;
    /**
     * These flags are only ever read here; they start at the defaults of 0 and false.
     */
    private int requiredInterfaceCount;
    private boolean optionsSupported;
    private boolean routingSupported;
    private boolean globalPolicy;
    /**
     * Set by each parseLicenseOutput to whether a 3DES-AES entry is present and not disabled;
     * setEnabled can override it until the next parse.
     */
    private boolean enabled;
    private boolean disabled;
    public int getRequiredInterfaceCount() { return requiredInterfaceCount; }
    /** Failover is licensed (the failover pages and monitoring): the license's Failover feature. */
    public boolean supportsMonitoring() { return isFailoverEnabled(); }
    public boolean supportsOptions() { return optionsSupported; }
    public boolean supportsRouting() { return routingSupported; }
    public boolean hasGlobalPolicy() { return globalPolicy; }
    public boolean isEnabled() { return enabled; }
    public boolean isDisabled() { return disabled; }
    /** Registration with the licensing server completed (parseRegistrationStatus). */
    public boolean isLicensed() { return registered; }
    /**
     * The licensed features CommandSupport asks for commands 1, 168 and 172-174; nothing in the
     * parsed license output sets them yet, so those commands stay unavailable.
     */
    private boolean featureAvailable;
    private boolean extendedFeatureAvailable;
    private boolean optionalFeatureAvailable;
    public boolean isFeatureAvailable() { return featureAvailable; }
    public boolean isExtendedFeatureAvailable() { return extendedFeatureAvailable; }
    public boolean isOptionalFeatureAvailable() { return optionalFeatureAvailable; }
    public boolean supportsProxy() { return hasCutThroughProxy(); }
    public boolean supportsVpn() { return hasDes() || has3DesAes(); }
    public boolean hasCryptoEngine() { return hasAdvancedCrypto(); }
    public boolean hasContexts() { return getSecurityContexts() > 0; }
    public boolean hasVirtualContexts() { return hasFeature(SECURITY_CONTEXTS); }
    /** The legacy ciphers (DES, 3DES) are licensed: a DES or 3DES-AES entry. */
    public boolean supportsLegacyCiphers() { return hasDes() || has3DesAes(); }
    /** The entitlement mode a syslog notification reports (StatusBar): the enforce-mode index. */
    public void setEntitlementMode(int mode) { setEnforceModeIndex(mode); }
    /** Strong crypto (3DES/AES) is licensed: a 3DES-AES entry (IKE proposal/policy defaults). */
    public boolean isStrongCryptoAllowed() { return has3DesAes(); }
    /**
     * This and the next method give the same answer as isStrongCryptoAllowed.
     */
    public boolean isStrongEncryptionEnabled() { return has3DesAes(); }
    public boolean hasStrongCryptoLicense() { return has3DesAes(); }

    // The per-line "show version" license fields 004's FirewallUtils fills (moved from 004's copy):
    // failover state, feature switches, interface/VLAN/context limits and the platform license name.
    private int productType = UNRESTRICTED;
    /**
     * 1 means restricted and 0 means not restricted; setRestricted writes only these two values.
     */
    private int restrictionFlag = 0;
    private boolean active;
    private boolean trial;
    private boolean permanent;
    /**
     * -1 until setMaxSessionsEnabled runs, after which it is 1 for enabled or 0 for disabled.
     */
    private int maxSessions = -1;
    private String name;
    private String title;
    private String label;
    private String description;
    private boolean evaluation = false;
    /**
     * The three version numbers start at -1, which stands for not set yet.
     */
    private int majorVersion = -1;
    private String tier = "";
    private int minorVersion = -1;
    private String productName = "";
    private int patchVersion = -1;
    private boolean supported = false;
    private boolean privileged = false;

    public int getRestrictionFlag() {
    	return restrictionFlag;
    }

    public boolean isRestricted() {
    	if (restrictionFlag == 1)
    		return true;
    	else
    		return false;
    }
    
    public void setRestricted(boolean value) {
    	if (value)
    		restrictionFlag = 1;
    	else
    		restrictionFlag = 0;
    }
    
    public boolean isActive() {
    	return active;
    }
    
    public void setActive(boolean value) {
    	active = value;
    }
    
    public void setEnabled(boolean value) {
    	enabled = value;
    }

    public void setTrial(boolean value) {
    	trial = value;
    }
    
    public boolean isTrial() {
    	return trial;
    }
    
    public void setPermanent(boolean value) {
    	permanent = value;
    }
    
    public boolean isPermanent() {
    	return permanent;
    }
    
    public int getMaxSessions () { return maxSessions; }

    public void setMaxSessionsEnabled (boolean value) {
        if (value)
            maxSessions = 1;
        else
            maxSessions = 0; 
    }    

    public String getName() {
    	return name;
    }
    
    public void setName(String value) {
    	name = value;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String value) {
        title = value;
    }
    
    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
    	label = value;
    }
    
    public String getDescription() {
    	return description;
    }

    public void setDescription(String value) {
    	description = value;
    }

    public int getMajorVersion() {
    	return majorVersion;
    }
    
    public void setMajorVersion(String value) {
    	try {
    		// Text that is not a number, null included, throws NumberFormatException inside
    		// parseInt; the catch swallows it, so the previous value, initially -1, stays. The
    		// minor and patch setters behave the same way.
    		majorVersion = Integer.parseInt(value);
    	} catch (NumberFormatException x) {
    	}
    }

    public String getTier() {
    	return this.tier;
    }

    public void setTier(String value) {
    	this.tier = value;
    }

    public int getMinorVersion() {
    	return minorVersion;
    }
    
    public void setMinorVersion(String value) {
    	try {
    		minorVersion = Integer.parseInt(value);
    	} catch (NumberFormatException x) {
    	}
    }

    public int getPatchVersion() {
    	return patchVersion;
    }

    public void setPatchVersion(String value) {
    	try {
    		patchVersion = Integer.parseInt(value);
    	} catch (NumberFormatException x) {
    	}
    }

    public String getProductName() {
    	return productName;
    }
    
    // Derives the product type from keywords in the product name.
    public void setProductName(String value) {
    	// Uses the same keyword order as getLicenseType. A name with none of the keywords leaves
    	// productType at its previous value, which starts as UNRESTRICTED.
    	productName = value;
		if (productName.toLowerCase().indexOf("base")!=-1) {
			productType = LicenseInfo.BASE;
		} else if (productName.toLowerCase().indexOf("vpn plus")!=-1) {
			productType = LicenseInfo.VPN_PLUS;	
		} else if (productName.toLowerCase().indexOf("security plus")!=-1) {
			productType = LicenseInfo.SECURITY_PLUS;
		} else if (productName.toLowerCase().indexOf("premium")!=-1) {
			productType = LicenseInfo.PREMIUM;
		} else if ( productName.toLowerCase().indexOf("unrestricted")!=-1) {
			productType = LicenseInfo.UNRESTRICTED;
		} else if (productName.toLowerCase().indexOf("restricted")!=-1) {
			productType = LicenseInfo.RESTRICTED;
		} else if (productName.toLowerCase().indexOf("Active/Active".toLowerCase())!=-1) {
			productType = LicenseInfo.ACTIVE_ACTIVE;
		} else if (productName.toLowerCase().indexOf("Active/Standby".toLowerCase())!=-1) {
			productType = LicenseInfo.ACTIVE_STANDBY;
		} 
    }
    
    public int getProductType() {
    	return productType;
    }

    /**
     * Interface limit by model kind and licence kind: model kind, licence kind, limit. The model
     * kinds are the values FirewallConfig.getModelFeatureLevel() gives the PIX 515, 525 and 535.
     */
    public static int[][] RULE_TABLE = {
    	{FirewallConfig.MODEL_KIND_A, RESTRICTED, 5},
    	{FirewallConfig.MODEL_KIND_A, UNRESTRICTED, 10},
    	{FirewallConfig.MODEL_KIND_B, RESTRICTED, 8},
    	{FirewallConfig.MODEL_KIND_B, UNRESTRICTED, 12},
    	{FirewallConfig.MODEL_KIND_C, RESTRICTED, 10},
    	{FirewallConfig.MODEL_KIND_C, UNRESTRICTED, 24},
    };

    /**
     * Looks up the RULE_TABLE row for this model and licence kind. E.g. a medium model with a name
     * starting "Restricted" gives 8. Returns -1 when no row matches.
     */
    public int getLimit(int model) {
    	// productName starts as "" and only setProductName changes it, so an unset name falls
    	// through to the "no row" result.
    	String name = getProductName();
    	if (name == null)
    		return -1;

    	// The prefix test is case sensitive. Names that match neither prefix match no row.
    	int appType = -1;
    	// Unlike setProductName, this test does not look for the keyword anywhere in the text: the
    	// name must start with it. An "Unrestricted" name cannot match the Restricted test,
    	// because it starts with a different letter.
    	if (name.startsWith("Unrestricted"))
    		appType = UNRESTRICTED;
    	else if (name.startsWith("Restricted"))
    		appType = RESTRICTED;

    	// Rows are compared on model and kind, and the first match gives the limit. With appType
    	// still -1 no row can match, since the table holds only RESTRICTED and UNRESTRICTED.
    	for (int i = 0; i < RULE_TABLE.length; i++) {
    		if (RULE_TABLE[i][0] == model && RULE_TABLE[i][1] == appType) {
    			return RULE_TABLE[i][2];
    		}
    	}

    	return -1;
    }
    
    public boolean isEvaluation() {
    	return evaluation;
    }
    
    public void setEvaluation(boolean value) {
    	evaluation = value;
    }
    
    public boolean isSupported() {
    	return supported;
    }
    
    public boolean isPrivileged() {
    	return privileged;
    }
    
    public void setSupported(boolean value) {
    	supported = value;
    }
    
    public void setPrivileged(boolean value) {
    	privileged = value;
    }
}
