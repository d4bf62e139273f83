/*
 * Dialog controller that edits one IPv4 or IPv6 address pool through the EditableItem calls.
 * initialize loads an existing pool, or none when adding, into IpPoolFieldsPanel. isActive
 * validates the fields and reports the first problem on the field it concerns, and reset turns the
 * fields into newPool, which getEditedValue returns. The ipv6 flag decides which fields are shown
 * and how they are read; it is set from the pool type at construction and flips when the start
 * field parses as an address of the other family. Checks use the pools collection chosen at
 * construction, plus the interface addresses and NAT global pools of the current device.
 */
package com.cisco.pdm.addresspool;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.LocalPoolCollection;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.GlobalPool;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

import javax.swing.event.DocumentEvent;

public class IpPoolEditor implements EditableItem
{
	private final static String emptyNameMessage = "The IP Pool Name cannot be empty.";
	private final static String spacesNameMessage = "IP Pool Name cannot contain spaces.";
	private final static String nameTooLongMessage = "IP Pool name value must contain no more than 63 characters.";
	private final static String startAfterEndMessage = "Starting IP address must be less than Ending IP address.";
	private final static String overlapPoolMessage = "IP Addresses range overlaps with existing pool range ";
	private final static String overlapInterfaceMessage = "IP Addresses range overlaps with the IP address of interface ";
	private final static String overlapNatMessage = "IP Addresses range overlaps with existing NAT global pool";
	private final static String invalidMaskMessage = "Subnet Mask is not valid.";
	private final static int maxNameLength = 63;
	/**
	 * Upper bound on pool size in both families; it equals 1 << 14, which the IPv6 prefix check in
	 * isActive relies on.
	 */
	private final static int maxAddressCount = 16384;

	private int mode;
	private final IpPoolFieldsPanel panel;
	private IpLocalPool newPool;
	private IpLocalPool originalPool;
	/**
	 * Device whose pools, interfaces and NAT pools are read; captured once when the editor is
	 * built.
	 */
	private final Firewall store = MainFrameController.currentDevice();
	private boolean ipv6;
	/**
	 * Collection used for the duplicate-name and overlap checks. It is fixed in the constructor
	 * from the starting mode, so a later mode switch by the start-field listener does not change
	 * it.
	 */
	private final com.cisco.pdm.pdmdata.model.KeyedCollection<IpLocalPool> pools;
	private String helpKey;


	/**
	 * poolType is a bit set handed to the start field as its address types; helpKey is what
	 * getCaption returns.
	 */
	public IpPoolEditor(int poolType, ManagerApplet applet, String helpKey)
	{
		this.helpKey = helpKey;
		panel = new IpPoolFieldsPanel(applet);
		panel.startAddressField.setAddressTypes(poolType);
		panel.startAddressField.setAllowedFlags(2);
		panel.endAddressField.setAddressTypes(512);
		panel.endAddressField.setAllowedFlags(2);
		panel.endAddressField.setAllowEmpty(true);
		// IPv6 mode is chosen when bit 0x200 is clear in poolType: 1024 gives IPv6, while 512 and
		// 1536 both have the bit set and stay in IPv4 mode. Because ipv6 starts false, only the
		// IPv6 case changes field visibility here.
		setIpv6Mode((poolType & 0x200) == 0);
		// IPv6 mode checks against getNatPool, IPv4 mode against getIpLocalPools.
		pools = ipv6 ? store.getNatPool() : store.getIpLocalPools();
		panel.startAddressField.getTextEditor().getDocument().addDocumentListener(new DocumentUpdateListener()
		{
			@Override
			public void documentChanged(DocumentEvent e)
			{
				IpAddress addr;
				try
				{
					// Re-parses the start text on every edit. Incomplete or invalid text throws
					// IllegalArgumentException and is ignored, so the mode only changes once a
					// full address of the other family has been typed.
					addr =  panel.startAddressField.parseAddress(0).buildIpAddress();
				}
				catch (IllegalArgumentException ex)
				{
					return;
				}
				if (addr.isIpv6() != ipv6)
				{
					setIpv6Mode(addr.isIpv6());
				}
			}
		});
	}

