/*
 * Wraps a certificate map and a tunnel-group-scoped key as one rule object that reads and writes
 * the JSON properties mapName, priority, ruleCriteria and tunnelGroup. The JSON creator builds the
 * map and the key from the same priority and map name. setRuleCriteria then copies each incoming
 * entry into that map, using the map's own index and name. getTunnelGroup resolves the group
 * through the key against the live device configuration. validate checks the rule against the
 * existing certificate maps and then asks each entry to validate itself. Delta and delete
 * generation emit no commands.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class CertificateMapRule extends ConfigObject {
    /**
     * Holds the criteria entries and supplies the name and priority that the JSON getters return.
     */
    com.cisco.pdm.pdmdata.crypto.CertificateMap map;
    /**
     * Same-package key that combines priority, tunnel-group name and map name; it drives the
     * duplicate check, the REST object key and the tunnel-group lookup.
     */
    CertificateMap key;
    
    @JsonCreator
    public CertificateMapRule(
        @JsonProperty("mapName") String mapName, 
        @JsonProperty("priority") int priority,
        @JsonProperty("tunnelGroup") ConfigObject tunnelGroup
        ) {
      this.map = new com.cisco.pdm.pdmdata.crypto.CertificateMap(priority, mapName);
      // With no tunnel group, the key is built with an empty group name rather than null.
      String tunnelGroupNm = "";
      if(tunnelGroup != null) {
        // The cast assumes any non-null tunnelGroup is a TunnelGroup; any other ConfigObject type
        // throws ClassCastException here.
        tunnelGroupNm = ((TunnelGroup)tunnelGroup).getName();
      }
      this.key = new CertificateMap(priority, tunnelGroupNm, mapName);
    }

    public CertificateMapRule(com.cisco.pdm.pdmdata.crypto.CertificateMap map, CertificateMap key) {
        this.map = map;
        this.key = key;
    }

    public com.cisco.pdm.pdmdata.crypto.CertificateMap getMap() {
        return map;
    }
    
    public CertificateMap getMapKey() {
        return key;
    }

    @JsonProperty("mapName")
    public String getMapName() {
        return map.getMapName();
    }
    
    @JsonProperty("priority")
    public int getPriority() {
      return map.getMapIndex();
    }
    
    @JsonProperty("ruleCriteria")
    public List<CertificateMapEntry> getRuleCriteria() {
        List<CertificateMapEntry> entries = new ArrayList<CertificateMapEntry>();
        // Each value of the map is cast to CertificateMapEntry and copied into a fresh list in the
        // map's iteration order, so changing the returned list does not change the map.
        for(Object x : (Collection<?>) this.map.values()) {
            CertificateMapEntry e = (CertificateMapEntry)x;
            entries.add(e);
        }
        return entries;
    }
    
    @JsonProperty("ruleCriteria")
    public void setRuleCriteria(List<CertificateMapEntry> entries) {
        for(int i=0; i<entries.size(); i++) {
            CertificateMapEntry entry = entries.get(i);
            // Each entry is rebuilt rather than stored as given, so its index and name come from
            // this rule's map whatever the incoming entry holds. Existing entries are not cleared
            // first.
            this.map.addEntry(new CertificateMapEntry(this.map.getMapIndex(), 
                                                        this.map.getMapName(), 
                                                        entry.getField(), entry.getComponent(), 
                                                        entry.getOperator(),
                                                        entry.getValue()));
        }
    }
    
    @JsonProperty("tunnelGroup")
    @ConfigAttribute(kind=ObjectType.VPN_TUNNEL_GROUP)
    public ConfigObject getTunnelGroup() {
        // Looked up on every call by the key's tunnel-group key in the current device
        // configuration, not cached on this object.
        return
            (TunnelGroup)AsdmMainWindow.getFirePowerDevice().getConfiguration().getTunnelGroups().get(getMapKey().getTunnelGroupKey());
    }
    
    @Override
    public String getDMObjectKeyForRestApi() {
        return key.getDMObjectKeyForRestApi();
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.VPN_CERT_MATCHING_RULE;
    }

    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> cmd) {
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> cmds) {
        
    }
    
    /**
     * Collects messages in erc and returns false if any rule or entry check fails. On a non-EDIT
     * change, a map already present aborts at once with DuplicateException. changeVal is matched
     * case-insensitively against EDIT, and any other value, including null, takes the create path.
     */
    public boolean validate(ErrorResponse erc, String changeVal) throws ResourceException2 {

      boolean goodStuff = true;
      
      // rule attributes
      if(!"EDIT".equalsIgnoreCase(changeVal)) {
        if(AsdmMainWindow.getFirePowerDevice().getConfiguration().getVpnConfig().getCertificateMaps().containsMap(this.getMapKey())) {
          throw new DuplicateException("DUPLICATE", this.getMapKey().getDMObjectKeyForRestApi());
        }
        // Priority must lie in 1..65535 inclusive: 0 or 65536 records an error, but checking goes
        // on so later errors are reported too.
        if(this.getPriority() < 1 || this.getPriority() > 65535) {
          erc.addErrorEntry("Error", "INVALID RULE PRIORITY","invalid rule priority", null);
          goodStuff = false;
        }
  
        // A map name of up to 254 characters passes; 255 characters fails.
        if(this.getMapName().length() > 254) {
          erc.addErrorEntry("Error", "INVALID MAP NAME","invalid rule map name", null);
          goodStuff = false;
        }
      } else if ("EDIT".equalsIgnoreCase(changeVal)) {
        // priority and map name may not be changed on edit
        if(!this.getMapName().equalsIgnoreCase(getMapName()) && 
            this.getPriority() == this.getPriority()) {
           erc.addErrorEntry("Error", "CAN'T EDIT PRIORITY AND MAP NAME", null, "The priority and map name can't be edited.");
           goodStuff = false;
        }
      }
      
      // map entry attributes.
      List<CertificateMapEntry> entries = getRuleCriteria();
      boolean myEntriesOK = true;
      // Every entry is validated even after one fails, so erc gathers the errors of all entries,
      // and myEntriesOK stays false once any entry returns false.
      for(int i=0; i<entries.size(); i++) {
        CertificateMapEntry me = entries.get(i);
        boolean v = me.validate(erc, changeVal);
        myEntriesOK = myEntriesOK == false || v == false ? false : true;
      }
      
      if(goodStuff == false || myEntriesOK == false) {
        return false;
      }
      return true;
    }
}
