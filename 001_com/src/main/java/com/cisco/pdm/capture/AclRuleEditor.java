/*
 * Drives the traffic selector page of the capture wizard. It fills the panel's interface and
 * access-list controls from the model, copies a CaptureParameters object into the fields in
 * updateView, and in isActive validates the fields and writes them back through buildRule. The
 * mode field is taken from the panel type. It picks which parameters object the model hands out
 * and whether interface changes update the inside or the outside label. The rule field is shared
 * by every method, and prepareRule swaps it between the model's lists when the user switches
 * between access-list and packet-parameter matching. Listeners are attached only after the
 * constructor has finished loading the controls.
 */
package com.cisco.pdm.capture;

import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.support.AppState;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Controller for the traffic selector panel of the capture wizard.
 */
public class AclRuleEditor implements ReorderableItems, ItemListener, java.awt.event.ActionListener {
	/**
	 * The panel that holds the UI controls.
	 */
	protected TrafficSelectorPanel panel;
	/**
	 * Supplies the parameter objects, the interface names and the destination list that updateView
	 * and prepareRule read.
	 */
	private TrafficSelectorModel model;
	/** 
	 * The capture parameters being edited.
	 */
	private CaptureParameters rule = null;
	/**
	 * Panel type read in the constructor; it is compared against 1 and 2 to choose which list,
	 * label and enabling rules apply.
	 */
	private int mode = 0;
	/**
	 * Creates the controller and fills the panel.
	 * 
	 * @param panel The panel holding the controls.
	 * @param model The model supplying the capture parameters and interfaces.
	 */
	public AclRuleEditor(TrafficSelectorPanel panel,TrafficSelectorModel model) {
		this.panel = panel;
		this.model = model;
		// The panel type decides which capture parameters the model returns, so mode must be set
		// before rule is fetched.
		mode = panel.getPanelType();
		rule = model.getListAt(mode);
		// The controller loads interfaces and ACLs before the panel's own setup calls, and
		// initView then reloads both again through refreshAll.
		loadInterfaces();
		loadAclList();
		panel.loadInterfaces();
		panel.resetHostFields();
		panel.addNetmaskItems();
		initView();
		// Listeners are attached only after the initial load, so selection changes made while
		// filling the controls do not reach itemStateChanged or actionPerformed.
		panel.manageButton.addActionListener(this);
		panel.accessListButton.addItemListener(this);
		panel.packetParamsButton.addItemListener(this);
		panel.addChangeListener(this);
	}
	
	public JPanel getPanel(){		
		return panel;
	}
	
	public void initView() {
		refreshAll();
	}
	
