/*
 * Edits the client firewall attributes of a group policy in one tab page. refresh clones the
 * controller's ClientFirewall into a working copy and fills the widgets from it. itemStateChanged
 * keeps the enabled state and placeholder items of the widgets consistent as the user edits.
 * validate checks the inputs and, on success, copies the widgets into the working copy through
 * storeSelection. applyChanges then writes that copy back to the controller's attributes, so the
 * expected order is refresh, then validate, then applyChanges.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.acl.ExtendedAclPanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.pdmdata.acl.AclEntryList;
import com.cisco.pdm.pdmdata.grouppolicy.ClientFirewall;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * The tab is the listener for its own widgets, so every change in a combo, radio button or the
 * inherit checkbox goes through itemStateChanged, and the manage button goes through
 * actionPerformed.
 */
public class ClientFirewallTab implements TabbedPageController.TabPage, ItemListener, ActionListener {

    /**
     * Also serves as the blank placeholder item that updateItemStates appends to disabled combos.
     */
    private static final String EMPTY_STRING = "";

    /**
     * Matches the three options that initialize adds to firewallSettingCombo. A larger item count
     * means the blank placeholder is present.
     */
    private final int FIREWALL_OPTION_COUNT = 3;

    private ClientFirewallPanel panel;

    private TabbedPageController controller;

    /**
     * Number of ACL names last loaded. Each policy combo holds policyCount + 1 items (the "-- None
     * --" entry included) when no placeholder is present.
     */
    private int policyCount = 0;

    /**
     * Working copy cloned from the group policy. Edits stay here until applyChanges copies them
     * into the controller's attributes.
     */
    private ClientFirewall policy = null;

    private boolean inherited = false;

    /**
     * PortRange entries parsed by the last call to validateProductIds, tested for overlap and then
     * sorted when the text is rebuilt.
     */
    private Vector productRanges = new Vector();

    /**
     * Normalized product ID list accepted by the last successful validation. storeSelection writes
     * this value, not the raw field text.
     */
    private String productIdText = EMPTY_STRING;

    /** Creates a new instance of ClientFirewallTab */
    public ClientFirewallTab(TabbedPageController controller, int type) {
        panel = new ClientFirewallPanel();
        this.controller = controller;
        // A type of 1 hides the inherit checkbox and registers no listener on it.
        initialize(type);
    }

    private void initialize(int panelType) {
        if (panelType == 1) {
            hideInheritControls();
        } else {
            // Listeners are attached before the combos are filled. The first addItem on an empty
            // combo selects that item, so itemStateChanged already runs during initialization.
            panel.inheritCheckBox.addItemListener(this);
        }
        panel.remoteFirewallRadio.addItemListener(this);
        panel.pushedPolicyRadio.addItemListener(this);
        panel.firewallTypeCombo.addItemListener(this);
        panel.firewallSettingCombo.addItemListener(this);
        panel.inboundPolicyCombo.addItemListener(this);
        panel.outboundPolicyCombo.addItemListener(this);
        panel.manageButton.addActionListener(this);

        // initialize the firewall settings
        panel.firewallSettingCombo.addItem("No Firewall");
        panel.firewallSettingCombo.addItem("Firewall Required");
        panel.firewallSettingCombo.addItem("Firewall Optional");
        panel.firewallSettingCombo.setSelectedIndex(0);

        for (int i = 0; i < ClientFirewall.productNames.length; i++) {
            panel.firewallTypeCombo.addItem(ClientFirewall.productNames[i]);
        }
        panel.firewallSettingCombo.setSelectedIndex(0);
    }

    private void hideInheritControls() {
        panel.inheritHintLabel.setVisible(false);
        panel.inheritCheckBox.setVisible(false);
        Rectangle r = panel.attributesPanel.getBounds();
        // With the checkbox hidden, the attributes panel is moved to the checkbox's horizontal
        // position and near the top, and its border is removed.
        r.x = panel.inheritCheckBox.getX() - 8;
        r.y = 10;
        panel.attributesPanel.setBounds(r);
        panel.attributesPanel.setBorder(null);
    }

