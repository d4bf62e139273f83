/*
 * Renders a rule's log settings as one icon-and-text item; the three possible items are built once
 * and reused for every cell.
 */
package com.cisco.pdm.policyview;

import com.cisco.dnd.ListItem;
import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.acl.LogSettings;
import com.cisco.pdm.pdmdata.config.LoggingConfig;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class PolicyTableCellRenderer implements TableCellRenderer {
	ValueCellRenderer delegate;
	ListItem blankLabel;
	ListItem emptyLabel;
	ListItem disabledLabel;

	public PolicyTableCellRenderer() {
		delegate = new ValueCellRenderer();
		blankLabel = new ListItem();
		emptyLabel = new ListItem(ImageResources.logIcon, "");
		disabledLabel = new ListItem(ImageResources.logDisabledIcon, "disabled");
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Object array = null;
		LogSettings data = (LogSettings) value;
		// Mode 1 shows the disabled item, mode 2 shows the log icon with the level name, and any
		// other mode shows a blank item. The level must be a valid index into
		// LoggingConfig.LEVEL_NAMES, and the shared emptyLabel's text is overwritten on each
		// mode-2 render.
		if ( data.getLogMode() == 1 ) {
			array = disabledLabel;
		} else if ( data.getLogMode() == 2 ) {
			emptyLabel.setText(LoggingConfig.LEVEL_NAMES[data.getLogLevel()]);
			array = emptyLabel;
		} else {
			array = blankLabel;
		}
		return delegate.getTableCellRendererComponent(table, array, isSelected, hasFocus, row, column);
	}
}
