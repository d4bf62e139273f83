/*
 * Builds the certificate management screen: a searchable certificate table with its action
 * buttons, then optional sections for expiration alerts, public CA enrollment and interface
 * assignment, and finally the identity certificate wizard launcher. All layout happens in the
 * two-argument constructor, which reads the current device to decide which feature-gated sections
 * appear. The buttons and fields are only created and placed here. The ToolbarButtons methods
 * expose the table and its add, delete and edit buttons to other code.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.TableSearchBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.NumberField;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CertificatePanel extends JPanel implements ToolbarButtons {

  JComboBox signerCombo = new JComboBox();

  EnhancedTable certTable = new EnhancedTable();
  JButton addButton = new JButton("Add");
  JButton showDetailsButton = new JButton("Show Details");
  JButton deleteButton = new JButton("Delete");
  JButton importButton = new JButton("Import");
  JButton exportButton = new JButton("Export");
  JButton installButton = new JButton("Install");

  JButton setDefaultButton = new JButton("Set Default");

  JScrollPane tableScroll = new JScrollPane(certTable);

  WrappingLabel enrollmentInfoLabel = new WrappingLabel(
    "Get your Acme ASA security appliance up and running quickly with an SSL " +
      "Advantage digital certificate from Entrust. Entrust offers Acme " +
      "customers a special promotional price for certificates and trial " +
      "certificates for testing.");
  HyperlinkLabel enrollmentLinkLabel = new HyperlinkLabel(
    "Using a previously saved certificate signing request, " +
      "<a href=http://www.entrust.net/acme>enroll with Entrust</a>.");
  JButton enrollButton = new JButton("Enroll ASA SSL certificate with Entrust");
  public JButton launchWizardButton = new JButton("Launch ASDM Identity Certificate Wizard");
  /**
   * The product name is read once, when the panel is created.
   */
  WrappingLabel wizardInfoLabel = new WrappingLabel("The Acme " + AsdmDeviceUtils.getProductName() +
    " Identity Certificate Wizard assists you in creating a " +
    "self-signed certificate that is required for launching ASDM " +
    "through launcher.");

  IdentityCertPanel assignPanel;

  NumberField firstAlertDaysField = new NumberField();
  NumberField repeatAlertDaysField = new NumberField();

  /**
   * Layout mode chosen at construction: 1 gives the signer-certificate layout, and any other value
   * gives the layout with Add and Install buttons.
   */
  int mode;

  /**
   * Uses mode 2 with the interface assignment section included.
   */
  public CertificatePanel() {
    this(2, true);
  }

  public CertificatePanel(int mode, boolean includeAssigns) {
    Firewall firewallConfig = MainFrameController.currentDevice();

    this.mode = mode;
    certTable.setFixedWidth(1);

    ExtendedFormBuilder controlsForm = null;
    // Only mode 1 gets the signer certificate row above the table.
    if (mode == 1) {
      controlsForm = new ExtendedFormBuilder("pref, lgap, pref");
      controlsForm.appendLabelledLine("Java Code Signer Certificate:", signerCombo);
    }

    // Mode 1 shows Show Details, Delete, Import and Export. Every other mode shows Add, Show
    // Details, Delete, Export and Install, so Import and Add never appear together.
    JButton[] buttons = (mode == 1) ?
      new JButton[] {showDetailsButton, deleteButton, importButton, exportButton} :
      new JButton[] {addButton, showDetailsButton, deleteButton, exportButton, installButton};
    ScrollPaneFormBuilder certificatesBuilder = new ScrollPaneFormBuilder(tableScroll, buttons);

    ExtendedFormBuilder mainForm = new ExtendedFormBuilder("default:grow", this, true);
    if (controlsForm != null)
      mainForm.appendLine(controlsForm.getPanel());
    mainForm.appendLine(certificatesBuilder.getPanel());

    tableScroll.setPreferredSize(new Dimension(500, 300));
    TableSearchBar tableSearchBar = new TableSearchBar(certTable);
    mainForm.appendLine(tableSearchBar);

    // The alert form is built even when its feature is off, but it is added to the main form only
    // when the current device enables that feature.
    ExtendedFormBuilder form = new ExtendedFormBuilder("indent,pref,lgap,pref,lgap,pref,rgap,pref,lgap,pref,lgap,pref:grow");
    if (firewallConfig.isFeatureEnabled(284)) {
      firstAlertDaysField.setColumns(3);
      repeatAlertDaysField.setColumns(3);
      form.indent();
      form.appendSeparator("Certificate Expiration Alerts");
      form.appendLabelledLineTriple("Send the first alert before :",
        firstAlertDaysField, new JLabel("(days)"), setDefaultButton);
      form.appendLabelledLinePair("Repeat Alert Interval :",
        repeatAlertDaysField, new JLabel("(days)"));
      mainForm.appendLine(form.getPanel());
    }

    if (MainFrameController.currentDevice().isFeatureEnabled(191)) {
      mainForm.appendSeparator("Public CA Enrollment");
      mainForm.appendLine(enrollmentInfoLabel);
      mainForm.appendLine(ButtonBarFactory.buildCenteredBar(enrollButton));
      mainForm.appendLine(enrollmentLinkLabel);
    }
    // assignPanel stays null unless mode is 2 and includeAssigns is true, so code that uses it
    // must check for null.
    if(mode == 2 && includeAssigns) {
      mainForm.appendSeparator("Assign ASA Identity Certificate to Interface");
      assignPanel = new IdentityCertPanel();
      mainForm.appendLine(assignPanel);
    }
    // The wizard section is appended in every mode and always ends up last.
    mainForm.appendSeparator("ASDM Identity Certificate Wizard");
    mainForm.appendLine(wizardInfoLabel);
    mainForm.appendLine(ButtonBarFactory.buildCenteredBar(launchWizardButton));
  }

  // ToolbarButtons
  @Override
  public AbstractButton getAddButton() {
    return addButton;
  }

  @Override
  public AbstractButton getDeleteButton() {
    return deleteButton;
  }

  /**
   * The edit role is filled by the Show Details button.
   */
  @Override
  public AbstractButton getEditButton() {
    return showDetailsButton;
  }

  @Override
  public EnhancedTable getTable() {
    return certTable;
  }


}
