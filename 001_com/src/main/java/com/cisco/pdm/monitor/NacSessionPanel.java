/*
 * Builds a fixed-size dialog with a read-only monospaced text area in a scroll pane and two action
 * buttons below it. No listeners or content are attached here, so the text and the button actions
 * must be supplied from outside.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiConstants;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * NAC session summary panel.
 */
public class NacSessionPanel extends BaseDialog
{

	JTextArea textArea = new JTextArea();
	JScrollPane scrollPane = new JScrollPane(textArea);
	JButton revalidateButton = new JButton();
	JButton initializeButton = new JButton();

	// global strings
	public static final String TITLE = "NAC Session Summary";

	/* Lifecycle */
	public NacSessionPanel()
	{
		// The dialog has the title and an empty description.
		super(TITLE, "");
		// If layout fails, the error is printed and the dialog is still created with whatever was
		// added before the failure.
		try
		{
			layoutComponents();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void layoutComponents() throws Exception
	{
		// info text area bounds
		scrollPane.setBounds(new Rectangle(22, 30, 510, 160));
		textArea.setBackground(AsdmConstants.controlColor);
		textArea.setEnabled(true);
		textArea.setFont(UiConstants.MONOSPACED_FONT);
		// The area is enabled but not editable, so users can select and copy the text but not
		// change it.
		textArea.setEditable(false);

		revalidateButton.setBounds(new Rectangle(422, 210, 110, 28));
		revalidateButton.setText("Revalidate All");

		initializeButton.setBounds(new Rectangle(422, 245, 110, 28));
		initializeButton.setEnabled(true);
		initializeButton.setText("Initialize All");

		setFont(UiConstants.MONOSPACED_FONT);
		// The 589 by 318 size leaves room for the lowest button, which ends at y 273, and for the
		// right edge of the text area and buttons at x 532.
		setSize(new Dimension(589, 318));

		add(scrollPane, null);
		scrollPane.getViewport().add(textArea, null);

		add(revalidateButton, null);
		add(initializeButton, null);
	}
}
