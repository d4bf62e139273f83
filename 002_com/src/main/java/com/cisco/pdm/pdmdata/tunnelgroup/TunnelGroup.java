/*
 * Models one tunnel group (connection profile) as an ordered list of four child objects: general,
 * IPsec, L2TP/PPP and webvpn attributes. The children are created together with the name and kept
 * at fixed indices. Renaming, copying and setting the type push the name or defaults down into
 * those children. generateDelta emits the "tunnel-group <name> type <type>" line and then
 * delegates to the list for the children's own deltas. validate checks REST input against the
 * device's existing tunnel groups and the supported type, static helpers report which features a
 * firewall version supports, and the listener methods keep the default group policy and
 * customization references in step as those objects are added or removed.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn.webvpn.customization.WebvpnCustomization;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ConfigListener;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TunnelGroup extends ObjectList<AbstractDMObject> implements ConfigListener
{

    /**
     * Creates no children; the four index fields keep their default of 0.
     */
    TunnelGroup() {
    }

    /**
     * A null or empty name is rejected. Each child is added through add2 and its returned position
     * is stored, so the getters and setters below find a child by index rather than by type; the
     * add order fixes those positions.
     */
    public TunnelGroup(String name) {
        if (name == null || name.length() == 0)
            throw new IllegalArgumentException();

        this.name = name;
        generalAttributesIndex = add2(new TunnelGroup2(name));
        ipsecAttributesIndex = add2(new IpsecAttributes(name));
        l2tpAttributesIndex = add2(new PppAuth(name));
        ldapAttributesIndex = add2(new TunnelGroupWebvpn(name));
    }

    @JsonCreator
    public TunnelGroup(@JsonProperty(value = "name") String name, @JsonProperty(value = "type")String type){
        this(name);
        setType(type);
    }


    @Override
    public ObjectKind getKind() {
        return ObjectKind.VPN_TUNNEL_GROUP;
    }

    @JsonProperty(value = "name", required = true)
    public void setName(String name) {
        // Only a real change propagates. The new name is pushed into all four children, through
        // their setters, applyTunnelGroup and initModeCommand, so their commands name the same
        // group; then the group is marked modified.
        if (!equalsNullable(name, this.name)) {
            this.name = name;
            getGeneralAttributes().setTunnelGroupName(name);
            getIpsecAttributes().setTunnelGroupName(name);
            getL2tpAttributes().applyTunnelGroup(name);
            getLdapAttributes().initModeCommand(name);
            setModified();
        }
    }

    @Override
    public String getObjectKey() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public boolean validate(ErrorResponse errors, String peerAction, TunnelGroup configurationObject) throws ResourceException2 {
        // For ADD, a group with the same name already in the device configuration raises
        // DuplicateException instead of adding an error entry.
        if ("ADD".equals(peerAction)) {
            if ((TunnelGroup) AsdmMainWindow.getInstance().getDeviceConfig().getTunnelGroups().getByKey(name) != null) {
                throw new DuplicateException("DUPLICATE", name);
            }
        }

        if ("EDIT".equals(peerAction)) {
            // For EDIT, the name must match configurationObject's name; a rename is reported as
            // INVALID-INPUT on the name field.
            if (!configurationObject.getName().equals(this.getName())) {
                errors.addErrorEntry("Error", "INVALID-INPUT", "name", "cannot rename tunnel group");
                return false;
            }
        }

        // Only "ipsec-l2l" passes, compared case-insensitively. "remote-access" gets its own
        // message, and any other value, null included, gets the site-to-site message.
        if (!IPSEC_L2L_TYPE.equalsIgnoreCase(type)) {
            if (!REMOTE_ACCESS_TYPE.equalsIgnoreCase(type)) {
                errors.addErrorEntry("Error", "INVALID-INPUT", "type", "type must be 'ipsec-l2l' for site2site vpn");
            }else {
                errors.addErrorEntry("Error", "INVALID-INPUT", "type", "remote-access vpn is not supported via current REST API");
            }
            return false;
        }

        // Child checks run in order, general then IPsec, and stop at the first failure, so IPsec
        // errors are reported only when the general attributes pass.
        boolean isOk = getGeneralAttributes().validate(errors, peerAction);
        if (!isOk)
            return false;

        if (!getIpsecAttributes().validate(errors, peerAction))
            return false;

        return true;
    }

    public TunnelGroup copyWithName(String name) {
        // When the name is unchanged the clone is returned as is.
        TunnelGroup newObject = (TunnelGroup) super.clone();
        if (this.name.equals(name))
            return newObject;

        newObject.name = name;
        for (int i=0; i < newObject.size2(); i++) {
            // In each child's mode command, the first occurrence of the old quoted name surrounded
            // by spaces is replaced by the new quoted name. Pattern.quote and
            // Matcher.quoteReplacement keep characters such as '.' or '$' literal. For example,
            // old name my vpn is matched as ' "my vpn" ' and becomes ' grp2 ' for new name grp2.
            String cmd = newObject.get(i).getModeCommand().replaceFirst(Pattern.quote(' ' + quote(this.name) + ' '), Matcher.quoteReplacement(' ' + quote(name) + ' '));
            newObject.get(i).setModeCommand(cmd);
        }
        return newObject;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality needs the same name and type, then the list's own comparison of the children.
        // hashCode uses only the name, which equal objects share.
        if (obj == this)
            return true;
        if (!(obj instanceof TunnelGroup))
            return false;
        TunnelGroup other = (TunnelGroup) obj;
        if (!equalsNullable(name, other.name))
            return false;
        if (!equalsNullable(type, other.type))
            return false;
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public void generateDelete(Vector commands) {
        addLine(commands, "clear config tunnel-group " + quote(name));
    }

    @Override
    public void generateDelta(AbstractDMObject oldObject, Vector vector) {
        if (oldObject != null && !(oldObject instanceof TunnelGroup))
            throw new IllegalArgumentException();
        // Without an old group the baseline is a fresh group with this name and a null type, so
        // the current type is compared against null. The delete form is "clear config tunnel-group
        // <name>".
        TunnelGroup old = oldObject != null ? (TunnelGroup) oldObject : new TunnelGroup(name);
        addPairDeltaDefault(vector, quote(old.name), quote(name), old.getType(), getType(), "tunnel-group {0} type {1}", "clear config tunnel-group " + quote(name));
        // The list superclass then appends the children's deltas after the type line.
        super.generateDelta(oldObject, vector);
    }

    // Trims the name and wraps it in double quotes (escaping inner quotes) if it contains a space
    static String quote(String s) {
        // Example: a padded name my "x" grp is trimmed and becomes "my \"x\" grp". A name with no
        // space is returned trimmed, with any quotes left unescaped, and null returns null.
        if (s == null)
            return null;
        s = s.trim();
        if (s.indexOf(' ') == -1)
            return s;
        String s1 = "\"";
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"')
                s1 = s1 + '\\';
            s1 = s1 + c;
        }

        return s1 + '"';
    }

    @JsonProperty(value = "name", required = true)
    public String getName() {
        return name;
    }

    public byte getTypeCode() {
        // Null or "None" gives 0 and "remote-access" gives 2. Every other string, including
        // "ipsec-ra" or "webvpn", gives 1.
        if (type == null || type.equals(NONE_TYPE))
            return 0;
        return (byte) (type.equals(REMOTE_ACCESS_TYPE) ? 2 : 1);
    }

    public String getType() {
        return type;
    }

    public void setTypeCode(byte value) {
        // Only code 1 maps to "ipsec-l2l"; any other code, 0 included, selects "remote-access".
        setType(value == 1 ? IPSEC_L2L_TYPE : REMOTE_ACCESS_TYPE);
    }

    public void setType(String value) {
        // Choosing "ipsec-l2l" also makes the IPsec attributes apply their l2l defaults with the
        // arguments 10 and 2. Other types change only this field.
        if (!equalsNullable(value, type)) {
            type = value;
            if (type.equals(IPSEC_L2L_TYPE))
                getIpsecAttributes().applyL2lDefaults(10, 2);
            setModified();
        }
    }

    public static byte indexOfType(String value) {
        // Returns the position in TYPE_NAMES, which lines up with the TYPE_ byte constants; for
        // example, "webvpn" gives 5. Null matches slot 0, and an unknown name also falls through
        // to TYPE_NONE.
        for (byte i = 0; i < TYPE_NAMES.length; i++)
            if (equalsNullable(value, TYPE_NAMES[i]))
                return i;

        return TYPE_NONE;
    }

    public static boolean isValidTypeCode(byte b) {
        // The range 0 to 5 covers exactly the TYPE_ constants and the TYPE_NAMES indices.
        return b >= 0 && b <= 5;
    }

    public PppAuth getL2tpAttributes() {
        return (PppAuth) get(l2tpAttributesIndex);
    }

    @JsonProperty(value = "ipsecAttributes", required = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public IpsecAttributes getIpsecAttributes() {
        return (IpsecAttributes) get(ipsecAttributesIndex);
    }

    @JsonProperty(value = "ipsecAttributes", required = true)
    public void setIpsecAttributes(IpsecAttributes newObject) {
        if (newObject != null) {
            newObject.setTunnelGroupName(name);
            // Replaces the child in place at its stored index, so the list order and the other
            // indices stay as they are. The new child takes this group's name and owner, and null
            // is ignored.
            items.set(ipsecAttributesIndex, newObject);
            newObject.setOwner(this);
            setModified();
        }
    }

    public void resetIpsecAttributes(){
        // Installs fresh IPsec attributes built from the current name through the setter, which
        // also sets the owner.
        setIpsecAttributes(new IpsecAttributes(name));
        setModified();
    }

    @JsonProperty(value = "generalAttributes")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public TunnelGroup2 getGeneralAttributes() {
        return (TunnelGroup2) get(generalAttributesIndex);
    }

    @JsonProperty(value = "generalAttributes")
    public void setGeneralAttributes(TunnelGroup2 generalAttributes) {
        if(generalAttributes != null){
            generalAttributes.setTunnelGroupName(name);
            items.set(generalAttributesIndex, generalAttributes);
            generalAttributes.setOwner(this);
            setModified();
        }
    }

    public void resetGeneralAttributes(){
        // Installs fresh general attributes built from the current name through the setter, which
        // also sets the owner.
        setGeneralAttributes(new TunnelGroup2(name));
        setModified();
    }

    public TunnelGroupWebvpn getLdapAttributes() {
        return (TunnelGroupWebvpn) get(ldapAttributesIndex);
    }

    static Set splitTokens(String value) {
        Set ts = new HashSet();
        if (value == null)
            return ts;

        // Splits on spaces into a set, so repeated tokens collapse and order is lost. For example,
        // "a b a" gives {a, b}, and null gives an empty set.
        for (StringTokenizer st = new StringTokenizer(value, " "); st.hasMoreTokens(); ts.add(st.nextToken()));
        return ts;
    }

    /**
     * sessionName and interfaceName are plain fields. They take no part in equality, the modified
     * flag or generated commands.
     */
    private String sessionName ;
    private String interfaceName ;

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String name) {
        sessionName = name;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String name) {
        interfaceName = name;
    }

    public static boolean isSiteToSiteSupported(Firewall fw) {
        // True from version 8.3 on, as compareVersionFloat reports it.
        return fw.compareVersionFloat(8.3f, 0, 0) >= 0;
    }


    public static boolean isFeatureSupported(Firewall forNode, TunnelGroupFeature f) {
        switch (f) {
            case IPV6_4_SITE_TO_SITE:
                return isSiteToSiteSupported(forNode);
            case IKEV2:
                return forNode.compareVersionFloat(8.4f, 0, 0) >= 0;
            case SHA2:
                // Versions at or past (100.7f, 6, 12) are supported, and other versions at or
                // above 100.0 are not. Below that, a version at or past (8.4f, 2, 0) is supported;
                // for example, 8.4 with 1 as its second part fails both remaining checks and
                // returns false.
                if (forNode.compareVersionFloat(100.7f, 6, 12) >= 0) {
                    return true;
                } else if (forNode.compareVersionFloat(100.0f, 0, 0) >= 0) {
                    return false;
                } else {
                    if(forNode.compareVersionFloat(8.4f, 2, 0) >= 0)
                        return true;

                    return forNode.compareVersionFloat(9.0f, 0, 0) >= 0;
                }
            case ADVANCED_CRYPTO:
            case UNIFIED_IPADDRESS_TYPE:
                return forNode.compareVersionFloat(9.0f, 0, 0) >= 0;

            case ADVANCED_CRYPTO_PRIMIUM:
                // needs advanced crypto support and premium support
                return isFeatureSupported(forNode, TunnelGroupFeature.ADVANCED_CRYPTO) && isPremiumSupported(forNode);
            case NAT_ASSIGNED_IP_2_PUBLIC_IP:
                // Below 8.4 the threshold is (8.3f, 2, 210); from 8.4 on it is (8.4f, 3, 0). So an
                // 8.4 release before that point is not supported even though a late 8.3 one is.
                if (forNode.compareVersionFloat(8.4f, 0, 0)  < 0) {
                    return forNode.compareVersionFloat(8.3f, 2, 210) >= 0;
                } else {
                    return forNode.compareVersionFloat(8.4f, 3, 0) >= 0;
                }
            case EDDSA_SUPPORT:
                return forNode.compareVersionFloat(9.16f, 0, 0) >= 0;
            case FEATURE_LOCAL_IDENTITY_SUPPORT:
                return (forNode.compareVersionFloat(9.17f, 0, 0)) >= 0;
        }
        // Reached only for a constant without a case; each of the nine constants has one.
        return false;
    }

    private static boolean isPremiumSupported(Firewall forNode){
        // Premium holds for a config mode at or above Firewall.MODE_RANGE_START, or for an
        // appliance.
        return forNode.getConfigMode() >= Firewall.MODE_RANGE_START || forNode.isAsaAppliance();
    }

    public enum TunnelGroupFeature {
        IPV6_4_SITE_TO_SITE, IKEV2, SHA2, ADVANCED_CRYPTO, ADVANCED_CRYPTO_PRIMIUM, UNIFIED_IPADDRESS_TYPE, NAT_ASSIGNED_IP_2_PUBLIC_IP, EDDSA_SUPPORT, FEATURE_LOCAL_IDENTITY_SUPPORT
    }

    private String getCurrentGroupName(AbstractDMObject obj){
        // Returns the name this group currently references for the object's kind: the default
        // group policy for a GroupPolicy, the customization for a WebvpnCustomization, and null
        // for anything else.
        String currentGroup = null;
        if(obj instanceof GroupPolicy){
            currentGroup = getGeneralAttributes().getDefaultGroupPolicyName();
        }else if(obj instanceof WebvpnCustomization){
            currentGroup = getLdapAttributes().getCustomization();
        }
        return currentGroup;
    }

    @Override
    public void onAdded(AbstractDMObject obj) {
        // Only GroupPolicy and WebvpnCustomization objects are handled; the added object's
        // toString becomes the referenced name.
        if(!isRemovable(obj))
            return;
        if(obj instanceof GroupPolicy){
            getGeneralAttributes().setDefaultGroupPolicyName(obj.toString());
        }else if(obj instanceof WebvpnCustomization){
            getLdapAttributes().setCustomization(obj.toString());
        }
    }

    @Override
    public void onRemoved(AbstractDMObject obj) {
        // Resets a reference only when the removed object is the one currently referenced. The
        // group policy goes back to "DfltGrpPolicy" and the customization to the empty string.
        if(!isAddable(obj))
            return;
        if(obj instanceof GroupPolicy){
            getGeneralAttributes().setDefaultGroupPolicyName("DfltGrpPolicy");
        }else if(obj instanceof WebvpnCustomization){
            getLdapAttributes().setCustomization("");
        }
    }

    @Override
    public boolean isAddable(AbstractDMObject obj) {
        if(!isRemovable(obj))
            return false;
        String objName = obj.toString();
        // The isRemovable check first limits the object to the two handled kinds; the referenced
        // name is then compared with the object's toString.
        return getCurrentGroupName(obj).equals(objName);
    }

    @Override
    public boolean isRemovable(AbstractDMObject obj) {
        return obj instanceof GroupPolicy || obj instanceof WebvpnCustomization;
    }

    @Override
    public String getLabel() {
        return "Connection Profile";
    }

    @JsonProperty(value="name", required=true)
    private String name = null;
    @JsonProperty(value = "type", required = true)
    private String type = null;
    /**
     * Index positions match the TYPE_ byte constants, with null at TYPE_NONE. NONE_TYPE is not in
     * this table, so indexOfType("None") reaches TYPE_NONE only by falling through.
     */
    public static final String TYPE_NAMES[] = {null, "ipsec-l2l", "remote-access", "ipsec-ra", "l2tp-ipsec", "webvpn"};
    public static final String REMOTE_ACCESS_TYPE = "remote-access";
    public static final String IPSEC_L2L_TYPE = "ipsec-l2l";
    public static final String NONE_TYPE = "None";
    /**
     * Positions of the four children in the list. The constructor sets them once, and the getters
     * and setters reuse them.
     */
    private int generalAttributesIndex;
    private int ipsecAttributesIndex;
    private int l2tpAttributesIndex;
    private int ldapAttributesIndex;
    public static final byte TYPE_NONE = 0;
    public static final byte TYPE_IPSEC_L2L = 1;
    public static final byte TYPE_REMOTE_ACCESS = 2;
    public static final byte TYPE_IPSEC_RA = 3;
    public static final byte TYPE_L2TP_IPSEC = 4;
    public static final byte TYPE_WEBVPN = 5;
    public static final int MAX_NAME_LENGTH = 65;


}
