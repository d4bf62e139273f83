/*
 * Backs an OSPF table page built on AbstractOspfPanel. It supplies the form panel, the table model
 * and the entry editor, sets four column widths and installs a context menu. It also blocks adding
 * rows until some OSPF process has at least one area interface configured.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;

/**
 OSPF page with an editable table; adding an entry requires a defined area.
 */
public final class OspfNeighborPage extends AbstractOspfPanel {
	public OspfNeighborPage(TabPage tabpage, ManagerApplet apl) {
		super(tabpage, apl, new VirtualLinkPanel());
		table.setColumnWidths(105, 115, 125, 135);
		// use context menu
		installPopupMenu(new TableContextMenu(this));
	}

	/**
	 * Returns true if any process in the current device's process table reports a nonzero
	 * interface count, and false when there are no processes. The loop does not stop at the first
	 * match, but the result is the same.
	 */
	private static boolean hasAreas() {
		boolean result = false;
		OspfProcess[] ospf = MainFrameController.getCurrentDevice().getExtraSettings().getOspfProcessTable().toProcessArray();
		for (int i = 0; i < ospf.length; i++)
			if (ospf[i].getInterfaceCount() > 0)
				result = true;

		return result;
	}

	/** Checks that an area is defined before adding an entry. */
	@Override
	protected void addEntry() {
		// On failure the error dialog is shown and super.addEntry is skipped, so no add happens
		// through this page.
		if (!hasAreas()) {
			StandardDialog2.showMessageOwned(
					MainFrameController.instance,
					"ERROR",
					"No Area has been defined for OSPF process. To configure the Area properties and Area Networks "
							+ "for an OSPF Process, go to Configuration > Device Setup > Routing > OSPF > Setup and "
							+ "select the Area/Networks tab.",
					2);

			return;
		}

		super.addEntry();
	}

	@Override
	protected BoundTableModel createBoundModel() {
		return new NeighborAuthTableModel();
	}

	@Override
	protected EditableItem createEntryController() {
		return new VirtualLinkEditor(this);
	}
}
