/*
 * Keeps the ordered rule list of one ACL, the interface, AAA server group or crypto map entry it
 * is bound to, and the state needed to turn the list into device CLI commands. Rules enter through
 * addRule, insertRuleAt and the AclEntryList wrappers, which set the rule's parent, fire insertion
 * events and keep the rulesByHash index in step; removeRule records rules already on the device so
 * a later update can delete them by saved line. appendCommands picks a full dump, the
 * line-numbered incremental update or the inherited RuleHolder builder, and may then reorder
 * leading "no" commands. markDeployed, markUndeployed, finishRename and markRemoving set the
 * deployment fields that buildCommand, needsRewrite and getSwapName read. The static
 * createOrUpdateRule either edits an existing rule in place or builds a rule of the class the ACL
 * type needs and places it relative to an anchor.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.acl.AclEntry;
import com.cisco.pdm.pdmdata.acl.AclEntryList;
import com.cisco.pdm.pdmdata.acl.AclManager;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.vpn.CryptoMap;
import com.cisco.pdm.pdmdata.vpn.CryptoMapEntry;
import com.cisco.pdm.cli.CliContext;
import com.cisco.dmcommon.data.ObjectUsageFinder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
  * Represents an access control list.  This class holds a reference
  * to the interface, AAA server group or crypto map entry the list
  * is applied to, depending on its type.
  */

public class AccessControlList extends RuleHolder implements AclEntryList, ObjectUsageFinder {

    /**
     * Current name, used in generated commands; getEffectiveName returns pendingName instead while
     * one is set.
     */
    public String name;
    /**
     * Holds one of the TYPE_ constants; getKind returns the same value, and it selects which
     * binding command buildCommand and pushConfig write.
     */
    public int aclType;


    // If the ACL has per-user override enabled.
    private boolean perUserOverride   = false;
    /**
     * Value of perUserOverride at the last commit or deploy; buildCommand emits an access-group
     * line whenever the two differ, even with no rules.
     */
    private boolean committedPerUserOverride = false;


  // Possible ACL usages

    public static final int TYPE_NONE = 0;
    /**
     * The type codes are distinct powers of two, so describePurpose can test them as bits of a
     * flag word; TYPE_NONE (0) matches no bit.
     */
    public static final int TYPE_ACCESS_IN = 1;
    public static final int TYPE_CRYPTO_MAP = 2;
    public static final int TYPE_AUTHENTICATION = 4;
    public static final int TYPE_AUTHORIZATION = 8;
    public static final int TYPE_ACCOUNTING = 16;
    public static final int TYPE_NAT0_OUTBOUND = 32;
    public static final int TYPE_NAT0_INBOUND = 64;
    public static final int TYPE_MULTICAST_ACL = 256;
    public static final int TYPE_ACCESS_OUT = 512;
    public static final int TYPE_ETHER = 1024; // ethertype rules
    public static final int TYPE_PNAT_OUTBOUND = 4096;
    public static final int TYPE_PNAT_INBOUND = 8192;
    public static final int TYPE_MPC_IN = 16384;
    public static final int TYPE_PIM_ACL = 32768;

    /**
     * Lookup table for getTypeName, which scans until the entry whose code is -1, so that sentinel
     * must stay last; TYPE_CRYPTO_MAP has no entry, so getTypeName returns null for it.
     */
    public static final ErrorCodeEntry[] ACL_TYPES = {
    new ErrorCodeEntry(TYPE_ACCESS_IN, "_access_in"),
    new ErrorCodeEntry(TYPE_AUTHENTICATION, "_authentication_"),
    new ErrorCodeEntry(TYPE_AUTHORIZATION, "_authorization_"),
    new ErrorCodeEntry(TYPE_ACCOUNTING, "_accounting_"),
    new ErrorCodeEntry(TYPE_NAT0_OUTBOUND, "_nat0_outbound"),
    new ErrorCodeEntry(TYPE_NAT0_INBOUND, "_nat0_inbound"),
    new ErrorCodeEntry(TYPE_MULTICAST_ACL, "_multicastACL"),
    new ErrorCodeEntry(TYPE_PIM_ACL, "_pimACL"),
    new ErrorCodeEntry(TYPE_ACCESS_OUT, "_access_out"),
    new ErrorCodeEntry(TYPE_ETHER, "_ether_"),
    new ErrorCodeEntry(TYPE_PNAT_OUTBOUND, "_pnat_outbound"),
    new ErrorCodeEntry(TYPE_PNAT_INBOUND, "_pnat_inbound"),
    new ErrorCodeEntry(TYPE_MPC_IN, "_mpc_in"),
    new ErrorCodeEntry(-1, null)
    };

    public boolean         enabled = false;

    /** Interface to which this ACL is applied. */

    public Interface  iface;
    /**
     * Only stored and returned by its accessors; equals and the command builders use iface alone.
     */
    private Interface secondaryIface;

    /** AAA Server to which this ACL is applied.  This is set for AAA ACLs
        (aclType == TYPE_AUTHENTICATION or TYPE_AUTHORIZATION or TYPE_ACCOUNTING). */

    private AaaServerGroup serverGroup;

    /** Crypto map entry to which this ACL is applied.  This is set for crypto map
        ACLs (aclType == TYPE_CRYPTO_MAP). */

    private CryptoMapEntry cryptoMap;

    /**
     * clone gives the copy its own Vector, though Vector.clone shares the element objects.
     */
    public Vector backupRules = new Vector();
    private boolean    changed;

    /**
     * Gates getSwapName, the "no" reordering in appendCommands and needsRewrite; markUndeployed
     * clears it without touching deployedName.
     */
    boolean            deployed; /* true once markDeployed() has been called */
    /**
     * Captured by markDeployed and left in place by markUndeployed.
     */
    private String     deployedName; /* name at time of deployment */

    /**
     * Written as the header remark by appendHeader after all rule commands.
     */
    public String       scope; /* remark written in the ACL header */

    /**
     * A value of 1 means "in" in buildCommand and describePurpose; any other value means "out".
     */
    private int        direction; /* used by TYPE_ETHER, because it is direction specific */

    /**
     * Starts empty, so isRenamed is true until finishRename or setSavedName runs; buildCommand
     * uses it instead of name for the "no" form of a removal.
     */
    private String     savedName = ""; /* name used by last PIX transaction */
    /**
     * Set by markRemoving and consumed by the next buildCommand call.
     */
    private boolean    removing = false;

