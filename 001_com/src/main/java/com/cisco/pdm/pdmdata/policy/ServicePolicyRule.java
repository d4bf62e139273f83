/*
 * Models one class-based rule inside a policy map: a keyed, sorted collection of action objects
 * (inspection, connection limits, timeouts, QoS and others) tied to a ClassMap that holds the
 * rule's name, description and traffic match. The JSON-facing getters and setters read and write
 * through to that ClassMap, and getRuleActions folds the connection-related actions into one
 * ConnectionDefaults entry. Each add or set method goes through addAction, which also puts the
 * action into the mode recorded by setModeCommand3. The set methods remove the action instead when
 * every compared value equals its default. Delta generation compares against an older rule, and
 * validateRule runs ordered checks that report the first failure into an ErrorResponse.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.deserializer.ServicePolicyRuleDeserializer;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Class that defines the rule within a PolicyMap.
 *
 */
@JsonDeserialize(using = ServicePolicyRuleDeserializer.class)
public class ServicePolicyRule extends SortedCollection<ConfigObject> {
    /**
     * Source of the rule's name, description and match criteria. The JSON accessors tolerate null,
     * but getRuleClassLine, getObjectKey, toString, equals, generateDelete and getAccessListSize
     * dereference it directly, so those need it set.
     */
    private ClassMap classMap;
    /**
     * Raw match type, written only when setMatchType receives something other than "any" or
     * "default-inspection-traffic". validateRule rejects any stored value that is not exactly
     * "access-list".
     */
    private String matchType = null;
    /**
     * Used by validateRule only when it holds exactly three elements. They are passed in order as
     * the three arguments after "Error" to response.addMessage, and validation stops there.
     */
    private String[] errorDetail = null;
    /**
     * Picks the kind returned by getKind and switches getSelfLink to the interface-scoped "local"
     * form.
     */
    private boolean local = false;
    /**
     * Put into the self link of a local rule in place of the "{interfaceId}" placeholder,
     * URL-encoded.
     */
    private String interfaceId = null;
    public static final String MATCH_ANY = "any";
    public static final String MATCH_ACCESS_LIST = "access-list";
    public static final String MATCH_DEFAULT_INSPECTION = "default-inspection-traffic";
    public static final String ACTION_INSPECT = "inspect";
    public static final String ACTION_CONNECTIONS = "connections";
    public static final String FIELD_MAX_CONNECTIONS = "maxConnections";
    public static final String FIELD_TCP_TIMEOUT = "tcpTimeout";
    public static final String FIELD_PROTOCOL = "protocol";
    public static final String FIELD_DATA = "data";
    public static final String FIELD_ACTION_TYPE = "actionType";
    /**
     * Static, so it is shared by every rule. It is keyed by the error codes that applyOption
     * returns.
     */
    public static HashMap<String, String> ERROR_MESSAGES = new HashMap<String, String>();
    /**
     * Static and shared by all rules: applyOption maps each failure code to the offending field or
     * id. A later failure with the same code overwrites the earlier entry.
     */
    public static HashMap<String, String> ERROR_CODES = new HashMap<String, String>();
    /**
     * The first entry matches FIELD_PROTOCOL, and "flowoffload" is the key applyOption reads for
     * the connections action.
     */
    public static String[] INSPECT_OPTIONS = {"protocol", "flowoffload", "skipTCPStateTracking", "decrementTTL"};
    /**
     * Mode text that addAction and setModeCommand3 apply to every action. It stays null until
     * setModeCommand3 is called.
     */
    private String modeCommand;

    /**
     * Starts with no actions. The class map may be null, in which case the JSON setters below
     * become no-ops returning false or null.
     */
    public ServicePolicyRule(final ClassMap classMap) {
        this.classMap = classMap;
    }

    static {
        // The first two keys are the codes applyOption returns. The third is left for callers that
        // report unknown protocols.
        ERROR_MESSAGES.put("SERVICE-POLICY-RULE-MISSING-INSPECT-PROTOCOL", "Missing 'protocol' field");
        ERROR_MESSAGES.put("SERVICE-POLICY-RULE-UNDEFINED-ACTION", "Invalid rule 'actionType' field. Value must be 'inspect'");
        ERROR_MESSAGES.put("UNKNOWN-INSPECT-PROTOCOL", "Unknown inspect protocol used for 'protocol' field");
    }

    /**
     * Returns the stored raw value, not the one derived from the class map. Compare
     * getMatchTypeValue, which inspects the class map's match strings.
     */
    public String getMatchType() {
        return matchType;
    }

