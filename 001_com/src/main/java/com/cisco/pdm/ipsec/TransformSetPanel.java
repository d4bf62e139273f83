/*
 * Edits the IPsec transform sets held by an IkePolicyList2 by overriding the TableEditPane hooks.
 * createBoundModel supplies the table model, bindEntry loads the list into it and records the list
 * as currentItem, and createEntryController builds an editor for that item. The edit and delete
 * overrides check the selected row before passing to the base behaviour. The static search walks
 * each device interface's crypto map, following dynamic-map references, to find one that lists a
 * given set name.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMap;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.pdmdata.crypto.IkePolicyList2;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.Dialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.config.widgets.table.TableContextMenu;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Table editor for the transform sets of the bound IkePolicyList2. System-defined sets can
 * be neither edited nor deleted, and a set cannot be deleted while an interface's crypto map
 * refers to it.
 */
public class TransformSetPanel extends TableEditPane {
	public TransformSetPanel(ToolbarButtons buttons, ManagerApplet applet, JButton saveButton) {

		// The action set pairs the toolbar's table with its Add, Edit and Delete buttons.
		super(new ActionButtonSet(buttons.getTable(), buttons.getAddButton(), buttons
				.getEditButton(), buttons.getDeleteButton()),
				applet);

		installPopupMenu(new TableContextMenu(this));
		this.buttons = buttons;
		setSaveButton(saveButton);

	}

	@Override
	protected BoundTableModel createBoundModel() {
		return new TransformSetTableModel();
	}

	@Override
	protected EditableItem createEntryController() {
		// This uses currentItem, so bindEntry must run first; otherwise the editor receives null.
		return new TransformSetEditor(currentItem);
	}

	@Override
	protected void bindEntry(Object o) {
		// Any other object type raises ClassCastException here.
		currentItem = (IkePolicyList2) o;
		((TransformSetTableModel) tableModel)
				.setData(currentItem.getPolicies());
	}

	@Override
	protected void editEntry() {
		// The selected row index is resolved through the table's sortable model rather than
		// through tableModel.
		int row = view.getTable().getSelectedRow();
		IpsecTransformSet item = (IpsecTransformSet) view.getTable().getSortableModel().getItemAt(row);
		if (item.isDefault()) {
			Dialogs.showMessage(view, item.getName() + " is defined by the system and cannot be edited.",
							  JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		super.editEntry();
	}
	
	@Override
	protected void deleteEntry() {
		int row = view.getTable().getSelectedRow();
		IpsecTransformSet item = (IpsecTransformSet) view.getTable().getSortableModel().getItemAt(row);
		// System sets are rejected before the usage check, so a default set gets the system
		// message even if a crypto map uses it.
		if (item.isDefault()) {
			Dialogs.showMessage(view, item.getName() + " is defined by the system and cannot be deleted.",
							  JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		// Passing false selects the IKEv1 proposal lists for dynamic entries; static entries are
		// always checked against IKEv1.
		String iface = findInterfaceUsing(item.getName(), false);
		if (iface != null) {
			Dialogs.showMessage(view, item.getName() + " is being used by the IPsec rule applied to interface " + iface + ", and " +
					"therefore cannot be deleted.",	JOptionPane.INFORMATION_MESSAGE);

			return;
		}
		super.deleteEntry();
	}

	/**
	 * Returns the name of the first interface, in device order, whose crypto map references ts, or
	 * null if none does; interfaces without a crypto map are skipped.
	 */
	static String findInterfaceUsing(String ts, boolean esp) {
		CryptoMapList2 crypto = MainFrameController.currentDevice().getCommandRegistry().getCryptoMaps();
		FirewallInterface[] ifaces = MainFrameController.currentDevice().getInterfaces();
		for (int i = 0; i < ifaces.length; i++) {
			String eachName = ifaces[i].getNameIf();
			CryptoMap eachMap = crypto.findInterfaceByName(eachName);
			if (eachMap == null)
				continue;
			if (isReferenced(crypto, eachMap, ts, esp))
				return eachName;
		}
		return null;
	}

	/**
	 * esp picks the IKEv2 proposal set for dynamic entries and the IKEv1 set otherwise. Each entry
	 * is cast to DynamicCryptoMapEntry, so the map's entries must be of that type or a subtype.
	 */
	private static boolean isReferenced(CryptoMapList2 crypto, DynamicCryptoMap map, String ts, boolean esp) {
		for (int i = 0; i < map.getCount(); i++) {
			DynamicCryptoMapEntry eachEntry = (DynamicCryptoMapEntry) map.getEntry(i);
			// an entry bound to a dynamic crypto map is resolved through that map (in this model
			// the static entry names the dynamic map)
			String eachDynName = (eachEntry instanceof CryptoMapStaticEntry)
					? ((CryptoMapStaticEntry) eachEntry).getDynamicMapName() : null;
			if (eachDynName != null) {
				// A match in the named dynamic map decides for this whole map; otherwise the
				// remaining entries are examined.
				if (isReferenced(crypto,	crypto.findMapByName(eachDynName), ts, esp))
					return true;
				continue;
			}
			// Entries that are not dynamic are matched only against their IKEv1 proposal set,
			// whatever esp says.
			if (eachEntry.isDynamic()) {
				OrderedSet proposal = esp ? eachEntry.getIkev2ProposalSet() : eachEntry.getIkev1ProposalSet();
				if (proposal.contains(ts)) {
					return true;
				}
			} else {
				if (eachEntry.getIkev1ProposalSet().contains(ts))
					return true;
			}
		}
		return false;
	}

	/**
	 * A four-column view of IpsecTransformSet rows; the column indexes must match the order of
	 * COLUMN_NAMES.
	 */
	private static class TransformSetTableModel extends BoundTableModel {
		private static final int NAME_COL = 0;
		private static final int MODE_COL = 1;
		private static final int ESP_ENC_COL = 2;
		private static final int ESP_AUTH_COL = 3;
		private static final String[] COLUMN_NAMES = {
				"Name", "Mode", "ESP Encryption", "ESP Authentication" };
		
		TransformSetTableModel() {
			setColumnNames(COLUMN_NAMES);
		}

		@Override
		public Object getValueAt(int row, int col) {
			IpsecTransformSet eachItem = (IpsecTransformSet) getRow2(row);
			switch(col) {
				case NAME_COL :
					return eachItem.getName();
				case MODE_COL :
					// Mode 0 shows as Tunnel; every other value shows as Transport.
					return eachItem.getMode() == 0 ? "Tunnel" : "Transport";
				case ESP_ENC_COL :
					return IpsecTransformSet.getCipherLabel(eachItem.getEspCipher());
				case ESP_AUTH_COL :
					return IpsecTransformSet.getAuthLabel(eachItem.getEspAuthType());
				default :
					// Out-of-range columns show an empty cell.
					return "";
			}
		}
	}

	/**
	 * Set by bindEntry and handed to each new editor.
	 */
	protected IkePolicyList2 currentItem;
	protected ToolbarButtons buttons;
}
