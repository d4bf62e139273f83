/*
 * Table pane whose rows come from a collection on the current device's WebVPN configuration. The
 * rows are shown through ProxyBypassTableModel and edited through a ProxyBypassRuleEditor built
 * over that same collection. The BaseTablePane parent is handed a ProxyBypassPanel and then calls
 * back into these overrides.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.webvpn.ProxyBypassEntry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

/**
 * The panel used to allow the user to edit the proxy lists.
 */

public class ProxyBypassPanel2 extends BaseTablePane {

	public ProxyBypassPanel2(TabPage tabPane, ManagerApplet applet) {
		super(tabPane, applet, new ProxyBypassPanel());
		
		// Four widths, one for each column of the table model, in column order.
		table.setColumnWidths(40, 100, 140, 50);
		installPopupMenu(new TableContextMenu(this));
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	protected KeyedCollection getModelData() {
		return MainFrameController.currentDevice().getWebVpnConfig().getTrustpoints(); // the proxy-bypass entry store (ProxyBypassCommands adds there)
	}
	
	@Override
	protected BoundTableModel createBoundModel() {
		return new ProxyBypassTableModel();
	}

	@Override
	protected EditableItem createEntryController() {
		// getModelData is called again here, so the editor works against the collection of
		// whichever device is current at that moment.
		return new ProxyBypassRuleEditor(getModelData());
	}
	
	/**
	 * Adding a rule is only allowed once Clientless SSL VPN is enabled.
	 */
	@Override
	protected void addEntry() {
		// The message appears only when both counts are zero. Any entry already in the collection,
		// or any enabled entry counted by ProxyBypassEntry, lets the normal add go ahead.
		if (getModelData().getCount() == 0 && ProxyBypassEntry.countEnabledEntries() == 0) {
			String title = "Clientless SSL VPN not enabled";
			String message = "Proxy bypass rule can be configured only if Clientless SSL VPN is enabled. To enable it, go to Connections panel.";
			StandardDialog2.showMessage(this, title, message, 2);
		} else {
			super.addEntry();
		}
	}
	
}