	/**
	 * Sets up the panel from the data in the capture parameters.
	 */
	public void updateView() {
		CaptureParameters r = rule;
		// In mode 2 the model's destination list is shown instead of the rule when their protocols
		// differ or the rule is not verbose; otherwise the rule itself is shown.
		if( mode == 2) {
			CaptureParameters ml = model.getDestinationList();
			if( !ml.getProtocol().equals(r.getProtocol())) {
				r = ml;
			} else if( !rule.isVerbose())
				r = ml;
		} 
		panel.sgtField.setEnabled(false);
		// Packet-parameter fields are filled only while that radio button is selected.
		if(panel.packetParamsButton.isSelected()) {
			panel.ensureInterfaceSelected(r.getProtocol());
			panel.setSourceHost(r.getInSpecText());
			panel.setSourceNetworkValue(r.getInFlagText());
			panel.setSourceHostSelection(r.getLeftPort());
			panel.setSourceSelection(r.getLeftOperator());
			panel.setSourceValue(r.getLeftPortNumber());
			// Source codes 0 and 1 clear different parts of the source selection; any other value
			// leaves it as set above.
			switch(r.getLeftSource()) {
			case 0:
				panel.clearSourceSelection();
				break;
			case 1:
				panel.clearSourceSelectionItems();
				break;
			}	
			panel.setDestinationHost(r.getOutSpecText());
			panel.setDestinationNetworkValue(r.getOutFlagText());
			panel.setDestinationHostSelection(r.getRightPortName());
			panel.setDestinationSelection(r.getRightOperator());
			panel.setDestinationValue(r.getRightPortNumber());
			switch(r.getRightSource()) {
			case 0:
				panel.clearDestinationItems();
				break;
			case 1:
				panel.clearDestinationSelection();
				break;
			}
		}
		if( mode == 2) {
			// Mode 2 disables everything first, then enables and selects only the matching-method
			// button that fits the rule, and disables the other button.
			panel.setAllEnabled(false);
			if(!r.isAcl()) {
				panel.packetParamsButton.setSelected(true);
				panel.packetParamsButton.setEnabled(true);
				panel.accessListButton.setEnabled(false);
			} else {
				panel.accessListButton.setEnabled(true);
				panel.accessListButton.setSelected(true);
				panel.packetParamsButton.setEnabled(false);
			}
			// The stored tag is loaded into the SGT field whether or not the checkbox is ticked.
			if(r.isReady()) {
				panel.sgtCheckBox.setSelected(true);
				panel.sgtField.setIntValue(r.getInlineTag());
			} else {
				panel.sgtCheckBox.setSelected(false);
				panel.sgtField.setIntValue(r.getInlineTag());
			}
			String protocol = (String)panel.getProtocolCombo().getSelectedItem();
			// Java precedence groups this as (protocol is "ip") or (packet parameters not
			// selected), so a null protocol still hides the selectors when packet parameters are
			// off.
			if(protocol != null && protocol.equals("ip") || !panel.packetParamsButton.isSelected())
				panel.hideSelectors();
		}
		if(panel.packetParamsButton.isSelected()){
			// A tag of -1 is shown as "--ALL--"; any other value is mapped to its ICMP type name.
			int type = r.getTag();
			String sType = "--ALL--";
			if( type != -1)
				sType = IcmpService.nameForType(type);
			panel.setIcmpType( sType );
		}
		if(panel.accessListButton.isSelected()) {
			// In access-list mode the match panel is kept disabled.
			MessageDialogs.setEnabledRecursively(panel.getMatchPanel(), false);
		}
	}
	
	/**
	 * Reloads the interfaces, the view and the list of access lists.
	 */
	public void refreshAll() {
		// Interfaces are reloaded before updateView so the view works against a fresh list, and
		// the ACL list is reloaded last.
		loadInterfaces();		
		updateView();
		loadAclList();
	}

	void loadInterfaces() {
		panel.clearInterfaces();
		// In read-only mode (single mode on the system frame) no interface names come from the
		// model, but the cluster entry is still added when logged in.
		if(!isReadOnly4()) {
			Iterator<String> i = model.getAvailableNames(mode).iterator();	
			while(i.hasNext()) {
				String s = i.next();
				panel.addInterface(s);
			}
		}
		if(AppState.isLoggedIn())
			panel.addInterface("cluster");
		// getNameAt must return a non-null string; an empty one leaves the combo's current
		// selection unchanged.
		String i = model.getNameAt(mode);
		if(i.length() > 0)
			panel.setInterfaceValue(i);
		if( mode == 2) {
			String o = model.getDestinationName();
			// When the destination is the dataplane interface, the backplane choice is disabled
			// and the interface radio is selected; otherwise the backplane choice is enabled.
			if( o != null && o.equals("asa_dataplane")) {
				panel.getBackplaneButton().setEnabled(false);
				panel.getSelectInterfaceButton().setSelected(true);
			} else {
				panel.getBackplaneButton().setEnabled(true);
			}
		}
	}
	/**
	 * Event handler for the "Manage..." button.
	 */
	@Override
	public void actionPerformed(java.awt.event.ActionEvent e) {
			// Only the manage button is handled; other action sources are ignored.
			if (e.getSource() == panel.manageButton) {
				refreshAclList();
			}
	}
	
	void setEditingEnabled(boolean b) {
		// Passing true enables the access-list combo and manage button and disables the address
		// fields; false does the reverse.
		panel.getSourceHostField().setEnabled(!b);
		panel.getDestinationHostField().setEnabled(!b);
		panel.getSourceNetworkCombo().setEnabled(!b);
		panel.getDestinationNetworkCombo().setEnabled(!b);
		panel.setAllEnabled(!b);
		panel.accessListCombo.setEnabled(b);
		panel.manageButton.setEnabled(b);
	}
	