    public String[] getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail[]) {
        this.errorDetail = errorDetail;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setInterfaceId(final String interfaceId) {
        this.interfaceId = interfaceId;
    }

    public String getInterfaceId() {
        return interfaceId;
    }

    /**
     * The rule name is the class map's class name, so renaming happens on the class map. With no
     * class map this is null.
     */
    @JsonProperty(value = "name", required = true)
    public String getRuleName() {
        return classMap != null ? classMap.getClassName() : null;
    }

    @JsonProperty(value = "description")
    public String getDescription() {
        return classMap != null ? classMap.getDescription() : null;
    }

    /**
     * Writes straight into the class map. Without a class map the description is silently dropped.
     */
    @JsonProperty(value = "description")
    public void setDescription(final String description) {
        if ((classMap != null)) {
            classMap.setDescription(description);
        }
    }

    /**
     * The first non-empty match string decides the result: any string containing "access-list"
     * collapses to "access-list", and any other string is returned unchanged. For example, a
     * string containing "access-list inside_acl" yields "access-list". No class map, or only empty
     * strings, gives null.
     */
    @JsonProperty(value = "matchType", required = true)
    public String getMatchTypeValue() {
        if (classMap != null) {
            for (final String match : classMap.getMatchStrings()) {
                if (!match.isEmpty()) {
                    if (!match.contains(MATCH_ACCESS_LIST)) {
                        return match;
                    } else {
                        return MATCH_ACCESS_LIST;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Keeps the class map's default-inspection and match-any flags mutually exclusive. The first
     * two values are compared case-sensitively, so "Any" falls to the last branch. "access-list"
     * in any case clears the ACL, so setMatchAccessList must come after this call for an ACL to
     * remain. Any other value is stored, clears both flags, leaves the ACL untouched and returns
     * false. matchType must not be null.
     */
    @JsonProperty(value = "matchType", required = true)
    public boolean setMatchType(final String matchType) {
        if (classMap != null) {
            if (matchType.equals(MATCH_DEFAULT_INSPECTION)) {
                classMap.setDefaultInspection(true);
                classMap.setMatchAny(false);
                classMap.setMatchAcl(null);

                return true;
            } else if (matchType.equals(MATCH_ANY)) {
                classMap.setMatchAny(true);
                classMap.setDefaultInspection(false);
                classMap.setMatchAcl(null);

                return true;
            } else {
                this.matchType = matchType;
                classMap.setDefaultInspection(false);
                classMap.setMatchAny(false);

                if (matchType.equalsIgnoreCase(MATCH_ACCESS_LIST)) {
                    classMap.setMatchAcl(null);

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reads the ACL from the class map on each call. It is null when there is no class map or no
     * ACL.
     */
    @JsonProperty(value = "matchAccessList")
    @Codec(kind = ObjectType.EXTENDED_ACL)
    public ExtendedAccessList getMatchAccessList() {
        if (classMap != null) {
            if (classMap.getMatchAcl() != null) {
                return classMap.getMatchAcl();
            }
        }

        return null;
    }

    @JsonProperty(value = "matchAccessList")
    @Codec(kind = ObjectType.EXTENDED_ACL)

    public boolean setMatchAccessList(final ExtendedAccessList access) {
        if (classMap == null) {
            return false;
        }

        classMap.setMatchAcl(access); // access can be null
        return true;
    }

    /**
     * Builds a fresh REST view of the actions in collection order. Inspect actions and
     * unrecognised kinds are copied as they are. The five connection-related kinds are merged into
     * a single ConnectionDefaults, through fillDefaults on each one's action data, and appended
     * once at the end. For example, [inspect ftp, ConnectionLimits, FlowOffloadRule] becomes
     * [inspect ftp, ConnectionDefaults]. With no connection actions no ConnectionDefaults is
     * appended.
     */
    @JsonProperty(value = "ruleActions", required = true)
    public ArrayList<ConfigObject> getRuleActions() {
        final ArrayList<ConfigObject> array = new ArrayList<ConfigObject>();
        ConnectionDefaults connectionDefaults = new ConnectionDefaults();
        boolean isHavingConnectionData = false;

        for (final ConfigObject ruleEntry: this) {
            if (ruleEntry instanceof InspectProtocol) {
                array.add(ruleEntry);
            } else if ((ruleEntry instanceof ConnectionLimits)
                || (ruleEntry instanceof ConnectionTimeouts)
                || (ruleEntry instanceof DecrementTtl)
                || (ruleEntry instanceof TcpStateBypass)
                || (ruleEntry instanceof FlowOffloadRule)) {
                isHavingConnectionData = true;
                connectionDefaults.fillDefaults(ruleEntry.getActionData());
            } else {
                array.add(ruleEntry);
            }
        }

        if (isHavingConnectionData) {
            array.add(connectionDefaults);
        }

        return array;
    }

    /**
     * Acts only for id "inspect" (any case) with a non-null map. An existing inspect action of the
     * map's inspect type is pointed at the map's name. Otherwise a new action is created that
     * carries the name.
     */
    public void addInspectParam(final String id, final InspectPolicyMap policyMap) {
        if ((id.equalsIgnoreCase("inspect")) && (policyMap != null)) {
            final InspectProtocol action = this.getInspectAction(policyMap.getInspectType());

            if (action == null) {
                this.createInspectAction(policyMap.getInspectType(), policyMap.getPolicyName());
            } else {
                action.setInspectMapName(policyMap.getPolicyName());
            }
        }
    }
    /**
     * Applies an inspect or connections option to the rule. Returns an error code, or null on success.
     */
    public String applyOption(final String id, final HashMap<String, String> optionFields) {
        // The id is matched ignoring case. For inspect, "ftp strict" is reduced to "ftp" plus a
        // strict flag so it shares the FTP action's key. The strict flag is then written on every
        // call, so a plain "ftp" option resets an existing FTP action to non-strict. For example,
        // "FTP Strict" gives strict true and protocol "ftp".
        if (id.equalsIgnoreCase(ACTION_INSPECT)) {
            String protocol = optionFields.get(FIELD_PROTOCOL);
            if (protocol != null) {
                boolean strict = false;

                if (protocol.equalsIgnoreCase("ftp strict")) {
                    strict = true;
                    protocol = "ftp";
                }

                // The lookup is repeated after creation so that an existing and a newly added
                // action are handled the same way.
                if (this.getInspectAction(protocol) == null) {
                    //create one.
                    this.addInspectAction(protocol);
                }

                final InspectProtocol action = this.getInspectAction(protocol);


                if (action != null && action instanceof FtpInspection) {
                    ((FtpInspection) action).setStrict(strict);
                }
            } else {
                // The shared map records which field was missing before the code is returned.
                ERROR_CODES.put("SERVICE-POLICY-RULE-MISSING-INSPECT-PROTOCOL", FIELD_PROTOCOL);
                return "SERVICE-POLICY-RULE-MISSING-INSPECT-PROTOCOL";
            }

        } else if (id.equalsIgnoreCase(ACTION_CONNECTIONS)) {
        	System.out.println("dssd");
        	// Only the "flowoffload" field is read. Boolean.parseBoolean gives true only for
        	// "true" in any case, and false when the field is absent. Each call goes through
        	// addAction with a new FlowOffloadRule.
        	addFlowOffload(Boolean.parseBoolean(optionFields.get("flowoffload")));
        	return null;
        } else {
            // The unrecognised id itself is stored against the code for later reporting.
            ERROR_CODES.put("SERVICE-POLICY-RULE-UNDEFINED-ACTION", id);
            return "SERVICE-POLICY-RULE-UNDEFINED-ACTION";
        }
        return null;
    }

    /**
     * The action is stored first and only then put into the current mode. The same object is
     * returned so callers can keep configuring it.
     */
    public ConfigObject addAction(final ConfigObject rule) {
        add2(rule);

        if (modeCommand != null) {
            // Joins the mode command and the "class <name>" line with a fixed separator character.
            // This is the same form setModeCommand3 applies to actions that already exist.
            rule.enterMode(modeCommand + '\u012c' + getRuleClassLine());
        }

        return rule;
    }

    public void addPoliceRule(final String conformAction, final int rate, final int burst, final String violation, final String direction) {
        this.addAction(new PoliceRule(conformAction, rate, burst, violation, direction));
    }

    public void addPriority(final boolean isIn) {
        this.addAction(new FlowPriority(isIn));
    }

    public void addShape(final int shape) {
        this.addAction(new ShapeRule(shape));
    }

    public void addShapeWithCir(final int mincir, final int shape) {
        this.addAction(new ShapeRule(mincir, shape));
    }

    /**
     * Add or replace service policy.
     */
    public void addServicePolicyAction(final String value) {
        this.addAction(new ServicePolicy2(value));
    }

    public void addClusterFlowMobility(final boolean bFrag) {
        this.addAction(new ClusterFlowMobility(bFrag));
    }

    /**
     * Returns null, and removes any existing ConnectionLimits, when all five values equal the
     * ConnectionLimits defaults. Otherwise it adds a new action and returns it. For example,
     * defaults everywhere except random still produces a new action.
     */
    public ConnectionLimits setConnectionLimits(final int maxTcpConns, final int embcons, final int clientMax, final int clientEmb, final int random) {
        ConnectionLimits ac = null;

        if ((maxTcpConns == ConnectionLimits.DEFAULT_MAX_TCP_CONN) && (embcons == ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN)
            && (clientMax == ConnectionLimits.DEFAULT_MAX_PER_CLIENT_CONN)
            && (clientEmb == ConnectionLimits.DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN) && (random == ConnectionLimits.DEFAULT_RANDOMIZE_SEQ)) {
            remove2(ConnectionLimits.getKeyName());
        } else {
            ac = new ConnectionLimits(maxTcpConns, embcons, clientMax, clientEmb, random);
            this.addAction(ac);
        }

        return ac;
    }

    /**
     * The randomize flag counts as default only when true. So max and emb at their defaults with
     * random false still add an action.
     */
    public ConnectionLimits setTcpConnectionLimits(final int max, final int emb, final boolean random) {
        ConnectionLimits ac = null;

        if ((max == ConnectionLimits.DEFAULT_MAX_TCP_CONN) && (emb == ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN) && (random)) {
            remove2(ConnectionLimits.getKeyName());
        } else {
            ac = new ConnectionLimits(max, emb, random);
            this.addAction(ac);
        }

        return ac;
    }

    /**
     * Only the maximum connections and the randomize value decide between removal and adding.
     */
    public ConnectionLimits setMaxConnectionLimit(final int max, final int random) {
        ConnectionLimits ac = null;

        if ((max == ConnectionLimits.DEFAULT_MAX_TCP_CONN) && (random == ConnectionLimits.DEFAULT_RANDOMIZE_SEQ)) {
            remove2(ConnectionLimits.getKeyName());
        } else {
            ac = new ConnectionLimits(max, random);
            this.addAction(ac);
        }

        return ac;
    }

    /**
     * Passing the default rate removes the rate-limit action and returns null.
     */
    public ConnRateLimit setConnRateLimit(final int conRate) {
        ConnRateLimit rate = null;

        if (conRate == ConnRateLimit.defaultRate) {
            remove2(ConnRateLimit.getKeyName());
        } else {
            rate = new ConnRateLimit(conRate);
            this.addAction(rate);
        }

        return rate;
    }

    /**
     * The default mode means that no decrement-TTL action is kept, so it is removed and null is
     * returned.
     */
    public DecrementTtl setDecrementTtl(final int mode) {
        DecrementTtl ttl = null;

        if (mode == DecrementTtl.DEFAULT_MODE) {
            remove2(DecrementTtl.decrementKey());
        } else {
            ttl = new DecrementTtl(mode);
            this.addAction(ttl);
        }

        return ttl;
    }

    public void addTcpMap(final String name) {
        this.addAction(new TcpNormalizationMapOption(name));
    }

    public void addTcpStateBypass(final boolean disable) {
        this.addAction(new TcpStateBypass(disable));
    }

    public void addSctpStateBypass(final boolean isOn) {
        this.addAction(new SctpStateBypass(isOn));
    }

    public void addFlowOffload(final boolean isOn) {
        this.addAction(new FlowOffloadRule(isOn));
    }

    public void addServiceAcceleration(final boolean isOn) {
        this.addAction(new ServiceAcceleration(isOn));
    }

    /**
     * Removal needs all five compared values at their defaults: syn equal to maxTimeout and hosts
     * equal to zeroTimeout. udp is not compared, so a non-default udp alone still removes the
     * action. embry, half, syn and hosts must be non-null for the equals calls.
     */
    public ConnectionTimeouts setConnectionTimeouts(final String embry, final String half, final String syn, final boolean reset, final String hosts, final int udp) {
        ConnectionTimeouts ct = null;

        if (embry.equals(ConnectionTimeouts.defaultEmbryonicTimeout)
            && half.equals(ConnectionTimeouts.defaultHalfClosedTimeout) && syn.equals(ConnectionTimeouts.maxTimeout)
            && reset == ConnectionTimeouts.defaultSendResetTcpEndpoints && hosts.equals(ConnectionTimeouts.zeroTimeout)) {
            remove2(ConnectionTimeouts.getConnectionTimeoutKey());
        } else {
            ct = new ConnectionTimeouts(embry, half, syn, reset, hosts, udp);
            this.addAction(ct);
        }

        return ct;
    }

    /**
     * The maximum idle timeout is treated as the default, so it removes the action and returns
     * null.
     */
    public ConnectionIdleTimeout setConnectionIdleTimeout(final String idleTimeout) {
        ConnectionIdleTimeout cit = null;

        if (idleTimeout.equals(ConnectionIdleTimeout.MAX_IDLE_TIMEOUT)) {
            remove2(ConnectionIdleTimeout.idleKey());
        } else {
            cit = new ConnectionIdleTimeout(idleTimeout);
            this.addAction(cit);
        }

        return cit;
    }

    /**
     * Adds through addAction and returns the rule. getPermitRule finds it again by the key
     * PermitRule.permitCommand builds from the DSCP class.
     */
    public PermitRule addPermitRule(final String dscp, final boolean enabled) {
        final PermitRule pr = new PermitRule(dscp, enabled);

        this.addAction(pr);
        return pr;
    }

    public PermitRule getPermitRule(final String dscpClass) {
        return (PermitRule) this.get3(PermitRule.permitCommand(dscpClass));
    }

    public DenyEntry addDenyEntry(final String dscp, final boolean enabled) {
        final DenyEntry de = new DenyEntry(dscp, enabled);

        this.addAction(de);
        return de;
    }

    public DenyEntry getDenyEntry(final String dscpClass) {
        return (DenyEntry) this.get3(DenyEntry.denyPrefix(dscpClass));
    }

    /**
     * Creates the action with no inspect map name attached.
     */
    public InspectProtocol addInspectAction(final String inspect) {
        return createInspectAction(inspect, null);
    }

    /**
     * Picks the action subclass by a case-insensitive match on inspect, which must be non-null.
     * Unmatched names get a generic InspectProtocol. The new action is always added through
     * addAction before it is returned.
     */
    public InspectProtocol createInspectAction(final String inspect, final String name) {
        InspectProtocol action;

        if (inspect.equalsIgnoreCase("ftp")) {
            action = new FtpInspection(name);
        } else if (inspect.equalsIgnoreCase("ftp strict")) {
            action = new FtpInspection(name);
            ((FtpInspection) action).setStrict(true);
        } else if (inspect.equalsIgnoreCase("dns dynamic-filter-snoop")) {
            action = new DnsSnoop();
            action.setInspectMapName(name);
        } else if ((inspect.equalsIgnoreCase("dns") && !Firewall.getInstance().isFeatureEnabled(72))) {
            action = new DnsMaxLength();
            action.setInspectMapName(name);
        } else if (inspect.equalsIgnoreCase("sip") || inspect.equalsIgnoreCase("Skinny") || inspect.equalsIgnoreCase("diameter")) {
            action = new InspectionProxy(inspect, name);
        } else if (inspect.equalsIgnoreCase("mmp")) {
            // The supplied name is not passed to the MMP proxy. findMmpAction matches these
            // through matchesName instead.
            action = new InspectionProxy(inspect, null);
        } else if (inspect.equalsIgnoreCase("Cloud Web Security")) {
            action = new CloudWebSecurity(name);
        } else {
            action = new InspectProtocol(inspect, name);
        }

        this.addAction(action);

        return action;
    }

    /**
     * Linear scan in collection order that returns the first inspect action whose map name matches
     * name by bothEqual. It returns null when none matches.
     */
    public InspectProtocol findInspectAction(final String name) {
        for (final ConfigObject rule: this.getObjects()) {
            if (rule instanceof InspectProtocol) {
                if (bothEqual(((InspectProtocol) rule).getInspectMapName(), name)) {
                    return (InspectProtocol) rule;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first InspectionProxy that accepts name through matchesName, or null.
     */
    public InspectionProxy findMmpAction(final String name) {
        for (final ConfigObject rule: this.getObjects()) {
            if (rule instanceof InspectionProxy) {
                if (((InspectionProxy) rule).matchesName(name)) {
                    return (InspectionProxy) rule;
                }
            }
        }

        return null;
    }

    /**
     * Returns a new array sized by size5 and filled by toArray2. Changes to the array do not
     * change the collection.
     */
    public ConfigObject[] getActionArray() {
        final ConfigObject[] array = new ConfigObject[size5()];

        this.toArray2(array);
        return array;
    }

    /**
     * Keyed lookup using the key InspectProtocol.inspectCommandFor builds from the protocol text.
     * It returns null when that protocol has no action.
     */
    public InspectProtocol getInspectAction(final String inspect) {
        return (InspectProtocol) this.get3(InspectProtocol.inspectCommandFor(inspect));
    }

    public FlowPriority getQosPriority() {
        return (FlowPriority) this.get3(FlowPriority.getKeyName());
    }

    public ShapeRule getShapeRule() {
        return (ShapeRule) this.get3(ShapeRule.getShapeKeyword());
    }

    public ServicePolicy2 getServicePolicy2() {
        return (ServicePolicy2) this.get3(ServicePolicy2.servicePolicyKey());
    }

    /**
     * Police actions are keyed by the police keyword, "_" and a direction, so input and output can
     * exist side by side.
     */
    public PoliceRule getInputPoliceRule() {
        return (PoliceRule) this.get3(PoliceRule.getPoliceKeyword() + "_" + PoliceRule.INPUT_DIRECTION);
    }

    public PoliceRule getOutputPoliceRule() {
        return (PoliceRule) this.get3(PoliceRule.getPoliceKeyword() + "_" + PoliceRule.OUTPUT_DIRECTION);
    }

    /** The rule's police action: the output one, else the input one (null when it has none). */
    public PoliceRule getPoliceRule() {
        PoliceRule rule = getOutputPoliceRule();
        return rule != null ? rule : getInputPoliceRule();
    }

    public ClusterFlowMobility getClusterFlowMobility() {
        return (ClusterFlowMobility) this.get3(ClusterFlowMobility.getKeyName());
    }

    public ConnRateLimit getConnRateLimit() {
        return (ConnRateLimit) this.get3(ConnRateLimit.getKeyName());
    }

    public TcpNormalizationMapOption getTcpMap() {
        return (TcpNormalizationMapOption) this.get3(TcpNormalizationMapOption.getKeyName());
    }

    public TcpStateBypass getTcpStateBypass() {
        return (TcpStateBypass) this.get3(TcpStateBypass.getKeyName());
    }

    public SctpStateBypass getSctpStateBypass() {
        return (SctpStateBypass) this.get3(SctpStateBypass.sctpBypassCommand());
    }

    public ServiceAcceleration getServiceAcceleration() {
        return (ServiceAcceleration) this.get3(ServiceAcceleration.serviceAccelerationCommand());
    }

    public ConnectionLimits getConnectionLimits() {
        return (ConnectionLimits) this.get3(ConnectionLimits.getKeyName());
    }

    public ConnectionIdleTimeout getConnectionIdleTimeout() {
        return (ConnectionIdleTimeout) this.get3(ConnectionIdleTimeout.idleKey());
    }

    public ConnectionTimeouts getConnectionTimeouts() {
        return (ConnectionTimeouts) this.get3(ConnectionTimeouts.getConnectionTimeoutKey());
    }

    public DecrementTtl getDecrementTtl() {
        return (DecrementTtl) this.get3(DecrementTtl.decrementKey());
    }

    public FlowOffloadRule getFlowOffloadRule() {
        return (FlowOffloadRule) this.get3(FlowOffloadRule.getOffloadKeyword());
    }

    public IpsSettings getIpsSettings() {
        return (IpsSettings) this.get3(IpsSettings.getKeyName());
    }

    public CxPolicy getCxPolicy() {
        return (CxPolicy) this.get3(CxPolicy.cxKey());
    }

    public SfrFailPolicy getSfrFailPolicy() {
        return (SfrFailPolicy) this.get3(SfrFailPolicy.sfrCommand());
    }

    public CscFailAction getCscFailAction() {
        return (CscFailAction) this.get3(CscFailAction.getCscObjectKey());
    }

    public UserStatistics getUserStatistics() {
        return (UserStatistics) this.get3(UserStatistics.statisticsKey());
    }

    /**
     * Returns the live class map, so changes made through it affect this rule.
     */
    public ClassMap getDefinition() {
        return classMap;
    }

    /**
     * The owner is expected to be a PolicyMap. It is null for a copy made by copyRule until the
     * copy is placed somewhere.
     */
    public PolicyMap getPolicyOwner() {
        return (PolicyMap) this.getOwner();
    }

    /**
     * Records the mode for actions added later and passes it to the inherited setModeCommand. It
     * then moves the existing actions into the same mode.
     */
    public void setModeCommand3(final String command) {
        this.modeCommand = command;
        this.setModeCommand(command);

        // Everything already in the collection
        // must also be marked as modal.

        for (final ConfigObject rule: this.getObjects()) {
            rule.enterMode(command + '\u012c' + getRuleClassLine());
        }
    }

    /**
     * Needs a class map. The result is appended to the mode command for every action.
     */
    public String getRuleClassLine() {
        return "class " + classMap.getClassName();
    }

    /**
     * Rules are keyed by class name, the same value getRuleName returns and validateRule checks
     * for duplicates.
     */
    @Override
    public String getObjectKey() {
        return classMap.getClassName();
    }

    /**
     * Multi-line text: the class line, each action indented by two tabs, then the class map's own
     * text in brackets.
     */
    @Override
    public String toString() {
        String retval = "";

        retval = "\tclass " + classMap.getClassName() + "\n";

        for (final ConfigObject rule: this.getObjects()) {
            retval += "\t\t" + rule + "\n";
        }

        retval += "   [[ " + classMap + " ]]\n";

        return retval;
    }

    /**
     * Equal rules must first be equal under super.equals, so the inherited hash stays consistent
     * even though equals also compares class maps.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Both the inherited comparison and class-map equality must hold. This rule's class map must
     * be non-null.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null || !(obj instanceof ServicePolicyRule)) {
            return false;
        }

        if (!super.equals(obj)) {
            return false;
        }

        final ServicePolicyRule rule = (ServicePolicyRule) obj;

        if (!classMap.equals(rule.classMap)) {
            return false;
        }

        return true;
    }

    /**
     * After the inherited references are updated, the class map is replaced by whatever the
     * firewall's findClassMap returns for the same class name. The rule then points at the
     * firewall's own instance.
     */
    @Override
    public void updateReferences() {
        super.updateReferences();

        final Firewall fc = getFirewall();

        if (classMap != null) {
            classMap = fc.findClassMap(classMap.getClassName());
        }
    }

    /**
     * Deleting the rule emits only the "no class <name>" line. Its actions are not deleted one by
     * one here.
     */
    @Override
    public void generateDelete(final Vector<ConfigSetting> list) {
        appendLine(list, "no class " + classMap.getClassName());
    }

    /**
     * Reports through an Assignment whether this rule refers to the object of kind objectId named
     * name. At most one Assignment is added per call. For example, with objectId 5 and name
     * "ftpMap", an FTP inspect action whose map name is "ftpMap" adds an entry labelled "Service
     * Policy " plus the policy map name. The policy owner must be set whenever a match is found.
     */
    @Override
    public void dispatch(final int objectId, final String name, final Vector<Assignment> list) {
        super.dispatch(objectId, name, list);

        Assignment a = null;
        String inspect = null;

        switch (objectId) {
            case 3:
                // Id 3 is the one removeClassMapIfUnused sends with a class-map name. The label
                // here is the bare policy map name, without the "Service Policy " prefix used
                // elsewhere.
                if (classMap.getClassName().equals(name)) {
                    a = new Assignment();
                    a.update(this, this.getPolicyOwner().getPolicyMapName());
                }

                break;

            case 9:
                inspect = "http";
                break;

            case 5:
                inspect = "ftp";
                break;

            case 8:
                inspect = "h323 h225";
                break;

            case 18:
                inspect = "snmp";
                break;

            case 7:
                inspect = "gtp";
                break;

            case 12:
                inspect = "mgcp";
                break;

            case 17:
                inspect = "sip";
                break;

            case 32:
                inspect = "dcerpc";
                break;

            case 29:
                if (this.findMmpAction(name) != null) {
                    a = new Assignment();
                    a.update(this, "Service Policy " + this.getPolicyOwner().getPolicyMapName());
                }

                break;

            case 14:
                // This inspect-map check runs only while feature 72 is on. It matches any inspect
                // action by map name, not one particular protocol.
                if (getFirewall().isFeatureEnabled(72) && (this.findInspectAction(name) != null)) {
                    a = new Assignment();
                    a.update(this, "Service Policy " + this.getPolicyOwner().getPolicyMapName());
                }

                break;

            default:
                break;
        }

        // Shared check for the ids that map to an inspect protocol: the action for that protocol
        // must exist and its map name must equal name exactly.
        if (inspect != null) {
            final InspectProtocol proto = this.getInspectAction(inspect);

            if ((proto != null) && (proto.getInspectMapName() != null) && proto.getInspectMapName().equals(name)) {
                // Create the assignment.
                a = new Assignment();
                a.update(this, "Service Policy " + this.getPolicyOwner().getPolicyMapName());
            }
        }

        if (a != null) {
            list.add(a);
        }
    }

    /**
     * Counts references to this rule's class map across the firewall with the same id-3 query. If
     * the firewall's dispatch still reaches this rule, its own case 3 counts as a reference and
     * the class map stays. The class map is removed only when no Assignment comes back.
     */
    public void removeClassMapIfUnused() {
        // If the class-map has no references, it can be removed.
        final Firewall fc = classMap.getFirewall();
        final Vector<Assignment> tmp = new Vector<Assignment>();

        fc.dispatch(3, classMap.getClassName(), tmp);

        if (tmp.size() == 0) {
            fc.getClassMapTable().removeObject(classMap);
        }
    }

    /**
     * This creates a new rule that references a copy of the class
     */
    public ServicePolicyRule copyRule() {
        // Replaces the clone's class map with a copyDetached copy and clears the owner. The copy
        // belongs to no policy map until it is added to one.
        final ServicePolicyRule newrule = (ServicePolicyRule) clone();

        newrule.classMap = classMap.copyDetached();
        newrule.setOwner(null);
        return newrule;
    }

    /**
     * Emits deletes for old actions whose keys are missing here. The service-policy action is
     * skipped even when it was removed. A null old rule produces nothing.
     */
    @Override
    public void generateRemovalDeltas(final KeyedCollection<ConfigObject> old, final Vector<ConfigSetting> list) {
        final ServicePolicyRule oldr = (ServicePolicyRule) old;
        final ServicePolicyRule newr = this;

        if (old != null) {
            // Delete the old entries that are no longer in this rule, except the service policy action.

            for (final ConfigObject e: oldr.getObjects()) {
                if (!newr.containsKey(e.getObjectKey())) {
                    if (!e.getObjectKey().equals(ServicePolicy2.servicePolicyKey())) {
                        e.generateDelete(list);
                    }
                }
            }
        }
    }

    /**
     * Walks the current keys and emits a delta for each action that is new (no old entry) or
     * modified, compared with its old counterpart. A service-policy action is held back and
     * emitted after all the others. For example, a new inspect action and a modified service
     * policy give the inspect lines first, then the service-policy lines.
     */
    @Override
    public void generateUpdateDeltas(final KeyedCollection<ConfigObject> old, final Vector<ConfigSetting> list) {
        // Generate deltas for new or modified entries; a new service policy action is handled last.
        ServicePolicy2 delta = null;

        for (final String key: getKeys()) {
            final ConfigObject rule = this.get3(key);
            ConfigObject oldrule = null;

            if (old != null) {
                oldrule = old.get3(key);
            }

            // A new or modified service policy action is deferred.
            if ((oldrule == null) || rule.isModified()) {
                // Only the last qualifying ServicePolicy2 is kept, since there is one key for it.
                if (rule instanceof ServicePolicy2) {
                    delta = (ServicePolicy2) rule;
                } else {
                    rule.generateDelta(oldrule, list);
                }
            }
        }

        ConfigObject oldService = null;

        // The deferred action already passed the new-or-modified test above, and it is compared
        // against the old rule's service-policy action.
        if (delta != null) {
            if (old != null) {
                oldService = old.get3(ServicePolicy2.servicePolicyKey());
            }

            if ((oldService == null) || (delta.isModified())) {
                delta.generateDelta(oldService, list);
            }
        }
    }

    /**
     * Get the required ACE count.
     */
    public int getAccessListSize() {
        // Requires a class map. Without an ACL the rule counts as needing one entry.
        if (this.classMap.getMatchAcl() != null) {
            return classMap.getMatchAcl().getMaxSize();
        }

        return 1;
    }

    /**
     * Returns true if any action of the rule is a NetflowExport.
     */
    public boolean hasOwnedAction() {
        // Stops at the first NetflowExport found. An empty rule gives false.
        final KeyedCollection.CollectionEnumerator list = this.getValueEnumeration();

        while (list.hasMoreElements()) {
            final Object rule = list.nextElement();

            if (rule instanceof NetflowExport) {
                return true;
            }
        }

        return false;
    }

    /**
     * The kind is decided only by the local flag.
     */
    @Override
    public ObjectType getKind() {
        if (local)
            return ObjectType.SERVICE_POLICY_RULE_LOCAL;
        else
            return ObjectType.SERVICE_POLICY_RULE;
    }

    /**
     * UNKNOWN gives null, so the field is left out of JSON. Implicit and interface-IP kinds use
     * their bare display name, and any other kind is prefixed, for example "object#" plus the
     * display name.
     */
    @JsonProperty("kind")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Override
    public String getKindForRestApi() {
        if (getKind() == ObjectType.UNKNOWN)
            return null;

        if (getKind().isImplicit() || getKind().isInterfaceIp())
            return getKind().getDisplayName();
        else
            return "object#" + getKind().getDisplayName();
    }

    /**
     * Incoming kind values are ignored, because the kind is always derived from the local flag.
     */
    @Override
    @JsonProperty("kind")
    public void setKindForRestApi(String kind) {
    }

    /**
     * Global rules use the plain link. For local rules, the first "/global" found after index 0
     * becomes "/local": the prefix keeps the slash and 7 skips "/global". Then the 13-character
     * "{interfaceId}" is replaced by the encoded interface id. For example,
     * "p/global/{interfaceId}/r" with id "eth0" becomes "p/local/eth0/r". With no placeholder
     * after index 0, the inherited link is returned.
     */
    @Override
    public String getSelfLink() {
        String selfLink = getKind().getXmlName()
                + getDMObjectKeyForRestApi();

        if (!isLocal())
            return buildSelfLinkUrl(selfLink);

        int gdx = selfLink.indexOf("/global");
        String interfaceLink = "";

        // Replace the first "global" path segment with "local".
        if (gdx > 0)
            interfaceLink = selfLink.substring(0, gdx + 1) + "local"
                    + selfLink.substring(gdx + 7);
        else
            interfaceLink = selfLink;

        int interface_index = interfaceLink.indexOf("{interfaceId}");

        if (interface_index > 0) {
            return buildSelfLinkUrl(interfaceLink.substring(0, interface_index)
                + RestUtils.encodeForUrl(interfaceId, logger)
                + interfaceLink.substring(interface_index
                                              + 13));
        } else
            return super.getSelfLink();
    }

    /**
     * Validate all inspect actions in the rule
     * @return an error message for the first invalid or unsupported inspect action, or null
     */
    public String validateInspectActions() {
        final ConfigObject[] actions = this.getActionArray();
        // Support is checked against the primary config of the current API context, not against
        // this rule's own firewall.
        final Firewall fc = ApiStartup.getInstance().getCurrentContext().getPrimaryConfig();
        
        for (final ConfigObject rule: actions) {
            if (rule instanceof InspectProtocol) {
                final String input = ((InspectProtocol) rule).getProtocol();
                // An unknown name gives the "invalid" message. A known name that the device does
                // not allow gives the "unsupported" message. The first failing action in array
                // order wins.
                final String name = findInspectProtocol(input);
                
                if (name == null) {
                    return "Action 'inspect " + input + "' is invalid.";
                } else {
                    if (!InspectProtocol.isAllowed(name, fc)) {
                        return "Action 'inspect " + input + "' is unsupported for this device.";
                    }
                }
            }
        }
        
        return null;
    }

    /**
     * "ftp strict", in any case, maps to "FTP". Any other input returns the list's own spelling of
     * the first name that matches ignoring case, or null. input must be non-null.
     */
    static String findInspectProtocol(final String input) {
    		if (input.equalsIgnoreCase("ftp strict"))
    			return "FTP";
    		
        for (final String name: InspectProtocol.allProtocolNames) {
            if (name.equalsIgnoreCase(input)) {
                return name;
            }
        }

        return null;
    }

    /**
     * Runs the checks in a fixed order. The first failure adds one message and returns false: a
     * preset errorDetail, the raw match type, name rules, duplicate names when str is "ADD", ACL
     * requirements, inspect validity, and finally the limit on multiple actions. It returns true
     * only when every check passes.
     */
    public boolean validateRule(final List<String> items, final ErrorResponse response, final String str) {
        final String errorDetail[] = getErrorDetail();

        if ((errorDetail != null) && (errorDetail.length == 3)) {
            response.addMessage("Error", errorDetail[0], errorDetail[1], errorDetail[2]);
            return false;
        }

        if ((getMatchType() != null) && (!getMatchType().equals(MATCH_ACCESS_LIST))) {
            final String message = "Match type '" + getMatchType() + "' is invalid. Use 'any', 'access-list', or '" + MATCH_DEFAULT_INSPECTION
                    + "'.";

            response.addMessage("Error", "SERVICE-POLICY-RULE-UNDEFINED-TYPE", "matchType", message);
            return false;
        }

        if (this.getDefinition() != null) {
            // The name is trimmed first, so surrounding spaces pass while an inner space fails.
            // Names of 40 or more characters are rejected, so a 40-character name fails.
            final String name = this.getDefinition().getClassName().trim();

            if (name.length() == 0) {
                response.addMessage("Error", "SERVICE-POLICY-RULE-NAME-EMPTY", "name", "Service policy rule name cannot be empty.");
                return false;
            }

            if (name.indexOf(' ') >= 0) {
                response.addMessage("Error", "SERVICE-POLICY-RULE-NAME-HAS-SPACE", "name", "Service policy rule name cannot contain space.");
                return false;
            }

            if (name.length() >= 40) {
                response.addMessage("Error", "SERVICE-POLICY-RULE-NAME-HAS-SPACE", "name", "Service policy rule name cannot exceed 40 characters.");
                return false;
            }
            // Only "ADD" in any case checks for duplicates, so an update that keeps its name is
            // not reported.
            if ("ADD".equalsIgnoreCase(str)) {
                ServicePolicy sp = null;
                // A first item selects a service policy through getServicePolicy. Without items
                // the global one is used. Names are compared exactly, case included.
                if ((items != null) && (items.size() >= 1)) {
                    sp = MainFrameController.currentDevice().getServicePolicy(items.get(0));
                } else {
                    sp = MainFrameController.currentDevice().getGlobalExtension();
                }
                if (sp != null) {
                    final List<ServicePolicyRule> servicePolicyRuleList = sp.getPolicyMap().getClassMaps();
                    if (servicePolicyRuleList != null && servicePolicyRuleList.size() > 0) {
                        for (int i = 0; i < servicePolicyRuleList.size(); i++) {
                            if (name.equals((servicePolicyRuleList.get(i)).getRuleName())) {
                                response.addMessage("Error", "DUPLICATE", "name", name);
                                return false;
                            }
                        }
                    }
                }
            }
            // Without default inspection or match-any, the rule matches by ACL, so an ACL is
            // required.
            if (!this.getDefinition().getDefaultInspection() && !this.getDefinition().getMatchAny()) {
                if (getDefinition().getMatchAcl() == null) {
                    response.addMessage("Error", "SERVICE-POLICY-RULE-MISSING-ACCESS-LIST", "matchAccessList",
                            "An access list objectId must be specified for this match type.");
                    return false;
                }
                // size5 counts every action, not only inspect actions, so any second action fails
                // here.
                if (size5() > 1) {
                    response.addMessage("Error", "SERVICE-POLICY-RULE-MULTIPLE-INSPECT-ACCESS-LIST", "ruleActions",
                            "A rule with access list cannot contain multiple inspect actions.");
                    return false;
                }
            }
        }
        final String result = this.validateInspectActions();

        if (result != null) {
            response.addMessage("Error", "SERVICE-POLICY-RULE-UNDEFINED-ACTION", "ruleActions", result);
            return false;
        }
        final ConfigObject[] actions = getActionArray();
        // This also applies to match "any": for example, "any" with two actions is rejected. It is
        // skipped when no match type can be derived.
        if ((getMatchTypeValue() != null) && (!getMatchTypeValue().equalsIgnoreCase(MATCH_DEFAULT_INSPECTION)) && (actions.length > 1)) {
        	response.addMessage("Error", "MULTIPLE-INPECT-ACTION", "ruleActions",
                     "Multiple inspect actions can only applicable if the traffic match criterion is the default inspection traffic.");
        	return false;
        }
        
        return true;
    }

    // The names other callers use for the rule's class map and IPS action.
    public ClassMap getClassMap() { return getDefinition(); }
    /**
     * Alias for getIpsSettings, so both names reach the same keyed lookup.
     */
    public IpsSettings getIpsAction() { return getIpsSettings(); }
}
