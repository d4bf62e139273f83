/*
 * Provides one add/edit page for endpoint attributes. Each category (anti-spyware, anti-virus,
 * anti-malware, personal firewall, file, registry, process, operating system, VLAN, NAC, policy,
 * application, device, certificate and the condition-panel category) has a setup method that
 * prepares or loads its widgets and a build method that validates them and writes an
 * EndpointAttribute. initialize chooses the flow: edit mode clones the entry and loads only its
 * category, while add mode prepares every panel and picks a default category. actionPerformed
 * swaps panels and keeps dependent controls enabled together. isActive maps the selected label to
 * a short code, runs the matching builder, rejects duplicates in add mode and stores the result
 * for getResult; the short codes depend on whether ConfigBase.getGlobalScale() is below 4.0.
 */
package com.cisco.pdm.aaa.ui;
import com.cisco.pdm.accesspolicy.endpoint.ConfigBase;
import com.cisco.pdm.accesspolicy.endpoint.EndpointState;

import com.cisco.applet.support.Utils;
import com.cisco.pdm.aaa.ui.DapSelectionManager;
import com.cisco.pdm.aaa.ui.EndpointAttributePanel;
import com.cisco.pdm.aaa.ui.OptionalAttributeField;
import com.cisco.pdm.ui.db.MappedListCellRenderer;
import com.cisco.ui.widgets.ComboTextPanel;
import com.cisco.ui.widgets.TextOrLabelPanel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.gui.common.fields.TextInputField;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.pdmdata.accesspolicy.dap.EndpointAttributeFactory;
import com.cisco.pdm.aaa.ui.DynamicAccessPolicyEditor;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.aaa.ui.EndpointConditionPanel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.HostScanMigration;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import com.cisco.pdm.aaa.ui.Crc32Dialog;

/**
 * Serves as the ConfigPage the surrounding dialog drives and as the ActionListener for its own
 * widgets. The fields set by the constructor and initialize (mode, entries, panel,
 * selectedCategory) are read by every setup, build and event method, so initialize must run before
 * isActive, getResult or isModified.
 */
public class EndpointAttributePage implements ConfigPage, ActionListener {

   /**
    * The entry handed to initialize. In edit mode it is cloned into editedEntry and kept
    * unchanged, so isModified can compare against it and buildCertificateEntry can recover value
    * names that the edited entry no longer lists.
    */
   private EndpointAttribute originalEntry = null;
   /**
    * In edit mode this is the clone that every builder mutates in place and returns. In add mode
    * isActive stores a freshly built attribute here only after the duplicate check passes, so
    * getResult returns null until a successful isActive.
    */
   private EndpointAttribute editedEntry = null;
   /**
    * The attributes that already exist. isDuplicate and hasEndpointNamed scan it, and when it is
    * null both return false without checking anything.
    */
   private KeyedCollection endpoints;
   public EndpointAttributePanel panel;
   /**
    * Pixel widths for the table's two columns. registerListeners applies them.
    */
   static final int[] COLUMN_WIDTHS = new int[]{90, 206};
   /**
    * 0 means add, as getTitle shows, and initialize treats 2 as edit. Every setup and build method
    * branches on this value, so it must be set before any of them runs.
    */
   private int mode;
   private ListTable table;
   private ManagerApplet context;
   /**
    * These category labels are the selector's values. showCategoryPanel, toShortCode,
    * toCategoryName and isEditableCategory compare the same text as literals, so renaming a label
    * means changing those methods too.
    */
   public static final String LABEL_ANYCONNECT = "AnyConnect";
   public static final String LABEL_ANTI_SPYWARE = "Anti-Spyware";
   public static final String LABEL_ANTI_VIRUS = "Anti-Virus";
   public static final String LABEL_ANTI_MALWARE = "Anti-Malware";
   public static final String LABEL_APPLICATION = "Application";
   public static final String LABEL_DEVICE = "Device";
   public static final String LABEL_FILE = "File";
   public static final String LABEL_NAC = "NAC";
   public static final String LABEL_OPERATING_SYSTEM = "Operating System";
   public static final String LABEL_PERSONAL_FIREWALL = "Personal Firewall";
   public static final String LABEL_PROCESS = "Process";
   public static final String LABEL_REGISTRY = "Registry";
   public static final String LABEL_VLAN = "VLAN";
   public static final String LABEL_POLICY = "Policy";
   public static final String LABEL_MULTIPLE_CERT_AUTH = "Multiple Certificate Authentication";
   /**
    * Holds the last accepted category label. initialize seeds it with the add-mode default, and
    * actionPerformed puts the selector back to it when a category change is refused.
    */
   public String selectedCategory;
   /**
    * Holds the global scale read once at construction. initialize compares it with 4.0 to choose
    * between preparing the anti-spyware and anti-virus panels or the anti-malware panel.
    * toShortCode and toCategoryName read ConfigBase.getGlobalScale() again on every call instead
    * of using this field.
    */
   private double productVersion;
   /**
    * These are the same strings populateClientTypes adds to the application panel's client-type
    * combo, in the same order.
    */
   public static final String TYPE_CLIENTLESS = "Clientless";
   public static final String TYPE_CUT_THROUGH_PROXY = "Cut-Through-Proxy";
   public static final String TYPE_ANYCONNECT = "AnyConnect";
   public static final String TYPE_IPSEC = "IPSec";
   public static final String TYPE_L2TP = "L2TP";
   public static final String TYPE_IPSEC_IKEV2_GENERIC_RA = "IPSec-IKEv2-Generic-RA";
   /**
    * These are the same strings populateStatuses adds to the VLAN type combo.
    */
   public static final String STATUS_ACCESS = "ACCESS";
   public static final String STATUS_AUTH = "AUTH";
   public static final String STATUS_ERROR = "ERROR";
   public static final String STATUS_GUEST = "GUEST";
   public static final String STATUS_QUARANTINE = "QUARANTINE";
   public static final String STATUS_STATIC = "STATIC";
   public static final String STATUS_TIMEOUT = "TIMEOUT";
   /**
    * These are the same strings populateOsVersions adds to the operating-system version combo,
    * although that method adds them in a different order.
    */
   public static final String OS_WINDOWS_VISTA = "Windows Vista";
   public static final String OS_WINDOWS_XP = "Windows XP";
   public static final String OS_WINDOWS_SERVER_2003 = "Windows Server 2003";
   public static final String OS_WINDOWS_SERVER_2008 = "Windows Server 2008";
   public static final String OS_WINDOWS_7 = "Windows 7";
   public static final String OS_WINDOWS_8 = "Windows 8";
   public static final String OS_WINDOWS_8_1 = "Windows 8.1";
   public static final String OS_WINDOWS_10 = "Windows 10";
   public static final String OS_MAC_OS_X = "Mac OS X";
   public static final String OS_LINUX = "Linux";
   public static final String OS_WINDOWS_MOBILE = "Windows Mobile";
   public static final String OS_APPLE_PLUGIN = "Apple Plugin";


   /**
    * bpp only decides which EndpointAttributePanel constructor builds the widgets. The panel has
    * to exist before registerListeners attaches to its controls. productVersion is captured here
    * so that initialize can read it later.
    */
   public EndpointAttributePage(KeyedCollection endpoints, ListTable table, ManagerApplet context, boolean bpp) {
      this.endpoints = endpoints;
      this.table = table;
      this.context = context;
      if(bpp) {
         this.panel = new EndpointAttributePanel(bpp);
      } else {
         this.panel = new EndpointAttributePanel();
      }

      this.productVersion = ConfigBase.getGlobalScale();
      this.registerListeners();
   }

   public EndpointAttributePage(KeyedCollection endpoints, ListTable table, ManagerApplet context) {
      // Delegates with bpp false, which builds the panel through its no-argument constructor.
      this(endpoints, table, context, false);
   }

   /**
    * Connects the category selector, the CRC button and the three exists/not-exists radio pairs to
    * actionPerformed. The vendor and endpoint-id combos are not connected here. The setup methods
    * attach this listener to them later, and only when they switch into combo mode.
    */
   protected void registerListeners() {
      this.panel.attributeTypes.getSelector().addActionListener(this);
      // The table gets fixed column widths and auto-resize mode 0, so the widths from
      // COLUMN_WIDTHS are the ones it starts with.
      this.table.setColumnWidths(COLUMN_WIDTHS);
      this.table.setAutoResizeMode(0);
      this.panel.computeCrcButton.addActionListener(this);
      this.panel.certExistsRadio.addActionListener(this);
      this.panel.certMissingRadio.addActionListener(this);
      this.panel.registryExistsRadio.addActionListener(this);
      this.panel.registryNotExistsRadio.addActionListener(this);
      this.panel.processExistsRadio.addActionListener(this);
      this.panel.processNotExistsRadio.addActionListener(this);
   }

   @Override
   public String getTitle() {
      // Mode 0 gives the add title, and every other mode value gives the edit title.
      return this.mode == 0?"Add Endpoint Attribute":"Edit Endpoint Attribute";
   }

   @Override
   public Component getComponent() {
      return this.panel;
   }

   /**
    * Acts as the page's commit check. It converts the selected label to a short code, calls the
    * builder for that code and returns false when the builder returns null; builders show their
    * own error before returning null. On success in add mode it also runs the duplicate check and
    * stores the new attribute.
    */
   @Override
   public boolean isActive() {
      String shortCode = toShortCode((String)this.panel.attributeTypes.getValue());
      EndpointAttribute attribute;
      // While the scan settings report a pending migration, the old anti-spyware, anti-virus and
      // firewall codes ("as", "av", "fw") are refused before any builder runs, and the page stays
      // open. The newer codes "am" and "pfw" are not blocked by this check.
      if(MainFrameController.currentDevice().getCommandRegistry().getHostScanSettings().isMigrationPending() && (shortCode.equals("as") || shortCode.equals("av")||shortCode.equals("fw"))) {
         String hostScanVersion = HostScanMigration.getHostScanVersion();
         String str;
         // The stricter message is chosen only when the version string is non-empty, parses as a
         // float equal to 4.3f (for example "4.3"), and the settings report anti-malware or
         // firewall attributes. Every other case gets the message asking the user to finish the
         // migration.
         if(!hostScanVersion.isEmpty() && Float.parseFloat(hostScanVersion) == 4.3f &&
         MainFrameController.currentDevice().getCommandRegistry().getHostScanSettings().hasAntiMalwareOrFirewallAttributes())
            str = "Adding new AV/AS/FW Endpoint Attributes is not permitted when HostScan 4.3.X installed and DAP record havinig AM/PFW Endpoint Attributes.";
         else
         str = "Please complete HostScan Migration Process. Adding new AV/AS/FW Endpoint Attributes is not permitted until Migration Process is complete.";

         MessageDialogs.showMessage(this, str, 2);
         return false;
      }else{
      // Dispatches on the short code. "fw" and "pfw" share one builder. A code that matches none
      // of these branches leaves attribute null, so the method returns false.
      if(shortCode.equals("as")) {
         attribute = this.buildAntiSpywareEntry(shortCode);
      } else if(shortCode.equals("av")) {
         attribute = this.buildAntiVirusEntry(shortCode);
      } else if(shortCode.equals("am")) {
         attribute = this.buildAntiMalwareEntry(shortCode);
      } else if(shortCode.equals("application")) {
         attribute = this.buildApplicationEntry(shortCode);
      } else if(shortCode.equals("file")) {
         attribute = this.buildFileEntry(shortCode);
      } else if(shortCode.equals("device")) {
         attribute = this.buildDeviceEntry(shortCode);
      } else if(shortCode.equals("nac")) {
         attribute = this.buildNacEntry(shortCode);
      } else if(shortCode.equals("os")) {
         attribute = this.buildOperatingSystemEntry(shortCode);
      } else if(shortCode.equals("fw") ||shortCode.equals("pfw")) {
         attribute = this.buildPersonalFirewallEntry(shortCode);
      } else if(shortCode.equals("process")) {
         attribute = this.buildProcessEntry(shortCode);
      } else if(shortCode.equals("registry")) {
         attribute = this.buildRegistryEntry(shortCode);
      } else if(shortCode.equals("vlan")) {
         attribute = this.buildVlanEntry(shortCode);
      } else if(shortCode.equals("policy")) {
         attribute = this.buildPolicyEntry(shortCode);
      } else if(shortCode.equals("anyconnect")) {
         attribute = this.buildAnyConnectEntry(shortCode);
      } else if(shortCode.equals("cert")) {
         attribute = this.buildCertificateEntry(shortCode);
      } else {
         attribute = null;
      }

      // A null attribute means the builder already told the user what was wrong, so the page
      // simply stays open.
      if(attribute == null) {
         return false;
      } else {
         // Only add mode checks for duplicates and stores the result. In edit mode each builder
         // writes into editedEntry directly, so there is nothing left to assign here.
         if(this.mode == 0) {
            if(this.isDuplicate(attribute)) {
               return false;
            }

            this.editedEntry = attribute;
         }

         return true;
      }
   }
   }

   @Override
   public boolean isComplete() {
      // Always reports true because all validation happens in isActive.
      return true;
   }

   @Override
   public String getHelpId() {
      // This is the help topic id the dialog uses for this page.
      return "ae_dap_endpoint_attribute";
   }

   @Override
   public Object getResult() {
      // Returns null in add mode until isActive succeeds. In edit mode it returns the clone made
      // by initialize, carrying whatever the builders wrote into it.
      return this.editedEntry;
   }

   /**
    * Two attributes count as duplicates when getAttributeString returns equal text for both. At
    * the first match the method shows one message and returns true. An empty collection returns
    * false.
    */
   public boolean isDuplicate(EndpointAttribute newEntry) {
      if(this.endpoints == null) {
         return false;
      } else {
         String newString = newEntry.getAttributeString();
         Enumeration endpointEntryEnumeration = this.endpoints.elements();

         String tableString;
         // Loops until the enumeration runs out, which means no duplicate, or until an existing
         // entry's attribute string equals the new one, which falls through to the message.
         do {
            if(!endpointEntryEnumeration.hasMoreElements()) {
               return false;
            }

            tableString = ((EndpointAttribute)endpointEntryEnumeration.nextElement()).getAttributeString();
         } while(!newString.equals(tableString));

         MessageDialogs.showMessage(this, "An endpoint with all the same attributes already exists.", 2);
         return true;
      }
   }

   /**
    * Returns true as soon as any stored attribute's getType() equals endpointName. The comparison
    * is exact and case-sensitive, and a null collection returns false.
    */
   public boolean hasEndpointNamed(String endpointName) {
      if(this.endpoints == null) {
         return false;
      } else {
         Enumeration endpointEntryEnumeration = this.endpoints.elements();

         do {
            if(!endpointEntryEnumeration.hasMoreElements()) {
               return false;
            }
         } while(!((EndpointAttribute)endpointEntryEnumeration.nextElement()).getType().equals(endpointName));

         return true;
      }
   }

   /**
    * In edit mode (mode 2) this copies the entry and loads only its category's panel, with the
    * selector locked. Any other mode prepares every add-mode panel and picks a starting category.
    * mode is stored first because every setup method reads it.
    */
   @Override
   public void initialize(int mode, Object entry, Object parentWindow) {
      this.mode = mode;
      this.originalEntry = (EndpointAttribute)entry;
      if(mode == 2) {
         // Editing works on a clone, so originalEntry keeps the values as they were for isModified
         // and for buildCertificateEntry's recovery of dropped value names.
         this.editedEntry = (EndpointAttribute)this.originalEntry.clone();
         // Shows the panel for the stored type and locks the selector, because the builders in
         // edit mode only change editedEntry and never change its category.
         this.panel.attributeTypes.setSelectedValue(toCategoryName(this.originalEntry.getType()));
         this.panel.attributeTypes.setEnabled(false);
         // Chooses the setup method from the stored short type. "fw" and "pfw" share the firewall
         // setup. A type outside this list leaves every panel unloaded.
         String attributeAlias = this.originalEntry.getType();
         if(attributeAlias.equals("as")) {
            this.setupAntiSpyware(this.originalEntry);
         } else if(attributeAlias.equals("av")) {
            this.setupAntiVirus(this.originalEntry);
         } else if(attributeAlias.equals("am")) {
            this.setupAntiMalware(this.originalEntry);
         } else if(attributeAlias.equals("application")) {
            this.setupApplication(this.originalEntry);
         } else if(attributeAlias.equals("file")) {
            this.setupFile(this.originalEntry);
         } else if(attributeAlias.equals("device")) {
            this.setupDevice(this.originalEntry);
         } else if(attributeAlias.equals("nac")) {
            this.setupNac(this.originalEntry);
         } else if(attributeAlias.equals("policy")) {
            this.setupPolicy(this.originalEntry);
         } else if(attributeAlias.equals("os")) {
            this.setupOperatingSystem(this.originalEntry);
         } else if(attributeAlias.equals("fw") || attributeAlias.equals("pfw")) {
            this.setupPersonalFirewall(this.originalEntry);
         } else if(attributeAlias.equals("process")) {
            this.setupProcess(this.originalEntry);
         } else if(attributeAlias.equals("registry")) {
            this.setupRegistry(this.originalEntry);
         } else if(attributeAlias.equals("vlan")) {
            this.setupVlan(this.originalEntry);
         } else if(attributeAlias.equals("anyconnect")) {
            this.setupAnyConnect(this.originalEntry);
         } else if(attributeAlias.equals("cert")) {
            this.setupCertificate(this.originalEntry);
         }
      } else {
         // Below scale 4.0 the separate anti-spyware and anti-virus panels are prepared; from 4.0
         // up only the anti-malware panel is, matching the codes toShortCode produces at that
         // scale.
         if(this.productVersion < 4.0D) {
            this.setupAntiSpyware((EndpointAttribute)null);
            this.setupAntiVirus((EndpointAttribute)null);
         } else {
            this.setupAntiMalware((EndpointAttribute)null);
         }

         // The device and condition-panel categories need no preparation in add mode, because
         // fillSubPanels only loads values when mode is not 0.
         this.setupFile((EndpointAttribute)null);
         this.setupRegistry((EndpointAttribute)null);
         this.setupOperatingSystem((EndpointAttribute)null);
         this.setupVlan((EndpointAttribute)null);
         this.setupPersonalFirewall((EndpointAttribute)null);
         this.setupNac((EndpointAttribute)null);
         this.setupApplication((EndpointAttribute)null);
         this.setupProcess((EndpointAttribute)null);
         this.setupPolicy((EndpointAttribute)null);
         this.setupCertificate((EndpointAttribute)null);
         // When warnings are not suppressed and the selection manager reports no support, the
         // default is "Application", a category isEditableCategory lets through without support.
         // Otherwise the default is anti-spyware below scale 4.0 and anti-malware from 4.0 up.
         if(!DynamicAccessPolicyEditor.suppressWarnings && !DapSelectionManager.getInstance(this.context).isDapSupported()) {
            this.selectedCategory = "Application";
         } else if(this.productVersion < 4.0D) {
            this.selectedCategory = "Anti-Spyware";
         } else {
            this.selectedCategory = "Anti-Malware";
         }

         // Pushes the default category to the selector. sizePanels then fixes the content area's
         // size so that switching categories later does not resize the dialog.
         this.panel.attributeTypes.setValue(this.selectedCategory);
         this.sizePanels();
      }

   }

