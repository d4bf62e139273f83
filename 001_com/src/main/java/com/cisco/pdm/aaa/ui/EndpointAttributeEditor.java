/*
 * Edits one endpoint attribute for a dialog. initialize either loads an existing EndpointAttribute
 * into the panel for its type or resets every panel; the user then works in the panel for the
 * chosen type label, and isActive turns that panel back into an attribute. labelToTypeCode and
 * typeCodeToLabel translate between the visible labels and the short codes kept as the attribute's
 * category, and each code picks one setup method (attribute to widgets) and one build method
 * (widgets to attribute). In add mode the build methods create a fresh check through CheckFactory,
 * and isActive rejects one whose XML matches an entry in attributeList; in edit mode they write
 * into a clone of the original, which isModified3 later compares with it. All widget events arrive
 * at actionPerformed, which keeps dependent controls and hint labels in step using the endpoint
 * records held by DapSelectionManager. initialize has to run first, because every setup and build
 * method branches on the mode it stores.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.ui.widgets.ComboTextPanel;
import com.cisco.ui.widgets.TextOrLabelPanel;
import com.cisco.swing.field.InputField;
import com.cisco.dnd.EnhancedTable;
import com.cisco.applet.support.Utils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.accesspolicy.CheckFactory;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.MappedListCellRenderer;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Dialog content for adding or editing one EndpointAttribute. The user picks a type by its
 * label, and labelToTypeCode turns it into the code used for dispatch. Each type has a setup
 * method that loads the form and a build method that validates it and writes it back. mode 0 is
 * add and mode 2 is edit.
 */
public class EndpointAttributeEditor implements EditableItem, ActionListener {
    /**
     * The attribute handed to initialize; in edit mode it is what the setup methods read and the
     * baseline that isModified3 compares with.
     */
    private EndpointAttribute originalAttribute = null;
    /**
     * The value returned by getEditedValue. In edit mode it is a clone that the build methods
     * change in place; in add mode isActive assigns it only after a build and the duplicate check
     * both succeed, so a refused add leaves it unchanged.
     */
    private EndpointAttribute attribute = null;
    /**
     * Attributes already in the list, scanned by checkDuplicate and hasAttributeWithName; when it
     * is null, both report no match.
     */
    private KeyedCollection attributeList;
    /**
     * One panel holding the widgets of every type; showPanelForType only swaps which sub-panel
     * sits in its contentPanel, so widget state for the other types survives a type switch.
     */
    private EndpointAttributePanel form;
    /**
     * Column widths in pixels for the table; registerListeners turns JTable auto-resize off, so
     * the columns keep these widths instead of being stretched to fill the table.
     */
    static final int[] columnWidths = {90, 206};
    /**
     * Stored by initialize and read by every setup and build method; getTitle treats any value
     * other than 0 as edit.
     */
    private int mode;
    private EnhancedTable table;
    /**
     * Passed to DapSelectionManager.getInstance on every lookup of endpoint records and support
     * flags.
     */
    private ManagerApplet context;

    /**
     * Type label whose code is "anyconnect"; isSelectableType also exempts it from the support
     * check. ANYCONNECT_TYPE has the same text but is a client-type value for the Application
     * panel, not a type label.
     */
    public static final String ANYCONNECT_CATEGORY = "AnyConnect";

    /**
     * Type labels offered by the selector. Each maps to the code kept as the attribute's category;
     * for example, OPERATING_SYSTEM_LABEL maps to "os" and PERSONAL_FIREWALL_LABEL to "fw".
     */
    public static final String ANTI_SPYWARE_LABEL = "Anti-Spyware";
    public static final String ANTI_VIRUS_LABEL = "Anti-Virus";
    public static final String APPLICATION_LABEL = "Application";
    public static final String DEVICE_LABEL = "Device";
    public static final String FILE_LABEL = "File";
    public static final String NAC_LABEL = "NAC";
    public static final String OPERATING_SYSTEM_LABEL = "Operating System";
    public static final String PERSONAL_FIREWALL_LABEL = "Personal Firewall";
    public static final String PROCESS_LABEL = "Process";
    public static final String REGISTRY_LABEL = "Registry";
    public static final String VLAN_LABEL = "VLAN";
    public static final String POLICY_LABEL = "Policy";
    /**
     * Last type label the selector accepted; actionPerformed puts it back when a type change is
     * refused, and initialize sets the default for add mode.
     */
    public String selectedType = ANTI_SPYWARE_LABEL;

    /**
     * Client-type values listed by populateAuthTypes and stored as "clienttype" by
     * buildApplicationAttribute; IPSEC_IKEV2_GENERIC_RA_TYPE is listed only when Firewall reports
     * feature 269 enabled.
     */
    public static final String CLIENTLESS_TYPE = "Clientless";
    public static final String CUT_THROUGH_PROXY_TYPE = "Cut-Through-Proxy";
    public static final String ANYCONNECT_TYPE = "AnyConnect";
    public static final String IPSEC_TYPE = "IPSec";
    public static final String L2TP_TYPE = "L2TP";
    public static final String IPSEC_IKEV2_GENERIC_RA_TYPE = "IPSec-IKEv2-Generic-RA";

    /**
     * Values listed by populateStatusValues in the VLAN type combo and stored as the "type" of a
     * "vlan" check.
     */
    public static final String ACCESS_STATUS = "ACCESS";
    public static final String AUTH_STATUS = "AUTH";
    public static final String ERROR_STATUS = "ERROR";
    public static final String GUEST_STATUS = "GUEST";
    public static final String QUARANTINE_STATUS = "QUARANTINE";
    public static final String STATIC_STATUS = "STATIC";
    public static final String TIMEOUT_STATUS = "TIMEOUT";

    /**
     * Values listed by populateOsVersions and stored as the "version" of an "os" check;
     * APPLE_PLUGIN gets different display text through the renderer installed there.
     */
    public static final String WINDOWS_VISTA = "Windows Vista";
    public static final String WINDOWS_XP = "Windows XP";
    public static final String WINDOWS_SERVER_2003 = "Windows Server 2003";
    public static final String WINDOWS_SERVER_2008 = "Windows Server 2008";
    public static final String WINDOWS_7 = "Windows 7";
    public static final String WINDOWS_8 = "Windows 8";
    public static final String WINDOWS_8_1 = "Windows 8.1";
    public static final String WINDOWS_10 = "Windows 10";
    public static final String MAC_OS_X = "Mac OS X";
    public static final String LINUX = "Linux";
    public static final String WINDOWS_MOBILE = "Windows Mobile";
    public static final String APPLE_PLUGIN = "Apple Plugin";

    /**
     * Stores the collaborators, builds the form and wires listeners; the editor is not ready until
     * initialize has set the mode and loaded the panels.
     */
    public EndpointAttributeEditor(KeyedCollection attributeList, EnhancedTable table, ManagerApplet context) {
        this.attributeList = attributeList;
        this.table = table;
        this.context = context;
        this.form = new EndpointAttributePanel();

        registerListeners();
    }

    /**
     * Sends the type selector, the CRC button, the six exists/not-exists radios and the three
     * protection selectors to actionPerformed, which tells them apart by event source. Vendor and
     * endpoint-id combos are hooked later by the setup methods, and only when records of their
     * kind exist.
     */
    protected void registerListeners() {
        form.attributeTypes.getComboBox().addActionListener(this);
        table.setColumnWidths(columnWidths);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        form.computeCrcButton.addActionListener(this);
        form.fileExistsRadio.addActionListener(this);
        form.fileNotExistsRadio.addActionListener(this);
        form.registryExistsRadio.addActionListener(this);
        form.registryNotExistsRadio.addActionListener(this);
        form.processExistsRadio.addActionListener(this);
        form.processNotExistsRadio.addActionListener(this);
        relaySelector(form.vendorSelector);
        relaySelector(form.antiVirusSelector);
        relaySelector(form.firewallProtection);
    }

