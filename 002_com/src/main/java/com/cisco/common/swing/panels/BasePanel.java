package com.cisco.common.swing.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A screen panel with a title, a line describing it and a Refresh button (its default button);
 * the screen lays these out itself. The Refresh button calls refresh().
 */
public class BasePanel extends JPanel
{
	protected final JLabel titleLabel = new JLabel();
	protected final JLabel descriptionLabel = new JLabel();
	private final JButton refreshButton = new JButton("Refresh");

	public BasePanel()
	{
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				refresh();
			}
		});
	}

	public BasePanel(String title, String description)
	{
		this();
		titleLabel.setText(title);
		descriptionLabel.setText(description);
	}

	public JPanel getContentPanel()
	{
		return this;
	}

	public JButton getDefaultButton()
	{
		return refreshButton;
	}

	public JButton[] getButtons()
	{
		return new JButton[] { refreshButton };
	}

	public JButton[] buttons()
	{
		return getButtons();
	}

	/** Reads the screen's data again. */
	public void refresh()
	{
	}
}