    public String getHelpURL() {
        return "ae_internal_group_policy_client_firewall_tab";
    }

    public java.awt.Component getComponent() {
        return panel;
    }

    /**
     * productIdText is reset here so no text from an earlier policy remains.
     */
    public void refresh() {
        // productIdText only changes when validation succeeds. Until validateProductIds runs again
        // after this reset, storeSelection writes an empty product ID.
        productIdText = EMPTY_STRING;

        loadPolicyNames();

        GroupPolicyAttributeList attribs = ((GroupPolicy) controller.getAttributes()).getAttributes();

        // The working copy is kept across refreshes, so edits made earlier in this tab survive. It
        // is re-cloned only when none exists or when the tab's inherited flag differs from the
        // source's.
        if (policy == null || (inherited != attribs.getFirewallAttributes().isInherited())) {
            policy = (ClientFirewall) attribs.getFirewallAttributes().clone();
            inherited = policy.isInherited();
        }
        // Changing the checkbox state fires itemStateChanged when the listener is registered,
        // which runs the store or populate path before the lines below.
        panel.inheritCheckBox.setSelected(inherited);
        if (!inherited) {
            populateFromPolicy();
        } else {
            updateInheritState();
        }
    }

    /**
     * Rebuilds both ACL combos from the device's access control entries, with "-- None --" always
     * at index 0 ahead of the names.
     */
    private void loadPolicyNames() {
        Vector policyNames = AppContext.getDevice().getAccessControlConfig().getAllEntries();
        policyCount = policyNames.size();
        panel.inboundPolicyCombo.removeAllItems();
        panel.outboundPolicyCombo.removeAllItems();
        panel.inboundPolicyCombo.addItem("-- None --");
        panel.outboundPolicyCombo.addItem("-- None --");
        for (int i = 0; i < policyCount; i++) {
            AclEntryList entry = (AclEntryList) policyNames.elementAt(i);
            panel.inboundPolicyCombo.addItem(entry.getName());
            panel.outboundPolicyCombo.addItem(entry.getName());
        }
    }

    private void populateFromPolicy() {
        GroupPolicyAttributeList attribs = ((GroupPolicy) controller.getAttributes()).getAttributes();
        // Selecting these combos fires item events, so updateFirewallState and updateVendorState
        // run and enable or clear the dependent controls before the fields below are set.
        panel.firewallSettingCombo.setSelectedItem(policy.getFirewallPolicy());
        panel.firewallTypeCombo.setSelectedItem(policy.getProductName());
        if (policy.isVendorSpecified()) {
            panel.vendorIdField.setText(String.valueOf(policy.getVendorId()));
            panel.productIdField.setText(String.valueOf(policy.getProductId()));
            panel.productIdField.setText(policy.getProductId());

            panel.descriptionArea.setText(policy.getDescription());
        } else {
            clearCustomFields();
        }
        // Only rule products carry a policy type. "AYT" selects the remote firewall radio, and any
        // other type selects pushed policy along with the stored inbound and outbound ACL names.
        if (ClientFirewall.isRuleProduct(policy.getProductName())) {
            if (policy.getPolicyType().equals("AYT")) {
                panel.remoteFirewallRadio.setSelected(true);
            } else {
                panel.pushedPolicyRadio.setSelected(true);
                panel.inboundPolicyCombo.setSelectedItem(policy.getAclIn());
                panel.outboundPolicyCombo.setSelectedItem(policy.getAclOut());
            }
        }
        updateInheritState();
    }

