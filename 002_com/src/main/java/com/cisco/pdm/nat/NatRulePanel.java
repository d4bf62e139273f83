/*
 * Builds and runs a Swing form that creates or edits one NAT rule of the kind fixed by ruleType at
 * construction: exemption, dynamic, static, dynamic policy or static policy. The constructor lays
 * out only the sections that kind needs, then wires listeners that keep dependent controls in
 * step. loadEntry fills the fields from a table row, or with defaults, and records the edit
 * target, the anchor row and the action mode. validateInput later parses the fields into a leaf or
 * ACE through buildRule and hands it to the save path for the kind. That path checks for
 * duplicates and conflicts and writes into the firewall's policy container. Because the save
 * methods read editedEntry, anchorEntry and actionMode, loadEntry must run before validateInput.
 */
package com.cisco.pdm.nat;

import com.cisco.gui.swing.pane.CollapsiblePane2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.LocalPool;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.nat.AbstractRule;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.nat.InterfaceObject;
import com.cisco.pdm.pdmdata.nat.IpMask;
import com.cisco.pdm.pdmdata.nat.LeafItem;
import com.cisco.pdm.pdmdata.nat.NatRule3;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.nat.ObjectRef;
import com.cisco.pdm.pdmdata.nat.PoolTranslation;
import com.cisco.pdm.pdmdata.nat.PolicyContainer;
import com.cisco.pdm.pdmdata.nat.PortDefinition;
import com.cisco.pdm.pdmdata.nat.RowList;
import com.cisco.pdm.pdmdata.nat.ServiceObject;
import com.cisco.pdm.pdmdata.nat.ServiceObject2;
import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.service.ui.field.ServiceField;
import com.cisco.pdm.service.ui.field.ServiceObjectField;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.InterfaceSelector;
import com.cisco.pdm.widgets.OrderableListListener;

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

public class NatRulePanel extends JPanel implements OrderableListListener {

    /**
     * Makes Exempt and Do not exempt mutually exclusive. The group is shown only for exemption
     * rules, and its selection becomes the permit flag of the built ACE.
     */
    ButtonGroup directionGroup = new ButtonGroup();
    JRadioButton exemptButton = new JRadioButton("Exempt");
    JRadioButton doNotExemptButton = new JRadioButton("Do not exempt");

    /**
     * {0} is filled with the interface name by MessageFormat, and the doubled single quotes print
     * as one quote. With interface "inside", for example, the label reads: from interface 'inside'
     * to lower security interfaces.
     */
    static final String outboundExemptLabel = "NAT Exempt outbound traffic from interface ''{0}'' to lower security interfaces (default)";
    static final String inboundExemptLabel = "NAT Exempt inbound traffic from interface ''{0}'' to higher security interfaces";
    ButtonGroup exemptDirectionGroup = new ButtonGroup();
    /**
     * The buttons start with the raw pattern text, placeholder included, until ExemptLabelListener
     * reformats them on an interface change.
     */
    JRadioButton outboundExemptButton = new JRadioButton(outboundExemptLabel);
    JRadioButton inboundExemptButton = new JRadioButton(inboundExemptLabel);

    InterfaceSelector interfaceField = new InterfaceSelector();
    /**
     * Created in the constructor rather than here because they need the ManagerApplet context.
     */
    AddressField2 sourceField, destinationField;
    ServiceField sourceServiceField, serviceField;

    /**
     * Used only by the static kinds (512 and 268435968) and validated with validateInterface, like
     * the original interface.
     */
    InterfaceSelector translatedInterfaceField = new InterfaceSelector();
    ButtonGroup translatedIpGroup = new ButtonGroup();
    JRadioButton useIpAddressButton = new JRadioButton("Use IP Address:");
    JRadioButton useInterfaceIpButton = new JRadioButton("Use Interface IP Address");

    AddressField2 translatedIpField;

    /**
     * Toggles the enabled state of the protocol and port widgets through PatToggleListener. When
     * it is checked, saveStaticNat resolves both port fields.
     */
    JCheckBox patCheckBox = new JCheckBox("Enable Port Address Translation (PAT)");
    JLabel protocolLabel;
    ButtonGroup protocolGroup = new ButtonGroup();
    JRadioButton tcpButton = new JRadioButton("TCP");
    JRadioButton udpButton = new JRadioButton("UDP");
    JLabel originalPortLabel;
    ServiceObjectField originalPortField = new ServiceObjectField();
    JLabel translatedPortLabel;
    ServiceObjectField translatedPortField = new ServiceObjectField();

    /**
     * Added to the layout only for dynamic kinds. Its selected row supplies the pool id and
     * include-default flag at save time.
     */
    GlobalPoolPanel poolPanel;
    DescriptionField descriptionField = new DescriptionField();

    /**
     * Holds optionsPanel for every kind except exemption. Those kinds also validate the options
     * and apply them to the saved rule.
     */
    CollapsiblePane2 connectionSettingsPane = new CollapsiblePane2("Connection Settings");
    OptionsPanel optionsPanel = new OptionsPanel();

    private final ManagerApplet context;
    /**
     * Taken from the device's failover state. When true, the translated address is a plain
     * labelled field without the interface-address radio choice.
     */
    boolean mdmEnabled;
    /**
     * True for exemption and both policy kinds. These build an ExtendedAce with a destination and
     * also show the description field.
     */
    boolean hasDestination;
    // Rule kind: 128 NAT exemption, 256 dynamic NAT, 512 static NAT,
    // 268435712 dynamic policy NAT, 268435968 static policy NAT
    int ruleType;
    // 4 edits the loaded entry; 3 and 9 place the new rule after the anchor entry
    int actionMode;

