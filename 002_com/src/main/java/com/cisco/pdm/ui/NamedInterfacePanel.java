/*
 * Shows a table of static routes that mixes IPv4 routes from the device's interfaceList with IPv6
 * routes from its connectionTable, filtered by the bits in filterFlags. The constructor picks the
 * initial filter. When IPv6 is supported, it also hooks three radio buttons that change
 * filterFlags and rebuild the rows through refreshTable and buildRowItems. Deleting a row removes
 * the route from its backing list before the base class acts, and loadSettings restores a
 * selection handed over through TracerRegistry.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FailoverMacPairManager;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.Ipv4StaticRoute;
import com.cisco.pdm.pdmdata.Ipv6StaticRoute;
import com.cisco.pdm.pdmdata.StaticRoute;
import com.cisco.pdm.pdmdata.StaticRouteList;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.packettracer.TracerHelper;
import com.cisco.pdm.ui.packettracer.TracerRegistry;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.PageHandler;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;
import com.jidesoft.grid.TableUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JTable;

public class NamedInterfacePanel extends SettingsPanelBase {
	/**
	 * Bit mask read by buildRowItems and passed to InterfaceChooserPage: 512 means IPv4 only, 1024
	 * IPv6 only, and 1536 (0x600) both.
	 */
	private int filterFlags;

	private Firewall device;

	private FailoverMacPairManager interfaceList;

	private StaticRouteList contextList;

	StaticRoutesPanel panel = null;

	public NamedInterfacePanel(PageHost host, ManagerApplet context) {
		super(host, context, new StaticRoutesPanel());

		device = AsdmMainWindow.getFirePowerDevice();
		// The base class holds the StaticRoutesPanel created in the super call; this cast gives
		// access to its radio buttons and routes table.
		panel = (StaticRoutesPanel) getPanel();

		// IPv6 filtering is offered on a normal-state device or on one matching model code 139;
		// otherwise filterFlags stays at 512 and no radio listeners are added.
		boolean ipv6Support = (device.isNormalState()
		 || device.matchesModelCode(139));
		// 0x200 selects IPv4 routes, 0x400 selects IPv6 routes
		filterFlags = ipv6Support ? 1536
				: 512;

		interfaceList = device.interfaceList;
		contextList = device.connectionTable;

		getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		getTable().setColumnAutoResizable(true);
		setPageHandler(new PageHandler(this));

		if (ipv6Support) {
			panel.bothRadio.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Only SELECTED events act, so the DESELECTED event from the previously chosen
					// radio does not cause a second refresh.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						filterFlags = 1536;
						refreshTable();
					}
				}
			});
			panel.ipv4Radio.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						filterFlags = 512;
						refreshTable();
					}
				}
			});
			panel.ipv6Radio.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						filterFlags = 1024;
						refreshTable();
					}
				}
			});
		}
	}

	@Override
	protected ModelContainer<StaticRoute> buildRowItems() {
		// A new container is built on every call, so rebuilding after a filter change replaces the
		// rows instead of adding to them.
		TypedKeyMap model = new TypedKeyMap<>();

		if ((filterFlags & 0x200) != 0)
			for (Ipv4StaticRoute r : interfaceList)
				model.addEntry(r);

		if ((filterFlags & 0x400) != 0)
			for (Ipv6StaticRoute r : contextList)
				model.addEntry(r);

		return model;
	}

	@Override
	protected AbstractTableModel createTableModel() {
		return new ConfigNode();
	}

	@Override
	protected ConfigPage createDialog() {
		// With no named interfaces, a warning is shown and no dialog page is created.
		if (AsdmMainWindow.getFirePowerDevice().countNamedInterfaces() == 0) {
			MessageDialogs.showMessage(panel,
					"No named interface available in the context.  "
							+ "Please make sure that at least one interface is "
							+ "allocated and named in this context.",
					2);
			return null;
		}
		return new InterfaceChooserPage(filterFlags, getSelectionKey());
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void saveSettings() {
		// nothing to apply or save
	}

	@Override
	protected void deleteSelected() {
		int selectedRow = panel.routesTable.getSelectedRow();
		if (selectedRow >= 0) {
			StaticRoute route = (StaticRoute) panel.routesTable.getRowModel().getRowAt(
					selectedRow);
			// The route is first removed from its own backing list; an IPv4 route with a positive
			// track id also returns that id to the track table.
			if (route.isIpv6()) {
				// remove it from context
				contextList.removeRoute((Ipv6StaticRoute) route);
			} else {
				if (route.getTrackId() > 0)
					device.getTrackTable().releaseTrackId(route.getTrackId());

				// remove it from the interface list
				interfaceList.deleteEntryObject((Ipv4StaticRoute) route);
			}
		}
		// The base class call runs even when no row is selected.
		super.deleteSelected();
	}

	@Override
	public void loadSettings() {
		super.loadSettings();
		TableUtils.autoResizeAllColumns(getTable());

		// A selection stored under this panel's key is applied after the rows load; a null value
		// releases it and clears the table selection.
		TracerHelper.Selection s = (TracerHelper.Selection) TracerRegistry
				.lookup(getSelectionKey()).get();

		if (s == null)
			return;
		StaticRoute from = (StaticRoute) s.getValue();
		if (from == null) {
			s.release();
			table.clearSelection();
			return;
		}
		for (int i = 0, c = table.getModel().getRowCount(); i < c; ++i)
			if ((StaticRoute) table.getRowModel().getRowAt(i) == from) {
				table.selectRow(i);
				break;
			}
	}

	private void refreshTable() {
		// Rebuilds the rows from the current filterFlags, then fits the column widths.
		tablePanel.setModel(buildRowItems());
		TableUtils.autoResizeAllColumns(getTable());
	}
}
