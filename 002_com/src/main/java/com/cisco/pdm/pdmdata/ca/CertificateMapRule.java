/*
 * Models one certificate-map OCSP override rule, which pairs a certificate map name with a
 * trustpoint name, an index and a URL, and turns it into match certificate CLI lines. The map and
 * the trustpoint are held as names. The JSON-facing getters resolve those names against the live
 * device configuration and object cache, while the setters accept objects and store only their
 * names. Every string input is checked for line breaks, so one value cannot split a generated
 * command into two. Deltas and deletes borrow the owner's mode command while they generate lines
 * and clear it afterwards.
 */
package com.cisco.pdm.pdmdata.ca;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.vpn.CertificateMap;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

@JsonIgnoreProperties({"objectId", "selfLink", "kind"})
@JsonPropertyOrder({"certificateMap", "certificate", "index", "url"})
public class CertificateMapRule extends AbstractDMObject {
  private String certificateMapName = "";
  private String certificateName = "";
  private String url = "";
  private int index = -1;
  public static final String NONE_TRUSTPOINT = "NONE";
  public static final int MIN_INDEX = 1;
  public static final int MAX_INDEX = 10000;
  public static final int MAX_URL_LENGTH = 64;

  // The certificate argument becomes the map name and the trustpoint argument becomes the
  // certificate name; index is stored without a range check.
  public CertificateMapRule (String certificate, String trustpoint, int index, String url) {
    this.certificateMapName = requireSingleLine(certificate);
    this.certificateName = requireSingleLine(trustpoint);
    this.index = index;
    this.url = requireSingleLine(url);
  }

  // Rejects any value holding \n or \r and otherwise returns it unchanged; null passes through.
  private static String requireSingleLine(String value) {
    if (value != null && (value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0)) {
      throw new IllegalArgumentException("Value cannot contain line breaks.");
    }
    return value;
  }

  public CertificateMapRule() {}

  // The range check is inclusive: 1 and 10000 are valid, while 0 and 10001 are not.
  public static boolean isValidIndex(int i) {
    if (i < MIN_INDEX || i > MAX_INDEX) {
      return false;
    }
    return true;
  }

  CertificateMap certificateMapRef;


  // Validates before assigning, so a rejected value leaves both the field and the modified state
  // untouched.
  public void setCertificateMapName(String certificateName) {
    requireSingleLine(certificateName);
    if (certificateName != this.certificateMapName) {
      this.certificateMapName = certificateName;
      setModified();
    }
  }

  @JsonProperty("certificateMap")
  @ConfigAttribute(kind = ObjectKind.VPN_CERT_MATCHING_RULE)
  public void setCertificateMap(AbstractDMObject map) {
    if(map != null)
      setCertificateMapName(((CertificateMap) map).getMapName());
  }

  public String getCertificateMapName() {
    return this.certificateMapName;
  }

  @JsonProperty("certificateMap")
  @ConfigAttribute(kind = ObjectKind.VPN_CERT_MATCHING_RULE)
  public AbstractDMObject getCertificateMap() {
    // Returns the first certificate map in the device's VPN configuration whose name equals the
    // stored name, or null when none matches.
    for (CertificateMap obj : (Iterable<CertificateMap>) AsdmMainWindow.getFirePowerDevice().getConfiguration()
            .getVpnConfig().getCertificateMaps()) {
      if ((obj.getMapName()).equals(this.certificateMapName)) {
        return obj;
      }
    }
    return null;
  }

  public void setCertificateName(String certificateName) {
    requireSingleLine(certificateName);
    if (certificateName != this.certificateName) {
      this.certificateName = certificateName;
      setModified();
    }
  }

  @JsonProperty("certificate")
  @ConfigAttribute(kind = ObjectKind.CA_CERTIFICATE)
  public void setCertificate(AbstractDMObject cer) {
    if(cer != null)
      setCertificateName(((CaTrustpoint) cer).getTrustpointName());
  }

