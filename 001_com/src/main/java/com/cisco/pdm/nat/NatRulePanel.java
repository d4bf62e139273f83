/*
 * Builds a Swing form for one kind of NAT rule, selected by the integer ruleType given to the
 * constructor, which decides which rows are laid out and which listeners are wired. loadRule fills
 * the widgets from an existing PolicyTableModel row, or from defaults when none is given, and
 * records the placement, the edited row and the anchor row. isActive then validates the interface,
 * builds a TrafficRule or ExtendedAccessRule from the editors, and hands it to the save method for
 * that type. The save method checks for duplicates or overlaps, then inserts or updates the rule
 * in the current device's AccessPolicy. loadRule must therefore run before isActive, and a failed
 * check ends in a false result, with an error dialog wherever the code builds one.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.Captioned;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.address.editor.ServiceComboBox;
import com.cisco.pdm.address.editor.ServiceComboBox2;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NatRule;
import com.cisco.pdm.pdmdata.acl.NatRule3;
import com.cisco.pdm.pdmdata.acl.NatRule4;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;
import com.cisco.pdm.pdmdata.acl.StaticRoute;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel for editing the different types of NAT rules.
 */

public class NatRulePanel extends JPanel implements Captioned
{
    /**
     * MessageFormat pattern in which each doubled single quote renders as one quote, so formatting
     * it with an interface named inside gives "...from interface 'inside' to lower security
     * interfaces (default)".
     */
    static final String OUTBOUND_EXEMPT_LABEL =
        "NAT Exempt outbound traffic from interface ''{0}'' to lower security interfaces (default)";

    /**
     * Same pattern form as the outbound label; ExemptLabelListener reformats both labels together
     * with the selected interface name.
     */
    static final String INBOUND_EXEMPT_LABEL =
        "NAT Exempt inbound traffic from interface ''{0}'' to higher security interfaces";

    /**
     * Exempt pair, laid out only for rule type 128; loadRule selects exemptRadio when the stored
     * rule permits, and buildRule reads it back as the permit flag of the ExtendedAccessRule.
     */
    ButtonGroup exemptGroup;
    JRadioButton exemptRadio;
    JRadioButton doNotExemptRadio;

    /**
     * Direction pair for rule type 128: inbound selected means isOutside is true when
     * saveExemptionRule looks up or creates the NatRule3.
     */
    ButtonGroup directionGroup;
    JRadioButton outboundExemptRadio;
    JRadioButton inboundExemptRadio;

    /**
     * Original interface; the name it yields after validateInterface is the interfaceName passed
     * to every save method.
     */
    InterfaceComboBox interfaceSelector;

    /**
     * The source editor is used by every type, while the destination editor is laid out and parsed
     * only when hasDestination is true.
     */
    ServiceEditor sourceAddress;
    ServiceEditor destinationAddress;
    /**
     * Source service and service combos are laid out and read only for rule type 268435712.
     */
    ServiceComboBox sourceService;
    ServiceComboBox service;

    /**
     * Translated interface, address choice and address editor are laid out only for the static
     * types 512 and 268435968.
     */
    InterfaceComboBox translatedInterface;
    ButtonGroup translatedAddressGroup;
    JRadioButton useIpAddressRadio;
    JRadioButton useInterfaceAddressRadio;
    ServiceEditor translatedAddress;
    /**
     * Taken from isSecondaryState of the current device before buildLayout runs; when true the
     * layout shows a plain IP Address row without the two address radios, and at design time it
     * stays false.
     */
    boolean ipAddressEditable;

    /**
     * PAT widgets for the static types; the three labels are returned by the form builder in
     * buildLayout and stay null for every other rule type.
     */
    JCheckBox patCheckBox;
    JLabel protocolLabel;
    ButtonGroup protocolGroup;
    JRadioButton tcpRadio;
    JRadioButton udpRadio;
    JLabel originalPortLabel;
    ServiceComboBox2 originalPort;
    JLabel translatedPortLabel;
    ServiceComboBox2 translatedPort;

    /**
     * Pool panel for the dynamic types 256 and 268435712; the description area is laid out only
     * when hasDestination is true.
     */
    GlobalPoolPanel poolPanel;
    RuleDescriptionArea descriptionField;

    /**
     * Collapsible section that holds advancedPanel for every type except 128, which has no
     * connection settings.
     */
    CollapsibleSection2 connectionPane;
    AdvancedNatOptionsPanel advancedPanel;

    /**
     * True for 128, 268435968 and 268435712; those rules are carried in an ExtendedAccessRule with
     * destination, permit flag, ports and remarks, the others in a TrafficRule with only a source.
     */
    boolean hasDestination;
    /**
     * Fixed at construction; it selects the layout, the listeners, the load branches, the save
     * method and the caption.
     */
    int ruleType;
    /**
     * Set by loadRule; 4 is the only value that records editedRow and calls replaceWithLabel, and
     * 3 or 9 shift an anchored insertion one position past the anchor.
     */
    int placement;
    /**
     * Row being edited, or null for a new rule; a save method clears it after calling process() on
     * the old entry when the rule moves to another container, and the save then proceeds as an
     * insertion.
     */
    PolicyTableModel editedRow;
    /**
     * Row used to position a new rule; when null, or when it belongs to another container or
     * interface, the rule is merged or appended instead.
     */
    PolicyTableModel anchorRow;
    private final ManagerApplet context;

