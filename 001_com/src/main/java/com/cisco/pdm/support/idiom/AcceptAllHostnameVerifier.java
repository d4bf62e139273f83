package com.cisco.pdm.support.idiom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * All trusting name verifier.
 *
 */
class AcceptAllHostnameVerifier implements HostnameVerifier {

  @Override
  public boolean verify(String hostname, SSLSession session) {
    return true;
  }

}
