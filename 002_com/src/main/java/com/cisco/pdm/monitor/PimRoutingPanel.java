/*
 * Builds the PIM IPv4 multicast routing dialog. A legend of the route flags, the timers and the
 * interface-state format sits at the top, with a scrolling route table and a centered refresh
 * button below it.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.help.BaseDialog;
import com.cisco.common.swing.components.table.ListTable;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JScrollPane;

public class PimRoutingPanel extends BaseDialog {

	/**
	 * No model is set on this table here; it has package access so that code in the same package
	 * can reach it.
	 */
	final ListTable routeTable = new ListTable();

	PimRoutingPanel() {
		super("PIM IPv4 Multicast Routing", null);

		final FormBuilder builder = new FormBuilder("default:grow", this);

		builder.appendRowGap();
		builder.appendFullRow(new MultilineLabel("" +
				"Multicast Routing Table\n" +
				"Flags: D - Dense, S - Sparse, B - Bidir Group, s - SSM Group,\n" +
				"\tC - Connected, L - Local, I - Received Source Specific Host Report,\n" +
				"\tP - Pruned, R - RP-bit set, F - Register flag, T - SPT-bit set,\n" +
				"\tJ - Join SPT\n" +
				"Timers: Uptime/Expires\n" +
				"Interface state: Interface, State" +
				""));

		builder.appendRowGap();
		builder.append(new JScrollPane(routeTable));

		builder.setRowGrowth(FormAlignment.GROW);
		builder.nextLine();
		builder.appendFullRow(ButtonBarFactory.buildCenteredBar(getRefreshButton()));

		// Requests keyboard focus for the refresh button within its window.
		getRefreshButton().requestFocusInWindow();
	}

}
