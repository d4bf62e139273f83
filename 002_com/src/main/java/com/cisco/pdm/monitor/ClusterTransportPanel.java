/*
 * Shows the output of a cluster transport detail command across three tabs: a member table with
 * per-unit receiver text, a gated transmit buffer text area, and broadcast or per-member transmit
 * message text. loadData fetches the command output and empties it when there is no key or the
 * output is invalid. updateView always clears parsed state and widgets through resetState, then
 * runs parseOutput and refreshView only for non-empty output. parseOutput walks the lines with the
 * shared lineIndex field and hands recognised headers to section methods that advance that index
 * past the lines they consume. actionPerformed later looks up the stored texts as the user picks a
 * unit, a member or a radio button.
 */
package com.cisco.pdm.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.cisco.common.ui.monitor.MonitorPanel;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.ui.MainFrameController;

public class ClusterTransportPanel extends MonitorPanel implements ActionListener, ChangeListener
{

	private MonitorTabs view;

	private ClusterTransportPanel2 tabModel = new ClusterTransportPanel2();

	private GatedTxBufferPanel detailModel = new GatedTxBufferPanel();

	private MrtTxPanel controlModel = new MrtTxPanel();

	/**
	 * loadData sets this to an empty string when there is no key or the output fails validation,
	 * which makes updateView skip parsing.
	 */
	private String clusterOutput;

	private EntryTableModel memberTableModel;

	private java.util.ArrayList<String> memberNames = new java.util.ArrayList<String>();

	/**
	 * Receiver section text keyed by its unit label, shown in the legend text area when that label
	 * is picked in unitSelector.
	 */
	HashMap<String, String> receiverMessages = new HashMap<String, String>();
	/**
	 * Member id to MemberEntry, rebuilt by parseMemberMapping and used to turn unicast section ids
	 * into names.
	 */
	HashMap<String, MemberEntry> memberMap = new HashMap<String, MemberEntry>();
	/**
	 * Symbol and description pairs split from the Legend lines; legendText keeps the same lines
	 * unchanged for the legend dialog.
	 */
	ArrayList<LegendEntry> legendEntries = new ArrayList<LegendEntry>();
	/**
	 * These labels are matched case-insensitively, in the order used in parseOutput, against 'This
	 * unit as a' header lines, and the matched label becomes the receiverMessages key.
	 */
	String senderLabel = "Sender";
	String broadcastReceiverLabel = "Receiver of Broadcast Messages";
	String unicastReceiverLabel = "Receiver of Unicast Messages";
	/**
	 * Key for the broadcast section text in messageTexts, kept apart from the member-name keys.
	 */
	String broadcastKey = "BROADMSG";
	String gatedTxBuffer;
	String legendText = "";

	/**
	 * Names, or raw ids when unmapped, of members that had a unicast section, in order of
	 * appearance; they fill memberSelector.
	 */
	private java.util.ArrayList<String> unicastNames = new java.util.ArrayList<String>();
	/**
	 * Transmit section text keyed by broadcastKey or by member name or id.
	 */
	HashMap<String, String> messageTexts = new HashMap<String, String>();

	// index of the line being parsed; the section parsers advance it past the lines they consume
	private int lineIndex = 0;
	/**
	 * Set once any unicast section is parsed; it drives whether the unicast radio button is
	 * enabled.
	 */
	private boolean hasUnicastEntries = false;

	public ClusterTransportPanel()
	{
		super(new MonitorTabs());
		this.view = (MonitorTabs) this.getView();
		this.view.addTabs(this.tabModel, this.detailModel, this.controlModel);

		this.view.tabbedPane.setModel(new DefaultSingleSelectionModel() {

			@Override
			public void setSelectedIndex(int index)
			{
				super.setSelectedIndex(index);
			}
		});

		this.view.tabbedPane.setSelectedComponent(this.view.clusterTransportPanel);
		this.view.tabbedPane.addChangeListener(this);

		// The model must exist before resetState or refreshView run, since both cast it to
		// MemberTableModel and call setMembers.
		this.memberTableModel = new MemberTableModel();

		this.view.clusterTransportPanel.memberTable.setModel(this.memberTableModel);
		this.view.clusterTransportPanel.memberTable.setShowGrid(false);
		this.view.clusterTransportPanel.memberTable.setSortingEnabled(false);
		this.view.clusterTransportPanel.memberTable.setRowSelectionAllowed(false);

		// One listener handles all five sources; actionPerformed tells them apart by event source.
		this.view.clusterTransportPanel.unitSelector.getComboBox().addActionListener(this);
		this.view.clusterTransportPanel.legendButton.addActionListener(this);
		this.view.mrtTxPanel.broadcastRadio.addActionListener(this);
		this.view.mrtTxPanel.unicastRadio.addActionListener(this);
		this.view.mrtTxPanel.memberSelector.getComboBox().addActionListener(this);

	}

