/*
 * A settings tab for three browse-network style fields. It shows a LogoSettingsPanel inside a
 * scroll pane and binds the panel's header, message and dropdown sections to StyleFieldController
 * items keyed "browse-network title", "browse-network message" and "browse-network dropdown". It
 * hands the three items to the base class through setItems.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.pdm.gui.tabs.TabbedPageController;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JScrollPane;

public class BrowseNetworkPanel extends BasePageTab {

    public static final String TITLE = "Browse Network";
    LogoSettingsPanel browsePanel = new LogoSettingsPanel();
    JScrollPane scrollPane = new JScrollPane(browsePanel);

    public BrowseNetworkPanel(TabbedPageController owner) {
	super(owner);
	Vector items = new Vector();
	StyleFieldController headerController = new StyleFieldController(this,
		this.browsePanel.headerSection, "browse-network title");
	items.add(headerController);
	StyleFieldController messageController = new StyleFieldController(this,
		this.browsePanel.messageSection, "browse-network message");
	items.add(messageController);
	StyleFieldController dropDownController = new StyleFieldController(this,
		this.browsePanel.dropDownSection, "browse-network dropdown");
	items.add(dropDownController);
	setItems(items);

	// The scroll pane, not the inner panel, carries the tab name, because getComponent returns the
	// scroll pane.
	this.scrollPane.setName(TITLE);
    }

    public String getHelpURL() {
	return "ae_webpage_custom_home_page_tab_browse_network_tab";
    }

    public void refresh() {
	super.refresh();
	// apply runs after super.refresh, so it sees whatever state the base refresh has just set.
	apply();
    }

    public Component getComponent() {
	return this.scrollPane;
    }
}