    /**
     * Shows a disabled combo as blank by appending EMPTY_STRING and selecting it, and removes that
     * blank once the combo is enabled again. The item-count checks keep a second blank from being
     * added.
     */
    private void updateItemStates() {

        if (panel.firewallSettingCombo.isEnabled() == false) {
            if (panel.firewallSettingCombo.getItemCount() == FIREWALL_OPTION_COUNT) {
                // The blank is added before it is selected. The selection fires itemStateChanged
                // again, and by then the count already exceeds FIREWALL_OPTION_COUNT, so the
                // nested call adds nothing. updateFirewallState treats the selected "" like "No
                // Firewall".
                panel.firewallSettingCombo.addItem(EMPTY_STRING);
                panel.firewallSettingCombo.setSelectedItem(EMPTY_STRING);
            }
        } else if (panel.firewallSettingCombo.getItemCount() > FIREWALL_OPTION_COUNT) {
            panel.firewallSettingCombo.removeItem(EMPTY_STRING);
        }

        // make sure that the Firewall Name drop down is set up properly
        int count = panel.firewallTypeCombo.getItemCount();
        if (panel.firewallTypeCombo.isEnabled() == false) {
            if (count == ClientFirewall.productNames.length) {
                panel.firewallTypeCombo.addItem(EMPTY_STRING);
                panel.firewallTypeCombo.setSelectedItem(EMPTY_STRING);
            }
        } else if (count > ClientFirewall.productNames.length) {
            try {
                panel.firewallTypeCombo.removeItem(EMPTY_STRING);
                // Selecting index 0 after the blank is removed gives the enabled combo a real
                // firewall product. The catch absorbs any exception from either call.
                panel.firewallTypeCombo.setSelectedIndex(0);
            } catch (Exception e) {
                // ignore if empty string has already been removed
            }

        }

        // make sure that Inbound/Outbound Firewall policy is set properly

        count = panel.inboundPolicyCombo.getItemCount();
        // Only the inbound combo's count is checked. The outbound combo gets its blank added or
        // removed alongside, since both are enabled and disabled together.
        if (panel.inboundPolicyCombo.isEnabled() == false) {
            if (count == policyCount + 1) {
                panel.inboundPolicyCombo.addItem(EMPTY_STRING);
                panel.outboundPolicyCombo.addItem(EMPTY_STRING);
                panel.inboundPolicyCombo.setSelectedItem(EMPTY_STRING);
                panel.outboundPolicyCombo.setSelectedItem(EMPTY_STRING);
            }
        } else if (count > policyCount + 1) {
            try {
                panel.inboundPolicyCombo.removeItem(EMPTY_STRING);
                panel.inboundPolicyCombo.setSelectedIndex(0);
            } catch (Exception e) {
            }

            try {
                panel.outboundPolicyCombo.removeItem(EMPTY_STRING);
                panel.outboundPolicyCombo.setSelectedIndex(0);
            } catch (Exception e) {
            }
        }
    }

    public void applyChanges() {
        GroupPolicy gp = (GroupPolicy) controller.getAttributes();
        // This is the live ClientFirewall held by the controller, not the working copy. Changes
        // reach the group policy only through this method.
        ClientFirewall target = gp.getAttributes().getFirewallAttributes();

        if (this.inherited == true) {
            // Inheriting calls inherit() on the target and copies none of the working copy's
            // fields.
            target.inherit();
        } else {
            target.setFirewallPolicy(policy.getFirewallPolicy());
            target.setProduct(policy.getProductName());
            target.setVendorId(policy.getVendorId());
            target.setProductId(policy.getProductId());
            target.setDescription(policy.getDescription());
            target.setPolicyType(policy.getPolicyType());
            target.setAclIn(policy.getAclIn());
            target.setAclOut(policy.getAclOut());
        }
    }