	/**
	 * The member table gets the map built by parseMemberMapping, because that method replaces the
	 * map that resetState handed to the table.
	 */
	private void refreshView()
	{
		((MemberTableModel) memberTableModel).setMembers(memberMap);

		for (String m : this.memberNames)
		{
			this.view.clusterTransportPanel.unitSelector.getComboBox().addItem(m);
		}

		// Selecting the first unit fires an action event, which actionPerformed answers by showing
		// that unit's receiver text.
		this.view.clusterTransportPanel.unitSelector.getComboBox().setSelectedIndex(0);

		this.view.gatedTxPanel.bufferArea.setText(this.gatedTxBuffer);
		this.view.gatedTxPanel.bufferArea.setCaretPosition(0);

		if (this.unicastNames.size() > 0)
		{
			for (String s : unicastNames)
			{
				this.view.mrtTxPanel.memberSelector.getComboBox().addItem(s);
			}
		}

		// Broadcast is the default mode each time data is shown; updateVisibility then hides the
		// member selector and shows the broadcast text.
		this.view.mrtTxPanel.broadcastRadio.setSelected(true);
		updateVisibility();
	}

	private void updateActionButtons()
	{
		this.view.mrtTxPanel.unicastRadio.setEnabled(hasUnicastEntries);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (this.view.mrtTxPanel.broadcastRadio == e.getSource() ||
				this.view.mrtTxPanel.unicastRadio == e.getSource())
		{
			updateVisibility();
		}
		else if (this.view.mrtTxPanel.memberSelector.getComboBox() == e.getSource())
		{
			// Member items are the same names or unmapped ids that parseUnicastSection used as
			// keys, so the lookup finds that member's section text.
			String text = this.messageTexts.get(this.view.mrtTxPanel.memberSelector.getComboBox().getSelectedItem());
			this.view.mrtTxPanel.messageTextArea.setText(text);
			this.view.mrtTxPanel.messageTextArea.setCaretPosition(0);
		}
		else if (this.view.clusterTransportPanel.unitSelector.getComboBox() == e.getSource())
		{
			String text = this.receiverMessages.get(this.view.clusterTransportPanel.unitSelector.getComboBox().
					getSelectedItem());
			this.view.clusterTransportPanel.legendText.setText(text);
			this.view.clusterTransportPanel.legendText.setCaretPosition(0);
		}
		else if (this.view.clusterTransportPanel.legendButton == e.getSource())
		{
			// The dialog is built from legendText at click time, so it reflects the latest parse.
			LegendPanel legendDialog = new LegendPanel(this.legendText);
			legendDialog.showDialog();
		}
		else
		{
			super.actionPerformed(e);
		}
	}

