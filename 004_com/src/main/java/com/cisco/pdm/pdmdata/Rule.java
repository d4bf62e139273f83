/*
 * Models one access rule whose source and destination are each either a live object (a
 * NetworkObjectNode or NetworkObjectGroup) or, when that object is null, a stored group name or
 * address and mask pair. Rules link into a chain through parentRule and nextRule: the head has no
 * parent, and later links fall back to the head for any address or mask they lack. cleanup, clone,
 * updateReferences and equals all walk that chain, and each link keeps its own element lists.
 * nowOnPIXSaveState snapshots the comparable fields for later diffing, while subclasses supply
 * reconstruct and the two-argument mkCommand, using addRemarkLines to emit remark commands.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.vpn.CryptoMap;
import com.cisco.pdm.pdmdata.vpn.CryptoMapEntry;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * getRuleContainer casts the parent held by ValidatorBase to RuleHolder, so a rule must either
 * have no parent or sit under a RuleHolder.
 */
public abstract class Rule extends ValidatorBase {
    
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    
    
    // ********************************************************************************
    // ***** Fields
    // ********************************************************************************
    
    Object srcObj;
    /**
     * srcObj and dstObj are the live endpoints; either may be null, in which case the group name
     * or the address and mask fields below describe that endpoint, and getSrcRuleObj or
     * getDstRuleObj rebuild an object from them.
     */
    Object dstObj;
    /**
     * Each link of a chain has its own element lists; Vector keeps duplicates and insertion order,
     * and equals compares these lists position by position.
     */
    Vector srcElements = new Vector();
    Vector dstElements = new Vector();
    
    /**
     * A two-way chain kept by appendRule; a null parentRule marks the head (isTopRule), and a null
     * nextRule marks the last link.
     */
    Rule parentRule = null;
    Rule nextRule = null;
    /**
     * Plain holders set and read only through their accessors; clone resets both to null so a copy
     * never shares them with the original.
     */
    private Rule savedRule;
    private Rule savedRule2;

    /**
     * srcCyc (an IpAddress) and srcBk (a SubnetMask) are filled by setSrcRuleObj from a node and
     * set to null when a group name is stored instead; on a non-head link a null value is read
     * from the head by the getters.
     */
    IpAddress srcCyc;
    IpAddress dstCyc;
    protected SubnetMask srcBk;
    protected SubnetMask dstBk;
    /**
     * A non-null group name means that endpoint is a group; isSrcGroup and isDstGroup consult it
     * only when the live object is null.
     */
    String srcGroupName;
    String dstGroupName;
    /**
     * Starts empty; setRemark adds a trailing newline to any non-empty text, which addRemarkLines
     * relies on to emit the last line.
     */
    String remark = "";
    /**
     * Implicit rules cannot be disabled (okayToDisableRow), and equals compares ruleNumber only
     * when both rules are implicit.
     */
    public boolean implicit;
    public int ruleNumber;
    /**
     * updateReferences accepts only an Interface or a CryptoMapEntry here and throws for anything
     * else.
     */
    public Object relyOn;
    /**
     * Copied into savedLine by nowOnPIXSaveState so a later diff can tell whether the rule moved.
     */
    private int lineNumber;
    /**
     * Both flags are set by the constructor, flipped by nowOnPIXSaveState and flipped back by
     * restoreFromPIX.
     */
    protected boolean onPIX;
    protected boolean needUpdateFlag;
    
    /**
     * Snapshot fields, written only by nowOnPIXSaveState and exposed through the getSaved*
     * accessors.
     */
    Object savedSrcObj;

    IpAddress savedSrcCyc;
    IpAddress savedDstCyc;
    SubnetMask savedSrcBk;
    SubnetMask savedDstBk;

    String savedSrcGroup;
    String savedDstGroup;
    String savedRemark;
    int savedLine;
    /**
     * Cleared by clearBig; nothing else in this class reads or sets it.
     */
    public boolean ruleFlag;
    /**
     * Set by markCleaned, and reset to false by cleanup and by clone for a rule that is not a
     * default rule.
     */
    boolean cleanedFlag;
    /**
     * Set through setFlagBit and taken into account by equals.
     */
    boolean flagBit;
    private String comment = "";
    private boolean enabled = true;
    public static int primaryKind = 1;
    public static int secondaryKind = 2;
    public int kind;
    


    // ****************************************
    // ***** ruleState
    // ****************************************
    
    private int ruleState = 0;
    
    // Packed code values: odd values in the low nibble, the second nibble and the high byte
    public static final int CODE_NONE = 0;
    public static final int CODE_LOW_1 = 1;
    public static final int CODE_LOW_3 = 3;
    public static final int CODE_LOW_5 = 5;
    public static final int CODE_LOW_7 = 7;
    public static final int CODE_LOW_9 = 9;
    public static final int CODE_LOW_11 = 11;
    public static final int CODE_LOW_13 = 13;
    public static final int CODE_LOW_15 = 15;
    public static final int CODE_MID_1 = 16;
    public static final int CODE_MID_3 = 48;
    public static final int CODE_HIGH_1 = 256;
    public static final int CODE_HIGH_3 = 768;
    public static final int CODE_HIGH_5 = 1280;
    public static final int CODE_HIGH_7 = 1792;
    public static final int CODE_HIGH_9 = 2304;
    
    
    // ********************************************************************************
    //***** Contructs
    // ********************************************************************************
    