	void refreshAclList() {
		com.cisco.pdm.nat.AclManagerDialog.showDialog(panel, MainFrameController.getInstance2().getConfigModel());
		// The selected name is read after the manage dialog call returns and reapplied after the
		// reload, so the selection follows the name rather than its position.
		String current = (String)panel.accessListCombo.getSelectedItem();
		loadAclList();
		if( current != null) {
			panel.accessListCombo.setSelectedItem(current);
		}
	}
	
	/**
	 * Load the control with the list of access lists found in the PDM data.
	 */
	void loadAclList() {
		// Unlike refreshAclList, this keeps the selection by index: with index 3 and only two ACLs
		// after the reload, no index is restored.
		int selection = panel.accessListCombo.getSelectedIndex();
		panel.accessListCombo.removeAllItems();
		for (AclEntryList acl : MainFrameController.currentDevice().getAccessListManager().allObjects()) {
			String name = acl.getName();
			panel.accessListCombo.addItem(name);
		}
		if(selection != -1 && selection < panel.accessListCombo.getItemCount())
			panel.accessListCombo.setSelectedIndex(selection);
	}
				
	public void onAttach() {
	}

	@Override
	public boolean isCancelAllowed() {
		// This page never blocks cancel.
		return true;
	}
	/**
	 * Save the source and destination port matches to the capture parameters.
	 * Called after verifying the strings are valid.
	 */
	private void saveAddresses() {
		com.cisco.pdm.pdmdata.acl.ServiceGroup serviceGroup = null;
		com.cisco.pdm.pdmdata.acl.PortMatch port = null;		
		com.cisco.pdm.pdmdata.acl.IcmpService icmp = null;
		
		String srcType = panel.getSourceSelection();
		String srcPort = panel.getSourceValueText();
		String srcSelected = panel.getSourceSelected();
		if(panel.isSourceAny() ) {
			// An empty port value falls back to the selection text, so with selection "80" and an
			// empty value both ends of the range become "80".
			if( srcPort == null  || srcPort.trim().length() == 0) {
				srcPort = srcType;
			} 
			// Relies on isActive having validated the fields first; the strings are trimmed but
			// not checked for null.
			rule.setLeftMatchRange(panel.getSelectedAccessList(),srcSelected, srcType.trim(), srcPort.trim());
		}
		String destType = panel.getDestinationSelection();
		String destPort = panel.getDestinationValueText();
		String destSelected = panel.getDestinationSelected();
		if (panel.isDestinationAny()) {
			// Same fallback as on the source side.
			if(destPort == null || destPort.trim().length() == 0)
				destPort = destType;
			rule.setRightMatchRange(panel.getSelectedAccessList(),destSelected,destType.trim(), destPort.trim());
		}
	}	

	void setMode(int mode) {
		this.mode = mode;
	}

	int getMode() {
		return mode;
	}

	/**
	 * Returns whether a protocol supports ports.
	 * @param protocol The protocol in question.
	 */
	private static boolean isPortProtocol(String protocol) {
		// Accepts the names or the IP protocol numbers 6 and 17 written as strings; protocol must
		// not be null.
		return protocol.equals("tcp") || protocol.equals("udp") ||
			protocol.equals("6")  ||
			protocol.equals("17");
	}
	
	private static boolean isIcmpProtocol(String protocol) {
		// ICMP is matched by name or by protocol number 1.
		return protocol.equals("icmp") || protocol.equals("1");
	}
		
	/**
	 * Set only by prepareRule and never reset, so once a rule is prepared outside mode 1, every
	 * later setControlsEnabled call disables the protocol combo and the SGT row.
	 */
	private boolean newRule = false;

	/**
	* Resets the capture parameters for the current direction
	* and refreshes the view.
	*/
	void prepareRule() {
		// Mode 1 edits the destination list directly. Other modes edit the source list after
		// copying the destination list's values into it, and mark the rule as new.
		if(mode == 1) {
			rule = model.getDestinationList();
			panel.updateProtocolFields();
			panel.setInterfaceEnabled(true);
		} else {
			rule = model.getSourceList();
			rule.copyFrom(model.getDestinationList());
			newRule = true;
		}
		// refreshAll redraws from the new rule before applyRuleState decides which controls are
		// enabled.
		refreshAll();
		applyRuleState(rule);
	}
	
	
	/**
	* based on the current rule and panel type, use the appropriate state
	* on the gui.
	*/
	void applyRuleState(CaptureParameters rule) {
		// With the ACL button selected the ACL controls are enabled, unless the rule is not an ACL
		// rule and the packet-parameter button is also selected. Packet parameters alone disable
		// them, and with neither button selected nothing changes.
		if(rule.isAcl() && panel.accessListButton.isSelected())
			setControlsEnabled(true);
		else if(panel.packetParamsButton.isSelected())
			setControlsEnabled(false);
		else if( !rule.isAcl() && panel.accessListButton.isSelected())
			setControlsEnabled(true);
	}
	
