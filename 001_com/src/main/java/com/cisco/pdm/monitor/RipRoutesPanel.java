/*
 * Lays out a table page for RIP routes with six columns and a toggle button at the bottom right.
 * The button starts with SHOW_LABEL, and HIDE_LABEL is the other text it can show. No listener is
 * attached here.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

import java.awt.Rectangle;

import javax.swing.JButton;

/**
 * Shows routes from the RIP routing database.
 */
public final class RipRoutesPanel extends TablePage
{

	/*
	 * ************************************************************ Global Constants
	 * ************************************************************
	 */
	public String[] columnNames = {
		"Type", "Network", "Netmask", "Gateway", "Interface", "Last Updated"
	};
	/**
	 * The six widths add up to 620 pixels, and the Interface column is the widest at 120.
	 */
	public static final int[] columnWidths = {
		100, 100, 100, 100, 120, 100
	};

	/**
	 * These indices follow the order of columnNames, so both must change together.
	 */
	public static final int COL_TYPE = 0;
	public static final int COL_NETWORK = 1;
	public static final int COL_NETMASK = 2;
	public static final int COL_GATEWAY = 3;
	public static final int COL_INTERFACE = 4;
	public static final int COL_UPDATED = 5;

	public static final String SHOW_LABEL = "Show Summarized Routes";
	public static final String HIDE_LABEL = "Hide Summarized Routes";

	/*
	 * ************************************************************ Instance Attributes
	 * ************************************************************
	 */
	JButton toggleButton = new JButton(SHOW_LABEL);

	/*
	 * ************************************************************ Lifecycle
	 * ************************************************************
	 */
	public RipRoutesPanel()
	{
		super("RIP Routes", "Each row represents a route in the RIP routing database.");

		// If layout fails, the error is printed and the page is still created without the toggle
		// button.
		try
		{
			layoutComponents();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void layoutComponents() throws Exception
	{
		// toggle button bounds
		toggleButton.setBounds(new Rectangle(380, 400, 190, 28));

		add(toggleButton);
	}
}