    public Rule (Object srcObj, Object dstObj) {
        // New rules start with onPIX false and needUpdateFlag true, and they stay that way until
        // nowOnPIXSaveState runs.
        super();
                     
        this.srcObj = srcObj;
        this.dstObj = dstObj;
        
        onPIX = false;
        needUpdateFlag = true;
    }
    
    
    /**
     * Chains to the two-argument constructor first, so the endpoints and flags are set before
     * implicit, ruleNumber and relyOn.
     */
    public Rule (Object srcObj,
                 Object dstObj,
                 boolean implicit,
                 int ruleNumber,
                 Object relyOn) {
        this(srcObj, dstObj);
        
        this.implicit = implicit;
        this.ruleNumber = ruleNumber;
        this.relyOn = relyOn;
    }
    


    // ********************************************************************************
    // ***** Helper methods
    // ********************************************************************************
    
    public boolean isSrcGroup() {
        // The live object decides whenever it exists; for example, a null srcObj with srcGroupName
        // set still counts as a group, while a non-null node counts as not a group even if a stale
        // name remains.
        return ((srcObj != null) ? (srcObj instanceof NetworkObjectGroup): (srcGroupName != null));
    }
    
    
    
    public boolean isDstGroup() {
        return ((dstObj != null)? (dstObj instanceof NetworkObjectGroup): (dstGroupName != null));
    }
    
    
    
    public boolean isOnPIX() {
        return onPIX;
    }

    /**
     * Whether the rule was built from named network objects/groups rather than plain addresses;
     * object-based rules match only an object of the same kind (srcIs/dstIs of the subclasses).
     * Nothing in 004 parses the object form, so it stays false (address matching).
     */
    private boolean objectBased = false;

    public boolean isObjectBased() {
        return objectBased;
    }
    
    
    
    /**
     * True from construction and after restoreFromPIX or setNeedUpdate, and false only after
     * nowOnPIXSaveState.
     */
    public boolean needUpdate() {
        return needUpdateFlag;
    }
    
    
    
    public void setNeedUpdate() {
        needUpdateFlag = true;
    }
    
    // ********************************************************************************
    // ***** ruleState accessors
    // ********************************************************************************

    
    public void setRuleState(int ruleState) {
        // A state of 0 is the root state; any other value makes isRootState false and isReadOnly
        // true, and equals compares the state between rules.
        this.ruleState = ruleState;
    }
    
    
    public int getRuleState() {
        return ruleState;
    }
    

    
    /**
     * True when either endpoint exists only as a stored name or address and mask, so callers must
     * use getSrcRuleObj or getDstRuleObj to obtain an object.
     */
    public boolean hasMissingEndpoint() {
        return (srcObj == null || dstObj == null);
    }

    
    
    // ********************************************************************************
    // ***** Accessors
    // ********************************************************************************
    
    
    // ****************************************
    // ***** General rule attributes
    // ****************************************
    
    
    public boolean isImplicit() {
        return implicit;
    }
    
    
    
    public int getRuleNumber() {
        return ruleNumber;
    }
    
    
    
    /**
     * Returns null when the rule has no parent; a parent of any other type fails the cast.
     */
    public RuleHolder getRuleContainer() {
        return (RuleHolder) getParent2();
    }
    
    
    
    public Object getRelyOn() {
        return relyOn;
    }



    // ****************************************
    // ***** srcElements / dstElements
    // ****************************************
    

    public void addSrcElement(Object srcObj) {
        // Appends even when the element is already present; removeSrcElement then drops only the
        // first matching occurrence, as Vector.removeElement does.
        srcElements.addElement(srcObj);
    }



    /**
     * Adds in the order of srcs, one element at a time; srcs itself must not be null.
     */
    public void addAllSrc(Vector srcs) {
        for (int i = 0; i < srcs.size(); i++) {
            addSrcElement(srcs.elementAt(i));
        }
    }



    public void removeSrcElement(Object srcObj) {
        srcElements.removeElement(srcObj);
    }



    /**
     * Walks forward from this link only, so links before it keep the element; call it on the head
     * to clear the whole chain.
     */
    public void removeFromChain(Object srcObj) {
        // remove it from the entire rule chain
        for (Rule r = this; r != null; r = r.nextRule) {
            r.removeSrcElement(srcObj);
        }
    }


    
    public void clearSrcElements() {
        srcElements.removeAllElements();
    }



    public void addDstElement(Object dstObj) {
        dstElements.addElement(dstObj);
    }



    public void addAllDst(Vector dsts) {
        for (int i = 0; i < dsts.size(); i++) {
            addDstElement(dsts.elementAt(i));
        }
    }



    public void removeDstElement(Object dstObj) {
        dstElements.removeElement(dstObj);
    }



    /**
     * As with removeFromChain, only this link and the links after it are touched.
     */
    public void removeFromDstChain(Object dstObj) {
        // remove it from the entire rule chain
        for (Rule r = this; r != null; r = r.nextRule) {
            r.removeDstElement(dstObj);
        }
    }
    
    
    
    public void clearDstElements() {
        dstElements.removeAllElements();
    }
    



    /*
     * Clean up before reusing this rule in a new place
     */
    public void cleanup() {
        // Only a head can be cleaned up; a rule that still has a parent is rejected before
        // anything is changed.
        if (parentRule != null) {
            throw new IllegalArgumentException(
                "Internal " + FirewallUtils.getProductName() + " error: rule.cleanup, preRule is not null");
        }

        // Clears the element lists and drops the forward link so the rule stands alone, and resets
        // cleanedFlag so the rule is again treated as not cleaned.
        clearSrcElements();
        clearDstElements();
        nextRule = null;
        cleanedFlag = false;
    }
    
    
    // ****************************************
    // ***** srcObj / dstObj / group
    // ****************************************
        
    public Object getSrcObj() {
        return srcObj;
    }
    
    