    /**
     * Copies the widgets into the working copy. Vendor ID, product ID and description are copied
     * only for "Custom Firewall". Policy type and ACLs are copied only when a radio is selected,
     * so they are left unchanged when neither radio is selected.
     */
    private void storeSelection() {
        this.policy.setFirewallPolicy((String) panel.firewallSettingCombo.getSelectedItem());

        String newFirewall = (String) panel.firewallTypeCombo.getSelectedItem();
        policy.setProduct(newFirewall);
        if (newFirewall.equals("Custom Firewall")) {
            try {
                policy.setVendorId(Integer.parseInt((panel.vendorIdField.getText())));
            } catch (NumberFormatException e) {
                // ignore here, the vendor ID has already been validated
            }

            // The value last accepted by validateProductIds. It is not read from productIdField
            // here.
            policy.setProductId(productIdText);
            policy.setDescription(panel.descriptionArea.getText());
        }

        if (panel.remoteFirewallRadio.isSelected()) {
            policy.setPolicyType("AYT");
        } else if (panel.pushedPolicyRadio.isSelected()) {
            policy.setPolicyType("CPP");

            String inbound = (String) panel.inboundPolicyCombo.getSelectedItem();
            policy.setAclIn(inbound);
            String outbound = (String) panel.outboundPolicyCombo.getSelectedItem();

            // The outbound placeholder is stored as an empty string, while the inbound name is
            // stored as selected.
            if (!outbound.equals("-- None --")) {
                policy.setAclOut(outbound);
            } else {
                policy.setAclOut("");
            }
        }
    }

    /**
     * Checks run only for rule products. A later check can replace an earlier message, so only the
     * last message assigned is shown. For example, a vendor ID error is replaced by "Please select
     * a firewall policy" when neither radio is selected.
     */
    public boolean validate() {

        String firewallSetting = (String) panel.firewallSettingCombo.getSelectedItem();
        String firewallType = (String) panel.firewallTypeCombo.getSelectedItem();
        String errorMessage = null;

        if (ClientFirewall.isRuleProduct(firewallType)) {
            if (firewallType.equals("Custom Firewall")) {
                if (ClientFirewall.parseVendorId(panel.vendorIdField.getText()) != 0) {
                    errorMessage = "The Vendor ID  must be between 1 and 255";
                } else {
                    if (!validateProductIds(panel.productIdField.getText())) {
                        // validateProductIds shows its own error dialog, so validation returns
                        // here without going through showError below.
                        return false;
                    }
                }
            }
            if (panel.remoteFirewallRadio.isSelected() == false
                    && panel.pushedPolicyRadio.isSelected() == false) {
                errorMessage = "Please select a firewall policy";
            } else {
                if (panel.pushedPolicyRadio.isSelected()) {
                    if (panel.inboundPolicyCombo.getSelectedItem().equals("-- None --")) {
                        errorMessage = "Please select an inbound policy to be used";
                    } else {
                        if (panel.outboundPolicyCombo.getSelectedItem().equals("-- None --")) {
                            errorMessage = "Please select an outbound policy to be used";
                        } else {
                            // For example, with "A" chosen as both the inbound and the outbound
                            // ACL, validation fails with the different-values message.
                            if (panel.inboundPolicyCombo.getSelectedItem().equals(
                                    panel.outboundPolicyCombo.getSelectedItem())) {
                                errorMessage = "The client-firewall inbound and outbound ACLs must be configured to different values. Please select a different outbound policy.";
                            }
                        }
                    }
                }
            }
        }

        if (errorMessage != null) {
            showError(errorMessage);
            return false;
        } else {
            // While inheriting, the widgets are cleared or disabled, so nothing is copied into the
            // working copy.
            if (!panel.inheritCheckBox.isSelected()) {
                storeSelection();
            }
            return true;
        }

    }

    private void showError(String errorMessage) {
        PromptDialog.displayMessage(panel, errorMessage, 2);
    }

