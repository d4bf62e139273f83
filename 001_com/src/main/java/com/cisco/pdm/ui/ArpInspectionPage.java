/*
 * Supplies BaseTablePane with a table model, the row collection and an editor for the
 * per-interface ARP inspection entries. The editor works on one ArpInspection: initialize copies
 * its interface name and two flags into the form, isActive builds a new ArpInspection from the
 * check boxes, and isModified3 compares that copy with the entry. The editor never changes the
 * entry it was given.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.config.ArpInspection;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The ARP Inspection page (ConfigTreePanel): the per-interface ARP inspection entries
 * (ArpInspection, one per interface, the collection cli2/ArpInspectionCommand fills) in the
 * ArpInspectionPanel view's table; Edit changes the enabled and flood flags of one interface.
 */
public class ArpInspectionPage extends BaseTablePane
{
	public ArpInspectionPage(TabPage page, ManagerApplet context)
	{
		super(page, context, new ArpInspectionPanel());
	}

	protected BoundTableModel createBoundModel()
	{
		return new ArpInspectionTableModel();
	}

	protected KeyedCollection<?> getModelData()
	{
		return MainFrameController.currentDevice().getExtraSettings().getSnmpUserManager();
	}

	protected EditableItem createEntryController()
	{
		return new ArpInspectionEditor();
	}

	/**
	 * Edit ARP Inspection: the interface (fixed) and its two flags.
	 */
	private static final class ArpInspectionEditor implements EditableItem
	{
		private final JPanel form = new JPanel();
		private final JLabel interfaceLabel = new JLabel();
		private final JCheckBox enabledCheck = new JCheckBox("Enable ARP Inspection");
		private final JCheckBox floodCheck = new JCheckBox("Flood ARP Packets");
		/**
		 * The entry passed to initialize. When it is null, the form stays empty and isActive
		 * refuses.
		 */
		private ArpInspection original;
		/**
		 * The copy that isActive builds from the check boxes. It is null until isActive succeeds,
		 * and each initialize clears it so a previous dialog's result is not returned.
		 */
		private ArpInspection edited;

		ArpInspectionEditor()
		{
			ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler", form);
			builder.append("Interface:", interfaceLabel);
			builder.nextLine();
			builder.appendLineWithSpan(enabledCheck, 3);
			builder.appendLineWithSpan(floodCheck, 3);
		}

		public String getTitle()
		{
			return "Edit ARP Inspection";
		}

		public Component getComponent2()
		{
			return form;
		}

		public void initialize(int mode, Object value, Object model)
		{
			original = (ArpInspection) value;
			edited = null;
			interfaceLabel.setText(original == null ? "" : original.getInterfaceName());
			enabledCheck.setSelected(original != null && original.isEnabled());
			floodCheck.setSelected(original != null && original.isFlood());
		}

		public void reset()
		{
		}

		public Object getEditedValue()
		{
			return edited;
		}

		public boolean isModified3()
		{
			// True only after isActive has built a copy whose enabled or flood flag differs from
			// the entry. For example, an entry with enabled=true and flood=false whose boxes are
			// left unchanged gives false.
			return edited != null && (original == null || edited.isEnabled() != original.isEnabled()
				|| edited.isFlood() != original.isFlood());
		}

		public boolean isActive()
		{
			// Without an entry there is no interface name to build the copy from, so the dialog
			// cannot be accepted.
			if (original == null) {
				return false;
			}
			// A new object is built instead of changing original, so original keeps its flags and
			// isModified3 can compare the two.
			edited = new ArpInspection(original.getInterfaceName());
			edited.setEnabled(enabledCheck.isSelected());
			edited.setFlood(floodCheck.isSelected());
			return true;
		}

		public boolean isCancelAllowed()
		{
			return false;
		}

		public String getCaption()
		{
			return "ae_arp_inspection";
		}
	}
}