    /**
     * Compares by identity; the old node is asked to removeIfUnused only after srcObj has moved
     * on, so this rule no longer counts as a user when the check runs. Groups are replaced without
     * that check.
     */
    public void setSrcObj(Object x) {
        if (srcObj != x) {
            NetworkObjectNode target = null;
            if (srcObj instanceof NetworkObjectNode) {
                target = (NetworkObjectNode) srcObj;
            }
            srcObj = x;
            if (target != null) {
              target.removeIfUnused();
            }
        }
    }
    
    
    
    /**
     * When srcObj is null but srcGroupName is set, isSrcGroup is true and the cast of null yields
     * null.
     */
    public NetworkObjectGroup getSrcGroup() {
        return (isSrcGroup() ? (NetworkObjectGroup) getSrcObj(): null);
    }
    
    
    
    /**
     * Also returns null when srcObj is null and no group name is stored.
     */
    public NetworkObjectNode getSrcRule() {
        return (!isSrcGroup() ? (NetworkObjectNode) getSrcObj(): null);
    }
    
    
    
    /**
     * With no live source, falls back to the interface of the containing AccessControlList, or
     * null under any other container; a group answers with getTree and a node with getOwner.
     */
    public Interface getSrcOwner() {
        Interface al;
        
        if (srcObj == null) {
            if (getRuleContainer() instanceof AccessControlList) {
                al = ((AccessControlList) getRuleContainer()).getIface();
            }
            else {
                al = null;
            }
        }
        else {
            if (isSrcGroup()) {
                al = getSrcGroup().getTree();
            }
            else {
                al = getSrcRule().getOwner();
            }
        }
        
        return al;
    }


    
    
    public Object getDstObj() {
        return dstObj;
    }
    
    
    

    public void setDstObj(Object x) {
        if (dstObj != x) {
            NetworkObjectNode target = null;            
            if (dstObj instanceof NetworkObjectNode) {
                target = (NetworkObjectNode) dstObj;
            }
            dstObj = x;
            if (target != null) {
              target.removeIfUnused();
            }
        }
    }
    
    
    
    public NetworkObjectGroup getDstGroup() {
        return (isDstGroup() ? (NetworkObjectGroup) getDstObj(): null);
    }
    
    
    
    public NetworkObjectNode getDstRule() {
        return (!isDstGroup() ? (NetworkObjectNode) getDstObj(): null);
    }
    
    
    
    /**
     * Unlike getSrcOwner, a missing destination object gives null, with no fallback to the
     * container.
     */
    public Interface getDstOwner() {
        return ((dstObj == null)? null: (isDstGroup() ? getDstGroup().getTree(): getDstRule().getOwner()));
    }
    
    
    
    /**
     * A null source owner counts as the same owner; otherwise the answer comes from
     * isSameSecurityLevel, which may receive a null destination owner.
     */
    public boolean sameOwner() {
        Interface al1 = getSrcOwner(); 
        Interface al2 = getDstOwner();
        
        if (al1 != null) {
            return al1.isSameSecurityLevel(al2);
        }
        else {
            return true;
        }
    }
    
    
    
    /**
     * Stores only a description of x, never x itself: a group keeps its name and is marked
     * suppressed, while a node keeps its address and mask; the other form is cleared so only one
     * description is set.
     */
    public void setSrcRuleObj(Object x) {
        if (x instanceof NetworkObjectGroup) {
            srcGroupName = ((NetworkObjectGroup)x).getObjectName2();
            ((NetworkObjectGroup)x).setSuppressed(true);
            srcBk = null;
            srcCyc = null;
        }
        else {
            srcCyc = ((NetworkObjectNode)x).getSourceAddress();
            srcBk = ((NetworkObjectNode)x).getRuleKey();
            srcGroupName = null;
        }
    }
    
    
    
    /**
     * A group is looked up by name; otherwise a temporary node is built
     * from the saved address and mask.
     */
    public Object getSrcRuleObj() {
        // Each call for an address-based endpoint builds a new unnamed node, so results are equal
        // by value rather than by identity.
        return ((srcGroupName != null)?
                getParentNode().findNatRule(srcGroupName): new NetworkObjectNode("", getSrcOwner(), srcCyc, srcBk));
    }

    
        
    /**
     * Mirrors setSrcRuleObj for the destination side.
     */
    public void setDstRuleObj(Object x) {
        if (x instanceof NetworkObjectGroup) {
            dstGroupName = ((NetworkObjectGroup) x).getObjectName2();
            ((NetworkObjectGroup) x).setSuppressed(true);
            dstBk = null;
            dstCyc = null;
        }
        else {
            dstCyc = ((NetworkObjectNode) x).getSourceAddress();
            dstBk = ((NetworkObjectNode) x).getRuleKey();
            dstGroupName = null;
        }
    }
    
    
    
    /**
     * Uses getDstOwner, which is null when dstObj is null, as the owner of the temporary node.
     */
    public Object getDstRuleObj() {
        return ((dstGroupName != null)? getParentNode().findNatRule(dstGroupName):
                new NetworkObjectNode("", getDstOwner(), dstCyc, dstBk));
    }
    
    
    
    public String describeSrc() {
      // Prefers the live object and rebuilds one only when srcObj is null; a group is shown as
      // "Group:" followed by its name, and a node by describe(false).
      Object x = (srcObj != null) ? srcObj : getSrcRuleObj();
      
        return (x instanceof NetworkObjectGroup)? "Group:" + ((NetworkObjectGroup) x).getObjectName2(): 
            ((NetworkObjectNode) x).describe(false);
    }
    
    
    
