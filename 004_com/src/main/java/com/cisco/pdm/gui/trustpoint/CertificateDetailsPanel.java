/*
 * Builds a fixed-layout AWT panel with a note label above a tabbed Folder that holds three
 * CertificateDetailsPanel2 pages, added in the order General, Subject, Issuer. Every widget is
 * placed by absolute pixel bounds, because the layout manager is set to null.
 */
package com.cisco.pdm.gui.trustpoint;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

import tea.set.Folder;

public class CertificateDetailsPanel extends Panel {

  public static final String tabGeneral = "General";

  public static final String tabIssuer = "Issuer";

  public static final String tabSubject = "Subject";

  AlignedLabel noteLabel = new AlignedLabel();

  Folder tabFolder = new Folder();

  CertificateDetailsPanel2 generalPage =
      new CertificateDetailsPanel2();

  CertificateDetailsPanel2 subjectPage =
      new CertificateDetailsPanel2();

  CertificateDetailsPanel2 issuerPage =
      new CertificateDetailsPanel2();

  /**
   * Any exception while building the widgets is printed and swallowed, so the panel is still
   * constructed even if it is only partly laid out.
   */
  public CertificateDetailsPanel() {
    try {
      initComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception {
    setSize(new Dimension(522, 293));
    // With no layout manager, the rectangles below are the only placement: the note takes y 7 to
    // 46 and the folder starts below it at y 57.
    setLayout(null);
    noteLabel.setText("Note: The Subject and Issuer " +
        "information is not available for this certificate, " +
        "because the certificate is still pending. ");
    noteLabel.setBounds(new Rectangle(15, 7, 468, 39));
    tabFolder.setBounds(new Rectangle(17, 57, 486, 222));
    tabFolder.setForeground(Color.black);
    tabFolder.add(generalPage, "General");
    tabFolder.add(subjectPage, "Subject");
    tabFolder.add(issuerPage, "Issuer");
    add(noteLabel, null);
    add(tabFolder, null);
    tabFolder.toFront(0);
  }
}
