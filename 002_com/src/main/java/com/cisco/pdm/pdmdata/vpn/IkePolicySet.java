package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Represents a set of IsakmpPolicy entries.
 */
public class IkePolicySet extends AbstractDMObject {

    /**
     * Default policies, cloned into the set by addDefaults().
     */
    final static IsakmpPolicy policy1 = new IsakmpPolicy();
    final static IsakmpPolicy policy2 = new IsakmpPolicy();
    final static IsakmpPolicy policy3 = new IsakmpPolicy();
    final static IsakmpPolicy policy4 = new IsakmpPolicy();
    final static IsakmpPolicy policy5 = new IsakmpPolicy();
    final static IsakmpPolicy policy6 = new IsakmpPolicy();
    final static IsakmpPolicy policy7 = new IsakmpPolicy();
    final static IsakmpPolicy policy8 = new IsakmpPolicy();
    final static IsakmpPolicy policy9 = new IsakmpPolicy();
    final static IsakmpPolicy policy10 = new IsakmpPolicy();
    final static IsakmpPolicy policy11 = new IsakmpPolicy();
    final static IsakmpPolicy policy12 = new IsakmpPolicy();
    final static IsakmpPolicy policy13 = new IsakmpPolicy();
    final static IsakmpPolicy policy14 = new IsakmpPolicy();
    final static IsakmpPolicy policy15 = new IsakmpPolicy();
    final static IsakmpPolicy policy16 = new IsakmpPolicy();
    final static IsakmpPolicy policy17 = new IsakmpPolicy();
    final static IsakmpPolicy policy18 = new IsakmpPolicy();
    final static IsakmpPolicy policy19 = new IsakmpPolicy();
    final static IsakmpPolicy policy20 = new IsakmpPolicy();
    final static IsakmpPolicy policy21 = new IsakmpPolicy();
    final static IsakmpPolicy policy22 = new IsakmpPolicy();
    final static IsakmpPolicy policy23 = new IsakmpPolicy();
    final static IsakmpPolicy policy24 = new IsakmpPolicy();
    
    static {
      // policy1 to policy15 run from priority 150 down to 10. policy16 to policy24 reuse 90 down
      // to 10. In each group of three sharing an encryption value, the middle one uses "rsa-sig"
      // authentication, for example policy2, policy5 and policy8.
      policy1.setPriority(150); policy1.setEncryptionValue(0); 
      policy2.setPriority(140); policy2.setAuthenticationName("rsa-sig");
         policy2.setEncryptionValue(0); 
      policy3.setPriority(130); policy3.setEncryptionValue(0); 
      policy4.setPriority(120); policy4.setEncryptionValue(1); 
      policy5.setPriority(110); policy5.setAuthenticationName("rsa-sig");
         policy5.setEncryptionValue(1);  
      policy6.setPriority(100); policy6.setEncryptionValue(1); 
      policy7.setPriority(90);  policy7.setEncryptionValue(2); 
      policy8.setPriority(80); policy8.setEncryptionValue(2); 
         policy8.setAuthenticationName("rsa-sig");
      policy9.setPriority(70); policy9.setEncryptionValue(2); 
      policy10.setPriority(60); policy10.setEncryptionValue(3); 
      policy11.setPriority(50); policy11.setEncryptionValue(3); 
         policy11.setAuthenticationName("rsa-sig");
      policy12.setPriority(40); policy12.setEncryptionValue(3); 
      policy13.setPriority(30); policy13.setEncryptionValue(4); 
      policy14.setPriority(20); policy14.setEncryptionValue(4); 
         policy14.setAuthenticationName("rsa-sig");
      policy15.setPriority(10); policy15.setEncryptionValue(4); 
      policy16.setPriority(90); policy16.setEncryptionValue(0); 
      policy17.setPriority(80); policy17.setEncryptionValue(0); 
         policy17.setAuthenticationName("rsa-sig");
      policy18.setPriority(70); policy18.setEncryptionValue(0); 
      policy19.setPriority(60); policy19.setEncryptionValue(1); 
      policy20.setPriority(50); policy20.setEncryptionValue(1); 
         policy20.setAuthenticationName("rsa-sig");
      policy21.setPriority(40); policy21.setEncryptionValue(1); 
      policy22.setPriority(30); policy22.setEncryptionValue(2); 
      policy23.setPriority(20); policy23.setEncryptionValue(2); 
         policy23.setAuthenticationName("rsa-sig"); 
      policy24.setPriority(10); policy24.setEncryptionValue(2);
    }
    
    
    
    /**
     * Wraps a Map; keys are objectKeys, values are IsakmpPolicy objects.
     */
    private ModelContainer<IsakmpPolicy> policies = new ModelContainer<IsakmpPolicy>(this) {
        @Override
        protected Map<String, IsakmpPolicy> createMap() {
            return new LinkedHashMap<String, IsakmpPolicy>();
        }
    };
    
    /**
     * Returns an Enumeration of the policies in this object.
     */
    public Enumeration policyKeys() {
    	// Keys come in insertion order because the container uses a LinkedHashMap.
    	return policies.keyEnumeration();
    }
    
    /**
     * Returns how many policies are held in this object.
     */
    public int policyCount() {
    	return policies.size3();
    }

    /**
     * Adds the policy to this object.
     */
    public void addPolicy(IsakmpPolicy policy) {
    	// A null policy is ignored, and the set is marked modified only when something is added.
    	if (policy != null) {
    		policies.add3(policy);
    		setModified();
    	}
    }

