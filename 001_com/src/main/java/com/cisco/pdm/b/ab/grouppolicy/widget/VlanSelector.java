/*
 * Binds a combobox of integer IDs to each policy's client VLAN setting. The list is an
 * unrestricted sentinel followed by the values from the device's getSecurityLevels. A wrapping
 * renderer shows each ID with the interfaces that getInterfacesBySecurity returns for it, and the
 * same lookup drives the tooltip and validation. Saving rejects an ID with no interfaces unless it
 * is inherited or unrestricted. On phase-two devices whose base value equals Firewall.baseValue,
 * loading locks both the inherit box and the combo.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;

/**
 * Manages the binding of a combobox to VLAN ID setting.
 */
public class VlanSelector extends AbstractComboBinding {
	/**
	 * Sentinel ID that the renderer, tooltip and validation treat as unrestricted instead of
	 * looking up interfaces.
	 */
	private static final int UNRESTRICTED_VLAN = -9999;

	public VlanSelector(JCheckBox anInheritCheckBox,
	                    JComboBox aComboBox,
	                    ManagerApplet context) {
		super(anInheritCheckBox, aComboBox, context);
		// Wraps the existing renderer so only the displayed text changes; the items stay Integers,
		// which validateState casts.
		aComboBox.setRenderer(new VlanCellRenderer(aComboBox.getRenderer()));
		aComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				updateTooltip(((JComboBox)actionEvent.getSource()).getSelectedItem());
			}
		});
	}

	@Override
	protected Setting selectState(Object policy) {
		return ((GroupPolicy) policy).getRequiredAttributes().getClientAttributes().getVlan();
	}

	@Override
	protected void reloadItems() {
		comboBox.removeAllItems();
		comboBox.addItem(new Integer(UNRESTRICTED_VLAN));

		Integer[] values = MainFrameController.currentDevice().getSecurityLevels();
		for (int i = 0; i < values.length; i++) {
			comboBox.addItem(values [i]);
		}
	}

	@Override
	protected boolean validateState(Setting setting) {
		if (inheritCheckBox.isSelected()) {
			return true;
		}
		// Relies on reloadItems adding only Integers.
		int vlan = ((Integer)comboBox.getSelectedItem()).intValue();
		if (UNRESTRICTED_VLAN == vlan) {
			return true;
		}

		FirewallInterface[] interfaces = getInterfaces(vlan);
		if (interfaces.length == 0) {
			showFieldError("The selected VLAN ID is not assigned to any interface."
			               + " Please select a valid VLAN ID."
			               ,
					JOptionPane.WARNING_MESSAGE);
			comboBox.requestFocus();
			return false;
		}
		return true;
	}

	private static FirewallInterface[] getInterfaces(int vlan) {
		Vector interfacesByLevel = MainFrameController.currentDevice().getInterfacesBySecurity(vlan);
		FirewallInterface[] result = new FirewallInterface[interfacesByLevel.size()];
		// toArray fills the pre-sized array in place and keeps the Vector's order.
		interfacesByLevel.toArray(result);
		return result;
	}

	private static String joinInterfaceNames(FirewallInterface[] interfaces) {
		String names = "";
		for (int i = 0; i < interfaces.length; i++) {
			names = names + interfaces [i].getNameIf() + ' ';
		}
		// Each name is followed by a space, trim drops the last one, and the spaces become
		// separators; for example, inside and dmz become "inside dmz " and then "inside, dmz".
		return names.trim().replaceAll(" ", ", ");
	}

	public static String describeVlan(int vlan) {
		FirewallInterface[] interfaces = getInterfaces(vlan);
		String description;
		if (interfaces.length > 0) {
			final String joinedInterfaceNames = joinInterfaceNames(interfaces);
			// Uses singular wording for exactly one interface; zero interfaces gives the invalid
			// text instead.
			if (interfaces.length == 1) {
				description = "assigned to interface: " + joinedInterfaceNames;
			}
			else {
				description = "assigned to interfaces: " + joinedInterfaceNames;
			}
		}
		else {
			description = "Not a valid VLAN ID";
		}
		return description;
	}

	private static class VlanCellRenderer implements ListCellRenderer {
		private ListCellRenderer delegate;
		VlanCellRenderer(ListCellRenderer delegate) {
			this.delegate = delegate;
		}
		public Component getListCellRendererComponent(JList jList, Object object,
		                                              int i, boolean b, boolean b1) {
			// Passes the formatted text in place of the Integer, so the delegate's look and
			// selection colors are kept.
			return delegate.getListCellRendererComponent(jList, formatValue(object), i, b, b1);
		}
		private static Object formatValue(Object object) {
			if (!(object instanceof Integer)) {
				return object;
			}
			int id = ((Integer)(object)).intValue();
			if (id == UNRESTRICTED_VLAN) {
				return "-- Unrestricted --";
			}
			// For example, an ID with a single interface named inside renders as "10 (assigned to
			// interface: inside)".
			return (object + " (" + VlanSelector.describeVlan(id) + ")");
		}
	}

	private void updateTooltip(Object selectedItem) {
		// Ignores null and non-Integer selections.
		if (selectedItem == null || !(selectedItem instanceof Integer)) {
			return;
		}

		Integer id = (Integer) selectedItem;
		String tooltip = null;
		// The unrestricted entry clears the tooltip by leaving it null.
		if (id.intValue() != UNRESTRICTED_VLAN) {
			tooltip = describeVlan(id.intValue());
		}
		comboBox.setToolTipText(tooltip);
	}

	//Mask these fields if user is in the second phase
	@Override
	protected void loadState(Setting setting) {
		super.loadState(setting);
		
		// In phase two with the base value equal to Firewall.baseValue, this runs after
		// loading. It leaves the inherit box and combo disabled, so the value cannot be changed.
		if (MainFrameController.currentDevice().isPhaseTwo()
				&& MainFrameController.currentDevice().getBaseValue() == Firewall.baseValue) {
			inheritCheckBox.setEnabled( false );
			comboBox.setEnabled( false );
		}
	}
}
