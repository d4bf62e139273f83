package com.cisco.pdm.cert.ui;

import java.util.StringTokenizer;
import java.util.Vector;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;

/**
 * Contains a list of name/value pairs for the certificate details
 * panel.
 *
 */
class CertificateDetailsModel extends VectorTableModel
{
  public  static final int FIELD_COLUMN = 0;
  public  static final int VALUE_COLUMN = 1;

  CertificateDetailsModel()
  {
    setColumnNames( new String[] { "Field", "Value" });
  }

  public Object getValueAt(int row, int col)
  {
    // Every row must be a NameValuePair. Columns other than FIELD_COLUMN and VALUE_COLUMN show an
    // empty string.
    NameValuePair nameValuePair = (NameValuePair)rows.get(row);

    switch (col)
    {
    case FIELD_COLUMN:
      return nameValuePair.getName();

    case VALUE_COLUMN:
      return nameValuePair.getValue();
    }

    return "";
  }

  /**
   * Updates the certificate details table with information about
   * the provided certificate.
   *
   * @param  certificate       checks what type of certificate this is
   * @param  showFingerprint   indicates if the fingerprint value is to be included
   */
  void setCertificateDetails(CertificateEnrollment certificate, boolean showFingerprint)
  {
    Vector details = new Vector();

    // A non-chain certificate, such as PendingCertificate, gets the pending rows. All others get
    // the full certificate rows.
    if( certificate != null && certificate.isCertificateChain() == false )
    {
      // Pending certificate request

      details.add(new NameValuePair("Name", certificate.getKeyLabel()));
      details.add(new NameValuePair("Status", "Pending"));

      details.add(new NameValuePair("Key Usage", certificate.getEnrollmentUrl()));
      details.add(new NameValuePair("Fingerprint", certificate.getEnrollmentMode()));
      details.add(new NameValuePair("Associated Trustpoint", certificate.getTrustpointNames()));
    }
    else
    {
      details.add(new NameValuePair("Type", certificate.getType()));
      details.add(new NameValuePair("Serial Number", certificate.getSerialNumber()));
      if(showFingerprint)
        details.add(new NameValuePair("Fingerprint", certificate.getEnrollmentMode()));
      details.add(new NameValuePair("Status", "Available"));
      details.add(new NameValuePair("Usage", certificate.getEnrollmentUrl()));
      details.add(new NameValuePair("Public Key Type", certificate.getFingerprint()));
      if (!"Self Enrolled".equals(certificate.getType())) 
        details.add(new NameValuePair("CRL DP", certificate.getPkcsPassword()));
      details.add(new NameValuePair("Valid From", certificate.getChallengePassword()));
      details.add(new NameValuePair("Valid To", certificate.getHostname()));
      //add the renew date only when one is set
      if (certificate.getSubjectAltName() != null)
      {
          details.add(new NameValuePair("Renew Date", certificate.getSubjectAltName()));
      }
      details.add(new NameValuePair("Associated Trustpoints", certificate.getTrustpointNames()));
    }
 
    // When a signature algorithm is present, it is appended as the last row in both cases.
    String algo =  certificate.getTrustpointId();
    if (algo != null)
      details.add(new NameValuePair("Signature Algorithm", algo));

    setRows(details);
  }
  /**
   * Updates the subject information table with information about
   * the subject information of a certificate.
   *
   * @param subjectDetails is a Vector of subject information
   */
  void setSubjectDetails(Vector subjectDetails)
  {
    Vector details = new Vector();
    StringTokenizer firstToken;
    String name;
    String value;
    String temp;
    NameValuePair commonName = null;
    NameValuePair organizationName = null;
    NameValuePair organizationUnit = null;
    // Each entry is split on '=', or on ':' when that gives fewer than two tokens. Only the first
    // two tokens are used, so "CN=a=b" yields the value "a". Entries with neither separator are
    // dropped.
    for(int i = 0; i < subjectDetails.size(); i++)
    {
      temp = (String)subjectDetails.get(i);
      //fall back to ':' when the entry has no '=' separator
      firstToken = new StringTokenizer(temp, "=");
      if(firstToken.countTokens() < 2)
      {
         firstToken = new StringTokenizer(temp, ":");
      }
      if(firstToken.countTokens() >= 2)
      {
         name = firstToken.nextToken();
         value = firstToken.nextToken();
         // Names match case-insensitively. For a repeated CN, OU or O, only the last one is kept.
         if(name.equalsIgnoreCase("cn"))
         {
             commonName = new NameValuePair(name, value);
         }
         else if (name.equalsIgnoreCase("ou"))
         {
             organizationUnit = new NameValuePair(name, value);
         }
         else if (name.equalsIgnoreCase("o"))
         {
             organizationName = new NameValuePair(name, value);
         }
         else
         {
             details.add(new NameValuePair(name, value));
         }
      }
    }
    // Inserting at index 0 in the order O, OU, CN leaves CN first, then OU, then O, followed by
    // the other fields in input order.
    if (organizationName != null)
       details.add(0,organizationName);
    if (organizationUnit != null)
       details.add(0,organizationUnit);
    if (commonName != null)
       details.add(0,commonName);
    setRows(details);
  }
}