    /**
     * Removes the policy from this object.
     */
    public void removePolicy(IsakmpPolicy policy) {
    	if (policy != null) {
    		policies.removeItem(policy);
    		setModified();
    	}
    }
    
    public void removePolicyByKey(String key)
    {
    	if (key != null) {
    		policies.removeKey(key);
    		setModified();
    	}
    }
    
    /**
     * Returns true if the object contains this policy.
     */
    public boolean hasPolicy(IsakmpPolicy policy) {
    	// Membership is by object key, not equals. A null policy throws.
    	return policies.containsKey(policy.getObjectKey());
    }

    /**
     * Returns true if the object contains this objectKey
     */
    public boolean hasPolicyKey(int priority) {
        // Looks up the decimal form of the priority, e.g. 150 becomes "150". It matches only if
        // the policy's object key is that string.
        return policies.containsKey(String.valueOf(priority));
    }

    /**
     * Returns the policy that has the object key specified.
     */
    public IsakmpPolicy getPolicy(String objectKey) {
    	return policies.get(objectKey);
    }
    
    /**
     * Returns a clone of the object, including a copy of the policy container.
     */
    @Override
    public Object clone() {
        // super.clone shares the container, so it is cloned and re-owned. Changes made through the
        // copy then stay with the copy.
        IkePolicySet copy = (IkePolicySet) super.clone();
        copy.policies = (ModelContainer<IsakmpPolicy>)policies.clone();
        copy.policies.setOwner(copy);
        return copy;
    }
    
    /**
     * Marks the object and contained items as not modified.
     */
    @Override
    public void resetModified() {
        // The contained policies are reset together with this object.
        super.resetModified();
        policies.resetModified();
    }

    /**
     * Generates no commands.
     */
    @Override
    public void generateDelete(Vector cmd) {
    }
    
    /**
     * Generates a delta between this object and old.
     */
    @Override
    public void generateDelta(AbstractDMObject oldobj, Vector cmd) {
        if (oldobj != null && !(oldobj instanceof IkePolicySet)) {
            throw new IllegalArgumentException();
        }
        IkePolicySet old = (IkePolicySet) oldobj;
        // The delta is produced entirely by the container against the old set's policies.
        policies.generateDelta(old.policies, cmd);
    }

    /**
     * Create a new IsakmpPolicy object or return the existing one if it's
     * already there.
     */
    public IsakmpPolicy getOrCreatePolicy(int priority) {
        // Searches by priority, not by key. A new policy is added without calling setModified,
        // unlike addPolicy.
        IsakmpPolicy policy = null;
        Enumeration enum1 = policies.keyEnumeration();
        while (enum1.hasMoreElements()) {
            String key = (String)enum1.nextElement();
            policy = policies.get(key);
            if (policy.getPriority() == priority) {
                return policy;
            }
        }
        policy = new IsakmpPolicy();
        policy.setPriority(priority);
        policies.add3(policy);
        return policy;
    }

    public ModelContainer<IsakmpPolicy> getPolicies() {
        return policies;
    }
    
    
    /**
     * Adds the default policies supported by the device.
     */
    public void addDefaults() {
      // Defaults go in as clones, in groups of three with ascending priority (for example 70, 80,
      // 90, then 40, 50, 60), so overall iteration order is not sorted by priority.
      if(this.getFirewall().getDeviceInfo().hasVpnSupport()) {
        if(this.getFirewall().isFeatureSupported(23)) {
          if(this.getFirewall().isFeatureSupported(473)) {
            this.policies.add3((IsakmpPolicy)policy18.clone());
            this.policies.add3((IsakmpPolicy)policy17.clone());
            this.policies.add3((IsakmpPolicy)policy16.clone());
            this.policies.add3((IsakmpPolicy)policy21.clone());
            this.policies.add3((IsakmpPolicy)policy20.clone());
            this.policies.add3((IsakmpPolicy)policy19.clone());
            this.policies.add3((IsakmpPolicy)policy24.clone());
            this.policies.add3((IsakmpPolicy)policy23.clone());
            this.policies.add3((IsakmpPolicy)policy22.clone());
          } else {
            this.policies.add3((IsakmpPolicy)policy9.clone());
            this.policies.add3((IsakmpPolicy)policy8.clone());
            this.policies.add3((IsakmpPolicy)policy7.clone());
            this.policies.add3((IsakmpPolicy)policy12.clone());
            this.policies.add3((IsakmpPolicy)policy11.clone());
            this.policies.add3((IsakmpPolicy)policy10.clone());
            this.policies.add3((IsakmpPolicy)policy15.clone());
            this.policies.add3((IsakmpPolicy)policy14.clone());
            this.policies.add3((IsakmpPolicy)policy13.clone());
          }
        }
        // policy4 to policy6 are added only when feature 473 is absent.
        if(!this.getFirewall().isFeatureSupported(473)) {
          this.policies.add3((IsakmpPolicy)policy6.clone());
          this.policies.add3((IsakmpPolicy)policy5.clone());
          this.policies.add3((IsakmpPolicy)policy4.clone());
        }
      }
      // policy1 to policy3 (priorities 130 to 150) are always added, even without VPN support.
      this.policies.add3((IsakmpPolicy)policy3.clone());
      this.policies.add3((IsakmpPolicy)policy2.clone());
      this.policies.add3((IsakmpPolicy)policy1.clone());
    }
}