    /**
     * Only AccessControlRules are indexed; two rules with the same hash share one key, the later
     * put wins, and removing either drops the key.
     */
    public  Hashtable rulesByHash; //map md5hashkey to acl rules one to one

   /** When updating, this holds the effective name until it is finalized. */

    private String     pendingName;

    /**
     * getSwapName appends or strips this suffix, so successive swaps alternate between two names.
     */
    private static final String SWAP_SUFFIX = "_PDM_SWAP";

    /**
     * The rule Vector and removedRules come from RuleHolder; the hash index starts empty and is
     * filled by addRule and insertRuleAt.
     */
    public AccessControlList(FirewallConfig configData, String name, int type) {
        super(configData);
        this.name = name;
        aclType = type;
        iface = null;
        rulesByHash = new Hashtable();
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        name = newName;
    }

    public int getAclType() {
        return aclType;
    }

    public void setAclType(int newType) {
        aclType = newType;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int newDirection) {
        direction = newDirection;
    }

    public boolean isPerUserOverride() {
        return perUserOverride;
    }

    /**
     * Changes only the working value; markDeployed or commitPerUserOverride copies it to the
     * committed field that buildCommand compares against.
     */
    public void setPerUserOverride(boolean override) {
        perUserOverride = override;
        if (override) perUserOverride = override;
    }

    // copies the current per-user override setting to the committed one
    // and returns it.
    public boolean commitPerUserOverride() {
        committedPerUserOverride = perUserOverride;
        return (committedPerUserOverride);
    }


    /** Returns the pending name if one is set, otherwise the name. */

    String getEffectiveName() {
        // pushIncrementalConfig uses this for remark lines, so remarks follow the swap name once
        // pushConfig has set pendingName.
        if (pendingName == null) {
            return getName();
        }

        return pendingName;
    }

    void setPendingName(String newName) {
        pendingName = newName;
    }

    /**
     * Same value as getAclType; createOrUpdateRule reads it to choose the rule class.
     */
    public int getKind() {
        return aclType;
    }

    public void setChanged(boolean flag) {
        changed = flag;
    }

    public boolean isChanged() {
        return changed;
    }

    public Interface getIface() {
        return iface;
    }

    public void setSecondaryIface(Interface iface) {
        secondaryIface = iface;
    }

    public Interface getSecondaryIface() {
        return secondaryIface;
    }

    /**
     * Each rule's restoreFromPIX runs after the flag clears; deployedName keeps its old value.
     */
    public void markUndeployed() {
        deployed = false;

        int size = rules.size();
        for (int i = 0; i < size; i++) {
            Rule r = (Rule)rules.elementAt(i);
            r.restoreFromPIX();
        }
    }

    /**
     * Rebuilds the index from scratch; rules that are not AccessControlRules are skipped.
     */
    public void rebuildHashIndex()
    {
        rulesByHash.clear();

        int size = rules.size();
        for (int i = 0; i < size; i++) {
           if (rules.elementAt(i) instanceof AccessControlRule)
           {
              AccessControlRule r = (AccessControlRule)rules.elementAt(i);
              String hash = r.getMd5Hash();
              rulesByHash.put(hash, r);
           }
        }
    }

    /**
     * Order matters: undeploy first, then make savedName the current name so isRenamed becomes
     * false, then re-index every AccessControlRule.
     */
    public void finishRename() {
        markUndeployed();
        savedName = name;
        rebuildHashIndex();
    }

    /**
     * The next buildCommand call then emits the "no" form of the binding under the saved name,
     * once.
     */
    public void markRemoving() {
        markUndeployed();
        setRemoving(true);
    }

    public void setRemoving(boolean flag) {
        removing = flag;
    }

    public boolean isRemoving() {
        return removing;
    }

    public boolean isRenamed() {
        // After finishRename assigns name to savedName, both fields hold the same object and this
        // returns false.
        return !(savedName == getName());
    }

    public String getSavedName() {
        return savedName;
    }

    public void setSavedName(String name) {
        savedName = name;
    }


    /**
     * Setting the same interface again is a no-op and fires no events.
     */
    public void setIface(Interface newIface) {
        if (newIface == iface) {
            return;
        }

        iface = newIface;
        // Only for an access-in ACL with a non-null interface: a removal event is fired for each
        // rule of that interface's ARP config holder, and each must cast to AccessControlRule.
        if ((newIface != null) && (aclType == TYPE_ACCESS_IN)) {

            // Fire a removal event for every rule of the interface's ARP config.

            for (int i = 0; i < iface.getArpConfigHolder().getRuleCount(); i++) {
                AccessControlRule rule = (AccessControlRule)iface.getArpConfigHolder().getRule(i);
                fireRuleRemoved(iface.getArpConfigHolder(), rule);
            }
        }
    }

    public AaaServerGroup getServerGroup() {
        return serverGroup;
    }

    public void setServerGroup(AaaServerGroup newServerGroup) {
        serverGroup = newServerGroup;
    }

    /**
     * Only authorization ACLs can match, through srcGroupMatches; matchesAuthentication below
     * tests srcMatches instead.
     */
    public boolean matchesAuthorization(NetworkObjectNode group) {
        if (aclType != TYPE_AUTHORIZATION) {
            return false;
        }

        for (int i = 0; i < rules.size(); i++) {
            if (((Rule)rules.elementAt(i)).srcGroupMatches(group)) {
                return true;
            }
        }

        return false;
    }

    public boolean matchesAuthentication(NetworkObjectNode group) {
        if (aclType != TYPE_AUTHENTICATION) {
            return false;
        }

        for (int i = 0; i < rules.size(); i++) {
            if (((Rule)rules.elementAt(i)).srcMatches(group)) {
                return true;
            }
        }

        return false;
    }

    public CryptoMapEntry getCryptoMap() {
        return cryptoMap;
    }

    public void setCryptoMap(CryptoMapEntry newCryptoMap) {
        cryptoMap = newCryptoMap;
    }

    /**
     * Unlike clear(), this fires no events, records no removals and leaves rulesByHash as it was.
     */
    public void clearRules() {
        rules.removeAllElements();
    }

