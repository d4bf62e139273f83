/*
 * Models one certificate-map match rule that overrides the CDP, made of a map name, a trustpoint
 * name, a URL and an index. The string setters reject CR and LF. All setters mark the object
 * modified when the new value is a different reference. setCertificateMap and setCertificate
 * receive JSON objects but keep only their names. The matching getters look those names up again
 * on the current device. generateDelta and generateDelete borrow the owner's mode command, write
 * one "match certificate ... override cdp ..." line and then clear the mode command.
 */
package com.cisco.pdm.pdmdata.ca;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.pdmdata.crypto.CertificateMap;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Iterator;
import java.util.Vector;

@JsonIgnoreProperties({ "objectId", "selfLink", "kind" })
@JsonPropertyOrder({ "certificateMap", "certificate", "index", "url" })
public class CertificateMatchRule extends ConfigObject {
  private String certificateMapName   = "";
  private String trustpointName       = "";
  private String url                  = "";
  // Starts at -1, outside MIN_INDEX..MAX_INDEX, so isValidIndex reports a rule whose index was
  // never set as invalid.
  private int    index                = -1;

  // Equals the literal "NONE", which generateDelta treats like an empty trustpoint and leaves out
  // of the command.
  public final static String NO_TRUSTPOINT      = "NONE";
  public final static int MIN_INDEX             = 1;
  public final static int MAX_INDEX             = 10000;
  public final static int MAX_NAME_LENGTH       = 64;

  CertificateMap certificateMap;

  public CertificateMatchRule(String certificateMapName, String trustpointName,
                             int index, String url) {
    this.certificateMapName  = certificateMapName;
    this.trustpointName      = trustpointName;
    this.index               = index;
    this.url                 = url;
  }

  public CertificateMatchRule() {
    super();
  }

  // Each value ends up inside a single CLI line, so an embedded CR or LF would split that line. A
  // null value passes through unchecked.
  private static void checkNoLineBreak(String value) {
    if ( value != null && (value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0) )
      throw new IllegalArgumentException("Line breaks are not allowed");
  }

  // The bounds are inclusive: 1 and 10000 pass, while 0 and 10001 fail.
  public static boolean isValidIndex(int index) {
    if ( index < MIN_INDEX || index > MAX_INDEX ) return false;
    return true;
  }

  public void setCertificateMapName(String certificateMapName) {
    checkNoLineBreak(certificateMapName);
    if ( certificateMapName != this.certificateMapName) {
      this.certificateMapName = certificateMapName;
      setModified();
    }
  }

  @JsonProperty("certificateMap")
  @Codec( kind=ObjectType.VPN_CERT_MATCHING_RULE )
  public void setCertificateMap(ConfigObject certMap) {
    // A null argument leaves the current name unchanged. Any object that is not a CertificateMap
    // fails the cast with ClassCastException, and only its name is stored.
    if (certMap != null) {
      CertificateMap cMap = (CertificateMap)certMap;
      this.setCertificateMapName(cMap.getName());
    }
  }

  public String getCertificateMapName() { return this.certificateMapName; }

  @JsonProperty("certificateMap")
  @Codec( kind=ObjectType.VPN_CERT_MATCHING_RULE )
  public ConfigObject getCertificateMap() {
    // The stored name is resolved against the current device on every call. Each element is cast
    // to CertificateMap, the first name match is returned, and null is returned when nothing
    // matches.
    Iterator it = MainFrameController.currentDevice().getCommandRegistry().getIsakmpSettings().getRules().getObjects().iterator();
    while (it.hasNext()) {
      CertificateMap cmap = (CertificateMap)it.next();
      if (cmap.getName().equals(this.certificateMapName)) {
        return cmap;
      }
    }
    return null;
  }

  public void setTrustpointName(String trustpointName) {
    checkNoLineBreak(trustpointName);
    if (trustpointName != this.trustpointName) {
      this.trustpointName = trustpointName;
      setModified();
    }
  }

  @JsonProperty("certificate")
  @Codec( kind=ObjectType.CA_CERTIFICATE )
  public void setCertificate(ConfigObject caCert) {
    // A null argument leaves the trustpoint name unchanged. The object must be a CaTrustpoint, and
    // only its trustpoint name is kept.
    if (caCert != null) {
      CaTrustpoint caTP = (CaTrustpoint)caCert;
      this.setTrustpointName(caTP.getTrustpointName());
    }
  }

  public String getTrustpointName() { return this.trustpointName; }