  public String getCertificateName() {
    return this.certificateName;
  }

  @JsonProperty("certificate")
  @ConfigAttribute(kind = ObjectKind.CA_CERTIFICATE)
  public AbstractDMObject getCertificate() {
    // Does the same lookup against the device object cache, matching on trustpoint names.
    for (CaTrustpoint obj : (Iterable<CaTrustpoint>) AsdmMainWindow.getFirePowerDevice().getObjectCache()) {
      if ((obj.getTrustpointName()).equals(this.certificateName)) {
        return obj;
      }
    }

    return null;
  }

  @JsonProperty("url")
  public String getUrl() { return this.url; }

  public String getTrustpointName() { return this.certificateName; }

  @JsonProperty("url")
  public void setUrl(String url) {
    requireSingleLine(url);
    if (url != this.url) {
      this.url = url;
      setModified();
    }
  }

  public String getUrlString() { return this.url; }

  @JsonProperty("index")
  public void setIndex(int index) {
    if (index != this.index) {
      this.index = index;
      setModified();
    }
  }

  @JsonProperty("index")
  public int getIndex() {
    return index;
  }

  @Override
  public String getObjectKey() {
    return certificateMapName;
  }

  // Hashes only the map name; equals also compares that name, so equal rules always hash alike.
  @Override
  public int hashCode() {
    return getObjectKey().hashCode();
  }

  @Override
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if (!(object instanceof CertificateMapRule)) {
      return false;
    }

    CertificateMapRule other = (CertificateMapRule) object;

    if (!equalsNullable(other.certificateMapName, this.certificateMapName)) {
      return false;
    }
    if (!equalsNullable(other.certificateName, this.certificateName)) {
      return false;
    }
    if (!equalsNullable(other.url, this.url)) {
      return false;
    }
    if (other.index != this.index) {
      return false;
    }
    return true;
  }

  @Override
  public void generateDelete(Vector stream) {
    String containerModeCommand = ((AbstractDMObject) getOwner()).getModeCommand();

    if (containerModeCommand != null) setModeCommand(containerModeCommand);
    // The delete line names only the map, so removal does not depend on the trustpoint, index or
    // URL.
    addLine(stream, "no match certificate " + certificateMapName + " override ocsp");
    // Clears the borrowed mode command so it does not stay on this object after generation.
    this.setModeCommand(null);
  }

  @Override
  public void generateDelta(AbstractDMObject serverObject, Vector stream) {
    String containerModeCommand = ((AbstractDMObject) getOwner()).getModeCommand();
    setModeCommand(containerModeCommand);
    CertificateMapRule server = (CertificateMapRule) serverObject;
    // With no server copy the rule is new and its full line is emitted. Otherwise a line is
    // emitted only when some field differs, and it re-issues the whole rule with no preceding "no"
    // form.
    if (server == null) {
      String noneText = "";
      // The trustpoint clause is left out when the name is empty or NONE. Map m1, trustpoint NONE,
      // index 5 and url u give "match certificate m1 override ocsp 5 url u", while trustpoint tp1
      // gives "match certificate m1 override ocsp trustpoint tp1 5 url u".
      if (!isNullOrEmpty(certificateName) && !(certificateName.equals(NONE_TRUSTPOINT))) {
        noneText = " trustpoint " + certificateName;
      }
      addLine(stream, "match certificate " + certificateMapName + " override ocsp" + noneText + " " + index + " url " + url);
    }
    else {
      if (!equalsNullable(certificateName, server.certificateName)
              ||
              !equalsNullable(certificateMapName, server.certificateMapName)
              || !url.equals(server.url) || index != server.index) {
        String noneText = "";
        if (!isNullOrEmpty(certificateName) && !(certificateName.equals(NONE_TRUSTPOINT))) {
          noneText = " trustpoint " + certificateName;
        }
        addLine(stream, "match certificate " + certificateMapName + " override ocsp" + noneText + " " + index + " url " + url);
      }
    }
    setModeCommand(null);
  }
}
