/*
 * Builds a Swing editor for endpoint attribute criteria: a type selector on top and, below it, one
 * form per attribute kind (protection products, certificates, process, firewall, registry, client
 * type, VLAN, NAC, location, operating system) plus a panel of host attribute rows. The
 * constructor creates the widgets, sets initial check and radio states, copies the global
 * read-only setting into a static flag, and then runs buildForm. buildForm fills the type selector
 * and the operator combos, lays out each form, and places mainForm's panel into mainPanel. The
 * read-only flag must be set before buildForm, because the operator helpers read it and then add
 * only "=" instead of the full operator set. After construction the panel is the ActionListener
 * for the optional checkboxes and the three certificate name combos, and actionPerformed enables
 * or disables the widgets paired with whichever source fired.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.gui.common.LocationComboModel;
import com.cisco.gui.common.PolicyEntry;
import com.cisco.gui.common.PolicyRegistry;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.gui.common.widgets.AttributeTypeTree;
import com.cisco.gui.common.widgets.OptionalField;
import com.cisco.gui.common.widgets.SecurityContextField;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.pdmdata.config.accesspolicy.SecureDesktopPolicy.ProtectionOptions;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup.TunnelGroupFeature;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.MappedCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.HashMap;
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

/**
 * Each instance owns its widgets, but readOnlyMode is static, so the setting copied by the most
 * recently constructed panel is the one every instance's operator helpers and actionPerformed
 * read.
 */
public class EndpointAttributePanel extends JPanel implements ActionListener {

  JLabel endpointAttrLabel = new JLabel();

  /**
   * Its combo box receives the attribute type list in buildForm; the list depends on
   * useFirewallAttrs, device feature checks and the policy registry.
   */
  AttributeTypeTree attributeTypeTree = new AttributeTypeTree();

  /**
   * MessageFormat pattern whose {0} is filled with a product kind for each hint label; buildForm
   * may swap in a different pattern before any hint is formatted.
   */
  String itemCountHint = "(Host scan extension needs to be enabled in CSD to get a list of {0} items.)";

  // certificate name fields offered in the Subject and Issuer combos
  private static final String[] defaultOperators = {"dnq", "fulldn", "ser", "cn",
      "i", "ou", "sp", "o", "n", "sn", "t", "uid",
      "genq",
      "c",
      "l",
      "gn",
      "ea" };

  /**
   * Copied from AppSettings.readOnly by every constructor. When true, operator combos get only "="
   * and actionPerformed leaves their enabled state alone.
   */
  private static boolean readOnlyMode = false;

  /**
   * First of three parallel product groups (no suffix, suffix 2, suffix 3), each with a status
   * row, hint, vendor, product description, version and last-update widgets, laid out the same way
   * in mainForm, antiSpywareForm and antiMalwareForm.
   */
  ProductStatusPanel hostScanRow = new ProductStatusPanel();

  JLabel vendorLabel;

  OptionalField vendorField = new OptionalField();

  JCheckBox productDescCheck = new JCheckBox("Product Description:");

  JComboBox productDescCombo = new JComboBox<>();

  WrappedLabel hostScanHint = new WrappedLabel();

  JCheckBox versionCheck = new JCheckBox("Version:");

  JComboBox versionCombo = new JComboBox<>();

  /**
   * Text shown by four hint labels, one under each editable version combo.
   */
  final static String VERSION_HINT =
      "Please replace character 'x' in Version field with the specific value you want.";

  final static String PRODUCT_NOTE =
      "<html>Proceeding without selecting a <B>Product Description</B> will result "
          +
          "in an incorrect Vendor/Product mapping. You must choose the desired <B>Product Description</B> " +
          "to properly map with the selected/chosen Vendor.</html>";

  /**
   * Its enabled state follows versionEditCombo through the setEnabled override below, not through
   * actionPerformed directly.
   */
  WrappedLabel versionHint = new WrappedLabel(VERSION_HINT);

  @SuppressWarnings("rawtypes")
  JComboBox versionEditCombo = new JComboBox() {

    // Enabling or disabling the version combo also dims or lights its hint. versionHint is
    // declared above, so it already exists when this field initializer runs.
    @Override
    public void setEnabled(boolean b) {
      super.setEnabled(b);
      versionHint.setEnabled(b);
    }
  };

  /**
   * The fields from here on are declared without a value and assigned in the constructor.
   */
  JCheckBox lastUpdateCheck;

  JComboBox lastUpdateCombo;

  JTextField lastUpdateField;

  ProductStatusPanel hostScanRow2;

  JLabel vendorLabel2;

  OptionalField vendorField2;

  JCheckBox productDescCheck2;

  JComboBox productDescCombo2;

  WrappedLabel hostScanHint2;

  JCheckBox versionCheck2;

  JComboBox versionCombo2;

  WrappedLabel versionHint2;

  @SuppressWarnings("rawtypes")
  JComboBox versionEditCombo2;

  JCheckBox lastUpdateCheck2;

  JComboBox lastUpdateCombo2;

  JTextField lastUpdateField2;

  /**
   * Third product group, shown in antiMalwareForm.
   */
  ProductStatusPanel antiMalwareRow;

  JLabel antiMalwareVendorLabel;

  OptionalField vendorField3;

  JCheckBox productDescCheck3;

  JComboBox productDescCombo3;

  WrappedLabel antiMalwareHint;

  JCheckBox versionCheck3;

  JComboBox versionCombo3;

  WrappedLabel versionHint3;

  @SuppressWarnings("rawtypes")
  JComboBox versionEditCombo3;

  JCheckBox lastUpdateCheck3;

  JComboBox lastUpdateCombo3;

  JTextField lastUpdateField3;

  /**
   * Exists and Does not exist choices for the certificate form, joined in certGroup; the
   * constructor selects neither.
   */
  JRadioButton certExistsRadio;

  JRadioButton certMissingRadio;

  ButtonGroup certGroup;

  JLabel endpointIdLabel;

  OptionalField endpointIdField;

  /**
   * Value field of the certificate form, placed under the endpoint ID.
   */
  SecurityContextField checksumValueField;

  JCheckBox checksumCheck;

  JComboBox checksumCombo;

  JTextField checksumField;

  JCheckBox lastUpdateCheck4;

  JComboBox lastUpdateCombo4;

  JTextField lastUpdateField4;

  /**
   * actionPerformed ties its enabled state to checksumCheck.
   */
  public JButton computeCrcButton;

  /**
   * Holds cert1Radio and cert2Radio; the constructor selects cert1Radio.
   */
  ButtonGroup certStoreGroup;

  JRadioButton cert1Radio;

  JRadioButton cert2Radio;

