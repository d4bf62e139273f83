package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ServiceNameTables;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.config.IcmpRule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

//
// This handler is used as part of AclEntryPanel.
//
class IcmpRuleEditorHandler implements Labelled, ItemListener {
    /**
     * In insert modes the loaded rule is the reference point the new rule is placed before or
     * after; in edit mode it is the rule being changed.
     */
    public static final int MODE_NEW    = 0;
    public static final int MODE_EDIT   = 1;
    public static final int MODE_INSERT_BEFORE   = 2;
    public static final int MODE_INSERT_AFTER   = 3;

    /**
     * ITEM_SELECTED equals ItemEvent.SELECTED (1), so updateFieldStates accepts either constant.
     * ITEM_DESELECTED is 0 while ItemEvent.DESELECTED is 2, but any code other than 1 takes the
     * same branch.
     */
    public static final int ITEM_SELECTED = 1;
    public static final int ITEM_DESELECTED = 0;

    private AclEntryPanel panel = null;
    private IcmpRule rule;
    /**
     * Set only by a successful pdmValidate and cleared by takePendingRule.
     */
    private IcmpRule pendingRule;
    private int mode;

    //--------------------------------------------------------------------------
    public IcmpRuleEditorHandler(AclEntryPanel panel) {
        this.panel = panel;
        populateChoices();
    }

    //--------------------------------------------------------------------------
    public void populateChoices() {
        Vector icmpTypes = ServiceNameTables.getIcmpTypeNames();
        // "any" is added first, so index 0 is "any" and the select(0) calls in loadRule choose it.
        // A second call would append every item again.
        panel.icmpTypeChoice.addItem("any");
        for (int i=0; i<icmpTypes.size();i++){
            String value = (String)icmpTypes.elementAt(i); 
            panel.icmpTypeChoice.addItem(value);
        }
        panel.actionChoice.addItem("permit");
        panel.actionChoice.addItem("deny");

        // The any-address listener is attached once here, so loadRule can be called repeatedly
        // without stacking listeners.
        panel.anyAddressCheckbox.addItemListener(this);
    }

    //--------------------------------------------------------------------------
    public void loadRule(IcmpRule rule, int mode) {
        this.rule = rule;
        this.mode = mode;
        // The interface list is rebuilt from the current device on every load.
        FirewallUtils.populateChoiceAll(
            AppContext.getDevice(), panel.interfaceChoice);
        if (mode == MODE_NEW ||
            mode == MODE_INSERT_AFTER||
            mode == MODE_INSERT_BEFORE) {

            // AWT Choice.select(int) throws on an out-of-range index, so an empty interface list
            // is skipped.
            if (panel.interfaceChoice.getItemCount() > 0) {
                panel.interfaceChoice.select(0);
            }
            panel.interfaceChoice.setEnabled(true);

             
            panel.icmpTypeChoice.select(0);

            // Index 0 is "permit", as added in populateChoices.
            panel.actionChoice.select(0);
 
            panel.ipAddressField.setText("");
            panel.maskChoice.selectNetmask("255.255.255.255");

            panel.anyAddressCheckbox.setState(false);
            // Passing ITEM_DESELECTED enables the address fields and, outside edit mode, resets
            // them again to an empty address and 255.255.255.255.
            updateFieldStates(ITEM_DESELECTED);
        } else if (mode == MODE_EDIT) {
            panel.interfaceChoice.select(this.rule.getInterfaceName());
            // The interface cannot change while editing, so the rule stays on its interface.
            panel.interfaceChoice.setEnabled(false);
            panel.ipAddressField.setText(this.rule.getAddress());
            panel.maskChoice.selectNetmask(this.rule.getMask());
            panel.maskChoice.selectNetmask(this.rule.getMask());
            panel.actionChoice.select(this.rule.getAction());

            if (this.rule.getAddressOrNull() == null) {
                panel.anyAddressCheckbox.setState(true);
                updateFieldStates(ITEM_SELECTED);
            } 
            else {
                panel.anyAddressCheckbox.setState(false);
                updateFieldStates(ITEM_DESELECTED);
            }

            String icmpType = this.rule.getIcmpType();
            // A null or empty ICMP type maps to the "any" entry.
            if (icmpType == null || (icmpType != null && icmpType.length() <= 0))
                icmpType = "any";
            panel.icmpTypeChoice.select(icmpType);
        }
    }

    //--------------------------------------------------------------------------
    public IcmpRule takePendingRule() {
        // Makes the validated rule current and clears pendingRule, so a second call without a new
        // validation returns null.
        rule = pendingRule;
        pendingRule = null;
        return rule;
    }

    //--------------------------------------------------------------------------
    public int getMode() {
        return mode;
    }

