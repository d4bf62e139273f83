/*
 * Builds and drives a Swing form for adding or editing one manual NAT rule, covering the
 * original-packet match, the translated packet, PAT pool options and general options. The
 * constructor lays out the widgets, with some rows added only when the device reports certain
 * features, then registers listeners, then fills the fields from an existing rule or from
 * defaults, and that filling fires the listeners. The listeners recompute shared flags, such as
 * whether an address is an interface IP or whether a service is set, and call the update helpers
 * that enable or disable dependent controls while saving and restoring their selections. isActive
 * parses and validates every field in a fixed order, and only when all checks pass does it update
 * the edited rule in place or insert a new one into the device's rule list.
 */
package com.cisco.pdm.nat;

import com.cisco.core.model.Validator2;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NatRule2;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.pdmdata.acl.XlateRuleList;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.PatPortBlockPanel;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.address.editor.ServiceComboBox;
import com.cisco.pdm.address.editor.ServiceEditor;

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

/**
 * Panel used as a ReorderableItems page. Its mutable boolean fields are derived state: the
 * document and item listeners set them, and the update helpers read them, so a listener must set
 * its flag before calling any helper that depends on it.
 */
final public class SimplifiedNatRulePanel extends JPanel implements ReorderableItems {

    /**
     * Direction choices, stored as the combo's items. isActive compares the selection against
     * UNIDIRECTIONAL_ITEM by reference, so the combo must always be given these exact constants.
     */
    private static final String BOTH_ITEM = "Both";
    private static final String UNIDIRECTIONAL_ITEM = "Unidirectional";
    private final JTextField descriptionField;
    private final JLabel directionLabel;
    private final JComboBox directionCombo;
    private final JCheckBox translateDnsCheckBox;
    private final JCheckBox disableProxyArpCheckBox;
    private final JCheckBox routeLookupCheckBox;
    private final JCheckBox enableRuleCheckBox;
    private final JCheckBox perDestinationCheckBox;
    private final JCheckBox fallThroughPatCheckBox;
    private final JCheckBox flatPortRangeCheckBox;
    private final JCheckBox includeReserveCheckBox;
    private final JCheckBox blockAllocationCheckBox;
    private final JCheckBox oneToOneCheckBox;
    private final JCheckBox patPoolCheckBox;
    private final JCheckBox roundRobinCheckBox;
    private final JComboBox natTypeCombo;
    private final ServiceEditor originalDestinationAddress;
    private final JCheckBox ipv6DestinationPatCheckBox;
    private final InterfaceComboBox sourceInterfaceCombo;
    private final ServiceComboBox originalServiceField;
    private final ServiceEditor originalSourceAddress;
    private final ServiceEditor translatedDestinationAddress;
    private final InterfaceComboBox destinationInterfaceCombo;
    private final ServiceComboBox translatedServiceField;
    private final ServiceEditor translatedSourceAddress;
    private final JCheckBox ipv6SourcePatCheckBox;
    private final ServiceEditor patPoolTranslatedAddress;
    /**
     * Passed unchanged to every createUnmappedRule and insertRule call made in isActive.
     */
    private final boolean strictMode;
    /**
     * Set from the same device version comparison as requireBothInterfaces, so the two flags
     * always hold the same value. When false, a selected proxy ARP checkbox also disables the
     * direction combo.
     */
    private final boolean supportsProxyArpOption;
    /**
     * True when the original destination field parses to a usable, non-null address. It enables
     * the one-to-one checkbox and disables DNS translation.
     */
    private boolean destinationAddressSet;
    /**
     * True for the three-argument constructor, where isActive writes back into originalRule. False
     * for the insert constructor, where isActive inserts a new rule at ruleIndex.
     */
    private final boolean editing;
    private final Firewall deviceContext;
    /**
     * The rule being edited, or null when adding. After a successful insert, isActive replaces it
     * with the newly inserted rule, so getOriginalRule then returns that rule.
     */
    private ManualNatRule originalRule;
    private final XlateRuleList ruleList;
    /**
     * Mirrors the natTypeCombo selection. The combo's action listener sets it, and getCaption, the
     * update helpers and isActive all switch on it.
     */
    private SimplifiedNatRulePanel.TranslationType translationType;
    /**
     * When true, one non-"any" interface is enough for route lookup; when false, both interfaces
     * must be non-"any" (see hasInterfaceSelection).
     */
    private final boolean requireBothInterfaces;
    /**
     * Despite the name, this flag is set from the original destination address being an interface
     * IP. While it is true, the source interface combo is locked and the IPv6 destination PAT
     * option is enabled.
     */
    private boolean sourceIsInterface;
    /**
     * True when the original source parses to a null usable address. A parse error sets it to
     * false, not true. updateTranslatedSourceFlags uses it to decide whether flag 2048 is added.
     */
    private boolean originalAddressEmpty;
    private final int ruleIndex;
    /**
     * The *Saved fields hold a checkbox's last user choice while that checkbox is disabled and
     * forced off. When the matching update helper enables the checkbox again, it restores the
     * choice from here.
     */
    private boolean translateDnsSaved;
    private boolean perDestinationSaved;
    private boolean fallThroughSaved;
    private boolean flatRangeSaved;
    private boolean blockAllocationSaved;
    /**
     * Remembered combo index while the combo is locked to the interface implied by an interface-IP
     * address. It is restored when the lock is released.
     */
    private int sourceInterfaceIndex;
    private boolean includeReserveSaved;
    private int destinationInterfaceIndex;
    private boolean oneToOneSaved;
    private boolean ipv6DestinationSaved;
    private boolean patPoolSaved;
    private boolean roundRobinSaved;
    private boolean routeLookupSaved;
    private boolean ipv6SourceSaved;
    private AbstractNetworkObject patPoolAddressSaved;
    /**
     * True when the original service resolves to a usable object, or when the translated service
     * is usable and is not ORIGINAL_PROTOCOL. It is recomputed by the translated service field's
     * document listener.
     */
    private boolean translatedServiceSet;
    /**
     * True when the destination interface combo reports isAnySelected. It blocks both fall-through
     * PAT and the PAT pool.
     */
    private boolean destinationIsInterface;
    /**
     * True when the translated source text parses to an interface IP. It locks the destination
     * interface combo and also enables the IPv6 source PAT option.
     */
    private boolean translatedSourceIsInterface;
    private boolean patPoolIsInterface;
    
    /**
     * Shows the configured block size and maximum blocks per host, with a link that opens the
     * block settings dialog. It is enabled together with the block allocation checkbox in
     * updateBlockAllocationEnabled.
     */
    HyperlinkLabel blockSizeNote = new HyperlinkLabel();

    /**
     * Edit entry point. It passes editing=true, strict=false and insert index -1; the index is
     * never used on the edit path.
     */
    public SimplifiedNatRulePanel(ManagerApplet managerApplet, Firewall firewallConfig, ManualNatRule manualNatRule) {
        this(managerApplet, firewallConfig, true, manualNatRule, false, -1);
    }

    /**
     * The panel never vetoes a cancel; validation happens only in isActive.
     */
    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    /**
     * Add entry point. It passes editing=false, so isActive inserts a new rule at insertIndex.
     * rule may carry values to prefill the form, or it may be null for defaults.
     */
    public SimplifiedNatRulePanel(ManagerApplet applet, Firewall config, ManualNatRule rule, boolean strict, int insertIndex) {
        this(applet, config, false, rule, strict, insertIndex);
    }

