/*
 * Builds a Dynamic Database dialog that shows either a hyperlinked notice that the dynamic
 * database is off, or a wrapping monospaced text area with a Refresh button. buildLayout only
 * creates and configures these components. Nothing appears until setDetailsVisible picks one of
 * the two views.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.widgets.HyperlinkLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DynamicDatabasePanel extends BaseDialog {

	final static public String DATABASE_NOTICE = "<p>This Security Appliance is not using dynamic database. "
	                + "To enable dynamic database, go to <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Botnet Database'>Botnet Database</a>.";

	HyperlinkLabel noticeLabel = new HyperlinkLabel();

	JTextArea textArea = new JTextArea();
	JScrollPane scrollPane;

	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

	public DynamicDatabasePanel() {
		super("Dynamic Database", "");

		// A failure while building is only printed, leaving the dialog partly laid out.
		try {
			buildLayout();
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
		textArea.setFont(UiConstants.MONOSPACED_FONT);

		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);

		noticeLabel.setBounds(new Rectangle(25, 20, 700, 150));
		noticeLabel.setText(DATABASE_NOTICE);
		noticeLabel.setFocusable(false);
		this.setLayout(new BorderLayout(5, 10));
		scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(new Dimension(700, 600));
		buttonPanel.add(getRefreshButton());
	}

	public void setDetailsVisible(boolean b) {
		if (!b) {
			// Without a constraint, BorderLayout places the notice in CENTER, the region the
			// scroll pane held.
			this.add(noticeLabel);
			remove(scrollPane);
			remove(buttonPanel);
		}

		else {

			this.add(scrollPane, BorderLayout.CENTER);
			this.add(buttonPanel, BorderLayout.SOUTH);
			remove(noticeLabel);
		}
	}

}
