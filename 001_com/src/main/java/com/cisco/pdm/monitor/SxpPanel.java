/*
 * Builds a dialog with two stacked sections: an SXP connections heading over wrapping text, and a
 * peer section with a peer filter panel above a scrollable peer table. Each section gets its own
 * single-column form, and the outer form puts them one above the other, followed by a glue row and
 * a centered refresh button.
 */
package com.cisco.pdm.monitor;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.PeerFilterPanel;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SxpPanel extends BaseDialog
{ 
	WrappingLabel sxpConnections = new WrappingLabel();
	JPanel sxpPanel = new JPanel();
	JPanel peerPanel = new JPanel();
	EnhancedTable peerTable = new EnhancedTable();
	PeerFilterPanel peerStatus;
	JLabel sxpLabel = new JLabel("SGT Exchange Protocol (SXP) Connections:");
	JLabel peerLabel = new JLabel("Peer Connection Status:");

	/**
	 *  Creates a new SxpPanel instance.
	 *
	 *  @param context editor context data.
	 */
	public SxpPanel (ManagerApplet context)
	{
		sxpLabel.setFont(DialogConstants.BOLD_FONT);
		peerLabel.setFont(DialogConstants.BOLD_FONT);
		
		peerStatus = new PeerFilterPanel(context, true);

		ExtendedFormBuilder b = new ExtendedFormBuilder("default:grow", sxpPanel); 
		b.appendLine(sxpLabel);
		b.appendLine(sxpConnections);
		b.appendParagraphGap();

		// The panel built here replaces the field's initial value and is the one getContentPanel
		// returns.
		peerPanel = new JPanel();
		ExtendedFormBuilder p = new ExtendedFormBuilder("default:grow", peerPanel);
		p.appendLine(peerLabel);
		p.appendLine(peerStatus);
		p.append(new JScrollPane(peerTable));
		p.setCurrentRowSpec(FormSpecs.defaultRow);

		ExtendedFormBuilder eb = new ExtendedFormBuilder("default:grow", this);
		eb.appendLine(sxpPanel);
		eb.appendParagraphGap();
		eb.append(peerPanel);
		eb.setCurrentRowSpec(FormSpecs.defaultRow);
		// nextLine moves past the peer section's row, so the glue row and button bar start on rows
		// of their own.
		eb.nextLine();

		eb.appendGlueRow();
		eb.nextLine();
		eb.appendLine(ButtonBarFactory.buildCenteredBar(getRefreshButton()));
	}

	/**
	 * The peer connection section (status filter and peer table), which the controller hides
	 * when nothing is fetched.
	 */
	public JPanel getContentPanel()
	{
		return peerPanel;
	}
}