    /**
     * Creates every widget whatever the type, so unused ones exist but never enter the layout;
     * then reads device state, builds the layout and wires type-specific listeners. Outside design
     * time it needs MainFrameController.currentDevice() to return a device.
     */
    public NatRulePanel(int ruleType, ManagerApplet context)
    {
        exemptGroup = new ButtonGroup();
        exemptRadio = new JRadioButton("Exempt");
        doNotExemptRadio = new JRadioButton("Do not exempt");

        directionGroup = new ButtonGroup();
        outboundExemptRadio = new JRadioButton(OUTBOUND_EXEMPT_LABEL);
        inboundExemptRadio = new JRadioButton(INBOUND_EXEMPT_LABEL);

        interfaceSelector = new InterfaceComboBox();

        editedRow = null;
        anchorRow = null;

        this.ruleType = ruleType;
        this.context = context;

        sourceAddress = new ServiceEditor(context);
        destinationAddress = new ServiceEditor(context);

        sourceService = new ServiceComboBox(context);
        service = new ServiceComboBox(context);

        translatedInterface = new InterfaceComboBox();
        translatedAddressGroup = new ButtonGroup();
        useIpAddressRadio = new JRadioButton("Use IP Address:");
        useInterfaceAddressRadio = new JRadioButton("Use Interface IP Address");

        translatedAddress = new ServiceEditor(context);

        patCheckBox = new JCheckBox("Enable Port Address Translation (PAT)");
        protocolGroup = new ButtonGroup();
        tcpRadio = new JRadioButton("TCP");
        udpRadio = new JRadioButton("UDP");
        originalPort = new ServiceComboBox2();
        translatedPort = new ServiceComboBox2();

        poolPanel = new GlobalPoolPanel(context);

        descriptionField = new RuleDescriptionArea();

        connectionPane = new CollapsibleSection2("Connection Settings");
        advancedPanel = new AdvancedNatOptionsPanel();

        hasDestination = ruleType == 128 ||
                         ruleType == 268435968 ||
                         ruleType == 268435712;

        // Must come before buildLayout, because the translated-address branch of the layout reads
        // ipAddressEditable.
        if (!Beans.isDesignTime()) {
            Firewall device = MainFrameController.currentDevice();
            ipAddressEditable = device.isSecondaryState();
        }

        // buildLayout also assigns protocolLabel, originalPortLabel and translatedPortLabel, which
        // updatePatFields below dereferences; an exception is printed and construction continues.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Flags controlling which address kinds the source editor accepts
        int sourceServiceFlags = 6;

        // Flags accumulate by OR: 128 ends with 6 | 0xc0001 | 0x80 = 0xc0087, 256 with 0xc0007,
        // 268435712 with 0xc0087, and 512 and 268435968 keep 6.
        if (ruleType == 128 ||
            ruleType == 256 ||
            ruleType == 268435712) {

            sourceServiceFlags |= 0xc0001;
        }

        if (ruleType == 128 ||
            ruleType == 268435712) {

            sourceServiceFlags |= 0x80;
        }

        sourceAddress.setAllowedFlags(sourceServiceFlags);

        // Only 268435712 lays out the source service row, so only there is its editor width set.
        if (ruleType == 268435712) {
            sourceService.setEditorColumns(114);
        }

        // For the dynamic types, each new interface selection refreshes the pool panel, so the
        // pools shown follow the original interface.
        if (ruleType == 256 || ruleType == 268435712) {
            interfaceSelector.addItemListener(new InterfaceChangeListener());
        }

        // Static types: the listeners are wired, then updatePatFields and updateProtocolFilter run
        // once so the controls match the unchecked box and unselected radios; PAT fields start
        // disabled and the port filter starts as {17} until loadRule selects TCP.
        if (ruleType == 512 || ruleType == 268435968) {
            translatedAddress.setAllowedFlags(6);

            TranslatedAddressToggleListener addrListener = new TranslatedAddressToggleListener();
            useIpAddressRadio.addItemListener(addrListener);
            useInterfaceAddressRadio.addItemListener(addrListener);

            PatToggleListener patListener = new PatToggleListener();
            patCheckBox.addItemListener(patListener);
            patListener.updatePatFields();

            ProtocolToggleListener protocolListener = new ProtocolToggleListener();
            tcpRadio.addItemListener(protocolListener);
            udpRadio.addItemListener(protocolListener);
            protocolListener.updateProtocolFilter();

            // Both port combos receive the same mask and the single operator 1, so original and
            // translated ports are entered under identical rules.
            originalPort.setMask(2);
            translatedPort.setMask(2);
            originalPort.setOperators(new int[] { 1 });
            translatedPort.setOperators(new int[] { 1 });
        }

        // Only 128 shows the direction radios whose text embeds the original interface name.
        if (ruleType == 128) {
            interfaceSelector.addItemListener(new ExemptLabelListener());
        }
    }

    /**
     * Assembles nested ExtendedFormBuilder panels: a main form with the action, original,
     * translated and PAT sections, then the direction, pool, description and connection blocks
     * stacked into this panel in that order. Each radio pair is added to its ButtonGroup here,
     * which makes the pair mutually exclusive.
     */
    private void buildLayout() throws Exception
    {
        exemptGroup.add(exemptRadio);
        exemptGroup.add(doNotExemptRadio);
        translatedAddressGroup.add(useInterfaceAddressRadio);
        translatedAddressGroup.add(useIpAddressRadio);

        originalPort.setColumns(10);
        translatedPort.setColumns(10);

        protocolGroup.add(tcpRadio);
        protocolGroup.add(udpRadio);

        directionGroup.add(outboundExemptRadio);
        directionGroup.add(inboundExemptRadio);

        ExtendedFormBuilder mainBuilder =
            new ExtendedFormBuilder("pref, lgap, pref, lgap, pref:grow", true);

        // The action row is appended before the "Original" separator, so for exemption rules it
        // heads the form.
        if (ruleType == 128) {
            ExtendedFormBuilder actionBuilder = new ExtendedFormBuilder("pref, urgap, pref");
            actionBuilder.append(exemptRadio);
            actionBuilder.append(doNotExemptRadio);

            mainBuilder.appendLabelledLine("Action:", actionBuilder.getPanel());
        }

        mainBuilder.appendSeparator("Original");

        mainBuilder.appendLabelledLine("Interface:", interfaceSelector);
        mainBuilder.appendLabelledLine("Source:", sourceAddress);

        if (hasDestination) {
            mainBuilder.appendLabelledLine("Destination:", destinationAddress);
        }

        // Hint lines follow each service row to mark both services as optional.
        if (ruleType == 268435712) {
            mainBuilder.append("Source Service:", sourceService);
            mainBuilder.appendLabelLine("(Optional, TCP or UDP service only)");
            mainBuilder.append("Service:", service);
            mainBuilder.appendLabelLine("(Optional)");
        }

        ExtendedFormBuilder exemptDirectionBuilder = null;

        // Built as its own panel and added after the main form with a paragraph gap, rather than
        // inside the main form.
        if (ruleType == 128) {
            exemptDirectionBuilder = new ExtendedFormBuilder("pref:grow", true);
            exemptDirectionBuilder.appendSeparator("NAT Exempt Direction");
            exemptDirectionBuilder.appendLine(outboundExemptRadio);
            exemptDirectionBuilder.appendLine(inboundExemptRadio);
        }

        if (ruleType == 512 || ruleType == 268435968) {
            mainBuilder.appendSeparator("Translated");
            mainBuilder.appendLabelledLine("Interface:", translatedInterface);

            // With an editable address only the editor is shown; otherwise the IP radio shares a
            // line with the editor and the interface radio spans three columns below it.
            if (ipAddressEditable) {
                mainBuilder.appendLabelledLine("IP Address:", translatedAddress);
            } else {
                mainBuilder.appendLinePair(useIpAddressRadio, translatedAddress);
                mainBuilder.appendLineWithSpan(useInterfaceAddressRadio, 3);
                translatedAddress.setName("Use IP Address");
            }

            // PAT sub-form: the checkbox spans all five columns, and the indent call makes the
            // following protocol and port rows sit under it; the returned labels are kept so
            // updatePatFields can enable them with their fields.
            ExtendedFormBuilder patBuilder = new ExtendedFormBuilder("indent, pref, lgap, left:pref, filler", true);

            patBuilder.appendLineWithSpan(patCheckBox, 5);
            patBuilder.indent();

            ExtendedFormBuilder protocolBuilder = new ExtendedFormBuilder("pref, rgap, pref");
            protocolBuilder.append(tcpRadio, udpRadio);

            protocolLabel = patBuilder.appendLabelledLine("Protocol:", protocolBuilder.getPanel());
            originalPortLabel = patBuilder.appendLabelledLine("Original Port:", originalPort);
            translatedPortLabel = patBuilder.appendLabelledLine("Translated Port:", translatedPort);

            mainBuilder.appendSeparator("Port Address Translation (PAT)");
            mainBuilder.appendLineWithSpan(patBuilder.getPanel(), 3);
        }

        ExtendedFormBuilder poolBuilder = null;

        // The pool panel gets its own builder so it can follow a "Translated" separator after the
        // main form.
        if (ruleType == 256 || ruleType == 268435712) {
            poolBuilder = new ExtendedFormBuilder("pref:grow", true);
            poolBuilder.appendLine(poolPanel);
        }

        ExtendedFormBuilder descriptionBuilder = null;

        if (hasDestination) {
            descriptionBuilder = new ExtendedFormBuilder("pref:grow", true);
            descriptionBuilder.appendLine(descriptionField);
        }

        if (ruleType != 128) {
            connectionPane.setContentPane(advancedPanel);
        }

        // This builder targets this panel itself, so each appended line lands directly in the
        // NatRulePanel.
        ExtendedFormBuilder layoutBuilder = new ExtendedFormBuilder("pref:grow", this);
        layoutBuilder.appendLine(mainBuilder.getPanel());

        if (exemptDirectionBuilder != null) {
            layoutBuilder.appendParagraphGap();
            layoutBuilder.appendLine(exemptDirectionBuilder.getPanel());
        }

        if (poolBuilder != null) {
            layoutBuilder.appendSeparator("Translated");
            layoutBuilder.appendLine(poolBuilder.getPanel());
        }

        if (descriptionBuilder != null) {
            layoutBuilder.appendSeparator("Description");
            layoutBuilder.appendLine(descriptionBuilder.getPanel());
        }

        if (ruleType != 128) {
            layoutBuilder.appendParagraphGap();
            layoutBuilder.appendLine(connectionPane);
        }

        layoutBuilder.appendParagraphGap();
    }