  /**
   * Holds the None, Machine and User store choices; the constructor selects None.
   */
  ButtonGroup certStoreGroup2;

  JRadioButton noneRadio;

  JRadioButton machineRadio;

  JRadioButton userRadio;

  JLabel registryLabel;

  /**
   * Subject and Issuer combos list an empty entry followed by the defaultOperators names; choosing
   * the empty entry disables and clears the paired field.
   */
  JComboBox<String> subjectCombo;

  OptionalField subjectField;

  JLabel issuerLabel;

  JComboBox<String> issuerCombo;

  OptionalField issuerField;

  JLabel altNameLabel;

  OptionalField serialField;

  JLabel serialLabel;

  /**
   * Offers only an empty entry and "upn", added by initAltNameCombo.
   */
  JComboBox<String> altNameCombo;

  OptionalField altNameField;

  JRadioButton processExistsRadio;

  JRadioButton processMissingRadio;

  ButtonGroup processGroup;

  JLabel processIdLabel;

  OptionalField processIdField;

  SecurityContextField processNameField;

  /**
   * Firewall group: status row, hint, vendor, product and version, with no last-update row.
   */
  ProductStatusPanel firewallRow;

  JLabel firewallLabel;

  OptionalField firewallVendorField;

  JCheckBox firewallProductCheck;

  JComboBox firewallProductCombo;

  WrappedLabel firewallHint;

  JCheckBox firewallVersionCheck;

  JComboBox firewallVersionCombo;

  WrappedLabel firewallVersionHint;

  @SuppressWarnings("rawtypes")
  JComboBox firewallVersionEditCombo;

  /**
   * Registry Exists and Does not exist choices; the constructor selects Exists.
   */
  JRadioButton registryExistsRadio;

  JRadioButton registryMissingRadio;

  ButtonGroup registryGroup;

  JLabel registryIdLabel;

  OptionalField registryIdField;

  SecurityContextField registryValueField;

  /**
   * Toggles the registry type, data operator, value name and caseless widgets together, with no
   * read-only check.
   */
  JCheckBox registryValueCheck;

  JComboBox registryTypeCombo;

  JComboBox registryDataCombo;

  JTextField registryValueNameField;

  JCheckBox caselessCheck;

  JLabel clientTypeLabel;

  JComboBox clientTypeCombo;

  JComboBox clientTypeCombo2;

  JLabel vlanIdLabel;

  JCheckBox vlanIdCheck;

  JComboBox vlanIdCombo;

  JTextField vlanIdField;

  JCheckBox vlanTypeCheck;

  JComboBox vlanTypeCombo;

  JComboBox vlanTypeCombo2;

  JLabel nacLabel;

  JComboBox nacStatusCombo;

  JTextField nacStatusField;

  JLabel osVersionLabel;

  JCheckBox osVersionCheck;

  /**
   * Operator combo; osVersionCombo2 holds the value and drives updateOsFields through an item
   * listener.
   */
  JComboBox osVersionCombo;

  JComboBox osVersionCombo2;

  JCheckBox servicePackCheck;

  JComboBox servicePackCombo;

  /**
   * Example text beside the service pack field, visible only for Mac or Linux names and dimmed
   * together with servicePackField.
   */
  JLabel osExampleLabel;

  JTextField servicePackField;

  JCheckBox hotFixCheck;

  JComboBox hotFixCombo;

  /**
   * Overrides getText so every reader receives upper case text.
   */
  @SuppressWarnings("serial")
  JTextField hotFixField;

  JLabel locationLabel;

  JComboBox locationCombo;

  /**
   * Value combo backed by a LocationComboModel; locationCombo holds the operator.
   */
  JComboBox locationCombo2;

  /**
   * Container whose center shows one attribute form; buildForm puts mainForm's panel there.
   */
  JPanel mainPanel;

  FormBuilder mainForm;

  FormBuilder antiSpywareForm;

  FormBuilder antiMalwareForm;

  FormBuilder clientTypeForm;

  FormBuilder certForm;

  /**
   * Host attribute rows built by the static buildAttributeRows.
   */
  CriteriaPanelBase attributeRows;

  FormBuilder nacForm;

  FormBuilder osForm;

  FormBuilder firewallForm;

  FormBuilder processForm;

  FormBuilder registryForm;

  FormBuilder vlanForm;

  FormBuilder locationForm;

  CriteriaPanelBase conditionPanel;

  /**
   * Stacks the certificate, subject, serial and store sub-panels for the certificate criteria.
   */
  FormBuilder summaryForm;

  /**
   * When true, the type list is cut to the anti-malware and firewall entries.
   */
  private boolean useFirewallAttrs = false;

