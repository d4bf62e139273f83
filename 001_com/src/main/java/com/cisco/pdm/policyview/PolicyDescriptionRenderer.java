/*
 * Turns a URL filtering rule into a list of sentence lines and hands the list to a
 * StackedLabelRenderer for display. The lines depend on the rule's exact flags value: one value
 * yields four HTTP lines, one yields two FTP lines, and one yields a single HTTPS line. An except
 * rule, or any other flags value, yields an empty list.
 */
package com.cisco.pdm.policyview;

import com.cisco.table.renderer.StackedLabelRenderer;
import com.cisco.pdm.pdmdata.acl.HttpInspectRule;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the settings of a URL filtering rule as a list of descriptive lines.
 */
public class PolicyDescriptionRenderer implements TableCellRenderer
{
    StackedLabelRenderer baseRenderer;

    public PolicyDescriptionRenderer()
    {
	baseRenderer = new StackedLabelRenderer();
    }

    /**
     * Returns the appropriate renderer component.
     */
    @Override
    public Component getTableCellRendererComponent(
	JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        HttpInspectRule rule = (HttpInspectRule) value;
	return baseRenderer.getTableCellRendererComponent(
		table, policyDescriptions(rule), isSelected, hasFocus, row, column);
    }
    
    /**
     * Builds a fresh list on each call, so no lines carry over from the previous row.
     */
    private ArrayList policyDescriptions(HttpInspectRule rule)
    {
	ArrayList<String> list  = new ArrayList<String>();
	
	// An except rule (filter ... except) carries no options, so its cell shows no lines.
	if (rule.isExcept()) return list;

	// Only these exact values match; a combined value such as 8192 + 16384 falls to default and
	// gives no lines.
	switch (rule.getFlags())
	{
	default:
	    break;
	case 8192:
	    // Each boolean picks the verb of its sentence; for example, isAllowed false gives "Block
	    // outbound HTTP traffic when URL server is down".
	    list.add( (rule.isAllowed() ? "Allow": "Block")
			+ " outbound HTTP traffic when URL server is down");
	    list.add( (rule.isProxyBlock() ? "Block": "Allow")
			+ " users from connecting to a HTTP proxy server");
	    list.add( (rule.isCgiTruncate() ? "Truncate": "Do not truncate")
			+ " CGI parameters from URL sent to the URL server");
	    // Long URL actions 0, 1 and 2 each add one line. Any other value adds none, which leaves
	    // three HTTP lines.
	    int longAction = rule.getLongUrlAction();
	    if (longAction == 0)
		list.add("Drop HTTP traffic when long URL");
	    else if (longAction == 1)
		list.add("Truncate URL sent to URL server when long URL");
	    else if (longAction == 2)
		list.add("Block HTTP traffic when long URL");
	    break;
	case 16384:
	    list.add( (rule.isAllowed() ? "Allow": "Block")
		+ " outbound FTP traffic when URL server is down");
	    list.add( (rule.isInteractBlock() ? "Block": "Allow")
		+ " interactive FTP sessions");
	    break;
	case 32768:
	    list.add( (rule.isAllowed() ? "Allow": "Block")
		+ " outbound HTTPS traffic when URL server is down");
	    break;
	}
	
	return list;
    }
}
