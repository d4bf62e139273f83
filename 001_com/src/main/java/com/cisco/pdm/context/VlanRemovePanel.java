/*
 * Lets the user pick one VLAN from a range and splits the range into what remains. The constructor
 * lists "Vlan" plus each number from the first to the last sub-interface value. isActive turns the
 * choice into up to two new InterfaceConfig2 ranges in selectedRanges, built by createRange. The
 * new ranges copy the original's visible and shared flags.
 */
package com.cisco.pdm.context;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.cisco.pdm.pdmdata.iface.InterfaceConfig2;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

final class VlanRemovePanel extends JPanel implements ReorderableItems 
{
	JLabel label = new JLabel();
	long minVlan, maxVlan;
	JComboBox vlanCombo = new JComboBox();
	InterfaceConfig2 range;
	/**
	 * Slot 0 holds the lower or only remaining range, and slot 1 holds the upper part when a
	 * middle VLAN is removed.
	 */
	InterfaceConfig2[] selectedRanges = new InterfaceConfig2[2];
	
	VlanRemovePanel(InterfaceConfig2 vlanRange)
	{
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(label);
		add(vlanCombo);
		range = vlanRange;
		label.setText("Select one interface in the range " + vlanRange.getFullName() + " to remove:   ");
		minVlan = vlanRange.getSubIfFirstValue();
		maxVlan = vlanRange.getSubIfLastValue();
		// The range is inclusive, so 10 to 12 adds Vlan10, Vlan11 and Vlan12.
		for (long i=minVlan;i<=maxVlan;i++)
		{
			vlanCombo.addItem("Vlan"+i);
		}
		vlanCombo.setSize(new Dimension(110,24));
		vlanCombo.setMaximumSize(new Dimension(110,24));
		setPreferredSize(new Dimension(430,100));
		setSize(new Dimension(430,100));
	}
	
	String getSelectedVlan()
	{
		return (String)vlanCombo.getSelectedItem();
	}
	
	InterfaceConfig2[] getSelectedRanges()
	{
		return selectedRanges;
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return null;
	}

	@Override
	public boolean isActive() {
		String selected = (String) vlanCombo.getSelectedItem();
		if (selected == null)
		{
			StandardDialog2.showMessage(this, "Please select an interface in the range.",
					2);
			return false;
		}
		// For the range 10 to 20, removing Vlan10 leaves 11 to 20 and removing Vlan20 leaves 10 to
		// 19. An endpoint fills slot 0 only.
		if (selected.equalsIgnoreCase("Vlan"+minVlan))
		{
			selectedRanges[0] = createRange(minVlan+1,maxVlan);
		}
		else if (selected.equalsIgnoreCase("Vlan"+maxVlan))
		{
			selectedRanges[0] = createRange(minVlan,maxVlan-1);
		}
		else if (selected.toLowerCase().startsWith("vlan"))
		{
			// substring(4) drops the "Vlan" prefix, so "Vlan15" gives 15 and the range 10 to 20
			// becomes 10 to 14 and 16 to 20.
			int variance = Integer.parseInt(selected.substring(4));
			selectedRanges[0] = createRange(minVlan,variance-1);
			selectedRanges[1] = createRange(variance+1,maxVlan);
		}
		return true;
	}
	
	InterfaceConfig2 createRange(long min, long max)
	{
		String maxStr = "";
		// A one-VLAN range gets an empty max string. For example, createRange(11, 11) yields min
		// "11" with max "".
		if (min != max)
		{
			maxStr = ""+max;
		}
		return new InterfaceConfig2("Vlan", ""+min, maxStr, "", "","",range.isVisible(),range.isShared());
	}

}