    /**
     * Creates the editors, lays them out, attaches listeners, and then loads values. Listener
     * registration must come before loading, because loading is what fires the listeners that set
     * the initial enabled states.
     */
    private SimplifiedNatRulePanel(ManagerApplet applet, Firewall config, boolean add, ManualNatRule rule, boolean strict, int insertIndex) {
        this.strictMode = strict;
        this.editing = add;
        this.deviceContext = config;
        this.originalRule = rule;
        this.ruleList = config.getXlateRuleList();
        this.ruleIndex = insertIndex;
        // The feature check decides the editor flag base (524288 or 1), the default "any" object
        // (any network or any IPv4), the extra address types, and whether the IPv6 and one-to-one
        // checkboxes are placed in the layout.
        boolean ipv6Enabled = config.supportsFeature(225);
        int serviceEditorFlags = ipv6Enabled ? 524288 : 1;
        NetworkObject allNetworksObject = ipv6Enabled ? NetworkObject.ANY_NETWORK : NetworkObject.ANY_IPV4;
        this.supportsProxyArpOption = config.compareVersion(8.4F, 4, 0) >= 0;
        this.requireBothInterfaces = config.compareVersion(8.4F, 4, 0) >= 0;
        this.sourceInterfaceCombo = new InterfaceComboBox();
        this.destinationInterfaceCombo = new InterfaceComboBox();
        this.destinationInterfaceCombo.setName(null);
        this.originalSourceAddress = new ServiceEditor(applet);
        // The original source gets the base flags plus 16, 32, 64 and 128, but never 8, unlike the
        // other address editors below.
        this.originalSourceAddress.setAllowedFlags(serviceEditorFlags | 16 | 32 | 64 | 128);
        this.originalSourceAddress.setColumns(15);
        this.originalSourceAddress.setName("Original Source Address");

        if (ipv6Enabled) {
            this.originalSourceAddress.setAddressTypes(1574400);
        }

        this.originalDestinationAddress = new ServiceEditor(applet);
        this.originalDestinationAddress.setWildcard(true);
        int addressEditorFlags = serviceEditorFlags | 16 | 32 | 64 | 128;
        // Flag 8 is added only on a primary-state device when the app is not both logged in and in
        // mode two. The same test is repeated for the translated source and PAT pool editors.
        if (config.isPrimaryState() && (!AppState.isLoggedIn() || !AppState.isModeTwo())) {
            addressEditorFlags |= 8;
        }

        this.originalDestinationAddress.setAllowedFlags(addressEditorFlags);
        this.originalDestinationAddress.setColumns(15);
        this.originalDestinationAddress.setName("Original Destination Address");

        if (ipv6Enabled) {
            this.originalDestinationAddress.setAddressTypes(1574400);
        }

        this.originalServiceField = new ServiceComboBox(applet);
        this.originalServiceField.setResetEnabled(true);
        this.originalServiceField.setEditorColumns(3072);
        this.originalServiceField.setColumns2(15);
        this.originalServiceField.setName("Original Service");

        this.natTypeCombo = new JComboBox<>();
        this.translatedSourceAddress = new ServiceEditor(applet);
        // The translated source starts from the fixed value 2288 instead of the IPv6 base.
        // updateTranslatedSourceFlags then rewrites bits 32, 64 and 2048 each time the NAT type
        // changes.
        addressEditorFlags = 2288;
        if (config.isPrimaryState() && (!AppState.isLoggedIn() || !AppState.isModeTwo())) {
            addressEditorFlags |= 8;
        }

        this.translatedSourceAddress.setAllowedFlags(addressEditorFlags);
        this.translatedSourceAddress.setColumns(15);
        this.translatedSourceAddress.setName("Translated Source Address");

        if (ipv6Enabled) {
            this.translatedSourceAddress.setAddressTypes(1574400);
        }

        // Starts disabled and is enabled only through the PAT pool checkbox or
        // updatePatPoolEnabled.
        this.patPoolTranslatedAddress = new ServiceEditor(applet);
        this.patPoolTranslatedAddress.setEnabled(false);
        addressEditorFlags = 208;
        if (config.isPrimaryState() && (!AppState.isLoggedIn() || !AppState.isModeTwo())) {
            addressEditorFlags |= 8;
        }

        this.patPoolTranslatedAddress.setAllowedFlags(addressEditorFlags);
        this.patPoolTranslatedAddress.setColumns(15);
        this.patPoolTranslatedAddress.setName("PAT Pool Translated Address");

        this.patPoolTranslatedAddress.setWildcard(false);
        if (ipv6Enabled) {
            this.patPoolTranslatedAddress.setAddressTypes(1574400);
        }

        this.translatedDestinationAddress = new ServiceEditor(applet);
        this.translatedDestinationAddress.setWildcard(true);
        // The translated destination also gets 2048 on top of the original-side flags.
        this.translatedDestinationAddress.setAllowedFlags(2048 | serviceEditorFlags | 16 | 32 | 64 | 128);
        this.translatedDestinationAddress.setColumns(15);
        this.translatedDestinationAddress.setName("Translated Destination Address");

        if (ipv6Enabled) {
            this.translatedDestinationAddress.setAddressTypes(1574400);
        }

        // The PAT option checkboxes below start disabled. Their update helpers turn them on once
        // the NAT type and addresses allow it.
        this.fallThroughPatCheckBox = new JCheckBox("Fall through to interface PAT");
        this.patPoolCheckBox = new JCheckBox("PAT Pool Translated Address:");
        this.patPoolCheckBox.setEnabled(false);
        this.roundRobinCheckBox = new JCheckBox("Round Robin");
        this.roundRobinCheckBox.setEnabled(false);
        this.perDestinationCheckBox = new JCheckBox("Extend PAT uniqueness to per destination instead of per interface");
        this.perDestinationCheckBox.setEnabled(false);
        this.flatPortRangeCheckBox = new JCheckBox("Translate TCP and UDP ports into flat range 1024-65535");
        this.flatPortRangeCheckBox.setEnabled(false);
        this.includeReserveCheckBox = new JCheckBox("Include range 1-1023");
        this.includeReserveCheckBox.setEnabled(false);
        this.blockAllocationCheckBox = new JCheckBox("Enable Block Allocation");
        this.blockAllocationCheckBox.setEnabled(false);
        this.ipv6SourcePatCheckBox = new JCheckBox("Use IPv6 for source interface PAT");
        this.ipv6DestinationPatCheckBox = new JCheckBox("Use IPv6 for destination interface PAT");
        this.oneToOneCheckBox = new JCheckBox("Use one-to-one address translation");
        this.translatedServiceField = new ServiceComboBox(applet);
        this.translatedServiceField.setResetEnabled(true);
        this.translatedServiceField.setEditorColumns(5120);
        this.translatedServiceField.setColumns2(15);
        this.translatedServiceField.setName("Translated Service");
        
        this.enableRuleCheckBox = new JCheckBox("Enable rule");
        this.translateDnsCheckBox = new JCheckBox("Translate DNS replies that match this rule");
        this.directionCombo = new JComboBox<>();
        this.disableProxyArpCheckBox = new JCheckBox("Disable Proxy ARP on egress interface");
        this.routeLookupCheckBox = new JCheckBox("Lookup route table to locate egress interface");
        this.descriptionField = new JTextField();

        // The note text is built once here from this device's policy root. The link action
        // rebuilds it afterwards.
        blockSizeNote.setText("Block size of " + config.getPolicyRoot().getBlockSize() + " and " + "maximum block allocation per host " + config.getPolicyRoot().getMaxPerHost() + " has been configured. To change click <a href=\"\">here</a>");
        blockSizeNote.setEnabled(false);
        blockSizeNote.setLinkAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent aEvent) {                
                // After the dialog closes, the text is rebuilt from
                // MainFrameController.currentDevice() rather than from the config given to the
                // constructor, so it shows whatever the dialog left there.
                PatPortBlockPanel.createAndShowDialog(MainFrameController.getInstance2().getConfigModel());
                blockSizeNote.setText("Block size of " + MainFrameController.currentDevice().getPolicyRoot().getBlockSize() + " and " + "maximum block allocation per host " + MainFrameController.currentDevice().getPolicyRoot().getMaxPerHost() + " has been configured. To change click <a href=\"\">here</a>");
            }
        });

        ExtendedFormBuilder patPoolRangeFormBuilder = new ExtendedFormBuilder("pref, rgap, pref");
        patPoolRangeFormBuilder.appendLinePair(MessageDialogs.wrapCheckBox(this.flatPortRangeCheckBox), MessageDialogs.wrapCheckBox(this.includeReserveCheckBox));
        
        ExtendedFormBuilder patPoolOptionsFormBuilder = new ExtendedFormBuilder("pref:grow", true);
        // Round robin is placed in the layout only when the app is not logged in, but the checkbox
        // and its listeners exist either way.
        if (!AppState.isLoggedIn()) {
            patPoolOptionsFormBuilder.append(MessageDialogs.wrapCheckBox(this.roundRobinCheckBox));
        }
        // The per-destination and flat-range rows appear only under this feature. Their checkboxes
        // are still consulted in isActive and in the enable helpers.
        if (config.isFeatureEnabled(230)) {
            patPoolOptionsFormBuilder.appendLine(MessageDialogs.wrapCheckBox(this.perDestinationCheckBox));
            patPoolOptionsFormBuilder.appendLine(patPoolRangeFormBuilder.getPanel());
        }
        
        if (config.isFeatureEnabled(292)) {
            ExtendedFormBuilder blockAllocationFormBuilder = new ExtendedFormBuilder("indent, pref:grow");
            blockAllocationFormBuilder.appendLineWithSpan(this.blockAllocationCheckBox, blockAllocationFormBuilder.getColumnCount());
            blockAllocationFormBuilder.indent();        
            blockAllocationFormBuilder.appendLine(this.blockSizeNote);        
            patPoolOptionsFormBuilder.appendLine(blockAllocationFormBuilder.getPanel());
        }
        
        ExtendedFormBuilder ruleMatchingFormBuilder1 = new ExtendedFormBuilder("pref, lgap, pref:grow, urgap, pref, lgap, pref:grow");
        ruleMatchingFormBuilder1.appendSeparator("Match Criteria: Original Packet");
        ruleMatchingFormBuilder1.append("Source Interface:", this.sourceInterfaceCombo);
        ruleMatchingFormBuilder1.appendLabelledLine("Destination Interface:", this.destinationInterfaceCombo);
        ruleMatchingFormBuilder1.append("Source Address:", this.originalSourceAddress);
        ruleMatchingFormBuilder1.appendLabelledLine("Destination Address:", this.originalDestinationAddress);
        ruleMatchingFormBuilder1.createLabel2("", 3);
        ruleMatchingFormBuilder1.appendLabelledLine("Service:", this.originalServiceField);
        ruleMatchingFormBuilder1.appendSeparator("Action: Translated Packet");
        ruleMatchingFormBuilder1.appendLabelledLine("Source NAT Type:", this.natTypeCombo);
        ruleMatchingFormBuilder1.append("Source Address:", this.translatedSourceAddress);
        ruleMatchingFormBuilder1.appendLabelledLine("Destination Address:", this.translatedDestinationAddress);
        if (ipv6Enabled) {
            ruleMatchingFormBuilder1.appendLineWithSpan(MessageDialogs.wrapCheckBox(this.oneToOneCheckBox), 3);
        }

        if (config.isFeatureEnabled(211)) {
            ruleMatchingFormBuilder1.append(MessageDialogs.wrapCheckBox(this.patPoolCheckBox), this.patPoolTranslatedAddress);
            ruleMatchingFormBuilder1.appendLabelledLine("Service:", this.translatedServiceField);
            ruleMatchingFormBuilder1.appendLineWithSpan(patPoolOptionsFormBuilder.getPanel(), 7);
        }

        // The fall-through checkbox is shown only on a primary-state device. Otherwise an empty
        // label keeps the grid aligned.
        if (config.isPrimaryState()) {
            ruleMatchingFormBuilder1.append(MessageDialogs.wrapCheckBox(this.fallThroughPatCheckBox), 3);
        } else {
            ruleMatchingFormBuilder1.createLabel2("", 3);
        }

        if (!config.isFeatureEnabled(211)) {
            ruleMatchingFormBuilder1.append("Service:", this.translatedServiceField);
        }

        ruleMatchingFormBuilder1.nextLine();
        // The IPv6 interface PAT checkboxes are laid out only when the IPv6 feature check passed.
        // Their states are still read in isActive.
        if (ipv6Enabled) {
            ruleMatchingFormBuilder1.append(MessageDialogs.wrapCheckBox(this.ipv6SourcePatCheckBox), 3);
            ruleMatchingFormBuilder1.appendLineWithSpan(MessageDialogs.wrapCheckBox(this.ipv6DestinationPatCheckBox), 3);
        }

        ExtendedFormBuilder ruleMatchingFormBuilder2 = new ExtendedFormBuilder("pref, lgap, pref, filler");
        ruleMatchingFormBuilder2.appendSeparator("Options");
        ruleMatchingFormBuilder2.appendLineWithSpan(MessageDialogs.wrapCheckBox(this.enableRuleCheckBox), 4);
        ruleMatchingFormBuilder2.appendLineWithSpan(MessageDialogs.wrapCheckBox(this.translateDnsCheckBox), 4);
        if (config.isFeatureEnabled(213)) {
            ruleMatchingFormBuilder2.appendLineWithSpan(MessageDialogs.wrapCheckBox(this.disableProxyArpCheckBox), 4);
            ruleMatchingFormBuilder2.appendLineWithSpan(MessageDialogs.wrapCheckBox(this.routeLookupCheckBox), 4);
        }

        // The label is kept so that updateDirectionEnabled can grey it out together with the
        // combo.
        this.directionLabel = ruleMatchingFormBuilder2.appendLabelledLine("Direction:", this.directionCombo);
        ruleMatchingFormBuilder2.appendLabelledLineWithSpan("Description:", this.descriptionField, 2);
        ExtendedFormBuilder ruleMatchingFormBuilder = new ExtendedFormBuilder("pref:grow", this);
        ruleMatchingFormBuilder.appendLine(ruleMatchingFormBuilder1.getPanel());
        ruleMatchingFormBuilder.appendLine(ruleMatchingFormBuilder2.getPanel());
        // Changing the source interface can change hasInterfaceSelection, which affects whether
        // route lookup is allowed.
        this.sourceInterfaceCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent aEvent) {
                SimplifiedNatRulePanel.this.updateProxyArpAndRouteLookup();
            }
        });
        // Records whether "any" is selected as the destination interface, then rechecks
        // fall-through PAT (which also depends on the NAT type and the address flags) and route
        // lookup.
        this.destinationInterfaceCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent aEvent) {
                SimplifiedNatRulePanel.this.destinationIsInterface = SimplifiedNatRulePanel.this.destinationInterfaceCombo.isAnySelected();
                SimplifiedNatRulePanel.this.updateFallThroughEnabled(SimplifiedNatRulePanel.this.translatedSourceIsInterface);
                SimplifiedNatRulePanel.this.updateProxyArpAndRouteLookup();
            }
        });
        // Parses the original destination on every edit. A parse error counts the same as no
        // address, so partial typing clears both flags.
        this.originalDestinationAddress.getTextEditor().getDocument().addDocumentListener(new DocumentUpdateListener() {
            @Override
            public void documentChanged(DocumentEvent aEvent) {
                AbstractNetworkObject address;
                try {
                    address = NatRule2.requireUsableAddress(SimplifiedNatRulePanel.this.originalDestinationAddress.parseAddress(0));
                } catch (IllegalArgumentException e) {
                    address = null;
                }

                SimplifiedNatRulePanel.this.destinationAddressSet = address != null;
                // Any error or null address makes this false, which unlocks the source interface
                // combo and disables the IPv6 destination option.
                SimplifiedNatRulePanel.this.sourceIsInterface = address != null && address.isInterfaceIp();
                SimplifiedNatRulePanel.this.updateIpv6DestinationEnabled();
                SimplifiedNatRulePanel.this.updateOneToOneEnabled();
                SimplifiedNatRulePanel.this.updateTranslateDnsEnabled();
                SimplifiedNatRulePanel.this.updateSourceInterfaceEnabled();
                // The combo is first unlocked by the helper above, then synced to the interface
                // named by the address. Because updateSourceInterfaceEnabled saves the index only
                // when it disables the combo, this later selection is not saved.
                if (SimplifiedNatRulePanel.this.sourceIsInterface) {
                    SimplifiedNatRulePanel.this.sourceInterfaceCombo.selectByName(((ServiceObject) address).getInterfaceName());
                }

                SimplifiedNatRulePanel.this.updateProxyArpAndRouteLookup();
            }
        });
        // Only route lookup depends on the translated destination, through isIdentityTranslation
        // comparing the field texts.
        this.translatedDestinationAddress.getTextEditor().getDocument().addDocumentListener(new DocumentUpdateListener() {
            @Override
            public void documentChanged(DocumentEvent aEvent) {
                SimplifiedNatRulePanel.this.updateProxyArpAndRouteLookup();
            }
        });
        // Order matters here. translationType and the reset flag must be set before
        // updateTranslatedSourceFlags reads them, and every later helper also switches on
        // translationType.
        this.natTypeCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent aEvent) {
                SimplifiedNatRulePanel.this.translationType = (SimplifiedNatRulePanel.TranslationType) SimplifiedNatRulePanel.this.natTypeCombo.getSelectedItem();
                // Allows updateTranslatedSourceFlags to adjust the translated source's selected
                // item once for this type change. It is cleared when that adjustment happens.
                SimplifiedNatRulePanel.this.originalSourceReset = true;
                SimplifiedNatRulePanel.this.updateTranslatedSourceFlags();
                SimplifiedNatRulePanel.this.updateOneToOneEnabled();
                SimplifiedNatRulePanel.this.updateFallThroughEnabled(SimplifiedNatRulePanel.this.translatedSourceIsInterface);
                SimplifiedNatRulePanel.this.updatePatPoolEnabled();
                SimplifiedNatRulePanel.this.updateDirectionEnabled();
                SimplifiedNatRulePanel.this.updateProxyArpAndRouteLookup();
            }
        });
        this.originalSourceAddress.getTextEditor().getDocument().addDocumentListener(new DocumentUpdateListener() {
            @Override
            public void documentChanged(DocumentEvent aEvent) {
                try {
                    // requireUsableAddress returning null marks the source as empty. An exception
                    // is treated as not empty, so flag 2048 is then added for dynamic and PAT
                    // types.
                    SimplifiedNatRulePanel.this.originalAddressEmpty = NatRule2.requireUsableAddress(SimplifiedNatRulePanel.this.originalSourceAddress.parseAddress(0)) == null;
                } catch (IllegalArgumentException e) {
                    SimplifiedNatRulePanel.this.originalAddressEmpty = false;
                }

                SimplifiedNatRulePanel.this.updateProxyArpAndRouteLookup();
                SimplifiedNatRulePanel.this.updateTranslatedSourceFlags();
            }
        });
        // Unlike the original-side listeners, this one parses without requireUsableAddress. An
        // interface-IP result locks the destination interface combo and selects that interface.
        this.translatedSourceAddress.getTextEditor().getDocument().addDocumentListener(new DocumentUpdateListener() {
            @Override
            public void documentChanged(DocumentEvent aEvent) {
                AbstractNetworkObject address;
                try {
                    address = SimplifiedNatRulePanel.this.translatedSourceAddress.parseAddress(0);
                } catch (IllegalArgumentException e) {
                    address = null;
                }

                // Example: an interface-IP translated source makes this true. The helpers below
                // then disable fall-through and the PAT pool, enable the IPv6 source option, and
                // lock the destination combo.
                SimplifiedNatRulePanel.this.translatedSourceIsInterface = address != null && address.isInterfaceIp();
                SimplifiedNatRulePanel.this.updateFallThroughEnabled(SimplifiedNatRulePanel.this.translatedSourceIsInterface);
                SimplifiedNatRulePanel.this.updatePatPoolEnabled();
                SimplifiedNatRulePanel.this.updateIpv6SourceEnabled();
                SimplifiedNatRulePanel.this.updateDestinationInterfaceEnabled();
                // The helper above has just locked the combo, so this selection is not saved; the
                // combo returns to the saved index when it is unlocked.
                if (SimplifiedNatRulePanel.this.translatedSourceIsInterface) {
                    SimplifiedNatRulePanel.this.destinationInterfaceCombo.selectByName(((ServiceObject) address).getInterfaceName());
                }

                SimplifiedNatRulePanel.this.updateProxyArpAndRouteLookup();
            }
        });
        // The PAT pool address is handled like the translated source. An interface IP here
        // disables per-destination and block allocation, enables IPv6 source PAT, and locks and
        // syncs the destination interface combo.
        this.patPoolTranslatedAddress.getTextEditor().getDocument().addDocumentListener(new DocumentUpdateListener() {
            @Override
            public void documentChanged(DocumentEvent aEvent) {
                AbstractNetworkObject address;
                try {
                    address = SimplifiedNatRulePanel.this.patPoolTranslatedAddress.parseAddress(0);
                } catch (IllegalArgumentException e) {
                    address = null;
                }

                SimplifiedNatRulePanel.this.patPoolIsInterface = address != null && address.isInterfaceIp();
                SimplifiedNatRulePanel.this.updateFallThroughEnabled(SimplifiedNatRulePanel.this.translatedSourceIsInterface);
                SimplifiedNatRulePanel.this.updatePerDestinationEnabled();
                SimplifiedNatRulePanel.this.updateBlockAllocationEnabled();
                SimplifiedNatRulePanel.this.updateIpv6SourceEnabled();
                SimplifiedNatRulePanel.this.updateDestinationInterfaceEnabled();
                if (SimplifiedNatRulePanel.this.patPoolIsInterface) {
                    SimplifiedNatRulePanel.this.destinationInterfaceCombo.selectByName(((ServiceObject) address).getInterfaceName());
                }

            }
        });
        // Only edits to the translated service text trigger this listener. It reads both service
        // fields, and an exception from either one clears the flag.
        this.translatedServiceField.getEditorField().getDocument().addDocumentListener(new DocumentUpdateListener() {
            @Override
            public void documentChanged(DocumentEvent aEvent) {
                try {
                    NetworkService originalService = NatRule2.requireUsableObject(SimplifiedNatRulePanel.this.originalServiceField.getServiceAt(0));
                    NetworkService translatedService = NatRule2.requireUsableObject(SimplifiedNatRulePanel.this.translatedServiceField.getServiceAt(0));
                    // && binds tighter than ||, so any usable original service sets the flag no
                    // matter what the translated service is.
                    SimplifiedNatRulePanel.this.translatedServiceSet = originalService != null || translatedService != null && translatedService != ProtocolObject.ORIGINAL_PROTOCOL;
                } catch (IllegalArgumentException e) {
                    SimplifiedNatRulePanel.this.translatedServiceSet = false;
                }

                SimplifiedNatRulePanel.this.updateTranslateDnsEnabled();
                SimplifiedNatRulePanel.this.updateProxyArpAndRouteLookup();
            }
        });
        // Checking the box enables the address editor and round robin. Unchecking it also clears
        // the address. It then rechecks the options that depend on the PAT pool.
        this.patPoolCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent aEvent) {
                // 1 is ItemEvent.SELECTED; any other state change counts as unchecked.
                boolean selected = aEvent.getStateChange() == 1;
                SimplifiedNatRulePanel.this.patPoolTranslatedAddress.setEnabled(selected);
                if (!selected) {
                    // Clearing the address fires the PAT pool document listener, which resets
                    // patPoolIsInterface.
                    SimplifiedNatRulePanel.this.patPoolTranslatedAddress.setAddress(null);
                }

                SimplifiedNatRulePanel.this.roundRobinCheckBox.setEnabled(selected);
                SimplifiedNatRulePanel.this.updatePerDestinationEnabled();
                SimplifiedNatRulePanel.this.updateFlatRangeEnabled();
                SimplifiedNatRulePanel.this.updateBlockAllocationEnabled();
            }
        });
        // Include-reserve follows flat range with the same save/restore pattern. It acts only when
        // its enabled state actually differs from flat, so repeated events do not overwrite the
        // saved choice.
        this.flatPortRangeCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent aEvent) {
                boolean flat = aEvent.getStateChange() == 1;
                if (SimplifiedNatRulePanel.this.includeReserveCheckBox.isEnabled() != flat) {
                    SimplifiedNatRulePanel.this.includeReserveCheckBox.setEnabled(flat);
                    if (flat) {
                        SimplifiedNatRulePanel.this.includeReserveCheckBox.setSelected(SimplifiedNatRulePanel.this.includeReserveSaved);
                    } else {
                        SimplifiedNatRulePanel.this.includeReserveSaved = SimplifiedNatRulePanel.this.includeReserveCheckBox.isSelected();
                        SimplifiedNatRulePanel.this.includeReserveCheckBox.setSelected(false);
                    }
                }

                SimplifiedNatRulePanel.this.updateBlockAllocationEnabled();
            }
        });
        // Fall-through PAT excludes per-destination and block allocation and enables the IPv6
        // source PAT option, so all three are rechecked.
        this.fallThroughPatCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent aEvent) {
                SimplifiedNatRulePanel.this.updatePerDestinationEnabled();
                SimplifiedNatRulePanel.this.updateBlockAllocationEnabled();
                SimplifiedNatRulePanel.this.updateIpv6SourceEnabled();
            }
        });
        // Block allocation excludes per-destination and flat range, and those options in turn
        // exclude block allocation. The mutual checks run from each side's listener.
        this.blockAllocationCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent aEvent) {
                SimplifiedNatRulePanel.this.updatePerDestinationEnabled();
                SimplifiedNatRulePanel.this.updateFlatRangeEnabled();
            }
        });
        this.perDestinationCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent aEvent) {
                SimplifiedNatRulePanel.this.updateBlockAllocationEnabled();
            }
        });
        // Without proxy ARP option support, this checkbox also gates the direction combo.
        this.disableProxyArpCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent aEvent) {
                SimplifiedNatRulePanel.this.updateDirectionEnabled();
            }
        });
        this.routeLookupCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent aEvent) {
                SimplifiedNatRulePanel.this.updateDirectionEnabled();
            }
        });
        // The first addItem on an empty Swing combo selects that item and fires the action
        // listener, so translationType is already set before the interface combos load and call
        // updateProxyArpAndRouteLookup.
        this.natTypeCombo.addItem(SimplifiedNatRulePanel.TranslationType.STATIC);
        this.natTypeCombo.addItem(SimplifiedNatRulePanel.TranslationType.PAT);
        this.natTypeCombo.addItem(SimplifiedNatRulePanel.TranslationType.DYNAMIC);
        // The argument passed is the same primary-state test that also gates fall-through PAT in
        // the layout.
        this.sourceInterfaceCombo.loadInterfacesIncluding(config, config.isPrimaryState());
        this.destinationInterfaceCombo.loadInterfacesIncluding(config, config.isPrimaryState());
        this.directionCombo.addItem(BOTH_ITEM);
        this.directionCombo.addItem(UNIDIRECTIONAL_ITEM);
        // With no rule, the defaults are a static rule from "any" to the original placeholders,
        // with the rule enabled. Each setAddress fires the listeners above, which set the initial
        // enable states.
        if (rule == null) {
            this.translationType = SimplifiedNatRulePanel.TranslationType.STATIC;
            this.natTypeCombo.setSelectedItem(this.translationType);
            this.originalSourceAddress.setAddress(allNetworksObject);
            this.originalDestinationAddress.setAddress(allNetworksObject);
            this.originalServiceField.addService(ProtocolObject.ANY_PROTOCOL);
            this.translatedSourceAddress.setAddress(NatPolicy.ORIGINAL_OBJECT);
            this.translatedDestinationAddress.setAddress(NatPolicy.ORIGINAL_OBJECT);
            this.translatedServiceField.addService(ProtocolObject.ORIGINAL_PROTOCOL);
            this.enableRuleCheckBox.setSelected(true);
        } else {
            // When editing, the interfaces are selected before the addresses are set. A later
            // interface-IP address can then override the selection and lock the combo.
            this.sourceInterfaceCombo.setSelectedItem(rule.getOriginalInterfaceObject());
            this.destinationInterfaceCombo.setSelectedItem(rule.getTranslatedInterfaceObject());
            AbstractNetworkObject originalSource = rule.getOriginalSourceAddress();
            // A null source or destination in the rule is shown as the "any" object chosen by the
            // IPv6 check.
            this.originalSourceAddress.setAddress(originalSource == null ? allNetworksObject : originalSource);
            AbstractNetworkObject originalDestination = rule.getOriginalDestinationAddress();
            this.originalDestinationAddress.setAddress(originalDestination == null ? allNetworksObject : originalDestination);
            ProtocolObject originalService = rule.getOriginalServiceObject();
            this.originalServiceField.addService(originalService == null ? ProtocolObject.ANY_PROTOCOL : originalService);
            NatRule2.NatType natType = rule.resolveNatType();
            // fromPdmType looks the value up in the enum's map, and the combo then fires its
            // listener with that type.
            this.translationType = SimplifiedNatRulePanel.TranslationType.fromPdmType(natType);
            this.natTypeCombo.setSelectedItem(this.translationType);
            AbstractNetworkObject translatedSource = rule.getTranslatedSourceAddress();
            // Parsed as (not static and no original source) or translated differs from original.
            // Example: a static rule whose translated source equals its original shows the
            // ORIGINAL_OBJECT placeholder. A dynamic rule with a null original source shows its
            // translated source as it is.
            this.translatedSourceAddress.setAddress(natType != NatRule2.NatType.STATIC && originalSource == null || !Validator2.areEqual(translatedSource, originalSource) ? translatedSource : NatPolicy.ORIGINAL_OBJECT);
            // Fall-through is pre-checked for a bidirectional dynamic rule whose translated source
            // is null or not an interface IP.
            if (natType == NatRule2.NatType.DYNAMIC && (translatedSource == null || !translatedSource.isInterfaceIp()) && rule.isBidirectional()) {
                this.fallThroughPatCheckBox.setSelected(true);
            }

            this.ipv6SourcePatCheckBox.setSelected(rule.isUseSourceInterfaceIPv6());
            this.ipv6DestinationPatCheckBox.setSelected(rule.isUseDestinationInterfaceIPv6());
            this.oneToOneCheckBox.setSelected(rule.isNetToNet());
            this.patPoolCheckBox.setSelected(rule.isPatPool());
            // The PAT pool address is set even when the checkbox stays disabled; the update
            // helpers may later clear it or restore it.
            this.patPoolTranslatedAddress.setAddress(rule.getTranslatedPatPoolAddress());
            this.roundRobinCheckBox.setSelected(rule.isRoundRobin());
            this.perDestinationCheckBox.setSelected(rule.isExtended());
            this.flatPortRangeCheckBox.setSelected(rule.isFlat());
            this.includeReserveCheckBox.setSelected(rule.isIncludeReserve());
            this.blockAllocationCheckBox.setSelected(rule.isBlockAllocation());
            AbstractNetworkObject translatedDestination = rule.getTranslatedDestinationAddress();
            // Equal to the original destination shows the placeholder, null shows "any", and
            // anything else is shown as it is.
            this.translatedDestinationAddress.setAddress(Validator2.areEqual(translatedDestination, originalDestination) ? NatPolicy.ORIGINAL_OBJECT : (translatedDestination == null ? allNetworksObject : translatedDestination));
            ProtocolObject translatedService = rule.getTranslatedServiceObject();
            // A translated service equal to the original is shown as ORIGINAL_PROTOCOL, which
            // isActive maps back to the original service.
            this.translatedServiceField.addService(Validator2.areEqual(translatedService, originalService) ? ProtocolObject.ORIGINAL_PROTOCOL : translatedService);
            this.enableRuleCheckBox.setSelected(rule.isActive2());
            this.translateDnsCheckBox.setSelected(rule.isDns());
            // The saved flag chooses between the two item constants, which keeps the reference
            // comparison in isActive valid.
            this.directionCombo.setSelectedItem(rule.isUnidirectional() ? UNIDIRECTIONAL_ITEM : BOTH_ITEM);
            this.disableProxyArpCheckBox.setSelected(rule.isNoProxyArp());
            this.routeLookupCheckBox.setSelected(rule.isRouteLookup());
            this.descriptionField.setText(rule.getDescription());
        }

    }

    /**
     * When adding, this is null until isActive succeeds, and after that it is the inserted rule.
     */
    public ManualNatRule getOriginalRule() {
        return this.originalRule;
    }

    /**
     * Returns a caption string chosen by the current translation type.
     */
    @Override
    public String getCaption() {
        switch (this.translationType) {
            case DYNAMIC:
                return "ae_simplified_nat_rule_dynamic";
            case PAT:
                return "ae_simplified_nat_rule_dynamic_pat";
            case STATIC:
                return "ae_simplified_nat_rule_static";
            default:
                return "ae_simplified_nat_rule";
        }
    }

    /**
     * Runs the whole validation and commit sequence. Any failure shows an error, focuses the
     * offending field and returns false before anything is written. Only the final branch changes
     * originalRule or the rule list.
     */
    @Override
    public boolean isActive() {
        // Parse offset shared across the address editors. After an address parses as a security
        // name, it moves past that editor's next group id, so the next editor is parsed starting
        // from that index.
        int startIndex = 1;
        FirewallInterface originalInterface = this.sourceInterfaceCombo.getSelectedInterface();
        FirewallInterface translatedInterface = this.destinationInterfaceCombo.getSelectedInterface();

        AbstractNetworkObject originalSourceAddress;
        try {
            originalSourceAddress = NatRule2.requireUsableAddress(this.originalSourceAddress.parseAddress(startIndex));
        } catch (IllegalArgumentException e) {
            MessageDialogs.showErrorAndFocus(this, this.originalSourceAddress.getTextEditor(), e.getMessage());
            return false;
        }

        // Example: if the original source is a security name and its editor reports next group id
        // 3, the destination is parsed from index 4.
        if (originalSourceAddress != null && originalSourceAddress.isSecurityName()) {
            startIndex = this.originalSourceAddress.getTextEditor().getNextGroupId() + 1;
        }

        boolean ipv6Destination = this.ipv6DestinationPatCheckBox.isSelected();

        AbstractNetworkObject originalDestinationAddress;
        try {
            originalDestinationAddress = NatRule2.requireUsableAddress(this.originalDestinationAddress.parseAddress(startIndex));
            // An interface-IP destination is rebuilt as a ServiceObject on the selected source
            // interface, using 1024 when IPv6 destination PAT is checked and 512 otherwise.
            if (originalDestinationAddress != null && originalDestinationAddress.isInterfaceIp()) {
                originalDestinationAddress = new ServiceObject(originalInterface.getNameIf(), ipv6Destination ? 1024 : 512);
            }
        } catch (IllegalArgumentException e) {
            MessageDialogs.showErrorAndFocus(this, this.originalDestinationAddress.getTextEditor(), e.getMessage());
            return false;
        }

        if (originalDestinationAddress != null && originalDestinationAddress.isSecurityName()) {
            startIndex = this.originalDestinationAddress.getTextEditor().getNextGroupId() + 1;
        }

        ProtocolObject originalService;
        try {
            originalService = NatRule2.requireUsableObject((ProtocolObject) this.originalServiceField.getServiceAt(0));
        } catch (IllegalArgumentException e) {
            MessageDialogs.showErrorAndFocus(this, this.originalServiceField.getEditorField(), e.getMessage());
            return false;
        }

        // STATIC maps to NatMode STATIC; both PAT and DYNAMIC map to NatMode DYNAMIC.
        NatRule2.NatType natType = this.translationType.getPdmType();
        NatRule2.NatMode natMode = natType == NatRule2.NatType.STATIC ? NatRule2.NatMode.STATIC : NatRule2.NatMode.DYNAMIC;
        boolean ipv6Source = this.ipv6SourcePatCheckBox.isSelected();

        AbstractNetworkObject translatedSourceAddress = null;
        try {
            translatedSourceAddress = NatRule2.requireUsableAddress(this.translatedSourceAddress.parseAddress(startIndex));
            // As with the destination, an interface IP is rebuilt on the selected destination
            // interface, using the IPv6 source PAT choice.
            if (translatedSourceAddress != null && translatedSourceAddress.isInterfaceIp()) {
                translatedSourceAddress = new ServiceObject(translatedInterface.getNameIf(), ipv6Source ? 1024 : 512);
            }
        } catch (IllegalArgumentException e) {
            // A bad translated source is accepted only for a dynamic rule with the PAT pool
            // checked and an empty field. The address then stays null and the PAT pool must supply
            // the translation.
            if (natType != NatRule2.NatType.DYNAMIC || !this.patPoolCheckBox.isSelected() || !this.translatedSourceAddress.isEmpty()) {
                MessageDialogs.showErrorAndFocus(this, this.translatedSourceAddress.getTextEditor(), e.getMessage());
                return false;
            }
        }

        if (translatedSourceAddress != null && translatedSourceAddress.isSecurityName()) {
            startIndex = this.translatedSourceAddress.getTextEditor().getNextGroupId() + 1;
        }

        // The placeholder is replaced with the real original source. Example: leaving "original"
        // as the translated source makes the two equal, so the overlap check below is skipped.
        if (translatedSourceAddress == NatPolicy.ORIGINAL_OBJECT) {
            translatedSourceAddress = originalSourceAddress;
        }

        // The PAT pool and round robin count only for dynamic rules, whatever the checkboxes show
        // for other types.
        boolean patPool = natType == NatRule2.NatType.DYNAMIC && this.patPoolCheckBox.isSelected();
        boolean roundRobin = natType == NatRule2.NatType.DYNAMIC && this.patPoolCheckBox.isSelected() && this.roundRobinCheckBox.isSelected();
        boolean extended = this.perDestinationCheckBox.isSelected();
        boolean flat = this.flatPortRangeCheckBox.isSelected();
        boolean includeReserve = this.includeReserveCheckBox.isSelected();
        boolean blockAllocation = this.blockAllocationCheckBox != null && this.blockAllocationCheckBox.isSelected();
        AbstractNetworkObject translatedPatPoolAddress = null;
        // The PAT pool address is parsed without requireUsableAddress. Only a parse failure leads
        // into the checks below.
        if (natType == NatRule2.NatType.DYNAMIC && this.patPoolCheckBox.isSelected()) {
            try {
                translatedPatPoolAddress = this.patPoolTranslatedAddress.parseAddress(0);
            } catch (IllegalArgumentException e) {
                if (!this.patPoolTranslatedAddress.isEmpty()) {
                    MessageDialogs.showErrorAndFocus(this, this.patPoolTranslatedAddress.getTextEditor(), e.getMessage());
                    return false;
                }

                // Reached only when the PAT pool field is empty and failed to parse. The rule is
                // then rejected unless the translated source is an interface IP or fall-through is
                // checked.
                if (translatedPatPoolAddress == null && (translatedSourceAddress == null || !translatedSourceAddress.isInterfaceIp()) && !this.fallThroughPatCheckBox.isSelected()) {
                    MessageDialogs.showErrorAndFocus(this, this.patPoolTranslatedAddress.getTextEditor(), "To enable PAT Pool, either the Translated Addr is an interface address, or Fall Through to Interface PAT is selected or a PAT Pool Translated Address is provided");
                    return false;
                }
            }
        }

        // Fall-through to interface PAT is stored only for dynamic rules.
        boolean interfacePat = natType == NatRule2.NatType.DYNAMIC && this.fallThroughPatCheckBox.isSelected();
        AbstractNetworkObject translatedDestinationAddress;
        try {
            translatedDestinationAddress = NatRule2.requireUsableAddress(this.translatedDestinationAddress.parseAddress(startIndex));
        } catch (IllegalArgumentException e) {
            MessageDialogs.showErrorAndFocus(this, this.translatedDestinationAddress.getTextEditor(), e.getMessage());
            return false;
        }

        if (translatedDestinationAddress != null && translatedDestinationAddress.isSecurityName()) {
            startIndex = this.translatedDestinationAddress.getTextEditor().getNextGroupId() + 1;
        }

        // Same placeholder handling as the source: an unchanged destination becomes the original
        // destination, so the destination overlap check is skipped.
        if (translatedDestinationAddress == NatPolicy.ORIGINAL_OBJECT) {
            translatedDestinationAddress = originalDestinationAddress;
        }

        ProtocolObject translatedService;
        try {
            translatedService = (ProtocolObject) this.translatedServiceField.getServiceAt(0);
        } catch (IllegalArgumentException e) {
            MessageDialogs.showErrorAndFocus(this, this.translatedServiceField.getEditorField(), e.getMessage());
            return false;
        }

        // ORIGINAL_PROTOCOL resolves to the original service, so validateServices sees the real
        // pair.
        if (translatedService == ProtocolObject.ORIGINAL_PROTOCOL) {
            translatedService = originalService;
        }

        boolean active = this.enableRuleCheckBox.isSelected();
        boolean dns = this.translateDnsCheckBox.isSelected();
        boolean isNetToNet = this.oneToOneCheckBox.isSelected();
        // Proxy ARP counts only while its checkbox is enabled. For dynamic and PAT types
        // updateProxyArpAndRouteLookup disables it, so the value saved is false.
        boolean noProxyArp = this.disableProxyArpCheckBox.isEnabled() && this.disableProxyArpCheckBox.isSelected();
        boolean routeLookup = this.routeLookupCheckBox.isSelected();
        // The direction counts only while its combo is enabled, which requires a static rule
        // without route lookup.
        boolean unidirectional = this.directionCombo.isEnabled() && this.directionCombo.getSelectedItem() == UNIDIRECTIONAL_ITEM;
        String description = this.descriptionField.getText();
        String errorMessage = null;
        // The overlap check runs only when the source is actually translated. Its message uses the
        // field's name set in the constructor.
        if (!Validator2.areEqual(originalSourceAddress, translatedSourceAddress)) {
            errorMessage = ManualNatRule.findAddressOverlap(translatedSourceAddress, translatedInterface, this.translatedSourceAddress.getTextEditor().getName(), this.deviceContext);
        }

        if (errorMessage != null) {
            MessageDialogs.showErrorAndFocus(this, this.translatedSourceAddress.getTextEditor(), errorMessage);
            return false;
        } else {
            errorMessage = NatRule2.checkIpVersionCompatibility(translatedSourceAddress, translatedPatPoolAddress, interfacePat, ipv6Source, this.translatedSourceAddress.getTextEditor().getName(), this.patPoolTranslatedAddress.getTextEditor().getName(), this.destinationInterfaceCombo.getName());
            if (errorMessage != null) {
                // The error focuses the PAT pool editor when there is no translated source, since
                // the PAT pool is then the address being checked.
                JComponent focusTarget = translatedSourceAddress == null ? this.patPoolTranslatedAddress.getTextEditor() : this.translatedSourceAddress.getTextEditor();
                MessageDialogs.showErrorAndFocus(this, focusTarget, errorMessage);
                return false;
            } else {
                errorMessage = ManualNatRule.validateOriginalDestinationRequired(originalDestinationAddress, translatedDestinationAddress);
                if (errorMessage != null) {
                    MessageDialogs.showErrorAndFocus(this, this.originalDestinationAddress.getTextEditor(), errorMessage);
                    return false;
                } else {
                    // As with the source, the destination overlap check applies only when the
                    // destination is translated, and it is checked against the source interface.
                    if (!Validator2.areEqual(originalDestinationAddress, translatedDestinationAddress)) {
                        errorMessage = ManualNatRule.findAddressOverlap(originalDestinationAddress, originalInterface, this.originalDestinationAddress.getTextEditor().getName(), this.deviceContext);
                    }

                    if (errorMessage != null) {
                        MessageDialogs.showErrorAndFocus(this, this.originalDestinationAddress.getTextEditor(), errorMessage);
                        return false;
                    } else {
                        ManualNatRule.ValidationResult2 result = ManualNatRule.validateAddressTypes(natMode, originalSourceAddress, translatedSourceAddress, originalDestinationAddress, translatedDestinationAddress, isNetToNet);
                        if (result != null) {
                            JComponent field;
                            // MAPPED problems point to a translated field and MODE problems to the
                            // NAT type combo; anything else points to an original field. The fatal
                            // flag chooses destination over source.
                            switch (result.getType()) {
                                case MAPPED:
                                    field = result.getFatal() ? this.translatedDestinationAddress : this.translatedSourceAddress;
                                    break;
                                case MODE:
                                    field = this.natTypeCombo;
                                    break;
                                default:
                                    field = result.getFatal() ? this.originalDestinationAddress : this.originalSourceAddress;
                            }

                            MessageDialogs.showErrorAndFocus(this, field, result.getMessage());
                            return false;
                        } else {
                            errorMessage = ManualNatRule.validateServices(originalService, translatedService);
                            if (errorMessage != null) {
                                MessageDialogs.showErrorAndFocus(this, this.translatedServiceField.getEditorField(), errorMessage);
                                return false;
                            } else {
                                // A non-null result is treated as an existing rule with the same
                                // settings. When editing, a match that is the edited rule itself
                                // is allowed, so resaving an unchanged rule works.
                                ManualNatRule conflictingRule = this.ruleList.createUnmappedRule(this.strictMode, natMode, originalSourceAddress, translatedSourceAddress, interfacePat, ipv6Source, patPool, translatedPatPoolAddress, extended, flat, includeReserve, blockAllocation, roundRobin, originalDestinationAddress, ipv6Destination, translatedDestinationAddress, originalService, translatedService, originalInterface, translatedInterface, isNetToNet, dns, unidirectional, noProxyArp, routeLookup);
                                if (conflictingRule != null && (!this.editing || conflictingRule != this.originalRule)) {
                                    MessageDialog.showLevelOwned(this, "This NAT rule already exists.", 2);
                                    return false;
                                } else {
                                    // the same rule with the opposite block allocation setting is rejected as well
                                    boolean opposite = !blockAllocation;
                                    conflictingRule = this.ruleList.createUnmappedRule(this.strictMode, natMode, originalSourceAddress, translatedSourceAddress, interfacePat, ipv6Source, patPool, translatedPatPoolAddress, extended, flat, includeReserve, opposite, roundRobin, originalDestinationAddress, ipv6Destination, translatedDestinationAddress, originalService, translatedService, originalInterface, translatedInterface, isNetToNet, dns, unidirectional, noProxyArp, routeLookup);
                                    if (conflictingRule != null && (!this.editing || conflictingRule != this.originalRule)) {
                                        // The wording flips with the checkbox. Example:
                                        // blockAllocation=true gives "existed without block
                                        // allocation ... cannot be configure to do PAT with block
                                        // allocation".
                                        MessageDialog.showLevelOwned(this, "The same NAT config already existed" + (blockAllocation ? " without" : " with") + " block allocation. The same NAT config cannot be configure to do PAT" + (blockAllocation ? " with" : " without") + " block allocation.", 2);
                                        return false;
                                    } else if (!NatRule2.confirmIdentityProxyArp(this, originalSourceAddress, translatedSourceAddress, !noProxyArp)) {
                                        return false;
                                    } else {
                                        // The edited rule is changed in place with one setter per
                                        // form value. The rule list is not touched here.
                                        if (this.editing) {
                                            this.originalRule.setActive(active);
                                            this.originalRule.setDescription(description);
                                            this.originalRule.setDns(dns);
                                            this.originalRule.setExtended(extended);
                                            this.originalRule.setFlat(flat);
                                            this.originalRule.setIncludeReserve(includeReserve);
                                            this.originalRule.setBlockAllocation(blockAllocation);
                                            this.originalRule.setPatPool(patPool);
                                            this.originalRule.setRoundRobin(roundRobin);
                                            this.originalRule.setNatType(natMode);
                                            this.originalRule.setNetToNet(isNetToNet);
                                            this.originalRule.setOriginalDestination(originalDestinationAddress);
                                            this.originalRule.setUseDestinationInterfaceIPv6(ipv6Destination);
                                            this.originalRule.setOriginalInterface(originalInterface);
                                            this.originalRule.setOriginalService(originalService);
                                            this.originalRule.setOriginalSource(originalSourceAddress);
                                            this.originalRule.setTranslatedDestination(translatedDestinationAddress);
                                            this.originalRule.setTranslatedInterface(translatedInterface);
                                            this.originalRule.setTranslatedService(translatedService);
                                            this.originalRule.setTranslatedSource(translatedSourceAddress);
                                            this.originalRule.setUseSourceInterfaceIPv6(ipv6Source);
                                            this.originalRule.setInterfacePat(interfacePat);
                                            this.originalRule.setTranslatedSourcePatPool(translatedPatPoolAddress);
                                            this.originalRule.setUnidirectional(unidirectional);
                                            this.originalRule.setNoProxyArp(noProxyArp);
                                            this.originalRule.setRouteLookup(routeLookup);
                                        } else {
                                            // A new rule is inserted at the index given to the add
                                            // constructor and kept as originalRule for callers.
                                            this.originalRule = this.ruleList.insertRule(this.ruleIndex, this.strictMode, natMode, originalSourceAddress, translatedSourceAddress, interfacePat, ipv6Source, patPool, translatedPatPoolAddress, extended, flat, includeReserve, blockAllocation, roundRobin, originalDestinationAddress, ipv6Destination, translatedDestinationAddress, originalService, translatedService, originalInterface, translatedInterface, active, isNetToNet, dns, unidirectional, noProxyArp, routeLookup, description);
                                        }

                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Direction can be chosen only for static rules without route lookup, and, when proxy ARP
     * option support is absent, without proxy ARP disabled. The label and combo change together
     * and only when the state differs.
     */
    private void updateDirectionEnabled() {
        boolean enabled = this.translationType == SimplifiedNatRulePanel.TranslationType.STATIC && !this.routeLookupCheckBox.isSelected();
        if (!this.supportsProxyArpOption) {
            enabled = enabled && !this.disableProxyArpCheckBox.isSelected();
        }

        if (this.directionCombo.isEnabled() != enabled) {
            this.directionLabel.setEnabled(enabled);
            this.directionCombo.setEnabled(enabled);
        }

    }

    /**
     * Shows the save/restore pattern used by the other helpers. Nothing happens unless the enabled
     * state changes. On disable the current choice is saved and the box cleared; on enable the
     * saved choice comes back. DNS translation needs both no original destination and no
     * translated service.
     */
    private void updateTranslateDnsEnabled() {
        boolean enabled = !this.destinationAddressSet && !this.translatedServiceSet;
        if (this.translateDnsCheckBox.isEnabled() != enabled) {
            this.translateDnsCheckBox.setEnabled(enabled);
            if (enabled) {
                this.translateDnsCheckBox.setSelected(this.translateDnsSaved);
            } else {
                this.translateDnsSaved = this.translateDnsCheckBox.isSelected();
                this.translateDnsCheckBox.setSelected(false);
            }
        }

    }

    /**
     * Per-destination needs the PAT pool checked with a non-interface pool address, and no
     * fall-through or block allocation.
     */
    private void updatePerDestinationEnabled() {
        boolean enabled = this.patPoolCheckBox.isSelected() && !this.patPoolIsInterface && !this.fallThroughPatCheckBox.isSelected() && !this.blockAllocationCheckBox.isSelected();

        if (this.perDestinationCheckBox.isEnabled() != enabled) {
            this.perDestinationCheckBox.setEnabled(enabled);
            if (enabled) {
                this.perDestinationCheckBox.setSelected(this.perDestinationSaved);
            } else {
                this.perDestinationSaved = this.perDestinationCheckBox.isSelected();
                this.perDestinationCheckBox.setSelected(false);
            }
        }

    }

    /**
     * Flat range needs the PAT pool and no block allocation. Clearing it fires its listener, which
     * also disables include-reserve.
     */
    private void updateFlatRangeEnabled() {
        boolean enabled = this.patPoolCheckBox.isSelected() && !this.blockAllocationCheckBox.isSelected();
        if (this.flatPortRangeCheckBox.isEnabled() != enabled) {
            this.flatPortRangeCheckBox.setEnabled(enabled);
            if (enabled) {
                this.flatPortRangeCheckBox.setSelected(this.flatRangeSaved);
            } else {
                this.flatRangeSaved = this.flatPortRangeCheckBox.isSelected();
                this.flatPortRangeCheckBox.setSelected(false);
            }
        }

    }

    /**
     * Block allocation needs the PAT pool with a non-interface pool address, and none of
     * fall-through, per-destination or flat range. The block size note follows its enabled state.
     */
    private void updateBlockAllocationEnabled() {
        boolean enabled = this.patPoolCheckBox.isSelected() && !this.patPoolIsInterface && !this.fallThroughPatCheckBox.isSelected() && !this.perDestinationCheckBox.isSelected() && !this.flatPortRangeCheckBox.isSelected();
        if (this.blockAllocationCheckBox.isEnabled() != enabled) {
            this.blockAllocationCheckBox.setEnabled(enabled);
            this.blockSizeNote.setEnabled(enabled);
            if (enabled) {
                this.blockAllocationCheckBox.setSelected(this.blockAllocationSaved);
            } else {
                this.blockAllocationSaved = this.blockAllocationCheckBox.isSelected();
                this.blockAllocationCheckBox.setSelected(false);
            }
        }

    }

    /**
     * Every caller passes translatedSourceIsInterface. A true argument selects that same true
     * flag, and a false argument selects patPoolIsInterface, so in effect either address being an
     * interface IP disables fall-through.
     */
    private void updateFallThroughEnabled(boolean interfaceAddress) {
        boolean addressIsInterface = interfaceAddress ? this.translatedSourceIsInterface : this.patPoolIsInterface;
        // Example: DYNAMIC type, translated source not interface, pool address is interface →
        // addressIsInterface=true → fall-through disabled and its selection saved. It is also
        // disabled when the destination interface is "any", or when logged in and in mode two.
        boolean enabled = this.translationType == SimplifiedNatRulePanel.TranslationType.DYNAMIC && !addressIsInterface && !this.destinationIsInterface && (!AppState.isLoggedIn() || !AppState.isModeTwo());
        if (this.fallThroughPatCheckBox.isEnabled() != enabled) {
            this.fallThroughPatCheckBox.setEnabled(enabled);
            if (enabled) {
                this.fallThroughPatCheckBox.setSelected(this.fallThroughSaved);
            } else {
                this.fallThroughSaved = this.fallThroughPatCheckBox.isSelected();
                this.fallThroughPatCheckBox.setSelected(false);
            }
        }

    }

    /**
     * One-to-one translation is offered only once an original destination address is set.
     */
    private void updateOneToOneEnabled() {
        boolean enabled = this.destinationAddressSet;
        if (this.oneToOneCheckBox.isEnabled() != enabled) {
            this.oneToOneCheckBox.setEnabled(enabled);
            if (enabled) {
                this.oneToOneCheckBox.setSelected(this.oneToOneSaved);
            } else {
                this.oneToOneSaved = this.oneToOneCheckBox.isSelected();
                this.oneToOneCheckBox.setSelected(false);
            }
        }

    }

    /**
     * IPv6 destination PAT is offered only when the original destination is an interface IP (the
     * sourceIsInterface flag).
     */
    private void updateIpv6DestinationEnabled() {
        boolean enabled = this.sourceIsInterface;
        if (this.ipv6DestinationPatCheckBox.isEnabled() != enabled) {
            this.ipv6DestinationPatCheckBox.setEnabled(enabled);
            if (enabled) {
                this.ipv6DestinationPatCheckBox.setSelected(this.ipv6DestinationSaved);
            } else {
                this.ipv6DestinationSaved = this.ipv6DestinationPatCheckBox.isSelected();
                this.ipv6DestinationPatCheckBox.setSelected(false);
            }
        }

    }

    /**
     * The combo is locked while the original destination is an interface IP. The listener selects
     * the implied interface, and the user's earlier index comes back when the lock is released.
     */
    private void updateSourceInterfaceEnabled() {
        boolean enabled = !this.sourceIsInterface;
        if (this.sourceInterfaceCombo.isEnabled() != enabled) {
            this.sourceInterfaceCombo.setEnabled(enabled);
            if (enabled) {
                this.sourceInterfaceCombo.setSelectedIndex(this.sourceInterfaceIndex);
            } else {
                this.sourceInterfaceIndex = this.sourceInterfaceCombo.getSelectedIndex();
            }
        }

    }

    /**
     * Locked when either the translated source or the PAT pool address is an interface IP, and
     * unlocked only when both are cleared.
     */
    private void updateDestinationInterfaceEnabled() {
        boolean enabled = !this.translatedSourceIsInterface && !this.patPoolIsInterface;
        if (this.destinationInterfaceCombo.isEnabled() != enabled) {
            this.destinationInterfaceCombo.setEnabled(enabled);
            if (enabled) {
                this.destinationInterfaceCombo.setSelectedIndex(this.destinationInterfaceIndex);
            } else {
                this.destinationInterfaceIndex = this.destinationInterfaceCombo.getSelectedIndex();
            }
        }

    }

    /**
     * Adjusts the translated source editor's allowed flags for the current type, and at most once
     * per type change resets its selected item (see originalSourceReset).
     */
    private void updateTranslatedSourceFlags() {
        int flags = this.translatedSourceAddress.getAllowedFlags();
        Object selected = this.translatedSourceAddress.getSelectedItem();
        switch (this.translationType) {
            case DYNAMIC:
                // For dynamic types an empty or "-- Original --" selection is cleared after a type
                // change.
                if ((selected == null || selected.equals("-- Original --")) && this.originalSourceReset) {
                    this.translatedSourceAddress.setSelectedItem(null);
                    this.originalSourceReset = false;
                }

                // -2081 is ~2080 (2048+32), so this clears bits 2048 and 32 and sets 64. Bit 2048
                // is then added back only when the original source is not empty.
                flags = flags & -2081 | 64;
                if (!this.originalAddressEmpty) {
                    flags |= 2048;
                }
                break;
            case PAT:
                if ((selected == null || selected.equals("-- Original --")) && this.originalSourceReset) {
                    this.translatedSourceAddress.setSelectedItem(null);
                    this.originalSourceReset = false;
                }

                // -2145 is ~2144 (2048+64+32), so PAT clears all three bits before the same
                // conditional 2048.
                flags &= -2145;
                if (!this.originalAddressEmpty) {
                    flags |= 2048;
                }
                break;
            case STATIC:
                if (selected == null && this.originalSourceReset) {
                    this.translatedSourceAddress.setSelectedItem("-- Original --");
                    this.originalSourceReset = false;
                }

                // Static sets all three bits (2144 = 2048+64+32) and, if nothing was selected,
                // selects "-- Original --".
                flags |= 2144;
        }

        this.translatedSourceAddress.setAllowedFlags(flags);
    }

    /**
     * IPv6 source PAT applies whenever some interface address is used for the source side: an
     * interface translated source, an interface pool address, or fall-through to interface PAT.
     */
    private void updateIpv6SourceEnabled() {
        boolean enabled = this.translatedSourceIsInterface || this.patPoolIsInterface || this.fallThroughPatCheckBox.isSelected();
        if (this.ipv6SourcePatCheckBox.isEnabled() != enabled) {
            this.ipv6SourcePatCheckBox.setEnabled(enabled);
            if (enabled) {
                this.ipv6SourcePatCheckBox.setSelected(this.ipv6SourceSaved);
            } else {
                this.ipv6SourceSaved = this.ipv6SourcePatCheckBox.isSelected();
                this.ipv6SourcePatCheckBox.setSelected(false);
            }
        }

    }

    /**
     * The PAT pool is offered only for dynamic rules whose translated source is not an interface
     * IP and whose destination interface is not "any". The checkbox, round robin and address
     * editor change together.
     */
    private void updatePatPoolEnabled() {
        boolean enabled = this.translationType == SimplifiedNatRulePanel.TranslationType.DYNAMIC && !this.translatedSourceIsInterface && !this.destinationIsInterface;
        if (this.patPoolCheckBox.isEnabled() != enabled) {
            this.patPoolCheckBox.setEnabled(enabled);
            this.roundRobinCheckBox.setEnabled(enabled);
            this.patPoolTranslatedAddress.setEnabled(enabled);
            if (enabled) {
                this.patPoolCheckBox.setSelected(this.patPoolSaved);
                this.roundRobinCheckBox.setSelected(this.roundRobinSaved);
                // Restores the address saved on disable. A null there clears the field.
                this.patPoolTranslatedAddress.setAddress(this.patPoolAddressSaved);
            } else {
                this.patPoolSaved = this.patPoolCheckBox.isSelected();
                this.roundRobinSaved = this.roundRobinCheckBox.isSelected();

                try {
                    // The address is saved as a parsed object, so text that fails to parse is
                    // saved as null and lost when the pool is re-enabled.
                    this.patPoolAddressSaved = this.patPoolTranslatedAddress.parseAddress(0);
                } catch (IllegalArgumentException ignored) {
                    this.patPoolAddressSaved = null;
                }

                this.patPoolCheckBox.setSelected(false);
                this.roundRobinCheckBox.setSelected(false);
                this.patPoolTranslatedAddress.setAddress(null);
            }
        }

    }

    /**
     * Compares raw trimmed field texts, not parsed objects. Each translated field counts as
     * identity when it equals its original or equals the ORIGINAL_OBJECT placeholder name.
     */
    private boolean isIdentityTranslation() {
        String originalSource = this.originalSourceAddress.getTextEditor().getText().trim();
        String translatedSource = this.translatedSourceAddress.getTextEditor().getText().trim();
        if (!originalSource.equals(translatedSource) && !translatedSource.equals(NatPolicy.ORIGINAL_OBJECT.getName2())) {
            return false;
        } else {
            String originalDestination = this.originalDestinationAddress.getTextEditor().getText().trim();
            String translatedDestination = this.translatedDestinationAddress.getTextEditor().getText().trim();
            if (!originalDestination.equals(translatedDestination) && !translatedDestination.equals(NatPolicy.ORIGINAL_OBJECT.getName2())) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Example: source "any", destination one specific interface. With requireBothInterfaces this
     * is true (one specific interface is enough); without it this is false (both must be
     * specific).
     */
    private boolean hasInterfaceSelection() {
        if (this.requireBothInterfaces) {
            return !this.sourceInterfaceCombo.isAnySelected() || !this.destinationInterfaceCombo.isAnySelected();
        } else {
            return !this.sourceInterfaceCombo.isAnySelected() && !this.destinationInterfaceCombo.isAnySelected();
        }
    }

    /**
     * Does nothing unless feature 213 is enabled, which is the same gate that adds both checkboxes
     * to the layout.
     */
    private void updateProxyArpAndRouteLookup() {
        if (this.deviceContext.isFeatureEnabled(213)) {
            switch (this.translationType) {
                // Dynamic and PAT rules force proxy ARP off without saving it. Route lookup is
                // saved and cleared only if it was enabled, so repeated calls keep the first saved
                // value.
                case DYNAMIC:
                case PAT:
                    this.disableProxyArpCheckBox.setEnabled(false);
                    this.disableProxyArpCheckBox.setSelected(false);
                    if (this.routeLookupCheckBox.isEnabled()) {
                        this.routeLookupCheckBox.setEnabled(false);
                        this.routeLookupSaved = this.routeLookupCheckBox.isSelected();
                        this.routeLookupCheckBox.setSelected(false);
                    }
                    break;
                // Static re-enables proxy ARP but does not restore its earlier selection. Route
                // lookup uses the usual save/restore pattern.
                case STATIC:
                    this.disableProxyArpCheckBox.setEnabled(true);
                    // Route lookup needs a device not in secondary state, an interface selection
                    // per hasInterfaceSelection, and a source and destination that are both
                    // untranslated.
                    boolean routeLookupEnabled = !this.deviceContext.isSecondaryState() && this.hasInterfaceSelection() && this.isIdentityTranslation();
                    if (this.routeLookupCheckBox.isEnabled() != routeLookupEnabled) {
                        this.routeLookupCheckBox.setEnabled(routeLookupEnabled);
                        if (routeLookupEnabled) {
                            this.routeLookupCheckBox.setSelected(this.routeLookupSaved);
                        } else {
                            this.routeLookupSaved = this.routeLookupCheckBox.isSelected();
                            this.routeLookupCheckBox.setSelected(false);
                        }
                    }
            }
        }

    }

    /**
     * Combo items for the source NAT type. toString supplies the shown label, and pdmType links
     * each item to the rule model's NatType.
     */
    private static enum TranslationType {
        DYNAMIC(NatRule2.NatType.DYNAMIC, "Dynamic"),
        PAT(NatRule2.NatType.PAT, "Dynamic PAT (Hide)"),
        STATIC(NatRule2.NatType.STATIC, "Static");

        /**
         * Reverse lookup filled by the static block, which runs after the constants exist. A
         * NatType with no constant here maps to null.
         */
        private static final Map<NatRule2.NatType, SimplifiedNatRulePanel.TranslationType> BY_PDM_TYPE = new HashMap<>();
        private final NatRule2.NatType pdmType;
        private final String label;

        private TranslationType(NatRule2.NatType pdmType, String label) {
            this.pdmType = pdmType;
            this.label = label;
        }

        public NatRule2.NatType getPdmType() {
            return this.pdmType;
        }

        /**
         * JComboBox shows items through toString, so this label is the text the user sees.
         */
        @Override
        public String toString() {
            return this.label;
        }

        public static SimplifiedNatRulePanel.TranslationType fromPdmType(NatRule2.NatType pdmType) {
            return BY_PDM_TYPE.get(pdmType);
        }

        static {
            // Each constant registers its own pdmType. No two constants share a NatType, so no
            // entry is overwritten.
            for (SimplifiedNatRulePanel.TranslationType type : values()) {
                BY_PDM_TYPE.put(type.pdmType, type);
            }

        }
    }
    /**
     * Set by the NAT type listener and cleared by updateTranslatedSourceFlags once it has adjusted
     * the translated source's selection. This limits that adjustment to once per type change.
     */
    private boolean originalSourceReset = false;
}
