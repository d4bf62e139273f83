/*
 * Models one rule of a service policy: a class map that decides which traffic matches, plus a
 * keyed set of actions (inspections, connection limits, TTL, flow offload and others) held in the
 * inherited TypedKeyMap. REST input reaches the rule through setMatchType, setMatchAccessList and
 * applyRuleAction, which create or remove actions through the add* methods, and validate then
 * checks the name, match type and action mix. addAction tags every action with the policy map's
 * mode command plus this rule's class line, and setMode re-tags all existing actions, so the order
 * of those calls does not matter. For output, generateDeleteDeltas and generateAddDeltas compare
 * the rule against a previous copy of it, while addIssues and removeIfUnused report and clear
 * references by name.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.inspect.InspectMap;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.policy.PolicyRuleDeserializer;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Rule defined for a Service Policy instance: a class map together with
 * the actions configured for that class in the policy map.
 */
@JsonDeserialize(using = PolicyRuleDeserializer.class)
public class ServicePolicyRule extends TypedKeyMap<PolicyObject>
{
    /**
     * Keys and values used by the REST layer: match type names compared in setMatchType and
     * validate, action names compared in applyRuleAction, and field names that appear in request
     * values.
     */
    public static final String MATCH_ANY = "any";
    public static final String MATCH_ACCESS_LIST = "access-list";
    public static final String MATCH_DEFAULT_INSPECTION = "default-inspection-traffic";
    public static final String ACTION_INSPECT = "inspect";
    public static final String ACTION_CONNECTIONS = "connections";
    public static final String MAX_CONNECTIONS = "maxConnections";
    public static final String TCP_TIMEOUT = "tcpTimeout";
    public static final String PROTOCOL = "protocol";
    public static final String DATA = "data";
    public static final String ACTION_TYPE = "actionType";

    /**
     * Static map shared by every rule, filled once by the static block below, from an error code
     * returned by applyRuleAction to its user-facing message.
     */
    public static HashMap<String, String> errorMessages = new HashMap<String, String>();

    /**
     * Static map shared by every rule, written by applyRuleAction on failure: the error code maps
     * to the request field at fault, or to the unknown action name itself.
     */
    public static HashMap<String, String> errorFields = new HashMap<String, String>();

    /**
     * Class map this rule wraps; name, description, match flags and access list are all read from
     * and written to it, so most accessors return null or false while it is null.
     */
    private ClassDefaultEntry classMap;
    /**
     * Raw match type kept only when setMatchType gets a value other than any or
     * default-inspection-traffic; validate rejects it unless it is exactly "access-list".
     */
    private String matchType = null;
    /**
     * When set to exactly three strings they are passed to the error response as code, field and
     * message, and validate fails on them before any other check.
     */
    private String [] errorDetails = null;
    /**
     * Selects the local kind in getKind and the local form of the URL in getSelfLink.
     */
    private boolean local = false;
    /**
     * Substituted, encoded, for the {interfaceId} placeholder when a local rule builds its self
     * link.
     */
    private String interfaceId = null;
            
    public String getMatchType() {
        return matchType;
    }
    
    public String[] getErrorDetails() {
        return errorDetails;
    }

    public void setErrorDetails(String [] details) {
        this.errorDetails = details;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean v) {
        this.local = v;
    }

    public void setInterfaceId(String id) {
        this.interfaceId = id;
    }

    public String getInterfaceId() {
        return this.interfaceId;
    }

     /**
      * Field names a REST "connections" action may carry; applyRuleAction reads flowoffload,
      * skipTCPStateTracking and decrementTTL from the request values.
      */
     public static String [] connectionOptions = {
        "protocol", "flowoffload",
        "skipTCPStateTracking",
        "decrementTTL", "tcpTimeout"};
     /**
      * Further connection timeout field names accepted alongside connectionOptions.
      */
     public static String [] timeoutOptions = {
        "embryonicConnTCPTimeout", "halfClosedConnTimeout",
        "connTimeout", "sendResetTCPEndPoints",
        "dcdEnabled", "dcdRetries", "dcdTimeout"};

    // Mode command of the owning policy map, passed on to the rule's actions
    private String modeCommand;


    static {
        // Messages for the codes applyRuleAction returns, plus one for unknown inspect protocols.
        errorMessages.put("SERVICE-POLICY-RULE-MISSING-INSPECT-PROTOCOL", "Missing 'protocol' field");
        errorMessages.put("SERVICE-POLICY-RULE-UNDEFINED-ACTION", "Invalid rule 'actionType' field. Value must be 'inspect'");
        errorMessages.put("UNKNOWN-INSPECT-PROTOCOL", "Unknown inspect protocol used for 'protocol' field");
    }

    /**
     * The rule's REST name is the class map's name, so renaming the class renames the rule;
     * description getters and setters below also pass straight through to the class map and do
     * nothing when it is null.
     */
    @JsonProperty(value = "name", required = true)
    public String getRuleName()
    {
        return classMap != null ? classMap.getClassName() : null;
    }
 
    @JsonProperty(value = "description")
    public String getDescription()
    {
        return classMap != null ? classMap.getDescription() : null;
    }
    
    @JsonProperty(value = "description")
    public void setDescription(String desc)
    {
        if (classMap != null) classMap.setDescription(desc);
    }
    