  /**
   * Creates the remaining widgets, sets default states, then builds the layout; useFirewallAttrs
   * selects the reduced type list.
   */
  @SuppressWarnings("rawtypes")
  public EndpointAttributePanel(boolean useFirewallAttrs) {
    super();

    // Editable so the user can type a version that is not in the list.
    versionEditCombo.setEditable(true);

    lastUpdateCheck = new JCheckBox("Last Update:");

    lastUpdateCombo = new JComboBox<>();

    lastUpdateField = new JTextField();

    hostScanRow2 = new ProductStatusPanel();

    vendorField2 = new OptionalField();

    productDescCheck2 = new JCheckBox("Product Description:");

    productDescCombo2 = new JComboBox<>();

    hostScanHint2 = new WrappedLabel();

    versionCheck2 = new JCheckBox("Version:");

    versionCombo2 = new JComboBox<>();

    versionHint2 = new WrappedLabel(VERSION_HINT);

    // Same setEnabled override as versionEditCombo, keeping versionHint2 in step with this combo.
    versionEditCombo2 = new JComboBox() {

      @Override
      public void setEnabled(boolean b) {
        super.setEnabled(b);
        versionHint2.setEnabled(b);
      }
    };
    versionEditCombo2.setEditable(true);

    lastUpdateCheck2 = new JCheckBox("Last Update:");

    lastUpdateCombo2 = new JComboBox<>();

    lastUpdateField2 = new JTextField();

    antiMalwareRow = new ProductStatusPanel();

    vendorField3 = new OptionalField();

    productDescCheck3 = new JCheckBox("Product Description:");

    productDescCombo3 = new JComboBox<>();

    antiMalwareHint = new WrappedLabel();

    versionCheck3 = new JCheckBox("Version:");

    versionCombo3 = new JComboBox<>();

    versionHint3 = new WrappedLabel(VERSION_HINT);

    // Same pattern for the third product group, tying versionHint3 to this combo.
    versionEditCombo3 = new JComboBox() {

      @Override
      public void setEnabled(boolean b) {
        super.setEnabled(b);
        versionHint3.setEnabled(b);
      }
    };
    versionEditCombo3.setEditable(true);

    lastUpdateCheck3 = new JCheckBox("Last Update:");

    lastUpdateCombo3 = new JComboBox<>();

    lastUpdateField3 = new JTextField();

    certExistsRadio = new JRadioButton("Exists");

    certMissingRadio = new JRadioButton("Does not exist");

    certGroup = new ButtonGroup();

    endpointIdField = new OptionalField();

    checksumValueField = new SecurityContextField();

    checksumCheck = new JCheckBox("Checksum:");

    checksumCombo = new JComboBox<>();

    checksumField = new JTextField();

    lastUpdateCheck4 = new JCheckBox("Last Update:");

    lastUpdateCombo4 = new JComboBox<>();

    lastUpdateField4 = new JTextField();

    computeCrcButton = new JButton("Compute CRC32 Checksum...");

    certStoreGroup = new ButtonGroup();

    cert1Radio = new JRadioButton("Cert1");

    cert2Radio = new JRadioButton("Cert2");

    certStoreGroup2 = new ButtonGroup();

    noneRadio = new JRadioButton("None");

    machineRadio = new JRadioButton("Machine");

    userRadio = new JRadioButton("User");

    subjectCombo = new JComboBox<>();

    subjectField = new OptionalField();

    issuerCombo = new JComboBox<>();

    issuerField = new OptionalField();

    serialField = new OptionalField();

    altNameCombo = new JComboBox<>();

    altNameField = new OptionalField();

    processExistsRadio = new JRadioButton("Exists");

    processMissingRadio = new JRadioButton("Does not exist");

    processGroup = new ButtonGroup();

    processIdField = new OptionalField();

    processNameField = new SecurityContextField();

    // Anonymous subclass whose instance initializer runs after ProductStatusPanel's constructor,
    // so the inherited realtimeLabel already exists when it is relabelled.
    firewallRow =
        new ProductStatusPanel() {

          {
            realtimeLabel.setText("Firewall Protection:");
          }
        };

    firewallVendorField = new OptionalField();

    firewallProductCheck = new JCheckBox("Product Description:");

    firewallProductCombo = new JComboBox<>();

    firewallHint = new WrappedLabel();

    firewallVersionCheck = new JCheckBox("Version:");

    firewallVersionCombo = new JComboBox<>();

    firewallVersionHint = new WrappedLabel(VERSION_HINT);

    // Same setEnabled override, linking firewallVersionHint to this combo.
    firewallVersionEditCombo = new JComboBox() {

      @Override
      public void setEnabled(boolean b) {
        super.setEnabled(b);
        firewallVersionHint.setEnabled(b);
      }
    };
    firewallVersionEditCombo.setEditable(true);

    registryExistsRadio = new JRadioButton("Exists");

    registryMissingRadio = new JRadioButton("Does not exist");

    registryGroup = new ButtonGroup();

    registryIdField = new OptionalField();

    registryValueField = new SecurityContextField();

    registryValueCheck = new JCheckBox("Value:");

    registryTypeCombo = new JComboBox<>();

    registryDataCombo = new JComboBox<>();

    registryValueNameField = new JTextField();

    caselessCheck = new JCheckBox("Caseless");

    clientTypeCombo = new JComboBox<>();

    clientTypeCombo2 = new JComboBox<>();

    vlanIdLabel = new JLabel("VLAN ID:");

    vlanIdCheck = new JCheckBox("VLAN ID:");

    vlanIdCombo = new JComboBox<>();

    vlanIdField = new JTextField();

    vlanTypeCheck = new JCheckBox("VLAN Type:");

    vlanTypeCombo = new JComboBox<>();

    vlanTypeCombo2 = new JComboBox<>();

    nacStatusCombo = new JComboBox<>();

    nacStatusField = new JTextField();

    osVersionLabel = new JLabel("Version:");

    osVersionCheck = new JCheckBox("OS Version:");

    osVersionCombo = new JComboBox<>();

    osVersionCombo2 = new JComboBox<>();

    servicePackCheck = new JCheckBox("Service Pack:");

    servicePackCombo = new JComboBox<>();

    // Created and disabled before servicePackField, whose setEnabled override refers to this
    // label.
    osExampleLabel = new JLabel("(Example: 10.5.6)");
    osExampleLabel.setEnabled(false);

    // Disabling or enabling the service pack field also dims or lights the example label.
    servicePackField =
        new JTextField() {

          @Override
          public void setEnabled(boolean b) {
            super.setEnabled(b);
            osExampleLabel.setEnabled(b);
          }
        };

    hotFixCheck = new JCheckBox("Hot Fix:");

    hotFixCombo = new JComboBox<>();

    // Case-normalizing reader: a typed "kb123" is returned as "KB123".
    hotFixField =
        new JTextField() {

          @Override
          public String getText() {
            String s = super.getText();
            return (s == null ? null : s.toUpperCase());
          }
        };

    locationCombo = new JComboBox<>();

    // Unlike the other combos, the location value combo starts from a LocationComboModel instead
    // of an empty model.
    locationCombo2 = new JComboBox<>(new LocationComboModel());

    mainPanel = new JPanel();

    // Stored before buildForm, which chooses the type list from it.
    this.useFirewallAttrs = useFirewallAttrs;

    // Must precede buildForm, since the operator helpers called there read this flag.
    readOnlyMode = AppSettings.readOnly;

    // These initial states are set before buildForm registers the action listeners, so
    // actionPerformed does not react to them.
    versionCheck2.setSelected(false);

    lastUpdateCheck2.setSelected(false);

    // ButtonGroup membership keeps at most one of each Exists and Does not exist pair selected.
    certGroup.add(certExistsRadio);

    certGroup.add(certMissingRadio);

    lastUpdateCheck4.setSelected(false);

    checksumCheck.setSelected(false);

    versionCheck.setSelected(false);

    lastUpdateCheck.setSelected(false);

    registryGroup.add(registryExistsRadio);

    registryGroup.add(registryMissingRadio);

    // Registry starts on Exists; the certificate and process pairs get no default.
    registryExistsRadio.setSelected(true);

    registryValueCheck.setSelected(false);

    servicePackCheck.setSelected(false);

    hotFixCheck.setSelected(false);

    osVersionCheck.setSelected(false);

    processGroup.add(processExistsRadio);

    processGroup.add(processMissingRadio);

    firewallVersionCheck.setSelected(false);

    vlanTypeCheck.setSelected(false);
    vlanIdCheck.setSelected(false);

    cert1Radio.setSelected(true);

    noneRadio.setSelected(true);

    // If buildForm throws, the exception is printed and construction still returns, so the panel
    // holds only what was built before the failure.
    try {
      buildForm();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Defaults to the full attribute type list.
   */
  public EndpointAttributePanel() {
    this(false);
  }

  /**
   * Order matters: the hint pattern is chosen first, then the type list, listeners, operator
   * combos, each form, and finally mainPanel.
   */
  private void buildForm() throws Exception {
    // Replaces the hint pattern before any MessageFormat.format call below, so every hint uses the
    // same wording.
    if (AsdmMainWindow.getFirePowerDevice().hasFeature(322)) {
      itemCountHint = "(Hostscan extension needs to be enabled in Hostscan Image to get a list of {0} items.)";
    }
    // Firewall mode lists just two types and skips the full list.
    if (useFirewallAttrs) {
      attributeTypeTree.getComboBox().addItem("Anti-Malware");
      attributeTypeTree.getComboBox().addItem("Personal Firewall");
    } else {
      // With a global scale below 4 two separate entries appear; otherwise a single Anti-Malware
      // entry replaces them.
      if (ConfigBase.getGlobalScale() < 4) {
        attributeTypeTree.getComboBox().addItem("Anti-Spyware");
        attributeTypeTree.getComboBox().addItem("Anti-Virus");
      } else {
        attributeTypeTree.getComboBox().addItem("Anti-Malware");
      }
      attributeTypeTree.getComboBox().addItem("Application");
      // Optional entries appear only when EndpointAttribute.isSupportedBy accepts the device with
      // the given argument.
      if (EndpointAttribute.isSupportedBy(AsdmMainWindow.getFirePowerDevice(), 1)) {
        attributeTypeTree.getComboBox().addItem("AnyConnect");
      }
      attributeTypeTree.getComboBox().addItem("File");
      attributeTypeTree.getComboBox().addItem("Device");
      attributeTypeTree.getComboBox().addItem("NAC");
      attributeTypeTree.getComboBox().addItem("Operating System");
      attributeTypeTree.getComboBox().addItem("Personal Firewall");
      if (EndpointAttribute.isSupportedBy(AsdmMainWindow.getFirePowerDevice(), 2)) {
        attributeTypeTree.getComboBox().addItem("Multiple Certificate Authentication");
      }
      // hasPreloginPolicy returns false when an enabled policy with the matching name exists, so
      // the Policy entry is listed only in that case.
      if (!hasPreloginPolicy()) {
        attributeTypeTree.getComboBox().addItem("Policy");
      }
      attributeTypeTree.getComboBox().addItem("Process");
      attributeTypeTree.getComboBox().addItem("Registry");
    }

    // This panel handles every checkbox below; actionPerformed tells them apart by event source.
    versionCheck.addActionListener(this);

    lastUpdateCheck.addActionListener(this);

    versionCheck2.addActionListener(this);

    lastUpdateCheck2.addActionListener(this);

    versionCheck3.addActionListener(this);

    lastUpdateCheck3.addActionListener(this);

    lastUpdateCheck4.addActionListener(this);

    checksumCheck.addActionListener(this);

    registryValueCheck.addActionListener(this);

    servicePackCheck.addActionListener(this);

    osVersionCheck.addActionListener(this);

    hotFixCheck.addActionListener(this);

    firewallVersionCheck.addActionListener(this);

    vlanTypeCheck.addActionListener(this);

    vlanIdCheck.addActionListener(this);

    // Name combos also report here so their paired field can be enabled or cleared.
    altNameCombo.addActionListener(this);

    subjectCombo.addActionListener(this);

    issuerCombo.addActionListener(this);

    // Unlike the other builders, this one receives the panel itself; the type selector and
    // mainPanel are appended to it.
    FormBuilder attributeForm = new FormBuilder("pref, lgap, max(100dlu;pref):grow, lgap, pref:grow", this);

    attributeForm.nextLine();

    endpointAttrLabel = attributeForm.appendLabeled("Endpoint Attribute Type:", attributeTypeTree);

    // anti-spyware
    mainForm = new FormBuilder("pref, lgap, pref:grow, lgap, pref, pref,pref", false);

    mainForm.nextLine();

    // In normal mode the version operator combo gets six items: "=", "!=", "<", ">", "<=", ">=".
    addAllOperators(versionCombo);

    // Last-update combos get only "<" and ">", so a criterion reads like "< 30" followed by the
    // days label.
    addRangeOperators(lastUpdateCombo);

    mainForm.appendSpan(hostScanRow, 5);

    // With the default pattern, {0} becomes Anti-Spyware, giving "...to get a list of Anti-Spyware
    // items.)".
    hostScanHint.setText(MessageFormat.format(itemCountHint, new String[] {"Anti-Spyware"}));
    mainForm.appendSpan(hostScanHint, 7);

    vendorLabel = mainForm.appendLabeledSpan("Vendor:", vendorField, 3);

    mainForm.append(productDescCheck);

    mainForm.appendSpan(productDescCombo, 3);

    // Column width of the days field; the other groups use 18.
    lastUpdateField.setColumns(22);

    mainForm.appendLine(versionCheck, versionCombo, versionEditCombo);

    // Empty label so the version hint lines up under the version combos.
    mainForm.appendLabeledSpan("", versionHint, 3);

    // The days label is appended with appendFull so it follows the last-update field on the same
    // row.
    mainForm.append(lastUpdateCheck, lastUpdateCombo, lastUpdateField);

    mainForm.appendFull(new JLabel(" days "));

    mainForm.nextLine();

    mainForm.nextLine();

    vendorField.setName("Vendor");

    productDescCombo.setName("Product Description");

    versionEditCombo.setName("Version");

    lastUpdateField.setName("Last Updated");
    // anti-virus
    antiSpywareForm = new FormBuilder("pref, lgap, pref:grow, lgap, pref, pref,pref", false);

    // This builder's hint is formatted with "Anti-Virus", and it uses the suffix 2 widgets.
    antiSpywareForm.nextLine();
    addAllOperators(versionCombo2);

    addRangeOperators(lastUpdateCombo2);

    antiSpywareForm.appendSpan(hostScanRow2, 5);

    hostScanHint2.setText(MessageFormat.format(itemCountHint, new String[] {"Anti-Virus"}));
    antiSpywareForm.appendSpan(hostScanHint2, 7);

    vendorLabel2 = antiSpywareForm.appendLabeledSpan("Vendor:", vendorField2, 3);

    antiSpywareForm.append(productDescCheck2);

    antiSpywareForm.appendSpan(productDescCombo2, 3);

    lastUpdateField2.setColumns(18);

    antiSpywareForm.appendLine(versionCheck2, versionCombo2, versionEditCombo2);

    antiSpywareForm.appendLabeledSpan("", versionHint2, 3);

    antiSpywareForm.append(lastUpdateCheck2, lastUpdateCombo2, lastUpdateField2);

    antiSpywareForm.appendFull(new JLabel(" days"));

    antiSpywareForm.nextLine();

    antiSpywareForm.nextLine();

    vendorField2.setName("Vendor");

    productDescCombo2.setName("Product Description");

    versionEditCombo2.setName("Version");

    lastUpdateField2.setName("Last Updated");

    // Third product group, formatted with "Anti-Malware".
    antiMalwareForm = new FormBuilder("pref, lgap, pref:grow, lgap, pref, pref,pref", false);

    antiMalwareForm.nextLine();
    addAllOperators(versionCombo3);

    addRangeOperators(lastUpdateCombo3);

    antiMalwareForm.appendSpan(antiMalwareRow, 5);

    antiMalwareHint.setText(MessageFormat.format(itemCountHint, new String[] {"Anti-Malware"}));
    antiMalwareForm.appendSpan(antiMalwareHint, 7);

    antiMalwareVendorLabel = antiMalwareForm.appendLabeledSpan("Vendor:", vendorField3, 3);

    antiMalwareForm.append(productDescCheck3);

    antiMalwareForm.appendSpan(productDescCombo3, 3);

    lastUpdateField3.setColumns(18);

    antiMalwareForm.appendLine(versionCheck3, versionCombo3, versionEditCombo3);

    antiMalwareForm.appendLabeledSpan("", versionHint3, 3);

    antiMalwareForm.append(lastUpdateCheck3, lastUpdateCombo3, lastUpdateField3);

    antiMalwareForm.appendFull(new JLabel(" days"));

    antiMalwareForm.nextLine();

    antiMalwareForm.nextLine();

    vendorField3.setName("Vendor");

    productDescCombo3.setName("Product Description");

    versionEditCombo3.setName("Version");

    lastUpdateField3.setName("Last Updated");

    // Certificate form: exists choice, endpoint ID, value field, last-update row, checksum row and
    // the CRC button.
    certForm = new FormBuilder("pref, lgap, pref:grow, lgap, pref, pref,pref", false);

    certForm.nextLine();

    // Checksum can only be compared with "=" or "!=".
    addEqualityOperators(checksumCombo);

    addRangeOperators(lastUpdateCombo4);

    certForm.appendLabeledPairSpan("", certExistsRadio, certMissingRadio, 3);

    endpointIdLabel = certForm.appendLabeledSpan("Endpoint ID:", endpointIdField, 3);

    certForm.appendLabeledSpan("", checksumValueField, 3);

    lastUpdateField4.setColumns(18);

    certForm.append(lastUpdateCheck4, lastUpdateCombo4, lastUpdateField4);

    certForm.appendFull(new JLabel(" days"));

    certForm.appendLine(checksumCheck, checksumCombo, checksumField);

    // Two empty labels fill the first columns so the button sits in the third column, under the
    // checksum field.
    certForm.appendLine(new JLabel(""), new JLabel(""), computeCrcButton);

    certForm.nextLine();

    certForm.nextLine();

    endpointIdField.setName("Endpoint ID");

    lastUpdateField4.setName("Last Update");

    checksumField.setName("Checksum");

    // Grouping happens here, after the constructor already selected cert1Radio and noneRadio, so
    // those defaults remain selected.
    certStoreGroup.add(cert1Radio);

    certStoreGroup.add(cert2Radio);

    certStoreGroup2.add(noneRadio);

    certStoreGroup2.add(machineRadio);

    certStoreGroup2.add(userRadio);

    // Each sub-form is a small builder whose panel is later stacked into summaryForm.
    FormBuilder certRadioForm = new FormBuilder("pref, lgap, pref, lgap, pref:grow", false);
    certRadioForm.append("Certificate : ");

    certRadioForm.append(cert1Radio);

    certRadioForm.append(cert2Radio);

    FormBuilder certStoreForm = new FormBuilder("pref, lgap, pref, lgap, pref, lgap, pref:grow", false);
    certStoreForm.append("Certificate Store : ");

    certStoreForm.append(noneRadio);

    certStoreForm.append(machineRadio);

    certStoreForm.append(userRadio);

    // Each row pairs a name combo with the value field it enables.
    FormBuilder subjectForm = new FormBuilder("pref, lgap, pref, lgap, pref:grow", false);

    subjectForm.appendLabeledPair("Subject : ", subjectCombo, subjectField);

    subjectForm.appendLabeledPair("Issuer : ", issuerCombo, issuerField);

    subjectForm.appendLabeledPair("Subject Alternate Name : ", altNameCombo, altNameField);

    FormBuilder serialForm = new FormBuilder("pref, lgap, pref:grow", false);

    serialForm.appendLabeled("Serial Number : ", serialField);

    // Single growing column; the four sub-panels are stacked top to bottom.
    summaryForm = new FormBuilder("pref:grow", false);

    summaryForm.nextLine();

    summaryForm.appendFull(certRadioForm.getPanel());

    summaryForm.appendFull(subjectForm.getPanel());

    summaryForm.appendFull(serialForm.getPanel());

    summaryForm.appendFull(certStoreForm.getPanel());

    // Subject and Issuer get identical item lists from addNameFieldItems.
    initNameCombo(subjectCombo);

    initNameCombo(issuerCombo);

    initAltNameCombo();

    // Fields start disabled because their combos start on the empty entry; actionPerformed enables
    // them once a name is chosen.
    altNameField.setFieldEnabled(false);

    subjectField.setFieldEnabled(false);

    issuerField.setFieldEnabled(false);

    // Process form uses the same layout as the certificate form, without checksum or last-update
    // rows.
    processForm = new FormBuilder("pref, lgap, pref, rgap, pref:grow", false);

    processForm.nextLine();

    processForm.appendLabeledPair("", processExistsRadio, processMissingRadio);

    processIdLabel = processForm.appendLabeledSpan("Endpoint ID:", processIdField, 3);

    processForm.appendLabeledSpan("", processNameField, 3);

    processNameField.setName("Process Name");

    processIdField.setName("Process Endpoint ID");

    // Only the firewall version row has operators; the product row has none.
    firewallForm = new FormBuilder("pref, lgap, pref:grow, lgap, pref, pref, pref", false);

    firewallForm.nextLine();

    addAllOperators(firewallVersionCombo);

    firewallForm.appendSpan(firewallRow, 5);

    firewallHint.setText(MessageFormat.format(itemCountHint, new String[] {"Personal Firewall"}));
    firewallForm.appendSpan(firewallHint, 7);

    endpointIdLabel = firewallForm.appendLabeledSpan("Vendor:", firewallVendorField, 3);

    firewallForm.append(firewallProductCheck);

    firewallForm.appendSpan(firewallProductCombo, 3);

    firewallForm.appendLine(firewallVersionCheck, firewallVersionCombo, firewallVersionEditCombo);

    firewallForm.appendLabeledSpan("", firewallVersionHint, 3);

    firewallForm.nextLine();

    firewallForm.nextLine();

    firewallVendorField.setName("Vendor");

    firewallProductCombo.setName("Product Description");

    firewallVersionEditCombo.setName("Firewall Version");

    // Nine columns so the value check, type, operator and spanning name field fit on one row.
    registryForm = new FormBuilder("pref, lgap, pref:grow, lgap, pref, lgap, pref:grow, lgap, pref:grow", false);

    registryForm.nextLine();

    // Registry values can be typed as either dword or string.
    registryTypeCombo.addItem("dword");

    registryTypeCombo.addItem("string");

    registryValueNameField.setColumns(18);

    addEqualityOperators(registryDataCombo);

    // The two registry radios are laid out side by side in their own panel, which then spans seven
    // columns of registryForm.
    FormBuilder temp = new FormBuilder("pref, lgap, pref", false);
    temp.appendPair(registryExistsRadio, registryMissingRadio);
    registryForm.appendLabeledSpan("", temp.getPanel(), 7);

    registryIdLabel = registryForm.appendLabeledSpan("Endpoint ID:", registryIdField, 7);

    registryForm.appendLabeledSpan("", registryValueField, 7);

    registryForm.append(registryValueCheck);

    registryForm.append(registryTypeCombo);

    registryForm.append(registryDataCombo);

    registryForm.appendSpan(registryValueNameField, 3);

    // Caseless checkbox sits on its own row, spanning seven columns.
    registryForm.append("", caselessCheck, 7);

    registryForm.nextLine();

    registryForm.nextLine();

    registryValueNameField.setName("Registry Value");

    // Client type row: equality operator plus a value combo with no items added here.
    clientTypeForm = new FormBuilder("pref, lgap, pref, lgap, pref, pref,pref", false);

    clientTypeForm.nextLine();

    addEqualityOperators(clientTypeCombo);

    clientTypeForm.appendLabeledPair("Client Type:", clientTypeCombo, clientTypeCombo2);

    clientTypeForm.nextLine();

    clientTypeForm.nextLine();

    // VLAN ID uses a text field, VLAN type a combo; both have equality operators.
    vlanForm = new FormBuilder("pref, lgap, pref, lgap, pref, pref,pref", false);

    vlanForm.nextLine();

    addEqualityOperators(vlanIdCombo);

    addEqualityOperators(vlanTypeCombo);

    vlanIdField.setColumns(18);

    vlanIdField.setName("VLAN ID");

    vlanForm.appendLine(vlanIdCheck, vlanIdCombo, vlanIdField);

    vlanForm.append(vlanTypeCheck, vlanTypeCombo, vlanTypeCombo2);

    vlanForm.nextLine();

    vlanForm.nextLine();

    // NAC posture status is a free text value compared with "=" or "!=".
    nacForm = new FormBuilder("pref, lgap, pref, lgap, pref:grow, pref,pref", false);

    nacForm.nextLine();

    addEqualityOperators(nacStatusCombo);

    nacStatusField.setColumns(18);

    nacForm.appendLabeledPair("Posture Status:", nacStatusCombo, nacStatusField);

    nacStatusField.setName("NAC Status");

    nacForm.nextLine();

    nacForm.nextLine();

    locationForm = new FormBuilder("pref, lgap, pref, lgap, pref:grow, pref,pref", false);

    locationForm.nextLine();

    addEqualityOperators(locationCombo);

    locationForm.appendLabeledPair("Location:", locationCombo, locationCombo2);

    locationCombo2.setName("Location");

    locationForm.nextLine();

    locationForm.nextLine();

    // OS form: version, service pack with its example label, and hot fix rows.
    osForm = new FormBuilder("pref, lgap, pref, lgap, pref:grow, pref,pref", false);

    osForm.nextLine();

    addEqualityOperators(servicePackCombo);

    addEqualityOperators(hotFixCombo);

    addEqualityOperators(osVersionCombo);

    servicePackField.setColumns(18);

    osForm.appendLine(osVersionCheck, osVersionCombo, osVersionCombo2);

    osForm.appendLine(servicePackCheck, servicePackCombo, servicePackField);

    // Indents only the example label; the matching outdent restores the indent for the hot fix
    // row.
    osForm.indent(4);
    osForm.appendFull(osExampleLabel);
    osForm.outdent(4);

    osForm.appendLine(hotFixCheck, hotFixCombo, hotFixField);

    osForm.nextLine();

    osVersionCombo2.setName("OS Version");

    servicePackField.setName("OS Service Pack");

    hotFixField.setName("Hot Fix");

    // JComboBox fires DESELECTED for the old item then SELECTED for the new one, so updateOsFields
    // runs twice per change and the new item's call wins.
    osVersionCombo2.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        updateOsFields(e.getItem().toString());
      }
    });
    // Static builder, so these rows do not depend on this instance's fields.
    attributeRows = buildAttributeRows();

