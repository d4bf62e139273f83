/*
 * Models a TLS proxy profile: server and client trust-points, the client LDC issuer and key pair,
 * client and server cipher-suite lists, and a client authentication flag. generateDelta compares
 * each setting with a previous copy, or with empty or default baselines when there is none. It
 * writes CLI lines under the profile's mode, first leaving any open phone-proxy mode. Each cipher
 * list is an ordered Vector joined with spaces into one command; the server list is sent only when
 * the firewall reports a given feature. equals compares every setting, and dispatch reports the
 * proxy when its server trust-point is referenced.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class TlsProxy extends ConfigObject implements MessageCodes {

  /**
   * Keyword strings used as cipher-suite list entries; these are the values joined into the
   * cipher-suite commands.
   */
  public static final String CIPHER_NULL_SHA1 = "null-sha1";

  public static final String CIPHER_DES_SHA1 = "des-sha1";

  public static final String CIPHER_3DES_SHA1 = "3des-sha1";

  public static final String CIPHER_AES128_SHA1 = "aes128-sha1";

  public static final String CIPHER_AES256_SHA1 = "aes256-sha1";

  public static final String CIPHER_RC4_SHA1 = "rc4-sha1";
  
  public static final String LOCAL_CA_SERVER = "LOCAL-CA-SERVER";

  private String profileName;

  private String serverTrustPoint;

  private String clientTrustPoint;

  private String clientLdcIssuer;

  private String clientLdcKeyPair;

  /**
   * Defaults to true, which is also the baseline a new profile's flag is diffed against.
   */
  private boolean authenticateClient = true;

  /**
   * Client-side cipher suites as keyword strings, in the order they are written to the command.
   */
  private Vector cipherSuites = new Vector(5);

  /** Cipher suites offered on the server side ("server cipher-suite"), in list order. */
  private Vector serverCipherSuites = new Vector(5);

  /**
   * Shared by all instances; getDefaultCipherSuites fills it on first use and returns this same
   * Vector to every caller.
   */
  public static Vector defaultCipherSuites = new Vector(5);

  public TlsProxy() {
    this(null);
  }

  public TlsProxy(String profileName) {
    this.profileName = profileName;
    // From construction on, this profile's responses are parsed with the TLS proxy parser.
    this.setResponseParser(ResponseParser.TLS_PROXY);
  }

  public String getObjectKey() {
    return profileName;
  }

  public String toString() {
    return profileName;
  }

  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof TlsProxy))
      return false;
    TlsProxy other = (TlsProxy) obj;
    // profileName must be non-null on this object; the cipher lists are compared as Vectors, so
    // their order matters.
    if (!this.profileName.equals(other.getProfileName()))
      return false;
    if (!bothEqual(this.serverTrustPoint, other.getServerTrustPoint()))
      return false;
    if (!bothEqual(this.clientTrustPoint, other.getClientTrustPoint()))
      return false;
    if (!bothEqual(this.clientLdcIssuer, other.getClientLdcIssuer()))
      return false;
    if (!bothEqual(this.clientLdcKeyPair, other.getClientLdcKeyPair()))
      return false;    
    if (!bothEqual(this.cipherSuites, other.getCipherSuites()))
      return false;
    if (!bothEqual(this.serverCipherSuites, other.getServerCipherSuites()))
      return false;
    if (this.authenticateClient != other.isAuthenticateClient()) {
      return false;
    }
    return true;
  }

  /**
   * @see java.lang.Object#clone()
   */
  public final Object clone() {
    // The cipher lists are cloned so that editing the copy's lists leaves this profile's lists
    // unchanged; the String elements themselves are shared.
    TlsProxy tlsProxy = (TlsProxy) super.clone();
    // clone ciphersuite list.
    tlsProxy.cipherSuites = (Vector) cipherSuites.clone();
    tlsProxy.serverCipherSuites = (Vector) serverCipherSuites.clone();

    return tlsProxy;
  }

  public void generateDelete(Vector commands) {
    // Clearing the mode command puts the "no tls-proxy" line at top level.
    setModeCommand(null);
    addLine(commands, "no tls-proxy " + profileName);
  }

  public void generateDelta(ConfigObject obj, Vector<ConfigSetting> commands) {
    if (obj != null && !(obj instanceof TlsProxy))
      throw new IllegalArgumentException();

    TlsProxy other = (TlsProxy) obj;
                                  
    // if the last added entry is not exit, and it is a phone-proxy add exit
    // so that tls proxy command can be issued
    if (commands.size() > 0
        && !(commands.lastElement().getCommand().toString().indexOf("exit") != -1)) {
      String subCommand = commands.lastElement().getGroup();
      if (subCommand != null && subCommand.indexOf("phone-proxy") != -1) {
        setModeCommand(null);
        addLine(commands, "exit");
      }
    }
    // Every line queued below goes under this mode header.
    setModeCommand("tls-proxy  " + this.profileName);
    // A null field is written as an empty value after its keyword, so a null server trust-point
    // gives "server trust-point "; with no previous profile, the baseline is an empty string.
    addStringDeltaSimple(commands, other == null ? ""
        : other.serverTrustPoint, this.serverTrustPoint,
        "server trust-point "
            + (this.serverTrustPoint != null ? serverTrustPoint : ""));
    addStringDeltaSimple(commands, other == null ? ""
        : other.clientTrustPoint, this.clientTrustPoint,
        "client trust-point "
            + (this.clientTrustPoint != null ? clientTrustPoint : ""));
    addStringDeltaSimple(commands, other == null ? ""
        : other.clientLdcIssuer, this.clientLdcIssuer,
        "client ldc issuer "
            + (this.clientLdcIssuer != null ? clientLdcIssuer : ""));
    addStringDeltaSimple(commands, other == null ? ""
        : other.clientLdcKeyPair, this.clientLdcKeyPair,
        "client ldc key-pair "
            + (this.clientLdcKeyPair != null ? clientLdcKeyPair : ""));
    // Lists are compared as joined strings, so [aes256-sha1, des-sha1] becomes "aes256-sha1
    // des-sha1" and a reorder counts as a change; the whole list is sent on one line.
    addStringDeltaSimple(commands, other == null ? ""
        : this.joinCipherSuites(other.cipherSuites), this
        .joinCipherSuites(this.cipherSuites), "client cipher-suite "
        + joinCipherSuites(this.cipherSuites));
    // With no previous profile, the flag's baseline is true, the field's default.
    addFlagDelta(commands, other != null ? other.authenticateClient : true,
    	this.authenticateClient, "server authenticate-client");
    // Server cipher suites are sent only when the device has feature 392.
    if (Firewall.getInstance().isFeatureEnabled(392)) {
      addStringDeltaSimple(commands, other == null ? ""
          : this.joinCipherSuites(other.serverCipherSuites), this
          .joinCipherSuites(this.serverCipherSuites), "server cipher-suite "
          + joinCipherSuites(this.serverCipherSuites));
    }
  }

  /**
   * Joins the suites with single spaces and no trailing separator, so an empty Vector yields "";
   * every element must be a String or the cast fails.
   */
  private String joinCipherSuites(Vector suites) {
    StringBuffer buf = new StringBuffer("");
    int size = suites.size();
    for (int i = 0; i < size; i++) {
      buf.append((String) suites.elementAt(i));
      if (i < size - 1) {
        buf.append(" ");
      }
    }
    return buf.toString();
  }

  /**
   * @param profileName
   *          The profileName to set.
   */
  public void setProfileName(String profileName) {
    // This setter and the trust-point and LDC setters below mark the object modified on every
    // call, even when the value is unchanged.
    this.profileName = profileName;
    this.setModified();
  }

  /**
   * @param clientLdcIssuer
   *          The clientLdcIssuer to set.
   */
  public void setClientLdcIssuer(String clientLdcIssuer) {
    this.clientLdcIssuer = clientLdcIssuer;
    this.setModified();
  }

  /**
   * @param clientLdcKeyPair
   *          The clientLdcKeyPair to set
   */
  public void setClientLdcKeyPair(String clientLdcKeyPair) {
    this.clientLdcKeyPair = clientLdcKeyPair;
    this.setModified();
  }

  /**
   * @param serverTrustPoint
   *          The serverTrustPoint to set.
   */
  public void setServerTrustPoint(String serverTrustPoint) {
    this.serverTrustPoint = serverTrustPoint;
    this.setModified();
  }

  /**
   * @param clientTrustPoint
   *          The clientTrustPoint to set.
   */
  public void setClientTrustPoint(String clientTrustPoint) {
    this.clientTrustPoint = clientTrustPoint;
    this.setModified();
  }

  public Vector getServerCipherSuites() {
    return serverCipherSuites;
  }

  public void setServerCipherSuites(Vector serverCipherSuites) {
    if (!bothEqual(this.serverCipherSuites, serverCipherSuites)) {
      this.serverCipherSuites = serverCipherSuites;
      this.setModified();
    }
  }

  /**
   * @param cipherSuites
   *          The cipherSuites to set.
   */
  public void setCipherSuites(Vector cipherSuites) {
    // Stores the caller's Vector itself, so later changes to that Vector change this profile; the
    // object is marked modified only when the contents differ.
    if (!bothEqual(this.cipherSuites, cipherSuites)) {
      this.cipherSuites = cipherSuites;
      this.setModified();
    }
  }

  /**
   * @return Returns the profileName.
   */
  public String getProfileName() {
    return profileName;
  }

  /**
   * @return Returns the clientLdcIssuer.
   */
  public String getClientLdcIssuer() {
    return clientLdcIssuer;
  }

  /**
   * @return Returns the clientLdcKeyPair.
   */
  public String getClientLdcKeyPair() {
    return clientLdcKeyPair;
  }

  /**
   * @return Returns the serverTrustPoint.
   */
  public String getServerTrustPoint() {
    return serverTrustPoint;
  }

  /**
   * @return Returns the clientTrustPoint.
   */
  public String getClientTrustPoint() {
    return clientTrustPoint;
  }

  /**
   * @return Returns the cipherSuites.
   */
  public Vector getCipherSuites() {
    return cipherSuites;
  }

  /**
   * @return A default list of ciphersuites
   */
  public static Vector getDefaultCipherSuites() {
    // Filled only while empty, in this order: aes256, aes128, 3des, des, null; rc4-sha1 is not in
    // the default list.
    if (defaultCipherSuites.size() == 0) {
      defaultCipherSuites.add(CIPHER_AES256_SHA1);
      defaultCipherSuites.add(CIPHER_AES128_SHA1);
      defaultCipherSuites.add(CIPHER_3DES_SHA1);
      defaultCipherSuites.add(CIPHER_DES_SHA1);
      defaultCipherSuites.add(CIPHER_NULL_SHA1);
    }

    return defaultCipherSuites;
  }

  /**
   * @param authenticateClient
   *          The authenticateClient to set.
   */
  public void setAuthenticateClient(boolean authenticateClient) {
    this.authenticateClient = authenticateClient;
  }

  /**
   * @return Returns the authenticateClient.
   */
  public boolean isAuthenticateClient() {
    return authenticateClient;
  }

  /**
   * Matches on the server trust-point alone, by exact string equality, and appends an Assignment
   * labelled "TLS Proxy"; other codes add nothing.
   */
  public void dispatch(int messageCode, String messageText, Vector assn) {
    switch (messageCode) {
    // messageText names a trust-point; report this proxy if it uses it
    case 22:
      if (this.serverTrustPoint != null
          && this.serverTrustPoint.equals(messageText)) {
        Assignment a = new Assignment();
        a.update(this, "TLS Proxy");
        assn.add(a);
      }
      break;
    }
  }
}
