/*
 * Hosts the six customization tabs of the home page in a JTabbedPane inside a StyleEditorPanel
 * with a preview pane. The constructor fills the inherited controller fields from the owning
 * editor, builds the pages array and then calls buildTabs. apply chooses a preview builder by the
 * current tab title and shows the resulting HTML. The preview button triggers reload, which
 * validates, applies the changes and opens the owner's home path in a browser. The remaining
 * methods delegate to TabbedPageController.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.dmcommon.util.BrowserLauncher;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.homepage.util.HtmlPreviews;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JTabbedPane;

public class HomePagePanel extends TabbedPageController implements
        ActionListener, TabbedPageController.TabPage,
        CustomObjectEditor.ConfigSection {

    private StyleEditorPanel tabPanel = new StyleEditorPanel();
    private JTabbedPane tabbedPane = new JTabbedPane();
    private CustomObjectEditor owner = null;

    public HomePagePanel(final CustomObjectEditor owner) {
	this.owner = owner;
	// attributes, container, tabPane and ready must all be set before buildTabs runs at the end of
	// the constructor.
	attributes = owner.getAttributes();
	container = tabPanel;
	tabPane = tabbedPane;
	ready = true;

	Vector vtabs = new Vector();
	vtabs.add(new BorderColorTab(this));
	vtabs.add(new WebApplicationsTab(this));
	vtabs.add(new ApplicationsAccessTab(this));
	vtabs.add(new BrowseNetworkPanel(this));
	vtabs.add(new WebBookmarksTab(this));
	vtabs.add(new FileBookmarksTab(this));

	// pages keeps the order in which the tabs were added to vtabs.
	pages = new TabbedPageController.TabPage[vtabs.size()];
	vtabs.toArray(pages);
	this.tabPanel.setName("Home Page");
	this.tabPanel.setContent(tabbedPane);
	// Places the split between the editor and the preview 300 pixels from the start.
	this.tabPanel.splitPane.setDividerLocation(300);
	// A click on the preview button reaches actionPerformed, which calls reload.
	this.tabPanel.previewPane.previewButton.addActionListener(this);

	buildTabs();
    }

    public String getHelpURL() {
	return super.pdmGetHelpURL();
    }

    public void refresh() {
	super.refresh();
    }

    public void applyChanges() {
	super.applyChanges();
    }

    public boolean validate() {
	return super.validate();
    }

    public boolean isDirty() {
	return super.isDirty();
    }

    public void afterApply() {

    }

    /**
     * Only pages that also implement ConfigSection are reset; the others are left unchanged.
     */
    public void resetToDefaults() {
	for (int i = 0; i < pages.length; i++) {
	    if (pages[i] instanceof CustomObjectEditor.ConfigSection) {
		((CustomObjectEditor.ConfigSection) pages[i]).resetToDefaults();
	    }
	}
    }

    public Component getComponent() {
	return tabPanel;
    }

    public void apply() {
	String text = "";
	// The titles must match each tab's title exactly; "Browse Network", for example, matches
	// BrowseNetworkPanel.TITLE. The four application tabs use the applications preview and the two
	// bookmark tabs use the bookmarks preview. Any other title leaves text empty, so the preview
	// is set to "". The cast requires attributes to be a WebVpnCustomization.
	if (getCurrentTitle().equals("Border Color")) {
	    text = HtmlPreviews.buildStyledApplicationsPreview((WebVpnCustomization) this.getAttributes());
	} else if (getCurrentTitle().equals("Web Applications")) {
	    text = HtmlPreviews.buildStyledApplicationsPreview((WebVpnCustomization) this.getAttributes());
	} else if (getCurrentTitle().equals("Applications Access")) {
	    text = HtmlPreviews.buildStyledApplicationsPreview((WebVpnCustomization) this.getAttributes());
	} else if (getCurrentTitle().equals("Browse Network")) {
	    text = HtmlPreviews.buildStyledApplicationsPreview((WebVpnCustomization) this.getAttributes());
	} else if (getCurrentTitle().equals("Web Bookmarks")) {
	    text = HtmlPreviews.buildStyledBookmarksPreview((WebVpnCustomization) this.getAttributes());
	} else if (getCurrentTitle().equals("File Bookmarks")) {
	    text = HtmlPreviews.buildStyledBookmarksPreview((WebVpnCustomization) this.getAttributes());
	}

	tabPanel.setPreviewText(text);
    }

    public void reload() {
	if (validate()) {
	    // The button stays disabled while the changes are applied and the browser is launched.
	    tabPanel.previewPane.previewButton.setEnabled(false);
	    applyChanges();
	    BrowserLauncher.openUrl(owner.getListRenderer().getHomePath());
	    tabPanel.previewPane.previewButton.setEnabled(true);
	}
    }

    public void actionPerformed(ActionEvent e) {
	reload();
    }
}
