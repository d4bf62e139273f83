/*
 * Dialog controller for a named MAC address pool, a range from a start address to an end address,
 * following the same EditableItem calls as the IP pool editor. initialize fills MacPoolFieldsPanel
 * from the stored range, isActive validates and reports the first problem on its field, and reset
 * builds newRange and registers it with the device. Existing ranges are read from the device's
 * hook registry, which also serves the name and overlap checks.
 */
package com.cisco.pdm.addresspool;

import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.MacAddressPool;
import com.cisco.pdm.pdmdata.ResourceDao;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

import javax.swing.event.DocumentEvent;

public class MacPoolEditor implements EditableItem
{
	private final static String overlapPoolMessage = "MAC Addresses range overlaps with existing pool range ";
	private final static String overlapInterfaceMessage = "MAC Addresses range overlaps with the MAC address of interface ";
	private final static int maxNameLength = 63;

	private int mode;
	private final MacPoolFieldsPanel panel;
	private MacAddressPool newRange;
	private MacAddressPool originalRange;
	private final Firewall store = MainFrameController.currentDevice();
	/**
	 * Registry of existing MAC ranges, obtained once; isActive iterates it for overlaps and
	 * checkNameUnique iterates it for names.
	 */
	private final ResourceDao ranges = store.getHookRegistry();

	public MacPoolEditor()
	{
		panel = new MacPoolFieldsPanel();
		panel.startAddressField.getDocument().addDocumentListener(new DocumentUpdateListener()
		{
			@Override
			public void documentChanged(DocumentEvent e)
			{
				String text = panel.startAddressField.getText();
				try
				{
					new MacAddress(text);
				}
				catch (NumberFormatException x)
				{
					// no valid address yet
				}
			}
		});
		panel.endAddressField.getDocument().addDocumentListener(new DocumentUpdateListener()
		{
			@Override
			public void documentChanged(DocumentEvent e)
			{
				String text = panel.endAddressField.getText();
				try
				{
					new MacAddress(text);
				}
				catch (NumberFormatException x)
				{
					// no valid address yet
				}
			}
		});
	}

	@Override
	public void reset()
	{
		MacAddress start;
		try
		{
			// A parse failure shows a message and returns early, leaving newRange as any earlier
			// call left it.
			start = new MacAddress(panel.startAddressField.getText());
		}
		catch (NumberFormatException ex)
		{
			MessageDialogs.showErrorAndFocus(panel, panel.startAddressField, "Invalid MAC address format");
			return;
		}
		MacAddress end;
		try
		{
			end = new MacAddress(panel.endAddressField.getText());
		}
		catch (NumberFormatException ex)
		{
			MessageDialogs.showErrorAndFocus(panel, panel.endAddressField, "Invalid MAC address format");
			return;
		}
		// The name is taken from the panel as typed; reset makes no name checks of its own.
		newRange = new MacAddressPool(panel.getPoolName(), start, end);
		// The range is only stored (registerHook) and flagged modified when it differs from the one
		// being edited.
		if (!newRange.equals(originalRange))
		{
			store.registerHook(newRange);
			newRange.setModified();
		}
	}

	@Override
	public String getTitle()
	{
		return mode == 2 ? "Edit MAC Address Pool" : "Add MAC Address Pool";
	}

	@Override
	public Component getComponent2()
	{
		return panel;
	}

	@Override
	public Object getEditedValue()
	{
		return newRange;
	}

	@Override
	public boolean isModified3()
	{
		return (newRange != null && !newRange.equals(originalRange));
	}

	@Override
	public void initialize(int edit_mode, Object edit_item, Object edit_bases)
	{
		mode = edit_mode;
		// A null item opens an add form; otherwise the addresses are looked up again in the
		// registry by the item's name.
		originalRange = (MacAddressPool)edit_item;
		if (originalRange == null)
		{
			panel.nameField.setMandatory(true);
			panel.nameField.setEnabled(true);
			panel.nameField.requestFocusInWindow();
		}
		else
		{
			panel.setPoolName(originalRange.getName());
			panel.startAddressField.setText(store.getHookRegistry().get3(originalRange.getName()).getStartAddress().toString());
			panel.endAddressField.setText(store.getHookRegistry().get3(originalRange.getName()).getEndAddress().toString());
			// As in the IP pool editor, edit mode 2 locks the name.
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
		// Checks run in order, each showing its error on the field involved: name field, unique
		// name, start and end format, order, overlap with other pools, then interface MAC addresses.
		String name = panel.getPoolName();
		// The 63-character limit is enforced by the shared field check, which shows its own
		// message.
		if (!MessageDialogs.validateInputFieldMaxLength(panel, panel.nameField, maxNameLength))
		{
			return false;
		}
		String msg = checkNameUnique(name);
		if (msg != null)
		{
			MessageDialogs.showErrorAndFocus(panel, panel.nameField, msg);
			return false;
		}
		if (!MessageDialogs.isFieldValid(panel, panel.startAddressField))
		{
			return false;
		}
		// Each address is built only after isFieldValid has accepted its field.
		MacAddress start = new MacAddress(panel.startAddressField.getText());
		if (!MessageDialogs.isFieldValid(panel, panel.endAddressField))
		{
			return false;
		}
		MacAddress end = new MacAddress(panel.endAddressField.getText());
		// Equal start and end addresses are accepted, giving a one-address pool.
		if (start.isGreaterThan(end))
		{
			MessageDialogs.showErrorAndFocus(panel, panel.startAddressField,
					"End MAC address should be greater than or equal to the start MAC address");
			return false;
		}
		final MacAddressPool range = new MacAddressPool(name, start, end);
		for (MacAddressPool otherRange: ranges)
		{
			// The range under edit is skipped by identity, so it never overlaps itself.
			if (otherRange == originalRange)
			{
				continue;
			}
			// Two ranges are disjoint only when one starts after the other ends. A range ending at
			// ...:0f and one starting at ...:10 pass, while two ranges that both include ...:0f
			// overlap.
			boolean noOverlap = range.getStartAddress().isGreaterThan(otherRange.getEndAddress());
			noOverlap = noOverlap || otherRange.getStartAddress().isGreaterThan(range.getEndAddress());
			if (!noOverlap)
			{
				MessageDialogs.showErrorAndFocus(panel, panel.startAddressField,
						overlapPoolMessage + otherRange.getStartAddress() + "-" + otherRange.getEndAddress() + " of the pool " + otherRange.getName());
				return false;
			}
		}

		for (FirewallInterface fi: store.getNamedInterfaces())
		{
			MacAddress macAddress = new MacAddress(fi.getMacAddress());
			// An interface MAC address inside the range, counting both ends, is refused.
			if (    macAddress != null &&
				macAddress.isAtLeast(range.getStartAddress()) &&
				range.getEndAddress().isAtLeast(macAddress)
				)
			{
				MessageDialogs.showErrorAndFocus(panel, panel.startAddressField,
						overlapInterfaceMessage + fi.getNameIf());
				return false;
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
		// A fixed help key, unlike the configurable one in the IP pool editor.
		return "ae_mac_pools";
	}

	private String checkNameUnique(String name)
	{
		for (MacAddressPool otherRange: ranges)
		{
			if (otherRange == originalRange)
			{
				continue;
			}
			// Names are compared ignoring case, so a name that differs from another pool's name
			// only in case counts as taken.
			if (name.equalsIgnoreCase(otherRange.getName()))
			{
				return "MAC Pool Name already exists.";
			}
		}
		return null;
	}

}
