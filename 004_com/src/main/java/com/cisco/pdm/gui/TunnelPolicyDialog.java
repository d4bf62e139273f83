/*
 * Drives a form for adding or editing one tunnel policy, a crypto map entry of static or dynamic
 * type, and writes the entered values into the device's crypto configuration. The outer class
 * fills and wires the form's controls, while the inner peer and transform-set panels keep their
 * tables in step with their add, remove and move buttons. An advanced dialog is built on first use
 * and keeps its own copy of lifetime, PFS, trustpoint and IKE mode values, which it updates only
 * on OK. When the host dialog confirms, pdmValidate checks every field, finds or creates the
 * interface's static map (and for a dynamic policy a dynamic map linked under it), then adds or
 * updates the entry when something changed.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.vpn.CryptoManager;
import com.cisco.pdm.pdmdata.vpn.CryptoMap;
import com.cisco.pdm.pdmdata.vpn.CryptoMapEntry;
import com.cisco.pdm.pdmdata.vpn.EntryContainer;
import com.cisco.pdm.pdmdata.vpn.TransformSet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Handles the tunnel-policy add and edit operations. This class handles both the static and the 
 * dynamic tunnel policies.
 * 
 */
public class TunnelPolicyDialog implements ItemListener, ActionListener, Labelled {
    /**
     * The tunnel policy form whose controls the outer class and every inner panel read and write.
     */
    TunnelPolicyPanel3 form;
    /**
     * The policy being edited, or null when adding; it decides whether pdmValidate adds a new
     * entry or rewrites this one.
     */
    CryptoMapEntry policy;
    /**
     * Set to true only when pdmValidate writes values into an entry; a validation that finds
     * nothing changed leaves it as it was.
     */
    boolean modified;
    TransformSetListPanel transformSets;
    PeerListPanel peers;
    /**
     * advancedForm and advancedSettings stay null until the advanced button is first pressed;
     * until then pdmValidate takes its advanced values from the edited policy or from defaults.
     */
    IpsecLifetimePanel advancedForm;
    AdvancedSettings advancedSettings;
    CryptoMapEntry savedPolicy;
    /**
     * Set by pdmValidate once its change test passes: to the entry it writes, or, when the
     * duplicate-priority check refuses the input, to the clashing entry it found.
     */
    CryptoMapEntry resultPolicy;

    /**
     * Creates the handler for a new policy.
     * @param form  the tunnel policy form.
     */
    public TunnelPolicyDialog(TunnelPolicyPanel3 form) {
        this(form, null);
    }

    /**
     * Parametrized constructor.
     * @param form  the tunnel policy form.
     * @param policy   an existing policy, or null for a new one.
     */
    public TunnelPolicyDialog(TunnelPolicyPanel3 form, CryptoMapEntry policy) {
        this.form = form;
        this.policy = policy;
        
        // Fills the interface choice with the device's interfaces and selects the last item as the
        // default for a new policy.
        FirewallUtils.populateChoiceAll(AppContext.getDevice(), form.interfaceChoice);
        form.interfaceChoice.select(form.interfaceChoice.getItemCount() - 1);

        // Index 0 is "static" and index 1 "dynamic"; itemStateChanged tests the selected index, so
        // this order matters.
        form.policyTypeChoice.addItem("static");
        form.policyTypeChoice.addItem("dynamic");
        form.policyTypeChoice.select("static");
        
        // Both panels must exist before populateForm and itemStateChanged run, since those call
        // into them; their constructors also fill the transform-set and connection-type choices.
        transformSets = new TransformSetListPanel();
        peers = new PeerListPanel();
        // A new policy starts as static, so the connection type controls begin enabled.
        peers.setPeersEnabled(true);
        
        advancedForm = null;
        advancedSettings = null;
        modified = false;
        
        // Editing fills and locks the controls before the listeners below are added.
        if (this.policy != null)
            populateForm();

        form.policyTypeChoice.addItemListener(this);
        form.transformChoice.addItemListener(transformSets);
        form.advancedButton.addActionListener(this);
    }

    /**
     * Sets the populated structure of the components to the form.
     */
    private void populateForm() {
        // The interface is set to the entry's owner and locked, since pdmValidate compares the
        // owner with the selected interface.
        form.interfaceChoice.select(policy.getOwner().getNameIf());
        form.interfaceChoice.setEnabled(false);
        form.policyTypeChoice.select(policy.isDynamic() ? "dynamic" : "static");
        // Called directly with a null event, which the handler never reads, to set the peers panel
        // and any advanced settings for the selected type.
        itemStateChanged(null);
        form.policyTypeChoice.setEnabled(false);   // the policy type cannot be changed when editing
        form.priorityField.setText(String.valueOf(policy.getPriority()));
        if (policy.isDynamic())
            peers.setPeersEnabled(false);
        else
            peers.setPeersEnabled(true);

        // loadTransformSets also removes each loaded name from the available choice, so a set
        // already in the policy cannot be added twice.
        transformSets.loadTransformSets(policy);
        peers.loadPeers(policy);
    }

    //listener event handlers

    /**
     * Enables/disables the peers panel.
     * @param event The event that has occured perform any necessary action.
     */
    public void itemStateChanged(ItemEvent event) {
        // Index 0 is "static": a static policy enables the connection type controls and the
        // static-only advanced controls, a dynamic one disables both. The advanced settings are
        // touched only if they were already built.
        if (form.policyTypeChoice.getSelectedIndex() == 0) {
            peers.setPeersEnabled(true);
            if (advancedSettings != null)
                advancedSettings.setEnabledFor(true);
        } else {
            peers.setPeersEnabled(false);
            if (advancedSettings != null)
                advancedSettings.setEnabledFor(false);
        }
    }

    /**
     * Shows the advanced settings dialog, creating it on first use.
     * @param event The event that has occured so that necessary action may be performed.
     */
    public void actionPerformed(ActionEvent event) {        
        // Built once and then reused, so values confirmed in an earlier opening are shown again.
        // The enabled flag takes the type selected now; later type changes reach it through
        // itemStateChanged.
        if (advancedForm == null) {
            advancedForm = new IpsecLifetimePanel();
            advancedSettings = new AdvancedSettings(advancedForm, policy,
                    form.policyTypeChoice.getSelectedItem().equals("static"));
        }
        advancedSettings.showAdvancedDialog();
    }

    /**
     * Reads the priority value from the form.
     * @return The priority value.
     * @throws IllegalArgumentException if the value provided is invalid.
     */
    private int readPriority() {
        int priority = 0;
        try {
            // Text that fails to parse leaves priority at 0, which the range check rejects, so
            // non-numbers and out-of-range values get the same message. Example: " 12 " is trimmed
            // and gives 12, while "65535" and "abc" both throw.
            priority = Integer.parseInt(form.priorityField.getText().trim());
        } catch (NumberFormatException e) {
        }
        if (priority < 1 || priority >= 65535)
            throw new IllegalArgumentException("The Priority of the tunnel policy should be a positive number from 1 to 65534.");
        return priority;
    }