	boolean isReadOnly4() {
		MainFrameController instance2 = MainFrameController.getInstance2();
		// Read-only only when the controller is both in single mode and on the system frame.
		return instance2.isSingleMode() && instance2.isSystemFrame();
	}
	
	/**
	* Set the objects associated with access list capture
	* enabled or disabled.
	* @param on true to allow the user to use the objects, false to
	* have them disabled.
	*/
	void setControlsEnabled(boolean on) {
		// In read-only mode the manage button and ACL combo are left as they are, the match
		// criteria panel is disabled and packet parameters are forced on.
		if(isReadOnly4()) {
			MessageDialogs.setEnabledRecursively(panel.getMatchCriteriaPanel(), false);
			panel.packetParamsButton.setSelected(true);
		} else {
			panel.manageButton.setEnabled(on);
			panel.accessListCombo.setEnabled(on);
		}
		// The address fields and protocol combo always take the opposite state of the ACL
		// controls.
		panel.getSourceHostField().setEnabled(!on);
		panel.getSourceNetworkCombo().setEnabled(!on);
		panel.getDestinationHostField().setEnabled(!on);
		panel.getDestinationNetworkCombo().setEnabled(!on);
		panel.getProtocolCombo().setEnabled(!on);
		if( newRule) {
			panel.getProtocolCombo().setEnabled(false);
			ExtendedFormBuilder.setRowEnabled(panel.sgtField, false);
		}
	}
		
	// Applies configuration changes that are not yet on the ASA; true if there are none or they were applied.
	boolean hasPendingChanges() {
		Vector deltas = new Vector();
		Stack template = new Stack();
		Firewall device = MainFrameController.currentDevice();
		// The difference from the backup copy is split into a template stack and a delta list.
		// Template entries are inserted at the front so they are applied before the other changes.
		device.getExtendedAccessLists().generateDelta( device.getBackup().getExtendedAccessLists(), template, deltas);
		if( !template.isEmpty()) {
			deltas.addAll(0,template);
		}

		// With deltas present the result is whatever applyAndRefresh reports; with none it is
		// true.
		if( !deltas.isEmpty()) {
			return MainFrameController.getInstance2().applyAndRefresh(deltas,false);
		}
		return true;
	}


