/*
 * Builds a read-only text dialog with three radio buttons (History, Sample, Last-report) above the
 * text area, at fixed pixel positions. Only the no-argument constructor adds these components; the
 * two-argument constructor just sets up the base dialog.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TelemetryPanel2 extends BaseDialog {
	JTextArea textArea = new JTextArea();
	JScrollPane scrollPane = new JScrollPane(textArea);
	
	JRadioButton historyButton =new JRadioButton("History");
	JRadioButton sampleButton = new JRadioButton("Sample");
	JRadioButton lastReportButton = new JRadioButton(" Last-report");
	
	
	//Construct the panel
	public TelemetryPanel2(String desc, String label) {
		super(desc, label);
	
		}
	public TelemetryPanel2() {
		super("Telemetry", "");
		try {
			initComponents();
			}
		catch(Exception e) {
			e.printStackTrace();
			}
		}
	//Component init
	private void initComponents() throws Exception	{
		scrollPane.setBounds(new Rectangle(22, 30, 510, 320));
		textArea.setBackground(AsdmConstants.controlColor);
		textArea.setEnabled(true);
		textArea.setFont(UiFonts.TEXT_FONT);
		textArea.setEditable(false);
		
		this.add(historyButton, null);
		this.add(sampleButton, null);
		this.add(lastReportButton, null);
		this.add(scrollPane, null);
		
		// The group makes the three buttons mutually exclusive. None is selected at the start,
		// since none is set selected here.
		ButtonGroup myButtonGroup=new ButtonGroup();
    	myButtonGroup.add(historyButton);
    	myButtonGroup.add(sampleButton);
    	myButtonGroup.add(lastReportButton);
		
		
		// Replaces the bounds set at the top of this method and moves the text area below the row
		// of buttons at y 30.
		scrollPane.setBounds(22, 70,510, 320);
		
		historyButton.setBounds(22, 30, 130, 20);
		sampleButton.setBounds(150, 30, 130, 20);
		lastReportButton.setBounds(300, 30, 130, 20);
		
		}
}