    /**
     * The previous last rule is read before appending because it seeds the new line number and the
     * insertion event.
     */
    public void addRule(Rule r) {
        Rule prevRule = null;
        if (rules.size() > 0) {
            prevRule = (Rule)rules.lastElement();
        }

        rules.addElement(r);
        r.setParent2(this);
        int lineNumber = 0;
        if (getParentNode().supportsFeatureId(24)) {
            lineNumber = ((prevRule == null) ? 1 : prevRule.getLineNumber() + prevRule.getRemarkLineCount());
            r.setLineNumber(lineNumber);
        }
        // The next rule is passed as null because the rule went to the end.
        fireRuleInserted(this, r, prevRule, null);

        if (r instanceof AccessControlRule)
        {
           String hash = ((AccessControlRule)r).getMd5Hash();
           rulesByHash.put(hash, r);
        }
    }

    /** Insert a rule at the given index, appending it when the index is past the end. */

    public void insertRuleAt(Rule rule, int index) {
        // An index at or past the end delegates to addRule, which also sets the line number; a
        // middle insert sets no line number here, and a negative index makes Vector.elementAt
        // throw ArrayIndexOutOfBoundsException.
        Rule prevRule = null;
        if (index >= rules.size()) {
            addRule(rule);
            return;
        }

        Rule nextRule = (Rule)rules.elementAt(index);
        if (index > 0) {
            prevRule = (Rule)rules.elementAt(index - 1);
        }

        // The rule now at index is the former occupant, which the event reports as the next rule.
        rules.insertElementAt(rule, index);
        rule.setParent2(this);
        fireRuleInserted(this, rule, prevRule, nextRule);

        if (rule instanceof AccessControlRule)
        {
           String hash = ((AccessControlRule)rule).getMd5Hash();
           rulesByHash.put(hash, rule);
        }
    }

    /**
     * Inserts r just before r2 without removing r2; r2 is found by identity, and if it is absent r
     * is appended.
     */
    public void replaceRule(Rule r, Rule r2) {
        int pos = FirewallUtils.indexOfIdentity(rules, r2);
        if (pos == -1) {
            addRule(r);
            return;
        }

        insertRuleAt(r, pos);
    }

    /**
     * Inserts r just after r2 (found by identity), or appends r when r2 is absent.
     */
    public void swapRules(Rule r, Rule r2) {
        int pos = FirewallUtils.indexOfIdentity(rules, r2);
        if (pos >= 0) {
            insertRuleAt(r, pos + 1);
        } else {
            addRule(r);
        }
    }

    public void prependRule(Rule r) {
        insertRuleAt (r, 0);
    }

    /**
     * createOrUpdateRule passes the edited rule as newRule and a clone taken before the edits as
     * oldRule, so the pre-edit hash is dropped and the new one indexed; if either is not an
     * AccessControlRule nothing changes.
     */
    public void onRuleReplaced(Rule newRule, Rule oldRule)
    {
        if( (newRule instanceof AccessControlRule) && (oldRule instanceof AccessControlRule))
        {
           String hashOld = ((AccessControlRule)oldRule).getMd5Hash();
           String hashNew = ((AccessControlRule)newRule).getMd5Hash();

           rulesByHash.remove(hashOld);
           rulesByHash.put(hashNew, newRule);
           CliContext.logDebugLine("remove hashkey: " + hashOld);
           CliContext.logDebugLine("add    hashkey: " + hashNew);
        }
    }

    /** Returns the index of the first access or AAA rule whose keys match,
      * or -1 if there is none or a rule of another kind is found first.
      */
    public int findRuleIndex(int bidFlags, Object srcRuleObj, Object dstRuleObj,
                             Object srcServ, Object dstServ) {
        int count = getRuleCount();
        for (int i = 0; i < count; i++) {
            Rule rule = getRule(i);
            if (rule instanceof AccessControlRule) {
                if (((AccessControlRule)rule).hasKeys(bidFlags,
                        srcRuleObj, dstRuleObj, srcServ, dstServ)) {
                    return i;
                }
            } else if (rule instanceof AAARule) {
                if (((AAARule)rule).hasKeys(bidFlags,
                        srcRuleObj, dstRuleObj, srcServ, dstServ)) {
                    return i;
                }
            } else {
                // Any other kind of rule ends the scan, so matches after it are never found.
                break;
            }
        }
        return -1;
    }

    /** Returns the index of the first ethertype rule whose keys match,
      * or -1 if there is none.
      */
    public int findEthertypeRuleIndex(int bidFlags, Object srcObj, int etherServ) {
        // Unlike findRuleIndex, rules of other kinds are skipped rather than ending the scan.
        int count = getRuleCount();
        for (int i = 0; i < count; i++) {
            Rule rule = getRule(i);
            if (rule instanceof EthertypeRule) {
                if (((EthertypeRule)rule).hasKeys(bidFlags, srcObj, etherServ)) {
                    return i;
                }
            }
        }
        return -1;
    }



    /** Two access lists are considered identical if they have the same name, interface,
      * type and server group.
      */

    public boolean equals(Object o) {
        AccessControlList other;

        // An object of any other class fails the cast and compares unequal.
        try {
            other = (AccessControlList)o;
        } catch (ClassCastException e) {
            return false;
        }

        // The server group is compared only when this ACL has one, so an ACL with none ignores the
        // other's group.
        return (name.equals(other.getName()) &&
                equalsNullSafe(iface, other.getIface()) &&
                (aclType == other.aclType) &&
                ((serverGroup == null) ||
                 serverGroup.equals(other.getServerGroup())));
    }

    public AccessControlRule findMatchingRule(IpAddress      src,
            SubnetMask srcMask, IpAddress dst, SubnetMask dstMask,
            int                   proto, int srcPort, int dstPort) {
        // Returns the first rule whose matchPacket accepts the packet; if a rule that is not an
        // AccessControlRule comes first, the cast fails, the scan ends and null is returned.
        try {
            for (int i = 0; i < getRuleCount(); i++) {
                AccessControlRule rule = (AccessControlRule)getRule(i);
                if (rule.matchPacket(src, srcMask, dst, dstMask, proto, srcPort, dstPort)) {
                    return rule;
                }
            }


        } catch (ClassCastException e) {
        }

        return null;
    }