    /**
     * Set only when loadEntry runs in mode 4. The save methods may clear it when the edited ACE
     * moves to a different rule object, which turns the save into an insert.
     */
    ServiceRuleTableModel editedEntry = null;
    /**
     * The row the new rule is positioned against; it is honoured only when it belongs to the same
     * rule object or interface section.
     */
    ServiceRuleTableModel anchorEntry = null;

    /**
     * Order matters here. The fields are created first, then buildLayout, and only then the masks
     * and listeners are set. PatToggleListener.apply touches labels that buildLayout creates. An
     * exception from buildLayout is printed and construction carries on.
     */
    public NatRulePanel(int type, ManagerApplet context) {
        ruleType = type;
        this.context = context;
        sourceField = new AddressField2(context);
        destinationField = new AddressField2(context);
        sourceServiceField = new ServiceField(context);
        serviceField = new ServiceField(context);
        translatedIpField = new AddressField2(context);
        poolPanel = new GlobalPoolPanel(context);
        hasDestination = type == 128 || type == 268435968 || type == 268435712;

        // The design-time check skips the device lookup when the panel is instantiated inside a
        // GUI builder.
        if (!Beans.isDesignTime())
            mdmEnabled = AsdmMainWindow.getFirePowerDevice().isFailoverState();
        try {
            buildLayout();
		} catch (Exception ex) {
            ex.printStackTrace();
		}
        // The address mask is built by OR-ing bits. Exemption, dynamic and dynamic policy get 6 |
        // 0xc0001 = 0xc0007. Exemption and dynamic policy add 0x80, giving 0xc0087. Static kinds
        // keep 6, the same value the translated address field receives.
        int mask = 6;
        if (type == 128 || type == 256 ||
            type == 268435712)
            mask |= 0xc0001;
        if (type == 128 || type == 268435712)
            mask |= 0x80;
        sourceField.setMask(mask);            
        if (type == 268435712)
            sourceServiceField.setServiceType(114);
        // Dynamic kinds refresh the pool list whenever the original interface changes.
        if (type == 256 || type == 268435712)
            interfaceField.addItemListener(new InterfaceChangeListener());
        // Each listener is invoked once right after registration, so the initial state matches the
        // untouched controls. With PAT unchecked, the port widgets start disabled.
        if (type == 512 || type == 268435968) {
            translatedIpField.setMask(6);
            TranslatedIpListener translatedIPListener = new TranslatedIpListener();
            useIpAddressButton.addItemListener(translatedIPListener);
            useInterfaceIpButton.addItemListener(translatedIPListener);
            PatToggleListener patListener = new PatToggleListener();
            patCheckBox.addItemListener(patListener);
            patListener.apply();
            ProtocolListener protocolListener = new ProtocolListener();
            tcpButton.addItemListener(protocolListener);
            udpButton.addItemListener(protocolListener);
            // No protocol button is selected yet, so the filter starts at UDP (17). loadEntry
            // later selects TCP, which fires the listener and switches the filter to 6.
            protocolListener.applyProtocolFilter();
            originalPortField.setTypeMask(2);
            translatedPortField.setTypeMask(2);
            originalPortField.setOperators(new int[]{ 1 });
            translatedPortField.setOperators(new int[]{ 1 });
        }
        // Only exemption rules carry interface-specific direction labels to keep current.
        if (type == 128)
            interfaceField.addItemListener(new ExemptLabelListener());
	}

