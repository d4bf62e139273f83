/*
 * Holds a pair of service names for a service-class-pair command, plus optional ingress and egress
 * interfaces. Equality ignores both the order of the two names and the interfaces. generateDelta
 * writes the pair line when its text has changed, and generateDelete removes the pair and any
 * assigned interface.
 */
package com.cisco.pdm.pdmdata.serviceinsertion;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class ServiceClassPair extends ConfigObject {

  /**
   * These fields are package-private; ServiceClassPairTable.removePair reads them directly.
   */
  String service;
  String serviceClass;
  FirewallInterface ingressInterface;
  FirewallInterface egressInterface;

  public ServiceClassPair() {}

  /**
   * Rejects a null name with IllegalArgumentException. The setters accept null.
   */
  public ServiceClassPair(ConfigObject parent, String service, String serviceClass) {
    super(parent);
    if (service == null) throw new IllegalArgumentException();
    if (serviceClass == null) throw new IllegalArgumentException();
    this.service = service;
    this.serviceClass = serviceClass;
  }

  public ServiceClassPair(
      ConfigObject parent,
      String service,
      String serviceClass,
      FirewallInterface ingress,
      FirewallInterface egress) {
    this(parent, service, serviceClass);
    this.ingressInterface = ingress;
    this.egressInterface = egress;
  }

  public String getService() {
    return service;
  }

  public void setService(String service) {
    if (!bothEqual(this.service, service)) {
      this.service = service;
      setModified();
    }
  }

  public String getServiceClass() {
    return serviceClass;
  }

  public void setServiceClass(String serviceClass) {
    if (!bothEqual(this.serviceClass, serviceClass)) {
      this.serviceClass = serviceClass;
      setModified();
    }
  }

  public FirewallInterface getIngressInterface() {
    return ingressInterface;
  }

  public void setIngressInterface(FirewallInterface ingress) {
    if ((this.ingressInterface == null && ingress == null)) {
      // No change if no interface is assigned
      return;
    }

    // A first assignment counts as a change; otherwise the current interface's equals decides.
    if ((this.ingressInterface == null && ingress != null)
        || !this.ingressInterface.equals(ingress)) {
      this.ingressInterface = ingress;
      setModified();
    }
  }

  public FirewallInterface getEgressInterface() {
    return egressInterface;
  }

  public void setEgressInterface(FirewallInterface egress) {
    // No change if no interface is assigned
    if ((this.egressInterface == null && egress == null)) {
      return;
    }

    if ((this.egressInterface == null && egress != null)
        || !this.egressInterface.equals(egress)) {
      this.egressInterface = egress;
      setModified();
    }
  }

  public String describe() {
    return service + " " + serviceClass;
  }

  @Override
  public boolean equals(Object o) {
    if (o != null && o instanceof ServiceClassPair) {
      ServiceClassPair pclass = (ServiceClassPair) o;

      // The order of service and service class within a pair is arbitrary
      String service = pclass.getService();
      String sClass = pclass.getServiceClass();

      if ((bothEqual(getService(), service) || bothEqual(getServiceClass(), service))
          && (bothEqual(getService(), sClass) || bothEqual(getServiceClass(), sClass))
          && !(bothEqual(service, sClass))) {
        return true;
      }

      return false;
    }

    return false;
  }

  @Override
  public Object clone() {
    ServiceClassPair scp = (ServiceClassPair) super.clone();
    scp.setIngressInterface(
        ingressInterface == null ? null : (FirewallInterface) ingressInterface.clone());
    scp.setEgressInterface(
        egressInterface == null ? null : (FirewallInterface) egressInterface.clone());
    return scp;
  }

  /**
   * Removes the pair first, then writes one "no interface" line for each assigned interface, using
   * its display name.
   */
  @Override
  public void generateDelete(Vector<ConfigSetting> cmds) {
    appendLine(cmds, "no service-class-pair " + describe());
    if (getIngressInterface() != null)
      appendLine(cmds, "no interface " + getIngressInterface().getDisplayName());
    if (getEgressInterface() != null)
      appendLine(cmds, "no interface " + getEgressInterface().getDisplayName());
  }

  /**
   * A null valueZ makes oldv null, so the line is always written. The comparison uses describe
   * text, so the same names in swapped order count as a change here even though equals treats them
   * as equal. The response parser is switched only when a line is written, and is reset to the
   * default in every case.
   */
  @Override
  public void generateDelta(ConfigObject valueZ, Vector<ConfigSetting> cmds) {
    ServiceClassPair clz = (ServiceClassPair) valueZ;
    String oldv = clz == null ? null : "service-class-pair " + clz.describe();
    String newv = "service-class-pair " + describe();

    if (!bothEqual(oldv, newv)) {
      setResponseParser(ResponseParser.mtuParser);
      appendLine(cmds, newv);
    }
    setDefaultResponseParser();
  }
}