    public String describeDst() {
      // Same selection as describeSrc, applied to the destination.
      Object x = (dstObj != null) ? dstObj : getDstRuleObj();

        return (x instanceof NetworkObjectGroup)? "Group:" + ((NetworkObjectGroup) x).getObjectName2(): 
            ((NetworkObjectNode) x).describe(false);
    }
    
    
    
    public IpAddress getSrcCyc() {
        // Own value first; a head with no value yields null, and any other link asks the head. For
        // example, a head with an address and a link without one both answer with the head's
        // address.
        if (srcCyc != null) return srcCyc;
        
        if (isTopRule()) return null;
        
        return getTopRule().getSrcCyc();
    }
    
    
    
    /**
     * Same head fallback as getSrcCyc.
     */
    public IpAddress getDstCyc() {
        if (dstCyc != null) return dstCyc;
        
        if (isTopRule()) return null;
        
        return getTopRule().getDstCyc();
    }
    
    
    
    /**
     * Same head fallback as getSrcCyc, applied to the source mask.
     */
    public SubnetMask getSrcBk() {
        if (srcBk != null) return srcBk;
        
        if (isTopRule()) return null;
        
        return getTopRule().getSrcBk();
    }
    
    
    
    /**
     * Same head fallback as getSrcCyc, applied to the destination mask.
     */
    public SubnetMask getDstBk() {
        if (dstBk != null) return dstBk;
        
        if (isTopRule()) return null;
        
        return getTopRule().getDstBk();
    }


    /**
     * Returns the field itself, so changes made by the caller alter this rule's list.
     */
    public Vector getSrcElements() {
        return srcElements;
    }



    public Vector getDstElements() {
        return dstElements;
    }



    public String getSrcGroupName() {
        return srcGroupName;
    }



    public String getSavedSrcGroup() {
        return savedSrcGroup;
    }



    public String getDstGroupName() {
        return dstGroupName;
    }



    public String getSavedDstGroup() {
        return savedDstGroup;
    }

    

    public String getRemark() {
        return remark;
    }
    
    
    
    public void setRemark(String newRemark) {
        // a non-empty remark always ends with a newline
        if (newRemark != null && newRemark.length() > 0 &&
            newRemark.charAt(newRemark.length() - 1) != '\n') {
            remark = newRemark + "\n";
        }
        else {
            remark = newRemark;
        }
    }
    
    
    
    public void copyRemark(Rule r) {
        // Goes through setRemark, so the trailing-newline rule is applied again.
        setRemark(r.getRemark());
    }
    
    
    
    public String getSavedRemark() {
        return savedRemark;
    }
    
    
    
    /**
     * Always appends after the last link, whichever link it is called on, and r keeps its own
     * nextRule, so a whole chain can be joined. For example, appending C to A-B gives A-B-C with
     * C's parent set to B.
     */
    public void appendRule(Rule r) {
        // find the end of the rule chain
        Rule last;
        
        for (last = this; last.nextRule != null; last  = last.nextRule);
        
        last.nextRule = r;
        r.parentRule = last;
    }
    
    
    
    public boolean isRootState() {
        if (ruleState != 0) return false;
        
        return true;
    }
    
    /**
     * A rule the parser kept in a failure state (not the root state) can't be edited.
     */
    public boolean isReadOnly() {
        return !isRootState();
    }
    
    /**
     * Read by the rule checks, which skip deleted rules; nothing in the model sets it yet.
     */
    private boolean deleted = false;
    
    public boolean isDeleted() {
        return deleted;
    }
    
    
    
    /**
     * Empty hook in the base class.
     */
    public void buildDetailedRepresentation() {
    }
    
    
    
    /**
     * Set here and reset by cleanup and by clone of a rule that is not a default rule.
     */
    public void markCleaned() {
        cleanedFlag = true;
    }
    
    
    
    public boolean isCleaned() {
        return cleanedFlag;
    }
    
    
    
    public void setFlagBit(boolean bit) {
        flagBit = bit;
    }
    
    
    
    public boolean getFlagBit() {
        return flagBit;
    }

    
    
    /**
     * Empty in the base class; chains are built through appendRule.
     */
    public void linkRule(Rule r) {
        // do nothing - leave as an interface
    }
    
    
    
    public boolean isTopRule() {
        return (parentRule == null);
    }
    
    
    
    public Rule getParent() {
        return parentRule;
    }
    
    
    
    /**
     * Follows parentRule until a link with no parent; a head returns itself.
     */
    public Rule getTopRule() {
        Rule r;
        
        for (r = this; r.parentRule != null; r = r.parentRule);
        
        return r;
    }

    
    
    public Rule getNextRule() {
        return nextRule;
    }

    
    
    public void setSavedRule(Rule r) {
        savedRule = r;
    }
    
    
    
    public Rule getSavedRule() {
        return savedRule;
    }

    
    
    public void setSavedRule2(Rule r) {
        savedRule2 = r;
    }
    
    
    
    public Rule getSavedRule2() {
        return savedRule2;
    }
    
    
    
    /**
     * Does nothing when the rule has no container.
     */
    public void notifyContainer() {
        // tell parent our status has changed
        if (getRuleContainer() != null) {
            getRuleContainer().notifyRuleChanged(this);
        }
    }


    
    public boolean srcIs(Object x) {
        // Uses equals on x rather than identity; a null on either side is never a match.
        if (srcObj == null || x == null) {
            return false;
        }
        return x.equals(srcObj);
    }

    
    
    public boolean dstIs(Object x) {
        if (dstObj == null || x == null) {
            return false;
        }
        return x.equals(dstObj);
    }

    
    