    /**
     * Moves the leading run of "no" commands appended since offset; callers guarantee at least one
     * rule, because getRule(0) is read first.
     */
    private void reorderNoRules(Vector cmds, int offset) {
        // nothing to reorder when the first rule is already on the PIX and unchanged

        if (getRule(0).isOnPIX() && !getRule(0).needUpdate()) {
            return;
        }

        // j starts just before offset and stops on the last "no" command of the leading run, or
        // stays at offset-1 when there is none.
        int j = offset - 1;
        int maxJ = cmds.size() - 1;
        CommandNode cmd = null;

        // find the last leading "no" command
        for (; j < maxJ && ((CommandNode)cmds.elementAt(j+1)).getName().startsWith("no ");
             j++);

        // Acts only when at least one leading "no" exists and a command follows it.
        if ((j >= offset) && ((j+1) <= maxJ)) {
            // substring(3) strips the "no " prefix, leaving the command that the last removal
            // negates.
            String old = ((CommandNode)cmds.elementAt(j)).getName().substring(3);
            cmd = (CommandNode)cmds.elementAt(j+1);

            // no match, swap the last "no" command and the following command
            if (!old.equals(cmd.getName())) {
                // Example: ["no A", "C"] becomes ["C", "no A"].
                cmds.setElementAt(cmds.elementAt(j), j + 1);
                cmds.setElementAt(cmd, j);
            } else if (j == offset) {
                cmds.removeElementAt(j + 1);  // the removal and re-addition cancel out
                cmds.removeElementAt(j);
            } else {
                // Example with offset 0: ["no A", "no B", "B"] becomes ["no B", "B", "no A"], so
                // the matching removal and re-add stay together and the earlier removal moves
                // after them.
                cmds.setElementAt(cmds.elementAt(j - 1), j + 1);
                cmds.setElementAt(cmds.elementAt(j), j - 1);
                cmds.setElementAt(cmd, j);
            }
        }

    }

    /** Appends the commands for this ACL and returns how many were added.
      */
    public int generateCommands(Vector cmds, boolean bFull) {
        // The size is taken before appending, so commit markers and the returned count cover only
        // this ACL's new commands.
        int count = cmds.size();

        appendCommands(cmds, bFull);

        if (getParentNode().supportsManualCommit())
            FirewallConfig.addCommitMarkers (cmds, count);

        return (cmds.size() - count);
    }

    /** Appends the update commands for this ACL.
    */
    public int buildCommands(Vector cmds) {
        // Always takes the update path of appendCommands.
        return appendCommands(cmds, false); /* update */
    }

    /**
    * Adds the header remark lines for the ACL.
    *
    */
    private void appendHeader(Vector cmds) {

        Rule.addRemarkLines(cmds, true, name, scope, -1, -1);

    }

    /**
    * Builds either the full set of commands or only the update commands.
    */
    public int appendCommands(Vector cmds, boolean bFull) {

        int count = cmds.size();
        int retval = 0;

        // Full mode writes the add form of every rule, then the header remark; it emits no binding
        // commands and does no reordering.
        if (bFull) {

            for (int i = 0; i < getRuleCount(); i++)
                getRule(i).mkCommand(cmds, true);

            appendHeader(cmds);
            return (cmds.size() - count);
        }

        // getPlatformKind returns TYPE_EXTENDED only for TYPE_ETHER, so ethertype ACLs always use
        // the inherited RuleHolder builder.
        if ((getParentNode().supportsFeatureId(24)) &&
                (getPlatformKind() != AclManager.TYPE_EXTENDED)) {
            retval = pushIncrementalConfig(cmds);
        } else {
            retval = super.buildCommands(cmds);
        }

        // Reordering runs only when something was emitted for a deployed, non-empty crypto map,
        // multicast, PIM or MPC ACL; the count is recomputed because a reorder can delete two
        // commands.
        if ((retval > 0) && isDeployed() && (getRuleCount() > 0) ) {
           if ((aclType == AccessControlList.TYPE_CRYPTO_MAP) ||
               (aclType == AccessControlList.TYPE_MULTICAST_ACL) ||
               (aclType == AccessControlList.TYPE_PIM_ACL) ||
               (aclType == AccessControlList.TYPE_MPC_IN)) {
              reorderNoRules(cmds, count);
              retval = cmds.size() - count;
           }
        }

        return retval;
    }

    public String buildAaaMatchCommand (String aclName, String prefix)
    {
        // Any type other than authentication or authorization yields "accounting"; both iface and
        // serverGroup must be set.
        String accDirection = (aclType == TYPE_AUTHENTICATION) ? "authentication" :
        ((aclType == TYPE_AUTHORIZATION) ? "authorization" : "accounting");


        String cmd = prefix + "aaa " + accDirection + " match " + aclName +" "+
        getIface().getNameIf() + " " + getServerGroup().getServerGroup();

        return cmd;

    }


    /**
     * Emits at most one binding command for this ACL; for example, removing an access-in ACL saved
     * as "acl1" on interface "inside" gives "no access-group acl1 in interface inside".
     */
    public void buildCommand(Vector v, int manual) {
        String cmd = null;
        boolean bRemove = isRemoving();
        String newName = this.name;    // all commands in here use it
        String noStr = "";

        if (bRemove) {
            noStr = "no ";
            newName = getSavedName();
            // One-shot: a second call without markRemoving builds the normal form again.
            setRemoving(false);         // use it only once
        }

        // A non-zero manual flag with rules, a pending removal or a per-user-override change is
        // needed; otherwise cmd stays null and nothing is added.
        if ( ((getRuleCount() > 0) && (manual != 0)) || bRemove || perUserOverride != committedPerUserOverride) {
            switch (aclType) {
            // The per-user-override suffix is also added to the removal form while the flag is
            // set.
            case TYPE_ACCESS_IN:  // perUserOverride
                cmd = noStr + "access-group " + newName + " in interface " +
                getIface().getNameIf() + (perUserOverride ? " per-user-override" : "");
                break;

            // Crypto map ACLs get no line here; pushConfig is where the "match address" line is
            // written.
            case TYPE_CRYPTO_MAP:
                cmd = null;
                break;

            case TYPE_AUTHENTICATION:
            case TYPE_AUTHORIZATION:
            case TYPE_ACCOUNTING:
                cmd = buildAaaMatchCommand(newName, noStr);
                break;

            case TYPE_NAT0_OUTBOUND:
                // For interface "inside" and name "n0" this gives "nat (inside) 0 access-list n0";
                // the inbound case adds " outside".
                cmd = noStr + "nat (" + getIface().getNameIf() + ") 0 access-list " + newName;
                break;

            case TYPE_NAT0_INBOUND:
                cmd = noStr + "nat (" + getIface().getNameIf() + ") 0 access-list " +
                newName + " outside";
                break;

            case TYPE_ACCESS_OUT:
                cmd = noStr + "access-group " + newName + " out interface " +
                getIface().getNameIf();
                break;

            case TYPE_ETHER:
                {
                    // A direction of 1 gives "in"; any other value gives "out".
                    String direction = ((getDirection() == 1) ? "in" : "out");
                    cmd = noStr + "access-group " + newName + " " + direction
                    + " interface " + getIface().getNameIf();
                }
                break;

            default:
                break;
            }
        }

        if (cmd != null) {
            // Only the positive aaa form starts with "aaa"; a "no aaa" removal starts with "no"
            // and gets the other filter.
            if (cmd.startsWith("aaa")) {
                v.addElement(new CommandNode(cmd, new ErrorMessageFilter(),
                                             null));
            } else {
                v.addElement(new CommandNode(cmd, OutputFilter.NEW_FILTER_NEW,
                                             null));
            }
        }
    }