	/**
	 * Build a rule based on all the the panels fields
	 * and values.
	 */	
	void buildRule() {
		com.cisco.pdm.pdmdata.acl.ServiceGroup serviceGroup = null;
		com.cisco.pdm.pdmdata.acl.PortMatch port = null;		
		com.cisco.pdm.pdmdata.acl.IcmpService icmp = null;

		// The inline tag is reset to -1 and verbose is set on every build, so an unticked SGT box
		// leaves the tag at -1.
		rule.setInlineTag(-1);
		rule.setVerbose(true);
		rule.setDirection(mode);
		if( panel.sgtCheckBox.isSelected()) {
			rule.setReady(true);
			rule.setInlineTag(panel.sgtField.getIntValue());
			rule.setType(4);
		} else {
			rule.setReady(false);
		}
		String interfaceName = panel.getSelectedInterface();
		// the backplane channel is stored under its dataplane interface name
		if(interfaceName.equals("backplane channel"))
			interfaceName = "asa_dataplane";
		rule.setInterfaceName(interfaceName);
		// If neither matching button is selected, the rule's ACL flag keeps its previous value.
		if( panel.accessListButton.isSelected())
			rule.setAcl(true);
		else if( panel.packetParamsButton.isSelected())
			rule.setAcl(false);
		String netStr = panel.getDestinationNetworkValue();
		// The out spec pairs the source network text with the destination mask, the same pair that
		// isActive validates together.
		com.cisco.pdm.pdmdata.NetworkMask netMask = new com.cisco.pdm.pdmdata.NetworkMask(netStr);
		String outspec = panel.getSourceNetwork();
		com.cisco.pdm.pdmdata.IpAddress out_address = new com.cisco.pdm.pdmdata.IpAddress(outspec);
		com.cisco.pdm.pdmdata.IpAddress out_networkaddress =  new IpAddress(out_address, netMask);
		rule.setOutSpec(out_networkaddress);
		rule.setOutFlag(netMask);
		// The protocol string comes from getSelectedAccessList and drives the port and ICMP checks
		// below.
		String capturing_protocol = panel.getSelectedAccessList();
		rule.setProtocol(capturing_protocol);
		
		// Left IP address

		String leftNetStr = panel.getSourceNetworkValue();
		com.cisco.pdm.pdmdata.NetworkMask leftNetMask = new com.cisco.pdm.pdmdata.NetworkMask(leftNetStr);

		String netspec = panel.getSourceHost();
		com.cisco.pdm.pdmdata.IpAddress address = new com.cisco.pdm.pdmdata.IpAddress(netspec);
		com.cisco.pdm.pdmdata.IpAddress networkaddress =  new IpAddress(address, leftNetMask);

		rule.setInSpec(networkaddress);
		rule.setInFlag(leftNetMask);
		
		// Both match sources are cleared first, so they are set again only when saveAddresses runs
		// for a port protocol.
		rule.clearLeftSource();
		rule.clearRightSource();
		if(rule.isAcl())
			rule.setAclName((String)panel.accessListCombo.getSelectedItem());
						
		if (panel.packetParamsButton.isSelected() && isPortProtocol(capturing_protocol) &&
				   (panel.isSourceAny() || panel.isDestinationAny()))
			saveAddresses();
				   
			// Save ICMP type
		if (panel.packetParamsButton.isSelected() && isIcmpProtocol(capturing_protocol)) {
			// The selected ICMP type name is turned back into its number; updateView does the
			// reverse mapping.
			int type = com.cisco.pdm.pdmdata.acl.IcmpService.lookupType(panel.getIcmpType());
			rule.setTag(type);
		}		
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		Object o = e.getSource();
		Integer state = e.getStateChange();
		if( o == panel.getProtocolCombo()) {
			// A Swing combo change fires a DESELECTED event and then a SELECTED one; only the
			// second updates the protocol fields.
			if (e.getStateChange() == ItemEvent.DESELECTED)
				return;
			panel.updateProtocolFields();
		}
		else if( o == panel.getInterfaceCombo()){
			// if rule is null, then it is being built, so bail...
			String selectedInterface = panel.getSelectedInterface();
			if(rule == null)
				return;
			updateInterface(selectedInterface);
		} else if( o == panel.accessListButton) {
			// The interface is saved before prepareRule and restored afterwards, because
			// refreshAll reloads the interface list and resets its selection.
			String iface = panel.getSelectedInterface();
			if(state.intValue() == ItemEvent.SELECTED && panel.accessListButton.isSelected())
				prepareRule();
			MessageDialogs.setEnabledRecursively(panel.getMatchPanel(), false);
			panel.setInterfaceValue(iface);
		} else if( o == panel.packetParamsButton) {
			String iface = panel.getSelectedInterface();
			// Unlike the access-list branch, the match panel is enabled before the rule is
			// prepared.
			MessageDialogs.setEnabledRecursively(panel.getMatchPanel(), true);
			if(state.intValue() == ItemEvent.SELECTED && panel.packetParamsButton.isSelected())
				prepareRule();
			panel.setInterfaceValue(iface);
		} else if( o == panel.getBackplaneButton()) {
			// The label shows "backplane channel", which buildRule later stores under the
			// dataplane interface name.
			panel.getInterfaceCombo().setEnabled(false);		
			updateInterface("backplane channel");
		} else if( o == panel.getSelectInterfaceButton()) {
			panel.getInterfaceCombo().setEnabled(true);		
			updateInterface(panel.getSelectedInterface());
		} else if( o == panel.sgtCheckBox) {
			// Unticking clears and disables the SGT field; ticking only enables it.
			if(state.intValue() == ItemEvent.DESELECTED) {
				panel.sgtField.setText("");
				panel.sgtField.setEnabled(false);
			} else if( state.intValue() == ItemEvent.SELECTED) {
				panel.sgtField.setEnabled(true);
			}
		}
	}