  @JsonProperty("certificate")
  @Codec( kind=ObjectType.CA_CERTIFICATE )
  public ConfigObject getCertificate() {
    // Scans the current device's object cache and casts every element to CaTrustpoint. Returns the
    // first trustpoint whose name equals the stored one, or null if there is none.
    Iterator it = ((Iterable)MainFrameController.currentDevice().getObjectCache()).iterator();
    while (it.hasNext()) {
      CaTrustpoint trustpoint = (CaTrustpoint)it.next();
      if (trustpoint.getTrustpointName().equals(this.trustpointName)) {
        return trustpoint;
      }
    }
    return null;
  }

  @JsonProperty("url")
  public String getUrl() { return this.url; }

  public String getTrustpoint() { return this.trustpointName; }

  @JsonProperty("url")
  public void setUrl(String url) {
    checkNoLineBreak(url);
    if ( url != this.url ) {
      this.url = url;
      setModified();
    }
  }

  public String getCdpUrl() { return this.url; }

  @JsonProperty("index")
  public void setIndex(int index) {
    if ( index != this.index ) {
      this.index = index;
      setModified();
    }
  }

  @JsonProperty("index")
  public int getIndex() { return this.index; }

  @Override
  public String getObjectKey() {
    // The key is the map name followed directly by the index, so "M" and 5 give "M5".
    // CertificateMatchRules builds the same key when it adds or removes a rule.
    return this.certificateMapName+""+index;
  }

  @Override
  public int hashCode() {
    // Hashing only the key stays consistent with equals, because two equal rules always share map
    // name and index.
    return getObjectKey().hashCode();
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (!(o instanceof CertificateMatchRule)) {
      return false;
    }
    CertificateMatchRule rhs = (CertificateMatchRule)o;
    // All four fields take part. Two rules with the same key but a different trustpoint or URL are
    // therefore not equal.
    if ( ! bothEqual(rhs.certificateMapName,certificateMapName) ) return false;
    if ( ! bothEqual(rhs.trustpointName,trustpointName) ) return false;
    if ( ! bothEqual(rhs.url,url) ) return false;
    if ( rhs.index != this.index ) return false;

    return true;
  }

  @Override
  public void generateDelete(Vector out) {
    // getOwner must return a ConfigObject. Its mode command, when not null, places the line under
    // the owner's configuration mode.
    String click = ((ConfigObject)getOwner()).getModeCommand();
    if ( click != null )
      setModeCommand(click);

    // Example: map "M", index 3 and URL "U" give "no match certificate M override cdp 3 url U".
    // The trustpoint never appears in the delete line.
    click = "no match certificate " + certificateMapName + " override" +
            " cdp " + index + " " + "url " + url;
    addLine(out, click);
    // Cleared so that later output from this object does not inherit the owner's mode.
    setModeCommand(null);
  }

  @Override
  public void generateDelta(ConfigObject o, Vector out) {
    setModeCommand(((ConfigObject)getOwner()).getModeCommand());

    // o is the earlier state of the rule; null means the rule is new and its line is always
    // written.
    CertificateMatchRule rule = (CertificateMatchRule)o;
    String click = "";

    if (rule == null) {

      String trust = "";
      // The trustpoint clause is dropped when the current device reports feature 492 enabled, or
      // when the name is empty or "NONE".
      if ( (MainFrameController.currentDevice().isFeatureEnabled(492)) || (isEmptyString(trustpointName) || (trustpointName.equals("NONE"))) ) {
          trust = "";
      }
      else {
          trust = " trustpoint " + trustpointName;

      }
      // Example: map "M", trustpoint "TP", index 3 and URL "U" give "match certificate M override
      // cdp trustpoint TP 3 url U".
      click = "match certificate " + certificateMapName + " override" +
              " cdp" + trust + " " + index + " " +
              "url " + url;
      addLine(out, click);
    }
    else if ( !bothEqual(trustpointName, rule.trustpointName)
         ||
              !bothEqual(certificateMapName, rule.certificateMapName)
         || !url.equals(rule.url) || index != rule.index ) {

      // A change in any of trustpoint, map name, URL or index writes the full match line again,
      // built the same way as for a new rule. No "no" line is written before it.
      String trust = "";
      if ( (MainFrameController.currentDevice().isFeatureEnabled(492)) || (isEmptyString(trustpointName) || (trustpointName.equals("NONE"))) ) {
          trust = "";
      }
      else {
          trust = " trustpoint " + trustpointName;
      }
      click = "match certificate " + certificateMapName + " override" +
              " cdp" + trust + " " + index + " " +
              "url " + url;

      addLine(out, click);
    }

    // Cleared here as in generateDelete, including when no line was written.
    setModeCommand(null);
  }
}
