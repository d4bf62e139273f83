/*
 * Edits the address translation of currentConfig's first interface through three exclusive modes:
 * NAT to a global pool range with an optional mask, PAT to one address (the interface's own or a
 * typed one), or no translation. loadSettings reads the first pool entry for the current NAT id
 * and maps it onto the controls. validateInput checks only the selected mode, and saveSettings
 * removes that entry and writes a new one. When the existing setup can't be shown here, the page
 * swaps in a note and the configurable flag turns save, copy and validate into no-ops.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.gui.NetmaskChoice;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.GlobalPoolEntry;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.IpAddress;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

/**
 * Wizard page that chooses NAT, PAT or no translation for the first interface of currentConfig.
 * It listens to its own radio buttons to keep the dependent fields enabled.
 */
public final class NatPatPage extends ConfigPage implements ItemListener
{

	Label titleLabel = new Label();
	AlignedLabel natDescription = new AlignedLabel();
	AlignedLabel trafficNote = new AlignedLabel();
	AlignedLabel wizardOnlyNote = new AlignedLabel();

	Checkbox patCheckbox = new Checkbox();
	/**
	 * Groups natCheckbox, patCheckbox and noTranslateCheckbox as exclusive radio buttons; PAT is
	 * the initial selection.
	 */
	CheckboxGroup natModeGroup = new CheckboxGroup();
	Checkbox useOutsideCheckbox = new Checkbox();
	/**
	 * Second exclusive group, choosing between the outside interface's own address and the address
	 * typed into patIpField; it only matters while PAT is selected.
	 */
	CheckboxGroup patAddressGroup = new CheckboxGroup();
	Checkbox specifyIpCheckbox = new Checkbox();
	TextField patIpField = new TextField();
	Checkbox natCheckbox = new Checkbox();
	Label startIpLabel = new Label();
	TextField startIpField = new TextField();
	Label endIpLabel = new Label();
	TextField endIpField = new TextField();
	Label subnetLabel = new Label();
	NetmaskChoice subnetField = new NetmaskChoice();
	Label optionalLabel = new Label();
	Checkbox noTranslateCheckbox = new Checkbox();

	/**
	 * Cleared by loadSettings when the existing translation is unsupported. Once false,
	 * saveSettings and copyInterfaceSettings return without touching the config and validateInput
	 * accepts anything. Nothing in this class sets it back to true.
	 */
	private boolean configurable = true;