    /**
     * A simple consistency check for the current policy and the parameters entered by the user.
     * @return true if the policy differs, false otherwise
     */
    private boolean policyDiffers(Interface iface, int priority, Vector transformSets,
            Vector peers, int connectionType) {
        // Only reached while editing, because pdmValidate tests policy == null first. The
        // interface is compared by reference and the vectors with FirewallUtils.equalVectors; the
        // first difference is enough for pdmValidate to rewrite the entry.
        if (policy.getOwner() != iface)
            return true;
        if (policy.getPriority() != priority)
            return true;
        if (!FirewallUtils.equalVectors(policy.getTransformSets(), transformSets))
            return true;
        if (!FirewallUtils.equalVectors(policy.getPeers(), peers))
            return true;
        if (policy.getConnectionType() != connectionType)
            return true;
        return false;
    }

    /**
     * A simple consistency check for the current policy and the advanced parameters entered by 
     * the user.
     * @return true if the policy differs from the advanced parameters, false otherwise
     */
    private boolean advancedSettingsDiffer(int pfsGroup, int lifetimeSeconds,
            int lifetimeKilobytes, boolean antiReplayDisabled, boolean sendCertOff,
            String xauthMethod, boolean xauthEnabled, int exchangeType, int dhGroup, int lifetimeAux) {
        // Each parameter is compared with the getter that pdmValidate's setters later write it
        // back through, for example antiReplayDisabled with isNatTDisabled and sendCertOff with
        // isReverseRoute; the first difference returns true.
        if (policy.getPfsGroup() != pfsGroup)
            return true;  
        if (policy.getSaLifetimeSeconds() != lifetimeSeconds)
            return true;
        if (policy.getSaLifetimeKilobytes() != lifetimeKilobytes)
            return true;
        if (policy.isNatTDisabled() != antiReplayDisabled)
            return true;
        if (policy.isReverseRoute() != sendCertOff)
            return true;
        if (!policy.getTrustpoint().equals(xauthMethod))
            return true;
        if (policy.isTrustpointChain() != xauthEnabled)
            return true;
        if (policy.getPhase1Mode() != exchangeType)
            return true;
        if (policy.getAggressiveGroup() != dhGroup)
            return true;
        if (policy.getInheritance() != lifetimeAux)
            return true;
        return false;
    }

    /**
     * Finds or creates the static crypto map of an interface.
     * @param manager   The crypto manager.
     * @param iface The interface to look for
     * @return The crypto map object.
     */
    public static CryptoMap findOrCreateStaticMap(CryptoManager manager, Interface iface) {
        // An interface that already has a static map keeps it; nothing is created or inserted
        // then.
        CryptoMap map = manager.findMapByKey(iface);
        if (map != null)
            return map;
        
        // Probes names until one is free: "<nameif>_map", then "<nameif>_map_1", "<nameif>_map_2"
        // and so on. The loop ends with i one past the free index.
        int i = 0;
        do {
            String mapName = iface.getNameIf() + "_map" + (i == 0 ? "" : "_" + i);
            map = manager.findMap(mapName, false);
            ++i;
        } while (map != null);
        
        // Rebuilds the free name from i - 1. Example: if "inside_map" and "inside_map_1" exist,
        // index 2 is the first free one, the loop ends with i = 3 and "inside_map_2" is created;
        // if the base name is free, i is 1 and no suffix is added.
        map = manager.findOrCreateMap(iface.getNameIf() + "_map" 
                + (i == 1 ? "" : "_" + (i - 1)), false);
        
        //ignore command exceptions
        try {
            // A CommandException from binding the map to the interface is discarded, so the map is
            // returned even when that insert fails.
            manager.insertMap(map, iface);
        } catch (CommandException e) {
        }

        return map;
    }

    /**
     * Finds or creates a dynamic crypto map.
     * @param manager   The crypto manager.
     * @param iface The interface to look for.
     * @param parent    The parent crypto map.
     * @return The crypto map object.
     * @throws Exception if no entry can be added to the parent map
     */
    public static CryptoMap findOrCreateDynamicMap(CryptoManager manager,
            Interface iface, CryptoMap parent) throws Exception {
        
        // A parent entry that already links a dynamic map is reused, so later dynamic policies on
        // the same interface go into that same dynamic map.
        CryptoMapEntry entry = parent.findGroupEntry();
        
        if (entry == null) {   //nothing there, add a new dynamic group
            // Same free-name probe as findOrCreateStaticMap, using "_dyn_map" and passing true
            // instead of false to findMap.
            int i = 0;
            CryptoMap existing;
            do {
                String mapName = iface.getNameIf() + "_dyn_map" + (i == 0 ? "" : "_" + i);
                existing = manager.findMap(mapName, true);
                ++i;
            } while (existing != null);
            
            //Attach the dynamic map through a new entry of the parent map. No entry can be 
            //added when no sequence number is left.
            int seq = parent.nextSeq();
            // -1 means the parent has no sequence number left. Nothing has been added to the
            // parent or the manager yet.
            if (seq == -1)
                throw new Exception("A static crypto map entry currently is assigned a priority "
                        + "number of 65535. As this is the lowest priority number, the desirable "
                        + "policy of assigning dynamic crypto maps lower priority numbers than "
                        + "static crypto maps is not possible.");
            // The name is rebuilt from i - 1 as in findOrCreateStaticMap; the map is created only
            // after a free sequence number is known.
            CryptoMap result = manager.findOrCreateMap(iface.getNameIf() + "_dyn_map"
                    + (i == 1 ? "" : "_" + (i - 1)), true);
            
            // The new parent entry at that sequence number is what links the dynamic map into the
            // interface's static map.
            parent.addEntry(seq).attachDynamicMap(result);
            
            return result;
        } else
            return entry.getDynamicMap();
    }

    //Labelled implementation.
    
