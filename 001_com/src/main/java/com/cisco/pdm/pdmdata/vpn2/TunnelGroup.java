/*
 * Represents one tunnel group as a list of four attribute blocks: general, ipsec, l2tp and webvpn.
 * Each block's position is recorded at construction so that typed getters and setters can reach
 * it. The group name and tunnel type live on the list itself; renaming pushes the name into every
 * block, and switching the type to ipsec-l2l also sets a keepalive on the ipsec block.
 * generateDelta emits the tunnel-group type line and then delegates to the list for the blocks,
 * while validateChange checks an ADD or EDIT request against the current device. Static helpers
 * decide feature support from the device version and quote names for command lines. The Mergeable
 * methods link the group to a GroupPolicy or Customization by name.
 */
package com.cisco.pdm.pdmdata.vpn2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.Mergeable;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tunnel group (connection profile) holding its general, ipsec, l2tp and webvpn attribute blocks.
 */
public class TunnelGroup extends ModelList<ConfigObject> implements Mergeable {

    public enum Feature {
        IPV6_4_SITE_TO_SITE,
        IKEV2,
        SHA2,
        ADVANCED_CRYPTO,
        ADVANCED_CRYPTO_PRIMIUM,
        UNIFIED_IPADDRESS_TYPE,
        NAT_ASSIGNED_IP_2_PUBLIC_IP
    }

    /**
     * A non-negative compareVersion result against (8.3, 0, 0) is taken as being at or past that
     * version.
     */
    public static boolean isAtLeastVersion83(Firewall device) {
        return device.compareVersion(8.3f, 0, 0) >= 0;
    }

    public static boolean supportsFeature(Firewall device, Feature feature) {
        // Each case either answers directly or breaks to the 9.0 check at the end; a feature not
        // listed returns false.
        switch(feature) {
            case IPV6_4_SITE_TO_SITE:
                return isAtLeastVersion83(device);
            case IKEV2:
                return device.compareVersion(8.4f, 0, 0) >= 0;
            case SHA2:
                // SHA2 is decided in order. At or past (100.7, 6, 12) gives true; otherwise any
                // 100.x gives false; otherwise at or past (8.4, 2, 0) gives true. Anything older
                // breaks to the 9.0 check, which it cannot pass.
                boolean yesForSure = device.compareVersion(100.7f, 6, 12) >= 0;
                if(yesForSure)
                    return true;
                boolean dontknow = device.compareVersion(100.f, 0, 0) >= 0;
                if(dontknow)
                    return false;
                boolean ikev2always = device.compareVersion(8.4f, 2, 0)>=0;
                if(ikev2always)
                    return true;
                break;
            case ADVANCED_CRYPTO:
            case UNIFIED_IPADDRESS_TYPE:
                break;
            case ADVANCED_CRYPTO_PRIMIUM:
                // Requires both the advanced crypto check, which means 9.0 or later, and a premium
                // model from hasPremiumLicense.
                return supportsFeature(device, Feature.ADVANCED_CRYPTO) && hasPremiumLicense(device);
            case NAT_ASSIGNED_IP_2_PUBLIC_IP:
                // Before 8.4 the threshold is (8.3, 2, 210); from 8.4 on it is (8.4, 3, 0). So a
                // device at (8.4, 1, 0) returns false although it is past (8.3, 2, 210).
                if(device.compareVersion(8.4f, 0, 0) < 0)
                    return device.compareVersion(8.3f, 2, 210) >= 0;
                return device.compareVersion(8.4f, 3, 0) >= 0;
            default:
                return false;
        }
        // features that fell through need version 9.0 or later
        return device.compareVersion(9.0f, 0, 0) >= 0;
    }

    private static boolean hasPremiumLicense(Firewall device) {
        return device.getModelId() >= Firewall.KIND_F || device.isMidModel();
    }

    TunnelGroup() { }

    /**
     * Rejects a null or empty name. The blocks are added in a fixed order, and the index that add
     * returns for each is kept, so getters fetch by position and setters replace at that same
     * position.
     */
    public TunnelGroup(String groupName) {
        if(groupName == null || groupName.length() == 0)
            throw new IllegalArgumentException();
        this.groupName = groupName;

        // general, ipsec, l2tp and webvpn attributes, in that order
        generalAttrIndex = add(new TunnelGroupConfig(groupName));
        ipsecAttrIndex = add(new IpsecTunnelGroup(groupName));
        l2tpAttrIndex = add(new PppAttributes(groupName));
        webvpnAttrIndex = add(new WebvpnTunnelGroup(groupName));
    }

