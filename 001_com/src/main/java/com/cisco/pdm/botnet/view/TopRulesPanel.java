/*
 * Shows the top access rules by hit count, in one table per packet-hit key, and links table rows
 * back to the device's access rule configuration. buildTable creates one DetailTable per key from
 * StatsChartPanel.addPacketHitKeys, and every table gets the same column widths and a popup menu
 * with two actions. refresh fills each table from the pane style's TYPE_RULE stat bucket. When
 * that bucket is the same object that getRuleStat returns, each matched rule gets its hit counter
 * position set and is kept in the static pendingHits list, and the access rules table is
 * repainted. releasePending resets those positions and empties the list; it runs at load end, on
 * data refresh, and before each refill from the current bucket. The popup actions either select
 * the rule in the access rules panel or parse "show access-list" output to show the rule's source
 * and destination in a dialog.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.timezone.BrowseHistory;
import com.cisco.chart.ui.ChartDataSet;
import com.cisco.chart.ui.ConfigurableChart;
import com.cisco.chart.ui.ContextUsageChart;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ThreatDetectionConfig;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.HitStatistics;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.threatstats.AclStat;
import com.cisco.pdm.threatstats.StatBucket;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ContextConfigurationPanel;
import com.cisco.pdm.ui.FilePicker;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.nat.AccessRulesPanel;
import com.jidesoft.range.CategoryRange;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public final class TopRulesPanel extends LastUpdatedPane
{
	/**
	 * One width per column, in the same order as columnNames; both arrays hold seven entries.
	 */
	int[] columnWidths = { 65, 35, 40, 115, 115, 65, 55 };

	String[] columnNames = { "Interface", "Rule#", "Hits", "Source", "Destination", "Service", "Action" };

	StatsChartPanel ruleTable;

	JPopupMenu popupMenu = new JPopupMenu();

	ShowRuleAction showRuleAction = new ShowRuleAction();

	ShowRuleDetailsAction showRuleDetailsAction = new ShowRuleDetailsAction();

	/**
	 * Static, so all instances share it. It holds rules whose hit counters were positioned by
	 * populateTable and are waiting for releasePending to reset them.
	 */
	private static List<ExtendedAccessRule> pendingHits = new ArrayList<ExtendedAccessRule>();

	public TopRulesPanel()
	{
		this(false);
	}

	public TopRulesPanel(boolean statsCollectionEnabled)
	{
		super("Top 10 Access Rules", statsCollectionEnabled);
		buildTable();
		popupMenu.add(showRuleAction);
		popupMenu.add(showRuleDetailsAction);
	}

	public void buildTable()
	{
		List usageKeys = new ArrayList();
		StatsChartPanel.addPacketHitKeys(usageKeys);
		Map data = new HashMap();
		for (Iterator it = usageKeys.iterator(); it.hasNext();)
		{
			String element = (String) it.next();
			// Each key gets its own model. "Interface:rule#" names the category column and Hits
			// the value column.
			DetailTable model = new DetailTable(columnNames, null, "Interface:rule#", "Hits");
			data.put(element, model);
		}
		ruleTable = new StatsChartPanel("TYPE_RULE", data);
		configureAllColumns();
		ruleTable.setDisplayType("Table");
		ruleTable.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
		addComponent(ruleTable);
	}

	public void onDataLoadStart(Firewall config)
	{
		ThreatDetectionConfig pbrConfig = config.getPbrConfig();
		ruleTable.setEnabledState(true, pbrConfig.isAccessListStats());
	}

	public void onDataLoadEnd(Firewall config)
	{
		ThreatDetectionConfig pbrConfig = config.getPbrConfig();
		ruleTable.setEnabledState(false, pbrConfig.isAccessListStats());
		// Resets hit counter positions left by the last fill once loading ends.
		releasePending();
	}

	public void onDataRefresh()
	{
		releasePending();
	}

	private void configureAllColumns()
	{
		// The loop's update clause configures each chart's table; the body is empty.
		for (Iterator it = ruleTable.getCharts().values().iterator(); it.hasNext(); configureColumns(((ContextUsageChart) it.next()).getTable()))
			;
	}

	private void configureColumns(EnhancedTable t)
	{
		t.setColumnWidths(columnWidths);
		t.setPopupMenu(popupMenu);
	}

	public void setFilter(String filter)
	{
		ruleTable.setChartTitle(filter);
	}

	public void refresh()
	{
		populateAll();
		setLastUpdated(getPaneStyle().getReceiveTimeString());
	}

	private void populateAll()
	{
		for (Iterator it = ruleTable.getCharts().entrySet().iterator(); it.hasNext();)
		{
			Map.Entry element = (Map.Entry) it.next();
			String key = (String) element.getKey();
			ContextUsageChart chart = (ContextUsageChart) element.getValue();
			populateTable(key, chart.getData());
			if (chart.getData().size() == 0)
				chart.setOverlayMessage(getPaneStyle().getReceiveStatus());
		}
	}

	private static void releasePending()
	{
		for (Iterator it = pendingHits.iterator(); it.hasNext();)
		{
			ExtendedAccessRule element = (ExtendedAccessRule) it.next();
			// Null rules and rules without a hit counter are skipped, but the clear below still
			// drops them from the list.
			if (element != null)
				if (element.getHitCounter() != null)
					element.getHitCounter().resetPosition();
		}

		pendingHits.clear();
	}

	private void populateTable(String key, ChartDataSet chartData)
	{
		chartData.setAutoUpdate(false);
		chartData.clear();
		// The key splits into a config prefix and a filter suffix, and both are used to look up
		// the bucket. If no bucket is found the chart stays cleared.
		String configKey = StatsChartPanel.getPrefix(key);
		String filter = StatsChartPanel.getSuffix(key);
		StatBucket bucket = getPaneStyle().findStat("TYPE_RULE", filter, configKey);
		if (bucket == null)
			return;
		// check to see if we need to update the hitcount overlays on the rule table
		StatBucket current = getPaneStyle().getRuleStat();

		UsageEntry entry;
		ContextUsageChart chart = ruleTable.getChart(key);
		ConfigurableChart barChart = chart.getBarChart();
		ConfigurableChart pieChart = chart.getPieChart();
		CategoryRange yAxCategories = (CategoryRange) barChart.getYAxis().getRange();
		yAxCategories.getCategoryValues().clear();
		yAxCategories.reset();
		CategoryRange xAxCategories = (CategoryRange) pieChart.getXAxis().getRange();
		xAxCategories.getCategoryValues().clear();
		xAxCategories.reset();
		// Before refilling from the current rule bucket, positions set by the previous fill are
		// reset, so rules that have dropped out of the top list no longer carry them.
		if (current == bucket)
		{
			releasePending();
		}
		ExtendedAccessRule baseRule = null;
		String iface = "";
		String group = "";
		for (Iterator it = bucket.iterator(); it.hasNext();)
		{
			// If no device or no access lists are loaded, filling stops and keeps the rows added
			// so far; auto update is then left off.
			if (MainFrameController.currentDevice() == null || MainFrameController.currentDevice().getExtendedAccessLists() == null)
				return;
			AclStat stat = (AclStat) it.next();
			baseRule = null;
			iface = "";
			group = "";
			ExtendedAccessList acl = MainFrameController.currentDevice().getExtendedAccessLists().findPrimary(stat.getAccessList());
			if (acl != null)
			{
				try
				{
					// Long.decode accepts decimal, 0x/# hex, or leading-zero octal. A value it
					// cannot parse leaves the row without a linked rule instead of failing the
					// refresh.
					baseRule = acl.findEntryById(Long.decode(stat.getAceHash()));
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
					baseRule = null;
				}
				Object[] accessGroups = acl.collectInstances(AccessGroup.class).toArray();
				// An access list bound to no access group is skipped entirely and adds no row.
				if (accessGroups.length <= 0)
					continue;
				AccessGroup accGrp = (AccessGroup) accessGroups[0];
				if (accGrp != null)
				{
					// A group with no interface shows "-- Any --" with an empty direction.
					// Otherwise a sequence of 2 shows as "out" and any other value as "in".
					if (accGrp.hasNoInterface())
						iface = "-- Any --";
					else
					{
						iface = accGrp.getInterfaceName();
						group = accGrp.getSequence() == 2 ? "out" : "in";
					}
				}
			}
			// When no access list matches, the row is still added, with an empty interface and
			// direction and no linked rule.
			entry = new UsageEntry(stat.getPosition(), stat.getAccessList(), iface, group, stat.getAceHash(), baseRule, stat.getHitCount(), stat.getAceLine());
			// Each category is added to each axis only once, and the range is reset after every
			// addition.
			if (!yAxCategories.contains(entry.getCategory()))
			{
				yAxCategories.add(entry.getCategory());
				yAxCategories.reset();
			}
			if (!xAxCategories.contains(entry.getCategory()))
			{
				xAxCategories.add(entry.getCategory());
				xAxCategories.reset();
			}
			chartData.add(entry);
			if (baseRule != null)
			{
				// Hit counter positions are set only when filling from the current rule bucket.
				// Each such rule is queued so that releasePending can reset it later.
				if (current == bucket && baseRule.getHitCounter() != null)
				{
					baseRule.getHitCounter().setPosition(stat.getPosition());
					pendingHits.add(baseRule);
				}
			}
		}

		if (current == bucket)
		{
			// After a fill from the current bucket, the hit statistics suffix takes the receive
			// time, and the access rules table, if it is open, is repainted to show the new hit
			// counts.
			HitStatistics.setSuffix(getPaneStyle().getReceiveTimeString());
			ContextConfigurationPanel page = MainFrameController.getInstance2().getConfigPage();
			if (page != null)
			{
				AccessRulesPanel firewallPanel = page.getFirewallPanel();
				if (firewallPanel != null && firewallPanel.getTable() != null)
					firewallPanel.getTable().repaint();
			}
		}
		chartData.setAutoUpdate(true);
		chartData.setAutoUpdate(false);
	}

	/**
	 * Popup action that moves to the selected row's rule in the access rules configuration page
	 * and selects it there.
	 */
	private class ShowRuleAction extends AbstractAction
	{
		public ShowRuleAction()
		{
			super("Show Rule");
			putValue(SHORT_DESCRIPTION, "Show rule in the rule table");
		}

		public void actionPerformed(ActionEvent e)
		{
			EnhancedTable table = ruleTable.getCurrentChart().getTable();
			int row = table.getSelectedRow();
			if (row == -1)
				return;
			UsageEntry entry = (UsageEntry) table.getSortableModel().getRowObject(row);
			ExtendedAccessRule ar = entry.getConfig();
			if (ar == null)
			{
				String label = "<html>Unable to determine the corresponding access rule.<br>The configuration in " + AsdmDeviceUtils.getProductName() + " may be out of sync with the device.<br>Please refresh configuration and try again.";
				JOptionPane.showMessageDialog(DeviceContext.sessionLabel(), label, "Show Rule", JOptionPane.WARNING_MESSAGE);
				return;
			}
			// The entry's group is used as the access list name. The list's first access group and
			// the rule are what selectRule needs to locate the row.
			String name = entry.getGroup();
			if (name == null)
				return;
			Firewall config = MainFrameController.currentDevice();
			AccessGroup accessGroup = null;
			ExtendedAccessList list = config.getExtendedAccessLists().findPrimary(name);
			if (list != null)
			{
				Object[] accessGroups = list.collectInstances(AccessGroup.class).toArray();
				if (accessGroups.length > 0)
				{
					accessGroup = (AccessGroup) accessGroups[0];
				}
			}
			if (accessGroup == null)
			{
				String label = "<html>Internal error: Unable to find the access rule.";
				JOptionPane.showMessageDialog(DeviceContext.sessionLabel(), label, "Show Rule", JOptionPane.WARNING_MESSAGE);
				return;
			}
			// Navigates to the access rules page before asking for its panel, then brings the main
			// frame to the front.
			BrowseHistory.visit("Context!Configuration!Firewall!Access Rules");
			// bring the main window to the front
			MainFrameController.getInstance2().getFrame().toFront();
			AccessRulesPanel firewallPanel = MainFrameController.getInstance().getConfigPage().getFirewallPanel();
			if (firewallPanel == null)
			{
				String label = "<html>Internal error: Unable to navigate to access rule table.";
				JOptionPane.showMessageDialog(DeviceContext.sessionLabel(), label, "Show Rule", JOptionPane.WARNING_MESSAGE);
				return;
			}
			// A result of -1 means the rule is not among the visible rows; the message attributes
			// this to a filter.
			int row2 = firewallPanel.selectRule(accessGroup, ar);
			if (row2 == -1)
			{
				String label = "<html>The Access Rule is <b>not visible</b>"
					+ " in your current view, because you may have applied a filter. "
					+ " Please clear the filter"
					+ " to display all Access Rules.";
				JOptionPane.showMessageDialog(DeviceContext.sessionLabel(), label, "Show Rule", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
	}

	/**
	 * Popup action that reads the list's "show access-list" text, finds the line for the selected
	 * rule, and pulls its protocol, source and destination into a detail dialog.
	 */
	private class ShowRuleDetailsAction extends AbstractAction
	{
		public ShowRuleDetailsAction()
		{
			super("Show Rule Details...");
			putValue(SHORT_DESCRIPTION, "Show rule details in the panel");
		}

		public void actionPerformed(ActionEvent e)
		{
			EnhancedTable table = ruleTable.getCurrentChart().getTable();
			int row = table.getSelectedRow();
			if (row == -1)
				return;
			UsageEntry entry = (UsageEntry) table.getSortableModel().getRowObject(row);
			ExtendedAccessRule ar = entry.getConfig();
			if (ar == null)
			{
				String label = "<html>Unable to determine the corresponding access rule.<br>The configuration in " + AsdmDeviceUtils.getProductName() + " may be out of sync with the device.<br>Please refresh configuration and try again.";
				JOptionPane.showMessageDialog(DeviceContext.sessionLabel(), label, "Show Rule Details", JOptionPane.WARNING_MESSAGE);
				return;
			}
			String name = entry.getGroup();
			if (name == null)
				return;
			// The text from getSelectedFile is read below as lines of "show access-list" output. A
			// null or empty result ends the action without a message.
			FilePicker p = new FilePicker("show access-list " + name);
			p.pickFile();
			String result = p.getSelectedFile();
			if (result == null || result.length() == 0)
				return;
			String src = entry.getSource();
			int lineNumber = 0;
			int hitcnt = 0;
			if (src.contains("."))
			{
				StringTokenizer tz = new StringTokenizer(src, ".");
				String line = tz.nextToken();
				lineNumber = Integer.parseInt(line);
				line = tz.nextToken();
				hitcnt = Integer.parseInt(line);
			}
			else
			{
				lineNumber = Integer.parseInt(src);
				hitcnt = 1;
			}
			StringTokenizer tz1 = new StringTokenizer(result, "\n");
			String rule = null;
			// Every output line that starts with this prefix is collected, in output order.
			String ruleStart = "access-list " + name + " line " + lineNumber;
			List ruleList = new ArrayList();
			while (tz1.hasMoreTokens())
			{
				String line = tz1.nextToken().trim();
				if (line.startsWith(ruleStart))
					ruleList.add(line);
			}
			// A single match is used whatever the index. Otherwise the index picks from the
			// matches starting at 0, so with 3 matches, index 2 picks the third and index 3 shows
			// the out-of-sync warning.
			if (ruleList.size() == 1)
				rule = (String) ruleList.get(0);
			else if (ruleList.size() > hitcnt)
				rule = (String) ruleList.get(hitcnt);
			else
			{
				String label = "<html>Unable to determine the corresponding access rule.<br>The configuration in " + AsdmDeviceUtils.getProductName() + " may be out of sync with the device.<br>Please refresh configuration and try again.";
				JOptionPane.showMessageDialog(DeviceContext.sessionLabel(), label, "Show Rule Details", JOptionPane.WARNING_MESSAGE);
				return;
			}
			String tokens[] = rule.split(" ");
			String source = null;
			String destination = null;
			int i = 7; // first token after "access-list <name> line <n> extended <action> <protocol>"
			loop: while (i < tokens.length)
			{
				if (tokens[i].startsWith("any"))
				{
					if (source == null)
						source = tokens[i++];
					else
					{
						destination = tokens[i];
						break loop;
					}
				}
				else
				{
					if (tokens[i].equals("host") || tokens[i].equals("fqdn"))
					{
						if (source == null)
						{
							source = tokens[++i];
							i++;
						}
						else
						{
							destination = tokens[++i];
							break loop;
						}
					}
					else
					{
						if (tokens[i].equals("range"))
						{
							if (source == null)
							{
								source = tokens[++i];
								i += 2;
							}
							else
							{
								destination = tokens[++i];
								break loop;
							}
						}
						else
						{
							if (IpAddress.isValidAddress(tokens[i]))
							{
								if (source == null)
								{
									// skip the address and its mask
									source = tokens[i];
									i += 2;
								}
								else
								{
									destination = tokens[i];
									break loop;
								}
							}
							else
								i++;
						}
					}
				}
			}
			// Token 6 is the protocol position named in the index comment above. Source or
			// destination stays null if the scan found no match for it.
			entry.setDetail(tokens[6]);
			entry.setExtra(source);
			entry.setNote(destination);
			// The entry, now carrying protocol, source and destination, is shown in a
			// RuleDetailPanel dialog with an OK button.
			FrameDialog.showPanelDialog("Rule Details", true, new RuleDetailPanel(entry), "OK", null, null, null, null);
		}
	}
}
