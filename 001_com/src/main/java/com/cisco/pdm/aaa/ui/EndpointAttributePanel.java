/*
 * Builds a Swing form for editing one endpoint attribute condition: a type selector at the top and
 * one sub-form per attribute type (anti-spyware, anti-virus, file, process, personal firewall,
 * registry, client type, VLAN, posture status, location, operating system), each built once with
 * ExtendedFormBuilder and held in a field. During construction only the anti-spyware sub-form is
 * placed in contentPanel under the selector. The constructor copies a static test flag into the
 * static readOnly before building, because the operator-filling helpers and actionPerformed read
 * it. Optional checkboxes report to actionPerformed, which enables or disables the operator and
 * value widgets beside them. The OS version combo's item listener calls updateForOs, which shows
 * or hides the Windows-only hot fix row and relabels the service pack row.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.pdm.pdmdata.accesspolicy.CheckFactory.DeviceCheck;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup.Feature;
import com.cisco.timezone.HelpTopic;
import com.cisco.timezone.HelpTopics;
import com.cisco.timezone.SortedComboBoxModel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ComboLabelPanel;
import com.cisco.ui.widgets.ComboTextPanel;
import com.cisco.ui.widgets.TextOrLabelPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.db.MappedListCellRenderer;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class EndpointAttributePanel extends JPanel implements ActionListener {

    /**
     * Reassigned in buildLayout to the label that appendLabelledLine creates for the type
     * selector, so this initial JLabel is only a placeholder.
     */
    JLabel attributeTypeLabel = new JLabel();
    ComboLabelPanel attributeTypes = new ComboLabelPanel();
    /**
     * MessageFormat pattern whose {0} is filled with a section name; buildLayout formats it three
     * times, e.g. with "Anti-Virus" it yields the same sentence ending in "a list of Anti-Virus
     * items.)".
     */
    String hostScanMessage = "(Host scan extension needs to be enabled in CSD to get a list of {0} items.)";

    /**
     * Static, so one value is shared by every instance and each new panel overwrites it from
     * DynamicAccessPolicyEditor.testMode; when true the add*Items helpers put only "=" in operator
     * combos and actionPerformed leaves operator combos' enabled state untouched.
     */
    private static boolean readOnly = false;

    //
    // Endpoint attributes panels
    //
    // Anti-Spyware
    RealtimeScanPanel vendorSelector = new RealtimeScanPanel();
    /**
     * Null until buildLayout stores the label the builder creates for the vendor row; the other
     * *Label fields declared without an initializer are filled the same way.
     */
    JLabel vendorLabel;
    ComboTextPanel vendorField = new ComboTextPanel();
    JCheckBox productDescriptionCheck = new JCheckBox("Product Description:");
    JComboBox productDescriptionCombo = new JComboBox();
    WrappingLabel antiSpywareHint = new WrappingLabel();
    JCheckBox versionCheck = new JCheckBox("Version:");
    JComboBox versionOperator = new JComboBox();
    WrappingLabel versionFieldHint = new WrappingLabel("Please replace character 'x' in Version field with the specific value you want.");
    static final String versionHint = "Please replace character 'x' in Version field with the specific value you want.";
    /**
     * Overrides setEnabled so the version hint dims and brightens with the combo; actionPerformed
     * only toggles the combo, and the hint follows through this override.
     */
    JComboBox versionCombo = new JComboBox() {
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            versionFieldHint.setEnabled(enabled);
        }
    };

    {
        // Editable so a version that is not in the list, such as one with its 'x' replaced, can be
        // typed; this initializer runs after versionCombo is assigned because field initializers
        // and instance blocks run in source order.
        versionCombo.setEditable(true);
    }

    JCheckBox lastUpdateCheck = new JCheckBox("Last Update:");
    JComboBox lastUpdateOperator = new JComboBox();
    /**
     * Holds a count of days; buildLayout appends a " days " label after it on the same row.
     */
    JTextField lastUpdateField = new JTextField();

    // Anti-Virus
    RealtimeScanPanel antiVirusSelector = new RealtimeScanPanel();
    JLabel antiVirusVendorLabel;
    ComboTextPanel antiVirusVendorField = new ComboTextPanel();
    JCheckBox antiVirusProductCheck = new JCheckBox("Product Description:");
    JComboBox antiVirusProductCombo = new JComboBox();
    WrappingLabel antiVirusHint = new WrappingLabel();
    JCheckBox antiVirusVersionCheck = new JCheckBox("Version:");
    JComboBox antiVirusVersionOperator = new JComboBox();
    WrappingLabel antiVirusVersionHint = new WrappingLabel("Please replace character 'x' in Version field with the specific value you want.");
    /**
     * Same pattern as versionCombo: the anti-virus version hint's enabled state is kept in step
     * with this combo.
     */
    JComboBox antiVirusVersionCombo = new JComboBox() {
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            antiVirusVersionHint.setEnabled(enabled);
        }
    };
    {
        antiVirusVersionCombo.setEditable(true);
    }

    JCheckBox antiVirusLastUpdateCheck = new JCheckBox("Last Update:");
    JComboBox antiVirusLastUpdateOperator = new JComboBox();
    JTextField antiVirusLastUpdateField = new JTextField();

    {
        // setSelected does not fire an ActionEvent, and listeners are added only later in
        // buildLayout, so these defaults do not run actionPerformed or change the dependent
        // fields.
        antiVirusVersionCheck.setSelected(false);
        antiVirusLastUpdateCheck.setSelected(false);
    }

    // File
    JRadioButton fileExistsRadio = new JRadioButton("Exists");
    JRadioButton fileNotExistsRadio = new JRadioButton("Does not exist");
    ButtonGroup fileExistsGroup = new ButtonGroup();
    JLabel endpointIdLabel;
    ComboTextPanel endpointIdField = new ComboTextPanel();
    TextOrLabelPanel endpointIdHint = new TextOrLabelPanel();
    JCheckBox checksumCheck = new JCheckBox("Checksum:");
    JComboBox checksumOperator = new JComboBox();
    JTextField checksumField = new JTextField();

    JCheckBox endpointLastUpdateCheck = new JCheckBox("Last Update:");
    JComboBox endpointLastUpdateOperator = new JComboBox();
    JTextField endpointLastUpdateField = new JTextField();
    /**
     * Public so code outside the panel can reach it; within this class its only handling is that
     * actionPerformed enables it exactly when checksumCheck is selected.
     */
    public JButton computeCrcButton = new JButton("Compute CRC32 Checksum...");

    {
        // The ButtonGroup keeps Exists and Does not exist mutually exclusive; unlike the registry
        // pair, neither file radio is preselected here.
        fileExistsGroup.add(fileExistsRadio);
        fileExistsGroup.add(fileNotExistsRadio);
        endpointLastUpdateCheck.setSelected(false);
        checksumCheck.setSelected(false);
    }

    // Process
    JRadioButton processExistsRadio = new JRadioButton("Exists");
    JRadioButton processNotExistsRadio = new JRadioButton("Does not exist");
    ButtonGroup processExistsGroup = new ButtonGroup();
    JLabel processEndpointIdLabel;
    ComboTextPanel processEndpointIdField = new ComboTextPanel();
    TextOrLabelPanel processNameHint = new TextOrLabelPanel();

    {
        // Besides the process radio group, this block also sets the anti-spyware version and
        // last-update checkboxes to unselected.
        versionCheck.setSelected(false);
        lastUpdateCheck.setSelected(false);
        processExistsGroup.add(processExistsRadio);
        processExistsGroup.add(processNotExistsRadio);
    }

    // Firewall
    RealtimeScanPanel firewallProtection = new RealtimeScanPanel() {
        {
            // Runs after the RealtimeScanPanel constructor, so this text replaces whatever that
            // constructor put in the inherited scanLabel.
            scanLabel.setText("Firewall Protection:");
        }
    };
    JLabel firewallLabel;
    ComboTextPanel firewallVendorField = new ComboTextPanel();
    JCheckBox firewallProductCheck = new JCheckBox("Product Description:");
    JComboBox firewallProductCombo = new JComboBox();
    WrappingLabel firewallHint = new WrappingLabel();
    JCheckBox firewallVersionCheck = new JCheckBox("Version:");
    JComboBox firewallVersionOperator = new JComboBox();
    WrappingLabel firewallVersionHint = new WrappingLabel("Please replace character 'x' in Version field with the specific value you want.");
    /**
     * Same pattern as versionCombo: firewallVersionHint follows this combo's enabled state.
     */
    JComboBox firewallVersionCombo = new JComboBox() {
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            firewallVersionHint.setEnabled(enabled);
        }
    };
    {
        // Editable at start; actionPerformed later sets editability to match firewallVersionCheck,
        // so unchecking also makes the combo read-only.
        firewallVersionCombo.setEditable(true);
        firewallVersionCheck.setSelected(false);
    }

    // Registry
    JRadioButton registryExistsRadio = new JRadioButton("Exists");
    JRadioButton registryNotExistsRadio = new JRadioButton("Does not exist");
    ButtonGroup registryExistsGroup = new ButtonGroup();
    JLabel registryEndpointIdLabel;
    ComboTextPanel registryEndpointIdField = new ComboTextPanel();
    TextOrLabelPanel registryEndpointIdHint = new TextOrLabelPanel();
    JCheckBox registryValueCheck = new JCheckBox("Value:");
    JComboBox registryValueTypeCombo = new JComboBox();
    JComboBox registryValueOperator = new JComboBox();
    JTextField registryValueField = new JTextField();
    JCheckBox registryCaselessCheck = new JCheckBox("Caseless");

    {
        registryExistsGroup.add(registryExistsRadio);
        registryExistsGroup.add(registryNotExistsRadio);
        // Exists is the registry default; the value row stays unchecked until the user opts in.
        registryExistsRadio.setSelected(true);
        registryValueCheck.setSelected(false);
    }

    // Client Type
    JLabel clientTypeLabel;
    JComboBox clientTypeOperator = new JComboBox();
    JComboBox clientTypeCombo = new JComboBox();

    // VLAN Mapping
    JLabel vlanIdLabel = new JLabel("VLAN ID:");
    JCheckBox vlanIdCheck = new JCheckBox("VLAN ID:");
    JComboBox vlanIdOperator = new JComboBox();
    JTextField vlanIdField = new JTextField();
    JCheckBox vlanTypeCheck = new JCheckBox("VLAN Type:");
    JComboBox vlanTypeOperator = new JComboBox();
    JComboBox vlanTypeCombo = new JComboBox();

    {
        vlanTypeCheck.setSelected(false);
        vlanIdCheck.setSelected(false);
    }

    // Nac Status
    JLabel nacStatusLabel;
    JComboBox nacStatusOperator = new JComboBox();
    JTextField nacStatusField = new JTextField();
    
    // Operating System
    JLabel osVersionLabel = new JLabel("Version:");
    JCheckBox osVersionCheck = new JCheckBox("OS Version:");
    JComboBox osVersionOperator = new JComboBox();
    JComboBox osVersionCombo = new JComboBox();
    JCheckBox servicePackCheck = new JCheckBox("Service Pack:");
    JComboBox servicePackOperator = new JComboBox();
    JLabel servicePackExampleLabel = new JLabel("(Example: 10.5.6)");
    /**
     * Overrides setEnabled so the "(Example: 10.5.6)" label follows the field's enabled state
     * whenever actionPerformed toggles it.
     */
    JTextField servicePackField = new JTextField() {
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            servicePackExampleLabel.setEnabled(enabled);
        }
    };
    JCheckBox hotFixCheck = new JCheckBox("Hot Fix:");
    JComboBox hotFixOperator = new JComboBox();
    /**
     * Uppercases on read only: the field still displays what was typed, but every getText caller
     * gets e.g. "KB123" for "kb123"; null passes through as null.
     */
    JTextField hotFixField = new JTextField() {
        public String getText() {
            String s = super.getText();
            return (s == null) ? null : s.toUpperCase();
        }
    };
    
    {
        // The example label starts disabled and, once updateForOs runs, is visible only for
        // non-Windows systems.
        servicePackExampleLabel.setEnabled(false);
        servicePackCheck.setSelected(false);
        hotFixCheck.setSelected(false);
        osVersionCheck.setSelected(false);
    }

    // Location
    JLabel placeholderLabel;
    JComboBox locationOperator = new JComboBox();
    JComboBox locationCombo = new JComboBox(new SortedComboBoxModel());
   
    /**
     * BorderLayout host for the selected sub-form; buildLayout puts the anti-spyware panel in its
     * center and spans it across all five top columns.
     */
    JPanel contentPanel = new JPanel();
    ExtendedFormBuilder mainLayout;
    ExtendedFormBuilder antiVirusLayout;
    ExtendedFormBuilder clientTypeLayout;
    ExtendedFormBuilder endpointIdLayout;
    EndpointConditionPanel hostScanAttributes;
    ExtendedFormBuilder nacStatusLayout;
    ExtendedFormBuilder osLayout;
    ExtendedFormBuilder firewallLayout;
    ExtendedFormBuilder processLayout;
    ExtendedFormBuilder registryLayout;
    ExtendedFormBuilder vlanLayout;
    ExtendedFormBuilder locationLayout;
    EndpointConditionPanel attributeFilter;

    /**
     * readOnly must be set before buildLayout because the operator helpers read it while filling
     * combos; an exception from building is printed and swallowed, so the panel can end up partly
     * built.
     */
    public EndpointAttributePanel() {
        readOnly = DynamicAccessPolicyEditor.testMode;
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the type list and checkbox listeners come first, then the top form, then each
     * sub-form with its operator combos filled before the combos go into rows, and finally
     * contentPanel is added to the top form.
     */
    private void buildLayout() throws Exception {
        // Asks whether the current device supports the attribute for the given argument; the
        // result only decides whether one extra entry appears in the type list.
        boolean isAnyConnectSupported = EndpointAttribute.isSupportedBy(MainFrameController.currentDevice(),
                1);

        // Endpoint attribute types offered in the selector combo box.
        attributeTypes.getComboBox().addItem("Anti-Spyware");
        attributeTypes.getComboBox().addItem("Anti-Virus");
        attributeTypes.getComboBox().addItem("Application");
        if (isAnyConnectSupported)
            attributeTypes.getComboBox().addItem("AnyConnect");
        attributeTypes.getComboBox().addItem("File");
        attributeTypes.getComboBox().addItem("Device");
        attributeTypes.getComboBox().addItem("NAC");
        attributeTypes.getComboBox().addItem("Operating System");
        attributeTypes.getComboBox().addItem("Personal Firewall");
        // The "Policy" entry is offered only when the help topics include the prelogin policy
        // topic that isPreloginPolicyAbsent looks for.
        if (!isPreloginPolicyAbsent()) 
            attributeTypes.getComboBox().addItem("Policy");
        attributeTypes.getComboBox().addItem("Process");
        attributeTypes.getComboBox().addItem("Registry");

        // Only the checkboxes registered here drive actionPerformed, which tells them apart by
        // event source; the product description checkboxes are not registered.
        versionCheck.addActionListener(this);
        lastUpdateCheck.addActionListener(this);
        antiVirusVersionCheck.addActionListener(this);
        antiVirusLastUpdateCheck.addActionListener(this);
        endpointLastUpdateCheck.addActionListener(this);
        checksumCheck.addActionListener(this);
        registryValueCheck.addActionListener(this);
        servicePackCheck.addActionListener(this);
        osVersionCheck.addActionListener(this);
        hotFixCheck.addActionListener(this);
        firewallVersionCheck.addActionListener(this);
        vlanTypeCheck.addActionListener(this);
        vlanIdCheck.addActionListener(this);

        ExtendedFormBuilder topBuilder;
        // Five columns: label, gap, a value column that grows but is at least 100dlu wide, gap,
        // and a growing filler; the builder lays out directly into this panel.
        topBuilder = new ExtendedFormBuilder(
                "pref, lgap, max(100dlu;pref):grow, lgap, pref:grow",
                this);
        topBuilder.appendParagraphGap();
        attributeTypeLabel =
            topBuilder.appendLabelledLine("Endpoint Attribute Type:",
                                               attributeTypes);

        // Anti-Spyware
        mainLayout =
          new ExtendedFormBuilder("pref, lgap, pref:grow, lgap, pref, pref," +
                                  "pref",
                                  false);

        mainLayout.appendParagraphGap();
        // Operator combos are filled before being placed; in read-only mode each gets only "=".
        addComparisonItems(versionOperator);
        addOrderItems(lastUpdateOperator);
        mainLayout.appendLineWithSpan(vendorSelector, 5);
        antiSpywareHint.setText(MessageFormat.format(hostScanMessage, new String[] { "Anti-Spyware" }));
        // The host scan hint spans all seven columns so the wrapped text has the full row width.
        mainLayout.appendLineWithSpan(antiSpywareHint, 7);
        vendorLabel = mainLayout.appendLabelledLineWithSpan("Vendor:",
                                                                 vendorField,
                                                                 3);
        mainLayout.append(productDescriptionCheck);
        mainLayout.appendLineWithSpan(productDescriptionCombo, 3);
        // setColumns fixes the preferred width; the anti-virus and file last-update fields use 18
        // columns instead.
        lastUpdateField.setColumns(22);
        mainLayout.appendLineTriple(versionCheck, versionOperator,
                                    versionCombo);
        // An empty label fills the label column so the hint sits under the version combo rather
        // than under the checkbox.
        mainLayout.appendLabelledLineWithSpan("", versionFieldHint, 3);
        mainLayout.append(lastUpdateCheck, lastUpdateOperator,
                          lastUpdateField);
        mainLayout.appendInline(new JLabel(" days "));
        mainLayout.appendParagraphGap();
        // Extra padding
        mainLayout.appendParagraphGap();
        // Component names identify each value widget by its attribute; several sub-forms reuse the
        // same names, e.g. "Vendor" is set on three vendor fields.
        vendorField.setName("Vendor");
        productDescriptionCombo.setName("Product Description");
        versionCombo.setName("Version");
        lastUpdateField.setName("Last Updated");

        // Anti-Virus
        antiVirusLayout =
          new ExtendedFormBuilder("pref, lgap, pref:grow, lgap, pref, pref," +
                                  "pref",
                                  false);

        antiVirusLayout.appendParagraphGap();
        addComparisonItems(antiVirusVersionOperator);
        addOrderItems(antiVirusLastUpdateOperator);
        antiVirusLayout.appendLineWithSpan(antiVirusSelector, 5);
        antiVirusHint.setText(MessageFormat.format(hostScanMessage, new String[] { "Anti-Virus" }));
        antiVirusLayout.appendLineWithSpan(antiVirusHint, 7);
        antiVirusVendorLabel = antiVirusLayout.appendLabelledLineWithSpan("Vendor:",
                                                             antiVirusVendorField,
                                                             3);
        antiVirusLayout.append(antiVirusProductCheck);
        antiVirusLayout.appendLineWithSpan(antiVirusProductCombo, 3);
        antiVirusLastUpdateField.setColumns(18);
        antiVirusLayout.appendLineTriple(antiVirusVersionCheck,
                                       antiVirusVersionOperator,
                                       antiVirusVersionCombo);
        antiVirusLayout.appendLabelledLineWithSpan("", antiVirusVersionHint, 3);
        antiVirusLayout.append(antiVirusLastUpdateCheck, antiVirusLastUpdateOperator,
                             antiVirusLastUpdateField);
        antiVirusLayout.appendInline(new JLabel(" days"));
        antiVirusLayout.appendParagraphGap();
        // Extra padding
        antiVirusLayout.appendParagraphGap();
        antiVirusVendorField.setName("Vendor");
        antiVirusProductCombo.setName("Product Description");
        antiVirusVersionCombo.setName("Version");
        antiVirusLastUpdateField.setName("Last Updated");

        // File
        endpointIdLayout = 
          new ExtendedFormBuilder("pref, lgap, pref:grow, lgap, pref, pref," +
                                  "pref",
                                  false);
        endpointIdLayout.appendParagraphGap();
        addEqualityItems(checksumOperator);
        addOrderItems(endpointLastUpdateOperator);
        endpointIdLayout.appendLabelledLinePairWithSpan("", fileExistsRadio,
                                                        fileNotExistsRadio, 3);
        endpointIdLabel = endpointIdLayout.appendLabelledLineWithSpan("Endpoint ID:",
                                                           endpointIdField,
                                                           3);
        endpointIdLayout.appendLabelledLineWithSpan("", endpointIdHint, 3);
        endpointLastUpdateField.setColumns(18);
        endpointIdLayout.append(endpointLastUpdateCheck, endpointLastUpdateOperator,
                                endpointLastUpdateField);
        endpointIdLayout.appendInline(new JLabel(" days"));
        endpointIdLayout.appendLineTriple(checksumCheck, checksumOperator,
                                          checksumField);
        // Two empty labels occupy the checkbox and operator cells so the CRC button lines up under
        // the checksum field.
        endpointIdLayout.appendLineTriple(new JLabel(""), new JLabel(""),
                                computeCrcButton);
        endpointIdLayout.appendParagraphGap();
        // Extra padding
        endpointIdLayout.appendParagraphGap();
        endpointIdField.setName("Endpoint ID");
        endpointLastUpdateField.setName("Last Update");
        checksumField.setName("Checksum");

        //
        // Process
        // (Exists, Does not exist, Endpoint ID)
        //
        processLayout = 
          new ExtendedFormBuilder("pref, lgap, pref, rgap, pref:grow",
                                  false);
        processLayout.appendParagraphGap();
        processLayout.appendLabelledLinePair("",
                                               processExistsRadio,
                                               processNotExistsRadio);
        processEndpointIdLabel = processLayout.appendLabelledLineWithSpan("Endpoint ID:",
                                                                 processEndpointIdField,
                                                                 3);
        processLayout.appendLabelledLineWithSpan("",
                                                   processNameHint,
                                                   3);

        // The name goes on the hint panel itself, while the ID input gets its own name on the next
        // line.
        processNameHint.setName("Process Name");
        processEndpointIdField.setName("Process Endpoint ID");

        //
        // Personal Firewall
        //
        firewallLayout =
          new ExtendedFormBuilder("pref, lgap, pref:grow, lgap, pref, pref, pref",
                                  false);
        firewallLayout.appendParagraphGap();
        addComparisonItems(firewallVersionOperator);
        firewallLayout.appendLineWithSpan(firewallProtection, 5);
        firewallHint.setText(MessageFormat.format(hostScanMessage, new String[] { "Personal Firewall" }));
        firewallLayout.appendLineWithSpan(firewallHint, 7);
        firewallLabel = firewallLayout.appendLabelledLineWithSpan("Vendor:",
                                                    firewallVendorField,
                                                    3);
        firewallLayout.append(firewallProductCheck);
        firewallLayout.appendLineWithSpan(firewallProductCombo, 3);
        firewallLayout.appendLineTriple(firewallVersionCheck,
                                        firewallVersionOperator,
                                        firewallVersionCombo);
        firewallLayout.appendLabelledLineWithSpan("", firewallVersionHint, 3);
        // Add some extra padding
        firewallLayout.appendParagraphGap();
        firewallLayout.appendParagraphGap();
        firewallVendorField.setName("Vendor");
        firewallProductCombo.setName("Product Description");
        firewallVersionCombo.setName("Firewall Version");

        //
        // Registry
        //
        registryLayout = new ExtendedFormBuilder("pref, lgap, pref:grow, lgap, pref, lgap, pref:grow, lgap, pref:grow",
                                  false);
        registryLayout.appendParagraphGap();
        registryValueTypeCombo.addItem("dword");
        registryValueTypeCombo.addItem("string");
        registryValueField.setColumns(18);
        addEqualityItems(registryValueOperator);
        {
            // A nested two-column form puts both radios side by side in a single cell of the
            // registry form.
            ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref", false);
            fb.appendLinePair(registryExistsRadio, registryNotExistsRadio);
            registryLayout.appendLabelledLineWithSpan("", fb.getPanel(), 7);
        }
        registryEndpointIdLabel = registryLayout.appendLabelledLineWithSpan("Endpoint ID:",
                                                         registryEndpointIdField,
                                                         7);
        registryLayout.appendLabelledLineWithSpan("", registryEndpointIdHint, 7);
        // The value row is checkbox, type, operator and a field spanning three columns; the
        // caseless option goes on the next line under an empty label.
        registryLayout.append(registryValueCheck);
        registryLayout.append(registryValueTypeCombo);
        registryLayout.append(registryValueOperator);
        registryLayout.appendLineWithSpan(registryValueField, 3);
        registryLayout.append("", registryCaselessCheck, 7);
        registryLayout.appendParagraphGap();
        // Extra padding
        registryLayout.appendParagraphGap();
        registryValueField.setName("Registry Value");

        // Client Type
        //
        clientTypeLayout =
          new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, pref,pref",
                                  false);
        clientTypeLayout.appendParagraphGap();
        addEqualityItems(clientTypeOperator);
        clientTypeLayout.appendLabelledLinePair("Client Type:",
                                          clientTypeOperator,
                                          clientTypeCombo);
        clientTypeLayout.appendParagraphGap();
        clientTypeLayout.appendParagraphGap();

        // VLAN Mapping
        //
        vlanLayout =
          new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, pref,pref",
                                  false);
        vlanLayout.appendParagraphGap();
        addEqualityItems(vlanIdOperator);
        addEqualityItems(vlanTypeOperator);
        vlanIdField.setColumns(18);
        vlanIdField.setName("VLAN ID");
        // VLAN ID takes equality operators and free text; VLAN type uses a combo of values.
        vlanLayout.appendLineTriple(vlanIdCheck, vlanIdOperator, vlanIdField);
        vlanLayout.append(vlanTypeCheck, vlanTypeOperator, vlanTypeCombo);
        vlanLayout.appendParagraphGap();
        vlanLayout.appendParagraphGap();

        // Posture Status
        //
        nacStatusLayout =
          new ExtendedFormBuilder("pref, lgap, pref, lgap, pref:grow, pref,pref",
                                  false);
        nacStatusLayout.appendParagraphGap();
        addEqualityItems(nacStatusOperator);
        nacStatusField.setColumns(18);
        nacStatusLayout.appendLabelledLinePair("Posture Status:",
                                           nacStatusOperator, nacStatusField);
        nacStatusField.setName("NAC Status");
        nacStatusLayout.appendParagraphGap();
        nacStatusLayout.appendParagraphGap();


        locationLayout =
          new ExtendedFormBuilder("pref, lgap, pref, lgap, pref:grow, pref,pref",
                                  false);
        locationLayout.appendParagraphGap();
        addEqualityItems(locationOperator);
        locationLayout.appendLabelledLinePair("Location:",
                                           locationOperator, locationCombo);
        locationCombo.setName("Location");
        locationLayout.appendParagraphGap();
        locationLayout.appendParagraphGap();

        // Operating System
        //
        osLayout =
          new ExtendedFormBuilder("pref, lgap, pref, lgap, pref:grow, pref,pref",
                                  false);
        osLayout.appendParagraphGap();
        // All three OS rows use equality operators only.
        addEqualityItems(servicePackOperator);
        addEqualityItems(hotFixOperator);
        addEqualityItems(osVersionOperator);

        osVersionCombo.setName("OS Version");
        servicePackField.setColumns(18);
        osLayout.appendLineTriple(osVersionCheck, osVersionOperator, osVersionCombo);

        osLayout.appendLineTriple(servicePackCheck, servicePackOperator,
                                           servicePackField);
        // indent and unindent must stay paired with the same amount so later rows are not shifted.
        osLayout.indent(4);
        osLayout.appendInline(servicePackExampleLabel);
        osLayout.unindent(4);
        osLayout.appendLineTriple(hotFixCheck, hotFixOperator,
                                           hotFixField);
        osLayout.appendParagraphGap();
        servicePackField.setName("OS Service Pack");
        hotFixField.setName("Hot Fix");

        // JComboBox fires DESELECTED for the old item and then SELECTED for the new one, so
        // updateForOs runs twice per change and the last call, for the new item, decides the final
        // state.
        osVersionCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                updateForOs(ie.getItem().toString());
            }
        });
        
        // Both condition panels are built once here and held in fields.
        hostScanAttributes = createHostScanAttributes();
        attributeFilter = new EndpointPlatformPanel();

        // The Anti-Spyware layout is shown initially, centered in the content panel.
        contentPanel.setLayout(new BorderLayout());
        // "Center" is the BorderLayout.CENTER constraint string.
        contentPanel.add(mainLayout.getPanel(), "Center");
        topBuilder.appendLineWithSpan(contentPanel, 5);

        // Hides the combo panel's own label because topBuilder already supplies "Endpoint
        // Attribute Type:" beside it.
        attributeTypes.setLabelVisible(false);
    }
    
    /**
     * Returns false on the first expandable help topic whose path ends with the prelogin policy
     * suffix and true otherwise, including for an empty topic list; static so
     * createHostScanAttributes can also use it.
     */
    private static boolean isPreloginPolicyAbsent() {
        // The cast assumes getTopics returns a Vector; any other type would throw
        // ClassCastException here.
        Vector topics = (Vector) HelpTopics.getTopics();
        for (Iterator i = topics.iterator(); i.hasNext();) {
            HelpTopic t = (HelpTopic) i.next();
            if (t.expandable && t.path != null
                    && t.path.endsWith("Secure Desktop Manager!Prelogin Policy")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Classifies by name: "Apple Plugin" or anything ending in "Mac OS X" is Apple, only the exact
     * string "Linux" is Linux, and every other value, e.g. "Windows 7", counts as Windows; os must
     * not be null.
     */
    private void updateForOs(String os) {
        boolean isApple = os.equals("Apple Plugin") ||
                os.endsWith("Mac OS X");
        boolean isLinux = os.equals("Linux");
        boolean isWindows = !(isApple || isLinux);
        
        // The hot fix checkbox, operator and field are shown only for Windows.
        Component[] winOnly = new Component[] { hotFixCheck, hotFixOperator, hotFixField };
        for (int i = 0; i < winOnly.length; i++) {
            Component c = winOnly[i];
            c.setVisible(isWindows);
        }
        if (!isWindows) {
            // Clearing the checkbox with setSelected fires no ActionEvent, so the hot fix operator
            // and field keep whatever enabled state they had while hidden.
            hotFixCheck.setSelected(false);
            servicePackCheck.setText("OS Update:");
            // This replaces the "OS Service Pack" name set in buildLayout, so after the first call
            // the field is named either "OS Update" or "Service Pack".
            servicePackField.setName("OS Update");
        } else {
            servicePackCheck.setText("Service Pack:");
            servicePackField.setName("Service Pack");
        }    
        // The version-style example only makes sense for non-Windows updates, so it is hidden for
        // Windows.
        servicePackExampleLabel.setVisible(!isWindows);
    }

    /**
     * Builds one OptionalAttributeField per host attribute, each with a key, an enabling checkbox,
     * an "=" or "!=" combo and a value component; the anonymous subclasses override validateInput
     * so that an unchecked field passes and a checked one is validated.
     */
    private static EndpointConditionPanel createHostScanAttributes() {
        String[] comparisonStrings = new String[] { "=", "!=" };
        
        OptionalAttributeField hostname = new OptionalAttributeField("hostname",
                new JCheckBox("Host Name:"),
                new JComboBox(comparisonStrings),
                new JTextField(20)) {
            boolean validateInput() {
                // Short-circuits: when the checkbox is clear the input is not inspected at all;
                // otherwise MessageDialogs checks the text field against the given limits.
                return (!enableCheck.isSelected()) || MessageDialogs.validateInputField(this,
                                                                   valueComponent, 64, 7);
            }
        };
        OptionalAttributeField mac = new OptionalAttributeField("MAC",
                new JCheckBox("MAC Address:"),
                new JComboBox(comparisonStrings),
                new JTextField(20)) {
            boolean validateInput() {
                boolean b = !enableCheck.isSelected() || MessageDialogs.validateMacAddressField(this,
                                                      (JTextField) valueComponent);
                return b;
            }
            
            // Lowercases the value on read, so "00-1A-2B" is returned as "00-1a-2b"; null passes
            // through.
            protected String getValueText() {
               String s = super.getValueText();
               return (s == null) ? null : s.toLowerCase();
            }
        };
        OptionalAttributeField port = new OptionalAttributeField("port",
                new JCheckBox("Port Number (Legacy Attribute):"),
                new JComboBox(comparisonStrings),
                new JTextField(20)) {
            boolean validateInput() {
                // A checked port must pass the integer check on its text field before the
                // condition is accepted.
                return !enableCheck.isSelected() || MessageDialogs.validateIntegerField(valueComponent, (JTextField) valueComponent, 0);
            }
        };
        
        // Stays null when the prelogin policy topic is missing, and that null is the value placed
        // in the conditions array below.
        OptionalAttributeField protection = null;
        if (!isPreloginPolicyAbsent()) {
            JComboBox cb = new JComboBox(DeviceCheck.PROTECTION_TYPES);
            
            // Pairs each raw protection type with the text shown for it; the combo items
            // themselves stay the raw DeviceCheck.PROTECTION_TYPES values.
            Map displayNameMap = new HashMap();
            displayNameMap.put("none", "None (equivalent to Host Scan only)");
            displayNameMap.put("cache cleaner", "Cache Cleaner");
            displayNameMap.put("secure desktop", "Secure Desktop");
            cb.setRenderer(new MappedListCellRenderer(cb.getRenderer(), displayNameMap));
            
            protection = new OptionalAttributeField("protection",
                    new JCheckBox("Privacy Protection:"),
                    new JComboBox(comparisonStrings),
                    cb) {
                // Any selection is accepted because the value comes from a fixed list.
                boolean validateInput() {
                    return true;
                }
            }; 
        }
        
        // These three fields keep OptionalAttributeField's own validateInput since no override is
        // given.
        OptionalAttributeField protectionVersion = new OptionalAttributeField("protection_version",
                new JCheckBox("Version of Secure Desktop (CSD):"),
                new JComboBox(comparisonStrings),
                new JTextField());
        OptionalAttributeField protectionExtension = new OptionalAttributeField("protection_extension",
                new JCheckBox("Version of Endpoint Assessment (OPSWAT):"),
                new JComboBox(comparisonStrings),
                new JTextField());
        OptionalAttributeField serialNumber = new OptionalAttributeField("id",
                new JCheckBox("BIOS Serial Number:"),
                new JComboBox(comparisonStrings),
                new JTextField());
        
        // Null unless the current device supports the unified IP address type feature.
        PortCondition portCondition = null;

        if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), Feature.UNIFIED_IPADDRESS_TYPE)) {
            portCondition = new PortCondition();
        }
        EndpointConditionPanel eap = new EndpointConditionPanel("pref, lgap, pref, rgap, default");
        // The two optional conditions, portCondition and protection, are passed in their positions
        // even when null.
        eap.setConditions(new OptionalAttributeField[] {
                hostname, mac, serialNumber, port, portCondition, protection, protectionVersion, protectionExtension });
        return eap;
    }

    /**
     * Adds the equality operators to the combo box; in read-only mode only "=".
     *
     * @param combo the operator combo box
     */
    public void addEqualityItems(JComboBox combo) {
        // Read-only mode gets only "=" and leaves visibility as it was; otherwise the combo is
        // made visible and gets "=" and "!="; calling twice on one combo adds the items twice.
        if (readOnly) {
            combo.addItem("=");
            return;
        }

        combo.setVisible(true);
        combo.addItem("=");
        combo.addItem("!=");
    }

    /**
     * Adds the ordering operators to the combo box; in read-only mode only "=".
     *
     * @param combo the operator combo box
     */
    public void addOrderItems(JComboBox combo) {
        // Outside read-only mode the combo gets only "<" and ">", with no "="; read-only mode gets
        // "=" alone.
        if (readOnly) {
            combo.addItem("=");
            return;
        }

        combo.setVisible(true);
        combo.addItem("<");
        combo.addItem(">");
    }

    /**
     * Adds all comparison operators to the combo box; in read-only mode only "=".
     *
     * @param combo the operator combo box
     */
    public void addComparisonItems(JComboBox combo) {
        // Outside read-only mode all six operators are added in the order shown; read-only mode
        // gets "=" alone.
        if (readOnly) {
            combo.addItem("=");
            return;
        }

        combo.setVisible(true);
        combo.addItem("=");
        combo.addItem("!=");
        combo.addItem("<");
        combo.addItem(">");
        combo.addItem("<=");
        combo.addItem(">=");
    }
    
    /**
     * The if blocks are independent, but each compares against a different source, so at most one
     * runs per event; operator combos are toggled only outside read-only mode, while value widgets
     * follow their checkbox in both modes.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == versionCheck) {
            if (!readOnly) {
                versionOperator.setEnabled(versionCheck.isSelected());
            }
            // Only the enabled state changes here; the overridden setEnabled carries it to the
            // version hint.
            versionCombo.setEnabled(versionCheck.isSelected());
        }
        if (src == lastUpdateCheck) {
            if (!readOnly) {
                lastUpdateOperator.setEnabled(lastUpdateCheck.isSelected());
            }
            lastUpdateField.setEnabled(lastUpdateCheck.isSelected());
            // Text fields get both enabled and editable from the checkbox, so an unchecked field
            // can neither be focused for typing nor edited.
            lastUpdateField.setEditable(lastUpdateCheck.isSelected());
        }
        if (src == antiVirusVersionCheck) {
            if (!readOnly) {
                antiVirusVersionOperator.setEnabled(antiVirusVersionCheck.isSelected());
            }
            antiVirusVersionCombo.setEnabled(antiVirusVersionCheck.isSelected());
        }
        if (src == antiVirusLastUpdateCheck) {
            if (!readOnly) {
                antiVirusLastUpdateOperator.setEnabled(antiVirusLastUpdateCheck.isSelected());
            }
            antiVirusLastUpdateField.setEnabled(antiVirusLastUpdateCheck.isSelected());
            antiVirusLastUpdateField.setEditable(antiVirusLastUpdateCheck.isSelected());
        }
        if (src == endpointLastUpdateCheck) {
            if (!readOnly) {
                endpointLastUpdateOperator.setEnabled(endpointLastUpdateCheck.isSelected());
            }
            endpointLastUpdateField.setEnabled(endpointLastUpdateCheck.isSelected());
            endpointLastUpdateField.setEditable(endpointLastUpdateCheck.isSelected());
        }
        if (src == checksumCheck) {
            if (!readOnly) {
                checksumOperator.setEnabled(checksumCheck.isSelected());
            }
            checksumField.setEnabled(checksumCheck.isSelected());
            checksumField.setEditable(checksumCheck.isSelected());
            // The CRC button is usable only while the checksum condition is selected.
            computeCrcButton.setEnabled(checksumCheck.isSelected());
        }
        if (src == registryValueCheck) {
            // The registry branch does not check readOnly, so its operator combo is toggled in
            // every mode together with the type, value and caseless widgets.
            registryValueTypeCombo.setEnabled(registryValueCheck.isSelected());
            registryValueOperator.setEnabled(registryValueCheck.isSelected());
            registryValueField.setEnabled(registryValueCheck.isSelected());
            registryValueField.setEditable(registryValueCheck.isSelected());
            registryCaselessCheck.setEnabled(registryValueCheck.isSelected());
        }
        if (src == hotFixCheck) {
            if (!readOnly) {
                hotFixOperator.setEnabled(hotFixCheck.isSelected());
            }
            hotFixField.setEnabled(hotFixCheck.isSelected());
            hotFixField.setEditable(hotFixCheck.isSelected());
        }
        if (src == servicePackCheck) {
            if (!readOnly) {
                servicePackOperator.setEnabled(servicePackCheck.isSelected());
            }
            servicePackField.setEnabled(servicePackCheck.isSelected());
            servicePackField.setEditable(servicePackCheck.isSelected());
        }
        if (src == osVersionCheck) {
            if (!readOnly) {
                osVersionOperator.setEnabled(osVersionCheck.isSelected());
            }
            osVersionCombo.setEnabled(osVersionCheck.isSelected());
        }
        if (src == firewallVersionCheck) {
            if (!readOnly) {
                firewallVersionOperator.setEnabled(firewallVersionCheck.isSelected());
            }
            firewallVersionCombo.setEnabled(firewallVersionCheck.isSelected());
            // Editability tracks the checkbox too, so re-checking the firewall version restores
            // typing as well as enabling the combo.
            firewallVersionCombo.setEditable(firewallVersionCheck.isSelected());
        }
        if (src == vlanTypeCheck) {
            if (!readOnly) {
                vlanTypeOperator.setEnabled(vlanTypeCheck.isSelected());
            }
            // The VLAN type value is a combo, so only its enabled state is toggled.
            vlanTypeCombo.setEnabled(vlanTypeCheck.isSelected());
        }
        if (src == vlanIdCheck) {
            if (!readOnly) {
                vlanIdOperator.setEnabled(vlanIdCheck.isSelected());
            }
            vlanIdField.setEnabled(vlanIdCheck.isSelected());
            vlanIdField.setEditable(vlanIdCheck.isSelected());
        }
    }
}