    /**
     * Copies a row into the widgets; a null policyRow means a new rule and leaves defaults. Must
     * run before isActive, since it sets placement, editedRow and anchorRow.
     */
    public void loadRule(int placement, String placeInterface,
                         PolicyTableModel policyRow, PolicyTableModel anchor) {
        this.placement = placement;
        // Only placement 4 keeps policyRow as editedRow; with any other placement a non-null
        // policyRow only pre-fills the form, and saving inserts a new rule.
        if (placement == 4) {
            editedRow = policyRow;
        }
        anchorRow = anchor;

        Firewall device = MainFrameController.currentDevice();
        // The interface list is reloaded from the device on each call; placeInterface, when given,
        // preselects an entry by name.
        interfaceSelector.loadInterfaces(device);

        if (placeInterface != null) {
            interfaceSelector.selectByName(placeInterface);
        }

        if (placement == 4) {
            interfaceSelector.replaceWithLabel();
        }

        TrafficRule selector = null;

        if (hasDestination) {

            // Rules with a destination are carried in an ExtendedAccessRule
            //
            ExtendedAccessRule destRule =
                (policyRow != null) ? policyRow.selector : null;
            selector = destRule;

            // An existing rule maps permit to exemptRadio and copies source, destination and
            // remarks into their editors.
            if (destRule != null) {
                if (destRule.isPermit()) {
                    exemptRadio.setSelected(true);
                } else {
                    doNotExemptRadio.setSelected(true);
                }

                sourceAddress.setAddress(destRule.getSource());
                destinationAddress.setAddress(destRule.getDestination());
                descriptionField.setLinesList(destRule.getRemarks());

                if (ruleType == 268435712) {
                    // A destination port equal to IP_PROTOCOL leaves the service combo empty;
                    // buildRule maps an empty combo back to IP_PROTOCOL, so loading and saving
                    // without changes keeps the same port.
                    if (!destRule.getDestinationPort().equals(ProtocolObject.IP_PROTOCOL)) {
                        service.addService(destRule.getDestinationPort());
                    }
                    sourceService.selectService(destRule.getSourcePort());
                }
            } else {
                //
                // New rule: default to "Exempt" and an "any" destination.
                //
                exemptRadio.setSelected(true);
                // New destination rule: the exempt choice and ANY_IPV4 destination are preset,
                // while the source stays empty for the user.
                destinationAddress.setAddress(NetworkObject.ANY_IPV4);
            }
        } else if (policyRow != null) {

            // Rules without a destination keep their selector as the TrafficRule owned by the
            // row's cryptoMap.
            selector = (TrafficRule) policyRow.cryptoMap.getOwnedObject();
            sourceAddress.setAddress(selector.getSource());
        }

        // Static types preset IP address and TCP before the stored route overrides them; with no
        // policyRow these defaults remain.
        if (ruleType == 512 || ruleType == 268435968) {
            translatedInterface.loadInterfaces(device);
            useIpAddressRadio.setSelected(true);
            tcpRadio.setSelected(true);

            if (policyRow != null) {
                // The row's cryptoMap is cast to StaticRoute: getInterfaceName2 gives the
                // translated interface and getNetwork the translated address, shown through the
                // interface radio when isInterfaceIp is true.
                StaticRoute route = (StaticRoute) policyRow.cryptoMap;
                translatedInterface.selectByName(route.getInterfaceName2());

                AbstractNetworkObject addr = route.getNetwork();

                if (addr.isInterfaceIp()) {
                    useInterfaceAddressRadio.setSelected(true);
                } else {
                    useIpAddressRadio.setSelected(true);
                    translatedAddress.setAddress(addr);
                }

                NetworkService service = route.getService();

                // A non-null route service means PAT was on; port number 6 selects TCP and any
                // other value UDP. The original port comes from the selector's source port,
                // matching saveStaticRule, which stores the original port on the rule and the
                // translated port on the route.
                if (service != null) {
                    patCheckBox.setSelected(true);

                    if (service.getPortNumber() == 6) {
                        tcpRadio.setSelected(true);
                    } else {
                        udpRadio.setSelected(true);
                    }

                    originalPort.showService(selector.getSourcePort());
                    translatedPort.showService(service);
                }
            }
        }

        // The NatRule3 outside flag selects the inbound radio; a new rule defaults to outbound.
        if (ruleType == 128) {
            boolean isOutside = false;
            if (policyRow != null) {
                isOutside = ((NatRule3) policyRow.cryptoMap).isOutside();
            }

            if (isOutside) {
                inboundExemptRadio.setSelected(true);
            } else {
                outboundExemptRadio.setSelected(true);
            }
        }

        // Dynamic types: policyRow is cast to RuleEntryRow so the pool panel can show the entry's
        // NAT id, outside flag and rule.
        if ((ruleType == 256 || ruleType == 268435712) &&
            policyRow != null) {

            RuleEntryRow row = (RuleEntryRow) policyRow;
            poolPanel.updateEntry(row.entry.getNatId(),
                                  row.entry.isOutside(),
                                  row.rule);
        }

        // Advanced options load from the row's cryptoMap, or from null for a new rule; the
        // collapse state is set after loading so isDefault reflects the loaded values.
        if (ruleType != 128) {
            advancedPanel.load(policyRow != null ? policyRow.cryptoMap : null);
            try {
                // The section starts collapsed when every advanced option has its default value; a vetoed collapse is ignored.
                connectionPane.setCollapsed(advancedPanel.isDefault());
            } catch (PropertyVetoException e) {
                // Ignored
            }
        }
    }

