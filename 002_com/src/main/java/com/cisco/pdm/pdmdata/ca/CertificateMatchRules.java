/*
 * Collects the certificate match rules of one owner, keyed by map name plus index, which is the
 * same key CertificateMatchRule.getObjectKey builds. The mode command comes from a CaTrustpoint
 * parent or is copied from the owner. Both generateDelete and generateDelta refresh it from the
 * owner before handing off to the keyed-collection output.
 */
package com.cisco.pdm.pdmdata.ca;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

public class CertificateMatchRules extends KeyedCollection {

  public CertificateMatchRules() {
  }

  public CertificateMatchRules(ConfigObject parent) {
    super(parent);
    // For example, a trustpoint named "TP" gives the mode command "crypto ca trustpoint TP".
    if ( parent != null && parent instanceof CaTrustpoint ) {
      CaTrustpoint tp = (CaTrustpoint)parent;
      setModeCommand("crypto ca trustpoint "+tp.getTrustpointName());
    }
  }

  @Override
  public void setOwner(ModelObject owner) {
    super.setOwner(owner);
    // An owner whose mode command is null leaves the current mode command in place.
    if ( owner instanceof ConfigObject && (((ConfigObject)owner).getModeCommand() != null) ) {
      ConfigObject o = (ConfigObject)owner;
      this.setModeCommand(o.getModeCommand());
    }
  }

  public ConfigObject addMatchRule(CertificateMatchRule rule) {
    if ( rule == null ) {
      throw new IllegalArgumentException();
    }
    // The key matches rule.getObjectKey(), so that value can be passed to hasMatchRule and
    // getMatchRule.
    return putObject(rule.getCertificateMapName()+""+rule.getIndex(),rule);
  }
  
  public void removeMatchRule(CertificateMatchRule rule) {
    if ( rule != null ) {
      removeKey(rule.getCertificateMapName()+""+rule.getIndex());
    }
  }

  public boolean hasMatchRule(String key) {
    return containsKey(key);
  }

  public ConfigObject getMatchRule(String key) {
    return get(key);
  }

  @Override
  public void generateDelete(Vector out) {
    setModeCommand(((ConfigObject)getOwner()).getModeCommand());
    super.generateDelete(out);
  }

  @Override
  public void generateDelta(ConfigObject o, Vector out) {

    Stack buffer = new Stack();
    // The three-argument version writes directly to out. Whatever the stack holds afterwards is
    // appended after that output.
    generateDelta(o, buffer, out);

    Enumeration e = buffer.elements();
    while (e.hasMoreElements()) {
      out.addElement(e.nextElement());
    }
  }

  @Override
  public void generateDelta(ConfigObject o, Stack buffer, Vector out) {
    setModeCommand(((ConfigObject)getOwner()).getModeCommand());
    // This calls the superclass's two-argument method, not the override above, so the two
    // overloads do not recurse.
    super.generateDelta(o,out);
  }

}