    /**
     * For a single node, true when srcObj lies wholly inside x or shares nothing with it, so only
     * a partial overlap fails; for a group, true when x is found among its entries.
     */
    boolean srcMatches(NetworkObjectNode x) {
        if (isSrcGroup()) {
            // "x" is in the group - return success
            return ((NetworkObjectGroup) srcObj).findEntry(x) != null;
        }
        else {
            // either we're a subset of the rule passed, or we're disjoint from it!
            return ((NetworkObjectNode) srcObj).isSubsetOf(x) ||
                ((NetworkObjectNode) srcObj).isDisjointFrom(x);
        }
    }

    
    
    boolean dstMatches(NetworkObjectNode x) {
        if (isDstGroup()) {
            // return true if x is in the group
            return ((NetworkObjectGroup) dstObj).findEntry(x) != null;
        }
        else {
            // either we're a subset of the rule passed, or we're disjoint from it!
            return ((NetworkObjectNode) dstObj).isSubsetOf(x) ||
                ((NetworkObjectNode) dstObj).isDisjointFrom(x);
        }
    }

    
    
    /**
     * isCyc2 chooses the exact equality test of srcIs over the containment or disjointness test of
     * srcMatches.
     */
    public boolean matchSrc(NetworkObjectNode x, boolean isCyc2) {
        if (isCyc2) {
            return srcIs(x);
        }
        else {
            return srcMatches(x);
        }
    }

    
    
    public boolean matchDst(NetworkObjectNode x, boolean isCyc2) {
        if (isCyc2) {
            return dstIs(x);
        }
        else {
            return dstMatches(x);
        }
    }

    
    
    /**
     * The roles are the reverse of srcMatches: x must lie inside an entry or be disjoint from it.
     * The loop returns true at the first such entry, so an empty group gives false.
     */
    boolean srcGroupMatches(NetworkObjectNode x) {
        if (isSrcGroup()) {
            NetworkObjectGroup theGroup = getSrcGroup();

            for (int i = 0; i < theGroup.getMemberCount(); i++) {
                NetworkObjectNode theEntry = theGroup.getEntry(i);
                // either we're a subset of the rule passed, or we're disjoint from it!
                if (x.isSubsetOf(theEntry) || x.isDisjointFrom(theEntry)) return true;
            }

            return false;
        }
        else {
            // either we're a subset of the rule passed, or we're disjoint from it!
            return x.isSubsetOf((NetworkObjectNode) srcObj) || x.isDisjointFrom((NetworkObjectNode) srcObj);
        }
    }
    

    
    // ********************************************************************************
    // ***** Interface to Diff
    // ********************************************************************************

    
    public void nowOnPIXSaveState() {
        // Marks the rule as present and in sync, and snapshots the fields below; restoreFromPIX
        // flips the flags back but leaves this snapshot untouched.
        onPIX = true;
        needUpdateFlag = false;

        // save current values of everything - so the routines that compare a
        // rule that needs update against a saved version will be able to work

        savedSrcObj = srcObj;

        savedSrcCyc = srcCyc;
        savedDstCyc = dstCyc;
        savedSrcBk = srcBk;
        savedDstBk = dstBk;

        savedSrcGroup = srcGroupName;
        savedDstGroup = dstGroupName;

        savedRemark = remark;
        savedLine = lineNumber;
    }



    public void restoreFromPIX() {
        // Only the flags change; the saved fields keep their last snapshot for comparison.
        onPIX = false;
        needUpdateFlag = true;
    }


    
    /**
     * Returns null if the rule may be disabled, otherwise the reason why not.
     */
    public String okayToDisableRow() {
        // Implicit rules are the only case refused in the base class.
        if (implicit) {
            return "Implicit rules cannot be disabled.";
        }

        return null;
    }


        
    // ********************************************************************************
    // ***** Misc. Methods
    // ********************************************************************************
    
    
    public boolean isValid() {
        // The base class accepts every rule.
        return true;
    }

    
    
    public abstract void reconstruct();

    
    
    public void clearBig() {
        ruleFlag = false;
    }   
    
    
    
    // ********************************************************************************
    // ***** Command Methods - mkCommand
    // ********************************************************************************
    
    public abstract void mkCommand(Vector v, boolean add);

    
    
    /**
     * The base class ignores insertNbr and emits the same commands as mkCommand(v, add).
     */
    public void mkCommand(Vector v, boolean add, int insertNbr) {
        mkCommand(v, add);
    }

        


    // ********************************************************************************
    // ***** Object methodes (e.g. - equals)
    // ********************************************************************************

    
    public String toString() {
        return "";
    }



    /**
     * Rules under a DefaultAccessRule head are copied together with their chain; any other rule
     * must be a head, and its copy stands alone with empty element lists.
     */
    public Object clone () {
        Rule r;
        Rule dup = null;
        boolean defaultRule;

        r = (Rule) super.clone();

        // The kind is taken from the head, so every link of a default chain is treated the same
        // way.
        defaultRule = (parentRule == null? this: getTopRule()) instanceof DefaultAccessRule;
        if (!defaultRule) {
            if (parentRule != null) {
                throw new IllegalArgumentException("clone called on sub rule");
            }
        }
        r.savedRule = null;
        r.savedRule2 = null;

        if (defaultRule) {
            // Vector.clone is shallow, so the copies hold the same element objects as the original
            // lists.
            r.srcElements = (Vector) srcElements.clone();
            r.dstElements = (Vector) dstElements.clone();

            // Only the head rebuilds the chain: each later link is cloned once and relinked to the
            // new predecessor, while a link cloned on its own keeps its copied links.
            if (parentRule == null) {
                dup = r;

                for (Rule s = nextRule; s != null; s = s.nextRule) {
                    // In case someone ever overloads clone() for a Rule...
                    Rule t = (Rule)s.clone();

                    dup.nextRule = t;
                    t.parentRule = dup;

                    dup = t;
                }
            }
        }
        else {
            // A non-default copy drops its chain and elements and is marked not cleaned, so it can
            // be placed somewhere new.
            r.srcElements = new Vector();
            r.dstElements = new Vector();
            r.nextRule = null;
            r.parentRule = null;
            r.cleanedFlag = false;
        }

        return r;
    }



