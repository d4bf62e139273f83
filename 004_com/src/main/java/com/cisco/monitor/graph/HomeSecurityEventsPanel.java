/*
 * Shows a live feed of security events in a table, with play and stop toggle buttons inside a
 * titled border. The constructor lays out the widgets and subscribes the panel to the
 * EventsConnection singleton, which calls onEvent for connection status and onMessage for event
 * lines. Event lines are split on "|" and mapped to table columns by the tag in their first field.
 * They are inserted at the top, and the table is trimmed to maxRows. Status notices decide whether
 * the buttons are usable, and a selected stop button makes onMessage drop incoming lines and marks
 * the title as stopped.
 */
package com.cisco.monitor.graph;

import com.cisco.monitor.common.AppConstants;
import com.cisco.monitor.events.ClientListener;
import com.cisco.monitor.events.EventsConnection;
import com.cisco.monitor.events.NamedRegistry;
import com.cisco.monitor.events.TimeStampParser;
import com.cisco.monitor.ui.LiveEventsFrame;
import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.gui.widgets.BevelPanel;
import com.cisco.dmcommon.gui.widgets.LayoutMode;
import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import symantec.itools.widgets.BorderedPanel;

import tea.set.TooltipManager;
import tea.set.AwtUtils;

public final class HomeSecurityEventsPanel extends Panel
implements ClientListener, ActionListener, ItemListener {

	/**
	 * Sets the upper bound on rows kept. The newest row is at index 0, so trimming removes the
	 * oldest row at the bottom.
	 */
	private static int maxRows = 25;
	private BorderedPanel titledBox = new BorderedPanel();
	private SimpleWidget eventTable = new SimpleWidget();
	private BevelPanel eventScrollBar =
		new BevelPanel(LayoutMode.VERTICAL,LayoutMode.TOP, LayoutMode.CENTER, 2, null);

	private JToggleButton stopButton = new JToggleButton(new ImageIcon(PDMImages.stop));
	private JToggleButton playButton = new JToggleButton(new ImageIcon(PDMImages.play));

	private ButtonGroup buttonGroup = new ButtonGroup();

	private String titleText  = "Latest CSC Security Events"; 
	private TooltipManager tooltips = TooltipManager.getInstance();

	public HomeSecurityEventsPanel() {
		try {
			layoutComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Listeners are added even when the layout throws, because that exception is only printed.
		addListeners();
	}

	private void layoutComponents() throws Exception {
		setLayout(new GridBagLayout());
		
		setFont(UiConstants.smallDialogFont);
		setSize(845, 109);

		titledBox.setTitle(titleText);
		
		titledBox.setInnerBottom(0);
		titledBox.setInnerLeft(0);
		titledBox.setLeftMargin(0);
		titledBox.setBottomMargin(0);
		titledBox.setTopMargin(2);
		titledBox.setLabelColor(Color.blue);
		titledBox.setFont(UiConstants.labelFont);
		titledBox.setInnerTop(-4);
		titledBox.setRightMargin(0);
		titledBox.setOption(0);
		
		
		eventScrollBar.setShowTopEdge(false);
		eventScrollBar.setShowBottomEdge(false);

		// ipadx 806 and ipady 105 enlarge the box's minimum size, and the left inset of 20 offsets
		// the box from the panel edge.
		add(titledBox,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 806, 105));

		titledBox.setLayout(new GridBagLayout());
		
		titledBox.add(eventTable,   new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			    GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 745, 73));

		titledBox.add(eventScrollBar,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
			    GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					
		eventTable.setColumnAlignments(LiveEventsFrame.COLUMN_ALIGNMENTS);
		// Headers come from one comma-separated string split by AwtUtils.tokenize. Their order
		// matches the column indices 0 to 7 that addEventRow writes.
		eventTable.setHeaders(AwtUtils.tokenize("Time, Source, "
				+ "Threat/Filter, Subject/File/URL, "
				+ "Receiver/Host, Sender,  "
				+ "Content Action, Msg Action ", ","));
		eventTable.setColumnNames(LiveEventsFrame.COLUMN_WIDTHS);
		eventTable.setAllowSorting(false);

		playButton.setMargin(new Insets(0, 0, 0, 0));
		playButton.setRolloverIcon(new ImageIcon(PDMImages.playH));
		playButton.setSelectedIcon(new ImageIcon(PDMImages.playD));
		stopButton.setMargin(new Insets(0, 0, 0, 0));
		stopButton.setRolloverIcon(new ImageIcon(PDMImages.stopH));
		stopButton.setSelectedIcon(new ImageIcon(PDMImages.stopD));

		eventScrollBar.setBounds(new Rectangle(799, 5, 18, 73));
		eventScrollBar.addContent(stopButton);
		eventScrollBar.addContent(playButton);

		tooltips.register(playButton, "Resume message display");
		tooltips.register(stopButton, "Stop message display");

		// The buttons start enabled, so this call disables them and clears any selection. They are
		// then put back in the group, which leaves the panel starting with both buttons disabled,
		// unselected and grouped.
		setControlsEnabled(false);
		addButtonsToGroup();
	}

	private void addListeners() {
		stopButton.addItemListener(this);
		playButton.addItemListener(this);

		EventsConnection.getInstance().addListener(this);
	}

	/**
	 * Inserts a status line as the top row. Lost or terminated notices get the raw timestamp from
	 * the "TimeStampTag" parser, converted to display time. A started notice gets the server time,
	 * and any other text gets no time. The text goes into column 2, and a 26th row triggers
	 * removal of the row at index 25.
	 */
	public void appendEvent(String mesg) {
		eventTable.insertRows(0,1);
		if (mesg.indexOf("-- Events Connection Lost --") != -1 ||
				mesg.indexOf("-- Events Connection Terminated --") != -1)
			eventTable.setCell(0, 0,
					EventsConnection.getInstance().convertTime(
							((TimeStampParser) NamedRegistry.findByName(
									"TimeStampTag")).getRawTimestamp()));
		else if (mesg.indexOf("-- Events Connection Started --") != -1)
			eventTable.setCell(0, 0,
					EventsConnection.getInstance().getServerTime());

		eventTable.setCell(0, 2, mesg);
		if (eventTable.rowCount() > maxRows)
			eventTable.removeRow(maxRows);
	}

	public void clearEvents() {
		if (eventTable != null)
			eventTable.clear();
	}

	/**
	 * Field 0 carries the event tag after its first colon, so "x:mail-virus" shows "mail-virus" in
	 * column 0. With no colon, indexOf gives -1 and the whole field is shown. The branches are
	 * tested in order, so a tag matched by an earlier test never reaches a later one.
	 */
	public void addEventRow(int row, String[] events) {
		eventTable.setCell(row, 0, events[0].substring(
				events[0].indexOf(':') + 1,
				events[0].length()));
		if (events[0].indexOf("mail-virus") != -1 ||
				events[0].indexOf("mail-grayware") != -1) {
			eventTable.setCell(row, 1, "Mail");
			// For mail virus events, the threat cell joins field 2 and field 1 with a colon.
			// Fields 3 to 7 fill sender, receiver, subject and the two action columns, so this
			// branch needs eight fields.
			eventTable.setCell(row, 2, events[2] +
					":" + events[1]);
			eventTable.setCell(row, 5, events[3]);
			eventTable.setCell(row, 4, events[4]);
			eventTable.setCell(row, 3, events[5]);
			eventTable.setCell(row, 6, events[6]);
			eventTable.setCell(row, 7, events[7]);
		} else if (events[0].indexOf(AppConstants.contentName.toLowerCase()) !=
				-1 ||
						events[0].indexOf(
								"SPAM".toLowerCase()) != -1 ) {
			eventTable.setCell(row, 1, "Mail");

			eventTable.setCell(row, 2,
					events[0].indexOf("SPAM".toLowerCase()) != -1 ? "SPAM" :
						AppConstants.contentFilteringName);

			eventTable.setCell(row, 5, events[1]);
			eventTable.setCell(row, 4, events[2]);
			eventTable.setCell(row, 3, events[3]);
			eventTable.setCell(row, 6, events[4]);
			eventTable.setCell(row, 7, events[5]);
		} else if (events[0].indexOf(
				AppConstants.httpProtocol.toLowerCase()) != -1) {
			eventTable.setCell(row, 1, "Web");
			eventTable.setCell(row, 2, events[2] +
					":" + events[1]);
			eventTable.setCell(row, 3, events[3]);
			eventTable.setCell(row, 4, events[4]);
			eventTable.setCell(row, 6, events[5]);
		} else if (events[0].indexOf("ftp-virus") != -1 ||
				events[0].indexOf("ftp-grayware") != -1) {
			eventTable.setCell(row, 1,
					AppConstants.ftpProtocol);
			eventTable.setCell(row, 2, events[2] +
					":" + events[1]);
			eventTable.setCell(row, 3, events[3]);
			eventTable.setCell(row, 4, events[4]);
			eventTable.setCell(row, 6, events[5]);
		} else if (events[0].indexOf("url" ) != -1) {
			eventTable.setCell(row, 1, "Web");
			eventTable.setCell(row, 2, events[3]);
			eventTable.setCell(row, 3, events[1]);
			eventTable.setCell(row, 4, events[2]);
			eventTable.setCell(row, 6, events[0].indexOf(
					"filter") != -1 ? AppConstants.urlFilteringName :
						AppConstants.urlBlockingName);
		} else
			eventTable.removeRow(0);

		// Selecting row 0 keeps the newest event highlighted.
		if (eventTable.rowCount() > 0)
			eventTable.selectRow(0);
	}

	/**
	 * Type 0 enables the buttons before the notice is shown. Types 1 and 2 show the notice and
	 * then disable them. Any other value is ignored.
	 */
	public void onEvent(int eventType, String mesg) {
		if (eventType == 2) {
			appendEvent(mesg);
			setControlsEnabled(false);
		} else if (eventType == 1) {
			appendEvent(mesg);
			setControlsEnabled(false);
		} else if (eventType == 0) {
			setControlsEnabled(true);
			appendEvent(mesg);
		}
	}

	public String getClientName() {
		return "Home Page Security Events";
	}

	/**
	 * A selected stop button drops each incoming line. Lines are not queued, so events that arrive
	 * while stopped never appear.
	 */
	public void onMessage(String mesg) {
		if( stopButton.isSelected() )
			return;

		boolean rowInserted = false;
		try {
			// Null, empty and keep-alive lines, and lines ending in "pre>" after trimming, are
			// skipped before the table is touched.
			if (mesg == null ||
					mesg.length() == 0 ||
					mesg.trim().endsWith("pre>") ||
					mesg.startsWith("KEEP ALIVE"))
				return;

			String[] events = ComponentUtils.splitKeepEmpty(mesg, "|");

			// A line with fewer than four "|"-separated fields is logged and dropped. For example,
			// "a|b|c" splits into three fields and is rejected.
			if (events.length < 4) {
				CliContext.logErrorWithTag("Live Security Events",
						"Error encountered in displaying the Event: " +
						mesg);
				return;
			}
			// Repaints stay suspended across the insert, fill and trim, and resume at the end. The
			// early returns above all happen before suspension.
			eventTable.setUpdatesSuspended(true);
			eventTable.insertRows(0, 1);
			rowInserted = true;

			addEventRow(0, events);
			// The flag is cleared once addEventRow returns, so the catch removes the row only when
			// filling it failed. For example, a four-field mail-virus line passes the length
			// check, but reading field 4 throws ArrayIndexOutOfBoundsException, and the
			// half-filled top row is removed.
			rowInserted = false;
			eventTable.selectRow(0);
		} catch (Exception ex) {
			if (rowInserted)
				eventTable.removeRow(0);
			CliContext.logErrorWithTag("Home page Security Events:," ,
					"Error encountered in displaying the security events: " +
					mesg);
			if (CliContext.isDebugEnabled())
				ex.printStackTrace();
		}
		// Runs after both success and failure, so at most maxRows rows remain: the 26th insert
		// removes the row at index 25.
		if (eventTable.rowCount() > maxRows)
			eventTable.removeRow(maxRows);
		eventTable.setUpdatesSuspended(false);
	}

	/**
	 * Only action events whose source is the titled box navigate, going to the location named by
	 * the action command. All others are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == titledBox)
			DMBrowser.autoBrowseTo(e.getActionCommand());
	}

	/**
	 * Fires for either button. The title is derived from the stop button's current state each
	 * time, not from the event.
	 */
	public void itemStateChanged(ItemEvent e) {
		try {
			if (stopButton.isSelected())
				titledBox.setTitle(titleText + " (Stopped)");
			else
				titledBox.setTitle(titleText);
		} catch (PropertyVetoException exc) {
			if (CliContext.isDebugEnabled())
				exc.printStackTrace();
		}
	}

	/**
	 * playButton's enabled state stands for both buttons, because this method always switches them
	 * together. A call that matches the current state returns without touching the selection.
	 */
	public void setControlsEnabled(boolean enable) {
		if (playButton.isEnabled() == enable)
			return;

		playButton.setEnabled(enable);
		stopButton.setEnabled(enable);
		if (enable) {
			// Rejoining the group and selecting play makes the two buttons mutually exclusive
			// again, with play shown as active.
			addButtonsToGroup();
			playButton.setSelected(true);
		} else {
			// The buttons leave the group before they are deselected, because a Swing ButtonGroup
			// keeps its selected button selected. Outside the group, both can end up unselected.
			removeButtonsFromGroup();
			playButton.setSelected(false);
			stopButton.setSelected(false);
		}
	}
	public void addButtonsToGroup() {
		buttonGroup.add(playButton);
		buttonGroup.add(stopButton);
	}

	public void removeButtonsFromGroup() {
		buttonGroup.remove(playButton);
		buttonGroup.remove(stopButton);
	}
}
