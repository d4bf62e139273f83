/*
 * Table page for intercepted EID-notify entries, with EID and site-ID columns and a Clear button
 * at a fixed position.
 */
package com.cisco.pdm.monitor;

import java.awt.Dimension;

import javax.swing.JButton;

import com.cisco.ui.help.TablePage;

public class LispEidTablePanel extends TablePage
{
	public JButton clearButton = new JButton("Clear");

	public String[] columnNames = { "EID", "Site-ID" };
	public static final int[] COLUMN_WIDTHS = { 100, 65 };

	public static final int COLUMN_EID = 0;
	public static final int COLUMN_SITE_ID = 1;

	public LispEidTablePanel()
	{
		super("LISP-EID Table", "Each entry in the table represents an intercepted EID-notify message and its corresponding site-ID.");

		clearButton.setSize(new Dimension(80, 24));
		// Size is set first because its width places the button: 577 - 80 = 497, so its right edge
		// sits at 577.
		clearButton.setLocation(577 - clearButton.getBounds().width, 410);
		this.add(clearButton);
	}
}