    // quick check to see if we really need to reorder all rules
    // only for regular access list.
    boolean needsRewrite()
    {
        // Undeployed ACLs and multicast or PIM ACLs never need a rewrite.
        if (!isDeployed()) {
            return false;
        }

        if ((aclType == TYPE_MULTICAST_ACL) || (aclType == TYPE_PIM_ACL)) {
            return false;
        }

        int i;

        // skip the leading rules that need no update
        for(i=0; i<rules.size(); i++) {
            // Finds the first rule flagged for update; rules before it are left as they are.
            if (((Rule)rules.elementAt(i)).needUpdate()) {
                break;
            }
        }

        // any rule from here on that is on the PIX requires a rewrite
        for(; i<rules.size(); i++ ) {
            // Example: rules [A unchanged, B needs update, C on the device] return true at C; if
            // no rule from the first flagged one onward is on the device, the check moves on to
            // removals.
            if (((Rule)rules.elementAt(i)).isOnPIX()) {
                return true;
            }
        }

        // a removed rule with a remark requires a rewrite
        for(i=0; i<removedRules.size(); i++) {
            Rule rule = (Rule)removedRules.elementAt(i);
            if ((rule.getRemark() != null) && (! rule.getRemark().equals(""))) {
                return true;
            }
        }


        // Any recorded removal also forces a rewrite.
        return (removedRules.size() > 0);
    }

    /**
     * Undeployed returns name unchanged; deployed "acl1" gives "acl1_PDM_SWAP", and
     * "acl1_PDM_SWAP" gives "acl1".
     */
    String getSwapName() {
        if (!isDeployed()) {
            return name;
        }

        if (name.endsWith(SWAP_SUFFIX)) {
            return name.substring(0, name.length() - SWAP_SUFFIX.length());
        }

        return name + SWAP_SUFFIX;
    }

    /** Appends the commands that rebuild the ACL under its swap name
      * and apply it again.
      */

    private int pushConfig(Vector cmds) {
        int count = cmds.size();

        // pendingName is left set after return, so getEffectiveName keeps answering the swap name.
        pendingName = getSwapName();

        for (int i = 0; i < rules.size(); i++) {
            ((Rule)rules.elementAt(i)).mkCommand(cmds, true);
        }

        appendHeader(cmds);

        // Each binding line names pendingName and is written only when rules exist; AAA types
        // instead always write a "no aaa ... match" line.
        switch (aclType) {
        case TYPE_ACCESS_IN:
            if (getRuleCount() > 0) {
                FirewallUtils.addEntry(cmds, "access-group " + pendingName + " in interface " +
                                       getIface().getNameIf());
            }
            break;

        case TYPE_CRYPTO_MAP:
            if (getRuleCount() > 0) {
                // For a dynamic entry of map "M" at priority 10 this gives "crypto dynamic-map M
                // 10 match address acl1_PDM_SWAP".
                FirewallUtils.addEntry(cmds, "crypto " + (cryptoMap.isDynamic() ? "dynamic-map" : "map") +
                                       " " + cryptoMap.getMap().getMapName() +
                                       " " + cryptoMap.getPriority() +
                                       " match address " + pendingName);
            }
            break;

        case TYPE_AUTHENTICATION:
        case TYPE_AUTHORIZATION:
        case TYPE_ACCOUNTING:
            {
                String accDirection = (aclType == TYPE_AUTHENTICATION) ? "authentication" :
                ((aclType == TYPE_AUTHORIZATION) ? "authorization" : "accounting");

                // With no rules the "no" line uses the current name; otherwise it uses the swap
                // name.
                if (getRuleCount() == 0) {
                    FirewallUtils.addEntry(cmds, "no aaa " + accDirection + " match " + name + " " +
                                           getIface().getNameIf() + " " + getServerGroup().getServerGroup());
                } else {
                    FirewallUtils.addEntry(cmds, "no aaa " + accDirection + " match " + pendingName + " " +
                                           getIface().getNameIf() + " " + getServerGroup().getServerGroup());
                }
            }
            break;

        case TYPE_NAT0_OUTBOUND:
            if (getRuleCount() > 0) {
                FirewallUtils.addEntry(cmds, "nat (" + getIface().getNameIf() + ") 0 access-list " + pendingName);
            }
            break;

        case TYPE_NAT0_INBOUND:
            if (getRuleCount() > 0) {
                FirewallUtils.addEntry(cmds, "nat (" + getIface().getNameIf() + ") 0 access-list " +
                                       pendingName + " outside");
            }
            break;

        case TYPE_ACCESS_OUT:
            if (getRuleCount() > 0) {
                FirewallUtils.addEntry(cmds, "access-group " + pendingName + " out interface " +
                                       getIface().getNameIf());
            }
            break;

        default:
            // Types without a case (ethertype, multicast, PIM, MPC, policy NAT, none) throw here.
            throw new IllegalArgumentException("PDM internal error: wrong ACL type when push config");
        }

        // The old list is cleared only when the swap gave a different name, which happens only for
        // a deployed ACL.
        if (!getName().equals(pendingName)) {
            FirewallUtils.addEntry(cmds, "clear access-list " + name);
        }

        return cmds.size() - count;
    }