    /**
     * Accepts a comma-separated list of single IDs and "a-b" ranges, fills productRanges and, on
     * success, stores the normalized form in productIdText. Every rejection shows an error before
     * returning false. Empty input is rejected at once.
     */
    private boolean validateProductIds(String text) {
        String errorMessage = "Product ID must be in the range of 1-32 or 255. To indicate any supported product, enter 255. Seperate multiple codes with commas. Indicate code ranges with hyphens, for example 4-20.";

        if (text.length() == 0) {
            this.showError(errorMessage);
            return false;
        }

        productRanges.clear();
        String[] tokens = text.trim().split(",");
        for (int i = 0, n = tokens.length; i < n; i++) {
            String token = tokens[i];
            int endRange = 0;
            int startRange = 0;
            PortRange range = null;

            if (token.indexOf('-') == -1) {
                // A non-zero result from parseProductId is tolerated only when the whole input is
                // the single token "255". Any other such token rejects the list.
                if (ClientFirewall.parseProductId(token.trim()) != 0) {
                    if (n != 1) {
                        this.showError(errorMessage);
                        return false;
                    } else if (!(token.equals(String.valueOf(255)))) {
                        this.showError(errorMessage);
                        return false;
                    }
                }
                startRange = Integer.parseInt(token.trim());
            } else {
                // StringTokenizer skips empty pieces, so "4-" and "-4" both yield one token and
                // fail the check below with "Incorrect Range". For "4-20", the start is 4 and the
                // end is 20.
                StringTokenizer st = new StringTokenizer(token, "-");
                String strval = st.nextToken();
                if (ClientFirewall.parseProductId(strval.trim()) != 0) {
                    this.showError(errorMessage);
                    return false;
                }
                startRange = Integer.parseInt(strval.trim());

                if (!st.hasMoreTokens()) {
                    errorMessage = "Incorrect Range ." + errorMessage;
                    this.showError(errorMessage);
                    return false;
                }

                strval = st.nextToken();
                if (ClientFirewall.parseProductId(strval.trim()) != 0) {
                    this.showError(errorMessage);
                    return false;
                }
                endRange = Integer.parseInt(strval.trim());

                // The end must be strictly greater than the start. "20-4" and "5-5" are both
                // rejected.
                if (endRange < startRange || endRange == startRange) {
                    errorMessage = "Incorrect Range ." + errorMessage;
                    this.showError(errorMessage);
                    return false;
                }

            }
            // A single ID is stored with an end of 0, which buildProductIdText uses to tell it
            // apart from a range.
            range = new PortRange(startRange, endRange);

            // The new entry is tested against each earlier one in both directions, so any
            // duplicate or overlap is refused.
            for (int j = 0; j < productRanges.size(); j++) {
                PortRange pr = (PortRange) productRanges.elementAt(j);
                if (!pr.notContains(startRange) || !range.notContains(pr.getStart())) // check for
                // overlapping ranges
                {
                    errorMessage = "Product ID may not contain overlapping ranges or duplicate values. \n"
                            + errorMessage;
                    this.showError(errorMessage);
                    return false;
                }
            }
            // On any rejection, productRanges keeps the entries added so far, and productIdText
            // keeps its previous value.
            productRanges.add(range);
        }

        buildProductIdText();
        return true;
    }

