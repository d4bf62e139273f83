/*
 * Dialog for the PIM IPv4 multicast routing table, laid out in a single growing form column: a
 * multiline legend explaining the flag letters, timers and interface-state format, then a
 * scrolling routeTable, then a centered bar with the refresh button.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.help.BaseDialog;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JScrollPane;

/**
 * Displays the PIM IPv4 multicast routing table.
 */
public class PimMulticastRoutingPanel extends BaseDialog {
	/**
	 * Package-private and final, so it is reachable from other classes in this package but never
	 * reassigned after construction.
	 */
	final EnhancedTable routeTable;
	
	PimMulticastRoutingPanel() {
		super ("PIM IPv4 Multicast Routing", null);
	
		routeTable    = new EnhancedTable ();
		
		ExtendedFormBuilder b = new ExtendedFormBuilder ("default:grow", this);
		b.appendParagraphGap ();
		b.appendLine (new MultilineLabel
		                           ("Multicast Routing Table\nFlags: D - Dense, S - Sparse, B - Bidir Group, s - SSM Group,\n\tC - Connected, L - Local, I - Received Source Specific Host Report,\n\tP - Pruned, R - RP-bit set, F - Register flag, T - SPT-bit set,\n\tJ - Join SPT\nTimers: Uptime/Expires\nInterface state: Interface, State")
              );
		b.appendParagraphGap ();      
		b . append (new JScrollPane(routeTable));
		// Gives the current row, the one holding the table, the growDefaultRow spec before the
		// builder moves to the next line.
		b.setCurrentRowSpec (FormSpecs.growDefaultRow);
		b.nextLine ();
		b.appendLine (ButtonBarFactory.buildCenteredBar (getRefreshButton()));
		getRefreshButton().requestFocusInWindow();
	}
}