	public NatPatPage(String label)
	{
		super(label);
		try
		{
			buildLayout();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Starts the mask choice on the zero mask and drops the host mask from its entries.
		subnetField.selectZeroMask();
		subnetField.removeHostMask();
		// Interface names come from currentConfig, so labels are refreshed here and again on
		// every loadSettings.
		refreshLabels();
	}

	void buildLayout() throws Exception
	{
		// Absolute positioning: every child is placed with setBounds, so the 480x450 size must
		// hold the lowest control, noTranslateCheckbox, which ends at y=412 (384+28).
		setLayout(null);
		setSize(480, 450);

		titleLabel.setBounds(2, 0, 478, 24);
		titleLabel.setBackground(new Color(64, 128, 128));
		titleLabel.setForeground(Color.white);
		titleLabel.setFont(UiConstants.labelFont);
		titleLabel.setText("  Address Translation (NAT/PAT)");
		add(titleLabel);

		natDescription.setBounds(12, 34, 456, 82);
		natDescription.setText("Select Network Address Translation (NAT), if you want the source IP address " +
							   "to be chosen from the global IP address pool.  Select Port Address Translation (PAT), " +
							   "if you want the source IP address to be the same for all outbound sessions.  " +
							   "Select the last option, if you do not want the source IP address to be translated.");
		add(natDescription);

		trafficNote.setBounds(12, 114, 468, 38);
		trafficNote.setFont(UiConstants.labelFont);
		trafficNote.setText("This configuration permits all traffic from the inside interface " +
							"to the outside interface.");
		add(trafficNote);

		// Placed over the description's area and hidden at first; loadSettings shows it instead of
		// the other controls when the existing setup can't be edited here.
		wizardOnlyNote.setBounds(12, 36, 456, 54);
		wizardOnlyNote.setVisible(false);
		wizardOnlyNote.setFont(UiConstants.labelFont);
		wizardOnlyNote.setText("Address translation(NAT/PAT) was configured outside of the Startup Wizard. " +
							   " Please use Configuration > NAT in the main " + FirewallUtils.getProductName() +
							   " window to make additional changes.");
		add(wizardOnlyNote);

		natCheckbox.setBounds(12, 154, 300, 28);
		natCheckbox.setCheckboxGroup(natModeGroup);
		natCheckbox.setLabel("Use Network Address Translation (NAT)");
		add(natCheckbox);

		startIpLabel.setBounds(32, 184, 180, 28);
		startIpLabel.setText("Starting Global IP Address:");
		add(startIpLabel);

		startIpField.setBounds(222, 184, 130, 28);
		add(startIpField);

		endIpLabel.setBounds(32, 214, 180, 28);
		endIpLabel.setText("Ending Global IP Address:");
		add(endIpLabel);

		endIpField.setBounds(222, 214, 130, 28);
		add(endIpField);

		subnetLabel.setBounds(32, 244, 180, 28);
		subnetLabel.setText("Subnet Mask:");
		add(subnetLabel);

		subnetField.setBounds(222, 246, 130, 24);
		// A blank selection means no mask; saveSettings turns a blank choice into a null netmask.
		subnetField.selectItem("");
		add(subnetField);

		optionalLabel.setBounds(356, 244, 60, 28);
		optionalLabel.setText("(optional)");
		add(optionalLabel);

		patCheckbox.setBounds(12, 284, 278, 28);
		patCheckbox.setCheckboxGroup(natModeGroup);
		patCheckbox.setState(true);
		patCheckbox.setLabel("Use Port Address Translation (PAT)");
		add(patCheckbox);

		useOutsideCheckbox.setBounds(32, 314, 324, 28);
		useOutsideCheckbox.setCheckboxGroup(patAddressGroup);
		useOutsideCheckbox.setState(true);
		useOutsideCheckbox.setLabel("Use the IP address on the outside interface");
		add(useOutsideCheckbox);

		specifyIpCheckbox.setBounds(32, 344, 156, 28);
		specifyIpCheckbox.setCheckboxGroup(patAddressGroup);
		specifyIpCheckbox.setLabel("Specify an IP address:");
		add(specifyIpCheckbox);

		patIpField.setBounds(222, 344, 130, 28);
		add(patIpField);

		noTranslateCheckbox.setBounds(12, 384, 252, 28);
		noTranslateCheckbox.setCheckboxGroup(natModeGroup);
		noTranslateCheckbox.setLabel("Do not translate any addresses");
		add(noTranslateCheckbox);

		// All five radio buttons report here; itemStateChanged picks the refresh to run from the
		// event source.
		patCheckbox.addItemListener(this);
		natCheckbox.addItemListener(this);
		noTranslateCheckbox.addItemListener(this);
		useOutsideCheckbox.addItemListener(this);
		specifyIpCheckbox.addItemListener(this);
	}

	/**
	 * Names the inside side after the default interface name, else the default route interface's
	 * object name. The outside side is named after the first interface label, else the first
	 * interface's object name. A null or empty value triggers each fallback.
	 */
	private void refreshLabels()
	{
		String inside = currentConfig.getDefaultInterfaceName();
		if (inside == null || inside.length() <= 0)
		{
			inside = currentConfig.getDefaultRoute().getObjectName();
		}

		String outside = currentConfig.getFirstInterfaceLabel();
		if (outside == null || outside.length() <= 0)
		{
			outside = currentConfig.getFirstInterface().getObjectName();
		}
		try
		{
			// A PropertyVetoException from setText is ignored, leaving the previous note text.
			trafficNote.setText("This configuration permits all traffic from " +
								"the " + inside + " interface to the " + outside + " interface.");
		}
		catch(PropertyVetoException e)
		{
		}
		useOutsideCheckbox.setLabel("Use the IP address on the " + outside + " interface");
	}

	/**
	 * The page is offered only when currentConfig's access rules report hasUrl().
	 */
	public boolean isApplicable()
	{
		return currentConfig.getAccessRules().hasUrl();
	}

	public void activate()
	{
		super.activate();

		// Reloads on every activation so the controls reflect edits made on earlier pages.
		loadSettings();
	}

	public void loadSettings()
	{
		super.loadSettings();
		refreshLabels();

		// The default route interface is treated as inside and the first interface as outside. A
		// negative NAT id still fills the address fields below, but leaves no translation
		// selected.
		Interface inside = currentConfig.getDefaultRoute();
		Interface outside = currentConfig.getFirstInterface();
		int config_nat_id = currentConfig.getNatId();

		// Check if the current config uses supported NAT/PAT configuration
		if (!currentConfig.hasValidNatRule(inside) ||
			currentConfig.hasMultipleNatEntries(outside, config_nat_id))
		{
			// Unsupported setup: the inside interface has no valid NAT rule, or the outside has
			// several pool entries for the NAT id. All controls except the title and this note are
			// hidden, and configurable stays false.
			wizardOnlyNote.setVisible(true);
			trafficNote.setVisible(false);
			natDescription.setVisible(false);
			patCheckbox.setVisible(false);
			useOutsideCheckbox.setVisible(false);
			specifyIpCheckbox.setVisible(false);
			patIpField.setVisible(false);
			natCheckbox.setVisible(false);
			startIpLabel.setVisible(false);
			startIpField.setVisible(false);
			endIpLabel.setVisible(false);
			endIpField.setVisible(false);
			subnetLabel.setVisible(false);
			subnetField.setVisible(false);
			optionalLabel.setVisible(false);
			noTranslateCheckbox.setVisible(false);

			configurable = false;
			return;
		}

		// Display NAT/PAT settings currently used
		noTranslateCheckbox.setState(true);
		// No translation is the default; it is replaced below only when a pool entry exists and
		// the NAT id is not negative.
		GlobalPoolEntry global = currentConfig.getFirstNatEntry(outside, config_nat_id);
		if (global != null)
		{
			if (global.isInterfacePat())
			{
				if (config_nat_id >= 0)
				{
					patCheckbox.setState(true);
					useOutsideCheckbox.setState(true);
				}
			}
			else
			{
				IpAddress startAddress = global.getStartAddress();
				IpAddress endAddress = global.getEndAddress();
				if (startAddress.equalsAddress(endAddress))
				{
					if (config_nat_id >= 0)
					{
						patCheckbox.setState(true);
						specifyIpCheckbox.setState(true);
					}
					// Filled even when the NAT id is negative, though the radio buttons then stay
					// on no translation.
					patIpField.setText(startAddress.toString());
				}
				else
				{
					if (config_nat_id >= 0)
					{
						natCheckbox.setState(true);
					}
					startIpField.setText(startAddress.toString());
					endIpField.setText(endAddress.toString());

					// set subnet mask in choice
					SubnetMask mask = global.getNetmask();
					// A null mask maps to the blank choice, so saving again stores no mask.
					if (mask != null)
					{
						try
						{
							subnetField.selectItem(mask.toString());
						}
						catch(PropertyVetoException e)
						{
						}
					}
					else
					{
						try
						{
							subnetField.selectItem("");
						}
						catch(PropertyVetoException e)
						{
						}
					}
				}
			}
		}
		// Enables the fields that match whichever mode ended up selected.
		updateNatControls();
	}

	/**
	 * Builds start, end and mask from the chosen mode, then replaces the outside interface's first
	 * pool entry for the current NAT id. It expects validateInput to have accepted the fields,
	 * because they are parsed here without further checks. Overlap with the interface only
	 * produces a message; the save still continues.
	 */
	public void saveSettings()
	{
		if (!configurable)
		{
			return;
		}

		Interface outside = currentConfig.getFirstInterface();

		boolean pat = patCheckbox.getState();
		// True only for PAT that uses the outside interface's own address; it is passed to the new
		// entry as its interface-PAT flag.
		boolean interfacePat = pat && useOutsideCheckbox.getState();
		IpAddress startAddress = null;
		IpAddress endAddress = null;
		SubnetMask netmask = null;
		if (natCheckbox.getState())
		{
			// Global pool
			startAddress = getIpAddress(startIpField);
			endAddress = getIpAddress(endIpField);
			// A blank mask choice stores no netmask.
			if (subnetField.getSelectedText().trim().length() <= 0)
			{
				netmask = null;
			}
			else
			{
				netmask = getNetmask(subnetField);
			}

			// A warning only; the entry is still written below.
			if (GlobalPoolEntry.matchesInterface(startAddress,
												 outside) ||
				GlobalPoolEntry.matchesInterface(endAddress,
												 outside))
			{
				PromptDialog.displayMessage(this,
										 "Starting or Ending Global IP addresses " +
										 "overlaps with broadcast address.",
										 0);
			}
		}
		else if (pat)
		{
			// PAT is stored as a pool whose start equals its end, with no mask. The address is
			// either the typed one parsed twice from patIpField, or the outside interface's
			// effective address.
			if (!interfacePat)
			{
				// PAT
				startAddress = getIpAddress(patIpField);
				endAddress = getIpAddress(patIpField);
				netmask = null;
			}
			else
			{
				// Use outside address
				startAddress = endAddress = outside.getEffectiveAddress();
				netmask = null;
			}

			if (GlobalPoolEntry.matchesInterface(startAddress, outside))
			{
				PromptDialog.displayMessage(this,
										 "Global IP addresses overlaps with broadcast address.",
										 0);
			}
		}

		// Update NAT/PAT settings
		int nid = currentConfig.getNatId();
		// The existing entry is removed whatever mode is chosen, so selecting no translation
		// deletes it.
		GlobalPoolEntry global = currentConfig.getFirstNatEntry(outside, nid);
		if (global != null)
		{
			// Replace the original entry
			outside.getNatConfig().removeObject(global.getInterface());
		}
		else
		{
			// No existing pool: use the default NAT ID
			nid = 10;
		}

		// For NAT or PAT, records nid (the existing id or 10) and adds the entry under the rule
		// for that id, created if absent. No translation sets the NAT id to 0 instead.
		if (!noTranslateCheckbox.getState())
		{
			// Save the new NAT ID
			currentConfig.setNatId(nid);

			// Add the new interface NAT entry
			GlobalPoolEntry e = new GlobalPoolEntry(nid,
													startAddress,
													endAddress,
													netmask,
													interfacePat);

			outside.getNatConfig().getOrCreateRule(nid).findOrAdd(e);
		}
		else
		{
			currentConfig.setNatId(0);
		}
	}

	/**
	 * Mirrors sourceConfig's first pool entry onto currentConfig's first interface. A new entry
	 * is built instead of reusing the source object. The NAT id is copied even when the source has
	 * no entry.
	 */
	public void copyInterfaceSettings()
	{
		// Skipped when the page is showing the unsupported-setup note.
		if (!configurable)
		{
			return;
		}

		Interface outside = currentConfig.getFirstInterface();
		Interface outside2 = originalConfig.getFirstInterface();

		// Remove existing NAT/PAT rule
		int outside_nat_id = currentConfig.getNatId();
		// Clears the current first entry so the copied one replaces it rather than sitting beside
		// it.
		GlobalPoolEntry global = currentConfig.getFirstNatEntry(outside, outside_nat_id);
		if (global != null)
		{
			// Replace the original entry
			outside.getNatConfig().removeObject(global.getInterface());
		}

		// Copy settings from the source interface
		int nid = originalConfig.getNatId();
		global = originalConfig.getFirstNatEntry(outside2, nid);
		if (global != null)
		{
			global = new GlobalPoolEntry(nid,
										 global.getStartAddress(),
										 global.getEndAddress(),
										 global.getNetmask(),
										 global.isInterfacePat());

			outside.getNatConfig().getOrCreateRule(nid).findOrAdd(global);
		}

		currentConfig.setNatId(originalConfig.getNatId());
	}

	/**
	 * Checks only the selected mode. PAT and NAT both require a non-empty nameif on the first
	 * interface, and PAT to a typed address needs a valid IP. NAT needs valid start and end, start
	 * not after end, a bounded pool size, no overlap with the outside address and a valid mask. No
	 * translation always passes.
	 */
	public boolean validateInput()
	{
		if (!configurable)
		{
			return true;
		}

		if (patCheckbox.getState())
		{
			if (currentConfig.getFirstInterface().getNameIf() == null || currentConfig.getFirstInterface(). getNameIf(). length() == 0)
			{
				String errorMessage = "Interface Name not configured for Outside interface " +
									  currentConfig.getFirstInterface().getObjectName()+
									  ".  To enable NAT/PAT interface name is required on the outside interface."+
									  " Go back to Outside Interface Configuration panel and configure interface name.";
				FeatureFlags.showErrorAndFocus(this, patCheckbox, errorMessage);
				return false;
			}

			// PAT
			if (specifyIpCheckbox.getState())
			{
				// A temporary label supplies the field's display name for the error message.
				Label patIpLabel = new Label("PAT IP address");
				if (!validateIpField(patIpField, patIpLabel, true))
				{
					return false;
				}
			}
		}
		else if (natCheckbox.getState())
		{
			if (currentConfig.getFirstInterface().getNameIf() == null || currentConfig.getFirstInterface(). getNameIf(). length() == 0)
			{
				String errorMessage = "Interface Name not configured for Outside interface " +
									  currentConfig.getFirstInterface().getObjectName()+
									  ".  To enable NAT/PAT interface name is required on outside interface."+
									  " Go back to Outside Interface Configuration panel and configure interface name.";
				FeatureFlags.showErrorAndFocus(this, natCheckbox, errorMessage);
				return false;
			}

			// NAT
			if (!validateIpField(startIpField, startIpLabel, true))
			{
				return false;
			}
			if (!validateIpField(endIpField, endIpLabel, true))
			{
				return false;
			}

			IpAddress startAddress = getIpAddress(startIpField);
			IpAddress endAddress = getIpAddress(endIpField);
			// Equal start and end pass this check, giving a one-address pool.
			if (endAddress.isLess(startAddress))
			{
				FeatureFlags.showErrorAndFocus(this, startIpField,
											  "Incorrect IP address range.  The starting IP address must be less than " +
											  "the ending IP address.");
				return false;
			}

			// Rejects pools whose countTo result exceeds 65536.
			if (startAddress.countTo(endAddress) > 65536L)
			{
				FeatureFlags.showErrorAndFocus(this, startIpField,
											  "Number of IP addresses in the Global IP Address Pool exceeds the limit (65536).  Change the starting " +
											  "or ending IP to decrease the number of IP addresses in the Global IP Address Pool.");
				return false;
			}

			// Outside address should not be included in the range
			IpAddress outside_addr = currentConfig.getFirstInterface().getEffectiveAddress();
			// Skipped when the outside interface has no effective address. Both ends are
			// inclusive, so a start or end equal to the outside address fails.
			if (outside_addr != null &&
				outside_addr.isGreaterOrEqual(startAddress) &&
				outside_addr.isLessOrEqual(endAddress))
			{
				FeatureFlags.showErrorAndFocus(this, startIpField,
											  "NAT Address Range overlaps the Outside IP Address.");
				return false;
			}

			if (!validateNetmaskField(subnetField, subnetLabel, false))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Enables the PAT options only while PAT is selected, and the pool fields only while NAT is
	 * selected. patIpField is then re-evaluated, so it stays disabled unless the specify option is
	 * both enabled and chosen.
	 */
	private void updateNatControls()
	{
		// PAT
		boolean b = patCheckbox.getState();
		useOutsideCheckbox.setEnabled(b);
		specifyIpCheckbox.setEnabled(b);
		patIpField.setEnabled(b);

		// PAT
		patIpField.setEnabled(b);

		// NAT
		b = natCheckbox.getState();
		startIpLabel.setEnabled(b);
		startIpField.setEnabled(b);
		endIpLabel.setEnabled(b);
		endIpField.setEnabled(b);
		subnetLabel.setEnabled(b);
		subnetField.setEnabled(b);
		optionalLabel.setEnabled(b);

		// update the state of PAT IP address
		updatePatIpEnabled();
	}

	/**
	 * Reads specifyIpCheckbox.isEnabled(), so it has to run after updateNatControls has set that
	 * state.
	 */
	private void updatePatIpEnabled()
	{
		// update the state of PAT IP address
		patIpField.setEnabled(specifyIpCheckbox.isEnabled() &&
							  specifyIpCheckbox.getState());
	}

	/**
	 * Mode buttons refresh every dependent control; the two PAT address buttons only affect
	 * patIpField.
	 */
	public void itemStateChanged(ItemEvent ie)
	{
		Object src = ie.getSource();
		if (src == patCheckbox || src == natCheckbox || src == noTranslateCheckbox)
		{
			updateNatControls();
		}
		else
		{
			updatePatIpEnabled();
		}
	}

}
