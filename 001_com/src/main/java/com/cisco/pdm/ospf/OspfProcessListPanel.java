/*
 * Shows the current device's OSPF interface configurations as a table and edits them through the
 * base table pane. The rows come from the device's extra settings, are displayed through
 * OspfInterfaceTableModel and are edited with OspfInterfaceEditor inside an
 * InterfacePropertiesPanel. Editing is refused with an error dialog while OspfConfigPanel reports
 * OSPF as active.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ospf.InterfaceConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;

public final class OspfProcessListPanel extends BaseTablePane {
	public OspfProcessListPanel(TabPage tabPage, ManagerApplet context) {
		super(tabPage, context, new InterfacePropertiesPanel());

		// Pixel widths of the six columns from left to right.
		int[] widths = { 105, 70, 50, 50, 90, 90 };
		table.setColumnWidths(widths);
	}

	@Override
	protected KeyedCollection getModelData() {
		return MainFrameController.currentDevice().getExtraSettings().getObjectCollection();
	}

	@Override
	protected BoundTableModel createBoundModel() {
		return new OspfInterfaceTableModel();
	}

	@Override
	protected EditableItem createEntryController() {
		return new OspfInterfaceEditor();
	}

	/**
	 * When OspfConfigPanel.isOspfActive is true, the entry editor never opens and
	 * showRipRunningError is shown over the container instead.
	 */
	@Override
	protected void editEntry(Object dataModel) {
		if (OspfConfigPanel.isOspfActive())
			OspfConfigPanel.showRipRunningError((InterfacePropertiesPanel) container);
		else
			super.editEntry(dataModel);
	}

	/**
	 * Returns null when no row is selected; otherwise each row item is expected to be an
	 * InterfaceConfig.
	 */
	String getSelectedInterfaceName() {
		int sel = table.getSelectedRow();

		if (sel < 0)
			return null;
		return ((InterfaceConfig) table.getTableModel().getRowItem(sel)).getInterfaceName();
	}

    /**
     * Help key of this tab (OspfAuthTabs shows it for the selected tab). The key name is not
     * confirmed against the help map.
     */
    public String getHelpKey() {
        return "ae_ospf_interface_properties";
    }
}
