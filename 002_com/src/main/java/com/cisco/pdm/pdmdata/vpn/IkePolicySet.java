/*
 * Holds the IKEv1 policies of a configuration in an insertion-ordered keyed collection owned by
 * this object. Command generation against an older set is delegated to that collection.
 * Twenty-four template policies are set up once in a static block, each with a priority and an
 * encryption value, and some with rsa-sig authentication; addDefaults clones a subset chosen by
 * device capabilities. addPolicy, removePolicy and removePolicyByKey mark the set modified, clone
 * gives the copy its own collection, and getOrCreatePolicy finds a policy by priority or adds a
 * new one.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Represents a set of IsakmpPolicy entries.
 */
public class IkePolicySet extends ConfigObject {

    /**
     * Default policies, cloned into the set by addDefaults().
     */
    final static IkeV1Policy policy1 = new IkeV1Policy();
    final static IkeV1Policy policy2 = new IkeV1Policy();
    final static IkeV1Policy policy3 = new IkeV1Policy();
    final static IkeV1Policy policy4 = new IkeV1Policy();
    final static IkeV1Policy policy5 = new IkeV1Policy();
    final static IkeV1Policy policy6 = new IkeV1Policy();
    final static IkeV1Policy policy7 = new IkeV1Policy();
    final static IkeV1Policy policy8 = new IkeV1Policy();
    final static IkeV1Policy policy9 = new IkeV1Policy();
    final static IkeV1Policy policy10 = new IkeV1Policy();
    final static IkeV1Policy policy11 = new IkeV1Policy();
    final static IkeV1Policy policy12 = new IkeV1Policy();
    final static IkeV1Policy policy13 = new IkeV1Policy();
    final static IkeV1Policy policy14 = new IkeV1Policy();
    final static IkeV1Policy policy15 = new IkeV1Policy();
    final static IkeV1Policy policy16 = new IkeV1Policy();
    final static IkeV1Policy policy17 = new IkeV1Policy();
    final static IkeV1Policy policy18 = new IkeV1Policy();
    final static IkeV1Policy policy19 = new IkeV1Policy();
    final static IkeV1Policy policy20 = new IkeV1Policy();
    final static IkeV1Policy policy21 = new IkeV1Policy();
    final static IkeV1Policy policy22 = new IkeV1Policy();
    final static IkeV1Policy policy23 = new IkeV1Policy();
    final static IkeV1Policy policy24 = new IkeV1Policy();
    
