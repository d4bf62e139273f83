/*
 * Holds the AAA authentication options, namely the challenge flags, secure-http-client, the proxy
 * limit and an owned collection of AAA rules, and turns differences from an older copy into CLI
 * lines. Each setter marks the object modified only when the value changes, and setRules marks it
 * every time. generateDelta writes the option lines first and then appends the rule collection's
 * own delta. clone and resetModified reach down into the rule collection, so the copy and the
 * reset cover the rules too.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class AaaRulesOptions extends ConfigObject {
  public static final int MIN_PROXY_LIMIT = 1;
  public static final int MAX_PROXY_LIMIT = 128;
  public static final int DEFAULT_PROXY_LIMIT = 16;
  public static final int DISABLED_PROXY_LIMIT = -1;

  private boolean secureHttpClient = false;
  private boolean proxyLimitEnabled = true;
  /**
   * The stored number only counts while proxyLimitEnabled is true; generateDelta writes an empty
   * limit for a disabled side, whatever number is held here.
   */
  private int proxyLimit = DEFAULT_PROXY_LIMIT;
  private boolean ftpChallenge = true;
  private boolean httpChallenge = true;
  private boolean httpsChallenge = true;
  private boolean telnetChallenge = true;
  private KeyedCollection rules = null;

  public AaaRulesOptions(ConfigObject owner) {
    super(owner);
    rules = new KeyedCollection(owner);
  }

  public KeyedCollection getRules() {
    return rules;
  }

  public void setRules(KeyedCollection rules) {
    this.rules = rules;
    // Marks the object modified even when the same collection is passed again, unlike the flag
    // setters below.
    setModified();
  }

  public boolean equals(Object other) {
    if(other == null || !(other instanceof KeyedCollection)) return false;
    return rules.equals((KeyedCollection) other);
  }

  public boolean isFtpChallenge() {
    return ftpChallenge;
  }

  public void setFtpChallenge(boolean ftpChallenge) {
    // Assigning the current value leaves the modified state untouched, so a form that re-applies
    // unchanged values produces no delta.
    if(this.ftpChallenge != ftpChallenge) {
      this.ftpChallenge = ftpChallenge;
      setModified();
    }
  }

  public boolean isHttpChallenge() {
    return httpChallenge;
  }

  public void setHttpChallenge(boolean httpChallenge) {
    if(this.httpChallenge != httpChallenge) {
      this.httpChallenge = httpChallenge;
      setModified();
    }
  }

  public boolean isHttpsChallenge() {
    return httpsChallenge;
  }

  public void setHttpsChallenge(boolean httpsChallenge) {
    if(this.httpsChallenge != httpsChallenge) {
      this.httpsChallenge = httpsChallenge;
      setModified();
    }
  }

  public boolean isTelnetChallenge() {
    return telnetChallenge;
  }

  public void setTelnetChallenge(boolean telnetChallenge) {
    if(this.telnetChallenge != telnetChallenge) {
      this.telnetChallenge = telnetChallenge;
      setModified();
    }
  }

  public boolean isSecureHttpClient() {
    return secureHttpClient;
  }

  public void setSecureHttpClient(boolean secureHttpClient) {
    if(this.secureHttpClient != secureHttpClient) {
      this.secureHttpClient = secureHttpClient;
      setModified();
    }
  }

  public boolean isProxyLimitEnabled() {
    return proxyLimitEnabled;
  }

  public void setProxyLimitEnabled(boolean proxyLimitEnabled) {
    if(this.proxyLimitEnabled != proxyLimitEnabled) {
      this.proxyLimitEnabled = proxyLimitEnabled;
      setModified();
    }
  }

  public int getProxyLimit() {
    return proxyLimit;
  }

  public void setProxyLimit(int nLimit) {
    if(this.proxyLimit != nLimit) {
      this.proxyLimit = nLimit;
      setModified();
    }
  }

  /**
   * Accepts decimal text in 1..128 after trimming; for example " 16 " gives 16 and true, "0" and
   * "129" fall outside the range, and "abc" raises NumberFormatException, which gives false.
   */
  static public boolean isValidProxyLimit(String strLimit) {
    boolean bRet = false;
    try {
      int nLimit = Integer.parseInt(strLimit.trim());
      if(nLimit >= MIN_PROXY_LIMIT && nLimit <= MAX_PROXY_LIMIT) bRet = true;
    }
    catch(NumberFormatException x) {
      bRet = false;
    }
    return bRet;
  }

  public Object clone() {
    AaaRulesOptions clone = null;
    clone = (AaaRulesOptions) super.clone();
    // Make sure we clone the rules
    clone.rules = (KeyedCollection) rules.clone();
    clone.rules.setOwner(clone);
    return clone;
  }

  public void generateDelete(java.util.Vector output) {
    // Always throws; these options are only ever reconciled through generateDelta.
    throw new IllegalArgumentException("AAARulesOptions.generateDelete() should not be called");
  }

  public void generateDelta(ConfigObject otherObj, java.util.Vector output) {
    if(otherObj == null || !(otherObj instanceof AaaRulesOptions))
      throw new IllegalArgumentException("AAARulesOptions.generateDelta() called with wrong paramas");
    AaaRulesOptions other = (AaaRulesOptions) otherObj;
    // The challenge commands are worded as "disable", and their flags are passed as (new, old);
    // the secure-http-client line is a positive command and passes (old, new).
    addFlagDelta(output, this.ftpChallenge, other.ftpChallenge, "aaa authentication ftp challenge disable");
    addFlagDelta(output, this.httpChallenge, other.httpChallenge, "aaa authentication http challenge disable");
    addFlagDelta(output, this.httpsChallenge, other.httpsChallenge, "aaa authentication https challenge disable");
    addFlagDelta(output, this.telnetChallenge, other.telnetChallenge, "aaa authentication telnet challenge disable");
    addFlagDelta(output, other.secureHttpClient, this.secureHttpClient, "aaa authentication secure-http-client");
    // Folding the enabled flag into the string lets one comparison catch both a toggle and a
    // changed number; for example, old enabled at 16 and new disabled compares "16" with "".
    String oProxyLimit = other.proxyLimitEnabled ? String.valueOf(other.proxyLimit) : "";
    String nProxyLimit = this.proxyLimitEnabled ? String.valueOf(this.proxyLimit) : "";
    addStringDeltaPlain(output, oProxyLimit, nProxyLimit, "aaa proxy-limit {0}", "aaa proxy-limit disable");
    // The rule changes follow the option lines in the output.
    rules.generateDelta(other.rules, output);
  }

  // Recursively handle children
  public void resetModified() {
    // Resets the modified state of this object and of the rule collection.
    super.resetModified();
    rules.resetModified();
  }
}