    /**
     * Rebuilds productIdText from the current ranges, replacing any earlier text.
     */
    private void buildProductIdText() {
        productIdText = EMPTY_STRING;
        // traverse thru the vector to build the appropriate strings.
        sortRanges();

        int startRange = 0;
        int endRange = 0;
        int size = productRanges.size();

        // build the productIdText string.
        for (int i = 0; i < productRanges.size(); i++) {
            PortRange pr = (PortRange) productRanges.elementAt(i);

            // A start of 0 marks that no run is open. The first entry of a run sets the start,
            // and, for a range, the end as well.
            if (startRange == 0) {
                // first entry
                if (pr.isRange() == true) {
                    // a range
                    startRange = pr.getStart();
                    endRange = pr.getEnd();
                } else {
                    startRange = pr.getStart();
                }
            }

            // check if we need to be part of a range

            if (i + 1 < size) {
                PortRange nextone = (PortRange) productRanges.elementAt(i + 1);
                // When isJustAfter accepts the next start, the run's end becomes that entry's end
                // and the loop moves on without writing. The open start carries into the next
                // pass.
                if (pr.isJustAfter(nextone.getStart()))
                // check for a range
                {
                    endRange = nextone.getEnd(); // extend the range
                    continue; // go to next iteration
                }
            }

            // we are here implies either we are at the end of collection or we
            // cannot be part of a range
            if (productIdText.length() == 0) {
                // we are at the start
                if (endRange == 0) {
                    productIdText = String.valueOf(pr.getStart()); // simple non range
                    // entry
                } else {
                    // a range
                    productIdText = String.valueOf(startRange) + "-" + String.valueOf(endRange);
                }
            } else {
                // append =>productIdText+=","

                if (endRange == 0) {
                    productIdText += "," + String.valueOf(pr.getStart()); // simple non
                    // range
                } else {
                    // a range
                    productIdText += "," + String.valueOf(startRange) + "-" + String.valueOf(endRange);
                }
            }

            // reset start and endRanges
            startRange = 0;
            endRange = 0;
        }

    }

    /**
     * Exchange sort by start. The entries are re-read on every pass of j, so a swap made earlier
     * is seen at once. After pass i, position i holds the smallest start among the remaining
     * entries.
     */
    private void sortRanges() {
        // sort the ranges arranged in ascending order.
        for (int i = 0; i < productRanges.size(); i++) {
            for (int j = i + 1; j < productRanges.size(); j++) {
                PortRange p1 = (PortRange) productRanges.elementAt(i);
                // a range is ordered by its start, like a single ID

                PortRange p2 = (PortRange) productRanges.elementAt(j);
                if (p1.getStart() > p2.getStart()) {
                    // do a swap => make p2 first before p1
                    productRanges.set(i, p2);
                    productRanges.set(j, p1);
                }
            }
        }
    }

    /**
     * Reports the tab as changed on every call, whatever was edited.
     */
    public boolean isDirty() {
        return true;
    }


    /**
     * When not inheriting, only the panel, the setting label and the setting combo are enabled
     * here. The firewall type and policy controls follow from updateFirewallState and
     * updateVendorState as their combos change.
     */
    private void updateInheritState() {
        if (panel.inheritCheckBox.isSelected()) {
            clearCustomFields();
            clearRadioGroup();
            FeatureFlags.setContainerEnabled(panel.attributesPanel, false);
        } else {
            panel.attributesPanel.setEnabled(true);
            panel.firewallSettingLabel.setEnabled(true);
            panel.firewallSettingCombo.setEnabled(true);
        }
    }
    /**
     * The "" case is the blank that updateItemStates selects in a disabled setting combo. When the
     * setting is enabled, only the type combo and label are switched on here, and the policy panel
     * is left to updateVendorState.
     */
    private void updateFirewallState() {
        String setting = (String) panel.firewallSettingCombo.getSelectedItem();

        boolean disable =
                setting.equals("No Firewall") || setting.equals("");
        panel.firewallTypeCombo.setEnabled(disable == false);
        panel.firewallTypeLabel.setEnabled(disable == false);
        if (disable) {
            clearRadioGroup();
            clearCustomFields();
            FeatureFlags.setContainerEnabled(panel.firewallPolicyPanel, false);
        }

    }

