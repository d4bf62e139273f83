/*
 * Backs a connection-limits form for a NAT rule that sets maximum TCP, embryonic and UDP
 * connections and random sequence numbering for one host or network. load fills the form from an
 * existing rule, from globally held data or from defaults, and locks the address fields while
 * editing. pdmValidate checks the interface count, the address/mask pair, interface security order
 * and the numeric limits, then hands the values to StaticNatCommand.createNatRule and records
 * success in applied. The browse button opens a host picker whose choice is copied back into the
 * fields.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli2.StaticNatCommand;
import com.cisco.pdm.gui.widgets.DataHolder;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.AddressTranslation;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NATRule;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

public class ConnectionSettingsPanel 
	implements Labelled,
		ActionListener
	{

	/**
	 * Form whose widgets this class reads and writes; its browse button is wired to
	 * actionPerformed in the constructor.
	 */
	ConnectionLimitsPanel2 form;
	/**
	 * Rule being edited; passed to createNatRule and excluded from the duplicate check so an edit
	 * does not clash with itself.
	 */
	protected NATRule rule;
	protected boolean editing;
	protected boolean allowOverride;
	/**
	 * Set only by pdmValidate: true after a rule is created, false when an unchanged edit is
	 * accepted or a new load starts.
	 */
	protected boolean applied;
	
	public ConnectionSettingsPanel(ConnectionLimitsPanel2 form) {
		this.form = form;
		applied = false;
		form.browseButton
			.addActionListener(this);
	}
	
	public void load(boolean addmode, NATRule rule, boolean editing,
			boolean allowOverride) {
		this.rule = rule;
		this.editing = editing;
		this.allowOverride = allowOverride;
		applied = false;
		
		// Clearing before repopulating keeps repeated loads from stacking duplicate interface
		// entries.
		form.interfaceChoice.removeAll();
		
		FirewallUtils.populateChoiceAll
			(AppContext.getDevice(), 
			 form.interfaceChoice
			);
			
		// Three sources: the edited rule, the NATRule in DataHolder when adding, or blank defaults
		// with zero limits and random sequence on.
		if(editing) {
			populateFields(rule);
		}
		else {
		
			if(addmode) {
				populateFields((NATRule)
					DataHolder.getGlobalData());
			}
			else {
				if(form.interfaceChoice.getItemCount() > 0) {
					form.interfaceChoice.select(0);
				}
				form.ipAddressField.setText("");
				try {
					// A vetoed mask selection is ignored, so the mask keeps whatever it showed
					// before.
					form.maskField.selectItem("");
				}
				catch(PropertyVetoException pve) {
				}
				form.maxTcpField.setText("0");
				form.maxEmbryonicField.setText("0");
				form.maxUdpField.setText("0");
				form.randomSeqCheckbox.setState(true);
			}
		}
		
		// Interface, address, mask and browse are locked while editing, so only the limits and
		// checkbox can change.
		setFieldsEnabled(!editing);
	}
	
	private void setFieldsEnabled(boolean enabled) {
		form.interfaceChoice.setEnabled(enabled);
		form.ipAddressField.setEnabled(enabled);
		form.maskField.setEnabled(enabled);
		form.browseButton.setEnabled(enabled);
	}
	
	/**
 	 *	Returns whether the last successful validation
	 *	applied the connection settings.
	 */
	public boolean getApplied() {
		return applied;
	}
	
	void populateFields(NATRule rule) {
		NetworkObjectNode node = rule.getSrcRule();
		form.interfaceChoice.select
			(node.getOwner().getNameIf());
		form.ipAddressField.setText
			(node.getSourceAddress().toString());
		try {
			form.maskField.selectItem(node.getRuleKey().toString());
		}
		catch(PropertyVetoException pve) {
		}
		AddressTranslation option = rule.getNATOption();
		form.maxTcpField.setText
			(String.valueOf(option.getMaxConns()));
		form.maxEmbryonicField.setText
			(String.valueOf(option.getEmbryonicLimit()));
		form.maxUdpField.setText
			(String.valueOf(option.getMaxUdpConns()));
		form.randomSeqCheckbox.setState
			(option.isRandomSeq());
	}
	
	public int getTcpLimit() {
		// Integer.parseInt throws NumberFormatException on non-numeric text; pdmValidate checks
		// these fields before they are relied on.
		return Integer.parseInt
			(form.maxTcpField.getText());
	}
	
	public int getEmbryonicLimit() {
		return Integer.parseInt
			(form.maxEmbryonicField.getText());
	}
	
	public int getUdpLimit() {
		return Integer.parseInt
			(form.maxUdpField.getText());
	}
	
	public boolean getRandomSequence() {
		return form.randomSeqCheckbox
			.getState();
	}
	
	private Interface findPeerInterface(Interface owner) {
		/* 	Find a peer interface: the last listed
		**	interface that is not the owner.
		*/
		if(owner == null) {
			return null;
		}
		String ownerName = owner.getNameIf();
		Interface peerIf = null;
		// Keeps overwriting peerIf, so the last non-owner entry wins: with items inside, outside,
		// dmz and owner inside, the result is dmz.
		for(int i = 0; i < form.interfaceChoice.getItemCount(); i++) {
			String item = 
				form.interfaceChoice.getItem(i);
			if(!ownerName.equals(item)) {
				peerIf = 
					AppContext.getDevice().findInterfaceByName(item);
			}
		}
		return peerIf;
	}
	
	NetworkObjectNode buildRule(String interfaceName,
		String hostNetwork,
		String mask) {
		NetworkObjectNode result = null;
		String msgPrefix = 
			"The host or network specified is not valid. ";
		Interface owner = AppContext.getDevice().findInterfaceByName(interfaceName);
		// Each check shows a message and returns null, so the caller only needs a null test to
		// abort.
		if(hostNetwork == null || hostNetwork.equals("")) {
			PromptDialog.displayMessage(form, 
				"The IP Address of the host or network cannot be empty.", 
				1);
			return null;
		}
		IpAddress address = null;
		try {
			address = new IpAddress(hostNetwork);
		}
		catch (NumberFormatException nfe)	{
			PromptDialog.displayMessage(form, 
			msgPrefix 
			+ "Cannot interpret the IP address: " + hostNetwork, 
			1);
			return null;
		}

		if(mask == null || mask.equals("")) {
			PromptDialog.displayMessage(form, 
			"The mask of the host or network cannot be empty.", 
			1);
			return null;
		}
		SubnetMask maskObj = null;
		try {
			maskObj = new SubnetMask(mask);
		}
		catch (NumberFormatException nfe)	{
			PromptDialog.displayMessage(form, 
			msgPrefix 
			+ "Cannot interpret the IP address: " + mask, 
			1);
			return null;
		}	
		
		if(!address.equalsAddress(address.and(maskObj))) {
			PromptDialog.displayMessage(form, 
			"The address mask does not match the IP address. \n"
			+ "To specify a host, use address mask 255.255.255.255. "
			+ "To specify a network, for example 192.168.0.0/16, "
			+ "use address mask 255.255.0.0.", 
			1);
			return null;
		}
		
		NetworkObjectNode newNode = new NetworkObjectNode
			("", owner, address, maskObj);
		// When addRoute2 returns null the node is added with addRoute and an "Add" event is fired
		// on the route holder; either way the returned node, not newNode, is used.
		NetworkObjectNode osfNode = 
			owner.addRoute2(newNode, false);
		if(osfNode == null) {
			osfNode = owner.addRoute(newNode);
			owner.routeHolder.fireActionEvent(osfNode, "Add");
		}
		result = osfNode;
		return result;
	}
	
	public boolean pdmValidate() {
		// A rule needs an owner and a distinct peer interface, so fewer than two entries stops
		// here.
		if(form.interfaceChoice.getItemCount() < 2) {
			PromptDialog.displayMessage(form,
				"You should have at least two named interfaces to configure" +
				" a connection setting entry." +
				"  Please check your interface " +
				" configuration in Configuration > Interfaces.",
				2);
			return false;
		}
		long maxTcp = -1;
		long maxEmbryonic = -1;
		long maxUdp = -1;
		String msgTcp = null;
		String msgEmbryo = null;
		String msgUdp = null;
		NetworkObjectNode newNode = buildRule
			(form.interfaceChoice.getSelectedItem(),
			form.ipAddressField.getText().trim(),
			form.maskField.getSelectedText().trim());
		if(newNode == null) {
			return false;
		}
		Interface owner = newNode.getOwner();
		Interface peerIf = findPeerInterface(newNode.getOwner());
		// The peer must not be more secure than the owner; the host must sit on the
		// higher-security side.
		if(peerIf.isMoreSecureThan(owner)) {
			PromptDialog.displayMessage(form,
			"Outside NAT, also called bidirectional NAT, " +
			"is not supported by a " +
			"Transparent Firewall.  The host or network for " +
			"which the connection settings are being configured, " +
			"must reside on a higher security interface.",
			2);
			return false;
		}
		// A parse failure leaves the value at -1, which the following range test also catches; the
		// message is set only once either way.
		try {
			maxTcp = (new Long(form.maxTcpField
				.getText())).longValue();
		}
		catch(Throwable t) {
			msgTcp = 
		"Maximum TCP Connections must be in the range of 0 to 65535.";
		}
		if(maxTcp < 0 || maxTcp > 65535) {
			if(msgTcp == null) {
				msgTcp = 
	"Maximum TCP Connections must be in the range of 0 to 65535.";
			}
		}
		try {
			maxUdp = (new Long(form.maxUdpField
				.getText())).longValue();
		}
		catch(Throwable t) {
			msgUdp = 
	"Maximum UDP Connections must be in the range of 0 to 65535.";
		}
		if(maxUdp < 0 || maxUdp > 65535) {
			if(msgUdp == null) {
				msgUdp = 
	"Maximum UDP Connections must be in the range of 0 to 65535.";
			}
		}
		try {
			maxEmbryonic = (new Long(form.maxEmbryonicField
				.getText())).longValue();
		}
		catch(Throwable t) {
			msgEmbryo = 
	"Maximum Embryonic Connections must be in the range of 0 to 65535.";
		}		
		if(maxEmbryonic < 0 || maxEmbryonic > 65535) {
			if(msgEmbryo == null) {
				msgEmbryo = 
	"Maximum Embryonic Connections must be in the range of 0 to 65535.";
			}
		}
		// All failing limits are reported together in TCP, UDP, embryonic order, so "abc" for TCP
		// and 70000 for UDP yield both messages in one dialog.
		String msg = null;
		if(msgTcp != null) {
			msg = msgTcp;
		}
		if(msgUdp != null) {
			msg = (msg == null) ? msgUdp : msg + "    " + msgUdp;
		}
		if(msgEmbryo != null) {
			msg = (msg == null) ? msgEmbryo : msg + "   " + msgEmbryo;
		}
		if(msg != null) {
			PromptDialog.displayMessage(form, msg, 
				1);
			return false;
		}
		if(editing && rule != null) {
			AddressTranslation option = rule.getNATOption();
			// An edit with identical limits and checkbox returns true to close the dialog but
			// leaves applied false, so no command is built.
			if(!optionsChanged(option)) {
				// Nothing to change ... just cancel dialog.
				applied = false;
				return true;
			}
		}
		if(!checkDuplicateRule(
			newNode, owner, peerIf, 
			newNode.getSourceAddress(), 
			editing ? rule : null)) {
			return false;
		}
		// Limits are known to lie in 0 to 65535 here, so the int casts keep their values.
		StaticNatCommand.createNatRule(
			newNode,
			0,
			0,
			peerIf,
			newNode.getSourceAddress(),
			0,
			false,
			(int)maxTcp,
			(int)maxEmbryonic,
			(int)maxUdp,
			form.randomSeqCheckbox.getState(),
			false,
			true,
			rule,
			allowOverride,
			editing);
		applied = true;
		return true;
	}
	
	/*
	**	Check for a duplicate NAT options rule.
	*/
	private boolean checkDuplicateRule(NetworkObjectNode newNode,
		Interface owner,
		Interface peerIf,
		IpAddress address,
		NATRule curRule) {
		boolean result = true;
		// Any rule on the peer that matches this node and address and has the same mask, other
		// than curRule, counts as a duplicate; the first one found stops the save.
		Vector rules = peerIf.findMatchingNatRules(
			newNode, address, 0, 0, 0);
		if(rules != null) {
			for(int i = 0; i < rules.size(); i++) {
				NATRule tmpRule = (NATRule)rules.elementAt(i);
				if((tmpRule != curRule) 
				&& (tmpRule.getNetworkMask().equalsMask(newNode.getRuleKey()))) {
					PromptDialog.displayMessage
					(form, "Connection settings for this host or network " +
						"has already been configured.",
					1);
					return false;
				}
			}
		}
		return result;
	}
	
	private boolean optionsChanged(AddressTranslation option) {
		// Compares each stored limit and the random-sequence flag against the form; any single
		// difference means a change.
		return option.getMaxConns() != 
			Integer.parseInt(form.maxTcpField.getText().trim()) ||
			option.getEmbryonicLimit() != 
			Integer.parseInt(form.maxEmbryonicField.getText().trim())
			|| option.getMaxUdpConns() != 
			Integer.parseInt(form.maxUdpField.getText().trim())
			|| option.isRandomSeq() != getRandomSequence();
	}
	
	public boolean pdmCancel() {
		return true;
	}
	
	public String pdmGetHelpURL() {
	    return "set_edit_new_connection_settings";
	}

	public void actionPerformed(ActionEvent e) {
		String interfaceName = form.interfaceChoice.getSelectedItem();
		HostSelectionPanel hostPanel = new  HostSelectionPanel();
		hostPanel.selector.setFirewallConfig
			(AppContext.getDevice());
		// The picker opens on the interface currently chosen in the form.
		hostPanel.selector.selectInterface(interfaceName);
		int result = FrameDialog.showDialog
			(form, "Select host/network", true, 
			   hostPanel, "OK", "Cancel", null, null, null);
		if (result == FrameDialog.RESULT_OK) {
			tea.set.TreeNode2 node = null;
			Interface owner = null;
			NetworkObjectNode osfNode = null;
			String osfPathDef = hostPanel.selector.selectedPanel.getSelectedPath();
			// With no selected path or no matching tree node, osfNode stays null and the fields
			// are left unchanged.
			node = (osfPathDef == null) ? null : 
				hostPanel.selector.selectedPanel.findNode(osfPathDef, false);
			osfNode = (node == null) ? null : 
				(NetworkObjectNode)node.getUserObject();
			if(osfNode != null) {
				try {
					// Copies interface, address and mask from the picked node; a vetoed mask
					// selection leaves the earlier mask in place.
					form.interfaceChoice.select(osfNode.getOwner().getNameIf());
					form.ipAddressField.setText(osfNode.getSourceAddress().toString());
					form.maskField.selectItem(osfNode.getRuleKey().toString());
				} catch (PropertyVetoException e1) {
				}
			}
		}
	}
}
