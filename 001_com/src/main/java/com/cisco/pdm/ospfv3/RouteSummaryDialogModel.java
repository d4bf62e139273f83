/*
 * Drives the add/edit dialog for an area range, a route summarization inside a process. initialize
 * must run first: it stores the mode and process set, fills the process combo, and in edit mode
 * loads the range and keeps a clone. Picking a process refills the area combo. isActive checks the
 * prefix, rejects a prefix already used in any area of the process, and checks the cost. It then
 * writes the values into the range; getEditedValue returns that range, and isModified3 compares it
 * with the clone.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.ospf2.AreaRange;
import com.cisco.pdm.pdmdata.ospf2.OspfArea;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Processes;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.core.model.Validator2;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class RouteSummaryDialogModel implements EditableItem
{
	private final Ospfv3AreaPanel form = new Ospfv3AreaPanel();


	private Ospfv3Processes processes;
	private AreaRange summary;
	private AreaRange originalSummary;
	/**
	 * 2 gives the "Edit" title and any other value "Add". 0 takes the add path in isActive and
	 * initialize; any other value edits the range passed in.
	 */
	private int mode;

	RouteSummaryDialogModel()
	{
		form.prefixField.setAllowedFlags(6);
		form.processIdField.getComboBox().addItemListener(new ItemListener()
		{
			public void itemStateChanged( ItemEvent ie)
			{
				// Reacting only to SELECTED avoids a second refill on the matching deselection
				// event.
				if (ie.getStateChange() == ItemEvent.SELECTED)
				{
					populateAreas();
				}
			}
		});
	}

	public Object getEditedValue()
	{
		return summary;
	}

	public String getTitle()
	{
		return (mode == 2 ? "Edit" : "Add") + " Route Summarization";
	}

	public Component getComponent2()
	{
		return form;
	}

	public boolean isModified3()
	{
		// In add mode originalSummary stays null, so any range created by isActive counts as
		// modified.
		return !Validator2.areEqual(summary, originalSummary);
	}

	public boolean isCancelAllowed()
	{
		return true;
	}

	public String getCaption()
	{
		return "ae_ospfv3_route_summarization";
	}

	public boolean isActive()
	{
		final NetworkObject prefix;
		try
		{
			prefix = (NetworkObject) form.prefixField.parseAddress(0);
		}
		catch (final IllegalArgumentException iae)
		{
			FormValidator.showErrorAndFocus(form, form.prefixField, iae.getMessage());
			return false;
		}

		// A prefix whose host is the any-address is rejected.
		if (prefix.getHost().isAnyAddress())
		{
         	FormValidator.showErrorAndFocus(form, form.prefixField, "The " +
         		form.prefixField.getName() + " " +
         		"is invalid.");
			return false;
		}



		// In add mode the process comes from the combo; otherwise the range's own process is used,
		// since the combos are disabled when editing.
		final Ospfv3Process processe = mode == 0 ? processes.getProcess(((Integer)form.processIdField.getValue()).intValue()) : summary.getProcess();
		for (final Object area2 : processe.getAreas())
		{
			final OspfArea area = (OspfArea) area2;
			for (final Object range2 : area.getInterfaces())
			{
				final AreaRange range = (AreaRange) range2;
				// The identity check skips the range being edited, so saving an edit with an
				// unchanged prefix does not clash with itself.
				if (range != summary && range.getPrefix().equals(prefix))
				{
					FormValidator.showErrorAndFocus(
							form,
							form.prefixField,
							"This " + form.prefixField.getName() + " is already used " +
							"in area " + area.getAreaId() + " in processs " + processe.getProcessId());
					return false;
				}
			}
		}
		if (!form.costField.isEmpty2())
		{
			// An empty cost is allowed; otherwise it must be 0 to 16777215 (2^24−1).
			if (!FormValidator.validateIntegerFieldWithDefault(form, form.costField, 0, 16777215))
			{
				return false;
			}
		}

		if (mode == 0)
		{
			// In add mode the range is obtained from the area picked in the area combo, keyed by
			// the prefix.
			summary = processe.findArea((String) form.areaIdField.getValue()).getInterface(prefix);
		}
		else
		{
			// In edit mode the existing range is changed in place, which is why initialize cloned
			// it first.
			summary.setPrefix(prefix);
		}

		final int metric = form.costField.getIntValue();
		// A negative value from the cost field is stored as no cost (null).
		summary.setCost(metric < 0 ? null : metric);
		summary.setAdvertise(form.advertiseBox.isSelected());

		return true;
	}


	private void populateAreas()
	{
		final JComboBox box = form.areaIdField.getComboBox();
		// Cleared first so areas of the previously chosen process do not linger.
		box.removeAllItems();
		final Ospfv3Process processe2 = processes.getProcess(((Integer)form.processIdField.getValue()).intValue());
		for (final Object area2 : processe2.getAreas())
		{
			final OspfArea area = (OspfArea) area2;
			box.addItem(area.getAreaId());
		}
	}

	public void reset()
	{
		;
	}

	public void initialize(final int mode, final Object o1, final Object o2)
	{
		this.mode = mode;
		this.processes = (Ospfv3Processes) o2;


		for (final Object procObj : processes)
		{
			Ospfv3Process process = (Ospfv3Process) procObj;
			// Processes with no areas are left out, so the user can only pick a process that has
			// an area to summarize into.
			if (!process.getAreas().isEmpty4())
			{
				form.processIdField.getComboBox().addItem(process.getProcessId());
			}
		}

		if (mode==0)
		{
			form.advertiseBox.setSelected(true);
		}
		else
		{
			summary = (AreaRange) o1;
			// The clone is taken before any edits because isActive mutates summary in place.
			originalSummary = summary.clone();
			form.processIdField.setValue(summary.getProcessId());
			form.areaIdField.setValue(summary.getAreaId());
			// Process and area are fixed while editing; only prefix, cost and advertise can
			// change.
			form.processIdField.setEnabled(false);
			form.areaIdField.setEnabled(false);
			form.prefixField.setText(summary.getPrefixText());
			if (summary.hasCost())
			{
				form.costField.setIntValue(summary.getCost());
			}
			form.advertiseBox.setSelected(summary.isAdvertise());
		}
	}

}
