package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.ui.help.BaseDialog;

import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Panel showing smart license information in a read-only text area.
 *
 */
public class SmartLicensePanel extends BaseDialog {

    /**
	 * Title for this panel
	 */
	public final static String TITLE = "Smart license";

	JTextArea textArea = new JTextArea();
	JScrollPane scrollPane = new JScrollPane(textArea);
	

	/**
	 * Creates the panel and builds its components.
	 */
	public SmartLicensePanel() {
		super(TITLE , "");
		// If the UI fails to build, the trace is printed and the panel is still created.
		try
		{
			this.initUi();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Build the User Interface
	 */
	private void initUi()  throws Exception
	{
		scrollPane.setBounds(new Rectangle(17, 75, 520, 300));
		textArea.setBackground(AsdmConstants.controlColor);
		textArea.setEnabled(true);
		// The text area is left enabled but not editable, so the text keeps its normal look and
		// can still be selected.
		textArea.setEditable(false);
		scrollPane.getViewport().add(textArea, null);
		this.add(scrollPane, null);
 	}
}
