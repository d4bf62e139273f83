/*
 * Creates or edits a connection settings rule: a source address on one interface, paired with some
 * other interface, with options from an advanced panel. setup loads the interfaces and, when
 * editing, the rule's address and options. isActive validates the interface and address, rejects
 * duplicates, finds or creates the matching rule in the device policy, and stores the advanced
 * options into it. The mode, editedStep and insertAfter fields carry state from setup to isActive,
 * and findOrCreateRoute may clear editedStep.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;
import com.cisco.pdm.pdmdata.acl.StaticRoute;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.address.editor.ServiceEditor;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ConnectionSettingsRulePanel extends JPanel implements ReorderableItems {
	
    InterfaceComboBox interfaceCombo = new InterfaceComboBox();
    ServiceEditor addressEditor;

    AdvancedNatOptionsPanel advancedPanel = new AdvancedNatOptionsPanel();
    int ruleType;
    int mode;
    /**
     * Row being edited. It is set only in mode 4 and is cleared by findOrCreateRoute when the
     * edited rule is replaced by another one.
     */
    LimitsRow editedStep = null;
    /**
     * Row whose rule anchors the position of a newly created rule.
     */
    LimitsRow insertAfter = null;
    
    /**
     *
     * @param ctx the application context
     */
    public ConnectionSettingsRulePanel(ManagerApplet ctx) {
        super();
        addressEditor = new ServiceEditor(ctx);
        try {
            buildLayout();
        } catch(Exception ex){
            ex.printStackTrace();
        }
        addressEditor.resetToDefault();
    }

    void buildLayout() throws Exception {

        ExtendedFormBuilder ldfb = new ExtendedFormBuilder("pref, lgap, pref", true);
        ldfb.appendLabelledLine("Interface:", interfaceCombo);
        ldfb.appendLabelledLine("Address:", addressEditor);
        ExtendedFormBuilder dfb = new ExtendedFormBuilder("pref:grow", this);
        dfb.appendSeparator("Source");
        dfb.appendLine(ldfb.getPanel());
        dfb.appendSeparator("Connection Setings");
        dfb.appendLine(advancedPanel);
    }

    /**
     * Sets up form settings.
     * @param m the dialog mode.
     * @param ruleType the interface name to select, or null.
     * @param editedStep the edited step, used only in edit mode.
     * @param insertAfter the step to insert relative to.
     */
    public void setup(int m, String ruleType, LimitsRow editedStep, LimitsRow insertAfter) {
        Firewall config = MainFrameController.currentDevice();
        this.mode = m;
        if(m == 4)
            this.editedStep = editedStep;
        this.insertAfter = insertAfter;
        // Interfaces are reloaded on every setup so the combo matches the current device before a
        // name is selected.
        interfaceCombo.loadInterfaces(config);
        if(ruleType != null)
            interfaceCombo.selectByName(ruleType);
        // Only the edited row is unwrapped. Its cryptoMap is cast to StaticRoute and that rule's
        // owned object to TrafficRule, whose source fills the address editor.
        StaticRoute route = editedStep != null? (StaticRoute)editedStep.cryptoMap : null;        
        if(route != null){
            TrafficRule ip = (TrafficRule)route.getOwnedObject();
            addressEditor.setAddress(ip.getSource());
        }
        
        // In edit mode the interface can no longer be changed, because the combo is replaced by a
        // label.
        if (m == 4)
        	interfaceCombo.replaceWithLabel();
        // load receives null for a new rule.
        advancedPanel.load(route);
    }	

    /**
     *
     * @return boolean
     */
    @Override
    public boolean isActive() {
        // Each check shows its own message and then returns null or false, so isActive stops at
        // the first failure.
        String intf = validateInterface(interfaceCombo);
        if(intf == null)
        	return false;
        
        TrafficRule ip = null;
        AbstractNetworkObject organic_address;
        try{
            organic_address = addressEditor.parseAddress(1);
            // The "any" address is refused before any rule object is built.
            if (organic_address.isAny()) {
                JOptionPane.showMessageDialog(this, "You cannot create a Connection Settings Rule for the \"any\" address.", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // The destination is left null, so the rule is keyed only on the source address.
            ip = new TrafficRule(organic_address, (AbstractNetworkObject)null);
        }catch(IllegalArgumentException ex){
            // An exception without a message is rejected silently.
            if(ex.getMessage() != null)
               JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        // find interface other than intf
        String other_interface = findOtherInterface(intf);
        if (other_interface == null)
        	return false;
        
        StaticRoute dup_rule = editedStep != null?(StaticRoute)editedStep.cryptoMap:null;
        AccessPolicy nat_policy = MainFrameController.currentDevice().getFailover();
        // The edited rule is passed as the first argument, and any match in the first returned
        // list counts as a duplicate. The same address is given for both the source and the
        // other-interface side.
        if (nat_policy.matchRules(dup_rule, intf, organic_address, null, other_interface, organic_address, null, false)[0].size() > 0) {
            JOptionPane.showMessageDialog(this, "The Connection Settings Rule you are trying to create already exists.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        // Runs only after every check has passed, because it changes the policy by attaching a new
        // rule or replacing the owned object of an existing one.
        StaticRoute dynamic_rule = findOrCreateRoute(intf, ip, other_interface, organic_address);
        
        // Advanced options are stored into the found or created rule only if they validate;
        // otherwise isActive returns false.
        if (advancedPanel.isActive()) {
        	advancedPanel.store(dynamic_rule);
        	return true;
        }
        return false;
    }

    private String findOtherInterface(String intf) {
        // Picks the first active unit that is neither management-only nor named intf. With no such
        // unit, the user is told two interfaces are needed and null is returned.
        FirewallInterface[] other_interfaces = MainFrameController.currentDevice().getActiveUnits();
        for (int i = 0; i < other_interfaces.length; i++) {
            if (!other_interfaces[i].isManagementOnly() && !other_interfaces[i].getNameIf().equals(intf)) {
                return other_interfaces[i].getNameIf();
            }
        }
        JOptionPane.showMessageDialog(this, "At least two interfaces need to be configured to create a Connection Settings Rule.", "Error", JOptionPane.ERROR_MESSAGE);
    	
    	return null;
    }
    
    private StaticRoute findOrCreateRoute(String intf, TrafficRule ip, String other_interface, AbstractNetworkObject organic_address) {
        AccessPolicy nat_policy = MainFrameController.currentDevice().getFailover();
    	
        // An existing rule for the same interface pair and source is reused instead of adding a
        // second one.
        StaticRoute dynamic_rule = nat_policy.findIpSecRule(intf, other_interface, organic_address, null);
        // When editing, if the lookup yields a different rule or none, the edited rule gets
        // process() and editedStep is dropped, so later steps treat the result as a new or other
        // rule.
        if (editedStep != null && editedStep.cryptoMap != dynamic_rule) {
            editedStep.cryptoMap.process();
            editedStep = null;
        }
        if(dynamic_rule == null){
            dynamic_rule = new StaticRoute(organic_address, null, other_interface, ip, intf);
            // Index -1 is passed unless the anchor rule sits on the same interface. Example: an
            // anchor at index 2 in its SortedRuleList gives 3 in modes 3 and 9 and 2 otherwise.
            int index = -1;
            boolean after = mode == 3 || mode == 9;        
            if (insertAfter != null && insertAfter.cryptoMap.getInterfaceName().equals(intf)) {
                index = ((SortedRuleList)insertAfter.cryptoMap.getOwner()).indexOfEntry(insertAfter.cryptoMap);
                if (index != -1 && after)
            		index++;
            }
            nat_policy.attachRuleAt(dynamic_rule, index);
        }else
            dynamic_rule.setOwnedObject(ip);
    	
		return dynamic_rule;
    }
    
    /**
     * Tests the interface Combo Box field.
     * @param c Argument to be tested
     */
    public String validateInterface(InterfaceComboBox c) {
        // A failed field check returns null. The selected interface must also not be
        // management-only; if it is, an error is shown, the combo is focused and null is returned.
        if (!FormValidator.validateInputField(this, c , 0, 2))
        	return null;
        
        String intf = c.getSelectedName();
        FirewallInterface fi = MainFrameController.currentDevice().getInterface(intf);
        if (fi.isManagementOnly()) {
            FormValidator.showErrorAndFocus(this, c, "The interface " + intf + " is a management only interface.  "+
                "It cannot be used to configure Connection Settings Rule.");
            return null;
        }
        return intf;
    }

	/* (non-Javadoc)
	 * @see com.cisco.pdm.ui.db.ReorderableItems#isCancelAllowed()
	 */
	@Override
	public boolean isCancelAllowed() {
        return true;
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.ui.db.ReorderableItems#getHelpId()
	 */
	@Override
	public String getCaption() {
		return "set_edit_new_connection_settings";
	}
}