	private void updateVisibility()
	{
		if (this.view.mrtTxPanel.broadcastRadio.isSelected())
		{
			this.view.mrtTxPanel.memberSelector.setVisible(false);
			this.view.mrtTxPanel.memberLabel.setVisible(false);
			this.view.mrtTxPanel.messageTextArea.setText(this.messageTexts.get(broadcastKey));
			this.view.mrtTxPanel.messageTextArea.setCaretPosition(0);

		}
		else
		{
			this.view.mrtTxPanel.memberSelector.setVisible(true);
			this.view.mrtTxPanel.memberLabel.setVisible(true);

			// Selecting the first member fires an action event that loads that member's message
			// text.
			this.view.mrtTxPanel.memberSelector.getComboBox().setSelectedIndex(0);
		}
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{}

	@Override
	public void loadData(Object key) throws Exception
	{
		// A null key yields empty output without running a command.
		if (null != (String) key)
		{
			this.clusterOutput = MainFrameController.getConfigHelper().handleWithTimeout((String) key);

			if (!isValidOutput((String) key, this.clusterOutput))
			{
				this.clusterOutput = "";
			}
		}
		else
		{
			this.clusterOutput = "";
		}
	}

	@Override
	public void updateView()
	{
		// State is cleared on every update, so an empty or rejected load leaves blank widgets
		// instead of the previous result.
		this.resetState();

		if (this.clusterOutput.length() > 0)
		{
			this.parseOutput(this.clusterOutput);
			this.refreshView();
			updateActionButtons();
		}

	}

    /**
     * Replaces each collection with a new instance instead of clearing it, and empties the buffer
     * area and both combo boxes, so a later parse starts from nothing; removing combo items is
     * skipped when a box is already empty.
     */
    private void resetState() {
	        this.memberNames = new java.util.ArrayList<String>();
	        this.receiverMessages = new HashMap<String, String>();
	        this.memberMap = new HashMap<String, MemberEntry>();
	        ((MemberTableModel) memberTableModel).setMembers(this.memberMap);
	        this.legendEntries = new ArrayList<LegendEntry>();
	        this.unicastNames = new java.util.ArrayList<String>();
	        this.messageTexts = new HashMap<String, String>();
	        this.gatedTxBuffer = null;
	        this.view.gatedTxPanel.bufferArea.setText("");
	        this.hasUnicastEntries = false;
	        updateActionButtons();
	
	        if (this.view.clusterTransportPanel.unitSelector.getComboBox().
	            getItemCount() > 0) {
	                this.view.clusterTransportPanel.unitSelector.getComboBox().
	                    removeAllItems();
	        }
	        
	        if (this.view.mrtTxPanel.memberSelector.getComboBox().getItemCount() > 0) {
	                this.view.mrtTxPanel.memberSelector.getComboBox().removeAllItems();
	        }
	        
	}

	@Override
	public Object getCommand()
	{
		return "show cluster info transport cp detail";
	}

	static class MemberEntry
	{
		public String id = "";
		public String name = "";
	}

	static class LegendEntry
	{
		public String symbol;
		public String description;

		public LegendEntry(String symbol, String description)
		{
			this.symbol = symbol;
			this.description = description;
		}
	}

	/**
	 * Rows come from the member map's values in HashMap iteration order, not sorted by id, and
	 * sorting is turned off on the table.
	 */
	private static class MemberTableModel extends EntryTableModel<MemberEntry>
	{
		public String columnNames[] = { "Member ID", "Member Name" };

		final static int ID_COLUMN = 0;
		final static int NAME_COLUMN = 1;

		public MemberTableModel()
		{
			this.setColumnNames(this.columnNames);
		}

		void setMembers(Map<String, MemberEntry> map)
		{
			this.setEntries(toVector(map));
		}

		private static Vector<MemberEntry> toVector(Map<String, MemberEntry> map)
		{
			Vector<MemberEntry> entries = new Vector<MemberEntry>();

			for (Map.Entry<String, MemberEntry> e : map.entrySet())
			{
				entries.add(e.getValue());
			}

			return entries;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			MemberEntry e = this.entries.get(rowIndex);

			switch (columnIndex)
			{
				case ID_COLUMN:
					return e.id;

				case NAME_COLUMN:
					return e.name;
			}
			// Any column other than the two defined yields an empty string.
			return "";
		}
	}

	/**
	 * Reads lines after the mapping header up to the first blank line; each line may hold several
	 * pairs separated by three spaces, each written 'id - name'. For example '1 - unitA   2 -
	 * unitB' gives ids 1 and 2. Pieces without ' - ' are ignored, a repeated id replaces the
	 * earlier entry, and lineIndex is left on the blank line.
	 */
	private void parseMemberMapping(String line, String[] lines)
	{
		this.memberMap = new java.util.HashMap<String, MemberEntry>();

		for (lineIndex = lineIndex + 1; lineIndex < lines.length; lineIndex++)
		{
			line = lines[lineIndex];

			if (line.trim().length() == 0)
			{
				break;
			}

			String[] mappings = line.trim().split("   ");

			if (mappings.length > 0)
			{
				for (String s : mappings)
				{
					String[] v = s.trim().split(" - ");

					if (v.length >= 2)
					{
						MemberEntry e = new MemberEntry();
						e.id = v[0];
						e.name = v[1];
						this.memberMap.put(e.id, e);
					}
				}
			}
		}
	}

	/**
	 * Collects one receiver section under receiverName. Its body ends at a blank line only when
	 * the next line opens another receiver section or the gated buffer section; other blank lines
	 * stay in the text. lineIndex stops on that blank line, so the loop in parseOutput next reads
	 * the following header.
	 */
	private void parseReceiverSection(String receiverName, String line, String[] lines)
	{
		String content = "";
		memberNames.add(receiverName);

		//put "This unit as a $receiverName"
		content += line + "\n";

		//put body
		for (lineIndex = lineIndex + 1; lineIndex < lines.length; lineIndex++)
		{
			line = lines[lineIndex];

			if (line.trim().length() == 0 && (lineIndex + 1) < lines.length &&
					(lines[lineIndex + 1].trim().startsWith("This unit as a receiver") ||
							lines[lineIndex + 1].trim().startsWith("Gated Tx Buffered Message")))
			{
				break;
			}

			content += line + "\n";
		}

		this.receiverMessages.put(receiverName, content);
	}

	/**
	 * A blank line ends this section unless the next line starts 'Current MRT buffer usage', so
	 * that usage block stays in the stored text. A blank last line never ends it, as no next line
	 * exists.
	 */
	private void parseBroadcastSection(String name, String line, String[] lines)
	{
		String content = "";

		//put the header line
		content += line + "\n";

		//put body
		for (lineIndex = lineIndex + 1; lineIndex < lines.length; lineIndex++)
		{
			line = lines[lineIndex];

			if (line.trim().length() == 0 && (lineIndex + 1) < lines.length &&
					(!lines[lineIndex + 1].trim().startsWith("Current MRT buffer usage")))
			{
				break;
			}

			content += line + "\n";
		}

		this.messageTexts.put(name, content);
	}

	private void parseUnicastSection(String line, String[] lines)
	{
		String content = "";

		//put the header line
		content += line + "\n";

		MemberEntry member = null;
		String unknownMember = null;
		String[] chunks = line.split(":");

		// the member id follows the colon of the header line
		if (chunks.length >= 2)
		{
			// For a header ending ':3)' this gives '3'; a header without a colon leaves both
			// member and unknownMember null.
			unknownMember = chunks[1].replace(")", "");

			member = this.memberMap.get(unknownMember);
		}

		//put body
		for (lineIndex = lineIndex + 1; lineIndex < lines.length; lineIndex++)
		{
			line = lines[lineIndex];

			if (line.trim().length() == 0 && (lineIndex + 1) < lines.length &&
					(!lines[lineIndex + 1].trim().startsWith("Current MRT buffer usage")))
			{
				break;
			}

			content += line + "\n";
		}

		// Mapped ids are listed and stored under the member name, unmapped ones under the raw id
		// text.
		if (null != member)
		{
			this.unicastNames.add(member.name);
			this.messageTexts.put(member.name, content);
		}
		else
		{
			this.messageTexts.put(unknownMember, content);
			this.unicastNames.add(unknownMember);
		}

		hasUnicastEntries = true;
	}

	/**
	 * Tests each line against every header rather than stopping at the first match. The section
	 * methods receive line by value, so after they return the local line still holds their header
	 * and matches no later test.
	 */
	private void parseOutput(String output)
	{
		// Trimming drops leading and trailing blank lines, so no section can end on a trailing
		// blank line.
		String[] lines = output.trim().split("\n");

		for (lineIndex = 0; lineIndex < lines.length; lineIndex++)
		{
			String line = lines[lineIndex];

			if (line.startsWith("Member ID to name mapping"))
			{
				parseMemberMapping(line, lines);
			}

			if (line.startsWith("Legend"))
			{
				this.legendText = "";

				// Legend lines run up to the first blank line, and lineIndex moves with i. With
				// Legend at index 5 and two legend lines, lineIndex ends at 7 and the next pass of
				// the outer loop reads index 8, the blank line.
				for (int i = lineIndex + 1; i < lines.length; i++)
				{
					line = lines[i];

					if (line.trim().length() == 0)
					{
						break;
					}

					this.legendText += line + "\n";

					//add to the legend entries
					String[] legendParts = line.trim().split("-");

					if (legendParts.length >= 2)
					{
						legendEntries.add(new LegendEntry(legendParts[0], legendParts[1]));
					}

					lineIndex++;
				}
			}

			if (line.startsWith("This unit as a"))
			{
				// Sender is tested first, then the broadcast and unicast receiver labels; an
				// unmatched header uses its own text after 'This unit as a' as the label.
				if (line.toLowerCase().contains(this.senderLabel.toLowerCase()))
				{
					parseReceiverSection(senderLabel, line, lines);
				}
				else if (line.toLowerCase().contains(this.broadcastReceiverLabel.toLowerCase()))
				{
					parseReceiverSection(broadcastReceiverLabel, line, lines);
				}
				else if (line.toLowerCase().contains(this.unicastReceiverLabel.toLowerCase()))
				{
					parseReceiverSection(unicastReceiverLabel, line, lines);
				}
				else
				{
					parseReceiverSection(line.replace("This unit as a", "").trim(), line, lines);
				}

			}

			if (line.startsWith("Gated Tx Buffered Message"))
			{
				this.gatedTxBuffer = "";

				//put "Gated Tx Buffered Message"
				this.gatedTxBuffer += line + "\n";

				//put body
				for (lineIndex = lineIndex + 1; lineIndex < lines.length; lineIndex++)
				{
					line = lines[lineIndex];

					// The buffer text ends at a blank line followed by an 'MRT Tx of' header,
					// leaving lineIndex on that blank line.
					if (line.trim().length() == 0 && (lineIndex + 1) < lines.length &&
							(lines[lineIndex + 1].trim().startsWith("MRT Tx of")))
					{
						break;
					}

					this.gatedTxBuffer += line + "\n";
				}
			}

			if (line.startsWith("MRT Tx of"))
			{
				// Matching is case-insensitive, and an 'MRT Tx of' line matching neither phrase is
				// skipped.
				if (line.toLowerCase().contains("broadcast messages"))
				{
					parseBroadcastSection(this.broadcastKey, line, lines);
				}
				else if (line.toLowerCase().contains("unitcast messages"))
				{
					parseUnicastSection(line, lines);
				}
			}
		}
	}

}
