/*
 * Builds a fixed 515 by 385 pixel AWT panel holding a read-only output area, Refresh, Force
 * Immediate Reload and Close buttons, and a checkbox whose text is a separate label beside it. The
 * constructor runs the layout and only prints any exception, so a failure leaves the panel partly
 * built.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.pdm.gui.widgets.MessageBox;
import symantec.itools.widgets.AlignedLabel;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;

public class ReloadPanel extends Panel {

	TextArea outputArea = new TextArea();
	MessageBox reloadButton = new MessageBox();
	MessageBox refreshButton = new MessageBox();
	MessageBox closeButton = new MessageBox();
	Checkbox dontShowAgainCheckbox = new Checkbox();
	AlignedLabel noticeLabel = new AlignedLabel();

	public ReloadPanel() {
		try { buildLayout();} catch (Exception e){e.printStackTrace();};
	}

	private void buildLayout() throws Exception {
		outputArea.setEditable(false);
		outputArea.setSelectionStart(9);
		outputArea.setText("");
		outputArea.setBounds(new Rectangle(10, 10, 495, 280));
		// With a null layout, each component keeps the exact bounds set here instead of being
		// placed by a layout manager.
		setLayout(null);
		setSize(new Dimension(515, 385));

		reloadButton.setLabel("Force Immediate Reload");

		reloadButton.setForeground(Color.black);
		reloadButton.setLocale(java.util.Locale.getDefault());
		reloadButton.setBounds(new Rectangle(173, 353, 170, 26));

		refreshButton.setLabel("Refresh");
		// The buttons share the row at y 353 with 10-pixel gaps: Refresh spans x 53 to 163, Reload
		// 173 to 343, and Close 353 to 463.
		refreshButton.setBounds(new Rectangle(53, 353, 110, 26));

		closeButton.setBounds(new Rectangle(353, 353, 110, 26));
		closeButton.setLabel("Close");

		// The checkbox text is empty because the label at x 35, just past the checkbox's 10 plus
		// 25, carries the wording.
		dontShowAgainCheckbox.setLabel("");
		dontShowAgainCheckbox.setBounds(new Rectangle(10, 300, 25, 25));

		noticeLabel.setText("Don't show this dialog again.  To view reload status in the future, go to Tools > System Reload and click the Details button.");
		noticeLabel.setVisible(true);
		noticeLabel.setBounds(new Rectangle(35, 300, 430, 40));

		add(outputArea, null);
		add(dontShowAgainCheckbox, null);
		add(noticeLabel, null);
		add(refreshButton, null);
		add(reloadButton, null);
		add(closeButton, null);


	}
}