    /**
     * Stacks nested FormBuilders onto this panel: the main form for the action, original and
     * translated sections, then the optional exemption direction, pool and description forms, then
     * the connection settings. Every section is chosen by ruleType or hasDestination.
     */
    private void buildLayout() throws Exception {

        directionGroup.add(exemptButton);
        directionGroup.add(doNotExemptButton);
        translatedIpGroup.add(useInterfaceIpButton);
        translatedIpGroup.add(useIpAddressButton);
        originalPortField.setColumns(10);
        translatedPortField.setColumns(10);
        protocolGroup.add(tcpButton);
        protocolGroup.add(udpButton);
        exemptDirectionGroup.add(outboundExemptButton);
        exemptDirectionGroup.add(inboundExemptButton);

        FormBuilder mainForm = new FormBuilder("pref, lgap, pref, lgap, pref:grow", true);

        // The Action row exists only for exemption. The other kinds build permit ACEs
        // unconditionally.
        if (ruleType == 128) {
            FormBuilder bld = new FormBuilder("pref, urgap, pref");
            bld.append(exemptButton);
            bld.append(doNotExemptButton);
            mainForm.addLabeled("Action:", bld.getPanel());
        }
        mainForm.appendSeparator("Original");
        mainForm.addLabeled("Interface:", interfaceField);
        mainForm.addLabeled("Source:", sourceField);

        if (hasDestination)
            mainForm.addLabeled("Destination:", destinationField);
        
        // Source and destination services are offered only for dynamic policy NAT. buildRule
        // treats an empty field as any service.
        if (ruleType == 268435712) {
            mainForm.append("Source Service:", sourceServiceField);
            mainForm.addNote("(Optional, TCP or UDP service only)");
            mainForm.append("Service:", serviceField);
            mainForm.addNote("(Optional)");
        }

        FormBuilder exemptForm = null;
        if (ruleType == 128) {
            exemptForm = new FormBuilder("pref:grow", true);
            exemptForm.appendSeparator("NAT Exempt Direction");
            exemptForm.add(outboundExemptButton);
            exemptForm.add(inboundExemptButton);
        }
        
        if (ruleType == 512 || ruleType == 268435968) {
            
            mainForm.appendSeparator("Translated");
            mainForm.addLabeled("Interface:", translatedInterfaceField);
            // In failover mode only the address field is shown. loadEntry still selects
            // useIpAddressButton, so saveStaticNat parses the address rather than using the
            // interface.
            if (mdmEnabled) {
                mainForm.addLabeled("IP Address:", translatedIpField);
            } else {
                mainForm.addPair(useIpAddressButton, translatedIpField);
                mainForm.addSpanning(useInterfaceIpButton, 3);
                translatedIpField.setName("Use IP Address");
            }
            // The labels returned by addLabeled are kept in fields so PatToggleListener can
            // disable them along with their inputs.
            FormBuilder patForm = new FormBuilder("indent, pref, lgap, left:pref, filler", true);
            patForm.addSpanning(patCheckBox, 5);
            patForm.addFiller();
            FormBuilder bld = new FormBuilder("pref, rgap, pref");
            bld.append(tcpButton, udpButton);
            protocolLabel = patForm.addLabeled("Protocol:", bld.getPanel());
            originalPortLabel = patForm.addLabeled("Original Port:", originalPortField);
            translatedPortLabel = patForm.addLabeled("Translated Port:", translatedPortField);
            mainForm.appendSeparator("Port Address Translation (PAT)");
            mainForm.addSpanning(patForm.getPanel(), 3);
        }

        FormBuilder poolForm = null;
        if (ruleType == 256 || ruleType == 268435712) {
            poolForm = new FormBuilder("pref:grow", true);
            poolForm.add(poolPanel);
        }
        FormBuilder descriptionForm = null;
        if (hasDestination) {
            descriptionForm = new FormBuilder("pref:grow", true);
            descriptionForm.add(descriptionField);
        }
        
        if (ruleType != 128)
            connectionSettingsPane.setContentPane(optionsPanel);
        
        // The outer builder targets this panel itself, so every section becomes a child of the
        // NatRulePanel.
        FormBuilder formBuilder = new FormBuilder("pref:grow", this);
        formBuilder.add(mainForm.getPanel());
        if (exemptForm != null) {
            formBuilder.appendSpace();
            formBuilder.add(exemptForm.getPanel());
        }
        if (poolForm != null) {
            formBuilder.appendSeparator("Translated");
            formBuilder.add(poolForm.getPanel());
        }
        if (descriptionForm != null) {
            formBuilder.appendSeparator("Description");
            formBuilder.add(descriptionForm.getPanel());
        }

        if (ruleType != 128) {
            formBuilder.appendSpace();
            formBuilder.add(connectionSettingsPane);
        }
        formBuilder.appendSpace();
    }

    /**
     * Fills the form from loadedEntry, or from defaults when it is null, for a new rule. Only mode
     * 4 records the row as the edit target. The anchor is stored for every mode and later decides
     * where a new rule is inserted.
     */
    public void loadEntry(int actionMode, String ifName, ServiceRuleTableModel loadedEntry, ServiceRuleTableModel anchorEntry) {
        this.actionMode = actionMode;
        if (actionMode == 4)
            editedEntry = loadedEntry;
        this.anchorEntry = anchorEntry;

        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        interfaceField.setFirewall(firewall);
        if (ifName != null)
            interfaceField.selectInterface(ifName);
        if (actionMode == 4)
            interfaceField.reset();

        LeafItem natLeaf = null;
        // Kinds with a destination read their ACE from the row's rule. A new rule defaults to
        // Exempt with the destination set to any IPv4 address.
        if (hasDestination) {
            ExtendedAce ace = loadedEntry != null ? loadedEntry.rule : null;
            natLeaf = ace;
            if (ace != null) {
                if (ace.isPermit())
                    exemptButton.setSelected(true);
                else
                    doNotExemptButton.setSelected(true);
                sourceField.setAddress(ace.getSource());
                destinationField.setAddress(ace.getDestination());
                descriptionField.setRemarks(ace.getRemarks());
                if (ruleType == 268435712) {
                    // The service is copied only when it is not ANY, so the field stays empty for
                    // an any-service rule, and buildRule then reads it back as ANY.
                    if (!ace.getService().equals(ServiceObject2.ANY_SERVICE))
                        serviceField.setService(ace.getService());
                    sourceServiceField.setPort(ace.getPort());
                }
            } else {
                exemptButton.setSelected(true);
                destinationField.setAddress(NetworkObject.ANY_IPV4);
            }

        } else if (loadedEntry != null) {
            // Kinds without a destination keep the source on the leaf that the row's entry points
            // to.
            natLeaf = (LeafItem) loadedEntry.entry.getTarget();
            sourceField.setAddress(natLeaf.getSource());
        }
        // Static kinds default to a specific address and TCP before loading. A loaded rule with a
        // translated service turns PAT on and selects TCP for protocol 6, and UDP for anything
        // else.
        if (ruleType == 512 || ruleType == 268435968) {
            translatedInterfaceField.setFirewall(firewall);
            useIpAddressButton.setSelected(true);
            tcpButton.setSelected(true);
            if (loadedEntry != null) {
                // Static rows wrap an ObjectRef whose own source and service hold the translated
                // side. The original port comes from natLeaf, which is the ACE for static policy
                // and the target leaf for plain static.
                ObjectRef entry = (ObjectRef) loadedEntry.entry;
                translatedInterfaceField.selectInterface(entry.getTranslatedInterfaceName());
                AddressRef addressLeaf = entry.getSource();
                if (addressLeaf.isInterfaceAddress()) {
                    useInterfaceIpButton.setSelected(true);
                } else {
                    useIpAddressButton.setSelected(true);
                    translatedIpField.setAddress(addressLeaf);
                }
                ServiceObject translatedService = entry.getService();
                if (translatedService != null) {
                    patCheckBox.setSelected(true);
                    if (translatedService.getProtocol() == 6)
                        tcpButton.setSelected(true);
                    else
                        udpButton.setSelected(true);
                    originalPortField.setService(natLeaf.getPort());
                    translatedPortField.setService(translatedService);
                }
            }
        }

        // A rule marked outside maps to the inbound button. New exemption rules default to
        // outbound.
        if (ruleType == 128) {
            boolean isOutside = false;
            if (loadedEntry != null) {
                NatRule3 entry = (NatRule3) loadedEntry.entry;
                isOutside = entry.isOutside();
            }
            if (isOutside)
                inboundExemptButton.setSelected(true);
            else
                outboundExemptButton.setSelected(true);
        }
        // Dynamic rows carry the pool translation and the pool rule that preselect the matching
        // entry in the pool panel.
        if ((ruleType == 256 || ruleType == 268435712) && loadedEntry != null) {
            RuleEntryRow row = (RuleEntryRow) loadedEntry;
            poolPanel.selectEntry(row.translation.getPoolId(), row.translation.isIncludeDefault(), row.poolRule);
        }
        if (ruleType != 128) {
            // New rules pass null to the options panel. A veto on collapsing is ignored, leaving
            // the pane as it was.
            optionsPanel.setEntry(loadedEntry != null ? loadedEntry.entry : null);
            try {
                connectionSettingsPane.setCollapsed(optionsPanel.isCollapsedByDefault());
            } catch (PropertyVetoException ex) {}
        }
    }

