/*
 * Builds a form for a connection settings rule made of a source interface, a source address other
 * than "any", and an options panel. setup loads a rule, or none, into these controls and keeps the
 * rule context in fields. apply validates the input, takes another non-management interface as the
 * destination, rejects a rule that already matches, then finds or creates the rule in the device's
 * policy container and passes it to the options panel. apply relies on the fields that setup sets,
 * so setup must run first.
 */
package com.cisco.pdm.nat;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.nat.LeafItem;
import com.cisco.pdm.pdmdata.nat.ObjectRef;
import com.cisco.pdm.pdmdata.nat.RowList;
import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.widgets.InterfaceSelector;
import com.cisco.pdm.widgets.OrderableListListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ConnectionSettingsPanel extends JPanel implements OrderableListListener {

	/**
	 * The address field needs the applet, so it is made here before buildLayout places it; the
	 * picker and options panel already exist because field initializers run before this body. A
	 * layout exception is only printed, and construction goes on.
	 */
	public ConnectionSettingsPanel(ManagerApplet dm){
		addressPanel = new AddressField2(dm);

		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		addressPanel.initialize();
	}

	void buildLayout() throws Exception {
		FormBuilder sourceForm = new FormBuilder("pref, lgap, pref", true);
		sourceForm.addLabeled("Interface:", interfacePicker);
		sourceForm.addLabeled("Address:", addressPanel);

		FormBuilder panelForm = new FormBuilder("pref:grow", this);
		panelForm.appendSeparator("Source");
		panelForm.addComponent(sourceForm.getPanel());
		panelForm.appendSeparator("Connection Setings");
		panelForm.addComponent(connectionPanel);

	}
	
	/**
	 * Only rule type 4 keeps the rule as existingRule, which the duplicate search is given and
	 * which findOrCreateRule may detach. A null rule leaves the address field alone and passes
	 * null to the options panel.
	 */
	public void setup(int ruleType, String interfaceName, NetworkObjectTableModel rule, NetworkObjectTableModel precedingRule) {
		Firewall firewall = AsdmMainWindow.getFirePowerDevice();
		mode = ruleType;
		if (ruleType == 4)
			existingRule = rule;
		this.precedingRule = precedingRule;
		interfacePicker.setFirewall(firewall);

		if (interfaceName != null)
			interfacePicker.setSelectedInterface(interfaceName);

		ObjectRef ref = rule != null ? (ObjectRef)rule.ref : null;
		if (ref != null) {
			LeafItem x = (LeafItem)ref.getLeafItem();
			addressPanel.setAddress(x.getAddressRef());
		}

		if (ruleType == 4)
			interfacePicker.refresh();
		
		connectionPanel.loadRule(ref);
	}
	
	@Override
	public boolean apply() {
		String sourceIf = validateInterface(interfacePicker);
		if (sourceIf == null)
			return false;

		AbstractNetworkObject address = null;
		LeafItem leaf = null;
		try {
			address = addressPanel.readAddress(1);
			if (address.isAny()) {
				JOptionPane.showMessageDialog(this, "You cannot create a Connection Settings Rule for the \"any\" address.", "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			leaf = new LeafItem(address, (AbstractNetworkObject) null);
		} catch (IllegalArgumentException e) {
		    if (e.getMessage() != null)
		        JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		String destIf = findOtherInterface(sourceIf);
		if (destIf == null)
			return false;
		
		ObjectRef existingRef = existingRule != null ? (ObjectRef)existingRule.ref : null;
		// The same address is both the source and the destination object; any hit in the first
		// result list means the rule already exists.
		if (AsdmMainWindow.getFirePowerDevice().getPolicyContainer().findMatchingRules(existingRef, sourceIf,
		        address, null, destIf, address, null, false)[0].size() > 0) {
			JOptionPane.showMessageDialog(this, "The Connection Settings Rule you are trying to create already exists.", "Error", JOptionPane.ERROR_MESSAGE);
		    return false;
		}

		// The policy container changes here, before the options panel applies; the rule goes to
		// that panel only if its apply succeeds.
		ObjectRef x = findOrCreateRule(sourceIf, leaf, destIf, address);
		if (connectionPanel.apply()) {
			connectionPanel.setRule(x);
			return true;
		}
		return false;
	}
	
	/**
	 * Picks the first non-management interface, in device order, whose name differs from ifname.
	 * With mgmt (management only), inside and outside, and ifname "inside", it returns "outside".
	 */
	private String findOtherInterface(String ifname){
		FirewallInterface[] interfaces = AsdmMainWindow.getFirePowerDevice().getInterfaces();

		for (int i = 0; i < interfaces.length; i++) {
			if (interfaces[i].isManagementOnly()) 
				continue;
			if (!interfaces[i].getNameIf().equals(ifname))
				return interfaces[i].getNameIf();
		}
		JOptionPane.showMessageDialog(this, "At least two interfaces need to be configured to create a Connection Settings Rule.", "Error", JOptionPane.ERROR_MESSAGE);
		return null;
	}
	
	private ObjectRef findOrCreateRule(String sourceIf, LeafItem leaf, String destIf, AbstractNetworkObject address){
	    AccessPolicy nat = AsdmMainWindow.getFirePowerDevice().getPolicyContainer();
		ObjectRef x = nat.findStaticNat(sourceIf, destIf, address, null);
		
		// An edited rule whose ref is not the match is detached and forgotten, and that includes
		// the case where nothing matched.
		if (existingRule != null && existingRule.ref != x) {
		    existingRule.ref.detachAll();
		    existingRule = null;
		}
		if (x == null) {
			x = new ObjectRef(address, null, destIf, leaf, sourceIf);
			int index = -1;
			// The position comes from precedingRule only when it is on the same source interface:
			// its row, or the next row for mode 3 or 9, so a preceding rule at row 5 gives 5 or 6.
			// Otherwise -1 goes to insertObject.
			if (precedingRule != null && precedingRule.ref.getInterfaceName().equals(sourceIf)) {
				index = ((RowList)precedingRule.ref.getOwner()).indexOfRow(precedingRule.ref);
				if (index != -1 && (mode == 3 || mode == 9))
					index++;
			}
			nat.insertObject(x, index);
		} else {
			x.setLeafItem(leaf);
		}
		return x;
		
	}

	
	/**
	 * Returns null after showing an error when the field check fails or the interface is
	 * management only.
	 */
	public String validateInterface(InterfaceSelector ifc) {
		if (!InputValidator.validateInputField(this, ifc, 0, 2)) {
			return null;
		}
	
		String sourceIf = ifc.getSelectedInterface();
		if (AsdmMainWindow.getFirePowerDevice().getInterfaceByKey(sourceIf).isManagementOnly()) {
			InputValidator.showErrorAndFocus(this, ifc, "The interface " +
					sourceIf + " is a management only interface.  It cannot be used to configure " +
					"Connection Settings Rule.");
			return null;
		}
		return sourceIf;
	}
	
	@Override
	public boolean canFinish() {
		return true;
	}
	
	@Override
	public String getHelpId() {
		return "set_edit_new_connection_settings";
	}

	InterfaceSelector interfacePicker = new InterfaceSelector();
	AddressField2 addressPanel;
	OptionsPanel connectionPanel = new OptionsPanel();

	int mode;
	NetworkObjectTableModel existingRule = null, precedingRule = null;

}
