/*
 * An access-list rule whose translation policy is found lazily from its source interface and the
 * name of its containing access list. A static NatResult is tried first, then a dynamic policy;
 * the first one found sets the type, and the result is cached until resetPolicy. Every getter
 * resolves first, so a rule with neither policy makes any of them throw IllegalArgumentException.
 */
package com.cisco.pdm.pdmdata;

/**
 * Policy NAT rule, static or dynamic
 * 
 */

public class PolicyNATRule extends AccessControlRule {
    
    public final static int DYNAMIC_TYPE=1;
    public final static int STATIC_TYPE=2;
    
    private int type; // static or dynamic NAT setup
    /**
     * Null until resolvePolicy runs; type keeps its default of 0 until then.
     */
    private PolicyNAT policy; // policy for this rule
    
    public PolicyNATRule(final Object owner, final Object objOrIf, final ManagedItem localSubnet, final ManagedItem remoteSubnet) {
        // The rule container must be an AccessControlList, because resolution casts it to get the
        // list name.
        super(1, owner, objOrIf, localSubnet, remoteSubnet);
        policy = null;
    }
    
    public void resolvePolicy() {
        // Once a policy is cached, later calls do not look it up again, even if the configuration
        // has changed.
        if(null != policy) return;
        policy = getParentNode().findNatResult(getSrcOwner().getNameIf(), ((AccessControlList)getRuleContainer()).getName());
        if(null != policy) {
            type = STATIC_TYPE; return;
        }
        policy = getSrcOwner().findAccessRuleByName(((AccessControlList)getRuleContainer()).getName());
        if(null != policy) {
            type = DYNAMIC_TYPE; return;
        }
        throw new IllegalArgumentException();
    }//EM resolvePolicy
    
    /**
     * Drops the resolved policy, so the next lookup resolves it again (after an edit has replaced
     * the policy this rule belongs to).
     */
    public void resetPolicy() {
        policy = null;
    }

    public PolicyNAT getPolicy() {
        resolvePolicy();
        return policy;
    }//EM getPolicy
    
    public DynamicPolicyNAT getDynamicPolicy() {
        resolvePolicy();
        return (type == DYNAMIC_TYPE) ? (DynamicPolicyNAT)policy : null;
    }//EM getDynamicPolicy
    
    public NatResult getStaticPolicy() {
        resolvePolicy();
        return (type == STATIC_TYPE) ? (NatResult)policy : null;
    }//EM getStaticPolicy
    
    public void removePolicy() {
        resolvePolicy();
        // Never reached with null, because resolvePolicy either sets policy or throws.
        if(null == policy) return;
        if(type == STATIC_TYPE) {
            final NatResult dnr = (NatResult)policy;
            final StaticPolicyNatHolder p = getParentNode().getAclList();
            if(null != p) p.removePolicy(dnr);
        } else if(type == DYNAMIC_TYPE) {
            final DynamicPolicyNAT dpn = (DynamicPolicyNAT)policy;
            final DynamicPolicyNATHolder p = getSrcOwner().getAccessRules();
            if(null != p) p.removeEntry(dpn);
        }
        // After the policy leaves its holder, its command attribute is removed from the policy's
        // own parent node.
        policy.getParentNode().removeAttribute(policy.getCommandKey());
    }// E removePolicy
    
    public int getType() {
        resolvePolicy();
        return type;
    }// E getType
    
    
    public void updateReferences() {
        super.updateReferences();
        // Rebinds a resolved policy to the same-named instance found now. The lookup must return a
        // different non-null object, otherwise this throws. An unresolved rule is left as it is.
        if((type == STATIC_TYPE) && (null != policy)) {
            final NatResult p = getParentNode().findNatResult(getSrcOwner().getNameIf(), ((AccessControlList)getRuleContainer()).getName());
            if(p == null || p == policy) throw new IllegalArgumentException();
            policy = p;
        } else if(null != policy) {
            final DynamicPolicyNAT d = getSrcOwner().findAccessRuleByName(((AccessControlList)getRuleContainer()).getName());
            if(d == null || d == policy) throw new IllegalArgumentException();
            policy = d;
        }
    }
    
    
    public boolean equals(final Object o) {
        // This side is not resolved here, so the caller must resolve it first; the other rule is
        // resolved through getPolicy.
        if((null == o) || !(o instanceof PolicyNATRule) || (policy == null)) return false;
        final PolicyNATRule r = (PolicyNATRule)o;
        if(!super.equals(o)) return false;
        if(!policy.sameSettings(r.getPolicy())) return false;
        return type == r.type;
    }//EM equals
    
}//E PolicyNATRule