    /**
     * Validates and saves in one pass: interface, selector and advanced options are checked first
     * and none of them changes the policy, so a failure there leaves the configuration untouched.
     * Advanced options are stored only after a save method returns the policy object.
     */
    @Override
    public boolean isActive() {
        String interfaceName = validateInterface(interfaceSelector);

        if (interfaceName == null) {
            return false;
        }

        TrafficRule selector = buildRule();

        if (selector == null) {
            return false;
        }

        if (ruleType != 128 &&
            !advancedPanel.isActive()) {

            return false;
        }

        NatRule4 policy = null;

        // hasDestination is true for 128, so buildRule returns an ExtendedAccessRule and the cast
        // holds; a ruleType not listed leaves policy null and the method returns false.
        if (ruleType == 128) {
            policy = saveExemptionRule(interfaceName, (ExtendedAccessRule) selector);
        } else if (ruleType == 512 || ruleType == 268435968) {
            policy = saveStaticRule(interfaceName, selector);
        } else if (ruleType == 268435712 || ruleType == 256) {
            policy = saveDynamicRule(interfaceName, selector);
        }

        if (policy == null) {
            return false;
        }

        // Stored after saving, so the settings land on the object actually held by the policy,
        // whether newly created or reused.
        if (ruleType != 128) {
            advancedPanel.store(policy);
        }

        return true;
    }

    /**
     * selector is assigned only after every editor has parsed, so an IllegalArgumentException from
     * any editor makes the method return null; the exception's message is shown only when it is
     * not null.
     */
    private TrafficRule buildRule()
    {
        TrafficRule selector = null;
        try {

            // sourceMatch starts at 1; when the source resolves to a security name it becomes the
            // source text editor's next group id plus one (next id 2 gives 3), and that value is
            // passed to the destination parse and service lookups.
            int sourceMatch = 1;

            AbstractNetworkObject source = sourceAddress.parseAddress(sourceMatch);

            if (source.isSecurityName()) {
                sourceMatch = sourceAddress.getTextEditor().getNextGroupId() + 1;
            }

            if (!hasDestination) {
                //
                // Rules without a destination only carry a source.
                //
                selector = new TrafficRule(source, (AbstractNetworkObject) null);
            } else {
                AbstractNetworkObject destination = destinationAddress.parseAddress(sourceMatch);

                boolean permit = true;
                // Only 128 offers a choice; every other destination rule is built as permit.
                if (ruleType == 128) {
                    permit = exemptRadio.isSelected();
                }

                // Both ports default to IP_PROTOCOL, which is what remains when neither service
                // combo is filled.
                NetworkService sourcePort = ProtocolObject.IP_PROTOCOL;
                NetworkService destPort = ProtocolObject.IP_PROTOCOL;

                if (ruleType == 268435712) {
                    boolean hasDefaultService = !service.isEmpty();
                    boolean hasSourceService = !sourceService.isEmpty();

                    // Both combos filled: the destination port is service entry 1, and if it is
                    // inverted sourceMatch becomes the selected count plus one (2 selected gives
                    // 3) before replaceService derives the source port.
                    if (hasDefaultService && hasSourceService) {
                        destPort = service.getServiceAt(1);

                        if (destPort.isInverted()) {
                            sourceMatch = service.getSelectedCount() + 1;
                        }

                        sourcePort = sourceService.replaceService(destPort, sourceMatch);

                    } else if (hasDefaultService) {
                        // Only the service combo filled: same derivation without the inversion
                        // adjustment.
                        destPort = service.getServiceAt(1);
                        sourcePort = sourceService.replaceService(destPort, sourceMatch);
                    } else if (hasSourceService) {
                        // Only the source service filled: the source port is looked up at
                        // sourceMatch and the destination is built as ProtocolObject(1, port
                        // number of the source port).
                        sourcePort = sourceService.getServiceAt(sourceMatch);
                        destPort = new ProtocolObject(1, sourcePort.getPortNumber());
                    }
                }

                ExtendedAccessRule exRule = new ExtendedAccessRule(permit,
                                                      source, destination,
                                                      sourcePort, destPort);

                // Remarks from the description area travel with the rule, so loadRule can restore
                // them through getRemarks.
                exRule.setRemarks(descriptionField.getLines());

                selector = exRule;
            }

        } catch (IllegalArgumentException e) {
            String message = e.getMessage();
            if (message != null) {
                JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
            }
        }

        return selector;
    }

