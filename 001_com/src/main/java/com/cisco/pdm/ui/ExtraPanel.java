package com.cisco.pdm.ui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel below TableEditPanel's table: one line of text about the selected row, which
 * ListPanelController sets and enables or disables.
 */
public class ExtraPanel extends JPanel
{
	private final JLabel extraLabel = new JLabel();

	public ExtraPanel()
	{
		super(new BorderLayout());
		add(extraLabel, BorderLayout.CENTER);
	}

	public void setExtraText(String text)
	{
		extraLabel.setText(text);
	}

	public void setExtraEnabled(boolean enabled)
	{
		extraLabel.setEnabled(enabled);
	}
}
