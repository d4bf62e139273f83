/*
 * Represents an AAA rule held either by an AAAHolder, where it becomes an "aaa include/exclude"
 * command, or by an AccessControlList, where it becomes an "access-list" entry. The container type
 * picks the branch in the server-group lookup, reconstruct, mkCommand and
 * buildDetailedRepresentation. Each editable field has a saved copy. mkCommand builds new commands
 * from the current fields and "no" commands from the saved ones. After the device answers a sent
 * command with an empty reply, CliSentListener copies the current fields into the saved set
 * through nowOnPIXSaveState. The rule also reports where it uses a time range or network object
 * group.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.cli2.AaaCommands;
import com.cisco.pdm.cli2.AccessListCommand;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;

import java.util.Vector;

public class AAARule extends Rule implements ObjectUsageFinder{

	/**
	 * Service keywords offered for AAA rules.
	 */
	public static final String[] AAA_SERVICE_CONST = {
		"any","ftp","http","https","telnet"
	};


    // types of include/exclude rules
    public int inOrEx;
    /**
     * Values for inOrEx. INCLUDE maps to "include"/"permit" in generated commands; every other
     * value maps to "exclude"/"deny".
     */
    public static final int INCLUDE = 0;
    public static final int EXCLUDE = 1;
    public static final int COMMAND = 2;
    public static final int HTTPS = 3;

    // if the flow is from lo security level to hi security level
    public boolean inbound;
    public ManagedItem applyTo; // the service the rule is to be applied to
    public ManagedItem natedApplyTo; // the service the rule is to be applied to
    public ManagedItem srcService; // the services the rule is to be applied to
    public AaaServerGroup aaaGP;

    /**
     * Saved copies of the current fields, taken in nowOnPIXSaveState; mkCommand with onpix false
     * builds the removal command from these.
     */
    public int saveInOrEx;
    public boolean saveInbound;

    public ManagedItem saveApplyTo;
    public ManagedItem saveNATedApplyTo;
    public ManagedItem saveSrcService;
    private AaaServerGroup savedAAAServerGroup;
    private String timeRangeName = null;
    private String savedTimeRangeName = null;

    /**
     * False makes mkCommand append " inactive" to the command.
     */
    protected boolean aceEnabled = true;
    protected boolean savedAceEnabled = true;

    /**
     * With a null src or dst, inbound stays false. Otherwise each owner comes from the group's
     * tree or the rule object's owner, depending on which form the endpoint has.
     */
    public AAARule(Object src, Object dst, int inOrEx, ManagedItem applyTo, AaaServerGroup aaaGP) {
        super(src, dst);

        if(src != null && dst != null) {
            Interface srcOwner, dstOwner;
            if (isSrcGroup()) {
                srcOwner = getSrcGroup().getTree();
            }
            else {
                srcOwner = getSrcRule().getOwner();
            }

            if (isDstGroup()) {
                dstOwner = getDstGroup().getTree();
            }
            else {
                dstOwner = getDstRule().getOwner();
            }

            // see if we are inbound
            inbound = srcOwner.isSameSecurityLevel(dstOwner);
        }
        else {
            inbound = false;
        }

        this.inOrEx = inOrEx;

        this.applyTo = applyTo;
        this.aaaGP=aaaGP;
    }

    /**
     * The cast to AaaServerGroup selects the first constructor; rules built this way carry no
     * server group of their own.
     */
    public AAARule(Object src, Object dst, int inOrEx, ManagedItem srcService, ManagedItem applyTo) {
        this(src,dst,inOrEx,applyTo,(AaaServerGroup)null);
        this.srcService = srcService;
    }

    /**
     * Builds a child rule from endpoint vectors and registers it with generalRule through
     * appendRule. inOrEx, inbound and aaaGP are not set here, so they keep their defaults
     * (INCLUDE, false, null).
     */
    public AAARule(AAARule generalRule, Vector src, Vector dst, ManagedItem applyTo){
		super(null, null);

		addAllSrc(src);
		addAllDst(dst);

		this.applyTo = applyTo;


        generalRule.appendRule(this);
    }

    public AAARule(AAARule generalRule, Vector src, Vector dst, ManagedItem srcService,  ManagedItem applyTo) {
        this(generalRule,src,dst,applyTo);

        this.srcService = srcService;
    }

    public boolean isInclude() {
        return inOrEx == INCLUDE;
    }

    public boolean isInbound() {
        return this.inbound;
    }

    /**
     * For a rule in an ACL, the ACL's server group takes precedence over aaaGP.
     */
    public AaaServerGroup getAAAServerGroup() {
        if (getRuleContainer() instanceof AccessControlList) {
            return ((AccessControlList)getRuleContainer()).getServerGroup();
        } else {
            return aaaGP;
        }
    }

	/**
	 * Outside an AAAHolder the container is cast to AccessControlList, and aclType 4 marks
	 * authentication; the next two methods test 8 and 16 the same way.
	 */
	public boolean isAuthentication() {
        if (getRuleContainer() instanceof AAAHolder) {
            return ((AAAHolder)getRuleContainer()).isAuthentication();
        } else {
            return ((AccessControlList)getRuleContainer()).aclType == 4;
        }
	}

	public boolean isAuthorization() {
        if (getRuleContainer() instanceof AAAHolder) {
            return ((AAAHolder)getRuleContainer()).isAuthorization();
        } else {
            return ((AccessControlList)getRuleContainer()).aclType == 8;
        }
	}

	public boolean isAccounting() {
        if (getRuleContainer() instanceof AAAHolder) {
            return ((AAAHolder)getRuleContainer()).isAccounting();
        } else {
            return ((AccessControlList)getRuleContainer()).aclType == 16;
        }
	}

    /**
     * True for an authentication rule whose applied service reports isAllowed() as false.
     */
    public boolean isImplicitAuthorization(){
        if((isAuthentication())&&(!applyTo.isAllowed() ) ) return true;
        else return false;
    }

    /**
     * propagateModified runs only when the value really changes, so setting the same value does
     * not mark the configuration as modified; setTimeRangeName follows the same rule.
     */
    public void setACEEnabled(boolean enabled) {
        if (enabled != aceEnabled) {
            aceEnabled = enabled;
            propagateModified();
        }
    }

    public boolean isACEEnabled() {
        return aceEnabled;
    }

    public String getTimeRangeName() {
        return timeRangeName;
    }

    public void setTimeRangeName(String trName) {
        if (!equalsNullSafe(timeRangeName, trName)) {
            timeRangeName = trName;
            propagateModified();
        }
    }

	/**
	 * Reports whether deleting this authentication rule would leave matching authorization rules
	 * behind. Object-based and non-authentication rules return false. A source group is flattened,
	 * so each member object is tested.
	 */
	public boolean affectAuthorizationRulesIfDeleted(){
        if (isObjectBased() || !isAuthentication()) {
            return false;
        }

        FirewallConfig fwc = this.getParentNode();
        Vector aclObjectV;
        if (isSrcGroup()) {
            aclObjectV = getSrcGroup().flatten();
        } else {
            aclObjectV = new Vector();
            aclObjectV.addElement(getSrcObj());
        }

        // With AAA configured, the source owner's ACLs of type 8 (the value isAuthorization tests)
        // are searched. Otherwise the owner's AAA config 2 is checked against each source object.
        if (fwc.isAaaConfigured()) {
            Vector aacAcls = getSrcOwner().getAaaAcls(8);
            if (aacAcls == null || aacAcls.size() == 0)  {
                return false;
            }

	        for (int i=0; i<aacAcls.size(); i++) {
    	        AccessControlList acl = (AccessControlList)aacAcls.elementAt(i);
        	    for (int j=0; j<aclObjectV.size(); j++) {
            	    if (acl.matchesAuthorization((NetworkObjectNode)aclObjectV.elementAt(j)))
                	    return true;
	            }
	        }
        } else {
            AAAHolder aacAction = ((AAAHolder)getRuleContainer()).getOwner().getAaaConfig(2);
            if (null == aacAction)
                return false;
	        for (int j=0; j<aclObjectV.size(); j++) {
				//we do assume that authent rules have only simple objects not too groups
            	if (aacAction.matchesAuthorization((NetworkObjectNode)aclObjectV.elementAt(j)))
                	return true;
	        }
        }

        return false;
	}

    /**
     * For object-based rules, a candidate matches only if it has the same form (node or group) as
     * the existing source and belongs to the interface that owns the rule's container. A node must
     * then be a subset of the source; a group must be equal to it. Any non-node candidate is cast
     * to NetworkObjectGroup.
     */
    public boolean srcIs(Object c) {
        if (isObjectBased()) {
            Interface tree;
            Object existingSrc = getSrcRuleObj();
            if (c instanceof NetworkObjectNode) {
                tree = ((NetworkObjectNode)c).getOwner();
                if (!(existingSrc instanceof NetworkObjectNode)) {
                    return false;
                }
            } else {
                tree = ((NetworkObjectGroup) c).getTree();
                if (!(existingSrc instanceof NetworkObjectGroup)) {
                    return false;
                }
            }

            //check if the candidate is child of existingSrcObj
            Interface ruleOwner;
            if (getRuleContainer() instanceof AccessControlList) {
                ruleOwner = ((AccessControlList)getRuleContainer()).getIface();
            } else {
                ruleOwner = ((AAAHolder) getRuleContainer()).getOwner();
            }
            if (ruleOwner != tree) {
                return false;
            }
            if (c instanceof NetworkObjectNode) {
                return ((NetworkObjectNode)c).isSubsetOf((NetworkObjectNode)existingSrc);
            } else {
                return ((NetworkObjectGroup)c).equals((NetworkObjectGroup)existingSrc);
            }
        } else {
            return super.srcIs(c);
        }
    }

    /**
     * Mirrors srcIs, except the candidate's tree must differ from the container's interface. In an
     * AAAHolder, its security-level relation to the owner must also agree with inbound.
     */
    public boolean dstIs(Object c) {
        if (isObjectBased()) {
            Interface tree;
            Object existingDstObj = getDstRuleObj();
            if (c instanceof NetworkObjectNode) {
                tree = ((NetworkObjectNode)c).getOwner();
                if (!(existingDstObj instanceof NetworkObjectNode)) {
                    return false;
                }
            } else {
                tree = ((NetworkObjectGroup) c).getTree();
                if (!(existingDstObj instanceof NetworkObjectGroup)) {
                    return false;
                }
            }

            //check if the candidate is child of existingDstObj
            if (getRuleContainer() instanceof AccessControlList) {
                if (((AccessControlList)getRuleContainer()).getIface()== tree ) {
                    return false;
                }
            } else {
                Interface rc = ((AAAHolder) getRuleContainer()).getOwner();
                if ( (rc == tree) || (isInbound() != (rc).isSameSecurityLevel(tree)) ){
                    return false;
                }
            }
            if (c instanceof NetworkObjectNode) {
                return ((NetworkObjectNode)c).isSubsetOf((NetworkObjectNode)existingDstObj);
            } else {
                return ((NetworkObjectGroup)c).equals((NetworkObjectGroup)existingDstObj);
            }
        } else {
            return super.dstIs(c);
        }
    }

    /**
     * The clone is taken before cleanup so the rebuilt rule can be compared with its former state.
     * The container type picks the builder, and this rule is passed in so the builder works on it.
     */
    public void reconstruct() {
        AAARule oldRule = (AAARule)clone();
		cleanup();
        FirewallConfig fwc = getParentNode();

        if (getRuleContainer() instanceof AAAHolder) {
            IpAddress ip1, ip2;
            SubnetMask mask1, mask2;
            // Same pair ordering as mkCommand: the NetworkObjectNode made from ip2 is passed
            // first. For an inbound rule that is the destination address; otherwise it is the
            // source.
            if (inbound) {
                ip1 = srcCyc;
                mask1 = srcBk;
                ip2 = dstCyc;
                mask2 = dstBk;
            } else {
                ip1 = dstCyc;
                mask1 = dstBk;
                ip2 = srcCyc;
                mask2 = srcBk;
            }
            Interface hisOwner = ((AAAHolder)getRuleContainer()).owner;
            AaaCommands.findOrCreateRule(fwc,hisOwner,((AAAHolder)getRuleContainer()).type,inOrEx,
                                            new NetworkObjectNode("",hisOwner,ip2,mask2),
                                            new NetworkObjectNode("",hisOwner,ip1,mask1),
                                            applyTo,this.aaaGP,null,false, this);
        } else {
            int ioe;
            // The ACL builder takes 1 for include and 2 for exclude, while this class uses 0 and
            // 1.
            if (inOrEx == INCLUDE)
                ioe = 1;
            else
                ioe = 2;
            AccessListCommand.buildAccessRule(fwc,(AccessControlList)getRuleContainer(),ioe,
                                                getSrcRuleObj(),
                                                getDstRuleObj(),
                                                srcService,
                                                natedApplyTo,
                                                null,false,this, false);
        }

        // remember that rebuilding changed the rule
        if (!this.equals(oldRule)) {
            ruleFlag = true;
        }
    }


	public ManagedItem getSrcService() {
		return srcService;
	}

    public ManagedItem getAppliedService(){
        return applyTo;
    }

    public void setAppliedService(ServiceSpec ss) {
        this.applyTo = ss;
    }

    public ManagedItem getNATedAppliedService() {
        return natedApplyTo;
    }

    public void setNATedAppliedService(ManagedItem mi) {
        natedApplyTo = mi;
    }

    /**
     * Records the current state as the state on the device, so the next mkCommand with onpix false
     * removes exactly what was last sent.
     */
    public void nowOnPIXSaveState() {
        super.nowOnPIXSaveState();

        saveInOrEx = inOrEx;
        this.saveInbound = this.inbound;

        this.saveApplyTo = applyTo;
        this.saveNATedApplyTo = natedApplyTo;
        this.saveSrcService = srcService;
        this.savedAAAServerGroup=this.aaaGP;
        savedTimeRangeName = timeRangeName;
        savedAceEnabled = aceEnabled;
    }

	public void mkCommand(Vector commands, boolean onpix) {
		mkCommand(commands, onpix, 0);
	}
    /**
     * onpix true builds the command from the current fields and queues it as a CommandNode. onpix
     * false builds it from the saved fields and adds it with a "no " prefix to remove the old
     * entry. The offset passes through to remark lines and the line suffix in the ACL form.
     */
    public void mkCommand(Vector commands, boolean onpix, int offset) {
        int iOE;
        boolean in;
        IpAddress sip, dip;
        SubnetMask sbk, dbk;
        String sog, dog;
        ManagedItem srcServ, appliedService;
        AaaServerGroup aaaServerGroup;
        String remark;
        String trName;
        boolean aceEnabled;

        if(onpix) {
            iOE = this.inOrEx;
            in = this.inbound;
            sip = this.srcCyc;
            sbk = this.srcBk;
            sog = this.srcGroupName;
            srcServ = this.srcService;
            dip = this.dstCyc;
            dbk = this.dstBk;
            dog = this.dstGroupName;
            // A NATed applied service, when present, is used in place of applyTo in the generated
            // command.
            appliedService = (natedApplyTo != null)? natedApplyTo : applyTo;
            aaaServerGroup=this.aaaGP;
            remark = this.remark;
            trName = timeRangeName;
            aceEnabled = this.aceEnabled;
        } else {
            iOE = this.saveInOrEx;
            in = this.saveInbound;
            sip = this.savedSrcCyc;
            sbk = this.savedSrcBk;
            sog = this.savedSrcGroup;
            srcServ = this.saveSrcService;
            dip = this.savedDstCyc;
            String dgn =this.savedDstGroup;
            dbk = this.savedDstBk;
            dog = dgn;
            appliedService = (saveNATedApplyTo != null)? saveNATedApplyTo : saveApplyTo;
            aaaServerGroup=this.savedAAAServerGroup;
            remark = savedRemark;
            trName = savedTimeRangeName;
            aceEnabled = savedAceEnabled;
        }


        StringBuffer sb = null;

        AAAHolder aaa=null;
        AccessControlList acl=null;

        if (getRuleContainer() instanceof AAAHolder) {
            aaa = ((AAAHolder)getRuleContainer());
        }
        else {
            // it's on an acl
            acl = (AccessControlList)getRuleContainer();
        }

        String command = null;

        if(null != aaa) {
            IpAddress ip1, ip2;
            SubnetMask mask1, mask2;
            // Inbound rules print the destination pair first, then the source pair; outbound rules
            // print source first. The printed order is always ip2 mask2 ip1 mask1.
            if (in) {
                ip1 = sip;
                mask1 = sbk;
                ip2 = dip;
                mask2 = dbk;
            } else {
                ip1 = dip;
                mask1 = dbk;
                ip2 = sip;
                mask2 = sbk;
            }

            StringBuffer commandBuffer = new StringBuffer(
                    "aaa " + AAAHolder.SERVICE_NAMES[aaa.getType()]).
                append(iOE == INCLUDE ? " include " : " exclude ");
            if (this.isAuthentication()) {
                // A sequence of -1 means any service. Otherwise the output is owner/sequence, with
                // the protocol number used when the owner is empty, for example "tcp/80".
                if (appliedService.getSequence() == -1) {
                    commandBuffer.append("any");
                } else {
                    String nm = appliedService.getOwner();
                    if (nm == null || nm.length() == 0)
                        nm = "" + appliedService.getProtocol();
                    commandBuffer.append(nm).append("/").append(appliedService.getSequence());
                }
            } else {
                // Non-authentication rules print protocol[/sequence][-level]; for example protocol
                // 6, sequence 20 and level 21 give "6/20-21". The level is shown only when it is
                // above the sequence.
                commandBuffer.append(appliedService.getProtocol());
                if (appliedService.getSequence() != -1) {
                    commandBuffer.append("/").append(appliedService.getSequence());
                }
                if (appliedService.getLevel() != -1 &&
                    appliedService.getLevel() > appliedService.getSequence()) {
                    commandBuffer.append("-").append(appliedService.getLevel());
                }
            }
            commandBuffer.append(" ").append(((AAAHolder)getRuleContainer()).getOwner().getName()).append(" ").append(ip2).append(" ").append(mask2).append(" ").append(ip1).append(" ").append(mask1).append(" ").append(aaaServerGroup.getServerGroup());

            command = commandBuffer.toString();
        } else {
            int fc = 0;
            String name = acl.getEffectiveName();

            // add the remark
            fc += addRemarkLines(commands, onpix, name, remark, offset, 0);

            String soludv;
            String doludv;

            // A group name, when set, wins over the address and mask.
            if(sog == null) soludv = FirewallUtils.toAddressSpec(sip ,sbk);
            else soludv = FirewallUtils.toGroupSpec(sog);

            if(dog == null) doludv = FirewallUtils.toAddressSpec(dip, dbk);
            else doludv = FirewallUtils.toGroupSpec(dog);

            sb = new StringBuffer( "access-list " );
            sb.append(name).append(onpix ? lineSuffix(offset, fc) : "");
            sb.append((iOE == INCLUDE)? " permit " : " deny ");
            sb.append(appliedService.getOwner()).append(" ");
            sb.append(soludv).append(" ");

            // The source service is written only when it is present and its protocol is not 1.
            if(srcServ != null && srcServ.getProtocol() != 1) {
                sb.append(srcServ.getDisplayName()).append(" ");
            } else {
                sb.append("");
            }

            sb.append(doludv).append(" ");

            if(appliedService != null) sb.append(appliedService.getDisplayName());

            command = sb.toString();
        }

        // The time-range and inactive suffixes apply to both the aaa and the access-list form.
        if (trName != null) {
            command += (" time-range " + trName);
        }

        if (!aceEnabled) {
            command += " inactive";
        }

        if(onpix == false) {
            // reverse the command
            FirewallUtils.addEntry(commands, "no " + command);
        } else {
            // The listener snapshots the state once the device answers with an empty response.
            commands.addElement(new CommandNode(command, OutputFilter.NEW_FILTER_NEW, new CliSentListener()));
        }
	}

    public void buildDetailedRepresentation() {

        // A cleaned rule has no detail to rebuild.
        if (isCleaned()) {
            return;
        }

        if ( getRuleContainer() instanceof AAAHolder  ) {
            AaaCommands.applyRuleUpdates(this);
        }
        else {
            AccessListCommand.processRule(this);
        }
    }

    /**
     * Returns a reason text when disabling is not possible, and null when it is.
     */
    public String okayToDisableRow() {
        if ( getRuleContainer() instanceof AAAHolder  ) {
            return "Rule Disable feature is not available for the 'aaa include/exclude' type of rules. "+
                "It is available only for 'aaa ... match access-list' rules";
        }
        else {
            return null;
        }
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        AAARule r;
        try {
            // Any non-AAARule argument fails the cast and compares unequal.
            r = (AAARule)o;
        } catch (ClassCastException e) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        if (!equalsNullSafe(timeRangeName, r.timeRangeName)) {
            return false;
        }

        if (aceEnabled != r.aceEnabled) {
            return false;
        }


        // srcService must be null on both sides or equal. applyTo is compared directly, and aaaGP
        // only when this rule has one.
        return this.inOrEx == r.inOrEx &&
               ((this.srcService == null && r.srcService == null) ||
                (this.srcService != null && r.srcService != null && this.srcService.equals(r.srcService))) &&
               this.applyTo.equals(r.applyTo) && ((this.aaaGP == null) || this.aaaGP.equals(r.aaaGP));
    }

    /**
     * Matches on the NATed applied service rather than applyTo, along with the endpoints, inOrEx
     * and source service.
     */
    public boolean hasKeys(int inOrEx, Object src, Object dst, Object srcSerObj, Object applySerObj) {
        return super.matchesPair(src,dst) && (inOrEx == this.inOrEx) &&
               FirewallUtils.equalObjects(srcSerObj,getSrcService()) &&
               FirewallUtils.equalObjects(applySerObj,getNATedAppliedService());
    }

    class CliSentListener implements CliListener {
        public void cliSent(CommandNode cd, String response) {
            if(response == null || response.equals(""))
                nowOnPIXSaveState();
		}
	}

    public String toString() {
        return ("");
    }

    /**
     * Rebinds aaaGP to the instance with the same name in the configuration's references. Any
     * other outcome of that lookup raises IllegalArgumentException. The service references are
     * then resolved against the configuration.
     */
    public void updateReferences() {
        super.updateReferences();
        FirewallConfig fc = getParentNode();

        if (aaaGP != null) {
            AaaServerGroup aaaServerGrp = fc.getReferences().getAaaServerGroups().findServer(aaaGP.getServerGroup());
            if ((aaaServerGrp != null) && (aaaServerGrp != aaaGP) && (aaaServerGrp.getServerGroup().equals(aaaGP.getServerGroup()))) {
                aaaGP = aaaServerGrp;
            } else {
                throw new IllegalArgumentException();
            }
        }


       	srcService = resolveObjRule (fc, srcService);
        applyTo = resolveObjRule (fc, applyTo);
        natedApplyTo = resolveObjRule (fc, natedApplyTo);
    }

    /**
     * Search type 12 matches by time-range name. Type 19 matches network object groups in the
     * source and destination, falling back to the rule objects when the plain objects are null.
     * One usage entry is added per match.
     */
    public void findObjectUsage(int searchType, String name, Vector usageVec) {

        switch (searchType) {

            case 12 :

                if (name.equals(timeRangeName)) {
                    ObjectUsage ou = new ObjectUsage();
                    ou.setUsage(this, "AAA Rule #" + (getRuleContainer().indexOfRule(this) + 1));
                    usageVec.add(ou);
                }
            break;

            case 19 :
                Object obj = getSrcObj();
                if (obj == null) {
                    obj = getSrcRuleObj();
                }
                if ((obj != null) && (obj instanceof NetworkObjectGroup) && (name.equals(((NetworkObjectGroup) obj).getObjectName2()))) {
                    ObjectUsage ou = new ObjectUsage();
                    ou.setUsage(this, "source network in " + describeLocation());
                    usageVec.add(ou);
                }

                obj = getDstObj();
                if (obj == null) {
                    obj = getDstRuleObj();
                }
                if ((obj != null) && (obj instanceof NetworkObjectGroup) && (name.equals(((NetworkObjectGroup) obj).getObjectName2()))) {
                    ObjectUsage ou = new ObjectUsage();
                    ou.setUsage(this, "destination network in " + describeLocation());
                    usageVec.add(ou);
                }
        }
    }

    /**
     * Builds a one-based location text. For example, the third rule of an ACL named outside reads
     * "rule #3 of the ACL outside (ACL is used in ...)."; an ACL whose purpose is "other purpose"
     * is labelled "Unused ACL".
     */
    private String describeLocation() {
        String loc;
        if (!(getRuleContainer() instanceof AccessControlList)) {
            loc = "AAA Rule #" + (getRuleContainer().indexOfRule(this) + 1);
        } else {
            AccessControlList acl = (AccessControlList) getRuleContainer();
            String aclName = acl.getName();
            String purpose = acl.describePurpose(acl.getKind());
            if (purpose.equals("other purpose")) {
                purpose = "Unused ACL";
            } else {
                purpose = "ACL is used in " + purpose;
            }
            loc = "rule #" + (getRuleContainer().indexOfRule(this) + 1) +
                    " of the ACL " +
                    aclName + " (" + purpose + ").";
        }
        return loc;
    }

}