    /**
     * Stores an exemption rule in the NatRule3 keyed by interface and direction, in one of three
     * ways: a new NatRule3 with a fresh list, an in-place copy into the edited selector, or an
     * insertion into the existing list near the anchor.
     */
    private NatRule3 saveExemptionRule(String interfaceName,
                                       ExtendedAccessRule rule) {

        Firewall config = MainFrameController.currentDevice();
        AccessPolicy policy = config.getFailover();

        boolean isOutside = inboundExemptRadio.isSelected();

        NatRule3 natRule = policy.getNatTable(interfaceName, isOutside);
        if (natRule != null) {
            ExtendedAccessList natList = (ExtendedAccessList) natRule.getOwnedObject();
            ExtendedAccessRule existingRule = natList.findEntry(rule);

            // A match counts as a duplicate unless it is the very entry being edited, so saving an
            // edit with no changes is accepted.
            if (existingRule != null && !(editedRow != null && editedRow.selector == existingRule)) {
                JOptionPane.showMessageDialog(this,
                                              "The " + RuleType.nameFor(ruleType) +
                                              " Rule you are trying to create already exists.",
                                              "Error",
                                              JOptionPane.ERROR_MESSAGE);
                return null;
            }
        }

        // When the target NatRule3 differs from the edited row's container (interface or direction
        // changed, or none exists yet), process() is called on the old selector and editedRow is
        // cleared, so the rule is then added as new.
        if (editedRow != null && editedRow.cryptoMap != natRule) {
            editedRow.selector.process();
            editedRow = null;
        }

        if (natRule == null) {
            // No NatRule3 exists yet: a list is obtained through getRuleObject with 128, the rule
            // merged into it, and the list wrapped and attached to the policy.
            ExtendedAccessList natList = config.getFailover().getRuleObject(128, interfaceName, isOutside);
            natList.addOrMergeEntry(rule);

            natRule = new NatRule3(isOutside, natList, interfaceName);
            policy.attachRule(natRule);
        } else if (editedRow != null) {
            editedRow.selector.copyFrom(rule);
        } else {
            ExtendedAccessList natList = (ExtendedAccessList) natRule.getOwnedObject();

            // The anchor's getIndex4 position is used only when the anchor lives in this same
            // NatRule3, plus one for placement 3 or 9; anchor index 5 with placement 3 inserts at
            // 6, and with no usable anchor the rule is merged.
            int matchIndex = -1;
            if (anchorRow != null && natRule == anchorRow.cryptoMap) {
                matchIndex = anchorRow.selector.getIndex4();
                if (placement == 3 || placement == 9) {
                    ++matchIndex;
                }
            }

            if (matchIndex == -1) {
                natList.addOrMergeEntry(rule);
            } else {
                natList.insertAt(rule, matchIndex);
            }
        }

        return natRule;
    }

