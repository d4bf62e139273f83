/*
 * Lays out a fixed 580 x 417 Swing panel of TCP connection options. It holds a header line, a
 * titled reset group with a scrolled connection table and an Edit button, and a send-reset
 * checkbox. Two segment-size rows follow, each made of a check-box caption, a size widget and a
 * bytes label, then a TIME_WAIT linger option. Only positions and captions are set; no values,
 * listeners or table data are attached.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.widgets.TextCheckBox;
import com.cisco.dmcommon.gui.widgets.TextLabel;
import com.cisco.dmcommon.gui.widgets.TitledGroupBox;
import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.pdm.gui.m.widget.SizedWidget;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TcpSettingsPanel extends JPanel
{	
	TextCheckBox maxSegmentField = new TextCheckBox();
	SizedWidget maxSegmentSpinner = new SizedWidget();
	
	TextCheckBox minSegmentField = new TextCheckBox();
	SizedWidget minSegmentSpinner = new SizedWidget();

	TextCheckBox timeWaitField = new TextCheckBox();
	JCheckBox sendResetCheckBox = new JCheckBox();

	TextLabel headerLabel = new TextLabel();
	JLabel bytesLabel1 = new JLabel();
	JLabel bytesLabel2 = new JLabel();

	DMTable connectionTable = new DMTable();
	/**
	 * The table is wrapped in this scroll pane when the field is initialized, and only the scroll
	 * pane is added to the reset group, so the table is seen through its viewport.
	 */
	JScrollPane connectionScroll = new JScrollPane(connectionTable);
	JButton editButton = new JButton();
	TitledGroupBox resetGroup = new TitledGroupBox("Inbound and Outbound Reset");


	public TcpSettingsPanel()
	{
        try
        {
            initComponents();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

	}

	void initComponents() throws Exception
	{
		setLayout(null);
		setSize(new Dimension(580, 417));
		// Sets the preferred size to the same 580 x 417, so a parent layout or scroll pane that
		// asks for a preferred size receives these dimensions.
		setPreferredSize(getSize());

		resetGroup.setBounds(new Rectangle(38, 30, 531, 174));
		// These bounds are relative to resetGroup, which the scroll pane is added to below. The
		// Edit button at x 436 sits just right of the table's edge at 14 + 411 = 425.
		connectionScroll.setBounds(new Rectangle(14, 28, 411, 130));

		maxSegmentField.setBounds(new Rectangle(38, 249, 245, 40));
		maxSegmentField.setText("Force maximum segment size for TCP proxy connection to be");
		maxSegmentSpinner.setBounds(new Rectangle(293, 255, 80, 28));

		minSegmentField.setBounds(new Rectangle(38, 308, 245, 36));
		minSegmentField.setText("Force minimum segment size for TCP proxy connection to be");
		minSegmentSpinner.setBounds(new Rectangle(293, 312, 80, 28));

		timeWaitField.setBounds(new Rectangle(38, 363, 405, 40));
		timeWaitField.setText("Force TCP connection to linger in TIME_WAIT state for at least 15 seconds after TCP close-down.");

		sendResetCheckBox.setBounds(new Rectangle(38, 215, 418, 24));
		sendResetCheckBox.setText("Send reset reply for denied outside TCP packets");

		headerLabel.setText("Specify parameters for TCP connections.");
		headerLabel.setBounds(new Rectangle(14, 7, 503, 21));
        bytesLabel1.setText("bytes");
        // Each bytes label starts at x 383, ten pixels past the right edge of its size widget (293
        // + 80 = 373), beside that widget's caption row.
        bytesLabel1.setBounds(new Rectangle(383, 249, 60, 40));
        bytesLabel2.setText("bytes");
        bytesLabel2.setBounds(new Rectangle(383, 306, 60, 40));
        editButton.setBounds(new Rectangle(436, 28, 81, 29));
        editButton.setText("Edit");

		add(headerLabel);
        resetGroup.add(connectionScroll, null);
        resetGroup.add(editButton, null);
		add(resetGroup, null);

		add(sendResetCheckBox);
		add(maxSegmentField);
		add(maxSegmentSpinner);
		add(minSegmentField);
		add(minSegmentSpinner);
		add(timeWaitField);
		add(bytesLabel1);
		add(bytesLabel2);
	}
	
}