   /**
    * Takes the largest preferred width and the largest preferred height over the category panels,
    * one dimension at a time. For example, panels of 300x200 and 250x260 give 300x260, and that
    * size becomes the content panel's preferred size.
    */
   private void sizePanels() {
      Dimension maxSize = new Dimension();
      JComponent[] components;
      int count = (components = new JComponent[]{this.panel.mainLayout.getPanel(),
              this.panel.antiVirusLayout.getPanel(),
              this.panel.endpointIdLayout.getPanel(),
              this.panel.conditionPanel.getPanel(),
              this.panel.clientTypeLayout.getPanel(), this.panel.hostScanAttributes.getPanel(),
              this.panel.endpointIdLayout.getPanel(), this.panel.firewallLayout.getPanel(),
              this.panel.nacStatusLayout.getPanel(), this.panel.osLayout.getPanel(),
              this.panel.locationLayout.getPanel(), this.panel.processLayout.getPanel(),
              this.panel.registryLayout.getPanel(),
              this.panel.vlanLayout.getPanel()}).length;

      for(int index = 0; index < count; ++index) {
         JComponent compo = components[index];
         Dimension size = compo.getPreferredSize();
         if(size.width > maxSize.width) {
            maxSize.width = size.width;
         }

         if(size.height > maxSize.height) {
            maxSize.height = size.height;
         }
      }

      this.panel.contentPanel.setPreferredSize(maxSize);
   }

