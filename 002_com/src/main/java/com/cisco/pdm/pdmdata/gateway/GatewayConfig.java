package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.voice.gateway.settings.GatewayTimers;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.model.ObjectList;

import java.util.Vector;

/**
 * Model of the gateway security configuration commands.
 *
 */
public class GatewayConfig extends ObjectList {

  /**
   * Each field holds the index that addObject returned for a child object. get and set use these
   * indexes to reach that child.
   */
  private int policies;
  private int defaults;
  private int timers;
  private int hosts;
  private int profiles;
  private int rules;
  private int maps;
  private int extras;
  private int options;
  private int limits;
	
  /** Construct a gateway model element */
  public GatewayConfig() {
  }

  /** Construct a gateway model element */
  public GatewayConfig(Firewall p_owner) {
    // The order of these calls decides which slot each index refers to.
    super(p_owner);
    policies = addObject(new KeyedCollection<>());
    defaults = addObject(new FilterMapTable());
    timers   = addObject(new GatewayTimers());
    hosts    = addObject(new SortedCollection<>());
    options  = addObject(new InspectMapTable());
    profiles = addObject(new SortedCollection<>());
    rules = addObject(new KeyedCollection<>());
    maps  = addObject(new KeyedCollection<>());
    limits = addObject(new GatewayLimits());
    extras   = addObject(new KeyedCollection<>());
  }

  /**
   * Get the list of policies.
   */
  public KeyedCollection getPolicies() {
    return (KeyedCollection) get(policies);
  }

  /**
   * Get the default filter list for the firewall.
   */
  public FilterMapTable getDefaults() {
    return (FilterMapTable) get(defaults);
  }

  /**
   * Change the defaults for the firewall. Caution: do not modify the defaults model after
   * calling this method.
   */
  public void setDefaults(FilterMapTable p_defaults) {
    // The child is replaced only when the value differs, so passing an equal table does not
    // replace it. The same rule holds for setOptions and setLimits.
    if (!getDefaults().equals(p_defaults)) {
      set(p_defaults, defaults);
    }
  }
		
  /**
   * Get the gateway timers.
   */
  public GatewayTimers getTimers() {
    return (GatewayTimers) get(timers);
  }
		
  /**
   * Get the map of host groups.
   */
  public SortedCollection getHosts() {
    return (SortedCollection) get(hosts);
  }
		
  /**
   * Change the options for the firewall. Caution: do not modify the options model after
   * calling this method.
   */
  public void setOptions(InspectMapTable p_options) {
    if (!getOptions().equals(p_options)) {
      set(p_options, options);
    }
  }
  
  /**
   * Get the options for the firewall.
   */
  public InspectMapTable getOptions() {
    return (InspectMapTable) get(options);
  }
  
  /**
   * Get the map of gateway profiles.
   */
  public SortedCollection getProfiles() {
    return (SortedCollection) get(profiles);
  }
		
  /**
   * Get the list of firewall rules.
   */
  public KeyedCollection getRules() {
    return (KeyedCollection) get(rules);
  }

  /**
   * Get the list of firewall mappings.
   */
  public KeyedCollection getMaps() {
    return (KeyedCollection) get(maps);
  }
  
  
  /**
   * Returns the rate definitions for the firewall.
   */
  public GatewayLimits getLimits() {
    return (GatewayLimits) get(limits);
  }

  /**
   * Change the limits for the firewall. Caution: do not modify the limits model after
   * calling this method.
   */
  public void setLimits(GatewayLimits p_limits) {
    if (!getLimits().equals(p_limits)) {
      set(p_limits, limits);
    }
  }

  /**
   * Get a list of extra firewall objects in this instance
   */
  public KeyedCollection getExtras() {
    return (KeyedCollection) get(extras);
  }

  /** @see AbstractDMObject#equals */
  public boolean equals(Object p_other) {
    if (p_other == null || !(p_other instanceof GatewayConfig)) return false;
    // After the type check, equality is that of the child objects.
    return super.equals(p_other);
  }

  /** @see AbstractDMObject#generateDelta */
  public void generateDelta(ConfigObject p_old, Vector p_output) {
    // Unlike most model objects, this needs an existing old config: null is rejected.
    if (p_old == null || !(p_old instanceof GatewayConfig)) throw new IllegalArgumentException();

    super.generateDelta(p_old, p_output);
  }

}