    /**
     * Does all validations and creates the config structure. Failed validations are reported 
     * to the user.
     * @return true if all validations are successfully done. false otherwise.
     */
    public boolean pdmValidate() {   
        FirewallConfig fwcfg = AppContext.getDevice();
        CryptoManager cryptoManager = fwcfg.getDeviceConfig().getIpsecConfig();

        // The interface is looked up by the name currently shown in the choice.
        Interface iface = fwcfg.findInterfaceByNameliteral(form.interfaceChoice.getSelectedItem());
        boolean staticPolicy = form.policyTypeChoice.getSelectedItem().equals("static");

        int priority = -1;
        int pfsGroup = -1;  
        int lifetimeSeconds = -1;
        int lifetimeKilobytes = -1;
        boolean antiReplayDisabled = false;
        boolean sendCertOff = false;
        String xauthMethod = null;
        boolean xauthEnabled = false;
        int exchangeType = -1; 
        int dhGroup = -1;
        int lifetimeAux = -1;
        int connectionType;

        Vector transformSets;
        Vector peerAddresses;

        //individual fields validation
        try {
            // A bad value is reported by IllegalArgumentException, whose message is shown:
            // readPriority throws for a bad priority and collectTransformSets for a listed set
            // that can no longer be found.
            priority = readPriority();
            transformSets = this.transformSets.collectTransformSets();
            peerAddresses = peers.getPeerAddresses();
            connectionType = peers.getConnectionType();
        } catch (IllegalArgumentException e) {
            PromptDialog.displayMessage(form, e.getMessage(), 2);
            return false;
        }

        // An edited policy keeps its own values. The defaults below mirror those the
        // AdvancedSettings constructor uses for a new policy; keep the two lists in step.
        if (advancedSettings == null && policy != null) {
            // Without the dialog the advanced values equal the policy's own, which is why the
            // change test below compares advanced values only when advancedSettings exists.
            pfsGroup = policy.getPfsGroup();
            lifetimeSeconds = policy.getSaLifetimeSeconds();
            lifetimeKilobytes = policy.getSaLifetimeKilobytes();
            antiReplayDisabled = policy.isNatTDisabled();
            sendCertOff = policy.isReverseRoute();
            xauthMethod = policy.getTrustpoint();
            xauthEnabled = policy.isTrustpointChain();
            exchangeType = policy.getPhase1Mode();
            dhGroup = policy.getAggressiveGroup();
            lifetimeAux = policy.getInheritance();
        } else if (advancedSettings == null) {
            pfsGroup = 0;
            lifetimeSeconds = CryptoMap.getLifetime();
            lifetimeKilobytes = CryptoMap.getKbLifetime();
            antiReplayDisabled = false;
            sendCertOff = true;
            xauthMethod = "";
            xauthEnabled = false;
            exchangeType = 1; 
            dhGroup = 2;
            lifetimeAux = 2;
        } else {
            // These are the values as last confirmed with OK; an opening closed any other way
            // changed none of them.
            pfsGroup = advancedSettings.getPfsGroup();
            lifetimeSeconds = advancedSettings.getLifetimeSeconds();
            lifetimeKilobytes = advancedSettings.getLifetimeKilobytes();
            antiReplayDisabled = advancedSettings.isAntiReplayDisabled();
            sendCertOff = advancedSettings.isSendCertOff();
            xauthMethod = advancedSettings.getXauthMethod();
            xauthEnabled = advancedSettings.isXauthEnabled();
            exchangeType = advancedSettings.getExchangeType();
            dhGroup = advancedSettings.getDhGroup();
            lifetimeAux = advancedSettings.getLifetimeAux();
        }

        //cross-data validation
        
        //at least one transform set per policy
        if (transformSets.size() == 0) {
            PromptDialog.displayMessage(form, "Please specify a transform set.", 2);
            return false;
        }

        // Each chosen set is checked through transformLicenseError; the first set that yields a
        // message stops validation with that message.
        for (int i=0; i<transformSets.size(); ++i) {
            TransformSet set = (TransformSet) transformSets.elementAt(i);
            String errmsg = fwcfg.getDeviceConfig().getIpsecConfig().transformLicenseError(set);
            if (errmsg != null) {
                PromptDialog.displayMessage(form, errmsg, 2);
                return false;
            }
        }

        //a static tunnel policy needs at least one peer and only the originate-only 
        //connection type allows more than one; a dynamic tunnel policy has at most one peer.
        if (staticPolicy) {
            // A static policy needs at least one peer.
            if (peerAddresses.size() == 0) {
                PromptDialog.displayMessage(form, "Please specify a peer IP address.",
                        2);
                return false;
            }
            // Connection type 2 is "Originate Only", as getConnectionType maps it; only that type
            // lets a static policy list several peers.
            if (connectionType != 2
                    && peerAddresses.size() > 1) {
                PromptDialog.displayMessage(form, "You can specify only one peer for " 
                        + form.connectionTypeChoice.getSelectedItem() + " connection type.",
                        2);
                return false;
            }
        } else if (peerAddresses.size() > 1) {
            // A dynamic policy may have no peer or exactly one.
            PromptDialog.displayMessage(form,
                    "You can specify only one peer for a dynamic tunnel policy.",
                    2);
            return false;
        }

        // A new policy is always written. An edited one is written only when a basic field differs
        // or, once the advanced dialog exists, an advanced value differs; otherwise nothing is
        // touched and true is returned with modified unchanged.
        if (policy == null || policyDiffers(iface, priority, transformSets, peerAddresses, connectionType) 
                || (advancedSettings != null && advancedSettingsDiffer(pfsGroup, lifetimeSeconds,
                        lifetimeKilobytes, antiReplayDisabled, sendCertOff, xauthMethod, xauthEnabled,
                        exchangeType, dhGroup, lifetimeAux))) {
            // The static map is found or created for dynamic policies too, because the dynamic map
            // is linked under it. These lookups, any map creation and the group entry's priority
            // change below all happen before the duplicate-priority check further down.
            CryptoMap staticMap = findOrCreateStaticMap(cryptoManager, iface);
            CryptoMap usedMap;
            if (!staticPolicy) {
                try {
                    usedMap = findOrCreateDynamicMap(cryptoManager, iface, staticMap);
                } catch (Exception e) {
                    PromptDialog.displayMessage(form, e.getMessage(), 2);
                    return false;
                }

                // A dynamic map bound to more than one entry is shared; the user is warned but the
                // change still goes ahead.
                if (usedMap.countBoundEntries() > 1) 
                    PromptDialog.displayMessage(form, "The dynamic crypto map " + usedMap.getMapName() 
                            + " is attached to multiple static crypto maps. Any changes made to "
                            + "this dynamic crypto map will impact other tunnel policies "
                            + "as well. It is recommended that you verify this change with "
                            + "the administrator who implemented the shared dynamic crypto map.",
                            1);
            } else {
                usedMap = staticMap;
                // Keeps the entry that links a dynamic map behind every static entry: if it sits
                // at or before the new priority it is moved to 65535. Example: a group entry at 20
                // and a new static priority 30 sends the group entry to 65535; readPriority allows
                // at most 65534, so it stays last.
                CryptoMapEntry possibleGroup = staticMap.findGroupEntry();                
                if (possibleGroup != null && possibleGroup.getPriority() <= priority)
                    possibleGroup.setPriority(65535);
            }

            // Another entry at this priority in the target map is a clash; finding the edited
            // policy itself is not.
            resultPolicy = usedMap.findEntry(priority);
            if (resultPolicy != null && policy != resultPolicy) {
                PromptDialog.displayMessage(form, "Tunnel policy " + (staticPolicy ? "static - " : "dynamic - ")
                        + priority + " already exists.", 2);
                return false;
            }
            // A new entry is added only for a new policy. Every other case reaching here is an
            // edit, so the edited policy is reused even when its priority changed, and setPriority
            // below gives it the new one.
            if (resultPolicy == null && policy == null) {    //add the policy
                resultPolicy = usedMap.addEntry(priority);
            } else
                resultPolicy = policy;   //edit existing policy

            // Every value is written whether it changed or not; setTrustpoint and setPhase1Mode
            // each take their two values together.
            resultPolicy.setPriority(priority);
            resultPolicy.setTransformSets(transformSets);
            resultPolicy.setPeers(peerAddresses);
            resultPolicy.setSaLifetimeSeconds(lifetimeSeconds);
            resultPolicy.setSaLifetimeKilobytes(lifetimeKilobytes);
            resultPolicy.setPfsGroup(pfsGroup);
            resultPolicy.setConnectionType(connectionType);
            resultPolicy.setNatTDisable(antiReplayDisabled);
            resultPolicy.setReverseRoute(sendCertOff);
            resultPolicy.setTrustpoint(xauthMethod, xauthEnabled);
            resultPolicy.setPhase1Mode(exchangeType, dhGroup);
            resultPolicy.setInheritance(lifetimeAux);

            // For a dynamic policy whose map reports shadows, the written entry is passed to
            // syncEntry as well.
            if (!staticPolicy) { 
                if (usedMap.hasShadows())
                    usedMap.syncEntry(resultPolicy);
            }
            modified = true;
        }
        return true;
    }