    @JsonCreator
    public TunnelGroup(
            @JsonProperty("name") String groupName,
            @JsonProperty("type") String tunnelType) {
        // The one-argument constructor builds the four blocks before the type is applied, so
        // setTunnelType finds an ipsec block to set the keepalive on.
        this(groupName);
        setTunnelType(tunnelType);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.VPN_TUNNEL_GROUP;
    }

    @JsonProperty(value="name", required=true)
    public void setGroupName(String name) {
        // Each block takes the new name in its own way: general and ipsec directly, l2tp as a PPP
        // mode command and webvpn as its tunnel-group mode. An unchanged name does nothing.
        if(!bothEqual(name, groupName)) {
            groupName = name;
            getGeneralAttributes().setGroupName(name);
            getIpsecAttributes().setGroupName(name);
            getL2tpAttributes().setPppModeCommand(name);
            getWebvpnAttributes().applyTunnelGroupMode(name);
            setModified();
        }
    }

    @Override
    public String getObjectKey() {
        return groupName;
    }

    @Override
    public String toString() {
        return groupName;
    }

    /**
     * Checks run in order and stop at the first failure. A duplicate name on ADD throws
     * DuplicateException instead of returning; a rename on EDIT fails; any type other than
     * ipsec-l2l, compared ignoring case, fails; then the general block's references and the ipsec
     * block are validated. Failures are recorded in response and false is returned. EDIT needs a
     * non-null original.
     */
    public boolean validateChange(ErrorResponse response, String operation, TunnelGroup original) throws ResourceException2 {
        // 1. group name check
        if("ADD".equals(operation)) {
            TunnelGroup tg = MainFrameController.currentDevice().getFeatureConfig().getTunnelGroups().findByName(groupName);
            if(tg != null) {
                throw new DuplicateException("DUPLICATE", groupName);
            }
        }

        // 2. prohibit changing groupname
        if("EDIT".equals(operation)) {
            if(!original.getGroupName().equals(getGroupName())) {
                response.addErrorEntry("Error", "INVALID-INPUT", "name", "cannot rename tunnel group");
                return false;
            }
        }
        // 3. tunnel type check
        if(!TunnelGroup.IPSEC_L2L.equalsIgnoreCase(tunnelType)) {
            // Remote-access gets its own message; every other type, including null, is told to use
            // ipsec-l2l.
            if(!TunnelGroup.REMOTE_ACCESS.equalsIgnoreCase(tunnelType)) {
                response.addErrorEntry("Error", "INVALID-INPUT", "type", "type must be '"+TunnelGroup.IPSEC_L2L+"' for site2site vpn");
            } else {
                response.addErrorEntry("Error", "INVALID-INPUT", "type", "remote-access vpn is not supported via current REST API");
            }
            return false;
        }

        // 4. sub validation
        if(!getGeneralAttributes().validateReferences(response, operation))
            return false;

        if(!getIpsecAttributes().validate(response, operation))
            return false;

        return true;
    }

    /**
     * Returns the clone unchanged when the name matches; otherwise adjustName renames the clone
     * and rewrites its blocks' mode commands.
     */
    public TunnelGroup copyWithName(String name) {
        TunnelGroup copy = (TunnelGroup) this.clone();
        return this.groupName.equals(name) ? copy : copy.adjustName(name);
    }

    private TunnelGroup adjustName(String newName) {
        String oldMode = quoteArg(this.groupName);
        String newMode = quoteArg(newName);
        groupName = newName;
        for(int i = 0; i < itemCount(); i++) {
            ConfigObject obj = get(i);
            // Only the first occurrence of the old quoted name with a space on each side is
            // replaced, and quote and quoteReplacement keep any regex characters in names literal.
            // For example, renaming A to B turns "tunnel-group A general-attributes" into
            // "tunnel-group B general-attributes".
            String cmd = obj.getModeCommand().replaceFirst(Pattern.quote(' ' + oldMode + ' '), Matcher.quoteReplacement(' ' + newMode + ' '));
            obj.setModeCommand(cmd);
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof TunnelGroup))
            return false;

        TunnelGroup tunnelGroup = (TunnelGroup) o;

        if (!bothEqual(groupName, tunnelGroup.groupName))
            return false;
        if (!bothEqual(tunnelType, tunnelGroup.tunnelType))
            return false;

