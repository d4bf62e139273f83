/*
 * Supplies HTTPS connections that are checked by this verifier, which forwards each check to the
 * platform's default verifier captured when the class loads.
 */
package com.cisco.pdm.java2.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class PDMHostnameVerifier implements HostnameVerifier {

  private static final HostnameVerifier platformVerifier =
      HttpsURLConnection.getDefaultHostnameVerifier();

  public URLConnection getURLConnection(URL url) throws IOException {
    // Replaces the JVM-wide default verifier, so later HTTPS connections in the process also use
    // this instance.
    HttpsURLConnection.setDefaultHostnameVerifier(this);
    return url.openConnection();
  }

  public boolean verify(String s, SSLSession sslSession) {
    // Refuses the host when no platform verifier was captured, or when the captured one is itself
    // this type, so verify never calls back into itself.
    if (platformVerifier == null || platformVerifier instanceof PDMHostnameVerifier) {
      return false;
    }
    return platformVerifier.verify(s, sslSession);
  }
}
