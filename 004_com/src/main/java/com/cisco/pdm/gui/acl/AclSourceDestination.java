/*
 * Wraps two HostNetworkSelector objects, one for the source panel and one for the destination
 * panel of a RuleEditorPanel. Each call here forwards to one or both selectors.
 */
package com.cisco.pdm.gui.acl;

import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;

/**
 * Pairs the source and destination selectors of a rule editor panel.
 */

public class AclSourceDestination  {
  HostNetworkSelector source;
  HostNetworkSelector destination;

  public AclSourceDestination(RuleEditorPanel panel) {
    // The boolean passed to each selector differs, true for source and false for destination.
    source = new HostNetworkSelector(panel.sourcePanel, true);
    destination = new HostNetworkSelector(panel.destPanel, false);
  }

  public void setSourceRule(NetworkObjectNode nObj) {
    source.showHost(nObj);
  }

  public void setSourceObject(NetworkObjectGroup nObj) {
    source.showGroup(nObj);
  }

  public void setDestinationRule(NetworkObjectNode nObj) {
    destination.showHost(nObj);
  }

  public void setDestinationObject(NetworkObjectGroup nObj) {
    destination.showGroup(nObj);
  }

  public void setNames(String sn, String dn) {
    source.reset(sn);
    destination.reset(dn);
  }

  /**
   * The flag changes whether the group option is visible on both selectors; nothing is enabled or
   * disabled.
   */
  public void setEnabled(boolean state) {
    source.setGroupOptionVisible(state);
    destination.setGroupOptionVisible(state);
  }

  /**
   * Same call as getSourceValue(false); the string passed is the label used for this selector.
   */
  public Object getSourceName() {
    return source.resolveSelection("source", false);
  }

  public Object getSourceValue(boolean fullValue) {
    return source.resolveSelection("source", fullValue);
  }

  public Object getDestinationName() {
    return destination.resolveSelection("destination", false);
  }

  public Object getDestinationValue(boolean fullValue) {
    return destination.resolveSelection("destination", fullValue);
  }
}
