/*
 * Drives the basic page of a crypto map rule: it fills the form from the host's entry, switches
 * fields between static and dynamic policy types, checks the input and writes it back. If IKEv2 is
 * available, the constructor creates two PeerSelector objects; otherwise it creates an
 * IkeV1ProposalEditor. load, validate and save all branch on whether ikeV1Proposal is null.
 * validate must succeed before save, which parses the priority text directly. In add mode save
 * replaces the entry with a new one of the chosen type and hands it to the host. validate also
 * passes PFS and peer values to static setters of TunnelPolicyAdvancedPage.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.ReorderableListPanel;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.nat.CryptoMapContainer;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.nat.CryptoMapStore;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CryptoMapRulePage implements ConfigPage, ItemListener
{
	
	private CryptoMapPanel	form = new CryptoMapPanel();
	
	/**
	 * Entry being edited; a placeholder static entry when the host has none, replaced by save in
	 * add mode.
	 */
	private DynamicCryptoMapEntry		cryptoMap;
	private CryptoMapHost			host;
	
	private PeerAddressEditor		peerRules;
	
	private ReorderableListPanel	ikeV1Proposal;
	
	private PeerSelector	ipv4Peers;
	
	private PeerSelector	ipv6Peers;
	
	private final static String STATIC_TYPE = "static";
	private final static String DYNAMIC_TYPE = "dynamic";
	
	/**
	 * Sequence the entry had when editing began; -1 for a new entry, so isPriorityInUse exempts a
	 * value only in edit mode.
	 */
	private int				originalPriority = -1;
	
	CryptoMapRulePage(CryptoMapHost host)
	{
		peerRules = new PeerAddressEditor(form);
		
		this.host = host;
		
		cryptoMap = host.getCryptoMapEntry();
		
		// With no existing entry, a placeholder static entry with sequence 1 supplies defaults for
		// load, and save later copies it into the real entry.
		if (cryptoMap == null)
		{
			cryptoMap = new CryptoMapStaticEntry("dummy",1);
		} else
		{
			originalPriority = cryptoMap.getSequence();
		}
		
		
		// When device feature 367 is enabled the interface list is built here, leaving out
		// management-only interfaces; otherwise the box loads the device's interfaces itself.
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(367))
		{
			form.interfaceBox.removeAllItems();
			for (FirewallInterface i : AsdmMainWindow.getFirePowerDevice().getInterfaces())
			{
				if (!i.isManagementOnly())
					form.interfaceBox.addItem(i);
			}
		} else
		{
			form.interfaceBox.loadInterfaces(AsdmMainWindow.getFirePowerDevice());
		}
		
		form.policyTypeField.getComboBox().addItem(STATIC_TYPE);
		form.policyTypeField.getComboBox().addItem(DYNAMIC_TYPE);
		
		// Which branch runs decides whether ikeV1Proposal stays null, and load, save and validate
		// test that field to take the matching path.
		if (CryptoMapPanel.isIkeV2Available())
		{
			ipv4Peers = new PeerSelector(form.ikeV1ProposalField, form.ikeV1ProposalButton, host
					.getPolicyContext(), false);
			ipv6Peers = new PeerSelector(form.ikeV2ProposalField, form.ikeV2ProposalButton, host
					.getPolicyContext(), true);
		} else
		{
			ikeV1Proposal = new IkeV1ProposalEditor(form); 
		}
		
		form.pfsCheckBox.addItemListener(this);
		form.policyTypeField.getComboBox().addItemListener(this);
		
		// Vetoes connection types the current peers cannot use. The DESELECTED event for the old
		// item arrives before SELECTED for the new one, so previousType holds the item to restore.
		form.connectionTypeBox.addItemListener(new ItemListener()
		{
			private String previousType;
			@Override
			public void itemStateChanged(ItemEvent e)
			{
	            String value = e.getItem().toString();
	            
	            if (e.getStateChange() == ItemEvent.DESELECTED)
	            {
	            	previousType = value;
	            	
	                // item deselected
	            } else
	            {	            	
	                // item selected
	            	
	                if (value.equals("answer-only"))
	                {
	                	if (peerRules.hasMultiplePeers())
	                	{
	                		// Puts the old type back before showing why the new one was refused.
	                		form.connectionTypeBox.setSelectedItem(previousType);
	                		MessageDialogs.showMessage(
                                    form,
	                			"Only originate-only or bidirectional connection type can have multiple peers.",
	                			2);
	                	}
	                } else if (value.equals("originate-only"))
                	{
                		// originate-only is refused when the peer list mixes IPv4 and IPv6
                		// addresses.
                		if (peerRules.hasMixedAddressFamilies())
                		{
                			form.connectionTypeBox.setSelectedItem(previousType);
                			MessageDialogs.showMessage(form,
                							  "You cannot mix peers with IPv4 and IPv6 addresses for connection type originate-only",
                							  2);
                		}
                    }
                }
			}
		});
	}
	
	
	@Override
	public void load()
	{
		String nameOrAddress = host.getInterfaceName();
		
		if (nameOrAddress != null)
		{
			form.interfaceBox.selectInterface(nameOrAddress);
		}
		
		// Here the entry's class decides static mode; later changes to the combo box are handled
		// by itemStateChanged.
		boolean staticMode = cryptoMap instanceof CryptoMapStaticEntry;
		
		updateStaticMode(staticMode);
			
		form.priorityField.setText(cryptoMap.getSequence() + "");
		
		// Changing the check box state fires itemStateChanged, which enables or disables the PFS
		// group box.
		form.pfsCheckBox.setSelected(
				cryptoMap.getPfs() != null);
		
		peerRules.setPeers(cryptoMap.getPeer());
		
		if (ikeV1Proposal == null)
		{
			ipv4Peers.loadFrom(cryptoMap);
			ipv6Peers.loadFrom(cryptoMap);
		} else
		{
			ikeV1Proposal.setItems(cryptoMap.getTransformSets());
		}
		
		// In edit mode the interface and policy type are fixed, so save keeps the existing entry
		// object and its class.
		if (host.isEditMode())
		{
			form.interfaceBox.makeReadOnly();
			form.policyTypeField.setEnabled(false);
			form.policyTypeField.getValueLabel().setText(
					staticMode 
					? STATIC_TYPE
					: DYNAMIC_TYPE);
		}
		
	}
	
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getSource() == form.pfsCheckBox)
		{
			if (ItemEvent.SELECTED == e.getStateChange())
			{
				// Reuses the entry's own group when it has one, else
				// DynamicCryptoMapEntry.DEFAULT_PFS.
				String pfs = cryptoMap.getPfs();
				
				if (pfs == null)
					pfs = DynamicCryptoMapEntry.DEFAULT_PFS;
				
				updateTransformSet(pfs);
			} else
				updateTransformSet(null);
		}
		else if (e.getSource() == form.policyTypeField.getComboBox())
		{
			// A selection change also sends a DESELECTED event for the old item; only the SELECTED
			// one is acted on.
			if (ItemEvent.DESELECTED == e.getStateChange())
				return;
			
			updateStaticMode(e.getItem().equals(STATIC_TYPE));
		}
	}
	
	
	private void updateStaticMode(boolean staticMode)
	{
		if (staticMode)
		{	
			// Items are appended on each switch into static mode; the dynamic branch empties the
			// box again.
			addConnectionTypes();
			form.connectionTypeBox.setEnabled(true);
			form.connectionTypeBox.setVisible(true);
			form.connectionTypeLabel.setEnabled(true);
			form.connectionTypeLabel.setVisible(true);
			// A new or dynamic entry starts as bidirectional; a static entry keeps its stored
			// type.
			String type = "bidirectional";
			
			if (cryptoMap instanceof CryptoMapStaticEntry)
			{
				type = ((CryptoMapStaticEntry)cryptoMap).getConnectionType();
			}
			form.connectionTypeBox.setSelectedItem(type);
		} else
		{
			form.connectionTypeBox.removeAllItems();
			form.connectionTypeBox.setEnabled(false);
			form.connectionTypeBox.setVisible(false);
			form.connectionTypeLabel.setEnabled(false);
			form.connectionTypeLabel.setVisible(false);
		}
		
	}

	private void updateTransformSet(String pfs)
	{
		// A null group disables the group box and label but leaves its selection; save reads the
		// check box instead, so that selection is then ignored.
		if (pfs != null)
		{
			form.pfsGroupBox.setEnabled(true);
			form.pfsGroupLabel.setEnabled(true);
			form.pfsGroupBox.setSelectedItem(pfs);
		} else
		{
			form.pfsGroupBox.setEnabled(false);
			form.pfsGroupLabel.setEnabled(false);
		}
	}
	
	private void addConnectionTypes()
	{
		form.connectionTypeBox.addItem("bidirectional");
		form.connectionTypeBox.addItem("originate-only");
		form.connectionTypeBox.addItem("answer-only");
	}
	
	
	@Override
	public void save()
	{
		// Relies on validate having accepted the text as a number.
		int seq = Integer.parseInt(form.priorityField.getText());
				
		// In add mode a new entry of the chosen type is built under a map name the store gives for
		// the selected interface. copyFrom then carries over what was set on the previous object,
		// the placeholder or an earlier result.
		if (!host.isEditMode())
		{
			DynamicCryptoMapEntry old = cryptoMap;
			String cryptoMapName = form.interfaceBox.getSelectedInterfaceName();
			
			CryptoMapStore entries
				= host.getCryptoMapStore();
			
			if (form.policyTypeField.getSelectedValue().equals(STATIC_TYPE))
			{
				String name = entries.getStaticMapName(cryptoMapName,true);
				cryptoMap = new CryptoMapStaticEntry(name,seq);
			} else
			{
				String name = entries.getDynamicMapName(cryptoMapName,true);
				cryptoMap = new DynamicCryptoMapEntry(name,seq);				
			}
			cryptoMap.copyFrom(old);
			host.setCryptoMapEntry(cryptoMap);
			host.setInterfaceName(cryptoMapName);
		}
		
		cryptoMap.setSequence(seq);
		
		String pfs = 
			form.pfsCheckBox.isSelected()
				? form.pfsGroupBox.getSelectedItem().toString()
				: null;
		cryptoMap.setPfs(pfs);
		
		// The box is enabled only by updateStaticMode(true), which follows a static selection, and
		// in add mode that selection also made save build a CryptoMapStaticEntry, so the cast
		// holds.
		if (form.connectionTypeBox.isEnabled())
			((CryptoMapStaticEntry)cryptoMap).setConnectionType(form.connectionTypeBox.getSelectedItem().toString());
		
		// With the single proposal editor nothing is written here.
		if (ikeV1Proposal == null)
		{
			ipv4Peers.saveTo(cryptoMap);
			ipv6Peers.saveTo(cryptoMap);
		}
		
	}
	
	
	@Override
	public boolean validate()
	{
		String	msg	= null; 
		Component comp = null;
		int	seq	= -1;
		
		// first (simple) validation
		
		if (form.priorityField.isEnabled())
		{
			try
			{
				seq	= Integer.parseInt(form.priorityField
							.getText());
			} catch (NumberFormatException e) { }
			if (seq < 1 || seq > 65535)
			{
				msg	= "The value of priority must be between 1 and 65535";
			}
			
			// Runs after the range test, so its message replaces the range message when both
			// apply.
			if (isPriorityInUse(seq))
			{
				msg	= "Priority number is already used in the crypto map. Please enter a different value.";
			}
		}
		
		if (msg != null)
		{
			MessageDialogs.showMessage(form, msg, 2);
			
			form.priorityField.selectAll();
			form.priorityField.requestFocus();
			return false;
		}
		
		// now validate presence of necessary items
		

		if (ikeV1Proposal == null)
		{
			String ipv4PeerName = form.ikeV1ProposalField.getText().trim();
			String ipv6PeerName = form.ikeV2ProposalField.getText().trim();

			if (ipv4PeerName.length() == 0
					&& ipv6PeerName.length() == 0)
				comp = form.ikeV2ProposalField;

			if (comp != null)
				msg	= "IPsec proposal (transform-set)";
			else
				if (ipv4PeerName.length() != 0)
				{
					if (!ipv4Peers.validateInput())
						return false;
				}
				if (ipv6PeerName.length() != 0)
				{
					if (!ipv6Peers.validateInput())
						return false;
					
					// With feature 470 and several peers, a confirm result other than 1 returns
					// focus to the IKEv2 field and fails validation.
					if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(470)) {
						//show warning for multi peer
                		if (peerRules.hasMultiplePeers())
                		{
                			if( DialogHelper.showConfirmDialog(form,
            				  "IPsec Rule Confirmation",
    						  "IKEv2 does not support multiple peers. Do you still want to continue?",
    						  1,
    						  "Yes",
    						  "No", null, null, null)
    						  != 1)
                			{
                				form.ikeV2ProposalField.requestFocus();
                				return false;
                			}
                		}
					}
				}
				
		} 
		else
		{
			if (cryptoMap.getTransformSets().isEmpty())
			{
				msg	= "transform-set.";
				comp = form.transformSetList;
			}
		}

		// Only reached when nothing else is missing; an empty peer list is accepted for dynamic
		// maps but reported for static ones.
		if (msg == null && cryptoMap.getPeer().isEmpty())
		{
			if (! form.policyTypeField.getSelectedValue().equals(STATIC_TYPE))
				;	// not mandatory
			else if (msg == null)
			{
				msg	= "peer";
				comp = form.peerList;
			} else
			{
				msg	= "peer";
				comp = form.peerList;
			}
		}
		
		// prompt user
		if (msg != null)
		{
			msg	= "The configuration is incomplete without "
				+ msg + ". Would you like to complete the missing information?";
			if (DialogHelper.showConfirmDialog(
                    form,
                    "IPsec Rule Confirmation",
                    msg,
                    1,
                    "Yes",
                    "No",
                    null,
                    null,
                    null) == 1)
			{
				comp.requestFocus();
				return false;
			}
		}
		
		String dhGroup = null;
		
		String ikeV1ProposalText = form.ikeV1ProposalField.getText().trim();
		String ikeV2ProposalText = form.ikeV2ProposalField.getText().trim();
		
		// The group is stored for the advanced page only while the group box is enabled, which the
		// PFS check box controls.
		if (form.pfsGroupBox.isEnabled())
		{
			dhGroup = (String) form.pfsGroupBox.getSelectedItem();
			TunnelPolicyAdvancedPage.setPfsGroup(dhGroup);
		}
		
		// The length test admits only two-digit group names: "group5" has 6 characters and is
		// skipped, while "group14" has 7 and compares equal to the bound, so it is checked. A
		// flagged group is rejected when an IKEv1 proposal is present or the IKEv2 one is empty.
		if (!AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(453) && dhGroup != null && dhGroup.length() >= 7
				&& "group14".compareTo(dhGroup) <= 0)
		{
			if (ikeV1ProposalText.length() != 0
					|| ikeV2ProposalText.length() == 0)
			{
				MessageDialogs.showMessage(
                        form,
                        "For Perfect Forwarding Secrecy, DHGroup 14 and above is only supported by IKE v2, but not by IKE v1.\n"
                                + "If you would like to support IKE v1 with this crypto map, please select DHGroup 5, 2, or 1; otherwise remove IKE v1 IPsec Proposal, and you must have IKE v2 IPsec Proposal.",
						2);
				form.ikeV1ProposalField.requestFocus();
				form.ikeV1ProposalField.selectAll();
				return false;
			}
		}
		
		// Same test with the "group15" bound under feature 455; feature 472 only changes which
		// groups the message suggests.
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(455) && dhGroup != null && dhGroup.length() >= 7
				&& "group15".compareTo(dhGroup) <= 0)
		{
			if (ikeV1ProposalText.length() != 0
					|| ikeV2ProposalText.length() == 0)
			{
				String message	= null;
				if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(472))
				{
					message = "For Perfect Forwarding Secrecy, DHGroup 15 and above is only supported by IKE v2, but not by IKE v1.\n"
                            + "If you would like to support IKE v1 with this crypto map, please select DHGroup 14 or 5; otherwise remove IKE v1 IPsec Proposal, and you must have IKE v2 IPsec Proposal.";
				} 
				else
				{
					message = "For Perfect Forwarding Secrecy, DHGroup 15 and above is only supported by IKE v2, but not by IKE v1.\n"
							+ "If you would like to support IKE v1 with this crypto map, please select DHGroup 14, 5, 2, or 1; otherwise remove IKE v1 IPsec Proposal, and you must have IKE v2 IPsec Proposal.";
				}
				
				MessageDialogs.showMessage(
                        form,
                        message,
						2);
				form.ikeV1ProposalField.requestFocus();
				form.ikeV1ProposalField.selectAll();
				return false;
			}
		}
		
		// Same test with the "group19" bound, gated on feature 453 being enabled where the first
		// test needs it disabled.
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(453)
				&& dhGroup != null
				&& dhGroup.length() >= 7
				&& "group19".compareTo(dhGroup) <= 0)
		{
			if (ikeV1ProposalText.length() != 0
					|| ikeV2ProposalText.length() == 0)
			{
				MessageDialogs.showMessage(
                        form,
                        "For Perfect Forwarding Secrecy, DHGroup 19 and above is only supported by IKE v2, but not by IKE v1.\n"
                                + "If you would like to support IKE v1 with this crypto map, please select DHGroup 14, 5, 2, or 1; otherwise remove IKE v1 IPsec Proposal, and you must have IKE v2 IPsec Proposal.",
						2);
				form.ikeV1ProposalField.requestFocus();
				form.ikeV1ProposalField.selectAll();
				return false;
			}
		}
		
		// Under feature 362 the policy type and both proposal texts are handed to the advanced
		// page through its static setters.
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(362)) {
			TunnelPolicyAdvancedPage.setIkeMode(form.policyTypeField.getSelectedValue().toString());
			TunnelPolicyAdvancedPage.setPeerAddress(form.ikeV2ProposalField.getText().trim());
			TunnelPolicyAdvancedPage.setPeerName(form.ikeV1ProposalField.getText().trim());
		}

		return true;
	}
	
	@Override
	public boolean canNavigateAway()
	{
		return true;
	}
	
	@Override
	public java.awt.Component getComponent()
	{
		return form;
	}
	
	@Override
	public String getHelpId()
	{
		return "tunnel_policy_basic";
	}
	
	@Override
	public ChildPage[] getSubPages()
	{
		return null;
	}
	
	@Override
	public ManagerApplet getPolicyContext()
	{
		return host.getPolicyContext();
	}
	
	/**
	 * Looks the priority up in the map chosen by the selected interface and policy type; a map
	 * that does not exist yet means no clash.
	 */
	private boolean isPriorityInUse(int priority)
	{		
		// the entry's own priority may be kept
		if (priority == originalPriority)
			return false;
		
		String 	mapName = form.interfaceBox.getSelectedInterfaceName();
		
		CryptoMapStore centries
			= host.getCryptoMapStore();
		CryptoMapContainer entries;
		// Static maps are found by interface name, dynamic ones through getDynamicMapName called
		// with false, where save calls it with true.
		if ("static".equals(form.policyTypeField.getSelectedValue()))
		{
			entries
				= centries.getStaticMap(mapName);
		} else
		{
			String name = centries.getDynamicMapName(mapName,false);
			entries = centries.getDynamicMap(name);
		}
		
		if (entries == null)
			return false;
		
		return entries.getEntry(priority) != null;
	}
	
}
