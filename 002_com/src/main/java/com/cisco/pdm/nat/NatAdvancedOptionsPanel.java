/*
 * Builds and drives a Swing form for attaching an automatic address-translation rule: the user
 * picks one of three NAT types, a translated address, optional PAT pool settings, a fall-through
 * interface and several flags, and can open an advanced settings dialog. The constructor lays out
 * the controls, fills the type combo and interface selector, then wires listeners on the
 * checkboxes, the combo and the two address fields' documents; the checkbox, combo and document
 * listeners call the private update methods, which enable or disable dependent controls and save
 * or restore their selections through the remembered fields. setRule loads an existing NatRule
 * into the controls, validateInput rebuilds a fresh NatRule from them, checks it and stores it,
 * and getRule returns what was stored. Interface, port and lookup settings come from the advanced
 * panel's natRuleData once that is non-null, otherwise from the loaded rule.
 */
package com.cisco.pdm.nat;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.common.swing.components.event.DocumentChangeListener;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NatRule2;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.nat.InterfaceObject;
import com.cisco.pdm.pdmdata.acl.NatRule;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ConfigHelper;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.widgets.InterfaceSelector;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 * Acts as the listener for an orderable list editor: validateInput commits the form's state,
 * isApplicable returns true unconditionally and getHelpTopic returns a fixed topic name.
 */
public final class NatAdvancedOptionsPanel extends JPanel implements OrderableListListener {
    /**
     * Indexes into natTypeCombo; populateNatTypes adds its items in this same order, so these
     * constants and the item order must be changed together.
     */
    public static final int STATIC_TYPE     = 0;
    public static final int DYNAMIC_PAT_TYPE = 1;
    public static final int DYNAMIC_TYPE     = 2;
    /**
     * Master switch: when cleared, its listener disables the type, translated-address and advanced
     * controls, and validateInput sets existingRule to null instead of building a rule.
     */
    final JCheckBox          autoNatCheckBox     =
            new JCheckBox("Add Automatic Address Translation Rules");
    final JCheckBox          fallThroughCheckBox;
    final JCheckBox          ipv6CheckBox;
    private final JCheckBox  oneToOneCheckBox;
    private final JCheckBox  patPoolCheckBox;
    private final JCheckBox  roundRobinCheckBox;
    private final JCheckBox  extendedPatCheckBox;
    private final JCheckBox  flatPortRangeCheckBox;
    private final JCheckBox  includeLowPortsCheckBox;
    private final JCheckBox  includeReservedPortsCheckBox;
    private final JCheckBox  blockAllocationCheckBox;
    final JLabel             typeLabel           = new JLabel("Type:                ");
    final JLabel             translatedAddrLabel = new JLabel("Translated Addr:");
    final InterfaceSelector  interfaceSelector   = new InterfaceSelector();
    /**
     * Shows the configured block size and per-host block limit with a link that opens the
     * block-allocation editor; updateBlockAllocation enables it together with
     * blockAllocationCheckBox.
     */
    LinkLabel blockInfoLabel = new LinkLabel();

    /**
     * Created in buildLayout rather than at declaration because they need the context; the
     * constructor's document listeners need both fields to exist already.
     */
    AddressField2            translatedAddrField;
    AddressField2            patPoolAddrField;
    private final int        natFlags;
    private final ManagerApplet context;
    final Firewall           firewall;
    /**
     * Set from a model-code check in the constructor; adds bits to both address-field filters,
     * adds a bit in the Static filter case, and gates the one-to-one and IPv6 rows.
     */
    private final boolean    blockAllocSupported;
    final JComboBox natTypeCombo = new JComboBox();
    /**
     * Holds a copy of the rule passed to setRule, then the rule built by the last successful
     * validateInput, or null after validating with the master switch off.
     */
    private NatRule existingRule;
    final JButton            advancedButton      = new JButton("Advanced...");
    /**
     * Its natRuleData, once non-null, takes priority over existingRule for interface, protocol,
     * port, DNS, route lookup and proxy ARP settings, both in validateInput and in the combo
     * listener.
     */
    private final AdvancedNatPanel advancedPanel = new AdvancedNatPanel(this);
    /**
     * Lets the anonymous listeners pass the outer panel as the dialog parent, because inside them
     * this refers to the listener object.
     */
    private final NatAdvancedOptionsPanel thisPanel = this;
    /**
     * Supplied through setNameFields; getNameText reads it while validating a blank translated
     * address, so it must be set before validateInput reaches that path.
     */
    private JTextField nameField;
    private JTextField secondaryNameField;
    /**
     * True only when the translated field's first entry resolves and is an interface IP; an entry
     * that fails to resolve counts as false. It blocks PAT pool and fall-through and enables IPv6.
     */
    private boolean translatedIsObject;
    /**
     * Same rule for the pool field; when true it disables extended PAT, block allocation and
     * fall-through, and enables IPv6.
     */
    private boolean patPoolIsObject;
    /**
     * Each Remembered flag holds a checkbox's selection from the moment its update method disabled
     * it, so re-enabling restores what the user had chosen instead of leaving the box cleared.
     */
    private boolean extendedPatRemembered;
    private boolean fallThroughRemembered;
    private boolean flatPortsRemembered;
    private boolean includeLowPortsRemembered;
    private boolean reservedPortsRemembered;
    private boolean ipv6Remembered;
    /**
     * Address text stashed when the translated field is disabled by the master switch or by
     * selecting PAT pool, and written back when it is enabled again.
     */
    private String savedTranslatedAddr;
    private String savedPatPoolAddr;
    private boolean oneToOneRemembered;
    private boolean patPoolRemembered;
    private boolean roundRobinRemembered;
    private boolean blockAllocationRemembered;