	/**
	 * Toggles the visibility of the name field's row in the form.
	 */
	public void setNameEditable(boolean b)
	{
		IpPoolFieldsPanel edPnl = (IpPoolFieldsPanel)getComponent2();
		ExtendedFormBuilder.setRowVisible(edPnl.nameField, b);
	}

	/**
	 * Swaps the IPv4 end-address and mask fields for the IPv6 prefix-length and count fields. It
	 * does nothing when the mode is unchanged, so repeated listener calls leave the panel alone.
	 */
	private void setIpv6Mode(boolean ipv6)
	{
		if (this.ipv6 != ipv6)
		{
			panel.setEndAndMaskVisible(!ipv6);
			panel.setPrefixAndCountVisible(ipv6);
			this.ipv6 = ipv6;
		}
	}

	@Override
	public void reset()
	{
		// Builds newPool from the current fields without any of the checks in isActive; an
		// unparsable start address would throw here.
		IpAddress startAddr = panel.startAddressField.parseAddress(0).buildIpAddress();
		if (ipv6)
		{
			newPool = new IpLocalPool(panel.getPoolName(), startAddr, new Netmask(panel.getPrefixLength(), true), panel.getAddressCount());
		}
		else
		{
	    AbstractNetworkObject edto = panel.endAddressField.parseAddress(0); // may be null
	    IpAddress endAddr = edto == null ? null : edto.buildIpAddress();
			Netmask mask = new Netmask(panel.getSubnetMask());
			// An empty subnet mask is stored as null rather than as an empty Netmask, the same way
			// isActive builds its candidate pool.
			newPool = new IpLocalPool(panel.getPoolName(), startAddr, endAddr, mask.isEmpty() ? null : mask);
		}
		// The modified flag is set only when the result differs from the pool loaded by
		// initialize; in add mode originalPool is null, so any new pool is flagged.
		if (!newPool.equals(originalPool))
		{
			newPool.setModified();
		}
	}

	@Override
	public String getTitle()
	{
		String ipMode = ipv6 ? "IPv6 Pool" : "IPv4 Pool";
		// Mode 2 means edit; any other value, such as 0 from createPool, reads as add, giving for
		// example "Add IPv6 Pool".
		return (mode == 2 ? "Edit " : "Add ") + ipMode;
	}

	@Override
	public Component getComponent2()
	{
		return panel;
	}

	@Override
	public Object getEditedValue()
	{
		return newPool;
	}

	@Override
	public boolean isModified3()
	{
		// False until reset has built newPool, and false when the rebuilt pool equals the
		// original.
		return (newPool != null && !newPool.equals(originalPool));
	}

	@Override
	public void initialize(int edit_mode, Object edit_item, Object edit_bases)
	{
		// edit_item is the pool to edit, or null to start an empty add form; edit_bases is not
		// used.
		mode = edit_mode;
		originalPool = (IpLocalPool)edit_item;
		if (originalPool == null)
		{
			panel.setSubnetMask(null);
			panel.nameField.setMandatory(true);
			panel.nameField.setEnabled(true);
			panel.nameField.requestFocusInWindow();
		}
		else
		{
			panel.setPoolName(originalPool.getPoolName());
			// The start address goes through the primary blocks' getOrCreateNetworkObject so the
			// field receives a network object rather than a bare address.
			panel.startAddressField.setAddress(store.getPrimaryBlocks().getOrCreateNetworkObject(originalPool.getSource()));
			if (originalPool.isIpv6())
			{
				panel.setPrefixLength(originalPool.getMaskLength());
				panel.setAddressCount(originalPool.getPrefixLength());
			}
			else
			{
				IpAddress endAddr = originalPool.getDestination();
				if (endAddr != null)
				{
					panel.endAddressField.setAddress(store.getPrimaryBlocks().getOrCreateNetworkObject(endAddr));
				}
				panel.setSubnetMask(originalPool.getMaskString());
			}
			// In edit mode (2) the name is locked and not mandatory.
			panel.nameField.setEnabled(mode != 2);
			panel.nameField.setMandatory(mode != 2);
			panel.startAddressField.requestFocusInWindow();
		}
	}

