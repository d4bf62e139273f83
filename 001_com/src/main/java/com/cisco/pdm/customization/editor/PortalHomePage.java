/*
 * Editor page for the portal home page. It wraps a BookmarksPanel form and passes its custom
 * intranet check box, three display radio buttons and URL field to a single PortalHomePagePanel
 * editor.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;
import com.cisco.pdm.portal.editor.fields.PortalHomePagePanel;
import com.cisco.pdm.panel.TreePanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PortalHomePage extends EditorPage implements ItemListener {

	BookmarksPanel homeModel = (BookmarksPanel) getComponent();

	public PortalHomePage(TreePanel treePanel) {
		super(treePanel, new BookmarksPanel());
		// The listener is registered, but itemStateChanged is empty, so changes to the box are
		// handled only by the editor.
		homeModel.customIntranetEnableBox.addItemListener(this);

		editors = new AbstractConfigPanel[] { new PortalHomePagePanel(
				homeModel.customIntranetEnableBox, homeModel.groupByAppRadio, homeModel.noGroupRadio,
				homeModel.noDisplayRadio, homeModel.intranetUrlField, getContext()) };
	}

	@Override
	public void itemStateChanged(ItemEvent e) {

	}

	@Override
	public String getHelpTopic() {
		return "cust_editor_portal_page_home_page";
	}
}