    /**
     * Order matters: the checkboxes must exist before buildLayout places them, buildLayout must
     * create both address fields before the document listeners attach to them, and
     * populateNatTypes fills the combo before its action listener is added, so the initial
     * selection does not run that listener.
     */
    public NatAdvancedOptionsPanel(ManagerApplet context, Firewall fwl) {
        this.context = context;
        this.firewall = fwl;
        blockAllocSupported = fwl.matchesModelCode(225);
        natFlags            = blockAllocSupported ? 524288 : 1;
        // Every dependent option starts disabled; the update methods enable each one only when its
        // preconditions hold, and act only when the enabled state actually changes.
        extendedPatCheckBox = new JCheckBox("Extend PAT uniqueness to"
                                            + " per destination instead of per interface");
        extendedPatCheckBox.setEnabled(false);
        fallThroughCheckBox =
                new JCheckBox("Fall through to interface PAT(dest intf):");
        fallThroughCheckBox.setEnabled(false);
        flatPortRangeCheckBox =
                new JCheckBox("Translate TCP and UDP ports into"
                              + " flat range 1024-65535");
        flatPortRangeCheckBox.setEnabled(false);
        includeLowPortsCheckBox = new JCheckBox("Include range 1-1023");
        includeLowPortsCheckBox.setEnabled(false);
        includeReservedPortsCheckBox = new JCheckBox("Include Reserved Ports (1-1023)");
        includeReservedPortsCheckBox.setEnabled(false);
        ipv6CheckBox        = new JCheckBox("Use IPv6 for interface PAT");
        ipv6CheckBox.setEnabled(false);
        oneToOneCheckBox    = new JCheckBox("Use one-to-one address translation");
        oneToOneCheckBox.setEnabled(false);
        patPoolCheckBox     = new JCheckBox("PAT Pool Translated Address:");
        patPoolCheckBox.setEnabled(false);
        roundRobinCheckBox  = new JCheckBox("Round Robin");
        roundRobinCheckBox.setEnabled(false);
        blockAllocationCheckBox = new JCheckBox("Enable Block Allocation");
        blockAllocationCheckBox.setEnabled(false);
        // The text is built once here from the firewall's policy root and contains a link anchor
        // that LinkLabel turns into the clickable part.
        blockInfoLabel.setText("Block size of " + fwl.getPolicyRoot().getBlockSize()
                + " and maximum block allocation per host "
                + fwl.getPolicyRoot().getMaxBlocksPerHost()
                + " has been configured. To change click <a href=\"\">here</a>");
        blockInfoLabel.setEnabled(false);
        // After the editor returns, the text is rebuilt from the main window's device policy root
        // so the label shows the values just edited rather than those read at construction.
        blockInfoLabel.setLinkAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ConfigHelper.editBlockAllocation(AsdmMainWindow.getMainWindow().getModel());
                blockInfoLabel.setText("Block size of "
                        + AsdmMainWindow.getFirePowerDevice().getPolicyRoot().getBlockSize()
                        + " and maximum block allocation per host "
                        + AsdmMainWindow.getFirePowerDevice().getPolicyRoot().getMaxBlocksPerHost()
                        + " has been configured. To change click <a href=\"\">here</a>");
            }
        });
        // Layout or population errors are printed and construction continues with whatever was
        // built.
        try {
            buildLayout();
            populateNatTypes();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        // Re-evaluated on every edit: text that cannot be resolved is treated like a non-interface
        // address, so partial typing switches the dependent controls back until the entry
        // resolves.
        translatedAddrField.getTextField().getDocument()
        .addDocumentListener(new DocumentChangeListener() {
            @Override
			public void documentChanged(DocumentEvent e) {
                AbstractNetworkObject addr;
                try {
                    // Only the first address is inspected; buildLayout configures the field to
                    // disallow multiple entries.
                    addr = translatedAddrField.getAddress(0);
                } catch (IllegalArgumentException exp) {
                    addr = null;
                }
                translatedIsObject = (addr != null) && addr.isInterfaceIp();
                // PAT pool depends on translatedIsObject, and fall-through and IPv6 depend on both
                // interface flags, so all three are refreshed after the flag changes.
                updatePatPool();
                updateFallThrough();
                updateIpv6();
            }
        });
        // Same pattern for the pool field; its flag feeds extended PAT, block allocation,
        // fall-through and IPv6.
        patPoolAddrField.getTextField().getDocument()
        .addDocumentListener(new DocumentChangeListener() {
            @Override
			public void documentChanged(DocumentEvent e) {
                AbstractNetworkObject addr;
                try {
                    addr = patPoolAddrField.getAddress(0);
                } catch (IllegalArgumentException exp) {
                    addr = null;
                }
                patPoolIsObject = (addr != null) && addr.isInterfaceIp();
                updateExtendedPat();
                updateBlockAllocation();
                updateFallThrough();
                updateIpv6();
            }
        });
        // Extended PAT and block allocation exclude each other, so toggling extended PAT
        // re-evaluates block allocation.
        extendedPatCheckBox.addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(ItemEvent e) {
                updateBlockAllocation();
            }
        });
        // Enables the type, label and advanced controls to match the switch, then lets the update
        // methods re-derive the dependent checkboxes from the new state.
        autoNatCheckBox.addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(ItemEvent itemEvent) {
                boolean selected = (itemEvent.getStateChange() == ItemEvent.SELECTED);
                typeLabel.setEnabled(selected);
                natTypeCombo.setEnabled(selected);
                translatedAddrLabel.setEnabled(selected);
                advancedButton.setEnabled(selected);
                updateOneToOne();
                updatePatPool();
                updateFallThrough();
                updateIpv6();
                // Acts only on a real change of enabled state, so the saved text is not
                // overwritten with the empty text written when disabling; turning the switch off
                // stores the typed text and clears the field, turning it back on restores that
                // text.
                if (translatedAddrField.isEnabled() != selected) {
                    translatedAddrField.setEnabled(selected);
                    if (selected) {
                        translatedAddrField.setAddressText(savedTranslatedAddr);
                    }
                    else {
                        savedTranslatedAddr = translatedAddrField.getAddressText();
                        translatedAddrField.setAddressText(null);
                    }
                }
            }
        });
        // Low-port inclusion only applies with the flat range, so it follows this box with the
        // same save-and-restore pattern; block allocation is re-checked because it requires the
        // flat range to be off.
        flatPortRangeCheckBox.addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(ItemEvent event) {
                boolean selected = (event.getStateChange() == ItemEvent.SELECTED);
                if (includeLowPortsCheckBox.isEnabled() != selected) {
                    includeLowPortsCheckBox.setEnabled(selected);
                    if (selected) {
                        includeLowPortsCheckBox.setSelected(includeLowPortsRemembered);
                    }
                    else {
                        includeLowPortsRemembered = includeLowPortsCheckBox.isSelected();
                        includeLowPortsCheckBox.setSelected(false);
                    }
                }
                updateBlockAllocation();
            }
        });
        // Block allocation disables extended PAT and the flat range, so both are re-evaluated
        // whenever it changes.
        blockAllocationCheckBox.addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(ItemEvent event) {
                updateExtendedPat();
                updateFlatPortRange();
            }
        });
        // The interface selector is usable only while fall-through is checked; fall-through also
        // disables extended PAT and block allocation and enables IPv6.
        fallThroughCheckBox.addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(ItemEvent itemEvent) {
                boolean selected = (itemEvent.getStateChange() == ItemEvent.SELECTED);
                interfaceSelector.setEnabled(selected);
                updateExtendedPat();
                updateBlockAllocation();
                updateIpv6();
            }
        });
        // Selecting PAT pool swaps which address field is active: the pool field is enabled and
        // its saved text restored, while the translated field is disabled with its text saved and
        // emptied; clearing the box reverses both.
        patPoolCheckBox.addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(ItemEvent itemEvent) {
                updateExtendedPat();
                boolean selected = (itemEvent.getStateChange() == ItemEvent.SELECTED);
                if (patPoolAddrField.isEnabled() != selected) {
                    patPoolAddrField.setEnabled(selected);
                    if (selected) {
                        patPoolAddrField.setAddressText(savedPatPoolAddr);
                        // The translated text is saved before being emptied so clearing PAT pool
                        // later brings it back.
                        translatedAddrField.setEnabled(false);
                        savedTranslatedAddr = translatedAddrField.getAddressText();
                        translatedAddrField.setAddressText("");
                    }
                    else {
                        savedPatPoolAddr = patPoolAddrField.getAddressText();
                        patPoolAddrField.setAddressText(null);
                        translatedAddrField.setAddressText(savedTranslatedAddr);
                        translatedAddrField.setEnabled(true);
                    }
                }
                // Round robin and reserved ports only apply with a pool, so each follows the pool
                // box using its remembered flag.
                if (roundRobinCheckBox.isEnabled() != selected) {
                    roundRobinCheckBox.setEnabled(selected);
                    if (selected) {
                        roundRobinCheckBox.setSelected(roundRobinRemembered);
                    }
                    else {
                        roundRobinRemembered = roundRobinCheckBox.isSelected();
                        roundRobinCheckBox.setSelected(false);
                    }
                }
                if (includeReservedPortsCheckBox.isEnabled() != selected) {
                    includeReservedPortsCheckBox.setEnabled(selected);
                    if (selected) {
                        includeReservedPortsCheckBox.setSelected(reservedPortsRemembered);
                    }
                    else {
                        reservedPortsRemembered = includeReservedPortsCheckBox.isSelected();
                        includeReservedPortsCheckBox.setSelected(false);
                    }
                }
                // Flat range and block allocation depend on the pool selection and on extended
                // PAT, so they are refreshed last, after extended PAT above.
                updateFlatPortRange();
                updateBlockAllocation();
            }
        });
        // A type change refreshes one-to-one, PAT pool and fall-through availability, then clears
        // static-only advanced settings and changes which address kinds the translated field
        // accepts.
        natTypeCombo.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                updateOneToOne();
                updatePatPool();
                updateFallThrough();
                int type = natTypeCombo.getSelectedIndex();
                // For the two dynamic types the advanced settings are reset to protocol 6 with no
                // real or mapped port and both route lookup and no-proxy-ARP off; the dialog's
                // data is changed when present, else the loaded rule copy.
                if (type != STATIC_TYPE) { // Dynamic or Dynamic PAT
                    if (advancedPanel.natRuleData != null) {
                        advancedPanel.natRuleData.setProtocol(6);
                        advancedPanel.natRuleData.setRealPort(null);
                        advancedPanel.natRuleData.setMappedPort(null);
                        advancedPanel.natRuleData.setRouteLookup(false);
                        advancedPanel.natRuleData.setNoProxyArp(false);
                    }
                    else if (existingRule != null) {
                        existingRule.setProtocol(6);
                        existingRule.setRealPort(null);
                        existingRule.setMappedPort(null);
                        existingRule.setRouteLookup(false);
                        existingRule.setNoProxyArp(false);
                    }
                }
                // The filter is modified from its current value, not from the value set in
                // buildLayout, so each type's bit changes apply on top of whatever the previous
                // type left.
                int filter = translatedAddrField.getFilter();
                switch (type) {
                    case DYNAMIC_PAT_TYPE:
                        filter &= ~0xc00e5;
                        break;
                    case DYNAMIC_TYPE:
                        filter &= ~0xc0025;
                        filter |= 0xc0;
                        break;
                    case STATIC_TYPE:
                        filter |= 0xe0;
                        if (blockAllocSupported) {
                            filter |= 4;
                        }
                        break;
                    default:
                        break;
                }
                translatedAddrField.setFilter(filter);
            }
        });
        // Opens the advanced dialog seeded from the dialog's last data, or from the loaded rule on
        // first use.
        advancedButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                advancedPanel.loadRule((advancedPanel.natRuleData == null)
                                       ? existingRule : advancedPanel.natRuleData);
                // The dialog result is compared with 1; any other result leaves the interface
                // selector as it was.
                if (DialogHelper.showDialog(thisPanel,
                                      "Advanced NAT Settings",
                                      advancedPanel, advancedPanel)
                        == 1) {
                    // When fall-through is available, the selector follows the destination
                    // interface chosen in the dialog, keeping both views of that interface in
                    // step.
                    if (fallThroughCheckBox.isEnabled()) { // Fall Through
                        interfaceSelector.setSelectedInterface(advancedPanel.natRuleData.getDestinationInterface());
                    }
                }
            }
        });
    }

    /**
     * Creates both address fields and assembles nested FormBuilder panels into this panel; the
     * translated field gets a base filter plus extra bits when block allocation is supported and
     * when the device is in normal state without the restricted platform and NAT combination.
     */
    void buildLayout() throws Exception {
        translatedAddrField = new AddressField2(context);
        translatedAddrField.setEnabled(false);
        translatedAddrField.setColumns(25);
        int filter = 242;
        if (blockAllocSupported) {
            filter |= 4;
        }
        // By De Morgan this adds the bit unless the platform and NAT are both restricted.
        if (firewall.isNormalState() && (!AppState.isRestrictedPlatform()
                || !AppState.isRestrictedNat())) {
            filter |= 8;
        }
        translatedAddrField.setFilter(filter);
        // Single entry only, which is why the listeners and validateInput read just getAddress(0).
        translatedAddrField.setAllowMultiple(false);
        if (blockAllocSupported) {
            translatedAddrField.setExtendedFilter(1574400);
        }
        FormBuilder typeBuilder = new FormBuilder("pref, lgap, max(50dlu;pref)", true);
        typeBuilder.addLabeledRow(typeLabel, natTypeCombo);
        FormBuilder translatedAddrBuilder = new FormBuilder("pref, lgap, pref:grow", true);
        translatedAddrBuilder.addLabeledRow(translatedAddrLabel, translatedAddrField);
        // One-to-one is laid out only when blockAllocSupported; updateOneToOne still manages the
        // box when it is not shown.
        if (blockAllocSupported) {
            translatedAddrBuilder.addSpanning(
                InputValidator.wrapInPanel(oneToOneCheckBox), 3);
        }
        FormBuilder fallThroughBuilder = new FormBuilder("pref, lgap, pref:grow", true);
        interfaceSelector.setEnabled(false);
        fallThroughBuilder.addLabeledRow(fallThroughCheckBox, interfaceSelector);
        patPoolAddrField = new AddressField2(context);
        patPoolAddrField.setEnabled(false);
        patPoolAddrField.setColumns(25);
        patPoolAddrField.setName("PAT Pool Translated Address");
        // The pool field starts from its own base filter and gets no block-allocation bit, though
        // the same normal-state bit rule applies.
        filter = 240;
        if (firewall.isNormalState() && (!AppState.isRestrictedPlatform()
                || !AppState.isRestrictedNat())) {
            filter |= 8;
        }
        patPoolAddrField.setFilter(filter);
        patPoolAddrField.setAllowMultiple(false);
        if (blockAllocSupported) {
            patPoolAddrField.setExtendedFilter(1574400);
        }
        FormBuilder flatRangeBuilder = new FormBuilder("pref, rgap, pref");
        flatRangeBuilder.addLabeledRow(InputValidator.wrapInPanel(flatPortRangeCheckBox),
                InputValidator.wrapInPanel(includeLowPortsCheckBox));
        FormBuilder rrExtPatBuilder = new FormBuilder("pref:grow", true);
        // Round robin is left out on restricted platforms; reserved ports, extended PAT and block
        // allocation appear only when the matching firewall feature is enabled.
        if (!AppState.isRestrictedPlatform()) {
            rrExtPatBuilder
            .append(InputValidator.wrapInPanel(roundRobinCheckBox));
        }
        if (firewall.isFeatureEnabled(481)) {
            rrExtPatBuilder.append(InputValidator.wrapInPanel(includeReservedPortsCheckBox));
        }
        if (firewall.isFeatureEnabled(230)) {
            rrExtPatBuilder.addRow(InputValidator.wrapInPanel(extendedPatCheckBox));
            
            // The flat range row is added only when extended PAT is shown and the reserved-ports
            // feature is absent, so the two port options are not offered together.
            if (!firewall.isFeatureEnabled(481)) {
                rrExtPatBuilder.addRow(flatRangeBuilder.getPanel());
            }
        }
        // Places the block allocation box across every column of its builder and the info link on
        // the next row.
        if (firewall.isFeatureEnabled(292)) {
             FormBuilder blockInfoBuilder = new FormBuilder("indent, pref:grow");            
             blockInfoBuilder.addSpanning(blockAllocationCheckBox, blockInfoBuilder.getColumnCount());
             blockInfoBuilder.nextRow();
             blockInfoBuilder.addRow(blockInfoLabel);
             rrExtPatBuilder.addRow(blockInfoBuilder.getPanel());
        }
        FormBuilder patPoolAddrBuilder = new FormBuilder("pref, lgap, pref:grow", true);
        patPoolAddrBuilder.addLabeledRow(patPoolCheckBox, patPoolAddrField);
        // The round robin, port and block options sit under the pool address row and span all
        // three of its columns.
        patPoolAddrBuilder.addSpanning(rrExtPatBuilder.getPanel(), 3);
        FormBuilder ipv6Builder = new FormBuilder("default", true);
        ipv6Builder.addRow(ipv6CheckBox);
        JPanel advancedButtonPanel = new JPanel();
        new FormBuilder("pref, lgap, pref", advancedButtonPanel).addLabeledRow(
            new JLabel("                           "), advancedButton);
        // The top-level builder lays out directly into this panel; the PAT pool section,
        // fall-through row and IPv6 row are each added only under their conditions.
        FormBuilder builder = new FormBuilder("pref:grow", this);
        builder.addRow(autoNatCheckBox);
        builder.addRow(typeBuilder.getPanel());
        builder.addRow(translatedAddrBuilder.getPanel());
        if (firewall.isFeatureEnabled(211)) {
            builder.addRow(patPoolAddrBuilder.getPanel());
        }
        if (firewall.isNormalState()) {
            builder.addRow(fallThroughBuilder.getPanel());
        }
        if (blockAllocSupported) {
            builder.addRow(ipv6Builder.getPanel());
        }
        builder.addRow(advancedButtonPanel);
        builder.addFiller();
        builder.setBorderStyle(1);
        // Pins the preferred size to the size computed after all rows are added.
        builder.getPanel().setPreferredSize(
                builder.getPanel().getPreferredSize());
    }

    /**
     * Item order must match STATIC_TYPE, DYNAMIC_PAT_TYPE and DYNAMIC_TYPE, since the rest of the
     * class compares selected indexes with those constants.
     */
    private void populateNatTypes() {
        natTypeCombo.addItem("Static");
        natTypeCombo.addItem("Dynamic PAT (Hide)");
        natTypeCombo.addItem("Dynamic");
        natTypeCombo.setSelectedIndex(STATIC_TYPE);
        // Fills the fall-through interface list from the firewall and preselects the first entry
        // when the list is not empty, so a default interface is selected.
        interfaceSelector.loadInterfaces(firewall);
        if (interfaceSelector.getItemCount() > 0) {
            interfaceSelector.setSelectedIndex(0);
        }
    }

    /**
     * Loads a rule into the controls; a null rule leaves the form unchanged. Static rules map to
     * Static; non-pool rules that are interface PAT without an address, or that carry a single
     * host address without interface PAT, map to Dynamic PAT; every other rule maps to Dynamic,
     * where pool and fall-through settings are restored.
     */
    public void setRule(NatRule rule) {
        if (rule == null) {
            return;
        }
        // A copy is kept so the combo listener, which modifies existingRule, does not change the
        // caller's rule.
        existingRule = rule.copy();
        // Checking the master switch first enables the translated field through its listener when
        // it was off, before any address is written into the field.
        autoNatCheckBox.setSelected(true);
        AbstractNetworkObject address = rule.getTranslatedAddress();
        if (rule.isStatic()) {
            natTypeCombo.setSelectedIndex(STATIC_TYPE);
            // A static interface-PAT rule carries no address, so the destination interface is
            // shown as an interface object instead.
            if ((address == null) && rule.isInterfacePat()) {
                address = new InterfaceObject(rule.getDestinationInterface());
            }
            translatedAddrField.setAddress(address);
        }
        else if (!rule.isPatPool()
                 && (((address == null) && rule.isInterfacePat())
                     || ((address != null)
                         && address.isHost()
                         && !rule.isInterfacePat()))) {
            // Example: a non-pool rule with a host address and no interface PAT lands here showing
            // that host; one with no address and interface PAT lands here showing its destination
            // interface.
            natTypeCombo.setSelectedIndex(DYNAMIC_PAT_TYPE);
            translatedAddrField.setAddress((address != null)
                                  ? address
                                  : new InterfaceObject(rule.getDestinationInterface()));
        }
        else {
            natTypeCombo.setSelectedIndex(DYNAMIC_TYPE);
            translatedAddrField.setAddress(address);
            // Without a pool, interface PAT on a dynamic rule means fall-through to the
            // destination interface.
            if (rule.isInterfacePat() && !rule.isPatPool()) {
                fallThroughCheckBox.setSelected(true);
                interfaceSelector.setSelectedInterface(rule.getDestinationInterface());
            }
            if (rule.isPatPool()) {
                patPoolCheckBox.setSelected(true);
                address = rule.getPatPoolAddress();
                // With a pool, interface PAT and no pool address means the pool is the interface
                // itself; with a pool address it means fall-through as well.
                if (rule.isInterfacePat()) {
                    if (address == null) {
                        address = new InterfaceObject(rule.getDestinationInterface());
                    }
                    else {
                        fallThroughCheckBox.setSelected(true);
                        interfaceSelector.setSelectedInterface(rule.getDestinationInterface());
                    }
                }
                patPoolAddrField.setAddress(address);
                roundRobinCheckBox.setSelected(rule.isRoundRobin());
                includeReservedPortsCheckBox.setSelected(rule.isIncludeReserve());
                extendedPatCheckBox.setSelected(rule.isExtended());
                flatPortRangeCheckBox.setSelected(rule.isFlat());
                includeLowPortsCheckBox.setSelected(rule.isIncludeLowPorts());
                blockAllocationCheckBox.setSelected(rule.isBlockAllocation());
            }
        }
        // Set for every rule type whether or not the box is currently enabled.
        ipv6CheckBox.setSelected(rule.isIpv6());
        oneToOneCheckBox.setSelected(rule.isOneToOne());
    }

    /**
     * Returns the last loaded or validated rule; null means no automatic rule, either never loaded
     * or cleared by validating with the switch off.
     */
    public NatRule getRule() {
        return existingRule;
    }

    /**
     * Builds a fresh NatRule from the controls, shows an error and returns false at the first
     * failed check, and replaces existingRule only when all checks pass. With the master switch
     * off it returns true and clears existingRule.
     */
    @Override
	public boolean validateInput() {
        if (autoNatCheckBox.isSelected()) {
            NatRule rule;
            rule = new NatRule();
            rule.setEnabled(autoNatCheckBox.isSelected());
            rule.setStatic(natTypeCombo.getSelectedIndex() == STATIC_TYPE);
            // Interface and advanced settings come from the dialog's data when present, otherwise
            // from the loaded rule.
            if (advancedPanel.natRuleData != null) {
                rule.setDns(advancedPanel.natRuleData.isDns());
                rule.setSourceInterface(advancedPanel.natRuleData.getSourceInterface());
                rule.setDestinationInterface(advancedPanel.natRuleData.getDestinationInterface());
                rule.setProtocol(advancedPanel.natRuleData.getProtocol());
                rule.setRealPort(advancedPanel.natRuleData.getRealPort());
                rule.setMappedPort(advancedPanel.natRuleData.getMappedPort());
                rule.setRouteLookup(advancedPanel.natRuleData.isRouteLookup());
                rule.setNoProxyArp(advancedPanel.natRuleData.isNoProxyArp());
            }
            else if (existingRule != null) {
                rule.setDns(existingRule.isDns());
                rule.setRouteLookup(existingRule.isRouteLookup());
                rule.setNoProxyArp(existingRule.isNoProxyArp());
                rule.setSourceInterface(existingRule.getSourceInterface());
                rule.setDestinationInterface(existingRule.getDestinationInterface());
                // From the loaded rule, protocol and ports are copied only when a real port
                // exists.
                if (existingRule.getRealPort() != null) {
                    rule.setProtocol(existingRule.getProtocol());
                    rule.setRealPort(existingRule.getRealPort());
                    rule.setMappedPort(existingRule.getMappedPort());
                }
            }
            // Fall-through forces interface PAT to the selector's interface; for Static and
            // Dynamic PAT without it, interface PAT is cleared, while Dynamic leaves it as
            // constructed until an interface address sets it below.
            if (fallThroughCheckBox.isSelected()) {
                rule.setInterfacePat(true);
                rule.setDestinationInterface(interfaceSelector.getSelectedInterface());
            }
            else if (natTypeCombo.getSelectedIndex()
                    != DYNAMIC_TYPE) {
                rule.setInterfacePat(false);
            }
            AbstractNetworkObject address = null;
            try {
                // A resolve failure throws IllegalArgumentException, the same type this block
                // throws for its own checks, so both reach the catch below.
                address = translatedAddrField.getAddress(0);
                if (address.isAnyNetwork()) {
                    throw new IllegalArgumentException(
                        translatedAddrField.getName()
                        + " cannot support any kind of Network.");
                }

                // An interface address naming a bridge-group interface is rejected with that
                // interface's name in the message.
                if (address.isInterfaceIp() && (address.getLabel() != null)) {
                    FirewallInterface intf = AsdmMainWindow.getFirePowerDevice().
                            getInterfaceByKey(address.getLabel());
                    if (intf != null && intf.isBridgeGroup()) {
                        throw new IllegalArgumentException(
                                translatedAddrField.getName()
                                + "  "
                                + intf.getNameIf() + " Bridge Group Interfaces are not supported.");
                    }
                }
                // An interface address is stored as interface PAT to that interface rather than as
                // a translated address, so getTranslatedAddress stays null in that case.
                if (address.isInterfaceIp()) {
                    rule.setDestinationInterface(address.getLabel());
                    rule.setInterfacePat(true);
                }
                else if (address.hasMultiple()) {
                    throw new IllegalArgumentException(
                        translatedAddrField.getName()
                        + " cannot contain more than one"
                        + " selection.");
                }

                else if ((address.getKind() != 1024) && (address.getTypeFlags() == 4)) {
                    // Objects whose kind is not 1024 and whose type flags equal exactly 4 are
                    // rejected with the network message.
                    throw new IllegalArgumentException(
                        translatedAddrField.getName()
                        + " cannot be a network.");
                }
                else {
                    rule.setTranslatedAddress(address);
                }
            }
            catch (IllegalArgumentException exp) {
                // A blank field is an error only when its text equals the object's own name, or
                // when the type is not Dynamic and the PAT pool box is not both visible and
                // enabled; a blank Dynamic entry goes on to the pool checks. Any non-blank failure
                // shows its message.
                if (translatedAddrField.isBlank()) {
                    if (translatedAddrField.getTextField()
                        .getText().trim().equals(getNameText())) {
                        InputValidator.showErrorAndFocus(this,
                                                           translatedAddrField,
                                                           "Unable to set Translated Addr with the same name at the initial setup. Please disable NAT, save the Network Object first and assign the Translated Addr with the same name.");
                        // The offending text is cleared so the next attempt does not hit the same
                        // check.
                        translatedAddrField.getTextField().setText("");
                        return false;
                    }
                    else if ((natTypeCombo.getSelectedIndex() != DYNAMIC_TYPE)
                                && !(patPoolCheckBox.isVisible() && patPoolCheckBox.isEnabled())) {
                        InputValidator.showErrorAndFocus(this,
                                translatedAddrField.getTextField(), exp.getMessage());
                        return false;
                    }
                }
                else {
                    InputValidator.showErrorAndFocus(this,
                                                     translatedAddrField.getTextField(),
                                                     exp.getMessage());
                    return false;
                }
            }
            // Dynamic-only checks; the clustering message is shown but does not stop validation.
            if (natTypeCombo.getSelectedIndex() == DYNAMIC_TYPE) {
                if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(490)
                        && (AsdmMainWindow.getFirePowerDevice().hasVpnCapability())
                        && (extendedPatCheckBox.isSelected())) {
                    InputValidator.showErrorAndFocus(this,
                            extendedPatCheckBox, "WARNING: Extended PAT is not supported when clustering is enabled");
                }
               // The pool address follows similar rules to the translated one: an interface
               // address becomes interface PAT, and objects with any of the masked type flags or
               // with multiple selections are rejected.
               if (patPoolCheckBox.isSelected()) {
                    rule.setPatPool(true);
                    AbstractNetworkObject poolAddress = null;
                    try {
                        poolAddress = patPoolAddrField
                                      .getAddress(0);
                        
                        if (poolAddress.isInterfaceIp()) {
                            rule.setDestinationInterface(poolAddress.getLabel());
                            rule.setInterfacePat(true);
                        }
                        else if ((poolAddress.getTypeFlags() & 0xc0007) != 0) {
                            String msg = MessageFormat.format(
                                "{0} cannot contain non object or"
                                + " object group name.",
                                patPoolCheckBox.getText());
                            throw new IllegalArgumentException(msg);
                        }
                        else if (poolAddress.hasMultiple()) {
                            String msg = MessageFormat.format(
                                "{0} cannot contain more than one"
                                + " selection.",
                                patPoolCheckBox.getText());
                            throw new IllegalArgumentException(msg);
                        }
                        else {
                            rule.setPatPoolAddress(poolAddress);
                        }
                    }
                    catch (IllegalArgumentException exp) {
                        if (patPoolAddrField.isBlank()) {
                            // A blank pool is accepted if interface PAT comes from the translated
                            // address or from fall-through; otherwise the user must supply one of
                            // them.
                            if ((poolAddress == null)
                                    && !((address != null)
                                         && address.isInterfaceIp())
                                    && !fallThroughCheckBox.isSelected()) {
                                InputValidator
                                .showErrorAndFocus(this,
                                                   patPoolCheckBox,
                                                   "To enable PAT Pool, either PAT Pool Translated Address is entered"
                                                   + " or Fall Through to Interface PAT is selected");
                                return false;
                            }
                        }
                        else {
                            InputValidator
                            .showErrorAndFocus(this,
                                               patPoolAddrField.getTextField(),
                                               exp.getMessage());
                            return false;
                        }
                    }
                    // Round robin and reserved ports each need a pool address or interface PAT;
                    // example: pool checked, pool field blank, translated interface address
                    // chosen, so isInterfacePat is true and round robin passes.
                    if (roundRobinCheckBox.isSelected()) {
                        if ((rule.getPatPoolAddress() == null)
                                && !rule.isInterfacePat()) {
                            InputValidator
                            .showErrorAndFocus(this,
                                               roundRobinCheckBox,
                                               "To enable Round Robin, interface address must be selected or the PAT Pool Translated Address"
                                               + " must be entered.");
                            return false;
                        }
                        rule.setRoundRobin(true);
                    }
                    if (includeReservedPortsCheckBox.isSelected()) {
                        if ((rule.getPatPoolAddress() == null)
                                && !rule.isInterfacePat()) {
                            InputValidator
                            .showErrorAndFocus(this,
                                               includeReservedPortsCheckBox,
                                               "To enable Include reserve port, interface address must be selected or the PAT Pool Translated Address"
                                               + " must be entered.");
                            return false;
                        }
                        rule.setIncludeReserve(includeReservedPortsCheckBox.isSelected());
                    }
                    // The remaining pool flags are copied as they stand; the update methods
                    // cleared any of these boxes that became disabled.
                    rule.setExtended(extendedPatCheckBox
                                                       .isSelected());
                    rule.setFlat(flatPortRangeCheckBox
                                                     .isSelected());
                    rule.setIncludeLowPorts(includeLowPortsCheckBox
                                                     .isSelected());
                    rule.setBlockAllocation(blockAllocationCheckBox
                            .isSelected());
                }
                // Dynamic with an enabled but unchecked pool needs a translated address or
                // fall-through; address is still null here when resolving failed above.
                if (patPoolCheckBox.isEnabled()
                        && !patPoolCheckBox.isSelected()
                        && (address == null)
                        && !fallThroughCheckBox.isSelected()) {
                    InputValidator.showErrorAndFocus(this,
                                                       translatedAddrField,
                                                       "Translated Addr cannot be empty");
                    return false;
                }
            }

            rule.setIpv6(ipv6CheckBox.isSelected());
            rule.setOneToOne(oneToOneCheckBox.isSelected());

            // A network object may only be translated by a Static rule; a group containing a
            // network is rejected separately for Dynamic below.
            if (rule.getTranslatedAddress() instanceof NetworkObject2
                    && rule.getTranslatedAddress().isNetwork()
                    && !rule.isStatic()) {
                InputValidator
                .showErrorAndFocus(this,
                                   translatedAddrField,
                                   "Use Address cannot be "
                                   + rule.getTranslatedAddress().getName()
                                   + " of type Network when NAT Type is set to Dynamic or Dynamic PAT (Hide)");
                return false;
            }

            // When the firewall reports failover state, both source and destination interfaces
            // must be concrete names; null, empty or any fails.
            if (firewall.isFailoverState()) {
                if ((rule.getSourceInterface() == null)
                        || rule.getSourceInterface().isEmpty()
                        || rule.getSourceInterface().equals("any")
                        || (rule.getDestinationInterface()== null)
                        || rule.getDestinationInterface().isEmpty()
                        || rule.getDestinationInterface().equals("any")
                    ) {
                    InputValidator
                    .showErrorAndFocus(this,
                                       advancedButton,
                                       "In Transparent Firewall mode,"
                                       + " the Source and Destination interfaces"
                                       + " must be configured. Please click on"
                                       + " the Advanced button.");
                    return false;
                }
            }

            if (natTypeCombo.getSelectedIndex()
                    == DYNAMIC_TYPE
                    && rule.getTranslatedAddress() instanceof NetworkObjectGroup2
                    && ((NetworkObjectGroup2) rule.getTranslatedAddress()).containsNetwork()) {
                InputValidator
                .showErrorAndFocus(this,
                                   translatedAddrField,
                                   "Use Address cannot be "
                                   + rule.getTranslatedAddress().getName()
                                   + " of type Network when NAT Type is set to Dynamic.");
                return false;
            }

            // Checks that the translated and pool addresses, interface PAT and the IPv6 flag agree
            // on IP version; the field names are passed for the message.
            String ipErr = NatRule2.ipVersionError(
                            rule.getTranslatedAddress(),
                            rule.getPatPoolAddress(),
                            rule.isInterfacePat(),
                            rule.isIpv6(),
                            translatedAddrField.getTextField().getName(),
                            patPoolAddrField.getTextField().getName(),
                            advancedPanel
                            .destinationInterfaceField
                            .getName());
            // Focus goes to the pool field when there is no translated address, since the conflict
            // must then come from the pool or interface side.
            if (ipErr != null) {
                InputValidator.showErrorAndFocus(this,
                                                   (rule.getTranslatedAddress() == null)
                                                   ? patPoolAddrField.getTextField()
                                                   : translatedAddrField.getTextField(), ipErr);
                return false;
            }
            // Only a fully validated rule replaces existingRule; any early return above leaves the
            // previous rule in place.
            existingRule = rule;
        }
        else {
            existingRule = null;
        }
        return true;
    }

    @Override
	public boolean isApplicable() {
        return true;
    }

    @Override
	public String getHelpTopic() {
        return "advanced_nat_options";
    }

    /**
     * Gives the panel the owning form's name fields; getNameText is used to reject a translated
     * address equal to the object's own name.
     */
    public void setNameFields(JTextField nameField, JTextField secondaryNameField) {
        this.nameField = nameField;
        this.secondaryNameField = secondaryNameField;
    }

    /**
     * Trimmed so surrounding spaces do not defeat the equality check in validateInput.
     */
    public String getNameText() {
        return nameField.getText().trim();
    }

    /**
     * Trims the secondary name; secondaryNameField must have been set through setNameFields first.
     */
    public String getSecondaryNameText() {
        return secondaryNameField.getText().trim();
    }

    /**
     * Each update method follows one pattern: compute enabled from the current controls, and only
     * when the enabled state changes either restore the remembered selection or save it and clear
     * the box. Extended PAT needs a selected pool that is not an interface address, with block
     * allocation and fall-through off.
     */
    private void updateExtendedPat() {
        boolean enabled = patPoolCheckBox.isSelected() && !patPoolIsObject
                && !blockAllocationCheckBox.isSelected() && !fallThroughCheckBox.isSelected();
        if (extendedPatCheckBox.isEnabled() != enabled) {
            extendedPatCheckBox.setEnabled(enabled);
            if (enabled) {
                extendedPatCheckBox
                .setSelected(extendedPatRemembered);
            }
            else {
                extendedPatRemembered = extendedPatCheckBox.isSelected();
                extendedPatCheckBox.setSelected(false);
            }
        }
    }

    /**
     * Block allocation needs a selected non-interface pool with fall-through, extended PAT and
     * flat range all off; its info link is enabled in step with the box.
     */
    private void updateBlockAllocation() {
        boolean enabled = patPoolCheckBox.isSelected() && !patPoolIsObject
                && !fallThroughCheckBox.isSelected() && !extendedPatCheckBox.isSelected()
                && !flatPortRangeCheckBox.isSelected();
        if (blockAllocationCheckBox.isEnabled() != enabled) {
            blockAllocationCheckBox.setEnabled(enabled);
            blockInfoLabel.setEnabled(enabled);
            if (enabled) {
                blockAllocationCheckBox
                .setSelected(blockAllocationRemembered);
            }
            else {
                blockAllocationRemembered = blockAllocationCheckBox
                        .isSelected();
                blockAllocationCheckBox.setSelected(false);
            }
        }
    }
    /**
     * Flat range needs a selected pool and block allocation off; clearing it also disables
     * low-port inclusion through the flat box's listener.
     */
    private void updateFlatPortRange() {
    boolean enabled = patPoolCheckBox.isSelected() && !blockAllocationCheckBox.isSelected();
    if (flatPortRangeCheckBox.isEnabled() != enabled) {
        flatPortRangeCheckBox.setEnabled(enabled);
        if (enabled) {
            flatPortRangeCheckBox
            .setSelected(flatPortsRemembered);
        }
        else {
            flatPortsRemembered = flatPortRangeCheckBox.isSelected();
            flatPortRangeCheckBox.setSelected(false);
        }
    }
}

    /**
     * Fall-through needs the master switch, Dynamic type, neither address field holding an
     * interface, and not both restricted platform and restricted NAT.
     */
    private void updateFallThrough() {
        boolean enabled = (autoNatCheckBox.isSelected())
                && (natTypeCombo.getSelectedIndex() == DYNAMIC_TYPE)
                && !translatedIsObject && !patPoolIsObject
                && (!AppState.isRestrictedPlatform() || !AppState.isRestrictedNat());
        if (fallThroughCheckBox.isEnabled() != enabled) {
            fallThroughCheckBox.setEnabled(enabled);
            if (enabled) {
                fallThroughCheckBox
                .setSelected(fallThroughRemembered);
            }
            else {
                fallThroughRemembered = fallThroughCheckBox.isSelected();
                fallThroughCheckBox.setSelected(false);
            }
        }
    }

    /**
     * IPv6 applies only when an interface is the translation target: an interface in either field,
     * or fall-through.
     */
    private void updateIpv6() {
        boolean enabled = (translatedIsObject || patPoolIsObject
                || fallThroughCheckBox.isSelected());
        if (ipv6CheckBox.isEnabled() != enabled) {
            ipv6CheckBox.setEnabled(enabled);
            if (enabled) {
                ipv6CheckBox.setSelected(ipv6Remembered);
            }
            else {
                ipv6Remembered = ipv6CheckBox.isSelected();
                ipv6CheckBox.setSelected(false);
            }
        }
    }

    /**
     * One-to-one is offered only for an active Static rule.
     */
    private void updateOneToOne() {
        boolean enabled = autoNatCheckBox.isSelected()
                          && (natTypeCombo.getSelectedIndex()
                              == STATIC_TYPE);
        if (oneToOneCheckBox.isEnabled() != enabled) {
            oneToOneCheckBox.setEnabled(enabled);
            if (enabled) {
                oneToOneCheckBox.setSelected(oneToOneRemembered);
            }
            else {
                oneToOneRemembered = oneToOneCheckBox.isSelected();
                oneToOneCheckBox.setSelected(false);
            }
        }
    }

    /**
     * PAT pool is offered only for an active Dynamic rule whose translated address is not an
     * interface.
     */
    private void updatePatPool() {
        boolean enabled = autoNatCheckBox.isSelected()
                          && (natTypeCombo.getSelectedIndex()
                              == DYNAMIC_TYPE)
                          && !translatedIsObject;
        if (patPoolCheckBox.isEnabled() != enabled) {
            patPoolCheckBox.setEnabled(enabled);
            if (enabled) {
                patPoolCheckBox.setSelected(patPoolRemembered);
            }
            else {
                patPoolRemembered = patPoolCheckBox.isSelected();
                patPoolCheckBox.setSelected(false);
            }
        }
    }

}
