/*
 * Models one extended access-list entry: its action, source and destination services (plain and
 * after NAT), logging settings, time range and active flag, on top of the address matching it
 * inherits. Rules can be chained behind a top rule, and the service getters fall back to that top
 * rule when a chained rule leaves a service unset. reconstruct() rebuilds the rule through
 * AccessListCommand and raises ruleFlag when the result differs from before. mkCommand() turns
 * either the current values or the snapshot taken by nowOnPIXSaveState() into CLI lines, and the
 * listener on an add line takes that snapshot when the device answers with no text. The class also
 * reports where it uses a time range or network object group, and derives a 32-bit hash from the
 * entry's text.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli2.AccessListCommand;
import com.cisco.pdm.pdmdata.acl.AclEntry;
import com.cisco.pdm.pdmdata.acl.AclManager;
import com.cisco.pdm.pdmdata.grouppolicy.ClientFirewall;
import com.cisco.pdm.pdmdata.grouppolicy.GeneralAttributes;
import com.cisco.pdm.pdmdata.vpn.CryptoMapEntry;

import java.util.Vector;

/**
 * An extended access-list rule (ACE) with source and destination services,
 * logging options and an optional time range.
 */
public class AccessControlRule extends Rule
    implements AclEntry, ObjectUsageFinder {
    
    /**
     * NO_MATCH doubles as the substitute signature when the folded hash in getMd5Hash is zero.
     * PERMIT selects the permit keyword in generated lines and any other action writes deny;
     * EXCEPT is refused by the full constructor.
     */
    public static final int NO_MATCH = -1;
    public static final int PERMIT = 1;
    public static final int DENY = 2;
    public static final int EXCEPT = 3;
    
    public static final String PERMIT_STRING = "Permit";
    public static final String DENY_STRING = "Deny";

    /**
     * These service fields may be null on chained rules; the getters then read the value from the
     * chain's top rule instead.
     */
    protected ManagedItem srcService; // source service
    protected ManagedItem dstService; // Protocol, UDP, or TCP port
    protected ManagedItem natedSrcService; // source service after NAT
    protected ManagedItem natedDstService; // Protocol, UDP, or TCP port
					 //after NAT

	public static final int LOG_DEFAULT = 0;  // logging not specified
	public static final int LOG_DISABLED = 1;
	public static final int LOG_ENABLED = 2;
	/**
	 * Holds one of the LOG_ constants; only LOG_ENABLED and LOG_DISABLED add anything to an add
	 * line, and LOG_DEFAULT leaves the log clause out.
	 */
	protected int logStatus = LOG_DEFAULT;
    
    public static final int DEFAULT_LOG_LEVEL = 6;
    /**
     * With the defaults an enabled log clause reads log 6 interval 300.
     */
    protected int logLevel = DEFAULT_LOG_LEVEL;
    public static final int DEFAULT_LOG_INTERVAL = 300;
    public static final int MAX_LOG_INTERVAL = 600;
    protected int logInterval = DEFAULT_LOG_INTERVAL;
    
	/**
	 * null means no time-range clause is written.
	 */
	protected String timeRangeName = null;

    public static final int DERIVED_FROM_SECURITY_LEVEL = 1;
    public static final int ACL_IMPLICIT_DENY = 4;

    public static final int DYNAMIC_CRYPTOMAP_IMPLICIT_SELECT = 5;

    // The following parameters are saved copies of data that was used to 
    // build the current on-PIX state of this rule.  This data is
    // saved so that the appropriate commands can be built if the data
    // changes before the changes are written to the PIX.
    protected ManagedItem savedSrcService,savedDstService;
    /**
     * The saved copies are written only by nowOnPIXSaveState(); before the first call they keep
     * their defaults, null for objects and 0 for the ints.
     */
    protected ManagedItem savedNatedDstService;
    
    /**
     * Public and read directly in equals, hasKeys and the change checks rather than through
     * getAction().
     */
    public int action;
    protected int savedAction;
    
    protected int savedLogStatus,savedLogLevel,savedLogInterval;
    protected String savedTimeRangeName = null;
    protected boolean aceEnabled = true;
    /**
     * Starts true, matching aceEnabled's default, so a new rule shows no enabled-state change
     * against its snapshot.
     */
    protected boolean savedAceEnabled = true;
	protected String md5Hash = null;
    
    public AccessControlRule(int action,
				Object srcObj, Object dstObj,
				ManagedItem service,
                ManagedItem natedService) {
        // Shorthand for the full constructor that keeps the argument mapping: the first service
        // becomes the source pair, the second the destination pair.
        this(action, srcObj, dstObj, service, natedService, false, 0, null);
    }
    
    public AccessControlRule(int action,
				Object srcObj, Object dstObj,
				ManagedItem service,
                ManagedItem natedService, 
	            boolean enabled, int logging, Object acl) {
        super(srcObj, dstObj, enabled, logging, acl);

        // EXCEPT is rejected before any field is set, so no such rule is ever built; callers get
        // an Error, not a checked exception.
        if (action == EXCEPT) {
            throw new ExceptionInInitializerError("Haven't implemented EXCEPT " +
					  "rule yet");
        }
        this.action = action;

        // The same item fills the plain and NATed slot on each side, so getSrcService() and
        // getNATedSrcService() return the same object until a setter changes one of them, and
        // likewise for destination.
        this.srcService  = service;
        this.natedSrcService = service;
        this.dstService = natedService;
        this.natedDstService = natedService;
    }
    
    /**
     * Constructor that chains this AC Rule on the rule chain 
     * defined by the first rule arg (of "trafficClasses"). 
     * @param trafficClasses the first rule in traffic classes
     * @param srcVec source addresses
     * @param dstVec destination addresses
     * @param protocol protocol
     */
    public AccessControlRule(Rule trafficClasses,
                             Vector srcVec,
                             Vector dstVec,
                             ManagedItem protocol,
                             ManagedItem natedProtocol) {
        // No source or destination object is passed to the superclass; the addresses come from the
        // two vectors instead.
        super(null, null);
        this.addAllSrc(srcVec);
        this.addAllDst(dstVec);
        this.srcService = protocol;
        this.natedSrcService = protocol;
        this.dstService = natedProtocol;
        this.natedDstService = natedProtocol;
        // The rule is fully populated before it joins the chain, and from then on its null
        // services are inherited from the chain's top rule.
        trafficClasses.appendRule(this);
    }

    public int getAction() {
        return this.action;
    }
    
    public void setAction(int action) {
        this.action = action;
    }
    
    /**
     * Returns the container ACL's kind value, which equals() also compares; a rule not held by an
     * AccessControlList reports -1.
     */
    public int getDirection() {
        return ((getRuleContainer() instanceof AccessControlList) ? 
                ((AccessControlList)getRuleContainer()).getKind() : 
                -1); 
    }

    /**
     * Only a kind of exactly 512 counts here, while reconstruct() tests bit 0x200 (also 512), so a
     * kind combining that bit with others is reversed there but is not reported as outbound here.
     */
    public boolean isOutAcl() {
	    if (getRuleContainer() instanceof AccessControlList) {
	        return ((AccessControlList)getRuleContainer()).getKind() == 
		        512;
	    } else {
            return false;
	    }
	}
    
    /**
     * Chained rules store only what differs: a null service on a non-top rule is read from the top
     * rule, while a top rule with no service gives null. The other three service getters follow
     * the same pattern.
     */
    public ManagedItem getSrcService() {
	    if (srcService != null) {
		    return srcService;
	    }
	    else if (isTopRule()) {
		    return null;
	    } else {
		    return ((AccessControlRule)getTopRule()).getSrcService();
	    }
    }
    
    /**
     * Setting null makes a chained rule fall back to the top rule's service again. Service and log
     * setters, unlike setACEEnabled and setTimeRangeName, do not call propagateModified().
     */
    public void setSrcService(ManagedItem srcService) {
	    this.srcService = srcService;
    }
    
    public ManagedItem getDstService() {
	    if (dstService != null) {
		    return dstService;
	    }
	    else if (isTopRule()) {
		    return null;
	    } else {
		    return ((AccessControlRule)getTopRule()).getDstService();
	    }
    }
    
    public void setDstService(ManagedItem dstService) {
            this.dstService = dstService;
    }
    
    public ManagedItem getNATedSrcService() {
	    if (natedSrcService != null) {
		    return natedSrcService;
	    }
	    else if (isTopRule()) {
		    return null;
	    } else {
		    return ((AccessControlRule)getTopRule()).getNATedSrcService();
	    }
    }
    
    public void setNATedSrcService(ManagedItem natedSrcService) {
	    this.natedSrcService = natedSrcService;
    }

    public ManagedItem getNATedDstService() {
	    if (natedDstService != null) {
		    return natedDstService;
	    }
	    else if (isTopRule()) {
		    return null;
	    } else {
		    return ((AccessControlRule)getTopRule()).getNATedDstService();
	    }
    }

    public void setNATedDstService(ManagedItem newService) {
            this.natedDstService = newService;
    }
    
    /**
     * For object-based rules, a node matches when it is a subset of the rule's node and a group
     * only when equal to the rule's group; any obj that is not a NetworkObjectNode is cast to
     * NetworkObjectGroup.
     */
    public boolean srcIs(Object obj) {
        // Added special case code for network objects/object groups.
        if (obj == null) {
            return false;
        }
        if (!isObjectBased()) {
            return super.srcIs(obj);
        }
        Object srcRuleObj = getSrcRuleObj();
        Interface ruleTree = null;
        if (obj instanceof NetworkObjectNode) {
            ruleTree = ((NetworkObjectNode)obj).getOwner();
            if (!(srcRuleObj instanceof NetworkObjectNode)) {
                return false;
            }
        } else {
            ruleTree = ((NetworkObjectGroup)obj).getTree();
            if (!(srcRuleObj instanceof NetworkObjectGroup)) {
                return false;
            }
        }
        // The interface test applies only inside an AccessControlList: the source object must come
        // from the same interface tree as the ACL. Rules in other containers skip it.
        if ((getRuleContainer() instanceof AccessControlList) &&
            (((AccessControlList)getRuleContainer()).getIface() != ruleTree)) {
            return false;
        }
        if (obj instanceof NetworkObjectNode) {
            return (((NetworkObjectNode)obj).isSubsetOf((NetworkObjectNode)srcRuleObj));
        }
        // we already know that we're comparing to a network object group
        return ((NetworkObjectGroup)obj).equals(srcRuleObj);
    }

    /**
     * Mirrors srcIs with the interface test inverted: inside an AccessControlList the destination
     * object must come from a tree other than the ACL's interface, so an object on the ACL's own
     * interface gives false.
     */
    public boolean dstIs(Object obj) {
        // Added special case code for network objects/object groups.
        if (!isObjectBased()) {
            return super.dstIs(obj);
        }
        Object dstRuleObj = getDstRuleObj();
        Interface ruleTree = null;
        if (obj instanceof NetworkObjectNode) {
            ruleTree = ((NetworkObjectNode)obj).getOwner();
            if (!(dstRuleObj instanceof NetworkObjectNode)) {
                return false;
            }
        } else {
            ruleTree = ((NetworkObjectGroup)obj).getTree();
            if (!(dstRuleObj instanceof NetworkObjectGroup)) {
                return false;
            }
        }
        if ((getRuleContainer() instanceof AccessControlList) &&
            (((AccessControlList)getRuleContainer()).getIface() == ruleTree)) {
            return false;
        }
        if (obj instanceof NetworkObjectNode) {
            return (((NetworkObjectNode)obj).isSubsetOf((NetworkObjectNode)dstRuleObj));
        }
        // we already know that we're comparing to a network object group
        return ((NetworkObjectGroup)obj).equals(dstRuleObj);
    }


    public int getLogStatus() {
        return logStatus;
    }
    
    public void setLogStatus(int logStatus) {
        this.logStatus = logStatus;
    }
    
    public int getLogLevel() {
        return logLevel;
    }
    
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
    
    public int getLogInterval() {
        return logInterval;
    }
    
    public void setLogInterval(int logInterval) {
        this.logInterval = logInterval;
    }

    /**
     * When a rule is being built the originating node may tell us
     * whether to initially enable or disable the ACE.
     * @param flag true=enable disable=false
     */
    public void setACEEnabled(boolean flag) {
        // Only a real change calls propagateModified(), so repeating the same flag does not mark
        // the rule modified.
        if (flag != aceEnabled) {
            aceEnabled = flag;
            propagateModified();
        }
    }

    /**
     * When the commands are built the "inactive" keyword is added
     * if this method returns false.
     * @return true if the ACE is enabled
     */
    public boolean isACEEnabled() {
        return aceEnabled;
    }

    
    public String getTimeRangeName() {
        return this.timeRangeName;
    }
    
    public void setTimeRangeName(String name) {
        // The field is replaced and the change propagated only when equalsNullSafe reports the
        // names as different.
        if (!equalsNullSafe(timeRangeName, name)) {
            timeRangeName = name;
            propagateModified();
        }
    }
    
	/**
	 * Copy logging options into this rule.
	 */
	public void copyLogOptions(AccessControlRule r) {
		// Goes through the plain setters, so copying log options marks nothing modified; the time
		// range and enabled flag are not copied.
		setLogStatus(r.getLogStatus());
		setLogLevel(r.getLogLevel());
		setLogInterval(r.getLogInterval());
	}
    
    /**
     * Recompute the state of this rule and flag it if the result
     * differs from the previous state.
     */
    /**
     * When set, reconstruct() leaves the rule as it is. Nothing in 004 sets it, so rules are
     * always reconstructed.
     */
    private boolean skipReconstruct = false;

    public boolean isSkipReconstruct() {
        return skipReconstruct;
    }

    /**
     * Returns early, leaving the rule untouched and unflagged, when a source or destination group
     * has no tree yet or a plain address mask fails isMaskBits. Otherwise it keeps a clone, clears
     * the rule and has AccessListCommand.buildAccessRule rebuild it from the rule objects and
     * services. ruleFlag is only ever set to true here, never cleared.
     */
    public void reconstruct() {
        if (isSkipReconstruct()) {
            return;
        }
        
        // Skip reconstruction if rule makes use of incomplete group information
        if (isSrcGroup()) {
            NetworkObjectGroup srcGrp = (NetworkObjectGroup)getSrcRuleObj();
            if (srcGrp.getTree() == null) {
                return;
            }
        } else {
            if (!SubnetMask.isMaskBits(srcBk.getIntValue())) {
                return; // Cannot handle non-CIDR addresses
            }
        }
        if (isDstGroup()) {
            // This variable holds the destination group despite its name; the test matches the
            // source branch above.
            NetworkObjectGroup srcGrp = (NetworkObjectGroup)getDstRuleObj();
            if (srcGrp.getTree() == null) {
                return;
            }
	    } else {
	        if (!SubnetMask.isMaskBits(dstBk.getIntValue())) {
                return; // Cannot handle non-CIDR addresses
            }
	    }

        // Save pre-computration of the level 0 object
        AccessControlRule preCompute = (AccessControlRule) this.clone();
        this.cleanup(); // Need to start clean

        FirewallConfig fwItem = this.getParentNode();
        // Both flags read the container kind, so reconstruct() needs the rule to sit in an
        // AccessControlList or the cast fails.
        boolean noStrict = (((((AccessControlList)getRuleContainer()).getKind()
						& 2) != 0));
        // Bit 0x200 marks the reversed direction: kind 512 gives reverse true, while kind 2 gives
        // reverse false and noStrict true.
        boolean reverse = (((((AccessControlList)getRuleContainer()).getKind()
						& 0x200) != 0));

        Object srcObjs = this.getSrcRuleObj();
        Object dstObjs = this.getDstRuleObj();
        // The builder receives the source service and the NATed destination service; the plain
        // destination service and the NATed source service are not passed.
        ManagedItem protoObj = this.srcService;
        ManagedItem natedDstProtoObj = this.natedDstService;
        
        // When reversed, the address objects trade places and so do the two services, so the NATed
        // destination service is handed over as the source one and the source service as the
        // destination one.
        if (reverse) {
            Object tmpObjs = srcObjs;
            srcObjs = dstObjs;
            dstObjs = tmpObjs;
            ManagedItem tmpProtoObj = protoObj;
            protoObj = natedDstProtoObj;
            natedDstProtoObj = tmpProtoObj;
        }
        AccessListCommand.buildAccessRule(fwItem,
                                          (AccessControlList) this.getRuleContainer(),
                                          this.action,
                                          srcObjs, dstObjs,
                                          protoObj,
                                          natedDstProtoObj,
                                          null,
                                          false, this, reverse);
        
        // equals() covers the superclass state, action, direction, services, logging, enabled
        // flag, time range and crypto map, so a change in any of those sets the flag.
        if (!this.equals(preCompute)) {
            ruleFlag = true;
        }
    }
    
    /**
     * Snapshots the values mkCommand(…, false) uses to build the removal line for what is on the
     * device. natedSrcService has no saved copy; the removal line takes its source service from
     * savedSrcService. The CLI listener calls this after an add line is accepted.
     */
    public void nowOnPIXSaveState() {
        super.nowOnPIXSaveState();
        this.savedSrcService = this.srcService;
        this.savedDstService = this.dstService;
        this.savedNatedDstService = this.natedDstService;
        this.savedAction = this.action;
        this.savedLogStatus = logStatus;
        this.savedLogLevel = logLevel;
        this.savedLogInterval = logInterval;
        this.savedTimeRangeName = timeRangeName;
	    this.savedAceEnabled = aceEnabled;
    }

    /** Implement the equals method for this class comparing all significant fields*/
    public boolean equals(Object obj) {
	    // The cast inside try accepts any AccessControlRule or subclass, and natedSrcService is
	    // not among the compared fields.
	    if (this == obj)
		    return true;
	    if (obj == null)
		    return false;

	    AccessControlRule other; 

	    try  {
		    other = (AccessControlRule) obj;
	    } catch (ClassCastException cce) {
		    return false;
	    }
    
	    //Compare the aspects of the superclass
	    if (!super.equals(obj))
		    return false;
    
	    // Compare the essential values in this object
	    if (this.action != other.action ||
		this.getDirection() != other.getDirection() ||
		!FirewallUtils.equalObjects((Object) this.srcService,(Object) other.srcService) ||
		!FirewallUtils.equalObjects((Object) this.dstService,(Object) other.dstService) ||
		!FirewallUtils.equalObjects((Object) this.natedDstService,(Object) other.natedDstService) ||
		this.logStatus != other.logStatus ||
		this.logLevel != other.logLevel ||
		this.logInterval != other.logInterval ||
		this.aceEnabled != other.aceEnabled) {
		    return false;
	    }
        if (!equalsNullSafe(this.timeRangeName, other.timeRangeName)) {
            return false;
        }
		// compare priorities if this ACE is using a crypto map
		// ignore if either is not a crypto ace
		if (getRuleContainer() instanceof AccessControlList
			&& other.getRuleContainer() instanceof AccessControlList) {
			CryptoMapEntry thisMapEntry = 
				((AccessControlList) getRuleContainer()).getCryptoMap();
			CryptoMapEntry otherMapEntry = 
				((AccessControlList) other.getRuleContainer()).getCryptoMap();
			if ((thisMapEntry != null) && (otherMapEntry != null)) {
				if (otherMapEntry.isPriorityChanged() || 
					!thisMapEntry.getName().equals(otherMapEntry.getName())) {
					return false;	
				}
			}
	    }
	    // If it hasnt tripped as unequal by this point it must be equal
	    return true;
    }

    /** Check key values for equality, but not objects */
    public boolean hasKeys(int act,
                    Object src, Object dst, Object natedSrc, Object natedDst) {
        // The address pair goes through matchesPair and the NATed services through their getters,
        // so a chained rule compares with services inherited from its top rule; logging, time
        // range and plain services play no part.
        return (super.matchesPair(src, dst) &&
                this.action == act &&
                FirewallUtils.equalObjects(natedSrc, getNATedSrcService()) &&
                FirewallUtils.equalObjects(natedDst, getNATedDstService()));
    }

    /**
     * pdmdata layer may call this.
     */
    public boolean matchPacket(IpAddress matchSrc, SubnetMask srcMask,
				    IpAddress matchDst, SubnetMask dstMask,
		                    int proto, int srcPort, int dstPort) {
        
        // A packet matches when its addresses match, the NATed destination service covers the
        // protocol and destination port, and either no source service is set or it covers the
        // source port. Separately, a query whose source and destination are both ANY matches every
        // rule, whatever its masks, protocol or ports.
        if ((matchesPacket(matchSrc, srcMask, matchDst, dstMask)
				&& natedDstService.isInRange(proto, dstPort)
                		&& ( (srcService == null)
					    || srcService.isInRange(proto, srcPort)
				))
        	|| (matchSrc.equalsAddress(IpAddress.ANY)
					&& matchDst.equalsAddress(IpAddress.ANY))) {
            return true;
        } else {
            return false;
        }
    }
    
    public boolean applicableToPacket(IpAddress matchSrc, SubnetMask srcMask,
				      IpAddress matchDst,
				      SubnetMask dstMask) {
        return super.applicableToPacket(matchSrc, srcMask, matchDst, dstMask);
    }
    
    /** Returns human readable string representation of this object. */ 
    public String toString() {
	    String ans = ""+getClass();
	    ans += " -- ";
	    ans += (action == PERMIT? PERMIT_STRING:DENY_STRING);
	    ans += " src ";
	    ans += describeSrc();
	    ans += " dst ";
	    ans += describeDst();
	    
	    // Show In-line objects if present
	    AccessControlRule tmp = (AccessControlRule) getTopRule();
	    while (tmp != null) {

		    ans += ("\n\tsrcObjs ");
		    ans += tmp.getSrcElements();
		    ans += " dstObjs ";
		    ans += tmp.getDstElements();
		    ans += ("\n\t\tsrcSvc ");
		    ans += (tmp.srcService);
		    ans += (" dstSvc ");
		    ans += (tmp.dstService);
		    ans += (" natedDstSvc ");
		    ans += (tmp.natedDstService);
		    tmp = (AccessControlRule) tmp.nextRule;
	    }
	    return ans;
    }
    
    public String pickProtocol(ManagedItem aSrcProto, ManagedItem aDstProto) {
	    // The destination service's owner wins, then the source's: destination owner empty and
	    // source owner udp gives udp, and both empty gives tcp. aDstProto is read first, so it has
	    // to be non-null here.
	    String bestMap = aDstProto.getOwner();
	    
	    if (bestMap == null || bestMap.length() == 0) {
		    bestMap = aSrcProto.getOwner();
	    }
	    
	    if (bestMap == null || bestMap.length() == 0) {
		    bestMap = "tcp";
	    }
	    return bestMap;
    }

    /** Generate a line corresponding to this access control rule */
    public void mkCommand(Vector cliLines, boolean nothing) {
        // Passes moveTo 0 to the full form; its effect is left to lineSuffix and addRemarkLines.
        mkCommand(cliLines, nothing, 0);
    }

    
    public void mkCommand(Vector cliLines, boolean nothing, 
                            int moveTo) {

        // nothing true selects the current values and builds an add line; false selects the saved
        // snapshot and builds a removal line for the entry as last sent. The same flag also
        // decides the line suffix, the log clause and how the line is output.
        int aAction = nothing ? this.action:this.savedAction;
        IpAddress aSrc = nothing ? this.srcCyc : this.savedSrcCyc;
        SubnetMask aSrcMsk = nothing ? this.srcBk : this.savedSrcBk;
        String aSrcGroupName = nothing ? this.srcGroupName :this.savedSrcGroup;
        ManagedItem aSrcProto = nothing ? this.natedSrcService : this.savedSrcService;
        IpAddress aDst = nothing ? this.dstCyc : this.savedDstCyc;
        SubnetMask aDstMsk = nothing ? this.dstBk : this.savedDstBk;
        String aDstGroupName = nothing ? this.dstGroupName :this.savedDstGroup;
        ManagedItem aDstProto = nothing? this.natedDstService : 
                                        this.savedNatedDstService;
        int aLogStatus = nothing ? this.logStatus : this.savedLogStatus;
        int aLogLevel = nothing ? this.logLevel : this.savedLogLevel;
        int aLogInterval = nothing ? this.logInterval : this.savedLogInterval;
        String aTimeRangeName = nothing ? this.timeRangeName :
                                          this.savedTimeRangeName;
        String aRemark = nothing ? this.remark : this.savedRemark;
        boolean aAceEnabled = nothing ? this.aceEnabled : this.savedAceEnabled;
        
        String srcStr = (aSrcGroupName == null ? FirewallUtils.toAddressSpec(
                aSrc, aSrcMsk) : FirewallUtils
                                .toGroupSpec(aSrcGroupName));
        String dstStr = (aDstGroupName == null ? FirewallUtils.toAddressSpec(
                aDst, aDstMsk) : FirewallUtils
                                .toGroupSpec(aDstGroupName));
	// A non-empty comment becomes an object-group protocol token, so comment svcgrp gives
	// object-group svcgrp; otherwise pickProtocol names the protocol. The comment is read from the
	// current state even for a removal line.
	String bestMap = this.getComment();
	
	if (bestMap == null || bestMap.length() == 0) {
		bestMap = this.pickProtocol(aSrcProto, aDstProto);
	} else {
		bestMap = "object-group " + bestMap;
	}
    
	int dataSize = 0;
	// The name comes from the container, so getRuleContainer() must be an AccessControlList or the
	// cast fails.
	String aclItemName = ((AccessControlList)getRuleContainer()).getEffectiveName();
    
        // Remark lines go out before the ACE, and the count returned is fed to lineSuffix so the
        // ACE's position accounts for them.
        dataSize += addRemarkLines(cliLines, nothing, aclItemName,
				    aRemark, moveTo, dataSize);
    
	// The source service appears only when it is set, its priority is not 1 and its display name
	// is non-empty, followed by a space; the destination service's display name ends the line when
	// present.
	String cmd = "access-list " + aclItemName + (nothing? lineSuffix(moveTo, dataSize) : "")
	    + " extended"
	    + ((aAction == PERMIT? " permit":" deny"))
	    + " " + bestMap + " " + srcStr 
	    + " " +
	(aSrcProto == null || aSrcProto.getPriority() == 1?""
		: aSrcProto.getDisplayName().length() > 0 ?
		  aSrcProto.getDisplayName() + " "
		  : "")
	    + dstStr
	    + " " +
	(aDstProto == null? ""
		: aDstProto.getDisplayName());
	    
	    // The log clause is written only on add lines, so a removal line is the same whatever the
	    // logging was.
	    if (nothing) {
	    	if (aLogStatus == LOG_ENABLED) {
	    		cmd += (" log " + aLogLevel + " interval " + aLogInterval);
	    	} else if (aLogStatus == LOG_DISABLED) {
	    		cmd += (" log disable");
	    	}	
	    }
        // Time range and inactive are appended to both add and removal lines, taken from whichever
        // state nothing selected.
        if (aTimeRangeName != null) {
            cmd += (" time-range " + aTimeRangeName);
        }
        if (!aAceEnabled) {
            cmd += " inactive";
        }
	    // Removal lines go through FirewallUtils.addEntry with a no prefix and no listener, so
	    // removing leaves the snapshot alone; add lines carry a CliSentListener that takes the
	    // snapshot on success.
	    if (!nothing) {
		    FirewallUtils.addEntry(cliLines,"no "+cmd);
	    } else {
		    cliLines.addElement(new CommandNode(cmd, OutputFilter.NEW_FILTER_NEW,
				    new CliSentListener()));
	    }
    }

    /**
     * An inner class so it can call nowOnPIXSaveState() on the enclosing rule. Any non-empty
     * response counts as failure and leaves the snapshot as it was, so the next removal line still
     * describes the earlier device state.
     */
    class CliSentListener implements CliListener {
	/** Updates state on success */
	public void cliSent (CommandNode node, String response){
	    // No message from PIX for ACL commands so missing response
	    // means success
	    if (response == null || response.equals("")) {
		nowOnPIXSaveState();
	    }
	}
    }
    
    /** Returns true if this is a change that only requires a config option mod */
    public boolean onlyEnableOrTimeRangeChanged(){
        // At least one of these must have changed
        if (savedAceEnabled != aceEnabled || 
            !FirewallUtils.equalObjects(savedTimeRangeName, timeRangeName)) {
            //fall now OK
        } else {
            // Neither the enabled flag nor the time range differs from the snapshot, so this
            // cannot be an option-only change.
            return false;
        }
        // Every other compared field, remark included, must still equal its saved copy: toggling
        // inactive alone gives true, while toggling it and changing the log level gives false.
        if (savedAction != action ||
            !FirewallUtils.equalObjects(savedSrcCyc, srcCyc) ||
            !FirewallUtils.equalObjects((Object) srcBk, (Object) savedSrcBk) ||
            !FirewallUtils.equalObjects(srcGroupName, savedSrcGroup) ||
            !FirewallUtils.equalObjects((Object) srcService, (Object) savedSrcService) ||
            !FirewallUtils.equalObjects(dstCyc, savedDstCyc) ||
            !FirewallUtils.equalObjects((Object) dstBk, (Object) savedDstBk) ||
            !FirewallUtils.equalObjects(dstGroupName, savedDstGroup) ||
            !FirewallUtils.equalObjects((Object) dstService, (Object) savedDstService) ||
            !FirewallUtils.equalObjects((Object) natedDstService, (Object) savedNatedDstService) ||
            savedLogStatus != logStatus ||
            savedLogLevel != logLevel ||
            savedLogInterval != logInterval ||
            !FirewallUtils.equalObjects(savedRemark, remark)) {
		return false;
	}
        return true;
    }
    
    /** Returns true if this is a change that requires a remark replaced */
    public boolean isOnlyRemarkChanged(){
        // An unchanged remark means false at once; otherwise every other compared field must equal
        // its saved copy, so a new remark together with a new time range gives false.
        if (FirewallUtils.equalObjects(savedRemark, remark)) {
            return false;
        }
        if (!FirewallUtils.equalObjects(savedSrcCyc, srcCyc) ||
            !FirewallUtils.equalObjects((Object) srcBk, (Object) savedSrcBk) ||
            !FirewallUtils.equalObjects(srcGroupName, savedSrcGroup) ||
            !FirewallUtils.equalObjects(dstCyc, savedDstCyc) ||
            !FirewallUtils.equalObjects((Object) dstBk, (Object) savedDstBk) ||
            !FirewallUtils.equalObjects(dstGroupName, savedDstGroup) ||
            savedAceEnabled != aceEnabled ||
            savedAction != action ||
            !FirewallUtils.equalObjects(savedTimeRangeName, timeRangeName) ||
            !FirewallUtils.equalObjects((Object) srcService, (Object) savedSrcService) ||
            !FirewallUtils.equalObjects((Object) dstService, (Object) savedDstService) ||
            !FirewallUtils.equalObjects((Object) natedDstService, (Object) savedNatedDstService) ||
            savedLogStatus != logStatus ||
            savedLogLevel != logLevel ||
            savedLogInterval != logInterval) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing for a rule already cleaned or one held outside an AccessControlList; otherwise
     * AccessListCommand.processRule works on this rule.
     */
    public void buildDetailedRepresentation() {
        if (isCleaned()) {
            return;
        }
	    if (getRuleContainer() instanceof AccessControlList) {
		    AccessListCommand.processRule(this);
	    }
    }

    public ManagedItem getServiceInfoForTable()	{
    
	    // Prefers the NATed destination service but takes the plain destination service when the
	    // NATed one is a ServiceSpec; a null NATed service stays null because instanceof is false
	    // for it.
	    ManagedItem proto = getNATedDstService();
	    if (proto instanceof ServiceSpec) {
		proto = getDstService();
	    }
	return proto;
    }

    /** Generate a string for the Dest Service column of the table */

    public String getDstServiceForTable() {
        
    // The result is empty when a comment is set and the table service is a ServiceSpec, or when
    // this rule's own dstService field is null, since the inherited value is not consulted for
    // that test; otherwise it is the table service's detail.
    String remark = getComment();
    boolean showDataInUi = (remark == null || remark.length() == 0);
    
	ManagedItem aProtocol;

	String tmp = "";
	aProtocol = getServiceInfoForTable();

	if (showDataInUi || (!(aProtocol instanceof ServiceSpec))) {
	    if (dstService != null) {
		tmp = aProtocol.getDetail();
	    }
	}

	return tmp;
    }

    /** Method to make sure that all service objects still exist in the config. */
    public void updateReferences() {
	super.updateReferences();
	// Chained rules resolve against the top rule's config and rules with no parentRule against
	// their own, so every member of a chain uses one config.
	FirewallConfig myPix = (parentRule == null ? this : getTopRule() )
			.getParentNode();

	// Each service field is replaced by whatever resolveObjRule returns for that config, the NATed
	// ones included, since they may differ from the plain ones.
	srcService = resolveObjRule(myPix,srcService);
	dstService = resolveObjRule(myPix,dstService);

	natedSrcService = resolveObjRule(myPix, natedSrcService);
	natedDstService = resolveObjRule(myPix, natedDstService);
    }
    public int getACLType() {
        return AclManager.TYPE_REMARK;
    }
    public int getType() {
        return AclManager.TYPE_REMARK;
    }
    /**
     * Appends ObjectUsage entries to res for each place this rule uses the named object; type
     * codes other than the two handled add nothing.
     */
    public void findObjectUsage(int objectType, String name, Vector res) {
        // 12: time range, 19: network object group
        switch (objectType) {
        // For a matching time range, the config is asked for usages of the rule's ACL under type
        // 1, and those entries are labelled with this rule's 1-based position: a rule at index 2
        // reads Rule #3.
        case 12: {
            if (name.equals(this.timeRangeName)) {
                int oldSize = res.size();
                getParentNode().findObjectUsage(
                        1, 
                        ((AccessControlList)getRuleContainer()).getName(),
                        res);
                // No entry was added, so nothing refers to the ACL; one entry marking this rule as
                // in an unused ACL is added and the switch ends.
                if (res.size() <= oldSize) {
                    ObjectUsage usage = new ObjectUsage();
                    usage.setUsage(this, "Unused ACL "
                            + ((AccessControlList)getRuleContainer()).getName()
                            + ", Rule #"
                            + Integer.toString(getRuleContainer().indexOfRule(this)+1) + ", check configuration");
                    res.add(usage);
                    break;
                }
                // The loop covers all of res, including entries present before this call. Entries
                // already carrying an ACE # or Rule # label are skipped so a label is not appended
                // twice; ClientFirewall and GeneralAttributes usages get the ACL name plus ACE #,
                // others only Rule #.
                for (int index = 0; index < res.size(); ++index) {
                    ObjectUsage eachUsage = (ObjectUsage) res.get(index);
                    String oldUsageName = eachUsage.getUsageName();
                    if (((Object) eachUsage.getUsageType() instanceof ClientFirewall) ||
                        (eachUsage.getUsageType() instanceof GeneralAttributes)) {
                        if (eachUsage.getUsageName().indexOf("ACE #") != -1) {
                            continue;
                        } 
                        eachUsage.setUsageName(oldUsageName + ", ACL "
                            + ((AccessControlList)getRuleContainer()).getName()
                            + ", ACE #"
                            + Integer.toString(getRuleContainer().indexOfRule(this)+1));
                    } else {
                        if (eachUsage.getUsageName().indexOf("Rule #") != -1) {
                            continue;
                        } 
                        eachUsage.setUsageName(oldUsageName
                                + ", Rule #"
                                + Integer.toString(getRuleContainer().indexOfRule(this)+1));
                    }
                }
            }
        }
            break;
        case 19: {
            // The rule object is used when the plain object is null. Source and destination are
            // tested separately, so a group used on both sides yields two entries.
            Object obj = getSrcObj();
            if (obj == null) {
                obj = getSrcRuleObj();
            }
            if (obj != null) {
                if ((obj instanceof NetworkObjectGroup) && 
                    (name.equals(((NetworkObjectGroup)obj).getObjectName2()))) {
                    ObjectUsage usage = new ObjectUsage();
                    usage.setUsage(this, "source network in " + describeUsage());
                    res.add(usage);
                }
            }
            obj = getDstObj();
            if (obj == null) {
                obj = getDstRuleObj();
            }
            if (obj != null) {
                if ((obj instanceof NetworkObjectGroup) &&
                    (name.equals(((NetworkObjectGroup)obj).getObjectName2()))) {
                    ObjectUsage usage = new ObjectUsage();
                    usage.setUsage(this, "destination network in " + describeUsage());
                    res.add(usage);
                }
            }
        }
            break;
        } // end of switch
    } // end of findObjectUsage

    private String describeUsage() {
        // Produces text such as rule #1 of the ACL name (Unused ACL). when the purpose is other
        // purpose, and otherwise names the purpose after ACL is used in.
        AccessControlList srcAcl = (AccessControlList) getRuleContainer();
        String name = srcAcl.getName();
        String aclType = srcAcl.describePurpose(srcAcl.getKind());
        if (aclType.equals("other purpose")) {
            aclType = "Unused ACL";
        } else {
            aclType = "ACL is used in " + aclType;
        }
        return "rule #" + (getRuleContainer().indexOfRule(this)+1) + " of the ACL " + name + " (" + aclType + ").";
    }
	
	/** Return string of existing Ace without remark (used for hash generation) */
	private String buildAceString() {
		
		// Builds the same text as an add line from the current values, but without the access-list
		// word, line suffix, log clause, time range or inactive keyword, so changes to those
		// options do not alter the hash.
		String cmd = "";
		
		int aAction = action;
		IpAddress aSrc = srcCyc; 
		SubnetMask aSrcMsk = srcBk;
		String aSrcGroupName = srcGroupName;
		ManagedItem aSrcProto = natedSrcService; 
		IpAddress aDst = dstCyc;
		SubnetMask aDstMsk = dstBk;
		String aDstGroupName = dstGroupName;
		ManagedItem aDstProto = natedDstService;
		
		String srcStr = (aSrcGroupName == null ? FirewallUtils.toAddressSpec(
				aSrc, aSrcMsk) : FirewallUtils
				.toGroupSpec(aSrcGroupName));
		
		String dstStr = (aDstGroupName == null ? FirewallUtils.toAddressSpec(
				aDst, aDstMsk) : FirewallUtils
				.toGroupSpec(aDstGroupName));

		String bestMap = this.getComment();

		if (bestMap == null || bestMap.length() == 0) {
			bestMap = this.pickProtocol(aSrcProto, aDstProto);
		} else {
			bestMap = "object-group " + bestMap;
		}
		String tmpACE = ((AccessControlList)getRuleContainer()).getEffectiveName();
		cmd = tmpACE + " extended"
		+ ((aAction == PERMIT ? " permit" : " deny") + " " + bestMap + " "
				+ srcStr + " "
				+ (aSrcProto == null || aSrcProto.getPriority() == 1 ? ""
				: aSrcProto.getDisplayName().length() > 0 ? aSrcProto.getDisplayName()
				+ " " : "") + dstStr + " "
				+ (aDstProto == null ? "" : aDstProto.getDisplayName()));
		// trim() drops the trailing space left when there is no destination service.
		return cmd.trim();
	}
	
	public void setMd5Hash(String hash) {
		md5Hash = hash;
	}
	
	public String getMd5Hash() {
		// Computes the hash from the current ACE text on each call: the 16-byte MD5 digest is
		// packed into four ints and XORed into one. A zero fold is replaced by NO_MATCH, giving
		// 0xffffffff instead of 0x0; toHexString writes the unsigned form without leading zeros,
		// so 2748 gives 0xabc.
		String idaces = buildAceString();
		Md5Digest md5 = new Md5Digest(idaces);
		byte[] inputmd5 = md5.digest();
		int[] inmd5 = packWords(inputmd5, 16);
		// Fold the 128-bit digest into a 32-bit signature
		int tmpsig = (inmd5[0] ^ inmd5[1] ^ inmd5[2] ^ inmd5[3]);
		if (tmpsig == 0) {
			tmpsig = NO_MATCH;
		}
		String tmpres = "0x"+ Integer.toHexString(tmpsig);
		CliContext.logDebugLine("ACE hash input : "+idaces+", output : "+tmpres);
		return tmpres;
	}
	
	/** Pack bytes into integers */
	private int[] packWords(byte[] aByteArr,int aLength) {
		// Packs little-endian, so bytes 01 02 03 04 give 0x04030201. The result has exactly four
		// slots, so aLength must be a multiple of 4 and at most 16; getMd5Hash passes 16.
		int[] sizeA=new int[4];
		int idx = 0;
		for (int i=0;i<aLength;i+=4) {
			sizeA[idx] = ((aByteArr[i]&0xff) + 
			((aByteArr[i+1]&0xff)<<8)+
			((aByteArr[i+2]&0xff)<<16)+
			((aByteArr[i+3]&0xff)<<24));
			idx++;
		}
		return sizeA;
	}
    
}