    /**
     * Custom fields are enabled only for "Custom Firewall". For "Cisco Integrated Client
     * Firewall", the remote radio is disabled and pushed policy is preselected. Other rule
     * products default to the remote radio, and non-rule products clear both radios.
     */
    private void updateVendorState() {
        String entry = (String) panel.firewallTypeCombo.getSelectedItem();
        boolean custom = "Custom Firewall".equals(entry);
        boolean cisco = "Cisco Integrated Client Firewall".equals(entry);

        // the Vendor ID and Product ID fields are enabled only for a custom firewall
        FeatureFlags.setContainerEnabled(panel.customFirewallPanel, custom);
        if (!custom) {
            clearCustomFields();
        }

        // enable/disable the firewall policy panel depending on the selection
        boolean supports = ClientFirewall.isRuleProduct(entry);
        panel.firewallPolicyPanel.setEnabled(supports);

        panel.pushedPolicyRadio.setEnabled(supports);
        panel.remoteFirewallRadio.setEnabled(supports == true && cisco == false);

        if (supports) {
            if (cisco) {
                // Selecting a radio fires itemStateChanged for it, which enables or disables the
                // ACL controls through setOtherControlsEnabled.
                panel.pushedPolicyRadio.setSelected(true);
            } else {
                panel.remoteFirewallRadio.setSelected(true); // default selection
            }
        } else {
            clearRadioGroup();
        }

    }

    /**
     * The ACL combos and the manage button are usable only for a pushed policy, so the caller
     * passes pushedPolicyRadio's state.
     */
    private void setOtherControlsEnabled(boolean pushed) {
        panel.outboundPolicyCombo.setEnabled(pushed);
        panel.outboundPolicyLabel.setEnabled(pushed);
        panel.inboundPolicyCombo.setEnabled(pushed);
        panel.inboundPolicyLabel.setEnabled(pushed);
        panel.manageButton.setEnabled(pushed);
    }

    private void clearCustomFields() {
        // clear custom fields
        panel.vendorIdField.setText(EMPTY_STRING);
        panel.productIdField.setText(EMPTY_STRING);
        panel.descriptionArea.setText(EMPTY_STRING);

    }

    private void clearRadioGroup() {
        // select a temporary button so that no visible radio button stays selected
        JRadioButton dummy = new JRadioButton();
        ButtonGroup group = panel.policyRadioGroup;
        // Selecting the dummy deselects the real buttons, which fires their item events and
        // disables the ACL controls. Removing the selected dummy then leaves the group with no
        // selection.
        group.add(dummy);
        dummy.setSelected(true);
        group.remove(dummy);

    }

    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        // The handler does not read getStateChange, so a combo change triggers it for both the
        // deselected item and the selected item, and each pass reads the current widget state.
        if (source == panel.inheritCheckBox) {
            if (panel.inheritCheckBox.isSelected()) {
                inherited = true;
                // The current widgets are saved into the working copy before updateInheritState
                // clears them. Unticking later restores them through populateFromPolicy.
                storeSelection();
                updateInheritState();
            } else {
                inherited = false;
                populateFromPolicy();
            }

        } else if (source == panel.firewallSettingCombo) {
            updateFirewallState();
        } else if (source == panel.firewallTypeCombo) {
            updateVendorState();
        } else if (source == panel.remoteFirewallRadio) {
            setOtherControlsEnabled(panel.pushedPolicyRadio.isSelected());
        } else if (source == panel.pushedPolicyRadio) {
            setOtherControlsEnabled(panel.pushedPolicyRadio.isSelected());
        }
        // Runs after every source so that placeholder items match the enabled state just set.
        updateItemStates();
    }

    public void actionPerformed(ActionEvent ae) {
        // This local shadows the panel field, so the tab's own panel is reached through this.panel
        // below.
        ExtendedAclPanel panel = new ExtendedAclPanel();
        int rtn = FrameDialog.showDefaultDialog(this.panel, "ACL Manager",
                panel.getComponent(), panel);
        if (rtn == FrameDialog.RESULT_OK) {
            // save the selections
            String inbound = (String) this.panel.inboundPolicyCombo.getSelectedItem();
            String outbound = (String) this.panel.outboundPolicyCombo.getSelectedItem();
            // The ACL manager can change the set of entries, so the combos are rebuilt and the
            // earlier selections re-applied by name.
            loadPolicyNames();
            // re-set selection
            this.panel.inboundPolicyCombo.setSelectedItem(inbound);
            this.panel.outboundPolicyCombo.setSelectedItem(outbound);
        }
    }
}
