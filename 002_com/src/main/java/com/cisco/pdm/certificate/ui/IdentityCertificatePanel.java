/*
 * Builds the identity certificate page: a certificate table under a button bar, followed by
 * optional sections that depend on the constructor arguments and on device feature checks. The
 * type argument picks between two button sets and decides whether a code signer selector or the
 * interface assignment panel can appear. The device's supports checks add the Re-Enroll button and
 * the expiration alert, weak crypto and public CA enrollment sections. Through ButtonTablePanel,
 * other code gets the add, delete and show details buttons and the table, and can attach the
 * actions.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.swing.field.NumberField;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.table.PolicyTableWrapper;
import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class IdentityCertificatePanel extends JPanel implements
        ButtonTablePanel {
    /**
     * Added to the layout only for type 1.
     */
    JComboBox signerCombo = new JComboBox();
    ListTable certTable = new ListTable();
    JButton addButton = new JButton("Add");
    JButton showDetailsButton = new JButton("Show Details");
    JButton deleteButton = new JButton("Delete");
    JButton importButton = new JButton("Import");
    JButton exportButton = new JButton("Export");
    JButton installButton = new JButton("Install");
    JButton setDefaultButton = new JButton("Set Default");

    JScrollPane tableScroll = new JScrollPane(certTable);
    WrappedLabel entrustNote = new WrappedLabel(
            "Get your Acme ASA security appliance up and running quickly with an SSL "
            + "Advantage digital certificate from Entrust. Entrust offers "
            + "Acme customers a special promotional price for certificates "
            + "and trial certificates for testing.");
    LinkLabel enrollNote = new LinkLabel(
            "Using a previously saved certificate signing request, <a "
            + "href=http://www.entrust.net/acme>enroll with Entrust</a>.");
    JButton enrollButton = new JButton(
            "Enroll ASA SSL certificate with Entrust");
    public JButton launchWizardButton = new JButton(
            "Launch ASDM Identity Certificate Wizard");
    WrappedLabel wizardNote = new WrappedLabel("The Acme "+
            AsdmDeviceUtils.getProductName()+" Identity Certificate Wizard assists you in" +
            " creating a self-signed certificate that is required for launching" +
            " ASDM through launcher.");
    /**
     * Alert fields, with setDefaultButton beside them, are placed only when the firewall passes
     * supports(284); otherwise they exist but are never shown.
     */
    NumberField alertDaysField = new NumberField();
    NumberField repeatIntervalField = new NumberField();
    public JCheckBox weakKeysCheckBox = new JCheckBox("Permit Weak key sizes and Hash Algorithms");
    JButton reEnrollButton = new JButton("Re-Enroll");
    /**
     * Stays null unless type is 2 and showInterfaces is true.
     */
    SslCertificatePanel interfaceSelector;
    int type;
    /**
     * Type 2 with interfaces: no signer selector, the Add and Install buttons, and the interface
     * assignment section.
     */
    public IdentityCertificatePanel() {
        this(2, true);
    }

    // type 1 adds the code signer selector; type 2 may add the interface assignment panel
    public IdentityCertificatePanel(int type, boolean showInterfaces) {
        final Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        this.type = type;
        certTable.setSelectionType(1);

        // Left null for any type other than 1, so the signer row is skipped at the append below.
        FormBuilder signerForm = null;
        if (type == 1) {
            signerForm = new FormBuilder("pref, lgap, pref");
            signerForm.appendLabeled("Java Code Signer Certificate:", signerCombo);
        }
        JButton[] buttons;
        // Only type 1 is tested; any other type gets the second set. For example, type 1 on a
        // device passing supports(504) gets five buttons: Show Details, Delete, Import, Export and
        // Re-Enroll. Type 2 on a device that fails that check gets Add, Show Details, Delete,
        // Export and Install.
        if (AsdmMainWindow.getFirePowerDevice().supports(504)) {
            buttons = type == 1 ? new JButton[] {
                    showDetailsButton, deleteButton, importButton, exportButton,
                    reEnrollButton}
                    : new JButton[] { addButton, showDetailsButton, deleteButton,
                    exportButton, installButton, reEnrollButton};
        }

        else {
            buttons = type == 1 ? new JButton[] {
                    showDetailsButton, deleteButton, importButton, exportButton }
                    : new JButton[] { addButton, showDetailsButton, deleteButton,
                exportButton, installButton};
        }
        // The button bar panel and a separate table wrapper are appended as two rows below.
        ButtonBar2 buttonBar = new ButtonBar2(tableScroll, buttons);
        FormBuilder mainForm = new FormBuilder("default:grow", this, true);
        if (signerForm != null) {
            mainForm.appendRow(signerForm.getPanel());
        }
        mainForm.appendRow(buttonBar.getPanel());
        tableScroll.setPreferredSize(new Dimension(500, 300));
        mainForm.appendRow(new PolicyTableWrapper(certTable));
        // Columns: an indent, then label, field, unit label and the Set Default button, with the
        // last column taking the spare width.
        final FormBuilder expirationForm = new FormBuilder(
                "indent,pref,lgap,pref,lgap,pref,rgap,pref,lgap,pref,lgap,pref:grow");
        if (firewall.supports(284)) {
            alertDaysField.setColumns(3);
            repeatIntervalField.setColumns(3);
            expirationForm.prepare();
            expirationForm.appendSeparator("Certificate Expiration Alerts");
            expirationForm.appendLabeledTriple("Send the first alert before :",
                    alertDaysField, new JLabel("(days)"), setDefaultButton);
            expirationForm.appendLabeledPair("Repeat Alert Interval :",
                    repeatIntervalField, new JLabel("(days)"));
            mainForm.appendRow(expirationForm.getPanel());

        }
        // Optional sections follow in a fixed order: expiration alerts, weak crypto, public CA
        // enrollment, then interface assignment.
        if (AsdmMainWindow.getFirePowerDevice().supports(507)) {
            mainForm.appendSeparator("Weak Crypto Configurations");
            mainForm.appendRow(weakKeysCheckBox);
        }
        if (AsdmMainWindow.getFirePowerDevice().supports(191)) {
            mainForm.appendSeparator("Public CA Enrollment");
            mainForm.appendRow(entrustNote);
            mainForm.appendRow(ButtonBarFactory.buildCenteredBar(enrollButton));
            mainForm.appendRow(enrollNote);
        }
        // Type 1 never gets the interface section, even when showInterfaces is true.
        if (type == 2 && showInterfaces) {
            mainForm.appendSeparator("Assign ASA Identity Certificate to Interface");
            interfaceSelector = new SslCertificatePanel();
            mainForm.appendRow(interfaceSelector);
        }
        // The wizard section is always added, and always last.
        mainForm.appendSeparator("ASDM Identity Certificate Wizard");
        mainForm.appendRow(wizardNote);
        mainForm.appendRow(ButtonBarFactory.buildCenteredBar(launchWizardButton));
    }

    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }

    @Override
    public AbstractButton getShowDetailsButton() {
        return showDetailsButton;
    }

    @Override
    public ListTable getTable() {
        return certTable;
    }
}