    /**
     * Re-points an endpoint or element at its counterpart in target. The replacement must be a
     * different object that still equals the original, otherwise an IllegalArgumentException is
     * thrown. Strings pass through unchanged, and any type other than a node, a group or a string
     * is rejected.
     */
    protected Object resolveObj(FirewallConfig target, Object obj) {
        if (obj == null) return null;
        
        if (obj instanceof NetworkObjectNode) {
            NetworkObjectNode st, st2;
            Object dst = null;
            Interface obj0, obj1;

            st = (NetworkObjectNode) obj;

            obj0 = st.getOwner();
            // A node with no owner has nothing to re-point, so it is returned as is.
            if (obj0 == null) {
                return st;
            }

            obj1 = target.findInterfaceByNameliteral(obj0.getNameIf());

            // The target must have an interface with the same name, and it must be a different
            // object from the current owner.
            if ((obj1 == null) || obj1 == obj0 || (!obj1.getNameIf().equals(obj0.getNameIf()))) {
                throw new IllegalArgumentException();
            }

            st2 = null;

            // When the old owner's addRoute2(st, false) returns non-null, the same call on the
            // target interface supplies the replacement.
            if (obj0.addRoute2(st, false) != null) {
                st2 = obj1.addRoute2(st, false);
            }
            else {
                // not known to the old owner: copy it over to the new one
                st2 = (NetworkObjectNode) st.clone();
                st2.setOwner(obj1);
            }

            dst = st2;
            if (dst == null || dst == st || (!dst.equals(st))) {
                throw new IllegalArgumentException();
            }
            
            else return dst;
        }
        else if (obj instanceof NetworkObjectGroup) {
            NetworkObjectGroup st, st2;
            Object dst = null;
            Interface obj0, obj1;
            
            st = (NetworkObjectGroup) obj;
            
            obj0 = st.getTree();
            // A group with no tree is found by name through the config's group resolver; otherwise
            // it is looked up by name under the matching target interface.
            if (obj0 == null) {
                st2 = getParentNode().getGroupResolver().findGroup(st.getObjectName2());
                
                dst = st2;
                if ((dst == null) || (dst == st) || (!dst.equals(st))) {
                    throw new IllegalArgumentException();
                }
                
                else return dst;
            }
            
            else {               
                obj1 = target.findInterfaceByNameliteral(obj0.getNameIf());
                
                if ((obj1 == null) || (obj1 == obj0) || (! obj1.getNameIf().equals(obj0.getNameIf()))) {
                throw new IllegalArgumentException();
                }
                
                st2 = obj1.findChildByName(st.getObjectName2());
                
                dst = st2;
                if ((dst == null) || (dst == st) || (! dst.equals(st))) {
                    throw new IllegalArgumentException();
                }
                else {
                    return dst;
                }                
            }
        }
        else if (obj instanceof String) {
            return obj;
        }
        else {
            throw new IllegalArgumentException();
        }
    }


    
    /**
     * Finds the counterpart of a service or protocol item in target by its summary text.
     * ServiceSpec values are returned unchanged; the three group kinds are looked up, and any
     * other type leaves obj2 null and fails the final check.
     */
    protected ManagedItem resolveObjRule(FirewallConfig target, ManagedItem obj) {
        ManagedItem obj2;

        if (obj == null) {
            return null;
        }
        obj2 = null;
        if (obj instanceof ServiceSpec) {
            return obj;
        }
        else if (obj instanceof ServiceGroup) {
            obj2 = target.findUserRule(obj.getSummary());
            // The found group is cloned and given the original's effective protocol, so the shared
            // group in target is not altered.
            obj2 = (ServiceGroup)(((ServiceGroup) obj2).clone());
            ((ServiceGroup) obj2).setResolvedProtocol(((ServiceGroup) obj).getEffectiveProtocol());
        }
        else if (obj instanceof ProtocolGroup) {
            obj2 = target.findServerRule(obj.getSummary());
        }
        else if (obj instanceof IcmpTypeGroup) {
            obj2 = (IcmpTypeGroup) target.findUserNameRule(obj.getSummary());
        }

        // The result must be a different object with the same summary.
        if ((obj2 == null) || (obj2 == obj) || (! obj2.getSummary().equals(obj.getSummary()))) {
            throw new IllegalArgumentException();
        }
        else return obj2;
    }
    
    
    
