/*
 * Renders a MAC access-list entry as a single icon-and-text item through a ValueCellRenderer
 * delegate; the static helpers let other code get the same icon and text.
 */
package com.cisco.pdm.policyview;

import com.cisco.dnd.ListItem;
import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.acl.MacAclEntry;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class NetworkCellRenderer implements TableCellRenderer {
	public static Icon allowIcon = new ImageIcon(ImageResources.hostImage);
	public static Icon denyIcon = new ImageIcon(ImageResources.networkImage);

	ValueCellRenderer delegate;

	public NetworkCellRenderer() {
		delegate = new ValueCellRenderer();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		MacAclEntry data = (MacAclEntry) value;
		ListItem item = new ListItem(iconFor(data), textFor(data));
		return delegate.getTableCellRendererComponent(table, item, isSelected, hasFocus, row, column);
	}

	/**
	 * A broadcast destination picks allowIcon; any other destination picks denyIcon.
	 */
	public static Icon iconFor(MacAclEntry data) {
		return data.getDestination().isBroadcast() ? allowIcon : denyIcon;
	}

	/**
	 * For a broadcast destination only the source is shown; otherwise the source and destination
	 * are joined with a slash.
	 */
	public static String textFor(MacAclEntry data) {
		if ( data.getDestination().isBroadcast() ) {
			return data.getSource().toString();
		} else {
			return data.getSource() + "/" + data.getDestination();
		}
	}
}