    /**
     * Runs each check in turn and stops at the first failure, returning false. The steps are the
     * interface, then buildRule, then the options, then the kind-specific save, which shows its
     * own dialogs. Options are validated before the save, so invalid options never leave a
     * half-written rule in the registry. They are applied only to the stored entry.
     */
    @Override
    public boolean validateInput() {
        String ifName = validateInterface(interfaceField);
        if (ifName == null) return false;

        LeafItem natLeaf = buildRule();
        if (natLeaf == null) return false;
        
        if (ruleType != 128 && !optionsPanel.validateInput())
            return false;

        AbstractRule entry = null;

        if (ruleType == 128) {
            entry = saveExemption(ifName, (ExtendedAce) natLeaf);
        } else if (ruleType == 512 || ruleType == 268435968) {
            entry = saveStaticNat(ifName, natLeaf);
        } else if (ruleType == 268435712 || ruleType == 256) {
            entry = saveDynamicNat(ifName, natLeaf);
        }
        if (entry == null) return false;
        
        if (ruleType != 128)
            optionsPanel.applyTo(entry);
        
        return true;
    }

    /**
     * Parses the form into an ExtendedAce for kinds with a destination, or into a source-only
     * LeafItem otherwise. A parse failure raises IllegalArgumentException, whose message, when
     * present, is shown in a dialog. The method then returns null.
     */
    private LeafItem buildRule() {
        LeafItem leaf = null;
        try {
            // argPos is the argument position handed to each parser. When the source parses as
            // empty, the destination is parsed one past the source field's last index; if
            // lastIndex() returns 2, for example, the destination is parsed at 3.
            int argPos = 1;
            AddressRef source = sourceField.parseAddress(argPos);
            if (source.isEmpty()) argPos = sourceField.lastIndex() + 1;
            
            if (hasDestination) {
                AddressRef dest = destinationField.parseAddress(argPos);
                boolean permit = true;
                if (ruleType == 128)
                    permit = exemptButton.isSelected();
                ServiceObject srcPort = ServiceObject2.ANY_SERVICE;
                ServiceObject dstPort = ServiceObject2.ANY_SERVICE;
            
                // There are four cases. With both services, the destination is resolved at 1,
                // argPos moves past the service field when that resolves to any, and the source
                // port is resolved against the destination. With only a destination, the same
                // happens without moving argPos. With only a source, the destination becomes
                // ServiceObject2(1, protocol of the source). With neither, both stay ANY.
                if (ruleType == 268435712) {
                    boolean hasDstPort = !serviceField.isEmpty();
                    boolean hasSrcPort = !sourceServiceField.isEmpty();
                    if (hasDstPort && hasSrcPort) {
                        dstPort = serviceField.resolve(1);
                        if (dstPort.isAny()) argPos = serviceField.lastIndex() + 1;
                        srcPort = sourceServiceField.resolveSource(dstPort, argPos);
                    } else if (hasDstPort) {
                        dstPort = serviceField.resolve(1);
                        srcPort = sourceServiceField.resolveSource(dstPort, argPos);
                    } else if (hasSrcPort) {
                        srcPort = sourceServiceField.resolve(argPos);
                        dstPort = new ServiceObject2(1, srcPort.getProtocol());
                    }
                }

                // Permit is true for every kind except exemption, where it follows the Exempt
                // button.
                ExtendedAce ace = new ExtendedAce(permit, source, dest, srcPort, dstPort);
                ace.setRemarks(descriptionField.getRemarks());
                leaf = ace;
            } else {
                leaf = new LeafItem(source, (AddressRef) null);
            }
        } catch (IllegalArgumentException e) {
            if (e.getMessage() != null)
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        return leaf;
    }

    /**
     * Exemption
     */
    private NatRule3 saveExemption(String ifName, ExtendedAce newAce) {
        // Exemption ACEs live in one NatRule3 per interface and direction. An equal ACE already in
        // that rule's ACL is rejected unless it is the very ACE being edited. There are three
        // outcomes: a new ACL and rule are registered, the edited ACE is overwritten in place, or
        // the ACE is inserted at the anchor or appended.
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        PolicyContainer natRegistry = firewall.getCdRegistry();
        NatRule3 entry;
        // Inbound exemption is stored as the outside direction, the same flag loadEntry maps back
        // to the inbound button.
        boolean isOutside = inboundExemptButton.isSelected();
        entry = natRegistry.findMatches(ifName, isOutside);

        if (entry != null) {
            AccessList acl = (AccessList) entry.getTarget();
            ExtendedAce ace = acl.findEntry(newAce);
            if (ace != null && (editedEntry == null || editedEntry.rule != ace)) {
                JOptionPane.showMessageDialog(this, "The " + NatActions.describe(ruleType) + 
                        " Rule you are trying to create already exists.","Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
        }
        // When the direction or interface change, the edited ACE belongs to another rule. It is
        // detached there and the save proceeds as a new insertion.
        if (editedEntry != null && editedEntry.entry != entry) {
            editedEntry.rule.detachAll();
            editedEntry = null;
        }
        if (entry == null) {
            AccessList acl = firewall.getCdRegistry().lookupNetworkObject(128, ifName, isOutside);
            acl.appendEntry(newAce);
            entry = new NatRule3(isOutside, acl, ifName);
            natRegistry.addObject(entry);

        } else if (editedEntry != null) {
            editedEntry.rule.copyFrom(newAce);
            
        } else {
            int pos = -1;
            AccessList acl = (AccessList) entry.getTarget();
            // The anchor index applies only inside the same rule. Anchor index 2 with mode 3 or 9
            // inserts at 3, after the anchor, while other modes insert at 2, before it.
            if (anchorEntry != null && entry == anchorEntry.entry) {
                pos = anchorEntry.rule.getIndex();
                if (actionMode == 3
                        || actionMode == 9)
                    pos++;
            }
            if (pos == -1)
                acl.appendEntry(newAce);
            else
                acl.insertAt(newAce, pos);
        }
        return entry;
    }

    /**
     * Static Translation
     */
    private ObjectRef saveStaticNat(String ifName, LeafItem natLeaf) {
        // Validates the static translation step by step. The original must be a NetworkObject, the
        // translated interface must pass validateInterface, the translated address must match the
        // original's mask and not be the interface's own host address, PAT ports are resolved when
        // enabled, and the address must not overlap a local pool. After a conflict check, it
        // dispatches to the policy or plain save.
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        PolicyContainer natRegistry = firewall.getCdRegistry();

        AddressRef origAddress = natLeaf.getSource();
        IpMask origMask = null;
        if (origAddress instanceof NetworkObject) {
            NetworkObject entry = (NetworkObject) origAddress;
            origMask = entry.getNetmask();
        } else return null;
        String tranIfName = validateInterface(translatedInterfaceField);
        if (tranIfName == null) return null;
        // On the device family the firewall flags here, the original and translated interface must
        // differ.
        if (firewall.isFwsmFamily() && ifName.equals(tranIfName)){
        	 InputValidator.showErrorAndFocus(this, translatedInterfaceField, "The original and translated interface cannot be same.");
        	 return null;
        }    
        AddressRef translatedIp;
        if (useInterfaceIpButton.isSelected()) {
            translatedIp = new InterfaceObject(tranIfName);
            if (!origMask.sameMask(IpMask.ALL_ONES)) {
                JOptionPane.showMessageDialog(this, "If you use Interface IP Address for static translation, "
                        +"the Source must be a host address.", "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
        } else {
            try {
                translatedIp = translatedIpField.parseAddress(1);
            } catch (IllegalArgumentException e) {
                if (e.getMessage() != null)
                    JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            NetworkObject translatedNetwork = (NetworkObject) translatedIp;
            if (!origMask.sameMask(translatedNetwork.getNetmask())) {
                JOptionPane.showMessageDialog(this, "The Source and Translated IP Address must have same subnet mask.",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            if (!checkNotInterfaceIp(translatedNetwork, tranIfName))
                return null;
        }
        PortDefinition origPort = null;
        PortDefinition translatedPort = null;
        // PAT resolves both ports at position 1 and puts the original port on the leaf. The leaf's
        // service becomes TCP when the translated port's protocol is 6, and UDP otherwise.
        if (patCheckBox.isSelected()) {
            try {
                origPort = (PortDefinition) originalPortField.resolveService(1);
                translatedPort = (PortDefinition) translatedPortField.resolveService(1);
            } catch (IllegalArgumentException e) {
                if (e.getMessage() != null)
                    JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            natLeaf.setPort(origPort);
            natLeaf.setService(translatedPort.getProtocol() == 6 ? 
                    ServiceObject2.TCP_SERVICE : ServiceObject2.UDP_SERVICE);
        }

        String errorMessage = overlapMessage(translatedIp);
        if (errorMessage != null) {
            JOptionPane.showMessageDialog(this, errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
   
        // The search returns two lists. Matches in the first take precedence and are checked with
        // the static-translation flag set. The second list is consulted only when the first is
        // empty, and the checker's false result aborts the save.
        List[] matches = natRegistry.findMatchingRules(editedEntry != null ? (ObjectRef) editedEntry.entry : null, ifName, origAddress, origPort, tranIfName, translatedIp, translatedPort, ruleType == 268435968);
        if (matches[0].size() > 0 || matches[1].size() > 0) {
            ConflictChecker checker = new ConflictChecker(this, context);
            boolean isStaticTransControl = matches[0].size() > 0;
            if (!checker.check(isStaticTransControl ? matches[0] : matches[1], editedEntry, isStaticTransControl)) {
                return null;
            }
        }
        
        return ruleType == 268435968 ? 
          saveStaticPolicyNatEntry(ifName, (ExtendedAce) natLeaf, tranIfName, translatedIp, translatedPort)
          :saveStaticNatEntry(ifName, natLeaf, tranIfName, translatedIp, translatedPort);
    }

    /**
     * Returns false, after telling the user, when a host translated address
     * is the interface's own address; true otherwise.
     */
    private boolean checkNotInterfaceIp(NetworkObject networkObject, String ifName) {
        if (networkObject.getNetmask().sameMask(IpMask.ALL_ONES)) {
            IpAddress ip = AsdmMainWindow.getFirePowerDevice().getInterfaceByKey(ifName).getAddress();
            if (ip == null)
                return true;
            else {
                String ipString = ip.toString();
                if (networkObject.getAddress().toString().equals(ipString)) {
                    JOptionPane.showMessageDialog(this, "The IP Address " + ipString + " is the same address as the IP Address for the interface "
                        + ifName + ".\nYou should select the \"Use Interface IP Address\" option rather than providing the address of the interface.", "Error", JOptionPane.ERROR_MESSAGE);
                     return false;
                } else return true;
            }
        } else return true;
    }
    /**
     * Overlapping local pool
     */
    public static String overlapMessage(AddressRef userIp) {
        // Returns null when the address touches no local pool. Otherwise it lists each pool as
        // name and first address, adding " - last" when a last address exists, and pluralises
        // "Pool" when more than one matches. Every result item is cast to LocalPool.
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        PolicyContainer registry = firewall.getCdRegistry();
        List footPrints = registry.findInterfaceRules(userIp);
        if (footPrints.size() == 0) return null;
        
        StringBuffer buf = new StringBuffer("The Static Translation IP Address overlaps with " +
                "the following IP Address Pool");
        if (footPrints.size() > 1)
            buf.append("s");
        buf.append(":\n");
        Iterator itr = footPrints.iterator();
        while (itr.hasNext()) {
            LocalPool footPrint = (LocalPool) itr.next();
            buf.append("- ").append(footPrint.getName()).append(" ");
            buf.append(footPrint.getFirstAddress());
            if (footPrint.getLastAddress() != null)
                buf.append(" - ").append(footPrint.getLastAddress());
            buf.append('\n');
        }

        return buf.toString();
    }

    /**
     * Static policy ACEs are grouped under one ObjectRef keyed by interface, translated interface,
     * translated address and port. The method checks for a duplicate ACE, decides whether the edit
     * stays in place or moves, and then inserts into an existing object, creates and positions a
     * new object, or updates the edited object.
     */
    private ObjectRef saveStaticPolicyNatEntry(String ifName, ExtendedAce newAce,
            String tranIfName, AddressRef translatedIp, PortDefinition translatedPort) {
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        PolicyContainer natRegistry = firewall.getCdRegistry();
        ObjectRef entry;

        entry = natRegistry.findStaticNat(ifName, tranIfName, translatedIp, translatedPort);
        if (entry != null) {
            AccessList acl = (AccessList) entry.getTarget();
            ExtendedAce ace = acl.findEntry(newAce);
            if (ace != null && (editedEntry == null || editedEntry.rule != ace)) {
                JOptionPane.showMessageDialog(this, "The " + NatActions.describe(ruleType) + 
                        " Rule you are trying to create already exists.","Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
        }

        // objectPos stays -1 except when the edited ACE leaves its object for a translation that
        // has no object yet. The old object's row index is then kept so the new object can take
        // its place in the order.
        int objectPos = -1;
        if (editedEntry != null && entry != editedEntry.entry) {
            // A move detaches the edited ACE only when a target object exists or the old ACL holds
            // other ACEs. When the edited object's ACL holds only this ACE and no object exists
            // for the new translation, the object itself is rewritten in place below.
            if (entry != null ||
                editedEntry.rule.getAcl().getCapacity() > 1) {
                if (entry == null)
                    objectPos = ((RowList) editedEntry.entry.getOwner()).indexOf(editedEntry.entry);
                editedEntry.rule.detachAll();
                editedEntry = null;
            }
        }
        if (editedEntry == null) {
            if (entry != null) {
                AccessList acl = (AccessList) entry.getTarget();
                int pos = -1;
                if (anchorEntry != null && entry == anchorEntry.entry) {
                    pos = anchorEntry.rule.getIndex();
                    if (actionMode == 3
                            || actionMode == 9)
                        pos++;
                }
                if (pos == -1)
                    acl.appendEntry(newAce);
                else 
                    acl.insertAt(newAce, pos);
            } else {
                AccessList acl = natRegistry.lookupNetworkObject(512, ifName, false);
                acl.appendEntry(newAce);
                entry = new ObjectRef(translatedIp, translatedPort, tranIfName, acl, ifName);

                int anchorPos = -1;
                // For a moved edit in mode 4, the new object goes right after the old one; an old
                // index of 4, for example, gives 5. Otherwise it follows the anchor's row in the
                // same interface section, placed after the anchor for modes 3 and 9.
                if (actionMode == 4) {
                    anchorPos = objectPos + 1;

                } else {
                    if (anchorEntry != null && anchorEntry.entry.getInterfaceName().equals(ifName)) {
                        anchorPos = ((RowList) anchorEntry.entry.getOwner()).indexOf(anchorEntry.entry);
                        if (anchorPos != -1 && (actionMode == 3
                                || actionMode == 9))
                            anchorPos++;
                    }
                }
                // When the interface has a row section, a missing position defaults to its next
                // index, and insertRow returns the index actually used for the registry insertion.
                // Without a section, the computed position, possibly -1, goes straight to the
                // registry.
                RowList section = (RowList) natRegistry.getObjectByName(512, ifName);
                if (section != null) {
                    if (anchorPos == -1)
                        anchorPos = section.getNextIndex();
                    anchorPos = section.insertRow(anchorPos, entry);
                }
                natRegistry.insertObject(entry, anchorPos);
            }

        } else {
            // An edit within the same object copies into the existing ACE and rewrites the
            // translated interface, address and port.
            editedEntry.rule.copyFrom(newAce);
            entry = (ObjectRef) editedEntry.entry;
            entry.setTranslatedInterfaceName(tranIfName);
            entry.setSource(translatedIp);
            entry.setPort(translatedPort);
        }
        return entry;
    }

    /**
     * Plain static rules hold one leaf per ObjectRef, so no ACL grouping or duplicate search
     * happens here. A new rule is positioned by the anchor or the section's next index. An edit
     * rewrites the existing leaf and translation fields in place and keeps the object's position.
     */
    private ObjectRef saveStaticNatEntry(String ifName, LeafItem natEntry,
            String tranIfName, AddressRef translatedIp, PortDefinition translatedPort) {
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        PolicyContainer natRegistry = firewall.getCdRegistry();
        ObjectRef entry;
        if (editedEntry == null) {
            entry = new ObjectRef(translatedIp, translatedPort, tranIfName, natEntry, ifName);
            int anchorPos = -1;
            if (anchorEntry != null && anchorEntry.entry.getInterfaceName().equals(ifName)) {
                anchorPos = ((RowList) anchorEntry.entry.getOwner()).indexOf(anchorEntry.entry);
                if (anchorPos != -1 && (actionMode == 3
                        || actionMode == 9))
                    anchorPos++;                
            }
            RowList section = (RowList) natRegistry.getObjectByName(512, ifName);
            if (section != null) {
                if (anchorPos == -1)
                    anchorPos = section.getNextIndex();
                anchorPos = section.insertRow(anchorPos, entry);
            }
            natRegistry.insertObject(entry, anchorPos);

        } else {
            entry = (ObjectRef) editedEntry.entry;
            LeafItem origLeaf = (LeafItem) entry.getTarget();
            origLeaf.setSource(natEntry.getSource());
            origLeaf.setPort(natEntry.getPort());
            entry.setTranslatedInterfaceName(tranIfName);
            entry.setSource(translatedIp);
            entry.setPort(translatedPort);
        }
        return entry;
    }

    /**
     * dynamic nat
     */
    private PoolTranslation saveDynamicNat(String ifName, LeafItem entry) {
        // Dynamic kinds need a pool chosen in the pool panel. The row's id and inbound flag become
        // the pool id and include-default argument of the save.
        PoolRow row = poolPanel.getSelectedEntry();
        if (row == null) {
            JOptionPane.showMessageDialog(this, "Select a global pool for dynamic translation.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        return ruleType == 268435712 ?
            saveDynamicPolicyNat(ifName, (ExtendedAce) entry, row.poolId, row.inbound)
            :saveDynamicNatObject(ifName, entry, row.poolId, row.inbound);
    }

    /**
     * Dynamic policy ACEs group under one PoolTranslation per interface, pool id and
     * include-default flag. The duplicate check and ConflictChecker.verify both run before
     * anything changes, so a refused save leaves the registry untouched. The rest follows the
     * exemption pattern of new object, in-place copy or anchored insert.
     */
    private PoolTranslation saveDynamicPolicyNat(String ifName, ExtendedAce newAce, long poolId, boolean includeDefaultPool) {
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        PolicyContainer natRegistry = firewall.getCdRegistry();
        PoolTranslation entry;

        entry = natRegistry.findNat(ifName, poolId, includeDefaultPool);
        if (entry != null) {
            AccessList acl = (AccessList) entry.getTarget();
            ExtendedAce ace = acl.findEntry(newAce);
            if (ace != null && (editedEntry == null || editedEntry.rule != ace)) {
                JOptionPane.showMessageDialog(this, "The " + NatActions.describe(ruleType) + 
                        " Rule you are trying to create already exists.","Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
        }
        
        if (!ConflictChecker.verify(ifName, entry, poolId, includeDefaultPool, editedEntry))
            return null;
        
        if (editedEntry != null && editedEntry.entry != entry) {
            editedEntry.rule.detachAll();
            editedEntry = null;
        }
        if (entry == null) {
            AccessList acl = firewall.getCdRegistry().lookupNetworkObject(256, ifName, includeDefaultPool);
            acl.appendEntry(newAce);
            entry = new PoolTranslation(poolId, includeDefaultPool, acl, ifName);
            
            // A new translation is placed at the anchor's row index when the anchor shares the
            // interface, after the anchor for modes 3 and 9. Otherwise -1 is passed to the
            // registry.
            int anchorPos = -1;
            if (anchorEntry != null && anchorEntry.entry.getInterfaceName().equals(ifName)) {
                anchorPos = ((RowList) anchorEntry.entry.getOwner()).indexOf(anchorEntry.entry);
                if (anchorPos != -1 && (actionMode == 3
                        || actionMode == 9))
                    anchorPos++;
            }
            natRegistry.insertObject(entry, anchorPos);

        } else if (editedEntry != null) {
            editedEntry.rule.copyFrom(newAce);
            
        } else {
            AccessList acl = (AccessList) entry.getTarget();
            int pos = -1;
            if (anchorEntry != null && entry == anchorEntry.entry) {
                pos = anchorEntry.rule.getIndex();
                if (actionMode == 3
                        || actionMode == 9) {
                    pos++;
                }
            }
            if (pos == -1)
                acl.appendEntry(newAce);
            else
                acl.insertAt(newAce, pos);
        }
        // This runs on every path, in-place edits included. An ACE whose service protocol is -6 is
        // bound to the object group named by the device's service profile.
        if (newAce.getService().getProtocol() == -6) {
            newAce.setObjectGroup(AsdmMainWindow.getFirePowerDevice().getServiceObjectTable().getProfile().getName());
        }
        return entry;
    }

    /**
     * Plain dynamic rules hold one PoolTranslation per interface, source and include-default flag.
     * A match that is not the edited entry is a duplicate and is refused.
     */
    private PoolTranslation saveDynamicNatObject(String ifName, LeafItem natLeaf, long poolId, boolean includeDefaultPool) {
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        PolicyContainer natRegistry = firewall.getCdRegistry();
        PoolTranslation transEntry = natRegistry.findNatByDestination(ifName, natLeaf.getSource(), includeDefaultPool);
        if (transEntry != null && (editedEntry == null || editedEntry.entry != transEntry)) {
            JOptionPane.showMessageDialog(this, "The " + NatActions.describe(ruleType) + 
                    " Rule you are trying to create already exists.","Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        
        if (!ConflictChecker.verify(ifName, transEntry, poolId, includeDefaultPool, editedEntry))
            return null;
        
        // A match with a different pool id or flag is dropped, so a new translation is built.
        // Editing a rule from pool 1 to pool 2, for example, drops the match, detaches the whole
        // edited object and adds a new one with pool 2.
        if (transEntry != null &&
            (transEntry.getPoolId() != poolId || transEntry.isIncludeDefault() != includeDefaultPool))
            transEntry = null;
        
        if (editedEntry != null && editedEntry.entry != transEntry) {
            editedEntry.entry.detachAll();
            editedEntry = null;
        }    
        if (transEntry == null) {
            transEntry = new PoolTranslation(poolId, includeDefaultPool, natLeaf, ifName);
            natRegistry.addObject(transEntry);
        }
        return transEntry;
    }

    /**
     * Validate interface Name
     */
    public String validateInterface(InterfaceSelector interfaceSelector) {
        // Validates either interface selector and returns the chosen name, or null after an error.
        // A management-only interface is refused with a message naming the rule kind, and focus
        // moves to the selector.
        if (!InputValidator.validateInputField(this, interfaceSelector,
                    0, 2))
            return null;
        String name = interfaceSelector.getSelectedName();
        if (AsdmMainWindow.getFirePowerDevice().getInterfaceByKey(name).isManagementOnly()) {
            InputValidator.showErrorAndFocus(this, interfaceSelector, "The interface " + name
                    + " is a management only interface.  It cannot be used to configure " 
                    + NatActions.describe(ruleType) + " Rule.");
            return null;
        } else {
            return name;
        }
    }

    /**
     * accept new rule
     */
    @Override
    public boolean allowsNewRule() {
        return true;
    }

    @Override
    public String getRuleKey() {
        // Maps each rule kind to its key string. An unrecognised ruleType yields an empty string.
        if (ruleType == 512)
            return "ae_translation_rule";
        else if (ruleType == 256)
            return "ae_dyn_nat_rule";
        else if (ruleType == 128)
            return "ae_address_exemption_rule";
        else if (ruleType == 268435968)
            return "ae_static_policy_nat_rule";
        else if (ruleType == 268435712)
            return "ae_dynamic_policy_nat_rule";
        return "";
    }
    
    class InterfaceChangeListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            // Only the SELECTED event reloads pools, so the paired deselect of the previous
            // interface does not reload them twice. The flag passed is true only for plain dynamic
            // NAT.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                String ifName = interfaceField.getSelectedName();
                poolPanel.setPool(ifName, ruleType == 256);
            }
        }
    }

    class PatToggleListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            // Checking and unchecking both re-apply the state, and the constructor calls apply
            // directly to set the initial state.
            apply();
        }

        public void apply() {
            boolean enabled = patCheckBox.isSelected();
            JComponent[] comps = { protocolLabel, tcpButton, udpButton, originalPortLabel,
                originalPortField, translatedPortLabel, translatedPortField
            };
            for (int i=0; i<comps.length; i++)
                comps[i].setEnabled(enabled);
        }
    }

    class TranslatedIpListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            // Both radio buttons share this listener, so it reacts only to the SELECTED half of a
            // switch. The address field is enabled exactly when a specific IP address is chosen.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                boolean selected = useIpAddressButton.isSelected();
                translatedIpField.setEnabled(selected);
            }
        }
    }
    
    class ExemptLabelListener implements ItemListener {
        
        @Override
        public void itemStateChanged(ItemEvent e) {
            // Reformats on both the select and the deselect event, so the labels end up naming
            // whichever interface is currently selected.
            String ifName = interfaceField.getSelectedName();
            outboundExemptButton.setText(MessageFormat.format(outboundExemptLabel, ifName));
            inboundExemptButton.setText(MessageFormat.format(inboundExemptLabel, ifName));
        }
    }
    
    class ProtocolListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            applyProtocolFilter();
        }
        
        // 6 is TCP, 17 is UDP
        public void applyProtocolFilter() {
            // Any state other than TCP selected, including no selection at all, filters the port
            // fields to UDP.
            int[] protocols = tcpButton.isSelected() ? 
                new int[] { 6 } : new int[] { 17 };
            originalPortField.setProtocols(protocols);
            translatedPortField.setProtocols(protocols);
        }
    }
    
}
