/*
 * Shows a centered icon when the value is an Icon. Any other value, including null, clears the
 * icon and leaves the text as it was.
 */
package com.cisco.table.renderer;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class IconRenderer extends ValueCellRenderer {
	public IconRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
	}
	
	public void setValue(Object value) {
		setIcon(value instanceof Icon ? (Icon)value : null);
	}
}
