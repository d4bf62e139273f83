/*
 * Represents one prefix list as a group row whose children are one PrefixRuleRow per entry. It
 * adds itself as a child of the prefix list, so entries added later are inserted as child rows at
 * the same index. Columns 0 to 4 share a single span showing the list name, and column 5 shows the
 * description. refreshCells runs process only after a usage check finds nothing using the list,
 * and clearCells opens an edit dialog. unregisterListener undoes the registration made in the
 * constructor.
 */
package com.cisco.pdm.nat;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.pdmdata.ospf.PrefixList2;
import com.cisco.pdm.pdmdata.ospf.PrefixListEntry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;

import java.util.List;
import java.util.Vector;

import javax.swing.JPopupMenu;

final class PrefixListNode extends BaseRuleRow implements ItemListener2{
	private final PrefixList2 prefixList;
	private final CellSpan rowSpan;

	public PrefixListNode(PrefixList2 list) {
		super();
		prefixList = list;
		// One span object is reused: it covers one row and five columns from column 0, and spanAt
		// rewrites only its row before returning it.
		rowSpan = new CellSpan(0, 0, 1, 5);
		for (PrefixListEntry entry : list.getEntries()) {
			addChild(new PrefixRuleRow(entry));
		}
		// Children are built from the entries present at this point, and entries added later
		// arrive through onItemAdded.
		list.addChild(this);
	}

	public void refreshCells() {
		// process runs only when the usage check below finds no configuration using the list.
		if (confirmUnused()) {
			prefixList.process();
		}
	}

	private boolean confirmUnused() {
		Vector<Assignment> usage = new Vector<Assignment>();
		// The dispatch call fills usage, and an empty vector lets processing go ahead.
		MainFrameController.currentDevice().dispatch(42, prefixList.getName(), usage);
		if (usage.size() > 0) {
			// For a list named PL1 the message reads "Prefix List PL1 cannot be deleted because it
			// is used by the following configurations:", followed by one assignment label per
			// line.
			StringBuffer message = new StringBuffer("Prefix List " + prefixList.getName());
			message.append(" cannot be deleted because it is used by the following configurations:\n");
			for (Assignment a : usage) {
				message.append(a.getLabel());
				message.append('\n');
			}
			StandardDialog2.showLevelOwned(this, message.toString(), 2);
			return false;
		}
		return true;
	}

	public void clearCells() {
		// A new panel is built for each edit and is passed both as the dialog content and as its
		// last argument.
		PrefixListPanel panel = new PrefixListPanel(getFirewall(), prefixList, true);
		ConfirmDialog.showOkCancelNoParent("Edit Prefix List", panel, panel);
	}

	public PrefixRuleRow findRow(PrefixListEntry detail) {
		// The raw cast treats every child as a PrefixRuleRow. Entries are matched by reference,
		// and the result is null when no child holds the entry.
		for (PrefixRuleRow row : (List<PrefixRuleRow>) (List) getChildren()) {
			if (row.getEntry()==detail) {
				return row;
			}
		}
		return null;
	}

	public Class<?> getCellClassAt(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return String.class;
		case 5:
			return String.class;
		default:
			return super.getCellClassAt(columnIndex);
		}
	}

	public CellSpan spanAt(int rowIndex, int columnIndex) {
		// Only columns 0 to 4 share the span, so column 5 and any others get no span.
		if (columnIndex >= 0 && columnIndex < 5) {
			rowSpan.setRow(rowIndex);
			return rowSpan;
		}
		return null;
	}

	public CellStyle styleAt(int rowIndex) {
		// Every row index gets the same info cell style.
		return TableEditorRegistry.infoCellStyle;
	}

	public Firewall getFirewall() {
		return prefixList.getFirewall();
	}

	public String getLabel() {
		return prefixList.getName();
	}
	public JPopupMenu createPopupMenu(RuleMenus menu) {
		return menu.cellPopupMenu;
	}

	@Override
	public PrefixList2 getRuleObject() {
		return prefixList;
	}

	public Object getValueAt(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return prefixList.getName();
		case 5:
			return prefixList.getDescription();
		}
		// Columns other than 0 and 5 are empty.
		return null;
	}

	/**
	 * Call this when the node is dropped, so the prefix list no longer holds it as a child.
	 */
	public void unregisterListener() {
		prefixList.removeChild(this);
	}

	public void onItemAdded(ConfigObject parent, ValidatedModel item, int index) {
		// The new row goes at the entry's index, so child order follows entry order. The item must
		// be a PrefixListEntry, or the cast fails.
		addChild(index, new PrefixRuleRow( (PrefixListEntry) item));
	}

	/**
	 * Moves of entries are ignored, so child order is not changed here.
	 */
	public void onItemMoved(ConfigObject parent, ValidatedModel item, int fromIndex, int toIndex) {
	}

	public void onItemRemoved(ConfigObject parent, ValidatedModel item, int index) {
		((BaseRuleRow) getChildAt(index)).rowUpdated();
	}

	public void onItemChanged(ConfigObject parent, ValidatedModel item, int index) {
		removeChild(getChildAt(index));
	}
}
