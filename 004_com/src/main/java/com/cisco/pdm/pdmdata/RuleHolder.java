/*
 * Base for containers of ordered firewall rules: holds the live rule list, the rules removed while
 * deployed, and the change listeners. Subclasses decide where rules go; shared code here removes
 * rules, builds device commands in delete-then-change-then-create order, and snapshots or restores
 * the list. The shown insert, removal and change notices pass through dispatchEvent, which first
 * propagates the modified flag and then calls each listener. commitState marks updated rules as
 * deployed and forgets removals, so a later buildCommands does not emit those deletes again.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

public abstract class RuleHolder extends ValidatorBase implements TranslationListener
{
    /**
     * Live rules in order; subclasses may give positions meaning.
     */
    Vector rules;
    /**
     * Rules removed while on the device; their commands are built first, and the list is cleared
     * by commitState or clearRemovals.
     */
    Vector removedRules = new Vector();
    /**
     * Created on the first addChangeListener; null means nobody listens.
     */
    Vector listeners;

    boolean modified3 = false;
    /**
     * Shallow copy of rules taken by saveState; the Rule objects are shared with the live list.
     */
    Vector savedRules;
    
    public RuleHolder(ValidatorBase parent)
    {
        super(parent);
        rules = new Vector();
    }

    public abstract void addRule(Rule rule);
    public abstract void insertRuleAt(Rule rule, int index);
    public abstract void replaceRule(Rule origRule, Rule newRule);
    public abstract void swapRules(Rule ruleUp, Rule ruleDown);

    /**
     * Matches by identity, so an equal but distinct Rule is not found; indexOfRule uses equals
     * instead.
     */
    public int findRuleIndex(Rule rule)
    {
        return FirewallUtils.indexOfIdentity(rules, rule);
    }

    protected void recordRemoval(Rule rule)
    {
        removedRules.addElement(rule);
    }

    public void removeRule(Rule rule)
    {
        // The rule must be present: an index of -1 makes removeElementAt throw
        // ArrayIndexOutOfBoundsException before anything changes.
        int idx = findRuleIndex(rule);
        rules.removeElementAt(idx);
        if (rule.isOnPIX())
            recordRemoval(rule);
        fireRuleRemoved(this, rule);
    }

    public void notifyRuleChanged(Rule rule)
    {
        fireRuleChanged(this, rule);
    }

    // true when rules were removed and none are left
    public boolean hasOnlyRemovals()
    {
        if (removedRules.size() > 0 && rules.size() == 0)
            return true;
        return false;
    }

    /**
     * Skips the leading rules that need no update, then reports whether any rule from the first
     * one that does onward is not yet on the device. E.g. with needUpdate false, true, false and
     * isOnPIX true, true, false the scan starts at index 1 and finds index 2.
     */
    public boolean hasUnappliedRule()
    {
        boolean bFound = false;
        int i=0;

        // skip all the applied rules from the head
        // once we get rules needed to be propagate (send to firewall)
        // we won't skip any rule.
        while(i < rules.size() && !((Rule)rules.elementAt(i)).needUpdate() )
            i++;

        for(/**/; i < rules.size(); i++) {
            if (!((Rule)rules.elementAt(i)).isOnPIX()) {
                bFound = true;
                break;
            }
        }
        return bFound;
    }

    // marks the saved network object group referenced by a deployed rule as pending
    void markAddressInUse(Rule rule, boolean oops)
    {
        // Only access and AAA rules are handled; any other rule returns at once.
        if (!(rule instanceof AccessControlRule) &&
            !(rule instanceof AAARule))
            return;

        boolean bSrc = false;
        // In an access list whose kind has the bit of value 2 set, the source group is examined;
        // otherwise the destination group.
        if (rule.getRuleContainer() instanceof AccessControlList) {
            if ((((AccessControlList)rule.getRuleContainer()).getKind() & 2) != 0)
                bSrc = true;
        }

        String saved = bSrc ? rule.getSavedSrcGroup() : rule.getSavedDstGroup();
        if (saved == null)
            return;

        String current = bSrc ? rule.getSrcGroupName() : rule.getDstGroupName();
        // When oops is true and the saved group name equals the current one, nothing is marked.
        if (oops && FirewallUtils.equalObjects(saved, current))
            return;

        if (rule.isOnPIX()) {
            Interface iSrc = rule.getSrcOwner();
            Interface iDst = rule.getDstOwner();
            // The group is looked up on the opposite side's interface: a source group on the
            // destination owner, a destination group on the source owner; a missing owner ends the
            // call.
            if ((!bSrc && iSrc == null) || (bSrc && iDst == null))
                return;

            NetworkObjectGroup netObjs = (bSrc ? iDst : iSrc).findChildByName(saved);

            // Top-level groups and unknown names are left unmarked.
            if (netObjs == null || netObjs.isTopLevel())
                return;

            netObjs.pending = true;
        }
    }

    public int buildCommands(Vector out)
    {
        // record current index to determine how many commands are newly added
        int currPos = out.size();

        // we need to make sure deleting occur prior to any creation
        for(int i = 0; i < removedRules.size(); i++) {
            Rule rule = (Rule)removedRules.elementAt(i);
            // Removals pass oops as false, so their saved group is marked even when its name did
            // not change.
            markAddressInUse(rule, false);
            rule.mkCommand(out, false);
        }
        
        // Rules before the first one needing an update are left out of both later passes.
        int i = 0;
        while (i < rules.size() && !((Rule)rules.elementAt(i)).needUpdate())
            ++i;
        // push this to occur before any creation
        for (int j = i; j < rules.size(); ++j) {
            // From that point, every rule already on the device emits a command with false, and
            // those needing an update also mark their saved group.
            Rule rule = (Rule)rules.elementAt(j);
            if (!rule.isOnPIX())
                continue;
            if (rule.needUpdate())
                markAddressInUse(rule, true);
            rule.mkCommand(out, false);
        }
        // Rules not yet on the device emit with true, after all deletes and changes. E.g. if out
        // held 3 entries and 4 commands are added, 4 is returned.
        for (int j = i; j < rules.size(); ++j) {
            Rule rule = (Rule)rules.elementAt(j);
            if (!rule.isOnPIX())
                rule.mkCommand(out, true);
        }

        return out.size() - currPos;
    }

    public void clearRemovals()
    {
        removedRules.removeAllElements();
    }
    
    public Vector getRules()
    {
        return rules;
    }

    public int getRuleCount()
    {
        return rules.size();
    }

    public int indexOfRule(Rule rule)
    {
        // Uses equals, unlike findRuleIndex's identity match.
        return rules.indexOf(rule);
    }

    public Rule getRule(int i)
    {
        return (Rule)rules.elementAt(i);
    }
    
    public void addChangeListener(RuleChangeListener handler)
    {
        if (listeners == null)
            listeners = new Vector();
        listeners.addElement(handler);
    }

    /**
     * Removes only the first entry identical to handler.
     */
    public void removeChangeListener(RuleChangeListener handler)
    {
        if (listeners == null)
            return;

        for (int i = 0; i < listeners.size(); ++i) {
            if (listeners.elementAt(i) == handler) {
                listeners.removeElementAt(i);
                break;
            }
        }
    }
    
    public void fireRuleInserted(Object src, Rule rule,
                            Rule prevRule, Rule nextRule)
    {
        dispatchEvent(new RuleNode(src, rule, prevRule, nextRule),
                            0);
    }

    public void fireRuleRemoved(Object src, Rule rule)
    {
        dispatchEvent(new RuleNode(src, rule, null, null),
                            1);
    }

    public void fireRuleChanged(Object src, Rule rule)
    {
        dispatchEvent(new RuleNode(src, rule, null, null),
                            2);
    }

    /**
     * Kind 0 calls onRuleAdded, 1 onRuleRemoved, 2 onRuleUpdated; other values notify nobody. The
     * modified flag propagates even when there are no listeners.
     */
    public void dispatchEvent(RuleNode event, int kind)
    {
        propagateModified();
        if (listeners == null)
            return;

        Enumeration en = listeners.elements();
        while (en.hasMoreElements()) {
            RuleChangeListener listener = (RuleChangeListener)en.nextElement();
            switch (kind) {
            case 0:
                listener.onRuleAdded(event);
                break;
                
            case 1:
                listener.onRuleRemoved(event);
                break;

            case 2:
                listener.onRuleUpdated(event);
                break;
            }
        }
    }
    
    public void saveState()
    {
        // The clone copies the list, not the rules, so changes made inside rules are not undone by
        // restoreState.
        savedRules = (Vector)rules.clone();
    }

    public void restoreState()
    {
        // Without a prior saveState nothing changes. A clone is installed so savedRules stays
        // usable for another restore.
        if (savedRules != null) {
            rules.removeAllElements();
            rules = (Vector)savedRules.clone();
        }
    }

    public void commitState()
    {
        // Rules that needed an update switch to deployed state through nowOnPIXSaveState.
        int n = rules.size();
        for (int i = 0; i < n; ++i) {
            Rule rule = (Rule)rules.elementAt(i);
            if (rule.needUpdate())
                rule.nowOnPIXSaveState();
        }
        removedRules.removeAllElements();

        // Access lists also record themselves as deployed.
        if (this instanceof AccessControlList)
            ((AccessControlList)this).markDeployed();
    }

    public Object clone()
    {
        // Rules are cloned one by one and reparented to the copy; removals start empty, the
        // snapshot is dropped, and the listener list is a shallow copy.
        RuleHolder copy = (RuleHolder)super.clone();
        copy.rules = new Vector();
        for (int i = 0, n = rules.size(); i < n; ++i) {
            Rule rule = (Rule)((Rule)rules.elementAt(i)).clone();
            rule.setParent2(copy);
            copy.rules.addElement(rule);
        }
        copy.removedRules = new Vector();
        copy.savedRules = null;
        if (listeners != null)
            copy.listeners = (Vector)listeners.clone();
        return copy;
    }

    public void updateReferences()
    {
        super.updateReferences();
        // Every listener must be a FirewallConfig; each is replaced by this holder's parent
        // config, and any other listener type throws IllegalArgumentException.
        FirewallConfig config = getParentNode();
        for (int i = 0, n = rules.size(); i < n; ++i) {
            Rule rule = (Rule)rules.elementAt(i);
            rule.updateReferences();
        }
        
        if (listeners != null) {
            for (int i = 0, n = listeners.size(); i < n; ++i) {
                if (!(listeners.elementAt(i) instanceof FirewallConfig))
                    throw new IllegalArgumentException();
                listeners.setElementAt(config, i);
            }
        }
    }

    /**
     * Looks up the interface with the same nameif, or with the same object name when nameif is
     * null, in the parent config. The result must be a different object that equals oldIf,
     * otherwise IllegalArgumentException is thrown; a null oldIf returns null.
     */
    protected Interface resolveInterface(Interface oldIf)
    {
        if (oldIf == null)
            return null;
        FirewallConfig config = getParentNode();
        Interface newIf;
        if (oldIf.getNameIf() != null)
            newIf = config.findInterfaceByNameliteral(oldIf.getNameIf());
        else
            newIf = config.findInterfaceByName(oldIf.getObjectName());
        if (newIf == null || newIf == oldIf || !newIf.equals(oldIf))
            throw new IllegalArgumentException();
        return newIf;
    }

    // no-op for rule holders
    public void collectChanges(Vector out) {}
    public void diffAgainst(ValidatorBase other, Vector out) {}

    /**
     * Clears the modified state of the holder and then of each rule.
     */
    public void resetModified()
    {
        super.resetModified();
        for (int i = 0, n = rules.size(); i < n; ++i)
            ((Rule)rules.elementAt(i)).resetModified();
    }
}
