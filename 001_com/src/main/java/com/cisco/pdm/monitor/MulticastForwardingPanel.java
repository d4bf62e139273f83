/*
 * Builds a dialog with a flag legend above a scrollable table and a centered refresh button at the
 * bottom.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.help.BaseDialog;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public class MulticastForwardingPanel extends BaseDialog
{
	/**
	 * Created with no rows and left package-visible, so code outside this constructor can reach
	 * and fill the table.
	 */
	final EnhancedTable forwardTable = new EnhancedTable(); 
  MulticastForwardingPanel()
  {
		super("PIM Multicast Forwarding Inforamation Base", null);

	    // The single column spec "default:grow" stretches every appended component to the dialog's
	    // full width.
	    ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("default:grow", this);
	    formBuilder.appendParagraphGap();
	    formBuilder.appendLine(new MultilineLabel(
	    		"Entry Flags: C - Directly Connected, S - Signal, IA - Inherit A flag,\n" +
	    		"\tAR - Activity Required, K - Keepalive\n" +
	    		"Forwarding Counts: Pkt Count/Pkts per second/Avg Pkt Size/Kbits per second\n" +
	    		"Other counts: Total/RPF failed/Other drops\n" +
	    		"Interface Flags: A - Accept, F - Forward, NS - Negate Signalling\n" +
	    		"\tIC - Internal Copy, NP - Not platform switched\n" +
	    		"\tSP - Signal Present\n" +
	    		"Interface Counts: FS Pkt Count/PS Pkt Count"));
		formBuilder.appendParagraphGap();
		formBuilder.append(new JScrollPane(forwardTable));
		// Lets the row that holds the table grow, so the table, not the legend, takes any extra
		// height when the dialog is resized.
		formBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
		formBuilder.nextLine();
		formBuilder.appendLine(ButtonBarFactory.buildCenteredBar(this.getRefreshButton()));
		getRefreshButton().requestFocusInWindow();
  }
}
