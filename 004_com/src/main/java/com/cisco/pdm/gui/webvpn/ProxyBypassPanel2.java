/*
 * Lists the device's WebVPN proxy bypass rules in a CRUD table. BypassRuleTableModel supplies the
 * rows and ProxyBypassRuleDialog is the editor, both working on the list returned by getConfig.
 * Button actions are blocked with a message while that list is empty and no proxy is enabled;
 * otherwise CrudPanel handles them.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.m.table.CrudPanel;
import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.webvpn.ProxyBypass;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

public class ProxyBypassPanel2 extends CrudPanel {
    /**
     * Field initializers run after the super constructor returns, so container is already set
     * here. It must be a ProxyBypassPanel for the cast to succeed.
     */
    private ProxyBypassPanel tablePanel = (ProxyBypassPanel) container;

    public ProxyBypassPanel2(BasePanel2 parent) {
	super(parent, new ProxyBypassPanel());
	configureTable();
    }

    private void configureTable() {
	tablePanel.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	// The widths follow the column order: Interface 80, Port 60, Path Mask 160, URL 160 and
	// Rewrite 80. With auto-resize off, these widths are kept rather than stretched.
	table.setColumnWidths(new int[] { 80, 60, 160, 160, 80 });
    }

    public boolean isBusy() {
	return true;

    }

    protected HashCollection getConfig() {
	return AppContext.getDevice().getWebVpnConfig().getProxyBypassList();
    }


    protected DataTableModel createTemplate() {
	return new BypassRuleTableModel();
    }

    protected EntryEditorControl createOptions() {
	 return new ProxyBypassRuleDialog(getConfig());
    }

    public void actionPerformed(ActionEvent e) {
	// Both conditions must hold to block the action. A non-empty rule list allows the action even
	// when no proxy is enabled.
	if (getConfig().size() == 0 && ProxyBypass.countEnabledProxies() == 0) {
	    PromptDialog.displayTitledMessage(this,
			"WebVPN not enabled",
			"Proxy bypass rule can be configured only if webvpn is enabled. " +
			"To enable webvpn, go to Configuration > VPN > WebVPN > WebVPN Access.",
			2);
	} else
	   super.actionPerformed(e);
    }
}
