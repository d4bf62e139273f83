/*
 * Builds the graph monitoring tree: a "Connection Graphs" page with " Xlates" and " Perfmon" child
 * pages, backed by statistics objects added to AppState. A path shows its registered command's
 * view, or else the graph chooser held in owner.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.PerfmonGroup;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.graph.XlateStatistics;
import com.cisco.pdm.gui.widgets.ExpandableTree;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;

import java.awt.Cursor;

public class GraphTabPanel extends BrowsePanel
{
	/**
	 * The constants below take 0, 1 and 2 in order, leaving tabCounter at 3 for the constructor's
	 * path count.
	 */
	private static int tabCounter = 0;
	
	private static final int TAB_GRAPHS = tabCounter++;
	private static final int TAB_XLATES = tabCounter++;
	private static final int TAB_PERFMON = tabCounter++;

	
	public GraphTabPanel()
	{
		super();
		pathCount = tabCounter;
	}
	
	public void load(FirewallConfig fwConfig)
	{
		// One key slot per tab index, allocated before the base load.
		pathKeys = new String[pathCount];
		
		deviceData = fwConfig;
		super.load(fwConfig);
	}
	
	public void buildPanels()
	{
		// The leading spaces are part of the keys and match the page names in initControls.
		pathKeys[TAB_GRAPHS] = "Connection Graphs";
		pathKeys[TAB_XLATES] = " Xlates";
		pathKeys[TAB_PERFMON] = " Perfmon";
	}
	
	public void populate(FirewallConfig ap)
	{
		// Each call appends another pair to the shared AppState.entries.
		AppState.entries.addElement(new PerfmonGroup());
		AppState.entries.addElement(new XlateStatistics());
	}
	
	public void initControls()
	{		
		addHiddenPage("Connection Graphs", "mon_connection_graphs", PDMImages.connections, null);
		addHiddenPage(" Xlates", "graphs_xlates", PDMImages.xlates, "Connection Graphs");
		addHiddenPage(" Perfmon", "graphs_perfmon", PDMImages.perfmon, "Connection Graphs");
		
		// Starts on the Xlates page under the graphs root.
		selectedPath = new StringBuffer().append(pathKeys[TAB_GRAPHS]).append(AppState.SEPARATOR).append(pathKeys[TAB_XLATES]).toString();
	}
	
	/**
	 * Overridden so that a non-null data argument selects the graph type of the tree node
	 */
	public void showPage(ExpandableTree tree, String newCategoryPath, Object data, boolean forceRefresh)
	{
		// Nothing to show without a path
		if (newCategoryPath == null) return;

		// Set the cursor to wait
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		contentPanel.setVisible(false);

		// Clear out all previous content
		contentPanel.removeAll();

		// if necessary, explicitly refresh a specialized view
		AuthorizedCommand tableView = (AuthorizedCommand)actionsByPath.get(newCategoryPath);
		// A registered command supplies its view and runs only on a forced refresh; otherwise the
		// chooser is shown with Add disabled.
		if(tableView != null) {
			contentPanel.add(tableView.getView());
			if(forceRefresh) {
				tableView.execute();
			}
		}
		else {
			contentPanel.add(owner);
			owner.addButton.setEnabled(false);
		}
		
		// The node's user object is used as the graph type, both to fill the chooser's list and as
		// its selected type.
		if(data != null) {
			tea.set.TreeNode2 node = this.tree.findNode(newCategoryPath, false);
			if(node != null) {
				owner.showGraphType((SampleHistoryBase)node.getUserObject());
				owner.setSelectedGraphType((SampleHistoryBase)node.getUserObject());
			}
		}
		lastPath = newCategoryPath;
		
		// Validate the new content
		contentPanel.validate();
		contentPanel.setVisible(true);
		
		// Set the cursor to the default
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
