/*
 * Shows a CA certificate in a modal dialog with three tabs: general fields, the subject ("Issued
 * to") and the issuer ("Issued by"). One panel is built lazily by showCertificateDetails and
 * reused for every later call, and each call puts fresh table models on its tables. For a pending
 * certificate the two name tabs are grayed and a shared listener keeps the General tab selected.
 * For an issued certificate that listener is removed and the subject and issuer names are loaded.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.widgets.DialogHelper;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CertificateDetailsPanel extends JPanel {
    private static final String GENERAL_TAB = "General";
    private static final String ISSUED_BY_TAB = "Issued by";
    private static final String ISSUED_TO_TAB = "Issued to";

    /**
     * Shown only while the displayed certificate is not issued; showCertificateDetails toggles it
     * on every call.
     */
    private WrappedLabel pendingNote = new WrappedLabel(
            "Note: The Subject and Issuer information is not available for this certificate, because the certificate is still pending.");

    private JTabbedPane tabbedPane = new JTabbedPane();

    private JPanel generalPanel = new JPanel();
    private ListTable generalTable = new ListTable();
    private JScrollPane generalScroll = new JScrollPane(generalTable);

    private JPanel issuedToPanel = new JPanel();
    private ListTable issuedToTable = new ListTable();
    private JScrollPane issuedToScroll = new JScrollPane(issuedToTable);

    private JPanel issuedByPanel = new JPanel();
    private ListTable issuedByTable = new ListTable();
    private JScrollPane issuedByScroll = new JScrollPane(issuedByTable);

    /**
     * Created on the first showCertificateDetails call, then reused, so the layout is built once
     * and later dialogs show the same components.
     */
    private static CertificateDetailsPanel instance = null;

    /**
     * Created together with instance; while it is registered on the tab pane, any tab change is
     * forced back to index 0.
     */
    private static ChangeListener tabChangeListener = null;

    /**
     * Any exception from buildLayout is printed and swallowed, so construction never fails but may
     * leave a partly built panel.
     */
    public CertificateDetailsPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The add order below fixes the tab indexes used elsewhere: 0 General, 1 Issued to, 2 Issued
     * by. The pending note is placed above the tab pane.
     */
    void buildLayout() throws Exception {
        generalTable.setColumnWidth(325);
        FormBuilder generalBuilder =
                new FormBuilder("default:grow", generalPanel, true);
        generalBuilder.appendRow(generalScroll);
        generalBuilder.setDefaultDialogBorder();

        FormBuilder issuedToBuilder =
                new FormBuilder("default:grow", issuedToPanel, true);
        issuedToBuilder.appendRow(issuedToScroll);
        issuedToBuilder.setDefaultDialogBorder();

        FormBuilder issuedByBuilder =
                new FormBuilder("default:grow", issuedByPanel, true);
        issuedByBuilder.appendRow(issuedByScroll);
        issuedByBuilder.setDefaultDialogBorder();

        tabbedPane.add(generalPanel, GENERAL_TAB);
        tabbedPane.add(issuedToPanel, ISSUED_TO_TAB);
        tabbedPane.add(issuedByPanel, ISSUED_BY_TAB);

        FormBuilder b = new FormBuilder("default:grow", this);
        b.appendRow(pendingNote);
        b.append(tabbedPane);
        b.setAlignment(FormAlignment.DEFAULT);

    }

    /**
     * Same as showCertificateDetails with forceTabShow false.
     */
    public static void showCertificate(CaCertificate cer) {
       showCertificateDetails(cer, false);
    }

    /**
     * forceTabShow reaches only the general model's loadCertificate; the name tabs do not use it.
     */
    public static void showCertificateDetails(CaCertificate cer, boolean forceTabShow) {

        if (instance == null) {
            instance = new CertificateDetailsPanel();
            // keeps the general tab selected while the certificate is pending
            tabChangeListener = new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    instance.tabbedPane.setSelectedIndex(0);
                }
            };
        }

        String title = "Certificate Details";

        // A new model on each call means no rows from the previous certificate stay in the General
        // tab.
        CertificateTableModel generalTM = new CertificateTableModel();
        instance.generalTable.setModel(generalTM);
        generalTM.loadCertificate(cer, forceTabShow);

        if (!cer.isIssued()) {
            instance.pendingNote.setVisible(true);
            instance.tabbedPane.setForegroundAt(1, Color.GRAY);
            instance.tabbedPane.setForegroundAt(2, Color.GRAY);
            // Removing before adding keeps the listener registered once, even when several pending
            // certificates are shown in a row.
            instance.tabbedPane.removeChangeListener(tabChangeListener);
            instance.tabbedPane.addChangeListener(tabChangeListener);
        }

        else {
            // Removing the listener lets the user switch to the name tabs again once an issued
            // certificate is shown.
            instance.tabbedPane.removeChangeListener(tabChangeListener);
            instance.tabbedPane.setForegroundAt(1, Color.BLACK);
            instance.tabbedPane.setForegroundAt(2, Color.BLACK);
            instance.pendingNote.setVisible(false);

            CertificateTableModel issuedToModel = new CertificateTableModel();
            instance.issuedToTable.setModel(issuedToModel);
            issuedToModel.loadName(cer.getSubject());

            CertificateTableModel issuedByModel = new CertificateTableModel();
            instance.issuedByTable.setModel(issuedByModel);
            issuedByModel.loadName(cer.getIssuer());
        }
        // Always opens on General, whatever tab was left selected the last time the shared panel
        // was shown.
        instance.tabbedPane.setSelectedIndex(0);

        // The shared instance is the dialog content, with "Close" and "Help" labels and
        // "ca_cert_details_show" as the help key.
        DialogHelper.showDialog(title, true, instance, "Close", null, "Help",
                null, "ca_cert_details_show");
    }

}