   public void setupAntiSpyware(EndpointAttribute attribute) {
      // When the product check is selected (state 1 is ItemEvent.SELECTED) the product combo is
      // enabled. The version check is enabled only if, in addition, the vendor row is not ABSENT.
      // Whenever the version check ends up disabled it is also cleared, so the builder never reads
      // a stale version.
      this.panel.productDescriptionCheck.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent evt) {
            boolean state = evt.getStateChange() == 1;
            EndpointAttributePage.this.panel.productDescriptionCombo.setEnabled(state);
            state = state && EndpointAttributePage.this.panel.vendorSelector.getState() != EndpointState.ABSENT;
            EndpointAttributePage.this.panel.versionCheck.setEnabled(state);
            if(!EndpointAttributePage.this.panel.versionCheck.isEnabled()) {
               EndpointAttributePage.this.panel.versionCheck.setSelected(false);
               EndpointAttributePage.this.panel.versionCombo.setEnabled(false);
               EndpointAttributePage.this.panel.versionCombo.setEnabled(false);
            }

         }
      });
      // Picking a product reloads the version combo with the versions known for the current vendor
      // and that product.
      this.panel.productDescriptionCombo.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent evt) {
            if(evt.getStateChange() == 1) {
               EndpointAttributePage.this.fillAntiSpywareBox(EndpointAttributePage.this.panel.vendorField.getValue(), EndpointAttributePage.this.panel.productDescriptionCombo.getSelectedItem().toString(), EndpointAttributePage.this.panel.versionCombo);
            }

         }
      });
      // Add mode starts with the version and last-update controls cleared and disabled.
      if(this.mode == 0) {
         this.panel.versionCheck.setSelected(false);
         this.panel.lastUpdateCheck.setSelected(false);
         this.panel.lastUpdateField.setEnabled(false);
         this.panel.lastUpdateField.setEditable(false);
         this.panel.versionCombo.setEnabled(false);
         this.panel.versionCombo.setEnabled(false);
         this.panel.lastUpdateOperator.setEnabled(false);
         // With support present and at least one entry counted by advancedCount, the vendor field
         // turns into a read-only combo of known vendors. This page listens to that combo, so a
         // vendor change makes actionPerformed refill the product list. The product combo and
         // version check start disabled until the product check is ticked.
         if(DapSelectionManager.getInstance(this.context).isDapSupported() && DapSelectionManager.getInstance(this.context).advancedCount() > 0) {
            this.panel.antiSpywareHint.setVisible(false);
            this.panel.vendorField.setComboMode(true);
            this.panel.vendorField.getComboBox().setEditable(false);
            DapSelectionManager.getInstance(this.context).fillAntiSpywareVendors(this.panel.vendorField.getComboBox());
            this.panel.productDescriptionCombo.setEnabled(false);
            this.panel.versionCheck.setEnabled(false);
            this.panel.vendorField.getComboBox().addActionListener(this);
            // Loads the products for the vendor selected first and then that product's versions,
            // so the dependent combos match the initial selection before any event has fired.
            DapSelectionManager.fillComboFromRecord((DapSelectionManager.PolicyRecord)this.panel.vendorField.getComboBox().getSelectedItem(), this.panel.productDescriptionCombo);
            this.fillAntiSpywareBox(this.panel.vendorField.getValue(), this.panel.productDescriptionCombo.getSelectedItem().toString(), this.panel.versionCombo);
         } else {
            // Without known entries the hint stays visible and the vendor field remains plain
            // text.
            this.panel.antiSpywareHint.setVisible(true);
         }
      } else {
         // In edit mode the vendor text is looked up from the stored id and locked. Without
         // support the product combo becomes editable, so free text can be typed.
         this.panel.antiSpywareHint.setVisible(false);
         this.panel.vendorField.setFieldText(DapSelectionManager.getInstance(this.context).getAntiSpywareVendor(attribute.getId()));
         this.panel.vendorField.setEnabled(false);
         this.panel.vendorField.setEditable(false);
         if(DapSelectionManager.getInstance(this.context).isDapSupported()) {
            DapSelectionManager.getInstance(this.context).fillAntiSpywareProducts(this.panel.vendorField.getValue(), this.panel.productDescriptionCombo);
         } else {
            this.panel.productDescriptionCombo.setEditable(true);
         }

         // The saved state comes from the "activescan" marker (see parseStatus).
         // updateAntiSpywareControls then enables the rows that state allows before the individual
         // checks are restored.
         EndpointState e = this.getAntiSpywareStatus(attribute);
         this.panel.vendorSelector.setState(e);
         this.updateAntiSpywareControls();
         // The product is restored from the description's display value. A selection change on the
         // product check reaches the item listener above, which re-derives the version check's
         // enabled state.
         String temp = attribute.getDisplayValue("description");
         if(temp != null && temp.length() != 0) {
            this.panel.productDescriptionCheck.setSelected(true);
            selectProduct(this.panel.productDescriptionCombo, temp);
         } else {
            this.panel.productDescriptionCheck.setSelected(false);
            this.panel.productDescriptionCombo.setEnabled(false);
            this.panel.versionCheck.setEnabled(false);
         }

         // The version list has to be filled for the restored product before the stored version is
         // selected below, so that the stored version can be found in the combo.
         if(this.panel.productDescriptionCombo.getSelectedItem() != null) {
            this.fillAntiSpywareBox(this.panel.vendorField.getValue(), this.panel.productDescriptionCombo.getSelectedItem().toString(), this.panel.versionCombo);
         }

         temp = attribute.getValue("version");
         if(temp != null && temp.length() != 0) {
            this.panel.versionCheck.setSelected(true);
            this.panel.versionCombo.setSelectedItem(attribute.getOperator("version"));
            this.panel.versionCombo.setSelectedItem(attribute.getValue("version"));
            this.panel.versionCombo.setEnabled(true);
            this.panel.versionCombo.setEnabled(true);
         } else {
            this.panel.versionCheck.setSelected(false);
            this.panel.versionCombo.setEnabled(false);
            this.panel.versionCombo.setEnabled(false);
         }

         // The stored last-update value is in seconds and the field shows days. For example,
         // "604800" appears as "7". If a value does not parse, the field shows an empty string.
         if(attribute.getValue("lastupdate") != null && attribute.getValue("lastupdate").length() != 0) {
            this.panel.lastUpdateCheck.setSelected(true);
            this.panel.lastUpdateOperator.setSelectedItem(attribute.getOperator("lastupdate"));
            String lastUpdate = this.secondsToDays(attribute.getValue("lastupdate"));
            this.panel.lastUpdateField.setText(lastUpdate);
            this.panel.lastUpdateOperator.setEnabled(true);
            this.panel.lastUpdateField.setEnabled(true);
            this.panel.lastUpdateField.setEditable(true);
         } else {
            this.panel.lastUpdateCheck.setSelected(false);
            this.panel.lastUpdateField.setText("");
            this.panel.lastUpdateOperator.setEnabled(false);
            this.panel.lastUpdateField.setEnabled(false);
            this.panel.lastUpdateField.setEditable(false);
         }
      }

   }

   /**
    * Validates the anti-spyware widgets and writes their state into an attribute, either a new one
    * (add) or editedEntry (edit). It returns null after showing a message when a check fails. The
    * "exists", "activescan", "description", "version" and "lastupdate" values are encoded so that
    * parseStatus can read the state back.
    */
   public EndpointAttribute buildAntiSpywareEntry(String attributeAlias) {
      if(!InputValidator.validateInputField(this, this.panel.productDescriptionCombo, 255, 65)) {
         return null;
      } else {
         // The version is validated only while its check is both selected and enabled, since a
         // disabled check may still be selected.
         if(this.panel.versionCheck.isSelected() && this.panel.versionCheck.isEnabled()) {
            if(!InputValidator.validateInputField(this, this.panel.versionCombo, 32, 7)) {
               return null;
            }

            // Rejects wildcard versions such as "8.x". A concrete version number must be typed in
            // place of the x.
            if(this.panel.versionCombo.getSelectedItem().toString().endsWith(".x")) {
               InputValidator.showErrorAndFocus(this.panel, this.panel.versionCombo, "Please replace character \'x\' in Version field with the specific value you want.");
               return null;
            }
         }

         // The last-update age must lie in the range 0 to 365 days. It is converted to seconds
         // further down.
         if(this.panel.lastUpdateCheck.isSelected() && this.panel.lastUpdateCheck.isEnabled()) {
            if(!InputValidator.validateRange(this.panel, this.panel.lastUpdateField, 0, 365)) {
               return null;
            }
         }

         EndpointAttribute e = null;
         DapSelectionManager dapManager = DapSelectionManager.getInstance(this.context);
         // On the current-device family check, with warnings not suppressed and in add mode, a
         // device that has no advanced entries but has scanning enabled gets an informational
         // message. The build still goes on afterwards; this message does not block it.
         if(MainFrameController.currentDevice().isAsaFamily() && !DynamicAccessPolicyEditor.suppressWarnings && this.mode == 0) {
            if(dapManager.advancedCount() == 0) {
               if(Firewall.getInstance().getCommandBuilder().isHostScanEnabled()) {
                  String msg = "\""+this.panel.vendorField.getValue().trim()+"\"" + getNotConfiguredSuffix();
                  MessageDialogs.showMessage(this.panel, msg, 1);
               }
            }
         }

         DapSelectionManager.AttributeEntry attribute = null;
         // In add mode the id comes from the entry matching the vendor, product and selected
         // version when the version check is on and such an entry has an id. Otherwise it falls
         // back to the product entry's own id.
         if(this.mode == 0) {
            if(this.panel.versionCheck.isSelected()) {
               attribute = DapSelectionManager.findMatchingAttribute((DapSelectionManager.PolicyRecord)this.panel.vendorField.getComboBox().getSelectedItem(), (DapSelectionManager.AttributeEntry)this.panel.productDescriptionCombo.getSelectedItem(), (String)this.panel.versionCombo.getSelectedItem());
            }

            if(attribute != null && attribute.getId() != null) {
               e = EndpointAttributeFactory.create(attributeAlias, attribute.getId());
            } else {
               e = EndpointAttributeFactory.create(attributeAlias, ((DapSelectionManager.AttributeEntry)this.panel.productDescriptionCombo.getSelectedItem()).getId());
            }
         } else if(this.mode == 2) {
            e = this.editedEntry;
            DapSelectionManager.PolicyRecord vendorEntry = DapSelectionManager.getInstance(this.context).findEntryByType(attributeAlias, ((DapSelectionManager.AttributeEntry)this.panel.productDescriptionCombo.getSelectedItem()).getId());
            if(vendorEntry != null) {
               attribute = DapSelectionManager.findMatchingAttribute(vendorEntry, (DapSelectionManager.AttributeEntry)this.panel.productDescriptionCombo.getSelectedItem(), (String)this.panel.versionCombo.getSelectedItem());
            }

            if(attribute != null && attribute.getId() != null) {
               e.setId(attribute.getId());
            }
         }

         // ABSENT clears "activescan". Without a product it also writes "exists" = "true" with
         // operator "!=". ENABLED or DISABLED writes "activescan" = "ok" with "=" or "!="
         // respectively. As a round trip, "ok" with "=" is read back by parseStatus as ENABLED.
         EndpointState enabled = this.panel.vendorSelector.getState();
         if(enabled == EndpointState.ABSENT) {
            if(!this.panel.productDescriptionCheck.isSelected()) {
               e.setValue("exists", "true");
               e.setOperator("exists", "!=");
            }

            e.setValue("activescan", "");
            e.setOperator("activescan", "");
         } else {
            e.setValue("activescan", "ok");
            e.setOperator("activescan", enabled == EndpointState.ENABLED?"=":"!=");
            // "exists" is cleared unless warnings are suppressed, or the state is DISABLED with no
            // product chosen. In either of those cases "exists" is written as "true" with operator
            // "=".
            if(!DynamicAccessPolicyEditor.suppressWarnings && (enabled != EndpointState.DISABLED || this.panel.productDescriptionCheck.isSelected())) {
               e.setValue("exists", "");
               e.setOperator("exists", "");
            } else {
               e.setValue("exists", "true");
               e.setOperator("exists", "=");
            }
         }

         // A chosen product writes the trimmed description with operator "!=" when ABSENT and "="
         // otherwise. ABSENT with a product also clears "exists", so parseStatus falls through to
         // the description operator "!=" and reads ABSENT again.
         if(this.panel.productDescriptionCheck.isSelected()) {
            e.setOperator("description", enabled == EndpointState.ABSENT?"!=":"=");
            e.setDisplayValue("description", this.panel.productDescriptionCombo.getSelectedItem().toString().trim());
            if(enabled == EndpointState.ABSENT) {
               e.setValue("exists", "");
               e.setOperator("exists", "");
            }

            if(dapManager.isDapSupported() && dapManager.advancedCount() > 0) {
               e.setValue("description", this.panel.productDescriptionCombo.getSelectedItem().toString().trim());
            } else {
               e.setValue("description", this.panel.productDescriptionCombo.getSelectedItem().toString().trim());
            }
         } else {
            e.setValue("description", "");
            e.setDisplayValue("description", "");
         }

         // The version value is written only when an item is selected and the version check is
         // selected and enabled. Otherwise it is cleared to an empty string.
         if(this.panel.versionCombo.getSelectedItem() != null && this.panel.versionCheck.isSelected() && this.panel.versionCheck.isEnabled()) {
            e.setOperator("version", (String)this.panel.versionCombo.getSelectedItem());
            e.setValue("version", this.panel.versionCombo.getSelectedItem().toString());
         } else {
            e.setValue("version", "");
         }

         // Days are stored as seconds. For example, "7" becomes "604800". An unchecked row, a
         // disabled row or an empty field clears the value.
         if(this.panel.lastUpdateField.getText().length() != 0 && this.panel.lastUpdateCheck.isSelected() && this.panel.lastUpdateCheck.isEnabled()) {
            e.setOperator("lastupdate", (String)this.panel.lastUpdateOperator.getSelectedItem());
            e.setValue("lastupdate", this.daysToSeconds(this.panel.lastUpdateField.getText().trim()));
         } else {
            e.setValue("lastupdate", "");
         }
         return e;
      }
   }

   /**
    * Mirrors setupAntiSpyware for the anti-virus row. The difference is that the version has its
    * own operator combo, so both the operator and the version combo are enabled, disabled and
    * restored together.
    */
   public void setupAntiVirus(EndpointAttribute attribute) {
      this.panel.antiVirusProductCheck.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent evt) {
            boolean state = evt.getStateChange() == 1;
            EndpointAttributePage.this.panel.antiVirusProductCombo.setEnabled(state);
            // The version check needs both the product check and an anti-virus row state other
            // than ABSENT. Otherwise it is cleared, and its operator and combo are disabled.
            state = state && EndpointAttributePage.this.panel.antiVirusRow.getState() != EndpointState.ABSENT;
            EndpointAttributePage.this.panel.antiVirusVersionCheck.setEnabled(state);
            if(!EndpointAttributePage.this.panel.antiVirusVersionCheck.isEnabled()) {
               EndpointAttributePage.this.panel.antiVirusVersionCheck.setSelected(false);
               EndpointAttributePage.this.panel.antiVirusVersionOperator.setEnabled(false);
               EndpointAttributePage.this.panel.antiVirusVersionCombo.setEnabled(false);
            }

         }
      });
      this.panel.antiVirusProductCombo.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent evt) {
            if(evt.getStateChange() == 1) {
               EndpointAttributePage.this.fillAntiVirusBox(EndpointAttributePage.this.panel.antiVirusVendorField.getValue(), EndpointAttributePage.this.panel.antiVirusProductCombo.getSelectedItem().toString(), EndpointAttributePage.this.panel.antiVirusVersionCombo);
            }

         }
      });
      // Add mode also clears the product check, then waits on getAntiVirusCount() before switching
      // the vendor field into combo mode.
      if(this.mode == 0) {
         this.panel.antiVirusVersionCheck.setSelected(false);
         this.panel.antiVirusLastUpdateCheck.setSelected(false);
         this.panel.antiVirusProductCheck.setSelected(false);
         this.panel.antiVirusLastUpdateField.setEnabled(false);
         this.panel.antiVirusLastUpdateField.setEditable(false);
         this.panel.antiVirusVersionCombo.setEnabled(false);
         this.panel.antiVirusVersionOperator.setEnabled(false);
         this.panel.antiVirusLastUpdateOperator.setEnabled(false);
         // Switches to known vendors only when getAntiVirusCount() is positive. The vendor combo's
         // action events then refill products in actionPerformed.
         if(DapSelectionManager.getInstance(this.context).isDapSupported() && DapSelectionManager.getInstance(this.context).getAntiVirusCount() > 0) {
            this.panel.antiVirusHint.setVisible(false);
            this.panel.antiVirusVendorField.setComboMode(true);
            this.panel.antiVirusVendorField.getComboBox().setEditable(false);
            DapSelectionManager.getInstance(this.context).fillAntiVirusVendors(this.panel.antiVirusVendorField.getComboBox());
            this.panel.antiVirusProductCombo.setEnabled(false);
            this.panel.antiVirusVersionCheck.setEnabled(false);
            this.panel.antiVirusVendorField.getComboBox().addActionListener(this);
            DapSelectionManager.fillComboFromRecord((DapSelectionManager.PolicyRecord)this.panel.antiVirusVendorField.getComboBox().getSelectedItem(), this.panel.antiVirusProductCombo);
            this.fillAntiVirusBox(this.panel.antiVirusVendorField.getValue(), this.panel.antiVirusProductCombo.getSelectedItem().toString(), this.panel.antiVirusVersionCombo);
         } else {
            this.panel.antiVirusHint.setVisible(true);
         }
      } else {
         // Edit mode locks the vendor text looked up from the stored id, then restores the row
         // state from "activescan" before it restores the product, version and last update.
         this.panel.antiVirusHint.setVisible(false);
         this.panel.antiVirusVendorField.setFieldText(DapSelectionManager.getInstance(this.context).getAntiVirusVendor(attribute.getId()));
         this.panel.antiVirusVendorField.setEnabled(false);
         this.panel.antiVirusVendorField.setEditable(false);
         EndpointState e = this.getAntiVirusStatus(attribute);
         this.panel.antiVirusRow.setState(e);
         this.updateAntiVirusControls();
         if(DapSelectionManager.getInstance(this.context).isDapSupported()) {
            DapSelectionManager.getInstance(this.context).fillAntiVirusProducts(this.panel.antiVirusVendorField.getValue(), this.panel.antiVirusProductCombo);
         } else {
            this.panel.antiVirusProductCombo.setEditable(true);
         }

         // The product is matched by the description's display value. When there is no
         // description, the product combo and the version check are disabled.
         String temp = attribute.getDisplayValue("description");
         if(temp != null && temp.length() != 0) {
            this.panel.antiVirusProductCheck.setSelected(true);
            selectProduct(this.panel.antiVirusProductCombo, temp);
         } else {
            this.panel.antiVirusProductCheck.setSelected(false);
            this.panel.antiVirusProductCombo.setEnabled(false);
            this.panel.antiVirusVersionCheck.setEnabled(false);
         }

         // Refills the version list for the restored product first, so the stored version can then
         // be selected.
         if(this.panel.antiVirusProductCombo.getSelectedItem() != null) {
            this.fillAntiVirusBox(this.panel.antiVirusVendorField.getValue(), this.panel.antiVirusProductCombo.getSelectedItem().toString(), this.panel.antiVirusVersionCombo);
         }

         // The stored operator goes into the operator combo and the stored version into the
         // version combo. Both become enabled.
         if(attribute.getValue("version") != null && attribute.getValue("version").length() != 0) {
            this.panel.antiVirusVersionCheck.setSelected(true);
            this.panel.antiVirusVersionOperator.setSelectedItem(attribute.getOperator("version"));
            this.panel.antiVirusVersionCombo.setSelectedItem(attribute.getValue("version"));
            this.panel.antiVirusVersionOperator.setEnabled(true);
            this.panel.antiVirusVersionCombo.setEnabled(true);
         } else {
            this.panel.antiVirusVersionCheck.setSelected(false);
            this.panel.antiVirusVersionOperator.setEnabled(false);
            this.panel.antiVirusVersionCombo.setEnabled(false);
         }

         // Converts the stored seconds back to days for display. For example, "86400" shows as
         // "1".
         if(attribute.getValue("lastupdate") != null && attribute.getValue("lastupdate").length() != 0) {
            this.panel.antiVirusLastUpdateCheck.setSelected(true);
            this.panel.antiVirusLastUpdateOperator.setSelectedItem(attribute.getOperator("lastupdate"));
            String lastUpdate = this.secondsToDays(attribute.getValue("lastupdate"));
            this.panel.antiVirusLastUpdateField.setText(lastUpdate);
            this.panel.antiVirusLastUpdateOperator.setEnabled(true);
            this.panel.antiVirusLastUpdateField.setEnabled(true);
            this.panel.antiVirusLastUpdateField.setEditable(true);
         } else {
            this.panel.antiVirusLastUpdateCheck.setSelected(false);
            this.panel.antiVirusLastUpdateField.setText("");
            this.panel.antiVirusLastUpdateOperator.setEnabled(false);
            this.panel.antiVirusLastUpdateField.setEnabled(false);
            this.panel.antiVirusLastUpdateField.setEditable(false);
         }
      }

   }

   /**
    * Replaces the box's items with the versions the selection manager returns for this vendor and
    * product.
    */
   private void fillAntiSpywareBox(String selectedVendor, String selectedEntry, JComboBox box) {
      String[] versions = DapSelectionManager.getInstance(this.context).getAntiSpywareVersions(selectedVendor, selectedEntry);
      setBoxItems(box, versions);
   }

   private void fillAntiMalwareBox(String selectedVendor, String selectedEntry, JComboBox box) {
      String[] versions = DapSelectionManager.getInstance(this.context).getAntiMalwareVersions(selectedVendor, selectedEntry);
      setBoxItems(box, versions);
   }

   private void fillAntiVirusBox(String selectedVendor, String selectedEntry, JComboBox box) {
      String[] versions = DapSelectionManager.getInstance(this.context).getAntiVirusVersions(selectedVendor, selectedEntry);
      setBoxItems(box, versions);
   }

   private void fillFirewallBox(String selectedVendor, String selectedEntry, JComboBox box) {
      String[] versions = DapSelectionManager.getInstance(this.context).getFirewallVersions(selectedVendor, selectedEntry);
      setBoxItems(box, versions);
   }

   /**
    * Clears the box and then adds the items in array order. An empty array leaves the box empty.
    */
   private void setBoxItems(JComboBox box, String[] items) {
      box.removeAllItems();

      for(int index = 0; index < items.length; ++index) {
         box.addItem(items[index]);
      }

   }

   /**
    * Same flow and encoding as buildAntiSpywareEntry, applied to the anti-virus widgets. The one
    * difference is that the version operator comes from the separate operator combo instead of the
    * version combo.
    */
   public EndpointAttribute buildAntiVirusEntry(String attributeAlias) {
      if(!InputValidator.validateInputField(this, this.panel.antiVirusProductCombo, 255, 65)) {
         return null;
      } else {
         // The version is checked only while its check is selected and enabled. The ".x" rule
         // rejects wildcard versions such as "10.x".
         if(this.panel.antiVirusVersionCheck.isSelected() && this.panel.antiVirusVersionCheck.isEnabled()) {
            if(!InputValidator.validateInputField(this, this.panel.antiVirusVersionCombo, 32, 7)) {
               return null;
            }

            if(this.panel.antiVirusVersionCombo.getSelectedItem().toString().endsWith(".x")) {
               InputValidator.showErrorAndFocus(this.panel, this.panel.antiVirusVersionCombo, "Please replace character \'x\' in Version field with the specific value you want.");
               return null;
            }
         }

         // The last-update age is limited to the range 0 to 365 days.
         if(this.panel.antiVirusLastUpdateCheck.isSelected() && this.panel.antiVirusLastUpdateCheck.isEnabled()) {
            if(!InputValidator.validateRange(this.panel, this.panel.antiVirusLastUpdateField, 0, 365)) {
               return null;
            }
         }

         EndpointAttribute e = null;
         // The not-configured message appears only in add mode with warnings on, when
         // getAntiVirusCount() is zero and scanning is enabled. It does not stop the build.
         if(MainFrameController.currentDevice().isAsaFamily() && !DynamicAccessPolicyEditor.suppressWarnings && this.mode == 0) {
            if(DapSelectionManager.getInstance(this.context).getAntiVirusCount() == 0) {
               if(Firewall.getInstance().getCommandBuilder().isHostScanEnabled()) {
                  String msg = "\""+this.panel.antiVirusVendorField.getValue().trim()+"\"" + getNotConfiguredSuffix();
                  MessageDialogs.showMessage(this.panel, msg, 1);
               }
            }
         }

         DapSelectionManager.AttributeEntry attribute = null;
         // In add mode the id comes from the matching versioned entry when one with an id exists.
         // Otherwise it comes from the product entry.
         if(this.mode == 0) {
            if(this.panel.antiVirusVersionCheck.isSelected()) {
               attribute = DapSelectionManager.findMatchingAttribute((DapSelectionManager.PolicyRecord)this.panel.antiVirusVendorField.getComboBox().getSelectedItem(), (DapSelectionManager.AttributeEntry)this.panel.antiVirusProductCombo.getSelectedItem(), (String)this.panel.antiVirusVersionCombo.getSelectedItem());
            }

            if(attribute != null && attribute.getId() != null) {
               e = EndpointAttributeFactory.create(attributeAlias, attribute.getId());
            } else {
               e = EndpointAttributeFactory.create(attributeAlias, ((DapSelectionManager.AttributeEntry)this.panel.antiVirusProductCombo.getSelectedItem()).getId());
            }
         } else if(this.mode == 2) {
            // In edit mode the id changes only if a matching versioned entry with an id is found.
            // Otherwise the clone keeps its id.
            e = this.editedEntry;
            DapSelectionManager.PolicyRecord vendorEntry = DapSelectionManager.getInstance(this.context).findEntryByType(attributeAlias, ((DapSelectionManager.AttributeEntry)this.panel.antiVirusProductCombo.getSelectedItem()).getId());
            if(vendorEntry != null) {
               attribute = DapSelectionManager.findMatchingAttribute(vendorEntry, (DapSelectionManager.AttributeEntry)this.panel.antiVirusProductCombo.getSelectedItem(), (String)this.panel.antiVirusVersionCombo.getSelectedItem());
            }

            if(attribute != null && attribute.getId() != null) {
               e.setId(attribute.getId());
            }
         }

         // Uses the same state-to-marker encoding as anti-spyware, so parseStatus on "activescan"
         // reads the row back.
         EndpointState enabled = this.panel.antiVirusRow.getState();
         if(enabled == EndpointState.ABSENT) {
            if(!this.panel.antiVirusProductCheck.isSelected()) {
               e.setValue("exists", "true");
               e.setOperator("exists", "!=");
            }

            e.setValue("activescan", "");
            e.setOperator("activescan", "");
         } else {
            e.setValue("activescan", "ok");
            e.setOperator("activescan", enabled == EndpointState.ENABLED?"=":"!=");
            if(!DynamicAccessPolicyEditor.suppressWarnings && (enabled != EndpointState.DISABLED || this.panel.antiVirusProductCheck.isSelected())) {
               e.setValue("exists", "");
               e.setOperator("exists", "");
            } else {
               e.setValue("exists", "true");
               e.setOperator("exists", "=");
            }
         }

         // A chosen product writes the trimmed product text to both the display value and the
         // value. ABSENT clears "exists" so the description operator "!=" carries the state.
         if(this.panel.antiVirusProductCheck.isSelected()) {
            e.setOperator("description", enabled == EndpointState.ABSENT?"!=":"=");
            e.setDisplayValue("description", this.panel.antiVirusProductCombo.getSelectedItem().toString().trim());
            e.setValue("description", this.panel.antiVirusProductCombo.getSelectedItem().toString().trim());
            if(enabled == EndpointState.ABSENT) {
               e.setValue("exists", "");
               e.setOperator("exists", "");
            }
         } else {
            e.setValue("description", "");
            e.setDisplayValue("description", "");
         }

         // The operator is read from antiVirusVersionOperator and the version from
         // antiVirusVersionCombo. Both are written only while the version check is selected and
         // enabled.
         if(this.panel.antiVirusVersionCombo.getSelectedItem() != null && this.panel.antiVirusVersionCheck.isSelected() && this.panel.antiVirusVersionCheck.isEnabled()) {
            e.setOperator("version", (String)this.panel.antiVirusVersionOperator.getSelectedItem());
            e.setValue("version", (String)this.panel.antiVirusVersionCombo.getSelectedItem());
         } else {
            e.setValue("version", "");
         }

         // The days field is stored as seconds. For example, 30 days becomes "2592000".
         if(this.panel.antiVirusLastUpdateField.getText().length() != 0 && this.panel.antiVirusLastUpdateCheck.isSelected() && this.panel.antiVirusLastUpdateCheck.isEnabled()) {
            e.setOperator("lastupdate", (String)this.panel.antiVirusLastUpdateOperator.getSelectedItem());
            e.setValue("lastupdate", this.daysToSeconds(this.panel.antiVirusLastUpdateField.getText().trim()));
         } else {
            e.setValue("lastupdate", "");
         }

         return e;
      }
   }

   /**
    * Builds the anti-malware attribute with the same encoding as anti-spyware. In this row the
    * single endpointLastUpdateCheck gates both the version and the last-update inputs, and a
    * product description is required: without it the method stops with a message.
    */
   public EndpointAttribute buildAntiMalwareEntry(String attributeAlias) {
      if(!InputValidator.validateText(this, this.panel.productDescCombo3, 255, 65)) {
         return null;
      } else {
         // While endpointLastUpdateCheck is selected and enabled, the version text is validated
         // and wildcard versions ending in ".x" are rejected.
         if(this.panel.endpointLastUpdateCheck.isSelected() && this.panel.endpointLastUpdateCheck.isEnabled()) {
            if(!InputValidator.validateText(this, this.panel.versionEditCombo3, 32, 7)) {
               return null;
            }

            if(this.panel.versionEditCombo3.getSelectedItem().toString().endsWith(".x")) {
               InputValidator.showError(this.panel, this.panel.versionEditCombo3, "Please replace character \'x\' in Version field with the specific value you want.");
               return null;
            }
         }

         // Stops whenever the product check is off. No anti-malware attribute can be built without
         // a chosen product.
         if(!this.panel.productDescCheck3.isSelected()) {
            InputValidator.showError(this.panel, this.panel.productDescCheck3, "<html>Proceeding without selecting a <B>Product Description</B> will result in an incorrect Vendor/Product mapping. You must choose the desired <B>Product Description</B> to properly map with the selected/chosen Vendor.</html>");
            return null;
         }

         // The same check gates the last-update range of 0 to 365 days.
         if(this.panel.endpointLastUpdateCheck.isSelected() && this.panel.endpointLastUpdateCheck.isEnabled()) {
            if(!InputValidator.validateRange(this.panel, this.panel.lastUpdateField3, 0, 365)) {
               return null;
            }
         }

         EndpointAttribute e = null;
         // Shows the not-configured message in add mode when getAntiMalwareCount() is zero and
         // scanning is enabled. The vendor text is read with getFieldText().
         if(MainFrameController.currentDevice().isAsaFamily() && !DynamicAccessPolicyEditor.suppressWarnings && this.mode == 0) {
            if(DapSelectionManager.getInstance(this.context).getAntiMalwareCount() == 0) {
               if(Firewall.getInstance().getCommandBuilder().isHostScanEnabled()) {
                  String msg = "\""+this.panel.vendorField3.getFieldText().trim()+"\"" + getNotConfiguredSuffix();
                  MessageDialogs.showMessage(this.panel, msg, 1);
               }
            }
         }

         DapSelectionManager.AttributeEntry attribute = null;
         // In add mode the id comes from the matching versioned entry when one is found. Otherwise
         // it comes from the product entry.
         if(this.mode == 0) {
            if(this.panel.endpointLastUpdateCheck.isSelected()) {
               attribute = DapSelectionManager.findMatchingAttribute((DapSelectionManager.PolicyRecord)this.panel.vendorField3.getComboBox().getSelectedItem(), (DapSelectionManager.AttributeEntry)this.panel.productDescCombo3.getSelectedItem(), (String)this.panel.versionEditCombo3.getSelectedItem());
            }

            if(attribute != null && attribute.getId() != null) {
               e = EndpointAttributeFactory.create(attributeAlias, attribute.getId());
            } else {
               e = EndpointAttributeFactory.create(attributeAlias, ((DapSelectionManager.AttributeEntry)this.panel.productDescCombo3.getSelectedItem()).getId());
            }
         } else if(this.mode == 2) {
            e = this.editedEntry;
            DapSelectionManager.PolicyRecord vendorEntry = DapSelectionManager.getInstance(this.context).findEntryByType(attributeAlias, ((DapSelectionManager.AttributeEntry)this.panel.productDescCombo3.getSelectedItem()).getId());
            if(vendorEntry != null) {
               attribute = DapSelectionManager.findMatchingAttribute(vendorEntry, (DapSelectionManager.AttributeEntry)this.panel.productDescCombo3.getSelectedItem(), (String)this.panel.versionEditCombo3.getSelectedItem());
            }

            // In edit mode, when no versioned match is found, the id falls back to the product
            // entry's id rather than keeping the old one.
            if(attribute != null && attribute.getId() != null) {
               e.setId(attribute.getId());
            } else {
               e.setId(((DapSelectionManager.AttributeEntry)this.panel.productDescCombo3.getSelectedItem()).getId());
            }
         }

         // Uses the same state encoding on "activescan" as the other scanning rows.
         EndpointState enabled = this.panel.antiMalwareRow.getState();
         if(enabled == EndpointState.ABSENT) {
            if(!this.panel.productDescCheck3.isSelected()) {
               e.setValue("exists", "true");
               e.setOperator("exists", "!=");
            }

            e.setValue("activescan", "");
            e.setOperator("activescan", "");
         } else {
            e.setValue("activescan", "ok");
            e.setOperator("activescan", enabled == EndpointState.ENABLED?"=":"!=");
            if(!DynamicAccessPolicyEditor.suppressWarnings && (enabled != EndpointState.DISABLED || this.panel.productDescCheck3.isSelected())) {
               e.setValue("exists", "");
               e.setOperator("exists", "");
            } else {
               e.setValue("exists", "true");
               e.setOperator("exists", "=");
            }
         }

         // A chosen product writes its trimmed text as the description value and display value.
         // ABSENT clears "exists".
         if(this.panel.productDescCheck3.isSelected()) {
            e.setOperator("description", enabled == EndpointState.ABSENT?"!=":"=");
            e.setDisplayValue("description", this.panel.productDescCombo3.getSelectedItem().toString().trim());
            e.setValue("description", this.panel.productDescCombo3.getSelectedItem().toString().trim());
            if(enabled == EndpointState.ABSENT) {
               e.setValue("exists", "");
               e.setOperator("exists", "");
            }
         } else {
            e.setValue("description", "");
            e.setDisplayValue("description", "");
         }

         // The version value comes from versionEditCombo3 and its operator from versionCombo3.
         // Both are written only while endpointLastUpdateCheck is selected and enabled.
         if(this.panel.versionEditCombo3.getSelectedItem() != null && this.panel.endpointLastUpdateCheck.isSelected() && this.panel.endpointLastUpdateCheck.isEnabled()) {
            e.setOperator("version", (String)this.panel.versionCombo3.getSelectedItem());
            e.setValue("version", (String)this.panel.versionEditCombo3.getSelectedItem());
         } else {
            e.setValue("version", "");
         }

         // The last update uses endpointLastUpdateOperator and is stored in seconds. For example,
         // 2 days becomes "172800".
         if(this.panel.lastUpdateField3.getText().length() != 0 && this.panel.endpointLastUpdateCheck.isSelected() && this.panel.endpointLastUpdateCheck.isEnabled()) {
            e.setOperator("lastupdate", (String)this.panel.endpointLastUpdateOperator.getSelectedItem());
            e.setValue("lastupdate", this.daysToSeconds(this.panel.lastUpdateField3.getText().trim()));
         } else {
            e.setValue("lastupdate", "");
         }

         return e;
      }
   }

   /**
    * Mirrors the other scanning setups for the anti-malware row. endpointLastUpdateCheck drives
    * the version combos as well as the last-update field.
    */
   public void setupAntiMalware(EndpointAttribute attribute) {
      this.panel.productDescCheck3.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent evt) {
            // The product check enables the product combo. endpointLastUpdateCheck is enabled only
            // while a product is chosen and the row is not ABSENT; otherwise it is cleared and
            // both version combos are disabled.
            boolean state = evt.getStateChange() == 1;
            EndpointAttributePage.this.panel.productDescCombo3.setEnabled(state);
            state = state && EndpointAttributePage.this.panel.antiMalwareRow.getState() != EndpointState.ABSENT;
            EndpointAttributePage.this.panel.endpointLastUpdateCheck.setEnabled(state);
            if(!EndpointAttributePage.this.panel.endpointLastUpdateCheck.isEnabled()) {
               EndpointAttributePage.this.panel.endpointLastUpdateCheck.setSelected(false);
               EndpointAttributePage.this.panel.versionCombo3.setEnabled(false);
               EndpointAttributePage.this.panel.versionEditCombo3.setEnabled(false);
            }

         }
      });
      this.panel.productDescCombo3.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent evt) {
            if(evt.getStateChange() == 1) {
               EndpointAttributePage.this.fillAntiMalwareBox(EndpointAttributePage.this.panel.vendorField3.getFieldText(), EndpointAttributePage.this.panel.productDescCombo3.getSelectedItem().toString(), EndpointAttributePage.this.panel.versionEditCombo3);
            }

         }
      });
      // Add mode clears the checks and disables the version and last-update inputs before any
      // vendor data is loaded.
      if(this.mode == 0) {
         this.panel.endpointLastUpdateCheck.setSelected(false);
         this.panel.endpointLastUpdateCheck.setSelected(false);
         this.panel.productDescCheck3.setSelected(false);
         this.panel.lastUpdateField3.setEnabled(false);
         this.panel.lastUpdateField3.setEditable(false);
         this.panel.versionEditCombo3.setEnabled(false);
         this.panel.versionCombo3.setEnabled(false);
         this.panel.endpointLastUpdateOperator.setEnabled(false);
         // With support present and getAntiMalwareCount() positive, the vendor field becomes a
         // read-only combo. Products are loaded through fillProducts, and then versions for the
         // first product.
         if(DapSelectionManager.getInstance(this.context).isDapSupported() && DapSelectionManager.getInstance(this.context).getAntiMalwareCount() > 0) {
            this.panel.antiMalwareHint.setVisible(false);
            this.panel.vendorField3.setComboMode(true);
            this.panel.vendorField3.getComboBox().setEditable(false);
            DapSelectionManager.getInstance(this.context).fillAntiMalwareVendors(this.panel.vendorField3.getComboBox());
            this.panel.productDescCombo3.setEnabled(false);
            this.panel.endpointLastUpdateCheck.setEnabled(false);
            this.panel.vendorField3.getComboBox().addActionListener(this);
            DapSelectionManager.fillProducts((DapSelectionManager.PolicyRecord)this.panel.vendorField3.getComboBox().getSelectedItem(), this.panel.productDescCombo3);
            this.fillAntiMalwareBox(this.panel.vendorField3.getFieldText(), this.panel.productDescCombo3.getSelectedItem().toString(), this.panel.versionEditCombo3);
         } else {
            this.panel.antiMalwareHint.setVisible(true);
         }
      } else {
         // Edit mode locks the vendor text looked up from the stored id and restores the row state
         // from "activescan".
         this.panel.antiMalwareHint.setVisible(false);
         this.panel.vendorField3.setFieldText(DapSelectionManager.getInstance(this.context).getAntiMalwareVendor(attribute.getId()));
         this.panel.vendorField3.setEnabled(false);
         this.panel.vendorField3.setFieldEditable(false);
         EndpointState e = this.getAntiMalwareStatus(attribute);
         this.panel.antiMalwareRow.setState(e);
         this.updateAntiMalwareControls();
         if(DapSelectionManager.getInstance(this.context).isDapSupported()) {
            DapSelectionManager.getInstance(this.context).fillAntiMalwareProducts(this.panel.vendorField3.getFieldText(), this.panel.productDescCombo3);
         } else {
            this.panel.productDescCombo3.setEditable(true);
         }

         // Restores the product from the description display value. Without one, the product combo
         // and endpointLastUpdateCheck are disabled.
         String temp = attribute.getDisplayValue("description");
         if(temp != null && temp.length() != 0) {
            this.panel.productDescCheck3.setSelected(true);
            selectProduct(this.panel.productDescCombo3, temp);
         } else {
            this.panel.productDescCheck3.setSelected(false);
            this.panel.productDescCombo3.setEnabled(false);
            this.panel.endpointLastUpdateCheck.setEnabled(false);
         }

         // Refills the versions for the restored product before the stored version is selected.
         if(this.panel.productDescCombo3.getSelectedItem() != null) {
            this.fillAntiMalwareBox(this.panel.vendorField3.getFieldText(), this.panel.productDescCombo3.getSelectedItem().toString(), this.panel.versionEditCombo3);
         }

         // A stored version selects endpointLastUpdateCheck and enables both version combos.
         if(attribute.getValue("version") != null && attribute.getValue("version").length() != 0) {
            this.panel.endpointLastUpdateCheck.setSelected(true);
            this.panel.versionCombo3.setSelectedItem(attribute.getOperator("version"));
            this.panel.versionEditCombo3.setSelectedItem(attribute.getValue("version"));
            this.panel.versionCombo3.setEnabled(true);
            this.panel.versionEditCombo3.setEnabled(true);
         } else {
            this.panel.endpointLastUpdateCheck.setSelected(false);
            this.panel.versionCombo3.setEnabled(false);
            this.panel.versionEditCombo3.setEnabled(false);
         }

         // A stored last update also selects endpointLastUpdateCheck and shows the seconds as
         // days. For example, "259200" shows as "3".
         if(attribute.getValue("lastupdate") != null && attribute.getValue("lastupdate").length() != 0) {
            this.panel.endpointLastUpdateCheck.setSelected(true);
            this.panel.endpointLastUpdateOperator.setSelectedItem(attribute.getOperator("lastupdate"));
            String lastUpdate = this.secondsToDays(attribute.getValue("lastupdate"));
            this.panel.lastUpdateField3.setText(lastUpdate);
            this.panel.endpointLastUpdateOperator.setEnabled(true);
            this.panel.lastUpdateField3.setEnabled(true);
            this.panel.lastUpdateField3.setEditable(true);
         } else {
            this.panel.endpointLastUpdateCheck.setSelected(false);
            this.panel.lastUpdateField3.setText("");
            this.panel.endpointLastUpdateOperator.setEnabled(false);
            this.panel.lastUpdateField3.setEnabled(false);
            this.panel.lastUpdateField3.setEditable(false);
         }
      }

   }

   /**
    * Application entries carry only "clienttype": the value comes from clientTypeCombo2 and the
    * operator from clientTypeCombo. A new entry's id comes from DapSelectionManager.nextCounter(),
    * while the other generated ids in this page use nextId().
    */
   public EndpointAttribute buildApplicationEntry(String attributeAlias) {
      Object e = null;
      if(this.mode == 0) {
         e = EndpointAttributeFactory.create(attributeAlias, DapSelectionManager.nextCounter() + "");
      } else if(this.mode == 2) {
         e = this.editedEntry;
      }

      ((EndpointAttribute)e).setValue("clienttype", (String)this.panel.clientTypeCombo2.getSelectedItem());
      ((EndpointAttribute)e).setOperator("clienttype", (String)this.panel.clientTypeCombo.getSelectedItem());
      return (EndpointAttribute)e;
   }

   /**
    * Prepares the file panel. Add mode resets it and may offer known file ids in a combo. Edit
    * mode locks the stored id and restores "exists", "lastmodified" and "crc32".
    */
   public void setupFile(EndpointAttribute attribute) {
      if(this.mode == 0) {
         this.panel.checksumCheck.setSelected(false);
         this.panel.lastUpdateCheck4.setSelected(false);
         this.panel.checksumField.setEnabled(false);
         this.panel.checksumField.setEditable(false);
         // The checksum field starts with the prefix "0x". buildFileEntry strips it before the
         // length and hex checks and adds it back when storing.
         this.panel.checksumField.setText("0x");
         this.panel.lastUpdateField4.setEnabled(false);
         this.panel.lastUpdateField4.setEditable(false);
         this.panel.checksumOperator.setEnabled(false);
         this.panel.lastUpdateCombo4.setEnabled(false);
         // certExistsRadio is the "exists" choice on the file panel, and the add mode default is
         // "exists".
         this.panel.certExistsRadio.setSelected(true);
         this.panel.checksumValueField.setEnabled(false);
         this.panel.computeCrcButton.setEnabled(false);
         // When known file entries exist, the id field becomes a read-only combo. Its action
         // events update the path hint in actionPerformed, and the path for the first id is shown
         // now.
         if(DapSelectionManager.getInstance(this.context).isDapSupported() && DapSelectionManager.getInstance(this.context).fileCount() > 0) {
            this.panel.endpointIdField.setComboMode(true);
            this.panel.endpointIdField.getComboBox().setEditable(false);
            DapSelectionManager.getInstance(this.context).fillFileBox(this.panel.endpointIdField.getComboBox());
            this.panel.endpointIdField.getComboBox().addActionListener(this);
            String temp = DapSelectionManager.getInstance(this.context).getFilePath((String)this.panel.endpointIdField.getComboBox().getSelectedItem());
            this.panel.checksumValueField.setDisplayText(temp);
         }

      } else {
         this.panel.endpointIdField.setFieldText(attribute.getId());
         this.panel.endpointIdField.setEnabled(false);
         this.panel.endpointIdField.setEditable(false);
         this.panel.checksumValueField.setEnabled(false);
         // Shows the stored id's path from the selection manager, or an empty hint when there is
         // no path.
         if(DapSelectionManager.getInstance(this.context).isDapSupported() && DapSelectionManager.getInstance(this.context).fileCount() > 0) {
            this.panel.checksumValueField.setEnabled(false);
            String path = DapSelectionManager.getInstance(this.context).getFilePath(attribute.getId());
            if(path != null && path.length() > 0) {
               this.panel.checksumValueField.setDisplayText(path);
            } else {
               this.panel.checksumValueField.setDisplayText("");
            }
         }

         // Operator "=" on "exists" selects the exists radio, and any other operator selects the
         // missing radio.
         if(attribute.getOperator("exists").equals("=")) {
            this.panel.certExistsRadio.setSelected(true);
         } else {
            this.panel.certMissingRadio.setSelected(true);
         }

         // Applies the exists/missing rule to the dependent rows before each stored value is
         // restored.
         this.updateFileControls();
         // The stored "lastmodified" seconds are shown as days. For example, "1209600" shows as
         // "14".
         if(attribute.getValue("lastmodified") != null && attribute.getValue("lastmodified").length() != 0) {
            this.panel.lastUpdateCheck4.setSelected(true);
            this.panel.lastUpdateCombo4.setSelectedItem(attribute.getOperator("lastmodified"));
            String days = this.secondsToDays(attribute.getValue("lastmodified"));
            this.panel.lastUpdateField4.setText(days);
            this.panel.lastUpdateCombo4.setEnabled(true);
            this.panel.lastUpdateField4.setEnabled(true);
            this.panel.lastUpdateField4.setEditable(true);
         } else {
            this.panel.lastUpdateCheck4.setSelected(false);
            this.panel.lastUpdateField4.setText("");
            this.panel.lastUpdateCombo4.setEnabled(false);
            this.panel.lastUpdateField4.setEnabled(false);
            this.panel.lastUpdateField4.setEditable(false);
         }

         // A stored CRC restores its operator and text and enables the compute button, so a new
         // checksum can be calculated.
         if(attribute.getValue("crc32") != null && attribute.getValue("crc32").length() != 0) {
            this.panel.checksumCheck.setSelected(true);
            this.panel.checksumOperator.setSelectedItem(attribute.getOperator("crc32"));
            this.panel.checksumField.setText(attribute.getValue("crc32"));
            this.panel.checksumOperator.setEnabled(true);
            this.panel.checksumField.setEnabled(true);
            this.panel.checksumField.setEditable(true);
            this.panel.computeCrcButton.setEnabled(true);
         } else {
            this.panel.checksumCheck.setSelected(false);
            this.panel.checksumField.setText("");
            this.panel.checksumOperator.setEnabled(false);
            this.panel.checksumField.setEnabled(false);
            this.panel.checksumField.setEditable(false);
            this.panel.computeCrcButton.setEnabled(false);
         }

      }
   }

   /**
    * Validates the file panel and writes "exists", "lastmodified" and "crc32". The checksum is
    * accepted with or without a "0x"/"0X" prefix, checked without it, and stored with a lowercase
    * "0x" prefix.
    */
   public EndpointAttribute buildFileEntry(String attributeAlias) {
      // validateField runs the general input check on the endpoint id and then
      // EndpointAttribute.validateEndpointId.
      if(!this.validateField(this.panel.endpointIdField)) {
         return null;
      } else {
         if(this.panel.lastUpdateCheck4.isSelected() && this.panel.lastUpdateCheck4.isEnabled()) {
            if(!InputValidator.validateRange(this.panel, this.panel.lastUpdateField4, 0, 365)) {
               return null;
            }
         }

         // The checksum goes through the general input check only while its check is selected and
         // enabled.
         if(this.panel.checksumCheck.isSelected() && this.panel.checksumCheck.isEnabled()) {
            if(!InputValidator.validateInputField(this, this.panel.checksumField, 0, 6)) {
               return null;
            }
         }

         // Strips one leading prefix so that only the digits are counted and hex-checked. For
         // example, "0xDEADBEEF" becomes "DEADBEEF".
         String chksum = this.panel.checksumField.getText();
         if(chksum.startsWith("0x")) {
            chksum = chksum.replaceFirst("0x", "");
         }

         if(chksum.startsWith("0X")) {
            chksum = chksum.replaceFirst("0X", "");
         }

         // At most 8 hex digits are allowed after the prefix. "0x123456789" has 9 and is rejected.
         if(this.panel.checksumCheck.isSelected() && chksum.length() > 8 && this.panel.checksumCheck.isEnabled()) {
            MessageDialogs.showMessage(this, this.panel.checksumField.getName() + " cannot contain more than 8 characters.", 2);
            return null;
         } else if(this.panel.checksumCheck.isSelected() && this.panel.checksumCheck.isEnabled() && !Utils.isHexString(chksum)) {
            MessageDialogs.showMessage(this, "\"" + this.panel.checksumField.getText() + "\" is not a hex value.", 2);
            return null;
         } else {
            // The not-configured message appears in add mode when no file entries are known. It is
            // informational and does not stop the build.
            if(MainFrameController.currentDevice().isAsaFamily() && !DynamicAccessPolicyEditor.suppressWarnings && this.mode == 0) {
               if(DapSelectionManager.getInstance(this.context).fileCount() == 0) {
                  String msg = "\"" + this.panel.endpointIdField.getValue().trim() + "\"" + " endpoint is not configured in Cisco Secure Desktop (CSD). A corresponding endpoint must be configured in the Basic HostScan section of Cisco Secure Desktop (CSD). To configure it, go to Configuration > Remote Access VPN > Secure Desktop Manager > Host Scan.";
                  MessageDialogs.showMessage(this.panel, msg, 1);
               }
            }
            EndpointAttribute e;
            if(this.mode == 0) {
               e = EndpointAttributeFactory.create(attributeAlias, this.panel.endpointIdField.getValue().trim());
            } else {
               e = this.editedEntry;
            }

            // "exists" is always "true"; only its operator, "=" or "!=", carries the
            // exists/missing radio choice.
            e.setValue("exists", "true");
            e.setOperator("exists", this.panel.certExistsRadio.isSelected()?"=":"!=");
            // The days field is stored as seconds. For example, "1" becomes "86400".
            if(this.panel.lastUpdateField4.getText().length() != 0 && this.panel.lastUpdateCheck4.isSelected() && this.panel.lastUpdateCheck4.isEnabled()) {
               e.setOperator("lastmodified", (String)this.panel.lastUpdateCombo4.getSelectedItem());
               e.setValue("lastmodified", this.daysToSeconds(this.panel.lastUpdateField4.getText().trim()));
            } else {
               e.setValue("lastmodified", "");
            }

            // Normalizes the stored CRC prefix: "0XABC" becomes "0xABC", and "abc" becomes
            // "0xabc". The digits are kept as typed.
            if(this.panel.checksumField.getText().length() != 0 && this.panel.checksumCheck.isSelected() && this.panel.checksumCheck.isEnabled()) {
               e.setOperator("crc32", (String)this.panel.checksumOperator.getSelectedItem());
               chksum = this.panel.checksumField.getText().trim();
               if(chksum.startsWith("0X")) {
                  chksum = chksum.replaceFirst("0X", "0x");
               }

               if(!chksum.startsWith("0x")) {
                  chksum = "0x" + chksum;
               }

               e.setValue("crc32", chksum);
            } else {
               e.setValue("crc32", "");
            }

            return e;
         }
      }
   }

   /**
    * Checks the certificate panel before building. Each of subject, issuer and alternate name that
    * has a chosen field needs text. A non-blank serial must be hex, with an optional "0x" prefix
    * and no spaces. At least one value or a certificate store must be given.
    */
   private boolean validateCertificateFields() {
      if(!this.panel.subjectCombo.getSelectedItem().toString().equals("") && this.panel.subjectField.getFieldText().isEmpty()) {
         MessageDialogs.showMessage(this, "Subject cannot be empty.", 2);
         return false;
      } else if(!this.panel.issuerCombo.getSelectedItem().toString().equals("") && this.panel.issuerField.getFieldText().isEmpty()) {
         MessageDialogs.showMessage(this, "Issuer cannot be empty.", 2);
         return false;
      } else if(!this.panel.altNameCombo.getSelectedItem().toString().equals("") && this.panel.altNameField.getFieldText().isEmpty()) {
         MessageDialogs.showMessage(this, "Subject Alternate Name cannot be empty.", 2);
         return false;
      } else {
         // Uppercases the serial and removes "0X". For example, "0x1a2b" becomes "1A2B" and
         // passes; "0x" alone becomes empty and is rejected; "0xG1" fails the hex pattern.
         if(!this.panel.serialField.getFieldText().trim().isEmpty()) {
            String snumber = null;
            snumber = this.panel.serialField.getFieldText().toUpperCase();
            if(snumber.startsWith("0X")) {
               snumber = snumber.replace("0X", "");
            }

            if(snumber.isEmpty()) {
               MessageDialogs.showMessage(this, "Serial Number : Enter a valid Hexadecimal Number.", 2);
               return false;
            }

            // The space check runs on the trimmed original text, so inner spaces such as "1A 2B"
            // are rejected.
            if(this.panel.serialField.getFieldText().trim().indexOf(" ") != -1) {
               MessageDialogs.showMessage(this, "Serial Number cannot be contain spaces.", 2);
               return false;
            }

            if(!snumber.matches("[0-9A-F]+")) {
               MessageDialogs.showMessage(this, "Serial Number : Enter a valid Hexadecimal Number.", 2);
               return false;
            }
         }
         // Rejects the untouched form, where no store is chosen and serial, subject, issuer and
         // alternate name are all blank.
         if(this.panel.noneRadio.isSelected() && this.panel.altNameField.getFieldText().trim().isEmpty()
                  && this.panel.issuerField.getFieldText().trim().isEmpty() && this.panel.subjectField.getFieldText().trim().isEmpty()
         && this.panel.serialField.getFieldText().trim().isEmpty()) {
            MessageDialogs.showMessage(this, "Cannot create DAP Endpoint with the default values.", 2);
            return false;
         }

         return true;
      }
   }

   /**
    * Builds the certificate attribute. The id is "1" or "2" from the radio buttons. The value list
    * is rebuilt in a shared pending list: store, serial number, then one "subject.", "issuer." or
    * "subjectaltname." entry per chosen field. That list replaces e.values before the values and
    * operators are written.
    */
   public EndpointAttribute buildCertificateEntry(String attributeAlias) {
      if(!this.validateCertificateFields()) {
         return null;
      } else {
         EndpointAttribute e = null;
         // certId defaults to 1, and the second radio switches it to 2. In edit mode the id is not
         // changed here.
         int certId = 1;
         if(this.panel.cert2Radio.isSelected()) {
            certId = 2;
         }

         Object builder = null;
         if(this.mode == 0) {
            e = EndpointAttributeFactory.create(attributeAlias, certId + "");
         } else {
            e = this.editedEntry;
         }

         // pending is a static list shared by every builder, so it is cleared first; otherwise
         // values from an earlier build would carry over into this one.
         EndpointAttributeFactory.Builder.pending.clear();
         // The attribute itself is cast to the factory's Builder. Its setSubject, setIssuer and
         // setAltName store the prefixed names that the setValue calls further down use.
         builder = (EndpointAttributeFactory.Builder)e;
         EndpointAttributeFactory.Builder.pending.add(new EndpointAttribute.AttributeValue("store", "", "", "string", "", e));
         EndpointAttributeFactory.Builder.pending.add(new EndpointAttribute.AttributeValue("serialnumber", "", "", "string", "", e));
         // The value name is the prefix plus the chosen field. For example, choosing "cn" for
         // subject gives the name "subject.cn".
         if(!this.panel.subjectCombo.getSelectedItem().toString().trim().equals("")) {
            ((EndpointAttributeFactory.Builder)builder).setSubject("subject." + this.panel.subjectCombo.getSelectedItem().toString().trim());
            EndpointAttributeFactory.Builder.pending.add(new EndpointAttribute.AttributeValue(((EndpointAttributeFactory.Builder)builder).getSubject(), "", "", "string", "", e));
         }

         if(!this.panel.issuerCombo.getSelectedItem().toString().trim().equals("")) {
            ((EndpointAttributeFactory.Builder)builder).setIssuer("issuer." + this.panel.issuerCombo.getSelectedItem().toString().trim());
            EndpointAttributeFactory.Builder.pending.add(new EndpointAttribute.AttributeValue(((EndpointAttributeFactory.Builder)builder).getIssuer(), "", "", "string", "", e));
         }

         if(!this.panel.altNameCombo.getSelectedItem().toString().trim().equals("")) {
            ((EndpointAttributeFactory.Builder)builder).setAltName("subjectaltname." + this.panel.altNameCombo.getSelectedItem().toString().trim());
            EndpointAttributeFactory.Builder.pending.add(new EndpointAttribute.AttributeValue(((EndpointAttributeFactory.Builder)builder).getAltName(), "", "", "string", "", e));
         }

         // The pending list is copied into a typed array that replaces the attribute's value list
         // completely.
         Object[] pendingValues = EndpointAttributeFactory.Builder.pending.toArray();
         EndpointAttribute.AttributeValue[] values = new EndpointAttribute.AttributeValue[pendingValues.length];

         int count;
         for(count = 0; count < pendingValues.length; ++count) {
            values[count] = (EndpointAttribute.AttributeValue)pendingValues[count];
         }

         e.values = values;
         // Keep attributes of the original entry that the edited entry no longer lists, with empty values
         if(this.mode == 2 && this.originalEntry != null && this.editedEntry != null && e.values.length < this.originalEntry.values.length) {
            EndpointAttribute.AttributeValue[] originalValues;
            count = (originalValues = this.originalEntry.values).length;

            // For example, if the original had "store", "serialnumber" and "subject.cn" and the
            // subject field was cleared, the new list has two entries, so "subject.cn" is appended
            // with empty values.
            for(int index = 0; index < count; ++index) {
               EndpointAttribute.AttributeValue value = originalValues[index];
               if(!this.hasAttribute(value.getName(), e.values)) {
                  System.out.println("Attribute not available in the edited entry....  " + value.getName());
                  EndpointAttribute.AttributeValue newValue = new EndpointAttribute.AttributeValue(value.getName(), "", "", "string", "", e);
                  // Grows the array by one for each name that is missing, so the new names follow
                  // the rebuilt entries in the original's order.
                  values = (EndpointAttribute.AttributeValue[])Arrays.copyOf(e.values, e.values.length + 1);
                  values[values.length - 1] = newValue;
                  e.values = values;
               }
            }
         }

         // Writes each field's text under the name the builder holds, always with operator "=".
         e.setValue(((EndpointAttributeFactory.Builder)builder).getSubject(), this.panel.subjectField.getFieldText());
         e.setOperator(((EndpointAttributeFactory.Builder)builder).getSubject(), "=");
         e.setValue(((EndpointAttributeFactory.Builder)builder).getIssuer(), this.panel.issuerField.getFieldText());
         e.setOperator(((EndpointAttributeFactory.Builder)builder).getIssuer(), "=");
         e.setValue(((EndpointAttributeFactory.Builder)builder).getAltName(), this.panel.altNameField.getFieldText());
         e.setOperator(((EndpointAttributeFactory.Builder)builder).getAltName(), "=");
         // The serial is stored uppercase without its prefix. For example, "0xab12" is stored as
         // "AB12", and a blank serial is stored as an empty string.
         String serialNum = this.panel.serialField.getFieldText().trim();
         if(serialNum != null && !serialNum.isEmpty() && serialNum.toUpperCase().startsWith("0X")) {
            serialNum = serialNum.toUpperCase().replaceFirst("0X", "");
         }

         e.setValue("serialnumber", serialNum.toUpperCase());
         e.setOperator("serialnumber", "=");
         // Only a chosen store writes "machine" or "user". With the none radio selected, "store"
         // keeps the empty value it was created with.
         if(!this.panel.noneRadio.isSelected()) {
            e.setValue("store", this.panel.machineRadio.isSelected()?"machine":"user");
            e.setOperator("store", "=");
         }

         return e;
      }
   }

   /**
    * Searches linearly for an exact name match. An empty array returns false.
    */
   private boolean hasAttribute(String name, EndpointAttribute.AttributeValue[] values) {
      EndpointAttribute.AttributeValue[] candidates;
      int count = (candidates = values).length;

      for(int index = 0; index < count; ++index) {
         EndpointAttribute.AttributeValue value = candidates[index];
         if(name.equals(value.getName())) {
            return true;
         }
      }
      return false;
   }

   /**
    * Prepares the registry panel. Add mode clears the id and disables the value row, optionally
    * offering known registry ids in a combo. Edit mode locks the stored id and restores "exists",
    * "type", "value" and the caseless flag.
    */
   public void setupRegistry(EndpointAttribute attribute) {
      if(this.mode == 0) {
         this.panel.registryEndpointIdField.setValue("");
         this.panel.registryEndpointIdField.setEnabled(true);
         this.panel.registryEndpointIdField.setEditable(true);
         this.panel.registryExistsRadio.setSelected(true);
         this.panel.registryValueField.setEnabled(false);
         this.panel.registryValueCheck.setSelected(false);
         this.panel.registryValueField.setEnabled(false);
         this.panel.registryValueField.setEditable(false);
         this.panel.registryValueOperator.setEnabled(false);
         this.panel.registryValueTypeCombo.setEnabled(false);
         this.panel.registryCaselessCheck.setEnabled(false);
         // With known registry entries, the id field becomes a read-only combo. Its action events
         // refresh the value hint in actionPerformed.
         if(DapSelectionManager.getInstance(this.context).isDapSupported() && DapSelectionManager.getInstance(this.context).registryCount() > 0) {
            this.panel.registryEndpointIdField.setComboMode(true);
            this.panel.registryEndpointIdField.getComboBox().setEditable(false);
            DapSelectionManager.getInstance(this.context).fillRegistryBox(this.panel.registryEndpointIdField.getComboBox());
            this.panel.registryEndpointIdField.getComboBox().addActionListener(this);
            String temp = DapSelectionManager.getInstance(this.context).findRegistryValue((String)this.panel.registryEndpointIdField.getComboBox().getSelectedItem());
            this.panel.registryValueField.setDisplayText(temp);
         }

      } else {
         this.panel.registryEndpointIdField.setFieldText(attribute.getId());
         this.panel.registryEndpointIdField.setEnabled(false);
         this.panel.registryEndpointIdField.setEditable(false);
         this.panel.registryValueField.setEnabled(false);
         // Shows the registry path for the stored id, or an empty hint when no path is found.
         if(DapSelectionManager.getInstance(this.context).isDapSupported() && DapSelectionManager.getInstance(this.context).registryCount() > 0) {
            this.panel.registryValueField.setEnabled(false);
            String path = DapSelectionManager.getInstance(this.context).getRegistryPath(attribute.getId());
            if(path != null && path.length() > 0) {
               this.panel.registryValueField.setDisplayText(path);
            } else {
               this.panel.registryValueField.setDisplayText("");
            }
         }

         // Operator "=" on "exists" selects the exists radio, and anything else selects the
         // not-exists radio. updateRegistryControls then applies that choice to the value row.
         if(attribute.getOperator("exists").equals("=")) {
            this.panel.registryExistsRadio.setSelected(true);
         } else {
            this.panel.registryNotExistsRadio.setSelected(true);
         }

         this.updateRegistryControls();
         if(attribute.getValue("type") != null && attribute.getValue("type").length() != 0) {
            this.panel.registryValueTypeCombo.setEnabled(true);
            this.panel.registryValueTypeCombo.setSelectedItem(attribute.getValue("type"));
         } else {
            this.panel.registryValueTypeCombo.setEnabled(false);
         }

         // A stored value re-enables its whole row. The caseless check is restored from the value
         // type "caseless".
         if(attribute.getValue("value") != null && attribute.getValue("value").length() != 0) {
            this.panel.registryValueCheck.setSelected(true);
            this.panel.registryValueTypeCombo.setEnabled(true);
            this.panel.registryValueField.setEditable(true);
            this.panel.registryValueField.setEnabled(true);
            this.panel.registryValueOperator.setEnabled(true);
            this.panel.registryValueOperator.setSelectedItem(attribute.getOperator("value"));
            this.panel.registryValueField.setText(attribute.getValue("value"));
            this.panel.registryCaselessCheck.setEnabled(true);
            if(attribute.getValueType("value").equals("caseless")) {
               this.panel.registryCaselessCheck.setSelected(true);
            } else {
               this.panel.registryCaselessCheck.setSelected(false);
            }
         } else {
            this.panel.registryValueCheck.setSelected(false);
            this.panel.registryValueField.setText("");
            this.panel.registryValueField.setEnabled(false);
            this.panel.registryValueField.setEditable(false);
            this.panel.registryValueOperator.setEnabled(false);
            this.panel.registryValueTypeCombo.setEnabled(false);
            this.panel.registryCaselessCheck.setEnabled(false);
         }

      }
   }

   /**
    * Validates the registry id and, when its check is on, the value. It then writes "exists" with
    * "="/"!=" and either the value with its type and case mode or empty value fields.
    */
   public EndpointAttribute buildRegistryEntry(String attributeAlias) {
      if(!this.validateField(this.panel.registryEndpointIdField)) {
         return null;
      } else {
         if(this.panel.registryValueCheck.isSelected() && this.panel.registryValueCheck.isEnabled()) {
            if(!InputValidator.validateInputField(this, this.panel.registryValueField, 255, 3)) {
               return null;
            }
         }

         // The not-configured message here depends only on registryCount() being zero. It does not
         // look at whether scanning is enabled.
         if(MainFrameController.currentDevice().isAsaFamily() && !DynamicAccessPolicyEditor.suppressWarnings && this.mode == 0) {
            if(DapSelectionManager.getInstance(this.context).registryCount() == 0) {
               String msg = "\"" + this.panel.registryEndpointIdField.getValue().trim() + "\"" + " endpoint is not configured in Cisco Secure Desktop (CSD). A corresponding endpoint must be configured in the Basic HostScan section of Cisco Secure Desktop (CSD). To configure it, go to Configuration > Remote Access VPN > Secure Desktop Manager > Host Scan.";
               MessageDialogs.showMessage(this.panel, msg, 1);
            }
         }
         EndpointAttribute e;
         if(this.mode == 0) {
            // In add mode the trimmed id field text becomes the new attribute's id.
            e = EndpointAttributeFactory.create(attributeAlias, this.panel.registryEndpointIdField.getValue().trim());
         } else {
            e = this.editedEntry;
         }

         e.setValue("exists", "true");
         e.setOperator("exists", this.panel.registryExistsRadio.isSelected()?"=":"!=");
         // With a non-empty value in an enabled row, "type" is written with "=". The value's type
         // is "caseless" when the caseless check is ticked and "string" otherwise.
         if(this.panel.registryValueField.getText().length() != 0 && this.panel.registryValueCheck.isSelected() && this.panel.registryValueCheck.isEnabled()) {
            e.setValue("type", (String)this.panel.registryValueTypeCombo.getSelectedItem());
            e.setOperator("type", "=");
            e.setOperator("value", (String)this.panel.registryValueOperator.getSelectedItem());
            e.setValue("value", this.panel.registryValueField.getText().trim());
            if(this.panel.registryCaselessCheck.isSelected()) {
               e.setValueType("value", "caseless");
            } else {
               e.setValueType("value", "string");
            }
         } else {
            // Otherwise the value and type are cleared and the value type goes back to "string".
            e.setValue("value", "");
            e.setValue("type", "");
            e.setValueType("value", "string");
         }

         return e;
      }
   }

   /**
    * Add mode only makes the status field editable. Edit mode restores the status text and its
    * operator.
    */
   public void setupNac(EndpointAttribute attribute) {
      if(this.mode == 0) {
         this.panel.nacStatusField.setEnabled(true);
         this.panel.nacStatusField.setEditable(true);
      } else {
         this.panel.nacStatusOperator.setSelectedItem(attribute.getOperator("status"));
         this.panel.nacStatusField.setText(attribute.getValue("status"));
      }

   }

   /**
    * The status text goes through the general input check (limits 64 and 7). A new attribute gets
    * its id from DapSelectionManager.nextId().
    */
   public EndpointAttribute buildNacEntry(String attributeAlias) {
      if(!InputValidator.validateInputField(this, this.panel.nacStatusField, 64, 7)) {
         return null;
      } else {
         EndpointAttribute e = null;
         if(this.mode == 0) {
            e = EndpointAttributeFactory.create(attributeAlias, DapSelectionManager.nextId() + "");
         } else if(this.mode == 2) {
            e = this.editedEntry;
         }

         e.setValue("status", this.panel.nacStatusField.getText().trim());
         e.setOperator("status", (String)this.panel.nacStatusOperator.getSelectedItem());
         return e;
      }
   }

   /**
    * Location choices are loaded in both modes, as long as policies are known. Add mode stops
    * after that, and edit mode also restores the operator and location.
    */
   public void setupPolicy(EndpointAttribute attribute) {
      if(DapSelectionManager.getInstance(this.context).isDapSupported() && DapSelectionManager.getInstance(this.context).getPolicyCount() > 0) {
         DapSelectionManager.getInstance(this.context).fillPolicyLocations(this.panel.locationCombo2);
      }

      if(this.mode == 0) {
         return;
      }

      this.panel.locationCombo.setSelectedItem(attribute.getOperator("location"));
      this.panel.locationCombo2.setSelectedItem(attribute.getValue("location"));
   }

   /**
    * The location combo's text goes through validateText (limits 64 and 3). A new attribute gets
    * an id from nextId().
    */
   public EndpointAttribute buildPolicyEntry(String attributeAlias) {
      if(!InputValidator.validateText(this, this.panel.locationCombo2, 64, 3)) {
         return null;
      } else {
         EndpointAttribute e = null;
         if(this.mode == 0) {
            e = EndpointAttributeFactory.create(attributeAlias, DapSelectionManager.nextId() + "");
         } else if(this.mode == 2) {
            e = this.editedEntry;
         }

         e.setValue("location", (String)this.panel.locationCombo2.getSelectedItem());
         e.setOperator("location", (String)this.panel.locationCombo.getSelectedItem());
         return e;
      }
   }

   /**
    * The device and condition-panel categories load through their criteria rows, and only in edit
    * mode.
    */
   private void setupDevice(EndpointAttribute attribute) {
      this.fillSubPanels(attribute, this.panel.hostScanAttributes.getCriteria());
   }

   private void setupAnyConnect(EndpointAttribute attribute) {
      this.fillSubPanels(attribute, this.panel.conditionPanel.getCriteria());
   }

   /**
    * Does nothing in add mode. In edit mode it restores the certificate number, each chosen field
    * with its text, the serial number and the store, and then locks the certificate radios because
    * the id cannot be changed when editing.
    */
   private void setupCertificate(EndpointAttribute attribute) {
      if(this.mode != 0) {
         if(attribute.getId().equals("1")) {
            this.panel.cert1Radio.setSelected(true);
            this.panel.cert2Radio.setSelected(false);
         } else {
            this.panel.cert1Radio.setSelected(false);
            this.panel.cert2Radio.setSelected(true);
         }

         EndpointAttributeFactory.Builder builder = (EndpointAttributeFactory.Builder)attribute;
         if(attribute.getValue(builder.getSubject()) != null && !attribute.getValue(builder.getSubject()).equals("")) {
            // The chosen field is the text after the last dot of the stored name. For example,
            // "subject.cn" selects "cn".
            this.panel.subjectCombo.setSelectedItem(builder.getSubject().substring(builder.getSubject().lastIndexOf(".") + 1));
            this.panel.subjectField.setFieldText(attribute.getValue(builder.getSubject()));
         }

         if(attribute.getValue(builder.getIssuer()) != null && !attribute.getValue(builder.getIssuer()).equals("")) {
            this.panel.issuerCombo.setSelectedItem(builder.getIssuer().substring(builder.getIssuer().lastIndexOf(".") + 1));
            this.panel.issuerField.setFieldText(attribute.getValue(builder.getIssuer()));
         }

         if(attribute.getValue(builder.getAltName()) != null && !attribute.getValue(builder.getAltName()).equals("")) {
            this.panel.altNameCombo.setSelectedItem(builder.getAltName().substring(builder.getAltName().lastIndexOf(".") + 1));
            this.panel.altNameField.setFieldText(attribute.getValue(builder.getAltName()));
         }

         this.panel.serialField.setFieldText(attribute.getValue("serialnumber").toUpperCase());
         // "machine" and "user" select their radios. Any other stored value, including an empty
         // one, selects none.
         if(attribute.getValue("store").equals("machine")) {
            this.panel.machineRadio.setSelected(true);
            this.panel.userRadio.setSelected(false);
            this.panel.noneRadio.setSelected(false);
         } else if(attribute.getValue("store").equals("user")) {
            this.panel.userRadio.setSelected(true);
            this.panel.machineRadio.setSelected(false);
            this.panel.noneRadio.setSelected(false);
         } else {
            this.panel.userRadio.setSelected(false);
            this.panel.machineRadio.setSelected(false);
            this.panel.noneRadio.setSelected(true);
         }

         this.panel.cert1Radio.setEnabled(false);
         this.panel.cert2Radio.setEnabled(false);
      }

   }

   /**
    * In any mode other than 0, each non-null criteria row loads its own values from the attribute.
    * Add mode leaves the rows as they are.
    */
   private void fillSubPanels(EndpointAttribute endpoint, OptionalAttributeField[] rows) {
      if(this.mode != 0) {
         for(int i = 0; i < rows.length; ++i) {
            OptionalAttributeField r = rows[i];
            if(r != null) {
               r.loadFrom(endpoint);
            }
         }
      }

   }

   /**
    * Validates the condition panel first. It then asks each non-null criteria row to write its
    * values into a new attribute (id from nextId()) or into editedEntry. A failed validation
    * returns null.
    */
   private EndpointAttribute buildSubPanelEntry(String id, EndpointConditionPanel panel) {
      if(!panel.validateCriteria()) {
         return null;
      } else {
         EndpointAttribute e = null;
         if(this.mode == 0) {
            e = EndpointAttributeFactory.create(id, DapSelectionManager.nextId() + "");
         } else if(this.mode == 2) {
            e = this.editedEntry;
         }

         OptionalAttributeField[] rows = panel.getCriteria();

         for(int i = 0; i < rows.length; ++i) {
            OptionalAttributeField r = rows[i];
            if(r != null) {
               r.saveTo(e);
            }
         }

         return e;
      }
   }

   private EndpointAttribute buildDeviceEntry(String id) {
      return this.buildSubPanelEntry(id, this.panel.hostScanAttributes);
   }

   private EndpointAttribute buildAnyConnectEntry(String id) {
      return this.buildSubPanelEntry(id, this.panel.conditionPanel);
   }

   /**
    * populateStatuses appends items, so it must be called once per combo. Here it is called once
    * in either branch. Edit mode restores the VLAN id and type along with their checks.
    */
   public void setupVlan(EndpointAttribute attribute) {
      if(this.mode == 0) {
         this.panel.vlanIdField.setEnabled(true);
         this.panel.vlanIdField.setText("");
         this.panel.vlanTypeCheck.setSelected(false);
         this.panel.vlanTypeCombo.setEnabled(false);
         this.panel.vlanTypeCombo.setEnabled(false);
         populateStatuses(this.panel.vlanTypeCombo);
         this.panel.vlanIdCheck.setSelected(false);
         this.panel.vlanIdOperator.setEnabled(false);
         this.panel.vlanIdField.setEnabled(false);
         this.panel.vlanIdField.setEditable(false);
      } else {
         populateStatuses(this.panel.vlanTypeCombo);
         // A stored id re-enables the id row and restores its operator and number.
         if(attribute.getValue("id") != null && attribute.getValue("id").length() != 0) {
            this.panel.vlanIdField.setEditable(true);
            this.panel.vlanIdCheck.setSelected(true);
            this.panel.vlanIdOperator.setEnabled(true);
            this.panel.vlanIdField.setEnabled(true);
            this.panel.vlanIdOperator.setSelectedItem(attribute.getOperator("id"));
            this.panel.vlanIdField.setText(attribute.getValue("id"));
         } else {
            this.panel.vlanIdCheck.setSelected(false);
            this.panel.vlanIdOperator.setEnabled(false);
            this.panel.vlanIdField.setEnabled(false);
            this.panel.vlanIdField.setEditable(false);
         }

         if(attribute.getValue("type") != null && attribute.getValue("type").length() != 0) {
            this.panel.vlanTypeCheck.setSelected(true);
            this.panel.vlanTypeCombo.setSelectedItem(attribute.getOperator("type"));
            this.panel.vlanTypeCombo.setSelectedItem(attribute.getValue("type"));
         } else {
            this.panel.vlanTypeCheck.setSelected(false);
            this.panel.vlanTypeCombo.setEnabled(false);
            this.panel.vlanTypeCombo.setEnabled(false);
         }

      }
   }

   /**
    * At least one of type or id must be checked. An id must lie in the range 1 to 4096: "0" and
    * "5000" are rejected.
    */
   public EndpointAttribute buildVlanEntry(String attributeAlias) {
      if(!this.panel.vlanTypeCheck.isSelected() && !this.panel.vlanIdCheck.isSelected()) {
         InputValidator.showErrorAndFocus(this.panel, this.panel.vlanTypeCheck, "Configure at least one of the values.");
         return null;
      } else if(this.panel.vlanIdCheck.isSelected() && !InputValidator.validateRange(this.panel, this.panel.vlanIdField, 1, 4096)) {
         return null;
      } else {
         EndpointAttribute e = null;
         if(this.mode == 0) {
            e = EndpointAttributeFactory.create(attributeAlias, DapSelectionManager.nextId() + "");
         } else if(this.mode == 2) {
            e = this.editedEntry;
         }

         // Each unchecked part is cleared to an empty string, so an edit can remove a condition
         // set earlier.
         if(this.panel.vlanIdCheck.isSelected()) {
            e.setValue("id", this.panel.vlanIdField.getText().trim());
            e.setOperator("id", (String)this.panel.vlanIdOperator.getSelectedItem());
         } else {
            e.setValue("id", "");
         }

         if(this.panel.vlanTypeCheck.isSelected()) {
            e.setValue("type", (String)this.panel.vlanTypeCombo.getSelectedItem());
            e.setOperator("type", (String)this.panel.vlanTypeCombo.getSelectedItem());
         } else {
            e.setValue("type", "");
         }

         return e;
      }
   }

   /**
    * Fills the version list once per call, then either disables every row (add) or restores
    * version, service pack and hotfix from the attribute (edit).
    */
   public void setupOperatingSystem(EndpointAttribute attribute) {
      if(this.mode == 0) {
         this.panel.servicePackCheck.setSelected(false);
         this.panel.hotFixCheck.setSelected(false);
         this.panel.servicePackOperator.setEnabled(false);
         this.panel.hotFixOperator.setEnabled(false);
         this.panel.servicePackField.setEnabled(false);
         this.panel.servicePackField.setEditable(false);
         this.panel.hotFixField.setEnabled(false);
         this.panel.hotFixField.setEditable(false);
         this.panel.osVersionCheck.setSelected(false);
         this.panel.osVersionCombo.setEnabled(false);
         populateOsVersions(this.panel.osVersionCombo);
         this.panel.osVersionCombo.setEnabled(false);
      } else {
         populateOsVersions(this.panel.osVersionCombo);
         if(attribute.getValue("version") != null && attribute.getValue("version").length() != 0) {
            this.panel.osVersionCheck.setSelected(true);
            this.panel.osVersionCombo.setSelectedItem(attribute.getOperator("version"));
            this.panel.osVersionCombo.setSelectedItem(attribute.getValue("version"));
         } else {
            this.panel.osVersionCheck.setSelected(false);
            this.panel.osVersionCombo.setEnabled(false);
            this.panel.osVersionCombo.setEnabled(false);
         }

         if(attribute.getValue("servicepack") != null && attribute.getValue("servicepack").length() != 0) {
            this.panel.servicePackCheck.setSelected(true);
            this.panel.servicePackOperator.setSelectedItem(attribute.getOperator("servicepack"));
            this.panel.servicePackField.setText(attribute.getValue("servicepack"));
         } else {
            this.panel.servicePackCheck.setSelected(false);
            this.panel.servicePackOperator.setEnabled(false);
            this.panel.servicePackField.setEnabled(false);
            this.panel.servicePackField.setEditable(false);
         }

         if(attribute.getValue("hotfix") != null && attribute.getValue("hotfix").length() != 0) {
            this.panel.hotFixCheck.setSelected(true);
            this.panel.hotFixOperator.setSelectedItem(attribute.getOperator("hotfix"));
            // The hotfix text is read from the subkey, not from the value, because the builder
            // stores "true" as the value.
            this.panel.hotFixField.setText(attribute.getSubKey("hotfix"));
         } else {
            this.panel.hotFixCheck.setSelected(false);
            this.panel.hotFixOperator.setEnabled(false);
            this.panel.hotFixField.setEnabled(false);
            this.panel.hotFixField.setEditable(false);
         }

      }
   }

   /**
    * At least one of version, service pack or hotfix must be checked. The service pack text is
    * validated with limits 32 and 7, and the hotfix text with 128 and 7.
    */
   public EndpointAttribute buildOperatingSystemEntry(String attributeAlias) {
      if(!this.panel.servicePackCheck.isSelected() && !this.panel.osVersionCheck.isSelected() && !this.panel.hotFixCheck.isSelected()) {
         InputValidator.showErrorAndFocus(this.panel, this.panel.servicePackCheck, "Configure at least one of the values.");
         return null;
      } else if(this.panel.servicePackCheck.isSelected() && !InputValidator.validateInputField(this, this.panel.servicePackField, 32, 7)) {
         return null;
      } else if(this.panel.hotFixCheck.isSelected() && !InputValidator.validateInputField(this, this.panel.hotFixField, 128, 7)) {
         return null;
      } else {
         EndpointAttribute e = null;
         if(this.mode == 0) {
            e = EndpointAttributeFactory.create(attributeAlias, DapSelectionManager.nextId() + "");
         } else if(this.mode == 2) {
            e = this.editedEntry;
         }

         // Each unchecked part is written as an empty value, which removes it from an edited
         // entry.
         if(this.panel.osVersionCheck.isSelected()) {
            e.setValue("version", ((String)this.panel.osVersionCombo.getSelectedItem()).trim());
            e.setOperator("version", (String)this.panel.osVersionCombo.getSelectedItem());
         } else {
            e.setValue("version", "");
         }

         if(this.panel.servicePackCheck.isSelected()) {
            e.setValue("servicepack", this.panel.servicePackField.getText().trim());
            e.setOperator("servicepack", (String)this.panel.servicePackOperator.getSelectedItem());
         } else {
            e.setValue("servicepack", "");
         }

         // The hotfix id goes in as a subkey, with the value "true" plus the chosen operator. For
         // example, "KB123" gives subkey "KB123" and value "true".
         if(this.panel.hotFixCheck.isSelected()) {
            e.setSubKey("hotfix", this.panel.hotFixField.getText().trim());
            e.setValue("hotfix", "true");
            e.setOperator("hotfix", (String)this.panel.hotFixOperator.getSelectedItem());
         } else {
            e.setValue("hotfix", "");
         }

         return e;
      }
   }

   /**
    * Add mode clears the id, selects "exists" and, when known processes exist, turns the id field
    * into a read-only combo whose selection updates the process name hint. Edit mode locks the
    * stored id and restores the exists radio from the "exists" operator.
    */
   public void setupProcess(EndpointAttribute attribute) {
      if(this.mode == 0) {
         this.panel.processEndpointIdField.setValue("");
         this.panel.processNameHint.setText("");
         this.panel.processExistsRadio.setSelected(true);
         this.panel.processNameHint.setEnabled(false);
         if(DapSelectionManager.getInstance(this.context).isDapSupported() && DapSelectionManager.getInstance(this.context).processCount() > 0) {
            this.panel.processEndpointIdField.setComboMode(true);
            this.panel.processEndpointIdField.getComboBox().setEditable(false);
            DapSelectionManager.getInstance(this.context).fillProcessBox(this.panel.processEndpointIdField.getComboBox());
            this.panel.processEndpointIdField.getComboBox().addActionListener(this);
            String temp = DapSelectionManager.getInstance(this.context).findProcessValue((String)this.panel.processEndpointIdField.getComboBox().getSelectedItem());
            this.panel.processNameHint.setText(temp);
         }

      } else {
         this.panel.processEndpointIdField.setFieldText(attribute.getId());
         this.panel.processEndpointIdField.setEnabled(false);
         this.panel.processEndpointIdField.setEditable(false);
         this.panel.processNameHint.setEnabled(false);
         if(DapSelectionManager.getInstance(this.context).isDapSupported() && DapSelectionManager.getInstance(this.context).processCount() > 0) {
            this.panel.processNameHint.setEnabled(false);
            String processName = DapSelectionManager.getInstance(this.context).getProcessName(attribute.getId());
            if(processName != null && processName.length() > 0) {
               this.panel.processNameHint.setText(processName);
            } else {
               this.panel.processNameHint.setText("");
            }
         }

         if(attribute.getOperator("exists").equals("=")) {
            this.panel.processExistsRadio.setSelected(true);
         } else {
            this.panel.processNotExistsRadio.setSelected(true);
         }

      }
   }

   /**
    * Validates the process id, shows the not-configured message in add mode when no processes are
    * known, and writes only "exists" = "true" with "=" or "!=" taken from the radios.
    */
   public EndpointAttribute buildProcessEntry(String attributeAlias) {
      if(!this.validateField(this.panel.processEndpointIdField)) {
         return null;
      } else {
         if(MainFrameController.currentDevice().isAsaFamily() && !DynamicAccessPolicyEditor.suppressWarnings && this.mode == 0) {
            if(DapSelectionManager.getInstance(this.context).processCount() == 0) {
               String msg = "\"" + this.panel.processEndpointIdField.getValue().trim() + "\"" + " endpoint is not configured in Cisco Secure Desktop (CSD). A corresponding endpoint must be configured in the Basic HostScan section of Cisco Secure Desktop (CSD). To configure it, go to Configuration > Remote Access VPN > Secure Desktop Manager > Host Scan.";
               MessageDialogs.showMessage(this.panel, msg, 1);
            }
         }
         EndpointAttribute e;
         if(this.mode == 0) {
            e = EndpointAttributeFactory.create(attributeAlias, this.panel.processEndpointIdField.getValue().trim());
         } else {
            e = this.editedEntry;
         }

         e.setValue("exists", "true");
         e.setOperator("exists", this.panel.processExistsRadio.isSelected()?"=":"!=");
         return e;
      }
   }

   /**
    * Mirrors the anti-spyware setup for the personal firewall row, gated on endpointCount(). The
    * row's state is read from the "enabled" marker instead of "activescan".
    */
   public void setupPersonalFirewall(EndpointAttribute attribute) {
      this.panel.firewallProductCheck.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent evt) {
            boolean state = evt.getStateChange() == 1;
            EndpointAttributePage.this.panel.firewallProductCombo.setEnabled(state);
            // The version check needs a chosen product and a firewall state other than ABSENT.
            // Otherwise it is cleared and the version combo is disabled.
            state = state && EndpointAttributePage.this.panel.firewallProtection.getState() != EndpointState.ABSENT;
            EndpointAttributePage.this.panel.firewallVersionCheck.setEnabled(state);
            if(!EndpointAttributePage.this.panel.firewallVersionCheck.isEnabled()) {
               EndpointAttributePage.this.panel.firewallVersionCheck.setSelected(false);
               EndpointAttributePage.this.panel.firewallVersionCombo.setEnabled(false);
               EndpointAttributePage.this.panel.firewallVersionCombo.setEnabled(false);
            }

         }
      });
      this.panel.firewallProductCombo.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent evt) {
            if(evt.getStateChange() == 1) {
               EndpointAttributePage.this.fillFirewallBox(EndpointAttributePage.this.panel.firewallVendorField.getValue(), EndpointAttributePage.this.panel.firewallProductCombo.getSelectedItem().toString(), EndpointAttributePage.this.panel.firewallVersionCombo);
            }

         }
      });
      if(this.mode == 0) {
         this.panel.firewallVersionCheck.setSelected(false);
         this.panel.firewallVersionCombo.setEnabled(false);
         this.panel.firewallVersionCombo.setEnabled(false);
         // With support present and endpointCount() positive, the vendor field becomes a read-only
         // combo. Products and versions are loaded for its first vendor.
         if(DapSelectionManager.getInstance(this.context).isDapSupported() && DapSelectionManager.getInstance(this.context).endpointCount() > 0) {
            this.panel.firewallHint.setVisible(false);
            this.panel.firewallVendorField.setComboMode(true);
            this.panel.firewallVendorField.getComboBox().setEditable(false);
            DapSelectionManager.getInstance(this.context).fillFirewallVendors(this.panel.firewallVendorField.getComboBox());
            this.panel.firewallProductCombo.setEnabled(false);
            this.panel.firewallVersionCheck.setEnabled(false);
            this.panel.firewallVendorField.getComboBox().addActionListener(this);
            DapSelectionManager.fillComboFromRecord((DapSelectionManager.PolicyRecord)this.panel.firewallVendorField.getComboBox().getSelectedItem(), this.panel.firewallProductCombo);
            this.fillFirewallBox(this.panel.firewallVendorField.getValue(), this.panel.firewallProductCombo.getSelectedItem().toString(), this.panel.firewallVersionCombo);
         } else {
            this.panel.firewallHint.setVisible(true);
         }
      } else {
         // Edit mode locks the vendor text looked up from the stored id, then restores the state
         // before the product and version.
         this.panel.firewallHint.setVisible(false);
         this.panel.firewallVendorField.setFieldText(DapSelectionManager.getInstance(this.context).getFirewallVendor(attribute.getId()));
         this.panel.firewallVendorField.setEnabled(false);
         this.panel.firewallVendorField.setEditable(false);
         EndpointState e = this.getFirewallStatus(attribute);
         this.panel.firewallProtection.setState(e);
         this.updateFirewallControls();
         if(DapSelectionManager.getInstance(this.context).isDapSupported()) {
            DapSelectionManager.getInstance(this.context).fillFirewallProducts(this.panel.firewallVendorField.getValue(), this.panel.firewallProductCombo);
         } else {
            this.panel.firewallProductCombo.setEditable(true);
         }

         String temp = attribute.getDisplayValue("description");
         if(temp != null && temp.length() != 0) {
            this.panel.firewallProductCheck.setSelected(true);
            selectProduct(this.panel.firewallProductCombo, temp);
         } else {
            this.panel.firewallProductCheck.setSelected(false);
            this.panel.firewallProductCombo.setEnabled(false);
            this.panel.firewallVersionCheck.setEnabled(false);
         }

         // The version list is refilled for the restored product, then the stored version is
         // selected from it.
         if(this.panel.firewallProductCombo.getSelectedItem() != null) {
            this.fillFirewallBox(this.panel.firewallVendorField.getValue(), this.panel.firewallProductCombo.getSelectedItem().toString(), this.panel.firewallVersionCombo);
         }

         temp = attribute.getValue("version");
         if(temp != null && temp.length() != 0) {
            this.panel.firewallVersionCheck.setSelected(true);
            this.panel.firewallVersionCombo.setEnabled(true);
            this.panel.firewallVersionCombo.setEnabled(true);
            this.panel.firewallVersionCombo.setSelectedItem(attribute.getOperator("version"));
            this.panel.firewallVersionCombo.setSelectedItem(attribute.getValue("version"));
         } else {
            this.panel.firewallVersionCheck.setSelected(false);
            this.panel.firewallVersionCombo.setEnabled(false);
            this.panel.firewallVersionCombo.setEnabled(false);
         }

      }
   }

   /**
    * The firewall row keeps its state in the "enabled" marker, while the scanning rows use
    * "activescan".
    */
   private EndpointState getFirewallStatus(EndpointAttribute endpoint) {
      return this.parseStatus(endpoint, "enabled");
   }

   private EndpointState getAntiVirusStatus(EndpointAttribute endpoint) {
      return this.parseStatus(endpoint, "activescan");
   }

   private EndpointState getAntiSpywareStatus(EndpointAttribute e) {
      return this.parseStatus(e, "activescan");
   }

   private EndpointState getAntiMalwareStatus(EndpointAttribute e) {
      return this.parseStatus(e, "activescan");
   }

   // Reads the state from the marker attribute, falling back to the "exists" and "description" operators
   private EndpointState parseStatus(EndpointAttribute endpoint, String marker) {
      // When the marker holds "ok", operator "=" gives ENABLED and any other operator gives
      // DISABLED. A non-empty marker other than "ok" reverses this mapping: "=" gives DISABLED and
      // anything else gives ENABLED.
      String value = endpoint.getValue(marker).trim();
      String operator = endpoint.getOperator(marker);
      boolean isEnabled;
      if(value != null && value.length() != 0) {
         if("ok".equals(value)) {
            isEnabled = (operator).equals("=");
            return isEnabled?EndpointState.ENABLED:EndpointState.DISABLED;
         } else {
            isEnabled = (operator).equals("=");
            return isEnabled?EndpointState.DISABLED:EndpointState.ENABLED;
         }
      } else {
         // Without a marker the state comes from "exists". Starting from ENABLED, a description
         // operator of "!=" turns it into ABSENT.
         EndpointState state;
         String exists = endpoint.getValue("exists").trim();
         operator = endpoint.getOperator("exists");
         String description = endpoint.getOperator("description").trim();
         if(exists != null && exists.length() != 0) {
            state = EndpointState.ENABLED;
            if(description != null && description.length() != 0 && description.equals("!=")) {
               state = EndpointState.ABSENT;
            }

            // The test matches "true" with "!=" or "false" with "=", and when it matches it swaps
            // ENABLED and ABSENT. For example, exists "true" with "!=" and no description operator
            // gives ABSENT.
            boolean installed = "true".equals(exists) && "!=".equals(operator) || "false".equals(exists) && "=".equals(operator);
            if(installed) {
               if(state == EndpointState.ENABLED) {
                  state = EndpointState.ABSENT;
               } else {
                  state = EndpointState.ENABLED;
               }
            }

            return state;
         } else if((description).equals("=")) {
            return EndpointState.ENABLED;
         } else {
            return EndpointState.ABSENT;
         }
      }
   }

   /**
    * Builds the personal firewall attribute with the same "exists" and description encoding as the
    * scanning rows, but with the state kept in "enabled". From scale 4.0 a product description is
    * required and new entries always use the "pfw" type.
    */
   public EndpointAttribute buildPersonalFirewallEntry(String attributeAlias) {
      // The product text is validated with limits 128 and 67, and the version (when its check is
      // on) with limits 32 and 3.
      if(!InputValidator.validateInputField(this, this.panel.firewallProductCombo, 128, 67)) {
         return null;
      } else {
         if(this.panel.firewallVersionCheck.isSelected() && this.panel.firewallVersionCheck.isEnabled()) {
            if(!InputValidator.validateInputField(this, this.panel.firewallVersionCombo, 32, 3)) {
               return null;
            }

            if(this.panel.firewallVersionCombo.getSelectedItem().toString().endsWith(".x")) {
               InputValidator.showErrorAndFocus(this.panel, this.panel.firewallVersionCombo, "Please replace character \'x\' in Version field with the specific value you want.");
               return null;
            }
         }

         // The scale is read again here rather than from productVersion. From 4.0 up, the build
         // stops unless a product is chosen.
         Double hostScanVersion = ConfigBase.getGlobalScale();
         if(hostScanVersion >= 4.0D) {
            if(!this.panel.firewallProductCheck.isSelected()) {
               InputValidator.showError(this.panel, this.panel.firewallProductCheck, "<html>Proceeding without selecting a <B>Product Description</B> will result in an incorrect Vendor/Product mapping. You must choose the desired <B>Product Description</B> to properly map with the selected/chosen Vendor.</html>");
               return null;
            }
         }

         // Shows the not-configured message in add mode when endpointCount() is zero and scanning
         // is enabled. It does not block the build.
         if(MainFrameController.currentDevice().isAsaFamily() && !DynamicAccessPolicyEditor.suppressWarnings && this.mode == 0) {
            if(DapSelectionManager.getInstance(this.context).endpointCount() == 0) {
               if(Firewall.getInstance().getCommandBuilder().isHostScanEnabled()) {
                  String msg = "\"" + this.panel.firewallVendorField.getValue().trim() + "\"" + getNotConfiguredSuffix();
                  MessageDialogs.showMessage(this.panel, msg, 1);
               }
            }
         }

         EndpointAttribute e = null;
         DapSelectionManager.AttributeEntry attribute = null;
         if(this.mode == 0) {
            // From scale 4.0, new entries use "pfw" whatever alias was passed in. Below 4.0 the
            // caller's alias, normally "fw", is kept.
            if(hostScanVersion >= 4.0D) {
               attributeAlias = "pfw";
            }

            // The versioned match is looked up only when a product is chosen. Otherwise the id
            // comes from the product entry.
            if(this.panel.firewallProductCheck.isSelected()) {
               attribute = DapSelectionManager.findMatchingAttribute((DapSelectionManager.PolicyRecord)this.panel.firewallVendorField.getComboBox().getSelectedItem(), (DapSelectionManager.AttributeEntry)this.panel.firewallProductCombo.getSelectedItem(), (String)this.panel.firewallVersionCombo.getSelectedItem());
            }

            if(attribute != null && attribute.getId() != null) {
               e = EndpointAttributeFactory.create(attributeAlias, attribute.getId());
            } else {
               e = EndpointAttributeFactory.create(attributeAlias, ((DapSelectionManager.AttributeEntry)this.panel.firewallProductCombo.getSelectedItem()).getId());
            }
         } else {
            // Every mode other than 0 edits the clone. The id comes from the versioned match or,
            // failing that, from the product entry.
            e = this.editedEntry;
            DapSelectionManager.PolicyRecord vendorEntry = DapSelectionManager.getInstance(this.context).findEntryByType(attributeAlias, ((DapSelectionManager.AttributeEntry)this.panel.firewallProductCombo.getSelectedItem()).getId());
            if(vendorEntry != null) {
               attribute = DapSelectionManager.findMatchingAttribute(vendorEntry, (DapSelectionManager.AttributeEntry)this.panel.firewallProductCombo.getSelectedItem(), (String)this.panel.firewallVersionCombo.getSelectedItem());
            }

            if(attribute != null && attribute.getId() != null) {
               e.setId(attribute.getId());
            } else {
               e.setId(((DapSelectionManager.AttributeEntry)this.panel.firewallProductCombo.getSelectedItem()).getId());
            }
         }

         // ABSENT clears "enabled". ENABLED or DISABLED writes "enabled" = "ok" with "=" or "!=",
         // and the "exists" rule is the same as in the scanning builders.
         EndpointState enabled = this.panel.firewallProtection.getState();
         if(enabled == EndpointState.ABSENT) {
            if(!this.panel.firewallProductCheck.isSelected()) {
               e.setValue("exists", "true");
               e.setOperator("exists", "!=");
            }

            e.setValue("enabled", "");
            e.setOperator("enabled", "");
         } else {
            e.setValue("enabled", "ok");
            e.setOperator("enabled", enabled == EndpointState.ENABLED?"=":"!=");
            if(!DynamicAccessPolicyEditor.suppressWarnings && (enabled != EndpointState.DISABLED || this.panel.firewallProductCheck.isSelected())) {
               e.setValue("exists", "");
               e.setOperator("exists", "");
            } else {
               e.setValue("exists", "true");
               e.setOperator("exists", "=");
            }
         }

         // A chosen product writes its trimmed text as both the value and the display value, with
         // "!=" for ABSENT and "=" otherwise. ABSENT also clears "exists".
         if(this.panel.firewallProductCheck.isSelected()) {
            e.setOperator("description", enabled == EndpointState.ABSENT?"!=":"=");
            e.setDisplayValue("description", this.panel.firewallProductCombo.getSelectedItem().toString().trim());
            if(enabled == EndpointState.ABSENT) {
               e.setValue("exists", "");
               e.setOperator("exists", "");
            }

            if(DapSelectionManager.getInstance(this.context).isDapSupported() && DapSelectionManager.getInstance(this.context).endpointCount() > 0) {
               e.setValue("description", this.panel.firewallProductCombo.getSelectedItem().toString().trim());
            } else {
               e.setValue("description", this.panel.firewallProductCombo.getSelectedItem().toString().trim());
            }
         } else {
            e.setValue("description", "");
            e.setDisplayValue("description", "");
         }

         // The version is written only when it is non-empty and its check is selected and enabled.
         // The stored value is trimmed.
         if(this.panel.firewallVersionCombo.getSelectedItem() != null && this.panel.firewallVersionCombo.getSelectedItem().toString().length() != 0 && this.panel.firewallVersionCheck.isSelected() && this.panel.firewallVersionCheck.isEnabled()) {
            e.setOperator("version", (String)this.panel.firewallVersionCombo.getSelectedItem());
            e.setValue("version", this.panel.firewallVersionCombo.getSelectedItem().toString().trim());
         } else {
            e.setValue("version", "");
         }

         return e;
      }
   }

   /**
    * The client types are appended once per call. Edit mode then restores the operator and the
    * stored client type.
    */
   public void setupApplication(EndpointAttribute attribute) {
      if(this.mode == 0) {
         populateClientTypes(this.panel.clientTypeCombo2);
      } else {
         populateClientTypes(this.panel.clientTypeCombo2);
         this.panel.clientTypeCombo.setSelectedItem(attribute.getOperator("clienttype"));
         this.panel.clientTypeCombo2.setSelectedItem(attribute.getValue("clienttype"));
      }

   }

   public void setModified(boolean val) {
   }

   @Override
   public void reset() {
      String shortCode = toShortCode((String)this.panel.attributeTypes.getValue());
      if(shortCode.equals("as") || shortCode.equals("av") || shortCode.equals("am") || shortCode.equals("application") || shortCode.equals("file") || shortCode.equals("nac") || shortCode.equals("os") || shortCode.equals("fw") || shortCode.equals("process") || shortCode.equals("registry") || shortCode.equals("vlan") || shortCode.equals("cert")) {
         ;
      }

      // Locks the category selector.
      this.panel.attributeTypes.setEnabled(false);
   }

   /**
    * Runs the general input check with limits 64 and 3, reads the field's text according to its
    * widget type, trims it, and hands it to EndpointAttribute.validateEndpointId. A non-null
    * message from that call is shown and the field is rejected.
    */
   public boolean validateField(Component field) {
      if(!InputValidator.validateInputField(this, field, 64, 3)) {
         return false;
      } else {
         String value = null;
         // The types are tested in this order and the first match wins. A combo with no selection
         // gives an empty string. A widget of any other type leaves the value null.
         if(field instanceof TextInputField) {
            value = ((TextInputField)field).getText();
         } else if(field instanceof TextOrLabelPanel) {
            value = ((TextOrLabelPanel)field).getText();
         } else if(field instanceof ComboTextPanel) {
            value = ((ComboTextPanel)field).getValue();
         } else if(field instanceof JTextField) {
            value = ((JTextField)field).getText();
         } else if(field instanceof JComboBox) {
            Object list = ((JComboBox)field).getSelectedItem();
            value = list != null?list.toString():"";
         }

         if(value != null) {
            value = value.trim();
         }

         String msg = EndpointAttribute.validateEndpointId(value);
         if(msg != null) {
            MessageDialogs.showMessage(this, msg, 2);
            return false;
         } else {
            return true;
         }
      }
   }

   /**
    * Integer division truncates partial days. For example, "172800" gives "2" and "90000" (25
    * hours) gives "1". Text that does not parse gives an empty string.
    */
   public String secondsToDays(String value) {
      int days;
      try {
         int seconds = (new Integer(value)).intValue();
         days = seconds / 60 / 60 / 24;
         return days + "";
      } catch (Exception ex) {
         return "";
      }
   }

   /**
    * For example, "7" gives "604800". The int result fits for the 0 to 365 day range the builders
    * validate. Text that does not parse gives an empty string.
    */
   public String daysToSeconds(String value) {
      int seconds;
      try {
         int days = (new Integer(value)).intValue();
         seconds = days * 24 * 60 * 60;
         return seconds + "";
      } catch (Exception ex) {
         return "";
      }
   }

   @Override
   public boolean isModified() {
      // Compares editedEntry with originalEntry using EndpointAttribute.equals, so the result
      // depends on how that class defines equality.
      return !this.editedEntry.equals(this.originalEntry);
   }

   /**
    * Shows a message naming the category and where its prerequisite is enabled. actionPerformed
    * uses it when feature 309 is off.
    */
   public static void showCsdDisabledMessage(Container parent, String category) {
      MessageDialogs.showMessage(parent, "Cisco Secure Desktop (CSD) is not enabled. CSD must be enabled to configure " + category + " endpoint attributes.\nTo enable CSD, go to Configuration > Remote Access VPN >Secure Desktop Manager > Setup.", 1);
   }

   /**
    * Shows a message naming the category and where the scanner image is enabled. actionPerformed
    * uses it when feature 309 is on.
    */
   public static void showHostScanDisabledMessage(Container parent, String category) {
      MessageDialogs.showMessage(parent, "Hostscan is not enabled. Hostscan must be enabled to configure " + category + " endpoint attributes.\nTo enable Hostscan, go to Configuration > Remote Access VPN > Hostscan Image", 1);
   }

   /**
    * Asks the user with a Yes/No option dialog. Only a selection value of 1 calls
    * DapSelectionManager.disableEssentials().
    */
   public static void confirmDisableEssentials(Container parent) {
      int selection = DialogHelper.showOptionDialog(parent, "Turn Off AnyConnect Essentials Confirmation", "AnyConnect Essentials is enabled. Cisco Secure Desktop (CSD) only works if AnyConnect Essentials is off.\nWould you like AnyConnect Essentials to be turned off?", 1, "Yes", "No", (String)null, (String)null, (String)null);
      if(selection == 1) {
         DapSelectionManager.disableEssentials();
      }

   }

   /**
    * Returns false for the LABEL_APPLICATION, LABEL_NAC, LABEL_ANYCONNECT and
    * LABEL_MULTIPLE_CERT_AUTH texts and true for every other label. actionPerformed applies its
    * support checks only to labels that return true.
    */
   static boolean isEditableCategory(String categoryName) {
      return !"Application".equals(categoryName) && !"NAC".equals(categoryName) && !"AnyConnect".equals(categoryName) && !"Multiple Certificate Authentication".equals(categoryName);
   }

   /**
    * Dispatches on the event source. Selector changes may be refused or switch the panel. The CRC
    * button fills the checksum. Id and vendor combos refresh their hints or product lists.
    * Row-state sources and radios re-run the matching update method.
    */
   @Override
   public void actionPerformed(ActionEvent evt) {
      Object source = evt.getSource();
      DapSelectionManager dapManager = DapSelectionManager.getInstance(this.context);
      if(source == this.panel.attributeTypes.getSelector()) {
         String category = (String)this.panel.attributeTypes.getValue();
         // Only in add mode with warnings on, and only for categories that need the scanner. The
         // other categories switch without any check.
         if(isEditableCategory(category) && !DynamicAccessPolicyEditor.suppressWarnings && this.mode == 0) {
            if(!dapManager.isDapSupported()) {
               if(MainFrameController.currentDevice().isFeatureEnabled(309)) {
                  showHostScanDisabledMessage(this.panel.attributeTypes, category);
               } else {
                  showCsdDisabledMessage(this.panel.attributeTypes, category);
               }

               // Puts the selector back to the last accepted category and returns before
               // selectedCategory changes, so the refused category is never shown.
               this.panel.attributeTypes.setValue(this.selectedCategory);
               return;
            }

            // When isDapAvailable() is true, the user is asked to turn a conflicting option off.
            // The switch still goes ahead whatever the answer.
            if(DapSelectionManager.isDapAvailable()) {
               confirmDisableEssentials(this.panel);
            }
         }

         this.selectedCategory = category;
         this.showCategoryPanel();
      } else if(source == this.panel.computeCrcButton) {
         // A result of 0 copies the dialog's static checksum into the field. Any other result
         // leaves the field unchanged.
         int result = Crc32Dialog.getInstance().showChecksumDialog(MainFrameController.getInstance2().getFrame());
         if(result == 0) {
            this.panel.checksumField.setText(Crc32Dialog.checksum);
         }
      } else {
         DapSelectionManager.PolicyRecord selectedEntry;
         // File, process and registry id combos refresh their hint text from the selection
         // manager, but only when their category has known entries.
         if(source == this.panel.endpointIdField.getComboBox()) {
            if(dapManager.isDapSupported() && dapManager.fileCount() > 0) {
               String path = dapManager.getFilePath((String)this.panel.endpointIdField.getComboBox().getSelectedItem());
               this.panel.checksumValueField.setDisplayText(path);
            }
         } else if(source == this.panel.processEndpointIdField.getComboBox()) {
            if(dapManager.isDapSupported() && dapManager.processCount() > 0) {
               String processName = dapManager.findProcessValue((String)this.panel.processEndpointIdField.getComboBox().getSelectedItem());
               this.panel.processNameHint.setText(processName);
            }
         } else if(source == this.panel.registryEndpointIdField.getComboBox()) {
            if(dapManager.isDapSupported() && dapManager.registryCount() > 0) {
               String path = dapManager.findRegistryValue((String)this.panel.registryEndpointIdField.getComboBox().getSelectedItem());
               this.panel.registryValueField.setDisplayText(path);
            }
         } else if(source == this.panel.vendorField.getComboBox()) {
            // Vendor combos reload the product list for the newly selected vendor record. The
            // version list follows when a product selection fires the item listeners.
            if(dapManager.isDapSupported() && dapManager.advancedCount() > 0) {
               selectedEntry = (DapSelectionManager.PolicyRecord)this.panel.vendorField.getComboBox().getSelectedItem();
               DapSelectionManager.fillProducts(selectedEntry, this.panel.productDescriptionCombo);
            }
         } else if(source == this.panel.antiVirusVendorField.getComboBox()) {
            if(dapManager.isDapSupported() && dapManager.getAntiVirusCount() > 0) {
               selectedEntry = (DapSelectionManager.PolicyRecord)this.panel.antiVirusVendorField.getComboBox().getSelectedItem();
               DapSelectionManager.fillProducts(selectedEntry, this.panel.antiVirusProductCombo);
            }
         } else if(source == this.panel.vendorField3.getComboBox()) {
            if(dapManager.isDapSupported() && dapManager.getAntiMalwareCount() > 0) {
               selectedEntry = (DapSelectionManager.PolicyRecord)this.panel.vendorField3.getComboBox().getSelectedItem();
               DapSelectionManager.fillProducts(selectedEntry, this.panel.productDescCombo3);
            }
         } else if(source == this.panel.firewallVendorField.getComboBox()) {
            if(dapManager.isDapSupported() && dapManager.endpointCount() > 0) {
               selectedEntry = (DapSelectionManager.PolicyRecord)this.panel.firewallVendorField.getComboBox().getSelectedItem();
               DapSelectionManager.fillProducts(selectedEntry, this.panel.firewallProductCombo);
            }
         } else if(source == this.panel.vendorSelector) {
            this.updateAntiSpywareControls();
         } else if(source == this.panel.antiVirusRow) {
            this.updateAntiVirusControls();
         } else if(source == this.panel.antiMalwareRow) {
            this.updateAntiMalwareControls();
         } else if(source == this.panel.firewallProtection) {
            this.updateFirewallControls();
         } else if(source != this.panel.certExistsRadio && source != this.panel.certMissingRadio) {
            if(source == this.panel.registryExistsRadio || source == this.panel.registryNotExistsRadio) {
               this.updateRegistryControls();
            }
         } else {
            this.updateFileControls();
         }

      }
   }

   /**
    * The lastupdate row depends only on the state not being ABSENT. The version row also needs the
    * product check. For example, ABSENT disables every row, and DISABLED with no product enables
    * only the last-update check.
    */
   public void updateAntiSpywareControls() {
      boolean controlsEnabled = this.panel.vendorSelector.getState() != EndpointState.ABSENT;
      this.panel.versionCheck.setEnabled(controlsEnabled && this.panel.productDescriptionCheck.isSelected());
      this.panel.lastUpdateCheck.setEnabled(controlsEnabled);
      this.panel.versionCombo.setEnabled(this.panel.versionCheck.isSelected() && controlsEnabled);
      this.panel.versionCombo.setEnabled(this.panel.versionCheck.isSelected() && controlsEnabled);
      this.panel.lastUpdateOperator.setEnabled(this.panel.lastUpdateCheck.isSelected() && controlsEnabled);
      this.panel.lastUpdateField.setEnabled(this.panel.lastUpdateCheck.isSelected() && controlsEnabled);
      this.panel.lastUpdateField.setEditable(this.panel.lastUpdateCheck.isSelected() && controlsEnabled);
   }

   /**
    * The rules match anti-spyware: the version operator and combo need the version check, and the
    * last-update operator and field need the last-update check. All of them need a state other
    * than ABSENT.
    */
   public void updateAntiVirusControls() {
      boolean controlsEnabled = this.panel.antiVirusRow.getState() != EndpointState.ABSENT;
      this.panel.antiVirusLastUpdateCheck.setEnabled(controlsEnabled);
      this.panel.antiVirusVersionCheck.setEnabled(controlsEnabled && this.panel.antiVirusProductCheck.isSelected());
      this.panel.antiVirusVersionOperator.setEnabled(controlsEnabled && this.panel.antiVirusVersionCheck.isSelected());
      this.panel.antiVirusVersionCombo.setEnabled(controlsEnabled && this.panel.antiVirusVersionCheck.isSelected());
      this.panel.antiVirusLastUpdateOperator.setEnabled(controlsEnabled && this.panel.antiVirusLastUpdateCheck.isSelected());
      this.panel.antiVirusLastUpdateField.setEnabled(controlsEnabled && this.panel.antiVirusLastUpdateCheck.isSelected());
      this.panel.antiVirusLastUpdateField.setEditable(controlsEnabled && this.panel.antiVirusLastUpdateCheck.isSelected());
   }

   /**
    * The second setEnabled call decides endpointLastUpdateCheck: it needs both a state other than
    * ABSENT and a chosen product. The version and last-update inputs then follow that check.
    */
   public void updateAntiMalwareControls() {
      boolean controlsEnabled = this.panel.antiMalwareRow.getState() != EndpointState.ABSENT;
      this.panel.endpointLastUpdateCheck.setEnabled(controlsEnabled);
      this.panel.endpointLastUpdateCheck.setEnabled(controlsEnabled && this.panel.productDescCheck3.isSelected());
      this.panel.versionCombo3.setEnabled(controlsEnabled && this.panel.endpointLastUpdateCheck.isSelected());
      this.panel.versionEditCombo3.setEnabled(controlsEnabled && this.panel.endpointLastUpdateCheck.isSelected());
      this.panel.endpointLastUpdateOperator.setEnabled(controlsEnabled && this.panel.endpointLastUpdateCheck.isSelected());
      this.panel.lastUpdateField3.setEnabled(controlsEnabled && this.panel.endpointLastUpdateCheck.isSelected());
      this.panel.lastUpdateField3.setEditable(controlsEnabled && this.panel.endpointLastUpdateCheck.isSelected());
   }

   /**
    * The version check needs a state other than ABSENT and a chosen product. The version combo
    * also needs the version check itself.
    */
   public void updateFirewallControls() {
      boolean controlsEnabled = this.panel.firewallProtection.getState() != EndpointState.ABSENT;
      this.panel.firewallVersionCheck.setEnabled(controlsEnabled && this.panel.firewallProductCheck.isSelected());
      this.panel.firewallVersionCombo.setEnabled(controlsEnabled && this.panel.firewallVersionCheck.isSelected());
      this.panel.firewallVersionCombo.setEnabled(controlsEnabled && this.panel.firewallVersionCheck.isSelected());
   }

   /**
    * "Missing" disables the checksum and last-modified rows, since those conditions only apply
    * when the file exists. Each row's inputs also need their own check.
    */
   public void updateFileControls() {
      this.panel.checksumCheck.setEnabled(this.panel.certExistsRadio.isSelected());
      this.panel.lastUpdateCheck4.setEnabled(this.panel.certExistsRadio.isSelected());
      this.panel.checksumOperator.setEnabled(this.panel.checksumCheck.isSelected() && this.panel.certExistsRadio.isSelected());
      this.panel.checksumField.setEnabled(this.panel.checksumCheck.isSelected() && this.panel.certExistsRadio.isSelected());
      this.panel.checksumField.setEditable(this.panel.checksumCheck.isSelected() && this.panel.certExistsRadio.isSelected());
      this.panel.computeCrcButton.setEnabled(this.panel.checksumCheck.isSelected() && this.panel.certExistsRadio.isSelected());
      this.panel.lastUpdateCombo4.setEnabled(this.panel.lastUpdateCheck4.isSelected() && this.panel.certExistsRadio.isSelected());
      this.panel.lastUpdateField4.setEnabled(this.panel.lastUpdateCheck4.isSelected() && this.panel.certExistsRadio.isSelected());
      this.panel.lastUpdateField4.setEditable(this.panel.lastUpdateCheck4.isSelected() && this.panel.certExistsRadio.isSelected());
   }

   /**
    * "Not exists" disables the whole value row. With "exists", the row's type, operator, case flag
    * and value field follow the value check.
    */
   public void updateRegistryControls() {
      this.panel.registryValueCheck.setEnabled(this.panel.registryExistsRadio.isSelected());
      this.panel.registryValueTypeCombo.setEnabled(this.panel.registryValueCheck.isSelected() && this.panel.registryExistsRadio.isSelected());
      this.panel.registryValueOperator.setEnabled(this.panel.registryValueCheck.isSelected() && this.panel.registryExistsRadio.isSelected());
      this.panel.registryCaselessCheck.setEnabled(this.panel.registryValueCheck.isSelected() && this.panel.registryExistsRadio.isSelected());
      this.panel.registryValueField.setEnabled(this.panel.registryValueCheck.isSelected() && this.panel.registryExistsRadio.isSelected());
      this.panel.registryValueField.setEditable(this.panel.registryValueCheck.isSelected() && this.panel.registryExistsRadio.isSelected());
   }

   /**
    * Replaces the content panel's child with the layout for the selected label. An unknown label
    * leaves the content empty. The revalidate and repaint calls make the change appear without
    * waiting for another layout pass.
    */
   public void showCategoryPanel() {
      String selectedType = (String)this.panel.attributeTypes.getValue();
      this.panel.contentPanel.removeAll();
      if(selectedType.equals("Anti-Spyware")) {
         this.panel.contentPanel.add(this.panel.mainLayout.getPanel());
      } else if(selectedType.equals("Anti-Virus")) {
         this.panel.contentPanel.add(this.panel.antiVirusLayout.getPanel());
      } else if(selectedType.equals("Anti-Malware")) {
         this.panel.contentPanel.add(this.panel.endpointIdLayout.getPanel());
      } else if(selectedType.equals("Application")) {
         this.panel.contentPanel.add(this.panel.clientTypeLayout.getPanel());
      } else if(selectedType.equals("File")) {
         this.panel.contentPanel.add(this.panel.endpointIdLayout.getPanel());
      } else if(selectedType.equals("Device")) {
         this.panel.contentPanel.add(this.panel.hostScanAttributes.getPanel());
      } else if(selectedType.equals("Personal Firewall")) {
         this.panel.contentPanel.add(this.panel.firewallLayout.getPanel());
      } else if(selectedType.equals("NAC")) {
         this.panel.contentPanel.add(this.panel.nacStatusLayout.getPanel());
      } else if(selectedType.equals("Operating System")) {
         this.panel.contentPanel.add(this.panel.osLayout.getPanel());
      } else if(selectedType.equals("Process")) {
         this.panel.contentPanel.add(this.panel.processLayout.getPanel());
      } else if(selectedType.equals("Registry")) {
         this.panel.contentPanel.add(this.panel.registryLayout.getPanel());
      } else if(selectedType.equals("VLAN")) {
         this.panel.contentPanel.add(this.panel.vlanLayout.getPanel());
      } else if(selectedType.equals("Policy")) {
         this.panel.contentPanel.add(this.panel.locationLayout.getPanel());
      } else if(selectedType.equals("AnyConnect")) {
         this.panel.contentPanel.add(this.panel.conditionPanel.getPanel());
      } else if(selectedType.equals("Multiple Certificate Authentication")) {
         this.panel.contentPanel.add(this.panel.summaryForm.getPanel());
      }

      this.panel.revalidate();
      this.panel.contentPanel.revalidate();
      this.panel.repaint();
   }

   /**
    * Appends the five client types, plus a sixth when feature 269 is on. Nothing is cleared first,
    * so a second call on the same combo duplicates the items.
    */
   public static void populateClientTypes(JComboBox combo) {
      combo.addItem("Clientless");
      combo.addItem("Cut-Through-Proxy");
      combo.addItem("AnyConnect");
      combo.addItem("IPSec");
      combo.addItem("L2TP");
      if(Firewall.getInstance().isFeatureEnabled(269)) {
         combo.addItem("IPSec-IKEv2-Generic-RA");
      }

   }

   /**
    * Appends the seven status strings without clearing the combo first.
    */
   public static void populateStatuses(JComboBox combo) {
      combo.addItem("ACCESS");
      combo.addItem("AUTH");
      combo.addItem("ERROR");
      combo.addItem("GUEST");
      combo.addItem("QUARANTINE");
      combo.addItem("STATIC");
      combo.addItem("TIMEOUT");
   }

   /**
    * Appends twelve version strings without clearing the combo first.
    */
   public static void populateOsVersions(JComboBox combo) {
      combo.addItem("Apple Plugin");
      combo.addItem("Windows Vista");
      combo.addItem("Windows XP");
      combo.addItem("Windows Server 2003");
      combo.addItem("Windows Server 2008");
      combo.addItem("Windows 7");
      combo.addItem("Windows 8");
      combo.addItem("Windows 8.1");
      combo.addItem("Windows 10");
      combo.addItem("Windows Mobile");
      combo.addItem("Mac OS X");
      combo.addItem("Linux");
      // Wraps the combo's current renderer in a MappedListCellRenderer with a one-entry map keyed
      // by the "Apple Plugin" item. The stored item value stays the same.
      Map map = new HashMap();
      map.put("Apple Plugin", "Apple iOS");
      combo.setRenderer(new MappedListCellRenderer(combo.getRenderer(), map));
   }

   /**
    * Maps a label to the short type code, using the scale read now. Below 4.0, "Anti-Spyware",
    * "Anti-Virus" and "Personal Firewall" map to "as", "av" and "fw". From 4.0, "Anti-Malware" and
    * "Personal Firewall" map to "am" and "pfw". A label that does not apply at the current scale
    * returns null; for example, "Anti-Virus" at scale 4.2 gives null.
    */
   public static String toShortCode(String longName) {
         if(ConfigBase.getGlobalScale() < 4.0D) {
            if("Anti-Spyware".equals(longName)) {
               return "as";
            }
            if("Anti-Virus".equals(longName)) {
               return "av";
            }
            if("Personal Firewall".equals(longName)) {
               return "fw";
            }
         }else{
            if("Anti-Malware".equals(longName)) {
               return "am";
            }
            if("Personal Firewall".equals(longName)) {
               return "pfw";
            }
         }
         // These labels map the same way at every scale.
         if("Application".equals(longName)) {
            return "application";
         } else if("Device".equals(longName)) {
            return "device";
         } else if("File".equals(longName)) {
            return "file";
         } else if("NAC".equals(longName)) {
            return "nac";
         } else if("Operating System".equals(longName)) {
            return "os";
         } else if("Process".equals(longName)) {
            return "process";
         } else if("Registry".equals(longName)) {
            return "registry";
         } else if("VLAN".equals(longName)) {
            return "vlan";
         } else if("Policy".equals(longName)) {
            return "policy";
         } else if("AnyConnect".equals(longName)) {
            return "anyconnect";
         } else if("Multiple Certificate Authentication".equals(longName)) {
            return "cert";
         }

      return null;
   }

   /**
    * Maps a short type back to its label. "as" and "av" map only below scale 4.0 and "am" only
    * from 4.0; for example, "as" at 4.0 returns null. An unknown code also returns null.
    */
   public static String toCategoryName(String shortName) {
       if (ConfigBase.getGlobalScale() < 4.0D){
          if ("as".equals(shortName)) {
             return "Anti-Spyware";
          }

          if ("av".equals(shortName)) {
             return "Anti-Virus";
          }
       }else{
          if ("am".equals(shortName)) {
             return "Anti-Malware";
          }
       }

       if ("application".equals(shortName)) {
           return "Application";
       }

       if ("file".equals(shortName)) {
           return "File";
       }

       if ("device".equals(shortName)) {
           return "Device";
       }

       if ("nac".equals(shortName)) {
           return "NAC";
       }

       if ("os".equals(shortName)) {
           return "Operating System";
       }

       // Both firewall codes give the same label at any scale, so entries stored under either code
       // still open the firewall panel.
       if ("fw".equals(shortName) || "pfw".equals(shortName)) {
           return "Personal Firewall";
       }

       if ("process".equals(shortName)) {
           return "Process";
       }

       if ("registry".equals(shortName)) {
           return "Registry";
       }

       if ("vlan".equals(shortName)) {
           return "VLAN";
       }

       if ("policy".equals(shortName)) {
           return "Policy";
       }

       if ("anyconnect".equals(shortName)) {
           return "AnyConnect";
       }

       if ("cert".equals(shortName)) {
           return "Multiple Certificate Authentication";
       }

       return null;
   }

   /**
    * Selects the first item whose toString() equals the value exactly. When nothing matches, the
    * current selection is left as it was.
    */
   private static void selectProduct(JComboBox combo, String selectedValue) {
      String value;
      for(int index = 0; index < combo.getItemCount(); ++index) {
         value = combo.getItemAt(index).toString();
         if(selectedValue.equals(value)) {
            combo.setSelectedIndex(index);
            return;
         }
      }

      System.out.println("Cannot find product: " + selectedValue);
   }

   /**
    * Returns one of two texts, chosen by whether feature 322 is enabled. Callers append it after
    * the quoted endpoint name.
    */
   private String getNotConfiguredSuffix() {
      if(MainFrameController.currentDevice().isFeatureEnabled(322)) {
         return " endpoint is not configured in HostScan. Endpoint assessment must be selected in HostScan Extension section of HostScan. To select it, go to Configuration > Remote Access VPN > Secure Desktop Manager > HostScan Image.";
      } else {
         return " endpoint is not configured in Cisco Secure Desktop (CSD). Endpoint assessment must be selected in HostScan Extension section of Cisco Secure Desktop (CSD). To select it, go to Configuration > Remote Access VPN > Secure Desktop Manager > Host Scan.";
      }
   }

}