    /**
     * Runs the checks in order: source kind, translated interface, address, PAT ports, pool
     * overlap, then an overlap confirmation; only after all pass does it delegate by type. A
     * source that is not a NetworkObject returns null without a dialog.
     */
    private StaticRoute saveStaticRule(String interfaceName, TrafficRule rule)
    {
        Firewall config = MainFrameController.currentDevice();
        AccessPolicy policy = config.getFailover();

        AbstractNetworkObject source = rule.getSource();

        if (source instanceof NetworkObject) {

            Netmask srcMask = ((NetworkObject) source).getMask();
            AbstractNetworkObject destination = null;

            String destIfName = validateInterface(translatedInterface);
            if (destIfName == null) {
                return null;
            }

            // The same interface on both sides is rejected only when the device reports
            // isFwsmFamily.
            if (config.isFwsmFamily() && interfaceName.equals(destIfName)) {
                FormValidator.showErrorAndFocus(this,
                                                translatedInterface,
                                                "The original and translated interface cannot be same.");
                return null;
            }

            // Interface address: the translated side becomes a ServiceObject named after the
            // translated interface, and the source mask must equal BROADCAST_MASK.
            if (useInterfaceAddressRadio.isSelected()) {
                // Source must be host type
                destination = new ServiceObject(destIfName);
                if (!srcMask.sameMaskAs(Netmask.BROADCAST_MASK)) {
                    JOptionPane.showMessageDialog(this, "If you use Interface " +
                                                  "IP Address for static translation, the Source " +
                                                  "must be a host address.",
                                                  "Error", JOptionPane.ERROR_MESSAGE);
                    return null;
                }
            } else {
                try {
                    // A typed address is parsed with match value 1; a parse failure shows its
                    // message when one exists and aborts.
                    destination = translatedAddress.parseAddress(1);
                } catch (IllegalArgumentException e) {
                    String message = e.getMessage();
                    if (message != null) {
                        JOptionPane.showMessageDialog(this, message, "Error",
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                    return null;
                }

                NetworkObject translatedAddress = (NetworkObject) destination;
                // Source and translated masks must match, so a source with a 24-bit mask needs a
                // translated address with a 24-bit mask.
                if (!srcMask.sameMaskAs(translatedAddress.getMask())) {
                    JOptionPane.showMessageDialog(this,
                                                  "The Source and Translated " +
                                                  "IP Address must have same subnet mask.",
                                                  "Error", JOptionPane.ERROR_MESSAGE);
                    return null;
                }

                if (!validateNotInterfaceAddress(translatedAddress, destIfName)) {
                    return null;
                }
            }

            PortMatch sourcePort = null;
            PortMatch destPort = null;

            // With PAT on, both ports are chosen at index 1 and cast to PortMatch; the original
            // goes on the rule's source port, and the rule's destination port becomes TCP_PROTOCOL
            // when the translated port number is 6, otherwise UDP_PROTOCOL. Without PAT both stay
            // null.
            if (patCheckBox.isSelected()) {
                try {
                    sourcePort = (PortMatch) originalPort.chooseService(1);
                    destPort = (PortMatch) translatedPort.chooseService(1);
                } catch (IllegalArgumentException e) {
                    String message = e.getMessage();
                    if (message != null) {
                        JOptionPane.showMessageDialog(this, message, "Error",
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                    return null;
                }

                rule.setSourcePort(sourcePort);

                rule.setDestinationPort((destPort.getPortNumber() == 6)
                                        ? ProtocolObject.TCP_PROTOCOL
                                        : ProtocolObject.UDP_PROTOCOL);
            }

            // The overlap check against address pools runs for both address choices, including the
            // interface ServiceObject.
            String message = getPoolOverlapMessage(destination);
            if (message != null) {
                JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }

            // The edited row's route, or null for a new rule, is the first argument to matchRules.
            StaticRoute anchor = null;
            if (editedRow != null) {
                anchor = (StaticRoute) editedRow.cryptoMap;
            }

            List[] overlapArray =
                policy.matchRules(anchor,
                                  interfaceName, source, sourcePort,
                                  destIfName, destination, destPort,
                                  ruleType == 268435968);

            // matchRules returns two lists; a non-empty first list is shown with doOverlap true,
            // otherwise the second with false, and a declined confirmation aborts before anything
            // is saved.
            if (overlapArray[0].size() > 0 ||
                overlapArray[1].size() > 0) {
                NatRuleDialog dialog = new NatRuleDialog(this, context);
                boolean doOverlap = overlapArray[0].size() > 0;
                if (!dialog.confirmOverlap((doOverlap) ? overlapArray[0]
                                           : overlapArray[1],
                                           editedRow, doOverlap)) {
                    return null;
                }
            }

            if (ruleType == 268435968) {
                // hasDestination is true for 268435968, so the selector is an ExtendedAccessRule
                // and the cast holds.
                return saveStaticPolicyRule(interfaceName, (ExtendedAccessRule) rule, destIfName, destination, destPort);
            } else {
                return saveStaticTranslation(interfaceName, rule, destIfName, destination, destPort);
            }
        }

        return null;
    }

    /**
     * Only host-mask addresses are compared with the interface's primary IP, by their string
     * forms; an interface without a primary IP always passes. Returns false only after showing the
     * dialog.
     */
    private boolean validateNotInterfaceAddress(NetworkObject translatedAddress,
                                                String interfaceName)
    {
        //
        // Don't flag if the user types an address less specific than a host.
        //
        if (!translatedAddress.getMask().sameMaskAs(Netmask.BROADCAST_MASK)) {
            return true;
        }

        IpAddress address = MainFrameController.currentDevice().getInterface(interfaceName).getPrimaryIp();
        if (address == null) {
            return true;
        }

        String interfaceIP  = address.toString();
        String addressValue = translatedAddress.getHost().toString();

        if (addressValue.equals(interfaceIP)) {

            StringBuilder errorMessage = new StringBuilder();

            errorMessage.append("The IP Address ");
            errorMessage.append(interfaceIP);
            errorMessage.append(" is the same address as the IP Address for the interface ");
            errorMessage.append(interfaceName);
            errorMessage.append(".\n");
            errorMessage.append("You should select the \"Use Interface IP Address\" option ");
            errorMessage.append("rather than providing the address of the interface.");

            JOptionPane.showMessageDialog(this,
                                          errorMessage.toString(),
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    public static String getPoolOverlapMessage(AbstractNetworkObject address)
    {
        AccessPolicy policy =
            MainFrameController.currentDevice().getFailover();

        List overlaps = policy.collectServiceMatches(address);
        if (overlaps.size() == 0) {
            return null;
        }

        StringBuffer buffer =
            new StringBuffer("The Static Translation IP Address overlaps with the following IP Address Pool");
        if (overlaps.size() > 1) {
            buffer.append("s");
        }
        buffer.append(":\n");

        Iterator it = overlaps.iterator();
        while (it.hasNext()) {
            IpLocalPool pool = (IpLocalPool) it.next();

            buffer.append("- ");
            buffer.append(pool.getPoolName());
            buffer.append(" ");
            buffer.append(pool.getStartAddress());
            if (pool.getEndAddress() != null) {
                buffer.append(" - ");
                buffer.append(pool.getEndAddress());
            }
            buffer.append('\n');
        }

        return buffer.toString();
    }

    //
    // Used for the static policy selector, which has source/destination IP
    // address carried in an ExtendedAccessRule
    //
    private StaticRoute saveStaticPolicyRule(String interfaceName,
                                             ExtendedAccessRule rule,
                                             String destIfName,
                                             AbstractNetworkObject destAddress,
                                             PortMatch destPort)
    {
        // Used by type 268435968: the route is found by interface pair, translated address and
        // port; its access list receives the selector, and the route is created, reused, or
        // rewritten in place when editing.
        Firewall config = MainFrameController.currentDevice();
        AccessPolicy policy = config.getFailover();

        StaticRoute staticRoute =
            policy.findIpSecRule(interfaceName, destIfName, destAddress, destPort);
        if (staticRoute != null) {
            ExtendedAccessList natList =
                (ExtendedAccessList) staticRoute.getOwnedObject();
            // A match is a duplicate unless it is the selector of the row being edited.
            ExtendedAccessRule existingRule = natList.findEntry(rule);

            if (existingRule != null &&
                !(editedRow != null && editedRow.selector == existingRule)) {

                JOptionPane.showMessageDialog(this,
                                              "The " +
                                              RuleType.nameFor(ruleType) +
                                              " Rule you are trying to create already exists.",
                                              "Error",
                                              JOptionPane.ERROR_MESSAGE);
                return null;
            }
        }

        // The edited entry is released only when its route differs from the target and either a
        // target route exists or the old list allows more than one entry. For example, editing the
        // only entry of a single-entry list with no matching route fails this test, keeps
        // editedRow, and the old route is rewritten in place below.
        int deleteIndex = -1;
        if (editedRow != null && editedRow.cryptoMap != staticRoute &&
            (staticRoute != null ||
             editedRow.selector.getAccessList().getMaxSize() > 1)) {

            // The old route's index in its owner list is recorded before process() runs, so with
            // placement 4 the new route can be placed right after that position.
            if (staticRoute == null) {
                SortedRuleList owner =
                    (SortedRuleList) editedRow.cryptoMap.getOwner();
                deleteIndex = owner.indexOfEntry(editedRow.cryptoMap);
            }

            editedRow.selector.process();
            editedRow = null;
        }

        if (editedRow == null) {
            if (staticRoute != null) {
                ExtendedAccessList natList = (ExtendedAccessList) staticRoute.getOwnedObject();

                // Adding to an existing route: the anchor's getIndex4 position is used only when
                // the anchor belongs to that route, plus one for placement 3 or 9; otherwise the
                // rule is merged.
                int matchIndex = -1;
                if (anchorRow != null && staticRoute == anchorRow.cryptoMap) {
                    matchIndex = anchorRow.selector.getIndex4();
                    if (placement == 3 || placement == 9) {
                        ++matchIndex;
                    }
                }

                if (matchIndex == -1) {
                    natList.addOrMergeEntry(rule);
                } else {
                    natList.insertAt(rule, matchIndex);
                }
            } else {
                // No route yet: a fresh list is obtained through getRuleObject with 512 and the
                // outside flag false, then wrapped in a new StaticRoute with the translated
                // address, port and interface.
                ExtendedAccessList natList = policy.getRuleObject(512, interfaceName, false);
                natList.addOrMergeEntry(rule);

                staticRoute = new StaticRoute(destAddress, destPort, destIfName, natList, interfaceName);

                int matchIndex = -1;
                // Placement 4 positions the new route after the recorded index; otherwise an
                // anchor on the same interface gives its owner index, plus one for placement 3 or
                // 9.
                if (placement == 4) {
                    matchIndex = deleteIndex + 1;
                } else if (anchorRow != null &&
                           anchorRow.cryptoMap.getInterfaceName().equals(interfaceName)) {

                    SortedRuleList owner = (SortedRuleList) anchorRow.cryptoMap.getOwner();
                    matchIndex = owner.indexOfEntry(anchorRow.cryptoMap);

                    if (matchIndex != -1 &&
                        (placement == 3 || placement == 9)) {
                        ++matchIndex;
                    }
                }

                // When the interface already has a rule list, -1 becomes its count (append) and
                // findSortedIndex adjusts the position; without a list matchIndex is passed to
                // attachRuleAt unchanged.
                SortedRuleList ruleList = (SortedRuleList) policy.findRule(512, interfaceName);

                if (ruleList != null) {

                    if (matchIndex == -1) {
                        matchIndex = ruleList.getCount();
                    }

                    matchIndex = ruleList.findSortedIndex(matchIndex, staticRoute);
                }

                policy.attachRuleAt(staticRoute, matchIndex);
            }
        } else {
            // Editing in place: the edited selector copies the new rule and its route is updated,
            // so the route object itself stays in the policy.
            editedRow.selector.copyFrom(rule);
            staticRoute = (StaticRoute) editedRow.cryptoMap;
            // The edited route keeps its identity; only its selector, translated interface, address
            // and port change.
            staticRoute.setInterfaceName(destIfName);
            staticRoute.setNetwork(destAddress);
            staticRoute.setService(destPort);
        }

        return staticRoute;
    }

    //
    // Used for static translations
    //
    private StaticRoute saveStaticTranslation(String interfaceName,
                                              TrafficRule rule,
                                              String destIfName,
                                              AbstractNetworkObject destAddress,
                                              PortMatch destPort)
    {
        // Used by type 512: a new route owns the TrafficRule itself; an edit instead updates the
        // existing selector's source and source port and the route's interface, address and port.
        Firewall config = MainFrameController.currentDevice();
        AccessPolicy policy = config.getFailover();

        if (editedRow == null) {
            StaticRoute staticRoute = new StaticRoute(destAddress, destPort, destIfName, rule, interfaceName);

            int matchIndex = -1;
            // An anchor counts only when it is on the same original interface; its owner index is
            // used, plus one for placement 3 or 9.
            if (anchorRow != null && anchorRow.cryptoMap.getInterfaceName().equals(interfaceName)) {
                SortedRuleList owner = (SortedRuleList) anchorRow.cryptoMap.getOwner();
                matchIndex = owner.indexOfEntry(anchorRow.cryptoMap);

                if (matchIndex != -1 &&
                    (placement == 3 || placement == 9)) {
                    ++matchIndex;
                }
            }

            // -1 becomes an append when the interface has a rule list, and findSortedIndex then
            // moves the position to where the list's order allows.
            SortedRuleList ruleList = (SortedRuleList) policy.findRule(512, interfaceName);

            if (ruleList != null) {
                if (matchIndex == -1) {
                    matchIndex = ruleList.getCount();
                }

                matchIndex = ruleList.findSortedIndex(matchIndex, staticRoute);
            }

            policy.attachRuleAt(staticRoute, matchIndex);
            return staticRoute;
        }

        StaticRoute staticRoute = (StaticRoute) editedRow.cryptoMap;
        TrafficRule selector = (TrafficRule) staticRoute.getOwnedObject();

        selector.setSource(rule.getSource());
        selector.setSourcePort(rule.getSourcePort());

        staticRoute.setInterfaceName(destIfName);
        staticRoute.setNetwork(destAddress);
        staticRoute.setService(destPort);

        return staticRoute;
    }

    private NatRule saveDynamicRule(String interfaceName, TrafficRule destRule)
    {
        // A pool must be selected; its poolId and inbound flag become the pool id and outside flag
        // of the saved rule.
        PoolRow row = poolPanel.getSelectedEntry();
        if (row == null) {
            JOptionPane.showMessageDialog(this,
                                          "Select a global pool for dynamic translation.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
            return null;
        }

        if (ruleType == 268435712) {
            return saveDynamicPolicyRule(interfaceName, (ExtendedAccessRule) destRule, row.poolId, row.inbound);
        } else {
            return saveDynamicTranslation(interfaceName, destRule, row.poolId, row.inbound);
        }
    }

    /**
     * Same shape as saveExemptionRule, keyed by interface, pool id and direction, plus a pool
     * overlap check through NatRuleDialog before anything changes. A newly created NatRule is
     * attached next to an anchor on the same interface, or at -1 when none applies.
     */
    private NatRule saveDynamicPolicyRule(String interfaceName,
                                          ExtendedAccessRule rule,
                                          long poolId,
                                          boolean isOutside)
    {
        Firewall config = MainFrameController.currentDevice();
        AccessPolicy policy = config.getFailover();

        NatRule natRule = policy.findNatRule(interfaceName, poolId, isOutside);
        if (natRule != null) {
            ExtendedAccessList natList = (ExtendedAccessList) natRule.getOwnedObject();
            ExtendedAccessRule existingRule = natList.findEntry(rule);

            if (existingRule != null && !(editedRow != null && editedRow.selector == existingRule)) {
                JOptionPane.showMessageDialog(this,
                                              "The " + RuleType.nameFor(ruleType) +
                                              " Rule you are trying to create already exists.",
                                              "Error",
                                              JOptionPane.ERROR_MESSAGE);
                return null;
            }
        }

        // Runs after the duplicate check but before the edited entry is released, so a rejected
        // overlap leaves the policy untouched.
        if (!NatRuleDialog.checkRuleOverlap(interfaceName, natRule, poolId, isOutside, editedRow)) {
            return null;
        }

        if (editedRow != null && editedRow.cryptoMap != natRule) {
            editedRow.selector.process();
            editedRow = null;
        }

        if (natRule == null) {
            ExtendedAccessList natList = config.getFailover().getRuleObject(256, interfaceName, isOutside);
            natList.addOrMergeEntry(rule);

            natRule = new NatRule(poolId, isOutside, natList, interfaceName);

            int matchIndex = -1;
            if (anchorRow != null && anchorRow.cryptoMap.getInterfaceName().equals(interfaceName)) {
                SortedRuleList owner = (SortedRuleList) anchorRow.cryptoMap.getOwner();
                matchIndex = owner.indexOfEntry(anchorRow.cryptoMap);

                if (matchIndex != -1 &&
                    (placement == 3 || placement == 9)) {
                    ++matchIndex;
                }
            }

            policy.attachRuleAt(natRule, matchIndex);
        } else if (editedRow != null) {
            editedRow.selector.copyFrom(rule);
        } else {
            ExtendedAccessList natList = (ExtendedAccessList) natRule.getOwnedObject();

            int matchIndex = -1;
            if (anchorRow != null && natRule == anchorRow.cryptoMap) {
                matchIndex = anchorRow.selector.getIndex4();
                if (placement == 3 || placement == 9) {
                    ++matchIndex;
                }
            }

            if (matchIndex == -1) {
                natList.addOrMergeEntry(rule);
            } else {
                natList.insertAt(rule, matchIndex);
            }
        }

        // Applied after the rule is placed: a destination port number of -6 sets the rule's object
        // group to the name of ANY_NETWORK.
        if (rule.getDestinationPort().getPortNumber() == -6) {
            rule.setObjectGroup(NetworkObject.ANY_NETWORK.getName2());
        }

        return natRule;
    }

    /**
     * Used by type 256: a rule is looked up by interface, source and direction; any match other
     * than the edited row's own rule is a duplicate. A new NatRule owning the TrafficRule is
     * attached when nothing is reused.
     */
    private NatRule saveDynamicTranslation(String interfaceName,
                                           TrafficRule destRule,
                                           long poolId,
                                           boolean destOutside)
    {
        Firewall config = MainFrameController.currentDevice();
        AccessPolicy policy = config.getFailover();

        NatRule natRule =
            policy.findStaticNat(interfaceName, destRule.getSource(), destOutside);
        if (natRule != null &&
            !(editedRow != null && editedRow.cryptoMap == natRule)) {

            JOptionPane.showMessageDialog(this,
                                          "The " +
                                          RuleType.nameFor(ruleType) +
                                          " Rule you are trying to create already exists.",
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
            return null;
        }

        if (!NatRuleDialog.checkRuleOverlap(interfaceName, natRule, poolId, destOutside, editedRow)) {
            return null;
        }

        //
        // A rule with a different pool id or direction is not reused.
        //
        if (natRule != null) {
            // A found rule is reused only when both pool id and direction equal the requested
            // ones; otherwise it is dropped so a new NatRule is created.
            if (natRule.getNatId() != poolId ||
                natRule.isOutside() != destOutside) {
                natRule = null;
            }
        }

        // The edited row's own cryptoMap gets process() when it is not the rule being reused, and
        // editedRow is cleared.
        if (editedRow != null && editedRow.cryptoMap != natRule) {
            editedRow.cryptoMap.process();
            editedRow = null;
        }

        if (natRule == null) {
            natRule = new NatRule(poolId, destOutside, destRule, interfaceName);
            policy.attachRule(natRule);
        }

        return natRule;
    }

    public String validateInterface(InterfaceComboBox selector)
    {
        // Shared by the original and translated interface selectors; the input check must pass
        // before the selected name is read, and null means an error was already shown.
        if (!FormValidator.validateInputField(this, selector, 0, 2)) {
            return null;
        }

        String interfaceName = selector.getSelectedName();

        // Management-only interfaces are rejected with a message naming the interface and the rule
        // type from RuleType.nameFor.
        if (MainFrameController.currentDevice().getInterface(interfaceName).isManagementOnly()) {
            StringBuilder buff = new StringBuilder();
            buff.append("The interface ");
            buff.append(interfaceName);
            buff.append(" is a management only interface.  ");
            buff.append("It cannot be used to configure ");
            buff.append(RuleType.nameFor(ruleType));
            buff.append(" Rule.");

            String message = buff.toString();
            FormValidator.showErrorAndFocus(this, selector, message);
            return null;
        }

        return interfaceName;
    }

    @Override
    public boolean isCancelAllowed() {
        // The form never blocks cancelling.
        return true;
    }

    @Override
    public String getCaption() {
        // Each known rule type maps to a caption key; any other type yields an empty string.
        if (ruleType == 512) {
            return "ae_translation_rule";
        }
        if (ruleType == 256) {
            return "ae_dyn_nat_rule";
        }
        if (ruleType == 128) {
            return "ae_address_exemption_rule";
        }
        if (ruleType == 268435968) {
            return "ae_static_policy_nat_rule";
        }
        if (ruleType == 268435712) {
            return "ae_dynamic_policy_nat_rule";
        }
        return "";
    }

    class InterfaceChangeListener implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent event)
        {
            // Only SELECTED events refresh the pool panel, so the deselect event of the previous
            // interface causes no extra refresh; the second argument is true only for 256.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                poolPanel.setPool(interfaceSelector.getSelectedName(),
                                  ruleType == 256);
            }
        }
    }

    class PatToggleListener implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent event) {
            // Both the checkbox toggle and the constructor route through updatePatFields, so the
            // enabled state always comes from the checkbox.
            updatePatFields();
        }

        public void updatePatFields() {
            // The three labels are non-null here because this listener exists only for the static
            // types, whose labels buildLayout assigns before the constructor calls this.
            boolean enabled = patCheckBox.isSelected();
            JComponent[] patComponents = new JComponent[] {
                protocolLabel,
                tcpRadio, udpRadio,
                originalPortLabel, originalPort,
                translatedPortLabel, translatedPort
            };

            for (int i = 0; i < patComponents.length; ++i) {
                patComponents[i].setEnabled(enabled);
            }
        }
    }

    class TranslatedAddressToggleListener implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent event)
        {
            // Both address radios share this listener; reacting only to SELECTED gives one update
            // per switch, and the editor is enabled only while the IP address radio is chosen.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                boolean selected = useIpAddressRadio.isSelected();
                translatedAddress.setEnabled(selected);
            }
        }
    }

    class ExemptLabelListener implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent itemEvent)
        {
            // Reformats both direction labels with the currently selected interface name on every
            // item event from the interface selector.
            String ifName = interfaceSelector.getSelectedName();
            outboundExemptRadio.setText(MessageFormat.format(OUTBOUND_EXEMPT_LABEL, ifName));
            inboundExemptRadio.setText(MessageFormat.format(INBOUND_EXEMPT_LABEL, ifName));
        }
    }

    class ProtocolToggleListener implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent event) {
            // Any change on either radio recomputes the filter from the current selection.
            updateProtocolFilter();
        }

        public void updateProtocolFilter()
        {
            // TCP selected gives the filter {6}, anything else {17}; both port combos receive the
            // same filter so original and translated ports are listed under one protocol.
            int[] array = (tcpRadio.isSelected()) ? new int[] { 6 } : new int[] { 17 };
            originalPort.setProtocolFilter(array);
            translatedPort.setProtocolFilter(array);
        }
    }
}
