/*
 * Turns each AccessGroupRule cell value into a ListItem that pairs a direction icon with the
 * rule's interface name, and lets a ValueCellRenderer paint that item.
 */
package com.cisco.pdm.policyview;

import com.cisco.dnd.ListItem;
import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.acl.AccessGroupRule;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders AccessGroupRules as a list item holding the direction icon
 * and the interface name.
 */
public class LabelTableCellRenderer implements TableCellRenderer
{
    ValueCellRenderer plainCellRenderer = new ValueCellRenderer();
    
    public LabelTableCellRenderer()
    {
    }

    @Override
    public Component getTableCellRendererComponent(
	JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
	// Only AccessGroupRule values are accepted; any other value type fails this cast.
	AccessGroupRule rule = (AccessGroupRule) value;
	// Sequence 1 picks the incoming icon, and every other sequence, such as 2, picks the outgoing
	// icon.
	ListItem item = new ListItem(
		rule.getSequence() == 1 ?
		    ImageResources.incomingDirIcon :
		    ImageResources.outgoingDirIcon,
		rule.getInterfaceName());
	return plainCellRenderer.getTableCellRendererComponent(
		table, item, isSelected, hasFocus, row, column);
    }
}
