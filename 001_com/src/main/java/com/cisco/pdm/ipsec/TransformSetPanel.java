package com.cisco.pdm.ipsec;

import com.cisco.common.gui.table.list.ListTableModel;
import com.cisco.pdm.pdmdata.DeviceInterface;
import com.cisco.pdm.pdmdata.crypto.AbstractCryptoMap;
import com.cisco.pdm.pdmdata.crypto.CryptoConfig;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.crypto.CryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.types.NameList;
import com.cisco.pdm.pdmdata.vpn.TransformSet;
import com.cisco.pdm.pdmdata.vpn.TransformSetCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.PdmApplet;
import com.cisco.pdm.ui.Dialogs;
import com.cisco.pdm.ui.widgets.table.EntryController;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.ui.widgets.table.TableButtonSet;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.ui.widgets.table.TableEditorPanel;
import com.cisco.pdm.ui.widgets.table.TablePopupMenu;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Table editor for the transform sets of the bound TransformSetCollection. System-defined sets can
 * be neither edited nor deleted, and a set cannot be deleted while an interface's crypto map
 * refers to it.
 */
public class TransformSetPanel extends TableEditorPanel {
	public TransformSetPanel(ToolbarButtons buttons, PdmApplet applet, JButton saveButton) {

		super(new TableButtonSet(buttons.getTable(), buttons.getAddButton(), buttons
				.getEditButton(), buttons.getDeleteButton()),
				applet);

		installPopupMenu(new TablePopupMenu(this));
		this.buttons = buttons;
		setSaveButton(saveButton);

	}

	@Override
	protected ListTableModel createTableModel() {
		return new TransformSetTableModel();
	}

	@Override
	protected EntryController createEntryController() {
		// Uses the collection set by bindEntry, so an entry must have been bound before an editor
		// is created.
		return new TransformSetEditor(currentItem);
	}

	@Override
	protected void bindEntry(Object o) {
		currentItem = (TransformSetCollection) o;
		((TransformSetTableModel) tableModel)
				.setRows(new EntryTableModel.ModelRows(currentItem,
						currentItem.getPolicies()));
	}

	@Override
	protected void editEntry() {
		// The item is looked up through the sortable model, so the selected row is read in view
		// order.
		int row = view.getTable().getSelectedRow();
		TransformSet item = (TransformSet) view.getTable().getSortableModel().getItemAt(row);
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
		TransformSet item = (TransformSet) view.getTable().getSortableModel().getItemAt(row);
		if (item.isDefault()) {
			Dialogs.showMessage(view, item.getName() + " is defined by the system and cannot be deleted.",
							  JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		// Passing false makes dynamic entries be checked by transform set name rather than by
		// proposal.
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
	 * null if none does. Interfaces without a crypto map are skipped.
	 */
	static String findInterfaceUsing(String ts, boolean esp) {
		CryptoConfig crypto = MainFrameController.currentDevice().getConfiguration().getCryptoConfig();
		DeviceInterface[] ifaces = MainFrameController.currentDevice().getInterfaces();
		for (int i = 0; i < ifaces.length; i++) {
			String eachName = ifaces[i].getName();
			CryptoMap eachMap = crypto.getCryptoMap(eachName);
			if (eachMap == null)
				continue;
			if (isReferenced(crypto, eachMap, ts, esp))
				return eachName;
		}
		return null;
	}

	private static boolean isReferenced(CryptoConfig crypto, AbstractCryptoMap map, String ts, boolean esp) {
		for (int i = 0; i < map.getEntryCount(); i++) {
			CryptoMapEntry eachEntry = (CryptoMapEntry) map.getEntry(i);
			if (eachEntry.isDynamic()) {
				// an entry bound to a dynamic crypto map is resolved through that map
				String eachDynName = ((DynamicCryptoMapEntry) eachEntry).getDynamicMapName();
				if (eachDynName != null) {
					// The result for the named dynamic map is returned as the result for this
					// whole map.
					return isReferenced(crypto,	crypto.getDynamicMap(eachDynName), ts, esp);
				}
				// esp chooses between the entry's proposal list and its transform set list. Static
				// entries are always checked against transform sets.
				NameList proposal = esp ? eachEntry.getProposals() : eachEntry.getTransformSets();
				if (proposal.contains(ts)) {
					return true;
				}
			} else {
				if (eachEntry.getTransformSets().contains(ts))
					return true;
			}
		}
		return false;
	}

	private static class TransformSetTableModel extends EntryTableModel {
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
			TransformSet eachItem = (TransformSet) getRow2(row);
			switch(col) {
				case NAME_COL :
					return eachItem.getName();
				case MODE_COL :
					// Mode 0 shows as Tunnel. Any other value shows as Transport.
					return eachItem.getMode() == 0 ? "Tunnel" : "Transport";
				case ESP_ENC_COL :
					return TransformSet.getCipherLabel(eachItem.getEspCipher());
				case ESP_AUTH_COL :
					return TransformSet.getAuthLabel(eachItem.getEspAuthType());
				default :
					// Unknown columns show an empty string rather than failing.
					return "";
			}
		}
	}

	protected TransformSetCollection currentItem;
	protected ToolbarButtons buttons;
}
