/*
 * Dialog panel with no members of its own; all its behavior comes from TextOrLabelPanel.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.TextOrLabelPanel;

public class EmptyDialogPanel extends TextOrLabelPanel {
	
}