   /**
    * Appends incremental commands: removals by their saved line,
    * then changed rules by their new line number.
    */

    private int pushIncrementalConfig(Vector cmds) {
        int count = cmds.size();
        int index;

        // handle removal of rules, using their saved line.

        for (int i = 0; i < removedRules.size(); i++) {
            Rule r = (Rule)removedRules.elementAt(i);
            markAddressInUse(r, false);
            r.mkCommand(cmds, false, r.getSavedLine());
        }

        // Line numbers restart at 1 and are reassigned to every rule in list order, whether or not
        // it changed.
        index = 1;
        for (int i = 0; i < rules.size(); i++) {
            Rule rule = (Rule)rules.elementAt(i);
            rule.setLineNumber(index);
            if (rule.needUpdate()) {
                // remove the old version first
                if (rule.isOnPIX()) {
                    // If only the enable flag or time range changed, only the old remark lines are
                    // removed; otherwise the rule's addresses are marked in use and either its old
                    // remark lines or the old rule line are removed.
                    if (!rule.onlyEnableOrTimeRangeChanged()) {
                        markAddressInUse(rule, true);
                        if (rule.isOnlyRemarkChanged()) {
                            Rule.addRemarkLines(cmds, false, getEffectiveName(), rule.savedRemark, index, 0);
                        } else {
                            rule.mkCommand(cmds, false, index);
                        }

                    } else {
                        Rule.addRemarkLines(cmds, false, getEffectiveName(), rule.savedRemark, index, 0);
                    }
                }

                // The re-add writes only new remark lines when that is all that changed; otherwise
                // it writes the rule at index, which is the only step for a rule not yet on the
                // device.
                if (rule.isOnPIX() && rule.isOnlyRemarkChanged()) {
                    Rule.addRemarkLines(cmds, true, getEffectiveName(), rule.remark, index, 0);
                } else {
                    rule.mkCommand(cmds, true, index);
                }

            }
            index += rule.getRemarkLineCount();
        }

        return (cmds.size() - count);
    }

    public boolean isDeployed() {
        return deployed;
    }

    /**
     * Records the name at deployment and commits the per-user-override value, so buildCommand sees
     * no pending override change.
     */
    public void markDeployed() {
        deployed = true;
        deployedName = name;
        committedPerUserOverride = perUserOverride;
    }

    public String getDeployedName() {
        return deployedName;
    }

    public void dump() {
        System.out.println("ACL: " + name);

        for (int i = 0; i < rules.size(); i++) {
        }
    }

    /**
     * Linear scan up to the -1 sentinel; for example 64 gives "_nat0_inbound", while an unknown
     * type or TYPE_CRYPTO_MAP gives null.
     */
    public static String getTypeName(int type) {
        int i=0;

        while ( ACL_TYPES[i].code != -1) {
            if (ACL_TYPES[i].code == type) {
                return (ACL_TYPES[i].text);
            }
            i++;
        }

        return (null);
    }