	private void updateInterface(String interfaceName) {
		// Mode 2 updates the outside label and mode 1 the inside label; other modes change
		// nothing.
		if( mode == 2) {
			panel.setOutsideLabel(interfaceName);
		} else if( mode== 1) {
			panel.setInsideLabel(interfaceName);
		}
	}
	/**
	 * Validate the values in the net and mask fields
	 */
	private boolean validateAddresses(String ip, javax.swing.JComponent ipc, String net, javax.swing.JComponent netc) {
		// Checks run in order and stop at the first failure, which shows an error and focuses the
		// given component. The empty checks come first, so the parsers never see an empty string.
		if (ip.length() == 0) {
			com.cisco.pdm.ui.MessageDialogs.showErrorAndFocus(this, ipc, "Specify an IP address.");
			return false;
		}
		if (!com.cisco.pdm.pdmdata.IpAddress.isValidAddress(ip)) {
			com.cisco.pdm.ui.MessageDialogs.showErrorAndFocus(this, ipc, "Specify a valid IP address.");
			return false;
		}
		if (net.length() == 0) {
			com.cisco.pdm.ui.MessageDialogs.showErrorAndFocus(this, netc, "Specify a netmask.");
			return false;
		}
		if (!com.cisco.pdm.pdmdata.NetworkMask.isValidMaskString(net)) {
			com.cisco.pdm.ui.MessageDialogs.showErrorAndFocus(this, netc, "Specify a valid netmask.");
			return false;
		}
		if (!com.cisco.pdm.pdmdata.IpAddress.isInSubnet(ip, net)) {
			com.cisco.pdm.ui.MessageDialogs.showErrorAndFocus(this, ipc, "Match the IP address to the net mask.");
			return false;
		}		
		return true;
	}
	
	/**
	 * Validate the protocol-specific range values.
	 */
	private boolean validatePortRange(String lo, String hi, javax.swing.JComponent loc, javax.swing.JComponent hic) {
		String protocol = panel.getSelectedAccessList();
		// Protocols 6 and 17 try service-name parsing first. A result of -1, or any other
		// protocol, falls back to a plain integer.
		int x = com.cisco.pdm.pdmdata.acl.ProtocolObject.lookupNumber(protocol);
		int ilo = -1;
		int ihi = -1;
		switch (x) {
			case 6:
				ilo = com.cisco.pdm.pdmdata.acl.PortMatch.parseTcpPort (lo);
				ihi = com.cisco.pdm.pdmdata.acl.PortMatch.parseTcpPort (hi);
				break;
			case 17:
				ilo = com.cisco.pdm.pdmdata.acl.PortMatch.parseUdpPort (lo);
				ihi = com.cisco.pdm.pdmdata.acl.PortMatch.parseUdpPort (hi);
				break;
		}
		if (ilo == -1) {
			try {
				ilo = Integer.parseInt(lo);
			}
			catch (Exception x1) {
				com.cisco.pdm.ui.MessageDialogs.showErrorAndFocus(this, loc, "Invalid IP service.");
				return false;
			}
		}
		if (ihi == -1) {
			try {
				ihi = Integer.parseInt(hi);
			}
			catch (Exception x1) {
				com.cisco.pdm.ui.MessageDialogs.showErrorAndFocus(this, hic, "Invalid IP service.");
				return false;
			}
		}
		// Example: low "100" and high "90" fail here; equal values pass.
		if (ilo > ihi) {
			com.cisco.pdm.ui.MessageDialogs.showErrorAndFocus(this, loc, "Lower port cannot be greater than higher port.");
			return false;
		}		
		return true;
	}
	