    /**
     * Derives the match type from the class map rather than from the stored field. Only the first
     * non-empty entry is looked at: a list starting with an entry such as "access-list X" yields
     * "access-list", and any other first entry is returned as is.
     */
    @JsonProperty(value = "matchType", required = true)
    public String getMatchTypeName()
    {
       if (classMap != null) {
          for (String type : classMap.getMatchTypes()) {
             if (type.isEmpty()) continue;
             if (type.contains("access-list")) 
                return "access-list";
             else
                return type;
          }
       }
       return null;
    }

    /**
     * The three branches keep the class map's match flags mutually exclusive and clear any access
     * list. "any" and "default-inspection-traffic" are compared case-sensitively; "access-list" in
     * any case returns true and leaves the list to be set by setMatchAccessList. Any other value
     * is still stored in matchType and returns false, so validate can report it later.
     */
    @JsonProperty(value = "matchType", required = true)
    public boolean setMatchType(String type)
    {
        if (classMap != null) {
            if (type.equals(MATCH_DEFAULT_INSPECTION)) {
                classMap.setDefaultInspection(true);
                classMap.setAnyMatch(false);
                classMap.setAccessList(null);
            } else if (type.equals(MATCH_ANY)) {
                classMap.setAnyMatch(true);
                classMap.setDefaultInspection(false);
                classMap.setAccessList(null);
            } else {
                matchType = type;
                classMap.setDefaultInspection(false);
                classMap.setAnyMatch(false);
                if (matchType.equalsIgnoreCase(MATCH_ACCESS_LIST)) {
                    classMap.setAccessList(null);
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    } 
   
    /**
     * Returns null both when there is no class map and when the class map has no access list.
     */
    @JsonProperty(value = "matchAccessList")
    @ConfigAttribute(kind = ObjectKind.EXTENDED_ACL)
    public AccessList getMatchAccessList()
    {
        AccessList acl = (classMap != null) ?
          classMap.getAccessList() : null;
        return (acl != null) ? acl : null;
    }  

    /**
     * Returns false without effect when there is no class map; otherwise the list is stored even
     * if it is null.
     */
    @JsonProperty(value = "matchAccessList")
    @ConfigAttribute(kind = ObjectKind.EXTENDED_ACL)
    public boolean setMatchAccessList(AccessList acl) {
        if (classMap != null) {
            classMap.setAccessList(acl);
            return true;
        }
        return false;
    }

    /**
     * Builds a fresh list for REST output on each call. Inspect actions and any other action types
     * pass through one by one, while connection limits, rule action data, TTL, TCP state bypass
     * and flow offload are folded into one CombinedAction appended last, e.g. inspect http plus
     * connection limits plus TTL gives two entries: the http inspect and one combined action
     * holding two texts.
     */
    @JsonProperty(value = "ruleActions", required = true)
    public ArrayList<PolicyObject> getRuleActions (){
        ArrayList<PolicyObject> ruleActions = new ArrayList<PolicyObject>();
        CombinedAction ca = new CombinedAction();
        boolean caAdded = false;

        // connection related actions are reported together as one combined action
        for (PolicyObject action : this) {
            if (action instanceof InspectProtocol) ruleActions.add(action);
            else if (action instanceof ConnectionLimits ||
                  action instanceof RuleActionData ||
                  action instanceof DecrementTtlAction || action instanceof TcpStateBypassAction ||
                  action instanceof FlowOffloadAction ){
                ca.addText(action.getDisplayText());
                caAdded = true;
            } else ruleActions.add(action);
        }
        if (caAdded) ruleActions.add(ca);
        return ruleActions;
    }
    
    /**
     * Only "inspect" with a non-null map does anything: the inspect action for the map's protocol
     * is created with the map's name, or an existing one just has its map name replaced.
     */
    public void applyInspectAction(String action, InspectMap map){
        if (action.equalsIgnoreCase("inspect") && map != null){
            InspectProtocol inspectAction = getInspectAction(map.getProtocol());
            if (inspectAction == null) 
                createInspectAction(map.getProtocol(), map.getMapName());
            else
                inspectAction.setMapName(map.getMapName());
        }
    }
    
    /**
     * Returns null on success or an error code that keys errorMessages, after recording the
     * offending field in errorFields. Unknown action names fail with
     * SERVICE-POLICY-RULE-UNDEFINED-ACTION.
     */
    public String applyRuleAction(String action, HashMap<String, String> values){
        if (action.equalsIgnoreCase("inspect")){
            String protocol = values.get("protocol");
            if (protocol != null) {
                boolean strict = false;
                // "ftp strict" is stored as the plain ftp action with its strict flag set, so both
                // forms share one key; a later plain "ftp" request resets strict to false on the
                // same action.
                if (protocol.equalsIgnoreCase("ftp strict")){
                    strict = true;
                    protocol = "ftp";
                }
                // An existing action for the protocol is kept, and the lookup is repeated because
                // addInspectAction may have just created it.
                if (getInspectAction(protocol) == null) addInspectAction(protocol);
                InspectProtocol act = getInspectAction(protocol);
                if (act != null && act instanceof FtpInspect){
                    ((FtpInspect) act).setStrict(strict);
                }
            } else {
                errorFields.put("SERVICE-POLICY-RULE-MISSING-INSPECT-PROTOCOL", "protocol");
                return "SERVICE-POLICY-RULE-MISSING-INSPECT-PROTOCOL";
            }
        } else if (action.equalsIgnoreCase("connections")){
            System.out.println("dssd");
            String offload = values.get("flowoffload");
            if (Boolean.parseBoolean(offload)) addFlowOffloadAction(Boolean.parseBoolean(offload));
            if (Boolean.parseBoolean(values.get("skipTCPStateTracking")))
                addTcpStateBypassAction(true);
            // The TTL action is always touched: true asks for the enabled constant, anything else
            // for the disabled one, and addDecrementTtlAction removes the entry instead whenever
            // the constant equals TTL_DEFAULT.
            if (Boolean.parseBoolean(values.get("decrementTTL")))
                addDecrementTtlAction(DecrementTtlAction.TTL_DECREMENT_ENABLED);
            else
                addDecrementTtlAction(DecrementTtlAction.TTL_DECREMENT_DISABLED);
        } else {
            errorFields.put("SERVICE-POLICY-RULE-UNDEFINED-ACTION", action);
            return "SERVICE-POLICY-RULE-UNDEFINED-ACTION";
        }
        return null;
    }

    public ServicePolicyRule(ClassDefaultEntry cls) {
        classMap = cls;
    }

    /**
     * Every add* method funnels through here, so each action is stored by its own key and, once a
     * mode is known, tagged with the mode command followed by "class <name>".
     */
    public PolicyObject addAction(PolicyObject action) {
        addEntry(action);
        if (modeCommand != null) {
            // nested mode commands are joined with a separator character
            action.setModeCommand(modeCommand + '\u012C' + getClassDescription());
        }
        return action;
    }

    public void addIndexedAction (String cmd, int strict, int mode, String mapName, String filter) {
        addAction(new IndexedAction(cmd, strict, mode, mapName, filter));
    }

    public void addFlowPriorityAction(boolean tunnel) {
        addAction(new FlowPriority(tunnel));
    }

    public void addIntAction(int inspectSize){
        addAction(new IntAction(inspectSize));
    }
    
    public void addIntPairAction(int firstParam, int secondParam){
        addAction(new IntAction(firstParam, secondParam));
    }

    public void addStringAction(String text){
        addAction(new ServicePolicy(text));
    }
    
    public void addClusterFlowMobilityAction(boolean remove){
        addAction(new ClusterFlowMobility(remove));
    }    

    /**
     * Takes the all-defaults case as a request to clear: when all five values equal the
     * ConnectionLimits defaults, the existing entry is removed and null is returned; otherwise a
     * new limits action is stored and returned. The variants below follow the same pattern with
     * different parameter sets.
     */
    public ConnectionLimits addTimeoutsAction(int maxTcpConn,
            int maxEmbryoCons, int maxPerClient, int maxPerClientEmbryo,
            int randomizeSeq)
    {
        ConnectionLimits rc = null;
        if (maxTcpConn == ConnectionLimits.DEFAULT_MAX_TCP_CONN &&
                maxEmbryoCons == ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN &&
                maxPerClient == ConnectionLimits.DEFAULT_MAX_PER_CLIENT_CONN &&
                maxPerClientEmbryo == ConnectionLimits.DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN &&
                randomizeSeq == ConnectionLimits.DEFAULT_RANDOMIZE_SEQ) {
            removeKey(ConnectionLimits.getKeyName());
        } else {
            rc = new ConnectionLimits(maxTcpConn, maxEmbryoCons, maxPerClient, maxPerClientEmbryo, randomizeSeq);
            addAction(rc);
        }
        return rc;
    }

    public ConnectionLimits addTimeoutsSkipAction(int maxTcpConn,
            int maxEmbryoCons, int synCook, int maxPerClient, int maxPerClientEmbryo,
            int randomizeSeq)
    {
        ConnectionLimits rc = null;
        if (maxTcpConn == ConnectionLimits.DEFAULT_MAX_TCP_CONN &&
                maxEmbryoCons == ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN &&
                synCook == ConnectionLimits.DEFAULT_SYN_COOKIE_MSS &&
                maxPerClient == ConnectionLimits.DEFAULT_MAX_PER_CLIENT_CONN &&
                maxPerClientEmbryo == ConnectionLimits.DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN &&
                randomizeSeq == ConnectionLimits.DEFAULT_RANDOMIZE_SEQ) {
            removeKey(ConnectionLimits.getKeyName());
        } else {
            rc = new ConnectionLimits(maxTcpConn, maxEmbryoCons, synCook, maxPerClient, maxPerClientEmbryo, randomizeSeq);
            addAction(rc);
        }
        return rc;
    }

    /**
     * Here the default case requires detail to be true as well as both limits being default;
     * detail false always stores an action.
     */
    public ConnectionLimits addTimeoutsFlagAction(int maxTcpConn,
            int maxEmbryoCons, boolean detail)
    {
        ConnectionLimits rc = null;
        if (maxTcpConn == ConnectionLimits.DEFAULT_MAX_TCP_CONN &&
                maxEmbryoCons == ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN &&
                detail) {
            removeKey(ConnectionLimits.getKeyName());
        } else {
            rc = new ConnectionLimits(maxTcpConn, maxEmbryoCons, detail);
            addAction(rc);
        }
        return rc;
    }

    /**
     * The default case requires ttl to be true, together with default TCP, embryonic and SYN
     * cookie values.
     */
    public ConnectionLimits addTimeoutsTtlAction(int maxTcpConn,
            int maxEmbryoCons, int synCook, boolean ttl)
    {
        ConnectionLimits rc = null;
        if (maxTcpConn == ConnectionLimits.DEFAULT_MAX_TCP_CONN &&
                maxEmbryoCons == ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN &&
                synCook == ConnectionLimits.DEFAULT_SYN_COOKIE_MSS && ttl) {
            removeKey(ConnectionLimits.getKeyName());
        } else {
            rc = new ConnectionLimits(maxTcpConn, maxEmbryoCons, synCook, ttl);
            addAction(rc);
        }
        return rc;
    }

    /**
     * The idle timeout is compared against DEFAULT_MAX_TCP_CONN, and the entry is removed only
     * when that and the randomize value both match their defaults.
     */
    public ConnectionLimits addTimeoutPairAction(int idleTimeout, int randomizeSeq)
    {
        ConnectionLimits rc = null;
        if (idleTimeout == ConnectionLimits.DEFAULT_MAX_TCP_CONN &&
                randomizeSeq == ConnectionLimits.DEFAULT_RANDOMIZE_SEQ) {
            removeKey(ConnectionLimits.getKeyName());
        } else {
            rc = new ConnectionLimits(idleTimeout, randomizeSeq);
            addAction(rc);
        }
        return rc;
    }

    /**
     * A rate equal to ConnRateLimit.defaultRate removes the entry and returns null.
     */
    public ConnRateLimit addConnRateLimitAction(int rateLimit){
        ConnRateLimit rl = null;
        if (rateLimit == ConnRateLimit.defaultRate) {
            removeKey(ConnRateLimit.getKeyName());
        } else {
            rl = new ConnRateLimit(rateLimit);
            addAction(rl);
        }
        return rl;
    }

    /**
     * The value TTL_DEFAULT removes the entry and returns null; any other value stores a new TTL
     * action.
     */
    public DecrementTtlAction addDecrementTtlAction(int enabled){
        DecrementTtlAction ttl = null;
        if (enabled == DecrementTtlAction.TTL_DEFAULT) {
            removeKey(DecrementTtlAction.getKeyName());
        } else {
           ttl = new DecrementTtlAction(enabled);
            addAction(ttl);
        }
        return ttl;
    }

    public void addOtherAction(String clsName) {
        addAction(new OtherAction(clsName));
    }

    public void addTcpStateBypassAction(boolean enabled){
        addAction(new TcpStateBypassAction(enabled));
    }

    public void addRandomSequenceAction(boolean noRandomize){
        addAction(new RandomSequenceAction(noRandomize));
    }

    public void addFlowOffloadAction(boolean detail){
        addAction(new FlowOffloadAction(detail));
    }

    public void addDetailFlagAction(boolean detail){
        addAction(new DetailFlagAction(detail));
    }

    /**
     * detail1, detail2 and time are dereferenced, so they must be non-null; a null detail3 never
     * counts as default, so it always stores a new action.
     */
    public RuleActionData addRuleActionData(String detail1, String detail2, String detail3, boolean detail4, String time, int sec){
        RuleActionData la = null;
        if((detail1.equals(RuleActionData.DEFAULT_TYPE) && detail2.equals(RuleActionData.DEFAULT_LEVEL)
                && detail3 != null && detail3.equals(RuleActionData.DEFAULT_QUALIFIER) && detail4 == RuleActionData.DEFAULT_FLAG
                && time.equals(RuleActionData.DEFAULT_TARGET))) {
            removeKey(RuleActionData.getKeyName());
        } else {
            la = new RuleActionData(detail1, detail2, detail3, detail4, time, sec);
            addAction(la);
        }
        return la;
    }

    /**
     * A user group equal to UserAction.DEFAULT_NAME clears the entry; userGroup must be non-null.
     */
    public UserAction addUserAction(String userGroup) {
        UserAction ua = null;
        if (userGroup.equals(UserAction.DEFAULT_NAME)) {
            removeKey(UserAction.getKeyName());
        } else {
            ua = new UserAction(userGroup);
            addAction(ua);
        }
        return ua;
    }

    /**
     * Method and context actions are keyed per name, so several can exist at once and are looked
     * up with the same name through objectKeyFor.
     */
    public MethodAction addMethodAction(String method, boolean gap) {
        MethodAction a = new MethodAction(method, gap);
        addAction(a);
        return a;
    }

    public MethodAction getMethodAction(String context) {
        return (MethodAction) get(MethodAction.objectKeyFor(context));
    }

    public ContextAction addContextAction(String context, boolean strict) {
        ContextAction a = new ContextAction(context, strict);
        addAction(a);
        return a;
    }

    public ContextAction getContextAction(String context) {
        return (ContextAction) get(ContextAction.objectKeyFor(context));
    }

    public InspectProtocol addInspectAction(String protoName) {
        return createInspectAction(protoName, null);
    }
    
    /**
     * Picks the action class from the protocol name, compared case-insensitively. "dns" gets
     * DnsMaxLength only while feature 72 is off and the generic class otherwise, "mmp" ignores the
     * map name, and any unlisted name becomes a generic InspectProtocol. The result is always
     * stored through addAction.
     */
    public InspectProtocol createInspectAction(String protoName, String inspectMapName) {
        InspectProtocol rc;
        if (protoName.equalsIgnoreCase("ftp")) {
            rc = new FtpInspect(inspectMapName);
        } else if (protoName.equalsIgnoreCase("ftp strict")) {
            rc = new FtpInspect(inspectMapName);
            ((FtpInspect) rc).setStrict(true);
        } else if (protoName.equalsIgnoreCase("dns dynamic-filter-snoop")) {
            rc = new DnsSnoopInspect();
            rc.setMapName(inspectMapName);
        } else if (protoName.equalsIgnoreCase("dns") &&
                !Firewall.getInstance().isFeatureEnabled(72)) {
            rc = new DnsMaxLength();
            rc.setMapName(inspectMapName);
        } else if (protoName.equalsIgnoreCase("sip") ||
                    protoName.equalsIgnoreCase("Skinny") ||
                    protoName.equalsIgnoreCase("diameter") ) {
            rc = new ProxyInspection(protoName, inspectMapName);
        } else if (protoName.equalsIgnoreCase("mmp")) {
            rc = new ProxyInspection(protoName, null);
        } else if (protoName.equalsIgnoreCase("Cloud Web Security")) {
            rc = new CloudWebSecurity(inspectMapName);
        } else rc = new InspectProtocol(protoName, inspectMapName);
        addAction(rc);
        return rc;
    }

    /**
     * Scans all actions for the first inspect action whose map name matches; equalsNullable lets a
     * null mapName find an action with no map.
     */
    public InspectProtocol findInspectAction(String mapName) {
        for (PolicyObject action : values()) {
            if (action instanceof InspectProtocol && equalsNullable(((InspectProtocol) action).getMapName(), mapName)) {
                return (InspectProtocol) action;
            }
        }
        return null;
    }

    /**
     * Returns the first proxy inspection that matchesName accepts, or null.
     */
    public ProxyInspection findProxyInspection(String name) {
       for (PolicyObject action : values()) {
          if (action instanceof ProxyInspection && ((ProxyInspection) action).matchesName(name)) {
             return (ProxyInspection) action;
          }
       }
       return null;
    }

    /**
     * Snapshot array sized by entryCount; later changes to the rule do not alter it.
     */
    public PolicyObject[] getActionArray() {
        PolicyObject[] rc = new PolicyObject[entryCount()];
        copyEntries(rc);
        return rc;
    }

    /**
     * Keys come from objectKeyFor, so callers must pass the protocol name used when the action was
     * created, for example "ftp" rather than "ftp strict".
     */
    public InspectProtocol getInspectAction(String protoName) {
        return (InspectProtocol) get(InspectProtocol.objectKeyFor(protoName));
    }

    public FlowPriority getFlowPriorityAction() {
        return (FlowPriority) get(FlowPriority.getKeyName());
    }

    public IntAction getIntAction(){
        return (IntAction) get(IntAction.getKeyName());
    }

    public ServicePolicy getServicePolicyAction(){
        return (ServicePolicy) get(ServicePolicy.getKeyName());
    }

    /**
     * Indexed actions are stored under the prefix, an underscore and their index constant, so
     * these two getters return only the first and second slots.
     */
    public IndexedAction getFirstIndexedAction() {
        return (IndexedAction) get(IndexedAction.getKeyPrefix() + "_" + IndexedAction.FIRST_INDEX);
    }

    public IndexedAction getSecondIndexedAction() {
        return (IndexedAction) get(IndexedAction.getKeyPrefix() + "_" + IndexedAction.SECOND_INDEX);
    }

    public ClusterFlowMobility getClusterFlowMobilityAction(){
        return (ClusterFlowMobility) get(ClusterFlowMobility.getKeyName());
    }

    public ConnRateLimit getConnRateLimitAction(){
        return (ConnRateLimit) get(ConnRateLimit.getKeyName());
    }

    public OtherAction getOtherAction() {
        return (OtherAction) get(OtherAction.getKeyName());
    }

    public TcpStateBypassAction getTcpStateBypassAction(){
        return (TcpStateBypassAction) get(TcpStateBypassAction.getKeyName());
    }

    public RandomSequenceAction getRandomSequenceAction(){
        return (RandomSequenceAction) get(RandomSequenceAction.getKeyName());
    }

    public DetailFlagAction getDetailFlagAction(){
        return (DetailFlagAction) get(DetailFlagAction.getKeyName());
    }

    public ConnectionLimits getConnectionLimits(){
        return (ConnectionLimits) get(ConnectionLimits.getKeyName());
    }

    public UserAction getUserAction(){
        return (UserAction) get(UserAction.getKeyName());
    }

    public RuleActionData getRuleActionData(){
        return (RuleActionData) get(RuleActionData.getKeyName());
    }

    public DecrementTtlAction getDecrementTtlAction(){
        return (DecrementTtlAction) get(DecrementTtlAction.getKeyName());
    }

    public FlowOffloadAction getFlowOffloadAction(){
        return (FlowOffloadAction) get(FlowOffloadAction.getKeyName());
    }

    public PoliceAction getPoliceAction() {
        return (PoliceAction) get(PoliceAction.getKeyName());
    }

    public PriorityAction getPriorityAction(){
        return (PriorityAction) get(PriorityAction.getKeyName());
    }

    public ShapeAction getShapeAction(){
        return (ShapeAction) get(ShapeAction.getKeyName());
    }

    public UserStatisticsAction getUserStatisticsAction(){
        return (UserStatisticsAction) get(UserStatisticsAction.getKeyName());
    }

    public FlowExportAction getFlowExportAction(){
        return (FlowExportAction) get(FlowExportAction.getKeyName());
    }
    
    public ClassDefaultEntry getClassMap() {
        return classMap;
    }

    /**
     * The owner is assumed to be a PolicyMapList; the cast fails for any other owner type.
     */
    public PolicyMapList getPolicyMapOwner() {
        return (PolicyMapList) getOwner();
    }
    
    /**
     * Sets the mode on the rule itself and re-tags every existing action, so actions added before
     * and after this call end up with the same mode command.
     */
    public void setMode(String cmd) {
        modeCommand = cmd;
        setModeCommand(modeCommand);
        for (PolicyObject action : values()) action.setModeCommand(modeCommand + '\u012C' + getClassDescription());
    }
    
    /**
     * Requires a non-null class map, as do getObjectKey, toString, equals, generateDelete and
     * getMatchAccessListSize.
     */
    public String getClassDescription() {
        return "class " + classMap.getClassName(); 
    }

    /**
     * The rule's key in its owning map is its class name, so two rules with the same class name
     * share one key.
     */
    @Override
    public String getObjectKey() {
        return classMap.getClassName();
    }

    @Override
    public String toString() {
        String s = "\tclass " + classMap.getClassName() + "\n";
        for (PolicyObject action : values()) {
            s += "\t\t" + action + "\n";
        }
        s += "   [[ " + classMap + " ]]\n";
        return s;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Equal rules must already be equal under super.equals, so the inherited hashCode above stays
     * consistent.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof ServicePolicyRule))
            return false;
        if (!super.equals(other))
            return false;
        ServicePolicyRule pa = (ServicePolicyRule) other;
        if (!classMap.equals(pa.classMap))
            return false;
        return true;
    }

    /**
     * Replaces the class map with the firewall's instance of the same name, so the rule shares the
     * class object kept in the class table.
     */
    @Override
    public void updateReferences() {
        super.updateReferences();
        Firewall firewall = getFirewall();

        if (classMap != null) {
            classMap = firewall.findClassEntry(classMap.getClassName());
        }
    }

    /**
     * Deleting the rule is a single "no class <name>" line; its actions are not deleted one by
     * one.
     */
    @Override
    public void generateDelete(Vector<CliCommand> v) {
        addLine(v, "no class " + classMap.getClassName());
    }

    /**
     * Reports at most one reference to the object called name, for the issue type given.
     */
    @Override
    public void addIssues(int type, String name, Vector<Assignment> issues) {
        super.addIssues(type, name, issues);
        String protoName = null;
        Assignment ce = null;

        // Protocol cases only choose protoName here; the map name check happens after the switch.
        switch (type) {
            case 3:
                // Only one Assignment is added per call. For the protocol cases, an issue is
                // raised when that protocol's inspect action uses the map called name.
                if (classMap.getClassName().equals(name)) {
                    ce = new Assignment();
                    ce.setIssue(this, getPolicyMapOwner().getDisplayName());
                }
                break;

            case 5:
                protoName = "ftp";
                break;

          case 7:
              protoName = "gtp";
              break;

            case 8:
                protoName = "h323 h225";
                break;

            case 9:
                protoName = "http";
                break;

            case 12:
                protoName = "mgcp";
                break;
                
            // With feature 72 on, any inspect action whose map name equals name raises an issue,
            // whatever its protocol.
            case 14:
                if (getFirewall().isFeatureEnabled(72)) {
                    InspectProtocol ip = findInspectAction(name);
                    if (ip != null) {
                        ce = new Assignment();
                        ce.setIssue(this, "Service Policy " + getPolicyMapOwner().getDisplayName());
                    }    
                }
                break;    

            case 17:
                protoName = "sip";
                break;

            case 18:
                protoName = "snmp";
                break;

            // A proxy inspection accepted by matchesName(name) raises an issue.
            case 29:
                ProxyInspection proxy = findProxyInspection(name);
                if (proxy != null) {
                  ce = new Assignment();
                  ce.setIssue(this, "Service Policy " + getPolicyMapOwner().getDisplayName());
                }    
                break;

            case 32:
                protoName = "dcerpc";
                break;

            default:
                break;
        }
        // For example, type 9 with name "m1" raises an issue only if this rule inspects http and
        // that action's map name is "m1"; an action without a map never matches.
        if (protoName != null) {
            InspectProtocol inspAction = getInspectAction(protoName);
            if (inspAction != null) {
                if (inspAction.getMapName() != null && inspAction.getMapName().equals(name)) {
                    ce = new Assignment();
                    ce.setIssue(this, "Service Policy " + getPolicyMapOwner().getDisplayName());
                }
            }
        }
        // A rule with no matching reference adds nothing to the list.
        if (ce != null) issues.add(ce);
    }

    /**
     * Asks the whole firewall for type-3 references to this class name and drops the class map
     * from the class table only when none come back.
     */
    public void removeIfUnused() {
        Firewall firewall = classMap.getFirewall();

        Vector<Assignment> issues = new Vector<Assignment>();
        firewall.addIssues(3, classMap.getClassName(), issues);

        if (issues.size() == 0) {
            firewall.getClassMapTable().removeItem(classMap);
        }
    }

    /**
     * The class map is copied so that edits to the copy's class do not reach this rule's class
     * map.
     */
    public ServicePolicyRule copyRule() {
        ServicePolicyRule newRule = (ServicePolicyRule) clone();
        newRule.classMap = classMap.copy();
        newRule.setOwner(null); // the copy starts without an owner
        return newRule;
    }

    /**
     * Emits deletes for each action present in the previous rule whose key is gone from this one;
     * the ServicePolicy action is left out and gets no delete from here.
     */
    @Override
    public void generateDeleteDeltas(ModelContainer<PolicyObject> itemPrev, Vector<CliCommand> v) {
        ServicePolicyRule prev = (ServicePolicyRule) itemPrev;
        ServicePolicyRule cur = this;

        if (prev != null) {
            for (PolicyObject item : prev.values()) {
                if (!cur.containsKey(item.getObjectKey())) {
                    if (!item.getObjectKey().equals(ServicePolicy.getKeyName())) {
                        item.generateDelete(v);
                    }
                }
            }
        }
    }

    /**
     * Walks keys in keyList order and emits a delta for each action that is new or marked
     * modified, passing the previous action of the same key, or null, as the baseline.
     */
    @Override
    public void generateAddDeltas(ModelContainer<PolicyObject> itemPrev, Vector<CliCommand> v) {
        ServicePolicy qs = null;

        // a newly added service policy action is emitted after all other actions
        for (String key : keyList()) {
            PolicyObject item = get(key);
            PolicyObject itemPrev2 = null;
            if (itemPrev != null) itemPrev2 = itemPrev.get(key);

            if (item instanceof ServicePolicy) {
                if (itemPrev2 == null || item.isModified()) {
                    qs = (ServicePolicy) item;
                }    
            } else {
                if (itemPrev2 == null || item.isModified()) {
                    item.generateDelta(itemPrev2, v);
                }
            }
        }
        // The previous service policy is looked up again by its key name, so it is compared with
        // the same entry even though it was skipped in the loop.
        if (qs != null) {
            PolicyObject qsPrev = null;
            if (itemPrev != null) qsPrev = itemPrev.get(ServicePolicy.getKeyName());
            if (qsPrev == null || qs.isModified()) {
                qs.generateDelta(qsPrev, v);
            }
        }
    }

    /**
     * Returns the access list's capacity, or 1 when the class has no access list.
     */
    public int getMatchAccessListSize() {
       if (classMap.getAccessList() != null) {
          return classMap.getAccessList().getCapacity();
       }
       return 1;
    }

    /**
     * Tests for the InspectAction type, which need not match the InspectProtocol checks used
     * elsewhere in this class.
     */
    public boolean hasInspectAction() {
       ModelContainer.ResettableEnumeration p = valueEnumeration();
       while (p.hasMoreElements()) {
          if (p.nextElement() instanceof InspectAction) return true;
       }
       return false;
    }

    @Override
    public ObjectKind getKind() {
        if (local) {
            return ObjectKind.SERVICE_POLICY_RULE_LOCAL;
        } else {
            return ObjectKind.SERVICE_POLICY_RULE;
        }
    }

    /**
     * UNKNOWN gives null, which NON_NULL leaves out of the JSON; kinds that are neither singletons
     * nor collection entries are prefixed with "object#".
     */
    @Override
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty(value = "kind")
    public String getKindForRestApi() {
        if (getKind() == ObjectKind.UNKNOWN) return null;
        if (!getKind().isSingleton() && !getKind().isCollectionEntry()) {
            return "object#" + getKind().getKindName();
        } else {
            return getKind().getKindName();
        }
    }

    /**
     * The kind is derived from the local flag, so a value sent by the client is ignored.
     */
    @Override
    @JsonProperty(value = "kind")
    public void setKindForRestApi(String kind) {
    }

    /**
     * Global rules use the prefix plus key as is. For local ones, "/global" becomes "/local" by
     * keeping the slash and skipping the six letters after it, e.g. "/a/global/b" gives
     * "/a/local/b", then the 13-character "{interfaceId}" is replaced by the encoded interface id.
     * Both replacements need a match past position 0, and without the placeholder the inherited
     * link is used.
     */
    @Override
    public String getSelfLink() {
        String rc = getKind().getUrlPrefix() + getDMObjectKeyForRestApi();
        if (!local) {
            return buildRestUrl(rc);
        } else {
            int n = rc.indexOf("/global");
            if (n > 0) rc = rc.substring(0, n+1) + "local" + rc.substring(n+1+6);
            n = rc.indexOf("{interfaceId}");
            if (n > 0) {
                return buildRestUrl(rc.substring(0, n) +
                        RestUtils.encodeInterfaceId(interfaceId, logger) +
                        rc.substring(n+13));
            }
            return super.getSelfLink();
        }
    }

    /**
     * Returns the message for the first inspect action that fails, or null when all pass. Names
     * are resolved to their canonical spelling first, and availability is checked against the
     * firewall of the API's current context, not this rule's owner.
     */
    public String validateInspectActions() {
        PolicyObject [] actions = getActionArray();
        Firewall firewall = ApiStartup.getInstance().getCurrentContext().getFirewall();

        for (PolicyObject obj : actions) {
            if (obj instanceof InspectProtocol) {
                String action = ((InspectProtocol) obj).getName();
                String actionNameStr = findProtocolName(action);
                if (actionNameStr == null) return "Action 'inspect " + action + "' is invalid.";
                if (!InspectProtocol.isAvailable(actionNameStr, firewall)) {
                        return "Action 'inspect " + action + "' is unsupported for this device.";
                }
            }
        }
        return null;
    }

    /**
     * "ftp strict" maps to "FTP"; other names match ALL_PROTOCOLS ignoring case and return the
     * list's own spelling, or null when none match.
     */
    static String findProtocolName(String sourceName) {
      if (sourceName.equalsIgnoreCase("ftp strict")) return "FTP";
      for (String protocol : InspectProtocol.ALL_PROTOCOLS) {
         if (protocol.equalsIgnoreCase(sourceName)) {
          return protocol;
         }
      }
      return null;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, adding exactly one error entry
     * and returning false; true means all passed. method "ADD" also enables the duplicate name
     * check.
     */
    public boolean validate(List<String> info, ErrorResponse ve, String method) {
        String [] details = getErrorDetails();
        // Errors recorded earlier, such as during deserialization, win over all other checks, but
        // only when there are exactly three parts.
        if (details != null) {
           if (details.length == 3) {
              ve.addErrorEntry("Error", details[0], details[1], details[2]);
              return false;
           }
        }
        // matchType is stored only for types other than any and default-inspection-traffic, so
        // only the exact "access-list" survives this test.
        if (getMatchType() != null)
            if (!getMatchType().equals(MATCH_ACCESS_LIST)) {
                ve.addErrorEntry("Error", "SERVICE-POLICY-RULE-UNDEFINED-TYPE",
                        "matchType", "Match type '"+ getMatchType() + "' is invalid. Use 'any', " +
                                "'access-list', or 'default-inspection-traffic'.");
                return false;
            }

        // The name is trimmed before the checks, so surrounding spaces are tolerated but inner
        // ones are not; a name of 40 or more characters is rejected, so 39 is the longest
        // accepted.
        if (getClassMap()!= null) {
           String rName = getClassMap().getClassName().trim();
            if (rName.length() == 0) {
                ve.addErrorEntry("Error", "SERVICE-POLICY-RULE-NAME-EMPTY",
                            "name", "Service policy rule name cannot be empty.");
                return false;
            } else if (rName.indexOf(' ') >= 0) {
                ve.addErrorEntry("Error", "SERVICE-POLICY-RULE-NAME-HAS-SPACE",
                        "name", "Service policy rule name cannot contain space.");
                return false;
            } else if (rName.length() >= 40) {
                ve.addErrorEntry("Error", "SERVICE-POLICY-RULE-NAME-HAS-SPACE",
                "name", "Service policy rule name cannot exceed 40 characters.");
                return false;
                }
            // Duplicate names are searched in one interface extension: the one getVfsConfig
            // returns when info is null or empty, otherwise the one findTzsByName finds for
            // info.get(0); when none is found the check is skipped.
            if ("ADD".equalsIgnoreCase(method)) {
                InterfaceExtension tzs = null;
                if (info == null || (info != null && info.size() < 1))
                    tzs = AsdmMainWindow.getFirePowerDevice().getVfsConfig();
                else
                    tzs = AsdmMainWindow.getFirePowerDevice().findTzsByName(info.get(0));
                if (tzs != null) {
                    List rules = tzs.getPolicyMapList().getRules();
                    if( rules != null && rules.size() > 0) {
                        for (int i = 0; i < rules.size(); i++) {
                           if (rName.equals(((ServicePolicyRule)rules.get(i)).getRuleName())) {
                              ve.addErrorEntry("Error", "DUPLICATE", "name", rName);
                              return false;
                           }
                        }
                    }
                }
            }

            // Neither any nor default inspection means an access list match: the list must be set,
            // and a second action of any kind fails.
            if (!getClassMap().isAnyMatch() && !getClassMap().isDefaultInspection()) {
               if (getClassMap().getAccessList() == null) {
                  ve.addErrorEntry("Error", "SERVICE-POLICY-RULE-MISSING-ACCESS-LIST",
                          "matchAccessList", "An access list objectId must be specified for this match type.");
                  return false;
               } else if (entryCount() > 1) {
                  ve.addErrorEntry("Error", "SERVICE-POLICY-RULE-MULTIPLE-INSPECT-ACCESS-LIST",
                          "ruleActions", "A rule with access list cannot contain multiple inspect actions.");
                  return false;
               }
            }
        }
        // Inspect actions must name a known protocol that the current device supports.
        String inspection = validateInspectActions();
        if (inspection != null) {
            ve.addErrorEntry("Error", "SERVICE-POLICY-RULE-UNDEFINED-ACTION", "ruleActions", inspection);
            return false;
        }
        // Both checks use the match type derived from the class map. With any, more than one
        // action of type "inspect" fails; with default-inspection-traffic, every action must be an
        // inspect, so inspect ftp plus connection limits fails at the limits action.
        PolicyObject [] actions = getActionArray();
        if (getMatchTypeName() != null &&
                getMatchTypeName().equalsIgnoreCase
                (MATCH_ANY)) {
            if (actions.length > 1){
                int count = 0;
                for (int i=0; i<=actions.length-1; i++){
                    if (actions[i].getTypeName().equals("inspect"))
                        count++;
                }
                if (count > 1) {
                    ve.addErrorEntry("Error", "MULTIPLE-INPECT-ACTION",
                            "ruleActions", "Multiple inspect commands can be configured" +
                            " for a class with 'match default-inspection-traffic' only.");
                    return false;
                }
            }
        }
        if (getMatchTypeName() != null &&
                getMatchTypeName().equalsIgnoreCase(MATCH_DEFAULT_INSPECTION)) {
            for (int i=0; i<=actions.length-1; i++){
                if (!actions[i].getTypeName().equals("inspect")) {
                    ve.addErrorEntry("Error", "MULTIPLE-INPECT-ACTION",
                    "ruleActions", "Only 'inspect' action is allowed for the class with"
                    + " 'match default-inspection-traffic'.");
                    return false;
                }
            }
        }
        return true;
    }
}
