/*
 * Keeps OCSP override rules keyed by their match name inside a configuration object. It also makes
 * the inherited command generation run under the owner's mode command. The mode command is set
 * from a CaTrustpoint owner at construction and copied from any owner in setOwner. It is read
 * again from the owner just before each delete or delta pass, so by then the owner must be a
 * ConfigObject.
 */
package com.cisco.pdm.pdmdata.ca;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.crypto2.OcspOverride;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Stack;
import java.util.Vector;

public class CertificateMapRegistry extends KeyedCollection {
  public CertificateMapRegistry() {
  }
  
  public CertificateMapRegistry(ConfigObject owner) {
    super(owner);
    if (owner != null && owner instanceof CaTrustpoint) {
      setModeCommand("crypto ca trustpoint " + ((CaTrustpoint) owner).getTrustpointName());
    }
  }
  
  @Override
  public void setOwner(ModelObject owner) {
    super.setOwner(owner);
    if (owner instanceof ConfigObject) {
      if (((ConfigObject) owner).getModeCommand() != null) {
        setModeCommand( ((ConfigObject) owner).getModeCommand());
      }
    }
  }

  /**
   * Stores the rule through put2 under its match name and returns what put2 returns. A null rule
   * is rejected with IllegalArgumentException instead of being keyed under a null name.
   */
  public ConfigObject lookup(OcspOverride rule) {
    if (rule == null) throw new IllegalArgumentException();

    return put2(rule.getMatchName(), rule);
  }

  public void removeRule(OcspOverride rule){
    if (rule != null) {
      removeKey(rule.getMatchName());
    }
  }

  public boolean containsKey1(String certificateMapName) {
    return containsKey(certificateMapName);
  }

  public ConfigObject getEntry(String certificateMapName) {
    return get(certificateMapName);
  }

  @Override
  public void generateDelete(Vector stream) {
    String containerModeCommand = ((ConfigObject) getOwner()).getModeCommand();
    setModeCommand(containerModeCommand);
    super.generateDelete(stream);
  }

  @Override
  public void generateDelta(ConfigObject old, Vector stream) {
    Stack reorder = new Stack();
    generateDelta(old, reorder, stream);
    // Lines deferred into the stack are appended after all direct lines, in push order, because
    // Stack iterates like the Vector it extends.
    stream.addAll(reorder);
  }

  @Override
  public void generateDelta(ConfigObject old, Stack reorder, Vector stream) {
    String containerModeCommand = ((ConfigObject) getOwner()).getModeCommand();
    setModeCommand(containerModeCommand);
    super.generateDelta(old, reorder, stream);
  }
}