    public static Rule createOrUpdateRule(AccessControlList acl, int action,
                                          Object srcObj, Object srcRuleObj,
                                          Object dstObj, Object dstRuleObj,
                                          ManagedItem srcServ, ManagedItem natSrcServ,
                                          ManagedItem dstServ, ManagedItem natDstServ,
                                          Rule anchor, boolean atEnd, Rule oldRule,
                                          int bidFlags, boolean revert) {
        Object    revSrcObj     = srcObj;
        Object    revDstObj     = dstObj;
        Object    revSrcRuleObj = srcRuleObj;
        Object    revDstRuleObj = dstRuleObj;
        ManagedItem revSrcServ    = srcServ;
        ManagedItem revDstServ    = dstServ;
        ManagedItem revNatSrcServ = natSrcServ;
        ManagedItem revNatDstServ = natDstServ;

        // Reverting swaps every source value with its destination counterpart: objects, rule
        // objects, services and NAT services.
        if (revert) {
            revSrcObj     = dstObj;
            revSrcRuleObj = dstRuleObj;
            revDstObj     = srcObj;
            revDstRuleObj = srcRuleObj;
            revSrcServ    = dstServ;
            revNatSrcServ = natDstServ;
            revDstServ    = srcServ;
            revNatDstServ = natSrcServ;
        }

        int aclKind = acl.getKind();

        Rule newRule;

        // Edit path: the rule keeps its place and no insertion event fires; anchor and atEnd are
        // ignored, and the clone keeps the pre-edit state for onRuleReplaced.
        if (oldRule != null) {
            Rule clonedRule = (Rule)oldRule.clone();
            oldRule.setRuleState(0);
            oldRule.setSrcObj(revSrcObj);
            oldRule.setDstObj(revDstObj);


            switch (aclKind) {
            case AccessControlList.TYPE_ACCESS_IN:
            case AccessControlList.TYPE_CRYPTO_MAP:
            case AccessControlList.TYPE_ACCESS_OUT:
            case AccessControlList.TYPE_NAT0_OUTBOUND:
            case AccessControlList.TYPE_NAT0_INBOUND:
            case AccessControlList.TYPE_PNAT_OUTBOUND:
            case AccessControlList.TYPE_PNAT_INBOUND:
            case AccessControlList.TYPE_MPC_IN:
                // The old rule must be of the class the ACL type implies, or this cast throws
                // ClassCastException.
                AccessControlRule xrule = (AccessControlRule)oldRule;
                xrule.action = action;
                // A service is replaced only when equalServices reports a difference.
                if (!FirewallUtils.equalServices(xrule.getSrcService(), revSrcServ)) {
                    xrule.setSrcService(revSrcServ);
                }
                if (!FirewallUtils.equalServices(xrule.getDstService(), revDstServ)) {
                    xrule.setDstService(revDstServ);
                }
                break;
            case AccessControlList.TYPE_AUTHENTICATION:
            case AccessControlList.TYPE_AUTHORIZATION:
            case AccessControlList.TYPE_ACCOUNTING:
                AAARule aRule = (AAARule)oldRule;
                // An action of 1 gives inOrEx 0; any other action gives 1.
                aRule.inOrEx = ((action == 1) ? 0 : 1);
                if (!FirewallUtils.equalServices(aRule.applyTo, revDstServ)) {
                    aRule.applyTo = revDstServ;
                }
                if (!FirewallUtils.equalServices(aRule.srcService, revSrcServ)) {
                    aRule.srcService = revSrcServ;
                }
                break;
            case AccessControlList.TYPE_ETHER:
                EthertypeRule eRule = (EthertypeRule)oldRule;
                eRule.action = action;
                eRule.setDirection(acl.getDirection());
                break;
            // This return comes after the rule state and objects were already changed above.
            default:
                return null;
            }

            // bidFlags are ORed in, so bits already set on the rule are kept; ethertype rules skip
            // this and the rule objects.
            if (aclKind != AccessControlList.TYPE_ETHER) {
                oldRule.kind |= bidFlags;
                oldRule.setSrcRuleObj(revSrcRuleObj);
                oldRule.setDstRuleObj(revDstRuleObj);
            }
            if (oldRule instanceof AccessControlRule) {
                ((AccessControlRule)oldRule).setNATedSrcService(revNatSrcServ);
                ((AccessControlRule)oldRule).setNATedDstService(revNatDstServ);
            } else if (oldRule instanceof AAARule) {
                ((AAARule)oldRule).setNATedAppliedService(revNatDstServ);
            }

            acl.onRuleReplaced(oldRule, clonedRule);

            return (oldRule);
        }

        // Create path: the rule class follows the ACL type, and policy NAT types get a
        // PolicyNATRule here, unlike the edit path, which casts to AccessControlRule.
        switch (aclKind) {
        case AccessControlList.TYPE_ACCESS_IN:
        case AccessControlList.TYPE_ACCESS_OUT:
        case AccessControlList.TYPE_MPC_IN:
            newRule = new AccessControlRule(action, revSrcObj, revDstObj, revSrcServ, revDstServ);
            acl.setAclType(aclKind);
            break;
        case AccessControlList.TYPE_CRYPTO_MAP:
        case AccessControlList.TYPE_NAT0_OUTBOUND:
        case AccessControlList.TYPE_NAT0_INBOUND:
            newRule = new AccessControlRule(action, revSrcObj, revDstObj, revSrcServ, revDstServ);
            break;
        case AccessControlList.TYPE_AUTHENTICATION:
        case AccessControlList.TYPE_AUTHORIZATION:
        case AccessControlList.TYPE_ACCOUNTING:
            newRule = new AAARule(revSrcObj, revDstObj,
                                  (action == 1 ? 0 : 1),
                                  revSrcServ, revDstServ);
            break;
        case AccessControlList.TYPE_ETHER:
            newRule = new EthertypeRule(action, revSrcObj, acl.getDirection());
            break;
        case AccessControlList.TYPE_PNAT_OUTBOUND:
        case AccessControlList.TYPE_PNAT_INBOUND:
            newRule = new PolicyNATRule(revSrcObj, revDstObj, revSrcServ, revDstServ);
            break;
        // Multicast, PIM and none types return null before any rule is built, so the ACL is left
        // unchanged.
        default:
            return null;
        }

        if (aclKind != AccessControlList.TYPE_ETHER) {
            newRule.kind |= bidFlags;
            newRule.setSrcRuleObj(revSrcRuleObj);
            newRule.setDstRuleObj(revDstRuleObj);
            if (newRule instanceof AccessControlRule) {
                ((AccessControlRule)newRule).setNATedSrcService(revNatSrcServ);
                ((AccessControlRule)newRule).setNATedDstService(revNatDstServ);
            } else if (newRule instanceof AAARule) {
                ((AAARule)newRule).setNATedAppliedService(revNatDstServ);
            }
        }

        // if anchor is not null it is used for insertion before/after it
        if (anchor == null) {
            acl.addRule(newRule);
        } else {
            if (atEnd) {
                acl.replaceRule(newRule, anchor);
            } else {
                acl.swapRules(newRule, anchor);
            }
        }
        return (newRule);
    }


    /**
     * Inserts before the first entry with a smaller saved line, keeping descending order; equal
     * lines go after existing ones, so [9, 5, 2] plus 5 becomes [9, 5, 5, 2].
     */
    protected void recordRemoval(Rule r) {
        int pos = 0;
        while (pos < removedRules.size()) {
            Rule r2 = (Rule)removedRules.elementAt(pos);
            if (r.getSavedLine() > r2.getSavedLine()) {
                break;
            }
            pos++;
        }

        removedRules.insertElementAt(r, pos);
    }

    /**
     * The first bit set in this fixed order wins, so flags 1|32 give the incoming text; the
     * ethertype text follows this ACL's direction field, not the flags.
     */
    public String describePurpose(int flags) {
        if ((flags & AccessControlList.TYPE_ACCESS_IN) != 0) {
            return "access control for incoming traffic";
        } else if ((flags & AccessControlList.TYPE_ACCESS_OUT) != 0) {
            return "access control for outgoing traffic";
        } else if ((flags & AccessControlList.TYPE_AUTHENTICATION) != 0) {
            // SERVICE_NAMES is indexed 1 for authentication, 2 for authorization and 0 for
            // accounting.
            return AAAHolder.SERVICE_NAMES[1];
        } else if ((flags & AccessControlList.TYPE_AUTHORIZATION) != 0) {
            return AAAHolder.SERVICE_NAMES[2];
        } else if ((flags & AccessControlList.TYPE_ACCOUNTING) != 0) {
            return AAAHolder.SERVICE_NAMES[0];
        } else if ((flags & AccessControlList.TYPE_NAT0_OUTBOUND) != 0) {
            return "outbound nat 0";
        } else if ((flags & AccessControlList.TYPE_NAT0_INBOUND) != 0) {
            return "inbound nat 0";
        } else if ((flags & AccessControlList.TYPE_PNAT_OUTBOUND) != 0) {
            return "outbound Policy NAT";
        } else if ((flags & AccessControlList.TYPE_PNAT_INBOUND) != 0) {
            return "inbound Policy NAT";
        } else if ((flags & AccessControlList.TYPE_CRYPTO_MAP) != 0) {
            return "IPSec traffic selection";
        } else if ((flags & AccessControlList.TYPE_MULTICAST_ACL) != 0) {
            return "IGMP multicast";
        } else if ((flags & AccessControlList.TYPE_PIM_ACL) != 0) {
            return "PIM multicast";
        } else if ((flags & AccessControlList.TYPE_ETHER) != 0) {
            if (direction == 1)
                return "ethertype access control for incoming traffic";
            else
                return "ethertype access control for outgoing traffic";
        } else if ((flags & AccessControlList.TYPE_MPC_IN) != 0) {
            return "class-map match";
        }


        return "other purpose";
    }

