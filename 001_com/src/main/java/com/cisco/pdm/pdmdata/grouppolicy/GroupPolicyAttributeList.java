/*
 * Holds the attribute sections of one group policy as an ordered model list, and maps a few of
 * them to and from JSON properties. The constructor adds each section through addSection and keeps
 * the returned index in a field. The typed getters read each section back by that index through
 * getSection. The JSON accessors translate between wire forms (the strings inherit and unlimited,
 * a string array, an access list object or an integer) and the general section's settings, and
 * they throw JsonMappingException on values they cannot place. Delta generation appends an exit
 * command after inherited output, and the Mergeable methods look up and remove custom attribute
 * bindings through the bindings section.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.Mergeable;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomData;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.Choice2;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.codec.ListCodec;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Pattern;

public class GroupPolicyAttributeList extends ModelList<ConfigObject> implements Mergeable {
    // individual sections
    private int generalSection;
    /**
     * Each section field holds the index that addSection returned in the constructor; the matching
     * getter passes it to getSection and casts, so a field and the object added for it must stay
     * paired.
     */
    private int firewallSection;
    private int dnsSection;
    private int sessionSection;
    private int clientSection;
    private int connectionSection;
    private int nacSection;
    private int smartcardRemovalSection;
    private int clientBypassSection;
    private int gatewayFqdnSection;
    private int bindingsSection;

    /**
     * Wire value that the JSON getters emit when a setting reports isInherited, and that the
     * setters turn back into a call to inherit().
     */
    public static final String INHERIT = "inherit";
    /**
     * Wire value for a timeout whose setting reports isNone; setIdleTimeout and setMaxConnectTime
     * map it back to setNone().
     */
    public static final String UNLIMITED = "unlimited";

    public GroupPolicyAttributeList(ConfigObject owner, String _policyName) {
        super(owner);

        // addSection returns indexes in the order sections are added here; dnsSection is added
        // after clientSection although its field is declared earlier, which does not matter
        // because every getter goes through its stored index.
        generalSection = addSection(new GroupPolicyAttributes(this));
        firewallSection = addSection(new ClientFirewall());
        sessionSection = addSection(new IpsecAttributes());
        clientSection = addSection(new ClientConfigAttributes(this));
        dnsSection = addSection(new IpServerSettings());
        connectionSection = addSection(new HardwareClientAttributes());
        nacSection = addSection(new NacSettings());

        smartcardRemovalSection = addSection(new Setting.BooleanSetting("smartcard-removal-disconnect"));
        clientBypassSection = addSection(new Setting.BooleanSetting("client-bypass-protocol"));
        // The pattern accepts a dotted host name of at most 254 characters overall, built from
        // labels of 1 to 63 letters, digits, underscores or hyphens and ending in a label of two
        // or more letters; a label made only of digits and followed by a dot is rejected, so a
        // dotted-decimal address does not match.
        gatewayFqdnSection = addSection(new Setting.StringSetting("gateway-fqdn", 255,
                Pattern.compile("(?=^.{1,254}$)(^(?:(?!\\d+\\.)" + "[a-zA-Z0-9_\\-]{1,63}\\.?)+" + "(?:[a-zA-Z]{2,})$)")));
        bindingsSection = addSection(new GroupPolicyBindings(this));

        // Called after every section is added, so the override below pushes the mode command into
        // all of them; a section added after this call would not receive it.
        setModeCommand("group-policy " + GroupPolicy.quoteName(_policyName) + " attributes");
    }

    @JsonCreator
    public GroupPolicyAttributeList() {
        // Entry point for JSON creation: the list is owned by the shared default policy and takes
        // the default policy name for its mode command.
        this(GroupPolicyList.DEFAULT_POLICY, GroupPolicyList.DEFAULT_POLICY_NAME);
    }

    @JsonProperty(value = "tunnelingProtocols", required = true)
    public Object getTunnelingProtocols() {
        // An inherited set is sent as the single string inherit; otherwise the protocols from
        // getCopy are sent as a string array in the set's iteration order.
        if (getGeneralAttributes().getTunnelProtocols().isInherited())
            return INHERIT;
        Set protocols = getGeneralAttributes().getTunnelProtocols().getCopy();
        return protocols.toArray(new String[protocols.size()]);
    }

    @JsonProperty(value = "tunnelingProtocols", required = true)
    public void setTunnelingProtocols(Object obj) throws JsonMappingException {
        // A string must be exactly inherit or it throws; a JSON array arrives as an ArrayList and
        // its entries are lower-cased into an insertion-ordered set, so [IKEv2, ikev2] becomes the
        // single entry ikev2. Input of any other type leaves the setting unchanged.
        if (obj instanceof String) {
            String value = (String) obj;
            // this is the only status we may possibly check for
            if (!value.equals(INHERIT))
                throw new JsonMappingException("Unkown value: " + value);
            getGeneralAttributes().getTunnelProtocols().inherit();
        } else if (obj instanceof ArrayList) {
            Set s = new LinkedHashSet();
            for (String str : (ArrayList<String>) obj)
                s.add(str.toLowerCase());
            getGeneralAttributes().getTunnelProtocols().setSet(s);
        }
    }

    @JsonProperty(value = "filter", required = true)
    @Codec(kind = ObjectType.EXTENDED_ACL)
    public ConfigObject getFilter() {
        // An inherited filter is returned as a ValidatedString carrying inherit; otherwise the
        // stored filter name is resolved against the extended access lists of the device currently
        // open in the main frame.
        if (getGeneralAttributes().getVpnFilter().isInherited()) {
            ValidatedString ret = new ValidatedString(GroupPolicyAttributeList.INHERIT);
            ret.setValue(GroupPolicyAttributeList.INHERIT);
            return ret;
        }

        String name = getGeneralAttributes().getVpnFilter().getString();
        return MainFrameController.currentDevice().getExtendedAccessLists().findPrimary(name);
    }

    @JsonProperty(value = "filter", required = true)
    public void setFilter(ConfigObject cobj) throws JsonMappingException {
        // A ValidatedString must carry inherit; any other object is cast to ExtendedAccessList and
        // only its name is stored, so the filter refers to the list by name.
        if (cobj instanceof ValidatedString) {
            String value = ((ValidatedString) cobj).getValue();
            // this is the only status we may possibly check for
            if (!value.equals(INHERIT))
                throw new JsonMappingException("Unkown value: " + value);
            getGeneralAttributes().getVpnFilter().inherit();
        } else {
            getGeneralAttributes().getVpnFilter().setString(((ExtendedAccessList) cobj).getName());
        }
    }

    @JsonProperty("idleTimeout")
    @ListCodec(kinds = {ObjectType.GENERIC_STRING, ObjectType.GENERIC_INT})
    public Choice2 getIdleTimeout() {
        // Checks run in order: inherited gives inherit, none gives unlimited, and only a setting
        // that is neither is sent as a GENERIC_INT choice with its number.
        if (getGeneralAttributes().getIdleTimeout().isInherited())
            return new Choice2(ObjectType.GENERIC_STRING, INHERIT);
        else if (getGeneralAttributes().getIdleTimeout().isNone())
            return new Choice2(ObjectType.GENERIC_STRING, UNLIMITED);
        return new Choice2(ObjectType.GENERIC_INT, getGeneralAttributes().getIdleTimeout().getInt());
    }

    @JsonProperty("idleTimeout")
    public void setIdleTimeout(Choice2 choice) throws JsonMappingException {
        // String choices map inherit to inherit() and unlimited to setNone(), and any other text
        // throws; the two kind checks are separate ifs, so a choice of some third kind matches
        // neither and changes nothing.
        if (choice.getKind() == ObjectType.GENERIC_STRING) {
            String value = (String) choice.getValue();
            if (value.equals(INHERIT))
                getGeneralAttributes().getIdleTimeout().inherit();
            else if (value.equals(UNLIMITED))
                getGeneralAttributes().getIdleTimeout().setNone();
            else
                throw new JsonMappingException("Unkown idleTimeout value: " + value);
        }

        if (choice.getKind() == ObjectType.GENERIC_INT) {
            Setting.IntSetting _setting = getGeneralAttributes().getIdleTimeout();
            String message = "{0} must have a value between {1} and {2}.";
            Integer value = (Integer) choice.getValue();

            // A non-zero checkRange result means the value is outside the setting's bounds; the
            // message is filled from the setting's own getMin and getMax, and the value is not
            // stored.
            if (_setting.checkRange(value) != 0)
                throw new JsonMappingException(MessageFormat.format(message,
                        "idleTimeout", _setting.getMin() + "", _setting.getMax() + ""));

            getGeneralAttributes().getIdleTimeout().setInt((Integer) choice.getValue());
        }
    }

    @JsonProperty("maxConnectTime")
    @ListCodec(kinds = {ObjectType.GENERIC_STRING, ObjectType.GENERIC_INT})
    public Choice2 getMaxConnectTime() {
        // Same mapping as idleTimeout, but backed by the general section's session timeout, which
        // the JSON names maxConnectTime.
        if (getGeneralAttributes().getSessionTimeout().isInherited())
            return new Choice2(ObjectType.GENERIC_STRING, INHERIT);
        else if (getGeneralAttributes().getSessionTimeout().isNone())
            return new Choice2(ObjectType.GENERIC_STRING, UNLIMITED);
        return new Choice2(ObjectType.GENERIC_INT, getGeneralAttributes().getSessionTimeout().getInt());
    }

    @JsonProperty("maxConnectTime")
    public void setMaxConnectTime(Choice2 choice) throws JsonMappingException {
        if (choice.getKind() == ObjectType.GENERIC_STRING) {
            String value = (String) choice.getValue();
            if (value.equals(INHERIT))
                getGeneralAttributes().getSessionTimeout().inherit();
            else if (value.equals(UNLIMITED))
                getGeneralAttributes().getSessionTimeout().setNone();
            else
                throw new JsonMappingException("Unkown maxConnectTime value: " + value);
        }

        if (choice.getKind() == ObjectType.GENERIC_INT) {
            Setting.IntSetting _setting = getGeneralAttributes().getSessionTimeout();
            Integer value = (Integer) choice.getValue();
            // The range is checked against the session timeout setting before anything is stored,
            // so a rejected value leaves the previous timeout in place.
            if (_setting.checkRange(value) != 0) {
                String message = "{0} must have a value between {1} and {2}.";
                throw new JsonMappingException(MessageFormat.format(message,
                        "maxConnectTime", _setting.getMin() + "", _setting.getMax() + ""));
            }
            getGeneralAttributes().getSessionTimeout().setInt((Integer) choice.getValue());
        }
    }

    /**
     * Returns true when the protocols are inherited or the explicit set is non-empty; an explicit
     * empty set adds an INVALID-INPUT error for tunnelingProtocols to cause and returns false.
     */
    public boolean validateTunnelingProtocols(ErrorResponse cause, String attrName) {
        if (getGeneralAttributes().getTunnelProtocols().isInherited())
            return true;

        if (getGeneralAttributes().getTunnelProtocols().isInherited() ||
                !getGeneralAttributes().getTunnelProtocols().getCopy().isEmpty())
            return true;

        cause.addError("Error",
                "INVALID-INPUT",
                "tunnelingProtocols",
                "At least one protocol should be selected for the Tunneling Protocols field."
        );

        return false;
    }

    public String getPolicyName() {
        // Assumes the owner given to the constructor is a GroupPolicy; any other owner makes this
        // cast throw ClassCastException.
        return ((GroupPolicy) super.getOwner()).getName();
    }

    @Override
    public void setModeCommand(String modeCommand) {
        // The list records the mode command and then copies it to every current section, so each
        // section emits its settings under the same group-policy attributes mode.
        super.setModeCommand(modeCommand);

        Enumeration subs = elements();
        while (subs.hasMoreElements()) {
            ((ConfigObject) subs.nextElement()).setModeCommand(modeCommand);
        }
    }

    public GroupPolicyAttributes getGeneralAttributes() {
        return ((GroupPolicyAttributes) getSection(generalSection));
    }

    public IpServerSettings getDnsAttributes() {
        return ((IpServerSettings) getSection(dnsSection));
    }

    public ClientFirewall getFirewallAttributes() {
        return ((ClientFirewall) getSection(firewallSection));
    }

    public IpsecAttributes getSessionAttributes() {
        return ((IpsecAttributes) getSection(sessionSection));
    }

    public ClientConfigAttributes getClientAttributes() {
        return ((ClientConfigAttributes) getSection(clientSection));
    }

    public HardwareClientAttributes getConnectionAttributes() {
        return ((HardwareClientAttributes) getSection(connectionSection));
    }

    public NacSettings getNacAttributes() {
        return ((NacSettings) getSection(nacSection));
    }

    public Setting.BooleanSetting getSmartcardRemovalAttribute() {
        return (Setting.BooleanSetting) getSection(smartcardRemovalSection);
    }

    public Setting.BooleanSetting getClientBypassAttribute() {
        return (Setting.BooleanSetting) getSection(clientBypassSection);
    }

    public Setting.StringSetting getGatewayFqdnAttribute() {
        return (Setting.StringSetting) getSection(gatewayFqdnSection);
    }

    /**
     * Returns the keyed bindings section that canMerge, removeFrom and
     * GroupPolicyList.isCustomAttributeUsed search.
     */
    public KeyedCollection<AnyConnectCustomAttribute> getBindings(){ return (KeyedCollection<AnyConnectCustomAttribute>) getSection(bindingsSection); }

    /**
     * Check supported version.
     *
     * @return true for 7.2(3) and later 7.2 releases, 8.0(2) and later 8.0 releases, and any version above 8.0
     */
    public boolean isVersionSupported() {
        Firewall fw = getFirewall();
        float ver = fw.getVersionFloat();
        int minor = fw.getVersionBuild();

        // Worked cases: 8.4 with any build returns true at the first test; 8.0 build 1 returns
        // false at the second; 7.2 build 3 returns true; 7.3 or 7.0 falls through every test and
        // returns false.
        if (ver > 8.0f) return true;
        if (ver == 8.0f) return minor > 1;
        if (ver == 7.2f) return minor > 2;

        return false;
    }

    @Override
    public void generateDelta(ConfigObject mirror, Stack actions, Vector undos) {
        // Counts actions and undos together before delegating; if the superclass added anything to
        // either, an exit command is appended to undos so the undo sequence leaves the mode. With
        // no changes, nothing is added, not even exit.
        int before = actions.size() + undos.size();

        super.generateDelta(mirror, actions, undos);

        if ((actions.size() + undos.size()) > before) {
            // add at the end the undo exit
            undos.addElement(new ConfigSetting("exit", null, null));
        }
    }

    @Override
    public void generateDelta(ConfigObject mirror, Vector actions) {
        // Same pattern for the single-list form: exit is appended only when the superclass
        // produced at least one action, e.g. 2 entries before and 5 after gives 6 once exit is
        // added.
        int before = actions.size();

        super.generateDelta(mirror, actions);

        if ((actions.size()) > before) {
            // add the exit at the end
            actions.addElement(new ConfigSetting("exit", null, null));
        }
    }

    @Override
    public void addTo(ConfigObject target) {
        // Bindings cannot be added through this list; every call throws IllegalAccessError.
        throw new IllegalAccessError("Cannot use GroupPolicyAttributes#bind method to bind anothting");
    }

    @Override
    public void removeFrom(ConfigObject target) {
        // Removal happens only when canMerge finds the target among the bindings; the entry is
        // then removed by the target's toString key.
        if(canMerge(target))
            getBindings().removeEntry(target.toString());
    }


    @Override
    public boolean canMerge(ConfigObject child) {
        // Types not accepted by isMerged are rejected first. Custom data matches a binding when
        // its toString equals the binding's key name followed directly by its value, e.g. key name
        // k and value v match a toString of kv. Any other accepted object is looked up with its
        // toString as the binding key.
        if(!isMerged(child))
            return false;

        if(child instanceof AnyConnectCustomData){
            for (AnyConnectCustomAttribute temp : getBindings()) {
                if(((AnyConnectCustomData)child).toString().equals(temp.getKeyName() + temp.getValue()))
                    return true;
            }
            return false;
        }
        return getBindings().getByKey(child.toString()) != null;
    }

    @Override
    public boolean isMerged(ConfigObject child) {
        // Only these two types take part in merging; this check gates canMerge and therefore
        // removeFrom.
        return (child instanceof com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomAttribute || child instanceof AnyConnectCustomData);
    }

    @Override
    public String getMergeKey() {
        return "Group Policy";
    }

    /**
     * Simple wrapper for the AnyConnect custom attribute bindings of a group policy.
     */
    private static class GroupPolicyBindings extends KeyedCollection<AnyConnectCustomAttribute> implements DeltaGenerator{
        GroupPolicyBindings(ConfigObject owner){
            super(owner);
        }
    }
}
