/*
 * Keeps the static translation rules in an ordered list and turns changes into deployment
 * commands. addRule keeps port-specific rules, those with a non-zero protocol, ahead of
 * address-only ones, and each insertion reports the new rule's neighbours to listeners.
 * buildCommands removes deleted rules, then removes and re-adds every rule from the first changed
 * one onward, so the list order is kept.
 */
package com.cisco.pdm.pdmdata;

import java.util.Vector;

/**
 * Static NAT Rules holder
 * 
 */

public class StaticNATRuleHolder extends RuleHolder {
    
    public StaticNATRuleHolder(final FirewallConfig p) {
        super(p);
    }
    
    
    /**
     * Compares the NAT object and the interface by identity, not with equals.
     */
    public NATRule findStaticRule(final NetworkObjectNode n, final Interface rtdIf,
            final int patType, final int protocol, final int origPort) {
        
        for(int i=0; i<rules.size(); i++) {
            final NATRule r=(NATRule)rules.elementAt(i);
            
            // check xlated params : if-obj-addr-mask
            if((r.getNATObject() == n) && (r.getXlatedInterface() == rtdIf) &&
                (r.getPATProtocol() == protocol) && (r.getOrigPort() == origPort) &&
                (r.getType() == patType)) return r;
        }
        return null;
    }//E findStaticRule
    
    
    public NATRule findMatchingRule(final Interface rtdIf, final IpAddress addr,
            final SubnetMask mask, final ServiceSpec service) {
        // A rule matches when its translated range covers the whole subnet from addr to its
        // broadcast address. A null interface matches any interface, and protocol 0 matches any
        // service.
        final IpAddress top = addr.broadcast(mask);
        for(int i=0; i<rules.size(); i++) {
            final NATRule r=(NATRule)rules.elementAt(i);
            
            // check xlated params
            if(((rtdIf == null) || r.getXlatedInterface().equals(rtdIf)) &&
                r.getNATedAddress().isLessOrEqual(addr) &&
                r.getNATedHighAddress().isGreaterOrEqual(top) &&
                ((r.getPATProtocol()==0)||service.isExactly(r.getPATProtocol(), r.getNATedPort()))) return r;
        }
        return null;
    }//EM findMatchingRule
    
    
    public void addRule(final Rule r) {
        
        NATRule previous = null;
        NATRule next = null;
        
        // Example: with [tcpA, tcpB, plain] a new TCP rule goes in at index 2, between tcpB and
        // plain. When no address-only rule exists, it is appended and next is null.
        if(((NATRule)r).getNATOption().getProtocol() != 0) {

            int i;
            
            for(i=0; i<rules.size(); i++) {
                next = (NATRule)rules.elementAt(i);
                if(next.getNATOption().getProtocol() == 0) break;
                previous = next;
            }
            if(i == rules.size()) next = null;
            rules.insertElementAt(r, i);
        } else {
            if(rules.size()>0) previous = (NATRule)(rules.lastElement());
            rules.addElement(r);
        }
        
        r.setParent2(this);
        fireRuleInserted(this, r, previous, next);
    }//E addRule
    
    public void insertRuleAt(final Rule r, final int pos) {
        Rule previous = null;final Rule next = null;
        // Positions at or past the end go through addRule and its ordering. Other positions insert
        // exactly there, without checking the port-first ordering.
        if(pos >= rules.size()) addRule(r);
        else {
            final Rule next1 = (Rule)rules.elementAt(pos);
            if(pos>0) previous = (Rule)rules.elementAt(pos-1);
            rules.insertElementAt(r, pos);
            r.setParent2(this);
            fireRuleInserted(this, r, previous, next1);
        }
    }//EM insertRuleAt
    public void replaceRule(final Rule newRule, final Rule old) {
        final int pos=FirewallUtils.indexOfIdentity(rules,old);
        if(pos == -1) throw new IllegalArgumentException("StaticNATRuleHolder addRuleBefore: cannot find rule"+old);
        // Inserts the new rule at the old one's position, just before it; the old rule stays in
        // the list.
        insertRuleAt(newRule, pos);
    }//EM replaceRule
    public void swapRules(final Rule newRule, final Rule old) {
        final int pos=FirewallUtils.indexOfIdentity(rules,old);
        if(pos == -1) throw new IllegalArgumentException("StaticNATRuleHolder addRuleAfter: cannot find rule"+old);
        // Inserts the new rule just after the old one; nothing is exchanged or removed.
        insertRuleAt(newRule, pos+1);
    }//EM swapRules
    
    public void removeRule(final Rule r) {
        super.removeRule(r);
    }//EM removeRule
    
    /**
     * find the rule with the given NAT option and remove it
     */
    public boolean removeRuleByOption(final AddressTranslation a) {
        // Only the first rule with an equal option is removed.
        for(int i=0; i<rules.size(); i++)
        {
            final NATRule r=(NATRule)rules.elementAt(i);
            if(r.getNATOption().equals(a)) {
                removeRule(r);
                return true;
            }
        }
        return false;
    }
    
    public boolean equals(final Object o) {
        // Any two holders compare equal, whatever rules they hold.
        return (o instanceof StaticNATRuleHolder);
    }//EM equals
    
    
    public int buildCommands(final Vector out) {
        final int initialCount=out.size();
        
        NATRule r;
        int i=0;
        // Each deleted rule gets its removal command followed by a clear-xlate command.
        for(i=0;i<removedRules.size();i++) {
            r=(NATRule)removedRules.elementAt(i);
            r.mkCommand(out,false);
            final CommandNode cmdString = r.mkClearXlateCommand();
            out.addElement(cmdString);
        }
        
        // find the first rule which needs an update
        for( i=0;i<rules.size() && !((NATRule)rules.elementAt(i)).needUpdate();i++);
        int j;
        // Every rule from the first changed one onward that is already deployed is removed; only
        // the changed ones also clear their translations. Example: in [a, b, c] with b changed, b
        // and c are removed here and re-added below.
        for( j=i; j<rules.size(); j++ )  {
            r=(NATRule)rules.elementAt(j);
            if(r.isOnPIX()) {
                r.mkCommand(out,false);
                if(r.needUpdate()) {
                    final CommandNode cmdString = r.mkClearXlateCommand();
                    out.addElement(cmdString);
                }
            }
        }
        
        // then regenerate commands from that rule onward
        for(; i<rules.size(); i++)  {
            r=(NATRule)rules.elementAt(i);
            r.mkCommand(out,true);
        }
        
        // Returns the number of commands appended by this call.
        return out.size()-initialCount;
    }//EM buildCommands
    
}//E StaticNATRuleHolder
