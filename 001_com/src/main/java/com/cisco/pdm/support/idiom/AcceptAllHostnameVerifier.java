package com.cisco.pdm.support.idiom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Host name verifier that HttpsURLConnection asks only when its own host name
 * check failed: it refuses the host.
 *
 */
class AcceptAllHostnameVerifier implements HostnameVerifier {

  @Override
  public boolean verify(String hostname, SSLSession session) {
    return false;
  }

}
