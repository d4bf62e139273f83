/*
 * Device-level config object that owns one MapDomainOwner of mapping rules and forwards
 * modification reset, reference updates, equality and delta generation to it. clone goes through a
 * private copy constructor that builds a new rules owner from the source's rules.
 */
package com.cisco.pdm.ui;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Device level configuration holding the mapping rules.
 */
public class DeviceSettings extends ConfigObject implements MessageCodes {
  private MapDomainOwner rules;

  public DeviceSettings() {
    this.rules = new MapDomainOwner(this);
  }

  /**
   * Used by clone; the new rules owner is built with this copy as its owner and the source's rules
   * as its content.
   */
  private DeviceSettings(final DeviceSettings src) {
    this.rules = new MapDomainOwner(this, src.rules);
  }

  /**
   * Builds the default empty rules owner first, then records the owner.
   */
  public DeviceSettings(final ConfigObject owner) {
    this();
    setOwner(owner);
  }

  @Override
  public void resetModified() {
    super.resetModified();
    this.rules.resetModified();
  }

  @Override
  public void updateReferences() {
    this.rules.updateReferences();
  }

  @Override
  public DeviceSettings clone() {
    return new DeviceSettings(this);
  }

  public MapDomainOwner getRules() {
    return rules;
  }

  /**
   * Equality depends only on the rules, so two settings with different owners but equal rules
   * compare equal.
   */
  @Override
  public boolean equals(final Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof DeviceSettings)) {
      return false;
    }
    DeviceSettings otherSettings = (DeviceSettings) other;
    return bothEqual(this.rules, otherSettings.rules);
  }

  @Override
  public void generateDelete(final Vector<ConfigSetting> delete) {
  }

  @Override
  public void generateDelta(final ConfigObject obj,
                            final Vector<ConfigSetting> delta) {
    // Rule deltas are gathered in a separate vector and appended afterwards, so they land after
    // anything o.generateDelete adds to delta.
    Vector temp = new Vector();
    DeviceSettings o = (DeviceSettings) obj;
    o.generateDelete(delta);
    rules.generateDelta(o.rules, temp);
    delta.addAll(temp);
  }

  @Override
  public void dispatch(final int mode, final String startingCmd, final Vector<Assignment> result) {

  }
}
