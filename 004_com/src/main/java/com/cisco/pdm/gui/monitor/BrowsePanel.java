/*
 * Abstract AWT panel that puts a page tree on the left and a content area on the right, with
 * subclasses supplying the pages and drawing whichever one is chosen. A subclass registers pages
 * through the addPage family, keyed by name in itemsByKey, and lists their keys in tree order in
 * pathKeys and pathCount. load calls buildPanels, initControls and populate in that order, then
 * refreshTree fills the tree from those keys. A tree selection updates the help module and
 * currentPath, and onCommand has the subclass show the page and then updates the shared browser or
 * continues auto-browsing. Search entries gathered while pages are added are published later by
 * registerSearch.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.BrowserApi;
import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.gui.SearchEngine;
import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.NodeFilter;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.PdmCtxHelp;
import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.CommandListener;
import com.cisco.pdm.gui.widgets.ExpandableTree;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.pdmdata.FirewallConfig;
import tea.set.ScrollPane2;
import tea.set.TreeNode2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class BrowsePanel extends Panel implements CommandListener,
		ItemListener, BrowserApi {
	protected static final int treeMinWidth = 160;
	protected static final int contentWidth = 600;
	protected static final int minHeight = 100;
	public Panel contentPanel;
	public ExpandableTree tree;
	public GraphChooser owner;
	/**
	 * Page key to PageItem; both fillTreeData and itemStateChanged look items up here, and a
	 * second page added with the same key replaces the first.
	 */
	public Hashtable itemsByKey = new Hashtable();
	/**
	 * Search path to command, filled only by addActionPageFull.
	 */
	public Hashtable actionsByPath = new Hashtable();
	public String helpModule = null;
	/**
	 * Search path of the page most recently picked in the tree; selectAndShow selects and shows
	 * this path.
	 */
	public String currentPath = null;
	public String selectedPath = null;
	public Vector displayNames = new Vector();
	public Vector searchEntries = new Vector();
	public Vector tooltips = new Vector();
	public Vector icons = new Vector();
	protected String lastPath = null;
	public boolean enabled = true;

	/**
	 * Page keys in tree order; only the first pathCount slots are read, and null slots are
	 * skipped.
	 */
	public String[] pathKeys;
	public int pathCount = 0;
	public FirewallConfig deviceData;
	public static final String pathSeparator = DMBrowser.PATH_SEPARATOR;
	ScrollPane2 scrollArea = new ScrollPane2();
	BeanPanel leftPanel;

	public BrowsePanel() {
		// Two-column grid: column 0 holds the tree panel with weightx 0, and column 1 holds the
		// content panel with weightx 1, so the content side takes all extra width.
		setLayout(new GridBagLayout());
		setSize(771, 462);
		tree = new ExpandableTree(new NodeFilter() {
			public boolean accept(Object node) {
				return true;
			}
		});
		tree.setSort(0);
		// Placeholder node that stays until refreshTree replaces the nodes.
		tree.add("Loading...");
		tree.addListener(this);
		tree.addItemListener(this);
		// Only leaves can be selected, so selection events come from pages and not from folder
		// nodes.
		tree.setSelectLeafOnly(true);
		// The node menu is removed whenever CliContext.isNotLinuxLegacy() returns false.
		if (!CliContext.isNotLinuxLegacy())
			tree.setNodeMenu(null);
		scrollArea.attach(tree);
		scrollArea.translate(1, 24);
		leftPanel = new BeanPanel() {
			Dimension minSize = new Dimension(treeMinWidth, minHeight);

			public Dimension getMinimumSize() {
				return minSize;
			}

			// Width is the tree's preferred width plus 4 pixels and the scroll bar, at least 160,
			// and capped at 160 plus half the parent's width beyond 160 + 600. With a parent 900
			// wide, available space is 140, the cap is 230, and a tree wanting 300 gets 230. With
			// a parent 700 wide the cap stays 160, so the result is 160. The result can never drop
			// below 160.
			public Dimension getPreferredSize() {
				int hPadding = 4;
				int actualWidth = scrollArea.getPreferredSize().width
						+ hPadding;
				// The room the scroll pane takes beyond its viewport, such as a visible vertical
				// scroll bar.
				int scrollBarWidth = scrollArea.getSize().width
						- scrollArea.getViewportSize().width;
				int w = Math.max(actualWidth + scrollBarWidth, treeMinWidth);

				// give the tree half of the space left over beyond the minimum layout
				int idealMinWidth = treeMinWidth;
				// Needs a parent, so this only works once the panel has been added to a container.
				int parentWidth = getParent().getSize().width;
				int availableSpace = parentWidth - idealMinWidth - contentWidth;
				if (availableSpace > 0)
					idealMinWidth += availableSpace / 2;
				int minWidth = Math.min(w, idealMinWidth);
				return new Dimension(minWidth, minHeight);
			}
		};
		leftPanel.add(scrollArea);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 0.0;
		constraints.weighty = 1.0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.ipadx = 0;
		constraints.ipady = 0;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		add(leftPanel, constraints);

		// The same constraints object is reused; REMAINDER ends the row after the content panel.
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		constraints.gridx = 1;
		constraints.gridy = 0;
		contentPanel = new Panel() {
			// Preferred and minimum sizes are both fixed at 600 x 100, and the left panel's width
			// formula relies on that 600.
			Dimension minSize = new Dimension(contentWidth, minHeight);

			public Dimension getPreferredSize() {
				return minSize;
			}

			public Dimension getMinimumSize() {
				return minSize;
			}
		};
		contentPanel.setLayout(new BorderLayout());
		add(contentPanel, constraints);
	}

	public class PageItem {
		String label;
		String key;
		Image icon;
		Image altIcon;
		Image newIcon;
		String helpModule;
		String searchPath;

		PageItem() {
		}
	}

	public void setOwner(GraphChooser gc) {
		owner = gc;
	}

	public ExpandableTree getTree() {
		return tree;
	}

	// returns "" if there is no tree; otherwise the selected path of the tree
	public String selectedPathOrEmpty() {
		if (tree != null)
			return tree.getSelectedPath();
		return "";
	}

	public void load(FirewallConfig deviceData) {
		// The enabled flag is set before the subclass hooks run, so buildPanels, initControls and
		// populate can read it.
		enabled = !AppContext.getDevice().isFwsmPlatform();
		buildPanels();
		initControls();
		populate(deviceData);
		refreshTree(deviceData);
		// Whatever selectedPath the subclass left becomes the last path, the current path and the
		// tree's initial path. When helpModule is still null, pathKeys[0] must name a registered
		// page.
		lastPath = selectedPath;
		currentPath = lastPath;
		if (helpModule == null)
			helpModule = ((PageItem) itemsByKey.get(pathKeys[0])).helpModule;
		tree.initialPath = currentPath;
	}

	public abstract void buildPanels();

	public abstract void initControls();

	public abstract void populate(FirewallConfig deviceData);

	public PageItem addPage(String key, String helpModule, Image icon,
			String parentKey, boolean searchable) {
		return addPageOptional(key, helpModule, icon, parentKey, searchable,
				true);
	}

	public PageItem addPageWithPaths(String key, String helpModule, Image icon,
			String parentKey, boolean searchable, String[] paths) {
		return addPageFull(key, helpModule, icon, parentKey, searchable, true,
				paths);
	}

	public PageItem addPageOptional(String key, String helpModule, Image icon,
			String parentKey, boolean searchable, boolean searchableNested) {
		return addPageFull(key, helpModule, icon, parentKey, searchable,
				searchableNested, null);
	}

	public PageItem addPageFull(String key, String helpModule, Image icon,
			String parentKey, boolean searchable, boolean searchableNested,
			String[] paths) {
		// searchPath is the bare key for a root page and parentKey + SEPARATOR + key otherwise.
		// Root pages are searchable only when searchable is true, and nested pages only when
		// searchableNested is true. For example, addPage("B", h, i, "A", false) still records the
		// entry "A"+SEPARATOR+"B", because addPageOptional passes searchableNested as true.
		PageItem pi = new PageItem();
		pi.key = key;
		pi.helpModule = helpModule;
		pi.icon = icon;
		if (parentKey == null) {
			pi.searchPath = key;
			if (searchable)
				searchEntries.addElement(new SearchEntry(pi.searchPath, paths));
		} else {
			pi.searchPath = parentKey + AppState.SEPARATOR + key;
			if (searchableNested)
				searchEntries.addElement(new SearchEntry(pi.searchPath, paths));
		}
		itemsByKey.put(pi.key, pi);

		return pi;
	}

	public PageItem addHiddenPage(String key, String helpModule, Image icon,
			String parentKey) {
		return addPage(key, helpModule, icon, parentKey, false);
	}

	public PageItem addHiddenPageWithPaths(String key, String helpModule,
			Image icon, String parentKey, String[] paths) {
		return addPageWithPaths(key, helpModule, icon, parentKey, false, paths);
	}

	public PageItem addActionPage(String key, String helpModule, Image icon,
			String parentKey, AuthorizedCommand command) {
		return addActionPageFull(key, helpModule, icon, parentKey, command,
				null);
	}

	public PageItem addActionPageFull(String key, String helpModule,
			Image icon, String parentKey, AuthorizedCommand command,
			String[] paths) {
		// Builds searchPath the same way as addPageFull, but always records a search entry and
		// stores the command under the search path.
		PageItem pi = new PageItem();
		pi.key = key;
		pi.helpModule = helpModule;
		pi.icon = icon;
		if (parentKey == null) {
			pi.searchPath = key;
		} else
			pi.searchPath = parentKey + AppState.SEPARATOR + key;
		itemsByKey.put(pi.key, pi);
		actionsByPath.put(pi.searchPath, command);
		searchEntries.addElement(new SearchEntry(pi.searchPath, paths));
		return pi;
	}

	/**
	 * Each entry's search name is prefix + separator + key and its destination is dest + separator
	 * + key. With a prefix of "P" and a key of "K", the name becomes "P" + pathSeparator + "K".
	 */
	public void registerSearch(String prefix, String dest) {
		for (Enumeration entries = searchEntries.elements(); entries.hasMoreElements();) {
			SearchEntry se = (SearchEntry) entries.nextElement();
			String key = se.key;
			SearchEngine.addItem(prefix + pathSeparator + key, dest
					+ pathSeparator + key, true, se.paths);
		}
	}

	class SearchEntry {
		SearchEntry(String entryKey, String[] entryPaths) {
			key = entryKey;
			paths = entryPaths;
		}

		String key;
		String[] paths;
	}

	public void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() != ItemEvent.SELECTED)
			return;
		// Warning: ItemEvent.getItem returns a String if sent by
		// Choice.
		Object target = event.getSource();
		String text = null;
		if (event.getStateChange() == ItemEvent.DESELECTED)
			return;

		// Only the tree's events are handled. The node text is looked up as a page key, and text
		// that matches no key changes nothing.
		if (target == tree) {
			text = ((TreeNode2) event.getItem()).getText();
			if (text == null)
				return;
			PageItem item = (PageItem) itemsByKey.get(text);

			if (item != null) {
				PdmCtxHelp.setHelpModule(item.helpModule);
				helpModule = item.helpModule;
				currentPath = item.searchPath;
				return;
			}
		}

	}

	public void refreshTree(FirewallConfig deviceData) {
		this.deviceData = deviceData;
		// All three vectors are cleared together, so the names, tips and icons stay aligned index
		// by index when refilled.
		displayNames.removeAllElements();
		tooltips.removeAllElements();
		icons.removeAllElements();

		fillTreeData(displayNames, tooltips, icons);
		tree.setNodesSimple(displayNames, tooltips, icons);
	}

	/**
	 * Falls through to a direct showPage call when doSelect is false, during auto-browsing, when
	 * the tree already showed currentPath, or when the select did not take. The argument passed is
	 * the string "null", not a null reference.
	 */
	public void selectAndShow(boolean doSelect) {
		if (doSelect && !DMBrowser.isAutoBrowsing()) {
			String shown = tree.getSelectedPath();
			tree.select(currentPath);
			// a new selection shows (and runs) the page through the tree's selection event, onCommand
			if (!currentPath.equals(shown) && currentPath.equals(tree.getSelectedPath())) {
				return;
			}
		}
		showPage(tree, currentPath, "null", doSelect);
	}

	public void fillTreeData(Vector names, Vector tips, Vector images) {
		// Adds a name, tooltip and icon for each registered key, keeping the three vectors the
		// same length. The tooltip comes from AppState.findByName on the trimmed key.
		for (int index = 0; index < pathCount; index++) {
			if (pathKeys[index] == null) {
				continue;
			}

			PageItem item = (PageItem) itemsByKey.get(pathKeys[index]);
			if (item != null) {
				names.addElement(item.searchPath);
				tips.addElement(AppState.findByName(item.key.trim()));
				images.addElement(item.icon);
			}
		}
	}

	public void onCommand(ExpandableTree tree, String path, Object arg0) {
		// A null path is ignored. After the page is shown, text field heights in the content panel
		// are adjusted; then either the browser is updated or, while auto-browsing, the next
		// destination is reported as completed.
		if (path == null)
			return;
		showPage(tree, path, arg0, true);
		ComponentUtils.adjustTextFieldHeights(contentPanel);
		if (!DMBrowser.isAutoBrowsing())
			updateBrowser();
		else {
			DMBrowser.completedAutoBrowsing(DMBrowser.getNextDestAndTrim());
		}
	}

	public abstract void showPage(ExpandableTree tree, String path,
			Object arg0, boolean selected);

	/**
	 * Reads the tree's live selection, which can differ from the currentPath field.
	 */
	public String getCurrentPath() {
		return tree.getSelectedPath();
	}

	public void autoBrowseTo(String path) {
		tree.selectPath(path);
	}

	public void updateBrowser() {
		DMBrowser.updateBrowser();
	}

}