    /**
     * Returns the result policy if it exists.
     * @return the policy created or edited by the last successful validation
     */
    CryptoMapEntry getResultPolicy() {
        // Holds whatever pdmValidate stored last, which after a refused duplicate is the clashing
        // entry; null if pdmValidate never got past its change test.
        return resultPolicy;
    }
    
    /**
     * Handles cancel.
     * @return true on success.
     */
    public boolean pdmCancel() {
        return true;
    }

    /**
     *
     * @return always null
     */
    public String pdmGetHelpURL() {
        return null;
    }

    /**
     * Keeps the peer table, its add, remove and move buttons and the connection type choice in
     * step, and turns the table into IpAddress values for pdmValidate.
     */
    class PeerListPanel implements ActionListener, ItemListener {
        Vector peerAddresses;
        /**
         * Mirrors whether the policy is static; actionPerformed uses it to refuse a second peer on
         * a dynamic policy.
         */
        boolean peersEnabled;

        PeerListPanel() {
            // These exact texts are matched by loadPeers and getConnectionType, and the first item
            // is the one a new policy starts with.
            form.connectionTypeChoice.add("Bidirectional");
            form.connectionTypeChoice.add("Originate Only");
            form.connectionTypeChoice.add("Answer Only");

            form.peerList.addItemListener(this);
            form.connectionTypeChoice.addItemListener(this);

            form.addPeerButton.addActionListener(this);
            form.removePeerButton.addActionListener(this);
            form.movePeerUpButton.addActionListener(this);
            form.movePeerDownButton.addActionListener(this);

            // The add button is enabled only while the address field holds non-blank text; it is
            // disabled again after each successful add.
            form.peerAddressField.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    form.addPeerButton.setEnabled(
                            !form.peerAddressField.getText().trim().equals(""));
                }
            });

            form.addPeerButton.setEnabled(false);
            form.removePeerButton.setEnabled(false);
        }

        /* 
         * Populate the peer list panel with an existing peer/peers.
         */
        public void loadPeers(CryptoMapEntry policy) {
            // The peers come from the outer policy field, while the connection type below comes
            // from the parameter; populateForm passes that same object. Loading stops at the first
            // empty peer text.
            Vector peers = TunnelPolicyDialog.this.policy.getPeers();
            for (int i = 0; i < peers.size(); i++) {
                String peer = peers.elementAt(i).toString();
                if (peer.equals("")) break;
                form.peerList.setCell(i, 0, peer);
            }
            if (form.peerList.getRowCount() > 0) {
                form.peerList.selectRow(0);
                form.removePeerButton.setEnabled(true);
            }
            // Maps 3 to Bidirectional, 2 to Originate Only and any other value to Answer Only, the
            // reverse of getConnectionType.
            form.connectionTypeChoice.select(policy.getConnectionType() == 3 
                    ? "Bidirectional" : (policy.getConnectionType() == 2 
                            ? "Originate Only" : "Answer Only"));
        }

        public void setPeersEnabled(boolean enabled) {
            // Only the connection type controls are toggled; the peer table stays usable for both
            // policy types.
            peersEnabled = enabled;
            form.connectionTypeLabel.setEnabled(enabled);
            form.connectionTypeChoice.setEnabled(enabled);
        }

        //ActionListener implementation.
        
        /**
         * 
         * @param e The event that had occured. This method performs any necessary action.
         */
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            // The selected row is read before the branches; remove and move rely on their buttons
            // being enabled only while a row is selected and, for moves, while a neighbour exists.
            int row = form.peerList.getSelectedRow();
            if (source == form.addPeerButton) {
                int rowCount = form.peerList.getRowCount();
                boolean originate = form.connectionTypeChoice.getSelectedItem().equals("Originate Only");

                //If a static tunnel policy has a peer and a non-originate connection type
                //or a dynamic tunnel policy has a peer, disallow adding new peers.

                if (rowCount >= 1) {
                    // The first peer is always accepted; from the second on, a dynamic policy is
                    // refused, any type but Originate Only is refused, and the total is capped at
                    // 10.
                    if (!peersEnabled) {
                        PromptDialog.displayMessage(form,
                                "You can specify only one peer for a dynamic tunnel policy.",
                                2);
                        return;
                    }

                    if (!originate) {
                        PromptDialog.displayMessage(form, "You can specify only one peer for "
                                + form.connectionTypeChoice.getSelectedItem() + " connection type.",
                                2);
                        return;
                    }

                    if (rowCount >= 10) {
                        PromptDialog.displayMessage(form, "You can only specify up to 10 peers.",
                                2);
                        return;
                    }
                }

                String peer = form.peerAddressField.getText().trim();
                try {
                    // The IpAddress constructor serves only as a parser here; a
                    // NumberFormatException means the text is not an address.
                    new IpAddress(peer);
                } catch (NumberFormatException nfe) {
                    PromptDialog.displayMessage(form, "Cannot interpret the IP address: " + peer, 2);
                    return;
                }
                // Duplicates are matched on the trimmed text against each row's text.
                for (int i = 0; i < rowCount; i++)
                    if (peer.equals(form.peerList.cellText(i, 0))) {
                        PromptDialog.displayMessage(form, peer + " is already configured as a peer.", 2);
                        return;
                    }
                // Appends the peer as a new last row and selects it, then clears the field and
                // disables the add button until more text is typed.
                form.peerList.setCell(rowCount, 0, peer);
                form.peerList.selectRow(rowCount);
                form.peerAddressField.setText("");
                form.addPeerButton.setEnabled(false);
            }

            else if (source == form.removePeerButton) {
                form.peerList.removeRow(row);
                int rowCount = form.peerList.getRowCount();
                if (rowCount > 0) {
                    // Keeps a row selected after removal: removing the last row selects the new
                    // last one. Example: with 3 rows, removing row 2 leaves 2 rows and selects row
                    // 1, while removing row 0 selects the new row 0.
                    if (row == rowCount) --row;
                    form.peerList.selectRow(row);
                } else
                    form.removePeerButton.setEnabled(false);
            }

            else if (source == form.movePeerUpButton) {
                // Swaps the selected row's text with the row above and moves the selection with
                // it; the up button is disabled on row 0.
                String tmp = form.peerList.cellText(row, 0);
                form.peerList.setCell(row, 0, form.peerList.cellText(row - 1, 0));
                form.peerList.setCell(row - 1, 0, tmp);
                form.peerList.selectRow(row - 1);
            }

            else if (source == form.movePeerDownButton) {
                // Same swap with the row below; the down button is disabled on the last row.
                String tmp = form.peerList.cellText(row, 0);
                form.peerList.setCell(row, 0, form.peerList.cellText(row + 1, 0));
                form.peerList.setCell(row + 1, 0, tmp);
                form.peerList.selectRow(row + 1);
            }
        }

        //ItemListener implementation
        
        /**
         * 
         * @param e The event that had occured. This method performs any necessary action.
         */
        public void itemStateChanged(ItemEvent e) {
            Object source = e.getSource();
            if (source == form.connectionTypeChoice) {
                boolean originate = form.connectionTypeChoice.getSelectedItem().equals("Originate Only");
                int rowCount = form.peerList.getRowCount();
                // Only warns when a static policy switches away from Originate Only with more than
                // one peer; the peers stay, and pdmValidate refuses the policy until they are
                // reduced.
                if (!originate && peersEnabled && rowCount > 1)
                    PromptDialog.displayMessage(form, "You can specify only one peer for " + form.connectionTypeChoice.getSelectedItem() 
                            + " connection type.", 1);
            } else if (source == form.peerList) {
                int selectedItem = form.peerList.getSelectedRow();
                // -1 means no row is selected, which disables all three buttons; otherwise up and
                // down follow the row's position.
                if (selectedItem == -1) {
                    form.removePeerButton.setEnabled(false);
                    form.movePeerUpButton.setEnabled(false);
                    form.movePeerDownButton.setEnabled(false);
                } else {
                    form.removePeerButton.setEnabled(true);
                    form.movePeerUpButton.setEnabled(selectedItem > 0);
                    form.movePeerDownButton.setEnabled(selectedItem < form.peerList.getRowCount() - 1);
                }
            }
        }

        /**
         * Returns the peer addresses in a vector.
         * @return Vector containing the peer addresses, or null if an address cannot be parsed.
         */
        private Vector getPeerAddresses() {
            // Builds IpAddress objects in table order; a single unparsable row makes the whole
            // result null instead of a partial list.
            Vector result = new Vector();
            for (int i = 0; i < form.peerList.getRowCount(); ++i) {
                String peer = form.peerList.cellText(i, 0);
                IpAddress addr;
                try {
                    addr = new IpAddress(peer);
                } catch (NumberFormatException e) {
                    return null;
                }
                result.addElement(addr);
            }
            return result;
        }

        private int getConnectionType() {
            // Text to code: Originate Only gives 2, Answer Only 1, and anything else, that is
            // Bidirectional, 3. These codes are what policyDiffers compares and the entry stores.
            String connType = form.connectionTypeChoice.getSelectedItem();
            if (connType.equals("Originate Only"))
                return 2;
            else if (connType.equals("Answer Only"))
                return 1;
            else
                return 3;                
        }
    }

    //abstraction of the transform set selection panel which uses two list widgets and some buttons
    class TransformSetListPanel implements ActionListener, ItemListener {
        /**
         * Each transform set name is either available in the choice or chosen in the list: adding
         * moves it from choice to list, removing moves it back, and loadTransformSets removes
         * loaded names from the choice.
         */
        TransformSetListPanel() {
            // The sets are read from the container returned by getNatConfig, and every entry there
            // is cast to TransformSet.
            EntryContainer tsContainer = AppContext.getDevice().getDeviceConfig().getNatConfig();
            Vector sets = tsContainer.getAllEntries();
            for (int i = 0; i < sets.size(); ++i) {
                TransformSet set = (TransformSet) sets.elementAt(i);
                String name = set.getName();
                form.transformChoice.add(name);
            }

            form.transformList.addItemListener(this);
            form.addTransformButton.addActionListener(this);
            form.removeTransformButton.addActionListener(this);
            form.moveUpTransformButton.addActionListener(this);
            form.moveDownTransformButton.addActionListener(this);

            // The add button starts enabled only if at least one set exists.
            form.addTransformButton.setEnabled(sets.size() > 0);
            form.removeTransformButton.setEnabled(false);
        }

        /* 
         * Populate the transform set list panel with the existing transform sets.
         */
        public void loadTransformSets(CryptoMapEntry policy) {
            Vector sets = policy.getTransformSets();
            for (int i = 0; i < sets.size(); i++) {
                TransformSet set = (TransformSet)sets.elementAt(i);
                String item = set.getName();
                // Loading stops at the first set with an empty name.
                if (item.equals("")) break;
                form.transformList.setCell(i, 0, item);
                form.transformChoice.remove(item);
            }
            if (form.transformList.getRowCount() > 0) {
                form.transformList.selectRow(0);
                form.removeTransformButton.setEnabled(true);
            }
        }

        //ActionListener implementation
        
        /**
         * @param e The event that had occured. This method performs any necessary action.
         */
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            int row = form.transformList.getSelectedRow();
            if (source == form.addTransformButton) {
                int rowCount = form.transformList.getRowCount();
                // At most 9 sets per policy; a tenth add is refused before anything moves.
                if (rowCount >= 9) {
                    PromptDialog.displayMessage(form, "You can only specify up to 9 transform sets.", 2);
                    return;
                }
                String item = form.transformChoice.getSelectedItem();
                form.transformChoice.remove(item);
                form.transformList.setCell(rowCount, 0, item);
                form.transformList.selectRow(rowCount);
                // Once the choice is empty there is nothing left to add, so the button is
                // disabled.
                if (form.transformChoice.countItems() == 0)
                    form.addTransformButton.setEnabled(false);
            }

            else if (source == form.removeTransformButton) {
                // The removed name goes back to the end of the choice, so adding is possible again
                // and the button is re-enabled below.
                String item = form.transformList.cellText(row, 0);
                form.transformChoice.add(item);
                form.transformList.removeRow(row);
                int rowCount = form.transformList.getRowCount();
                if (rowCount > 0) {
                    // Same selection rule as for peers: removing the last row selects the new last
                    // one.
                    if (row == rowCount) --row;
                    form.transformList.selectRow(row);
                } else
                    form.removeTransformButton.setEnabled(false);
                form.addTransformButton.setEnabled(true);
            }

            else if (source == form.moveUpTransformButton) {
                // Swaps with the row above and moves the selection; the up button is disabled on
                // row 0.
                String tmp = form.transformList.cellText(row, 0);
                form.transformList.setCell(row, 0, form.transformList.cellText(row - 1, 0));
                form.transformList.setCell(row - 1, 0, tmp);
                form.transformList.selectRow(row - 1);
            }

            else if (source == form.moveDownTransformButton) {
                // Swaps with the row below and moves the selection; the down button is disabled on
                // the last row.
                String tmp = form.transformList.cellText(row, 0);
                form.transformList.setCell(row, 0, form.transformList.cellText(row + 1, 0));
                form.transformList.setCell(row + 1, 0, tmp);
                form.transformList.selectRow(row + 1);
            }
        }

        //ItemListener implementation
        
        /**
         * 
         * @param e The event that had occured. This method performs any necessary action.
         */
        public void itemStateChanged(ItemEvent e) {
            // The outer constructor also registers this listener on transformChoice, but only
            // selections in the list act here.
            if (e.getSource() == form.transformList) {
                int selectedItem = form.transformList.getSelectedRow();
                if (selectedItem == -1) {
                    form.removeTransformButton.setEnabled(false);
                    form.moveUpTransformButton.setEnabled(false);
                    form.moveDownTransformButton.setEnabled(false);
                } else {
                    form.removeTransformButton.setEnabled(true);
                    form.moveUpTransformButton.setEnabled(selectedItem > 0);
                    form.moveDownTransformButton.setEnabled(selectedItem < form.transformList.getRowCount() - 1);
                }   
            }
        }

        /**
         * 
         * @return Vector containing the transformsets chosen.
         * @throws IllegalArgumentException if a listed transform set cannot be found
         */
        private Vector collectTransformSets() {
            // Resolves each listed name through findEntry and keeps the list order; a name that is
            // not found throws with that name, which pdmValidate shows.
            Vector sets = new Vector();
            EntryContainer tsContainer = AppContext.getDevice().getDeviceConfig().getNatConfig();
            for (int i = 0; i < form.transformList.getRowCount(); i++) {
                TransformSet transformSet = tsContainer.findEntry(form.transformList.cellText(i, 0)); 
                if (transformSet == null) 
                    throw new IllegalArgumentException("Cannot find transform set " 
                            + form.transformList.cellText(i, 0));
                sets.addElement(transformSet);
            }

            return sets;
        }
    }

    //panel listener class that manages all the individual PFS, xauth and ikemode controls. This 
    //includes any associate comboboxes and edit fields.
    class AdvancedSettings implements Labelled {
        /**
         * form here is the advanced panel and hides the outer form, which is reached as
         * TunnelPolicyDialog.this.form.
         */
        IpsecLifetimePanel form;
        PfsListener pfsListener;
        AuthMethodListener authListener;
        ExchangeModeListener exchangeListener;
        boolean enabled;
        /**
         * These fields hold the confirmed advanced values; they change only in the constructor and
         * on OK in showAdvancedDialog, and the outer pdmValidate reads them through the getters
         * below.
         */
        private int pfsGroup;
        private int lifetimeSeconds;
        private int lifetimeKilobytes;
        private boolean antiReplayDisabled;
        private boolean sendCertOff;
        private boolean xauthEnabled;
        private String xauthMethod;
        private int exchangeType;
        private int dhGroup;
        private int lifetimeAux;

        /**
         * Creates the settings from an existing policy or with default values.
         * @param form the advanced settings form
         * @param policy the existing policy, or null for defaults
         * @param enabled whether the static-only controls are enabled
         */
        AdvancedSettings(IpsecLifetimePanel form, CryptoMapEntry policy, boolean enabled) {
            this.form = form;
            this.enabled = enabled;

            // The listeners are created before resetControls because it calls into all three, and
            // their constructors fill the DH group, trustpoint and IKE mode choices.
            pfsListener = new PfsListener();
            authListener = new AuthMethodListener();
            exchangeListener = new ExchangeModeListener();
            // A new policy starts from the same values the outer pdmValidate uses when the dialog
            // was never opened; an existing one is copied from its getters.
            if (policy == null) {
                pfsGroup = 0;
                lifetimeSeconds = CryptoMap.getLifetime();
                lifetimeKilobytes = CryptoMap.getKbLifetime();
                antiReplayDisabled = false;
                sendCertOff = true;
                xauthMethod = "";
                xauthEnabled = false;
                exchangeType = 1;
                dhGroup = 2;
                lifetimeAux = 2;
            } else {
                pfsGroup = policy.getPfsGroup();
                lifetimeSeconds = policy.getSaLifetimeSeconds();
                lifetimeKilobytes = policy.getSaLifetimeKilobytes();
                antiReplayDisabled = policy.isNatTDisabled();
                sendCertOff = policy.isReverseRoute();
                xauthMethod = policy.getTrustpoint();
                xauthEnabled = policy.isTrustpointChain();
                exchangeType = policy.getPhase1Mode();
                dhGroup = policy.getAggressiveGroup();
                lifetimeAux = policy.getInheritance();
            }
            resetControls();

            // Listeners are registered after the controls have been set.
            form.pfsCheckbox.addItemListener(pfsListener);
            form.trustPointChoice.addItemListener(authListener);
            form.ikeModeChoice.addItemListener(exchangeListener);

            // Syncs the DH group controls with the PFS checkbox after registration.
            pfsListener.itemStateChanged(null);
        }

        /**
         * Assigns the instance variables to the individual fields.
         */
        public void resetControls() {   
            // Writes the stored values into the controls. showAdvancedDialog calls this first, so
            // edits from an opening closed without OK are gone when it is reopened.
            setLifetimeTime(lifetimeSeconds);
            form.trafficField.setText(String.valueOf(lifetimeKilobytes));
            pfsListener.selectPfsGroup(pfsGroup);
            // Both checkboxes show the inverse of their field: natTCheckbox is checked when
            // antiReplayDisabled is false, reverseRouteCheckbox when sendCertOff is false;
            // showAdvancedDialog inverts them back.
            form.natTCheckbox.setState(!antiReplayDisabled);
            form.reverseRouteCheckbox.setState(!sendCertOff);
            authListener.populateAuthMethods(xauthMethod, xauthEnabled);
            exchangeListener.selectExchangeMode(exchangeType, dhGroup);
            // Re-applies the static-only enabled state using the values just restored.
            setEnabledFor(enabled);

            // Clears any text selection left in the lifetime fields.
            form.trafficField.select(0, 0); 
            form.secondsField.select(0, 0);
            form.minutesField.select(0, 0);
            form.hoursField.select(0, 0);    
        }

        /**
         * Enables/disables the fields depending on the parameter passed.
         * @param e true if enabled. false otherwise.
         */
        public void setEnabledFor(boolean e) {
            enabled = e;

            form.trustPointLabel.setEnabled(enabled);
            form.trustPointChoice.setEnabled(enabled);

            form.ikeModeChoice.setEnabled(enabled);
            form.ikeModeLabel.setEnabled(enabled);
            // Disabled, as for a dynamic policy, turns the chain checkbox and the aggressive-mode
            // DH controls off outright. Enabled decides them from the stored xauthMethod and
            // exchangeType, not from what the choices show.
            if (!enabled) {
                form.chainCheckbox.setEnabled(false);
                form.dhLabel2.setEnabled(false);
                form.dhChoice2.setEnabled(false);
            } else {
                if (xauthMethod.length() > 0)
                    form.chainCheckbox.setEnabled(true);
                else
                    form.chainCheckbox.setEnabled(false);

                if (exchangeType == 2) {
                    form.dhLabel2.setEnabled(true);
                    form.dhChoice2.setEnabled(true);
                } else {
                    form.dhLabel2.setEnabled(false);
                    form.dhChoice2.setEnabled(false);
                }
            }
        }

        //show the advanced dialog and validate entries
        /**
         * Shows the advanced tunnel policy dialog box.
         */
        public void showAdvancedDialog() {
            resetControls();
            // The dialog gets this object as its Labelled handler, so this pdmValidate runs before
            // OK is accepted; the outer form is the owner.
            int choice = FrameDialog.showDefaultDialog(TunnelPolicyDialog.this.form,
                    "Tunnel Policy Advanced Settings", form, this);

            if (choice == FrameDialog.RESULT_OK) {
                // On OK each control is read into its field; any other result keeps the stored
                // values.
                pfsGroup = readPfsGroup();
                lifetimeSeconds = readLifetimeSeconds(null);
                lifetimeKilobytes = readLifetimeKilobytes();
                antiReplayDisabled = !form.natTCheckbox.getState();
                sendCertOff = !form.reverseRouteCheckbox.getState();
                // Index 0 is the "None (Use Preshared Keys)" item and is stored as an empty name.
                xauthMethod = form.trustPointChoice.getSelectedIndex() == 0 
                    ? "" : form.trustPointChoice.getSelectedItem();

                // xauthEnabled is updated only when a trustpoint is chosen; with none, it keeps
                // its earlier value.
                if (xauthMethod.length() > 0)
                    xauthEnabled = form.chainCheckbox.getState();
                exchangeType = form.ikeModeChoice.getSelectedItem().equals("Aggressive") ? 2 : 1;
                // dhGroup is read only in Aggressive mode, exchangeType 2; in Main mode it keeps
                // its earlier value.
                if (exchangeType == 2)
                    dhGroup = Integer.parseInt(form.dhChoice2.getSelectedItem());
            }
        }

        //FrameDialog listener implementation
        
        /**
         * Validate the form.
         * @return true if valid.
         */
        public boolean pdmValidate() {
            // times receives hours, minutes and seconds so each part can be checked; it stays all
            // zero if any field fails to parse.
            int times[] = new int[3];
            int seconds = readLifetimeSeconds(times);
            // Only minutes and seconds are limited to 59; hours may be any size that keeps the
            // total within int.
            if (times[1] > 59) {
                PromptDialog.displayMessage(form, "The Security Association Lifetime minutes value "
                        + "must be between 0 and 59 minutes.", 2);
                form.minutesField.selectAll();
                form.minutesField.requestFocus();
                return false;
            }
            if (times[2] > 59) {
                PromptDialog.displayMessage(form, "The Security Association Lifetime seconds value "
                        + "must be between 0 and 59 seconds.", 2);
                form.secondsField.selectAll();
                form.secondsField.requestFocus();
                return false;
            }
            // The total must be at least 120 seconds. A non-numeric field reads as 0 and a total
            // above Integer.MAX_VALUE as -1, so both fail here. Example: 596523 hours is
            // 2147482800 seconds and passes, while 596524 hours is 2147486400, above 2147483647,
            // and fails.
            if (seconds < 120 || seconds > Integer.MAX_VALUE) {
                PromptDialog.displayMessage(form, "The Security Association Lifetime in time must "
                        + "be between 2 minutes and 596523 hours.", 2);
                form.hoursField.selectAll();
                form.hoursField.requestFocus();
                return false;
            }
            // A non-numeric traffic value reads as 0 and fails the lower bound of 10.
            int kilobytes = readLifetimeKilobytes();
            if (kilobytes < 10 || kilobytes > Integer.MAX_VALUE) {
                PromptDialog.displayMessage(form, "The Security Association Lifetime in traffic volume "
                        + "must be between 10 and 2147483647 kilobytes.", 2);
                form.trafficField.selectAll();
                form.trafficField.requestFocus();
                return false;
            }

            return true;
        }

        //returns the group selected in the PFS field, or 0 if PFS is off or the value is not a number
        private int readPfsGroup() {
            // PFS off gives group 0, the same value selectPfsGroup treats as off.
            if (!form.pfsCheckbox.getState()) {
                return 0;
            }
            try {
                return Integer.parseInt(form.dhChoice.getSelectedItem());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /**
         * Handles cancel.
         * @return Valid always.
         */
        public boolean pdmCancel() {
            return true;
        }

        /**
         * @return Help URL as String.
         */
        public String pdmGetHelpURL() {
            return "advanced_tunnel_policy_features";
        }   

        /**
         * @param e The event that has occured perform any necessary action.
         */
        public void handleAction(ActionEvent e) {
        }

        //getters for the fields
        private int getPfsGroup() { return pfsGroup; }
        private int getLifetimeKilobytes() { return lifetimeKilobytes; }

        //returns the value stored in the edit box or 0 if it is not a number
        private int readLifetimeKilobytes() {
            int result = 0;
            try {
                result = Integer.parseInt(form.trafficField.getText().trim());
            } catch (NumberFormatException e) {
                return 0;
            }

            return result;
        }

        private int getLifetimeSeconds() { return lifetimeSeconds; }

        /**
         * Sums hours, minutes and seconds in long arithmetic so large hours cannot overflow before
         * the range test, and reports -1 when the total exceeds int. Example: 1, 2 and 5 give 3600
         * + 120 + 5 = 3725. Any unparsable field returns 0 and leaves parts untouched.
         */
        private int readLifetimeSeconds(int[] parts) {
            int result = 0;
            try {
                int hours = Integer.parseInt(form.hoursField.getText().trim());
                int minutes = Integer.parseInt(form.minutesField.getText().trim());
                int seconds = Integer.parseInt(form.secondsField.getText().trim());
                long total = hours * 60L * 60L + minutes * 60L + seconds;
                result = total > Integer.MAX_VALUE ? -1 : (int) total;
                if (parts != null) {
                    parts[0] = hours;
                    parts[1] = minutes;
                    parts[2] = seconds;
                }
            } catch (NumberFormatException e) {
                return 0;
            }

            return result;
        }

        private boolean isAntiReplayDisabled() { return antiReplayDisabled; }
        private boolean isSendCertOff() { return sendCertOff; }
        private String getXauthMethod() { return xauthMethod; }
        private boolean isXauthEnabled() { return xauthEnabled; }
        private int getExchangeType() { return exchangeType; }
        private int getDhGroup() { return dhGroup; }
        /**
         * lifetimeAux has no control in this dialog; it only carries the value from the policy or
         * the default through to the outer pdmValidate.
         */
        private int getLifetimeAux() { return lifetimeAux; }

        private void setLifetimeTime(int seconds) {
            // Splits seconds into hours, minutes and seconds for the three fields, each padded to
            // at least two digits. Example: 3725 gives "01", "02" and "05"; 360000 gives hours
            // "100".
            int hours = seconds / 3600;
            seconds = seconds % 3600;
            int minutes = seconds / 60;
            seconds = seconds % 60;

            form.hoursField.setText((hours < 10 ? "0" : "") + String.valueOf(hours));
            form.minutesField.setText((minutes < 10 ? "0" : "") + String.valueOf(minutes));
            form.secondsField.setText((seconds < 10 ? "0" : "") + String.valueOf(seconds));
        }

        //listens on the PFS checkbox and responds
        class PfsListener implements ItemListener {  
            public PfsListener() {
                // Offers DH groups 1, 2, 5 and 7 and preselects index 1, the group "2".
                form.dhChoice.add("1");
                form.dhChoice.add("2");
                form.dhChoice.add("5");
                form.dhChoice.add("7");
                form.dhChoice.select(1);
            }
            private void selectPfsGroup(int group) {
                // Group 0 means PFS off, so the checkbox is cleared and the group choice is left
                // as it is.
                form.pfsCheckbox.setState(group != 0);
                // AWT fires no item event for setState, so the DH controls are synced by calling
                // the handler directly.
                itemStateChanged(null);
                if (group == 0) return;
                form.dhChoice.select(String.valueOf(group));
            }
            /**
             * @param e The event that had occured. This method performs any necessary action.
             */
            public void itemStateChanged(ItemEvent e) {
                // The DH group label and choice are usable only while PFS is on.
                boolean enabled = form.pfsCheckbox.getState();
                form.dhLabel.setEnabled(enabled);
                form.dhChoice.setEnabled(enabled);
            }
        }

        //handles itemstatechange events in the authentication dropdown
        class AuthMethodListener implements ItemListener {  
            public AuthMethodListener() {
                form.trustPointChoice.add("None (Use Preshared Keys)");
                form.trustPointChoice.select(0);
            }

            public void populateAuthMethods(String xauthMethod, boolean xauthChain) {
                // Rebuilt on every reset from the device's current trustpoint names, so names
                // added since the last opening appear; "None" always stays at index 0.
                Enumeration nameEnum = AppContext.getDevice().getTrustpoints().keyEnumerator();

                form.trustPointChoice.removeAll();
                form.trustPointChoice.add("None (Use Preshared Keys)");
                while (nameEnum.hasMoreElements())
                    form.trustPointChoice.add((String)nameEnum.nextElement());

                // A stored name selects that trustpoint and restores the chain checkbox; an empty
                // name selects "None" and leaves the checkbox state alone.
                if (xauthMethod.length() > 0) {
                    form.trustPointChoice.select(xauthMethod);
                    form.chainCheckbox.setState(xauthChain);
                } else
                    form.trustPointChoice.select(0);
            }

            /**
             * @param e The event that had occured. This method performs any necessary action.
             */
            public void itemStateChanged(ItemEvent e) {
                // The chain checkbox is usable only when a real trustpoint, at index above 0, is
                // chosen.
                boolean enabled = (form.trustPointChoice.getSelectedIndex() > 0);
                form.chainCheckbox.setEnabled(enabled);
            }
        }

        //manages the IKE Exchange Mode section in the Advanced dialog
        class ExchangeModeListener implements ItemListener {  
            public ExchangeModeListener() {
                // "Main" is index 0 and "Aggressive" index 1; showAdvancedDialog maps "Aggressive"
                // to exchangeType 2 and anything else to 1.
                form.ikeModeChoice.add("Main");
                form.ikeModeChoice.add("Aggressive");

                // Same DH groups as the PFS choice, with "2" preselected.
                form.dhChoice2.add("1");
                form.dhChoice2.add("2");
                form.dhChoice2.add("5");
                form.dhChoice2.add("7");
                form.dhChoice2.select(1);
            }
            public void selectExchangeMode(int exchangeType, int dhGroup) {
                // Exchange type 2 selects Aggressive and its DH group; any other value shows Main
                // and leaves the DH choice as it is.
                if (exchangeType == 2) {
                    form.ikeModeChoice.select("Aggressive");
                    form.dhChoice2.select(String.valueOf(dhGroup));
                } else
                    form.ikeModeChoice.select("Main");
            }
            /**
             * @param e The event that had occured. This method performs any necessary action.
             */
            public void itemStateChanged(ItemEvent e) {
                // The second set of DH group controls applies only to Aggressive mode.
                boolean enabled = (form.ikeModeChoice.getSelectedItem().equals("Aggressive"));
                form.dhLabel2.setEnabled(enabled);
                form.dhChoice2.setEnabled(enabled);
            }
        }
    }
}
