/*
 * Keeps ServiceClassPair objects in a keyed collection under the firewall. Lookups by name scan
 * every stored pair and ignore name order. Storage keys are built by pairKey from the names in the
 * given order.
 */
package com.cisco.pdm.pdmdata.serviceinsertion;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class ServiceClassPairTable extends KeyedCollection<ServiceClassPair> {
  public ServiceClassPairTable(ConfigObject parent) {
    super(parent);
  }

  /**
   * Returns an existing match in either name order, or adds a new pair parented to the firewall.
   * When both names are equal, findPair finds nothing, so a new pair is always added.
   */
  public ServiceClassPair obtainPair(String service, String serviceClass) {
    ServiceClassPair pair = findPair(service, serviceClass);
    if (pair == null) return addPair(new ServiceClassPair(getFirewall(), service, serviceClass));
    else return pair;
  }

  public ServiceClassPair addPair(ServiceClassPair pair) {

    // The key is the length of service, then service followed by serviceClass, e.g. "web"+"db"
    // gives "3:webdb". removePair builds the same key in the same order.
    return put2(pairKey(pair.getService(), pair.getServiceClass()), pair);
  }

  public void removePair(ServiceClassPair pair) {
    remove2(pairKey(pair.service, pair.serviceClass));
  }

  /**
   * The length prefix keeps different splits apart: "ab"+"c" gives "2:abc" while "a"+"bc" gives
   * "1:abc". String.valueOf turns a null service into "null".
   */
  private static String pairKey(String service, String serviceClass) {
    String s = String.valueOf(service);
    return s.length() + ":" + s + serviceClass;
  }

  public ServiceClassPair findPair(String service, String serviceClass) {
    for (ServiceClassPair pair : getObjects()) {
      if ((!bothEqual(pair.getService(), service)) && !bothEqual(pair.getServiceClass(), service)) {
        continue;
      }
      if ((!bothEqual(pair.getService(), serviceClass)) && !bothEqual(pair.getServiceClass(), serviceClass)) {
        continue;
      }

      if ((bothEqual(service, serviceClass))) continue;

      return pair;
    }
    return null;
  }

  /**
   * Returns the first pair that holds name in either position, or null.
   */
  public ServiceClassPair findPairByName(String  name) {
    for(ServiceClassPair pair : getObjects()) {
      if (bothEqual(pair.getService(), name) || bothEqual(pair.getServiceClass(), name)) {
        return pair;
      }
    }

    return null;
  }
}