    conditionPanel = new PlatformCriteriaPanel();

    // BorderLayout lets the form in the center take all the space mainPanel gets.
    mainPanel.setLayout(new BorderLayout());

    mainPanel.add(mainForm.getPanel(), BorderLayout.CENTER);

    // mainPanel spans five columns under the type selector.
    attributeForm.appendSpan(mainPanel, 5);

    // Clears the tree's modified flag last, after all the items above were added to its combo box.
    attributeTypeTree.setModified(false);
  }

  /**
   * Delegates to addNameFieldItems.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  private void initNameCombo(JComboBox<String> register) {
    addNameFieldItems(register);
  }

  /**
   * Adds an empty entry first, then the 17 defaultOperators names, 18 items in all; calling it
   * twice on one combo duplicates them.
   */
  private void addNameFieldItems(JComboBox<String> register) {
    register.addItem("");
    for (String s : defaultOperators) {
      register.addItem(s);
    }
  }

  /**
   * Two items: an empty entry, which keeps altNameField disabled, and "upn".
   */
  private void initAltNameCombo() {
    altNameCombo.addItem("");
    altNameCombo.addItem("upn");
  }

  /**
   * Returns false as soon as an enabled policy whose name ends with the given suffix is found, and
   * true when none matches, including an empty list; policies with a null name are skipped.
   */
  private static boolean hasPreloginPolicy() {
    for (PolicyEntry policy : (Vector<PolicyEntry>) PolicyRegistry.getPolicies()) {
      if (policy.enabled && policy.name != null && policy.name.endsWith("Secure Desktop Manager!Prelogin Policy")) {
        return false;
      }
    }
    return true;
  }

  /**
   * Classifies the OS name and shows or hides OS-specific widgets. Example: "Linux" gives
   * isWindowsOrUnknown false, so the hot fix row is hidden and unchecked, the service pack label
   * becomes "OS Update:", and the example label appears; any name not matching Mac or Linux
   * restores "Service Pack:".
   */
  private void updateOsFields(String osName) {
    // Mac is an exact "Apple Plugin" match or any name ending in "Mac OS X".
    boolean isMac = osName.equals("Apple Plugin") || osName.endsWith("Mac OS X");
    boolean isLinux = osName.equals("Linux");
    boolean isWindowsOrUnknown = !isMac && !isLinux;

    Component[] hotFixComps = {hotFixCheck, hotFixCombo, hotFixField};

    for (Component comp : hotFixComps) {
      comp.setVisible(isWindowsOrUnknown);
    }
    // setSelected does not fire an ActionEvent, so actionPerformed does not run for this change.
    if (!isWindowsOrUnknown) {
      hotFixCheck.setSelected(false);
      servicePackCheck.setText("OS Update:");
      servicePackField.setName("OS Update");
    } else {
      servicePackCheck.setText("Service Pack:");
      servicePackField.setName("Service Pack");
    }
    osExampleLabel.setVisible(!isWindowsOrUnknown);
  }

  /**
   * Builds the host attribute rows; each row pairs a checkbox, an "=" or "!=" operator combo and a
   * value component under a key string.
   */
  private static CriteriaPanelBase buildAttributeRows() {
    final String[] operators = {"=", "!="};

    // An unchecked row always passes validation; a checked one is passed to
    // InputValidator.validateInputField with the limits shown.
    AttributeRow hostNameRow =
        new AttributeRow("hostname", new JCheckBox("Host Name:"), new JComboBox<>(operators), new JTextField(20)) {

          @Override
          boolean validate() {
            if (!checkBox.isSelected()) {
              return true;
            }

            return InputValidator.validateInputField(this, valueComponent, 64, 7);
          }
        };

    // MAC value is validated as a network address only when the row is checked.
    AttributeRow macRow = new AttributeRow("MAC", new JCheckBox("MAC Address:"), new JComboBox<>(operators), new JTextField(20)) {

      @Override
      boolean validate() {
        if (!checkBox.isSelected()) {
          return true;
        }

        JTextField textField = (JTextField) valueComponent;

        return InputValidator.validateNetAddress(this, textField);
      }

      // Lower-cases the value, so "00:1A:2B" is returned as "00:1a:2b"; null passes through.
      @Override
      protected String getValue() {
        String s = super.getValue();
        return s == null ? null : s.toLowerCase();
      }
    };

    // Port value must pass InputValidator.validateIntField when the row is checked.
    AttributeRow portRow =
        new AttributeRow("port", new JCheckBox("Port Number (Legacy Attribute):"), new JComboBox<>(operators), new JTextField(20)) {

          @Override
          boolean validate() {
            if (!checkBox.isSelected()) {
              return true;
            }
            JTextField textField = (JTextField) valueComponent;
            return InputValidator.validateIntField(valueComponent, textField, 0);
          }
        };

    AttributeRow protectionRow;
    // The protection row exists only when hasPreloginPolicy returns false; otherwise a null is
    // left in the rows array.
    if (hasPreloginPolicy()) {
      protectionRow = null;
    } else {
      // Map keys are option strings and values their display labels, handed with the combo's own
      // renderer to MappedCellRenderer.
      JComboBox protection = new JComboBox<>(ProtectionOptions.options);
      Map<String, String> m = new HashMap<>();
      m.put("none", "None (equivalent to Host Scan only)");
      m.put("cache cleaner", "Cache Cleaner");
      m.put("secure desktop", "Secure Desktop");
      protection.setRenderer(new MappedCellRenderer(protection.getRenderer(), m));

      protectionRow =
          new AttributeRow("protection", new JCheckBox("Privacy Protection:"), new JComboBox<>(operators), protection) {

            // Any protection choice is accepted, checked or not.
            @Override
            boolean validate() {
              return true;
            }
          };
    }

    // Label wording follows the same feature 322 check as itemCountHint in buildForm.
    String secureDesktopText = "Version of Secure Desktop (CSD):";
    if (AsdmMainWindow.getFirePowerDevice().hasFeature(322)) {
      secureDesktopText = "Version of Secure Desktop (HS):";
    }

    // The version, extension and BIOS rows keep AttributeRow's own validation.
    AttributeRow protectionVersionRow =
        new AttributeRow("protection_version", new JCheckBox(secureDesktopText), new JComboBox<>(operators), new JTextField());

    AttributeRow protectionExtRow =
        new AttributeRow("protection_extension", new JCheckBox("Version of Endpoint Assessment (OPSWAT):"),
            new JComboBox<>(operators), new JTextField());

    AttributeRow biosRow = new AttributeRow("id", new JCheckBox("BIOS Serial Number:"), new JComboBox<>(operators), new JTextField());

    // Created only when the tunnel group feature is supported; otherwise null is placed in the
    // rows array.
    PortNumberRuleEditor portNumberRuleEditor = null;
    if (TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(), TunnelGroupFeature.UNIFIED_IPADDRESS_TYPE)) {
      portNumberRuleEditor = new PortNumberRuleEditor();
    }

    CriteriaPanelBase criteria = new CriteriaPanelBase("pref, lgap, pref, rgap, default");

    // Row order here is display order; the array may carry null for the port rule editor and the
    // protection row.
    criteria.addRows(new AttributeRow[] {hostNameRow, macRow, biosRow, portRow, portNumberRuleEditor, protectionRow,
        protectionVersionRow, protectionExtRow});

    return criteria;
  }

  /**
   * Read-only mode adds only "=" and skips setVisible; normal mode shows the combo and adds "="
   * and "!=". Items are appended, so each combo should be filled once.
   */
  public void addEqualityOperators(JComboBox comboToCustomize) {
    if (readOnlyMode) {
      comboToCustomize.addItem("=");
      return;
    }

    comboToCustomize.setVisible(true);

    comboToCustomize.addItem("=");

    comboToCustomize.addItem("!=");
  }

  /**
   * Normal mode adds "<" and ">" only; read-only mode adds "=".
   */
  public void addRangeOperators(JComboBox comboToCustomize) {
    if (readOnlyMode) {
      comboToCustomize.addItem("=");
      return;
    }
    comboToCustomize.setVisible(true);

    comboToCustomize.addItem("<");

    comboToCustomize.addItem(">");
  }

  /**
   * Normal mode adds six operators in the order "=", "!=", "<", ">", "<=", ">="; read-only mode
   * adds "=" only.
   */
  public void addAllOperators(JComboBox comboToCustomize) {
    if (readOnlyMode) {
      comboToCustomize.addItem("=");
      return;
    }

    comboToCustomize.setVisible(true);

    comboToCustomize.addItem("=");

    comboToCustomize.addItem("!=");

    comboToCustomize.addItem("<");

    comboToCustomize.addItem(">");

    comboToCustomize.addItem("<=");

    comboToCustomize.addItem(">=");
  }

  /**
   * Dispatches by event source identity; each branch syncs the paired widgets with its checkbox's
   * selection, and at most one branch matches a given event.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == versionCheck) {
      // In read-only mode the operator combo's enabled state is left unchanged; only the value
      // widget follows the checkbox.
      if (!readOnlyMode) {
        versionCombo.setEnabled(versionCheck.isSelected());
      }
      versionEditCombo.setEnabled(versionCheck.isSelected());
    }
    if (source == lastUpdateCheck) {
      if (!readOnlyMode) {
        lastUpdateCombo.setEnabled(lastUpdateCheck.isSelected());
      }
      // Text fields are toggled for both enabled and editable so a cleared checkbox leaves them
      // neither focusable for input nor editable.
      lastUpdateField.setEnabled(lastUpdateCheck.isSelected());
      lastUpdateField.setEditable(lastUpdateCheck.isSelected());
    }

    if (source == versionCheck2) {
      if (!readOnlyMode) {
        versionCombo2.setEnabled(versionCheck2.isSelected());
      }
      versionEditCombo2.setEnabled(versionCheck2.isSelected());
    }
    if (source == lastUpdateCheck2) {
      if (!readOnlyMode) {
        lastUpdateCombo2.setEnabled(lastUpdateCheck2.isSelected());
      }
      lastUpdateField2.setEnabled(lastUpdateCheck2.isSelected());
      lastUpdateField2.setEditable(lastUpdateCheck2.isSelected());
    }

    if (source == versionCheck3) {
      if (!readOnlyMode) {
        versionCombo3.setEnabled(versionCheck3.isSelected());
      }
      versionEditCombo3.setEnabled(versionCheck3.isSelected());
    }
    if (source == lastUpdateCheck3) {
      if (!readOnlyMode) {
        lastUpdateCombo3.setEnabled(lastUpdateCheck3.isSelected());
      }
      lastUpdateField3.setEnabled(lastUpdateCheck3.isSelected());
      lastUpdateField3.setEditable(lastUpdateCheck3.isSelected());
    }

    if (source == lastUpdateCheck4) {
      if (!readOnlyMode) {
        lastUpdateCombo4.setEnabled(lastUpdateCheck4.isSelected());
      }
      lastUpdateField4.setEnabled(lastUpdateCheck4.isSelected());
      lastUpdateField4.setEditable(lastUpdateCheck4.isSelected());
    }

    if (source == checksumCheck) {
      if (!readOnlyMode) {
        checksumCombo.setEnabled(checksumCheck.isSelected());
      }
      checksumField.setEnabled(checksumCheck.isSelected());
      checksumField.setEditable(checksumCheck.isSelected());
      // The CRC button is enabled only while the checksum criterion is selected.
      computeCrcButton.setEnabled(checksumCheck.isSelected());
    }

    // Registry branch has no read-only check, so the type and data combos always follow the
    // checkbox.
    if (source == registryValueCheck) {
      registryTypeCombo.setEnabled(registryValueCheck.isSelected());
      registryDataCombo.setEnabled(registryValueCheck.isSelected());
      registryValueNameField.setEnabled(registryValueCheck.isSelected());
      registryValueNameField.setEditable(registryValueCheck.isSelected());
      caselessCheck.setEnabled(registryValueCheck.isSelected());
    }

    if (source == hotFixCheck) {
      if (!readOnlyMode) {
        hotFixCombo.setEnabled(hotFixCheck.isSelected());
      }
      hotFixField.setEnabled(hotFixCheck.isSelected());
      hotFixField.setEditable(hotFixCheck.isSelected());
    }

    if (source == servicePackCheck) {
      if (!readOnlyMode) {
        servicePackCombo.setEnabled(servicePackCheck.isSelected());
      }
      servicePackField.setEnabled(servicePackCheck.isSelected());
      servicePackField.setEditable(servicePackCheck.isSelected());
    }
    if (source == osVersionCheck) {
      if (!readOnlyMode) {
        osVersionCombo.setEnabled(osVersionCheck.isSelected());
      }
      osVersionCombo2.setEnabled(osVersionCheck.isSelected());
    }

    if (source == firewallVersionCheck) {
      if (!readOnlyMode) {
        firewallVersionCombo.setEnabled(firewallVersionCheck.isSelected());
      }
      firewallVersionEditCombo.setEnabled(firewallVersionCheck.isSelected());
      // Unlike the other version combos, the firewall one also switches editable with its
      // checkbox.
      firewallVersionEditCombo.setEditable(firewallVersionCheck.isSelected());
    }

    if (source == vlanTypeCheck) {
      if (!readOnlyMode) {
        vlanTypeCombo.setEnabled(vlanTypeCheck.isSelected());
      }
      vlanTypeCombo2.setEnabled(vlanTypeCheck.isSelected());
    }

    if (source == vlanIdCheck) {
      if (!readOnlyMode) {
        vlanIdCombo.setEnabled(vlanIdCheck.isSelected());
      }
      vlanIdField.setEnabled(vlanIdCheck.isSelected());
      vlanIdField.setEditable(vlanIdCheck.isSelected());
    }

    // An empty selection disables and clears the subject field; any other name enables it, keeping
    // the typed value.
    if (source == subjectCombo) {
      if (subjectCombo.getSelectedItem().toString().equals("")) {
        subjectField.setFieldEnabled(false);
        subjectField.setValue("");
      } else {
        subjectField.setFieldEnabled(true);
      }
    }
    if (source == issuerCombo) {
      if (issuerCombo.getSelectedItem().toString().equals("")) {
        issuerField.setFieldEnabled(false);
        issuerField.setValue("");
      } else {
        issuerField.setFieldEnabled(true);
      }
    }

    if (source == altNameCombo) {
      if (altNameCombo.getSelectedItem().toString().equals("")) {
        altNameField.setFieldEnabled(false);
        altNameField.setValue("");
      } else {
        altNameField.setFieldEnabled(true);
      }
    }
  }
}