    static {
      // Templates come in triples that share one encryption value, and the middle one of each
      // triple uses rsa-sig. Policies 1 to 15 step priority down from 150 to 10 in tens with
      // values 0 to 4; policies 16 to 24 reuse 90 down to 10 with values 0 to 2.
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
    private KeyedCollection<IkeV1Policy> policies = new KeyedCollection<IkeV1Policy>(this) {
        @Override
        protected Map<String, IkeV1Policy> createMap() {
            return new LinkedHashMap<String, IkeV1Policy>();
        }
    };
    
    /**
     * Returns an Enumeration of the policies in this object.
     */
    public Enumeration policyKeys() {
    	return policies.getKeyEnumeration();
    }
    
    /**
     * Returns how many policies are held in this object.
     */
    public int policyCount() {
    	return policies.size5();
    }

    /**
     * Adds the policy to this object.
     */
    public void addPolicy(IkeV1Policy policy) {
    	// A null policy is ignored and leaves the modified state as it was.
    	if (policy != null) {
    		policies.addObject(policy);
    		setModified();
    	}
    }

    /**
     * Removes the policy from this object.
     */
    public void removePolicy(IkeV1Policy policy) {
    	if (policy != null) {
    		// setModified runs whenever the argument is non-null, whether or not the policy was in
    		// the collection.
    		policies.removeObject(policy);
    		setModified();
    	}
    }
    
    public void removePolicyByKey(String key)
    {
    	if (key != null) {
    		// As with removePolicy, a non-null key marks the set modified even if no policy had
    		// that key.
    		policies.removeKey(key);
    		setModified();
    	}
    }
    
    /**
     * Returns true if the object contains this policy.
     */
    public boolean hasPolicy(IkeV1Policy policy) {
    	// Membership is by object key, not identity, so a different instance with the same key
    	// counts as present; a null policy throws NullPointerException.
    	return policies.containsKey(policy.getObjectKey());
    }

    /**
     * Returns true if the object contains this objectKey
     */
    public boolean hasPolicyKey(int priority) {
        // Builds the key from the priority's decimal text, e.g. priority 150 is looked up as
        // "150".
        return policies.containsKey(String.valueOf(priority));
    }

    /**
     * Returns the policy that has the object key specified.
     */
    public IkeV1Policy getPolicy(String objectKey) {
    	return policies.get(objectKey);
    }
    
    /**
     * Returns a clone of the object, including a copy of the policy container.
     */
    @Override
    public Object clone() {
        // Gives the copy a cloned collection and makes the copy its owner, so the copy does not go
        // on working through the original's collection.
        IkePolicySet copy = (IkePolicySet) super.clone();
        copy.policies = (KeyedCollection<IkeV1Policy>)policies.clone();
        copy.policies.setOwner(copy);
        return copy;
    }
    
    /**
     * Marks the object and contained items as not modified.
     */
    @Override
    public void resetModified() {
        // Resets both levels, so neither this object nor its collection still reports changes.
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
    public void generateDelta(ConfigObject oldobj, Vector cmd) {
        // A null old set is accepted and passed on as null, so the collection builds its delta
        // from nothing; an old object of any other type throws IllegalArgumentException.
        if (oldobj != null && !(oldobj instanceof IkePolicySet)) {
            throw new IllegalArgumentException();
        }
        IkePolicySet old = (IkePolicySet) oldobj;
        policies.generateDelta(old != null ? old.policies : null, cmd);
    }

    /**
     * Create a new IsakmpPolicy object or return the existing one if it's
     * already there.
     */
    public IkeV1Policy getOrCreatePolicy(int priority) {
        IkeV1Policy policy = null;
        // Linear scan on each policy's priority, independent of how keys are formed; the first
        // match in insertion order is returned.
        Enumeration enum1 = policies.getKeyEnumeration();
        while (enum1.hasMoreElements()) {
            String key = (String)enum1.nextElement();
            policy = policies.get(key);
            if (policy.getPriority() == priority) {
                return policy;
            }
        }
        // No policy has that priority, so a new one is made and added straight to the collection;
        // unlike addPolicy, this path does not call setModified.
        policy = new IkeV1Policy();
        policy.setPriority(priority);
        policies.addObject(policy);
        return policy;
    }

    public KeyedCollection<IkeV1Policy> getPolicies() {
        return policies;
    }
    
    
    /**
     * Adds the default policies supported by the device.
     */
    public void addDefaults() {
      // Without VPN support only policies 3, 2 and 1 (priorities 130, 140, 150, value 0) are
      // added. With VPN support and feature 23, feature 473 adds policies 16 to 24 (values 0, 1,
      // 2); otherwise it adds 7 to 15 (values 2, 3, 4). Either way the priorities run 70..90,
      // 40..60 and 10..30. Policies 4 to 6 (priorities 100..120, value 1) are added only when
      // feature 473 is absent.
      if(this.getFirewall().getConfigRoot().supportsVpn()) {
        if(this.getFirewall().supportsFeature(23)) {
          if(this.getFirewall().supportsFeature(473)) {
            // Each triple is added lowest priority first, so the full insertion order is 70, 80,
            // 90, 40, 50, 60, 10, 20, 30, then 100, 110, 120 if present, then 130, 140, 150.
            this.policies.addObject((IkeV1Policy)policy18.clone());
            this.policies.addObject((IkeV1Policy)policy17.clone());
            this.policies.addObject((IkeV1Policy)policy16.clone());
            this.policies.addObject((IkeV1Policy)policy21.clone());
            this.policies.addObject((IkeV1Policy)policy20.clone());
            this.policies.addObject((IkeV1Policy)policy19.clone());
            this.policies.addObject((IkeV1Policy)policy24.clone());
            this.policies.addObject((IkeV1Policy)policy23.clone());
            this.policies.addObject((IkeV1Policy)policy22.clone());
          } else {
            this.policies.addObject((IkeV1Policy)policy9.clone());
            this.policies.addObject((IkeV1Policy)policy8.clone());
            this.policies.addObject((IkeV1Policy)policy7.clone());
            this.policies.addObject((IkeV1Policy)policy12.clone());
            this.policies.addObject((IkeV1Policy)policy11.clone());
            this.policies.addObject((IkeV1Policy)policy10.clone());
            this.policies.addObject((IkeV1Policy)policy15.clone());
            this.policies.addObject((IkeV1Policy)policy14.clone());
            this.policies.addObject((IkeV1Policy)policy13.clone());
          }
        }
        if(!this.getFirewall().supportsFeature(473)) {
          this.policies.addObject((IkeV1Policy)policy6.clone());
          this.policies.addObject((IkeV1Policy)policy5.clone());
          this.policies.addObject((IkeV1Policy)policy4.clone());
        }
      }
      // These three are added in every case, after all the others.
      this.policies.addObject((IkeV1Policy)policy3.clone());
      this.policies.addObject((IkeV1Policy)policy2.clone());
      this.policies.addObject((IkeV1Policy)policy1.clone());
    }
}