    //--------------------------------------------------------------------------
    public boolean isRuleChanged() {
        // Compares the loaded rule with the one built by the last pdmValidate. It also reports a
        // change when no rule is loaded, as after pdmCancel.
        if ((rule == null) || !rule.equals(pendingRule)){
            return true;
        }else{
            return false;
        }
    }

    //--------------------------------------------------------------------------
    public boolean pdmValidate() {
        boolean newNetmask = false;
        boolean newNetwork = false;

        String ip = panel.ipAddressField.getText(); 
        String mask = panel.maskChoice.getSelectedText();
        // Codes 1, 2 and 3 reject a bad address, mask or network. Any other code falls through to
        // the checks below.
        int code = IcmpRule.validate(ip, mask);
        if (code == 1) {
            PromptDialog.displayMessage(this, "IP Address is not valid. ", 1);
            return false;
        } else if (code == 2) {
            PromptDialog.displayMessage(this, "Netmask is not valid. ", 1);
            return false;
        } else if (code == 3) {
            PromptDialog.displayMessage(this, "The Network address is not valid.", 1);
            return false;
        } 

        String interfaceName = panel.interfaceChoice.getSelectedItem();
        IpAddress address = null;
        SubnetMask netMask = new SubnetMask(mask);
        String action = panel.actionChoice.getSelectedItem(); 
        String icmpType = panel.icmpTypeChoice.getSelectedItem(); 

        if (ip != null && ip.equals("0.0.0.0") && mask != null && mask.equals("0.0.0.0")) {
            newNetwork = true;
        } else {
            address = new IpAddress(ip);

            if (mask != null && mask.equals("255.255.255.255")) {
                newNetmask = true;
            }
        }
        //
        // A new rule must not duplicate an existing one.
        //
        if (mode != MODE_EDIT && AppContext.getDevice().getReferences().getAccessList().hasRule(interfaceName, action, icmpType, address, netMask)) {
            PromptDialog.displayMessage(this, "Entry for address/mask = " + address + "/" + netMask + " already exists for " + interfaceName + " interface.", 1);
            return false;
        }
        //
        // A catch-all mask is not allowed with a non-zero address
        //
        else if (ip != null && !ip.equals("0.0.0.0") && mask != null && mask.equals("0.0.0.0")) {
            PromptDialog.displayMessage(this, "A mask of '" + mask + "' is not allowed with " + "a non-zero address.", 1);
            return false;
        }
        //
        // An inserted rule must be on the same interface as the reference rule.
        //
        else if ((mode == MODE_INSERT_AFTER || mode == MODE_INSERT_BEFORE) && !rule.getInterfaceName().equals(interfaceName)) {
            PromptDialog.displayMessage(this, "ICMP rules are grouped by and applied on  an interface .The new rule " +
                                              "cannot have a different interface than the rule selected as the " + 
                                               "reference point before or after which this rule is to be inserted." , 
                                               2);
            return false;
        }
        //
        // ok all is right in the world
        //
        else {
            // The only place pendingRule is built, after every check has passed.
            pendingRule = new IcmpRule(interfaceName, action, icmpType, address, netMask);
        }

        return true;
    }

    //--------------------------------------------------------------------------
    public void itemStateChanged(ItemEvent evt) {
        // Only anyAddressCheckbox uses this listener, so its state change drives the field states
        // directly.
        updateFieldStates( evt.getStateChange());
    }

    public void updateFieldStates(int code) {
        if (code == ItemEvent.SELECTED) {
            panel.maskChoice.setEnabled(false);
            panel.ipAddressField.setEnabled(false);
            panel.ipAddressField.setEditable(false);
            panel.maskLabel.setEnabled(false);
            panel.ipAddressLabel.setEnabled(false);
            panel.ipAddressField.setText("0.0.0.0");
            panel.maskChoice.selectNetmask("0.0.0.0");
        } else {
            panel.maskChoice.setEnabled(true);
            panel.ipAddressField.setEnabled(true);
            panel.ipAddressField.setEditable(true);
            panel.maskLabel.setEnabled(true);
            panel.ipAddressLabel.setEnabled(true);

            if (mode == MODE_EDIT) {
                if (rule.getAddressOrNull() == null) {
                    panel.ipAddressField.setText("");
                    panel.maskChoice.selectNetmask("255.255.255.255");
                } else {
                    panel.ipAddressField.setText(rule.getAddress()); 
                    panel.maskChoice.selectNetmask(rule.getMask());
                }
            } else {
                    panel.ipAddressField.setText("");
                    panel.maskChoice.selectNetmask("255.255.255.255");
            }
        }
    }
    //--------------------------------------------------------------------------
    public boolean pdmCancel() {
        // Drops the loaded rule but leaves pendingRule as it is.
        rule = null;
        return true;
    }

    //--------------------------------------------------------------------------
    public String pdmGetHelpURL() {
        return "add_icmp_rules";
    }
}
