/*
 * Table model of domain and certificate pairs in which each row is a NamePair; the certificate
 * column turns the pair's value into a display name through the current device's trustpoint
 * registry.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.cert.ui.CertTrustPoints;

class DomainCertificateTableModel extends VectorTableModel
{
  final static int DOMAIN_COLUMN = 0;
  final static int CERTIFICATE_COLUMN = 1;

  DomainCertificateTableModel()
  {
    setColumnNames("Domain", "Certificate");
  }

  @Override
  public Object getValueAt(int row, int column)
  {
    // Rows must be NamePair objects, or this cast throws ClassCastException.
    NamePair nr = (NamePair)getRowAt(row);

    switch (column)
    {
      case DOMAIN_COLUMN:
        return nr.getName();

      case CERTIFICATE_COLUMN:
        return CertTrustPoints.getIdentityDisplayName((Trustpoint)MainFrameController.currentDevice().getTrustpointRegistry().findTrustpoint(nr.getValue()));

      default:
        return "";
    }
  }
}
