/*
 * Builds the smart licensing page inside a 900 by 530 scroll pane. It queries the current device
 * while building, so which rows appear is fixed at construction: the link target in the info text,
 * how the context field is shown, and whether the mobile-sp, security-plus, transport, utility
 * mode and permanent reservation controls are added. The configuration rows, transport, utility
 * mode and registration status all go into smartConfigPanel, the running-licenses table goes into
 * runningLicensesPanel, and both are stacked in mainPanel. The controls are package-private fields
 * for other code to fill and read; no listeners are attached here.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.widgets.NamedTextHints;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class SmartLicenseForm extends JPanel {

    /**
     * Set to "System" for multi-context devices and "Context" otherwise, and used as the first
     * segment of the Smart Call-Home link target.
     */
    String smartCallHomeMode;
    String smartCallHomeLink;
    LinkLabel infoPane;
    ListTable licenseTable = new ListTable();
    JCheckBox smartLicenseCheck = new JCheckBox("Enable Smart license configuration");
    JRadioButton permanentReservationButton = new JRadioButton("Enable Permanent License Reservation");
    JLabel registrationStatusLabel = new JLabel();
    JLabel licenseModeLabel = new JLabel();
    JLabel licenseStateLabel = new JLabel();
    BoundedTextField proxyHostField = new BoundedTextField();
    JComboBox featureTierCombo = new JComboBox();
    JComboBox throughputCombo = new JComboBox();
    NumberField contextField = new NumberField(3, 3);
    JCheckBox strongEncryptionCheck = new JCheckBox("Enable strong-encryption protocol");
    JCheckBox securityPlusCheck = new JCheckBox("Enable Security-Plus");
    JCheckBox mobileSpCheck = new JCheckBox("Enable mobile-sp protocol");
    ListTable licenseSummaryTable = new ListTable();
    JRadioButton callHomeButton = new JRadioButton("Call Home");
    JRadioButton smartTransportButton = new JRadioButton("Smart Transport");
    JRadioButton defaultTransportButton = new JRadioButton("Default");
    JRadioButton urlTransportButton = new JRadioButton("URL");
    BoundedTextField transportUrlField = new BoundedTextField();
    BoundedTextField transportUtilityUrlField = new BoundedTextField();
    BoundedTextField proxyUrlField = new BoundedTextField();
    BoundedTextField proxyPortField = new BoundedTextField();
    NamedTextHints proxyInput = new NamedTextHints("0123456789",
            null, proxyPortField, 5);
    JCheckBox privacyCheck = new JCheckBox("Host Name");
    JCheckBox versionCheck = new JCheckBox("Version");
    JButton registerButton = new JButton("Register");
    JButton renewIdButton = new JButton("Renew ID Certificate");
    JButton renewAuthButton = new JButton("Renew Authorization");
    ButtonGroup licenseModeGroup = new ButtonGroup();
    BoundedTextField reservationCodeField = new BoundedTextField();
    JComboBox reservationTypeCombo = new JComboBox();
    /**
     * These builders are assigned in initComponents; each one fills its own panel, either one it
     * creates or smartConfigPanel or runningLicensesPanel.
     */
    FormBuilder runningLicensesBox, smartLicenseBox, licenseStatusBox;
    JPanel smartConfigPanel = new JPanel();
    JPanel utilityPanel = new JPanel();
    JPanel runningLicensesPanel = new JPanel();
    JCheckBox utilityModeCheck = new JCheckBox("Enable Standard Utility Mode");
    BoundedTextField customIdField = new BoundedTextField();
    BoundedTextField customCityField = new BoundedTextField();
    BoundedTextField customCountryField = new BoundedTextField();
    BoundedTextField customCompanyIdField = new BoundedTextField();
    BoundedTextField customCompanyNameField = new BoundedTextField();
    BoundedTextField customPostalCodeField = new BoundedTextField();
    BoundedTextField customStateField = new BoundedTextField();
    BoundedTextField customStreetField = new BoundedTextField();

    public SmartLicenseForm() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // This layout targets the form itself and ends up holding the scroll pane as its only row.
        FormBuilder layout = new FormBuilder("pref, filler", this, true);
        JScrollPane scroll = new JScrollPane();

        JPanel mainPanel = new JPanel();
        FormBuilder mainLayout = new FormBuilder("pref, filler");

        if (MainFrameController.currentDevice().isMultiContext()) {
            smartCallHomeMode = "System";
        } else {
            smartCallHomeMode = "Context";
        }

        // The link target is a "!"-separated path. For a single-context device it reads
        // "Context!Configuration!Device Management!Smart Call-Home".
        smartCallHomeLink = "<a href='" + smartCallHomeMode + "!Configuration!Device Management!Smart Call-Home'>"
                + "Smart Call-Home</a>";
        infoPane = new LinkLabel("<html>To configure an HTTP proxy for smart licensing, see the <b>" + smartCallHomeLink
                + "</b> page. Note that Smart Call Home is automatically enabled and is required for smart licensing.");
        mainLayout.appendFullRow(infoPane);

        //**************Smart Configuration Panel****************
        smartLicenseBox = new FormBuilder("pref:grow", smartConfigPanel, true);
        smartLicenseBox.appendFullRow(smartLicenseCheck);
        FormBuilder smartLayout = new FormBuilder("indent, pref, lgap, pref, urgap, pref, filler", true);
        smartLayout.indent();
        smartLayout.appendLabeled("Feature Tier:", featureTierCombo);
        smartLayout.appendLabeled("Throughput Level:", throughputCombo);
        // When the device matches a named model, its transport name has hyphens replaced by
        // underscores so it can be looked up with FirewallModel.valueOf; "a-b" becomes "a_b". If
        // no enum constant matches, valueOf throws IllegalArgumentException, which the constructor
        // prints, and the rest of the form is not built.
        if (MainFrameController.currentDevice().matchesNamedModel()) {
            smartLayout.append("Context:", contextField);
            String model = MainFrameController.currentDevice().getTransportName();
            model = model.replace("-", "_");
            InputValidator.FirewallModel firewallModel = InputValidator.FirewallModel.valueOf(model);
            // The note shows the allowed range as 1 up to the model's getPortCount value.
            smartLayout.appendNote("(1-" + firewallModel.getPortCount() + ")");
        } else {
            // For other devices the context field is prefilled with "2" and shown without a range
            // note.
            contextField.setText("2");
            smartLayout.appendLabeled("Context:", contextField);
        }
        smartLayout.appendFullRow(strongEncryptionCheck);
        // The mobile-sp checkbox is added only when the Firewall instance is not an ASAv model.
        if (!Firewall.getInstance().isAsavModel()) {
            smartLayout.appendFullRow(mobileSpCheck);
        }
        // The security-plus checkbox is added only when the device reports feature 463 enabled.
        if (MainFrameController.currentDevice().isFeatureEnabled(463)) {
            smartLayout.appendFullRow(securityPlusCheck);
        }
        smartLayout.appendGap();
        smartLayout.appendGap();
        smartLicenseBox.appendFullRow(smartLayout.getPanel());

        //***************Transport Panel**********************
        if (Firewall.getInstance().isAsavModel() && Firewall.getInstance().isFeatureEnabled(422)) {
            // Call Home and Smart Transport are mutually exclusive within this local group.
            ButtonGroup transportGroup = new ButtonGroup();
            transportGroup.add(callHomeButton);
            transportGroup.add(smartTransportButton);
            FormBuilder transportSeparatorLayout = new FormBuilder("pref, lgap, pref, lgap, pref:grow", true);
            FormBuilder transportLayout = new FormBuilder("pref, lgap, pref, lgap, pref, lgap, pref:grow", true);
            // The registration and utility URL fields start disabled, while the proxy URL and port
            // fields stay enabled; nothing in this class changes that.
            transportUrlField.setEnabled(false);
            transportUrlField.setColumns(70);
            transportUtilityUrlField.setColumns(70);
            proxyUrlField.setColumns(70);
            proxyPortField.setColumns(7);
            proxyUrlField.setName("Proxy URL");
            proxyPortField.setName("Proxy Port");
            transportUtilityUrlField.setEnabled(false);
            transportLayout.appendLabeledPair("Privacy", privacyCheck, versionCheck);
            transportLayout.appendLabeledPair("Transport", callHomeButton, smartTransportButton);
            FormBuilder transportPathLayout = new FormBuilder("pref, lgap, pref, lgap, pref, lgap, pref:grow",true);
            transportPathLayout.appendSeparator("Configure Transport URL");
            FormBuilder pathLayout = new FormBuilder("indent, pref, lgap, pref, urgap, pref, filler", true);
            pathLayout.indent();
            // Default and URL form their own exclusive pair, separate from the transport group.
            ButtonGroup pathGroup = new ButtonGroup();
            pathGroup.add(defaultTransportButton);
            pathGroup.add(urlTransportButton);
            pathLayout.appendPair(defaultTransportButton, urlTransportButton);
            transportUrlField.setName("Transport URL");
            transportUtilityUrlField.setName("Transport Utility URL");
            pathLayout.appendLabeled("Registration", transportUrlField);
            pathLayout.appendLabeled("Utility", transportUtilityUrlField);
            pathLayout.appendLabeled("Proxy URL", proxyUrlField);
            pathLayout.appendLabeled("Proxy Port", proxyPortField);
            transportPathLayout.appendFullRow(pathLayout.getPanel());
            smartLicenseBox.appendFullRow(transportSeparatorLayout.getPanel());
            smartLicenseBox.appendFullRow(transportLayout.getPanel());
            smartLicenseBox.appendFullRow(transportPathLayout.getPanel());


            //********Utility Mode********

            FormBuilder utilityModeLayout = new FormBuilder("pref, lgap, pref, lgap, pref, lgap, pref:grow", true);
            utilityModeLayout.appendSeparator("Configure Utility Mode");
            utilityModeLayout.appendFullRow(utilityModeCheck);

            // All eight customer fields share a width of 35 columns.
            customIdField.setColumns(35);
            customCityField.setColumns(35);
            customCountryField.setColumns(35);
            customCompanyIdField.setColumns(35);
            customCompanyNameField.setColumns(35);
            customPostalCodeField.setColumns(35);
            customStateField.setColumns(35);
            customStreetField.setColumns(35);

            customIdField.setName("Custom ID");
            customCompanyNameField.setName("Customer Company Name");
            customCompanyIdField.setName("Customer Company Identifier");
            customStreetField.setName("Customer Street");
            customCityField.setName("Customer City");
            customStateField.setName("Customer State");
            customCountryField.setName("Customer Country");
            customPostalCodeField.setName("Customer Postal Code");


            utilityModeLayout.appendLabeled("Custom ID", customIdField);
            utilityModeLayout.appendLabeled("Customer Company Identifier", customCompanyIdField);
            utilityModeLayout.appendLabeled("Customer Company Name", customCompanyNameField);
            utilityModeLayout.appendLabeled("Customer Street", customStreetField);
            utilityModeLayout.appendLabeled("Customer City", customCityField);
            utilityModeLayout.appendLabeled("Customer State", customStateField);
            utilityModeLayout.appendLabeled("Customer Country", customCountryField);
            utilityModeLayout.appendLabeled("Customer Postal Code", customPostalCodeField);
            utilityModeLayout.appendGap();
            utilityModeLayout.appendGap();
            smartLicenseBox.appendFullRow(utilityModeLayout.getPanel());
        }

        //************Register Panel****************
        licenseStatusBox = new FormBuilder("indent,pref,lgap,pref,lgap,pref,lgap,pref");
        licenseStatusBox.indent();
        licenseStatusBox.appendGap();
        licenseStatusBox.appendLabeled("Registration Status:", registrationStatusLabel);
        licenseStatusBox.appendLabeled("License Mode:", licenseModeLabel);
        licenseStatusBox.appendLabeled("License State:", licenseStateLabel);
        licenseStatusBox.appendGap();
        // The three action buttons share one row, and endRow closes it before any reservation rows
        // follow.
        licenseStatusBox.appendTriple(registerButton, renewIdButton, renewAuthButton);
        licenseStatusBox.appendGap();
        licenseStatusBox.endRow();
        // When feature 337 is enabled, the reservation radio, type combo and code field are added.
        // The smart-license checkbox and the reservation radio are put in one ButtonGroup, so
        // selecting one clears the other; otherwise the checkbox stays independent.
        if (MainFrameController.currentDevice().isFeatureEnabled(337)) {
            licenseStatusBox.appendSpanning(permanentReservationButton, 5);
            licenseStatusBox.indent();
            licenseStatusBox.appendPair(reservationTypeCombo, reservationCodeField);
            licenseModeGroup.add(smartLicenseCheck);
            licenseModeGroup.add(permanentReservationButton);
        }
        // The status box is appended last, so it follows the transport and utility sections
        // whenever those are built.
        smartLicenseBox.appendFullRow(licenseStatusBox.getPanel());


        //***************Running Licenses Panel*****************
        runningLicensesBox = new FormBuilder("default:grow", runningLicensesPanel, true);
        runningLicensesBox.applyDefaultBorder();
        runningLicensesBox.appendSeparator("Effective Running Licenses");
        // licenseTable is the table shown in the running-licenses section, in a 750 by 350 scroll
        // pane that adds a vertical bar as needed.
        JScrollPane licenseSummaryScroll = new JScrollPane(licenseTable);
        licenseSummaryScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        licenseSummaryScroll.setPreferredSize(new java.awt.Dimension(750, 350));
        runningLicensesBox.append(licenseSummaryScroll);
        // FILL applies to the table row just appended, letting it stretch within the section.
        runningLicensesBox.setRowAlignment(FormAlignment.FILL);

        mainLayout.appendFullRow(smartConfigPanel);
        mainLayout.appendFullRow(runningLicensesPanel);
        // mainPanel keeps JPanel's default FlowLayout, so the stacked form stays at its preferred
        // size instead of stretching.
        mainPanel.add(mainLayout.getPanel());
        // This replaces the scroll pane created at the start of the method; only this one is added
        // to the layout.
        scroll = new JScrollPane(mainPanel);
        scroll.setPreferredSize(new java.awt.Dimension(900, 530));
        layout.appendFullRow(scroll);
    }
}