	/** 
	 * Validate the protocol-specific single port value.
	 */
	private boolean validatePort(String v, javax.swing.JComponent vc) {
		String protocol = panel.getSelectedAccessList();
		int iv = -1;
		int x = com.cisco.pdm.pdmdata.acl.ProtocolObject.lookupNumber(protocol);
		switch (x) {
			case 6:
				iv = com.cisco.pdm.pdmdata.acl.PortMatch.parseTcpPort (v);
				break;
			case 17:
				iv = com.cisco.pdm.pdmdata.acl.PortMatch.parseUdpPort (v);
				break;
		}
		if (iv == -1) {
			try {
				iv = Integer.parseInt(v);
				// Numeric ports must lie between 0 and 65535, so "70000" is rejected.
				if (!(0 <= iv && iv <= 65535)) {
					com.cisco.pdm.ui.MessageDialogs.showErrorAndFocus(this, vc, "Invalid IP service.");
					return false;
				}
			}
			catch (Exception x1) {
				com.cisco.pdm.ui.MessageDialogs.showErrorAndFocus(this, vc, "Invalid IP service.");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Validates the panel's values and stores them in the capture parameters.
	 *
	 * @return Whether the user's editing content is valid and may be used.
	 */	
	@Override
	public boolean isActive() {
		int ihi = 0;
		String protocol = panel.getSelectedAccessList();
		// If the protocol is not symbolic, it has to be a number between 0 and 255.
		if (com.cisco.pdm.pdmdata.acl.ProtocolObject.lookupNumber(protocol) == -1) {
			try {
				int iprot = Integer.parseInt(protocol);
				if (!(0 <= iprot && iprot <= 255)) {
					com.cisco.pdm.ui.MessageDialogs.showErrorAndFocus(this, panel.getProtocolCombo(), "Invalid IP protocol.");
					return false;
				}
			}
			catch (Exception x) {
				com.cisco.pdm.ui.MessageDialogs.showErrorAndFocus(this, panel.getProtocolCombo(), "Invalid IP protocol.");
				return false;
			}
		}
		String ip = panel.getSourceNetwork();
		String net = panel.getDestinationNetworkValue();
		// Verify the net and mask.
		if (!validateAddresses(ip, panel.getDestinationHostField() , net, panel.getDestinationNetworkCombo())) {
			return false;
		}
		String ip1 = panel.getSourceHost();
		String net1 = panel.getSourceNetworkValue();
		// Verify the net and mask.
		if (!validateAddresses(ip1, panel.getSourceHostField() , net1, panel.getSourceNetworkCombo())) {
			return false;
		}
		// Verify the ports
		if (panel.packetParamsButton.isSelected()) {
			if (isPortProtocol(protocol)) {
				if(panel.isSourceAny() ) {
					if(!validatePort(panel.getSourceSelection(), panel.getSourceComponent()))
							return false;
					if(panel.getSourceSelected().equals("range")) {
						if (!validatePortRange(panel.getSourceSelection(), panel.getSourceValueText(), 
								panel.getSourceComponent(), 
								panel.getSourceSelectorComponent())) {
							return false;
						}
					}
				}
				if (panel.isDestinationAny()) {
					if(!validatePort(panel.getDestinationSelection(), panel.getDestinationSelectorField()))
						return false;
					if(panel.getDestinationSelected().equals("range")) {
						if (!validatePortRange(panel.getDestinationSelection(), panel.getDestinationValueText(), 
												panel.getDestinationSelectorField(),
												panel.getDestinationSelectorPanel())) {
							return false;
						}
					}	
				}
			} else if (protocol.equals("icmp")) {
				// Nothing to check for ICMP
			}
		}
		// Access-list matching needs a selected ACL.
		if( panel.accessListButton.isSelected() && panel.accessListCombo.getSelectedItem() == null) {
			com.cisco.pdm.ui.db.StandardDialog2.showNotice("Create a valid ACL to be used with the traffic capture wizard", 2);
			return false;
		}
		if( panel.sgtCheckBox.isSelected()) { 
			// The SGT value must be an integer from 0 to 65535.
			if(!MessageDialogs.validateIntegerFieldRange(panel, panel.sgtField, 0, 0xFFFF))
				return false;
		}

		// At this point, the data is good, and we can save it to the capture parameters.
		buildRule();
		// When hasPendingChanges returns false, the page is accepted only if the user confirms
		// with OK; any other answer keeps the user on the page.
		if( !hasPendingChanges())
			if( FrameDialog.showConfirm(panel,"Warning","Changes made to the ACLs are not updated in the ASA. Do you want to continue?",1)
					== FrameDialog.RESULT_OK)
				return true;
			else
				return false;
		else
			return true;
	}
	@Override
	public String getCaption() {
		return "";
	}	
}