    public void updateReferences() {

        // The base class updates its references first; the endpoints are then resolved against the
        // configuration of the chain's head.
        super.updateReferences();

        FirewallConfig target;

        target = (parentRule == null? this: getTopRule()).getParentNode();

        srcObj = resolveObj(target, srcObj);
        dstObj = resolveObj(target, dstObj);

        {
            int i, m;

            m = srcElements.size();
            // Elements are replaced in place, keeping their positions in the list.
            for (i = 0; i < m; i++) {
                Object obj = resolveObj(target, srcElements.elementAt(i));

                srcElements.setElementAt(obj, i);
            }
        }

        {
            int i, m;

            m = dstElements.size();
            for (i = 0; i < m; i++) {
                Object obj = resolveObj(target, dstElements.elementAt(i));

                dstElements.setElementAt(obj, i);
            }
        }

        if (relyOn != null) {
            if (relyOn instanceof Interface) {
                Interface obj = (Interface) relyOn;

                // An Interface dependency is replaced by the interface of the same name in target.
                obj = target.findInterfaceByNameliteral(obj.getNameIf());

                relyOn = obj;
            }
            else if (relyOn instanceof CryptoMapEntry) {
                CryptoMapEntry x;

                x = (CryptoMapEntry) relyOn;
                CryptoMap cm;

                cm = x.getMap();
                // A CryptoMapEntry is found again through its map's name and dynamic flag, and
                // then by its priority within that map.
                cm = target.getDeviceConfig().getIpsecConfig().findMap(cm.getMapName(), cm.isDynamic());

                x = cm.findEntry(x.getPriority());

                relyOn = x;
            }
            else {
                throw new IllegalArgumentException("Unhandled relyOn found while resolving references");
            }
        }

        // Only the head recurses, so one call on the head updates every link exactly once, and a
        // call on a later link updates only that link.
        if (parentRule == null) {
            Rule r;

            for (r = nextRule; r != null; r = r.nextRule) {
                r.updateReferences();
            }
        }
    }
    
    
    
    /**
     * Two rules are equal when their containers are equal and their flags, state, endpoints,
     * address values and remark match, and their chains have the same length with equal element
     * lists at each position.
     */
    public boolean equals (Object o) {
        boolean identical;

        if (this == o) return true;

        if (o == null) return false;

        Rule r;

        identical = false;

        try {
            // Any non-Rule object ends the comparison with false.
            r = (Rule) o;
        } catch (ClassCastException ex) {
            return false;
        }

        // The getters are used, so a link's inherited head address counts; for example, two
        // explicit rules numbered 3 and 7 that match in every other field are equal.
        if (getRuleContainer().equals(r.getRuleContainer()) &&
            getFlagBit() == r.getFlagBit() &&
            getRuleState() == r.getRuleState() &&
            isImplicit() == r.isImplicit() &&
            (!isImplicit() || getRuleNumber() == r.getRuleNumber()) &&
            FirewallUtils.equalObjects(getSrcCyc(), r.getSrcCyc()) &&
            FirewallUtils.equalObjects((Object) getSrcBk(), (Object) r.getSrcBk()) &&
            FirewallUtils.equalObjects(srcGroupName, r.srcGroupName) &&
            FirewallUtils.equalObjects(getDstCyc(), r.getDstCyc()) &&
            FirewallUtils.equalObjects((Object) getDstBk(), (Object) r.getDstBk()) &&
            FirewallUtils.equalObjects(dstGroupName, r.dstGroupName) &&
            FirewallUtils.equalObjects(getSrcObj(), r.getSrcObj()) &&
            FirewallUtils.equalObjects(getDstObj(), r.getDstObj()) &&
            FirewallUtils.equalObjects(getRemark(), r.getRemark())) {
            identical = true;

            Rule r1 = this;
            Rule r2 = r;

            while ((r1 != null) && identical) {
                if ((r1.srcElements.size() != r2.srcElements.size()) ||
                    (r1.dstElements.size() != r2.dstElements.size())) {

                    identical = false;
                    break;
                }

                {
                    // compare srcElements
                    int i, m;

                    m = r1.srcElements.size();
                    for (i = 0; i < m; i++) {
                        if (!r1.srcElements.elementAt(i).equals(r2.srcElements.elementAt(i))) {

                            identical = false;
                            break;
                        }
                    }
                }

                if (!identical) break;

                {
                    // compare dstElements
                    int i, m;

                    m = r1.dstElements.size();
                    for (i = 0; i < m; i++) {
                        if (!r1.dstElements.elementAt(i).equals(r2.dstElements.elementAt(i))) {

                            identical = false;
                            break;
                        }
                    }
                }

                if (!identical) break;

                r1 = r1.nextRule;
                r2 = r2.nextRule;

                // Chains of different lengths are never equal.
                if ((r1 == null && r2 != null) || (r1 != null && r2 == null)) {
                    identical = false;
                    break;
                }
            }
        }

        return identical;
    }



    /**
     * A node argument matches when it lies inside the rule's endpoint, while any other value must
     * be equal to it; the destination is checked only after the source passes. Exceptions are
     * caught, and result is returned as it stood.
     */
    public boolean matchesPair(Object srcObj2, Object dstObj2) {
        boolean result = false;

        try {
            if (srcObj2 instanceof NetworkObjectNode) {
                result = ((NetworkObjectNode) srcObj2).isSubsetOf((NetworkObjectNode) getSrcRuleObj());
            }
            else {
                result = FirewallUtils.equalObjects(srcObj2, getSrcRuleObj());
            }

            if (result) {
                if (dstObj2 instanceof NetworkObjectNode) {
                    result = ((NetworkObjectNode) dstObj2).isSubsetOf((NetworkObjectNode) getDstRuleObj());
                }
                else {
                    result = FirewallUtils.equalObjects(dstObj2, getDstRuleObj());
                }
            }
        } catch (Exception ex) {};

        return result;
    }

