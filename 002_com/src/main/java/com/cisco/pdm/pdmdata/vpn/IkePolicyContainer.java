/*
 * Keeps IKEv2 proposals in insertion order and seeds them with defaults chosen by device
 * capabilities. Eight template proposals are set up once in a static block, each with a priority,
 * an encryption value and DH group "5". addDefaults adds clones of the templates that apply, never
 * the shared templates themselves.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.crypto.IkeV2Proposal;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Container of policy entries with device-dependent default values.
 */
public class IkePolicyContainer extends KeyedCollection<IkeV2Proposal> {

    /**
     * Default entries, cloned into the container by addDefaults().
     */
    final static IkeV2Proposal p40e0 = new IkeV2Proposal();
    final static IkeV2Proposal p30e1 = new IkeV2Proposal();
    final static IkeV2Proposal p20e2 = new IkeV2Proposal();
    final static IkeV2Proposal p10e3 = new IkeV2Proposal();
    final static IkeV2Proposal p1e4 = new IkeV2Proposal();
    final static IkeV2Proposal p20e0 = new IkeV2Proposal();
    final static IkeV2Proposal p10e1 = new IkeV2Proposal();
    final static IkeV2Proposal p1e2 = new IkeV2Proposal();
    
    static {
      p40e0.setPriority(40); p40e0.setEncryptionValue(0); 
          p40e0.getDhGroupList().add("5");
      p30e1.setPriority(30); p30e1.setEncryptionValue(1); 
          p30e1.getDhGroupList().add("5");
      p20e2.setEncryptionValue(2); p20e2.setPriority(20);
          p20e2.getDhGroupList().add("5");
      p10e3.setEncryptionValue(3); p10e3.setPriority(10);
          p10e3.getDhGroupList().add("5");
      p1e4.setEncryptionValue(4); p1e4.setPriority(1);
          p1e4.getDhGroupList().add("5");
      p20e0.setEncryptionValue(0); p20e0.setPriority(20);
          p20e0.getDhGroupList().add("5");
      p10e1.setEncryptionValue(1); p10e1.setPriority(10);
          p10e1.getDhGroupList().add("5");
      p1e2.setEncryptionValue(2); p1e2.setPriority(1);
          p1e2.getDhGroupList().add("5");
  }
  
    /**
     * Adds the default policies supported by the device.
     */
    public void addDefaults() {
      // Without VPN support only the priority-40 template is added. With VPN support and feature
      // 23, feature 473 picks priorities 1, 10 and 20 with encryption values 2, 1 and 0; without
      // it, the same priorities get values 4, 3 and 2. Priority 30 is added only when feature 473
      // is absent.
      if(this.getFirewall().getConfigRoot().supportsVpn()) {
        if(this.getFirewall().supportsFeature(23)) {
          if(this.getFirewall().supportsFeature(473)) {
            this.add3((IkeV2Proposal)p1e2.clone());
            this.add3((IkeV2Proposal)p10e1.clone());
            this.add3((IkeV2Proposal)p20e0.clone());
          } else {
            this.add3((IkeV2Proposal)p1e4.clone());
            this.add3((IkeV2Proposal)p10e3.clone());
            this.add3((IkeV2Proposal)p20e2.clone());
          }
        }
        if(!this.getFirewall().supportsFeature(473)) {
          this.add3((IkeV2Proposal)p30e1.clone());
        }
      }
      // Added in every case and always last, so it ends the insertion order, e.g. 1, 10, 20, 30,
      // 40 on a device with VPN support and feature 23 but not 473.
      this.add3((IkeV2Proposal)p40e0.clone());
    }

    
    @Override
    protected Map<String, IkeV2Proposal> createMap() {
        // A LinkedHashMap keeps proposals in the order added, which is the order the defaults
        // above produce.
        return new LinkedHashMap<String, IkeV2Proposal>();
    }
}
