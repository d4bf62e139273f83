/*
 * Shows a dialog with three tabs of table data about one CertificateEnrollment: General, Issued to
 * and Issued by. One panel instance and one tab-reset listener are kept in static fields, created
 * on the first showDetails call and reused by every later call. Each call refills the General
 * table. When the certificate is not a chain, the call shows a note, greys the other two tabs and
 * attaches the listener, which pushes any tab change back to General. When it is a chain, the call
 * loads the subject and issuer tables and removes the listener. The panel is then handed to
 * FrameDialog.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This dialog provides a user interface for viewing the attributes
 * of a given certificate
 */
public class CertificateDetailsPanel extends JPanel {

  private static final String GENERAL_TAB = "General";
  private static final String ISSUED_BY_TAB = "Issued by";
  private static final String ISSUED_TO_TAB = "Issued to";

  private WrappingLabel noteLabel = new WrappingLabel("Note: The Subject and Issuer information is not available for this certificate, because the certificate is still pending.");
  private JTabbedPane tabs = new JTabbedPane();

  private JPanel generalPanel = new JPanel();
  private EnhancedTable generalTable = new EnhancedTable();
  private JScrollPane generalScroll = new JScrollPane(generalTable);

  private JPanel issuedToPanel = new JPanel();
  private EnhancedTable issuedToTable = new EnhancedTable();
  private JScrollPane issuedToScroll = new JScrollPane(issuedToTable);

  private JPanel issuedByPanel = new JPanel();
  private EnhancedTable issuedByTable = new EnhancedTable();
  private JScrollPane issuedByScroll = new JScrollPane(issuedByTable);

  /**
   * This one instance serves every call, so table models, tab colours and listener registration
   * carry over from one certificate to the next.
   */
  private static CertificateDetailsPanel instance = null;
  /**
   * Created together with the instance. Whenever the tab selection changes it sets the selection
   * back to index 0, so the greyed tabs cannot stay selected.
   */
  private static ChangeListener tabListener = null;

  public CertificateDetailsPanel() {
    super();
    try {
      initLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Each tab panel wraps its table's scroll pane. The order in which the tabs are added fixes
   * General at 0, Issued to at 1 and Issued by at 2, and showDetails relies on these indices when
   * it colours tabs.
   */
  void initLayout() throws Exception {
    // Build the panels

    // First the General tab:
    generalTable.setViewportWidth(325);
    ExtendedFormBuilder generalBuilder = new ExtendedFormBuilder("default:grow", generalPanel, true);
    generalBuilder.appendLine(generalScroll);
    generalBuilder.setDefaultDialogBorder();

    ExtendedFormBuilder issuedToBuilder = new ExtendedFormBuilder("default:grow", issuedToPanel, true);
    issuedToBuilder.appendLine(issuedToScroll);
    issuedToBuilder.setDefaultDialogBorder();

    ExtendedFormBuilder issuedByBuilder = new ExtendedFormBuilder("default:grow", issuedByPanel, true);
    issuedByBuilder.appendLine(issuedByScroll);
    issuedByBuilder.setDefaultDialogBorder();

    tabs.add(generalPanel, GENERAL_TAB);
    tabs.add(issuedToPanel, ISSUED_TO_TAB);
    tabs.add(issuedByPanel, ISSUED_BY_TAB);

    ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("default:grow", this);
    mainBuilder.appendLine(noteLabel);
    mainBuilder.append(tabs);
    mainBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
  }

  /**
   * Same as showDetails with identity set to false.
   */
  public static void show(CertificateEnrollment certificate) {
      showDetails(certificate, false);
  }

  public static void showDetails(CertificateEnrollment certificate, boolean identity) {

    // The listener refers to the static instance, so it is built only after the instance exists.
    // Both are created once and never replaced.
    if (instance == null) {
      instance = new CertificateDetailsPanel();
      tabListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) { instance.tabs.setSelectedIndex(0); }
      };
    }
    String title = "Certificate Details";

    // A fresh model on each call replaces the previous certificate's General rows. The identity
    // flag is passed straight through to setCertificateDetails.
    CertificateDetailsModel model = new CertificateDetailsModel();
    instance.generalTable.setModel(model);
    model.setCertificateDetails(certificate, identity);

    // Removing the listener before adding it keeps exactly one registration across repeated
    // non-chain calls, which could otherwise stack copies. The Issued tables keep whatever an
    // earlier call loaded, but the listener stops them from being shown.
    if (!certificate.isCertificateChain()) {
      instance.noteLabel.setVisible(true);

      // Gray text...no action
      instance.tabs.setForegroundAt(1, Color.GRAY);
      instance.tabs.setForegroundAt(2, Color.GRAY);
      instance.tabs.removeChangeListener(tabListener);
      instance.tabs.addChangeListener(tabListener);
    }
    else {
      // The listener is removed so tabs 1 and 2 can be selected again. Issued to is filled from
      // getExtraAttributes and Issued by from getDnComponents, each through a new model.
      instance.tabs.removeChangeListener(tabListener);
      instance.tabs.setForegroundAt(1, Color.BLACK);
      instance.tabs.setForegroundAt(2, Color.BLACK);
      instance.noteLabel.setVisible(false);

      CertificateDetailsModel issuedToModel = new CertificateDetailsModel();
      instance.issuedToTable.setModel(issuedToModel);
      issuedToModel.setSubjectDetails(certificate.getExtraAttributes());

      CertificateDetailsModel issuedByModel = new CertificateDetailsModel();
      instance.issuedByTable.setModel(issuedByModel);
      issuedByModel.setSubjectDetails(certificate.getDnComponents());
    }

    // Every call opens on the General tab, whichever tab was showing last time.
    instance.tabs.setSelectedIndex(0);

    // The reused panel is passed with the title, a Close and a Help label, and the string
    // ca_cert_details_show.
    FrameDialog.showResultNoParent(title, true, instance, "Close", null, "Help", null, "ca_cert_details_show");
  }

}
