/*
 * Builds the fixed-layout top section of a trustpoint enrollment form: a name field, a self-signed
 * checkbox with a hint line, and a Folder of four tab pages. The tab pages are package-private
 * fields so other classes in the package can reach them. This class only creates and places
 * widgets and attaches no listeners.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.gui.widgets.StyledWidget;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import tea.set.Folder;

public class EnrollmentSettingsPanel extends Panel {

  public static final String tabEnrollment = "Enrollment Settings";

  public static final String tabCrlPolicy = "CRL Retrieval Policy";

  public static final String tabCrlMethod = "CRL Retrieval Method";

  public static final String tabAdvanced = "Advanced";

  CheckboxGroup certGroup = new CheckboxGroup();

  CheckboxGroup policyGroup = new CheckboxGroup();

  CheckboxGroup methodGroup = new CheckboxGroup();

  Label trustpointNameLabel = new Label();

  /**
   * The pages are created inside initComponents rather than at declaration, so they stay null if
   * an exception there stops the method before their creation.
   */
  EnrollmentPanel2 enrollmentPage;

  StaticUrlPanel crlPolicyPage;

  RevocationSettingsPanel crlMethodPage;

  CrlCheckPanel advancedPage;

  Folder tabFolder = new Folder();

  StyledWidget trustpointNameField = new StyledWidget();

  Checkbox selfSignedCheckbox = new Checkbox();

  Label selfSignedHintLabel = new Label();

  public EnrollmentSettingsPanel() {
    try {
      initComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception {
    enrollmentPage = new EnrollmentPanel2();
    crlPolicyPage = new StaticUrlPanel();
    crlMethodPage = new RevocationSettingsPanel();
    advancedPage = new CrlCheckPanel();
    setSize(new Dimension(583, 472));
    setLayout(null);
    tabFolder.setForeground(Color.black);
    tabFolder.setSize(new Dimension(500, 394));
    tabFolder.setBounds(new Rectangle(10, 85, 560, 387));
    trustpointNameField.setText("");
    trustpointNameField.setBounds(new Rectangle(120, 3, 117, 28));
    trustpointNameLabel.setAlignment(0);
    trustpointNameLabel.setText("Trustpoint Name:");
    trustpointNameLabel.setBounds(new Rectangle(10, 3, 100, 28));
    selfSignedCheckbox.setLabel("Generate a self-signed " +
        "certificate on enrollment");
    // The checkbox sits at y 37 and the indented hint below it at y 57. The folder starts at y 85,
    // below both.
    selfSignedCheckbox.setBounds(new Rectangle(12, 37, 279, 24));
    selfSignedHintLabel.setText("If this option is enabled, " +
        "only Key Pair and Certificate Parameters can be specified.");
    selfSignedHintLabel.setBounds(new Rectangle(32, 57, 489, 23));
    // The tab captions repeat the tab constants as literals, and the order of these add calls
    // fixes the tab order: Enrollment Settings, CRL Retrieval Policy, CRL Retrieval Method,
    // Advanced.
    tabFolder.add(enrollmentPage, "Enrollment Settings");
    tabFolder.add(crlPolicyPage, "CRL Retrieval Policy");
    tabFolder.add(crlMethodPage, "CRL Retrieval Method");
    tabFolder.add(advancedPage, "Advanced");
    add(selfSignedHintLabel, null);
    add(tabFolder, null);
    tabFolder.toFront(0);
    add(trustpointNameLabel, null);
    add(trustpointNameField, null);
    add(selfSignedCheckbox, null);
  }
}