    public boolean matchesPacket(
            IpAddress srcCyc2, SubnetMask srcBk2,
            IpAddress dstCyc2, SubnetMask dstBk2) {

        NetworkObjectNode testRule;
        boolean matchSrc = false;
        boolean matchDst = false;
        Object x;


        x = getSrcRuleObj();
        if (x instanceof NetworkObjectGroup) {
            // For a group, the packet range is wrapped in an unnamed node with no owner and must
            // match one of the group's entries.
            testRule = new NetworkObjectNode("", null, srcCyc2, srcBk2);
            if (((NetworkObjectGroup) x).findEntry(testRule) != null) {
                matchSrc = true;
            }
        }
        else { // simple rule
            // The getters let a non-head link use the head's address and mask.
            if (getSrcCyc().isLessOrEqual(srcCyc2) && getSrcCyc().broadcast(getSrcBk()).isGreaterOrEqual(srcCyc2.broadcast(srcBk2))) {
                matchSrc = true;
            }
        }

        // The destination is examined only when the source has matched.
        if (matchSrc) {
            x = getDstRuleObj();

            if (x instanceof NetworkObjectGroup) {
                testRule = new NetworkObjectNode("", null, dstCyc2, dstBk2);

                if (((NetworkObjectGroup) x).findEntry(testRule) != null) {
                    matchDst = true;
                }
            }
            else { // simple rule
                if (getDstCyc().isLessOrEqual(dstCyc2) && getDstCyc().broadcast(getDstBk()).isGreaterOrEqual(dstCyc2.broadcast(dstBk2))) {
                    matchDst = true;
                }
            }
        }

        return (matchSrc && matchDst);
    }

    
    // This is a "laid back" version of the test for whether a given packet can reach
    // one of the rule's ports - results may be true if traffic sourced from a part
    // of cyc2/bk2 can reach the rule's source address
    public boolean applicableToPacket(
            IpAddress srcCyc2, SubnetMask srcBk2,
            IpAddress dstCyc2, SubnetMask dstBk2) {

        NetworkObjectNode testRule;
        boolean matchSrc = false;
        boolean matchDst = false;
        Object x;


        x = getSrcRuleObj();
        if (x instanceof NetworkObjectGroup) {
          testRule = new NetworkObjectNode("", null, srcCyc2, srcBk2);
          // For a group, any entry that overlaps the packet range is enough.
          if (((NetworkObjectGroup) x).findOverlappingEntry(testRule) != null) {
            matchSrc = true;
          }
        } else { // simple rule
          if (!(srcCyc.broadcast(srcBk).isLess(srcCyc2) ||
                srcCyc.isGreater(srcCyc2.broadcast(srcBk2)))) {
            matchSrc = true;
          }
        }

        if (matchSrc) {
            x = getDstRuleObj();

            if (x instanceof NetworkObjectGroup) {
              testRule = new NetworkObjectNode("", null, dstCyc2, dstBk2);

              if (((NetworkObjectGroup) x).findOverlappingEntry(testRule) != null) {
                   matchDst = true;
                }
            }
            else { // simple rule
              if (!(dstCyc.broadcast(dstBk).isLess(dstCyc2) ||
                    dstCyc.isGreater(dstCyc2.broadcast(dstBk2)))) {
                   matchDst = true;
              }
            }
        }

        return (matchSrc && matchDst);
    }

    /**
     * Rules start enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean val) {
        enabled = val;
    }

    public boolean hasComment() {
        // Both null and "" count as having no comment.
        return (comment != null) && ! comment.equals("");
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String c) {
        comment = c;
    }

    public void setLineNumber(int val) {
        lineNumber = val;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public int getSavedLine() {
        return savedLine;
    }

    /**
     * Return the number of remark lines
     *
     * One (1) is the minimum number we return.
     */
    public int getRemarkLineCount() {
        // Counts newlines plus one; for example, the stored remark "a\nb\n" gives 3.
        if (remark == null || remark.equals(""))
            return 1;
        return FirewallUtils.countChar(remark, '\n') + 1;
    }

    protected static String lineSuffix(int line, int ofs) {
        if (line > 0) {
            return " line " + (line + ofs);
        }
        else {
            return "";
        }
    }

    /**
     * Emits one access-list remark command for each non-blank remark line and returns how many
     * line numbers were used. A final line without a trailing newline is not emitted.
     */
    protected static int addRemarkLines(Vector v, boolean add, String rname, String remark, int line, int lineNbr) {
        int lineInc = lineNbr;
        // A null or blank remark emits nothing and returns 0.
        if (remark != null && remark.trim().length() != 0) {
            // The tokenizer also returns the "\n" delimiters; a line is emitted only when its
            // newline arrives, and whitespace-only lines are skipped.
            StringTokenizer sttr = new StringTokenizer(remark, "\n", true);
            String prevLine = "";
            String token = null;
            while (sttr.hasMoreTokens()) {
                token = sttr.nextToken();
                if (token.equals("\n")) {
                    if (prevLine.length() > 0) {
                        FirewallUtils.addEntry(v, (add ? "" : "no ") +
                                                  "access-list " + rname +
                                                  lineSuffix(line, (add ? lineInc++ : 0)) +
                                                  " remark " + prevLine);
                    }
                    prevLine = "";
                } else if (token.trim().length() > 0 && !token.equals("\n")){
                    prevLine = token;
                }
            }
        }
        return lineInc - lineNbr;
    }


    //////////////////////////////////////////////////////////////////////////
    ////////                   BEGIN  VALIDATORBASE                   ////////
    //////////////////////////////////////////////////////////////////////////

    public void resetModified() {
        // Only the base class state is reset.
        super.resetModified();
    }

    /**
     * Collects no changes in the base class.
     */
    public void collectChanges(Vector dest) {
    }


    /**
     * The base class records no differences.
     */
    public void diffAgainst(ValidatorBase base, Vector v) {
    }

    /**
     * The base class never reports an enable-only or time-range-only change.
     */
    public boolean onlyEnableOrTimeRangeChanged() {
        return false;
    }

    /**
     * The base class never reports a remark-only change.
     */
    public boolean isOnlyRemarkChanged() {
        return false;
    }

    //////////////////////////////////////////////////////////////////////////
    ////////                    END  VALIDATORBASE                    ////////
    //////////////////////////////////////////////////////////////////////////

}