        // Name and type are compared here and the list contents by super.equals; hashCode uses the
        // name alone, which equal objects share.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return groupName.hashCode();
    }

    @Override
    public void generateDelete(Vector commands) {
        // quoteArg wraps a name containing spaces, so group my grp is cleared as tunnel-group "my
        // grp".
        appendLine(commands, "clear config " + "tunnel-group" + " " + quoteArg(groupName));
    }

    @Override
    public void generateDelta(ConfigObject original, Vector commands) {
        if (null != original && !(original instanceof TunnelGroup))
            throw new IllegalArgumentException();

        TunnelGroup that;
        // With no original, a fresh group of the same name, whose type is null, serves as the
        // baseline, so the type line is compared against null.
        if (null != original)
            that = (TunnelGroup) original;
        else
            that = new TunnelGroup(groupName);


        String tgPattern = "tunnel-group {0} type {1}";
        String tgDeleteCommand = "clear config " + "tunnel-group" + " " + quoteArg(groupName);
        // Both names are quoted before comparison; {0} takes the name and {1} the type, and
        // tgDeleteCommand is passed alongside the pattern.
        addPairDeltaNoDefault(commands, quoteArg(that.groupName), quoteArg(groupName), that.getTunnelType(), getTunnelType(), tgPattern, tgDeleteCommand);

        // The type line is handled before the list's own delta runs for the blocks.
        super.generateDelta(original, commands);
    }

    /**
     * Trims the string and returns it unchanged unless it contains a space. Otherwise it is
     * wrapped in double quotes, with a backslash placed before each inner quote: a "b" c becomes
     * "a \"b\" c". Null stays null.
     */
    static String quoteArg(String s) {
        if (s == null)
            return null;

        s = s.trim();

        if (s.indexOf(' ') == -1)
            return s;

        String escapedStr = "\"";

        for (int i = 0; i < s.length(); ++i) {
            char ch = s.charAt(i);
            if (ch == '"')
                escapedStr += '\\';

            escapedStr += ch;
        }

        return escapedStr + '"';
    }

    @JsonProperty(value="name", required=true)
    public String getGroupName() {
        return groupName;
    }
    public String getName() { return getGroupName(); }

    /**
     * Null or None gives 0 and remote-access gives 2; every other type, such as webvpn, gives the
     * ipsec-l2l code 1.
     */
    public byte getTypeCode() {
        return tunnelType == null || tunnelType.equals(NONE) ? NONE_TYPE_CODE
                : tunnelType.equals(REMOTE_ACCESS) ? REMOTE_ACCESS_TYPE_CODE
                : IPSEC_L2L_TYPE_CODE;
    }

    public String getTunnelType() {
        return tunnelType;
    }

    public void setTypeCode(byte newCode) {
        // Only code 1 maps to ipsec-l2l; any other code, including 0, sets remote-access.
        setTunnelType(newCode == IPSEC_L2L_TYPE_CODE ? IPSEC_L2L : REMOTE_ACCESS);
    }

    public void setTunnelType(String type) {
        // A change to ipsec-l2l also sets keepalive (10, 2) on the ipsec block; setting the same
        // value again does nothing.
        if(!bothEqual(type, tunnelType)) {
            tunnelType = type;
            if (tunnelType.equals(IPSEC_L2L))
                getIpsecAttributes().setKeepAlive(10, 2);
            setModified();
        }
    }

    public static byte typeCodeOf(String type) {
        // Returns the index of type in TUNNEL_TYPES, so null matches slot 0 and remote-access
        // gives 2. Unmatched strings, including None, also give 0.
        for(byte i = 0; i < TUNNEL_TYPES.length; i++)
            if(bothEqual(type, TUNNEL_TYPES[i]))
                return i;
        return 0;
    }

    public static boolean isValidTypeCode(byte code) {
        // Valid codes run from 0 to 5, the index range of TUNNEL_TYPES.
        return code >= 0 && code <= WEBVPN_TYPE_CODE;
    }

    public PppAttributes getL2tpAttributes() {
        return (PppAttributes)get(l2tpAttrIndex);
    }

    @JsonProperty(value="ipsecAttributes",required=true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public IpsecTunnelGroup getIpsecAttributes() {
        return (IpsecTunnelGroup)get(ipsecAttrIndex);
    }

    @JsonProperty(value="ipsecAttributes",required=true)
    public void setIpsecAttributes(IpsecTunnelGroup ipsecAttributes) {
        // A null block is ignored. The new block takes this group's name, replaces the old block
        // at the recorded index and becomes owned by this group.
        if (null != ipsecAttributes) {
            ipsecAttributes.setGroupName(groupName);
            items.set(ipsecAttrIndex, ipsecAttributes);
            ipsecAttributes.setOwner(this);
            setModified();
        }
    }

    public void resetIpsecAttributes() {
        setIpsecAttributes(new IpsecTunnelGroup(groupName));
        setModified();
    }

    @JsonProperty("generalAttributes")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public TunnelGroupConfig getGeneralAttributes() {
        return (TunnelGroupConfig)get(generalAttrIndex);
    }

    @JsonProperty("generalAttributes")
    public void setGeneralAttributes(TunnelGroupConfig generalAttributes) {
        // Works like setIpsecAttributes, at the general block's recorded index.
        if (null != generalAttributes) {
            generalAttributes.setGroupName(groupName);
            items.set(generalAttrIndex, generalAttributes);
            generalAttributes.setOwner(this);
            setModified();
        }
    }

    public void resetGeneralAttributes() {
        setGeneralAttributes(new TunnelGroupConfig(groupName));
        setModified();
    }

    public WebvpnTunnelGroup getWebvpnAttributes() {
        return (WebvpnTunnelGroup)get(webvpnAttrIndex);
    }

    static Set splitTokens(String tokenstring) {
        // Splits on spaces into a set, so repeats collapse and order is lost: "a b  a" gives {a,
        // b}. Null gives an empty set.
        Set result = new HashSet();
        if(tokenstring == null)
            return result;

        StringTokenizer stringtokenizer = new StringTokenizer(tokenstring, " ");
        while(stringtokenizer.hasMoreTokens())
            result.add(stringtokenizer.nextToken());
        return result;
    }

    @JsonProperty(value="name", required=true)
    private String groupName = null;

    @JsonProperty(value="type", required=true)
    private String tunnelType = null;

    /**
     * A type's index in this array is its type code, for example ipsec-l2l at 1 and webvpn at 5.
     */
    public static final String TUNNEL_TYPES[] = {
            null, "ipsec-l2l", "remote-access", "ipsec-ra", "l2tp-ipsec", "webvpn",
    };

    public static final String REMOTE_ACCESS = "remote-access";
    public static final String IPSEC_L2L = "ipsec-l2l";
    public static final String NONE = "None";

    private int generalAttrIndex;
    private int ipsecAttrIndex;
    private int l2tpAttrIndex;
    private int webvpnAttrIndex;

    public static final byte NONE_TYPE_CODE = 0;
    public static final byte IPSEC_L2L_TYPE_CODE = 1;
    public static final byte REMOTE_ACCESS_TYPE_CODE = 2;
    public static final byte IPSEC_RA_TYPE_CODE = 3;
    public static final byte L2TP_IPSEC_TYPE_CODE = 4;
    public static final byte WEBVPN_TYPE_CODE = 5;

    public static final int MAX_NAME_LENGTH = 65;


    private String description;
    private String displayName;

    public String getDescription() {
        return description;
    }

    public void setDescription(String v) {
        description = v;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String v) {
        displayName = v;
    }

    @Override
    public void addTo(ConfigObject config) {
        // Only a GroupPolicy or Customization is linked, by writing its toString name into the
        // general block's default policy or into the webvpn block's customization name.
        if(!isMerged(config))
            return;
        if(config instanceof GroupPolicy)
            getGeneralAttributes().setDefaultGroupPolicyName(config.toString());
        else if(config instanceof Customization)
            getWebvpnAttributes().setCustomizationName(config.toString());
    }

    private String currentPolicyName(ConfigObject config) {
        String result = null;
        // Yields the name currently referenced for that kind of config, or null for any other
        // type.
        if(config instanceof GroupPolicy)
            result = getGeneralAttributes().getDefaultGroupPolicyName();
        else if(config instanceof Customization)
            result = getWebvpnAttributes().getCustomizationName();
        return result;
    }

    @Override
    public void removeFrom(ConfigObject config) {
        // Unlinks only when the config is the one currently referenced. The default policy then
        // reverts to DfltGrpPolicy, and the customization name to the empty string.
        if(!canMerge(config))
            return;
        if(config instanceof GroupPolicy)
            getGeneralAttributes().setDefaultGroupPolicyName("DfltGrpPolicy");
        else if(config instanceof Customization)
            getWebvpnAttributes().setCustomizationName("");
    }

    @Override
    public boolean canMerge(ConfigObject config) {
        if(!isMerged(config))
            return false;    // not a group policy or customization
        String objectName = config.toString();
        return currentPolicyName(config).equals(objectName);    // true when this object is the one in use
    }

    @Override
    public boolean isMerged(ConfigObject config) {
        return (config instanceof GroupPolicy)
                || (config instanceof Customization);
    }

    @Override
    public String getMergeKey() {
        return "Connection Profile";
    }
}
