/*
 * Holds the settings of a policy-based translation bound to an access list: DNS rewrite,
 * connection and embryonic limits, UDP connection limit and random sequence numbers. equals
 * compares the access lists rule by rule through PolicyNATRule, whose own equality calls back into
 * sameSettings for the general settings. generateCommands emits either removal commands or the
 * access list's own commands, and updateReferences rebinds the access list to the same-named
 * instance held by the parent.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class PolicyNAT extends ValidatorBase {
    
    private AccessControlList accessList;
    private boolean dns;
    private int maxConn;
    private int emLimit;
    private int udpMaxConn;
    private boolean randomSeq;
    private boolean enabled;
    
    /**
     * Leaves accessList null; toString, equals and the removal path of generateCommands need it
     * set.
     */
    public PolicyNAT() {
    }// E PolicyNAT
    
    public PolicyNAT(final AccessControlList accessList, final boolean dns,
            final int maxConn, final int emLimit,
            final int udpMaxConn, final boolean randSeq) {
        this.accessList = accessList;
        this.dns = dns;
        this.maxConn = maxConn;
        this.emLimit = emLimit;
        this.udpMaxConn = udpMaxConn;
        this.randomSeq = randSeq;
    }// E PolicyNAT
    
    public AccessControlList getAccessList() {
        return accessList;
    }//EM getAccessList
    
    public void setDns(final boolean dns) {
        this.dns = dns;
    }//EM setDns
    
    public boolean getDns() {
        return dns;
    }//EM getDns
    
    public void setMaxConn(final int maxConn) {
        this.maxConn = maxConn;
    }//EM setMaxConn
    
    public int getMaxConn() {
        return maxConn;
    }//EM getMaxConn
    
    public void setUdpMaxConn(final int udpMaxConn) {
        this.udpMaxConn = udpMaxConn;
    }//EM setUdpMaxConn
    
    public int getUdpMaxConn() {
        return udpMaxConn;
    }//EM getUdpMaxConn
    
    public void setEmLimit(final int emLimit) {
        this.emLimit = emLimit;
    }//EM setEmLimit
    
    public int getEmLimit() {
        return emLimit;
    }//EM getEmLimit
    
    public void setRandomSeq(final boolean randomSeq) {
        this.randomSeq = randomSeq;
    }//EM setRandomSeq
    
    public boolean getRandomSeq() {
        return randomSeq;
    }//EM getRandomSeq
    
    /**
     * The empty key is what the removal path passes to removeAttribute on the parent.
     */
    public String getCommandKey() {
        return "";
    }//EM getCommandKey
    
    public void setEnabled(final boolean b) {
        enabled = b;
    }//EM setEnabled
    
    public boolean getEnabled() {
        return enabled;
    }//EM getEnabled
    
    public String toString() {
        final StringBuffer result = new StringBuffer("PolicyNAT [");
        result.append(" acl="+accessList.getName());
        result.append(" dns="+dns);
        result.append(" maxConn="+maxConn);
        result.append(" emLimit="+emLimit);
        result.append(" randomSeq="+randomSeq);
        result.append(" udpMaxConn="+udpMaxConn);
        result.append(" ]");
        
        return result.toString();
    }//EM toString
    
    public void generateCommands(final Vector v, final boolean remove) {
        if(remove) {
            final AccessControlList acl = getAccessList();
            // A renamed list is removed from the parent's collection instead of being cleared on
            // the device.
            if((null != acl) && acl.isRenamed()) {
                getParentNode().removeGlobalPool(acl);
            } else {
                // Records where the clear command starts, so commit markers can be placed around
                // the commands added from that point.
                final int pos = v.size();
                addMessage(v, "clear config access-list "+getAccessList().getName());
                if(getParentNode().supportsManualCommit())FirewallConfig.addCommitMarkers(v, pos);
            }

            getParentNode().removeAttribute(getCommandKey());
        } else {
            // An empty or missing access list produces no commands.
            if((null != accessList)&& (accessList.getRuleCount()>0)) accessList.generateCommands(v, false);
        }
            
    }//EM generateCommands
    
    public void generateRemoveCommands(final Vector v) {
        // Goes through the non-removal path, so this emits the access list's commands rather than
        // clear commands.
        generateCommands(v, false);
    }//EM generateRemoveCommands
    
    
    public void collectChanges(final Vector v) {
    }
    
    public void diffAgainst(final ValidatorBase o, final Vector v) {
        
    }
    
    public void updateReferences() {
        if(null != accessList) {
            // Looks up the list by name in the parent. The result must be a different, non-null
            // instance, otherwise this throws; finding the same object is treated as an error too.
            final AccessControlList a = getParentNode().getGlobalPoolByName(accessList.getName());
            if(a == null || a == accessList) throw new IllegalArgumentException();
            accessList = a;
        }
    }
    
    
    public boolean equals(final Object o) {
        AccessControlList a1 = null; AccessControlList a2 = null;
        Vector r1 = null; Vector r2 = null;
        PolicyNATRule rule1 = null; PolicyNATRule rule2 = null;
        
        if(null == o || !(o instanceof PolicyNAT)) return false;
        
        final PolicyNAT policy = (PolicyNAT)o;
        a1 = getAccessList(); a2 = policy.getAccessList();
        // Both objects need non-null access lists.
        r1 = a1.getRules(); r2 = a2.getRules();
        if(r1.size() != r2.size()) return false;
        
        // Rules are compared in order, so the same rules in another order are unequal. Each rule's
        // policy is resolved first, because PolicyNATRule.equals returns false while its own
        // policy is unresolved.
        for(int i=0; i<r1.size(); i++) {
            rule1 = (PolicyNATRule) r1.elementAt(i); rule1.resolvePolicy();
            rule2 = (PolicyNATRule) r2.elementAt(i); rule2.resolvePolicy();
            if(!rule1.equals(rule2)) return false;
        }
        
        return true;
        
    }//EM equals
    
    
    // true when settings in this object are the same as for the argument
    // checks general settings only
    public boolean sameSettings(final Object o) {
        if(null == o || !(o instanceof PolicyNAT)) return false;
        final PolicyNAT policy = (PolicyNAT)o;
        // The enabled flag is not part of this comparison.
        if(!accessList.equals(policy.accessList)) return false;
        return (dns==policy.dns) && (maxConn==policy.maxConn) &&
            (emLimit==policy.emLimit) && (udpMaxConn==policy.udpMaxConn) &&
            (randomSeq==policy.randomSeq);
        
    }// E sameSettings
}//E PolicyNAT
