/*
 * Edits a group policy's client firewall attributes on one tab that is both the validator group
 * and its only binding item. applyValue loads a ClientFirewall into the form, revertValue writes
 * the form back, and isValid checks only the sections currently enabled. Enabling cascades in a
 * chain: the inherit box drives the mode combo, the mode combo drives the product combo, the
 * product combo drives the policy-type radios and custom fields, and the CPP radio drives the ACL
 * widgets. editedPolicy remembers values while their widgets are disabled and blank.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.nat.AclManagerDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.GroupPolicyEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.grouppolicy.ClientFirewall;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;

class ClientFirewallTab extends ValidatorGroup implements BindingItem {
    /**
     * Field initializers run after the super constructor, so component already holds the
     * FirewallPanel passed to it.
     */
    private FirewallPanel form = (FirewallPanel) component;
    /**
     * A copy of the loaded attributes that this class never writes back to the GroupPolicy. It is
     * read when disabled widgets are re-enabled.
     */
    private ClientFirewall editedPolicy;
    /**
     * True while the custom fields show editedPolicy's values or text typed since; see
     * setCustomFieldsEnabled.
     */
    private boolean customFieldsShown;

    ClientFirewallTab(GroupPolicyEditor editor) {
        super(editor, new FirewallPanel());

        // The tab is its own and only binding item.
        validators = new BindingItem[]{this};
        form.descriptionArea.setWrapStyleWord(true);
        form.descriptionArea.setLineWrap(true);
        setupAclButtons();
        setupProductCombo();
        populateFirewallModes();

        form.inheritFirewallCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                // Checking inherit disables the whole chain. Clearing it re-enables the chain and
                // lets the current selections decide the rest.
                setFirewallEnabled(!((JCheckBox) ev.getSource()).isSelected());
            }
        });
    }

    @Override
    public String getHelpTopic() {
        return "ae_internal_group_policy_client_firewall_tab";
    }

    @Override
    public void applyValue(Object obj) {
        ClientFirewall data = unwrapPolicy(obj);

        // Cloning lets the tab stash values in editedPolicy without touching the policy being
        // edited.
        editedPolicy = (ClientFirewall) data.clone();
        editedPolicy.setOwner(null);
        // Reset so that the next enable of the custom fields loads from this new copy rather than
        // keeping text from a previous policy.
        customFieldsShown = false;
        if (isDefaultPolicyGroup()) {
            form.inheritFirewallCheck.setVisible(false);
            form.inheritFirewallCheck.setSelected(false);
        }

        // setSelected does not fire the check box's ActionListener, so the enable chain is run
        // explicitly on the next line.
        form.inheritFirewallCheck.setSelected(data.isInherited());
        setFirewallEnabled(!data.isInherited());
        if (!data.isInherited()) {
            // setSelectedItem fires the mode combo's action listener, which sets the product
            // combo's enabled state, so the isEnabled test below must come after it. For example,
            // loading "No Firewall" leaves the product combo disabled and unchanged.
            form.firewallSettingCombo.setSelectedItem(editedPolicy.getFirewallPolicy());
            if (form.firewallTypeCombo.isEnabled())
                form.firewallTypeCombo.setSelectedItem(editedPolicy.getProductName());
        }
    }

    @Override
    public void revertValue(Object obj) {
        ClientFirewall data = unwrapPolicy(obj);

        // Only sections whose widgets are enabled are written; the other fields of data keep their
        // values.
        if (form.inheritFirewallCheck.isSelected())
            data.inherit();
        else {
            data.setFirewallPolicy(form.firewallSettingCombo.getSelectedItem().toString());

            if (form.firewallTypeCombo.isEnabled()) {
                data.setProduct(form.firewallTypeCombo.getSelectedItem().toString());

                // Each header's enabled state stands for its whole section, because
                // setCustomFieldsEnabled and setRadioEnabled switch a section's widgets together.
                if (form.customFirewallHeader.isEnabled())
                    applyCustomSettings(data);

                if (form.firewallPolicyHeader.isEnabled())
                    applyAuthSettings(data);
            }
        }
    }

    @Override
    public boolean isValid(Object obj) {
        // Uses the same section tests as revertValue, so validation covers exactly what would be
        // written.
        if (form.customFirewallHeader.isEnabled() && !validateNumbers())
            return false;
        if (form.inboundPolicyCombo.isEnabled() && !validateAclSelection())
            return false;
        return true;
    }

    private void setFirewallEnabled(boolean enable) {
        form.firewallSettingCombo.setEnabled(enable);
        form.firewallSettingLabel.setEnabled(enable);
        // Each enable setter ends by refreshing the level below, so one call re-evaluates
        // everything under it.
        updateFirewallDependents();
    }

    private void setFirewallDetailsEnabled(boolean enable) {
        form.firewallTypeCombo.setEnabled(enable);
        form.firewallTypeLabel.setEnabled(enable);
        updateProductDependents();
    }

    private void applyAuthSettings(ClientFirewall data) {
        // A selected AYT radio stores AYT; anything else, including no selection, stores CPP.
        data.setPolicyType(policyTypeFor(form.aytRadio.isSelected()));
        // ACL names are written only while the ACL combos are enabled, which setAclEnabled ties to
        // the CPP radio.
        if (form.inboundPolicyCombo.isEnabled()) {
            data.setAclIn(form.inboundPolicyCombo.getSelectedItem().toString());
            data.setAclOut(form.outboundPolicyCombo.getSelectedItem().toString());
        }
    }

    private void applyCustomSettings(ClientFirewall data) {
        // Precondition: isValid has passed, since parseInt throws NumberFormatException on text it
        // cannot read.
        data.setVendorId(Integer.parseInt(form.vendorIdField.getText().trim()));
        // Spaces are removed as in validateAddressList, so "1, 3-5" is stored as "1,3-5".
        data.setProductId(form.productIdField.getText().trim().replaceAll(" ", ""));
        // Newlines become spaces so the description is stored on one line.
        data.setDescription(form.descriptionArea.getText().replaceAll("\n", " "));
    }

    // -- Static utility methods

    private static ClientFirewall unwrapPolicy(Object obj) {
        return ((GroupPolicy) obj).getRequiredAttributes().getFirewallAttributes();
    }

    private static String policyTypeFor(boolean aytEnabled) {
        return aytEnabled ? "AYT" : "CPP";
    }

    // -- Events

    private void updateFirewallDependents() {
        Object sel = form.firewallSettingCombo.getSelectedItem();
        // Example: with inherit cleared and "Firewall Required" chosen, the product combo is
        // enabled. Choosing "No Firewall" or checking inherit disables it and everything below it.
        setFirewallDetailsEnabled(form.firewallSettingCombo.isEnabled() &&
            !"No Firewall".equals(sel));
    }

    private void updateProductDependents() {
        Object sel = form.firewallTypeCombo.getSelectedItem();
        // The radios need a product that ClientFirewall.isRuleProduct accepts. The custom fields
        // need a name starting with "custom" in any case; for example, "Custom X" lowers to
        // "custom x", where indexOf returns 0.
        setRadioEnabled(form.firewallTypeCombo.isEnabled() &&
            ClientFirewall.isRuleProduct(sel.toString()));
        setCustomFieldsEnabled(form.firewallTypeCombo.isEnabled() &&
            sel.toString().toLowerCase().indexOf("custom") == 0);
    }

    // Custom firewall fields

    private void setCustomFieldsEnabled(boolean enable) {
        // Enabling restores the fields from editedPolicy unless they already show its values, which
        // keeps text typed while they stay enabled. Disabling saves non-empty values into
        // editedPolicy and clears the fields, so switching products away and back keeps typed
        // values.
        Component[] widgets = new Component[]{
            form.customFirewallHeader, form.vendorIdLabel,
            form.vendorIdField, form.productIdLabel,
            form.productIdField, form.descriptionLabel,
            form.descriptionArea
        };

        for (int i = 0; i < widgets.length; ++i)
            widgets[i].setEnabled(enable);

        if (enable) {
            if (!customFieldsShown) {
                // A vendor id of zero or less leaves the field as it is, which after a disable is
                // empty.
                int vendorId = editedPolicy.getVendorId();
                if (vendorId > 0)
                    form.vendorIdField.setText("" + vendorId);
                form.productIdField.setText(editedPolicy.getProductId());
                form.descriptionArea.setText(editedPolicy.getDescription());
            }
            customFieldsShown = true;
            // These hints are also validateNumbers' error texts, and that check runs only while
            // the fields are enabled.
            form.vendorIdField.setToolTipText(form.vendorIdHint);
            form.productIdField.setToolTipText(form.productIdHint);
        } else {
            customFieldsShown = false;
            // Unparseable text leaves vendorId at 0, so it is not saved. Empty product id and
            // description text is skipped too, so a blank field never erases a remembered value.
            int vendorId = 0;
            try {
                vendorId = Integer.parseInt(form.vendorIdField.getText());
            } catch (Exception ex) {
            }
            
            if (vendorId > 0)
                editedPolicy.setVendorId(vendorId);
            if (form.productIdField.getText().length() != 0)
                editedPolicy.setProductId(form.productIdField.getText());
            if (form.descriptionArea.getText().length() != 0)
                editedPolicy.setDescription(form.descriptionArea.getText());

            form.vendorIdField.setText("");
            form.productIdField.setText("");
            form.descriptionArea.setText("");
            form.vendorIdField.setToolTipText(null);
            form.productIdField.setToolTipText(null);
        }
    }

    // Radio button settings

    private void setRadioEnabled(boolean enable) {
        Component[] widgets = new Component[]{
            form.firewallPolicyHeader,
            form.aytRadio, form.cppRadio
        };
        ButtonGroup group;

        for (int i = 0; i < widgets.length; ++i)
            widgets[i].setEnabled(enable);

        // The first call finds no group and joins the two radios, which makes them mutually
        // exclusive from then on.
        group = ((DefaultButtonModel) form.aytRadio.getModel()).getGroup();
        if (null == group) {
            group = new ButtonGroup();
            group.add(form.cppRadio);
            group.add(form.aytRadio);
        }

        if (enable) {
            String firewallType;

            firewallType = form.firewallTypeCombo.getSelectedItem().toString();
            // For this one product only CPP is allowed: AYT is disabled and CPP is selected
            // whatever editedPolicy holds.
            if ("Cisco Integrated Client Firewall".equals(firewallType)) {
                form.aytRadio.setEnabled(false);
                form.cppRadio.setSelected(true);
            } else if ("CPP".equals(editedPolicy.getPolicyType())) {
                form.cppRadio.setSelected(true);
            } else {
                // Any remembered type other than CPP, including none, selects AYT.
                form.aytRadio.setSelected(true);
            }
        } else {
            JRadioButton temp;

            // The current choice is saved before the selection is cleared, so a later enable
            // restores it.
            if (form.cppRadio.isSelected())
                editedPolicy.setPolicyType("CPP");
            else if (form.aytRadio.isSelected())
                editedPolicy.setPolicyType("AYT");

            // clear the selection through a temporary button
            temp = new JRadioButton();
            // Selecting a temporary member deselects both radios, and removing that selected
            // member leaves the group with no selection.
            group.add(temp);
            temp.setSelected(true);
            group.remove(temp);
        }

        // After a disable no radio is selected, so the ACL widgets are disabled as well.
        setAclEnabled(form.cppRadio.isSelected());
    }

    // Firewall type combo

    private void setupProductCombo() {
        form.firewallTypeCombo.removeAllItems();
        // The product names' display strings are what revertValue stores as the product.
        for (int i = 0; i < ClientFirewall.productNames.length; ++i)
            form.firewallTypeCombo.addItem(ClientFirewall.productNames[i]);

        // The listener is added after the items, so filling the combo does not run the enable
        // chain.
        form.firewallTypeCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                updateProductDependents();
            }
        });

        // Wraps whatever renderer the combo has at this point.
        form.firewallTypeCombo.setRenderer(new ComboBoxRenderer(form.firewallTypeCombo));
    }

    private void populateFirewallModes() {
        form.firewallSettingCombo.removeAllItems();
        // "No Firewall" must match the literal tested in updateFirewallDependents.
        form.firewallSettingCombo.addItem("No Firewall");
        form.firewallSettingCombo.addItem("Firewall Required");
        form.firewallSettingCombo.addItem("Firewall Optional");

        form.firewallSettingCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                updateFirewallDependents();
            }
        });

        form.firewallSettingCombo.setRenderer(new ComboBoxRenderer(form.firewallSettingCombo));
    }

    // Access lists

    static void populateAclBox(JComboBox combo) {
        // The selection is captured before clearing so it can be reselected after the refill.
        Object prevSel = combo.getSelectedItem();
        combo.removeAllItems();

        // Index 0 is a placeholder that setAclEnabled and validateAclSelection treat as no
        // selection.
        combo.addItem("-- Select --");
        for (ExtendedAccessList list : MainFrameController.currentDevice().getExtendedAccessLists().getLists()) {
            // Lists for which hasIriEntry or hasPsiEntry is true are not offered.
            if (!list.hasIriEntry() && !list.hasPsiEntry())
                combo.addItem(list.getName());
        }

        if (prevSel == null)
            combo.setSelectedIndex(0);
        else
            combo.setSelectedItem(prevSel);

        combo.setRenderer(new ComboBoxRenderer(combo));
    }

    private void setAclEnabled(boolean enable) {
        Component[] widgets = new Component[]{
            form.inboundLabel, form.inboundPolicyCombo,
            form.outboundLabel, form.outboundPolicyCombo,
            form.manageInboundButton, form.manageOutboundButton,
        };

        for (int i = 0; i < widgets.length; ++i)
            widgets[i].setEnabled(enable);

        // Remembered ACLs are restored only while the inbound combo shows the placeholder, so a
        // choice made while enabled is kept.
        if (enable && form.inboundPolicyCombo.getSelectedIndex() == 0) {
            form.inboundPolicyCombo.setSelectedItem(editedPolicy.getAclIn());
            form.outboundPolicyCombo.setSelectedItem(editedPolicy.getAclOut());
        }
    }

    private void setupAclButtons() {
        populateAclBox(form.inboundPolicyCombo);
        populateAclBox(form.outboundPolicyCombo);

        // One action serves both buttons. setAction sets each button's text from the action name,
        // so both show the inbound button's text.
        AbstractAction aclAction = new AbstractAction(form.manageInboundButton.getText()) {
            @Override
            public void actionPerformed(ActionEvent ev) {
                JComboBox box;

                // The event source picks which combo the dialog works on.
                if (ev.getSource() == form.manageInboundButton)
                    box = form.inboundPolicyCombo;
                else
                    box = form.outboundPolicyCombo;
                AclManagerDialog.showDialog(box, getContext());
                // Both combos are refilled after the dialog returns so they list the device's
                // current ACLs; populateAclBox tries to keep each selection.
                populateAclBox(form.inboundPolicyCombo);
                populateAclBox(form.outboundPolicyCombo);
            }
        };

        form.manageInboundButton.setAction(aclAction);
        form.manageOutboundButton.setAction(aclAction);
        form.cppRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                // Selecting CPP enables the ACL widgets and deselecting it disables them.
                setAclEnabled(ItemEvent.SELECTED == event.getStateChange());
            }
        });
    }

    // Validation methods

    private boolean validateNumbers() {
        JComponent comp = null;

        // A nonzero result from ClientFirewall.parseVendorId counts as invalid. The vendor id is
        // checked before the product id, so at most one error shows.
        if (ClientFirewall.parseVendorId(form.vendorIdField.getText()) != 0)
            comp = form.vendorIdField;
        else if (!validateAddressList())
            comp = form.productIdField;

        if (comp != null) {
            // The error text is the field's tooltip hint, set when the custom fields were enabled.
            showError(comp.getToolTipText());
            comp.requestFocus();
            return false;
        }

        return true;
    }

    private boolean validateAddressList() {
        String txt;

        // Checks the product id text: with spaces removed it must not be empty.
        txt = form.productIdField.getText().trim().replaceAll(" ", "");
        if (txt.length() == 0)
            return false;

        // Comma-separated values or low-high ranges in 1..32; 255 is only
        // accepted as the single entry.
        StringTokenizer tokens = new StringTokenizer(txt, ",");
        // Example: "1-5,10" passes as a range plus a value in 1..32. "255" passes alone, "255,3"
        // fails because there are two tokens, and "0" or "33" fails the mask test.
        int numTokens = tokens.countTokens();
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            // Because -1 is the failure marker, a literal "-1" is also handled as a range, which
            // then fails with a single hyphen token.
            int val = parseIntOrMinus(token);

            if (val == -1) {
                // Not a number, so it must be a range
                if (!isValidRange(token))
                    return false;
            } else if (val == 255) {
                if (numTokens > 1)
                    return false;
            } else {
                if (!isValidMask(val))
                    return false;
            }
        }

        return true;
    }

    private static boolean isValidRange(String range) {
        StringTokenizer hyphens = new StringTokenizer(range, "-");
        // StringTokenizer skips empty pieces, so "3-" has one token and fails. "5-3" fails on low
        // > hi.
        if (hyphens.countTokens() != 2)
            return false;
        int low = parseIntOrMinus(hyphens.nextToken());
        int hi = parseIntOrMinus(hyphens.nextToken());
        if (low == -1 || hi == -1 || low > hi)
            return false;
        return isValidMask(low) && isValidMask(hi);
    }

    private static boolean isValidMask(int val) {
        return val >= 1 && val <= 32;
    }

    private static int parseIntOrMinus(String txt) {
        try {
            return Integer.parseInt(txt);
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    private boolean validateAclSelection() {
        JComboBox box = null;
        String message = null;
        // Index 0 is the "-- Select --" placeholder from populateAclBox.
        int inboundIndex = form.inboundPolicyCombo.getSelectedIndex();
        int outboundIndex = form.outboundPolicyCombo.getSelectedIndex();

        if (inboundIndex == 0)
            box = form.inboundPolicyCombo;
        else if (outboundIndex == 0)
            box = form.outboundPolicyCombo;

        if (box != null) {
            // The combo's component name supplies the label in the message.
            message = box.getName() + " requires a selection.";
        } else if (inboundIndex == outboundIndex) {
            message = "The inbound and outbound ACLs must be " +
                "configured to different values.";
            box = form.inboundPolicyCombo;
        }

        if (message != null) {
            showError(message);
            box.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    private void showError(String message) {
        StandardDialog2.showLevelDialog(form, message, 2);
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"client-firewall"};
    }

    // -- Inner classes

    // Shows empty cells while the combo box is disabled
    private static class ComboBoxRenderer implements ListCellRenderer {
        /**
         * The combo's renderer at construction time, which does all the drawing.
         */
        private ListCellRenderer delegate;
        private JComboBox comboBox;

        public ComboBoxRenderer(JComboBox comboBox) {
            delegate = comboBox.getRenderer();
            this.comboBox = comboBox;
        }

        @Override
        public Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected, boolean cellHasFocus) {

            // A disabled combo draws every cell as empty text, so a disabled section looks blank
            // instead of showing a stale choice.
            if (!comboBox.isEnabled()) {
                value = "";
            }

            return delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }

    }

    @Override
    public void activate() {
        // Focus goes to the inherit box when inheriting, otherwise to the mode combo it leaves
        // enabled.
        if (form.inheritFirewallCheck.isSelected())
            form.inheritFirewallCheck.requestFocus();
        else
            form.firewallSettingCombo.requestFocus();
    }
}
