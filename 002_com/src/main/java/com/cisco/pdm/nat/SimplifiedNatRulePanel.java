/*
 * Builds and runs a Swing form that creates or edits one automatic NAT rule. The constructor sets
 * the accepted object kinds for each address and service field, lays the controls out according to
 * device features, and attaches listeners before it fills the fields from a given rule or from
 * defaults. Each listener turns field contents into shared flags such as sourceIsInterface or
 * destinationAddressSet, then calls small helpers that enable or disable dependent controls. Those
 * helpers share one pattern: a control's selection is stored in a matching *Saved field and
 * cleared when it is disabled, and restored when it is enabled again. applyRule parses every field
 * in a fixed order, validates the result, probes the rule set for duplicates, and then updates the
 * edited rule in place or inserts a new one.
 */
package com.cisco.pdm.nat;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.common.swing.components.event.DocumentChangeListener;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.AutoNatRule;
import com.cisco.pdm.pdmdata.nat.InterfaceObject;
import com.cisco.pdm.pdmdata.nat.NatConfig;
import com.cisco.pdm.pdmdata.nat.NatRule2;
import com.cisco.pdm.pdmdata.nat.NatRuleSet;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.nat.ServiceObject;
import com.cisco.pdm.pdmdata.nat.ServiceObject2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ConfigHelper;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.service.ui.field.ServiceField;
import com.cisco.pdm.widgets.InterfaceSelector;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public final class SimplifiedNatRulePanel extends JPanel implements OrderableListListener
{
    private static final String DIRECTION_BOTH = "Both";
    private static final String DIRECTION_UNIDIRECTIONAL = "Unidirectional";
    
    private final JTextField descriptionField;
    private final JLabel directionLabel;
    private final JComboBox directionCombo;
    private final JCheckBox translateDnsCheck;
    private final JCheckBox disableProxyArpCheck;
    private final JCheckBox lookupRouteCheck;
    private final JCheckBox enableRuleCheck;
    private final JCheckBox extendPatCheck;
    private final JCheckBox fallThroughPatCheck;
    private final JCheckBox flatPortRangeCheck;
    private final JCheckBox includeReservedPortsCheck;
    private final JCheckBox reservedPortsOptionCheck;
    private final JCheckBox blockAllocationCheck;
    private final JCheckBox oneToOneCheck;
    private final JCheckBox patPoolCheck;
    private final JCheckBox roundRobinCheck;
    private final JComboBox natTypeCombo;
    private final AddressField2 originalDestinationField;
    private final JCheckBox ipv6DestinationCheck;
    private final InterfaceSelector sourceInterfaceSelector;
    private final ServiceField originalServiceField;
    private final AddressField2 originalSourceField;
    private final AddressField2 translatedDestinationField;
    private final InterfaceSelector destinationInterfaceSelector;
    private final ServiceField translatedServiceField;
    private final AddressField2 translatedSourceField;
    private final JCheckBox ipv6SourceCheck;
    private final AddressField2 patPoolAddressField;
    /**
     * Passed unchanged to every rule-set call in applyRule; the panel itself never reads it.
     */
    private final boolean primaryRule;
    /**
     * Computed from the same version comparison as bothInterfacesRequired; when false, roib also
     * makes a disabled proxy ARP block the direction combo.
     */
    private final boolean proxyArpSupported;
    /**
     * Set by the original destination listener when that field parses to a non-null address; it
     * gates both translate DNS (yoib) and one-to-one (uoib).
     */
    private boolean destinationAddressSet;
    /**
     * Chooses between the "either missing" and "both missing" tests in isInterfaceMissing.
     */
    private final boolean bothInterfacesRequired;
    private final Firewall firewall;
    /**
     * The rule being edited; after a new rule is applied it holds the rule that
     * insertTranslationFull returned, which getExistingRule exposes.
     */
    private AutoNatRule existingRule;
    /**
     * Used both to look for duplicate rules and to insert the new rule.
     */
    private final NatRuleSet ruleFactory;
    /**
     * Mirrors the NAT type combo, is read by most enable helpers and by applyRule, and is set
     * directly in the constructor as well as by the combo listener.
     */
    private NatMode natMode;
    private final boolean editingExisting;
    /**
     * True when the parsed original destination is an interface object; it disables the source
     * interface selector and enables the IPv6 destination box.
     */
    private boolean destinationIsNetwork;
    /**
     * True only when the original source parsed cleanly to nothing; a parse error counts as not
     * empty, so cnib then keeps bit 2048 in the translated source mask.
     */
    private boolean sourceAddressEmpty;
    /**
     * Insert position for a new rule; the editing constructor passes -1 and never uses it.
     */
    private final int insertPosition;
    /**
     * This field and the *Saved fields below keep a control's selection while it is disabled, so
     * turning a condition off and on again brings back what the user had chosen.
     */
    private boolean translateDnsSaved;
    private boolean extendPatSaved;
    private boolean fallThroughSaved;
    private boolean flatPortRangeSaved;
    private boolean blockAllocationSaved;
    private boolean reservedPortsSaved;
    private boolean reservedPortsOptionSaved;
    /**
     * An index, not a flag: lnib stores the selector's index here when it disables the selector
     * and restores that index when it enables it again.
     */
    private int sourceInterfaceIndexSaved;
    private boolean oneToOneSaved;
    private int destinationInterfaceIndexSaved;
    private boolean ipv6DestinationSaved;
    private boolean patPoolSaved;
    private boolean roundRobinSaved;
    private boolean routeLookupSaved;
    private boolean ipv6SourceSaved;
    /**
     * The PAT pool address that was parsed when wmib last disabled the pool; it is null if the
     * field could not be parsed at that moment.
     */
    private AddressRef patPoolAddressSaved;
    /**
     * True when the original service is set, or when the translated service is set and is not the
     * "original" marker; yoib then blocks translate DNS.
     */
    private boolean dnsIncompatibleService;
    /**
     * Tracks whether a destination interface is chosen; a chosen interface blocks fall-through PAT
     * (goib) and, without feature 481, the PAT pool (wmib).
     */
    private boolean destinationInterfaceSelected;
    /**
     * True when the translated source parses to an interface object; read by goib, wmib, anib and
     * ymib.
     */
    private boolean sourceIsInterface;
    /**
     * True when the PAT pool address parses to an interface object; it blocks extend PAT and block
     * allocation and allows the IPv6 source box.
     */
    private boolean patPoolIsInterface;

    /**
     * Entries of the source NAT type combo: each pairs a rule translation type with the label the
     * combo shows through toString.
     */
    private enum NatMode
    {
        DYNAMIC(NatRule2.TranslationType.DYNAMIC, "Dynamic"),
        PAT(NatRule2.TranslationType.PAT, "Dynamic PAT (Hide)"),
        STATIC(NatRule2.TranslationType.STATIC, "Static");

        /**
         * Reverse map from translation type to entry, filled by the static block below.
         */
        private static final Map<NatRule2.TranslationType, NatMode> typeLookup = new HashMap<>();
        private final NatRule2.TranslationType type;
        private final String label;

        private NatMode(NatRule2.TranslationType type, String label)
        {
            this.type = type;
            this.label = label;
        }

        public NatRule2.TranslationType getType()
        {
            return this.type;
        }

        @Override
        public String toString()
        {
            return this.label;
        }

        /**
         * Returns null for any type that has no entry in the map.
         */
        public static NatMode fromType(NatRule2.TranslationType type)
        {
            return typeLookup.get(type);
        }

        /**
         * Enum constants are built before a static block in the enum body runs, so values() is
         * complete here.
         */
        static
        {
            for (NatMode mode : values())
                typeLookup.put(mode.type, mode);
        }
    }

    /**
     * Set by the NAT type listener and cleared by cnib only when cnib actually resets the
     * translated source selection; otherwise it stays true until a later cnib call acts on it.
     */
    private boolean selectionJustChanged = false;

    /**
     * Shows the configured block size and per-host block limit; eoib enables it together with the
     * block allocation checkbox.
     */
    LinkLabel blockSizeNote = new LinkLabel();

    /**
     * Editing constructor: it marks the panel as editing the given rule, passes false for
     * primaryRule, and gives -1 as the unused insert position.
     */
    public SimplifiedNatRulePanel(ManagerApplet context, Firewall device, AutoNatRule autoNatRule)
    {
        this(context, device, true, autoNatRule, false, -1);
    }

    /**
     * Constructor for a new rule inserted at position; a non-null autoNatRule still pre-fills
     * every field, and applying then inserts a new rule instead of changing the given one.
     */
    public SimplifiedNatRulePanel(ManagerApplet context, Firewall device, AutoNatRule autoNatRule, boolean primaryRule, int position)
    {
        this(context, device, false, autoNatRule, primaryRule, position);
    }

    /**
     * Order matters: components and masks come first, then layout, then listeners, and field
     * values last, so values set at the end can trigger the listeners (checkbox item listeners
     * fire on setSelected) and derive the flag fields.
     */
    private SimplifiedNatRulePanel(ManagerApplet context, Firewall device, boolean editingExisting, AutoNatRule autoNatRule, boolean primaryRule, int position)
    {
        this.primaryRule = primaryRule;
        this.editingExisting = editingExisting;
        this.firewall = device;
        this.existingRule = autoNatRule;
        this.ruleFactory = device.getNatRuleSet();
        this.insertPosition = position;
        boolean model225 = device.matchesModelCode(225);
        // The model-dependent bit is merged into every address field mask below, along with the
        // extended mask for the same model.
        int flags = model225 ? 524288 : 1;
        // Default shown in the original address fields for new rules, and wherever an edited rule
        // has no original source or destination.
        NetworkObject defaultAddress = model225 ? NetworkObject.ANY_ANY : NetworkObject.ANY_IPV4;
        this.proxyArpSupported = device.compareVersionFloat(8.4F, 4, 0) >= 0;
        this.bothInterfacesRequired = device.compareVersionFloat(8.4F, 4, 0) >= 0;
        this.sourceInterfaceSelector = new InterfaceSelector();
        this.destinationInterfaceSelector = new InterfaceSelector();
        this.destinationInterfaceSelector.setName(null);
        this.originalSourceField = new AddressField2(context);
        this.originalSourceField.setTypeMask(flags | 0x10 | 0x20 | 0x40 | 0x80);
        this.originalSourceField.setVisibleRowCount(15);
        this.originalSourceField.setName("Original Source Address");
        if (model225)
            this.originalSourceField.setExtendedTypeMask(1574400);
        this.originalDestinationField = new AddressField2(context);
        this.originalDestinationField.setMultiSelect(true);
        int mask = flags | 0x10 | 0x20 | 0x40 | 0x80;
        // By De Morgan this adds bit 8 only on a device in normal state that is not both a limited
        // platform and restricted for interface NAT; the same test appears twice more below and in
        // goib.
        if ((device.isNormalState()) && ((!FeatureFlags2.isLimitedPlatform()) || (!FeatureFlags2.isInterfaceNatRestricted())))
        {
            mask |= 8;
        }
        this.originalDestinationField.setTypeMask(mask);
        this.originalDestinationField.setVisibleRowCount(15);
        this.originalDestinationField.setName("Original Destination Address");
        if (model225)
            this.originalDestinationField.setExtendedTypeMask(1574400);
        this.originalServiceField = new ServiceField(context);
        this.originalServiceField.setMultiSelect(true);
        this.originalServiceField.setTypeMask(3072);
        this.originalServiceField.setVisibleRowCount(15);
        this.originalServiceField.setName("Original Service");
        this.natTypeCombo = new JComboBox();
        this.translatedSourceField = new AddressField2(context);
        // 2288 is 0x800|0x80|0x40|0x20|0x10, the translated destination bits without the model
        // flag; cnib rewrites bits 32, 64 and 2048 of this mask whenever the NAT type changes.
        mask = 2288;
        if ((device.isNormalState()) && ((!FeatureFlags2.isLimitedPlatform()) || (!FeatureFlags2.isInterfaceNatRestricted())))
        {
            mask |= 8;
        }
        this.translatedSourceField.setTypeMask(mask);
        this.translatedSourceField.setVisibleRowCount(15);
        this.translatedSourceField.setName("Translated Source Address");
        if (model225)
            this.translatedSourceField.setExtendedTypeMask(1574400);
        this.patPoolAddressField = new AddressField2(context);
        // Starts disabled; the PAT pool checkbox listener and wmib are the only places that enable
        // it.
        this.patPoolAddressField.setEnabled(false);
        // 208 is 0x80|0x40|0x10, to which the interface bit may be added below.
        mask = 208;
        if ((device.isNormalState()) && ((!FeatureFlags2.isLimitedPlatform()) || (!FeatureFlags2.isInterfaceNatRestricted())))
        {
            mask |= 8;
        }
        this.patPoolAddressField.setTypeMask(mask);
        this.patPoolAddressField.setVisibleRowCount(15);
        this.patPoolAddressField.setName("PAT Pool Translated Address");
        this.patPoolAddressField.setMultiSelect(false);
        if (model225)
            this.patPoolAddressField.setExtendedTypeMask(1574400);
        this.translatedDestinationField = new AddressField2(context);
        this.translatedDestinationField.setMultiSelect(true);
        this.translatedDestinationField.setTypeMask(0x800 | flags | 0x10 | 0x20 | 0x40 | 0x80);
        this.translatedDestinationField.setVisibleRowCount(15);
        this.translatedDestinationField.setName("Translated Destination Address");
        if (model225)
            this.translatedDestinationField.setExtendedTypeMask(1574400);
        this.fallThroughPatCheck = new JCheckBox("Fall through to interface PAT");
        this.patPoolCheck = new JCheckBox("PAT Pool Translated Address:");
        // The PAT pool checkbox and its dependent options all start disabled; wmib, vmib, boib and
        // eoib enable them as the NAT type and the other fields allow.
        this.patPoolCheck.setEnabled(false);
        this.roundRobinCheck = new JCheckBox("Round Robin");
        this.roundRobinCheck.setEnabled(false);
        this.extendPatCheck = new JCheckBox("Extend PAT uniqueness to per destination instead of per interface");
        this.extendPatCheck.setEnabled(false);
        this.flatPortRangeCheck = new JCheckBox("Translate TCP and UDP ports into flat range 1024-65535");
        this.flatPortRangeCheck.setEnabled(false);
        this.includeReservedPortsCheck = new JCheckBox("Include Reserved Ports (1-1023)");
        this.includeReservedPortsCheck.setEnabled(false);
        // Shares its label with includeReservedPortsCheck; the layout shows only one of the two
        // depending on feature 481, but applyRule reads both.
        this.reservedPortsOptionCheck = new JCheckBox("Include Reserved Ports (1-1023)");
        this.reservedPortsOptionCheck.setEnabled(false);
        this.blockAllocationCheck = new JCheckBox("Enable Block Allocation");
        this.blockAllocationCheck.setEnabled(false);
        this.ipv6SourceCheck = new JCheckBox("Use IPv6 for source interface PAT");
        this.ipv6DestinationCheck = new JCheckBox("Use IPv6 for destination interface PAT");
        this.oneToOneCheck = new JCheckBox("Use one-to-one address translation");
        this.translatedServiceField = new ServiceField(context);
        this.translatedServiceField.setMultiSelect(true);
        this.translatedServiceField.setTypeMask(5120);
        this.translatedServiceField.setVisibleRowCount(15);
        this.translatedServiceField.setName("Translated Service");
        this.enableRuleCheck = new JCheckBox("Enable rule");
        this.translateDnsCheck = new JCheckBox("Translate DNS replies that match this rule");
        this.directionCombo = new JComboBox();
        this.disableProxyArpCheck = new JCheckBox("Disable Proxy ARP on egress interface");
        this.lookupRouteCheck = new JCheckBox("Lookup route table to locate egress interface");
        this.descriptionField = new JTextField();

        // Text is fixed from the constructor's device at construction time and refreshed only by
        // the link action below.
        blockSizeNote.setText("Block size of " + device.getPolicyRoot().getBlockSize() + " and maximum block allocation per host " + device.getPolicyRoot().getMaxBlocksPerHost() + " has been configured. To change click <a href=\"\">here</a>");

        blockSizeNote.setEnabled(false);

        // After the block allocation dialog runs, the note is rebuilt from the main window's
        // device rather than from the device passed to this constructor.
        blockSizeNote.setLinkAction(new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {

                ConfigHelper.configureBlockAllocation(AsdmMainWindow.getMainWindow().getModel());

                blockSizeNote
                        .setText("Block size of " + AsdmMainWindow.getFirePowerDevice().getPolicyRoot().getBlockSize() + " and maximum block allocation per host " + AsdmMainWindow.getFirePowerDevice().getPolicyRoot().getMaxBlocksPerHost() + " has been configured. To change click <a href=\"\">here</a>");
            }
        });

        // Holds either the flat range pair or the single reserved-ports option; it is placed in
        // the pool options panel only when feature 230 is on.
        FormBuilder fb3 = new FormBuilder("pref, rgap, pref");
        if (!device.isFeatureEnabled(481))
            fb3.appendPair(InputValidator.wrapInPanel(this.flatPortRangeCheck), InputValidator.wrapInPanel(this.includeReservedPortsCheck));
        else
            fb3.appendFullRow(InputValidator.wrapInPanel(this.reservedPortsOptionCheck));
        // Collects the PAT pool sub-options; it reaches the form only when feature 211 is on.
        FormBuilder fb2 = new FormBuilder("pref:grow", true);
        if (!FeatureFlags2.isLimitedPlatform())
            fb2.append(InputValidator.wrapInPanel(this.roundRobinCheck));
        if (device.isFeatureEnabled(230))
        {
            fb2.appendFullRow(InputValidator.wrapInPanel(this.extendPatCheck));
            fb2.appendFullRow(fb3.getPanel());
        }
        if (device.isFeatureEnabled(292))
        {
            FormBuilder fb4 = new FormBuilder("indent, pref:grow");
            fb4.appendSpanning(this.blockAllocationCheck, fb4.getColumnCount());
            fb4.indentNext();
            fb4.appendFullRow(this.blockSizeNote);
            fb2.appendFullRow(fb4.getPanel());
        }
        FormBuilder fb = new FormBuilder("pref, lgap, pref:grow, urgap, pref, lgap, pref:grow");
        fb.appendSeparator("Match Criteria: Original Packet");
        fb.append("Source Interface:", this.sourceInterfaceSelector);
        fb.appendLabeled("Destination Interface:", this.destinationInterfaceSelector);
        fb.append("Source Address:", this.originalSourceField);
        fb.appendLabeled("Destination Address:", this.originalDestinationField);
        fb.appendText("", 3);
        fb.appendLabeled("Service:", this.originalServiceField);
        fb.appendSeparator("Action: Translated Packet");
        fb.appendLabeled("Source NAT Type:", this.natTypeCombo);
        fb.append("Source Address:", this.translatedSourceField);
        fb.appendLabeled("Destination Address:", this.translatedDestinationField);
        if (model225)
            fb.appendSpanning(InputValidator.wrapInPanel(this.oneToOneCheck), 3);
        // With feature 211 the translated service sits beside the pool row; without it the service
        // is added after the fall-through row, so it is placed exactly once either way.
        if (device.isFeatureEnabled(211))
        {
            fb.append(InputValidator.wrapInPanel(this.patPoolCheck), this.patPoolAddressField);
            fb.appendLabeled("Service:", this.translatedServiceField);
            fb.appendSpanning(fb2.getPanel(), 7);
        }
        // Outside normal state the fall-through checkbox is never added, and an empty three-column
        // cell takes its place.
        if (device.isNormalState())
            fb.append(InputValidator.wrapInPanel(this.fallThroughPatCheck), 3);
        else
            fb.appendText("", 3);
        if (!device.isFeatureEnabled(211))
            fb.append("Service:", this.translatedServiceField);
        fb.nextLine();
        if (model225)
        {
            fb.append(InputValidator.wrapInPanel(this.ipv6SourceCheck), 3);
            fb.appendSpanning(InputValidator.wrapInPanel(this.ipv6DestinationCheck), 3);
        }
        FormBuilder fb1 = new FormBuilder("pref, lgap, pref, filler");
        fb1.appendSeparator("Options");
        fb1.appendSpanning(InputValidator.wrapInPanel(this.enableRuleCheck), 4);
        fb1.appendSpanning(InputValidator.wrapInPanel(this.translateDnsCheck), 4);
        if (device.isFeatureEnabled(213))
        {
            fb1.appendSpanning(InputValidator.wrapInPanel(this.disableProxyArpCheck), 4);
            fb1.appendSpanning(InputValidator.wrapInPanel(this.lookupRouteCheck), 4);
        }
        // The label is kept so roib can enable and disable it together with the combo.
        this.directionLabel = fb1.appendLabeled("Direction:", this.directionCombo);
        fb1.appendLabeledSpanning("Description:", this.descriptionField, 2);

        // This builder lays the two sections out directly on this panel.
        FormBuilder fb0 = new FormBuilder("pref:grow", this);
        fb0.appendFullRow(fb.getPanel());
        fb0.appendFullRow(fb1.getPanel());

        // Changing the source interface can change isInterfaceMissing, which toib uses for route
        // lookup.
        this.sourceInterfaceSelector.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                SimplifiedNatRulePanel.this.toib();
            }
        });
        // goib is given sourceIsInterface, so here it checks the translated source, not the pool
        // address; toib then rechecks route lookup because the interface selection changed.
        this.destinationInterfaceSelector.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                SimplifiedNatRulePanel.this.destinationInterfaceSelected = SimplifiedNatRulePanel.this.destinationInterfaceSelector.isInterfaceSelected();

                SimplifiedNatRulePanel.this.goib(SimplifiedNatRulePanel.this.sourceIsInterface);
                SimplifiedNatRulePanel.this.toib();
            }
        });
        // A parse error is treated like an empty field: both flags become false.
        this.originalDestinationField.getTextField().getDocument().addDocumentListener(new DocumentChangeListener()
        {
            public void documentChanged(DocumentEvent event)
            {
                AddressRef value;
                try
                {
                    value = NatRule2.nonEmptyAddress(SimplifiedNatRulePanel.this.originalDestinationField.parseValue(0));
                }
                catch (IllegalArgumentException ex)
                {
                    value = null;
                }
                SimplifiedNatRulePanel.this.destinationAddressSet = (value != null);
                SimplifiedNatRulePanel.this.destinationIsNetwork = ((value != null) && (value.isInterface()));

                // The flags are set before these helpers run because the helpers read them; lnib
                // runs before the selector is changed below, so the index it saves when disabling
                // is still the user's earlier choice.
                SimplifiedNatRulePanel.this.moib();
                SimplifiedNatRulePanel.this.uoib();
                SimplifiedNatRulePanel.this.yoib();
                SimplifiedNatRulePanel.this.lnib();
                // The cast relies on isInterface implying an InterfaceObject; the source selector
                // is forced to the interface of the same name.
                if (SimplifiedNatRulePanel.this.destinationIsNetwork)
                    SimplifiedNatRulePanel.this.sourceInterfaceSelector.selectInterface(((InterfaceObject)value).getName());
                SimplifiedNatRulePanel.this.toib();
            }
        });
        // The translated destination text feeds addressesConsistent, so only the route lookup
        // state needs rechecking.
        this.translatedDestinationField.getTextField().getDocument().addDocumentListener(new DocumentChangeListener()
        {
            public void documentChanged(DocumentEvent e)
            {
                SimplifiedNatRulePanel.this.toib();
            }
        });
        // cnib runs first so it sees selectionJustChanged and fixes the translated source mask and
        // selection before the other helpers react to the new mode; toib runs last, so its proxy
        // ARP and DNS settings win over earlier helpers.
        this.natTypeCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                SimplifiedNatRulePanel.this.natMode = ((NatMode)SimplifiedNatRulePanel.this.natTypeCombo.getSelectedItem());

                SimplifiedNatRulePanel.this.selectionJustChanged = true;

                SimplifiedNatRulePanel.this.cnib();
                SimplifiedNatRulePanel.this.uoib();
                SimplifiedNatRulePanel.this.goib(SimplifiedNatRulePanel.this.sourceIsInterface);
                SimplifiedNatRulePanel.this.wmib();
                SimplifiedNatRulePanel.this.roib();
                SimplifiedNatRulePanel.this.toib();
            }
        });
        // Only an empty source changes the translated source mask (cnib leaves out bit 2048), so
        // the flag is updated before cnib runs.
        this.originalSourceField.getTextField().getDocument().addDocumentListener(new DocumentChangeListener()
        {
            public void documentChanged(DocumentEvent event)
            {
                try
                {
                    SimplifiedNatRulePanel.this.sourceAddressEmpty = (NatRule2.nonEmptyAddress(SimplifiedNatRulePanel.this.originalSourceField.parseValue(0)) == null);
                }
                catch (IllegalArgumentException ex)
                {
                    SimplifiedNatRulePanel.this.sourceAddressEmpty = false;
                }
                SimplifiedNatRulePanel.this.toib();
                SimplifiedNatRulePanel.this.cnib();
            }
        });
        // Unlike the original destination, this field is not passed through nonEmptyAddress first;
        // it just decides whether the translated source is an interface.
        this.translatedSourceField.getTextField().getDocument().addDocumentListener(new DocumentChangeListener()
        {
            public void documentChanged(DocumentEvent event)
            {
                AddressRef value;
                try
                {
                    value = SimplifiedNatRulePanel.this.translatedSourceField.parseValue(0);
                }
                catch (IllegalArgumentException ex)
                {
                    value = null;
                }
                SimplifiedNatRulePanel.this.sourceIsInterface = ((value != null) && (value.isInterface()));

                // ymib runs before the selector is set below, so when it disables the destination
                // selector it saves the user's previous index rather than the forced interface.
                SimplifiedNatRulePanel.this.goib(SimplifiedNatRulePanel.this.sourceIsInterface);
                SimplifiedNatRulePanel.this.wmib();
                SimplifiedNatRulePanel.this.anib();
                SimplifiedNatRulePanel.this.ymib();
                if (SimplifiedNatRulePanel.this.sourceIsInterface)
                    SimplifiedNatRulePanel.this.destinationInterfaceSelector.selectInterface(((InterfaceObject)value).getName());
                SimplifiedNatRulePanel.this.toib();
            }
        });
        // Mirrors the translated source listener for the pool address but also rechecks extend PAT
        // and block allocation, which an interface pool rules out.
        this.patPoolAddressField.getTextField().getDocument().addDocumentListener(new DocumentChangeListener()
        {
            public void documentChanged(DocumentEvent event)
            {
                AddressRef value;
                try
                {
                    value = SimplifiedNatRulePanel.this.patPoolAddressField.parseValue(0);
                }
                catch (IllegalArgumentException ex)
                {
                    value = null;
                }
                SimplifiedNatRulePanel.this.patPoolIsInterface = ((value != null) && (value.isInterface()));

                // Pool edits pass sourceIsInterface to goib, as translated source edits do.
                SimplifiedNatRulePanel.this.goib(SimplifiedNatRulePanel.this.sourceIsInterface);
                SimplifiedNatRulePanel.this.vmib();
                SimplifiedNatRulePanel.this.eoib();
                SimplifiedNatRulePanel.this.anib();
                SimplifiedNatRulePanel.this.ymib();
                if (SimplifiedNatRulePanel.this.patPoolIsInterface)
                    SimplifiedNatRulePanel.this.destinationInterfaceSelector.selectInterface(((InterfaceObject)value).getName());
            }
        });
        // Both service fields are read, but only edits to the translated service run this; an
        // error in either field clears the flag.
        this.translatedServiceField.getTextField().getDocument().addDocumentListener(new DocumentChangeListener()
        {
            public void documentChanged(DocumentEvent event)
            {
                try
                {
                    ServiceObject oService = NatRule2.nonEmptyObject(SimplifiedNatRulePanel.this.originalServiceField.parseValue(0));

                    ServiceObject tService = NatRule2.nonEmptyObject(SimplifiedNatRulePanel.this.translatedServiceField.parseValue(0));

                    // Example: original service empty and translated service "original" gives
                    // false, so DNS stays possible; any original service gives true.
                    SimplifiedNatRulePanel.this.dnsIncompatibleService = ((oService != null) || ((tService != null) && (tService != ServiceObject2.ORIGINAL)));
                }
                catch (IllegalArgumentException ex)
                {
                    SimplifiedNatRulePanel.this.dnsIncompatibleService = false;
                }
                SimplifiedNatRulePanel.this.yoib();
                SimplifiedNatRulePanel.this.toib();
            }
        });
        // State change 1 is ItemEvent.SELECTED; unchecking clears the pool address so a stale
        // address is not applied.
        this.patPoolCheck.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent event)
            {
                boolean value = event.getStateChange() == 1;
                SimplifiedNatRulePanel.this.patPoolAddressField.setEnabled(value);
                if (!value)
                    SimplifiedNatRulePanel.this.patPoolAddressField.setValue(null);
                SimplifiedNatRulePanel.this.roundRobinCheck.setEnabled(value);
                SimplifiedNatRulePanel.this.reservedPortsOptionCheck.setEnabled(value);
                SimplifiedNatRulePanel.this.vmib();
                SimplifiedNatRulePanel.this.boib();
                SimplifiedNatRulePanel.this.eoib();
            }
        });
        // Include reserved ports depends on the flat range, and its choice is saved and restored
        // like the other dependent checkboxes; eoib follows because a flat range rules out block
        // allocation.
        this.flatPortRangeCheck.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent event)
            {
                boolean value = event.getStateChange() == 1;
                if (SimplifiedNatRulePanel.this.includeReservedPortsCheck.isEnabled() != value)
                {
                    SimplifiedNatRulePanel.this.includeReservedPortsCheck.setEnabled(value);
                    if (value)
                        SimplifiedNatRulePanel.this.includeReservedPortsCheck.setSelected(SimplifiedNatRulePanel.this.reservedPortsSaved);
                    else
                    {
                        SimplifiedNatRulePanel.this.reservedPortsSaved = SimplifiedNatRulePanel.this.includeReservedPortsCheck.isSelected();
                        SimplifiedNatRulePanel.this.includeReservedPortsCheck.setSelected(false);
                    }
                }
                SimplifiedNatRulePanel.this.eoib();
            }
        });
        // Fall-through rules out extend PAT and block allocation but allows the IPv6 source
        // option, so all three helpers recheck.
        this.fallThroughPatCheck.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent event)
            {
                SimplifiedNatRulePanel.this.vmib();
                SimplifiedNatRulePanel.this.eoib();
                SimplifiedNatRulePanel.this.anib();
            }
        });
        // Block allocation and extend PAT or flat range exclude each other: vmib and boib disable
        // the others here, while eoib disables block allocation when either of them is selected.
        this.blockAllocationCheck.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent event)
            {
                SimplifiedNatRulePanel.this.vmib();

                SimplifiedNatRulePanel.this.boib();
            }
        });
        this.extendPatCheck.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent event)
            {
                SimplifiedNatRulePanel.this.eoib();
            }
        });
        // Both route options feed roib, which can disable the direction combo.
        this.disableProxyArpCheck.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent event)
            {
                SimplifiedNatRulePanel.this.roib();
            }
        });
        this.lookupRouteCheck.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent event)
            {
                SimplifiedNatRulePanel.this.roib();
            }
        });
        // STATIC is added first; in an empty combo the first item added becomes the selection.
        this.natTypeCombo.addItem(NatMode.STATIC);
        this.natTypeCombo.addItem(NatMode.PAT);
        this.natTypeCombo.addItem(NatMode.DYNAMIC);
        this.sourceInterfaceSelector.populate(device, device.isNormalState());
        this.destinationInterfaceSelector.populate(device, device.isNormalState());
        // These literals are the same strings applyRule compares against and the constructor
        // selects for an edited rule.
        this.directionCombo.addItem("Both");
        this.directionCombo.addItem("Unidirectional");
        // New rule: static translation with both translated addresses and the translated service
        // set to "original", and the rule enabled.
        if (autoNatRule == null)
        {
            this.natMode = NatMode.STATIC;
            this.natTypeCombo.setSelectedItem(this.natMode);
            this.originalSourceField.setValue(defaultAddress);
            this.originalDestinationField.setValue(defaultAddress);
            this.originalServiceField.setValue(ServiceObject2.ANY);
            this.translatedSourceField.setValue(NatConfig.ORIGINAL_ENTRY);
            this.translatedDestinationField.setValue(NatConfig.ORIGINAL_ENTRY);
            this.translatedServiceField.setValue(ServiceObject2.ORIGINAL);
            this.enableRuleCheck.setSelected(true);
        }
        else
        {
            // Existing rule: every control is loaded from the rule, and missing original values
            // fall back to the defaults.
            this.sourceInterfaceSelector.setSelectedItem(autoNatRule.getSourceInterface());
            this.destinationInterfaceSelector.setSelectedItem(autoNatRule.getDestinationInterface());

            AddressRef originalSource = autoNatRule.getOriginalSource();
            AddressRef originalSourceValue = originalSource == null ? defaultAddress : originalSource;
            this.originalSourceField.setValue(originalSourceValue);
            AddressRef originalDestination = autoNatRule.getOriginalDestination();
            AddressRef originalDestinationObject = originalDestination == null ? defaultAddress : originalDestination;
            this.originalDestinationField.setValue(originalDestinationObject);
            ServiceObject2 originalService = autoNatRule.getOriginalService();
            ServiceObject2 originalServiceValue = originalService == null ? ServiceObject2.ANY : originalService;
            this.originalServiceField.setValue(originalServiceValue);
            NatRule2.TranslationType translationType = autoNatRule.getTranslationType();
            // Set directly so that later helper calls see the mode even if setting the combo does
            // not fire its listener.
            this.natMode = NatMode.fromType(translationType);
            this.natTypeCombo.setSelectedItem(this.natMode);
            AddressRef translatedSource = autoNatRule.getTranslatedSource();
            // an unchanged static source is shown as "-- Original --"
            AddressRef translatedSourceValue = (translationType != NatRule2.TranslationType.STATIC) && (originalSource == null) || (!ObjectComparator.areEqual(translatedSource, originalSource)) ? translatedSource : NatConfig.ORIGINAL_ENTRY;
            this.translatedSourceField.setValue(translatedSourceValue);
            // Fall-through is restored only for dynamic rules whose translated source is not an
            // interface, the same case in which goib offers the checkbox.
            if ((translationType == NatRule2.TranslationType.DYNAMIC) && ((translatedSource == null) || (!translatedSource.isInterface())) && (autoNatRule.isPatFallThrough()))
            {
                this.fallThroughPatCheck.setSelected(true);
            }
            this.ipv6SourceCheck.setSelected(autoNatRule.isSourceIpv6());
            this.ipv6DestinationCheck.setSelected(autoNatRule.isDestinationIpv6());
            this.oneToOneCheck.setSelected(autoNatRule.isOneToOne());
            // Selecting the pool checkbox runs its item listener, which enables the address field
            // before the address is set on the next line.
            this.patPoolCheck.setSelected(autoNatRule.isPatPool());
            this.patPoolAddressField.setValue(autoNatRule.getPatPoolAddress());
            this.roundRobinCheck.setSelected(autoNatRule.isRoundRobin());
            this.extendPatCheck.setSelected(autoNatRule.isExtendedPat());
            this.flatPortRangeCheck.setSelected(autoNatRule.isFlatPortRange());
            // The reserved-ports option is loaded only when feature 481 is on, the case in which
            // the layout shows it.
            if (device.isFeatureEnabled(481))
                this.reservedPortsOptionCheck.setSelected(autoNatRule.isReservedPortsOption());
            this.includeReservedPortsCheck.setSelected(autoNatRule.isIncludeReservedPorts());
            this.blockAllocationCheck.setSelected(autoNatRule.isBlockAllocation());

            AddressRef translatedDestination = autoNatRule.getTranslatedDestination();
            // Equal to the original destination gives the "original" entry; otherwise null gives
            // defaultAddress, and anything else is shown as stored.
            AddressRef translatedDestinationValue = ObjectComparator.areEqual(translatedDestination, originalDestination) ? NatConfig.ORIGINAL_ENTRY : translatedDestination == null ? defaultAddress : translatedDestination;
            this.translatedDestinationField.setValue(translatedDestinationValue);

            ServiceObject2 translatedService = autoNatRule.getTranslatedService();
            // A translated service equal to the original is shown as the "original" marker, which
            // applyRule turns back into the original service.
            ServiceObject2 translatedServiceValue = ObjectComparator.areEqual(translatedService, originalService) ? ServiceObject2.ORIGINAL : translatedService;
            this.translatedServiceField.setValue(translatedServiceValue);
            this.enableRuleCheck.setSelected(autoNatRule.isRuleEnabled());
            this.translateDnsCheck.setSelected(autoNatRule.isTranslateDns());
            this.directionCombo.setSelectedItem(autoNatRule.isUnidirectional() == true ? "Unidirectional" : "Both");
            this.disableProxyArpCheck.setSelected(autoNatRule.isNoProxyArp());
            this.lookupRouteCheck.setSelected(autoNatRule.isRouteLookup());
            this.descriptionField.setText(autoNatRule.getDescription());
        }
    }

    /**
     * After a new rule is applied this returns the inserted rule, not the rule passed to the
     * constructor.
     */
    public AutoNatRule getExistingRule()
    {
        return this.existingRule;
    }

    @Override
    public boolean supportsHelp()
    {
        return true;
    }

    /**
     * Picks a help page for the current NAT type; the final return covers a mode that no case
     * matches.
     */
    @Override
    public String getHelpTopic()
    {
        switch (this.natMode)
        {
        case DYNAMIC:
            return "ae_simplified_nat_rule_dynamic";
        case PAT:
            return "ae_simplified_nat_rule_dynamic_pat";
        case STATIC:
            return "ae_simplified_nat_rule_static";
        }
        return "ae_simplified_nat_rule";
    }

    /**
     * Each failing step shows its message, focuses the offending control and returns false without
     * changing anything; only the final branch changes the rule set. index starts at 1 and, after
     * each address field that created a new object, moves past that field's last created index, so
     * the next field parses with a fresh index (last created 3 gives 4).
     */
    @Override
    public boolean applyRule()
    {
        FirewallInterface originalSourceInterface = this.sourceInterfaceSelector.getSelectedInterface();
        FirewallInterface destinationInterface = this.destinationInterfaceSelector.getSelectedInterface();
        AddressRef origSource;

        try
        {
            origSource = NatRule2.nonEmptyAddress(this.originalSourceField.parseValue(1));
        }
        catch (IllegalArgumentException ex)
        {
            InputValidator.showErrorAndFocus(this, this.originalSourceField.getTextField(), ex.getMessage());
            return false;
        }
        int index = 1;
        if ((origSource != null) && (origSource.isNew()))
        {
            index = this.originalSourceField.getLastCreatedIndex() + 1;
        }
        boolean ipv6Destination = this.ipv6DestinationCheck.isSelected();
        AddressRef origDestination;
        try
        {
            origDestination = NatRule2.nonEmptyAddress(this.originalDestinationField.parseValue(index));

            if ((origDestination != null) && (origDestination.isInterface()))
            {
                // An interface destination is rebuilt on the chosen source interface with 1024
                // when the IPv6 destination box is checked, otherwise 512; the listener on this
                // field selects that interface, so a selection is expected here.
                origDestination = new InterfaceObject(originalSourceInterface.getNameIf(), ipv6Destination ? 1024 : 512);
            }
        }
        catch (IllegalArgumentException ex)
        {
            InputValidator.showErrorAndFocus(this, this.originalDestinationField.getTextField(), ex.getMessage());
            return false;
        }
        if ((origDestination != null) && (origDestination.isNew()))
        {
            index = this.originalDestinationField.getLastCreatedIndex() + 1;
        }
        ServiceObject2 origService;
        try
        {
            // Services parse with index 0 and never move index.
            origService = NatRule2.nonEmptyObject((ServiceObject2)this.originalServiceField.parseValue(0));
        }
        catch (IllegalArgumentException ex)
        {
            InputValidator.showErrorAndFocus(this, this.originalServiceField.getTextField(), ex.getMessage());
            return false;
        }
        NatRule2.TranslationType type = this.natMode.getType();
        // Only a static type maps to the static mode; both DYNAMIC and PAT map to the dynamic
        // mode.
        NatRule2.NatMode mode = type == NatRule2.TranslationType.STATIC ? NatRule2.NatMode.STATIC : NatRule2.NatMode.DYNAMIC;

        boolean ipv6Source = this.ipv6SourceCheck.isSelected();
        AddressRef translatedSource = null;
        try
        {
            translatedSource = NatRule2.nonEmptyAddress(this.translatedSourceField.parseValue(index));

            if ((translatedSource != null) && (translatedSource.isInterface()))
            {
                translatedSource = new InterfaceObject(destinationInterface.getNameIf(), ipv6Source ? 1024 : 512);
            }
        }
        catch (IllegalArgumentException ex)
        {
            // A parse error is allowed only for a dynamic rule with PAT pool checked and a blank
            // translated source; translatedSource then stays null and the pool must supply the
            // address.
            if ((type != NatRule2.TranslationType.DYNAMIC) || (!this.patPoolCheck.isSelected()) || (!this.translatedSourceField.isBlank()))
            {
                InputValidator.showErrorAndFocus(this, this.translatedSourceField.getTextField(), ex.getMessage());
                return false;
            }
        }
        if ((translatedSource != null) && (translatedSource.isNew()))
        {
            index = this.translatedSourceField.getLastCreatedIndex() + 1;
        }
        // Identity comparison with the shared "original" entry; that choice means no translation,
        // so the original source is used.
        if (translatedSource == NatConfig.ORIGINAL_ENTRY)
        {
            translatedSource = origSource;
        }
        // Pool and round robin count only for the dynamic type, whatever the checkboxes still
        // show.
        boolean enablePatPool = (type == NatRule2.TranslationType.DYNAMIC) && (this.patPoolCheck.isSelected());

        boolean useRoundRobin = (type == NatRule2.TranslationType.DYNAMIC) && (this.patPoolCheck.isSelected()) && (this.roundRobinCheck.isSelected());

        boolean extendPat = this.extendPatCheck.isSelected();
        boolean flatPat = this.flatPortRangeCheck.isSelected();
        boolean includeReservedPorts = this.includeReservedPortsCheck.isSelected();
        boolean reservedPortsOption = this.reservedPortsOptionCheck.isSelected();
        boolean blockAllocation = (this.blockAllocationCheck != null) && (this.blockAllocationCheck.isSelected());
        AddressRef patPoolAddress = null;
        // Shows the clustering warning but does not return, so applying carries on.
        if ((AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(490)) && (AsdmMainWindow.getFirePowerDevice().hasVpnCapability()) && (this.extendPatCheck.isSelected()))
        {
            InputValidator.showErrorAndFocus(this, this.extendPatCheck, "WARNING: Extended PAT is not supported when clustering is enabled");
        }
        // The pool address is read only for a dynamic rule with the pool checked; otherwise
        // patPoolAddress stays null.
        if ((type == NatRule2.TranslationType.DYNAMIC) && (this.patPoolCheck.isSelected()))
        {
            try
            {
                patPoolAddress = this.patPoolAddressField.parseValue(0);
            }
            catch (IllegalArgumentException ex)
            {
                if (!this.patPoolAddressField.isBlank())
                {
                    InputValidator.showErrorAndFocus(this, this.patPoolAddressField.getTextField(), ex.getMessage());
                    return false;
                }
                // Inside the catch this applies only to a blank pool field; a blank pool is
                // accepted when the translated source is an interface or fall-through is selected.
                if ((patPoolAddress == null) && ((translatedSource == null) || (!translatedSource.isInterface())) && (!this.fallThroughPatCheck.isSelected()))
                {
                    InputValidator.showErrorAndFocus(this, this.patPoolAddressField.getTextField(), "To enable PAT Pool, either the Translated Addr is an interface address, or Fall Through to Interface PAT is selected or a PAT Pool Translated Address is provided");

                    return false;
                }
            }
        }
        // Fall-through counts only for dynamic rules, whatever the checkbox shows.
        boolean enablePatFallThrough = (type == NatRule2.TranslationType.DYNAMIC) && (this.fallThroughPatCheck.isSelected());

        AddressRef translatedDestination;
        try
        {
            translatedDestination = NatRule2.nonEmptyAddress(this.translatedDestinationField.parseValue(index));
        }
        catch (IllegalArgumentException ex)
        {
            InputValidator.showErrorAndFocus(this, this.translatedDestinationField.getTextField(), ex.getMessage());
            return false;
        }
        if ((translatedDestination != null) && (translatedDestination.isNew()))
        {
            index = this.translatedDestinationField.getLastCreatedIndex() + 1;
        }
        // Same substitution as for the source: "original" means the destination is not translated.
        if (translatedDestination == NatConfig.ORIGINAL_ENTRY)
        {
            translatedDestination = origDestination;
        }
        ServiceObject2 translatedService;
        try
        {
            // Unlike the original service, this value is not passed through nonEmptyObject before
            // the "original" check below.
            translatedService = (ServiceObject2)this.translatedServiceField.parseValue(0);
        }
        catch (IllegalArgumentException ex)
        {
            InputValidator.showErrorAndFocus(this, this.translatedServiceField.getTextField(), ex.getMessage());
            return false;
        }
        if (translatedService == ServiceObject2.ORIGINAL)
        {
            translatedService = origService;
        }
        boolean enableRule = this.enableRuleCheck.isSelected();
        boolean translateDns = this.translateDnsCheck.isSelected();
        boolean oneToOne = this.oneToOneCheck.isSelected();
        // A disabled checkbox counts as not selected even if it still shows a tick.
        boolean noProxyArp = (this.disableProxyArpCheck.isEnabled()) && (this.disableProxyArpCheck.isSelected());

        boolean lookupRouteTable = this.lookupRouteCheck.isSelected();
        // == works because the combo items and this operand are the same interned string literal;
        // a disabled combo always means bidirectional.
        boolean unidirectional = (this.directionCombo.isEnabled()) && (this.directionCombo.getSelectedItem() == "Unidirectional");

        String description = this.descriptionField.getText();
        String sourceError = null;
        // Overlap is checked only when the source is actually translated; sourceError stays null
        // otherwise.
        if (!ObjectComparator.areEqual(origSource, translatedSource))
        {
            sourceError = AutoNatRule.checkOverlap(translatedSource, destinationInterface, this.translatedSourceField.getTextField().getName(), this.firewall);
        }

        if (sourceError != null)
        {
            InputValidator.showErrorAndFocus(this, this.translatedSourceField.getTextField(), sourceError);
            return false;
        }
        String ipError = NatRule2.ipVersionError(translatedSource, patPoolAddress, enablePatFallThrough, ipv6Source, this.translatedSourceField.getTextField().getName(), this.patPoolAddressField.getTextField().getName(), this.destinationInterfaceSelector.getName());

        if (ipError != null)
        {
            // With no translated source the address came from the pool, so the pool field takes
            // focus.
            InputValidator.showErrorAndFocus(this, translatedSource == null ? this.patPoolAddressField.getTextField() : this.translatedSourceField.getTextField(), ipError);
            return false;
        }
        String destinationError = AutoNatRule.validateMapping(origDestination, translatedDestination);
        if (destinationError != null)
        {
            InputValidator.showErrorAndFocus(this, this.originalDestinationField.getTextField(), destinationError);
            return false;
        }
        // destinationError is null here, so it is set only if the destination is translated and
        // overlaps something on the source interface.
        if (!ObjectComparator.areEqual(origDestination, translatedDestination))
        {
            destinationError = AutoNatRule.checkOverlap(origDestination, originalSourceInterface, this.originalDestinationField.getTextField().getName(), this.firewall);
        }

        if (destinationError != null)
        {
            InputValidator.showErrorAndFocus(this, this.translatedDestinationField.getTextField(), destinationError);
            return false;
        }
        // The conflict kind decides which control gets focus: mapped-address conflicts go to a
        // translated field, mode conflicts to the type combo, and all others to an original field.
        AutoNatRule.ConflictResult conflict = AutoNatRule.findConflict(mode, origSource, translatedSource, origDestination, translatedDestination, oneToOne);
        if (conflict != null)
        {
            JComponent component;
            switch (conflict.kind())
            {
            case MAPPED:
                component = conflict.isDestination() ? this.translatedDestinationField : this.translatedSourceField;
                break;
            case MODE:
                component = this.natTypeCombo;
                break;
            default:
                component = conflict.isDestination() ? this.originalDestinationField : this.originalSourceField;
            }
            InputValidator.showErrorAndFocus(this, component, conflict.message());
            return false;
        }
        String serviceError = AutoNatRule.validateServiceMapping(origService, translatedService);
        if (serviceError != null)
        {
            InputValidator.showErrorAndFocus(this, this.translatedServiceField.getTextField(), serviceError);
            return false;
        }
        // The call is read as a lookup: a non-null result is a matching rule, accepted only when
        // this panel is editing that same rule.
        AutoNatRule autoNatRule = this.ruleFactory.addDynamicTranslationFull(this.primaryRule, mode, origSource, translatedSource, enablePatFallThrough, ipv6Source, enablePatPool, patPoolAddress, extendPat, flatPat, includeReservedPorts, reservedPortsOption, blockAllocation, useRoundRobin, origDestination, ipv6Destination, translatedDestination, origService, translatedService, originalSourceInterface, destinationInterface, oneToOne, translateDns, unidirectional, noProxyArp, lookupRouteTable);

        if ((autoNatRule != null) && ((!this.editingExisting) || (autoNatRule != this.existingRule)))
        {
            Log.showMessage(this, "This NAT rule already exists.", 2);

            return false;
        }
        // the same rule with the opposite block allocation setting is also a conflict
        autoNatRule = this.ruleFactory.addDynamicTranslationFull(this.primaryRule, mode, origSource, translatedSource, enablePatFallThrough, ipv6Source, enablePatPool, patPoolAddress, extendPat, flatPat, includeReservedPorts, reservedPortsOption, !blockAllocation, useRoundRobin, origDestination, ipv6Destination, translatedDestination, origService, translatedService, originalSourceInterface, destinationInterface, oneToOne, translateDns, unidirectional, noProxyArp, lookupRouteTable);

        if ((autoNatRule != null) && ((!this.editingExisting) || (autoNatRule != this.existingRule)))
        {
            // The wording flips with blockAllocation: with it on, the message says the matching
            // rule exists without block allocation.
            Log.showMessage(this, "The same NAT config already existed" + (blockAllocation ? " without" : " with") + " block allocation." + " The same NAT config cannot be configure to do PAT" + (blockAllocation ? " with" : " without") + " block allocation.", 2);

            return false;
        }
        // Passes whether proxy ARP stays on; returning false here leaves the rule set unchanged.
        if (!NatRule2.confirmProxyArp(this, origSource, translatedSource, noProxyArp == false))
        {
            return false;
        }
        // Editing changes the rule object in place field by field, while a new rule is inserted at
        // insertPosition and kept as existingRule.
        if (this.editingExisting)
        {
            this.existingRule.setRuleEnabled(enableRule);
            this.existingRule.setDescription(description);
            this.existingRule.setTranslateDns(translateDns);
            this.existingRule.setExtendedPat(extendPat);
            this.existingRule.setFlatPortRange(flatPat);
            this.existingRule.setIncludeReservedPorts(includeReservedPorts);
            this.existingRule.setReservedPortsOption(reservedPortsOption);
            this.existingRule.setBlockAllocation(blockAllocation);

            this.existingRule.setPatPool(enablePatPool);
            this.existingRule.setRoundRobin(useRoundRobin);

            this.existingRule.setNatMode(mode);
            this.existingRule.setOneToOne(oneToOne);

            this.existingRule.setOriginalDestination(origDestination);
            this.existingRule.setDestinationIpv6(ipv6Destination);
            this.existingRule.setSourceInterface(originalSourceInterface);

            this.existingRule.setOriginalService(origService);
            this.existingRule.setOriginalSource(origSource);

            this.existingRule.setTranslatedDestination(translatedDestination);
            this.existingRule.setDestinationInterface(destinationInterface);
            this.existingRule.setTranslatedService(translatedService);
            this.existingRule.setTranslatedSource(translatedSource);
            this.existingRule.setSourceIpv6(ipv6Source);

            this.existingRule.setPatFallThrough(enablePatFallThrough);
            this.existingRule.setPatPoolAddress(patPoolAddress);
            this.existingRule.setUnidirectional(unidirectional);
            this.existingRule.setNoProxyArp(noProxyArp);
            this.existingRule.setRouteLookup(lookupRouteTable);
        }
        else
        {
            this.existingRule = this.ruleFactory.insertTranslationFull(this.insertPosition, this.primaryRule, mode, origSource, translatedSource, enablePatFallThrough, ipv6Source, enablePatPool, patPoolAddress, extendPat, flatPat, includeReservedPorts, reservedPortsOption, blockAllocation, useRoundRobin, origDestination, ipv6Destination, translatedDestination, origService, translatedService, originalSourceInterface, destinationInterface, enableRule, oneToOne, translateDns, unidirectional, noProxyArp, lookupRouteTable, description);
        }
        return true;
    }

    /**
     * Direction can be chosen only for static rules without route lookup, and also without
     * disabled proxy ARP when proxyArpSupported is false; the combo's selection is kept while it
     * is disabled, but applyRule ignores it then.
     */
    private void roib()
    {
        boolean canDisableDirection = (this.natMode == NatMode.STATIC) && (!this.lookupRouteCheck.isSelected());

        if (!this.proxyArpSupported)
            canDisableDirection = (canDisableDirection) && (!this.disableProxyArpCheck.isSelected());
        if (this.directionCombo.isEnabled() != canDisableDirection)
        {
            this.directionLabel.setEnabled(canDisableDirection);
            this.directionCombo.setEnabled(canDisableDirection);
        }
    }

    /**
     * Translate DNS is offered only when no original destination is set and the services allow it;
     * toib runs after this in every listener that calls both, and when feature 213 is on its
     * settings for this checkbox win.
     */
    private void yoib()
    {
        boolean canTranslateDns = (!this.destinationAddressSet) && (!this.dnsIncompatibleService);

        if (this.translateDnsCheck.isEnabled() != canTranslateDns)
        {
            this.translateDnsCheck.setEnabled(canTranslateDns);
            if (canTranslateDns)
                this.translateDnsCheck.setSelected(this.translateDnsSaved);
            else
            {
                this.translateDnsSaved = this.translateDnsCheck.isSelected();
                this.translateDnsCheck.setSelected(false);
            }
        }
    }

    /**
     * Extend PAT needs a non-interface PAT pool with neither fall-through nor block allocation;
     * the checkbox is touched only when its enabled state actually changes.
     */
    private void vmib()
    {
        boolean canExtendPat = (this.patPoolCheck.isSelected()) && (!this.patPoolIsInterface) && (!this.fallThroughPatCheck.isSelected()) && (!this.blockAllocationCheck.isSelected());

        if (this.extendPatCheck.isEnabled() != canExtendPat)
        {
            this.extendPatCheck.setEnabled(canExtendPat);
            if (canExtendPat)
                this.extendPatCheck.setSelected(this.extendPatSaved);
            else
            {
                this.extendPatSaved = this.extendPatCheck.isSelected();
                this.extendPatCheck.setSelected(false);
            }
        }
    }

    /**
     * The flat range needs the PAT pool and no block allocation; unchecking it this way also runs
     * the flat range listener, which disables include reserved ports.
     */
    private void boib()
    {
        boolean canFlatten = (this.patPoolCheck.isSelected()) && (!this.blockAllocationCheck.isSelected());

        if (this.flatPortRangeCheck.isEnabled() != canFlatten)
        {
            this.flatPortRangeCheck.setEnabled(canFlatten);
            if (canFlatten)
                this.flatPortRangeCheck.setSelected(this.flatPortRangeSaved);
            else
            {
                this.flatPortRangeSaved = this.flatPortRangeCheck.isSelected();
                this.flatPortRangeCheck.setSelected(false);
            }
        }
    }

    /**
     * Block allocation needs a non-interface pool with none of fall-through, extend PAT or flat
     * range selected; the note link follows the checkbox's enabled state.
     */
    private void eoib()
    {
        boolean enableBlockAllocation = (this.patPoolCheck.isSelected()) && (!this.patPoolIsInterface) && (!this.fallThroughPatCheck.isSelected()) && (!this.extendPatCheck.isSelected()) && (!this.flatPortRangeCheck.isSelected());

        if (this.blockAllocationCheck.isEnabled() != enableBlockAllocation)
        {
            this.blockAllocationCheck.setEnabled(enableBlockAllocation);
            this.blockSizeNote.setEnabled(enableBlockAllocation);
            if (enableBlockAllocation)
                this.blockAllocationCheck.setSelected(this.blockAllocationSaved);
            else
            {
                this.blockAllocationSaved = this.blockAllocationCheck.isSelected();
                this.blockAllocationCheck.setSelected(false);
            }
        }
    }

    // Fall-through to interface PAT is only offered for dynamic NAT whose translated address is not an interface.
    private void goib(boolean useTranslatedSource)
    {
        // Every caller passes sourceIsInterface, so the pool flag is used only if false is passed.
        boolean addressIsInterface = useTranslatedSource ? this.sourceIsInterface : this.patPoolIsInterface;

        // The platform test is the same one that adds the interface bit to the address masks in
        // the constructor.
        boolean enableFallThroughButton = (this.natMode == NatMode.DYNAMIC) && (!addressIsInterface) && (!this.destinationInterfaceSelected) && ((!FeatureFlags2.isLimitedPlatform()) || (!FeatureFlags2.isInterfaceNatRestricted()));

        if (this.fallThroughPatCheck.isEnabled() != enableFallThroughButton)
        {
            this.fallThroughPatCheck.setEnabled(enableFallThroughButton);
            if (enableFallThroughButton)
                this.fallThroughPatCheck.setSelected(this.fallThroughSaved);
            else
            {
                this.fallThroughSaved = this.fallThroughPatCheck.isSelected();
                this.fallThroughPatCheck.setSelected(false);
            }
        }
    }

    /**
     * One-to-one translation is offered only while an original destination is set.
     */
    private void uoib()
    {
        boolean canSelectOneToOne = this.destinationAddressSet;

        if (this.oneToOneCheck.isEnabled() != canSelectOneToOne)
        {
            this.oneToOneCheck.setEnabled(canSelectOneToOne);
            if (canSelectOneToOne)
                this.oneToOneCheck.setSelected(this.oneToOneSaved);
            else
            {
                this.oneToOneSaved = this.oneToOneCheck.isSelected();
                this.oneToOneCheck.setSelected(false);
            }
        }
    }

    /**
     * The IPv6 destination option is offered only while the original destination is an interface.
     */
    private void moib()
    {
        boolean canSelectIpv6Destination = this.destinationIsNetwork;

        if (this.ipv6DestinationCheck.isEnabled() != canSelectIpv6Destination)
        {
            this.ipv6DestinationCheck.setEnabled(canSelectIpv6Destination);
            if (canSelectIpv6Destination)
                this.ipv6DestinationCheck.setSelected(this.ipv6DestinationSaved);
            else
            {
                this.ipv6DestinationSaved = this.ipv6DestinationCheck.isSelected();
                this.ipv6DestinationCheck.setSelected(false);
            }
        }
    }

    /**
     * Disabling saves the selected index before the destination listener forces the matching
     * interface; enabling restores that index, undoing the forced choice.
     */
    private void lnib()
    {
        boolean canSelectSourceInterface = !this.destinationIsNetwork;

        if (this.sourceInterfaceSelector.isEnabled() != canSelectSourceInterface)
        {
            this.sourceInterfaceSelector.setEnabled(canSelectSourceInterface);
            if (canSelectSourceInterface)
                this.sourceInterfaceSelector.setSelectedIndex(this.sourceInterfaceIndexSaved);
            else
                this.sourceInterfaceIndexSaved = this.sourceInterfaceSelector.getSelectedIndex();
        }
    }

    /**
     * Either an interface translated source or an interface pool locks the destination selector;
     * the index is saved and restored as in lnib.
     */
    private void ymib()
    {
        boolean canSelectDestinationInterface = (!this.sourceIsInterface) && (!this.patPoolIsInterface);

        if (this.destinationInterfaceSelector.isEnabled() != canSelectDestinationInterface)
        {
            this.destinationInterfaceSelector.setEnabled(canSelectDestinationInterface);
            if (canSelectDestinationInterface)
                this.destinationInterfaceSelector.setSelectedIndex(this.destinationInterfaceIndexSaved);
            else
                this.destinationInterfaceIndexSaved = this.destinationInterfaceSelector.getSelectedIndex();
        }
    }

    // Adjusts which address kinds the translated source field accepts for the current NAT type.
    private void cnib()
    {
        // Bit arithmetic on the current mask: DYNAMIC clears 2080 (2048|32), sets 64, then adds
        // 2048 back unless the source is empty; PAT clears 2144 (2048|64|32) and adds 2048 back
        // the same way; STATIC sets all of 2144.
        int flags = this.translatedSourceField.getTypeMask();
        Object selectedObj = this.translatedSourceField.getSelectedItem();
        switch (this.natMode)
        {
        case DYNAMIC:
            // After a type change, a blank or "original" selection is cleared, since dynamic and
            // PAT rules need a translated address; the flag is cleared only when this reset
            // happens.
            if (((selectedObj == null) || (selectedObj.equals("-- Original --"))) && (this.selectionJustChanged))
            {
                this.translatedSourceField.setSelectedItem(null);
                this.selectionJustChanged = false;
            }
            flags &= -2081;
            flags |= 64;
            if (!this.sourceAddressEmpty)
                flags |= 2048;
            break;
        case PAT:
            if (((selectedObj == null) || (selectedObj.equals("-- Original --"))) && (this.selectionJustChanged))
            {
                this.translatedSourceField.setSelectedItem(null);
                this.selectionJustChanged = false;
            }
            flags &= -2145;
            if (!this.sourceAddressEmpty)
                flags |= 2048;
            break;
        case STATIC:
            // After a change to static, a blank translated source becomes the "original" entry,
            // matching the defaults for a new rule.
            if ((selectedObj == null) && (this.selectionJustChanged))
            {
                this.translatedSourceField.setSelectedItem("-- Original --");
                this.selectionJustChanged = false;
            }
            flags |= 2144;
        }

        this.translatedSourceField.setTypeMask(flags);
    }

    private void anib()
    {
        // The IPv6 source option applies whenever interface PAT can be used: an interface
        // translated source, an interface pool, or fall-through.
        boolean canSelectIpv6Source = (this.sourceIsInterface) || (this.patPoolIsInterface) || (this.fallThroughPatCheck.isSelected());

        if (this.ipv6SourceCheck.isEnabled() != canSelectIpv6Source)
        {
            this.ipv6SourceCheck.setEnabled(canSelectIpv6Source);
            if (canSelectIpv6Source)
                this.ipv6SourceCheck.setSelected(this.ipv6SourceSaved);
            else
            {
                this.ipv6SourceSaved = this.ipv6SourceCheck.isSelected();
                this.ipv6SourceCheck.setSelected(false);
            }
        }
    }

    /**
     * Without feature 481 an interface translated source or a chosen destination interface also
     * blocks the pool; with it, only the dynamic type matters.
     */
    private void wmib()
    {
        boolean canEnablePatPool;
        if (!this.firewall.isFeatureEnabled(481))
            canEnablePatPool = (this.natMode == NatMode.DYNAMIC) && (!this.sourceIsInterface) && (!this.destinationInterfaceSelected);
        else
            canEnablePatPool = this.natMode == NatMode.DYNAMIC;
        if (this.patPoolCheck.isEnabled() != canEnablePatPool)
        {
            this.patPoolCheck.setEnabled(canEnablePatPool);
            this.roundRobinCheck.setEnabled(canEnablePatPool);
            this.reservedPortsOptionCheck.setEnabled(canEnablePatPool);
            this.patPoolAddressField.setEnabled(canEnablePatPool);
            this.reservedPortsOptionCheck.setEnabled(canEnablePatPool);
            // Restoring the pool checkbox runs its item listener, which enables or disables the
            // address field again before the saved address is set.
            if (canEnablePatPool)
            {
                this.patPoolCheck.setSelected(this.patPoolSaved);
                this.roundRobinCheck.setSelected(this.roundRobinSaved);
                this.reservedPortsOptionCheck.setSelected(this.reservedPortsOptionSaved);
                this.patPoolAddressField.setValue(this.patPoolAddressSaved);
            }
            else
            {
                this.patPoolSaved = this.patPoolCheck.isSelected();
                this.roundRobinSaved = this.roundRobinCheck.isSelected();
                this.reservedPortsOptionSaved = this.reservedPortsOptionCheck.isSelected();

                // The pool address is parsed before it is cleared, so a value that cannot be
                // parsed is saved as null.
                AddressRef address;
                try
                {
                    address = this.patPoolAddressField.parseValue(0);
                }
                catch (IllegalArgumentException ex)
                {
                    address = null;
                }
                this.patPoolAddressSaved = address;

                this.patPoolCheck.setSelected(false);
                this.roundRobinCheck.setSelected(false);
                this.reservedPortsOptionCheck.setSelected(false);
                this.patPoolAddressField.setValue(null);
            }
        }
    }

    /**
     * Compares the trimmed text of the fields, not parsed objects: true only when the translated
     * source and destination each show the same text as their original field or the "original"
     * entry's display name; for example original "obj-a" with translated "obj-a" passes the source
     * half.
     */
    private boolean addressesConsistent()
    {
        String translatedText;
        String originalText = this.originalSourceField.getTextField().getText().trim();
        String text = this.translatedSourceField.getTextField().getText().trim();
        if ((originalText.equals(text)) || (text.equals(NatConfig.ORIGINAL_ENTRY.getDisplayName())))
        {
            String originalText2 = this.originalDestinationField.getTextField().getText().trim();
            translatedText = this.translatedDestinationField.getTextField().getText().trim();
            if ((originalText2.equals(translatedText)) || (translatedText.equals(NatConfig.ORIGINAL_ENTRY.getDisplayName())))
                return true;
        }
        return false;
    }

    private boolean isInterfaceMissing()
    {
        // When both interfaces are required, one missing selection counts as missing; otherwise
        // the result is true only when both are unselected.
        if (this.bothInterfacesRequired)
            return (!this.sourceInterfaceSelector.isInterfaceSelected()) || (!this.destinationInterfaceSelector.isInterfaceSelected());
        return (!this.sourceInterfaceSelector.isInterfaceSelected()) && (!this.destinationInterfaceSelector.isInterfaceSelected());
    }

    /**
     * Does nothing unless feature 213 is on. Dynamic and PAT rules force proxy ARP and translate
     * DNS off and save the route lookup choice only when it was enabled; static rules re-enable
     * both and allow route lookup only outside failover, with an interface missing and with
     * untranslated addresses.
     */
    private void toib()
    {
        if (this.firewall.isFeatureEnabled(213))
            switch (this.natMode)
            {
            case DYNAMIC:
            case PAT:
                this.disableProxyArpCheck.setEnabled(false);
                this.disableProxyArpCheck.setSelected(false);
                this.translateDnsCheck.setEnabled(false);
                this.translateDnsCheck.setSelected(false);
                if (this.lookupRouteCheck.isEnabled())
                {
                    this.lookupRouteCheck.setEnabled(false);
                    this.routeLookupSaved = this.lookupRouteCheck.isSelected();
                    this.lookupRouteCheck.setSelected(false);
                }
                break;
            case STATIC:
                // The translate DNS checkbox is enabled here without its previous choice being
                // restored, which overrides what yoib decided.
                this.disableProxyArpCheck.setEnabled(true);
                this.translateDnsCheck.setEnabled(true);

                // Example: a static rule in normal state with no interfaces chosen and both
                // translated addresses showing "original" enables route lookup and restores its
                // saved choice.
                boolean lookupRouteTableEnabled = !this.firewall.isFailoverState()

                && (isInterfaceMissing()) && (addressesConsistent());

                if (this.lookupRouteCheck.isEnabled() != lookupRouteTableEnabled)
                {
                    this.lookupRouteCheck.setEnabled(lookupRouteTableEnabled);
                    if (lookupRouteTableEnabled)
                        this.lookupRouteCheck.setSelected(this.routeLookupSaved);
                    else
                    {
                        this.routeLookupSaved = this.lookupRouteCheck.isSelected();
                        this.lookupRouteCheck.setSelected(false);
                    }
                }
                break;
            }
    }
}
