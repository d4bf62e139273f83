/*
 * Table pane that lists the object collection of the current device's extra settings, with rows
 * supplied by OspfInterfaceAuthTable and edits handled by InterfaceAuthEditor. editEntry replaces
 * the normal edit with an error dialog while OspfConfigPanel reports OSPF as active.
 * selectedInterfaceName gives other code the interface name of the selected row.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.ospf.InterfaceConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;

public final class RouteSummaryListPanel extends BaseTablePane {

	public RouteSummaryListPanel(TabPage parent, ManagerApplet applet) {
		super(parent, applet, new OspfInterfaceAuthPanel());
		int[] hiddenColumns = {225, 229};
		table.setColumnWidths(hiddenColumns);
	}

	@Override
	protected KeyedCollection getModelData() {
		return MainFrameController.currentDevice().getExtraSettings().getObjectCollection();
	}

	@Override
	protected BoundTableModel createBoundModel() {
		return new OspfInterfaceAuthTable();
	}

	@Override
	protected EditableItem createEntryController() {
		return new InterfaceAuthEditor(getContext());
	}

	@Override
	protected void editEntry(Object obj) {
		if (OspfConfigPanel.isOspfActive()) {
			// The container passed to the base constructor is an OspfInterfaceAuthPanel, so this
			// cast matches it.
			OspfConfigPanel.showRipRunningError((OspfInterfaceAuthPanel)container);
		} else {
			super.editEntry(obj);
		}
	}

	String selectedInterfaceName() {
		int row = table.getSelectedRow();
		// No selected row gives null rather than an exception; otherwise the bound model's row is
		// read as an InterfaceConfig.
		if (row < 0) return null;
		InterfaceConfig row2 = (InterfaceConfig) table.getBoundModel().getRowAt(row);
		return row2.getInterfaceName();
	}

    /**
     * Help key of this tab (OspfAuthTabs shows it for the selected tab). The key name is not
     * confirmed against the help map.
     */
    public String getHelpKey() {
        return "ae_ospf_interface_authentication";
    }
}
