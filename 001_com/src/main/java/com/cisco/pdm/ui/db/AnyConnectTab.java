/*
 * An empty subclass of TextOrLabelPanel that adds no members of its own.
 */
package com.cisco.pdm.ui.db;

import com.cisco.ui.widgets.TextOrLabelPanel;

public class AnyConnectTab extends TextOrLabelPanel {
}