	public Component getPanel()
	{
		return panel;
	}

	public boolean isResizable()
	{
		return true;
	}

	@Override
	public boolean isActive()
	{
		// Validates in a fixed order and stops at the first failure, showing its message on the
		// related field and returning false. The order is: name, start address, the
		// family-specific fields, then overlap with other pools, interface addresses and NAT
		// global pools.
		String name = panel.getPoolName();
		String msg = checkNameValid(name);
		if (msg != null)
		{
			MessageDialogs.showErrorAndFocus(panel, panel.nameField, msg);
			return false;
		}

	  IpAddress startAddr;
		try
		{
			startAddr = panel.startAddressField.parseAddress(0).buildIpAddress();
			// Special-purpose addresses cannot start a pool. Throwing here routes them through the
			// same catch as parse errors, so this message is the one shown.
			if (startAddr.isAnyAddress() || startAddr.isLinkLocal() || startAddr.isLoopback() ||
			    startAddr.isMulticast() || startAddr.isUnspecified() || startAddr.isIpv4Mapped())
				{
					throw new IllegalArgumentException("Starting IP Address is not valid.");
				}
		}
		catch (IllegalArgumentException ex)
		{
			MessageDialogs.showErrorAndFocus(panel, panel.startAddressField.getTextEditor(), ex.getMessage());
			return false;
		}

		final IpLocalPool pool;
		if (ipv6)
		{
			int maskLen = panel.getPrefixLength();
			if (maskLen < 0 || maskLen > 128)
			{
				MessageDialogs.showErrorAndFocus(panel, panel.prefixLengthField, "The prefix length must be an integer between 0 and 128.");
				return false;
			}
			Netmask mask = new Netmask(maskLen, true);
			int poolSize = panel.getAddressCount();
			if (poolSize < 1 || poolSize > maxAddressCount)
			{
				MessageDialogs.showErrorAndFocus(panel, panel.addressCountField,
					"The number of addresses must be an integer between 1 and " + maxAddressCount + '.');
				return false;
			}
			// Host bits left by the prefix; for prefix 120 that is 8, so the block holds 1 << 8 =
			// 256 addresses and a pool of 300 is rejected.
			int maxSize = 128 - maskLen;
			// With more than 14 host bits the block holds over 16384 addresses, which is more than
			// any accepted pool size, so the check is skipped. This also keeps the shift well
			// inside int range.
			if (maxSize <= 14)
			{
				maxSize = 1 << maxSize; // addresses in a block of 128 bits with the given prefix-length
				if (maxSize < poolSize)
				{
					MessageDialogs.showErrorAndFocus(panel, panel.prefixLengthField,
						String.format("The prefix length, %d, is so large that it doesn't allow enough addresses" +
						              " for the pool size of %d addresses." +
						              "  You will need to either adjust the prefix length" +
						              " or the number of addresses for the pool.", maskLen, poolSize));
						return false;
				}
			}
			pool = new IpLocalPool(name, startAddr, mask, poolSize);
		}
		else
		{
	    // The end address is optional in IPv4 mode: parseAddress may return null, which leaves
	    // endAddr null and skips the range checks below.
	    IpAddress endAddr = null;
	    try
	    {
	      com.cisco.pdm.pdmdata.acl.AbstractNetworkObject edto = panel.endAddressField.parseAddress(0);
	      endAddr = edto == null ? null : edto.buildIpAddress();
				if (endAddr != null && endAddr.isAnyAddress())
				{
					throw new IllegalArgumentException("Ending IP Address is not valid.");
				}
	    }
	    catch (IllegalArgumentException ex)
	    {
	      MessageDialogs.showErrorAndFocus(panel, panel.endAddressField.getTextEditor(), ex.getMessage());
	      return false;
	    }

			Netmask mask;
			try
			{
				mask = new Netmask(panel.getSubnetMask());
				// A blank mask becomes null, meaning no mask; the any mask is refused and shares
				// the invalid-mask message through the catch.
				if (mask.isEmpty())
				{
					mask = null;
				}
				else if (mask.isAny())
				{
					throw new IllegalArgumentException();
				}
			}
			catch (IllegalArgumentException ex)
			{
				MessageDialogs.showErrorAndFocus(panel, panel.subnetMaskField, invalidMaskMessage);
				return false;
			}

			if (endAddr != null)
			{
				// The range must hold at most 16384 addresses and start strictly below its end. A
				// range whose start equals its end is refused by the order test.
				long addrCnt = startAddr.addressCount(endAddr);
				if (addrCnt > maxAddressCount)
				{
					MessageDialogs.showErrorAndFocus(panel, panel.endAddressField.getTextEditor(),
						"Number of addresses exceeds the maximum count " + maxAddressCount + " per pool.\n" +
						"Input an IP range below this count.");
					return false;
				}
				if (startAddr.isGreaterOrEqual(endAddr))
				{
					MessageDialogs.showErrorAndFocus(panel, panel.startAddressField.getTextEditor(), startAfterEndMessage);
					return false;
				}
			}
			pool = new IpLocalPool(name, startAddr, endAddr, mask);
		}

		for (IpLocalPool p: pools)
		{
			// The pool under edit is skipped by equals, so editing a pool does not clash with its
			// own saved range.
			if (p.equals(originalPool))
			{
				continue;
			}
			// Only the first overlapping pool is reported, together with its range and name.
			if (pool.covers(p))
			{
				MessageDialogs.showErrorAndFocus(panel, panel.startAddressField.getTextEditor(),
						overlapPoolMessage + p.getStartAddressString() + "-" + p.getEndAddressString() + " of the pool " + p.getPoolName());
				return false;
			}
		}

		// Addresses of the current family on each named interface must fall outside the pool. In
		// IPv6 mode every IPv6 address of the interface is checked; in IPv4 mode only the primary
		// address is.
		for (FirewallInterface fi: store.getNamedInterfaces())
		{
			if (ipv6)
			{
				for (com.cisco.pdm.pdmdata.Ipv6InterfaceAddress ipa: fi.ipv6Config.getAddresses())
				{
					if (pool.matches(new NetworkObject(new IpAddress(ipa.getAddress()))))
					{
						MessageDialogs.showErrorAndFocus(panel, panel.startAddressField.getTextEditor(),
							overlapInterfaceMessage + fi.getNameIf());
						return false;
					}
				}
			}
			else
			{
				com.cisco.pdm.pdmdata.IpAddress ipa = fi.getPrimaryIp();
				if (ipa != null && pool.matches(new NetworkObject(new IpAddress(ipa))))
				{
					MessageDialogs.showErrorAndFocus(panel, panel.startAddressField.getTextEditor(),
						overlapInterfaceMessage + fi.getNameIf());
					return false;
				}
			}
		}
		// Finally each member of every object group in the failover object store is tested against
		// the pool as a NAT global pool.
		for (NetworkObjectGroup nog: store.getFailover().getObjectStore().getEntries())
		{
			for (GlobalPool gp: nog.getMembers())
			{
				if (pool.covers(gp))
				{
					MessageDialogs.showErrorAndFocus(panel, panel.startAddressField.getTextEditor(), overlapNatMessage);
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public boolean isCancelAllowed()
	{
		return true;
	}

	@Override
	public String getCaption()
	{
		return helpKey;
	}

	private String checkNameValid(String name)
	{
		// Name rules are checked in order: non-empty, no spaces, at most 63 characters, then
		// unique. A 70-character name reports that it exceeded the limit by 7 characters.
		if (name.length() == 0)
		{
			return emptyNameMessage;
		}
		if (name.contains(" "))
		{
			return spacesNameMessage;
		}
		if (name.length() > maxNameLength)
		{
			return nameTooLongMessage + "  Your input exceeded the limit by " +
				Integer.toString(name.length()-maxNameLength) + " characters.";
		}
		// An edited pool that keeps its own name passes without the uniqueness lookup, which would
		// otherwise find the pool itself.
		if (originalPool != null && name.equals(originalPool.getPoolName()))
		{
			return null;
		}
		if (pools.containsKey(name))
		{
			return "IP Pool Name already exists.";
		}
		return null; // OK
	}

}
