/*
 * Keeps NAC policies in a sorted collection keyed by each policy's object key, which is its name,
 * with wrappers for adding, removing and looking up policies.
 */
package com.cisco.pdm.pdmdata.nac;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Stack;
import java.util.Vector;

public class NacPolicyTable extends SortedCollection {
  public NacPolicyTable(ConfigObject owner) {
    super(owner);
  }

  /**
   * Despite its name, this method adds the policy through add2 and returns add2's result. A null
   * policy is rejected with IllegalArgumentException.
   */
  public ConfigObject getPolicy(NacPolicy policy) {
    if (policy == null) {
      throw new IllegalArgumentException();
    }

    return super.add2(policy);
  }

  public void removePolicyByKey(String key) {
    super.remove2(key);
  }

  /**
   * A null policy is ignored here, while getPolicy rejects null.
   */
  public void removePolicy(NacPolicy policy) {
    if (policy != null) {
      super.remove2(policy.getObjectKey());
    }
  }

  /**
   * The policy must be non-null, since its key is read directly.
   */
  public boolean containsPolicy(NacPolicy policy) {
    return containsKey(policy.getObjectKey());
  }

  public boolean containsPolicyKey(String key) {
    return containsKey(key);
  }

  public void generateDelta(ConfigObject previous, Stack tunnelStack, Vector deltaLines) {
    super.generateDelta(previous, tunnelStack, deltaLines);
  }
}
