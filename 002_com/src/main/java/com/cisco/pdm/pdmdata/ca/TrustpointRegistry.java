/*
 * Keeps a parent's CA trustpoints in a sorted collection looked up by trustpoint name, and
 * collects their certificates into maps keyed by issuer-serial string. The query methods visit
 * every trustpoint and filter by certificate usage, by client usage, or by validation flags.
 * dispatch passes the call on to each trustpoint in turn. The initialized flag is only stored and
 * reported here.
 */
package com.cisco.pdm.pdmdata.ca;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class TrustpointRegistry extends SortedCollection implements MessageCodes {
  private boolean initialized = false;

  public TrustpointRegistry(ConfigObject parent) {
    super(parent);
  }

  public ConfigObject createTrustpoint(String trustpointName)  {
    // The new trustpoint gets this registry as its parent before it is added.
    return addTrustpoint(new CaTrustpoint(this,trustpointName));
  }

  public ConfigObject addTrustpoint(CaTrustpoint trustpoint)  {
    if ( trustpoint == null ) {
      throw new IllegalArgumentException();
    }
    return addObject(trustpoint);
  }
  
  public void removeTrustpointByName(String trustpointName) {
    removeKey(trustpointName);
  }
  
  public void removeTrustpoint(CaTrustpoint trustpoint) {
    if ( trustpoint != null ) {
      removeKey(trustpoint.getObjectKey());
    }
  }
  
  public ConfigObject getTrustpoint(String trustpointName) {
    return get(trustpointName);
  }
  
  /**
   *
   * @return the map of certs with "CA" usage from trustpoints
   * that have any client usage
   */
  public Map getActiveCaCertificates() {
    // Because the Hashtable is keyed by issuer-serial string, two trustpoints holding the same CA
    // certificate produce one entry. The one met later in the enumeration replaces the earlier.
    Hashtable activeCertTable = new Hashtable();
    Enumeration trustpoints = getValueEnumeration();
    CaTrustpoint trustpoint;
    CaCertificate certificate;
    while ( trustpoints.hasMoreElements() ) {
      trustpoint = (CaTrustpoint)trustpoints.nextElement();
      if ( trustpoint.hasAnyClientUsage() ) {
        certificate = trustpoint.getCertificate("CA");
        if ( certificate != null ) {
          activeCertTable.put(certificate.getIssuerSerialString(),certificate);
        }
      }
    }      
    return activeCertTable;
  }

  public Map getCaCertificates() {
    return getCertificatesByUsage("CA");
  }
  
  public Map getCertificatesByUsage(String usage) {
    Hashtable certTable = new Hashtable();
    Enumeration trustpoints = getValueEnumeration();
    CaCertificate certificate;

    while ( trustpoints.hasMoreElements() ) {
      // Every trustpoint is asked for a certificate of this usage, and those without one are
      // skipped.
      certificate = ((CaTrustpoint)trustpoints.nextElement()).getCertificate(usage);
      if ( certificate != null ) {
        certTable.put(certificate.getIssuerSerialString(),certificate);
      }
    }

    return certTable;
  }
    
  public Map getCertificatesByUsageAndFlags(String usage, int flagMask) {
    Hashtable certTable = new Hashtable();
    Enumeration trustpoints = getValueEnumeration();
    CaTrustpoint trustpoint;
    CaCertificate certificate;

    while ( trustpoints.hasMoreElements() ) {
      trustpoint = (CaTrustpoint)trustpoints.nextElement();
      certificate = trustpoint.getCertificate(usage);
      // A trustpoint qualifies when any bit of its validation usage is in the mask. Usage 0b0110
      // with mask 0b0100 gives 0b0100 and is included; with mask 0b0001 it gives 0 and is skipped.
      if ( (trustpoint.getValidationUsage() & flagMask) != 0 ) {
        // The certificate must also exist, have a serial number, and report a true status.
        if ( certificate != null && certificate.getSerialNumber() != null ) {
          if ( certificate.getStatus() ) {
            certTable.put(certificate.getIssuerSerialString(), certificate);
          }
        }
      }
    }

    return certTable;
  }
  
  /**
   * Returns 2 when isEmptyString reports the name empty, 20 when the trimmed name is already in
   * the registry, and 0 otherwise. For example, " TP " checked against a registry holding "TP"
   * gives 20. registry must not be null for a non-empty name.
   */
  public static int validateTrustpointName(String name, TrustpointRegistry registry) {
    if ( isEmptyString(name) ) {
      return 2;
    }
    else if ( registry.get(name.trim()) != null ) {
      return 20;
    }
    return 0;    
  }
  
  public void setInitialized(boolean initialized) {
    this.initialized = initialized;
  }
  
  public boolean isInitialized() {
    return this.initialized;
  }
  
  @Override
  public void dispatch(int level, String type, Vector out) {
    // Every trustpoint writes into the same out vector, in enumeration order.
    Enumeration trustpoints = getValueEnumeration();
    CaTrustpoint trustpoint;

    while ( trustpoints.hasMoreElements() ) {
      trustpoint = (CaTrustpoint)trustpoints.nextElement();
      trustpoint.dispatch(level, type, out); 
    }
  }

}