    public Object clone() {
        AccessControlList obj = (AccessControlList)super.clone();
        obj.backupRules = (Vector)backupRules.clone();
        // The copy gets a fresh index built from whatever rules super.clone left it, rather than
        // sharing this one.
        obj.rulesByHash = new Hashtable();
        obj.rebuildHashIndex();
        return obj;
    }

    public void updateReferences() {
        super.updateReferences();

        FirewallConfig configData = getParentNode();

        // Interface, server group and crypto map entry are re-resolved against the parent
        // configuration.
        iface = resolveInterface(iface);

        if (serverGroup != null) {
            AaaServerGroup obj = configData.getReferences().getAuthManager().
            findServer(serverGroup.getServerGroup());

            // The lookup must return a different object with the same group name; a missing group,
            // the same instance or a name mismatch throws IllegalArgumentException.
            if (obj == null ||
                (obj == serverGroup) ||
                (!obj.getServerGroup().equals(serverGroup.getServerGroup()))) {
                throw new IllegalArgumentException();
            }
            serverGroup = obj;
        }

        if (cryptoMap != null) {
            CryptoMap map = cryptoMap.getMap();
            map = configData.getDeviceConfig().getIpsecConfig().findMap(map.getMapName(), map.isDynamic());
            // A crypto map no longer present drops the binding; otherwise the entry is looked up
            // again by its priority.
            if (map == null) {
                cryptoMap = null;
            } else {
                cryptoMap = map.findEntry(cryptoMap.getPriority());
            }
        }
    }

    public int getPlatformKind() {
        // appendCommands uses TYPE_EXTENDED to route ethertype ACLs away from the incremental
        // builder.
        if (aclType == TYPE_ETHER) {
            return com.cisco.pdm.pdmdata.acl.AclManager.TYPE_EXTENDED;
        } else {
            return com.cisco.pdm.pdmdata.acl.AclManager.TYPE_REMARK;
        }
    }

    // AclEntryList methods

    public int countAces() {
        return getRuleCount();
    }

    public int indexOfAce(AclEntry ace) {
        // Every AclEntryList method here rejects a null entry or one that is not a Rule with
        // IllegalArgumentException before delegating.
        if ((ace == null) || !(ace instanceof Rule)) {
            throw new IllegalArgumentException();
        }

        return indexOfRule((Rule) ace);
    }

    public void addAce(AclEntry ace) {
        if ((ace == null) || !(ace instanceof Rule)) {
            throw new IllegalArgumentException();
        }

        addRule((Rule) ace);
    }

    public void insertAceAfter(AclEntry ace, AclEntry anchor) {
        if ((ace == null) || !(ace instanceof Rule)) {
            throw new IllegalArgumentException();
        }

        // After maps to swapRules and before maps to replaceRule; the anchor is not checked.
        swapRules((Rule) ace, (Rule) anchor);
    }

    public void insertAceBefore(AclEntry ace, AclEntry anchor) {
        if ((ace == null) || !(ace instanceof Rule)) {
            throw new IllegalArgumentException();
        }

        replaceRule((Rule) ace, (Rule) anchor);
    }

    public void insertAceAt(AclEntry ace, int pos) {
        if ((ace == null) || !(ace instanceof Rule)) {
            throw new IllegalArgumentException();
        }

        insertRuleAt((Rule) ace, pos);
    }

    public void moveAceUp(AclEntry ace) {
        if ((ace == null) || !(ace instanceof Rule)) {
            throw new IllegalArgumentException();
        }

        moveUp(indexOfRule((Rule) ace));
    }

    public void moveAceDown(AclEntry ace) {
        if ((ace == null) || !(ace instanceof Rule)) {
            throw new IllegalArgumentException();
        }

        moveDown(indexOfRule((Rule) ace));
    }
    public void moveUp(int pos) {
        // Out-of-range positions, including 0, are ignored; only the moved rule is flagged for
        // update, and no event fires.
        if (0 < pos && pos < getRuleCount()) {
            Rule rule = getRule(pos);
            rules.removeElementAt(pos);
            rules.add(pos-1, rule);
            rule.setNeedUpdate();
        }
    }

    public void moveDown(int pos) {
        // The last position cannot move down and is ignored, as are negative positions.
        if (0 <= pos && pos < getRuleCount()-1) {
            Rule rule = getRule(pos);
            rules.removeElementAt(pos);
            rules.add(pos+1, rule);
            rule.setNeedUpdate();
        }
    }

    public AclEntry getAce(int pos) {
        return (AclEntry) getRule(pos);
    }

    public Enumeration aces() {
        return getRules().elements();
    }

    public void removeAce(AclEntry ace) {
        if ((ace == null) || !(ace instanceof Rule)) {
            throw new IllegalArgumentException();
        }

        removeRule((Rule) ace);
    }

    public void removeAt(int pos) {
        Rule ace = getRule(pos);
        if (ace != null) {
            removeRule(ace);
        }
    }

    // fire events here
    public void clear() {
        // Removing from the front one at a time means each rule fires its removal event and
        // on-device rules are recorded.
        while (getRuleCount() > 0) {
            removeRule(getRule(0));
        }
    }

    /* rules already on the PIX are recorded as removed */
    public void removeRule(Rule rule) {
        // The removal is recorded before the event fires and before the hash entry is dropped;
        // rules not on the device leave no record.
        int pos = findRuleIndex(rule);
        rules.removeElementAt(pos);
        if (rule.isOnPIX()) {
            recordRemoval(rule);
        }

        fireRuleRemoved(this, rule);

        if (rule instanceof AccessControlRule)
        {
           String hash = ((AccessControlRule)rule).getMd5Hash();
           rulesByHash.remove(hash);
        }
    }

    /** Find usage of service or network-object
      */
    public void findObjectUsage(int type, String objName, Vector found) {
        // Delegates to each rule that implements ObjectUsageFinder, skipping the others, and
        // results accumulate in found.
        for (int i=0; i<getRuleCount(); i++) {
            if (rules.elementAt(i) instanceof ObjectUsageFinder) {
                ((ObjectUsageFinder)rules.elementAt(i)).findObjectUsage(type, objName, found);
            }
        }
    }

}
