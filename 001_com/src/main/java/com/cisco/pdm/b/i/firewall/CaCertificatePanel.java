/*
 * Lists the current device's CA certificates in a five-column table. getModelData hands the
 * device's trustpoint registry to the table model. The model's setData keeps only the enabled CA
 * certificates as rows, and its getValueAt maps each column to a field of a CertificateEnrollment.
 * onOpen opens the table directly in bulk mode; otherwise it calls reloadWithWait, which shows a
 * retrieving dialog and holds CertTrustPoints.keepExisting true only while the table opens.
 */
package com.cisco.pdm.b.i.firewall;

import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Map;
import java.util.Vector;

public class CaCertificatePanel extends BaseTablePane {
  /**
   * Public so FirewallDashboardPanel can place this content panel in its CA certificates section.
   */
  public SecurityTablePanel caCertificatesPanel = (SecurityTablePanel) createContent();

  public CaCertificatePanel(TabPage tabs, ManagerApplet shell) {
    super(tabs, shell, new SecurityTablePanel());
  }

  @Override
  protected BoundTableModel createBoundModel() {
    return new CertificateTableModel();
  }

  class CertificateTableModel extends BoundTableModel {
    static final int issuedToColumn = 0;
    static final int issuedByColumn = 1;
    static final int expiryColumn = 2;
    static final int trustpointsColumn = 3;
    static final int usageColumn = 4;

    CertificateTableModel() {
      super();
      setColumnNames("Issued To", "Issued By", "Expiry Date", "Associated Trustpoints", "Usage");
      // Only the last column, Usage, uses alternateColumnType; the other four use
      // defaultColumnType.
      setColumnClasses(defaultColumnType, defaultColumnType, defaultColumnType, defaultColumnType, alternateColumnType);
    }

    @Override
    public Object getValueAt(int row, int col) {
      // Every row is cast to CertificateEnrollment, which setData guarantees because it builds the
      // rows only from those objects.
      CertificateEnrollment row2 = (CertificateEnrollment) getRowAt(row);

      switch (col) {
        case issuedToColumn:
          return extractValue(row2);
        case issuedByColumn:
          return CertTrustPoints.joinStrings(row2.getDnComponents());
        case expiryColumn:
          return row2.getHostname();
        case trustpointsColumn:
          return row2.getTrustpointNames();
        case usageColumn:
          return row2.getEnrollmentUrl();
      }
      // Any column index outside 0 to 4 yields an empty string.
      return "";
    }

    @Override
    public void setData(KeyedCollection base) {
      // entries keeps the whole registry while the rows hold only its enabled CA certificates;
      // base must be a TrustpointRegistry or the cast throws ClassCastException.
      this.entries = base;
      TrustpointRegistry repository = (TrustpointRegistry) base;

      Map<String, CertificateEnrollment> certs = repository.getEnabledCaCertificates();
      // The row order follows the iteration order of the map returned by getEnabledCaCertificates.
      Vector<CertificateEnrollment> certsList = new Vector<CertificateEnrollment>(certs.values());

      setRows(certsList);
    }

    @Override
    public void insertRow(int i, Object val) {
      super.insertRow(i, val);
    }

    private String extractValue(CertificateEnrollment cert) {

      String subject = null;
      // For a chain, the subject is the first extra attribute, or an empty string when there are
      // none; otherwise it is the key label.
      if (cert.isCertificateChain())
        subject = (String) (cert.getExtraAttributes().size() > 0 ? cert.getExtraAttributes().get(0) : "");
      else
        subject = cert.getKeyLabel();

      // Keeps the text after the first '='; without one, it keeps the text after the first ':'.
      // With neither, indexOf gives -1 and substring(0) returns the whole string. Examples:
      // "CN=host" becomes "host", and "label:x" becomes "x".
      subject = (subject.indexOf('=') != -1)
          ? subject.substring(subject.indexOf('=') + 1)
          : subject.substring(subject.indexOf(':') + 1);

      return subject;
    }

    @Override
    public String getCellText(int row, int col) {
      Object val = getValueAt(row, col);
      // An empty cell text is returned as null rather than as "".
      String text = val.toString();
      if (text == null || text.length() == 0)
        return null;
      else
        return text;
    }
  }

  @Override
  protected KeyedCollection getModelData() {
    return MainFrameController.currentDevice().getTrustpointRegistry();
  }

  public void onRefresh() {
  }

  private void openTable() {
    super.onOpen();
  }

  @Override
  public void onOpen() {
    // Bulk mode opens the table at once, without the retrieving dialog and without setting
    // keepExisting.
    boolean bulkMode = MainFrameController.currentDevice().getTrustpointRegistry().getBulkMode();
    if (!bulkMode)
    {
      reloadWithWait();
    } else {
      openTable();
    }
  }

  public void reloadWithWait() {
    CertTrustPoints.keepExisting = true;
    CertTrustPoints.showRetrievingDialog();
    openTable();
    CertTrustPoints.keepExisting = false;
  }
}