    /**
     * A RealtimeScanPanel fires no action events itself: its installation buttons are hooked, and
     * their events reach actionPerformed with the selector as source.
     */
    private void relaySelector(final RealtimeScanPanel selector) {
        ActionListener relay = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Only the source is replaced; the event id and action command are kept. The outer
                // actionPerformed then matches the selector by identity and runs
                // updateSpywareControls, updateAntiVirusControls or updateFirewallControls.
                EndpointAttributeEditor.this.actionPerformed(new ActionEvent(selector, evt.getID(), evt.getActionCommand()));
            }
        };
        selector.installedButton.addActionListener(relay);
        selector.notInstalledButton.addActionListener(relay);
    }

    /**
     * The title depends only on mode: 0 gives the add title, and any other value gives the edit
     * title.
     */
    @Override
    public String getTitle() {
        if (mode == 0) {
            return "Add Endpoint Attribute";
        } else {
            return "Edit Endpoint Attribute";
        }
    }

    /**
     * Returns the same form instance on every call, so the dialog shows the widget state that
     * initialize and the listeners have set.
     */
    @Override
    public Component getComponent2() {
        return form;
    }

    /**
     * Maps the selected label to its code, and the code picks one build method; each build method
     * shows its own message and returns null on bad input. For example, the label "VLAN" maps to
     * "vlan" and runs buildVlanAttribute.
     */
    @Override
    public boolean isActive() {
        String typeCode = labelToTypeCode((String) form.attributeTypes.getValue());
        EndpointAttribute attr = null;
        if (typeCode.equals("as")) {
            attr = buildAntiSpywareAttribute(typeCode);
        } else if (typeCode.equals("av")) {
            attr = buildAntiVirusAttribute(typeCode);
        } else if (typeCode.equals("application")) {
            attr = buildApplicationAttribute(typeCode);
        } else if (typeCode.equals("file")) {
            attr = buildFileAttribute(typeCode);
        } else if (typeCode.equals("device")) {
            attr = buildDeviceAttribute(typeCode);
        } else if (typeCode.equals("nac")) {
            attr = buildNacAttribute(typeCode);
        } else if (typeCode.equals("os")) {
            attr = buildOperatingSystemAttribute(typeCode);
        } else if (typeCode.equals("fw")) {
            attr = buildPersonalFirewallAttribute(typeCode);
        } else if (typeCode.equals("process")) {
            attr = buildProcessAttribute(typeCode);
        } else if (typeCode.equals("registry")) {
            attr = buildRegistryAttribute(typeCode);
        } else if (typeCode.equals("vlan")) {
            attr = buildVlanAttribute(typeCode);
        } else if (typeCode.equals("policy")) {
            attr = buildPolicyAttribute(typeCode);
        } else if (typeCode.equals("anyconnect")) {
            attr = buildAnyConnectAttribute(typeCode);
        }
        // A null build result means a validator or message has already told the user what is
        // wrong, so nothing more is shown here.
        if (attr == null) {
            return false;
        }
        // Only adds are checked for duplicates. In edit mode the build method has already written
        // into the clone held by attribute, so no assignment is needed either.
        if (mode == 0) {
            if (checkDuplicate(attr))
                return false;
            // Because the assignment comes only after both checks pass, an add that fails
            // validation or duplicates an existing entry is never returned by getEditedValue.
            this.attribute = attr;
        }
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_dap_endpoint_attribute";
    }

    @Override
    public Object getEditedValue() {
        return attribute;
    }

    /**
     * Reports whether an attribute with the same XML serialization is already listed, and warns
     * the user when it is. Two attributes count as duplicates only when toXml yields identical
     * strings.
     */
    public boolean checkDuplicate(EndpointAttribute attribute) {
        if (attributeList == null)
            return false;

        // Walks the listed values and stops at the first match; the null list case has already
        // been handled above.
        Enumeration en = attributeList.getValueEnumeration();
        while (en.hasMoreElements()) {
            EndpointAttribute attr2 = (EndpointAttribute) en.nextElement();
            if (attribute.toXml().equals(attr2.toXml())) {
                StandardDialog2.showMessage(this, "An endpoint with all the same attributes already exists.",
                        JOptionPane.WARNING_MESSAGE);
                return true;
            }
        }
        return false;
    }

    /**
     * True when any listed attribute's category equals the given text. Categories are type codes,
     * so hasAttributeWithName("vlan") is true once any VLAN attribute exists. A null list gives
     * false.
     */
    public boolean hasAttributeWithName(String name) {
        if (attributeList == null)
            return false;

        Enumeration en = attributeList.getValueEnumeration();
        while (en.hasMoreElements()) {
            EndpointAttribute attr = (EndpointAttribute) en.nextElement();
            if (attr.getCategory().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initialize(int mode, Object obj1, Object obj2) {
        this.mode = mode;
        originalAttribute = (EndpointAttribute) obj1;
        if (mode == 2) {
            // The clone receives the build method's changes, leaving originalAttribute untouched
            // for isModified3.
            attribute = (EndpointAttribute) originalAttribute.clone();
            // The category is a type code, turned back into the label that the selector holds; for
            // example, "fw" becomes PERSONAL_FIREWALL_LABEL.
            form.attributeTypes.setValue(typeCodeToLabel(originalAttribute.getCategory()));
            form.attributeTypes.setEnabled(false);
            String category = originalAttribute.getCategory();
            if (category.equals("as")) {
                setupAntiSpyware(originalAttribute);
            } else if (category.equals("av")) {
                setupAntiVirus(originalAttribute);
            } else if (category.equals("application")) {
                setupApplication(originalAttribute);
            } else if (category.equals("file")) {
                setupFile(originalAttribute);
            } else if (category.equals("device")) {
                setupDevice(originalAttribute);
            } else if (category.equals("nac")) {
                setupNac(originalAttribute);
            } else if (category.equals("policy")) {
                setupPolicy(originalAttribute);
            } else if (category.equals("os")) {
                setupOperatingSystem(originalAttribute);
            } else if (category.equals("fw")) {
                setupPersonalFirewall(originalAttribute);
            } else if (category.equals("process")) {
                setupProcess(originalAttribute);
            } else if (category.equals("registry")) {
                setupRegistry(originalAttribute);
            } else if (category.equals("vlan")) {
                setupVlan(originalAttribute);
            } else if (category.equals("anyconnect")) {
                setupAnyConnect(originalAttribute);
            }
        } else {
            // Every panel is reset because the user may switch types before saving. setupDevice
            // and setupAnyConnect are not called here, and setupSubpanels would do nothing in add
            // mode anyway.
            setupAntiSpyware(null);
            setupAntiVirus(null);
            setupFile(null);
            setupRegistry(null);
            setupOperatingSystem(null);
            setupVlan(null);
            setupPersonalFirewall(null);
            setupNac(null);
            setupApplication(null);
            setupProcess(null);
            setupPolicy(null);
            // The default type is anti-spyware in test mode or when support is reported; otherwise
            // it is Application, which isSelectableType lets through without that flag.
            if (DynamicAccessPolicyEditor.testMode || DapSelectionManager.getInstance(context).isDapSupported()) {
                selectedType = ANTI_SPYWARE_LABEL;
            } else {
                selectedType = APPLICATION_LABEL;
            }
            form.attributeTypes.setValue(selectedType);
            // Sized once after the reset, so the content area is big enough for any panel the user
            // switches to.
            updatePanelSize();
        }
    }

    /**
     * Gives contentPanel the largest preferred width and, separately, the largest preferred height
     * among the thirteen type panels. For example, panels of 300x200 and 250x260 give 300x260, so
     * the content area asks for one size whichever panel showPanelForType puts in it.
     */
    private void updatePanelSize() {
        Dimension maxSize = new Dimension();
        JComponent[] panels = { form.mainLayout.getPanel(), form.antiVirusLayout.getPanel(),
                form.attributeFilter.getPanel(), form.clientTypeLayout.getPanel(),
                form.hostScanAttributes.getPanel(), form.endpointIdLayout.getPanel(),
                form.firewallLayout.getPanel(), form.nacStatusLayout.getPanel(), form.osLayout.getPanel(),
                form.locationLayout.getPanel(), form.processLayout.getPanel(), form.registryLayout.getPanel(),
                form.vlanLayout.getPanel() };
        for (JComponent jComponent : panels) {
            Dimension size = jComponent.getPreferredSize();
            if (size.width > maxSize.width) {
                maxSize.width = size.width;
            }
            if (size.height > maxSize.height) {
                maxSize.height = size.height;
            }
        }
        form.contentPanel.setPreferredSize(maxSize);
    }

    /**
     * In add mode, clears the optional rows and, when advanced records exist, turns the vendor
     * field into a fixed list. In edit mode, restores vendor, protection state, product, version
     * and last update from attr. The two item listeners are added first so that they also react to
     * the restore calls further down, since Swing fires item events when a checkbox or combo
     * selection changes.
     */
    public void setupAntiSpyware(EndpointAttribute attr) {
        form.productDescriptionCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                // The product combo follows its checkbox. The version check additionally needs a
                // protection state other than ABSENT; when it ends up disabled, it is cleared and
                // its operator and combo are disabled too.
                boolean state = evt.getStateChange() == ItemEvent.SELECTED;
                form.productDescriptionCombo.setEnabled(state);
                state = state && form.vendorSelector.getState() != ProtectionState.ABSENT;
                form.versionCheck.setEnabled(state);
                if (!form.versionCheck.isEnabled()) {
                    form.versionCheck.setSelected(false);
                    form.versionOperator.setEnabled(false);
                    form.versionCombo.setEnabled(false);
                }
            }
        });
        
        form.productDescriptionCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                // Only the SELECTED half of a change is handled, so each newly chosen product
                // refills the version combo once with the versions DapSelectionManager holds for
                // that vendor and product.
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    populateAdvancedOptions(form.vendorField.getValue(),
                            form.productDescriptionCombo.getSelectedItem().toString(), form.versionCombo);
                }
            }
        });
        // In add mode the optional version and last-update rows start unchecked and disabled, and
        // the method returns before the edit-mode restore below.
        if (mode == 0) {
            form.versionCheck.setSelected(false);
            form.lastUpdateCheck.setSelected(false);
            form.lastUpdateField.setEnabled(false);
            form.lastUpdateField.setEditable(false);
            form.versionCombo.setEnabled(false);
            form.versionOperator.setEnabled(false);
            form.lastUpdateOperator.setEnabled(false);
            // With support on and at least one advanced record, the vendor becomes a non-editable
            // list, the product list is filled from the selected vendor record, and the version
            // list from the selected product. Otherwise the hint stays visible and the vendor is
            // typed.
            if ((DapSelectionManager.getInstance(context).isDapSupported())
                    && (DapSelectionManager.getInstance(context).advancedCount() > 0)) {
                form.antiSpywareHint.setVisible(false);
                form.vendorField.setComboMode(true);
                form.vendorField.getComboBox().setEditable(false);
                DapSelectionManager.getInstance(context).fillAdvancedBox(form.vendorField.getComboBox());
                form.productDescriptionCombo.setEnabled(false);
                form.versionCheck.setEnabled(false);
                // Later vendor changes reach actionPerformed, which refills the product list from
                // the newly selected record.
                form.vendorField.getComboBox().addActionListener(this);
                DapSelectionManager.fillComboFromRecord(
                        (DapSelectionManager.PolicyRecord) form.vendorField.getComboBox().getSelectedItem(),
                        form.productDescriptionCombo);
                populateAdvancedOptions(form.vendorField.getValue(), form.productDescriptionCombo.getSelectedItem()
                        .toString(), form.versionCombo);
            } else {
                form.antiSpywareHint.setVisible(true);
            }
            return;
        }
        form.antiSpywareHint.setVisible(false);
        // In edit mode the vendor name is looked up from the stored endpoint id and the field is
        // locked, so the endpoint id stays fixed.
        form.vendorField.setValue(DapSelectionManager.getInstance(context).findAdvancedName(attr.getEndpointId()));
        form.vendorField.setEnabled(false);
        form.vendorField.setEditable(false);
        // Without support the product list is not filled and the combo becomes editable, so the
        // stored description can still be typed.
        if (DapSelectionManager.getInstance(context).isDapSupported()) {
            DapSelectionManager.getInstance(context).fillAdvancedCombo(form.vendorField.getValue(),
                    form.productDescriptionCombo);
        } else {
            form.productDescriptionCombo.setEditable(true);
        }
        // Protection state is restored and the dependent controls updated before the description
        // checkbox is set, because the checkbox listener reads vendorSelector's state when it
        // decides whether the version check may be enabled.
        ProtectionState state = getSpywareStatus(attr);
        form.vendorSelector.setState(state);
        updateSpywareControls();
        String text = attr.getDisplayValue("description");
        // An empty display description means no product was chosen. Otherwise, ticking the
        // checkbox fires its listener when the state changes, which enables the product combo.
        if ((text == null) || (text.length() == 0)) {
            form.productDescriptionCheck.setSelected(false);
            form.productDescriptionCombo.setEnabled(false);
            form.versionCheck.setEnabled(false);
        } else {
            form.productDescriptionCheck.setSelected(true);
            selectItemByText(form.productDescriptionCombo, text);
        }
        // The version list is rebuilt for whichever product is now selected, whether or not its
        // checkbox is on.
        if (form.productDescriptionCombo.getSelectedItem() != null) {
            populateAdvancedOptions(form.vendorField.getValue(), form.productDescriptionCombo.getSelectedItem()
                    .toString(), form.versionCombo);
        }
        // This has to follow the version list rebuild, because setComboItems removes all items and
        // would drop a version selected earlier.
        text = attr.getValue("version");
        if ((text == null) || (text.length() == 0)) {
            form.versionCheck.setSelected(false);
            form.versionOperator.setEnabled(false);
            form.versionCombo.setEnabled(false);
        } else {
            form.versionCheck.setSelected(true);
            form.versionOperator.setSelectedItem(attr.getOperation("version"));
            form.versionCombo.setSelectedItem(attr.getValue("version"));
            form.versionOperator.setEnabled(true);
            form.versionCombo.setEnabled(true);
        }
        // The last update is stored in seconds and shown in days: 604800 becomes "7", and a value
        // that does not parse becomes an empty field.
        if ((attr.getValue("lastupdate") == null) || (attr.getValue("lastupdate").length() == 0)) {
            form.lastUpdateCheck.setSelected(false);
            form.lastUpdateField.setText("");
            form.lastUpdateOperator.setEnabled(false);
            form.lastUpdateField.setEnabled(false);
            form.lastUpdateField.setEditable(false);
        } else {
            form.lastUpdateCheck.setSelected(true);
            form.lastUpdateOperator.setSelectedItem(attr.getOperation("lastupdate"));
            String s = secondsToDays(attr.getValue("lastupdate"));
            form.lastUpdateField.setText(s);
            form.lastUpdateOperator.setEnabled(true);
            form.lastUpdateField.setEnabled(true);
            form.lastUpdateField.setEditable(true);
        }
    }

    /**
     * Checks the anti-spyware inputs, then fills an attribute (new in add mode, the clone in edit
     * mode) and returns it; on bad input it shows a message and returns null. Version, last-update
     * and description rows that are not in use are stored as empty values.
     */
    public EndpointAttribute buildAntiSpywareAttribute(String typeCode) {
        // The product text is validated unconditionally, even with its checkbox off, using the
        // bounds 255 and 65 as FormValidator interprets them.
        if (!FormValidator.validateInputField(this, form.productDescriptionCombo, 255, 65)) {
            return null;
        }
        // Here and below, both isSelected and isEnabled are tested, so a ticked box that
        // updateSpywareControls has disabled contributes nothing.
        if (form.versionCheck.isSelected() && form.versionCheck.isEnabled()) {
            if (!FormValidator.validateInputField(this, form.versionCombo, 32, 7)) {
                return null;
            }
            // A version ending in ".x", such as "4.x", is refused so that a specific value is
            // entered; "4.1" passes.
            if (form.versionCombo.getSelectedItem().toString().endsWith(".x")) {
                FormValidator.showErrorAndFocus(form, form.versionCombo,
                        "Please replace character 'x' in Version field with the specific value you want.");
                return null;
            }
        }
        // The age is checked by validateDaysField with the bounds 0 and 365; 365 days later
        // becomes 31536000 seconds in daysToSeconds, well inside int range.
        if (form.lastUpdateCheck.isSelected() && form.lastUpdateCheck.isEnabled()) {
            if (!FormValidator.validateDaysField(form, form.lastUpdateField, 0, 365)) {
                return null;
            }
        }
        
        DapSelectionManager dapSelectionManager = DapSelectionManager.getInstance(context);
        // Shows an informational notice on isAsaFamily devices outside test mode when adding with
        // no advanced records while getHostScanEnabled() is true; the build continues either way.
        if (MainFrameController.currentDevice().isAsaFamily() && !DynamicAccessPolicyEditor.testMode && mode == 0 && 
            dapSelectionManager.advancedCount() == 0 && Firewall.getInstance().getWebVpnConfig().getHostScanEnabled()) {
                String message = "\"" + form.vendorField.getValue().trim()
                + "\" endpoint is not configured in Cisco Secure Desktop (CSD). "
                + "Endpoint assessment must be selected in Host Scan Extension section of Cisco Secure Desktop (CSD). "
                + "To select it, go to Configuration > Remote Access VPN > Secure Desktop Manager > Host Scan.";
                StandardDialog2.showMessage(form, message, JOptionPane.INFORMATION_MESSAGE);
        }

        EndpointAttribute attr = null;
        // A new check is keyed by the selected product entry's key, so the product combo must hold
        // DapSelectionManager.AttributeEntry items, as filled by fillComboFromRecord.
        if (mode == 0) {
            attr = CheckFactory.createCheckByType(typeCode,
                    ((DapSelectionManager.AttributeEntry) form.productDescriptionCombo.getSelectedItem()).getKey());
        } else if (mode == 2) {
            attr = attribute;
        }

        // Maps the protection state to the fields that readStatus reads back. ENABLED stores
        // activescan "ok" with "="; DISABLED stores "ok" with "!="; ABSENT clears activescan and,
        // when no product is ticked, stores exists "true" with "!=". Outside test mode, exists is
        // cleared for the two present states.
        ProtectionState protection = form.vendorSelector.getState();
        if (protection == ProtectionState.ABSENT) {
            if (!form.productDescriptionCheck.isSelected()) {
                attr.setValue("exists", "true");
                attr.setOperation("exists", "!=");
            }
            attr.setValue("activescan", "");
            attr.setOperation("activescan", "");
        } else {
            attr.setValue("activescan", "ok");
            attr.setOperation("activescan", (protection == ProtectionState.ENABLED ? "=" : "!="));
            if (DynamicAccessPolicyEditor.testMode) {
                attr.setValue("exists", "true");
                attr.setOperation("exists", "=");
            } else {
                attr.setValue("exists", "");
                attr.setOperation("exists", "");
            }
        }
        // With a product ticked, ABSENT is expressed as description "!=" instead of through the
        // exists flag, so exists is cleared again; readStatus then gives ABSENT from the "!="
        // description with an empty exists value.
        if (form.productDescriptionCheck.isSelected()) {
            attr.setOperation("description", protection == ProtectionState.ABSENT ? "!=" : "=");
            attr.setDisplayValue("description", form.productDescriptionCombo.getSelectedItem().toString().trim());
            if (protection == ProtectionState.ABSENT) {
                attr.setValue("exists", "");
                attr.setOperation("exists", "");
            }
            if ((dapSelectionManager.isDapSupported()) && (dapSelectionManager.advancedCount() > 0)) {
                attr.setValue("description", form.productDescriptionCombo.getSelectedItem().toString().trim());
            } else {
                attr.setValue("description", form.productDescriptionCombo.getSelectedItem().toString().trim());
            }
        } else {
            attr.setValue("description", "");
            attr.setDisplayValue("description", "");
        }
        // A cleared version keeps its old operator; only the empty value marks the row unused, and
        // that is what setupAntiSpyware tests on reload.
        if ((form.versionCombo.getSelectedItem() == null) || (!form.versionCheck.isSelected())
                || (!form.versionCheck.isEnabled())) {
            attr.setValue("version", "");
        } else {
            attr.setOperation("version", (String) form.versionOperator.getSelectedItem());
            attr.setValue("version", form.versionCombo.getSelectedItem().toString());
        }
        // The days text is trimmed and converted to seconds; for example, "30" becomes "2592000".
        if ((form.lastUpdateField.getText().length() == 0) || (!form.lastUpdateCheck.isSelected())
                || (!form.lastUpdateCheck.isEnabled())) {
            attr.setValue("lastupdate", "");
        } else {
            attr.setOperation("lastupdate", (String) form.lastUpdateOperator.getSelectedItem());
            attr.setValue("lastupdate", daysToSeconds(form.lastUpdateField.getText().trim()));
        }
        return attr;
    }

    /**
     * Anti-virus counterpart of setupAntiSpyware, driven by access-policy records instead of
     * advanced records; in add mode the product checkbox also starts unchecked.
     */
    public void setupAntiVirus(EndpointAttribute attr) {
        form.antiVirusProductCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                // Same rule as the anti-spyware listener, but reading antiVirusSelector: the
                // version check needs a ticked product and a state other than ABSENT, and it is
                // cleared when disabled.
                boolean state = evt.getStateChange() == ItemEvent.SELECTED;
                form.antiVirusProductCombo.setEnabled(state);
                state = state && form.antiVirusSelector.getState() != ProtectionState.ABSENT;
                form.antiVirusVersionCheck.setEnabled(state);
                if (!form.antiVirusVersionCheck.isEnabled()) {
                    form.antiVirusVersionCheck.setSelected(false);
                    form.antiVirusVersionOperator.setEnabled(false);
                    form.antiVirusVersionCombo.setEnabled(false);
                }
            }
        });
        
        // Each newly selected product refills the version combo from the access options for the
        // current vendor and product.
        form.antiVirusProductCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    populateAccessOptions(form.antiVirusVendorField.getValue(), form.antiVirusProductCombo
                            .getSelectedItem().toString(), form.antiVirusVersionCombo);
                }
            }
        });
        if (mode == 0) {
            form.antiVirusVersionCheck.setSelected(false);
            form.antiVirusLastUpdateCheck.setSelected(false);
            form.antiVirusProductCheck.setSelected(false);
            form.antiVirusLastUpdateField.setEnabled(false);
            form.antiVirusLastUpdateField.setEditable(false);
            form.antiVirusVersionCombo.setEnabled(false);
            form.antiVirusVersionOperator.setEnabled(false);
            form.antiVirusLastUpdateOperator.setEnabled(false);
            // The vendor list is offered only when support is on and access records exist;
            // otherwise the hint is shown and the vendor is typed.
            if ((DapSelectionManager.getInstance(context).isDapSupported())
                    && (DapSelectionManager.getInstance(context).accessRecordCount() > 0)) {
                form.antiVirusHint.setVisible(false);
                form.antiVirusVendorField.setComboMode(true);
                form.antiVirusVendorField.getComboBox().setEditable(false);
                DapSelectionManager.getInstance(context).fillAccessPolicyBox(form.antiVirusVendorField.getComboBox());
                form.antiVirusProductCombo.setEnabled(false);
                form.antiVirusVersionCheck.setEnabled(false);
                // Vendor changes go to actionPerformed, which refills antiVirusProductCombo from
                // the newly selected record.
                form.antiVirusVendorField.getComboBox().addActionListener(this);

                DapSelectionManager.fillComboFromRecord((DapSelectionManager.PolicyRecord) form.antiVirusVendorField
                        .getComboBox().getSelectedItem(), form.antiVirusProductCombo);
                populateAccessOptions(form.antiVirusVendorField.getValue(), form.antiVirusProductCombo
                        .getSelectedItem().toString(), form.antiVirusVersionCombo);
            } else {
                form.antiVirusHint.setVisible(true);
            }
            return;
        }
        form.antiVirusHint.setVisible(false);
        // The vendor name comes from the stored endpoint id and is locked while editing.
        form.antiVirusVendorField.setValue(DapSelectionManager.getInstance(context).findAccessPolicyName(
                attr.getEndpointId()));
        form.antiVirusVendorField.setEnabled(false);
        form.antiVirusVendorField.setEditable(false);
        // State and dependent controls are restored before the product checkbox, whose listener
        // reads antiVirusSelector's state.
        ProtectionState state = getAntiVirusStatus(attr);
        form.antiVirusSelector.setState(state);
        updateAntiVirusControls();
        if (DapSelectionManager.getInstance(context).isDapSupported()) {
            DapSelectionManager.getInstance(context).fillAccessCombo(form.antiVirusVendorField.getValue(),
                    form.antiVirusProductCombo);
        } else {
            form.antiVirusProductCombo.setEditable(true);
        }
        String text = attr.getDisplayValue("description");
        if ((text == null) || (text.length() == 0)) {
            form.antiVirusProductCheck.setSelected(false);
            form.antiVirusProductCombo.setEnabled(false);
            form.antiVirusVersionCheck.setEnabled(false);
        } else {
            form.antiVirusProductCheck.setSelected(true);
            selectItemByText(form.antiVirusProductCombo, text);
        }
        
        // Versions are rebuilt for the selected product before the stored version is selected,
        // because setComboItems empties the list.
        if (form.antiVirusProductCombo.getSelectedItem() != null) {
            populateAccessOptions(form.antiVirusVendorField.getValue(), form.antiVirusProductCombo.getSelectedItem()
                    .toString(), form.antiVirusVersionCombo);
        }
        if ((attr.getValue("version") == null) || (attr.getValue("version").length() == 0)) {
            form.antiVirusVersionCheck.setSelected(false);
            form.antiVirusVersionOperator.setEnabled(false);
            form.antiVirusVersionCombo.setEnabled(false);
        } else {
            form.antiVirusVersionCheck.setSelected(true);
            form.antiVirusVersionOperator.setSelectedItem(attr.getOperation("version"));
            form.antiVirusVersionCombo.setSelectedItem(attr.getValue("version"));
            form.antiVirusVersionOperator.setEnabled(true);
            form.antiVirusVersionCombo.setEnabled(true);
        }
        // The stored seconds become whole days for display; for example, 1209600 becomes "14".
        if ((attr.getValue("lastupdate") == null) || (attr.getValue("lastupdate").length() == 0)) {
            form.antiVirusLastUpdateCheck.setSelected(false);
            form.antiVirusLastUpdateField.setText("");
            form.antiVirusLastUpdateOperator.setEnabled(false);
            form.antiVirusLastUpdateField.setEnabled(false);
            form.antiVirusLastUpdateField.setEditable(false);
        } else {
            form.antiVirusLastUpdateCheck.setSelected(true);
            form.antiVirusLastUpdateOperator.setSelectedItem(attr.getOperation("lastupdate"));
            String s = secondsToDays(attr.getValue("lastupdate"));
            form.antiVirusLastUpdateField.setText(s);
            form.antiVirusLastUpdateOperator.setEnabled(true);
            form.antiVirusLastUpdateField.setEnabled(true);
            form.antiVirusLastUpdateField.setEditable(true);
        }
    }

    /**
     * Replaces the version choices with the advanced options for the vendor and product; the three
     * populate methods differ only in which DapSelectionManager list they read.
     */
    private void populateAdvancedOptions(String vendor, String product, JComboBox versionSelector) {
        setComboItems(versionSelector,
                DapSelectionManager.getInstance(context).getAdvancedOptionsFor(vendor, product));
    }

    private void populateAccessOptions(String vendor, String product, JComboBox versionSelector) {
        setComboItems(versionSelector, DapSelectionManager.getInstance(context).getAccessOptionsFor(vendor, product));
    }

    private void populateEndpointOptions(String vendor, String product, JComboBox versionSelector) {
        setComboItems(versionSelector, DapSelectionManager.getInstance(context).getEndpointOptionsFor(vendor, product));
    }

    /**
     * Clears the box, then adds the items in array order; an empty array leaves the box empty.
     */
    private void setComboItems(JComboBox box, String[] items) {
        box.removeAllItems();
        for (int i = 0; i < items.length; i++) {
            box.addItem(items[i]);
        }
    }

    /**
     * Anti-virus counterpart of buildAntiSpywareAttribute, with the same validation bounds and the
     * same mapping of protection state to activescan, exists and description; its notice depends
     * on the access-record count.
     */
    public EndpointAttribute buildAntiVirusAttribute(String typeCode) {
        if (!FormValidator.validateInputField(this, form.antiVirusProductCombo, 255, 65)) {
            return null;
        }
        if (form.antiVirusVersionCheck.isSelected() && form.antiVirusVersionCheck.isEnabled()) {
            if (!FormValidator.validateInputField(this, form.antiVirusVersionCombo, 32, 7)) {
                return null;
            }
            if (form.antiVirusVersionCombo.getSelectedItem().toString().endsWith(".x")) {
                FormValidator.showErrorAndFocus(form, form.antiVirusVersionCombo,
                        "Please replace character 'x' in Version field with the specific value you want.");
                return null;
            }
        }
        if (form.antiVirusLastUpdateCheck.isSelected() && form.antiVirusLastUpdateCheck.isEnabled()) {
            if (!FormValidator.validateDaysField(form, form.antiVirusLastUpdateField, 0, 365)) {
                return null;
            }
        }
        if (MainFrameController.currentDevice().isAsaFamily() && !DynamicAccessPolicyEditor.testMode && mode == 0 && 
                DapSelectionManager.getInstance(context).accessRecordCount() == 0 && Firewall.getInstance().getWebVpnConfig().getHostScanEnabled()) {
                String message = "\"" + form.antiVirusVendorField.getValue().trim()
                                 + "\" endpoint is not configured in Cisco Secure Desktop (CSD). "
                                 + "Endpoint assessment must be selected in Host Scan Extension section of Cisco Secure Desktop (CSD). "
                                 + "To select it, go to Configuration > Remote Access VPN > Secure Desktop Manager > Host Scan.";
                StandardDialog2.showMessage(form, message, JOptionPane.INFORMATION_MESSAGE);
        }

        EndpointAttribute attr = null;
        // A new check is keyed by the selected product entry, so this combo must hold
        // DapSelectionManager.AttributeEntry items.
        if (mode == 0) {
            attr = CheckFactory.createCheckByType(typeCode, ((DapSelectionManager.AttributeEntry) form.antiVirusProductCombo
                    .getSelectedItem()).getKey());
        } else if (mode == 2) {
            attr = attribute;
        }

        // ENABLED and DISABLED both store activescan "ok", told apart by "=" and "!="; ABSENT
        // clears activescan and uses exists "true" with "!=" unless a product is ticked.
        ProtectionState protection = form.antiVirusSelector.getState();
        if (protection == ProtectionState.ABSENT) {
            if (!form.antiVirusProductCheck.isSelected()) {
                attr.setValue("exists", "true");
                attr.setOperation("exists", "!=");
            }
            attr.setValue("activescan", "");
            attr.setOperation("activescan", "");
        } else {
            attr.setValue("activescan", "ok");
            attr.setOperation("activescan", (protection == ProtectionState.ENABLED ? "=" : "!="));
            if (DynamicAccessPolicyEditor.testMode) {
                attr.setValue("exists", "true");
                attr.setOperation("exists", "=");
            } else {
                attr.setValue("exists", "");
                attr.setOperation("exists", "");
            }
        }
        // For a ticked product, the stored and displayed descriptions are the same trimmed text;
        // under ABSENT the "!=" description operator carries the state, so exists is cleared.
        if (form.antiVirusProductCheck.isSelected()) {
            attr.setOperation("description", protection == ProtectionState.ABSENT ? "!=" : "=");
            attr.setDisplayValue("description", form.antiVirusProductCombo.getSelectedItem().toString().trim());
            attr.setValue("description", form.antiVirusProductCombo.getSelectedItem().toString().trim());
            if (protection == ProtectionState.ABSENT) {
                attr.setValue("exists", "");
                attr.setOperation("exists", "");
            }
        } else {
            attr.setValue("description", "");
            attr.setDisplayValue("description", "");
        }
        if ((form.antiVirusVersionCombo.getSelectedItem() == null) || (!form.antiVirusVersionCheck.isSelected())
                || (!form.antiVirusVersionCheck.isEnabled())) {
            attr.setValue("version", "");
        } else {
            attr.setOperation("version", (String) form.antiVirusVersionOperator.getSelectedItem());
            attr.setValue("version", (String) form.antiVirusVersionCombo.getSelectedItem());
        }
        // The age is stored in seconds; for example, "7" days becomes "604800".
        if ((form.antiVirusLastUpdateField.getText().length() == 0) || (!form.antiVirusLastUpdateCheck.isSelected())
                || (!form.antiVirusLastUpdateCheck.isEnabled())) {
            attr.setValue("lastupdate", "");
        } else {
            attr.setOperation("lastupdate", (String) form.antiVirusLastUpdateOperator.getSelectedItem());
            attr.setValue("lastupdate", daysToSeconds(form.antiVirusLastUpdateField.getText().trim()));
        }
        return attr;
    }

    /**
     * In add mode, starts with the exists radio on, the checksum and last-modified rows off, and
     * the checksum prefilled with "0x"; with file records, the id becomes a fixed list whose hint
     * shows the selected record's value. In edit mode, restores id, hint, radio, last-modified and
     * checksum from attr.
     */
    public void setupFile(EndpointAttribute attr) {
        if (mode == 0) {
            form.checksumCheck.setSelected(false);
            form.endpointLastUpdateCheck.setSelected(false);
            form.checksumField.setEnabled(false);
            form.checksumField.setEditable(false);
            form.checksumField.setText("0x");
            form.endpointLastUpdateField.setEnabled(false);
            form.endpointLastUpdateField.setEditable(false);
            form.checksumOperator.setEnabled(false);
            form.endpointLastUpdateOperator.setEnabled(false);
            form.fileExistsRadio.setSelected(true);
            form.endpointIdHint.setEnabled(false);
            form.computeCrcButton.setEnabled(false);
            // With support and file records, the id field becomes a non-editable list, and the
            // hint shows what findFileValue returns for the selected id.
            if ((DapSelectionManager.getInstance(context).isDapSupported())
                    && (DapSelectionManager.getInstance(context).fileCount() > 0)) {
                form.endpointIdField.setComboMode(true);
                form.endpointIdField.getComboBox().setEditable(false);
                DapSelectionManager.getInstance(context).fillFileBox(form.endpointIdField.getComboBox());
                // Later selections reach actionPerformed, which refreshes endpointIdHint.
                form.endpointIdField.getComboBox().addActionListener(this);
                String fileValue = DapSelectionManager.getInstance(context).findFileValue(
                        (String) form.endpointIdField.getComboBox().getSelectedItem());
                form.endpointIdHint.setText(fileValue);
            }
            return;
        }
        // The endpoint id is shown locked. When file records exist, the hint is refreshed from
        // them, and a missing value is shown as empty text.
        form.endpointIdField.setValue(attr.getEndpointId());
        form.endpointIdField.setEnabled(false);
        form.endpointIdField.setEditable(false);
        form.endpointIdHint.setEnabled(false);

        if ((DapSelectionManager.getInstance(context).isDapSupported())
                && (DapSelectionManager.getInstance(context).fileCount() > 0)) {
            form.endpointIdHint.setEnabled(false);
            String fileValue = DapSelectionManager.getInstance(context).findFileValue(attr.getEndpointId());
            if ((fileValue != null) && (fileValue.length() > 0)) {
                form.endpointIdHint.setText(fileValue);
            } else {
                form.endpointIdHint.setText("");
            }
        }
        // An exists operator of "=" selects the exists radio; any other operator selects
        // not-exists.
        if (attr.getOperation("exists").equals("=")) {
            form.fileExistsRadio.setSelected(true);
        } else {
            form.fileNotExistsRadio.setSelected(true);
        }
        // Applies the radio's enabling rules first; the row restores below then set their own
        // enabled state explicitly.
        updateFileControls();
        if ((attr.getValue("lastmodified") == null) || (attr.getValue("lastmodified").length() == 0)) {
            form.endpointLastUpdateCheck.setSelected(false);
            form.endpointLastUpdateField.setText("");
            form.endpointLastUpdateOperator.setEnabled(false);
            form.endpointLastUpdateField.setEnabled(false);
            form.endpointLastUpdateField.setEditable(false);
        } else {
            form.endpointLastUpdateCheck.setSelected(true);
            form.endpointLastUpdateOperator.setSelectedItem(attr.getOperation("lastmodified"));
            String s = secondsToDays(attr.getValue("lastmodified"));
            form.endpointLastUpdateField.setText(s);
            form.endpointLastUpdateOperator.setEnabled(true);
            form.endpointLastUpdateField.setEnabled(true);
            form.endpointLastUpdateField.setEditable(true);
        }
        // A stored checksum re-enables its row and the compute button; with none, they stay empty
        // and disabled.
        if ((attr.getValue("crc32") == null) || (attr.getValue("crc32").length() == 0)) {
            form.checksumCheck.setSelected(false);
            form.checksumField.setText("");
            form.checksumOperator.setEnabled(false);
            form.checksumField.setEnabled(false);
            form.checksumField.setEditable(false);
            form.computeCrcButton.setEnabled(false);
        } else {
            form.checksumCheck.setSelected(true);
            form.checksumOperator.setSelectedItem(attr.getOperation("crc32"));
            form.checksumField.setText(attr.getValue("crc32"));
            form.checksumOperator.setEnabled(true);
            form.checksumField.setEnabled(true);
            form.checksumField.setEditable(true);
            form.computeCrcButton.setEnabled(true);
        }
    }

    /**
     * Validates the file inputs, then stores exists "true" with "=" or "!=" from the radio, the
     * last-modified age in seconds, and a normalized checksum. Returns null after showing a
     * message on bad input.
     */
    public EndpointAttribute buildFileAttribute(String typeCode) {
        // The id goes through validateComponent, so it gets both the length check and
        // EndpointAttribute.validateEndpointId.
        if (!validateComponent(form.endpointIdField)) {
            return null;
        }
        if (form.endpointLastUpdateCheck.isSelected() && form.endpointLastUpdateCheck.isEnabled()) {
            if (!FormValidator.validateDaysField(form, form.endpointLastUpdateField, 0, 365)) {
                return null;
            }
        }
        if (form.checksumCheck.isSelected() && form.checksumCheck.isEnabled()) {
            if (!FormValidator.validateInputField(this, form.checksumField, 0, 6)) {
                return null;
            }
        }
        // The "0x" or "0X" prefix is stripped before counting digits, so "0x1A2B3C4D" counts as 8
        // characters and passes, while "0x1A2B3C4D5" is refused.
        String val = form.checksumField.getText();
        if (val.startsWith("0x")) {
            val = val.replaceFirst("0x", "");
        }
        if (val.startsWith("0X")) {
            val = val.replaceFirst("0X", "");
        }
        if ((form.checksumCheck.isSelected()) && (val.length() > 8) && (form.checksumCheck.isEnabled())) {
            StandardDialog2.showMessage(this, form.checksumField.getName()
                    + " cannot contain more than 8 characters.", JOptionPane.WARNING_MESSAGE);
            return null;
        }
        // The remaining digits must pass Utils.isHexString; the message quotes the field text as
        // typed.
        if ((form.checksumCheck.isSelected()) && (form.checksumCheck.isEnabled()) && (!Utils.isHexString(val))) {
            StandardDialog2.showMessage(this, "\"" + form.checksumField.getText() + "\" is not a hex value.",
                    JOptionPane.WARNING_MESSAGE);
            return null;
        }
        // Shows a notice on isAsaFamily devices outside test mode when adding a file check while
        // no file records exist; it does not stop the build.
        if (MainFrameController.currentDevice().isAsaFamily() && !DynamicAccessPolicyEditor.testMode && mode == 0 && DapSelectionManager.getInstance(context).fileCount() == 0) {
            String message = "\"" + form.endpointIdField.getValue().trim()
                             + "\" endpoint is not configured in Cisco Secure Desktop (CSD). "
                             + "A corresponding endpoint must be configured in the Basic Host Scan section of Cisco Secure Desktop (CSD). "
                             + "To configure it, go to Configuration > Remote Access VPN > Secure Desktop Manager > Host Scan.";
            StandardDialog2.showMessage(form, message, JOptionPane.INFORMATION_MESSAGE);
        }

        EndpointAttribute attr = null;
        if (mode == 0) {
            // A new file check is keyed by the trimmed id text.
            attr = CheckFactory.createCheckByType(typeCode, form.endpointIdField.getValue().trim());
        } else {
            attr = attribute;
        }
        // exists is always "true"; only the operator records whether the file must be present
        // ("=") or absent ("!=").
        attr.setValue("exists", "true");
        attr.setOperation("exists", form.fileExistsRadio.isSelected() ? "=" : "!=");
        if ((form.endpointLastUpdateField.getText().length() == 0) || (!form.endpointLastUpdateCheck.isSelected())
                || (!form.endpointLastUpdateCheck.isEnabled())) {
            attr.setValue("lastmodified", "");
        } else {
            attr.setOperation("lastmodified", (String) form.endpointLastUpdateOperator.getSelectedItem());
            attr.setValue("lastmodified", daysToSeconds(form.endpointLastUpdateField.getText().trim()));
        }
        // The checksum is stored with a lowercase "0x" prefix whatever was typed: "0X1A2B" and
        // "1A2B" are both stored as "0x1A2B".
        if ((form.checksumField.getText().length() == 0) || (!form.checksumCheck.isSelected())
                || (!form.checksumCheck.isEnabled())) {
            attr.setValue("crc32", "");
        } else {
            attr.setOperation("crc32", (String) form.checksumOperator.getSelectedItem());
            String crcString = form.checksumField.getText().trim();
            if (crcString.startsWith("0X")) {
                crcString = crcString.replaceFirst("0X", "0x");
            }
            if (!crcString.startsWith("0x")) {
                crcString = "0x" + crcString;
            }
            attr.setValue("crc32", crcString);
        }
        return attr;
    }

    /**
     * Works like setupFile. In add mode it clears the id and the value row and, with registry
     * records, offers a fixed list of ids with a hint. In edit mode it restores id, hint, radio,
     * value type, value, operator and the caseless flag.
     */
    public void setupRegistry(EndpointAttribute attr) {
        if (mode == 0) {
            form.registryEndpointIdField.setValue("");
            form.registryEndpointIdField.setEnabled(true);
            form.registryEndpointIdField.setEditable(true);
            form.registryExistsRadio.setSelected(true);
            form.registryEndpointIdHint.setEnabled(false);
            form.registryValueCheck.setSelected(false);
            form.registryValueField.setEnabled(false);
            form.registryValueField.setEditable(false);
            form.registryValueOperator.setEnabled(false);
            form.registryValueTypeCombo.setEnabled(false);
            form.registryCaselessCheck.setEnabled(false);

            if ((DapSelectionManager.getInstance(context).isDapSupported())
                    && (DapSelectionManager.getInstance(context).registryCount() > 0)) {
                form.registryEndpointIdField.setComboMode(true);
                form.registryEndpointIdField.getComboBox().setEditable(false);
                DapSelectionManager.getInstance(context).fillRegistryBox(form.registryEndpointIdField.getComboBox());
                form.registryEndpointIdField.getComboBox().addActionListener(this);
                String registryValue = DapSelectionManager.getInstance(context).findRegistryValue(
                        (String) form.registryEndpointIdField.getComboBox().getSelectedItem());
                form.registryEndpointIdHint.setText(registryValue);
            }
            return;
        }
        // The id is locked in edit mode; the hint comes from findRegistryValue when registry
        // records exist.
        form.registryEndpointIdField.setValue(attr.getEndpointId());
        form.registryEndpointIdField.setEnabled(false);
        form.registryEndpointIdField.setEditable(false);
        form.registryEndpointIdHint.setEnabled(false);

        if ((DapSelectionManager.getInstance(context).isDapSupported())
                && (DapSelectionManager.getInstance(context).registryCount() > 0)) {
            form.registryEndpointIdHint.setEnabled(false);
            String registryValue = DapSelectionManager.getInstance(context).findRegistryValue(attr.getEndpointId());
            if ((registryValue != null) && (registryValue.length() > 0)) {
                form.registryEndpointIdHint.setText(registryValue);
            } else {
                form.registryEndpointIdHint.setText("");
            }
        }

        if (attr.getOperation("exists").equals("=")) {
            form.registryExistsRadio.setSelected(true);
        } else {
            form.registryNotExistsRadio.setSelected(true);
        }

        // The radio's rules are applied before the type and value rows, which then set their own
        // enabled state; a missing value disables the whole value row, including the type combo.
        updateRegistryControls();
        if ((attr.getValue("type") == null) || (attr.getValue("type").length() == 0)) {
            form.registryValueTypeCombo.setEnabled(false);
        } else {
            form.registryValueTypeCombo.setEnabled(true);
            form.registryValueTypeCombo.setSelectedItem(attr.getValue("type"));
        }
        if ((attr.getValue("value") == null) || (attr.getValue("value").length() == 0)) {
            form.registryValueCheck.setSelected(false);
            form.registryValueField.setText("");
            form.registryValueField.setEnabled(false);
            form.registryValueField.setEditable(false);
            form.registryValueOperator.setEnabled(false);
            form.registryValueTypeCombo.setEnabled(false);
            form.registryCaselessCheck.setEnabled(false);
        } else {
            form.registryValueCheck.setSelected(true);
            form.registryValueTypeCombo.setEnabled(true);
            form.registryValueField.setEditable(true);
            form.registryValueField.setEnabled(true);
            form.registryValueOperator.setEnabled(true);
            form.registryValueOperator.setSelectedItem(attr.getOperation("value"));
            form.registryValueField.setText(attr.getValue("value"));
            form.registryCaselessCheck.setEnabled(true);
            // A value type of "caseless" ticks the caseless box; any other type, including
            // "string", leaves it clear.
            if (attr.getType("value").equals("caseless")) {
                form.registryCaselessCheck.setSelected(true);
            } else {
                form.registryCaselessCheck.setSelected(false);
            }
        }
    }

    /**
     * Validates the id and the optional value, then stores exists with the radio's operator. When
     * the value row is in use, it also stores the value type, the operator, the trimmed value and
     * the value's "caseless" or "string" type.
     */
    public EndpointAttribute buildRegistryAttribute(String typeCode) {
        if (!validateComponent(form.registryEndpointIdField)) {
            return null;
        }
        if (form.registryValueCheck.isSelected() && form.registryValueCheck.isEnabled()) {
            // The value text is checked with the bounds 255 and 3, and only when its row is ticked
            // and enabled.
            if (!FormValidator.validateInputField(this, form.registryValueField, 255, 3)) {
                return null;
            }
        }
        if (MainFrameController.currentDevice().isAsaFamily() && !DynamicAccessPolicyEditor.testMode && mode == 0 && DapSelectionManager.getInstance(context).registryCount() == 0) {
            String message = "\"" + form.registryEndpointIdField.getValue().trim()
                             + "\" endpoint is not configured in Cisco Secure Desktop (CSD). "
                             + "A corresponding endpoint must be configured in the Basic Host Scan section of Cisco Secure Desktop (CSD). "
                             + "To configure it, go to Configuration > Remote Access VPN > Secure Desktop Manager > Host Scan.";
            StandardDialog2.showMessage(form, message, JOptionPane.INFORMATION_MESSAGE);
        }

        EndpointAttribute attr = null;
        if (mode == 0) {
            attr = CheckFactory.createCheckByType(typeCode, form.registryEndpointIdField.getValue().trim());
        } else {
            attr = attribute;
        }
        attr.setValue("exists", "true");
        attr.setOperation("exists", form.registryExistsRadio.isSelected() ? "=" : "!=");
        // An unused value row clears the value and value type and resets the value's type to
        // "string", so setupRegistry leaves the caseless box clear on reload.
        if ((form.registryValueField.getText().length() == 0) || (!form.registryValueCheck.isSelected())
                || (!form.registryValueCheck.isEnabled())) {
            attr.setValue("value", "");
            attr.setValue("type", "");
            attr.setType("value", "string");
        } else {
            // The value type always compares with "=", while the value uses the operator the user
            // picked.
            attr.setValue("type", (String) form.registryValueTypeCombo.getSelectedItem());
            attr.setOperation("type", "=");
            attr.setOperation("value", (String) form.registryValueOperator.getSelectedItem());
            attr.setValue("value", form.registryValueField.getText().trim());
            if (form.registryCaselessCheck.isSelected()) {
                attr.setType("value", "caseless");
            } else {
                attr.setType("value", "string");
            }
        }
        return attr;
    }

    /**
     * In add mode the NAC status field is made editable; in edit mode the stored status text and
     * operator are restored.
     */
    public void setupNac(EndpointAttribute attr) {
        if (mode == 0) {
            form.nacStatusField.setEnabled(true);
            form.nacStatusField.setEditable(true);
        } else {
            form.nacStatusOperator.setSelectedItem(attr.getOperation("status"));
            form.nacStatusField.setText(attr.getValue("status"));
        }
    }

    /**
     * Validates the status text with the bounds 64 and 7, then stores it trimmed with the selected
     * operator.
     */
    public EndpointAttribute buildNacAttribute(String typeCode) {
        if (!FormValidator.validateInputField(this, form.nacStatusField, 64, 7)) {
            return null;
        }
        EndpointAttribute attr = null;
        if (mode == 0) {
            // Checks without a user-chosen id take a generated one from
            // DapSelectionManager.nextId, turned into a string.
            attr = CheckFactory.createCheckByType(typeCode, DapSelectionManager.nextId() + "");
        } else if (mode == 2) {
            attr = attribute;
        }
        attr.setValue("status", form.nacStatusField.getText().trim());
        attr.setOperation("status", (String) form.nacStatusOperator.getSelectedItem());
        return attr;
    }

    /**
     * Fills the location combo whenever location records exist, in both modes, before edit mode
     * selects the stored location and operator.
     */
    public void setupPolicy(EndpointAttribute attr) {
        if ((DapSelectionManager.getInstance(context).isDapSupported())
                && (DapSelectionManager.getInstance(context).locationCount() > 0)) {
            DapSelectionManager.getInstance(context).fillLocationBox(form.locationCombo);
        }
        if (mode != 0) {
            form.locationOperator.setSelectedItem(attr.getOperation("location"));
            form.locationCombo.setSelectedItem(attr.getValue("location"));
        }
    }

    /**
     * Validates the location selection with the bounds 64 and 3, then stores the selected item,
     * cast to String, with the selected operator.
     */
    public EndpointAttribute buildPolicyAttribute(String typeCode) {
        if (!FormValidator.validateInputField(this, form.locationCombo, 64, 3))
            return null;

        EndpointAttribute attr = null;
        if (mode == 0) {
            attr = CheckFactory.createCheckByType(typeCode, DapSelectionManager.nextId() + "");
        } else if (mode == 2) {
            attr = attribute;
        }
        attr.setValue("location", (String) form.locationCombo.getSelectedItem());
        attr.setOperation("location", (String) form.locationOperator.getSelectedItem());
        return attr;
    }

    /**
     * setupDevice and setupAnyConnect share setupSubpanels and differ only in which condition
     * panel they read.
     */
    private void setupDevice(EndpointAttribute attr) {
        setupSubpanels(attr, form.hostScanAttributes.getConditions());
    }

    private void setupAnyConnect(EndpointAttribute attr) {
        setupSubpanels(attr, form.attributeFilter.getConditions());
    }

    /**
     * In edit mode, each non-null condition field reads its own part of attr; in add mode nothing
     * happens, and the fields stay as created.
     */
    private void setupSubpanels(EndpointAttribute attr, OptionalAttributeField[] conditions) {
        if (mode != 0) {
            for (int i = 0; i < conditions.length; i++) {
                OptionalAttributeField condition = conditions[i];
                if (condition != null) {
                    condition.readFrom(attr);
                }
            }
        }
    }

    /**
     * Shared build for the condition-panel types. The panel validates all conditions first; then
     * each non-null condition writes itself into a new attribute or the clone. Null slots in the
     * conditions array are skipped.
     */
    private EndpointAttribute buildWithSubpanels(String typeCode, EndpointConditionPanel panel) {
        if (!panel.validateConditions()) {
            return null;
        }
        EndpointAttribute attr = null;
        if (mode == 0) {
            attr = CheckFactory.createCheckByType(typeCode, DapSelectionManager.nextId() + "");
        } else if (mode == 2) {
            attr = attribute;
        }
        OptionalAttributeField[] conditions = panel.getConditions();
        for (int i = 0; i < conditions.length; i++) {
            OptionalAttributeField condition = conditions[i];
            if (condition != null) {
                condition.writeTo(attr);
            }
        }
        return attr;
    }

    private EndpointAttribute buildDeviceAttribute(String typeCode) {
        return buildWithSubpanels(typeCode, form.hostScanAttributes);
    }

    private EndpointAttribute buildAnyConnectAttribute(String typeCode) {
        return buildWithSubpanels(typeCode, form.attributeFilter);
    }

    /**
     * In add mode both VLAN rows are cleared. Both modes fill the status list through
     * populateStatusValues before any stored type is selected.
     */
    public void setupVlan(EndpointAttribute attr) {
        if (mode == 0) {
            form.vlanIdField.setEnabled(true);
            form.vlanIdField.setText("");
            form.vlanTypeCheck.setSelected(false);
            form.vlanTypeOperator.setEnabled(false);
            form.vlanTypeCombo.setEnabled(false);
            populateStatusValues(form.vlanTypeCombo);
            form.vlanIdCheck.setSelected(false);
            form.vlanIdOperator.setEnabled(false);
            form.vlanIdField.setEnabled(false);
            form.vlanIdField.setEditable(false);
        } else {
            populateStatusValues(form.vlanTypeCombo);
            // A row whose stored value is empty stays unticked and disabled; a stored id restores
            // its operator and text.
            if ((attr.getValue("id") == null) || (attr.getValue("id").length() == 0)) {
                form.vlanIdCheck.setSelected(false);
                form.vlanIdOperator.setEnabled(false);
                form.vlanIdField.setEnabled(false);
                form.vlanIdField.setEditable(false);
            } else {
                form.vlanIdField.setEditable(true);
                form.vlanIdCheck.setSelected(true);
                form.vlanIdOperator.setEnabled(true);
                form.vlanIdField.setEnabled(true);
                form.vlanIdOperator.setSelectedItem(attr.getOperation("id"));
                form.vlanIdField.setText(attr.getValue("id"));
            }
            if ((attr.getValue("type") == null) || (attr.getValue("type").length() == 0)) {
                form.vlanTypeCheck.setSelected(false);
                form.vlanTypeOperator.setEnabled(false);
                form.vlanTypeCombo.setEnabled(false);
            } else {
                form.vlanTypeCheck.setSelected(true);
                form.vlanTypeOperator.setSelectedItem(attr.getOperation("type"));
                form.vlanTypeCombo.setSelectedItem(attr.getValue("type"));
            }
        }
    }

    /**
     * Requires at least one of type and id, and the id must pass validateDaysField with the bounds
     * 1 and 4096. Unticked rows are stored as empty values.
     */
    public EndpointAttribute buildVlanAttribute(String typeCode) {
        if ((!form.vlanTypeCheck.isSelected()) && (!form.vlanIdCheck.isSelected())) {
            FormValidator.showErrorAndFocus(form, form.vlanTypeCheck, "Configure at least one of the values.");
            return null;
        }
        if ((form.vlanIdCheck.isSelected()) && (!FormValidator.validateDaysField(form, form.vlanIdField, 1, 4096))) {
            return null;
        }

        EndpointAttribute attr = null;
        if (mode == 0) {
            attr = CheckFactory.createCheckByType(typeCode, DapSelectionManager.nextId() + "");
        } else if (mode == 2) {
            attr = attribute;
        }
        // The id is stored as trimmed text, not as a number.
        if (form.vlanIdCheck.isSelected()) {
            attr.setValue("id", form.vlanIdField.getText().trim());
            attr.setOperation("id", (String) form.vlanIdOperator.getSelectedItem());
        } else {
            attr.setValue("id", "");
        }
        if (form.vlanTypeCheck.isSelected()) {
            attr.setValue("type", (String) form.vlanTypeCombo.getSelectedItem());
            attr.setOperation("type", (String) form.vlanTypeOperator.getSelectedItem());
        } else {
            attr.setValue("type", "");
        }
        return attr;
    }

    /**
     * Both modes fill the OS version list. Edit mode restores the version, service pack and hotfix
     * rows from attr; an empty stored value leaves its row unticked and disabled.
     */
    public void setupOperatingSystem(EndpointAttribute attr) {
        if (mode == 0) {
            form.servicePackCheck.setSelected(false);
            form.hotFixCheck.setSelected(false);
            form.servicePackOperator.setEnabled(false);
            form.hotFixOperator.setEnabled(false);
            form.servicePackField.setEnabled(false);
            form.servicePackField.setEditable(false);
            form.hotFixField.setEnabled(false);
            form.hotFixField.setEditable(false);
            form.osVersionCheck.setSelected(false);
            form.osVersionOperator.setEnabled(false);
            populateOsVersions(form.osVersionCombo);
            form.osVersionCombo.setEnabled(false);
        } else {
            populateOsVersions(form.osVersionCombo);
            if ((attr.getValue("version") == null) || (attr.getValue("version").length() == 0)) {
                form.osVersionCheck.setSelected(false);
                form.osVersionOperator.setEnabled(false);
                form.osVersionCombo.setEnabled(false);
            } else {
                form.osVersionCheck.setSelected(true);
                form.osVersionOperator.setSelectedItem(attr.getOperation("version"));
                form.osVersionCombo.setSelectedItem(attr.getValue("version"));
            }
            if ((attr.getValue("servicepack") == null) || (attr.getValue("servicepack").length() == 0)) {
                form.servicePackCheck.setSelected(false);
                form.servicePackOperator.setEnabled(false);
                form.servicePackField.setEnabled(false);
                form.servicePackField.setEditable(false);
            } else {
                form.servicePackCheck.setSelected(true);
                form.servicePackOperator.setSelectedItem(attr.getOperation("servicepack"));
                form.servicePackField.setText(attr.getValue("servicepack"));
            }
            if ((attr.getValue("hotfix") == null) || (attr.getValue("hotfix").length() == 0)) {
                form.hotFixCheck.setSelected(false);
                form.hotFixOperator.setEnabled(false);
                form.hotFixField.setEnabled(false);
                form.hotFixField.setEditable(false);
            } else {
                form.hotFixCheck.setSelected(true);
                form.hotFixOperator.setSelectedItem(attr.getOperation("hotfix"));
                // The hotfix name is kept as the field's key, while buildOperatingSystemAttribute
                // stores "true" as its value, so the text is read with getKey.
                form.hotFixField.setText(attr.getKey("hotfix"));
            }
        }
    }

    /**
     * Requires at least one of version, service pack and hotfix. Service pack and hotfix are
     * length-checked only when ticked, with 32 and 128 as their first bounds.
     */
    public EndpointAttribute buildOperatingSystemAttribute(String typeCode) {
        if ((!form.servicePackCheck.isSelected()) && (!form.osVersionCheck.isSelected())
                && (!form.hotFixCheck.isSelected())) {
            FormValidator.showErrorAndFocus(form, form.servicePackCheck, "Configure at least one of the values.");
            return null;
        }
        if ((form.servicePackCheck.isSelected()) && (!FormValidator.validateInputField(this, form.servicePackField, 32,
                7))) {
            return null;
        }
        if ((form.hotFixCheck.isSelected())
                && (!FormValidator.validateInputField(this, form.hotFixField, 128, 7))) {
            return null;
        }

        EndpointAttribute attr = null;
        if (mode == 0) {
            attr = CheckFactory.createCheckByType(typeCode, DapSelectionManager.nextId() + "");
        } else if (mode == 2) {
            attr = attribute;
        }
        if (form.osVersionCheck.isSelected()) {
            // The selected version is cast to String and trimmed. Stored values are the plain
            // constants, not the renderer's display text.
            attr.setValue("version", ((String) form.osVersionCombo.getSelectedItem()).trim());
            attr.setOperation("version", (String) form.osVersionOperator.getSelectedItem());
        } else {
            attr.setValue("version", "");
        }
        if (form.servicePackCheck.isSelected()) {
            attr.setValue("servicepack", form.servicePackField.getText().trim());
            attr.setOperation("servicepack", (String) form.servicePackOperator.getSelectedItem());
        } else {
            attr.setValue("servicepack", "");
        }
        // The hotfix name goes in the key with value "true", and the chosen operator compares that
        // flag; an unticked hotfix clears only the value.
        if (form.hotFixCheck.isSelected()) {
            attr.setKey("hotfix", form.hotFixField.getText().trim());
            attr.setValue("hotfix", "true");
            attr.setOperation("hotfix", (String) form.hotFixOperator.getSelectedItem());
        } else {
            attr.setValue("hotfix", "");
        }
        return attr;
    }

    /**
     * In add mode, clears the id and hint and, with process records, offers a fixed id list whose
     * hint shows the process name. In edit mode, locks the id, refreshes the hint, and sets the
     * radio from the exists operator.
     */
    public void setupProcess(EndpointAttribute attr) {
        if (mode == 0) {
            form.processEndpointIdField.setValue("");
            form.processNameHint.setText("");
            form.processExistsRadio.setSelected(true);
            form.processNameHint.setEnabled(false);
            if ((DapSelectionManager.getInstance(context).isDapSupported())
                    && (DapSelectionManager.getInstance(context).processCount() > 0)) {
                form.processEndpointIdField.setComboMode(true);
                form.processEndpointIdField.getComboBox().setEditable(false);
                DapSelectionManager.getInstance(context).fillProcessBox(form.processEndpointIdField.getComboBox());
                form.processEndpointIdField.getComboBox().addActionListener(this);
                String processName = DapSelectionManager.getInstance(context).findProcessValue(
                        (String) form.processEndpointIdField.getComboBox().getSelectedItem());
                form.processNameHint.setText(processName);
            }
            return;
        }
        form.processEndpointIdField.setValue(attr.getEndpointId());
        form.processEndpointIdField.setEnabled(false);
        form.processEndpointIdField.setEditable(false);
        form.processNameHint.setEnabled(false);
        if ((DapSelectionManager.getInstance(context).isDapSupported())
                && (DapSelectionManager.getInstance(context).processCount() > 0)) {
            form.processNameHint.setEnabled(false);
            String processName = DapSelectionManager.getInstance(context).findProcessValue(attr.getEndpointId());
            if ((processName != null) && (processName.length() > 0)) {
                form.processNameHint.setText(processName);
            } else {
                form.processNameHint.setText("");
            }
        }

        if (attr.getOperation("exists").equals("=")) {
            form.processExistsRadio.setSelected(true);
        } else {
            form.processNotExistsRadio.setSelected(true);
        }
    }

    /**
     * Validates the process id, shows the notice on isAsaFamily devices outside test mode when no
     * process records exist, and stores exists "true" with "=" or "!=" from the radio.
     */
    public EndpointAttribute buildProcessAttribute(String typeCode) {
        if (!validateComponent(form.processEndpointIdField)) {
            return null;
        }
        if (MainFrameController.currentDevice().isAsaFamily() && !DynamicAccessPolicyEditor.testMode && mode == 0 && DapSelectionManager.getInstance(context).processCount() == 0) {
            String message = "\"" + form.processEndpointIdField.getValue().trim()
                             + "\" endpoint is not configured in Cisco Secure Desktop (CSD). "
                             + "A corresponding endpoint must be configured in the Basic Host Scan section of Cisco Secure Desktop (CSD). "
                             + "To configure it, go to Configuration > Remote Access VPN > Secure Desktop Manager > Host Scan.";
            StandardDialog2.showMessage(form, message, JOptionPane.INFORMATION_MESSAGE);
        }

        EndpointAttribute attr = null;
        if (mode == 0) {
            attr = CheckFactory.createCheckByType(typeCode, form.processEndpointIdField.getValue().trim());
        } else {
            attr = attribute;
        }
        attr.setValue("exists", "true");
        attr.setOperation("exists", form.processExistsRadio.isSelected() ? "=" : "!=");
        return attr;
    }

    /**
     * Personal-firewall counterpart of setupAntiSpyware, using endpoint records and the
     * firewallProtection selector; this method handles only product and version rows, with no
     * last-update row.
     */
    public void setupPersonalFirewall(EndpointAttribute attr) {
        form.firewallProductCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                // The version check needs a ticked product and a protection state other than
                // ABSENT; otherwise it is cleared, and its operator and combo are disabled.
                boolean state = evt.getStateChange() == ItemEvent.SELECTED;
                form.firewallProductCombo.setEnabled(state);
                state = state && form.firewallProtection.getState() != ProtectionState.ABSENT;
                form.firewallVersionCheck.setEnabled(state);
                if (!form.firewallVersionCheck.isEnabled()) {
                    form.firewallVersionCheck.setSelected(false);
                    form.firewallVersionOperator.setEnabled(false);
                    form.firewallVersionCombo.setEnabled(false);
                }
            }
        });

        form.firewallProductCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    populateEndpointOptions(form.firewallVendorField.getValue(),
                            form.firewallProductCombo.getSelectedItem().toString(), form.firewallVersionCombo);
                }
            }
        });
        if (mode == 0) {
            form.firewallVersionCheck.setSelected(false);
            form.firewallVersionOperator.setEnabled(false);
            form.firewallVersionCombo.setEnabled(false);
            if ((DapSelectionManager.getInstance(context).isDapSupported())
                    && (DapSelectionManager.getInstance(context).endpointCount() > 0)) {
                form.firewallHint.setVisible(false);
                form.firewallVendorField.setComboMode(true);
                form.firewallVendorField.getComboBox().setEditable(false);
                DapSelectionManager.getInstance(context).fillEndpointBox(form.firewallVendorField.getComboBox());
                form.firewallProductCombo.setEnabled(false);
                form.firewallVersionCheck.setEnabled(false);
                form.firewallVendorField.getComboBox().addActionListener(this);
                DapSelectionManager.fillComboFromRecord((DapSelectionManager.PolicyRecord) form.firewallVendorField
                        .getComboBox().getSelectedItem(), form.firewallProductCombo);
                populateEndpointOptions(form.firewallVendorField.getValue(),
                        form.firewallProductCombo.getSelectedItem().toString(), form.firewallVersionCombo);
            } else {
                form.firewallHint.setVisible(true);
            }
            return;
        }
        // The vendor name comes from the stored endpoint id. State and dependent controls are
        // restored before the product checkbox, whose listener reads the selector.
        form.firewallHint.setVisible(false);
        form.firewallVendorField.setValue(DapSelectionManager.getInstance(context).findEndpointName(attr.getEndpointId()));
        form.firewallVendorField.setEnabled(false);
        form.firewallVendorField.setEditable(false);
        ProtectionState protection = getFirewallStatus(attr);
        form.firewallProtection.setState(protection);
        updateFirewallControls();
        if (DapSelectionManager.getInstance(context).isDapSupported()) {
            DapSelectionManager.getInstance(context).fillEndpointCombo(form.firewallVendorField.getValue(),
                    form.firewallProductCombo);
        } else {
            form.firewallProductCombo.setEditable(true);
        }
        String text = attr.getDisplayValue("description");
        if ((text == null) || (text.length() == 0)) {
            form.firewallProductCheck.setSelected(false);
            form.firewallProductCombo.setEnabled(false);
            form.firewallVersionCheck.setEnabled(false);
        } else {
            form.firewallProductCheck.setSelected(true);
            selectItemByText(form.firewallProductCombo, text);
        }
        // Versions are rebuilt before the stored one is selected, because setComboItems empties
        // the combo.
        if (form.firewallProductCombo.getSelectedItem() != null) {
            populateEndpointOptions(form.firewallVendorField.getValue(),
                    form.firewallProductCombo.getSelectedItem().toString(), form.firewallVersionCombo);
        }
        text = attr.getValue("version");
        if ((text == null) || (text.length() == 0)) {
            form.firewallVersionCheck.setSelected(false);
            form.firewallVersionOperator.setEnabled(false);
            form.firewallVersionCombo.setEnabled(false);
        } else {
            form.firewallVersionCheck.setSelected(true);
            form.firewallVersionOperator.setEnabled(true);
            form.firewallVersionCombo.setEnabled(true);
            form.firewallVersionOperator.setSelectedItem(attr.getOperation("version"));
            form.firewallVersionCombo.setSelectedItem(attr.getValue("version"));
        }
    }

    /**
     * Builds like buildAntiSpywareAttribute but records protection in the "enabled" field instead
     * of "activescan", using product bounds 128 and 67 and version bounds 32 and 3.
     */
    public EndpointAttribute buildPersonalFirewallAttribute(String typeCode) {
        if (!FormValidator.validateInputField(this, form.firewallProductCombo, 128, 67)) {
            return null;
        }
        if (form.firewallVersionCheck.isSelected() && form.firewallVersionCheck.isEnabled()) {
            if (!FormValidator.validateInputField(this, form.firewallVersionCombo, 32, 3)) {
                return null;
            }
            if (form.firewallVersionCombo.getSelectedItem().toString().endsWith(".x")) {
                FormValidator.showErrorAndFocus(form, form.firewallVersionCombo,
                        "Please replace character 'x' in Version field with the specific value you want.");
                return null;
            }
        }
        if (MainFrameController.currentDevice().isAsaFamily() && !DynamicAccessPolicyEditor.testMode && mode == 0 && 
                DapSelectionManager.getInstance(context).endpointCount() == 0 && Firewall.getInstance().getWebVpnConfig().getHostScanEnabled()) {
                String message = "\"" + form.firewallVendorField.getValue().trim()
                                 + "\" endpoint is not configured in Cisco Secure Desktop (CSD). "
                                 + "Endpoint assessment must be selected in Host Scan Extension section of Cisco Secure Desktop (CSD). "
                                 + "To select it, go to Configuration > Remote Access VPN > Secure Desktop Manager > Host Scan.";
                StandardDialog2.showMessage(form, message, JOptionPane.INFORMATION_MESSAGE);
        }

        EndpointAttribute attr = null;
        if (mode == 0) {
            attr = CheckFactory.createCheckByType(typeCode,
                    ((DapSelectionManager.AttributeEntry) form.firewallProductCombo.getSelectedItem()).getKey());
        } else {
            attr = attribute;
        }
        ProtectionState protection = form.firewallProtection.getState();
        // ENABLED stores enabled "ok" with "="; DISABLED stores "ok" with "!="; ABSENT clears it
        // and, with no product ticked, stores exists "true" with "!=". getFirewallStatus reads
        // these back through readStatus.
        if (protection == ProtectionState.ABSENT) {
            if (!form.firewallProductCheck.isSelected()) {
                attr.setValue("exists", "true");
                attr.setOperation("exists", "!=");
            }
            attr.setValue("enabled", "");
            attr.setOperation("enabled", "");
        } else {
            attr.setValue("enabled", "ok");
            attr.setOperation("enabled", (protection == ProtectionState.ENABLED ? "=" : "!="));
            if (DynamicAccessPolicyEditor.testMode) {
                attr.setValue("exists", "true");
                attr.setOperation("exists", "=");
            } else {
                attr.setValue("exists", "");
                attr.setOperation("exists", "");
            }
        }
        // Under ABSENT, a ticked product uses description "!=" and clears exists.
        if (form.firewallProductCheck.isSelected()) {
            attr.setOperation("description", protection == ProtectionState.ABSENT ? "!=" : "=");
            attr.setDisplayValue("description", form.firewallProductCombo.getSelectedItem().toString().trim());
            if (protection == ProtectionState.ABSENT) {
                attr.setValue("exists", "");
                attr.setOperation("exists", "");
            }
            if ((DapSelectionManager.getInstance(context).isDapSupported())
                    && (DapSelectionManager.getInstance(context).endpointCount() > 0)) {
                attr.setValue("description", form.firewallProductCombo.getSelectedItem().toString().trim());
            } else {
                attr.setValue("description", form.firewallProductCombo.getSelectedItem().toString().trim());
            }
        } else {
            attr.setValue("description", "");
            attr.setDisplayValue("description", "");
        }
        // Unlike the anti-spyware build, an empty version text also counts as unused here, and the
        // stored version is trimmed.
        if ((form.firewallVersionCombo.getSelectedItem() == null)
                || (form.firewallVersionCombo.getSelectedItem().toString().length() == 0)
                || (!form.firewallVersionCheck.isSelected()) || (!form.firewallVersionCheck.isEnabled())) {
            attr.setValue("version", "");
        } else {
            attr.setOperation("version", (String) form.firewallVersionOperator.getSelectedItem());
            attr.setValue("version", form.firewallVersionCombo.getSelectedItem().toString().trim());
        }
        return attr;
    }

    /**
     * The three status readers share readStatus; firewall checks keep their status in "enabled",
     * while anti-virus and anti-spyware checks keep it in "activescan".
     */
    private ProtectionState getFirewallStatus(EndpointAttribute attr) {
        return readStatus(attr, "enabled");
    }

    private ProtectionState getAntiVirusStatus(EndpointAttribute attr) {
        return readStatus(attr, "activescan");
    }

    private ProtectionState getSpywareStatus(EndpointAttribute attr) {
        return readStatus(attr, "activescan");
    }

    // Without a status value, the state is derived from the "exists" and "description" operators.
    private ProtectionState readStatus(EndpointAttribute attr, String statusFieldName) {
        // Reads the status value and its operator as the build methods wrote them.
        String status = attr.getValue(statusFieldName).trim();
        String operation = attr.getOperation(statusFieldName);
        // An empty status is what the builds write under ABSENT, so the state is rebuilt from the
        // exists and description operators.
        if ((status == null) || (status.length() == 0)) {
            String exists = attr.getValue("exists").trim();
            String existsOp = attr.getOperation("exists");
            String productDescriptionOperation = attr.getOperation("description").trim();
            // Without an exists value, a description "=" gives ENABLED and anything else gives
            // ABSENT; the builds write this case for a ticked product under ABSENT, with
            // description "!=".
            if ((exists == null) || (exists.length() == 0)) {
                if (productDescriptionOperation.equals("=")) {
                    return ProtectionState.ENABLED;
                }
                return ProtectionState.ABSENT;
            }
            // With an exists value, start from ENABLED, switch to ABSENT for a "!=" description,
            // then flip the result when exists asserts absence.
            ProtectionState result = ProtectionState.ENABLED;
            if ((productDescriptionOperation != null) && (productDescriptionOperation.length() != 0)
                    && (productDescriptionOperation.equals("!="))) {
                result = ProtectionState.ABSENT;
            }
            // Absence is asserted by "true" with "!=" or by "false" with "=". For example, exists
            // "true" with "!=" and no "!=" description gives ENABLED flipped to ABSENT, which
            // matches what the builds write under ABSENT with no product.
            boolean inverted = (("true".equals(exists)) && ("!=".equals(existsOp)))
                    || (("false".equals(exists)) && ("=".equals(existsOp)));
            if (inverted) {
                if (result == ProtectionState.ENABLED) {
                    result = ProtectionState.ABSENT;
                } else {
                    result = ProtectionState.ENABLED;
                }
            }
            return result;
        }
        // "ok" with "=" is ENABLED, and "ok" with any other operator is DISABLED, matching the
        // "!=" the builds write for DISABLED.
        if ("ok".equals(status)) {
            if (operation.equals("="))
                return ProtectionState.ENABLED;
            return ProtectionState.DISABLED;
        }
        // A non-empty status other than "ok" reads the other way round: "=" gives DISABLED and any
        // other operator gives ENABLED.
        if (operation.equals("="))
            return ProtectionState.DISABLED;
        return ProtectionState.ENABLED;
    }

    /**
     * Both modes list the client types; edit mode then selects the stored type and operator.
     */
    public void setupApplication(EndpointAttribute attr) {
        if (mode == 0) {
            populateAuthTypes(form.clientTypeCombo);
        } else {
            populateAuthTypes(form.clientTypeCombo);
            form.clientTypeOperator.setSelectedItem(attr.getOperation("clienttype"));
            form.clientTypeCombo.setSelectedItem(attr.getValue("clienttype"));
        }
    }

    /**
     * Nothing is validated here: the selected client type and operator are stored as they are, and
     * in add mode the id comes from nextId.
     */
    public EndpointAttribute buildApplicationAttribute(String typeCode) {
        EndpointAttribute attr = null;
        if (mode == 0) {
            attr = CheckFactory.createCheckByType(typeCode, DapSelectionManager.nextId() + "");
        } else if (mode == 2) {
            attr = attribute;
        }
        attr.setValue("clienttype", (String) form.clientTypeCombo.getSelectedItem());
        attr.setOperation("clienttype", (String) form.clientTypeOperator.getSelectedItem());
        return attr;
    }

    public void setDisabled(boolean disable) {
    }

    @Override
    public void reset() {
        String typeCode = labelToTypeCode((String) form.attributeTypes.getValue());
        if (typeCode.equals("as")) {
        } else if (typeCode.equals("av")) {
        } else if (typeCode.equals("application")) {
        } else if (typeCode.equals("file")) {
        } else if (typeCode.equals("nac")) {
        } else if (typeCode.equals("os")) {
        } else if (typeCode.equals("fw")) {
        } else if (typeCode.equals("process")) {
        } else if (typeCode.equals("registry")) {
        } else if (typeCode.equals("vlan")) {
        }
        // Disables the type selector, so after reset the user stays on the current type.
        form.attributeTypes.setEnabled(false);
    }

    /**
     * Checks an id field in two steps. FormValidator first applies the bounds 64 and 3. Then the
     * text is taken from whichever widget kind the field is, trimmed, and passed to
     * EndpointAttribute.validateEndpointId; a non-null result is shown as a warning and fails the
     * check.
     */
    public boolean validateComponent(Component field) {
        if (!FormValidator.validateInputField(this, field, 64, 3)) {
            return false;
        }
        String s = null;
        if (field instanceof InputField)
            s = ((InputField)field).getText();
        else if (field instanceof TextOrLabelPanel)
            s = ((TextOrLabelPanel)field).getText();
        else if (field instanceof ComboTextPanel)
            s = ((ComboTextPanel)field).getValue();
        else if (field instanceof JTextField)
            s = ((JTextField)field).getText();
        else if (field instanceof JComboBox) {
            // A combo with nothing selected yields an empty string rather than null.
            Object o = ((JComboBox)field).getSelectedItem();
            s = o != null ? o.toString() : "";
        }

        // For a widget of none of these kinds, s stays null and is passed on unchanged.
        if (s != null)
            s = s.trim();
        String availableId = EndpointAttribute.validateEndpointId(s);
        if (availableId != null) {
            StandardDialog2.showMessage(this, availableId, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Converts a seconds string to whole days by integer division, so "90000" gives "1" and
     * "86399" gives "0". Any text that Integer cannot parse, including null, gives an empty
     * string.
     */
    public String secondsToDays(String s) {
        try {
            int x = (new Integer(s)).intValue();
            int y = x / 86400;
            return y + "";
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Multiplies whole days by 86400, so "7" gives "604800", and unparseable text gives an empty
     * string. The int product exceeds int range above 24855 days, far beyond the bounds the
     * callers validate.
     */
    public String daysToSeconds(String s) {
        try {
            int x = (new Integer(s)).intValue();
            int y = x * 86400;
            return y + "";
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Relies on EndpointAttribute.equals to compare the edited clone held in attribute with
     * originalAttribute.
     */
    @Override
    public boolean isModified3() {
        return !this.attribute.equals(originalAttribute);
    }

    /**
     * Informational dialog naming the endpoint type that needs a prerequisite switched on;
     * actionPerformed chooses between this one and showHostscanNotEnabledMessage based on feature
     * 309.
     */
    public static void showCsdNotEnabledMessage(Container parent, String endpointType) {
        String message = "Cisco Secure Desktop (CSD) is not enabled. "
                         + "CSD must be enabled to configure " + endpointType + " endpoint attributes.\n"
                         + "To enable CSD, go to Configuration > Remote Access VPN >"
                         + "Secure Desktop Manager > Setup.";
        StandardDialog2.showMessage(parent, message, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showHostscanNotEnabledMessage(Container parent, String endpointType) {
        String message = "Hostscan is not enabled. Hostscan must be enabled "
                         + "to configure " + endpointType + " endpoint attributes.\n"
                         + "To enable Hostscan, go to Configuration > Remote Access VPN > "
                         + "Host Scan Image";
        StandardDialog2.showMessage(parent, message, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Asks a yes/no question; only a RESULT_OK answer calls DapSelectionManager.clearDapFlag, and
     * any other answer changes nothing.
     */
    public static void confirmTurnOffEssentials(Container parent) {
        String title = "Turn Off AnyConnect Essentials Confirmation";
        String message = "AnyConnect Essentials is enabled. Cisco Secure Desktop "
                         + "(CSD) only works if AnyConnect Essentials is off.\n"
                         + "Would you like AnyConnect Essentials to be turned off?";
        int response = FrameDialog.showConfirm(parent, title, message, 1, "Yes", "No", null, null, null);
        if (response == FrameDialog.RESULT_OK) {
            DapSelectionManager.clearDapFlag();
        }
    }

    /**
     * Application, NAC and the ANYCONNECT_CATEGORY label are exempt from the support check in
     * actionPerformed; any other label, including null, counts as selectable.
     */
    static boolean isSelectableType(String typeLabel) {
        return !APPLICATION_LABEL.equals(typeLabel) && !NAC_LABEL.equals(typeLabel)
               && !ANYCONNECT_CATEGORY.equals(typeLabel);
    }

    /**
     * Single handler for every registered source, matched by identity; the branches return or are
     * mutually exclusive, so one event runs at most one branch.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        Object obj = evt.getSource();
        DapSelectionManager selectionManager = DapSelectionManager.getInstance(context);
        if (obj == form.attributeTypes.getComboBox()) {
            String typeLabel = (String) form.attributeTypes.getValue();
            if (isSelectableType(typeLabel)) {
                // Outside test mode, adding a type that needs support while the support flag is
                // off shows a notice and puts the previous label back, so selectedType and the
                // shown panel stay unchanged.
                if (!DynamicAccessPolicyEditor.testMode && mode == 0) {
                    if (!selectionManager.isDapSupported()) {
                        if (MainFrameController.currentDevice().isFeatureEnabled(309)) {
                            showHostscanNotEnabledMessage(form.attributeTypes, typeLabel);
                        } else {
                            showCsdNotEnabledMessage(form.attributeTypes, typeLabel);
                        }
                        form.attributeTypes.setValue(selectedType);
                        return;
                    } else if (DapSelectionManager.isDapAvailable()) {
                        confirmTurnOffEssentials(form);
                    }
                }
            }
            // Accepted labels are recorded and their panel is shown; this covers exempt labels and
            // any change in edit mode or test mode.
            selectedType = typeLabel;
            showPanelForType();
            return;
        }
        // When the checksum dialog's show returns 0, its static checksum text replaces the field;
        // any other result leaves the field as it was.
        if (obj == form.computeCrcButton) {
            Crc32Dialog checksumDialog = Crc32Dialog.getInstance();
            int result = checksumDialog.show(MainFrameController.getInstance2().getFrame());
            if (result == 0) {
                form.checksumField.setText(Crc32Dialog.checksum);
            }
            return;
        }
        // Id combos refresh their hint from the matching record lookup, and vendor combos refill
        // their product list from the newly selected record; each runs only while support is on
        // and records of that kind exist.
        if (obj == form.endpointIdField.getComboBox()) {
            if ((selectionManager.isDapSupported()) && (selectionManager.fileCount() > 0)) {
                String fileValue = selectionManager.findFileValue((String)form.endpointIdField.getComboBox()
                        .getSelectedItem());
                form.endpointIdHint.setText(fileValue);
            }
        } else if (obj == form.processEndpointIdField.getComboBox()) {
            if ((selectionManager.isDapSupported()) && (selectionManager.processCount() > 0)) {
                String processName = selectionManager.findProcessValue((String)form.processEndpointIdField
                        .getComboBox().getSelectedItem());
                form.processNameHint.setText(processName);
            }
        } else if (obj == form.registryEndpointIdField.getComboBox()) {
            if ((selectionManager.isDapSupported()) && (selectionManager.registryCount() > 0)) {
                String registryValue = selectionManager.findRegistryValue((String)form.registryEndpointIdField
                        .getComboBox().getSelectedItem());
                form.registryEndpointIdHint.setText(registryValue);
            }
        } else if (obj == form.vendorField.getComboBox()) {
            if ((selectionManager.isDapSupported()) && (selectionManager.advancedCount() > 0))
                DapSelectionManager.fillComboFromRecord((DapSelectionManager.PolicyRecord)form.vendorField.getComboBox()
                        .getSelectedItem(), form.productDescriptionCombo);
        } else if (obj == form.antiVirusVendorField.getComboBox()) {
            if ((selectionManager.isDapSupported()) && (selectionManager.accessRecordCount() > 0))
                DapSelectionManager.fillComboFromRecord((DapSelectionManager.PolicyRecord)form.antiVirusVendorField.getComboBox()
                        .getSelectedItem(), form.antiVirusProductCombo);
        } else if (obj == form.firewallVendorField.getComboBox()) {
            if ((selectionManager.isDapSupported()) && (selectionManager.endpointCount() > 0))
                DapSelectionManager.fillComboFromRecord((DapSelectionManager.PolicyRecord)form.firewallVendorField.getComboBox()
                        .getSelectedItem(), form.firewallProductCombo);
        } else if (obj == form.vendorSelector) {
            // Relayed protection-selector events and the exists radios re-run the matching
            // enabling rules.
            updateSpywareControls();
        } else if (obj == form.antiVirusSelector) {
            updateAntiVirusControls();
        } else if (obj == form.firewallProtection) {
            updateFirewallControls();
        } else if ((obj == form.fileExistsRadio) || (obj == form.fileNotExistsRadio)) {
            updateFileControls();
        } else if ((obj == form.registryExistsRadio) || (obj == form.registryNotExistsRadio)) {
            updateRegistryControls();
        }
    }

    /**
     * Applies the anti-spyware enabling rules. With a state other than ABSENT, the last-update
     * check is enabled, and the version check is enabled too when a product is ticked; each
     * operator and field follows its own check. Checks are disabled but not cleared, and the build
     * ignores disabled checks.
     */
    public void updateSpywareControls() {
        boolean ok = form.vendorSelector.getState() != ProtectionState.ABSENT;
        form.versionCheck.setEnabled(ok && form.productDescriptionCheck.isSelected());
        form.lastUpdateCheck.setEnabled(ok);
        form.versionOperator.setEnabled(form.versionCheck.isSelected() && ok);
        form.versionCombo.setEnabled(form.versionCheck.isSelected() && ok);
        form.lastUpdateOperator.setEnabled(form.lastUpdateCheck.isSelected() && ok);
        form.lastUpdateField.setEnabled(form.lastUpdateCheck.isSelected() && ok);
        form.lastUpdateField.setEditable(form.lastUpdateCheck.isSelected() && ok);
    }

    /**
     * Same rules as updateSpywareControls, applied to the anti-virus widgets.
     */
    public void updateAntiVirusControls() {
        boolean ok = form.antiVirusSelector.getState() != ProtectionState.ABSENT;
        form.antiVirusLastUpdateCheck.setEnabled(ok);
        form.antiVirusVersionCheck.setEnabled(ok && form.antiVirusProductCheck.isSelected());
        form.antiVirusVersionOperator.setEnabled(ok && form.antiVirusVersionCheck.isSelected());
        form.antiVirusVersionCombo.setEnabled(ok && form.antiVirusVersionCheck.isSelected());
        form.antiVirusLastUpdateOperator.setEnabled(ok && form.antiVirusLastUpdateCheck.isSelected());
        form.antiVirusLastUpdateField.setEnabled(ok && form.antiVirusLastUpdateCheck.isSelected());
        form.antiVirusLastUpdateField.setEditable(ok && form.antiVirusLastUpdateCheck.isSelected());
    }

    /**
     * The firewall version row follows the same rule; this panel has no last-update row to manage.
     */
    public void updateFirewallControls() {
        boolean ok = form.firewallProtection.getState() != ProtectionState.ABSENT;
        form.firewallVersionCheck.setEnabled(ok && form.firewallProductCheck.isSelected());
        form.firewallVersionOperator.setEnabled(ok && form.firewallVersionCheck.isSelected());
        form.firewallVersionCombo.setEnabled(ok && form.firewallVersionCheck.isSelected());
    }

    /**
     * The checksum and last-modified rows are usable only with the exists radio on; with
     * not-exists chosen, both checks are disabled, which the build treats as unused.
     */
    public void updateFileControls() {
        form.checksumCheck.setEnabled(form.fileExistsRadio.isSelected());
        form.endpointLastUpdateCheck.setEnabled(form.fileExistsRadio.isSelected());
        form.checksumOperator.setEnabled(form.checksumCheck.isSelected() && form.fileExistsRadio.isSelected());
        form.checksumField.setEnabled(form.checksumCheck.isSelected() && form.fileExistsRadio.isSelected());
        form.checksumField.setEditable(form.checksumCheck.isSelected() && form.fileExistsRadio.isSelected());
        form.computeCrcButton.setEnabled(form.checksumCheck.isSelected() && form.fileExistsRadio.isSelected());
        form.endpointLastUpdateOperator.setEnabled(form.endpointLastUpdateCheck.isSelected()
                && form.fileExistsRadio.isSelected());
        form.endpointLastUpdateField.setEnabled(form.endpointLastUpdateCheck.isSelected()
                && form.fileExistsRadio.isSelected());
        form.endpointLastUpdateField.setEditable(form.endpointLastUpdateCheck.isSelected()
                && form.fileExistsRadio.isSelected());
    }

    /**
     * The registry value row, with its type, operator and caseless box, is usable only when the
     * exists radio is on and the value check is ticked.
     */
    public void updateRegistryControls() {
        form.registryValueCheck.setEnabled(form.registryExistsRadio.isSelected());
        form.registryValueTypeCombo.setEnabled(form.registryValueCheck.isSelected()
                && form.registryExistsRadio.isSelected());
        form.registryValueOperator.setEnabled(form.registryValueCheck.isSelected()
                && form.registryExistsRadio.isSelected());
        form.registryCaselessCheck.setEnabled(form.registryValueCheck.isSelected()
                && form.registryExistsRadio.isSelected());
        form.registryValueField.setEnabled(form.registryValueCheck.isSelected()
                && form.registryExistsRadio.isSelected());
        form.registryValueField.setEditable(form.registryValueCheck.isSelected()
                && form.registryExistsRadio.isSelected());
    }

    /**
     * Replaces contentPanel's child with the panel for the selected label, and an unmatched label
     * leaves it empty. The revalidate and repaint calls make Swing lay out and draw the new child.
     */
    public void showPanelForType() {
        String typeLabel = (String) form.attributeTypes.getValue();
        form.contentPanel.removeAll();
        if (typeLabel.equals(ANTI_SPYWARE_LABEL)) {
            form.contentPanel.add(form.mainLayout.getPanel());
        } else if (typeLabel.equals(ANTI_VIRUS_LABEL)) {
            form.contentPanel.add(form.antiVirusLayout.getPanel());
        } else if (typeLabel.equals(APPLICATION_LABEL)) {
            form.contentPanel.add(form.clientTypeLayout.getPanel());
        } else if (typeLabel.equals(FILE_LABEL)) {
            form.contentPanel.add(form.endpointIdLayout.getPanel());
        } else if (typeLabel.equals(DEVICE_LABEL)) {
            form.contentPanel.add(form.hostScanAttributes.getPanel());
        } else if (typeLabel.equals(PERSONAL_FIREWALL_LABEL)) {
            form.contentPanel.add(form.firewallLayout.getPanel());
        } else if (typeLabel.equals(NAC_LABEL)) {
            form.contentPanel.add(form.nacStatusLayout.getPanel());
        } else if (typeLabel.equals(OPERATING_SYSTEM_LABEL)) {
            form.contentPanel.add(form.osLayout.getPanel());
        } else if (typeLabel.equals(PROCESS_LABEL)) {
            form.contentPanel.add(form.processLayout.getPanel());
        } else if (typeLabel.equals(REGISTRY_LABEL)) {
            form.contentPanel.add(form.registryLayout.getPanel());
        } else if (typeLabel.equals(VLAN_LABEL)) {
            form.contentPanel.add(form.vlanLayout.getPanel());
        } else if (typeLabel.equals(POLICY_LABEL)) {
            form.contentPanel.add(form.locationLayout.getPanel());
        } else if (typeLabel.equals(ANYCONNECT_CATEGORY)) {
            form.contentPanel.add(form.attributeFilter.getPanel());
        }
        form.revalidate();
        form.contentPanel.revalidate();
        form.repaint();
    }

    /**
     * Appends the five fixed client types, plus IPSEC_IKEV2_GENERIC_RA_TYPE when feature 269 is
     * enabled; the box is not cleared first.
     */
    public static void populateAuthTypes(JComboBox authsBox) {
        authsBox.addItem(CLIENTLESS_TYPE);
        authsBox.addItem(CUT_THROUGH_PROXY_TYPE);
        authsBox.addItem(ANYCONNECT_TYPE);
        authsBox.addItem(IPSEC_TYPE);
        authsBox.addItem(L2TP_TYPE);
        if (Firewall.getInstance().isFeatureEnabled(269)) {
            authsBox.addItem(IPSEC_IKEV2_GENERIC_RA_TYPE);
        }
    }

    /**
     * Appends the seven status values in a fixed order; the box is not cleared first.
     */
    public static void populateStatusValues(JComboBox statusBox) {
        statusBox.addItem(ACCESS_STATUS);
        statusBox.addItem(AUTH_STATUS);
        statusBox.addItem(ERROR_STATUS);
        statusBox.addItem(GUEST_STATUS);
        statusBox.addItem(QUARANTINE_STATUS);
        statusBox.addItem(STATIC_STATUS);
        statusBox.addItem(TIMEOUT_STATUS);
    }

    /**
     * Appends the OS versions and installs a MappedListCellRenderer wrapping the box's current
     * renderer, with a map that gives APPLE_PLUGIN other display text. The items themselves stay
     * the constant strings, which is what the build stores.
     */
    public static void populateOsVersions(JComboBox osVersions) {
        osVersions.addItem(APPLE_PLUGIN);
        osVersions.addItem(WINDOWS_VISTA);
        osVersions.addItem(WINDOWS_XP);
        osVersions.addItem(WINDOWS_SERVER_2003);
        osVersions.addItem(WINDOWS_SERVER_2008);
        osVersions.addItem(WINDOWS_7);
        osVersions.addItem(WINDOWS_8);
        osVersions.addItem(WINDOWS_8_1);
        osVersions.addItem(WINDOWS_10);
        osVersions.addItem(WINDOWS_MOBILE);
        osVersions.addItem(MAC_OS_X);
        osVersions.addItem(LINUX);
        Map osNamesMap = new HashMap();
        osNamesMap.put(APPLE_PLUGIN, "Apple iOS");
        osVersions.setRenderer(new MappedListCellRenderer(osVersions.getRenderer(), osNamesMap));
    }

    /**
     * Maps a label to its type code, giving null for an unknown label or null; typeCodeToLabel
     * performs the reverse mapping for the same thirteen codes.
     */
    public static String labelToTypeCode(String label) {
        if (ANTI_SPYWARE_LABEL.equals(label)) {
            return "as";
        } else if (ANTI_VIRUS_LABEL.equals(label)) {
            return "av";
        } else if (APPLICATION_LABEL.equals(label)) {
            return "application";
        } else if (DEVICE_LABEL.equals(label)) {
            return "device";
        } else if (FILE_LABEL.equals(label)) {
            return "file";
        } else if (NAC_LABEL.equals(label)) {
            return "nac";
        } else if (OPERATING_SYSTEM_LABEL.equals(label)) {
            return "os";
        } else if (PERSONAL_FIREWALL_LABEL.equals(label)) {
            return "fw";
        } else if (PROCESS_LABEL.equals(label)) {
            return "process";
        } else if (REGISTRY_LABEL.equals(label)) {
            return "registry";
        } else if (VLAN_LABEL.equals(label)) {
            return "vlan";
        } else if (POLICY_LABEL.equals(label)) {
            return "policy";
        } else if (ANYCONNECT_CATEGORY.equals(label)) {
            return "anyconnect";
        }
        return null;
    }

    public static String typeCodeToLabel(String typeCode) {
        if ("as".equals(typeCode)) {
            return ANTI_SPYWARE_LABEL;
        } else if ("av".equals(typeCode)) {
            return ANTI_VIRUS_LABEL;
        } else if ("application".equals(typeCode)) {
            return APPLICATION_LABEL;
        } else if ("file".equals(typeCode)) {
            return FILE_LABEL;
        } else if ("device".equals(typeCode)) {
            return DEVICE_LABEL;
        } else if ("nac".equals(typeCode)) {
            return NAC_LABEL;
        } else if ("os".equals(typeCode)) {
            return OPERATING_SYSTEM_LABEL;
        } else if ("fw".equals(typeCode)) {
            return PERSONAL_FIREWALL_LABEL;
        } else if ("process".equals(typeCode)) {
            return PROCESS_LABEL;
        } else if ("registry".equals(typeCode)) {
            return REGISTRY_LABEL;
        } else if ("vlan".equals(typeCode)) {
            return VLAN_LABEL;
        } else if ("policy".equals(typeCode)) {
            return POLICY_LABEL;
        } else if ("anyconnect".equals(typeCode)) {
            return ANYCONNECT_CATEGORY;
        }
        return null;
    }

    /**
     * Selects the first item whose toString equals str. With no match, the selection is left as it
     * was and a line is printed to standard output.
     */
    private static void selectItemByText(JComboBox combo, String str) {
        for (int itemIndex = 0; itemIndex < combo.getItemCount(); ++itemIndex) {
            if (str.equals(combo.getItemAt(itemIndex).toString())) {
                combo.setSelectedIndex(itemIndex);
                return;
            }
        }
        System.out.println("Cannot find product: " + str);
    }
}
