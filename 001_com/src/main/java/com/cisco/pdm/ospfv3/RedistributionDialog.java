/*
 * Dialog controller for adding (mode 0) or editing (mode 2) one OSPFv3 redistribution. initialize
 * fills the choice lists from the Ospfv3Processes passed as data, and when editing it copies the
 * given Redistribution into the form and keeps a clone. isActive validates the form and then
 * writes the values straight into the edited object, which getEditedValue returns, so reset has
 * nothing left to do. isModified3 compares that object with the clone. The match checkboxes apply
 * only to an OSPF source and are hidden when fewer than two processes exist.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Processes;
import com.cisco.pdm.pdmdata.ospf2.Redistribution;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.routemap.RouteMapTable;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.timezone.UiUtil;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EnumSet;
import java.util.Iterator;

final class RedistributionDialog implements EditableItem
{
	private final RedistributePanel form;
	/**
	 * Clone taken in edit mode for isModified3; it stays null in add mode.
	 */
	private Redistribution original;
	/**
	 * 0 means add and 2 means edit, as tested throughout.
	 */
	private int mode;
	private Redistribution redistribution;

	private final ManagerApplet parentFrame;
	private Ospfv3Processes process;

	RedistributionDialog(ManagerApplet parentFrame)
	{
		this.parentFrame = parentFrame;
		this.form = new RedistributePanel();
		this.form.sourceProtocolBox.getComboBox().addItemListener(
				new ItemListener()
				{
					public void itemStateChanged(ItemEvent riga)
					{
						// 1 is ItemEvent.SELECTED, so the deselection event for the previous item
						// is ignored.
						if (riga.getStateChange() == 1)
						{
							// True only for an OSPF source; the match checkboxes are enabled just
							// for that case.
							boolean isConnected = riga.getItem() == RouteSourceType.OSPF;

							RedistributionDialog.this.form.includeConnectedCheck
									.setEnabled(isConnected);
							RedistributionDialog.this.form.internalCheck
									.setEnabled(isConnected);
							RedistributionDialog.this.form.external1Check
									.setEnabled(isConnected);
							RedistributionDialog.this.form.external2Check
									.setEnabled(isConnected);
							RedistributionDialog.this.form.nssaExternal1Check
									.setEnabled(isConnected);
							RedistributionDialog.this.form.nssaExternal2Check
									.setEnabled(isConnected);
						}
					}

				});
		// The Manage button opens the route map chooser and then refreshes the list.
		this.form.manageButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				RedistributionDialog.this.manageRouteMaps();
			}
		});
	}

	public Object getEditedValue()
	{
		return this.redistribution;
	}

	public String getTitle()
	{
		return (this.mode == 2 ? "Edit" : "Add") + " Redistribution";
	}

	public Component getComponent2()
	{
		return this.form;
	}

	public boolean isModified3()
	{
		return !Validator2.areEqual(this.redistribution, this.original);
	}

	public boolean isCancelAllowed()
	{
		return true;
	}

	public String getCaption()
	{
		return "ae_ospfv3_redistribution";
	}

	public boolean isActive()
	{
		// Empty fields skip the range check; an entered metric must lie in 0..16777214 and an
		// entered tag in 0..4294967295.
		if ((!this.form.metricField.isEmpty2())
				&& (!FormValidator.validateIntegerFieldWithDefault(this,
						this.form.metricField, 0, 16777214)))
			return false;
		if ((!this.form.tagField.isEmpty2())
				&& (!FormValidator.validateLongRange(this,
						this.form.tagField, 0L, 4294967295L)))
			return false;
		Redistribution.RedistributionProtocol protocol;
		// In add mode the target process and protocol come from the combos, and a protocol already
		// redistributed into that process is rejected.
		if (this.mode == 0)
		{
			Ospfv3Process entry = this.process
					.getProcess((Integer) this.form.processIdBox
							.getValue());
			RouteSourceType protocolOption = (RouteSourceType) this.form.sourceProtocolBox
					.getValue();
			protocol = protocolOption.getRouteType();
			if (entry.getInterfaces().hasRedistribution(protocol))
			{
				FormValidator.showErrorAndFocus(
					this.form,
					this.form.sourceProtocolBox,
					"A Redistribution has already been defined for the "
							+ this.form.sourceProtocolBox.getName()
							+ " of " + protocolOption + ".");
				return false;
			}
			// The process hands back the Redistribution for this protocol, which becomes the
			// object edited below; in edit mode the input object is changed in place.
			this.redistribution = entry.getInterface(protocol);
		}
		else
		{
			protocol = this.redistribution.getProtocol();
		}
		// A negative reading, as from an empty field, is stored as null so the metric is cleared.
		int metric = this.form.metricField.getIntValue();
		this.redistribution.setMetric(
				metric < 0 ? null : Integer.valueOf(metric));

		Object obj = this.form.metricTypeBox.getSelectedItem();
		// The identity comparison holds because the placeholder put in the box is the same
		// interned "-- None --" literal; choosing it clears the metric type.
		this.redistribution.setMetricType(obj == "-- None --" ? null
				: (Integer) obj);

		long tag = this.form.tagField.getLongValue();
		this.redistribution.setTag(tag < 0L ? null : Long.valueOf(tag));

		// The same placeholder rule clears the route map.
		obj = this.form.routeMapBox.getSelectedItem();
		this.redistribution.setRouteMap(obj == "-- None --" ? null
				: (String) obj);
		// Match options are written only for an OSPF source; other protocols keep whatever they
		// had.
		if (protocol == Redistribution.RedistributionProtocol.OSPF)
		{
			this.redistribution
					.setIncludeConnected(this.form.includeConnectedCheck
								.isSelected());
			// The set is rebuilt from scratch so unticked boxes drop their route types; for
			// example, ticking only External 1 and NSSA External 2 gives a two-element set.
			EnumSet types = EnumSet
					.noneOf(Redistribution.RouteType.class);
			if (this.form.internalCheck.isSelected())
				types.add(Redistribution.RouteType.INTERNAL);
			if (this.form.external1Check.isSelected())
				types.add(Redistribution.RouteType.EXTERNAL1);
			if (this.form.external2Check.isSelected())
				types.add(Redistribution.RouteType.EXTERNAL2);
			if (this.form.nssaExternal1Check.isSelected())
				types.add(Redistribution.RouteType.NSSA_EXTERNAL1);
			if (this.form.nssaExternal2Check.isSelected())
				types.add(Redistribution.RouteType.NSSA_EXTERNAL2);
			this.redistribution.setMatchTypes(types);
		}
		return true;
	}

	public void reset()
	{
		// values are already applied in isActive()
	}

	public void initialize(int mode, Object input, Object data)
	{
		this.mode = mode;
		this.process = ((Ospfv3Processes) data);
		// With fewer than two processes OSPF is not offered as a source (see below), so the
		// OSPF-only rows are hidden.
		if (this.process.size5() < 2)
		{
			ExtendedFormBuilder.setRowVisible(
				this.form.includeConnectedCheck.getParent(),
					false);

			ExtendedFormBuilder.setRowVisible(this.form.matchSeparator,
					false);

			ExtendedFormBuilder.setRowVisible(this.form.internalCheck
					.getParent(), false);

			ExtendedFormBuilder.setRowVisible(this.form.external1Check
					.getParent(), false);
			ExtendedFormBuilder.setRowVisible(this.form.external2Check
					.getParent(), false);
			ExtendedFormBuilder.setRowVisible(
				this.form.nssaExternal1Check.getParent(),
					false);

			ExtendedFormBuilder.setRowVisible(
				this.form.nssaExternal2Check.getParent(),
					false);
		}
		Iterator<?> i = this.process.iterator();
		while (i.hasNext())
		{
			Ospfv3Process entry = (Ospfv3Process) i.next();
			this.form.processIdBox.getComboBox().addItem(
					entry.getProcessId());
		}

		RouteSourceType[] values = RouteSourceType.values();
		for (int i1 = 0; i1 < values.length; i1++)
		{
			RouteSourceType protocol = values[i1];
			// OSPF is offered as a source only when at least two processes exist.
			if ((protocol != RouteSourceType.OSPF)
					|| (this.process.size5() >= 2))
			{
				this.form.sourceProtocolBox.getComboBox()
						.addItem(protocol);
			}
		}
		// The placeholder goes first so a new entry starts with no metric type.
		this.form.metricTypeBox.addItem("-- None --");
		for (int i1 = 0; i1 < Redistribution.METRIC_TYPES.length; i1++)
		{
			int option = Redistribution.METRIC_TYPES[i1];
			this.form.metricTypeBox.addItem(Integer.valueOf(option));
		}
		// Route maps are loaded before the edited values are applied so the stored route map name
		// can be selected.
		reloadRouteMaps();
		if (mode == 2)
		{
			this.redistribution = ((Redistribution) input);
			this.original = this.redistribution.clone();

			this.form.processIdBox.setValue(this.redistribution
					.getProcessId());
			this.form.sourceProtocolBox.setValue(RouteSourceType
					.fromRouteType(this.redistribution.getProtocol()));
			// Process and protocol identify the entry, so they cannot change while editing.
			this.form.processIdBox.setEnabled(false);
			this.form.sourceProtocolBox.setEnabled(false);

			if (this.redistribution.hasMetric())
				this.form.metricField.setIntValue(this.redistribution
						.getMetric());
			this.form.metricTypeBox.setSelectedItem(this.redistribution
					.hasMetricType() ? this.redistribution
					.getMetricType() : "-- None --");

			if (this.redistribution.hasTag())
				this.form.tagField.setLongValue(this.redistribution
						.getTag());
			this.form.routeMapBox.setSelectedItem(this.redistribution
					.hasRouteMap() ? this.redistribution.getRouteMap()
					: "-- None --");
			if (this.redistribution.getProtocol() == Redistribution.RedistributionProtocol.OSPF)
			{
				this.form.includeConnectedCheck
						.setSelected(this.redistribution
								.isIncludeConnected());
				EnumSet set = this.redistribution.getMatchTypes();

				this.form.internalCheck
						.setSelected(set
								.contains(Redistribution.RouteType.INTERNAL));
				this.form.external1Check
						.setSelected(set
								.contains(Redistribution.RouteType.EXTERNAL1));
				this.form.external2Check
						.setSelected(set
								.contains(Redistribution.RouteType.EXTERNAL2));
				this.form.nssaExternal1Check
						.setSelected(set
								.contains(Redistribution.RouteType.NSSA_EXTERNAL1));
				this.form.nssaExternal2Check
						.setSelected(set
								.contains(Redistribution.RouteType.NSSA_EXTERNAL2));
			}
		}
		// Repeats the hiding for an edited entry whose source is not OSPF, since the match options
		// do not apply to it.
		if ((this.process.size5() < 2)
					|| ((mode == 2)
					&& (this.redistribution.getProtocol() != Redistribution.RedistributionProtocol.OSPF)))
		{
			ExtendedFormBuilder.setRowVisible(
				this.form.includeConnectedCheck.getParent(),
					false);

			ExtendedFormBuilder.setRowVisible(this.form.matchSeparator,
					false);

			ExtendedFormBuilder.setRowVisible(this.form.internalCheck
					.getParent(), false);

			ExtendedFormBuilder.setRowVisible(this.form.external1Check
					.getParent(), false);
			ExtendedFormBuilder.setRowVisible(this.form.external2Check
					.getParent(), false);
			ExtendedFormBuilder.setRowVisible(
				this.form.nssaExternal1Check.getParent(),
					false);

			ExtendedFormBuilder.setRowVisible(
				this.form.nssaExternal2Check.getParent(),
					false);
		}
	}

	private void manageRouteMaps()
	{
		// The current selection is offered to the chooser as its starting point.
		String name = (String) this.form.routeMapBox.getSelectedItem();
		name = RouteMapTable.chooseRouteMap(this.parentFrame, name);
		// The chooser may have added or removed route maps, so the list is rebuilt before the
		// returned name is selected.
		reloadRouteMaps();
		// A null result or the placeholder keeps the selection that reloadRouteMaps restored.
		if ((name != null) && (name != "-- None --"))
			this.form.routeMapBox.setSelectedItem(name);
	}

	private void reloadRouteMaps()
	{
		// The selection is saved before the box is cleared and reapplied after the refill, so a
		// rebuild does not lose the user's choice.
		Object obj = this.form.routeMapBox.getSelectedItem();
		this.form.routeMapBox.removeAllItems();
		this.form.routeMapBox.addItem("-- None --");

		Iterator<?> i = this.process.getFirewall().getRouteMaps()
					.iterator();
		while (i.hasNext())
		{
			RouteMap entry = (RouteMap) i.next();
			this.form.routeMapBox.addItem(entry.getName());
		}

		UiUtil.fitDialog(this.form.routeMapBox);
		if (obj != null)
			this.form.routeMapBox.setSelectedItem(obj);
	}
}
