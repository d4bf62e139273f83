/*
 * A certificate request that is still pending. It reports fixed values for host, URL and subject
 * DN, and takes its name, alternate names and trustpoint from the Trustpoint that owns it. Every
 * method that uses getOwner() casts it to Trustpoint, so the owner must be one.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

class PendingCertificate extends CertificateEnrollment
{
  public PendingCertificate(ConfigObject owner)
  {
    super(owner);
  }

  @Override
  public boolean isCertificateChain()
  {
    // Returning false sends CertificateDetailsModel.setCertificateDetails into its pending-request
    // branch.
    return false;
  }

  @Override
  public String getHostname()
  {
    return "Pending...";
  }

  @Override
  public String getEnrollmentUrl()
  {
    return "Unknown";
  }

  @Override
  public String getKeyLabel()
  {
    Trustpoint tp = (Trustpoint)getOwner();
    // Only the text after the first '=' is kept: "CN=router1" becomes "router1", and "CN=a,O=b"
    // becomes "a,O=b".
    String keyLabel = tp.getCrlSettings().getSubjectName().toString();
    if (keyLabel.indexOf('=') != -1)
      keyLabel = keyLabel.substring(keyLabel.indexOf('=') + 1);

    return keyLabel;
  }

  @Override
  public Vector getDnComponents()
  {
    // The subject name is not shown for a pending certificate
    Vector components = new Vector();
    components.add("Not Available");

    return components;
  }

  @Override
  public Vector getExtraAttributes()
  {
    Trustpoint tp = (Trustpoint)getOwner();

    Vector subjectAltNames = tp.getCrlSettings().getAltNames();
    // When there are no alternate names, or the list is null, the result is a one-element vector
    // that holds the subject name object.
    if (subjectAltNames != null && subjectAltNames.size() > 0)
    {
      return subjectAltNames;
    }
    else
    {
      Vector result = new Vector();
      result.add(tp.getCrlSettings().getSubjectName());
      return result;
    }
  }

  @Override
  public Trustpoint[] getTrustpoints()
  {
    Trustpoint tp = (Trustpoint)getOwner();
    return new Trustpoint[] {tp};
  }

}
